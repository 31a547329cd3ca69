/*
 * Builds a filter form for lists of workers, runs a parameterised SQL query over the radnici table
 * with its lookup tables joined, shows the rows in the inherited grid and hands them, with header
 * values, to the chosen report. Leaving a field ends in unosIspravanDo, which reads every input
 * into the int and String fields through saEkrana and resolves the org, rj, odjeljenje and
 * radnomesto codes to database IDs, stopping at the field being checked. printPressed uses those
 * fields: it picks the report name and sort order from the button label, adds one WHERE condition
 * and one parameter for each non-zero or non-empty filter, and stores the cursor in pom_kartica
 * before configureTable and report preparation. The odjeljenje text fields, lookup, parameter and
 * SQL parts are used only when Dodatak.vodovod_bijeljina() is true.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Subclass of IzvjestajMrezaFrame that supplies the inputs, layout sections, table setup and print
 * handling through the overridden hooks; pom_kartica, tblSpisak, report, paramsMap and naslov are
 * inherited.
 */
public class IzvjestajRadnika extends IzvjestajMrezaFrame {

    private javax.swing.JTextField txtSifraod;
    private javax.swing.JTextField txtSifrado;
    private javax.swing.JTextField txtIme;
    private javax.swing.JTextField txtOrg;
    private javax.swing.JTextField txtRj;
    private javax.swing.JTextField txtKv;
    private javax.swing.JTextField txtRadnomesto;
    private javax.swing.JTextField txtMesto;
    private javax.swing.JTextField txtPol;
    /**
     * Labels for the code-range and name inputs; unosIspravanDo toggles them together with the
     * sort radios, so they must exist before its first call.
     */
    private javax.swing.JLabel PrezimeIme;
    private javax.swing.JLabel SifraOd;
    private javax.swing.JLabel SifraDo;
    /**
     * Yes/no filters read from txtZaposleni and txtSindikat; an empty string leaves the OTPUST or
     * SINDIKAT condition out of the query.
     */
    private String zaposleni = "";
    private String sindikat = "";
    /**
     * odjeljenje is the code typed by the user and odjeljenjeid the ID it resolves to; only the ID
     * filters the query, and both stay 0 unless Dodatak.vodovod_bijeljina() is true.
     */
    private int odjeljenje = 0;
    private int odjeljenjeid = 0;

    /**
     * Sort order radios; radioSifra shows the code-range fields, while either name radio hides
     * them and shows txtIme instead.
     */
    private javax.swing.JRadioButton radioSifra;
    private javax.swing.JRadioButton radioPrezime;
    private javax.swing.JRadioButton radioIme;

    /**
     * Choose between the Lendskejp and Portret variants of the first three report buttons in
     * printPressed; they have no listener, so they only take effect at print time.
     */
    private javax.swing.JRadioButton radioVise;
    private javax.swing.JRadioButton radioManje;

    private javax.swing.JTextField txtOdje_naziv;
    private javax.swing.JTextField txtOdjeljenje;
    private javax.swing.JTextField txtOrg_naziv;
    private javax.swing.JTextField txtZaposleni;
    private javax.swing.JTextField txtSindikat;
    private javax.swing.JTextField txtRj_naziv;
    private javax.swing.JTextField txtKv_naziv;
    private javax.swing.JTextField txtRad_mesto;
    private javax.swing.JTextField txtMesto_naziv;

    /**
     * Codes read by saEkrana, where 0 means no filter, and the IDs orgid, rjid and radnomestoid
     * that unosIspravanDo looks up from them; the query filters on Sifraod, Sifrado, kv, mesto and
     * the IDs, while org, rj, kv, radnomesto and mesto also decide the report header texts.
     */
    private int Sifraod = 0, org = 0, rj = 0, kv = 0, radnomesto = 0, Sifrado = 0, mesto = 0, orgid = 0, rjid = 0, radnomestoid = 0;
    /**
     * Sex filter as typed; saEkrana trims it, so the initial single space becomes an empty string
     * on the first read, and an empty value drops the POL condition.
     */
    private String pol = " ";
    /**
     * Name searched in R.PREZIME or R.IME; saEkrana forces it to empty while sorting by code, so
     * the name condition is dropped then.
     */
    private String ime = "";

    private static final long serialVersionUID = 1L;

    public IzvjestajRadnika(final Application aApp) {
        super(aApp);
        this.setTitle(Nazivi.Izvještaj(false) + " o radnicima po raznim kriterijumima");

        // Sets the initial visibility of the code-range and name inputs from the sort radios; it
        // touches SifraOd, SifraDo and PrezimeIme, which layoutComponentsCenter creates, so the
        // layout must already be built here. Passing txtSifraod makes it return before any
        // database lookup.
        unosIspravanDo(txtSifraod);
        // An empty model has no columns, so configureTable leaves the grid columns alone until
        // printPressed has loaded a cursor.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();

    }

