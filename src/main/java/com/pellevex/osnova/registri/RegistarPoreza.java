/*
 * Maintains the porez table of tax codes through a register form. Each row carries a code, name,
 * percentage and account, plus a category only when Opcije.verzija is "S". saEkrana copies the
 * text fields into the instance fields, and citanje, upis and brisanje use those fields as keys
 * and values. citanje also refills them from the found row, and naEkran writes them back to the
 * screen, so the fields are the shared state between form and database calls. posleUspeleAkcije
 * requeries the list and clears the form.
 */
package com.pellevex.osnova.registri;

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
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Registar poreza.
 * 
 */
public class RegistarPoreza extends RegistarFrame {
  private static final long serialVersionUID = -4255821557716224068L;
  
  /**
   * Built once when the class is initialised, so the "S" check reads Opcije.verzija at that moment
   * only. Naziv stays column 0 and Sifra column 1 in both variants, which onItemSelect depends on.
   */
  public static final String SQL_LIST = new StringBuilder() 
     .append("select P.NAZIV as 'Naziv',P.SIFRA as 'Sifra',")
     .append(Opcije.verzija.equalsIgnoreCase("S") ? "P.KATEGORIJA AS 'Kategorija', " : "")
     .append("P.PROCENAT as 'Procenat',P. KONTO as 'Konto' ")
     .append(" from porez as P")
     .append(" order by P.SIFRA")
     .toString();
  /**
   *SQL upit koji se dobije pritiskom na Stampa. * 
   */
  public static final String SQL_REPORT = "select SIFRA, NAZIV, PROCENAT, KONTO from porez order by SIFRA";

  /**
   * These fields mirror the form: saEkrana overwrites them from the screen, and citanje overwrites
   * them from the found row.
   */
  private String sifra = "";
  private String naziv = "";
  private Double procenat = 0.0;
  private String konto = "";
  private String kategorija = "";

  private JTextField txtSifra;
  private JTextField txtNaziv;
  private JTextField txtProcenat;
  private JTextField txtKonto;
  private JTextField txtKategorija;
  
  InputStream mainReader;
  

  private DBTableModel mdlSpisak; //model tabele

  public RegistarPoreza(Application aApp) {
    super(aApp);    
    setTitle("Registar poreza");
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    pack();
    SwingUtil.setFocusTo(txtSifra, true);
  }

  protected void initComponents() {
    txtSifra = SwingUtil.createSelectAllTextField(50, true);
    txtSifra.setDocument(new StringDocument(6));

    txtNaziv = SwingUtil.createSelectAllTextField(250, true);
    txtNaziv.addFocusListener(new ProveraUnosaListener(this));
    txtNaziv.setDocument(new StringDocument(40));
    txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
    
    txtProcenat = SwingUtil.createSelectAllTextField(60, true);
    txtProcenat.setDocument(new NumberDocument(6, 2));
    txtProcenat.addFocusListener(new ProveraUnosaListener(this));
    
    txtKategorija = SwingUtil.createSelectAllTextField(60, true);
    txtKategorija.setDocument(new StringDocument(2));
    txtKategorija.addFocusListener(new ProveraUnosaListener(this));
    
    txtKonto = SwingUtil.createSelectAllTextField(60, true);
    txtKonto.setDocument(new StringDocument(8));
    txtKonto.addFocusListener(new ProveraUnosaListener(this));
    // Tabbing out of the account field moves to the first component of the button panel instead of
    // following the layout order.
    txtKonto.setNextFocusableComponent(pnlButtons.getComponent(0));
  }

  protected void layoutComponents(Container aContainer) {
    // There is one grid row per line of fields: code and name share the first, then percentage,
    // the optional category and account. Version "S" therefore needs 4 rows and any other version
    // 3.
    JPanel content = createGridPane(Opcije.verzija.equalsIgnoreCase("S") ? 4 : 3, 1);
    
    
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Šifra: ", 39));
    row.add(txtSifra);
    row.add(SwingUtil.createJLabel("Naziv: ", 39));
    row.add(txtNaziv);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Procenat: ", 131));
    row.add(txtProcenat);
    content.add(row);
    
    if (Opcije.verzija.equalsIgnoreCase("S")) {
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Kategorija: ", 131));
      row.add(txtKategorija);
      content.add(row);      
    } 
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Konto: ", 131));
    row.add(txtKonto);
    content.add(row);
    
    aContainer.add(content);
  }

  @Override
  public void onShow() {
    // Each call sets the list query before sizing the columns, since configureTable needs the
    // query's column names.
    mdlSpisak.setQuery(SQL_LIST);
    configureTable();
  }

  @Override
  protected void configureTable() {
    // With no columns there is nothing to size, and the superclass configuration is skipped as
    // well.
    if (mdlSpisak.getColumnCount() == 0)
      return;
    tblSpisak.setModel(mdlSpisak);
    SwingUtil.setColumn(tblSpisak, "Sifra", 40, 80, 150);
    SwingUtil.setColumn(tblSpisak, "Naziv", 100, 250, 500);
    if (Opcije.verzija.equalsIgnoreCase("S")) {
      SwingUtil.setColumn(tblSpisak, "Kategorija", 40, 80, 150);
    }
    SwingUtil.setColumn(tblSpisak, "Procenat", 40, 80, 150);
    SwingUtil.setColumn(tblSpisak, "Konto", 40, 80, 150);
    super.configureTable();
  }

