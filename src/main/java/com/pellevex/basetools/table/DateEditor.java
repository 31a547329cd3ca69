/*
 * Edits dates in a plain text field. The value is shown with Util.formatDate and read back with
 * Util.strToDate, and stopCellEditing keeps the editor open while strToDate cannot read the text.
 */
package com.pellevex.basetools.table;

import com.pellevex.basetools.util.Util;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Cell editor for dates written as dd.MM.yyyy (Util.strToDate, so "dd.MM." alone takes the
 * company year). Editing ends only on a valid date or an empty cell, which gives no date.
 */
public class DateEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public DateEditor() {
		super(new JTextField());
	}

	@Override
	public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean aIsSelected, int aRow, int aColumn) {
		JTextField polje = (JTextField) super.getTableCellEditorComponent(aTable, aValue, aIsSelected, aRow, aColumn);
		// Dates are shown formatted, other values through toString, and null as empty text.
		polje.setText(aValue instanceof java.util.Date ? Util.formatDate(aValue) : (aValue == null ? "" : aValue.toString()));
		return polje;
	}

	@Override
	public Object getCellEditorValue() {
		String tekst = ((String) super.getCellEditorValue()).trim();
		// Blank text gives null, so a date can be cleared.
		return tekst.length() == 0 ? null : Util.strToDate(tekst);
	}

	@Override
	public boolean stopCellEditing() {
		String tekst = ((String) super.getCellEditorValue()).trim();
		// Returning false keeps the editor open, and no editing-stopped event is sent, so the
		// table never stores text that cannot be read.
		if (tekst.length() > 0 && Util.strToDate(tekst) == null) {
			return false;
		}
		return super.stopCellEditing();
	}
}
