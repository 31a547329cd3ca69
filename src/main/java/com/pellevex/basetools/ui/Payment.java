/*
 * Plain holder of payment-related details, with package-private fields and no behaviour.
 */
package com.pellevex.basetools.ui;

/**
 * Holds data for payment purposes.
 */
class Payment {

    int boja;
    String preduzece;
    String mjesto;
    String email;
    String ib;
    String aplikacija;
    String racunar;
    String baza;
    String verzija;
    int kor_j;
    String kor_n;

}
