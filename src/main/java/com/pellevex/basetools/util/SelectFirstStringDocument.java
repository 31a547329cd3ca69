/*
 * Guards a text document so its content is always empty or one of the configured values in full.
 * Every insertion is checked against the values in array order, and on a match the whole content
 * is swapped for that value. Removing text is left to PlainDocument.
 */
package com.pellevex.basetools.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that picks one of the given values by its first letters: typing "D" into a field with
 * {"DA", "NE"} fills in "DA", typing "N" fills in "NE". The first value that begins with the typed
 * text is taken whole; text that begins none of them is refused. With aVelikaSlova the input is
 * turned to upper case first.
 */
public class SelectFirstStringDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private String[] vrijednosti;
	private boolean velikaSlova;

	public SelectFirstStringDocument(String[] aVrijednosti, boolean aVelikaSlova) {
		vrijednosti = aVrijednosti;
		velikaSlova = aVelikaSlova;
	}

	@Override
	public void insertString(int aOffset, String aString, AttributeSet aAttributes) throws BadLocationException {
		if (aString == null || aString.length() == 0) {
			return;
		}
		String unos = velikaSlova ? aString.toUpperCase() : aString;
		// novi is the text as it would be after the insertion, so the check covers what is already
		// there and not only the typed characters. With {"DA", "NE"} and "DA" in the field, typing
		// "N" at the end makes "DAN", which begins no value, so nothing changes.
		String novi = getText(0, aOffset) + unos + getText(aOffset, getLength() - aOffset);
		// Array order decides ties: with {"DA", "DANAS"}, typing "D" always gives "DA", and typing
		// "N" after that gives "DANAS".
		for (String vrijednost : vrijednosti) {
			if (vrijednost.startsWith(novi)) {
				if (getLength() > 0) {
					// The super calls skip this class's check, and listeners receive the remove
					// and the insert as two separate events.
					super.remove(0, getLength());
				}
				super.insertString(0, vrijednost, aAttributes);
				return;
			}
		}
	}
}
