/*
 * Accepts an insertion only when the field is empty and the text is a single D or N after
 * upper-casing. getValue reads the text back as a Boolean.
 */
package com.pellevex.basetools.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for yes/no fields: it holds nothing or one letter, D (da) or N (ne). A typed d or n is
 * stored in upper case; anything else is refused.
 */
public class DaNeDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	public DaNeDocument() {
	}

	@Override
	public void insertString(int aOffset, String aString, AttributeSet aAttributes) throws BadLocationException {
		if (aString == null || aString.length() == 0) {
			return;
		}
		String unos = aString.toUpperCase();
		// Because of the length test a letter gets in only into an empty field. A field holding D
		// refuses N until the D is removed, and a pasted "DN" is refused.
		if (getLength() + unos.length() != 1 || !(unos.equals("D") || unos.equals("N"))) {
			return;
		}
		super.insertString(aOffset, unos, aAttributes);
	}

	/**
	 * TRUE for D, otherwise FALSE: an empty field also yields a Boolean (its callers check the raw
	 * text where a D/N is required).
	 */
	public Boolean getValue() {
		String tekst;
		try {
			tekst = getText(0, getLength());
		} catch (BadLocationException e) {
			return Boolean.FALSE;
		}
		return Boolean.valueOf(tekst.equals("D"));
	}
}