  //metode vezane za citanje, upis I brise podataka

  public void saEkrana() {
    sifra = txtSifra.getText().trim();
    naziv = txtNaziv.getText().trim();
    // An empty or unparsable percentage falls back to the passed default, so an empty field gives
    // 0.0.
    procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0d);
    konto = txtKonto.getText().trim();
    kategorija = txtKategorija.getText().trim();
  }

  public void naEkran() {
    // The code is only written back for a found record, so an unknown code typed by the user stays
    // in place while the other fields are blanked.
    if (slogPronadjen)
      txtSifra.setText(String.valueOf(sifra));
    txtNaziv.setText(slogPronadjen ? naziv : "");
    txtProcenat.setText(slogPronadjen ? String.valueOf(procenat) : "");
    txtKonto.setText(slogPronadjen ? konto : "");
    txtKategorija.setText(slogPronadjen ? kategorija : "");
    txtNaziv.selectAll();
  }

  /**
   * Validates cumulatively up to the control being left. Leaving the code always passes, and
   * leaving the name needs a code. Leaving percentage, account or category needs both a code and a
   * name. On failure a message is shown, focus returns to the missing field and false is returned.
   */
  public boolean unosIspravanDo(Component aControl) {
    if (aControl == txtSifra)
      return true;
    saEkrana();
    if (sifra.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru poreza.");
      SwingUtil.setFocusTo(txtSifra, true);
      return false;
    }
    if (aControl == txtNaziv)
      return true;
    if (naziv.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
      SwingUtil.setFocusTo(txtNaziv, true);
      return false;
    }
    if ((aControl == txtProcenat) || (aControl == txtKonto) || (aControl == txtKategorija))
      return true;
    return true;
  }

  @Override
  public void deletePressed(Component aControl) {
    // Reloads the record for the on-screen code so the confirmation quotes the stored name, and
    // stops silently when no record matches.
    citanje();
    if (!slogPronadjen)
      return;
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
        new StringBuilder("Porez \"").append(naziv).append("\"").toString());
    if (!potvrda) {
      return;
    }
    super.deletePressed(aControl);
  }

  // izvjestaj
  public void printPressed(Component aControl) {
    Map<String,Object> paramsMap =new HashMap<String,Object>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    // Left empty because SQL_REPORT has no placeholders.
    ArrayList<Object> params = new ArrayList<Object>();

    StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarPoreza",
        getTitle());
    // The report is started only when the print dialog is confirmed, and the dialog's title
    // becomes the izv_naslov parameter.
    if (sd.execute()) {
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
      new PokreniReport("RegistarPoreza", SQL_REPORT,
          params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
      return;
    }
  }

  public boolean citanje() {
    saEkrana();
    // The lookup is keyed on the trimmed code that saEkrana just read from the screen.
    dodajUslov("SIFRA", sifra);
    CursorTableModel rs = readTab("porez");
    slogPronadjen = !rs.isEmpty();
    naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
    procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0d;
    konto = slogPronadjen ? rs.getStringAtCol("KONTO") : "";
    // The category is read only in the "S" version; otherwise kategorija keeps the value saEkrana
    // took from the screen.
    if(Opcije.verzija.equalsIgnoreCase("S")){
      kategorija = slogPronadjen ? rs.getStringAtCol("KATEGORIJA") : "";  
    }
    return slogPronadjen;
  }

  public boolean upis() {
    // The record is keyed on SIFRA, and all written values come from the instance fields, so those
    // fields must hold the screen values before this is called.
    dodajUslov("SIFRA", sifra);
    dodajUpis("NAZIV", naziv);
    dodajUpis("PROCENAT", procenat);
    dodajUpis("KONTO", konto);
    if(Opcije.verzija.equalsIgnoreCase("S")){
      dodajUpis("KATEGORIJA", kategorija);
    }    
    boolean result = insertTab("porez");
    return result;
  }

  public boolean brisanje() {
    boolean result = false;
    dodajUslov("SIFRA", sifra);
    // Looks up the row's ID for the code; when no row matches, porezid is 0.
    CursorTableModel rs = findCol("porez", "ID");
    int porezid = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;
    // Deletion is refused while promets, predracs or nomen still refers to this tax through
    // POREZID, and result then stays false.
    if (provjera("promets", "POREZID", porezid)
        || provjera("predracs", "POREZID", porezid)
        || provjera("nomen", "POREZID", porezid)) {
      SwingUtil.prikaziNeispravanUnos(this,
          "Ne možete brisati porez koji postoji u prometu,predračunu ili registru artikala!");
      SwingUtil.setFocusTo(txtSifra, true);
    } else {
      // The delete is keyed on the found ID rather than on the code.
      dodajUslov("ID", porezid);
      result = deleteTab("porez");
    }
    return result;
  }

  public void posleUspeleAkcije() {
    // Because slogPronadjen is reset first, naEkran blanks name, percentage, account and category
    // but leaves the code text, which then gets focus.
    mdlSpisak.requery();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtSifra, true);
  }

  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // u tabeli indeks naziva je 0, a sifre 1
    txtNaziv.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    txtSifra.setText(mdlSpisak.getValueAt(aRow, 1).toString());
    if (aEditMode)
      SwingUtil.setFocusTo(txtNaziv, true);
    else
      SviPodaciZaSifruListener.odreagujZa(txtNaziv);
  }
}
