/*
 * Builds a credit report form in which the user enters optional kreditor, kredit, org and worker
 * codes plus a required date range, then prints one of six report layouts. initComponents creates
 * the fields and their lookup listeners, the layout methods place them, and saEkrana copies the
 * field texts into the code and date fields. unosIspravanDo re-reads the screen, validates the
 * fields in form order up to the given control, and resolves each code to its table ID.
 * printPressed validates, builds a filtered SQL query whose placeholders must line up with the ID
 * and date parameters, fills the paid, remaining and total columns group by group, and hands the
 * cursor to PokreniReport.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Izvjestaj kredita po kreditorima i radnicima.
 */
public class IzvKreditiSanja extends IzvjestajFrame {
	
	/**
    * Textfield komt
    */
   private JTextField txtKomt;
   /**
   * Textfield kredit
   */
  private JTextField txtKredit;
  /**
   * Textfield org
   */
  private JTextField txtOrg;
  /**
   * Textfield radnik
   */
  private JTextField txtRadnik;
  /**
  * Textfield datumod
  */
  private JTextField txtDatumOd;
  /**
   * Textfield datumdo
   */
  private JTextField txtDatumDo;
  /**
   * Textfield jmbg
   */
  private JTextField txtJmbg;
  /*
   * Textfield rbob
   */
  private JTextField txtRbob;
  /**
   * Textfield komtnaziv
   */
  private JTextField txtKomtNaziv;
  /*
   * Textfield kreditnaziv
   */
  private JTextField txtKreditNaziv;
  /*
   * Textfield orgnaziv
   */
  private JTextField txtOrgNaziv;
  /**
   * Textfield radniknaziv
   */
  private JTextField txtRadnikNaziv;
  /*
   * sifrakomt
   */
  private int komt;
  /**
   * sifrakredit
   */
  private int kredit;
  /**
   * sifraorg
   */
  private int org;
  /**
   * sifraradnik
   */
  private int radnik;
  /**
   * idkomt
   */
  private int komtid;
  /**
   * idkredit
   */
  private int kreditid;
  /**
   * idradnik
   */
  private int radnikid;
  /**
   * idorg
   */
  private int orgid;
  /**
   * datumod
   */
  private Date datumod = null;
  /**
   * datumdo
   */
  private Date datumdo = null;

