/*
 * Keeps a text document's content a prefix of at least one configured value by refusing
 * insertions. Each insertion is tried on a copy of the text and kept only if the result begins
 * some value. When it does, only the typed part is inserted, at its place. Deletions are not
 * checked.
 */
package com.pellevex.basetools.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that takes only one of the given values, e.g. {"RS", "FBH", "INO", "BD"}. While typing,
 * the text must stay the beginning of one of them ("F", "FB", "FBH"); any other insertion is
 * refused. With aVelikaSlova the input is turned to upper case first, so "fbh" is stored as
 * "FBH".
 */
public class SelectOneDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private String[] vrijednosti;
	private boolean velikaSlova;

	public SelectOneDocument(String[] aVrijednosti, boolean aVelikaSlova) {
		vrijednosti = aVrijednosti;
		velikaSlova = aVelikaSlova;
	}

	@Override
	public void insertString(int aOffset, String aString, AttributeSet aAttributes) throws BadLocationException {
		if (aString == null || aString.length() == 0) {
			return;
		}
		String unos = velikaSlova ? aString.toUpperCase() : aString;
		// With an empty value array, every insertion is refused.
		String novi = getText(0, aOffset) + unos + getText(aOffset, getLength() - aOffset);
		for (String vrijednost : vrijednosti) {
			if (vrijednost.startsWith(novi)) {
				// Only unos goes in, at aOffset; the existing text is left as it is.
				super.insertString(aOffset, unos, aAttributes);
				return;
			}
		}
	}
}
