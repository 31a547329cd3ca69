/*
 * Maintains the company's register of credits: a form with a numeric code, a name and a creditor
 * partner code, plus a list of the current company's credits. The base frame calls saEkrana to
 * copy fields into state, citanje/upis/brisanje to run queries, and naEkran to show the loaded
 * record. Each query is built by adding conditions and values just before reading, inserting or
 * deleting. The creditor is typed as a partner code (komt), but the row stores the partner's
 * database ID (komtid), which unosIspravanDo resolves before upis writes it.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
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

public class RegistarKredita extends RegistarFrame {

    private static final long serialVersionUID = 1L;
    /**
     * The column aliases are the names configureTable uses to size columns; the left outer join
     * keeps credits with no matching partner, which then show an empty Komt.
     */
    public static final String SQL_LIST = "select KR.SIFRA as 'Sifra', KR.NAZIV as 'Naziv', K.SIFRA as 'Komt' from kredit AS KR LEFT OUTER JOIN komt as K ON KR.KOMTID=K.ID   where KR.SIFRAP = ? order by KR.SIFRA";
    public static final String SQL_REPORT = "select KR.SIFRA, KR.NAZIV, (K.SIFRA)KOMT from kredit AS KR  LEFT OUTER JOIN komt AS K ON KR.KOMTID=K.ID where KR.SIFRAP=? ORDER BY KR.SIFRA";

    private int sifra = 0;
    private String naziv = "";
    /**
     * Partner code as typed and shown; the row itself stores komtid, the partner's ID.
     */
    private int komt = 0;
    private int komtid = 0;

    private JTextField txtSifra;
    private JTextField txtNaziv;
    private JTextField txtKomt;
    private JTextField txtKomtNaziv;
    private JTextField txtSlobodnaSifra;
    private DBTableModel mdlSpisak;

    public RegistarKredita(Application aApp) {
        super(aApp);
        setTitle("Registar kredita");
        mdlSpisak = new DBTableModel();
        pack();
    }


    protected void initComponents() {
        txtSifra = SwingUtil.createSelectAllTextField(40, true);
        txtSifra.setDocument(new NumberDocument(6));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(229);
        // Focus on the code field fills txtSlobodnaSifra through PrviSlobodanBrojListener, based
        // on the KREDIT table's SIFRA column.
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "KREDIT", "SIFRA", true));
        txtNaziv = SwingUtil.createSelectAllTextField(271, true);
        txtNaziv.setDocument(new StringDocument(30));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        txtKomt = SwingUtil.createSelectAllTextField(40, true, 4);
        txtKomt.setDocument(new NumberDocument(3));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNaziv = SwingUtil.createReadOnlyTextField(230);
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNaziv, "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(KeyListeners.browseKomtPlate(txtKomt, application));
        // Tab from the creditor field goes straight to the first button, skipping the read-only
        // name field.
        txtKomt.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        JPanel content;
        JPanel row;

        content = createGridPane(3, 1);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra: ", 100));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv: ", 100));
        row.add(txtNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kreditor: ", 100));
        row.add(txtKomt);
        row.add(txtKomtNaziv);
        content.add(row);

        aContainer.add(content);
    }


    /**
     * Deletes only when provjera finds no radkred row for this credit's ID; otherwise it shows a
     * message and returns false. If the code is not found, kreditid stays 0 and that 0 is what
     * gets checked and deleted.
     */
    public boolean brisanje() {
        boolean result = false;
        saEkrana();
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifra);
        CursorTableModel rs= findCol("kredit","ID");
        int kreditid= (!rs.isEmpty())?rs.getIntAtCol("ID"):0;
        if(!provjera("radkred","KREDITID",kreditid)){
             dodajUslov("ID",kreditid);
             result= deleteTab("kredit");
        }else
             SwingUtil.prikaziNeispravanUnos(this,"Ne možete brisati kredit na kojem postoji unos kredita!");
        return result;

    }

    public void deletePressed(Component control) {
        // Reloads the record so the confirmation shows its stored name, and stops silently if no
        // credit has this code.
        citanje();
        if (!slogPronadjen) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Kredit \"" + naziv + "\"");
        if (!potvrda) return;

        super.deletePressed(control);
    }

    public void onShow() {
        ArrayList params = new ArrayList();
        params.add(Procedure.sifra_preduzeca);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    protected void configureTable() {
        // With no columns yet there is nothing to size, so the model is not attached.
        if (0 == mdlSpisak.getColumnCount())
            return;
        getTable().setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400,600);
        SwingUtil.setColumn(tblSpisak, "Sifra",60, 80,150);
        SwingUtil.setColumn(tblSpisak, "Komt",80, 120,300);
        super.configureTable();
    }

    public void printPressed(Component control) {
        Map paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarKredita", getTitle());
        // A cancelled print dialog leaves without building a report.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            ArrayList params = new ArrayList();
            params.add(Procedure.sifra_preduzeca);
            new PokreniReport("RegistarKredita", SQL_REPORT, params, paramsMap,application,sd.naStampac, sd.stampacOpciono);
        } else {
            return;
        }
    }

    /**
     * Two lookups: first the credit by company and code, then the partner by komtid so the screen
     * can show the partner code. With no credit found, komtid is 0 and komt normally ends up 0.
     */
    public boolean citanje() {
        saEkrana();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("kredit");
        slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        boolean result = !rs.isEmpty();
        komt = (result) ? rs.getIntAtCol("SIFRA") : 0;
        return slogPronadjen;
    }

    public void naEkran() {
        txtNaziv.setText(slogPronadjen ? naziv : "");
        // Adding an empty string turns the int partner code into text, e.g. 12 becomes "12".
        txtKomt.setText(slogPronadjen ? komt + "" : "");
        // Reruns the partner-name lookup for the code just set, so txtKomtNaziv matches it.
        NazivPoKljucuListener.odreagujZa(txtKomt);
    }

    public void saEkrana() {
        // Text that does not parse becomes 0, which unosIspravanDo treats as a missing code.
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
    }

    public boolean upis() {
        saEkrana();
        // Must come before the values are added: validation with pnlButtons runs every check and
        // also resolves komtid from komt.
        if (!unosIspravanDo(pnlButtons)) return false;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        dodajUpis("KOMTID", komtid);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new Date());
        boolean result = insertTab("kredit");
        return result;
    }

    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        // Clearing the flag makes naEkran blank the name and creditor fields.
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    public void onItemSelect(int row, int column, boolean editMode) {
        // Column 0 is Sifra in SQL_LIST.
        txtSifra.setText(mdlSpisak.getValueAt(row, 0).toString());
        if (editMode)
            SwingUtil.setFocusTo(txtNaziv, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);

    }

    /**
     * Checks fields in screen order and stops at aControl, so leaving a field checks only the
     * fields before it. Passing pnlButtons runs all checks. Partner validity is judged by whether
     * txtKomtNaziv was filled.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifra) return true;
        saEkrana();
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aControl == txtNaziv) return true;
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        if (aControl == txtKomt) return true;
        if (txtKomtNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,Nazivi.Unijeli(false) +" ste neispravnu šifru komitenta!");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }
        // The company filter applies to the partner lookup only when Opcije.komtpred is set.
        if (Opcije.komtpred)
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", komt);
        CursorTableModel rs = findCol("komt", "ID");
        boolean result = !rs.isEmpty();
        // An unmatched code leaves komtid 0, yet validation still returns true.
        komtid = (result) ? rs.getIntAtCol("ID") : 0;
        return true;
    }
}