  private static final long serialVersionUID = 1L;
  /**
   * Kreira primer instance of IzvKreditiSanja.
   *
   * @param aApp the a app
   */
  public IzvKreditiSanja(Application aApp) {
    super(aApp);
    // pack() sizes the window to the preferred sizes of the components already added to it.
    setTitle("Izvještaj kredita po kreditorima i radnicima");
    pack();
  }
  /**
   * Kreira tekstualna polja forme i dodaje im listenere.
   */
  @Override
  protected void initComponents() {
	  
    txtKomt = SwingUtil.createSelectAllTextField(60, true, 4);
    // The ProveraUnosaListener and the NazivPoKljucuListener both react to focus changes on the
    // code field. The lookup listener receives the code field, the read-only name field, table
    // KOMT, columns SIFRA, NAZIV and SIFRAP, and the company code. unosIspravanDo treats an empty
    // name field next to a nonzero code as an unknown code.
    txtKomt.addFocusListener(new ProveraUnosaListener(this));
    txtKomt.setDocument(new NumberDocument(6));
    txtKomtNaziv = SwingUtil.createReadOnlyTextField(300);
    txtKomt.addFocusListener(
        new NazivPoKljucuListener(txtKomt, txtKomtNaziv, "KOMT", "SIFRA", "NAZIV", "SIFRAP",
                            new Integer(Procedure.sifra_preduzeca)));
    txtKomt.addKeyListener(KeyListeners.browseKomtPlate(txtKomt, application));

    // Kredit follows the same pattern as kreditor, with table KREDIT and a three-digit
    // NumberDocument.
    txtKredit = SwingUtil.createSelectAllTextField(60, true, 4);
    txtKredit.addFocusListener(new ProveraUnosaListener(this));
    txtKredit.setDocument(new NumberDocument(3));
    txtKreditNaziv = SwingUtil.createReadOnlyTextField(300);
    txtKredit.addFocusListener(new NazivPoKljucuListener(txtKredit, txtKreditNaziv, "KREDIT", "SIFRA",
                            "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
    txtKredit.addKeyListener(KeyListeners.browseKredit(txtKredit, application));

    // Org follows the same pattern, with table ORG.
    txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
    txtOrg.addFocusListener(new ProveraUnosaListener(this));
    txtOrg.setDocument(new NumberDocument(3));
    txtOrgNaziv = SwingUtil.createReadOnlyTextField(300);
    txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNaziv, "ORG", "SIFRA", "NAZIV",
                            "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
    txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

    txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
    txtRadnik.addFocusListener(new ProveraUnosaListener(this));
    txtRadnik.setDocument(new NumberDocument(6));
    txtRadnikNaziv = SwingUtil.createReadOnlyTextField(300);
    // For the worker, the browse key listener is added before the name lookup, and the lookup
    // reads the IME column of RADNICI.
    txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
    txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNaziv, "RADNICI", "SIFRA",
                            "IME", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));

    // Both date fields use DateDocument. saEkrana parses their text with Util.strToDate, and
    // unosIspravanDo refuses to continue while either result is null.
    txtDatumOd = SwingUtil.createSelectAllTextField(80, true, 4);
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumOd.setDocument(new DateDocument());
    
    txtDatumDo = SwingUtil.createSelectAllTextField(80, true, 4);
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo.setDocument(new DateDocument());
    
    txtJmbg = SwingUtil.createSelectAllTextField(40, true);
    txtJmbg.setDocument(new StringDocument(2));
    txtJmbg.addFocusListener(new ProveraUnosaListener(this));
  }
/**	
 * Dodaje dugmad za stampu izvjestaja.
 * @param aContainer Container u koji se dodaje panel sa dugmadima
*/
  protected void layoutComponentsEast(Container aContainer) {
    // One button per report layout. The third argument of each action is a report name, the kind
    // of value printPressed passes on as aReport.
    JPanel content = createGridPane(6, 1);
    content.add(createButton(new IzvStampaPodatakaAction(this, 
        "Po kreditorima i radnicima - pojedinačno", "IzvKreditorRadnik")));
    content.add(createButton(new IzvStampaPodatakaAction(this, 
        "Po kreditorima i radnicima - grupno", "IzvKreditorRadnikGrupno")));
    content.add(createButton(new IzvStampaPodatakaAction(this,
        "Po radnicima i kreditorima - pojedinačno", "IzvRadnikKreditor")));
    content.add(createButton(new IzvStampaPodatakaAction(this, 
        "Po radnicima i kreditorima - grupno", "IzvRadnikKreditorGrupno")));
    content.add(createButton(new IzvStampaPodatakaAction(this, "Izvještaj za kreditore", 
        "IzvKreditor")));
    content.add(createButton(new IzvStampaPodatakaAction(this, "Po kreditorima - grupno", 
        "IzvKreditorGrupno")));

    aContainer.add(content);
  }

  protected void layoutComponentsNorth(Container aContainer) { }

  protected void layoutComponentsSouth(Container aContainer) { }
  /**
	 * Postavljaju se svi labeli sa nazivima polja koji ce biti uz svaki od tekstualnih polja
	 */
  protected void layoutComponentsWest(Container aContainer) {
    // Each row pairs a label, 81 wide so the fields line up, with a code field and its read-only
    // name field. The last row holds both dates and JMBG.
    JPanel content = createGridPane(6, 1);
    JPanel row = createFlowPane();
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Kreditor: ", 81));
    row.add(txtKomt);
    row.add(txtKomtNaziv);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Kredit: ", 81));
    row.add(txtKredit);
    row.add(txtKreditNaziv);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Org: ", 81));
    row.add(txtOrg);
    row.add(txtOrgNaziv);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Radnik: ", 81));
    row.add(txtRadnik);
    row.add(txtRadnikNaziv);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od ", 81));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("Datum do ", 81));
    row.add(txtDatumDo);
    row.add(SwingUtil.createJLabel("JMBG: ", 77));
    row.add(txtJmbg);
    content.add(row);
    aContainer.add(content);
  }
  /*
   * preuzimanje vrijednosti iz tekstualnih polja
   */
  
