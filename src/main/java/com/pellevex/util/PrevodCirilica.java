/*
 * Converts Latin-alphabet text to Cyrillic by walking the input one char at a time and replacing
 * each known letter with its Cyrillic counterpart. The pairs DŽ, LJ and NJ become single Cyrillic
 * letters by peeking at the next char. Any char without a rule, such as digits, punctuation, q, w,
 * x or y, is copied unchanged.
 */
package com.pellevex.util;

public class PrevodCirilica {
	
	/**
	 * A null argument throws NullPointerException at the length call. An empty string returns an
	 * empty string. For example, "Njegoš" gives "Његош": N sees j and becomes Њ, then e, g, o and
	 * š map one to one.
	 */
	public static String prevedi(String opis) {
		// Starts as a single space, so the result always has one leading space, which the final
		// trim removes.
		String opiscir = " ";
		String znak = " ";
		String drugiznak = " ";
		for (int i = 0; i < opis.length(); i++) {
			// Each step takes one char as a one-char String, so every rule below compares whole
			// strings, not chars.
			znak = opis.substring(i, i + 1 );
		    if (znak.equals("A")) 
		    	znak = "А";
		    else if (znak.equals("a")) 
		    	znak = "а";
		    else if (znak.equals("B")) 
		    	znak = "Б";
		    else if (znak.equals("b")) 
		    	znak = "б";
		    else if (znak.equals("Č")) 
		    	znak = "Ч";
		    else if (znak.equals("č")) 
		    	znak = "ч";
		    else if (znak.equals("Ć")) 
		    	znak = "Ћ";
		    else if (znak.equals("ć")) 
		    	znak = "ћ";
		    else if (znak.equals("C")) 
		    	znak = "Ц";
		    else if (znak.equals("c")) 
		    	znak = "ц";
		    else if (znak.equals("Đ")) 
		    	znak = "Ђ";
		    else if (znak.equals("đ")) 
		    	znak = "ђ";
		    else if (znak.equals("D")) {
		    	znak = "Д";
		    	
		    	// At the last index there is no next char, so a space stands in and the pair check
		    	// fails. For "D" alone this gives Д.
		    	drugiznak = i < (opis.length() - 1) ? opis.substring(i + 1, i + 2 ) : " ";
		    	// The check ignores case, so Dž, DŽ and dŽ all pair. The case of the result comes
		    	// only from the first letter.
		    	if ( drugiznak.equalsIgnoreCase("Ž")) {
		    	    znak = "Џ";
		    	    // Skips the Ž, which is already part of Џ. The loop's own increment then moves
		    	    // past it. For "DŽ", i goes 0 to 1 here, the loop makes it 2, and the loop
		    	    // ends.
		    	    i++;
		    	}
		    } else if (znak.equals("d")) {
		    	znak = "д";
		    	drugiznak = i < (opis.length() - 1) ? opis.substring(i + 1, i + 2 ) : " ";
		    	if ( drugiznak.equalsIgnoreCase("Ž")) {
		    	    znak = "џ";
		    	    i++;
		    	}
		    } else if (znak.equals("E")) 
		    	znak = "Е";
		    else if (znak.equals("e")) 
		    	znak = "е";
		    else if (znak.equals("F")) 
		    	znak = "Ф";
		    else if (znak.equals("f")) 
		    	znak = "ф";
		    else if (znak.equals("G")) 
		    	znak = "Г";
		    else if (znak.equals("g")) 
		    	znak = "г";
		    else if (znak.equals("H")) 
		    	znak = "Х";
		    else if (znak.equals("h")) 
		    	znak = "х";
		    else if (znak.equals("I")) 
		    	znak = "И";
		    else if (znak.equals("i")) 
		    	znak = "и";
		    else if (znak.equals("J")) 
		    	znak = "Ј";
		    else if (znak.equals("j")) 
		    	znak = "ј";
		    else if (znak.equals("K")) 
		    	znak = "К";
		    else if (znak.equals("k")) 
		    	znak = "к";
		    else if (znak.equals("L")) {
		    	znak = "Л";
		    	drugiznak = i < (opis.length() - 1) ? opis.substring(i + 1, i + 2 ) : " ";
		    	// Same pairing as for D: Lj or LJ becomes Љ and the j is skipped.
		    	if ( drugiznak.equalsIgnoreCase("J") ) {
		    		znak = "Љ";
			    	i++;
		    	}
		    } else if (znak.equals("l")) {
		    	znak = "л";
		    	drugiznak = i < (opis.length() - 1) ? opis.substring(i + 1, i + 2 ) : " ";
		    	if ( drugiznak.equalsIgnoreCase("J") ) {
		    		znak = "љ";
			    	i++;
		    	}
		    } else if (znak.equals("M")) 
		    	znak = "М";
		    else if (znak.equals("m")) 
		    	znak = "м";
		    else if (znak.equals("N")) {
		    	znak = "Н";
		    	drugiznak = i < (opis.length() - 1) ? opis.substring(i + 1, i + 2 ) : " ";
		    	if ( drugiznak.equalsIgnoreCase("J") ) {
		    		znak = "Њ";
			    	i++;
		    	}
		    } else if (znak.equals("n")) {
		    	znak = "н";
		    	drugiznak = i < (opis.length() - 1) ? opis.substring(i + 1, i + 2 ) : " ";
		    	if ( drugiznak.equalsIgnoreCase("J") ) {
		    		znak = "њ";
			    	i++;
		    	}
		    } else if (znak.equals("O")) 
		    	znak = "О";
		    else if (znak.equals("P")) 
		    	znak = "П";
		    else if (znak.equals("R")) 
		    	znak = "Р";
		    else if (znak.equals("Š")) 
		    	znak = "Ш";
		    else if (znak.equals("S")) 
		    	znak = "С";
		    else if (znak.equals("T")) 
		    	znak = "Т";
		    else if (znak.equals("U")) 
		    	znak = "У";
		    else if (znak.equals("V")) 
		    	znak = "В";
		    else if (znak.equals("Ž")) 
		    	znak = "Ж";
		    else if (znak.equals("Z")) 
		    	znak = "З";
		    else if (znak.equals("o")) 
		    	znak = "о";
		    else if (znak.equals("p")) 
		    	znak = "п";
		    else if (znak.equals("r")) 
		    	znak = "р";
		    else if (znak.equals("š")) 
		    	znak = "ш";
		    else if (znak.equals("s")) 
		    	znak = "с";
		    else if (znak.equals("t")) 
		    	znak = "т";
		    else if (znak.equals("u")) 
		    	znak = "у";
		    else if (znak.equals("v")) 
		    	znak = "в";
		    else if (znak.equals("ž")) 
		    	znak = "ж";
		    else if (znak.equals("z")) 
		    	znak = "з";
		    // Unmapped chars reach this line unchanged, because each branch above only reassigns
		    // znak.
		    opiscir += znak;
		}
		// The trim removes the seeded leading space. It also removes any leading or trailing
		// whitespace that came from the input.
		return opiscir.trim();
	}
}
