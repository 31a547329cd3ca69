/*
 * Builds a Swing screen that reports worked hours from the radnisati table, either row by row or
 * summed by hour type, with optional ORG, RJ, odjeljenje, hour-type, work-place and worker filters
 * over a year/month span. unosIspravanDo checks the fields in on-screen order and, as a side
 * effect, resolves each entered code to a database id stored in the frame's int fields.
 * printPressed first reruns that check, then reads those fields to assemble one of several SQL
 * queries whose ? placeholders are bound from a parallel params list. It loads the result into
 * pom_kartica, passes it to PripremiReport, shows it through configureTable and fills the total
 * fields. Widgets for odjeljenje exist only when either Dodatak flag tested throughout the class
 * is set, and every use of them repeats that test.
 */
package com.pellevex.ld.ui;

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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvPoVrstamaSati extends IzvjestajMrezaFrame {

    /**
     * The widget fields have no initializers on purpose: they are assigned only in initComponents
     * yet used right after super(...) returns, so the base constructor must run initComponents,
     * and a field initializer such as = null would run after super(...) and wipe them again.
     */
    private JTextField txtOrg;
    private JTextField txtRj;
    private JTextField txtVrsta;
    private JTextField txtRmesto;
    private JTextField txtRadnik;
    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtRbob;
    private JTextField txtGodinaDo;
    private JTextField txtMesecDo;
    private JTextField txtRbobDo;
    private JTextField txtMesec_naziv;
    private JTextField txtMesecDo_naziv;
    private JTextField txtOrg_naziv;
    private JTextField txtRj_naziv;
    private JTextField txtVrsta_naziv;
    private JTextField txtRmesto_naziv;
    private JTextField txtRadnik_naziv;
    private JTextField txtSaldoVrednost;
    private JTextField txtSaldoSati;
    private JTextField txtSaldoPorez;
    private JTextField txtSaldoRashod;
    private JTextField txtPratilacFokusa;
    private JTextField txtOdje_naziv;
    private JTextField txtOdjeljenje;
    /**
     * Start of the period as read by saEkrana; a blank field becomes 0, which unosIspravanDo
     * treats as a missing month and printPressed as no RBOB lower bound.
     */
    private int godina = 0;
    private int mesec = 0;
    private int rbob = 0;
    /**
     * Two labels with the same text, of which printPressed shows at most one, so the totals row
     * keeps one width whichever set of totals is visible.
     */
    JLabel labelSumUkupno;
    JLabel labelSumUkupnoPorez;
    /**
     * End of the period, filled by saEkrana in the same way as godina, mesec and rbob.
     */
    private int godinado = 0;
    private int mesecdo = 0;
    private int rbobdo = 0;
    /**
     * odjeljenje is the typed code and odjeljenjeid the row id found for it; both stay 0 unless
     * either Dodatak flag is set, so no odjeljenje filter is applied then.
     */
    private int odjeljenje = 0;
    private int odjeljenjeid = 0;
    /**
     * Typed codes, 0 when the field is blank; 0 means the report covers every value of that
     * filter.
     */
    private int Org;
    private int Rj;
    private int Vrsta;
    private int Rmesto;
    private int Radnik;
    /**
     * Row ids resolved from the typed codes by unosIspravanDo; printPressed adds a WHERE clause
     * and a bound value only for the ones that are non-zero, so a code with no matching row
     * silently drops its filter.
     */
    private int orgid;
    private int rjid;
    private int Rmestoid;
    private int Radnikid;
    private static final long serialVersionUID = 1L;

    /**
     * Opens the empty report form with both years preset to Procedure.godina_preduzeca; the user
     * then fills the rest and picks a report button.
     */
    public IzvPoVrstamaSati(Application aApp) {
        super(aApp, 350, 280, true);

        this.setTitle(Nazivi.Izvještaj(false) + " po vrstama sati");

        txtGodina.setText(Procedure.godina_preduzeca + "");
        txtGodinaDo.setText(Procedure.godina_preduzeca + "");

        // Calling validation for txtGodina only runs saEkrana and sets the year hint, since the
        // txtGodina branch returns before any check.
        unosIspravanDo(txtGodina);

        // Gives the grid an empty model so it has one before any report runs; configureTable swaps
        // in each query result.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);

        pack();

        // Set last so this text replaces the hint written by unosIspravanDo above.
        this.txtPomoc.setText("NAPOMENA: Unesite godinu.");
    }

    /**
     * Opens the form already filled for one worker and one month and, if the input passes
     * validation, runs the per-worker report at once. The from and to period are both set to
     * aGodina/aMesec, so the report covers exactly that month.
     */
    public IzvPoVrstamaSati(Application aApp, int aGodina, int aMesec, int aRadnik) {
        super(aApp, 350, 280, true);

        this.setTitle(Nazivi.Izvještaj(false) + " po vrstama sati");

        txtGodina.setText(Procedure.godina_preduzeca + "");
        txtGodinaDo.setText(Procedure.godina_preduzeca + "");

        unosIspravanDo(txtGodina);

        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);

        pack();

        // These overwrite the company year set a few lines above; the first setText is kept so
        // that the earlier validation call sees a four-digit year.
        txtGodina.setText(aGodina + "");
        txtMesec.setText(aMesec + "");
        txtGodinaDo.setText(aGodina + "");
        txtMesecDo.setText(aMesec + "");
        txtRadnik.setText(aRadnik + "");

        // Called right after the worker code is set in code, ahead of validation, which rejects a
        // non-zero worker code whose txtRadnik_naziv is still empty.
        NazivPoKljucuListener.odreagujZa(txtRadnik);

        // Focus is moved through the filled fields in on-screen order, ending on
        // txtPratilacFokusa, so the focus listeners attached in initComponents fire for each of
        // them as they would during manual entry.
        SwingUtil.setFocusTo(txtGodina, true);
        SwingUtil.setFocusTo(txtMesec, true);
        SwingUtil.setFocusTo(txtGodinaDo, true);
        SwingUtil.setFocusTo(txtMesecDo, true);
        SwingUtil.setFocusTo(txtRadnik, true);
        SwingUtil.setFocusTo(txtPratilacFokusa, true); 
        
        // txtPratilacFokusa is the last stop of unosIspravanDo, so this runs every check;
        // printPressed then validates again with the first component of the east panel, which
        // matches no field and so also walks the whole chain.
        if (unosIspravanDo(txtPratilacFokusa)) {
            printPressed(super.panelE.getComponent(0), Nazivi.Izvještaj(false) + " po vrsti sati", "IzvjestajPoVrstiSati");
        }

        this.txtPomoc.setText("NAPOMENA: Unesite godinu.");
    }

    /**
     * Creates every input and total widget; the base constructor runs it, which is why the
     * constructors here can use the fields right after super(...). Each code field gets a
     * ProveraUnosaListener, a NumberDocument and, for coded lookups, a NazivPoKljucuListener that
     * feeds the matching read-only _naziv field.
     */
    @Override
    protected void initComponents() {       
        // setDocument replaces the field's document, so it has to come before any setText; the
        // constructors only set text afterwards.
        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));

        // The second NumberDocument argument differs per field: 4 for years, 2 for months and
        // rbob, 3 for the ORG, RJ, odjeljenje, hour-type and work-place codes, 6 for the worker
        // code.
        txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));
        
        txtRbob = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRbob.addFocusListener(new ProveraUnosaListener(this));
        txtRbob.setDocument(new NumberDocument(2));

        // Read-only, filled by unosIspravanDo from the NAZIV column of the mesec row; an empty
        // value there is what makes the start month fail validation.
        txtMesec_naziv = SwingUtil.createReadOnlyTextField(150);

        txtGodinaDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodinaDo.addFocusListener(new ProveraUnosaListener(this));
        txtGodinaDo.setDocument(new NumberDocument(4));

        txtMesecDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtMesecDo.addFocusListener(new ProveraUnosaListener(this));
        txtMesecDo.setDocument(new NumberDocument(2));
        
        txtRbobDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRbobDo.addFocusListener(new ProveraUnosaListener(this));
        txtRbobDo.setDocument(new NumberDocument(2));

        txtMesecDo_naziv = SwingUtil.createReadOnlyTextField(150);    

        txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOrg.addFocusListener(new ProveraUnosaListener(this));
        txtOrg.setDocument(new NumberDocument(3));

        // txtOrg_naziv is the field unosIspravanDo tests to decide whether a non-zero ORG code
        // exists, so this listener has to keep filling it.
        txtOrg_naziv = SwingUtil.createReadOnlyTextField(360);
        // Looks up NAZIV in ORG by SIFRA, limited to rows whose SIFRAP equals the company code, so
        // codes of other companies show no name and fail validation.
        txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));

        // The browse key listener lets the user pick an ORG code from a list instead of typing it.
        txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

        txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRj.addFocusListener(new ProveraUnosaListener(this));
        txtRj.setDocument(new NumberDocument(3));

        txtRj_naziv = SwingUtil.createReadOnlyTextField(360);
        // Same lookup for RJ, scoped by SIFRAP; unosIspravanDo rebinds it to ORGID when
        // OPCIJA_BOLNICA is on.
        txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));

        txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
        
        // These widgets exist only under either Dodatak flag; every other use of txtOdjeljenje or
        // txtOdje_naziv sits behind the same test because otherwise they stay null.
        if (Dodatak.vodovod_bijeljina()||Dodatak.piramida()) {
            txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
            txtOdjeljenje.setDocument(new NumberDocument(3));
            txtOdje_naziv = SwingUtil.createReadOnlyTextField(360);
            txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
            txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv, "ODJELJENJE", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
            txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
        }

        txtVrsta = SwingUtil.createSelectAllTextField(60, true, 4);
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrsta.setDocument(new NumberDocument(3));

        txtVrsta_naziv = SwingUtil.createReadOnlyTextField(360);
        // Hour types are looked up without a SIFRAP condition, unlike the other codes, and no row
        // id is resolved for them later: the typed code is used in the SQL directly.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrsta_naziv, "VRSTASATI", "SIFRA", "NAZIV"));

        txtVrsta.addKeyListener(KeyListeners.browseVrstaSati(txtVrsta, application));

        txtRmesto = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRmesto.addFocusListener(new ProveraUnosaListener(this));
        txtRmesto.setDocument(new NumberDocument(3));

        txtRmesto_naziv = SwingUtil.createReadOnlyTextField(360);
        // Work-place names come from RADNOMESTO scoped by SIFRAP; the typed code, not an id, is
        // what printPressed binds for RM.SIFRA.
        txtRmesto.addFocusListener(new NazivPoKljucuListener(txtRmesto, txtRmesto_naziv, "RADNOMESTO", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));

        txtRmesto.addKeyListener(KeyListeners.browseRadnoMesto(txtRmesto, application));

        txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));

        txtRadnik_naziv = SwingUtil.createReadOnlyTextField(353);
        // The shown name is a SQL expression joining IME, OTAC and PREZIME with single spaces and
        // aliased NAZIV, so the listener can read it like the other name columns.
        txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnik_naziv, "RADNICI", "SIFRA", "concat_ws(' ',IME,OTAC,PREZIME)NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));

            // A one-character field placed after the worker field; unosIspravanDo treats it as the
            // end of the chain, so validating up to it runs every check.
            txtPratilacFokusa = SwingUtil.createSelectAllTextField(1, true, 4);
            txtPratilacFokusa.addFocusListener(new ProveraUnosaListener(this));
            txtPratilacFokusa.setDocument(new StringDocument(1));
       
        // Read-only totals in red on white, filled by printPressed after each query; the porez and
        // rashod ones are hidden until the four-total report runs.
        this.txtSaldoSati = SwingUtil.createReadOnlyTextField(100, 25, 18, 4, Color.red, Color.white);
        this.txtSaldoVrednost = SwingUtil.createReadOnlyTextField(110, 25, 18, 4, Color.red, Color.white);
        this.txtSaldoPorez = SwingUtil.createReadOnlyTextField(110, 25, 18, 4, Color.red, Color.white);
        this.txtSaldoRashod = SwingUtil.createReadOnlyTextField(110, 25, 18, 4, Color.red, Color.white);
    }

    /**
     * Adds one button per report; the second DoActionMreza argument is the label and the third the
     * report key, which must match the exact strings printPressed and configureTable compare
     * against.
     */
    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel okvirIzvjestaja = createGridPane(0, 1);
        {
            okvirIzvjestaja.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " po vrsti sati", "IzvjestajPoVrstiSati")));

            okvirIzvjestaja.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " po vrsti sati/MIN RAD", "IzvjestajPoVrstiSatiMinRad")));

            okvirIzvjestaja.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " po vrsti sati total.", "IzvjestajPoVrstiSatiTotal")));

            // Only the label depends on the Dodatak flag; the report key stays
            // IzvjestajPoVrstiSatiTotalOrg either way.
            okvirIzvjestaja.add(createButton(new DoActionMreza(this, Dodatak.vodovod_bijeljina()?"Izvještaj po vrsti sati total prelom po sek.":Nazivi.Izvještaj(false) + " po vrsti sati total prelom po org.", "IzvjestajPoVrstiSatiTotalOrg")));
            okvirIzvjestaja.add(createButton(new DoActionMreza(this, Dodatak.vodovod_bijeljina()?"Izvještaj po vrsti sati total prelom po sek. sa službom":Nazivi.Izvještaj(false) + " po vrsti sati total prelom po org. sa rj", "IzvjestajPoVrstiSatiTotalOrgRj")));
            // The odjeljenje breakdown is offered only where the odjeljenje widgets and SQL join
            // exist, under the same two flags.
            if (Dodatak.vodovod_bijeljina()||Dodatak.piramida()) {
            okvirIzvjestaja.add(createButton(new DoActionMreza(this, Dodatak.vodovod_bijeljina()?"Izvještaj po vrsti sati total prelom po sek. sa služ. i odje":Nazivi.Izvještaj(false) + " po vrsti sati total prelom po org. sa rj i od", "IzvjestajPoVrstiSatiTotalOrgRjOdj")));
            }

            // The minimum-work and tax total is offered only when Opcije.verzija is not S and
            // Opcije.bruto is off; the RBOB fields, in contrast, are shown only when verzija is S.
            if (!Opcije.verzija.equalsIgnoreCase("S")&&!Opcije.bruto) {

            okvirIzvjestaja.add(createButton(new DoActionMreza(this, "Total po vrsti sati sa minulim radom i porezom", "TotalPoVrstiSatiMinradPorez")));

            }
        }
        aContainer.add(okvirIzvjestaja);
    }

    /**
     * Nothing is placed on the west side of this frame.
     */
    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Copies every field into the int fields, using 0 when the trimmed text does not give a
     * number, for example a blank worker field gives Radnik 0, which later means all workers.
     * unosIspravanDo calls it first on every check, so the ints always reflect the current screen.
     */
    public void saEkrana() {
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);

        godinado = NumberUtil.strToIntDef(txtGodinaDo.getText().trim(), 0);
        mesecdo = NumberUtil.strToIntDef(txtMesecDo.getText().trim(), 0);
        rbobdo = NumberUtil.strToIntDef(txtRbobDo.getText().trim(), 0);

        Org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        Rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        
        // Guarded because txtOdjeljenje is null without either flag; odjeljenje then keeps its
        // initial 0.
        if (Dodatak.vodovod_bijeljina()||Dodatak.piramida()) {
        odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
        }
        Vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
        Rmesto = NumberUtil.strToIntDef(txtRmesto.getText().trim(), 0);
        Radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);

        SystemOut.println("prikazi organizacionu jedinice: " + Org);
        SystemOut.println("prikazi radnika: " + Radnik);
    }

    /**
     * Builds the totals row: the print button, two labels and the four total fields. The widths
     * balance: 580 for the label plus 100 and 110 for hours and amount gives 790, and 360 plus the
     * four fields (100+110+110+110) also gives 790, so swapping modes keeps the row width.
     */
    protected void layoutComponentsSaldo(Container aContainer) {

        JPanel row = createFlowPane();

        // The printer action is given txtGodina as its control.
        row.add(createButton(new StampacAction(this, "Štampač", txtGodina)));

       labelSumUkupno = SwingUtil.createJLabel("Ukupno:", 580, 22, Color.red);
       labelSumUkupnoPorez = SwingUtil.createJLabel("Ukupno:", 360, 22, Color.red);
       
        row.add(labelSumUkupno);
        row.add(labelSumUkupnoPorez);
        row.add(txtSaldoSati);
        row.add(txtSaldoVrednost);
        row.add(txtSaldoPorez);
        row.add(txtSaldoRashod);

        aContainer.add(row);
        // Tax and expense totals and their label start hidden; printPressed shows them only for
        // the TotalPoVrstiSatiMinradPorez report.
        txtSaldoPorez.setVisible(false);
        txtSaldoRashod.setVisible(false);
        labelSumUkupnoPorez.setVisible(false);
    }

    /**
     * Validates the form in on-screen order up to aControl: each field's branch sets a hint and
     * returns true as soon as it is reached, so only the fields before it are checked. A component
     * outside the chain, such as a button, runs every check. Along the way it stores orgid, rjid,
     * odjeljenjeid, Rmestoid and Radnikid, which printPressed reads, so it must have run to the
     * end before a query is built.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {

        // Re-reads all fields first so each check sees the current text, not values from an
        // earlier call.
        saEkrana();
        if (aControl == txtGodina) {
            txtPomoc.setText("NAPOMENA: Unesite godinu od koje želite pokrenuti " + Nazivi.izvještaj(false) + " !");
            return true;
        }
        // Only the length is checked: "123" fails with three characters, while any four digits
        // pass.
        if (txtGodina.getText().length() < 4) {
            SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        if (aControl == txtMesec) {
            txtPomoc.setText("NAPOMENA: Unesite " + Nazivi.mjesec(false) + " od kojeg zelite pokrenuti " + Nazivi.izvještaj(false) + " !");
            return true;
        }
        // A blank or non-numeric month reaches here as 0 from saEkrana.
        if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        // Months 1 to 12 proceed; anything else falls through to the error branch at the end of
        // the method.
        if ((mesec >= 1) && (mesec <= 12)) {            
            // The RBOB field has no hint of its own; reaching it just stops further checks.
            if (aControl == txtRbob){
                return true;
            }
            // Conditions added with dodajUslov are queued for the readTab call that follows; the
            // SIFRAP condition is included only when Opcije.mesecpred is set.
            if (Opcije.mesecpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("GODINA", godina);
            dodajUslov("MESEC", mesec);
            dodajUslov("RBOB", rbob);

            CursorTableModel rs = readTab("mesec");

            boolean result = !rs.isEmpty();

            // The month is accepted only if a mesec row exists and its NAZIV is non-empty; the
            // empty name field is the single failure signal.
            txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
            if (txtMesec_naziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            } else if (aControl == txtGodinaDo) {
                txtPomoc.setText("NAPOMENA: Unesite godinu do koje želite pokrenuti " + Nazivi.izvještaj(false) + " !");
                return true;
            }
            // The end year gets the same four-character length check as the start year.
            if (txtGodinaDo.getText().length() < 4) {
                SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
                SwingUtil.setFocusTo(txtGodinaDo, true);
                return false;
            }
            if (aControl == txtMesecDo) {
                txtPomoc.setText("NAPOMENA: Unesite " + Nazivi.mjesec(false) + " do kojeg želite pokrenuti " + Nazivi.izvještaj(false) + " !");
                return true;
            }
            if (mesecdo == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
                SwingUtil.setFocusTo(txtMesecDo, true);
                return false;
            }

            // Unlike the start month, a missing end-month row only leaves txtMesecDo_naziv empty
            // and validation continues.
            if ((mesecdo >= 1) && (mesecdo <= 12)) {               
                if (aControl == txtRbobDo){
                    return true;
                }
                if (Opcije.mesecpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("GODINA", godinado);
                dodajUslov("MESEC", mesecdo);
                dodajUslov("RBOB", rbobdo);

                rs = readTab("mesec");

                result = !rs.isEmpty();

                txtMesecDo_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");

                // The hint wording depends on the Dodatak flag; the field is optional, and leaving
                // it blank means all ORG units.
                if (aControl == txtOrg) {
                    if (Dodatak.vodovod_bijeljina()) {
                        txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve sektore.");
                    } else {
                        txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve organizacione jedinice.");
                    }
                    return true;
                }
                // Relies on the name listener having filled txtOrg_naziv; a non-zero code with no
                // name is rejected, while 0 passes as no filter.
                if (Org != 0 && txtOrg_naziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina()?"Ne postoji sektor pod unesenom šifrom !":"Ne postoji org pod unesenom šifrom !");
                    SwingUtil.setFocusTo(txtOrg, true);
                    return false;
                }

                // Resolves the ORG code to its row id; with Org 0 the lookup asks for SIFRA 0, and
                // if no row has that code orgid stays 0 and the SQL gets no ORG condition.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", Org);
                rs = readTab("org");
                result = !rs.isEmpty();
                orgid = result ? rs.getIntAtCol("ID") : 0;
                SystemOut.println("prikazi orgjedinicu: " + orgid);

                // Rebinds the RJ browse list to the chosen orgid; under OPCIJA_BOLNICA the name
                // lookup is also switched from SIFRAP to ORGID, so RJ codes are then taken within
                // the selected ORG.
                if (aControl == txtRj) {
                    KeyListeners.poveziBrowseRj(txtRj, application, orgid);
                    if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
                        NazivPoKljucuListener.razvezi(txtRj);
                        NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
                    }
                    if (Dodatak.vodovod_bijeljina()) {
                        txtPomoc.setText("NAPOMENA: Unesite službu za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve službe.");
                    } else {
                        txtPomoc.setText("NAPOMENA: Unesite radnu jedinicu za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve radne jedinice.");
                    }
                    return true;
                }
                if (Rj != 0 && txtRj_naziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji rj pod unesenom šifrom !");
                    SwingUtil.setFocusTo(txtRj, true);
                    return false;
                }
                // The RJ id lookup follows the same split: by ORGID under OPCIJA_BOLNICA,
                // otherwise by company code.
                if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
                    dodajUslov("ORGID", orgid);
                } else {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", Rj);
                rs = findCol("rj", "ID");
                result = !rs.isEmpty();
                rjid = result ? rs.getIntAtCol("ID") : 0;
                SystemOut.println("prikazi radnu jedinicu: " + rjid);
                
                // The odjeljenje check and id lookup run only where the odjeljenje widgets exist.
                if (Dodatak.vodovod_bijeljina()|| Dodatak.piramida()) {
                
                if (aControl == txtOdjeljenje) {
                    return true;
                }
                if (odjeljenje != 0 && txtOdje_naziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji  " + Nazivi.odjeljenje(false) + "  pod tom šifrom!");
                    SwingUtil.setFocusTo(txtOdjeljenje, true);
                    return false;
                }
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", odjeljenje);
                rs = readTab("odjeljenje");
                result = !rs.isEmpty();
                odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;
                }

                // Hour type needs no id lookup, because the SQL compares RS.VRSTASATI, which joins
                // VS.SIFRA, against the typed code itself.
                if (aControl == txtVrsta) {
                    txtPomoc.setText("NAPOMENA: Unesite vrstu sati za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve vrste sati.");
                    return true;
                }
                if (Vrsta != 0 && txtVrsta_naziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Vrstu sati je neophodno " + Nazivi.unijeti(false));
                    SwingUtil.setFocusTo(txtVrsta, true);
                    return false;
                }

                if (aControl == txtRmesto) {
                    txtPomoc.setText("NAPOMENA: Unesite radno " + Nazivi.mjesto(false) + " radnika za koje želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sva radna " + Nazivi.mjesta(false));
                    return true;
                }
                if (Rmesto != 0 && txtRmesto_naziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radno " + Nazivi.mjesto(false) + " pod unesenom sifrom !");
                    SwingUtil.setFocusTo(txtRmesto, true);
                    return false;
                }

                // Rmestoid decides whether a work-place filter is added; the value bound for
                // RM.SIFRA is the typed code.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", Rmesto);
                rs = findCol("radnomesto", "ID");
                result = !rs.isEmpty();
                Rmestoid = result ? rs.getIntAtCol("ID") : 0;
                SystemOut.println("prikazi radno mesto: " + Rmestoid);

                if (aControl == txtRadnik) {
                    txtPomoc.setText("NAPOMENA: Unesite radnika za koga želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve radnike.");
                    return true;
                }
                if (Radnik != 0 && txtRadnik_naziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod unesenom šifrom !");
                    SwingUtil.setFocusTo(txtRadnik, true);
                    return false;
                }

                // Worker id lookup, scoped by company code; Radnikid 0 means no worker filter.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", Radnik);
                rs = findCol("radnici", "ID");
                result = !rs.isEmpty();
                Radnikid = result ? rs.getIntAtCol("ID") : 0;

                SystemOut.println("prikazi radnika unosispravando: " + Radnik);

                // Reaching this point means every check has passed, so either return gives true.
                if (aControl == txtPratilacFokusa) {
                    return true;
                }
                return true;
            } else {
                // End month outside 1 to 12; focus goes back to txtMesecDo.
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
                SwingUtil.setFocusTo(txtMesecDo, true);
                return false;
            }
        } else {
            // Start month outside 1 to 12, for example 13 or 99; focus goes back to txtMesec.
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
    }

    /**
     * Runs one report: validates, chooses which totals to show, fills paramsMap for the printed
     * header, builds the query for aReport, binds params in placeholder order, loads the cursor,
     * prepares the printed report, refreshes the grid and totals, then hands over to the base
     * printPressed.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        // Validation also refreshes the ids the SQL relies on, so it has to run before anything
        // below; on failure nothing is queried or shown.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // The MinRad variant hides every total, the tax report shows all four fields with the
        // narrow label, and every other report shows hours and amount with the wide label.
        if (aReport.equalsIgnoreCase("IzvjestajPoVrstiSatiMinRad")) {
            this.txtSaldoSati.setVisible(false);
            this.txtSaldoVrednost.setVisible(false);
            this.txtSaldoPorez.setVisible(false);
            this.txtSaldoRashod.setVisible(false);
            
            this.labelSumUkupno.setVisible(false);
            this.labelSumUkupnoPorez.setVisible(false);
        } else if (aReport.equalsIgnoreCase("TotalPoVrstiSatiMinradPorez")) {
                this.txtSaldoSati.setVisible(true);
            this.txtSaldoVrednost.setVisible(true);
            this.txtSaldoPorez.setVisible(true);
            this.txtSaldoRashod.setVisible(true);
            
            this.labelSumUkupno.setVisible(false);
            this.labelSumUkupnoPorez.setVisible(true);
        } else {    
            this.txtSaldoSati.setVisible(true);
            this.txtSaldoVrednost.setVisible(true);
            this.txtSaldoPorez.setVisible(false);
            this.txtSaldoRashod.setVisible(false);
            
            this.labelSumUkupno.setVisible(true);
            this.labelSumUkupnoPorez.setVisible(false);
        }

        // A fresh map each run; every filter left at 0 is printed as SVE, otherwise the current
        // name text is used.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("naziv_orgjedinice", (Org != 0 ? txtOrg_naziv.getText().trim() : "SVE"));
        paramsMap.put("rj", (Rj != 0 ? txtRj_naziv.getText().trim() : "SVE"));
        paramsMap.put("vrsta_sati", (Vrsta != 0 ? txtVrsta_naziv.getText().trim() : "SVE"));
        paramsMap.put("r_mesto", (Rmesto != 0 ? txtRmesto_naziv.getText().trim() : "SVE"));
        paramsMap.put("radnik", (Radnik != 0 ? txtRadnik_naziv.getText().trim() : "SVE"));
        paramsMap.put("godina_od", "GODINA OD:" + godina);
        paramsMap.put("godina_do", "GODINA DO:" + godinado);
        paramsMap.put("mjesec_od", Nazivi.MJESEC(false) + " OD:" + mesec);
        paramsMap.put("mjesec_do", Nazivi.MJESEC(false) + " DO:" + mesecdo);
        paramsMap.put("org_label", Dodatak.vodovod_bijeljina()?"Sektor: ":"Org. jed:");
        paramsMap.put("rj_label", Dodatak.vodovod_bijeljina()?"Služba: ":"RJ:");
        // Outside the two flags the odjeljenje header values are 0 and empty strings, so the
        // report still receives every key.
        paramsMap.put("odjeljenje",(Dodatak.vodovod_bijeljina()||Dodatak.piramida())? odjeljenje:0);
        paramsMap.put("odj_naziv", (Dodatak.vodovod_bijeljina()||Dodatak.piramida())?(odjeljenje != 0 ? txtOdje_naziv.getText().trim() : "SVE"):"");
        paramsMap.put("odj_label", (Dodatak.vodovod_bijeljina()||Dodatak.piramida())?Nazivi.Odjeljenje(true) :"");
        
        String sql, sql_where_dodatni, sql_polja_dodatna, sql_polja_dodatna_T, sql_left_dodatni, groupBy, orderBy;

        // Adds the odjeljenje placeholder only when odjeljenjeid is non-zero, the same test that
        // adds its value to params.
        sql_where_dodatni = "";
        if (Dodatak.vodovod_bijeljina()||Dodatak.piramida()) {
            sql_where_dodatni=(odjeljenjeid != 0 ? " AND (R.ODJELJENJEID = ? )" : "");
        }
        sql_polja_dodatna = "";
        // The inner query selects the odjeljenje columns and the outer query (sql_polja_dodatna_T)
        // reselects them; both depend on the ODJ alias defined by the join below.
        if (Dodatak.vodovod_bijeljina()||Dodatak.piramida()) {
        sql_polja_dodatna = "ODJ.SIFRA AS ODJELJENJE, ODJ.NAZIV AS ODJ_NAZIV,";
        }
        sql_left_dodatni="";
        if (Dodatak.vodovod_bijeljina()||Dodatak.piramida()) {
            // This join provides the ODJ alias that the odjeljenje ORDER BY and GROUP BY variants
            // refer to, so those variants only work when it is present.
            sql_left_dodatni= "LEFT OUTER JOIN odjeljenje as ODJ ON R.ODJELJENJEID=ODJ.ID";
        }
        sql_polja_dodatna_T="";
        if (Dodatak.vodovod_bijeljina()||Dodatak.piramida()) {
            sql_polja_dodatna_T = "T.ODJELJENJE,T.ODJ_NAZIV,";
        }
        
        // Values are added in exactly the order their placeholders appear in the WHERE clauses
        // below: SIFRAP, hour type, worker id, org id, rj id, odjeljenje id, work place, start
        // year and month, end year and month, rbob from/to. Each value is added under the same condition that
        // emits its placeholder, so adding a filter means changing both places in step.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        if (Vrsta != 0) {
            params.add(Vrsta);
        }
        if (Radnikid != 0) {
            params.add(Radnikid);
        }

        if (orgid != 0) {
            params.add(orgid);
        }
        if (rjid != 0) {
            params.add(rjid);
        }
        if ((Dodatak.vodovod_bijeljina()||Dodatak.piramida()) && (odjeljenjeid != 0)) {
            params.add(odjeljenjeid);
        }
        if (Rmestoid != 0) {
            params.add(Rmesto);
        }
        if (godina != 0) {
            params.add(godina);
        }
        if (mesec != 0) {
            params.add(mesec);
        }
        if (godinado != 0) {
            params.add(godinado);
        }
        if (mesecdo != 0) {
            params.add(mesecdo);
        }
        // The RBOB bounds are added as a pair only when rbobdo is non-zero, for example rbob 0 and
        // rbobdo 2 bind BETWEEN 0 AND 2; a lone rbob with rbobdo 0 adds no RBOB condition.
        if (rbobdo != 0) {
            params.add(rbob);
            params.add(rbobdo);
        }
        
        // The UNION ALL query repeats the same placeholders a second time
        if (aReport.equals("TotalPoVrstiSatiMinradPorez")) {
            params.add(Procedure.sifra_preduzeca);
            if (Vrsta != 0) {
                params.add(Vrsta);
            }
            if (Radnikid != 0) {
                params.add(Radnikid);
            }

            if (orgid != 0) {
                params.add(orgid);
            }
            if (rjid != 0) {
                params.add(rjid);
            }
            if ((Dodatak.vodovod_bijeljina()||Dodatak.piramida()) && (odjeljenjeid != 0)) {
                params.add(odjeljenjeid);
            }
            if (Rmestoid != 0) {
                params.add(Rmesto);
            }
            if (godina != 0) {
                params.add(godina);
            }
            if (mesec != 0) {
                params.add(mesec);
            }
            if (godinado != 0) {
                params.add(godinado);
            }
            if (mesecdo != 0) {
                params.add(mesecdo);
            }
            if (rbobdo != 0) {
                params.add(rbob);
                params.add(rbobdo);
            }
        }
        
        // groupBy and orderBy start empty; only the branches below for a matching report key fill
        // them.
        sql = "";
        groupBy = " ";
        orderBy = " ";

        groupBy = "";
        if (aReport.equals("IzvjestajPoVrstiSatiTotal")) {
            groupBy = " GROUP BY RS.VRSTASATI";
        }
        if (aReport.equals("TotalPoVrstiSatiMinradPorez")) {
            // Left unqualified because the same string is appended to both halves of the UNION
            // query.
            groupBy = " GROUP BY VRSTASATI";
        }
        if (aReport.equals("IzvjestajPoVrstiSatiTotalOrg")) {
            groupBy = " GROUP BY O.SIFRA,RS.VRSTASATI";
        }
        if (aReport.equals("IzvjestajPoVrstiSatiTotalOrgRj")) {
            groupBy = " GROUP BY O.SIFRA,RJ.SIFRA,RS.VRSTASATI";
        }
        if (aReport.equals("IzvjestajPoVrstiSatiTotalOrgRjOdj")) {
            groupBy = " GROUP BY O.SIFRA,RJ.SIFRA,ODJ.SIFRA,RS.VRSTASATI";
        }

        // The odjeljenje column enters the sort only when the ODJ join exists; otherwise ORDER BY
        // would name an unknown alias.
        if (aReport.equals("IzvjestajPoVrstiSati") || aReport.equals("IzvjestajPoVrstiSatiMinRad") || aReport.equals("IzvjestajPoVrstiSatiTotalOrg") || aReport.equals("IzvjestajPoVrstiSatiTotalOrgRj") || aReport.equals("IzvjestajPoVrstiSatiTotalOrgRjOdj")) {
            orderBy = (Dodatak.vodovod_bijeljina()||Dodatak.piramida()) ?
                    " ORDER BY O.SIFRA,RJ.SIFRA,ODJ.SIFRA, R.SIFRA,RS.MESECID" :
                    " ORDER BY O.SIFRA,RJ.SIFRA, R.SIFRA,RS.MESECID";
        }
        // Row-level query shared by four report keys. The outer SELECT numbers rows through the @b
        // variable, reset to 0 by the derived table b, so RBR runs 1, 2, 3 in the order the inner
        // rows arrive. The period test compares GODINA*100+MESEC, so a span from year G month 11
        // to year G+1 month 2 becomes G*100+11 up to (G+1)*100+2 and crosses the year boundary
        // correctly.
        if (aReport.equals("IzvjestajPoVrstiSati") || aReport.equals("IzvjestajPoVrstiSatiMinRad") || aReport.equals("IzvjestajPoVrstiSatiTotalOrg") || aReport.equals("IzvjestajPoVrstiSatiTotalOrgRj")) {
            SystemOut.println("prolaz kroz petlju sql: IzvjestajPoVrstiSati  ");
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.RADNIK,T.PREZIME_IME,T.ORG,T.ORG_NAZIV,T.SIFRARJ,T.RJ_NAZIV,"
                    +sql_polja_dodatna_T
                    + "T.VRSTASATI,T.SATI_NAZIV,T.MESEC,T.BROJSATI,T.IZNOSSATI AS NETOIZNOS,T.KOEF,T.MIN_RAD,T.SAMOSTALNI " 
                    + " FROM (SELECT @b:=0)b, ";            
            sql += "(SELECT R.SIFRA AS RADNIK,RS.VRSTASATI, RS.BROJSATI,RS.SATNICA,RS.IZNOSSATI,  RM.SIFRA AS SIFRARM,O.SIFRA AS ORG,RJ.SIFRA AS SIFRARJ,"
                    +sql_polja_dodatna
                    + "CONCAT(R.PREZIME,' ',R.IME)PREZIME_IME,"
                    + " RM.NAZIV RM_NAZIV,O.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV,VS.NAZIV SATI_NAZIV,VS.SAMOSTALNI,M.MESEC,RS.RADNIKID,OB.KOEF,OB.MINRAD AS MIN_RAD"
                    + " FROM radnisati as RS "
                    + " LEFT OUTER JOIN mesec AS M ON RS.MESECID = M.ID"
                    + " LEFT OUTER JOIN radnici as R ON RS.RADNIKID=R.ID "
                    + " LEFT OUTER JOIN vrstasati as VS ON RS.VRSTASATI=VS.SIFRA "
                    + " LEFT OUTER JOIN org as O ON R.ORGID=O.ID "
                    + " LEFT OUTER JOIN rj AS RJ ON  R.RJID=RJ.ID "
                    +sql_left_dodatni
                    + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
                    + " LEFT OUTER JOIN obracun as OB ON RS.MESECID=OB.MESECID AND RS.RADNIKID=OB.RADNIKID "
                    + " WHERE R.SIFRAP = ? "
                    + (Vrsta != 0 ? " AND (RS.VRSTASATI = ? )" : "")
                    + (Radnikid != 0 ? " and (RS.RADNIKID = ?)" : "")
                    + (orgid != 0 ? " AND (R.ORGID = ? )" : "")
                    + (rjid != 0 ? " AND (R.RJID = ? )" : "")
                    + sql_where_dodatni
                    + (Rmestoid != 0 ? " AND (RM.SIFRA = ? )" : "")
                    + "and (M.GODINA*100+M.MESEC) between (?*100+?)"
                    + " and (?*100+?)"
                    + (rbobdo != 0 ? " AND M.RBOB BETWEEN ? AND ?" : "")
                    + orderBy
                    + ")T";
            // params binds the placeholders strictly by position, so the order of the conditional
            // clauses in the string must match the order of the params.add calls above.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params);

            // report has to be set before configureTable, which picks column widths by that key.
            report = aReport;
            // The title comes from Procedure.vratiNaslovReporta and is also put into paramsMap as
            // izv_naslov before the report is prepared.
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            this.configureTable();

            Map<String,Double>saldaKolona;
            
            // Sums the BROJSATI and NETOIZNOS columns of the loaded cursor; NETOIZNOS is the outer
            // alias of IZNOSSATI.
            saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{
                "BROJSATI",
                "NETOIZNOS"
                });
            
            // Each total is rounded to two decimals, then formatted and trimmed for the read-only
            // field.
            this.txtSaldoSati.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BROJSATI"), 2)).trim());
           this.txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NETOIZNOS"), 2)).trim());
            
        }
        // The odjeljenje breakdown runs the same row-level query; only configureTable shows the
        // odjeljenje columns for it.
        if (aReport.equals("IzvjestajPoVrstiSatiTotalOrgRjOdj")) {
            SystemOut.println("prolaz kroz petlju sql: IzvjestajPoVrstiSatiodj  ");
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.RADNIK,T.PREZIME_IME,T.ORG,T.ORG_NAZIV,T.SIFRARJ,T.RJ_NAZIV,"
                    +sql_polja_dodatna_T
                    + "T.VRSTASATI,T.SATI_NAZIV,T.MESEC,T.BROJSATI,T.IZNOSSATI AS NETOIZNOS,T.KOEF,T.MIN_RAD,T.SAMOSTALNI " 
                    + " FROM (SELECT @b:=0)b, ";            
            sql += "(SELECT R.SIFRA AS RADNIK,RS.VRSTASATI, RS.BROJSATI,RS.SATNICA,RS.IZNOSSATI,  RM.SIFRA AS SIFRARM,O.SIFRA AS ORG,RJ.SIFRA AS SIFRARJ,"
                    +sql_polja_dodatna
                    + "CONCAT(R.PREZIME,' ',R.IME)PREZIME_IME,"
                    + " RM.NAZIV RM_NAZIV,O.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV,VS.NAZIV SATI_NAZIV,VS.SAMOSTALNI,M.MESEC,RS.RADNIKID,OB.KOEF,OB.MINRAD AS MIN_RAD"
                    + " FROM radnisati as RS "
                    + " LEFT OUTER JOIN mesec AS M ON RS.MESECID = M.ID"
                    + " LEFT OUTER JOIN radnici as R ON RS.RADNIKID=R.ID "
                    + " LEFT OUTER JOIN vrstasati as VS ON RS.VRSTASATI=VS.SIFRA "
                    + " LEFT OUTER JOIN org as O ON R.ORGID=O.ID "
                    + " LEFT OUTER JOIN rj AS RJ ON  R.RJID=RJ.ID "
                    +sql_left_dodatni
                    + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
                    + " LEFT OUTER JOIN obracun as OB ON RS.MESECID=OB.MESECID AND RS.RADNIKID=OB.RADNIKID "
                    + " WHERE R.SIFRAP = ? "
                    + (Vrsta != 0 ? " AND (RS.VRSTASATI = ? )" : "")
                    + (Radnikid != 0 ? " and (RS.RADNIKID = ?)" : "")
                    + (orgid != 0 ? " AND (R.ORGID = ? )" : "")
                    + (rjid != 0 ? " AND (R.RJID = ? )" : "")
                    + sql_where_dodatni
                    + (Rmestoid != 0 ? " AND (RM.SIFRA = ? )" : "")
                    + "and (M.GODINA*100+M.MESEC) between (?*100+?)"
                    + " and (?*100+?)"
                    + (rbobdo != 0 ? " AND M.RBOB BETWEEN ? AND ?" : "")
                    + orderBy
                    + ")T";
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params);

            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            this.configureTable();

            Map<String,Double>saldaKolona;
            
            saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{
                "BROJSATI",
                "NETOIZNOS"
                });
            
            this.txtSaldoSati.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BROJSATI"), 2)).trim());
           this.txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NETOIZNOS"), 2)).trim());
            
        }
        
        // For each hour type the inner query sums hours and amounts over all matching rows;
        // columns outside the SUMs are not part of the group key, so they hold a value from one
        // row of the group rather than a total.
        if (aReport.equals("IzvjestajPoVrstiSatiTotal")) {
            SystemOut.println("prolaz kroz petlju sql: IzvjestajPoVrstiSatiTotal");
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.RADNIK,T.PREZIME_IME,T.ORG,T.ORG_NAZIV,T.SIFRARJ,T.RJ_NAZIV,"
                    +sql_polja_dodatna_T
                    + "T.VRSTASATI,T.SATI_NAZIV,T.MESEC,T.BROJSATI,T.IZNOSSATI AS NETOIZNOS,T.KOEF,T.MIN_RAD,T.SAMOSTALNI " 
                    + " FROM (SELECT @b:=0)b, ";   
                sql += "(SELECT R.SIFRA AS RADNIK,RS.VRSTASATI,SUM(RS.BROJSATI) AS BROJSATI,RS.SATNICA,SUM(RS.IZNOSSATI)AS IZNOSSATI,"
                    + "  RM.SIFRA AS SIFRARM,O.SIFRA AS ORG,RJ.SIFRA AS SIFRARJ,"
                    +sql_polja_dodatna
                    + "CONCAT(R.PREZIME,' ',R.IME)PREZIME_IME,"
                    + " RM.NAZIV RM_NAZIV,O.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV,VS.NAZIV SATI_NAZIV,VS.SAMOSTALNI,M.MESEC,RS.RADNIKID,OB.KOEF,OB.MINRAD AS MIN_RAD"
                    + " FROM radnisati as RS "
                    + " LEFT OUTER JOIN mesec AS M ON RS.MESECID = M.ID"
                    + " LEFT OUTER JOIN radnici as R ON RS.RADNIKID=R.ID "
                    + " LEFT OUTER JOIN vrstasati as VS ON RS.VRSTASATI=VS.SIFRA "
                    + " LEFT OUTER JOIN org as O ON R.ORGID=O.ID "
                    + " LEFT OUTER JOIN rj AS RJ ON  R.RJID=RJ.ID "
                    +sql_left_dodatni
                    + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
                    + " LEFT OUTER JOIN obracun as OB ON RS.MESECID=OB.MESECID AND RS.RADNIKID=OB.RADNIKID "
                    + " WHERE R.SIFRAP = ? "
                    + (Vrsta != 0 ? " AND (RS.VRSTASATI = ? )" : "")
                    + (Radnikid != 0 ? " and (RS.RADNIKID = ?)" : "")
                    + (orgid != 0 ? " AND (R.ORGID = ? )" : "")
                    + (rjid != 0 ? " AND (R.RJID = ? )" : "")
                    + sql_where_dodatni
                    + (Rmestoid != 0 ? " AND (RM.SIFRA = ? )" : "")
                    + "and (M.GODINA*100+M.MESEC) between (?*100+?)"
                    + " and (?*100+?)"
                    + (rbobdo != 0 ? " AND M.RBOB BETWEEN ? AND ?" : "")
                    + groupBy
                    + ")T";
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params);

            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            this.configureTable();

            Map<String,Double>saldaKolona;
            
            saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{
                "BROJSATI",
                "NETOIZNOS"
                });
            
            this.txtSaldoSati.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BROJSATI"), 2)).trim());
           this.txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NETOIZNOS"), 2)).trim());
           SystemOut.println("prolaz kroz petlju sql: txtSaldoVrednost  ");
        }
        
        // Builds the base that a worker's minimum-work amount is spread over: NETONAKNAD minus
        // MINRAD, minus TOPLIIZNOS unless topli_u_mr, minus STIM_IZNOS unless stim_u_mr, minus
        // that month's amounts of hour types with MINRAD 'N'. The IFNULL fallback
        // RS.IZNOSSATI-RS.IZNOSSATI is zero. Example: NETONAKNAD 1100, MINRAD 100, no warm-meal or
        // bonus deductions and 200 of N-type hours give a base of 800. The expression has no
        // placeholders, so repeating it does not change binding.
        if (aReport.equals("TotalPoVrstiSatiMinradPorez")) {
            String upitMinradZaOsnovicu = "OB.NETONAKNAD-OB.MINRAD" + (Opcije.topli_u_mr ? "" : "-OB.TOPLIIZNOS") + (Opcije.stim_u_mr ? "" : "-OB.STIM_IZNOS") + "-IFNULL((SELECT SUM(IZNOSSATI) FROM radnisati RS1 INNER JOIN vrstasati VS1 ON RS1.VRSTASATI=VS1.SIFRA WHERE RS1.MESECID=RS.MESECID AND RS1.RADNIKID=RS.RADNIKID AND VS1.MINRAD = 'N'),RS.IZNOSSATI-RS.IZNOSSATI)";            
            SystemOut.println("prolaz kroz petlju sql: TotalPoVrstiSatiMinradPorez");
            // Only per-type totals are selected in the outer query, numbered through the same @b
            // counter.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.VRSTASATI,T.SATI_NAZIV,T.SAMOSTALNI,T.BROJSATI,T.IZNOS,T.POREZ,T.RASHOD "
                    + " FROM (SELECT @b:=0)b, ";
            // Per hour type: tax is (IZNOSSATI minus its share of NEOPOREZ+OSLOBIZNOS) times
            // PROCENAT/100, rounded per row and 0 when any input is null; RASHOD is IZNOSSATI
            // minus that tax, or IZNOSSATI itself when null. Example: IZNOSSATI 400,
            // NEOPOREZ+OSLOBIZNOS 220, NETONAKNAD 1100, PROCENAT 10: the share is 80, taxable 320,
            // tax 32.00, RASHOD 368.00.
            sql+= "(SELECT RS.VRSTASATI,VS.NAZIV SATI_NAZIV,VS.SAMOSTALNI,SUM(RS.BROJSATI) AS BROJSATI,SUM(RS.IZNOSSATI) AS IZNOS, SUM(ROUND(IFNULL(((RS.IZNOSSATI-((OB.NEOPOREZ+OB.OSLOBIZNOS)*(RS.IZNOSSATI/OB.NETONAKNAD)))*OP.PROCENAT/100),0.00),2)) AS POREZ, SUM(ROUND(IFNULL((RS.IZNOSSATI-ROUND((RS.IZNOSSATI-((OB.NEOPOREZ+OB.OSLOBIZNOS)*(RS.IZNOSSATI/OB.NETONAKNAD)))*OP.PROCENAT/100,2)),RS.IZNOSSATI),2) ) AS RASHOD "
                    + " FROM radnisati as RS "
                    + " LEFT OUTER JOIN mesec AS M ON RS.MESECID = M.ID"
                    + " LEFT OUTER JOIN radnici as R ON RS.RADNIKID=R.ID "
                    + " LEFT OUTER JOIN vrstasati as VS ON RS.VRSTASATI=VS.SIFRA "
                    + " LEFT OUTER JOIN org as O ON R.ORGID=O.ID "
                    + " LEFT OUTER JOIN rj AS RJ ON  R.RJID=RJ.ID "
                    +sql_left_dodatni
                    + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
                    + " LEFT OUTER JOIN obracun as OB ON RS.MESECID=OB.MESECID AND RS.RADNIKID=OB.RADNIKID "
                    + " LEFT OUTER JOIN obr_porez AS OP ON OB.MESECID=OP.MESECID AND OB.RADNIKID=OP.RADNIKID AND OP.KOLONA=14 "
                    + " WHERE R.SIFRAP = ? "
                    + (Vrsta != 0 ? " AND (RS.VRSTASATI = ? )" : "")
                    + (Radnikid != 0 ? " and (RS.RADNIKID = ?)" : "")
                    + (orgid != 0 ? " AND (R.ORGID = ? )" : "")
                    + (rjid != 0 ? " AND (R.RJID = ? )" : "")
                    + sql_where_dodatni
                    + (Rmestoid != 0 ? " AND (RM.SIFRA = ? )" : "")
                    + "AND M.PLATA_PRIJE_OPOREZIVANJA = 'D' "
                    + "AND (M.GODINA*100+M.MESEC) between (?*100+?)"
                    + " AND (?*100+?)"
                    + (rbobdo != 0 ? " AND M.RBOB BETWEEN ? AND ?" : "")
                    + groupBy
                    + " UNION ALL "
                    + "SELECT RS.VRSTASATI,CONCAT('MIN. RAD NA: ',VS.NAZIV) SATI_NAZIV,'N' SAMOSTALNI,"
                    + "SUM(RS.BROJSATI-RS.BROJSATI) AS BROJSATI,"
                    + "SUM(ROUND(RS.IZNOSSATI*OB.MINRAD/(" + upitMinradZaOsnovicu + "),2)) AS IZNOS, "
                    + "SUM(ROUND(IFNULL(((ROUND(RS.IZNOSSATI*OB.MINRAD/(" + upitMinradZaOsnovicu + "),2)-((OB.NEOPOREZ+OB.OSLOBIZNOS)*(ROUND(RS.IZNOSSATI*OB.MINRAD/(" + upitMinradZaOsnovicu + "),2)/OB.NETONAKNAD)))*OP.PROCENAT/100),0.00),2)) AS POREZ, "
                    + "SUM(ROUND(IFNULL((ROUND(RS.IZNOSSATI*OB.MINRAD/(" + upitMinradZaOsnovicu + "),2)-ROUND((ROUND(RS.IZNOSSATI*OB.MINRAD/(" + upitMinradZaOsnovicu + "),2)-((OB.NEOPOREZ+OB.OSLOBIZNOS)*(ROUND(RS.IZNOSSATI*OB.MINRAD/(" + upitMinradZaOsnovicu + "),2)/OB.NETONAKNAD)))*OP.PROCENAT/100,2)),ROUND(RS.IZNOSSATI*OB.MINRAD/(" + upitMinradZaOsnovicu + "),2)),2) ) AS RASHOD "
                    + " FROM radnisati as RS "
                    + " LEFT OUTER JOIN mesec AS M ON RS.MESECID = M.ID"
                    + " LEFT OUTER JOIN radnici as R ON RS.RADNIKID=R.ID "
                    + " LEFT OUTER JOIN vrstasati as VS ON RS.VRSTASATI=VS.SIFRA "
                    + " LEFT OUTER JOIN org as O ON R.ORGID=O.ID "
                    + " LEFT OUTER JOIN rj AS RJ ON  R.RJID=RJ.ID "
                    +sql_left_dodatni
                    + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
                    + " LEFT OUTER JOIN obracun as OB ON RS.MESECID=OB.MESECID AND RS.RADNIKID=OB.RADNIKID "
                    + " LEFT OUTER JOIN obr_porez AS OP ON OB.MESECID=OP.MESECID AND OB.RADNIKID=OP.RADNIKID AND OP.KOLONA=14 "
                    + " WHERE R.SIFRAP = ? "
                    + " AND (VS.MINRAD = 'D') "
                    + (Vrsta != 0 ? " AND (RS.VRSTASATI = ? )" : "")
                    + (Radnikid != 0 ? " and (RS.RADNIKID = ?)" : "")
                    + (orgid != 0 ? " AND (R.ORGID = ? )" : "")
                    + (rjid != 0 ? " AND (R.RJID = ? )" : "")
                    + sql_where_dodatni
                    + (Rmestoid != 0 ? " AND (RM.SIFRA = ? )" : "")
                    + "AND M.PLATA_PRIJE_OPOREZIVANJA = 'D' "
                    + "AND (M.GODINA*100+M.MESEC) between (?*100+?)"
                    + " AND (?*100+?)"
                    + (rbobdo != 0 ? " AND M.RBOB BETWEEN ? AND ?" : "")
                    + groupBy
                    + " ORDER BY VRSTASATI,IZNOS DESC"                   
                    + ")T";
            // This query has every filter placeholder twice, once per UNION half, which is why the
            // second params block exists for this key only.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params);

            // The rest matches the other branches, except that four totals are read from the
            // result.
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            this.configureTable();

            Map<String,Double>saldaKolona;
            
            // IZNOS, POREZ and RASHOD here already include the minimum-work rows of the second
            // UNION half, while BROJSATI does not, since those rows carry zero hours.
            saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{
                "BROJSATI",
                "IZNOS",
                "POREZ",
                "RASHOD"
                });
            
            this.txtSaldoSati.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BROJSATI"), 2)).trim());
           this.txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
           this.txtSaldoPorez.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POREZ"), 2)).trim());
           this.txtSaldoRashod.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RASHOD"), 2)).trim());
            
           SystemOut.println("prolaz kroz petlju sql: txtSaldoVrednost  ");
        }
        

        // The base printPressed runs only after the cursor, report key and paramsMap have been
        // set, whichever branch ran.
        super.printPressed(aControl, aName, aReport);

    }

    /**
     * Lays out seven rows, or eight when the odjeljenje row is added, in the 8-by-1 grid. The RBOB
     * fields are shown only when Opcije.verzija is S; otherwise they stay blank, saEkrana gives
     * rbob and rbobdo 0, and no RBOB condition is added.
     */
    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(8, 1);
        {
            JPanel row = createFlowPane();
        {
            row.add(SwingUtil.createJLabel("Godina od:", 81));
            row.add(txtGodina);
            row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false) + " od:", 42));
            row.add(txtMesec);
            
            if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Rbob od:",40));
            row.add(txtRbob);
            }

            row.add(txtMesec_naziv);
        }
        content.add(row);

        row = createFlowPane();
        {
            row.add(SwingUtil.createJLabel("Godina do:", 81));
            row.add(txtGodinaDo);
            row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false) + " do:", 42));
            row.add(txtMesecDo);
            
            if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Rbob do:",40));
            row.add(txtRbobDo);
            }

            row.add(txtMesecDo_naziv);
        }
        content.add(row);

        row = createFlowPane();
        {
            row.add(SwingUtil.createJLabel((Dodatak.vodovod_bijeljina()?"Sektor:":"Org:"), 81));
            row.add(txtOrg);
            row.add(txtOrg_naziv);
        }
        content.add(row);

        row = createFlowPane();
        {
            row.add(SwingUtil.createJLabel((Dodatak.vodovod_bijeljina()?"Služba:":"Rj:"), 81));
            row.add(txtRj);
            row.add(txtRj_naziv);
        }
        content.add(row);
        
        if (Dodatak.vodovod_bijeljina()|| Dodatak.piramida()) {
        row = createFlowPane();
        {
            row.add(SwingUtil.createJLabel(Nazivi.Odjeljenje(true), 81));
            row.add(txtOdjeljenje);
            row.add(txtOdje_naziv);
        }
        content.add(row);
        }

        row = createFlowPane();
        {
            row.add(SwingUtil.createJLabel("Vrsta sati:", 81));
            row.add(txtVrsta);
            row.add(txtVrsta_naziv);
        }
        content.add(row);

        row = createFlowPane();
        {
            row.add(SwingUtil.createJLabel("Radno " + Nazivi.mjesto(true), 81));
            row.add(txtRmesto);
            row.add(txtRmesto_naziv);
        }

        content.add(row);

        row = createFlowPane();
        {
            row.add(SwingUtil.createJLabel("Radnik:", 81));
            row.add(txtRadnik);
            row.add(txtRadnik_naziv);
            // txtPratilacFokusa comes right after the worker field, matching its place as the
            // final stop in unosIspravanDo.
            row.add(txtPratilacFokusa);
        }

        content.add(row);
        }
        aContainer.add(content);
       
    }

    /**
     * Applies the latest query result to the grid and sets column widths per report key, skipping
     * all of that when the model has no columns. Columns set with 0, 0, 0, such as KOEF, MIN_RAD
     * and SAMOSTALNI, take no width in the grid while staying in the model that PripremiReport
     * already received.
     */
    @Override
    protected void configureTable() {
        if (this.pom_kartica.getColumnCount() != 0) {

            tblSpisak.setModel(pom_kartica);
            // The row height scales with Procedure.fh, for example 1.2 gives (int)(25.0*1.2) = 30
            // pixels.
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 35, 85, 100);
            // Per-worker rows show worker code and name; the ORG and RJ columns are collapsed.
            // IzvjestajPoVrstiSatiMinRad has no branch here, so only RBR is sized for it.
            if (report.equals("IzvjestajPoVrstiSati")) {
                SwingUtil.setColumn(tblSpisak, "RADNIK", 100, 150, 300);
                SwingUtil.setColumn(tblSpisak, "PREZIME_IME", 200, 350, 500);
                SwingUtil.setColumn(tblSpisak, "ORG", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRARJ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", 0, 0, 0);
                if (Dodatak.vodovod_bijeljina()|| Dodatak.piramida()) {
                SwingUtil.setColumn(tblSpisak, "ODJELJENJE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ODJ_NAZIV", 0, 0, 0);
                }
                SwingUtil.setColumn(tblSpisak, "VRSTASATI", 35, 40, 60);
                SwingUtil.setColumn(tblSpisak, "SATI_NAZIV", 80, 120, 200);
                SwingUtil.setColumn(tblSpisak, "MESEC", 50, 80, 120);
                SwingUtil.setColumn(tblSpisak, "BROJSATI", 80, 150, 300);
                SwingUtil.setColumn(tblSpisak, "NETOIZNOS", 80, 100, 200);
                SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MIN_RAD", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SAMOSTALNI", 0, 0, 0);
            }
            if (report.equals("IzvjestajPoVrstiSatiTotal")) {

                SwingUtil.setColumn(tblSpisak, "RADNIK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PREZIME_IME", 0, 0, 0);
                // This overload also takes a header text, which becomes SEKTOR under the Dodatak
                // flag instead of ORG.
                SwingUtil.setColumn(tblSpisak, "ORG", (Dodatak.vodovod_bijeljina()?"SEKTOR":"ORG"), 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", (Dodatak.vodovod_bijeljina()?"SEKTOR NAZ.":"ORG_NAZIV"), 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRARJ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", 0, 0, 0);
                if (Dodatak.vodovod_bijeljina()|| Dodatak.piramida()) {
                SwingUtil.setColumn(tblSpisak, "ODJELJENJE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ODJ_NAZIV", 0, 0, 0);
                }
                SwingUtil.setColumn(tblSpisak, "VRSTASATI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRSTASATI", 35, 40, 60);
                SwingUtil.setColumn(tblSpisak, "SATI_NAZIV", 80, 120, 200);
                SwingUtil.setColumn(tblSpisak, "MESEC", 80, 150, 200);
                SwingUtil.setColumn(tblSpisak, "BROJSATI", 80, 150, 200);
                SwingUtil.setColumn(tblSpisak, "NETOIZNOS", 80, 150, 200);
                SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MIN_RAD", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SAMOSTALNI", 0, 0, 0);
                

            }

            // These are the only columns the four-total query returns, so no collapsed columns are
            // needed for it.
            if (report.equals("TotalPoVrstiSatiMinradPorez")) {

                SwingUtil.setColumn(tblSpisak, "VRSTASATI", 35, 40, 60);
                SwingUtil.setColumn(tblSpisak, "SATI_NAZIV", 80, 240, 600);
                SwingUtil.setColumn(tblSpisak, "SAMOSTALNI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "BROJSATI", 80, 130, 200);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 130, 200);
                SwingUtil.setColumn(tblSpisak, "POREZ", 80, 130, 200);
                SwingUtil.setColumn(tblSpisak, "RASHOD", 80, 130, 200);
            }
            if (report.equals("IzvjestajPoVrstiSatiTotalOrg")) {
                SwingUtil.setColumn(tblSpisak, "RADNIK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PREZIME_IME", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ORG", (Dodatak.vodovod_bijeljina()?"SEKTOR":"ORG"), 35, 40, 60);
                SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", (Dodatak.vodovod_bijeljina()?"SEKTOR NAZ.":"ORG_NAZIV"), 80, 150, 200);
                SwingUtil.setColumn(tblSpisak, "SIFRARJ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", 0, 0, 0);
                if (Dodatak.vodovod_bijeljina()|| Dodatak.piramida()) {
                SwingUtil.setColumn(tblSpisak, "ODJELJENJE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ODJ_NAZIV", 0, 0, 0);
                }
                SwingUtil.setColumn(tblSpisak, "VRSTASATI", 35, 40, 60);
                SwingUtil.setColumn(tblSpisak, "SATI_NAZIV", 80, 120, 200);

                SwingUtil.setColumn(tblSpisak, "MESEC", 80, 120, 250);
                SwingUtil.setColumn(tblSpisak, "BROJSATI", 80, 120, 250);
                SwingUtil.setColumn(tblSpisak, "NETOIZNOS", 80, 120, 250);

                SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MIN_RAD", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SAMOSTALNI", 0, 0, 0);
                
            }
            if (report.equals("IzvjestajPoVrstiSatiTotalOrgRj")) {
                SwingUtil.setColumn(tblSpisak, "RADNIK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PREZIME_IME", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ORG", (Dodatak.vodovod_bijeljina()?"SEKTOR":"ORG"), 35, 40, 60);
                SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", (Dodatak.vodovod_bijeljina()?"SEKTOR NAZ.":"ORG_NAZIV"), 80, 150, 200);

                SwingUtil.setColumn(tblSpisak, "SIFRARJ", (Dodatak.vodovod_bijeljina()?"SLUŽBA":"SIFRARJ"), 35, 40, 60);
                SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", (Dodatak.vodovod_bijeljina()?"SLUŽBA NAZ.":"RJ_NAZIV"), 80, 150, 200);

                if (Dodatak.vodovod_bijeljina()|| Dodatak.piramida()) {
                SwingUtil.setColumn(tblSpisak, "ODJELJENJE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ODJ_NAZIV", 0, 0, 0);
                }
                SwingUtil.setColumn(tblSpisak, "VRSTASATI", 35, 40, 60);
                SwingUtil.setColumn(tblSpisak, "SATI_NAZIV", 80, 120, 200);

                SwingUtil.setColumn(tblSpisak, "MESEC", 80, 150, 200);
                SwingUtil.setColumn(tblSpisak, "BROJSATI", 80, 150, 200);
                SwingUtil.setColumn(tblSpisak, "NETOIZNOS", 80, 150, 200);

                SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MIN_RAD", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SAMOSTALNI", 0, 0, 0);
                
            }
            if (report.equals("IzvjestajPoVrstiSatiTotalOrgRjOdj")) {
                SwingUtil.setColumn(tblSpisak, "RADNIK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PREZIME_IME", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ORG", (Dodatak.vodovod_bijeljina()?"SEKTOR":"ORG"), 35, 40, 60);
                SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", (Dodatak.vodovod_bijeljina()?"SEKTOR NAZ.":"ORG_NAZIV"), 80, 150, 200);

                SwingUtil.setColumn(tblSpisak, "SIFRARJ", (Dodatak.vodovod_bijeljina()?"SLUŽBA":"SIFRARJ"), 35, 40, 60);
                SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", (Dodatak.vodovod_bijeljina()?"SLUŽBA NAZ.":"RJ_NAZIV"), 80, 150, 200);

                // Set without the flag test because this report's button, and the ODJ columns,
                // exist only under those flags.
                SwingUtil.setColumn(tblSpisak, "ODJELJENJE", 35, 40, 60);
                SwingUtil.setColumn(tblSpisak, "ODJ_NAZIV", 80, 120, 200);

                SwingUtil.setColumn(tblSpisak, "VRSTASATI", 35, 120, 200);
                SwingUtil.setColumn(tblSpisak, "SATI_NAZIV", 80, 120, 200);

                SwingUtil.setColumn(tblSpisak, "MESEC", 35, 150, 200);
                SwingUtil.setColumn(tblSpisak, "BROJSATI", 40, 150, 200);
                SwingUtil.setColumn(tblSpisak, "NETOIZNOS", 40, 150, 200);

                SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MIN_RAD", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SAMOSTALNI", 0, 0, 0);
                
            }
              
        }

        // The base configureTable runs on every call, even when the model had no columns and
        // nothing above was applied.
        super.configureTable();
    }

}
