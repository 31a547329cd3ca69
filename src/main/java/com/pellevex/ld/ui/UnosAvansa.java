/*
 * Lets a user enter and edit rows of the avans table, each keyed by a mesec row id (MESECID), a
 * document number RBR and a worker id RADNIKID. saEkrana copies the text fields into instance
 * fields, and unosIspravanDo checks them in screen order up to a given field. While checking, it
 * resolves year, month and RBOB to mesecid and the worker code to radnikid, so reads, writes and
 * deletes depend on it having run first. citanje loads the document header (OTPLATA, DATUM),
 * citanjeStavke loads one worker's amount, and onShow reloads the grid and total for the current
 * mesecid and rbr. The named printPressed runs batch generators that insert one row per worker
 * returned by a query.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IznosDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.ui.IzborAvansaBrsatiDialog;
import com.pellevex.osnova.ui.IzborAvansaDialog;
import com.pellevex.osnova.ui.IznosDialogUksati;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosAvansa extends PrometFrame {

    /**
     * Grid query whose two placeholders onShow binds as mesecid, then rbr. The left joins keep
     * avans rows whose worker or OTPLATA code has no match; those rows show null names.
     * configureTable and sumiranje look columns up by these aliases, so renaming an alias means
     * changing those lookups too.
     */
    public static final String SQL_LIST
            = "SELECT A.RBR as 'Rbr',"
            + "R.SIFRA AS 'Radnik',"
            + " concat(R.PREZIME ,'  ',R.OTAC,'  ', R.IME) as 'Naziv',"
            + "A.DATUM as 'Datum',"
            + "O.NAZIV AS 'Opis',"
            + "A.IZNOS 'Iznos' "
            + "FROM avans as A "
            + " LEFT OUTER JOIN radnici AS R ON A.RADNIKID=R.ID "
            + " LEFT OUTER JOIN otplata as O ON A.OTPLATA=O.SIFRA "
            + " WHERE A.MESECID=? and RBR=? "
            + " ORDER BY R.SIFRA desc";

    /**
     * Working values that saEkrana parses from the text fields; a blank or non-numeric entry
     * becomes 0 through the default passed to strToIntDef or strToDoubleDef.
     */
    private int godina = 0;
    private int mesec = 0;
    /**
     * Id of the mesec row matched by godina, mesec and rbob. Only unosIspravanDo assigns it, and
     * it is 0 when no row matched.
     */
    private int mesecid = 0;
    private int rbob = 0;
    private int radnik = 0;
    /**
     * Id of the radnici row for the entered worker code. Only unosIspravanDo assigns it, so
     * brisanje, upis and citanjeStavke use the worker validated most recently.
     */
    private int radnikid = 0;
    private int rbr = 0;
    private int otplata = 0;
    /**
     * staraotplata and staridatum hold the header values as citanje last read them, or as last
     * confirmed. unosIspravanDo compares the edited values with them to decide whether to offer
     * rewriting the whole document.
     */
    private int staraotplata = 0;
    private Date staridatum = null;
    private Date datum = null;
    /**
     * Becomes null when the field is empty, and the Automatski query then adds no POL filter.
     */
    private String pol = "";
    private double iznos = 0;

    /**
     * Copied from the matched mesec row and set to true when no row matched. Outside bruto mode it
     * chooses between the two NETONAKNAD formulas in the Aut. procenat query.
     */
    private boolean mesec_plata_prije_oporezivanja = true;

    /*podesavanje ekrana*/

    double mesec_sati = 0;
    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtMesecNatpis;
    private JTextField txtRBOB;
    private JTextField txtRadnik;
    private JTextField txtRadnikNatpis;
    private JTextField txtRbr;
    private JTextField txtOtplata;
    private JTextField txtOtplataNatpis;
    private JTextField txtDatum;
    private JTextField txtPol;
    private JTextField txtIznos;
    /**
     * Read-only total of the grid's Iznos column, written by sumiranje.
     */
    private JTextField txtSaldoIznos;
    private JLabel labelPrazan;

    private JButton btnObracun;
    private JButton btnObracun1;
    private JButton btnObracun2;
    private JButton btnObracun3;
    private JButton btnDeleteDok;

    /*lista*/
    private CursorTableModel lista;
    private static final long serialVersionUID = 1L;

    /**
     * Sets the title and prefills the year with Procedure.godina_preduzeca before sizing the frame
     * with pack().
     */
    public UnosAvansa(Application application) {
        super(application, 380);
        setTitle("Unos Akontacija-Isplata-Regresa ");
        txtGodina.setText("" + Procedure.godina_preduzeca);
        pack();
    }

    /**
     * Creates the entry fields and the action buttons. Each field's document limits what can be
     * typed, and most fields get a ProveraUnosaListener built with this frame.
     */
    protected void initComponents() {

        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodina.setDocument(new NumberDocument(4));
        txtGodina.addFocusListener(new ProveraUnosaListener(this));

        txtMesec = SwingUtil.createSelectAllTextField(30, true, 4);
        txtMesec.setDocument(new NumberDocument(2));
        txtMesec.addFocusListener(new ProveraUnosaListener(this));

        txtMesecNatpis = SwingUtil.createReadOnlyTextField(205);

        txtRBOB = SwingUtil.createSelectAllTextField(30, true, 4);
        txtRBOB.setDocument(new NumberDocument(2));

        txtRbr = SwingUtil.createSelectAllTextField(40, true, 4);
        txtRbr.setDocument(new NumberDocument(3));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));

        txtOtplata = SwingUtil.createSelectAllTextField(30, true, 4);
        txtOtplata.addFocusListener(new ProveraUnosaListener(this));
        txtOtplata.setDocument(new NumberDocument(3));

        txtOtplataNatpis = SwingUtil.createReadOnlyTextField(205);

        // Fills txtOtplataNatpis from otplata.NAZIV, looked up by SIFRA with the code typed in
        // txtOtplata. naEkran triggers the same lookup after it writes a code into the field.
        txtOtplata.addFocusListener(new NazivPoKljucuListener(txtOtplata, txtOtplataNatpis, "otplata", "SIFRA", "NAZIV"));
        txtOtplata.addKeyListener(KeyListeners.browseOtplata(txtOtplata, application));

        txtOtplata.addFocusListener(new SviPodaciZaSifruListener(this));

        txtDatum = SwingUtil.createSelectAllTextField(74, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));

        txtPol = SwingUtil.createSelectAllTextField(30, true);
        txtPol.addFocusListener(new ProveraUnosaListener(this));
        txtPol.setDocument(new StringDocument(1));
        // This SelectOneDocument replaces the StringDocument set on the line before, since
        // setDocument swaps the model. It is built with the values M, Ž and a blank.
        txtPol.setDocument(new SelectOneDocument(new String[]{"M", "Ž", " "}, true));

        txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));

        txtRadnikNatpis = SwingUtil.createReadOnlyTextField(373);

        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));

        txtIznos = SwingUtil.createSelectAllTextField(120, true, 4);
        txtIznos.setDocument(new NumberDocument(9, 2));
        txtIznos.addFocusListener(new ProveraUnosaListener(this));
        txtIznos.addFocusListener(new CitanjaPoRbrListener(this));
        // Tab from the amount field goes to the first component of pnlButtons, so the action
        // buttons follow the last entry field.
        txtIznos.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtSaldoIznos = SwingUtil.createReadOnlyTextField(100, 4);

        // These button names are the strings the named printPressed compares with
        // equalsIgnoreCase. Renaming one here means renaming it there as well.
        btnObracun = createButton(new IzvStampaPodatakaAction(this, "Automatski", ""));
        btnObracun1 = createButton(new IzvStampaPodatakaAction(this, "Aut. uk/sati topli", ""));
        btnObracun2 = createButton(new IzvStampaPodatakaAction(this, "Aut. procenat", ""));
        btnObracun3 = createButton(new IzvStampaPodatakaAction(this, "Aut. iznos/br. sati", ""));

        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dok."));
        btnDeleteDok.setBackground(new Color(97, 168, 255));
    }

    /**
     * Layout SALDO
     *
     * @param container
     */
    protected void layoutComponentsSaldo(Container container) {
        JPanel pane = createBorderPane();

        JPanel panel = createFlowPane();

        panel.add(btnObracun);
        panel.add(btnObracun1);
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Auto iznos/sati topli", "")));
        panel.add(btnObracun2);
        panel.add(btnObracun3);
        panel.add(btnDeleteDok);
        panel.add(SwingUtil.createJLabel("Ukupno:", 70));
        panel.add(txtSaldoIznos);
        pane.add(panel);
        container.add(pane);

    }

    /**
     * Layout UNOS
     *
     * @param aContainer
     */
    @Override
    protected void layoutComponentsUnos(Container aContainer) {
        // Stacks the entry rows in a 4x1 grid and places the grid at the south of a border pane.
        JPanel pane1 = createBorderPane();
        JPanel buttonPanel = createFlowPane();
        JPanel pane = createGridPane(4, 1);

//1
        // ----------------------------------------------------------------
        buttonPanel = createFlowPane();
        buttonPanel.add(SwingUtil.createJLabel("Godina: ", 65));
        buttonPanel.add(txtGodina);
        buttonPanel.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 61));
        buttonPanel.add(txtMesec);
        buttonPanel.add(txtMesecNatpis);
        pane.add(buttonPanel);

