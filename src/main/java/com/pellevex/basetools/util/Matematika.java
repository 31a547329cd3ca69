/*
 * Holds a single static test for whether a double is a whole number.
 */
package com.pellevex.basetools.util;

/**
 * Small numeric checks.
 */
public class Matematika {

	/**
	 * True when the value has no fractional part, e.g. 12.0; false for 12.5, NaN and infinity.
	 */
	public static boolean vrednostJeCeoBroj(double aVrednost) {
		// The infinity check is needed because Math.floor of infinity is infinity itself, which
		// would otherwise count as whole.
		return !Double.isInfinite(aVrednost) && !Double.isNaN(aVrednost) && aVrednost == Math.floor(aVrednost);
	}
}
