/*
 * Maintains the vrstasati table of hour types through a form that reads, inserts and deletes one
 * row keyed by SIFRA, and it also shows all rows in a list. The instance fields are the shared
 * buffer between screen and database. saEkrana copies the text fields into them, citanje fills
 * them from the stored row, and naEkran copies them back to the screen; upis and brisanje read
 * them after calling saEkrana. Every table call is preceded by dodajUslov for SIFRA and, for the
 * insert, by one dodajUpis per column. unosIspravanDo checks fields in a fixed order up to a given
 * control, so one method serves both the per-field checks and the full check before saving.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Most values live in three places that must stay in step: a field here, a text field, and a
 * column name used in citanje and upis. Adding a flag means touching initComponents,
 * layoutComponents, citanje, naEkran, saEkrana and upis, and unosIspravanDo too if the flag must
 * be checked.
 */
public class RegistarVrstaSati extends RegistarFrame {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The column aliases Sifra, Naziv and Procenat are the names configureTable looks up when
	 * sizing columns, and onItemSelect relies on Sifra being column 0.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', PROCENAT as 'Procenat' from vrstasati order by SIFRA";
	/**
	 * Query handed to PokreniReport with the registar-VrstaSati report name; it selects only SIFRA
	 * and NAZIV, not the flags.
	 */
	public static final String SQL_REPORT = "select SIFRA, NAZIV from vrstasati order by SIFRA";
	/**
	 * Code of the current record; 0 means no usable code, and unosIspravanDo refuses 0 before any
	 * other field is looked at.
	 */
	private int sifra = 0;
	/**
	 * Required: unosIspravanDo refuses an empty trimmed name once the check gets past txtNaziv.
	 */
	private String naziv="";
	private String ervSifra="";
	/**
	 * Read from txtProcenat and written to PROCENAT as a number; the list shows it in the Procenat
	 * column.
	 */
	private double procenat = 0;
	/**
	 * Each Boolean flag from here on is stored as a D or N column value: upis writes true as D and
	 * false as N, and citanje reads it back with getBoolEunAtCol.
	 */
	private Boolean normasat = false;
	private Boolean bolfirma = false;
	private Boolean bolsiz = false;
	private Boolean trudfirma = false;
	private Boolean trudsiz = false;
	private Boolean redsati = false;
	private Boolean gododmor = false;
	private Boolean drzpraznik = false;
	private Boolean plodsustvo = false;
	private Boolean nocrad = false;
	/**
	 * Iznosom is outside the group of hour-type flags counted in unosIspravanDo; it only has to be
	 * non-empty.
	 */
	private Boolean iznosom = false;
        /* ######################## PORESKA ##########################*/
        private Boolean samostalni = false;
	/**
	 * Stored in column STIM; minulirad goes to MINRAD and drzpraznik to DRPRAZNIK, so column names
	 * do not always follow field names.
	 */
	private Boolean stimulacija = false;
	private Boolean porez = false;
	private Boolean minulirad = false;
	private Boolean dodprim = false;
        /* ########### M4 obrazac ##########################*/        
        private Boolean m4 = false;
	private Boolean topli = false;
        /**
         * Text from the formatted OVP field, stored unchanged in column RED; not to be confused
         * with redsati, the D/N flag in column REDSATI.
         */
        private String redSati = "";
	private String redIznos = "";
        /* ############# Opredijeljenost */
        private Boolean sindikat = false;
        /**
         * Sindikat, odbitak and prekovremeni are the only flags that citanje sets to true when no
         * row is found.
         */
        private Boolean odbitak = false;
        private Boolean prekovremeni = false;
        /**
         * One-character marker that is read, loaded and written only when OPCIJA_BOLNICA is on or
         * Dodatak.pass() is true; otherwise it keeps its previous value.
         */
        private String oznaka = "";        
        /* ############################# FIELDS #############################*/
        private JTextField txtSifra;
        /**
         * Read-only field next to the code. It is passed to PrviSlobodanBrojListener together with
         * the VRSTASATI table and SIFRA column, and no method in this class writes to it.
         */
        private JTextField txtSlobodnaSifra;
        private JTextField txtNaziv;
        private JTextField txtErvSifra;
        private JTextField txtProcenat;
	private JTextField txtNormasat;
        private JTextField txtBolfirma;
        private JTextField txtBolsiz;
        private JTextField txtTrudfirma;
        private JTextField txtTrudsiz;
        private JTextField txtRedsati;
        private JTextField txtGododmor;
        private JTextField txtDrzpraznik;
        private JTextField txtPlodsustvo;
        private JTextField txtNocrad;
        private JTextField txtIznosom;
        /* ######################## PORESKA ##########################*/
        private JTextField txtSamostalni;
        private JTextField txtStimulacija;
        private JTextField txtPorez;
        private JTextField txtMinulirad;
        private JTextField txtDodprim;
        /* ########### M4 obrazac ##########################*/   
        private JTextField txtM4;
        private JTextField txtTopli;
        /**
         * Formatted fields that are laid out as OVP and OL only when Opcije.verzija is S, yet
         * saEkrana, naEkran and upis handle them in every version.
         */
        private JTextField txtRedSati;
	private JTextField txtRedIznos;
        /* ############# Opredijeljenost */
        private JTextField txtSindikat;
        private JTextField txtOdbitak;
        private JTextField txtPrekovremeni;
        private JTextField txtOznaka;
	/**
	 * Model behind the list; onShow sets its query and posleUspeleAkcije reruns it.
	 */
	private DBTableModel mdlSpisak;
        
	/**
	 * mdlSpisak is created only after the superclass constructor returns. onShow must still set
	 * its query, because configureTable does not attach a model that has no columns.
	 */
	public RegistarVrstaSati(Application aApp) {
		super(aApp, 740, 190);
		setTitle("Registar vrsta sati");
                mdlSpisak = new DBTableModel();                
		pack();
	}
        