//2
        buttonPanel = createFlowPane();
        buttonPanel.add(SwingUtil.createJLabel("Rbr:", 65));
        buttonPanel.add(txtRbr);
        buttonPanel.add(SwingUtil.createJLabel("Otplata:", 81));
        buttonPanel.add(txtOtplata);
        buttonPanel.add(txtOtplataNatpis);
        buttonPanel.add(SwingUtil.createJLabel("Datum:", 50));
        buttonPanel.add(txtDatum);
        buttonPanel.add(SwingUtil.createJLabel("Pol:", 36));
        buttonPanel.add(txtPol);
        pane.add(buttonPanel);

        //3
        buttonPanel = createFlowPane();
        labelPrazan = SwingUtil.createJLabel("", 65);
        buttonPanel.add(labelPrazan);
        buttonPanel.add(SwingUtil.createJLabel("Radnik:", txtRadnik));
        buttonPanel.add(SwingUtil.createJLabel(" ", txtRadnikNatpis));
        buttonPanel.add(SwingUtil.createJLabel("Iznos:", txtIznos));
        pane.add(buttonPanel);

        //4
        buttonPanel = createFlowPane();
        labelPrazan = SwingUtil.createJLabel("", 65);
        buttonPanel.add(labelPrazan);
        buttonPanel.add(txtRadnik);
        buttonPanel.add(txtRadnikNatpis);
        buttonPanel.add(txtIznos);
        pane.add(buttonPanel);

        pane1.add(pane, BorderLayout.SOUTH);
        aContainer.add(pane1);

    }

    /**
     * Stavke
     */
    @Override
    public void naEkranStavku() {
        // Shows the amount only when the last citanjeStavke found the row; otherwise it clears the
        // field for new input.
        txtIznos.setText(stavkaPronadjena ? "" + iznos : "");
    }

    /**
     * Reads one row by the full key (mesecid, rbr, radnikid). It sets stavkaPronadjena and loads
     * IZNOS, using 0 when there is no row. saEkrana refreshes rbr first, but mesecid and radnikid
     * come from the last unosIspravanDo.
     */
    @Override
    public boolean citanjeStavke() {
        saEkrana();

        dodajUslov("MESECID", mesecid);
        dodajUslov("RBR", rbr);
        dodajUslov("RADNIKID", radnikid);

        CursorTableModel rs = readTab("avans");

        stavkaPronadjena = !rs.isEmpty();

        iznos = stavkaPronadjena ? rs.getDoubleAtCol("IZNOS") : 0;

        return stavkaPronadjena;

    }

    /**
     * Tabs
     *
     * @return True ako je pronadjen podatak na bazi
     */
    @Override
    public boolean citanjeTab2() {

        return false;
    }

    @Override
    public void naEkranTab2() {

    }

    /**
     * CRUD
     */
    @Override
    public boolean brisanje() {

        saEkrana();

        dodajUslov("MESECID", mesecid);
        dodajUslov("RBR", rbr);
        dodajUslov("RADNIKID", radnikid);

        boolean result = deleteTab("avans");

        return result;

    }

    @Override
    public void deletePressed(Component control) {

        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");

        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }

        super.deletePressed(control);

    }

    @Override
    public boolean brisanjeDok() {

        dodajUslov("MESECID", mesecid);
        dodajUslov("RBR", rbr);

        boolean result = deleteTab("avans");

        return result;

    }

    @Override
    public void deleteDokPressed(Component control) {

        citanje();
        if (!slogPronadjen) {
            return;
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Da li ste sigurni da želite brisanje " + Nazivi.cijele(false) + "isplate ");

        if (!potvrda) {
            return;
        }

        super.deleteDokPressed(control);

        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtOtplata, true);
    }

    @Override
    public boolean citanje() {

        saEkrana();

        dodajUslov("MESECID", mesecid);

        dodajUslov("RBR", rbr);

        CursorTableModel rs = readTab("avans");

        slogPronadjen = !rs.isEmpty();

        otplata = slogPronadjen ? rs.getIntAtCol("OTPLATA") : 0;
        datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;

        staridatum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        staraotplata = slogPronadjen ? rs.getIntAtCol("OTPLATA") : 0;

        return slogPronadjen;

    }

    @Override
    public void naEkran() {

        txtOtplata.setText(slogPronadjen ? "" + otplata : "");
        txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
        NazivPoKljucuListener.odreagujZa(txtOtplata);

    }

    @Override
    public void saEkrana() {

        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(), 0);

        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);

        otplata = NumberUtil.strToIntDef(txtOtplata.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());

        pol = TextUtil.nullIfEmpty(txtPol.getText().trim());
        iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);

    }

    @Override
    public boolean upis() {

        saEkrana();

        dodajUslov("MESECID", mesecid);

        dodajUslov("RBR", rbr);
        dodajUslov("RADNIKID", radnikid);

        dodajUpis("DATUM", datum);
        dodajUpis("IZNOS", iznos);
        dodajUpis("OTPLATA", otplata);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new Date());

        boolean result = insertTab("avans");

        return result;

    }

    @Override
    public void posleUspeleAkcije() {

        SwingUtil.setFocusTo(txtRadnik, true);
        unosIspravanDo(txtRadnik);

        onShow();
        stavkaPronadjena = false;
        naEkranStavku();
    }

    /**
     * Provjera unosa do zadatog polja
     *
     * @param control
     * @return
     */
    @Override
    public boolean unosIspravanDo(Component control) {

        saEkrana();
        ArrayList<Object> paramsUpdate = new ArrayList();

        paramsUpdate.add(new Integer(mesecid));
        paramsUpdate.add(new Integer(rbr));

        if (control == txtGodina) {
            return true;
        }

        // Any year under 1000 is rejected: 999 fails and 1234 passes.
        if (godina < 1000) {
            SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti cetvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }

        if (control == txtMesec) {
            return true;
        }

        // A zero month, which includes a blank field because saEkrana defaults to 0, gets its own
        // message. Numbers outside 1 to 12 drop to the error at the end of the method.
        if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }

        if (mesec >= 1 && mesec <= 12) {

            if (control == txtRBOB) {
                return true;
            }

            // Opcije.mesecpred adds the company code to the mesec lookup.
            if (Opcije.mesecpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }

            dodajUslov("GODINA", godina);
            dodajUslov("MESEC", mesec);
            dodajUslov("RBOB", rbob);

            // Finds the mesec row by godina, mesec and rbob. A blank RBOB field gives rbob 0.
            CursorTableModel rs = readTab("mesec");

            boolean result = !rs.isEmpty();

            mesecid = result ? rs.getIntAtCol("ID") : 0;
            paramsUpdate.set(0, Integer.valueOf(mesecid));

            mesec_plata_prije_oporezivanja = result ? rs.getBoolEunAtCol("PLATA_PRIJE_OPOREZIVANJA") : true;

            mesec_sati = result ? rs.getDoubleAtCol("SATI") : 0;

            if (!result) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom šifrom !");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }

            txtMesecNatpis.setText(rs.getStringAtCol("NAZIV"));

            // For the Rbr field it calls PrviSlobodanBrojListener.pronadji on avans.RBR, filtered
            // by this mesecid and bound through params.
            if (control == txtRbr) {

                ArrayList<Object> params = new ArrayList();
                params.add(Integer.valueOf(mesecid));

                PrviSlobodanBrojListener.pronadji(txtRbr, "avans", "RBR", " where  MESECID=? ", params);

                return true;
            }

            if (rbr == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj !");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }

            // Reaching the Otplata field reloads the grid for the chosen document.
            if (control == txtOtplata) {
                onShow();
                return true;
            }

            if (otplata == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji otplata pod tom šifrom!");
                SwingUtil.setFocusTo(txtOtplata, true);
                return false;
            }

            // Leaving Datum after changing the otplata of an existing document asks whether to
            // change it for every row. For example, old 3 and new 5 prompts; yes rewrites OTPLATA
            // to 5 on all rows with this MESECID and RBR, and no puts 3 back. A new document has
            // staraotplata 0, so there is no prompt.
            if (control == txtDatum) {
                if (staraotplata != 0 && staraotplata != otplata) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite promjenu  otplate\"" + staraotplata + " \""
                            + "  na\"" + otplata + " \" za cijeli dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtOtplata.setText("" + staraotplata);
                        txtOtplata.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");

                    IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(otplata), "AVANS", "OTPLATA", " where MESECID=? AND RBR=? ", paramsUpdate);

                    staraotplata = otplata;
                }
                return true;
            }

            if (datum == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
                SwingUtil.setFocusTo(txtDatum, true);
                return false;
            }

            if (control == txtPol) {

                // Same idea for the date. The new value is converted to java.sql.Date for binding,
                // and staridatum then takes it so the prompt is not shown again.
                if (staridatum != null && staridatum.compareTo(datum) != 0) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " datuma otplate\"" + Util.formatDate(staridatum) + " \""
                            + "  na\"" + Util.formatDate(datum) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtDatum.setText(Util.formatDate(staridatum));
                        txtDatum.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(datum.getTime()), "AVANS", "DATUM", " where MESECID=?  AND RBR=? ", paramsUpdate);

                    staridatum = datum;
                }

                return true;

            }

            if (control == txtRadnik) {
                return true;
            }

            if (radnik == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika !");
                SwingUtil.setFocusTo(txtRadnik, true);
                return false;
            }

            // Looks up the worker by company code and worker code, and keeps the row ID as
            // radnikid.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", radnik);

            rs = readTab("radnici");
            result = !rs.isEmpty();

            String ime = result ? rs.getStringAtCol("IME") : "";
            String prezime = result ? rs.getStringAtCol("PREZIME") : "";
            String otac = result ? rs.getStringAtCol("OTAC") : "";
            radnikid = result ? rs.getIntAtCol("ID") : 0;

            if (!result) {
                txtRadnikNatpis.setText("");
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
                SwingUtil.setFocusTo(txtRadnik, true);
                return false;
            }

            txtRadnikNatpis.setText(prezime + " " + otac + " " + ime);

            // A worker who exists but is not active for godina and mesec according to
            // Procedure.radnikAktivan is rejected, and the name label is cleared.
            if (!Procedure.radnikAktivan(radnikid, godina, mesec)) {
                txtRadnikNatpis.setText("");
                SwingUtil.prikaziNeispravanUnos(this, "Radnik nije aktivan u ovom periodu!");
                SwingUtil.setFocusTo(txtRadnik, true);
                return false;
            }

            if (control == txtIznos) {
                return true;
            }

            if (iznos == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos!");
                SwingUtil.setFocusTo(txtIznos, true);
                return false;
            }

            return true;

        }

        // Reached only for a nonzero month outside 1 to 12, for example 13.
        SwingUtil.prikaziNeispravanUnos(this, (Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !"));
        SwingUtil.setFocusTo(txtMesec, true);
        return false;
    }

    @Override
    public void onShow() {

        ArrayList<Object> params = new ArrayList();
        params.add(Integer.valueOf(mesecid));
        params.add(Integer.valueOf(rbr));

        this.lista = DataCollector.vratiKursorZa(SQL_LIST, params);
        getTable().setModel(lista);

        this.sumiranje();
        configureTable();

    }

    @Override
    protected void configureTable() {

        if (lista.getColumnCount() == 0) {
            return;
        }

        SwingUtil.setColumn(tblSpisak, "Rbr", 60, 80, 120);
        SwingUtil.setColumn(tblSpisak, "Radnik", 60, 80, 120);
        SwingUtil.setColumn(tblSpisak, "Naziv", 100, 300, 600);
        SwingUtil.setColumn(tblSpisak, "Datum", 60, 80, 120);
        SwingUtil.setColumn(tblSpisak, "Opis", 100, 300, 600);
        SwingUtil.setColumn(tblSpisak, "Iznos", 60, 80, 120);

        super.configureTable();

    }

    /*Chack za listanje*/
    public void sumiranje() {

        double saldoiznos = 0;
        for (int i = 0; i < lista.getRowCount(); i++) {
            saldoiznos += lista.getDoubleAtCol(i, "Iznos");
            SystemOut.println("*wwwwwwwwww****saldoiznos******" + saldoiznos);
        }

        this.txtSaldoIznos.setText("" + NumberUtil.round(saldoiznos, 2));
    }

    /*------------------------------------------------*/
    /*Chack za listanje i biranjem sl sa datim kljucem*/
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

        txtRbr.setText(lista.getValueAt(aRow, 0).toString());

        if (aEditMode) {
            SwingUtil.setFocusTo(txtRbr, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtRbr);
        }

    }

    /*-----------------------------------------------*/
    @Override

    public void printPressed(java.awt.Component aControl, String aName, String aReport) {

        if (!unosIspravanDo(txtPol)) {
            return;
        }
        // Automatski deletes the document's rows, then gives the same amount to each worker the
        // query returns. A zero amount skips both steps and moves focus to the worker field.
        if (aName.equalsIgnoreCase("Automatski")) {

            double iznosOtplate = 0;
            IznosDialog iznosOtplateDijalog = new IznosDialog(application.getMainFrame());
            if (!iznosOtplateDijalog.execute()) {
                return;
            }

            iznosOtplate = iznosOtplateDijalog.izabranaVrijednost();
            if (iznosOtplate != 0) {

                dodajUslov("MESECID", mesecid);
                dodajUslov("RBR", rbr);

                deleteTab("avans");

                String sql3;
                ArrayList<Object> parametri = new ArrayList();
                parametri.add(new Integer(Procedure.sifra_preduzeca));
                if (pol != null) {
                    parametri.add(pol);
                }
                // The date is bound twice, once for DATZAP <= ? and once for DATODL > ?. A worker
                // qualifies if hired by the date and either OTPUST is N or DATODL is after the
                // date.
                parametri.add(datum);
                parametri.add(datum);

                sql3 = "SELECT ID,"
                        + "OTPUST,"
                        + "DATODL,"
                        + "DATZAP,"
                        + "POL FROM radnici AS R "
                        + "where SIFRAP= ? "
                        + (pol != null ? " and POL= ? " : "")
                        + " and DATZAP<= ? "
                        + " and if(OTPUST='D',DATODL> ?,OTPUST='N') "
                        + " AND D='1'";
                CursorTableModel c_d = DataCollector.vratiKursorZa(sql3, parametri);

                for (int i = 0; i < c_d.getRowCount(); i++) {

                    iznos = iznosOtplate;

                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RBR", rbr);
                    dodajUslov("RADNIKID", c_d.getIntAtCol(i, "ID"));
                    dodajUpis("DATUM", datum);
                    dodajUpis("IZNOS", iznos);
                    dodajUpis("OTPLATA", otplata);

                    insertTab("avans");

                }

            } else {
                SwingUtil.setFocusTo(txtRadnik, true);
            }

            onShow();

            podesiSaldo();

        }

        // The dialog returns a total and an opstina, where 0 means every worker with a nonzero
        // OPSTINA. Uk/sati spreads the total over the month's TOPLI hours. For example, 1000 over
        // 400 hours gives 2.5 per hour, so a worker with 160 hours gets 400. The other name
        // divides the total by mesec_sati instead.
        if (aName.equalsIgnoreCase("Aut. uk/sati topli") || aName.equalsIgnoreCase("Auto iznos/sati topli")) {
            int opstina = 0;
            double iznos_otpl = 0;
            double uk_brsatw = 0;
            double iznosw = 0;

            IznosDialogUksati id = new IznosDialogUksati(application.getMainFrame(), application, txtRadnik);

            if (!id.execute()) {
                return;
            }

            iznos_otpl = id.izabranaVrijednost();
            opstina = id.izabranaVrijednostOpstina();
            int opstinaw = opstina;
            SystemOut.println("*wwwwwwwwww****opstinaw******" + opstinaw);

            if (iznos_otpl != 0) {

                if (aName.equalsIgnoreCase("Aut. uk/sati topli")) {

                    String sql4;
                    ArrayList<Object> params78 = new ArrayList();
                    params78.add(Integer.valueOf(mesecid));
                    // The opstina placeholder is added only when opstinaw is nonzero, which keeps
                    // params78 in step with the conditional clause in sql4.
                    if (opstinaw != 0) {
                        params78.add(Integer.valueOf(opstinaw));
                    }

                    sql4 = "SELECT sum(RS.BROJSATI)UKSATI "
                            + "FROM radnisati AS RS "
                            + "inner join vrstasati AS VS on RS.VRSTASATI=VS.SIFRA  "
                            + "inner join radnici AS R on RS.RADNIKID=R.ID  "
                            + "where  RS.MESECID=?  "
                            + "and VS.TOPLI='D' "
                            + (opstinaw != 0 ? "and R.OPSTINA=?" : "and R.OPSTINA<>0") + " group by RS.MESECID";
                    CursorTableModel c_sati = DataCollector.vratiKursorZa(sql4, params78);
                    boolean result = !c_sati.isEmpty();

                    // With no TOPLI hours recorded it stops before deleting anything, so the
                    // existing rows stay.
                    if (!result) {
                        SwingUtil.prikaziNeispravanUnos(this, "Niste " + Nazivi.unijeli(false) + " vrste sati na koje se računaju isplate !");
                        SwingUtil.setFocusTo(txtRadnik, true);
                        return;
                    }

                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RBR", rbr);

                    result = deleteTab("avans");

                    uk_brsatw = c_sati.getDoubleAtCol("UKSATI");

                    iznosw = iznos_otpl / uk_brsatw;

                    iznos_otpl = 0;

                } else {
                    iznosw = iznos_otpl / mesec_sati;
                }

                String sql9;
                ArrayList<Object> params79 = new ArrayList();
                params79.add(Integer.valueOf(mesecid));
                if (opstinaw != 0) {
                    params79.add(Integer.valueOf(opstinaw));
                }

                sql9 = "SELECT sum(RS.BROJSATI)UKSATI,R.ID "
                        + "FROM radnisati AS RS "
                        + "inner join vrstasati AS VS on RS.VRSTASATI=VS.SIFRA  "
                        + "inner join radnici AS R on RS.RADNIKID=R.ID  "
                        + "where  RS.MESECID=?  "
                        + "and VS.TOPLI='D' "
                        + (opstinaw != 0 ? "and R.OPSTINA=?" : "and R.OPSTINA<>0") + " group by RS.RADNIKID";

                CursorTableModel c_d = DataCollector.vratiKursorZa(sql9, params79);
                for (int i = 0; i < c_d.getRowCount(); i++) {

                    // Each worker's amount is the per-hour rate times that worker's own summed
                    // TOPLI hours, with rows grouped by RADNIKID.
                    iznos_otpl = iznosw * c_d.getDoubleAtCol(i, "UKSATI");
                    iznos = iznos_otpl;

                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RBR", rbr);
                    dodajUslov("RADNIKID", c_d.getIntAtCol(i, "ID"));
                    dodajUpis("DATUM", datum);
                    dodajUpis("IZNOS", iznos);
                    dodajUpis("OTPLATA", otplata);

                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("DATUM_U", new Date());

                    insertTab("avans");
                }
                iznos_otpl = 0;

            } else {
                SwingUtil.setFocusTo(txtRadnik, true);
            }
            onShow();
            podesiSaldo();
        }

        // Gives each worker from obracun, or only the chosen worker, procenat percent of a base
        // called NETONAKNAD, rounded to 2 decimals. For example, a base of 1200 at 40 percent
        // gives 480.00.
        if (aName.equalsIgnoreCase("Aut. procenat")) {

            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

            int radnikw = 0;
            double procenat = 0;

            IzborAvansaDialog id = new IzborAvansaDialog(application.getMainFrame(), application);

            if (!id.execute()) {
                return;
            }

            radnikw = id.izabraniRadnik();
            procenat = id.izabraniProcenat();

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", radnikw);

            CursorTableModel rs = readTab("radnici");
            boolean result = !rs.isEmpty();

            final int radnikidw = result ? rs.getIntAtCol("ID") : 0;

            String sq5;
            ArrayList<Object> params1 = new ArrayList();
            params1.add(Integer.valueOf(mesecid));

            if (radnikidw != 0) {
                params1.add(
                        Integer.valueOf(radnikidw));
            }

            // When Opcije.bruto is set, the base is (NETOIZNOS+PREVOZ) divided by (1 minus the sum
            // of POREZ='N' rates/100), then multiplied by (1 minus the sum of POREZ='D'
            // rates/100). Otherwise the flag either divides by (1 minus the POREZ='D' rates/100),
            // so 900 at 10 percent gives 1000, or uses the plain sum. Rates are taken for the
            // month's SIFRAP and the worker's OPSTINA, with missing sums treated as 0.
            sq5 = "SELECT "
                    + (Opcije.bruto ? "SUM((O.NETOIZNOS+O.PREVOZ)/(1-(COALESCE((SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ WHERE POREZ.SIFRAP = M.SIFRAP AND POREZ.OPSTINA=O.OPSTINA AND POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' AND  POREZ.TERET='N'),0)/100))*(1-(COALESCE((SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ WHERE POREZ.SIFRAP = M.SIFRAP AND POREZ.OPSTINA=O.OPSTINA AND POREZ.DODPRIM='N' AND POREZ.POREZ = 'D' AND  POREZ.TERET='N'),0)/100)))"
                    : (mesec_plata_prije_oporezivanja ? "sum((((O.NETOIZNOS+O.PREVOZ)/(1-(COALESCE((SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ WHERE POREZ.SIFRAP = M.SIFRAP AND POREZ.OPSTINA=O.OPSTINA AND POREZ.DODPRIM='N' AND POREZ.POREZ = 'D' AND  POREZ.TERET='N'),0)/100)))))"
                        : "sum(O.NETOIZNOS+O.PREVOZ)")) + " AS NETONAKNAD,"
                    + "O.RADNIKID"
                    + " FROM obracun AS O "
                    + " LEFT OUTER JOIN mesec M ON O.MESECID=M.ID"
                    + " where "
                    + " O.MESECID=? "
                    + (radnikw != 0 ? "and O.RADNIKID=?" : "")
                    + " group by O.RADNIKID";

            CursorTableModel c_ava = DataCollector.vratiKursorZa(sq5, params1);
            result = !c_ava.isEmpty();

            for (int i = 0; i < c_ava.getRowCount(); i++) {

                iznos = NumberUtil.round((c_ava.getDoubleAtCol(i, "NETONAKNAD") * procenat) / 100, 2);

                dodajUslov("MESECID", mesecid);
                dodajUslov("RBR", rbr);
                dodajUslov("RADNIKID", c_ava.getIntAtCol(i, "RADNIKID"));
                dodajUpis("DATUM", datum);
                dodajUpis("IZNOS", iznos);
                dodajUpis("OTPLATA", otplata);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("DATUM_U", new Date());

                result = insertTab("avans");
            }

            SwingUtil.setFocusTo(txtRadnik, true);
            onShow();

            podesiSaldo();
        }

        // Reads the month's SATI by ID and passes it to the dialog, which returns a worker code
        // and an amount. It inserts one row for that worker and returns silently if the code
        // matches no worker.
        if (aName.equalsIgnoreCase("Aut. iznos/br. sati")) {

            dodajUslov("ID", mesecid);

            CursorTableModel rs = findCol("mesec", "SATI");

            boolean result = !rs.isEmpty();

            final double brsatiMesec = result ? rs.getDoubleAtCol("SATI") : 0;

            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

            int radnikw = 0;

            IzborAvansaBrsatiDialog id = new IzborAvansaBrsatiDialog(application.getMainFrame(), application, brsatiMesec);

            if (!id.execute()) {
                return;
            }

            radnikw = id.izabraniRadnik();
            iznos = id.izabraniIznos();

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", radnikw);

            rs = readTab("radnici");
            result = !rs.isEmpty();

            int radnikidw = result ? rs.getIntAtCol("ID") : 0;
            if (radnikidw == 0) {
                return;
            }

            dodajUslov("MESECID", mesecid);
            dodajUslov("RBR", rbr);
            dodajUslov("RADNIKID", radnikidw);
            dodajUpis("DATUM", datum);
            dodajUpis("IZNOS", iznos);
            dodajUpis("OTPLATA", otplata);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            dodajUpis("DATUM_U", new Date());

            result = insertTab("avans");

            SwingUtil.setFocusTo(txtRadnik, true);
            onShow();

            podesiSaldo();
        }

    }

    @Override
    public void printPressed(Component control) {

        saEkrana();
        if (!unosIspravanDo(txtOtplata)) {
            return;
        }

        ISpisakAvans form = new ISpisakAvans(application, godina, mesec, rbob, rbr);

        application.showFrame(form);

    }

}
