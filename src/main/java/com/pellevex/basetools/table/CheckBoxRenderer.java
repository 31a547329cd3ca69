/*
 * Renders every cell with this one centred JCheckBox, ticked only for Boolean.TRUE and coloured
 * with the table's selection or normal colours.
 */
package com.pellevex.basetools.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean cell as a centred check box, ticked for true.
 */
public class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public CheckBoxRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPaintedFlat(true);
	}

	public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aIsSelected,
			boolean aHasFocus, int aRow, int aColumn) {
		// Boolean.TRUE.equals shows null, false and any value that is not a Boolean as unticked.
		setSelected(Boolean.TRUE.equals(aValue));
		// Both colours are set on every call, because the same component paints all cells.
		setBackground(aIsSelected ? aTable.getSelectionBackground() : aTable.getBackground());
		setForeground(aIsSelected ? aTable.getSelectionForeground() : aTable.getForeground());
		return this;
	}
}
