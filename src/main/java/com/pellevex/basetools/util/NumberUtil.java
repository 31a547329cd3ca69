/*
 * Converts between text and numbers for the rest of the program. round takes a double to a fixed
 * number of decimals through BigDecimal. formatNumber writes a double with a DecimalFormat pattern
 * over the one shared set of US symbols. The strTo...Def methods read trimmed text and return the
 * caller's default instead of throwing. The class keeps no changing state; SIMBOLI is only read.
 */
package com.pellevex.basetools.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number parsing, rounding and formatting. Text is always read and written with '.' as the decimal
 * separator and ',' as the grouping separator, whatever the default locale is, so "1234.50" and
 * "###,##0.00" giving "1,234.50" hold on every machine. The same class is reached as
 * com.pellevex.util.NumberUtil.
 */
public class NumberUtil {

	/**
	 * Locale.US symbols supply '.' as the decimal separator and ',' for grouping; every formatter
	 * this class builds uses this one instance.
	 */
	private static final DecimalFormatSymbols SIMBOLI = new DecimalFormatSymbols(Locale.US);
	/** Pattern of formatNumber(double): two decimals, no grouping, e.g. 12345.68. */
	public static final String FORMAT_IZNOS = "0.00";

	// -----------------------------------------------------------------------------------------------------------------------------
	/**
	 * Rounds half away from zero to aDecimala places, working on the exact binary value of
	 * aBroj. A value stored just under a half (1.005 is 1.00499999...) therefore rounds down,
	 * which is why some callers add a tiny amount before rounding.
	 */
	public static double round(double aBroj, int aDecimala) {
		// BigDecimal cannot hold NaN or an infinity, and its constructor throws
		// NumberFormatException for them, so these values are returned unchanged.
		if (Double.isNaN(aBroj) || Double.isInfinite(aBroj)) {
			return aBroj;
		}
		// HALF_UP works on the exact value: round(2.5, 0) gives 3.0 and round(-2.5, 0) gives -3.0.
		// A negative aDecimala rounds to the left of the point, so round(1235, -1) gives 1240.0.
		return new BigDecimal(aBroj).setScale(aDecimala, RoundingMode.HALF_UP).doubleValue();
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	public static String formatNumber(double aBroj) {
		// formatNumber(1234.5) gives "1234.50"; the pattern has no ',' so there is no grouping.
		return formatNumber(aBroj, FORMAT_IZNOS);
	}

	/**
	 * Formats with a DecimalFormat pattern, e.g. "#####0.00" gives "1234.50" and "00" gives "03".
	 */
	public static String formatNumber(double aBroj, String aFormat) {
		// A new DecimalFormat is built on every call, so no formatter instance is shared between
		// callers. An invalid pattern throws IllegalArgumentException here. DecimalFormat rounds
		// HALF_EVEN by default, unlike round above.
		DecimalFormat format = new DecimalFormat(aFormat, SIMBOLI);
		return format.format(aBroj);
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	/**
	 * The trimmed text as a double, or aDefault when it is null, empty or not a number.
	 */
	public static double strToDoubleDef(String aTekst, double aDefault) {
		if (aTekst == null) {
			return aDefault;
		}
		try {
			// Double.parseDouble also accepts "NaN", "Infinity", exponents such as "1e3" and a
			// trailing d or f. "1,5" and "" throw, and the method returns aDefault.
			return Double.parseDouble(aTekst.trim());
		} catch (NumberFormatException e) {
			return aDefault;
		}
	}

	/**
	 * The trimmed text as an int, or aDefault when it is null, empty or not a whole number.
	 */
	public static int strToIntDef(String aTekst, int aDefault) {
		if (aTekst == null) {
			return aDefault;
		}
		try {
			// A leading '+' or '-' is accepted. "1.0", "12a" and values outside the int range such
			// as "2147483648" return aDefault.
			return Integer.parseInt(aTekst.trim());
		} catch (NumberFormatException e) {
			return aDefault;
		}
	}

	/**
	 * Works like strToIntDef over the long range, so "9223372036854775808" returns aDefault.
	 */
	public static long strToLongDef(String aTekst, long aDefault) {
		if (aTekst == null) {
			return aDefault;
		}
		try {
			return Long.parseLong(aTekst.trim());
		} catch (NumberFormatException e) {
			return aDefault;
		}
	}
}
