/*
 * Checks each insertion against DATUM on the text it would produce. Before that, a dot is put in
 * front of a digit typed at the end of a complete day or day.month; BEZ_TACKE recognises those two
 * states.
 */
package com.pellevex.basetools.util;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for date fields in the dd.MM.yyyy form that Util.strToDate reads. It accepts every
 * beginning of such a date ("1", "15.", "15.03", "15.03.24", "15.03.2024"): day and month have at
 * most two digits, the year at most four. Util.strToDate completes a short entry such as "15.03."
 * or "15.03.24" with the company year. When a digit is typed right after a complete two-digit day
 * or month, the dot is put in automatically, so "15032024" typed gives "15.03.2024". Anything else
 * is refused.
 */
public class DateDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	/**
	 * A one-digit day or month also matches, so typing "1.3." and then the year passes too.
	 */
	private static final Pattern DATUM = Pattern.compile("\\A(\\d{1,2}(\\.(\\d{1,2}(\\.\\d{0,4})?)?)?)?\\z");
	private static final Pattern BEZ_TACKE = Pattern.compile("\\A\\d{2}(\\.\\d{2})?\\z");

	public DateDocument() {
	}

	@Override
	public void insertString(int aOffset, String aString, AttributeSet aAttributes) throws BadLocationException {
		if (aString == null || aString.length() == 0) {
			return;
		}
		String unos = aString;
		String staro = getText(0, getLength());
		// Trace: "15" plus "0" becomes "15.0", and "15.03" plus "2" becomes "15.03.2". A pasted
		// "15032024" arrives as one string, gets no dots and fails DATUM.
		if (aOffset == staro.length() && unos.length() == 1 && Character.isDigit(unos.charAt(0))
				&& BEZ_TACKE.matcher(staro).matches()) {
			unos = "." + unos;
		}
		String novi = staro.substring(0, aOffset) + unos + staro.substring(aOffset);
		// Insertions in the middle are checked the same way, so "1" inserted before "15.03" gives
		// "115.03" and is refused.
		if (!DATUM.matcher(novi).matches()) {
			return;
		}
		super.insertString(aOffset, unos, aAttributes);
	}
}
