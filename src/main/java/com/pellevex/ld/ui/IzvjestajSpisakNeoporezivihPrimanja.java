/*
 * Builds a report window for non-taxable payments, with filter fields on the west side (year,
 * month, payout method, municipality, org, unit, optional department, payment type, employee,
 * payout date) and one button per report on the east side. Each button leads to printPressed,
 * which first runs unosIspravanDo to read the fields through saEkrana and turn codes into database
 * ids. It then builds a parameterized SQL query whose optional filters follow the nonzero values.
 * The two summed payout lists print the query result directly, while the other reports pass it
 * through puni_kursor into an in-memory table with per-employee totals. Dodatak.vodovod_bijeljina
 * adds a department field, filter and column throughout, and Opcije.verzija "S" adds the
 * calculation number.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Filter values, resolved ids and the current employee's data all live in fields, so
 * unosIspravanDo must fill them before printPressed and puni_kursor read them.
 */
public class IzvjestajSpisakNeoporezivihPrimanja extends IzvjestajFrame {
    
    /**
     * Filter codes as typed, filled by saEkrana. Zero means the field was blank or not a number,
     * and for the optional filters it means no condition is added.
     */
    private int godina= 0;
    private int mesec= 0;
	private int rbob= 0;
	private int isplata= 0;
	private int opstina= 0;
	private int org= 0;
	private int rj= 0;
	private int odjeljenje= 0;
	private int neoporezivo_primanje= 0;
	private int radnik= 0;
    
	/**
	 * Value written into the RBRRADNIKA column by puni_kursor. The local of the same name declared
	 * in printPressed does not change it.
	 */
	private int rbrradnikaw = 0;
	
	/**
	 * The current employee's data, copied from each query row in printPressed and read by
	 * puni_kursor. Because these are fields, a totals row written before they are overwritten
	 * still carries the previous employee's values.
	 */
	private int radnici_sifra = 0;
	private String radnici_prezime = " ";
	private String radnici_otac = " ";
	private String radnici_ime = " ";
	private double radnici_koef = 0;
	private String radnici_maticni = " ";
	private String radnici_jmbg = " ";
	private int radnici_godina = 0;
	private int radnici_org = 0;
	private String rad_org_naziv = " ";
	private int radnici_rj = 0;
	private int radnici_odjeljenje = 0;
	private String rad_rj_naziv = " ";
	private String rad_odj_naziv = " ";
	private int radnici_rm = 0;
	private String rad_rm_naziv = " ";
	private int radnici_opstina = 0;
        
        /**
         * Payout date parsed from txtDatum by saEkrana and passed as the formatted datum report
         * parameter.
         */
        private Date datum = null;
        
        private JRadioButton radioSifra, radioPrezime;
	
	/**
	 * Month name and the ids found by unosIspravanDo. For org, unit, department and employee,
	 * printPressed filters by these ids rather than the typed codes, and an id of zero leaves that
	 * filter out.
	 */
	private String mesec_naziv= "";
	private int mesecid= 0;
	private int orgid= 0;
	private int rjid= 0;
	private int radnikid= 0;
	private int odjeljenjeid= 0;
	/**
	 * Set only by the constructor that receives year and month, so the first validation pass moves
	 * focus through year and month once and then clears the flag.
	 */
	private boolean poziv= false;
    
    private javax.swing.JTextField txtGodina;
    private javax.swing.JTextField txtMesec;
	private javax.swing.JTextField txtRbob;
    private javax.swing.JTextField txtIsplata;
    private javax.swing.JTextField txtOpstina;
    private javax.swing.JTextField txtOrg;
    private javax.swing.JTextField txtRj;
    private javax.swing.JTextField txtNeoporezivoPrimanje;
	private javax.swing.JTextField txtNeoporezivoPrimanjeNatpis;
    private javax.swing.JTextField txtRadnik;
    private javax.swing.JTextField txtDatum;
    
    private javax.swing.JTextField txtMesec_naziv;
    private javax.swing.JTextField txtIsplata_naziv;
    private javax.swing.JTextField txtOpstina_naziv;
    private javax.swing.JTextField txtOrg_naziv;
    private javax.swing.JTextField txtRj_naziv;
    private javax.swing.JTextField txtOdjeljenje;
    private javax.swing.JTextField txtOdje_naziv;
    private javax.swing.JTextField txtRadnik_naziv;
    
    public String report= "";
    public String name= "";
    public String naslov= "";
    
    /**
     * Rebuilt by printPressed for the list and cumulative reports and filled row by row by
     * puni_kursor.
     */
    CursorTableModel platna_lista_t;

    
    private static final long serialVersionUID = 1L;
    
    /**
     * Opens with the company year preset. txtGodina is created only in initComponents, so it
     * already exists here because initComponents ran during the super call.
     */
    public IzvjestajSpisakNeoporezivihPrimanja(Application aApp){
    	super(aApp);
        this.setTitle("Prikaz neoporezivih primanja");
        
        txtGodina.setText(Procedure.godina_preduzeca+"");
        pack();
    }

