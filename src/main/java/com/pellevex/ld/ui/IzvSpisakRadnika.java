/*
 * Shows a payroll list screen: the user enters a year, a month, optionally a run number and filter
 * codes, picks a list from a column of buttons, and gets rows in a table, column totals and a
 * prepared report. printPressed first calls unosIspravanDo, which copies the text fields into int
 * fields through saEkrana, checks them in screen order and resolves each entered code to a
 * database id that later becomes a bound SQL parameter. printPressed then builds SQL expressions
 * from the button label, loads the result into pom_kartica, which configureTable, the totals and
 * the report all share, and remembers the year, month and run of the loaded list. The prenos
 * action reuses that loaded list to write one fixed-width payment file per payment method, and
 * zatvoriFajl writes each file's closing record.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectFirstStringDocument;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import com.pellevex.util.NumberUtil;
import java.awt.Component;
import java.util.ArrayList;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.util.Util;
import java.io.File;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import com.pellevex.basetools.actions.StampacAction;

/**
 * A report frame built on IzvjestajMrezaFrame: it overrides initComponents and configureTable,
 * fills the east, west, center and saldo areas, and overrides printPressed to load data before
 * handing over to the superclass. Most state lives in instance fields that one method writes and
 * another reads, so the order validate, load, configure, print matters.
 */
public class IzvSpisakRadnika extends IzvjestajMrezaFrame
{
  /**
   * Builds the frame, attaches an empty table model and pre-fills the year; txtGodina and
   * tblSpisak are dereferenced here, so they must exist once the superclass constructor returns.
   */
  public IzvSpisakRadnika(Application aApp)
  {
		// Width is fixed at 400; the height is 275 in the S edition, otherwise 95 plus 90 scaled
		// by Procedure.fw, so fw 1.0 gives 185 and fw 1.5 gives 230.
		super(aApp, 400, Opcije.verzija.equalsIgnoreCase("S") ? 275 : 95+ (int)(90.0*Procedure.fw), true);
		
		setTitle("Spisak Radnika");
		// Starts with an empty model; configureTable sees zero columns and only delegates to the
		// superclass, so the first layout does not try to size columns that do not exist yet.
		pom_kartica= new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
					
		// Defaults the year to Procedure.godina_preduzeca, so usually only the month needs typing.
		txtGodina.setText(""+Procedure.godina_preduzeca);
		
		// The help line asks for the year, which matches the first check in unosIspravanDo that
		// blocks every later field until the year has four characters.
		txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite "+Nazivi.izvještaj(false)+". Obavezan unos godine!");
		
		// Sizes the window to the preferred sizes of the components placed so far.
		pack();
  }
  	/**
  	 * Raw codes copied from the text fields by saEkrana; 0 stands for empty or unparsable input
  	 * and, for the filter codes, for no filter. Explicit initializers like these run after the
  	 * superclass constructor returns, so they overwrite anything that constructor may have stored
  	 * in these fields.
  	 */
  	private int godina=0;
  	private int mesec=0;
  	private int rbob=0;
  	private int isplata=0;
  	private int opstina=0;
  	private int org=0;
  	private int rj=0;
  	private int radnik=0;
  	/**
  	 * Payment date DATISP of the month row found by unosIspravanDo, null when no row matched; it
  	 * feeds the report parameter datum and the dates written into several bank files.
  	 */
  	private Date datum=null;
  	/**
  	 * Sort choice for the list query: by worker code, or by surname, name and code, in both cases
  	 * after the payment method code I.SIFRA.
  	 */
  	private JRadioButton radioSifra;
  	private JRadioButton radioPrezime;
  	/**
  	 * Database ids resolved from the codes above inside unosIspravanDo; each stays 0 when its code
  	 * is 0 or not found, and a 0 id leaves both its WHERE clause and its bound parameter out of
  	 * the queries.
  	 */
  	private int isplataid=0;
  	private int orgid=0;
  	private int rjid=0;
  	private int radnikid=0;
  	/**
  	 * True only when the JMBG field reads DA, ignoring case; it switches the two plain list labels
  	 * to the IzvISpisak1JMBG report key.
  	 */
  	private boolean jmbgDa=false;
  	private JTextField txtGodina;
  	private JTextField txtMesec;
  	private JTextField txtRbob;
  	private JTextField txtIsplata;
  	private JTextField txtOpstina;
  	private JTextField txtOrg;
  	private JTextField txtRj;
  	private JTextField txtRadnik;
  	/**
  	 * Read-only name fields beside the code fields; unosIspravanDo treats an empty name next to a
  	 * non-zero code as a code that does not exist.
  	 */
  	private JTextField txtMesec_naziv;
  	private JTextField txtIsplata_naziv;
  	private JTextField txtOpstina_naziv;
  	private JTextField txtOrg_naziv;
  	private JTextField txtRj_naziv;
  	private JTextField txtJmbg;
  	private JTextField txtRadnik_naziv;
  	/**
  	 * Button label of the last Trezor or list load; configureTable uses it to choose and title
  	 * columns, and the bank export uses it to choose between the PREVOZ and IZNOS_PLATE amounts
  	 * and the Prevoz or Zarada folders.
  	 */
  	private String name="";
    /**
     * Year, month and rbob of the list last loaded for the export.
     */
  	private int spisakGodina=0;
  	private int spisakMesec=0;
  	private int spisakRbob=0;
  	/**
  	 * PLATA_PRIJE_OPOREZIVANJA flag of the validated month, true when no month row is found; it
  	 * decides which of btnMinuliPorez and btnVraceniPorez is visible.
  	 */
  	private boolean mesec_plata_prije_oporezivanja=true;
	/**
	 * Total fields for IZNOS_PLATE, PREVOZ, UKUPAN_IZNOS and POREZ; the list path fills all four
	 * after a load, and printPressed shows only those that fit the chosen label.
	 */
	private JTextField txtSumUkupno;
	private JTextField txtSumIznosPlate;
	private JTextField txtSumPrevoz;
	private JTextField txtSumPorez;
	/**
	 * Two copies of the Ukupno label with different widths, so the text sits before whichever
	 * group of totals is visible; printPressed shows one and hides the other.
	 */
	JLabel lblUkupno1;
	JLabel lblUkupno3;
	/**
	 * Both buttons stay null when Opcije.bruto is set, so any code touching them must check that
	 * flag first.
	 */
	JButton btnVraceniPorez;
	JButton btnMinuliPorez;
	/**
	 * Button column built in layoutComponentsEast; unosIspravanDo removes and inserts buttons in
	 * it at run time.
	 */
	JPanel panelDugmadi;
	/**
	 * Department code, id and fields are only meaningful when Dodatak.vodovod_bijeljina() or
	 * Dodatak.piramida() is true; otherwise the text fields stay null, so every use of them sits
	 * behind the same two checks.
	 */
	private int odjeljenje=0;
	private int odjeljenjeid=0;
	private JTextField txtOdje_naziv;
	private JTextField txtOdjeljenje;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates every input and total field before the layout methods place them. Each numeric code
	 * field gets a NumberDocument length limit and a ProveraUnosaListener on focus; lookup fields
	 * also get a NazivPoKljucuListener, which is given the code field, its name field, a table, a
	 * key column, a name column and, for most, a company filter, plus a KeyListeners browse
	 * listener.
	 */
	@Override
	protected void initComponents()
	