  @Override
  public void saEkrana() {
	  
    // Empty or non-numeric text becomes 0, and 0 is how the rest of the class means "no filter"
    // for that code.
    komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
    kredit = NumberUtil.strToIntDef(txtKredit.getText().trim(), 0);
    radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
    org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
    datumod = Util.strToDate(txtDatumOd.getText().trim());
    datumdo = Util.strToDate(txtDatumDo.getText().trim());
  }
/**
 * Provjera unosa do zadate komponente; uz to se pronalaze ID-evi
 * za unesene sifre kreditora, kredita, org i radnika.
 */
@Override
  public boolean unosIspravanDo(Component aControl) {
    // The screen is re-read first so that the checks below use the current texts rather than
    // values from an earlier call.
    saEkrana();
    /* unos za komt */
    if (aControl == txtKomt) {
      return true;
    }
    // A nonzero code whose name field stayed empty was not found by the lookup listener. A code of
    // 0 passes and is still looked up with SIFRA 0.
    if (komt != 0 && txtKomtNaziv.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kreditor pod unesenom sifrom !");
      SwingUtil.setFocusTo(txtKomt, true);
      return false;
    }
    else {
      // The SIFRAP and SIFRA conditions are set right before the readTab call that uses them.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", komt);
      CursorTableModel rs = readTab("komt");
      boolean result = !rs.isEmpty();
      // The ID comes from the returned row. If nothing matched, for example code 0, komtid becomes
      // 0 and printPressed leaves out the kreditor condition.
      komtid = result ? rs.getIntAtCol("ID") : 0;
    }
    /* unos za kredit */
    if (aControl == txtKredit) {
      return true;
    }
    if (kredit != 0 && txtKreditNaziv.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kredit pod unesenom sifrom !");
      SwingUtil.setFocusTo(txtKredit, true);
      return false;
    }
    else {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", kredit);
      CursorTableModel rs = readTab("kredit");
      boolean result = !rs.isEmpty();
      // kreditid is resolved the same way and becomes 0 when no row matches.
      kreditid = result ? rs.getIntAtCol("ID") : 0;
    }
    /* unos za org */
    if (aControl == txtOrg) {
      return true;
    }
    if (org != 0 && txtOrgNaziv.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji org pod unesenom sifrom !");
      SwingUtil.setFocusTo(txtOrg, true);
      return false;
    }
    else {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", org);
      CursorTableModel rs = readTab("org");
      boolean result = !rs.isEmpty();
      // orgid is resolved the same way and becomes 0 when no row matches.
      orgid = result ? rs.getIntAtCol("ID") : 0;
    }
    /* unos za radnik */
    if (aControl == txtRadnik) {
      return true;
    }
    if (radnik != 0 && txtRadnikNaziv.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod unesenom sifrom !");
      SwingUtil.setFocusTo(txtRadnik, true);
      return false;
    }
    else {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", radnik);
      // The worker is looked up with findCol on RADNICI, asking for the ID column, instead of
      // readTab. The result is read in the same way.
      CursorTableModel rs = findCol("radnici", "ID");
      boolean result = !rs.isEmpty();
      radnikid = result ? rs.getIntAtCol("ID") : 0;
    }
 /*
  * unos datuma od
  */   
	if (aControl == txtDatumOd) {
      return true;
    }
    // Both dates are required because the query's period filter always uses four date parameters.
    if (datumod == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum ");
      SwingUtil.setFocusTo(txtDatumOd, true);
      return false;
    }
    
    /*
     * unos datuma do
     */
    
    if (aControl == txtDatumDo) {
      return true;
    }
    if (datumdo == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum ");
      SwingUtil.setFocusTo(txtDatumDo, true);
      return false;
    }

    // All remaining cases return true, since nothing after the dates is checked.
    if (aControl == txtRbob) {
      return true;
    }
    if (aControl == txtJmbg) {
      return true;
    }
    return true;
  }
/**
 * Klasa DataCollector preko zadatog upita i liste parametara
 * vraca kursor sa podacima; za svaku grupu kreditor/radnik se
 * racunaju otplaceni iznos, ostatak i ukupan iznos kredita,
 * pa se pokrece izvjestaj aReport.
 */
  
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // Validation uses the control passed in, so only fields before that control are checked and
    // have their IDs refreshed.
    if (!unosIspravanDo(aControl)) {
      return;
    }
    Map<String, Object> paramsMap = new HashMap<String, Object>();
    // Only the company name goes to the report as a named parameter. All filtering is done in the
    // SQL.
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    ArrayList<Object> params = new ArrayList<Object>();
    // Parameters must follow the order of the placeholders in the SQL: company, kreditor, worker,
    // org, kredit, then datumod twice and datumdo twice. An id of 0 leaves out both the parameter
    // and its condition.
    params.add(Procedure.sifra_preduzeca);
    if (komtid != 0) {
      params.add(komtid);
    }
    if (radnikid != 0) {
      params.add(radnikid);
    }
    if (orgid != 0) {
      params.add(orgid);
    }
    if (kreditid != 0) {
      params.add(kreditid);
    }
    // Each date is added twice because YEAR(?) and MONTH(?) each use their own placeholder.
    params.add(datumod);
    params.add(datumod);
    params.add(datumdo);
    params.add(datumdo);
    // Grouping gives one row per kreditor, worker, year and month, with IZNOS, RATA and OSTATAK
    // summed.
    String var_group_by = " group BY K.SIFRA,R.SIFRA,M.GODINA,M.MESEC ";
    // OTP_GODINA, OTP_MESEC, OTP_RBOB, OTP_IZNOS, OTP_OSTAT and UK_KRED are differences of a
    // column with itself, so they come back as zero, or null when the joined value is null. The
    // loop below overwrites all of them except OTP_RBOB. OTP_RATA is DA when the month STATUS is
    // N. OTPLATA sums RATA over the same worker and kredit up to the current RBR, counting only
    // months with STATUS N. The period test compares GODINA*100+MESEC with the same expression
    // built from the dates, so month 3 of year Y gives Y*100+3. A worker is kept while DATODL is
    // not before the month, or when DATODL equals 0001-01-01.
    String sql = new StringBuilder(
        "SELECT K.SIFRA as KOMT,").append("K.NAZIV as NAZIVKOMT,")
        .append("M.GODINA,")
        .append("M.MESEC,")
        .append("M.RBOB,")
        .append("R.SIFRA,")
        .append("R.PREZIME,")
        .append(" R.OTAC,")
        .append("R.IME,")
        .append("KR.SIFRA as KREDIT,")
        .append("KR.NAZIV as NAZIVKRED,")
        .append("SUM(RK.IZNOS)IZNOS,")
        .append("SUM(RK.RATA)RATA, ")
        .append(" SUM(RK.OSTATAK)OSTATAK,")
        .append("(M.GODINA-M.GODINA)OTP_GODINA,")
        .append("(M.MESEC-M.MESEC)OTP_MESEC, ")
        .append(" (M.RBOB-M.RBOB)OTP_RBOB,")
        .append("(RK.OSTATAK-RK.OSTATAK)OTP_IZNOS, ")
        .append("(RK.OSTATAK-RK.OSTATAK)OTP_OSTAT,")
        .append("if(M.STATUS='N','DA','NE') OTP_RATA, ")
        .append("(RK.IZNOS-RK.IZNOS)UK_KRED,")
        .append("K.ZIRORAC,")
        .append("RK.PARTIJA,")
        .append("R.JMBG,")
        .append("(SELECT coalesce(SUM(RATA),0.00) FROM radkred RK1 WHERE RK1.RADNIKID=RK.RADNIKID AND RK1.KREDITID=RK.KREDITID AND RK1.RBR<=RK.RBR AND MESECID IN(SELECT ID FROM mesec WHERE STATUS='N'))OTPLATA ")
        .append(" FROM radkred AS RK ")
        .append(" LEFT OUTER JOIN mesec AS M ON RK.MESECID=M.ID ")
        .append(" LEFT OUTER JOIN kredit AS KR ON RK.KREDITID=KR.ID ")
        .append(" LEFT OUTER JOIN komt AS K ON KR.KOMTID=K.ID ")
        .append(" LEFT OUTER JOIN radnici AS R ON RK.RADNIKID=R.ID ")
        .append(" LEFT OUTER JOIN org AS O ON R.ORGID=O.ID ")
        .append(" WHERE M.SIFRAP=? AND (EXTRACT(YEAR_MONTH FROM R.DATODL) >= EXTRACT(YEAR_MONTH FROM ")
        .append("concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01')) or R.DATODL='0001-01-01' ) and ")
        .append(komtid != 0 ? " KR.KOMTID=? and" : "").append(radnikid != 0 ? " RK.RADNIKID=? and" : "")
        .append(orgid != 0 ? " R.ORGID=? and" : "").append(kreditid != 0 ? " RK.KREDITID=? and" : "")
        .append(" ((M.GODINA*100+M.MESEC >= YEAR(?)*100+MONTH(?))) and ")
        .append(" ((M.GODINA*100+M.MESEC <= YEAR(?)*100+MONTH(?))) ").append(" ").append(var_group_by).toString();

