/*
 * Builds a payroll recapitulation screen. Filter fields for municipality, organizational unit
 * range, rj, an optional department, worker, date range and rbob are read into fields, checked in
 * screen order, and turned into SQL filters over the obracun, obr_porez, radnisati, radkred,
 * obr_obus and avans tables. printPressed takes one of three paths chosen by the button name: an
 * Excel export of rows built by an earlier recapitulation, a per-worker monthly statement, or the
 * recapitulation itself, which fills pom_kartica with six-column rows and paramsMap with totals
 * before handing both to PripremiReport. Every query's parameter list must be filled in the same
 * order in which its optional WHERE fragments are appended.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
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
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Supplies the hook methods of IzvjestajMrezaFrame (initComponents, the layoutComponents* methods,
 * configureTable and printPressed). txtPomoc, tblSpisak, pom_kartica, paramsMap, report, naslov,
 * dodajUslov, findCol and readTab are not declared here, so they come from the superclass chain.
 * pom_kartica and paramsMap outlive a single printPressed call, which is what lets the Excel
 * button reuse the last recapitulation.
 */
public class IzvRekapitulacija extends IzvjestajMrezaFrame {


    /**
     * Filter codes parsed by saEkrana with strToIntDef, so an empty or non-numeric field becomes
     * 0. In the SQL, 0 means "no filter": opstina, rbob and orgJedOd add their WHERE fragment and
     * parameter only when non-zero.
     */
    private int opstina       = 0;
    private int orgJedOd      = 0;
    /**
     * orgJedDo is used in SQL only together with a non-zero orgJedOd. A value entered here with an
     * empty "from" field therefore does not narrow any query.
     */
    private int orgJedDo      = 0;
    /**
     * rj and radnik hold the codes typed by the user. The queries filter on the resolved database
     * IDs rjid and radnikid instead, which unosIspravanDo looks up from these codes.
     */
    private int rj            = 0;
    private int radnik        = 0;
    /**
     * Dates parsed by Util.strToDate. unosIspravanDo refuses to pass while either one is null, so
     * printPressed, which runs only after that check, dereferences them without further tests.
     */
    private Date datumOd      = null;
    private Date datumDo      = null;
    /**
     * rbob comes from a two-digit field that is laid out only when Opcije.verzija is "S". When the
     * field is not shown it stays empty, so the value is 0 and the M.RBOB condition is never
     * added.
     */
    private int rbob          = 0;
    private int odjeljenje    = 0;
    /**
     * Database IDs resolved by unosIspravanDo from the typed codes. A 0 here drops the matching
     * O.ODJELJENJEID, O.RADNIKID or O.RJID condition from every query. The per-worker reports
     * refuse to run while radnikid is 0.
     */
    private int odjeljenjeid  = 0;
    private int radnikid      = 0;
    private int rjid      = 0;
    /**
     * Name parts of the looked-up worker, set to "" when no radnici row matches. unosIspravanDo
     * joins them into txtRadnikNaziv, and printPressed passes IME and PREZIME to the report as
     * rpt_radnik_ime.
     */
    private String radnikPrezime = "";
    private String radnikOtac = "";
    private String radnikIme = "";

    /**
     * The department pair is created only when Dodatak.vodovod_bijeljina() or Dodatak.piramida()
     * holds. Every other use of these two fields sits behind the same check, so touching them
     * elsewhere would throw a NullPointerException in the other setups.
     */
    private JTextField txtOdje_naziv;
    private JTextField txtOdjeljenje;
    private JTextField txtOpstina;
    private JTextField txtOpstinaNaziv;
    private JTextField txtOrgJedOd;
    private JTextField txtOrgJedOdNaziv;
    private JTextField txtOrgJedDo;
    private JTextField txtOrgJedDoNaziv;
    private JTextField txtRJ;
    private JTextField txtRJNaziv;
    private JTextField txtRadnik;
    private JTextField txtRadnikNaziv;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtRbob;

    /**
     * The two recapitulation variants. printPressed tests radioObavezeBezIsplata.isSelected()
     * throughout and picks the alternative SQL fragments and formulas that take the O.AVANS /
     * O.AKONTACIJA part out of the sums. radioObavezeUkupno starts selected.
     */
    private JRadioButton radioObavezeUkupno;
    private JRadioButton radioObavezeBezIsplata;

    private static final long serialVersionUID = 1L;

