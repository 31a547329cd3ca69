/*
 * Checks NumberUtil parsing, rounding and formatting, and the Swing Document classes that filter
 * typed input. The otkucaj helper inserts one character at a time at the end, so each filter sees
 * the text built so far; this is how the limits on digits, decimals and fixed formats are applied.
 * A single insertString of a whole string is tested separately for NumberDocument and
 * StringDocument.
 */
package com.pellevex.basetools.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

class NumberUtilDocumentTest {

	/** Types the text one character at a time, as a user does, and returns what the field holds. */
	private static String otkucaj(Document aDokument, String aTekst) throws BadLocationException {
		for (char c : aTekst.toCharArray()) {
			aDokument.insertString(aDokument.getLength(), String.valueOf(c), null);
		}
		return aDokument.getText(0, aDokument.getLength());
	}

	@Test
	void parsingFallsBackToTheDefault() {
		// Surrounding spaces are accepted, while an empty string, trailing letters or a decimal
		// point give the default.
		assertEquals(12, NumberUtil.strToIntDef(" 12 ", 0));
		assertEquals(0, NumberUtil.strToIntDef("", 0));
		assertEquals(-1, NumberUtil.strToIntDef("12a", -1));
		assertEquals(0, NumberUtil.strToIntDef("12.5", 0));
		assertEquals(1234.5, NumberUtil.strToDoubleDef("1234.5", 0), 0);
		// A comma is not a decimal separator here, so 1234,5 gives the default.
		assertEquals(0, NumberUtil.strToDoubleDef("1234,5", 0), 0);
		assertEquals(7, NumberUtil.strToDoubleDef(null, 7), 0);
		assertEquals(123456789012L, NumberUtil.strToLongDef("123456789012", 0L));
	}

	@Test
	void roundingAndFormattingUseADotWhateverTheLocale() {
		assertEquals(12345.68, NumberUtil.round(12345.678, 2), 0);
		// -2.45 becomes -2.5 at one decimal, rounding away from zero.
		assertEquals(-2.5, NumberUtil.round(-2.45, 1), 0);
		// 100 * 300 is the integer 30000; divided by 1000.0 it becomes 30.0.
		assertEquals(30, NumberUtil.round(100 * 300 / 1000.0, 2), 0);
		assertEquals("12345.68", NumberUtil.formatNumber(NumberUtil.round(12345.678, 2)));
		assertEquals("1234.50", NumberUtil.formatNumber(1234.5, "#####0.00"));
		assertEquals("1,234.50", NumberUtil.formatNumber(1234.5, "###,##0.00"));
		assertEquals("03", NumberUtil.formatNumber(3, "00"));
		// A pattern with no decimals rounds 167.6 to 168.
		assertEquals("168", NumberUtil.formatNumber(167.6, "###0"));
	}

	@Test
	void numberDocumentKeepsTheDigitLimits() throws BadLocationException {
		// With four digits allowed, the fifth character is dropped.
		assertEquals("2024", otkucaj(new NumberDocument(4), "20245"));
		assertEquals("12", otkucaj(new NumberDocument(4), "1a2.-"));
		assertEquals("-12", otkucaj(new NumberDocument(4), "-12"));
		// Six integer digits and two decimals: from 1234567.789 the seventh integer digit and the
		// third decimal are dropped, leaving 123456.78.
		assertEquals("123456.78", otkucaj(new NumberDocument(6, 2), "1234567.789"));
		// A comma is taken as the decimal point.
		assertEquals("12.5", otkucaj(new NumberDocument(6, 2), "12,5"));
		assertEquals("1.53", otkucaj(new NumberDocument(6, 2), "1.5.3"));
		Document iznos = new NumberDocument(12, 2);
		// Concatenating the double gives the scientific-notation string 1.2345678E7, which the
		// document stores as the plain 12345678.
		iznos.insertString(0, 1.2345678E7 + "", null);
		assertEquals("12345678", iznos.getText(0, iznos.getLength()));
	}

	@Test
	void stringDocumentCutsAtTheLimit() throws BadLocationException {
		assertEquals("abc", otkucaj(new StringDocument(3), "abcd"));
		Document naziv = new StringDocument(5);
		naziv.insertString(0, "Radnik Petar", null);
		// A whole string inserted at once is cut to the five-character limit.
		assertEquals("Radni", naziv.getText(0, naziv.getLength()));
	}

	@Test
	void daNeDocumentTakesOnlyOneDOrN() throws BadLocationException {
		DaNeDocument daNe = new DaNeDocument();
		assertEquals(Boolean.FALSE, daNe.getValue());
		// Only D or N is accepted, a second letter is refused, and lowercase is stored as
		// uppercase.
		assertEquals("", otkucaj(daNe, "x"));
		assertEquals("D", otkucaj(daNe, "dN"));
		assertEquals(Boolean.TRUE, daNe.getValue());
		// Removing the letter makes room for a new one.
		daNe.remove(0, 1);
		assertEquals("N", otkucaj(daNe, "n"));
		assertEquals(Boolean.FALSE, daNe.getValue());
	}

	@Test
	void dateDocumentTakesOnlyTheBeginningOfDdMmYyyy() throws BadLocationException {
		assertEquals("15.03.2024", otkucaj(new DateDocument(), "15032024"));
		assertEquals("15.03.2024", otkucaj(new DateDocument(), "15.03.20245"));
		assertEquals("15.03.", otkucaj(new DateDocument(), "15.03."));
		// A slash is not a date separator, so it is dropped.
		assertEquals("1", otkucaj(new DateDocument(), "1/"));
		assertEquals("", otkucaj(new DateDocument(), "a."));
	}

	@Test
	void selectDocumentsTakeOnlyTheAllowedValues() throws BadLocationException {
		String[] entiteti = { "RS", "FBH", "INO", "BD" };
		assertEquals("FBH", otkucaj(new SelectOneDocument(entiteti, true), "fbh"));
		assertEquals("", otkucaj(new SelectOneDocument(entiteti, true), "X"));
		// BH keeps only B: no allowed value starts with BH, while BD starts with B.
		assertEquals("B", otkucaj(new SelectOneDocument(entiteti, true), "BH"));
		// Typing the first letter fills in the whole matching value.
		assertEquals("DA", otkucaj(new SelectFirstStringDocument(new String[] { "DA", "NE" }, true), "d"));
		assertEquals("NE", otkucaj(new SelectFirstStringDocument(new String[] { "DA", "NE" }, true), "nx"));
		assertEquals("", otkucaj(new SelectFirstStringDocument(new String[] { "DA", "NE" }, true), "x"));
	}

	@Test
	void bigDecimalDocumentFollowsTheDecimalsOfThePattern() throws BadLocationException {
		// Two decimals are kept and the rest are dropped.
		assertEquals("-12.34", otkucaj(new BigDecimalDocument(), "-12.345"));
	}
}
