/*
 * Declares the callbacks an input block gives its frame: a check, a step after an action, and a
 * read and show pair for the item and for tab2.
 */
package com.pellevex.basetools.ui;

import java.awt.Component;

/**
 * Input block of a frame: the check of the fields up to a control, the step after a successful
 * save or delete, and reading and showing the item (stavka) and the second table (tab2).
 */
public interface IBlokZaUnosPodataka {

	public boolean unosIspravanDo(Component aControl);

	public void posleUspeleAkcije();

	public boolean citanjeStavke();

	public void naEkranStavku();

	public boolean citanjeTab2();

	public void naEkranTab2();
}
