/*
 * Renders every cell with this one JButton. It takes the text and icon from a JButton value, or
 * otherwise shows the value's text with no icon.
 */
package com.pellevex.basetools.table;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell that holds a JButton with that button's text and icon; any other value is shown
 * as its text on a button.
 */
public class ButtonRenderer extends JButton implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public ButtonRenderer() {
		super();
		// Opaque, so the button's background fills the whole cell.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aIsSelected,
			boolean aHasFocus, int aRow, int aColumn) {
		if (aValue instanceof JButton) {
			JButton dugme = (JButton) aValue;
			setText(dugme.getText());
			setIcon(dugme.getIcon());
		} else {
			setText(aValue == null ? "" : aValue.toString());
			setIcon(null);
		}
		// Only the foreground follows the selection; the background is not set here.
		setForeground(aIsSelected ? aTable.getSelectionForeground() : aTable.getForeground());
		return this;
	}
}
