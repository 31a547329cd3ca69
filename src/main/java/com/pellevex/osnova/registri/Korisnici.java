/*
 * Lists users from the korisnik table in a registry window and lets the user edit, lock, unlock or
 * delete them. onShow reads the users and turns each row into a six-column model with a picture,
 * an HTML name cell, a rights label and two row buttons. configureTable then installs that model
 * on tblSpisak with the JAVNA key column hidden. Selecting a row stores its JAVNA in the javna
 * field, which actionPerformed later uses for whichever row button fired before calling onShow
 * again to rebuild the list. A report name of "novi" in the three-argument printPressed opens the
 * rights form with key 0.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Forma - Korisnici
 *
 *
 */
public class Korisnici extends RegistarFrame  implements ActionListener{

  private static final long serialVersionUID = -4255821557716224068L;

  /**
   * Model shown in the table; onShow replaces it with a freshly built six-column model on every
   * refresh, and configureTable installs that new instance on tblSpisak.
   */
  CursorTableModel pom_kartica = new CursorTableModel();
  /**
   * JAVNA key of the row last passed to onItemSelect; it stays 0 until a row is selected, and
   * actionPerformed acts on whatever it holds.
   */
  private int javna=0;

  public Korisnici(Application aApp) {
    super(aApp, 690, 375, false);
    setTitle("Administracija korisnika");
    
    pom_kartica = new CursorTableModel();
    // Gives the table an empty model until onShow builds the real one.
    getTable(false).setModel(pom_kartica);
    this.pack();
    
    SystemOut.println("pnlButtons-" + pnlButtons.getComponentCount());
    // Keeps only the last inherited button: with four components, broj is 3, index 0 is removed
    // three times and the fourth button remains.
    int broj = (pnlButtons.getComponentCount() - 1);
    for (int i = 0; i < broj; i++) {
      pnlButtons.remove(0);
    }
    SystemOut.println("pnlButtons-" + pnlButtons.getComponentCount());
    
    pnlButtons.setLayout(new FlowLayout(FlowLayout.CENTER,1,1));
    // Inserts the new-user button at index 0, ahead of the kept button; its normal and hover icons
    // come from a folder chosen through the BOJA_POZADINE option.
    pnlButtons.add(createButton(new IconDoAction(this, "", "novi", "osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_korisnici_novi.png", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_korisnici_novi_over.png") )), 0);
    pnlButtons.getComponent(0).setFocusable(false);

  }

  protected void initComponents() {

  }

  public void onShow() {

   // Users with OVLASCENJE 99 are never listed; the rest come sorted by NAZIV.
   String sql = "select JAVNA, SLIKA, NAZIV, IME, OVLASCENJE, OVLASCENJ1, ZABRANA  from korisnik " +
        " where OVLASCENJE != 99 order by NAZIV";

    
    CursorTableModel ctm = com.pellevex.basetools.db.DataCollector.vratiKursorZa(
        sql, null);
    
    // These names must match the ones configureTable passes to SwingUtil.setColumn and the JAVNA
    // name onItemSelect reads back.
    Vector kolone=new Vector();
    kolone.add("JAVNA");
    kolone.add("SLIKA");
    kolone.add("NAZIV");
    kolone.add("OVLASCENJE");
    kolone.add("I");
    kolone.add("B");
    pom_kartica = new CursorTableModel(kolone);

    ImageIcon slikaAdmin     = ImageCache.getIcon("osnova/admin1.gif" );
    ImageIcon slikaUser     = ImageCache.getIcon("osnova/user1.gif" );

    for (int i = 0; i < ctm.getRowCount(); i++)
    { 
    	JButton 	btnIzmjena;
    	JButton 	btnBrisanje;
    	
      java.util.Vector red = new java.util.Vector();
      int ovlascenje = 0;
      ovlascenje = ctm.getIntAtCol(i, "OVLASCENJE");
      // Local copy used only for provjeraKorisnika; it shadows the javna field, which this loop
      // never changes.
      int javna = ctm.getIntAtCol(i, "JAVNA");
      //javna
      red.add(new Integer(ctm.getIntAtCol(i,"JAVNA")));
      // A stored SLIKA is decoded from its bytes and scaled to 48x48; without one, rights level 4
      // gets the admin icon and every other level the user icon.
      red.add(ctm.getValueAt(i,"SLIKA") != null? 
    		  						new ImageIcon(new ImageIcon((byte[])ctm.getValueAt(i,"SLIKA")).getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH)) : 
    		  						ovlascenje != 4 ? slikaUser:slikaAdmin );
      
      // Two-line cell: NAZIV in bold blue, IME below it.
      red.add("<html><span style='color: #2592f9; font-weight: bold;'>"
      								+ ctm.getStringAtCol(i, "NAZIV") + "</span>"
      								+ "<br>" + ctm.getStringAtCol(i,"IME") + "</html>");
      
      // Codes 1, 2 and 3 have their own labels, with 3 split by OVLASCENJ1 (1 gives the variant
      // with reports); any other code, 4 included, shows as Administrator.
      red.add(ovlascenje == 1 ? "Administrator korisnik" : 
    	  	ovlascenje	== 2 ? "Samo izvještaji" :
    	  		ovlascenje  == 3 ? (ctm.getIntAtCol(i,"OVLASCENJ1") == 1 ? "Kasa sa izvještajima" : "Kasa") : "Administrator");
     
      btnIzmjena = createButton(Nazivi.izmjena(false),  ImageCache.getIcon("osnova/edit.gif") , true );
      // Unlock is the default second button and is kept only when ZABRANA is not Boolean false.
      btnBrisanje = createButton("otključaj", ImageCache.getIcon("osnova/lock.gif" ),  true ); 
   
      SystemOut.println("btnPane--ZABRANA----=" + ctm.getValueAt(i,"ZABRANA"));
      SystemOut.println("btnPane--ZABRANA--equals(false)--=" + ctm.getValueAt(i,"ZABRANA").equals(new Boolean(false)));
      
     	// For a user whose ZABRANA equals Boolean false, the second button becomes delete when
     	// provjeraKorisnika returns false and lock otherwise.
     	if (ctm.getValueAt(i,"ZABRANA").equals(new Boolean(false)))
	     	{
	     		if (provjeraKorisnika(javna) == false) 
	     		{
	     			btnBrisanje = createButton("briši",  ImageCache.getIcon("osnova/delete.gif") ,  true );
	     		}
	     		else
	     		{
	     			btnBrisanje = createButton("zaključaj", ImageCache.getIcon("osnova/unlock.gif" ),  true ); 
	     		}
	     	}
     	
      red.add(btnIzmjena);
      red.add(btnBrisanje);

		  // In the B_SISTEM setup, when the current login's kor_ovlascenje1 is not 1, rows with
		  // OVLASCENJ1 equal to 1 are left out of the model.
		  if (Opcija.opis(Opcija.OPCIJA_BOLNICA).equalsIgnoreCase("B_SISTEM") 
		  		&& Procedure.kor_ovlascenje1 != 1 
		  		&& ctm.getIntAtCol(i,"OVLASCENJ1") == 1)	
		  {
		  	//U B_SISTEM-u korisnik bez OVLASCENJ1 == 1 ne vidi korisnike s OVLASCENJ1 == 1
		  }
		  else 
		  {
		    pom_kartica.addRow(red);
		  }
    }
    

    // Must run after pom_kartica is rebuilt, since configureTable installs that instance on the
    // table.
    configureTable();

    super.onShow();

  }

  /**
   * Decides between the delete and lock buttons for one user by running provjera over tables
   * chosen by the current application name, passing the user's JAVNA each time.
   */
  boolean provjeraKorisnika(int aJavna)
  {
  	//Provjera korisnika
  	boolean korisnikBioAktivan = true;
  	
    // Which tables are checked depends on Opcije.aplikacija; for any name not listed here the
    // result stays true.
    if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") 
    		|| Opcije.aplikacija.equalsIgnoreCase("FIK")  
    		|| Opcije.aplikacija.equalsIgnoreCase("KUFKIF") 
    		|| Opcije.aplikacija.equalsIgnoreCase("VODA") 
    		|| Opcije.aplikacija.equalsIgnoreCase("FAKT") 
    		|| Opcije.aplikacija.equalsIgnoreCase("BLAGAJNA") 
    		|| Opcije.aplikacija.equalsIgnoreCase("DOKUMENTI") 
    		|| Opcije.aplikacija.equalsIgnoreCase("PROMET") ) 
    { 
      // The result turns false only when every provjera call below returns false for this JAVNA;
      // one true call keeps it true.
      if (  provjera ("promets", "SIFKOR", aJavna ) == false
      		&& provjera ("predracs", "SIFKOR", aJavna ) == false
      		&& provjera ("prometb", "SIFKOR", aJavna ) == false
      		&& provjera ("nal", "SIFKOR", aJavna ) == false
      		&& provjera ("kuf", "SIFKOR", aJavna ) == false
      		&& provjera ("kif", "SIFKOR", aJavna ) == false
      		&& provjera ("dokumenti", "SIFKOR" , aJavna) == false
          && provjera ("nomen", "SIFKOR", aJavna ) == false  ) 
      {
    	  korisnikBioAktivan = false;
      }
    }
    else if (Opcije.aplikacija.equalsIgnoreCase("LD")
        	|| Opcije.aplikacija.equalsIgnoreCase("KADROVI"))
    {
    
      if (  provjera ("mesec", "SIFKOR", aJavna )   == false 
          && provjera ("radnici", "SIFKOR", aJavna )  == false
          && provjera ("obracun", "SIFKOR", aJavna )  == false
          && provjera ("radobus", "SIFKOR", aJavna )  == false  
          && provjera ("radkred", "SIFKOR",  aJavna)  == false ) 
      {
    	  korisnikBioAktivan = false;
      }
    }
    else if (Opcije.aplikacija.equalsIgnoreCase("OS"))  
    {
      if (provjera ("osnovna", "SIFKOR", aJavna ) == false) 
      {
    	  korisnikBioAktivan = false;
      }
    }
    else if (Opcije.aplikacija.equalsIgnoreCase("POSAO"))  
    {
      // POSAO checks the SIFKOR_U column instead of SIFKOR.
      if (  provjera ("arhiva", "SIFKOR_U", aJavna) == false) 
      {
    	  korisnikBioAktivan = false;
      }
    }

    return korisnikBioAktivan;
  }
  
  @Override
  protected void configureTable() {

    // Styling and column sizing run only once the model has columns.
    if (pom_kartica.getColumnCount() != 0) {
      
      tblSpisak.setShowVerticalLines(false);
      tblSpisak.setGridColor(Color.LIGHT_GRAY);
      // Row height 60 leaves room for the 48-pixel pictures and the two-line name cell.
      tblSpisak.setRowHeight(60);
      tblSpisak.setBackground(Color.white);
      tblSpisak.setForeground(Color.black);
      tblSpisak.setSelectionBackground(new Color(33,90, 191));
      
      if (tblSpisak.getDefaultRenderer(String.class) != null) {
        tblSpisak.setDefaultRenderer(String.class, null);
      }

      tblSpisak.setModel(pom_kartica);
      // Zero sizes keep the JAVNA key column out of sight while it stays in the model for
      // onItemSelect.
      SwingUtil.setColumn(tblSpisak, "JAVNA", 0,0,0); 
      SwingUtil.setColumn(tblSpisak, "SLIKA", 80,120,150); 
      SwingUtil.setColumn(tblSpisak, "NAZIV", 220,450,490); 
      SwingUtil.setColumn(tblSpisak, "OVLASCENJE", 200,370,390); 
      SwingUtil.setColumn(tblSpisak, "I", 16,18,20); 
      SwingUtil.setColumn(tblSpisak, "B", 16,18,20); 
    }

    super.configureTable();
  }

  protected void layoutComponents(Container aContainer) {
  }

  public void saEkrana() {
  }

  public void naEkran() {
  }

  public void deletePressed(Component aControl) {

    // Proceeds only when slogPronadjen is true after citanje, then asks for confirmation before
    // the inherited delete runs.
    this.citanje();
    if (slogPronadjen == false) {
      return;
    }

    boolean potvrda = com.pellevex.util.SwingUtil.brisanjePotvrdjeno(this,
        "Korisnik \"");

    if (potvrda == false) {
      return;
    }

    super.deletePressed(aControl);
  }

  public void printPressed(Component aControl) {
	    Map<String, Object> paramsMap = new HashMap<String, Object>();
	    
	    // Sets up a print dialog for the DefinisanjeOvlascenja report; a cancelled dialog ends the
	    // method.
	    StampaDialog sd = new StampaDialog(application.getMainFrame(),
	        "DefinisanjeOvlascenja", this.getTitle());
	    paramsMap.put("naziv_preduzeca",        Procedure.naziv_preduzeca);

	    if (sd.execute() == false)
    	{
        return;
    	}
	    
	    paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
  }

  /**
   * upis always reports success, while brisanje and citanje always report failure, without
   * touching any data.
   */
  public boolean upis() {
    boolean result = true;
    return result;
  }

  public boolean brisanje() {
    boolean result = false;
    return result;
  }

  public boolean citanje() {
    boolean result = false;
    return result;
  }

  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
  	// Records the selected row's key so the row-button actions know which user to change.
  	javna = pom_kartica.getIntAtCol(aRow,"JAVNA");
  	SystemOut.println("onItemSelect Col:" + aColumn + " row:" + aRow );
    SystemOut.println("onItemSelect--javna-----" + javna);
  }

@Override
public void actionPerformed(ActionEvent e) {
	SystemOut.println("actionPerformed----" + e.getActionCommand());
	SystemOut.println("actionPerformed--javna-----" + javna);
	// The command strings compared here are the labels onShow passes to createButton, with
	// Nazivi.izmjena(false) used on both sides.
	if (e.getActionCommand().equalsIgnoreCase(Nazivi.izmjena(false)) )
	{
		DefinisanjeOvlascenja form =new DefinisanjeOvlascenja(application, javna,this);
    application.showFrame(form);
	}
	else if (e.getActionCommand().equalsIgnoreCase("otključaj") )
	{
    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Otključati korisnika?");
	  if (potvrda)
	  {
	  	// Queues JAVNA as the condition and ZABRANA 0 as the value, then calls insertTab for
	  	// korisnik.
	  	this.dodajUslov("JAVNA", javna);
	  	this.dodajUpis("ZABRANA", new Integer (0));
	    insertTab("korisnik");
	  }
	  // The list is rebuilt whether or not the change was confirmed, so button labels follow the
	  // current ZABRANA.
	  onShow();
	}
	else if (e.getActionCommand().equalsIgnoreCase("zaključaj") )
	{
    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Zaključati korisnika?");
	  if (potvrda)
	  {
	  	this.dodajUslov("JAVNA", javna);
	  	this.dodajUpis("ZABRANA", new Integer (1));
	    insertTab("korisnik");
	  }
	  onShow();
	}
	else if (e.getActionCommand().equalsIgnoreCase("briši") )
	{
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Brisati korisnika?");
	  if (potvrda)
	  {
	  	this.dodajUslov("JAVNA", javna);
	    // Uses the same JAVNA condition, then calls deleteTab for korisnik.
	    this.deleteTab("korisnik");
	  }
	  onShow();
	}
}




@Override
public void printPressed(Component aControl, String aName, String aReport) 
{
	// "novi" is the command given to the toolbar IconDoAction; key 0 opens the rights form instead
	// of a selected row's JAVNA.
	if (aReport.equalsIgnoreCase("novi"))
	{
		DefinisanjeOvlascenja form =new DefinisanjeOvlascenja(application, 0, this);
    	application.showFrame(form);
	}
	
	// The inherited handling runs for every report name, "novi" included.
	super.printPressed(aControl,aName,aReport);
	
}

  

}
