/*
 * Collects a payroll period (year, month, rbob) and optional filters (payment type, municipality,
 * org, rj, department, worker) plus an amount to add, then lists each matching worker's stored
 * total next to a new total computed from that period's payroll. unosIspravanDo validates the
 * fields in screen order, turns entered codes into database IDs kept in instance fields, and
 * writes help text. printPressed always runs that validation first. It then either builds a
 * parameterised SQL query, shows the result in the grid and prepares a report, or, for
 * "knjizenje", writes the new totals of the last queried rows back into radnici. Posting therefore
 * depends on an earlier display run having filled pom_kartica.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Report frame that fills in the layout, validation, print and table hooks of IzvjestajMrezaFrame;
 * pom_kartica, tblSpisak, paramsMap, report and naslov are inherited fields used by those hooks.
 */
public class ServisObracunUkIznosaZaRadnike extends IzvjestajMrezaFrame {

    public ServisObracunUkIznosaZaRadnike(Application anApplication) {
        super(anApplication, 400, 330);
        this.setTitle("Obračun ukupnog iznosa za radnike po prethodnom periodu");
        // An empty model at start means the knjizenje branch of printPressed refuses to post until
        // a query has replaced pom_kartica.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);

        // The company's working year is prefilled, so a user can usually go straight to the month.
        txtGodina.setText("" + Procedure.godina_preduzeca);

        pack();
    }

    //  deklarisi promjenljive za unos
    private int godina = 0;
    /**
     * Raw values parsed by saEkrana from the text fields; 0 stands for an empty or unparsable
     * entry, and for the optional filters it means "all".
     */
    private int mesec = 0;
    private int rbob = 0;
    private int isplata = 0;
    private int opstina = 0;
    private int org = 0;
    private int rj = 0;
    private int radnik = 0;
    private int odjeljenje = 0;
    /**
     * The *id fields hold database IDs resolved by unosIspravanDo from the entered codes; a value
     * of 0 means no matching row, and printPressed then leaves that filter out of the SQL.
     */
    private int odjeljenjeid = 0;
    private int isplataid = 0;
    private int orgid = 0;
    private int rjid = 0;
    private int radnikid = 0;
    /**
     * Amount added to each worker's payroll bruto in the query; it is the first bound SQL
     * parameter.
     */
    private double uvecanje = 0d;

    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtRbob;
    private JTextField txtIsplata;
    private JTextField txtOpstina;
    private JTextField txtOrg;
    private JTextField txtRj;
    private JTextField txtOdje_naziv;
    private JTextField txtOdjeljenje;
    private JTextField txtRadnik;
    private JTextField txtMesec_naziv;
    private JTextField txtIsplata_naziv;
    private JTextField txtOpstina_naziv;
    private JTextField txtOrg_naziv;
    private JTextField txtRj_naziv;
    private JTextField txtRadnik_naziv;
    /**
     * Read-only help line whose text unosIspravanDo replaces as focus moves from field to field.
     */
    private JTextField txtPomoc;
    private JTextField txtUvecanje;
    private JTextField txtRadiFokusa;

    private static final long serialVersionUID = 1L;

