package com.pellevex.util;

/**
 * The same class as com.pellevex.basetools.util.Util under the name used by the osnova and ld
 * packages; all members are inherited from it.
 */
public class Util extends com.pellevex.basetools.util.Util {
}
