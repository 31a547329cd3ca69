/*
 * Edits text and returns the trimmed field text, never null.
 */
package com.pellevex.basetools.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor for text; the edited text is stored trimmed.
 */
public class StringEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public StringEditor() {
		super(new JTextField());
	}

	@Override
	public Object getCellEditorValue() {
		Object vrijednost = super.getCellEditorValue();
		// "  x " is stored as "x", and null gives an empty string.
		return vrijednost == null ? "" : vrijednost.toString().trim();
	}
}