    //---------------------------------
    //   1  Metode za raspored elemenata
    //---------------------------------
    protected void initComponents() {
        // The year field gets a 4-argument NumberDocument, matching the check in unosIspravanDo
        // that the year text has at least four characters.
        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        // Every input field registers a ProveraUnosaListener with this frame, so validation is
        // driven by focus changes.
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));

        txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));
        // Narrower in the "S" variant because the Rbob label and field share the month row there
        // (see layoutComponentsCenter).
        txtMesec_naziv = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S") ? 150 : 265);

        txtRbob = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRbob.addFocusListener(new ProveraUnosaListener(this));
        txtRbob.setDocument(new NumberDocument(2));

        txtIsplata = SwingUtil.createSelectAllTextField(60, true, 4);
        txtIsplata.addFocusListener(new ProveraUnosaListener(this));
        txtIsplata.setDocument(new NumberDocument(3));

        txtIsplata_naziv = SwingUtil.createReadOnlyTextField(380);
        // Fills txtIsplata_naziv from ISPLATA by SIFRA for the current company; unosIspravanDo
        // treats an empty name beside a non-zero code as an unknown payment type.
        txtIsplata.addFocusListener(new NazivPoKljucuListener(txtIsplata, txtIsplata_naziv,
                "ISPLATA", "SIFRA", "NAZIV", "SIFRAP", new Integer(
                        Procedure.sifra_preduzeca)));
        txtIsplata.addKeyListener(KeyListeners.browseIsplata(txtIsplata,
                application));
        txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOpstina.addFocusListener(new ProveraUnosaListener(this));
        txtOpstina.setDocument(new NumberDocument(3));
        txtOpstina_naziv = SwingUtil.createReadOnlyTextField(380);
        // Municipality names are looked up without a company key, unlike org, rj and payment type.
        txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstina_naziv,
                "OPSTINA", "SIFRA", "NAZIV"));
        txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina,
                application));

        txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOrg.setDocument(new NumberDocument(3));
        txtOrg_naziv = SwingUtil.createReadOnlyTextField(380);
        txtOrg.addFocusListener(new ProveraUnosaListener(this));
        txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv,
                "ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(
                        Procedure.sifra_preduzeca)));
        txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

        txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRj.setDocument(new NumberDocument(3));
        txtRj_naziv = SwingUtil.createReadOnlyTextField(380);
        txtRj.addFocusListener(new ProveraUnosaListener(this));
        txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv,
                "RJ", "SIFRA", "NAZIV", "SIFRAP", new Integer(
                        Procedure.sifra_preduzeca)));

        txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));

        // Department fields exist only when Dodatak.vodovod_bijeljina() is true; otherwise they
        // stay null, and every later use is guarded by the same check.
        if (Dodatak.vodovod_bijeljina()) {
            txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
            txtOdjeljenje.setDocument(new NumberDocument(3));
            txtOdje_naziv = SwingUtil.createReadOnlyTextField(250);
            txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
            txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv,
                    "ODJELJENJE", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
            txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
        }

        // The worker field has no name listener; unosIspravanDo fills txtRadnik_naziv itself from
        // the radnici row.
        txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnik_naziv = SwingUtil.createReadOnlyTextField(380);
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik,
                application));

        txtUvecanje = SwingUtil.createSelectAllTextField(60, true, 4);
        txtUvecanje.addFocusListener(new ProveraUnosaListener(this));
        txtUvecanje.setDocument(new NumberDocument(10, 2));
        // pomocno polje koje prima fokus nakon polja za uvecanje
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        // Its width spans the whole form; the starting text is replaced as soon as another field
        // is validated.
        txtPomoc = SwingUtil.createReadOnlyTextField(876);
        txtPomoc.setText("NAPOMENA: Unesite godinu za koju zelite "
                + Nazivi.izvještaj(false) + ". Obavezan unos godine!");
    }

    /**
     * Any action event validates the year and shows the month help, because txtMesec is the stop
     * point passed to the cascade.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        unosIspravanDo(txtMesec);
    }

    //-----------------------------------------------------------------------
    //   5.1  Metoda za ispis dugmadi na desnoj strani
    // ----------------------------------------------------------------------
    protected void layoutComponentsEast(Container container) {
        // Right-hand panel with a single button; its report name is not "knjizenje", so when it
        // reaches printPressed it takes the query-and-report branch.
        JPanel content = createBorderPane();

        JPanel listaIstok = createGridPane(0, 1);
        listaIstok.add(createButton(new DoActionMreza(this, "Prikaz ukupnog iznosa za izmjenu",
                "UkIznosZaIzmjenu")));

        content.add(listaIstok, BorderLayout.EAST);
        container.add(content);
    }

    //----------------------------------------------------------------------
    //   5.2 metoda za ispis liste sa lijeve strane
    //----------------------------------------------------------------------
    protected void layoutComponentsWest(Container container) {
    }

    // -------------------------------------------------------
    // 5.3 metoda za raspored polja za unos u sredini ekrana
    // -------------------------------------------------------
    protected void layoutComponentsCenter(Container container) {
        JPanel panelOsnovni = createBorderPane();
        JPanel panelTxt = createGridPane(0, 1);

        // Year, month, optional Rbob and month name share one row.
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina iz obračuna:", 120));
        row.add(txtGodina);
        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 54));
        row.add(txtMesec);
        // Rbob is shown only in the "S" variant; elsewhere rbob stays 0 and the query matches
        // M.RBOB=0.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Rbob:", 54));
            row.add(txtRbob);
        }
        row.add(txtMesec_naziv);
        panelTxt.add(row);

        panelTxt.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Način isplate:", 120));
        row.add(txtIsplata);
        row.add(txtIsplata_naziv);
        panelTxt.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opština:", 120));
        row.add(txtOpstina);
        row.add(txtOpstina_naziv);
        panelTxt.add(row);

        row = createFlowPane();
        // Labels switch to the department-variant wording when Dodatak.vodovod_bijeljina() is
        // true; the same check decides the report labels in printPressed.
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor:" : "Org:", 120));
        row.add(txtOrg);
        row.add(txtOrg_naziv);
        panelTxt.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba:" : "Rj:", 120));
        row.add(txtRj);
        row.add(txtRj_naziv);
        panelTxt.add(row);

        if (Dodatak.vodovod_bijeljina()) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Odjeljenje:", 120));
            row.add(txtOdjeljenje);
            row.add(txtOdje_naziv);
            panelTxt.add(row);
        }

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radnik:", 120));
        row.add(txtRadnik);
        row.add(txtRadnik_naziv);
        panelTxt.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Uvećaj za:", 120));
        row.add(txtUvecanje);
        // txtRadiFokusa sits right after the increase field, so leaving txtUvecanje moves focus
        // into it and runs its validation.
        row.add(txtRadiFokusa);
        panelTxt.add(row);

        panelOsnovni.add(panelTxt, BorderLayout.CENTER);

        container.add(panelOsnovni);
    }

    //---------------------------------------------------------------
    // 5.5 Metoda za ispis dugmadi za stampanje sa dijela ekrana za unos koji je
    // poravnat ulijevo sa donje strane
    // --------------------------------------------------------------
    protected void layoutComponentsSaldo(Container container) {
        // Bottom row: the printer action is tied to txtGodina, and the "knjizenje" report name
        // sends printPressed to the posting branch.
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
        row.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
        row.add(SwingUtil.createJLabel("", 760));

        container.add(row);
    }

    /**
     * Reparses every text field into the plain value fields, using 0 for an empty or invalid
     * number; the resolved *id fields are left untouched here.
     */
    public void saEkrana() {
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
        isplata = NumberUtil.strToIntDef(txtIsplata.getText().trim(), 0);
        opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        // Guarded because txtOdjeljenje is created only in the department variant.
        if (Dodatak.vodovod_bijeljina()) {
            odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
        }
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
        uvecanje = NumberUtil.strToDoubleDef(txtUvecanje.getText().trim(), 0d);

    }

    /**
     * Validates all fields that come before aControl in screen order. When it reaches aControl it
     * sets that field's help and returns true. For example, with aControl == txtOrg it checks the
     * year and month, rbob in the "S" variant, and the payment and municipality codes, resolves
     * isplataid, and returns before orgid is looked up. A control matching none of the fields,
     * such as a button, runs every check and lookup. On the first failure it shows an error, moves
     * focus to the bad field and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtGodina) {
            txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite "+Nazivi.izvještaj(false)+
                ". Godina mora biti četvorocifreni broj! Obavezan unos godine!");
            return true;
        } else {
            // Checks the raw, untrimmed text length, so "202" fails while any four-digit entry
            // passes.
            if (txtGodina.getText().length() < 4) {
                SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
                SwingUtil.setFocusTo(txtGodina, true);
                return false;
            }
        }
        if (aControl == txtMesec) {
            txtPomoc.setText("NAPOMENA: Unesite "+ Nazivi.mjesec(false)+" za koji želite "+
                Nazivi.izvještaj(false)+". Unos "+Nazivi.mjeseca(false)+" je obavezan!");
            return true;
        } else {
            // Zero covers both an empty field and unparsable text.
            if (mesec == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            } else {
                // Only 1 to 12 pass; the message's 0 and 13 are exclusive bounds.
                if (mesec < 1 || mesec > 12) {
                    SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13!");
                    SwingUtil.setFocusTo(txtMesec, true);
                    return false;
                }
            }
            if (aControl == txtRbob) {
                return true;
            } else {
                // rbob is required only in the "S" variant; elsewhere 0 is accepted.
                if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
                    SwingUtil.setFocusTo(txtRbob, true);
                    return false;
                }
                // dodajUslov collects conditions for the next readTab or findCol call; the company
                // key is added for months only when Opcije.mesecpred is set.
                if (Opcije.mesecpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("GODINA", godina);
                dodajUslov("MESEC", mesec);
                dodajUslov("RBOB", rbob);
                CursorTableModel rs = readTab("mesec");
                boolean result = (!rs.isEmpty());
                // An empty month name means no mesec row exists for this year, month and rbob,
                // which the next check rejects.
                txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
                if (txtMesec_naziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
                    SwingUtil.setFocusTo(txtMesec, true);
                    return false;
                }
            }
             if (aControl == txtIsplata) {
               txtPomoc.setText("NAPOMENA: Unesite vrstu isplate za koju želite " +
                Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " +
                Nazivi.izvještaj(false) + " za sve isplate.");
                return true;
            } else {
                // A payment code of 0 means all payment types; a non-zero code must already have
                // its name filled by the NazivPoKljucuListener.
                if (isplata != 0 && txtIsplata_naziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji isplata pod unesenom šifrom!");
                    SwingUtil.setFocusTo(txtIsplata, true);
                    return false;
                }
            }
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", isplata);
            CursorTableModel rs = findCol("isplata", "ID");
            boolean result = (!rs.isEmpty());
            // isplataid becomes 0 when no row matches, and printPressed then omits the O.ISPLATAID
            // condition.
            isplataid = result ? rs.getIntAtCol("ID") : 0;
            if (aControl == txtOpstina) {
                txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite " +
                          Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " +
                          Nazivi.izvještaj(false) + " za sve opštine.");
                return true;
            } else {
                // The municipality is never converted to an ID; printPressed filters on R.OPSTINA
                // with the code itself.
                if (opstina != 0 && txtOpstina_naziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod unesenom šifrom!");
                    SwingUtil.setFocusTo(txtOpstina, true);
                    return false;
                }
            }
            if (aControl == txtOrg) {
                if (Dodatak.vodovod_bijeljina()) {
                    txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite " +
                    Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " +
                    Nazivi.izvještaj(false) + " za sve sektore.");
                } else {
                    txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite " +
                    Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " +
                    Nazivi.izvještaj(false) + " za sve organizacione jedinice.");
                }
                return true;
            } else {
                if (org != 0 && txtOrg_naziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ?
                            "Ne postoji sektor pod unesenom šifrom!" :
                            "Ne postoji org pod unesenom šifrom!");
                    SwingUtil.setFocusTo(txtOrg, true);
                    return false;
                }
            }
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", org);
            rs = findCol("org", "ID");
            result = (!rs.isEmpty());
            // orgid must be resolved before the rj step, because both rj browsing and the hospital
            // rj lookup are scoped by it.
            orgid = result ? rs.getIntAtCol("ID") : 0;
            if (aControl == txtRj) {
                // Rebinds rj browsing to the chosen org. With OPCIJA_BOLNICA the name listener is
                // also rebound so rj names are looked up by ORGID instead of by company.
                KeyListeners.poveziBrowseRj(txtRj, application, orgid);
                if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
                    NazivPoKljucuListener.razvezi(txtRj);
                    NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
                }
                if (Dodatak.vodovod_bijeljina()) {
                    txtPomoc.setText("NAPOMENA: Unesite službu za koju želite izvještaj." +
                       " Preskočite ovo polje u slučaju da želite izvještaj za sve službe.");
                } else {
                    txtPomoc.setText("NAPOMENA: Unesite radnu jedinicu za koju želite " +
                    Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " +
                    Nazivi.izvještaj(false) + " za sve radne jedinice.");
                }
                return true;
            } else {
                if (rj != 0 && txtRj_naziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ?
                            "Ne postoji služba pod unesenom šifrom !" :
                            "Ne postoji rj pod unesenom šifrom!");
                    SwingUtil.setFocusTo(txtRj, true);
                    return false;
                }
            }
            // Mirrors the listener binding: rj codes are unique per org under OPCIJA_BOLNICA and
            // per company otherwise.
            if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
                dodajUslov("ORGID", orgid);
            } else {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", rj);
            rs = findCol("rj", "ID");
            result = (!rs.isEmpty());
            rjid = result ? rs.getIntAtCol("ID") : 0;
            // The department ID is resolved only in the department variant, using readTab instead
            // of findCol.
            if (Dodatak.vodovod_bijeljina()) {
                if (aControl == txtOdjeljenje) {
                    return true;
                } else {
                    if (odjeljenje != 0 && txtOdje_naziv.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Ne postoji odjeljenje pod tom šifrom!");
                        SwingUtil.setFocusTo(txtOdjeljenje, true);
                        return false;
                    }
                }
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", odjeljenje);
                rs = readTab("odjeljenje");
                result = (!rs.isEmpty());
                odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;
            }
            // Returning here skips the worker lookup, so the worker's name is filled only when a
            // later control is validated.
            if (aControl == txtRadnik) {
                txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg želite " +
                     Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " +
                     Nazivi.izvještaj(false) + " za sve radnike.");
                return true;
            }
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", radnik);
            rs = readTab("radnici");
            result = (!rs.isEmpty());
            radnikid = result ? rs.getIntAtCol("ID") : 0;
            String ime = result ? rs.getStringAtCol("IME") : "";
            String prezime = result ? rs.getStringAtCol("PREZIME") : "";
            String otac = result ? rs.getStringAtCol("OTAC") : "";
            // A non-zero code without a row is an error. With code 0 and no row, the name field
            // gets just the two separator spaces.
            if (radnik != 0 && result == false) {
                txtRadnik_naziv.setText("");
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom!");
                SwingUtil.setFocusTo(txtRadnik, true);
                return false;
            } else {
                txtRadnik_naziv.setText(prezime + " " + otac + " " + ime);
            }
            SystemOut.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");

            // txtUvecanje gets its help text; reaching txtRadiFokusa clears the help line.
            if (aControl == txtUvecanje) {
             txtPomoc.setText("NAPOMENA: Unesite broj sa kojim se " +
             Nazivi.dijeli(false) +  " koeficijent iz obračuna za obračun novog koeficijenta." +
             " Ako želite da koeficijent bude isti kao u izabranom obračunu, unesite broj 1.");
            return true;
            }  else if (aControl == txtRadiFokusa) {
                txtPomoc.setText("");
                return true;
            }
           
        }
        // Reached when aControl is none of the form's fields, after every check and lookup has
        // passed.
        return true;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // The triggering control is coloured green before validation; validation then runs the
        // full cascade for any control that is not an input field.
        onShow();
        aControl.setForeground(Color.green);
        SystemOut.println("PRINT !");
        if (!unosIspravanDo(aControl)) {
            return;
        }

        SystemOut.println("PRINT OK");
        if (aReport.equalsIgnoreCase("knjizenje")) {
            // pom_kartica holds only the constructor's empty model until a display run has
            // replaced it, so posting needs a prior query.
            if (pom_kartica.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Nije pokrenut obračun koeficijenata, nema podataka za knjiženje!");
                SwingUtil.setFocusTo(txtGodina, true);
                return;
            }
            // For each listed worker whose new total differs from the stored UKIZNOS, the update
            // writes the new value, the current user code and the current date. Rows with equal
            // totals are skipped; for example a bruto of 950.00 plus an increase of 50 equals a
            // stored 1000.00, so that row is not written.
            for (int i= 0;i<pom_kartica.getRowCount();i++){
                SystemOut.println("UKIZNOS_NOVI--"+pom_kartica.getDoubleAtCol(i, "UKIZNOS_NOVI"));
                if(pom_kartica.getDoubleAtCol(i, "UKIZNOS_NOVI") != pom_kartica.getDoubleAtCol(i, "UKIZNOS_RADNIK")){
                    // A single one-element parameter list (the worker ID) is reused for all three
                    // field updates on the same radnici row.
                    ArrayList<Object> paramsUpdate = new ArrayList();
                    paramsUpdate.add(pom_kartica.getIntAtCol(i, "ID"));
                    IzmjenaPoljaZaDokument.izmjeniPolje(pom_kartica.getDoubleAtCol(i, "UKIZNOS_NOVI"), "radnici", "UKIZNOS", " where ID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(Procedure.sifra_korisnika, "radnici", "SIFKOR", " where ID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Date(), "radnici", "DATUM_U", " where ID=? ", paramsUpdate);
                }
            }
            SwingUtil.prikaziObavjestenje(this,"Knjiženje novih ukupnih je završeno! Provjerite nove ukupne iznose u registru radnika.");

            return;
        }
        // Report parameters. Department entries are filled only in the department variant, with
        // "SVE" when no department code was entered.
        paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
        paramsMap.put("mesec_naziv",txtMesec_naziv.getText().trim());
        paramsMap.put("mesec",mesec);
        paramsMap.put("godina",godina);
        paramsMap.put("org",org);
        paramsMap.put("org_naziv",txtOrg_naziv.getText().trim());
        paramsMap.put("rj",rj);
        paramsMap.put("rj_naziv",txtRj_naziv.getText().trim());
        paramsMap.put("org_label",Dodatak.vodovod_bijeljina() ? "Sektor: " : "Org. jed:");
        paramsMap.put("rj_label",Dodatak.vodovod_bijeljina() ? "Služba: ": "RJ:");
        paramsMap.put("odjeljenje",Dodatak.vodovod_bijeljina() ? odjeljenje : 0);
        paramsMap.put("odj_naziv",Dodatak.vodovod_bijeljina() ? (odjeljenje != 0 ? txtOdje_naziv.getText().trim() : "SVE") : "");
        paramsMap.put("odj_label",Dodatak.vodovod_bijeljina() ? "Odjeljenje:" : "");
        // The department condition is added only when a department ID was resolved; it sits among
        // the other optional conditions.
        String vodovod = "";
        if (Dodatak.vodovod_bijeljina()) {
            vodovod = odjeljenjeid != 0 ? " AND (R.ODJELJENJEID = ? )" : "";
        }
        // Parameters must follow the placeholders' order. uvecanje comes first because its ? is in
        // the SELECT list, then company, year, month and rbob, then the optional IDs in the same
        // order as the conditions: payment, worker, org, rj, department, municipality.
        ArrayList<Object> params = new ArrayList();
        params.add(uvecanje);
        params.add(Procedure.sifra_preduzeca);
        params.add(godina);
        params.add(mesec);
        params.add(rbob);
        if (isplataid != 0) {
            params.add(isplataid);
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
        if (Dodatak.vodovod_bijeljina() && odjeljenjeid != 0) {
            params.add(odjeljenjeid);
        }
        if (opstina != 0) {
            params.add(opstina);
        }
        // The (SELECT @b:=0) join resets the user variable, and @b:=@b+1 numbers the rows as BROJ.
        // UKIZNOS_NOVI is the bruto rounded to 2 decimals after adding the increase; for example a
        // BRUTO of 1200.50 minus an FZORAZ of 200.25 gives 1000.25, and an increase of 10 gives
        // 1010.25.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJ, T.SIFRA,T.PREZIME,T.OTAC,T.IME,T.UKIZNOS_RADNIK,"
                + "T.BRUTO_OBRACUN,ROUND(T.BRUTO_OBRACUN + ?,2)UKIZNOS_NOVI,T.ID  FROM (SELECT @b:=0)b, ";
        // The joins are outer, but the WHERE conditions on M and R keep only payroll rows that
        // have a matching month and, when those filters are set, a matching worker.
        sql += "(SELECT M.GODINA,(R.SIFRA) AS SIFRA,(ORG.SIFRA)ORG,R.PREZIME,R.OTAC,R.IME,(R.UKIZNOS)UKIZNOS_RADNIK,(O.BRUTO-O.FZORAZ)BRUTO_OBRACUN,(O.POREZOSNOV)NETO_OBRACUN,R.ID,R.KOEFOSLOB "
                + "FROM obracun AS O  LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID  LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID  "
                + "LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID  LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID  "
                + "WHERE M.SIFRAP=? "
                + " AND M.GODINA=? "
                + " AND M.MESEC=? "
                + " AND M.RBOB=? "
                + (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
                + (radnikid != 0 ? " AND O.RADNIKID=? " : "")
                + (orgid != 0 ? " AND R.ORGID=? " : "")
                + (rjid != 0 ? " AND R.RJID=? " : "")
                + vodovod
                + (opstina != 0 ? " AND R.OPSTINA=? " : "")
                + "  ORDER BY  R.SIFRA)T";
        // The query result replaces pom_kartica, and the knjizenje branch later posts exactly
        // these rows.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    //------------------------------------------
    // podesavanje table cellls za izvjestapj
    //------------------------------------------
    @Override
    protected void configureTable() {
        // Columns are configured only when the model has columns. ID gets zero widths so it is
        // hidden yet still available to the knjizenje branch.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh.
            tblSpisak.setRowHeight((int) (25.0d * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "BROJ", 50, 85, 100);
            SwingUtil.setColumn(tblSpisak, "BROJ", 50, 80, 120);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 80, 120);
            SwingUtil.setColumn(tblSpisak, "PREZIME", 100, 200, 400);
            SwingUtil.setColumn(tblSpisak, "OTAC", 100, 200, 400);
            SwingUtil.setColumn(tblSpisak, "IME", 100, 200, 400);
            SwingUtil.setColumn(tblSpisak, "UKIZNOS_RADNIK", 40, 120, 240);
            SwingUtil.setColumn(tblSpisak, "UKIZNOS_NOVI", 40, 120, 240);
            SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
           
        }
        super.configureTable();
    }
    
    //-------------------------
    // pregled izabranog radnika
    //--------------------------
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // In edit mode it opens the hours breakdown for the selected worker's code, using godina
        // and mesec from the last saEkrana call.
        if (aEditMode) {
            application.showFrame(new IzvPoVrstamaSati(application,
                    godina,
                    mesec,
                    pom_kartica.getIntAtCol(aRow, "SIFRA")));
        }                        
    }

}
