/*
 * Builds a preview of account lines from stock documents. The user picks a warehouse, a document
 * type, an optional transfer warehouse, a document-number range and a date range, then presses one
 * of the south buttons. unosIspravanDo checks those inputs in screen order and resolves the
 * warehouse IDs that printPressed relies on. printPressed reads the matching documents and fetches
 * each one's veza1 mapping rows. It sums every mapped DUGUJE/POTRAZ expression with a generated
 * SQL query, adds installment lines from kasakredit and expense lines from zavtros, then renumbers
 * RBR per NALOG after what nal already holds. The zbirni button does the same over groups of
 * documents sharing a ZBIRNI key instead of single documents.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A ServisFrame form whose save and delete hooks return false, so nothing is stored from it; all
 * work happens in printPressed, guarded by unosIspravanDo. Screen values live in plain fields that
 * saEkrana refreshes before each check, and printPressed reads them directly.
 */
public class Knjizenje extends ServisFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * txtSifras, txtVrprom and txtPrs are the key inputs. Each has a read-only Natpis partner that
     * NazivPoKljucuListener fills with the looked-up NAZIV, and unosIspravanDo treats an empty
     * Natpis as an unknown code.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtDok_od;
    private JTextField txtDok_do;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    /**
     * Typed codes (sifras, prs) are kept apart from the database IDs (sklaid, prsid) that
     * unosIspravanDo resolves from skla. The SQL filters bind the IDs, while the description and
     * RACUN texts use the typed codes.
     */
    private int sifras = 0;
    private String vrprom = "";
    private int prs = 0;
    /**
     * prsid stays 0 unless a transfer warehouse code is entered. Every query adds its PRSID filter
     * text and its parameter only when prsid is non-zero, so the parameter lists and the SQL text
     * must branch on the same test or the ? positions shift.
     */
    private int prsid = 0;
    /**
     * A dok_do of 0 means no document-number filter at all. A non-zero dok_do adds a range
     * starting at dok_od, on DOK per document or on ZBIRNI for groups; e.g. dok_od 0 and dok_do 50
     * selects 0 through 50.
     */
    private int dok_od = 0;
    private int dok_do = 0;
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * sklaid is set only as a side effect of unosIspravanDo. printPressed calls that check before
     * any query, so the ID matches the code on screen when the SQL runs.
     */
    private int sklaid = 0;
    private int godina = 0;
    /**
     * rbrw is a running line counter. During assembly it grows with each candidate line, including
     * candidates later skipped. The RBR pass at the end of each path resets it to 0 and rewrites
     * every RBR, so the assembly values never survive.
     */
    private int rbrw = 0;
    /**
     * dw and pw hold the SQL text for the debit and credit sums of the current veza1 row. They are
     * rebuilt for each mapping row before the amount query is assembled.
     */
    private String dw = "";
    private String pw = "";
    /**
     * Read from Opcija on every print. The KUPACID column, the kupacpromet join and the kasakredit
     * installment lines all need kasaKupac on and kasaKupacKredit equal to 2.
     */
    private boolean kasaKupac = false;
    private double kasaKupacKredit = 0d;
    /**
     * Table names are spliced straight into SQL, hence the trailing space. printPressed resets
     * them to promet/promets on each call and may switch them to predrac/predracs, which also
     * changes the item join column from PROMETID to PREDRACID.
     */
    private String TABELA = "promet ";
    private String TABELAS = "promets ";
    /**
     * These choose whether documents are filtered and dated by DPO or by DPOR. When DPOR is chosen
     * it is selected under the alias DPO, so everything downstream reads the column DPO either
     * way.
     */
    private JRadioButton radioDatumFakture;
    private JRadioButton radioDatumIsporuke;
    private boolean fondSolidarnostiOpcija = false;

    /**
     * Option flags read once in each constructor. printPressed reads the first one again into a
     * local of the same name, so that method uses the value current at print time.
     */
    boolean opcija_trigma = false;
    boolean zbirno_knjizenje_gr = false;
    boolean opcija_putnik_iznos = false;

    /**
     * Reused cursors: c_veza1 holds the veza1 mapping rows for the current document or group, and
     * c_dp holds the one-row amount sum for the current mapping row. Both are overwritten on every
     * loop pass.
     */
    CursorTableModel c_veza1 = new CursorTableModel();
    CursorTableModel c_dp = new CursorTableModel();

    /**
     * Default constructor: the year comes from Procedure.godina_preduzeca, and the date fields are
     * seeded with the first and last day of that year. The text fields are used right after
     * super(aApp), so the base constructor must already have built them through initComponents.
     * Java runs this class's field initializers only after super returns, so giving those
     * component fields an initializer would replace the built ones.
     */
    public Knjizenje(Application aApp) {
        super(aApp);
        setTitle("Knjiženje");
        this.godina = Procedure.godina_preduzeca;
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

        // The first flag removes the MJESTOTROSKAID column, changes some descriptions and may make
        // DPOR the default date. Putnik amount handling needs the PUTNIK option on with value 1.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        zbirno_knjizenje_gr = Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_GR);
        opcija_putnik_iznos = Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt(Opcija.PUTNIK) == 1;

        // With version S and the first option on, DPOR becomes the default date filter; otherwise
        // DPO is the default. Both buttons are set explicitly because initComponents marks only
        // the DPO button.
        if (Opcije.verzija.equalsIgnoreCase("S") && opcija_trigma) {
            radioDatumFakture.setSelected(false);
            radioDatumIsporuke.setSelected(true);
        } else {
            radioDatumFakture.setSelected(true);
            radioDatumIsporuke.setSelected(false);
        }
        // pack sizes the frame after every field has its text.
        pack();
    }

    /**
     * Opens the form pre-filled for one document. The same number goes into both ends of the
     * document range and the same date into both ends of the date range, so a print run with
     * matching type and warehouse selects just that document.
     */
    public Knjizenje(Application aApp, int aSkladiste, int aGodina, String avrstaPrometa, int abrojDokumenta, int aprenosnoSkladiste, int aPrometid, Date aDpo, JTextField txtRbr) {
        super(aApp);
        setTitle("Knjiženje");
        this.sifras = aSkladiste;
        this.vrprom = avrstaPrometa;
        this.dok_od = abrojDokumenta;
        this.dok_do = abrojDokumenta;
        this.datumOd = aDpo;
        this.datumDo = aDpo;
        // dok_do is set twice with the same value; the document range stays a single number.
        this.dok_do = abrojDokumenta;
        this.prs = aprenosnoSkladiste;
        this.godina = aGodina;
        // The fields get the typed codes only. sklaid and prsid stay 0 until the validation run at
        // print time resolves them.
        txtSifras.setText(sifras + "");
        txtSifras.setText(sifras + "");
        txtVrprom.setText(vrprom);
        txtDok_od.setText(dok_od + "");
        txtDok_do.setText(dok_do + "");
        txtDatumOd.setText(Util.formatDate(datumOd));
        txtDatumDo.setText(Util.formatDate(datumDo));
        txtPrs.setText(prs + "");
        // Each input is focused in turn, in the same order that unosIspravanDo walks them.
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtVrprom, true);
        SwingUtil.setFocusTo(txtPrs, true);
        SwingUtil.setFocusTo(txtDok_od, true);
        SwingUtil.setFocusTo(txtDok_do, true);
        SwingUtil.setFocusTo(txtDatumOd, true);
        SwingUtil.setFocusTo(txtDatumDo, true);

        // Same option reads as in the default constructor, so both entry points build identical
        // columns.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        zbirno_knjizenje_gr = Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_GR);
        opcija_putnik_iznos = Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt(Opcija.PUTNIK) == 1;

        if (Opcije.verzija.equalsIgnoreCase("S") && opcija_trigma) {
            radioDatumFakture.setSelected(false);
            radioDatumIsporuke.setSelected(true);
        } else {
            radioDatumFakture.setSelected(true);
            radioDatumIsporuke.setSelected(false);
        }
        pack();
    }

    /**
     * Builds the input fields. Numeric fields get NumberDocument limits: 3 digits for warehouse
     * codes, 9 for document numbers. The type field gets a 2-character StringDocument, and the
     * dates get a DateDocument. Every input gets a ProveraUnosaListener constructed with this
     * form.
     */
    @Override
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(55, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // Warehouse codes are limited to 3 typed digits, so at most 999.
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
        // On focus change, looks up SKLA.NAZIV by SIFRA into the label field; unosIspravanDo later
        // rejects the code if that label is empty.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The key listener lets the user browse skla to pick a code.
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtVrprom = SwingUtil.createSelectAllTextField(55, true);
        // Document types are two-character codes such as IZ, UL, PU, PI, KO or GR, which
        // printPressed compares case-insensitively.
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(296);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        // Transfer warehouse code, same rules as the main warehouse. unosIspravanDo clears it and
        // makes it unfocusable for types other than PU and PI.
        txtPrs = SwingUtil.createSelectAllTextField(55, true, 4);
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrs.setDocument(new NumberDocument(3));

        txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));

        // Document numbers allow up to 9 digits, which still fits an int for
        // NumberUtil.strToIntDef.
        txtDok_od = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDok_od.addFocusListener(new ProveraUnosaListener(this));
        txtDok_od.setDocument(new NumberDocument(9));

        txtDok_do = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDok_do.addFocusListener(new ProveraUnosaListener(this));
        txtDok_do.setDocument(new NumberDocument(9));

        // Date fields; a text that Util.strToDate cannot turn into a date leaves the date null,
        // and the validation rejects that.
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // The DPO button starts selected; both constructors then set the pair explicitly from
        // version and option.
        radioDatumFakture = SwingUtil.createJRadioButton("Po datumu fakture", true);
        radioDatumIsporuke = SwingUtil.createJRadioButton("Po datumu isporuke", false);

    }

    /**
     * Stacks one flow row per input in a single-column grid, in the order the validation checks
     * them.
     */
    @Override
    protected void layoutComponentsWest(Container aContainer) {
        JPanel panelaWest = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 74));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        panelaWest.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        panelaWest.add(row);
        // The same row is added to the panel a second time; the grid still shows one type row.
        panelaWest.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Prenosno:", 74));
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        panelaWest.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj dok.:", 74));
        row.add(txtDok_od);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDok_do);
        panelaWest.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 74));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        // The date-kind radios are shown only for version S when one Dodatak check is off.
        // Otherwise they stay hidden, but the SQL still follows whatever the constructor selected.
        if (Opcije.verzija.equalsIgnoreCase("S") && !Dodatak.piramida()) {
            ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioDatumFakture);
            rBtns.add(radioDatumIsporuke);
            row.add(SwingUtil.createRadioGroupPane(rBtns));
        }
        panelaWest.add(row);
        aContainer.add(panelaWest);

    }

    /**
     * No east content; the form uses only west and south.
     */
    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    /**
     * No north content.
     */
    @Override
    protected void layoutComponentsNorth(Container aContainer) {
    }

    /**
     * Each button's label doubles as the name printPressed switches on, so changing a label needs
     * the same change there. The dijelovi button is added only under one Dodatak check.
     */
    @Override
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel panelaSouth = createFlowPane();
        // Per-document posting preview.
        panelaSouth.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja >>", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
        if(Dodatak.jovanovic()){
        panelaSouth.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja dijelovi >>", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
        }
        // Grouped (zbirni) posting preview; note the missing space before the arrows, which
        // printPressed matches exactly.
        panelaSouth.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja zbirni>>", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
        aContainer.add(panelaSouth);
    }

    /**
     * Builds the account lines for the chosen button and opens them in PrikazZaKnjizenjeNovi. It
     * resets the table names, reads options, and validates everything. Per document, it picks a
     * veza1 TIP, loops over the mapping rows, sums each mapped expression with generated SQL, and
     * adds a line per non-zero sum, plus installment and expense lines. It ends with an RBR pass
     * against nal. Any early return, on a failed check or a missing account, drops what was built
     * and opens nothing.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        // Reset on every call so a previous KO run cannot leave predrac selected.
        TABELA = "promet ";
        TABELAS = "promets ";
        // KO reads predrac/predracs unless a Dodatak check or one specific option is on. vrprom
        // here still holds the value from the last saEkrana, because unosIspravanDo, which
        // refreshes it, runs after this test.
        if (vrprom.equalsIgnoreCase("KO") && !Dodatak.hermes() && !Opcija.ukljuceno(Opcija.MEDIKOFARM)) {
            TABELA = "predrac ";
            TABELAS = "predracs ";
        }

        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        // vrednostInt is widened to double; only the value 2 turns on the credit features,
        // compared as 2d throughout.
        kasaKupacKredit = Opcija.ukljuceno(Opcija.KASA_KUPAC) ? Opcija.vrednostInt(Opcija.KASA_KUPAC) : 0;
        fondSolidarnostiOpcija = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);

        // Full validation: aControl is the pressed button, which matches no input field, so every
        // check runs. It also refreshes the screen values and resolves sklaid and prsid; nothing
        // is queried if it fails.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // Local copy re-read at print time; all tests below in this method use it.
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);

        // Column names of the result model. Every row Vector built below must supply values in
        // exactly this order, with a value for each conditional column under the same condition,
        // or later values land in the wrong columns.
        Vector<String> kolone = new Vector<String>();
        kolone.add("SKLAID");
        kolone.add("TROSAK");
        kolone.add("VRPROM");
        kolone.add("DOK");
        kolone.add("PRSID");
        kolone.add("NALOG");
        kolone.add("RBR");
        kolone.add("VRSTA");
        kolone.add("DATUM");
        kolone.add("SIFRAK");
        // KOMPENZACIJA exists only with that option; rows add a value, or an empty string, under
        // the same test.
        if (Opcija.ukljuceno(Opcija.ICM)) {
            kolone.add("KOMPENZACIJA");
        }
        kolone.add("ORGID");
        kolone.add("RJID");
        // The first option flag removes MJESTOTROSKAID; every row builder skips that value under
        // the same test.
        if (!opcija_trigma) {
            kolone.add("MJESTOTROSKAID");
        }
        kolone.add("OPIS");
        kolone.add("KONTO");
        kolone.add("DUGUJE");
        kolone.add("POTRAZ");
        kolone.add("VALUTA");
        // KUPACID appears only with the credit option at 2, matching the kupacpromet join in the
        // document query.
        if (kasaKupac && kasaKupacKredit == 2d) {
            kolone.add("KUPACID");
        }
        kolone.add("RACUN");
        kolone.add("DATUM_RACUNA");
        kolone.add("DATN");
        kolone.add("KONTID");
        kolone.add("KOMTID");
        // PUTNIK_PROMET is filled from the document's PUTNIK, or with 0 for groups.
        if (opcija_putnik_iznos || opcija_trigma) {
            kolone.add("PUTNIK_PROMET");
        }
        kolone.add("PROMETID");
        // PDV_DOD for versions B and S, OSNOVICA for S only; rows add them in that order after
        // PROMETID.
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            kolone.add("PDV_DOD");
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            kolone.add("OSNOVICA");
        }
        if (Dodatak.pass()) {
            kolone.add("VALUTA_NAZIV");
        }
        // Foreign-currency columns: VAL, then the debit and credit amounts in currency.
        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
            kolone.add("VAL");
            kolone.add("DUGUJEV");
            kolone.add("POTRAZV");
        }

        CursorTableModel knjizenje = new CursorTableModel(kolone, new Integer[]{11});
        CursorTableModel ctm;

        // Highest RED already stored in nal for a NALOG, used by the RBR pass so new lines
        // continue after it.
        int rbr_max = 0;

        ArrayList<Object> params = new ArrayList<Object>();
        String sql_veza1, sql_racuni, sql_prs, sql_dw1;

        sql_veza1 = sql_racuni = sql_prs = sql_dw1 = "";
        String nalog_p = "";

        int d_sklaid, d_prsid;

        // Adds KNJIZENO<>'D' to the per-document query when on, so already posted documents are
        // left out.
        boolean knjizenje_samo_neproknjizenih = Opcija.ukljuceno(Opcija.KNJIZENJE_SAMO_NEPROKNJIZENIH);
        // Date-based NALOG option; its numeric value 5 selects a different formula, below.
        boolean knjizenje_nalog_kao_datum = Opcija.ukljuceno(Opcija.KNJIZENJE_NALOG_IZ_DATUMA);

        CursorTableModel rs;
        int gr_komtid, gr_sifrak;

        // Per-document path: one set of lines per document. The dijelovi variant reads documents
        // from the warehouse with the same codes under company code 2, while the veza1 mapping
        // still comes from this form's warehouse.
        if (aName.equalsIgnoreCase("Prikaz knjiženja >>") || aName.equalsIgnoreCase("Prikaz knjiženja dijelovi >>")) {
            // Under one Dodatak check, company 1 with warehouse code 1 and type IZ is refused here
            // with a message saying these go through the zbirni path. Focus moves to the end date.
            if (Dodatak.darko_str() && Procedure.sifra_preduzeca == 1 && sifras == 1 && vrprom.equalsIgnoreCase("IZ")) {
                SwingUtil.prikaziNeispravanUnos(this, "Izlazni računi se knjiže kao zbirni.");
                SwingUtil.setFocusTo(txtDatumDo, true);
                return;
            }

            // Default to the validated IDs; the dijelovi variant replaces them with the other
            // company's warehouse IDs.
            d_sklaid = sklaid;
            d_prsid = prsid;
            // The two dodajUslov calls set the filter for the findCol lookup that follows.
            if (aName.equalsIgnoreCase("Prikaz knjiženja dijelovi >>")) {
                dodajUslov("SIFRAP", 2);
                dodajUslov("SIFRA", sifras);

                // If no skla row matches, the method returns without any message.
                rs = findCol("skla", "ID");
                if (rs.isEmpty()) {
                    return;
                }
                d_sklaid = rs.getIntAtCol("ID");
                // The transfer warehouse is remapped the same way only when a code was entered.
                if (prs != 0) {
                    dodajUslov("SIFRAP", 2);
                    dodajUslov("SIFRA", prs);

                    rs = findCol("skla", "ID");
                    if (rs.isEmpty()) {
                        return;
                    }
                    d_prsid = rs.getIntAtCol("ID");
                }
            }
            // Parameters follow the ? order of the document query: SKLAID, GODINA (multi-year
            // only), VRPROM, PRSID, DOK range, two dates, then the PU union's own set.
            params.add(d_sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(vrprom);
            // The test is on prsid while the bound value is d_prsid; the two differ only in the
            // dijelovi variant.
            if (prsid != 0) {
                params.add(d_prsid);
            }
            if (dok_do != 0) {
                params.add(dok_od);
                params.add(dok_do);
            }

            // Bound against DPO or DPOR, whichever the radio chose in the SQL text.
            params.add(datumOd);
            params.add(datumDo);

            sql_prs = "";
            // For PU a second SELECT is unioned in. It reads PI documents of the transfer
            // warehouse by binding d_prsid as SKLAID and "PI" as VRPROM, plus d_sklaid as PRSID
            // when a transfer code is set. Both sides of a transfer then come back in one list.
            if (vrprom.equalsIgnoreCase("PU")) {
            
                params.add(d_prsid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add("PI");
                if (prsid != 0) {
                    params.add(d_sklaid);
                }
                if (dok_do != 0) {
                    params.add(dok_od);
                    params.add(dok_do);
                }
                params.add(datumOd);
                params.add(datumDo);

                // sql_prs starts with the first SELECT's GROUP BY and ends with the second
                // SELECT's WHERE. The outer string appends it before its own final GROUP BY, so
                // that grouping falls on the second half, and the ORDER BY sorts the union. Its
                // column list must match the first SELECT column for column for the UNION to be
                // valid.
                sql_prs = "  group by 3,2 UNION "
                        + "SELECT P.ID,P.DOK," + (radioDatumFakture.isSelected() ? "P.DPO," : "P.DPOR AS DPO,")
                        + "P.DPOR,"
                        + "P.VRPROM,P.SKLAID,P.PRSID,P.VALUTA,"
                        + (kasaKupac && kasaKupacKredit == 2d ? " KP.KUPACID, " : "")
                        + ((opcija_putnik_iznos || opcija_trigma) ? "P.PUTNIK AS PUTNIK_PROMET, " : "")
                        + (Opcija.ukljuceno(Opcija.ICM) ? " P.KOMPENZACIJA, " : "")
                        + " P.KOMTID,"
                        + " K.PUTNIK,K.PDV,K.ENTITET,K.TIP AS TIP_KNJIZENJA,"
                        + " (K.SIFRA)SIFRAK,"
                        + " P.RACUN,SUM(PS.IZNMALD)IZNMALD "
                        + (Dodatak.falcon() || Dodatak.piramida() || Dodatak.pass() || Opcija.ukljuceno(Opcija.ICM) || Opcija.ukljuceno(Opcija.PPL_KNJIZENJE) ? ",K.PPL " : "")
                        + ((Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) ? " ,P.PDV_DOD " : "")
                        + " FROM "
                        + TABELA
                        + " AS P "
                        + "LEFT OUTER JOIN "
                        + TABELAS
                        + " AS PS ON "
                        + (TABELA.contains("predrac") ? "PS.PREDRACID = " : "PS.PROMETID = ")
                        + " P.ID "
                        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                        + " LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID"
                        + (kasaKupac && kasaKupacKredit == 2d ? " LEFT OUTER JOIN kupacpromet AS KP ON KP.PROMETID=P.ID " : "")
                        + " WHERE P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.VRPROM=?  "
                        + (knjizenje_samo_neproknjizenih ? " AND P.KNJIZENO<>'D' " : "")
                        + ((prsid != 0) ? " AND P.PRSID=?" : "")
                        + ((dok_do != 0) ? " AND P.DOK>=? AND P.DOK<=?" : "")
                        + (radioDatumFakture.isSelected() ? " AND P.DPO>=? AND P.DPO<=? " : " AND P.DPOR>=? AND P.DPOR<=? ")
                        ;
            }

            // One row per document. Rows are grouped by positions 3 and 2 (DPO, DOK), and IZNMALD
            // is summed over the items to give the document total that decides the KA TIP.
            // Optional columns follow the same flags as the column list. A Dodatak check excludes
            // documents already placed in a ZBIRNI group.
            sql_racuni = "SELECT P.ID,P.DOK," + (radioDatumFakture.isSelected() ? "P.DPO," : "P.DPOR AS DPO,")
                    + "P.DPOR,"
                    + "P.VRPROM,P.SKLAID,P.PRSID,P.VALUTA,"
                    + (kasaKupac && kasaKupacKredit == 2d ? " KP.KUPACID, " : "")
                    + ((opcija_putnik_iznos || opcija_trigma) ? "P.PUTNIK AS PUTNIK_PROMET, " : "")
                    + (Opcija.ukljuceno(Opcija.ICM)?" P.KOMPENZACIJA, ":"")
                    + " P.KOMTID,"
                    + " K.PUTNIK,K.PDV,K.ENTITET,K.TIP AS TIP_KNJIZENJA,"
                    + " (K.SIFRA)SIFRAK,"
                    + " P.RACUN,SUM(PS.IZNMALD)IZNMALD "
                    + (Dodatak.falcon() || Dodatak.piramida() || Dodatak.pass() || Opcija.ukljuceno(Opcija.ICM) || Opcija.ukljuceno(Opcija.PPL_KNJIZENJE)  ? ",K.PPL " : "")
                    + ((Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) ? " ,P.PDV_DOD " : "")
                    + " FROM "
                    + TABELA
                    + " AS P "
                    + "LEFT OUTER JOIN "
                    + TABELAS
                    + " AS PS ON "
                    + (TABELA.contains("predrac") ? "PS.PREDRACID = " : "PS.PROMETID = ")
                    + " P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID"
                    + (kasaKupac && kasaKupacKredit == 2d?" LEFT OUTER JOIN kupacpromet AS KP ON KP.PROMETID=P.ID ":"")
                    + " WHERE P.SKLAID=? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + " AND P.VRPROM=?  "
                    + (Dodatak.falcon() || Dodatak.atlas() ? " AND P.ZBIRNI=0  " : "")
                    + (knjizenje_samo_neproknjizenih ? " AND P.KNJIZENO<>'D' " : "")
                    + ((prsid != 0) ? " AND P.PRSID=?" : "")
                    + ((dok_do != 0) ? " AND P.DOK>=? AND P.DOK<=?" : "")
                    + (radioDatumFakture.isSelected() ? " AND P.DPO>=? AND P.DPO<=?" : " AND P.DPOR>=? AND P.DPOR<=?")
                    + sql_prs
                    + " group by 3,2 ORDER BY 3,2";
            // Each row is one document with its komt data joined in (PUTNIK, PDV, ENTITET, TIP as
            // TIP_KNJIZENJA, SIFRA as SIFRAK).
            CursorTableModel c_total = DataCollector.vratiKursorZa(sql_racuni, params);

            // For each document: pick the veza1 TIP, fetch the mapping rows, and turn each row
            // into zero or more lines.
            for (int i = 0; i < c_total.getRowCount(); i++) {

                int param = 1;

                // params is reused and rebuilt here for the veza1 lookup: SKLAID, VRPROM, optional
                // PRSID, then TIP.
                params = new ArrayList<Object>();
                // Dijelovi looks up veza1 with this form's sklaid and prsid; normal mode uses the
                // document's own SKLAID and PRSID.
                params.add(aName.equalsIgnoreCase("Prikaz knjiženja dijelovi >>")?sklaid:c_total.getIntAtCol(i, "SKLAID"));
                params.add(c_total.getStringAtCol(i, "VRPROM"));
                if (prsid != 0) {
                    params.add(aName.equalsIgnoreCase("Prikaz knjiženja dijelovi >>")?prsid:c_total.getIntAtCol(i, "PRSID"));
                }

                // TIP derivation, later rules overriding earlier ones: ENTITET INO gives 3;
                // otherwise komt PDV D gives 1 and N gives 2, and any other value keeps 1.
                // Example: a domestic document with PDV N starts at 2; if it is KA with an IZNMALD
                // total of 120.5, the next rule turns it into 1.
                if (c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")) {
                    param = 3;
                } else {
                    if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("D")) {
                        param = 1;
                    }
                    if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("N")) {
                        param = 2;
                    }
                }

                // KA follows the sign of the item total: positive gives 1, negative gives 2, and
                // exactly 0 keeps the earlier value.
                if (c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KA") && c_total.getDoubleAtCol(i, "IZNMALD") > 0) {
                    param = 1;
                }
                if (c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KA") && c_total.getDoubleAtCol(i, "IZNMALD") < 0) {
                    param = 2;
                }

                // Case-insensitive: any RACUN containing GRATIS, e.g. "gratis-3", gives TIP 4.
                if (c_total.getStringAtCol(i, "RACUN").toUpperCase().contains("GRATIS")) {
                    param = 4;
                }
                // With the date-NALOG option at value 5 and fin_vk off, a RACUN beginning with an
                // upper-case G also gives 4.
                if (Opcija.vrednostDouble(Opcija.KNJIZENJE_NALOG_IZ_DATUMA) == 5d && !Opcije.fin_vk && c_total.getStringAtCol(i, "RACUN").startsWith("G")) {
                    param = 4;
                    
                }
                // Under one Dodatak check, UL documents without a komt (KOMTID 0) use TIP 5.
                if(Dodatak.globus()  && vrprom.equalsIgnoreCase("UL") && c_total.getIntAtCol(i, "KOMTID")==0){
                param = 5;
                }

                // A komt TIP above 5 wins over every rule above, e.g. TIP 7 gives 7; komt TIP
                // values 1 to 5 are ignored here.
                if (c_total.getIntAtCol(i, "TIP_KNJIZENJA") > 5) {
                    param = c_total.getIntAtCol(i, "TIP_KNJIZENJA");

                }

                params.add(param);

                // Mapping rows for this warehouse, type and TIP. Rows with PRSID 0 apply to any
                // transfer warehouse, and KONTO text comes from kont by KONTOID.
                sql_veza1 = "SELECT V1.*,K.KONTO"
                        + (Opcija.ukljuceno(Opcija.CARINA_DEVIZE) ? ",K.DEVIZE_DA" : "")
                        + " FROM veza1 AS V1"
                        + " LEFT OUTER JOIN kont AS K ON V1.KONTOID=K.ID"
                        + " WHERE V1.SKLAID=? AND V1.VRPROM=?"
                        + ((prsid != 0) ? " AND (V1.PRSID=? OR V1.PRSID=0)" : "")
                        + " AND V1.TIP=?";

                c_veza1 = DataCollector.vratiKursorZa(sql_veza1, params);

                // Each mapping row can yield one line, several lines (installments), or none if
                // its sum is zero. Expense lines follow the last mapping row.
                for (int j = 0; j < c_veza1.getRowCount(); j++) {

                    String opisw = "";
                    String racunw = "";
                    // Default description: OPIS, then for PU the two warehouse codes, then DOK and
                    // RACUN. E.g. OPIS "X", DOK 15, RACUN "R7" gives "X-15-R7"; PU with codes 2
                    // and 3 gives "X-2-3-15-R7". The blocks below may replace it, the last
                    // matching one winning.
                    opisw = c_veza1.getStringAtCol(j, "OPIS")
                            + (vrprom.equalsIgnoreCase("PU") ? "-" + sifras + "-" + prs : "")
                            + "-" + c_total.getIntAtCol(i, "DOK") + "-"
                            + c_total.getStringAtCol(i, "RACUN");
                    // Default RACUN column: the warehouse code plus "-" unless
                    // SKLADISTE_NA_BROJ_RAC is on, then DOK for IZ/GR/PK or the stored RACUN for
                    // other types. E.g. code 2, IZ, DOK 15 gives "2-15", or "15" with the option
                    // on. Type tests use the form's vrprom, so unioned PI rows in a PU run are
                    // treated as PU.
                    racunw = (Opcija.ukljuceno(Opcija.SKLADISTE_NA_BROJ_RAC)
                            ? ""
                            : sifras + "-") + (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("GR") || vrprom.equalsIgnoreCase("PK")
                            ? (c_total.getIntAtCol(i, "DOK") + (Dodatak.hermes() && c_total.getStringAtCol(i, "RACUN").equalsIgnoreCase("GRATIS") ? "-GRATIS" : ""))
                            : c_total.getStringAtCol(i, "RACUN"));
                    // Dodatak variant that always includes the warehouse code, e.g. "X-2-15-R7";
                    // PU adds the transfer code after it.
                    if (Dodatak.spektar()) {
                        opisw = c_veza1.getStringAtCol(j, "OPIS")
                                + "-"
                                + sifras
                                + (vrprom.equalsIgnoreCase("PU") ? "-" + prs : "")
                                + "-"
                                + c_total.getIntAtCol(i, "DOK") + "-"
                                + c_total.getStringAtCol(i, "RACUN");
                    }
                    // Under the first option, IZ and KA use DOK plus a year suffix. substring(8)
                    // of the formatted DPO keeps everything from index 8, which on a dd.MM.yyyy
                    // text (the form the date fields are seeded with) is the last two year digits.
                    // E.g. IZ, DOK 15, code 2 gives "15/1/2-" plus those digits.
                    if (opcija_trigma) {
                        if (c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ")) {
                            opisw = c_veza1.getStringAtCol(j, "OPIS") + " " + c_total.getIntAtCol(i, "DOK") + "/1/" + sifras + "-" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);
                            racunw = c_total.getIntAtCol(i, "DOK") + "/1/" + sifras + "-" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);
                        }
                        if (c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KA")) {
                            opisw = c_veza1.getStringAtCol(j, "OPIS") + " " + c_total.getIntAtCol(i, "DOK") + "-" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);
                            racunw = c_total.getIntAtCol(i, "DOK") + "-" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);
                        }
                    }

                    // With SKLADISTE_NA_BROJ_RAC on, IZ and GR take the code-DOK/year-digits
                    // pattern for both texts, e.g. "2-15/" plus the digits.
                    if (Opcija.ukljuceno(Opcija.SKLADISTE_NA_BROJ_RAC) && (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("GR"))) {
                        opisw = c_veza1.getStringAtCol(j, "OPIS")
                                + "-" + sifras
                                + "-" + c_total.getIntAtCol(i, "DOK") + "/" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);
                        racunw = sifras + "-" + c_total.getIntAtCol(i, "DOK") + "/" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);
                    }

                    // One Dodatak check: IZ as in the previous block; IK puts the stored RACUN
                    // straight into the RACUN column and after ", IT. " in the description.
                    if (Dodatak.piramida()) {
                        if (c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ")) {
                            opisw = c_veza1.getStringAtCol(j, "OPIS") + "-" + sifras + "-" + c_total.getIntAtCol(i, "DOK") + "/" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);
                            racunw = sifras + "-" + c_total.getIntAtCol(i, "DOK") + "/" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);
                        }
                        if (c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IK")) {
                            opisw = c_veza1.getStringAtCol(j, "OPIS") + "-" + sifras + "-" + c_total.getIntAtCol(i, "DOK") + ", IT. " + c_total.getStringAtCol(i, "RACUN");
                            racunw = c_total.getStringAtCol(i, "RACUN");
                        }
                    }
                    // Another Dodatak check: IT, OT and PK put the upper-case type into RACUN,
                    // e.g. "2-OT-15/" plus year digits; the description is unchanged.
                    if (Dodatak.trend() && (c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IT") || c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("OT") || c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("PK"))) {

                        racunw = sifras + "-" + c_total.getStringAtCol(i, "VRPROM").toUpperCase() + "-" + c_total.getIntAtCol(i, "DOK") + "/" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);
                    }

                    // With the option that adds KOMPENZACIJA, IZ keeps the default description but
                    // gets DOK-year digits as RACUN. NR gets DOK and year digits in both texts,
                    // with "NR -" in front of RACUN.
                    if (Opcija.ukljuceno(Opcija.ICM)) {
                        if (c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ")) {
                            opisw = c_veza1.getStringAtCol(j, "OPIS")
                                    + (vrprom.equalsIgnoreCase("PU") ? "-" + sifras + "-" + prs : "")
                                    + "-" + c_total.getIntAtCol(i, "DOK") + "-"
                                    + c_total.getStringAtCol(i, "RACUN");
                            racunw = c_total.getIntAtCol(i, "DOK") + "-" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);
                        }
                        if (c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("NR")) {
                            opisw = c_veza1.getStringAtCol(j, "OPIS") + "-" + c_total.getIntAtCol(i, "DOK") + "-" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);
                            racunw = "NR -" + c_total.getIntAtCol(i, "DOK") + "-" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);
                        }
                    }
                    // One Dodatak check: AV and SA get code-TYPE-DOK. Other types get the code
                    // prefix, then DOK for IZ/GR/KO or the stored RACUN, ignoring
                    // SKLADISTE_NA_BROJ_RAC.
                    if (Dodatak.monaco()) {
                        if (c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("AV") || c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("SA")) {
                            racunw = sifras + "-" + c_total.getStringAtCol(i, "VRPROM").toUpperCase() + "-" + c_total.getIntAtCol(i, "DOK");
                        } else {
                            racunw = sifras + "-" + (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("GR") || vrprom.equalsIgnoreCase("KO") ? c_total.getIntAtCol(i, "DOK")
                                    : c_total.getStringAtCol(i, "RACUN"));
                        }

                    }
                    // Version S with KO: both texts use code-KO-DOK/year digits, overriding
                    // everything before.
                    if (c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KO") && Opcije.verzija.equalsIgnoreCase("S")) {
                        opisw = c_veza1.getStringAtCol(j, "OPIS") + "- " + sifras + "-KO-" + c_total.getIntAtCol(i, "DOK") + "/" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);
                        racunw = sifras + "-KO-" + c_total.getIntAtCol(i, "DOK") + "/" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8);

                    }

                    // left joins nomen for the article-kind filters and G for the group filter.
                    // Under one Dodatak check G is komt joined by P.KOMTID, so a veza1 GRUPAID is
                    // then compared with komt.ID instead of grupa.ID.
                    String left = "";
                    String leftPPL = "";
                    String where = "";
                    left = " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                            + (Dodatak.pass() ? " LEFT OUTER JOIN komt AS G ON P.KOMTID=G.ID" : " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID");

                    // A mapping row with neither a DUGUJE nor a POTRAZ expression yields nothing.
                    if (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0 || c_veza1.getStringAtCol(j, "POTRAZ").length() != 0) {

                        // The counter advances for each candidate even if its sum turns out zero;
                        // the final RBR pass closes the gaps.
                        rbrw++;
                        // Parameters in the ? order of the amount query: SKLAID, GODINA, VRPROM,
                        // DOK, PRSID, then the group ID or the NOT IN subquery's values, then
                        // POREZID, then ENTITET. Each is added only together with its SQL
                        // fragment.
                        params = new ArrayList<Object>();
                        params.add(c_total.getIntAtCol(i, "SKLAID"));
                        if (Opcije.viseGodina) {
                            params.add(godina);
                        }
                        params.add(c_total.getStringAtCol(i, "VRPROM"));
                        params.add(c_total.getIntAtCol(i, "DOK"));
                        if (prsid != 0) {
                            params.add(c_total.getIntAtCol(i, "PRSID"));
                        }
                        // A mapping row naming a group sums only items of that group.
                        if (c_veza1.getIntAtCol(j, "GRUPAID") != 0) {
                            params.add(c_veza1.getIntAtCol(j, "GRUPAID"));
                        }

                        if (c_veza1.getIntAtCol(j, "GRUPAID") != 0) {
                            where = " AND G.ID=?";
                        } else {
                            // With no group and SVEGRUPE false, items of groups that have their
                            // own veza1 row for the same warehouse, type and TIP are excluded.
                            // Those amounts are summed under their own row and not here as well.
                            // SVEGRUPE true keeps every item.
                            if (!c_veza1.getBoolEunAtCol(j, "SVEGRUPE")) {
                                where = " AND G.ID NOT IN(SELECT GRUPAID FROM veza1 AS V2 WHERE V2.SKLAID=? AND V2.VRPROM=?"
                                        + ((prsid != 0) ? " AND (V2.PRSID=? OR V2.PRSID=0)" : "")
                                        + " AND V2.TIP=?  AND GRUPAID<>0)";
                                params.add(c_total.getIntAtCol(i, "SKLAID"));
                                params.add(c_total.getStringAtCol(i, "VRPROM"));
                                if (prsid != 0) {
                                    params.add(c_total.getIntAtCol(i, "PRSID"));
                                }

                                // Recomputes the same TIP as above for the subquery's V2.TIP; it
                                // must equal the outer value or the excluded groups would come
                                // from another TIP.
                                if (c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")) {
                                    param = 3;
                                } else {
                                    if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("D")) {
                                        param = 1;
                                    }
                                    if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("N")) {
                                        param = 2;
                                    }
                                }
                                if (c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KA") && c_total.getDoubleAtCol(i, "IZNMALD") > 0) {
                                    param = 1;
                                }
                                if (c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KA") && c_total.getDoubleAtCol(i, "IZNMALD") < 0) {
                                    param = 2;
                                }
                                if (c_total.getStringAtCol(i, "RACUN").toUpperCase().contains("GRATIS")) {
                                    param = 4;
                                }

                                if (Opcija.vrednostDouble(Opcija.KNJIZENJE_NALOG_IZ_DATUMA) == 5d && !Opcije.fin_vk && c_total.getStringAtCol(i, "RACUN").startsWith("G")) {
                                    param = 4;
                                }
                                if (Dodatak.globus() && vrprom.equalsIgnoreCase("UL") && c_total.getIntAtCol(i, "KOMTID") == 0) {
                                    param = 5;
                                }
                                if (c_total.getIntAtCol(i, "TIP_KNJIZENJA") > 5) {
                                    param = c_total.getIntAtCol(i, "TIP_KNJIZENJA");
                                }
                                params.add(param);
                            }
                        }
                        // A mapping row tied to a tax sums only items with that POREZID. For
                        // version S this also switches OSNOVICA from '0' to a real sum.
                        String wherePorez = "";
                        if (c_veza1.getIntAtCol(j, "POREZID") != 0) {
                            params.add(c_veza1.getIntAtCol(j, "POREZID"));
                            wherePorez = " AND PS.POREZID=? ";
                        }
                        String whereEntitet = "";
                        String whereVrstaArtikla = "";
                        // Version B only: a mapping row with ENTITET restricts the sum to
                        // documents whose komt has that ENTITET, adding a komt join as K.
                        if (Opcije.verzija.equalsIgnoreCase("B") && c_veza1.getStringAtCol(j, "ENTITET").trim().length() > 0) {
                            params.add(c_veza1.getStringAtCol(j, "ENTITET"));
                            whereEntitet = " AND K.ENTITET=? ";
                            left += " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID";
                        }

                        String wherePPL = "";

                        // The PPL filter applies when any of several Dodatak checks or options is
                        // on. D means komt PPL 1, N means 0, and any other value adds no filter;
                        // the K1 join is added only with a filter.
                        if (Dodatak.falcon() || Dodatak.piramida() || Dodatak.pass() || Opcija.ukljuceno(Opcija.ICM) || Opcija.ukljuceno(Opcija.PPL_KNJIZENJE) ){
                            if (c_veza1.getStringAtCol(j, "PPL").equalsIgnoreCase("D")) {
                                wherePPL = " AND K1.PPL=1 ";
                                leftPPL = " LEFT OUTER JOIN komt AS K1 ON P.KOMTID=K1.ID";
                            } else if (c_veza1.getStringAtCol(j, "PPL").equalsIgnoreCase("N")) {
                                wherePPL = " AND K1.PPL=0 ";
                                leftPPL = " LEFT OUTER JOIN komt AS K1 ON P.KOMTID=K1.ID";
                            }
                        }

                        // Article-kind filter on nomen.PROIZVOD: P and U match those codes, A
                        // excludes U, and R and M both take a blank PROIZVOD. Under one Dodatak
                        // check, R also keeps only articles absent from sastav, and M only those
                        // present there.
                        if (c_veza1.getStringAtCol(j, "VRSTAARTIKLA").trim().length() > 0) {
                            if (c_veza1.getStringAtCol(j, "VRSTAARTIKLA").equalsIgnoreCase("P")) {
                                whereVrstaArtikla = " AND N.PROIZVOD = 'P' ";
                            }
                            if (c_veza1.getStringAtCol(j, "VRSTAARTIKLA").equalsIgnoreCase("R")) {
                                whereVrstaArtikla = " AND TRIM(N.PROIZVOD) = '' " +
                                        (Dodatak.pass() ? " AND N.ID NOT IN(SELECT DISTINCT NOMENID FROM sastav) ":"");
                            }
                            if (c_veza1.getStringAtCol(j, "VRSTAARTIKLA").equalsIgnoreCase("U")) {
                                whereVrstaArtikla = " AND N.PROIZVOD = 'U' ";
                            }
                            if (c_veza1.getStringAtCol(j, "VRSTAARTIKLA").equalsIgnoreCase("A")) {
                                whereVrstaArtikla = " AND N.PROIZVOD <> 'U' ";
                            }
                            if (c_veza1.getStringAtCol(j, "VRSTAARTIKLA").equalsIgnoreCase("M")) {
                                whereVrstaArtikla = " AND TRIM(N.PROIZVOD) = '' " +
                                        (Dodatak.pass() ? " AND N.ID IN(SELECT DISTINCT NOMENID FROM sastav) ":"");
                            }
                        }

                        // With FOND_SOLIDARNOSTI on, FOND D keeps documents with a non-empty
                        // SLIPBROJ and N those with an empty one; other values add no filter.
                        String fondSolidarnostiSlip = "";
                        if (fondSolidarnostiOpcija) {
                            if (c_veza1.getStringAtCol(j, "FOND").equalsIgnoreCase("D")) {
                                fondSolidarnostiSlip = " AND P.SLIPBROJ <>''";
                            }
                            if (c_veza1.getStringAtCol(j, "FOND").equalsIgnoreCase("N")) {
                                fondSolidarnostiSlip = " AND P.SLIPBROJ =''";
                            }
                        }

                        // The veza1 DUGUJE/POTRAZ text is an SQL expression spliced after "PS.",
                        // so its first name refers to the item table. E.g. "IZNMALD" becomes
                        // ROUND(SUM(PS.IZNMALD) + 0.00000001,2). The tiny addend lifts sums stored
                        // just below a half, e.g. 2.34499999 becomes 2.345 and rounds to 2.35. An
                        // empty expression gives a literal 0.00.
                        dw = (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0
                                ? "ROUND(SUM(PS." + c_veza1.getStringAtCol(j, "DUGUJE")
                                + ") + 0.00000001,2)" : "(0.00)");
                        pw = (c_veza1.getStringAtCol(j, "POTRAZ").length() != 0
                                ? "ROUND(SUM(PS." + c_veza1.getStringAtCol(j, "POTRAZ")
                                + ") + 0.00000001,2)" : "(0.00)");

                        // One-row sum of the mapped expressions for this document, filtered by the
                        // optional fragments; SKLAID is fixed by the WHERE, so GROUP BY SKLAID
                        // yields at most one row. Version S adds OSNOVICA: '0' without a tax
                        // filter, otherwise the UL item net IZNFAKT-IZNRABAT+IZNRED. A Dodatak
                        // check extends that to PK using IZNMALD. CARINA_DEVIZE adds ODNOS and the
                        // currency sum.
                        sql_dw1 = "SELECT " + dw + "DUGUJE,"
                                + pw
                                + "POTRAZ "
                                + ((Opcije.verzija.equalsIgnoreCase("S"))
                                        ? ((wherePorez.equalsIgnoreCase("") ? ",'0' AS OSNOVICA " : (Dodatak.hermes()
                                                        ? " ,IF( P.VRPROM IN ('UL', 'PK'), SUM(IF(VRPROM='PK', PS.IZNMALD- PS.IZNRABAT + PS.IZNRED,PS.IZNFAKT-PS.IZNRABAT+PS.IZNRED)), 0) OSNOVICA"
                                                 : ",IF(P.VRPROM='UL', SUM(PS.IZNFAKT-PS.IZNRABAT+PS.IZNRED), 0) OSNOVICA ")))
                                        : "")
                                + ((Dodatak.pass() ? ",P.VALUTA_NAZIV " : ""))
                                + (Opcija.ukljuceno(Opcija.CARINA_DEVIZE) ? ",P.ODNOS AS VAL,SUM(PS.VALUTA_PRODIZNOS) AS DUGUJEV,SUM(PS.VALUTA_PRODIZNOS) AS POTRAZV " : "")
                                + " FROM "
                                + TABELA
                                + " AS P "
                                + "LEFT OUTER JOIN "
                                + TABELAS
                                + " AS PS ON "
                                + (TABELA.contains("predrac") ? "PS.PREDRACID = " : "PS.PROMETID = ")
                                + " P.ID "
                                + left
                                + leftPPL
                                + " WHERE SKLAID=? "
                                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                + " AND VRPROM=? AND DOK=? "
                                + ((prsid != 0) ? " AND PRSID=? " : "")
                                + where
                                + wherePorez
                                + whereEntitet
                                + wherePPL
                                + whereVrstaArtikla
                                + fondSolidarnostiSlip
                                + " GROUP BY SKLAID";

                        // Every PS.IZPDV in the text gets the same tiny addend before the query
                        // runs, so it rounds like the sums do.
                        c_dp = DataCollector.vratiKursorZa(sql_dw1.replaceAll("PS.IZPDV", "(PS.IZPDV+  0.00000001)"), params);
                        boolean result = !c_dp.isEmpty();

                        // Only a non-empty result with a non-zero side becomes a line. A zero sum
                        // skips this mapping row silently, and if it is the last mapping row, the
                        // document's expense lines are skipped with it.
                        if (result && (c_dp.getDoubleAtCol("DUGUJE") != 0 || c_dp.getDoubleAtCol("POTRAZ") != 0)) {

//===============================================KREDIT I RATE===================================================================================
                            boolean imaKredit = false;
                            // Installment branch: for mapping rows flagged KOMT D with the credit
                            // option at 2, each kasakredit row of the document becomes its own
                            // line. RATA becomes DUGUJE and the installment date becomes VALUTA,
                            // while the summed POTRAZ is repeated on each line. Without
                            // installments, the single line below is used instead.
                            if (c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") && kasaKupac && kasaKupacKredit == 2d) {
                                params = new ArrayList<Object>();
                                params.add(c_total.getIntAtCol(i, "ID"));
                                String sqlKredit = "SELECT RATA AS DUGUJE, DATUM AS VALUTA FROM kasakredit WHERE PROMETID=?  ";
                                CursorTableModel c_kredit = DataCollector.vratiKursorZa(sqlKredit, params);
                                if (!c_kredit.isEmpty()) {
                                    imaKredit = true;
                                    for (int n = 0; n < c_kredit.getRowCount(); n++) {
                                        // Default NALOG: 10000 times the mapping VRSTA plus the
                                        // month number. Date.getMonth is 0-based, hence the +1;
                                        // e.g. VRSTA 3 in the third month (getMonth 2) gives
                                        // 30003.
                                        String generickiNalog = (10000 * c_veza1.getIntAtCol(j, "VRSTA") + c_total.getDateAtCol(i, "DPO").getMonth() + 1) + "";
                                        // fin_vk without the first option makes NALOG the document
                                        // number instead.
                                        nalog_p = (Opcije.fin_vk && !opcija_trigma ? c_total.getIntAtCol(i, "DOK") + "" : generickiNalog);
                                        // Date NALOG: month*100 + day, e.g. the third month, day
                                        // 15 gives 315.
                                        if (knjizenje_nalog_kao_datum && !Opcije.fin_vk) {
                                            nalog_p = ((c_total.getDateAtCol(i, "DPO").getMonth() + 1) * 100 + c_total.getDateAtCol(i, "DPO").getDate()) + "";
                                        }
                                        // Option value 5: VRSTA times 1000 when DOK is under 1000,
                                        // else times 10000, plus DOK; e.g. VRSTA 3 with DOK 42
                                        // gives 3042, and with DOK 1500 gives 31500. Checked after
                                        // the date rule on the same option, so it wins when the
                                        // value is 5.
                                        if (Opcija.vrednostDouble(Opcija.KNJIZENJE_NALOG_IZ_DATUMA) == 5d && !Opcije.fin_vk) {
                                            nalog_p = (c_total.getIntAtCol(i, "DOK") < 1000 ? 1000 : 10000) * c_veza1.getIntAtCol(j, "VRSTA") + c_total.getIntAtCol(i, "DOK") + "";
                                        }
                                        // Values in column-list order: SKLAID, TROSAK (empty
                                        // here), VRPROM, DOK, PRSID, NALOG, an RBR placeholder,
                                        // VRSTA, DATUM, SIFRAK, and so on.
                                        Vector<Object> red = new Vector<Object>();
                                        red.add(c_total.getIntAtCol(i, "SKLAID"));
                                        red.add("");
                                        red.add(c_total.getStringAtCol(i, "VRPROM"));
                                        red.add(c_total.getIntAtCol(i, "DOK"));
                                        red.add(c_total.getIntAtCol(i, "PRSID"));
                                        red.add(nalog_p);
                                        red.add(rbrw);
                                        red.add(c_veza1.getIntAtCol(j, "VRSTA"));
                                        red.add(c_total.getDateAtCol(i, "DPO"));
                                        // SIFRAK and KOMTID are filled only for mapping rows
                                        // flagged KOMT D; all other lines get 0.
                                        red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "SIFRAK") : 0);
                                        if (Opcija.ukljuceno(Opcija.ICM)) {
                                            red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getStringAtCol(i, "KOMPENZACIJA") : "");
                                        }
                                        red.add(c_veza1.getIntAtCol(j, "ORGID"));
                                        red.add(c_veza1.getIntAtCol(j, "RJID"));
                                        if (!opcija_trigma) {
                                            red.add(c_veza1.getIntAtCol(j, "MJESTOTROSKAID"));
                                        }
                                        // The installment description is built inline instead of
                                        // taken from the description rules above, so only the
                                        // first option's IZ/KA forms and the default apply here.
                                        if (opcija_trigma && c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ")) {
                                            red.add(c_veza1.getStringAtCol(j, "OPIS") + " " + c_total.getIntAtCol(i, "DOK") + "/1/" + sifras + "-" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8));
                                        } else if (opcija_trigma && c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KA")) {
                                            red.add(c_veza1.getStringAtCol(j, "OPIS") + " " + c_total.getIntAtCol(i, "DOK") + "-" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8));
                                        } else {
                                            red.add(c_veza1.getStringAtCol(j, "OPIS")
                                                    + (vrprom.equalsIgnoreCase("PU") ? "-" + sifras + "-" + prs : "")
                                                    + "-" + c_total.getIntAtCol(i, "DOK") + "-"
                                                    + c_total.getStringAtCol(i, "RACUN"));
                                        }
                                        red.add(c_veza1.getStringAtCol(j, "KONTO"));
                                        // DUGUJE is the installment amount; POTRAZ is the whole
                                        // summed credit of the mapping row, repeated on every
                                        // installment.
                                        red.add(c_kredit.getDoubleAtCol(n, "DUGUJE"));
                                        red.add(c_dp.getDoubleAtCol("POTRAZ"));
                                        red.add(c_kredit.getDateAtCol(n, "VALUTA"));
                                        // No condition is needed for KUPACID: this branch runs
                                        // only when that column exists.
                                        red.add(c_total.getIntAtCol(i, "KUPACID"));
                                        if (Dodatak.monaco()) {
                                            if (opcija_trigma && c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ")) {
                                                red.add(c_total.getIntAtCol(i, "DOK") + "/1/" + sifras + "-" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8));
                                            } else if (opcija_trigma && c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KA")) {
                                                red.add(c_total.getIntAtCol(i, "DOK") + "-" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8));
                                            } else {
                                                red.add(sifras + "-" + (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("GR") || vrprom.equalsIgnoreCase("KO") ? c_total.getIntAtCol(i, "DOK")
                                                        : c_total.getStringAtCol(i, "RACUN")));
                                            }
                                        } else if (opcija_trigma && c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ")) {
                                            red.add(c_total.getIntAtCol(i, "DOK") + "/1/" + sifras + "-" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8));
                                        } else if (opcija_trigma && c_total.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KA")) {
                                            red.add(c_total.getIntAtCol(i, "DOK") + "-" + Util.formatDate(c_total.getDateAtCol(i, "DPO")).substring(8));
                                        } else {
                                            red.add(sifras + "-" + (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("GR") ? c_total.getIntAtCol(i, "DOK")
                                                    : c_total.getStringAtCol(i, "RACUN")));
                                        }
                                        // DATUM_RACUNA and DATN are 0 on installment lines.
                                        red.add(0);
                                        red.add(0);
                                        red.add(c_veza1.getIntAtCol(j, "KONTOID"));
                                        red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "KOMTID") : 0);
                                        if (opcija_putnik_iznos || opcija_trigma) {
                                            red.add(c_total.getIntAtCol(i, "PUTNIK_PROMET"));
                                        }
                                        // KO lines carry the negated document ID in PROMETID, e.g.
                                        // 57 becomes -57.
                                        if (vrprom.equalsIgnoreCase("KO")) {
                                            red.add(c_total.getIntAtCol(i, "ID") * -1);
                                        } else {
                                            red.add(c_total.getIntAtCol(i, "ID"));
                                        }
                                        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                                            red.add(c_total.getStringAtCol(i, "PDV_DOD"));
                                        }
                                        if (Opcije.verzija.equalsIgnoreCase("S")) {
                                            red.add(c_dp.getDoubleAtCol("OSNOVICA"));
                                        }
                                        if (Dodatak.pass()) {
                                            red.add(0d);
                                        }
                                        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
                                            red.add(0d);
                                            red.add(0d);
                                            red.add(0d);
                                        }
                                        knjizenje.addRow(red);
                                        // Expense lines are added once per document: after the
                                        // last installment of the last mapping row.
                                        if (j == (c_veza1.getRowCount() - 1) && n == (c_kredit.getRowCount() - 1)) {

                                            int vezaw = 0;
                                            vezaw = c_veza1.getIntAtCol(j, "VRSTA");
                                            ArrayList<Object> paramstrosak = new ArrayList<Object>();
                                            paramstrosak.add(new Integer(c_total.getIntAtCol(i, "ID")));
                                            // zavtros rows of the document. The INNER JOIN to kont
                                            // keeps only expenses whose trosak has an account.
                                            // IZNOS adds IZNOS, ULPDV and IZNOS1.
                                            String sqltrosak = "SELECT (ZAVTROS.IZNOS+ZAVTROS.ULPDV+ZAVTROS.IZNOS1)IZNOS,ZAVTROS.KOMTID,KOMT.SIFRA KOMT,TROSAK.KONTID,KONT.KONTO,ZAVTROS.RACUN, ZAVTROS.IZNOS1  FROM zavtros as ZAVTROS  "
                                                    + "LEFT OUTER JOIN komt as KOMT ON ZAVTROS.KOMTID=KOMT.ID  "
                                                    + "LEFT OUTER JOIN trosak as TROSAK ON ZAVTROS.TROSAKID=TROSAK.ID  "
                                                    + "INNER JOIN kont as KONT ON TROSAK.KONTID=KONT.ID  "
                                                    + "WHERE ZAVTROS.PROMETID= ? ";
                                            CursorTableModel c_total1 = DataCollector.vratiKursorZa(sqltrosak, paramstrosak);
                                            SystemOut.println("-----rbrw----------" + 4 + rbrw);
                                            for (int k = 0; k < c_total1.getRowCount(); k++) {
                                                String trosak_kontow = c_total1.getStringAtCol(k, "KONTO");
                                                int trosak_kontidw = c_total1.getIntAtCol(k, "KONTID");
                                                int trosak_komtw = c_total1.getIntAtCol(k, "KOMT");
                                                int trosak_komtidw = c_total1.getIntAtCol(k, "KOMTID");
                                                double trosak_iznosw = c_total1.getDoubleAtCol(k, "IZNOS");
                                                SystemOut.println("-----rbrw----------" + 5 + rbrw);
                                                rbrw++;
                                                red = new Vector<Object>();
                                                // Expense lines use the form's sklaid, vrprom and
                                                // prsid. They put IZNOS1 in TROSAK and the total in
                                                // POTRAZ with DUGUJE 0, and they share the
                                                // document's NALOG and the last mapping row's VRSTA.
                                                red.add(sklaid);
                                                red.add(c_total1.getDoubleAtCol(k, "IZNOS1"));
                                                red.add(vrprom);
                                                red.add(c_total.getIntAtCol(i, "DOK"));
                                                red.add(prsid);
                                                red.add(nalog_p);
                                                red.add(rbrw);
                                                red.add(vezaw);
                                                red.add(c_total.getDateAtCol(i, "DPO"));
                                                red.add(trosak_komtw);
                                                if (Opcija.ukljuceno(Opcija.ICM)) {
                                                    red.add("");
                                                }
                                                red.add(c_veza1.getIntAtCol(j, "ORGID"));
                                                red.add(c_veza1.getIntAtCol(j, "RJID"));
                                                if (!opcija_trigma) {
                                                    red.add(c_veza1.getIntAtCol(j, "MJESTOTROSKAID"));
                                                }
                                                red.add(c_veza1.getStringAtCol(j, "OPIS")
                                                        + (vrprom.equalsIgnoreCase("PU") ? "-" + sifras + "-" + prs : "")
                                                        + "-" + c_total.getIntAtCol(i, "DOK") + "-"
                                                        + c_total.getStringAtCol(i, "RACUN"));
                                                red.add(trosak_kontow);
                                                red.add(0);
                                                red.add(trosak_iznosw);
                                                red.add(c_total.getDateAtCol(i, "VALUTA"));
                                                red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "KUPACID") : 0);

                                                if (Dodatak.monaco()) {
                                                    // The expense's own RACUN, when non-empty, replaces
                                                    // the document RACUN except for the DOK-numbered
                                                    // types.
                                                    red.add(sifras + "-" + (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("GR") || vrprom.equalsIgnoreCase("KO") ? c_total.getIntAtCol(i, "DOK") : (c_total1.getStringAtCol(k, "RACUN").length() > 0 ? c_total1.getStringAtCol(k, "RACUN") : c_total.getStringAtCol(i, "RACUN"))));
                                                } else {
                                                    red.add(sifras + "-" + (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("GR") ? c_total.getIntAtCol(i, "DOK") : (c_total1.getStringAtCol(k, "RACUN").length() > 0 ? c_total1.getStringAtCol(k, "RACUN") : c_total.getStringAtCol(i, "RACUN"))));
                                                }
                                                red.add(0);
                                                red.add(0);
                                                red.add(trosak_kontidw);
                                                red.add(trosak_komtidw);
                                                if (opcija_putnik_iznos || opcija_trigma) {
                                                    red.add(c_total.getIntAtCol(i, "PUTNIK_PROMET"));
                                                }
                                                if (vrprom.equalsIgnoreCase("KO")) {
                                                    red.add(c_total.getIntAtCol(i, "ID") * -1);
                                                } else {
                                                    red.add(c_total.getIntAtCol(i, "ID"));
                                                }
                                                if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                                                    red.add(c_total.getStringAtCol(i, "PDV_DOD"));
                                                }
                                                if (Opcije.verzija.equalsIgnoreCase("S")) {
                                                    red.add(0d);
                                                }
                                                if (Dodatak.pass()) {
                                                    red.add(0d);
                                                }
                                                if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
                                                    red.add(0d);
                                                    red.add(0d);
                                                    red.add(0d);
                                                }
                                                knjizenje.addRow(red);
                                            }
                                        }
                                    }
                                }
                            }

                            // No installments were found: the normal single line for this mapping
                            // row is built.
                            if (imaKredit == false) {
                                String generickiNalog = (10000 * c_veza1.getIntAtCol(j, "VRSTA") + c_total.getDateAtCol(i, "DPO").getMonth() + 1) + "";
                                nalog_p = (Opcije.fin_vk && !opcija_trigma ? c_total.getIntAtCol(i, "DOK") + "" : generickiNalog);

                                if (knjizenje_nalog_kao_datum && !Opcije.fin_vk) {
                                    nalog_p = ((c_total.getDateAtCol(i, "DPO").getMonth() + 1) * 100 + c_total.getDateAtCol(i, "DPO").getDate()) + "";
                                }
                                if (Opcija.vrednostDouble(Opcija.KNJIZENJE_NALOG_IZ_DATUMA) == 5d && !Opcije.fin_vk) {
                                    nalog_p = (c_total.getIntAtCol(i, "DOK") < 1000 ? 1000 : 10000) * c_veza1.getIntAtCol(j, "VRSTA") + c_total.getIntAtCol(i, "DOK") + "";
                                }
                                Vector<Object> red = new Vector<Object>();
                                red.add(c_total.getIntAtCol(i, "SKLAID"));
                                red.add("");
                                // Under one Dodatak check, documents whose komt SIFRAK equals one
                                // of two fixed values are listed with VRPROM "UU" instead of their
                                // own.
                                if (Dodatak.jovanovic() && (c_total.getIntAtCol(i, "SIFRAK")==1509 || c_total.getIntAtCol(i, "SIFRAK")==1)){
                                    red.add("UU");
                                }else{
                                red.add(c_total.getStringAtCol(i, "VRPROM"));
                                }
                                red.add(c_total.getIntAtCol(i, "DOK"));
                                red.add(c_total.getIntAtCol(i, "PRSID"));
                                red.add(nalog_p);
                                red.add(rbrw);
                                red.add(c_veza1.getIntAtCol(j, "VRSTA"));
                                red.add(c_total.getDateAtCol(i, "DPO"));
                                red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "SIFRAK") : 0);
                                if (Opcija.ukljuceno(Opcija.ICM)) {
                                    red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getStringAtCol(i, "KOMPENZACIJA") : "");
                                }
                                red.add(c_veza1.getIntAtCol(j, "ORGID"));
                                red.add(c_veza1.getIntAtCol(j, "RJID"));
                                if (!opcija_trigma) {
                                    red.add(c_veza1.getIntAtCol(j, "MJESTOTROSKAID"));
                                }
                                // Description from the rules applied above for this document and
                                // mapping row.
                                red.add(opisw);

                                // Account text and ID default to the mapping row; only the IK
                                // rewrite below changes them.
                                String kontow = c_veza1.getStringAtCol(j, "KONTO");
                                int kontoidw = c_veza1.getIntAtCol(j, "KONTOID");

                                // Interna kalkulacija: konto se dopunjuje prema prefiksu broja racuna (dio prije '-')
                                if (Dodatak.piramida() && vrprom.equalsIgnoreCase("IK") && kontow.length() == 3) {
                                    // For a 3-digit account starting with 9, the RACUN prefix (the
                                    // text before the first "-") is appended padded to 2 digits;
                                    // listed prefixes then replace that suffix with a fixed
                                    // 2-digit one. RACUN must contain "-", or substring(0, -1)
                                    // throws. Example: account "912" with RACUN "5-10" gives
                                    // "91205"; with "301-10" it gives "91203".
                                    if (kontow.startsWith("9")) {
                                        String pomkontow = kontow;
                                        kontow = kontow + (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 2, "0"));
                                        // The comparisons pad the prefix to 3 digits even in this
                                        // 2-digit branch, so "3" is compared as "003". All listed
                                        // keys differ, so at most one replaces the suffix.
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("003")) {
                                            kontow = pomkontow + "08";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("301")) {
                                            kontow = pomkontow + "03";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("302")) {
                                            kontow = pomkontow + "07";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("304")) {
                                            kontow = pomkontow + "02";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("004")) {
                                            kontow = pomkontow + "15";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("002")) {
                                            kontow = pomkontow + "16";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("303")) {
                                            kontow = pomkontow + "22";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("006")) {
                                            kontow = pomkontow + "33";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("202")) {
                                            kontow = pomkontow + "07";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("777")) {
                                            kontow = pomkontow + "01";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("011")) {
                                            kontow = pomkontow + "01";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("201")) {
                                            kontow = pomkontow + "01";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("401")) {
                                            kontow = pomkontow + "03";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("402")) {
                                            kontow = pomkontow + "07";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("031")) {
                                            kontow = pomkontow + "08";
                                        }

                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("421")) {
                                            kontow = pomkontow + "03";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("041")) {
                                            kontow = pomkontow + "15";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("021")) {
                                            kontow = pomkontow + "16";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("422")) {
                                            kontow = pomkontow + "07";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("038")) {
                                            kontow = pomkontow + "08";
                                        }

                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("039")) {
                                            kontow = pomkontow + "08";
                                        }

                                    } else {
                                        // Other 3-digit accounts take the prefix padded to 3
                                        // digits, and listed prefixes map to fixed 3-digit
                                        // suffixes. E.g. account "412" with RACUN "301-10" gives
                                        // "412003", and with "55-10" it gives "412055".
                                        String pomkontow = kontow;
                                        kontow = kontow + (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0"));
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("003")) {
                                            kontow = pomkontow + "008";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("301")) {
                                            kontow = pomkontow + "003";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("302")) {
                                            kontow = pomkontow + "007";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("304")) {
                                            kontow = pomkontow + "002";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("004")) {
                                            kontow = pomkontow + "015";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("002")) {
                                            kontow = pomkontow + "016";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("303")) {
                                            kontow = pomkontow + "022";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("006")) {
                                            kontow = pomkontow + "033";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("202")) {
                                            kontow = pomkontow + "007";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("777")) {
                                            kontow = pomkontow + "001";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("011")) {
                                            kontow = pomkontow + "001";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("201")) {
                                            kontow = pomkontow + "001";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("401")) {
                                            kontow = pomkontow + "003";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("402")) {
                                            kontow = pomkontow + "007";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("031")) {
                                            kontow = pomkontow + "008";
                                        }

                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("421")) {
                                            kontow = pomkontow + "003";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("041")) {
                                            kontow = pomkontow + "015";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("021")) {
                                            kontow = pomkontow + "016";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("422")) {
                                            kontow = pomkontow + "007";
                                        }
                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("038")) {
                                            kontow = pomkontow + "008";
                                        }

                                        if (TextUtil.padLeft(c_total.getStringAtCol(i, "RACUN").substring(0, c_total.getStringAtCol(i, "RACUN").indexOf("-")), 3, "0").equalsIgnoreCase("039")) {
                                            kontow = pomkontow + "008";
                                        }

                                    }

                                    // The composed account must exist in kont, limited to this
                                    // company when kontpred is on. Its ID replaces the mapping
                                    // row's KONTOID.
                                    if (Opcije.kontpred) {
                                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                    }
                                    dodajUslov("KONTO", kontow);
                                    rs = findCol("kont", "ID");
                                    if (rs.isEmpty()) {
                                        // A missing account stops the whole run. The message names
                                        // the account and document, and every line collected so
                                        // far is dropped without the preview opening.
                                        SwingUtil.prikaziNeispravanUnos(this, "Nemate registrovano konto " + kontow + " za int. kalk " + c_total.getStringAtCol(i, "DOK"));
                                        return;
                                    }
                                    kontoidw = rs.getIntAtCol("ID");
                                }
                                // Lines other than IK under that Dodatak check keep the mapping
                                // row's account unchanged.
                                red.add(kontow);
                                red.add(c_dp.getDoubleAtCol("DUGUJE"));
                                red.add(c_dp.getDoubleAtCol("POTRAZ"));
                                // VALUTA is the document's own P.VALUTA date.
                                red.add(c_total.getDateAtCol(i, "VALUTA"));
                                if (kasaKupac && kasaKupacKredit == 2d) {
                                    red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "KUPACID") : 0);
                                }
                                // DATUM_RACUNA takes DPOR and DATN is 0.
                                red.add(racunw);
                                red.add(c_total.getDateAtCol(i, "DPOR"));
                                red.add(0);
                                red.add(kontoidw);
                                red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "KOMTID") : 0);
                                if (opcija_putnik_iznos || opcija_trigma) {
                                    red.add(c_total.getIntAtCol(i, "PUTNIK_PROMET"));
                                }
                                // Negated ID for KO, as on installment lines.
                                if (vrprom.equalsIgnoreCase("KO")) {
                                    red.add(c_total.getIntAtCol(i, "ID") * -1);
                                } else {
                                    red.add(c_total.getIntAtCol(i, "ID"));
                                }
                                if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                                    red.add(c_total.getStringAtCol(i, "PDV_DOD"));
                                }
                                if (Opcije.verzija.equalsIgnoreCase("S")) {
                                    red.add(c_dp.getDoubleAtCol("OSNOVICA"));
                                }
                                // Under one Dodatak check, INO documents on KOMT or DEVIZE_DA
                                // mapping rows carry the currency name; other lines get a single
                                // space.
                                if (Dodatak.pass()) {
                                    red.add((c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")
                                            && (c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") || c_veza1.getStringAtCol(j, "DEVIZE_DA").equalsIgnoreCase("D")) ? c_dp.getStringAtCol("VALUTA_NAZIV") : " "));
                                }
                                // With CARINA_DEVIZE, the same INO test decides whether VAL and
                                // the currency amounts are filled. DUGUJEV is set only when the
                                // line has a DUGUJE, POTRAZV only when it has a POTRAZ, and both
                                // come from the one VALUTA_PRODIZNOS sum.
                                if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
                                    red.add((c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")
                                            && (c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") || c_veza1.getStringAtCol(j, "DEVIZE_DA").equalsIgnoreCase("D")) ? c_dp.getDoubleAtCol("VAL") : 0d));
                                    red.add(c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")
                                            && (c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") || c_veza1.getStringAtCol(j, "DEVIZE_DA").equalsIgnoreCase("D"))
                                            && c_dp.getDoubleAtCol("DUGUJE") != 0d ? c_dp.getDoubleAtCol("DUGUJEV") : 0d);
                                    red.add(c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")
                                            && (c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") || c_veza1.getStringAtCol(j, "DEVIZE_DA").equalsIgnoreCase("D"))
                                            && c_dp.getDoubleAtCol("POTRAZ") != 0d ? c_dp.getDoubleAtCol("POTRAZV") : 0d);
                                }
                                // The line is added only after every optional column value is in
                                // place.
                                knjizenje.addRow(red);
                                SystemOut.println("-----j----------" + j);
                                // After the last mapping row of the document, expense lines from
                                // zavtros follow, built as in the installment branch.
                                if (j == (c_veza1.getRowCount() - 1)) {

                                    int vezaw = 0;
                                    vezaw = c_veza1.getIntAtCol(j, "VRSTA");
                                    ArrayList<Object> paramstrosak = new ArrayList<Object>();
                                    paramstrosak.add(new Integer(c_total.getIntAtCol(i, "ID")));
                                    String sqltrosak = "SELECT (ZAVTROS.IZNOS+ZAVTROS.ULPDV+ZAVTROS.IZNOS1)IZNOS,ZAVTROS.KOMTID,KOMT.SIFRA KOMT,TROSAK.KONTID,KONT.KONTO,ZAVTROS.RACUN, ZAVTROS.IZNOS1  FROM zavtros as ZAVTROS  "
                                            + "LEFT OUTER JOIN komt as KOMT ON ZAVTROS.KOMTID=KOMT.ID  "
                                            + "LEFT OUTER JOIN trosak as TROSAK ON ZAVTROS.TROSAKID=TROSAK.ID  "
                                            + "INNER JOIN kont as KONT ON TROSAK.KONTID=KONT.ID  "
                                            + "WHERE ZAVTROS.PROMETID= ? ";
                                    CursorTableModel c_total1 = DataCollector.vratiKursorZa(sqltrosak, paramstrosak);
                                    SystemOut.println("-----rbrw----------" + 4 + rbrw);
                                    for (int k = 0; k < c_total1.getRowCount(); k++) {
                                        String trosak_kontow = c_total1.getStringAtCol(k, "KONTO");
                                        int trosak_kontidw = c_total1.getIntAtCol(k, "KONTID");
                                        int trosak_komtw = c_total1.getIntAtCol(k, "KOMT");
                                        int trosak_komtidw = c_total1.getIntAtCol(k, "KOMTID");
                                        double trosak_iznosw = c_total1.getDoubleAtCol(k, "IZNOS");
                                        SystemOut.println("-----rbrw----------" + 5 + rbrw);
                                        rbrw++;
                                        red = new Vector<Object>();
                                        red.add(sklaid);
                                        red.add(c_total1.getDoubleAtCol(k, "IZNOS1"));
                                        red.add(vrprom);
                                        red.add(c_total.getIntAtCol(i, "DOK"));
                                        red.add(prsid);
                                        red.add(nalog_p);
                                        red.add(rbrw);
                                        red.add(vezaw);
                                        red.add(c_total.getDateAtCol(i, "DPO"));
                                        red.add(trosak_komtw);
                                        if (Opcija.ukljuceno(Opcija.ICM)) {
                                            red.add("");
                                        }
                                        red.add(c_veza1.getIntAtCol(j, "ORGID"));
                                        red.add(c_veza1.getIntAtCol(j, "RJID"));
                                        if (!opcija_trigma) {
                                            red.add(c_veza1.getIntAtCol(j, "MJESTOTROSKAID"));
                                        }
                                        // Under one Dodatak check, the expense's own RACUN is
                                        // appended to its description.
                                        red.add(c_veza1.getStringAtCol(j, "OPIS")
                                                + (vrprom.equalsIgnoreCase("PU") ? "-" + sifras + "-" + prs : "")
                                                + "-" + c_total.getIntAtCol(i, "DOK") + "-"
                                                + c_total.getStringAtCol(i, "RACUN")
                                                + (Dodatak.piramida() ? " " + c_total1.getStringAtCol(k, "RACUN") : ""));

                                        red.add(trosak_kontow);
                                        red.add(0);
                                        red.add(trosak_iznosw);
                                        red.add(c_total.getDateAtCol(i, "VALUTA"));
                                        if (kasaKupac && kasaKupacKredit == 2d) {
                                            red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "KUPACID") : 0);
                                        }
                                        if (Dodatak.monaco()) {
                                            red.add(sifras + "-" + (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("GR") || vrprom.equalsIgnoreCase("KO") ? c_total.getIntAtCol(i, "DOK") : (c_total1.getStringAtCol(k, "RACUN").length() > 0 ? c_total1.getStringAtCol(k, "RACUN") : c_total.getStringAtCol(i, "RACUN"))));
                                        } else {
                                            red.add(sifras + "-" + (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("GR") ? c_total.getIntAtCol(i, "DOK") : (c_total1.getStringAtCol(k, "RACUN").length() > 0 ? c_total1.getStringAtCol(k, "RACUN") : c_total.getStringAtCol(i, "RACUN"))));
                                        }
                                        red.add(0);
                                        red.add(0);
                                        red.add(trosak_kontidw);
                                        red.add(trosak_komtidw);
                                        if (opcija_putnik_iznos || opcija_trigma) {
                                            red.add(c_total.getIntAtCol(i, "PUTNIK_PROMET"));
                                        }
                                        if (vrprom.equalsIgnoreCase("KO")) {
                                            red.add(c_total.getIntAtCol(i, "ID") * -1);
                                        } else {
                                            red.add(c_total.getIntAtCol(i, "ID"));
                                        }
                                        // That same Dodatak check puts a fixed PDV_DOD text on
                                        // expense lines; other setups copy the document's PDV_DOD
                                        // for versions B and S.
                                        if (Dodatak.piramida()) {
                                            red.add("8a.2");
                                        } else if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                                            red.add(c_total.getStringAtCol(i, "PDV_DOD"));
                                        }
                                        if (Opcije.verzija.equalsIgnoreCase("S")) {
                                            red.add(0d);
                                        }
                                        if (Dodatak.pass()) {
                                            red.add(0d);
                                        }
                                        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
                                            red.add(0d);
                                            red.add(0d);
                                            red.add(0d);
                                        }
                                        knjizenje.addRow(red);
                                    }
                                }
                            }
                        }
                    }
                }
            }
//======RBR===========
            rbrw = 0;
            // RBR pass: lines are numbered 1, 2, ... within each NALOG. The first line of a NALOG
            // continues after the largest RED already in nal for that company, NALOG, year
            // (multi-year) and VRSTA (fin_vk); e.g. a stored max of 12 gives 13, 14, and so on.
            int nalogw = 0;
            for (int i = 0; i < knjizenje.getRowCount(); i++) {
                rbrw++;
                // A NALOG starts wherever the value differs from the previous row. Rows of one
                // NALOG split by another NALOG each restart from the stored maximum.
                if (knjizenje.getIntAtCol(i, "NALOG") != nalogw) {
                    rbrw = 1;
                    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                    if (Opcije.fin_vk) {
                        dodajUslov("VRSTA", knjizenje.getIntAtCol(i, "VRSTA"));
                    }
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NALOG", knjizenje.getIntAtCol(i, "NALOG"));
                    // max(RED) in nal under the conditions just added; an empty result counts as
                    // 0.
                    ctm = findCol("nal", "max(RED)RED");
                    rbr_max = (!ctm.isEmpty() ? ctm.getIntAtCol("RED") : 0);
                    if (rbr_max > 0) {
                        rbrw = rbr_max + 1;
                    }
                }
                // Overwrites the placeholder RBR by column name.
                knjizenje.setValueAt(rbrw, i, "RBR");
                nalogw = knjizenje.getIntAtCol(i, "NALOG");
            }
            // Opens the preview with all collected lines; nothing is written to nal from this
            // form.
            if (!knjizenje.isEmpty()) {
                PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application, knjizenje, sklaid, godina, vrprom, 0, prsid, Util.strToDate("01.01.0001"), 0, txtSifras);
                application.showFrame(form);
            } else {
                // No lines at all (no documents, no mapping rows, or only zero sums) shows this
                // message and returns focus to the warehouse code.
                SwingUtil.prikaziNeispravanUnos(this, "Nema dokumenata za knjiženje!");
                SwingUtil.setFocusTo(txtSifras);
            }
        }

        // Zbirni path: documents are grouped by their ZBIRNI key and summed per group, giving one
        // set of lines per group.
        if (aName.equalsIgnoreCase("Prikaz knjiženja zbirni>>")) {

            // For GR, under some Dodatak checks or with ZBIRNI_KNJIZENJE_GR on, the group keys are
            // rewritten first.
            if ((Dodatak.izgradnja() || Dodatak.monaco() || Dodatak.bonatti() || Dodatak.simex() || Dodatak.eko() || zbirno_knjizenje_gr) && vrprom.equalsIgnoreCase("GR")) {
                params = new ArrayList<Object>();
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(vrprom);
                params.add(datumOd);
                params.add(datumDo);
                // Updates promet in place before reading it. Every GR document in the date range
                // gets DPOZBIRNI and VALUTAZBIR set to its DPO, and ZBIRNI set to month*100 + day,
                // e.g. the third month, day 15 gives 315, one group per calendar day. This runs on
                // every press and always uses DPO, whatever the radio says.
                DataDoCode.izvrsiKod("update promet set dpozbirni=dpo,valutazbir=dpo,zbirni=month(dpo)*100+DAY(dpo) where sklaid=? " + (Opcije.viseGodina ? " and godina=?" : "") + " and vrprom=? and dpo >=? and dpo<=?", params);
            }

            // Both stay 0 unless the block below applies.
            gr_komtid = gr_sifrak = 0;
            // Under one Dodatak check, GR groups are posted to the komt linked on the warehouse
            // (skla.KOMITENTID) with that komt's SIFRA; a missing row leaves 0.
            if (Dodatak.monaco() && vrprom.equalsIgnoreCase("GR")) {
                dodajUslov("ID", sklaid);
                rs = findCol("skla", "KOMITENTID");
                gr_komtid = !rs.isEmpty() ? rs.getIntAtCol("KOMITENTID") : 0;
                dodajUslov("ID", gr_komtid);
                rs = findCol("komt", "SIFRA");
                gr_sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            }

            // Parameters in the ? order of the group query: SKLAID, GODINA, VRPROM, PRSID, key
            // range, dates.
            params = new ArrayList<Object>();
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(vrprom);
            if (prsid != 0) {
                params.add(prsid);
            }
            if (dok_do != 0) {
                params.add(dok_od);
                params.add(dok_do);
            }

            params.add(datumOd);
            params.add(datumDo);

            sql_prs = "";

            // One row per group, with a made-up ID: SKLAID*10000000 plus 700000 for GR or 800000
            // otherwise, plus ZBIRNI. E.g. SKLAID 2, GR, key 315 gives 20700315. DOK is the key,
            // and the dates come from the zbirni columns. Only rows with a non-zero ZBIRNI
            // qualify; the document range filters ZBIRNI, and the date filter always uses
            // DPOZBIRNI.
            sql_racuni = "SELECT (P.SKLAID*10000000+if(vrprom='GR',700000,800000)+P.ZBIRNI) ID,P.ZBIRNI DOK,P.DPOZBIRNI DPO,P.VRPROM,P.SKLAID,P.PRSID,P.VALUTAZBIR VALUTA,P.KOMTID,"
                    + " K.PUTNIK,K.PDV,K.ENTITET, "
                    + "(K.SIFRA)SIFRAK,"
                    + " P.RACUN"
                    + ((Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) ? " ,P.PDV_DOD " : "")
                    + " FROM "
                    + TABELA
                    + " AS P "
                    + "LEFT OUTER JOIN "
                    + TABELAS
                    + " AS PS ON "
                    + (TABELA.contains("predrac") ? "PS.PREDRACID = " : "PS.PROMETID = ")
                    + " P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID"
                    + " WHERE P.SKLAID=? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + " AND P.VRPROM=? AND P.ZBIRNI<>0 "
                    + ((prsid != 0) ? " AND P.PRSID=?" : "")
                    + (((dok_do != 0) ? " AND P.ZBIRNI>=? AND P.ZBIRNI<=?" : ""))
                    + (Dodatak.falcon() || Dodatak.atlas() ? " AND P.KNJIZENO<>'D' " : "")
                    + " AND P.DPOZBIRNI>=? AND P.DPOZBIRNI<=?"
                    + sql_prs
                    + " group by 3,2 ORDER BY 3,2";

            CursorTableModel c_total = DataCollector.vratiKursorZa(sql_racuni, params);

            // Group TIP follows the per-document rules except that the KA sign, the KOMTID-0 rule
            // and the komt TIP override are not applied.
            for (int i = 0; i < c_total.getRowCount(); i++) {

                int param = 1;

                params = new ArrayList<Object>();
                params.add(c_total.getIntAtCol(i, "SKLAID"));
                params.add(c_total.getStringAtCol(i, "VRPROM"));
                if (prsid != 0) {
                    params.add(c_total.getIntAtCol(i, "PRSID"));
                }

                if (c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")) {
                    param = 3;
                } else {
                    if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("D")) {
                        param = 1;
                    }
                    if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("N")) {
                        param = 2;
                    }
                }

                if (c_total.getStringAtCol(i, "RACUN").toUpperCase().contains("GRATIS")) {
                    param = 4;
                }

                if (Opcija.vrednostDouble(Opcija.KNJIZENJE_NALOG_IZ_DATUMA) == 5d && !Opcije.fin_vk && c_total.getStringAtCol(i, "RACUN").startsWith("G")) {
                    param = 4;
                }

                params.add(param);

                sql_veza1 = "SELECT V1.*,K.KONTO"
                        + " FROM veza1 AS V1"
                        + " LEFT OUTER JOIN kont AS K ON V1.KONTOID=K.ID"
                        + " WHERE V1.SKLAID=? AND V1.VRPROM=?"
                        + ((prsid != 0) ? " AND (V1.PRSID=? OR V1.PRSID=0)" : "")
                        + " AND V1.TIP=?";

                // Mapping rows as in the per-document path, without the DEVIZE_DA column.
                c_veza1 = DataCollector.vratiKursorZa(sql_veza1, params);

                for (int j = 0; j < c_veza1.getRowCount(); j++) {
                    String left = "";
                    String leftPPL = "";
                    String where = "";
                    // Same nomen and G joins as per document.
                    left = " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                            + (Dodatak.pass() ? " LEFT OUTER JOIN komt AS G ON P.KOMTID=G.ID" : " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID");

                    // For GR under several Dodatak checks, the nacin_placanja join is added as NP
                    // so mapped expressions and filters can use it.
                    if ((Dodatak.izgradnja() || Dodatak.eko() || Dodatak.siki() || Dodatak.world_brands() || Dodatak.triomax()) && vrprom.equalsIgnoreCase("GR")) {
                        left = left + " LEFT OUTER JOIN nacin_placanja AS NP ON NP.PROMETID=P.ID";
                    }

                    // Empty mapping rows yield nothing; the counter advances for each candidate.
                    if (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0 || c_veza1.getStringAtCol(j, "POTRAZ").length() != 0) {

                        rbrw++;
                        params = new ArrayList<Object>();
                        params.add(c_total.getIntAtCol(i, "SKLAID"));
                        if (Opcije.viseGodina) {
                            params.add(godina);
                        }
                        params.add(c_total.getStringAtCol(i, "VRPROM"));
                        params.add(c_total.getIntAtCol(i, "DOK"));
                        if (prsid != 0) {
                            params.add(c_total.getIntAtCol(i, "PRSID"));
                        }
                        if (c_veza1.getIntAtCol(j, "GRUPAID") != 0) {
                            params.add(c_veza1.getIntAtCol(j, "GRUPAID"));
                        }

                        if (c_veza1.getIntAtCol(j, "GRUPAID") != 0) {
                            where = " AND G.ID=?";
                        } else {
                            if (!c_veza1.getBoolEunAtCol(j, "SVEGRUPE")) {
                                where = " AND G.ID NOT IN(SELECT GRUPAID FROM veza1 AS V2 WHERE V2.SKLAID=? AND V2.VRPROM=?"
                                        + ((prsid != 0) ? " AND (V2.PRSID=? OR V2.PRSID=0)" : "")
                                        + " AND V2.TIP=?  AND GRUPAID<>0)";
                                params.add(c_total.getIntAtCol(i, "SKLAID"));
                                params.add(c_total.getStringAtCol(i, "VRPROM"));
                                if (prsid != 0) {
                                    params.add(c_total.getIntAtCol(i, "PRSID"));
                                }

                                if (c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")) {
                                    param = 3;
                                } else {
                                    if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("D")) {
                                        param = 1;
                                    }
                                    if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("N")) {
                                        param = 2;
                                    }
                                }
                                if (c_total.getStringAtCol(i, "RACUN").toUpperCase().contains("GRATIS")) {
                                    param = 4;
                                }

                                if (Opcija.vrednostDouble(Opcija.KNJIZENJE_NALOG_IZ_DATUMA) == 5d && !Opcije.fin_vk && c_total.getStringAtCol(i, "RACUN").startsWith("G")) {
                                    param = 4;
                                }
                                params.add(param);
                            }
                        }
                        String wherePorez = "";
                        if (c_veza1.getIntAtCol(j, "POREZID") != 0) {
                            params.add(c_veza1.getIntAtCol(j, "POREZID"));
                            wherePorez = " AND PS.POREZID=? ";
                        }
                        String whereEntitet = "";
                        if (Opcije.verzija.equalsIgnoreCase("B") && c_veza1.getStringAtCol(j, "ENTITET").trim().length() > 0) {
                            params.add(c_veza1.getStringAtCol(j, "ENTITET"));
                            whereEntitet = " AND K.ENTITET=? ";
                            left += " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID";
                        }

                        String wherePPL = "";
                        if (Dodatak.falcon() || Dodatak.piramida() || Dodatak.pass() || Opcija.ukljuceno(Opcija.ICM) || Opcija.ukljuceno(Opcija.PPL_KNJIZENJE)) {
                            if (c_veza1.getStringAtCol(j, "PPL").equalsIgnoreCase("D")) {
                                wherePPL = " AND K1.PPL=1 ";
                                leftPPL = " LEFT OUTER JOIN komt AS K1 ON P.KOMTID=K1.ID";
                            } else if (c_veza1.getStringAtCol(j, "PPL").equalsIgnoreCase("N")) {
                                wherePPL = " AND K1.PPL=0 ";
                                leftPPL = " LEFT OUTER JOIN komt AS K1 ON P.KOMTID=K1.ID";
                            }
                        }

                        String whereVrstaArtikla = "";
                        if (c_veza1.getStringAtCol(j, "VRSTAARTIKLA").trim().length() > 0) {
                            if (c_veza1.getStringAtCol(j, "VRSTAARTIKLA").equalsIgnoreCase("P")) {
                                whereVrstaArtikla = " AND N.PROIZVOD = 'P' ";
                            }
                            if (c_veza1.getStringAtCol(j, "VRSTAARTIKLA").equalsIgnoreCase("R")) {
                                whereVrstaArtikla = " AND TRIM(N.PROIZVOD) = '' ";
                            }
                            if (c_veza1.getStringAtCol(j, "VRSTAARTIKLA").equalsIgnoreCase("U")) {
                                whereVrstaArtikla = " AND N.PROIZVOD = 'U' ";
                            }
                            if (c_veza1.getStringAtCol(j, "VRSTAARTIKLA").equalsIgnoreCase("A")) {
                                whereVrstaArtikla = " AND N.PROIZVOD <> 'U' ";
                            }
                        }

                        // Here the expression is spliced without a "PS." prefix, so the veza1 text
                        // must carry its own alias, e.g. "PS.IZNMALD" gives ROUND(SUM(PS.IZNMALD)
                        // + 0.00000001,2).
                        dw = (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0
                                ? "ROUND(SUM(" + c_veza1.getStringAtCol(j, "DUGUJE")
                                + ") + 0.00000001,2)" : "(0.00)");
                        pw = (c_veza1.getStringAtCol(j, "POTRAZ").length() != 0
                                ? "ROUND(SUM(" + c_veza1.getStringAtCol(j, "POTRAZ")
                                + ") + 0.00000001,2)" : "(0.00)");
                        // Cleared so each mapping row builds its own query in one of the two
                        // forms.
                        sql_dw1 = "";
                        // Expressions without "NP." are summed over the items of all documents in
                        // the group (ZBIRNI equal to the key).
                        if (!c_veza1.getStringAtCol(j, "DUGUJE").contains("NP.") && !c_veza1.getStringAtCol(j, "POTRAZ").contains("NP.")) {

                            sql_dw1 = "SELECT " + dw + "DUGUJE,"
                                    + pw
                                    + "POTRAZ "
                                    + " FROM "
                                    + TABELA
                                    + " AS P "
                                    + "LEFT OUTER JOIN "
                                    + TABELAS
                                    + " AS PS ON "
                                    + (TABELA.contains("predrac") ? "PS.PREDRACID = " : "PS.PROMETID = ")
                                    + " P.ID "
                                    + left
                                    + leftPPL
                                    + " WHERE SKLAID=? "
                                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                    + " AND VRPROM=? AND ZBIRNI=? "
                                    + ((prsid != 0) ? " AND PRSID=? " : "")
                                    + where
                                    + wherePorez
                                    + whereEntitet
                                    + wherePPL
                                    + whereVrstaArtikla
                                    + " GROUP BY SKLAID";
                        } else {
                            // Formula iz veze koristi nacin placanja (NP.) pa se iznos racuna bez stavki
                            String sql_iznmald_d = "";
                            // Expressions using NP. are summed over promet rows joined to skla and
                            // nacin_placanja, without items. If either side mentions IZNMALD, a
                            // correlated subquery summing that document's promets.IZNMALD is
                            // placed in front, followed by " - ".
                            String sql_iznmald_p = "";
                            String sql_iznmald_d2 = "";
                            String sql_iznmald_p2 = "";
                            if (c_veza1.getStringAtCol(j, "DUGUJE").contains("IZNMALD") || c_veza1.getStringAtCol(j, "POTRAZ").contains("IZNMALD")) {
                                String upit = "("
                                        + "SELECT SUM(PS.IZNMALD) FROM promets AS PS "
                                        + " WHERE PS.PROMETID = P.ID ) - ";
                                sql_iznmald_d = (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0 ? upit : "");
                                sql_iznmald_p = (c_veza1.getStringAtCol(j, "POTRAZ").length() != 0 ? upit : "");
                            }
                            // dw and pw are edited as text: every "IZNMALD-" and every "SUM" is
                            // removed, and the result is wrapped in one outer SUM with the
                            // subquery in front. E.g. DUGUJE "IZNMALD-NP.A" gives SUM((SELECT
                            // SUM(PS.IZNMALD) ...) - ROUND((NP.A) + 0.00000001,2)). POTRAZ also
                            // drops "IZPDV-", and the d2/p2 parts stay empty.
                            sql_dw1 = "SELECT SUM(" + sql_iznmald_d + sql_iznmald_d2 + dw.replaceAll("IZNMALD-", "").replaceAll("SUM", "") + ")DUGUJE,"
                                    + " SUM(" + sql_iznmald_p + sql_iznmald_p2 + pw.replaceAll("IZNMALD-", "").replaceAll("SUM", "").replaceAll("IZPDV-", "") + ")POTRAZ "
                                    + "FROM"
                                    + " promet AS P"
                                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                                    + " LEFT OUTER JOIN nacin_placanja AS NP ON P.ID=NP.PROMETID"
                                    + " WHERE SKLAID=? "
                                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                    + " AND VRPROM=? AND ZBIRNI=? "
                                    + ((prsid != 0) ? " AND PRSID=? " : "")
                                    + where
                                    + wherePorez
                                    + whereEntitet
                                    + wherePPL
                                    + whereVrstaArtikla
                                    + " GROUP BY SKLAID";

                        }

                        // Every IZPDV, with or without an alias, gets the tiny addend before the
                        // query runs.
                        c_dp = DataCollector.vratiKursorZa(sql_dw1.replaceAll("IZPDV", "(IZPDV+  0.00000001)"), params);
                        boolean result = !c_dp.isEmpty();
                        // Zero or missing sums add no line and, on the last mapping row, no
                        // expense lines either.
                        if (result && (c_dp.getDoubleAtCol("DUGUJE") != 0 || c_dp.getDoubleAtCol("POTRAZ") != 0)) {

                            // NALOG is derived exactly as per document, using the group DPO and
                            // the key as DOK.
                            String generickiNalog = (10000 * c_veza1.getIntAtCol(j, "VRSTA") + c_total.getDateAtCol(i, "DPO").getMonth() + 1) + "";
                            nalog_p = (Opcije.fin_vk && !opcija_trigma ? c_total.getIntAtCol(i, "DOK") + "" : generickiNalog);

                            if (knjizenje_nalog_kao_datum && !Opcije.fin_vk) {
                                nalog_p = ((c_total.getDateAtCol(i, "DPO").getMonth() + 1) * 100 + c_total.getDateAtCol(i, "DPO").getDate()) + "";
                            }
                            if (Opcija.vrednostDouble(Opcija.KNJIZENJE_NALOG_IZ_DATUMA) == 5d && !Opcije.fin_vk) {
                                nalog_p = (c_total.getIntAtCol(i, "DOK") < 1000 ? 1000 : 10000) * c_veza1.getIntAtCol(j, "VRSTA") + c_total.getIntAtCol(i, "DOK") + "";
                            }
                            Vector<Object> red = new Vector<Object>();
                            red.add(c_total.getIntAtCol(i, "SKLAID"));
                            red.add("");
                            red.add(c_total.getStringAtCol(i, "VRPROM"));
                            red.add(c_total.getIntAtCol(i, "DOK"));
                            red.add(c_total.getIntAtCol(i, "PRSID"));
                            red.add(nalog_p);
                            red.add(rbrw);
                            red.add(c_veza1.getIntAtCol(j, "VRSTA"));
                            red.add(c_total.getDateAtCol(i, "DPO"));
                            // Under that Dodatak check, GR group lines use the warehouse's linked
                            // komt; otherwise they use the komt of the group row.
                            if (Dodatak.monaco() && vrprom.equalsIgnoreCase("GR")) {
                                red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? gr_sifrak : 0);
                            } else {
                                red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "SIFRAK") : 0);
                            }
                            if (Opcija.ukljuceno(Opcija.ICM)) {
                                red.add("");
                            }
                            red.add(c_veza1.getIntAtCol(j, "ORGID"));
                            red.add(c_veza1.getIntAtCol(j, "RJID"));
                            if (!opcija_trigma) {
                                red.add(c_veza1.getIntAtCol(j, "MJESTOTROSKAID"));
                            }
                            // Under some Dodatak checks, the description and RACUN get a "Z- "
                            // prefix that marks group lines.
                            red.add((Dodatak.falcon() || Dodatak.atlas() ? "Z- " : "")
                                    + c_veza1.getStringAtCol(j, "OPIS")
                                    + (vrprom.equalsIgnoreCase("PU") ? "-" + sifras + "-" + prs : "")
                                    + "-" + c_total.getIntAtCol(i, "DOK") + "-"
                                    + c_total.getStringAtCol(i, "RACUN"));
                            red.add(c_veza1.getStringAtCol(j, "KONTO"));
                            red.add(c_dp.getDoubleAtCol("DUGUJE"));
                            red.add(c_dp.getDoubleAtCol("POTRAZ"));
                            red.add(c_total.getDateAtCol(i, "VALUTA"));
                            // KUPACID is 0 for groups; the column exists only with the credit
                            // option at 2.
                            if (kasaKupac && kasaKupacKredit == 2d) {
                                red.add(0);
                            }
                            // RACUN is code-key for IZ/GR, else the group row's RACUN;
                            // DATUM_RACUNA takes the group DPO.
                            red.add((Dodatak.falcon() || Dodatak.atlas() ? "Z- " : "") + sifras + "-" + (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("GR") ? c_total.getIntAtCol(i, "DOK") : c_total.getStringAtCol(i, "RACUN")));
                            red.add(c_total.getDateAtCol(i, "DPO"));
                            red.add(0);
                            red.add(c_veza1.getIntAtCol(j, "KONTOID"));
                            if (Dodatak.monaco() && vrprom.equalsIgnoreCase("GR")) {
                                red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? gr_komtid : 0);
                            } else {
                                red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "KOMTID") : 0);
                            }
                            if (opcija_putnik_iznos || opcija_trigma) {
                                // No putnik value for groups.
                                red.add(0);
                            }
                            if (vrprom.equalsIgnoreCase("KO")) {
                                red.add(c_total.getIntAtCol(i, "ID") * -1);
                            } else {
                                red.add(c_total.getIntAtCol(i, "ID"));
                            }
                            if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                                red.add(c_total.getStringAtCol(i, "PDV_DOD"));
                            }
                            // Group lines end after PDV_DOD; OSNOVICA, the currency name and the
                            // currency amounts get no values here.
                            knjizenje.addRow(red);
                            // Expense lines follow the last mapping row, looked up with the
                            // group's made-up ID as PROMETID.
                            if (j == (c_veza1.getRowCount() - 1)) {

                                int vezaw = 0;
                                vezaw = c_veza1.getIntAtCol(j, "VRSTA");
                                ArrayList<Object> paramstrosak = new ArrayList<Object>();
                                paramstrosak.add(new Integer(c_total.getIntAtCol(i, "ID")));
                                String sqltrosak = "SELECT (ZAVTROS.IZNOS+ZAVTROS.ULPDV+ZAVTROS.IZNOS1)IZNOS,ZAVTROS.KOMTID,KOMT.SIFRA KOMT,TROSAK.KONTID,KONT.KONTO  FROM zavtros as ZAVTROS  "
                                        + "LEFT OUTER JOIN komt as KOMT ON ZAVTROS.KOMTID=KOMT.ID  "
                                        + "LEFT OUTER JOIN trosak as TROSAK ON ZAVTROS.TROSAKID=TROSAK.ID  "
                                        + "INNER JOIN kont as KONT ON TROSAK.KONTID=KONT.ID  "
                                        + "WHERE ZAVTROS.PROMETID= ? ";
                                CursorTableModel c_total1 = DataCollector.vratiKursorZa(sqltrosak, paramstrosak);
                                SystemOut.println("-----rbrw----------" + 4 + rbrw);
                                for (int k = 0; k < c_total1.getRowCount(); k++) {
                                    String trosak_kontow = c_total1.getStringAtCol(k, "KONTO");
                                    int trosak_kontidw = c_total1.getIntAtCol(k, "KONTID");
                                    int trosak_komtw = c_total1.getIntAtCol(k, "KOMT");
                                    int trosak_komtidw = c_total1.getIntAtCol(k, "KOMTID");
                                    double trosak_iznosw = c_total1.getDoubleAtCol(k, "IZNOS");
                                    SystemOut.println("-----rbrw----------" + 5 + rbrw);
                                    rbrw++;
                                    red = new Vector<Object>();
                                    red.add(sklaid);
                                    // TROSAK gets an empty string on group expense lines, unlike
                                    // the per-document ones.
                                    red.add("");
                                    red.add(vrprom);
                                    red.add(c_total.getIntAtCol(i, "DOK"));
                                    red.add(prsid);
                                    red.add(nalog_p);
                                    red.add(rbrw);
                                    red.add(vezaw);
                                    red.add(c_total.getDateAtCol(i, "DPO"));
                                    red.add(trosak_komtw);
                                    if (Opcija.ukljuceno(Opcija.ICM)) {
                                        red.add("");
                                    }
                                    red.add(c_veza1.getIntAtCol(j, "ORGID"));
                                    red.add(c_veza1.getIntAtCol(j, "RJID"));
                                    if (!opcija_trigma) {
                                        red.add(c_veza1.getIntAtCol(j, "MJESTOTROSKAID"));
                                    }
                                    red.add(c_veza1.getStringAtCol(j, "OPIS")
                                            + (vrprom.equalsIgnoreCase("PU") ? "-" + sifras + "-" + prs : "")
                                            + "-" + c_total.getIntAtCol(i, "DOK") + "-" + c_total.getStringAtCol(i, "RACUN"));
                                    red.add(trosak_kontow);
                                    red.add(0);
                                    red.add(trosak_iznosw);
                                    red.add(c_total.getDateAtCol(i, "VALUTA"));
                                    if (kasaKupac && kasaKupacKredit == 2d) {
                                        red.add(0);
                                    }
                                    red.add(sifras + "-" + (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("GR") ? c_total.getIntAtCol(i, "DOK") : c_total.getStringAtCol(i, "RACUN")));
                                    red.add(0);
                                    red.add(0);
                                    red.add(trosak_kontidw);
                                    red.add(trosak_komtidw);
                                    if (opcija_putnik_iznos || opcija_trigma) {
                                        red.add(0);
                                    }
                                    if (vrprom.equalsIgnoreCase("KO")) {
                                        red.add(c_total.getIntAtCol(i, "ID") * -1);
                                    } else {
                                        red.add(c_total.getIntAtCol(i, "ID"));
                                    }
                                    if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                                        red.add(c_total.getStringAtCol(i, "PDV_DOD"));
                                    }
                                    knjizenje.addRow(red);
                                }
                            }
                        }
                    }
                }
            }
//======RBR===========
            rbrw = 0;
            // Same RBR pass as the per-document path, continuing after the stored RED of each
            // NALOG.
            int nalogw = 0;
            for (int i = 0; i < knjizenje.getRowCount(); i++) {
                rbrw++;
                if (knjizenje.getIntAtCol(i, "NALOG") != nalogw) {
                    rbrw = 1;
                    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                    if (Opcije.fin_vk) {
                        dodajUslov("VRSTA", knjizenje.getIntAtCol(i, "VRSTA"));
                    }
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NALOG", knjizenje.getIntAtCol(i, "NALOG"));
                    ctm = findCol("nal", "max(RED)RED");
                    rbr_max = (!ctm.isEmpty() ? ctm.getIntAtCol("RED") : 0);
                    if (rbr_max > 0) {
                        rbrw = rbr_max + 1;
                    }
                }
                knjizenje.setValueAt(rbrw, i, "RBR");
                nalogw = knjizenje.getIntAtCol(i, "NALOG");
            }
            // Preview or "nothing to post" message, as in the per-document path.
            if (!knjizenje.isEmpty()) {
                PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application, knjizenje, sklaid, godina, vrprom, 0, prsid, Util.strToDate("01.01.0001"), 0, txtSifras);
                application.showFrame(form);
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Nema dokumenata za knjiženje!");
                SwingUtil.setFocusTo(txtSifras);
            }
        }
    }

    /**
     * Copies the inputs into fields. Empty or non-numeric number text becomes 0 through
     * strToIntDef, and unparsable dates are left to the null checks in unosIspravanDo.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = txtVrprom.getText().trim();
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        dok_od = NumberUtil.strToIntDef(txtDok_od.getText().trim(), 0);
        dok_do = NumberUtil.strToIntDef(txtDok_do.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Nothing is saved from this form.
     */
    @Override
    public boolean upis() {
        return false;
    }

    /**
     * Nothing is deleted from this form.
     */
    @Override
    public boolean brisanje() {
        return false;
    }

    /**
     * Reading only refreshes the fields from the screen and reports no record.
     */
    @Override
    public boolean citanje() {
        saEkrana();
        return false;
    }

    /**
     * Nothing is written back to the screen.
     */
    @Override
    public void naEkran() {
    }

    /**
     * Checks the inputs in screen order and stops at aControl. When aControl is an input, the
     * checks up to that field run and the rest are skipped; e.g. leaving txtVrprom checks only the
     * warehouse. Along the way it resolves sklaid and prsid and locks the transfer field for types
     * other than PU/PI. On the first failure it shows a message, focuses the bad field and returns
     * false.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Refresh first so every check sees the current text.
        saEkrana();
        // Leaving the warehouse field itself always passes; its label is filled by the lookup
        // listener.
        if (aControl == txtSifras) {
            return true;
        }
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else {
            // The warehouse must exist for this company, and an OZNAKA C warehouse is accepted
            // only when ovlascenje is 4. sklaid is set before the test, and is 0 when no row
            // exists.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            sklaid = result ? rs.getIntAtCol("ID") : 0;
            if (!result
                    || !(Procedure.ovlascenje == 4 || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            } else {
                // A matching row is still rejected if the lookup label stayed empty.
                if (txtSifrasNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                    SwingUtil.setFocusTo(txtSifras, true);
                    return false;
                }
            }
        }

        // The same skla test is repeated for every later field, so a warehouse changed meanwhile
        // is caught again.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        if (!result || !(Procedure.ovlascenje == 4 || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Leaving the type field makes the transfer field focusable again; it is locked again
        // below for types other than PU/PI.
        if (aControl == txtVrprom) {
            txtPrs.setFocusable(true);
            return true;
        }
        // The type must be present and must have a looked-up name.
        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        } else {
            if (txtVrpromNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }
        }

        // Only PU and PI use a transfer warehouse; for other types the field is cleared and
        // skipped by focus. prs was read by saEkrana before this clear, so this call still checks
        // the old code.
        if (!(vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI"))) {
            txtPrs.setText("");
            txtPrs.setFocusable(false);
        }
        if (aControl == txtPrs) {
            return true;
        }
        // A transfer code resolves prsid under the same rules as the warehouse. No code sets prsid
        // to 0, which PU and PI reject.
        if (prs != 0) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs);
            rs = readTab("skla");
            result = !rs.isEmpty();
            prsid = result ? rs.getIntAtCol("ID") : 0;
            if (!result
                    || !(Procedure.ovlascenje == 4 || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
        } else {
            prsid = 0;
            if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru prenosnog!");
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
        }
        if (aControl == txtDok_od) {
            return true;
        }
        if (aControl == txtDok_do) {
            return true;
        }
        // A start number needs an end number, while an end alone is allowed and runs from 0. The
        // start may not exceed the end; equal numbers select one document.
        if (txtDok_od.getText().length() != 0 && txtDok_do.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument.");
            SwingUtil.setFocusTo(txtDok_do, true);
            return false;
        }
        if (dok_od > dok_do) {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument do mora biti veći od dokumenta do!");
            SwingUtil.setFocusTo(txtDok_od, true);
            return false;
        }
        if (aControl == txtDatumOd) {
            return true;
        }
        // Both dates are required, and null here means the text did not parse.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates pass, since only a start after the end is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        // All checks passed; sklaid and prsid now match the screen.
        return true;
    }
}
