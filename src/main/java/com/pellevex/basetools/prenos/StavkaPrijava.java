/*
 * Holds one login record that Analitika.posaljiPrijavu fills and Gson serializes.
 */
package com.pellevex.basetools.prenos;

class StavkaPrijava {
    String preduzece;
    String aplikacija;
    String racunar;
    String verzija;
    String baza;
    String mjesto;
}