        /*!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
         *                      M  E   T  O  D  E 
         !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!*/
        
	protected void initComponents() {                        
		// Every input field gets a ProveraUnosaListener bound to this frame, so the validation
		// hook sees each of them; only the code field also has the free-number listener and a
		// browse key listener.
		txtSifra = SwingUtil.createSelectAllTextField(50, true);
		txtSifra.setDocument(new NumberDocument(6));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		// txtSlobodnaSifra must exist before PrviSlobodanBrojListener is built, because the
		// listener receives it as a constructor argument.
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(378);
                txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "VRSTASATI", "SIFRA", potvrda));
		txtSifra.addKeyListener(KeyListeners.browseVrstaSati(txtSifra, application, potvrda));                                
		// Narrower when Dodatak.piramida() is true, leaving room for the ERV label and field that
		// layoutComponents then adds to the same row.
		txtNaziv = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 350 : 428, true);
		txtNaziv.setDocument(new StringDocument(50));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		// SviPodaciZaSifruListener on txtNaziv is the same class that onItemSelect calls through
		// odreagujZa for this field.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));                
		// The ERV field is always created, and saEkrana always reads it, but it is laid out,
		// loaded and written only when Dodatak.piramida() is true.
		txtErvSifra= SwingUtil.createSelectAllTextField(35, true);
		txtErvSifra.setDocument(new StringDocument(20));
		txtErvSifra.addFocusListener(new ProveraUnosaListener(this));                
                txtProcenat = SwingUtil.createSelectAllTextField(60, true);
		txtProcenat.setDocument(new NumberDocument(4, 2));
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));                                
                // From here each D/N field gets a DaNeDocument. saEkrana casts the document back
                // to DaNeDocument, so giving one of these fields another document type would make
                // that cast throw ClassCastException.
                txtNormasat = SwingUtil.createSelectAllTextField(35, true);
		txtNormasat.addFocusListener(new ProveraUnosaListener(this));
		txtNormasat.setDocument(new DaNeDocument());                
                txtBolfirma = SwingUtil.createSelectAllTextField(35, true);
		txtBolfirma.addFocusListener(new ProveraUnosaListener(this));
		txtBolfirma.setDocument(new DaNeDocument());                
                txtBolsiz = SwingUtil.createSelectAllTextField(35, true);
		txtBolsiz.addFocusListener(new ProveraUnosaListener(this));
		txtBolsiz.setDocument(new DaNeDocument());                
                txtTrudfirma = SwingUtil.createSelectAllTextField(35, true);
		txtTrudfirma.addFocusListener(new ProveraUnosaListener(this));
		txtTrudfirma.setDocument(new DaNeDocument());               
                txtTrudsiz = SwingUtil.createSelectAllTextField(35, true);
		txtTrudsiz.addFocusListener(new ProveraUnosaListener(this));
		txtTrudsiz.setDocument(new DaNeDocument());                 
                txtRedsati = SwingUtil.createSelectAllTextField(35, true);
		txtRedsati.addFocusListener(new ProveraUnosaListener(this));
		txtRedsati.setDocument(new DaNeDocument());               
                txtGododmor = SwingUtil.createSelectAllTextField(35, true);
		txtGododmor.addFocusListener(new ProveraUnosaListener(this));
		txtGododmor.setDocument(new DaNeDocument());                
                txtDrzpraznik = SwingUtil.createSelectAllTextField(35, true);
		txtDrzpraznik.addFocusListener(new ProveraUnosaListener(this));
		txtDrzpraznik.setDocument(new DaNeDocument());               
                txtPlodsustvo = SwingUtil.createSelectAllTextField(35, true);
		txtPlodsustvo.addFocusListener(new ProveraUnosaListener(this));
		txtPlodsustvo.setDocument(new DaNeDocument());                
                txtNocrad = SwingUtil.createSelectAllTextField(35, true);
		txtNocrad.addFocusListener(new ProveraUnosaListener(this));
		txtNocrad.setDocument(new DaNeDocument());                
                txtIznosom = SwingUtil.createSelectAllTextField(35, true);
		txtIznosom.addFocusListener(new ProveraUnosaListener(this));
		txtIznosom.setDocument(new DaNeDocument());
                /* ######################## PORESKA ##########################*/
                txtSamostalni = SwingUtil.createSelectAllTextField(35, true);
		txtSamostalni.addFocusListener(new ProveraUnosaListener(this));
		txtSamostalni.setDocument(new DaNeDocument());                
                txtStimulacija = SwingUtil.createSelectAllTextField(35, true);
		txtStimulacija.addFocusListener(new ProveraUnosaListener(this));
		txtStimulacija.setDocument(new DaNeDocument());                
                txtPorez = SwingUtil.createSelectAllTextField(35, true);
		txtPorez.addFocusListener(new ProveraUnosaListener(this));
		txtPorez.setDocument(new DaNeDocument());                
                txtMinulirad = SwingUtil.createSelectAllTextField(35, true);
		txtMinulirad.addFocusListener(new ProveraUnosaListener(this));
		txtMinulirad.setDocument(new DaNeDocument());                
                txtDodprim = SwingUtil.createSelectAllTextField(35, true);
		txtDodprim.addFocusListener(new ProveraUnosaListener(this));
		txtDodprim.setDocument(new DaNeDocument());
                /* ########### M4 obrazac ##########################*/        
                txtM4 = SwingUtil.createSelectAllTextField(35, true);
		txtM4.addFocusListener(new ProveraUnosaListener(this));
		txtM4.setDocument(new DaNeDocument());                 
                txtTopli = SwingUtil.createSelectAllTextField(35, true);
		txtTopli.addFocusListener(new ProveraUnosaListener(this));
		txtTopli.setDocument(new DaNeDocument());                 
                // These two get no DaNeDocument and are never cast in saEkrana; their trimmed text
                // is stored as it is.
                txtRedSati = SwingUtil.createSelectAllJFormattedField(35, "###");
		txtRedSati.addFocusListener(new ProveraUnosaListener(this));
                txtRedIznos = SwingUtil.createSelectAllJFormattedField(35, "##");
		txtRedIznos.addFocusListener(new ProveraUnosaListener(this));
                /* ############# Opredijeljenost */                
                txtSindikat = SwingUtil.createSelectAllTextField(35, true);
		txtSindikat.addFocusListener(new ProveraUnosaListener(this));
		txtSindikat.setDocument(new DaNeDocument());                 
                txtOdbitak = SwingUtil.createSelectAllTextField(35, true);
		txtOdbitak.addFocusListener(new ProveraUnosaListener(this));
		txtOdbitak.setDocument(new DaNeDocument());                 
                txtPrekovremeni = SwingUtil.createSelectAllTextField(35, true);
		txtPrekovremeni.addFocusListener(new ProveraUnosaListener(this));
		txtPrekovremeni.setDocument(new DaNeDocument());                 
                // Sets where Tab goes after the last visible field, jumping straight to the first
                // button of pnlButtons; pnlButtons must already hold a component here, or
                // getComponent(0) throws. Version S ends on txtRedIznos; otherwise txtPrekovremeni
                // ends the form unless the Oznaka field is shown.
                if (Opcije.verzija.equalsIgnoreCase("S")) {
                    txtRedIznos.setNextFocusableComponent(pnlButtons.getComponent(0));
                } else if (!Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) && !Dodatak.pass()) {
                    txtPrekovremeni.setNextFocusableComponent(pnlButtons.getComponent(0));
                } 
                // txtOznaka is always created, although it is laid out and used only under
                // OPCIJA_BOLNICA or Dodatak.pass().
                txtOznaka = SwingUtil.createSelectAllTextField(35, true);
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
                txtOznaka.setDocument(new StringDocument(1)); 
                // When the Oznaka field is shown, it also jumps to the first button.
                if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) || Dodatak.pass()) {
                        txtOznaka.setNextFocusableComponent(pnlButtons.getComponent(0));
                    }
	}

        /**
         * Stacks three titled panels in a border pane: general data at the north, hour-type flags
         * in the centre and other data at the south. Each row is a flow pane, and label widths of
         * 90, 150 and 170 line up the three columns of fields in most rows.
         */
        protected void layoutComponents(Container aContainer) {
		JPanel glavniPanel = createBorderPane();
                JPanel opstiPanel = createGridPane(0, 1);		
		SwingUtil.addTitledBorder(opstiPanel, " Opšti podaci ");                
		JPanel vrstaPanel = createGridPane(0, 1);
		SwingUtil.addTitledBorder(vrstaPanel, " Vrsta sati ");                
		JPanel ostaliPanel = createGridPane(0, 1);
		SwingUtil.addTitledBorder(ostaliPanel, " Ostali podaci ");                
                // ---------- OPŠTI PODACI --------------------------------------------
                JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 90));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		opstiPanel.add(row);

		row = createFlowPane();                                
		row.add(SwingUtil.createJLabel("Naziv:", 90));
		row.add(txtNaziv);  
                // ERV is added only under Dodatak.piramida(), matching the narrower txtNaziv set
                // in initComponents.
                if (Dodatak.piramida()) {
                    row.add(SwingUtil.createJLabel("ERV:", 40));
                    row.add(txtErvSifra);
                }
		opstiPanel.add(row);
                
                row = createFlowPane();
		row.add(SwingUtil.createJLabel("Procenat:", 90));
                row.add(txtProcenat);
                row.add(SwingUtil.createJLabel("Iznosom:", 125));
                row.add(txtIznosom);
                row.add(SwingUtil.createJLabel("Norma-sat:", 170));
		row.add(txtNormasat);
		opstiPanel.add(row);
                
                // The north panel is filled before the other two are built, reusing the same row
                // variable for each new flow pane.
                glavniPanel.add(opstiPanel, BorderLayout.NORTH);
                // ------------- VRSTA SATI ----------------------------- 
                
                row = createFlowPane();
		row.add(SwingUtil.createJLabel("Red-Sati:", 90));
                row.add(txtRedsati);
		row.add(SwingUtil.createJLabel("Bol-Firma:", 150));
		row.add(txtBolfirma);
		row.add(SwingUtil.createJLabel("Bol-Siz:", 170));
		row.add(txtBolsiz);
		vrstaPanel.add(row);
		
                row = createFlowPane();
		row.add(SwingUtil.createJLabel("Trud-Firma:", 90));
                row.add(txtTrudfirma);
		row.add(SwingUtil.createJLabel("Trud-Siz:", 150));
		row.add(txtTrudsiz);
		row.add(SwingUtil.createJLabel("God-Odmor:", 170));
		row.add(txtGododmor);
		vrstaPanel.add(row);
                
                row = createFlowPane();
		row.add(SwingUtil.createJLabel("Drž-Praznik:", 90));
                row.add(txtDrzpraznik);
		row.add(SwingUtil.createJLabel("Pl-Odsustvo:", 150));
		row.add(txtPlodsustvo);
		row.add(SwingUtil.createJLabel("Noć-Rad:", 170));
		row.add(txtNocrad);
		vrstaPanel.add(row);
                glavniPanel.add(vrstaPanel, BorderLayout.CENTER);
                // ----------- OSTALI PODACI ------------------------------ 
                
                row = createFlowPane();
		row.add(SwingUtil.createJLabel("Samostalni:", 90));
                row.add(txtSamostalni);
		row.add(SwingUtil.createJLabel("Stimulacija:", 150));
		row.add(txtStimulacija);
		row.add(SwingUtil.createJLabel("Porez:", 170));
		row.add(txtPorez);
		ostaliPanel.add(row);
                
                row = createFlowPane();
		row.add(SwingUtil.createJLabel("Minuli Rad:", 90));
                row.add(txtMinulirad);
		row.add(SwingUtil.createJLabel("Dodatno Primanje:", 150));
		row.add(txtDodprim);
		row.add(SwingUtil.createJLabel("Ulazi u M4:", 170));
		row.add(txtM4);
		ostaliPanel.add(row);
                
                row = createFlowPane();
		row.add(SwingUtil.createJLabel("Topli obrok:", 90));
                row.add(txtTopli);
		row.add(SwingUtil.createJLabel("Sindikat:", 150));
		row.add(txtSindikat);
		row.add(SwingUtil.createJLabel("Odbitak:", 170));
		row.add(txtOdbitak);
		ostaliPanel.add(row);
                
                row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prekovremeni:", 90));
                row.add(txtPrekovremeni);
                // With OPCIJA_BOLNICA but not Dodatak.pass(), the label lists the allowed letters
                // S/U/P/D/O; with Dodatak.pass(), only the plain label is shown.
                if ((Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) || Dodatak.pass())) {
                    if (!Dodatak.pass()) {
                        row.add(SwingUtil.createJLabel("Oznaka (S/U/P/D/O):", 357));                   
                    } else  row.add(SwingUtil.createJLabel("Oznaka:", 357));
                    row.add(txtOznaka);
                }
		ostaliPanel.add(row);
                
		// Adding to row after it was put into ostaliPanel still works, since row is the same panel
		// object. In version S, OVP and OL therefore follow Prekovremeni, and Oznaka when that is
		// shown.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
                    row.add(SwingUtil.createJLabel("OVP:", 150));
                    row.add(txtRedSati);
                    row.add(SwingUtil.createJLabel("OL:", 170));
                    row.add(txtRedIznos);
                }                                  		
		glavniPanel.add(ostaliPanel, BorderLayout.SOUTH);
                
		aContainer.add(glavniPanel);
	}

	/**
	 * Deletes the row whose code is on screen, unless table radnisati has a row whose VRSTASATI
	 * equals it. In that case a message is shown and false is returned; otherwise the result of
	 * deleteTab is returned.
	 */
	public boolean brisanje() {
		saEkrana();
                boolean result=false;
		dodajUslov("SIFRA", sifra);                
                // The code checked against radnisati is taken from the row findCol returns; if no
                // row matches, it stays 0.
                CursorTableModel rs = findCol("vrstasati", "SIFRA");
                int vrstasati = 0;
                if(!rs.isEmpty()){
                    vrstasati = rs.getIntAtCol("SIFRA");
                }
                // The SIFRA condition is registered again before deleteTab, as every table call in
                // this class is preceded by its own dodajUslov.
                if(!provjera("radnisati", "VRSTASATI", vrstasati)){
                    dodajUslov("SIFRA", vrstasati);
                    result = deleteTab("vrstasati");
                }else{
                    SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati vrstu sati na kojem postoji unos!");                    
                }            
		return result;
	}
        
        /**
         * Runs the registar-VrstaSati report on SQL_REPORT. The company name is always put into
         * the parameters; the report title is added, and the report started, only when
         * StampaDialog.execute() returns true. The dialog's naStampac and stampacOpciono choose
         * the output.
         */
        public void printPressed(Component aControl) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);                
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "registar-VrstaSati", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("registar-VrstaSati", SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
        
        /**
         * Reads the record first, so a code with no row ends the delete without a prompt, and
         * naziv holds the stored name for the confirmation text. The base class takes over only
         * after the user confirms.
         */
        @Override
        public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Vrsta sati \"" + naziv + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}
        
	/**
	 * Sets the list query each time the form is shown, then attaches and sizes the table.
	 */
	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}
        
        @Override
        protected void configureTable() {
		// A model with no columns, such as one whose query has not produced any, is not attached,
		// so the table keeps its previous model.
		if (mdlSpisak.getColumnCount() != 0) {
			getTable().setModel(mdlSpisak);                        
                        // The column names must match the aliases in SQL_LIST; the three numbers
                        // per column go to SwingUtil.setColumn.
                        SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 600);    
                        SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 120);
                        SwingUtil.setColumn(tblSpisak, "Procenat", 100, 150, 300);
			super.configureTable();
		}
	}

	/**
	 * Loads the row for the code on screen into the fields and returns whether it was found, also
	 * setting slogPronadjen. With no row, strings become empty, procenat 0.0 and most flags false,
	 * while sindikat, odbitak and prekovremeni become true.
	 */
	public boolean citanje() {
		saEkrana();
		// saEkrana runs first so that the condition uses the code currently typed, not the one
		// from an earlier read.
		dodajUslov("SIFRA", sifra);                
		CursorTableModel rs = readTab("vrstasati");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
                // ERV is reloaded only under Dodatak.piramida(); otherwise ervSifra keeps what
                // saEkrana just read from the screen.
                if (Dodatak.piramida()) {
                    ervSifra = slogPronadjen ? rs.getStringAtCol("ERV") : "";
                }
		procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0.0;
		normasat = slogPronadjen ? rs.getBoolEunAtCol("NORMASAT") : false;
                bolfirma = slogPronadjen ? rs.getBoolEunAtCol("BOLFIRMA") : false;
                bolsiz = slogPronadjen ? rs.getBoolEunAtCol("BOLSIZ") : false;
                trudfirma = slogPronadjen ? rs.getBoolEunAtCol("TRUDFIRMA") : false;
                trudsiz = slogPronadjen ? rs.getBoolEunAtCol("TRUDSIZ") : false;
                redsati = slogPronadjen ? rs.getBoolEunAtCol("REDSATI") : false;
                gododmor = slogPronadjen ? rs.getBoolEunAtCol("GODODMOR") : false;
		// The column is DRPRAZNIK, the same name upis writes.
		drzpraznik = slogPronadjen ? rs.getBoolEunAtCol("DRPRAZNIK") : false;
		plodsustvo = slogPronadjen ? rs.getBoolEunAtCol("PLODSUSTVO") : false;
		nocrad = slogPronadjen ? rs.getBoolEunAtCol("NOCRAD") : false;
		iznosom = slogPronadjen ? rs.getBoolEunAtCol("IZNOSOM") : false;
                /* ######################## PORESKA ##########################*/
                samostalni = slogPronadjen ? rs.getBoolEunAtCol("SAMOSTALNI") : false;
		stimulacija = slogPronadjen ? rs.getBoolEunAtCol("STIM") : false;
		porez = slogPronadjen ? rs.getBoolEunAtCol("POREZ") : false;
		minulirad = slogPronadjen ? rs.getBoolEunAtCol("MINRAD") : false;
		dodprim = slogPronadjen ? rs.getBoolEunAtCol("DODPRIM") : false;
                /* ########### M4 obrazac ##########################*/
                m4 = slogPronadjen ? rs.getBoolEunAtCol("M4") : false;
                topli = slogPronadjen ? rs.getBoolEunAtCol("TOPLI") : false;
                redSati = slogPronadjen ? rs.getStringAtCol("RED") : "";
                redIznos = slogPronadjen ? rs.getStringAtCol("REDIZNOS") : "";
                /* ############# Opredijeljenost */
                sindikat = slogPronadjen ? rs.getBoolEunAtCol("SINDIKAT") : true;
                odbitak = slogPronadjen ? rs.getBoolEunAtCol("ODBITAK") : true;
                prekovremeni = slogPronadjen ? rs.getBoolEunAtCol("PREKOVREMENI") : true;
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) || Dodatak.pass()) {
                    oznaka = slogPronadjen ? rs.getStringAtCol("OZNAKA") : "";
                }                       
		return slogPronadjen;
	}
        
        /**
         * When slogPronadjen is true, copies the fields to the screen. Otherwise it ignores the
         * fields and shows new-record defaults: empty text, N for most flags, and D for
         * samostalni, porez, minulirad, m4, sindikat, odbitak and prekovremeni. txtSifra is not
         * touched, so the typed code stays.
         */
        public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
                if (Dodatak.piramida()) {
                    txtErvSifra.setText(slogPronadjen ? ervSifra : "");
                }
		// String.valueOf uses Java's double format, for example 12.5 gives "12.5" and 10 gives
		// "10.0".
		txtProcenat.setText(slogPronadjen ? String.valueOf (procenat) : "");
                txtNormasat.setText(slogPronadjen ? (normasat ? "D" : "N") : "N");   
                txtBolfirma.setText(slogPronadjen ? (bolfirma ? "D" : "N") : "N");
                txtBolsiz.setText(slogPronadjen ? (bolsiz ? "D" : "N") : "N");
                txtTrudfirma.setText(slogPronadjen ? (trudfirma ? "D" : "N") : "N");
                txtTrudsiz.setText(slogPronadjen ? (trudsiz ? "D" : "N") : "N");
                txtRedsati.setText(slogPronadjen ? (redsati ? "D" : "N") : "N");
                txtGododmor.setText(slogPronadjen ? (gododmor ? "D" : "N") : "N");
                txtDrzpraznik.setText(slogPronadjen ? (drzpraznik ? "D" : "N") : "N");
                txtPlodsustvo.setText(slogPronadjen ? (plodsustvo ? "D" : "N") : "N");
                txtNocrad.setText(slogPronadjen ? (nocrad ? "D" : "N") : "N");
                txtIznosom.setText(slogPronadjen ? (iznosom ? "D" : "N") : "N");
                /* ######################## PORESKA ##########################*/
                txtSamostalni.setText(slogPronadjen ? (samostalni ? "D" : "N") : "D");
                txtStimulacija.setText(slogPronadjen ? (stimulacija ? "D" : "N") : "N");
                txtPorez.setText(slogPronadjen ? (porez ? "D" : "N") : "D");
                txtMinulirad.setText(slogPronadjen ? (minulirad ? "D" : "N") : "D");
                txtDodprim.setText(slogPronadjen ? (dodprim ? "D" : "N") : "N");
                /* !!!!!!!!!!!!!!!!!!!!! M4 obrazac START !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!*/
                txtM4.setText(slogPronadjen ? (m4 ? "D" : "N") : "D");
                txtTopli.setText(slogPronadjen ? (topli ? "D" : "N") : "N");
                // The formatted fields get the stored text or empty; Oznaka is set only under its
                // options, and ERV only under Dodatak.piramida().
                txtRedSati.setText(slogPronadjen ? redSati : "");
                if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) || Dodatak.pass()) {
                    txtOznaka.setText(slogPronadjen ? oznaka : "");
                }
		txtRedIznos.setText(slogPronadjen ? redIznos : "");
                /* !!!!!!!!!!!!!!!!!! Opredijeljenost START !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!*/
                txtSindikat.setText(slogPronadjen ? (sindikat ? "D" : "N") : "D");
                txtOdbitak.setText(slogPronadjen ? (odbitak ? "D" : "N") : "D");
                txtPrekovremeni.setText(slogPronadjen ? (prekovremeni ? "D" : "N") : "D");
	}

	/**
	 * Reads each screen field into its matching field, trimming text. sifra and procenat are
	 * parsed with 0 and 0.0 given as the default values, and each D/N value comes from the field's
	 * DaNeDocument.
	 */
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();  
                // ervSifra is read whatever Dodatak.piramida() returns, but upis writes it only
                // when that returns true.
                ervSifra = txtErvSifra.getText().trim();
                procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.0);
                normasat = ((DaNeDocument) txtNormasat.getDocument()).getValue();
                bolfirma = ((DaNeDocument) txtBolfirma.getDocument()).getValue();
                bolsiz = ((DaNeDocument) txtBolsiz.getDocument()).getValue();
                trudfirma = ((DaNeDocument) txtTrudfirma.getDocument()).getValue();
                trudsiz = ((DaNeDocument) txtTrudsiz.getDocument()).getValue();
                redsati = ((DaNeDocument) txtRedsati.getDocument()).getValue();
                gododmor = ((DaNeDocument) txtGododmor.getDocument()).getValue();
                drzpraznik = ((DaNeDocument) txtDrzpraznik.getDocument()).getValue();
                plodsustvo = ((DaNeDocument) txtPlodsustvo.getDocument()).getValue();
                nocrad = ((DaNeDocument) txtNocrad.getDocument()).getValue();
                iznosom = ((DaNeDocument) txtIznosom.getDocument()).getValue();
                /* ######################## PORESKA ##########################*/
                samostalni = ((DaNeDocument) txtSamostalni.getDocument()).getValue();
                stimulacija = ((DaNeDocument) txtStimulacija.getDocument()).getValue();
                porez = ((DaNeDocument) txtPorez.getDocument()).getValue();
                minulirad = ((DaNeDocument) txtMinulirad.getDocument()).getValue();
                dodprim = ((DaNeDocument) txtDodprim.getDocument()).getValue();
                /* !!!!!!!!!!!!!!!!!!!!! M4 obrazac START !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!*/
                m4 = ((DaNeDocument) txtM4.getDocument()).getValue();
                topli = ((DaNeDocument) txtTopli.getDocument()).getValue();
                redSati = txtRedSati.getText().trim();
                if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) || Dodatak.pass()) {
                    oznaka = txtOznaka.getText().trim();
                }
		redIznos = txtRedIznos.getText().trim();
                /* !!!!!!!!!!!!!!!!!! Opredijeljenost START !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!*/
                sindikat = ((DaNeDocument) txtSindikat.getDocument()).getValue();
                odbitak = ((DaNeDocument) txtOdbitak.getDocument()).getValue();
                prekovremeni = ((DaNeDocument) txtPrekovremeni.getDocument()).getValue();
	}

	/**
	 * Validates the whole form, then writes the row. Passing pnlButtons to unosIspravanDo matches
	 * no field, so every check runs to the end. Flags are written as D or N, and ERV and OZNAKA
	 * only under their options. Returns false when validation fails, otherwise the result of
	 * insertTab.
	 */
	public boolean upis() {
		saEkrana();
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("SIFRA", sifra);                
		dodajUpis("NAZIV", naziv);
                if (Dodatak.piramida()) {
                    dodajUpis("ERV", ervSifra);
                }
		dodajUpis("PROCENAT", procenat);                
                dodajUpis("NORMASAT", normasat ? "D" : "N");
                dodajUpis("BOLFIRMA", bolfirma ? "D" : "N");
                dodajUpis("BOLSIZ", bolsiz ? "D" : "N");
                dodajUpis("TRUDFIRMA", trudfirma ? "D" : "N");
                dodajUpis("TRUDSIZ", trudsiz ? "D" : "N");
                dodajUpis("REDSATI", redsati ? "D" : "N");
                dodajUpis("GODODMOR", gododmor ? "D" : "N");
                dodajUpis("DRPRAZNIK", drzpraznik ? "D" : "N");
                dodajUpis("PLODSUSTVO", plodsustvo ? "D" : "N");
                dodajUpis("NOCRAD", nocrad ? "D" : "N");
                dodajUpis("IZNOSOM", iznosom ? "D" : "N");
                /* ######################## PORESKA ##########################*/
                dodajUpis("SAMOSTALNI", samostalni ? "D" : "N");
                dodajUpis("STIM", stimulacija ? "D" : "N");
                dodajUpis("POREZ", porez ? "D" : "N");
                dodajUpis("MINRAD", minulirad ? "D" : "N");
                dodajUpis("DODPRIM", dodprim ? "D" : "N");
                /* ########### M4 obrazac ##########################*/
                dodajUpis("M4", m4 ? "D" : "N");
                dodajUpis("TOPLI", topli ? "D" : "N");
                dodajUpis("RED", redSati);
		dodajUpis("REDIZNOS", redIznos);
                /* ############# Opredijeljenost */
                dodajUpis("SINDIKAT", sindikat ? "D" : "N");
                dodajUpis("ODBITAK", odbitak ? "D" : "N");
                dodajUpis("PREKOVREMENI", prekovremeni ? "D" : "N");
                if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) || Dodatak.pass()) {
                    dodajUpis("OZNAKA", oznaka);
                }
                // Stamps each write with the user code from Procedure.sifra_korisnika and the date
                // and time of this call.
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		dodajUpis("DATUM_U", new Date());
		boolean result = insertTab("vrstasati");                
		return result;
	}

        /**
         * After a successful action, reruns the list query and clears the form. slogPronadjen must
         * be set false before naEkran, or naEkran would show the old fields instead of new-record
         * defaults. Focus then returns to the code.
         */
        public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}
        
        /**
         * Checks fields in a fixed order, which follows the layout for most of them, and stops
         * with true at aControl, so a field is judged together with every field before it. At each
         * step it returns true if aControl is that field, and otherwise requires the field to be
         * filled. A failure shows a message, moves focus to the failing field and returns false. A
         * control that matches no field runs every check.
         */
        public boolean unosIspravanDo(Component aControl) {
		txtPomoc.setText("");
		// The code field has no earlier field to check, so only the help text is set.
		if (aControl == txtSifra) {
			txtPomoc.setText("Unesite šifru!");
			return true;
		}
		// Refreshes the fields from the screen so the checks below use the current text.
		saEkrana();
		// 0 covers both an empty code and one that could not be parsed.
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno "+ Nazivi.unijeti(false) +".");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv) {
			return true;
		}                
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv je neophodno " + Nazivi.unijeti(false) + ".");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}                
                if (aControl == txtErvSifra) {
			return true;
		}
		if (aControl == txtProcenat) {
			return true;
		}                
		if (aControl == txtIznosom) {
			return true;
		}
                // For D/N fields only emptiness is checked here; the value itself comes from the
                // DaNeDocument through saEkrana.
                if (txtIznosom.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtIznosom, true);
			return false;
		}
                if (aControl == txtNormasat) {
			return true;
		}
                if (txtNormasat.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtNormasat, true);
			return false;
		}                
		if (aControl == txtRedsati) {
			return true;
		}
		if (txtRedsati.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtRedsati, true);
			return false;
		}
		if (aControl == txtBolfirma) {
			return true;
		}
		if (txtBolfirma.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtBolfirma, true);
			return false;
		}
		// On reaching a field in the hour-type group, the flags before it in that group are
		// counted, and more than one D is refused. For example, Red-Sati D and Bol-Firma D when
		// moving to Bol-Siz count 2, show the message and send focus to Bol-Firma. Each later step
		// counts one more flag.
		if (aControl == txtBolsiz) {
                    int brojac = 0;
                    if (redsati) {
                        brojac ++;
                    }
                    if (bolfirma) {
                        brojac ++;
                    }                    
                    if (brojac > 1) {
			SwingUtil.prikaziNeispravanUnos(this, "Za izbor vrste sati ne može više od jednog polja biti DA !");
			SwingUtil.setFocusTo(txtBolfirma, true);
			return false;
                    } 
                    return true;
		}
		if (txtBolsiz.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtBolsiz, true);
			return false;
		}
		if (aControl == txtTrudfirma) {
                    int brojac = 0;
                    if (redsati) {
                        brojac ++;
                    }
                    if (bolfirma) {
                        brojac ++;
                    }
                    if (bolsiz) {
                        brojac ++;
                    }
                    if (brojac > 1) {
			SwingUtil.prikaziNeispravanUnos(this, "Za izbor vrste sati ne može više od jednog polja biti DA !");
			SwingUtil.setFocusTo(txtBolsiz, true);
			return false;
                    } 
                    return true;
		}
		if (txtTrudfirma.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtTrudfirma, true);
			return false;
		}
		if (aControl == txtTrudsiz) {
                    int brojac = 0;
                    if (redsati) {
                        brojac ++;
                    }
                    if (bolfirma) {
                        brojac ++;
                    }
                    if (bolsiz) {
                        brojac ++;
                    }
                    if (trudfirma) {
                        brojac ++;
                    }
                    if (brojac > 1) {
			SwingUtil.prikaziNeispravanUnos(this, "Za izbor vrste sati ne može više od jednog polja biti DA !");
			SwingUtil.setFocusTo(txtTrudfirma, true);
			return false;
                    } 
                    return true;
		}
		if (txtTrudsiz.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtTrudsiz, true);
			return false;
		}
		if (aControl == txtGododmor) {
			int brojac = 0;
                    if (redsati) {
                        brojac ++;
                    }
                    if (bolfirma) {
                        brojac ++;
                    }
                    if (bolsiz) {
                        brojac ++;
                    }
                    if (trudfirma) {
                        brojac ++;
                    }
                    if (trudsiz) {
                        brojac ++;
                    }
                    if (brojac > 1) {
			SwingUtil.prikaziNeispravanUnos(this, "Za izbor vrste sati ne može više od jednog polja biti DA !");
			SwingUtil.setFocusTo(txtTrudsiz, true);
			return false;
                    } 
                    return true;
		}
		if (txtGododmor.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtGododmor, true);
			return false;
		}
		// Same count extended with gododmor; the next two steps add drzpraznik and then
		// plodsustvo, moving focus to the field just before the one reached.
		if (aControl == txtDrzpraznik) {
			int brojac = 0;
                    if (bolfirma) {
                        brojac ++;
                    }
                    if (bolsiz) {
                        brojac ++;
                    }
                    if (trudfirma) {
                        brojac ++;
                    }
                    if (trudsiz) {
                        brojac ++;
                    }
                    if (redsati) {
                        brojac ++;
                    }
                    if (gododmor) {
                        brojac ++;
                    }
                    if (brojac > 1) {
			SwingUtil.prikaziNeispravanUnos(this, "Za izbor vrste sati ne može više od jednog polja biti DA !");
			SwingUtil.setFocusTo(txtGododmor, true);
			return false;
                    } 
                    return true;
		}
		if (txtDrzpraznik.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtDrzpraznik, true);
			return false;
		}
		if (aControl == txtPlodsustvo) {
			int brojac = 0;
                    if (bolfirma) {
                        brojac ++;
                    }
                    if (bolsiz) {
                        brojac ++;
                    }
                    if (trudfirma) {
                        brojac ++;
                    }
                    if (trudsiz) {
                        brojac ++;
                    }
                    if (redsati) {
                        brojac ++;
                    }
                    if (gododmor) {
                        brojac ++;
                    }
                    if (drzpraznik) {
                        brojac ++;
                    }                    
                    if (brojac > 1) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne moze vise od jednog polja biti DA !");
			SwingUtil.setFocusTo(txtDrzpraznik, true);
			return false;
                    } 
                    return true;
		}
		if (txtPlodsustvo.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtPlodsustvo, true);
			return false;
		}                
		if (aControl == txtNocrad) {
			int brojac = 0;
                    if (bolfirma) {
                        brojac ++;
                    }
                    if (bolsiz) {
                        brojac ++;
                    }
                    if (trudfirma) {
                        brojac ++;
                    }
                    if (trudsiz) {
                        brojac ++;
                    }
                    if (redsati) {
                        brojac ++;
                    }
                    if (gododmor) {
                        brojac ++;
                    }
                    if (drzpraznik) {
                        brojac ++;
                    }
                    if (plodsustvo) {
                        brojac ++;
                    }                        
                    if (brojac > 1) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne moze vise od jednog polja biti DA !");
			SwingUtil.setFocusTo(txtPlodsustvo, true);
			return false;
                    } 
                    return true;
		}
		if (txtNocrad.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtNocrad, true);
			return false;
		}
                // Normasat takes part only in this check: at least one of the ten flags from
                // Norma-sat to Noć-Rad must be D. A form where only Norma-sat is D passes both
                // this check and the count below, which leaves normasat out.
                if (!normasat && !bolfirma && !bolsiz && !trudfirma && !trudsiz && !redsati && !gododmor && !drzpraznik && !plodsustvo && !nocrad) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne mogu sva polja biti NE !");
		    SwingUtil.setFocusTo(txtNocrad, true);
		    return false;
                }
                // Final count over the nine hour-type flags, run whenever aControl lies after
                // Noć-Rad, including the full check from upis. For example, Bol-Siz D and Noć-Rad
                // D count 2 and fail.
                int brojac = 0;
                    if (bolfirma) {
                        brojac ++;
                    }
                    if (bolsiz) {
                        brojac ++;
                    }
                    if (trudfirma) {
                        brojac ++;
                    }
                    if (trudsiz) {
                        brojac ++;
                    }
                    if (redsati) {
                        brojac ++;
                    }
                    if (gododmor) {
                        brojac ++;
                    }
                    if (drzpraznik) {
                        brojac ++;
                    }
                    if (plodsustvo) {
                        brojac ++;
                    }                        
                    if (nocrad) {
                        brojac ++;
                    }
                    if (brojac > 1) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne moze vise od jednog polja biti DA !");
			SwingUtil.setFocusTo(txtNocrad, true);
			return false;
                    }    
		/* !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! PORESKA START !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!*/		
		if (aControl == txtSamostalni) {
			return true;
		}
		if (txtSamostalni.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtSamostalni, true);
			return false;
		}                
		if (aControl == txtStimulacija) {
                    // Only an informational note, shown when samostalni is D outside version S; it
                    // never blocks input.
                    if (samostalni && !Opcije.verzija.equalsIgnoreCase("S")) {
                        SwingUtil.prikaziObavjestenje(this, "Za ovu vrstu sati, izvrši će obračun sati i prikazati na 1002 obrascu (poreskoj prijavi),\n"
										+ " ako stavite 'N' obračunaće sate, ali ih neće prikazati \n"
										+ " na ukupnom zbiru (sati) na 1002 obrascu (poreskoj prijavi)! ");
                    }
                    return true;
		}                
		if (txtStimulacija.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtStimulacija, true);
			return false;
		}                
		if (aControl == txtPorez) {
			return true;
		}                
		if (txtPorez.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtPorez, true);
			return false;
		}
		if (aControl == txtMinulirad) {
			return true;
		}                
		if (txtMinulirad.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtMinulirad, true);
			return false;
		}                
		if (aControl == txtDodprim) {
			return true;
		}                
		if (txtDodprim.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtDodprim, true);
			return false;
		}
		/* !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! M4 obrazac START !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!*/		
		if (aControl == txtM4) {
			return true;
		}                
		if (txtM4.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtM4, true);
			return false;
		}
                if (aControl == txtTopli) {
			return true;
		}                
		if (txtTopli.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtTopli, true);
			return false;
		} 
                // OVP and OL have no checks of their own.
                if (aControl == txtRedSati) {
			return true;
		}
                if (aControl == txtRedIznos) {
			return true;
		}
		/* !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! Opredijeljenost START !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!*/		
		if (aControl == txtSindikat) {
			return true;
		}                
		if (txtSindikat.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtSindikat, true);
			return false;
		}
                if (aControl == txtOdbitak) {
                    // Another note only: when Sindikat is N it is shown on reaching Odbitak, and
                    // true is still returned.
                    if (!sindikat) {
			SwingUtil.prikaziObavjestenje(this, "Za ovu vrstu sati, neće računati sindikat i doprinos za solidarnost,\n "
										+ " ako stavite 'D' obračunaće!!!");
                    }
                    return true;
		}                
		if (txtOdbitak.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtOdbitak, true);
			return false;
		}
                if (aControl == txtPrekovremeni) {
			return true;
		}                
		if (txtPrekovremeni.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtPrekovremeni, true);
			return false;
		}
                // Oznaka gets only a help text listing its letters; its value is not checked.
                if (aControl == txtOznaka) {
			txtPomoc.setText("Oznaka: S - složenost, U - uslovi, P - pripravnost, D - dežurstvo, O - ostalo.");
			return true;
		}
		// Reached by any control after Prekovremeni, such as pnlButtons from upis, once all
		// earlier checks have passed.
		return true;
	}

	/**
	 * Puts the chosen row's code into txtSifra from column 0, the Sifra alias of SQL_LIST. In edit
	 * mode focus moves to txtNaziv so that its focus listeners can react; otherwise
	 * SviPodaciZaSifruListener.odreagujZa is called for txtNaziv without moving focus.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
                    SwingUtil.setFocusTo(txtNaziv, true);    
                } else {
                    SviPodaciZaSifruListener.odreagujZa(txtNaziv);
                }
	}
}