    /**
     * Creates the inputs; each editable field is registered with a ProveraUnosaListener bound to
     * this form, and each code field also gets a NazivPoKljucuListener that is given the read-only
     * name field beside it, plus a key listener for browsing. printPressed later reads those name
     * fields as header texts.
     */
    protected void initComponents() {

        txtSifraod = SwingUtil.createSelectAllTextField(60, true, 4);
        txtSifraod.addFocusListener(new ProveraUnosaListener(this));
        txtSifraod.setDocument(new NumberDocument(6));

        txtSifrado = SwingUtil.createSelectAllTextField(60, true, 4);
        txtSifrado.addFocusListener(new ProveraUnosaListener(this));
        txtSifrado.setDocument(new NumberDocument(6));

        txtIme = SwingUtil.createSelectAllTextField(150, true, 2);
        txtIme.addFocusListener(new ProveraUnosaListener(this));
        txtIme.setDocument(new StringDocument(70));
        // Hidden until a name sort is chosen; unosIspravanDo switches it against the code-range
        // fields.
        txtIme.setVisible(false);

        txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOrg.addFocusListener(new ProveraUnosaListener(this));
        txtOrg.setDocument(new NumberDocument(6));
        txtOrg_naziv = SwingUtil.createReadOnlyTextField(360);
        // ORG, RJ, ODJELJENJE and RADNOMESTO name lookups also pass SIFRAP with
        // Procedure.sifra_preduzeca, while KV and MESTO are looked up by SIFRA alone.
        txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

        txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRj.addFocusListener(new ProveraUnosaListener(this));
        txtRj.setDocument(new NumberDocument(3));
        txtRj_naziv = SwingUtil.createReadOnlyTextField(360);
        txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));

        // These two fields are created only here, so they stay null otherwise; every later use of
        // them sits behind the same Dodatak.vodovod_bijeljina() check.
        if (Dodatak.vodovod_bijeljina()) {
            txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
            txtOdjeljenje.setDocument(new NumberDocument(3));

            txtOdje_naziv = SwingUtil.createReadOnlyTextField(360);
            txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
            txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv, "ODJELJENJE", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
            txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
        }

        txtKv = SwingUtil.createSelectAllTextField(60, true, 4);
        txtKv.addFocusListener(new ProveraUnosaListener(this));
        txtKv.setDocument(new NumberDocument(3));
        txtKv_naziv = SwingUtil.createReadOnlyTextField(360);
        txtKv.addFocusListener(new NazivPoKljucuListener(txtKv, txtKv_naziv, "KV", "SIFRA", "NAZIV"));
        txtKv.addKeyListener(KeyListeners.browseKv(txtKv, application));

        txtRadnomesto = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnomesto.addFocusListener(new ProveraUnosaListener(this));
        txtRadnomesto.setDocument(new NumberDocument(3));
        txtRad_mesto = SwingUtil.createReadOnlyTextField(360);
        txtRadnomesto.addFocusListener(new NazivPoKljucuListener(txtRadnomesto, txtRad_mesto, "RADNOMESTO", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtRadnomesto.addKeyListener(KeyListeners.browseRadnoMesto(txtRadnomesto, application));

        txtMesto = SwingUtil.createSelectAllTextField(60, true, 4);
        txtMesto.addFocusListener(new ProveraUnosaListener(this));
        txtMesto.setDocument(new NumberDocument(3));
        txtMesto_naziv = SwingUtil.createReadOnlyTextField(360);
        txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMesto_naziv, "MESTO", "SIFRA", "NAZIV"));
        txtMesto.addKeyListener(KeyListeners.browseMjestaPlate(txtMesto, application));

        txtPol = SwingUtil.createSelectAllTextField(20, true, 2);
        txtPol.addFocusListener(new ProveraUnosaListener(this));
        txtPol.setDocument(new StringDocument(1));

        // Yes/no inputs shown as Otpust and Sindikat; their trimmed text becomes the OTPUST and
        // SINDIKAT filter values as typed.
        txtZaposleni = SwingUtil.createSelectAllTextField(15, true);
        txtZaposleni.setDocument(new DaNeDocument());
        txtZaposleni.addFocusListener(new ProveraUnosaListener(this));

        txtSindikat = SwingUtil.createSelectAllTextField(15, true);
        txtSindikat.setDocument(new DaNeDocument());
        txtSindikat.addFocusListener(new ProveraUnosaListener(this));

        // radioSifra starts selected, so the code range is the default filter and R.SIFRA the
        // default sort column.
        radioSifra = SwingUtil.createJRadioButton("Po Šifri", true);
        radioPrezime = SwingUtil.createJRadioButton("Po Prezimenu", false);
        radioIme = SwingUtil.createJRadioButton("Po Imenu", false);

        radioVise = SwingUtil.createJRadioButton("Više podataka(oboren list)", true);
        radioManje = SwingUtil.createJRadioButton("Manje podataka(uspravan list)", false);

        // Only the sort radios notify this form; actionPerformed then moves focus to the input
        // that matches the new sort.
        radioSifra.addActionListener(this);
        radioPrezime.addActionListener(this);
        radioIme.addActionListener(this);

    }

    /**
     * Places the three sort radios together in one radio group pane on the west side.
     */
    protected void layoutComponentsWest(Container aContainer) {
        javax.swing.JPanel panelOpcije;

        panelOpcije = createGridPane(1, 2);
        ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
        nizOpcija.add(radioSifra);
        nizOpcija.add(radioPrezime);
        nizOpcija.add(radioIme);
        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));
        aContainer.add(panelOpcije);

    }

    /**
     * Re-runs unosIspravanDo with txtSifraod so it swaps the code-range and name inputs for the
     * new sort while returning before any lookup, then moves focus to the visible input. Both name
     * radios focus txtIme, since one field serves surname and first name.
     */
    public void actionPerformed(ActionEvent e) {
        SystemOut.println("aaaaaaa**************");
        unosIspravanDo(txtSifraod);
        if (radioSifra.isSelected()) {
            SwingUtil.setFocusTo(txtSifraod, true);
        }
        if (radioPrezime.isSelected()) {
            SwingUtil.setFocusTo(txtIme, true);
        }
        if (radioIme.isSelected()) {
            SwingUtil.setFocusTo(txtIme, true);
        }
    }

    /**
     * Each button is a DoActionMreza carrying its label and report name; printPressed matches on
     * the label to choose the sort and, for the first three, may swap the report name for a
     * Portret variant.
     */
    protected void layoutComponentsEast(Container aContainer) {
        javax.swing.JPanel panelDugmad;

        panelDugmad = createGridPane(0, 1);
        panelDugmad.add(createButton(new DoActionMreza(this, "Total za preduzeće", "RegistarRadnikaLendskejp")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Prelom po org.jed.", "RegistarRadnikaLendskejpOrg")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Prelom po org. i rad.jed.", "RegistarRadnikaLendskejpOrgRj")));
        // This button exists only with Dodatak.vodovod_bijeljina(), matching the ODJ join and
        // columns that printPressed adds under the same check.
        if (Dodatak.vodovod_bijeljina()) {
            panelDugmad.add(createButton(new DoActionMreza(this, "Prelom po org., rad.jed. i odjeljenju", "RegistarRadnikaLendskejpOrgRjOdj")));
        }
        // The two age buttons lead to the aggregate queries in printPressed; the first label is
        // what the starosnoj dobi sort check matches, while the statistika label matches no sort
        // check.
        panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " po starosnoj dobi", "IzvPlateStarosnaDob")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Po starosnoj dobi statistika", "IzvPlateStarosnaDob111")));

        aContainer.add(panelDugmad);
    }

    /**
     * Sets up grid columns after a query: identifying columns are shown for the list reports and
     * collapsed for the age reports, the age buckets get range headings, and lookup and ID columns
     * are always collapsed. The base configureTable runs in every case, even when the model has no
     * columns.
     */
    protected void configureTable() {

        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Height scales with Procedure.fh; for example a factor of 1.2 gives (int)(25. * 1.2)
            // = 30.
            tblSpisak.setRowHeight((int) (25. * Procedure.fh));
            // SIFRA is collapsed only for IzvPlateStarosnaDob; for IzvPlateStarosnaDob111 it keeps
            // its normal width, unlike the personal columns that follow.
            if (report.equalsIgnoreCase("IzvPlateStarosnaDob")) {
                SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 60, 80);
            }
            if (report.equalsIgnoreCase("IzvPlateStarosnaDob") || report.equalsIgnoreCase("IzvPlateStarosnaDob111")) {
                SwingUtil.setColumn(tblSpisak, "PREZIME", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "PREZIME", 100, 130, 400);
            }
            if (report.equalsIgnoreCase("IzvPlateStarosnaDob") || report.equalsIgnoreCase("IzvPlateStarosnaDob111")) {
                SwingUtil.setColumn(tblSpisak, "OTAC", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "OTAC", 100, 130, 400);
            }
            if (report.equalsIgnoreCase("IzvPlateStarosnaDob") || report.equalsIgnoreCase("IzvPlateStarosnaDob111")) {
                SwingUtil.setColumn(tblSpisak, "IME", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "IME", 100, 130, 400);
            }
            if (report.equalsIgnoreCase("IzvPlateStarosnaDob") || report.equalsIgnoreCase("IzvPlateStarosnaDob111")) {
                SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "GODINA", 50, 60, 200);
            }
            if (report.equalsIgnoreCase("IzvPlateStarosnaDob") || report.equalsIgnoreCase("IzvPlateStarosnaDob111")) {
                SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "MESEC", 50, 60, 200);
            }
            if (report.equalsIgnoreCase("IzvPlateStarosnaDob") || report.equalsIgnoreCase("IzvPlateStarosnaDob111")) {
                SwingUtil.setColumn(tblSpisak, "DAN", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "DAN", 50, 60, 200);
            }
            if (report.equalsIgnoreCase("IzvPlateStarosnaDob") || report.equalsIgnoreCase("IzvPlateStarosnaDob111")) {
                SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "KOEF", 50, 60, 200);
            }
            if (report.equalsIgnoreCase("IzvPlateStarosnaDob") || report.equalsIgnoreCase("IzvPlateStarosnaDob111")) {
                SwingUtil.setColumn(tblSpisak, "DATZAP", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "DATZAP", 80, 90, 200);
            }
            if (report.equalsIgnoreCase("IzvPlateStarosnaDob") || report.equalsIgnoreCase("IzvPlateStarosnaDob111")) {
                SwingUtil.setColumn(tblSpisak, "DATODL", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "DATODL", 80, 90, 200);
            }
            if (report.equalsIgnoreCase("IzvPlateStarosnaDob") || report.equalsIgnoreCase("IzvPlateStarosnaDob111")) {
                SwingUtil.setColumn(tblSpisak, "OTPUST", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "OTPUST", 80, 90, 200);
            }
            // These headings must match the BETWEEN bounds of the IzvPlateStarosnaDob query in
            // printPressed; for example BROJ2 counts ages 19 to 24 and BROJ11 ages 65 and above.
            if (report.equalsIgnoreCase("IzvPlateStarosnaDob")) {
                SwingUtil.setColumn(tblSpisak, "BROJ", "DO 18", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ2", "19-24", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ3", "25-29", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ4", "30-34", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ5", "35-39", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ6", "40-44", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ7", "45-49", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ8", "50-54", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ9", "55-59", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ10", "60-64", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ11", "OD 65", 60, 80, 200);
            }
            // The IzvPlateStarosnaDob111 buckets run 19-25, 26-30 and so on up to 61-64, and the
            // headings must stay in step with that query's bounds.
            if (report.equalsIgnoreCase("IzvPlateStarosnaDob111")) {
                SwingUtil.setColumn(tblSpisak, "BROJ", "DO 18", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ2", "19-25", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ3", "26-30", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ4", "31-35", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ5", "36-40", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ6", "41-45", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ7", "46-50", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ8", "51-55", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ9", "56-60", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ10", "61-64", 60, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BROJ11", "OD 65", 60, 80, 200);
            }
            // Lookup names, codes and IDs stay in the model for the report but get zero widths in
            // the grid.
            SwingUtil.setColumn(tblSpisak, "POL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RADNOMESTO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MATICNI", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "JMBG", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ORGID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RJID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MESTO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KV_NAZIV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RM_NAZIV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MESTO_NAZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ORG", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RJ", 0, 0, 0);
            // These columns come only from the ODJ join, which printPressed adds under the same
            // check.
            if (Dodatak.vodovod_bijeljina()) {
                SwingUtil.setColumn(tblSpisak, "ODJELJENJE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ODJ_NAZIV", 0, 0, 0);
            }
        }

        super.configureTable();
    }

    /**
     * Copies the form into the filter fields; numeric inputs are parsed with strToIntDef and
     * default 0, which the query treats as no filter.
     */
    public void saEkrana() {
        Sifraod = NumberUtil.strToIntDef(txtSifraod.getText().trim(), 0);
        Sifrado = NumberUtil.strToIntDef(txtSifrado.getText().trim(), 0);
        // With the code sort, any text left in the hidden txtIme is ignored.
        ime = radioSifra.isSelected() ? "" : txtIme.getText().trim();
        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        // txtOdjeljenje is null without the Dodatak.vodovod_bijeljina() flag, so this read must
        // stay guarded.
        if (Dodatak.vodovod_bijeljina()) {
            odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
        }
        kv = NumberUtil.strToIntDef(txtKv.getText().trim(), 0);
        radnomesto = NumberUtil.strToIntDef(txtRadnomesto.getText().trim(), 0);
        pol = txtPol.getText().trim();
        zaposleni = txtZaposleni.getText().trim();
        sindikat = txtSindikat.getText().trim();
        mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
    }

    /**
     * Validates and resolves the form in field order and returns true as soon as aControl is
     * reached, so lookups for later fields are skipped. For txtSifraod, txtSifrado, txtIme or
     * txtOrg it returns before any lookup, and orgid, rjid, odjeljenjeid and radnomestoid keep
     * whatever the last call that got past them set. The only false result is an odjeljenje code
     * with no name shown.
     */
    public boolean unosIspravanDo(Component aControl) {

        saEkrana();

        // The code branch and the name branch give the same six components opposite visibility, so
        // the radios decide which set is on screen.
        if (radioSifra.isSelected()) {

            txtSifraod.setVisible(true);
            txtSifrado.setVisible(true);
            txtIme.setVisible(false);
            PrezimeIme.setVisible(false);
            SifraOd.setVisible(true);
            SifraDo.setVisible(true);

        }
        if (radioPrezime.isSelected() || radioIme.isSelected()) {

            txtSifraod.setVisible(false);
            txtSifrado.setVisible(false);
            txtIme.setVisible(true);
            PrezimeIme.setVisible(true);
            SifraOd.setVisible(false);
            SifraDo.setVisible(false);

        }

        saEkrana();

        if (aControl == txtSifraod) {
            return true;
        }
        if (aControl == txtSifrado) {
            return true;
        }
        if (aControl == txtIme) {
            return true;
        }
        if (aControl == txtOrg) {
            return true;
        }

        // The org code is resolved to its ID within Procedure.sifra_preduzeca; when no row
        // matches, orgid becomes 0 and the ORGID filter is left out of the query.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", org);
        CursorTableModel rs = findCol("org", "ID");
        boolean result = !rs.isEmpty();
        orgid = result ? rs.getIntAtCol("ID") : 0;
        // When the rj field is the one checked, its browse list is rebound to the resolved orgid,
        // and under OPCIJA_BOLNICA its name lookup is rebound to search RJ by ORGID instead of by
        // company.
        if (aControl == txtRj) {
            KeyListeners.poveziBrowseRj(txtRj, application, orgid);

            if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
                NazivPoKljucuListener.razvezi(txtRj);
                NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
            }
            return true;
        }

        // Under OPCIJA_BOLNICA the rj code is resolved within the selected org; otherwise within
        // the company, matching the name lookup set up for txtRj.
        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
            dodajUslov("ORGID", orgid);

        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("SIFRA", rj);

        rs = findCol("rj", "ID");
        result = !rs.isEmpty();
        rjid = result ? rs.getIntAtCol("ID") : 0;

        // The odjeljenje lookup uses readTab rather than findCol and reads ID from its result.
        if (Dodatak.vodovod_bijeljina()) {
            if (aControl == txtOdjeljenje) {
                return true;
            }

            // A non-zero code whose name field stayed empty is reported as unknown, focus goes
            // back to the field, and false makes printPressed stop before querying.
            if ((odjeljenje != 0) && (txtOdje_naziv.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji odjeljenje pod tom šifrom!");
                SwingUtil.setFocusTo(txtOdjeljenje, true);
                return false;
            }
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", odjeljenje);

            rs = readTab("odjeljenje");
            result = !rs.isEmpty();
            odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;
        }

        // kv filters by its code, so nothing is resolved for it; the radnomesto ID is looked up
        // only when neither txtKv nor txtRadnomesto is the control being checked.
        if (aControl == txtKv) {
            return true;
        }
        if (aControl == txtRadnomesto) {
            return true;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", radnomesto);
        rs = findCol("radnomesto", "ID");
        result = !rs.isEmpty();
        radnomestoid = result ? rs.getIntAtCol("ID") : 0;

        // mesto, pol, zaposleni and sindikat need no lookup, so the remaining checks and the final
        // return all give true.
        if (aControl == txtMesto) {
            return true;
        }
        if (aControl == txtPol) {
            return true;
        }
        if (aControl == txtZaposleni) {
            return true;
        }
        if (aControl == txtSindikat) {
            return true;
        }

        return true;
    }

    /**
     * Runs the chosen report: validates, decides the report name, sort and filters, loads the rows
     * with DataCollector.vratiKursorZa, then configures the grid and prepares the report before
     * the base printPressed. A failed validation returns before anything is queried.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        String sql = "";
        String vodovod1 = "";
        String vodovod = "";
        String LEFT = "";
        SystemOut.println("PRINT !");

        saEkrana();

        // Which ID lookups this call repeats depends on aControl, as described at unosIspravanDo;
        // the IDs used below may come from an earlier call.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        SystemOut.println("PRINT OK");

        // For the first three buttons radioVise keeps the Lendskejp report and radioManje swaps in
        // the Portret one, so Prelom po org.jed. with radioManje gives RegistarRadnikaPortretOrg;
        // other buttons keep the report they were created with.
        if (aName.equalsIgnoreCase("Total za preduzeće")) {
            aReport = radioVise.isSelected() ? "RegistarRadnikaLendskejp" : "RegistarRadnikaPortret";
        }
        if (aName.equalsIgnoreCase("Prelom po org.jed.")) {
            aReport = radioVise.isSelected() ? "RegistarRadnikaLendskejpOrg" : "RegistarRadnikaPortretOrg";
        }
        if (aName.equalsIgnoreCase("Prelom po org. i rad.jed.")) {
            aReport = radioVise.isSelected() ? "RegistarRadnikaLendskejpOrgRj" : "RegistarRadnikaPortretOrgRj";

        }

        // pripremi report
        paramsMap = new HashMap();
        //tekst u header-u
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("verzija", Opcije.verzija);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
        // A filter left at 0 shows as SVE; otherwise the header takes the text of the matching
        // name field, so a code whose name was not found prints an empty label.
        paramsMap.put("org", org != 0 ? txtOrg_naziv.getText().trim() : "SVE");
        paramsMap.put("rj", rj != 0 ? txtRj_naziv.getText().trim() : "SVE");
        paramsMap.put("mesto", mesto != 0 ? txtMesto_naziv.getText().trim() : "SVE");
        paramsMap.put("kv", kv != 0 ? txtKv_naziv.getText().trim() : "SVE");
        paramsMap.put("radnomesto", radnomesto != 0 ? txtRad_mesto.getText().trim() : "SVE");
        // Shows the typed sex, or M+Ž when the filter is empty.
        paramsMap.put("pol", pol.length() > 0 ? txtPol.getText().trim() : "M+Ž");
        // Prints DA only for D in either case and NE for any other non-empty value; with an empty
        // field the entry is blank.
        paramsMap.put("sindikat", sindikat.length() > 0 ? "SINDIKAT: " + (txtSindikat.getText().trim().equalsIgnoreCase("D") ? "DA" : "NE") : "");
        // Passes a fixed date built by Util.strToDate to the report under NULL_DATUM.
        paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
        // Labels follow Dodatak.vodovod_bijeljina(), as the form labels do; without it odjeljenje
        // is 0 and its name and label entries are empty strings.
        paramsMap.put("org_label", Dodatak.vodovod_bijeljina() ? "Sektor: " : "Org. jed:");
        paramsMap.put("rj_label", Dodatak.vodovod_bijeljina() ? "Služba: " : "RJ:");
        paramsMap.put("odjeljenje", Dodatak.vodovod_bijeljina() ? odjeljenje : 0);
        paramsMap.put("odj_naziv", Dodatak.vodovod_bijeljina() ? odjeljenje != 0 ? txtOdje_naziv.getText().trim() : "SVE" : "");
        paramsMap.put("odj_label", Dodatak.vodovod_bijeljina() ? "Odjeljenje:" : "");

        // With a name to search, radioPrezime compares R.PREZIME and radioIme compares R.IME using
        // = rather than a pattern; the matching parameter is ime.
        String imeUslov = ime.length() != 0 ? (radioPrezime.isSelected() ? " and R.PREZIME = ?" : " and R.IME = ?") : " ";
        vodovod = "";
        if (Dodatak.vodovod_bijeljina()) {
            // The odjeljenje filter uses the resolved odjeljenjeid, not the typed code.
            vodovod = odjeljenjeid != 0 ? " AND (R.ODJELJENJEID = ? )" : "";
        }
        vodovod1 = "";
        if (Dodatak.vodovod_bijeljina()) {
            // The ODJ columns and the ODJ join are added under the same check, since the select
            // list can name ODJ only when LEFT brings it into the FROM clause.
            vodovod1 = ",ODJ.SIFRA AS ODJELJENJE, ODJ.NAZIV AS ODJ_NAZIV";
        }
        LEFT = "";
        if (Dodatak.vodovod_bijeljina()) {
            LEFT = " LEFT OUTER JOIN odjeljenje as ODJ ON R.ODJELJENJEID=ODJ.ID";
        }

        // The mesto filter column depends on Opcije.aplikacija: R.MESTO for LD, R.MESTOS for
        // KADROVI, and no filter for any other value even when mesto is set.
        String appic = "";
        if (Opcije.aplikacija.equalsIgnoreCase("LD")) {
            appic = mesto != 0 ? " and R.MESTO = ? " : " ";
        }

        if (Opcije.aplikacija.equalsIgnoreCase("KADROVI")) {
            appic = mesto != 0 ? " and R.MESTOS = ? " : " ";
        }

        String orderBy = "";

        // Sort columns are chosen by matching the button label. The "Prelom po org., rad.jed. i
        // odjeljenju" button also sorts by ODJ.SIFRA. For the org
        // break reports, O.SIFRA (and RJ.SIFRA) come first so that the groups stay together.
        if (aName.contains("Prelom po org., rad.jed. i odjeljenju")) {
            orderBy = " ORDER BY O.SIFRA,RJ.SIFRA,ODJ.SIFRA," + (radioSifra.isSelected() ? "R.SIFRA" : radioPrezime.isSelected() ? "R.PREZIME" : "R.IME");
        }
        if (aName.contains("Total za preduzeće")) {
            orderBy = " order By  " + (radioSifra.isSelected() ? "R.SIFRA" : radioPrezime.isSelected() ? "R.PREZIME" : "R.IME");
        }
        if (aName.contains("Prelom po org.jed.")) {
            orderBy = " ORDER BY O.SIFRA, " + (radioSifra.isSelected() ? "R.SIFRA" : radioPrezime.isSelected() ? "R.PREZIME" : "R.IME");
        }
        if (aName.contains("Prelom po org. i rad.jed.")) {
            orderBy = " ORDER BY O.SIFRA,RJ.SIFRA," + (radioSifra.isSelected() ? "R.SIFRA" : radioPrezime.isSelected() ? "R.PREZIME" : "R.IME");
        }
        // The statistika button's label does not contain this text, and no other check matches it,
        // so its query keeps an empty orderBy.
        if (aName.contains(Nazivi.Izvještaj(false) + " po starosnoj dobi")) {
            orderBy = " order By  " + (radioSifra.isSelected() ? "R.SIFRA" : radioPrezime.isSelected() ? "R.PREZIME" : "R.IME");
        }
        ArrayList<Object> params = new ArrayList<Object>();
        // The order of params must match the order of the ? placeholders in the WHERE clause:
        // SIFRAP, Sifraod, Sifrado, ime, orgid, rjid, odjeljenjeid, pol, kv, mesto, zaposleni,
        // sindikat, radnomestoid. Each value is added under the same condition that adds its
        // placeholder, so a new filter must go in at the same position in both places.
        params.add(new Integer(Procedure.sifra_preduzeca));
        if (Sifraod != 0) {
            params.add(new Integer(Sifraod));
        }
        if (Sifrado != 0) {
            params.add(new Integer(Sifrado));
        }
        if (ime.length() != 0) {
            params.add(ime);
        }
        if (orgid != 0) {
            params.add(new Integer(orgid));
        }
        if (rjid != 0) {
            params.add(new Integer(rjid));
        }
        if (Dodatak.vodovod_bijeljina() && odjeljenjeid != 0) {
            params.add(new Integer(odjeljenjeid));
        }
        if (pol.length() != 0) {
            params.add(pol);
        }
        if (kv != 0) {
            params.add(new Integer(kv));
        }
        // The mesto parameter is added whenever mesto is non-zero and appic holds its
        // placeholder. It lines up with the placeholder from appic.
        if (mesto != 0 && appic.contains("?")) {
            params.add(new Integer(mesto));
        }
        if (zaposleni.length() != 0) {
            params.add(zaposleni);
        }
        if (sindikat.length() != 0) {
            params.add(sindikat);
        }
        if (radnomestoid != 0) {
            params.add(new Integer(radnomestoid));
        }

        // Base list query limited to the company and R.D='1'; each optional condition is either a
        // fragment with one ? or blank, so an absent filter adds neither text nor parameter.
        // Example: Sifraod 10, orgid 3 and pol M add R.SIFRA >= ?, R.ORGID = ? and R.POL = ? with
        // params [sifra_preduzeca, 10, 3, M].
        sql = "SELECT R.SIFRA,R.PREZIME,R.OTAC,R.IME,R.GODINA,R.MESEC,R.DAN,R.KOEF, R.DATZAP,R.DATODL,R.OTPUST, R.POL,R.KV,R.RADNOMESTOID AS RADNOMESTO,R.MATICNI,R.JMBG,R.ORGID,R.RJID,R.MESTO, O.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV,K.NAZIV KV_NAZIV,RM.NAZIV RM_NAZIV,M.NAZIV MESTO_NAZ,O.SIFRA AS ORG,RJ.SIFRA AS RJ"
                + vodovod1
                + " FROM radnici as R "
                + " LEFT OUTER JOIN org as O ON R.ORGID=O.ID"
                + " LEFT OUTER JOIN rj as RJ ON R.RJID=RJ.ID"
                + LEFT
                + " LEFT OUTER JOIN kv as K ON R.KV=K.SIFRA "
                + " LEFT OUTER JOIN mesto as M ON R.MESTO=M.SIFRA "
                + " LEFT OUTER JOIN radnomesto as RM on R.RADNOMESTOID=RM.ID "
                + " where R.SIFRAP=? AND R.D='1' "
                + (Sifraod != 0 ? " and R.SIFRA >= ?" : " ")
                + (Sifrado != 0 ? " and R.SIFRA <= ?" : " ")
                + imeUslov
                + (orgid != 0 ? " and R.ORGID = ?" : " ")
                + (rjid != 0 ? " and R.RJID = ?" : " ")
                + vodovod
                + (pol.length() != 0 ? " and R.POL = ?" : " ")
                + (kv != 0 ? " and R.KV = ?" : " ")
                + appic
                + ((zaposleni.length() != 0) ? (" and R.OTPUST = ?") : " ")
                + ((sindikat.length() != 0) ? (" and R.SINDIKAT = ?") : " ")
                + ((radnomestoid != 0) ? (" and R.RADNOMESTOID = ?") : " ")
                + orderBy;
        // Adds age bucket counts built from JMBG: a leading 1 when the fifth character is 9, else
        // 2, plus characters five to seven form the year, three and four the month, one and two
        // the day. For example, a value starting 0103985 gives 1985-03-01. TIMESTAMPDIFF gives
        // whole years to NOW(), COALESCE turns null into 0 and GREATEST lifts negatives to 0, so
        // those rows land in the first bucket.
        if (aReport.equals("IzvPlateStarosnaDob")) {
            sql = "SELECT R.SIFRA,R.PREZIME,R.OTAC,R.IME,R.GODINA,R.MESEC,R.DAN,R.KOEF, R.DATZAP,R.DATODL,R.OTPUST, R.POL,R.KV,R.RADNOMESTOID AS RADNOMESTO,R.MATICNI,R.JMBG,R.ORGID,R.RJID,R.MESTO, O.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV,K.NAZIV KV_NAZIV,RM.NAZIV RM_NAZIV,M.NAZIV MESTO_NAZ,O.SIFRA AS ORG,RJ.SIFRA AS RJ"
                    + vodovod1
                    + ",SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) <= 18, 1, 0)) BROJ,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 19 AND 24, 1, 0)) BROJ2,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 25 AND 29, 1, 0)) BROJ3,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 30 AND 34, 1, 0)) BROJ4,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 35 AND 39, 1, 0)) BROJ5,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 40 AND 44, 1, 0)) BROJ6,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 45 AND 49, 1, 0)) BROJ7,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 50 AND 54, 1, 0)) BROJ8,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 55 AND 59, 1, 0)) BROJ9,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 60 AND 64, 1, 0)) BROJ10,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) >= 65, 1, 0)) BROJ11"
                    + " FROM radnici as R "
                    + " LEFT OUTER JOIN org as O ON R.ORGID=O.ID"
                    + " LEFT OUTER JOIN rj as RJ ON R.RJID=RJ.ID"
                    + LEFT
                    + " LEFT OUTER JOIN kv as K ON R.KV=K.SIFRA "
                    + " LEFT OUTER JOIN mesto as M ON R.MESTO=M.SIFRA "
                    + " LEFT OUTER JOIN radnomesto as RM on R.RADNOMESTOID=RM.ID "
                    + " where R.SIFRAP=? AND R.D='1' "
                    + (Sifraod != 0 ? " and R.SIFRA >= ?" : " ")
                    + (Sifrado != 0 ? " and R.SIFRA <= ?" : " ")
                    + imeUslov
                    + (orgid != 0 ? " and R.ORGID = ?" : " ")
                    + (rjid != 0 ? " and R.RJID = ?" : " ")
                    + vodovod
                    + (pol.length() != 0 ? " and R.POL = ?" : " ")
                    + (kv != 0 ? " and R.KV = ?" : " ")
                    + appic
                    + ((zaposleni.length() != 0) ? (" and R.OTPUST = ?") : " ")
                    + ((sindikat.length() != 0) ? (" and R.SINDIKAT = ?") : " ")
                    + ((radnomestoid != 0) ? (" and R.RADNOMESTOID = ?") : " ")
                    + orderBy;
        }
        // Same as the IzvPlateStarosnaDob query except for the bucket bounds; all three queries
        // share the WHERE part, so one params list fits whichever is chosen.
        if (aReport.equals("IzvPlateStarosnaDob111")) {
            sql = "SELECT R.SIFRA,R.PREZIME,R.OTAC,R.IME,R.GODINA,R.MESEC,R.DAN,R.KOEF, R.DATZAP,R.DATODL,R.OTPUST, R.POL,R.KV,R.RADNOMESTOID AS RADNOMESTO,R.MATICNI,R.JMBG,R.ORGID,R.RJID,R.MESTO, O.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV,K.NAZIV KV_NAZIV,RM.NAZIV RM_NAZIV,M.NAZIV MESTO_NAZ,O.SIFRA AS ORG,RJ.SIFRA AS RJ"
                    + vodovod1
                    + ",SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) <= 18, 1, 0)) BROJ,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 19 AND 25, 1, 0)) BROJ2,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 26 AND 30, 1, 0)) BROJ3,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 31 AND 35, 1, 0)) BROJ4,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 36 AND 40, 1, 0)) BROJ5,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 41 AND 45, 1, 0)) BROJ6,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 46 AND 50, 1, 0)) BROJ7,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 51 AND 55, 1, 0)) BROJ8,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 56 AND 60, 1, 0)) BROJ9,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 61 AND 64, 1, 0)) BROJ10,"
                    + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) >= 65, 1, 0)) BROJ11"
                    + " FROM radnici as R "
                    + " LEFT OUTER JOIN org as O ON R.ORGID=O.ID"
                    + " LEFT OUTER JOIN rj as RJ ON R.RJID=RJ.ID"
                    + LEFT
                    + " LEFT OUTER JOIN kv as K ON R.KV=K.SIFRA "
                    + " LEFT OUTER JOIN mesto as M ON R.MESTO=M.SIFRA "
                    + " LEFT OUTER JOIN radnomesto as RM on R.RADNOMESTOID=RM.ID "
                    + " where R.SIFRAP=? AND R.D='1' "
                    + (Sifraod != 0 ? " and R.SIFRA >= ?" : " ")
                    + (Sifrado != 0 ? " and R.SIFRA <= ?" : " ")
                    + imeUslov
                    + (orgid != 0 ? " and R.ORGID = ?" : " ")
                    + (rjid != 0 ? " and R.RJID = ?" : " ")
                    + vodovod
                    + (pol.length() != 0 ? " and R.POL = ?" : " ")
                    + (kv != 0 ? " and R.KV = ?" : " ")
                    + appic
                    + ((zaposleni.length() != 0) ? (" and R.OTPUST = ?") : " ")
                    + ((sindikat.length() != 0) ? (" and R.SINDIKAT = ?") : " ")
                    + ((radnomestoid != 0) ? (" and R.RADNOMESTOID = ?") : " ")
                    + orderBy;
        }
        // pom_kartica and report must both be updated before configureTable, which reads them to
        // decide the columns and their widths.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);
        this.report = aReport;
        // The title comes from Procedure.vratiNaslovReporta for the final report name and the
        // button label, and reaches the report as izv_naslov.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        // The report is prepared from the same cursor and header map the grid shows, before the
        // base class handles the print.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);

    }

    /**
     * Builds the centre: the Vise/Manje choice in the top row and below it one flow row per
     * filter.
     */
    protected void layoutComponentsCenter(Container aContainer) {

        JPanel panelPolja, panelGlavni, red;

        panelPolja = createGridPane(0, 1);
        panelGlavni = createBorderPane();

        red = createFlowPane();
        ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
        nizOpcija = new ArrayList<JRadioButton>();
        nizOpcija.add(radioVise);
        nizOpcija.add(radioManje);
        red.add(SwingUtil.createRadioGroupPane(nizOpcija, 1, 2));
        panelGlavni.add(red, BorderLayout.NORTH);

        // The code-range inputs and txtIme share one row; unosIspravanDo shows either the code
        // pair or the name field, so only one set is visible at a time.
        red = createFlowPane();
        SifraOd = SwingUtil.createJLabel("Šifra od:", 71);
        red.add(SifraOd);
        red.add(txtSifraod);
        SifraDo = SwingUtil.createJLabel("Šifra do:", 71);
        red.add(SifraDo);
        red.add(txtSifrado);
        // PrezimeIme starts hidden to match the default code sort; this label and the two code
        // labels are created here rather than in initComponents.
        PrezimeIme = SwingUtil.createJLabel("Prezime/Ime:", 60);
        PrezimeIme.setVisible(false);
        red.add(PrezimeIme);
        red.add(txtIme);
        panelPolja.add(red);

        red = createFlowPane();
        // Labels switch between Sektor/Služba and Org/Rj under Dodatak.vodovod_bijeljina(), as the
        // report header labels do in printPressed.
        red.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor: " : "Org: ", 71));
        red.add(txtOrg);
        red.add(txtOrg_naziv);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba: " : "Rj: ", 71));
        red.add(txtRj);
        red.add(txtRj_naziv);
        panelPolja.add(red);
        // The odjeljenje row is added only when initComponents created its fields.
        if (Dodatak.vodovod_bijeljina()) {
            red = createFlowPane();
            red.add(SwingUtil.createJLabel("Odjeljenje:", 71));
            red.add(txtOdjeljenje);
            red.add(txtOdje_naziv);
            panelPolja.add(red);
        }

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("St.sprema: ", 71));
        red.add(txtKv);
        red.add(txtKv_naziv);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Rad." + Nazivi.mjesto(false) + ": ", 71));
        red.add(txtRadnomesto);
        red.add(txtRad_mesto);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel(Nazivi.Mjesto(false) + " stan: ", 71));
        red.add(txtMesto);
        red.add(txtMesto_naziv);
        panelPolja.add(red);

        // The Otpust field fills zaposleni, which filters R.OTPUST in the query.
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Pol: ", 71));
        red.add(txtPol);
        red.add(SwingUtil.createJLabel("Otpust: ", 50));
        red.add(txtZaposleni);
        red.add(SwingUtil.createJLabel("Sindikat: ", 50));
        red.add(txtSindikat);
        panelPolja.add(red);

        // The page choice sits in the north of the border pane and the filter grid in the south.
        panelGlavni.add(panelPolja, BorderLayout.SOUTH);
        aContainer.add(panelGlavni);
    }

    /**
     * Adds a single printer button, built from StampacAction with this form and txtSifraod.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        javax.swing.JPanel panelPomocSaldo, red;

        panelPomocSaldo = createGridPane(1, 1);
        red = createFlowPane();

        red.add(createButton(new StampacAction(this, "Štampač", txtSifraod)));

        panelPomocSaldo.add(red);

        aContainer.add(panelPomocSaldo);
    }

}
