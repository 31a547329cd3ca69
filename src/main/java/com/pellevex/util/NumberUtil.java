package com.pellevex.util;

/**
 * The same class as com.pellevex.basetools.util.NumberUtil under the name used by the osnova and
 * ld packages; all members are inherited from it.
 */
public class NumberUtil extends com.pellevex.basetools.util.NumberUtil {
}
