/*
 * Collects report filters on a form and turns them into data for PokreniReport. saEkrana copies
 * the fields into the int and String fields. unosIspravanDo checks them in screen order and
 * resolves entered codes into the mesecid, isplataid, orgid, rjid and odjeljenjeid fields that
 * printPressed reads, so printPressed validates first. For the ObracunskiList reports printPressed
 * runs one aggregated SQL query per pass. For IzvPlatnaLista it walks the selected workers,
 * queries each one's obracun, radnisati, avans, obr_porez, radkred and obr_obus rows, and appends
 * lines to platna_lista_t through puni_kursor. E-mail variants render one PDF per worker into the
 * temp directory and mail it.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectFirstStringDocument;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Extends IzvjestajFrame and overrides its hooks: initComponents, the four layoutComponents
 * methods, unosIspravanDo and printPressed. The per-worker fields below are state shared between
 * printPressed and puni_kursor. One worker's fields must therefore be fully set before that
 * worker's rows are written.
 */
public class IzvPlatneListe extends IzvjestajFrame {
    /**
     * txtGodina and txtBruto are used right after super(anApplication, true), so they already
     * exist at that point. The JTextField fields have no initializers. Java runs field
     * initializers after super() returns, so adding "= null" to them would wipe the fields created
     * earlier. The year defaults to Procedure.godina_preduzeca, the bruto flag defaults to DA, and
     * pack() runs after both texts are set.
     */
    public IzvPlatneListe(Application anApplication) {
        super(anApplication, true);
        setTitle("Platne liste");
        this.txtGodina.setText("" + Procedure.godina_preduzeca);
        this.txtBruto.setText("DA");
        pack();
    }

    /**
     * Filter values parsed by saEkrana. An empty or unparsable field gives 0, and every optional
     * filter in printPressed is added to its SQL only when its value is non-zero.
     */
    private int godina = 0;
    private int mesec = 0;
    private int rbob = 0;
    private int isplata = 0;
    private int opstina = 0;
    private int org = 0;
    private int rj = 0;
    private int radnik = 0; // 0 - za sve radnike
    /**
     * Copied from txtBruto as typed. The DOPRINOSI/POREZI section of IzvPlatnaLista is printed
     * only when this equals DA, case ignored.
     */
    private String bruto = " ";
    /**
     * Copied from txtDvar. D pads each worker's lines up to 24 rows and switches the final report
     * to IzvPlatnaLista2NaList.
     */
    private String dvar = "";
    /**
     * Parsed from txtDatum by Util.strToDate. Both ObracunskiList reports refuse to run while it
     * is null, and it goes to every report as the datum parameter.
     */
    private Date datum = null;
    private JRadioButton radioSifra;
    private JRadioButton radioPrezime;
    /**
     * Filled by unosIspravanDo from the mesec row matching GODINA, MESEC and RBOB.
     * mesec_plata_prije_oporezivanja defaults to true when no row is found, and it chooses many
     * labels and formulas in the IzvPlatnaLista branch.
     */
    private String mesec_naziv = "";
    private boolean mesec_plata_prije_oporezivanja = true;
    /**
     * IDs resolved from the entered codes; each stays 0 when no row is found. printPressed drops
     * the ID condition for isplataid, orgid, rjid and odjeljenjeid when that ID is 0. mesecid is
     * written into sql_radnici unconditionally.
     */
    private int mesecid = 0;
    private int isplataid = 0;
    private int orgid = 0;
    private int rjid = 0;
    /**
     * Copied into the CENARADA column of every row puni_kursor writes.
     */
    private double mesec_cenarada = 0.00;
    /**
     * Value of the RBRRADNIKA column. It starts at 1 when dvar is D and at 0 otherwise, then grows
     * by one for each printed worker. With dvar D the first printed worker gets 2; without it, 1.
     */
    private int rbrradnikaw = 0;
    // deklarisana iz radnika
    private int radnici_sifra = 0;
    private String radnici_prezime = " ";
    private String radnici_otac = " ";
    private String radnici_ime = " ";
    /**
     * Taken from the worker's obracun row, not from radnici. They fall back to 0 when that row is
     * missing.
     */
    private double radnici_koef = 0.00;
    private double radnici_satnica = 0.00;
    private double radnici_satnica_korigovana = 0.00;
    private double radnici_satnica_korigovana2 = 0.00;
    private String radnici_maticni = " ";
    private String radnici_jmbg = " ";
    /**
     * First read from radnici.GODINA, then replaced by Procedure.ukStazGodina after ProracunStaza.
     * The second value is the one written to GODSTAZ.
     */
    private int radnici_godina = 0;
    private int rad_org = 0;
    private String rad_org_naziv = " ";
    private int rad_rj = 0;
    private String rad_rj_naziv = " ";
    private int rad_rm = 0;
    private String rad_rm_naziv = " ";
    /**
     * Opština of the worker's obracun row. It is compared with bdOpstina to switch the PIO and
     * tax-label calculations, and it is written to the OPSTINA column.
     */
    private int obracun_opstina = 0;
    /**
     * odjeljenje is the entered code and odjeljenjeid its resolved ID. Both are touched only when
     * the Dodatak flags that create txtOdjeljenje are on.
     */
    private int odjeljenje = 0;
    private int odjeljenjeid = 0;
    private int rad_odj = 0;
    private String rad_odj_naziv = " ";


    /**
     * Each code field pairs with a read-only _naziv field filled by NazivPoKljucuListener.
     * unosIspravanDo treats a non-zero code next to an empty name field as an unknown code.
     */
    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtRbob;
    private JTextField txtIsplata;
    private JTextField txtOpstina;
    private JTextField txtOrg;
    private JTextField txtRj;
    private JTextField txtRadnik;
    private JTextField txtBruto;
    private JTextField txtDvar;
    private JTextField txtDatum;
    private JTextField txtMesec_naziv;
    /**
     * Created only under the Dodatak flags and null otherwise. Every method that reads them
     * repeats the same check.
     */
    private JTextField txtOdje_naziv;
    private JTextField txtOdjeljenje;
    private JTextField txtIsplata_naziv;
    private JTextField txtOpstina_naziv;
    private JTextField txtOrg_naziv;
    private JTextField txtRj_naziv;
    private JTextField txtRadnik_naziv;
    private JProgressBar prbProcenat;
    /**
     * Report cursor. The ObracunskiList branch replaces it with the aggregated query result. The
     * IzvPlatnaLista branch creates it empty with the kolone columns before any puni_kursor call,
     * because puni_kursor appends to whatever it holds.
     */
    CursorTableModel platna_lista_t;

    private static final long serialVersionUID = 1L;

