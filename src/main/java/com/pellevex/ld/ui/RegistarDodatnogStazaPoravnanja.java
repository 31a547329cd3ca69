/*
 * A register screen that reconciles a worker's added service time. The user enters a date, a
 * worker code and a total service length in years, months and days. The screen shows the service
 * already recorded, works out the months and days still to add, and inserts them into dod_staz
 * with the month and worker ids. unosIspravanDo resolves the month id from the date and the worker
 * id from the code into shared fields, which citanje, upis and brisanje then use. saEkrana copies
 * the text fields into the same fields before each action, and the list below is loaded by onShow
 * and refreshed after each successful action.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarDodatnogStazaPoravnanja extends RegistarFrame {

  /**
   * The single parameter is the company code, only when Opcije.mesecpred (months per company, as in
   * RegistarMjeseci). The WHERE on M.SIFRAP drops rows that have no matching month, as with an inner join.
   */
  public static final String SQL_LIST = "select M.GODINA, M.MESEC,R.SIFRA AS SIFRAR, CONCAT (R.PREZIME,' ',R.OTAC, ' ', R.IME) AS RADNIK, "
      + "  D.DOD_MJES , D.DOD_DAN  FROM dod_staz AS D "
      + " LEFT OUTER JOIN mesec AS M ON D.MESECID=M.ID "
      + " LEFT OUTER JOIN radnici AS R ON D.RADNIKID=R.ID "
      + (Opcije.mesecpred ? " WHERE M.SIFRAP=?" : "") + " ORDER BY R.SIFRA, M.GODINA, M.MESEC";

  /**
   * Same query text as SQL_LIST, so printPressed passes the company code under the same
   * Opcije.mesecpred rule.
   */
  public static final String SQL_REPORT = "select M.GODINA, M.MESEC,R.SIFRA AS SIFRAR, CONCAT (R.PREZIME,' ',R.OTAC, ' ', R.IME) AS RADNIK, "
      + "  D.DOD_MJES , D.DOD_DAN  FROM dod_staz AS D "
      + " LEFT OUTER JOIN mesec AS M ON D.MESECID=M.ID "
      + " LEFT OUTER JOIN radnici AS R ON D.RADNIKID=R.ID "
      + (Opcije.mesecpred ? " WHERE M.SIFRAP=?" : "") + " ORDER BY R.SIFRA, M.GODINA, M.MESEC";

  /**
   * Set by saEkrana from the date field; it may be null, and unosIspravanDo stops at the date
   * until it is set.
   */
  private Date datumPoravnanja = null;
  /**
   * Worker code as typed (0 when empty); radnikid is the database id found for it, or 0 when no
   * worker matched the last lookup.
   */
  private int radnik = 0;
  private int radnikid = 0;
  /**
   * Filled by saEkrana from the form and overwritten by the computation in citanje.
   */
  private int dodatiMjesec = 0;
  private int dodatiDan = 0;
  /**
   * Normally the entered total service; at the worker step unosIspravanDo puts the date's year and
   * month into godina and mesec, and the next saEkrana restores them from the form.
   */
  private int godina = 0;
  private int mesec = 0;
  private int dan = 0;
  /**
   * Id of the mesec row for the date's year and month, 0 when none; upis and brisanje use it as a
   * condition.
   */
  private int mesecid = 0;

  private JTextField txtDatum;
  private JTextField txtRadnik;
  private JTextField txtRadnikNaziv;
  private JTextField txtUkupanStazGodina;
  private JTextField txtUkupanStazMjeseci;
  private JTextField txtUkupanStazDana;
  private JTextField txtUpisanStazGodina;
  private JTextField txtUpisanStazMjeseci;
  private JTextField txtUpisanStazDana;
  private JTextField txtDodavanjeMjeseci;
  private JTextField txtDodavanjeDana;

  private DBTableModel mdlSpisak;


  public RegistarDodatnogStazaPoravnanja(Application aApp) {
    super(aApp);
    setTitle("Poravnanje dodatog staža");
    // The model starts empty; rows arrive only when onShow runs the query.
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    pack();
  }

  protected void initComponents() {
    txtDatum = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
    txtDatum.addFocusListener(new ProveraUnosaListener(this));
    txtDatum.setDocument(new DateDocument());
    txtRadnik = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
    txtRadnik.addFocusListener(new ProveraUnosaListener(this));
    txtRadnik.setDocument(new NumberDocument(6));
    txtRadnikNaziv = SwingUtil.createReadOnlyTextField(380);
    txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
    // The worker name is looked up in RADNICI by code and restricted to the current company's
    // SIFRAP, so a code from another company does not match.
    txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNaziv, "RADNICI", "SIFRA", "concat_ws(' ',IME,OTAC,PREZIME)NAZIV", "SIFRAP", Procedure.sifra_preduzeca));
    txtUkupanStazGodina = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
    txtUkupanStazGodina.addFocusListener(new ProveraUnosaListener(this));
    txtUkupanStazGodina.setDocument(new NumberDocument(2));
    txtUkupanStazMjeseci = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
    txtUkupanStazMjeseci.addFocusListener(new ProveraUnosaListener(this));
    txtUkupanStazMjeseci.setDocument(new NumberDocument(2));
    txtUkupanStazDana = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
    txtUkupanStazDana.addFocusListener(new ProveraUnosaListener(this));
    txtUkupanStazDana.setDocument(new NumberDocument(2));
    // Recorded service is display-only; citanje fills these three fields from the service
    // calculation.
    txtUpisanStazGodina = SwingUtil.createReadOnlyTextField(30);
    txtUpisanStazGodina.setDocument(new NumberDocument(2));
    txtUpisanStazMjeseci = SwingUtil.createReadOnlyTextField(30);
    txtUpisanStazMjeseci.setDocument(new NumberDocument(2));
    txtUpisanStazDana = SwingUtil.createReadOnlyTextField(30);
    txtUpisanStazDana.setDocument(new NumberDocument(2));
    txtDodavanjeMjeseci = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
    txtDodavanjeMjeseci.addFocusListener(new ProveraUnosaListener(this));
    txtDodavanjeMjeseci.setDocument(new NumberDocument(3));
    txtDodavanjeMjeseci.addFocusListener(new SviPodaciZaSifruListener(this));
    txtDodavanjeDana = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
    txtDodavanjeDana.addFocusListener(new ProveraUnosaListener(this));
    txtDodavanjeDana.setDocument(new NumberDocument(2));
    // Tabbing out of the last field moves to the first button of the button panel.
    txtDodavanjeDana.setNextFocusableComponent(pnlButtons.getComponent(0));
  }

  protected void layoutComponents(Container aContainer) {
    JPanel content = createGridPane(5, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum poravnanja: ", 186));
    row.add(txtDatum);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Radnik: ", 125));
    row.add(txtRadnik);
    row.add(txtRadnikNaziv);
    content.add(row);
    row = createFlowPane();
    row.add(createJLabelLeft("Ukupan staž: ", 125));
    row.add(SwingUtil.createJLabel("Godina: ", 60));
    row.add(txtUkupanStazGodina);
    row.add(SwingUtil.createJLabel(Nazivi.mjeseci(true), 63));
    row.add(txtUkupanStazMjeseci);
    row.add(SwingUtil.createJLabel("dana: ", 55));
    row.add(txtUkupanStazDana);
    content.add(row);
    row = createFlowPane();
    row.add(createJLabelLeft("Upisan staž: ", 125));
    row.add(SwingUtil.createJLabel("Godina: ", 60));
    row.add(txtUpisanStazGodina);
    row.add(SwingUtil.createJLabel(Nazivi.mjeseci(true), 63));
    row.add(txtUpisanStazMjeseci);
    row.add(SwingUtil.createJLabel("dana: ", 55));
    row.add(txtUpisanStazDana);
    content.add(row);
    row = createFlowPane();
    row.add(createJLabelLeft("Dodajte:", 125));
    row.add(SwingUtil.createJLabel(Nazivi.mjeseci(true), 154));
    row.add(txtDodavanjeMjeseci);
    row.add(SwingUtil.createJLabel("dana: ", 55));
    row.add(txtDodavanjeDana);
    content.add(row);
    aContainer.add(content);
  }

  /**
   * Deletes the dod_staz row for the worker and month now on screen. Both ids are looked up again
   * from the current code and date rather than taken from earlier validation. With an empty date,
   * mesecid keeps its previous value.
   */
  public boolean brisanje() {
    saEkrana();
    boolean result = false;
    // Radnik i mjesec se ponovo očitavaju za šifru i datum koji su sada na ekranu
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", radnik);
    CursorTableModel rs = readTab("radnici");
    // An unknown code gives radnikid 0.
    radnikid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
    if (datumPoravnanja != null) {
      // Month rows are filtered by company only when Opcije.mesecpred, matching the WHERE in
      // SQL_LIST.
      if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      // Date.getYear counts from 1900 and getMonth from 0, hence the corrections.
      dodajUslov("GODINA", datumPoravnanja.getYear() + 1900);
      dodajUslov("MESEC", datumPoravnanja.getMonth() + 1);
      rs = readTab("mesec");
      mesecid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
    }
    // Oformljenst WHERE djela
    dodajUslov("MESECID", mesecid);
    dodajUslov("RADNIKID", radnikid);
    // Izvršenje komande i priprema podataka za naredno izvršenje
    result = deleteTab("dod_staz");
    return result;

  }

  /**
   * Works out what must be added so the recorded service reaches the entered total. It uses
   * radnikid from the last worker lookup. ProracunStaza leaves its result in Procedure's static
   * fields, so they are read right after the call.
   */
  public boolean citanje() {
    saEkrana();
    Procedure.ProracunStaza(radnikid, datumPoravnanja);
    int radnici_godina = Procedure.ukStazGodina;
    int radnici_mesec = Procedure.ukStazMesec;
    int radnici_dan = Procedure.ukStazDan;
    txtUpisanStazGodina.setText(radnici_godina + "");
    txtUpisanStazMjeseci.setText(radnici_mesec + "");
    txtUpisanStazDana.setText(radnici_dan + "");


    // Years are folded into months, and a negative day count borrows one 30-day month. Total 10y
    // 3m 5d against recorded 8y 5m 20d gives days 5-20=-15 and months (3-5)+2*12=22, which becomes
    // 21 months and 15 days.
    dodatiDan = dan - radnici_dan;
    int dodatiGodinu = godina - radnici_godina;
    dodatiMjesec = (mesec - radnici_mesec) + (dodatiGodinu * 12);


    if (dodatiDan < 0) {
      dodatiMjesec--;
      dodatiDan += 30;
    }


    // The flag is set on every call, so deletePressed and naEkran treat each read as a found
    // record.
    slogPronadjen = true;
    return slogPronadjen;
  }

  public void naEkran() {

    // With no record found, the three editable fields are cleared; txtRadnik is then passed to the
    // name listener so the name field follows the code shown.
    txtRadnik.setText(slogPronadjen ? radnik + "" : "");
    txtDodavanjeMjeseci.setText(slogPronadjen ? dodatiMjesec + "" : "");
    txtDodavanjeDana.setText(slogPronadjen ? dodatiDan + "" : "");
    NazivPoKljucuListener.odreagujZa(txtRadnik);

  }

  /**
   * Empty or unparseable numeric fields become 0.
   */
  public void saEkrana() {
    godina = NumberUtil.strToIntDef(txtUkupanStazGodina.getText().trim(), 0);
    mesec = NumberUtil.strToIntDef(txtUkupanStazMjeseci.getText().trim(), 0);
    dan = NumberUtil.strToIntDef(txtUkupanStazDana.getText().trim(), 0);
    radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
    dodatiMjesec = NumberUtil.strToIntDef(txtDodavanjeMjeseci.getText().trim(), 0);
    dodatiDan = NumberUtil.strToIntDef(txtDodavanjeDana.getText().trim(), 0);
    datumPoravnanja = Util.strToDate(txtDatum.getText().trim());
  }

  /**
   * Inserts with the mesecid and radnikid from the last validation, so the worker has to have been
   * validated past its own step first. The list query then reruns through onShow.
   */
  public boolean upis() {
    // Oformljenst WHERE djela
    dodajUslov("MESECID", mesecid);
    dodajUslov("RADNIKID", radnikid);
    // Oformljenst SQL komande
    dodajUpis("DOD_MJES", dodatiMjesec);
    dodajUpis("DOD_DAN", dodatiDan);
    // Izvršenje komande i priprema podataka za naredno izvršenje
    boolean result = insertTab("dod_staz");
    onShow();
    return result;
  }

  @Override
  public void deletePressed(Component control) {
    citanje();
    if (!slogPronadjen) return;
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dodatni staz \"" + radnik + "\"");
    if (!potvrda) return;
    super.deletePressed(control);
  }

  /**
   * Validates fields in form order up to aControl. Each branch returns true once the focused
   * control is reached, so leaving a later field re-checks the date and the worker first.
   */
  public boolean unosIspravanDo(Component aControl) {
    // Konvertovanje u brojeve i datume

    saEkrana();
    // Prijavljenim kontrolama više nije potrebna provjera ispravnosti

    if (aControl == txtDatum) return true;
    if (datumPoravnanja == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite poravnanja!");
      SwingUtil.setFocusTo(txtDatum, true);
      return false;
    }

    if (aControl == txtRadnik) {
      txtPomoc.setText("NAPOMENA: Unesite radnika (šifru radnika) za kog zelite"
          + " upisati dodatne " + Nazivi.mjesece(false) + " ili dana. " + "Unos obavezan!");

      SystemOut.println("datuuuuuuuuuuuuuuuuuum" + datumPoravnanja);
      // godina and mesec take the date's year and month for the month lookup, replacing the totals
      // that saEkrana read.
      godina = (datumPoravnanja.getYear() + 1900);
      mesec = (datumPoravnanja.getMonth() + 1);

      SystemOut.println("GODINA GET" + godina);
      SystemOut.println("MESEC GET" + mesec);
      SystemOut.println("DAN GET" + dan);
      if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("GODINA", godina);
      dodajUslov("MESEC", mesec);
      // Očitati mjesec na osnovu godine i mjeseca
      CursorTableModel rs = readTab("mesec");
      boolean result = !rs.isEmpty();
      mesecid = result ? rs.getIntAtCol("ID") : 0;
      // With no month row for that year and month, focus goes back to the date, because the record
      // cannot be stored without mesecid.
      if (mesecid == 0) {
        SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " nije registrovan!");
        SwingUtil.setFocusTo(txtDatum, true);
        return false;
      }
      // Returns before the worker lookup, so radnikid is resolved only when a later field is
      // validated.
      return true;
    }
    if (radnik == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite radnika!");
      SwingUtil.setFocusTo(txtRadnik, true);
      return false;
    }
    // Očitati radnika
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", radnik);
    CursorTableModel rs = readTab("radnici");
    boolean result = !rs.isEmpty();
    radnikid = result ? rs.getIntAtCol("ID") : 0;
    // Ako je uneta šifra (ne 0) a ne pronađe onda poruka i vrati focus za ponovnu šifru
    if (radnik != 0 && !result) {
      txtRadnikNaziv.setText("");
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
      SwingUtil.setFocusTo(txtRadnik, true);
      return false;
    }

    // The total service fields and the fields to add are optional; for the last two only the help
    // text changes.
    if (aControl == txtUkupanStazGodina) return true;
    if (aControl == txtUkupanStazMjeseci) return true;
    if (aControl == txtUkupanStazDana) return true;
    if (aControl == txtDodavanjeMjeseci) {
      txtPomoc.setText("NAPOMENA: Unesite broj dadatnih " + Nazivi.mjeseci(false) + ". Unos nije obavezan!");
      SystemOut.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");
      return true;
    }
    if (aControl == txtDodavanjeDana) {
      txtPomoc.setText("NAPOMENA: Unesite broj dodatnih dana. Unos nije obavezan!");
      return true;
    }

    return true;
  }

  @Override
  protected void configureTable() {
    // Before the first query the model has no columns, so column setup waits until onShow calls
    // this again.
    if (mdlSpisak.getColumnCount() == 0) return;
    SwingUtil.setColumn(tblSpisak, "GODINA", 60, 80, 120);
    SwingUtil.setColumn(tblSpisak, "MESEC", 60, 80, 120);
    SwingUtil.setColumn(tblSpisak, "SIFRAR", 60, 80, 120);
    SwingUtil.setColumn(tblSpisak, "RADNIK", 200, 300, 700);
    // DOD_MJES gets a header built from Nazivi rather than its column name.
    SwingUtil.setColumn(tblSpisak, "DOD_MJES", "DOD_" + Nazivi.MJESEC(false) + "I", 60, 80, 120);
    SwingUtil.setColumn(tblSpisak, "DOD_DAN", 60, 80, 120);


    super.configureTable();
  }

  public void onShow() {
    // The company code is added only when SQL_LIST has its placeholder, so the number of
    // parameters matches the number of placeholders.
    ArrayList<Object> params = new ArrayList<>();
    if (Opcije.mesecpred) params.add(Procedure.sifra_preduzeca);
    mdlSpisak.setQuery(SQL_LIST, params);
    configureTable();
  }

  /**
   * After a successful save or delete: reload the list, clear the form through naEkran with no
   * record found, and return focus to the worker code.
   */
  public void posleUspeleAkcije() {
    mdlSpisak.requery();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtRadnik, true);
  }
  
  /**
   * Shows the print dialog and, if it is confirmed, runs the report with SQL_REPORT, the company
   * name and the title chosen in the dialog.
   */
  public void printPressed(Component aControl) {
    Map<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarDodatnogStaza", getTitle());
    if (sd.execute()) {
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
      ArrayList<Object> params = new ArrayList<Object>();
      if (Opcije.mesecpred) params.add(Procedure.sifra_preduzeca);
      // Pozovi report
      new PokreniReport("RegistarDodatnogStaza", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }
  }

  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Column indexes follow SQL_LIST's select list: 2 is the worker code, and 4 and 5 are the
    // months and days added.
    txtRadnik.setText(mdlSpisak.getValueAt(aRow, 2).toString());
    txtDodavanjeMjeseci.setText(mdlSpisak.getValueAt(aRow, 4).toString());
    txtDodavanjeDana.setText(mdlSpisak.getValueAt(aRow, 5).toString());
    // The row's year and month (columns 0 and 1) become the date when the date entered lies in
    // another month (the last day of the row's month), and mesecid is looked up for that date.
    int godinaReda = NumberUtil.strToIntDef(mdlSpisak.getValueAt(aRow, 0).toString(), 0);
    int mesecReda = NumberUtil.strToIntDef(mdlSpisak.getValueAt(aRow, 1).toString(), 0);
    saEkrana();
    if (datumPoravnanja == null || datumPoravnanja.getYear() + 1900 != godinaReda || datumPoravnanja.getMonth() + 1 != mesecReda)
      txtDatum.setText(Procedure.SetBrojDana(godinaReda, mesecReda) + "." + TextUtil.padLeft(mesecReda + "", 2, "0") + "." + godinaReda);
    // Runs the worker-step validation so that mesecid matches the row's month.
    unosIspravanDo(txtRadnik);
    NazivPoKljucuListener.odreagujZa(txtRadnik);
    // In edit mode, focus moves to the months to add.
    if (aEditMode) SwingUtil.setFocusTo(txtDodavanjeMjeseci, true);
  }
  
  /**
   * Left-aligned variant of the label helper. The width is aSirina scaled by Procedure.fw and the
   * height is the natural height scaled by Procedure.fh, and neither goes below the natural size.
   * With fw 1.2 and aSirina 125 the width is 150, unless the text needs more.
   */
  protected static JLabel createJLabelLeft(String aLabel, int aSirina) {
    JLabel nLabel = new JLabel(aLabel, SwingConstants.LEFT);
    nLabel.setForeground(bojaLabela);
    nLabel.setFont(fontLabela);
    Dimension size = nLabel.getPreferredSize();
    nLabel.setPreferredSize(new Dimension(Math.max((int) (Procedure.fw * aSirina), size.width), Math.max((int) (Procedure.fh * size.height), size.height)));
    return nLabel;
  }

  private static final long serialVersionUID = 1L;
}
