/*
 * Shows and edits rows of the obustave table for the current company, keyed by the company code
 * SIFRAP and the record's code SIFRA. Control runs in one loop: saEkrana copies the text fields
 * into the private business fields, citanje fills those fields from the database, naEkran writes
 * them back to the screen, and upis validates them through unosIspravanDo and inserts them. Every
 * method that builds query conditions calls saEkrana first, so the code typed on screen is what
 * gets used. The list table uses mdlSpisak, which onShow loads. brisanje refuses to delete a
 * record that obr_obus or radobus refers to.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarObustave extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * The aliases are the column names that configureTable sizes by name, and onItemSelect reads
	 * column 0 as the code, so SIFRA must stay first; the single placeholder gets the company code
	 * in onShow.
	 */
	public static final String SQL_LIST =
            "select SIFRA as 'Sifra', " +
            "NAZIV as 'Naziv'," +
            "PROCENAT as 'Procenat'," +
            "IZNOS as 'Iznos'," +
            "SINDIKAT as 'Sindikat'," +
            "GRUPNE as 'Grupne', " +
            "ZIRORAC as 'Zirorac' " +
            "from obustave where SIFRAP = ? order by SIFRA";
    /**
     * Its single placeholder is bound to the company code in printPressed; it has no aliases and
     * leaves out the NA_* columns.
     */
    public static final String SQL_REPORT =
            "select SIFRA, " +
            "NAZIV, " +
            "ZIRORAC, " +
            "PROCENAT, " +
            "IZNOS, " +
            "SINDIKAT, " +
            "GRUPNE " +
            "from obustave where SIFRAP = ? order by SIFRA";
    //Poslovni deo.
    private int sifra = 0;
    /**
     * The business fields hold one record; citanje or saEkrana fills them, and naEkran and upis
     * read them.
     */
    private String naziv = "";
    private Boolean sindikat = false;
    private Boolean grupne = false;
    private double procenat = 0.00;
    private double iznos = 0.00;
    private String zirorac = "";
    private Boolean na_topli = false;
    private Boolean na_isplate = false;
    /**
     * Holds the NA_PLATU_PREKO column and the txtNaPlatuPreko field, despite its different name.
     */
    private double na_platu_od = 0.00;
    //Grafički deo.
    private JTextField txtSifra;
    private JTextField txtNaziv;
    private JTextField txtSindikat;
    private JTextField txtGrupne;
    private JTextField txtProcenat;
    private JTextField txtIznos;
    private JTextField txtZirorac;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaTopli;
    private JTextField txtNaIsplate;
    private JTextField txtNaPlatuPreko;
    private DBTableModel mdlSpisak;

    /** Kreira novu instancu registra obustava. */
    public RegistarObustave(Application aApp) {
        super(aApp);

        setTitle("Registar obustava");

        // The list model exists before any query; it stays without columns until onShow calls
        // setQuery.
        mdlSpisak = new DBTableModel();

        pack();
    }

    @Override
    protected void initComponents() {
        txtSifra = SwingUtil.createSelectAllTextField(40, true, JLabel.RIGHT);
        txtSifra.setDocument(new NumberDocument(3));

        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(359);
        txtSifra.addFocusListener(new PrviSlobodanBrojListener
                (txtSifra, txtSlobodnaSifra, "OBUSTAVE", "SIFRA"));

        txtNaziv = SwingUtil.createSelectAllTextField(400, true);
        txtNaziv.setDocument(new StringDocument(30));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        // The same listener class is called directly through odreagujZa(txtNaziv) in onItemSelect
        // when a row is picked outside edit mode.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtSindikat = SwingUtil.createSelectAllTextField(20, true);
        txtSindikat.addFocusListener(new ProveraUnosaListener(this));
        // saEkrana casts the documents of the four D/N fields to DaNeDocument, so replacing them
        // with another document type would make it throw ClassCastException.
        txtSindikat.setDocument(new DaNeDocument());

        txtGrupne = SwingUtil.createSelectAllTextField(20, true);
        txtGrupne.addFocusListener(new ProveraUnosaListener(this));
        txtGrupne.setDocument(new DaNeDocument());

        txtProcenat = SwingUtil.createSelectAllTextField(40, true, JLabel.RIGHT);
        txtProcenat.setDocument(new NumberDocument(4, 2));
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));

        txtIznos = SwingUtil.createSelectAllTextField(40, true, JLabel.RIGHT);
        txtIznos.setDocument(new NumberDocument(4, 2));
        txtIznos.addFocusListener(new ProveraUnosaListener(this));

        txtZirorac = SwingUtil.createSelectAllTextField(400, true);
        txtZirorac.setDocument(new StringDocument(40));
        txtZirorac.addFocusListener(new ProveraUnosaListener(this));
        
        txtNaTopli = SwingUtil.createSelectAllTextField(20, true);
        txtNaTopli.addFocusListener(new ProveraUnosaListener(this));
        txtNaTopli.setDocument(new DaNeDocument());
        
        txtNaIsplate = SwingUtil.createSelectAllTextField(20, true);
        txtNaIsplate.addFocusListener(new ProveraUnosaListener(this));
        txtNaIsplate.setDocument(new DaNeDocument());
        
        txtNaPlatuPreko = SwingUtil.createSelectAllTextField(40, true, JLabel.RIGHT);
        txtNaPlatuPreko.setDocument(new NumberDocument(4, 2));
        txtNaPlatuPreko.addFocusListener(new ProveraUnosaListener(this));

        // After the last field, focus moves to the first button of pnlButtons; upis passes
        // pnlButtons to unosIspravanDo, so no early return matches and every check runs.
        txtNaPlatuPreko.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    protected void layoutComponents(Container aContainer) {
        // Each labelled flow row is added to pnl in turn, and the fixed label widths line up the
        // fields beneath one another.
        JPanel pnl = createGridPane(0, 1);
        JPanel line = createFlowPane();

        line.add(SwingUtil.createJLabel("Šifra:", 104));
        line.add(txtSifra);
        line.add(txtSlobodnaSifra);
        pnl.add(line);

        line = createFlowPane();
        line.add(SwingUtil.createJLabel("Naziv:", 104));
        line.add(txtNaziv);
        pnl.add(line);

        line = createFlowPane();
        line.add(SwingUtil.createJLabel("Sindikat D/N:", 104));
        line.add(txtSindikat);
        line.add(SwingUtil.createJLabel("Grupne D/N:", 358));
        line.add(txtGrupne);
        pnl.add(line);
        
        line = createFlowPane();
        line.add(SwingUtil.createJLabel("Procenat:", 104));
        line.add(txtProcenat);
        line.add(SwingUtil.createJLabel("Iznos:", 318));
        line.add(txtIznos);
        pnl.add(line);
        
        line = createFlowPane();
        line.add(SwingUtil.createJLabel("Žiroračun:", 104));
        line.add(txtZirorac);
        pnl.add(line);
        
        line = createFlowPane();
        line.add(SwingUtil.createJLabel("Na topli obrok D/N:", 104));
        line.add(txtNaTopli);
        line.add(SwingUtil.createJLabel("Na isplate D/N:", 159));
        line.add(txtNaIsplate);
        line.add(SwingUtil.createJLabel("Na platu preko:", 157));
        line.add(txtNaPlatuPreko);
        pnl.add(line);
        
        aContainer.add(pnl);
    }

 
    @Override
    public boolean brisanje() {
        // The ID is found from company and code; if no record matches, 0 is used as the ID for the
        // reference checks.
        saEkrana();
        boolean result = false;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = findCol("obustave", "ID");
        int obustavaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
        // The record is deleted only when both provjera calls return false for its OBUSTAVAID;
        // otherwise the user sees the message and false is returned.
        if (!provjera("obr_obus", "OBUSTAVAID", obustavaid) &&
            !provjera("radobus", "OBUSTAVAID", obustavaid))
        {
            dodajUslov("ID", obustavaid);
            result = deleteTab("obustave");
        }
        else {
            SwingUtil.prikaziNeispravanUnos(this, 
                "Ne možete brisati obustavu koja je već ušla u obračun!");
        }
        return result;
    }

    @Override
    public void printPressed(Component aControl) {
        // The company name goes into the report parameters before the dialog opens, and the title
        // is added only if the dialog returns true.
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        StampaDialog sd =
                new StampaDialog(
                application.getMainFrame(), "registar-Obustave", getTitle());
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            new PokreniReport(
                    "registar-Obustave", SQL_REPORT, params, paramsMap, application,
                    sd.naStampac, sd.stampacOpciono);
        }
    }

    @Override
    public void deletePressed(Component control) {
        // Re-reading first means a missing code returns silently, and the confirmation shows the
        // stored name rather than whatever is on screen.
        citanje();
        if (!slogPronadjen)
            return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno
            (this, "Obustave \"" + naziv + "\"");
        if (!potvrda)
            return;

        super.deletePressed(control);
    }

    @Override
    public void onShow() {
        // The company code binds to the SQL_LIST placeholder, so the list shows only this
        // company's rows.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // If the query returned no columns, the table keeps its old model and the name-based
        // column setup is skipped.
        if (mdlSpisak.getColumnCount() == 0)
            return;
        getTable().setModel(mdlSpisak);

        SwingUtil.setColumn(tblSpisak, "Naziv", 100, 300, 600);
        SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "Procenat", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "Iznos", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "Sindikat", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "Grupne", 40, 60, 100);
        SwingUtil.setColumn(tblSpisak, "Zirorac", 60, 80, 100);
        super.configureTable();
    }

    @Override
    public boolean citanje() {
        // Each field falls back to its default when no row is found, so values from a previously
        // read record cannot reach naEkran.
        saEkrana();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("obustave");
        slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        sindikat = slogPronadjen ? rs.getBoolEunAtCol("SINDIKAT") : false;
        grupne = slogPronadjen ? rs.getBoolEunAtCol("GRUPNE") : false;
        procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0.00;
        iznos = slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0.00;
        zirorac = slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "";
        na_topli = slogPronadjen ? rs.getBoolEunAtCol("NA_TOPLI") : false;
        na_isplate = slogPronadjen ? rs.getBoolEunAtCol("NA_ISPLATE") : false;
        na_platu_od = slogPronadjen ? rs.getDoubleAtCol("NA_PLATU_PREKO") : 0.00;
        return slogPronadjen;
    }

    @Override
    public void naEkran() {
        // Without a record, the fields show empty text, "N" and "0.00", and txtSifra is left alone
        // so the typed code stays. Numbers come from string concatenation, so 2.5 shows as "2.5",
        // not "2.50".
        txtNaziv.setText(slogPronadjen ? (naziv + "") : "");
        txtSindikat.setText(slogPronadjen ? (sindikat ? "D" : "N") : "N");
        txtGrupne.setText(slogPronadjen ? (grupne ? "D" : "N") : "N");
        txtProcenat.setText(slogPronadjen ? (procenat + "") : "0.00");
        txtIznos.setText(slogPronadjen ? (iznos + "") : "0.00");
        txtZirorac.setText(slogPronadjen ? zirorac : "");
        txtNaTopli.setText(slogPronadjen ? (na_topli ? "D" : "N") : "N");
        txtNaIsplate.setText(slogPronadjen ? (na_isplate ? "D" : "N") : "N");
        txtNaPlatuPreko.setText(slogPronadjen ? (na_platu_od + "") : "0.00");
        txtNaziv.setText(slogPronadjen ? (naziv + "") : "");
    }

    @Override
    public void saEkrana() {
        // Empty or unparsable text becomes 0, for example "abc" gives 0, and unosIspravanDo then
        // rejects it with "Unesite šifru.".
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = (txtNaziv.getText().trim());
        // The D/N values come from the document rather than the text, so an empty field still
        // yields whatever DaNeDocument.getValue returns.
        sindikat = ((DaNeDocument) txtSindikat.getDocument()).getValue();
        grupne = ((DaNeDocument) txtGrupne.getDocument()).getValue();
        procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.00);
        iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0.00);
        zirorac = (txtZirorac.getText().trim());
        na_topli = ((DaNeDocument) txtNaTopli.getDocument()).getValue();
        na_isplate = ((DaNeDocument) txtNaIsplate.getDocument()).getValue();
        na_platu_od = NumberUtil.strToDoubleDef(txtNaPlatuPreko.getText().trim(), 0.00);
    }

    @Override
    public boolean upis() {
        // Validating up to pnlButtons runs every check before anything is queued for writing.
        saEkrana();
        if (!unosIspravanDo(pnlButtons))
            return false;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        // Flags are written as "D" or "N", the form citanje reads back with getBoolEunAtCol.
        dodajUpis("SINDIKAT", sindikat ? "D" : "N");
        dodajUpis("GRUPNE", grupne ? "D" : "N");
        dodajUpis("PROCENAT", procenat);
        dodajUpis("IZNOS", iznos);
        dodajUpis("ZIRORAC", zirorac);
        // Each insert also records the current user code and the current time in DATUM_U.
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new Date());
        dodajUpis("NA_TOPLI", na_topli ? "D" : "N");
        dodajUpis("NA_ISPLATE", na_isplate ? "D" : "N");
        dodajUpis("NA_PLATU_PREKO", na_platu_od);
        boolean result = insertTab("obustave");
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        // Requery shows the change in the list; clearing slogPronadjen makes naEkran reset every
        // field to its default before focus returns to the code.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    /**
     * Checks run in form order and stop at the given control, so only the fields before it are
     * checked. For txtGrupne, code, name and a non-empty Sindikat are checked, and Grupne itself
     * is not.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifra)
            return true;

        saEkrana();
        if (sifra == 0) {
            SwingUtil.
                    prikaziNeispravanUnos(this, "Unesite šifru.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aControl == txtNaziv)
            return true;
        if (naziv.length() == 0) {
            SwingUtil.
                    prikaziNeispravanUnos(this, "Unesite naziv.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        if (aControl == txtSindikat)
            return true;
        if (txtSindikat.getText().length() == 0) {
            SwingUtil.
                    prikaziNeispravanUnos(this, "Unesite D ili N !");
            SwingUtil.setFocusTo(txtSindikat, true);
            return false;
        }
        if (aControl == txtGrupne)
            return true;
        if (txtGrupne.getText().length() == 0) {
            SwingUtil.
                    prikaziNeispravanUnos(this, "Unesite D ili N !");
            SwingUtil.setFocusTo(txtGrupne, true);
            return false;
        }
        if (aControl == txtProcenat)
            return true;
        // Leaving Procenat or Iznos skips the pair checks below; they run only when leaving later
        // fields or on save.
        if (aControl == txtIznos)
            return true;
        // A zero percentage together with a zero amount is refused only when Grupne is D; with
        // Grupne N, both may be 0.
        if ((procenat == 0) && (iznos == 0) && grupne) {
                SwingUtil.
                        prikaziNeispravanUnos(this, "Procenat i iznos ne mogu istovremeno biti 0 (NULA) !");
                SwingUtil.setFocusTo(txtProcenat, true);
                return false;
        }
        // Both values non-zero is always refused, for example Procenat 5.00 with Iznos 100.00, and
        // focus goes to the amount.
        if ((procenat != 0) && (iznos != 0)) {
                SwingUtil.
                        prikaziNeispravanUnos(this, "Procenat i iznos ne mogu istovremeno biti razliciti od 0 (NULA) !");
                SwingUtil.setFocusTo(txtIznos, true);
                return false;
        }
            if (aControl == txtZirorac)
        return true;
        return true;
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is the Sifra column of SQL_LIST. In edit mode focus goes to the name; otherwise
        // the name-field listener logic runs directly for the chosen code.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode)
            SwingUtil.setFocusTo(txtNaziv, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }



}
