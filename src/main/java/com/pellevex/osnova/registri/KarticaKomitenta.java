/*
 * Shows one customer's ledger card. A code typed into txtSifra is checked against the komt table.
 * citanje then loads that customer with its place, street, price entry and holder, and naEkran
 * copies the result into read-only fields and check boxes. printPressed builds a parameterised
 * UNION query over the nalvoda table of the schema picked in the year combo, computes a running
 * balance, fills the grid and totals, and passes a chronological copy of the rows to the report.
 * Dodatak flags choose report names and decide whether some components and columns exist at all.
 * Fields filled by citanje and saEkrana are shared state that naEkran and printPressed read later.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class KarticaKomitenta extends IzvjestajMrezaFrame{

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSaldoDuguje;
    private JTextField txtSaldoPotraz;
    private JTextField txtSaldoSaldo;
    private JTextField txtSaldoKamata;
    private JTextField txtSifra;
    private JTextField txtKomitent;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtMesto;
    private JTextField txtMestoNatpis;
    private JTextField txtUlicaNatpis;
    private JTextField txtKucnibr;
    private JTextField txtPlomba;
    private JTextField txtBrojilo;
    private JTextField txtStanjeBrojila;
    private JTextField txtKategorija;
    private JTextField txtPodkategorija;
    private JTextField txtBrclanova;
    private JTextField txtDatBazdarenja;
    private JTextField txtDatumZadnjegOcitavanja;
    private JTextField txtCvodjed;
    private JTextField txtCvodjedNatpis;
    private JTextField txtNapomena;
    private JTextField txtNosilacKs;
    private JTextField txtTuzba;
    private JTextField txtUgovor;
    private JTextField txtSocijalno;
    private JCheckBox checkAktivan;
    private JCheckBox checkDop1;
    private JCheckBox checkDop2;
    private JCheckBox checkCkan;
    private JCheckBox checkCvodjed;
    private JCheckBox checkTuzba;
    private JCheckBox checkUgovor;
    private JCheckBox checkSepticka;

    /**
     * Flags set by citanje from the customer row; naEkran turns them into check box states.
     */
    private boolean racDk = false;
    private boolean racDop1 = false;
    private boolean racDop2 = false;
    private boolean racCkan = false;
    private boolean racCvodjed = false;
    private boolean racSep = false;
    /**
     * Price or service codes read from the customer row; a nonzero value switches on the matching
     * check box.
     */
    private int cdop1 = 0;
    private int cdop2 = 0;
    private int ckan = 0;
    private int cvodjed = 0;
    
    private JRadioButton radioDonos;
    private JRadioButton radioBDonos;
    
    /**
     * Code and name of the holder found through the nosiocks table; naEkran shows "code - name"
     * only when the code is nonzero.
     */
    private int nosiocKsSifra = 0;
    private String nosiocKsNaziv = "";
    /**
     * Customer code typed on screen; saEkrana sets it to 0 when the text is not a number, and
     * validation rejects 0.
     */
    private int sifra = 0;
    private String komtnaziv = "";
    /**
     * Row ID of the customer in komt, found by code; every nalvoda query filters on it, not on the
     * code.
     */
    private int komtid = 0;
    private int mjesto = 0;
    private String ulicanaziv = "";
    private String mjestonaziv = "";
    private String cvodjednaziv = "";
    private String napomena = "";
    private int ulicaid = 0;
    private String kucnibr = "";
    private String plomba = "";
    private String brojilo = "";
    private int kategorija = 0;
    private int podkategorija = 0;
    private int brclanova = 0;
    private double stanje = 0;
    private boolean tuzba=false;
    private boolean ugovor=false;
    private int socijalno = 0;
    private Date datumbazidarenja = null;
    private Date datzadocitavanja = null;
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Grid model holding the query result newest first, with the running balance written into
     * SALDO.
     */
    CursorTableModel pom_kartica_mreza;
    /**
     * Lists years as strings; the selected string is the key into mapBaze.
     */
    private JComboBox<String> comboIzborBazaTekucaGodina;
    /**
     * Maps a year string to the schema name that holds that year's nalvoda data.
     */
    HashMap<String, String> mapBaze;
    private JLabel lblKamata;

    public KarticaKomitenta(Application aApp) {
        super(aApp);
        setTitle("Kartica korisnika");
        pom_kartica_mreza = new CursorTableModel();
        pom_kartica = new CursorTableModel();
        // getYear() counts years from 1900, so adding 1899 gives the previous year. Under kompred
        // the start field becomes 31.12 of last year; otherwise it is 01.01 of this year.
        if (Dodatak.kompred())
            txtDatumOd.setText(new StringBuilder("31.12.").append(new Date().getYear() + 1899).toString());
        else
            txtDatumOd.setText(new StringBuilder("01.01.").append(new Date().getYear() + 1900).toString());
        // The end date always defaults to the last day of the current year.
        txtDatumDo.setText(new StringBuilder("31.12.").append(new Date().getYear() + 1900).toString());
        pack();
    }

    /**
     * Opens the card for a customer code passed in by the caller. The code is written into
     * txtSifra and focus is moved there, so the user can confirm it at once.
     */
    public KarticaKomitenta(Application aApp, int aSifrak) {
        super(aApp);
        setTitle("Kartica korisnika");
        pom_kartica_mreza = new CursorTableModel();
        sifra = aSifrak;
        txtSifra.setText(new StringBuilder().append(sifra).toString());
        if (Dodatak.kompred())
            txtDatumOd.setText(new StringBuilder("31.12.").append(new Date().getYear() + 1899).toString());
        else
            txtDatumOd.setText(new StringBuilder("01.01.").append(new Date().getYear() + 1900).toString());
        txtDatumDo.setText(new StringBuilder("31.12.").append(new Date().getYear() + 1900).toString());
        pack();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    protected void initComponents() {        
        // The column names passed here are the quantity columns the query produces; they are
        // passed to getTable along with the grid size.
        tblSpisak = getTable(500, 310, new String[]{"S_STANJE", "N_STANJE", "S_ST2", "N_ST2", "PAUSAL", "ODBITNAPOT", "POTROSENO"});
        mapBaze = new HashMap<>();
        comboIzborBazaTekucaGodina = SwingUtil.createJComboBox(70, false);
        // Finds every schema whose nalvoda table has rows, with schema names in descending order,
        // so that each can be offered as a year.
        CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT * FROM information_schema.TABLES WHERE TABLE_NAME = 'nalvoda' HAVING TABLE_ROWS>0 ORDER BY TABLE_SCHEMA DESC", null);
        for (int i = 0; i < ctm.getRowCount(); i++) {
            String nazivBaze = ctm.getStringAtCol(i, "TABLE_SCHEMA");
            // The current schema is keyed by the company's current year without any further check.
            if (nazivBaze.equals(Procedure.baza)) {
                mapBaze.put(new StringBuilder().append(Procedure.godina_preduzeca).toString(), nazivBaze);
                comboIzborBazaTekucaGodina.addItem(new StringBuilder().append(Procedure.godina_preduzeca).toString());
                comboIzborBazaTekucaGodina.setSelectedItem(new StringBuilder().append(Procedure.godina_preduzeca).toString());
            } else {
                // Each readTab here is preceded by dodajUslov, so the read of that schema's pred
                // table is filtered by the company code.
                dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                CursorTableModel ctmPred = readTab(new StringBuilder(nazivBaze).append(".pred").toString());
                // Another schema is added only if its pred row exists, has the same identbroj, a
                // year that is not the current one and a year not yet mapped. When two schemas
                // report the same year, the one met first in descending order wins.
                if (!ctmPred.isEmpty() && !mapBaze.containsKey(new StringBuilder().append(ctmPred.getIntAtCol("GODINA")).toString())
                        && ctmPred.getStringAtCol("IDENTBROJ").equals(Procedure.identbroj_preduzeca)
                        && ctmPred.getIntAtCol("GODINA") != Procedure.godina_preduzeca) {
                    mapBaze.put(new StringBuilder().append(ctmPred.getIntAtCol("GODINA")).toString(), nazivBaze);
                    comboIzborBazaTekucaGodina.addItem(new StringBuilder().append(ctmPred.getIntAtCol("GODINA")).toString());
                }
            }
        }
        // Selecting a year in the combo triggers actionPerformed, which resets the date range to
        // that whole year.
        comboIzborBazaTekucaGodina.addActionListener(this);
        // All check boxes are display only; naEkran sets their state from citanje's flags.
        checkAktivan = SwingUtil.createJCheckBox("Aktivan", 80);
        checkAktivan.setEnabled(false);
        checkDop1 = SwingUtil.createJCheckBox("Vod.dop1", 80);
        checkDop1.setEnabled(false);
        checkDop2 = SwingUtil.createJCheckBox("Vod.dop2", 95);
        checkDop2.setEnabled(false);
        checkCkan = SwingUtil.createJCheckBox("Kanalizacija", 90);
        checkCkan.setEnabled(false);
        // checkSepticka, txtNapomena, txtTuzba, txtUgovor, txtSocijalno, checkTuzba and
        // checkUgovor are created only when vodovod_bijeljina() is true. Every later use sits
        // behind the same check and must stay there, because these fields are null otherwise.
        if (Dodatak.vodovod_bijeljina()) {
            checkSepticka = SwingUtil.createJCheckBox("Septička", 90);
            checkSepticka.setEnabled(false);
        }
        checkCvodjed = SwingUtil.createJCheckBox("Vod.jed.", 95);
        checkCvodjed.setEnabled(false);
        // The code field and the two date fields are the only editable inputs; the others are
        // read-only outputs of naEkran.
        txtSifra = SwingUtil.createSelectAllTextField(80, true, 4);
        txtSifra.setDocument(new NumberDocument(11));
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtSifra.addKeyListener(KeyListeners.browseKomt(txtSifra, application, potvrda));
        txtKomitent = SwingUtil.createReadOnlyTextField(550);
        txtKategorija = SwingUtil.createReadOnlyTextField(30, 4);
        txtPodkategorija = SwingUtil.createReadOnlyTextField(30, 4);
        txtMesto = SwingUtil.createReadOnlyTextField(80, 4);
        txtMestoNatpis = SwingUtil.createReadOnlyTextField(200);
        txtUlicaNatpis = SwingUtil.createReadOnlyTextField(281);
        txtKucnibr = SwingUtil.createReadOnlyTextField(80);
        txtPlomba = SwingUtil.createReadOnlyTextField(80);
        txtBrojilo = SwingUtil.createReadOnlyTextField(80);
        txtDatBazdarenja = SwingUtil.createReadOnlyTextField(80);
        txtStanjeBrojila = SwingUtil.createReadOnlyTextField(80, 4);
        txtDatumZadnjegOcitavanja = SwingUtil.createReadOnlyTextField(80);
        txtNosilacKs = SwingUtil.createReadOnlyTextField(170);
        txtBrclanova = SwingUtil.createReadOnlyTextField(30, 4);
        txtCvodjed = SwingUtil.createReadOnlyTextField(80, 4);
        txtCvodjedNatpis = SwingUtil.createReadOnlyTextField(60);
        if (Dodatak.vodovod_bijeljina()) {
            txtNapomena=SwingUtil.createReadOnlyTextField(630);
        }
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        // Only the start-date field also gets SviPodaciZaSifruListener; the end-date field has
        // just the input check.
        txtDatumOd.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtSaldoDuguje = SwingUtil.createReadOnlyTextField(80, 20, 14, 4, Color.red, Color.white);
        txtSaldoPotraz = SwingUtil.createReadOnlyTextField(80, 20, 14, 4, Color.red, Color.white);
        txtSaldoSaldo = SwingUtil.createReadOnlyTextField(80, 20, 14, 4, Color.red, Color.white);
        txtSaldoKamata = SwingUtil.createReadOnlyTextField(80, 20, 14, 4, Color.red, Color.white);
        // When the flag is off this is a blank label, and layoutComponentsSaldo never adds it.
        lblKamata = Dodatak.vodovod_bijeljina() ? SwingUtil.createJLabel("Kamata", txtSaldoKamata, 12, Color.red) : SwingUtil.createJLabel("");
        if (Dodatak.vodovod_bijeljina()) {
            txtTuzba = SwingUtil.createReadOnlyTextField(70);
            txtUgovor = SwingUtil.createReadOnlyTextField(70);
            txtSocijalno = SwingUtil.createReadOnlyTextField(156);
            checkTuzba = SwingUtil.createJCheckBox(" ");
            checkTuzba.setEnabled(false);
            checkUgovor = SwingUtil.createJCheckBox(" ");
            checkUgovor.setEnabled(false);
        }
        // "Donos" starts selected, so printPressed adds the carry-forward row unless "Bez donosa"
        // is chosen.
        radioDonos=SwingUtil.createJRadioButton("Donos", true);
        radioBDonos=SwingUtil.createJRadioButton("Bez donosa", false);
    }

    protected void layoutComponentsWest(Container aContainer) {
        JPanel panelFilteri = createBorderPane();
        JPanel panelCombo = createFlowPane();
        ArrayList<JRadioButton> rBtns=new ArrayList<>();
        rBtns.add(radioDonos);
        rBtns.add(radioBDonos);
        panelFilteri.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1), "North");
        panelCombo.add(comboIzborBazaTekucaGodina);
        panelFilteri.add(panelCombo, "Center");
        SwingUtil.addTitledBorder(panelCombo, "Godina");
        aContainer.add(panelFilteri);
    }

    /**
     * Each button passes a caption and a report name to printPressed. The caption "Opomena - BEZ
     * RAČUNA" is compared there, ignoring case, to add a query filter. Renaming that caption
     * silently changes which rows are printed. Without the Bijeljina flag, the second and third
     * buttons print the same report and differ only by that filter.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        content.add(createButton(
                new DoActionMreza(
                        this,
                        "Kartica", Dodatak.vodovod_bijeljina() ? "KarticaKomitentaBijeljina" : "KarticaKomitenta",
                        true, false)));
        content.add(createButton(
                new DoActionMreza(
                        this,
                        "Opomena", Dodatak.vodovod_bijeljina() ? "KarticaKomitentaIskljucenje" : Dodatak.kompred() ? "OpomenaKompred" : Dodatak.vodovodGacko() ? "OpomenaGacko" : "Opomena",
                        true, false)));
        if (!Dodatak.vodovod_bijeljina())
            content.add(createButton(
                    new DoActionMreza(
                            this,
                            "Opomena - BEZ RAČUNA", Dodatak.kompred() ? "OpomenaKompred" : Dodatak.vodovodGacko() ? "OpomenaGacko" : "Opomena",
                            true, false)));
        if (Dodatak.vodovod_bijeljina())
            content.add(createButton(
                    new DoActionMreza(
                            this,
                            "Nalog za isključenje", "OpomenaBijeljina",
                            true, false)));
        aContainer.add(content);
    }

    public void podesiSaldo() {
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Any control other than txtSifra, txtDatumOd or txtDatumDo gets the full validation. That
        // validation also sets komtid, datumOd and datumDo, which the query below relies on.
        if (unosIspravanDo(aControl)) {
            podesiSaldo();
            paramsMap = new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
            paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
            paramsMap.put("datumOd", Util.formatDate(datumOd));
            paramsMap.put("datumDo", Util.formatDate(datumDo));
            // The report's address line is the street text, " - ", then the house number.
            paramsMap.put("kucnibr", new StringBuilder().append(txtUlicaNatpis.getText().trim()).append(" - ").append(kucnibr).toString());
            paramsMap.put("brojilo", new StringBuilder().append("Brojilo: ").append(brojilo).toString());
            paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
            paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
            paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
            paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
            paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
            paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
            paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
            paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
            paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
            paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
            paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
            // The logo path is Opcije.staragod with forward slashes turned into backslashes, plus
            // a fixed subpath to the image.
            paramsMap.put("logo", new  String(new StringBuilder().append(Opcije.staragod.replace('/', '\\')).append("gif\\Vodovod.gif").toString()));
            paramsMap.put("komt", new StringBuilder().append(sifra).append(" - ").append(txtKomitent.getText().trim()).toString());
            paramsMap.put("mjesto", txtMestoNatpis.getText().trim());
            SwingUtil.setFocusTo(txtSifra, true);

            // The schema name is looked up by the combo's year string and placed into the SQL text
            // as a prefix; only values are bound as parameters.
            String izabranaBaza = mapBaze.get(comboIzborBazaTekucaGodina.getSelectedItem());
            // params5 must follow the order of the ? marks as sql4 is built. The carry-forward
            // part adds komtid and datumOd. The older-range part adds komtid, datumOd and its
            // fixed end date. The main part adds komtid, the start, datumDo, and datumDo once more
            // for the YEAR(?) filter.
            ArrayList<Object> params5 = new ArrayList<>();
            String sql4 = "";
            if (radioDonos.isSelected()){
                String pom_tabela = new StringBuilder().append(izabranaBaza).append(".nalvoda").toString();
                // When the start date is before the fixed cutoff, the carry-forward is summed from
                // the fixed older schema instead of the selected one.
                if (datumOd.before(Util.strToDate("01.01.0001")))
                    pom_tabela = "baza_2007.nalvoda";

                params5.add(new Integer(komtid));
                params5.add(datumOd);
                // The older table contributes a zero KAMATA (DUGUJE minus DUGUJE), so every UNION
                // branch keeps the same column list.
                String select_kamata=pom_tabela.equalsIgnoreCase("baza_2007.nalvoda")? "(NALV.DUGUJE-NALV.DUGUJE)KAMATA," : "SUM(NALV.KAMATA)KAMATA,";
                // The carry-forward row groups all of this customer's rows dated before datumOd
                // into one row labelled DONOS, carrying the latest such date and a null NAL. If
                // the customer has no earlier rows, the GROUP BY yields no row. The trailing "
                // union " joins the next SELECT.
                sql4 = new StringBuilder()
                    .append("SELECT max(NALV.DATD) AS 'DATUM',(null) AS 'NAL',NALV.RED AS 'RBR',(null) AS 'GR',(null) AS 'KAT',(null) AS 'ULICA',('DONOS') AS 'NALOG',(null) AS 'VP',")
                    .append(select_kamata)
                    .append("(sum(NALV.DUGUJE))DUGUJE,(sum(NALV.POTRAZ))POTRAZ,(sum(NALV.DUGUJE-NALV.POTRAZ))SALDO,")
                    .append("sum( ((NALV.SSTANJE ))) AS 'S_STANJE',sum( ((NALV.NSTANJE ))) AS 'N_STANJE',")
                    .append(Dodatak.vodovod_bijeljina() ? "sum(((NALV.SSTANJE1))) AS 'S_ST2',sum(((NALV.NSTANJE1))) AS 'N_ST2'," : " ")
                    .append(" (sum(NALV.PAUSAL))PAUSAL,(sum(NALV.ODBITNAPOT))ODBITNAPOT,")
                    .append("(sum(NALV.NSTANJE-NALV.SSTANJE").append(Dodatak.vodovod_bijeljina() ? "+NALV.NSTANJE1-NALV.SSTANJE1" : "").append("+NALV.PAUSAL-NALV.ODBITNAPOT))POTROSENO")
                    .append(" FROM ").append(pom_tabela).append(" AS NALV")
                    .append(" WHERE NALV.KOMTID = ?")
                    .append(" AND NALV.DATD <?")
                    .append(" group BY NALV.KOMTID")
                    .append(" union ")
                    .toString();
            }
            // A start date before the cutoff also pulls that customer's individual rows from the
            // older schema, from datumOd up to a fixed end date, with KAMATA zeroed.
            if (datumOd.before(Util.strToDate("01.01.0001"))) {
                params5.add(new Integer(komtid));
                params5.add(datumOd);
                params5.add(Util.strToDate("31.12.2006"));
                sql4 = new StringBuilder()
                        .append(sql4).append("SELECT NALV.DATD AS 'DATUM',NALV.NALOG AS 'NAL',NALV.RED AS 'RBR',NALV.GRUPA AS 'GR',NALV.KATEGORIJA AS 'KAT',U.SIFRA AS 'ULICA',")
                        .append("NALV.OPIS AS 'NALOG',NALV.VRSTAP AS 'VP',(NALV.DUGUJE-NALV.DUGUJE)KAMATA,NALV.DUGUJE,NALV.POTRAZ,")
                        .append("(NALV.DUGUJE-NALV.POTRAZ) SALDO,(NALV.SSTANJE) AS 'S_STANJE',(NALV.NSTANJE) AS 'N_STANJE',")
                        .append(Dodatak.vodovod_bijeljina() ? "sum(((NALV.SSTANJE1))) AS 'S_ST2',sum(((NALV.NSTANJE1))) AS 'N_ST2'," : " ")
                        .append("NALV.PAUSAL,NALV.ODBITNAPOT,")
                        .append("(NALV.NSTANJE-NALV.SSTANJE").append(Dodatak.vodovod_bijeljina() ? "+NALV.NSTANJE1-NALV.SSTANJE1" : "")
                        .append("+NALV.PAUSAL-NALV.ODBITNAPOT) POTROSENO")
                        .append(" FROM baza_2007.nalvoda AS NALV")
                        .append(" LEFT OUTER JOIN baza_2007.ulica as U on NALV.ULICAID=U.ID")
                        .append(" WHERE NALV.KOMTID = ?")
                        .append(" AND (NALV.DATD BETWEEN ? and ? ) ")
                        .append(" union ")
                        .toString();
            }
            // In that case the main range starts at a fixed date instead of datumOd; otherwise it
            // runs from datumOd to datumDo in the selected schema.
            params5.add(new Integer(komtid));
            params5.add(datumOd.before(Util.strToDate("01.01.0001")) ? Util.strToDate("02.01.2007") : datumOd);
            params5.add(datumDo);
            // This extra bind fills YEAR(?) in the "BEZ RAČUNA" filter.
            if (aName.equalsIgnoreCase("Opomena - BEZ RAČUNA"))
                params5.add(datumDo);
            // For "Opomena - BEZ RAČUNA" the main branch leaves out the highest NALOG among this
            // customer's group-99 rows in the year of datumDo.
            sql4 = new StringBuilder()
                    .append(sql4).append("SELECT NALV.DATD AS 'DATUM',NALV.NALOG AS 'NAL',NALV.RED AS 'RBR',NALV.GRUPA AS 'GR',NALV.KATEGORIJA AS 'KAT',U.SIFRA AS 'ULICA',")
                    .append("NALV.OPIS AS 'NALOG',NALV.VRSTAP AS 'VP',NALV.KAMATA,NALV.DUGUJE,NALV.POTRAZ,(NALV.DUGUJE-NALV.POTRAZ) SALDO,")
                    .append("(NALV.SSTANJE) AS 'S_STANJE',(NALV.NSTANJE) AS 'N_STANJE',")
                    .append(Dodatak.vodovod_bijeljina() ? "(((NALV.SSTANJE1))) AS 'S_ST2',(((NALV.NSTANJE1))) AS 'N_ST2'," : " ")
                    .append("NALV.PAUSAL,NALV.ODBITNAPOT,")
                    .append("(NALV.NSTANJE-NALV.SSTANJE").append(Dodatak.vodovod_bijeljina() ? "+NALV.NSTANJE1-NALV.SSTANJE1" : "")
                    .append("+NALV.PAUSAL-NALV.ODBITNAPOT) POTROSENO")
                    .append(" FROM ").append(izabranaBaza).append(".nalvoda AS NALV")
                    .append(" LEFT OUTER JOIN ").append(izabranaBaza).append(".ulica as U on NALV.ULICAID=U.ID")
                    .append(" WHERE NALV.KOMTID = ?")
                    .append(" AND (NALV.DATD BETWEEN ? and ? )")
                    .append(aName.equalsIgnoreCase("Opomena - BEZ RAČUNA") ? new StringBuilder().append("AND NALV.NALOG NOT IN")
                            .append("(SELECT MAX(NALOG)FROM ").append(izabranaBaza)
                            .append(".nalvoda NV WHERE NV.KOMTID=NALV.KOMTID AND NV.GRUPA=99 AND (YEAR(NV.DATD) = YEAR(?)))").toString() : "")
                    .append(" order BY 1")
                    .toString();
            // The final ORDER BY applies to the whole UNION: date, then NAL, then RBR, all
            // descending. The DONOS row is dated before the range, so it ends up last.
            sql4 = new StringBuilder().append(sql4).append(" DESC").toString();
            sql4 = new StringBuilder().append(sql4).append(", 2 DESC, 3 DESC").toString();
            
            pom_kartica_mreza = DataCollector.vratiKursorZa(sql4, params5);
            // pom_kartica gets the same columns and receives the rows meant for the report.
            pom_kartica=new CursorTableModel(pom_kartica_mreza.getColumnNames());
            double saldosaldo = 0;
            // Walks from the oldest row (last) to the newest and writes each step's running
            // balance into SALDO, replacing the per-row SALDO from SQL. Example: oldest row D=100,
            // P=0 gives 100; newest row D=0, P=30 gives 70. Row 0 therefore holds the final
            // balance.
            for (int i = pom_kartica_mreza.getRowCount() - 1; i >= 0; i--) {
                saldosaldo += NumberUtil.round((pom_kartica_mreza.getDoubleAtCol(i, "DUGUJE") - pom_kartica_mreza.getDoubleAtCol(i, "POTRAZ")), 2);
                pom_kartica_mreza.setValueAt(NumberUtil.round(saldosaldo, 2), i, "SALDO");
                // Every row is copied except for OpomenaBijeljina, which gets only row 0, the
                // newest row carrying the total balance. Because the copy runs from the bottom up,
                // the report rows come out oldest first.
                if (!aReport.equalsIgnoreCase("OpomenaBijeljina") || (aReport.equalsIgnoreCase("OpomenaBijeljina") && i==0))
                    pom_kartica.addRow(pom_kartica_mreza.getRow(i));
            }
            
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            // Records which customer code the printed report belongs to.
            komtZaStampu = sifra;
            configureTable();
            
            // The totals come from the grid rows. The balance is the DUGUJE total minus the POTRAZ
            // total, rounded to two decimals; interest is shown only under the Bijeljina flag.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica_mreza, new String[]{"DUGUJE", "POTRAZ", "KAMATA"});
            txtSaldoSaldo.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ")), 2)).trim());
            txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"), 2)).trim());
            txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
            if (Dodatak.vodovod_bijeljina())
                txtSaldoKamata.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KAMATA"), 2)).trim());
            // The report is fed the chronological copy, while the grid keeps the newest-first
            // model set by configureTable.
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
            super.printPressed(aControl, aName, aReport);
            SwingUtil.setFocusTo(txtSifra, true);
            SwingUtil.setFocusTo(txtSifra, true);
        }
    }

    /**
     * Reads the three inputs into fields. A non-numeric code becomes 0, and unparsable dates are
     * left for the null checks in unosIspravanDo.
     */
    public void saEkrana() {
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }


    /**
     * Validation is staged by the control being left. txtSifra passes at once. txtDatumOd stops
     * after the customer check. txtDatumDo stops after the start-date check. Any other control,
     * such as a print button, goes through every step. Each failure shows a message and moves
     * focus to the field at fault.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifra)
            return true;
        saEkrana();
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru KOMITENTA je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        // Limits the lookup to the current company when komtpred is set, the same filter citanje
        // uses.
        if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("komt");
        // A missing row leaves komtid at 0, which is then reported as an unknown code.
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (komtid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aControl == txtDatumOd) {
            saEkrana();
            return true;
        }
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo)
            return true;
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal start and end dates are accepted; only a start after the end is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    @Override
    public void onItemSelect(int aRow, int column, boolean aEditMode) {
        // In edit mode focus goes back to the code field before the parent handles the selection.
        if (aEditMode)
            SwingUtil.setFocusTo(txtSifra, true);
        super.onItemSelect(aRow, column, aEditMode);
    }

    @Override
    public void posleUspeleAkcije() {
        podesiSaldo();
        super.posleUspeleAkcije();
    }

    /**
     * Loads the customer by code into fields, with zero, blank or null defaults when there is no
     * match, then resolves place, street, price entry and holder. Returns whether the customer
     * exists; naEkran relies on slogPronadjen set here.
     */
    public boolean citanje() {
        saEkrana();
        if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("komt");        
        slogPronadjen = !rs.isEmpty();
        komtnaziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        brojilo = slogPronadjen ? rs.getStringAtCol("BROJILO") : "";
        datumbazidarenja = slogPronadjen ? rs.getDateAtCol("DATBAZDARENJA") : null;
        komtid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        kategorija = slogPronadjen ? rs.getIntAtCol("KATEGORIJA") : 0;
        podkategorija = slogPronadjen ? rs.getIntAtCol("PODKATEGORIJA") : 0;
        mjesto = slogPronadjen ? rs.getIntAtCol("MESTO") : 0;
        ulicaid = slogPronadjen ? rs.getIntAtCol("ULICAID") : 0;
        kucnibr = slogPronadjen ? rs.getStringAtCol("KUCNIBR") : "";
        plomba = slogPronadjen ? rs.getStringAtCol("BR_PLOMBE") : "";
        brclanova = slogPronadjen ? rs.getIntAtCol("BRCLAN") : 0;
        cvodjed = slogPronadjen ? rs.getIntAtCol("CVODJED") : 0;
        cdop1 = slogPronadjen ? rs.getIntAtCol("CDOP1") : 0;
        cdop2 = slogPronadjen ? rs.getIntAtCol("CDOP2") : 0;
        ckan = slogPronadjen ? rs.getIntAtCol("CKAN") : 0;
        // The check box for this price entry follows the OP column equalling 1, not the CVODJED
        // code itself.
        racCvodjed = slogPronadjen ? rs.getIntAtCol("OP") == 1 : false;
        datzadocitavanja = slogPronadjen ? rs.getDateAtCol("DATPOSZAD") : null;
        stanje = slogPronadjen ? rs.getDoubleAtCol("BROJSTANJ") : 0;
        if (Dodatak.vodovod_bijeljina()) {
            napomena = slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";
            tuzba = slogPronadjen ? rs.getBoolIntAtCol("TUZBA") : false;
            ugovor = slogPronadjen ? rs.getBoolIntAtCol("UGOVOR") : false;
            socijalno = slogPronadjen ? rs.getIntAtCol("BROSLKUBIK") : 0;
        }
        racDk = slogPronadjen ? (rs.getBoolIntAtCol("AKTIVAN") == true) : false;
        if (Dodatak.vodovod_bijeljina())
            racSep = slogPronadjen ? (rs.getBoolIntAtCol("SEPTICKA") == true) : false;
        // The supplement and sewer check boxes are on whenever their codes are nonzero.
        racDop1 = cdop1 != 0 ? true : false;
        racDop2 = cdop2 != 0 ? true : false;
        racCkan = ckan != 0 ? true : false;
        boolean result;
        // These lookups run even when no customer was found; the names stay blank because each
        // also requires slogPronadjen.
        dodajUslov("SIFRA", mjesto);
        CursorTableModel mesto = readTab("mesto");
        result = !mesto.isEmpty();
        mjestonaziv = result && slogPronadjen ? mesto.getStringAtCol("NAZIV") : "";
        dodajUslov("ID", ulicaid);
        CursorTableModel ulica = readTab("ulica");
        result = !ulica.isEmpty();
        // The street is shown as "SIFRA - NAZIV" from the ulica row matched by ID.
        ulicanaziv = result && slogPronadjen ? new StringBuilder().append(ulica.getStringAtCol("SIFRA")).append(" - ").append(ulica.getStringAtCol("NAZIV")).toString() : "";
        // Here the price entry is matched by ID; naEkran later matches the same value by SIFRA.
        dodajUslov("ID", cvodjed);
        CursorTableModel cene = readTab("cene");
        result = !cene.isEmpty();
        cvodjednaziv = result && slogPronadjen ? cene.getStringAtCol("NAZIV") : "";
        // The holder comes from a two-step lookup. nosiocks is read by KOMTID to get NOSIOCID,
        // then komt is read by that ID for the holder's name and code. This second komt read has
        // no company filter, and zero or blank values mean no holder.
        dodajUslov("KOMTID", komtid);
        rs = readTab("nosiocks");
        result = !rs.isEmpty();
        dodajUslov("ID", result ? rs.getIntAtCol("NOSIOCID") : 0);
        rs = readTab("komt");
        result = !rs.isEmpty();
        nosiocKsNaziv = result ? rs.getStringAtCol("NAZIV") : "";
        nosiocKsSifra = result ? rs.getIntAtCol("SIFRA") : 0;
        return slogPronadjen;
    }

    /**
     * Deletion is never done from this screen; it always reports false.
     */
    public boolean brisanje() {
        return false;
    }

    /**
     * Copies the state loaded by citanje to the screen. When nothing was found, every output is
     * cleared but the typed code is left alone.
     */
    public void naEkran() {
        if (slogPronadjen)
            txtSifra.setText(slogPronadjen ? new StringBuilder().append(sifra).toString() : "");
        txtKomitent.setText(slogPronadjen ? komtnaziv : "");
        txtKategorija.setText(slogPronadjen ? new StringBuilder().append(kategorija).toString() : "");
        txtPodkategorija.setText(slogPronadjen ? new StringBuilder().append(podkategorija).toString() : "");
        txtMesto.setText(slogPronadjen ? new StringBuilder().append(mjesto).toString() : "");
        txtDatBazdarenja.setText(slogPronadjen ? Util.formatDate(datumbazidarenja) : "");
        // The meter reading is cut to a whole number, so 123.7 shows as "123".
        txtStanjeBrojila.setText(slogPronadjen ? new StringBuilder().append((int) stanje).toString() : "");
        txtCvodjed.setText(slogPronadjen ? new StringBuilder().append(cvodjed).toString() : "");
        txtBrclanova.setText(slogPronadjen ? new StringBuilder().append(brclanova).toString() : "");
        txtBrojilo.setText(slogPronadjen ? new StringBuilder().append(brojilo).toString() : "");
        txtKucnibr.setText(slogPronadjen ? new StringBuilder().append(kucnibr).toString() : "");
        txtPlomba.setText(slogPronadjen ? new StringBuilder().append(plomba).toString() : "");
        txtNosilacKs.setText(slogPronadjen ? new StringBuilder().append(nosiocKsSifra != 0 ? nosiocKsSifra + " - " + nosiocKsNaziv : "").toString() : "");
        NazivPoKljucuListener.odreagujZa(txtSifra);
        if (Dodatak.vodovod_bijeljina())
            txtNapomena.setText(slogPronadjen ? napomena : "");
        txtMestoNatpis.setText(slogPronadjen ? new StringBuilder().append(mjestonaziv).toString() : "");
        txtUlicaNatpis.setText(slogPronadjen ? new StringBuilder().append(ulicanaziv).toString() : "");        
        // Looks up cene by SIFRA using the value citanje read, then replaces cvodjed with that
        // row's SIFRA. txtCvodjed already shows the earlier value, and only the caption uses this
        // lookup.
        dodajUslov("SIFRA", cvodjed);
        CursorTableModel cene = readTab("cene");
        boolean result = !cene.isEmpty();
        cvodjed = result && slogPronadjen ? cene.getIntAtCol("SIFRA") : 0;
        cvodjednaziv = result && slogPronadjen ? cene.getStringAtCol("NAZIV") : "";
        txtCvodjedNatpis.setText(result ? new StringBuilder().append(cvodjednaziv).toString() : "");
        txtDatumZadnjegOcitavanja.setText(slogPronadjen ? Util.formatDate(datzadocitavanja) : "");
        checkAktivan.setSelected(racDk);
        if (Dodatak.vodovod_bijeljina())
            checkSepticka.setSelected(racSep);
        checkDop1.setSelected(racDop1);
        checkDop2.setSelected(racDop2);
        checkCkan.setSelected(racCkan);
        checkCvodjed.setSelected(racCvodjed);
        // Legal, contract and social-case markers become fixed texts. A socijalno of 5 shows
        // "SOCIJALNI SLUČAJ 5m3"; zero or less clears the field.
        if (Dodatak.vodovod_bijeljina()) {
            if (tuzba)
                txtTuzba.setText("TUŽBA");
            else
                txtTuzba.setText("");
            if (ugovor)
                txtUgovor.setText("UGOVOR");
            else
                txtUgovor.setText("");
            if (socijalno > 0)
                txtSocijalno.setText(new StringBuilder().append("SOCIJALNI SLUČAJ ").append(socijalno).append("m3").toString());
            else
                txtSocijalno.setText("");
        }
    }

    /**
     * Writes nothing to the database: it rereads the inputs, refreshes the grid and always reports
     * success.
     */
    public boolean upis() {
        saEkrana();
        configureTable();
        return true;
    }

    @Override
    protected void configureTable() {
        // Does nothing until a query has produced columns, so the grid keeps its initial setup
        // until the first print.
        if (pom_kartica_mreza.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica_mreza);
            SwingUtil.setColumn(tblSpisak, "DATUM", 80, 85, 95);
            SwingUtil.setColumn(tblSpisak, "NAL", 20, 40, 100);
            SwingUtil.setColumn(tblSpisak, "RBR", 10, 40, 150);
            SwingUtil.setColumn(tblSpisak, "GR", 20, 30, 50);
            SwingUtil.setColumn(tblSpisak, "KAT", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak, "ULICA", 35, 45, 55);
            SwingUtil.setColumn(tblSpisak, "NALOG", 50, 90, 250);
            SwingUtil.setColumn(tblSpisak, "VP", 10, 30, 80);
            SwingUtil.setColumn(tblSpisak, "KAMATA", 40, 58, 150);
            SwingUtil.setColumn(tblSpisak, "DUGUJE", 30, 58, 150);
            SwingUtil.setColumn(tblSpisak, "POTRAZ", 30, 58, 150);
            SwingUtil.setColumn(tblSpisak, "SALDO", 40, 58, 150);
            SwingUtil.setColumn(tblSpisak, "S_STANJE", 40, 58, 150);
            SwingUtil.setColumn(tblSpisak, "N_STANJE", 40, 58, 150);
            // S_ST2 and N_ST2 are set up only under the flag, since only then does the query
            // return them.
            if (Dodatak.vodovod_bijeljina()) {
                SwingUtil.setColumn(tblSpisak, "S_ST2", 40, 58, 150);
                SwingUtil.setColumn(tblSpisak, "N_ST2", 40, 58, 150);
            }
            SwingUtil.setColumn(tblSpisak, "PAUSAL", 40, 58, 150);
            SwingUtil.setColumn(tblSpisak, "ODBITNAPOT", 40, 58, 150);
            SwingUtil.setColumn(tblSpisak, "POTROSENO", 40, 58, 150);
            // The parent's configuration runs after the column sizes are set.
            super.configureTable();
        }
    }

    /**
     * Builds the customer header as a one-column grid of flow rows: identity, address, place,
     * meter, price and category data, then the date range.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel content2 = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Korisnik:", 67));
        row.add(txtSifra);
        row.add(txtKomitent);
        content2.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Ulica :", 67));
        row.add(txtUlicaNatpis);
        row.add(SwingUtil.createJLabel("Kućni br. :", 65));
        row.add(txtKucnibr);
        row.add(SwingUtil.createJLabel(" ", 30));
        row.add(checkAktivan);
        row.add(SwingUtil.createJLabel(" ", 11));
        row.add(checkCvodjed);        
        content2.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mjesto:", 67));
        row.add(txtMesto);
        row.add(txtMestoNatpis);
        row.add(SwingUtil.createJLabel("Dat baž.:", 65));
        row.add(txtDatBazdarenja);
        row.add(SwingUtil.createJLabel(" ", 30));
        row.add(checkDop1);
        row.add(SwingUtil.createJLabel(" ", 11));
        row.add(checkDop2);
        content2.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Brojilo:", 67));
        row.add(txtBrojilo);
        row.add(SwingUtil.createJLabel("KS:", 29));
        row.add(txtNosilacKs);
        row.add(SwingUtil.createJLabel("Stanje:", 65));
        row.add(txtStanjeBrojila);
        row.add(SwingUtil.createJLabel(" ", 30));
        row.add(checkCkan);
        if (Dodatak.vodovod_bijeljina())
            row.add(checkSepticka);
        content2.add(row);
        row = createFlowPane();        
        row.add(SwingUtil.createJLabel("Tip.vod.Jed:", 67));
        row.add(txtCvodjed);
        row.add(txtCvodjedNatpis);
        row.add(SwingUtil.createJLabel("Dat.P.Zad:", 58));
        row.add(txtDatumZadnjegOcitavanja);
        row.add(SwingUtil.createJLabel("Plomba:", 65));
        row.add(txtPlomba);        
        row.add(SwingUtil.createJLabel("Kat:", 31));
        row.add(txtKategorija);
        row.add(SwingUtil.createJLabel("P. Kat.:", 48));
        row.add(txtPodkategorija);
        row.add(SwingUtil.createJLabel("Čl.:", 27));
        row.add(txtBrclanova);
        content2.add(row);
        // The note row exists only under the Bijeljina flag, as does the txtNapomena field it
        // holds.
        if (Dodatak.vodovod_bijeljina()) {        
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Napomena:", 67));
            row.add(txtNapomena);
            content2.add(row);
        }
        // The date row comes last; under the flag it also carries the legal, contract and
        // social-case markers.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 67));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 119));
        row.add(txtDatumDo);        
        if (Dodatak.vodovod_bijeljina()) {
            row.add(SwingUtil.createJLabel("    ", 49));
            row.add(txtTuzba);
            row.add(txtUgovor);
            row.add(txtSocijalno);
            content2.add(row);
        }
        content2.add(row);
        content1.add(content2, "West");
        aContainer.add(content1);
    }

    /**
     * Places the totals as a two-row grid, captions above fields. The left padding shrinks from
     * 270 to 200 when the interest column is added.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panelGlavni = createBorderPane();
        JPanel panelDugme = createBorderPane();
        JPanel panelSalda = createGridPane(2, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("", Dodatak.vodovod_bijeljina() ? 200 : 270));
        if (Dodatak.vodovod_bijeljina())
            row.add(lblKamata);
        row.add(SwingUtil.createJLabel("Duguje", txtSaldoDuguje, 12, Color.red));
        row.add(SwingUtil.createJLabel("Potrazuje", txtSaldoPotraz, 12, Color.red));
        row.add(SwingUtil.createJLabel("Saldo", txtSaldoSaldo, 12, Color.red));
        row.add(SwingUtil.createJLabel(" ", 370));
        panelSalda.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", Dodatak.vodovod_bijeljina() ? 200 : 270));
        if (Dodatak.vodovod_bijeljina())
            row.add(txtSaldoKamata);
        row.add(txtSaldoDuguje);
        row.add(txtSaldoPotraz);
        row.add(txtSaldoSaldo);
        row.add(SwingUtil.createJLabel(" ", 370));
        panelSalda.add(row);
        panelDugme.add(SwingUtil.createJLabel("", 1), "North");
        // The printer button is bound to this frame and to the code field.
        panelDugme.add(createButton(new StampacAction(this, "Štampač", txtSifra)), "South");
        panelGlavni.add(panelDugme, "West");
        panelGlavni.add(panelSalda, "East");
        aContainer.add(panelGlavni);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        txtDatumOd.setText(new StringBuilder().append("01.01.").append(comboIzborBazaTekucaGodina.getSelectedItem()).toString());
        txtDatumDo.setText(new StringBuilder().append("31.12.").append(comboIzborBazaTekucaGodina.getSelectedItem()).toString());
    }
    
}
