/*
 * Builds and prints lists of extraordinary payouts stored in the avans table, filtered by year,
 * month, sequence number and optional payout method, municipality, org unit, work unit, department
 * and worker. unosIspravanDo walks the fields in screen order and looks up each entered code,
 * storing the database ids (mesecid, orgid, rjid, odjeljenjeid, radnikid) that printPressed later
 * binds into its SQL, so it must run before any query. For the payslip-style reports, printPressed
 * expands each worker's row into numbered lines: amount, gross, contributions, taxes, deductions
 * and totals. puni_kursor writes those lines into a scratch table c_avans, which is then read back
 * grouped and handed to the report. For the payment list, printPressed queries avans directly and
 * prints the result. The worker fields that puni_kursor copies into every row are shared state,
 * set inside the print loop before each call.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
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
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame built on IzvjestajFrame. It overrides initComponents, the four layout hooks, the
 * field-by-field check unosIspravanDo and printPressed, which receives the caption and report name
 * of the pressed button.
 */
public class ISpisakAvans extends IzvjestajFrame {

    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtMesecNatpis;
    private JTextField txtRbob;
    private JTextField txtRbr;
    private JTextField txtNacinIsplate;
    private JTextField txtOpstina;
    private JTextField txtOpstina_naziv;
    private JTextField txtOrg;
    private JTextField txtRj;
    private JTextField txtRadnik;
    private JTextField txtNacinIsplate_naziv;
    private JTextField txtOrg_naziv;
    private JTextField txtRj_naziv;
    private JTextField txtRadnik_naziv;
    private JTextField txtPorez;
    private JTextField txtDatum;

    private JRadioButton radioSifra;
    private JRadioButton radioPrezime;
    /**
     * saEkrana parses these from the screen. An empty or non-numeric field becomes 0, and for the
     * optional filters 0 means no filter, so the matching SQL clause is left out.
     */
    private int godina = 0;
    private int mesec = 0;
    /**
     * Set by the month lookup in unosIspravanDo. Each c_avans row stores this name, and mesecid is
     * the first bound parameter of every print query.
     */
    private String mesec_naziv;
    private int mesecid = 0;
    private int rbob = 0;
    private int radnik = 0;
    /**
     * Holds the id of the worker entered on screen after validation. The print loop then
     * overwrites it with each row's RADNIKID, so the per-worker contribution, tax and deduction
     * queries filter on the worker being expanded.
     */
    private int radnikid;
    private int rbr = 0;
    /**
     * org, rj, nacinisplate and opstina hold the codes typed on screen. orgid and rjid hold the
     * ids found for them; the SQL filters on R.ORGID and R.RJID bind these ids, while municipality
     * and payout method are bound as codes.
     */
    private int org;
    private int rj;
    private int nacinisplate;
    private int opstina;
    /**
     * Filled from the ENTITET and SIFRAPP columns of the municipality lookup, or set to "" when no
     * row matches.
     */
    private String entitetopstina;
    private String sifrappopstine;
    private int orgid;
    private int rjid;
    /**
     * Used only when Dodatak.vodovod_bijeljina() is on. The code goes into odjeljenje and the id
     * found for it into odjeljenjeid, which is bound when nonzero.
     */
    private int odjeljenje = 0,  odjeljenjeid=0;
    private JTextField txtOdjeljenje;
    private JTextField txtOdje_naziv;
    
    /**
     * rbrradnikaw is the ordinal of the current worker's block in c_avans. It goes up by one per
     * worker, except for the IzvKumulativ report, where it stays 0.
     */
    private int rbrradnikaw = 0;
    /**
     * These radnici_ and rad_ fields hold the current worker's values. puni_kursor copies them
     * into every row it writes, so the loop assigns them before writing any line for that worker.
     */
    private int radnici_sifra = 0;
    private String radnici_prezime = " ";
    private String radnici_otac = " ";
    private String radnici_ime = " ";
    private String radnici_maticni = " ";
    private String radnici_jmbg = " ";
    private int rad_org = 0;
    private int rad_rj = 0;
    private String rad_rj_naziv = " ";
    private int rad_rm = 0;
    private String rad_rm_naziv = " ";
    private int rad_opstina = 0;
    private String opstina_entitet = " ";
    /**
     * True when the tax field holds D in any case. It turns on the gross, contributions and taxes
     * section of each worker's block.
     */
    private Boolean porezbruto = false;
    /**
     * Parsed from the date field and only passed to the report, formatted, as the "datum"
     * parameter.
     */
    private Date datum = null;
    /**
     * Read from the month row and left true when no month is found. Together with Opcije.bruto it
     * chooses the SQL variant, the odnos scaling and the label of the second line.
     */
    private boolean mesec_plata_prije_oporezivanja = true;
    /**
     * Result of reading c_avans back, grouped; it is the data source passed to the payslip-style
     * reports.
     */
    CursorTableModel platna_lista_t;
    private static final long serialVersionUID = 1L;

    /**
     * The year is preset to the company's current year. The tax field is preset to D, so
     * porezbruto is true unless the user changes it.
     */
    public ISpisakAvans(Application aApp) {
        super(aApp);
        setTitle("Prikaz vanrednih isplata ");
        txtGodina.setText("" + Procedure.godina_preduzeca);
        txtPorez.setText("D");
        pack();
    }

    /**
     * Fills the key fields from the arguments and validates up to txtRbr. This runs the month
     * lookup, so the month name and mesecid are loaded on opening without rejecting a zero rbr.
     */
    public ISpisakAvans(Application aApp, int aGodina, int aMesec, int aRbob, int aRbr) {
        super(aApp);
        setTitle("Prikaz vanrednih isplata ");
        godina = aGodina;
        mesec = aMesec;
        rbob = aRbob;
        rbr = aRbr;
        txtGodina.setText("" + godina);
        txtMesec.setText("" + mesec);
        txtRbob.setText("" + rbob);
        txtRbr.setText("" + rbr);
        txtPorez.setText("D");
        unosIspravanDo(txtRbr);
        pack();
    }

