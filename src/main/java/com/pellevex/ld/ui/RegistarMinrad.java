/*
 * Maintains the current company's years-of-service percentages, one percentage per entity code,
 * with a list and a printable report. Entity acts as the key: saEkrana reads both fields, citanje
 * loads the percentage for company plus entity, upis inserts it and brisanje deletes by the same
 * key. The entity field accepts only codes from a fixed list, and which list applies depends on
 * Opcije.verzija. unosIspravanDo validates the fields in order and puts a hint into txtPomoc as
 * focus reaches each field.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectFirstStringDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarMinrad extends RegistarFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Sorted by entity descending; the aliases are the column names configureTable sizes.
     */
    public static final String SQL_LIST = "select ENTITET as 'Entitet', PROCENAT as 'Procenat' from minuli where SIFRAP=? order by ENTITET desc";
    public static final String SQL_REPORT = "select ENTITET, PROCENAT from minuli where SIFRAP=? order by ENTITET desc";

    private String entitet = "";
    private double procenat = 0.0;

    private JTextField txtEntitet;
    private JTextField txtProcenat;

    private DBTableModel mdlSpisak;

    public RegistarMinrad(Application aApp) {
        super(aApp);
        setTitle("Registar minulog rada");
        mdlSpisak = new DBTableModel();
        pack();
    }

    protected void initComponents() {
        txtEntitet = SwingUtil.createSelectAllTextField(30, true);
        txtEntitet.addFocusListener(new ProveraUnosaListener(this));
        txtEntitet.setDocument(new StringDocument(3));
        // Replaces the document set just before. With verzija "S" (any case) the choices are SRB,
        // INO and KIM; with any other value they are RS, FBH, BD and INO.
        txtEntitet.setDocument(new SelectFirstStringDocument(Opcije.verzija.equalsIgnoreCase("S")?new String[]{"SRB","INO","KIM"}:new String[]{"RS","FBH","BD","INO"},true));
        txtProcenat = SwingUtil.createSelectAllTextField(50, true, 4);
        // NumberDocument(8, 3) limits the percentage field's numeric input.
        txtProcenat.setDocument(new NumberDocument(8, 3));
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));
        txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));
        // Tab from the percentage goes straight to the first button.
        txtProcenat.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        JPanel content;
        JPanel row;

        content = createGridPane(3, 1);
        row = createFlowPane();
        // The label lists the same codes as the entity document above.
        row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S")?"Vrsta(SRB,INO,KIM)":"Vrsta(RS,FBH,BD ili INO):", 160));
        row.add(txtEntitet);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Procenat:", 160));
        row.add(txtProcenat);
        content.add(row);

        aContainer.add(content);
    }

    public boolean brisanje() {
        saEkrana();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ENTITET", entitet);
        boolean result = deleteTab("minuli");
       return result;
    }

    public void deletePressed(Component control) {
        citanje();
        if (!slogPronadjen) return;
        // The confirmation names the stored percentage, e.g. Procenat "12.5", because entity is
        // only the key.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Procenat \"" + procenat + "\"");
        if (!potvrda) return;
        super.deletePressed(control);
    }


    public void onShow() {

        ArrayList params = new ArrayList();
        params.add(Procedure.sifra_preduzeca);
        mdlSpisak.setQuery(SQL_LIST,params);
        configureTable();
    }


    protected void configureTable() {
        // Skips setup while the model has no columns.
        if (0 == mdlSpisak.getColumnCount())
            return;
        getTable().setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "Entitet", 100, 300,600);
        SwingUtil.setColumn(tblSpisak, "Procenat", 100, 300,600);
        super.configureTable();
    }


    public void printPressed(Component control) {
        Map paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarMinrad", getTitle());
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            ArrayList params = new ArrayList();
            params.add(Procedure.sifra_preduzeca);
          new PokreniReport("RegistarMinrad", SQL_REPORT, params, paramsMap,application,sd.naStampac, sd.stampacOpciono);
        } else {
            return;
        }
    }

    /**
     * Looks up by company and entity. With no match, procenat is reset to 0.0 and slogPronadjen is
     * false.
     */
    public boolean citanje() {
        saEkrana();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ENTITET", entitet);
        CursorTableModel rs = readTab("minuli");
        slogPronadjen = !rs.isEmpty();
        procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0.0;
        return slogPronadjen;
    }

    public void naEkran() {
        // Only the percentage is written back; the entity field keeps the key the user entered.
        txtProcenat.setText(slogPronadjen ? procenat + "" : "");
    }

    public void saEkrana() {
        entitet = txtEntitet.getText().trim();
        // Unparsable text becomes 0.0, which full validation rejects.
        procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.0);
    }

    public boolean upis() {
        saEkrana();
        // Full validation with pnlButtons must pass before anything is inserted.
        if (!unosIspravanDo(pnlButtons)) return false;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ENTITET", entitet);
        dodajUpis("PROCENAT", procenat);
        boolean result = insertTab("minuli");
        return result;
    }

    public void onItemSelect(int row, int column, boolean editMode) {
        // Column 0 of the list is Entitet, so the selected row's key goes into the entity field.
        txtEntitet.setText(mdlSpisak.getValueAt(row, 0).toString());
        if (editMode)
            SwingUtil.setFocusTo(txtProcenat, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtProcenat);
    }

    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        // With the flag cleared, naEkran empties the percentage field before focus returns to the
        // entity.
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtEntitet, true);
    }

    /**
     * Checks fields in order and stops at aControl. Reaching the entity or the percentage field
     * only sets a hint in txtPomoc and accepts. An empty entity or a 0.0 percentage is rejected: a
     * message is shown, focus goes back to that field, and the method returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtEntitet)   {
            txtPomoc.setText("NAPOMENA: Unesite entitet!!!");
            return true;
        }
        if (entitet.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, Opcije.verzija.equalsIgnoreCase("S")?" Unesite  SRB ili INO .":" Neophodno unijeti entitet (RS ,BIH,INO,BD) .");
            SwingUtil.setFocusTo(txtEntitet, true);
            return false;
        }
        if (aControl == txtProcenat){
           txtPomoc.setText("NAPOMENA: Unesite procenat za obračun minulog rada.");
            return true;
        }
        if (procenat == 0.0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat!");
            SwingUtil.setFocusTo(txtProcenat, true);
            return false;
        }
        return true;
    }
}
