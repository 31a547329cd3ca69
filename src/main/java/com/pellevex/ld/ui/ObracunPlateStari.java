/*
 * Recalculates one month's payroll from a Swing form with year, month, date and optional worker
 * fields, either for one worker or for the current company's workers selected by hire and
 * dismissal dates. unosIspravanDo checks the fields in a fixed order. When it runs to the end it
 * loads the month's parameters into fields and resolves radnikid. printPressed calls it first and
 * depends on those fields. printPressed then deletes the month's earlier results and takes each
 * worker through hours pricing, minuli rad, grossing, contributions, income tax, deductions, loans
 * and advances, writing rows through the inherited dodajUslov, dodajUpis, insertTab and deleteTab
 * calls. Each processed worker also adds a row to the summary grid model that onShow builds.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

/**
 * The calculation runs in printPressed, an override of the base frame's handler;
 * layoutComponentsEast adds the frame's single button, and the inherited grid tblSpisak shows
 * kursor_zaMaluListu. Inputs stay in instance fields between validation and calculation, so both
 * must run on the same instance and validation must come first.
 */
public class ObracunPlateStari extends IzvjestajMrezaFrame
{

    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Lists pairs of company code and year from the obracun table, ordered by company code.
     */
    public static final String SQL_LIST="SELECT SIFRAP,GODINA FROM OBRACUN ORDER BY SIFRAP";

    /**
     * Year of the calculation; the constructor prefills it with Procedure.godina_preduzeca, and
     * unosIspravanDo requires at least four characters in it.
     */
    private JTextField txtGodina;
    /**
     * Month number, built with NumberDocument(2); unosIspravanDo accepts 1 to 13 and combines it
     * with the year to find the mesec row.
     */
    private JTextField txtMesec;
    /**
     * Read-only field that unosIspravanDo fills with the month row's NAZIV; an empty name fails
     * validation.
     */
    private JTextField txtMesecNatpis;
    /**
     * Calculation date; unosIspravanDo requires it to fall in the entered year and month, and both
     * the worker query and ProracunStaza use it.
     */
    private JTextField txtDatum;
    /**
     * Optional worker code; 0 or empty runs the calculation for every worker the worker query
     * selects.
     */
    private JTextField txtRadnik;
    /**
     * Shows the selected worker's name, or SVI RADNICI when no code was given; it gets its own
     * ProveraUnosaListener further down.
     */
    private JTextField txtRadnikNatpis;

    private int godina=0;
    private int mesec=0;
    /**
     * ID of the mesec row found for company, year, month and rbob; every delete, read and insert
     * in printPressed is keyed on it, and it is 0 when no month row exists.
     */
    private int mesecid=0;
    /**
     * Used only as the RBOB condition of the month lookup; nothing in this class assigns it, so
     * the lookup asks for RBOB 0.
     */
    private int rbob=0;
    /**
     * Parsed from txtDatum in saEkrana; unosIspravanDo rejects null before printPressed calls
     * getMonth and getYear on it.
     */
    private Date datum=null;
    private int radnik=0;
    /**
     * Database ID of the worker found for the entered code, set by unosIspravanDo; 0 means a
     * company-wide run and drops the RADNIKID condition from the deletes.
     */
    private int radnikid=0;
    /**
     * True when the month row was found; without it the month parameters keep their defaults and
     * the CENARADA-based pay is 0.
     */
    private boolean resultMesec=false;
    /**
     * SATI of the month; the automatic hours row uses it, scaled by the worker's RADNISAT
     * percentage.
     */
    private double mesec_sati=0;

    /**
     * Monthly NEOPOREZIV amount; copied into neoporezivw for each worker who is not POR_NE and not
     * in the BD entity, then scaled and capped.
     */
    private double mesec_neoporeziv=0;
    /**
     * Loaded only when the month is calculated before taxation; wherever it is used it is first
     * grossed up as k / (1 - tax rate / 100), so 100 at a 10% rate adds 111.11.
     */
    private double mesec_koeficijent_korigovanja=0;
    /**
     * NETO flag of the month, true when no month row exists; it chooses between net-based terms in
     * the grossing and in the final net.
     */
    private boolean mesec_neto=true;
    /**
     * PLATA_PRIJE_OPOREZIVANJA flag; when true the correction coefficient is loaded, the
     * registered-days percentage is computed, income tax leaves the union base and the net, and
     * advances are split one by one.
     */
    private boolean mesec_plata_prije_oporezivanja=true;
    /**
     * Non-taxable amount of the current worker, reset at the start of each pass; it is a field
     * because the value left by the last worker goes to Procedure.obracunPioBd after the loop.
     */
    private double neoporezivw=0;

    /**
     * MINPLATA of the month, scaled per worker by RADNISAT; contribution bases below it are
     * replaced by it, and with Opcije.dotacija a net below it is topped up.
     */
    private double mesec_minplata=0;
    /**
     * Multiplied by the worker's KOEFOSLOB to give minosnova_porezw outside the BD entity; inside
     * BD IZNOSOSLBD is used instead and PAUSAL is added.
     */
    private double mesec_iznososlob=0;
    private double mesec_pausal=0;
    /**
     * CENARADA of the month, written to each obracun row; the base pay reads CENARADA from c_mesec
     * directly.
     */
    private double mesec_cenarada=0;
    /**
     * Fixed contribution base of the current worker: when nonzero it replaces the tax base in
     * contribution rows and removes the contribution rate from the grossing divisor. It is rebuilt
     * per worker from the initial copy and set to 0 in the TIP 54 case.
     */
    private double mesec_osnovobus=0;
    /**
     * The month's OSNOVOBUS kept unchanged, so each worker's scaling starts from it and a worker
     * whose base was zeroed does not affect the next.
     */
    private double mesec_osnovobus_pocetni=0;
    private double mesec_iznososlbd=0;
    /**
     * Gross base of the current worker; assigned in the Opcije.netoubruto branch, later raised by
     * ben_iznos and fzo_razlika and written as BRUTO.
     */
    private double varOsnovZaPorezBruto=0;
    private double VarNeto=0;


    /**
     * Summary grid model: onShow replaces it with a seven-column model, and printPressed clears it
     * and inserts one row per processed worker.
     */
    CursorTableModel kursor_zaMaluListu = new CursorTableModel();
    CursorTableModel zbir_obracun;
    /**
     * Month row read by unosIspravanDo; printPressed reads SATI and CENARADA from it directly, so
     * validation must have run.
     */
    CursorTableModel c_mesec;


    /**
     * Reads txtGodina right after super, which relies on the base constructor having run
     * initComponents; the year field starts with the company year.
     */
    public ObracunPlateStari(Application aApp)
    {
        super(aApp, 650, 455, true);
        setTitle("Obra\u010dun sati i plate radnika po mjesecu");
        txtGodina.setText(Procedure.godina_preduzeca+"");
        pack();

        // Set after pack, so the help text does not take part in the computed window size.
        txtPomoc.setText("NAPOMENA: Unesite godinu za koju \u017eelite obra\u010dun. Obavezan unos godine!");

    }