    @Override
    protected void initComponents() {
        // Code fields limit input through NumberDocument: 4 for the year, 2 for month and rbob, 3
        // for lookup codes, 6 for the worker. They also register a ProveraUnosaListener bound to
        // this frame.
        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));
        txtMesec = SwingUtil.createSelectAllTextField(30, true, 4);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));

        txtRbob = SwingUtil.createSelectAllTextField(30, true, 4);
        txtRbob.addFocusListener(new ProveraUnosaListener(this));
        txtRbob.setDocument(new NumberDocument(2));

        // Narrower in the S version, where layoutComponentsWest puts the Rbob label and field on
        // the same row.
        txtMesec_naziv = SwingUtil.createReadOnlyTextField(((Opcije.verzija.equalsIgnoreCase("S")) ? 126 : 195));

        txtIsplata = SwingUtil.createSelectAllTextField(60, true, 4);
        txtIsplata.addFocusListener(new ProveraUnosaListener(this));
        txtIsplata.setDocument(new NumberDocument(3));
        txtIsplata_naziv = SwingUtil.createReadOnlyTextField(278);
        // Isplata names are looked up in ISPLATA by SIFRA, with SIFRAP fixed to
        // Procedure.sifra_preduzeca. A code from another company shows no name and then fails
        // validation.
        txtIsplata.addFocusListener(new NazivPoKljucuListener(txtIsplata, txtIsplata_naziv, "ISPLATA", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtIsplata.addKeyListener(KeyListeners.browseIsplata(txtIsplata, application));

        txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOpstina.addFocusListener(new ProveraUnosaListener(this));
        txtOpstina.setDocument(new NumberDocument(3));
        txtOpstina_naziv = SwingUtil.createReadOnlyTextField(278);
        // Unlike the other lookups here, opština names are not narrowed by SIFRAP.
        txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstina_naziv, "OPSTINA", "SIFRA", "NAZIV"));
        txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, application));

        txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOrg.setDocument(new NumberDocument(3));
        txtOrg_naziv = SwingUtil.createReadOnlyTextField(278);
        txtOrg.addFocusListener(new ProveraUnosaListener(this));
        txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        // The RJ browse and, under OPCIJA_BOLNICA, the RJ name lookup are later rebound to the
        // orgid chosen here inside unosIspravanDo.
        txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

        txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRj.setDocument(new NumberDocument(3));
        txtRj_naziv = SwingUtil.createReadOnlyTextField(278);
        txtRj.addFocusListener(new ProveraUnosaListener(this));
        txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));

        // The odjeljenje field exists only under these two Dodatak flags. saEkrana,
        // unosIspravanDo, printPressed and layoutComponentsWest all test the same pair before
        // touching it.
        if ((Dodatak.vodovod_bijeljina()) || (Dodatak.piramida())) {
            txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
            txtOdjeljenje.setDocument(new NumberDocument(3));
            txtOdje_naziv = SwingUtil.createReadOnlyTextField(278);
            txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
            txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv, "ODJELJENJE", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
            txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
        }

        txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnik_naziv = SwingUtil.createReadOnlyTextField(278);
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
        // The name column is the SQL expression concat_ws(' ',IME,OTAC,PREZIME) aliased NAZIV. The
        // read-only field therefore shows the three parts joined by single spaces.
        txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnik_naziv, "RADNICI", "SIFRA", "concat_ws(' ',IME,OTAC,PREZIME)NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));

        txtBruto = SwingUtil.createSelectAllTextField(30, true);
        // Accepts only the choices DA and NE; the constructor preselects DA.
        txtBruto.setDocument(new SelectFirstStringDocument(new String[]{"DA", "NE"}, true));
        txtBruto.addFocusListener(new ProveraUnosaListener(this));

        txtDvar = SwingUtil.createSelectAllTextField(30, true);
        txtDvar.addFocusListener(new ProveraUnosaListener(this));
        // The D/N answer decides padding and the two-per-page report in printPressed.
        txtDvar.setDocument(new DaNeDocument());

        txtDatum = SwingUtil.createSelectAllTextField(80, true, 4);
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        // Parsed by saEkrana through Util.strToDate. In the S version unosIspravanDo may fill it
        // from the month's DATISP.
        txtDatum.setDocument(new DateDocument());

        // Sort choice for printPressed: radioSifra orders workers by R.SIFRA, and radioPrezime by
        // PREZIME, IME, then SIFRA. layoutComponentsNorth places both in one radio group.
        radioSifra = SwingUtil.createJRadioButton("Po šifri radnika    ", true);
        radioPrezime = SwingUtil.createJRadioButton("Po nazivu     ", false);


        // The width spans the worker code and name fields plus 10 times Procedure.fw, and the
        // height matches txtRadnik. It must be built after txtRadnik and txtRadnik_naziv exist.
        prbProcenat = SwingUtil.createJProgressBar(txtRadnik.getPreferredSize().width + txtRadnik_naziv.getPreferredSize().width
                + (int) (10 * Procedure.fw), txtRadnik.getPreferredSize().height, true);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // One column of buttons. printPressed tells them apart by comparing aName with these
        // labels and aReport with these report names. Renaming a label changes behaviour, for
        // example a label ending in e-mail or equal to the -neto text.
        JPanel pane = createGridPane(0, 1);

        // ObracunskiList buttons need Opcije.bruto and a version other than S. Their e-mail copies
        // also need the SLANJE_EMAIL option.
        if (Opcije.bruto && !Opcije.verzija.equalsIgnoreCase("S")) {
            pane.add(createButton(new DoAction(this, "Obračunski list", "ObracunskiList")));
        }
        if ((Opcija.ukljuceno(Opcija.SLANJE_EMAIL)) && Opcije.bruto && !Opcije.verzija.equalsIgnoreCase("S")) {
            pane.add(createButton(new DoAction(this, "Obračunski list / e-mail", "ObracunskiList")));
        }
        if (Opcije.bruto && !Opcije.verzija.equalsIgnoreCase("S")) {
            pane.add(createButton(new DoAction(this, "Obračunski list - detalji", "ObracunskiListDetalji")));
        }
        if ((Opcija.ukljuceno(Opcija.SLANJE_EMAIL)) && Opcije.bruto && !Opcije.verzija.equalsIgnoreCase("S")) {
            pane.add(createButton(new DoAction(this, "Obračunski list - detalji / e-mail", "ObracunskiListDetalji")));
        }
        // The plain IzvPlatnaLista button is always added. Its e-mail copy depends on
        // SLANJE_EMAIL, and the -neto copy is left out in the S version.
        pane.add(createButton(new DoAction(this, "Platne liste radnika", "IzvPlatnaLista")));
        if (Opcija.ukljuceno(Opcija.SLANJE_EMAIL)) {
            pane.add(createButton(new DoAction(this, "Platne liste radnika / e-mail", "IzvPlatnaLista")));
        }
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            pane.add(createButton(new DoAction(this, "Platne liste radnika-neto", "IzvPlatnaLista")));
        }
        aContainer.add(pane);
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
        // Holds only the sort radio group. The two buttons share one group, so exactly one sort
        // order is selected at a time.
        JPanel pane = createBorderPane();
        JPanel pane1 = createFlowPane();

        ArrayList<JRadioButton> rBtns = new ArrayList<>();
        rBtns.add(radioSifra);
        rBtns.add(radioPrezime);

        pane1.add(SwingUtil.createRadioGroupPane(rBtns, 1, 1));

        pane.add(pane1);
        aContainer.add(pane);
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
        // Progress bar row. printPressed resets it to 0 and ends at 100.
        JPanel pane1 = createFlowPane();
        pane1.add(prbProcenat);
        pane1.add(SwingUtil.createJLabel(" ", 20));
        aContainer.add(pane1);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        JPanel pane = createGridPane(0, 1);
        JPanel pane1 = createFlowPane();

        pane1.add(SwingUtil.createJLabel("Godina:", 90));
        pane1.add(txtGodina);
        pane1.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 50));
        pane1.add(txtMesec);
        // txtRbob is placed on the form only in the S version. Elsewhere it stays empty, saEkrana
        // parses it to 0, and the mesec lookup and all report queries use RBOB 0.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            pane1.add(SwingUtil.createJLabel("Rbob:", 38));
            pane1.add(txtRbob);
        }
        pane1.add(txtMesec_naziv);

        pane.add(pane1);

        pane1 = createFlowPane();
        pane1.add(SwingUtil.createJLabel("Način isplate:", 90));
        pane1.add(txtIsplata);
        pane1.add(txtIsplata_naziv);

        pane.add(pane1);

        pane1 = createFlowPane();
        pane1.add(SwingUtil.createJLabel("Opština:", 90));
        pane1.add(txtOpstina);
        pane1.add(txtOpstina_naziv);

        pane.add(pane1);

        pane1 = createFlowPane();
        // Labels switch to Sektor and Služba under one Dodatak flag. The error messages in
        // unosIspravanDo and the org_label/rj_label report parameters follow the same check.
        pane1.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor:" : "Org:", 90));
        pane1.add(txtOrg);
        pane1.add(txtOrg_naziv);

        pane.add(pane1);

        pane1 = createFlowPane();
        pane1.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba:" : "Rj:", 90));
        pane1.add(txtRj);
        pane1.add(txtRj_naziv);

        pane.add(pane1);

        if ((Dodatak.vodovod_bijeljina()) || (Dodatak.piramida())) {
            pane1 = createFlowPane();
            pane1.add(SwingUtil.createJLabel(Nazivi.Odjeljenje(true), 90));
            pane1.add(txtOdjeljenje);
            pane1.add(txtOdje_naziv);
            pane.add(pane1);
        }

        pane1 = createFlowPane();
        pane1.add(SwingUtil.createJLabel("Radnik:", 90));
        pane1.add(txtRadnik);
        pane1.add(txtRadnik_naziv);
        pane.add(pane1);

        pane1 = createFlowPane();
        // The answer here becomes the bruto field, which decides whether the DOPRINOSI/POREZI
        // section is printed.
        pane1.add(SwingUtil.createJLabel("Štampa poreza (bruto iznos) ", 399));
        pane1.add(txtBruto);
        pane.add(pane1);


        pane1 = createFlowPane();
        pane1.add(SwingUtil.createJLabel("Štampa 2 radnika na jedan list ", 399));
        pane1.add(txtDvar);
        pane.add(pane1);
        pane1 = createFlowPane();
        pane1.add(SwingUtil.createJLabel("Datum isplate ", 349));
        pane1.add(txtDatum);
        pane.add(pane1);

        aContainer.add(pane);
    }

    /**
     * strToIntDef falls back to 0, so an empty or unparsable field means no filter; for mesec it
     * means a missing month, which unosIspravanDo rejects. unosIspravanDo calls this first, so
     * each print rereads every field, including radnik, which the e-mail ObracunskiList loop
     * overwrites.
     */
    public void saEkrana() {

        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
        isplata = NumberUtil.strToIntDef(txtIsplata.getText().trim(), 0);
        opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        // txtOdjeljenje is null unless the flags are on, hence the guard.
        if ((Dodatak.vodovod_bijeljina()) || (Dodatak.piramida())) {
            odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
        }
        bruto = txtBruto.getText().trim();
        dvar = txtDvar.getText().trim();
        // A date that Util.strToDate cannot turn into a Date leaves datum as whatever it returns.
        // The ObracunskiList branch checks for null before running.
        datum = Util.strToDate(txtDatum.getText().trim());
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        this.saEkrana();
        if (aControl == txtGodina) {
            return true;
        }
        // Only the text length is tested: the year needs at least four characters.
        if (txtGodina.getText().length() < 4) {
            SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        } else if (aControl == txtMesec) {
            return true;
        } else if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + ".");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        } else if ((1 <= mesec) && (mesec <= 12)) {
            if (aControl == txtRbob) {
                return true;
            }
            // With Opcije.mesecpred the mesec row is also narrowed to the current company.
            if (Opcije.mesecpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("GODINA", godina);
            dodajUslov("MESEC", mesec);
            dodajUslov("RBOB", rbob);
            // The row is found by GODINA, MESEC and RBOB together. Outside the S version txtRbob
            // is hidden and parses to 0, so only rows with RBOB 0 can match.
            CursorTableModel rs = readTab("mesec");
            boolean result;
            result = !rs.isEmpty();
            // When no row matches, the name is cleared, mesecid and mesec_cenarada become 0, and
            // mesec_plata_prije_oporezivanja falls back to true. The empty name field then
            // triggers the error below.
            txtMesec_naziv.setText((result) ? rs.getStringAtCol("NAZIV") : "");
            mesec_naziv = ((result) ? rs.getStringAtCol("NAZIV") : "");
            mesec_cenarada = ((result) ? rs.getDoubleAtCol("CENARADA") : 0.00);
            mesecid = (result) ? rs.getIntAtCol("ID") : 0;
            mesec_plata_prije_oporezivanja = (result) ? rs.getBoolEunAtCol("PLATA_PRIJE_OPOREZIVANJA") : true;
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                // In the S version the payout date field is overwritten with the month's DATISP,
                // or cleared when no month row exists.
                txtDatum.setText((result) ? Util.formatDate(rs.getDateAtCol("DATISP")) : "");
            }
            if (txtMesec_naziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            } else if (aControl == txtIsplata) {
                return true;
            } else if ((isplata != 0) && (txtIsplata_naziv.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji isplata pod unesenom šifrom!");
                SwingUtil.setFocusTo(txtIsplata, true);
                return false;
            }
            // Resolved even for isplata 0. With no match isplataid stays 0, and the payout filter
            // is left out of every report query.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", isplata);
            rs = findCol("isplata", "ID");
            result = !rs.isEmpty();
            isplataid = (result) ? rs.getIntAtCol("ID") : 0;
            if (aControl == txtOpstina) {
                return true;
            } else if ((opstina != 0) && (txtOpstina_naziv.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod unesenom šifrom !");
                SwingUtil.setFocusTo(txtOpstina, true);
                return false;
            } else if (aControl == txtOrg) {
                return true;
            } else if ((org != 0) && (txtOrg_naziv.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod unesenom šifrom !" : "Ne postoji org pod unesenom šifrom !");
                SwingUtil.setFocusTo(txtOrg, true);
                return false;
            }
            // orgid must be known before the RJ step below, because the RJ browse and, under
            // OPCIJA_BOLNICA, the RJ lookup depend on it.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", org);
            rs = findCol("org", "ID");
            result = !rs.isEmpty();
            orgid = (result) ? rs.getIntAtCol("ID") : 0;
            if (aControl == txtRj) {
                // When focus reaches txtRj, the RJ browse is limited to the chosen orgid. Under
                // OPCIJA_BOLNICA the name listener is unbound and rebound to filter RJ by ORGID
                // instead of SIFRAP, so one RJ code can name different rows in different orgs.
                KeyListeners.poveziBrowseRj(txtRj, application, orgid);
                if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
                    NazivPoKljucuListener.razvezi(txtRj);
                    NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
                }
                return true;
            } else if ((rj != 0) && (txtRj_naziv.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !" : "Ne postoji rj pod unesenom šifrom !");
                SwingUtil.setFocusTo(txtRj, true);
                return false;
            }
            // The ID lookup must use the same key as the name lookup above: ORGID under
            // OPCIJA_BOLNICA, SIFRAP otherwise. Otherwise rjid could belong to a different row
            // than the name shown.
            if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
                dodajUslov("ORGID", orgid);
            } else {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", rj);
            rs = findCol("rj", "ID");
            result = !rs.isEmpty();
            rjid = (result) ? rs.getIntAtCol("ID") : 0;
            if (aControl == txtRadnik) {
                return true;
            }
            // Runs only under the Dodatak flags that create txtOdjeljenje. odjeljenjeid is fetched
            // with readTab here, while the other IDs use findCol with the ID column.
            if ((Dodatak.vodovod_bijeljina()) || (Dodatak.piramida())) {
                if (aControl == txtOdjeljenje) {
                    return true;
                } else if ((odjeljenje != 0) && (txtOdje_naziv.getText().length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji  " + Nazivi.odjeljenje(false) + "  pod tom šifrom!");
                    SwingUtil.setFocusTo(txtOdjeljenje, true);
                    return false;
                }
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", odjeljenje);
                rs = readTab("odjeljenje");
                result = !rs.isEmpty();
                odjeljenjeid = (result) ? rs.getIntAtCol("ID") : 0;
            }
            // A non-zero worker code with no name shown is rejected. 0 means all workers of the
            // filtered set.
            if ((radnik != 0) && (txtRadnik_naziv.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
                SwingUtil.setFocusTo(txtRadnik, true);
                return false;
            } else if (aControl == txtBruto) {
                return true;
            } else if (bruto.equalsIgnoreCase("D")) {
                txtBruto.setText("DA");
            }
            if (aControl == txtDatum) {
                return true;
            }
            return true;
        } else {
            // Reached when mesec is non-zero and outside 1..12, for example 13 or 99 from the
            // two-digit field.
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 0 i 13 !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!this.unosIspravanDo(aControl)) {
            return;
        }
        // Reset before any work, so a run that stops on a missing date leaves the bar at 0.
        prbProcenat.setValue(0);

        // Shared by every PokreniReport call of this run. The e-mail loops pass the same map for
        // each worker.
        Map<String, Object> paramsMap = new HashMap<>();

        // constants for headers
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
        paramsMap.put("racun1_preduzeca", Procedure.zirorac_preduzeca);
        paramsMap.put("banka_preduzeca", Procedure.pred_zirorac4);
        paramsMap.put("opcije_bruto", Opcije.bruto);
        paramsMap.put("verzija", Opcije.verzija);
        paramsMap.put("datum", datum);
        // Filled only for the Platne liste radnika-neto button and empty otherwise.
        paramsMap.put("naziv_korisnika", (aName.equalsIgnoreCase("Platne liste radnika-neto") ? Procedure.naziv_korisnika : ""));

        paramsMap.put("mesec_naziv", txtMesec_naziv.getText().trim());
        paramsMap.put("mesec", mesec);
        paramsMap.put("godina", godina);
        paramsMap.put("org", org);
        paramsMap.put("org_naziv", txtOrg_naziv.getText().trim());
        paramsMap.put("rj", rj);
        paramsMap.put("rj_naziv", txtRj_naziv.getText().trim());
        paramsMap.put("org_label", Dodatak.vodovod_bijeljina() ? "Sektor: " : "Org. jed:");
        paramsMap.put("rj_label", Dodatak.vodovod_bijeljina() ? "Služba: " : "RJ:");
        // True for every label ending in e-mail, in both report families.
        paramsMap.put("e-mail", aName.endsWith("e-mail"));

        // Department parameters are present only under the Dodatak flags, so report templates
        // cannot rely on them otherwise.
        if ((Dodatak.vodovod_bijeljina()) || (Dodatak.piramida())) {
            paramsMap.put("odjeljenje", odjeljenje);
            paramsMap.put("odj_naziv", txtOdje_naziv.getText().trim());
            paramsMap.put("odj_label", Nazivi.Odjeljenje(true));
        }

        paramsMap.put("spisak", aName.equalsIgnoreCase("Spisak radnika za dod prim") ? "dodprim" : "");

        // This first form filters on R, the worker row, and is spliced into sql_radnici. The
        // ObracunskiList branch later reassigns it to O.ODJELJENJEID, so sql_radnici must be built
        // before that reassignment.
        String sql_where_dodatni = "";
        if ((Dodatak.vodovod_bijeljina()) || (Dodatak.piramida())) {
            sql_where_dodatni = (odjeljenjeid != 0) ? " AND (R.ODJELJENJEID = ? )" : "";
        }

        paramsMap.put("izv_naslov", aName);

        // Both orders start with the leading space the ORDER BY concatenation expects; prezime
        // order breaks ties by IME and then SIFRA.
        String orderBy = "";
        if (radioSifra.isSelected()) {
            orderBy = " R.SIFRA";
        } else {
            orderBy = " R.PREZIME,R.IME,R.SIFRA";
        }

        /* PRIPREMA RADNIKA */
        ArrayList<Object> params_radnici = new ArrayList<>();
        // Values go in the same order as the placeholders in sql_radnici: SIFRAP, ORGID, RJID,
        // ODJELJENJEID, SIFRA, OPSTINA. Each optional value is added only when non-zero, just as
        // the string adds its '?'. A new filter must change both in step.
        params_radnici.add(Procedure.sifra_preduzeca);
        if (orgid != 0) {
            params_radnici.add(orgid);
        }
        if (rjid != 0) {
            params_radnici.add(rjid);
        }
        if ((Dodatak.vodovod_bijeljina()) || (Dodatak.piramida())) {
            if (odjeljenjeid != 0) {
                params_radnici.add(odjeljenjeid);
            }
        }
        if (radnik != 0) {
            params_radnici.add(radnik);
        }
        if (opstina != 0) {
            params_radnici.add(opstina);
        }
        // Selects company workers that have an obracun row for mesecid, plus their isplata code.
        // The inner join leaves out workers without a calculation for that month. mesecid is
        // written into the text while the other filters are bound, and D=1 is always required. The
        // payout method is not filtered here; the IzvPlatnaLista loop compares it per worker.
        // E-mail runs keep only workers whose EMAIL contains '@'.
        String sql_radnici = "SELECT R.*,(I.SIFRA)ISPLATA FROM radnici AS R LEFT OUTER JOIN isplata AS I ON R.ISPLATAID = I.ID INNER JOIN obracun AS O ON " + mesecid + " = O.MESECID AND R.ID=O.RADNIKID" + " WHERE R.SIFRAP=?" + ((orgid != 0) ? " AND R.ORGID=?" : "") + ((rjid != 0) ? " AND R.RJID=?" : "") + sql_where_dodatni + ((radnik != 0) ? " AND R.SIFRA=? " : "") + " AND D=1" + ((opstina != 0) ? " AND O.OPSTINA=?" : "") + (aName.endsWith("e-mail") ? " AND INSTR(R.EMAIL,'@') > 0 " : "") + " ORDER BY " + orderBy;
        CursorTableModel c_radnici = new CursorTableModel();
        // The worker list is loaded for IzvPlatnaLista and for the two ObracunskiList e-mail
        // buttons. For the other ObracunskiList buttons c_radnici stays an empty cursor.
        if (aReport.equalsIgnoreCase("IzvPlatnaLista") || aName.equalsIgnoreCase("Obračunski list / e-mail") || aName.equalsIgnoreCase("Obračunski list - detalji / e-mail")) {
            c_radnici = DataCollector.vratiKursorZa(sql_radnici, params_radnici);
        }


        if (aReport.startsWith("ObracunskiList")) {
            // Both ObracunskiList reports need the payout date. Without it the run stops and focus
            // moves to txtDatum.
            if (datum == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum za rok isplate.");
                SwingUtil.setFocusTo(txtDatum, true);
                return;
            }
            int brojRedova = c_radnici.getRowCount();
            // Number of passes. When mailing there is one pass per listed worker, so zero workers
            // sends nothing. Otherwise there is at least one pass: the non-e-mail buttons have an
            // empty c_radnici, so max(0, 1) = 1 pass covers all filtered workers at once.
            int broj_prekida = aName.endsWith("e-mail") ? brojRedova : Math.max(brojRedova, 1);
            for (int i = 0; i < broj_prekida; i++) {
                if (brojRedova > 0) {
                    // In e-mail passes the shared radnik field takes this worker's SIFRA, so the
                    // query narrows to one worker. The next unosIspravanDo call restores it from
                    // the form through saEkrana.
                    radnik = c_radnici.getIntAtCol(i, "SIFRA");
                }
                ArrayList<Object> params = new ArrayList<>();
                // The filter values are appended once per subquery that carries the same WHERE
                // block: 4 times for T, T0, T1 and T2, and 7 times for ObracunskiListDetalji,
                // whose T3 adds three UNION ALL parts. Within each block the order follows the
                // SQL: SIFRAP, GODINA, MESEC, RBOB, then the optional SIFRA, ORGID, RJID,
                // ODJELJENJEID, ISPLATAID and OPSTINA.
                for (int j = 0; j < (aReport.equals("ObracunskiListDetalji") ? 7 : 4); j++) {
                    params.add(Procedure.sifra_preduzeca);
                    params.add(godina);
                    params.add(mesec);
                    params.add(rbob);
                    if (radnik != 0) {
                        params.add(radnik);
                    }
                    if (orgid != 0) {
                        params.add(orgid);
                    }
                    if (rjid != 0) {
                        params.add(rjid);
                    }
                    if ((Dodatak.vodovod_bijeljina()) || (Dodatak.piramida())) {
                        if (odjeljenjeid != 0) {
                            params.add(odjeljenjeid);
                        }
                    }
                    if (isplataid != 0) {
                        params.add(isplataid);
                    }
                    if (opstina != 0) {
                        params.add(opstina);
                    }
                }
                // From here the department filter refers to O.ODJELJENJEID on the obracun row.
                // Every subquery below splices it in, and the params loop above supplies its value
                // in the matching position.
                if ((Dodatak.vodovod_bijeljina()) || (Dodatak.piramida())) {
                    sql_where_dodatni = (odjeljenjeid != 0) ? " AND (O.ODJELJENJEID = ? )" : "";
                }
                // Adds a join to odjeljenje under alias ODJ to the T, T1 and T2 subqueries only.
                String sql_left_dodatni = "";
                if ((Dodatak.vodovod_bijeljina()) || (Dodatak.piramida())) {
                    sql_left_dodatni = "LEFT OUTER JOIN odjeljenje as ODJ ON R.ODJELJENJEID=ODJ.ID";
                }

                // Each subquery is grouped per worker SIFRA and GODINA, MESEC, RBOB. Since those
                // three are fixed by the WHERE, T, T0, T1 and T2 give one row per worker, and the
                // outer WHERE joins them on MESECID and RADNIKID.
                String group_order = " GROUP BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB ORDER BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB ";
                // RBR numbers output rows through the @b user variable, reset to 0 by derived
                // table b. T sums obracun amounts; T0 splits DOD advances by OT.NAZIV into
                // warm-meal and other; T1 sums radnisati hours and amounts per vrstasati flag; T2
                // spreads obr_porez over KOLONA 5, 6, 8, 7 and 14. With ObracunskiListDetalji, T3
                // adds credit, obustava and samodoprinos rows tagged INDIKATOR 1, 2 and 3, giving
                // several rows per worker. STAZ and BR_DANA start at zero and are set per row
                // afterwards.
                String sql = "SELECT "

                        + " CAST(@b := @b + 1 AS SIGNED INTEGER) AS RBR, "

                        + " T.GODINA, T.MESEC, T.M_NAZIV,"

                        + " T.ORG, T.ORG_NAZIV, T.RJ, T.RM,"
                        + "T.RM_NAZIV, T.RADNIK,"
                        + " T.IME, T.PREZIME, T.JMBG,"

                        + "T.KOEF,T.RADNIKID,T.ISP_NAZIV,T.ZIRORAC,T.EMAIL,T.ADRESA, T.CENARADA, T.START, (T.RADNIKID-T.RADNIKID) STAZ, T.NEOPOREZ, T.OSLOBIZNOS, T.OSLOBIZNOS_CLANOVI, T.OSLOBIZNOS_KAMATE,(T.RADNIKID-T.RADNIKID) BR_DANA,"
                        + " T1.BROJSATI_REDOVNI, T1.IZNOSSATI_REDOVNI,"
                        + " T1.BROJSATI_GODISNJI, T1.IZNOSSATI_GODISNJI,"
                        + " T1.BROJSATI_SPRIJECENOST, T1.IZNOSSATI_SPRIJECENOST,"
                        + " T1.BROJSATI_PRAZNIK, T1.IZNOSSATI_PRAZNIK,"
                        + " T1.BROJSATI_PLODSUSTVO, T1.IZNOSSATI_PLODSUSTVO,"
                        + " T1.BROJSATI_PORODILJSKO, T1.IZNOSSATI_PORODILJSKO,"
                        + " T1.BROJSATI_ODSUSTVO, T1.IZNOSSATI_ODSUSTVO,"
                        + " T1.BROJSATI_UDALJENJA, T1.IZNOSSATI_UDALJENJA,"
                        + " T1.BROJSATI_UDALJENJA, T1.IZNOSSATI_UDALJENJA, "
                        + (aReport.equals("ObracunskiListDetalji") ? "T1.BROJSATI_NEPLACENO, T1.IZNOSSATI_NEPLACENO, T1.BROJSATI_NEOPRAVDANO, T1.IZNOSSATI_NEOPRAVDANO, " : "")
                        + "T1.BROJSATI_PREKOVREMENI, T1.IZNOSSATI_PREKOVREMENI, "
                        + "T1.BROJSATI_NOCNI, T1.IZNOSSATI_NOCNI, "
                        + "T1.BROJSATI_OTEZANI, T1.IZNOSSATI_OTEZANI, "
                        + "T1.BROJSATI_UCINAK, T1.IZNOSSATI_UCINAK, "
                        + "T1.BROJSATI_PRAZNIK2, T1.IZNOSSATI_PRAZNIK2, "
                        + "T.MINRAD, "
                        + "(T.STIM_IZNOS+T1.DRUGA_UVECANJA) DRUGA_UVECANJA, "
                        + "T.PREVOZ, "
                        + "(T.STIM_IZNOS-T.STIM_IZNOS) TEREN, "
                        + "(T1.IZNOSSATI_TOPLI+T.TOPLIIZNOS+T0.AVANS_TOPLI) TOPLI_OBROK, "
                        + "(T0.AVANS_OSTALO + T.ODB_IZNOS + T1.DRUGA_PRIMANJA) DRUGA_PRIMANJA, "
                        + "(T.BRUTO+T.PREVOZ)BRUTO,"
                        + "T2.PIO_OSNOV,"
                        + "T2.PIO_PROCENAT,"
                        + "T2.PIO,"
                        + "T2.ZDR_OSNOV,"
                        + "T2.ZDR_PROCENAT,"
                        + "T2.ZDR,"
                        + "T2.NEZ_OSNOV,"
                        + "T2.NEZ_PROCENAT,"
                        + "T2.NEZ,"
                        + "T2.DZ_OSNOV,"
                        + "T2.DZ_PROCENAT,"
                        + "T2.DZ,"
                        + "T2.BEN_OSNOV,"
                        + "T2.BEN_PROCENAT,"
                        + "T2.BEN,"
                        + " T2.POREZ_OSNOV,"
                        + " T2.POREZ_PROCENAT,"
                        + " T2.POREZ,"
                        + " (T.NETO+T.PREVOZ)NETO, "
                        + " T.OBUSTAVE, "
                        + (aReport.equals("ObracunskiListDetalji") ? "T3.OBUSTAVA_NAZIV,T3.OBUSTAVA_STOPA,T3.OBUSTAVA_IZNOS,T3.INDIKATOR, T3.SIFRA," : "")
                        + " (T.NETO-T.OBUSTAVE+T.PREVOZ)ISPLATA "
                        + " FROM "
                        + " (SELECT "
                        + "  @b := 0) b,"
                        + " (SELECT  O.MESECID, ORG.SIFRA ORG, ORG.NAZIV ORG_NAZIV, "
                        + "RJ.SIFRA RJ, "
                        + "RM.SIFRA RM, "
                        + "RM.NAZIV RM_NAZIV, "
                        + "O.RADNIKID,"
                        + "M.GODINA, M.MESEC, M.NAZIV AS M_NAZIV, R.SIFRA RADNIK, R.PREZIME, R.IME, R.JMBG, CONCAT(R.ADRESA,' ',IFNULL(ME.NAZIV,''))ADRESA,I.NAZIV ISP_NAZIV,R.PARTIJA ZIRORAC,R.EMAIL,"
                        + " O.KOEF,O.CENARADA,ROUND(SUM(O.CENARADA*O.KOEF),2) START,"
                        + " SUM(O.BRUTO) BRUTO,"
                        + " SUM(O.STIM_IZNOS) STIM_IZNOS,"
                        + "O.ODB_IZNOS,"
                        + "(SUM(O.POREZOSNOV-O.POREZ))NETO,SUM(O.MINRAD) AS MINRAD,SUM(O.TOPLIIZNOS) TOPLIIZNOS,  "
                        + "(SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA)) OBUSTAVE,"
                        + " SUM(O.PREVOZ) PREVOZ, "
                        + " SUM(O.NEOPOREZ) NEOPOREZ, "
                        + " SUM(O.OSLOBIZNOS) OSLOBIZNOS, "
                        + " ROUND(SUM(LEAST(O.OSLOBIZNOS,O.KOEFOSLOB*M.IZNOSOSLOB)),2) OSLOBIZNOS_CLANOVI, "
                        + " ROUND(SUM(IF(O.OSLOBIZNOS>O.KOEFOSLOB*M.IZNOSOSLOB,O.KOEFOSLOB*M.IZNOSOSLOB-O.OSLOBIZNOS,O.OSLOBIZNOS-O.OSLOBIZNOS)),2) OSLOBIZNOS_KAMATE "
                        + "  FROM "
                        + " obracun AS O "
                        + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID "
                        + " LEFT OUTER JOIN mesec AS M ON O.MESECID = M.ID "
                        + " LEFT OUTER JOIN org AS ORG  ON O.ORGID = ORG.ID "
                        + " LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID "
                        + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
                        + " LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID "
                        + " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
                        + " LEFT OUTER JOIN opstina AS OP ON IF(R.OPSTINAP<>0,R.OPSTINAP=OP.SIFRA , R.OPSTINA=OP.SIFRA)" + sql_left_dodatni
                        + " WHERE M.SIFRAP = ? "
                        + " AND M.GODINA = ? "
                        + " AND M.MESEC = ? "
                        + " AND M.RBOB = ? "
                        + (radnik != 0 ? " AND R.SIFRA=? " : "")
                        + (orgid != 0 ? " AND O.ORGID=? " : "")
                        + (rjid != 0 ? " AND O.RJID=? " : "")
                        + sql_where_dodatni
                        + (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
                        + (opstina != 0 ? " AND (O.OPSTINA=? )" : "")
                        + group_order + " ) T , "

                        + " (SELECT  O.MESECID, O.RADNIKID, M.GODINA, M.MESEC , M.NAZIV AS M_NAZIV, R.SIFRA RADNIK, R.JMBG, R.PREZIME, R.IME, "
                        + " SUM(IF(OT.DOD ='D' AND (OT.NAZIV LIKE('%ISHRANA%') OR OT.NAZIV LIKE('%TOPLI%')), A.BRUTO, O.BRUTO-O.BRUTO))AVANS_TOPLI, "
                        + " SUM(IF(OT.DOD ='D' AND NOT OT.NAZIV LIKE('%ISHRANA%') AND NOT OT.NAZIV LIKE('%TOPLI%'), A.BRUTO, O.BRUTO-O.BRUTO))AVANS_OSTALO "
                        + "  FROM "
                        + " obracun AS O"
                        + " LEFT OUTER JOIN avans AS A ON A.MESECID=O.MESECID AND A.RADNIKID=O.RADNIKID "
                        + " LEFT OUTER JOIN otplata AS OT ON A.OTPLATA=OT.SIFRA"
                        + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "
                        + " LEFT OUTER JOIN mesec AS M ON M.ID = O.MESECID"
                        + " LEFT OUTER JOIN org AS ORG  ON O.ORGID = ORG.ID "
                        + " LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID "
                        + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
                        + " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
                        + " WHERE M.SIFRAP = ? "
                        + " AND M.GODINA = ? "
                        + " AND M.MESEC = ? "
                        + " AND M.RBOB = ? "
                        + (radnik != 0 ? " AND R.SIFRA=? " : "")
                        + (orgid != 0 ? " AND O.ORGID=? " : "")
                        + (rjid != 0 ? " AND O.RJID=? " : "")
                        + sql_where_dodatni
                        + (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
                        + (opstina != 0 ? " AND (O.OPSTINA=? )" : "")
                        + group_order + " ) T0 , "

                        + " (SELECT  RS.MESECID, RS.RADNIKID, M.GODINA,M.MESEC , M.NAZIV AS M_NAZIV,R.SIFRA RADNIK,R.JMBG, R.PREZIME, R.IME,O.OPSTINA, O.OPSTINAP,"
                        + " SUM(IF(VS.REDSATI ='D' AND VS.SAMOSTALNI='D'  AND VS.DODPRIM='N' AND NOT(VS.NAZIV LIKE('%SUSPEN%') OR VS.NAZIV LIKE('%DISCIPL%')"
                        + (aReport.equals("ObracunskiListDetalji") ? " OR VS.NAZIV LIKE('%NEPLA%') OR VS.NAZIV LIKE('%NEOPRAVD%')" : "")
                        + "), RS.BROJSATI, RS.BROJSATI-RS.BROJSATI))BROJSATI_REDOVNI, "
                        + " SUM(IF(VS.REDSATI ='D' AND VS.SAMOSTALNI='D'  AND VS.DODPRIM='N' AND NOT(VS.NAZIV LIKE('%SUSPEN%') OR VS.NAZIV LIKE('%DISCIPL%')"
                        + (aReport.equals("ObracunskiListDetalji") ? " OR VS.NAZIV LIKE('%NEPLA%') OR VS.NAZIV LIKE('%NEOPRAVD%')" : "")
                        + "), RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_REDOVNI, "
                        + " SUM(IF(VS.GODODMOR='D',RS.BROJSATI,RS.BROJSATI-RS.BROJSATI))BROJSATI_GODISNJI, "
                        + " SUM(IF(VS.GODODMOR='D',RS.IZNOSSATI,RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_GODISNJI, "
                        + " SUM(IF(VS.BOLFIRMA ='D' OR VS.BOLSIZ='D', RS.BROJSATI, RS.BROJSATI-RS.BROJSATI))BROJSATI_SPRIJECENOST, "
                        + " SUM(IF(VS.BOLFIRMA ='D' OR VS.BOLSIZ='D', RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_SPRIJECENOST, "
                        + " SUM(IF(VS.DRPRAZNIK='D' AND VS.PROCENAT = 100, RS.BROJSATI, RS.BROJSATI-RS.BROJSATI))BROJSATI_PRAZNIK, "
                        + " SUM(IF(VS.DRPRAZNIK='D' AND VS.PROCENAT = 100, RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_PRAZNIK, "
                        + " SUM(IF(VS.PLODSUSTVO='D', RS.BROJSATI, RS.BROJSATI-RS.BROJSATI))BROJSATI_PLODSUSTVO, "
                        + " SUM(IF(VS.PLODSUSTVO='D', RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_PLODSUSTVO, "
                        + " SUM(IF(VS.TRUDFIRMA ='D' OR VS.TRUDSIZ='D', RS.BROJSATI, RS.BROJSATI-RS.BROJSATI))BROJSATI_PORODILJSKO, "
                        + " SUM(IF(VS.TRUDFIRMA ='D' OR VS.TRUDSIZ='D', RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_PORODILJSKO, "
                        + " SUM(IF(RS.MESECID <> O.MESECID, RS.BROJSATI, RS.BROJSATI-RS.BROJSATI))BROJSATI_ODSUSTVO, "
                        + " SUM(IF(RS.MESECID <> O.MESECID, RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_ODSUSTVO, "
                        + " SUM(IF(VS.REDSATI ='D' AND VS.SAMOSTALNI='D'  AND VS.DODPRIM='N' AND (VS.NAZIV LIKE('%SUSPEN%') OR VS.NAZIV LIKE('%DISCIPL%')), RS.BROJSATI, RS.BROJSATI-RS.BROJSATI))BROJSATI_UDALJENJA, "
                        + " SUM(IF(VS.REDSATI ='D' AND VS.SAMOSTALNI='D'  AND VS.DODPRIM='N' AND (VS.NAZIV LIKE('%SUSPEN%') OR VS.NAZIV LIKE('%DISCIPL%')), RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_UDALJENJA, "
                        + (aReport.equals("ObracunskiListDetalji") ? " SUM(IF(VS.REDSATI ='D' AND VS.SAMOSTALNI='D'  AND VS.DODPRIM='N' AND (VS.NAZIV LIKE('%NEPLA%')), RS.BROJSATI, RS.BROJSATI-RS.BROJSATI))BROJSATI_NEPLACENO, " + " SUM(IF(VS.REDSATI ='D' AND VS.SAMOSTALNI='D'  AND VS.DODPRIM='N' AND (VS.NAZIV LIKE('%NEPLA%')), RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_NEPLACENO, " + " SUM(IF(VS.REDSATI ='D' AND VS.SAMOSTALNI='D'  AND VS.DODPRIM='N' AND (VS.NAZIV LIKE('%NEOPRAVD%')), RS.BROJSATI, RS.BROJSATI-RS.BROJSATI))BROJSATI_NEOPRAVDANO, " + " SUM(IF(VS.REDSATI ='D' AND VS.SAMOSTALNI='D'  AND VS.DODPRIM='N' AND (VS.NAZIV LIKE('%NEOPRAVD%')), RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_NEOPRAVDANO, " : "")
                        + " SUM(IF(VS.PREKOVREMENI='D',RS.BROJSATI,RS.BROJSATI-RS.BROJSATI))BROJSATI_PREKOVREMENI, "
                        + " SUM(IF(VS.PREKOVREMENI='D',RS.IZNOSSATI,RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_PREKOVREMENI, "
                        + " SUM(IF(VS.NOCRAD='D',RS.BROJSATI,RS.BROJSATI-RS.BROJSATI))BROJSATI_NOCNI, "
                        + " SUM(IF(VS.NOCRAD='D',RS.IZNOSSATI,RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_NOCNI, "
                        + " SUM(IF((VS.DODPRIM='D' OR VS.NAZIV LIKE('%USLOVI%')) AND VS.SAMOSTALNI='D', RS.BROJSATI, RS.BROJSATI-RS.BROJSATI))BROJSATI_OTEZANI, "
                        + " SUM(IF(VS.DODPRIM='D' OR VS.NAZIV LIKE('%USLOVI%'), RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_OTEZANI, "
                        + " SUM(IF(RS.MESECID <> O.MESECID, RS.BROJSATI, RS.BROJSATI-RS.BROJSATI))BROJSATI_UCINAK, "
                        + " SUM(IF(RS.MESECID <> O.MESECID, RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_UCINAK, "
                        + " SUM(IF(VS.DRPRAZNIK='D' AND VS.PROCENAT <> 100, RS.BROJSATI, RS.BROJSATI-RS.BROJSATI))BROJSATI_PRAZNIK2, "
                        + " SUM(IF(VS.DRPRAZNIK='D' AND VS.PROCENAT <> 100, RS.IZNOSSATI,RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_PRAZNIK2, "
                        + " SUM(IF(VS.REDSATI ='D' AND VS.IZNOSOM='N'  AND VS.SAMOSTALNI='N'  AND VS.DODPRIM='N' AND VS.PREKOVREMENI='N' AND NOT(VS.NAZIV LIKE('%ISHRANA%') OR VS.NAZIV LIKE('%TOPLI%') OR VS.NAZIV LIKE('%USLOVI%')), RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI))DRUGA_UVECANJA, "
                        + " SUM(IF(VS.NAZIV LIKE('%ISHRANA%') OR VS.NAZIV LIKE('%TOPLI%'),RS.IZNOSSATI,RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_TOPLI, "
                        + " SUM(IF(VS.REDSATI ='D' AND VS.IZNOSOM='D'  AND VS.SAMOSTALNI='N'  AND VS.DODPRIM='N' AND VS.PREKOVREMENI='N' AND NOT(VS.NAZIV LIKE('%ISHRANA%') OR VS.NAZIV LIKE('%TOPLI%') OR VS.NAZIV LIKE('%USLOVI%')),RS.IZNOSSATI,RS.IZNOSSATI-RS.IZNOSSATI))DRUGA_PRIMANJA, "
                        + " SUM(RS.IZNOSSATI+(IF(VS.SIFRA=1,O.MINRAD,0.00)))BRUTO, "
                        + " SUM(O.POREZOSNOV - O.OSLOBNAKN) NETONAKNAD, "
                        + "  O.BENOSNOV,SUM(O.NEOPOREZ) NEOPOREZ,SUM(O.BRUTO - O.NEOPOREZ) POREZOSNOV"
                        + " FROM "
                        + " radnisati  AS RS "
                        + " LEFT OUTER JOIN obracun AS O ON RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "
                        + " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
                        + " LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI = VS.SIFRA "
                        + " LEFT OUTER JOIN mesec AS M  ON RS.MESECID = M.ID "
                        + " LEFT OUTER JOIN org AS ORG ON R.ORGID = ORG.ID "
                        + " LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID "
                        + " LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID "
                        + " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA " + sql_left_dodatni
                        + " WHERE M.SIFRAP = ? "
                        + " AND M.GODINA = ? "
                        + " AND M.MESEC = ? "
                        + " AND M.RBOB = ? "
                        + (radnik != 0 ? " AND R.SIFRA=? " : "")
                        + (orgid != 0 ? " AND R.ORGID=? " : "")
                        + (rjid != 0 ? " AND R.RJID=? " : "")
                        + sql_where_dodatni
                        + (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
                        + (opstina != 0 ? " AND (O.OPSTINA=? )" : "")
                        + group_order + " ) T1, "

                        + " (SELECT OP.MESECID, OP.RADNIKID, M.GODINA, M.MESEC , M.NAZIV AS M_NAZIV, R.SIFRA RADNIK, R.JMBG, R.PREZIME, R.IME, "
                        + " SUM((IF(P.KOLONA=5 AND P.TERET='N' AND P.POREZ='N',OP.OSNOV,OP.OSNOV-OP.OSNOV)))PIO_OSNOV, "
                        + " SUM((IF(P.KOLONA=5 AND P.TERET='N' AND P.POREZ='N',OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))PIO_PROCENAT, "
                        + " SUM((IF(P.KOLONA=5 AND P.TERET='N' AND P.POREZ='N',OP.IZNOS,OP.IZNOS-OP.IZNOS)))PIO, "
                        + " SUM((IF(P.KOLONA=6 AND P.TERET='N' AND P.POREZ='N',OP.OSNOV,OP.OSNOV-OP.OSNOV)))ZDR_OSNOV, "
                        + " SUM((IF(P.KOLONA=6 AND P.TERET='N' AND P.POREZ='N',OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))ZDR_PROCENAT, "
                        + " SUM((IF(P.KOLONA=6 AND P.TERET='N' AND P.POREZ='N',OP.IZNOS,OP.IZNOS-OP.IZNOS)))ZDR, "
                        + " SUM((IF(P.KOLONA=8 AND P.TERET='N' AND P.POREZ='N',OP.OSNOV,OP.OSNOV-OP.OSNOV)))NEZ_OSNOV, "
                        + " SUM((IF(P.KOLONA=8 AND P.TERET='N' AND P.POREZ='N',OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))NEZ_PROCENAT, "
                        + " SUM((IF(P.KOLONA=8 AND P.TERET='N' AND P.POREZ='N',OP.IZNOS,OP.IZNOS-OP.IZNOS)))NEZ, "
                        + " SUM((IF(P.KOLONA=7 AND P.TERET='N' AND P.POREZ='N',OP.OSNOV,OP.OSNOV-OP.OSNOV)))DZ_OSNOV, "
                        + " SUM((IF(P.KOLONA=7 AND P.TERET='N' AND P.POREZ='N',OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))DZ_PROCENAT, "
                        + " SUM((IF(P.KOLONA=7 AND P.TERET='N' AND P.POREZ='N',OP.IZNOS,OP.IZNOS-OP.IZNOS)))DZ, "
                        + " SUM((IF(OP.KOLONA=5 AND OP.POREZID=0 ,OP.OSNOV,OP.OSNOV-OP.OSNOV)))BEN_OSNOV, "
                        + " SUM((IF(OP.KOLONA=5 AND OP.POREZID=0,OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))BEN_PROCENAT, "
                        + " SUM((IF(OP.KOLONA=5 AND OP.POREZID=0,OP.IZNOS,OP.IZNOS-OP.IZNOS)))BEN, "
                        + " SUM((IF(P.KOLONA=14 AND P.TERET='N' AND P.POREZ='D',OP.OSNOV,OP.OSNOV-OP.OSNOV)))POREZ_OSNOV, "
                        + " SUM((IF(P.KOLONA=14 AND P.TERET='N' AND P.POREZ='D',OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))POREZ_PROCENAT, "
                        + " SUM((IF(P.KOLONA=14 AND P.TERET='N' AND P.POREZ='D',OP.IZNOS,OP.IZNOS-OP.IZNOS)))POREZ "
                        + " FROM "
                        + " obr_porez  AS OP "
                        + " LEFT OUTER JOIN obracun AS O ON OP.MESECID = O.MESECID AND OP.RADNIKID = O.RADNIKID "
                        + " LEFT OUTER JOIN radnici AS R ON OP.RADNIKID = R.ID "
                        + " LEFT OUTER JOIN porez AS P ON OP.POREZID = P.ID "
                        + " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID "
                        + " LEFT OUTER JOIN org AS ORG ON R.ORGID = ORG.ID "
                        + " LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID "
                        + " LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID "
                        + " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA " + sql_left_dodatni
                        + " WHERE M.SIFRAP = ? "
                        + " AND M.GODINA = ? "
                        + " AND M.MESEC = ? "
                        + " AND M.RBOB = ? "
                        + (radnik != 0 ? " AND R.SIFRA=? " : "")
                        + (orgid != 0 ? " AND R.ORGID=? " : "")
                        + (rjid != 0 ? " AND R.RJID=? " : "")
                        + sql_where_dodatni
                        + (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
                        + (opstina != 0 ? " AND (O.OPSTINA=? )" : "")
                        + group_order + " )T2 "

                        + (aReport.equals("ObracunskiListDetalji") ? ","
                        + " (SELECT (1)INDIKATOR, KR.SIFRA, O.MESECID, O.RADNIKID, M.GODINA, M.MESEC , M.NAZIV AS M_NAZIV, R.SIFRA RADNIK, R.JMBG, R.PREZIME, R.IME,  CONCAT(IFNULL(TRIM(K.NAZIV),''),' KREDIT',' (ostatak: ',FORMAT(RK.OSTATAK,2),', br. rata: ',FORMAT(RK.BROJRATA-RK.RBR,0),')'  ) OBUSTAVA_NAZIV,  (O.BRUTO-O.BRUTO) OBUSTAVA_STOPA,   SUM(IFNULL(RK.RATA,O.BRUTO-O.BRUTO)) OBUSTAVA_IZNOS    FROM "
                        + " obracun AS O"
                        + " LEFT OUTER JOIN radkred AS RK ON O.MESECID=RK.MESECID AND O.RADNIKID=RK.RADNIKID  "
                        + " LEFT OUTER JOIN kredit AS KR ON RK.KREDITID=KR.ID "
                        + " LEFT OUTER JOIN komt AS K ON KR.KOMTID=K.ID"
                        + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "
                        + " LEFT OUTER JOIN mesec AS M ON M.ID = O.MESECID"
                        + " LEFT OUTER JOIN org AS ORG  ON O.ORGID = ORG.ID "
                        + " LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID "
                        + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
                        + " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
                        + " WHERE M.SIFRAP = ? "
                        + " AND M.GODINA = ? "
                        + " AND M.MESEC = ? "
                        + " AND M.RBOB = ? "
                        + (radnik != 0 ? " AND R.SIFRA=? " : "")
                        + (orgid != 0 ? " AND O.ORGID=? " : "")
                        + (rjid != 0 ? " AND O.RJID=? " : "")
                        + sql_where_dodatni
                        + (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
                        + (opstina != 0 ? " AND (O.OPSTINA=? )" : "")
                        + "GROUP BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB,KR.SIFRA HAVING OBUSTAVA_IZNOS<>0"
                        + " UNION ALL SELECT  (2)INDIKATOR, OB.SIFRA,O.MESECID, O.RADNIKID, M.GODINA, M.MESEC , M.NAZIV AS M_NAZIV, R.SIFRA RADNIK, R.JMBG, R.PREZIME, R.IME, "
                        + " CONCAT(IFNULL(TRIM(OB.NAZIV),''),' OBUSTAVA') OBUSTAVA_NAZIV, "
                        + " IFNULL(OBR_OB.PROCENAT,O.BRUTO-O.BRUTO) OBUSTAVA_STOPA, "
                        + "  SUM(IFNULL(OBR_OB.IZNOS,O.BRUTO-O.BRUTO)) OBUSTAVA_IZNOS  "
                        + "  FROM "
                        + " obracun AS O"
                        + " LEFT OUTER JOIN obr_obus AS OBR_OB ON O.MESECID=OBR_OB.MESECID AND O.RADNIKID=OBR_OB.RADNIKID  "
                        + " LEFT OUTER JOIN obustave AS OB ON OBR_OB.OBUSTAVAID=OB.ID "
                        + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "
                        + " LEFT OUTER JOIN mesec AS M ON M.ID = O.MESECID"
                        + " LEFT OUTER JOIN org AS ORG  ON O.ORGID = ORG.ID "
                        + " LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID "
                        + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
                        + " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
                        + " WHERE M.SIFRAP = ? "
                        + " AND M.GODINA = ? "
                        + " AND M.MESEC = ? "
                        + " AND M.RBOB = ? "
                        + (radnik != 0 ? " AND R.SIFRA=? " : "")
                        + (orgid != 0 ? " AND O.ORGID=? " : "")
                        + (rjid != 0 ? " AND O.RJID=? " : "")
                        + sql_where_dodatni
                        + (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
                        + (opstina != 0 ? " AND (O.OPSTINA=? )" : "")
                        + "GROUP BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB,OB.SIFRA"
                        + " UNION ALL SELECT  (3)INDIKATOR, ME.SIFRA,O.MESECID, O.RADNIKID, M.GODINA, M.MESEC , M.NAZIV AS M_NAZIV, R.SIFRA RADNIK, R.JMBG, R.PREZIME, R.IME, "
                        + " CONCAT(IFNULL(TRIM(ME.NAZIV),''),' SAMODOPRINOS') OBUSTAVA_NAZIV, "
                        + " IFNULL(ME.PROCENAT,O.BRUTO-O.BRUTO) OBUSTAVA_STOPA, "
                        + "  SUM(O.SAMODOP) OBUSTAVA_IZNOS  "
                        + "  FROM "
                        + " obracun AS O"
                        + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "
                        + " LEFT OUTER JOIN mesec AS M ON M.ID = O.MESECID"
                        + " LEFT OUTER JOIN org AS ORG  ON O.ORGID = ORG.ID "
                        + " LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID "
                        + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
                        + " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
                        + " WHERE M.SIFRAP = ? "
                        + " AND M.GODINA = ? "
                        + " AND M.MESEC = ? "
                        + " AND M.RBOB = ? "
                        + (radnik != 0 ? " AND R.SIFRA=? " : "")
                        + (orgid != 0 ? " AND O.ORGID=? " : "")
                        + (rjid != 0 ? " AND O.RJID=? " : "")
                        + sql_where_dodatni
                        + (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
                        + (opstina != 0 ? " AND (O.OPSTINA=? )" : "")
                        + "GROUP BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB,ME.SIFRA HAVING OBUSTAVA_IZNOS<>0"
                        + " ORDER BY 1,2"
                        + " ) T3  " : "")


                        + " WHERE T1.MESECID=T.MESECID AND T1.RADNIKID=T.RADNIKID "
                        + "AND T.MESECID=T2.MESECID AND T.RADNIKID=T2.RADNIKID "
                        + "AND T.MESECID=T0.MESECID AND T.RADNIKID=T0.RADNIKID "
                        + (aReport.equals("ObracunskiListDetalji") ? "AND T0.MESECID=T3.MESECID AND T0.RADNIKID=T3.RADNIKID  " : "")
                        + " ORDER BY RADNIK,MESEC "
                        + (aReport.equals("ObracunskiListDetalji") ? ",INDIKATOR, SIFRA " : "");

                // The number of values in params must match the '?' marks built into sql for the
                // current filters and aReport.
                platna_lista_t = DataCollector.vratiKursorZa(sql, params);
                int rowCount = platna_lista_t.getRowCount();
                for (int k = 0; k < platna_lista_t.getRowCount(); k++) {
                    // Procedure.ukStazGodina is read right after ProracunStaza for the same
                    // worker, so the two calls must stay in this order. The date string is
                    // day.MM.year: the day comes from SetBrojDana(godina, mesec) and the month is
                    // zero-padded, so mesec 3 gives "03" and mesec 11 stays "11".
                    Procedure.ProracunStaza(platna_lista_t.getIntAtCol(k, "RADNIKID"), Util.strToDate(Procedure.SetBrojDana(godina, mesec) + "." + ((mesec < 10) ? "0" + mesec : mesec) + "." + godina));
                    platna_lista_t.setValueAt(Procedure.ukStazGodina, k, "STAZ");
                    // BR_DANA gets the same SetBrojDana(godina, mesec) value that forms the day
                    // part of the date above.
                    platna_lista_t.setValueAt(Procedure.SetBrojDana(godina, mesec), k, "BR_DANA");
                    if (!aName.endsWith("e-mail")) {
                        // The value is (i + 1) * 100 / rowCount, built from the outer pass index
                        // i. In the single non-e-mail pass i is 0, so with 4 rows it shows 25
                        // until the bar is set to 100 below.
                        prbProcenat.setValue((i + 1) * 100 / rowCount);
                    }
                }

                if (aName.endsWith("e-mail")) {
                    // One file per worker and month run in java.io.tmpdir, named from godina,
                    // mesec, rbob and radnik. A second run for the same worker reuses the same
                    // name.
                    String putanjaFajla = new java.io.File(System.getProperty("java.io.tmpdir"), "Obracunski_list_" + godina + "_" + mesec + "_" + rbob + "_" + radnik + ".pdf").getPath();
                    // This PokreniReport overload receives the file path, which the mail below
                    // attaches; the non-e-mail call gets no path.
                    new PokreniReport(aReport, platna_lista_t, paramsMap, application, false, false, putanjaFajla);
                    try {
                        // Waits five seconds between starting the report and sending. An
                        // interruption is printed and the mail is still sent.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        System.err.println(e);
                    }
                    // Sent to the EMAIL of c_radnici row i, the row this pass took radnik from.
                    // The greeting is Poštovani when POL equals M, case ignored, and Poštovana for
                    // any other value.
                    Mail.sendMail(application.getMainFrame(), 0, c_radnici.getStringAtCol(i, "EMAIL"),
                            Procedure.naziv_preduzeca + " - Obračunski list " + mesec_naziv + " " + godina,
                            (c_radnici.getStringAtCol(i, "POL").equalsIgnoreCase("M") ? "Poštovani," : "Poštovana,") + "\n\nU prilogu Vam dostavljamo obračunski list za " + mesec_naziv + " " + godina + ".\n\n\n" + Procedure.naziv_preduzeca, putanjaFajla, false);
                    // Progress here counts mailed workers: with 4 passes the bar goes 25, 50, 75,
                    // 100.
                    prbProcenat.setValue((i + 1) * 100 / broj_prekida);
                } else {
                    // Non-e-mail runs show one report for the whole filtered set.
                    new PokreniReport(aReport, platna_lista_t, paramsMap, application);
                }
                prbProcenat.setValue(100);
            }
        } else {
            // Column names of the line-by-line report. puni_kursor adds its 39 values in exactly
            // this order, so adding or moving a column here must be mirrored there.
            Vector<String> kolone = new Vector<>();
            kolone.add("RBRRADNIKA");
            kolone.add("INDIKATOR");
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
            kolone.add("SATNICA");
            kolone.add("SATNICA_KORIGOVANA");
            kolone.add("SATNICA_KORIGOVANA2");
            kolone.add("MATICNI");
            kolone.add("JMBG");
            kolone.add("GODSTAZ");
            kolone.add("ORG");
            kolone.add("ORG_NAZIV");
            kolone.add("RJ");
            kolone.add("RJ_NAZIV");
            kolone.add("ODJELJENJE");
            kolone.add("ODJ_NAZIV");
            kolone.add("RM");
            kolone.add("RM_NAZIV");
            kolone.add("LINIJA");
            kolone.add("ELIPSA");
            kolone.add("OPSTINA");
            kolone.add("RAZMAK");
            kolone.add("OSNOV");
            kolone.add("OPIS1");
            kolone.add("OPIS2");
            kolone.add("OPIS3");
            kolone.add("OPIS4");
            platna_lista_t = new CursorTableModel(kolone);

            // PLATE_PIO_BD_DRUGA_OPSTINA supplies three values: whether it is on, an int value
            // used as the opština in the percentage queries, and its description parsed as the
            // opština compared with obracun_opstina. With the option on, a non-integer description
            // makes parseInt throw NumberFormatException before any line is built.
            boolean bdPioDrugaOpstina = Opcija.ukljuceno(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
            int bdPioOpstina = Opcija.vrednostInt(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
            int bdOpstina = (bdPioDrugaOpstina ? Integer.parseInt(Opcija.opis(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA)) : 0);
            if (aReport.equalsIgnoreCase("IzvPlatnaLista")) {
                // With dvar D the counter starts one higher, so the first printed worker gets 2.
                rbrradnikaw = dvar.equalsIgnoreCase("D") ? 1 : 0;
                // Counts lines written since the last padding. The dvar padding uses it to fill a
                // slip up to 24 rows.
                int brojac = 0;
                int rowCount = c_radnici.getRowCount();
                if (aName.equalsIgnoreCase("Platne liste radnika / e-mail")) {
                    // Mailing more than one worker needs confirmation; a single worker is sent
                    // without asking. Declining returns focus to txtMesec and builds nothing.
                    if ((rowCount > 1) && (!SwingUtil.upozorenjePotvrdjeno(this, "Da li ste sigurni da želite poslati platne liste za " + rowCount + " radnika?"))) {
                        SwingUtil.setFocusTo(txtMesec, true);
                        return;
                    }
                }


                // One pass per selected worker. The worker's radnici columns are copied into the
                // shared fields that puni_kursor writes on every line.
                for (int i = 0; i < c_radnici.getRowCount(); i++) {
                    int RADNICI_ID = c_radnici.getIntAtCol(i, "ID");
                    radnici_sifra = c_radnici.getIntAtCol(i, "SIFRA");
                    radnici_prezime = c_radnici.getStringAtCol(i, "PREZIME");
                    radnici_otac = c_radnici.getStringAtCol(i, "OTAC");
                    radnici_ime = c_radnici.getStringAtCol(i, "IME");
                    int RADNICI_ORGID = c_radnici.getIntAtCol(i, "ORGID");
                    int RADNICI_RJID = c_radnici.getIntAtCol(i, "RJID");
                    int RADNICI_RMID = c_radnici.getIntAtCol(i, "RADNOMESTOID");
                    Date RADNICI_DATODL = c_radnici.getDateAtCol(i, "DATODL");
                    radnici_godina = c_radnici.getIntAtCol(i, "GODINA");
                    int RADNICI_MESTO = c_radnici.getIntAtCol(i, "MESTO");
                    radnici_maticni = c_radnici.getStringAtCol(i, "MATICNI");
                    radnici_jmbg = c_radnici.getStringAtCol(i, "JMBG");
                    boolean RADNICI_OTPUST = c_radnici.getBoolEunAtCol(i, "OTPUST");
                    // otpusteni radnik ulazi samo ako je otpusten u obracunskom mjesecu ili kasnije
                    if ((!RADNICI_OTPUST) || ((((RADNICI_DATODL.getMonth() + 1) >= mesec) || (RADNICI_DATODL.getYear() + (1900) != godina))
                            && (RADNICI_DATODL.getYear() + (1900) >= godina))) {
                        Procedure.SetBrojDana(Util.strToDate("01." + ((mesec < 10) ? "0" + mesec : mesec) + "." + godina));
                        Procedure.ProracunStaza(c_radnici.getIntAtCol(i, "ID"), Util.strToDate(Procedure.SetBrojDana(godina, mesec) + "." + ((mesec < 10) ? "0" + mesec : mesec) + "." + godina));
                        // The seniority in years from ProracunStaza replaces radnici.GODINA and
                        // goes to GODSTAZ on each line of this worker.
                        radnici_godina = Procedure.ukStazGodina;
                        // org, rj, odjeljenje and radnomesto are looked up by the worker's own IDs
                        // from radnici, not by the form filters. When no row is found the code
                        // becomes 0 and the name a single space.
                        dodajUslov("ID", RADNICI_ORGID);
                        CursorTableModel rs = readTab("org");
                        boolean result;
                        result = !rs.isEmpty();
                        rad_org = (result) ? rs.getIntAtCol("SIFRA") : 0;
                        rad_org_naziv = (result) ? rs.getStringAtCol("NAZIV") : " ";

                        dodajUslov("ID", RADNICI_RJID);
                        rs = readTab("rj");
                        result = !rs.isEmpty();
                        rad_rj = (result) ? rs.getIntAtCol("SIFRA") : 0;
                        rad_rj_naziv = (result) ? rs.getStringAtCol("NAZIV") : " ";
                        if ((Dodatak.vodovod_bijeljina()) || (Dodatak.piramida())) {
                            int RADNICI_ODJELJENJEID = c_radnici.getIntAtCol(i, "ODJELJENJEID");
                            dodajUslov("ID", RADNICI_ODJELJENJEID);
                            rs = readTab("odjeljenje");
                            result = !rs.isEmpty();
                            rad_odj = (result) ? rs.getIntAtCol("SIFRA") : 0;
                            rad_odj_naziv = (result) ? rs.getStringAtCol("NAZIV") : " ";
                        }
                        dodajUslov("ID", RADNICI_RMID);
                        rs = readTab("radnomesto");
                        result = !rs.isEmpty();
                        rad_rm = (result) ? rs.getIntAtCol("SIFRA") : 0;
                        rad_rm_naziv = (result) ? rs.getStringAtCol("NAZIV") : " ";

                        if ((aReport.equalsIgnoreCase("IzvPlatnaLista")) || (aReport.equalsIgnoreCase("ObracunskiList"))) {
                            // Reused by the PIO block and reassigned for the tax queries. It is
                            // only ever filled right before the query that takes it.
                            ArrayList<Object> params = new ArrayList<>();
                            dodajUslov("MESECID", mesecid);
                            dodajUslov("RADNIKID", RADNICI_ID);
                            // The worker's obracun row for mesecid. Every value below falls back
                            // to 0 or false when it is missing, so a worker without that row can
                            // still print lines from radnisati.
                            rs = readTab("obracun");
                            result = !rs.isEmpty();
                            SystemOut.println("---------------------------RESULT=" + result);
                            double OBRACUN_MINRAD = (result) ? rs.getDoubleAtCol("MINRAD") : 0.00;
                            double OBRACUN_DOTACIJA = (result) ? rs.getDoubleAtCol("DOTACIJA") : 0.00;

                            double OBR_NETO_NAKNAD = (result) ? rs.getDoubleAtCol("NETONAKNAD") : 0.00;
                            double OBR_NETO_IZNOS = (result) ? rs.getDoubleAtCol("NETOIZNOS") : 0.00;
                            double OBR_KREDIT = (result) ? rs.getDoubleAtCol("KREDIT") : 0.00;
                            // OBUSTAVA plus AKONTACIJA, except for the -neto button, which takes
                            // OBUSTAVA alone. The obustave and akontacija loops below adjust it
                            // before it is printed as UKUPNO OBUSTAVE.
                            double OBR_OBUSTAVA = (result ? (rs.getDoubleAtCol("OBUSTAVA") + ((aName.equalsIgnoreCase("Platne liste radnika-neto")) ? 0.00 : rs.getDoubleAtCol("AKONTACIJA"))) : 0.00);
                            double OBR_SAMODOP = (result) ? rs.getDoubleAtCol("SAMODOP") : 0.00;
                            int OBRACUN_ISPLATAID = (result) ? rs.getIntAtCol("ISPLATAID") : 0;
                            double OBR_STIM_PROC = (result) ? rs.getDoubleAtCol("STIM_PROC") : 0.00;
                            double OBR_STIM_IZNOS = (result) ? rs.getDoubleAtCol("STIM_IZNOS") : 0.00;
                            double OBR_ODB_IZNOS = (result) ? rs.getDoubleAtCol("ODB_IZNOS") : 0.00;
                            double OBR_TOPLI_PROC = (result) ? rs.getDoubleAtCol("TOPLI_PROC") : 0.00;
                            double OBR_topli_IZNOS = (result) ? rs.getDoubleAtCol("TOPLIIZNOS") : 0.00;
                            obracun_opstina = (result) ? rs.getIntAtCol("OPSTINA") : 0;
                            double ukupan_ostkredita = 0.00;
                            double obracun_porezosnov = (result) ? rs.getDoubleAtCol("POREZOSNOV") : 0.00;
                            double obracun_porOsnovAv = (result) ? rs.getDoubleAtCol("POROSNOVAV") : 0.00;
                            double obracun_neoporez = (result) ? rs.getDoubleAtCol("NEOPOREZ") : 0.00;
                            double obracun_oslobnakn = (result) ? rs.getDoubleAtCol("OSLOBNAKN") : 0.00;
                            double OBR_OS_SIND = (result) ? rs.getDoubleAtCol("OSSIND") : 0.00;

                            radnici_koef = (result) ? rs.getDoubleAtCol("KOEF") : 0.00;
                            radnici_satnica = (result) ? rs.getDoubleAtCol("SATNICA") : 0.00;
                            radnici_satnica_korigovana = (result) ? rs.getDoubleAtCol("SATNICA_KORIGOVANA") : 0.00;
                            radnici_satnica_korigovana2 = (result) ? rs.getDoubleAtCol("SATNICA_KORIGOVANA2") : 0.00;
                            double obracun_fzoraz = (result) ? rs.getDoubleAtCol("FZORAZ") : 0.00;
                            boolean fzn_na_opstinaz = (result) ? rs.getBoolEunAtCol("FZN_NA_OPSTINAZ") : false;
                            double obracun_brutoav = (result) ? rs.getDoubleAtCol("BRUTOAV") : 0.00;
                            // Starts equal to obracun_brutoav, so contributions computed with it
                            // match the plain advance base unless the PIO block below recomputes
                            // it.
                            double obracun_brutoav_pioBD = obracun_brutoav;
                            double razlika_pioAvBD = 0;
                            double obracun_bruto = (result) ? rs.getDoubleAtCol("BRUTO") : 0.00;
                            double obracun_neoporpor = (result) ? rs.getDoubleAtCol("NEOPORPOR") : 0.00;
                            double obracun_oslobiznos = (result) ? rs.getDoubleAtCol("OSLOBIZNOS") : 0.00;
                            double obracun_oslob_porez = 0.00;
                            // Read only under this Dodatak flag and rounded to two decimals. It
                            // feeds the OSLOBOĐENI POREZ line.
                            if (Dodatak.zunsrs()) {
                                obracun_oslob_porez = NumberUtil.round(rs.getDoubleAtCol("OSLOB_POREZ"), 2);
                            }
                            double obracun_avans = (result) ? rs.getDoubleAtCol("AVANS") : 0.00;
                            // A worker is skipped when a payout filter is set and the obracun row
                            // has another ISPLATAID, e.g. isplataid 7 against OBRACUN_ISPLATAID 3.
                            // With isplataid 0 every worker passes. A worker without radnisati
                            // rows is skipped too, and in both cases rbrradnikaw does not advance.
                            if (!((isplataid != 0) && (OBRACUN_ISPLATAID != isplataid))) {
                                dodajUslov("MESECID", mesecid);
                                dodajUslov("RADNIKID", RADNICI_ID);
                                CursorTableModel c_radnisati = readTab("radnisati");
                                result = !c_radnisati.isEmpty();
                                if (result) {
                                    // UKUPAN_IZNOSSATIW sums the amount of every radnisati row,
                                    // while radnisati_samostalni sums hours only of rows whose
                                    // vrstasati is SAMOSTALNI. For example, 160 samostalni hours
                                    // worth 800 plus 10 other hours worth 60 give UKUPNO SATI with
                                    // 160 and 860. prevozw collects PREVOZ for the separate PREVOZ
                                    // line.
                                    double UKUPAN_IZNOSSATIW = 0.00;
                                    double radnisati_samostalni = 0.00;
                                    rbrradnikaw += 1;

                                    double prevozw = 0;
                                    for (int k = 0; k < c_radnisati.getRowCount(); k++) {
                                        int RADNISATI_VRSTASATI = (result) ? c_radnisati.getIntAtCol(k, "VRSTASATI") : 0;
                                        double RADNISATI_IZNOSSATI = (result) ? c_radnisati.getDoubleAtCol(k, "IZNOSSATI") : 0.00;
                                        double RADNISATI_BROJSATI = (result) ? c_radnisati.getDoubleAtCol(k, "BROJSATI") : 0.00;
                                        UKUPAN_IZNOSSATIW += ((result) ? c_radnisati.getDoubleAtCol(k, "IZNOSSATI") : 0.00);
                                        prevozw += ((result) ? c_radnisati.getDoubleAtCol(k, "PREVOZ") : 0.00);

                                        // An unknown VRSTASATI code prints an empty description,
                                        // and its hours are not counted as samostalni.
                                        dodajUslov("SIFRA", RADNISATI_VRSTASATI);
                                        CursorTableModel vs = readTab("vrstasati");
                                        boolean vsNadjen = !vs.isEmpty();
                                        String VRSTASATI_NAZIV = (vsNadjen) ? vs.getStringAtCol("NAZIV") : "";
                                        if (vsNadjen && vs.getBoolEunAtCol("SAMOSTALNI") == true) {
                                            radnisati_samostalni += RADNISATI_BROJSATI;
                                        }
                                        brojac += 1;
                                        // Hours rows put the hour count in the BROJ_PROC column
                                        // and the amount in IZNOS.
                                        puni_kursor(VRSTASATI_NAZIV, RADNISATI_BROJSATI, RADNISATI_IZNOSSATI, false, false, 0, " ", " ", " ", " ");
                                    }
                                    brojac += 1;
                                    // aLinija true marks this total row; the hour figure counts
                                    // only samostalni rows.
                                    puni_kursor("UKUPNO SATI: ", radnisati_samostalni, UKUPAN_IZNOSSATIW, true, false, 0, " ", " ", " ", " ");
                                    // Runs only when the obracun row has ODB_IZNOS. RADNICI_ID is
                                    // bound twice because both O.RADNIKID and R.ID take it. Each
                                    // category row prints K.NAZIV with K.CENARADA in the percent
                                    // column and the obracun ODB_IZNOS as amount.
                                    if (OBR_ODB_IZNOS != 0.00) {
                                        ArrayList<Object> params_odbitak = new ArrayList<>();
                                        params_odbitak.add(mesecid);
                                        params_odbitak.add(RADNICI_ID);
                                        params_odbitak.add(RADNICI_ID);
                                        String sql_odbitak = "SELECT O.ODB_IZNOS IZNOS,K.NAZIV,K.CENARADA PROCENAT FROM katcenrad AS K LEFT OUTER JOIN obracun AS O ON K.ID=O.KATCENRADID LEFT OUTER JOIN radnici AS R ON R.ID=O.RADNIKID WHERE O.MESECID=? AND O.RADNIKID=? AND R.ID=? AND R.KATCENRADID!=0 ORDER BY R.SIFRA ";
                                        CursorTableModel kat_odb = DataCollector.vratiKursorZa(sql_odbitak, params_odbitak);
                                        String KAT_NAZ = "";
                                        double ODB_IZNOS = 0.00;
                                        double ODB_PROC = 0.00;
                                        for (int k = 0; k < kat_odb.getRowCount(); k++) {
                                            brojac += 1;
                                            KAT_NAZ = kat_odb.getStringAtCol(k, "NAZIV");
                                            ODB_IZNOS = kat_odb.getDoubleAtCol(k, "IZNOS");
                                            ODB_PROC = kat_odb.getDoubleAtCol(k, "PROCENAT");
                                            puni_kursor(KAT_NAZ, ODB_PROC, ODB_IZNOS, false, false, 0, " ", " ", " ", " ");
                                        }
                                    }
                                    if (OBR_STIM_IZNOS != 0.00) {
                                        brojac += 1;
                                        String STIM_NAZ = "";
                                        // The label depends on whether a percentage was stored: a
                                        // non-zero STIM_PROC prints PROCENTOM, otherwise IZNOSOM.
                                        if (OBR_STIM_PROC != 0.00) {
                                            STIM_NAZ = "STIMULACIJA-PROCENTOM: ";
                                        } else {
                                            STIM_NAZ = "STIMULACIJA-IZNOSOM: ";
                                        }
                                        puni_kursor(STIM_NAZ, OBR_STIM_PROC, OBR_STIM_IZNOS, false, false, 0, " ", " ", " ", " ");
                                    }
                                    if (OBR_topli_IZNOS != 0.00) {
                                        brojac += 1;
                                        String TOPLI_NAZ = "";
                                        // Same rule as stimulation: a non-zero TOPLI_PROC chooses
                                        // the PROCENTOM label.
                                        if (OBR_TOPLI_PROC != 0.00) {
                                            TOPLI_NAZ = "TOPLI OBROK-PROCENTOM: ";
                                        } else {
                                            TOPLI_NAZ = "TOPLI OBROK-IZNOSOM: ";
                                        }
                                        puni_kursor(TOPLI_NAZ, OBR_TOPLI_PROC, OBR_topli_IZNOS, false, false, 0, " ", " ", " ", " ");
                                    }

                                    // Minuli rad and dotacija each get a line only when non-zero,
                                    // with the amount alone and no percentage.
                                    if (OBRACUN_MINRAD != 0.00) {
                                        brojac += 1;
                                        puni_kursor("MINULI RAD: ", 0.00, OBRACUN_MINRAD, false, false, 0, " ", " ", " ", " ");
                                    }

                                    if (OBRACUN_DOTACIJA != 0.00) {
                                        brojac += 1;
                                        puni_kursor("DOTACIJA DO MIN. PLATE: ", 0.00, OBRACUN_DOTACIJA, false, false, 0, " ", " ", " ", " ");
                                    }

                                    double AVANS_IZN;


                                    ArrayList<Object> params_avans = new ArrayList<>();
                                    params_avans.add(mesecid);
                                    params_avans.add(RADNICI_ID);
                                    // Advances whose otplata has DOD='D' are listed as income
                                    // lines and summed into AVANS_IZN and the AVANS_* totals that
                                    // the -neto formulas use. The -neto button sums them without
                                    // printing them. NAZIV joins the otplata name with DAY, MONTH
                                    // and YEAR of A.DATUM.
                                    String sql_avans
                                            = "SELECT A.IZNOS,CONCAT(TRIM(O.NAZIV),' - ',''+DAY(A.DATUM),'.',''+MONTH(A.DATUM),'.',''+YEAR(A.DATUM))NAZIV,"
                                            + "A.OSLOBIZNOS,A.NEOPOREZ,A.NETO" + (Dodatak.zunsrs() ? ", A.OSLOB_POREZ " : "") + " FROM avans AS A" + " LEFT OUTER JOIN otplata AS O ON A.OTPLATA=O.SIFRA" + " LEFT OUTER JOIN radnici AS R ON A.RADNIKID=R.ID" + " WHERE A.MESECID=? AND A.RADNIKID=?" + " AND O.DOD='D' ORDER BY R.SIFRA,A.RBR,A.OTPLATA";
                                    CursorTableModel c_avans = DataCollector.vratiKursorZa(sql_avans, params_avans);
                                    String AVANS_NAZ = "";
                                    AVANS_IZN = 0.00;
                                    double iznosAV;
                                    double AVANS_NEOPOREZIV = 0.00;
                                    double AVANS_OSLOBIZNOS = 0.00;
                                    double AVANS_OSLOB_POREZ = 0.00;
                                    double AVANS_NETO = 0.00;
                                    for (int k = 0; k < c_avans.getRowCount(); k++) {
                                        brojac += 1;
                                        AVANS_NAZ = c_avans.getStringAtCol(k, "NAZIV");
                                        iznosAV = c_avans.getDoubleAtCol(k, "IZNOS");
                                        AVANS_IZN += iznosAV;
                                        AVANS_NEOPOREZIV += c_avans.getDoubleAtCol(k, "NEOPOREZ");
                                        AVANS_OSLOBIZNOS += c_avans.getDoubleAtCol(k, "OSLOBIZNOS");
                                        if (Dodatak.zunsrs()) {
                                            AVANS_OSLOB_POREZ += c_avans.getDoubleAtCol(k, "OSLOB_POREZ");
                                        }
                                        AVANS_NETO += c_avans.getDoubleAtCol(k, "NETO");
                                        if (!aName.equalsIgnoreCase("Platne liste radnika-neto")) {
                                            puni_kursor(AVANS_NAZ, 0.00, iznosAV, false, false, 0, " ", " ", " ", " ");
                                        }
                                    }

                                    double fzoraz_neto = obracun_fzoraz;
                                    double fzoraz_avans = 0;
                                    // Only the -neto button with both fzoraz and brutoav non-zero
                                    // splits FZO between advance and remainder. With fzoraz 30,
                                    // AVANS_IZN 200 and OBR_NETO_NAKNAD 800, the rounded branch
                                    // (mesec_plata_prije_oporezivanja or Opcije.bruto) gives
                                    // 30×200/1000 = 6.00, so fzoraz_neto is 24. When both are
                                    // false it is 30×200/porezosnov, e.g. 5 for porezosnov 1200,
                                    // unrounded.
                                    if (aName.equalsIgnoreCase("Platne liste radnika-neto") && obracun_fzoraz != 0 && obracun_brutoav != 0) {
                                        fzoraz_avans = (!mesec_plata_prije_oporezivanja && !Opcije.bruto) ? obracun_fzoraz * AVANS_IZN / obracun_porezosnov
                                                : NumberUtil.round((obracun_fzoraz * AVANS_IZN / (OBR_NETO_NAKNAD + AVANS_IZN)), 2);
                                        fzoraz_neto = obracun_fzoraz - fzoraz_avans;
                                    }

                                    // Normal buttons print the whole pay: bruto, or
                                    // OBR_NETO_NAKNAD plus the DOD advances. The -neto button
                                    // prints what remains after them, e.g. bruto 1500 with
                                    // advances 200 gives 1300. The label adds SA MINULIM RADOM
                                    // when OBRACUN_MINRAD is non-zero, and names BRUTO, PRIJE
                                    // OPOREZIVANJA or NETO from Opcije.bruto and
                                    // mesec_plata_prije_oporezivanja.
                                    brojac += 1;
                                    if (!aName.equalsIgnoreCase("Platne liste radnika-neto")) {
                                        puni_kursor(" ", 0.00, ((Opcije.bruto) ? obracun_bruto : (OBR_NETO_NAKNAD + AVANS_IZN)), false, true, 0, ((OBRACUN_MINRAD != 0.00) ? "UKUPNA PLATA (" + ((Opcije.bruto) ? "BRUTO " : ((mesec_plata_prije_oporezivanja) ? "PRIJE OPOREZIVANJA " : "NETO ")) + "SA MINULIM RADOM):"
                                                : "UKUPNA PLATA " + ((Opcije.bruto) ? "BRUTO " : ((mesec_plata_prije_oporezivanja) ? Nazivi.PRIJE(false) + " OPOREZIVANJA " : "(NETO)")) + ":"), " ", " ", " ");
                                    } else {
                                        puni_kursor(" ", 0.00, ((Opcije.bruto) ? (obracun_bruto - AVANS_IZN) : OBR_NETO_NAKNAD), false, true, 0, ((OBRACUN_MINRAD != 0.00)
                                                ? "UKUPNA PLATA (" + ((Opcije.bruto) ? "BRUTO " : ((mesec_plata_prije_oporezivanja) ? Nazivi.PRIJE(false) + " OPOREZIVANJA " : "NETO ")) + "SA MINULIM RADOM):"
                                                : "UKUPNA PLATA " + ((Opcije.bruto) ? "BRUTO " : ((mesec_plata_prije_oporezivanja) ? Nazivi.PRIJE(false) + " OPOREZIVANJA " : "(NETO)")) + ":"), " ", " ", " ");
                                    }
                                    ArrayList<Object> params_porez_iznos
                                            = new ArrayList<>();
                                    params_porez_iznos.add(mesecid);
                                    params_porez_iznos.add(RADNICI_ID);
                                    String sql_porez_iznos_uk;
                                    ArrayList<Object> params_porez_iznos_uk
                                            = new ArrayList<>();
                                    params_porez_iznos_uk.add(mesecid);
                                    params_porez_iznos_uk.add(RADNICI_ID);
                                    // Total of every obr_porez amount for this worker and month,
                                    // taxes and contributions alike, or 0 when the query returns
                                    // no row.
                                    sql_porez_iznos_uk = "SELECT SUM(IZNOS)IZNOS FROM obr_porez OP LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID  where MESECID=? AND RADNIKID=? ";
                                    CursorTableModel porez_iznos_uk = DataCollector.vratiKursorZa(sql_porez_iznos_uk, params_porez_iznos_uk);
                                    double POREZ_IZNOS_UK = ((!porez_iznos_uk.isEmpty()) ? porez_iznos_uk.getDoubleAtCol("IZNOS") : 0.00);
                                    // Only for the -neto button, when an advance bruto exists, the
                                    // BD PIO option is on and its described opština equals the
                                    // worker's obracun_opstina.
                                    if (aName.equalsIgnoreCase("Platne liste radnika-neto") && obracun_brutoav != 0
                                            && bdPioDrugaOpstina && bdOpstina == (obracun_opstina)) {
                                        params.clear();
                                        params.add(mesecid);
                                        params.add(bdPioOpstina);
                                        // Sums the distinct contribution percentages (POREZ N) and
                                        // then tax percentages (POREZ D) of the option's opština
                                        // for the month. DISTINCT makes two rows with the same
                                        // rate add that rate once.
                                        String sql = "SELECT SUM(DISTINCT OP.PROCENAT)PROCENAT  FROM obr_porez OP  LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID WHERE  OP.MESECID = ? AND OP.OPSTINA = ? AND  POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' AND  POREZ.TERET='N'";
                                        CursorTableModel c_sum_proc = DataCollector.vratiKursorZa(sql, params);
                                        double bruto_procenat = ((!c_sum_proc.isEmpty()) ? c_sum_proc.getDoubleAtCol("PROCENAT") : 0.00);
                                        sql = "SELECT SUM(DISTINCT OP.PROCENAT)PROCENAT  FROM obr_porez OP  LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID WHERE  OP.MESECID = ? AND OP.OPSTINA = ? AND POREZ.DODPRIM='N' AND POREZ.POREZ = 'D' AND  POREZ.TERET='N'";
                                        CursorTableModel c_sum_proc_porez = DataCollector.vratiKursorZa(sql, params);
                                        double bruto_procenat_porez = ((!c_sum_proc_porez.isEmpty()) ? c_sum_proc_porez.getDoubleAtCol("PROCENAT") : 0.00);

                                        // Grosses the advance up through tax and contributions.
                                        // With AVANS_IZN 500, tax 10 % and contributions 31 %: 500
                                        // / (0.9 × 0.69) = 500 / 0.621 ≈ 805.15.
                                        obracun_brutoav_pioBD = AVANS_IZN / ((1 - bruto_procenat_porez / 100) * (1 - bruto_procenat / 100));
                                        params.clear();
                                        params.add(mesecid);
                                        params.add(RADNICI_ID);
                                        // Both gross values are written into the SQL text. RAZLIKA
                                        // is the PIO difference on KOLONA 5, e.g. (805.15 − 780) ×
                                        // 18.5 / 100 ≈ 4.65. The value read is the one
                                        // getDoubleAtCol returns without a row index.
                                        sql = "SELECT  OP.OSNOV,OP.PROCENAT,((" + obracun_brutoav_pioBD + "*OP.PROCENAT/100)- " + "(" + obracun_brutoav + "*OP.PROCENAT/100)) RAZLIKA"
                                                + " FROM obr_porez OP "
                                                + " WHERE OP.KOLONA=5 AND OP.MESECID = ? "
                                                + " AND OP.RADNIKID = ? ";
                                        CursorTableModel c_bruto_pio = DataCollector.vratiKursorZa(sql, params);
                                        razlika_pioAvBD += ((!c_bruto_pio.isEmpty()) ? c_bruto_pio.getDoubleAtCol("RAZLIKA") : 0.00);
                                    }
                                    brojac += 1;
                                    // Printed only without Opcije.bruto. Normal buttons show all
                                    // obr_porez amounts plus porezosnov plus neoporpor, e.g. 300 +
                                    // 1000 + 50 = 1350. The -neto button subtracts brutoav, the
                                    // PIO difference and, when paid before tax, fzoraz_avans.
                                    if (!Opcije.bruto) {
                                        if (!aName.equalsIgnoreCase("Platne liste radnika-neto")) {
                                            puni_kursor(" ", 0.00, (POREZ_IZNOS_UK + obracun_porezosnov + obracun_neoporpor), false, true, 0, "BRUTO PLATA:", " ", " ", " ");
                                        } else {
                                            SystemOut.println("*****obracun_bruto----" + obracun_bruto);
                                            SystemOut.println("*****obracun_brutoav----" + obracun_brutoav);
                                            SystemOut.println("*****fzoraz_avans----" + fzoraz_avans);
                                            SystemOut.println("*****POREZ_IZNOS_UK----" + POREZ_IZNOS_UK);
                                            SystemOut.println("*****obracun_porezosnov----" + obracun_porezosnov);
                                            puni_kursor(" ", 0.00, (POREZ_IZNOS_UK + obracun_porezosnov - obracun_brutoav - razlika_pioAvBD - (mesec_plata_prije_oporezivanja ? fzoraz_avans : 0)), false, true, 0, "BRUTO PLATA:", " ", " ", " ");
                                        }
                                    }
                                    // Without Opcije.bruto, a non-zero FZO difference is shown
                                    // with a base reduced by it, e.g. 300 + 1000 − 30 = 1270 for
                                    // normal buttons. The -neto button shows fzoraz_neto and takes
                                    // bruto minus brutoav minus the full fzoraz. The label names
                                    // FZN too when the obracun flag FZN_NA_OPSTINAZ is set.
                                    if (obracun_fzoraz != 0 && !Opcije.bruto) {
                                        String opis = (fzn_na_opstinaz ? "RAZLIKA FZO-FZN:" : "RAZLIKA FZO:");
                                        if (!aName.equalsIgnoreCase("Platne liste radnika-neto")) {
                                            brojac += 1;
                                            puni_kursor(opis, 0.00, obracun_fzoraz, false, false, 0, " ", " ", " ", " ");
                                            brojac += 1;
                                            puni_kursor(" ", 0.00, (POREZ_IZNOS_UK + obracun_porezosnov - obracun_fzoraz), false, true, 0, "BRUTO OSNOVICA:", " ", " ", " ");
                                        } else {
                                            brojac += 1;
                                            puni_kursor(opis, 0.00, fzoraz_neto, false, false, 0, " ", " ", " ", " ");
                                            brojac += 1;
                                            puni_kursor(" ", 0.00, (obracun_bruto - obracun_brutoav - obracun_fzoraz), false, true, 0, "BRUTO OSNOVICA:", " ", " ", " ");
                                        }

                                    }

                                    // Section listing contributions, taxes and the net pay lines.
                                    // Each header row puts its text in the OPIS1 column, and
                                    // aElipsa marks the column-title rows.
                                    if (bruto.equalsIgnoreCase("DA")) {
                                        double obr_porez_doprinosi = 0.00;
                                        double obr_por_izn = 0.00;
                                        brojac += 1;
                                        puni_kursor(" ", 0.00, 0.00, false, false, 0, " ", " ", " ", " ");

                                        brojac += 1;
                                        puni_kursor(" ", 0.00, 0.00, false, false, 0, "DOPRINOSI:", " ", " ", " ");
                                        brojac += 1;
                                        puni_kursor(" ", 0.00, 0.00, false, true, 0, "OPIS", "OSNOVICA", "PROC.", "IZNOS");
                                        params = new ArrayList<>();
                                        params.add(mesecid);
                                        params.add(RADNICI_ID);
                                        params.add("N");
                                        params.add("N");
                                        // Contributions are rows with no matching porez, or whose
                                        // porez has TERET N and POREZ N, ordered by porez SIFRA.
                                        String sql_obr_porez = "SELECT OP.*,coalesce(P.NAZIV,'NEMA NAZIVA')POR_NAZIV FROM obr_porez as OP  left outer join porez as P on OP.POREZID=P.ID  where OP.MESECID=? AND OP.RADNIKID=? AND (P.ID IS NULL OR (P.TERET=? AND P.POREZ=?)) order by P.SIFRA";
                                        CursorTableModel c_obr_porez = DataCollector.vratiKursorZa(sql_obr_porez, params);
                                        for (int j = 0; j < c_obr_porez.getRowCount(); j++) {
                                            String POREZ_NAZIV = c_obr_porez.getStringAtCol(j, "POR_NAZIV");
                                            // POREZID 0 prints as BENEFICIJE. A positive POREZID
                                            // with a positive SIFRABEN is renamed from the porez
                                            // row found by ID, or left empty when none is found.
                                            if (c_obr_porez.getIntAtCol(j, "POREZID") == 0) {
                                                POREZ_NAZIV = "BENEFICIJE";
                                            }
                                            if (c_obr_porez.getIntAtCol(j, "POREZID") > 0 && c_obr_porez.getIntAtCol(j, "SIFRABEN") > 0) {
                                                dodajUslov("ID", c_obr_porez.getIntAtCol(j, "POREZID"));
                                                CursorTableModel c_por_naz = findCol("porez", "NAZIV");
                                                boolean result_por_naz = !c_por_naz.isEmpty();
                                                POREZ_NAZIV = (result_por_naz ? c_por_naz.getStringAtCol("NAZIV") : "");
                                            }
                                            brojac += 1;
                                            if (!aName.equalsIgnoreCase("Platne liste radnika-neto")) {
                                                obr_porez_doprinosi += c_obr_porez.getDoubleAtCol(j, "IZNOS");
                                                puni_kursor(POREZ_NAZIV, c_obr_porez.getDoubleAtCol(j, "PROCENAT"), c_obr_porez.getDoubleAtCol(j, "IZNOS"), false, false, c_obr_porez.getDoubleAtCol(j, "OSNOV"), " ", " ", " ", " ");
                                            } else {
                                                // The -neto button recomputes each contribution on
                                                // the base left after the advance. KOLONA 5 uses the
                                                // PIO-adjusted advance, and fzoraz is removed only
                                                // when not paid before tax. With OSNOV 1500, pioBD
                                                // 805.15 and 18.5 %, (1500 − 805.15) × 0.185 rounds
                                                // to 128.55.
                                                obr_por_izn = NumberUtil.round((c_obr_porez.getDoubleAtCol(j, "OSNOV") - ((c_obr_porez.getIntAtCol(j, "KOLONA") == 5 ? obracun_brutoav_pioBD : obracun_brutoav)) - (mesec_plata_prije_oporezivanja ? 0 : obracun_fzoraz)) * c_obr_porez.getDoubleAtCol(j, "PROCENAT") / 100, 2);
                                                obr_porez_doprinosi += obr_por_izn;
                                                puni_kursor(POREZ_NAZIV, c_obr_porez.getDoubleAtCol(j, "PROCENAT"), obr_por_izn, false, false, (c_obr_porez.getDoubleAtCol(j, "OSNOV") - ((c_obr_porez.getIntAtCol(j, "KOLONA") == 5 ? obracun_brutoav_pioBD : obracun_brutoav)) - (mesec_plata_prije_oporezivanja ? 0 : obracun_fzoraz)), " ", " ", " ", " ");
                                            }
                                        }
                                        brojac += 1;
                                        // Uses the sum built in the loop, which the -neto button
                                        // fills with the recomputed amounts.
                                        puni_kursor(" ", 0.00, obr_porez_doprinosi, false, true, 0, "UKUPNO DOPRINOSI:", " ", " ", " ");
                                        brojac += 1;
                                        puni_kursor(" ", 0.00, 0.00, false, false, 0, " ", " ", " ", " ");
                                        // With Opcije.bruto the FZO line comes after the
                                        // contributions, instead of in the gross block printed
                                        // earlier without bruto.
                                        if (obracun_fzoraz != 0 && Opcije.bruto) {
                                            String opis = (fzn_na_opstinaz ? "RAZLIKA FZO-FZN:" : "RAZLIKA FZO:");
                                            if (!aName.equalsIgnoreCase("Platne liste radnika-neto")) {
                                                brojac += 1;
                                                puni_kursor(opis, 0.00, obracun_fzoraz, false, false, 0, " ", " ", " ", " ");
                                            } else {
                                                brojac += 1;
                                                puni_kursor(opis, 0.00, fzoraz_neto, false, false, 0, " ", " ", " ", " ");
                                            }
                                        }

                                        // Shown when pay is before tax or in bruto mode, outside
                                        // the S version, and neoporez is positive. The -neto
                                        // button subtracts the advances' neoporez.
                                        if ((mesec_plata_prije_oporezivanja || Opcije.bruto) && !Opcije.verzija.equalsIgnoreCase("S") && obracun_neoporez > 0) {
                                            brojac += 1;
                                            puni_kursor(" ", 0.00, 0.00, false, false, 0, " ", " ", " ", " ");
                                            brojac += 1;
                                            puni_kursor("NEOPOREZIVI DIO:", 0.00, (obracun_neoporez - (aName.equalsIgnoreCase("Platne liste radnika-neto") ? AVANS_NEOPOREZIV : 0)), false, true, 0, " ", " ", " ", " ");
                                        }

                                        // The freed amount is printed only when still positive
                                        // after the -neto button subtracts the advances' share.
                                        if ((obracun_oslobiznos - (aName.equalsIgnoreCase("Platne liste radnika-neto") ? AVANS_OSLOBIZNOS : 0)) > 0) {
                                            brojac += 1;

                                            puni_kursor("OSLOBOĐENI IZNOS:", 0.00, (obracun_oslobiznos - (aName.equalsIgnoreCase("Platne liste radnika-neto") ? AVANS_OSLOBIZNOS : 0)), false, true, 0, " ", " ", " ", " ");
                                            // Printed without its own brojac step, so the padding
                                            // count is one row short after this line.
                                            if (obracun_oslob_porez > 0) {
                                                puni_kursor("OSLOBOĐENI POREZ PO PORESKOJ KARTICI", 0.00, obracun_oslob_porez - (aName.equalsIgnoreCase("Platne liste radnika-neto") ? AVANS_OSLOB_POREZ : 0), false, false, 0, " ", " ", " ", " ");
                                            }
                                            brojac += 1;
                                            puni_kursor(" ", 0.00, 0.00, false, false, 0, " ", " ", " ", " ");
                                        }

                                        brojac += 1;
                                        puni_kursor(" ", 0.00, 0.00, false, false, 0, "POREZI:", " ", " ", " ");
                                        brojac += 1;
                                        puni_kursor(" ", 0.00, 0.00, false, true, 0, "OPIS", "OSNOVICA", "PROC.", "IZNOS");

                                        double obr_porez_porezi = 0.00;
                                        params = new ArrayList<>();
                                        params.add(mesecid);
                                        params.add(RADNICI_ID);
                                        params.add("N");
                                        params.add("D");
                                        // Taxes are rows whose porez has TERET N and POREZ D. The
                                        // inner condition excludes rows with no porez.
                                        sql_obr_porez = "SELECT OP.*,coalesce(P.NAZIV,'NEMA NAZIVA')POR_NAZIV FROM obr_porez as OP  left outer join porez as P on OP.POREZID=P.ID  where OP.MESECID=? AND OP.RADNIKID=? AND (P.TERET=? and P.POREZ=?) order by P.SIFRA";
                                        c_obr_porez = DataCollector.vratiKursorZa(sql_obr_porez, params);
                                        for (int j = 0; j < c_obr_porez.getRowCount(); j++) {
                                            String POREZ_NAZIV = c_obr_porez.getStringAtCol(j, "POR_NAZIV");
                                            brojac += 1;
                                            if (!aName.equalsIgnoreCase("Platne liste radnika-neto")) {
                                                obr_porez_porezi += c_obr_porez.getDoubleAtCol(j, "IZNOS");
                                                // The label spells out the tax base. Without
                                                // Opcije.bruto, with porezosnov 1000, POREZ_IZNOS_UK
                                                // 300, neoporpor 0 and contributions 250, it shows
                                                // 1300 minus 250 in parentheses. When the BD
                                                // option's opština equals obracun_opstina,
                                                // obracun_bruto is shown instead.
                                                puni_kursor(POREZ_NAZIV + " ("
                                                        + ((bdPioDrugaOpstina && bdOpstina == (obracun_opstina)) ? obracun_bruto
                                                                : NumberUtil.round(obracun_porezosnov + (Opcije.bruto ? 0 : (POREZ_IZNOS_UK + obracun_neoporpor)), 2))
                                                        + (Opcije.bruto ? "" : " - " + NumberUtil.round(obr_porez_doprinosi, 2))
                                                        + ((obracun_neoporez > 0) ? " - " + NumberUtil.round(obracun_neoporez, 2) : "")
                                                        + ((obracun_oslobiznos > 0) ? " - " + NumberUtil.round(obracun_oslobiznos, 2) : "")
                                                        + ")",
                                                        c_obr_porez.getDoubleAtCol(j, "PROCENAT"),
                                                        c_obr_porez.getDoubleAtCol(j, "IZNOS"), false, false,
                                                        c_obr_porez.getDoubleAtCol(j, "OSNOV"),
                                                        " ", " ", " ", " ");
                                            } else {
                                                SystemOut.println("*****osnov----" + c_obr_porez.getDoubleAtCol(j, "OSNOV"));
                                                SystemOut.println("*****obracun_porOsnovAv----" + obracun_porOsnovAv);
                                                // The -neto base is the stored base minus the
                                                // advance's tax base, floored at 0, and the amount
                                                // is floored at 0 too. OSNOV 900 against 1000 gives
                                                // 0; OSNOV 1200 at 10 % gives base 200 and tax 20.
                                                double osnov_za_porez = (c_obr_porez.getDoubleAtCol(j, "OSNOV") - obracun_porOsnovAv);
                                                if (osnov_za_porez < 0) {
                                                    osnov_za_porez = 0;
                                                }
                                                obr_por_izn = NumberUtil.round(osnov_za_porez * c_obr_porez.getDoubleAtCol(j, "PROCENAT") / 100, 2);
                                                if (obr_por_izn < 0) {
                                                    obr_por_izn = 0;
                                                }
                                                obr_porez_porezi += obr_por_izn;
                                                puni_kursor(POREZ_NAZIV, c_obr_porez.getDoubleAtCol(j, "PROCENAT"), obr_por_izn, false, false, osnov_za_porez, " ", " ", " ", " ");
                                            }
                                        }
                                        brojac += 1;
                                        puni_kursor(" ", 0.00, obr_porez_porezi, false, true, 0, "UKUPNO POREZI:", " ", " ", " ");

                                        // Personal deduction line, shown when positive and outside
                                        // the S version.
                                        if (obracun_neoporpor > 0 && !Opcije.verzija.equalsIgnoreCase("S")) {
                                            brojac += 1;
                                            puni_kursor(" ", 0.00, 0.00, false, false, 0, " ", " ", " ", " ");
                                            brojac += 1;
                                            puni_kursor("LIČNI ODBITAK:", 0.00, obracun_neoporpor, false, true, 0, " ", " ", " ", " ");
                                        }

                                        // Shown when OSLOBNAKN is positive, as a plain line with
                                        // no percentage.
                                        if (obracun_oslobnakn > 0) {
                                            brojac += 1;
                                            puni_kursor(" ", 0.00, 0.00, false, false, 0, " ", " ", " ", " ");
                                            brojac += 1;
                                            puni_kursor("VRAĆEN POREZ:", 0.00, obracun_oslobnakn, false, false, 0, " ", " ", " ", " ");
                                        }

                                        // Net line. In bruto mode taxes and contributions are
                                        // subtracted from porezosnov. The -neto button also
                                        // subtracts AVANS_NETO when pay is before tax, otherwise
                                        // obracun_avans. The label depends on
                                        // mesec_plata_prije_oporezivanja.
                                        if (obracun_oslobnakn > 0 || mesec_plata_prije_oporezivanja || Opcije.bruto) {
                                            brojac += 1;
                                            if (!aName.equalsIgnoreCase("Platne liste radnika-neto")) {
                                                puni_kursor(" ", 0.00, obracun_porezosnov - ((Opcije.bruto) ? (obr_porez_porezi + obr_porez_doprinosi) : 0.00), false, true, 0, (mesec_plata_prije_oporezivanja ? "PLATA POSLIJE OPOREZIVANJA:" : "NETO PLATA:"), " ", " ", " ");
                                            } else {
                                                puni_kursor(" ", 0.00, obracun_porezosnov - ((mesec_plata_prije_oporezivanja) ? AVANS_NETO : obracun_avans) - ((Opcije.bruto) ? (obr_porez_porezi + obr_porez_doprinosi) : 0.00), false, true, 0, (mesec_plata_prije_oporezivanja ? "PLATA POSLIJE OPOREZIVANJA:" : "NETO PLATA:"), " ", " ", " ");
                                            }
                                        }

                                        // Both totals are reused for the employer section, so they
                                        // restart at 0 here.
                                        obr_porez_doprinosi = 0.00;
                                        obr_por_izn = 0.00;
                                        // Only in bruto mode. Rows whose porez has TERET D and
                                        // POREZ N are listed under the employer heading, named
                                        // like the first list. The -neto recalculation here
                                        // subtracts obracun_fzoraz in every case, while the first
                                        // list subtracts it only when pay is not before tax.
                                        if (Opcije.bruto) {
                                            params = new ArrayList<>();
                                            params.add(mesecid);
                                            params.add(RADNICI_ID);
                                            params.add("D");
                                            params.add("N");
                                            sql_obr_porez = "SELECT OP.*,coalesce(P.NAZIV,'NEMA NAZIVA')POR_NAZIV FROM obr_porez as OP  left outer join porez as P on OP.POREZID=P.ID  where OP.MESECID=? AND OP.RADNIKID=? AND ((P.TERET=? AND P.POREZ=?)) order by P.SIFRA";
                                            c_obr_porez = DataCollector.vratiKursorZa(sql_obr_porez, params);
                                            if (!c_obr_porez.isEmpty()) {
                                                brojac += 1;
                                                puni_kursor(" ", 0.00, 0.00, false, false, 0, " ", " ", " ", " ");
                                                brojac += 1;
                                                puni_kursor(" ", 0.00, 0.00, false, false, 0, "DOPRINOSI NA TERET POSLODAVCA:", " ", " ", " ");
                                                brojac += 1;
                                                puni_kursor(" ", 0.00, 0.00, false, true, 0, "OPIS", "OSNOVICA", "PROC.", "IZNOS");
                                                for (int j = 0; j < c_obr_porez.getRowCount(); j++) {
                                                    String POREZ_NAZIV = c_obr_porez.getStringAtCol(j, "POR_NAZIV");
                                                    if (c_obr_porez.getIntAtCol(j, "POREZID") == 0) {
                                                        POREZ_NAZIV = "BENEFICIJE";
                                                    }
                                                    if (c_obr_porez.getIntAtCol(j, "POREZID") > 0 && c_obr_porez.getIntAtCol(j, "SIFRABEN") > 0) {
                                                        dodajUslov("ID", c_obr_porez.getIntAtCol(j, "POREZID"));
                                                        CursorTableModel c_por_naz = findCol("porez", "NAZIV");
                                                        boolean result_por_naz = !c_por_naz.isEmpty();
                                                        POREZ_NAZIV = (result_por_naz ? c_por_naz.getStringAtCol("NAZIV") : "");
                                                    }
                                                    brojac += 1;
                                                    if (!aName.equalsIgnoreCase("Platne liste radnika-neto")) {
                                                        obr_porez_doprinosi += c_obr_porez.getDoubleAtCol(j, "IZNOS");
                                                        puni_kursor(POREZ_NAZIV, c_obr_porez.getDoubleAtCol(j, "PROCENAT"), c_obr_porez.getDoubleAtCol(j, "IZNOS"), false, false, c_obr_porez.getDoubleAtCol(j, "OSNOV"), " ", " ", " ", " ");
                                                    } else {
                                                        obr_por_izn = NumberUtil.round(((c_obr_porez.getDoubleAtCol(j, "OSNOV") - ((c_obr_porez.getIntAtCol(j, "KOLONA") == 5 ? obracun_brutoav_pioBD : obracun_brutoav)) - obracun_fzoraz) * c_obr_porez.getDoubleAtCol(j, "PROCENAT") / 100), 2);
                                                        obr_porez_doprinosi += obr_por_izn;
                                                        puni_kursor(POREZ_NAZIV, c_obr_porez.getDoubleAtCol(j, "PROCENAT"), obr_por_izn, false, false, (c_obr_porez.getDoubleAtCol(j, "OSNOV") - ((c_obr_porez.getIntAtCol(j, "KOLONA") == 5 ? obracun_brutoav_pioBD : obracun_brutoav)) - obracun_fzoraz), " ", " ", " ", " ");
                                                    }

                                                }
                                                brojac += 1;
                                                puni_kursor(" ", 0.00, obr_porez_doprinosi, false, true, 0.00, "UKUPNO DOPRINOSI NA TERET POSLODAVCA:", " ", " ", " ");
                                                brojac += 1;
                                                puni_kursor(" ", 0.00, 0.00, false, false, 0.00, " ", " ", " ", " ");
                                            }
                                        }
                                    }

                                    // The obustave block always prints, even with no deductions.
                                    // Its column titles put OSTATAK in OSNOV and RATA/PROC. in
                                    // BROJ_PROC.
                                    brojac += 1;
                                    puni_kursor(" ", 0.00, 0.00, false, false, 0, " ", " ", " ", " ");
                                    brojac += 1;
                                    puni_kursor(" ", 0.00, 0.00, false, false, 0, "OBUSTAVE:", " ", " ", " ");
                                    brojac += 1;
                                    puni_kursor(" ", 0.00, 0.00, false, true, 0, "OPIS", "OSTATAK", "RATA/PROC.", "IZNOS");
                                    // For each radkred row of the month, the credit name comes
                                    // from kredit, or KREDIT: NEPOZNAT KREDIT when it is missing.
                                    // The remaining balance is summed into ukupan_ostkredita for
                                    // the total line.
                                    if (OBR_KREDIT != 0) {
                                        ukupan_ostkredita = 0.00;
                                        dodajUslov("MESECID", mesecid);
                                        dodajUslov("RADNIKID", RADNICI_ID);
                                        CursorTableModel c_radkred = readTab("radkred");
                                        String KREDIT_NAZIV = "";
                                        double RADKRED_RATA = 0.00;
                                        for (int z = 0; z < c_radkred.getRowCount(); z++) {
                                            int RADKRED_kreditid = c_radkred.getIntAtCol(z, "KREDITID");
                                            RADKRED_RATA = c_radkred.getDoubleAtCol(z, "RATA");
                                            double radkred_ost = c_radkred.getDoubleAtCol(z, "OSTATAK");
                                            dodajUslov("ID", RADKRED_kreditid);
                                            CursorTableModel c_kredit = readTab("kredit");
                                            result = !c_kredit.isEmpty();
                                            // broj preostalih rata: zapisi kredita u mjesecima nakon obracunskog
                                            params = new ArrayList<>();
                                            params.add(RADKRED_kreditid);
                                            params.add(RADNICI_ID);
                                            params.add(godina);
                                            params.add(mesec);
                                            // The bound godina and mesec become a first-of-month
                                            // text. For mesec 3 of year G, EXTRACT(YEAR_MONTH)
                                            // yields G03, so only radkred rows of the same credit
                                            // and worker in later months are counted.
                                            String sql = "SELECT RADNIKID FROM radkred RK "
                                                    + " LEFT OUTER JOIN mesec AS M ON RK.MESECID=M.ID "
                                                    + " WHERE KREDITID=? AND RADNIKID=? "
                                                    + "AND(EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01')) "
                                                    + " > "
                                                    + " EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',?),2),'-01')) ) ";
                                            CursorTableModel c_broj_rata = DataCollector.vratiKursorZa(sql, params);
                                            KREDIT_NAZIV = (result ? "KREDIT: " + c_kredit.getStringAtCol("NAZIV").trim() + " (OSTATAK I RATA)" : "KREDIT: NEPOZNAT KREDIT (OSTATAK I RATA)");
                                            ukupan_ostkredita += radkred_ost;
                                            brojac += 1;
                                            // The count of those later rows goes in BROJ_PROC and
                                            // the remaining balance in OSNOV, next to the rate as
                                            // amount.
                                            puni_kursor(KREDIT_NAZIV, c_broj_rata.getRowCount(), RADKRED_RATA, false, false, radkred_ost, " ", " ", " ", " ");
                                        }
                                    }
                                    if (OBR_KREDIT != 0) {
                                        brojac += 1;
                                        // The total takes OBR_KREDIT from obracun, not the sum of
                                        // the listed rates, and shows the summed balance in OSNOV.
                                        puni_kursor(" ", 0.00, OBR_KREDIT, true, false, ukupan_ostkredita, "UKUPNO KREDITI:", " ", " ", " ");
                                    }
                                    String OBUS_NAZIV = "";
                                    double OBUS_PROC = 0.00;
                                    double OBUS_IZNOS = 0.00;
                                    dodajUslov("MESECID", mesecid);
                                    dodajUslov("RADNIKID", RADNICI_ID);
                                    // Each obr_obus row is named from obustave by OBUSTAVAID, or
                                    // left empty when no row is found.
                                    CursorTableModel c_obr_obus = readTab("obr_obus");
                                    for (int t = 0; t < c_obr_obus.getRowCount(); t++) {
                                        dodajUslov("ID", c_obr_obus.getIntAtCol(t, "OBUSTAVAID"));
                                        CursorTableModel c_obustave = readTab("obustave");
                                        boolean result_obustave = !c_obustave.isEmpty();
                                        OBUS_NAZIV = (result_obustave ? c_obustave.getStringAtCol("NAZIV") : "");
                                        OBUS_PROC = c_obr_obus.getDoubleAtCol(t, "PROCENAT");
                                        OBUS_IZNOS = c_obr_obus.getDoubleAtCol(t, "IZNOS");
                                        // For the -neto button, a deduction marked NA_ISPLATE is
                                        // reduced by the advance's share. OBUS 20, AVANS 200,
                                        // OS_SIND 800 and no NA_TOPLI gives 20 − 20×200/1000 = 16;
                                        // the 4 moves from OBR_OBUSTAVA to OBR_NETO_IZNOS.
                                        if (aName.equalsIgnoreCase("Platne liste radnika-neto") && c_obustave.getBoolEunAtCol("NA_ISPLATE") && OBUS_IZNOS != 0 && AVANS_IZN != 0) {
                                            OBUS_IZNOS = NumberUtil.round(OBUS_IZNOS - (OBUS_IZNOS * AVANS_IZN / (OBR_OS_SIND + AVANS_IZN + (c_obustave.getBoolEunAtCol("NA_TOPLI") ? OBR_topli_IZNOS : 0))), 2);
                                            OBR_OBUSTAVA = NumberUtil.round(OBR_OBUSTAVA - (c_obr_obus.getDoubleAtCol(t, "IZNOS") - OBUS_IZNOS), 2);
                                            OBR_NETO_IZNOS = NumberUtil.round(OBR_NETO_IZNOS + (c_obr_obus.getDoubleAtCol(t, "IZNOS") - OBUS_IZNOS), 2);
                                        }
                                        brojac += 1;
                                        puni_kursor(OBUS_NAZIV, OBUS_PROC, OBUS_IZNOS, false, false, 0.00, " ", " ", " ", " ");
                                    }
                                    params_avans = new ArrayList<>();
                                    params_avans.add(mesecid);
                                    params_avans.add(RADNICI_ID);
                                    // Lists every advance with the share taken by NA_ISPLATE
                                    // deductions. When pay is after tax and not in bruto mode,
                                    // A.IZNOS 300 at 2 % gives ISPLATE_OBUS 6 and IZNOS 294.
                                    // Otherwise A.NETO is shown whole, and ISPLATE_OBUS is its
                                    // percentage.
                                    String sql_akontacija
                                            = !mesec_plata_prije_oporezivanja && !Opcije.bruto
                                                    ? "SELECT (ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  A.MESECID = OBR_OB.MESECID AND A.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) * A.IZNOS / 100, 2))ISPLATE_OBUS,(A.IZNOS-"
                                                    + "ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  A.MESECID = OBR_OB.MESECID AND A.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) * A.IZNOS / 100, 2))IZNOS,CONCAT(TRIM(O.NAZIV),' - ',''+DAY(A.DATUM),'.',''+MONTH(A.DATUM),'.',''+YEAR(A.DATUM))NAZIV,O.DOD FROM avans AS A LEFT OUTER JOIN otplata O "
                                                    + "ON A.OTPLATA=O.SIFRA  LEFT OUTER JOIN radnici R ON A.RADNIKID=R.ID  WHERE A.MESECID=? AND A.RADNIKID=? ORDER BY R.SIFRA,A.RBR,A.OTPLATA"
                                                    : "SELECT (ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  A.MESECID = OBR_OB.MESECID AND A.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) * A.NETO / 100, 2))ISPLATE_OBUS,(A.NETO)IZNOS,"
                                                    + "CONCAT(TRIM(O.NAZIV),' - ',''+DAY(A.DATUM),'.',''+MONTH(A.DATUM),'.',''+YEAR(A.DATUM))NAZIV,O.DOD FROM avans AS A LEFT OUTER JOIN otplata O ON A.OTPLATA=O.SIFRA  LEFT OUTER JOIN radnici R "
                                                    + "ON A.RADNIKID=R.ID  WHERE A.MESECID=? AND A.RADNIKID=? ORDER BY R.SIFRA,A.RBR,A.OTPLATA";
                                    c_avans = DataCollector.vratiKursorZa(sql_akontacija, params_avans);
                                    for (int t = 0; t < c_avans.getRowCount(); t++) {
                                        // The -neto button skips DOD advances here because the DOD
                                        // query earlier covers them. Each listed row moves its
                                        // ISPLATE_OBUS from OBR_OBUSTAVA to OBR_NETO_IZNOS.
                                        if (!aName.equalsIgnoreCase("Platne liste radnika-neto") || !c_avans.getStringAtCol(t, "DOD").equalsIgnoreCase("D")) {
                                            AVANS_NAZ = c_avans.getStringAtCol(t, "NAZIV");
                                            // After this loop AVANS_IZN holds the last listed
                                            // amount, no longer the DOD sum.
                                            AVANS_IZN = c_avans.getDoubleAtCol(t, "IZNOS");
                                            OBR_OBUSTAVA = OBR_OBUSTAVA - c_avans.getDoubleAtCol(t, "ISPLATE_OBUS");
                                            OBR_NETO_IZNOS = OBR_NETO_IZNOS + c_avans.getDoubleAtCol(t, "ISPLATE_OBUS");
                                            brojac += 1;
                                            puni_kursor(AVANS_NAZ, 0.00, AVANS_IZN, false, false, 0.00, " ", " ", " ", " ");
                                        }
                                    }
                                    brojac += 1;
                                    puni_kursor(" ", 0.00, OBR_OBUSTAVA, true, false, 0.00, "UKUPNO OBUSTAVE:", " ", " ", " ");

                                    // Lines come from the worker's mesto. A percentage applies to
                                    // OBR_NETO_NAKNAD, e.g. 800 × 1.5 / 100 = 12; otherwise the
                                    // mesto's fixed IZNOS is shown.
                                    if (OBR_SAMODOP != 0) {
                                        dodajUslov("SIFRA", RADNICI_MESTO);
                                        CursorTableModel c_mesto = readTab("mesto");
                                        String SAMODOP_NAZIV = "";
                                        double SAMODOP_IZNOS = 0.00;
                                        double SAMODOP_PROC = 0.00;
                                        for (int t = 0; t < c_mesto.getRowCount(); t++) {
                                            SAMODOP_PROC = c_mesto.getDoubleAtCol(t, "PROCENAT");
                                            SAMODOP_NAZIV = "";
                                            SAMODOP_IZNOS = 0.00;
                                            if (SAMODOP_PROC != 0) {
                                                SAMODOP_NAZIV = "SAMODOPRINOS-PROCENTOM: " + c_mesto.getStringAtCol(t, "NAZIV").trim();
                                                SAMODOP_IZNOS = OBR_NETO_NAKNAD * (SAMODOP_PROC / 100);
                                            } else {
                                                SAMODOP_NAZIV = "SAMODOPRINOS-IZNOSOM: " + c_mesto.getStringAtCol(t, "NAZIV").trim();
                                                SAMODOP_IZNOS = c_mesto.getDoubleAtCol(t, "IZNOS");
                                            }
                                            brojac += 1;
                                            puni_kursor(SAMODOP_NAZIV, SAMODOP_PROC, SAMODOP_IZNOS, false, false, 0.00, " ", " ", " ", " ");
                                        }
                                    }
                                    if (OBR_SAMODOP != 0) {
                                        brojac += 1;
                                        // The total is the obracun SAMODOP value, not the sum of
                                        // the lines above.
                                        puni_kursor("UKUPNO SAMODOPRINOSI :", 0.00, OBR_SAMODOP, true, false, 0.00, " ", " ", " ", " ");
                                    }
                                    brojac += 1;
                                    // Sum of the three deduction totals as adjusted above.
                                    puni_kursor(" ", 0.00, (OBR_OBUSTAVA + OBR_KREDIT + OBR_SAMODOP), false, true, 0.00, "UKUPNO ODBICI:", " ", " ", " ");
                                    // Transport from radnisati is shown on its own line and added
                                    // to the payout below.
                                    if (prevozw > 0) {
                                        brojac += 1;
                                        puni_kursor("PREVOZ: ", 0.00, prevozw, false, true, 0.00, " ", " ", " ", " ");
                                    }
                                    brojac += 1;
                                    // The payout is the adjusted OBR_NETO_IZNOS plus transport,
                                    // e.g. 900 + 40 = 940.
                                    puni_kursor("", 0.00, OBR_NETO_IZNOS + prevozw, false, true, 0.00, "IZNOS ZA ISPLATU (PLATA-ODBICI): ", " ", " ", " ");

                                    // With dvar D on any button but the e-mail one, rows are added
                                    // from brojac up to 24; brojac 20 gives 4 blank rows with
                                    // RAZMAK D. The body resets brojac to 0, so the next worker
                                    // counts from 0, while 24 or more lines leave brojac
                                    // unchanged.
                                    if (!aName.equalsIgnoreCase("Platne liste radnika / e-mail") && dvar.equalsIgnoreCase("D")) {
                                        for (int k = brojac; k < 24; k++) {
                                            brojac = 0;

                                            puni_kursor("", 0.00, 0.00, false, false, 0.00, " ", " ", " ", " ", true);
                                        }
                                    }
                                    if (aName.equalsIgnoreCase("Platne liste radnika / e-mail")) {
                                        // Each worker's report goes to its own PDF in
                                        // java.io.tmpdir, and the same path is attached to the
                                        // mail below. A 5 s pause separates starting the report
                                        // from sending the mail.
                                        String putanjaFajla = new java.io.File(System.getProperty("java.io.tmpdir"), "Platna_lista_" + godina + "_" + mesec + "_" + rbob + "_" + radnici_sifra + ".pdf").getPath();
                                        new PokreniReport(aReport, platna_lista_t, paramsMap, application, false, false, putanjaFajla);
                                        try {
                                            Thread.sleep(5000);
                                        } catch (InterruptedException e) {
                                            System.err.println(e);
                                        }

                                        // Subject and greeting follow the same POL rule as the
                                        // ObracunskiList mail. Here the first argument to
                                        // Mail.sendMail is null.
                                        Mail.sendMail(null, 0, c_radnici.getStringAtCol(i, "EMAIL"),
                                                Procedure.naziv_preduzeca + " - Platna lista " + mesec_naziv + " " + godina,
                                                (c_radnici.getStringAtCol(i, "POL").equalsIgnoreCase("M") ? "Poštovani," : "Poštovana,") + "\n\nU prilogu Vam dostavljamo platnu listu za " + mesec_naziv + " " + godina + ".\n\n\n" + Procedure.naziv_preduzeca,
                                                putanjaFajla, false);
                                        // rowCount is the number of listed workers. Skipped
                                        // workers do not advance the bar, so it may stay under 100
                                        // until the final reset.
                                        prbProcenat.setValue((i + 1) * 100 / rowCount);

                                        // A fresh cursor with the same columns makes each PDF hold
                                        // only its own worker's lines.
                                        platna_lista_t = new CursorTableModel(kolone);
                                    } else {
                                        prbProcenat.setValue((i + 1) * 100 / rowCount);
                                    }
                                }
                            }
                        }
                    }
                }
                // Set once the loop ends. Mailing runs then return focus to txtMesec instead of
                // opening a report.
                prbProcenat.setValue(100);
                if (aName.equalsIgnoreCase("Platne liste radnika / e-mail")) {
                    SwingUtil.setFocusTo(txtMesec, true);
                } else {
                    // dvar D switches to the report that places two workers per page, matching the
                    // padding done per worker.
                    if (aReport.equalsIgnoreCase("IzvPlatnaLista")) {
                        if (dvar.equalsIgnoreCase("D")) {
                            aReport = "IzvPlatnaLista2NaList";
                        }
                    }
                    // Shows one report for all workers gathered in platna_lista_t.
                    new PokreniReport(aReport, platna_lista_t, paramsMap, application);
                }
            }
        }
    }

    /**
     * Writes a line with RAZMAK N; only the dvar padding uses the overload that passes true.
     */
    private void puni_kursor(String aOpis, double aProc, double aIznos, boolean aLinija, boolean aElipsa, double aOsnov, String aOpis1, String aOpis2, String aOpis3, String aOpis4) {
        puni_kursor(aOpis, aProc, aIznos, aLinija, aElipsa, aOsnov, aOpis1, aOpis2, aOpis3, aOpis4, false);
    }

    /**
     * Appends one row whose 39 values follow the kolone order: worker and org data from the shared
     * fields, aOpis, aProc and aIznos as description, percent or hours, and amount, aLinija and
     * aElipsa as row markers, aOsnov, and four header texts. platna_lista_t must already be
     * created with those columns.
     */
    private void puni_kursor(String aOpis, double aProc, double aIznos, boolean aLinija, boolean aElipsa, double aOsnov, String aOpis1, String aOpis2, String aOpis3, String aOpis4, Boolean aRazmak) {
        Vector<Object> red = new Vector<>();
        // RBRRADNIKA comes from rbrradnikaw, which is set per printed worker, not per line.
        red.add(rbrradnikaw);
        // INDIKATOR is 1 on every line written here.
        red.add(1);
        red.add(Procedure.sifra_preduzeca);
        red.add(godina);
        red.add(mesec);
        red.add(rbob);
        red.add(radnici_sifra);
        red.add(aOpis);
        red.add(aProc);
        red.add(aIznos);
        red.add(mesec_naziv);
        red.add(mesec_cenarada);
        red.add(radnici_prezime);
        red.add(radnici_otac);
        red.add(radnici_ime);
        red.add(radnici_koef);
        red.add(radnici_satnica);
        red.add(radnici_satnica_korigovana);
        red.add(radnici_satnica_korigovana2);
        red.add(radnici_maticni);
        red.add(radnici_jmbg);
        red.add(radnici_godina);
        red.add(rad_org);
        red.add(rad_org_naziv);
        red.add(rad_rj);
        red.add(rad_rj_naziv);
        red.add(rad_odj);
        red.add(rad_odj_naziv);
        red.add(rad_rm);
        red.add(rad_rm_naziv);
        red.add(aLinija);
        red.add(aElipsa);
        red.add(obracun_opstina);
        // RAZMAK is the text D or N, not a boolean like LINIJA and ELIPSA.
        red.add(aRazmak ? "D" : "N");
        red.add(aOsnov);
        red.add(aOpis1);
        red.add(aOpis2);
        red.add(aOpis3);
        red.add(aOpis4);

        // The row goes into whatever cursor platna_lista_t holds now, so it lands in the cursor
        // for the current worker or run.
        platna_lista_t.addRow(red);
    }

}
