/*
 * Returns the cell's own JPanel as the renderer component, or one shared empty panel, with its
 * background set to the table's selection or normal background.
 */
package com.pellevex.basetools.table;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell that holds a JPanel by painting that panel itself; any other value gives an empty
 * panel.
 */
public class PanelRenderer implements TableCellRenderer {

	private JPanel prazan = new JPanel();

	public PanelRenderer() {
	}

	public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aIsSelected,
			boolean aHasFocus, int aRow, int aColumn) {
		JPanel panel = aValue instanceof JPanel ? (JPanel) aValue : prazan;
		// The background is set on the panel held in the model, so that object keeps the colour
		// after painting.
		panel.setBackground(aIsSelected ? aTable.getSelectionBackground() : aTable.getBackground());
		return panel;
	}
}
