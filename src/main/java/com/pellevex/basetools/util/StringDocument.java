/*
 * Caps a text document at a fixed length by trimming each insertion to the room still left;
 * removals and all other editing are PlainDocument's own.
 */
package com.pellevex.basetools.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that holds at most aMaxDuzina characters, matching the width of the database column
 * behind the field. Text is kept as typed (no case change). Of a longer insertion only the part
 * that still fits is taken, so typing past the limit does nothing.
 */
public class StringDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private int maxDuzina;

	public StringDocument(int aMaxDuzina) {
		maxDuzina = aMaxDuzina;
	}

	@Override
	public void insertString(int aOffset, String aString, AttributeSet aAttributes) throws BadLocationException {
		if (aString == null) {
			return;
		}
		// Example: with a limit of 5 and "AB" present, 3 characters are free, so pasting "CDEFG"
		// inserts "CDE". A limit of 0 or less refuses everything.
		int slobodno = maxDuzina - getLength();
		if (slobodno <= 0) {
			return;
		}
		// The start of the inserted text is kept and placed at aOffset, so inserting in the middle
		// pushes the old characters right without cutting any of them.
		super.insertString(aOffset, aString.length() > slobodno ? aString.substring(0, slobodno) : aString, aAttributes);
	}
}