    /**
     * Presets year and month from the caller. poziv makes the first unosIspravanDo call step focus
     * through both fields.
     */
    public IzvjestajSpisakNeoporezivihPrimanja(Application aApp,int aGodina, int aMesec) {
    	super (aApp);
        this.setTitle("Prikaz neoporezivih primanja");
        this.godina= aGodina;
        this.mesec= aMesec;
		txtGodina.setText(godina + "");
		txtMesec.setText(mesec + "");
		poziv= true;
		SwingUtil.setFocusTo(txtGodina, true);
		SwingUtil.setFocusTo(txtMesec, true);
		SwingUtil.setFocusTo(txtMesec, true);
		pack();
	}
	
	/**
	 * Creates every field and attaches its listeners. For most code fields a NazivPoKljucuListener
	 * fills the matching read-only name field, filtered by company code where SIFRAP is given.
	 * unosIspravanDo later treats an empty name field beside a nonzero code as an unknown code, so
	 * dropping one of these listeners makes valid codes fail validation.
	 */
	protected void initComponents() {
		txtGodina = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);        
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));
		txtMesec = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);        
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));
		txtRbob = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);        
        txtRbob.addFocusListener(new ProveraUnosaListener(this));
        txtRbob.setDocument(new NumberDocument(2));
		// The month name field is narrower in version "S", where the Rbob label and field share
		// the same row.
		txtMesec_naziv = SwingUtil.createReadOnlyTextField( (Opcije.verzija.equalsIgnoreCase("S")? 141 :228));
        txtIsplata = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtIsplata.addFocusListener(new ProveraUnosaListener(this));
        txtIsplata.setDocument(new NumberDocument(3));
		txtIsplata_naziv = SwingUtil.createReadOnlyTextField(360);
		txtIsplata.addFocusListener(new NazivPoKljucuListener(txtIsplata,txtIsplata_naziv,"ISPLATA","SIFRA","NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
		txtIsplata.addKeyListener(KeyListeners.browseIsplata(txtIsplata,this.application));
        txtOpstina = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtOpstina.addFocusListener(new ProveraUnosaListener(this));
        txtOpstina.setDocument(new NumberDocument(3));
		txtOpstina_naziv = SwingUtil.createReadOnlyTextField(360);
		txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina,txtOpstina_naziv,"OPSTINA","SIFRA","NAZIV"));
		txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina,this.application));
        txtOrg = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtOrg.setDocument(new NumberDocument(3));
		txtOrg_naziv = SwingUtil.createReadOnlyTextField(360);
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg,txtOrg_naziv,"ORG","SIFRA","NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg,this.application));
        txtRj = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtRj.setDocument(new NumberDocument(3));
		txtRj_naziv = SwingUtil.createReadOnlyTextField(360);
		txtRj.addFocusListener(new ProveraUnosaListener(this));
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj,txtRj_naziv,"RJ","SIFRA","NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
                txtRj.addKeyListener(KeyListeners.browseRj(txtRj,this.application));
		
		// The department field and its name field exist only in this mode. Every later use is
		// guarded by the same check, since both stay null otherwise.
		if(Dodatak.vodovod_bijeljina())
		{
	        txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
	        txtOdjeljenje.setDocument(new NumberDocument(3));
			txtOdje_naziv = SwingUtil.createReadOnlyTextField(360);
			txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
			txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje,txtOdje_naziv,"ODJELJENJE","SIFRA","NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
                        txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje,this.application));
		}
		
        txtNeoporezivoPrimanje = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtNeoporezivoPrimanje.setDocument(new NumberDocument(3));
        txtNeoporezivoPrimanje.addFocusListener(new ProveraUnosaListener(this));
        txtNeoporezivoPrimanje.addFocusListener(new SviPodaciZaSifruListener(this));
        txtNeoporezivoPrimanje.addKeyListener(KeyListeners.browseNeoporezivaPrimanja(txtNeoporezivoPrimanje,this.application));
		txtNeoporezivoPrimanjeNatpis = SwingUtil.createReadOnlyTextField(360);
		txtNeoporezivoPrimanje.addFocusListener(new NazivPoKljucuListener(txtNeoporezivoPrimanje,txtNeoporezivoPrimanjeNatpis,"NEOPOREZIVO_PRIMANJE","SIFRA","NAZIV"));

        txtRadnik = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
		// txtRadnik has no name listener. unosIspravanDo fills txtRadnik_naziv itself from the
		// radnici lookup.
		txtRadnik_naziv = SwingUtil.createReadOnlyTextField(360);
                txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik,this.application));

		txtDatum = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        txtDatum.setDocument(new DateDocument());
        
        // Chooses the grouping order of the summed payout list: by employee code, or by surname
        // and then code.
        radioSifra = SwingUtil.createJRadioButton("Po šifri radnika    ", true);
        radioPrezime = SwingUtil.createJRadioButton("Po nazivu     ", false);
    }

	/**
	 * Each button's action carries a title and a report name. printPressed branches on the title,
	 * so the two "Spisak" titles must stay identical to the strings tested there.
	 */
	protected void layoutComponentsEast(final Container container) {
	    // When this option is on, the two lists use their report variants without lines.
	    boolean bez_linija = Opcija.ukljuceno(Opcija.PLATE_SPISAK_BEZ_LINIJA) ;
	    JPanel content = createGridPane(0, 1);
	    //Liste za isplatu
	    content.add(createButton(new IzvStampaPodatakaAction(this,"Liste za isplatu neoporezivih primanja","IzvI_IsplataNP")));
	    content.add(createButton(new IzvStampaPodatakaAction(this,"Liste za isplatu neoporezivih primanja 1/2 A4","IzvI_Isplata_2_Na_ListNP")));
	    content.add(createButton(new IzvStampaPodatakaAction(this,"Spisak za isplatu neoporezivih primanja",	bez_linija ? "IzvI_Spisak_NPBezLinija" : "IzvI_Spisak_NP")));
	    content.add(createButton(new IzvStampaPodatakaAction(this,"Spisak za isplatu neoporezivih primanja (zbirni)", bez_linija ? "IzvI_Spisak_NP_sveBezLinija" : "IzvI_Spisak_NP_sve")));
	    content.add(createButton(new IzvStampaPodatakaAction(this,"Kumulativ neoporezivih primanja","IzvKumulativNP")));

		container.add(content);
	}
	
	protected void layoutComponentsNorth(final Container aContainer) {
	}
	
	protected void layoutComponentsSouth(final Container aContainer) {
	}
	
	/**
	 * The radio buttons go straight into the border pane, and the grid of filter rows goes to its
	 * south. Rbob appears only in version "S" and the department row only in the vodovod mode,
	 * matching the fields created in initComponents.
	 */
	protected void layoutComponentsWest(final Container aContainer) {
		JPanel content = createGridPane(0, 1);
		
		JPanel mainPanel = createBorderPane();
		
		{
			JPanel row = createFlowPane();

            ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioSifra);
            rBtns.add(radioPrezime);
			row.add(SwingUtil.createJLabel("", 135));
			row.add(SwingUtil.createRadioGroupPane(rBtns));

			mainPanel.add(row);
		}
		{
			JPanel row = createFlowPane();
			
			row.add(SwingUtil.createJLabel("Godina:", 135));
			row.add(txtGodina);
			row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 70));
			row.add(txtMesec);
			if(Opcije.verzija.equalsIgnoreCase("S")){
				row.add(SwingUtil.createJLabel("Rbob:", 55));
			    row.add(txtRbob);
			}
			row.add(txtMesec_naziv);
			content.add(row);
		}
		{
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel("Način isplate:", 135));
			row.add(txtIsplata);
			row.add(txtIsplata_naziv);
			content.add(row);
		}
		{
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel("Opština:", 135));
			row.add(txtOpstina);
			row.add(txtOpstina_naziv);
			content.add(row);
		}
		{
			JPanel row = createFlowPane();
			// Only the label text changes in the vodovod mode; the same txtOrg field and org table
			// are used.
			row.add(SwingUtil.createJLabel(( Dodatak.vodovod_bijeljina() ? "Sektor:" : "Org:" ), 135));
			row.add(txtOrg);
			row.add(txtOrg_naziv);
			content.add(row);
		}
		{
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel(( Dodatak.vodovod_bijeljina() ? "Služba:":"Rj:" ), 135));
			row.add(txtRj);
			row.add(txtRj_naziv);
			content.add(row);
		}
		if(Dodatak.vodovod_bijeljina())
		{
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel("Odjeljenje:", 135));
			row.add(txtOdjeljenje);
			row.add(txtOdje_naziv);
			content.add(row);
		}
		{
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel("Neoporezivo primanje:", 135));
			row.add(txtNeoporezivoPrimanje);
			row.add(txtNeoporezivoPrimanjeNatpis);
			content.add(row);
		}
		{
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel("Radnik:", 135));
			row.add(txtRadnik);
			row.add(txtRadnik_naziv);
			content.add(row);
		}
		{
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum isplate:", 135));
			row.add(txtDatum);
			content.add(row);
		}
		mainPanel.add(content, BorderLayout.SOUTH);
		aContainer.add(mainPanel);
	}
	
	/**
	 * Copies every field into the filter values. Blank or non-numeric text becomes 0 through
	 * strToIntDef, which the queries treat as no filter. The department is read only in the mode
	 * where its field exists.
	 */
	public void saEkrana() {
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
		isplata = NumberUtil.strToIntDef(txtIsplata.getText().trim(), 0);
		opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
		org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		if(Dodatak.vodovod_bijeljina())
	        odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);

                datum = Util.strToDate(txtDatum.getText().trim());
		neoporezivo_primanje = NumberUtil.strToIntDef(txtNeoporezivoPrimanje.getText().trim(), 0);
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
	}

	/**
	 * Validates fields in screen order up to aControl, the field losing focus. A check runs only
	 * when aControl lies below that field, and reaching aControl returns true. printPressed passes
	 * a button, which matches no field, so the whole chain runs and every id lookup is done.
	 * Example: leaving txtIsplata with month 13 passes the year check and the txtMesec test, then
	 * fails the range check, shows the message and returns focus to the month.
	 */
	public boolean unosIspravanDo(final Component aControl) 
    {
		if (poziv) {
			txtGodina.requestFocusInWindow();
			txtMesec.requestFocusInWindow();
			poziv= false;
		};
    	//ako je u pitanju unos snimamo polja u klasne varijable
		saEkrana();
        if (aControl == txtGodina) return true;
        // Tests the text length, not the value: any four characters pass here, while the month is
        // checked by its parsed number.
        if (txtGodina.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this,"Godina mora biti četvorocifreni broj!");
			SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }

		if (aControl == txtMesec) return true;
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite " + Nazivi.Mjesec(false)
			+ (Opcije.verzija.equalsIgnoreCase("S")? "!" :"!"));
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (mesec < 1 || mesec > 12) {
			SwingUtil.prikaziNeispravanUnos(this,Nazivi.Mjesec(false) + " mora biti između 1 i 12!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		
		if (aControl == txtRbob) return true;
		// Rbob is required only in version "S". Elsewhere it stays 0 and is still used as a key in
		// the month lookup.
		if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite redni broj obračuna" + "!");
			SwingUtil.setFocusTo(txtRbob, true);
			return false;
		}
		//pronadji naziv
		if (Opcije.mesecpred) {
	    	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);		
		}
    	dodajUslov("GODINA",godina);
		dodajUslov("MESEC",mesec);
		dodajUslov("RBOB",rbob);
    	CursorTableModel rs = readTab("mesec");
    	boolean result = !rs.isEmpty();
    	txtMesec_naziv.setText((result ? rs.getStringAtCol("NAZIV"): ""));
    	mesec_naziv= (result ? rs.getStringAtCol("NAZIV"): "");
    	mesecid= (result ? rs.getIntAtCol("ID"): 0);
    	// An empty name means no month row matched and mesecid is 0. Every report query filters on
    	// mesecid, so the chain stops here.
    	if (txtMesec_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(
					this,	"Unesite ispravan " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
    	}

		if (aControl == txtIsplata) return true;
		// A nonzero code with an empty name field means the name listener found no row. A zero
		// code skips the check because zero means no filter.
		if (isplata != 0 && txtIsplata_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji isplata pod unesenom šifrom!");
			SwingUtil.setFocusTo(txtIsplata, true);
			return false;
		}

		if (aControl == txtOpstina) return true;
		if (opstina != 0 && txtOpstina_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji opština pod unesenom šifrom!");
			SwingUtil.setFocusTo(txtOpstina, true);
			return false;
		}
		
		if (aControl == txtOrg) return true;
		if (org != 0 && txtOrg_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,(Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod unesenom šifrom!" : "Ne postoji org pod unesenom šifrom!" ));
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}

		//pronadji orgid
    	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",org);
		rs = findCol("org", "ID");
    	result = !rs.isEmpty();
    	orgid= (result ? rs.getIntAtCol("ID"): 0);
        
        // When leaving the unit field, its browse list is limited to the chosen org. Under
        // OPCIJA_BOLNICA the name lookup is also rebound to match ORGID instead of company, so
        // unit codes are resolved within that org.
        if (aControl == txtRj) {
			KeyListeners.poveziBrowseRj(txtRj, application, orgid);
			if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
				NazivPoKljucuListener.razvezi(txtRj);
				NazivPoKljucuListener.povezi(txtRj,txtRj_naziv,"RJ","SIFRA","NAZIV",
						"ORGID", orgid);
			}
			return true;
		}
		if (rj != 0 && txtRj_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, (Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !" :"Ne postoji rj pod unesenom šifrom !"));
			SwingUtil.setFocusTo(txtRj, true);
			return false;
		}

		//pronadji rjid
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
			dodajUslov("ORGID", orgid);
		else
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",rj);
		rs = findCol("rj", "ID");
    	result = !rs.isEmpty();
    	rjid= (result ? rs.getIntAtCol("ID"): 0);
    	
        if(Dodatak.vodovod_bijeljina())
        {
    		if (aControl == txtOdjeljenje) return true;
    		// Same unknown-code rule as the fields above. odjeljenjeid is then found by company
    		// and code and stays 0 when nothing matches.
    		if (odjeljenje != 0 && txtOdje_naziv.getText().length() == 0) {
    			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji odjeljenje pod tom šifrom!");
    			SwingUtil.setFocusTo(txtOdjeljenje, true);
    			return false;
    		}

    		//pronadji odjeljenjeid
	    	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",odjeljenje);
			rs = readTab("odjeljenje");
	    	result = !rs.isEmpty();
	    	odjeljenjeid= (result ? rs.getIntAtCol("ID"): 0);
        }
        
    	if (aControl == txtNeoporezivoPrimanje) return true;
		if (neoporezivo_primanje != 0 && txtNeoporezivoPrimanjeNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru neoporezivog primanja!");
			SwingUtil.setFocusTo(txtNeoporezivoPrimanje, true);
			return false;
		}

		// The employee lookup below is reached only when leaving txtDatum or when printing.
		if (aControl == txtRadnik) return true;

		//pronadji radnikid
    	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",radnik);			
    	rs = readTab("radnici");
    	result = !rs.isEmpty();
    	radnikid= (result ? rs.getIntAtCol("ID"): 0);
    		String ime= (result ? rs.getStringAtCol("IME"):"");
    		String prezime= (result ? rs.getStringAtCol("PREZIME"):"");
    		String otac= (result ? rs.getStringAtCol("OTAC"):"");
    	// With radnik 0 a missing row is accepted: radnikid stays 0 and no employee filter is
    	// added. A nonzero code without a row clears the name and fails.
    	if (radnik != 0 && !result) {
    		txtRadnik_naziv.setText("");
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji radnik pod tom šifrom !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
    	}
		// Shows the name as surname, father's name and first name, each empty when no row was
		// found.
		txtRadnik_naziv.setText(prezime+" "+otac+" "+ime);

		if (aControl == txtDatum) return true;

		return true;
    }
	
	/**
	 * Validates everything first, then fills the company and filter parameters shared by all
	 * reports. It then either runs a summed payout list and returns, or builds the detail table
	 * for the other reports. Org, unit and department print " SVE " when not filtered, and
	 * municipality prints an empty string.
	 */
	public void printPressed(final Component aControl, final String aName, 
			final String aReport) 
	{
		if (!unosIspravanDo(aControl)) return;
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);		
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);		
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);		
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);		
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);		
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);		
		paramsMap.put("opstina", opstina != 0 ? "OPŠTINA :" + txtOpstina.getText().trim() + "  -  " + txtOpstina_naziv.getText().trim() :"");	
		paramsMap.put("org", org != 0 ? (Dodatak.vodovod_bijeljina() ? "SEKTOR: " + txtOrg.getText().trim() + "  -  " + txtOrg_naziv.getText().trim() : "ORGANIZACIONA JEDINICA :" + txtOrg.getText().trim() + "  -  " + txtOrg_naziv.getText().trim() ) : " SVE ");	
		paramsMap.put("rj", rj != 0 ? (Dodatak.vodovod_bijeljina() ? "SLUŽBA: " + txtRj.getText().trim() + "  -  " + txtRj_naziv.getText().trim() : "RADNA JEDINICA :" + txtRj.getText().trim() + "  -  " + txtRj_naziv.getText().trim() ) : " SVE ");	
		
		if(Dodatak.vodovod_bijeljina())
			paramsMap.put("odjeljenje", odjeljenje != 0 ? "ODJELJENJE :" + txtOdjeljenje.getText().trim() + "  -  " + txtOdje_naziv.getText().trim() :" SVE ");	

		paramsMap.put("datum", Util.formatDate(datum));
		
