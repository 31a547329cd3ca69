/*
 * Swing screen that loads CAPI bonus amounts for a chosen year and month into a grid and then
 * writes them into the radnisati table as one row per worker. The user enters year, month, a run
 * number (version "S" only) and an hour type; unosIspravanDo checks them in order and resolves the
 * mesec row into mesecid. "Prikaži" runs the aggregate query into pom_kartica and records mesecid
 * in mesecidPrikaz and the report name in report. The posting button then refuses to run unless
 * that display was made for the same month and no worker row is flagged.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrijemCapiBonusi extends IzvjestajMrezaFrame {
  private static final long serialVersionUID = 1L;

  private int godina = 0;
  private int mesec = 0;
  private int mesecid = 0;
  /**
   * Month id the grid was last loaded for; posting compares it with mesecid, so changing the month
   * after a display forces a new display.
   */
  private int mesecidPrikaz = 0;
  /**
   * Run number, entered only in version "S" and used as part of the mesec lookup key.
   */
  private int rbob = 0;

  private int vrsta;
  private JTextField txtGodina;
  private JTextField txtMesec;
  private JTextField txtMesec_naziv;
  private JTextField txtRbob;
  private JTextField txtVrsta;
  private JTextField txtVrsta_naziv;

  public PrijemCapiBonusi(Application aApp) {
    super(aApp, 980, 380, true);
    setTitle("Prijem bonusa - CAPI");
    // Pre-fills the year with the company's working year so only month and hour type usually need
    // typing.
    txtGodina.setText("" + Procedure.godina_preduzeca);
    txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite import. Obavezan unos godine!");
    pack();
  }

  protected void initComponents() {
    txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
    txtGodina.addFocusListener(new ProveraUnosaListener(this));
    txtGodina.setDocument(new NumberDocument(4));
    txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
    txtMesec.addFocusListener(new ProveraUnosaListener(this));
    txtMesec.setDocument(new NumberDocument(2));
    txtRbob = SwingUtil.createSelectAllTextField(30, true, 4);
    txtRbob.addFocusListener(new ProveraUnosaListener(this));
    txtRbob.setDocument(new NumberDocument(2));
    // The month-name field is narrower in version "S" to leave room for the run-number field
    // placed before it on the same row.
    txtMesec_naziv = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S") ? 150 : 211);
    txtVrsta = SwingUtil.createSelectAllTextField(60, true, 4);
    txtVrsta.addFocusListener(new ProveraUnosaListener(this));
    txtVrsta.setDocument(new NumberDocument(3));
    txtVrsta_naziv = SwingUtil.createReadOnlyTextField(323);
    // On focus change, looks up the typed code in VRSTASATI by SIFRA and shows its NAZIV next to
    // it.
    txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrsta_naziv, "VRSTASATI", "SIFRA", "NAZIV"));
    txtVrsta.addKeyListener(KeyListeners.browseVrstaSati(txtVrsta, application));
  }

  protected void layoutComponentsEast(Container container) {
    JPanel content = createGridPane(0, 1);
    content.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
    container.add(content);
  }

  protected void layoutComponentsWest(Container aContainer) {
  }

  protected void layoutComponentsCenter(Container aContainer) {
    JPanel content = createGridPane(0, 1);

    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Godina:", 200));
    row.add(txtGodina);
    row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 50));
    row.add(txtMesec);
    // The run-number field is placed on screen only in version "S"; elsewhere it stays empty and
    // the rbob check in unosIspravanDo is skipped.
    if (Opcije.verzija.equalsIgnoreCase("S")) {
      row.add(SwingUtil.createJLabel("Rbob:", 30));
      row.add(txtRbob);
    }
    row.add(txtMesec_naziv);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Vrsta sati za bonuse:", 200));
    row.add(txtVrsta);
    row.add(txtVrsta_naziv);
    content.add(row);

    aContainer.add(content);
  }

  /**
   * Parses all inputs, using 0 for text that cannot be read as a number; every validation step
   * reads these fields rather than the text boxes.
   */
  public void saEkrana() {
    godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
    mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
    rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
    vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
  }

  /**
   * Checks fields top to bottom and returns true as soon as it reaches aControl, so while leaving
   * a field only the fields before it are validated. A full pass (e.g. from a button) also reads
   * the mesec row and fills mesecid, which the query and the posting both use.
   */
  public boolean unosIspravanDo(Component aControl) {
    saEkrana();
    if (aControl == txtGodina) {
      return true;
    }
    if (txtGodina.getText().length() < 4) {
      SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
      SwingUtil.setFocusTo(txtGodina, true);
      return false;
    }

    if (aControl == txtMesec) {
      return true;
    }
    if (mesec == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
      SwingUtil.setFocusTo(txtMesec, true);
      return false;
    }
    if ((mesec < 1) || (mesec > 12)) {
      SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
      SwingUtil.setFocusTo(txtMesec, true);
      return false;
    }

    if (aControl == txtRbob) {
      return true;
    }
    if ((rbob == 0) && (Opcije.verzija.equalsIgnoreCase("S"))) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
      SwingUtil.setFocusTo(txtRbob, true);
      return false;
    }

    // When months are kept per company, the mesec lookup is also limited to the current company.
    if (Opcije.mesecpred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("GODINA", godina);
    dodajUslov("MESEC", mesec);
    dodajUslov("RBOB", rbob);
    CursorTableModel rs = readTab("mesec");
    boolean result = !rs.isEmpty();
    txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
    // mesecid is 0 when no mesec row matches, and the check below then stops validation because
    // the name field is empty.
    mesecid = (result ? rs.getIntAtCol("ID") : 0);

    if (txtMesec_naziv.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
      SwingUtil.setFocusTo(txtMesec, true);
      return false;
    }
    // A month whose STATUS is "N" is treated as locked and cannot be imported into.
    if ((result) && (rs.getStringAtCol("STATUS").equalsIgnoreCase("N"))) {
      SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " je zaključan za rad !");
      SwingUtil.setFocusTo(txtMesec, true);
      return false;
    }

    if (aControl == txtVrsta) {
      txtPomoc.setText("NAPOMENA: Unesite vrstu sati za koju želite import. Obavezan unos šifre za redovne sate.");
      return true;
    }
    if (vrsta == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu sati na koju će se importovati redovan rad!");
      SwingUtil.setFocusTo(txtVrsta, true);
      return false;
    }

    return true;
  }

  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    if (!unosIspravanDo(aControl)) {
      return;
    }

    if (aName.equalsIgnoreCase("Prikaži")) {
      ArrayList<Object> params = new ArrayList<>();
      
      // Order must match the three placeholders in the query: company code for the radnici join,
      // hour type for the vrstasati join, month id for the WHERE.
      params.add(Procedure.sifra_preduzeca);
      params.add(vrsta);
      params.add(mesecid);
      // RBR numbers output rows via the @b user variable, reset to 0 by the derived table b. IZNOS
      // grosses the net sum up by the summed tax percentage: 900 with PROCENAT 10 gives 900/0.9 =
      // 1000.00. KONTROLA_RADNIKA counts rows where the worker is missing, has D other than '1',
      // or whose dates do not fit the month; R shows 'N' for such workers. The WORKER_ID filter
      // for company 1 keeps IDs below 200000; for company 3 it keeps 300000 up to 399999.
      String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,"
              + "T.RADNIK,"
              + "T.PREZIME,"
              + "T.OTAC,"
              + "T.IME,"
              + "T.VRSTASATI,"
              + "T.SATI_NAZIV,"
              + "ROUND(T.IZNOS/(1-(T.PROCENAT/100)),2)IZNOS, "
              + "IF(T.KONTROLA_RADNIKA>0,'N','I')R,"              
              + "T.KONTROLA1,"
              + "(T.KONTROLA_RADNIKA)KONTROLA2,"
              + "T.RADNIKID "
              + " FROM "
              + "(SELECT @b:=0)b,  "
              + "(SELECT "
              + "CB.WORKER_ID RADNIK,"
              + "R.PREZIME,"
              + "R.OTAC,"
              + "R.IME,"
              + "VS.SIFRA VRSTASATI,"
              + "VS.NAZIV SATI_NAZIV,"
              + "SUM(CB.SALARY_PRICE)IZNOS,"
              + "(SELECT SUM(PROCENAT)PROCENAT FROM porez AS P "
              + " WHERE P.SIFRAP=R.SIFRAP AND P.OPSTINA=R.OPSTINA "
              + " AND POREZ='D'AND DODPRIM='N') PROCENAT,"              
              + "(M.SATI-M.SATI)KONTROLA1, "
              + "SUM((M.SATI-M.SATI)+IF(ISNULL(R.SIFRA) "
              + "OR R.D<>'1' "
              + " OR IF(R.DATODL>R.DATZAP OR R.DATODL = R.DATZAP,"
              + "R.DATODL<STR_TO_DATE(CONCAT('01-',CB.SALARY_MONTH,'-',CB.SALARY_YEAR),'%d-%m-%Y') "
              + "OR R.DATZAP>LAST_DAY(STR_TO_DATE(CONCAT(CB.SALARY_MONTH,'-',CB.SALARY_YEAR),'%m-%Y')),"
              + "R.DATZAP>STR_TO_DATE(CONCAT('01-',CB.SALARY_MONTH,'-',CB.SALARY_YEAR),'%d-%m-%Y')),1,0))KONTROLA_RADNIKA,"              
              + "R.ID RADNIKID "
              + " FROM capi_suplement as CB "
              + " LEFT OUTER JOIN radnici as R ON R.SIFRAP=? AND CB.WORKER_ID=R.SIFRA "
              + " LEFT OUTER JOIN vrstasati as VS ON VS.SIFRA = ? "
              + " INNER JOIN mesec as M ON CB.SALARY_YEAR = M.GODINA AND CB.SALARY_MONTH = M.MESEC  "
              + " WHERE M.ID = ? "
               +(Procedure.sifra_preduzeca == 1 ? " AND  CB.WORKER_ID < 200000 " : (" AND  CB.WORKER_ID >= " + ((Procedure.sifra_preduzeca) * 100000) 
                      + " AND  CB.WORKER_ID < " + ((Procedure.sifra_preduzeca + 1) * 100000)))
               + " GROUP BY CB.WORKER_ID, CB.SALARY_MONTH,CB.SALARY_YEAR "
               + "ORDER BY CB.WORKER_ID)T";

      // The report name is kept so that posting can confirm a display was run first.
      pom_kartica = DataCollector.vratiKursorZa(sql, params);
      mesecidPrikaz = mesecid;
      report = aReport;
      configureTable();
    } else {
      // report holds the name passed with the last display, so posting without a prior "Prikaži"
      // is stopped here.
      if (!report.equalsIgnoreCase("prikazi")) {
        SwingUtil.prikaziNeispravanUnos(this, "Potrebno je pokrenuti import podataka iz fajla!");
        SwingUtil.setFocusTo(txtMesec, true);
        return;
      }

      if (mesecid != mesecidPrikaz) {
        SwingUtil.prikaziNeispravanUnos(this, "Potrebno je ponovo pokrenuti prikaz za izabrani " + Nazivi.mjesec(false) + "!");
        SwingUtil.setFocusTo(txtMesec, true);
        return;
      }

      if (pom_kartica.getRowCount() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Nema podataka za prijem!");
        SwingUtil.setFocusTo(txtMesec, true);
        return;
      }
      
      // Sums the per-worker flag counts; any value above zero means at least one worker row is
      // marked red and nothing is posted.
      Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"KONTROLA2"});
      
      if (saldaKolona.get("KONTROLA2") > 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Neispravni podaci - (u mreži označeno crvenom bojom)!");
        SwingUtil.setFocusTo(txtMesec, true);
        return;
      }

      // For each grid row: reuse the RBR of an existing radnisati record with the same month,
      // worker and hour type, otherwise take the first free RBR for that month and worker, then
      // write the row under that key.
      for (int i = 0; i < pom_kartica.getRowCount(); i++) {
        // Order matches the two placeholders of the WHERE clause passed to the free-number search.
        ArrayList<Object> paramsRbr = new ArrayList<>();
        paramsRbr.add(mesecid);
        paramsRbr.add(pom_kartica.getIntAtCol(i, "RADNIKID"));
        
        int aRbr = 0;
        
        dodajUslov("MESECID", mesecid);
        dodajUslov("RADNIKID", pom_kartica.getIntAtCol(i, "RADNIKID"));
        dodajUslov("VRSTASATI", pom_kartica.getIntAtCol(i, "VRSTASATI"));
        CursorTableModel ctm = findCol("radnisati", "RBR");
        if (!ctm.isEmpty()) {
            aRbr = ctm.getIntAtCol("RBR");
        }else{
            aRbr = PrviSlobodanBrojListener.pronadji(aRbr, null, "RADNISATI", "RBR", " WHERE  MESECID=? AND  RADNIKID=? ", paramsRbr);
        }
        
        // The conditions set for the lookup are set again here because this key also includes the
        // RBR just chosen.
        dodajUslov("MESECID", mesecid);
        dodajUslov("RADNIKID", pom_kartica.getIntAtCol(i, "RADNIKID"));
        dodajUslov("RBR", aRbr);
        dodajUpis("VRSTASATI", pom_kartica.getIntAtCol(i, "VRSTASATI"));
        dodajUpis("IZNOSSATI", pom_kartica.getDoubleAtCol(i, "IZNOS"));
        // The row is marked as not automatic but with AUTOSATI "D", and stamped with the current
        // user and time.
        dodajUpis("AUTOMATSKI", "N");
        dodajUpis("AUTOSATI", "D");
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new Date());
        insertTab("radnisati");
      }
      SwingUtil.prikaziObavjestenje(this, "Prijem je završen!");
      SwingUtil.setFocusTo(txtGodina, true);
    }
    super.printPressed(aControl, aName, aReport);
  }

  @Override
  protected void configureTable() {
    if (pom_kartica.getColumnCount() != 0) {
      tblSpisak.setModel(pom_kartica);
      // Row height is scaled by Procedure.fh.
      tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
      ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
      // The renderer compares KONTROLA1 with KONTROLA2 to decide which rows are drawn red;
      // KONTROLA1 is 0 for every row where M.SATI is not null, so any worker with a nonzero flag
      // count stands out.
      render.postaviKoloneZaUporedivanjeZbogCrvenogReda(pom_kartica.findColum("KONTROLA1"), pom_kartica.findColum("KONTROLA2"), 2d);      
      SwingUtil.setColumn(tblSpisak, "RBR", 25, 40, 80);
      SwingUtil.setColumn(tblSpisak, "RADNIK", 50, 50, 50);
      SwingUtil.setColumn(tblSpisak, "PREZIME", 85, 90, 200);
      SwingUtil.setColumn(tblSpisak, "OTAC", 80, 90, 250);
      SwingUtil.setColumn(tblSpisak, "IME", 80, 90, 150);
      SwingUtil.setColumn(tblSpisak, "VRSTASATI", 40, 45, 50);
      SwingUtil.setColumn(tblSpisak, "SATI_NAZIV", 80, 90, 150);
      SwingUtil.setColumn(tblSpisak, "IZNOS", 50, 70, 80);
      SwingUtil.setColumn(tblSpisak, "R", 10, 20, 25);
      // The control columns and the worker id are kept in the model for posting and colouring but
      // get zero width so they do not show.
      SwingUtil.setColumn(tblSpisak, "KONTROLA1", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "KONTROLA2", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RADNIKID", 0, 0, 0);
    }        
    super.configureTable();
  }

  protected void layoutComponentsSaldo(Container aContainer) {
    // The posting button; its action name is not "Prikaži", so printPressed sends it to the
    // posting branch.
    JPanel red = createFlowPane();
    red.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
    aContainer.add(red);
  }

}
