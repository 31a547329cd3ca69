/*
 * Holds static character arithmetic used by the serial check, and the fallback applied when that
 * check fails. The helpers only shift a character or a code point by an offset. The fallback
 * overwrites the shared Procedure company fields and redraws the info bar.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Procedure;

/**
 * Character helpers of the company serial check (OUTDialog, TimeDocument, IzorDialog), and the
 * step taken when that check fails.
 */
public class NomenFrame {

	/**
	 * The character at aPozicija of aTekst moved by aPomak code points; ('B', 0) gives 'B' and
	 * ('B', -18) gives '0'.
	 */
	public static char izabraniNaziv(String aTekst, int aPozicija, int aPomak) {
		// The sum is cast to char, so it wraps within 16 bits instead of failing, and a position
		// outside aTekst throws StringIndexOutOfBoundsException.
		return (char) (aTekst.charAt(aPozicija) + aPomak);
	}

	/**
	 * The code point at aPozicija of aTekst plus aPomak; ("A", 0, 0) gives 65.
	 */
	public static int izabraniIznos(String aTekst, int aPozicija, int aPomak) {
		// Unlike izabraniNaziv, this reads a whole code point, so a surrogate pair counts as one
		// character.
		return aTekst.codePointAt(aPozicija) + aPomak;
	}

	/**
	 * Failed check of company aSifrap: the company data shown in the info bar and on every report
	 * become the demo texts, as for the failed check in ApplicationInfoPanel. The info bar is
	 * refreshed with programPokrenut off, so the check there does not run again.
	 */
	public static void closeFrame(int aSifrap) {
		SystemOut.println("Provjera preduzeća " + aSifrap + " nije prošla.");
		Procedure.naziv_preduzeca = "Demo verzija Primjer Soft";
		Procedure.adresa_preduzeca = "www.demo-firma.example";
		Procedure.telefon_preduzeca = "+000-00-000-000";
		boolean pokrenut = Procedure.programPokrenut;
		Procedure.programPokrenut = false;
		OUTDialog.aplikacija.getAppInfoBar().refreshInfo();
		Procedure.programPokrenut = pokrenut;
	}
}
