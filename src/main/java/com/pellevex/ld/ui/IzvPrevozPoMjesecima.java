/*
 * Builds a report window for transport allowances by month, where the user enters a year, a month
 * and, in version "S", an Rbob value. The month is checked against the mesec table to get its name
 * and ID. Printing re-runs that check and then queries obracun rows with nonzero PREVOZ for that
 * month ID, numbering them in the chosen sort order. It then fills the table, shows the PREVOZ
 * total and hands the cursor and header parameters to the report preparation. mesecid is set by
 * the validation step and is the only SQL parameter, so the query depends on validation running
 * first.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvPrevozPoMjesecima extends IzvjestajMrezaFrame {

    /**
     * txtMesecNatpis is read-only and holds the month name found by the lookup; an empty value
     * there means the month was not found.
     */
    private JTextField txtGodina, txtMesec, txtMesecNatpis, txtRBOB;
    private JRadioButton radioSifra, radioNaziv;
    /**
     * Filled by saEkrana from the text fields, except mesecid, which comes from the mesec row
     * matched in unosIspravanDo and stays 0 when no row matches.
     */
    private int godina = 0, mesec = 0, mesecid = 0, rbob = 0;
    private JTextField txtSumUkupno;
    JLabel lblUkupno1;
    private static final long serialVersionUID = 1L;

    public IzvPrevozPoMjesecima(Application aApp) {
        super(aApp, true);
        setTitle(Nazivi.Izvještaj(false) + " prevoza po " + Nazivi.mjesecima(false));
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite pokrenuti "
                + Nazivi.izvještaj(false) + " !");
        pack();
    }

    /**
     * The year field takes up to four digits and the month and Rbob fields two each, and all three
     * share the same input-check focus listener.
     */
    protected void initComponents() {
        txtGodina = SwingUtil.createSelectAllTextField(60, true, JLabel.RIGHT);
        txtGodina.setDocument(new NumberDocument(4));
        txtGodina.addFocusListener(new ProveraUnosaListener(this));

        txtMesec = SwingUtil.createSelectAllTextField(30, true, JLabel.RIGHT);
        txtMesec.setDocument(new NumberDocument(2));
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtRBOB = SwingUtil.createSelectAllTextField(30, true, JLabel.RIGHT);
        txtRBOB.setDocument(new NumberDocument(2));
        txtRBOB.addFocusListener(new ProveraUnosaListener(this));
        txtMesecNatpis = SwingUtil.createReadOnlyTextField(100);
        radioSifra = SwingUtil.createJRadioButton("Po Šifri", true);
        radioNaziv = SwingUtil.createJRadioButton("Po Nazivu", false);
        txtSumUkupno = SwingUtil.createReadOnlyTextField(90, 20,
                16, JLabel.RIGHT, Color.red, Color.white);
    }
    
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createBorderPane();
        JPanel listaZapad = createGridPane(1, 1);

         listaZapad.add(createButton(new DoActionMreza(this, "Prevoz po " +
                          Nazivi.mjesecima(false), "PrevozPoMjesecima")));



        content.add(listaZapad, BorderLayout.EAST);

        aContainer.add(content);
    }

    protected void layoutComponentsWest(Container aContainer) {
        JPanel panelOpcije = createGridPane(1, 1);

        ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
        nizOpcija.add(radioSifra);
        nizOpcija.add(radioNaziv);
        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));

        aContainer.add(panelOpcije);
    }

    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(1, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina: ", 40));
        row.add(txtGodina);
        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false), 40));
        row.add(txtMesec);
        // The Rbob field is laid out only when Opcije.verzija is "S" (any case), but saEkrana
        // still reads it and it is always sent as the RBOB condition, as 0 when left empty.
        if (Opcije.verzija.equalsIgnoreCase("S"))
        {
          row.add(SwingUtil.createJLabel("Rbob:", 40));
          row.add(txtRBOB);
        }
        row.add(txtMesecNatpis);

        content.add(row);
        aContainer.add(content);
    }

    /**
     * Re-runs validation for the year field, which only resets the help text, then moves focus
     * back to the year field for either sort option.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        SystemOut.println("aaaaaaa**************");
        this.unosIspravanDo(txtGodina);
        if (radioSifra.isSelected()) {
            SwingUtil.setFocusTo(txtGodina, true);
        }
        if (radioNaziv.isSelected()) {
            SwingUtil.setFocusTo(txtGodina, true);
        }
    }

    /**
     * A blank or non-numeric field becomes 0, so "" or "ab" in the month field gives mesec = 0,
     * which the month checks then reject.
     */
    public void saEkrana() {
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(), 0);
      }

    /**
     * Checks run in field order, and passing a control stops at that field's checkpoint; passing
     * null, as printPressed does, runs every check and the month lookup.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtGodina) {
            txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite pokrenuti "
                    + Nazivi.izvještaj(false) + " !");
            return true;
        }
        // This tests the raw text length, so "202" fails here even though it parses to a number.
        if (txtGodina.getText().length() < 4) {
            SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        if (aControl == txtMesec) {
            txtPomoc.setText("NAPOMENA: Unesite " + Nazivi.mjesec(false)
                    + " za koga želite pokrenuti " + Nazivi.izvještaj(false) + " !");
            return true;
        }
        if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false));
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        // Only 1 to 12 pass, so 13 is rejected here after the zero case has been handled
        // separately above.
        if (!(mesec >= 1 && mesec <= 12)) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        if (aControl == txtRBOB) {
            return true;
          }
        // When Opcije.mesecpred is set, the month lookup is also limited to the current company
        // code.
        if (Opcije.mesecpred) {
          this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        this.dodajUslov("GODINA", godina);
        this.dodajUslov("MESEC", mesec);
        this.dodajUslov("RBOB", rbob);

        // Looks up the month using the conditions added above; the first row's NAZIV and ID fill
        // the month label and mesecid, and an empty result clears both.
        CursorTableModel rs = this.readTab("mesec");
        boolean result = !rs.isEmpty();
        IzvPrevozPoMjesecima.this.txtMesecNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
        mesecid = (result ? rs.getIntAtCol("ID") : 0);
        // An empty name, whether from no match or a blank NAZIV, sends focus back to the month
        // field and blocks the report.
        if (IzvPrevozPoMjesecima.this.txtMesecNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(IzvPrevozPoMjesecima.this, "Unesite ispravan " +
                    Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(IzvPrevozPoMjesecima.this.txtMesec, true);
            return false;
        }


        return true;
    }

    /**
     * Validation runs with null so the month lookup refreshes mesecid before the query uses it,
     * and an invalid entry ends the method before any query or report work.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        saEkrana();
        if (!unosIspravanDo(null)) {
            return;
        }
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        paramsMap.put("verzija", Opcije.verzija);
        paramsMap.put("mesec_naziv", txtMesecNatpis.getText().trim());
        paramsMap.put("mesec", mesec);
        paramsMap.put("godina", godina);

        ArrayList<Object> params = new ArrayList<>();
        params.add(mesecid);
        String orderBy = "";
        // The radio choice only changes the sort after the transport name, with either the worker
        // code or the surname, first name and code.
        if (radioSifra.isSelected()) {
            orderBy = " P.NAZIV,R.SIFRA";
        } else {
            orderBy = " P.NAZIV,R.PREZIME,R.IME,R.SIFRA";
        }
        // The derived table (SELECT @b:=0) resets the MySQL user variable on each run, and
        // @b:=@b+1 then numbers the rows as BROJ in the order the inner query returns them.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJ, T.RADNIK,T.RAD_NAZIV,T.PR_NAZIV,T.DANI,T.CIJENA,T.PREVOZ,T.GODINA,T.MESEC FROM (SELECT @b:=0)b, ";

        // DANI is a correlated sum of radnisati days for the same month and worker, and the outer
        // joins keep obracun rows even when their month, worker or transport row is missing.
        sql = sql + "(SELECT M.GODINA,M.MESEC,R.SIFRA as RADNIK,(SELECT SUM(RS.DANI) FROM radnisati RS WHERE RS.MESECID=O.MESECID AND RS.RADNIKID=O.RADNIKID)DANI,O.PREVOZ, P.NAZIV as PR_NAZIV,P.CIJENA, CONCAT(TRIM(R.PREZIME),\' \',TRIM(R.IME))RAD_NAZIV  FROM obracun as O " +
                " LEFT OUTER JOIN mesec AS M ON O.MESECID = M.ID" +
                " LEFT OUTER JOIN radnici as R ON O.RADNIKID=R.ID " +
                " LEFT OUTER JOIN prevoz as P ON O.PREVOZID=P.ID " +
                " WHERE O.MESECID=? AND O.PREVOZ!=0 " +
                " ORDER BY "+ orderBy+")T";


        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

        report = aReport;

        // The report title goes into paramsMap before configureTable and report preparation, so
        // the printed header and the table share the same query result.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();

        String[] kolone = {"PREVOZ"};
        // The PREVOZ column total is rounded to two decimals, so a sum of 1234.567 shows as
        // 1234.57.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, kolone);
        txtSumUkupno.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PREVOZ").doubleValue(), 2)).trim());


        // Prepares the report from the same cursor shown in the table before the base class
        // handles the print request.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap,application);
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Column setup is skipped when the cursor has no columns, but the base configuration always
     * runs.
     */
    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);

            // Row height scales with Procedure.fh, so a factor of 1.2 gives rows of 30 pixels.
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "BROJ", "Rbr", 60, 85, 100);

            SwingUtil.setColumn(tblSpisak, "RADNIK", "Šifra", 60, 85, 100);
            SwingUtil.setColumn(tblSpisak, "RAD_NAZIV", "Prezime i ime radnika", 200, 400, 700);

            SwingUtil.setColumn(tblSpisak, "PR_NAZIV", Nazivi.Mjesto(false), 80, 120, 200);

            SwingUtil.setColumn(tblSpisak, "DANI", "Dani", 60, 85, 100);
            SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.Cijena(false), 60, 85, 100);
            SwingUtil.setColumn(tblSpisak, "PREVOZ", "Prevoz", 120, 150, 300);

            // GODINA and MESEC are given zero widths, which keeps them in the model while hiding
            // them from view.
            SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
        }
        super.configureTable();
    }

    /**
     * The print button is bound to the year field, and the total field next to the label is filled
     * by printPressed.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel red = createFlowPane();
        red.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
        lblUkupno1 = SwingUtil.createJLabel("Ukupno:", 480, 16,
                Color.red);
        red.add(lblUkupno1);
        red.add(txtSumUkupno);
        aContainer.add(red);
    }
}
