/*
 * Presents a Swing form for one medicinska_sredstva row, identified by the KOMTID and POSLOVNAID
 * pair held in komtId and poslovnaId. The form has a medical-devices section and a medicines
 * section, each with a Da/Ne radio pair, a permit number, a validity date range and category check
 * boxes. saEkrana copies the widgets into private fields and naEkran copies them back; citanje
 * fills the fields from the database, upis writes them, and brisanje deletes the row.
 * unosIspravanDo checks the form in field order up to a given control, and when a stored permit
 * number or date has changed it asks for confirmation and writes that one column at once. Each
 * staro* field holds the last stored value that these change checks compare against.
 * actionPerformed and onShow make a section read-only while its Ne button is selected, and onClose
 * calls upis.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrameBezMreze;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Keeps its state in plain fields rather than reading the widgets each time, so any code that
 * validates or saves must call saEkrana first, as unosIspravanDo, citanje and upis do.
 */
public class MedicinskaSredstvaILijekovi extends RegistarFrameBezMreze {

	private static final long serialVersionUID = -4255821557716224068L;
	
    /**
     * Key of the edited row. The first constructor sets it from the komt lookup and the second
     * receives it directly. Together with poslovnaId it forms every WHERE condition and every
     * single-column update below.
     */
    private int komtId = 0;
    /**
     * Stays 0 when the first constructor is used, because only the second constructor assigns it.
     */
    private int poslovnaId = 0;
    /**
     * Compared with 5 and 8 in the constructors, and with 8 in unosIspravanDo and citanje, where 8
     * blocks the medicines section.
     */
    private int kategorijaKupca = 0;
         
    /**
     * Two flags rather than one, because the table stores MEDICINSKA_SREDSTVA_DA and
     * MEDICINSKA_SREDSTVA_NE as separate columns. After a read that finds no row, both are false.
     */
    private boolean medicinskaSredstvaDa = false;
    private boolean medicinskaSredstvaNe = false;
    private String brojDozvole = "";
    /**
     * Baseline for the permit-number change check. While it is empty that check is skipped, so a
     * number typed for a record with no stored number is neither confirmed nor written by
     * unosIspravanDo.
     */
    private String staroBrojDozvole = "";
    private Date rokVazenjaOd = null;
    /**
     * Null until citanje loads a stored date. While it is null, the start-date change check in
     * unosIspravanDo is skipped.
     */
    private Date staroRokVazenjaOd = null;
    private Date rokVazenjaDo = null;
    private Date staroRokVazenjaDo = null;
    private boolean klasaI = false;
    private boolean klasaIIa = false;
    private boolean klasaIIb = false;
    private boolean klasaIII = false;
    private boolean inVitro = false;

    /**
     * Operator text built in citanje as IME - NAZIV from the korisnik row. It is empty when no
     * operator is found.
     */
    private String upisao = "";
    /**
     * Timestamp read from DATUM_U. It is shown in txtDatUpisa only when a row was found.
     */
    private Date datupisa = null;
                
    /**
     * Medicines counterparts of the device fields above. citanje does not load them when
     * kategorijaKupca is 8.
     */
    private boolean lijekoviDa = false;
    private boolean lijekoviNe = false;
    private String brojDozvoleLijekovi = "";
    /**
     * Baselines for the medicines permit number and dates. They are used the same way as
     * staroBrojDozvole and the device date baselines.
     */
    private String staroBrojDozvole2 = "";
    private Date rokVazenjaOdLijekovi = null;
    private Date staroRokVazenjaOdLijekovi = null;
    private Date rokVazenjaDoLijekovi = null;
    private Date staroRokVazenjaDo2 = null;
    private boolean lijekoviKontrolisani = false;
    private boolean narkotici = false;
    private boolean psihoSupstance = false;
    private boolean krvIPlazme = false;
    private boolean imunoloski = false;
    private boolean radiofarmaceutici = false;
    private boolean medicinskiGasovi = false;
    private boolean lijekoviHladniLanac = false;
    private boolean klinickaIspitivanja = false;
    
    /**
     * Widgets for the devices section. initComponents registers the frame as action listener on
     * each of them, so every click or Enter reaches actionPerformed.
     */
    private JRadioButton radioMedicinskaSredstvaDa;
    private JRadioButton radioMedicinskaSredstvaNe;
    private JTextField txtBrojDozvoleSrdstva;
    private JTextField txtRokVazenjaOdSredstva;
    private JTextField txtRokVazenjaDoSredstva;
    private JCheckBox chechkKlasaI;
    private JCheckBox chechkKlasaIIa;
    private JCheckBox chechkKlasaIIb;
    private JCheckBox chechkKlasaIII;
    private JCheckBox chechkInvitro;
    
    /**
     * Medicines widgets, wired the same way in initComponents.
     */
    private JRadioButton radioLijekoviDa;
    private JRadioButton radioLijekoviNe;
    private JTextField txtBrojDozvoleLijekovi;
    private JTextField txtRokVazenjaDozvoleOdLijekovi;
    private JTextField txtRokVazenjaDozvoleDoLijekovi;
    private JCheckBox chechkLijekoviKontrolisani;
    private JCheckBox chechkNarkotici;
    private JCheckBox chechkPsihoSupstance;
    private JCheckBox chechkKrvIPlazme;
    private JCheckBox chechkImunoloski;
    private JCheckBox chechkRadiofarmaceutici;
    private JCheckBox chechkMedicinskiGasovi;
    private JCheckBox chechkLijekoviHladniLanac;
    private JCheckBox chechkKlinickaIspitivanja;
    
    /**
     * Read-only fields that naEkran fills with the operator text and the entry timestamp. saEkrana
     * never reads them back.
     */
    private JTextField txtUpisao;
    private JTextField txtDatUpisa;
	/**
	 * Installed as the model of the inherited table in both constructors.
	 */
	private DBTableModel mdlSpisak;

    /**
     * Opens the form for a client given by its SIFRA code. The code is looked up in komt to get
     * the ID, and poslovnaId stays 0. The radio buttons touched below must already exist here,
     * because this constructor does not create them.
     */
    public MedicinskaSredstvaILijekovi(Application aApp, int sifra, int aKategorija, boolean slogPronadjen)
    {
        super(aApp);
        setTitle("Registar medicinskih sredstava i lijekova");
        // Disables the first component of the inherited button panel for this form.
        pnlButtons.getComponent(0).setEnabled(false);
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
        kategorijaKupca=aKategorija;
        // Customer categories 5 and 8 start with both sections on Ne, so the Ne branch of onShow
        // applies to both sections.
        if(kategorijaKupca==5 || kategorijaKupca==8){
            radioMedicinskaSredstvaDa.setSelected(false);
            radioMedicinskaSredstvaNe.setSelected(true);
            radioLijekoviDa.setSelected(false);
            radioLijekoviNe.setSelected(true);
        }
        pack();
        // The SIFRA value is bound as a query parameter instead of being placed in the SQL text.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sifra);
        String id_komitenta = "SELECT * FROM komt WHERE SIFRA = ? ";
        CursorTableModel rs_serija = DataCollector.vratiKursorZa(id_komitenta, params);
        // An empty cursor gives komtId 0. That skips the listener call below and leaves later
        // reads and writes keyed on KOMTID 0.
        komtId = rs_serija.isEmpty() ? 0 : rs_serija.getIntAtCol("ID");
        if (komtId != 0) {
            // Triggered only for a known client. It is handed the device permit-number field, the
            // only field that also carries a SviPodaciZaSifruListener focus listener.
            SviPodaciZaSifruListener.odreagujZa(txtBrojDozvoleSrdstva);
        }
        
        // Input starts at the device permit number, which unosIspravanDo accepts without running
        // any check.
        SwingUtil.setFocusTo(txtBrojDozvoleSrdstva, true);
    }
    
