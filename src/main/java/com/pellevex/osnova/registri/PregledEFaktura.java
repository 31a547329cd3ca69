/*
 * Lists electronic invoices for a date range, optionally filtered by warehouse, partner and
 * transaction type, and either shows them in a grid or exports them to xlsx files. Field input is
 * copied into instance fields by saEkrana, checked by unosIspravanDo, and then printPressed
 * resolves the warehouse and partner codes to database ids. It then builds one SQL statement whose
 * parameter list is filled in the same order as its placeholders. The button name decides the
 * branch: an export, or a per-row query of the remote sales-invoice service that writes status and
 * PDF into promet_efakt before the grid is re-read. The inner renderer colours each row by its
 * STATUS text, and the FAKT application setting switches the main query to a union of fakt and
 * knjizna_fakt.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.HttpClientConn;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.XlsxWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.ui.PrikazOpisaDialog;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import io.joshworks.restclient.http.HttpResponse;
import io.joshworks.restclient.http.JsonNode;
import io.joshworks.restclient.http.Unirest;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report frame built on IzvjestajMrezaFrame, from which it takes tblSpisak, pom_kartica,
 * paramsMap, txtPomoc and the dodajUslov/dodajUpis/findCol/readTab/insertTab helpers used below.
 */
public class PregledEFaktura extends IzvjestajMrezaFrame {

  private static final long serialVersionUID = 1L;
  /**
   * Static, so every open instance of this screen shares these two dates; saEkrana overwrites them
   * on each validation.
   */
  public static Date datumOd = null; // $NON-NLS-1$
  public static Date datumDo = null; // $NON-NLS-1$

  /**
   * Warehouse code typed by the user; 0 means no warehouse filter.
   */
  private int sifraSkladista = 0; // $NON-NLS-1$
  /**
   * Database id of the warehouse, resolved in printPressed; 0 when the code is 0 or not found,
   * which leaves the warehouse clause out of the SQL.
   */
  private int sklaid = 0; // $NON-NLS-1$
  /**
   * Transaction type code; saEkrana sets it to null when the field is empty, and null drops the
   * type clause.
   */
  private String vrprom = ""; // $NON-NLS-1$
  /**
   * Partner code typed by the user; 0 or an unknown code leaves the partner clause out.
   */
  private int sifrak = 0; // $NON-NLS-1$

  /**
   * These field declarations must stay without initializers: initComponents assigns them, and an
   * initializer would run after super() and replace what was assigned there.
   */
  private JTextField txtVrprom;
  private JTextField txtVrpromNatpis;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtSkladiste;
  private JTextField txtSkladisteNatpis;
  private JTextField txtSifrak;
  private JTextField txtSifrakNatpis;

  /**
   * Relies on the superclass constructor having already called initComponents, because the date
   * fields used below are created there.
   */
  public PregledEFaktura(Application aApp) {
    super(aApp, 1000, 450);
    setTitle("Pregled " + Nazivi.zahtjeva(false));
    // Starts with an empty model so the grid has something to show before the first query.
    pom_kartica = new CursorTableModel();
    tblSpisak.setModel(pom_kartica);
    // Both dates default to today, so a first run covers a single day.
    txtDatumOd.setText("" + Util.formatDate(new Date()));
    txtDatumDo.setText("" + Util.formatDate(new Date()));

    pack();
  }

