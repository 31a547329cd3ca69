/*
 * Links a JTextField to a BrowseDialog lookup: releasing the trigger key in the field opens a
 * dialog over a table, and the chosen value is written back into the field. Each constructor
 * lowercases the table name, defaults the id column, colours the field cyan and stores query
 * options that performBrowse later forwards to BrowseDialog. The static povezi helpers build a
 * listener and register it on the field, while reactFor, odreagujZa and razvezi find registered
 * listeners again by scanning the field's key listener list. The trigger is the static key shared
 * by all instances unless a per-instance key was given, and every constructor except the one
 * taking an explicit key may switch that shared key to F4.
 */
package com.pellevex.basetools.browse;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * One instance serves one text field, but a field can hold several; reactFor and razvezi act on
 * the one registered last, odreagujZa on all of them.
 */
public class BrowseListener implements KeyListener
{

	/**
	 * The same field both triggers the browse and receives the selection; performBrowse reads its
	 * current text when appending.
	 */
	private JTextField txtId;
	/**
	 * tableName holds the normalised table text; serverName is set only by the constructor taking
	 * aServer, and a non-null value makes performBrowse use the BrowseDialog constructor that
	 * takes a server; idColumn falls back to "SIFRA" when null.
	 */
	@SuppressWarnings("unused")
	private String tableName, serverName, idColumn;
	/**
	 * The single-name constructors wrap their one name into a one-element array, using "NAZIV"
	 * when that name is null.
	 */
	private String[] searchColumns;
	/**
	 * Forwarded to BrowseDialog unchanged and stays null unless a constructor receives an array.
	 */
	private Object[] upitnici = null;
	private Application aApp;
	private String pozovi;
	/**
	 * performBrowse clears its odreaguj flag before writing the field; some constructors create a
	 * fresh Potvrda, others keep the caller's instance, so the caller sees the flag change on the
	 * object it holds.
	 */
	private Potvrda potvrdiIzbor;
	/**
	 * Null except in the constructors taking aGroupOrderBy or aOrderBy.
	 */
	private String orderBy = null;
	private boolean ideRegistarZa3 = false;
	/**
	 * When true, a selection is appended to existing field text after a comma instead of replacing
	 * it.
	 */
	private boolean addIdColumn = false;
	/** Key koji aktivira browse listu */
	public static int key = KeyEvent.VK_TAB;
	/** Key of this field alone, set only by the constructor that takes aKey; otherwise the shared key applies. */
	private int vlastitiKey = KeyEvent.VK_UNDEFINED;
	/**
	 * Set only by the two constructors taking aPomSelect; every other constructor leaves both
	 * null, and performBrowse forwards them to the dialog as they are.
	 */
	private String pomSelect = null, pomSelectColumn = null;

