/*
 * Static string helpers: turning blank text into null, repeating and padding (built on
 * fillWithPattern), shortening, padding decimals, parsing numbers through NumberUtil, parsing with
 * a mask, matching against a list while ignoring case, and reading a birth date from the first
 * seven digits of a 13-character code. The padding helpers share one rule: they return null when
 * the length is below 1 or the pattern is null or empty, and they return the text unchanged when
 * it already reaches the target length.
 */
package com.pellevex.basetools.util;

import com.pellevex.basetools.ui.SystemOut;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.MaskFormatter;

public class TextUtil {

	public static String nullIfEmpty(String aText) {
		return nullIfEmpty(aText, true);
	}

	/**
	 * When aTrim is true, text made only of whitespace counts as empty. The trimmed copy is used
	 * only for this test, so non-empty input comes back exactly as given: " a " stays " a ".
	 */
	public static String nullIfEmpty(String aText, boolean aTrim) {
		String text;

		if (aText == null) {
			return null;
		}

		text = aText;
		if (aTrim) {
			text = text.trim();
		}
		if (text.length() == 0) {
			return null;
		}

		return aText;
	}

	public static String emptyIfNull(String aText) {

		if (aText == null) {
			return "";
		}

		return aText;
	}

	// ---------------------------------------------------------------------------
	public static String repeatString(String aString, int aCount) {
		StringBuilder result;

		// aTrim is false here, so a pattern made only of spaces is still repeated.
		if ((aCount < 1) || (TextUtil.nullIfEmpty(aString, false) == null)) {
			return null;
		}
		result = new StringBuilder();
		for (int i = 0; i < aCount; i++) {
			result.append(aString);
		}

		return result.toString();
	}

	public static String fillWithPattern(String aPattern, int aLength) {
		int count, remains;
		StringBuilder result;

		if ((aLength < 1) || (TextUtil.nullIfEmpty(aPattern, false) == null)) {
			return null;
		}
		
		// The result is built from whole copies of the pattern, then a prefix of it for the rest:
		// "ab" with length 5 gives count 2 and remains 1, so the result is "ababa".
		count = aLength / aPattern.length();
		remains = aLength - (count * aPattern.length());

		result = new StringBuilder();
		for (int i = 0; i < count; i++) {
			result.append(aPattern);
		}
		if (remains > 0) {
			result.append(aPattern.substring(0, remains));
		}

		return result.toString();
	}

	public static String padLeft(String aText, int aLength, String aPadding) {

		if ((aLength < 1) || (aText == null) || (TextUtil.nullIfEmpty(aPadding, false) == null)) {
			return null;
		}
		if (aText.length() >= aLength) {
			return aText;
		}

		// Only the missing characters are filled, and a longer text is never cut: "7" padded to
		// length 3 with "0" gives "00" + "7" = "007".
		return fillWithPattern(aPadding, aLength - aText.length()) + aText;
	}

	public static String addLeft(String aText, int aAddingLength, String aAdding) {
		if ((aAddingLength < 1) || (aText == null) || (TextUtil.nullIfEmpty(aAdding, false) == null)) {
			return null;
		}
		// Unlike padLeft, this always adds aAddingLength characters whatever the length of the
		// text: "x" with 3 and "ab" gives "abax".
		return fillWithPattern(aAdding, aAddingLength) + aText;
	}
	
	public static String addShort(String aText, int aLength) {
		String skracenNaziv;
		int brojKarakteraNaziva;
		
		brojKarakteraNaziva = aText.length();

		// Text longer than aLength keeps its first aLength characters and gets " ..." added, so
		// "abcdef" with 3 gives "abc ...". aText must not be null, because its length is read
		// first.
		if(brojKarakteraNaziva > aLength) {
			skracenNaziv = aText.substring(0, aLength) + " ...";
		} else {
			skracenNaziv = aText;
		}

		return skracenNaziv;
	}

	public static String padRight(String aText, int aLength, String aPadding) {

		if ((aLength < 1) || (aText == null) || (TextUtil.nullIfEmpty(aPadding, false) == null)) {
			return null;
		}
		if (aText.length() >= aLength){
			return aText;
		}
		return aText + fillWithPattern(aPadding, aLength - aText.length());
	}

