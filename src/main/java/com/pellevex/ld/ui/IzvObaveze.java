/*
 * Builds the report window for workers' tax cards and employer obligations. It has filter fields
 * for municipality, organisational unit, worker, payment type and two date ranges, plus one print
 * button per report. unosIspravanDo reads the fields through saEkrana, checks them in screen
 * order, and resolves the unit and worker codes into database IDs that it keeps in fields.
 * printPressed then drops and recreates the work tables pom_obr_porez and porez_p with
 * parameterised SQL over the chosen month range, and adjusts porez_p with a chain of UPDATE and
 * DELETE statements. It gathers totals into a parameter map and hands a result cursor to the print
 * dialog and PokreniReport. The two Brčko GIP/OLP reports take a separate final path that pads
 * each JMBG with fewer than twelve rows instead of building the contribution-type totals.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Subclass of IzvjestajFrame that supplies the controls through initComponents and the
 * layoutComponents methods and overrides the validation and print hooks; the fields below carry
 * state from unosIspravanDo into printPressed.
 */
public class IzvObaveze extends IzvjestajFrame {

    /**
     * Municipality code from the screen; 0 means none was entered, and reports that make the
     * municipality optional then drop that filter.
     */
    private int opstina = 0;
	/**
	 * Unit code as typed; unosIspravanDo resolves it to orgid.
	 */
	private int orgJedOd = 0;
    /**
     * Worker code as typed; unosIspravanDo resolves it to radnikid and the three name parts.
     */
    private int radnik = 0;
    /**
     * Start and end of the payroll range; printPressed uses only their year and month in the SQL.
     */
    private java.util.Date datumOd = null;
    private java.util.Date datumDo = null;
    /**
     * Period range sent to the Brčko reports; periodDo also supplies the year written into filler
     * rows.
     */
    private java.util.Date periodOd = null;
    private java.util.Date periodDo = null;
    /**
     * Database ID of the looked-up worker, or 0 for none; a nonzero value adds a worker condition
     * and its parameter to every query in printPressed.
     */
    private int radnikid = 0;
    private String radnikPrezime = "";
	private String radnikOtac = "";
	private String radnikIme = "";
    /**
     * Database ID of the resolved unit, or 0 when nothing matched; a nonzero value adds R.ORGID=?
     * to the porez_p and c_vrstap_dl queries.
     */
    private int orgid = 0;
    /**
     * Payment-type filter taken from txtD; printPressed compares it to null, and a null value
     * leaves out the D condition and its parameter.
     */
    private String d = "";
    private JTextField txtD;
    private JTextField txtOpstina;
	private JTextField txtOpstinaNaziv;
	private JTextField txtOrgJed;
	private JTextField txtOrgJedNaziv;
    private JTextField txtRadnik;
	private JTextField txtRadnikNaziv;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtPeriodDo;
    private JTextField txtPeriodOd;
    /**
     * Its state reaches a report only on the Brčko path of printPressed, as the osnovna parameter.
     */
    private JCheckBox checkOsnovna;
    
    private static final long serialVersionUID = 1L;