    /**
     * Builds the input fields; every editable field and the worker name field get a
     * ProveraUnosaListener bound to this frame, and the numeric fields get a NumberDocument.
     */
    protected void initComponents()
    {

        txtGodina = SwingUtil.createSelectAllTextField(50, true, 4);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));
        txtMesec = SwingUtil.createSelectAllTextField(35, true, 4);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));
        txtMesecNatpis = SwingUtil.createReadOnlyTextField(223);

        txtDatum = SwingUtil.createSelectAllTextField(75, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));

        txtRadnik = SwingUtil.createSelectAllTextField(35, true, 4);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnikNatpis = SwingUtil.createReadOnlyTextField(318);
        // Key browsing of workers comes from KeyListeners.browseRadnici, and NazivPoKljucuListener
        // looks up RADNICI by SIFRA within the current SIFRAP and shows IME, OTAC and PREZIME
        // joined by spaces.
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik,this.application));
        txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik,txtRadnikNatpis,"RADNICI","SIFRA"
                ,"concat_ws(' ',IME,OTAC,PREZIME)NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
        // Made focusable so the name field can take focus after the worker code; unosIspravanDo
        // treats reaching it as the last step and clears the help text.
        txtRadnikNatpis.setFocusable(true);
        txtRadnikNatpis.addFocusListener(new ProveraUnosaListener(this));
    }

    /**
     * Adds the single action button, labelled Obračun, whose DoAction is created with the name
     * KontrolaPrometa.
     */
    protected void layoutComponentsEast(Container aContainer)
    {
        JPanel row = createFlowPane();
        row.add(createButton(new DoAction(this, "Obra\u010dun", "KontrolaPrometa")));
        aContainer.add(row);
    }

    /**
     * Runs the whole monthly calculation: validation loads the month parameters and resolves
     * radnikid, earlier results for the month are deleted, each selected worker is computed from
     * scratch and written, the grid is refilled, and the BD pension procedure may run at the end.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // When aControl is none of the input fields, unosIspravanDo runs every check and loads all
        // month fields used below; on the first failing field it shows a message and this method
        // stops.
        if (!unosIspravanDo(aControl))
        {
            return;
        }

        // Rows from a previous run are removed before new ones are inserted, and configureTable
        // reapplies the model and column widths.
        if (!kursor_zaMaluListu.isEmpty()) {
            kursor_zaMaluListu.setRowCount(0);
            configureTable();
        }

        // demo verzija je ogranicena na 500 slogova obracuna
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {

        	// Counts existing obracun rows for the demo limit; with Opcije.demo only rows whose
        	// month belongs to the current company are counted, otherwise the whole table.
        	CursorTableModel slogovi = DataCollector.vratiKursorZa(new StringBuilder("SELECT COUNT(*) SLOGOVI FROM obracun").append((Opcije.demo) ? new StringBuilder(" INNER JOIN mesec ON obracun.MESECID=mesec.ID WHERE mesec.SIFRAP=").append(Procedure.sifra_preduzeca).toString() : "").toString(), null);

            // An empty result counts as 0 records.
            int br_slogova =  (!slogovi.isEmpty()) ? slogovi.getIntAtCol("SLOGOVI") : 0;
            
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return;
            }
        }

        // brisanje prethodnog obracuna za mjesec (i radnika)
        dodajUslov("MESECID", mesecid);
        // The conditions are added again before each delete: MESECID always and RADNIKID only for
        // a single-worker run, so a company-wide run clears the whole month.
        if(radnikid!=0)
         dodajUslov("RADNIKID", radnikid);
        deleteTab("obr_porez");

        dodajUslov("MESECID", mesecid);
        if(radnikid!=0)
         dodajUslov("RADNIKID", radnikid);
        deleteTab("dod_porez");

        dodajUslov("MESECID", mesecid);
        if(radnikid!=0)
         dodajUslov("RADNIKID", radnikid);
        deleteTab("obr_obus");

        dodajUslov("MESECID", mesecid);
        if(radnikid!=0)
         dodajUslov("RADNIKID", radnikid);
        deleteTab("obr_minrad");

        dodajUslov("MESECID", mesecid);
        if(radnikid!=0)
         dodajUslov("RADNIKID", radnikid);
        // The obracun totals go along with the obr_porez, dod_porez, obr_obus and obr_minrad rows,
        // so nothing from a previous run of this month remains mixed with new rows.
        deleteTab("obracun");

        dodajUslov("MESECID", mesecid);
        if(radnikid!=0)
         dodajUslov("RADNIKID", radnikid);
        // Only AUTOMATSKI D rows leave radnisati; rows written back for entered hours carry
        // AUTOMATSKI N, so entered hours survive a rerun and are priced again below.
        dodajUslov("AUTOMATSKI","D");
        deleteTab("radnisati");

        // BD pension option: whether it is on, its integer value (used below as a municipality)
        // and its description parsed as the municipality it applies to; parseInt throws
        // NumberFormatException when the option is on and its description is not a number.
        boolean bdPioDrugaOpstina = Opcija.ukljuceno(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
        int bdPioOpstina = Opcija.vrednostInt(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
        int bdOpstina = bdPioDrugaOpstina ? Integer.parseInt(Opcija.opis(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA)) : 0;
        ArrayList<Object> params = new ArrayList<Object>();

        // The first placeholder takes the worker ID for a single-worker run and the company code
        // otherwise, matching the ID=? or SIFRAP=? filter below.
        if (radnikid != 0) {
            params.add(radnikid);
        } else {
            params.add(Procedure.sifra_preduzeca);
        }

        params.add(datum);
        params.add(datum);
        // Date.getMonth is zero-based and getYear counts from 1900, so these give the calendar
        // month and year of the calculation date.
        params.add(datum.getMonth() + 1);
        params.add(datum.getYear() + 1900);
        // Selects workers with D='1' hired on or before the date; a worker with OTPUST='D' stays
        // only if dismissed on or after the date or in the same month and year, and any other
        // worker only needs a nonzero SIFRA.
        String sql = "SELECT * FROM radnici WHERE " + ((radnik != 0) ? " ID=? " : " SIFRAP=?") + " AND D='1' AND DATZAP<=? AND if(OTPUST='D',DATODL>=? or (month(DATODL)=? and year(DATODL)=?),SIFRA<>0)";
        CursorTableModel c_radnici = DataCollector.vratiKursorZa(sql, params);

        boolean result = false;
        double katcenrad_proc_odbitka = 0;
        double ucinak_procenat = 0;
        double ucinak_procenat1 = 0;
        double ucinak_iznos = 0;
        double ucinak_iznos1 = 0;
        double radnici_ukiznos = 0;

        // One pass per worker; nearly every amount below is local to the pass, and the fields
        // neoporezivw and mesec_osnovobus are reset at its top.
        for (int i = 0; i < c_radnici.getRowCount(); i++) {
            double bruto_procenat = 0;
            double bruto_procenat_porez = 0;
            double wodbitak_iznos=0;
            double ben_koefben=0;
            int ben_sifrmben=0;
            double minosnova_porezw=0;
            neoporezivw=0;
            int prevozid=0;
            int dani=0;
            double prevoz=0;

            mesec_osnovobus=mesec_osnovobus_pocetni;
            // RADNISAT is a percentage of full time, and 0 means full time: a month base of 1000
            // with RADNISAT 50 gives 500 for this worker.
            mesec_osnovobus=(c_radnici.getDoubleAtCol(i, "RADNISAT")!=0)?(mesec_osnovobus_pocetni*c_radnici.getDoubleAtCol(i, "RADNISAT"))/100:mesec_osnovobus_pocetni;

            // The worker's katcenrad row supplies the odbitak percentage (CENARADA), a fixed
            // odbitak (IZNOS), the MINRAD flag that adds odbitak to the minuli rad base and the
            // STIM flag that adds stimulation to the odbitak base; a missing row gives zeros and
            // false.
            dodajUslov("ID", c_radnici.getIntAtCol(i, "KATCENRADID"));

            CursorTableModel c_katcenrad = readTab("katcenrad");
            result = !c_katcenrad.isEmpty();
            katcenrad_proc_odbitka = result ? c_katcenrad.getDoubleAtCol("CENARADA") : 0;
            wodbitak_iznos = result ? c_katcenrad.getDoubleAtCol("IZNOS") : 0;
            boolean katcenrad_minrad = result ? c_katcenrad.getBoolEunAtCol("MINRAD") : false;
            boolean katcenrad_stim = result ? c_katcenrad.getBoolEunAtCol("STIM") : false;


            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));

            CursorTableModel c_ucinak = readTab("ucinak");
            result = !c_ucinak.isEmpty();
            ucinak_procenat = result ? c_ucinak.getDoubleAtCol("PROCENAT") : 0;
            ucinak_procenat1 = result ? c_ucinak.getDoubleAtCol("PROCENAT1") : 0;
            ucinak_iznos = result ? c_ucinak.getDoubleAtCol("IZNOS") : 0;
            ucinak_iznos1 = result ? c_ucinak.getDoubleAtCol("IZNOS1") : 0;
            // With an ucinak row the amount is round(IZNOS × PROCENAT / 100, 2) + round(IZNOS1 ×
            // PROCENAT1 / 100, 2), so 1000 at 80% and 200 at 50% give 900; without one it is the
            // worker's UKIZNOS.
            radnici_ukiznos = result ? NumberUtil.round((ucinak_iznos * ucinak_procenat) / 100,2) + NumberUtil.round((ucinak_iznos1 * ucinak_procenat1) / 100,2) : c_radnici.getDoubleAtCol(i, "UKIZNOS");
            SystemOut.println("UKIZNOS_"+c_radnici.getStringAtCol(i, "PREZIME")+ " _ "+(c_radnici.getDoubleAtCol(i, "UKIZNOS")));
            SystemOut.println("radnici_ukiznos_"+c_radnici.getStringAtCol(i, "PREZIME")+ " _ "+(radnici_ukiznos));

            dodajUslov("SIFRA", c_radnici.getIntAtCol(i, "OPSTINA"));
            CursorTableModel c_opstina = readTab("opstina");
            // ENTITET of the worker's municipality, or an empty string when not found, drives
            // every BD and FBH choice below; with an empty value none of those tests match.
            String opstina_entitet = (!c_opstina.isEmpty()) ? c_opstina.getStringAtCol("ENTITET") : "";

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("ENTITET", opstina_entitet);
            CursorTableModel c_minrad = readTab("minuli");
            // Minuli rad percentage per year of service for the company and entity; without a row
            // it is 0.4 when Opcije.verzija is S and 0.5 otherwise.
            double minuli_procenat = (!c_minrad.isEmpty()) ? c_minrad.getDoubleAtCol("PROCENAT") : (Opcije.verzija.equalsIgnoreCase("S")) ? 0.4 : 0.5;

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("ENTITET", opstina_entitet);
            c_minrad = readTab("minuli_poseban");
            // Optional percentage for service years above NA_STAZ_PREKO; without a row both values
            // are 0 and the split calculation is skipped.
            double minuli_poseban_procenat = (!c_minrad.isEmpty()) ? c_minrad.getDoubleAtCol("PROCENAT") : 0;
            int minuli_poseban_na_staz_preko = (!c_minrad.isEmpty()) ? c_minrad.getIntAtCol("NA_STAZ_PREKO") : 0;

            // ProracunStaza leaves its result in the static Procedure.ukStazGodina, so the value
            // is read straight after the call, before the next worker's call replaces it.
            Procedure.ProracunStaza(c_radnici.getIntAtCol(i, "ID"), datum);
            int proc_radnik_godina = Procedure.ukStazGodina;


            ArrayList<Object> paramsKoef = new ArrayList<Object>();

            paramsKoef.add(c_radnici.getIntAtCol(i, "ID"));
            paramsKoef.add(new java.sql.Date(datum.getTime()));
            paramsKoef.add(new java.sql.Date(datum.getTime()));

            // A koef row applies when DATUMOD is on or before the date and DATUMDO is on or after
            // it or equals the open-ended value in the query; without one the worker's KOEF is
            // used.
            sql = "SELECT KOEF FROM koef WHERE  RADNIKID=? AND DATUMOD <= ? and (DATUMDO >= ? OR DATUMDO='0001-01-01')";
            CursorTableModel c_koef = DataCollector.vratiKursorZa(sql, paramsKoef);

            double koef = (!c_koef.isEmpty()) ? c_koef.getDoubleAtCol("KOEF") : c_radnici.getDoubleAtCol(i, "KOEF");
            // With Opcije.start the base pay is the ucinak amount; otherwise it is the month's
            // CENARADA times koef (300 × 2.5 gives 750), and 0 when no month row was found.
            double osnovni_iznos_platew = (Opcije.start) ? radnici_ukiznos : ((resultMesec) ? c_mesec.getDoubleAtCol("CENARADA") : 0) * koef;
            SystemOut.println("OSNOVNI_IZNOS_PLATE_"+c_radnici.getStringAtCol(i, "PREZIME")+ " _ "+(osnovni_iznos_platew));

            //------------------------------------------------------------------------------

            ArrayList<Object> params_por3 = new ArrayList<Object>();
            params_por3.add(Procedure.sifra_preduzeca);
            params_por3.add(c_radnici.getIntAtCol(i, "OPSTINA"));
            // Sums the tax rates (POREZ='D', not DODPRIM, TERET='N') of the worker's municipality;
            // this total is the tax rate in every grossing formula, and the gross branch sets it
            // to 0 for BEZPOREZA workers.
            String sql_sum_por3 = "SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND POREZ.DODPRIM='N' AND POREZ.POREZ = 'D' AND  POREZ.TERET='N'";

            CursorTableModel c_sum_por3 = DataCollector.vratiKursorZa(sql_sum_por3, params_por3);
            bruto_procenat_porez = (!c_sum_por3.isEmpty()) ? c_sum_por3.getDoubleAtCol("PROCENAT") : 0;
            SystemOut.println("BRUTO_PROCENAT_POREZ... " + bruto_procenat_porez);

            //------------------------------------------------------------------------------

            double satnicaw = 0;
            double satnica_korigovanaw = 0;
            // Opcije.gsatnica derives the hourly rate from the yearly pay, 1000 × 12 /
            // gfs_preduzeca 2000 = 6; otherwise it is base over month hours, 1000 / 160 = 6.25. A
            // zero divisor gives an infinite or NaN rate, not an exception.
            if (Opcije.gsatnica) {
                satnicaw = NumberUtil.round((osnovni_iznos_platew * 12) / Procedure.gfs_preduzeca, 6);
            } else {
                satnicaw = NumberUtil.round(osnovni_iznos_platew / c_mesec.getDoubleAtCol("SATI"), 6);
            }

            SystemOut.println("SATNICA NA NIVOU MJESECA_" + satnicaw);

            // The corrected rate adds the grossed-up correction before dividing: base 1000,
            // correction 100 at a 10% tax rate gives (1000 + 111.11) / 160 = 6.944444. It stays 0
            // in other months, and a 0 corrected rate makes the plain rate apply everywhere.
            if (mesec_plata_prije_oporezivanja) {
                if (Opcije.gsatnica) {
                    satnica_korigovanaw = NumberUtil.round(((osnovni_iznos_platew + mesec_koeficijent_korigovanja / (1 - (bruto_procenat_porez / 100))) * 12) / Procedure.gfs_preduzeca, 6);
                } else {
                    satnica_korigovanaw = NumberUtil.round((osnovni_iznos_platew + mesec_koeficijent_korigovanja / (1 - (bruto_procenat_porez / 100))) / c_mesec.getDoubleAtCol("SATI"), 6);
                }

                SystemOut.println("KORIGOVANA SATNICA osnovni_iznos_platew_" + osnovni_iznos_platew);
                SystemOut.println("KORIGOVANA SATNICA mesec_koeficijent_korigovanja" + mesec_koeficijent_korigovanja);
                SystemOut.println("KORIGOVANA SATNICA 1-(bruto_procenat_porez/100)_" + (1 - (bruto_procenat_porez / 100)));
                SystemOut.println("KORIGOVANA SATNICA SATI" + c_mesec.getDoubleAtCol("SATI"));
                SystemOut.println("KORIGOVANA SATNICA mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100))_" + (mesec_koeficijent_korigovanja / (1 - (bruto_procenat_porez / 100))));
                SystemOut.println("KORIGOVANA SATNICA osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100)))_" + (osnovni_iznos_platew + (mesec_koeficijent_korigovanja / (1 - (bruto_procenat_porez / 100)))));
                SystemOut.println("KORIGOVANA SATNICA (osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100))))/c_mesec.getDoubleAtCol('SATI')_" + ((osnovni_iznos_platew + (mesec_koeficijent_korigovanja / (1 - (bruto_procenat_porez / 100)))) / c_mesec.getDoubleAtCol("SATI")));
                SystemOut.println("KORIGOVANA SATNICA NA NIVOU MJESECA_" + satnica_korigovanaw);
            }
            //------------------------------------------------------------------------------
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            // Stimulation for this month and worker; a nonzero percentage later replaces the
            // amount with that share of the stimulation base.
            CursorTableModel c_stim = readTab("stim");
            result = !c_stim.isEmpty();
            double wstim_proc = result ? c_stim.getDoubleAtCol("PROCENAT") : 0;
            double wstim_iznos = result ? c_stim.getDoubleAtCol("IZNOS") : 0;
            SystemOut.println("STIMULACIJA_PROCENAT_" + wstim_proc + " STIMULACIJA_IZNOS_" + wstim_iznos);
            //------------------------------------------------------------------------------
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            // Hot meal entry, handled the same way: a nonzero percentage later replaces the amount
            // with that share of its own base.
            CursorTableModel c_topli = readTab("topli");
            result = !c_topli.isEmpty();
            double wtopli_proc = result ? c_topli.getDoubleAtCol("PROCENAT") : 0;
            double wtopli_iznos = result ? c_topli.getDoubleAtCol("IZNOS") : 0;
            SystemOut.println("TOPLI_PROCENAT_" + wtopli_proc + " TOPLI_IZNOS_" + wtopli_iznos);
            //------------------------------------------------------------------------------
            dodajUslov("SIFRA", c_radnici.getIntAtCol(i, "MESTO"));
            CursorTableModel rs = readTab("mesto");
            result = !rs.isEmpty();
            // The mesto row's percentage and amount apply only to workers flagged SAMODOP;
            // together they become samodop, subtracted from the payout.
            double samod_proc = (result && c_radnici.getBoolEunAtCol(i, "SAMODOP")) ? rs.getDoubleAtCol("PROCENAT") : 0;
            double samod_iznos = (result && c_radnici.getBoolEunAtCol(i, "SAMODOP")) ? rs.getDoubleAtCol("IZNOS") : 0;
            SystemOut.println("MESTO_PROCENAT_" + samod_proc + " MESTO_IZNOS_" + samod_iznos);


            //avans
            ArrayList<Object> params_avans = new ArrayList<Object>();
            params_avans.add(mesecid);
            params_avans.add(c_radnici.getIntAtCol(i, "ID"));
            // Sums advances whose otplata row has DOD='D'; the DOD test in WHERE also drops
            // advances with no matching otplata row. The sum enters the tax base and, for
            // deductions flagged NA_ISPLATE, the deduction base.
            String sql_avans = "SELECT SUM(A.IZNOS)ISPLATE  FROM avans AS A  LEFT OUTER JOIN otplata AS O ON A.OTPLATA=O.SIFRA WHERE A.MESECID=? AND A.RADNIKID=? AND O.DOD='D' GROUP BY A.RADNIKID";

            CursorTableModel c_avans = DataCollector.vratiKursorZa(sql_avans, params_avans);
            result = !c_avans.isEmpty();
            double isplate_iznos = result ? c_avans.getDoubleAtCol("ISPLATE") : 0;
            SystemOut.println("AVANS_IZNOS_" + isplate_iznos);


            // Per-worker totals: amounts and hours of regular rows, amounts of DODPRIM rows, and
            // the hours, net and top-up of rows whose type has BOLSIZ, TRUDSIZ, BOLFIRMA or
            // TRUDFIRMA (the bol totals).
            double ukupan_iznossatiw = 0;
            double ukupan_brojSatiRedw = 0;
            double ukupan_iznossatiDodw = 0;
            double ukupan_brojsatiw = 0;
            double brsatibolw = 0;
            double netobolw = 0;
            double dodbolw = 0;
            double brsatiw = 0;
            double iznossatiw = 0;

            // Bases collected per hours type according to its flags, for stimulation, odbitak, hot
            // meal, minuli rad, tax, union and beneficija.
            double VarOsnovZaStim = 0;
            double VarOsnovZaOdbitak = 0;
            double VarOsnovZaTopli = 0;
            double VarOsnovZaMinRad = 0;
            double varOsnovZaPorez = 0;
            double VarOsnovZaSindikat = 0;
            double varOsnovZaBeneficije = 0;

            double vrstasati_procenat = 0;
            double ben_iznos=0;

            // uneseni radni sati radnika; ako ih nema, upisuju se automatski
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            // Entered hours are priced row by row; without any, one automatic row of type 1 is
            // created for the month's hours.
            CursorTableModel c_radnisati = readTab("radnisati");
            result = !c_radnisati.isEmpty();
            if (result)
                          {

                // This pass prices only types without DODPRIM; DODPRIM types come after minuli rad
                // because their formula uses minradw and the hours counted here.
                for (int j = 0; j < c_radnisati.getRowCount(); j++) {
                    // PREVOZ data comes from rows with a nonzero PREVOZ; the last such row wins,
                    // and the DODPRIM pass repeats the same assignment.
                    if(c_radnisati.getDoubleAtCol(j,"PREVOZ")!=0)
                    {
                        prevozid=c_radnisati.getIntAtCol(j,"PREVOZID");
                        dani=c_radnisati.getIntAtCol(j,"DANI");
                        prevoz=c_radnisati.getDoubleAtCol(j,"PREVOZ");
                    }
                    dodajUslov("SIFRA", c_radnisati.getIntAtCol(j, "VRSTASATI"));
                    CursorTableModel c_vrstaSati = readTab("vrstasati");
                    result = !c_vrstaSati.isEmpty();
                    if (!c_vrstaSati.getBoolEunAtCol("DODPRIM")) {
                        vrstasati_procenat = result ? c_vrstaSati.getDoubleAtCol("PROCENAT") : 0;
                        boolean vrstasati_iznosom = result ? c_vrstaSati.getBoolEunAtCol("IZNOSOM") : false;
                        boolean vrstasati_stim = result ? c_vrstaSati.getBoolEunAtCol("STIM") : false;
                        boolean vrstasati_topli = result ? c_vrstaSati.getBoolEunAtCol("TOPLI") : false;
                        boolean vrstasati_minrad = result ? c_vrstaSati.getBoolEunAtCol("MINRAD") : false;
                        boolean vrstasati_porez = result ? c_vrstaSati.getBoolEunAtCol("POREZ") : false;
                        boolean vrstasati_sindikat = result ? c_vrstaSati.getBoolEunAtCol("SINDIKAT") : false;
                        boolean vrstasati_odbitak = result ? c_vrstaSati.getBoolEunAtCol("ODBITAK") : false;
                        boolean vrstasati_bolsiz = result ? c_vrstaSati.getBoolEunAtCol("BOLSIZ") : false;
                        boolean vrstasati_trudsiz = result ? c_vrstaSati.getBoolEunAtCol("TRUDSIZ") : false;
                        boolean vrstasati_samostalni = result ? c_vrstaSati.getBoolEunAtCol("SAMOSTALNI") : false;
                        boolean vrstasati_prekovremeni = result ? c_vrstaSati.getBoolEunAtCol("PREKOVREMENI") : false;
                        boolean vrstasati_bolfirma = result ? c_vrstaSati.getBoolEunAtCol("BOLFIRMA") : false;
                        boolean vrstasati_trudfirma = result ? c_vrstaSati.getBoolEunAtCol("TRUDFIRMA") : false;
                        // A type counts toward the beneficija base only when it is taxable and
                        // none of BOLSIZ, BOLFIRMA, TRUDSIZ or TRUDFIRMA is set.
                        boolean vrstasati_beneficija = result && vrstasati_porez && (!vrstasati_bolsiz && !vrstasati_bolsiz && !vrstasati_bolfirma && !vrstasati_trudsiz && !vrstasati_trudfirma);
                        SystemOut.println("VRSTASATI_BENEFICIJA_"+vrstasati_beneficija);
                        SystemOut.println("MESECID_"+mesecid+"RADNIKID_" + c_radnici.getIntAtCol(i, "ID") + " VRSTASATI_IZNOSOM_" + vrstasati_iznosom);
                        // IZNOSOM types take the entered amount as it stands, and their hours do
                        // not enter ukupan_brojsatiw.
                        if (vrstasati_iznosom) {
                            iznossatiw = c_radnisati.getDoubleAtCol(j, "IZNOSSATI");
                        } else {
                            SystemOut.println("AUTOMATSKI_"+mesecid+" RADNIKID_"+c_radnici.getIntAtCol(i, "ID")+" RBR_"+c_radnisati.getIntAtCol(j, "RBR"));
                            // SAMOSTALNI types that are not PREKOVREMENI take 100% at the plain
                            // rate plus (percent - 100) at the corrected rate: 10 hours at 120%
                            // with rates 6.25 and 6.944444 give 62.50 + 13.89 = 76.39. Other types
                            // take the percentage at the corrected rate, or at the plain rate when
                            // the corrected rate is 0.
                            iznossatiw = NumberUtil.round((((vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0)) ? satnicaw : satnica_korigovanaw) * (c_radnisati.getDoubleAtCol(j, "BROJSATI")) * ((vrstasati_samostalni && !vrstasati_prekovremeni && satnica_korigovanaw>0 && vrstasati_procenat != 100) ? 100 : vrstasati_procenat) / 100 + ((vrstasati_samostalni && !vrstasati_prekovremeni && vrstasati_procenat != 100) ? satnica_korigovanaw * (c_radnisati.getDoubleAtCol(j, "BROJSATI")) * (vrstasati_procenat - 100) / 100 : 0), 2);
                            ukupan_brojsatiw += (c_radnisati.getDoubleAtCol(j, "BROJSATI"));
                        }
                        // Bol types feed the bol totals; dodbolw adds what lifts a reduced
                        // percentage to 100%, so 800 paid at 80% adds 800 × 20 / 80 = 200, and 0%
                        // or 100% adds nothing.
                        if (vrstasati_bolsiz || vrstasati_trudsiz || vrstasati_bolfirma || vrstasati_trudfirma) {
                            brsatibolw += (c_radnisati.getDoubleAtCol(j, "BROJSATI"));
                            netobolw += iznossatiw;
                            SystemOut.println("**brsatiw--1--------" + brsatiw);
                            dodbolw = NumberUtil.round(dodbolw + (iznossatiw * (((c_vrstaSati.getDoubleAtCol("PROCENAT") != 0) && (c_vrstaSati.getDoubleAtCol("PROCENAT") != 100)) ? (100 - c_vrstaSati.getDoubleAtCol("PROCENAT")) / (c_vrstaSati.getDoubleAtCol("PROCENAT")) : 0)), 2);
                        } else {

                            // Among the other types only SAMOSTALNI hours count in brsatiw, which
                            // later weighs bol hours against the rest.
                            if (vrstasati_samostalni) {
                                brsatiw += (c_radnisati.getDoubleAtCol(j, "BROJSATI"));
                            }
                            SystemOut.println("**brsatiw---2-------" + brsatiw);
                        }

                        if (vrstasati_stim) {
                            VarOsnovZaStim += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
                        }
                        if (vrstasati_odbitak) {
                            VarOsnovZaOdbitak += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
                        }
                        if (vrstasati_topli) {
                            VarOsnovZaTopli += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
                        }
                        if (vrstasati_sindikat) {
                            VarOsnovZaSindikat += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
                        }

                        if (vrstasati_minrad) {
                            if (Opcije.mr_sat) {
                                // With Opcije.mr_sat the minuli rad base is rebuilt from hours and
                                // rates instead of the row amount: hours × plain rate × percent
                                // when the plain rate is chosen, hours × corrected rate otherwise,
                                // plus the same SAMOSTALNI extra as the amount.
                                VarOsnovZaMinRad += (c_radnisati.getDoubleAtCol(j, "BROJSATI")) * (((vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0)) ? satnicaw * ((vrstasati_samostalni && !vrstasati_prekovremeni && satnica_korigovanaw>0  && vrstasati_procenat != 100) ? 100 : vrstasati_procenat) / 100 : satnica_korigovanaw) + ((vrstasati_samostalni && !vrstasati_prekovremeni && vrstasati_procenat != 100) ? satnica_korigovanaw * c_radnisati.getDoubleAtCol(j, "BROJSATI") * (vrstasati_procenat - 100) / 100 : 0);
                            } else {
                                VarOsnovZaMinRad += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
                            }
                        }
                        if (vrstasati_porez) {
                            varOsnovZaPorez += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;

                        }

                        if (vrstasati_beneficija) {
                            varOsnovZaBeneficije += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
                        }
                        // Every priced regular row adds to the regular total, whatever its flags,
                        // and so reaches the net and the grid.
                        ukupan_iznossatiw += iznossatiw;

                        // REDSATI hours form the regular-hours count that the M4 formula of the
                        // DODPRIM pass may use.
                        if (c_vrstaSati.getBoolEunAtCol("REDSATI")) {
                            ukupan_brojSatiRedw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
                        }


                        // Writes the priced row back under MESECID, RADNIKID and RBR with the
                        // worker's current ORGID, RJID, RADNOMESTOID and OPSTINA and AUTOMATSKI N;
                        // rate and amount go in only for computed types, so an IZNOSOM row keeps
                        // its entered amount.
                        dodajUslov("MESECID", mesecid);
                        dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                        dodajUslov("RBR", c_radnisati.getIntAtCol(j, "RBR"));
                        dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
                        dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
                        dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
                        dodajUpis("AUTOMATSKI", "N");
                        dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
                        if (!vrstasati_iznosom) {

                            dodajUpis("SATNICA", ((vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0)) ? satnicaw : satnica_korigovanaw);
                            dodajUpis("IZNOSSATI", iznossatiw);
                        }
                        insertTab("radnisati");
                    }
                }
            } else {
                // Without entered hours, type 1 prices the month; if it is missing its percentage
                // is 0, so the amount is 0, and the ODBITAK, BOLSIZ and TRUDSIZ flags default to
                // true.
                dodajUslov("SIFRA", 1);
                CursorTableModel c_vrstaSati = readTab("vrstasati");
                result = !c_vrstaSati.isEmpty();
                vrstasati_procenat = result ? c_vrstaSati.getDoubleAtCol("PROCENAT") : 0;
                double radnisati_vrstasati = result ? c_vrstaSati.getDoubleAtCol("SIFRA") : 0;
                double pom_mesec_sati = 0;
                boolean vrstasati_stim = result ? c_vrstaSati.getBoolEunAtCol("STIM") : false;
                boolean vrstasati_odbitak = result ? c_vrstaSati.getBoolEunAtCol("ODBITAK") : true;
                boolean vrstasati_topli = result ? c_vrstaSati.getBoolEunAtCol("TOPLI") : false;
                boolean vrstasati_minrad = result ? c_vrstaSati.getBoolEunAtCol("MINRAD") : false;
                boolean vrstasati_sindikat = result ? c_vrstaSati.getBoolEunAtCol("SINDIKAT") : false;
                boolean vrstasati_porez = result ? c_vrstaSati.getBoolEunAtCol("POREZ") : false;
                boolean vrstasati_bolsiz = result ? c_vrstaSati.getBoolEunAtCol("BOLSIZ") : true;
                boolean vrstasati_trudsiz = result ? c_vrstaSati.getBoolEunAtCol("TRUDSIZ") : true;
                boolean vrstasati_iznosom = result ? c_vrstaSati.getBoolEunAtCol("IZNOSOM") : false;
                boolean vrstasati_bolfirma = result ? c_vrstaSati.getBoolEunAtCol("BOLFIRMA") : false;
                boolean vrstasati_trudfirma = result ? c_vrstaSati.getBoolEunAtCol("TRUDFIRMA") : false;

                // Month hours scaled by RADNISAT, so 176 hours at 50 give 88.
                pom_mesec_sati = (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0) ? (mesec_sati * c_radnici.getDoubleAtCol(i, "RADNISAT")) / 100 : mesec_sati;
                // IZNOSOM types take the worker's base amount; others take rate × hours × percent
                // / 100, e.g. 6.25 × 160 × 100 / 100 = 1000.00.
                iznossatiw = (vrstasati_iznosom)?radnici_ukiznos : NumberUtil.round(satnicaw * pom_mesec_sati * vrstasati_procenat / 100, 2);
                // All automatic hours count in brsatiw.
                brsatiw += pom_mesec_sati;

                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                SystemOut.println("AUTOMATSKI SATI MESECID_" + mesecid + " RADNIKID_" + c_radnici.getIntAtCol(i, "ID"));
                // The automatic row is numbered 1 and marked AUTOMATSKI D, so the next run deletes
                // and recreates it.
                dodajUpis("RBR", 1);
                dodajUpis("VRSTASATI", radnisati_vrstasati);
                dodajUpis("BROJSATI", pom_mesec_sati);
                dodajUpis("SATNICA", satnicaw);
                dodajUpis("IZNOSSATI", iznossatiw);
                dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
                dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
                dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
                dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
                dodajUpis("AUTOMATSKI", "D");
                insertTab("radnisati");

                if (vrstasati_stim) {
                    VarOsnovZaStim += iznossatiw;
                }
                if (vrstasati_odbitak) {
                    VarOsnovZaOdbitak += iznossatiw;
                }
                if (vrstasati_topli) {
                    VarOsnovZaTopli += iznossatiw;
                }
                if (vrstasati_minrad) {
                    // With Opcije.mr_sat the minuli rad base is hours × plain rate, without the
                    // type's percentage.
                    if (Opcije.mr_sat) {
                        VarOsnovZaMinRad += (pom_mesec_sati * satnicaw);
                    } else {
                        VarOsnovZaMinRad += iznossatiw;
                    }
                }
                if (vrstasati_sindikat) {
                    VarOsnovZaSindikat += iznossatiw;
                }
                if (vrstasati_porez) {
                    varOsnovZaPorez += iznossatiw;
                }
                boolean vrstasati_beneficija = result && vrstasati_porez && (!vrstasati_bolsiz && !vrstasati_bolsiz && !vrstasati_bolfirma && !vrstasati_trudsiz && !vrstasati_trudfirma);
                if (vrstasati_beneficija) {
                    varOsnovZaBeneficije += iznossatiw;
                }

                ukupan_iznossatiw += iznossatiw;
                // The grid's hour count adds the month's unscaled hours, while the regular-hours
                // count below uses the scaled ones.
                ukupan_brojsatiw += mesec_sati;
                if (c_vrstaSati.getBoolEunAtCol("REDSATI")) {
                    ukupan_brojSatiRedw += pom_mesec_sati;
                }
                SystemOut.println("AUTOMATSKI SATI... MESECID_" + mesecid + " RADNIKID_" + c_radnici.getIntAtCol(i, "ID") + " iznossatiw_" + iznossatiw + " ukupan_brojsatiw_" + ukupan_brojsatiw + " VarOsnovZaBeneficije_"+varOsnovZaBeneficije);
            }

            //TOPLI OBROK U PLATU
            if(wtopli_proc!=0) wtopli_iznos=VarOsnovZaTopli*(wtopli_proc/100);
            // With Opcije.topli_u_mr the hot meal amount, already taken from its percentage when
            // one is set (5% of 1000 gives 50), joins the minuli rad base.
            if(Opcije.topli_u_mr) VarOsnovZaMinRad+=wtopli_iznos;
            //STIM U PLATU
            if(wstim_proc!=0) wstim_iznos=VarOsnovZaStim*(wstim_proc/100);
            //ODBITAK
            if(katcenrad_proc_odbitka!=0)
                          {

                // A nonzero category percentage replaces the category's fixed odbitak: the
                // stimulation joins the base first when the category has STIM, then e.g. 1000 at
                // 10% gives 100.
                if(katcenrad_stim) VarOsnovZaOdbitak+=wstim_iznos;
                wodbitak_iznos=VarOsnovZaOdbitak*(katcenrad_proc_odbitka/100);

            }
            // minuli rad; poseban procenat za staz preko granice
            double minradw=0;
            // The split applies only when a special percentage exists, differs from the normal one
            // and the years exceed the threshold; otherwise every year earns the normal
            // percentage.
            if (minuli_poseban_procenat > 0 && (minuli_poseban_procenat!=minuli_procenat) && proc_radnik_godina>minuli_poseban_na_staz_preko) {

                // Base B is the minuli rad base plus stimulation (Opcije.stim_u_mr) and odbitak
                // (category MINRAD), plus the grossed-up correction when that sum is positive; the
                // threshold years earn the normal rate: B 1000, threshold 20, rate 0.5 give
                // 100.00.
                double minrad_do=NumberUtil.round((VarOsnovZaMinRad + ((Opcije.stim_u_mr) ? wstim_iznos : 0) + ((katcenrad_minrad) ? wodbitak_iznos : 0) + (VarOsnovZaMinRad + ((Opcije.stim_u_mr) ? wstim_iznos : 0) + ((katcenrad_minrad) ? wodbitak_iznos : 0) > 0 ? mesec_koeficijent_korigovanja : 0) / (1 - bruto_procenat_porez / 100)) * (minuli_poseban_na_staz_preko) * (minuli_procenat) / 100,2);
                // The years above the threshold earn the special rate: 25 years, threshold 20 and
                // rate 0.6 on B 1000 give 30.00, so minradw becomes 130.00.
                double minrad_preko=NumberUtil.round((VarOsnovZaMinRad + ((Opcije.stim_u_mr) ? wstim_iznos : 0) + ((katcenrad_minrad) ? wodbitak_iznos : 0) + (VarOsnovZaMinRad + ((Opcije.stim_u_mr) ? wstim_iznos : 0) + ((katcenrad_minrad) ? wodbitak_iznos : 0) > 0 ? mesec_koeficijent_korigovanja : 0) / (1 - bruto_procenat_porez / 100)) * (proc_radnik_godina-minuli_poseban_na_staz_preko) * (minuli_poseban_procenat) / 100,2);
                
                minradw=NumberUtil.round(minrad_do+minrad_preko,2);
                
                // Each part goes to obr_minrad with its percentage as a condition and its years
                // and amount as values.
                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                dodajUslov("PROCENAT", minuli_procenat);
                dodajUpis("STAZ", minuli_poseban_na_staz_preko);
                dodajUpis("MINRAD", minrad_do);
                insertTab("obr_minrad");
                
                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                dodajUslov("PROCENAT", minuli_poseban_procenat);
                dodajUpis("STAZ", proc_radnik_godina-minuli_poseban_na_staz_preko);
                dodajUpis("MINRAD", minrad_preko);
                insertTab("obr_minrad");
            } else {

                if (Opcije.stim_u_mr) {
                    // Single-rate minuli rad is B × years × percent / 100, e.g. 1000 × 10 × 0.5 /
                    // 100 = 50.00, with the same stimulation and odbitak rules as the split case.
                    minradw = NumberUtil.round((VarOsnovZaMinRad + wstim_iznos + ((katcenrad_minrad) ? wodbitak_iznos : 0) + (VarOsnovZaMinRad + wstim_iznos + ((katcenrad_minrad) ? wodbitak_iznos : 0) > 0 ? mesec_koeficijent_korigovanja : 0) / (1 - bruto_procenat_porez / 100)) * (proc_radnik_godina) * (minuli_procenat) / 100, 2);
                } else {
                    minradw = NumberUtil.round((VarOsnovZaMinRad + ((katcenrad_minrad) ? wodbitak_iznos : 0) + (VarOsnovZaMinRad + ((katcenrad_minrad) ? wodbitak_iznos : 0) > 0 ? mesec_koeficijent_korigovanja : 0) / (1 - bruto_procenat_porez / 100)) * (proc_radnik_godina) * (minuli_procenat) / 100, 2);
                }
            }

            // dodatna primanja (vrste sati sa DODPRIM)
            for (int j = 0; j < c_radnisati.getRowCount(); j++) {
                // This pass walks the same hours rows but prices only DODPRIM types; with no
                // entered hours the cursor is empty and nothing happens.
                if(c_radnisati.getDoubleAtCol(j,"PREVOZ")!=0)
                {
                    prevozid=c_radnisati.getIntAtCol(j,"PREVOZID");
                    dani=c_radnisati.getIntAtCol(j,"DANI");
                    prevoz=c_radnisati.getDoubleAtCol(j,"PREVOZ");
                }
                dodajUslov("SIFRA", c_radnisati.getIntAtCol(j, "VRSTASATI"));
                CursorTableModel c_vrstaSati = readTab("vrstasati");
                result = !c_vrstaSati.isEmpty();
                if (c_vrstaSati.getBoolEunAtCol("DODPRIM")) {
                    vrstasati_procenat = result ? c_vrstaSati.getDoubleAtCol("PROCENAT") : 0;
                    boolean vrstasati_iznosom = result ? c_vrstaSati.getBoolEunAtCol("IZNOSOM") : false;
                    boolean vrstasati_stim = result ? c_vrstaSati.getBoolEunAtCol("STIM") : false;
                    boolean vrstasati_topli = result ? c_vrstaSati.getBoolEunAtCol("TOPLI") : false;
                    boolean vrstasati_minrad = result ? c_vrstaSati.getBoolEunAtCol("MINRAD") : false;
                    boolean vrstasati_porez = result ? c_vrstaSati.getBoolEunAtCol("POREZ") : false;
                    boolean vrstasati_sindikat = result ? c_vrstaSati.getBoolEunAtCol("SINDIKAT") : false;
                    boolean vrstasati_odbitak = result ? c_vrstaSati.getBoolEunAtCol("ODBITAK") : false;
                    boolean vrstasati_bolsiz = result ? c_vrstaSati.getBoolEunAtCol("BOLSIZ") : false;
                    boolean vrstasati_trudsiz = result ? c_vrstaSati.getBoolEunAtCol("TRUDSIZ") : false;
                    boolean vrstasati_samostalni = result ? c_vrstaSati.getBoolEunAtCol("SAMOSTALNI") : false;
                    boolean vrstasati_prekovremeni = result ? c_vrstaSati.getBoolEunAtCol("PREKOVREMENI") : false;
                    boolean vrstasati_bolfirma = result ? c_vrstaSati.getBoolEunAtCol("BOLFIRMA") : false;
                    boolean vrstasati_trudfirma = result ? c_vrstaSati.getBoolEunAtCol("TRUDFIRMA") : false;
                    boolean vrstasati_beneficija = result && vrstasati_porez && (!vrstasati_bolsiz && !vrstasati_bolsiz && !vrstasati_bolfirma && !vrstasati_trudsiz && !vrstasati_trudfirma);
                    SystemOut.println("VRSTASATI_BENEFICIJA_"+vrstasati_beneficija);
                    SystemOut.println("MESECID_"+mesecid+"RADNIKID_" + c_radnici.getIntAtCol(i, "ID") + " VRSTASATI_IZNOSOM_" + vrstasati_iznosom);
                    if (vrstasati_iznosom) {
                        iznossatiw = c_radnisati.getDoubleAtCol(j, "IZNOSSATI");
                    } else {
                        SystemOut.println("AUTOMATSKI_"+mesecid+" RADNIKID_"+c_radnici.getIntAtCol(i, "ID")+" RBR_"+c_radnisati.getIntAtCol(j, "RBR"));
                        // DODPRIM types start from the monthly base: with M4 and Opcije.gsatnica
                        // it is base / (gfs / 12) × hours counted so far (brsatiw plus bol hours
                        // under OPCIJA_BOLNICA, regular hours otherwise). OPCIJA_BOLNICA adds
                        // minradw, the grossed-up correction is added, and the total is multiplied
                        // by hours × percent / 100: 1000 for 2 hours at 50% gives 1000.00.
                        iznossatiw = NumberUtil.round((((c_vrstaSati.getBoolEunAtCol("M4") && Opcije.gsatnica) ? (osnovni_iznos_platew / (Procedure.gfs_preduzeca / 12)) * (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) ? brsatiw + brsatibolw : ukupan_brojSatiRedw) : osnovni_iznos_platew) + ((Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) ? minradw : 0) + (mesec_koeficijent_korigovanja / (1 - bruto_procenat_porez / 100))) * (c_radnisati.getDoubleAtCol(j, "BROJSATI")) * (vrstasati_procenat) / 100, 2);
                        ukupan_brojsatiw += (c_radnisati.getDoubleAtCol(j, "BROJSATI"));
                    }
                    if (vrstasati_bolsiz || vrstasati_trudsiz || vrstasati_bolfirma || vrstasati_trudfirma) {
                        brsatibolw += (c_radnisati.getDoubleAtCol(j, "BROJSATI"));
                        netobolw += iznossatiw;
                        SystemOut.println("**brsatiw--1--------" + brsatiw);
                        dodbolw = NumberUtil.round(dodbolw + (iznossatiw * (((c_vrstaSati.getDoubleAtCol("PROCENAT") != 0) && (c_vrstaSati.getDoubleAtCol("PROCENAT") != 100)) ? (100 - c_vrstaSati.getDoubleAtCol("PROCENAT")) / (c_vrstaSati.getDoubleAtCol("PROCENAT")) : 0)), 2);
                    } else {

                        if (vrstasati_samostalni) {
                            brsatiw += (c_radnisati.getDoubleAtCol(j, "BROJSATI"));
                        }
                        SystemOut.println("**brsatiw---2-------" + brsatiw);
                    }

                    if (vrstasati_stim) {
                        VarOsnovZaStim += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
                    }
                    if (vrstasati_odbitak) {
                        VarOsnovZaOdbitak += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
                    }
                    if (vrstasati_topli) {
                        VarOsnovZaTopli += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
                    }
                    if (vrstasati_sindikat) {
                        VarOsnovZaSindikat += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
                    }
                    if (vrstasati_minrad) {
                        if (Opcije.mr_sat) {
                            VarOsnovZaMinRad += (c_radnisati.getDoubleAtCol(j, "BROJSATI")) * (((vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0)) ? satnicaw * ((vrstasati_samostalni && !vrstasati_prekovremeni && satnica_korigovanaw>0 && vrstasati_procenat != 100) ? 100 : vrstasati_procenat) / 100 : satnica_korigovanaw) + ((vrstasati_samostalni && !vrstasati_prekovremeni && vrstasati_procenat != 100) ? satnica_korigovanaw * c_radnisati.getDoubleAtCol(j, "BROJSATI") * (vrstasati_procenat - 100) / 100 : 0);
                        } else {
                            VarOsnovZaMinRad += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
                        }
                    }
                    if (vrstasati_porez) {
                        varOsnovZaPorez += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;

                    }

                    if (vrstasati_beneficija) {
                        varOsnovZaBeneficije += (vrstasati_iznosom) ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
                    }

                    // DODPRIM amounts are totalled apart from regular hours, but both enter the
                    // net and the grid amount.
                    ukupan_iznossatiDodw += iznossatiw;

                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                    dodajUslov("RBR", c_radnisati.getIntAtCol(j, "RBR"));
                    dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
                    dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
                    dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
                    dodajUpis("AUTOMATSKI", "N");
                    dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
                    if (!vrstasati_iznosom) {
                        dodajUpis("SATNICA", ((vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0)) ? satnicaw : satnica_korigovanaw);
                        dodajUpis("IZNOSSATI", iznossatiw);
                    }
                    insertTab("radnisati");

                }
            }


//-----------------------------------------------------------------------------------------------------------------------------
//iznos neto naknade = iznos sati + dodatna primanja + minuli rad + stimulacija + odbitak
            double netoiznosw = ukupan_iznossatiw + ukupan_iznossatiDodw + minradw + wstim_iznos + wodbitak_iznos;
//-----------------------------------------------------------------------------------------------------------------------------
            VarOsnovZaSindikat = VarOsnovZaSindikat + minradw + wstim_iznos + wodbitak_iznos;
//-----------------------------------------------------------------------------------------------------------------------------

            double VarIznosPorezaIzPlate=0;
            // Contribution and tax total over all rows; VarIznosPorezaIzPlate holds the part from
            // rows not marked TERET, while the lowercase varIznosPoreza collects income tax only.
            double VarIznosPoreza = 0;
            double dotacijaw = 0;
            double procenatw = 0;
            double pom_mesec_minplata = 0;
            double varOsnovZaPorez1 = 0;
            boolean porodilje = false; 
            double porez_umanjenje=0;
            double varIznosPoreza=0;
            double procenatPrijavljenihDana = 0;

            // radnik prijavljen samo dio mjeseca
            if (mesec_plata_prije_oporezivanja) {
                
                // Unless the worker has NEOP_PROC, a worker hired after the 1st, or dismissed
                // after the 1st and before the last day, gets a registered-days percentage; dates
                // are built as day.month.year strings with day and month padded to two digits.
                if (!c_radnici.getBoolEunAtCol(i, "NEOP_PROC") && (c_radnici.getDateAtCol(i, "DATZAP").after(Util.strToDate("01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina)) || (c_radnici.getDateAtCol(i, "DATODL").after(Util.strToDate("01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina)) && (c_radnici.getDateAtCol(i, "DATODL").before(Util.strToDate(TextUtil.padLeft(Procedure.SetBrojDana(godina, mesec) + "", 2, "0") + "." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina))))))
                   {

                    double mjesecBrojDana = Procedure.SetBrojDana(godina, mesec); 
                    // The period starts at the hire date when it lies after the 1st, otherwise on
                    // the 1st, and ends at the dismissal date when it lies inside the month,
                    // otherwise on the last day.
                    Date datumOd = c_radnici.getDateAtCol(i, "DATZAP").after(Util.strToDate("01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina)) ? c_radnici.getDateAtCol(i, "DATZAP") : Util.strToDate("01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina);
                    Date datumDo = (c_radnici.getDateAtCol(i, "DATODL").after(Util.strToDate("01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina)) && (c_radnici.getDateAtCol(i, "DATODL").before(Util.strToDate(TextUtil.padLeft(((int) mjesecBrojDana) + "", 2, "0") + "." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina)))) ? c_radnici.getDateAtCol(i, "DATODL") : Util.strToDate(TextUtil.padLeft(((int) mjesecBrojDana) + "", 2, "0") + "." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina);
                    // The +1 counts both end days; 20 registered days of a 30-day month give
                    // 66.67, which later scales minosnova_porezw and the non-taxable amount.
                    double radnikBrojDana = Procedure.brojDanaOdDo(datumOd, datumDo) + 1;
                    procenatPrijavljenihDana = NumberUtil.round((radnikBrojDana * 100 / mjesecBrojDana), 2);
                    SystemOut.println(" datumOd = " + datumOd);
                    SystemOut.println(" datumDo = " + datumDo);
                    SystemOut.println(" radnikBrojDana = " + radnikBrojDana);
                    SystemOut.println(" procenatPrijavljenihDana = " + procenatPrijavljenihDana);
                }
            }
            
            // The tax base gains minuli rad, stimulation, odbitak, hot meal and the DOD advances;
            // the beneficija base gains only stimulation and odbitak.
            varOsnovZaPorez+=minradw+wstim_iznos+wodbitak_iznos+wtopli_iznos+isplate_iznos;
            //beneficije
            varOsnovZaBeneficije+=wstim_iznos+wodbitak_iznos;
            //---------------------------------------------------------------------------------------------------------------------------------
            if (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0) {
                // Minimum pay scaled by RADNISAT the same way as hours.
                pom_mesec_minplata = (mesec_minplata * c_radnici.getDoubleAtCol(i, "RADNISAT")) / 100;
            } else {
                pom_mesec_minplata = mesec_minplata;
            }


            // With Opcije.dotacija, for a worker not flagged BOLOVANJE, a net below the minimum is
            // topped up: minimum 500 and net 420 give a subsidy of 80, a net of 500, and 80 more
            // in the tax base.
            if (Opcije.dotacija && !c_radnici.getBoolEunAtCol(i, "BOLOVANJE")) {
                if (netoiznosw < pom_mesec_minplata) {
                    dotacijaw = pom_mesec_minplata - netoiznosw;
                    netoiznosw = pom_mesec_minplata;
                    varOsnovZaPorez+=dotacijaw;
                }
            }


            // Net-to-gross mode: the net tax base is turned into a gross amount from the
            // contribution and tax rates, and the reductions decide whether tax enters the
            // divisor.
            if (Opcije.netoubruto) {
                
                ArrayList<Object> params_por1 = new ArrayList<Object>();
                params_por1.add(c_radnici.getIntAtCol(i, "OPSTINAZ"));
                params_por1.add(Procedure.sifra_preduzeca);
                params_por1.add(c_radnici.getIntAtCol(i, "OPSTINA"));
                // Sums contribution rates, taking for KOLONA 6 the OPSTINAZ municipality's rate
                // when it is nonzero.
                String sql_sum_por1 = "SELECT SUM(IF(PORFZ.KOLONA=6 AND PORFZ.PROCENAT<>0,PORFZ.PROCENAT,POREZ.PROCENAT))PROCENAT FROM porez POREZ LEFT OUTER JOIN porez PORFZ ON PORFZ.SIFRAP = POREZ.SIFRAP AND PORFZ.OPSTINA=? AND PORFZ.KOLONA=POREZ.KOLONA WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND  POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' AND  POREZ.TERET='N'";
                CursorTableModel c_sum_por1 = DataCollector.vratiKursorZa(sql_sum_por1, params_por1);
                double bruto_procenat1 = (!c_sum_por1.isEmpty()) ? c_sum_por1.getDoubleAtCol("PROCENAT") : 0;
                SystemOut.println("BRUTO_PROCENAT1... " + bruto_procenat1);
                
                ArrayList<Object> params_por2 = new ArrayList<Object>();
                params_por2.add(Procedure.sifra_preduzeca);
                // The worker's own municipality supplies the rates, except when the BD option is
                // on, the worker's municipality is the option's municipality, and godina is after
                // 2012 or is 2012 with mesec 12; then the option's value is used.
                params_por2.add(((godina<=2012 && (godina!=2012 || mesec!=12)) || !bdPioDrugaOpstina || c_radnici.getIntAtCol(i,"OPSTINA")!=bdOpstina)?c_radnici.getIntAtCol(i,"OPSTINA"):bdPioOpstina);
                // In BD the KOLONA 3 rate comes from a joined OPSTINAZ row when one exists,
                // COALESCE falling back to the worker's rate, and OPSTINAZ is an int concatenated
                // into the text; elsewhere the plain sum of contribution rates is used.
                String sql_por = (opstina_entitet.equalsIgnoreCase("BD"))?"SELECT SUM(IF(POREZ.KOLONA=3,COALESCE(POR_FZO.PROCENAT,POREZ.PROCENAT),POREZ.PROCENAT))PROCENAT FROM porez POREZ LEFT OUTER JOIN porez POR_FZO ON POR_FZO.KOLONA=3 AND POR_FZO.OPSTINA="+c_radnici.getIntAtCol(i,"OPSTINAZ") +" WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND "
                        + " POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' "+"AND  POREZ.TERET='N'":"SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND  POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' AND  POREZ.TERET='N'";

                CursorTableModel c_sum_por2 = DataCollector.vratiKursorZa(sql_por, params_por2);
                bruto_procenat = (!c_sum_por2.isEmpty()) ? c_sum_por2.getDoubleAtCol("PROCENAT") : 0;
                SystemOut.println("BRUTO_PROCENAT... " + bruto_procenat);


                // Only workers not flagged POR_NE and outside BD get the monthly non-taxable
                // amount; the rest keep the 0 set at the top of the pass.
                if ((!c_radnici.getBoolEunAtCol(i, "POR_NE") && !opstina_entitet.equalsIgnoreCase("BD"))) {
                    neoporezivw = mesec_neoporeziv;
                }

                // Without NEOP_PROC the non-taxable amount cannot exceed the tax base.
                if (!c_radnici.getBoolEunAtCol(i, "NEOP_PROC")) {
                    if (neoporezivw > varOsnovZaPorez) {
                        neoporezivw = varOsnovZaPorez;
                    }
                }

                // minosnova_porezw is KOEFOSLOB × the entity's amount, plus PAUSAL in BD, plus
                // KAMATE, rounded to four decimals; 1.5 × 200 gives 300.
                minosnova_porezw = NumberUtil.round(c_radnici.getDoubleAtCol(i, "KOEFOSLOB") * (!opstina_entitet.equalsIgnoreCase("BD") ? mesec_iznososlob : mesec_iznososlbd) + (!opstina_entitet.equalsIgnoreCase("BD") ? 0 : mesec_pausal) + c_radnici.getDoubleAtCol(i, "KAMATE"), 4);
                // Capped at the base left after the non-taxable amount, so base 250 and 50
                // non-taxable cap it at 200.
                if (minosnova_porezw > (varOsnovZaPorez - neoporezivw)) {
                    minosnova_porezw = NumberUtil.round(varOsnovZaPorez - neoporezivw, 2);
                }

                SystemOut.println("--VarOsnovZaPorez---------" + varOsnovZaPorez);
                SystemOut.println("--neoporezivw---------" + neoporezivw);
                SystemOut.println("--minosnova_porezw---------" + minosnova_porezw);

                // && binds tighter than ||: for BD before 2013, or for FBH, the reduction is
                // minosnova_porezw plus the non-taxable amount, elsewhere only the non-taxable
                // amount.
                porez_umanjenje = opstina_entitet.equalsIgnoreCase("BD") && godina<2013 || opstina_entitet.equalsIgnoreCase("FBH") ? minosnova_porezw + neoporezivw : neoporezivw;

                
                // Part-time workers with NEOP_PROC have reduction and minosnova_porezw scaled by
                // RADNISAT; otherwise a partial month scales them by the registered-days
                // percentage, so 300 at 66.67 gives 200.01.
                if (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0 && c_radnici.getBoolEunAtCol(i, "NEOP_PROC")) {
                        porez_umanjenje = (porez_umanjenje * c_radnici.getDoubleAtCol(i, "RADNISAT") / 100);
                        minosnova_porezw = (minosnova_porezw * c_radnici.getDoubleAtCol(i, "RADNISAT") / 100);
                } else if (procenatPrijavljenihDana != 0) {
                    porez_umanjenje = (porez_umanjenje * procenatPrijavljenihDana / 100);
                    minosnova_porezw = (minosnova_porezw * procenatPrijavljenihDana / 100);
                }
                
                // A reduction larger than the whole base is dropped, and umanjiti false also
                // removes the tax factor from the grossing divisor.
                boolean umanjiti=true;
                if (porez_umanjenje>varOsnovZaPorez) {
                        umanjiti=false;
                        porez_umanjenje=0;
                    }


                // BEZPOREZA workers gross up with a zero tax rate; their income tax is forced to 0
                // separately below.
                if (c_radnici.getBoolEunAtCol(i, "BEZPOREZA")) {
                    bruto_procenat_porez = 0;
                }


                //---------------------------------------------------------------------------------
                //ako ima bolovanja

                if (brsatibolw > 0) {

                    // Bol hours with a dl row of D 6 and TIP 54 are grossed from that row's
                    // OSNOV15; any other case uses the ordinary grossing.
                    dodajUslov("MESECID", mesecid);
                    dodajUslov("D", "6");
                    dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                    rs = readTab("dl");
                    if ((!rs.isEmpty())&&(rs.getIntAtCol("TIP")==54)) {

                        double bpp=rs.getDoubleAtCol("OSNOV15");
                        double procenatBolovanja=100;
                        double procenatRedovni=0;
                        double varOsnovZaPorezBrutoZaRedovan=0;
                        
                        // The bol share is bol hours over all counted hours: 80 against 80 other
                        // hours gives 50%, and with no other hours it stays 100%.
                        if (brsatibolw < (brsatiw+brsatibolw)) {
                            procenatBolovanja=brsatibolw*100/(brsatiw+brsatibolw);
                        }
                        
                        if (procenatBolovanja < 100) {
                            procenatRedovni= 100 - procenatBolovanja;
                            // The remaining share of the base is grossed separately: 1000 at 50%
                            // is 500, which at a 31% contribution rate and no tax factor becomes
                            // 500 / 0.69 = 724.64.
                            varOsnovZaPorezBrutoZaRedovan=((varOsnovZaPorez*procenatRedovni/100-((mesec_neto && !mesec_plata_prije_oporezivanja)?(porez_umanjenje*procenatRedovni/100):0)*(bruto_procenat_porez/100) ) / ((1 - bruto_procenat / 100)*(1 - ((!mesec_plata_prije_oporezivanja && umanjiti) ? (bruto_procenat_porez / 100) : 0))));
                        }
                        
                        SystemOut.println("varOsnovZaPorezBrutoZaRedovan????? " + varOsnovZaPorezBrutoZaRedovan);
                        // OSNOV15 is reduced to the bol share before the formula below.
                        bpp=bpp*procenatBolovanja/100;

                        SystemOut.println("varOsnovZaPorezBruto????? " + varOsnovZaPorezBruto);
                        SystemOut.println("varOsnovZaPorez????? " + varOsnovZaPorez);
                        SystemOut.println("mesec_neto?(porez_umanjenje*bruto_procenat_porez/100):0????? " +(mesec_neto?(porez_umanjenje*bruto_procenat_porez/100):0));
                        SystemOut.println("(bruto_procenat/100)* 0.8="+ ((bruto_procenat/100)* 0.8));
                        SystemOut.println("((bruto_procenat/100)* 0.8)*(bruto_procenat_porez/100)="+ (((bruto_procenat/100)* 0.8)*(bruto_procenat_porez/100)));
                        SystemOut.println("((bruto_procenat/100)* 0.8)-(((bruto_procenat/100)* 0.8)/100)="+ (((bruto_procenat/100)* 0.8)-(((bruto_procenat/100)* 0.8)/100)));
                        SystemOut.println("(((bruto_procenat/100)* 0.8)-(((bruto_procenat/100)* 0.8)/100))*bpp="+ ((bruto_procenat*(bruto_procenat_porez/100)* 0.8-(bruto_procenat/100)* 0.8/100)*bpp));
                        SystemOut.println("1- (umanjiti ? (bruto_procenat_porez/100) : 0/100)="+ (1 - ((umanjiti)? (bruto_procenat_porez/100) : 0)));
                        SystemOut.println("bruto_procenat_porez????? " + bruto_procenat_porez);
                        SystemOut.println("bruto_procenat????? " + bruto_procenat);
                        SystemOut.println("porez_umanjenje????? " + porez_umanjenje);
                        SystemOut.println("bpp????? " + bpp);
                        SystemOut.println("brsatibolw = "+brsatibolw);
                        SystemOut.println("brsatiw = "+brsatiw);
                        SystemOut.println("procenatBolovanja = "+procenatBolovanja);
                        
                        // In a month that is neither NETO nor before taxation the bol gross is the
                        // scaled OSNOV15; otherwise it is the bol share of the base, less tax on
                        // the reduction share, plus a 0.8-weighted term on OSNOV15, divided by the
                        // tax factor when it applies. The other share is then added.
                        varOsnovZaPorezBruto = (((!mesec_neto && !mesec_plata_prije_oporezivanja)?bpp:
                                ((varOsnovZaPorez*procenatBolovanja/100-
                                ((mesec_neto && !mesec_plata_prije_oporezivanja)?(porez_umanjenje*procenatBolovanja/100)*(bruto_procenat_porez/100):0) + 
                                (((bruto_procenat/100)* 0.8)-(bruto_procenat*(((!mesec_plata_prije_oporezivanja)?(bruto_procenat_porez):0)/100)* 0.8/100))*bpp
                                )) / (1 - ((umanjiti && !mesec_plata_prije_oporezivanja) ? (bruto_procenat_porez/100) : 0)))+varOsnovZaPorezBrutoZaRedovan);
                        // Zeroing the fixed base makes contributions use the tax base for this
                        // worker; the next pass rebuilds mesec_osnovobus from its initial copy.
                        mesec_osnovobus=0;
                        // The contribution base becomes 80% of the scaled OSNOV15 plus the grossed
                        // other share, and PORODILJSKO is later written as D.
                        varOsnovZaPorez=bpp*0.8+varOsnovZaPorezBrutoZaRedovan;
                        porodilje=true;

                        SystemOut.println("varOsnovZaPorezBruto2????? " + varOsnovZaPorezBruto);
                        SystemOut.println("varOsnovZaPorez2????? " + varOsnovZaPorez);
                    } else {
                        // With a fixed contribution base the contribution rate leaves the divisor.
                        if (mesec_osnovobus != 0) {
                            bruto_procenat = 0;
                        }

                        // gross = (base - reduction × tax rate) / ((1 - contribution rate / 100) ×
                        // (1 - tax factor)); the reduction term needs a NETO month not before
                        // taxation, and the tax factor needs umanjiti and a month not before
                        // taxation. Base 690 at 31% with neither gives 1000.
                        varOsnovZaPorezBruto = (varOsnovZaPorez - ((mesec_neto && !mesec_plata_prije_oporezivanja)?porez_umanjenje:0) * (bruto_procenat_porez / 100)) / ((1 - bruto_procenat / 100)*(1 - ((!mesec_plata_prije_oporezivanja && umanjiti) ? (bruto_procenat_porez / 100) : 0)));
                        varOsnovZaPorez=varOsnovZaPorezBruto;
                    }
                } else {
                    if (mesec_osnovobus != 0) {
                        bruto_procenat = 0;
                    }

                    varOsnovZaPorezBruto = (varOsnovZaPorez - ((mesec_neto && !mesec_plata_prije_oporezivanja)?porez_umanjenje:0) * (bruto_procenat_porez / 100)) / ((1 - bruto_procenat / 100)*(1 - ((!mesec_plata_prije_oporezivanja && umanjiti) ? (bruto_procenat_porez / 100) : 0)));
                    varOsnovZaPorez=varOsnovZaPorezBruto;
                }


                  SystemOut.println("--(1-(bruto_procenat/100))---------" + (1 - bruto_procenat / 100));
                  SystemOut.println("--VarOsnovZaPorez---------" + varOsnovZaPorez);
                  SystemOut.println("--porez_umanjenje---------" + porez_umanjenje);
                  SystemOut.println("--bruto_procenat_porez---------" + bruto_procenat_porez);
                  SystemOut.println("--bruto_procenat---------" + bruto_procenat);
                  SystemOut.println("--VarOsnovZaPorezBruto---------" + varOsnovZaPorezBruto);
                // In gross mode the beneficija base becomes the whole gross.
                varOsnovZaBeneficije=varOsnovZaPorezBruto;
            }


            // Income tax starts from the gross in gross mode and from the net tax base otherwise.
            varOsnovZaPorez1 = (Opcije.netoubruto)? varOsnovZaPorezBruto : varOsnovZaPorez;
            double fzo_razlika=0;
            double fzo_proc = 0;
            double por_proc = 0;
            // doprinosi
            ArrayList<Object> params_porez = new ArrayList<Object>();
            params_porez.add(Procedure.sifra_preduzeca);
            params_porez.add(c_radnici.getIntAtCol(i, "OPSTINA"));
            // Contribution rows (POREZ='N', not DODPRIM) of the worker's municipality; outside
            // gross mode only rows with BRUTO='N' take part.
            String sql_porez = "SELECT * FROM porez AS P  WHERE SIFRAP=? AND OPSTINA=?  AND DODPRIM='N' AND POREZ='N' "+((!Opcije.netoubruto)?" AND (BRUTO='N')":"");
            CursorTableModel c_porez = DataCollector.vratiKursorZa(sql_porez, params_porez);
            SystemOut.println("----------------------------------------------------------OVO IZNAD JE SQL");
            for (int k = 0; k < c_porez.getRowCount(); k++) {

                // Rows flagged BENEFICIJA apply only to workers flagged BENEFICIJA; other rows
                // apply to every worker.
                if (c_radnici.getBoolEunAtCol(i, "BENEFICIJA") || (!c_porez.getBoolEunAtCol(k, "BENEFICIJA"))) {

                    procenatw = c_porez.getDoubleAtCol(k, "PROCENAT");
                    SystemOut.println("PROCENAT NETO U BRUTO_" + procenatw);
                    // For KOLONA 6 or 3 and a worker with OPSTINAZ, that municipality's KOLONA 6
                    // and 3 rows are charged instead of this row, one obr_porez row per rate.
                    if ((c_porez.getIntAtCol(k, "KOLONA") == 6 || c_porez.getIntAtCol(k, "KOLONA") == 3) && c_radnici.getIntAtCol(i, "OPSTINAZ") != 0) {
                        ArrayList<Object> params_proc = new ArrayList<Object>();
                        params_proc.add(Procedure.sifra_preduzeca);
                        params_proc.add(c_radnici.getIntAtCol(i, "OPSTINAZ"));
                        String sql_proc = "SELECT PROCENAT,NAZIV,ID FROM porez WHERE SIFRAP=? AND OPSTINA=? AND (KOLONA=6 OR  KOLONA=3) ";
                        CursorTableModel c_proc = DataCollector.vratiKursorZa(sql_proc, params_proc);

                        for (int l = 0; l < c_proc.getRowCount(); l++) {
                            procenatw = c_proc.getDoubleAtCol(l, "PROCENAT");
                            double osnov_kolona6 = 0;
                            double iznos_kolona6 = 0;

                            // When the tax base reaches minimum pay, the fixed base is used if set
                            // and the tax base otherwise; below minimum pay the minimum is
                            // charged, so a 400 base with a 500 minimum at 10% gives 50.00.
                            if ((varOsnovZaPorez >= pom_mesec_minplata)) {

                                if (mesec_osnovobus != 0) {
                                    iznos_kolona6=NumberUtil.round(procenatw * mesec_osnovobus / 100, 2);
                                    VarIznosPoreza += NumberUtil.round(procenatw * mesec_osnovobus / 100, 2);
                                    // Rows not marked TERET also count in VarIznosPorezaIzPlate,
                                    // which is later taken off the income tax base.
                                    if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                        VarIznosPorezaIzPlate += NumberUtil.round(procenatw * mesec_osnovobus / 100, 2);
                                    }
                                    osnov_kolona6 = mesec_osnovobus;
                                } else {
                                    iznos_kolona6=NumberUtil.round(procenatw * varOsnovZaPorez / 100, 2);
                                    VarIznosPoreza += NumberUtil.round(procenatw * varOsnovZaPorez / 100, 2);
                                    // OPSTINAZ rates charged on the tax base are summed in
                                    // fzo_proc, and por_proc keeps the worker-municipality rate of
                                    // the same row for the difference below.
                                    fzo_proc += procenatw;
                                    por_proc = c_porez.getDoubleAtCol(k, "PROCENAT");
                                    if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                        VarIznosPorezaIzPlate += NumberUtil.round(procenatw * varOsnovZaPorez / 100, 2);
                                    }
                                    osnov_kolona6 = varOsnovZaPorez;
                                }

                            } else {
                                iznos_kolona6=NumberUtil.round(procenatw * pom_mesec_minplata / 100, 2);
                                VarIznosPoreza += NumberUtil.round(procenatw * pom_mesec_minplata / 100, 2);
                                if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                    VarIznosPorezaIzPlate += NumberUtil.round(procenatw * pom_mesec_minplata / 100, 2);
                                }
                                osnov_kolona6 = pom_mesec_minplata;
                            }

                            dodajUslov("MESECID", mesecid);
                            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                            dodajUslov("POREZID", c_proc.getIntAtCol(l, "ID"));
                            dodajUpis("PROCENAT",procenatw);
                            dodajUpis("KOLONA",c_porez.getIntAtCol(k,"KOLONA"));
                            dodajUpis("OPSTINA",c_radnici.getIntAtCol(i,"OPSTINA"));
                            dodajUpis("SIFRABEN",c_radnici.getIntAtCol(i,"OPSTINAZ"));
                            dodajUpis("OSNOV",osnov_kolona6);
                            dodajUpis("IZNOS",iznos_kolona6);
                            insertTab ("obr_porez");
                        }


                        // Outside BD the difference between the two amounts is kept, so 1000 at
                        // 12% against 10% adds 120 - 100 = 20 to fzo_razlika.
                        if (!opstina_entitet.equalsIgnoreCase("BD")) {
                            fzo_razlika += NumberUtil.round(fzo_proc * varOsnovZaPorez / 100, 2)
                                    - NumberUtil.round(por_proc * varOsnovZaPorez / 100, 2);

                        }

                    } else {
                        // Ordinary contribution row: same base choice as above, charged at the
                        // row's own rate and written under the row's ID.
                        double osnov_kolona=0;
                        double iznos_kolona=0;

                        if ((varOsnovZaPorez >= pom_mesec_minplata)) {

                            if (mesec_osnovobus != 0) {
                                iznos_kolona=NumberUtil.round(procenatw * mesec_osnovobus / 100, 2);
                                VarIznosPoreza += NumberUtil.round(procenatw * mesec_osnovobus / 100, 2);
                                if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                    VarIznosPorezaIzPlate += NumberUtil.round(procenatw * mesec_osnovobus / 100, 2);
                                }
                                osnov_kolona=mesec_osnovobus;
                            } else {
                                iznos_kolona=NumberUtil.round(procenatw * varOsnovZaPorez / 100, 2);
                                VarIznosPoreza += NumberUtil.round(procenatw * varOsnovZaPorez / 100, 2);
                                if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                    VarIznosPorezaIzPlate += NumberUtil.round(procenatw * varOsnovZaPorez / 100, 2);
                                }
                                osnov_kolona=varOsnovZaPorez;
                            }
                        } else {
                            iznos_kolona=NumberUtil.round(procenatw * pom_mesec_minplata / 100, 2);
                            VarIznosPoreza += NumberUtil.round(procenatw * pom_mesec_minplata / 100, 2);
                            if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                VarIznosPorezaIzPlate += NumberUtil.round(procenatw * pom_mesec_minplata / 100, 2);
                            }
                            osnov_kolona=pom_mesec_minplata;
                        }

                        dodajUslov("MESECID", mesecid);
                        dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                        dodajUslov("POREZID", c_porez.getIntAtCol(k, "ID"));
                        dodajUpis("PROCENAT",procenatw);
                        dodajUpis("KOLONA",c_porez.getIntAtCol(k,"KOLONA"));
                        dodajUpis("OPSTINA",c_radnici.getIntAtCol(i,"OPSTINA"));

                        dodajUpis("OSNOV",osnov_kolona);
                        dodajUpis("IZNOS",iznos_kolona);
                        insertTab ("obr_porez");

                        // beneficirani staz
                        if (c_porez.getIntAtCol(k, "KOLONA") == 5 && c_radnici.getIntAtCol(i, "BEN_VRSTA") != 0) {

                            // For KOLONA 5 and a worker with BEN_VRSTA, the beneficije row adds a
                            // further rate and supplies the KOEFBEN and SIFRMBEN values written to
                            // obracun.
                            double osnov_bene_kolona=0;
                            double iznos_bene_kolona=0;

                            dodajUslov("SIFRA", c_radnici.getIntAtCol(i, "BEN_VRSTA"));
                            CursorTableModel c_beneficije = readTab("beneficije");
                            result = !c_beneficije.isEmpty();
                            double ben_procenat = result ? c_beneficije.getDoubleAtCol("PROCENAT") : 0;
                            ben_koefben = result ? c_beneficije.getDoubleAtCol("KOEFBEN") : 0;
                            ben_sifrmben = result ? c_beneficije.getIntAtCol("SIFRMBEN") : 0;
                            
                        // The beneficija base is reset to the gross base here, replacing what the
                        // hours loops collected.
                        varOsnovZaBeneficije=varOsnovZaPorezBruto;                            
                            
                            SystemOut.println("----ben_procenat---"+ben_procenat);
                                SystemOut.println("----VarOsnovZaPorezBruto---"+varOsnovZaPorezBruto);
                                SystemOut.println("----iznos_bene_kolona---"+iznos_bene_kolona);

                            if ((varOsnovZaPorez >= pom_mesec_minplata)) {

                                if (mesec_osnovobus != 0) {
                                    iznos_bene_kolona=NumberUtil.round(ben_procenat * mesec_osnovobus / 100, 2);
                                    VarIznosPoreza += NumberUtil.round(ben_procenat * mesec_osnovobus / 100, 2);
                                    SystemOut.println("----ben_procenat1---"+ben_procenat);
                                                  SystemOut.println("----VarOsnovZaPorezBruto1---"+varOsnovZaPorezBruto);
                                                  SystemOut.println("----iznos_bene_kolona1---"+iznos_bene_kolona);
                                    if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                        VarIznosPorezaIzPlate += NumberUtil.round(ben_procenat * mesec_osnovobus / 100, 2);
                                        // ben_iznos collects beneficija amounts counted as
                                        // withheld; they are added back to the income tax base and
                                        // to the written gross.
                                        ben_iznos += NumberUtil.round(ben_procenat * mesec_osnovobus / 100, 2);
                                    }
                                    osnov_bene_kolona=mesec_osnovobus;
                                } else {
                                    iznos_bene_kolona=NumberUtil.round(ben_procenat * varOsnovZaBeneficije / 100, 2);
                                    VarIznosPoreza += NumberUtil.round(ben_procenat * varOsnovZaBeneficije / 100, 2);
                                    SystemOut.println("----ben_procenat2---"+ben_procenat);
                                                  SystemOut.println("----VarOsnovZaPorezBruto2---"+varOsnovZaPorezBruto);
                                                  SystemOut.println("----iznos_bene_kolon2---"+iznos_bene_kolona);
                                    if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                        VarIznosPorezaIzPlate += NumberUtil.round(ben_procenat * varOsnovZaBeneficije / 100, 2);
                                        ben_iznos += NumberUtil.round(ben_procenat * varOsnovZaBeneficije / 100, 2);
                                    }
                                    osnov_bene_kolona=varOsnovZaBeneficije;
                                }
                            } else {
                                iznos_bene_kolona=NumberUtil.round(ben_procenat * pom_mesec_minplata / 100, 2);
                                VarIznosPoreza += NumberUtil.round(ben_procenat * pom_mesec_minplata / 100, 2);
                                SystemOut.println("----ben_procenat3---"+ben_procenat);
                                              SystemOut.println("----VarOsnovZaPorezBruto3---"+varOsnovZaPorezBruto);
                                              SystemOut.println("----iznos_bene_kolona3---"+iznos_bene_kolona);
                                if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                    VarIznosPorezaIzPlate += NumberUtil.round(ben_procenat * pom_mesec_minplata / 100, 2);
                                    ben_iznos += NumberUtil.round(ben_procenat * pom_mesec_minplata / 100, 2);
                                }
                                osnov_bene_kolona=pom_mesec_minplata;
                            }

                            dodajUslov("MESECID", mesecid);
                            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                            // POREZID 0 marks the beneficija row in obr_porez, as it has no porez
                            // row of its own.
                            dodajUslov("POREZID", 0);
                            dodajUpis("SIFRABEN",c_radnici.getIntAtCol(i, "BEN_VRSTA"));
                            dodajUpis("PROCENAT",ben_procenat);
                            dodajUpis("KOLONA",c_porez.getIntAtCol(k,"KOLONA"));
                            dodajUpis("OPSTINA",c_radnici.getIntAtCol(i,"OPSTINA"));
                            dodajUpis("OSNOV",osnov_bene_kolona);
                            dodajUpis("IZNOS",iznos_bene_kolona);
                            insertTab ("obr_porez");
                        }

                    }

                }


            }

            // With no fixed base and an income tax base below VarNeto plus withheld contributions
            // less ben_iznos and fzo_razlika, the base is raised to that amount; otherwise it
            // stays.
            if (mesec_osnovobus !=0 || varOsnovZaPorez1 >= (VarNeto+VarIznosPorezaIzPlate-ben_iznos-fzo_razlika)) {
            } else {
                varOsnovZaPorez1 = VarNeto + VarIznosPorezaIzPlate - ben_iznos - fzo_razlika;
            } 

            double dotacijaw1 = 0;
            double pom_mesec_minplata1 = 0;


             SystemOut.println("--c_radnici.getIntAtCol(i,'RADNISAT')------" + c_radnici.getDoubleAtCol(i, "RADNISAT"));
             // Minimum pay scaled by RADNISAT again for the second subsidy check.
             if (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0) {
                pom_mesec_minplata1 = (mesec_minplata * c_radnici.getDoubleAtCol(i, "RADNISAT")) / 100;
            } else {
                pom_mesec_minplata1 = mesec_minplata;
            }

            SystemOut.println("--varOsnovZaPorez1 9------" + varOsnovZaPorez1);
             SystemOut.println("--pom_mesec_minplata1 9------" + pom_mesec_minplata1);

            if (Opcije.dotacija && !c_radnici.getBoolEunAtCol(i, "BOLOVANJE")) {
                if (netoiznosw < pom_mesec_minplata1) {
                    dotacijaw1 = pom_mesec_minplata1 - netoiznosw;
                     SystemOut.println("--dotacijaw1 9------" + dotacijaw1);
                    varOsnovZaPorez1 += dotacijaw1;
                }
            }

            // ostala primanja koja ulaze u osnovicu poreza
            ArrayList<Object> params_dodprim_porez1 = new ArrayList<Object>();
            params_dodprim_porez1.add(mesecid);
            params_dodprim_porez1.add(c_radnici.getIntAtCol(i, "ID"));
            // Adds this month's dodprim amounts whose hours type is taxable (POREZ='D').
            String sql_dodprim_porez1 = "SELECT SUM(D.IZNOSSATI)IZNOS FROM dodprim AS D  LEFT OUTER JOIN vrstasati ON vrstasati.SIFRA = D.VRSTASATI  "
                    + " WHERE D.MESECID = ?  AND D.RADNIKID = ?  AND vrstasati.POREZ = 'D' ";

            CursorTableModel c_dodprim_porez1 = DataCollector.vratiKursorZa(sql_dodprim_porez1, params_dodprim_porez1);
            // Income tax base = base + taxable dodprim - withheld contributions (kept with a fixed
            // base) + ben_iznos + fzo_razlika, so a gross of 1000, 310 withheld and 50 dodprim
            // give 740.
            varOsnovZaPorez1 = varOsnovZaPorez1 + ((!c_dodprim_porez1.isEmpty()) ? c_dodprim_porez1.getDoubleAtCol("IZNOS") : 0) - ((mesec_osnovobus !=0) ? 0: VarIznosPorezaIzPlate) + ben_iznos + fzo_razlika;

            // porez na dohodak
            ArrayList<Object> params_porez1 = new ArrayList<Object>();
            params_porez1.add(Procedure.sifra_preduzeca);
            params_porez1.add(c_radnici.getIntAtCol(i, "OPSTINA"));
            // Income tax rows (POREZ='D') of the worker's municipality, with BRUTO='N' only
            // outside gross mode; each row recomputes the reductions on the running base.
            String sql_porez1 = "SELECT * FROM porez AS P  WHERE SIFRAP=? AND OPSTINA=?  AND POREZ='D' "+((!Opcije.netoubruto)?" AND (BRUTO='N')":"");
            CursorTableModel c_porez1 = DataCollector.vratiKursorZa(sql_porez1, params_porez1);

            for (int x = 0; x < c_porez1.getRowCount(); x++) {
                double iznosporeza1 = 0;
                if (c_radnici.getBoolEunAtCol(i, "BENEFICIJA") || (!c_porez1.getBoolEunAtCol(x, "BENEFICIJA"))) {

                    SystemOut.println("--varOsnovZaPorez1 10------" + varOsnovZaPorez1);
                    if ((!c_radnici.getBoolEunAtCol(i, "POR_NE") && !opstina_entitet.equalsIgnoreCase("BD"))) {
                        neoporezivw = mesec_neoporeziv;
                    }
                    
                    // With NEOP_PROC and part time the non-taxable amount is scaled by RADNISAT,
                    // otherwise a partial month scales it by the registered-days percentage; none
                    // of these assignments applies to POR_NE workers.
                    if(c_radnici.getDoubleAtCol(i, "RADNISAT") != 0 && !c_radnici.getBoolEunAtCol(i, "POR_NE") && c_radnici.getBoolEunAtCol(i, "NEOP_PROC")) {
                        neoporezivw=mesec_neoporeziv * c_radnici.getDoubleAtCol(i, "RADNISAT")/100;
                    }else if( procenatPrijavljenihDana != 0 && !c_radnici.getBoolEunAtCol(i, "POR_NE")){
                        neoporezivw=mesec_neoporeziv*procenatPrijavljenihDana/100;
                    }
                    
                    // Capped at the base and rounded to two decimals.
                    if (neoporezivw > varOsnovZaPorez1) {
                        neoporezivw = NumberUtil.round(varOsnovZaPorez1,2);
                    }
                    
                    // minosnova_porezw recomputed as in the gross branch and capped at the base
                    // left after the non-taxable amount.
                    minosnova_porezw = NumberUtil.round(c_radnici.getDoubleAtCol(i, "KOEFOSLOB") * (!opstina_entitet.equalsIgnoreCase("BD") ? mesec_iznososlob : mesec_iznososlbd) + (!opstina_entitet.equalsIgnoreCase("BD") ? 0 : mesec_pausal) + c_radnici.getDoubleAtCol(i, "KAMATE"), 4);
                    if (minosnova_porezw > (varOsnovZaPorez1 - neoporezivw)) {
                        minosnova_porezw = NumberUtil.round(varOsnovZaPorez1 - neoporezivw, 2);
                    }
                    
                    
                    SystemOut.println("--c_radnici.getDoubleAtCol(i,'KOEFOSLOB')=----1-----" + c_radnici.getDoubleAtCol(i, "KOEFOSLOB"));
                    SystemOut.println("--VarOsnovZaPorez1---------" + varOsnovZaPorez1);
                    SystemOut.println("--neoporezivw---------" + neoporezivw);
                    SystemOut.println("--minosnova_porezw---------" + minosnova_porezw);
                    
                    // In months not before taxation, part-time workers have minosnova_porezw
                    // scaled by RADNISAT here.
                    if (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0 && !mesec_plata_prije_oporezivanja) {
                        minosnova_porezw = (minosnova_porezw * c_radnici.getDoubleAtCol(i, "RADNISAT") / 100);
                        SystemOut.println("--minosnova_porezw=--2-------" + minosnova_porezw);
                    }
                    SystemOut.println("--minosnova_porezw=3---------" + minosnova_porezw);

                    // minosnova_porezw is taken from the base, 740 - 300 = 440; when it reaches or
                    // exceeds the base, the base becomes 0 and a larger value is cut to the base.
                    if (minosnova_porezw < varOsnovZaPorez1) {
                        varOsnovZaPorez1 -= minosnova_porezw;
                    } else if (minosnova_porezw > varOsnovZaPorez1) {
                        minosnova_porezw = varOsnovZaPorez1;
                        varOsnovZaPorez1 = 0;
                    } else {

                        varOsnovZaPorez1 = 0;
                    }

                    SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);

                    // The non-taxable amount is then taken from what remains, capped the same way.
                    if (neoporezivw > varOsnovZaPorez1) {
                        neoporezivw = NumberUtil.round(varOsnovZaPorez1,2);
                    }
                    if (varOsnovZaPorez1 >= neoporezivw) {
                        varOsnovZaPorez1 -= neoporezivw;
                    } else {
                        varOsnovZaPorez1 = 0;
                    }
                    
                    SystemOut.println("--neoporezivw 11------" + neoporezivw);
                    SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);

                    SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
                // Without subsidies, a gross below minimum pay and below VarNeto plus withheld
                // contributions raises the base by the tax rate itself, so 440 at 10% becomes 484.
                if (!Opcije.dotacija && (varOsnovZaPorezBruto < pom_mesec_minplata) && (varOsnovZaPorezBruto < (VarNeto+VarIznosPorezaIzPlate))) {
                        varOsnovZaPorez1 = (varOsnovZaPorez1 * (100 + (c_porez1.getDoubleAtCol(x, "PROCENAT"))) / 100);
                    }

                    SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
                    if (c_radnici.getBoolEunAtCol(i, "BEZPOREZA")) {
                        varOsnovZaPorez1 = 0;
                    }
                    // Tax is round(base × rate / 100, 2), e.g. 440 × 10 / 100 = 44.00, and 0 for
                    // BEZPOREZA workers.
                    iznosporeza1 = NumberUtil.round(varOsnovZaPorez1 * c_porez1.getDoubleAtCol(x, "PROCENAT") / 100, 2);
                    // varIznosPoreza holds income tax only; months before taxation subtract it
                    // from the net.
                    varIznosPoreza += iznosporeza1;
                    // Months before taxation also take the tax out of the base used for union and
                    // group deductions.
                    if (mesec_plata_prije_oporezivanja) {
                        VarOsnovZaSindikat -= iznosporeza1;
                    }
                    // Zero tax rows are not written.
                    if (iznosporeza1 != 0) {

                        dodajUslov("MESECID", mesecid);
                        dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                        dodajUslov("POREZID", c_porez1.getIntAtCol(x, "ID"));
                        dodajUpis("PROCENAT",c_porez1.getDoubleAtCol(x,"PROCENAT"));
                        dodajUpis("KOLONA",c_porez1.getIntAtCol(x,"KOLONA"));
                        dodajUpis("OPSTINA",c_radnici.getIntAtCol(i,"OPSTINA"));
                        dodajUpis("IZNOS",iznosporeza1);
                        dodajUpis("OSNOV",varOsnovZaPorez1);
                        insertTab("obr_porez");
                    }

                    // The tax also joins the overall total, and the withheld total unless the row
                    // is TERET.
                    VarIznosPoreza += iznosporeza1;
                    if (!c_porez1.getBoolEunAtCol(x, "TERET")) {
                        VarIznosPorezaIzPlate += iznosporeza1;
                    }

                }

            }

            //----------------------------------IZRACUN OBUSTAVA

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            // The company's group deductions (GRUPNE='D') are checked for every worker.
            dodajUslov("GRUPNE", "D");
            CursorTableModel c_obustave = readTab("obustave");
            double VarIznosObustava = 0;

            for (int j = 0; j < c_obustave.getRowCount(); j++) {

                double obr_obus_iznos=0;
                // Each deduction starts from the union base, widened by hot meal when NA_TOPLI is
                // set and by advances when NA_ISPLATE is set.
                double osnovZaobustave=VarOsnovZaSindikat;

                SystemOut.println("-------------osnovZaobustave-111-------"+osnovZaobustave);
                if (c_obustave.getBoolEunAtCol(j, "NA_TOPLI")) {
                    osnovZaobustave = NumberUtil.round(osnovZaobustave + wtopli_iznos,2);
                }
                SystemOut.println("-------------osnovZaobustave-222-------"+osnovZaobustave);
                if (c_obustave.getBoolEunAtCol(j, "NA_ISPLATE")) {
                    osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos,2);
                }
                SystemOut.println("-------------osnovZaobustave-333-------"+osnovZaobustave);
                SystemOut.println("-------------VarOsnovZaSindikat-111-------"+VarOsnovZaSindikat);
                SystemOut.println("-------------osnovZaobustave-444-------"+osnovZaobustave);
                SystemOut.println("-------------NA_PLATU_PREKO-111-------"+c_obustave.getDoubleAtCol(j,"NA_PLATU_PREKO"));
                // A deduction applies only when its base exceeds NA_PLATU_PREKO; SINDIKAT
                // deductions also need a worker flagged SINDIKAT, and a nonzero percentage wins
                // over the fixed amount, so 1% of 800 gives 8.00.
                if (osnovZaobustave > c_obustave.getDoubleAtCol(j, "NA_PLATU_PREKO")) {
                    if (c_obustave.getBoolEunAtCol(j, "SINDIKAT")) {
                        if (c_radnici.getBoolEunAtCol(i, "SINDIKAT")) {
                            if (c_obustave.getDoubleAtCol(j, "PROCENAT") != 0) {
                                obr_obus_iznos = NumberUtil.round(c_obustave.getDoubleAtCol(j, "PROCENAT") * (osnovZaobustave) / 100, 2);
                            } else {
                                obr_obus_iznos = c_obustave.getDoubleAtCol(j, "IZNOS");
                            }
                        }
                    } else {
                        if (c_obustave.getDoubleAtCol(j, "PROCENAT") != 0) {
                            obr_obus_iznos = NumberUtil.round((c_obustave.getDoubleAtCol(j, "PROCENAT")) * (osnovZaobustave) / 100, 2);
                        } else {
                            obr_obus_iznos = c_obustave.getDoubleAtCol(j, "IZNOS");
                        }
                    }

                }
                SystemOut.println("-------------VarIznosObustava-111-------"+VarIznosObustava);
                VarIznosObustava += obr_obus_iznos;

                // Only nonzero group deductions are written.
                if (obr_obus_iznos != 0) {
                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                    dodajUslov("OBUSTAVAID", c_obustave.getIntAtCol(j, "ID"));
                    dodajUpis("PROCENAT",c_obustave.getDoubleAtCol(j,"PROCENAT"));
                    dodajUpis("IZNOS",obr_obus_iznos);
                    insertTab("obr_obus");
                }

            }
  //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

            // pojedinacne obustave radnika
            ArrayList<Object> params_radobus = new ArrayList<Object>();
            // Periods compare as godina × 100 + mesec, so month 3 of year Y becomes Y × 100 + 3
            // and the worker's from/to range is tested with plain integers.
            params_radobus.add(godina * 100 + mesec);
            params_radobus.add(godina * 100 + mesec);
            params_radobus.add(c_radnici.getIntAtCol(i, "ID"));
            String sql_radobus = "SELECT * FROM radobus  WHERE GODINA_OD*100+MESEC_OD<=?  AND GODINA_DO*100+MESEC_DO>=?  AND RADNIKID=?";
            CursorTableModel c_radobus = DataCollector.vratiKursorZa(sql_radobus, params_radobus);

            for (int r = 0; r < c_radobus.getRowCount(); ++r) {

                double obr_obus_iznos=0;
                double osnovZaobustave=VarOsnovZaSindikat;

                SystemOut.println("-------------osnovZaobustave-111a-------"+osnovZaobustave);
                if (c_radobus.getBoolEunAtCol(r, "NA_TOPLI")) {
                    osnovZaobustave = NumberUtil.round(osnovZaobustave + wtopli_iznos,2);
                }


                SystemOut.println("-------------osnovZaobustave-222a-------"+osnovZaobustave);
                if (c_radobus.getBoolEunAtCol(r, "NA_ISPLATE")) {
                    osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos,2);
                }

                SystemOut.println("-------------osnovZaobustave-333a-------"+osnovZaobustave);
                SystemOut.println("-------------VarOsnovZaSindikat-111a-------" + VarOsnovZaSindikat);
                SystemOut.println("-------------osnovZaobustave-444a-------"+osnovZaobustave);
                SystemOut.println("-------------NA_PLATU_PREKO-111a-------"+c_radobus.getDoubleAtCol(r,"NA_PLATU_PREKO"));

                // Same threshold test as group deductions; a zero IZNOS means a percentage of the
                // base, and every matching row is written even when its amount is 0.
                if (osnovZaobustave > c_radobus.getDoubleAtCol(r, "NA_PLATU_PREKO")) {
                    if (c_radobus.getDoubleAtCol(r, "IZNOS" ) == 0 )    {
                        obr_obus_iznos = NumberUtil.round(c_radobus.getDoubleAtCol(r, "PROCENAT") * (osnovZaobustave) / 100, 2);
                        SystemOut.println("--------------------->>>>>>>>>>>>>>>>>>"+ c_radobus.getDoubleAtCol(r, "PROCENAT")+"*"+ osnovZaobustave+ "/100="+obr_obus_iznos);
                    } else {
                        obr_obus_iznos =c_radobus.getDoubleAtCol(r, "IZNOS");
                    }

                }

                VarIznosObustava += obr_obus_iznos;
                SystemOut.println("-------------VarIznosObustava-222-------" + VarIznosObustava);

                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                dodajUslov("OBUSTAVAID", c_radobus.getIntAtCol(r, "OBUSTAVAID"));
                dodajUpis("PROCENAT",c_radobus.getDoubleAtCol(r,"PROCENAT"));
                dodajUpis("IZNOS",obr_obus_iznos);
                insertTab("obr_obus");

            }

            // krediti
            params = new ArrayList<Object>();
            params.add(mesecid);
            params.add(c_radnici.getIntAtCol(i, "ID"));
            // Loan installments of the month are summed; a nonzero total writes a radkred row with
            // the worker's ORGID, RJID, RADNOMESTOID and DELATNOSTID.
            String sql_sum_kredit = "SELECT sum(RATA) RATA  FROM radkred  WHERE MESECID = ?  AND RADNIKID = ? ";
            CursorTableModel c_sum_kredit = DataCollector.vratiKursorZa(sql_sum_kredit, params);


            double ukupan_iznoskreditaw = (!c_sum_kredit.isEmpty()) ? c_sum_kredit.getDoubleAtCol("RATA") : 0;
            if (ukupan_iznoskreditaw != 0) {
                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));

                dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
                dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
                dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
                dodajUpis("DELATNOSTID",c_radnici.getIntAtCol(i,"DELATNOSTID"));
                insertTab("radkred");
            }

//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

            double samodop = NumberUtil.round(netoiznosw * samod_proc / 100 + samod_iznos,2);

            // Tax value of minosnova_porezw, 0 for BD before 2013 or for FBH; 300 at 10% gives
            // 30.00.
            double oslobnaknw = (opstina_entitet.equalsIgnoreCase("BD") && godina<2013 || opstina_entitet.equalsIgnoreCase("FBH") ? 0 : NumberUtil.round(minosnova_porezw * bruto_procenat_porez / 100,2));
            // Tax value of the non-taxable amount under the same entity rule, and also 0 in NETO
            // months.
            double neoporporw = (opstina_entitet.equalsIgnoreCase("BD") && godina<2013 || opstina_entitet.equalsIgnoreCase("FBH") ? 0 : (mesec_neto ? 0 : NumberUtil.round(neoporezivw * bruto_procenat_porez / 100,2)));

            SystemOut.println("--minosnova_porezw=---------" + minosnova_porezw);
            SystemOut.println("--bruto_procenat_porez=---------" + bruto_procenat_porez);
            SystemOut.println("--oslobnaknw=---------" + oslobnaknw);
            SystemOut.println("--neoporporw=---------" + neoporporw);

            // Values under 0.1 count as 0.
            if (oslobnaknw < 0.1) {
                oslobnaknw = 0;
            }
            if (neoporporw < 0.1) {
                neoporporw = 0;
            }
            
            // Months before taxation carry no such tax values.
            if (mesec_plata_prije_oporezivanja) {
                oslobnaknw = 0;
                neoporporw = 0;
            }
            
            // For the TIP 54 case in a month neither NETO nor before taxation, net is gross less
            // all contributions and taxes and the tax on the reduction; otherwise it is net plus
            // hot meal plus the tax value of minosnova_porezw, with advances added and income tax
            // subtracted in months before taxation.
            double novi_neto=(!mesec_neto && porodilje && !mesec_plata_prije_oporezivanja)?(varOsnovZaPorezBruto-VarIznosPoreza-(porez_umanjenje*bruto_procenat_porez/100)):netoiznosw + wtopli_iznos + (mesec_plata_prije_oporezivanja?isplate_iznos:0) + oslobnaknw - (mesec_plata_prije_oporezivanja?varIznosPoreza:0);
            
            SystemOut.println("--Opcije.netoubruto---------" + Opcije.netoubruto);
            
            SystemOut.println("--netoiznosw---------" + netoiznosw);
            
            SystemOut.println("--oslobnaknw---------" + oslobnaknw);
            SystemOut.println("--novi_neto---------" + novi_neto);
            
            SystemOut.println("--ukupan_iznoskreditaw---------" + ukupan_iznoskreditaw);
            SystemOut.println("--VarIznosObustava---------" + VarIznosObustava);
            SystemOut.println("--samodop---------" + samodop);

            // minosnova_porezw cannot exceed net minus the non-taxable amount plus its tax value;
            // a difference that rounds to -0.01 also snaps it to that bound, so 299.99 against
            // 300.00 becomes 300.00.
            if (minosnova_porezw > 0 && (minosnova_porezw > (novi_neto - neoporezivw) + neoporporw || NumberUtil.round((minosnova_porezw - (novi_neto - neoporezivw + neoporporw)), 2) == -0.01)) {

                minosnova_porezw = NumberUtil.round((novi_neto - neoporezivw) + neoporporw, 2);
            }
            
            SystemOut.println("--novi_neto--3-------" + novi_neto);

            SystemOut.println("--neoporezivw------3---" + neoporezivw);
            SystemOut.println("--minosnova_porezw---3------" + minosnova_porezw);
            SystemOut.println("--minosnova_porezw-(novi_neto-neoporezivw)---3------=" +NumberUtil.round((minosnova_porezw - (novi_neto - neoporezivw)),2));
            SystemOut.println("--NumberUtil.round(minosnova_porezw-(novi_neto-neoporezivw),2)==-0.01---3------=" + (NumberUtil.round((minosnova_porezw - (novi_neto - neoporezivw)), 2) == -0.01));
            // ben_iznos and fzo_razlika are added back into the written gross.
            varOsnovZaPorezBruto=varOsnovZaPorezBruto+ben_iznos+fzo_razlika;
            // Unless the BD option is on and godina is after 2012 or is 2012 with mesec 12, a
            // gross below minimum pay, or any gross with a nonzero beneficija base, is rebuilt
            // from net plus withheld contributions plus the non-taxable tax value.
            if (!bdPioDrugaOpstina  || (godina<=2012 && (godina!=2012 || mesec!=12))) {
            if ((varOsnovZaPorezBruto<pom_mesec_minplata ||varOsnovZaBeneficije!=0) && varOsnovZaPorezBruto!=(novi_neto+ VarIznosPorezaIzPlate)) {
                varOsnovZaPorezBruto=(novi_neto+ VarIznosPorezaIzPlate)+neoporporw;
            }
            }

            SystemOut.println("--VarOsnovZaPorezBruto4---------" + varOsnovZaPorezBruto);

                      SystemOut.println("--VarOsnovZaPorezBruto4---------" + varOsnovZaPorezBruto);

            // The non-taxable amount written to obracun is capped at gross less withheld
            // contributions.
            double neoporeziv_novi = neoporezivw > varOsnovZaPorezBruto - VarIznosPorezaIzPlate? varOsnovZaPorezBruto - VarIznosPorezaIzPlate : neoporezivw;

//++++++++++++++++++++++++++ AVANS PO MJESECIMA +++++++++++++++++++++++++++

            double AvansBruto = 0;
            double AvansPorOsnov = 0;
            double VarIznosAvansa = 0;
            double AvansAkontacija = 0;

            params=new ArrayList<Object>();
            params.add(mesecid);
            params.add(c_radnici.getIntAtCol(i, "ID"));

            // Months before taxation split each advance, in RBR order, into gross, minosnova part,
            // non-taxable part, tax base and net, using up the amounts the pay itself leaves
            // unused.
            if (mesec_plata_prije_oporezivanja) {
                double AvansNeooreziv = 0;
                double AvansOslobiznos = 0;
                String sql_sum_avans = "SELECT RBR,IZNOS  FROM avans  WHERE MESECID = ?  AND RADNIKID = ? ORDER BY RBR";
                CursorTableModel c_avans_sve = DataCollector.vratiKursorZa(sql_sum_avans, params);
                                
                for (int s = 0; s < c_avans_sve.getRowCount(); s++) {
                        double iznosAvans = c_avans_sve.getDoubleAtCol(s, "IZNOS");
                        double oslobAvans = 0;
                        double neoporezAvans = 0;
                        // The tax term is 0 inside this branch, so gross is the advance over the
                        // contribution factor, 345 / 0.69 = 500.
                        double bruto = iznosAvans / ((1 - ((mesec_plata_prije_oporezivanja) ? 0 : (bruto_procenat_porez / 100))) * (1 - bruto_procenat / 100));
                        AvansBruto += bruto;

                        // razlika is net plus hot meal plus earlier advances, less
                        // minosnova_porezw and the non-taxable amount; a negative value is the
                        // unused part this advance may take.
                        double razlika = (netoiznosw + wtopli_iznos + VarIznosAvansa) - minosnova_porezw - neoporeziv_novi;
                        double razlikaUk = (netoiznosw + wtopli_iznos + VarIznosAvansa + iznosAvans) - minosnova_porezw - neoporeziv_novi;

                        double razlikaAv=razlikaUk<=0?0:Math.min(iznosAvans,razlikaUk);
                        
                        SystemOut.println("--(VarIznosAvansa)--------=" + VarIznosAvansa);
                        SystemOut.println("--(razlika)--------=" + razlika);
                        SystemOut.println("--(razlikaUk)--------=" + razlikaUk);
                        SystemOut.println("--(razlikaAv)--------=" + razlikaAv);
                        SystemOut.println("--(AvansOslobiznos)--------=" + VarIznosAvansa);
                        SystemOut.println("--(razlikaAv)--------=" + razlikaAv);
                        if (razlika < 0 && (minosnova_porezw - AvansOslobiznos > 0)) {

                            // minosnova_porezw goes first, limited by its unused part, the
                            // shortfall and the advance: shortfall 100, unused 300 and advance 80
                            // give 80, leaving 20 short.
                            oslobAvans = Math.min(minosnova_porezw - AvansOslobiznos, (Math.min(Math.abs(razlika), iznosAvans)));
                            razlika += oslobAvans;
                            AvansOslobiznos += oslobAvans;
                        }
                        
                        if (razlika < 0 && (neoporeziv_novi - AvansNeooreziv > 0)) {
                            // Then the non-taxable amount, limited by what is left of the advance,
                            // which is 0 in that example.
                            neoporezAvans = Math.min(neoporeziv_novi - AvansNeooreziv, (Math.min(Math.abs(razlika), iznosAvans - oslobAvans)));
                            razlika += neoporezAvans;
                            AvansNeooreziv += neoporezAvans;
                        }
                                                
                        // The rest of the advance is its tax base, taxed at the tax rate, and its
                        // net is the advance less that tax; in the example the net is 80.
                        double porezosnovAvans = iznosAvans - oslobAvans - neoporezAvans;
                        double porezAvans = porezosnovAvans * bruto_procenat_porez / 100;
                        double netoAvans = iznosAvans - porezAvans;
                        VarIznosAvansa += iznosAvans;
                        AvansPorOsnov += porezosnovAvans;
                        AvansAkontacija += netoAvans;

                        SystemOut.println("--(netoiznosw+wtopli_iznos)--------=" + (netoiznosw + wtopli_iznos));
                        SystemOut.println("--(minosnova_porezw)---------=" + minosnova_porezw);
                        SystemOut.println("--(neoporeziv_novi)---------=" + neoporeziv_novi);
                        SystemOut.println("--(iznosAvans)---------=" + iznosAvans);
                        SystemOut.println("--(razlika)---------=" + (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi));
                        SystemOut.println("--(razlika2)---------=" + (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi - iznosAvans));
                        SystemOut.println("--(razlika3)---------=" + (iznosAvans - (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi)));
                        SystemOut.println("--(razlika4)---------=" + (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi + iznosAvans));
                        SystemOut.println("--(oslobAvans)---------" + oslobAvans);
                        SystemOut.println("--(neoporezAvans)---------=" + neoporezAvans);
                        SystemOut.println("--((netoiznosw+wtopli_iznos)-minosnova_porezw-neoporeziv_novi)---------=" + ((netoiznosw + wtopli_iznos) - minosnova_porezw - neoporeziv_novi));
                        SystemOut.println("--(iznosAvans-oslobAvans-neoporezAvans)---------=" + (iznosAvans - oslobAvans - neoporezAvans));

                        // Each advance row is written under MESECID, RBR and RADNIKID with its
                        // split, user code and current time.
                        dodajUslov("MESECID", mesecid);
                        dodajUslov("RBR", c_avans_sve.getIntAtCol(s, "RBR"));
                        dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                        dodajUpis("BRUTO", bruto);
                        dodajUpis("OSLOBIZNOS", oslobAvans);
                        dodajUpis("NEOPOREZ", neoporezAvans);
                        dodajUpis("POREZOSNOV", porezosnovAvans);
                        dodajUpis("NETO", netoAvans);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        dodajUpis("DATUM_U",new Date());
                        insertTab("avans");
                }
            } else {
                // Other months sum the advances; in gross mode their gross is sum / ((1 - tax
                // rate) × (1 - contribution rate)) and their tax base is that gross less
                // contributions.
                String sql_sum_avans = "SELECT sum(IZNOS) IZNOS  FROM avans  WHERE MESECID = ?  AND RADNIKID = ? ";
                CursorTableModel c_sum_avans = DataCollector.vratiKursorZa(sql_sum_avans, params);
                VarIznosAvansa = (!c_sum_avans.isEmpty()) ? c_sum_avans.getDoubleAtCol("IZNOS") : 0;
                AvansAkontacija = VarIznosAvansa;
                if (Opcije.netoubruto) {
                    AvansBruto = VarIznosAvansa / ((1 - ((mesec_plata_prije_oporezivanja) ? 0 : (bruto_procenat_porez / 100))) * (1 - bruto_procenat / 100));
                    AvansPorOsnov = AvansBruto - (AvansBruto * bruto_procenat / 100);
                }
            }
            
            // Payout = net (gross mode) or net tax base, less loans, deductions, samodop and
            // advances, so 1000 - 50 - 8 - 30 - 200 = 712.
            double netoiznos_novi = ((Opcije.netoubruto) ? novi_neto : varOsnovZaPorez) - ukupan_iznoskreditaw - VarIznosObustava - samodop - AvansAkontacija;
            
            // With both brsatiw and bol hours, the bol net takes its share of minuli rad, share =
            // (bol net + top-up) × 100 / (net - minuli rad + top-up).
            if (brsatiw != 0 && brsatibolw != 0) {
                double procbolw = ((netobolw + dodbolw) * 100) / ((novi_neto - minradw) + dodbolw);
                double minradw_bol = (minradw * (procbolw)) / 100;
                netobolw = NumberUtil.round(netobolw + minradw_bol,2);
            }
            // With bol hours only, the whole net is bol net.
            if (brsatiw == 0 && brsatibolw != 0) {
                netobolw = novi_neto;
            }


            SystemOut.println("--VarIznosAvansa---------" + VarIznosAvansa);

            SystemOut.println("--NETOIZNOS---------" + (((Opcije.netoubruto) ? novi_neto : varOsnovZaPorez) - ukupan_iznoskreditaw - VarIznosObustava - samodop - AvansAkontacija));

            SystemOut.println("--VarOsnovZaPorezBruto4---prije------" + varOsnovZaPorezBruto);
            SystemOut.println("--ben_iznos---prije------" + ben_iznos);
            SystemOut.println("--fzo_razlika---prije------" + fzo_razlika);
            SystemOut.println("--pom_mesec_minplata---prije------" + pom_mesec_minplata);
            SystemOut.println("--varOsnovZaBeneficije---prije------" + varOsnovZaBeneficije);
            SystemOut.println("--novi_neto---prije------" + novi_neto);
            SystemOut.println("--VarIznosPorezaIzPlate---prije------" + VarIznosPorezaIzPlate);

            // upis obracuna radnika
            dodajUslov("MESECID", mesecid);
            // The obracun row is keyed by MESECID and RADNIKID and holds the worker's organisation
            // data, totals, bases and month parameters.
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
            dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
            dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
            dodajUpis("KOEF", koef);
            // Net compensation is hours and DODPRIM amounts, minuli rad, stimulation, odbitak and
            // any subsidy, plus hot meal.
            dodajUpis("NETONAKNAD", netoiznosw + wtopli_iznos);
            dodajUpis("SAMODOP", samodop);
            dodajUpis("OBUSTAVA", VarIznosObustava);
            dodajUpis("MINRAD", minradw);
            dodajUpis("ISPLATAID", c_radnici.getIntAtCol(i, "ISPLATAID"));
            dodajUpis("SATNICA", satnicaw);
            dodajUpis("SATNICA_KORIGOVANA", satnica_korigovanaw);
            dodajUpis("POREZ", VarIznosPoreza);
            // NETOIZNOS is the payout after loans, deductions, samodop and advances, while
            // POREZOSNOV takes novi_neto.
            dodajUpis("NETOIZNOS", netoiznos_novi);
            dodajUpis("POREZOSNOV", novi_neto);
            dodajUpis("BENOSNOV", varOsnovZaBeneficije);
            dodajUpis("KREDIT", ukupan_iznoskreditaw);
            dodajUpis("ODBOSNOV", VarOsnovZaOdbitak);
            dodajUpis("STIMOSNOV", VarOsnovZaStim);
            dodajUpis("STIM_PROC", wstim_proc);
            dodajUpis("STIM_IZNOS", wstim_iznos);
            dodajUpis("ODB_IZNOS", wodbitak_iznos);
            dodajUpis("TOPLIOSNOV", VarOsnovZaTopli);
            dodajUpis("TOPLI_PROC", wtopli_proc);
            dodajUpis("TOPLIIZNOS", wtopli_iznos);
            dodajUpis("UKIZNOS", radnici_ukiznos);
            dodajUpis("AVANS", VarIznosAvansa);
            dodajUpis("UC_IZNOS", ucinak_iznos);
            dodajUpis("UC_IZNOS1", ucinak_iznos1);
            dodajUpis("UC_PROC", ucinak_procenat);
            dodajUpis("UC_PROC1", ucinak_procenat1);
            dodajUpis("DOTACIJA", dotacijaw);
            dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
            dodajUpis("OPSTINAP", c_radnici.getIntAtCol(i, "OPSTINAP"));
            dodajUpis("OPSTINAZ", c_radnici.getIntAtCol(i, "OPSTINAZ"));
            dodajUpis("DPOO", datum);
            dodajUpis("OSSIND", VarOsnovZaSindikat);
            dodajUpis("SINDIKAT", ((c_radnici.getBoolEunAtCol(i, "SINDIKAT")) ? "D" : "N"));
            dodajUpis("MINRAD_PROC", minuli_procenat);
            dodajUpis("BRUTO", varOsnovZaPorezBruto);
            dodajUpis("FZORAZ", fzo_razlika);
            dodajUpis("KOEFOSLOB", c_radnici.getDoubleAtCol(i, "KOEFOSLOB"));
            dodajUpis("OSLOBIZNOS", minosnova_porezw);
            dodajUpis("NEOPOREZ", neoporeziv_novi);
            dodajUpis("BRUTOAV", AvansBruto);
            dodajUpis("POROSNOVAV", AvansPorOsnov);
            dodajUpis("AKONTACIJA", AvansAkontacija);
            dodajUpis("CENARADA", mesec_cenarada);
            dodajUpis("OSLOBNAKN", oslobnaknw);
            dodajUpis("NEOPORPOR", neoporporw);
            // BRSATI counts brsatiw and bol hours together, BRSATIBOL the bol hours alone.
            dodajUpis("BRSATI", brsatiw + brsatibolw);
            dodajUpis("BRSATIBOL", brsatibolw);
            dodajUpis("NETOBOL", netobolw);
            dodajUpis("DODBOL", dodbolw);
            dodajUpis("KOEFBEN", ben_koefben);
            dodajUpis("SIFRMBEN", ben_sifrmben);
            dodajUpis("KATCENRADID", c_radnici.getIntAtCol(i, "KATCENRADID"));
            dodajUpis("PREVOZID", prevozid);
            dodajUpis("DANI", dani);
            dodajUpis("PREVOZ", prevoz);
            // D only after the TIP 54 grossing.
            dodajUpis("PORODILJSKO", ((porodilje)? "D":"N"));
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            dodajUpis("DATUM_U",new Date());

            insertTab("obracun");

            // Organisation code for the grid, 0 when ORGID has no org row.
            dodajUslov("ID", c_radnici.getIntAtCol(i, "ORGID"));
            CursorTableModel rs1 = readTab("org");
            result = !rs1.isEmpty();
            int org = result ? rs1.getIntAtCol("SIFRA") : 0;

            // Values follow the seven grid columns: code, name, org, hours, hours amount with
            // DODPRIM and subsidy, minuli rad, and their total.
            Vector<Object> red = new Vector<Object>();
            red.add(c_radnici.getIntAtCol(i, "SIFRA"));
            red.add(c_radnici.getStringAtCol(i, "PREZIME") + " " + c_radnici.getStringAtCol(i, "OTAC") + " " + c_radnici.getStringAtCol(i, "IME"));
            red.add(org);
            red.add(ukupan_brojsatiw);
            red.add(ukupan_iznossatiw + ukupan_iznossatiDodw + dotacijaw);
            red.add(minradw);
            red.add(minradw + ukupan_iznossatiw + ukupan_iznossatiDodw + dotacijaw);

            // Inserting at index 0 lists the last processed worker first.
            kursor_zaMaluListu.insertRow(0, red);
            configureTable();
        }
        // After all workers the BD pension procedure runs when the option is on and godina is
        // before 2013, except 2012 with mesec 12, and receives neoporezivw as the last worker left
        // it.
        if(godina<2013 && bdPioDrugaOpstina && (godina!=2012 || mesec!=12)) {
            Procedure.obracunPioBd(mesecid, bdOpstina, bdPioOpstina, (godina<2013?neoporezivw:0));
        }
        // Confirms completion and returns focus to the year for the next run.
        SwingUtil.prikaziObavjestenje(this, "Obra\u010dun je zavr\u0161en");
        SwingUtil.setFocusTo(txtGodina, true);

    }

    /**
     * Builds the empty grid model; its column names must match those configureTable sizes and the
     * seven values each row vector carries.
     */
    public void konstruisiKursor_zaMaluListu() {
        Vector<String> kolone = new Vector<String>();

        kolone.add("Sifra");
        kolone.add("Prezime_i_ime");
        kolone.add("Org");
        kolone.add("Sati_1");
        kolone.add("Iznos");
        kolone.add("Minuli_rad");
        kolone.add("Ukupan_iznos");

        SystemOut.println("kursor");
        kursor_zaMaluListu = new CursorTableModel(kolone);

    }

    /**
     * Copies the fields into instance state; strToIntDef is given 0 as the default for the
     * numbers, and the date comes from Util.strToDate.
     */
    public void saEkrana() {
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
    }

    /**
     * Checks fields in screen order and returns true once it reaches aControl, after setting that
     * field's help, so leaving a field checks only the fields before it. For any other control
     * every check runs, the month parameters reload and radnikid is set; each failure shows a
     * message and returns focus to the failing field.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        if (aControl == txtGodina) {
            txtPomoc.setText("NAPOMENA: Unesite godinu za koju \u017eelite obra\u010dun. Obavezan unos godine!");
            return true;
        }

        // Checks the typed length, not the value.
        if (txtGodina.getText().length() < 4) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Godina mora biti cetvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }


        if (aControl == txtMesec) {
            txtPomoc.setText("NAPOMENA: Unesite " + Nazivi.mjesec(false) + " za koji \u017eelite obra\u010dun. Obavezan unos " + Nazivi.mjeseca(false) + "!");
            return true;
        }

        if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + (Opcije.verzija.equalsIgnoreCase("S") ? "mesec!" : "mjesec!"));
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }


        // Month 13 is accepted along with 1 to 12.
        if (mesec < 1 || mesec > 13) {
            SwingUtil.prikaziNeispravanUnos(this, (Opcije.verzija.equalsIgnoreCase("S") ? "Mesec" : "Mjesec") + " mora biti izmedju 1 i 13 !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }

        // Looks up the month by company, year, month and rbob; parameters are loaded before the
        // existence test and fall back to defaults when it fails.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("GODINA", godina);
        dodajUslov("MESEC", mesec);
        dodajUslov("RBOB", rbob);
        c_mesec = readTab("mesec");
        resultMesec = !c_mesec.isEmpty();
        mesecid = (resultMesec) ? c_mesec.getIntAtCol("ID") : 0;
        mesec_sati = (resultMesec) ? c_mesec.getDoubleAtCol("SATI") : 0;
        mesec_cenarada = (resultMesec) ? c_mesec.getDoubleAtCol("CENARADA") : 0;
        mesec_neoporeziv = (resultMesec) ? c_mesec.getDoubleAtCol("NEOPOREZIV") : 0;
        // The correction coefficient is kept only for months calculated before taxation, otherwise
        // 0.
        mesec_plata_prije_oporezivanja = (resultMesec) ? c_mesec.getBoolEunAtCol("PLATA_PRIJE_OPOREZIVANJA") : true;
        mesec_koeficijent_korigovanja = (resultMesec && mesec_plata_prije_oporezivanja) ? c_mesec.getDoubleAtCol("KOEFICIJENT_KORIGOVANJA") : 0;
        mesec_neto = (resultMesec) ? c_mesec.getBoolEunAtCol("NETO") : true;
        mesec_minplata = (resultMesec) ? c_mesec.getDoubleAtCol("MINPLATA") : 0;
        mesec_osnovobus = (resultMesec) ? c_mesec.getDoubleAtCol("OSNOVOBUS") : 0;
        // Keeps the month's fixed base so per-worker scaling in printPressed restarts from it.
        mesec_osnovobus_pocetni=mesec_osnovobus;
        mesec_iznososlob = (resultMesec) ? c_mesec.getDoubleAtCol("IZNOSOSLOB") : 0;
        mesec_iznososlbd = (resultMesec) ? c_mesec.getDoubleAtCol("IZNOSOSLBD") : 0;
        mesec_pausal = (resultMesec) ? c_mesec.getDoubleAtCol("PAUSAL") : 0;

        if (!resultMesec) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + (Opcije.verzija.equalsIgnoreCase("S") ? "mesec" : "mjesec") + " pod tom sifrom !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }

        // STATUS N locks the month against calculation.
        if (c_mesec.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
            SwingUtil.prikaziNeispravanUnos(this, (Opcije.verzija.equalsIgnoreCase("S") ? "Mesec" : "Mjesec") + " je zakljucan za rad !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        txtMesecNatpis.setText((resultMesec) ? c_mesec.getStringAtCol("NAZIV") : "");
        // A month row without NAZIV is rejected too.
        if (txtMesecNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom šifrom u registru" + (Opcije.verzija.equalsIgnoreCase("S") ? "Meseci" : "Mjeseci") + " !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }

        if (aControl == txtDatum) {
            txtPomoc.setText("NAPOMENA: Unesite datum obra\u010duna. Obavezan unos datuma!");
            return true;
        }

        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Morate " + (Opcije.verzija.equalsIgnoreCase("S") ? "uneti" : "unijeti") + " datum obracuna!");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }

        // The date must fall in the chosen year and month; getYear counts from 1900 and getMonth
        // is zero-based.
        if (datum.getYear() + 1900 != godina) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum koji ste " + (Opcije.verzija.equalsIgnoreCase("S") ? "uneli" : "unijeli") + " mora odgovarati godini za obracun!");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }


        if (datum.getMonth() + 1 != mesec) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum koji ste " + (Opcije.verzija.equalsIgnoreCase("S") ? "uneli" : "unijeli") + " mora odgovarati " + (Opcije.verzija.equalsIgnoreCase("S") ? "mesecu" : "mjesecu") + " za obracun!");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }

        if (aControl == txtRadnik) {
            txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg \u017eelite obra\u010dun. Presko\u010dite ovo polje u slu\u010daju da \u017eelite obra\u010dun za sve radnike.");
            return true;
        }

        // Looks up the code in the current company; a missing worker leaves radnikid 0, a nonzero
        // code that is not found is rejected, and code 0 means all workers.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", radnik);
        CursorTableModel rs = readTab("radnici");
        boolean result = !rs.isEmpty();
        String ime = (result) ? rs.getStringAtCol("IME") : "";
        String prezime = (result) ? rs.getStringAtCol("PREZIME") : "";
        String otac = (result) ? rs.getStringAtCol("OTAC") : "";
        radnikid = (result) ? rs.getIntAtCol("ID") : 0;

        if (!result && radnik != 0) {
            txtRadnikNatpis.setText("");
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        }
        // The name reads PREZIME OTAC IME, or SVI RADNICI for a run over all workers.
        txtRadnikNatpis.setText((result) ? prezime + " " + otac + " " + ime : "SVI RADNICI");


        // Reaching the name field is the last step, and the help text is cleared.
        if (aControl == txtRadnikNatpis) {
            txtPomoc.setText("");
            return true;
        }

        return true;

    }

    /**
     * The grid model is rebuilt on every show, so its columns exist before configureTable runs.
     */
    @Override
    public void onShow() {
        konstruisiKursor_zaMaluListu();
        configureTable();

    }

    @Override
    protected void configureTable() {
        // Does nothing while the model has no columns; otherwise sets the model, a row height
        // scaled by Procedure.fh and three width values per column.
        if (kursor_zaMaluListu.getColumnCount() != 0) {
            tblSpisak.setModel(kursor_zaMaluListu);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak, "Prezime_i_ime", 200, 400, 600);
            SwingUtil.setColumn(tblSpisak, "Org", 40, 60, 120);
            SwingUtil.setColumn(tblSpisak, "Sati_1", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak, "Iznos", 60, 80, 120);
            SwingUtil.setColumn(tblSpisak, "Minuli_rad", 60, 80, 120);
            SwingUtil.setColumn(tblSpisak, "Ukupan_iznos", 40, 60, 80);

            super.configureTable();
        }
    }

    /**
     * Only logs the table name; no action follows a selection.
     */
    protected void onItemSelect(int aRow, int aColumn,
            boolean aEditMode, String aName) {
        SystemOut.println("aName" + aName);
    }

    /**
     * Builds a yellow, non-focusable table over zbir_obracun whose clicks call onItemSelect with
     * the name MALA, passing a double click as edit mode and only when a cell is selected.
     */
    protected JTable createTableMala() {
        JTable table = new JTable(zbir_obracun);
        table.setPreferredScrollableViewportSize(new Dimension(300, 300));

        MouseListener mouseReporter = new MouseInputAdapter() {

            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable jTable = (JTable) aEvent.getComponent();
                int row = jTable.getSelectedRow();
                int col = jTable.getSelectedColumn();
                String name = "MALA";
                if (row > -1 && col > -1) {
                    onItemSelect(row, col, aEvent.getClickCount() > 1, name);
                }
            }
        };
        table.addMouseListener(mouseReporter);
        table.setBackground(Color.YELLOW);
        table.setFocusable(false);
        return table;
    }

    /**
     * Two rows in a 2×1 grid: year, month with its name, and date, then worker code with name; the
     * month label reads Mesec when Opcije.verzija is S.
     */
    protected void layoutComponentsCenter(Container aContainer) {

        JPanel content = createGridPane(2, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina:", 45));
        row.add(txtGodina);
        row.add(SwingUtil.createJLabel ((Opcije.verzija.equalsIgnoreCase("S") ? "Mesec" : "Mjesec") + ":",45));
        row.add(txtMesec);
        row.add(txtMesecNatpis);
        row.add(SwingUtil.createJLabel("Datum:", 45));
        row.add(txtDatum);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radnik:", 45));
        row.add(txtRadnik);
        row.add(txtRadnikNatpis);
        content.add(row);

        aContainer.add(content);

    }

    /**
     * Nothing goes in the west area.
     */
    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * A 950-wide empty label fills the saldo area.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 950));
        aContainer.add(row);
    }
}