	{
		// NumberDocument(4) here matches the four-character length check that unosIspravanDo
		// applies to the year.
		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));
		
		txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		// Month allows two digits; the 1 to 12 range is only enforced later in unosIspravanDo.
		txtMesec.setDocument(new NumberDocument(2));
		
		txtRbob = SwingUtil.createSelectAllTextField(30, true, 4);
		txtRbob.addFocusListener(new ProveraUnosaListener(this));
		// The run number field is placed on screen only in the S edition, but saEkrana reads it in
		// every edition, where it stays empty and parses to 0.
		txtRbob.setDocument(new NumberDocument(2));

		// The month name field is narrower in the S edition because the Rbob label and field share
		// its row.
		txtMesec_naziv = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S") ? 145 : 222);
		
		txtIsplata = SwingUtil.createSelectAllTextField(60, true, 4);
		txtIsplata.addFocusListener(new ProveraUnosaListener(this));
		txtIsplata.setDocument(new NumberDocument(3));
	

		txtIsplata_naziv= SwingUtil.createReadOnlyTextField(334);		
		// Payment method names are looked up with an extra SIFRAP filter on
		// Procedure.sifra_preduzeca, and unosIspravanDo resolves isplataid with the same company
		// value, so the name and the id agree.
		txtIsplata.addFocusListener(new NazivPoKljucuListener(txtIsplata, txtIsplata_naziv,"ISPLATA","SIFRA","NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
		txtIsplata.addKeyListener(KeyListeners.browseIsplata(txtIsplata, application));

		txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtOpstina.addFocusListener(new ProveraUnosaListener(this));
		txtOpstina.setDocument(new NumberDocument(3));

		txtOpstina_naziv= SwingUtil.createReadOnlyTextField(334);		
		// The municipality lookup has no company filter, unlike the other lookups here.
		txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstina_naziv, "OPSTINA", "SIFRA", "NAZIV"));
		txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, application));

		txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
		txtOrg.setDocument(new NumberDocument(3));

		txtOrg_naziv= SwingUtil.createReadOnlyTextField(334);		

		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		// Org names resolve per company; once validated, orgid also narrows the Rj browse and,
		// under OPCIJA_BOLNICA, the Rj name lookup.
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

		txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRj.setDocument(new NumberDocument(3));

		txtRj_naziv= SwingUtil.createReadOnlyTextField(334);		
		
	
		
		txtRj.addFocusListener(new ProveraUnosaListener(this));
		// This company-wide Rj name binding is replaced at run time in unosIspravanDo when
		// OPCIJA_BOLNICA is on, so a unit code then resolves only under the chosen org.
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
		txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
		
		// Department fields are created only in the two Dodatak variants that also show the
		// department row and apply the department filter.
		if (Dodatak.vodovod_bijeljina()||Dodatak.piramida())
		{
		txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
		txtOdjeljenje.setDocument(new NumberDocument(3));

		txtOdje_naziv= SwingUtil.createReadOnlyTextField(334);		
		
		txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
		txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv, "ODJELJENJE", "SIFRA", "NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
		txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
		}
		
		txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		// Worker codes take up to six digits; there is no name listener here, and the worker name
		// is written by unosIspravanDo after it reads the radnici row.
		txtRadnik.setDocument(new NumberDocument(6));

		txtRadnik_naziv= SwingUtil.createReadOnlyTextField(334);		

		
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));

		
		txtJmbg = SwingUtil.createSelectAllTextField(30, true);
		// SelectFirstStringDocument is given the choices DA and NE; saEkrana compares the trimmed
		// text with DA ignoring case, so anything else counts as no.
		txtJmbg.setDocument(new SelectFirstStringDocument(new String[] {"DA", "NE"}, true));
		txtJmbg.addFocusListener(new ProveraUnosaListener(this));

		// Sorting by code is preselected; the choice is read only when a list query is built.
		radioSifra=SwingUtil.createJRadioButton("Po šifri radnika    ", true);
		radioPrezime=SwingUtil.createJRadioButton("Po nazivu     ", false);


			       

		// All four totals share one size and colour pair and are read-only because printPressed
		// computes them from the loaded rows.
		txtSumUkupno = SwingUtil.createReadOnlyTextField(90, 20, 12,4, Color.red, Color.white);	
		txtSumPrevoz = SwingUtil.createReadOnlyTextField(90, 20, 12,4, Color.red, Color.white);	
		txtSumIznosPlate = SwingUtil.createReadOnlyTextField(90, 20, 12,4, Color.red, Color.white);	
		txtSumPorez = SwingUtil.createReadOnlyTextField(90, 20, 12,4, Color.red, Color.white);	
				

	}
	
	
	/**
	 * Fills the button column. Each DoActionMreza carries a label, later received as aName, and a
	 * report key, later received as aReport; printPressed picks its SQL mostly from the label and
	 * the report layout from the key, so several labels share one key.
	 */
	protected void layoutComponentsEast(Container container) {
	    JPanel content = createBorderPane();
	    panelDugmadi = createGridPane(0, 1);
	    // Option PLATE_SPISAK_BEZ_LINIJA swaps the plain list keys for their BezLinija variants.
	    boolean bez_linija=Opcija.ukljuceno(Opcija.PLATE_SPISAK_BEZ_LINIJA);

		panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak radnika za platu" , bez_linija?"IzvISpisak1BezLinija":"IzvISpisak1")));
		if (Dodatak.vodovod_bijeljina()||Dodatak.piramida())
		panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak radnika za platu 1/2" , bez_linija?"IzvISpisak1BezLinija":"IzvISpisak1")));
		panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak radnika za platu sa prevozom" , "IzvISpisak2")));
		panelDugmadi.add(createButton(new DoActionMreza(this, "Prevoz" , "IzvISpisakPrevoza")));
		panelDugmadi.add(createButton(new DoActionMreza(this, "Plata bez prevoza" , "IzvISpisakPlate")));
		// The labels that subtract or list OSLOBNAKN are added only when Opcije.bruto is off.
		if (!Opcije.bruto)
		panelDugmadi.add(createButton(new DoActionMreza(this, "Plata bez vr.poreza i prevoza" , "IzvISpisakPlate")));

		if (!Opcije.bruto)
			panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak sa prevozom bez vr.poreza" , "IzvISpisak2")));
		if (!Opcije.bruto)
		panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak bez vraćenog poreza" , bez_linija?"IzvISpisak1BezLinija":"IzvISpisak1")));
		
		panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak minulog rada" , "IzvISpisakMinuli")));
		panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak minulog rada sa procentom" , "IzvISpisakMinuliProcenat")));
		if (!Opcije.bruto)
		{
			// Kept in a field so unosIspravanDo can swap it with btnVraceniPorez depending on the
			// month flag.
			btnMinuliPorez= createButton(new DoActionMreza(this, "Spisak minulog rada sa porezom" , "IzvISpisakMinuliPorez"));
		
			panelDugmadi.add(btnMinuliPorez);
		}
		if (!Opcije.bruto)
		{
	     // created hidden and not added to the panel here
	     btnVraceniPorez=createButton(new DoActionMreza(this, "Spisak vraćenog poreza" ,bez_linija?"IzvISpisak1_porBezLinija":"IzvISpisak1_por"));
	     btnVraceniPorez.setVisible(false);
		}
		
		// The Trezor form button is left out of the S edition.
		if (!Opcije.verzija.equalsIgnoreCase("S"))
		panelDugmadi.add(createButton(new DoActionMreza(this, "Obrazac 5 - Trezor" , "IzvTrezor2")));
		// Only the Dodatak.vrtic() variant gets the Excel button; its key XSL selects the
		// three-column layout in configureTable.
		if (Dodatak.vrtic())
		{
			panelDugmadi.add(createButton(new DoActionMreza(this, "Excel" , "XSL")));
		}

	    content.add(panelDugmadi, BorderLayout.WEST);
	    container.add(content);
	    
	}
	
	
	/**
	 * Sizes and titles the table columns for the last load, using the report key for the Trezor
	 * and XSL layouts and the label stored in name for every other list, then defers to the
	 * superclass. It reads report and name, so printPressed sets both before calling it.
	 * SwingUtil.setColumn is passed a column, sometimes a new header, and three widths; 0, 0, 0 is
	 * how columns are kept out of view.
	 */
	@Override
	protected void configureTable() {
	    // Before the first load the model has no columns, so there is nothing to size.
	    if (pom_kartica.getColumnCount() == 0) {
	    	super.configureTable();
	    	return;
	    }

	    // Re-attaches pom_kartica because every load in printPressed replaces that field with a
	    // new cursor.
	    tblSpisak.setModel(pom_kartica);
	    tblSpisak.setRowHeight((int)(25.0 * Procedure.fh));

	  

	    // Trezor rows have their own columns; ISPLATA is kept out of view and the rest get local
	    // headers.
	    if (report.equalsIgnoreCase("IzvTrezor2")) {
	     SwingUtil.setColumn(tblSpisak, "BROJ", 25, 40, 80);
	     SwingUtil.setColumn(tblSpisak, "GODINA", 70, 70, 70);
	     SwingUtil.setColumn(tblSpisak, "MESEC", 50, 50, 50);
	     SwingUtil.setColumn(tblSpisak, "ISPLATA", 0, 0, 0);
	     SwingUtil.setColumn(tblSpisak, "NAZ_ISPL", "VR.LIČNIH PRIMANJA", 500, 500, 500);
	     SwingUtil.setColumn(tblSpisak, "SIFRAPP", "OPŠTINA", 70, 70, 70);
	     SwingUtil.setColumn(tblSpisak, "ZIRORAC1", "ŽIRORAČUN", 100, 100, 100);
	     SwingUtil.setColumn(tblSpisak, "ZIRORAC2", "FILIJALA", 70, 70, 70);
	     SwingUtil.setColumn(tblSpisak, "NETOIZNOS", "IZNOS", 100, 100, 100);
	     SwingUtil.setColumn(tblSpisak, "VRSTAP", "VR.PRIHODA", 70, 70, 70);
	    }else
	    	if (report.equalsIgnoreCase("XSL")) {
	        SwingUtil.setColumn(tblSpisak, "RADNIK", 150, 200, 450);
	        SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", 80, 100, 150);
	        SwingUtil.setColumn(tblSpisak, "TEKUCI_RACUN", 80, 90, 150);
	    }
	    else {

	    	 // Columns shared by every other list; which amount columns show, and under what
	    	 // header, depends on name below.
	    	 SwingUtil.setColumn(tblSpisak, "BROJ", 25, 40, 80);
	         SwingUtil.setColumn(tblSpisak, "RADNIK",50, 50, 50);
	         
	         SwingUtil.setColumn(tblSpisak, "ISPLATA", 40, 60, 100);
	         SwingUtil.setColumn(tblSpisak, "PREZIME", 85, 90, 200);
	         SwingUtil.setColumn(tblSpisak, "OTAC", 80, 90, 250);
	         SwingUtil.setColumn(tblSpisak, "IME", 80, 90, 150);
		    
		     SwingUtil.setColumn(tblSpisak, "TEKUCI_RACUN", 80, 90, 150);
		     
		     // IZNOS_PLATE is hidden for the tax and transport lists, retitled for the two
		     // seniority lists and shown plainly otherwise; the sa porezom case is retitled again
		     // further down, which overrides this default.
		     if (name.equalsIgnoreCase("Spisak vraćenog poreza") || (name.equalsIgnoreCase("Prevoz")))
		     SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", 0, 0, 0);
		     else
		     if (name.equalsIgnoreCase("Spisak minulog rada"))
		     SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", "MINULI RAD", 80, 100, 150);
		     else
		    	 	if (name.equalsIgnoreCase("Spisak minulog rada sa procentom"))
				     SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", "PROCENAT", 80, 90, 150);
		    	 	else
		     SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", 80, 100, 150);
		     
		     // PREVOZ shows only for the two lists that add transport and for the transport list
		     // itself.
		     if (name.equalsIgnoreCase("Spisak radnika za platu sa prevozom") || (name.equalsIgnoreCase("Spisak sa prevozom bez vr.poreza"))|| (name.equalsIgnoreCase("Prevoz")))
		     SwingUtil.setColumn(tblSpisak, "PREVOZ", 80, 90, 150);
		     else	
		     SwingUtil.setColumn(tblSpisak, "PREVOZ", 0, 0, 0);
		     
		     // UKUPAN_IZNOS shows for the transport-inclusive lists and becomes MINULI RAD for the
		     // percentage list; the sa porezom branch sets three columns together, and because it
		     // runs after the IZNOS_PLATE call above, its MINULI RAD header is the one kept.
		     if (name.equalsIgnoreCase("Spisak radnika za platu sa prevozom") || (name.equalsIgnoreCase("Spisak sa prevozom bez vr.poreza")))
		     SwingUtil.setColumn(tblSpisak, "UKUPAN_IZNOS", 80, 90, 150);
		     else	
		     	if (name.equalsIgnoreCase("Spisak minulog rada sa procentom"))
			     SwingUtil.setColumn(tblSpisak, "UKUPAN_IZNOS", "MINULI RAD", 80, 90, 150);
		     	else
		     		if (name.equalsIgnoreCase("Spisak minulog rada sa porezom"))
		     	    {
		     			SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", "MINULI RAD", 80, 90, 150);
					    SwingUtil.setColumn(tblSpisak, "POREZ", 80, 100, 150);
				        SwingUtil.setColumn(tblSpisak, "UKUPAN_IZNOS", "RASHOD", 80, 90, 150);
		     	    }		     	
		     	   else		     		
		     SwingUtil.setColumn(tblSpisak, "UKUPAN_IZNOS", 0, 0, 0);
		     
		     // POREZ is hidden except for the tax list and the sa porezom list; the second
		     // condition keeps this line from hiding the POREZ column that the branch above has
		     // just sized.
		     if (name.equalsIgnoreCase("Spisak vraćenog poreza"))
		     SwingUtil.setColumn(tblSpisak, "POREZ", 80, 100, 150);
		     else	
		    	  if (!name.equalsIgnoreCase("Spisak minulog rada sa porezom"))	 
		     SwingUtil.setColumn(tblSpisak, "POREZ", 0, 0, 0);
		  
			    
		    // Columns the query returns for the report and the exports but not for the screen.
		    SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
		    SwingUtil.setColumn(tblSpisak, "NAZ_ISPL", 0,0, 0);
		    SwingUtil.setColumn(tblSpisak, "ZIRORAC", 0, 0, 0);
		    SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);  
		    SwingUtil.setColumn(tblSpisak, "JMBG", 0, 0, 0);
		   
			    // PREDUZECE is returned when Dodatak.izvor_foca() or Dodatak.vrtic() holds; only
			    // the first hides it, so under vrtic it keeps its default width.
			    if (Dodatak.izvor_foca())
			     SwingUtil.setColumn(tblSpisak, "PREDUZECE", 0, 0, 0);
			    	
		        
     
	    }
	
	    // The superclass finishes the table once the column settings are in place.
	    super.configureTable();
	  }

    /**
     * Puts the two sort radio buttons in one group pane; their state is read only when a list
     * query is built.
     */
    protected void layoutComponentsWest(Container aContainer)
    {
        JPanel panelOpcije = createGridPane(0, 1);

        ArrayList<JRadioButton> nizOpcija = new ArrayList<>();
        nizOpcija.add(radioSifra);
        nizOpcija.add(radioPrezime);

        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));
        aContainer.add(panelOpcije);
    }

    /**
     * Stacks one labelled row per input, in the same order in which unosIspravanDo checks them.
     */
    protected void layoutComponentsCenter(Container aContainer)
    {
        JPanel content = createGridPane(0, 1);
        
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina:", 145));
        row.add(txtGodina);
        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 50));
        row.add(txtMesec);
        // The run number appears only in the S edition, matching the S-only requirement for it in
        // unosIspravanDo.
        if (Opcije.verzija.equalsIgnoreCase("S"))
        {
            row.add(SwingUtil.createJLabel("Rbob:", 45));
            row.add(txtRbob);
        }
        row.add(txtMesec_naziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Način isplate:", 145));
        row.add(txtIsplata);
        row.add(txtIsplata_naziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opština:", 145));
        row.add(txtOpstina);
        row.add(txtOpstina_naziv);
        content.add(row);
        
        row = createFlowPane();
        // The label text follows the Dodatak variant, as do the error messages and report captions
        // for the same field.
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor:" : "Org:", 145));
        row.add(txtOrg);
        row.add(txtOrg_naziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba:" : "Rj:", 145));
        row.add(txtRj);
        row.add(txtRj_naziv);
        content.add(row);

        // The department row exists only when its fields were created in initComponents.
        if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
        {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel(Nazivi.Odjeljenje(true), 145));
            row.add(txtOdjeljenje);
            row.add(txtOdje_naziv);
            content.add(row);
        }
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radnik:", 145));
        row.add(txtRadnik);
        row.add(txtRadnik_naziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("JMBG na spisak za platu:", 145));
        row.add(txtJmbg);
        content.add(row);
        
        aContainer.add(content);
    }

    /**
     * Copies every input field into the int fields, turning empty or non-numeric text into 0
     * through NumberUtil.strToIntDef; a blank Org field, for example, gives org 0, which later
     * means no org filter. It is called at the start of every validation so the checks never read
     * stale values.
     */
    public void saEkrana()
    {
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
        isplata = NumberUtil.strToIntDef(txtIsplata.getText().trim(), 0);
        opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        // The department field is null outside the two variants, so reading it needs the same
        // guard.
        if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
            odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
        // Trimming before the ignore-case comparison means da with surrounding blanks also counts
        // as yes.
        jmbgDa = "DA".equalsIgnoreCase(txtJmbg.getText().trim());
    }
    
    /**
     * Validates the inputs in screen order up to the control given and returns true as soon as it
     * reaches that control, or false after showing a message and moving focus to the first bad
     * field. A control that is not one of the checked fields runs every check and resolves every
     * id. On the way it sets txtMesec_naziv, datum, mesec_plata_prije_oporezivanja and the ids
     * that printPressed binds. Example: with aControl txtOrg it checks year, month, run, payment
     * method and municipality, resolves isplataid, and returns before orgid is looked up.
     */
    public boolean unosIspravanDo(Component aControl)
    {
        // Refreshes the int fields first, since every check below reads them rather than the text.
        saEkrana();
        // Focus on the year itself needs no earlier check.
        if (aControl == txtGodina)
        {
            return true;
        }
        else if (txtGodina.getText().length() < 4)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        else if (aControl == txtMesec)
        {
            return true;
        }
        else if (mesec == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        else if (mesec < 1 || mesec > 12)
        {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        else if (aControl == txtRbob)
        {
            return true;
        }
        else if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S"))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
            SwingUtil.setFocusTo(txtRbob, true);
            return false;
        }
        else
        {
            // The dodajUslov calls set the key values for the lookup that follows; the company
            // code becomes part of the month key only when Opcije.mesecpred is set.
            if (Opcije.mesecpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("GODINA", godina);
            dodajUslov("MESEC", mesec);
            dodajUslov("RBOB", rbob);
            // Reads the month row for year, month and run; when none matches, the name stays
            // empty, datum becomes null and the month counts as paid before taxation.
            CursorTableModel rs = readTab("mesec");
            boolean result = !rs.isEmpty();
            txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
            mesec_plata_prije_oporezivanja = result ? rs.getBoolEunAtCol("PLATA_PRIJE_OPOREZIVANJA") : true;
            datum = result ? rs.getDateAtCol("DATISP") : null;
            // The swap runs only outside the S edition and without bruto; the bruto guard matters
            // because both buttons are null in that case.
            if (!Opcije.verzija.equalsIgnoreCase("S") && !Opcije.bruto)
            {
                // A month without the PLATA_PRIJE_OPOREZIVANJA flag takes out the
                // seniority-with-tax button and inserts the returned-tax button at grid position
                // 8; the next block does the reverse for a flagged month. The isVisible tests stop
                // a second swap when the matching button is already shown.
                if (btnMinuliPorez.isVisible() && !mesec_plata_prije_oporezivanja)
                {                                        
                    panelDugmadi.remove(btnMinuliPorez);
                    panelDugmadi.add(btnVraceniPorez, 8);
                }                    
                if (btnVraceniPorez.isVisible() && mesec_plata_prije_oporezivanja)
                {
                    panelDugmadi.remove(btnVraceniPorez);
                    panelDugmadi.add(btnMinuliPorez, 8);
                }                    
                // Visibility follows the flag; on the first call btnMinuliPorez is visible and
                // btnVraceniPorez hidden, so only a month without the flag triggers a swap.
                btnMinuliPorez.setVisible(mesec_plata_prije_oporezivanja);
                btnVraceniPorez.setVisible(!mesec_plata_prije_oporezivanja);
            }
            // An empty name means no month row matched; this check runs whichever later control
            // has focus, so no field past the month can be reached until the month is valid.
            if (txtMesec_naziv.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
            else if (aControl == txtIsplata)
            {
                return true;
            }
            else if (isplata != 0 && txtIsplata_naziv.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji isplata pod unesenom šifrom !");
                SwingUtil.setFocusTo(txtIsplata, true);
                return false;
            }
            else
            {
                // Resolves the payment method id with the same company filter as the name lookup;
                // with code 0 or no match the id becomes 0.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", isplata);
                rs = findCol("isplata", "ID");
                result = !rs.isEmpty();
                isplataid = result ? rs.getIntAtCol("ID") : 0;
                if (aControl == txtOpstina)
                {
                    return true;
                }
                else if (opstina != 0 && txtOpstina_naziv.getText().length() == 0)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod unesenom šifrom !");
                    SwingUtil.setFocusTo(txtOpstina, true);
                    return false;
                }
                else if (aControl == txtOrg)
                {
                    return true;
                }
                else if (org != 0 && txtOrg_naziv.getText().length() == 0)
                {
                    SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod unesenom šifrom !" : "Ne postoji org pod unesenom šifrom !");
                    SwingUtil.setFocusTo(txtOrg, true);
                    return false;
                }
                else
                {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", org);
                    rs = findCol("org", "ID");
                    result = !rs.isEmpty();
                    orgid = result ? rs.getIntAtCol("ID") : 0;
                    // On entering the Rj field, rebinding the browse with orgid limits the pick
                    // list to the chosen org; under OPCIJA_BOLNICA the name lookup is also rebound
                    // from the company filter to ORGID, so a unit code resolves only within that
                    // org.
                    if (aControl == txtRj)
                    {
                        KeyListeners.poveziBrowseRj(txtRj, application, orgid);
                        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
                        {
                            NazivPoKljucuListener.razvezi(txtRj);
                            NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
                        }
                        return true;
                    }
                    else if (rj != 0 && txtRj_naziv.getText().length() == 0)
                    {
                        SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !" : "Ne postoji rj pod unesenom šifrom !");
                        SwingUtil.setFocusTo(txtRj, true);
                        return false;
                    }
                    else 
                    {
                        // The rjid lookup uses the same key as the name binding, ORGID under
                        // OPCIJA_BOLNICA and the company code otherwise, so a code that shows a
                        // name also resolves to an id.
                        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
                            dodajUslov("ORGID", orgid);
                        else
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        dodajUslov("SIFRA", rj);
                        rs = findCol("rj", "ID");
                        result = !rs.isEmpty();
                        rjid = result ? rs.getIntAtCol("ID") : 0;
                        // Department checks run only in the variants that have the department
                        // fields.
                        if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                        {
                            if (aControl == txtOdjeljenje)
                            {
                                return true;
                            }
                            else if (odjeljenje != 0 && txtOdje_naziv.getText().length() == 0)
                            {
                                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.odjeljenje(false) + " pod tom šifrom!");
                                SwingUtil.setFocusTo(txtOdjeljenje, true);
                                return false;
                            }
                            else
                            {
                                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                dodajUslov("SIFRA", odjeljenje);
                                // Reads the department row with readTab and keeps only its ID.
                                rs = readTab("odjeljenje");
                                result = !rs.isEmpty();
                                odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;                           
                            }
                        }
                        if (aControl == txtRadnik)
                        {
                            return true;
                        }
                        else
                        {
                            // Looks up the worker by code; with code 0 no row is expected, and the
                            // empty name parts are joined below.
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                            dodajUslov("SIFRA", radnik);
                            rs = readTab("radnici");
                            result = !rs.isEmpty();
                            radnikid = result ? rs.getIntAtCol("ID") : 0;
                            String ime = result ? rs.getStringAtCol("IME") : "";
                            String prezime = result ? rs.getStringAtCol("PREZIME") : "";
                            String otac = result ? rs.getStringAtCol("OTAC") : "";
                            // Only a non-zero code without a row is an error; code 0 means all
                            // workers.
                            if (radnik != 0 && !result)
                            {
                                txtRadnik_naziv.setText("");
                                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
                                SwingUtil.setFocusTo(txtRadnik, true);
                                return false;
                            }
                            // Writes PREZIME, OTAC and IME separated by spaces; with no row the
                            // result is two spaces, which looks empty.
                            txtRadnik_naziv.setText(prezime + " " + otac + " " + ime);
                            // The JMBG field has no further check, so both branches end validation
                            // with success.
                            if (aControl == txtJmbg)
                            {
                                return true;
                            }
                            else
                            {
                                return true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs one of three paths after validation: the prenos bank export from the already loaded
     * list, the Trezor summary query, or a per-worker list query whose amount expressions depend
     * on aName. The two query paths replace pom_kartica, set report, name, the report title and
     * paramsMap, size the table and call PripremiReport before the superclass print. The list path
     * also refreshes the totals and writes a semicolon file; the Excel label writes a spreadsheet
     * and returns early.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Validation runs up to aControl; when that is not one of the checked fields, every id is
        // resolved before the queries below bind them.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Bank export: walks the loaded rows, opens one file per payment method in a folder chosen
        // by the account prefix, writes format-specific header and row records, and closes each
        // file through zatvoriFajl.
        if (aReport.equalsIgnoreCase("prenos")) {
            // The export works only on rows still on screen from a list loaded for the same year,
            // month and run; a list loaded for month 5 with the month field changed to 6 is
            // refused until the list is loaded again. spisakGodina, spisakMesec and spisakRbob are
            // set only by the list path.
            if (pom_kartica.getRowCount() == 0 || godina != spisakGodina || mesec != spisakMesec || rbob != spisakRbob) {
                SwingUtil.prikaziNeispravanUnos(this, "Nema podataka za trajni nalog!");
                SwingUtil.setFocusTo(txtMesec, true);
                return;
            }
            // C:/ is only the start folder for the chooser when no export base Opcije.lok_ke is
            // configured.
            String lokacija = "C:/";
            File fileDok;
            // lok_ke is prefixed as it stands, so it needs its own trailing separator for Plate to
            // become a subfolder; the folder is made per company code.
            if (Opcije.lok_ke.length() > 0) {
                lokacija = Opcije.lok_ke + "Plate/" + Procedure.sifra_preduzeca;
                fileDok = new File(lokacija);
                if (!fileDok.exists()) {
                    fileDok = new File(fileDok.getAbsolutePath());
                    fileDok.mkdirs();
                }
            } else {
                // Cancelling the chooser ends the export before anything is written.
                IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
                if (!ifd.execute()) {
                    return;
                }
                // Backslashes become forward slashes so the folder names appended below join
                // consistently.
                lokacija = ifd.izabraniFajl().replace("\\", "/") + "/Plate/" + Procedure.sifra_preduzeca;
            }
            String nazivFajla = "";
            String zirorac = "";
            try {
                // Creates the base folder, including missing parents, before any bank file is
                // opened inside it.
                fileDok = new File(lokacija);
                SystemOut.println("fileDok.getAbsolutePath() - a --" + fileDok.getAbsolutePath());
                if (!fileDok.exists()) {
                    fileDok = new File(fileDok.getAbsolutePath());
                    fileDok.mkdirs();
                }
                SystemOut.println("fileDok.getAbsolutePath() - b --" + fileDok.getAbsolutePath());
                // Creates an empty file and closes it at once. The name is the absolute base path
                // plus start.txt with no separator, so a base ending in Plate/12 yields
                // 12start.txt inside Plate. The variable out is then reused as the writer of each
                // bank file.
                PrintWriter out = TextPrinter.createPrintWriter(((new File(lokacija)).getAbsolutePath() + "start.txt"), "UTF-8");
                out.flush();
                out.close();
                SystemOut.println("fileDok.getAbsolutePath() -c --" + fileDok.getAbsolutePath());
                // Per-file state: the ISPLATA code of the current and previous row, the count and
                // total gathered for the closing record, and the creation time used in many file
                // names.
                int banka = 0;
                int banka_stara = 0;
                int broj_radnika = 0;
                double iznos_uk = 0;
                Date datumKreiranja = new Date();
                // rows are grouped by bank; a new export file is opened whenever the bank changes
                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    // A new file starts whenever ISPLATA differs from the previous row; the list
                    // query orders by I.SIFRA first, so the rows of one payment method arrive
                    // together and each gets one file. The first row differs because banka_stara
                    // starts at 0, unless its own ISPLATA is 0.
                    banka = pom_kartica.getIntAtCol(i, "ISPLATA");
                    SystemOut.println("banka--1--" + banka);
                    SystemOut.println("banka_stara--1--" + banka_stara);
                    SystemOut.println("i==pom_kartica.getRowCount()-1 -- " + (i == (pom_kartica.getRowCount() - 1)));
                     if (banka != banka_stara) {
                        // Closes the previous file with its totals before anything is reset; on
                        // the first change nazivFajla is still empty and nothing is closed.
                        if (nazivFajla.length() > 0) {
                            zatvoriFajl(nazivFajla, zirorac, out, broj_radnika, iznos_uk); 
                        }
                        // Reset so the closing record of the new file counts only its own rows;
                        // formats that need a count or total in their header overwrite these
                        // below.
                        broj_radnika=0;
                        iznos_uk = 0;
                        nazivFajla="";
                        zirorac="";
                        // the bank is recognised by the prefix of its giro account
                        if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("105-") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-105")) {
                                // The subfolder is Prevoz when the loaded list is the transport
                                // list and Zarada for any other.
                                fileDok = new File(lokacija +"/AIK"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                // The file name starts with the folder, and the row writers below
                                // recognise the format by that prefix; this one joins PLA,
                                // opis2_preduzeca, the creation date from Util.formatDateDMY and
                                // 001.
                                nazivFajla = "AIK/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PLA"+Procedure.opis2_preduzeca+Util.formatDateDMY(datumKreiranja)+"001.txt";
                                // Opened in UTF-8 under the export base; out points at this file
                                // until the next payment method change or the last row.
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                // The payment method account is kept for the closing record.
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            }                            
                        if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("165-") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-165")) {
                                fileDok = new File(lokacija +"/ADDIKO"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                nazivFajla = "ADDIKO/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"SAL."+Procedure.opis2_preduzeca+Util.formatDateDMY(datumKreiranja)+".txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            }                            
                        if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("160-") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-160")) {
                                fileDok = new File(lokacija +"/INTESA"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                // This name adds 01 and then PREVOZ or PLATA depending on the
                                // list.
                                nazivFajla = "INTESA/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PL"+Procedure.opis2_preduzeca+"01"+(name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "PLATA")+Util.formatDateDMY(datumKreiranja)+".txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            }                            
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("330-") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-330")) {
                                fileDok = new File(lokacija +"/CREDIT_AGRICOLE"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                nazivFajla = "CREDIT_AGRICOLE/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PL"+Procedure.opis2_preduzeca+Util.formatDateDMY(datumKreiranja)+".txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            }                              
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("150-") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-150")) {
                         fileDok = new File(lokacija +"/DIREKTNA"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                nazivFajla = "DIREKTNA/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PL"+Procedure.opis2_preduzeca+Util.formatDateDMY(datumKreiranja)+".txt";
							out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            }
                    if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("340-") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-340")) {
                                fileDok = new File(lokacija +"/ERSTE"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                            nazivFajla = "ERSTE/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PL"+Procedure.opis2_preduzeca+Util.formatDateDMY(datumKreiranja)+".txt";
                            out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                            zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                            // This format opens with two header records: Z1 with the payment
                            // method account and Z2 with the company account, each stripped of
                            // dashes and padded on the right with zeros to 18; 908- is first
                            // replaced by a fixed digit string. Example: 340-1234-56 becomes
                            // 340123456 followed by nine zeros.
                            out.print("Z1");
                            out.println(TextUtil.padRight(zirorac.replace("908-", "90800000000").replace("-", ""), 18, "0"));
                            out.print("Z2");
                            out.println(TextUtil.padRight(Procedure.zirorac_preduzeca.replace("-", ""), 18, "0"));
                            SystemOut.println("Procedure.zirorac_preduzeca--?--" + Procedure.zirorac_preduzeca);
                                SystemOut.println("open--?--" + banka);
                            }                              
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("250-") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-250")) {
                                fileDok = new File(lokacija +"/EURO"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                nazivFajla = "EURO/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PL"+Procedure.opis2_preduzeca+Util.formatDateDMY(datumKreiranja)+".txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            }                              
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("145-") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-145")) {
                                fileDok = new File(lokacija +"/EXPO"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                nazivFajla = "EXPO/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PL"+Procedure.opis2_preduzeca+Util.formatDateDMY(datumKreiranja)+".txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            }                              
                      if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("155-") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-155")) {
                                fileDok = new File(lokacija +"/HALK"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                // This name is built from the run rather than a date: PL_, the
                                // company registry number padded left with zeros to 8, the year,
                                // then month and run padded to two digits, so month 5 and run 1
                                // end in 0501.txt.
                                nazivFajla = "HALK/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PL_"+TextUtil.padLeft(Procedure.maticni_preduzeca, 8,"0")+"_"+godina+TextUtil.padLeft(new StringBuilder().append(mesec).toString(), 2,"0") +TextUtil.padLeft(new StringBuilder().append(rbob).toString(), 2,"0") + ".txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            } 
                      if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("205-") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-205")) {
                                fileDok = new File(lokacija +"/KOMERCIJALNA"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                // padLeft of 0 to three places yields 000; the rest is the year
                                // and the two-digit month and run as above.
                                nazivFajla = "KOMERCIJALNA/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+TextUtil.padLeft("0", 3,"0") +"_TRGDIN_"+godina+TextUtil.padLeft(new StringBuilder().append(mesec).toString(), 2,"0") +TextUtil.padLeft(new StringBuilder().append(rbob).toString(), 2,"0") + ".txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            } 
                     // From here on the leading-prefix tests omit the dash.
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("115") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-115")) {
                                fileDok = new File(lokacija +"/MOBI"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                nazivFajla = "MOBI/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PL_"+ TextUtil.padLeft(Procedure.maticni_preduzeca, 8,"0") +"_"+godina+TextUtil.padLeft(new StringBuilder().append(mesec).toString(), 2,"0") +TextUtil.padLeft(new StringBuilder().append(rbob).toString(), 2,"0") + ".txt";
							out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            } 
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("360") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-360")) {
                                fileDok = new File(lokacija +"/MTS"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                // The date part is Util.formatDate_ddMMyy of the creation time
                                // with slashes removed.
                                nazivFajla = "MTS/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"APL"+Procedure.opis2_preduzeca+Util.formatDate_ddMMyy(datumKreiranja).replace("/", "")+"001.txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            } 
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("310") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-310")) {
                                fileDok = new File(lokacija +"/NLB"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                // This name uses datum, the payment date of the month row, rather
                                // than the creation time.
                                nazivFajla = "NLB/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PLA"+Procedure.opis2_preduzeca+Util.formatDate_ddMMyy(datum).replace("/", "")+".txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            } 
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("275") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-275")) {
                                fileDok = new File(lokacija +"/OTP"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                nazivFajla = "OTP/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PLA"+Procedure.opis2_preduzeca+Util.formatDate_ddMMyy(datumKreiranja).replace("/", "")+".txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            } 
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("200") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-200")) {
                                fileDok = new File(lokacija +"/POŠTANSKA_ŠTEDIONICA"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                nazivFajla = "POŠTANSKA_ŠTEDIONICA/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PLA_"+Procedure.opis2_preduzeca+Util.formatDate_ddMMyy(datumKreiranja).replace("/", "")+".txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                // Header record: 8, the company account without dashes padded to
                                // 18, eight zeros, and the payment date.
                                out.print("8");
                                out.print(TextUtil.padRight(Procedure.zirorac_preduzeca.replace("-", ""), 18, "0"));
                                out.print(TextUtil.padRight("0", 8, "0"));
                                out.println(Util.formatDateDMY(datum));
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            } 
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("220") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-220")) {
                                fileDok = new File(lokacija +"/PROCREDIT"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                nazivFajla = "PROCREDIT/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PLATA_"+Procedure.opis2_preduzeca+"_"+Util.formatDateDMY(datumKreiranja)+(name.equalsIgnoreCase("Prevoz") ? "002" : "001") +".txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                // This format needs the file total in its header, so it sums
                                // PREVOZ or IZNOS_PLATE over every row with this row's ISPLATA
                                // before writing any of them and rounds to two places. The total
                                // is written without its dot and padded left with zeros to 18;
                                // 1234.5 becomes 123450 after twelve zeros. Its row block adds
                                // nothing to iznos_uk afterwards.
                                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,new String[]{(name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")},"ISPLATA", pom_kartica.getIntAtCol(i, "ISPLATA"));
                                iznos_uk = NumberUtil.round( saldaKolona.get((name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")).doubleValue(),2);
                                // The company registry number padded to 8 and pdv_broj_preduzeca
                                // padded to 9 come before the total.
                                out.print(TextUtil.padLeft(new StringBuilder().append(Procedure.maticni_preduzeca).toString(), 8, "0"));
                                out.print(TextUtil.padLeft(new StringBuilder().append(Procedure.pdv_broj_preduzeca).toString(), 9, "0"));
                                out.println(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(iznos_uk, "#####0.00").replace(".",""))
                                                    .toString(), 18,"0"));
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            }
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("265") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-265")) {
                                fileDok = new File(lokacija +"/RAIFFEISEN"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                nazivFajla = "RAIFFEISEN/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"RBP"+Procedure.opis2_preduzeca+Util.formatDate_ddMMyy(datumKreiranja).replace("/", "")+(name.equalsIgnoreCase("Prevoz") ? "_02" : "_01") + "" +".txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            } 
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("285") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-285")) {
                         fileDok = new File(lokacija +"/SBERBANK"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                nazivFajla = "SBERBANK/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PLA"+(name.equalsIgnoreCase("Prevoz") ? "002" : "001") +Util.formatDate_ddMMyy(datum).replace("/", "")+Procedure.opis2_preduzeca + ".txt";
							out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            } 
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("170") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-170")) {
                                fileDok = new File(lokacija +"/UNICREDIT"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                nazivFajla = "UNICREDIT/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PL_"+Procedure.opis2_preduzeca+"_"
                                        +Util.formatDateDMY(datumKreiranja)+(name.equalsIgnoreCase("Prevoz") ? "002" : "001")+".txt";
                                out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                // Header of six 35-character text fields; padRight followed by
                                // substring(0,35) fills short values and cuts long ones, so each
                                // field is exactly 35 wide.
                                out.print(TextUtil.padRight(Procedure.naziv_preduzeca, 35," ").substring(0,35));
                                out.print(TextUtil.padRight(Procedure.adresa_preduzeca, 35," ").substring(0,35));
                                out.print(TextUtil.padRight(Procedure.mjesto_preduzeca, 35, " ").substring(0,35));
                                out.print(TextUtil.padRight("Srbija",35," ").substring(0,35));
                                out.print(TextUtil.padRight(Procedure.kor_ime, 35," ").substring(0,35));
                                out.println(TextUtil.padRight(Procedure.telefon_preduzeca, 35," ").substring(0,35));
                                // The second header line needs the count of distinct RADNIK values
                                // and the total for this ISPLATA, both computed over the whole
                                // cursor before the rows are written.
                                broj_radnika = Procedure.vratiBrojUnikatnihVrijednostiZaKolonu(pom_kartica, "RADNIK", "ISPLATA", pom_kartica.getIntAtCol(i, "ISPLATA"));
                                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,new String[]{(name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")},"ISPLATA", pom_kartica.getIntAtCol(i, "ISPLATA"));
                                iznos_uk = NumberUtil.round( saldaKolona.get((name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")).doubleValue(),2);
                                out.print(TextUtil.padRight(Procedure.zirorac_preduzeca.replace("-", ""), 18,"0"));
                                out.print(TextUtil.padLeft(new StringBuilder().append(broj_radnika).toString(), 10, " "));
                                out.print(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(iznos_uk, "#####0.00")).toString(), 20, " "));
                                out.print(TextUtil.padLeft(" ", 5, " "));
                                out.print(TextUtil.padRight((name.equalsIgnoreCase("Prevoz") ? "Prevoz" : "Zarada"), 35, " "));
                                out.print(TextUtil.padRight(txtMesec_naziv.getText(), 35, " "));
                                // The header ends with a fixed code chosen by list type and the
                                // payment date.
                                out.print((name.equalsIgnoreCase("Prevoz") ? "241" : "240"));
                                out.println(Util.formatDateDMY(datum));
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            } 
                     if (pom_kartica.getStringAtCol(i, "ZIRORAC").startsWith("325") || pom_kartica.getStringAtCol(i, "ZIRORAC").contains("-325")) {
                                fileDok = new File(lokacija +"/VOJVODJANSKA"+(name.equalsIgnoreCase("Prevoz") ? "/Prevoz": "/Zarada"));
                                SystemOut.println("fileDok.getAbsolutePath() - 1 --" + fileDok.getAbsolutePath());
                                if (!fileDok.exists()) {
                                    fileDok = new File(fileDok.getAbsolutePath());
                                    fileDok.mkdirs();
                                }
                                SystemOut.println("fileDok.getAbsolutePath() - 2 --" + fileDok.getAbsolutePath());
                                nazivFajla = "VOJVODJANSKA/"+(name.equalsIgnoreCase("Prevoz") ? "Prevoz/" : "Zarada/")+"PL_"+Procedure.opis2_preduzeca+"_"+Util.formatDateDMY(datumKreiranja)+(name.equalsIgnoreCase("Prevoz") ? "002" : "001")+".txt";
							out = TextPrinter.createPrintWriter(((new File(lokacija +"/"+ nazivFajla)).getAbsolutePath()), "UTF-8");
                                zirorac = pom_kartica.getStringAtCol(i, "ZIRORAC");
                                SystemOut.println("open--?--" + banka);
                            } 
                    SystemOut.println("nazivFajla--1--"+nazivFajla);
                    }

                    SystemOut.println("nazivFajla--2-- "+nazivFajla);
                    // Row formats follow, each keyed by the folder prefix of nazivFajla. The
                    // format for accounts with 105 or 360 is shared, and it is one of those that
                    // count rows and add amounts for zatvoriFajl.
                    if (nazivFajla.startsWith("AIK/") || nazivFajla.startsWith("MTS/")) {
                    SystemOut.println("stavka-"+nazivFajla.substring(0, 3)+"-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));    
                            out.print("0");
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("-", ""), 18, "0"));
                            out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "JMBG"), 13, "0"));
                            out.print(" ");
                            // The amount is PREVOZ for the transport list and IZNOS_PLATE
                            // otherwise, formatted with two decimals and padded left with zeros to
                            // 23; 1234.5 becomes 1234.50 after sixteen zeros.
                            out.print(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00")).toString(), 23, "0"));
                            // The full name is padded and cut to exactly 80 characters.
                            out.println(TextUtil.padRight(pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"),80," ").substring(0,80));
                            // Adds the same column as the written amount, so the closing total
                            // equals the sum of the row amounts.
                            iznos_uk+=pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE"));
                            broj_radnika++;
                        } 
                    // This format has no closing record; zatvoriFajl only flushes and closes it.
                    if (nazivFajla.startsWith("ADDIKO/")) {
                    SystemOut.println("stavka-ADDIKO-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));    
                            out.print("9999");
                            out.print(TextUtil.padLeft( pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("-", ""), 12, "0"));
                            out.print("941");
                            out.print(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00")).toString(), 16, " "));
                            out.print(Util.formatDate_ddMMyy(datum).replace("/", ""));
                            out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "IME"),30,  " ").substring(0,30));
                            out.println(TextUtil.padRight((name.equalsIgnoreCase("Prevoz") ? "Prevoz" : "Zarada"),13,  " "));
                        } 
                    SystemOut.println("INTESA/--2--"+nazivFajla.startsWith("INTESA/"));
                    // Adds to the total for its closing record but does not count rows.
                    if (nazivFajla.startsWith("INTESA/")) {
                    SystemOut.println("stavka-INTESA-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));    
                        out.print(TextUtil.padLeft(Procedure.maticni_preduzeca, 8, "0"));
                        out.print(Util.formatDate(datum));
                        out.print(TextUtil.padLeft( pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("-", ""), 13, "0"));
                        out.println(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00").replace(".","")).toString(), 25, " "));
                        iznos_uk += pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE"));
                        }
                    
                    // No totals here; JMBG is written unpadded, followed by the amount without its
                    // dot padded to 16, a fixed code by list type, cut name parts, worker code,
                    // the year, and month and run padded to two digits.
                    if (nazivFajla.startsWith("CREDIT_AGRICOLE/")) {
                    SystemOut.println("stavka-CREDIT_AGRICOLE-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));    
                            out.print( TextUtil.padRight(pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("-", ""), 18, "0"));
                            out.print( pom_kartica.getStringAtCol(i, "JMBG"));
                            out.print( TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00").replace(".","")).toString(), 16, "0"));
                            out.print( (name.equalsIgnoreCase("Prevoz") ? "241" : "240"));
                            out.print( TextUtil.padRight(pom_kartica.getStringAtCol(i, "PREZIME"), 25," ").substring(0,25));
                            out.print( TextUtil.padRight(pom_kartica.getStringAtCol(i, "IME"), 20," ").substring(0,20));
                            out.print( TextUtil.padRight(pom_kartica.getStringAtCol(i, "RADNIK"), 20," ").substring(0,20));
                            out.print( new StringBuilder().append(godina).toString());
                            out.print( TextUtil.padLeft(new StringBuilder().append(mesec).toString(), 2, "0"));
                            out.print( TextUtil.padLeft(new StringBuilder().append(rbob).toString(), 2, "0"));
                            out.println(TextUtil.padRight((name.equalsIgnoreCase("Prevoz") ? "Prevoz" : "Zarada"),80, " "));
                        }
                    
                    if (nazivFajla.startsWith("DIREKTNA/")) {
                    SystemOut.println("stavka-DIREKTNA-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));    
                            out.print( TextUtil.padLeft("0", 16, "0"));
                            out.print("941");
                            out.print(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00")).toString(), 16, " "));
                            out.print( Util.formatDate_ddMMyy(datum).replace("/", ""));
                            out.print( TextUtil.padRight(pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "IME"), 30," ").substring(0,30));
                            // The account without its 150- prefix and dashes, padded and cut to
                            // 13, ends the row.
                            out.println( TextUtil.padRight(pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("150-", "").replace("-", ""), 13, "0").substring(0,13));
                        }

                    if (nazivFajla.startsWith("ERSTE/")) {
                    SystemOut.println("stavka-ERSTE-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));    
                            // The account without 340- and dashes padded to 10, then the amount
                            // without its dot padded to 10, so 250.00 becomes 0000025000.
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("340-", "").replace("-", ""), 10, "0"));
                            out.println(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00").replace(".","")).toString(), 10, "0"));
                        }  
                   
                    if (nazivFajla.startsWith("EURO/")) {
                    SystemOut.println("stavka-EURO-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));    
                            // A plain comma-separated line of account and amount, with no padding
                            // on the amount.
                            out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("-", ""), 18, "0"));
                            out.print(",");
                            out.println(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00")).toString());
                        }  

                     if (nazivFajla.startsWith("EXPO/")) {
                    SystemOut.println("stavka-EXPO-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));    
                            // The account without 145- and dashes, padded and cut to 13, then the
                            // name cut to 16 and the amount padded to 15.
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("145-", "").replace("-", ""), 13, "0").substring(0, 13));
                            out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "IME"), 16, " ").substring(0,16));
                            out.println(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00")).toString(), 15, "0"));
                        }  
                  
                     // Counts rows and sums amounts for its closing record.
                     if (nazivFajla.startsWith("HALK/")) {
                    SystemOut.println("stavka-HALK-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));    
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("155-", "").replace("-", ""), 13, "0").substring(0, 13));
                            out.print("+");
                            out.print(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00").replace(".","")).toString(), 17, "0"));
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "JMBG"), 13, "0"));
                            out.println(TextUtil.padRight(pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "IME"), 40 , " ").substring(0, 40));
                            iznos_uk += pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE"));
                            broj_radnika++;
                        }  
                   
                    if (nazivFajla.startsWith("KOMERCIJALNA/")) {
                    SystemOut.println("stavka-KOMERCIJALNA-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));    
                            out.print("000");
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("205-", "").replace("-", ""), 13, "0").substring(0, 13));
                            out.print("941");
                            out.print(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00")).toString(), 16, " "));
                            out.print(Util.formatDate_ddMMyy(datum).replace("/", ""));
                            out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "IME")+" "+pom_kartica.getStringAtCol(i, "PREZIME"), 30, " ").substring(0, 30));
                            out.println(TextUtil.padRight((name.equalsIgnoreCase("Prevoz") ? "Prevoz" : "Zarada"), 14, " "));
                        }  
                   
                     if (nazivFajla.startsWith("MOBI/")) {
                    SystemOut.println("stavka-MOBI-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));    
                            out.print(Util.formatDate(datum));
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("115-", "").replace("-", ""), 13, "0").substring(0, 13));
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "JMBG"), 13, "0"));
                            out.print(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00").replace(".","")).toString(), 15, "0"));
                            out.println(TextUtil.padRight((name.equalsIgnoreCase("Prevoz") ? "Prevoz" : "Zarada"), 25, " "));
                        }  
                       // A two-digit type code chosen by list, the amount without its dot padded
                       // to 15, then the payment date in ddMMyy without slashes.
                       if (nazivFajla.startsWith("NLB/")) {
                    SystemOut.println("stavka-NLB-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));    
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("310-", "").replace("-", ""), 13, "0").substring(0, 13));
                            out.print((name.equalsIgnoreCase("Prevoz") ? "06" : "01"));
                            out.print(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00").replace(".","")).toString(), 15, "0"));
                            out.println(Util.formatDate_ddMMyy(datum).replace("/", ""));
                        }  
                       if (nazivFajla.startsWith("OTP/")) {
                    SystemOut.println("stavka-OTP-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));   
                           out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("-", ""), 18, "0"));
                            out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "IME")+" "+pom_kartica.getStringAtCol(i, "PREZIME"), 35," ").substring(0,35));
                            out.print(TextUtil.padLeft(" ", 9, " "));
                            out.println(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00").replace(".","")).toString(), 9, "0"));
                        }                        
                       // The row starts with 20, then the account without 200- and dashes, padded
                       // left and cut to 9.
                       if (nazivFajla.startsWith("POŠTANSKA_ŠTEDIONICA/")) {
                    SystemOut.println("stavka-POŠTANSKA_ŠTEDIONICA-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));   
                            out.print("20");
                            out.print(TextUtil.padLeft(pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("200-", "").replace("-", ""), 9, "0").substring(0, 9));
                            out.print((name.equalsIgnoreCase("Prevoz") ? "11" : "00"));
                            out.println(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00").replace(".","")).toString(), 15, "0"));
                        }                        
                       // Each row repeats the payment date, the company name cut to 60 and the
                       // creation date; no totals are added because the header already holds the
                       // precomputed total.
                       if (nazivFajla.startsWith("PROCREDIT/")) {
                    SystemOut.println("stavka-PROCREDIT-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));   
                            out.print(Util.formatDateDMY(datum));
                            out.print("220");
                            out.print(TextUtil.padRight(Procedure.naziv_preduzeca, 60, " ").substring(0,60));
                            out.print(Util.formatDateDMY(datumKreiranja));
                            out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "JMBG"), 13, "0"));
                            out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("-", ""), 18, " "));
                            out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "IME")+" "+pom_kartica.getStringAtCol(i, "PREZIME"), 30, " ").substring(0,30));
                            out.print((name.equalsIgnoreCase("Prevoz") ? "02" : "01"));
                            out.print(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00").replace(".","")).toString(), 18, "0"));
                            out.println(TextUtil.padRight((name.equalsIgnoreCase("Prevoz") ? "Prevoz" : "Zarada"), 35, " "));
                        }                        
                       // Adds only the total, which the closing record writes without a row count.
                       if (nazivFajla.startsWith("RAIFFEISEN/")) {
                    SystemOut.println("stavka-RAIFFEISEN-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));   
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("-", ""), 18, " "));
                            out.print(" ");
                            out.print(" ");
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "JMBG"), 13, " "));
                            out.println(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00").replace(".","")).toString(), 19, "0"));
                            iznos_uk += pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE"));
                        }                        
   
                       // Counts rows and sums amounts for its closing record.
                       if (nazivFajla.startsWith("SBERBANK/")) {
                    SystemOut.println("stavka-SBERBANK-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));   
                            out.print("0");
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("-", ""), 18, " "));
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "JMBG"), 13, "0"));
                            out.print(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00")).toString(), 24, "0"));
                            out.println(TextUtil.padRight(pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"),80, " ").substring(0,80));
                             iznos_uk += pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE"));
                           broj_radnika++;
                        }                        
            
                       // No totals are added: the header already holds the precomputed count and
                       // total, and zatvoriFajl has no closing record for this prefix.
                       if (nazivFajla.startsWith("UNICREDIT/")) {
                    SystemOut.println("stavka-UNICREDIT-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));   
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("-", ""), 18, " "));
                            out.print(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00")).toString(), 15, " "));
                            out.print(TextUtil.padLeft(" " , 4, " "));
                            out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "IME"), 20, " ").substring(0,20));
                            out.println(TextUtil.padRight(pom_kartica.getStringAtCol(i, "PREZIME"), 20, " ").substring(0,20));
                        }                        
                       
                       // Each row ends with the letter C; no totals are kept.
                       if (nazivFajla.startsWith("VOJVODJANSKA/")) {
                    SystemOut.println("stavka-VOJVODJANSKA-?--"+pom_kartica.getStringAtCol(i, "PREZIME")+" "+pom_kartica.getStringAtCol(i, "OTAC")+" "+pom_kartica.getStringAtCol(i, "IME"));   
                            out.print(TextUtil.padLeft(" ", 3, " "));
                            out.print(TextUtil.padRight( pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replace("-", ""), 18, " "));
                            out.print(TextUtil.padLeft(new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, (name.equalsIgnoreCase("Prevoz") ? "PREVOZ" : "IZNOS_PLATE")), "#####0.00")).toString(), 15, " "));
                            out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "IME") + " " + pom_kartica.getStringAtCol(i, "PREZIME"), 56, " ").substring(0, 56));
                            out.println("C");
                        }                        
                    // The last row closes whatever file is open; earlier files were closed on the
                    // payment method change.
                    if (i==( pom_kartica.getRowCount() - 1)) {
                        zatvoriFajl(nazivFajla, zirorac, out, broj_radnika, iznos_uk); 
                    }
                    // Stored after the row is written so the next row can detect a change.
                    banka_stara = banka;
                }
              // Shown after the loop, also when some payment methods matched no format.
              SwingUtil.prikaziInformaciju(this, "Export je završen!");
            } catch (Exception e) {
                // Any exception during folder creation or writing ends the export with a general
                // message, and its text goes to System.err.
                System.err.println(e.getMessage());
                SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");
            }
            // The export path never loads data or prepares a report.
            return;
        }
        // For the two plain list labels the DA choice on JMBG switches to the JMBG report key; the
        // blocks that follow choose which totals and which Ukupno label show per label. Labels not
        // handled here, such as Spisak minulog rada or Excel, keep the visibility left by the
        // previous run.
        if (aName.equalsIgnoreCase("Spisak radnika za platu")) {
            if (jmbgDa) {
                aReport = "IzvISpisak1JMBG";
            }
            txtSumIznosPlate.setVisible(true);
            txtSumUkupno.setVisible(false);
            txtSumPorez.setVisible(false);
            txtSumPrevoz.setVisible(false);
            lblUkupno1.setVisible(true);
            lblUkupno3.setVisible(false);
        }        
        if (aName.equalsIgnoreCase("Spisak radnika za platu 1/2")) {
            if (jmbgDa) {
                aReport = "IzvISpisak1JMBG";
            }
            txtSumIznosPlate.setVisible(true);
            txtSumUkupno.setVisible(false);
            txtSumPorez.setVisible(false);
            txtSumPrevoz.setVisible(false);
            lblUkupno1.setVisible(true);
            lblUkupno3.setVisible(false);
        }
        // Transport-inclusive lists show pay, transport and total, with the shorter Ukupno label
        // in front.
        if (aName.equalsIgnoreCase("Spisak radnika za platu sa prevozom")) {
            txtSumIznosPlate.setVisible(true);
            txtSumUkupno.setVisible(true);
            txtSumPorez.setVisible(false);
            txtSumPrevoz.setVisible(true);
            lblUkupno1.setVisible(false);
            lblUkupno3.setVisible(true);
        }
        if (aName.equalsIgnoreCase("Prevoz")) {
            txtSumIznosPlate.setVisible(false);
            txtSumUkupno.setVisible(false);
            txtSumPorez.setVisible(false);
            txtSumPrevoz.setVisible(true);
            lblUkupno1.setVisible(true);
            lblUkupno3.setVisible(false);
        }
        if (aName.equalsIgnoreCase("Plata bez vr.poreza i prevoza")) {
            txtSumIznosPlate.setVisible(true);
            txtSumUkupno.setVisible(false);
            txtSumPorez.setVisible(false);
            txtSumPrevoz.setVisible(false);
            lblUkupno1.setVisible(true);
            lblUkupno3.setVisible(false);
        }
        if (aName.equalsIgnoreCase("Plata bez prevoza")) {
            txtSumIznosPlate.setVisible(true);
            txtSumUkupno.setVisible(false);
            txtSumPorez.setVisible(false);
            txtSumPrevoz.setVisible(false);
            lblUkupno1.setVisible(true);
            lblUkupno3.setVisible(false);
        }
        if (aName.equalsIgnoreCase("Spisak sa prevozom bez vr.poreza")) {
            txtSumIznosPlate.setVisible(true);
            txtSumUkupno.setVisible(true);
            txtSumPorez.setVisible(false);
            txtSumPrevoz.setVisible(true);
            lblUkupno1.setVisible(false);
            lblUkupno3.setVisible(true);
        }
        if (aName.equalsIgnoreCase("Spisak bez vraćenog poreza")) {
            txtSumIznosPlate.setVisible(true);
            txtSumUkupno.setVisible(false);
            txtSumPorez.setVisible(false);
            txtSumPrevoz.setVisible(false);
            lblUkupno1.setVisible(true);
            lblUkupno3.setVisible(false);
        }
        if (aName.equalsIgnoreCase("Spisak vraćenog poreza")) {
            txtSumIznosPlate.setVisible(false);
            txtSumUkupno.setVisible(false);
            txtSumPorez.setVisible(true);
            txtSumPrevoz.setVisible(false);
            lblUkupno1.setVisible(true);
            lblUkupno3.setVisible(false);
        }
        // The Trezor report hides every total because the path that fills them is skipped for it.
        if (aReport.equalsIgnoreCase("IzvTrezor2")) {
            txtSumIznosPlate.setVisible(false);
            txtSumUkupno.setVisible(false);
            txtSumPorez.setVisible(false);
            txtSumPrevoz.setVisible(false);
            lblUkupno1.setVisible(false);
            lblUkupno3.setVisible(false);
        }        
        // The percentage list shows only UKUPAN_IZNOS, which its query fills with the seniority
        // amount.
        if (aReport.equalsIgnoreCase("Spisak minulog rada sa procentom") || aName.equalsIgnoreCase("Spisak minulog rada sa procentom")) {
            txtSumIznosPlate.setVisible(false);
            txtSumUkupno.setVisible(true);
            txtSumPorez.setVisible(false);
            txtSumPrevoz.setVisible(false);
            lblUkupno1.setVisible(true);
            lblUkupno3.setVisible(false);
        }
        // Seniority with tax shows pay, tax and total behind the short label.
        if (aName.equalsIgnoreCase("Spisak minulog rada sa porezom")) {
            txtSumIznosPlate.setVisible(true);
            txtSumPorez.setVisible(true);
            txtSumUkupno.setVisible(true);
            txtSumPrevoz.setVisible(false);
            lblUkupno1.setVisible(false);
            lblUkupno3.setVisible(true);
        }        
        // A fresh map per run; both query paths pass it to PripremiReport, so these keys are the
        // report parameters.
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
        paramsMap.put("opcije_bruto", Opcije.bruto);
        paramsMap.put("verzija", Opcije.verzija);
        // datum comes from the month row read during validation and is null if none was found.
        paramsMap.put("datum", this.datum);
        // naziv_korisnika is filled only for the label Platne liste radnika-neto and is an empty
        // string otherwise.
        paramsMap.put("naziv_korisnika", aName.equalsIgnoreCase("Platne liste radnika-neto") ? Procedure.naziv_korisnika: "");
        
        paramsMap.put("mesec_naziv",txtMesec_naziv.getText().trim());
        paramsMap.put("mesec",this.mesec);
        paramsMap.put("godina", this.godina);
        // The org and rj captions read SVE when no filter is set, otherwise a variant-dependent
        // caption, the code and the name from the lookup field.
        paramsMap.put("org", (org!=0 ? (Dodatak.vodovod_bijeljina()? "SEKTOR: " : "ORGANIZACIONA JEDINICA :")+txtOrg.getText().trim()+"  -  "+txtOrg_naziv.getText().trim(): " SVE "));
        paramsMap.put("rj", (rj!=0 ? (Dodatak.vodovod_bijeljina() ? "SLUŽBA: " : "RADNA JEDINICA :")+txtRj.getText().trim()+"  -  "+txtRj_naziv.getText().trim(): " SVE "));
        // spisak is dodprim only for the label Spisak radnika za dod prim and empty otherwise.
        paramsMap.put("spisak", (aName.equalsIgnoreCase("Spisak radnika za dod prim") ? "dodprim" : ""));
        // The department caption is added only in the two variants that have the department
        // fields.
        if (Dodatak.vodovod_bijeljina()  || Dodatak.piramida()) {
            paramsMap.put("odjeljenje" , (this.odjeljenje != 0 ? "ODJELJENJE :" + this.txtOdjeljenje.getText().trim() + "  -  " + this.txtOdje_naziv.getText().trim() : " SVE "));
        }
        
        // signature labels at the bottom of the report
        int bez_linija_iznos = Opcija.vrednostInt(Opcija.PLATE_SPISAK_BEZ_LINIJA);
        // With the option value 1, label3 reads Direktor and label1 is null; any other value sets
        // both to a single space.
        if (bez_linija_iznos == 1) {
            paramsMap.put("label3", "Direktor:");
            paramsMap.put("label1", (String)null);
        } else {
            paramsMap.put("label3", " ");
            paramsMap.put("label1", " ");
        }  
        // PLATE_LABELI is checked last, so its two captions override whatever the option value
        // chose.
        boolean labele = Opcija.ukljuceno(Opcija.PLATE_LABELI);
        if (labele) {
            paramsMap.put("label1", "Obračunao:");
            paramsMap.put("label3", "Direktor:");
        }

        
        // Trezor path: one UNION of seven grouped selects with numbered rows; it neither fills the
        // totals nor updates spisakGodina, spisakMesec or spisakRbob.
        if (aReport.equalsIgnoreCase("IzvTrezor2")) {
            SystemOut.println("IzvTrezor1().length()==0----rrrrrrrrrrrrrrrrrrrrrrrrr");
            // Placeholders are bound in order, so params must follow each select's WHERE clause
            // exactly: company, year, month, then the optional ids and opstina in clause order.
            // odjeljenjeid is added without the variant check, but it is only resolved under the
            // two department variants, so it stays 0 exactly when the department clause is left
            // out of the SQL.
            ArrayList<Object> params = new ArrayList<>();
            // the same filter parameters once for each of the seven united selects
            for(int i=0;i<7;i++){
                params.add(Procedure.sifra_preduzeca);
                params.add(godina);
                params.add(mesec);
                if (isplataid != 0) {
                    params.add(isplataid);
                }
                if (radnikid != 0) {
                    params.add(radnikid);
                }
                if (orgid != 0) {
                    params.add(orgid);
                }
                if (rjid != 0) {
                    params.add(rjid);
                }
                if (odjeljenjeid != 0) {
                    params.add(odjeljenjeid);
                }
                SystemOut.println(odjeljenjeid+"------------------------------");
                if (opstina != 0) {
                    params.add(opstina);
                }
            }
             // The outer query numbers rows with the user variable @b, reset to 0 by the derived
             // table b that is joined first, and casts BROJ to a signed integer.
             String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJ, T.MESEC,T.GODINA,T.ISPLATA,T.NAZ_ISPL,T.SIFRAPP,T.ZIRORAC1,T.ZIRORAC2,T.VRSTAP,T.NETOIZNOS FROM (SELECT @b:=0)b, ";
             // First select: per payment method, net pay plus a share of AKONTACIJA or AVANS,
             // chosen by the month's PLATA_PRIJE_OPOREZIVANJA, at the summed PROCENAT of
             // deductions flagged NA_ISPLATE, minus OSLOBNAKN; NETOIZNOS 1000, percentages of 10
             // on AKONTACIJA 500 and OSLOBNAKN 20 give 1030. Later selects add OSLOBNAKN, credit
             // rates per creditor, transport, taxes, deductions and contract amounts. ZIRORAC1
             // keeps the account's last 11 characters, ZIRORAC2 its first 7, and GROUP BY 4,5
             // means ISPLATA and NAZ_ISPL.
             sql+=  "(SELECT M.GODINA,M.MESEC,SUM(O.NETOIZNOS+(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))-O.OSLOBNAKN)NETOIZNOS,(I.SIFRA)ISPLATA,CONCAT(TRIM(I.NAZIV),' PLATA')NAZ_ISPL,OP.SIFRAPP,RIGHT(TRIM(I.ZIRORAC),11)ZIRORAC1,LEFT(TRIM(I.ZIRORAC),7)ZIRORAC2,('    -')VRSTAP FROM obracun AS O "+
             "LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID  "+
             "LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA  "+
             "LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID  "+
             "LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID  "+
             "LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID  "+
             "LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID  "+
             "WHERE M.SIFRAP=? AND M.GODINA=?  "+
             "AND M.MESEC=? "+
             (isplataid!=0?" AND O.ISPLATAID=? ":"")+
             (radnikid!=0? " AND O.RADNIKID=? ":"")+
             (orgid!=0?" AND R.ORGID=? ":"")+
             (rjid!=0?" AND R.RJID=? ":"")+
             ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) ?(odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : ""):"")+
             (opstina!=0?" AND R.OPSTINA=? ":"")+
             " "+
             "GROUP BY 4,5 "+
             "UNION "+
             "SELECT M.GODINA,M.MESEC,SUM(O.OSLOBNAKN)NETOIZNOS,"+
             "(I.SIFRA)ISPLATA,CONCAT(TRIM(I.NAZIV),' VR.POR')NAZ_ISPL,OP.SIFRAPP,RIGHT(TRIM(I.ZIRORAC),11)ZIRORAC1,LEFT(TRIM(I.ZIRORAC),7)ZIRORAC2,('    -')VRSTAP"+
             " FROM obracun AS O"+
             " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID "+ 
             " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA "+
             " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "+
             " LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID "+
             " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID "+
             " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "+
             " WHERE M.SIFRAP=? AND M.GODINA=? "+ 
             " AND M.MESEC=? "+
             " AND O.OSLOBNAKN<>0 "+
             (isplataid!=0?" AND O.ISPLATAID=? ":"")+
             (radnikid!=0? " AND O.RADNIKID=? ":"")+
             (orgid!=0?" AND R.ORGID=? ":"")+
             (rjid!=0?" AND R.RJID=? ":"")+
             ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) ?(odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : ""):"")+
             (opstina!=0?" AND R.OPSTINA=? ":"")+
             " "+
             "GROUP BY 4,5 "+
             "UNION "+
             "SELECT M.GODINA,M.MESEC,SUM(RK.RATA)NETOIZNOS,"+
             "(K.SIFRA)ISPLATA,CONCAT(TRIM(K.NAZIV),' KREDIT')NAZ_ISPL,OP.SIFRAPP,RIGHT(TRIM(K.ZIRORAC),11)ZIRORAC1,LEFT(TRIM(K.ZIRORAC),7)ZIRORAC2,('     -')VRSTAP"+
             " FROM obracun AS O" +
             " INNER JOIN radkred AS RK ON O.MESECID=RK.MESECID AND O.RADNIKID=RK.RADNIKID  "+
             " LEFT OUTER JOIN kredit AS KR ON RK.KREDITID=KR.ID "+
             " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID "+
             " LEFT OUTER JOIN komt AS K ON KR.KOMTID=K.ID"+
             " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA  AND O.RADNIKID=RK.RADNIKID "+
             " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "+ 
             " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID "+ 
             " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "+ 
             " WHERE M.SIFRAP=? AND M.GODINA=? "+ 
             " AND M.MESEC=? "+
             (isplataid != 0 ? " AND O.ISPLATAID=? " : "")+
             (radnikid != 0 ? " AND O.RADNIKID=? " : "")+
             (orgid != 0 ? " AND R.ORGID=? " : "")+
             (rjid != 0 ? " AND R.RJID=? " : "")+
             ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) ?(odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : ""):"")+
             (opstina != 0 ? " AND R.OPSTINA=? " : "")+
             " "+
             "GROUP BY K.ID,K.NAZIV  "+
             "UNION "+
             "SELECT M.GODINA,M.MESEC,SUM(O.PREVOZ)NETOIZNOS,"+
             "(I.SIFRA)ISPLATA,CONCAT(TRIM(I.NAZIV),' PREVOZ')NAZ_ISPL,OP.SIFRAPP,RIGHT(TRIM(I.ZIRORAC),11)ZIRORAC1,LEFT(TRIM(I.ZIRORAC),7)ZIRORAC2,('    -')VRSTAP"+
             " FROM obracun AS O"+
             " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID "+
             " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA "+
             " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "+
             " LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID "+
             " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID "+
             " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "+
             " WHERE M.SIFRAP=? AND M.GODINA=? "+
             " AND M.MESEC=? "+
             (isplataid!=0? " AND O.ISPLATAID=? ":"")+
             (radnikid!=0? " AND O.RADNIKID=? ":"")+
             (orgid!=0? " AND R.ORGID=? ":"")+
             (rjid!=0? " AND R.RJID=? ":"")+
             ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) ?(odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : ""):"")+
             (opstina!=0?" AND R.OPSTINA=? "  :"")+
             " "+
             "GROUP BY 4,5 "+
             "UNION "+
             "SELECT M.GODINA,M.MESEC,SUM(OBR_POREZ.IZNOS)NETOIZNOS,"+
             "(POREZ.SIFRA)ISPLATA,(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0,POR.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZ_ISPL,"+
             "COALESCE(OPP.SIFRAPP, OP.SIFRAPP) SIFRAPP,RIGHT(TRIM(POREZ.ZIRORAC),11)ZIRORAC1,LEFT(TRIM(POREZ.ZIRORAC),7)ZIRORAC2,"+
             "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0,B.VRSTAP,POREZ.VRSTAP)),B.VRSTAP))VRSTAP "+
             "FROM obr_porez AS OBR_POREZ "+
             "LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID "+
             "LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID "+
             "LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID "+
             "LEFT OUTER JOIN beneficije AS B ON OBR_POREZ.SIFRABEN=B.SIFRA "+
             "LEFT OUTER JOIN porez AS POR ON M.SIFRAP=POR.SIFRAP AND OBR_POREZ.SIFRABEN=POR.OPSTINA AND POR.KOLONA=6 AND POR.PROCENAT=OBR_POREZ.PROCENAT "+
             "LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID "+
             "LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA "+
             "LEFT OUTER JOIN opstina AS OPP ON O.OPSTINAP=OPP.SIFRA "+
             "LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID "+
             "WHERE M.SIFRAP=? AND M.GODINA=? "+
             " AND M.MESEC=? "+
             (isplataid!=0?" AND O.ISPLATAID=? ":"")+
             (radnikid!=0? " AND O.RADNIKID=? ":"")+
             (orgid!=0?" AND R.ORGID=? ":"")+
             (rjid!=0?" AND R.RJID=? ":"")+
             ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) ?(odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : ""):"")+
             (opstina!=0?" AND R.OPSTINA=?":"")+
             " "+
             "GROUP BY 4,5 "+
             "UNION "+
             "SELECT M.GODINA,M.MESEC,SUM(OBR_OB.IZNOS)NETOIZNOS,"+
             "(OB.SIFRA)ISPLATA,(OB.NAZIV)NAZ_ISPL,OP.SIFRAPP,RIGHT(TRIM(OB.ZIRORAC),11)ZIRORAC1,LEFT(TRIM(OB.ZIRORAC),7)ZIRORAC2,('    -')VRSTAP"+
             " FROM obr_obus OBR_OB " +
             " LEFT OUTER JOIN obustave AS OB ON OBR_OB.OBUSTAVAID=OB.ID "+
             " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_OB.MESECID AND O.RADNIKID=OBR_OB.RADNIKID "+
             " LEFT OUTER JOIN mesec AS M ON OBR_OB.MESECID=M.ID "+
             " LEFT OUTER JOIN radnici AS R ON OBR_OB.RADNIKID=R.ID "+
             " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA "+
             " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID "+
             " WHERE M.SIFRAP=? AND M.GODINA=? "+
             " AND M.MESEC=? "+
             (isplataid!=0?" AND O.ISPLATAID=? ":"")+
             (radnikid!=0? " AND O.RADNIKID=? ":"")+
             (orgid!=0?" AND R.ORGID=? ":"")+
             (rjid!=0?" AND R.RJID=? ":"")+
             ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) ?(odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : ""):"")+
             (opstina!=0?" AND O.OPSTINA=? "  :"")+
             " "+
             "GROUP BY 4,5 "+
             "UNION "+
             "SELECT M.GODINA,M.MESEC,(DL.NETONAKNAD)NETOIZNOS,"+
             " (I.SIFRA) ISPLATA,CONCAT(R.PREZIME,'  ',R.IME,' UGOVOR')NAZ_ISPL,OP.SIFRAPP,RIGHT(TRIM(I.ZIRORAC),11)ZIRORAC1,LEFT(TRIM(I.ZIRORAC),7)ZIRORAC2,('    -')VRSTAP"+
             " FROM dl as DL "+
             " LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID "+
             " LEFT OUTER JOIN org AS O ON R.ORGID=O.ID "+
             " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "+
             " LEFT OUTER JOIN isplata as I ON R.ISPLATAID=I.ID "+
             " LEFT OUTER JOIN mesec as M ON DL.MESECID=M.ID "+
             " LEFT OUTER JOIN opstina AS OP ON DL.OPSTINA=OP.SIFRA "+
             " WHERE M.SIFRAP=? AND M.GODINA=? "+
             " AND M.MESEC=? "+
             (isplata!=0?  " and (R.ISPLATAID = ?)":"")+
             (radnikid!=0?  " and (DL.RADNIKID = ?)":"")+
             (orgid!=0?  " AND (R.ORGID = ? )" :"")+
             (rjid!=0?  " AND (R.RJID = ? )":"")+
             ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) ?(odjeljenjeid != 0 ? " AND (R.ODJELJENJEID = ? )" : ""):"")+
             (opstina!=0?  " AND (DL.OPSTINA = ? )" :"")+
             ("GROUP BY 4,5 )T")
                ;


            // The Trezor cursor replaces the loaded list, so the table and the report show these
            // rows.
            pom_kartica = DataCollector.vratiKursorZa(sql,params);
            // report and name must be set before configureTable, which chooses columns from them.
            report = aReport;
            name = aName;
            // The title comes from the report key and the label and reaches the report as
            // izv_naslov.
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);            
            configureTable();        
           PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
            // The superclass takes over printing once data and parameters are prepared.
            super.printPressed(aControl, aName, aReport);
            return;
        }
        
        // List path: iznos and ukiznos become the SQL expressions for IZNOS_PLATE and
        // UKUPAN_IZNOS, porez the one for POREZ, and having and dodatniUslovi add optional
        // filters; the label decides each.
        String orderBy = "";
        String ukiznos = "";
        String iznos = "";
        // By default POREZ carries O.OSLOBNAKN; only the seniority-with-tax label replaces it.
        String porez = "(O.OSLOBNAKN)POREZ";
        String having = "";
        String dodatniUslovi = "";

        // Both orders start with I.SIFRA, which the bank export relies on to receive the rows of
        // one payment method together.
        if (radioSifra.isSelected()) {
            orderBy = "I.SIFRA,R.SIFRA";
        } else {
            orderBy = "I.SIFRA,R.PREZIME,R.IME,R.SIFRA";
        }
        if (aName.equalsIgnoreCase("Prevoz")) {
            // The transport list keeps only workers with non-zero transport.
            dodatniUslovi += " and O.PREVOZ <> 0 ";
        }
        
        // Parameter order must match the placeholders in the SQL below: company, year, month, run
        // if non-zero, then payment method, worker, org, unit, department and municipality when
        // set. dodatniUslovi and having contain no placeholders.
        ArrayList<Object> params = new ArrayList<>();

        params.add(Procedure.sifra_preduzeca);
        params.add(godina);
        params.add(mesec);
        if(rbob!=0)
            params.add(rbob);
        if (isplataid != 0) {
            params.add(isplataid);
        }
        if (radnikid != 0) {
            params.add(radnikid);
        }
        if (orgid != 0) {
            params.add(orgid);
        }
        if (rjid != 0) {
            params.add(rjid);
        }
        if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && (odjeljenjeid != 0)) {
            params.add(odjeljenjeid);
        }
        if (opstina != 0) {
            params.add(opstina);
        } 
    

        // The repeated subquery adds, per worker, the summed PROCENAT of deductions flagged
        // NA_ISPLATE applied to AKONTACIJA or AVANS and rounded to cents; SUM wraps it because the
        // query groups by worker. Here the pay column excludes transport and the total includes
        // it: NETOIZNOS 900, a share of 45 and PREVOZ 60 give 945 and 1005.
        if (aName.equalsIgnoreCase("Spisak radnika za platu sa prevozom")) {
            ukiznos = "O.NETOIZNOS+O.PREVOZ+SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))";
            iznos = "O.NETOIZNOS+SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))";
        }        
        // Both columns are pay plus the share minus OSLOBNAKN; the next label uses the same
        // expressions.
        if (aName.equalsIgnoreCase("Plata bez vr.poreza i prevoza")) {
            ukiznos = "O.NETOIZNOS+SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))-O.OSLOBNAKN";
            iznos = "O.NETOIZNOS+SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))-O.OSLOBNAKN";
        }
        if (aName.equalsIgnoreCase("Plata bez prevoza")) {
            ukiznos = "O.NETOIZNOS+SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))-O.OSLOBNAKN";
            iznos = "O.NETOIZNOS+SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))-O.OSLOBNAKN";
        }
                
        // For the transport list the total adds transport to pay, while the screen and export show
        // the PREVOZ column.
        if (aName.equalsIgnoreCase("Prevoz")) {
            ukiznos = "O.NETOIZNOS+SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))+O.PREVOZ";
            iznos = "O.NETOIZNOS+SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))";
        }
        // The plain list and Excel put pay, transport and share into IZNOS_PLATE; UKUPAN_IZNOS is
        // NETOIZNOS minus itself, a zero filler that keeps the column list unchanged.
        if (aName.equalsIgnoreCase("Spisak radnika za platu") || aName.equalsIgnoreCase("Excel")) {
          iznos = "O.NETOIZNOS+O.PREVOZ+SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2)) ";
          ukiznos = "O.NETOIZNOS-O.NETOIZNOS";

        }
        // The half list takes the same sum, divides it by 2 and rounds to two places, so 1031
        // gives 515.5.
        if (aName.equalsIgnoreCase("Spisak radnika za platu 1/2")) {
            iznos = "ROUND((O.NETOIZNOS+O.PREVOZ+SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2)))/2 ,2) ";
          ukiznos = "O.NETOIZNOS-O.NETOIZNOS";

        }

        // The pay column leaves out transport; the total adds transport and subtracts OSLOBNAKN.
        if (aName.equalsIgnoreCase("Spisak sa prevozom bez vr.poreza")) { 
            iznos = "O.NETOIZNOS+SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))";
            ukiznos = "(O.NETOIZNOS+SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))+O.PREVOZ)-O.OSLOBNAKN";
        }
        // The pay column already includes transport and excludes OSLOBNAKN; the total is a zero
        // filler.
        if (aName.equalsIgnoreCase("Spisak bez vraćenog poreza")) {
            iznos = "((O.NETOIZNOS+SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))+O.PREVOZ)-O.OSLOBNAKN)";
            ukiznos = "O.NETOIZNOS-O.NETOIZNOS";

        }
        
        // Both amount columns are zero fillers; HAVING keeps only workers whose OSLOBNAKN is
        // non-zero, and that value reaches the screen through the default POREZ expression.
        if (aName.equalsIgnoreCase("Spisak vraćenog poreza")) { 
            iznos = "O.NETOIZNOS-O.NETOIZNOS";
            ukiznos = "O.NETOIZNOS-O.NETOIZNOS";
            having = "HAVING O.OSLOBNAKN<>0";
        }
        
        // The seniority list carries O.MINRAD in both columns.
        if (aName.equalsIgnoreCase("Spisak minulog rada")) { 
            iznos = "O.MINRAD";
            ukiznos = "O.MINRAD";
        }
        // The percentage comes from obr_minrad when joined, else from O.MINRAD_PROC; grouping by
        // worker and percentage gives a worker with two percentages two rows, sorted after the
        // chosen order.
        if (aName.equalsIgnoreCase("Spisak minulog rada sa procentom")) { 
            iznos = "COALESCE(OM.PROCENAT,O.MINRAD_PROC)";
            ukiznos = "COALESCE(OM.MINRAD,O.MINRAD)";
            dodatniUslovi += " and O.MINRAD <> 0 ";
            orderBy += ",COALESCE(OM.PROCENAT,O.MINRAD_PROC) ";
        }        
        // Tax is the MINRAD part not covered by NEOPOREZ plus OSLOBIZNOS, prorated over BRUTO or
        // NETONAKNAD, times the PROCENAT of the obr_porez row with KOLONA 14. Under bruto, MINRAD
        // 100, NEOPOREZ plus OSLOBIZNOS 200 and BRUTO 1000 give a base of 80; PROCENAT 10 gives
        // tax 8.00 and total 92.00. With no tax row IFNULL makes the tax 0 and the total MINRAD.
        if (aName.equalsIgnoreCase("Spisak minulog rada sa porezom")) { 
            iznos = "O.MINRAD";
            porez = Opcije.bruto ? 
            "ROUND(IFNULL(((O.MINRAD-((O.NEOPOREZ+O.OSLOBIZNOS)*(O.MINRAD/O.BRUTO)))*OP.PROCENAT/100),0.00),2)POREZ" :
            "ROUND(IFNULL(((O.MINRAD-((O.NEOPOREZ+O.OSLOBIZNOS)*(O.MINRAD/O.NETONAKNAD)))*OP.PROCENAT/100),0.00),2)POREZ";
            ukiznos = Opcije.bruto ? "ROUND(IFNULL((O.MINRAD-((O.MINRAD-((O.NEOPOREZ+O.OSLOBIZNOS)*(O.MINRAD/O.BRUTO)))*OP.PROCENAT/100)),O.MINRAD),2) " :
            "ROUND(IFNULL((O.MINRAD-((O.MINRAD-((O.NEOPOREZ+O.OSLOBIZNOS)*(O.MINRAD/O.NETONAKNAD)))*OP.PROCENAT/100)),O.MINRAD),2) ";
            dodatniUslovi += " and O.MINRAD <> 0 ";
        }        
        String sql;
        // Every label except Excel loads through this query; BROJ numbering works as in the Trezor
        // query.
        if (!aName.equalsIgnoreCase("Excel")) {
        // The obr_minrad and obr_porez joins appear only for the labels whose expressions use
        // their aliases OM and OP, and the pred join with its PREDUZECE column only for izvor_foca
        // or vrtic. radbanka supplies TEKUCI_RACUN for the worker and payment method.
        sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJ, T.RADNIK,T.ISPLATA,T.PREZIME,T.OTAC,T.IME,"
        + "T.TEKUCI_RACUN,T.IZNOS_PLATE,T.PREVOZ,T.POREZ,T.UKUPAN_IZNOS,T.GODINA,T.NAZ_ISPL,T.ZIRORAC,T.MESEC,T.JMBG" +
                (Dodatak.izvor_foca() || Dodatak.vrtic() ? ",T.PREDUZECE " : "") +" "+
                " FROM (SELECT @b:=0)b, "+
                "(SELECT M.GODINA,M.MESEC,(R.SIFRA)as RADNIK,(" + iznos + ") AS IZNOS_PLATE,(SUM(O.PREVOZ)) as PREVOZ, (I.SIFRA) as ISPLATA,(" + ukiznos + ") as UKUPAN_IZNOS,"
                + "TRIM(R.PREZIME)PREZIME,TRIM(R.OTAC)OTAC,TRIM(R.IME)IME,TRIM(RB.PARTIJA) as TEKUCI_RACUN,TRIM(I.NAZIV)NAZ_ISPL,"
                + " TRIM(I.ZIRORAC)ZIRORAC," +porez+",R.JMBG "+
                (Dodatak.izvor_foca() || Dodatak.vrtic() ? ",P.NAZIV AS PREDUZECE " : "") +" "+
                " FROM obracun AS O"
                + " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID "
                + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "
                + " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID "
                + " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "
                + " LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID "
                + " LEFT OUTER JOIN radbanka AS RB ON O.ISPLATAID=RB.ISPLATAID and O.RADNIKID=RB.RADNIKID "
                + (aName.equalsIgnoreCase("Spisak minulog rada sa procentom") ? "LEFT OUTER JOIN obr_minrad AS OM ON O.MESECID=OM.MESECID AND O.RADNIKID=OM.RADNIKID " : "")
                + (aName.equalsIgnoreCase("Spisak minulog rada sa porezom") ? "LEFT OUTER JOIN obr_porez AS OP ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID AND OP.KOLONA=14 " : "")
                + (Dodatak.izvor_foca() || Dodatak.vrtic() ? " LEFT OUTER JOIN pred AS P ON P.SIFRA=R.SIFRAP" :" ")
                + " WHERE M.SIFRAP=? AND M.GODINA=? "
                + " AND M.MESEC=? "
                + (rbob!=0?" AND M.RBOB = ? ":"")
                + (dodatniUslovi)
                + (isplataid!=0?" AND O.ISPLATAID=? ":"")
                + (radnikid!=0? " AND O.RADNIKID=? ":"")
                + (orgid!=0? " AND R.ORGID=? ":"")
                + (rjid!=0? " AND R.RJID=? ":"")
                + ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) ?(odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : ""):"")
                + (opstina!=0? " AND R.OPSTINA=? " :"")
                + (aName.equalsIgnoreCase("Spisak minulog rada sa procentom") ? " GROUP BY O.RADNIKID,COALESCE(OM.PROCENAT,O.MINRAD_PROC) " : " GROUP BY O.RADNIKID ")
                + having
                + " ORDER BY " + orderBy + " )T";
            // vratiKursorZa is given a set statement for @brojac together with the query and the
            // bound parameters.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }
        // Excel path: same filters and expressions, but only the worker as IME PREZIME, the
        // account and the amount; the cursor goes to excel_java_spisak.xls in the working
        // directory under a title with year and month, and the method returns before totals,
        // title, spisak fields or the superclass print.
        if (aName.equalsIgnoreCase("Excel")) {
            sql = "SELECT T.RADNIK,T.TEKUCI_RACUN,T.IZNOS_PLATE FROM (SELECT @b:=0)b,"
            + "(SELECT M.GODINA,M.MESEC,CONCAT(R.IME, ' ', R.PREZIME)as RADNIK,(" + iznos + ") AS IZNOS_PLATE,(SUM(O.PREVOZ)) as PREVOZ, (I.SIFRA) as ISPLATA,(" + ukiznos + ") as UKUPAN_IZNOS,"
            + "TRIM(R.PREZIME)PREZIME,TRIM(R.OTAC)OTAC,TRIM(R.IME)IME,TRIM(RB.PARTIJA) as TEKUCI_RACUN,TRIM(I.NAZIV)NAZ_ISPL,"
            + " TRIM(I.ZIRORAC)ZIRORAC," +porez+",R.JMBG,P.NAZIV AS PREDUZECE "+
            " FROM obracun AS O"
            + " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID "
            + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "
            + " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID "
            + " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "
            + " LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID "
            + " LEFT OUTER JOIN radbanka AS RB ON O.ISPLATAID=RB.ISPLATAID and O.RADNIKID=RB.RADNIKID "
            + " LEFT OUTER JOIN pred AS P ON P.SIFRA=R.SIFRAP "
            + " WHERE M.SIFRAP=? AND M.GODINA=? "
            + " AND M.MESEC=? "
            + (rbob!=0?" AND M.RBOB = ? ":"")
            + (dodatniUslovi)
            + (isplataid!=0?" AND O.ISPLATAID=? ":"")
            + (radnikid!=0? " AND O.RADNIKID=? ":"")
            + (orgid!=0? " AND R.ORGID=? ":"")
            + (rjid!=0? " AND R.RJID=? ":"")
            + ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) ?(odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : ""):"")
            + (opstina!=0? " AND R.OPSTINA=? " :"")
            + " GROUP BY O.RADNIKID "+ having +" ORDER BY " + orderBy + " )T";
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
            XlsWrite.Write(pom_kartica, "./excel_java_spisak.xls", true, 0, "SPISAK ZA PLATU ZA "+godina+"-"+mesec);
            report = aReport;
            // report is XSL from the button, so configureTable uses the three-column layout.
            configureTable();        
            return;
        }
        // Stores what was loaded; spisakGodina, spisakMesec and spisakRbob are what the prenos
        // export compares against.
        report = aReport;
        name = aName;
        spisakGodina = godina;
        spisakMesec = mesec;
        spisakRbob = rbob;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);            
        configureTable();   
        // Totals are summed per column over all loaded rows and rounded to two places; all four
        // are filled even when hidden.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS_PLATE", "PREVOZ", "UKUPAN_IZNOS", "POREZ"});
        txtSumIznosPlate.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_PLATE").doubleValue(), 2)).trim());
        txtSumPrevoz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PREVOZ").doubleValue(), 2)).trim());
        txtSumUkupno.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPAN_IZNOS").doubleValue(), 2)).trim());
        txtSumPorez.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POREZ").doubleValue(), 2)).trim());
        
        // Prepares the report before the semicolon file is written, using the title just set.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
            // For any non-empty list, writes a semicolon-separated file to a fixed path: a header
            // line starting with 1, one line starting with 2 per row with BROJ, JMBG, name,
            // account and amount, and a line starting with 3 with the last BROJ and the total.
            // Errors are only logged and do not stop printing.
            if (pom_kartica.getRowCount() > 0) {
                try {
                String filename =  new File("C:/TEMP/SpisakZaBanku.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);
                String nazivRadnika = " ";
                String rbrw = "0";
                double isplataw = 0;
                // The header carries the current date and time, the date and a caption with month
                // and year.
                out.println("1;503;Komunalac;"+Util.formatDateTime(new Date())+";"+Util.formatDate(new Date())+";"+"N.plata "+mesec+"/"+godina+";");
                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    nazivRadnika = pom_kartica.getStringAtCol(i, "IME")+" "+pom_kartica.getStringAtCol(i, "PREZIME");
                    // Letters with diacritics are replaced by plain letters in both cases, so Č
                    // becomes C and š becomes s.
                    nazivRadnika = nazivRadnika.replace('Đ', 'D');
                    nazivRadnika = nazivRadnika.replace('Ž', 'Z');
                    nazivRadnika = nazivRadnika.replace('Ć', 'C');
                    nazivRadnika = nazivRadnika.replace('Č', 'C');
                    nazivRadnika = nazivRadnika.replace('Š', 'S');
                    nazivRadnika = nazivRadnika.replace('đ', 'd');
                    nazivRadnika = nazivRadnika.replace('ž', 'z');
                    nazivRadnika = nazivRadnika.replace('ć', 'c');
                    nazivRadnika = nazivRadnika.replace('č', 'c');
                    nazivRadnika = nazivRadnika.replace('š', 's');
                    // BROJ runs from 1, so the last one equals the row count and ends up in the
                    // footer.
                    rbrw = pom_kartica.getStringAtCol(i, "BROJ");
                    // Sums IZNOS_PLATE whichever columns the list shows.
                    isplataw += pom_kartica.getDoubleAtCol(i, "IZNOS_PLATE");
                     // Account dashes are removed and any comma in the amount becomes a dot, so
                     // 1234,50 is written as 1234.50.
                     out.println("2;"+pom_kartica.getStringAtCol(i, "BROJ")+";"+pom_kartica.getStringAtCol(i, "JMBG") + ";" +nazivRadnika +";" + pom_kartica.getStringAtCol(i, "TEKUCI_RACUN").replaceAll("-", "") + ";" + new StringBuilder().append(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, "IZNOS_PLATE"), "#####0.00")).toString().replaceAll(",", ".") + ";" );
                     }
                    // Three rows of 100, 200.5 and 50 give the footer 3;3;350.50;.
                    out.println("3;"+rbrw+";"+new StringBuilder().append(NumberUtil.formatNumber(isplataw, "#####0.00")).toString().replaceAll(",", ".")+";"); 
                out.flush();
                out.close();
                }catch (Exception x){
                SystemOut.println(x);
                }
            }

        // Hands over to the superclass for printing once data, totals and files are ready.
        super.printPressed(aControl, aName, aReport);
    }

    // Writes the closing record in the bank's format and closes the file
    void zatvoriFajl(String nazivFajla, String zirorac, PrintWriter out, 
    		int broj_radnika, double iznos_uk)
    {
        // The creation time is taken again here, so the date and time in a closing record are
        // those of closing, not those used in the file name.
        Date datumKreiranja = new Date();
        
        // AIK		
        if(nazivFajla.startsWith("AIK/")||nazivFajla.startsWith("MTS/"))
        {
		   // Closing record for prefixes 105 and 360: 1, the payment method account padded to 18,
		   // the registry number padded to 13, the row count padded to 6, a space, the total
		   // padded with zeros to 23, then ddMMyy and time; 12 rows totalling 5000.5 give 000012
		   // and 5000.50 after sixteen zeros.
		   out.print("1");
		   out.print(TextUtil.padRight(zirorac.replace("-",""),18,"0"));
		   out.print(TextUtil.padLeft(Procedure.maticni_preduzeca,13,"0"));
		   out.print(TextUtil.padLeft(broj_radnika+"",6,"0"));
		   out.print(" ");		
		   out.print(TextUtil.padLeft(NumberUtil.formatNumber(iznos_uk,"#####0.00")+"",23,"0"));
		   out.print(Util.formatDate_ddMMyy(datumKreiranja));
		   out.println(Util.formatDate_hhmmss(datumKreiranja));
        }

        // Intesa                      
        if(nazivFajla.startsWith("INTESA/"))
        {
           // Registry number padded to 8, payment date, and the total without its dot padded with
           // spaces to 38.
           out.print(TextUtil.padLeft(Procedure.maticni_preduzeca,8,"0"));					// maticni preduzeca
		   out.print(Util.formatDate(datum));
		   out.println(TextUtil.padLeft(NumberUtil.formatNumber(iznos_uk,"#####0.00").replace(".","")+"",38," ")); // ukupan iznos
        }
		
		//Halk
		if(nazivFajla.startsWith("HALK/"))
        {
		  // 99, six spaces, the row count padded to 6, the total without its dot padded with zeros
		  // to 17, then Procedure.kor_ime right-aligned in 40.
		  out.print("99");
		  out.print(TextUtil.padLeft(" ",6," "));
		  out.print(TextUtil.padLeft(broj_radnika+"",6,"0"));
		  out.print(TextUtil.padLeft(NumberUtil.formatNumber(iznos_uk,"#####0.00").replace(".","")+"",17,"0"));
		  out.println(TextUtil.padLeft(Procedure.kor_ime,40," "));
        }

        //Raiffeisen
        if(nazivFajla.startsWith("RAIFFEISEN/"))
        {
		  // Mirrors the row layout with an all-zero account and a blank JMBG, so only the 19-digit
		  // total carries data.
		  out.print(TextUtil.padRight("0",18,"0"));
	      out.print(" ");
		  out.print(" ");
		  out.print(TextUtil.padRight(" ",13," "));
		  out.println(TextUtil.padLeft(NumberUtil.formatNumber(iznos_uk,"#####0.00").replace(".","")+"",19,"0"));
        }
		
		// Sberbank
		if(nazivFajla.startsWith("SBERBANK/"))
        {
		    // Same leading fields as the 105 and 360 format, but a 24-wide total that keeps its
		    // dot and the payment date from Util.formatDateYMD.
		    out.print("1");
		   	out.print(TextUtil.padRight(zirorac.replace("-",""),18,"0"));
		    out.print(TextUtil.padLeft(Procedure.maticni_preduzeca,13,"0"));
		    out.print(TextUtil.padLeft(broj_radnika+"",6,"0"));
		    out.print(TextUtil.padLeft(NumberUtil.formatNumber(iznos_uk,"#####0.00")+"",24,"0"));
		    out.println(Util.formatDateYMD(datum));
        }

		
        // Every file is flushed and closed here, including those with no closing record.
        SystemOut.println("close--?--"+nazivFajla);
        out.flush();
        out.close();

    }

    /**
     * Bottom row: the printer button, the S-only Zbirni nalog button, both Ukupno labels and the
     * four totals.
     */
    protected void layoutComponentsSaldo(Container container) {
        JPanel red= createFlowPane();
        red.add(createButton(new StampacAction(this,"Štampač",txtGodina)) );
        // prenos is reachable only through this button, so the bank export exists only in the S
        // edition.
        if(Opcije.verzija.equalsIgnoreCase("S")) 
        red.add(createButton(new DoActionMreza(this,"Zbirni nalog","prenos")));
        // The long label spans more of the row than the short one; printPressed shows the long one
        // before a single total and the short one when three totals are visible.
        lblUkupno1=SwingUtil.createJLabel("Ukupno:",Opcije.verzija.equalsIgnoreCase("S")?620:690,16,Color.red);
        red.add(lblUkupno1);
        lblUkupno3=SwingUtil.createJLabel("Ukupno:",Opcije.verzija.equalsIgnoreCase("S")?440:510,16,Color.red);
        red.add(lblUkupno3);
        // The start state shows only the pay total and the long label, matching the plain list.
        lblUkupno3.setVisible(false);
        red.add(txtSumIznosPlate);
        red.add(txtSumPrevoz);
        red.add(txtSumPorez);
        red.add(txtSumUkupno);
        txtSumPrevoz.setVisible(false);
        txtSumUkupno.setVisible(false);
        txtSumPorez.setVisible(false);
        container.add(red);
    }

 
}