    /* otplaceni krediti */
    double ukupan_iznos = 0;
    // ukupan_iznos accumulates the paid RATA of the current kreditor/worker group. The *_novi_komt
    // values hold the paid RATA, year and month of a row from the next group until that group
    // becomes current.
    double ukupan_iznos_kredita = 0;
    int stari_komt = 0;
    int stari_radnik = 0;
    int stara_godina = 0;
    int stari_mesec = 0;
    double ukupan_iznos_novi_komt = 0;
    int stara_godina_novi_komt = 0;
    int stari_mesec_novi_komt = 0;
    // With an empty result the loop does not run, and the report receives an empty cursor.
    CursorTableModel izv_po_kreditorima_t = DataCollector.vratiKursorZa(sql, params);
    for (int i = 0; i < izv_po_kreditorima_t.getRowCount(); i++) {
      // The first row sets the starting group keys.
      if (i == 0) {
        stari_komt = izv_po_kreditorima_t.getIntAtCol(i, "KOMT");
        stari_radnik = izv_po_kreditorima_t.getIntAtCol(i, "SIFRA");
      }
      // Only rows marked DA count as paid. A row of the current group adds its RATA and records
      // its year and month. A row of another group replaces, rather than adds to, the carried
      // value.
      if (izv_po_kreditorima_t.getStringAtCol(i, "OTP_RATA").equalsIgnoreCase("DA")) {
        if (izv_po_kreditorima_t.getIntAtCol(i, "KOMT") == stari_komt 
            && izv_po_kreditorima_t.getIntAtCol(i, "SIFRA") == stari_radnik) {
          ukupan_iznos += izv_po_kreditorima_t.getDoubleAtCol(i, "RATA");
          stara_godina = izv_po_kreditorima_t.getIntAtCol(i, "GODINA");
          stari_mesec = izv_po_kreditorima_t.getIntAtCol(i, "MESEC");
        }
        else {
          ukupan_iznos_novi_komt = izv_po_kreditorima_t.getDoubleAtCol(i, "RATA");
          stara_godina_novi_komt = izv_po_kreditorima_t.getIntAtCol(i, "GODINA");
          stari_mesec_novi_komt = izv_po_kreditorima_t.getIntAtCol(i, "MESEC");
        }
      }
      // The block runs when row i starts a new group or is the last row. Row 0 never triggers it.
      if (i > 0 && 
          (i == izv_po_kreditorima_t.getRowCount() - 1 
          || izv_po_kreditorima_t.getIntAtCol(i, "KOMT") != stari_komt 
          || izv_po_kreditorima_t.getIntAtCol(i, "SIFRA") != stari_radnik)) {
        // The start and end expressions choose which rows get written. On a group change before
        // the end, only row i-1 is written. On the last row with no change, only row i is written.
        // On a change at the last row, rows i-1 and i are both written.
        for (int rbrw = izv_po_kreditorima_t.getIntAtCol(i, "KOMT") != stari_komt
            || izv_po_kreditorima_t.getIntAtCol(i, "SIFRA") != stari_radnik ? i - 1 : i;
            rbrw <= (i == izv_po_kreditorima_t.getRowCount() - 1 ? i : i - 1); rbrw++) {
        // Worked example: IZNOS 1200 with paid rates of 100 and 100 gives OTP_IZNOS 200 and
        // OTP_OSTAT 1000.
        izv_po_kreditorima_t.setValueAt(ukupan_iznos, rbrw, "OTP_IZNOS");
        izv_po_kreditorima_t.setValueAt(izv_po_kreditorima_t.getDoubleAtCol(rbrw, "IZNOS") - ukupan_iznos, rbrw,
            "OTP_OSTAT");
        izv_po_kreditorima_t.setValueAt(stara_godina, rbrw, "OTP_GODINA");
        izv_po_kreditorima_t.setValueAt(stari_mesec, rbrw, "OTP_MESEC");
        // After a row is written, the carried totals of the next group become current and the
        // carry is cleared.
        ukupan_iznos = ukupan_iznos_novi_komt;
        stara_godina = stara_godina_novi_komt;
        stari_mesec = stari_mesec_novi_komt;
        ukupan_iznos_novi_komt = 0;
        stara_godina_novi_komt = 0;
        stari_mesec_novi_komt = 0;
        /* ukupan iznos za kredite */
        params.add(stari_komt);
        // The kreditor code appended just above fills the extra placeholder K.SIFRA=? at the end,
        // after the same base parameters. The query returns distinct kredit codes and IZNOS, one
        // row per worker and kredit of that kreditor, still under the other filters.
        sql = new StringBuilder("SELECT distinct KR.SIFRA as KREDIT,RK.IZNOS  FROM radkred AS RK " + " LEFT OUTER JOIN mesec AS M ON RK.MESECID=M.ID "
            + " LEFT OUTER JOIN kredit AS KR ON RK.KREDITID=KR.ID "
            + " LEFT OUTER JOIN komt AS K ON KR.KOMTID=K.ID "
            + " LEFT OUTER JOIN radnici AS R ON RK.RADNIKID=R.ID "
            + " LEFT OUTER JOIN org AS O ON R.ORGID=O.ID "
            + " WHERE M.SIFRAP=? AND (EXTRACT(YEAR_MONTH FROM R.DATODL) >= EXTRACT(YEAR_MONTH FROM "
            + "concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01')) or R.DATODL='0001-01-01' ) and ")
            .append(komtid != 0 ? " KR.KOMTID=? and" : "")
            .append(radnikid != 0 ? " RK.RADNIKID=? and" : "")
            .append(orgid != 0 ? " R.ORGID=? and" : "")
            .append(kreditid != 0 ? " RK.KREDITID=? and" : "")
            .append(" ((M.GODINA*100+M.MESEC >= YEAR(?)*100+MONTH(?))) and ")
            .append(" ((M.GODINA*100+M.MESEC <= YEAR(?)*100+MONTH(?))) and") 
            .append(" K.SIFRA=? ")
            .append(" group BY R.SIFRA,KR.SIFRA ")
            .toString();
        CursorTableModel c_uk_iznos_kredit = DataCollector.vratiKursorZa(sql, params);
        // Removing the appended code returns params to its base form, so its count matches the
        // placeholders at the next boundary.
        params.remove(params.size() - 1);
        // The summed IZNOS of all returned rows becomes UK_KRED for the written row. It is then
        // reset so groups do not add up.
        for (int j = 0; j < c_uk_iznos_kredit.getRowCount(); j++) {
          ukupan_iznos_kredita += c_uk_iznos_kredit.getDoubleAtCol(j, "IZNOS");
        }
        izv_po_kreditorima_t.setValueAt(ukupan_iznos_kredita, rbrw, "UK_KRED");
        ukupan_iznos_kredita = 0;
        // The group keys move to row i after every written row. This is why, in the two-row case,
        // row i is queried under its own kreditor.
        stari_komt = izv_po_kreditorima_t.getIntAtCol(i, "KOMT");
        stari_radnik = izv_po_kreditorima_t.getIntAtCol(i, "SIFRA");
        /* kraj izracunavanja unkupnog iznosa za kredit */
        }
      }
    }
    // PokreniReport is constructed with the report name, the filled cursor, the company-name map
    // and the application. This step is reached even when the cursor is empty.
    new PokreniReport(aReport, izv_po_kreditorima_t, paramsMap, application);
  }
}
