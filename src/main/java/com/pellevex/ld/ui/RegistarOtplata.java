/*
 * Maintains the otplata table: a numeric SIFRA key, a name, a D/N flag DOD and a text REDIZNOS.
 * The list and report cover every row, with no company filter. Values move field-to-variable in
 * saEkrana, variable-to-field in naEkran, and citanje, upis and brisanje pair them with dodajUslov
 * and dodajUpis before readTab, insertTab or deleteTab on "otplata". Validation in unosIspravanDo
 * follows field order, and posleUspeleAkcije refreshes the list and resets the form after a
 * successful action.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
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
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarOtplata extends RegistarFrame
{
    private static final long serialVersionUID = 1L;
    /**
     * Both queries lack placeholders, so onShow sets SQL_LIST without parameters and printPressed
     * passes an empty list.
     */
    public static final String SQL_LIST =
            "select " + "SIFRA AS 'Sifra'," +
            "NAZIV AS 'Naziv' from otplata order by SIFRA";
    public static final String SQL_REPORT =
            "select " + "SIFRA, " +
            "NAZIV from otplata order by SIFRA";
    private int sifra = 0;
    private String naziv = "";
    /**
     * dod is kept as a boolean here but stored in the DOD column as "D" or "N".
     */
    private Boolean dod = false;
    /**
     * REDIZNOS is handled as plain text of up to 20 characters, the StringDocument limit set on
     * txtRedIznos.
     */
    private String redIznos = "";

    private JTextField txtSifra;
    private JTextField txtNaziv;
    private JTextField txtDod;
    private JTextField txtSlobodnaSifra;
    private JTextField txtRedIznos;
    private DBTableModel mdlSpisak;

    public RegistarOtplata(Application aApp)
    {
        super(aApp);
        setTitle("Registar vrsta isplata");
        mdlSpisak = new DBTableModel();
        pack();
    }

    @Override
    protected void initComponents()
    {
        txtSifra = SwingUtil.createSelectAllTextField(40, true, 4);
        txtSifra.setDocument(new NumberDocument(3));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(290);
        txtSifra.addFocusListener(
                new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "OTPLATA", "SIFRA"));

        txtNaziv = SwingUtil.createSelectAllTextField(330, true);
        txtNaziv.setDocument(new StringDocument(40));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtDod = SwingUtil.createSelectAllTextField(20, true);
        txtDod.setDocument(new DaNeDocument());
        txtDod.addFocusListener(new ProveraUnosaListener(this));
        // Both txtDod and txtRedIznos hand focus on to the first button of pnlButtons.
        txtDod.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtRedIznos = SwingUtil.createSelectAllTextField(50, true);
        txtRedIznos.addFocusListener(new ProveraUnosaListener(this));
        txtRedIznos.setDocument(new StringDocument(20));
        txtRedIznos.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    protected void layoutComponents(Container aContainer)
    {
        JPanel content = createGridPane(3, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 130));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv:", 130));
        row.add(txtNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dodati na obračun:", 130));
        row.add(txtDod);
        // The Red iznos label and field appear only when Opcije.verzija equals "S" in any case.
        // Otherwise the field is not shown, but saEkrana still reads it, so upis writes whatever
        // text it holds, such as a value shown by naEkran.
        if (Opcije.verzija.equalsIgnoreCase("S"))
        {
            row.add(SwingUtil.createJLabel("Red iznos:", 155));
            row.add(txtRedIznos);
        }
        content.add(row);
        aContainer.add(content);
    }

    @Override
    public boolean brisanje()
    {
        saEkrana();
        // Only SIFRA keys the delete; unlike the org form, no dependent rows are checked first.
        dodajUslov("SIFRA", sifra);
        boolean result = deleteTab("otplata");
        return result;
    }

    @Override
    public void printPressed(Component aControl)
    {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarOtplata", getTitle());
        if (sd.execute())
        {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            // SQL_REPORT has no ? placeholder, so the report gets an empty parameter list.
            ArrayList<Object> params = new ArrayList<>();
            new PokreniReport(
                    "RegistarOtplata",
                    SQL_REPORT,
                    params,
                    paramsMap,
                    application,
                    sd.naStampac,
                    sd.stampacOpciono);
        }

    }

    @Override
    public void deletePressed(Component control)
    {
        // This reads the record for the code now in the field. Without a found record it returns
        // silently.
        if (!citanje()) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
                new StringBuilder("Isplata \"").append(naziv).append("\"").toString());
        if (!potvrda)
            return;
        super.deletePressed(control);
    }

    @Override
    public void onShow()
    {
        // No parameter list here, since SQL_LIST selects every otplata row.
        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }

    @Override
    protected void configureTable()
    {
        if (mdlSpisak.getColumnCount() != 0)
        {
            getTable().setModel(mdlSpisak);
            SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 150);
            SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 600);
            super.configureTable();
        }
    }

    @Override
    public boolean citanje()
    {
        saEkrana();
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("otplata");
        slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        // When no row matches, dod becomes false and redIznos "", so naEkran shows "N" and an
        // empty Red iznos.
        dod = slogPronadjen ? rs.getBoolEunAtCol("DOD") : false;
        redIznos = slogPronadjen ? rs.getStringAtCol("REDIZNOS") : "";
        return slogPronadjen;

    }

    @Override
    public void naEkran()
    {
        txtNaziv.setText(slogPronadjen ? naziv : "");
        // An unfound record shows "N" rather than an empty flag, so a new entry defaults to not
        // added.
        txtDod.setText(slogPronadjen ? (dod ? "D" : "N") : "N");
        txtRedIznos.setText(slogPronadjen ? redIznos : "");
    }

    @Override
    public void saEkrana()
    {
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        // The flag comes from the DaNeDocument's own value, not from parsing the text.
        dod = ((DaNeDocument) txtDod.getDocument()).getValue();
        redIznos = txtRedIznos.getText().trim();
    }

    @Override
    public boolean upis()
    {
        saEkrana();
        if (!unosIspravanDo(pnlButtons))
            return false;
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        // The boolean is turned back into "D" or "N" to match what getBoolEunAtCol reads in
        // citanje.
        dodajUpis("DOD", (dod ? "D" : "N"));
        dodajUpis("REDIZNOS", redIznos);
        boolean result = insertTab("otplata");
        return result;
    }

    @Override
    public void posleUspeleAkcije()
    {
        // After the refresh, clearing slogPronadjen makes naEkran blank the name and Red iznos and
        // reset the flag to "N".
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    @Override
    public boolean unosIspravanDo(Component aControl)
    {
        // Checks run in field order and stop at aControl. For example, leaving txtDod with a valid
        // code and name returns true, while pnlButtons also requires txtDod to be non-empty.
        if (aControl == txtSifra)
            return true;
        saEkrana();
        if (sifra == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aControl == txtNaziv)
            return true;
        if (naziv.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        if (aControl == txtDod)
            return true;
        // Only emptiness of the flag text is checked here.
        if (txtDod.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
            SwingUtil.setFocusTo(txtDod, true);
            return false;
        }
        // REDIZNOS has no check, so both this branch and the end return true.
        if (aControl == txtRedIznos)
            return true;

        return true;
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Column 0 of SQL_LIST is the code; edit mode moves focus to the name, otherwise
        // odreagujZa is given txtNaziv.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode)
            SwingUtil.setFocusTo(txtNaziv, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }
}
