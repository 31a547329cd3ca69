/*
 * Edits whole numbers. procitaj turns the field text into an Integer or null, and stopCellEditing
 * keeps the editor open on null.
 */
package com.pellevex.basetools.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor for whole numbers. Editing ends only on text that reads as a whole number; an empty
 * cell gives 0.
 */
public class IntegerEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public IntegerEditor() {
		super(new JTextField());
		((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
	}

	@Override
	public Object getCellEditorValue() {
		return procitaj((String) super.getCellEditorValue());
	}

	@Override
	public boolean stopCellEditing() {
		if (procitaj((String) super.getCellEditorValue()) == null) {
			return false;
		}
		return super.stopCellEditing();
	}

	static Integer procitaj(String aTekst) {
		String tekst = aTekst == null ? "" : aTekst.trim();
		if (tekst.length() == 0) {
			return Integer.valueOf(0);
		}
		try {
			// Integer.valueOf takes an optional sign but no separators or decimals. "1,000", "2.0"
			// and values outside the int range therefore keep the editor open.
			return Integer.valueOf(tekst);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