    @Override
    protected void initComponents() {
        // Each code field gets a right-aligned select-all text field with a NumberDocument of a
        // set size and a ProveraUnosaListener on this frame. Where a name exists, it also gets a
        // read-only name field, filled by a NazivPoKljucuListener, and a key listener that opens a
        // browser of the matching table.
        txtGodina = SwingUtil.createSelectAllTextField(45, true, JLabel.RIGHT);
        txtGodina.setDocument(new NumberDocument(4));
        txtGodina.addFocusListener(new ProveraUnosaListener(this));

        txtMesec = SwingUtil.createSelectAllTextField(30, true, JLabel.RIGHT);
        txtMesec.setDocument(new NumberDocument(2));
        txtMesec.addFocusListener(new ProveraUnosaListener(this));

        txtMesecNatpis = SwingUtil.createReadOnlyTextField(201);

        txtRbob = SwingUtil.createSelectAllTextField(25, true, JLabel.RIGHT);
        txtRbob.addFocusListener(new ProveraUnosaListener(this));
        txtRbob.setDocument(new NumberDocument(2));

        txtRbr = SwingUtil.createSelectAllTextField(40, true, JLabel.RIGHT);
        txtRbr.setDocument(new NumberDocument(3));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));

        txtNacinIsplate = SwingUtil.createSelectAllTextField(60, true, JLabel.RIGHT);
        txtNacinIsplate.addFocusListener(new ProveraUnosaListener(this));
        txtNacinIsplate.setDocument(new NumberDocument(3));
        txtNacinIsplate_naziv = SwingUtil.createReadOnlyTextField(360);
        // The payout method name is looked up in ISPLATA by SIFRA and scoped to the current
        // company through SIFRAP, as are org, rj and department. The municipality lookup below
        // takes no company scope.
        txtNacinIsplate.addFocusListener(new NazivPoKljucuListener(txtNacinIsplate, txtNacinIsplate_naziv, "ISPLATA", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtNacinIsplate.addKeyListener(KeyListeners.browseIsplata(txtNacinIsplate,application));

        txtOpstina = SwingUtil.createSelectAllTextField(60, true, JLabel.RIGHT);
        txtOpstina.addFocusListener(new ProveraUnosaListener(this));
        txtOpstina.setDocument(new NumberDocument(3));
        txtOpstina_naziv = SwingUtil.createReadOnlyTextField(360);
        txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstina_naziv, "OPSTINA", "SIFRA", "NAZIV"));
        txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina,application));

        txtOrg = SwingUtil.createSelectAllTextField(60, true, JLabel.RIGHT);
        txtOrg.addFocusListener(new ProveraUnosaListener(this));
        txtOrg.setDocument(new NumberDocument(3));
        txtOrg_naziv = SwingUtil.createReadOnlyTextField(360);
        txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg,application));

        txtRj = SwingUtil.createSelectAllTextField(60, true, JLabel.RIGHT);
        txtRj.addFocusListener(new ProveraUnosaListener(this));
        txtRj.setDocument(new NumberDocument(3));
        txtRj_naziv = SwingUtil.createReadOnlyTextField(360);
        txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtRj.addKeyListener(KeyListeners.browseRj(txtRj,application));
        
        // The department field exists only in this variant. Otherwise txtOdjeljenje and
        // txtOdje_naziv stay null, which is why every later use of them is wrapped in the same
        // check.
        if(Dodatak.vodovod_bijeljina()) {
            txtOdjeljenje = SwingUtil.createSelectAllTextField(60,true, JLabel.RIGHT);
            txtOdjeljenje.setDocument(new NumberDocument(3));
            txtOdje_naziv = SwingUtil.createReadOnlyTextField(250);
            txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
            txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv, "ODJELJENJE", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca) ));
            txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje,application));
        }

        // The worker field has no NazivPoKljucuListener. Its name field is filled by the worker
        // lookup in unosIspravanDo instead.
        txtRadnik = SwingUtil.createSelectAllTextField(60, true, JLabel.RIGHT);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnik_naziv = SwingUtil.createReadOnlyTextField(360);
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik,application));

        // Yes/no field whose value is compared with D in saEkrana to set porezbruto.
        txtPorez = SwingUtil.createSelectAllTextField(30, true);
        txtPorez.addFocusListener(new ProveraUnosaListener(this));
        txtPorez.setDocument(new DaNeDocument());

        txtDatum = SwingUtil.createSelectAllTextField(80, true, JLabel.RIGHT);
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        txtDatum.setDocument(new DateDocument());
        
        
        // Sort choice for the payment list: by worker code, or by surname, name and then code. It
        // is read only when the list query builds its GROUP BY.
        radioSifra = SwingUtil.createJRadioButton("Po šifri radnika    ", true);
        radioPrezime = SwingUtil.createJRadioButton("Po nazivu     ", false);

    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // Each button's action carries a caption and a report name. These arrive in printPressed
        // as aName and aReport, and all its branching is on them.
        JPanel content = createGridPane(0, 1);
        // When the PLATE_SPISAK_BEZ_LINIJA option is on, the payment list button uses the
        // IzvI_Spisak_D_BezLinija report; otherwise it uses IzvI_Spisak_D.
        boolean bez_linija=Opcija.ukljuceno(Opcija.PLATE_SPISAK_BEZ_LINIJA);
        
        content.add(createButton(new IzvStampaPodatakaAction(this, "Liste za isplatu", "IzvI_Isplata")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Liste za isplatu 1/2 A4", "IzvI_Isplata_2_Na_List")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Spisak za isplatu" , (bez_linija?"IzvI_Spisak_D_BezLinija":"IzvI_Spisak_D"))));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Kumulativ", "IzvKumulativ")));
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsNorth(Container container) {
        // Puts the two sort radio buttons in the north area through
        // SwingUtil.createRadioGroupPane.
        JPanel content = createBorderPane();
        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioPrezime);
        row.add(SwingUtil.createRadioGroupPane(rBtns,1,1));
        content.add(row);
        container.add(content);
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // One row per filter, in the same order that unosIspravanDo checks them. The Org and Rj
        // labels read Sektor and Služba in the vodovod_bijeljina variant.
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina: ", 35));
        row.add(txtGodina);
        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 50));
        row.add(txtMesec);
        row.add(txtMesecNatpis);
        row.add(SwingUtil.createJLabel("Rbr: ", 33));
        row.add(txtRbr);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Način isplate: ", 90));
        row.add(txtNacinIsplate);
        row.add(txtNacinIsplate_naziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opština: ", 90));
        row.add(txtOpstina);
        row.add(txtOpstina_naziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina()?"Sektor:":"Org: ", 90));
        row.add(txtOrg);
        row.add(txtOrg_naziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina()?"Služba:":"Rj: ", 90));
        row.add(txtRj);
        row.add(txtRj_naziv);
        content.add(row);
        
        // The department row is added only in the variant where its fields were created.
        if(Dodatak.vodovod_bijeljina()) {
            row=createFlowPane();
            row.add(SwingUtil.createJLabel("Odjeljenje:", 90));
            row.add(txtOdjeljenje);
            row.add(txtOdje_naziv);
            content.add(row);
        }
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radnik: ", 90));
        row.add(txtRadnik);
        row.add(txtRadnik_naziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Štampa poreza (bruto iznosa): ", 482));
        row.add(txtPorez);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od ", 432));
        row.add(txtDatum);
        content.add(row);

        aContainer.add(content);
    }

    /**
     * Reads every field into the instance values without checking them. The int fields fall back
     * to 0 through strToIntDef.
     */
    public void saEkrana() {
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        // Guarded because txtOdjeljenje is null outside this variant.
        if(Dodatak.vodovod_bijeljina())
            odjeljenje=NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
        nacinisplate = NumberUtil.strToIntDef(txtNacinIsplate.getText().trim(), 0);
        opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        porezbruto = txtPorez.getText().trim().equalsIgnoreCase("D");
    }

    @Override
    public boolean unosIspravanDo(java.awt.Component aControl) {
        saEkrana(); // da je postavi vrednosti

        if (aControl == txtGodina) {
            return true;
        }
        // An empty year field parses to 0 and is rejected here.
        if (godina < 4) {
            SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }

        if (aControl == txtMesec) {
            return true;
        }

        if (mesec == 0) {
            // ne sme se dozvoliti nula za mesec
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        } else if (mesec < 1 || mesec > 12) {
            // mesec mora biti izmedju 0 i 13
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 0 i 13 !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        if (aControl == txtRbob) {
            return true;
        }
        // The month row is found by GODINA, MESEC and RBOB, plus SIFRAP only when Opcije.mesecpred
        // is set.
        if (Opcije.mesecpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("GODINA", godina);
        dodajUslov("MESEC", mesec);
        dodajUslov("RBOB", rbob);

        // When no month row matches, the label is set to "", mesecid to 0 and the pre-taxation
        // flag to true. The empty label then triggers the rejection below, so a month that passed
        // the 1 to 12 range check must also exist in the table.
        CursorTableModel rs = readTab("mesec");
        boolean result = !rs.isEmpty();
        txtMesecNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
        mesec_naziv = result ? rs.getStringAtCol("NAZIV") : "";
        mesecid = result ? rs.getIntAtCol("ID") : 0;
        mesec_plata_prije_oporezivanja = result ? rs.getBoolEunAtCol("PLATA_PRIJE_OPOREZIVANJA") : true;
        if (txtMesecNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }

        if (aControl == txtRbr) {
            return true;
        }

        // The sequence number is required; every print query binds it as A.RBR.
        if (rbr == 0) {
            // ne sme se dozvoliti nula za redni broj
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj !");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        if (aControl == txtNacinIsplate) {
            return true;
        }

        // A nonzero code with an empty name means the name lookup found no row. A code of 0 leaves
        // the filter off.
        if (nacinisplate != 0 && txtNacinIsplate_naziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji isplata pod unesenom šifrom !");
            SwingUtil.setFocusTo(txtNacinIsplate, true);
            return false;
        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", nacinisplate);
        rs = findCol("isplata", "ID");
        result = !rs.isEmpty();

        if (aControl == txtOpstina) {
            return true;
        }

        if (opstina != 0 && txtOpstina_naziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod unesenom šifrom !");
            SwingUtil.setFocusTo(txtOpstina, true);
            return false;
        }


        // The municipality lookup uses only SIFRA, with no company condition.
        dodajUslov("SIFRA", opstina);
        rs = readTab("opstina");
        result = !rs.isEmpty();
        entitetopstina = result ? rs.getStringAtCol("ENTITET") : "";
        sifrappopstine = result ? rs.getStringAtCol("SIFRAPP") : "";

        if (aControl == txtOrg) {
            return true;
        }

        // This test still reads the int field org. From the next lookup to the end of the method,
        // the name org refers to the local cursor that shadows that field.
        if (org != 0 && txtOrg_naziv.getText().length() == 0){
            SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina()?"Ne postoji sektor pod unesenom šifrom !":"Ne postoji org pod unesenom šifrom !");
            SwingUtil.setFocusTo(txtOrg, true);
            return false;
        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", org);
        CursorTableModel org = readTab("org");
        result = !org.isEmpty();
        orgid = result ? org.getIntAtCol("ID") : 0;

        if (aControl == txtRj) {
            // On reaching the Rj field, its browser is limited to the chosen org's id. With
            // OPCIJA_BOLNICA on, its name lookup is rebuilt to use ORGID instead of the company,
            // so unit codes are resolved within the org.
            KeyListeners.poveziBrowseRj(txtRj, application, orgid);
            if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
           
                NazivPoKljucuListener.razvezi(txtRj);
                NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
            }
            return true;
        }
        if (rj != 0 && txtRj_naziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina()?"Ne postoji služba pod unesenom šifrom !":"Ne postoji rj pod unesenom šifrom !");
            SwingUtil.setFocusTo(txtRj, true);
            return false;
        }

        // The work unit id lookup uses the same scope as the name lookup above: ORGID under
        // OPCIJA_BOLNICA, otherwise the company.
        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
            dodajUslov("ORGID", orgid );
           
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("SIFRA", rj);
        rs = findCol("rj", "ID");
        result = !rs.isEmpty();
        rjid = result ? rs.getIntAtCol("ID") : 0;
        
        // Department checking and its id lookup run only in this variant. Elsewhere odjeljenjeid
        // stays 0, and its SQL clause is never added.
        if(Dodatak.vodovod_bijeljina()) {
            
            if(aControl==txtOdjeljenje)
                return true;
            
            if(odjeljenje!=0 && txtOdje_naziv.getText().length()==0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji odjeljenje pod tom šifrom!" );
                SwingUtil.setFocusTo(txtOdjeljenje, true);
                return false;
            }
            
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", odjeljenje);
            rs=readTab("odjeljenje");
            result=!rs.isEmpty();
            odjeljenjeid=result?rs.getIntAtCol("ID"):0;
            
        }

        if (aControl == txtRadnik) {
            return true;
        }

        // The worker row gives radnikid and the name parts. When nothing matches, all three parts
        // are "", so the name field shows only the two separating spaces.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", radnik);
        rs = readTab("radnici");
        result = !rs.isEmpty();

        radnikid = result ? rs.getIntAtCol("ID") : 0;


        String ime = result ? rs.getStringAtCol("IME") : "";
        String prezime = result ? rs.getStringAtCol("PREZIME") : "";
        String otac = result ? rs.getStringAtCol("OTAC") : "";

        // A missing worker is an error only when a code was typed. Code 0 means all workers.
        if (radnik != 0 && !result) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod unesenom šifrom !");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        }

        txtRadnik_naziv.setText(prezime + " " + otac + " " + ime);
        // A second lookup through findCol sets radnikid again from the same SIFRAP and SIFRA key.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", radnik);
        rs = findCol("radnici", "ID");
        result = !rs.isEmpty();
        radnikid = result ? rs.getIntAtCol("ID") : 0;

        // Every path after the worker checks returns true; the date and txtRbob tests add no
        // further check.
        if (aControl == txtDatum) {
            return true;
        }


        if (aControl == txtRbob) {
            return true;
        }
        return true;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Company header values, then each filter shown as text, code and name, or " SVE " when no
        // filter is set. The municipality filter shows "" instead of " SVE ".
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
        paramsMap.put("opstina", opstina != 0 ? "OPŠTINA :" + txtOpstina.getText().trim() + "  -  " + txtOpstina_naziv.getText().trim() : "");
        paramsMap.put("org", org != 0 ? (Dodatak.vodovod_bijeljina()? "SEKTOR: " + txtOrg.getText().trim() + "  -  " +  txtOrg_naziv.getText().trim():
                                            "ORGANIZACIONA JEDINICA :" + txtOrg.getText().trim() + "  -  " +  txtOrg_naziv.getText().trim() ):" SVE ");
        paramsMap.put("rj", rj != 0 ? (Dodatak.vodovod_bijeljina()? "SLUŽBA: " + txtRj.getText().trim() + "  -  " +  txtRj_naziv.getText().trim():
                                            "RADNA JEDINICA :" + txtRj.getText().trim() + "  -  " + txtRj_naziv.getText().trim()) : " SVE ");
        
        if(Dodatak.vodovod_bijeljina())
            paramsMap.put("odjeljenje", odjeljenje != 0 ? "ODJELJENJE :" + txtOdjeljenje.getText().trim() + "  -  " + txtOdje_naziv.getText().trim() : " SVE ");
        
        paramsMap.put("datum", Util.formatDate(datum));
        
        // label1 reads "Direktor:" only when the option's integer value is exactly 1, otherwise a
        // single space.
        int bez_linija_iznos=Opcija.vrednostInt(Opcija.PLATE_SPISAK_BEZ_LINIJA);
        if(bez_linija_iznos==1) {
            paramsMap.put("label1", "Direktor:");
        } else {
            paramsMap.put("label1", " ");
        }
        
        if (!aName.equalsIgnoreCase("Spisak za isplatu") && mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, Opcije.verzija.equalsIgnoreCase("S") ? "Unesite mesec!" : "Unesite mjesec!");
            SwingUtil.setFocusTo(txtMesec, true);

        } 

        String siznos = "";
        // IzvKumulativ sums the amounts of each worker's avans rows. The other reports take
        // A.IZNOS as a plain column.
        siznos = aReport.equalsIgnoreCase("IzvKumulativ") ? "SUM(A.IZNOS)" : "A.IZNOS";

        // uslov za odjeljenje
        String orderbys = "";
        String vodovod = "";
        
        // The department clause is built once and appended to both the worker query and the
        // payment list query.
        if(Dodatak.vodovod_bijeljina())
            vodovod = odjeljenjeid != 0 ? " AND (A.ODJELJENJEID = ? )" : "";
        // Grouping by A.RADNIKID gives one row per worker, so the loop below handles each worker
        // once.
        orderbys = " GROUP BY A.RADNIKID ORDER BY A.RADNIKID";

        // The order of params must match the order of the ? placeholders appended to the WHERE
        // clause: mesecid, rbr, radnik, org, rj, odjeljenje, opstina, payout method. Each filter is added to
        // both, under the same condition.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(mesecid);
        params.add(rbr);
        if (radnikid != 0) {
            params.add(radnikid);
        }
        if (orgid != 0) {
            params.add(orgid);
        }
        if (rjid != 0) {
            params.add(rjid);
        }
         if (Dodatak.vodovod_bijeljina()) {
            if (odjeljenjeid != 0) {
                params.add(odjeljenjeid);
            }
        }
        if (opstina != 0) {
            params.add(opstina);
        }
        if (nacinisplate != 0) {
            params.add(nacinisplate);
        }
        // There are two variants. When the month is not paid before taxation and Opcije.bruto is
        // off, gross, tax base and advance come from the obracun totals and are scaled down later
        // by odnos. Otherwise they come from the avans row itself, with POREZOSNOV taken from
        // O.NETONAKNAD and AKONTACIJA from A.NETO. The OSLOB_POREZ column is added only when
        // Dodatak.zunsrs() is true, which is also the only case where the loop reads it.
        String sql3 = ((!mesec_plata_prije_oporezivanja && !Opcije.bruto)?
                "SELECT  " + siznos + " IZNOS," +
                "OT.NAZIV,R.SIFRA,R.IME,R.PREZIME,R.OTAC,R.MATICNI,R.JMBG," +
                " (RJ.SIFRA)RJ,(ORG.SIFRA)ORG,ORG.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV," +
                "RM.SIFRA RM,RM.NAZIV RM_NAZIV,R.OPSTINA,OP.ENTITET,SUM(O.BRUTO)BRUTO,SUM(O.BRUTOAV)BRUTOAV," +
                "SUM(O.FZORAZ)FZORAZ,SUM(IF(O.FZN_NA_OPSTINAZ='D',O.FZORAZ,O.FZORAZ-O.FZORAZ))FZORAZ_SA_FZN,SUM(O.AVANS)AVANS,"
                + "A.RADNIKID,SUM(O.POREZOSNOV)POREZOSNOV,SUM(O.POROSNOVAV)POROSNOVAV, SUM(AKONTACIJA)AKONTACIJA, SUM(A.OSLOBIZNOS)OSLOBIZNOS, SUM(A.NEOPOREZ)NEOPOREZ  "

                :

                "SELECT  " + siznos + " IZNOS," +
                "OT.NAZIV,R.SIFRA,R.IME,R.PREZIME,R.OTAC,R.MATICNI,R.JMBG," +
                " (RJ.SIFRA)RJ,(ORG.SIFRA)ORG,ORG.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV," +
                "RM.SIFRA RM,RM.NAZIV RM_NAZIV,R.OPSTINA,OP.ENTITET,SUM(A.BRUTO)BRUTO,SUM(A.BRUTO)BRUTOAV," +
                "SUM(O.FZORAZ)FZORAZ,SUM(IF(O.FZN_NA_OPSTINAZ='D',O.FZORAZ,O.FZORAZ-O.FZORAZ))FZORAZ_SA_FZN,SUM(O.AVANS)AVANS,"
                + "A.RADNIKID,SUM(O.NETONAKNAD)POREZOSNOV,SUM(A.POREZOSNOV)POROSNOVAV, SUM(A.NETO)AKONTACIJA, SUM(A.OSLOBIZNOS)OSLOBIZNOS, SUM(A.NEOPOREZ)NEOPOREZ  ")
                +(Dodatak.zunsrs()?", SUM(A.OSLOB_POREZ)OSLOB_POREZ ":"")
                + " FROM avans AS A"
                + " LEFT OUTER JOIN radnici AS R ON A.RADNIKID=R.ID "
                + " LEFT OUTER JOIN obracun AS O ON A.MESECID=O.MESECID AND A.RADNIKID=O.RADNIKID "
                + " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID "
                + " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "
                + " LEFT OUTER JOIN opstina AS OP ON R.OPSTINA=OP.SIFRA "
                + " LEFT OUTER JOIN otplata as OT ON A.OTPLATA=OT.SIFRA "
                + " LEFT OUTER JOIN mesec as M ON A.MESECID=M.ID "
                + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
                + " LEFT OUTER JOIN isplata as I ON R.ISPLATAID=I.ID "

                + " WHERE A.MESECID=? AND A.RBR=? "

                + ((radnikid != 0 ? " and (A.RADNIKID = ?)" : ""))
                + ((orgid != 0 ? " AND (R.ORGID = ? )" : ""))
                + ((rjid != 0 ? " AND (R.RJID = ? )" : ""))
                + vodovod
                + ((opstina != 0 ? " AND (R.OPSTINA = ? )" : ""))
                + (nacinisplate != 0 ? " AND (I.SIFRA = ? )" : "")
                + orderbys;

        // Runs the worker query with the parameter list built above. The list's order matches the
        // placeholders in the WHERE clause.
        CursorTableModel c_avans = DataCollector.vratiKursorZa(sql3, params);


        // Running totals per worker. brojac counts only some of the lines written and is used only
        // to decide how much blank padding the half-A4 report needs.
        String avans_NAZ = "";
        double avans_IZN = 0;
        int brojac = 0;
        double porez_uk = 0;
        double obustava_uk = 0;
        double porez_iznos = 0;
        double obustava_iznos = 0;


        if (aReport.equalsIgnoreCase("IzvI_Isplata")
                || aReport.equalsIgnoreCase("IzvI_Isplata_2_Na_List")
                || aReport.equalsIgnoreCase("IzvKumulativ")) {
            // Cancelling the print dialog ends the method before c_avans is touched.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
            if (!sd.execute()) {
                return;
            }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

            // The scratch table is dropped and created again, so each print starts from an empty
            // table with this exact column set. puni_kursor writes to these columns.
            DataDoCode.izvrsiKod("drop table if exists c_avans", null);
            DataDoCode.izvrsiKod( "create table c_avans (`RBRRADNIKA` int(11) DEFAULT NULL,"
                            + "`INDIKATOR` int(11) DEFAULT NULL," +
                            "`SIFRAP` int(11) DEFAULT NULL," +
                            "`GODINA` int(11) DEFAULT NULL," +
                            "`MESEC` int(11) DEFAULT NULL," +
                            "`RBOB` int(11) DEFAULT NULL," +
                            "`RADNIK` int(11) DEFAULT NULL," +
                            "`OPIS` varchar(100) DEFAULT NULL," +
                            "`BROJ_PROC` double(12,2) DEFAULT NULL," +
                            "`IZNOS` double(12,5) DEFAULT NULL," +
                            "`MESEC_NAZ` varchar(100) DEFAULT NULL," +
                            "`PREZIME` varchar(100) DEFAULT NULL," +
                            "`OTAC` varchar(100) DEFAULT NULL," +
                            "`IME` varchar(100) DEFAULT NULL," +
                            "`MATICNI` varchar(100) DEFAULT NULL," +
                            "`JMBG`  varchar(100) DEFAULT NULL," +
                            "`ORG` int(11) DEFAULT NULL," +
                            "`ORG_NAZIV` varchar(100) DEFAULT NULL," +
                            "`RJ` int(11) DEFAULT NULL," +
                            "`RJ_NAZIV` varchar(100) DEFAULT NULL," +
                            "`RM` int(11) DEFAULT NULL," +
                            "`RM_NAZIV` varchar(100) DEFAULT NULL," +
                            "`LINIJA` int(1) DEFAULT NULL," +
                            "`ELIPSA` int(1) DEFAULT NULL," +
                            "`OPSTINA` int(11) DEFAULT NULL) ", null);

            // Worker numbering starts again at 0 for each print.
            rbrradnikaw = 0;
            for (int i = 0; i < c_avans.getRowCount(); i++) {
                // indikator starts at 0 for every worker. The same line position therefore gets
                // the same INDIKATOR in every worker's block, and the final GROUP BY relies on
                // that.
                int indikator = 0;
                avans_NAZ = c_avans.getStringAtCol(i, "NAZIV"); //naziv otplate
                avans_IZN = c_avans.getDoubleAtCol(i, "IZNOS"); //isplata avansa
                radnici_sifra = c_avans.getIntAtCol(i, "SIFRA");
                radnici_prezime = c_avans.getStringAtCol(i, "PREZIME");
                radnici_ime = c_avans.getStringAtCol(i, "IME");
                radnici_maticni = c_avans.getStringAtCol(i, "MATICNI");
                radnici_jmbg = c_avans.getStringAtCol(i, "JMBG");
                rad_org = c_avans.getIntAtCol(i, "ORG");
                rad_rj = c_avans.getIntAtCol(i, "RJ");
                rad_rm = c_avans.getIntAtCol(i, "RM");
                rad_opstina = c_avans.getIntAtCol(i, "OPSTINA");
                opstina_entitet = c_avans.getStringAtCol(i, "ENTITET");
                // Overwrites the filter id with this row's worker. params74 below is built from
                // it, so those queries fetch only this worker's contributions, taxes and
                // deductions.
                radnikid = c_avans.getIntAtCol(i, "RADNIKID");
                
                // odnos is the share of the month's advance paid in this avans row. For example,
                // IZNOS 300 against AVANS 1200 gives (300·100/1200)/100 = 0.25. In the other SQL
                // variant the values already belong to the avans row, so odnos is 1.
                double odnos = (!mesec_plata_prije_oporezivanja && !Opcije.bruto) ? (avans_IZN * 100 / c_avans.getDoubleAtCol(i, "AVANS")) / 100 : 1;
                // Gross, tax base and net are scaled by odnos and rounded to 2 places. For
                // example, BRUTOAV 1800 × 0.25 = 450.00. The exempt and non-taxable amounts below
                // are taken unscaled.
                double bruto_iznos_av = NumberUtil.round(c_avans.getDoubleAtCol(i, "BRUTOAV") * odnos, 2);
                double obracun_brutoav_pioBD = bruto_iznos_av;
                double razlika_pioAvBD = 0;
                double porosnovAv = NumberUtil.round(c_avans.getDoubleAtCol(i, "POROSNOVAV") * odnos, 2);
                double akontacijaAv = NumberUtil.round(c_avans.getDoubleAtCol(i, "AKONTACIJA") * odnos, 2);
                double oslobIznosAv = NumberUtil.round(c_avans.getDoubleAtCol(i, "OSLOBIZNOS"), 2);
                double oslob_porezAvans=0;
                if(Dodatak.zunsrs())
                    oslob_porezAvans = NumberUtil.round(c_avans.getDoubleAtCol(i, "OSLOB_POREZ"), 2);
                double neoporezIznosAv = NumberUtil.round(c_avans.getDoubleAtCol(i, "NEOPOREZ"), 2);
                // Share of the FZORAZ amount that belongs to this payout. In the obracun variant
                // it is FZORAZ·IZNOS/POREZOSNOV; for example, 20·300/1200 = 5.00. In the avans
                // variant the divisor is POREZOSNOV+IZNOS, so 20·300/1500 = 4.00.
                double fzoraz_avans = (!mesec_plata_prije_oporezivanja && !Opcije.bruto) ?  NumberUtil.round(c_avans.getDoubleAtCol(i, "FZORAZ") * avans_IZN / c_avans.getDoubleAtCol(i, "POREZOSNOV"), 2) : NumberUtil.round(c_avans.getDoubleAtCol(i, "FZORAZ") * avans_IZN / (c_avans.getDoubleAtCol(i, "POREZOSNOV")+avans_IZN), 2) ;
                // FZORAZ_SA_FZN is nonzero only when some obracun row has FZN_NA_OPSTINAZ = 'D'
                // and a nonzero FZORAZ. It chooses the FZO-FZN label.
                boolean fzn_na_opstinaz = c_avans.getDoubleAtCol(i, "FZORAZ_SA_FZN")!=0;
                SystemOut.println("porosnovAv="+porosnovAv);
                SystemOut.println("porosnovAv="+porosnovAv);
                SystemOut.println("porosnov="+c_avans.getDoubleAtCol(i, "POREZOSNOV"));

                // The first two lines of each worker's block are always written: the payout type
                // with its amount, then the same amount under a BRUTO, NETO or pre-taxation label.
                brojac++;
                indikator++;
                puni_kursor(avans_NAZ, indikator, 0, avans_IZN, false, false, 0, " ", " ", " ", " ");

                brojac++;
                indikator++;
                puni_kursor(Opcije.bruto ? "BRUTO ISPLATA: " : (mesec_plata_prije_oporezivanja?"ISPLATA PRIJE OPOREZIVANJA: ":"NETO ISPLATA: "), indikator, 0, avans_IZN, false, true, 0, " ", " ", " ", " ");
                porez_uk = 0;
                obustava_uk = 0;
                double obr_porez_doprinosi=0;
                
                boolean bdPioDrugaOpstina=Opcija.ukljuceno(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
                int bdPioOpstina=Opcija.vrednostInt(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
                // The option's description is parsed as a municipality code. It must hold a number
                // whenever the option is on, or parseInt throws.
                int bdOpstina=bdPioDrugaOpstina ? Integer.parseInt(Opcija.opis(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA)): 0 ;
                // A second gross is recalculated for the PIO contribution in this case only. The
                // worker's municipality must equal the option's code, godina must be at most 2012,
                // and the pair godina 2012, mesec 12 is excluded.
                if( bdPioDrugaOpstina && bdOpstina== rad_opstina && !(godina==2012 && mesec==12) && (godina<=2012))  {
                    // Reusing params is possible here because the worker query has already run.
                    // The payment list branch builds its own list.
                    params.clear();
                    params.add(mesecid);
                    params.add(bdPioOpstina);
                    
                    // Sums the distinct rates of contributions that are not taxes for this month
                    // and the option's municipality. The query below does the same for tax rates.
                    String sql = "SELECT SUM(DISTINCT OP.PROCENAT)PROCENAT " +
                                 " FROM obr_porez OP " +
                                " LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID" +
                                " WHERE  OP.MESECID = ?" +
                                " AND OP.OPSTINA = ?" +
                                " AND  POREZ.DODPRIM='N'" +
                                " AND POREZ.POREZ = 'N'" +
                                " AND  POREZ.TERET='N'";
                    
                    CursorTableModel c_sum_proc = DataCollector.vratiKursorZa(sql, params);
                    
                    double bruto_procenat = !c_sum_proc.isEmpty() ? c_sum_proc.getDoubleAtCol("PROCENAT") : 0;
                    
                    sql = "SELECT SUM(DISTINCT OP.PROCENAT)PROCENAT " +
                                 " FROM obr_porez OP " +
                                " LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID" +
                                " WHERE  OP.MESECID = ?" +
                                " AND OP.OPSTINA = ?" +
                                " AND POREZ.DODPRIM='N'" +
                                " AND POREZ.POREZ = 'D'" +
                                " AND  POREZ.TERET='N'";
                    
                    CursorTableModel c_sum_proc_porez = DataCollector.vratiKursorZa(sql, params);
                    
                    double bruto_procenat_porez = !c_sum_proc_porez.isEmpty() ? c_sum_proc_porez.getDoubleAtCol("PROCENAT") : 0;
                    
                    SystemOut.println("*****obracun_brutoav_pioBD----"+obracun_brutoav_pioBD);
                   
                     // Grosses up the payout by both rate sums. For example, 500 with taxes at 10
                     // and contributions at 20 gives 500/(0.9·0.8) = 694.44.
                     obracun_brutoav_pioBD=avans_IZN/((1-(bruto_procenat_porez/100))*(1-(bruto_procenat/100)))  ;
                    SystemOut.println("*****obracun_brutoav_pioBD2----"+obracun_brutoav_pioBD);
                    SystemOut.println("*****bruto_iznos_av----"+bruto_iznos_av);
                    SystemOut.println("*****razlika_pioAvBD----"+razlika_pioAvBD);
                    
                    params.clear();
                    params.add(mesecid);
                    params.add(radnikid);
                    // RAZLIKA is the extra PIO contribution, from the worker's KOLONA 5 row, that
                    // comes from the recalculated gross. For example, at a rate of 18 with grosses
                    // 694.44 and 450 it is about 44.00.
                    sql = "SELECT  OP.OSNOV,OP.PROCENAT,((" + obracun_brutoav_pioBD + "*OP.PROCENAT/100)- (" + bruto_iznos_av + "*OP.PROCENAT/100)) RAZLIKA"
                        + " FROM obr_porez OP "
                        + " WHERE OP.KOLONA=5 AND OP.MESECID = ? "
                        + " AND OP.RADNIKID = ? ";

                    CursorTableModel c_bruto_pio = DataCollector.vratiKursorZa(sql, params);

                    razlika_pioAvBD= razlika_pioAvBD +  (!c_bruto_pio.isEmpty() ? c_bruto_pio.getDoubleAtCol("RAZLIKA") : 0);
                    SystemOut.println("*****razlika_pioAvBD----"+razlika_pioAvBD);
                   
                }
                // The values are bound in placeholder order for the three queries below: MESECID,
                // then worker, org and municipality when nonzero, then A.RBR last.
                ArrayList<Object> params74 = new ArrayList<Object>();
                params74.add(mesecid);
                if (radnikid != 0) {
                    params74.add(radnikid);
                }
                if (orgid != 0) {
                    params74.add(orgid);
                }
                if (opstina != 0) {
                    params74.add(opstina);
                }
                params74.add(rbr);
                
                if (porezbruto) {
                SystemOut.println("*****bruto_iznos_av1----"+bruto_iznos_av);
                SystemOut.println("*****fzoraz_avans----"+fzoraz_avans);
                SystemOut.println("*****razlika_pioAvBD1----"+razlika_pioAvBD);
                SystemOut.println("*****razlika_pioAvBD1----"+NumberUtil.round(razlika_pioAvBD, 2));
                SystemOut.println("*****NumberUtil.round(bruto_iznos_av+fzoraz_avans+razlika_pioAvBD,2)----"+NumberUtil.round(bruto_iznos_av+fzoraz_avans+razlika_pioAvBD,2));
                String opis=fzn_na_opstinaz?"RAZLIKA FZO-FZN: ":"RAZLIKA FZO: ";
                
                    indikator++;
                    // Gross shown is the scaled gross plus the FZO share plus the PIO difference.
                    // For example, 450 + 5 + 0 = 455.00.
                    puni_kursor("BRUTO IZNOS: ", indikator, 0, NumberUtil.round(bruto_iznos_av+fzoraz_avans+razlika_pioAvBD,2), false, true, 0, " ", " ", " ", " "); 

                    indikator++;
                    puni_kursor(opis, indikator, 0, fzoraz_avans, false, false, 0, " ", " ", " ", " ");

                    indikator++;
                    puni_kursor("BRUTO OSNOVICA: ", indikator, 0, bruto_iznos_av+razlika_pioAvBD, false, true, 0, " ", " ", " ", " ");  
                    SystemOut.println("*****porezbruto******"+porezbruto);
                    SystemOut.println("*****brojacwwwwwwwwwwwwwwwwwwwwww******"+brojac);
                    SystemOut.println("*****rbrradnikaw******"+rbrradnikaw);

                    String sql = "SELECT "
                            + "OBRP.POREZID,OBRP.SIFRABEN,OBRP.OPSTINA,OBRP.MESECID,OBRP.RADNIKID,  P.SIFRA,SUM((A.IZNOS)*OBRP.PROCENAT/100+0.00000001)IZNOS, "
                            + "OBRP.PROCENAT BROJ_PROC,(IF(OBRP.POREZID<>0,(IF(OBRP.SIFRABEN>0,P.NAZIV,P.NAZIV)),'BENEFICIJE'))NAZIV,OBRP.KOLONA "
                            + "FROM obr_porez AS OBRP "
                            + "left outer join porez as P on OBRP.POREZID=P.ID "
                            + "left outer join porez as P1 on OBRP.POREZID=P.ID AND OBRP.SIFRABEN=P1.OPSTINA AND P1.KOLONA=11 AND P1.PROCENAT=OBRP.PROCENAT "
                            + "left outer join obracun as OB on OBRP.MESECID=OB.MESECID AND OBRP.RADNIKID=OB.RADNIKID "
                            + "inner join avans as A on OBRP.MESECID=A.MESECID AND OBRP.RADNIKID=A.RADNIKID "
                            + " WHERE OBRP.MESECID=? AND P.POREZ='N'"
                            + ((radnikid != 0 ? " and (OBRP.RADNIKID = ?)" : ""))
                            + ((orgid != 0 ? " and (OB.ORGID = ?)" : ""))
                            + ((opstina != 0 ? " and (OBRP.OPSTINA = ?)" : ""))
                            + "AND A.RBR=? "
                            + "GROUP BY OBRP.POREZID,OBRP.SIFRABEN";

                    CursorTableModel rekapitulacija_porez_av = DataCollector.vratiKursorZa(sql, params74);
                    // With no contribution rows for this worker no contribution lines are written.
                    indikator++;
                    
                    for (int k = 0; k < rekapitulacija_porez_av.getRowCount(); k++) {
                        // Each contribution is recomputed from the scaled gross and the row's
                        // rate, ignoring the query's own IZNOS. A KOLONA 5 row uses the
                        // recalculated PIO gross instead. Rounding runs to 4, then 3, then 2
                        // places, each step with a tiny added epsilon. For example, 450 at 18.5
                        // gives 83.25.
                        porez_iznos = NumberUtil.round(NumberUtil.round(NumberUtil.round((rekapitulacija_porez_av.getIntAtCol(k, "KOLONA")==5 ? obracun_brutoav_pioBD :bruto_iznos_av+0.00000001 )*(rekapitulacija_porez_av.getDoubleAtCol(k, "BROJ_PROC") / 100)+0.00000001,4),3),2);
                        obr_porez_doprinosi+=porez_iznos;
                        brojac++;
                        puni_kursor(rekapitulacija_porez_av.getStringAtCol(k, "NAZIV"), indikator, rekapitulacija_porez_av.getDoubleAtCol(k, "BROJ_PROC"), porez_iznos,false, false, 0, " ", " ", " ", " ");
                    }
                    indikator++;
                    puni_kursor("UKUPNO DOPRINOSI: ", indikator, 0, obr_porez_doprinosi, false, true, 0, " ", " ", " ", " ");
                    
                    // indikator is advanced even when the line is skipped. The non-taxable, exempt
                    // and card-exempt lines therefore keep fixed positions whether or not they
                    // appear.
                    indikator++;
                    if (neoporezIznosAv > 0) {
                        puni_kursor("NEOPOREZIVI DIO: ", indikator, 0, neoporezIznosAv, false, true, 0, " ", " ", " ", " ");
                        
                    }
                    indikator++;
                    if (oslobIznosAv > 0) {
                        puni_kursor("OSLOBOĐENI IZNOS: ", indikator, 0, oslobIznosAv, false, true, 0, " ", " ", " ", " ");
                        
                    }
                    indikator++;
                    if (oslob_porezAvans > 0){
                         puni_kursor("OSLOBOĐENI POREZ PO PORESKOJ KARTICI ", indikator, 0, oslob_porezAvans, false, false, 0, " ", " ", " ", " ");
                       
                    }
                indikator++;
                puni_kursor("OSNOVICA ZA POREZ: ", indikator, 0, porosnovAv, false, true, 0, " ", " ", " ", " "); 

                    sql = "SELECT "
                            + "OBRP.POREZID,OBRP.SIFRABEN,OBRP.OPSTINA,OBRP.MESECID,OBRP.RADNIKID,  P.SIFRA,SUM(OBRP.IZNOS)IZNOS, "
                            + "OBRP.PROCENAT BROJ_PROC,(IF(OBRP.POREZID<>0,(IF(OBRP.SIFRABEN>0,P.NAZIV,P.NAZIV)),'BENEFICIJE'))NAZIV "
                            + "FROM obr_porez AS OBRP "
                            + "left outer join porez as P on OBRP.POREZID=P.ID "
                            + "left outer join porez as P1 on OBRP.POREZID=P.ID AND OBRP.SIFRABEN=P1.OPSTINA AND P1.KOLONA=11 AND P1.PROCENAT=OBRP.PROCENAT "
                            + "left outer join obracun as OB on OBRP.MESECID=OB.MESECID AND OBRP.RADNIKID=OB.RADNIKID "
                            + "inner join avans as A on OBRP.MESECID=A.MESECID AND OBRP.RADNIKID=A.RADNIKID "
                            + " WHERE OBRP.MESECID=? AND P.POREZ='D'"
                            + ((radnikid != 0 ? " and (OBRP.RADNIKID = ?)" : ""))
                            + ((orgid != 0 ? " and (OB.ORGID = ?)" : ""))
                            + ((opstina != 0 ? " and (OBRP.OPSTINA = ?)" : ""))
                            + "AND A.RBR=? "
                            + "GROUP BY OBRP.POREZID,OBRP.SIFRABEN";

                    rekapitulacija_porez_av = DataCollector.vratiKursorZa(sql, params74);
                    indikator++;
                    for (int k = 0; k < rekapitulacija_porez_av.getRowCount(); k++) {
                        double porez_iznos_uk = rekapitulacija_porez_av.getDoubleAtCol(k,"IZNOS");
                        // Each tax is the lesser of the month's stored tax and the scaled tax base
                        // times the rate. For example, a base of 400 at 10 gives 40.00, but a
                        // stored 35.00 caps it at 35.00.
                        porez_iznos = Math.min(porez_iznos_uk, NumberUtil.round(porosnovAv * (rekapitulacija_porez_av.getDoubleAtCol(k, "BROJ_PROC") / 100), 2));

                        porez_uk += porez_iznos;
                        obr_porez_doprinosi=NumberUtil.round(obr_porez_doprinosi+porez_iznos,2);
                        brojac++;
                        puni_kursor(rekapitulacija_porez_av.getStringAtCol(k, "NAZIV"), indikator, rekapitulacija_porez_av.getDoubleAtCol(k, "BROJ_PROC"), porez_iznos,false, false, 0, " ", " ", " ", " ");
                    }
                     brojac++;
                    indikator++;
                    puni_kursor("UKUPNO POREZI: ", indikator, 0, porez_uk, false, true, 0, " ", " ", " ", " ");
                    
                }


                // Deductions marked NA_ISPLATE = 'D' are computed on the avans amount, rounded to
                // 2 places per row and summed. For example, 2 percent of 450 is 9.00. Unlike
                // contributions and taxes, each deduction line gets its own INDIKATOR.
                String sql = "SELECT "
                        + "(3)INDIKATOR,('OBUSTAVE') IND_NAZ,OB.SIFRA,OB.NAZIV,(OBR_OB.PROCENAT)BROJ_PROC,SUM(ROUND(OBR_OB.PROCENAT*A.IZNOS/100,2))IZNOS "
                        + "FROM obr_obus OBR_OB "
                        + "LEFT OUTER JOIN obustave AS OB ON OBR_OB.OBUSTAVAID=OB.ID "
                        + "LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_OB.MESECID AND O.RADNIKID=OBR_OB.RADNIKID "
                        + "LEFT OUTER JOIN mesec AS M ON OBR_OB.MESECID=M.ID "
                        + "LEFT OUTER JOIN radnici AS R ON OBR_OB.RADNIKID=R.ID "
                        + "LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID "
                        + "inner join avans as A on OBR_OB.MESECID=A.MESECID AND OBR_OB.RADNIKID=A.RADNIKID "
                        + " WHERE OBR_OB.MESECID=? AND OB.NA_ISPLATE='D'"
                        + ((radnikid != 0 ? " and (OBR_OB.RADNIKID = ?)" : ""))
                        + ((orgid != 0 ? " and (O.ORGID = ?)" : ""))
                        + ((opstina != 0 ? " and (O.OPSTINA = ?)" : ""))
                        + "AND A.RBR=? "
                        + "GROUP BY 3,4";

                CursorTableModel rekapitulacija_porez_obus = DataCollector.vratiKursorZa(sql, params74);
                for (int k = 0; k < rekapitulacija_porez_obus.getRowCount(); k++) {
                    obustava_iznos = rekapitulacija_porez_obus.getDoubleAtCol(k, "IZNOS");
                    obustava_uk += obustava_iznos;
                    brojac++;
                    indikator++;
                    puni_kursor(rekapitulacija_porez_obus.getStringAtCol(k, "NAZIV"), indikator, rekapitulacija_porez_obus.getDoubleAtCol(k, "BROJ_PROC"), obustava_iznos,false, false, 0, " ", " ", " ", " ");
                }
                 brojac++;
                    indikator++;
                    // The deductions total is written even when it is 0.
                    puni_kursor("UKUPNO OBUSTAVE: ", indikator, 0, obustava_uk, false, true, 0, " ", " ", " ", " ");

                // The final payout is the scaled net minus deductions. It is written only when the
                // tax section is on or some deduction exists.
                if(porezbruto||obustava_uk!=0) {
                    brojac++;
                    indikator++;
                    puni_kursor("UKUPNA ISPLATA: ", indikator, 0, akontacijaAv-obustava_uk, false, true, 0, " ", " ", " ", " ");
                }


                // For two workers per A4 sheet, a block with fewer than 22 lines is padded with
                // blank rows, one for each j from brojac up to 22, numbered after the worker's
                // last line. The next worker then starts on the
                // other half. Example: brojac 15 adds rows 15 to 22. Padding runs only when
                // rbrradnikaw is even.
                if (brojac != 0 && aReport.equalsIgnoreCase("IzvI_Isplata_2_Na_List") && (rbrradnikaw % 2) == 0) {
                    SystemOut.println("*****brojac******"+brojac);
                    SystemOut.println("*****rbrradnikaw******"+rbrradnikaw);
                    SystemOut.println("*****rbrradnikaw%2******"+rbrradnikaw%2);
                    if (brojac < 22) {
                        for (int j = brojac; j < 23; j++) {
                            SystemOut.println("*****brojac111111111******"+brojac);
                            indikator++;
                            puni_kursor(" ",indikator, 0, 0, false, false, 0, " ", " ", " ", " ");
                        }
                    } 
                }

                // IzvKumulativ leaves every worker at ordinal 0. The read-back GROUP BY then sums
                // matching lines across all workers into one block.
                if (!aReport.equalsIgnoreCase("IzvKumulativ")) {
                    rbrradnikaw += 1;
                }
                brojac = 0;
            }
               // Reads the scratch table back, summing IZNOS for rows with the same worker
               // ordinal, line position and rate. The other columns come from the grouped rows.
               String sql = "SELECT "
               + "RBRRADNIKA,INDIKATOR,SIFRAP,GODINA,MESEC,RBOB,RADNIK,OPIS,"
               + "BROJ_PROC,SUM(IZNOS)IZNOS,MESEC_NAZ,PREZIME,"
                    + "OTAC,IME,MATICNI,JMBG,ORG,ORG_NAZIV,RJ,RJ_NAZIV,RM,RM_NAZIV,"
                    + "LINIJA,ELIPSA,OPSTINA FROM c_avans group by RBRRADNIKA,INDIKATOR,BROJ_PROC";

             platna_lista_t = DataCollector.vratiKursorZa(sql, null);
            // An empty result starts no report.
            if (!platna_lista_t.isEmpty()) {
                new PokreniReport(aReport, platna_lista_t, paramsMap, application);  
            }
        }
        if (aName.equalsIgnoreCase("Spisak za isplatu")) {
            // This list is bound in the order of the placeholders below: month, sequence number,
            // then RBOB, payout method, municipality, org, rj, department and worker, each only
            // when nonzero.
            params = new ArrayList<Object>();
            params.add(mesecid);
            params.add(rbr);
            if (rbob != 0) {
                params.add(rbob);
            }
            if (nacinisplate != 0) {
                params.add(nacinisplate);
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
            
            if (Dodatak.vodovod_bijeljina()) {
                if (odjeljenjeid != 0) {
                    params.add(odjeljenjeid);
                }
            }
            if (radnikid != 0) {
                params.add(radnikid);
            }
            String orderBy1 = "";
            if (aName.equalsIgnoreCase("Spisak za isplatu")) {
                // Rows are grouped by payout method first, then by worker code or by surname, name
                // and code, depending on the selected radio button.
                orderBy1 = " GROUP BY I.SIFRA," + (radioSifra.isSelected() ? "R.SIFRA" : "R.PREZIME,R.IME,R.SIFRA") ;
            }

            // In the obracun variant, NETOIZNOS is the avans amount minus the sum of the worker's
            // payout-deduction rates applied to it and rounded to 2 places. For example, 1000 with
            // rates 5 and 3 gives 920.00. Otherwise NETOIZNOS is A.NETO. Under Dodatak.vrtic() the
            // company name and place are joined from pred.
            String sql = "SELECT M.GODINA,M.MESEC,M.NAZIV AS M_NAZIV, "
                    + (Dodatak.vrtic()?" P.NAZIV, P.MJESTO, ":"")
                    + " I.SIFRA ISPLATA,R.SIFRA RADNIK,R.PREZIME,R.IME,R.OTAC,R.PARTIJA,(I.NAZIV)NAZ_ISPL,I.ZIRORAC,"
                    + ((!mesec_plata_prije_oporezivanja && !Opcije.bruto) ? "(A.IZNOS-ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT)"
                    + " FROM obr_obus OBR_OB"
                    + " INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID"
                    + " WHERE  A.MESECID = OBR_OB.MESECID"
                    + " AND A.RADNIKID = OBR_OB.RADNIKID"
                    + " AND OB.NA_ISPLATE = 'D'"
                    + " ),0) * A.IZNOS / 100, 2)) NETOIZNOS "
                    : "(A.NETO)NETOIZNOS ")                 
                    + " FROM avans as A "
                    + " LEFT OUTER JOIN radnici AS R ON A.RADNIKID=R.ID "
                    + " LEFT OUTER JOIN org AS O ON R.ORGID=O.ID "
                    + " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "
                    + " LEFT OUTER JOIN isplata as I ON R.ISPLATAID=I.ID "
                    + " LEFT OUTER JOIN mesec as M ON A.MESECID=M.ID "
                    + (Dodatak.vrtic()?" LEFT OUTER JOIN pred AS P ON P.SIFRA=R.SIFRAP":"")
                    + " WHERE A.MESECID=? AND A.RBR=? "
                    + ((rbob != 0 ? " AND (M.RBOB = ? )" : ""))
                    + (nacinisplate != 0 ? " and (I.SIFRA = ?)" : "")
                    + ((opstina != 0 ? " AND (R.OPSTINA = ? )" : ""))
                    + ((orgid != 0 ? " AND (R.ORGID = ? )" : ""))
                    + ((rjid != 0 ? " AND (R.RJID = ? )" : ""))
                    + vodovod
                    + ((radnikid != 0 ? " and (A.RADNIKID = ?)" : ""))
                    + orderBy1;

            CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
            // The dialog receives the result rows, and printing goes ahead only when it returns
            // true, using its printer choices.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, ctm);
            if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport(aReport, ctm, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            }

            return;
        }

    }

    /**
     * Collects one c_avans row with dodajUpis and inserts it. The line's own values come from the
     * arguments, and the worker and month values come from the instance fields, so those fields
     * must be current for the worker being written. aOsnov and the four text arguments are not
     * written.
     */
    private void puni_kursor(String aOpis, int aIndikator, double aProc, double aIznos, boolean aLinija, boolean aElipsa, double aOsnov, String aOpis1, String aOpis2, String aOpis3, String aOpis4) {
        dodajUpis("RBRRADNIKA", rbrradnikaw);
        dodajUpis("INDIKATOR", aIndikator);
        dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
        dodajUpis("GODINA", godina);
        dodajUpis("MESEC", mesec);
        dodajUpis("RBOB", rbob);
        dodajUpis("RADNIK", radnici_sifra);
        dodajUpis("OPIS", aOpis);
        dodajUpis("BROJ_PROC", aProc);
        dodajUpis("IZNOS", aIznos);
        dodajUpis("MESEC_NAZ", mesec_naziv);
        dodajUpis("PREZIME", radnici_prezime);
        dodajUpis("OTAC", radnici_otac);
        dodajUpis("IME", radnici_ime);
        dodajUpis("MATICNI", radnici_maticni);
        dodajUpis("JMBG", radnici_jmbg);
        dodajUpis("ORG", rad_org);
        // The ORG_NAZIV column receives opstina_entitet, the ENTITET of the worker's municipality
        // taken from the query row.
        dodajUpis("ORG_NAZIV", opstina_entitet);
        dodajUpis("RJ", rad_rj);
        dodajUpis("RJ_NAZIV", rad_rj_naziv);
        dodajUpis("RM", rad_rm);
        dodajUpis("RM_NAZIV", rad_rm_naziv);
        // Every call passes false for aLinija. aElipsa is true on the gross, base and total lines.
        dodajUpis("LINIJA", aLinija);
        dodajUpis("ELIPSA", aElipsa);
        dodajUpis("OPSTINA", rad_opstina);
        // The values collected above become one row of c_avans.
        insertTab("c_avans", false);
    }
}