    /** Konstruktor */
    public IzvObaveze(Application aApp) {
        // Passes the application and true to the base frame and packs it; the help text set
        // afterwards is the same municipality hint that unosIspravanDo shows when that field is
        // validated.
        super(aApp, true);
        setTitle(Nazivi.Izvještaji(false) + " o obavezama (poreska kartica radnika) ");
        pack();
        txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite "
                + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite "
                + Nazivi.izvještaj(false) + " za sve opštine.");
    }

    @Override
	protected void initComponents() {
    	// Each code field pairs an input box with a read-only name box. unosIspravanDo reads an
    	// empty name box next to a nonzero code as an unknown code, so it depends on the name
    	// listener filling these boxes.
    	txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
    	txtOpstina.addFocusListener(new ProveraUnosaListener(this));
    	txtOpstina.setDocument(new NumberDocument(6));
    	txtOpstinaNaziv = SwingUtil.createReadOnlyTextField(240);
		// The listener is given the OPSTINA table with its SIFRA and NAZIV columns and the box to
		// fill; the unit field below gets the same setup on ORG.
		txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstinaNaziv, "OPSTINA", "SIFRA", "NAZIV"));
		txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, application));
        
		txtOrgJed = SwingUtil.createSelectAllTextField(60, true, 4);
		txtOrgJed.addFocusListener(new ProveraUnosaListener(this));
		txtOrgJed.setDocument(new NumberDocument(3));
		txtOrgJedNaziv = SwingUtil.createReadOnlyTextField(240);
		txtOrgJed.addFocusListener(new NazivPoKljucuListener(txtOrgJed, txtOrgJedNaziv, "ORG", "SIFRA", "NAZIV"));
		txtOrgJed.addKeyListener(KeyListeners.browseOrg(txtOrgJed, application));
        
    	// The worker field has no name listener; unosIspravanDo fills txtRadnikNaziv itself from
    	// the radnici lookup.
    	txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
    	txtRadnik.addFocusListener(new ProveraUnosaListener(this));
    	txtRadnik.setDocument(new NumberDocument(6));
    	txtRadnikNaziv = SwingUtil.createReadOnlyTextField(240);
    	txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
        
        // Holds the payment-type value that saEkrana turns into d, which printPressed compares
        // against R.D and DL.D; the label in the west layout offers 1, 2, 3, 4 and 6.
        txtD = SwingUtil.createSelectAllTextField(25, true);
        txtD.setDocument(new StringDocument(1));
        txtD.addFocusListener(new ProveraUnosaListener(this));
        
        // The two date pairs work separately: the Datum fields choose which payroll months are
        // queried, and the Period fields only feed the Brčko report headers and the filler-row
        // year.
        txtDatumOd = SwingUtil.createSelectAllTextField(60, true, 4);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());
        
        txtDatumDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());
        
        txtPeriodOd = SwingUtil.createSelectAllTextField(60, true, 4);
        txtPeriodOd.addFocusListener(new ProveraUnosaListener(this));
        txtPeriodOd.setDocument(new DateDocument());
        
        txtPeriodDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtPeriodDo.addFocusListener(new ProveraUnosaListener(this));
        txtPeriodDo.setDocument(new DateDocument());
        
        // Selected by default; printPressed reads it only for the two Brčko reports.
        checkOsnovna = SwingUtil.createJCheckBox("Osnovna");
        checkOsnovna.setSelected(true);
    }

    @Override
	protected void layoutComponentsEast(Container aContainer) {
        // Each button pairs a display name with a report code. printPressed receives both and
        // branches on them with equalsIgnoreCase, so a name changed here must also be changed
        // where printPressed compares it, or that report takes a different SQL path.
        JPanel content = createGridPane(0, 1);
       content.add(createButton(new IzvStampaPodatakaAction(this, "Poreska kartica za radnika", "IzvPoreskaBruto")));
       content.add(createButton(new IzvStampaPodatakaAction(this, "Por. kartica za radnika po " + Nazivi.mj(false), "IzvPoreskaBrutoMjesec")));
       content.add(createButton(new IzvStampaPodatakaAction(this, "Por.kartica po vidovima isplata", "IzvPoreskaBrutoPoDl")));
        // Uses the same report code as the button above, and only the name differs. printPressed
        // keys on this name to filter on O.OPSTINA alone and to make the municipality optional.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Obaveze za preduzeće", "IzvPoreskaBrutoPoDl")));
        // Added only when Dodatak.pass() returns true; its name makes printPressed pick the
        // reduced final query with the radnisati join.
        if (Dodatak.pass())
        { 
        content.add(createButton(new IzvStampaPodatakaAction(this, "Obaveze za preduzeće-2", "IzvPoreskaBrutoPoDlPass"))); 
        } 
        content.add(createButton(new IzvStampaPodatakaAction(this, "GIP-1022 Brčko", "Gip1022BD")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "OLP-1021 Brčko", "OLP1021BD")));
        
        aContainer.add(content);
    	}

    @Override
	protected void layoutComponentsNorth(Container aContainer) {
		// The north area holds just the checkOsnovna box.
		JPanel panelCheck = createGridPane(0, 1);

		panelCheck.add(checkOsnovna);

		aContainer.add(panelCheck);
	}

    /**
     * Adds nothing, so the south area has no controls.
     */
    @Override
	protected void layoutComponentsSouth(Container aContainer) {
   }

    /**
     * Validates the inputs up to aControl and shows a message and moves focus to the first field
     * that fails, returning false. It also has side effects: each pass that gets past the
     * municipality and unit checks reassigns orgid, radnikid, the name parts and the worker name
     * box.
     */
    @Override
	public boolean unosIspravanDo(Component aControl) {
    	// Refreshes every field from the screen first, so each check below sees the current text.
    	saEkrana();
    	
    	// The checks run top to bottom in screen order. When aControl is the field being reached,
    	// the method sets its help text and returns true, so only the fields above it get
    	// validated. When aControl matches none of the fields, every check runs.
    	if (aControl == txtOpstina) {
            txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite "
                + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite "
                + Nazivi.izvještaj(false) + " za sve opštine.");
            return true;
        } if (aControl == txtOpstina) {
            return true;
        } if (opstina != 0 && txtOpstinaNaziv.getText().length() == 0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod tom šifrom!");
            SwingUtil.setFocusTo(txtOpstina, true);
            return false;
    	} if (aControl == txtOrgJed) {
			// The help text and the error message below switch wording on
			// Dodatak.vodovod_bijeljina(), matching the unit label in the west layout.
			if (Dodatak.vodovod_bijeljina())
				txtPomoc.setText(
						"NAPOMENA: Unesite sektor za koji želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite "
								+ Nazivi.izvještaj(false) + " za sve sektore.");
			else
				txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite " + Nazivi.izvještaj(false)
						+ ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve organizacione jedinice.");

			return true;
		} if (orgJedOd != 0 && txtOrgJedNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod tom šifrom!" : "Ne postoji organizaciona jedinica pod tom šifrom!");
			SwingUtil.setFocusTo(txtOrgJed, true);
			return false;
		}

    	// Looks up the typed unit code for the current company and keeps the ID of the result's
    	// first row. With no match, orgid becomes 0 and printPressed leaves the R.ORGID filter
    	// out.
    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    	dodajUslov("SIFRA", orgJedOd);
        CursorTableModel rs = findCol("org", "ID");
        boolean result = !rs.isEmpty();
		orgid = result ? rs.getIntAtCol("ID") : 0;
		
		if (aControl == txtRadnik) {
            txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg želite "
                + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite "
                + Nazivi.izvještaj(false) + " za sve radnike.");
            return true;
        } if (aControl == txtRadnik) {
            return true;
        }
        
        // Looks up the worker by typed code for the current company and copies its ID and name
        // parts. With no row, radnikid is 0, which printPressed treats as all workers and which
        // stops the per-worker cards.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", radnik);
        rs = readTab("radnici");
        result = !rs.isEmpty();
		radnikid = result ? rs.getIntAtCol("ID") : 0;
        radnikPrezime = result ? rs.getStringAtCol("PREZIME") : "";
		radnikOtac = result ? rs.getStringAtCol("OTAC") : "";
		radnikIme = result ? rs.getStringAtCol("IME") : "";
		// With no row all three parts are empty and the box gets two spaces; that is why the check
		// below trims before testing the length, since "  " has length 2 but trims to 0.
		txtRadnikNaziv.setText(radnikPrezime + " " + radnikOtac + " " + radnikIme);
		
        SystemOut.println("radnik!=0----" + (radnik != 0));
        SystemOut.println("txtRadnikNaziv.getText().length()==0----" + (txtRadnikNaziv.getText().length() == 0));
        SystemOut.println("txtRadnikNaziv.getText().length()==0----" + (txtRadnikNaziv.getText().length()));
        SystemOut.println("txtRadnikNaziv.getText().length()==0----" + (txtRadnikNaziv.getText()));
        if (radnik != 0 && txtRadnikNaziv.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom!");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        } if (aControl == txtD) {
            return true;
        } if (aControl == txtDatumOd) {
            txtPomoc.setText("NAPOMENA: Unesite početni datum za period koji Vam je potreban za "
                + Nazivi.izvještaj(false) + ". ");
            return true;
        } if (aControl == txtDatumOd) {
            return true;
        } if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        } if (aControl == txtDatumDo) {
            txtPomoc.setText("NAPOMENA: Unesite krajnji datum za period koji Vam je potreban za "
                + Nazivi.izvještaj(false) + ". ");
            return true;
        } if (aControl == txtDatumDo) {
            return true;
        } if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        } if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum ne može biti veći od završnog!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        } if (aControl == txtPeriodOd) {
            txtPomoc.setText("NAPOMENA: Unesite početni datum za period koji Vam je potreban za "
                + Nazivi.izvještaj(false) + ". ");
            return true;
        } if (aControl == txtPeriodOd) {
            return true;
        } if (periodOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
            SwingUtil.setFocusTo(txtPeriodOd, true);
            return false;
        } if (aControl == txtPeriodDo) {
            txtPomoc.setText("NAPOMENA: Unesite krajnji datum za period koji Vam je potreban za "
                + Nazivi.izvještaj(false) + ". ");
            return true;
        } if (aControl == txtPeriodDo) {
            return true;
        } if (periodDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
            SwingUtil.setFocusTo(txtPeriodDo, true);
            return false;
        } if (periodOd.after(periodDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum ne može biti veći od završnog!");
            SwingUtil.setFocusTo(txtPeriodOd, true);
            return false;
        }
        return true;
    }

    @Override
	protected void layoutComponentsWest(Container aContainer) {
    	// Lays out five rows: municipality, unit, worker, then payment type with the payroll
    	// dates, then the period dates.
    	JPanel content = createGridPane(6, 1);
    	JPanel row;
    	
    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Opština: ", 80));
        row.add(txtOpstina);
		row.add(txtOpstinaNaziv);
    	content.add(row);
    	
    	row = createFlowPane();
		// The unit label switches on Dodatak.vodovod_bijeljina(), like the unit messages in
		// unosIspravanDo.
		row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor: " : "Org jed.: ", 80));
		row.add(txtOrgJed);
		row.add(txtOrgJedNaziv);
		content.add(row);
		
    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Radnik: ", 80));
        row.add(txtRadnik);
		row.add(txtRadnikNaziv);
    	content.add(row);
    	
    	row = createFlowPane();
        row.add(SwingUtil.createJLabel("DL (1,2,3,4,6):", 80));
        row.add(txtD);
        row.add(SwingUtil.createJLabel("Datum od: ", 84));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Datum do: ", 67));
        row.add(txtDatumDo);
    	content.add(row);
    	
    	row = createFlowPane();
    	// A blank label as wide as the row labels lines the period fields up with the date row
    	// above.
    	row.add(SwingUtil.createJLabel("                ", 80));
        row.add(SwingUtil.createJLabel("Period od: ", 110));
        row.add(txtPeriodOd);
        row.add(SwingUtil.createJLabel("Period do: ", 67));
        row.add(txtPeriodDo);
    	content.add(row);
    	
    	aContainer.add(content);
    	}
    
   
	    /**
	     * Runs one report: it validates all inputs, rebuilds the work tables for the chosen months
	     * and filters, and prints. aName is the button's display text and aReport its report code.
	     * Both steer which filters, updates and final query apply, so a button's text affects the
	     * SQL path and not just its label.
	     */
	    @Override
	    public void printPressed(Component aControl, String aName, String aReport) {
	    	// A failed check has already shown its message and moved focus, so the method just
	    	// stops.
	    	if (!unosIspravanDo(aControl)) return;

	    	// Outer guard: the two names compared here need a resolved worker (radnikid nonzero).
	    	// Any other report runs for all workers when no worker is given.
	    	if (!(aName.equalsIgnoreCase("Poreska kartica za radnika") || aName.equalsIgnoreCase("Por. kartica za radnika po mj.")) || radnikid != 0) {
	    		// Inner guard: "Poreska kartica za radnika" and "Por.kartica po vidovima isplata"
	    		// need a municipality, because their later UPDATE and DELETE steps match rows
	    		// against opstina.
	    		if (!(aName.equalsIgnoreCase("Poreska kartica za radnika") || aName.equalsIgnoreCase("Por.kartica po vidovima isplata")) || opstina != 0) {
	    			
	                // The map starts with company data and the raw date texts; totals and slot
	                // values are added further down, depending on the branch.
	                Map<String, Object> paramsMap = new HashMap<String, Object>();

	                paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
	        		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
	        		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
	        		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
	        		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
	        		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
	        		paramsMap.put("datumOd", txtDatumOd.getText().trim());
	        		paramsMap.put("datumDo", txtDatumDo.getText().trim());
	        		paramsMap.put("periodDo", txtPeriodDo.getText().trim());
	        		paramsMap.put("periodOd", txtPeriodOd.getText().trim());
	        		
	        		String sql="";
	        		String orderBy=" ";
	            	String groupBy=" ";
	            	// Positional ORDER BY and GROUP BY refer to the porez_p SELECT list: 1 is
	            	// R.SIFRA, 2 is D, 3 is GODINA, 4 is MJ and 6 is JMBG. "2,6,1" gives one row
	            	// per worker and payment type for the whole range, and the monthly card and
	            	// both Brčko reports add 3,4 to split by month as well. Reordering the columns
	            	// of either UNION half shifts these meanings.
	            	if(!(aName.equalsIgnoreCase("Por. kartica za radnika po mj.")||aName.equalsIgnoreCase("GIP-1022 Brčko")||aName.equalsIgnoreCase("OLP-1021 Brčko")))
	            	{
	            		orderBy= " order by 2,6,1 "; 
	            	}
	            	else
	            	{
	            		orderBy= " order by 2,3,4,6,1 "; 
	            	}
	            	
	            	// Must stay in step with orderBy above; the grouping decides how many porez_p
	            	// rows each worker gets, which drives the row counts, the RBR split and the
	            	// Brčko filler rows later.
	            	if(!(aName.equalsIgnoreCase("Por. kartica za radnika po mj.")||aName.equalsIgnoreCase("GIP-1022 Brčko")||aName.equalsIgnoreCase("OLP-1021 Brčko")))
	            	{
	            		groupBy= "2,6,1 "; 
	            	}
	            	else
	            	{
	            		groupBy= "2,3,4,6,1 "; 
	            	}
	            	// The work tables are created with CREATE TABLE ... AS SELECT, which fails
	            	// when the table already exists, so each run drops them first.
	            	DataDoCode.izvrsiKod("drop table if exists pom_obr_porez", null);
        			DataDoCode.izvrsiKod("drop table if exists porez_p", null);
        			DataDoCode.izvrsiKod("drop table if exists c_vrstap_dop", null);
        			DataDoCode.izvrsiKod("drop table if exists c_vrstap_dop_fzo", null);
        			DataDoCode.izvrsiKod("drop table if exists c_vrstap_dl", null);
        			
        			

	            	// Placeholders bind by position. Every params list below must add values in
	            	// exactly the order the ? marks appear in its SQL string, including the
	            	// optional worker, unit and payment-type conditions.
	            	ArrayList<Object> params = new ArrayList<Object>();
	            	params.add(Procedure.sifra_preduzeca);
	            	
	            	// java.util.Date.getYear() counts from 1900 and getMonth() from 0, so a start
	            	// date in March gives mesecOd 3. Only year and month reach the SQL, and the
	            	// day is ignored.
	            	int godinaOd=datumOd.getYear() + 1900;
	            	int mesecOd=datumOd.getMonth() + 1;
	            	int godinaDo=datumDo.getYear() + 1900;
	            	int mesecDo=datumDo.getMonth() + 1;
	            	params.add(godinaOd);
	            	params.add(mesecOd);
	            	params.add(godinaDo);
	            	params.add(mesecDo);
	            	if (radnikid != 0) {params.add(radnikid); }
	            	
	    			// For the two Brčko report codes, KOLONA 1, 3 and 4 are added to the
	    			// conditions for IZNOS7, IZNOS11 and IZNOS13; IZNOS7 then sums rows where
	    			// KOLONA=14 OR KOLONA=1. For other codes these strings are empty and each
	    			// condition stays single.
	    			String bdKol1 = aReport.equalsIgnoreCase("Gip1022BD") || aReport.equalsIgnoreCase("OLP1021BD") ? " OR OP.KOLONA=1" : "";
	    			String bdKol3 = aReport.equalsIgnoreCase("Gip1022BD") || aReport.equalsIgnoreCase("OLP1021BD") ? " OR OP.KOLONA=3" : "";
	    			String bdKol4 = aReport.equalsIgnoreCase("Gip1022BD") || aReport.equalsIgnoreCase("OLP1021BD") ? " OR OP.KOLONA=4" : "";
	    			
	    			// Pivots obr_porez into one row per month and worker. Each SUM(IF(...)) adds
	    			// IZNOS only for its KOLONA and adds IZNOS-IZNOS (zero, or NULL for a NULL
	    			// amount) otherwise. IZNOS10 and IZNOS10B split KOLONA 5 by whether SIFRABEN
	    			// is zero, and IZNOS8 and OSNOV8 are zero-valued in both branches. The month
	    			// test compares EXTRACT(YEAR_MONTH) numbers built from the year and a
	    			// zero-padded month, so month 3 becomes "03".
	    			sql ="CREATE TABLE pom_obr_porez AS SELECT OP.MESECID,OP.RADNIKID,SUM(IF(OP.KOLONA=14 "+bdKol1+",IZNOS,IZNOS-IZNOS))IZNOS7, "
	    					+ "SUM(IF(OP.KOLONA=8,IZNOS-IZNOS,IZNOS-IZNOS))IZNOS8,SUM(IF(OP.KOLONA=5  AND SIFRABEN=0,IZNOS,IZNOS-IZNOS))IZNOS10,SUM(IF(OP.KOLONA=5  AND SIFRABEN<>0,IZNOS,IZNOS-IZNOS))IZNOS10B, "
	    					+ "SUM(IF(OP.KOLONA=6 "+bdKol3+" ,IZNOS,IZNOS-IZNOS))IZNOS11,SUM(IF(OP.KOLONA=7,IZNOS,IZNOS-IZNOS))IZNOS12, "
	    					+ " SUM(IF(OP.KOLONA=8 "+bdKol4+",IZNOS,IZNOS-IZNOS))IZNOS13,SUM(IF(OP.KOLONA=14,OP.PROCENAT*IZNOS,OP.PROCENAT-OP.PROCENAT))OSNOV7,SUM(IF(OP.KOLONA=8,OP.PROCENAT-OP.PROCENAT,OP.PROCENAT-OP.PROCENAT))OSNOV8,"
	    					+ "SUM(IF(OP.KOLONA=5  AND SIFRABEN<>0,OP.PROCENAT,OP.PROCENAT-OP.PROCENAT))PROCENAT,SUM(IF(OP.KOLONA=5,OSNOV,OSNOV-OSNOV))OSNOVPIO "
	    					+ ",SUM(IF(P.POREZ='N',OP.PROCENAT,OSNOV-OSNOV))PROCENATDOP,R.KOEFOSLOB  "
	    					+ " FROM obr_porez OP "
	    					+ " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID"
	    					+ " LEFT OUTER JOIN porez AS P ON OP.POREZID = P.ID"
	    					+ " LEFT OUTER JOIN radnici AS R ON OP.RADNIKID = R.ID "
	    					+ " WHERE M.SIFRAP = ? "
	    					+ " and EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01'))>=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) "
	    					+ " and EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01'))<=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) "
	    					+ (radnikid!=0 ? " AND OP.RADNIKID=? " : "")
	    					+ " group BY 1,2 ";
	    			
	            	
	    			
	            	DataDoCode.izvrsiKod( sql,params);
	    			// The porez_p statement repeats the whole filter in each UNION half, so the
	    			// same values are added twice in identical order; the block after this one is
	    			// the second copy.
	    			params.clear();
	    			params.add(Procedure.sifra_preduzeca);
	    			params.add(godinaOd);
	    			params.add(mesecOd);
	    			params.add(godinaDo);
	    			params.add(mesecDo);
	    			if (radnikid != 0) {params.add(radnikid); }
	    			// "Obaveze za preduzeće" filters on O.OPSTINA alone, and only when a
	    			// municipality is given. Every other report binds opstina twice for OPSTINA=?
	    			// OR OPSTINAP=?, so with opstina 0 it keeps only rows whose OPSTINA or
	    			// OPSTINAP is 0.
	    			if (aName.equalsIgnoreCase("Obaveze za preduzeće")) {
	    				if(opstina != 0) {
	    				params.add(opstina);}
	    			} else {
	    				params.add(opstina);
	    				params.add(opstina);
	    			}
	    			// orgid and d are bound only under the same conditions that add their ? to the
	    			// SQL text.
	    			if (orgid != 0) { params.add(orgid); }
	    			if (d != null) { params.add(d); }
	    			
	    			params.add(Procedure.sifra_preduzeca);
	    			params.add(godinaOd);
	    			params.add(mesecOd);
	    			params.add(godinaDo);
	    			params.add(mesecDo);
	    			if (radnikid != 0) { params.add(radnikid); }
	    			if (aName.equalsIgnoreCase("Obaveze za preduzeće")) {
	    				if(opstina != 0) {
	    				params.add(opstina);}
	    			} else {
	    				params.add(opstina);
	    				params.add(opstina);
	    			}		    			
	    			if (orgid != 0) { params.add(orgid); }
	    			if (d != null) { params.add(d); }
	    			
	    			 // Combines two sources with UNION: obracun rows joined to the pom_obr_porez
	    			 // pivot (D fixed to '1', VRSTA 1) and dl rows (D from the row, VRSTA 2).
	    			 // UNION matches columns by position and names them from the first SELECT, so
	    			 // both halves must list the same columns in the same order. TROSAK, DOHODAK
	    			 // and POREZOSNOV start as zero placeholders in the obracun half, and UKDOP in
	    			 // both halves.
	    			 sql = "CREATE TABLE porez_p AS SELECT R.SIFRA,  ('1')D, M.GODINA, M.MESEC as MJ, "
	    					+ "R.PREZIME,R.JMBG,R.IME,M.SIFRAP,M.NAZIV AS MJ_NAZIV,O.RADNIKID,ORG.SIFRA AS ORG,  O.OPSTINAZ,O.OPSTINAP,O.FZN_NA_OPSTINAZ,  "
	    					+(Opcije.bruto?"SUM(O.NETONAKNAD)NETONAKNAD,":"sum(O.POREZOSNOV-O.OSLOBNAKN)NETONAKNAD,")+"O.BENOSNOV,R.POR_NE,O.OPSTINA, "
	    					+ "sum(O.BRUTO)BRUTO,SUM(O.FZORAZ)FZORAZ,SUM(O.OSLOBIZNOS)OSLOBIZNOS,SUM(O.NEOPOREZ)NEOPOREZ,SUM(O.NEOPOREZ-O.NEOPOREZ) TROSAK,SUM(O.NEOPOREZ-O.NEOPOREZ) DOHODAK,SUM(O.NEOPOREZ-O.NEOPOREZ) POREZOSNOV,  "
	    					+ "sum(M.NEOPOREZIV)NEOPOREZIV,M.RAZGRANIC,"
	    					
	    					+ "SUM(OP.IZNOS7)IZNOS7,SUM(OP.IZNOS8)IZNOS8,SUM(OP.IZNOS10)IZNOS10,SUM(OP.IZNOS10B)IZNOS10B"
	    					+ ",SUM(OP.IZNOS11)IZNOS11,SUM(OP.IZNOS12)IZNOS12,SUM(OP.IZNOS13)IZNOS13,(R.SIFRA)RBR,OP.PROCENAT"
	    					+ ",O.BRSATI,O.BRSATIBOL,IF(O.NETOBOL<>0,O.NETOBOL-IF(O.BRSATI=O.BRSATIBOL,O.OSLOBNAKN,0),O.NETOBOL)NETOBOL,O.DODBOL, "
	    					+ "(O.SIFRMBEN) SIFRMBEN,(O.KOEFBEN) KOEFBEN,(O.RADNIKID-O.RADNIKID) TIP,sum(O.OSLOBNAKN)OSLOBNAKN,(O.NEOPOREZ-O.NEOPOREZ)UKDOP, ('N') NAPOREZ,(1)VRSTA,(O.KOEFOSLOB)KOEFOSLOB,M.DATISP,ME.NAZIV ADRESA,SUM(OP.PROCENATDOP) PROCENATDOP  "
	    					+ " FROM obracun as  O  "
	    			    	+ " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID "
	    			    	+ " LEFT OUTER JOIN mesec AS M ON O.MESECID = M.ID "
	    			    	+ " LEFT OUTER JOIN org AS ORG ON R.ORGID = ORG.ID "
	    			    	+ " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "
	    			    	+ " LEFT OUTER JOIN mesto AS ME ON R.MESTO=ME.SIFRA "
	    			    	+ " LEFT OUTER JOIN pom_obr_porez AS OP ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID "
	    			    	+ " WHERE M.SIFRAP = ? " 
	    			    	+ " and EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01'))>=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) "
	    			    	+ " and EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01'))<=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) "
	    			    	+ (radnikid!=0 ? " AND O.RADNIKID=? " : "")
	    			    	+ (aName.equalsIgnoreCase("Obaveze za preduzeće")?((opstina!=0)?" AND (O.OPSTINA=? )":""):" AND (O.OPSTINA=? OR O.OPSTINAP=? )")
	    			    	+ (orgid != 0 ? " AND R.ORGID=? " : "")
	    			    	+ (d != null ? " and (R.D = ?)" : "")
	    			    	+ " group By "+ groupBy				
	    			    	+"UNION  "
	    			    	+ "SELECT R.SIFRA,  "
	    			    	+ "DL.D, M.GODINA, M.MESEC as MJ, "
	    			    	+ "R.PREZIME,R.JMBG,R.IME,M.SIFRAP,M.NAZIV AS MJ_NAZIV,DL.RADNIKID, ORG.SIFRA AS ORG, "
	    			    	+ "DL.OPSTINAZ,DL.OPSTINAP,DL.FZN_NA_OPSTINAZ,  "
	    			    	+ "sum(DL.NETONAKNAD)NETONAKNAD,(DL.NETONAKNAD-DL.NETONAKNAD)BENOSNOV,R.POR_NE,DL.OPSTINA, "
	    			    	+ "SUM(DL.OSNOV15) BRUTO,SUM(DL.NETONAKNAD-DL.NETONAKNAD)FZORAZ,SUM(DL.OSLOBIZNOS) OSLOBIZNOS,SUM(DL.OSNOV15-DL.OSNOV15) NEOPOREZ,SUM(DL.OSNOV10) TROSAK,SUM(DL.OSNOV15-DL.OSNOV15) DOHODAK,SUM(DL.OSNOV15-DL.OSNOV15) POREZOSNOV,  "
	    			    	+ "(M.NEOPOREZIV-M.NEOPOREZIV)NEOPOREZIV,M.RAZGRANIC,"
	    					+ "SUM(DL.IZNOS7)IZNOS7,SUM(DL.IZNOS8)IZNOS8,SUM(DL.IZNOS10)IZNOS10,0 IZNOS10B"
	    			    	+ ",SUM(DL.IZNOS11)IZNOS11,SUM(DL.IZNOS12)IZNOS12,SUM(DL.IZNOS13)IZNOS13,(R.SIFRA)RBR, 0 PROCENAT"
	    			    	+ ",(DL.BRSATI)BRSATI,(DL.OSNOV15-DL.OSNOV15)BRSATIBOL,IF(DL.D='6',DL.NETONAKNAD-DL.NETONAKNAD,DL.OSNOV15-DL.OSNOV15)NETOBOL,(DL.OSNOV15-DL.OSNOV15)DODBOL, "
	    			    	+ "(' ') SIFRMBEN,(DL.OSNOV15-DL.OSNOV15) KOEFBEN,(DL.TIP) TIP,sum(DL.OSLOBNAKN) OSLOBNAKN,(DL.OSNOV15-DL.OSNOV15)UKDOP, DL.NAPOREZ,(2)VRSTA "
	    			    	+ ",(R.KOEFOSLOB) KOEFOSLOB,M.DATISP,ME.NAZIV ADRESA,SUM(PROCENAT10+PROCENAT11+PROCENAT12+PROCENAT13)PROCENATDOP   "
	    			        + "FROM dl AS DL "
	    			    	+ " LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID "
	    			    	+ " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID "
	    			    	+ " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "
	    			    	+ " LEFT OUTER JOIN mesto AS ME ON R.MESTO=ME.SIFRA "
	    			    	+ " LEFT OUTER JOIN mesec as M ON DL.MESECID=M.ID "
	    			    	+ " WHERE M.SIFRAP = ? " 
	    			    	+ " and EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01'))>=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) "
	    			    	+ " and EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01'))<=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) "
	    			    	+ (radnikid!=0 ? " AND DL.RADNIKID=? " : "")
	    			    	+ (aName.equalsIgnoreCase("Obaveze za preduzeće")?((opstina!=0)?" AND (DL.OPSTINA=? )":""):" AND (DL.OPSTINA=? OR DL.OPSTINAP=? )")
	    			    	+ (orgid != 0 ? " AND R.ORGID=? " : "")
	    			    	+ (d != null ? " and (DL.D = ?)" : "")
	    			        + "group by "+ groupBy
	    			        + orderBy;
	            	// In the obracun half, NETONAKNAD is summed directly when Opcije.bruto is set
	            	// and otherwise as POREZOSNOV minus OSLOBNAKN. NETOBOL drops OSLOBNAKN when
	            	// BRSATI equals BRSATIBOL, so NETOBOL 400 with OSLOBNAKN 50 becomes 350.
	            	DataDoCode.izvrsiKod(sql,params);
	            	
	            	
	            	// The per-worker card, the payment-type card and both Brčko reports derive the
	            	// taxable amounts and the per-municipality split inside porez_p; the other
	            	// reports keep the summed columns as stored.
	            	if (aName.equalsIgnoreCase("Poreska kartica za radnika") || (aName.equalsIgnoreCase("Por.kartica po vidovima isplata") || aName.equalsIgnoreCase("GIP-1022 Brčko") || aName.equalsIgnoreCase("OLP-1021 Brčko"))){ //poreska za radnike
	            		// MySQL evaluates single-table UPDATE assignments left to right, each
	            		// seeing values already set. DOHODAK therefore uses IZNOS8 before it is
	            		// zeroed, and POREZOSNOV uses the new DOHODAK. Example: IZNOS8 0, BRUTO
	            		// 1000, IZNOS10 180, IZNOS11 120, IZNOS12 15, IZNOS13 5, other deductions
	            		// 0 gives DOHODAK 680; with NEOPOREZ 0 and OSLOBIZNOS 100, POREZOSNOV is
	            		// 580.
	            		sql = "UPDATE porez_p SET DOHODAK=IF(IZNOS8<>0,IZNOS8,BRUTO)-IZNOS10-IZNOS10B-IZNOS11-IZNOS12-IZNOS13-TROSAK,IZNOS8=IZNOS8-IZNOS8,BRUTO=BRUTO-IZNOS10B-FZORAZ,POREZOSNOV=DOHODAK-NEOPOREZ-OSLOBIZNOS ";
		        		DataDoCode.izvrsiKod(sql,null);    
		        		
		        		 // Must run before the statements below zero IZNOS11 and IZNOS13 on some
		        		 // rows. With the figures above and FZORAZ 20, UKDOP is 320-20 = 300.
		        		 sql = "UPDATE porez_p SET UKDOP= ( IZNOS10+IZNOS11 + IZNOS12 + IZNOS13)- FZORAZ ";
		        		DataDoCode.izvrsiKod(sql,null); 
		        		
		        		// The taxable base is floored at zero, and it is cleared on rows that
		        		// carry no IZNOS7 amount.
		        		sql = "UPDATE porez_p SET POREZOSNOV=0 WHERE POREZOSNOV<0 OR IZNOS7=0 ";
		        		DataDoCode.izvrsiKod(sql,null);
		        		// Rows with a nonzero OPSTINAZ lose IZNOS11, and they lose IZNOS13 as well
		        		// when FZN_NA_OPSTINAZ is 'D'.
		        		sql = "UPDATE porez_p SET IZNOS11=IZNOS11-IZNOS11 WHERE OPSTINAZ>0  ";
		        		DataDoCode.izvrsiKod(sql,null);		
		        		
		        		sql = "UPDATE porez_p SET IZNOS13=IZNOS13-IZNOS13 WHERE OPSTINAZ>0 AND FZN_NA_OPSTINAZ='D' ";
		        		DataDoCode.izvrsiKod(sql,null);
		        		
		        		params.clear();
		        		params.add(opstina);		        		
		        	     // Rows whose OPSTINAP equals the chosen municipality keep their tax
		        	     // columns but have the contribution and BOL columns zeroed. OPSTINAP>0
		        	     // makes opstina 0 match nothing, so with opstina 0 neither this update
		        	     // nor the next changes any row.
		        	     sql = "UPDATE porez_p SET IZNOS10=IZNOS10-IZNOS10,IZNOS10B=IZNOS10B-IZNOS10B,PROCENAT=PROCENAT-PROCENAT,IZNOS11=IZNOS11-IZNOS11,IZNOS12=IZNOS12-IZNOS12,IZNOS13=IZNOS13-IZNOS13,NETOBOL=NETOBOL-NETOBOL,BRSATIBOL=BRSATIBOL-BRSATIBOL,DODBOL=DODBOL-DODBOL  WHERE OPSTINAP>0 AND OPSTINAP=? ";
		        		DataDoCode.izvrsiKod(sql,params);
		        		
	            		params.clear();
		        		params.add(opstina);
		        	     // The mirror case: rows with a nonzero OPSTINAP whose OPSTINA is the
		        	     // chosen one keep their contributions but lose IZNOS7, IZNOS8, POREZOSNOV
		        	     // and the exempt amounts. A worker with OPSTINA A and OPSTINAP B
		        	     // therefore shows tax only in the report for B and contributions only in
		        	     // the report for A.
		        	     sql = "UPDATE porez_p SET IZNOS7=IZNOS7-IZNOS7,IZNOS8=IZNOS8-IZNOS8,POREZOSNOV=POREZOSNOV-POREZOSNOV,NEOPOREZ=NEOPOREZ-NEOPOREZ,OSLOBIZNOS=OSLOBIZNOS-OSLOBIZNOS,OSLOBNAKN=OSLOBNAKN-OSLOBNAKN  WHERE OPSTINAP>0 AND OPSTINA=? ";
		        		DataDoCode.izvrsiKod(sql,params);		        		
		         }
	            	
	            	/*brisanje redova koji sadrze sve nule*/
	            	int broj_zaposlenih = 0;
	            	int broj_isplacenih = 0;
	           
	            	params.clear();
		        	params.add(opstina);
		        	 // Drops rows whose seven amount columns add up to 0, matched first on OPSTINA
		        	 // and then on OPSTINAP against the chosen municipality. A NULL in any of the
		        	 // seven makes the sum NULL, so such rows are kept; an obracun row with no
		        	 // pom_obr_porez match is one example.
		        	 sql = "DELETE FROM porez_p WHERE OPSTINA=? AND (IZNOS7 + IZNOS8 + IZNOS10"
		        			+ "+ IZNOS10B + IZNOS11 + IZNOS12 + IZNOS13)=0 ";
		        	DataDoCode.izvrsiKod(sql,params);
		        	
		        	sql = "DELETE FROM porez_p WHERE OPSTINAP=? AND (IZNOS7 + IZNOS8 + IZNOS10"
		        			+ "+ IZNOS10B + IZNOS11 + IZNOS12 + IZNOS13)=0 ";
		        	DataDoCode.izvrsiKod(sql,params);
		        	
		        	// Overwrites RBR with values from the session variable @b, which the derived
		        	// table sets to 0. The totals further down split D=1 rows on RBR at 8, so this
		        	// runs after the deletes above and before those sums.
		        	sql = "UPDATE  porez_p SET RBR=(select CAST(@b:=@b+1 AS SIGNED INTEGER) FROM (SELECT @b:=0)b) ";
		        	DataDoCode.izvrsiKod(sql,null);
		        	
	            	
	            // Every report except the two Brčko ones builds contribution-type slots, the RBR
	            // split totals and the worker counts; the Brčko reports go to the else branch at
	            // the end.
	            if(!(aName.equalsIgnoreCase("GIP-1022 Brčko") || aName.equalsIgnoreCase("OLP-1021 Brčko"))){	
		        // Totals over D='1' rows only. The FZO columns add IZNOS10, IZNOS12 and IZNOS13
		        // only from rows with a nonzero OPSTINAZ, and they are subtracted from the plain
		        // totals when c_vrstap_dop is filled.
		        sql = "SELECT SUM(IZNOS7)IZNOS7,SUM(IZNOS10)IZNOS10,SUM(IZNOS10B)IZNOS10B,SUM(IZNOS11)IZNOS11,SUM(IZNOS12)IZNOS12,SUM(IZNOS13)IZNOS13,SUM(IF(OPSTINAZ<>0,IZNOS10,IZNOS10-IZNOS10))IZNOS10FZO,SUM(IF(OPSTINAZ<>0,IZNOS12,IZNOS12-IZNOS12))IZNOS12FZO,SUM(IF(OPSTINAZ<>0,IZNOS13,IZNOS13-IZNOS13))IZNOS13FZO FROM porez_p WHERE D='1' ";
		        
		        CursorTableModel porez_p_sum = DataCollector.vratiKursorZa(sql,null);
		        double iznos7_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS7");
		        double iznos10_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS10");
		        double iznos10B_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS10B");
		        double iznos11_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS11");
		        double iznos12_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS12");
		        double iznos13_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS13");
		        double fzo_iznos10_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS10FZO");
		        double fzo_iznos12_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS12FZO");
		        double fzo_iznos13_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS13FZO");
		        
		        params.clear();
		        params.add(Procedure.sifra_preduzeca);
		        params.add(opstina);
		        // Binds the company code and opstina. c_vrstap_dop gets one zero-amount row per
		        // porez entry of that company and municipality, keyed by VRSTAP and KOLONA, plus
		        // one row per beneficije entry with KOLONA 5 and SIFRABEN 1. UNION removes
		        // duplicate rows, so two porez entries with the same VRSTAP and KOLONA collapse
		        // into one.
		        sql = "CREATE TABLE c_vrstap_dop AS SELECT VRSTAP,KOLONA,(PROCENAT - PROCENAT)IZNOS, 0 SIFRABEN FROM porez " +
		        		"WHERE  SIFRAP=? AND OPSTINA=? UNION " +
		        		"SELECT VRSTAP,(5) KOLONA,(PROCENAT - PROCENAT)IZNOS, (1) SIFRABEN FROM beneficije ";
		        DataDoCode.izvrsiKod(sql, params);
		        
		        params.clear();
		        params.add(Procedure.sifra_preduzeca);		        
		        // Has the same shape, built from porez entries of the company whose OPSTINA is the
		        // OPSTINAZ of some porez_p row, with the beneficije rows appended again.
		        sql = "CREATE TABLE c_vrstap_dop_fzo AS SELECT DISTINCT VRSTAP,KOLONA,(P.PROCENAT - P.PROCENAT)IZNOS, (0) SIFRABEN FROM porez P "
		        		+ " INNER JOIN porez_p PP ON P.SIFRAP=PP.SIFRAP AND P.OPSTINA=PP.OPSTINAZ WHERE  P.SIFRAP=?"
		        		+ " AND PP.OPSTINAZ<>0 UNION "
		        		+ "SELECT VRSTAP,(5) KOLONA,(PROCENAT - PROCENAT)IZNOS, (1) SIFRABEN FROM beneficije ";
		        DataDoCode.izvrsiKod(sql, params);
		        
		        // Each update below writes one column total into every matching row of
		        // c_vrstap_dop. A VRSTAP listed under a KOLONA therefore receives that column's
		        // full total.
		        params.clear();
		        params.add(iznos7_dl1_1);		        
		        sql = "UPDATE c_vrstap_dop SET IZNOS=?  WHERE KOLONA=14  ";
		        DataDoCode.izvrsiKod(sql, params);
		        
		        // KOLONA 5 rows without SIFRABEN get IZNOS10 minus its OPSTINAZ share, so a total
		        // of 500 with 200 from OPSTINAZ rows writes 300. KOLONA 7 and 8 below are reduced
		        // the same way; KOLONA 14, KOLONA 6 and KOLONA 5 with SIFRABEN take the plain
		        // totals.
		        params.clear();
		        params.add(iznos10_dl1_1 - fzo_iznos10_dl1_1);		        
		        sql = "UPDATE c_vrstap_dop SET IZNOS=?  WHERE KOLONA=5 AND SIFRABEN=0  ";
		        DataDoCode.izvrsiKod(sql, params);
		        
		        params.clear();
		        params.add(iznos10B_dl1_1);		        
		        sql = "UPDATE c_vrstap_dop SET IZNOS=?  WHERE KOLONA=5 AND SIFRABEN<>0   ";
		        DataDoCode.izvrsiKod(sql, params);
		        
		        params.clear();
		        params.add(iznos11_dl1_1);		        
		        sql = "UPDATE c_vrstap_dop SET IZNOS=?  WHERE KOLONA=6  ";
		        DataDoCode.izvrsiKod(sql, params);		        
		        
		        params.clear();
		        params.add(iznos12_dl1_1 - fzo_iznos12_dl1_1);		        
		        sql = "UPDATE c_vrstap_dop SET IZNOS=?  WHERE KOLONA=7  ";
		        DataDoCode.izvrsiKod(sql, params);
		        
		        params.clear();
		        params.add(iznos13_dl1_1 - fzo_iznos13_dl1_1);		        
		        sql = "UPDATE c_vrstap_dop SET IZNOS=?  WHERE KOLONA=8  ";
		        DataDoCode.izvrsiKod(sql, params);		        
		        
		        // Binds the same month and worker filter as before, then opstina twice for
		        // DL.OPSTINA=? or DL.OPSTINAP=?, then orgid when it is set. No D filter is added
		        // here.
		        params.clear();
		        params.add(Procedure.sifra_preduzeca);
		        params.add(godinaOd);
		        params.add(mesecOd);
		        params.add(godinaDo);
		        params.add(mesecDo);	
		        if (radnikid != 0) {params.add(radnikid);}
		      
		        params.add(opstina);
		        params.add(opstina);
		        if (orgid != 0) { params.add(orgid); }
		        // Copies the VRSTAP/IZNOS pairs of each dl row that passes the filter, together
		        // with the worker's municipality codes, ordered by worker.
		        sql = " CREATE  TABLE c_vrstap_dl AS SELECT VRSTAP7,(IZNOS7)IZNOS7,VRSTAP10,IZNOS10,VRSTAP11,IZNOS11,VRSTAP12,IZNOS12,VRSTAP13,IZNOS13,R.OPSTINA,R.OPSTINAP,R.OPSTINAZ "
		        		+ " FROM dl AS DL " 
    			    	+ " LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID "
    			    	+ " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID "
    			    	+ " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "
    			    	+ " LEFT OUTER JOIN mesec as M ON DL.MESECID=M.ID "
    			    	+ " WHERE M.SIFRAP = ? " 
    			    	+ " and EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01'))>=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) "
    			    	+ " and EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01'))<=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) "
    			    	+ (radnikid!=0 ? " AND DL.RADNIKID=? " : "")
    			    	+ " AND (DL.OPSTINA=? or DL.OPSTINAP=? )"
    			    	+ (orgid != 0 ? " AND R.ORGID=? " : "")
    			    	+ "ORDER BY DL.RADNIKID ";
                        DataDoCode.izvrsiKod(sql, params);
                        
                        // Zero-amount rows are removed except for KOLONA 5, 14 and 1, so those
                        // types still reach the slot list below even without an amount.
                        sql = "DELETE FROM c_vrstap_dop WHERE IZNOS=0 AND KOLONA<>5 AND KOLONA<>14 AND KOLONA<>1 ";
                        DataDoCode.izvrsiKod(sql,null);                     
		        
		       // One total per VRSTAP, skipping rows whose VRSTAP is a single blank; the rows fill
		       // vp1 to vp14 in the order returned.
		       sql = "SELECT VRSTAP,SUM(IZNOS)IZNOS FROM c_vrstap_dop  WHERE VRSTAP<>' ' GROUP BY VRSTAP ORDER BY KOLONA";		      
		       CursorTableModel c_dop_pren = DataCollector.vratiKursorZa(sql,null);		       
		        
		        
                // For the codes IzvPoreskaBruto, IzvPoreskaBrutoPoDl and IzvPoreskaBrutoPoDlPass,
                // these _dl1 totals cover only D=1 rows with RBR above 8; for any other code they
                // cover the whole table. If RBR ran 1 to 12 over twelve D=1 rows, rows 1–8 would
                // feed the _list1 totals below and rows 9–12 these.
                sql = "SELECT SUM(NETONAKNAD)NETONAKNAD,SUM(POREZOSNOV)POREZOSNOV,SUM(BRUTO)BRUTO,SUM(OSLOBIZNOS)OSLOBIZNOS,SUM(OSLOBNAKN)OSLOBNAKN,SUM(NEOPOREZ)NEOPOREZ,"
		       		+ "SUM(TROSAK)TROSAK,SUM(DOHODAK)DOHODAK,SUM(IZNOS7)IZNOS7,"
		       		+ "SUM(IZNOS8)IZNOS8,SUM(IZNOS10)IZNOS10,SUM(IZNOS10B)IZNOS10B,"
		       		+ "SUM(IZNOS11)IZNOS11,SUM(IZNOS12)IZNOS12,SUM(IZNOS13)IZNOS13,"
		       		+ "SUM(BRSATI)BRSATI,SUM(BRSATIBOL)BRSATIBOL,SUM(NETOBOL)NETOBOL,SUM(DODBOL)DODBOL,SUM(IF(IZNOS10B=0,0,BRSATI))SATI_BEN,"
		       		+ "SUM(IF(IZNOS10B=0,IZNOS10B,BRUTO))BRUTO_BEN,SUM(UKDOP)UKDOP"
		       		+ " FROM porez_p"
		       		+ (!(aReport.equalsIgnoreCase("IzvPoreskaBruto") || aReport.equalsIgnoreCase("IzvPoreskaBrutoPoDl") || aReport.equalsIgnoreCase("IzvPoreskaBrutoPoDlPass")) ? "" : " WHERE RBR>8 AND D=1 ");
		        
		        porez_p_sum = DataCollector.vratiKursorZa(sql,null);
		        double netonaknad_dl1 = porez_p_sum.getDoubleAtCol("NETONAKNAD");
		        double porezosnov_dl1 = porez_p_sum.getDoubleAtCol("POREZOSNOV");
		        double bruto_dl1 = porez_p_sum.getDoubleAtCol("BRUTO");
		        double oslobiznos_dl1 = porez_p_sum.getDoubleAtCol("OSLOBIZNOS");
		        double oslobnakn_dl1 = porez_p_sum.getDoubleAtCol("OSLOBNAKN");
		        double neoporez_dl1 = porez_p_sum.getDoubleAtCol("NEOPOREZ");		        
		        double trosak_dl1 = porez_p_sum.getDoubleAtCol("TROSAK");
		        double dohodak_dl1 = porez_p_sum.getDoubleAtCol("DOHODAK");		        
		        double iznos7_dl1 = porez_p_sum.getDoubleAtCol("IZNOS7");
		        double iznos8_dl1 = porez_p_sum.getDoubleAtCol("IZNOS8");		        
		        double iznos10_dl1 = porez_p_sum.getDoubleAtCol("IZNOS10");
		        double iznos11_dl1 = porez_p_sum.getDoubleAtCol("IZNOS11");
		        double iznos12_dl1 = porez_p_sum.getDoubleAtCol("IZNOS12");
		        double iznos13_dl1 = porez_p_sum.getDoubleAtCol("IZNOS13");		        
		        double ukdop_dl1 = porez_p_sum.getDoubleAtCol("UKDOP");
		        
		        double netonaknad_list1 = 0;
		        double porezosnov_list1 = 0;
		        double bruto_list1 = 0;
		        double oslobiznos_list1= 0;
		        double oslobnakn_list1 = 0;
		        double ukdop_list1 = 0;
		        double neoporez_list1 = 0;
		        double trosak_list1 = 0;
		        double dohodak_list1 = 0;
		        double iznos7_list1 = 0;
		        double iznos8_list1 = 0;
		        double iznos10_list1 = 0;
		        double iznos11_list1 = 0;
		        double iznos12_list1 = 0;
		        double iznos13_list1 = 0;                       
		        
		        // Counts D='1' rows, not distinct workers. With the whole-range grouping a worker
		        // has one such row, but with the monthly grouping a worker paid in three months
		        // counts three times.
		        sql="SELECT RADNIKID  FROM porez_p WHERE  D='1' ";
		        CursorTableModel c_zaposleni= DataCollector.vratiKursorZa(sql,null);
	        	 broj_zaposlenih = c_zaposleni.getRowCount();
	        	 
	        	 // Counts distinct workers across both sources and all payment types.
	        	 sql="SELECT DISTINCT RADNIKID  FROM porez_p  ";
		        	CursorTableModel c_isplaceni= DataCollector.vratiKursorZa(sql,null);
	        	 broj_isplacenih = c_isplaceni.getRowCount();
		        
		        // The same column totals, limited to D=1 rows with RBR up to 8, for every report
		        // on this path.
		        sql = "SELECT SUM(NETONAKNAD)NETONAKNAD,SUM(POREZOSNOV)POREZOSNOV,SUM(BRUTO)BRUTO,SUM(OSLOBIZNOS)OSLOBIZNOS,SUM(OSLOBNAKN)OSLOBNAKN,SUM(NEOPOREZ)NEOPOREZ,"
			       		+ "SUM(TROSAK)TROSAK,SUM(DOHODAK)DOHODAK,SUM(IZNOS7)IZNOS7,"
			       		+ "SUM(IZNOS8)IZNOS8,SUM(IZNOS10)IZNOS10,SUM(IZNOS10B)IZNOS10B,"
			       		+ "SUM(IZNOS11)IZNOS11,SUM(IZNOS12)IZNOS12,SUM(IZNOS13)IZNOS13,"
			       		+ "SUM(BRSATI)BRSATI,SUM(BRSATIBOL)BRSATIBOL,SUM(NETOBOL)NETOBOL,SUM(DODBOL)DODBOL,SUM(IF(IZNOS10B=0,0,BRSATI))SATI_BEN,"
			       		+ "SUM(IF(IZNOS10B=0,IZNOS10B,BRUTO))BRUTO_BEN,SUM(UKDOP)UKDOP"			       		
			       		+ " FROM porez_p "
			       		+ " WHERE RBR<=8 AND D=1 ";
		        
		        porez_p_sum = DataCollector.vratiKursorZa(sql,null);
		        
		        netonaknad_list1 = porez_p_sum.getDoubleAtCol("NETONAKNAD");
		        porezosnov_list1 = porez_p_sum.getDoubleAtCol("POREZOSNOV");
		        bruto_list1 = porez_p_sum.getDoubleAtCol("BRUTO");
		        oslobiznos_list1= porez_p_sum.getDoubleAtCol("OSLOBIZNOS");
		        oslobnakn_list1 = porez_p_sum.getDoubleAtCol("OSLOBNAKN");
		        neoporez_list1 = porez_p_sum.getDoubleAtCol("NEOPOREZ");
		        trosak_list1 = porez_p_sum.getDoubleAtCol("TROSAK");
		        dohodak_list1 = porez_p_sum.getDoubleAtCol("DOHODAK");
		        iznos7_list1 = porez_p_sum.getDoubleAtCol("IZNOS7");
		        iznos8_list1 = porez_p_sum.getDoubleAtCol("IZNOS8");
		        iznos10_list1 = porez_p_sum.getDoubleAtCol("IZNOS10");
		        iznos11_list1 = porez_p_sum.getDoubleAtCol("IZNOS11");
		        iznos12_list1 = porez_p_sum.getDoubleAtCol("IZNOS12");
		        iznos13_list1 = porez_p_sum.getDoubleAtCol("IZNOS13");
		        ukdop_list1 = porez_p_sum.getDoubleAtCol("UKDOP");               
		        
		        // The report receives both sets under the suffixes _list1 and _dl1, matching the
		        // RBR split above.
		        paramsMap.put("netonaknad_list1", netonaknad_list1);
		        paramsMap.put("porezosnov_list1", porezosnov_list1);
		        paramsMap.put("bruto_list1", bruto_list1);
		        paramsMap.put("oslobiznos_list1", oslobiznos_list1);
		        paramsMap.put("oslobnakn_list1", oslobnakn_list1);
		        paramsMap.put("neoporez_list1", neoporez_list1);
		        paramsMap.put("trosak_list1", trosak_list1);
		        paramsMap.put("dohodak_list1", dohodak_list1);                
		        paramsMap.put("iznos7_list1", iznos7_list1);
		        paramsMap.put("iznos8_list1", iznos8_list1);
		        paramsMap.put("iznos10_list1", iznos10_list1);
		        paramsMap.put("iznos11_list1", iznos11_list1);
		        paramsMap.put("iznos12_list1", iznos12_list1);
		        paramsMap.put("iznos13_list1", iznos13_list1);
		        paramsMap.put("ukdop_list1", ukdop_list1);
		        
		        paramsMap.put("netonaknad_dl1", netonaknad_dl1);
		        paramsMap.put("porezosnov_dl1", porezosnov_dl1);
		        paramsMap.put("bruto_dl1", bruto_dl1);
		        paramsMap.put("oslobiznos_dl1", oslobiznos_dl1);
		        paramsMap.put("oslobnakn_dl1", oslobnakn_dl1);
		        paramsMap.put("neoporez_dl1", neoporez_dl1);
		        paramsMap.put("trosak_dl1", trosak_dl1);
		        paramsMap.put("dohodak_dl1", dohodak_dl1);
		        paramsMap.put("iznos7_dl1", iznos7_dl1);
		        paramsMap.put("iznos8_dl1", iznos8_dl1);
		        paramsMap.put("iznos10_dl1", iznos10_dl1);
		        paramsMap.put("iznos11_dl1", iznos11_dl1);
		        paramsMap.put("iznos12_dl1", iznos12_dl1);
		        paramsMap.put("iznos13_dl1", iznos13_dl1);
		        paramsMap.put("ukdop_dl1", ukdop_dl1);
		        
		        paramsMap.put("broj_zaposlenih", broj_zaposlenih);
	        	paramsMap.put("broj_isplacenih", broj_isplacenih);
		        
		        
		         // Fourteen fixed slots receive the contribution types; a slot with no row stays
		         // an empty string and 0.
		         String vp1 = "";
		         String vp2 = "";
		         String vp3 = "";
		         String vp4 = "";
		         String vp5 = "";
		         String vp6 = "";
		         String vp7 = "";
		         String vp8 = "";
		         String vp9 = "";
		         String vp10 = "";
		         String vp11 = "";
		         String vp12 = "";
		         String vp13 = "";
		         String vp14 = "";
		        
		         double viz1 = 0;
		         double viz2 = 0;
		         double viz3 = 0;
		         double viz4 = 0;
		         double viz5 = 0;
		         double viz6 = 0;
		         double viz7 = 0;
		         double viz8 = 0;
		         double viz9 = 0;
		         double viz10 = 0;
		         double viz11 = 0;
		         double viz12 = 0;
		         double viz13 = 0;
		         double viz14 = 0;
		        
		        
		        // Row i goes to slot i+1, so only the first 14 rows of c_dop_pren are used and any
		        // further rows are ignored. With three rows, vp1–vp3 and viz1–viz3 are set and
		        // slots 4–14 keep their defaults.
		        for (int i = 0; i < c_dop_pren.getRowCount(); i++) {
		        	 if (i == 0) {
		                 vp1 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz1 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		             if (i == 1) {
		                 vp2 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz2 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		             if (i == 2) {
		                 vp3 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz3 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		             if (i == 3) {
		                 vp4 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz4 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		             if (i == 4) {
		                 vp5 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz5 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		             if (i == 5) {
		                 vp6 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz6 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		             if (i == 6) {
		                 vp7 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz7 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		             if (i == 7) {
		                 vp8 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz8 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		             if (i == 8) {
		                 vp9 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz9 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		             if (i == 9) {
		                 vp10 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz10 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		             if (i == 10) {
		                 vp11 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz11 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		             if (i == 11) {
		                 vp12 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz12 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		             if (i == 12) {
		                 vp13 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz13 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		             if (i == 13) {
		                 vp14 = c_dop_pren.getStringAtCol(i, "VRSTAP");
		                 viz14 = c_dop_pren.getDoubleAtCol(i, "IZNOS");
		             }
		         }
		        
		        // Every slot goes into the map even when empty, so the report always receives all
		        // 28 keys.
		        paramsMap.put("vp1", vp1);
		        paramsMap.put("viz1", viz1);
		        paramsMap.put("vp2", vp2);
		        paramsMap.put("viz2", viz2);
		        paramsMap.put("vp3", vp3);
		        paramsMap.put("viz3", viz3);
		        paramsMap.put("vp4", vp4);
		        paramsMap.put("viz4", viz4);
		        paramsMap.put("vp5", vp5);
		        paramsMap.put("viz5", viz5);
		        paramsMap.put("vp6", vp6);
		        paramsMap.put("viz6", viz6);
		        paramsMap.put("vp7", vp7);
		        paramsMap.put("viz7", viz7);
		        paramsMap.put("vp8", vp8);
		        paramsMap.put("viz8", viz8);
		        paramsMap.put("vp9", vp9);
		        paramsMap.put("viz9", viz9);
		        paramsMap.put("vp10", vp10);
		        paramsMap.put("viz10", viz10);
		        paramsMap.put("vp11", vp11);
		        paramsMap.put("viz11", viz11);
		        paramsMap.put("vp12", vp12);
		        paramsMap.put("viz12", viz12);
		        paramsMap.put("vp13", vp13);
		        paramsMap.put("viz13", viz13);
		        paramsMap.put("vp14", vp14);
		        paramsMap.put("viz14", viz14);
		        
		        // "Obaveze za preduzeće-2" prints a reduced column set from porez_p. SATI takes
		        // IZNOSSATI from the radnisati row of the same month and worker under the fixed
		        // VRSTASATI condition, or zero through IFNULL when none joins.
		        if (aName.equalsIgnoreCase("Obaveze za preduzeće-2")){
	        		sql = "SELECT P.PREZIME,P.IME,P.JMBG, P.BRUTO, P.IZNOS10 AS FPIO,P.IZNOS11 AS FZO,P.IZNOS12 AS FDZ, P.IZNOS13 AS RZZN, "                            
	                            + "(P.IZNOS10+P.IZNOS11+P.IZNOS12+P.IZNOS13)UKUPNO, P.IZNOS7 AS POREZ,P.NETONAKNAD AS NETO,IFNULL (R.IZNOSSATI,P.NETONAKNAD-P.NETONAKNAD) AS SATI, P.D" +
	                            " FROM porez_p AS P LEFT OUTER JOIN mesec AS M ON M.GODINA=P.GODINA AND M.MESEC=P.MJ" +
	                            " LEFT OUTER JOIN radnici AS RA ON RA.ID=P.RADNIKID " +
	                            " LEFT OUTER JOIN radnisati AS R ON R.MESECID=M.ID AND P.RADNIKID=R.RADNIKID AND R.VRSTASATI=57";
		        }
		        else{
			        // The other reports print every porez_p column in the stored order.
			        sql = "SELECT * FROM porez_p  ";
		        }
		        CursorTableModel porez_p6 = DataCollector.vratiKursorZa(sql,null);
		        
		        // An empty result prints nothing and shows no message. A cancelled dialog (execute
		        // returns false) also stops here; otherwise the dialog's title goes in as
		        // izv_naslov before PokreniReport starts the report.
		        if (!porez_p6.isEmpty()) {
		            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, porez_p6);
		            if (!sd.execute()) { return; }
		            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());				
		            new PokreniReport(aReport, porez_p6, paramsMap, application);
				        }
				        return;
	            	}
		        else{   	
	            	// Brčko GIP/OLP path: checkOsnovna and the period range are read only here,
	            	// and no slot totals or counts are sent.
	            	paramsMap.put("osnovna", checkOsnovna.isSelected());
	            	
	            	// Each period bound becomes day and month, padded to two digits, with dots and
	            	// a trailing space, so day 5 of March gives "05.03. ". The year goes
	            	// separately, taken from periodDo and moved off the 1900 base.
	            	paramsMap.put("period_od", TextUtil.padLeft(periodOd.getDate() + "", 2, "0") + "." + TextUtil.padLeft((periodOd.getMonth() + 1) + "", 2, "0") + ". ");
	    			paramsMap.put("period_do", TextUtil.padLeft(periodDo.getDate() + "", 2, "0") + "." + TextUtil.padLeft((periodDo.getMonth() + 1) + "", 2, "0") + ". ");
	    			paramsMap.put("period_godina", periodDo.getYear() + 1900);
	            	
	            	
	    			 // Finds each JMBG with fewer than 12 porez_p rows, along with its highest
	    			 // month; MySQL allows the BROJ alias in HAVING.
	    			 sql = "SELECT COUNT(*)BROJ,JMBG,max(MJ)MJ FROM porez_p GROUP BY JMBG HAVING BROJ <12";
	    			CursorTableModel c_dodaj_redove = DataCollector.vratiKursorZa(sql,null);
	    			
	    			// Appends filler rows per JMBG until it has 12, so a JMBG with 9 rows and
	    			// highest MJ 9 gets rows for MJ 10, 11 and 12. Filler rows set only JMBG, the
	    			// year of periodDo and the month, and their other columns are left to the
	    			// table defaults.
	    			for (int i = 0; i < c_dodaj_redove.getRowCount(); i++) {
	    				int mjesecw = c_dodaj_redove.getIntAtCol(i, "MJ");
	    				for (int j = c_dodaj_redove.getIntAtCol(i, "BROJ"); j < 12; j++) {
	    					mjesecw++;
	    					params.clear();
	    					params.add(c_dodaj_redove.getStringAtCol(i, "JMBG"));
	    					params.add(periodDo.getYear() + 1900);
	    					params.add(mjesecw);
	            			DataDoCode.izvrsiKod("INSERT INTO porez_p (JMBG,GODINA,MJ) VALUES(?,?,?)", params);
	            			}  
	    			}
	    			
	    			// Sorting by JMBG, year and month places the filler rows among each worker's
	    			// real months.
	    			sql = "SELECT * FROM porez_p order by JMBG,GODINA,MJ,D ";
	    			
	    			CursorTableModel porez_p6 = DataCollector.vratiKursorZa(sql,null);	    			
	    			
	    			// The same print sequence as the other path: an empty result prints nothing,
	    			// and a cancelled dialog stops before PokreniReport.
	    			if (!porez_p6.isEmpty()) {

                        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, porez_p6);
                        if (!sd.execute()) { return; }
                        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());				
                        new PokreniReport(aReport, porez_p6, paramsMap, application);
                    }
                }      	
                    
			    			
    			}
    			else {
	    			// Shown when one of the two municipality-bound cards is pressed while opstina
	    			// is 0.
	    			SwingUtil.prikaziObavjestenje(this, "Unesite opštinu!");
	                SwingUtil.setFocusTo(txtOpstina, true);
    					}
	    		} else {
	    			// Shown when a per-worker card is pressed while no worker ID was resolved.
	    			SwingUtil.prikaziObavjestenje(this, "Unesite radnika!");
	                SwingUtil.setFocusTo(txtRadnik, false);
    	}
    }
    
    /**
     * Copies the screen into the fields. Codes that are blank or not whole numbers become 0, which
     * means no filter, and each date is parsed from its trimmed text. unosIspravanDo calls this
     * first, so the fields match the screen as of the last validation.
     */
    public void saEkrana() {
        opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
		orgJedOd = NumberUtil.strToIntDef(txtOrgJed.getText().trim(), 0);		
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
        // d is compared to null in printPressed, and a null d leaves out the D filter and its
        // parameter from the porez_p query.
        d = TextUtil.nullIfEmpty(txtD.getText());
        // The date checks in unosIspravanDo treat a null here as a missing date.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        periodOd = Util.strToDate(txtPeriodOd.getText().trim());
        periodDo = Util.strToDate(txtPeriodDo.getText().trim());
    }
}