//Ako postoji uslov za odjeljenje
		String vodovod = "";
		String vodovod1 = "";
		// vodovod holds the department placeholder only when that mode is on and a department id
		// was found, which is exactly when the id is added to the parameter lists.
		if(Dodatak.vodovod_bijeljina())
			vodovod= (odjeljenjeid != 0) ? " AND (NPU.ODJELJENJEID = ? )" : "";

		// Adds department name and code columns to the detail query. These are read later as
		// ODJELJENJE and ODJ_NAZIV.
		if(Dodatak.vodovod_bijeljina())
			vodovod1= " ODJ.NAZIV ODJ_NAZIV,ODJ.SIFRA ODJELJENJE,";//vrati naziv i sifru odjeljenja
		
//PLATE SPISAK BEZ LINIJA
		int bez_linija_iznos = Opcija.vrednostInt(Opcija.PLATE_SPISAK_BEZ_LINIJA);  
		if (bez_linija_iznos == 1 ) {
			paramsMap.put("label1", "Direktor:");
		} else { 
			paramsMap.put("label1", " ");
		}
	
//spisak za isplatu
	    	if (aName.equalsIgnoreCase("Spisak za isplatu neoporezivih primanja") || aName.equalsIgnoreCase("Spisak za isplatu neoporezivih primanja (zbirni)")) {
	    		// Parameters are added in the same order and under the same conditions as the
	    		// optional placeholders in the WHERE clause below. isplata and opstina pass typed
	    		// codes, while the others pass resolved ids. With only isplata 2 and radnikid 15
	    		// set, the list is [mesecid, 2, 15], matching NPU.MESECID, I.SIFRA and
	    		// NPU.RADNIKID.
	    		ArrayList<Object> params = new ArrayList<Object>();
	    		params.add(mesecid);
				if (isplata != 0) {
					params.add(isplata);
				}
				if (opstina != 0) {
					params.add(opstina);
				}
				if (orgid != 0) {
					params.add(orgid);
				}
				if (rjid != 0) {
					params.add(rjid);
				}
				if (Dodatak.vodovod_bijeljina() && odjeljenjeid != 0) {
					params.add(odjeljenjeid);
				}
				if (neoporezivo_primanje != 0) {
					params.add(neoporezivo_primanje);
				}
				if (radnikid != 0) {
					params.add(radnikid);
				}
				
				String orderBy="";
				if(aName.equalsIgnoreCase("Spisak za isplatu neoporezivih primanja") || aName.equalsIgnoreCase("Spisak za isplatu neoporezivih primanja (zbirni)")){
					// Sums NPU.IZNOS per payout method, then per employee, by code or by surname
					// and code, chosen by the radio buttons.
					orderBy= " GROUP BY I.SIFRA,"+(radioSifra.isSelected()? "R.SIFRA" : "R.PREZIME,R.SIFRA") ;	
		    	}
				// The company name and place columns and the pred join appear only when
				// Dodatak.vrtic() is true.
				String sql = "SELECT " + (Dodatak.vrtic() ? " P.NAZIV, P.MJESTO, " : "") + " M.GODINA,M.MESEC," +
						" I.SIFRA ISPLATA,R.SIFRA RADNIK,R.PREZIME,R.IME,R.OTAC,R.PARTIJA,(I.NAZIV)NAZ_ISPL,I.ZIRORAC,SUM(NPU.IZNOS) NETOIZNOS " +
						" FROM neoporezivo_primanje_unos as NPU " +
                        " LEFT OUTER JOIN radnici AS R ON NPU.RADNIKID=R.ID " +
                        " LEFT OUTER JOIN org AS O ON NPU.ORGID=O.ID " +
                        " LEFT OUTER JOIN rj AS RJ ON NPU.RJID=RJ.ID " +
						" LEFT OUTER JOIN isplata as I ON NPU.ISPLATAID=I.ID " +
                        " LEFT OUTER JOIN mesec as M ON NPU.MESECID=M.ID " +
                        ( Dodatak.vrtic() ?  " LEFT OUTER JOIN pred AS P ON P.SIFRA=R.SIFRAP" : "") +
                        " WHERE NPU.MESECID=? " +
                        ((isplata != 0) ? 		" and (I.SIFRA = ?)" : "") +
                        (opstina != 0 ? 		" AND (NPU.OPSTINA = ? )" : "") +
                        (this.orgid != 0 ? 		" AND (NPU.ORGID = ? )" : "") +
                        (this.rjid != 0 ? 		" AND (NPU.RJID = ? )" : "") +
                        vodovod +
                        (neoporezivo_primanje != 0 ? " AND (NPU.NEOPOREZIVO_PRIMANJE = ? )" : "") +
                        ((radnikid != 0) ? 		" and (NPU.RADNIKID = ?)" : "") +
                        orderBy ;
				//izvrsi upit
				CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
				//pripremi za stampu
				StampaDialog sd = new StampaDialog(this.application.getMainFrame(),
						aReport, aName, ctm);
				// The report runs only if the dialog is confirmed. Its title becomes izv_naslov,
				// and its printer choices go to PokreniReport.
				if (sd.execute()) {
					paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
					new PokreniReport(aReport,ctm, paramsMap, 
								this.application, sd.naStampac, sd.stampacOpciono);
				}
    	return;
    }

	    	if (!aName.equalsIgnoreCase("Spisak za isplatu neoporezivih primanja")
	    			&& !aName.equalsIgnoreCase("Spisak za isplatu neoporezivih primanja (zbirni)")
	    			&& mesec == 0) {
				SwingUtil.prikaziNeispravanUnos(
						this,	Opcije.verzija.equalsIgnoreCase("S")? "Unesite mesec!"
																    : "Unesite mjesec!");
				SwingUtil.setFocusTo(txtMesec, true);
	    	}
	    	
	    	// Same order and conditions as the list parameters, because sql_dl places its optional
	    	// placeholders in the same sequence.
	    	ArrayList<Object> paramsc_dl = new ArrayList<Object>();
	    	paramsc_dl.add(mesecid);
			if (isplata != 0) {
				paramsc_dl.add(isplata);
			}
			if (opstina != 0) {
				paramsc_dl.add(opstina);
			}
			if (orgid != 0) {
				paramsc_dl.add(orgid);
			}
			if (rjid != 0) {
				paramsc_dl.add(rjid);
			}
			if (Dodatak.vodovod_bijeljina() && odjeljenjeid != 0) {
				paramsc_dl.add(odjeljenjeid);
			}
			if (neoporezivo_primanje != 0) {
				paramsc_dl.add(neoporezivo_primanje);
			}
			if (radnikid != 0) {
				paramsc_dl.add(radnikid);
			}
					
			// Kumulativ sums per month and payment type, so one row can cover several employees.
			// The other reports sum per month, employee and NPU.RBR.
			String groupBy = "";
			if(aName.equalsIgnoreCase("Kumulativ neoporezivih primanja"))
				groupBy=" GROUP BY NPU.MESECID,NP.SIFRA ";
			else
				groupBy=" GROUP BY  NPU.MESECID,R.SIFRA,NPU.RBR";
 
				// Payment types are joined by code, not id. Each column alias here is read by name
				// in the loop below.
				String sql_dl= 
					"SELECT M.GODINA,M.MESEC,R.SIFRA,(O.SIFRA)ORG,SUM(NPU.BROJ) BROJ,SUM(NPU.IZNOS) IZNOS,R.MATICNI,R.JMBG"+
					",NP.NAZIV NP_NAZIV, I.SIFRA ISPLATA,R.PREZIME,R.IME,R.OTAC,(RJ.SIFRA)RJ,R.PARTIJA"+
					",(I.NAZIV)NAZ_ISPL,I.ZIRORAC, O.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV,"+vodovod1+
					"R.OPSTINA,M.NAZIV M_NAZIV,RM.SIFRA RM,RM.NAZIV RM_NAZIV" +
	   	 			" FROM neoporezivo_primanje_unos as NPU " +
			    	" LEFT OUTER JOIN neoporezivo_primanje AS NP ON NP.SIFRA=NPU.NEOPOREZIVO_PRIMANJE" +
			    	" LEFT OUTER JOIN radnici AS R ON NPU.RADNIKID=R.ID " +
			    	" LEFT OUTER JOIN org AS O ON NPU.ORGID=O.ID " +
			    	" LEFT OUTER JOIN rj AS RJ ON NPU.RJID=RJ.ID " +
			    	(Dodatak.vodovod_bijeljina() ? " LEFT OUTER JOIN odjeljenje AS ODJ ON NPU.ODJELJENJEID=ODJ.ID " : "")+
			    	" LEFT OUTER JOIN isplata as I ON NPU.ISPLATAID=I.ID " +
			    	" LEFT OUTER JOIN mesec as M ON NPU.MESECID=M.ID " +
			    	" LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID " +
	   	 			" WHERE NPU.MESECID=? " +
	   	 	    	((isplata != 0) ? 		" and (I.SIFRA = ?)" : "") +
				(opstina != 0 ? 		" AND (NPU.OPSTINA = ? )" : "") +
				(orgid != 0 ? 			" AND (NPU.ORGID = ? )" : "") +
				(rjid != 0 ? 			" AND (NPU.RJID = ? )" : "") +
				vodovod +
				(neoporezivo_primanje != 0 ? " AND (NPU.NEOPOREZIVO_PRIMANJE = ? )" : "") +
				((radnikid != 0) ? " and (NPU.RADNIKID = ?)" : "") +
				groupBy;

			//izvrsi upit...
	    CursorTableModel c_dl = DataCollector.vratiKursorZa(sql_dl, paramsc_dl);
			// When the query returns no rows, nothing is shown or printed and no message appears.
			boolean result = !c_dl.isEmpty();
			int rbrradnikaw = 0;
			String NAZ;
			double BROJ;
			double IZN;
			// ukupnaIsplata is the running sum for the current employee, or for all rows under
			// Kumulativ, and brojac counts the detail rows since the last total.
			double ukupnaIsplata = 0;
			int brojac=0;
			
			if (result) {
	      SystemOut.println("*****brojacvvvvvvvvvvvvvvvvvvvvv******"+brojac);
	      SystemOut.println("*****rbrradnikaw******"+rbrradnikaw);
				// Columns of the in-memory table. puni_kursor adds its values in exactly this
				// order, including the two department columns under the same mode check.
				Vector<String> kolone = new Vector<String>();
				kolone.add("RBRRADNIKA");
				kolone.add("INDIKATOR");//za razlikovanje redova
				kolone.add("SIFRAP");
				kolone.add("GODINA");
				kolone.add("MESEC");
				kolone.add("RBOB");
				kolone.add("RADNIK");
				kolone.add("OPIS");
				kolone.add("BROJ_PROC");
				kolone.add("IZNOS");
				kolone.add("MESEC_NAZ");
				kolone.add("CENARADA");
				kolone.add("PREZIME");
				kolone.add("OTAC");
				kolone.add("IME");
				kolone.add("KOEF");
				kolone.add("MATICNI");
				kolone.add("JMBG");
				kolone.add("GODSTAZ");
				kolone.add("ORG");
				kolone.add("ORG_NAZIV");
				kolone.add("RJ");
				kolone.add("RJ_NAZIV");
				if(Dodatak.vodovod_bijeljina())
				    kolone.add("ODJELJENJE");
				if(Dodatak.vodovod_bijeljina())
				    kolone.add("ODJ_NAZIV");
				kolone.add("RM");
				kolone.add("RM_NAZIV");
				kolone.add("LINIJA");
				kolone.add("ELIPSA");
				kolone.add("OPSTINA");

				platna_lista_t = new CursorTableModel(kolone);

				for (int i = 0; i < c_dl.getRowCount(); i++) {
					// promjena radnika: zbir za prethodnog radnika
					if(ukupnaIsplata!=0 && radnici_sifra != c_dl.getIntAtCol(i, "SIFRA") && !aName.equalsIgnoreCase("Kumulativ neoporezivih primanja")){
						puni_kursor("UKUPNO NEOPOREZIVA PRIMANJA: ", 0, ukupnaIsplata,false,true);
	                    if(aReport.equalsIgnoreCase("IzvI_Isplata_2_Na_ListNP"))
	                    {
	                        // The half-A4 report pads each employee's block with blank rows up to
	                        // 24 rows counting details: after 2 detail rows, k runs from 2 to 23
	                        // and adds 22 blanks.
	                        for (int k = brojac; k < 24; k++)
	                        {
	                        	puni_kursor("", 0, 0,false,false);
	                        }
	                    }
	                    brojac=0;
	                    ukupnaIsplata = 0;
					}
						NAZ = c_dl.getStringAtCol(i, "NP_NAZIV");
						IZN = c_dl.getDoubleAtCol(i, "IZNOS");
						BROJ = c_dl.getDoubleAtCol(i, "BROJ");
						
						radnici_sifra = c_dl.getIntAtCol(i, "SIFRA");
						radnici_prezime = c_dl.getStringAtCol(i, "PREZIME");
						radnici_ime = c_dl.getStringAtCol(i, "IME");
						radnici_maticni = c_dl.getStringAtCol(i, "MATICNI");
						radnici_jmbg = c_dl.getStringAtCol(i, "JMBG");
						radnici_org = c_dl.getIntAtCol(i, "ORG");
						radnici_rj = c_dl.getIntAtCol(i, "RJ");
						if(Dodatak.vodovod_bijeljina())
						    radnici_odjeljenje = c_dl.getIntAtCol(i, "ODJELJENJE");
						radnici_rm = c_dl.getIntAtCol(i, "RM");
						radnici_opstina = c_dl.getIntAtCol(i, "OPSTINA");
						
						brojac++;
						ukupnaIsplata+=IZN;
	                    puni_kursor(NAZ, BROJ, IZN,false,false);
				} //for (int i = 0; i < c_dl.getRowCount(); i++) {

              // Closing total for the last employee; under Kumulativ this is the only total and
              // sums every row.
              puni_kursor("UKUPNO NEOPOREZIVA PRIMANJA: ", 0, ukupnaIsplata,false,true);
              if(aReport.equalsIgnoreCase("IzvI_Isplata_2_Na_ListNP"))
              {
                  // k starts at the last block's detail count, so 24 minus that count blank rows
                  // follow, for example 23 after a single detail row.
                  for (int k = brojac; k < 24; k++)
                  {
                  	brojac=0;
                  	puni_kursor("", 0, 0,false,false);
                  }
                  
              }
              
				// This print path passes the in-memory table rather than the query cursor.
				StampaDialog sd = new StampaDialog(this.application.getMainFrame(),
						aReport, aName);

				if (sd.execute()) {
					paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
					new PokreniReport(aReport,platna_lista_t, paramsMap, this.application);
					SystemOut.println("****brisanje***platna_lista_t.isEmpty()****--slogPronadjen"+platna_lista_t.isEmpty());
				}
			} //if(result){
    } //printPressed
    
    /**
     * Appends one row to platna_lista_t from the arguments plus the current period and employee
     * fields. INDIKATOR is always 1 and CENARADA is 0, and aProc fills BROJ_PROC with the summed
     * BROJ. Totals rows pass aElipsa true. The value order must match kolone in printPressed,
     * including the department pair added only in that mode, or values land under the wrong
     * columns.
     */
    private void puni_kursor(String aOpis, double aProc, double aIznos,boolean aLinija,boolean aElipsa)
    {
        Vector<Object> red = new Vector<Object>();
        red.add(rbrradnikaw);//1
        red.add(1);//2
        red.add(Procedure.sifra_preduzeca);//3
        red.add(godina);//4
        red.add(mesec);//5
        red.add(rbob);//6
        red.add(radnici_sifra);//7
        red.add(aOpis);//8
        red.add(aProc);//9
        red.add(aIznos);//10
        red.add(mesec_naziv);//11
        red.add(0);//12CENARADA
        red.add(radnici_prezime);
        red.add(radnici_otac);
        red.add(radnici_ime);
        red.add(radnici_koef);
        red.add(radnici_maticni);
        red.add(radnici_jmbg);
        red.add(radnici_godina);
        red.add(radnici_org);
        red.add(rad_org_naziv);
        red.add(radnici_rj);
        red.add(rad_rj_naziv);
        if(Dodatak.vodovod_bijeljina())
            red.add(radnici_odjeljenje);
        if(Dodatak.vodovod_bijeljina())
            red.add(rad_odj_naziv);
        red.add(radnici_rm);
        red.add(rad_rm_naziv);
        red.add(aLinija);
        red.add(aElipsa);
        red.add(radnici_opstina);
        platna_lista_t.addRow(red);
    }
}
