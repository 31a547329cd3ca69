/*
 * Checks each insertion by building the text it would produce and matching it against a pattern
 * derived from decimalFormat; an insertion that does not match is dropped. Removal is not
 * overridden.
 */
package com.pellevex.basetools.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for amounts with the number of decimals given by the shared pattern decimalFormat
 * ("0.00" by default; ActionHandler sets it when the program starts). It holds an optional leading
 * '-', digits and at most one '.' followed by at most as many digits as the pattern has decimals.
 * A typed ',' is stored as '.'.
 */
public class BigDecimalDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every instance; a change affects only later insertions, not text already in a
	 * field.
	 */
	public static String decimalFormat = "0.00";

	public BigDecimalDocument() {
	}

	@Override
	public void insertString(int aOffset, String aString, AttributeSet aAttributes) throws BadLocationException {
		if (aString == null || aString.length() == 0) {
			return;
		}
		String unos = aString.replace(',', '.');
		String novi = getText(0, aOffset) + unos + getText(aOffset, getLength() - aOffset);
		int tackaFormata = decimalFormat.indexOf('.');
		// The decimal count is the number of characters after the pattern's dot: "0.00" gives 4 -
		// 1 - 1 = 2. A pattern without a dot gives 0, and then no fraction part is allowed at all.
		int decimala = (tackaFormata < 0) ? 0 : decimalFormat.length() - tackaFormata - 1;
		// The whole-number part has no length limit in this pattern.
		String regex = "-?\\d*" + (decimala > 0 ? "(\\.\\d{0," + decimala + "})?" : "");
		if (!novi.matches(regex)) {
			return;
		}
		super.insertString(aOffset, unos, aAttributes);
	}
}