	/**
	 * Single-name form that forwards aAddIdColumn and fixes ideRegistarZa3 to false.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi, boolean aAddIdColumn)
	{
		this(aTxtSifra, aTabela, aSifra, new String[] {aNaziv == null?"NAZIV":aNaziv}, null, aAppl, aPozovi, false, aAddIdColumn);
	}
	
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi)
	{
		this(aTxtSifra, aTabela, aSifra, new String[] {aNaziv == null?"NAZIV":aNaziv}, null, aAppl, aPozovi);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi, Potvrda potvrda)
	{
		this(aTxtSifra, aTabela, aSifra, new String[] {aNaziv == null?"NAZIV":aNaziv}, null, aAppl, aPozovi, potvrda);
	}
	
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi, Potvrda potvrda, boolean aNeIdeRegistar)
	{
		this(aTxtSifra, aTabela, aSifra, new String[] {aNaziv == null?"NAZIV":aNaziv}, null, aAppl, aPozovi, potvrda);
	}

	/**
	 * The only constructor that stores a server name; apart from that it matches the
	 * seven-argument array constructor below.
	 */
	public BrowseListener(JTextField aTxtSifra, String aServer, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi)
	{
	  txtId = aTxtSifra;
	  // Worked case: "Artikli as A" lowercases to "artikli as a", " as " is found at index 7, and
	  // the result is "artikli AS A"; because the search runs after lowercasing, an input written
	  // with " AS " is matched as well.
	  tableName = aTabela.toLowerCase();
	  serverName = aServer;
	  // dio od " as " nadalje (alias) ostaje velikim slovima
	  if (tableName.contains(" as ")) tableName = tableName.substring(0, tableName.indexOf(" as ")) + tableName.substring(tableName.indexOf(" as ")).toUpperCase();
	  idColumn = aSifra == null ? "SIFRA" : aSifra;
	  aTxtSifra.setBackground(Color.CYAN);
	  searchColumns = aNazivi;
	  potvrdiIzbor = new Potvrda();
	  upitnici = aUpitnici;
	  aApp = aAppl;
	  pozovi = aPozovi;
	  orderBy = null;
	  // key is static, so this write changes the trigger for every BrowseListener, including ones
	  // built earlier; it happens only if the program-started flag and the TRIGEMA option are both
	  // on at construction time.
	  if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)) key=KeyEvent.VK_F4;
	} 

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi)
	{
	  txtId = aTxtSifra;
	  tableName = aTabela.toLowerCase();
	  // dio od " as " nadalje (alias) ostaje velikim slovima
	  if (tableName.contains(" as ")) tableName = tableName.substring(0, tableName.indexOf(" as ")) + tableName.substring(tableName.indexOf(" as ")).toUpperCase();
	  idColumn = aSifra == null ? "SIFRA" : aSifra;
	  aTxtSifra.setBackground(Color.CYAN);
	  searchColumns = aNazivi;
	  potvrdiIzbor = new Potvrda();
	  upitnici = aUpitnici;
	  aApp = aAppl;
	  pozovi = aPozovi;
	  orderBy = null;
	  if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)) key=KeyEvent.VK_F4;
	} 

	/**
	 * Same as the constructor above, plus ideRegistarZa3, which is passed on to BrowseDialog.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, boolean aIdeRegistar)
	{
	  txtId = aTxtSifra;
	  tableName = aTabela.toLowerCase();
	  // dio od " as " nadalje (alias) ostaje velikim slovima
	  if (tableName.contains(" as ")) tableName = tableName.substring(0, tableName.indexOf(" as ")) + tableName.substring(tableName.indexOf(" as ")).toUpperCase();
	  idColumn = aSifra == null ? "SIFRA" : aSifra;
	  aTxtSifra.setBackground(Color.CYAN);
	  searchColumns = aNazivi;
	  potvrdiIzbor = new Potvrda();
	  upitnici = aUpitnici;
	  aApp = aAppl;
	  pozovi = aPozovi;
	  orderBy = null;
	  ideRegistarZa3 = aIdeRegistar;
	  if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)) key=KeyEvent.VK_F4;
	} 

	/**
	 * Sets both ideRegistarZa3 and addIdColumn, and is the target of the single-name constructor
	 * that takes aAddIdColumn.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, boolean aIdeRegistar, boolean aAddIdColumn)
	{
	  txtId = aTxtSifra;
	  tableName = aTabela.toLowerCase();
	  // dio od " as " nadalje (alias) ostaje velikim slovima
	  if (tableName.contains(" as ")) tableName = tableName.substring(0, tableName.indexOf(" as ")) + tableName.substring(tableName.indexOf(" as ")).toUpperCase();
	  idColumn = aSifra == null ? "SIFRA" : aSifra;
	  aTxtSifra.setBackground(Color.CYAN);
	  searchColumns = aNazivi;
	  potvrdiIzbor = new Potvrda();
	  upitnici = aUpitnici;
	  aApp = aAppl;
	  pozovi = aPozovi;
	  addIdColumn = aAddIdColumn;
	  orderBy = null;
	  ideRegistarZa3 = aIdeRegistar;
	  if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)) key=KeyEvent.VK_F4;
	} 

	/**
	 * aGroupOrderBy is stored as orderBy and forwarded to the dialog unchanged.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, String aGroupOrderBy)
	{
	  txtId = aTxtSifra;
	  tableName = aTabela.toLowerCase();
	  // dio od " as " nadalje (alias) ostaje velikim slovima
	  if (tableName.contains(" as ")) tableName = tableName.substring(0, tableName.indexOf(" as ")) + tableName.substring(tableName.indexOf(" as ")).toUpperCase();
	  idColumn = aSifra == null ? "SIFRA" : aSifra;
	  aTxtSifra.setBackground(Color.CYAN);
	  searchColumns = aNazivi;
	  potvrdiIzbor = new Potvrda();
	  upitnici = aUpitnici;
	  aApp = aAppl;
	  pozovi = aPozovi;
	  orderBy = aGroupOrderBy;
	  if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)) key=KeyEvent.VK_F4;
	} 

	/**
	 * Keeps the caller's Potvrda rather than creating one, and is the target of the single-name
	 * constructors that take a Potvrda.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda)
	{
	  txtId = aTxtSifra;
	  tableName = aTabela.toLowerCase();
	  // dio od " as " nadalje (alias) ostaje velikim slovima
	  if (tableName.contains(" as ")) tableName = tableName.substring(0, tableName.indexOf(" as ")) + tableName.substring(tableName.indexOf(" as ")).toUpperCase();
	  idColumn = aSifra == null ? "SIFRA" : aSifra;
	  aTxtSifra.setBackground(Color.CYAN);
	  searchColumns = aNazivi;
	  potvrdiIzbor = potvrda;
	  upitnici = aUpitnici;
	  aApp = aAppl;
	  pozovi = aPozovi;
	  orderBy = null;
	  if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)) key=KeyEvent.VK_F4;
	} 

	/**
	 * Only constructor family that fills pomSelect and pomSelectColumn; the next one adds
	 * addIdColumn.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda potvrda)
	{
	  txtId = aTxtSifra;
	  tableName = aTabela.toLowerCase();
	  // dio od " as " nadalje (alias) ostaje velikim slovima
	  if (tableName.contains(" as ")) tableName = tableName.substring(0, tableName.indexOf(" as ")) + tableName.substring(tableName.indexOf(" as ")).toUpperCase();
	  idColumn = aSifra == null ? "SIFRA" : aSifra;
	  aTxtSifra.setBackground(Color.CYAN);
	  searchColumns = aNazivi;
	  potvrdiIzbor = potvrda;
	  upitnici = aUpitnici;
	  pomSelect = aPomSelect;
	  pomSelectColumn = aPomSelectColumn;
	  aApp = aAppl;
	  pozovi = aPozovi;
	  orderBy = null;
	  if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)) key=KeyEvent.VK_F4;
	} 

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda potvrda, boolean aAddIdColumn)
	{
	  txtId = aTxtSifra;
	  tableName = aTabela.toLowerCase();
	  // dio od " as " nadalje (alias) ostaje velikim slovima
	  if (tableName.contains(" as ")) tableName = tableName.substring(0, tableName.indexOf(" as ")) + tableName.substring(tableName.indexOf(" as ")).toUpperCase();
	  idColumn = aSifra == null ? "SIFRA" : aSifra;
	  aTxtSifra.setBackground(Color.CYAN);
	  searchColumns = aNazivi;
	  potvrdiIzbor = potvrda;
	  upitnici = aUpitnici;
	  pomSelect = aPomSelect;
	  pomSelectColumn = aPomSelectColumn;
	  addIdColumn = aAddIdColumn;
	  aApp = aAppl;
	  pozovi = aPozovi;
	  orderBy = null;
	  if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)) key=KeyEvent.VK_F4;
	} 

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda, String aOrderBy, int aKey)
	{
	  txtId = aTxtSifra;
	  tableName = aTabela.toLowerCase();
	  // dio od " as " nadalje (alias) ostaje velikim slovima
	  if (tableName.contains(" as ")) tableName = tableName.substring(0, tableName.indexOf(" as ")) + tableName.substring(tableName.indexOf(" as ")).toUpperCase();
	  idColumn = aSifra == null ? "SIFRA" : aSifra;
	  aTxtSifra.setBackground(Color.CYAN);
	  searchColumns = aNazivi;
	  potvrdiIzbor = potvrda;
	  upitnici = aUpitnici;
	  aApp = aAppl;
	  pozovi = aPozovi;
	  orderBy = aOrderBy;
	  // This constructor keeps the caller's key for this field only and skips the TRIGEMA check, so
	  // here the explicit key is used even when that option is on.
	  vlastitiKey = aKey;
	} 

	/**
	 * Caller's Potvrda plus ideRegistarZa3; orderBy stays null.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda, boolean aIdeRegistar)
	{
	  txtId = aTxtSifra;
	  tableName = aTabela.toLowerCase();
	  // dio od " as " nadalje (alias) ostaje velikim slovima
	  if (tableName.contains(" as ")) tableName = tableName.substring(0, tableName.indexOf(" as ")) + tableName.substring(tableName.indexOf(" as ")).toUpperCase();
	  idColumn = aSifra == null ? "SIFRA" : aSifra;
	  aTxtSifra.setBackground(Color.CYAN);
	  searchColumns = aNazivi;
	  potvrdiIzbor = potvrda;
	  upitnici = aUpitnici;
	  aApp = aAppl;
	  pozovi = aPozovi;
	  orderBy = null;
	  ideRegistarZa3 = aIdeRegistar;
	  if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)) key=KeyEvent.VK_F4;
	} 

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda, boolean aIdeRegistar, boolean aAddIdColumn)
	{
	  txtId = aTxtSifra;
	  tableName = aTabela.toLowerCase();
	  // dio od " as " nadalje (alias) ostaje velikim slovima
	  if (tableName.contains(" as ")) tableName = tableName.substring(0, tableName.indexOf(" as ")) + tableName.substring(tableName.indexOf(" as ")).toUpperCase();
	  idColumn = aSifra == null ? "SIFRA" : aSifra;
	  aTxtSifra.setBackground(Color.CYAN);
	  searchColumns = aNazivi;
	  potvrdiIzbor = potvrda;
	  upitnici = aUpitnici;
	  aApp = aAppl;
	  pozovi = aPozovi;
	  orderBy = null;
	  ideRegistarZa3 = aIdeRegistar;
	  addIdColumn = aAddIdColumn;
	  if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)) key=KeyEvent.VK_F4;
	} 

	/**
	 * Caller's Potvrda and order, with the shared key still subject to the TRIGEMA switch.
	 */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda, String aOrderBy)
	{
	  txtId = aTxtSifra;
	  tableName = aTabela.toLowerCase();
	  // dio od " as " nadalje (alias) ostaje velikim slovima
	  if (tableName.contains(" as ")) tableName = tableName.substring(0, tableName.indexOf(" as ")) + tableName.substring(tableName.indexOf(" as ")).toUpperCase();
	  idColumn = aSifra == null ? "SIFRA" : aSifra;
	  aTxtSifra.setBackground(Color.CYAN);
	  searchColumns = aNazivi;
	  potvrdiIzbor = potvrda;
	  upitnici = aUpitnici;
	  aApp = aAppl;
	  pozovi = aPozovi;
	  orderBy = aOrderBy;
	  if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)) key=KeyEvent.VK_F4;
	} 

	/**
	 * Acts on release, so the browse opens once the key comes up; the per-instance key wins
	 * whenever it is not VK_UNDEFINED, otherwise the shared key is compared.
	 */
	public void keyReleased(KeyEvent aEvent)
	{
	  // The Alt test compares the whole modifier mask, so only Alt held alone blocks the browse;
	  // for example Alt+Shift+Tab gives a different mask and still opens the dialog.
	  if (aEvent.getKeyCode() == (vlastitiKey != KeyEvent.VK_UNDEFINED ? vlastitiKey : key) && aEvent.getModifiersEx() != InputEvent.ALT_DOWN_MASK)
	  {
	    performBrowse();
	    aEvent.consume();
	  }
	}

	/**
	 * Press and typed events are ignored; all handling lives in keyReleased.
	 */
	public void keyPressed(KeyEvent aEvent)
	{
	}

	public void keyTyped(KeyEvent aEvent)
	{
	}

	/**
	 * Builds a new dialog on each call from the stored fields, so changes to the field's listeners
	 * or the shared key take effect without rebuilding anything here.
	 */
	@SuppressWarnings("unused")
	public void performBrowse()
	{
	  String selection = null;
	  BrowseDialog bd = serverName != null ? new BrowseDialog(txtId, tableName, idColumn, searchColumns, upitnici, pomSelect, pomSelectColumn, aApp, pozovi, orderBy, ideRegistarZa3, addIdColumn, serverName) :
	    new BrowseDialog(txtId, tableName, idColumn, searchColumns, upitnici, pomSelect, pomSelectColumn, aApp, pozovi, orderBy, ideRegistarZa3, addIdColumn);
	  // If execute returns false or the selection is null, the field and the Potvrda flag are left
	  // as they were.
	  if (bd.execute())
	  {
	    selection = bd.vratiIzbor();
	    if (selection != null)
	    {
	      // The flag is cleared before setText, so whatever observes this Potvrda already sees
	      // false when the text changes.
	      potvrdiIzbor.odreaguj = false;
	      // ako je addIdColumn, izbor se dopisuje postojecem tekstu, razdvojen zarezom
	      txtId.setText((addIdColumn && (txtId.getText().length() > 0)? txtId.getText() + (selection.length() > 0? "," : "") : "") + selection);
	      SwingUtil.setFocusTo(txtId, true);
	    }
	  }
	}

	/**
	 * Opens the browse for the most recently added BrowseListener only; the exact class check
	 * skips subclasses, and a field with none does nothing.
	 */
	public static void reactFor(JTextField aControl)
	{
	  KeyListener[] list = aControl.getKeyListeners();
	  for (int i = list.length-1; i >= 0; i--)
	    if (BrowseListener.class.equals(list[i].getClass()))
	    {
	      ((BrowseListener)list[i]).performBrowse();
	      break;
	    }
	}

	/**
	 * The constructor already colours the field cyan, so setBackground here repeats it.
	 */
	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi, Potvrda potvrda)
	{
	  aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNaziv, aAppl, aPozovi, potvrda)); 
	  aTxtSifra.setBackground(Color.CYAN);
	}

	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, String aOrderBy)
	{
	  aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi)); 
	  aTxtSifra.setBackground(Color.CYAN);
	}

	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda)
	{
	  aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda)); 
	  aTxtSifra.setBackground(Color.CYAN);
	}

	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda potvrda)
	{
	  aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aAppl, aPozovi, potvrda)); 
	  aTxtSifra.setBackground(Color.CYAN);
	}

	/**
	 * The only helper that gives a field its own trigger key, which then stays fixed even when
	 * TRIGEMA switches the shared key.
	 */
	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda, String aOrderBy, int aKey)
	{
	  aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aOrderBy, aKey)); 
	  aTxtSifra.setBackground(Color.CYAN);
	}

	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda potvrda, String aOrder)
	{
	  aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, potvrda, aOrder)); 
	  aTxtSifra.setBackground(Color.CYAN);
	}

	public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl, String aPozovi)
	{
	  aTxtSifra.addKeyListener(new BrowseListener(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi)); 
	  aTxtSifra.setBackground(Color.CYAN);
	}

	/**
	 * Removes only the last registered BrowseListener; a field with several needs one call for
	 * each, and one with none is left unchanged.
	 */
	public static void razvezi(JTextField aControl)
	{
		KeyListener[] list = aControl.getKeyListeners();
		for (int i = list.length-1; i >= 0; i--)
		  if (BrowseListener.class.equals(list[i].getClass()))
		  {
		    aControl.removeKeyListener(list[i]);
		    break;
		  }
	}

	/**
	 * Unlike reactFor there is no break, so each BrowseListener on the field opens its dialog in
	 * turn, newest first.
	 */
	public static void odreagujZa(JTextField aControl)
	{
	  KeyListener[] list = aControl.getKeyListeners();
	  for (int i = list.length-1; i >= 0; i--)
	    if (BrowseListener.class.equals(list[i].getClass()))
	      ((BrowseListener)list[i]).performBrowse();
	}
}