	/**
	 * Pads the decimal part of the text with zeros up to aLength digits.
	 */
	public static String padDecimalFormat(String aText, int aLength) {
		String tmp;
		if (aText == null) {
			return null;
		}
		if (aLength < 1) {
			return aText;
		}
		if (aText.indexOf(".") < 0) {
			aText = aText + ".";
		}
		// tmp holds the dot and everything after it, so tmp.length()-1 is the current number of
		// decimal digits. The target length adds the digits still missing: "1.5" with 3 gives
		// 3+(3-1)=5, padded to "1.500", and "2" becomes "2." and then "2.000". When there are
		// already more digits than aLength, the target is shorter than the text and padRight
		// returns the text unchanged.
		tmp = aText.substring(aText.indexOf("."));
		return padRight(aText, (aText.length()+(aLength - (tmp.length()-1))), "0");
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	public static int strToIntDef(String aText, int aDefValue) {
		return NumberUtil.strToIntDef(aText, aDefValue);
	}

	public static long strToLongDef(String aText, long aDefValue) {
		return NumberUtil.strToLongDef(aText, aDefValue);
	}

	public static double strToDoubleDef(String aText, double aDefValue) {
		return NumberUtil.strToDoubleDef(aText, aDefValue);
	}

	public static Object strToFormatedObject(String aText, String aFormat) {
		Object o = null;
		// A ParseException, from either a bad mask or text that does not fit it, is printed, and
		// the method then returns null.
		try {
			MaskFormatter mf = new MaskFormatter(aFormat);
			o = mf.stringToValue(aText);
		} catch (ParseException e) {
			SystemOut.println("Parse -- Exception --- ");
	        e.printStackTrace();
	    }

		return o;
	}
	
	/**
	 * Text compare function
	 * 
	 * @param text - text to search for in list of strings
	 * @param list - list of strings  
	 * @return isInList - bool, default false
	 */

	public static boolean isStringInArray(String text, String... list) {
		
		boolean isInList = false;
		
		if (text == null) return false;
		
		// The loop skips null entries and stops at the first match.
		for (String item : list) {
			if (item != null && text.equalsIgnoreCase(item)) {
				isInList = true;
				break;
			}
		} 
		return isInList;
	}
	
	/**
	 * Funkcija koja vraca Date objekat iz 13-cifrenog JMB
	 * 
	 * @param aJmb stringovna reprezentacija JMB iz koje se dobija Date
	 * @return datum rodjenja
	 */
	
	public static Date datumRodjenjaIzJmb(String aJmb){
		
		// A character other than a digit in the day, month or year positions makes the integer
		// parsing below throw NumberFormatException instead of returning null.
		if(aJmb.trim().length()!=13)return null;
		Date datumRodjenjaIzJmb = null;
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		
	    String danRodjenja = aJmb.substring(0, 2);
	    String mjesecRodjenja = aJmb.substring(2, 4);
	    // the last three digits of the year; a leading 9 means 1900s, otherwise 2000s
	    String dioGodineRodjenja = aJmb.substring(4, 7);
	    int milenijumRodjenja = Integer.valueOf(aJmb.substring(4, 5));
	    String godinaRodjenja;
	    // For example, the year digits "990" give 1990 and "005" give 2005.
	    if(milenijumRodjenja==9)godinaRodjenja = "1" + dioGodineRodjenja;
	    else godinaRodjenja = "2" + dioGodineRodjenja;
	    
	    String datumRodjenjaString = danRodjenja + "/" + mjesecRodjenja + "/" + godinaRodjenja;
	    
	    // The regex removes leading zeros but keeps a lone last digit, so "07" becomes "7" and
	    // "00" becomes "0".
	    String danRodjenjabezNule = danRodjenja.replaceFirst ("^0+(?!$)", ""); 
	    int danRodjenjaInt = Integer.parseInt(danRodjenjabezNule);
	    
	    // A day above 31 or a month above 12 returns null before the date string is parsed.
	    if(danRodjenjaInt>31)return null;
	    
	    String mjesecRodjenjaBezNule = mjesecRodjenja.replaceFirst ("^0+(?!$)", "");
	    int mjesecRodjenjaInt = Integer.parseInt(mjesecRodjenjaBezNule);
	    if(mjesecRodjenjaInt>12)return null;
	    
	    if(godinaRodjenja.length()< 4)return null;
	    //date object 
	    try {
			// A ParseException is printed, and null is returned.
			datumRodjenjaIzJmb = formatter.parse(datumRodjenjaString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    return datumRodjenjaIzJmb;
	}
}
