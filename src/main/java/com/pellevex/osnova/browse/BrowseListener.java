/*
 * Gives the core's code its own BrowseListener type. Every constructor passes its arguments
 * unchanged to the framework constructor with the same parameter list. The one exception is the
 * single-name form with aIdeRegistar and aAddIdColumn, which wraps the name into an array first.
 * The static povezi attaches a framework listener to a code field and tints the field cyan. No
 * fields or overrides are added, so the behaviour is the superclass's.
 */
package com.pellevex.osnova.browse;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.Potvrda;

import java.awt.Color;

import javax.swing.JTextField;

/**
 * The core's browse listener: the framework's BrowseListener (com.pellevex.basetools.browse),
 * with its constructors, plus the name-column form that also takes aIdeRegistar and
 * aAddIdColumn. povezi, razvezi and the other static helpers are BrowseListener's.
 */
public class BrowseListener extends com.pellevex.basetools.browse.BrowseListener
{

	/**
	 * Among the single-name seven-argument forms, a literal null as the last argument can only
	 * match the Potvrda constructor below, not this boolean one.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi, boolean aAddIdColumn)
	{
	  super(aTxtSifra, aTabela, aSifra, aNaziv, aAppl, aPozovi, aAddIdColumn);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi)
	{
	  super(aTxtSifra, aTabela, aSifra, aNaziv, aAppl, aPozovi);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi, Potvrda potvrda)
	{
	  super(aTxtSifra, aTabela, aSifra, aNaziv, aAppl, aPozovi, potvrda);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi, Potvrda potvrda, boolean aNeIdeRegistar)
	{
	  super(aTxtSifra, aTabela, aSifra, aNaziv, aAppl, aPozovi, potvrda, aNeIdeRegistar);
	}

	/**
	 * This is the only form taking aServer, which sits between the code field and the table name.
	 * Everything else matches the array form below.
	 */
	public BrowseListener(JTextField aTxtSifra, String aServer, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi)
	{
	  super(aTxtSifra, aServer, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi)
	{
	  super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, boolean aIdeRegistar)
	{
	  super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, aIdeRegistar);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, boolean aIdeRegistar, boolean aAddIdColumn)
	{
	  super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, aIdeRegistar, aAddIdColumn);
	}

	/**
	 * A bare null as the last argument won't compile here, because it fits both this String form
	 * and the Potvrda form that follows. Casting it to String or to Potvrda picks one.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, String aGroupOrderBy)
	{
	  super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, aGroupOrderBy);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda)
	{
	  super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda potvrda)
	{
	  super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aAppl, aPozovi, potvrda);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda potvrda, boolean aAddIdColumn)
	{
	  super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aAppl, aPozovi, potvrda, aAddIdColumn);
	}

	/**
	 * Differs from the aOrderBy form further down only by the trailing int aKey, which is
	 * forwarded as given.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda, String aOrderBy, int aKey)
	{
	  super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aOrderBy, aKey);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda, boolean aIdeRegistar)
	{
	  super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aIdeRegistar);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda, boolean aIdeRegistar, boolean aAddIdColumn)
	{
	  super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aIdeRegistar, aAddIdColumn);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda, String aOrderBy)
	{
	  super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aOrderBy);
	}

	/**
	 * Turns the single name into a one-element array, using "NAZIV" when aNaziv is null: null
	 * gives {"NAZIV"}, and "IME" gives {"IME"}. aUpitnici is passed as null. The call lands on the
	 * same superclass constructor as the nine-argument array form above.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi, boolean aIdeRegistar, boolean aAddIdColumn)
	{
	  super(aTxtSifra, aTabela, aSifra, new String[] {aNaziv == null?"NAZIV":aNaziv}, null, aAppl, aPozovi, aIdeRegistar, aAddIdColumn);
	}

	/**
	 * Builds the framework listener itself, not this subclass, and registers it as a key listener
	 * on aTxtSifra, so key events in that field reach it. Calling povezi twice on one field
	 * registers two listeners. A null aTxtSifra throws NullPointerException before anything is
	 * attached.
	 */
	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, boolean aIdeRegistar, boolean aAddIdColumn)
	{
	  aTxtSifra.addKeyListener(new com.pellevex.basetools.browse.BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, aIdeRegistar, aAddIdColumn));
	  // The colour is set only after the listener has been added, so a field turns cyan only when
	  // povezi got that far.
	  aTxtSifra.setBackground(Color.CYAN);
	}
}
