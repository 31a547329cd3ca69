/*
 * Swing screen that reads worked hours from the capi_time_worked table for one payroll month,
 * shows them grouped by worker and hour type in a grid, and then writes them into radnisati.
 * unosIspravanDo checks the fields in screen order and resolves the chosen month to a mesec row
 * ID. The Prikaži action runs one aggregate query into pom_kartica, flags bad rows and remembers
 * which month it showed. Every other action posts that grid, but only if the shown month is still
 * the selected one and no row is flagged.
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
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrijemCapiRadniSati extends IzvjestajMrezaFrame {
  /**
   * Sizes the frame through the superclass and pre-fills the year with Procedure.godina_preduzeca,
   * so normally only the month and the four hour-type codes need typing.
   */
  public PrijemCapiRadniSati(Application aApp) {
    super(aApp, 980, 330, true);
    setTitle("Prijem radnih sati - CAPI");
    txtGodina.setText(Procedure.godina_preduzeca + "");
    txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite import. Obavezan unos godine!");
    pack();
  }
  /**
   * Values parsed from the screen by saEkrana. A 0 in any of them means the field was blank or not
   * numeric, and unosIspravanDo treats that as missing input.
   */
  private int godina = 0;
  private int mesec = 0;
  /**
   * ID of the mesec row found for godina/mesec/rbob, or 0 when the lookup failed. It becomes the
   * M.ID filter of the import query and the MESECID written to radnisati.
   */
  private int mesecid = 0;
  /**
   * The mesecid that was in force when the grid was last filled. Posting is refused when it
   * differs from mesecid, so rows shown for one month cannot be written under another.
   */
  private int mesecidPrikaz = 0;
  private int rbob = 0;
  private int vrsta;
  private int vrsta_nocni;
  private int vrsta_praznik;
  private int vrsta_praznik_nocni;
  
  private JTextField txtGodina;
  private JTextField txtMesec;
  private JTextField txtMesec_naziv;
  private JTextField txtRbob;
  private JTextField txtVrsta;
  private JTextField txtVrsta_naziv;
  private JTextField txtVrstaNocni;
  private JTextField txtVrstaNocni_naziv;
  private JTextField txtVrstaPraznik;
  private JTextField txtVrstaPraznik_naziv;
  private JTextField txtVrstaPraznikNocni;
  private JTextField txtVrstaPraznikNocni_naziv;

  private static final long serialVersionUID = 1L;

  /**
   * Year, month and Rbob accept only digits, with widths of 4, 2 and 2. Each of the four hour-type
   * fields follows the same pattern: a 3-digit code, a read-only name filled from VRSTASATI by
   * matching SIFRA and showing NAZIV, and a key listener that opens the hour-type browser.
   */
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
    
    // The month name field is narrower in the S variant, because the Rbob field then sits in the
    // same row.
    txtMesec_naziv = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S")?150:212);
    
    txtVrsta = SwingUtil.createSelectAllTextField(60, true, 4);
    txtVrsta.addFocusListener(new ProveraUnosaListener(this));
    txtVrsta.setDocument(new NumberDocument(3));
    txtVrsta_naziv = SwingUtil.createReadOnlyTextField(323);
    txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrsta_naziv, "VRSTASATI", "SIFRA", "NAZIV"));
    txtVrsta.addKeyListener(KeyListeners.browseVrstaSati(txtVrsta, application));
    
    txtVrstaNocni = SwingUtil.createSelectAllTextField(60, true, 4);
    txtVrstaNocni.addFocusListener(new ProveraUnosaListener(this));
    txtVrstaNocni.setDocument(new NumberDocument(3));
    txtVrstaNocni_naziv = SwingUtil.createReadOnlyTextField(323);
    txtVrstaNocni.addFocusListener(new NazivPoKljucuListener(txtVrstaNocni, txtVrstaNocni_naziv, "VRSTASATI", "SIFRA", "NAZIV"));
    txtVrstaNocni.addKeyListener(KeyListeners.browseVrstaSati(txtVrstaNocni, application));
    
    txtVrstaPraznik = SwingUtil.createSelectAllTextField(60, true, 4);
    txtVrstaPraznik.addFocusListener(new ProveraUnosaListener(this));
    txtVrstaPraznik.setDocument(new NumberDocument(3));
    txtVrstaPraznik_naziv = SwingUtil.createReadOnlyTextField(323);
    txtVrstaPraznik.addFocusListener(new NazivPoKljucuListener(txtVrstaPraznik, txtVrstaPraznik_naziv, "VRSTASATI", "SIFRA", "NAZIV"));
    txtVrstaPraznik.addKeyListener(KeyListeners.browseVrstaSati(txtVrstaPraznik, application));
    
    txtVrstaPraznikNocni = SwingUtil.createSelectAllTextField(60, true, 4);
    txtVrstaPraznikNocni.addFocusListener(new ProveraUnosaListener(this));
    txtVrstaPraznikNocni.setDocument(new NumberDocument(3));
    txtVrstaPraznikNocni_naziv = SwingUtil.createReadOnlyTextField(323);
    txtVrstaPraznikNocni.addFocusListener(new NazivPoKljucuListener(txtVrstaPraznikNocni, txtVrstaPraznikNocni_naziv, "VRSTASATI", "SIFRA", "NAZIV"));
    txtVrstaPraznikNocni.addKeyListener(KeyListeners.browseVrstaSati(txtVrstaPraznikNocni, application));
  }

  protected void layoutComponentsEast(Container aContainer) {
    JPanel pnl = createGridPane(0, 1);
    pnl.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
    aContainer.add(pnl);
  }

  protected void layoutComponentsWest(Container aContainer) {
  }

  /**
   * The first row holds year, month, optional Rbob and the month name. It is followed by one row
   * per hour type, in the same order as the four parameters of the import query: regular, night,
   * holiday, night on holiday.
   */
  protected void layoutComponentsCenter(Container aContainer) {
    JPanel pane = createGridPane(0, 1);
    JPanel red = createFlowPane();
    red.add(SwingUtil.createJLabel("Godina:", 250)); red.add(txtGodina);
    red.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 50)); red.add(txtMesec);
    // Rbob is only shown in the S variant. Elsewhere its text stays blank, rbob parses to 0, and 0
    // is still used as the RBOB condition of the month lookup.
    if (Opcije.verzija.equalsIgnoreCase("S"))
      {red.add(SwingUtil.createJLabel("Rbob:", 30)); red.add(txtRbob);}
    red.add(txtMesec_naziv);
    pane.add(red);
    red = createFlowPane();
    red.add(SwingUtil.createJLabel("Vrsta sati za redovan rad:", 250)); red.add(txtVrsta); red.add(txtVrsta_naziv); 
    pane.add(red);
    red = createFlowPane();
    red.add(SwingUtil.createJLabel("Vrsta sati za noćni rad:", 250)); red.add(txtVrstaNocni); red.add(txtVrstaNocni_naziv); 
    pane.add(red);
    red = createFlowPane();
    red.add(SwingUtil.createJLabel("Vrsta sati za rad na državni praznik:", 250)); red.add(txtVrstaPraznik); red.add(txtVrstaPraznik_naziv); 
    pane.add(red);
    red = createFlowPane();
    red.add(SwingUtil.createJLabel("Vrsta sati za noćni rad na državni praznik:", 250)); red.add(txtVrstaPraznikNocni); red.add(txtVrstaPraznikNocni_naziv); 
    pane.add(red);
    aContainer.add(pane);
  }

  /**
   * Reads every field at once, so any validation or action sees a consistent snapshot. Trailing
   * spaces are trimmed, and unparseable text falls back to 0.
   */
  public void saEkrana() {
    godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
    mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
    rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
    vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
    vrsta_nocni = NumberUtil.strToIntDef(txtVrstaNocni.getText().trim(), 0);
    vrsta_praznik = NumberUtil.strToIntDef(txtVrstaPraznik.getText().trim(), 0);
    vrsta_praznik_nocni = NumberUtil.strToIntDef(txtVrstaPraznikNocni.getText().trim(), 0);
  }

  /**
   * Checks only the fields that come before aControl in screen order, and returns true as soon as
   * it reaches aControl itself. Example: leaving txtVrsta checks the year, the month range, Rbob
   * and the month lookup, then returns without checking vrsta itself. On a failure it shows a
   * message, puts focus back on the bad field and returns false. A null or unknown control runs
   * every check.
   */
  public boolean unosIspravanDo(Component aControl) {
    boolean result = false;
    saEkrana();
    if (aControl == txtGodina) return true;
    // The year is checked by text length, not by value. With four digits allowed, only exactly
    // four digits pass.
    if (txtGodina.getText().length() < 4) {
      SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
      SwingUtil.setFocusTo(txtGodina, true);
      return false;
    }
    if (aControl == txtMesec) return true;
    if (mesec == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite "+Nazivi.mjesec(false)+"!");
      SwingUtil.setFocusTo(txtMesec, true);
      return false;
    }
    if (!(mesec >= 1 && mesec <= 12)) {
      SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false)+" mora biti izmedju 0 i 13 !");
      SwingUtil.setFocusTo(txtMesec, true);
      return false;
    }
    if (aControl == txtRbob) return true;
    if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
      SwingUtil.setFocusTo(txtRbob, true);
      return false;
    }
    // Builds the conditions for the mesec lookup. SIFRAP is added only when Opcije.mesecpred is
    // set. No row leaves the month name blank and mesecid at 0, which the next check reports as an
    // invalid month.
    if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("GODINA", godina);
    dodajUslov("MESEC", mesec);
    dodajUslov("RBOB", rbob);
    CursorTableModel ctm = readTab("mesec");
    result = !ctm.isEmpty();
    txtMesec_naziv.setText(result?ctm.getStringAtCol("NAZIV"):"");
    mesecid = result?ctm.getIntAtCol("ID"):0;
    if (txtMesec_naziv.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan "+Nazivi.mjesec(false)+"!");
      SwingUtil.setFocusTo(txtMesec, true);
      return false;
    }
    // A STATUS of N marks the month as closed, so nothing may be imported into it.
    if (result && ctm.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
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
    if (aControl == txtVrstaNocni) {
      txtPomoc.setText("NAPOMENA: Unesite vrstu sati za koju želite import. Obavezan unos šifre za sate noćnog rada.");
      return true;
    }
    if (vrsta_nocni == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu sati na koju će se importovati noćni rad!");
      SwingUtil.setFocusTo(txtVrstaNocni, true);
      return false;
    }
    if (aControl == txtVrstaPraznik) {
      txtPomoc.setText("NAPOMENA: Unesite vrstu sati za koju želite import. Obavezan unos šifre za sate praznika.");
      return true;
    }
    if (vrsta_praznik == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu sati na koju će se importovati rad na državni praznik!");
      SwingUtil.setFocusTo(txtVrstaPraznik, true);
      return false;
    }
    if (aControl == txtVrstaPraznikNocni) {
      txtPomoc.setText("NAPOMENA: Unesite vrstu sati za koju želite import. Obavezan unos šifre za sate noćnog rada na praznik.");
      return true;
    }
    if (vrsta_praznik_nocni == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu sati na koju će se importovati noćni rad na državni praznik!");
      SwingUtil.setFocusTo(txtVrstaPraznikNocni, true);
      return false;
    }
    return true;
  }

  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // The action runs only when every field passes validation for the control that triggered it.
    // This also refreshes mesecid from the current month lookup.
    if (!unosIspravanDo(aControl)) return;
    if (aName.equalsIgnoreCase("Prikaži")) {
      // The order must match the ? placeholders in the query. The first is SIFRAP for the worker
      // join in T. The next four are the hour types picked by the nested IF: no holiday with SHIFT
      // below 3 is regular, otherwise night; a holiday with SHIFT below 3 is the holiday type,
      // otherwise night on holiday. Then mesecid for T, followed by the SIFRAP and mesecid pairs
      // for T2 and T3.
      ArrayList<Object> aParams = new ArrayList<Object>();
     	aParams.add(Procedure.sifra_preduzeca);
     	aParams.add(vrsta);
     	aParams.add(vrsta_nocni);
     	aParams.add(vrsta_praznik);
     	aParams.add(vrsta_praznik_nocni);
     	aParams.add(mesecid);
     	aParams.add(Procedure.sifra_preduzeca);
     	aParams.add(mesecid);
     	aParams.add(Procedure.sifra_preduzeca);
     	aParams.add(mesecid);
      // @b numbers the output rows as RBR. T sums HOUR(PLANNED_TIME) per month, worker and hour
      // type. KONTROLA_RADNIKA counts days where the worker is unknown, has D other than 1, or the
      // date falls outside the range set by DATZAP and DATODL. T2 sets KONTROLA_SATI to 1 when a
      // worker's monthly total exceeds M.SATI. T3 computes PREVOZ per worker. Example for PREVOZ:
      // 84 hours with CIJENA 3000, card type M and M.SATI 168 gives 1500.00; with another card
      // type and CIJENA 5 it gives 5*84/8 = 52.50. The worker ID range depends on the company:
      // company 1 takes IDs below 200000, and company 3, for example, takes 300000 to 399999.
      String sql = ""
          + "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.RADNIK,T.PREZIME,T.OTAC,T.IME,T.VRSTASATI"
          + ",T.SATI_NAZIV,T.BROJSATI,T3.PREVOZ, IF(T.KONTROLA_RADNIKA>0,'N','I')R,IF(T2.KONTROLA_SATI>0,'N','I')S"
          + ",T.KONTROLA1,(T.KONTROLA_RADNIKA+T2.KONTROLA_SATI)KONTROLA2,T.RADNIKID,T3.PREVOZID " 
          + " FROM (SELECT @b:=0)b, " 
          + " (SELECT CS.WORKER_ID RADNIK,R.PREZIME,R.OTAC,R.IME,VS.SIFRA VRSTASATI,VS.NAZIV SATI_NAZIV" 
          + ",SUM((M.SATI-M.SATI)+HOUR(CS.PLANNED_TIME))BROJSATI,(CS.WORKER_ID-CS.WORKER_ID)KONTROLA1"
          + ", SUM((M.SATI-M.SATI)+IF(ISNULL(R.SIFRA) OR R.D<>'1' OR IF(R.DATODL>R.DATZAP OR R.DATODL = R.DATZAP,R.DATODL<CS.DATE OR R.DATZAP>CS.DATE,R.DATZAP>CS.DATE),1,0))KONTROLA_RADNIKA"
          + ",R.ID RADNIKID,M.ID MESECID"
          + " FROM capi_time_worked as CS " 
          + " LEFT OUTER JOIN radnici as R ON R.SIFRAP=? AND CS.WORKER_ID=R.SIFRA "
          + " LEFT OUTER JOIN vrstasati as VS ON VS.SIFRA=IF(CS.BANK_HOLIDAY='No',IF(CS.SHIFT<3,?,?),IF(CS.SHIFT<3,?,?)) "
          + " INNER JOIN mesec as M ON YEAR(CS.DATE) = M.GODINA AND MONTH(CS.DATE) = M.MESEC  " 
          + " WHERE M.ID=? "
          + (Procedure.sifra_preduzeca == 1?" AND  CS.WORKER_ID < 200000 ":" AND  CS.WORKER_ID >= " + Procedure.sifra_preduzeca * 100000 + " AND  CS.WORKER_ID < " + (Procedure.sifra_preduzeca + 1) * 100000)
          + " GROUP BY M.ID, R.ID,VS.SIFRA ORDER BY M.ID, CS.WORKER_ID,CS.BANK_HOLIDAY,CS.SHIFT)T"
          + " LEFT OUTER JOIN "
          + " (SELECT CS.WORKER_ID RADNIK,R.PREZIME,R.OTAC,R.IME,SUM(HOUR(CS.PLANNED_TIME))BROJSATI,M.SATI,"
          + "(IF((M.SATI-M.SATI)+SUM(HOUR(CS.PLANNED_TIME))>M.SATI,1,0))KONTROLA_SATI "
          + " FROM capi_time_worked as CS "
          + " LEFT OUTER JOIN radnici as R ON R.SIFRAP=? AND CS.WORKER_ID=R.SIFRA "
          + " INNER JOIN mesec as M ON YEAR(CS.DATE) = M.GODINA AND MONTH(CS.DATE) = M.MESEC  "
          + " WHERE M.ID=? "
          + (Procedure.sifra_preduzeca == 1?" AND  CS.WORKER_ID < 200000 ":" AND  CS.WORKER_ID >= " + Procedure.sifra_preduzeca * 100000 + " AND  CS.WORKER_ID < " + (Procedure.sifra_preduzeca + 1) * 100000)
          + " GROUP BY  CS.WORKER_ID)T2"
          + " ON T2.RADNIK=T.RADNIK "
          // prevoz
          + " LEFT OUTER JOIN "
          + " (SELECT CS.WORKER_ID RADNIK,R.PREZIME,R.OTAC,R.IME,R.PREVOZID,"
          + " IF(ISNULL(PR.CIJENA),R.UKIZNOS-R.UKIZNOS,IF(PR.VRSTA_KARTE = 'M',ROUND(PR.CIJENA/M.SATI*SUM(HOUR(CS.PLANNED_TIME)),2),ROUND(PR.CIJENA*SUM(HOUR(CS.PLANNED_TIME))/8,2)))PREVOZ "
          + " FROM capi_time_worked as CS "
          + " LEFT OUTER JOIN radnici as R ON R.SIFRAP=? AND CS.WORKER_ID=R.SIFRA "
          + " LEFT OUTER JOIN prevoz AS PR ON R.PREVOZID=PR.ID  "
          + " INNER JOIN mesec as M ON YEAR(CS.DATE) = M.GODINA AND MONTH(CS.DATE) = M.MESEC  "
          + " WHERE M.ID=? "
          + (Procedure.sifra_preduzeca == 1?" AND  CS.WORKER_ID < 200000 ":" AND  CS.WORKER_ID >= " + Procedure.sifra_preduzeca * 100000 + " AND  CS.WORKER_ID < " + (Procedure.sifra_preduzeca + 1) * 100000)
          + " GROUP BY  CS.WORKER_ID)T3"
          + " ON T3.RADNIK=T.RADNIK "
          // end prevoz
          ;
      // prevoz se za svakog radnika ostavlja samo u prvom redu, da se ne bi sumirao vise puta
      pom_kartica = DataCollector.vratiKursorZa(sql, aParams);
      // PREVOZ comes from T3 per worker, so it repeats on every hour-type row of that worker. The
      // set of seen RADNIKID values keeps the amount on the first row met and zeroes it on the
      // rest.
      Map<String, Double> aMap = new HashMap<String, Double>();

      for (int i = 0; i < pom_kartica.getRowCount(); i++) {
        String aNewKey = pom_kartica.getStringAtCol(i, "RADNIKID");
        if (aMap.containsKey(aNewKey)) {
          pom_kartica.setValueAt(0D, i, "PREVOZ");
        } else {
          aMap.put(aNewKey, pom_kartica.getDoubleAtCol(i, "PREVOZ"));
        }
      }
      // The report name and month are recorded here so that the posting branch can check that the
      // grid it would write came from this display and this month.
      report = aReport;
      mesecidPrikaz = mesecid;
      configureTable();
    } else if (!report.equalsIgnoreCase("prikazi") || mesecid != mesecidPrikaz) {
      SwingUtil.prikaziNeispravanUnos(this, "Potrebno je pokrenuti import podataka iz fajla!");
      SwingUtil.setFocusTo(txtMesec, true);
      return;
    } else {
      if (pom_kartica.getRowCount() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Nema podataka za prijem!");
        SwingUtil.setFocusTo(txtMesec, true);
        return;
      }
      // KONTROLA2 is KONTROLA_RADNIKA plus KONTROLA_SATI per row, so a positive total means at
      // least one row has an unknown worker, a day outside the worker's dates, or hours above the
      // month's limit. The whole import is then refused.
      Map<String, Double> aMap = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"KONTROLA2"});
      if (aMap.get("KONTROLA2") > 0D) {
        SwingUtil.prikaziNeispravanUnos(this, "Neispravni podaci - (u mreži označeno crvenom bojom)!");
        SwingUtil.setFocusTo(txtMesec, true);
        return;
      }
      // Each grid row becomes one radnisati row. If a row already exists for the same month,
      // worker and hour type, its RBR is reused. Otherwise PrviSlobodanBrojListener picks a free
      // RBR among that worker's rows in the month, using the WHERE clause bound to aParams
      // (mesecid, RADNIKID).
      for (int i = 0; i < pom_kartica.getRowCount(); i++) {     	
        ArrayList<Object> aParams = new ArrayList<Object>();
       	aParams.add(mesecid);
       	aParams.add(pom_kartica.getIntAtCol(i,"RADNIKID"));
       	int aRbr = 0;
        dodajUslov("MESECID", mesecid);
        dodajUslov("RADNIKID", pom_kartica.getIntAtCol(i,"RADNIKID"));
        dodajUslov("VRSTASATI", pom_kartica.getIntAtCol(i,"VRSTASATI"));
        CursorTableModel ctm =  findCol("radnisati", "RBR");
        if(!ctm.isEmpty()) 
        	aRbr = ctm.getIntAtCol("RBR");
        else
        	aRbr = PrviSlobodanBrojListener.pronadji(aRbr, null,"RADNISATI","RBR", " WHERE  MESECID=? AND  RADNIKID=? ", aParams);	
        // The key conditions are set again, this time with the chosen RBR, for the insert. The
        // written values include the summed hours, the transport ID and amount, fixed AUTOMATSKI
        // and AUTOSATI flags, the current user and the current time.
        dodajUslov("MESECID", mesecid);
        dodajUslov("RADNIKID", pom_kartica.getIntAtCol(i,"RADNIKID"));
        dodajUslov("RBR", aRbr);
        dodajUpis("VRSTASATI", pom_kartica.getIntAtCol(i,"VRSTASATI"));
        dodajUpis("BROJSATI", pom_kartica.getDoubleAtCol(i,"BROJSATI"));
        dodajUpis("PREVOZID", pom_kartica.getIntAtCol(i,"PREVOZID"));
        dodajUpis("PREVOZ", pom_kartica.getDoubleAtCol(i,"PREVOZ"));
        dodajUpis("AUTOMATSKI", "N");
        dodajUpis("AUTOSATI", "D");
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new Date());
        insertTab("radnisati");
      }
      SwingUtil.prikaziObavjestenje(this, "Prijem je završen!");
      SwingUtil.setFocusTo(txtGodina, true);
    }
    // Reached only after a successful display or posting. Every refusal above returns before this
    // call.
    super.printPressed(aControl, aName, aReport);
  }

  @Override
  protected void configureTable() {
    if (pom_kartica.getColumnCount()!=0) {
      tblSpisak.setModel(pom_kartica);
      tblSpisak.setRowHeight((int) ( 25 * Procedure.fh));      
      ColRowRender cMoney = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
      cMoney.postaviKoloneZaUporedivanjeZbogCrvenogReda(pom_kartica.findColum("KONTROLA1"), pom_kartica.findColum("KONTROLA2"),2);
      SwingUtil.setColumn(tblSpisak, "RBR", 25, 40, 80);
      SwingUtil.setColumn(tblSpisak, "RADNIK", 50, 50, 50);
      SwingUtil.setColumn(tblSpisak, "PREZIME", 85, 90, 200);
      SwingUtil.setColumn(tblSpisak, "OTAC", 80, 90, 250);
      SwingUtil.setColumn(tblSpisak, "IME", 80, 90, 150);
      SwingUtil.setColumn(tblSpisak, "VRSTASATI", 40, 45, 50);
      SwingUtil.setColumn(tblSpisak, "SATI_NAZIV", 80, 90, 150);
      SwingUtil.setColumn(tblSpisak, "BROJSATI", 50, 70, 80);
      SwingUtil.setColumn(tblSpisak, "PREVOZ", 50, 70, 80);
      SwingUtil.setColumn(tblSpisak, "R", 10, 20, 25); // RADNIK
      SwingUtil.setColumn(tblSpisak, "S", 10, 20, 25); // RADNI SATI
      SwingUtil.setColumn(tblSpisak, "KONTROLA1", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "KONTROLA2", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RADNIKID", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "PREVOZID", 0, 0, 0);
    }
    super.configureTable();
  }

  /**
   * Adds a Knjiženje action button to the saldo container. printPressed treats every action name
   * other than Prikaži as a posting request.
   */
  protected void layoutComponentsSaldo(Container aContainer) {
    JPanel red = createFlowPane();
    red.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
    aContainer.add(red);
  }

}
