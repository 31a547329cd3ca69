/*
 * Holds per-installation switches that turn special handling on or off. Every method here returns
 * a constant false, so code that checks any of them always takes its general path. The switches
 * keep no state, so calling them in any order or from any thread gives the same answer.
 */
package com.pellevex.basetools.db;

/**
 * Switches for the additions made for particular customers. Each answers whether the addition of
 * that customer is on. None of them is on in the plain installation, so every switch answers
 * false and the program takes its general path.
 */
public class Dodatak {

    /**
     * To turn an addition on, its method must return true. Each switch is independent of the
     * others, and none of them reads options or the database.
     */
    public static boolean agencijaKonto() {
        return false;
    }

    public static boolean aks() {
        return false;
    }

    public static boolean atlas() {
        return false;
    }

    public static boolean bn_televizija() {
        return false;
    }

    public static boolean bolnicaSvetiVracevi() {
        return false;
    }

    public static boolean bonatti() {
        return false;
    }

    public static boolean bp_petric() {
        return false;
    }

    public static boolean bracaLazic() {
        return false;
    }

    public static boolean ciklonizacija() {
        return false;
    }

    public static boolean city() {
        return false;
    }

    public static boolean darko_str() {
        return false;
    }

    public static boolean dekor() {
        return false;
    }

    public static boolean dragstes() {
        return false;
    }

    public static boolean eko() {
        return false;
    }

    public static boolean elda() {
        return false;
    }

    public static boolean falcon() {
        return false;
    }

    public static boolean globus() {
        return false;
    }

    public static boolean hermes() {
        return false;
    }

    public static boolean higra() {
        return false;
    }

    public static boolean ilic_trgovina() {
        return false;
    }

    public static boolean infocomp() {
        return false;
    }

    public static boolean izgradnja() {
        return false;
    }

    public static boolean izvor_foca() {
        return false;
    }

    public static boolean jovanovic() {
        return false;
    }

    public static boolean kompred() {
        return false;
    }

    public static boolean kompred_za_sela() {
        return false;
    }

    public static boolean medaljon() {
        return false;
    }

    public static boolean milojevic() {
        return false;
    }

    public static boolean monaco() {
        return false;
    }

    public static boolean partner() {
        return false;
    }

    public static boolean pass() {
        return false;
    }

    public static boolean petros() {
        return false;
    }

    public static boolean piramida() {
        return false;
    }

    public static boolean siki() {
        return false;
    }

    public static boolean simex() {
        return false;
    }

    public static boolean sistem() {
        return false;
    }

    public static boolean spektar() {
        return false;
    }

    public static boolean t_nafta() {
        return false;
    }

    public static boolean tesoro() {
        return false;
    }

    public static boolean toda() {
        return false;
    }

    public static boolean trend() {
        return false;
    }

    public static boolean trigema() {
        return false;
    }

    public static boolean trigma() {
        return false;
    }

    public static boolean triomax() {
        return false;
    }

    public static boolean vodovodGacko() {
        return false;
    }

    public static boolean vodovod_bijeljina() {
        return false;
    }

    public static boolean vrtic() {
        return false;
    }

    public static boolean world_brands() {
        return false;
    }

    public static boolean zunsrs() {
        return false;
    }
}
