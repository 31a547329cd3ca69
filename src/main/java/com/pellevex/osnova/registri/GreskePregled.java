/*
 * Filters the greske table by message, program, code, computer, user and a required date range,
 * then shows the result in the grid and prepares the "Greske" report. printPressed builds the SQL
 * with only the filters that were filled in and adds their parameters in the same order.
 * unosIspravanDo validates fields in form order after saEkrana copies the screen into fields. The
 * second constructor runs the query at once for the dates it is given.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *
 *
 * Ovo je pregled gresaka koje se pojavljuju tokom rada u programu
 *
 */
public class GreskePregled extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtPoruka;
    private JTextField txtProgram;
    private JTextField txtKod;
    private JTextField txtRacunar;
    private JTextField txtSifkor;
    private JTextField txtSifkorNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    /**
     * Konstruktor
     * @param aApp
     */
    public GreskePregled(Application aApp) {
        super(aApp, 800, 360);
        this.setTitle("Greške");

        //inicijalna postavka
        unosIspravanDo(this.txtSifkor);

        //inicijalno formiranje table model
        this.pom_kartica = new CursorTableModel();
        this.tblSpisak.setModel(this.pom_kartica);

        //inicijalna postavka datuma
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

        //pakuj prozor
        this.pack();


    }

    /**
     * za poziv iz programa
     * datumom od i do
     */
    public GreskePregled(Application aApp, String aDatumOd, String aDatumDo) {
        super(aApp, 800, 380);
        this.setTitle("Greške");

        //inicijalna postavka
        unosIspravanDo(this.txtSifkor);

        //inicijalno formiranje table model
        this.pom_kartica = new CursorTableModel();
        this.tblSpisak.setModel(pom_kartica);

        //inicijalna postavka datuma
        txtDatumOd.setText(aDatumOd);
        txtDatumDo.setText(aDatumDo);

        //iscitaj podatke iz baze preko filtera
        printPressed(super.panelE.getComponent(0), "Greške" , "Greske");

        //pakuj prozor
        this.pack();
    }

    /**
     * A null filter value means the condition is left out of the query.
     */
    private String poruka = "";
    private String program = "";
    private String kod = "";
    private String racunar = "";

    /**
     * 0 means all users.
     */
    private int sifkor = 0;

    /**
     * A null date is rejected by unosIspravanDo before printPressed queries.
     */
    private Date datumOd = null;
    private Date datumDo = null;

    /**
     * Formira potrebne kontrole na formi.
     */
    protected void initComponents() {
        txtPoruka = SwingUtil.createSelectAllTextField(292, true);
        txtPoruka.addFocusListener(new ProveraUnosaListener(this));
        txtPoruka.setDocument(new StringDocument(100));

        txtProgram = SwingUtil.createSelectAllTextField(292, true);
        txtProgram.addFocusListener(new ProveraUnosaListener(this));
        txtProgram.setDocument(new StringDocument(100));

        txtKod = SwingUtil.createSelectAllTextField(292, true);
        txtKod.addFocusListener(new ProveraUnosaListener(this));
        txtKod.setDocument(new StringDocument(20));

        txtRacunar = SwingUtil.createSelectAllTextField(292, true);
        txtRacunar.addFocusListener(new ProveraUnosaListener(this));
        txtRacunar.setDocument(new StringDocument(20));

        txtSifkor = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifkor.addFocusListener(new ProveraUnosaListener(this));
        txtSifkor.setDocument(new NumberDocument(3));

        txtSifkorNatpis = SwingUtil.createReadOnlyTextField(255);
        // On focus change the user name is looked up in KORISNIK.NAZIV by JAVNA and shown in
        // txtSifkorNatpis. An empty label marks an unknown code for unosIspravanDo.
        txtSifkor.addFocusListener(new NazivPoKljucuListener(txtSifkor, txtSifkorNatpis, "KORISNIK", "JAVNA", "NAZIV"));
        txtSifkor.addKeyListener(KeyListeners.browseKorisnik(txtSifkor, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

    }

    /**
     * Zapadni dio forme ostaje prazan.
     */
    protected void layoutComponentsWest(Container aContainer) {

    }

    /**
     * Prebacuje sve podatke sa ekrana u odgovarajuce promenljive.
     */
    public void saEkrana() {
        // Blank text becomes null through nullIfEmpty, so printPressed skips that filter.
        poruka = TextUtil.nullIfEmpty(txtPoruka.getText().trim());
        program = TextUtil.nullIfEmpty(txtProgram.getText().trim());
        kod = TextUtil.nullIfEmpty(txtKod.getText().trim());
        racunar = TextUtil.nullIfEmpty(txtRacunar.getText().trim());
        sifkor = NumberUtil.strToIntDef(txtSifkor.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Provjerava unos vrijednosti svih kontrola do komponente aControl.
     * Ako je unos DO aControl-a ispravan, vraca se true. U
     * protivnom je false.
     */
    public boolean unosIspravanDo(Component aControl) {
        // The first five fields return true before any check. Later fields apply every rule above
        // them; for example, leaving txtDatumDo checks the user and datumOd but not datumDo.
        saEkrana();

        if (aControl == txtPoruka)
            return true;
        if (aControl == txtProgram)
            return true;
        if (aControl == txtKod)
            return true;
        if (aControl == txtRacunar)
            return true;
        if (aControl == txtSifkor)
            return true;

        // sifra korisnika je 0 ili postoji u bazi. U protivnom nije ispravan unos
        if ((sifkor != 0) && (txtSifkorNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru korisnika!");
            SwingUtil.setFocusTo(txtSifkor, true);
            return false;
        }

        if (aControl == txtDatumOd)
            return true;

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

        // Equal dates pass, which selects a single day.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;
    }

    /**
     * Cita greske prema filteru i priprema izveštaj.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        SystemOut.println("PRINT !");
        if (!unosIspravanDo(aControl))
            return;
        SystemOut.println("PRINT OK");

        paramsMap = new HashMap<String, Object>();
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));

        ArrayList<Object> params = new ArrayList<Object>();
        // Parameters must follow placeholder order: both dates, then poruka, program, kod, racunar
        // and sifkor, each only if set. Racunar is matched as a prefix; the other texts match
        // anywhere.
        params.add(new java.sql.Date(datumOd.getTime()));
        params.add(new java.sql.Date(datumDo.getTime()));
        if(poruka != null)params.add("%" + poruka + "%");
        if(program != null)params.add("%" + program + "%");
        if(kod != null)params.add("%" + kod + "%");
        if(racunar != null)params.add(racunar + "%");
        if(sifkor != 0)params.add(sifkor);

        // PRIPREMA IZVJESTAJA
        String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR," +
                     "T.DATUM ," +
                     "T.PORUKA," +
                     "T.PROGRAM," +
                     "T.KOD," +
                     "T.RACUNAR," +
                     "T.KORISNIK " +
                     "from (select @a:=0)a, " +
                     " (SELECT G.DATUM ," +
                     "G.PORUKA," +
                     "G.PROGRAM ," +
                     "G.KOD," +
                     "G.RACUNAR," +
                     "KOR.NAZIV KORISNIK " +
                     " FROM greske as G" +
                     " LEFT OUTER JOIN korisnik KOR ON G.SIFKOR=KOR.JAVNA" +
                     " WHERE (CAST(G.DATUM AS DATE) BETWEEN ? AND ? ) " +
                     (poruka!=null?" AND G.PORUKA LIKE ?  ":"") +
                     (program!=null?" AND G.PROGRAM LIKE ?  ":"") +
                     (kod!=null?" AND G.KOD LIKE ?  ":"") +
                     (racunar!=null?" AND G.RACUNAR LIKE ?  ":"") +
                     (sifkor!=0?" AND G.SIFKOR = ?  ":"") +
                     " ORDER BY G.DATUM,G.BR_GRESKE "+
                     ")T";

        // The grid keeps showing the old model until configureTable sets this new cursor on it.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        super.panelS.repaint();

        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);

        paramsMap.put("izv_naslov", naslov);

        //dodatne kolone za pregled
        this.configureTable();

        // The report is prepared from the same cursor and parameters before the inherited print
        // handling runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Smjesta komponente na formu.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Poruka:", 92));
        row.add(txtPoruka);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Program:", 92));
        row.add(txtProgram);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kod:", 92));
        row.add(txtKod);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Računar:", 92));
        row.add(txtRacunar);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Korisnik:", 92));
        row.add(txtSifkor);
        row.add(txtSifkorNatpis);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 92));
        row.add(txtDatumOd);

        row.add(SwingUtil.createJLabel("do:", 20));
        row.add(txtDatumDo);

        content.add(row);

        aContainer.add(content);

    }

    /**
     * Smjesta komponente na formu.
     */
    protected void layoutComponentsEast(Container aContainer) {
        //east
        JPanel panelIzvjestaj = createGridPane(0, 1);
        // These names are the same pair the second constructor passes to printPressed.
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Greške", "Greske")));

        aContainer.add(panelIzvjestaj);
    }

    /**
     * Smjesta komponente na formu.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        //south
        JPanel panelGlavni = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtSifkor)));
        row.add(SwingUtil.createJLabel(" ", 895));
        panelGlavni.add(row);

        aContainer.add(panelGlavni);

    }

    /**
     * Formira izgled tabele sa dodatnim kolonama.
     */
    @Override
    protected void configureTable() {
        // Row height is scaled by Procedure.fh and truncated to int; for example, an fh of 1.1
        // gives 27.5, stored as 27.
        if (pom_kartica.getColumnCount() != 0) {
            //postavka tabele u specijalnom izgledu
            this.tblSpisak.setModel(this.pom_kartica);
            this.tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

            SwingUtil.setColumn(this.tblSpisak, "RBR", 20, 25, 85);
            SwingUtil.setColumn(this.tblSpisak, "DATUM", 60, 120, 200);
            SwingUtil.setColumn(this.tblSpisak, "PORUKA", 80, 200, 500);
            SwingUtil.setColumn(this.tblSpisak, "PROGRAM", 80, 200, 500);
            SwingUtil.setColumn(this.tblSpisak, "KOD", 80, 200, 500);
            SwingUtil.setColumn(this.tblSpisak, "RACUNAR", "RAČUNAR", 40, 60, 100);
            SwingUtil.setColumn(this.tblSpisak, "KORISNIK", 40, 60, 100);
        }

        super.configureTable();
    }
}
