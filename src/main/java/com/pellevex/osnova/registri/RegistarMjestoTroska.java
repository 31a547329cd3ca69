/*
 * Binds the generic RegistarUniverzalni form to the mjesto_troska table, passing that table name
 * and the text "mjesta troška"; all behaviour is inherited.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Registar mjesta troška: šifarnik (SIFRA, NAZIV) na tabeli mjesto_troska, po preduzeću (SIFRAP),
 * koji vodi RegistarUniverzalni.
 */
public class RegistarMjestoTroska extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarMjestoTroska(Application aApp) {
		super(aApp, "mjesto_troska", "mjesta troška");
	}
}
