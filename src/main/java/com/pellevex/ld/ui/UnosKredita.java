/*
 * Swing entry form for loans assigned to workers. The user picks a loan and a worker, then enters
 * the start year and month, the total, the number of installments and the first installment, and
 * the form writes one radkred row per installment, each tied to a mesec row and carrying the
 * remaining balance. unosIspravanDo checks the fields in screen order and, along the way, resolves
 * the loan, worker and month codes into the kreditid, radnikid, komtid and mesecid fields that the
 * read, write and delete methods then rely on. saEkrana copies the text fields into the matching
 * plain fields and is called first by most methods, while citanje and naEkran carry data the other
 * way. printPressed with a report key shifts installments to later months or changes installment
 * amounts on existing rows, and refuses when a month involved is locked; when an action is not
 * refused, the list and saldo are reloaded through posleUspeleAkcije and onShow.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Inherits txtPomoc, pnlButtons, tblSpisak, slogPronadjen, stavkaPronadjena and the dodajUslov,
 * dodajUpis, readTab, findCol, insertTab and deleteTab helpers, none of which are declared here;
 * each database call below is preceded by its own full set of conditions and values.
 */
public class UnosKredita extends PrometFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Lists one worker's installments of one loan, ordered by year and then month; the two
     * parameters are bound in the order kreditid, radnikid, as onShow builds them. onShow and
     * onItemSelect read the result by column position, so Rbr=0, Godina=1, Mjesec=2, Rata=3 and
     * Ostatak=4 must keep this order.
     */
    public static final String SQL_LIST =
            "SELECT RK.RBR as 'Rbr',M.GODINA as 'Godina',M.MESEC as 'Mjesec',RK.RATA as 'Rata',RK.OSTATAK as 'Ostatak' FROM radkred AS RK LEFT OUTER JOIN mesec AS M ON RK.MESECID=M.ID WHERE KREDITID=? AND RADNIKID=?  ORDER BY GODINA,MESEC";

    /**
     * Loan code as typed, not the database id; unosIspravanDo turns it into kreditid.
     */
    private int kredit = 0;
    /**
     * Worker code as typed; unosIspravanDo turns it into radnikid.
     */
    private int radnik = 0;
    /**
     * Total loan amount, copied into every installment row that upis writes.
     */
    private double iznos = 0;
    /**
     * Number of installments; upis checks this many months and writes this many radkred rows.
     */
    private int brojrata = 0;
    /**
     * Amount of installment 1; upis uses it only for the row with RBR 1.
     */
    private double prvarata = 0;
    /**
     * Amount of each later installment; the izmjena and izmjenaOdRate actions also use it as the
     * new amount.
     */
    private double rata = 0;
    /**
     * Year and month of the first installment when entering, or of the selected list row in the
     * installment actions.
     */
    private int godina = 0;
    private int mesec = 0;
    /**
     * Run number stored with each month row: 1 when Opcije.verzija is S in any case, otherwise 0.
     * Every month lookup by year and month in this class filters on it.
     */
    private int rbob = Opcije.verzija.equalsIgnoreCase("S") ? 1 : 0;
    /**
     * Account text the loan is paid to; it may be left empty.
     */
    private String partija = " ";
    /**
     * Account text as last read by citanje or accepted in unosIspravanDo; when it is not empty and
     * differs from partija, the confirm-and-update step runs as focus reaches the year field.
     */
    private String stara_partija = " ";
    /**
     * Creditor code that citanjeStavke reads from komt for komtid.
     */
    private int komt = 0;

    /**
     * Database ids behind the codes above. unosIspravanDo fills kreditid, komtid and radnikid;
     * mesecid is also set by citanje, onItemSelect and the shift action. They start at zero and
     * keep their last value between calls.
     */
    private int kreditid = 0;
    private int radnikid = 0;
    private int komtid = 0;
    private int mesecid = 0;

    // Elementi GUI-a
    private JTextField txtKredit;
    private JTextField txtRadnik;
    private JTextField txtIznos;
    private JTextField txtBrojrata;
    private JTextField txtPrvarata;
    private JTextField txtRata;
    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtRbob;


    private JTextField txtPartija;
    private JTextField txtKredit_naziv;
    private JTextField txtMesec_naziv;
    private JTextField txtRadnik_naziv;
    private JTextField txtSaldo;
    private JTextField txtKomt;
    private JTextField txtKomt_naziv;

    /**
     * Model of the installment list; onShow fills it from SQL_LIST and configureTable attaches it
     * to the table.
     */
    private DBTableModel mdlSpisak;

    public UnosKredita(Application aApp) {
        super(aApp, 270, true);

        setTitle("Unos kredita za radnike");
        // The loan field is the first to be filled, so its help text is shown at start.
        txtPomoc
                .setText("NAPOMENA: Unesite šifru kredita. Obavezno popuniti!");

        this.mdlSpisak = new DBTableModel();

        this.pack();
    }

    /**
     * Builds the input fields, gives each one a length-limited document and its focus listeners,
     * and creates the read-only fields for names and the saldo.
     */
    protected void initComponents() {
        txtKredit = SwingUtil.createSelectAllTextField(50, true);
        txtKredit.setDocument(new NumberDocument(6));
        this.txtKredit_naziv = SwingUtil.createReadOnlyTextField(410);

        txtKredit.addFocusListener(new ProveraUnosaListener(this));
        // The loan name field filled through this listener is what unosIspravanDo checks: when it
        // is empty, the code is rejected as unknown.
        txtKredit.addFocusListener(new NazivPoKljucuListener(txtKredit, this.txtKredit_naziv, "KREDIT", "SIFRA", "NAZIV"
                , "SIFRAP", Procedure.sifra_preduzeca));
        txtKredit.addKeyListener(KeyListeners.browseKredit(txtKredit, application));

        this.txtKomt = SwingUtil.createReadOnlyTextField(50);
        this.txtKomt_naziv = SwingUtil.createReadOnlyTextField(410);

        this.txtRadnik = SwingUtil.createSelectAllTextField(50, true);
        txtRadnik.setDocument(new NumberDocument(6));
        this.txtRadnik_naziv = SwingUtil.createReadOnlyTextField(410);

        txtRadnik.addFocusListener(new ProveraUnosaListener(this));

        // Bound to the creditor fields rather than the worker fields; the worker's name is built
        // in unosIspravanDo from PREZIME, OTAC and IME instead.
        txtRadnik.addFocusListener(new NazivPoKljucuListener(this.txtKomt, this.txtKomt_naziv, "KOMT", "SIFRA"
                , "NAZIV"));
        txtRadnik.addFocusListener(new CitanjaPoRbrListener(this));
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));

        this.txtPartija = SwingUtil.createSelectAllTextField(361, true);
        txtPartija.setDocument(new StringDocument(30));
        txtPartija.addFocusListener(new ProveraUnosaListener(this));
        txtPartija.addFocusListener(new SviPodaciZaSifruListener(this));

        this.txtGodina = SwingUtil.createSelectAllTextField(70, true, 4);
        txtGodina.setDocument(new NumberDocument(4));
        txtGodina.addFocusListener(new ProveraUnosaListener(this));

        this.txtMesec = SwingUtil.createSelectAllTextField(70, true, 4);
        txtMesec.setDocument(new NumberDocument(2));
        txtMesec.addFocusListener(new ProveraUnosaListener(this));

        this.txtMesec_naziv = SwingUtil.createReadOnlyTextField(100);

        this.txtIznos = SwingUtil.createSelectAllTextField(70, true, 4);
        txtIznos.setDocument(new NumberDocument(10, 2));
        txtIznos.addFocusListener(new ProveraUnosaListener(this));

        this.txtBrojrata = SwingUtil.createSelectAllTextField(70, true, 4);
        txtBrojrata.setDocument(new NumberDocument(4));
        txtBrojrata.addFocusListener(new ProveraUnosaListener(this));

        this.txtPrvarata = SwingUtil.createSelectAllTextField(70, true, 4);
        txtPrvarata.setDocument(new NumberDocument(12, 2));
        txtPrvarata.addFocusListener(new ProveraUnosaListener(this));

        this.txtRata = SwingUtil.createSelectAllTextField(70, true, 4);
        txtRata.setDocument(new NumberDocument(10, 2));
        txtRata.addFocusListener(new ProveraUnosaListener(this));
        // After the last input field, focus moves to the first button of pnlButtons, so pnlButtons
        // must already hold a component when this runs.
        txtRata.setNextFocusableComponent(pnlButtons.getComponent(0));


        // Read-only sum of the listed installments, set by onShow.
        this.txtSaldo = SwingUtil.createReadOnlyTextField(150, 4);

    }

    /**
     * Deletes the installment of the current loan, worker and month, then moves every later
     * installment one RBR down and raises its OSTATAK by the deleted amount. It returns false
     * without deleting when the month is locked or no such installment exists.
     */
    public boolean brisanje() {
        this.saEkrana();

        // mesecid comes from the last validation or list selection, not from the text fields read
        // just above.
        this.dodajUslov("ID", this.mesecid);
        CursorTableModel rs = this.readTab("mesec");
        boolean result = !rs.isEmpty();
        if (result) {
            txtMesec_naziv.setText(rs.getStringAtCol("NAZIV"));
            // Here STATUS is read as a boolean, and false blocks the delete; when no month row is
            // found, the check is skipped.
            if (!rs.getBoolEunAtCol("STATUS")) {
                SwingUtil.prikaziNeispravanUnos
                        (this,
                                Nazivi.Mjesec(false)
                                        + " je zakljucan, pa nije moguce brisati stavku kredita !");
                SwingUtil.setFocusTo(this.txtMesec, true);
                return false;
            }
        }

        this.dodajUslov("KREDITID", this.kreditid);
        this.dodajUslov("MESECID", this.mesecid);
        this.dodajUslov("RADNIKID", this.radnikid);
        rs = this.readTab("radkred");
        result = !rs.isEmpty();
        if (result) {
            // Amount and position are kept before the delete, because the rows after it are found
            // by an RBR greater than this one.
            double obrisani_iznos = rs.getDoubleAtCol("RATA");
            int izbrisaniRbr = rs.getIntAtCol("RBR");
            // The same three conditions are set again so that the delete gets its own full set, as
            // every call here does.
            this.dodajUslov("KREDITID", this.kreditid);
            this.dodajUslov("MESECID", this.mesecid);
            this.dodajUslov("RADNIKID", this.radnikid);
            result = this.deleteTab("radkred");

            ArrayList<Object> params = new ArrayList<>();
            params.add(this.kreditid);
            params.add(this.radnikid);
            params.add(izbrisaniRbr);

            // Only this worker's rows of this loan that come after the deleted one; each row is
            // addressed below by its own MESECID, so the order of the rows does not matter.
            String sql = "SELECT * FROM radkred WHERE KREDITID=? AND RADNIKID=? AND RBR>?";
            rs = DataCollector.vratiKursorZa(sql, params);

            // Stavke iza obrisane pomjeraju se za jedan redni broj unazad
            for (int i = 0; i < rs.getRowCount(); i++) {
                this.dodajUslov("KREDITID", this.kreditid);
                this.dodajUslov("RADNIKID", this.radnikid);
                this.dodajUslov("MESECID", rs.getIntAtCol(i, "MESECID"));
                // Example: deleting RBR 3 with RATA 100 turns RBR 4 with OSTATAK 300 into RBR 3
                // with OSTATAK 400.
                this.dodajUpis("RBR", rs.getIntAtCol(i, "RBR") - 1);
                this.dodajUpis("OSTATAK",
                        rs.getDoubleAtCol(i, "OSTATAK")
                                + obrisani_iznos);
                this.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                this.dodajUpis("DATUM_U", new Date());
                // The row is written through insertTab with the three conditions as its key; the
                // loop ignores the returned flag, so only the delete's result is returned.
                this.insertTab("radkred");
            }

            return result;
        }
        SwingUtil
                .prikaziNeispravanUnos(this,
                        "Ne postoji stavka kredita za brisanje !");
        SwingUtil.setFocusTo(this.txtMesec, true);
        return false;
    }

    /**
     * Loads the loan header from installment RBR 1 (account, first month, total, count, first
     * amount), then the amount of the later installments from all rows, then the year and month of
     * the first installment. It returns whether any installment exists for this loan and worker,
     * because slogPronadjen is set again by the second read.
     */
    public boolean citanje() {
        this.saEkrana();

        this.dodajUslov("KREDITID", this.kreditid);
        this.dodajUslov("RADNIKID", this.radnikid);
        this.dodajUslov("RBR", 1);
        CursorTableModel rs = this.readTab("radkred");
        this.slogPronadjen = !rs.isEmpty();

        partija = this.slogPronadjen ? rs.getStringAtCol("PARTIJA") : "";
        this.mesecid = this.slogPronadjen ? rs.getIntAtCol("MESECID") : 0;
        this.iznos = this.slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0;
        this.brojrata = this.slogPronadjen ? rs.getIntAtCol("BROJRATA") : 0;
        this.prvarata = this.slogPronadjen ? rs.getDoubleAtCol("PRVARATA") : 0;

        // Remembered so that unosIspravanDo can tell when the account text is changed later.
        this.stara_partija = this.slogPronadjen ? rs.getStringAtCol("PARTIJA")
                : "";

        this.dodajUslov("KREDITID", this.kreditid);
        this.dodajUslov("RADNIKID", this.radnikid);
        rs = this.readTab("radkred");
        slogPronadjen = !rs.isEmpty();

        // Takes RATA from the final row of the read as the amount of the later installments; with
        // no rows it is 0.
        rata = slogPronadjen ? rs.getDoubleAtCol(rs.getRowCount() - 1, "RATA") : 0;

        // The month is looked up by the id taken from row RBR 1, which is 0 when that row was not
        // found.
        this.dodajUslov("ID", mesecid);
        rs = this.readTab("mesec");
        boolean result = !rs.isEmpty();

        godina = result ? rs.getIntAtCol("GODINA") : 0;
        mesec = result ? rs.getIntAtCol("MESEC") : 0;

        return this.slogPronadjen;
    }

    /**
     * Shows the values read by citanje, or clears each of these fields when nothing was found; the
     * loan, worker and name fields are left as they are.
     */
    public void naEkran() {

        txtPartija.setText(this.slogPronadjen ? partija : "");
        txtGodina.setText(this.slogPronadjen ? godina + "" : "");
        txtMesec.setText(this.slogPronadjen ? mesec + "" : "");
        txtIznos.setText(this.slogPronadjen ? iznos + "" : "");
        txtBrojrata.setText(this.slogPronadjen ? brojrata + "" : "");
        txtPrvarata.setText(this.slogPronadjen ? prvarata + "" : "");
        txtRata.setText(this.slogPronadjen ? rata + "" : "");

    }

    /**
     * Copies the text fields into the plain fields, trimming each one and converting numbers with
     * 0 as the fallback, so later checks such as kredit == 0 also catch empty input. It does not
     * touch the ids or mesecid.
     */
    public void saEkrana() {
        partija = this.txtPartija.getText().trim();
        kredit = NumberUtil.strToIntDef(this.txtKredit.getText().trim(), 0);
        godina = NumberUtil.strToIntDef(this.txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(this.txtMesec.getText().trim(), 0);
        radnik = NumberUtil.strToIntDef(this.txtRadnik.getText().trim(), 0);
        iznos = NumberUtil.strToDoubleDef(this.txtIznos.getText().trim(), 0);
        brojrata = NumberUtil.strToIntDef(this.txtBrojrata.getText().trim(), 0);
        prvarata = NumberUtil.strToDoubleDef(this.txtPrvarata.getText()
                .trim(), 0);
        rata = NumberUtil.strToDoubleDef(this.txtRata.getText().trim(), 0);

    }

    /**
     * Saves a new loan. It runs every validation, makes sure a month row exists for each
     * installment month, and writes brojrata installment rows only when this loan has no rows yet
     * for this worker. It returns true when at least one row was written; month rows created
     * before a locked month is reached stay in place.
     */
    public boolean upis() {
        this.saEkrana();

        // pnlButtons matches none of the field checks, so unosIspravanDo runs every check to the
        // end, including the check for a duplicate month.
        if (!this.unosIspravanDo(pnlButtons)) {
            return false;
        }

        boolean result = false;
        // Working copies, so the month walk does not change the first installment's month.
        int mesecw = mesec;
        int godinaw = godina;
        // Provjera svih mjeseci u kojima padaju rate; nepostojeci se otvaraju
        for (int i = 0; i < brojrata; i++) {

            // Months are filtered by company only when Opcije.mesecpred is set; the same rule
            // applies to every month lookup by year and month in this class.
            if (Opcije.mesecpred) {
                this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            this.dodajUslov("GODINA", godinaw);
            this.dodajUslov("MESEC", mesecw);
            this.dodajUslov("RBOB", rbob);
            CursorTableModel rs = this.findCol("mesec", "STATUS");
            result = !rs.isEmpty();
            if (result) {
                // STATUS N marks a locked month, and the walk stops at the first one it finds.
                if (rs.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
                    SwingUtil.prikaziNeispravanUnos
                            (this,
                                    Nazivi.Mjesec(false) + ":" + godinaw + "/"
                                            + mesecw
                                            + "/" + rbob
                                            + " je zaključan za rad, pa nije moguće zadužiti radnika kreditom");
                    SwingUtil.setFocusTo(this.txtGodina, true);
                    return false;
                }
            } else {
                // No month row exists yet, so one is created open (STATUS D) with the same year,
                // month and run number.
                txtMesec_naziv.setText("");


                if (Opcije.mesecpred) {
                    this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                this.dodajUslov("MESEC", mesecw);
                this.dodajUslov("GODINA", godinaw);
                this.dodajUslov("RBOB", rbob);
                this.dodajUpis("STATUS", "D");
                result = this.insertTab("mesec");
            }

            // Rolls over year ends: starting at month 11 of year Y with 3 installments, it checks
            // months 11 and 12 of Y and month 1 of Y+1.
            if (++mesecw > 12) {
                mesecw -= 12;
                godinaw++;
            }
        }


        // The running balance starts from the total re-read from the field, not from iznos.
        double ostatakw = NumberUtil.strToDoubleDef(this.txtIznos.getText().trim(), 0);
        int rbobw = Opcije.verzija.equalsIgnoreCase("S") ? 1 : 0;
        // Month and year are re-read from the fields to serve as a second cursor for the
        // installment rows, because the loop above has moved mesecw and godinaw.
        int mesecw1 = NumberUtil.strToIntDef(this.txtMesec.getText().trim(), 0);
        int godinaw1 = NumberUtil.strToIntDef(this.txtGodina.getText().trim(), 0);
        // When the loan already has rows for this worker, nothing is written and upis returns
        // false.
        this.dodajUslov("KREDITID", this.kreditid);
        this.dodajUslov("RADNIKID", this.radnikid);
        CursorTableModel rs = this.readTab("radkred");
        result = !rs.isEmpty();

        int upis = 0;

        if (!result) {
            // mesecid from the last validation is used as the first month; when it is 0, the month
            // is looked up now, after the loop above may have created it.
            int mesecidw = mesecid;
            if (mesecidw == 0) {
                if (Opcije.mesecpred) {
                    this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                this.dodajUslov("MESEC", mesecw1);
                this.dodajUslov("GODINA", godinaw1);
                this.dodajUslov("RBOB", rbobw);
                rs = this.findCol("mesec", "ID");
                mesecidw = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            }

            // Each pass writes installment RBR i+1 for the current month, then moves to the next
            // month and looks up its id for the following pass.
            for (int i = 0; i < brojrata; i++) {

                this.dodajUslov("KREDITID", this.kreditid);
                this.dodajUslov("RADNIKID", this.radnikid);
                this.dodajUslov("RBR", i + 1);
                this.dodajUpis("PARTIJA", partija);
                this.dodajUpis("IZNOS", iznos);
                this.dodajUpis("BROJRATA", brojrata);
                this.dodajUpis("PRVARATA", prvarata);
                // Balance example: iznos 1000, prvarata 400, rata 200 and brojrata 4 give OSTATAK
                // 600, 400, 200 and 0.
                if (i == 0) {
                    ostatakw = ostatakw - prvarata;
                    this.dodajUpis("RATA", prvarata);
                } else {
                    ostatakw = ostatakw - rata;
                    this.dodajUpis("RATA", rata);
                }

                this.dodajUpis("MESECID", mesecidw);
                this.dodajUpis("OSTATAK", ostatakw);
                this.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                this.dodajUpis("DATUM_U", new Date());
                result = this.insertTab("radkred");
                // Counts successful inserts; the return value depends on this count, not on the
                // last insert.
                upis += result ? 1 : 0;
                if (++mesecw1 > 12) {
                    mesecw1 -= 12;
                    godinaw1++;
                }

                if (Opcije.mesecpred) {
                    this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                this.dodajUslov("MESEC", mesecw1);
                this.dodajUslov("GODINA", godinaw1);
                this.dodajUslov("RBOB", rbobw);
                rs = this.findCol("mesec", "ID");
                result = !rs.isEmpty();
                // After the last installment, this lookup is for the month after the loan ends,
                // and its result is not used.
                mesecidw = result ? rs.getIntAtCol("ID") : 0;

            }
        }


        if (upis > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the form after an action: it reloads the list and saldo, marks that no record was
     * found so that naEkran clears the loan fields, and returns focus to the loan code.
     */
    @Override
    public void posleUspeleAkcije() {
        this.onShow();
        this.slogPronadjen = false;
        this.naEkran();
        SwingUtil.setFocusTo(this.txtKredit, true);
    }

    /**
     * Checks the fields in screen order up to aControl. Each earlier field is checked and
     * resolved, and when the field being entered is reached, its help text is set and true is
     * returned. A control that is not a field, such as pnlButtons, runs every check, ending with
     * the rule that the worker must not already have this loan in the chosen month. On failure it
     * shows a message, moves focus to the field to correct and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {

        // The loan field comes first, so nothing is checked before it.
        if (aControl == this.txtKredit) {
            txtPomoc
                    .setText("NAPOMENA: Unesite šifru kredita. Obavezno popuniti!");
            return true;
        }

        this.saEkrana();

        // Parameters for the account update at the year field, in the order of its WHERE clause
        // (RADNIKID, then KREDITID); both slots are replaced once the ids are resolved.
        ArrayList<Object> paramsUpdate = new ArrayList<>();

        paramsUpdate.add(new Integer(radnikid));

        paramsUpdate.add(new Integer(kreditid));

        if (this.kredit == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru kredita");
            SwingUtil.setFocusTo(this.txtKredit, true);
            return false;
        } else if (this.txtKredit_naziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Ne postoji kredit pod tom šifrom!");
            SwingUtil.setFocusTo(this.txtKredit, true);
            return false;
        }


        // The loan is looked up by code within the current company, and its creditor and id are
        // kept for later reads.
        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", this.kredit);
        CursorTableModel rs = this.readTab("kredit");
        boolean result = !rs.isEmpty();
        komtid = result ? rs.getIntAtCol("KOMTID") : 0;
        kreditid = result ? rs.getIntAtCol("ID") : 0;
        // Slot 1 is KREDITID in the update's WHERE clause.
        paramsUpdate.set(1, Integer.valueOf(kreditid));

        // Returning when the field being entered is reached means the fields after it are not yet
        // checked, so a partly filled form still passes.
        if (aControl == this.txtRadnik) {
            txtPomoc
                    .setText("NAPOMENA: Unesite šifru radnika za koga se vezuje izabrani kredit. Obavezno popuniti!");
            return true;
        }

        if (this.radnik == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika");
            SwingUtil.setFocusTo(this.txtRadnik, true);
            return false;
        }


        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", this.radnik);
        rs = this.readTab("radnici");
        result = !rs.isEmpty();
        radnikid = result ? rs.getIntAtCol("ID") : 0;
        // Slot 0 is RADNIKID in the update's WHERE clause.
        paramsUpdate.set(0, Integer.valueOf(radnikid));
        String radnikPrezime = result ? rs.getStringAtCol("PREZIME") : "";
        String radnikOtac = result ? rs.getStringAtCol("OTAC") : "";
        String radnikIme = result ? rs.getStringAtCol("IME") : "";
        // The name is shown as surname, father's name and first name separated by spaces; when the
        // worker is missing, all three parts are empty and radnikid is 0.
        txtRadnik_naziv.setText(radnikPrezime + " " + radnikOtac + " " + radnikIme);

        if (radnikid == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Ne postoji radnik pod tom šifrom!");
            SwingUtil.setFocusTo(this.txtRadnik, true);
            return false;
        }


        // On entering the account field, the worker is read again only to warn when OTPUST is set
        // or the worker is missing; the warning does not stop input. onShow then refreshes the
        // list now that the loan and worker are known.
        if (aControl == this.txtPartija) {
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", this.radnik);
            rs = this.readTab("radnici");
            result = !rs.isEmpty();
            boolean otpust = result ? rs.getBoolEunAtCol("OTPUST") : true;
            if (otpust) {
                SwingUtil.prikaziObavjestenje
                        (this, "Radnik je otpušten!!!" +
                                Nazivi.Provjerite(false)
                                + " Registar radnika !!!");
            }
            onShow();
            txtPomoc
                    .setText("NAPOMENA: Unesite  partiju na koju se isplaćuje kredit. Ovo polje nije obavezno.");
            return true;
        }

        // An edited account is applied when the year field is entered. When an account was read
        // before and differs, the user confirms, and PARTIJA is changed through
        // IzmjenaPoljaZaDokument with the RADNIKID and KREDITID condition; declining restores the
        // old text and returns focus to the account field.
        if (aControl == this.txtGodina) {
            if (this.stara_partija.length() > 0
                    && this.stara_partija.compareTo(this.partija) != 0) {
                boolean potvrda = SwingUtil
                        .izmjenaPotvrdjena(
                                this,
                                "Da li ste sigurni da želite "
                                        + Nazivi.promjenu(false)
                                        + "   partije"
                                        + "\""
                                        + this.stara_partija
                                        + " \""
                                        + "  na"
                                        + "\"" + this.partija + " \" za "
                                        + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    this.txtPartija.setText(this.stara_partija);
                    SwingUtil.setFocusTo(this.txtPartija, true);
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(this.partija, "RADKRED", "PARTIJA"
                            , " where RADNIKID=?  AND  KREDITID=? ", paramsUpdate);
                    // Remembered so that the question is not asked again for the same text.
                    this.stara_partija = this.partija;
                }
            }
            txtPomoc
                    .setText("NAPOMENA: Unesite godinu u kojoj je prva rata kredita. Obavezno popuniti!");
            return true;
        }

        if (this.godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu");
            SwingUtil.setFocusTo(this.txtGodina, true);
            return false;
        }

        if (aControl == this.txtMesec) {
            txtPomoc
                    .setText("NAPOMENA: Unesite "
                            + Nazivi.mjesec(false)
                            + " za prvu ratu kredita. Obavezno popuniti!");
            return true;
        }

        if (this.mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite "
                    + Nazivi.mjesec(false));
            SwingUtil.setFocusTo(this.txtMesec, true);
            return false;
        }

        if (aControl == this.txtRbob) {
            return true;
        }


        // The month id is resolved from year, month and run number, and its name is then fetched
        // by that id. mesecid is 0 when the month does not exist yet, and upis handles that case
        // by creating it.
        if (Opcije.mesecpred) {
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        this.dodajUslov("GODINA", this.godina);
        this.dodajUslov("MESEC", this.mesec);
        this.dodajUslov("RBOB", this.rbob);
        rs = this.findCol("mesec", "ID");
        result = !rs.isEmpty();
        mesecid = result ? rs.getIntAtCol("ID") : 0;
        this.dodajUslov("ID", mesecid);
        rs = this.findCol("mesec", "NAZIV");
        result = !rs.isEmpty();
        txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");


        if (aControl == this.txtIznos) {
            txtPomoc
                    .setText("NAPOMENA: Unesite ukupan iznos kredita. Obavezno popuniti!");
            return true;
        }

        if (this.iznos == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Iznos kredita");
            SwingUtil.setFocusTo(this.txtIznos, true);
            return false;
        }

        if (aControl == this.txtBrojrata) {
            txtPomoc
                    .setText("NAPOMENA: Unesite broj rata. Obavezno popuniti!");
            return true;
        }

        if (this.brojrata == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj rata");
            SwingUtil.setFocusTo(this.txtBrojrata, true);
            return false;
        }

        if (aControl == this.txtPrvarata) {
            txtPomoc
                    .setText("NAPOMENA: Unesite iznos prve rate. Obavezno popuniti!");
            return true;
        }

        if (this.prvarata == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos prve rate");
            SwingUtil.setFocusTo(this.txtPrvarata, true);
            return false;
        }

        // The later installment amount is computed, not typed: (iznos - prvarata) / (brojrata -
        // 1), rounded to 2 places. For example, a total of 1000 with a first installment of 400
        // and 4 installments gives 200.
        if (aControl == this.txtRata) {

            this.txtRata
                    .setText(""
                            + NumberUtil.round((iznos - prvarata)
                            / (brojrata - 1), 2));
            txtPomoc
                    .setText("NAPOMENA: Iznos ostalih rata. Ne unosi se ručno, dobijate izračunat iznos ostalih rata.");
            return true;
        }

        // Final check: an installment of this loan for this worker in the first month means the
        // loan is already entered.
        this.dodajUslov("KREDITID", this.kreditid);
        this.dodajUslov("RADNIKID", this.radnikid);
        this.dodajUslov("MESECID", this.mesecid);
        rs = this.readTab("radkred");
        result = !rs.isEmpty();
        if (result) {
            SwingUtil
                    .prikaziNeispravanUnos(this,
                            "Ne možete " + Nazivi.mijenjati(false)
                                    + " stavku koja već postoji,možete brisati stavku ili "
                                    + Nazivi.cijeli(false) + " kredit !");
            SwingUtil.setFocusTo(this.txtRadnik, true);

            return false;
        }


        return true;
    }

    /**
     * Reloads the installment list for the current loan and worker and sums the Rata column into
     * the saldo field.
     */
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(kreditid);
        params.add(radnikid);
        SystemOut.println("--------------------------------------------------LISTA");
        mdlSpisak.setQuery(SQL_LIST, params);

        configureTable();

        double saldo = 0;

        for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
            // Column 3 is Rata in SQL_LIST; a value that cannot be converted counts as 0.
            saldo += NumberUtil.strToDoubleDef(mdlSpisak.getValueAt(i, 3).toString(), 0);
        }
        this.txtSaldo.setText(NumberUtil.round(saldo, 2) + "");
    }

    @Override
    protected void configureTable() {
        // Before the first query the model has no columns, so the table is left untouched.
        if (this.mdlSpisak.getColumnCount() == 0) {
            return;
        }
        this.getTable().setModel(this.mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "Godina", 80, 100, 150);
        SwingUtil.setColumn(tblSpisak, "Mjesec", Nazivi.Mjesec(false),
                80, 100, 150);
        SwingUtil.setColumn(tblSpisak, "Rbr", 80, 100, 150);
        SwingUtil.setColumn(tblSpisak, "Rata", 80, 100, 150);
        SwingUtil.setColumn(tblSpisak, "Ostatak", 200, 400, 500);
        super.configureTable();
    }

    /**
     * Asks for confirmation before the inherited delete of the selected installment runs.
     */
    @Override
    public void deletePressed(Component aControl) {
        boolean potvrda = SwingUtil
                .brisanjePotvrdjeno(this,
                        "Da li ste sigurni da želite da brišete izabranu stavku kredita?");
        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);
    }

    /**
     * Reads the creditor of the resolved loan by komtid and keeps its code for naEkranStavku.
     */
    public boolean citanjeStavke() {
        this.dodajUslov("ID", this.komtid);
        CursorTableModel rs = this.readTab("komt");
        this.stavkaPronadjena = !rs.isEmpty();

        komt = this.stavkaPronadjena ? rs.getIntAtCol("SIFRA") : 0;

        return this.stavkaPronadjena;
    }

    public void naEkranStavku() {
        this.txtKomt.setText(this.stavkaPronadjena ? komt + "" : "");
        NazivPoKljucuListener.odreagujZa(this.txtRadnik);
    }

    /**
     * This form has no data for a second tab and always reports that nothing was found.
     */
    public boolean citanjeTab2() {
        return false;
    }

    /**
     * Builds two button rows under the list: the delete for the whole loan, the three installment
     * actions whose keys izmjenaOdRate, pomjeranje and izmjena match the branches of printPressed,
     * and the saldo field.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel content = this.createGridPane(2, 1);
        JPanel row = this.createFlowPane();

        JButton btnDelete = this.createButton(new BrisanjeDokAction(this, "Brisanje Kredita"));

        row.add(btnDelete);

        row.add(this.createButton(
                new IzvStampaPodatakaAction(this, Nazivi.Izmjena(false) + " od rate",
                        "izmjenaOdRate"), btnDelete));
        row.add(SwingUtil.createJLabel("Ukupan iznos rata: ", 250));
        row.add(this.txtSaldo);
        content.add(row);

        row = this.createFlowPane();
        row.add(this.createButton(
                new IzvStampaPodatakaAction(this, Nazivi.Pomjeranje(false)
                        + " rate", "pomjeranje"), btnDelete));
        row.add(this.createButton(
                new IzvStampaPodatakaAction(this, Nazivi.Izmjena(false)
                        + " rate", "izmjena"), btnDelete));
        content.add(row);
        aContainer.add(content);

    }

    /**
     * Copies the selected row's year, month and amount into the fields by column position (1, 2
     * and 3 of SQL_LIST) and resolves that month's id, so the delete or installment action that
     * follows works on the chosen row.
     */
    @Override
    public void onItemSelect(int row, int column, boolean editMode) {
        this.txtGodina.setText(mdlSpisak.getValueAt(row, 1).toString());
        this.txtMesec.setText(mdlSpisak.getValueAt(row, 2).toString());
        this.txtRata.setText(mdlSpisak.getValueAt(row, 3).toString());
        if (editMode) {
            SwingUtil.setFocusTo(this.txtRata, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(this.txtIznos);
        }
        if (Opcije.mesecpred) {
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        this.dodajUslov("GODINA", mdlSpisak.getValueAt(row, 1).toString());
        this.dodajUslov("MESEC", mdlSpisak.getValueAt(row, 2).toString());
        this.dodajUslov("RBOB", rbob);
        CursorTableModel rs = this.findCol("mesec", "ID");
        boolean result = !rs.isEmpty();
        mesecid = result ? rs.getIntAtCol("ID") : 0;
    }

    /**
     * Seven rows of labels and fields, in the same order that unosIspravanDo checks them.
     */
    protected void layoutComponentsUnos(Container aContainer) {

        JPanel content = this.createGridPane(7, 1);

        JPanel row;

        row = this.createFlowPane();

        row.add(SwingUtil.createJLabel("Kredit: ", 100));
        row.add(this.txtKredit);
        row.add(this.txtKredit_naziv);
        content.add(row);

        row = this.createFlowPane();

        row.add(SwingUtil.createJLabel("Kreditor: ", 100));
        row.add(this.txtKomt);
        row.add(this.txtKomt_naziv);
        content.add(row);

        row = this.createFlowPane();
        row.add(SwingUtil.createJLabel("Radnik: ", 100));
        row.add(this.txtRadnik);
        row.add(this.txtRadnik_naziv);
        content.add(row);

        row = this.createFlowPane();
        row.add(SwingUtil.createJLabel("Partija: ", 100));
        row.add(this.txtPartija);

        content.add(row);

        row = this.createFlowPane();
        row.add(SwingUtil.createJLabel("Godina: ", 100));
        row.add(this.txtGodina);

        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 120));
        row.add(this.txtMesec);
        row.add(this.txtMesec_naziv);
        content.add(row);

        row = this.createFlowPane();
        row.add(SwingUtil.createJLabel("Iznos kredita: ", 100));
        row.add(this.txtIznos);

        row.add(SwingUtil.createJLabel("Broj rata: ", 120));
        row.add(this.txtBrojrata);
        content.add(row);

        row = this.createFlowPane();
        row.add(SwingUtil.createJLabel("Iznos prve rate: ", 100));
        row.add(this.txtPrvarata);

        row.add(SwingUtil.createJLabel("Iznos ostalih rata: ", 120));
        row.add(this.txtRata);
        content.add(row);

        aContainer.add(content);
    }

    public void naEkranTab2() {
    }

    /**
     * Handles the three installment actions by report key. Each one first refuses when the chosen
     * month is locked, and when any month of the loan from the chosen one onward is locked; it
     * then rewrites rows of the loan. The form is reset at the end whatever the key.
     */
    @Override
    public void printPressed(Component control, String name, String report) {

        this.saEkrana();

        if (report.equalsIgnoreCase("pomjeranje")) {

            if (Opcije.mesecpred) {
                this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            this.dodajUslov("GODINA", godina);
            this.dodajUslov("MESEC", mesec);
            this.dodajUslov("RBOB", rbob);
            CursorTableModel rs = this.findCol("mesec", "STATUS");
            boolean result = !rs.isEmpty();

            if (result) {
                if (rs.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
                    SwingUtil
                            .prikaziNeispravanUnos(this,
                                    Nazivi.Mjesec(false) + ":" + godina + "/"
                                            + this.mesec
                                            + " je zaključan za rad !");
                    SwingUtil.setFocusTo(this.txtGodina, true);
                    return;
                }
            }

            ArrayList<Object> params = new ArrayList<>();
            params.add(kreditid);
            params.add(radnikid);
            // Rows of this loan in month order, with each month's id and status, used for the lock
            // check and the shift.
            String sql = "SELECT RK.RBR,M.GODINA,M.MESEC,M.ID,M.STATUS FROM radkred AS RK LEFT OUTER JOIN mesec AS M ON RK.MESECID=M.ID WHERE KREDITID=? AND RADNIKID=?  ORDER BY GODINA,MESEC ";


            CursorTableModel c_pomjeranje = DataCollector.vratiKursorZa(sql, params);

            boolean provjeri = false;

            // Once the chosen month is reached, that row and every later one must have an open
            // month; a false STATUS anywhere from there stops the action.
            for (int i = 0; i < c_pomjeranje.getRowCount(); i++) {
                if (godina == c_pomjeranje.getIntAtCol(i, "GODINA")
                        && mesec == c_pomjeranje.getIntAtCol(i, "MESEC")) {
                    provjeri = true;
                }

                if (provjeri) {
                    if (!c_pomjeranje.getBoolEunAtCol(i, "STATUS")) {
                        SwingUtil.prikaziNeispravanUnos
                                (this, Nazivi.Mjesec(false) + ":" +
                                        c_pomjeranje.getIntAtCol(i, "GODINA")
                                        + "/" + c_pomjeranje.getIntAtCol(i, "MESEC")
                                        + " je zaključan za rad !");
                        SwingUtil.setFocusTo(this.txtGodina, true);
                        return;
                    }
                }
            }

            boolean pomjeri = false;

            // Shift example: with installments in months 3, 4 and 5 and month 4 chosen, the month
            // after the last row (6) is found or created; the row in month 4 then takes month 5's
            // id and the row in month 5 takes month 6's id, while the row in month 3 stays.
            for (int i = 0; i < c_pomjeranje.getRowCount(); i++) {
                if (godina == c_pomjeranje.getIntAtCol(i, "GODINA")
                        && mesec == c_pomjeranje.getIntAtCol(i, "MESEC")) {
                    pomjeri = true;

                    // The target is the month after the last listed row, with month 12 rolling
                    // into month 1 of the next year.
                    int mesecw = c_pomjeranje.getIntAtCol(
                            c_pomjeranje.getRowCount() - 1, "MESEC") + 1;
                    int godinaw = c_pomjeranje.getIntAtCol(
                            c_pomjeranje.getRowCount() - 1, "GODINA");
                    if (mesecw > 12) {
                        mesecw -= 12;
                        godinaw++;
                    }


                    if (Opcije.mesecpred) {
                        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    this.dodajUslov("GODINA", godinaw);
                    this.dodajUslov("MESEC", mesecw);
                    this.dodajUslov("RBOB", rbob);
                    rs = this.findCol("mesec", "ID");
                    result = !rs.isEmpty();

                    this.mesecid = result ? rs.getIntAtCol("ID") : 0;

                    // A missing target month is created open, and it is looked up again below to
                    // get its new id.
                    if (this.mesecid == 0) {

                        if (Opcije.mesecpred) {
                            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }
                        this.dodajUslov("MESEC", mesecw);
                        this.dodajUslov("GODINA", godinaw);
                        this.dodajUslov("RBOB", rbob);
                        this.dodajUpis("STATUS", "D");
                        result = this.insertTab("mesec");
                    }

                    if (Opcije.mesecpred) {
                        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    this.dodajUslov("GODINA", godinaw);
                    this.dodajUslov("MESEC", mesecw);
                    this.dodajUslov("RBOB", rbob);
                    rs = this.findCol("mesec", "ID");
                    result = !rs.isEmpty();

                    this.mesecid = result ? rs.getIntAtCol("ID") : 0;


                }

                if (pomjeri) {
                    this.dodajUslov("KREDITID", this.kreditid);
                    this.dodajUslov("RADNIKID", this.radnikid);
                    this.dodajUslov("RBR", c_pomjeranje.getIntAtCol(i, "RBR"));
                    // The last row moves to the new month; every other row from the chosen one
                    // takes the month id of the row after it.
                    this.dodajUpis("MESECID",
                            (i == c_pomjeranje.getRowCount() - 1) ? this.mesecid
                                    : c_pomjeranje
                                    .getIntAtCol(i + 1, "ID"));
                    this.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    this.dodajUpis("DATUM_U", new Date());
                    result = this.insertTab("radkred");
                }
            }
        }

        // Changes the chosen installment to rata and puts the difference on the last installment,
        // so the total stays the same. Example: old 200, new 150 gives a difference of 50; the
        // chosen row's OSTATAK goes from 400 to 450, later rows also gain 50, and the last row's
        // RATA goes from 200 to 250 while its balance is unchanged.
        if (report.equalsIgnoreCase("izmjena")) {

            if (Opcije.mesecpred) {
                this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            this.dodajUslov("GODINA", godina);
            this.dodajUslov("MESEC", mesec);
            this.dodajUslov("RBOB", rbob);
            CursorTableModel rs = this.findCol("mesec", "STATUS");
            boolean result = !rs.isEmpty();

            if (result) {
                if (rs.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
                    SwingUtil
                            .prikaziNeispravanUnos(this,
                                    Nazivi.Mjesec(false)
                                            + ":" + godina + "/" + this.mesec
                                            + " je zaključan za rad !");
                    SwingUtil.setFocusTo(this.txtGodina, true);
                    return;
                }
            }

            ArrayList<Object> params = new ArrayList<>();
            params.add(kreditid);
            params.add(radnikid);
            String sql = "SELECT RK.RBR,M.GODINA,M.MESEC,M.ID,RK.OSTATAK,RK.RATA,M.STATUS,RK.BROJRATA FROM radkred AS RK LEFT OUTER JOIN mesec AS M ON RK.MESECID=M.ID WHERE KREDITID=? AND RADNIKID=?  ORDER BY GODINA,MESEC ";
            CursorTableModel c_izmjena = DataCollector.vratiKursorZa(sql, params);

            boolean provjeri = false;

            for (int i = 0; i < c_izmjena.getRowCount(); i++) {
                if (godina == c_izmjena.getIntAtCol(i, "GODINA")
                        && mesec == c_izmjena.getIntAtCol(i, "MESEC")) {
                    provjeri = true;
                }

                if (provjeri) {
                    if (!c_izmjena.getBoolEunAtCol(i, "STATUS")) {
                        SwingUtil.prikaziNeispravanUnos
                                (this, Nazivi.Mjesec(false) + ":" +
                                        c_izmjena.getIntAtCol(i, "GODINA")
                                        + "/" + c_izmjena.getIntAtCol(i, "MESEC")
                                        + " je zaključan za rad !");
                        SwingUtil.setFocusTo(this.txtGodina, true);
                        return;
                    }
                }
            }

            boolean izmjeni = false;
            double razlikaw = 0;
            for (int i = 0; i < c_izmjena.getRowCount(); i++) {

                if (godina == c_izmjena.getIntAtCol(i, "GODINA")
                        && mesec == c_izmjena.getIntAtCol(i, "MESEC")) {
                    izmjeni = true;
                    // The difference is the old amount minus the new one, rounded to two places.
                    razlikaw = NumberUtil.round(
                            (c_izmjena.getDoubleAtCol(i, "RATA") - this.rata), 2);
                    this.dodajUpis("RATA", this.rata);
                }

                // The last row absorbs the difference, and zeroing razlikaw first keeps its
                // balance unchanged.
                if (izmjeni && i == c_izmjena.getRowCount() - 1) {
                    this.dodajUpis("RATA",
                            c_izmjena.getDoubleAtCol(i, "RATA") + razlikaw);
                    razlikaw = 0;
                }

                if (izmjeni) {
                    this.dodajUslov("KREDITID", this.kreditid);
                    this.dodajUslov("RADNIKID", this.radnikid);
                    this.dodajUslov("RBR", c_izmjena.getIntAtCol(i, "RBR"));

                    // OSTATAK is rewritten only on rows whose BROJRATA is positive.
                    if (c_izmjena.getIntAtCol(i, "BROJRATA") > 0) {
                        this.dodajUpis("OSTATAK", NumberUtil.round(
                                c_izmjena.getDoubleAtCol(i, "OSTATAK")
                                        + razlikaw, 2));
                    }

                    this.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    this.dodajUpis("DATUM_U", new Date());
                    result = this.insertTab("radkred");
                }
            }
        }


        // Raises or lowers the chosen installment and every later one by the same difference, so
        // that the chosen one equals rata, and raises IZNOS on those rows by the total change.
        // Example: four rows of 250 with OSTATAK 750, 500, 250 and 0, second row set to 300: the
        // amounts become 250, 300, 300 and 300, IZNOS goes from 1000 to 1150, and OSTATAK becomes
        // 600 and 300 on rows two and three.
        if (report.equalsIgnoreCase("izmjenaOdRate")) {
            if (Opcije.mesecpred) {
                this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            this.dodajUslov("GODINA", godina);
            this.dodajUslov("MESEC", mesec);
            this.dodajUslov("RBOB", rbob);
            CursorTableModel rs = this.findCol("mesec", "STATUS");
            boolean result = !rs.isEmpty();

            if (result) {
                if (rs.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
                    SwingUtil
                            .prikaziNeispravanUnos(this,
                                    Nazivi.Mjesec(false)
                                            + ":" + godina + "/" + this.mesec
                                            + " je zaključan za rad !");
                    SwingUtil.setFocusTo(this.txtGodina, true);
                    return;
                }
            }

            ArrayList<Object> params = new ArrayList<>();
            params.add(kreditid);
            params.add(radnikid);
            String sql = "SELECT RK.RBR,M.GODINA,M.MESEC,M.ID,RK.OSTATAK,RK.RATA,M.STATUS,RK.BROJRATA,RK.IZNOS FROM radkred AS RK LEFT OUTER JOIN mesec AS M ON RK.MESECID=M.ID WHERE KREDITID=? AND RADNIKID=?  ORDER BY GODINA,MESEC ";
            CursorTableModel c_izmjena = DataCollector.vratiKursorZa(sql, params);

            boolean provjeri = false;

            for (int i = 0; i < c_izmjena.getRowCount(); i++) {
                if (godina == c_izmjena.getIntAtCol(i, "GODINA")
                        && mesec == c_izmjena.getIntAtCol(i, "MESEC")) {
                    provjeri = true;
                }

                if (provjeri) {
                    if (!c_izmjena.getBoolEunAtCol(i, "STATUS")) {
                        SwingUtil.prikaziNeispravanUnos
                                (this, Nazivi.Mjesec(false) + ":" +
                                        c_izmjena.getIntAtCol(i, "GODINA")
                                        + "/" + c_izmjena.getIntAtCol(i, "MESEC")
                                        + " je zaključan za rad !");
                        SwingUtil.setFocusTo(this.txtGodina, true);
                        return;
                    }
                }
            }

            boolean izmjeni = false;
            double razlikaw = 0;
            double dodajNaOstatak = 0;
            double dodajNaIznos = 0;
            for (int i = 0; i < c_izmjena.getRowCount(); i++) {
                if (godina == c_izmjena.getIntAtCol(i, "GODINA")
                        && mesec == c_izmjena.getIntAtCol(i, "MESEC")) {
                    izmjeni = true;
                    razlikaw = NumberUtil.round(
                            this.rata - c_izmjena.getDoubleAtCol(i, "RATA"), 2);
                    // dodajNaOstatak starts as the difference times the number of rows from the
                    // chosen one to the end and loses one difference per row, so each row's
                    // balance grows by the differences still to be paid after it.
                    dodajNaOstatak = NumberUtil.round(razlikaw
                            * (c_izmjena.getRowCount() - i), 2);
                    dodajNaIznos = dodajNaOstatak;
                }
                if (izmjeni) {
                    dodajNaOstatak -= razlikaw;

                    this.dodajUslov("KREDITID", this.kreditid);
                    this.dodajUslov("RADNIKID", this.radnikid);
                    this.dodajUslov("RBR", c_izmjena.getIntAtCol(i, "RBR"));
                    // The balance is left alone on the last row and on rows whose BROJRATA is not
                    // positive.
                    if (c_izmjena.getIntAtCol(i, "BROJRATA") > 0
                            && i < c_izmjena.getRowCount() - 1) {
                        this.dodajUpis("OSTATAK", NumberUtil.round(c_izmjena
                                .getDoubleAtCol(i, "OSTATAK") + dodajNaOstatak, 2));
                    }
                    this.dodajUpis("IZNOS", NumberUtil.round(c_izmjena
                            .getDoubleAtCol(i, "IZNOS") + dodajNaIznos, 2));
                    this.dodajUpis("RATA",
                            c_izmjena.getDoubleAtCol(i, "RATA") + razlikaw);
                    this.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    this.dodajUpis("DATUM_U", new Date());
                    result = this.insertTab("radkred");
                }
            }
        }

        this.posleUspeleAkcije();

        super.printPressed(control, name, report);
    }

    /**
     * Deletes every installment of the loan and worker whose month is open or no longer exists,
     * leaving those in locked months in place; it returns true when at least one row was removed.
     */
    public boolean brisanjeDok() {
        this.dodajUslov("KREDITID", kreditid);
        this.dodajUslov("RADNIKID", radnikid);
        CursorTableModel rs = this.readTab("radkred");

        int brojac = 0;
        for (int i = 0; i < rs.getRowCount(); i++) {

            this.dodajUslov("ID", rs.getIntAtCol(i, "MESECID"));
            CursorTableModel mesec = this.readTab("mesec");
            boolean result = !mesec.isEmpty();
            if (!result || mesec.getBoolEunAtCol("STATUS")) {
                this.dodajUslov("KREDITID", kreditid);
                this.dodajUslov("RADNIKID", radnikid);
                this.dodajUslov("MESECID", rs.getIntAtCol(i, "MESECID"));
                result = this.deleteTab("radkred");
                if (result) {
                    brojac++;
                }
            }
        }
        if (brojac > 0) {
            return true;
        }
        return false;

    }

    /**
     * Confirms before the inherited delete of the whole loan, then moves focus to the worker
     * field.
     */
    @Override
    public void deleteDokPressed(Component control) {
        boolean potvrda = SwingUtil
                .brisanjePotvrdjeno(this,
                        "Da li ste sigurni da želite da brišete kompletan kredit ?");
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(this.txtRadnik, true);
    }

    /**
     * The plain print button opens the IzvKrediti report frame before the inherited print handling
     * runs.
     */
    @Override
    public void printPressed(Component control) {

        IzvKrediti form = new IzvKrediti(application);

        application.showFrame(form);

        super.printPressed(control);
    }

}