  /**
   * Inicijalizuje komponente.
   */
  @Override
  protected void initComponents() {
    // Warehouse code: digits only, up to 6 characters. On focus loss the entry is validated and
    // its NAZIV is looked up in SKLA by SIFRA into the read-only field beside it. A key listener
    // opens a browse list.
    txtSkladiste = SwingUtil.createSelectAllTextField(70, true, 4);
    txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
    txtSkladiste.setDocument(new NumberDocument(6));
    txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(200);
    // The label field is filled only when the code exists, and unosIspravanDo uses an empty label
    // to reject an unknown code.
    txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA",
        "NAZIV")); // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$
    txtSkladiste.addKeyListener(KeyListeners.browseSala(txtSkladiste, application));

    // Partner code, digits only up to 7 characters, with its name looked up from KOMT the same
    // way.
    txtSifrak = SwingUtil.createSelectAllTextField(70, true, 4);
    txtSifrak.addFocusListener(new ProveraUnosaListener(this));
    txtSifrak.setDocument(new NumberDocument(7));
    txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
    txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV")); // $NON-NLS-1$
                                                                                                                 // $NON-NLS-2$
                                                                                                                 // $NON-NLS-3$
                                                                                                                 // $NON-NLS-4$
    txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

    // Transaction type, at most 2 characters, with its name read from VRSTA. The browse list shows
    // servis.vrste_prom.
    txtVrprom = SwingUtil.createSelectAllTextField(30, true);
    txtVrprom.setDocument(new StringDocument(2));
    txtVrprom.addFocusListener(new ProveraUnosaListener(this));
    txtVrpromNatpis = SwingUtil.createReadOnlyTextField(220);
    txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV")); // $NON-NLS-1$
                                                                                                                  // $NON-NLS-2$
                                                                                                                  // $NON-NLS-3$
                                                                                                                  // $NON-NLS-4$
    txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom")); // $NON-NLS-1$
                                                                                                                          // $NON-NLS-2$
                                                                                                                          // $NON-NLS-3$
                                                                                                                          // $NON-NLS-4$
                                                                                                                          // $NON-NLS-5$
                                                                                                                          // $NON-NLS-6$
                                                                                                                          // $NON-NLS-7$

    txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
    // The date fields use DateDocument. Their text is parsed by saEkrana, and a null result is
    // reported as a missing date.
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
  }

  /**
   * Rasporedjuje komponente na zapad.
   */
  @Override
  protected void layoutComponentsWest(Container aContainer) {

  }

  /**
   * Rasporedjuje komponente na sredinu.
   */
  @Override
  protected void layoutComponentsCenter(Container aContainer) {
    // One column with an unlimited number of rows; each row is a flow pane holding a label and its
    // fields.
    JPanel panel = createGridPane(0, 1);
    JPanel contentPane = createFlowPane();
    contentPane.add(SwingUtil.createJLabel("Skladište:", 120)); // $NON-NLS-1$
    contentPane.add(txtSkladiste);
    contentPane.add(txtSkladisteNatpis);
    contentPane.add(SwingUtil.createJLabel("", 120)); // $NON-NLS-1$
    panel.add(contentPane);

    contentPane = createFlowPane();
    contentPane.add(SwingUtil.createJLabel("Komitent:", 120)); // $NON-NLS-1$
    contentPane.add(txtSifrak);
    contentPane.add(txtSifrakNatpis);
    panel.add(contentPane);
    // In the FAKT application the type row is not shown, so vrprom stays null and the type filter
    // never applies there.
    if (!Opcije.aplikacija.equalsIgnoreCase("FAKT")) {

    contentPane = createFlowPane();
    contentPane.add(SwingUtil.createJLabel("Vr.prom:", 120)); // $NON-NLS-1$
    contentPane.add(txtVrprom);
    contentPane.add(txtVrpromNatpis);
    panel.add(contentPane);
    }

    contentPane = createFlowPane();
    contentPane.add(SwingUtil.createJLabel("Datum od:", 120)); // $NON-NLS-1$
    contentPane.add(txtDatumOd);
    contentPane.add(SwingUtil.createJLabel("Datum do:", 100)); // $NON-NLS-1$
    contentPane.add(txtDatumDo);
    panel.add(contentPane);

    aContainer.add(panel);
  }

  /**
   * Rasporedjuje komponente na istok.
   */
  @Override
  protected void layoutComponentsEast(Container aContainer) {
    JPanel panel = createGridPane(0, 1);
    // The first two buttons share the same action key. printPressed tells them apart by aName,
    // comparing it against these same captions.
    panel.add(createButton(new DoActionMreza(this, "Pregled", "PregledPoKorisniku"))); // $NON-NLS-1$ //$NON-NLS-2$$
    panel.add(createButton(new DoActionMreza(this, "Pregled bez čitanja SEF", "PregledPoKorisniku"))); // $NON-NLS-1$ //$NON-NLS-2$$
    panel.add(createButton(new DoActionMreza(this, "Excel", "excel"))); // $NON-NLS-1$ //$NON-NLS-2$$
    // The two extra export buttons exist only outside FAKT, and their queries read promet/predrac
    // only.
    if (!Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
    panel.add(createButton(new DoActionMreza(this, "Pregled nepotvrđenih računa", "PregledNepotvrdjenih"))); // $NON-NLS-1$ //$NON-NLS-2$$
    panel.add(createButton(new DoActionMreza(this, "Pregled otpremnica i faktura", "PregledOtpremnicaFaktura"))); // $NON-NLS-1$ //$NON-NLS-2$$
    }
    aContainer.add(panel);
  }

  /**
   * Rasporedjuje komponente na jug.
   */
  @Override
  protected void layoutComponentsSaldo(Container aContainer) {
    // Empty bottom pane; this screen shows no totals.
    JPanel contentPane = createFlowPane();

    aContainer.add(contentPane);
  }

  /**
   * Postavlja vrijednosti objekata sa ekrana.
   */
  @Override
  public void saEkrana() {
    // An empty or non-numeric code becomes 0, which later means that no filter applies.
    sifraSkladista = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
    vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    // Later checks treat a null date as not entered.
    datumOd = Util.strToDate(txtDatumOd.getText().trim());
    datumDo = Util.strToDate(txtDatumDo.getText().trim());
  }

  /**
   * Provjerava validnost unosa.
   */
  @Override
  public boolean unosIspravanDo(Component aControl) {

    // Checks run in field order and stop with true as soon as the control that lost focus is
    // reached, so only the fields before it are checked. For example, leaving txtSifrak checks
    // only the warehouse. printPressed passes the button, which matches none of the fields, so
    // every check runs.
    saEkrana();

    if (aControl == txtSkladiste) {
      return true;
    }
    // A non-zero code with an empty name field means the lookup found no such warehouse.
    if (sifraSkladista != 0 && txtSkladisteNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione jedinice!"); // $NON-NLS-1$
      SwingUtil.setFocusTo(txtSkladiste);
      return false;
    }

    if (aControl == txtSifrak) {
      return true;
    }
    // Same rule for the partner: a positive code with no name is an unknown partner.
    if (sifrak > 0 && txtSifrakNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna."); // $NON-NLS-1$
      SwingUtil.setFocusTo(txtSifrak, true);
      return false;
    }

    if (aControl == txtVrprom) {
      return true;
    }

    // Leaving the from-date shows a hint about the period instead of validating it.
    if (aControl == txtDatumOd) {
      txtPomoc.setText("NAPOMENA: Unesite početni datum za period koji Vam je potreban za " + Nazivi.izvještaj(false)
          + ". "); // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
      return true;
    }
    if (aControl == txtDatumOd) {
      return true;
    }
    if (datumOd == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!"); // $NON-NLS-1$
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    }

    if (aControl == txtDatumDo) {
      return true;
    }
    if (datumDo == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!"); // $NON-NLS-1$
      SwingUtil.setFocusTo(txtDatumDo, true);
      return false;
    }

    // Only a start after the end is rejected; equal dates give a one-day period.
    if (datumOd.after(datumDo)) {
      SwingUtil.prikaziNeispravanUnos(this, "Početni datum ne može biti veći od završnog!"); // $NON-NLS-1$
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    }

    return true;
  }

  /**
   * Prikazuje pregled zaglavlja.
   */
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // Nothing runs until every field passes validation.
    if (!unosIspravanDo(aControl)) {
      return;
    }

    onShow();
    // Company header values, handed to the inherited report through paramsMap.
    paramsMap = new HashMap<String, Object>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
    paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
    paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
    // These conditions feed the following findCol, which reads the skla row for this company and
    // warehouse code. With no row, sklaid becomes 0 and the warehouse filter is dropped.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifraSkladista); // $NON-NLS-1$
    CursorTableModel sklaRs = findCol("skla", "ID"); // $NON-NLS-1$ $NON-NLS-2$
    boolean result = !sklaRs.isEmpty();
    sklaid = result ? sklaRs.getIntAtCol("ID") : 0; // $NON-NLS-1$

    // The company condition on komt is added only when the komtpred option is on.
    if (Opcije.komtpred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("SIFRA", sifrak);
    CursorTableModel komtRs = readTab("komt"); // $NON-NLS-1$
    int komtid = !komtRs.isEmpty() ? komtRs.getIntAtCol("ID") : 0; // $NON-NLS-1$

    // Parameters must follow the placeholder order: from-date, to-date, then sklaid, komtid and
    // vrprom, each only when its clause is added. For example, warehouse id 7 with no partner and
    // type "IZ" gives [od, do, 7, "IZ"].
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(datumOd);
    params.add(datumDo);
    if (sklaid != 0) {
      params.add(sklaid);
    }
    if (komtid != 0) {
      params.add(komtid);
    }
    // In the SQL below, type AV reads predrac instead of promet. Only rows with a non-empty
    // SALESINVOICEID are listed, each joined to its promet_efakt record by id and type.
    if (vrprom != null) {
      params.add(vrprom);
    }
    // Zaglavlje promet
    String sql = "SELECT P.ID AS PROMETID, P.VRPROM AS VRSTA, P.DOK AS OTPREMNICA, P.ZBIRNI AS DOK, P.DPO AS DATUM, "//
        + " K.SIFRA, K.NAZIV, P.SALESINVOICEID AS E_BROJ, PE.VRIJEME, IF(PE.status IS NULL, '', PE.status) AS STATUS, IF(PE.Comment IS NULL, '', PE.Comment) AS KOMENTAR, PE.PDF FROM " //$NON-NLS-1$
        + (vrprom != null && vrprom.equalsIgnoreCase("AV") ? "predrac" : "promet") + " AS P "//
        + "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "//
        + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "//
        + "LEFT OUTER JOIN promet_efakt AS PE ON P.ID=PE.prometid AND P.VRPROM=PE.VRSTA "//
        + "WHERE  P.SALESINVOICEID<>'' AND P.DPO BETWEEN ? AND ? "//
        + (sklaid != 0 ? " AND P.SKLAID=? " : "") + (komtid != 0 ? " and P.KOMTID = ? " : "")//
        + (vrprom != null ? " and P.VRPROM = ? " : "")//
        + " ORDER BY S.SIFRA, P.VRPROM, P.DOK DESC, PE.ID";//
    // FAKT replaces both the SQL and the parameters with a union of fakt and knjizna_fakt. Each
    // half has its own date, warehouse and partner placeholders, so those values are listed twice.
    // VRSTA is derived from the skla name (AV/IF or KO/KZ), and vrprom is not used.
    if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
      params = new ArrayList<Object>();
      params.add(datumOd);
      params.add(datumDo);
      if (sklaid != 0) {
        params.add(sklaid);
      }
      if (komtid != 0) {
        params.add(komtid);
      }
      params.add(datumOd);
      params.add(datumDo);
      if (sklaid != 0) {
        params.add(sklaid);
      }
      if (komtid != 0) {
        params.add(komtid);
      }
      // Zaglavlje promet
      sql = "SELECT t.PROMETID, t.VRSTA, t.DOK, '' OTPREMNICA, t.DATUM, t.SIFRA, t.NAZIV, t.E_BROJ, t.VRIJEME, t.STATUS, t.KOMENTAR, t.PDF FROM" + //$NON-NLS-1$
          "("+
          "SELECT P.ID AS PROMETID, IF(S.NAZIV='AVANS', 'AV','IF') AS VRSTA, P.BRDOK AS DOK, P.DATUM, "//
          + "K.SIFRA, K.NAZIV, P.SALESINVOICEID AS E_BROJ, PE.VRIJEME, IF(PE.status IS NULL, '', PE.status) AS STATUS, IF(PE.Comment IS NULL, '', PE.Comment) AS KOMENTAR, PE.PDF FROM fakt AS P "//
          + "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "//
          + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "//
          + "LEFT OUTER JOIN promet_efakt AS PE ON P.ID=PE.prometid AND PE.vrsta=IF(S.NAZIV='AVANS', 'AV','IF') "//
          + "WHERE  P.SALESINVOICEID<>'' AND P.RBR=1 AND P.DATUM BETWEEN ? AND ? "//
          + (sklaid != 0 ? " AND P.SKLAID=? " : "") + (komtid != 0 ? " and P.KOMTID=? " : "")//
          + " UNION "+
          "SELECT P.ID AS PROMETID, IF(S.NAZIV='KNJIZNO ODOBRENJE', 'KO','KZ') AS VRSTA, P.BRDOK AS DOK, P.DATUM, "//
          + "K.SIFRA, K.NAZIV, P.SALESINVOICEID AS E_BROJ, PE.VRIJEME, "//
          +"IF(PE.status IS NULL, '', PE.status) AS STATUS, IF(PE.Comment IS NULL, '', PE.Comment) AS KOMENTAR, PE.PDF "+ 
          "FROM knjizna_fakt AS P "  //$NON-NLS-1$
          + "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "//
          + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "//
          +"LEFT OUTER JOIN promet_efakt AS PE ON P.ID=PE.prometid and PE.vrsta=IF(S.NAZIV='KNJIZNO ODOBRENJE', 'KO','KZ')"+
          "WHERE  P.SALESINVOICEID<>'' AND P.RBR=1 AND P.DATUM BETWEEN ? AND ? "//
          + (sklaid != 0 ? " AND P.SKLAID=? " : "") + (komtid != 0 ? " and P.KOMTID=? " : "")//
          + ")t "
          + " ORDER BY t.VRSTA, t.DOK DESC";//
    }
    // Exports the list query without the PDF column to efakture.xlsx in the working directory. No
    // service call is made.
    if (aName.equalsIgnoreCase("Excel")) {
      CursorTableModel kartica = DataCollector.vratiKursorZa(sql, params);
      kartica.removeColumn("PDF");
      XlsxWrite.Write(kartica, "./efakture.xlsx");
      return;
    }

    // Unconfirmed invoices: only those with stored status 'Poslato'. The first parameter is the
    // end date for DATEDIFF, so BRDANA counts days from DPO to the end of the period. IZNOS sums
    // IZNMALD-IZNOSRAB+IZPDV over the document lines.
    if (aName.equalsIgnoreCase("Pregled nepotvrđenih računa")) {
      params = new ArrayList<Object>();
      params.add(datumDo);
      params.add(datumOd);
      params.add(datumDo);
      if (sklaid != 0) {
        params.add(sklaid);
      }
      if (komtid != 0) {
        params.add(komtid);
      }
      if (vrprom != null) {
        params.add(vrprom);
      }
      // Zaglavlje promet
      sql = "SELECT DATEDIFF(?,DPO)BRDANA,S.SIFRA AS SIFRAS,S.NAZIV AS DC,RM.NAZIV AS RMENADZER,PU.SIFRA AS SIFRAPUTNIK,PU.NAZIV PUTNIK, " //$NON-NLS-1$
          + " K.SIFRA, K.NAZIV, P.SALESINVOICEID AS E_BROJ, CONCAT(S.SIFRA,'-',P.DOK,'/',(P.GODINA-2000)) AS OTPREMNICA, " //$NON-NLS-1$
          + "CONCAT(S.SIFRA,'-',P.VRPROM,'-',P.ZBIRNI,'/',(P.GODINA-2000)) AS FAKTURA,SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)IZNOS, P.DPO AS DATUMO, P.DPOZBIRNI AS DATUMR, IF(PE.status IS NULL, '', PE.status) AS STATUS, IF(PE.Comment IS NULL, '', PE.Comment) AS KOMENTAR FROM " //$NON-NLS-1$
          + (vrprom != null && vrprom.equalsIgnoreCase("AV") ? "predrac" : "promet") + " AS P "//
          + "LEFT OUTER JOIN " //$NON-NLS-1$
          + (vrprom != null && vrprom.equalsIgnoreCase("AV") ? "predracs AS PS ON PS.PREDRACID=P.ID "
              : "promets AS PS ON PS.PROMETID=P.ID ")//
          + "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "//
          + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "//
          + "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "//
          + "LEFT OUTER JOIN regijamenadzer AS RM ON PU.REGIJAMENADZER=RM.SIFRA "//
          + "LEFT OUTER JOIN promet_efakt AS PE ON P.ID=PE.prometid AND P.VRPROM=PE.VRSTA "//
          + "WHERE  P.SALESINVOICEID<>'' AND PE.status='Poslato' AND P.DPO BETWEEN ? AND ? "//
          + (sklaid != 0 ? " AND P.SKLAID=? " : "") + (komtid != 0 ? " and P.KOMTID = ? " : "")//
          + (vrprom != null ? " and P.VRPROM = ? " : "")//
          + " GROUP BY S.SIFRA, P.VRPROM, P.DPO,P.DOK ,P.ID, PE.ID";//
      CursorTableModel kartica = DataCollector.vratiKursorZa(sql, params);
      XlsxWrite.Write(kartica, "./efakture1.xlsx");
      return;
    }
    // A type of AV, KO or KZ reads headers from predrac and lines from predracs.
    if (aName.equalsIgnoreCase("Pregled otpremnica i faktura")) {
      // Same parameter layout as the unconfirmed export. This query does not require a
      // SALESINVOICEID, but it limits VRPROM to IZ, PK, AV, KO and KZ, so documents without a
      // stored status are included.
      params = new ArrayList<Object>();
      params.add(datumDo);
      params.add(datumOd);
      params.add(datumDo);
      if (sklaid != 0) {
        params.add(sklaid);
      }
      if (komtid != 0) {
        params.add(komtid);
      }
      if (vrprom != null) {
        params.add(vrprom);
      }
      // Zaglavlje promet
      sql = "SELECT S.SIFRA AS SIFRAS,S.NAZIV AS DC, P.DPO AS DATUMO, P.DPOZBIRNI AS DATUMR,P.VALUTA, K.SIFRA, K.NAZIV, CONCAT(S.SIFRA,'-',P.DOK,'/',(P.GODINA-2000)) AS OTPREMNICA," //$NON-NLS-1$
          + "CONCAT(S.SIFRA,'-',P.VRPROM,'-',P.ZBIRNI,'/',(P.GODINA-2000)) AS FAKTURA," //$NON-NLS-1$
          + "SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)IZNOS,RM.SIFRA AS RMSIFRA,RM.NAZIV AS RMENADZER,PU.SIFRA AS SIFRAPUTNIK,PU.NAZIV PUTNIK, "
          + " IF(PE.status IS NULL, '', PE.status) AS STATUS,  P.SALESINVOICEID AS E_BROJ,PE.INVOICEID,P.ID AS PROMETID,P.VRPROM,P.VRPROM TIP, IF(PE.Comment IS NULL, '', PE.Comment) AS KOMENTAR,DATEDIFF(?,DPO)BRDANA,"
          + " K.PDV,K.SEF,K.IDENTBROJ AS PIB FROM "
          + (vrprom != null
              && (vrprom.equalsIgnoreCase("AV") || vrprom.equalsIgnoreCase("KO") || vrprom.equalsIgnoreCase("KZ"))
                  ? "predrac" : "promet")
              + " AS P "//
              + "LEFT OUTER JOIN "
              + (vrprom != null
                  && (vrprom.equalsIgnoreCase("AV") || vrprom.equalsIgnoreCase("KO") || vrprom.equalsIgnoreCase("KZ"))
                  ? "predracs AS PS ON PS.PREDRACID=P.ID "
                  : "promets AS PS ON PS.PROMETID=P.ID ")//
              + "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "//
              + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "//
              + "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "//
              + "LEFT OUTER JOIN regijamenadzer AS RM ON PU.REGIJAMENADZER=RM.SIFRA "//
              + "LEFT OUTER JOIN promet_efakt AS PE ON P.ID=PE.prometid AND P.VRPROM=PE.VRSTA "//
              + "WHERE  P.VRPROM IN ('IZ','PK','AV','KO','KZ') AND P.DPO BETWEEN ? AND ? " + (sklaid != 0 ? " AND P.SKLAID=? " : "") + //$NON-NLS-1$ //$NON-NLS-2$
              (komtid != 0 ? " and P.KOMTID = ? " : "")//
              + (vrprom != null ? " and P.VRPROM = ? " : "")//
              + " GROUP BY S.SIFRA, P.VRPROM, P.DPO,P.DOK ,P.ID, PE.ID"; //$NON-NLS-1$
      CursorTableModel kartica = DataCollector.vratiKursorZa(sql, params);
      // TIP starts as a copy of VRPROM and is replaced by a label. IZ with positive IZNOS is a
      // commercial invoice, IZ with negative IZNOS is a credit note, and IZ with zero IZNOS keeps
      // "IZ". For example, IZ with IZNOS -120 becomes "Knjižno odobrenje"; PK and KO also become
      // credit notes, KZ a debit note and AV an advance invoice.
      for (int i = 0; i < kartica.getRowCount(); i++) {
        if (kartica.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ") && kartica.getDoubleAtCol(i, "IZNOS") > 0) {
          kartica.setValueAt("Komercijalna faktura", i, "TIP");
        }
        if (kartica.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ") && kartica.getDoubleAtCol(i, "IZNOS") < 0) {
          kartica.setValueAt("Knjižno odobrenje", i, "TIP");
        }
        if (kartica.getStringAtCol(i, "VRPROM").equalsIgnoreCase("PK")) {
          kartica.setValueAt("Knjižno odobrenje", i, "TIP");
        }
        if (kartica.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KO")) {
          kartica.setValueAt("Knjižno odobrenje", i, "TIP");
        }
        if (kartica.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KZ")) {
          kartica.setValueAt("Knjižno zaduženje", i, "TIP");
        }
        if (kartica.getStringAtCol(i, "VRPROM").equalsIgnoreCase("AV")) {
          kartica.setValueAt("Avansna faktura", i, "TIP");
        }
      }
      XlsxWrite.Write(kartica, "./efakture2.xlsx");
      return;
    }
    // Only the plain "Pregled" button reaches the service sync here. The "bez čitanja SEF" button
    // skips to the final read, and the export branches have already returned.
    if (!aName.equalsIgnoreCase("Pregled bez čitanja SEF")) {
      // First read, which gives the rows to sync; the grid is read again after the sync.
      pom_kartica = DataCollector.vratiKursorZa(sql, params);

      // Columns of the per-invoice reply table, which receives one row per accepted status reply.
      Vector<String> kolone = new Vector<String>();
      kolone.add("Status"); //$NON-NLS-1$
      kolone.add("Comment");
      kolone.add("CancelComment");
      kolone.add("StornoComment");
      for (int i = 0; i < pom_kartica.getRowCount(); i++) {
        // Rows whose stored status is "Stornirano" are not sent to the service.
        if(!pom_kartica.getStringAtCol(i, "STATUS").equalsIgnoreCase("Stornirano") || pom_kartica.getStringAtCol(i, "STATUS").equalsIgnoreCase("") ) {
        // Odgovor SEF-a samo za tekucu fakturu
        CursorTableModel ctmOdgovorRacun = new CursorTableModel(kolone);
        try {
          // The PDF is fetched only when none is stored yet, either an empty value or the text
          // "null".
          if (pom_kartica.getStringAtCol(i, "PDF").equalsIgnoreCase("")
              || pom_kartica.getStringAtCol(i, "PDF").equalsIgnoreCase("null")) {

            Map<String, Object> zaglavlje = new HashMap<String, Object>();
            zaglavlje.put("Accept", "text/plain");
            zaglavlje.put("Content-Type", "application/xml");
            zaglavlje.put("ApiKey", Procedure.apikey_preduzeca);

            String adresa = Procedure.webadresa_preduzeca + "/sales-invoice/xml?invoiceId="
                + pom_kartica.getIntAtCol(i, "E_BROJ");
            // The XML reply is read as text, and the PDF content is taken from between the
            // DocumentPdf element tags.
            String responseXml = HttpClientConn.getString(adresa, zaglavlje);
            String pdfFaktura = "";
            if (responseXml.contains("<env:DocumentPdf mimeCode=")) {

              pdfFaktura = responseXml.substring(
                  responseXml.indexOf("<env:DocumentPdf mimeCode=\"application/pdf\">")
                      + "<env:DocumentPdf mimeCode=\"application/pdf\">".length(),
                  responseXml.indexOf("</env:DocumentPdf>"));
              // Writes a promet_efakt row for this type and document with the invoice id, the PDF
              // text and an empty comment.
              dodajUslov("VRSTA", pom_kartica.getStringAtCol(i, "VRSTA"));
              dodajUslov("PROMETID", pom_kartica.getIntAtCol(i, "PROMETID"));
              dodajUpis("InvoiceId", pom_kartica.getIntAtCol(i, "E_BROJ"));
              dodajUpis("PDF", pdfFaktura);
              dodajUpis("Comment", "");
              insertTab("promet_efakt");

            }
          } 

          // The status is requested as JSON for every row that was not skipped, whether or not a
          // PDF was just fetched.
          HttpResponse<JsonNode> httpZahtjev = Unirest
              .get(Procedure.webadresa_preduzeca + "/sales-invoice?invoiceId=" + pom_kartica.getIntAtCol(i, "E_BROJ"))
              .header("ApiKey", Procedure.apikey_preduzeca).header("Content-Type", "application/json").asJson();

          JSONObject jsonObj = new JSONObject(httpZahtjev.getBody().toString());
          SystemOut.println(jsonObj.toString());
          // Only a reply whose text begins with the Status key is read; any other reply leaves the
          // reply table empty, and nothing is updated for this row.
          if (jsonObj.toString().startsWith("{\"Status")) {

            Vector<Object> vrijednostListe = new Vector<Object>();
            for (int j = 0; j < jsonObj.length(); j++) {
              String status = jsonObj.getString("Status");
              // A JSON null prints as "null", so these checks store it as an empty string.
              String comment = jsonObj.get("Comment").toString().equals("null") ? ""
                  : jsonObj.getString("Comment");
              String CancelComment = jsonObj.get("CancelComment").toString().equals("null") ? ""
                  : jsonObj.getString("CancelComment");
              String StornoComment = jsonObj.get("StornoComment").toString().equals("null") ? ""
                  : jsonObj.getString("StornoComment");

              vrijednostListe.add(status);
              vrijednostListe.add(comment);
              vrijednostListe.add(CancelComment);
              vrijednostListe.add(StornoComment);
            }
            ctmOdgovorRacun.addRow(vrijednostListe);
          }

        } catch (JSONException e) {
          // A reply that cannot be parsed is printed and skipped, leaving this row's stored status
          // unchanged.
          e.printStackTrace();
        }

       
        // Each reply row is translated to a local status label, written into the grid and stored
        // in promet_efakt.
        for (int y = 0; y < ctmOdgovorRacun.getRowCount(); y++) {
          String statusOdgovor = ctmOdgovorRacun.getStringAtCol(y, "Status");

          String Comment = !ctmOdgovorRacun.getStringAtCol(y, "Comment").equalsIgnoreCase("null") ? ctmOdgovorRacun.getStringAtCol(y, "Comment"):"";
          String CancelComment = !ctmOdgovorRacun.getStringAtCol(y, "CancelComment").equalsIgnoreCase("null") ? ctmOdgovorRacun.getStringAtCol(y, "CancelComment"):"";
          String StornoComment = !ctmOdgovorRacun.getStringAtCol(y, "StornoComment").equalsIgnoreCase("null") ? ctmOdgovorRacun.getStringAtCol(y, "StornoComment"):"";
          
          String status = "";
          // Service statuses map to local labels; for example "Approved" becomes "Prihvaćeno". An
          // unknown status becomes an empty string, and that empty label is stored as well.
          switch (statusOdgovor) {
            case "Sending":
              status = "Slanje";
              break;
            case "Sent":
              status = "Poslato";
              break;
            case "Mistake":
              status = "Greška";
              break;
            case "Rejected":
              status = "Odbijeno";
              break;
            case "Approved":
              status = "Prihvaćeno";
              break;
            case "Cancelled":
              status = "Otkazano";
              break;
            case "Storno":
              status = "Stornirano";
              break;
            case "Draft":
              status = "Nacrt";
              break;
            default:break;
          }
          pom_kartica.setValueAt(status, i, "STATUS");
          
          ArrayList<Object> paramsEfakt = new ArrayList<Object>();
          paramsEfakt.add(status);
          // The three comments are joined with no separator into the single Comment column.
          paramsEfakt.add(Comment+CancelComment+StornoComment);
          paramsEfakt.add(pom_kartica.getStringAtCol(i, "VRSTA"));
          paramsEfakt.add(pom_kartica.getIntAtCol(i, "PROMETID"));
          paramsEfakt.add(pom_kartica.getStringAtCol(i, "E_BROJ"));
          // The update matches type, document id and invoice id. If no promet_efakt row matches,
          // nothing is stored, and the final re-read shows the old status.
          DataDoCode.izvrsiKod("UPDATE promet_efakt SET status=?, Comment=? WHERE vrsta=? and prometid=? and InvoiceId=?", paramsEfakt);
        }
        }
 // The pause runs once per listed row, skipped rows included, so 20 rows take at least 60 seconds
 // in this call.
 try {
    Thread.sleep(3000);
  } catch (InterruptedException e) {
    System.err.println(e);
  }
      }
    }
    // Re-reads from the database so the grid shows the stored status and PDF. For the "bez čitanja
    // SEF" button this is the only read.
    pom_kartica = DataCollector.vratiKursorZa(sql, params);
    configureTable();
    super.printPressed(aControl, aName, aReport);
  }

  @Override
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Clicking a comment cell opens its full text in a dialog.
    if (pom_kartica.getColumnName(aColumn).equalsIgnoreCase("KOMENTAR")
        && !pom_kartica.getStringAtCol(aRow, aColumn).equalsIgnoreCase("null")) {
      PrikazOpisaDialog prikazOpisa = new PrikazOpisaDialog(application.getMainFrame(),
          pom_kartica.getStringAtCol(aRow, aColumn));
      prikazOpisa.execute();
    }
    if (aEditMode) {
      // In edit mode a PDF cell opens the stored document through Procedure.otvoriPdf; a false
      // result shows an error.
      if (pom_kartica.getColumnName(aColumn).equalsIgnoreCase("PDF")
          && !pom_kartica.getStringAtCol(aRow, aColumn).equalsIgnoreCase("null")) {
        if (!Procedure.otvoriPdf(pom_kartica.getTextStringAtCol(aRow, "pdf"), "")) {
          SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Greška prilikom prikaza E-fakture");

        }

      }
    }

    super.onItemSelect(aRow, aColumn, aEditMode);
  }

  @Override
  protected void configureTable() {
    // Runs only when the query returned columns. Every column except the first gets the status
    // renderer.
    if (pom_kartica.getColumnCount() != 0) {
      tblSpisak.setModel(pom_kartica);
      for (int i = 1; i < tblSpisak.getColumnCount(); i++) {
        tblSpisak.getColumn(tblSpisak.getColumnName(i)).setCellRenderer(new StatusColumnCellRenderer(Color.BLACK));
      }

      // PROMETID stays in the model for updates but gets zero sizes in the grid.
      SwingUtil.setColumn(tblSpisak, "PROMETID", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "VRSTA", 70, 70, 70);
      // The delivery-note column is sized for display only in the "robno" application and gets
      // zero sizes otherwise.
      if (Opcije.aplikacija.equalsIgnoreCase("robno")) {
        SwingUtil.setColumn(tblSpisak, "OTPREMNICA", 70, 70, 70);
      } else {
        SwingUtil.setColumn(tblSpisak, "OTPREMNICA", 0, 0, 0);
      }
      SwingUtil.setColumn(tblSpisak, "DOK", 70, 70, 70);
      SwingUtil.setColumn(tblSpisak, "DATUM", 100, 100, 100);
      SwingUtil.setColumn(tblSpisak, "SIFRA", 70, 70, 70);
      SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 150, 150);
      SwingUtil.setColumn(tblSpisak, "E_BROJ", 70, 70, 70);
      SwingUtil.setColumn(tblSpisak, "VRIJEME", 150, 150, 150);
      SwingUtil.setColumn(tblSpisak, "STATUS", 100, 100, 100);
      SwingUtil.setColumn(tblSpisak, "PDF", 70, 70, 70);
    }
    super.configureTable();
  }

  /**
   * Paints each cell with a fixed default background, changed for rows whose STATUS is one of four
   * labels; the text colour comes from the constructor.
   */
  class StatusColumnCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = -896855236454050146L;
    private Color boja = null;
    private Color bojaSlova = null;

    public StatusColumnCellRenderer(Color aColor) {
      // The default background ignores the argument; only the text colour is configurable, and
      // configureTable passes black.
      boja = new Color(251, 49, 39);
      bojaSlova = aColor;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int col) {
      JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
      l.setBackground(boja);
      l.setForeground(bojaSlova);
      // The status is read from pom_kartica at the rendered row index, so each status label gives
      // the whole row a single background.
      if (pom_kartica.getStringAtCol(row, "STATUS").equalsIgnoreCase("Odbijeno")) {
        l.setBackground(new Color(221,126,107));
      }
      if (pom_kartica.getStringAtCol(row, "STATUS").equalsIgnoreCase("Poslato")) {
        l.setBackground(new Color(255,229,153));
      }
      if (pom_kartica.getStringAtCol(row, "STATUS").equalsIgnoreCase("Prihvaćeno")) {
        l.setBackground(new Color(182,215,168));
      } 
      if (pom_kartica.getStringAtCol(row, "STATUS").equalsIgnoreCase("Nacrt")) {
        l.setBackground(new Color(215,168,182));
      }
      return l;
    }
  }
}
