package com.pellevex.basetools.prenos;

/**
 * Plain data holder with package-visible fields only: four texts, an int sifra and a double iznos.
 */
class StavkaOpcijepom {
    String preduzece;
    int sifra;
    String naziv;
    String opcija;
    String opis;
    double iznos;
}
