/*
 * Edits decimal numbers. The field opens with the number written in pattern without grouping.
 * getCellEditorValue and stopCellEditing both go through procitaj, so only text that procitaj can
 * read ever leaves the editor, as a Double.
 */
package com.pellevex.basetools.table;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Cell editor for decimal numbers. The cell opens with its value written in the pattern, which the
 * table also uses to show the numbers, but without group separators. Editing ends only on text that reads as a number (a decimal
 * comma is accepted, group separators are dropped); an empty cell gives 0.
 */
public class DoubleEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;
	/**
	 * Public and read each time editing starts, so a change applies to the next edit.
	 */
	public String pattern = ColRowRender.PATTERN;

	public DoubleEditor() {
		super(new JTextField());
		((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
	}

	public DoubleEditor(String aPattern) {
		this();
		pattern = aPattern;
	}

	@Override
	public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean aIsSelected, int aRow, int aColumn) {
		JTextField polje = (JTextField) super.getTableCellEditorComponent(aTable, aValue, aIsSelected, aRow, aColumn);
		DecimalFormat format = new DecimalFormat(pattern);
		// Without grouping, 1234.5 opens as "1234.50" under the default pattern rather than
		// "1,234.50"; the decimal symbol comes from the default locale.
		format.setGroupingUsed(false);
		polje.setText(aValue instanceof Number ? format.format(((Number) aValue).doubleValue())
				: (aValue == null ? "" : aValue.toString()));
		return polje;
	}

	@Override
	public Object getCellEditorValue() {
		return procitaj((String) super.getCellEditorValue());
	}

	@Override
	public boolean stopCellEditing() {
		// Text that procitaj cannot read keeps the editor open.
		if (procitaj((String) super.getCellEditorValue()) == null) {
			return false;
		}
		return super.stopCellEditing();
	}

	/**
	 * "1.234,50" and "1,234.50" both give 1234.5; "" gives 0; text that is no number gives null.
	 */
	static Double procitaj(String aTekst) {
		String tekst = aTekst == null ? "" : aTekst.trim();
		if (tekst.length() == 0) {
			return Double.valueOf(0);
		}
		int zarez = tekst.lastIndexOf(',');
		int tacka = tekst.lastIndexOf('.');
		// The separator that comes last is the decimal one; the other one groups thousands.
		if (zarez > tacka) {
			// Used when the comma comes after every period: "1.234,50" becomes "1234.50", and
			// "1,234" with no period becomes 1.234.
			tekst = tekst.replace(".", "").replace(',', '.');
		} else {
			// Used when a period comes last or there is no comma: "1,234.50" becomes "1234.50".
			tekst = tekst.replace(",", "");
		}
		try {
			// Double.valueOf also accepts forms such as "1e3", "NaN" and "Infinity".
			return Double.valueOf(tekst);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
