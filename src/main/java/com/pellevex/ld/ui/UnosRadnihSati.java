/*
 * A Swing entry form for the hours, amounts and transport cost recorded per employee and month in
 * the radnisati table. The user fills year, month (plus a processing ordinal in the "S" version),
 * employee code and row number in that order, and unosIspravanDo checks each step, resolving
 * mesecid, mesec_sati, radnikid, prevozid and the transport price into fields. citanje, upis and
 * brisanje then key radnisati rows on mesecid, radnikid and rbr, so a lookup must run before them.
 * onShow reloads the employee's rows into the table, and sumiranje writes the totals into the
 * balance panel. The "Automatski" buttons reach printPressed with a report name, which inserts
 * rows of one hours type for every eligible employee of the company.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.ui.IznosISatiDialog;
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

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosRadnihSati extends PrometFrame {

    /**
     * Lists one employee's rows for one month: the first placeholder is the month row ID and the
     * second the employee ID. Iznos_sati shows 0 for hours types whose IZNOSOM is 'N'. The aliases
     * are the names that configureTable, sumiranje and onItemSelect use to find columns.
     */
    public final static String SQL_LIST = "SELECT R.RBR as 'Rbr', R.VRSTASATI as 'Vrsta_sati',VR.NAZIV as 'Naziv', VR.PROCENAT as 'Procenat',"
            + "VR.SAMOSTALNI as 'Samostalni', VR.IZNOSOM as 'Iznosom', R.BROJSATI as 'Broj_sati', IF(VR.IZNOSOM='N' , 0, R.IZNOSSATI) as 'Iznos_sati'"
            + " FROM radnisati as R "
            + " LEFT OUTER JOIN vrstasati AS VR ON VR.SIFRA=R.VRSTASATI"
            + " WHERE R.MESECID=? "
            + " AND R.RADNIKID=? "
            + " ORDER BY R.RBR";

    private int godina = 0;
    private int mesec = 0;
    /**
     * ID of the mesec row found by unosIspravanDo for year, month and rbob; it stays 0 until that
     * lookup succeeds and is the first key part of every radnisati read, write and delete.
     */
    private int mesecid = 0;
    /**
     * SATI of the resolved month row. It is the divisor in every pro-rata amount and transport
     * calculation.
     */
    double mesec_sati = 0;
    private int rbob = 0;
    /**
     * Employee code (SIFRA) as typed; radnikid below is the radnici ID resolved from it and is
     * what radnisati stores.
     */
    private int radnik = 0;
    private int radnikid = 0;
    private int rbr = 0;
    private int vrstaSati = 0;
    private int dani = 0;
    private double uIznos = 0;
    private double prevoz = 0f;
    private double brSati = 0f;
    private double IznosSati = 0f;
    private double cijena = 0f;
    private String vrstaSatiNatpis = "";
    private double vrstaSatiProcenat = 0f;
    /**
     * PREVOZID of the validated employee, used to fetch the transport price and ticket type; bulk
     * inserts reset it to 0 for each employee.
     */
    private int prevozid = 0;
    /**
     * Ticket type from the prevoz row: "D" charges price times days, "M" pro-rates the price by
     * hours against mesec_sati.
     */
    private String vrsta_karte = "";

    // PANEL UNOS
    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtMesecNatpis;
    private JTextField txtRBOB;
    private JTextField txtRadnik;
    private JTextField txtRadnikNatpis;
    private JTextField txtRbr;
    private JTextField txtVrstaSati;
    private JTextField txtVrstaSatiNatpis;
    private JTextField txtDani;
    private JTextField txtUIznos;
    private JTextField txtPrevoz;
    private JTextField txtVrstaSatiProcenat;
    private JTextField txtBrSati;
    private JTextField txtIznosSati;
    private JTextField txtCijena;
    //PANEL SALDO
    private JTextField txtSamostalniSati;
    private JTextField txtUkSati;
    private JTextField txtUkIznos;

    /**
     * Cursor loaded by onShow; it is both the table model and the source for sumiranje,
     * configureTable and onItemSelect.
     */
    private CursorTableModel lista;

    private static final long serialVersionUID = 1L;

    /**
     * Creates new form UnosRadnihSati
     *
     * @param application
     */
    public UnosRadnihSati(Application application) {
        // The window height grows with Procedure.fh, and the year field starts at the company's
        // working year.
        super(application, 230 + (int) (90 * Procedure.fh), true);
        setTitle("Unos radnih sati");
        txtGodina.setText("" + Procedure.godina_preduzeca);
        pack();
    }

    @Override
    protected void initComponents() {
        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodina.setDocument(new NumberDocument(4));
        txtGodina.addFocusListener(new ProveraUnosaListener(this));

        txtMesec = SwingUtil.createSelectAllTextField(30, true, 4);
        txtMesec.setDocument(new NumberDocument(2));
        txtMesec.addFocusListener(new ProveraUnosaListener(this));

        txtMesecNatpis = SwingUtil.createReadOnlyTextField(120);

        txtRBOB = SwingUtil.createSelectAllTextField(30, true, 4);
        txtRBOB.setDocument(new NumberDocument(2));
        txtRBOB.addFocusListener(new ProveraUnosaListener(this));

        txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));

        // The name field is narrower in the "S" version because that layout adds the Rbob field to
        // the same row.
        txtRadnikNatpis = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S") ? 220 : 290);
        // The employee browser receives potvrda, whose odreaguj flag naEkran and unosIspravanDo
        // test and re-arm.
        txtRadnik.addKeyListener((KeyListeners.browseRadnici(txtRadnik, application, potvrda)));

        txtRbr = SwingUtil.createSelectAllTextField(40, true, 4);
        txtRbr.setDocument(new NumberDocument(3));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));

        txtVrstaSati = SwingUtil.createSelectAllTextField(55, true, 4);
        txtVrstaSati.setDocument(new NumberDocument(3));
        txtVrstaSati.addFocusListener(new ProveraUnosaListener(this));
        // Two NazivPoKljucuListener instances fill the read-only name and percentage from
        // VRSTASATI by SIFRA. unosIspravanDo treats an empty name as an unknown code.
        txtVrstaSati.addFocusListener(new SviPodaciZaSifruListener(this));
        txtVrstaSati.addKeyListener(KeyListeners.browseVrstaSati(txtVrstaSati, application));

        txtVrstaSatiNatpis = SwingUtil.createReadOnlyTextField(215);

        txtVrstaSatiProcenat = SwingUtil.createReadOnlyTextField(70, 4);
        txtVrstaSati.addFocusListener(new NazivPoKljucuListener(txtVrstaSati, txtVrstaSatiNatpis, "VRSTASATI", "SIFRA", "NAZIV"));
        txtVrstaSati.addFocusListener(new NazivPoKljucuListener(txtVrstaSati, txtVrstaSatiProcenat, "VRSTASATI", "SIFRA", "PROCENAT"));

        txtDani = SwingUtil.createSelectAllTextField(40, true, 4);
        txtDani.setDocument(new NumberDocument(3));
        txtDani.addFocusListener(new ProveraUnosaListener(this));

        txtUIznos = SwingUtil.createSelectAllTextField(70, true, 4);
        txtUIznos.setDocument(new NumberDocument(10, 2));
        txtUIznos.addFocusListener(new ProveraUnosaListener(this));

        txtPrevoz = SwingUtil.createSelectAllTextField(60, true, 4);
        txtPrevoz.setDocument(new NumberDocument(10, 2));
        txtPrevoz.addFocusListener(new ProveraUnosaListener(this));
        // Not focusable because its value is computed in unosIspravanDo from ticket type, price,
        // days or hours.
        txtPrevoz.setFocusable(false);

        txtCijena = SwingUtil.createReadOnlyTextField(141, 4);

        txtBrSati = SwingUtil.createSelectAllTextField(60, true, 4);
        txtBrSati.setDocument(new NumberDocument(3, 2));
        txtBrSati.addFocusListener(new ProveraUnosaListener(this));

        txtIznosSati = SwingUtil.createSelectAllTextField(90, true, 4);
        txtIznosSati.setDocument(new NumberDocument(9, 2));
        txtIznosSati.addFocusListener(new ProveraUnosaListener(this));
        // After the amount field, tab moves straight to the first button of the button panel.
        txtIznosSati.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtSamostalniSati = SwingUtil.createReadOnlyTextField(100, 4);
        txtUkSati = SwingUtil.createReadOnlyTextField(100, 4);
        txtUkIznos = SwingUtil.createReadOnlyTextField(100, 4);
    }

    /**
     * The totals row is filled by sumiranje. Each button's action carries a report name that
     * printPressed(Component, String, String) compares against to pick the bulk-insert mode.
     */
    @Override
    protected void layoutComponentsSaldo(Container container) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Samostalni sati:", 400));
        row.add(txtSamostalniSati);
        row.add(SwingUtil.createJLabel("Ukupno sati:", 100));
        row.add(txtUkSati);
        row.add(SwingUtil.createJLabel("Ukupan iznos:", 100));
        row.add(txtUkIznos);

        content.add(row);

        row = createFlowPane();

        row.add(createButton(new IzvStampaPodatakaAction(this, "Automatski", "automatski")));
        row.add(createButton(new IzvStampaPodatakaAction(this, "Automatski - topli obrok", "automatskiTopliObrok")));
        row.add(createButton(new IzvStampaPodatakaAction(this, "Automatski / uk. iznos", "automatskiUkIznos")));
        row.add(createButton(new IzvStampaPodatakaAction(this, "Automatski - prethodni period", "automatskiUkIznosPeriod")));
        content.add(row);

        container.add(content);
    }

    /**
     * Labels and fields go in two separate rows added in the same order, so each label sits above
     * its field.
     */
    @Override
    protected void layoutComponentsUnos(Container container) {

        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina:", 40));
        row.add(txtGodina);
        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 48));
        row.add(txtMesec);
        // Rbob is shown only in the "S" version; only that version requires it in unosIspravanDo,
        // otherwise 0 goes into the month lookup.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Rbob:", 42));
            row.add(txtRBOB);
        }
        row.add(txtMesecNatpis);
        row.add(SwingUtil.createJLabel("Radnik:", 48));
        row.add(txtRadnik);
        row.add(txtRadnikNatpis);

        content.add(row);

        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Rbr", txtRbr));
        row.add(SwingUtil.createJLabel("Vrsta sati", txtVrstaSati));
        row.add(SwingUtil.createJLabel("", txtVrstaSatiNatpis));
        row.add(SwingUtil.createJLabel("Dani", txtDani));
        row.add(SwingUtil.createJLabel("UIznos", txtUIznos));
        row.add(SwingUtil.createJLabel("Proc (%)", txtVrstaSatiProcenat));
        row.add(SwingUtil.createJLabel("Broj sati", txtBrSati));
        row.add(SwingUtil.createJLabel("Iznos", txtIznosSati));
        row.add(SwingUtil.createJLabel("Prevoz", txtPrevoz));
        content.add(row);

        row = createFlowPane();

        row.add(txtRbr);
        row.add(txtVrstaSati);
        row.add(txtVrstaSatiNatpis);
        row.add(txtDani);
        row.add(txtUIznos);
        row.add(txtVrstaSatiProcenat);
        row.add(txtBrSati);
        row.add(txtIznosSati);
        row.add(txtPrevoz);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Cijena(true), 567));
        row.add(txtCijena);
        content.add(row);

        container.add(content);
    }

    @Override
    public void naEkranStavku() {
    }

    @Override
    public void naEkranTab2() {
    }

    /**
     * This form has no separate item or second-tab reads, so both report that nothing was found.
     */
    @Override
    public boolean citanjeStavke() {
        return false;
    }

    @Override
    public boolean citanjeTab2() {
        return false;
    }

    /**
     * Deletes one radnisati row. saEkrana refreshes rbr only; mesecid and radnikid must already
     * hold the values from the last unosIspravanDo lookup.
     */
    @Override
    public boolean brisanje() {
        saEkrana();
        dodajUslov("MESECID", mesecid);
        dodajUslov("RADNIKID", radnikid);
        dodajUslov("RBR", rbr);
        boolean result = deleteTab("radnisati");
        return result;
    }

    @Override
    public void deletePressed(Component control) {
        // If the user declines, focus goes back to the row number and the superclass delete is
        // never reached.
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite brisanje ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        super.deletePressed(control);
    }

    /**
     * Reads the row for the current key, then the transport row for prevozid and the hours type
     * name and percentage. slogPronadjen tells naEkran whether to show values or blanks.
     */
    @Override
    public boolean citanje() {
        saEkrana();
        dodajUslov("MESECID", mesecid);
        dodajUslov("RADNIKID", radnikid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("radnisati");
        slogPronadjen = !rs.isEmpty();

        // Each missing value falls back to 0 so naEkran and upis never see stale numbers from an
        // earlier row.
        vrstaSati = slogPronadjen ? (rs.getIntAtCol("VRSTASATI")) : 0;
        dani = (slogPronadjen ? (rs.getIntAtCol("DANI")) : 0);
        brSati = (slogPronadjen ? (rs.getDoubleAtCol("BROJSATI")) : 0);
        IznosSati = (slogPronadjen ? (rs.getDoubleAtCol("IZNOSSATI")) : 0);
        prevoz = (slogPronadjen ? (rs.getDoubleAtCol("PREVOZ")) : 0f);

        // prevozid comes from the employee lookup, not from the row's own PREVOZID column.
        dodajUslov("ID", prevozid);
        rs = readTab("prevoz");
        boolean result = !rs.isEmpty();
        vrsta_karte = (result ? (rs.getStringAtCol("VRSTA_KARTE")) : "");
        cijena = (result ? (rs.getDoubleAtCol("CIJENA")) : (0f));

        dodajUslov("SIFRA", vrstaSati);
        rs = readTab("vrstasati");
        result = !rs.isEmpty();
        // A type code of 0 gives a blank name and zero percent whatever the lookup returned.
        vrstaSatiNatpis = vrstaSati != 0
                ? result ? (rs.getStringAtCol("NAZIV")) : ""
                : "";
        vrstaSatiProcenat = vrstaSati != 0
                ? result ? (rs.getDoubleAtCol("PROCENAT")) : (0f)
                : (0f);

        return slogPronadjen;
    }

    @Override
    public void naEkran() {
        // A cleared odreaguj flag keeps the hours type the user typed for this one call and
        // re-arms the flag, so the next call overwrites it again.
        if (potvrda.odreaguj == true) {
            txtVrstaSati.setText(slogPronadjen ? ("" + vrstaSati) : "");
        } else {
            potvrda.odreaguj = true;
        }
        txtDani.setText(slogPronadjen ? ("" + dani) : "");
        txtPrevoz.setText(slogPronadjen ? ("" + prevoz) : "");
        txtBrSati.setText(slogPronadjen ? ("" + brSati) : "");
        txtUIznos.setText(slogPronadjen ? "" : "");
        txtIznosSati.setText(slogPronadjen ? ("" + IznosSati) : "");
        txtVrstaSatiNatpis.setText(slogPronadjen ? vrstaSatiNatpis : "");
        txtVrstaSatiProcenat.setText(slogPronadjen ? ("" + vrstaSatiProcenat) : "");
        NazivPoKljucuListener.odreagujZa(txtCijena);
    }

    @Override
    public void saEkrana() {
        // Blank or non-numeric text parses to 0. mesecid, radnikid, prevozid and mesec_sati are
        // not set here; only the lookups in unosIspravanDo set them.
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(), 0);

        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);

        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        vrstaSati = NumberUtil.strToIntDef(txtVrstaSati.getText().trim(), 0);
        dani = NumberUtil.strToIntDef(txtDani.getText().trim(), 0);
        prevoz = NumberUtil.strToDoubleDef(txtPrevoz.getText().trim(), 0f);
        brSati = NumberUtil.strToDoubleDef(txtBrSati.getText().trim(), 0f);
        IznosSati = NumberUtil.strToDoubleDef(txtIznosSati.getText().trim(), 0f);
        uIznos = NumberUtil.strToDoubleDef(txtUIznos.getText().trim(), 0);
        vrstaSatiProcenat = NumberUtil.strToDoubleDef(txtVrstaSatiProcenat.getText().trim(), 0f);
    }

    /**
     * Stores the row keyed by mesecid, radnikid and rbr with AUTOMATSKI 'N' and the current user
     * and time. The month and employee IDs must come from an earlier unosIspravanDo.
     */
    @Override
    public boolean upis() {
        saEkrana();
        dodajUslov("MESECID", mesecid);
        dodajUslov("RADNIKID", radnikid);
        dodajUslov("RBR", rbr);
        dodajUpis("VRSTASATI", vrstaSati);
        dodajUpis("BROJSATI", brSati);
        dodajUpis("IZNOSSATI", IznosSati);
        dodajUpis("PREVOZID", prevozid);
        dodajUpis("PREVOZ", prevoz);
        dodajUpis("DANI", dani);
        dodajUpis("AUTOMATSKI", "N");
        dodajUpis("SIFKOR", Procedure.sifra_korisnika); //AŽURIRANJE
        dodajUpis("DATUM_U", new Date()); //AŽURIRANJE
        boolean result = insertTab("radnisati");
        ArrayList <Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(mesecid);
        paramsUpdate.add(radnikid);
        paramsUpdate.add("D");
        // Sets AUTOMATSKI to 'N' on every row of this employee and month that still has 'D'. The
        // parameter order follows the three placeholders.
        IzmjenaPoljaZaDokument.izmjeniPolje("N", "radnisati", "AUTOMATSKI", " where MESECID=? AND  RADNIKID=? AND  AUTOMATSKI=?  ", paramsUpdate);
        return result;
    }

    /**
     * Validating up to rbr reloads the list and proposes the next free row number. Clearing
     * slogPronadjen before naEkran then blanks the item fields for a new entry.
     */
    @Override
    public void posleUspeleAkcije() {
        SwingUtil.setFocusTo(txtRbr, true);
        unosIspravanDo(txtRbr);
        slogPronadjen = false;
        naEkran();
        super.posleUspeleAkcije();
    }

    /**
     * Validates fields in screen order and returns true as soon as it reaches the given control,
     * so each control is checked only against the fields before it. For example, with txtVrstaSati
     * it checks year, month, rbob, the month row, the employee and rbr, then stops. Along the way
     * it sets mesecid, mesec_sati, radnikid, prevozid, vrsta_karte and cijena and fills the
     * read-only labels. Callers rely on those side effects.
     */
    @Override
    public boolean unosIspravanDo(Component control) {
        saEkrana();

        if (control == txtGodina) {
            return true;
        }

        // Only the number of characters is checked, so any four digits pass.
        if (txtGodina.getText().length() < 4) {
            SwingUtil.prikaziNeispravanUnos(
                    this,
                    "Godina mora biti cetvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }

        if (control == txtMesec) {
            return true;
        }

        if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }

        // Months outside 1..12 are rejected, for example 13.
        if (mesec < 1 || mesec > 12) {
            SwingUtil.prikaziNeispravanUnos(
                    this,
                    Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }

        if (control == txtRBOB) {
            return true;
        }

        if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
            SwingUtil.prikaziNeispravanUnos(
                    this,
                    "Unesite redni broj obrade.");
            SwingUtil.setFocusTo(txtRBOB, true);
            return false;
        }

        // With Opcije.mesecpred, month rows are per company and must also match the company code.
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("GODINA", godina);
        dodajUslov("MESEC", mesec);
        dodajUslov("RBOB", rbob);

        CursorTableModel rs = readTab("mesec");
        boolean result = !rs.isEmpty();

        mesecid = (result ? (rs.getIntAtCol("ID")) : 0);
        mesec_sati = (result ? (rs.getDoubleAtCol("SATI")) : (0f));

        if (!result) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom sifrom !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        
         // A month row with STATUS 'N' is locked, so no entry proceeds past the month.
         if ( rs.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " je zaključan za rad !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
                

        // The month name must be non-empty for the row to be accepted.
        txtMesecNatpis.setText(rs.getStringAtCol("NAZIV"));
        if (txtMesecNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " pod tom šifrom !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        // On entering the employee field with the flag armed, it proposes the lowest employee code
        // that has no rows yet for this month. If none qualifies, the typed code is kept.
        if (control == txtRadnik) {

            if (potvrda.odreaguj == true) {
                // Builds the month's end date as a dd.MM.yyyy string from Procedure.SetBrojDana,
                // the month and the year. For example, 31, 1 and 2024 give 31.01.2024.
                Date datum = Util.strToDate(TextUtil.padLeft("" + Procedure.SetBrojDana(godina, mesec), 2, "0") + "."
                        + TextUtil.padLeft("" + mesec, 2, "0") + "."
                        + godina);

                // The values must follow the placeholder order: company, DATZAP date, the extra
                // BETWEEN date only when the former-company option adds it, DATODL date, month,
                // year, month ID. That gives 6 values without the option and 7 with it.
                ArrayList<Object> params = new ArrayList<>();
                params.add(Procedure.sifra_preduzeca);
                params.add(datum);
                params.add(datum);
                if (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)) {
                    params.add(datum);
                }
                params.add(Util.getMonth(datum) + 1);
                params.add(Util.getYear(datum) + 1900);
                params.add(mesecid);

                // Employees marked OTPUST='D' qualify only if they leave on or after the end date
                // or within the same month and year. Others qualify whenever SIFRA is non-zero.
                String sql ="SELECT MIN(SIFRA)SIFRA FROM radnici R WHERE  SIFRAP=?  AND D='1' "
                        + (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)?
                            " AND (DATZAP<=? OR ID IN(SELECT RADNIKID FROM bivfirm WHERE SADFIRMA='D' AND ? BETWEEN DATPOC AND DATZAV)) ":
                            " AND DATZAP<=? ")
                        + "AND IF(OTPUST='D',DATODL>=? OR (MONTH(DATODL)=? AND YEAR(DATODL)=?),SIFRA<>0)"
                        + " AND ID NOT IN(SELECT RS.RADNIKID FROM radnisati RS WHERE RS.MESECID=?)";
                CursorTableModel c_aktivan = DataCollector.vratiKursorZa(sql, params);
                    
                if(!c_aktivan.isEmpty()){
                    txtRadnik.setText(c_aktivan.getIntAtCol("SIFRA") + "");
                    txtRadnik.selectAll();
                }
            } else {
                // When the proposal is skipped, the flag is re-armed for the next visit.
                potvrda.odreaguj = true;
            }
            return true;
        }

        if (radnik == 0) {
            SwingUtil.prikaziNeispravanUnos(
                    this,
                    "Unesite šifru radnika !");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        }

        // The employee is looked up by company and code. The ID, names and transport link are all
        // taken from this row.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", radnik);
        rs = readTab("radnici");
        result = !rs.isEmpty();
        radnikid = (result ? (rs.getIntAtCol("ID")) : 0);
        String ime = (result ? (rs.getStringAtCol("IME")) : "");
        String prezime = (result ? (rs.getStringAtCol("PREZIME")) : "");
        String otac = (result ? (rs.getStringAtCol("OTAC")) : "");
        prevozid = (result ? (rs.getIntAtCol("PREVOZID")) : 0);
        String dl = (result ? (rs.getStringAtCol("D")) : "");

        if (!result) {
            txtRadnikNatpis.setText("");
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom!");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        }

        // Only employees whose D column is "1" may have hours entered.
        if (!dl.equalsIgnoreCase("1")) {
            txtRadnikNatpis.setText("");
            SwingUtil.prikaziNeispravanUnos(this, "Sate možete unositi samo radnicima - DL-1!");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        }

        if (!Procedure.radnikAktivan(radnikid, godina, mesec)) {
            txtRadnikNatpis.setText("");
            SwingUtil.prikaziNeispravanUnos(this, "Radnik nije aktivan u ovom periodu!");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        }

        // The transport price and ticket type are refreshed on every validation past the employee,
        // and later calculations use them.
        dodajUslov("ID", prevozid);
        rs = readTab("prevoz");
        result = !rs.isEmpty();
        vrsta_karte = (result ? (rs.getStringAtCol("VRSTA_KARTE")) : "");
        cijena = (result ? (rs.getDoubleAtCol("CIJENA")) : (0f));

        txtRadnikNatpis.setText(prezime + " " + otac + " " + ime);
        txtCijena.setText(cijena + "");

        // On reaching rbr, the employee's list is reloaded and the first free RBR for this month
        // and employee is put in the field.
        if (control == txtRbr) {
            onShow();

            ArrayList<Object> params = new ArrayList<>();
            params.add(mesecid);
            params.add(radnikid);

            PrviSlobodanBrojListener.pronadji(txtRbr, "RADNISATI", "RBR", " where  MESECID=? AND RADNIKID=?", params);
            return true;
        }

        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj !");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        if (control == txtVrstaSati) {
            return true;
        }

        if (vrstaSati == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu sati!");
            SwingUtil.setFocusTo(txtVrstaSati, true);
            return false;
        }

        // An empty name means NazivPoKljucuListener found no VRSTASATI row for the code.
        if (vrstaSati != 0 && txtVrstaSatiNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu sati!");
            SwingUtil.setFocusTo(txtVrstaSati, true);
            return false;
        }

        dodajUslov("SIFRA", vrstaSati);
        rs = readTab("vrstasati");
        result = !rs.isEmpty();
        // If the type row is missing, it counts as samostalni and not as a state holiday; these
        // flags only affect the 'M' transport rule below.
        boolean vrstasati_samostalni = result ? rs.getStringAtCol("SAMOSTALNI").equalsIgnoreCase("D") : true;
        boolean vrstasati_drzavni = result ? rs.getStringAtCol("DRPRAZNIK").equalsIgnoreCase("D") : false;

        // Types flagged NORMASAT cannot be entered here.
        if (result && rs.getStringAtCol("NORMASAT").equalsIgnoreCase("D")) {
            SwingUtil.prikaziNeispravanUnos(this, "Ova vrsta sati je rezervisana za rad sa norma-satima !");
            SwingUtil.setFocusTo(txtVrstaSati, true);
            return false;
        }

        if (control == txtDani) {
            return true;
        }

        // Reached when the amount field is next, so days is already known. For a 'D' ticket,
        // transport is price times days, e.g. 2.5 × 20 = 50.0.
        if (control == txtUIznos) {
            if (vrsta_karte.equalsIgnoreCase("D")) {
                txtPrevoz.setText(NumberUtil.round((cijena * dani), 2) + "");
            }
            return true;
        }

        if (control == txtBrSati) {
            return true;
        }

        // If a base amount and hours are given, the amount is base × hours / month hours, e.g.
        // 1000 × 80 / 160 = 500.0.
        if (control == txtIznosSati) {
            if (uIznos > 0 && brSati > 0) {
                SystemOut.println("*****uIznos******" + uIznos);
                SystemOut.println("*****brSati******" + brSati);
                SystemOut.println("*****mesec_sati******" + mesec_sati);

                txtIznosSati.setText(NumberUtil.round((uIznos * brSati / mesec_sati), 2) + "");
            }

            // For an 'M' ticket, transport is pro-rated for type 1, or for a samostalni
            // state-holiday type below 100%. For example, price 40, month hours 160 and 80 hours
            // give 20.0. Any other type gets 0.0.
            if (vrsta_karte.equalsIgnoreCase("M")) {
                if (vrstaSati == 1 || (vrstasati_drzavni == true && vrstaSatiProcenat != 100 && vrstasati_samostalni == true)) {
                    txtPrevoz.setText((NumberUtil.round((cijena / mesec_sati * brSati), 2)) + "");
                } else {
                    txtPrevoz.setText("0.0");
                }
            }
            return true;
        }

        if (control == txtPrevoz) {
            return true;
        }

        return true;
    }

    /**
     * Uses the mesecid and radnikid from the last lookup. The model must be set before sumiranje
     * and configureTable, which read lista.
     */
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(mesecid);
        params.add(radnikid);

        lista = DataCollector.vratiKursorZa(SQL_LIST, params);
        getTable().setModel(lista);
        sumiranje();
        configureTable();
    }

    @Override
    protected void configureTable() {
        // A cursor without columns, for example from an empty result, has nothing to size.
        if (lista.getColumnCount() == 0) {
            return;
        }
        SwingUtil.setColumn(tblSpisak, "Rbr", 80, 100, 120);
        SwingUtil.setColumn(tblSpisak, "Vrsta_sati", 80, 100, 120);
        SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 600);
        SwingUtil.setColumn(tblSpisak, "Procenat", 100, 120, 200);
        SwingUtil.setColumn(tblSpisak, "Samostalni", 80, 100, 120);
        SwingUtil.setColumn(tblSpisak, "Broj_sati", 80, 100, 120);
        SwingUtil.setColumn(tblSpisak, "Iznos_sati", 80, 100, 120);
        super.configureTable();
    }

    /**
     * Totals every listed row, with samostalni hours counting only rows flagged "D". For example,
     * rows of 8 hours (D) and 4 hours (N) give 8 samostalni and 12 in total.
     */
    public void sumiranje() {

        double ukSamostalniSati = 0;
        double ukSati = 0;
        double ukIznos = 0;

        for (int i = 0; i < lista.getRowCount(); i++) {
            if (lista.getStringAtCol(i, "Samostalni").equalsIgnoreCase("D")) {
                ukSamostalniSati += lista.getDoubleAtCol(i, "Broj_sati");
            }
            ukSati += lista.getDoubleAtCol(i, "Broj_sati");
            ukIznos += lista.getDoubleAtCol(i, "Iznos_sati");
        }

        txtSamostalniSati.setText(ukSamostalniSati + "");
        txtUkSati.setText(ukSati + "");
        txtUkIznos.setText(ukIznos + "");

    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is Rbr. Putting it in the field makes the next read load that row.
        txtRbr.setText(lista.getValueAt(aRow, 0).toString());

        // In edit mode, focus moves to the hours type so its listeners run; otherwise the hours
        // type's SviPodaciZaSifruListener is triggered directly.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtVrstaSati, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtVrstaSati);
        }
    }

    @Override
    public void printPressed(Component control) {
        saEkrana();

        // The form must validate up to the control that asked for printing, so that mesecid and
        // radnikid are set for the report's two placeholders.
        if (!unosIspravanDo(control)) {
            return;
        }

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarRadniSati", "Radnih Sati");
        if (sd.execute()) {

            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("verzija", Opcije.verzija);

            ArrayList<Object> params = new ArrayList<>();
            params.add(mesecid);
            params.add(radnikid);

            // Joins each row with employee, unit, type, workplace and month data for one month ID
            // and employee ID, in that parameter order.
            String SQL_REPORT = "SELECT M.GODINA,M.MESEC,(TRIM(M.NAZIV))M_NAZIV,M.RBOB,(RADNICI.SIFRA)RADNIK,R.RBR,R.VRSTASATI,R.BROJSATI,R.SATNICA,R.IZNOSSATI,ORG.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV, "
                    + "RMESTO.NAZIV RM_NAZIV,CONCAT(TRIM(RADNICI.PREZIME),' ',TRIM(RADNICI.IME),' ',TRIM(RADNICI.OTAC))RAD_NAZIV,  (ORG.SIFRA)ORG,(RJ.SIFRA)RJ,RMESTO.SIFRA RM,"
                    + "VSATI.NAZIV VS_NAZIV,VSATI.SAMOSTALNI,VSATI.PROCENAT,VSATI.IZNOSOM "
                    + " FROM radnisati AS R "
                    + "LEFT OUTER JOIN radnici AS RADNICI ON RADNICI.ID=R.RADNIKID "
                    + "LEFT OUTER JOIN org AS ORG ON ORG.ID=R.ORGID "
                    + "LEFT OUTER JOIN rj AS RJ ON RJ.ID=R.RJID "
                    + "LEFT OUTER JOIN vrstasati AS VSATI ON VSATI.SIFRA=R.VRSTASATI "
                    + "LEFT OUTER JOIN radnomesto AS RMESTO ON RMESTO.ID=RADNICI.RADNOMESTOID "
                    + "LEFT OUTER JOIN mesec AS M ON R.MESECID=M.ID "
                    + "WHERE R.MESECID=? AND R.RADNIKID=? ORDER BY RBR";

            new PokreniReport("RegistarRadniSati", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);

        }
    }

    /**
     * Handles the bulk-entry buttons. Validating only up to txtRadnik resolves the month without
     * needing an employee, and it may also put a proposed code in the employee field. The report
     * name picks the dialog variant and how each row's amount is derived.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        saEkrana();

        if (!unosIspravanDo(txtRadnik)) {
            return;
        }
        if (aReport.equalsIgnoreCase("automatski") || aReport.equalsIgnoreCase("automatskiUkIznos") || aReport.equalsIgnoreCase("automatskiTopliObrok") || aReport.equalsIgnoreCase("automatskiUkIznosPeriod")) {

            // These are reset so a cancelled dialog leaves no values from the form's own row.
            vrstaSati = 0;
            IznosSati = 0;
            brSati = 0;
            int mesecidPrethodni = 0;
            // "automatski" uses the plain dialog; "automatskiTopliObrok" and
            // "automatskiUkIznosPeriod" get their own variants; any other name here means
            // "automatskiUkIznos".
            IznosISatiDialog iznosOtplateDijalog = aReport.equalsIgnoreCase("automatski") ? new IznosISatiDialog(application.getMainFrame(), application)
                    : aReport.equalsIgnoreCase("automatskiTopliObrok") ? new IznosISatiDialog(application.getMainFrame(), application, "Unos sati za topli obrok", true)
                            : aReport.equalsIgnoreCase("automatskiUkIznosPeriod") ?
                                    new IznosISatiDialog(application.getMainFrame(), application, "Unos sati iz prethodnog perioda", false,false,true)
                                    : new IznosISatiDialog(application.getMainFrame(), application, "Unos sati za ukupan iznos", true);

            if (!iznosOtplateDijalog.execute()) {
                return;
            }

            IznosSati = iznosOtplateDijalog.izabranaVrijednost();
            vrstaSati = iznosOtplateDijalog.izabranaVrstasati();
            brSati = iznosOtplateDijalog.izabranBrsati();

            // The previous-period mode needs the dialog to return a source month; a 0 ends without
            // changes.
            if (aReport.equalsIgnoreCase("automatskiUkIznosPeriod")) {
                mesecidPrethodni = iznosOtplateDijalog.izabranaiMesecid();
                if (mesecidPrethodni == 0) {
                    return;
                }
            }

            //////////// BRISANJE AUTOMATSKI ZAPUNJENE VSATI ///////////////
            if (iznosOtplateDijalog.buttonNamePressed.equalsIgnoreCase("Brisanje") && vrstaSati != 0) {
                dodajUslov("MESECID", mesecid);
                dodajUslov("VRSTASATI", vrstaSati);
                dodajUslov("AUTOSATI", "D");
                deleteTab("radnisati");
                onShow();
                podesiSaldo();
                return;
            }

            // Inserts only when a type is chosen and there is something to write: an amount,
            // hours, a source month, or the total-amount mode, where each employee's UKIZNOS
            // supplies the amount.
            if (vrstaSati != 0 && (IznosSati != 0 || brSati != 0 || mesecidPrethodni != 0 || aReport.equalsIgnoreCase("automatskiUkIznos"))) {
                Date datum = Util.strToDate(TextUtil.padLeft("" + Procedure.SetBrojDana(godina, mesec), 2, "0") + "."
                        + TextUtil.padLeft("" + mesec, 2, "0") + "."
                        + godina);

                ArrayList<Object> params = new ArrayList<>();
                params.add(Procedure.sifra_preduzeca);
                params.add(datum);
                params.add(datum);
                if (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)) {
                    params.add(datum);
                }
                params.add(Util.getMonth(datum) + 1);
                params.add(Util.getYear(datum) + 1900);

                // Uses the same eligibility rule as the employee proposal, without excluding
                // employees who already have rows, and carries each employee's transport price and
                // ticket type. IFNULL yields zero when there is no prevoz row. The total-amount
                // mode keeps only employees with UKIZNOS above 0.
                String sql ="SELECT R.ID,OTPUST,DATODL,DATZAP,POL,UKIZNOS,PREVOZID,IFNULL(PR.CIJENA,UKIZNOS-UKIZNOS)CIJENA,IFNULL(PR.VRSTA_KARTE,'')VRSTA_KARTE "
                        + "FROM radnici R "
                        + " LEFT OUTER JOIN prevoz AS PR ON R.PREVOZID=PR.ID "
                        + " WHERE  R.SIFRAP=?  AND D='1' "
                        + (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)?
                            " AND (DATZAP<=? OR R.ID IN(SELECT RADNIKID FROM bivfirm WHERE SADFIRMA='D' AND ? BETWEEN DATPOC AND DATZAV)) ":
                            " AND DATZAP<=? ")
                        + "AND IF(OTPUST='D',DATODL>=? OR (MONTH(DATODL)=? AND YEAR(DATODL)=?),R.SIFRA<>0)"
                        + (aReport.equalsIgnoreCase("automatskiUkIznos") ?
                            " AND UKIZNOS>0" : "");

                CursorTableModel c_d = DataCollector.vratiKursorZa(sql, params);
                // Days, transport and link are cleared for each employee so nothing carries over
                // from the previous iteration.
                for (int i = 0; i < c_d.getRowCount(); i++) {
                    dani = 0;
                    prevozid = 0;
                    prevoz = 0;
                    double iznosTopli = 0;

                    // In the "S" version, type 1 rows get the month's day count, and 'M' tickets
                    // with a price get transport pro-rated by hours, e.g. 40 / 160 × 80 = 20.0.
                    if (Opcije.verzija.equalsIgnoreCase("S") && vrstaSati == 1) {
                        dani = Procedure.SetBrojDana(godina, mesec);
                        if (c_d.getDoubleAtCol(i, "CIJENA") > 0 && c_d.getStringAtCol(i, "VRSTA_KARTE").equalsIgnoreCase("M")) {
                            prevoz = NumberUtil.round((c_d.getDoubleAtCol(i, "CIJENA") / mesec_sati * brSati), 2);
                            SystemOut.println("CIJENA------"+c_d.getDoubleAtCol(i, "CIJENA"));
                            SystemOut.println("mesec_sati------"+mesec_sati);
                            SystemOut.println("brSati------"+brSati);
                            SystemOut.println("prevoz------"+prevoz);
                        }
                    }

                    // For hot meals, sums this month's hours of TOPLI='D' types for the employee
                    // and skips employees with none. The amount is then entered amount / month
                    // hours × those hours, e.g. 320 / 160 × 80 = 160.0.
                    if (aReport.equalsIgnoreCase("automatskiTopliObrok")) {

                        ArrayList<Object> params79 = new ArrayList<>();
                        params79.add(mesecid);
                        params79.add(c_d.getIntAtCol(i, "ID"));

                        String sql9="SELECT SUM(RS.BROJSATI)UKSATI,R.ID FROM radnisati AS RS "
                                + "INNER JOIN vrstasati AS VS on RS.VRSTASATI=VS.SIFRA " 
                                + " INNER JOIN radnici AS R on RS.RADNIKID=R.ID " 
                                + " WHERE  RS.MESECID=? AND  RADNIKID=? and VS.TOPLI='D' "  
                                + " group by RS.RADNIKID";

                        CursorTableModel c_sati = DataCollector.vratiKursorZa(sql9, params79);

                        double satiZaTopli=(!c_sati.isEmpty()) ? c_sati.getDoubleAtCol("UKSATI") : 0;
                        
                        if(satiZaTopli==0){
                            continue;
                        }
                      
                        iznosTopli = NumberUtil.round((IznosSati / mesec_sati * c_sati.getDoubleAtCol("UKSATI")),2) ; 

                    }
                    
                    
                    // Copies the chosen type from the source month: hours are summed, and amounts
                    // only for IZNOSOM='D' types. Employees with zero hours there are skipped, and
                    // brSati and IznosSati are replaced with that employee's sums.
                    if (aReport.equalsIgnoreCase("automatskiUkIznosPeriod")) {

                        ArrayList<Object> params79 = new ArrayList<>();
                        params79.add(mesecidPrethodni);
                        params79.add(c_d.getIntAtCol(i, "ID"));
                        params79.add(vrstaSati);

                        String sql9="SELECT SUM(RS.BROJSATI)UKSATI,SUM(IF(VS.IZNOSOM='D',RS.IZNOSSATI,RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI,R.ID FROM radnisati AS RS "
                                + "INNER JOIN vrstasati AS VS on RS.VRSTASATI=VS.SIFRA " 
                                + " INNER JOIN radnici AS R on RS.RADNIKID=R.ID " 
                                + " WHERE  RS.MESECID=? AND  RADNIKID=? AND RS.VRSTASATI=? "  
                                + " group by RS.RADNIKID";

                        CursorTableModel c_sati = DataCollector.vratiKursorZa(sql9, params79);

                        brSati=(!c_sati.isEmpty()) ? c_sati.getDoubleAtCol("UKSATI") : 0;
                        
                        if(brSati==0){
                            continue;
                        }

                         IznosSati= NumberUtil.round(c_sati.getDoubleAtCol("IZNOSSATI"),2);
                        
                    }

                    ArrayList<Object> paramsRbr = new ArrayList<>();
                    paramsRbr.add(mesecid);
                    paramsRbr.add(c_d.getIntAtCol(i, "ID"));

                    int aRbr = 0;
                    // Each employee gets the first free row number within this month, so new rows
                    // do not collide with existing ones.
                    aRbr = PrviSlobodanBrojListener.pronadji(aRbr, null, "RADNISATI", "RBR", " where  MESECID=? AND  RADNIKID=? ", paramsRbr);
                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RADNIKID", c_d.getIntAtCol(i, "ID"));
                    dodajUslov("RBR", aRbr);
                    dodajUpis("VRSTASATI", vrstaSati);
                    dodajUpis("BROJSATI", brSati);
                    // The amount comes from the employee's UKIZNOS in total-amount mode, from the
                    // computed meal amount in hot-meal mode, and from IznosSati otherwise.
                    dodajUpis("IZNOSSATI", aReport.equalsIgnoreCase("automatskiUkIznos")?c_d.getDoubleAtCol(i, "UKIZNOS"): aReport.equalsIgnoreCase("automatskiTopliObrok")?iznosTopli:IznosSati);
                    dodajUpis("PREVOZID", prevozid);
                    dodajUpis("PREVOZ", prevoz);
                    dodajUpis("DANI", dani);
                    dodajUpis("AUTOMATSKI", "N");
                    // AUTOSATI 'D' marks rows created here, which is what the Brisanje branch
                    // deletes by.
                    dodajUpis("AUTOSATI", "D");
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika); //AŽURIRANJE
                    dodajUpis("DATUM_U", new Date()); //AŽURIRANJE
                    insertTab("radnisati");
                    ArrayList <Object> paramsUpdate = new ArrayList<>();
                    paramsUpdate.add(mesecid);
                    paramsUpdate.add(c_d.getIntAtCol(i, "ID"));
                    paramsUpdate.add("D");
                    // Same AUTOMATSKI reset as in upis, applied to each employee that received a
                    // row.
                    IzmjenaPoljaZaDokument.izmjeniPolje("N", "radnisati", "AUTOMATSKI", " where MESECID=? AND  RADNIKID=? AND  AUTOMATSKI=?  ", paramsUpdate);

                }

            } else {
                SwingUtil.setFocusTo(txtRadnik, true);
            }

            // Refreshes the list and totals for the employee currently on the form, whether or not
            // anything was inserted.
            onShow();
            podesiSaldo();
        }

    }

}
