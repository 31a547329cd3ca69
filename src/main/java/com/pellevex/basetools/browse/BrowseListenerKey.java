/*
 * Forwards browse-list binding and unbinding to BrowseListener and adds nothing of its own. povezi
 * passes every argument unchanged, including the trigger key aKey, and razvezi removes the binding
 * from the field.
 */
package com.pellevex.basetools.browse;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.Potvrda;

import javax.swing.JTextField;

/**
 * Browse binding with its own trigger key. The binding is BrowseListener's; this class only
 * hands the calls on.
 */
public class BrowseListenerKey {

	/**
	 * Binds a browse list that opens on aKey instead of the shared key.
	 */
	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda, String aOrderBy, int aKey)
	{
	  // The arguments go in exactly the order of BrowseListener.povezi, so a change to that
	  // signature must be repeated here.
	  BrowseListener.povezi(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aOrderBy, aKey);
	}

	public static void razvezi(JTextField aControl)
	{
	  BrowseListener.razvezi(aControl);
	}
}
