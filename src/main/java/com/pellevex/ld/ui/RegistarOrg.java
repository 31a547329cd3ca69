/*
 * Maintains the org rows of the current company, keyed by SIFRAP (Procedure.sifra_preduzeca) and a
 * numeric SIFRA, with a name and a list of all codes. The RegistarFrame base class drives the
 * overridden hooks. saEkrana copies the fields into sifra and naziv. citanje, upis and brisanje
 * register key pairs with dodajUslov and dodajUpis, then call readTab, insertTab or deleteTab on
 * "org". naEkran writes the read name back when slogPronadjen is set, and posleUspeleAkcije
 * refreshes the list and clears the form after a successful action.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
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

public class RegistarOrg extends RegistarFrame
{
    private static final long serialVersionUID = 1L;
    public static final String SQL_LIST =
            "select SIFRA as 'Sifra', NAZIV as 'Naziv' from org where SIFRAP=? order by SIFRA";
    public static final String SQL_REPORT =
            "select SIFRA , NAZIV  from org where SIFRAP=? order by SIFRA";

    public RegistarOrg(Application aApp)
    {
        super(aApp);
        // The window title depends on Dodatak.vodovod_bijeljina(); the data handled is the same
        // either way.
        setTitle(Dodatak.vodovod_bijeljina() ? "Unos sektora" : "Registar organizacionih jedinica");
        mdlSpisak = new DBTableModel();
        pack();
    }

    /**
     * Shared between saEkrana, the table calls and naEkran; citanje overwrites naziv with the
     * stored name, or with "" when no row matches.
     */
    private int sifra = 0;
    private String naziv = "";
    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    /**
     * The list model stays without a query until onShow sets one, so configureTable leaves the
     * table untouched before that.
     */
    private DBTableModel mdlSpisak;

    @Override
    protected void initComponents()
    {
        txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifra.setDocument(new NumberDocument(6));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
        // On focus events of the code field this listener fills the read-only txtSlobodnaSifra,
        // using the SIFRA column of table "org".
        txtSifra.addFocusListener(
                new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "org", "SIFRA", true));
        txtNaziv = SwingUtil.createSelectAllTextField(280, true);
        txtNaziv.setDocument(new StringDocument(100));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        // After the name field, focus moves to the first button of pnlButtons rather than back to
        // the code.
        txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    protected void layoutComponents(Container aContainer)
    {
        JPanel content = createGridPane(2, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra: ", 61));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv: ", 61));
        row.add(txtNaziv);
        content.add(row);
        aContainer.add(content);
    }

    @Override
    public boolean brisanje()
    {
        // Refresh sifra from the field so the delete targets the code now typed, not an earlier
        // read.
        saEkrana();
        boolean result = false;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = findCol("org", "ID");
        // The row's ID is needed because the dependent tables link by ORGID; with no matching row
        // orgid becomes 0.
        int orgid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        // A row still referenced by an obracun or radnici row is refused with a message and result
        // stays false, so nothing is deleted.
        if (provjera("obracun", "ORGID", orgid) || provjera("radnici", "ORGID", orgid))
        {
            SwingUtil.prikaziNeispravanUnos(
                    this, "Ne možete brisati organizacionu jedinicu koja je već ušla u obračun!");
        }
        else
        {
            // The ID condition is added on top of the company and code pairs, so deleteTab targets
            // the single row found above.
            dodajUslov("ID", orgid);
            result = deleteTab("org");
        }
        return result;
    }

    @Override
    public boolean citanje()
    {
        saEkrana();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("org");
        // slogPronadjen is what naEkran and deletePressed test after this call.
        slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        return slogPronadjen;
    }

    @Override
    public void naEkran()
    {
        txtNaziv.setText(slogPronadjen ? naziv : "");
    }

    @Override
    public void saEkrana()
    {
        // Non-numeric or empty text yields 0, for example "" becomes 0 and "12" becomes 12;
        // unosIspravanDo rejects 0 as a missing code.
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
    }

    @Override
    public boolean upis()
    {
        saEkrana();
        // Passing pnlButtons runs every check, so a save with an empty code or name stops here and
        // writes nothing.
        if (!unosIspravanDo(pnlButtons))
            return false;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        boolean result = insertTab("org");
        return result;
    }

    @Override
    public void posleUspeleAkcije()
    {
        // The list is requeried, and clearing slogPronadjen makes naEkran blank the name; the code
        // text stays for the next entry.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    @Override
    public boolean unosIspravanDo(Component aControl)
    {
        // The checks run in field order, and each returns true once every field before aControl is
        // valid; leaving txtSifra needs no check.
        if (aControl == txtSifra)
            return true;
        saEkrana();
        if (sifra == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        // Leaving the name field only requires a non-zero code, so an empty name is caught only
        // when a later control or pnlButtons is validated.
        if (aControl == txtNaziv)
            return true;
        if (naziv.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        return true;
    }

    @Override
    public void onShow()
    {
        // The single parameter binds the SIFRAP=? placeholder of SQL_LIST, so the list shows only
        // the current company's units.
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable()
    {
        if (mdlSpisak.getColumnCount() != 0)
        {
            // ako je query vratio rezultat, mora postojati bar jedna kolona
            getTable().setModel(mdlSpisak);
            SwingUtil.setColumn(tblSpisak, "Naziv", 300, 500, 800);
            SwingUtil.setColumn(tblSpisak, "Sifra", 60, 100, 200);
            super.configureTable();
        }
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Column 0 is 'Sifra' because of the select order in SQL_LIST; in edit mode focus jumps to
        // the name, otherwise odreagujZa handles txtNaziv.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode)
            SwingUtil.setFocusTo(txtNaziv, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }

    @Override
    public void printPressed(Component control)
    {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarOrg", getTitle());
        // If the print dialog is cancelled, no report is started; the company parameter fills the
        // SIFRAP=? of SQL_REPORT.
        if (sd.execute())
        {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            ArrayList<Object> params = new ArrayList<>();
            params.add(Procedure.sifra_preduzeca);
            new PokreniReport(
                    "RegistarOrg",
                    SQL_REPORT,
                    params,
                    paramsMap,
                    application,
                    sd.naStampac,
                    sd.stampacOpciono);
        }
    }

    @Override
    public void deletePressed(Component aControl)
    {
        // citanje loads naziv so the confirmation text can show code and name; when no row
        // matches, nothing is asked or deleted.
        citanje();
        if (!slogPronadjen)
            return;
        boolean potvrda =
                SwingUtil.brisanjePotvrdjeno(
                        this, new StringBuilder("Radnik \"").append(sifra).append(" ").append(naziv)
                                .append("\"").toString());
        if (!potvrda)
            return;
        super.deletePressed(aControl);
    }
}
