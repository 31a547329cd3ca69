/*
 * Supplies RegistarUniverzalni with the table name podkategorija and the same text as its label
 * argument; all behaviour is inherited.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Registar podkategorija: šifarnik (SIFRA, NAZIV) na tabeli podkategorija, koji vodi
 * RegistarUniverzalni.
 */
public class RegistarPodkategorija extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarPodkategorija(Application aApp) {
		super(aApp, "podkategorija", "podkategorija");
	}
}
