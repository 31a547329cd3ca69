/*
 * Runs the inherited account form against table komt_zirorac_izvodi under its own title; every
 * list query, read, write and delete follows from tabelaRacuna.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Žiro-računi komitenta pod kojima se on pojavljuje na bankovnim izvodima (tabela
 * komt_zirorac_izvodi); isti unos kao RegistarZiroracunaZaKomitenta.
 */
public class RegistarZiroracunaZaKomitentaIzvodi extends RegistarZiroracunaZaKomitenta {

	private static final long serialVersionUID = 1L;

	public RegistarZiroracunaZaKomitentaIzvodi(Application aApp, int aSifra, boolean aSlogPronadjen) {
		super(aApp, aSifra, aSlogPronadjen, "komt_zirorac_izvodi", "Žiro-računi za izvode komitenta");
	}
}
