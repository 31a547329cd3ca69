/*
 * Checks each insertion on the text it would produce. insertString first normalises the inserted
 * piece, turning a comma into a dot and an exponent form into plain digits. It then joins the
 * piece with the current content and lets ispravan check the sign, the digit counts and the
 * characters. Removal is not overridden, which is why it always passes.
 */
package com.pellevex.basetools.util;

import java.math.BigDecimal;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for numeric fields. It holds an optional leading '-', at most aCelih digits before
 * the decimal point and at most aDecimala digits after it. NumberDocument(4) takes whole numbers
 * up to 9999; NumberDocument(9, 2) takes amounts such as 1234567.89. With decimals a typed ','
 * is stored as '.', so the text can be read with NumberUtil.strToDoubleDef. An insertion that
 * would break these rules is refused and the content stays as it was. Removal is always allowed.
 * A number in exponent form (1.2345678E7, as double + "" gives it) is taken in plain form.
 */
public class NumberDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	/**
	 * The limits are counted without the sign: celih digits before the dot and decimala after it.
	 * A decimala of 0 forbids the dot entirely.
	 */
	private int celih;
	private int decimala;

	// -----------------------------------------------------------------------------------------------------------------------------
	public NumberDocument(int aCelih) {
		this(aCelih, 0);
	}

	public NumberDocument(int aCelih, int aDecimala) {
		celih = aCelih;
		decimala = aDecimala;
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	@Override
	public void insertString(int aOffset, String aString, AttributeSet aAttributes) throws BadLocationException {
		if (aString == null || aString.length() == 0) {
			return;
		}
		// Without decimals the comma is kept and then refused by samoCifre.
		String unos = (decimala > 0) ? aString.replace(',', '.') : aString;
		// A double turned into text (iznos + "") is written as 1.2345678E7 from ten million up.
		if (unos.indexOf('E') > 0) {
			try {
				unos = new BigDecimal(unos).toPlainString();
			} catch (NumberFormatException e) {
				return;
			}
		}
		// The inserted piece is checked together with the existing content, so a converted number
		// typed into a non-empty field must still fit as a whole.
		String novi = getText(0, aOffset) + unos + getText(aOffset, getLength() - aOffset);
		if (!ispravan(novi)) {
			return;
		}
		super.insertString(aOffset, unos, aAttributes);
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	/** True for "", "-", "12", "12." and "-12.5" as long as the digit counts fit. */
	private boolean ispravan(String aTekst) {
		// Only one leading "-" is removed; a second "-", or one in the middle as in "1-2", stays
		// and fails samoCifre.
		String tekst = aTekst.startsWith("-") ? aTekst.substring(1) : aTekst;
		int tacka = tekst.indexOf('.');
		if (tacka >= 0 && decimala <= 0) {
			return false;
		}
		String cijeli = (tacka < 0) ? tekst : tekst.substring(0, tacka);
		String decimale = (tacka < 0) ? "" : tekst.substring(tacka + 1);
		// Trace for NumberDocument(9, 2) and "-1234567.89": the sign is dropped, cijeli "1234567"
		// has 7 digits, decimale "89" has 2, and all are digits, so it passes. "1234567.891" fails
		// on its 3 decimals.
		return cijeli.length() <= celih && decimale.length() <= decimala && samoCifre(cijeli) && samoCifre(decimale);
	}

	private static boolean samoCifre(String aTekst) {
		for (int i = 0; i < aTekst.length(); i++) {
			char c = aTekst.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}
}
