/*
 * Wraps a header renderer: each call is passed to the wrapped renderer, and the label it returns
 * is then centred and made bold.
 */
package com.pellevex.basetools.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Wraps the table header's own renderer and shows the column titles bold and centred.
 */
public class HeaderTableRender implements TableCellRenderer {

	private TableCellRenderer renderer;

	public HeaderTableRender(TableCellRenderer aRenderer) {
		renderer = aRenderer;
	}

	public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aIsSelected,
			boolean aHasFocus, int aRow, int aColumn) {
		Component c = renderer.getTableCellRendererComponent(aTable, aValue, aIsSelected, aHasFocus, aRow, aColumn);
		// A component that is not a JLabel is returned unchanged. deriveFont sets the style, so
		// repeated calls keep the font bold without any other change.
		if (c instanceof JLabel) {
			JLabel label = (JLabel) c;
			label.setHorizontalAlignment(JLabel.CENTER);
			label.setFont(label.getFont().deriveFont(Font.BOLD));
		}
		return c;
	}
}
