/*
 * Maintains the warehouse register: a Swing form edits one row of the skla table for the current
 * company, keyed by company code (SIFRAP) and warehouse code (SIFRA), beside a list of that
 * company's warehouses. Option flags read when the frame is built decide which extra fields exist,
 * where they are laid out, which columns the list returns and which columns are read and written,
 * so the same flag checks repeat in every method. Data moves from the form into fields with
 * saEkrana, from the database into fields with citanje, from fields to the form with naEkran and
 * from fields to the database with upis, while brisanje deletes and posleUspeleAkcije refreshes
 * the list and clears the form. The linked warehouse and customer are shown by their codes but
 * stored as row IDs, so reading and writing each translate between the two.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborBojeDialog;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarSkladista extends RegistarFrame{
	private static final long serialVersionUID = -4255821557716224068L;

	
	/**
	 * Report query with one parameter, the company code. As a static final field it is built once,
	 * when the class is initialised, so the OZNAKA filter follows the value Procedure.ovlascenje
	 * has at that moment; with any value other than 4, rows marked C are left out, matching the
	 * filters in SQL_LIST and citanje.
	 */
	public static final String SQL_REPORT = "select SIFRA, NAZIV, VRSTA_SKLADISTA, MJESTO, ADRESA, TEL from skla where SIFRAP=? "+
	(Procedure.ovlascenje!=4? " AND OZNAKA<>'C'":"")
	+"order by SIFRA";
	
	/**
	 * Warehouse code taken from the form; 0 means no code, and unosIspravanDo rejects it.
	 */
	private int 	sifra				= 0;
	private int     tipSkladista		= 0;
	private String  valuta				= "";
	private int     valutapl			= 0;
	private double  vrijednost			= 0;
	/**
	 * These flags decide which optional components are created, so every access to txtValuta,
	 * txtKomision and the other optional fields is guarded by the same condition; without it those
	 * fields are still null.
	 */
	boolean			opcija_multilevel 	= false;
	boolean 		opcija_trigma		= false;

	private String  naziv				= "";
	private String  vrsta_skladista		= "";
	private String  oznaka				= "";
	private String  mjesto				= "";
	private String  adresa				= "";
	private String  tel					= "";
	private String  identbroj			=   "";
    private int pumpa = 0;
    private int objekat =0;
	/**
	 * Customer code shown in txtSifraK; komtid holds the matching KOMT row ID, which is what goes
	 * into KOMITENTID.
	 */
	private int sifrak					= 0;
	private int komtid					= 0;
	private boolean proscena			= false;
	private boolean komision			= false;
	/**
	 * Code (SIFRA) of the linked warehouse as shown on the form; the database keeps that
	 * warehouse's row ID in VEZNOID, and citanje and upis convert between the two.
	 */
	private int     vezno				= 0;
    /**
     * Starts as the inherited background colour and is replaced by the stored BOJA value in
     * citanje or by the colour picker in actionPerformed; upis writes it as an RGB int.
     */
    private Color   bojaSkladista		= pozadina;
    private boolean trupac				= false;
    private boolean daska				= false;
	
	private JTextField 		txtSifra;
	private JTextField 		txtSlobodnaSifra;
	private JTextField 		txtVrsta_skladista;
	private JTextField 		txtNaziv;
	private JTextField 		txtValuta;
	private JTextField 		txtValutaPl;
	private JTextField 		txtVrijednost;
	private JTextField 		txtKomision;
	private JTextField 		txtTipSkladista;
	private JTextField 		txtTipSkladistaNatpis;
	private JTextField 		txtOznaka;
	private JTextField 		txtMjesto;
	private JTextField 		txtAdresa;
	private JTextField 		txtTel;
	private JTextField 		txtIdentbroj;
	private JTextField 		txtProscena;
	private JTextField 		txtVezno;
    private JTextField      txtPumpa;
    private JTextField      txtObjekat;
	private JTextField 		txtSifraK;
	private JTextField 		txtSifraKNaziv;
    private JButton btnBoja;
    private JTextField      txtTrupac;
    private JTextField      txtDaska;
    /**
     * Static, so it is shared by every instance and reassigned each time a frame is built or
     * initComponents runs.
     */
    public static boolean kasa_trupac = false;
    public boolean opcijaPumpaBoss = false;

	
	private DBTableModel mdlSpisak;
	
	/**
	 * List query built in the constructor from the option flags; its column aliases must match the
	 * names passed to SwingUtil.setColumn in configureTable.
	 */
	public static String SQL_LIST;
	
	public
	RegistarSkladista (Application aApp) {
		super(aApp);
		setTitle("Registar skladišta");
		
		// generiši tabelu sa spiskom orginalnih naziva kolona
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		// The options are read again after super() returns. Java runs this class's field
		// initializers, which set these flags to false, only after the superclass constructor
		// finishes, so if initComponents runs during super() the values it sets would be reset;
		// reading them here keeps the flags consistent with the components already created.
		kasa_trupac = Opcija.ukljuceno(Opcija.TRUPCI);
		opcija_multilevel	= Opcija.ukljuceno(Opcija.MULTILEVEL);
		opcija_trigma		= Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
        opcijaPumpaBoss = Opcija.ukljuceno(Opcija.PUMPA_BOSS);
		// Example: with only MULTILEVEL on, the select list is Sifra, Naziv, Vrsta, VALUTA and
		// VRIJEDNOST; with only the elda add-on, VALUTA is added without VRIJEDNOST. The single
		// placeholder is bound to the company code in onShow.
		SQL_LIST =	"select "+
		"S.SIFRA as 'Sifra',"+
		"S. NAZIV as 'Naziv',"+
		"S. VRSTA_SKLADISTA as 'Vrsta'"+
		(kasa_trupac?
				",S.TRUPAC as 'Trupac DA/NE:', "+
				"S.DASKA as 'Daska DA/NE:'":"")+
		((opcija_multilevel || Dodatak.elda())?
				",S. VALUTA as 'Valuta' "+(opcija_multilevel?
						", S. VRIJEDNOST as 'Vrijednost'":""):"")+
				(opcija_trigma?",S. KOMISION as 'Komision'":"")+
		(opcijaPumpaBoss?", S.PUMPA, S.OBJEKAT":"")
		+" from skla as S where SIFRAP=? "+
		(Procedure.ovlascenje!=4? " AND OZNAKA<>'C'":"")
		+" order by S.SIFRA";
		
		// minimalna širina objekta, odnosno frejma
		
		pack();
		
		// postavi fokus
		
		SwingUtil.setFocusTo(txtSifra, true);
		
	}

	protected void
	initComponents ( ) {		
		// The flags are set first because every later branch here depends on them; only components
		// created in this method exist for the other methods to use.
		kasa_trupac = Opcija.ukljuceno(Opcija.TRUPCI);
		opcija_multilevel	= Opcija.ukljuceno(Opcija.MULTILEVEL);
		opcija_trigma		= Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
        opcijaPumpaBoss = Opcija.ukljuceno(Opcija.PUMPA_BOSS);
		// The code field accepts at most six digits. On focus, PrviSlobodanBrojListener works on
		// SKLA.SIFRA and writes its result into the read-only txtSlobodnaSifra beside it.
		txtSifra = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));

		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(180); 
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,txtSlobodnaSifra,"SKLA","SIFRA",true));
				
		txtNaziv = SwingUtil.createSelectAllTextField(500,true);
		txtNaziv.setDocument(new StringDocument(70));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		// Naziv also carries SviPodaciZaSifruListener, which onItemSelect triggers directly when a
		// list row is picked outside edit mode.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtVrsta_skladista = SwingUtil.createSelectAllTextField(26,true);
		// Type and mark are single characters; saEkrana upper-cases both before they are checked
		// or stored.
		txtVrsta_skladista.setDocument(new StringDocument(1));
		txtVrsta_skladista.addFocusListener(new ProveraUnosaListener(this));
		
		
		txtOznaka =	SwingUtil.createSelectAllTextField(26,true);
		txtOznaka.setDocument(new StringDocument(1));
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		
		txtMjesto = SwingUtil.createSelectAllTextField(200,true);
		txtMjesto.setDocument(new StringDocument(30));
		txtMjesto.addFocusListener(new ProveraUnosaListener(this));
		
		txtAdresa = SwingUtil.createSelectAllTextField(200,true);
		txtAdresa.setDocument(new StringDocument(30));
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));
		
		txtTel = SwingUtil.createSelectAllTextField(200,true);
		txtTel.setDocument(new StringDocument(20));
		txtTel.addFocusListener(new ProveraUnosaListener(this));
		// Pump and object fields exist only with PUMPA_BOSS; the object field then passes focus to
		// the first button of pnlButtons.
		if (opcijaPumpaBoss){
            txtPumpa = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
            txtPumpa.setDocument(new StringDocument(30));
            txtPumpa.addFocusListener(new ProveraUnosaListener(this));

            txtObjekat = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
            txtObjekat.setDocument(new StringDocument(20));
            txtObjekat.addFocusListener(new ProveraUnosaListener(this));
            txtObjekat.setNextFocusableComponent(pnlButtons.getComponent(0));
        }
		// For these three add-ons a customer code field is added, with a key listener from
		// KeyListeners.browseKomt and a read-only label filled with NAZIV of the KOMT row that has
		// the typed SIFRA.
		if (Dodatak.dragstes()||Dodatak.monaco()||Dodatak.piramida()){
			txtSifraK = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
			txtSifraKNaziv = SwingUtil.createReadOnlyTextField(150);
			txtSifraK.setDocument(new StringDocument(20));
			txtSifraK.addFocusListener(new ProveraUnosaListener(this));
			txtSifraK.addKeyListener(KeyListeners.browseKomt(txtSifraK,application));
			txtSifraK.addFocusListener(new NazivPoKljucuListener(txtSifraK,txtSifraKNaziv,"KOMT","SIFRA","NAZIV"));
			txtSifraK.setNextFocusableComponent(pnlButtons.getComponent(0));
		}
		txtIdentbroj = SwingUtil.createSelectAllTextField(200,true);
		txtIdentbroj.setDocument(new StringDocument(20));
		txtIdentbroj.addFocusListener(new ProveraUnosaListener(this));
		
		txtProscena = SwingUtil.createSelectAllTextField(26,true);
		txtProscena.addFocusListener(new ProveraUnosaListener(this));
		// DaNeDocument backs each yes/no field; saEkrana treats only D, in either case, as true.
		txtProscena.setDocument(new DaNeDocument());
		
		if (opcija_trigma){
			txtKomision = SwingUtil.createSelectAllTextField(26,true);
			txtKomision.addFocusListener(new ProveraUnosaListener(this));
			txtKomision.setDocument(new DaNeDocument());
		}
		
		
		txtVezno = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtVezno.addFocusListener(new ProveraUnosaListener(this));
		// Linked warehouse code, up to three digits.
		txtVezno.setDocument(new NumberDocument(3));
		
        txtTrupac = SwingUtil.createSelectAllTextField(26,true);
        txtTrupac.setDocument(new DaNeDocument());
        txtTrupac.addFocusListener(new ProveraUnosaListener(this));

        txtDaska = SwingUtil.createSelectAllTextField(26,true);
        txtDaska.setDocument(new DaNeDocument());
        txtDaska.addFocusListener(new ProveraUnosaListener(this));

        
        // The type code looks up NAZIV in tip_skladista for the read-only label next to it, and
        // has its own browse key listener.
        txtTipSkladista = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
        txtTipSkladista.setDocument(new NumberDocument(6));
        txtTipSkladista.addFocusListener(new ProveraUnosaListener(this));
        txtTipSkladistaNatpis = SwingUtil.createReadOnlyTextField(149);
        txtTipSkladista.addFocusListener(new NazivPoKljucuListener(txtTipSkladista,txtTipSkladistaNatpis,"tip_skladista","SIFRA","NAZIV"));
        txtTipSkladista.addKeyListener(KeyListeners.browseTipSkla(txtTipSkladista,application));        
        // When none of the optional fields laid out after it are present, the type field is the
        // last input and hands focus straight to the buttons; otherwise one of the optional fields
        // set up in this method takes that role.
        if (!opcija_multilevel&&!Dodatak.elda()&&!Dodatak.dragstes()&&!opcijaPumpaBoss && !Dodatak.piramida())txtTipSkladista.setNextFocusableComponent(pnlButtons.getComponent(0));

        // Currency appears with MULTILEVEL or the elda add-on, payment currency and value only
        // with MULTILEVEL, so focus leaves for the buttons from txtVrijednost in the first case
        // and from txtValuta in the second.
        if (opcija_multilevel||Dodatak.elda()){
	        txtValuta = SwingUtil.createSelectAllTextField(30,true);
	        txtValuta.setDocument(new StringDocument(5));
	        txtValuta.addFocusListener(new ProveraUnosaListener(this));
	        if (opcija_multilevel){
		        txtValutaPl = SwingUtil.createSelectAllTextField(30,true);
		        txtValutaPl.setDocument(new NumberDocument(3));
		        txtValutaPl.addFocusListener(new ProveraUnosaListener(this));

		        txtVrijednost = SwingUtil.createSelectAllTextField(59,true,SwingConstants.RIGHT);
		        // The value field takes up to ten digits with two decimals.
		        txtVrijednost.setDocument(new NumberDocument(10,2));
		        txtVrijednost.addFocusListener(new ProveraUnosaListener(this));
		        txtVrijednost.setNextFocusableComponent(pnlButtons.getComponent(0));
	        }
	        else txtValuta.setNextFocusableComponent(pnlButtons.getComponent(0));
        }
	}
	
	protected void
	layoutComponents (Container aContainer){
		// A one-column grid of flow rows goes into the north of a border panel whose south holds
		// the colour button row.
		JPanel pnlMain = createGridPane(0,1);
		JPanel pnlBoja = createBorderPane();

		JPanel line = createFlowPane();
		// First labels on each row are 97 wide, so the first inputs of the rows line up.
		line.add(SwingUtil.createJLabel("\u0160ifra:",97));
		line.add(txtSifra);
		line.add(txtSlobodnaSifra);
		pnlMain.add(line);
		
		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Naziv:",97));
		line.add(txtNaziv);
		pnlMain.add(line);

		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Vrsta:",97));
		line.add(txtVrsta_skladista);
		line.add(SwingUtil.createJLabel("Oznaka:",146));
		line.add(txtOznaka);
		line.add(SwingUtil.createJLabel("Vezno skladište:",100));
		line.add(txtVezno);
		if (opcija_trigma){
			line.add(SwingUtil.createJLabel("Komision:",138));
			line.add(txtKomision);
		}
		pnlMain.add(line);

		line = createFlowPane();
		line.add(SwingUtil.createJLabel(Nazivi.Mjesto(true),97));
		line.add(txtMjesto);
		line.add(SwingUtil.createJLabel("Adresa:",100));
		line.add(txtAdresa);
		pnlMain.add(line);

		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Telefon:",97));
		line.add(txtTel);
		line.add(SwingUtil.createJLabel("Ident.broj:",100));
		line.add(txtIdentbroj);
		pnlMain.add(line);

		// The log and board yes/no rows appear only with the TRUPCI option.
		if (kasa_trupac){
            line = createFlowPane();
            line.add(SwingUtil.createJLabel("Trupac DA/NE:",97));
            line.add(txtTrupac);
            pnlMain.add(line);

            line = createFlowPane();
            line.add(SwingUtil.createJLabel("Daska DA/NE:",97));
            line.add(txtDaska);
            pnlMain.add(line);

        }
		line = createFlowPane();
		// The label is narrower under MULTILEVEL (171 against 271), leaving room on the same row
		// for payment currency, currency and value.
		line.add(SwingUtil.createJLabel("Pros. nabavna "+Nazivi.cijena(false)+" (Da/Ne):",opcija_multilevel?171:271));
		line.add(txtProscena);
		// The type field sits on this row unless one of the three add-ons is active; then it moves
		// to a separate row together with the customer field.
		if (!Dodatak.dragstes()&&!Dodatak.monaco()&&!Dodatak.piramida()){
			line.add(SwingUtil.createJLabel("Tip:",100));
			line.add(txtTipSkladista);
			line.add(txtTipSkladistaNatpis);
		}
        if (opcija_multilevel||Dodatak.elda()){
	        if (opcija_multilevel){
				line.add(SwingUtil.createJLabel("Valuta pl.:",68));
				line.add(txtValutaPl);
	        }
			line.add(SwingUtil.createJLabel("Valuta:",99));
			line.add(txtValuta);
	        if (opcija_multilevel){
                line.add(SwingUtil.createJLabel("Vrijednost:",110));
                line.add(txtVrijednost);
	        }
        }
        if (opcijaPumpaBoss){
            line.add(SwingUtil.createJLabel("Pumpa:",99));
            line.add(txtPumpa);
            line.add(SwingUtil.createJLabel("Objekat:",50));
            line.add(txtObjekat);
            // With PUMPA_BOSS this row is added here and again after the next block; adding a
            // component that is already in the panel moves it to the end instead of showing it
            // twice.
            pnlMain.add(line);
        }
		if (Dodatak.dragstes()||Dodatak.monaco()||Dodatak.piramida()){
			// The current row is added here and a new one started for type and customer; the add
			// that follows the block then places whichever row is current.
			pnlMain.add(line);
			line = createFlowPane();
			line.add(SwingUtil.createJLabel("Tip:",97));
			line.add(txtTipSkladista);
			line.add(txtTipSkladistaNatpis);
			line.add(SwingUtil.createJLabel("Komitent.:",100));
			line.add(txtSifraK);
			line.add(txtSifraKNaziv);
		}		
    	pnlMain.add(line);

		line = createFlowPane();
        // actionPerformed recognises this button by the command string Boja....
        btnBoja = createButton("Boja...",ImageCache.getIcon("osnova/JColorChooser.gif"));
		line.add(SwingUtil.createJLabel("Boja...",400));
		line.add(btnBoja);
		pnlBoja.add(line,BorderLayout.SOUTH);
    	pnlBoja.add(pnlMain,BorderLayout.NORTH);
		
		// Focus moves from the colour button to the first button of pnlButtons.
		btnBoja.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		aContainer.add(pnlBoja);
	}
	
	/**
	 * Prije prikazivanja osnove.AbstractRegistarFrame-a 
	 * potrebno je uraditi sljedeće stvari:
	 * - preurediti kolone u kojima se ispisuju podaci pri pretraživanju i
	 *   - napuniti tabelu sa podacima iz tabele skladišta
	 */
	@Override
	public void
	onShow() {
		// The only bind parameter of SQL_LIST is the company code, so the list shows just this
		// company's warehouses.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	/**
	 * sakriti sve kolone koje nisu uvrstene u korisnikov sql
	 * pri tome postaviti sirine i zaokruzenja
	 */
	@Override
	protected void 
	configureTable() {
		// Nothing can be configured before the query has produced columns.
		if ( mdlSpisak.getColumnCount() == 0 ) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra"		, 	30, 40, 	50);
		SwingUtil.setColumn(tblSpisak, "Naziv"		, 	85,  300,	500);
		SwingUtil.setColumn(tblSpisak, "Vrsta"	, 	30,  40,	50);
		
		if (opcija_multilevel||Dodatak.elda()){
            SwingUtil.setColumn(tblSpisak, "Valuta"		, 	30,  40,	50);
            if (opcija_multilevel){
                SwingUtil.setColumn(tblSpisak, "Vrijednost"		, 	30,  80,	200);
            }
        }
        if (kasa_trupac){
            SwingUtil.setColumn(tblSpisak, "Trupac DA/NE:"		, 	30,  50,	80);
            SwingUtil.setColumn(tblSpisak, "Daska DA/NE:"		, 	30,  50,	80);
        }
        if (opcija_trigma)           SwingUtil.setColumn(tblSpisak, "Komision"		, 	50,  80,	200);
        if (opcijaPumpaBoss){
            // PUMPA and OBJEKAT are selected without aliases, so they are addressed by their raw
            // column names together with a heading.
            SwingUtil.setColumn(tblSpisak, "PUMPA", "Pumpa"		, 50, 80, 200);
            SwingUtil.setColumn(tblSpisak, "OBJEKAT", "Objekat"		, 50, 80, 200);
        }
		super.configureTable();
	}

	/**
	 * Podatke sa forme učitati u polja klase
	 */
	public void
	saEkrana() {
		// Numeric fields are parsed with 0 as the default, and a code of 0 is what unosIspravanDo
		// reports as missing.
		sifra 			= NumberUtil.strToIntDef 	(txtSifra.getText().trim(), 0);
		naziv			= txtNaziv.getText().trim(); 
		tipSkladista	= NumberUtil.strToIntDef	(txtTipSkladista.getText().trim(),0);

		// Type and mark are upper-cased, so for example m becomes M before validation and storage.
		vrsta_skladista	= txtVrsta_skladista.getText().trim().toUpperCase(); 
		oznaka			= txtOznaka.getText().trim().toUpperCase();
		mjesto			= txtMjesto.getText().trim(); 
		adresa			= txtAdresa.getText().trim();
		tel 			= txtTel.getText().trim();
		identbroj		= txtIdentbroj.getText().trim();
		vezno			= NumberUtil.strToIntDef 	(txtVezno.getText().trim(), 0);
        // Optional fields are read only under the same conditions that created them; otherwise the
        // class fields keep their previous values.
        if (opcijaPumpaBoss){
            pumpa			= NumberUtil.strToIntDef 	(txtPumpa.getText().trim(), 0);
            objekat			= NumberUtil.strToIntDef 	(txtObjekat.getText().trim(), 0);
        }
		if (Dodatak.dragstes()||Dodatak.monaco()||Dodatak.piramida())
			sifrak = NumberUtil.strToIntDef (txtSifraK.getText().trim(), 0);
		if (opcija_multilevel||Dodatak.elda()){
            valuta		= txtValuta.getText().trim();
            if (opcija_multilevel){
                valutapl	= NumberUtil.strToIntDef(txtValutaPl.getText().trim(),0);
                vrijednost	= NumberUtil.strToDoubleDef(txtVrijednost.getText().trim(),0.0);
            }
        }
				
		// Yes/no fields become true only for D in any case; N, empty or any other text gives
		// false.
		proscena		= "D".equalsIgnoreCase(txtProscena.getText().trim()); 
		if (opcija_trigma)	komision = "D".equalsIgnoreCase(txtKomision.getText().trim());
        if (kasa_trupac){
            trupac = "D".equalsIgnoreCase(txtTrupac.getText().trim());
            daska = "D".equalsIgnoreCase(txtDaska.getText().trim());
        }

 	}

	/**
	 * Postaviti polja klase u formu
	 */
	public void 
	naEkran() {
		// The code is written back only for a found record, so after a failed lookup the typed
		// code stays in place for entering a new warehouse.
		if ( slogPronadjen ) {			
			txtSifra.setText(String.valueOf(sifra));
		}
		txtNaziv.setText			(slogPronadjen?naziv:"");
		txtVrsta_skladista.setText	(slogPronadjen?vrsta_skladista:"");
		txtTipSkladista.setText		(slogPronadjen?""+tipSkladista:"");
		// The type label is normally filled by a focus listener; odreagujZa is called because
		// setText alone causes no focus event.
		NazivPoKljucuListener.odreagujZa(txtTipSkladista);
		txtOznaka.setText			(slogPronadjen?oznaka:"");
		txtMjesto.setText			(slogPronadjen?mjesto:"");
		txtAdresa.setText			(slogPronadjen?adresa:"");
		txtTel.setText				(slogPronadjen?tel:"");
		txtIdentbroj.setText		(slogPronadjen?identbroj:"");
		// Yes/no fields show N when no record was found.
		txtProscena.setText			(slogPronadjen?(proscena?"D":"N"):"N");
		// The linked warehouse code is filled whether or not a record was found, with whatever
		// vezno holds at that moment.
		txtVezno.setText			(""+vezno);
        if (opcijaPumpaBoss){
            txtPumpa.setText			(slogPronadjen?""+pumpa:"");
            txtObjekat.setText		(slogPronadjen?""+objekat:"");
        }
		if (Dodatak.dragstes()||Dodatak.monaco()||Dodatak.piramida()){
			txtSifraK.setText		(slogPronadjen?""+sifrak:"");
			NazivPoKljucuListener.odreagujZa(txtSifraK);
		}
        if (opcija_multilevel||Dodatak.elda()){
			txtValuta.setText			(slogPronadjen?valuta:"");
            if (opcija_multilevel){
                txtVrijednost.setText		(slogPronadjen?vrijednost+"":"");
                txtValutaPl.setText		(slogPronadjen?valutapl+"":"");
            }
        }
        if (kasa_trupac){
            txtTrupac.setText(slogPronadjen?(trupac?"D":"N"):"N");
            txtDaska.setText(slogPronadjen?(daska?"D":"N"):"N");
        }
		
		if (opcija_trigma)	
			txtKomision.setText(slogPronadjen?(komision?"D":"N"):"N");
	}

	/**
	 * Provjeriti korisnikov unos u popunjeno polje. Metoda vraća vrijednost
	 * <code>true</code> ako je unos ispravan a <br>
	 * <code>false</code> ukoliko je unos neispravan. Ukoliko je dodatnim
	 * testom provjere uneseni slog neispravan, metoda treba da potom vrati
	 * fokus na ono polje za koje je vezana provjera i da neispravan
	 * podatak logički selektuje: npr.
	 * <code> SwingUtil.setFocusTo(txtImePreduzeca, true); </code>
	 * 
	 * @param aControl
	 */
	public boolean 
	unosIspravanDo (Component aControl) {
		// Checks run in form order, and each stops as soon as it reaches the field being left, so
		// a field's own value is judged only when a later field is checked. Example: leaving
		// txtOznaka with code 5, name Glavno and type X passes the code and name checks, fails the
		// type check, shows the message and moves focus back to txtVrsta_skladista.
		if ( aControl == txtSifra ) return true;
		// Reloads all class fields from the form so the checks see the current input.
		saEkrana();
 		if (sifra == 0) {
 			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
 			SwingUtil.setFocusTo(txtSifra, true);
 			return false;
		}
		if (aControl == txtNaziv) return true;
		if (naziv.length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv skladišta.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aControl == txtVrsta_skladista) return true;
		if (vrsta_skladista.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu skladišta.");
			SwingUtil.setFocusTo(txtVrsta_skladista, true);
			return false;
		}
		// Allowed types are M, V, W, Q, D, P and N; any other single letter is rejected and focus
		// returns to the type field.
		if (!"M".equalsIgnoreCase(vrsta_skladista) &&
				!"V".equalsIgnoreCase(vrsta_skladista) &&
				!"W".equalsIgnoreCase(vrsta_skladista) &&
				!"Q".equalsIgnoreCase(vrsta_skladista) &&
				!"D".equalsIgnoreCase(vrsta_skladista) &&
				!"P".equalsIgnoreCase(vrsta_skladista) &&
				!"N".equalsIgnoreCase(vrsta_skladista)){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu skladišta.");
			SwingUtil.setFocusTo(txtVrsta_skladista, true);
			return false;
		}
		// No field after the type has a check of its own; these returns and the final one all
		// accept the input.
		if (aControl == txtOznaka	) return true;
		if (aControl == txtMjesto) return true;
		if (aControl == txtAdresa) return true;
		if (aControl == txtTel) return true;
		if (aControl == txtIdentbroj) return true;
		if (aControl == txtProscena) return true;
		if (aControl == txtVezno) return true;
        if ((Dodatak.dragstes()||opcijaPumpaBoss)&&txtPumpa==aControl) return true;
        if ((Dodatak.dragstes()||opcijaPumpaBoss)&&txtObjekat==aControl) return true;
        if ((Dodatak.dragstes()||opcijaPumpaBoss)&&txtSifraK==aControl) return true;
        if (opcija_trigma && aControl	== txtKomision) return true;
        
        if (opcija_multilevel||Dodatak.elda()){
	        if ( aControl == txtValuta	) return true;
	        if (opcija_multilevel){
	        	if ( aControl == txtValutaPl) return true;
	        	if ( aControl == txtVrijednost) return true;
	        }
        }
		return true;
	}

	/**
	 * Učitati slog koji je potrebno obrisati
	 */
	@Override
	public void 
	deletePressed (Component aControl) {
		// Loads the record for the code on the form; nothing happens when it is missing or hidden
		// because its OZNAKA is C.
		citanje();
		if (!slogPronadjen) return;
		
		// ukoliko su sve potrebne provjere uspješne, 
		// traži potvrdu za brisanje
		
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(
				this,"Skladište \""+naziv+"\"");
		// Control reaches the base handler only after the user confirms, with the loaded name
		// shown in the question.
		if (!potvrda) return;
	
		super.deletePressed(aControl);
	}

	/**
	 * Štampa registra skladišta
	 */
	public void 
	printPressed (Component aControl) {
		// Company details are passed as report parameters, with the title chosen in the dialog
		// added later.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		final StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarSkladista", getTitle());
		// Cancelling the print dialog ends here without running the report.
		if (!sd.execute()) return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		// The report runs SQL_REPORT with the company code as its only parameter, and the dialog's
		// printer choices are passed along.
		new PokreniReport ("RegistarSkladista", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);		
	}

	/**
	 * Ispunjava polja klase na osnovu ključa zapisa
	 */
	public boolean 
	citanje() {
		// The key comes from the form, so citanje reads whatever code is typed at that moment; the
		// two conditions select one skla row of this company.
		saEkrana();
		dodajUslov		("SIFRAP"	, Procedure.sifra_preduzeca);
		dodajUslov		("SIFRA"	, sifra);
		final CursorTableModel rs = readTab("skla");
		
		slogPronadjen = !rs.isEmpty();
		// Rows marked C count as not found unless Procedure.ovlascenje is 4, matching the filter
		// in both list queries.
		if (slogPronadjen && Procedure.ovlascenje !=4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) slogPronadjen = false;
		// Each value read here is reset to empty, 0 or false when no row is found, so values from
		// an earlier record do not remain.
		naziv 			= slogPronadjen?rs.getStringAtCol	("NAZIV"):"";
		vrsta_skladista	= slogPronadjen?rs.getStringAtCol	("VRSTA_SKLADISTA"):"";
		tipSkladista	= slogPronadjen?rs.getIntAtCol	("TIP_SKLADISTA"):0;
		oznaka	= slogPronadjen?rs.getStringAtCol	("OZNAKA"):"";
		mjesto			= slogPronadjen?rs.getStringAtCol	("MJESTO"):"";
		adresa			= slogPronadjen?rs.getStringAtCol	("ADRESA"):"";
		tel				= slogPronadjen?rs.getStringAtCol	("TEL"):"";
		identbroj		= slogPronadjen?rs.getStringAtCol	("IDENTBROJ"):"";
		proscena		= slogPronadjen?rs.getBoolEunAtCol ("PROSCENA"):false;
		if (opcija_trigma)komision		= slogPronadjen?rs.getBoolEunAtCol	("KOMISION"):false;
				
		if (opcijaPumpaBoss){
            pumpa		= slogPronadjen?rs.getIntAtCol	("PUMPA"):0;
            objekat		= slogPronadjen?rs.getIntAtCol	("OBJEKAT"):0;
        }
		if (Dodatak.dragstes()||Dodatak.monaco()||Dodatak.piramida())
			komtid			= slogPronadjen?rs.getIntAtCol	("KOMITENTID"):0;
		// VEZNOID is kept in a local because it is a row ID that must be turned into the linked
		// warehouse code below.
		final int veznoid = slogPronadjen?rs.getIntAtCol("VEZNOID"):0;
		if (opcija_multilevel||Dodatak.elda()){
			valuta = slogPronadjen?rs.getStringAtCol("VALUTA"):"";
			if (opcija_multilevel){
                valutapl = slogPronadjen?rs.getIntAtCol("VALUTAPL"):0;
                vrijednost = slogPronadjen?rs.getDoubleAtCol	("VRIJEDNOST"):0;
            }
        }
        if (kasa_trupac){
            trupac = slogPronadjen?rs.getBoolEunAtCol("TRUPAC"):false;
            daska = slogPronadjen?rs.getBoolEunAtCol("DASKA"):false;
        }

		SystemOut.println("Čitanje SKLA-FORM-boja-pozadina["+pozadina.getRGB()+"]:");
		// BOJA holds an RGB int; when there is no record, the inherited background is used.
		bojaSkladista = slogPronadjen ? new Color (rs.getIntAtCol("BOJA")):pozadina;
		
		// The linked warehouse is found by ID alone, and its SIFRA becomes vezno; when no row has
		// that ID, vezno is 0.
		dodajUslov("ID", veznoid);
		CursorTableModel rs_skla = findCol("skla", "SIFRA");
		vezno = rs_skla.isEmpty()?0:rs_skla.getIntAtCol("SIFRA");
		if (Dodatak.dragstes()||Dodatak.monaco()||Dodatak.piramida())
		{
			// The customer row ID is likewise turned into the KOMT code shown in txtSifraK.
			dodajUslov("ID", komtid);
			CursorTableModel rs_komt = findCol("komt", "SIFRA");
			sifrak = rs_komt.isEmpty()?0:rs_komt.getIntAtCol("SIFRA");
		}
		return slogPronadjen;
	}

	/**
	 * ažurirati zapis u bazi podataka
	 */
	public boolean
	upis () {
		// In BEZSIFRI synchronisation mode nothing is saved here; the user gets a message and
		// focus returns to the code.
		if ( (Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Skladišta se otvaraju u centrali!");
 			SwingUtil.setFocusTo(txtSifra, true);
			return false;	
		}

		// upis uses the class fields as they stand and does not read the form; the linked
		// warehouse code is first turned back into its row ID within the same company, 0 when no
		// such code exists.
		dodajUslov("SIFRAP"	,Procedure.sifra_preduzeca);
		dodajUslov("SIFRA"	,vezno);
		CursorTableModel rs_skla = findCol("skla", "ID");
		int veznoid = rs_skla.isEmpty()?0:rs_skla.getIntAtCol("ID");
		
		if (Dodatak.dragstes()||Dodatak.monaco()||Dodatak.piramida())
		{
	        	// The customer lookup is limited to the company only when Opcije.komtpred is set.
	        	if (Opcije.komtpred)dodajUslov("SIFRAP"	,Procedure.sifra_preduzeca);
				dodajUslov("SIFRA"	,sifrak);
				CursorTableModel rs_komt = findCol("komt", "ID");
				komtid = rs_komt.isEmpty()?0:rs_komt.getIntAtCol("ID");
		}
		// The key conditions and all column values are collected before insertTab writes the skla
		// row.
		dodajUslov("SIFRAP"		,Procedure.sifra_preduzeca);
		dodajUslov("SIFRA" 		,sifra);
		dodajUpis("NAZIV"		,naziv);
		dodajUpis("VRSTA_SKLADISTA",vrsta_skladista);
		dodajUpis("TIP_SKLADISTA",tipSkladista);
		dodajUpis("OZNAKA"		,oznaka);
		dodajUpis("MJESTO"		,mjesto);
		dodajUpis("ADRESA"		,adresa);
		dodajUpis("TEL"			,tel);
		if (opcija_trigma)dodajUpis("KOMISION"	,komision?"D":"N");
        if (opcijaPumpaBoss){
            dodajUpis("PUMPA"		,pumpa);
            dodajUpis("OBJEKAT"		,objekat);
        }
		if (Dodatak.dragstes()||Dodatak.monaco()||Dodatak.piramida())dodajUpis("KOMITENTID"	,komtid);
		dodajUpis("PROSCENA"	,proscena?"D":"N");
		// The colour is stored as an RGB int so citanje can rebuild it with new Color(int).
		dodajUpis("BOJA"		, bojaSkladista.getRGB());
		dodajUpis("VEZNOID"		, veznoid);
		dodajUpis("IDENTBROJ"	, identbroj);
		if (opcija_multilevel||Dodatak.elda()){
	        dodajUpis("VALUTA",valuta);
            if (opcija_multilevel){
                dodajUpis("VALUTAPL",valutapl);
                dodajUpis("VRIJEDNOST",vrijednost);
            }
        }
        if (kasa_trupac){
            dodajUpis("TRUPAC",trupac?"D":"N");
            dodajUpis("DASKA",daska?"D":"N");
        }

        final boolean result = insertTab("skla");
		if (result)
		{
			final boolean opcija_kasas = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
            // The option value is read as a double and cast to int, so a stored 1 or 1.0 selects
            // the branch below.
            final int kasas_po_skladistu = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)?(int)Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET):0;
            if (opcija_kasas && kasas_po_skladistu==1)
			{
				// After a successful save with that option, every ID in skla, not only this
				// company's, is passed to UpdateBaze.dodajKasas.
				String sql="select ID from skla";
				CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql,null);
				for (int i=0;i<c_tabela.getRowCount();i++)
				{
					com.pellevex.osnova.registri.UpdateBaze.dodajKasas(c_tabela.getIntAtCol(i,"ID"));
				}
			}
		}		
		
		return result;
	}

	/**
	 * Briše skladište ako na njemu nema prometa
	 */
	public boolean 
	brisanje() {
		// Deletion needs the row ID, found from company and code; the warehouse is deleted only
		// when provjera finds it by SKLAID in neither promet nor predrac, otherwise a message is
		// shown and false returned.
		boolean result = false;
		dodajUslov("SIFRAP"	,Procedure.sifra_preduzeca);
		dodajUslov("SIFRA" 	,sifra);
		CursorTableModel rs_skla = this.findCol( "skla", "ID");
		int sklaid = rs_skla.isEmpty()?0:rs_skla.getIntAtCol("ID");
		if (!provjera("promet", "SKLAID", sklaid) && !provjera("predrac", "SKLAID", sklaid))	{
			dodajUslov("ID", sklaid);
			result = this.deleteTab("skla");
		}
		else
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati skladište na kojem postoji promet!");			
		}
		return result;
	}

	/**
	 * Uraditi slijedeće stvari:
	 * - osvježiti tabelu sa spiskom
	 * - isprazniti formu
	 * - postaviti fokus na prvo polje (polje za šifru)
	 */
	public void 
	posleUspeleAkcije( ) {
		// After a save or delete the list is queried again, the form is cleared through naEkran
		// with slogPronadjen false, and focus returns to the code field.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void
	onItemSelect( int aRow, int aColumn, boolean aEditMode ) {
		// Column 0 of the list is Sifra, so selecting a row puts its code into the code field.
		txtSifra.setText( mdlSpisak.getValueAt(aRow, 0).toString() );
		// In edit mode focus moves to the name field; otherwise the name field's listener is
		// triggered directly, without moving focus.
		if ( aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		}
		else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
	
	@Override
	public void
	actionPerformed( ActionEvent e ) {
		// ako je pritisnuto dugme za izbor boje
		if ( "Boja...".equals(e.getActionCommand()) ) {
			// The dialog opens with the current colour, and cancelling changes nothing. The chosen
			// colour is only kept in bojaSkladista and shown on the button until upis stores it.
			final IzborBojeDialog ibd = new IzborBojeDialog ( application.getMainFrame(), bojaSkladista );
			if ( !ibd.execute() ) return;
			bojaSkladista = ibd.izabranaBoja();
			btnBoja.setBackground(bojaSkladista);
		}
		
	}
	
}