    /**
     * Opens the form when both ids are already known. Otherwise it sets up the frame exactly like
     * the first constructor, including the category 5 and 8 defaults.
     */
    public MedicinskaSredstvaILijekovi(Application aApp, int aIdKomitent, int aIdPoslovne, int aKategorija, boolean slogPronadjen)
    {
        super(aApp);
        setTitle("Registar medicinskih sredstava i lijekova");
        pnlButtons.getComponent(0).setEnabled(false);
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
        kategorijaKupca=aKategorija;
        if(kategorijaKupca==5 || kategorijaKupca==8){
            radioMedicinskaSredstvaDa.setSelected(false);
            radioMedicinskaSredstvaNe.setSelected(true);
            radioLijekoviDa.setSelected(false);
            radioLijekoviNe.setSelected(true);
        }
        pack();
        komtId = aIdKomitent;
        poslovnaId = aIdPoslovne;
        if (komtId != 0) {
            SviPodaciZaSifruListener.odreagujZa(txtBrojDozvoleSrdstva);
        }
        
        SwingUtil.setFocusTo(txtBrojDozvoleSrdstva, true);
    }	

    /**
     * Creates and wires every input. The frame listens for actions on each one, and each editable
     * text field also gets a ProveraUnosaListener focus listener built with the frame. Check boxes
     * get empty captions because layoutComponents places a separate label after each box.
     */
    protected void initComponents(){
    	
        //MEDICINSKA SREDSTVA
    
    	this.radioMedicinskaSredstvaDa = SwingUtil.createJRadioButton("Da", true);
    	this.radioMedicinskaSredstvaDa.addActionListener(this);
    	this.radioMedicinskaSredstvaNe = SwingUtil.createJRadioButton("Ne", false);
    	this.radioMedicinskaSredstvaNe.addActionListener(this);
        this.txtBrojDozvoleSrdstva = SwingUtil.createSelectAllTextField(230, true, JTextField.LEFT);
        // The StringDocument and DateDocument set on the text fields replace the default documents
        // and govern what text each field accepts.
        this.txtBrojDozvoleSrdstva.setDocument(new StringDocument(50));
        this.txtBrojDozvoleSrdstva.addFocusListener(new ProveraUnosaListener(this));
        this.txtBrojDozvoleSrdstva.addActionListener(this);
        // Only this field carries a SviPodaciZaSifruListener, the same kind the constructors
        // trigger directly on it.
        this.txtBrojDozvoleSrdstva.addFocusListener(new SviPodaciZaSifruListener(this));
        this.txtRokVazenjaOdSredstva = SwingUtil.createSelectAllTextField(80, true, JTextField.LEFT);
        this.txtRokVazenjaOdSredstva.setDocument(new DateDocument());
        this.txtRokVazenjaOdSredstva.addFocusListener(new ProveraUnosaListener(this));
        this.txtRokVazenjaOdSredstva.addActionListener(this);
        this.txtRokVazenjaDoSredstva = SwingUtil.createSelectAllTextField(80, true, JTextField.LEFT);
        this.txtRokVazenjaDoSredstva.setDocument(new DateDocument());
        this.txtRokVazenjaDoSredstva.addFocusListener(new ProveraUnosaListener(this));
        this.txtRokVazenjaDoSredstva.addActionListener(this);
        this.chechkKlasaI = SwingUtil.createJCheckBox("");
        this.chechkKlasaI.addActionListener(this);
        this.chechkKlasaIIa = SwingUtil.createJCheckBox("");
        this.chechkKlasaIIa.addActionListener(this);
        this.chechkKlasaIIb = SwingUtil.createJCheckBox("");
        this.chechkKlasaIIb.addActionListener(this);
        this.chechkKlasaIII = SwingUtil.createJCheckBox("");
        this.chechkKlasaIII.addActionListener(this);
        this.chechkInvitro = SwingUtil.createJCheckBox("");
        this.chechkInvitro.addActionListener(this);
        // Display-only fields for the operator and entry time. No listeners are attached.
        this.txtUpisao = SwingUtil.createReadOnlyTextField(160);
        this.txtDatUpisa = SwingUtil.createReadOnlyTextField(160);

        //LIJEKOVI
        this.radioLijekoviDa = SwingUtil.createJRadioButton("Da", true);
        this.radioLijekoviDa.addActionListener(this);
        this.radioLijekoviNe = SwingUtil.createJRadioButton("Ne", false);
        this.radioLijekoviNe.addActionListener(this);
        this.txtBrojDozvoleLijekovi = SwingUtil.createSelectAllTextField(230, true, JTextField.LEFT);
        this.txtBrojDozvoleLijekovi.setDocument(new StringDocument(50));
        this.txtBrojDozvoleLijekovi.addFocusListener(new ProveraUnosaListener(this));
        this.txtBrojDozvoleLijekovi.addActionListener(this);
        this.txtRokVazenjaDozvoleOdLijekovi = SwingUtil.createSelectAllTextField(80, true, JTextField.LEFT);
        this.txtRokVazenjaDozvoleOdLijekovi.setDocument(new DateDocument());
        this.txtRokVazenjaDozvoleOdLijekovi.addFocusListener(new ProveraUnosaListener(this));
        this.txtRokVazenjaDozvoleOdLijekovi.addActionListener(this);
        this.txtRokVazenjaDozvoleDoLijekovi = SwingUtil.createSelectAllTextField(80, true, JTextField.LEFT);
        this.txtRokVazenjaDozvoleDoLijekovi.setDocument(new DateDocument());
        this.txtRokVazenjaDozvoleDoLijekovi.addFocusListener(new ProveraUnosaListener(this));
        this.txtRokVazenjaDozvoleDoLijekovi.addActionListener(this);
        this.chechkLijekoviKontrolisani = SwingUtil.createJCheckBox("");
        this.chechkLijekoviKontrolisani.addActionListener(this);
        this.chechkNarkotici = SwingUtil.createJCheckBox("");
        this.chechkNarkotici.addActionListener(this);
        this.chechkPsihoSupstance = SwingUtil.createJCheckBox("");
        this.chechkPsihoSupstance.addActionListener(this);
        this.chechkKrvIPlazme = SwingUtil.createJCheckBox("");
        this.chechkKrvIPlazme.addActionListener(this);
        this.chechkImunoloski = SwingUtil.createJCheckBox("");
        this.chechkImunoloski.addActionListener(this);
        this.chechkRadiofarmaceutici = SwingUtil.createJCheckBox("");
        this.chechkRadiofarmaceutici.addActionListener(this);
        this.chechkMedicinskiGasovi = SwingUtil.createJCheckBox("");
        this.chechkMedicinskiGasovi.addActionListener(this);
        this.chechkLijekoviHladniLanac = SwingUtil.createJCheckBox("");
        this.chechkLijekoviHladniLanac.addActionListener(this);
        this.chechkKlinickaIspitivanja = SwingUtil.createJCheckBox("");
        this.chechkKlinickaIspitivanja.addActionListener(this);
    }

