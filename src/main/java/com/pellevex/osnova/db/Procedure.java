package com.pellevex.osnova.db;

/**
 * The core's procedures are the framework's procedures (com.pellevex.basetools.db.Procedure);
 * this class only gives them the name the core and the payroll code use, and is the base of
 * com.pellevex.ld.db.Procedure.
 */
public class Procedure extends com.pellevex.basetools.db.Procedure {

    public Procedure() {
    }
}
