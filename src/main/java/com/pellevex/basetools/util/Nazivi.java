/*
 * Returns fixed words in the spelling chosen by Opcije.verzija. Every method is built the same
 * way: a choice between two literal forms plus an optional colon. Opcije.verzija is read on every
 * call, so a change takes effect at once.
 */
package com.pellevex.basetools.util;

import com.pellevex.basetools.db.Opcije;

/**
 * Words that are spelled differently in the ekavian (verzija "S") and ijekavian forms. Each method
 * returns the form for Opcije.verzija and appends ':' when aDvotacka is true. The subclass
 * com.pellevex.util.Nazivi holds the rest of the words in the same style.
 */
public class Nazivi {

	/**
	 * The class has no state and all its methods are static; the public constructor lets the
	 * subclass extend it.
	 */
	public Nazivi() {
	}

	public static String izvještaj(boolean aDvotacka) {
		// Opcije.verzija must be non-null, since equalsIgnoreCase is called on it. "s" counts the
		// same as "S", and any other value gives the ijekavian form.
		return (Opcije.verzija.equalsIgnoreCase("S") ? "izveštaj" : "izvještaj") + (aDvotacka ? ":" : "");
	}
	public static String Izvještaj(boolean aDvotacka) {
		// Example: with verzija "S", Izvještaj(true) gives "Izveštaj:"; with any other verzija it
		// gives "Izvještaj:".
		return (Opcije.verzija.equalsIgnoreCase("S") ? "Izveštaj" : "Izvještaj") + (aDvotacka ? ":" : "");
	}
	public static String Izvještaji(boolean aDvotacka) {
		return (Opcije.verzija.equalsIgnoreCase("S") ? "Izveštaji" : "Izvještaji") + (aDvotacka ? ":" : "");
	}
	public static String izvještaja(boolean aDvotacka) {
		return (Opcije.verzija.equalsIgnoreCase("S") ? "izveštaja" : "izvještaja") + (aDvotacka ? ":" : "");
	}
	public static String izvještajima(boolean aDvotacka) {
		return (Opcije.verzija.equalsIgnoreCase("S") ? "izveštajima" : "izvještajima") + (aDvotacka ? ":" : "");
	}
	public static String MJESTO(boolean aDvotacka) {
		return (Opcije.verzija.equalsIgnoreCase("S") ? "MESTO" : "MJESTO") + (aDvotacka ? ":" : "");
	}
	public static String Izmjeni(boolean aDvotacka) {
		return (Opcije.verzija.equalsIgnoreCase("S") ? "Izmeni" : "Izmjeni") + (aDvotacka ? ":" : "");
	}
	public static String Promjena(boolean aDvotacka) {
		return (Opcije.verzija.equalsIgnoreCase("S") ? "Promena" : "Promjena") + (aDvotacka ? ":" : "");
	}
	public static String Slijedeći(boolean aDvotacka) {
		return (Opcije.verzija.equalsIgnoreCase("S") ? "Sledeći" : "Slijedeći") + (aDvotacka ? ":" : "");
	}
	public static String posjeti(boolean aDvotacka) {
		return (Opcije.verzija.equalsIgnoreCase("S") ? "poseti" : "posjeti") + (aDvotacka ? ":" : "");
	}
}