    /**
     * Builds the frame through the superclass constructor, which is expected to call
     * initComponents and the layout hooks before pack sizes the window.
     */
    public IzvRekapitulacija(Application aApp) {
        super(aApp, 400, 305, true);
        setTitle("Rekapitulacija");
        pack();
        // The first hint shown matches the municipality field because it is the first filter on
        // screen; unosIspravanDo sets the hint again each time focus reaches a field.
        txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve opštine.!");
    }

/*******************************************************************************
 * FUNKCIJE
 ******************************************************************************/
    protected void initComponents() {
        /** Inicijalizacija komponenti i njihove osobine - FILTER */
        /** Granice filtera - OD i DO */
        txtOpstina      = SwingUtil.createSelectAllTextField(60,true,4);
        // Each code field gets the same four-part setup: a ProveraUnosaListener bound to this
        // frame, a NumberDocument with a length argument, a read-only name field filled by
        // NazivPoKljucuListener from a SIFRA to NAZIV lookup, and a key listener that opens a
        // browse list.
        txtOpstina.addFocusListener(new ProveraUnosaListener(this));
        txtOpstina.setDocument(new NumberDocument(6));
        txtOpstinaNaziv = SwingUtil.createReadOnlyTextField(240);
        // The name field doubles as the existence check. unosIspravanDo treats a non-zero code
        // with an empty name as an unknown code, so this listener must stay attached for the
        // validation to work.
        txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina,txtOpstinaNaziv,"OPSTINA", "SIFRA", "NAZIV"));
        txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina,application));

        // The "from" and "to" organizational unit fields are set up the same way against the ORG
        // table, each with its own name field, because the range check compares both names and
        // codes.
        txtOrgJedOd     = SwingUtil.createSelectAllTextField(60,true,4);
        txtOrgJedOd.addFocusListener(new ProveraUnosaListener(this));
        txtOrgJedOd.setDocument(new NumberDocument(3));
        txtOrgJedOdNaziv = SwingUtil.createReadOnlyTextField(240);
        txtOrgJedOd.addFocusListener(new NazivPoKljucuListener(txtOrgJedOd,txtOrgJedOdNaziv,"ORG", "SIFRA", "NAZIV"));
        txtOrgJedOd.addKeyListener(KeyListeners.browseOrg(txtOrgJedOd,application));

        txtOrgJedDo     = SwingUtil.createSelectAllTextField(60,true,4);
        txtOrgJedDo.addFocusListener(new ProveraUnosaListener(this));
        txtOrgJedDo.setDocument(new NumberDocument(3));
        txtOrgJedDoNaziv = SwingUtil.createReadOnlyTextField(240);
        txtOrgJedDo.addFocusListener(new NazivPoKljucuListener(txtOrgJedDo,txtOrgJedDoNaziv,"ORG", "SIFRA", "NAZIV"));
        txtOrgJedDo.addKeyListener(KeyListeners.browseOrg(txtOrgJedDo,application));

        // This RJ lookup has no ORGID restriction. When OPCIJA_BOLNICA is on, unosIspravanDo
        // replaces it on focus with one limited to the chosen org, and it rebinds the browse
        // listener the same way.
        txtRJ     = SwingUtil.createSelectAllTextField(60,true,4);
        txtRJ.addFocusListener(new ProveraUnosaListener(this));
        txtRJ.setDocument(new NumberDocument(6));
        txtRJNaziv = SwingUtil.createReadOnlyTextField(240);
        txtRJ.addFocusListener(new NazivPoKljucuListener(txtRJ,txtRJNaziv,"rj", "SIFRA", "NAZIV"));
        txtRJ.addKeyListener(KeyListeners.browseRj(txtRJ,application));

        // The department filter exists only in the two Dodatak setups. saEkrana, unosIspravanDo,
        // printPressed and layoutComponentsCenter all repeat this exact condition before touching
        // the department fields.
        if(Dodatak.vodovod_bijeljina()||Dodatak.piramida()) {
            /** Odjeljenje */
            txtOdjeljenje     = SwingUtil.createSelectAllTextField(60,true,4);
            txtOdjeljenje.setDocument(new NumberDocument(3));
            txtOdje_naziv = SwingUtil.createReadOnlyTextField(240);
            txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
            // The department lookup is narrowed to the current company through an extra SIFRAP
            // condition equal to Procedure.sifra_preduzeca, so the same code in another company
            // does not produce a name.
            txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje,txtOdje_naziv,"ODJELJENJE","SIFRA","NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
            txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje,application));
        }
        /**     Radnik - filter */
        txtRadnik     = SwingUtil.createSelectAllTextField(60,true,4);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnikNaziv = SwingUtil.createReadOnlyTextField(240);
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik,application));


        /** Datum OD i do */
        txtDatumOd           = SwingUtil.createSelectAllTextField(80,true,4);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());
        txtDatumDo           = SwingUtil.createSelectAllTextField(80,true,4);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());

        /*****************  RBOB  *******************************/
        txtRbob = SwingUtil.createSelectAllTextField(30,true,4);
        txtRbob.addFocusListener(new ProveraUnosaListener(this));
        txtRbob.setDocument(new NumberDocument(2));
        
         /*****************  OBAVEZE  *******************************/
        radioObavezeUkupno = SwingUtil.createJRadioButton("OBAVEZE - UKUPNO        ",true);
        radioObavezeBezIsplata = SwingUtil.createJRadioButton("OBAVEZE - BEZ ISPLATA          ",false);
    }

    /**
     * Five buttons, each a DoActionMreza carrying a label and a report name. printPressed branches
     * on the label text with equalsIgnoreCase, so renaming a label here also means changing the
     * matching tests in printPressed.
     */
    protected void layoutComponentsEast(Container aContainer){
        JPanel panelDugmad = createGridPane(5,1);
        // Three buttons share the "Rekapitulacija" report and differ only in name. The name
        // decides the municipality header, whether a worker is required, and whether the credit
        // and deduction rows are added.
        panelDugmad.add(createButton(new DoActionMreza(this, "Rekapitulacija", "Rekapitulacija")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Rekapitulacija po opštinama", "Rekapitulacija")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Rekapitulacija po radniku", "Rekapitulacija")));
        // Uses a separate "IzvodRadnici" report. configureTable checks for that report name to
        // switch to the per-month column layout.
        panelDugmad.add(createButton(new DoActionMreza(this, "Izvodi plata po radniku", "IzvodRadnici")));
        // Carries an empty report name. printPressed handles this label before any query runs and
        // writes the rows kept from the last recapitulation to a spreadsheet.
        panelDugmad.add(createButton(new DoActionMreza(this, "Rekapitulacija u Excel", "")));
        aContainer.add(panelDugmad);
    }

    /**
     * The two variant radio buttons are grouped in one pane. That pane is added only when
     * Opcije.verzija is not "S", so in version "S" the starting selection, totals, always applies.
     */
    protected void layoutComponentsWest(Container aContainer){
        JPanel panelOpcije = createGridPane(1,1);
        ArrayList<JRadioButton> nizOpcija=new ArrayList<>();
        nizOpcija.add(radioObavezeUkupno);
        nizOpcija.add(radioObavezeBezIsplata);
        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija,2,1));
        
        if(!Opcije.verzija.equalsIgnoreCase("S"))
            aContainer.add(panelOpcije);
    }

    /**
     * Copies every filter field into the matching member, with failed number parsing giving 0 and
     * failed date parsing giving whatever strToDate returns. unosIspravanDo calls it first, so
     * each check sees the current screen text and not values from an earlier focus change.
     */
    public void saEkrana() {
        opstina     = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
        orgJedOd    = NumberUtil.strToIntDef(txtOrgJedOd.getText().trim(), 0);
        orgJedDo    = NumberUtil.strToIntDef(txtOrgJedDo.getText().trim(), 0);
        rj         = NumberUtil.strToIntDef(txtRJ.getText().trim(), 0);
        // The department field exists only under this condition. Reading it otherwise would hit a
        // null field, so odjeljenje simply stays 0.
        if(Dodatak.vodovod_bijeljina()||Dodatak.piramida()) {
            /**    Odjeljenje */
            odjeljenje  = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
        }
        radnik      = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
        datumOd       = Util.strToDate(txtDatumOd.getText().trim());
        datumDo       = Util.strToDate(txtDatumDo.getText().trim());
        rbob  = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
       
     }

    /**
     * Checks the filters in screen order up to the control that is gaining focus. When aControl is
     * a filter field, all fields above it are checked, the help text for it is set, and true is
     * returned without checking the fields below. Any other control, such as a report button,
     * makes every check run. On the first failure it shows a message, moves focus back to the bad
     * field and returns false. Along the way it also fills orgid, rjid, odjeljenjeid, radnikid and
     * the worker name fields that printPressed needs.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        // Focus on the first field means there is nothing above it to check, so only the hint
        // changes.
        if (aControl == txtOpstina) {
            txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve opštine.");
            return true;
        }
        if (aControl == txtOpstina) {
            return true;
        }
        // A non-zero code with an empty name means NazivPoKljucuListener found no matching OPSTINA
        // row. An empty code is allowed and means all municipalities.
        if (opstina != 0 && txtOpstinaNaziv.getText().length() ==  0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod tom šifrom!");
            SwingUtil.setFocusTo(txtOpstina,true);
            return false;
        }


        // The org hint wording depends on the Dodatak setup. Both hints tell the user that leaving
        // the field empty covers every unit.
        if (aControl == txtOrgJedOd) {
            if(Dodatak.vodovod_bijeljina()||Dodatak.piramida())
                txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve sektore.");
            else
                txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve organizacione jedinice.");
            return true;
        }
        if (aControl == txtOrgJedOd) {
            return true;
        }
        // Same existence test as for the municipality: the code must have produced a name in the
        // read-only field.
        if (orgJedOd != 0 && txtOrgJedOdNaziv.getText().length() ==  0) {
            SwingUtil.prikaziNeispravanUnos(this,Dodatak.vodovod_bijeljina()?"Ne postoji sektor pod tom šifrom!":"Ne postoji organizaciona jedinica pod tom šifrom!");
            SwingUtil.setFocusTo(txtOrgJedOd,true);
            return false;
        }        
        // Reached only when the "from" field already passed, so the "to" field is the next one to
        // receive focus.
        if (aControl == txtOrgJedDo) {
            if(Dodatak.vodovod_bijeljina())
                txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve sektore.");
            else
                txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve organizacione jedinice.");
            return true;
        }
        if (aControl == txtOrgJedDo) {
            return true;
        }
        // A "from" code needs a "to" code. For example, "from" 3 with an empty "to" stops here
        // instead of producing an empty range.
        if (orgJedOd != 0 && orgJedDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this,Dodatak.vodovod_bijeljina()?"Unesite sektor do!":"Unesite organizacionu jednicu do!");
            SwingUtil.setFocusTo(txtOrgJedDo,true);
            return false;
        }
        if (orgJedDo != 0 && txtOrgJedDoNaziv.getText().length() ==  0) {
            SwingUtil.prikaziNeispravanUnos(this,Dodatak.vodovod_bijeljina()?"Ne postoji sektor pod tom šifrom!":"Ne postoji organizaciona jedinica pod tom šifrom!");
            SwingUtil.setFocusTo(txtOrgJedDo,true); 
            return false;
        }
        // Rejects reversed ranges. For example, "from" 5 and "to" 3 fail here; "from" 0 and "to" 7
        // pass, but then no org condition is added later because every SQL fragment depends on
        // orgJedOd being non-zero.
        if(orgJedOd > orgJedDo){
            SwingUtil.prikaziNeispravanUnos(this,Dodatak.vodovod_bijeljina()?"Šifru sektora (DO) mora biti veća od šifre (OD) sektora.":"Šifru organizacione jedinice (DO) mora biti veća od šifre (OD) organizacione jedinice."); 
            SwingUtil.setFocusTo(txtOrgJedDo,true); 
            return false;
       }
        // When the range holds a single unit, including the empty case 0 to 0, the org ID is
        // fetched so the RJ lookup and browse list can be limited to it. Otherwise orgid stays 0.
        int orgid = 0;
        if (orgJedOd == orgJedDo) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", orgJedDo);
            CursorTableModel rs = findCol("org", "ID");
            orgid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        }

        // Rebinds the RJ browse list to orgid each time the field gains focus, so it follows the
        // org chosen above. With OPCIJA_BOLNICA the name lookup is also rebuilt with an ORGID
        // condition, and razvezi runs first so the old listener is removed.
        if (aControl ==  txtRJ) {
            KeyListeners.poveziBrowseRj(txtRJ,application,orgid);
            if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
                NazivPoKljucuListener.razvezi(txtRJ);
                NazivPoKljucuListener.povezi(txtRJ, txtRJNaziv, "RJ", "SIFRA","NAZIV","ORGID",orgid);
            }
            if(Dodatak.vodovod_bijeljina())
            txtPomoc.setText("NAPOMENA: Unesite službu za kojeg želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve službe.");
            else
            txtPomoc.setText("NAPOMENA: Unesite radnu jedinicu za kojeg želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve radne jedinice.");
            return true;
        }

            // The rj row is matched within the org under OPCIJA_BOLNICA and within the company
            // otherwise. This mirrors the lookup bound to the field just above.
            if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
                dodajUslov("ORGID", orgid);
            else
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

            dodajUslov("SIFRA", rj);
            // This lookup runs even when rj is 0. rjid then becomes the ID of a row with SIFRA 0
            // if such a row exists, and 0 otherwise.
            CursorTableModel rs = readTab("rj");
            boolean result=(!rs.isEmpty());

            rjid = (result) ? rs.getIntAtCol("ID") : 0;
            // Trims the name before testing it, so a name made only of spaces also counts as "not
            // found".
            if (rj != 0 && txtRJNaziv.getText().trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina()?"Ne postoji služba pod tom šifrom!":"Ne postoji radna jedinica pod tom šifrom!");
                SwingUtil.setFocusTo(txtRJ,true);
                return false;
            }        
        // The department ID is resolved only in the two Dodatak setups. Otherwise odjeljenjeid
        // stays 0 and no query gets a department condition.
        if(Dodatak.vodovod_bijeljina()||Dodatak.piramida()) {
            /** ODJELJENJE */
            if (aControl ==  txtOdjeljenje) {
                return true;
            }

            // Same existence test as for the other codes, with the noun taken from
            // Nazivi.odjeljenje.
            if (odjeljenje != 0 && txtOdje_naziv.getText().length() ==  0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji "+Nazivi.odjeljenje(false)+" pod tom šifrom!");
                SwingUtil.setFocusTo(txtOdjeljenje,true);
                return false;
            }
                // Matches the department by company and code. As with rj, a 0 code still runs the
                // lookup, so odjeljenjeid takes the ID of a SIFRA 0 row if one exists.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

            dodajUslov("SIFRA", odjeljenje);
            CursorTableModel rs1 = readTab("odjeljenje");
            result=(!rs1.isEmpty());

            odjeljenjeid = (result) ? rs1.getIntAtCol("ID") : 0;
        }

        // The worker hint says that leaving the field empty covers all workers; the per-worker
        // buttons enforce a worker later in printPressed.
        if (aControl == txtRadnik) {
            txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve radnike.");
            return true;
        }
        if (aControl == txtRadnik) {
            return true;
        }
            // Resolves the worker within the current company. The ID feeds every query filter and
            // the per-worker reports, and the name parts feed the name field and rpt_radnik_ime.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", radnik);
            CursorTableModel rs1 = readTab("radnici");
            boolean result1=(!rs1.isEmpty());

            radnikid = (result1) ? rs1.getIntAtCol("ID") : 0;
            radnikPrezime = (result1) ? rs1.getStringAtCol("PREZIME") : "";
            radnikOtac = (result1) ? rs1.getStringAtCol("OTAC") : "";
            radnikIme = (result1) ? rs1.getStringAtCol("IME") : "";
            // Builds the name as surname, OTAC column and first name separated by spaces. When no
            // row is found the text becomes two spaces, which the trimmed test below treats as
            // empty, so an unknown non-zero code is rejected.
            txtRadnikNaziv.setText(radnikPrezime+" "+radnikOtac+" "+radnikIme);
            // Diagnostic console output of the condition tested below.
            SystemOut.println("radnik!=0----"+(radnik!=0));
            SystemOut.println("txtRadnikNaziv.getText().length()==0----"+(txtRadnikNaziv.getText().length()==0));
            SystemOut.println("txtRadnikNaziv.getText().length()==0----"+(txtRadnikNaziv.getText().length()));
            SystemOut.println("txtRadnikNaziv.getText().length()==0----"+(txtRadnikNaziv.getText()));
            if (radnik != 0 && txtRadnikNaziv.getText().trim().length() ==  0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom!");
                SwingUtil.setFocusTo(txtRadnik,true);
                return false;
            }    
        /** Datum OD */
            if (aControl ==  txtDatumOd) {
                txtPomoc.setText("NAPOMENA: Unesite početni datum za period koji Vam je potreban za "+Nazivi.izvještaj(false)+". ");
                return true;
            }

            if (aControl ==  txtDatumOd) {
                return true;
            }

            if (datumOd == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
                SwingUtil.setFocusTo(txtDatumOd,true);
                return false;
            }    
        /** Datum DO */
            if (aControl ==  txtDatumDo) {
                txtPomoc.setText("NAPOMENA: Unesite krajnji datum za period koji Vam je potreban za "+Nazivi.izvještaj(false)+". ");
                return true;
            }

            if (aControl ==  txtDatumDo) {
                return true;
            }

            if (datumDo == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
                SwingUtil.setFocusTo(txtDatumDo,true);
                return false;
            }      
            // Only reversed order is refused, so equal dates give a single-month period. That
            // single-month case is what enables the CENARADA lookup in printPressed.
            if(datumOd.after(datumDo)){
                SwingUtil.prikaziNeispravanUnos(this,"Početni datum ne može biti veći od završnog!"); 
                SwingUtil.setFocusTo(txtDatumOd,true); 
                return false;
            }
      
      
            
           // All checks passed; the resolved IDs and name fields are now set for printPressed.
           return true;
           
    }
    
    

    @Override
    public void printPressed(Component aControl,String aName,String aReport) {
        // Passing the clicked control makes unosIspravanDo run every check, since it is not one of
        // the filter fields, and refreshes the resolved IDs before any query.
        if (!unosIspravanDo(aControl))
            return;
        // Both per-worker reports need a resolved worker ID; a code that was not found leaves
        // radnikid at 0 and is stopped here.
        if((aName.equalsIgnoreCase("Rekapitulacija po radniku")||aName.equalsIgnoreCase("Izvodi plata po radniku"))&&radnikid == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika!");
            SwingUtil.setFocusTo(txtRadnik);
            return;
        }
        // Date.getMonth is zero-based and Date.getYear counts from 1900, so adding 1 and 1900
        // gives the calendar month and year. For example, a January date gives 0+1 = 1.
        int mesec_od=datumOd.getMonth() + 1;
        int mesec_do=datumDo.getMonth() + 1;
        int rpt_godina = datumOd.getYear() + 1900;
        int rpt_godina_do = datumDo.getYear() + 1900;

        // Row buffer for pom_kartica. Every row added in this method holds six values in the order
        // of the columns declared below.
        Vector<Object> red = new Vector();

        // The export needs no database access: it reuses pom_kartica and paramsMap from the
        // previous recapitulation instead of running the queries again.
        if (aName.equalsIgnoreCase("Rekapitulacija u Excel")) {
            // The title stored by the last run must be "Rekapitulacija" and the model must hold
            // rows. Otherwise the user is asked to run the recapitulation first and focus goes to
            // the "to" date.
            if (!naslov.equalsIgnoreCase("Rekapitulacija") || pom_kartica.isEmpty()) {
               SwingUtil.prikaziNeispravanUnos(this, "Pokrenite prvo rekapitulaciju!");
               SwingUtil.setFocusTo(txtDatumDo, true);
                return;
            }

                // Appends a MINULI_RAD row with indicator -1 whose amount is rpt_minrad, read from
                // the paramsMap left by the last run, so the spreadsheet carries a value that the
                // on-screen rows do not.
                red = new Vector();
                red.add(-1);
                red.add("MINULI_RAD");
                red.add(0);
                red.add("MINULI_RAD");
                red.add(0d);
                red.add(paramsMap.get("rpt_minrad"));
                pom_kartica.addRow(red);

            // Writes to a fixed file name relative to the working directory. The sheet title is
            // built from the "from" month and year, for example "REKAPITULACIJA_ZA_3-" followed by
            // the year.
            XlsWrite.Write(pom_kartica, "./excel_java_rekapitulacija.xls", true, 0, "REKAPITULACIJA_ZA_" + mesec_od + "-" + rpt_godina);
           
        }else{
            
        // A fresh map on every report run, so no value from an earlier run reaches PripremiReport.
        // The Excel branch depends on this map staying as it is until the next run.
        paramsMap = new HashMap();

        // The six columns of the recapitulation model. Query rows are copied into it column by
        // column, and the computed rows use the same order: indicator, group label, code, name,
        // percent or hours, amount.
        Vector<String> kolone = new Vector<String>();
        kolone.add("INDIKATOR");
        kolone.add("IND_NAZ");
        kolone.add("SIFRA");
        kolone.add("NAZIV");
        kolone.add("BROJ_PROC");
        kolone.add("IZNOS");

        SystemOut.println("kursor");
            
        // Replaces the previous model. The per-worker path later replaces it again with its own
        // query result and columns.
        pom_kartica = new CursorTableModel(kolone);
        double rpt_cenarada=0d;

        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
        // The municipality header is filled only for "Rekapitulacija po opštinama", as "OPŠTINA: "
        // plus the code and name, or "SVE OPŠTINE" when no municipality is chosen; the other
        // reports get an empty string.
        paramsMap.put("opstina", (aName.equalsIgnoreCase("Rekapitulacija po opštinama")? (opstina != 0 ? "OPŠTINA: " + opstina +"-"+txtOpstinaNaziv.getText().trim() : "SVE OPŠTINE") : ""));
        paramsMap.put("mesec_od", datumOd.getMonth() + 1);
        paramsMap.put("mesec_do", datumDo.getMonth() + 1);
        paramsMap.put("godina_od", datumOd.getYear() + 1900);
        paramsMap.put("godina_do", datumDo.getYear() + 1900);
        paramsMap.put("rpt_rbob", rbob);
        paramsMap.put("org_od", orgJedOd);
        paramsMap.put("org_do", orgJedDo);
        paramsMap.put("org_od_naziv", txtOrgJedOdNaziv.getText().trim());
        paramsMap.put("org_do_naziv", txtOrgJedDoNaziv.getText().trim());
        paramsMap.put("rj", txtRJ.getText().trim());
        paramsMap.put("rjnaziv", txtRJNaziv.getText().trim());
        paramsMap.put("opcije_bruto", Opcije.bruto);
        paramsMap.put("opcije_netoubruto", Opcije.netoubruto);
        paramsMap.put("verzija", Opcije.verzija);
        // The worker header is filled only for the per-worker statement and only when a worker
        // code is present.
        paramsMap.put("radnik", (aName.equalsIgnoreCase("Izvodi plata po radniku")? (radnik != 0 ? "RADNIK: " + radnik +"-"+txtRadnikNaziv.getText().trim() : "") : ""));
        /****** PARAMETRI ZA PERIOD ******/
        paramsMap.put("datumOd", Util.formatDate(datumOd));
        paramsMap.put("datumDo", Util.formatDate(datumDo).replace('.','/'));
        // Label texts depend on the Dodatak setup, matching the labels used in
        // layoutComponentsCenter.
        paramsMap.put("org_label",Dodatak.vodovod_bijeljina()?"Sektor: ":"Org. jed:");
        paramsMap.put("rj_label",Dodatak.vodovod_bijeljina()?"Služba: ":"RJ:");
        /**      Odjeljenje, ODJ NAZIV i ODJ LABEL     */
        paramsMap.put("odjeljenje", !Dodatak.vodovod_bijeljina()&&!Dodatak.piramida()?0:odjeljenje);
        paramsMap.put("odj_naziv", !Dodatak.vodovod_bijeljina()&&!Dodatak.piramida()?"":odjeljenje != 0 ? txtOdje_naziv.getText().trim() : "SVE");

        paramsMap.put("odj_label", (!Dodatak.vodovod_bijeljina()&&!Dodatak.piramida())?"":"Odjeljenje:");
        // The signature labels are put into the map only when PLATE_LABELI is on; otherwise the
        // report receives no label1 or label3 entries.
        boolean labele = Opcija.ukljuceno(Opcija.PLATE_LABELI);
        if(labele){
            paramsMap.put("label1","Obračunao:");
            paramsMap.put("label3","Direktor:");
        } 
            // Accumulators for the recapitulation. Each one keeps 0 unless its query returns a
            // row, so an empty result adds zero amounts instead of failing.
            double rekapitulacija_broj_radnika=0;
            double rpt_netoiznos=0d;
            double rpt_netonaknad=0d;
            double rpt_stimulacija=0d;
            double rpt_topli=0d;
            double rpt_akontacija=0d;
            double rpt_start=0d;
            double rpt_obustave=0d;
            double rpt_dotacija=0d;
            double rpt_porosnov=0d;
            double rpt_netoosnov=0d;
            double rpt_bol_firma=0d;
            double rpt_bol_siz=0d;
            double rpt_prevoz=0d;
            double rpt_bruto=0d;
            double rpt_oslobiznos=0d;
            double rpt_neoporez=0d;
            double rpt_brutoav=0d;
            double rpt_porosnovav=0d;
            double rpt_fzoraz=0d;
            boolean fzn_na_opstinaz=false;
            double fzoraz_avans=0d;
            double rpt_oslobnakn=0d;
            double rpt_odbitak=0d;
            double rpt_neoporpor=0d;
            double obr_os_sind=0d;
            double rpt_dopr_teret=0d;
            double avans_iznos=0d;
            double rpt_minrad=0d;
    // Per-worker monthly statement: one row per worker and month with NETO, OBAVEZE and BRUTO. It
    // ends with its own return, so super.printPressed is not called on this path.
    if (aName.equalsIgnoreCase("Izvodi plata po radniku")) {
        
                if(radnikid == 0){
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika!");
                    SwingUtil.setFocusTo(txtRadnik);
                    return;
                }           
               // Reads the first matching radnici row for the report header, putting first name
               // and surname and the JMBG into rpt_org_naziv.
               ArrayList<Object> params = new ArrayList<Object>();
                params.add(radnikid);
                String sql_izvodi="SELECT IME, PREZIME,JMBG FROM radnici WHERE ID=?";
                CursorTableModel c_radnik = DataCollector.vratiKursorZa(sql_izvodi,params);
                String rpt_org_naziv="Radnik: "+c_radnik.getStringAtCol("IME")+"  "+c_radnik.getStringAtCol("PREZIME")+"       - JMBG : "+c_radnik.getStringAtCol("JMBG");
                paramsMap.put("rpt_org_naziv", rpt_org_naziv);
                // The department condition is added only in the two Dodatak setups with a resolved
                // department, and it must come after the org fragment, because its parameter is
                // added in that place below.
                String sql__filter_dodatni = "";
                if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                    sql__filter_dodatni = (odjeljenjeid != 0) ? " AND (O.ODJELJENJEID = ? )" : "";
                // Parameters follow the fragment order of the query below: company, rbob, rjid,
                // radnikid, org block, department, municipality. Each one is added under the same
                // condition as its fragment, so a skipped filter also skips its placeholder.
                ArrayList<Object> params1 = new ArrayList<Object>();
                params1.add(Procedure.sifra_preduzeca);
                if (rbob != 0)
                    params1.add(rbob);
                if (rjid != 0)
                    params1.add(rjid);
                if (radnikid != 0)
                    params1.add(radnikid);
                // This query's org fragment also tests ORG.SIFRAP, so the org block adds three
                // values: company, from and to.
                if (orgJedOd != 0) {
                    params1.add(Procedure.sifra_preduzeca);
                    params1.add(orgJedOd);
                    params1.add(orgJedDo);
                }
                if ((Dodatak.vodovod_bijeljina()||Dodatak.piramida()) && odjeljenjeid != 0)
                    params1.add(odjeljenjeid);
                if (opstina != 0)
                    params1.add(opstina);
                // Two variants chosen by Opcije.bruto. Each one subtracts, per worker and month,
                // the avans rows whose otplata has DOD = 'D' from NETO and BRUTO, and computes
                // OBAVEZE from obr_porez rows with P.TERET = 'N'. The period is written into the
                // SQL as numbers: month 3 becomes right(concat('0',3),2) = '03', and
                // EXTRACT(YEAR_MONTH) of the first of that month gives year*100+3, which is
                // compared against each M.GODINA/M.MESEC pair. GROUP BY yields one row per worker,
                // year and month.
                String sql_izvod1=Opcije.bruto?"SELECT M.GODINA,M.MESEC,SUM(O.POREZOSNOV-O.POREZ"
                        + "-ROUND(COALESCE((SELECT SUM(A.NETO) FROM avans A "
                        + "INNER JOIN otplata AS OT ON A.OTPLATA=OT.SIFRA WHERE  "
                        + "A.MESECID = O.MESECID AND A.RADNIKID = O.RADNIKID AND "
                        + "OT.DOD = 'D' ),0), 2)) NETO , "
                        + "ROUND("
                            + "(SELECT SUM(IF(P.POREZ='D',(OP.IZNOS - "
                                    + "IFNULL((COALESCE((SELECT SUM(A.POREZOSNOV) "
                                    + "FROM avans A INNER JOIN otplata AS OT "
                                    + "ON A.OTPLATA = OT.SIFRA WHERE A.MESECID = O.MESECID "
                                    + "AND A.RADNIKID = O.RADNIKID AND OT.DOD = 'D'),0) ) "
                                    + "* OP.PROCENAT / 100,0.00)),(OP.IZNOS - "
                                    + "IFNULL((COALESCE((SELECT SUM(A.BRUTO) "
                                    + "FROM avans A INNER JOIN otplata AS OT ON A.OTPLATA = OT.SIFRA "
                                    + "WHERE A.MESECID = O.MESECID AND A.RADNIKID = O.RADNIKID "
                                    + "AND OT.DOD = 'D'),0) ) * OP.PROCENAT / 100,0.00)))) "
                            + "FROM obr_porez AS OP LEFT OUTER JOIN porez AS P ON OP.POREZID=P.ID "
                            + "WHERE OP.MESECID=O.MESECID AND OP.RADNIKID=O.RADNIKID "
                                    + "AND P.TERET='N'), 2)OBAVEZE, "
                        + "(SUM(O.BRUTO - IFNULL((SELECT SUM(A.BRUTO) FROM avans A "
                                    + "INNER JOIN otplata AS OT ON A.OTPLATA=OT.SIFRA WHERE "
                                    + " A.MESECID = O.MESECID AND A.RADNIKID = O.RADNIKID "
                                    + "AND OT.DOD = 'D' ),0.00)))BRUTO,O.RADNIKID FROM obracun AS O "
                        + "LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID "
                        + "LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID "
                        + "LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID "
                        + "WHERE M.SIFRAP = ? "
                        + "AND (EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01')) >= EXTRACT(YEAR_MONTH FROM concat("+(datumOd.getYear() + 1900)+",'-',right(concat('0',"+ (datumOd.getMonth() + 1)+"),2),'-01'))) "
                        + "AND (EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01')) <= EXTRACT(YEAR_MONTH FROM concat("+(datumDo.getYear() + 1900)+",'-',right(concat('0',"+ (datumDo.getMonth() + 1)+"),2),'-01')))"
                        + (rbob != 0 ? " AND M.RBOB = ? " : "")+ (rjid != 0 ? " AND O.RJID = ? " : "") + (radnikid != 0 ? " AND O.RADNIKID = ? " : "")
                        + (orgJedOd != 0 ? " AND ORG.SIFRAP=? AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?  " : "") + sql__filter_dodatni + (opstina != 0 ? " AND (O.OPSTINA = ? ) " : "")
                        + "GROUP BY M.SIFRAP,O.RADNIKID,M.GODINA,M.MESEC" 
                        : "SELECT M.GODINA,M.MESEC,SUM(O.POREZOSNOV-ROUND(COALESCE((SELECT SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',"
                        + "A.NETO,A.IZNOS)) FROM avans A "
                        + "INNER JOIN otplata AS OT ON A.OTPLATA=OT.SIFRA WHERE  "
                        + "A.MESECID = O.MESECID AND A.RADNIKID = O.RADNIKID AND "
                        + "OT.DOD = 'D' ),0), 2)) NETO , "
                        + "(SELECT SUM(IF(P.POREZ='D',(OP.IZNOS - "
                                    + "IFNULL(ROUND( (IF(M.PLATA_PRIJE_OPOREZIVANJA='D',1,O.POROSNOVAV)*"
                                                       + "COALESCE((SELECT SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',"
                                                           + "A.POREZOSNOV,A.IZNOS)) FROM avans A INNER JOIN otplata AS OT "
                                                                + "ON A.OTPLATA = OT.SIFRA WHERE A.MESECID = O.MESECID "
                                                                + "AND A.RADNIKID = O.RADNIKID AND OT.DOD = 'D'),0)"
                                                + " / IF(M.PLATA_PRIJE_OPOREZIVANJA='D',1,O.AVANS))"
                                    + " * OP.PROCENAT / 100,2),0.00)),(OP.IZNOS - "
                                    + "IFNULL(ROUND( (IF(M.PLATA_PRIJE_OPOREZIVANJA='D',1,O.BRUTOAV)*"
                                                       + "COALESCE((SELECT SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',"
                                                           + "A.BRUTO,A.IZNOS)) FROM avans A INNER JOIN otplata AS OT ON A.OTPLATA = OT.SIFRA "
                                                                + "WHERE A.MESECID = O.MESECID AND A.RADNIKID = O.RADNIKID "
                                                                + "AND OT.DOD = 'D'),0)"
                                                + " / IF(M.PLATA_PRIJE_OPOREZIVANJA='D',1,O.AVANS)) "
                                    + "* OP.PROCENAT / 100,2),0.00)))) "
                            + "FROM obr_porez AS OP LEFT OUTER JOIN porez AS P ON OP.POREZID=P.ID "
                            + "WHERE OP.MESECID=O.MESECID AND OP.RADNIKID=O.RADNIKID "
                                    + "AND P.TERET='N')OBAVEZE, "
                        + "(SUM(O.POREZOSNOV-IFNULL(ROUND(COALESCE((SELECT SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.NETO,A.IZNOS)) FROM avans A "
                                    + "INNER JOIN otplata AS OT ON A.OTPLATA=OT.SIFRA WHERE  "
                                    + "A.MESECID = O.MESECID AND A.RADNIKID = O.RADNIKID "
                                    + "AND OT.DOD = 'D' ),0), 2),0.00))+(SELECT SUM(IF(P.POREZ='D',(OP.IZNOS - "
                                    + "IFNULL(ROUND( (IF(M.PLATA_PRIJE_OPOREZIVANJA='D',1,O.POROSNOVAV)*"
                                                       + "COALESCE((SELECT SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',"
                                                           + "A.POREZOSNOV,A.IZNOS)) FROM avans A INNER JOIN otplata AS OT "
                                                                + "ON A.OTPLATA = OT.SIFRA WHERE A.MESECID = O.MESECID "
                                                                + "AND A.RADNIKID = O.RADNIKID AND OT.DOD = 'D'),0)"
                                                + " / IF(M.PLATA_PRIJE_OPOREZIVANJA='D',1,O.AVANS))"
                                    + " * OP.PROCENAT / 100,2),0.00)),(OP.IZNOS - "
                                    + "IFNULL(ROUND( (IF(M.PLATA_PRIJE_OPOREZIVANJA='D',1,O.BRUTOAV)*"
                                                       + "COALESCE((SELECT SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',"
                                                           + "A.BRUTO,A.IZNOS)) FROM avans A INNER JOIN otplata AS OT ON A.OTPLATA = OT.SIFRA "
                                                                + "WHERE A.MESECID = O.MESECID AND A.RADNIKID = O.RADNIKID "
                                                                + "AND OT.DOD = 'D'),0)"
                                                + " / IF(M.PLATA_PRIJE_OPOREZIVANJA='D',1,O.AVANS)) "
                                    + "* OP.PROCENAT / 100,2),0.00)))) "
                            + "FROM obr_porez AS OP LEFT OUTER JOIN porez AS P ON OP.POREZID=P.ID "
                            + " WHERE OP.MESECID=O.MESECID AND OP.RADNIKID=O.RADNIKID "
                                    + "AND P.TERET='N'))BRUTO,O.RADNIKID FROM obracun AS O "
                        + "LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID "
                        + "LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID "
                        + "LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID "
                        + "WHERE M.SIFRAP = ? "
                        + "AND (EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01')) >= EXTRACT(YEAR_MONTH FROM concat("+(datumOd.getYear() + 1900)+",'-',right(concat('0',"+ (datumOd.getMonth() + 1)+"),2),'-01'))) "
                        + "AND (EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01')) <= EXTRACT(YEAR_MONTH FROM concat("+(datumDo.getYear() + 1900)+",'-',right(concat('0',"+ (datumDo.getMonth() + 1)+"),2),'-01')))"
                        + (rbob != 0 ? " AND M.RBOB = ? " : "")+ (rjid != 0 ? " AND O.RJID = ? " : "") + (radnikid != 0 ? " AND O.RADNIKID = ? " : "")
                        + (orgJedOd != 0 ? " AND ORG.SIFRAP=? AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?  " : "") + sql__filter_dodatni + (opstina != 0 ? " AND (O.OPSTINA = ? ) " : "")
                        + "GROUP BY M.SIFRAP,O.RADNIKID,M.GODINA,M.MESEC";
                 // The query result becomes the model itself, so its columns (GODINA, MESEC, NETO,
                 // OBAVEZE, BRUTO, RADNIKID) replace the six recapitulation columns.
                 // configureTable matches them by name.
                 pom_kartica =  DataCollector.vratiKursorZa(sql_izvod1, params1);

                // report must be set before configureTable, which checks for "IzvodRadnici" to
                // pick the per-month column widths.
                report = aReport;
                naslov = Procedure.vratiNaslovReporta(report,aName);
                paramsMap.put("izv_naslov", naslov);

                configureTable();
                PripremiReport.Pripremi(report,pom_kartica, paramsMap,application);
                
                // Leaves before the recapitulation code and before super.printPressed.
                return;
                
            }


        // The recapitulation proper, shared by three buttons. It runs the aggregate queries first,
        // all with the same filter set, and then adds rows to pom_kartica in a fixed order: hours,
        // wage block, contributions, tax base, taxes, net, credits, deductions, and finally taxes
        // or net payout with employer contributions.
        if (aName.equalsIgnoreCase("Rekapitulacija") || aName.equalsIgnoreCase("Rekapitulacija po opštinama") || aName.equalsIgnoreCase("Rekapitulacija po radniku")) {
            String porosnov="";
            String netoosnov="";
            String obustave="";
            String obustaveNaIsplate="";
            // In the "without payouts" variant each SQL fragment subtracts the O.AKONTACIJA part
            // (Opcije.bruto) or the O.AVANS / O.AKONTACIJA part chosen by
            // M.PLATA_PRIJE_OPOREZIVANJA. ISPLATE_OBUS is the share of the deductions flagged
            // NA_ISPLATE taken from that amount. For example, percents 5 and 5 on an AKONTACIJA of
            // 400 give ROUND(10*400/100,2) = 40.
            if (radioObavezeBezIsplata.isSelected()) {
                obustave=Opcije.bruto?"(SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA+O.AKONTACIJA)-SUM(O.AKONTACIJA))":"(SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA+IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS))-SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)))";
                porosnov="(SUM(O.POREZOSNOV)-SUM(O.AVANS))";
                netoosnov=Opcije.bruto?"(SUM(O.POREZOSNOV-O.POREZ)-SUM(O.AKONTACIJA))":"(SUM(O.POREZOSNOV)-SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)))";
                obustaveNaIsplate=Opcije.bruto?"SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE "
                        + " O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *(O.AKONTACIJA) / 100, 2)) ISPLATE_OBUS,":"SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE "
                        + " O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2)) ISPLATE_OBUS,";
            }
            else{
                // The "totals" variant keeps the full sums. ISPLATE_OBUS is still computed the
                // same way, because later lines move it from the deductions to the net amount in
                // both variants.
                obustave=Opcije.bruto?"(SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA+O.AKONTACIJA))":"(SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA+(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS))))";
                porosnov="(SUM(O.POREZOSNOV))";
                netoosnov=Opcije.bruto?"(SUM(O.POREZOSNOV-O.POREZ))":"(SUM(O.POREZOSNOV))";
                obustaveNaIsplate=Opcije.bruto?"SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE "
                        + " O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *O.AKONTACIJA / 100, 2)) ISPLATE_OBUS,":"SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE "
                        + " O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2)) ISPLATE_OBUS,";
            
            }
            // CENARADA is read only for a single-month period. For a longer range rpt_cenarada
            // stays 0, since there is no single month row to read it from. With Opcije.mesecpred
            // the month row is also matched on the company.
            if (rpt_godina == rpt_godina_do && mesec_od == mesec_do){
                if (Opcije.mesecpred)
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("GODINA", rpt_godina);
                dodajUslov("MESEC", mesec_od);
                CursorTableModel rs =  findCol("mesec", "CENARADA");
                boolean result=(!rs.isEmpty());

                rpt_cenarada =  (result)?rs.getDoubleAtCol("CENARADA"):0d;
            }
            
            // Year and month are compared together, from datumOd to datumDo.
            ArrayList<Object> params = new ArrayList<Object>();
                // Parameter order for the main sum query: company, the two (year, month) pairs,
                // then the optional rbob, rjid, radnikid, org, department and municipality values,
                // in the same order as their fragments.
                String sql__filter_dodatni = "";
                if(Dodatak.vodovod_bijeljina()||Dodatak.piramida()) 
                    sql__filter_dodatni = (odjeljenjeid!=0) ? " AND (O.ODJELJENJEID = ? )" : "" ;
                params.add(Procedure.sifra_preduzeca);
                // The period test compares GODINA*100+MESEC. For example, from month 11 of year Y
                // to month 2 of Y+1 the range runs from Y*100+11 to (Y+1)*100+2, which includes
                // month 12 of Y and month 1 of Y+1 but not month 3 of Y+1.
                params.add(rpt_godina);
                params.add(mesec_od);
                params.add(rpt_godina_do);
                params.add(mesec_do);
                
                if (rbob != 0)
                    params.add(rbob);
                if (rjid != 0)
                    params.add(rjid);
                if (radnikid != 0)
                    params.add(radnikid);
                // Only two org values here, because this query's org fragment has no ORG.SIFRAP
                // test, unlike the per-worker, credit and deduction queries.
                if (orgJedOd != 0) {
                    params.add(orgJedOd);
                    params.add(orgJedDo);
                }
                if ((Dodatak.vodovod_bijeljina()||Dodatak.piramida()) && odjeljenjeid != 0)
                    params.add(odjeljenjeid);
                if (opstina != 0)
                    params.add(opstina);
            // One aggregate row over obracun for the whole filter set, grouped by company.
            // FZORAZ_SA_FZN sums FZORAZ only where FZN_NA_OPSTINAZ = 'D' and 0 elsewhere.
            // FZORAZ_AVANS gives each row's FZORAZ share of AVANS: with FZORAZ 12, AVANS 300 and
            // NETONAKNAD 900 it is 12*300/1200 = 3.
            String sql="SELECT "
                        + "SUM(O.CENARADA*O.KOEF) START,"
                        + "SUM(O.NETOIZNOS) IZNOS,"
                        + "SUM(O.NETONAKNAD) NAKNADE,"
                        + "SUM(O.STIM_IZNOS)STIM_IZNOS,"
                        + "SUM(O.TOPLIIZNOS)TOPLIIZNOS,"
                        + "SUM(O.AVANS)AKONT_IZN,"
                        + "SUM(O.MINRAD)MINRAD,"
                        + "SUM(O.DOTACIJA)DOTACIJA,"
                        +obustave+"OBUSTAVE,"
                        + "O.DPOO,"
                        +obustaveNaIsplate
                        +porosnov+"POROSNOV,"
                        + "SUM(O.OSSIND)OSSIND,"
                        + "SUM(O.BRUTO)BRUTO,"
                        + "SUM(O.OSLOBIZNOS)OSLOBIZNOS,"
                        + "SUM(O.NEOPOREZ)NEOPOREZ,"
                        +netoosnov+"NETOOSNOV,"
                        + "SUM(O.BRUTOAV)BRUTOAV,"
                        + "SUM(O.POROSNOVAV)POROSNOVAV,"
                        + "SUM(O.FZORAZ)FZORAZ,"
                        +"SUM(IF(O.FZN_NA_OPSTINAZ='D',O.FZORAZ,O.FZORAZ-O.FZORAZ))FZORAZ_SA_FZN,"
                        +"SUM(IF(O.AVANS<>0,O.FZORAZ*O.AVANS/(O.NETONAKNAD+O.AVANS),O.FZORAZ-O.FZORAZ))FZORAZ_AVANS,"
                        + "SUM(O.OSLOBNAKN)OSLOBNAKN,"
                        + "SUM(ODB_IZNOS)ODB_IZNOS,"
                        + "SUM(NEOPORPOR)NEOPORPOR FROM obracun as O "
                        + " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID"
                        + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
                        + " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"
                        + " WHERE M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?)"
                        + " AND (?*100+?) "                 
                        + (rbob != 0 ? " AND M.RBOB = ? " : "")
                        + (rjid != 0 ? " AND O.RJID = ? " : "")
                        + (radnikid != 0 ? " AND O.RADNIKID = ? " : "")
                        + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?  " : "")
                        + sql__filter_dodatni + (opstina != 0 ? " AND (O.OPSTINA = ? ) " : "")
                        + " GROUP BY M.SIFRAP ";
            // An empty result, meaning no payroll in the period, leaves every total at 0 through
            // the result checks below.
            CursorTableModel rekapitulacija_neto = DataCollector.vratiKursorZa(sql, params);
            boolean result=(!rekapitulacija_neto.isEmpty());
          
            // ISPLATE_OBUS is moved from the deductions to the net amount. For example, IZNOS
            // 2000, OBUSTAVE 300 and ISPLATE_OBUS 40 give rpt_netoiznos 2040 and rpt_obustave 260.
            rpt_netoiznos = (result)? rekapitulacija_neto.getDoubleAtCol("IZNOS")+rekapitulacija_neto.getDoubleAtCol("ISPLATE_OBUS"):0d;
            rpt_netonaknad = (result)? rekapitulacija_neto.getDoubleAtCol("NAKNADE"):0d;
            rpt_minrad = (result)? rekapitulacija_neto.getDoubleAtCol("MINRAD"):0d;
            rpt_stimulacija = (result)? rekapitulacija_neto.getDoubleAtCol("STIM_IZNOS"):0d;
            rpt_topli = (result)? rekapitulacija_neto.getDoubleAtCol("TOPLIIZNOS"):0d;
            rpt_akontacija = (result)? rekapitulacija_neto.getDoubleAtCol("AKONT_IZN"):0d;
            rpt_start = (result)? rekapitulacija_neto.getDoubleAtCol("START"):0d;
            rpt_obustave = (result)? rekapitulacija_neto.getDoubleAtCol("OBUSTAVE")-rekapitulacija_neto.getDoubleAtCol("ISPLATE_OBUS"):0d;
            rpt_dotacija = (result)? rekapitulacija_neto.getDoubleAtCol("DOTACIJA"):0d;
            rpt_porosnov = (result)? rekapitulacija_neto.getDoubleAtCol("POROSNOV"):0d;
            rpt_netoosnov = (result)? rekapitulacija_neto.getDoubleAtCol("NETOOSNOV"):0d;
            rpt_bruto = (result)? rekapitulacija_neto.getDoubleAtCol("BRUTO"):0d;
            rpt_oslobiznos = (result)? rekapitulacija_neto.getDoubleAtCol("OSLOBIZNOS"):0d;
            rpt_neoporez = (result)? rekapitulacija_neto.getDoubleAtCol("NEOPOREZ"):0d;
            rpt_brutoav = (result)? rekapitulacija_neto.getDoubleAtCol("BRUTOAV"):0d;
            rpt_porosnovav = (result)? rekapitulacija_neto.getDoubleAtCol("POROSNOVAV"):0d;
            rpt_fzoraz = (result)? rekapitulacija_neto.getDoubleAtCol("FZORAZ"):0d;
            // Turns the FZN-flagged FZORAZ sum into a flag; it later switches the FZO row label to
            // "RAZLIKA FZO-FZN".
            fzn_na_opstinaz = (result)? rekapitulacija_neto.getDoubleAtCol("FZORAZ_SA_FZN")!=0:false;
            
            // fzoraz_avans is taken from the query only in the "without payouts" variant and only
            // when FZORAZ and BRUTOAV are both non-zero; in every other case it stays 0.
            if(radioObavezeBezIsplata.isSelected() && rpt_fzoraz!=0 && rpt_brutoav!=0)
                fzoraz_avans = (result)? rekapitulacija_neto.getDoubleAtCol("FZORAZ_AVANS"):0d;
            obr_os_sind = (result)? rekapitulacija_neto.getDoubleAtCol("OSSIND"):0d;
            rpt_oslobnakn = (result)? rekapitulacija_neto.getDoubleAtCol("OSLOBNAKN"):0d;
            rpt_odbitak = (result)? rekapitulacija_neto.getDoubleAtCol("ODB_IZNOS"):0d;
            rpt_neoporpor = (result)? rekapitulacija_neto.getDoubleAtCol("NEOPORPOR"):0d;
            paramsMap.put("rpt_netoiznos", rpt_netoiznos);
            paramsMap.put("rpt_cenarada", rpt_cenarada);
            // With Opcije.bruto the report gets bruto minus akontacija instead of NETONAKNAD. For
            // example, 1500 and 300 give 1200.
            paramsMap.put("rpt_netonaknad", Opcije.bruto?rpt_bruto-rpt_akontacija:rpt_netonaknad);
            paramsMap.put("rpt_minrad", rpt_minrad);
            paramsMap.put("rpt_stimulacija", rpt_stimulacija);
            paramsMap.put("rpt_topli", rpt_topli);
            // The "without payouts" variant reports an akontacija of 0 by subtracting the value
            // from itself; the totals variant reports the sum.
            paramsMap.put("rpt_akontacija", radioObavezeBezIsplata.isSelected()?rpt_akontacija-rpt_akontacija:rpt_akontacija);
            paramsMap.put("rpt_start", rpt_start);
            paramsMap.put("rpt_obustave", rpt_obustave);
            paramsMap.put("rpt_dotacija", rpt_dotacija);
            // In bruto mode the tax base parameter leaves out akontacija. In bruto or netoubruto
            // mode this entry is replaced further down, next to the PLATA row.
            paramsMap.put("rpt_porosnov", rpt_porosnov-(Opcije.bruto ? rpt_akontacija : 0));
            paramsMap.put("rpt_bruto", rpt_bruto);
            paramsMap.put("rpt_oslobiznos", rpt_oslobiznos);
            paramsMap.put("rpt_neoporez", rpt_neoporez);
            paramsMap.put("rpt_brutoav", rpt_brutoav);
            paramsMap.put("rpt_porosnovav", rpt_porosnovav);
            paramsMap.put("rpt_fzoraz", rpt_fzoraz);        
            paramsMap.put("obr_os_sind", obr_os_sind);  
            paramsMap.put("rpt_oslobnakn", rpt_oslobnakn);
            paramsMap.put("rpt_odbitak", rpt_odbitak);        
            // Compares by reference against the literal "", so it relies on how the lookup returns
            // an empty name.
            paramsMap.put("rpt_radnik_ime", radnikIme!=""?radnikIme+" "+radnikPrezime:"");
            /***************************************Broj radnika*************************************************************/
                ArrayList<Object> params_brojRadnika = new ArrayList<Object>();
                if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                    sql__filter_dodatni = (odjeljenjeid != 0) ? " AND (RS.ODJELJENJEID = ? )" : "";
                params_brojRadnika.add(Procedure.sifra_preduzeca);
                params_brojRadnika.add(rpt_godina);
                params_brojRadnika.add(mesec_od);
                params_brojRadnika.add(rpt_godina_do);
                params_brojRadnika.add(mesec_do);
                if (rbob != 0)
                    params_brojRadnika.add(rbob);
                if (rjid != 0)
                    params_brojRadnika.add(rjid);
                if (radnikid != 0)
                    params_brojRadnika.add(radnikid);
                if (orgJedOd != 0) {
                    params_brojRadnika.add(orgJedOd);
                    params_brojRadnika.add(orgJedDo);
                }
                if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
                    params_brojRadnika.add(odjeljenjeid);
                if (opstina != 0)
                    params_brojRadnika.add(opstina);
    
            // GROUP BY RS.RADNIKID yields one row per worker, so the row count, not the COUNT
            // column, is the number of workers. For example, 3 workers with hours in 2 months each
            // give 3 rows.
            String sql_brojRadnika = "SELECT COUNT(RS.RADNIKID)BROJ_RADNIKA "
                    + "FROM radnisati AS RS "
                    + " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
                    + " LEFT OUTER JOIN mesec AS M ON RS.MESECID = M.ID "
                    + " LEFT OUTER JOIN org AS ORG ON RS.ORGID = ORG.ID "
                    + " LEFT OUTER JOIN rj AS RJ ON RS.RJID = RJ.ID "
                    + " WHERE M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) AND (?*100+?)"
                    + (rbob != 0 ? " AND M.RBOB = ?" : "")
                    + (rjid != 0 ? " AND RS.RJID = ?" : "")
                    + (radnikid != 0 ? " AND RS.RADNIKID = ?" : "") 
                    + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + (opstina != 0 ? " AND RS.OPSTINA = ?" : "")
                    +" GROUP BY RS.RADNIKID";
            
            CursorTableModel c_brojRadnika = DataCollector.vratiKursorZa(sql_brojRadnika,params_brojRadnika);
            result=(!c_brojRadnika.isEmpty());
            
            // getRowCount gives the distinct workers; the BROJ_RADNIKA value in each row is not
            // read.
            rekapitulacija_broj_radnika = (result)?c_brojRadnika.getRowCount():0;
            paramsMap.put("rekapitulacija_broj_radnika", rekapitulacija_broj_radnika);
 /***************************************Prevoz*************************************************************/
                ArrayList<Object> params_prevoz = new ArrayList<Object>();
                if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                    sql__filter_dodatni = (odjeljenjeid != 0) ? " AND (O.ODJELJENJEID = ? )" : "";
                params_prevoz.add(Procedure.sifra_preduzeca);
                params_prevoz.add(rpt_godina);
                params_prevoz.add(mesec_od);
                params_prevoz.add(rpt_godina_do);
                params_prevoz.add(mesec_do);
                if (rbob != 0)
                    params_prevoz.add(rbob);
                if (rjid != 0)
                    params_prevoz.add(rjid);
                if (radnikid != 0)
                    params_prevoz.add(radnikid);
                if (orgJedOd != 0) {
                    params_prevoz.add(orgJedOd);
                    params_prevoz.add(orgJedDo);
                }
                if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
                    params_prevoz.add(odjeljenjeid);
                if (opstina != 0)
                    params_prevoz.add(opstina);
    
            String sql_prevoz = "SELECT (SUM(O.PREVOZ))PREVOZ "
                    + "FROM obracun AS O "
                    + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID "
                    + " LEFT OUTER JOIN mesec AS M ON O.MESECID = M.ID "
                    + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID "
                    + " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID "
                    + " WHERE M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) AND (?*100+?)"
                    + (rbob != 0 ? " AND M.RBOB = ?" : "")
                    + (rjid != 0 ? " AND O.RJID = ?" : "")
                    + (radnikid != 0 ? " AND O.RADNIKID = ?" : "") 
                    + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + (opstina != 0 ? " AND O.OPSTINA = ?" : "")
                    +" GROUP BY M.SIFRAP";
            
            CursorTableModel c_prevoz = DataCollector.vratiKursorZa(sql_prevoz,params_prevoz);
            result=(!c_prevoz.isEmpty());
            
            // rpt_prevoz is added to the net payout row shown in bruto and netoubruto mode.
            rpt_prevoz = (result)?c_prevoz.getDoubleAtCol("PREVOZ"):0d;
            paramsMap.put("rpt_prevoz", rpt_prevoz);
        /*************************RADNI SATI************************/
                if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                    sql__filter_dodatni = (odjeljenjeid != 0) ? " AND (RS.ODJELJENJEID = ? )" : "";
                int indikator_za_rekapitulaciju = 1;
                String naziv_indikatora = "RADNI SATI   ";
                ArrayList<Object> params_sati = new ArrayList<Object>();
                // The first two values fill the "(?)INDIKATOR" and "(?)IND_NAZ" placeholders in
                // the select list, which come before the WHERE placeholders. The same holds for
                // every query below that starts with them.
                params_sati.add(indikator_za_rekapitulaciju);
                params_sati.add(naziv_indikatora);
                params_sati.add(Procedure.sifra_preduzeca);
                params_sati.add(rpt_godina);
                params_sati.add(mesec_od);
                params_sati.add(rpt_godina_do);
                params_sati.add(mesec_do);
                if (rbob != 0)
                    params_sati.add(rbob);
                if (rjid != 0)
                    params_sati.add(rjid);
                if (radnikid != 0)
                    params_sati.add(radnikid);
                if (orgJedOd != 0) {
                    params_sati.add(orgJedOd);
                    params_sati.add(orgJedDo);
                }
                if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
                    params_sati.add(odjeljenjeid);
                if (opstina != 0)
                    params_sati.add(opstina);

            // GROUP BY RS.VRSTASATI gives one row per hour type, carrying summed hours as
            // BROJ_PROC, the summed amount, the vrstasati flags, and BRASTI_SAMOSTALNI, the hours
            // whose type has SAMOSTALNI = 'D'.
            String sql_sati = "SELECT (?)INDIKATOR,(?)IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC,"
                    + "RS.RADNIKID,(RS.VRSTASATI)SIFRA,SUM(RS.BROJSATI)BROJ_PROC,"
                    + "SUM(RS.IZNOSSATI)IZNOS,VS.NAZIV,VS.BOLSIZ,VS.BOLFIRMA,VS.TRUDSIZ,"
                    + "VS.TRUDFIRMA,SUM(IF(VS.SAMOSTALNI='D',RS.BROJSATI, 0)) BRASTI_SAMOSTALNI FROM radnisati AS RS "
                    + " LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA"
                    + " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
                    + " LEFT OUTER JOIN mesec AS M ON RS.MESECID = M.ID "
                    + " LEFT OUTER JOIN org AS ORG ON RS.ORGID = ORG.ID "
                    + " LEFT OUTER JOIN rj AS RJ ON RS.RJID = RJ.ID "
                    + " WHERE M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) AND (?*100+?)"
                    + (rbob != 0 ? " AND M.RBOB = ?" : "")
                    + (rjid != 0 ? " AND RS.RJID = ?" : "")
                    + (radnikid != 0 ? " AND RS.RADNIKID = ?" : "") 
                    + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + (opstina != 0 ? " AND RS.OPSTINA = ?" : "")
                    +" GROUP BY RS.VRSTASATI";
           
             CursorTableModel c_sati = DataCollector.vratiKursorZa(sql_sati,params_sati);

            // Sums hour amounts by flag. A type with BOLFIRMA or TRUDFIRMA adds to rpt_bol_firma,
            // and one with BOLSIZ or TRUDSIZ adds to rpt_bol_siz; a type carrying flags of both
            // kinds adds to both.
            for(int i=0; i < c_sati.getRowCount() ; i++){
                if(c_sati.getBoolEunAtCol(i, "BOLFIRMA")||c_sati.getBoolEunAtCol(i, "TRUDFIRMA"))
                    rpt_bol_firma = rpt_bol_firma + c_sati.getDoubleAtCol(i, "IZNOS");
                if(c_sati.getBoolEunAtCol(i, "BOLSIZ")||c_sati.getBoolEunAtCol(i, "TRUDSIZ"))
                    rpt_bol_siz = rpt_bol_siz + c_sati.getDoubleAtCol(i, "IZNOS");
            }
            paramsMap.put("rpt_bol_firma", rpt_bol_firma);
            paramsMap.put("rpt_bol_siz", rpt_bol_siz);
     /*************************Doprinosi, Porezi************************/
            if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                sql__filter_dodatni = (odjeljenjeid != 0) ? " AND (O.ODJELJENJEID = ? )" : "";
            indikator_za_rekapitulaciju = 2;
            naziv_indikatora = "DOPRINOSI";
            ArrayList<Object> params_doprinosi = new ArrayList<Object>();
            params_doprinosi.add(indikator_za_rekapitulaciju);
            params_doprinosi.add(naziv_indikatora);
            params_doprinosi.add(Procedure.sifra_preduzeca);
            params_doprinosi.add(rpt_godina);
            params_doprinosi.add(mesec_od);
            params_doprinosi.add(rpt_godina_do);
            params_doprinosi.add(mesec_do);
            if (rbob != 0)
                params_doprinosi.add(rbob);
            if (rjid != 0)
                params_doprinosi.add(rjid);
            if (radnikid != 0)
                params_doprinosi.add(radnikid);
            if (orgJedOd != 0) {
                params_doprinosi.add(orgJedOd);
                params_doprinosi.add(orgJedDo);
            }
            if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
                params_doprinosi.add(odjeljenjeid);
            if (opstina != 0)
                params_doprinosi.add(opstina);
            
            // The main-query list is cleared and refilled for the total tax query, which has no
            // indicator placeholders.
            params.clear();
            params.add(Procedure.sifra_preduzeca);
            params.add(rpt_godina);
            params.add(mesec_od);
            params.add(rpt_godina_do);
            params.add(mesec_do);
            if (rbob != 0)
                params.add(rbob);
            if (rjid != 0)
                params.add(rjid);
            if (radnikid != 0)
                params.add(radnikid);
            if (orgJedOd != 0) {
                params.add(orgJedOd);
                params.add(orgJedDo);
            }
            if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
                params.add(odjeljenjeid);
            if (opstina != 0)
                params.add(opstina);
            // Without GROUP BY this returns a single sum of every obr_porez amount matching the
            // filters, whatever the tax type. It feeds the BRUTO PLATA, BRUTO OSNOVICA, DOHODAK
            // and tax-base formulas.
            String sql_porez_iznos_uk="SELECT SUM(IZNOS)IZNOS FROM obr_porez OP "
                        + " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID "
                        + "LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID "
                        + "LEFT OUTER JOIN obracun AS O ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID "
                        + "LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID "
                        + "LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID "
                    + "WHERE  M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) AND (?*100+?)"
                        + (rbob != 0 ? " AND M.RBOB = ?" : "")
                    + (rjid != 0 ? " AND O.RJID = ?" : "")
                    + (radnikid != 0 ? " AND OP.RADNIKID = ?" : "")
                    + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + (opstina != 0 ? " AND OP.OPSTINA = ?" : "");
            
                CursorTableModel porez_iznos_uk = DataCollector.vratiKursorZa(sql_porez_iznos_uk,params);
                double POREZ_IZNOS_UK = !porez_iznos_uk.isEmpty()?porez_iznos_uk.getDoubleAtCol("IZNOS"):0d;
                
                // Correction for the contributions of one chosen municipality on the grossed-up
                // avans. It stays 0 unless the block below runs.
                double razlika_pioAvBD=0d;
                
                
                // selectPio is inlined into later SQL. With its default O.BRUTOAV and bdOpstina 0,
                // the IF in the avans contribution query yields O.BRUTOAV in both branches, so
                // nothing changes.
                int bdOpstina = 0;
                String selectPio="O.BRUTOAV";
                // Runs only in the "without payouts" variant when BRUTOAV is non-zero and the
                // PLATE_PIO_BD_DRUGA_OPSTINA option is on.
                if(radioObavezeBezIsplata.isSelected() && rpt_brutoav!=0){
                    boolean bdPioDrugaOpstina = Opcija.ukljuceno(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
                    int bdPioOpstina =Opcija.vrednostInt(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
                    // The option's description text is parsed as an int, so a non-numeric
                    // description throws NumberFormatException here and the report is not built.
                    bdOpstina = bdPioDrugaOpstina?Integer.parseInt(Opcija.opis(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA)):0;
                    // With a municipality filter, the option's municipality must equal it; with no
                    // filter the inner test opstina==0 is true, so the correction applies.
                    if(bdPioDrugaOpstina && (opstina!=0?bdOpstina==opstina:opstina==0)){
                    params.clear();
                    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                        sql__filter_dodatni = (odjeljenjeid != 0) ? " AND (O.ODJELJENJEID = ? )" : "";
                    params.add(Procedure.sifra_preduzeca);
                    params.add(rpt_godina);
                    params.add(mesec_od);
                    params.add(rpt_godina_do);
                    params.add(mesec_do);
                    if (rbob != 0)
                        params.add(rbob);
                    if (rjid != 0)
                        params.add(rjid);
                    if (radnikid != 0)
                        params.add(radnikid);
                    if (orgJedOd != 0) {
                        params.add(orgJedOd);
                        params.add(orgJedDo);
                    }
                    if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
                        params.add(odjeljenjeid);
                    // The percent queries filter OP.OPSTINA by the option's integer value,
                    // bdPioOpstina. The difference query below uses bdOpstina, parsed from the
                    // description.
                    params.add(bdPioOpstina);
                    // Sum of the distinct percents of the employee contributions (POREZ = 'N',
                    // TERET = 'N', DODPRIM = 'N') in that municipality. DISTINCT makes repeated
                    // percents count once, so rows of 10, 10 and 5 give 15.
                    sql ="SELECT  SUM(DISTINCT OP.PROCENAT)PROCENAT FROM obr_porez OP "
                        + " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID "
                        + "LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID "
                        + "LEFT OUTER JOIN obracun AS O ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID "
                        + "LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID "
                        + "LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID "
                    + "WHERE   POREZ.DODPRIM='N' AND POREZ.POREZ = 'N'  AND  POREZ.TERET='N' AND M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) AND (?*100+?)"
                        + (rbob != 0 ? " AND M.RBOB = ?" : "")
                    + (rjid != 0 ? " AND O.RJID = ?" : "")
                    + (radnikid != 0 ? " AND OP.RADNIKID = ?" : "")
                    + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + " AND OP.OPSTINA = ?";
                    CursorTableModel c_sum_proc = DataCollector.vratiKursorZa(sql,params);
                    double bruto_procenat = !c_sum_proc.isEmpty()?c_sum_proc.getDoubleAtCol("PROCENAT"):0d;    
                    // Same sum for the taxes (POREZ = 'D') of that municipality, used as the first
                    // factor of the gross-up.
                    sql ="SELECT  SUM(DISTINCT OP.PROCENAT)PROCENAT FROM obr_porez OP "
                        + " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID "
                        + "LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID "
                        + "LEFT OUTER JOIN obracun AS O ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID "
                        + "LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID "
                        + "LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID "
                    + "WHERE   POREZ.DODPRIM='N' AND POREZ.POREZ = 'D'  AND  POREZ.TERET='N' AND M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) AND (?*100+?)"
                        + (rbob != 0 ? " AND M.RBOB = ?" : "")
                    + (rjid != 0 ? " AND O.RJID = ?" : "")
                    + (radnikid != 0 ? " AND OP.RADNIKID = ?" : "")
                    + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + " AND OP.OPSTINA = ?";
                    CursorTableModel c_sum_proc_porez = DataCollector.vratiKursorZa(sql,params);
                    double bruto_procenat_porez = !c_sum_proc_porez.isEmpty()?c_sum_proc_porez.getDoubleAtCol("PROCENAT"):0d;    
                    // Grosses avans up through both rates. For example, a tax rate of 10 and
                    // contributions of 31 give (1-0.10)*(1-0.31) = 0.621, so AVANS 621 becomes
                    // 1000. A rate sum of 100 would make the divisor 0.
                    selectPio="((O.AVANS)/((1-("+bruto_procenat_porez+"/100))*(1-("+bruto_procenat+"/100))))";
                    params.clear();
                    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                        sql__filter_dodatni = (odjeljenjeid != 0) ? " AND (O.ODJELJENJEID = ? )" : "";
                    params.add(Procedure.sifra_preduzeca);
                    params.add(rpt_godina);
                    params.add(mesec_od);
                    params.add(rpt_godina_do);
                    params.add(mesec_do);
                    if (rbob != 0)
                        params.add(rbob);
                    if (rjid != 0)
                        params.add(rjid);
                    if (radnikid != 0)
                        params.add(radnikid);
                    if (orgJedOd != 0) {
                        params.add(orgJedOd);
                        params.add(orgJedDo);
                    }
                    if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
                        params.add(odjeljenjeid);
                    params.add(bdOpstina);
                    // For KOLONA = 5 rows of that municipality, sums the contribution on the
                    // grossed-up amount minus the one on BRUTOAV. With PROCENAT 18, grossed amount
                    // 1000 and BRUTOAV 900 that is 180 - 162 = 18.
                    sql="SELECT  OP.OSNOV,OP.PROCENAT,SUM(ROUND(("+selectPio+"*OP.PROCENAT/100)- (O.BRUTOAV*OP.PROCENAT/100),2)) RAZLIKA "
                        + "FROM obr_porez OP "
                        + " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID"
                        + " LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID"
                        + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID"
                        + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                        + " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"
                        + " WHERE  OP.KOLONA=5 "
                        + "AND M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?)"
                        + " AND (?*100+?)"
                        + (rbob != 0 ? " AND M.RBOB = ?" : "")
                        + (rjid != 0 ? " AND O.RJID = ?" : "")
                        + (radnikid != 0 ? " AND OP.RADNIKID = ?" : "")
                        + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                        + sql__filter_dodatni
                        + " AND OP.OPSTINA = ?";
                    CursorTableModel c_bruto_pio = DataCollector.vratiKursorZa(sql,params);
                    razlika_pioAvBD+=!c_bruto_pio.isEmpty()?c_bruto_pio.getDoubleAtCol("RAZLIKA"):0d;
                    SystemOut.println("*****razlika_pioAvBD----"+razlika_pioAvBD);
                    } 
                }
            String  sql_doprinosi="";
            // The "without payouts" variant computes contributions through two database tables:
            // full amounts and the part on the base left after the avans. It then joins them by
            // tax ID, preferring the second.
            if (radioObavezeBezIsplata.isSelected()) {
                // The tables are dropped before being created, so each run starts with fresh data.
                // The drops, creates and final select must run in this order.
                DataDoCode.izvrsiKod("drop table if exists rekapitulacija_doprinos1 ");
                DataDoCode.izvrsiKod("drop table if exists rekapitulacija_doprinos_av");
                // Full employee contributions (POREZ = 'N', TERET = 'N') plus POREZID 0 rows,
                // which are named 'BENEFICIJE', per tax code, percent and SIFRABEN. POREZID is
                // kept so the remainder table can be joined to it.
                String  sql_porez1="create table rekapitulacija_doprinos1"
                    + " as"
                    + " SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC, OBR_POREZ.RADNIKID,OBR_POREZ.POREZID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,SUM(OBR_POREZ.IZNOS)IZNOS,"
                    + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC FROM obr_porez AS OBR_POREZ"
                    + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                    + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                    + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                    + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                    + " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"
                    + " WHERE ((POREZ.POREZ='N' AND POREZ.TERET='N')OR OBR_POREZ.POREZID=0)"
                    + " AND M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) AND (?*100+?)"
                    + (rbob!=0?" AND M.RBOB = ?":"")
                    + (rjid!=0?" AND O.RJID = ?":"")
                    + (radnikid!=0?" AND OBR_POREZ.RADNIKID = ?":"")
                    + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + (opstina!=0?" AND OBR_POREZ.OPSTINA = ?":"")
                    + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                DataDoCode.izvrsiKod(sql_porez1,params_doprinosi);
                
               // Contribution on the remaining base: OSNOV minus the avans gross (selectPio for
               // KOLONA 5 rows of bdOpstina, else BRUTOAV), minus FZORAZ unless
               // PLATA_PRIJE_OPOREZIVANJA is 'D', times PROCENAT/100. The WHERE keeps only POREZ =
               // 'N', so the POROSNOVAV branch does not apply here. POREZID 0 rows are not
               // included.
               String sql_doprinosi_av = "create table rekapitulacija_doprinos_av "
                    + "as SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC, OBR_POREZ.RADNIKID,OBR_POREZ.POREZID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,SUM(ROUND("
                    + "(IF(POREZ.POREZ='D',O.POROSNOVAV,"
                    + "OBR_POREZ.OSNOV-IF(OBR_POREZ.KOLONA=5 AND OBR_POREZ.OPSTINA="+bdOpstina+" ,"+selectPio+",O.BRUTOAV)-IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.FZORAZ-O.FZORAZ,O.FZORAZ))*OBR_POREZ.PROCENAT/100),2))IZNOS,"
                    + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC"
                    + " FROM obr_porez AS OBR_POREZ"
                    + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                    + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                    + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                    + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                    + " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"
                    + " WHERE (POREZ.POREZ='N' AND POREZ.TERET='N')" 
                    + " AND M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?)"
                    + " AND (?*100+?)"
                    + (rbob!=0?" AND M.RBOB = ?":"")
                    + (rjid!=0?" AND O.RJID = ?":"")
                    + (radnikid!=0?" AND OBR_POREZ.RADNIKID = ?":"")
                    + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + (opstina!=0?" AND OBR_POREZ.OPSTINA = ?":"")
                    + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                    DataDoCode.izvrsiKod(sql_doprinosi_av,params_doprinosi);
                 
                // Takes the remainder amount where one exists and the full amount otherwise, for
                // example the 'BENEFICIJE' rows. The join is on POREZID alone, so two rows with
                // the same tax ID and different percents each meet every remainder row with that
                // ID.
                sql_doprinosi ="SELECT RP.INDIKATOR,RP.IND_NAZ,RP.SIFRAP,RP.GODINA,RP.MESEC, RP.RADNIKID,(RP.SIFRA)SIFRA,IF(ISNULL(AV.IZNOS),RP.IZNOS,AV.IZNOS)IZNOS,RP.NAZIV,(RP.BROJ_PROC)BROJ_PROC "
                        + "FROM rekapitulacija_doprinos1 AS RP "
                        + "LEFT OUTER JOIN rekapitulacija_doprinos_av AV ON RP.POREZID=AV.POREZID";
                // The final select has no placeholders, so no parameter list is passed.
                params_doprinosi=null;
            
            }
            else{
                // The totals variant sums employee contributions directly, with the same grouping
                // and the same 'BENEFICIJE' naming.
                sql_doprinosi ="SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,OBR_POREZ.MESECID, OBR_POREZ.RADNIKID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,SUM(OBR_POREZ.IZNOS)IZNOS,"
                        + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC FROM obr_porez AS OBR_POREZ"
                        + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                        + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                        + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                        + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                        + " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"
                        + " WHERE ((POREZ.POREZ='N' AND POREZ.TERET='N')OR OBR_POREZ.POREZID=0)" 
                        + " AND M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) AND (?*100+?)"
                        + (rbob!=0?" AND M.RBOB = ?":"")
                        + (rjid!=0?" AND O.RJID = ?":"")
                        + (radnikid!=0?" AND OBR_POREZ.RADNIKID = ?":"")
                        + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                        + sql__filter_dodatni
                        + (opstina!=0?" AND OBR_POREZ.OPSTINA = ?":"")
                        + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
            }
            
            CursorTableModel c_doprinosi = DataCollector.vratiKursorZa(sql_doprinosi,params_doprinosi);
            
            
            
                // Employer contributions (TERET = 'D') are gathered the same way. Their rows
                // appear only in bruto or netoubruto mode, after the NETO ISPLATA row.
                indikator_za_rekapitulaciju = 2;
                naziv_indikatora = "DOPRINOSI NA TERET POSLODAVCA";
                ArrayList<Object> params_doprinos_teret = new ArrayList<Object>();
            if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                sql__filter_dodatni = (odjeljenjeid != 0) ? " AND (O.ODJELJENJEID = ? )" : "";

                params_doprinos_teret.add(indikator_za_rekapitulaciju);
                params_doprinos_teret.add(naziv_indikatora);
                params_doprinos_teret.add(Procedure.sifra_preduzeca);
                params_doprinos_teret.add(rpt_godina);
                params_doprinos_teret.add(mesec_od);
                params_doprinos_teret.add(rpt_godina_do);
                params_doprinos_teret.add(mesec_do);
                if (rbob != 0)
                    params_doprinos_teret.add(rbob);
                if (rjid != 0)
                    params_doprinos_teret.add(rjid);
                if (radnikid != 0)
                    params_doprinos_teret.add(radnikid);
                if (orgJedOd != 0) {
                    params_doprinos_teret.add(orgJedOd);
                    params_doprinos_teret.add(orgJedDo);
                }
                if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
                    params_doprinos_teret.add(odjeljenjeid);
                if (opstina != 0)
                    params_doprinos_teret.add(opstina);
            String  sql_doprinos_teret="";
            if (radioObavezeBezIsplata.isSelected()) {
                DataDoCode.izvrsiKod("drop table if exists rekapitulacija_doprinos_teret1 ");
                DataDoCode.izvrsiKod("drop table if exists rekapitulacija_doprinos_teret_av");
                // Full employer amounts per tax code, percent and SIFRABEN, kept with POREZID for
                // the join below.
                String  sql_porez1="create table rekapitulacija_doprinos_teret1"
                    + " as"
                    + " SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC, OBR_POREZ.RADNIKID,OBR_POREZ.POREZID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,SUM(OBR_POREZ.IZNOS)IZNOS,"
                    + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC FROM obr_porez AS OBR_POREZ"
                    + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                    + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                    + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                    + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                    + " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"
                    + " WHERE ((POREZ.POREZ='N' AND POREZ.TERET='D')OR OBR_POREZ.POREZID=0)"
                    + " AND M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) AND (?*100+?)"
                    + (rbob!=0?" AND M.RBOB = ?":"")
                    + (rjid!=0?" AND O.RJID = ?":"")
                    + (radnikid!=0?" AND OBR_POREZ.RADNIKID = ?":"")
                    + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + (opstina!=0?" AND OBR_POREZ.OPSTINA = ?":"")
                    + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                DataDoCode.izvrsiKod(sql_porez1,params_doprinos_teret);
                
               // The remaining-base part for employer contributions is (BRUTO - BRUTOAV - FZORAZ)
               // * PROCENAT/100. No municipality-specific gross-up is applied here.
               String sql_doprinosi_av = "create table rekapitulacija_doprinos_teret_av "
                    + "as SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC, OBR_POREZ.RADNIKID,OBR_POREZ.POREZID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,SUM(ROUND("
                    + "(IF(POREZ.POREZ='D',O.POROSNOVAV,"
                    + "O.BRUTO-O.BRUTOAV-O.FZORAZ)*OBR_POREZ.PROCENAT/100),2))IZNOS,"
                    + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC"
                    + " FROM obr_porez AS OBR_POREZ"
                    + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                    + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                    + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                    + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                    + " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"
                    + " WHERE (POREZ.POREZ='N' AND POREZ.TERET='D')" 
                    + " AND M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?)"
                    + " AND (?*100+?)"
                    + (rbob!=0?" AND M.RBOB = ?":"")
                    + (rjid!=0?" AND O.RJID = ?":"")
                    + (radnikid!=0?" AND OBR_POREZ.RADNIKID = ?":"")
                    + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + (opstina!=0?" AND OBR_POREZ.OPSTINA = ?":"")
                    + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                    DataDoCode.izvrsiKod(sql_doprinosi_av,params_doprinos_teret);
                 
                // Same preference as for the employee contributions: the remainder where a
                // matching POREZID exists, the full amount otherwise.
                sql_doprinos_teret ="SELECT RP.INDIKATOR,RP.IND_NAZ,RP.SIFRAP,RP.GODINA,RP.MESEC, RP.RADNIKID,(RP.SIFRA)SIFRA,IF(ISNULL(AV.IZNOS),RP.IZNOS,AV.IZNOS)IZNOS,RP.NAZIV,(RP.BROJ_PROC)BROJ_PROC "
                        + "FROM rekapitulacija_doprinos_teret1 AS RP "
                        + "LEFT OUTER JOIN rekapitulacija_doprinos_teret_av AV ON RP.POREZID=AV.POREZID";
                params_doprinos_teret=null;
            }
            else{
                // In the totals variant the code column is POREZID, and the name for SIFRABEN rows
                // comes from the porez row whose OPSTINA equals SIFRABEN, with KOLONA 6 and the
                // same percent (alias POR).
                sql_doprinos_teret ="SELECT (?)INDIKATOR,(?)IND_NAZ,M.SIFRAP,M.GODINA,OBR_POREZ.MESECID,OBR_POREZ.RADNIKID,(OBR_POREZ.POREZID)SIFRA,SUM(OBR_POREZ.IZNOS)IZNOS, "
                    + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0,POR.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC "
                    + " FROM obr_porez AS OBR_POREZ"
                        + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                        + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
                        + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                        + " LEFT OUTER JOIN porez AS POR ON M.SIFRAP=POR.SIFRAP AND OBR_POREZ.SIFRABEN=POR.OPSTINA AND POR.KOLONA=6 AND POR.PROCENAT=OBR_POREZ.PROCENAT"
                        + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                        + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
                        + " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"
                        + " WHERE POREZ.POREZ='N' AND POREZ.TERET='D' AND M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) AND (?*100+?)"
                        + (rbob!=0?" AND M.RBOB = ?":"")
                        + (rjid!=0?" AND O.RJID = ?":"")
                        + (radnikid!=0?" AND OBR_POREZ.RADNIKID = ?":"")
                        + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                        + sql__filter_dodatni
                        + (opstina!=0?" AND OBR_POREZ.OPSTINA = ?":"")
                        + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
            }
            CursorTableModel c_rekapitulacija_doprinos_teret = DataCollector.vratiKursorZa(sql_doprinos_teret,params_doprinos_teret);
                
            // The credit query reads radkred, so the department condition moves to the RK alias.
            if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                sql__filter_dodatni = (odjeljenjeid != 0) ? " AND (RK.ODJELJENJEID = ? )" : "";

                // The credit group indicator is 4 in bruto or netoubruto mode and 2 otherwise; it
                // is written into each credit row.
                indikator_za_rekapitulaciju=Opcije.bruto ||Opcije.netoubruto ?4:2;
                naziv_indikatora = "KREDITI"+"      "; 
                ArrayList<Object> params_kredit = new ArrayList<Object>();
                params_kredit.add(indikator_za_rekapitulaciju);
                params_kredit.add(naziv_indikatora);
                params_kredit.add(Procedure.sifra_preduzeca);
                params_kredit.add(rpt_godina);
                params_kredit.add(mesec_od);
                params_kredit.add(rpt_godina_do);
                params_kredit.add(mesec_do);
                if (rbob != 0)
                    params_kredit.add(rbob);
                if (rjid != 0)
                    params_kredit.add(rjid);
                if (radnikid != 0)
                    params_kredit.add(radnikid);
                if (orgJedOd != 0) {
                    // The credit query's org fragment also tests ORG.SIFRAP, hence three org
                    // values.
                    params_kredit.add(Procedure.sifra_preduzeca);
                    params_kredit.add(orgJedOd);
                    params_kredit.add(orgJedDo);
                }
                if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
                    params_kredit.add(odjeljenjeid);
                if (opstina != 0)
                    params_kredit.add(opstina);
                
               
            // Sums RATA per komt SIFRA. A month is kept only if its first day is before the
            // worker's DATODL, or if DATODL equals the literal in the query. The municipality
            // filter uses the worker's R.OPSTINA, not the row's.
            String  sql_kredit = "SELECT (?)INDIKATOR,(?)IND_NAZ,K.SIFRA,K.NAZIV,0 BROJ_PROC,SUM(RK.RATA) IZNOS "
                    + "FROM radkred AS RK "
                    + "LEFT OUTER JOIN radnici AS R ON RK.RADNIKID = R.ID "
                    + "LEFT OUTER JOIN kredit AS KR ON RK.KREDITID=KR.ID "
                    + "LEFT OUTER JOIN komt AS K ON KR.KOMTID=K.ID "
                    + "LEFT OUTER JOIN mesec AS M ON RK.MESECID = M.ID "
                    + " LEFT OUTER JOIN org AS ORG ON RK.ORGID = ORG.ID "
                    + " LEFT OUTER JOIN rj AS RJ ON RK.RJID = RJ.ID "
                    + " WHERE M.SIFRAP = ?"
                    + " AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) AND (?*100+?)"
                    + (rbob != 0 ? " AND M.RBOB = ?" : "")
                    + " AND (DATE(CONCAT_WS('-',M.GODINA,M.MESEC,'01'))<R.DATODL OR R.DATODL='0001-01-01' )"
                    + (rjid != 0 ? " AND RK.RJID = ?" : "")
                    + (radnikid != 0 ? " AND RK.RADNIKID = ?" : "") 
                    + (orgJedOd != 0 ? " AND ORG.SIFRAP=? AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + (opstina != 0 ? " AND R.OPSTINA = ?" : "");
            sql_kredit += " GROUP BY K.SIFRA";
                 
            CursorTableModel c_kredit = DataCollector.vratiKursorZa(sql_kredit,params_kredit);
            
/*********************************OBUSTAVE************************************/
                
                indikator_za_rekapitulaciju=Opcije.bruto ||Opcije.netoubruto ?5:3;
                // The deduction indicator is 5 in bruto or netoubruto mode and 3 otherwise. Two
                // department conditions are needed: one on O for obr_obus and one on R for the
                // avans part of the UNION.
                naziv_indikatora = "OBUSTAVE";
                String sql__filter_dodatni2 = "";
                if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                    sql__filter_dodatni = (odjeljenjeid != 0) ? " AND (O.ODJELJENJEID = ? )" : "";
                if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                    sql__filter_dodatni2 = (odjeljenjeid != 0) ? " AND (R.ODJELJENJEID = ? )" : "" ;
                ArrayList<Object> params_obustave_pojedinacno = new ArrayList<Object>();
                params_obustave_pojedinacno.add(indikator_za_rekapitulaciju);
                params_obustave_pojedinacno.add(naziv_indikatora);
                params_obustave_pojedinacno.add(Procedure.sifra_preduzeca);
                params_obustave_pojedinacno.add(rpt_godina);
                params_obustave_pojedinacno.add(mesec_od);
                params_obustave_pojedinacno.add(rpt_godina_do);
                params_obustave_pojedinacno.add(mesec_do);
                if (rbob != 0)
                    params_obustave_pojedinacno.add(rbob);
                if (rjid != 0)
                    params_obustave_pojedinacno.add(rjid);
                if (radnikid != 0)
                    params_obustave_pojedinacno.add(radnikid);
                if (orgJedOd != 0) {
                    params_obustave_pojedinacno.add(Procedure.sifra_preduzeca);
                    params_obustave_pojedinacno.add(orgJedOd);
                    params_obustave_pojedinacno.add(orgJedDo);
                } 
                if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
                    params_obustave_pojedinacno.add(odjeljenjeid);
                if (opstina != 0)
                    params_obustave_pojedinacno.add(opstina);
                // In the totals variant the SQL gets a UNION whose second select has its own
                // placeholders, so the full parameter set is appended a second time in the same
                // order.
                if(!radioObavezeBezIsplata.isSelected()){
                    params_obustave_pojedinacno.add(indikator_za_rekapitulaciju);
                    params_obustave_pojedinacno.add(naziv_indikatora);
                    params_obustave_pojedinacno.add(Procedure.sifra_preduzeca);
                    params_obustave_pojedinacno.add(rpt_godina);
                    params_obustave_pojedinacno.add(mesec_od);
                    params_obustave_pojedinacno.add(rpt_godina_do);
                    params_obustave_pojedinacno.add(mesec_do);
                    if (rbob != 0)
                        params_obustave_pojedinacno.add(rbob);
                    if (rjid != 0)
                        params_obustave_pojedinacno.add(rjid);
                    if (radnikid != 0)
                        params_obustave_pojedinacno.add(radnikid);
                    if (orgJedOd != 0) {
                        params_obustave_pojedinacno.add(Procedure.sifra_preduzeca);
                        params_obustave_pojedinacno.add(orgJedOd);
                        params_obustave_pojedinacno.add(orgJedDo);
                    } 
                    if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
                        params_obustave_pojedinacno.add(odjeljenjeid);
                    if (opstina != 0)
                        params_obustave_pojedinacno.add(opstina);
                }
            // In the "without payouts" variant each deduction flagged NA_ISPLATE loses its share
            // of the AKONTACIJA or AVANS amount. Unflagged deductions subtract IZNOS-IZNOS, which
            // is 0.
            String obustaveIzv="";
            if (radioObavezeBezIsplata.isSelected()){
       obustaveIzv=Opcije.bruto?",SUM(OBR_OB.IZNOS-IF(OB.NA_ISPLATE='D',ROUND(OBR_OB.PROCENAT*O.AKONTACIJA/100,2),(OBR_OB.IZNOS-OBR_OB.IZNOS)))IZNOS":",SUM(OBR_OB.IZNOS-IF(OB.NA_ISPLATE='D',ROUND(OBR_OB.PROCENAT*IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)/100,2),(OBR_OB.IZNOS-OBR_OB.IZNOS)))IZNOS";
            }else 
                obustaveIzv=",SUM(OBR_OB.IZNOS)IZNOS";
            
            // Deductions per obustave code, with the percent as BROJ_PROC and the flags NA_TOPLI,
            // NA_ISPLATE and NA_PLATU_PREKO.
            String  sql_obustave_pojedinacno = "SELECT (?)INDIKATOR,(?) IND_NAZ,OB.SIFRA,OB.NAZIV,(OBR_OB.PROCENAT)BROJ_PROC"+obustaveIzv+",OB.NA_TOPLI,OB.NA_ISPLATE,OB.NA_PLATU_PREKO"
                    + " FROM obr_obus OBR_OB"
                    + " LEFT OUTER JOIN obustave AS OB ON OBR_OB.OBUSTAVAID=OB.ID"
                    + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_OB.MESECID AND O.RADNIKID=OBR_OB.RADNIKID"
                    + " LEFT OUTER JOIN mesec AS M ON OBR_OB.MESECID=M.ID"
                    + " LEFT OUTER JOIN radnici AS R ON OBR_OB.RADNIKID=R.ID"
                    + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
                    + " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"
                    + " WHERE M.SIFRAP = ?"
                    + " AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?)"
                    + " AND (?*100+?)"
                    + (rbob != 0 ? " AND M.RBOB = ?" : "")
                    + (rjid != 0 ? " AND O.RJID = ?" : "")
                    + (radnikid != 0 ? " AND OBR_OB.RADNIKID = ?" : "")
                    + (orgJedOd != 0 ? " AND ORG.SIFRAP=? AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + (opstina != 0 ? " AND O.OPSTINA = ?" : "");
                // Groups by the third and fourth select columns, code and name, by position.
                sql_obustave_pojedinacno += " GROUP BY 3,4";
                // In the totals variant, avans payouts are appended as rows with negated otplata
                // codes, so they cannot clash with deduction codes. Their amount excludes the
                // NA_ISPLATE deduction share: for example, NETO 400 with 10 percent flagged gives
                // 360. Both selects return nine columns, with constant flags and NA_PLATU_PREKO as
                // 0.
                sql_obustave_pojedinacno += radioObavezeBezIsplata.isSelected()?"":" UNION SELECT (?)INDIKATOR,(?) IND_NAZ,"
                    + "(-O.SIFRA)SIFRA,O.NAZIV,0.00 BROJ_PROC,"
                    + (Opcije.bruto?"SUM(A.NETO-ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE "
                            + " A.MESECID = OBR_OB.MESECID AND A.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) * A.NETO / 100, 2))IZNOS"
                            :"SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.NETO,A.IZNOS)-ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE "
                            + " A.MESECID = OBR_OB.MESECID AND A.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) * IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.NETO,A.IZNOS) / 100, 2))IZNOS")
                    + ",('N')NA_TOPLI,('N')NA_ISPLATE,(A.IZNOS-A.IZNOS)NA_PLATU_PREKO"
                    + " FROM avans AS A "
                    + " LEFT OUTER JOIN otplata AS O ON A.OTPLATA=O.SIFRA"
                    + " LEFT OUTER JOIN radnici AS R ON A.RADNIKID=R.ID"
                    + " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID"
                    + " LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID"
                    + " LEFT OUTER JOIN mesec AS M ON A.MESECID=M.ID"
                    + " WHERE M.SIFRAP = ?"
                    + " AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?)"
                    + " AND (?*100+?)"
                    + (rbob != 0 ? " AND M.RBOB = ?" : "")
                    + (rjid != 0 ? " AND R.RJID = ?" : "")
                    + (radnikid != 0 ? " AND A.RADNIKID = ?" : "")
                    + (orgJedOd != 0 ? " AND ORG.SIFRAP = ? AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni2
                    + (opstina != 0 ? " AND R.OPSTINA = ?" : "");
            // The UNION's second select needs its own GROUP BY by position.
            sql_obustave_pojedinacno += radioObavezeBezIsplata.isSelected()?"":" GROUP BY 3,4"; 
            CursorTableModel c_obustava = DataCollector.vratiKursorZa(sql_obustave_pojedinacno,params_obustave_pojedinacno);

 /*************************POREZ************************/
                if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                sql__filter_dodatni = (odjeljenjeid != 0) ? " AND (O.ODJELJENJEID = ? )" : "";
                    // The tax rows use indicator 5.
                    indikator_za_rekapitulaciju = 5;
                    naziv_indikatora = "POREZI";
                ArrayList<Object> params_porez = new ArrayList<Object>();
                    params_porez.add(indikator_za_rekapitulaciju);
                    params_porez.add(naziv_indikatora);
                    params_porez.add(Procedure.sifra_preduzeca);
                    params_porez.add(rpt_godina);
                    params_porez.add(mesec_od);
                    params_porez.add(rpt_godina_do);
                    params_porez.add(mesec_do);
                if (rbob != 0)
                    params_porez.add(rbob);
                if (rjid != 0)
                    params_porez.add(rjid);
                if (radnikid != 0)
                    params_porez.add(radnikid);
                if (orgJedOd != 0) {
                    params_porez.add(orgJedOd);
                    params_porez.add(orgJedDo);
                }
                if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
                    params_porez.add(odjeljenjeid);
                if (opstina != 0)
                    params_porez.add(opstina);

            if (radioObavezeBezIsplata.isSelected()) {
                // Same drop-then-create sequence as for the contributions, for the tax tables.
                DataDoCode.izvrsiKod("drop table if exists rekapitulacija_porez1 ");
                DataDoCode.izvrsiKod("drop table if exists rekapitulacija_porez_av");
                // Full tax amounts (POREZ = 'D', TERET = 'N') plus POREZID 0 rows, per code,
                // percent and SIFRABEN.
                String  sql_porez1="create table rekapitulacija_porez1"
                    + " as"
                    + " SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC, OBR_POREZ.RADNIKID,OBR_POREZ.POREZID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,SUM(OBR_POREZ.IZNOS)IZNOS,"
                    + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC FROM obr_porez AS OBR_POREZ"
                    + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                    + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                    + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                    + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                    + " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"
                    + " WHERE ((POREZ.POREZ='D' AND POREZ.TERET='N')OR OBR_POREZ.POREZID=0)"
                    + " AND M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) AND (?*100+?)"
                    + (rbob!=0?" AND M.RBOB = ?":"")
                    + (rjid!=0?" AND O.RJID = ?":"")
                    + (radnikid!=0?" AND OBR_POREZ.RADNIKID = ?":"")
                    + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + (opstina!=0?" AND OBR_POREZ.OPSTINA = ?":"")
                    + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                DataDoCode.izvrsiKod(sql_porez1,params_porez);

               // The avans part of each tax is its rate applied to POROSNOVAV (taxes) or BRUTOAV,
               // capped at the full IZNOS with LEAST so it never exceeds the amount charged.
               String sql_porezi_av = "create table rekapitulacija_porez_av "
                    + "as SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC, OBR_POREZ.RADNIKID,OBR_POREZ.POREZID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,SUM("
                    + "ROUND(LEAST(OBR_POREZ.IZNOS,(IF(POREZ.POREZ='D',O.POROSNOVAV,O.BRUTOAV)*OBR_POREZ.PROCENAT/100+0.00000000001)),2))IZNOS,"              
                    + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC"
                    + " FROM obr_porez AS OBR_POREZ"
                    + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                    + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                    + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                    + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
                    + " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"
                    + " WHERE ((POREZ.POREZ='D' AND POREZ.TERET='N')OR OBR_POREZ.POREZID=0)"
                    + " AND M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?)"
                    + " AND (?*100+?)"
                    + (rbob!=0?" AND M.RBOB = ?":"")
                    + (rjid!=0?" AND O.RJID = ?":"")
                    + (radnikid!=0?" AND OBR_POREZ.RADNIKID = ?":"")
                    + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + (opstina!=0?" AND OBR_POREZ.OPSTINA = ?":"")
                    + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                    DataDoCode.izvrsiKod(sql_porezi_av,params_porez);
                 
                // Unlike the contribution joins, this one subtracts: full tax minus its avans
                // part, or the full tax when no part exists. The tax query reuses the
                // sql_doprinosi variable.
                sql_doprinosi ="SELECT RP.INDIKATOR,RP.IND_NAZ,RP.SIFRAP,RP.GODINA,RP.MESEC, RP.RADNIKID,(RP.SIFRA)SIFRA,IF(ISNULL(AV.IZNOS),RP.IZNOS,RP.IZNOS-AV.IZNOS)IZNOS,RP.NAZIV,(RP.BROJ_PROC)BROJ_PROC "
                        + "FROM rekapitulacija_porez1 AS RP "
                        + "LEFT OUTER JOIN rekapitulacija_porez_av AV ON RP.POREZID=AV.POREZID";
                params_porez=null;
            
            }
            else{
                // In the totals variant every POREZ = 'D' row counts whatever its TERET value, and
                // SIFRABEN rows take their name from the municipality-specific porez row.
                sql_doprinosi ="SELECT (?)INDIKATOR,(?)IND_NAZ,M.SIFRAP,M.GODINA,OBR_POREZ.MESECID,OBR_POREZ.RADNIKID,(POREZ.SIFRA)SIFRA,SUM(OBR_POREZ.IZNOS)IZNOS, "
                        + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0,POR.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC " 
                    + " FROM obr_porez AS OBR_POREZ"
                    + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                    + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
                    + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                    + " LEFT OUTER JOIN porez AS POR ON M.SIFRAP=POR.SIFRAP AND OBR_POREZ.SIFRABEN=POR.OPSTINA AND POR.KOLONA=6 AND POR.PROCENAT=OBR_POREZ.PROCENAT"
                    + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                    + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
                    + " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"
                    + " WHERE POREZ.POREZ='D' AND M.SIFRAP = ? AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) AND (?*100+?)"
                    + (rbob!=0?" AND M.RBOB = ?":"")
                    + (rjid!=0?" AND O.RJID = ?":"")
                    + (radnikid!=0?" AND OBR_POREZ.RADNIKID = ?":"")
                    + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                    + sql__filter_dodatni
                    + (opstina!=0?" AND OBR_POREZ.OPSTINA = ?":"")
                    + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
            }
            // The tax rows are added in one of two places: after the tax base in bruto or
            // netoubruto mode, or at the end in plain mode.
            CursorTableModel c_porez = DataCollector.vratiKursorZa(sql_doprinosi,params_porez);

/***************************************Rekapitulacija*************************************************************/   
                double brsati_samostalni=0d;
                // Hour rows come first in every mode. brsati_samostalni keeps a running total, so
                // each row label shows the sum up to that row: BRASTI_SAMOSTALNI values 8 and 4
                // give labels with 8 and then 12.
                for(int i=0; i < c_sati.getRowCount() ; i++){
                    brsati_samostalni +=c_sati.getDoubleAtCol(i,"BRASTI_SAMOSTALNI");
                    red = new Vector();

                    red.add(c_sati.getIntAtCol(i,"INDIKATOR"));
                    red.add(c_sati.getStringAtCol(i,"IND_NAZ")+" (SAMOSTALNI: "+ NumberUtil.formatNumber(NumberUtil.round(brsati_samostalni, 2)).trim()+")");
                    red.add(c_sati.getIntAtCol(i,"SIFRA"));
                    red.add(c_sati.getStringAtCol(i,"NAZIV"));
                    red.add(c_sati.getDoubleAtCol(i,"BROJ_PROC"));
                    red.add(c_sati.getDoubleAtCol(i,"IZNOS"));
                    pom_kartica.addRow(red);
                }
                // The wage block, with PLATA, gross, contributions, tax base, taxes and net rows,
                // is built only in bruto or netoubruto mode. In plain mode the report gets only
                // hours, credits, deductions and taxes.
                if (Opcije.bruto || Opcije.netoubruto) {
                indikator_za_rekapitulaciju=5;
                naziv_indikatora = "avans";
                ArrayList<Object> params_avans = new ArrayList<Object>();
                // The avans query reads worker data, so the department condition uses R.
                if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                    sql__filter_dodatni = (odjeljenjeid != 0) ? " AND (R.ODJELJENJEID = ? )" : "";
                    params_avans.add(indikator_za_rekapitulaciju);
                    params_avans.add(naziv_indikatora);
                    params_avans.add(Procedure.sifra_preduzeca);
                    params_avans.add(rpt_godina);
                    params_avans.add(mesec_od);
                    params_avans.add(rpt_godina_do);
                    params_avans.add(mesec_do);
                    if (rbob != 0)
                        params_avans.add(rbob);
                    if (rjid != 0)
                        params_avans.add(rjid);
                    if (radnikid != 0)
                        params_avans.add(radnikid);
                    if (orgJedOd != 0) {
                        params_avans.add(orgJedOd);
                        params_avans.add(orgJedDo);
                    }
                    if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
                        params_avans.add(odjeljenjeid);
                    if (opstina != 0)
                        params_avans.add(opstina);
                    // In bruto mode the condition A.MESECID=M.ID holds for every joined row, so
                    // the NA_ISPLATE share is always taken from NETO. Otherwise NETO is used only
                    // when PLATA_PRIJE_OPOREZIVANJA is 'D'.
                    String sqlUslov = Opcije.bruto?"A.MESECID=M.ID":"M.PLATA_PRIJE_OPOREZIVANJA='D'";
                // A single total over avans rows whose otplata has DOD = 'D', minus their
                // NA_ISPLATE deduction share, plus the OSLOBIZNOS and NEOPOREZ carried by those
                // rows.
                String sql_avans ="SELECT (?)INDIKATOR,(?)IND_NAZ,"
                        + "(-O.SIFRA)OBUSTAVA,O.NAZIV,"
                        + "0.00 BROJ_PROC,SUM(A.IZNOS-ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE "
                            + " A.MESECID = OBR_OB.MESECID AND A.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) * IF("+sqlUslov+",A.NETO,A.IZNOS) / 100, 2))IZNOS,"
                        + "SUM(A.OSLOBIZNOS)OSLOBIZNOS,SUM(A.NEOPOREZ)NEOPOREZ "
                        + " FROM avans AS A "
                        + " LEFT OUTER JOIN otplata AS O ON A.OTPLATA=O.SIFRA"
                        + " LEFT OUTER JOIN radnici AS R ON A.RADNIKID=R.ID"
                        + " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID"
                        + " LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID"
                        + " LEFT OUTER JOIN mesec AS M ON A.MESECID=M.ID"
                        + " WHERE O.DOD = 'D' AND M.SIFRAP=? "
                        + " AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?)"
                        + " AND (?*100+?)"
                        + (rbob != 0 ? " AND M.RBOB = ?" : "")
                        + (rjid != 0 ? " AND R.RJID = ?" : "")
                        + (radnikid != 0 ? " AND A.RADNIKID = ?" : "")
                        + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                        + sql__filter_dodatni
                        + (opstina != 0 ? " AND R.OPSTINA = ?" : "");
            sql_avans += " GROUP BY M.SIFRAP";
                CursorTableModel c_avans = DataCollector.vratiKursorZa(sql_avans,params_avans);
                double avanas_oslobiznos=0d;
                double avanas_neoporez=0d;
                    // The three avans totals are subtracted from the report figures only in the
                    // "without payouts" variant.
                    avans_iznos = !c_avans.isEmpty()?c_avans.getDoubleAtCol("IZNOS"):0d;
                    avanas_oslobiznos = !c_avans.isEmpty()?c_avans.getDoubleAtCol("OSLOBIZNOS"):0d;
                    avanas_neoporez = !c_avans.isEmpty()?c_avans.getDoubleAtCol("NEOPOREZ"):0d;
                red = new Vector();

                // PLATA row, indicator -3. Bruto mode: rpt_bruto, minus avans_iznos in the
                // "without payouts" variant, for example 1500 - 300 = 1200. Otherwise NETONAKNAD,
                // plus avans_iznos in the totals variant, for example 900 + 300 = 1200.
                red.add(-3);
                red.add("PLATA");
                red.add(0);
                red.add("PLATA");
                red.add(0d);
                red.add(Opcije.bruto?rpt_bruto-(radioObavezeUkupno.isSelected()?0:avans_iznos):rpt_netonaknad+(radioObavezeUkupno.isSelected()?avans_iznos:0d));
                
                pom_kartica.addRow(red);
                // Replaces the tax-base parameter set earlier with the same basis as the PLATA
                // row. In bruto mode it subtracts rpt_akontacija rather than avans_iznos.
                paramsMap.put("rpt_porosnov",Opcije.bruto?rpt_bruto-(radioObavezeUkupno.isSelected()?0:rpt_akontacija):rpt_netonaknad+(radioObavezeUkupno.isSelected()?avans_iznos:0d));
                red = new Vector();
                // The BRUTO PLATA row is built in both modes but added only when Opcije.bruto is
                // off, which inside this block means netoubruto mode.
                red.add(-2);
                red.add("BRUTO PLATA");
                red.add(0);
                red.add("BRUTO PLATA");
                red.add(0d);
                // Console output of each term of the gross formula below.
                SystemOut.println("*****POREZ_IZNOS_UK----"+POREZ_IZNOS_UK);
                SystemOut.println("*****+rpt_porosnov----"+rpt_porosnov);
                SystemOut.println("*****+rpt_akontacija----"+rpt_akontacija);
                SystemOut.println("*****-rpt_brutoav----"+rpt_brutoav);
                SystemOut.println("*****-razlika_pioAvBD----"+razlika_pioAvBD);
/********************************************BRUTO PLATA************************************************************/
                SystemOut.println("*****-==----"+(POREZ_IZNOS_UK+rpt_porosnov+rpt_akontacija-rpt_brutoav-razlika_pioAvBD));
                SystemOut.println("*****+rpt_neoporpor----"+rpt_neoporpor);
                SystemOut.println("*****-fzoraz_avans----"+fzoraz_avans);
                SystemOut.println("*****-==??----"+(POREZ_IZNOS_UK+rpt_porosnov+rpt_neoporpor+rpt_akontacija-rpt_brutoav-razlika_pioAvBD-fzoraz_avans));
                // In the "without payouts" variant: total tax + POROSNOV + NEOPORPOR + akontacija
                // - BRUTOAV - PIO correction - FZORAZ share of avans. In the totals variant
                // without bruto: total tax + POROSNOV + NEOPORPOR, for example 500 + 1000 + 0 =
                // 1500.
                red.add(radioObavezeBezIsplata.isSelected()?POREZ_IZNOS_UK+rpt_porosnov+rpt_neoporpor+rpt_akontacija-rpt_brutoav-razlika_pioAvBD-fzoraz_avans:Opcije.bruto?rpt_bruto:POREZ_IZNOS_UK+rpt_porosnov+rpt_neoporpor);
                if(!Opcije.bruto)
                pom_kartica.addRow(red);
                
                // In netoubruto mode the FZO difference and the gross base follow the gross row.
                // The difference is FZORAZ minus its avans share, for example 12 - 3 = 9.
                if(rpt_fzoraz!=0 && !Opcije.bruto){
                String opis= fzn_na_opstinaz?"RAZLIKA FZO-FZN":"RAZLIKA FZO";
                red = new Vector();
                red.add(-1);
                red.add(opis);
                red.add(0);
                red.add(opis);
                red.add(0d);
                red.add(rpt_fzoraz-fzoraz_avans);
                pom_kartica.addRow(red);
                red = new Vector();
                red.add(-2);
                red.add("BRUTO OSNOVICA");
                red.add(0);
                red.add("BRUTO OSNOVICA");
                red.add(0d);
                // The gross base is the gross formula minus the full FZORAZ and the PIO
                // correction; the totals variant leaves out the akontacija and BRUTOAV terms.
                red.add(radioObavezeBezIsplata.isSelected()?POREZ_IZNOS_UK+rpt_porosnov+rpt_neoporpor+rpt_akontacija-rpt_brutoav-rpt_fzoraz-razlika_pioAvBD:POREZ_IZNOS_UK+rpt_porosnov+rpt_neoporpor-rpt_fzoraz-razlika_pioAvBD);
                pom_kartica.addRow(red);
                }

                /***************************************DOPRINOSI*************************************************************/
                double OBRACUN_DOPRINOSI=0d;
                // Adds the contribution rows and totals their amounts into OBRACUN_DOPRINOSI,
                // which the tax-base and income formulas subtract.
                for (int i = 0; i < c_doprinosi.getRowCount(); i++) {
                        red = new Vector();

                        red.add(c_doprinosi.getIntAtCol(i,"INDIKATOR"));
                        red.add(c_doprinosi.getStringAtCol(i,"IND_NAZ"));
                        red.add(c_doprinosi.getIntAtCol(i,"SIFRA"));
                        red.add(c_doprinosi.getStringAtCol(i,"NAZIV"));
                        red.add(c_doprinosi.getDoubleAtCol(i,"BROJ_PROC"));
                        red.add(c_doprinosi.getDoubleAtCol(i,"IZNOS"));
                        OBRACUN_DOPRINOSI+=c_doprinosi.getDoubleAtCol(i,"IZNOS");
                        pom_kartica.addRow(red);
                }
                // In bruto mode the FZO difference follows the contribution rows, with indicator
                // -2 instead of -1.
                if(rpt_fzoraz!=0 && Opcije.bruto){
                String opis= fzn_na_opstinaz?"RAZLIKA FZO-FZN":"RAZLIKA FZO";
                red = new Vector();
                red.add(-2);
                red.add(opis);
                red.add(0);
                red.add(opis);
                red.add(0d);
                red.add(rpt_fzoraz-fzoraz_avans);
                pom_kartica.addRow(red);
                
                }

/***************************************POROSNOVICA*************************************************************/  
                SystemOut.println("avanas_neoporez = "+rpt_neoporez);
                // Console output of the terms of the tax base.
                SystemOut.println("avanas_neoporez = "+avanas_neoporez);
                SystemOut.println("rpt_oslobiznos = "+rpt_oslobiznos);
                SystemOut.println("avanas_oslobiznos = "+avanas_oslobiznos);
                SystemOut.println("rpt_brutoav = "+rpt_brutoav);
                SystemOut.println("razlika_pioAvBD = "+razlika_pioAvBD);
                SystemOut.println("fzoraz_avans = "+fzoraz_avans);
                SystemOut.println("rpt_porosnov = "+rpt_porosnov);
                // Bruto mode: bruto, minus avans in the "without payouts" variant, minus NEOPOREZ
                // and OSLOBIZNOS, each reduced by its avans part in that variant. For example,
                // 1500 - 100 - 50 = 1350. Otherwise: total tax + POROSNOV + NEOPORPOR -
                // contributions - NEOPOREZ - OSLOBIZNOS - PIO correction, with the avans terms in
                // the "without payouts" variant. For example, 500 + 1000 - 300 - 100 - 50 = 1050.
                double osnov_za_porez=Opcije.bruto ? (rpt_bruto-(radioObavezeUkupno.isSelected() ? 0 : avans_iznos))-(rpt_neoporez-(radioObavezeBezIsplata.isSelected()?avanas_neoporez:0d))-(rpt_oslobiznos-(radioObavezeBezIsplata.isSelected()?avanas_oslobiznos:0d)) :
                        radioObavezeBezIsplata.isSelected()?POREZ_IZNOS_UK+rpt_porosnov+rpt_neoporpor+rpt_akontacija-OBRACUN_DOPRINOSI-(rpt_neoporez-(radioObavezeBezIsplata.isSelected()?avanas_neoporez:0d))-(rpt_oslobiznos-(radioObavezeBezIsplata.isSelected()?avanas_oslobiznos:0d))-rpt_brutoav-fzoraz_avans-razlika_pioAvBD:
                POREZ_IZNOS_UK+rpt_porosnov+rpt_neoporpor-OBRACUN_DOPRINOSI-rpt_neoporez-rpt_oslobiznos-razlika_pioAvBD;
                // A negative base is shown as 0. Only this row is clamped; DOHODAK and the other
                // rows keep their raw values.
                if(osnov_za_porez<0)
                    osnov_za_porez=0d;
                red = new Vector();
                red.add(-2);
                red.add("DOHODAK");
                red.add(0);
                red.add("DOHODAK");
                red.add(0d);
                
                // DOHODAK is the tax-base formula before NEOPOREZ and OSLOBIZNOS are subtracted.
                // It is added only outside bruto mode.
                red.add(radioObavezeBezIsplata.isSelected()?POREZ_IZNOS_UK+rpt_porosnov+rpt_neoporpor+rpt_akontacija-OBRACUN_DOPRINOSI-rpt_brutoav-fzoraz_avans-razlika_pioAvBD:POREZ_IZNOS_UK+rpt_porosnov+rpt_neoporpor-OBRACUN_DOPRINOSI-razlika_pioAvBD);
                if(!Opcije.bruto)
                pom_kartica.addRow(red);

                /***************************************neoporeziv dio plate*************************************************************/
                red = new Vector();
                red.add(-1);
                red.add("NEOPOREZIVI "+Nazivi.DIO(false));
                red.add(0);
                red.add("NEOPOREZIVI "+Nazivi.DIO(false));
                red.add(0d);
                // The non-taxable part, reduced by its avans part in the "without payouts"
                // variant. The label word comes from Nazivi.DIO.
                red.add(rpt_neoporez-(radioObavezeBezIsplata.isSelected()?avanas_neoporez:0d));
                pom_kartica.addRow(red);
/***************************************oslobođeni iznos*************************************************************/
                red = new Vector();
                red.add(-1);
                red.add("OSLOBOĐENI IZNOS");
                red.add(0);
                red.add("OSLOBOĐENI IZNOS");
                red.add(0d);
                // The OSLOBIZNOS row is left out in version "S".
                red.add(rpt_oslobiznos-(radioObavezeBezIsplata.isSelected()?avanas_oslobiznos:0d));
                if(!Opcije.verzija.equalsIgnoreCase("S"))
                pom_kartica.addRow(red);
                
/***************************************OSNOVICA ZA POREZ*************************************************************/
                red = new Vector();
                red.add(-2);
                red.add("OSNOVICA ZA POREZ");
                red.add(0);
                red.add("OSNOVICA ZA POREZ");
                red.add(0d);
                // OSNOVICA ZA POREZ carries the clamped base computed above.
                red.add(osnov_za_porez);
                pom_kartica.addRow(red);
/***************************************POREZI*************************************************************/

                for (int i = 0; i < c_porez.getRowCount(); i++) {
                    // The tax rows come right after the tax base in bruto or netoubruto mode.
                    red = new Vector();
                    
                    red.add(c_porez.getIntAtCol(i,"INDIKATOR"));
                    red.add(c_porez.getStringAtCol(i,"IND_NAZ"));
                    red.add(c_porez.getIntAtCol(i,"SIFRA"));
                    red.add(c_porez.getStringAtCol(i,"NAZIV"));
                    red.add(c_porez.getDoubleAtCol(i,"BROJ_PROC"));
                    red.add(c_porez.getDoubleAtCol(i,"IZNOS"));
                    pom_kartica.addRow(red);
                }
/***************************************Licni odbitak*************************************************************/
            if(rpt_neoporpor!=0){
                // The LIČNI ODBITAK row appears only when NEOPORPOR is non-zero.
                red = new Vector();
                red.add(-1);
                red.add("LIČNI ODBITAK");
                red.add(0);
                red.add("LIČNI ODBITAK");
                red.add(0d);
                red.add(rpt_neoporpor);
                pom_kartica.addRow(red);
            }
/***************************************Vraćeni porez*************************************************************/
            if(rpt_oslobnakn>0){
                // The VRAĆENI POREZ row appears only for a positive OSLOBNAKN total.
                red = new Vector();
                red.add(-3);
                red.add("VRAĆENI POREZ");
                red.add(0);
                red.add("VRAĆENI POREZ");
                red.add(0d);
                red.add(rpt_oslobnakn);
                pom_kartica.addRow(red);
            }
/***************************************neto plata*************************************************************/
                red = new Vector();
                red.add(-2);
                red.add("NETO PLATA");
                red.add(0);
                red.add("NETO PLATA");
                red.add(0d);
                // The net wage row uses the NETOOSNOV sum, which the "without payouts" variant
                // already reduced in SQL.
                red.add(rpt_netoosnov);
                pom_kartica.addRow(red);
                }
/***************************************Krediti*************************************************************/
            if(!aName.equalsIgnoreCase("Rekapitulacija po radniku"))
                for (int i = 0; i < c_kredit.getRowCount(); i++) {
                    // Credit rows are skipped for "Rekapitulacija po radniku"; the other two
                    // recapitulation reports list them.
                    red = new Vector();

                    red.add(c_kredit.getIntAtCol(i,"INDIKATOR"));
                    red.add(c_kredit.getStringAtCol(i,"IND_NAZ"));
                    red.add(c_kredit.getIntAtCol(i,"SIFRA"));
                    red.add(c_kredit.getStringAtCol(i,"NAZIV"));
                    red.add(c_kredit.getDoubleAtCol(i,"BROJ_PROC"));
                    red.add(c_kredit.getDoubleAtCol(i,"IZNOS"));
                    pom_kartica.addRow(red);
                }

/***************************************OBUSTAVE*************************************************************/
    //Obustave na plate i obustave na toplu hranu
    if(!aName.equalsIgnoreCase("Rekapitulacija po radniku")){

                // Deduction rows, including the negated-code avans rows in the totals variant, are
                // likewise skipped for the per-worker recapitulation.
                for (int i = 0; i < c_obustava.getRowCount(); i++) {
                    double OBUS_IZNOS=c_obustava.getDoubleAtCol(i,"IZNOS");
                    red = new Vector();
                    red.add(c_obustava.getIntAtCol(i,"INDIKATOR"));
                    red.add(c_obustava.getStringAtCol(i,"IND_NAZ"));
                    red.add(c_obustava.getIntAtCol(i,"SIFRA"));
                    red.add(c_obustava.getStringAtCol(i,"NAZIV"));
                    red.add(c_obustava.getDoubleAtCol(i,"BROJ_PROC"));
                    red.add(OBUS_IZNOS);
                    pom_kartica.addRow(red);
                }
    }
/***************************************POREZI*************************************************************/

                if(!Opcije.bruto && !Opcije.netoubruto)
                for (int i = 0; i < c_porez.getRowCount(); i++) {
                    // Plain mode adds the tax rows here at the end, because the wage block that
                    // would otherwise hold them was not built.
                    red = new Vector();

                    red.add(c_porez.getIntAtCol(i,"INDIKATOR"));
                    red.add(c_porez.getStringAtCol(i,"IND_NAZ"));
                    red.add(c_porez.getIntAtCol(i,"SIFRA"));
                    red.add(c_porez.getStringAtCol(i,"NAZIV"));
                    red.add(c_porez.getDoubleAtCol(i,"BROJ_PROC"));
                    red.add(c_porez.getDoubleAtCol(i,"IZNOS"));
                    pom_kartica.addRow(red);
                }
                
/*******************************NETO ISPLATA********************************* */

            else if (!c_rekapitulacija_doprinos_teret.isEmpty() ){
                    // In bruto or netoubruto mode, when employer contribution rows exist, NETO
                    // ISPLATA is net amount plus transport, for example 2040 + 60 = 2100. It is
                    // followed by those contribution rows, whose amounts are summed into
                    // rpt_dopr_teret.
                    red = new Vector();
                    red.add(-2);
                    red.add("NETO ISPLATA");
                    red.add(0);
                    red.add("NETO ISPLATA");
                    red.add(0d);
                    red.add(rpt_netoiznos+rpt_prevoz);
                    pom_kartica.addRow(red);
                for (int i = 0; i < c_rekapitulacija_doprinos_teret.getRowCount(); i++) {
                    red = new Vector();

                    red.add(c_rekapitulacija_doprinos_teret.getIntAtCol(i,"INDIKATOR"));
                    red.add(c_rekapitulacija_doprinos_teret.getStringAtCol(i,"IND_NAZ"));
                    red.add(c_rekapitulacija_doprinos_teret.getIntAtCol(i,"SIFRA"));
                    red.add(c_rekapitulacija_doprinos_teret.getStringAtCol(i,"NAZIV"));
                    red.add(c_rekapitulacija_doprinos_teret.getDoubleAtCol(i,"BROJ_PROC"));
                    red.add(c_rekapitulacija_doprinos_teret.getDoubleAtCol(i,"IZNOS"));
                    rpt_dopr_teret+=c_rekapitulacija_doprinos_teret.getDoubleAtCol(i,"IZNOS");
                    pom_kartica.addRow(red);
                }
            }                
            }
            // rpt_dopr_teret stays 0 unless the employer contribution rows were added above.
            paramsMap.put("rpt_dopr_teret", rpt_dopr_teret);

        // report and naslov are stored on the frame. The Excel branch later checks naslov, and
        // configureTable checks report.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report,aName);
        paramsMap.put("izv_naslov", naslov);

        // Shows pom_kartica in the grid before PripremiReport receives it.
        configureTable();

        // Compares the full name with "Excel", which none of the three recapitulation labels
        // equals, so the report is prepared for each of them.
        if(!aName.equalsIgnoreCase("Excel"))
            PripremiReport.Pripremi(report,pom_kartica, paramsMap,application);
        
        // Lets the superclass finish after the rows and parameters are in place.
        super.printPressed(aControl, aName, aReport);

         } 
    }
    /**
     * Puts the current model into tblSpisak and sets column widths by column name, using one
     * layout for the per-worker statement and another for the six-column recapitulation. An empty
     * model is left alone, but the superclass configureTable still runs.
     */
    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh, for example 25 at a factor of 1 and 30 at 1.2,
            // cut to an int.
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
            SystemOut.println("USAOOOOOOOOOOOOOOOOOOOOOO....");
            // The per-worker model has different columns, so widths are set by its own names, and
            // RADNIKID is hidden by a width of 0.
            if (report.equalsIgnoreCase("IzvodRadnici")) {
                SwingUtil.setColumn(tblSpisak,"GODINA",100,120,120);
                SwingUtil.setColumn(tblSpisak,"MESEC",100,120,120);
                SwingUtil.setColumn(tblSpisak,"NETO",200,200,200);
                SwingUtil.setColumn(tblSpisak,"OBAVEZE", 200, 200, 200);
                SwingUtil.setColumn(tblSpisak,"BRUTO",200,200,200);
                SwingUtil.setColumn(tblSpisak,"RADNIKID",0,0,0);
            } else {
                // INDIKATOR stays in the model for the report and the Excel export but is hidden
                // on screen with a width of 0.
                SwingUtil.setColumn(tblSpisak,"INDIKATOR",0,0,0);
                SwingUtil.setColumn(tblSpisak, "IND_NAZ", 100, 120, 120);
                SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 40, 40);
                SwingUtil.setColumn(tblSpisak, "NAZIV", 500, 500, 500);
                SwingUtil.setColumn(tblSpisak, "BROJ_PROC", 50, 60, 70);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 50, 60, 70);
            }
        }
        super.configureTable();
    }


    /**
     * One flow row per filter in a single-column grid. The label texts follow the same Dodatak
     * conditions as the help texts and validation messages.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0,1);


        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opština: ", 70));
        row.add(txtOpstina);
        row.add(txtOpstinaNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor od: " : "Org jed od: ", 70));
        row.add(txtOrgJedOd);
        row.add(txtOrgJedOdNaziv);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor do: " : "Org jed do: ", 70));
        row.add(txtOrgJedDo);
        row.add(txtOrgJedDoNaziv);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba: " : "RJ: ", 70));
        row.add(txtRJ);
        row.add(txtRJNaziv);
        content.add(row);

        // The department row is added under the same condition that created its fields in
        // initComponents.
        if(Dodatak.vodovod_bijeljina()||Dodatak.piramida()){
            /** Odjeljenje - TEKUCI FILTER */
            row = createFlowPane();
            row.add(SwingUtil.createJLabel(Nazivi.Odjeljenje(true), 70));
            row.add(txtOdjeljenje);
            row.add(txtOdje_naziv);
            content.add(row);

        }

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radnik: ", 70));
        row.add(txtRadnik);
        row.add(txtRadnikNaziv);
        
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od: ", 70));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Datum do: ", 68));
        row.add(txtDatumDo);
        // rbob is shown only in version "S", the same version in which the variant radio buttons
        // are hidden.
        if(Opcije.verzija.equalsIgnoreCase("S")){
        row.add(SwingUtil.createJLabel("RBOB:",38));
        row.add(txtRbob);
        }
        content.add(row);

        aContainer.add(content);
        
    }

    /**
     * Adds a printer button tied to txtOpstina, followed by a wide empty label that pads the row.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panelPomocSaldo = createGridPane(1, 1);

        JPanel red = createFlowPane();

        red.add(createButton(new StampacAction(this, "Štampač", txtOpstina)));
        red.add(SwingUtil.createJLabel(" ", 680));
       
        panelPomocSaldo.add(red);
        aContainer.add(panelPomocSaldo);
    }

}
