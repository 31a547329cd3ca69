/*
 * Plain data holder with package-visible fields preduzece, izvestaj and kolicina; it has no
 * behaviour.
 */
package com.pellevex.basetools.prenos;

class Stavka {
    String preduzece;
    String izvestaj;
    int kolicina;
}