    /**
     * Handles every radio click, check-box click and Enter in a text field. It first copies the
     * screen into the fields, then locks or unlocks each section from its Ne button. Locking does
     * not clear any value, so saEkrana and upis still carry whatever was entered before Ne was
     * chosen.
     */
    @Override
    public void actionPerformed(ActionEvent e){
    	// Runs first so that the flags later read by unosIspravanDo and upis match the last click.
    	saEkrana();
        // When Ne is selected, the permit and date fields become read-only and the class boxes are
        // disabled. Any other state unlocks them, including the case where neither button is
        // selected.
        if(radioMedicinskaSredstvaNe.isSelected()) {
            txtBrojDozvoleSrdstva.setEditable(false);
            txtRokVazenjaOdSredstva.setEditable(false);
            txtRokVazenjaDoSredstva.setEditable(false);
            chechkKlasaI.setEnabled(false);
            chechkKlasaIIa.setEnabled(false);
            chechkKlasaIIb.setEnabled(false);
            chechkKlasaIII.setEnabled(false);
            chechkInvitro.setEnabled(false);
        }else{
            txtBrojDozvoleSrdstva.setEditable(true);
            txtRokVazenjaOdSredstva.setEditable(true);
            txtRokVazenjaDoSredstva.setEditable(true);
            chechkKlasaI.setEnabled(true);
            chechkKlasaIIa.setEnabled(true);
            chechkKlasaIIb.setEnabled(true);
            chechkKlasaIII.setEnabled(true);
            chechkInvitro.setEnabled(true);
        }

        // The medicines section is decided on its own, by radioLijekoviNe alone.
        if(radioLijekoviNe.isSelected()) {
            txtBrojDozvoleLijekovi.setEditable(false);
            txtRokVazenjaDozvoleOdLijekovi.setEditable(false);
            txtRokVazenjaDozvoleDoLijekovi.setEditable(false);
            chechkLijekoviKontrolisani.setEnabled(false);
            chechkNarkotici.setEnabled(false);
            chechkPsihoSupstance.setEnabled(false);
            chechkKrvIPlazme.setEnabled(false);
            chechkImunoloski.setEnabled(false);
            chechkRadiofarmaceutici.setEnabled(false);
            chechkMedicinskiGasovi.setEnabled(false);
            chechkLijekoviHladniLanac.setEnabled(false);
            chechkKlinickaIspitivanja.setEnabled(false);
        }else{
            txtBrojDozvoleLijekovi.setEditable(true);
            txtRokVazenjaDozvoleOdLijekovi.setEditable(true);
            txtRokVazenjaDozvoleDoLijekovi.setEditable(true);
            chechkLijekoviKontrolisani.setEnabled(true);
            chechkNarkotici.setEnabled(true);
            chechkPsihoSupstance.setEnabled(true);
            chechkKrvIPlazme.setEnabled(true);
            chechkImunoloski.setEnabled(true);
            chechkRadiofarmaceutici.setEnabled(true);
            chechkMedicinskiGasovi.setEnabled(true);
            chechkLijekoviHladniLanac.setEnabled(true);
            chechkKlinickaIspitivanja.setEnabled(true);
        }
    }

