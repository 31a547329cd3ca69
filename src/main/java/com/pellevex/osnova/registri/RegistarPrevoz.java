/*
 * Maintains the prevoz table of transport entries, each with an integer code, name, ticket kind D
 * or M, and price. When Opcije.prevozpred is set, every read, write, delete, list and report is
 * further limited to the current company through SIFRAP and Procedure.sifra_preduzeca. saEkrana
 * fills the instance fields from the form, and citanje, upis and brisanje use them as keys and
 * values. naEkran shows a found record, and posleUspeleAkcije requeries the list and clears the
 * form.
 */
package com.pellevex.osnova.registri;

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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarPrevoz extends RegistarFrame {
  /**
   * The SIFRAP placeholder exists only when Opcije.prevozpred is true at class initialisation. In
   * that case onShow must supply exactly one parameter, the company code.
   */
  public static final String SQL_LIST = new StringBuilder()
    .append("select SIFRA as 'Sifra', NAZIV as 'Naziv', CIJENA as 'Cijena' from prevoz as P ")
    .append(Opcije.prevozpred ?  " where  SIFRAP=?" : "")
    .append(" order by SIFRA").toString();
  
  /** SQL upit koji se dobije pritiskom na Stampa * */
  public static final String SQL_REPORT = new StringBuilder()
    .append("select P.SIFRA, P.NAZIV, P.CIJENA  from prevoz as P ")
    .append(Opcije.prevozpred ?  " where  SIFRAP=?" : "")
    .append("  order by P.SIFRA").toString();

   
  /**
   * These fields mirror the form, and sifra 0 means no usable code was entered.
   */
  private int sifra = 0;
  private String naziv = "";
  private String vrsta = "";
  private double cijena = 0.0D;
  private JTextField txtSifra;
  private JTextField txtSlobodnaSifra;
  private JTextField txtNaziv;
  private JTextField txtVrsta;
  private JTextField txtCijena;

  private DBTableModel mdlSpisak;

  private static final long serialVersionUID = 1L;

  public RegistarPrevoz(Application aApp) {
    super(aApp);
    setTitle("Registar prevoza");
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    pack();
  }

  protected void initComponents() {
    txtSifra = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    txtSifra.setDocument(new NumberDocument(11));

    txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(200);

    // The code field gets a listener given the PREVOZ table, its SIFRA column and the read-only
    // field placed beside it.
    txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra,
        "PREVOZ", "SIFRA"));

    txtNaziv = SwingUtil.createSelectAllTextField(270, true);
    txtNaziv.addFocusListener(new ProveraUnosaListener(this));
    txtNaziv.setDocument(new StringDocument(45));
    txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

    txtVrsta = SwingUtil.createSelectAllTextField(50, true);
    txtVrsta.addFocusListener(new ProveraUnosaListener(this));
    // Only "D" or "M" is accepted in the kind field, matching the hint label shown next to it.
    txtVrsta.setDocument(new SelectOneDocument(new String[] {"D", "M"}, true));

    txtCijena = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
    txtCijena.addFocusListener(new ProveraUnosaListener(this));
    txtCijena.setDocument(new NumberDocument(17, 2));
    // Tabbing out of the price field moves to the first component of the button panel.
    txtCijena.setNextFocusableComponent(pnlButtons.getComponent(0));
  }

  protected void layoutComponents(Container aContainer) {
    JPanel content = createGridPane(0, 1);
    
    JPanel row = createFlowPane();
    
    row.add(SwingUtil.createJLabel("Šifra:", 70));
    row.add(txtSifra);
    row.add(txtSlobodnaSifra);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Naziv:", 70));
    row.add(txtNaziv);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Vrsta:", 70));
    row.add(txtVrsta);
    row.add(SwingUtil.createJLabel(new StringBuilder()
                                     .append("(D - dnevna / M - ")
                                     .append(Nazivi.mjesecna(false)).append(")").toString(), 105));
    content.add(row);    
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel(Nazivi.Cijena(true), 70));
    row.add(txtCijena);
    content.add(row);    
    aContainer.add(content);
  }

  // brisanje podataka
  public boolean brisanje() {
    // The code is reread from the screen because the delete is keyed on it, together with the
    // company code when prevozpred is set.
    saEkrana();
    if (Opcije.prevozpred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    boolean result = deleteTab("prevoz");
    return result;
  }

  // citanje podataka
  public boolean citanje() {
    saEkrana();
    if (Opcije.prevozpred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    CursorTableModel rs = readTab("prevoz");
    // When nothing matches, name and kind become empty and price becomes 0.0, which naEkran then
    // shows as blank fields.
    slogPronadjen = !rs.isEmpty();
    naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
    vrsta = slogPronadjen ? rs.getStringAtCol("VRSTA_KARTE") : "";
    cijena = slogPronadjen ? rs.getDoubleAtCol("CIJENA") : 0.0;
    return false;
  }

  /**
   * The code field is never touched here, so the typed code stays whether or not a record was
   * found.
   */
  public void naEkran() {
    txtNaziv.setText(slogPronadjen ? naziv : "");
    txtVrsta.setText(slogPronadjen ? vrsta : "");
    txtCijena.setText(slogPronadjen ? String.valueOf(cijena) : "");
  }

  public void saEkrana() {
    // An empty or unparsable code falls back to the passed default 0, which unosIspravanDo treats
    // as missing.
    sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    naziv = txtNaziv.getText().trim();
    vrsta = txtVrsta.getText().trim();
    cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0.0D);
  }

  public boolean upis() {
    // The record is keyed on company (when enabled) and code. Name, kind and price are written
    // from the fields, so saEkrana must have filled them first.
    if (Opcije.prevozpred)
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    dodajUpis("NAZIV", naziv);
    dodajUpis("VRSTA_KARTE", vrsta);
    dodajUpis("CIJENA", cijena);
    boolean result = insertTab("prevoz");
    return result;
  }

  @Override
  public void deletePressed(Component control) {
    // Reads the record for the code on screen first; delete does nothing when it is not found.
    citanje();
    if (!slogPronadjen)
      return;
    boolean potvrda =
      SwingUtil.brisanjePotvrdjeno(this, new StringBuilder("Prevoz \"").append(naziv)
        .append("\"").toString());
    if (!potvrda)
      return;
    super.deletePressed(control);
  }

  /**
   * Checks fields in screen order up to the one being left. Leaving the code always passes,
   * leaving the name needs a non-zero code, leaving the kind also needs a name, and leaving the
   * price also needs a kind. Any other control additionally needs a non-zero price.
   */
  public boolean unosIspravanDo(Component aControl) {
    if (aControl == txtSifra)
      return true;
    saEkrana();
    if (sifra == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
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
    if (aControl == txtVrsta)
      return true;
    if (vrsta.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this,
          new StringBuilder("Unesite vrstu (D -dnevna ili M - ")
                    .append(Nazivi.mjesecna(false)).append(").").toString());
      SwingUtil.setFocusTo(txtVrsta, true);
      return false;
    }
    if (aControl == txtCijena)
      return true;
    // A price of exactly 0.0, which includes an empty field, counts as not entered.
    if (cijena == 0.0) {
      SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite ").append(
          Nazivi.cijenu(false)).append(".").toString());
      SwingUtil.setFocusTo(txtCijena, true);
      return false;
    }
    
    return true;
  }

  @Override
  public void onShow() {
    // The parameter list matches SQL_LIST: it holds one Integer company code when prevozpred is on
    // and nothing otherwise.
    ArrayList<Object> params = new ArrayList<Object>();
    if (Opcije.prevozpred) {
      params.add(new Integer(Procedure.sifra_preduzeca));
    }
   
    mdlSpisak.setQuery(SQL_LIST, params);
    configureTable();
  }

  @Override
  protected void configureTable() {
    // Columns are sized only when the query produced them, and Sifra and Cijena also get display
    // headers here.
    if (mdlSpisak.getColumnCount() != 0) {
      getTable().setModel(mdlSpisak);
      SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 80, 100, 150);
      SwingUtil.setColumn(tblSpisak, "Naziv", 200, 600, 800);
      SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.Cijena(false), 80, 100, 130);
    }
  }

  public void posleUspeleAkcije() {
    mdlSpisak.requery();
    // Resetting slogPronadjen makes naEkran blank name, kind and price, while the code text
    // remains and gets focus.
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtSifra, true);
  }

  public void printPressed(Component aControl) {
    Map<String,Object> paramsMap =new HashMap<String,Object>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("verzija",  Opcije.verzija);

    StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarPrevoz", getTitle());
    if (sd.execute()) {
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
      // Built only after the dialog is confirmed, with the same company parameter rule as the list
      // query.
      ArrayList<Object> params = new ArrayList<Object>();
      if (Opcije.prevozpred) {
        params.add(new Integer(Procedure.sifra_preduzeca));
      }
      new PokreniReport("RegistarPrevoz", SQL_REPORT, params, paramsMap,  application,
          sd.naStampac, sd.stampacOpciono);
      return;
    }
  }

  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Only the code is copied, from column 0 of SQL_LIST; the other form fields are not set here.
    txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    if (aEditMode)
      SwingUtil.setFocusTo(txtNaziv, true);
    else
      SviPodaciZaSifruListener.odreagujZa(txtNaziv);
  }
}
