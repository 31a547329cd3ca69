/*
 * Provides a Swing form for entering hot-meal records for each worker in a payroll month, stored
 * in the topli table. The user enters a year, a month and, in version "S", a calculation number,
 * then a worker code and either a percent or an amount. unosIspravanDo checks the fields in focus
 * order and looks up the month and worker rows, storing their ids in mesecid and radnikid.
 * citanje, upis and brisanje use those ids as the record key, so validation must run before them.
 * onShow loads the month's rows into the table and sums them, and printPressed runs a report for
 * the same month.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosTopliObrok extends PrometFrame {

    /**
     * Selects every topli row of one month (the single parameter binds MESECID) with the worker
     * code and name. The LEFT OUTER JOIN keeps rows whose worker is missing, with empty name
     * columns. The column aliases are the names that configureTable and sumiranje look up.
     */
    final public static String SQL_LIST = "SELECT R.SIFRA AS 'Radnik', R.PREZIME as 'Prezime',R.IME as 'Ime', T.PROCENAT as 'Procenat', T.IZNOS as 'Iznos'  FROM topli as T  LEFT OUTER JOIN radnici AS R ON R.ID=T.RADNIKID  WHERE T.MESECID=? ORDER BY R.SIFRA";

    private int godina = 0;
    private int mesec = 0;
    /**
     * mesecid and radnikid are set only by the lookups in unosIspravanDo, not by saEkrana, so they
     * keep the values from the last validation.
     */
    private int mesecid = 0;
    /**
     * Outside version "S" the calculation-number field is never laid out, so its text stays empty
     * and saEkrana turns it into 0. The month lookup then matches RBOB 0.
     */
    private int rbob = 0;
    private int radnik = 0;
    private int radnikid = 0;

    private double procenat = 0;
    private double iznos = 0;
    private String opis = "";

    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtMesecNatpis;
    private JTextField txtRBOB;
    private JTextField txtRadnik;
    private JTextField txtRadnikNatpis;
    private JTextField txtProcenat;
    private JTextField txtIznos;
    private JTextField txtOpis;
    private JTextField txtUkIznos;
    private CursorTableModel lista;

    private static final long serialVersionUID = 1L;

    public UnosTopliObrok(Application app) {
        super(app);
        setTitle("Unos toplog obroka");
        // Prefills the year with the company's working year, so the user usually starts at the
        // month field.
        txtGodina.setText(Procedure.godina_preduzeca + "");
        pack();
    }

    @Override
    public boolean citanjeStavke() {
        return false;
    }

    @Override
    public boolean citanjeTab2() {
        return false;
    }

    @Override
    protected void initComponents() {
        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodina.setDocument(new NumberDocument(4));
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtMesec = SwingUtil.createSelectAllTextField(30, true, 4);
        txtMesec.setDocument(new NumberDocument(2));
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesecNatpis = SwingUtil.createReadOnlyTextField(200);
        txtRBOB = SwingUtil.createSelectAllTextField(30, true, 4);
        txtRBOB.setDocument(new NumberDocument(2));
        txtRBOB.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnikNatpis = SwingUtil.createReadOnlyTextField(234);
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
        txtProcenat = SwingUtil.createSelectAllTextField(83, true, 4);
        txtProcenat.setDocument(new NumberDocument(4, 2));
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));
        txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));
        txtIznos = SwingUtil.createSelectAllTextField(86, true, 4);
        txtIznos.setDocument(new NumberDocument(10, 2));
        txtIznos.addFocusListener(new ProveraUnosaListener(this));
        txtOpis = SwingUtil.createSelectAllTextField(405, true);
        txtOpis.setDocument(new StringDocument(100));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        // After the description field, Tab moves focus to the first button of the button panel.
        txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtUkIznos = SwingUtil.createReadOnlyTextField(100, 4);
    }

    @Override
    protected void layoutComponentsSaldo(Container container) {
        JPanel homePane2 = createGridPane(1, 1);

        JPanel rowPanel = createFlowPane();
        rowPanel.add(SwingUtil.createJLabel("Ukupan iznos: ", 620));
        rowPanel.add(txtUkIznos);
        homePane2.add(rowPanel);

        container.add(homePane2);
    }

    protected void layoutComponentsUnos(Container container) {
        JPanel homePane = createGridPane(4, 1);

        JPanel rowPanel = createFlowPane();
        rowPanel.add(SwingUtil.createJLabel("Godina: ", 60));
        rowPanel.add(txtGodina);
        // The month label is narrower in version "S" to leave room for the Rbob label and field
        // added just below.
        rowPanel.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), Opcije.verzija.equalsIgnoreCase("S") ? 45 : 111));
        rowPanel.add(txtMesec);
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            rowPanel.add(SwingUtil.createJLabel("Rbob:", 35));
            rowPanel.add(txtRBOB);
        }
        rowPanel.add(txtMesecNatpis);

        homePane.add(rowPanel);
        rowPanel = createFlowPane();
        // This row holds only captions built against each field; the next row holds the fields
        // themselves, so the captions sit above their inputs.
        rowPanel.add(SwingUtil.createJLabel("Radnik: ", txtRadnik));
        rowPanel.add(SwingUtil.createJLabel("", txtRadnikNatpis));
        rowPanel.add(SwingUtil.createJLabel("Proc (%)", txtProcenat));
        rowPanel.add(SwingUtil.createJLabel("Iznos", txtIznos));
        homePane.add(rowPanel);
        rowPanel = createFlowPane();
        rowPanel.add(txtRadnik);
        rowPanel.add(txtRadnikNatpis);
        rowPanel.add(txtProcenat);
        rowPanel.add(txtIznos);
        homePane.add(rowPanel);
        rowPanel = createFlowPane();
        rowPanel.add(SwingUtil.createJLabel("Opis: ", 59));
        rowPanel.add(txtOpis);
        homePane.add(rowPanel);

        container.add(homePane);
    }

    @Override
    public void naEkranStavku() {
    }

    @Override
    public void naEkranTab2() {
    }

    /**
     * Deletes by the month and worker ids found at the last validation. The saEkrana call
     * refreshes only the other values, not these keys.
     */
    @Override
    public boolean brisanje() {
        saEkrana();
        dodajUslov("MESECID", mesecid);
        dodajUslov("RADNIKID", radnikid);
        boolean result = deleteTab("topli");
        return result;
    }

    @Override
    public void deletePressed(Component control) {
        // If the user declines, focus returns to the worker field and nothing is deleted.
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite brisanje ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRadnik, true);
            return;
        }
        super.deletePressed(control);
    }

    @Override
    public boolean citanje() {
        saEkrana();
        dodajUslov("MESECID", mesecid);
        dodajUslov("RADNIKID", radnikid);
        CursorTableModel rs = readTab("topli");
        // When no row exists, the values are zeroed and emptied so that naEkran clears the fields.
        slogPronadjen = !rs.isEmpty();
        procenat = (slogPronadjen) ? rs.getDoubleAtCol("PROCENAT") : 0;
        iznos = (slogPronadjen) ? rs.getDoubleAtCol("IZNOS") : 0;
        opis = (slogPronadjen) ? rs.getStringAtCol("OPIS") : "";

        return slogPronadjen;
    }

    @Override
    public void naEkran() {
        // The numbers are shown by string concatenation, so a stored 10 shows as "10.0".
        txtProcenat.setText(slogPronadjen ? procenat + "" : "");
        txtIznos.setText(slogPronadjen ? iznos + "" : "");
        txtOpis.setText(slogPronadjen ? opis : "");
    }

    @Override
    public void saEkrana() {
        // strToIntDef and strToDoubleDef turn empty or unparsable text into 0, which the checks in
        // unosIspravanDo treat as a missing value.
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(), 0);
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
        procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0);
        iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
        opis = txtOpis.getText().trim();
    }

    @Override
    public boolean upis() {
        // The conditions name the row's key (month id and worker id). The values also record the
        // current user code and the time of entry.
        saEkrana();
        dodajUslov("MESECID", mesecid);
        dodajUslov("RADNIKID", radnikid);
        dodajUpis("PROCENAT", procenat);
        dodajUpis("IZNOS", iznos);
        dodajUpis("OPIS", opis);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new Date());
        boolean result = insertTab("topli");
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        // After a successful action, the form revalidates up to the worker field, which reloads
        // the month list through onShow. It then clears percent, amount and description, ready for
        // the next worker.
        SwingUtil.setFocusTo(txtRadnik, true);
        unosIspravanDo(txtRadnik);
        slogPronadjen = false;
        naEkran();
        super.posleUspeleAkcije();
    }

    @Override
    public boolean unosIspravanDo(Component control) {
        // control is the field being left. Checks run in field order and return true on reaching
        // that field, so only the earlier fields must be valid. For example, leaving txtMesec with
        // year 2023 returns true without checking the month. Leaving txtRadnik with month 13 fails
        // on the month.
        saEkrana();
        if (control == txtGodina) {
            return true;
        } else if (godina < 1000) {
            SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti cetvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }

        if (control == txtMesec) {
            return true;
        } else if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        } else if (mesec < 1 || mesec > 12) {
            // The accepted range is 1 to 12; the message states it as exclusive bounds 0 and 13.
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 0 i 13 !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        if (control == txtRBOB) {
            return true;
        } else if ((rbob == 0) && Opcije.verzija.equalsIgnoreCase("S")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
            SwingUtil.setFocusTo(txtRBOB, true);
            return false;
        }
        // The conditions gathered by dodajUslov apply to the following readTab. The company code
        // is added to the month lookup only when the mesecpred option is on.
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("GODINA", godina);
        dodajUslov("MESEC", mesec);
        dodajUslov("RBOB", rbob);
        CursorTableModel rs = readTab("mesec");
        boolean result = !rs.isEmpty();
        // The found month id becomes the key for the list, for reads, writes and deletes, and for
        // printing.
        mesecid = result ? rs.getIntAtCol("ID") : 0;
        if (!result) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom šifrom !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        // A month whose STATUS is "N" is locked, and no entry is allowed for it.
        if (rs.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " je zaključan za rad !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        txtMesecNatpis.setText(rs.getStringAtCol("NAZIV"));
        // Leaving the worker field only needs a valid month. The list is refreshed for that month
        // and true is returned before the worker is checked.
        if (control == txtRadnik) {
            onShow();
            return true;
        } else if (radnik == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika !");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        }
        // Workers are always looked up within the current company by their code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", radnik);
        rs = readTab("radnici");
        result = !rs.isEmpty();
        radnikid = result ? rs.getIntAtCol("ID") : 0;
        String ime = result ? rs.getStringAtCol("IME") : "";
        String prezime = result ? rs.getStringAtCol("PREZIME") : "";
        String otac = result ? rs.getStringAtCol("OTAC") : "";
        if (!result) {
            txtRadnikNatpis.setText("");
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        }
        // The worker's name is shown as surname, father's name, first name.
        txtRadnikNatpis.setText(prezime + " " + otac + " " + ime);
        // A worker who exists but is not active in the chosen year and month is rejected, and the
        // name is cleared.
        if (!Procedure.radnikAktivan(radnikid, godina, mesec)) {
            txtRadnikNatpis.setText("");
            SwingUtil.prikaziNeispravanUnos(this, "Radnik nije aktivan u ovom periodu!");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        }

        // Leaving percent or amount passes without comparing them. Otherwise exactly one must be
        // nonzero: 10 and 0 passes, 10 and 500 fails, and 0 and 0 fails.
        if (control == txtProcenat) {
            return true;
        } else if (control == txtIznos) {
            return true;
        } else if (procenat == 0 && iznos == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat ili iznos toplog obroka !");
            SwingUtil.setFocusTo(txtProcenat, true);
            return false;
        } else if (procenat != 0 && iznos != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Procenat i iznos ne mogu istovremeno biti različiti od nula !");
            SwingUtil.setFocusTo(txtProcenat, true);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(mesecid);
        // Reloads the table model for the current mesecid, then totals the amounts and sizes the
        // columns against the new model.
        lista = DataCollector.vratiKursorZa(SQL_LIST, params);
        getTable().setModel(lista);
        sumiranje();
        configureTable();
    }

    @Override
    protected void configureTable() {
        // If the result set has no columns, there is nothing to size, so the base configuration is
        // skipped as well.
        if (lista.getColumnCount() == 0) {
            return;
        }
        SwingUtil.setColumn(tblSpisak, "Radnik", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "Prezime", 100, 200, 600);
        SwingUtil.setColumn(tblSpisak, "Ime", 100, 200, 600);
        SwingUtil.setColumn(tblSpisak, "Procenat", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "Iznos", 60, 80, 100);
        super.configureTable();
    }

    public void sumiranje() {
        // Adds the Iznos column over all loaded rows, including rows entered by percent, which
        // contribute their stored amount. For example, 1500 and 2000 show as "3500.0".
        double ukIznos = 0;
        for (int i = 0; i < lista.getRowCount(); i++) {
            ukIznos += lista.getDoubleAtCol(i, "Iznos");
        }
        this.txtUkIznos.setText(ukIznos + "");
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Copies the worker code from the first column (Radnik) into the worker field. In edit
        // mode focus goes to the percent field. Otherwise the form validates up to the percent
        // field and, if that succeeds, fires the same listener that leaving that field would.
        txtRadnik.setText(lista.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtProcenat, true);
        } else {
            if (unosIspravanDo(txtProcenat)) SviPodaciZaSifruListener.odreagujZa(txtProcenat);
        }
    }

    @Override
    public void printPressed(Component control) {
        saEkrana();
        // Printing needs a valid year and month; the validation also sets mesecid, which the
        // report query binds.
        if (!unosIspravanDo(txtRadnik)) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca); //iz osnove
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvTopliObrok", this.getTitle());
        // The report runs only if the print dialog is confirmed. The title chosen in the dialog is
        // passed as a report parameter.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(mesecid);

            // Unlike the list query, this one also joins the month for its year, number, name and
            // calculation number. It builds the worker's full name from trimmed surname, first
            // name and father's name.
            String SQL_REPORT = "SELECT M.GODINA,(M.MESEC)MESEC,(TRIM(M.NAZIV))M_NAZIV,M.RBOB,(RADNICI.SIFRA)RADNIK,T.PROCENAT,T.IZNOS, CONCAT(TRIM(RADNICI.PREZIME),' ',TRIM(RADNICI.IME),' ',TRIM(RADNICI.OTAC))RAD_NAZIV  FROM topli AS T LEFT OUTER JOIN radnici AS RADNICI ON RADNICI.ID=T.RADNIKID  LEFT OUTER JOIN mesec AS M ON T.MESECID=M.ID WHERE T.MESECID=? ORDER BY RADNICI.SIFRA";
            new PokreniReport("IzvTopliObrok", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }
}