    /**
     * Builds a border pane with the devices column on the WEST side and the medicines column on
     * the EAST side. Each column is a grid of flow rows, and each row pairs a caption with its
     * widget. In check-box rows the box comes before its caption.
     */
    protected void layoutComponents(Container aContainer)
    {
        JPanel content = createBorderPane();
        
        // Each grid collects the rows of one section and gets its own titled border below.
        JPanel gridLijevi = createGridPane(0, 1);
        JPanel gridDesni = createGridPane(0, 1);
        
        JPanel borderLijevi = createBorderPane();
        JPanel borderDesni = createBorderPane();
        
        SwingUtil.addEmptyBorder(gridLijevi, 2, 10, 4, 10);
        SwingUtil.addTitledBorder(gridLijevi, "Medicinska sredstva");
        
        JPanel row;
                
        row = createFlowPane();
        
        row = createFlowPane();
        // The Da/Ne pair is passed to createRadioGroupPane as one list, and the resulting pane
        // sits in its own grid next to the section label.
        JPanel content99 = createGridPane(0, 1);
    	ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        row.add(SwingUtil.createJLabel("Medicinska sredstva: ", 180));
    	rBtns.add(this.radioMedicinskaSredstvaDa);
    	rBtns.add(this.radioMedicinskaSredstvaNe);
    	content99.add(SwingUtil.createRadioGroupPane(rBtns));
    	row.add(content99);
        gridLijevi.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj dozvole za promet: ", 10));
        row.add(this.txtBrojDozvoleSrdstva);
        gridLijevi.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rok važenja dozvole od: ", 10));
        row.add(this.txtRokVazenjaOdSredstva);
        row.add(SwingUtil.createJLabel("do:", 67));
        row.add(this.txtRokVazenjaDoSredstva);
        gridLijevi.add(row);
        
        // A row of empty labels leaves a gap between the date range and the class check boxes.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 10));
        row.add(SwingUtil.createJLabel("", 10));
        row.add(SwingUtil.createJLabel("", 10));
        gridLijevi.add(row);
        
        row = createFlowPane();
        row.add(this.chechkKlasaI);
        row.add(SwingUtil.createJLabel("Klasa I:", 10));
        gridLijevi.add(row);
        
        row = createFlowPane();
        row.add(this.chechkKlasaIIa);
        row.add(SwingUtil.createJLabel("Klasa IIa:", 10));
        gridLijevi.add(row);
        
        row = createFlowPane();
        row.add(this.chechkKlasaIIb);
        row.add(SwingUtil.createJLabel("Klasa IIb:", 10));
        gridLijevi.add(row);
        
        row = createFlowPane();
        row.add(this.chechkKlasaIII);
        row.add(SwingUtil.createJLabel("Klasa III:", 10));
        gridLijevi.add(row);
        
        row = createFlowPane();
        row.add(this.chechkInvitro);
        row.add(SwingUtil.createJLabel("In vitro:", 10));
        gridLijevi.add(row);
        
        // The operator name and entry time share one row under the devices section.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Operater:", 10));
        row.add(this.txtUpisao);
        row.add(this.txtDatUpisa);
        gridLijevi.add(row);
        
        // The devices grid is anchored WEST inside its own border pane before that pane goes to
        // the WEST side of content.
        borderLijevi.add(gridLijevi, BorderLayout.WEST);
        content.add(borderLijevi, BorderLayout.WEST);
        
        SwingUtil.addEmptyBorder(gridDesni, 2, 10, 4, 10);
        SwingUtil.addTitledBorder(gridDesni, "Lijekovi");
        
        row = createFlowPane();
        JPanel content999 = createGridPane(0, 1);
    	ArrayList<JRadioButton> rBtnss = new ArrayList<JRadioButton>();
        row.add(SwingUtil.createJLabel("Lijekovi: ", 180));
    	rBtnss.add(this.radioLijekoviDa);
    	rBtnss.add(this.radioLijekoviNe);
    	content999.add(SwingUtil.createRadioGroupPane(rBtnss));
    	row.add(content999);
        gridDesni.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj dozvole za promet: ", 100));
        row.add(this.txtBrojDozvoleLijekovi);
        gridDesni.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rok važenja dozvole od: ", 100));
        row.add(this.txtRokVazenjaDozvoleOdLijekovi);
        row.add(SwingUtil.createJLabel("do:", 67));
        row.add(this.txtRokVazenjaDozvoleDoLijekovi);
        gridDesni.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 10));
        row.add(SwingUtil.createJLabel("", 10));
        row.add(SwingUtil.createJLabel("", 10));
        row.add(SwingUtil.createJLabel("", 10));
        row.add(SwingUtil.createJLabel("", 10));
        row.add(SwingUtil.createJLabel("", 10));
        row.add(SwingUtil.createJLabel("", 10));
        row.add(SwingUtil.createJLabel("", 10));
        row.add(SwingUtil.createJLabel("", 10));
        gridLijevi.add(row);
        
        row = createFlowPane();
        row.add(this.chechkLijekoviKontrolisani);
        row.add(SwingUtil.createJLabel("1. Lijekovi sa kontrolisanim uslovima čuvanja na sobnoj temperaturi", 10));
        gridDesni.add(row);
        
        row = createFlowPane();
        row.add(this.chechkNarkotici);
        row.add(SwingUtil.createJLabel("2. Narkotici", 10));
        gridDesni.add(row);
        
        row = createFlowPane();
        row.add(this.chechkPsihoSupstance);
        row.add(SwingUtil.createJLabel("3. Lijekovi koji sadrže psihotropne supstance", 10));
        gridDesni.add(row);
        
        row = createFlowPane();
        row.add(this.chechkKrvIPlazme);
        row.add(SwingUtil.createJLabel("4. Lijekovi iz ljudske krvi i plazme", 10));
        gridDesni.add(row);
        
        row = createFlowPane();
        row.add(this.chechkImunoloski);
        row.add(SwingUtil.createJLabel("5. Imunološki lijekovi", 10));
        gridDesni.add(row);
        
        row = createFlowPane();
        row.add(this.chechkRadiofarmaceutici);
        row.add(SwingUtil.createJLabel("6. Radiofarmaceutici", 10));
        gridDesni.add(row);
        
        row = createFlowPane();
        row.add(this.chechkMedicinskiGasovi);
        row.add(SwingUtil.createJLabel("7. Medicinski gasovi", 10));
        gridDesni.add(row);
        
        row = createFlowPane();
        row.add(this.chechkLijekoviHladniLanac);
        row.add(SwingUtil.createJLabel("8. Lijekovi koji zahtjevaju čuvanje u hladnom lancu", 10));
        gridDesni.add(row);
        
        row = createFlowPane();
        row.add(this.chechkKlinickaIspitivanja);
        row.add(SwingUtil.createJLabel("9. Lijekovi za klinička ispitivanja", 10));
        gridDesni.add(row);
        
        // Anchored NORTH, so the medicines grid keeps its preferred height at the top of the EAST
        // side instead of stretching.
        borderDesni.add(gridDesni, BorderLayout.NORTH);
        
        content.add(borderDesni, BorderLayout.EAST);
        
        aContainer.add(content);
    }

    /**
     * Applies the same Ne/Da locking as actionPerformed, based on the current radio state. It does
     * not call saEkrana first, so showing the form never overwrites the fields from the screen.
     */
    public void onShow()
    {   
    	if(radioMedicinskaSredstvaNe.isSelected()) {
            txtBrojDozvoleSrdstva.setEditable(false);
            txtRokVazenjaOdSredstva.setEditable(false);
            txtRokVazenjaDoSredstva.setEditable(false);
            chechkKlasaI.setEnabled(false);
            chechkKlasaIIa.setEnabled(false);
            chechkKlasaIIb.setEnabled(false);
            chechkKlasaIII.setEnabled(false);
            chechkInvitro.setEnabled(false);
        }else{
            txtBrojDozvoleSrdstva.setEditable(true);
            txtRokVazenjaOdSredstva.setEditable(true);
            txtRokVazenjaDoSredstva.setEditable(true);
            chechkKlasaI.setEnabled(true);
            chechkKlasaIIa.setEnabled(true);
            chechkKlasaIIb.setEnabled(true);
            chechkKlasaIII.setEnabled(true);
            chechkInvitro.setEnabled(true);
        }

        if(radioLijekoviNe.isSelected()) {
            txtBrojDozvoleLijekovi.setEditable(false);
            txtRokVazenjaDozvoleOdLijekovi.setEditable(false);
            txtRokVazenjaDozvoleDoLijekovi.setEditable(false);
            chechkLijekoviKontrolisani.setEnabled(false);
            chechkNarkotici.setEnabled(false);
            chechkPsihoSupstance.setEnabled(false);
            chechkKrvIPlazme.setEnabled(false);
            chechkImunoloski.setEnabled(false);
            chechkRadiofarmaceutici.setEnabled(false);
            chechkMedicinskiGasovi.setEnabled(false);
            chechkLijekoviHladniLanac.setEnabled(false);
            chechkKlinickaIspitivanja.setEnabled(false);
        }else{
            txtBrojDozvoleLijekovi.setEditable(true);
            txtRokVazenjaDozvoleOdLijekovi.setEditable(true);
            txtRokVazenjaDozvoleDoLijekovi.setEditable(true);
            chechkLijekoviKontrolisani.setEnabled(true);
            chechkNarkotici.setEnabled(true);
            chechkPsihoSupstance.setEnabled(true);
            chechkKrvIPlazme.setEnabled(true);
            chechkImunoloski.setEnabled(true);
            chechkRadiofarmaceutici.setEnabled(true);
            chechkMedicinskiGasovi.setEnabled(true);
            chechkLijekoviHladniLanac.setEnabled(true);
            chechkKlinickaIspitivanja.setEnabled(true);
        }
    }
    
    protected void configureTable(){}

    /**
     * Copies every input into its field and trims text first. No staro* baseline is touched here,
     * so the change checks still compare against the last stored values.
     */
    public void saEkrana(){
        medicinskaSredstvaDa = radioMedicinskaSredstvaDa.isSelected();
        medicinskaSredstvaNe = radioMedicinskaSredstvaNe.isSelected();
        // Trimmed, so a number made only of spaces counts as empty in the required-number check.
        brojDozvole = txtBrojDozvoleSrdstva.getText().trim();
        // Date text goes through Util.strToDate. The null checks in unosIspravanDo treat a null
        // result as a missing date.
        rokVazenjaOd = Util.strToDate(txtRokVazenjaOdSredstva.getText().trim());
        rokVazenjaDo = Util.strToDate(txtRokVazenjaDoSredstva.getText().trim());
        klasaI = chechkKlasaI.isSelected();
        klasaIIa = chechkKlasaIIa.isSelected();
        klasaIIb = chechkKlasaIIb.isSelected();
        klasaIII = chechkKlasaIII.isSelected();
        inVitro = chechkInvitro.isSelected();
        lijekoviDa = radioLijekoviDa.isSelected();
        lijekoviNe = radioLijekoviNe.isSelected();
        brojDozvoleLijekovi = txtBrojDozvoleLijekovi.getText().trim();
        rokVazenjaOdLijekovi = Util.strToDate(txtRokVazenjaDozvoleOdLijekovi.getText().trim());
        rokVazenjaDoLijekovi = Util.strToDate(txtRokVazenjaDozvoleDoLijekovi.getText().trim());
        lijekoviKontrolisani = chechkLijekoviKontrolisani.isSelected();
        narkotici = chechkNarkotici.isSelected();
        psihoSupstance = chechkPsihoSupstance.isSelected();
        krvIPlazme = chechkKrvIPlazme.isSelected();
        imunoloski = chechkImunoloski.isSelected();
        radiofarmaceutici = chechkRadiofarmaceutici.isSelected();
        medicinskiGasovi = chechkMedicinskiGasovi.isSelected();
        lijekoviHladniLanac = chechkLijekoviHladniLanac.isSelected();
        klinickaIspitivanja = chechkKlinickaIspitivanja.isSelected();
    }

    /**
     * Pushes the fields back to the widgets. Text fields get their values only when slogPronadjen
     * is set and are blanked otherwise. Radio buttons and check boxes are always set from the
     * flags, so after a read that found no row, every flag is false and both Da and Ne are set
     * unselected.
     */
    public void naEkran(){
        radioMedicinskaSredstvaDa.setSelected(medicinskaSredstvaDa);
        radioMedicinskaSredstvaNe.setSelected(medicinskaSredstvaNe);
        // Because of the slogPronadjen test, a key with no stored row shows empty text even if the
        // fields still hold earlier values.
        txtBrojDozvoleSrdstva.setText((slogPronadjen?brojDozvole:""));
        txtRokVazenjaOdSredstva.setText((slogPronadjen?Util.formatDate(rokVazenjaOd):""));
        txtRokVazenjaDoSredstva.setText((slogPronadjen?Util.formatDate(rokVazenjaDo):""));
        chechkKlasaI.setSelected(klasaI);
        chechkKlasaIIa.setSelected(klasaIIa);
        chechkKlasaIIb.setSelected(klasaIIb);
        chechkKlasaIII.setSelected(klasaIII);
        chechkInvitro.setSelected(inVitro);
        txtUpisao.setText((slogPronadjen?upisao+"":""));
        // formatDateTime is used here because datupisa comes from getDateTimeAtCol, while the
        // permit dates use formatDate.
        txtDatUpisa.setText((slogPronadjen?Util.formatDateTime(datupisa):""));
        radioLijekoviDa.setSelected(lijekoviDa);
        radioLijekoviNe.setSelected(lijekoviNe);
        txtBrojDozvoleLijekovi.setText((slogPronadjen?brojDozvoleLijekovi:""));
        txtRokVazenjaDozvoleOdLijekovi.setText((slogPronadjen?Util.formatDate(rokVazenjaOdLijekovi):""));
        txtRokVazenjaDozvoleDoLijekovi.setText((slogPronadjen?Util.formatDate(rokVazenjaDoLijekovi):""));
        chechkLijekoviKontrolisani.setSelected(lijekoviKontrolisani);
        chechkNarkotici.setSelected(narkotici);
        chechkPsihoSupstance.setSelected(psihoSupstance);
        chechkKrvIPlazme.setSelected(krvIPlazme);
        chechkImunoloski.setSelected(imunoloski);
        chechkRadiofarmaceutici.setSelected(radiofarmaceutici);
        chechkMedicinskiGasovi.setSelected(medicinskiGasovi);
        chechkLijekoviHladniLanac.setSelected(lijekoviHladniLanac);
        chechkKlinickaIspitivanja.setSelected(klinickaIspitivanja);
    }

    /**
     * Validates the form in field order and stops on reaching aKontrola, so passing a control
     * checks only the inputs placed before it. The device permit number returns true at once, and
     * a control outside the chain runs every check. A failing check shows a message, moves focus
     * and returns false. When a stored value differs from its staro* baseline, the user must
     * confirm: yes writes that column via IzmjenaPoljaZaDokument and moves the baseline, while no
     * restores the old text.
     */
    public boolean unosIspravanDo(Component aKontrola)
    {        
        if(aKontrola == txtBrojDozvoleSrdstva)
            return true;
        
        // Re-reads the screen so every check below sees current values.
        saEkrana();
        // Category 8 may not have the medicines section set to Da. This runs before the other
        // checks for every control except the device permit number.
        if(kategorijaKupca==8 && lijekoviDa){
            SwingUtil.prikaziNeispravanUnos(this,"Nedozvoljena kategorija!");
                return false;
        }

        //MEDICINSKA SREDSTVA
        if(radioMedicinskaSredstvaDa.isSelected() && brojDozvole.length()==0){
            // A device permit number is required only while Da is selected.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dozvole");
            SwingUtil.setFocusTo(txtBrojDozvoleSrdstva, true);
            return false;
        }
        // Runs whether or not Da is selected. Example: the stored number is A-1 and A-2 is typed,
        // so the user is asked. On yes, DOZVOLA becomes A-2 in the database and so does
        // staroBrojDozvole, so the next call does not ask again.
        if(staroBrojDozvole.length()!=0 && staroBrojDozvole.compareTo(brojDozvole)!=0){
            // The two parameters bind, in order, to KOMTID and POSLOVNAID in the WHERE text passed
            // with the update.
            ArrayList<Object> paramsUpdate = new ArrayList<>();
            paramsUpdate.add(komtId);
            paramsUpdate.add(poslovnaId);
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite promjeniti broj dozvole za medicinska sredstva ?");
            if(potvrda==false){
                SystemOut.println("Izmjena NE>>>");
                // On no, the old number goes back into the field, but brojDozvole keeps the typed
                // value until the next saEkrana.
                txtBrojDozvoleSrdstva.setText(staroBrojDozvole);
                txtBrojDozvoleSrdstva.requestFocus();
                return false;
            }
            SystemOut.println("Izmjena DA>>>");
            IzmjenaPoljaZaDokument.izmjeniPolje(new String(brojDozvole), "MEDICINSKA_SREDSTVA", "DOZVOLA", " where KOMTID= ? AND POSLOVNAID=?", paramsUpdate);
            staroBrojDozvole = brojDozvole;
        }
        if(aKontrola == txtRokVazenjaOdSredstva)
            return true;
        // Null here means strToDate gave no date for the start-date text.
        if(radioMedicinskaSredstvaDa.isSelected() && rokVazenjaOd==null){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od kada važi dozvola medicinska sredstva");
            SwingUtil.setFocusTo(txtRokVazenjaOdSredstva, true);
            return false;
        }
        // A start-date change is confirmed only while Da is selected and a stored date exists. On
        // yes, the column is written and the method returns true at once, so the end-date and
        // medicines checks are not run on this call.
        if(radioMedicinskaSredstvaDa.isSelected() && staroRokVazenjaOd!=null && staroRokVazenjaOd.compareTo(rokVazenjaOd)!=0){
            ArrayList<Object> paramsUpdate = new ArrayList<>();
            paramsUpdate.add(komtId);
            paramsUpdate.add(poslovnaId);
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite promjeniti datum od kada važi dozvola za medicinska sredstva sa " + Util.formatDate(staroRokVazenjaOd) + " \"  na \"" + Util.formatDate(rokVazenjaOd) + " \" za cijeli dokument ?");
            if(potvrda==false){
                SystemOut.println("Izmjena NE>>>");
                txtRokVazenjaOdSredstva.setText(Util.formatDate(staroRokVazenjaOd));
                txtRokVazenjaOdSredstva.requestFocus();
                return false;
            }
            SystemOut.println("Izmjena DA>>>");
            // The java.util.Date is converted to java.sql.Date from its millisecond value for the
            // update.
            IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(rokVazenjaOd.getTime()), "MEDICINSKA_SREDSTVA", "ROK_VAZENJA_OD", " where KOMTID= ? AND POSLOVNAID=? ", paramsUpdate);
            staroRokVazenjaOd=rokVazenjaOd;
            return true;
        }
        if(aKontrola == txtRokVazenjaDoSredstva)
            return true;
        if(radioMedicinskaSredstvaDa.isSelected() && rokVazenjaDo==null){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do kada važi dozvola za medicinska sredstva");
            SwingUtil.setFocusTo(txtRokVazenjaDoSredstva, true);
            return false;
        }
        // When Da is selected, both dates are non-null here, because the two null checks above
        // would have returned otherwise. Example: a start on the 10th and an end on the 1st of the
        // same month make after() true, so the message is shown and the end field is reset to the
        // stored end date.
        if(radioMedicinskaSredstvaDa.isSelected() && rokVazenjaOd.after(rokVazenjaDo)){
            SwingUtil.prikaziNeispravanUnos(this, "Datum ne može biti manji od datuma početka važenja dozvole");
            txtRokVazenjaDoSredstva.setText(Util.formatDate(staroRokVazenjaDo));
            SwingUtil.setFocusTo(txtRokVazenjaDoSredstva, true);
            return false;
        }
        // Unlike the start-date check, this one is not tied to Da. A yes again returns true at
        // once.
        if(staroRokVazenjaDo!=null && staroRokVazenjaDo.compareTo(rokVazenjaDo)!=0){
            ArrayList<Object> paramsUpdate = new ArrayList<>();
            paramsUpdate.add(komtId);
            paramsUpdate.add(poslovnaId);
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite promjeniti datum do kada važi dozvola za medicinska sredstva sa " + Util.formatDate(staroRokVazenjaDo) + " \"  na \"" + Util.formatDate(rokVazenjaDo) + " \" za cijeli dokument ?");
            if(potvrda==false){
                SystemOut.println("Izmjena NE>>>");
                txtRokVazenjaDoSredstva.setText(Util.formatDate(staroRokVazenjaDo));
                txtRokVazenjaDoSredstva.requestFocus();
                return false;
            }
            SystemOut.println("Izmjena DA>>>");
            IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(rokVazenjaDo.getTime()), "MEDICINSKA_SREDSTVA", "ROK_VAZENJA_DO", " where KOMTID= ? AND POSLOVNAID=? ", paramsUpdate);
            staroRokVazenjaDo=rokVazenjaDo;
            return true;
        }


        //LIJEKOVI
        if(aKontrola == txtBrojDozvoleLijekovi)
            return true;
        // From here the same chain repeats for the medicines section against DOZVOLA2,
        // ROK_VAZENJA_OD2 and ROK_VAZENJA_DO2.
        if(radioLijekoviDa.isSelected() && brojDozvoleLijekovi.length()==0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dozvole");
            SwingUtil.setFocusTo(txtBrojDozvoleLijekovi, true);
            return false;
        }
        // Same rule as for the device number: the check runs only when a stored number exists and
        // differs from the typed one.
        if(staroBrojDozvole2.length()!=0 && staroBrojDozvole2.compareTo(brojDozvoleLijekovi)!=0){
            ArrayList<Object> paramsUpdate = new ArrayList<>();
            paramsUpdate.add(komtId);
            paramsUpdate.add(poslovnaId);
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite promjeniti broj dozvole za lijekove ?");
            if(potvrda==false){
                SystemOut.println("Izmjena NE>>>");
                txtBrojDozvoleLijekovi.setText(staroBrojDozvole2);
                txtBrojDozvoleLijekovi.requestFocus();
                return false;
            }
            SystemOut.println("Izmjena DA>>>");
            IzmjenaPoljaZaDokument.izmjeniPolje(new String(brojDozvoleLijekovi), "MEDICINSKA_SREDSTVA", "DOZVOLA2", " where KOMTID= ? AND POSLOVNAID=? ", paramsUpdate);
            staroBrojDozvole2 = brojDozvoleLijekovi;
        }
        if(aKontrola == txtRokVazenjaDozvoleOdLijekovi)
            return true;
        if(radioLijekoviDa.isSelected() && rokVazenjaOdLijekovi==null){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od kada važi dozvola za lijekove");
            SwingUtil.setFocusTo(txtRokVazenjaDozvoleOdLijekovi, true);
            return false;
        }
        // The branches are ordered the other way round from the device version. Yes writes the
        // column and returns true, while no falls through to restore the stored date and return
        // false, and nothing is logged.
        if(radioLijekoviDa.isSelected() && staroRokVazenjaOdLijekovi!=null && staroRokVazenjaOdLijekovi.compareTo(rokVazenjaOdLijekovi)!=0){
            ArrayList<Object> paramsUpdate = new ArrayList<>();
            paramsUpdate.add(komtId);
            paramsUpdate.add(poslovnaId);
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite promjeniti datum od kada važi dozvola za lijekove sa " + Util.formatDate(staroRokVazenjaOdLijekovi) + " \"  na \"" + Util.formatDate(rokVazenjaOdLijekovi) + " \" za cijeli dokument ?");
            if(potvrda) {
                IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(rokVazenjaOdLijekovi.getTime()), "medicinska_sredstva", "ROK_VAZENJA_OD2", " where KOMTID= ? AND POSLOVNAID=? ", paramsUpdate);
                staroRokVazenjaOdLijekovi=rokVazenjaOdLijekovi;
                return true;
            }
            txtRokVazenjaDozvoleOdLijekovi.setText(Util.formatDate(staroRokVazenjaOdLijekovi));
            txtRokVazenjaDozvoleOdLijekovi.requestFocus();
            return false;
        }
        if(aKontrola == txtRokVazenjaDozvoleDoLijekovi)
            return true;
        if(radioLijekoviDa.isSelected() && rokVazenjaDoLijekovi==null){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do kada važi dozvola za lijekove");
            SwingUtil.setFocusTo(txtRokVazenjaDozvoleDoLijekovi, true);
            return false;
        }
        // The end-date step is a single condition. If either date is missing, or the start is not
        // after the end, the range is accepted and only the change check runs; otherwise control
        // falls to the error at the bottom. Example: a start on the 1st of a month and an end on
        // the 1st of the previous month make after() true, so the error is shown.
        if(rokVazenjaOdLijekovi==null || rokVazenjaDoLijekovi==null || !rokVazenjaOdLijekovi.after(rokVazenjaDoLijekovi)){
            // The null test on rokVazenjaDoLijekovi keeps compareTo from receiving null when Ne is
            // selected and the end date is empty.
            if(staroRokVazenjaDo2!=null && rokVazenjaDoLijekovi!=null && staroRokVazenjaDo2.compareTo(rokVazenjaDoLijekovi)!=0){
                ArrayList<Object> paramsUpdate = new ArrayList<>();
                paramsUpdate.add(komtId);
                paramsUpdate.add(poslovnaId);
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite promjeniti datum do kada važi dozvola za lijekove sa " + Util.formatDate(staroRokVazenjaDo2) + " \"  na \"" + Util.formatDate(rokVazenjaDoLijekovi) + " \" za cijeli dokument ?");
                if(potvrda==false){
                    SystemOut.println("Izmjena NE>>>");
                    txtRokVazenjaDozvoleDoLijekovi.setText(Util.formatDate(staroRokVazenjaDo2));
                    txtRokVazenjaDozvoleDoLijekovi.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(rokVazenjaDoLijekovi.getTime()), "MEDICINSKA_SREDSTVA", "ROK_VAZENJA_DO2", " where KOMTID=? AND POSLOVNAID=? ", paramsUpdate);
                staroRokVazenjaDo2=rokVazenjaDoLijekovi;
                return true;
            }
            // There is no stored end date, or it did not change, so every check up to here has
            // passed.
            return true;
        }
        // Reached only when both medicines dates exist and the start is after the end.
        SwingUtil.prikaziNeispravanUnos(this, "Datum ne može biti manji od datuma početka važenja dozvole");
        txtRokVazenjaDozvoleDoLijekovi.setText(Util.formatDate(staroRokVazenjaDo2));
        SwingUtil.setFocusTo(txtRokVazenjaDozvoleDoLijekovi, true);
        return false;
    }

    /**
     * Re-reads the row before deleting, which also replaces the fields with the stored values.
     * Nothing happens when no row exists for the key, and the base delete runs only after the user
     * confirms.
     */
    @Override
    public void deletePressed(Component aKontrola)
    {
        citanje();
        if (!slogPronadjen)
            return;

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Da li ste sigurni da zelite brisanje ");
        if (!potvrda)
            return;

        super.deletePressed(aKontrola);
    }

    /**
     * Printing does nothing for this form.
     */
    public void printPressed(Component aKontrola) {}
 
    /**
     * Reads the row for the current key and loads every field from it, falling back to false,
     * empty text or null when no row exists. Each staro* baseline is loaded from the same column
     * as its working field, so unosIspravanDo sees no change right after a read. It then looks up
     * the operator in korisnik and returns whether the row was found.
     */
    public boolean citanje()
    {
        // The screen is read first. For category 8 the medicines fields keep these screen values,
        // because the block below is skipped.
        saEkrana();
        // Conditions are added immediately before each readTab; the same pattern is repeated for
        // korisnik below.
        dodajUslov("KOMTID", komtId);
        dodajUslov("POSLOVNAID", poslovnaId);
        CursorTableModel rs = readTab("medicinska_sredstva");
        slogPronadjen = !rs.isEmpty();
        // An integer flag column counts as true only when it holds 1. For example, 1 gives true,
        // while 0 or 2 give false.
        medicinskaSredstvaDa = (slogPronadjen ? rs.getIntAtCol("MEDICINSKA_SREDSTVA_DA") == 1 : false);
        medicinskaSredstvaNe = (slogPronadjen ? rs.getIntAtCol("MEDICINSKA_SREDSTVA_NE") == 1 : false);
        brojDozvole = (slogPronadjen ? rs.getStringAtCol("DOZVOLA") : "");
        staroBrojDozvole = (slogPronadjen ? rs.getStringAtCol("DOZVOLA") : "");
        rokVazenjaOd = (slogPronadjen ? rs.getDateAtCol("ROK_VAZENJA_OD") : null);
        staroRokVazenjaOd = (slogPronadjen ? rs.getDateAtCol("ROK_VAZENJA_OD") : null);
        rokVazenjaDo = (slogPronadjen ? rs.getDateAtCol("ROK_VAZENJA_DO") : null);
        staroRokVazenjaDo = (slogPronadjen ? rs.getDateAtCol("ROK_VAZENJA_DO") : null);
        klasaI = (slogPronadjen ? rs.getIntAtCol("KLASAI") == 1 : false);
        klasaIIa = (slogPronadjen ? rs.getIntAtCol("KLASAIIA") == 1 : false);
        klasaIIb = (slogPronadjen ? rs.getIntAtCol("KLASAIIB") == 1 : false);
        klasaIII = (slogPronadjen ? rs.getIntAtCol("KLASAIII") == 1 : false);
        inVitro = (slogPronadjen ? rs.getIntAtCol("INVITRO") == 1 : false);

        if(kategorijaKupca!=8){
            lijekoviDa = (slogPronadjen ? rs.getIntAtCol("LIJEKOVI_DA") == 1 : false);
            lijekoviNe = (slogPronadjen ? rs.getIntAtCol("LIJEKOVI_NE") == 1 : false);
            brojDozvoleLijekovi = (slogPronadjen ? rs.getStringAtCol("DOZVOLA2") : "");
            staroBrojDozvole2 = (slogPronadjen ? rs.getStringAtCol("DOZVOLA2") : "");
            rokVazenjaOdLijekovi = (slogPronadjen ? rs.getDateAtCol("ROK_VAZENJA_OD2") : null);
            staroRokVazenjaOdLijekovi = (slogPronadjen ? rs.getDateAtCol("ROK_VAZENJA_OD2") : null);
            rokVazenjaDoLijekovi = (slogPronadjen ? rs.getDateAtCol("ROK_VAZENJA_DO2") : null);
            staroRokVazenjaDo2 = (slogPronadjen ? rs.getDateAtCol("ROK_VAZENJA_DO2") : null);
            lijekoviKontrolisani = (slogPronadjen ? rs.getIntAtCol("LIJEKOVI_KONTROL_USLOVIMA") == 1 : false);
            narkotici = (slogPronadjen ? rs.getIntAtCol("NARKOTICI") == 1 : false);
            psihoSupstance = (slogPronadjen ? rs.getIntAtCol("PSIHOTROPNE_SUPSTANCE") == 1 : false);
            krvIPlazme = (slogPronadjen ? rs.getIntAtCol("KRV_PLAZMA") == 1 : false);
            imunoloski = (slogPronadjen ? rs.getIntAtCol("IMUNOLOSKI_LIJEKOVI") == 1 : false);
            radiofarmaceutici = (slogPronadjen ? rs.getIntAtCol("RADIOFARMACEUTICI") == 1 : false);
            medicinskiGasovi = (slogPronadjen ? rs.getIntAtCol("MEDICINSKI_GASOVI") == 1 : false);
            lijekoviHladniLanac = (slogPronadjen ? rs.getIntAtCol("LIJEKOVI_HLADNI_LANAC") == 1 : false);
            klinickaIspitivanja = (slogPronadjen ? rs.getIntAtCol("LIJEKOVI_KLINICKA_ISPITIVANJA") == 1 : false);
        }

        datupisa = (slogPronadjen ? rs.getDateTimeAtCol("DATUM_U") : null);
        // With no row, sifkor is 0, and the korisnik lookup below still runs with JAVNA 0.
        int sifkor = (slogPronadjen ? rs.getIntAtCol("SIFKOR") : 0);

        // Finds the operator by matching korisnik.JAVNA to the row's SIFKOR.
        dodajUslov("JAVNA", sifkor);
        rs = readTab("korisnik");
        boolean result = !rs.isEmpty();
        // An empty korisnik result leaves upisao as an empty string rather than null.
        upisao = (result ? rs.getStringAtCol("IME") + " - " + rs.getStringAtCol("NAZIV") : "");
        return slogPronadjen;
    }

    /**
     * Refreshes the fields from the screen, then writes the whole form for the current key through
     * insertTab. Flags are passed to dodajUpis as booleans. SIFKOR is set from
     * Procedure.sifra_korisnika, which citanje later turns into the operator text.
     */
    public boolean upis()
    {
    	saEkrana();
        dodajUslov("KOMTID", komtId);
        dodajUslov("POSLOVNAID", poslovnaId);
        
    	dodajUpis("MEDICINSKA_SREDSTVA_DA", medicinskaSredstvaDa);
    	dodajUpis("MEDICINSKA_SREDSTVA_NE", medicinskaSredstvaNe);
    	dodajUpis("DOZVOLA", brojDozvole);
    	// A missing date is written as the date parsed from 01.01.0001 rather than null, and the
    	// same applies to all four date columns.
    	dodajUpis("ROK_VAZENJA_OD", (rokVazenjaOd == null ? Util.strToDate("01.01.0001") : rokVazenjaOd));
    	dodajUpis("ROK_VAZENJA_DO", (rokVazenjaDo == null ? Util.strToDate("01.01.0001") : rokVazenjaDo));
    	dodajUpis("KLASAI", klasaI);
    	dodajUpis("KLASAIIA", klasaIIa);
    	dodajUpis("KLASAIIB", klasaIIb);
    	dodajUpis("KLASAIII", klasaIII);
    	dodajUpis("INVITRO", inVitro);

    	dodajUpis("LIJEKOVI_DA", lijekoviDa);
    	dodajUpis("LIJEKOVI_NE", lijekoviNe);
    	dodajUpis("DOZVOLA2", brojDozvoleLijekovi);
    	dodajUpis("ROK_VAZENJA_OD2", (rokVazenjaOdLijekovi == null ? Util.strToDate("01.01.0001") : rokVazenjaOdLijekovi));
    	dodajUpis("ROK_VAZENJA_DO2", (rokVazenjaDoLijekovi == null ? Util.strToDate("01.01.0001") : rokVazenjaDoLijekovi));
    	dodajUpis("LIJEKOVI_KONTROL_USLOVIMA", lijekoviKontrolisani);
    	dodajUpis("NARKOTICI", narkotici);
    	dodajUpis("PSIHOTROPNE_SUPSTANCE", psihoSupstance);
    	dodajUpis("KRV_PLAZMA", krvIPlazme);
    	dodajUpis("IMUNOLOSKI_LIJEKOVI", imunoloski);
    	dodajUpis("RADIOFARMACEUTICI", radiofarmaceutici);
    	dodajUpis("MEDICINSKI_GASOVI", medicinskiGasovi);
    	dodajUpis("LIJEKOVI_HLADNI_LANAC", lijekoviHladniLanac);
    	dodajUpis("LIJEKOVI_KLINICKA_ISPITIVANJA", klinickaIspitivanja);
    	dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        // The result of insertTab is returned unchanged.
        boolean result = insertTab("medicinska_sredstva");
    	return result;
    }

    /**
     * Every close goes through upis, and its boolean result is not used.
     */
    public void onClose()
    {
    	upis();
    }
    
    /**
     * Deletes with the same KOMTID and POSLOVNAID conditions that citanje reads with.
     */
    public boolean brisanje()
    {
        dodajUslov("KOMTID", komtId);
        dodajUslov("POSLOVNAID", poslovnaId);
        boolean result = deleteTab("medicinska_sredstva");
        return result;
    }
    
    /**
     * Refreshes the widgets from the fields after an action and returns focus to the device permit
     * number.
     */
    public void posleUspeleAkcije()
    {
        naEkran();
        SwingUtil.setFocusTo(txtBrojDozvoleSrdstva, true);
    }
       
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode){}
}
