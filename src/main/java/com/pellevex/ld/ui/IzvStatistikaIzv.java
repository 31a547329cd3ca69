/*
 * Builds pay statistics reports that sum payroll per KV code and worker over a range of payroll
 * months. The west panel collects a from/to year and month, plus Rbob in the "S" variant. It also
 * takes optional org, rj, odjeljenje, KV, worker and sex filters, while the east panel holds six
 * print buttons. saEkrana parses the fields into the int and String state fields, and
 * unosIspravanDo checks them in screen order and resolves the entered codes to database IDs.
 * printPressed runs the full check, rebuilds two work tables with SQL, joins them into a cursor
 * and passes it with header parameters to the report runner.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvStatistikaIzv extends IzvjestajFrame {

    /**
     * Screen values filled by saEkrana, each parsed with default 0; for the filter codes a 0 means
     * the matching condition is left out of the query and the header shows all.
     */
    private int godinaOD = 0;
    private int mesecOD = 0;
    private int rbob = 0;
    private int godinado = 0;
    private int mesecdo = 0;
    private int rbobdo = 0;
    private int org = 0;
    private int rj = 0;
    private int radnik = 0;
    /**
     * Database IDs that unosIspravanDo looks up from the codes above; each is 0 when its lookup
     * finds no row, and printPressed then adds no condition for it. mesecdoid keeps the ID of the
     * closing month row.
     */
    private int mesecdoid = 0;
    private int orgid = 0;
    private int rjid = 0;
    private int radnikid = 0;
    private int kv;

    /**
     * Trimmed sex filter; when empty, no RA.POL condition is built and the header shows M+Ž.
     */
    private String pol;

    private JTextField txtKv;
    private JTextField txtPol;

    private JTextField txtKv_naziv;
    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtRbob;
    private JTextField txtGodinaDo;
    private JTextField txtMesecDo;
    private JTextField txtRbobDo;
    private JTextField txtOrg;
    private JTextField txtRj;
    private JTextField txtRadnik;
    private JTextField txtMesec_naziv;
    private JTextField txtMesecDo_naziv;
    private JTextField txtOrg_naziv;
    private JTextField txtRj_naziv;
    /**
     * Report name and title of the last print, both set in printPressed.
     */
    private String report = "";
    private String naslov = "";

    private JTextField txtRadnik_naziv;
    CursorTableModel c_prosek_plate;
    /**
     * Odjeljenje code and ID are only read and resolved when vodovod_bijeljina or piramida is on.
     */
    private int odjeljenje = 0;
    private int odjeljenjeid = 0;

    /**
     * Created only under those same two additions and null otherwise, so every use sits behind the
     * same check.
     */
    private JTextField txtOdje_naziv;
    private JTextField txtOdjeljenje;

	private static final long serialVersionUID = 1L;

    /**
     * The text fields are used right after super returns, so they already exist by then; giving
     * those fields initializers in this class would reset them after the superclass constructor.
     */
    public IzvStatistikaIzv(Application application) {
        super(application);
        setTitle("Statistika "+Nazivi.izvještaji(false));
        // Both year fields start with the company year, so a fresh form only needs months entered.
        txtGodina.setText("" + Procedure.godina_preduzeca);
        txtGodinaDo.setText("" + Procedure.godina_preduzeca);
        pack();
    }

    @Override
    protected void initComponents() {

        // Year fields take at most four digits and month and Rbob fields two, which bounds the
        // values saEkrana can parse.
        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));

        txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));

        txtRbob = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRbob.addFocusListener(new ProveraUnosaListener(this));
        txtRbob.setDocument(new NumberDocument(2));

        // Shows the name of the month row found for the from period; it is narrower in the "S"
        // variant because the Rbob field shares its row there.
        txtMesec_naziv = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S") ? 150 : 268);

        txtGodinaDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodinaDo.addFocusListener(new ProveraUnosaListener(this));
        txtGodinaDo.setDocument(new NumberDocument(4));

        txtMesecDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtMesecDo.addFocusListener(new ProveraUnosaListener(this));
        txtMesecDo.setDocument(new NumberDocument(2));

        txtRbobDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRbobDo.addFocusListener(new ProveraUnosaListener(this));
        txtRbobDo.setDocument(new NumberDocument(2));

        txtMesecDo_naziv = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S") ? 150 : 268);

        txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOrg.setDocument(new NumberDocument(3));
        txtOrg_naziv = SwingUtil.createReadOnlyTextField(400);
        txtOrg.addFocusListener(new ProveraUnosaListener(this));
        // Fills txtOrg_naziv from ORG.NAZIV for the typed SIFRA within the current company
        // (SIFRAP); unosIspravanDo treats an empty name as an unknown code.
        txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg,
                txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

        txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRj.setDocument(new NumberDocument(3));
        txtRj_naziv = SwingUtil.createReadOnlyTextField(400);
        txtRj.addFocusListener(new ProveraUnosaListener(this));
        txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv,
                "RJ", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
        
        	// Odjeljenje widgets exist only for these two additions; layoutComponentsWest,
        	// saEkrana, unosIspravanDo and printPressed repeat this check before touching them.
        	if (Dodatak.vodovod_bijeljina() 
					|| Dodatak.piramida()) {
   	   			 txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
   	 			 txtOdjeljenje.setDocument(new NumberDocument(3));
   	 			 txtOdje_naziv = SwingUtil.createReadOnlyTextField(400);
   	 			 txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
   	 			 txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje,
   	 			 txtOdje_naziv, "ODJELJENJE" , "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
   	 			 txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
   	     	} 
        

        txtKv = SwingUtil.createSelectAllTextField(60, true, 4);
        txtKv.addFocusListener(new ProveraUnosaListener(this));
        txtKv.setDocument(new NumberDocument(3));
        txtKv_naziv = SwingUtil.createReadOnlyTextField(400);
        // Unlike the other lookups, the KV lookup has no SIFRAP filter, and unosIspravanDo does
        // not reject an unknown KV code.
        txtKv.addFocusListener(new NazivPoKljucuListener(txtKv, txtKv_naziv, "KV",
                "SIFRA", "NAZIV"));
        txtKv.addKeyListener(KeyListeners.browseKv(txtKv, application));
        
        txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnik_naziv = SwingUtil.createReadOnlyTextField(400);
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
        // The worker name comes from SQL that joins IME, OTAC and PREZIME with spaces under the
        // alias NAZIV.
        txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik,
                txtRadnik_naziv, "RADNICI", "SIFRA", "concat_ws(' ',IME,OTAC,PREZIME)NAZIV", 
                "SIFRAP",new Integer(Procedure.sifra_preduzeca)));

        
        txtPol = SwingUtil.createSelectAllTextField(20, true, 2);
        txtPol.addFocusListener(new ProveraUnosaListener(this));
        // Sex takes a single character, which printPressed passes as-is to RA.POL = ?.
        txtPol.setDocument(new StringDocument(1));
        
    }

    @Override
    protected void layoutComponentsEast(Container parent) {
        // Six buttons in one column, where the two strings given to each action are a caption and
        // a report name, and pairs share a report. printPressed compares aName, ignoring case,
        // with the captions "Plate po stručnim spremama" and "Plate po st.spr. i radniku" to add
        // the departure-date filter, so renaming either caption changes the query and its
        // parameters.
        JPanel leftPane = createGridPane(0, 1);

        leftPane.add(createButton(new IzvStampaPodatakaAction(this, "Plate po stručnim spremama", "IzvPlateSprema")));
        leftPane.add(createButton(new IzvStampaPodatakaAction(this, "Plate po st.spr. i radniku(Kumulativ)", "IzvPlateSpremaRadnikKumulativ")));
        leftPane.add(createButton(new IzvStampaPodatakaAction(this, "Plate po st.spr. i radniku", "IzvPlateSpremaRadnik")));
        leftPane.add(createButton(new IzvStampaPodatakaAction(this, "Plate po st.spremama/svi", "IzvPlateSprema")));
        leftPane.add(createButton(new IzvStampaPodatakaAction(this, "Plate po st.spr. i rad/svi(Kumulativ)", "IzvPlateSpremaRadnikKumulativ")));
        leftPane.add(createButton(new IzvStampaPodatakaAction(this, "Plate po st.spr. i rad/svi", "IzvPlateSpremaRadnik")));
        parent.add(leftPane);
    }

    @Override
    protected void layoutComponentsNorth(Container parent) {
    }

    @Override
    protected void layoutComponentsSouth(Container parent) {
    }

    @Override
    protected void layoutComponentsWest(Container parent) {
        // One row per filter, top to bottom, in the same order that unosIspravanDo checks them.
        JPanel leftPane = createGridPane(0, 1);
        JPanel p;

        p = createFlowPane();
        p.add(SwingUtil.createJLabel("Godina od:", 90));
        p.add(txtGodina);
        p.add(SwingUtil.createJLabel(Nazivi.Mjesec(false) + " od:", 70));
        p.add(txtMesec);
        // Rbob fields are shown only in the "S" variant; elsewhere they stay empty, are read with
        // the default 0, and the month lookups still run with that RBOB.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            p.add(SwingUtil.createJLabel("Rbob od:", 55));
            p.add(txtRbob);
        }
        p.add(txtMesec_naziv);
        leftPane.add(p);

        p = createFlowPane();
        p.add(SwingUtil.createJLabel("Godina do: ", 90));
        p.add(txtGodinaDo);
        p.add(SwingUtil.createJLabel(Nazivi.Mjesec(false) + " do:", 70));
        p.add(txtMesecDo);
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            p.add(SwingUtil.createJLabel("Rbob do:", 55));
            p.add(txtRbobDo);
        }
        p.add(txtMesecDo_naziv);
        leftPane.add(p);

        p = createFlowPane();
        // Under vodovod_bijeljina, Org and Rj are labelled Sektor and Služba; codes and queries do
        // not change.
        p.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor:" : "Org:", 90));
        p.add(txtOrg);
        p.add(txtOrg_naziv);
        leftPane.add(p);

        p = createFlowPane();
        p.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba:" : "Rj:", 90));
        p.add(txtRj);
        p.add(txtRj_naziv);
        leftPane.add(p);

	    if (Dodatak.vodovod_bijeljina()
			|| Dodatak.piramida()) {
	  			p = createFlowPane();
	    		p.add(SwingUtil.createJLabel(Nazivi.Odjeljenje(true), 90));
	    		p.add(txtOdjeljenje);
	    		p.add(txtOdje_naziv);
	    		leftPane.add(p);
	    }
        
        
        p = createFlowPane();
        p.add(SwingUtil.createJLabel("St.sprema:", 90));
        p.add(txtKv);
        p.add(txtKv_naziv);
        leftPane.add(p);

        p = createFlowPane();
        p.add(SwingUtil.createJLabel("Radnik:", 90));
        p.add(txtRadnik);
        p.add(txtRadnik_naziv);
        leftPane.add(p);
        
        p = createFlowPane();
        p.add(SwingUtil.createJLabel("Pol", 90));
        p.add(txtPol);
        leftPane.add(p);
        parent.add(leftPane);
    }

    @Override
    public void saEkrana() {
        // unosIspravanDo calls this first, so every check and lookup works on what is on screen
        // now.
        godinaOD = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesecOD = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
        godinado = NumberUtil.strToIntDef(txtGodinaDo.getText().trim(), 0);
        mesecdo = NumberUtil.strToIntDef(txtMesecDo.getText().trim(), 0);
        rbobdo = NumberUtil.strToIntDef(txtRbobDo.getText().trim(), 0);

        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        // Guarded because txtOdjeljenje is null without these additions.
        if (Dodatak.vodovod_bijeljina()
   	   				|| Dodatak.piramida())
   				odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
        kv = NumberUtil.strToIntDef(txtKv.getText().trim(), 0);
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
        
        pol = txtPol.getText().trim();
    }

    /**
     * Checks fields in screen order and returns true as soon as it reaches aControl, so leaving a
     * field checks only that field's predecessors; null runs every check. A failure shows a
     * message, focuses the field and returns false. Along the way it stores mesecdoid, orgid,
     * rjid, odjeljenjeid and radnikid, so each ID is current only after a pass that got past its
     * field.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        if (aControl == txtGodina) {
            return true;
        }

        // Only the length is checked; with NumberDocument(4) this means exactly four digits.
        if (txtGodina.getText().length() < 4) {
            SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }

        if (aControl == txtMesec) {
            return true;
        }

        // Zero gets its own "Unesite" message first; the next check then allows only 1 through 12.
        if (mesecOD == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }

        if (mesecOD < 1 || mesecOD > 12) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 0 i 13 !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }

        if (aControl == txtRbob) {
            return true;
        }

        CursorTableModel rs;
        boolean result = false;

        // These dodajUslov calls build the filter for the readTab("mesec") that follows; SIFRAP is
        // added only when Opcije.mesecpred is set.
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("GODINA", godinaOD);
        dodajUslov("MESEC", mesecOD);
        dodajUslov("RBOB", rbob);

        rs = readTab("mesec");
        result = !rs.isEmpty();

        // An empty name means no month row matches year, month and Rbob, which the next check
        // reports.
        txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");

        if (txtMesec_naziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }

        if (aControl == txtGodinaDo) {
            return true;
        }

        if (txtGodinaDo.getText().length() < 4) {
            SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodinaDo, true);
            return false;
        }

        if (aControl == txtMesecDo) {
            return true;
        }

        if (mesecdo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesecDo, true);
            return false;
        }

        if (mesecdo < 1 || mesecdo > 12) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 0 i 13 !");
            SwingUtil.setFocusTo(txtMesecDo, true);
            return false;
        }

        if (aControl == txtRbobDo) {
            return true;
        }

        // Same lookup for the closing month; besides the name, it keeps the row ID in mesecdoid.
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("GODINA", godinado);
        dodajUslov("MESEC", mesecdo);
        dodajUslov("RBOB", rbobdo);

        SystemOut.println("*-*-*-*-1" + godinado);
        SystemOut.println("*-*-*-*-2" + mesecdo);


        rs = readTab("mesec");

        result = !rs.isEmpty();

        txtMesecDo_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
        mesecdoid = (result ? rs.getIntAtCol("ID") : 0);
        SystemOut.println("*-*-*-*-" + mesecdoid);
        

        if (txtMesecDo_naziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesecDo, true);
            return false;
        }

        if (aControl == txtOrg) {
            return true;
        }

        // A non-zero org code whose name field stayed empty is unknown; code 0 means all orgs and
        // passes.
        if (org != 0 && txtOrg_naziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina()
                    ? "Ne postoji sektor pod unesenom šifrom !"
                    : "Ne postoji  org pod unesenom šifrom !");
            SwingUtil.setFocusTo(txtOrg, true);
            return false;
        }
         // Resolves the org code to its ID through findCol; when no row matches, orgid becomes 0
         // and printPressed adds no org condition.
         dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
         dodajUslov("SIFRA",org);
         rs=findCol("org","ID");
         result=!(rs.isEmpty());
         orgid=(result?rs.getIntAtCol("ID"):0);
   
        
        // Reached when leaving the Rj field, after orgid was refreshed above. The Rj browse is
        // limited to that org, and under OPCIJA_BOLNICA the name lookup is rebound to RJ rows
        // matched by ORGID instead of SIFRAP.
        if (aControl == txtRj) { 
       	       
       	    KeyListeners.poveziBrowseRj(txtRj,application,orgid);
       		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
   				NazivPoKljucuListener.razvezi(txtRj);
                NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
   			}
   			return true;
        }

        if (rj != 0 && txtRj_naziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina()
                    ? "Ne postoji služba pod unesenom šifrom !"
                    : "Ne postoji rj pod unesenom šifrom !");
            SwingUtil.setFocusTo(txtRj,true);
            return false;
        }
		

        // Mirrors the name lookup: under OPCIJA_BOLNICA rj codes are matched within the org,
        // otherwise within the company, so both must change together.
        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
   			dodajUslov("ORGID", orgid);
   		else
   			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
   	    dodajUslov("SIFRA",rj);
   	    rs=findCol("rj","ID");
   	    result=!(rs.isEmpty());
   	    rjid=(result?rs.getIntAtCol("ID"):0);

        if (Dodatak.vodovod_bijeljina()
                || Dodatak.piramida()) {
   			if (aControl == txtOdjeljenje)
   				return true;
   			// As with org and rj, a non-zero code with no name is unknown and 0 means all.
   			if (odjeljenje != 0 && txtOdje_naziv.getText().length() == 0) {
   				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.odjeljenje(false) + " pod tom šifrom!");
   				SwingUtil.setFocusTo(txtOdjeljenje, true);
   				return false;
   			}
		   
   			
   			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
   			dodajUslov("SIFRA",odjeljenje);
   			// Uses readTab rather than findCol, and odjeljenjeid falls back to 0 when no row
   			// matches.
   			rs=readTab("odjeljenje");
   			result=!rs.isEmpty();
   			odjeljenjeid=(result?rs.getIntAtCol("ID"):0);
    	}
        // KV and sex get no checks here; printPressed filters on their raw values.
        if (aControl == txtKv) {
            return true;
        }
    
        if (aControl == txtRadnik) {
            return true;
        }

        // Worker code 0 means all workers; otherwise the name lookup must have found the worker.
        if (radnik != 0 && txtRadnik_naziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod unesenom šifrom !");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        }
        // Resolves the worker code to the ID that the query compares with OB.RADNIKID.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",radnik);
        rs=findCol("radnici","ID");
        result=!(rs.isEmpty());
        radnikid=(result?rs.getIntAtCol("ID"):0);
    
        if (aControl == txtPol) {
            return true;
        }
        

        return true;
    }



    /**
     *
     * @param aControl - fokus komponenta
     * @param aName - prosledjen naziv iz akcija
     * @param aReport - naziv reporta
     */
	@Override
    public void printPressed(Component aControl, String aName, String aReport) {

	// Full validation refreshes every stored ID before the query is built, and any failure stops
	// printing.
	if (!unosIspravanDo(null)) {
            return;
        }
        
        // Counts months inclusively across years: from month 3 of year Y to month 2 of Y+1 gives
        // (0)*12 + 2 + 10 = 12, and months 3 to 5 of one year give (-1)*12 + 5 + 10 = 3.
        int brojMjeseci = (godinado - godinaOD - 1) * 12 + mesecdo + (12 - mesecOD + 1);

        String SQL = "";
        // Header parameters for the report: company data, options, the period, and one text per
        // filter that reads SVE when that filter is 0.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
        paramsMap.put("opcije_bruto", Opcije.bruto);
        paramsMap.put("verzija", Opcije.verzija);
        SystemOut.println("aaaaaaaaaaaaaaaaaaparms"+mesecOD);
        paramsMap.put("mesec_naziv", txtMesec_naziv.getText().trim());
        paramsMap.put("mesec",  mesecOD);
        paramsMap.put("godina", godinaOD);
        paramsMap.put("godinaDo", godinado);
        paramsMap.put("mesecDo", mesecdo);

        paramsMap.put("brojmjeseci", brojMjeseci);
        paramsMap.put("org", org != 0  ? ( Dodatak.vodovod_bijeljina()
        		? ("SEKTOR: " + txtOrg.getText().trim() + "  -  " + txtOrg_naziv.getText().trim() ) :  ("ORGANIZACIONA JEDINICA :" + txtOrg.getText().trim() + "  -  " + txtOrg_naziv.getText().trim() ) )
        : " SVE ");
    

        paramsMap.put("rj", rj != 0 ? (Dodatak.vodovod_bijeljina()
        		? ("SLUŽBA: " + txtRj.getText().trim() + "  -  " + txtRj_naziv.getText().trim() )  : ("RADNA JEDINICA :" + txtRj.getText().trim() + "  -  " + txtRj_naziv.getText().trim() ) )
        		: " SVE ");

         if (Dodatak.vodovod_bijeljina()
					  || Dodatak.piramida()) {
				
				paramsMap.put("odjeljenje",
						(odjeljenje != 0 ? "ODJELJENJE" + " :" + txtOdjeljenje.getText().trim() + "  -  " + txtOdje_naziv.getText().trim() : " SVE "));
			}  

        paramsMap.put("kv", kv != 0 ? txtKv_naziv.getText().trim() : "SVE");
        // Uses pol already read by saEkrana; an empty value shows M+Ž.
        paramsMap.put("pol", pol.length() > 0 ? txtPol.getText().trim() : "M+Ž");
		
        // Positional values for the ? marks, in the order both CREATE TABLE queries use them:
        // company, period start and end, Rbob range, worker, org, rj, odjeljenje, the four
        // departure-filter values, sex and KV. Each optional value is added under the same
        // condition that adds its placeholder, and a mismatch shifts every later value.
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        params.add(godinaOD);
        params.add(mesecOD);
        params.add(godinado);
        params.add(mesecdo);
        
        // The Rbob range is applied only when the closing Rbob is non-zero; the from Rbob may then
        // be 0.
        if (rbobdo != 0) {
            params.add(rbob);
            params.add(rbobdo);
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
        if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0) {
            params.add(odjeljenjeid);
        }


	// These four values fill the placeholders in whereIz, which is non-empty only for these two
	// captions.
	if (aName.equalsIgnoreCase("Plate po stručnim spremama") || aName.equalsIgnoreCase("Plate po st.spr. i radniku")) {
            params.add(godinaOD);
            params.add(mesecOD);
            params.add(godinado);
            params.add(mesecdo);
        }
        if (pol.length() != 0) {
            params.add(pol);
        }
        if (Integer.valueOf(kv) != 0) {
            params.add(kv);
        }

        // The work tables are dropped and rebuilt on every print, so each report reflects only the
        // current filters.
        DataDoCode.izvrsiKod("drop table if exists statistika_obracun");
        DataDoCode.izvrsiKod("drop table if exists statistika_obr_por");

    String SQL_OBRACUN="";
    // With Opcije.bruto the amount is NETONAKNAD minus AKONTACIJA; otherwise it is POREZOSNOV
    // minus AKONTACIJA or AVANS, chosen per row by the month's PLATA_PRIJE_OPOREZIVANJA flag.
    // whereIz keeps workers whose DATODL falls within the period or equals the literal date given.
    String sqlIznos=Opcije.bruto?"SUM(OB.NETONAKNAD-OB.AKONTACIJA)":"SUM(OB.POREZOSNOV)-SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',OB.AKONTACIJA,OB.AVANS))";
         // uslov po datumu odlaska radnika
         String whereIz =(aName.equalsIgnoreCase("Plate po stručnim spremama") || aName.equalsIgnoreCase("Plate po st.spr. i radniku") )?
    			" AND (((EXTRACT(YEAR_MONTH FROM RA.DATODL) >= EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) )  AND (EXTRACT(YEAR_MONTH FROM RA.DATODL) <= EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) ))"+
    			" or RA.DATODL='0001-01-01') ":"";
    					

    // Sums the amount per company, KV and worker, and BROJ_MJESECI counts that worker's payroll
    // rows. Each period bound becomes a YYYYMM number: year Y and month 3 give the string Y-03-01,
    // and EXTRACT(YEAR_MONTH) turns that into Y03, so the comparisons work across year ends.
    SQL_OBRACUN	="create table statistika_obracun as "+
                "SELECT RA.KV,KV.NAZIV KV_NAZIV,RA.SIFRA as RADNIK,RA.PREZIME,RA.OTAC,RA.IME,M.GODINA,M.MESEC,"+
                "(	"+sqlIznos+")POROSNOV,"+
                " (OB.POREZOSNOV-OB.POREZOSNOV)IZNOSPOR,"+
                "COUNT(MESECID)BROJ_MJESECI "+
                " FROM obracun as OB "+
                " LEFT OUTER JOIN radnici as RA ON OB.RADNIKID=RA.ID "+
                " LEFT OUTER JOIN kv as KV ON RA.KV=KV.SIFRA "+
                " LEFT OUTER JOIN org AS ORG ON RA.ORGID=ORG.ID "+
                " LEFT OUTER JOIN mesec as M ON OB.MESECID=M.ID "+
                " WHERE M.SIFRAP=? "+
                " AND EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01'))>=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) "+
                " and EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01'))<=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) "+
                (rbobdo != 0 ? " AND M.RBOB BETWEEN ? AND ?" : "")+
                (radnikid != 0 ? " and (OB.RADNIKID = ?)" : "")+
                (orgid != 0 ? " AND (OB.ORGID = ? )" : "")+
                (rjid != 0 ? " AND (OB.RJID = ? )" : "")+
        		(Dodatak.vodovod_bijeljina()
                				|| Dodatak.piramida() ? (odjeljenjeid != 0 ? " AND (OB.ODJELJENJEID = ? )" : "") :"")+
                (whereIz)+
                (pol.length() != 0 ? (" and RA.POL = ?") : " ")+
                (kv != 0 ? (" and RA.KV = ?") : " ")+
                " GROUP BY M.SIFRAP,KV.SIFRA,RA.SIFRA";
                
        	
      // Runs with params; the next query reuses the same list because its placeholders appear in
      // the same order.
      DataDoCode.izvrsiKod(SQL_OBRACUN, params);

      // parametri za ponovnu upotrebu
    	String SQL_OBR_POREZ="";
      	
        // Sums tax rows of obr_porez per KV and worker, counting only taxes whose PO.TERET is N. A
        // row in KOLONA 14 adds IZNOS minus POROSNOVAV*PROCENAT/100 (IZNOS 100, POROSNOVAV 200 and
        // PROCENAT 10 give 80), and any other row adds (OSNOV-BRUTOAV-FZORAZ)*PROCENAT/100 (1000,
        // 200, 0 and 10 give 80).
        SQL_OBR_POREZ="create table statistika_obr_por as "+
                  "SELECT RA.KV,KV.NAZIV KV_NAZIV,RA.SIFRA as RADNIK,RA.PREZIME,RA.OTAC,RA.IME,M.GODINA,M.MESEC,"+
                  " (OB.POREZOSNOV-OB.POREZOSNOV)POROSNOV,"+
                  "sum(if(OBR_POREZ.KOLONA=14,OBR_POREZ.IZNOS-((OB.POROSNOVAV)*OBR_POREZ.PROCENAT/100),((OBR_POREZ.OSNOV-OB.BRUTOAV-OB.FZORAZ)*OBR_POREZ.PROCENAT/100))) IZNOSPOR "+

                  " FROM obr_porez as OBR_POREZ "+

        		   " LEFT OUTER JOIN obracun AS OB ON OB.MESECID=OBR_POREZ.MESECID "+
                  "AND OB.RADNIKID=OBR_POREZ.RADNIKID "+
                  "LEFT OUTER JOIN radnici as RA ON OBR_POREZ.RADNIKID=RA.ID "+
                  
        		   " LEFT OUTER JOIN kv as KV ON RA.KV=KV.SIFRA "+
        		   " LEFT OUTER JOIN org AS ORG ON RA.ORGID=ORG.ID "+
        		   " LEFT OUTER JOIN porez AS PO ON PO.ID=OBR_POREZ.POREZID "+

        		   " LEFT OUTER JOIN mesec as M ON OB.MESECID=M.ID "+
        		   " WHERE M.SIFRAP=? "+
        		    " AND EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01'))>=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) "+
        		    " and EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01'))<=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) "+
        		    "AND  PO.TERET='N'" +
        		    (rbobdo != 0 ? " AND M.RBOB BETWEEN ? AND ?" : "")+
                    (radnikid != 0 ? " and (OB.RADNIKID = ?)" : "")+
                    (orgid != 0 ? " AND (OB.ORGID = ? )" : "")+
                    (rjid != 0 ? " AND (OB.RJID = ? )" : "")+
                    (Dodatak.vodovod_bijeljina()
                    		|| Dodatak.piramida() ? (odjeljenjeid != 0 ? " AND (OB.ODJELJENJEID = ? )" : "") :"")+
                    (whereIz)+
                    (pol.length() != 0 ? (" and RA.POL = ?") : " ")+
                    (kv != 0 ? (" and RA.KV = ?") : " ")+
                  
                  " GROUP BY M.SIFRAP,KV.SIFRA,RA.SIFRA";
      	
    	DataDoCode.izvrsiKod(SQL_OBR_POREZ, params);
     
        // Joins both work tables on KV and worker; the left join keeps workers without tax rows,
        // and PROSJEK divides the summed amount by BROJ_MJESECI, so 3000 over 3 rows gives
        // 1000.00.
        SQL = "SELECT OB.KV,OB.KV_NAZIV,OB.RADNIK,OB.PREZIME,OB.OTAC,OB.IME,OB.GODINA,OB.MESEC, OB.POROSNOV,OBR_POREZ.IZNOSPOR,OB.BROJ_MJESECI,ROUND(OB.POROSNOV/OB.BROJ_MJESECI,2)PROSJEK  FROM statistika_obracun AS OB "
                + " LEFT OUTER JOIN statistika_obr_por OBR_POREZ "
                + "ON OB.KV=OBR_POREZ.KV AND OB.RADNIK=OBR_POREZ.RADNIK "
                ;
        // The final query reads only the work tables, so it needs no parameters.
        params = null;// no params
        CursorTableModel pom_kartica = DataCollector.vratiKursorZa(SQL, params);

        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), report, naslov, pom_kartica);
        // Cancelling the print dialog ends here without running the report.
        if (!sd.execute()) {
            return;
        }

        // The title chosen in the dialog reaches the report as izv_naslov.
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

        new PokreniReport(aReport, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);

    }
}
