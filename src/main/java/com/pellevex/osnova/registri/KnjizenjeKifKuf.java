/*
 * Posts warehouse turnover from the promet and promets tables into the KIF and KUF books (tables
 * kif and kuf) for one warehouse and a date range. The form collects a warehouse code and two
 * dates. Every button leads to printPressed, which first calls unosIspravanDo. That refreshes
 * sifras, datumOd and datumDo through saEkrana and stores the warehouse row id in sklaid. Each
 * branch then runs one grouped SQL query and, for each result row whose month is not closed in the
 * mesec table, reads the partner from komt, picks a serial number and writes a kif or kuf row
 * through insertTab. That row is keyed by company, warehouse, optional year, movement kind and
 * document number. The form disposes itself after a run, so one press handles the whole range
 * once.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The Class KnjizenjeKifKuf.
 */
public class KnjizenjeKifKuf extends ServisFrame {

   /**
    * UID za provjeru kompatibilnosti prilikom deserijalizacije. Na ovaj
    * način se osigurava da je prilikom deserijalizacije klasa ista kao i
    * prilikom serijalizacije.
    */
   private static final long serialVersionUID = 6247611319750472914L;

   /** The sifras. */
   private JTextField txtSifras;
   /** The sifras natpis. */
   private JTextField txtSifrasNatpis;
   /** The sifras vrsta. */
   private JTextField txtSifrasVrsta;
   /** The datum od. */
   private JTextField txtDatumOd;
   /** The datum do. */
   private JTextField txtDatumDo;
 
   /** The sifras. */
   private int sifras = 0;
   /** The datum od. */
   private Date datumOd = null;
   /** The datum do. */
   private Date datumDo = null;
   /** The sklaid. */
   private int sklaid = 0;
   /** The c_veza1. */
   CursorTableModel c_veza1= new CursorTableModel();
   /** The c_dp. */
   CursorTableModel c_dp = new CursorTableModel();
   
   /** The godina. */
   private int godina = 0;
   
  
   /**
    * Kreira novi obrazac.
    * 
    * @param aApp
    *           Objekat aplikacije.
    */
   public KnjizenjeKifKuf(Application aApp){
      // Fields without initializers, such as txtDatumOd, must already hold their text fields when
      // super(aApp) returns, because the next lines use them at once. The explicit initializers of
      // sifras, datumOd, datumDo, sklaid and godina run only after this call returns, so any value
      // put into those fields while super runs is reset to 0 or null.
      super(aApp);
      setTitle("Knji\u017eenje");
      // Defaults the range to the whole company year, 01.01. to 31.12. of
      // Procedure.godina_preduzeca. datumOd and datumDo stay null until saEkrana parses these
      // texts during validation.
      txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
      txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
      // godina feeds the P.GODINA query parameter and the GODINA conditions, which are used only
      // when Opcije.viseGodina is on.
      godina = Procedure.godina_preduzeca;
      pack();
   }
   
   /**
    * Kreira novi obrazac.
    * 
    * @param aApp
    *           Objekat aplikacije.
    * @param aSkladiste
    *           Šifra skladišta.
    * @param avrstaPrometa
    *           Vrsta prometa.
    * @param abrojDokumenta
    *           Broj dokumenta.
    * @param aprenosnoSkladiste
    *           Prenosno skladište.
    * @param aPrometid
    *     Član tabele promet.
    * @param aDpo Datum dokumenta.
    * @param txtRbr the txt rbr
    */
   public KnjizenjeKifKuf(Application aApp, int aSkladiste, String avrstaPrometa, int abrojDokumenta, int aprenosnoSkladiste, int aPrometid, Date aDpo, JTextField txtRbr){
      // Opens the form preset for one warehouse and one day. The document date aDpo becomes both
      // ends of the range, so only turnover dated that day is posted.
      super(aApp);
         setTitle("Knji\u017eenje");
         // sifras and the dates are set here and shown in the fields, but printPressed parses the
         // fields again through unosIspravanDo. Whatever the user edits before pressing a button
         // is what gets posted.
         sifras = aSkladiste;
         godina = Procedure.godina_preduzeca;
         datumOd = aDpo;
         datumDo = aDpo;  
         txtSifras.setText("" + sifras);
         txtSifras.setText("" + sifras);
         txtDatumOd.setText(Util.formatDate(datumOd));
         txtDatumDo.setText(Util.formatDate(datumDo));
         SwingUtil.setFocusTo(txtSifras, true);
         SwingUtil.setFocusTo(txtDatumOd, true);
         SwingUtil.setFocusTo(txtDatumDo, true);
         pack();
   }
   
   /**
    * Kreira gui komponente.
    */
   @Override protected void initComponents(){
      // The warehouse code field gets several focus listeners. ProveraUnosaListener runs form
      // validation. The two NazivPoKljucuListener instances are given txtSifrasNatpis and
      // txtSifrasVrsta as targets with the SKLA table, and the key listener from
      // KeyListeners.browseSkla is attached as well.
      txtSifras = SwingUtil.createSelectAllTextField(55, true, 4);
      txtSifras.addFocusListener(new ProveraUnosaListener(this));
      txtSifras.setDocument(new NumberDocument(3));
      txtSifrasNatpis = SwingUtil.createReadOnlyTextField(246);
      // unosIspravanDo later rejects the code while txtSifrasNatpis is empty, so what this
      // listener writes into the name field is part of validation.
      txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
      txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
                  application));
      txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
      // printPressed reads txtSifrasVrsta. The value M switches the KIF queries to the formulas
      // that subtract IZPDV from IZNMALD.
      txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
      // Both date fields use DateDocument and are validated again on focus change. saEkrana parses
      // their text with Util.strToDate.
      txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
      txtDatumOd.setDocument(new DateDocument());
      txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
      txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
      txtDatumDo.setDocument(new DateDocument());
      txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
      
   }
   
   /**
    * Smjesta komponente u panele sa lijeve strane.
    * 
    * @param aContainer
    *           the a container
    */
   @Override protected void layoutComponentsWest(Container aContainer){
      // Builds two rows: the warehouse code with its name and type, then the date range. Both
      // labels get width 74 so the fields line up.
      JPanel content = createGridPane(2, 1);
      JPanel row = createFlowPane();
      row.add(SwingUtil.createJLabel("Skladi\u0161te:", 74));
      row.add(txtSifras);
      row.add(txtSifrasNatpis);
      row.add(txtSifrasVrsta);
      content.add(row);
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Datum od:", 74));
      row.add(txtDatumOd);
      row.add(SwingUtil.createJLabel("do :"));
      row.add(txtDatumDo);
      content.add(row);
      
      // Both rows go into the container as one grid panel.
      aContainer.add(content);
   }
   
   /**
    * Smjesta komponente u panele sa desne strane.
    * 
    * @param aContainer
    *           the a container
    */
   @Override protected void layoutComponentsEast(Container aContainer){
      
      // Creates one button per posting run in a five-row grid. The labels are exactly the strings
      // printPressed compares aName with, case-insensitively. A renamed label must be renamed in
      // the matching test too, or the button posts nothing.
      JPanel content = createGridPane(5, 1);
      content.add(createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje u KIF","")));
      content.add(createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje u KIF - PK","")));
      // This run posts daily cash-register turnover (VRPROM GR), one KIF row per day.
      content.add(createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje GR u KIF","")));
      
      content.add(createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje u KUF","")));
      // This run posts documents of kind PD into KUF with every amount sign-flipped.
      content.add(createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje u KUF - PD","")));
      aContainer.add(content);
   }
   
   /**
    * Nothing is placed in the north region.
    */
   @Override protected void layoutComponentsNorth(Container aContainer){

   }

   /**
    * Nothing is placed in the south region.
    */
   @Override protected void layoutComponentsSouth(Container aContainer){
      
   }
   
   /**
    * Knjiži promet odabranog skladišta u KIF ili KUF, zavisno od pritisnutog dugmeta.
    */
   public void printPressed(Component aControl, String aName, String aReport) {
      // potvrda matters only in the KUF branches, which ask for confirmation. The KIF branches
      // post without asking.
      boolean potvrda = true;   
      // Validation must come first. It refreshes sifras, datumOd and datumDo from the fields and
      // stores the warehouse row id in sklaid, which the queries below bind as their first
      // parameter. Without it, sklaid would stay 0 or keep the value from an earlier check.
      if(!unosIspravanDo(aControl)) return;
      // The branches are separate if statements, not else-if. Since every label differs, at most
      // one branch runs per call.
      if(aName.equalsIgnoreCase("Knji\u017eenje u KIF")){
         // For a warehouse of type M, the SUMs treat IZNMALD as VAT-inclusive: base = IZNMALD −
         // IZPDV − IZNOSRAB and gross = IZNMALD − IZNOSRAB. For any other type IZNMALD is net, so
         // gross adds IZPDV. Example with IZNOSRAB 0 and IZPDV 17: type M with IZNMALD 117 gives
         // base 100 and gross 117, and another type with IZNMALD 100 gives the same 100 and 117.
         String izlaznaVrijednost = (txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")?" (sum(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB))":" (sum(PS.IZNMALD-PS.IZNOSRAB))");
         String izlaznaVrijednostPdv = (txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")?" (sum(PS.IZNMALD-PS.IZNOSRAB))":" (sum(PS.IZNMALD+PS.IZPDV-PS.IZNOSRAB))");
         // The parameter order must match the ? placeholders: warehouse id, then the year only
         // when Opcije.viseGodina adds the P.GODINA test, then the two dates for BETWEEN.
         ArrayList<Object> params = new ArrayList<Object>();
         params.add(sklaid);
         if(Opcije.viseGodina) params.add(godina);
         // Each bound date is a new Date built from the field's millisecond value.
         params.add(new Date(datumOd.getTime()));
         params.add(new Date(datumDo.getTime()));
         // Returns one row per date and document (GROUP BY P.DPO,P.DOK) of kind IZ in the range.
         // The LEFT JOINs keep documents without a partner, and a row whose SIFRAK reads as 0 is
         // treated below as a cash sale. RACUN is the warehouse code and document number joined by
         // a dash; warehouse 5 with document 123 gives 5-123.
         String sql = "SELECT (S.SIFRA)SIFRAS,P.SKLAID,P.DOK,P.DPOR,P.DPO as DATD,month(P.DPO)MESEC," + 
               izlaznaVrijednost + " AS OSNOVICA,(K.ID)SIFRAK,SUM(PS.IZPDV) PDV,K.ENTITET," + 
               " concat(CAST(S.SIFRA AS CHAR),'-',CAST(P.DOK AS CHAR)) RACUN," + 
               izlaznaVrijednostPdv + " AS IZPDV,P.ID,'IF' AS UFIF,P.PDV_DOD" + " FROM promet AS P"
               + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"+ 
               " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+ 
               " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"+         
               " WHERE P.SKLAID= ?" + (Opcije.viseGodina ? " AND P.GODINA=? " : "")+ 
               " AND P.VRPROM='IZ'"+
               " AND P.DPO between ? and ? "+ 
               " GROUP BY P.DPO,P.DOK";
         CursorTableModel c_kif = DataCollector.vratiKursorZa(sql, params);
         // The maximum serial number is taken over all KIF rows of VRSTA IF for the company, and
         // for the year when enabled. No warehouse condition is added, so numbering continues
         // across warehouses.
         dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
         if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
         dodajUslov("VRSTA","IF");
         CursorTableModel c_maxrbr = findCol("kif","MAX(REDBROJ)AS REDBROJ");
         boolean result = !c_maxrbr.isEmpty();
         // max_redbroj is a running counter, and each new KIF row below takes the next value.
         // Example: a current maximum of 41 and three new documents give 42, 43 and 44. When no
         // row comes back, the counter starts at 1, so the first new row gets 2.
         int max_redbroj = (result ? c_maxrbr.getIntAtCol("REDBROJ") : 1);
         // These par_ values are declared once. The loop resets each of them for every row, so
         // amounts never carry from one document to the next.
         boolean komt_pdvw = true;
         String komt_entitetw = "";
         int par_sifrak = 0;
         double par_izpdv=0;
         double par_iz_interna=0;
         double par_izpdv_ne=0;
         double par_osnovica=0;
         double par_pdv=0;
         double par_osnovicane=0;
         double par_pdv_ne=0;
         double par_pdv_bh=0;
         double par_pdv_rs=0;
         double par_pdv_bc=0;
         String par_vrprom = "IZ" ;
         String par_pdv_dod = "";
         String par_gotovina = "";
         for(int i=0;i<c_kif.getRowCount();i++) {
            // The OSNOVICA returned by SQL is overwritten with gross minus VAT, rounded to 2
            // decimals, so the stored base always equals IZPDV − PDV of the same row. Example:
            // 117.004 − 17.00 gives 100.00.
            c_kif.setValueAt(NumberUtil.round(c_kif.getDoubleAtCol(i,"IZPDV")-c_kif.getDoubleAtCol(i,"PDV"),2),i,"OSNOVICA");
            // The mesec lookup is filtered by company only when Opcije.mesecpred is on. Otherwise
            // only the month number from MONTH(P.DPO) is used.
            if(Opcije.mesecpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",c_kif.getIntAtCol(i,"MESEC"));

            // A status of true means the month is closed. A missing mesec row counts as open and
            // is posted with MESECID 0.
            CursorTableModel mesec = readTab("mesec");
            boolean status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;
            int mesecid= !mesec.isEmpty() ? mesec.getIntAtCol("ID") : 0;
            SystemOut.println("*****MESEC******mesecid"+mesecid);
            // zaključen mjesec se preskače
            if(!status){
               // The partner row drives the VAT split: komt.PDV decides between the registered and
               // unregistered columns, and ENTITET picks the entity column. Without a partner both
               // values are reset, so the previous row's partner is never reused.
               if(c_kif.getIntAtCol(i,"SIFRAK") != 0){
                  dodajUslov("ID", c_kif.getIntAtCol(i,"SIFRAK"));
                  CursorTableModel komt = readTab("komt");
                  komt_pdvw = komt.getBoolEunAtCol("PDV");
                  SystemOut.println("***********dakomt_pdvw"+komt_pdvw);
                  komt_entitetw = komt.getStringAtCol("ENTITET");
               }
               else{
                  komt_pdvw = false;
                  SystemOut.println("***********nekomt_pdvw"+komt_pdvw);
                  komt_entitetw = "";
               }
               // Looks for a KIF row already posted for this warehouse, year, movement kind and
               // document, using DOK as PROMETID.
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               dodajUslov("SKLAID", c_kif.getIntAtCol(i,"SKLAID"));
               if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
               dodajUslov("VRPROM", par_vrprom);
               dodajUslov("PROMETID", c_kif.getIntAtCol(i,"DOK"));
               CursorTableModel kif = readTab("kif");
               result = !kif.isEmpty();
               int par_redbroj=0;
               // An existing row keeps its REDBROJ and does not advance the counter, so posting
               // the same range again renumbers nothing. Only documents without a row use up the
               // next number.
               if(!result){
                  max_redbroj++;
                  par_redbroj = max_redbroj;
               }
               else{
                  par_redbroj = kif.getIntAtCol("REDBROJ"); 
               }
               par_gotovina = "";
               par_sifrak = 0;
               par_izpdv=c_kif.getDoubleAtCol(i,"IZPDV");
               par_iz_interna=0;
               par_izpdv_ne=0;
               par_osnovica=0;
               par_pdv=0;
               par_osnovicane=0;
               par_pdv_ne=0;
               par_pdv_bh=0;
               par_pdv_rs=0;
               par_pdv_bc=0;
               par_vrprom = "IZ" ;
               par_pdv_dod = c_kif.getStringAtCol(i,"PDV_DOD"); 
               // A row without a partner is a cash sale: GOTOVINA is G, KOMTID is 0, and its VAT
               // also goes into PDV_RS.
               if(c_kif.getIntAtCol(i,"SIFRAK") == 0){
                  par_gotovina = "G";
                  par_pdv_rs=c_kif.getDoubleAtCol(i,"PDV");
                  SystemOut.println("***********GG");
                  SystemOut.println("***********KIF-PDV"+c_kif.getDoubleAtCol(i,"PDV"));
               }
               else
               {
                  par_sifrak = c_kif.getIntAtCol(i,"SIFRAK");
               }
               // Trace with OSNOVICA 100 and PDV 17. A VAT-registered partner gives OSNOVICA 100
               // and PDV 17, with the _NE columns at 0. An unregistered partner with ENTITET FBH
               // gives OSNOVICANE 100, PDV_NE 17 and PDV_BH 17. A cash sale also lands in the else
               // branch and ends with OSNOVICANE 100, PDV_NE 17, plus PDV_RS 17 from the step
               // above.
               if(komt_pdvw){
                  par_osnovica=c_kif.getDoubleAtCol(i,"OSNOVICA");
                  SystemOut.println("***********par_osnovica"+c_kif.getDoubleAtCol(i,"OSNOVICA"));
                  par_pdv=c_kif.getDoubleAtCol(i,"PDV");
                  SystemOut.println("***********par_pdv"+c_kif.getDoubleAtCol(i,"PDV"));
               }
               else{
                  par_osnovicane=c_kif.getDoubleAtCol(i,"OSNOVICA");
                  SystemOut.println("***********else--par_osnovicane"+c_kif.getDoubleAtCol(i,"OSNOVICA"));
                  par_pdv_ne=c_kif.getDoubleAtCol(i,"PDV");
                  SystemOut.println("***********else--par_pdv_ne"+c_kif.getDoubleAtCol(i,"PDV"));
                  // Entity matching ignores case. At most one of FBH, RS and BD matches, and any
                  // other value leaves all three entity columns at 0, apart from PDV_RS already
                  // set for a cash sale.
                  if(komt_entitetw.equalsIgnoreCase("FBH")){
                     par_pdv_bh=c_kif.getDoubleAtCol(i,"PDV");
                     SystemOut.println("***********par_pdv_bh"+c_kif.getDoubleAtCol(i,"PDV"));
                  }
                  if(komt_entitetw.equalsIgnoreCase("RS")){
                     par_pdv_rs=c_kif.getDoubleAtCol(i,"PDV");
                     SystemOut.println("***********par_pdv_rs"+c_kif.getDoubleAtCol(i,"PDV"));
                  }
                  if(komt_entitetw.equalsIgnoreCase("BD")){
                     par_pdv_bc=c_kif.getDoubleAtCol(i,"PDV");
                     SystemOut.println("***********par_pdv_bc"+c_kif.getDoubleAtCol(i,"PDV"));
                  }
               }
               
               // The same key conditions are added again before insertTab, since the earlier set
               // went with the readTab lookup. The dodajUpis calls that follow supply the column
               // values for that key.
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               dodajUslov("SKLAID", c_kif.getIntAtCol(i,"SKLAID"));
               if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
               dodajUslov("VRPROM", par_vrprom);
               dodajUslov("PROMETID",c_kif.getIntAtCol(i,"DOK"));
               
               dodajUpis("REDBROJ",par_redbroj);
               dodajUpis("VRSTA",c_kif.getStringAtCol(i,"UFIF"));
               // DATUM is the document date P.DPO, converted with Util.dateToSQLDate.
               dodajUpis("DATUM",Util.dateToSQLDate(c_kif.getDateAtCol(i,"DATD")));
               dodajUpis("RACUN",c_kif.getStringAtCol(i,"RACUN"));
               // MESECID is the id of the mesec row found above, or 0 when none was found.
               dodajUpis("MESECID",mesecid);
               dodajUpis("KOMTID",par_sifrak);
               dodajUpis("IZPDV",par_izpdv);
               dodajUpis("IZ_INTERNA",par_iz_interna);
               dodajUpis("IZPDV_NE",par_izpdv_ne);
               dodajUpis("OSNOVICA",par_osnovica);
               dodajUpis("PDV",par_pdv);
               dodajUpis("OSNOVICANE",par_osnovicane);
               dodajUpis("PDV_NE",par_pdv_ne);
               dodajUpis("PDV_BH",par_pdv_bh);
               dodajUpis("PDV_RS",par_pdv_rs);
               dodajUpis("PDV_BC",par_pdv_bc);
               dodajUpis("GOTOVINA",par_gotovina);
               dodajUpis("PDV_DOD",par_pdv_dod);
               dodajUpis("SIFKOR",Procedure.sifra_korisnika);
               insertTab("kif");
            }
         }
         // The form closes after the run, whether or not any row was posted.
         dispose();
      }
	
      if(aName.equalsIgnoreCase("Knji\u017eenje GR u KIF")){
         // Uses the same M and non-M formulas as the IZ run.
         String izlaznaVrijednost = (txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")?" (sum(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB))":" (sum(PS.IZNMALD-PS.IZNOSRAB))");
         String izlaznaVrijednostPdv = (txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")?" (sum(PS.IZNMALD-PS.IZNOSRAB))":" (sum(PS.IZNMALD+PS.IZPDV-PS.IZNOSRAB))");
         ArrayList<Object> params = new ArrayList<Object>();
         params.add(sklaid);
         if(Opcije.viseGodina) params.add(godina);
         params.add(new Date(datumOd.getTime()));
         params.add(new Date(datumDo.getTime()));
         // Groups by P.DPO only, so all GR documents of one day become a single KIF row. Its RACUN
         // joins the lowest and highest document numbers with two dashes; documents 12 to 19 give
         // 12--19.
         String sql = "SELECT (S.SIFRA)SIFRAS,P.SKLAID,P.DOK,P.DPO as DATD,month(P.DPO)MESEC," + 
               izlaznaVrijednost + " AS OSNOVICA,(K.ID)SIFRAK,SUM(PS.IZPDV) PDV,K.ENTITET," + 
               " concat(CAST(MIN(P.DOK) AS CHAR),'--',CAST(MAX(P.DOK) AS CHAR)) RACUN," + 
               izlaznaVrijednostPdv + " AS IZPDV,P.ID,'IF' AS UFIF,P.PDV_DOD" + " FROM promet AS P"
               + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"+ 
               " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+ 
               " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"+         
               " WHERE P.SKLAID= ?" + (Opcije.viseGodina ? " AND P.GODINA=? " : "")+ 
               " AND P.VRPROM='GR'"+
               " AND P.DPO between ? and ? "+ 
               " GROUP BY P.DPO";
         CursorTableModel c_kif = DataCollector.vratiKursorZa(sql, params);
         dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
         if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
         dodajUslov("VRSTA","IF");
         // Uses the same IF sequence as the other KIF runs, so cash-register rows continue the
         // same numbering.
         CursorTableModel c_maxrbr = findCol("kif","MAX(REDBROJ)AS REDBROJ");
         boolean result = !c_maxrbr.isEmpty();
         int max_redbroj = (result ? c_maxrbr.getIntAtCol("REDBROJ") : 1);
         boolean komt_pdvw = true;
         int par_sifrak = 0;
         double par_izpdv=0;
         double par_iz_interna=0;
         double par_izpdv_ne=0;
         double par_osnovica=0;
         double par_pdv=0;
         double par_osnovicane=0;
         double par_pdv_ne=0;
         double par_pdv_bh=0;
         double par_pdv_rs=0;
         double par_pdv_bc=0;
         String par_vrprom = "GR" ;
         String par_pdv_dod = "";
         String par_gotovina = "";
         for(int i=0;i<c_kif.getRowCount();i++) {
            // The base is recomputed as IZPDV − PDV, rounded to 2 decimals, as in the IZ run.
            c_kif.setValueAt(NumberUtil.round(c_kif.getDoubleAtCol(i,"IZPDV")-c_kif.getDoubleAtCol(i,"PDV"),2),i,"OSNOVICA");
            if(Opcije.mesecpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",c_kif.getIntAtCol(i,"MESEC"));

            // Rows of a closed month are skipped here too. A missing month row posts with MESECID
            // 0.
            CursorTableModel mesec = readTab("mesec");
            boolean status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;
            int mesecid= !mesec.isEmpty() ? mesec.getIntAtCol("ID") : 0;
            SystemOut.println("*****MESEC******mesecid"+mesecid);
            if(!status){
               if(c_kif.getIntAtCol(i,"SIFRAK") != 0){
                  dodajUslov("ID", c_kif.getIntAtCol(i,"SIFRAK"));
                  CursorTableModel komt = readTab("komt");
                  komt_pdvw = komt.getBoolEunAtCol("PDV");
                  SystemOut.println("***********dakomt_pdvw"+komt_pdvw);
               }
               else{
                  komt_pdvw = false;
                  SystemOut.println("***********nekomt_pdvw"+komt_pdvw);
               }
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               dodajUslov("SKLAID", c_kif.getIntAtCol(i,"SKLAID"));
               if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
               dodajUslov("VRPROM", par_vrprom);
               // An existing row is found by the DOK value of the grouped day row together with
               // VRPROM GR.
               dodajUslov("PROMETID", c_kif.getIntAtCol(i,"DOK"));
               CursorTableModel kif = readTab("kif");
               result = !kif.isEmpty();
               int par_redbroj=0;
               // A new day row takes the next number. An existing one keeps its number.
               if(!result){
                  max_redbroj++;
                  par_redbroj = max_redbroj;
               }
               else{
                  par_redbroj = kif.getIntAtCol("REDBROJ"); 
               }
               // gotovinski račun se uvijek knjiži kao promet bez PDV obveznika
               par_gotovina = "G";
               par_sifrak = 0;
               par_izpdv=c_kif.getDoubleAtCol(i,"IZPDV");
               par_iz_interna=0;
               par_izpdv_ne=0;
               par_osnovica=0;
               par_pdv=0;
               // Example: a day with IZPDV 234 and PDV 34 stores OSNOVICA 0, OSNOVICANE 200, PDV
               // 0, PDV_NE 34 and PDV_RS 34. KOMTID is always 0, whatever partner the query
               // returned.
               par_osnovicane=c_kif.getDoubleAtCol(i,"OSNOVICA");
               par_pdv_ne=c_kif.getDoubleAtCol(i,"PDV");
               par_pdv_bh=0;
               par_pdv_rs=c_kif.getDoubleAtCol(i,"PDV");
               par_pdv_bc=0;
               par_vrprom = "GR" ;
               par_pdv_dod = c_kif.getStringAtCol(i,"PDV_DOD");
               
               // The key conditions are repeated for the write, matching the lookup above.
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               dodajUslov("SKLAID", c_kif.getIntAtCol(i,"SKLAID"));
               if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
               dodajUslov("VRPROM", par_vrprom);
               dodajUslov("PROMETID",c_kif.getIntAtCol(i,"DOK"));
               
               dodajUpis("REDBROJ",par_redbroj);
               dodajUpis("VRSTA",c_kif.getStringAtCol(i,"UFIF"));
               dodajUpis("DATUM",Util.dateToSQLDate(c_kif.getDateAtCol(i,"DATD")));
               dodajUpis("RACUN",c_kif.getStringAtCol(i,"RACUN"));
               dodajUpis("MESECID",mesecid);
               dodajUpis("KOMTID",par_sifrak);
               dodajUpis("IZPDV",par_izpdv);
               dodajUpis("IZ_INTERNA",par_iz_interna);
               dodajUpis("IZPDV_NE",par_izpdv_ne);
               dodajUpis("OSNOVICA",par_osnovica);
               dodajUpis("PDV",par_pdv);
               dodajUpis("OSNOVICANE",par_osnovicane);
               dodajUpis("PDV_NE",par_pdv_ne);
               dodajUpis("PDV_BH",par_pdv_bh);
               dodajUpis("PDV_RS",par_pdv_rs);
               dodajUpis("PDV_BC",par_pdv_bc);
               dodajUpis("GOTOVINA",par_gotovina);
               dodajUpis("PDV_DOD",par_pdv_dod);
               insertTab("kif");
            }
         }
         // The form closes after the run.
         dispose();
      }
		
      if(aName.equalsIgnoreCase("Knji\u017eenje u KIF - PK")){
         // Uses the same formulas as the IZ run with each sum multiplied by −1, so these documents
         // reduce KIF totals. A base of 50 is posted as −50.
         String izlaznaVrijednost = (txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")?" (sum(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*-1)":" (sum(PS.IZNMALD-PS.IZNOSRAB)*-1)");
         String izlaznaVrijednostPdv = (txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")?" (sum(PS.IZNMALD-PS.IZNOSRAB)*-1)":" (sum(PS.IZNMALD+PS.IZPDV-PS.IZNOSRAB)*-1)");
         ArrayList<Object> params = new ArrayList<Object>();
         params.add(sklaid);
         if(Opcije.viseGodina) params.add(godina);
         params.add(new Date(datumOd.getTime()));
         params.add(new Date(datumDo.getTime()));
         // PDV is negated in SQL as well, so OSNOVICA, recomputed below as IZPDV − PDV, keeps the
         // negative sign: −117 − (−17) = −100.
         String sql = "SELECT (S.SIFRA)SIFRAS,P.SKLAID,P.DOK,P.DPO as DATD,month(P.DPO)MESEC," +
               izlaznaVrijednost + " AS OSNOVICA," +
               "(K.ID)SIFRAK,(SUM(PS.IZPDV)*-1) PDV,K.ENTITET," +
               " concat(CAST(S.SIFRA AS CHAR),'-',CAST(P.DOK AS CHAR)) RACUN," +
               izlaznaVrijednostPdv + " AS IZPDV," +
               "P.ID,'IF' AS UFIF,P.PDV_DOD" + " FROM promet AS P" + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
               " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" + " WHERE P.SKLAID= ? " +
               (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.VRPROM='PK'"+
               " AND P.DPO between ? and ? "+ 
               " GROUP BY P.DPO,P.DOK";
         CursorTableModel c_kif = DataCollector.vratiKursorZa(sql, params);
         dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
         if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
         dodajUslov("VRSTA","IF");
         CursorTableModel c_maxrbr = findCol("kif","MAX(REDBROJ)AS REDBROJ");
         boolean result = !c_maxrbr.isEmpty();
         // PK rows take their numbers from the same IF sequence as IZ and GR rows.
         int max_redbroj = (result ? c_maxrbr.getIntAtCol("REDBROJ") : 1);
         
         boolean komt_pdvw = true;
         String komt_entitetw = "";
         int par_sifrak = 0;
         double par_izpdv=0;
         double par_iz_interna=0;
         double par_izpdv_ne=0;
         double par_osnovica=0;
         double par_pdv=0;
         double par_osnovicane=0;
         double par_pdv_ne=0;
         double par_pdv_bh=0;
         double par_pdv_rs=0;
         double par_pdv_bc=0;
         String par_vrprom = "PK" ;
         String par_gotovina = "" ;
         String par_pdv_dod = "" ;
         for(int i=0;i<c_kif.getRowCount();i++) {
            // The base is recomputed from the negated gross and VAT, so its sign stays negative.
            c_kif.setValueAt(NumberUtil.round(c_kif.getDoubleAtCol(i,"IZPDV")-c_kif.getDoubleAtCol(i,"PDV"),2),i,"OSNOVICA");
            if(Opcije.mesecpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",c_kif.getIntAtCol(i,"MESEC"));

            CursorTableModel mesec = readTab("mesec");
            boolean status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;
            int mesecid= !mesec.isEmpty() ? mesec.getIntAtCol("ID") : 0;
            SystemOut.println("*****MESEC******mesecid"+mesecid);
            if(!status){
               if(c_kif.getIntAtCol(i,"SIFRAK") != 0){
                  dodajUslov("ID", c_kif.getIntAtCol(i,"SIFRAK"));
                  CursorTableModel komt = readTab("komt");
                  komt_pdvw = komt.getBoolEunAtCol("PDV");
                  SystemOut.println("***********dakomt_pdvw"+komt_pdvw);
                  komt_entitetw = komt.getStringAtCol("ENTITET");
               }
               else{
                  komt_pdvw = false;
                  SystemOut.println("***********nekomt_pdvw"+komt_pdvw);
                  komt_entitetw = "";
               }
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               dodajUslov("SKLAID", c_kif.getIntAtCol(i,"SKLAID"));
               if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
               dodajUslov("VRPROM", par_vrprom);
               dodajUslov("PROMETID", c_kif.getIntAtCol(i,"DOK"));
               CursorTableModel kif = readTab("kif");
               result = !kif.isEmpty();
               int par_redbroj=0;
               if(!result){
                  max_redbroj++;
                  par_redbroj = max_redbroj;
               }
               else{
                  par_redbroj = kif.getIntAtCol("REDBROJ"); 
               }
               par_gotovina = "";
               par_sifrak = 0;
               par_izpdv=c_kif.getDoubleAtCol(i,"IZPDV");
               par_iz_interna=0;
               par_izpdv_ne=0;
               par_osnovica=0;
               par_pdv=0;
               par_osnovicane=0;
               par_pdv_ne=0;
               par_pdv_bh=0;
               par_pdv_rs=0;
               par_pdv_bc=0;
               par_vrprom = "PK" ;
               par_pdv_dod = c_kif.getStringAtCol(i,"PDV_DOD");
               // Cash-sale and partner handling is the same as in the IZ run, only with negative
               // amounts.
               if(c_kif.getIntAtCol(i,"SIFRAK") == 0){
                  par_gotovina = "G";
                  par_pdv_rs=c_kif.getDoubleAtCol(i,"PDV");
                  SystemOut.println("***********GG");
                  SystemOut.println("***********KIF-PDV"+c_kif.getDoubleAtCol(i,"PDV"));
               }
               else
               {
                  par_sifrak = c_kif.getIntAtCol(i,"SIFRAK");
               }
               if(komt_pdvw){
                  par_osnovica=c_kif.getDoubleAtCol(i,"OSNOVICA");
                  SystemOut.println("***********par_osnovica"+c_kif.getDoubleAtCol(i,"OSNOVICA"));
                  par_pdv=c_kif.getDoubleAtCol(i,"PDV");
                  SystemOut.println("***********par_pdv"+c_kif.getDoubleAtCol(i,"PDV"));
               }
               else{
                  par_osnovicane=c_kif.getDoubleAtCol(i,"OSNOVICA");
                  SystemOut.println("***********else--par_osnovicane"+c_kif.getDoubleAtCol(i,"OSNOVICA"));
                  par_pdv_ne=c_kif.getDoubleAtCol(i,"PDV");
                  SystemOut.println("***********else--par_pdv_ne"+c_kif.getDoubleAtCol(i,"PDV"));
                  if(komt_entitetw.equalsIgnoreCase("FBH")){
                     par_pdv_bh=c_kif.getDoubleAtCol(i,"PDV");
                     SystemOut.println("***********par_pdv_bh"+c_kif.getDoubleAtCol(i,"PDV"));
                  }
                  if(komt_entitetw.equalsIgnoreCase("RS")){
                     par_pdv_rs=c_kif.getDoubleAtCol(i,"PDV");
                     SystemOut.println("***********par_pdv_rs"+c_kif.getDoubleAtCol(i,"PDV"));
                  }
                  if(komt_entitetw.equalsIgnoreCase("BD")){
                     par_pdv_bc=c_kif.getDoubleAtCol(i,"PDV");
                     SystemOut.println("***********par_pdv_bc"+c_kif.getDoubleAtCol(i,"PDV"));
                  }
               }
               
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               dodajUslov("SKLAID", c_kif.getIntAtCol(i,"SKLAID"));
               if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
               // Having VRPROM PK in the key keeps a PK document apart from an IZ document with
               // the same number.
               dodajUslov("VRPROM", par_vrprom);
               dodajUslov("PROMETID",c_kif.getIntAtCol(i,"DOK"));
               
               dodajUpis("REDBROJ",par_redbroj);
               dodajUpis("VRSTA",c_kif.getStringAtCol(i,"UFIF"));
               dodajUpis("DATUM",Util.dateToSQLDate(c_kif.getDateAtCol(i,"DATD")));
               dodajUpis("RACUN",c_kif.getStringAtCol(i,"RACUN"));
               dodajUpis("MESECID",mesecid);
               dodajUpis("KOMTID",par_sifrak);
               dodajUpis("IZPDV",par_izpdv);
               dodajUpis("IZ_INTERNA",par_iz_interna);
               dodajUpis("IZPDV_NE",par_izpdv_ne);
               dodajUpis("OSNOVICA",par_osnovica);
               dodajUpis("PDV",par_pdv);
               dodajUpis("OSNOVICANE",par_osnovicane);
               dodajUpis("PDV_NE",par_pdv_ne);
               dodajUpis("PDV_BH",par_pdv_bh);
               dodajUpis("PDV_RS",par_pdv_rs);
               dodajUpis("PDV_BC",par_pdv_bc);
               dodajUpis("GOTOVINA",par_gotovina);
               dodajUpis("PDV_DOD",par_pdv_dod);
               insertTab("kif");
            }
         }
         // The form closes after the run.
         dispose();
      }
		
      if(aName.equalsIgnoreCase("Knji\u017eenje u KIF dijelovi")){
         int d_sklaid = 0;  
         dodajUslov("SIFRAP",2);
         dodajUslov("SIFRA",sifras);
         CursorTableModel rs = findCol("skla", "ID");
         if(rs.isEmpty()) return;
         d_sklaid = rs.getIntAtCol("ID");
         String izlaznaVrijednost = (txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")?" (sum(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB))":" (sum(PS.IZNMALD-PS.IZNOSRAB))");
         String izlaznaVrijednostPdv = (txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")?" (sum(PS.IZNMALD-PS.IZNOSRAB))":" (sum(PS.IZNMALD+PS.IZPDV-PS.IZNOSRAB))");
         ArrayList<Object> params = new ArrayList<Object>();
         params.add(d_sklaid);
         params.add(new Date(datumOd.getTime()));
         params.add(new Date(datumDo.getTime()));
         // This is the IZ query of the first KIF run without the P.GODINA filter. Its parameters
         // are only the warehouse id and the two dates, in that order.
         String sql = "SELECT (S.SIFRA)SIFRAS,P.SKLAID,P.DOK,P.DPO as DATD,month(P.DPO)MESEC," +
               izlaznaVrijednost + " AS OSNOVICA," +
               "(K.ID)SIFRAK,SUM(PS.IZPDV) PDV,K.ENTITET," +
               " concat(CAST(S.SIFRA AS CHAR),'-',CAST(P.DOK AS CHAR)) RACUN," +
               izlaznaVrijednostPdv + " AS IZPDV," +
               "P.ID,'IF' AS UFIF,P.PDV_DOD" + " FROM promet AS P" + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
               " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" + " WHERE P.SKLAID= ? AND P.VRPROM='IZ'"+
               " AND P.DPO between ? and ? "+ 
               " GROUP BY P.DPO,P.DOK";
         CursorTableModel c_kif = DataCollector.vratiKursorZa(sql, params);
         dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
         dodajUslov("VRSTA","IF");
         // No year condition is added, so the maximum is taken over the company's IF rows of all
         // years.
         CursorTableModel c_maxrbr = findCol("kif","MAX(REDBROJ)AS REDBROJ");
         boolean result = !c_maxrbr.isEmpty();
         int max_redbroj = (result ? c_maxrbr.getIntAtCol("REDBROJ") : 1);
         boolean komt_pdvw = true;
         String komt_entitetw = "";
         int par_sifrak = 0;
         double par_izpdv=0;
         double par_iz_interna=0;
         double par_izpdv_ne=0;
         double par_osnovica=0;
         double par_pdv=0;
         double par_osnovicane=0;
         double par_pdv_ne=0;
         double par_pdv_bh=0;
         double par_pdv_rs=0;
         double par_pdv_bc=0;
         String par_vrprom = "" ;
         String par_gotovina = "" ;
         String par_pdv_dod = "" ;
         for(int i=0;i<c_kif.getRowCount();i++) {
            // The base is recomputed as IZPDV − PDV, as in the other KIF runs.
            c_kif.setValueAt(NumberUtil.round(c_kif.getDoubleAtCol(i,"IZPDV")-c_kif.getDoubleAtCol(i,"PDV"),2),i,"OSNOVICA");
            if(Opcije.mesecpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",c_kif.getIntAtCol(i,"MESEC"));

            CursorTableModel mesec = readTab("mesec");
            boolean status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;
            int mesecid= !mesec.isEmpty() ? mesec.getIntAtCol("ID") : 0;
            SystemOut.println("*****MESEC******mesecid"+mesecid);
            if(!status){
               if(c_kif.getIntAtCol(i,"SIFRAK") != 0){
                  dodajUslov("ID", c_kif.getIntAtCol(i,"SIFRAK"));
                  CursorTableModel komt = readTab("komt");
                  komt_pdvw = komt.getBoolEunAtCol("PDV");
                  SystemOut.println("***********dakomt_pdvw"+komt_pdvw);
                  komt_entitetw = komt.getStringAtCol("ENTITET");
               }
               else{
                  komt_pdvw = false;
                  SystemOut.println("***********nekomt_pdvw"+komt_pdvw);
                  komt_entitetw = "";
               }
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               dodajUslov("SKLAID", sklaid);
               dodajUslov("VRPROM", par_vrprom);
               dodajUslov("PROMETID", c_kif.getIntAtCol(i,"DOK"));
               CursorTableModel kif = readTab("kif");
               result = !kif.isEmpty();
               int par_redbroj=0;
               if(!result){
                  max_redbroj++;
                  par_redbroj = max_redbroj;
               }
               else{
                  par_redbroj = kif.getIntAtCol("REDBROJ"); 
               }
               par_gotovina = "";
               par_sifrak = 0;
               par_izpdv=c_kif.getDoubleAtCol(i,"IZPDV");
               par_iz_interna=0;
               par_izpdv_ne=0;
               par_osnovica=0;
               par_pdv=0;
               par_osnovicane=0;
               par_pdv_ne=0;
               par_pdv_bh=0;
               par_pdv_rs=0;
               par_pdv_bc=0;
               par_vrprom = "IZ" ;
               par_pdv_dod = c_kif.getStringAtCol(i,"PDV_DOD");
               if(c_kif.getIntAtCol(i,"SIFRAK") == 0){
                  par_gotovina = "G";
                  par_pdv_rs=c_kif.getDoubleAtCol(i,"PDV");
                  SystemOut.println("***********GG");
                  SystemOut.println("***********KIF-PDV"+c_kif.getDoubleAtCol(i,"PDV"));
               }
               else
               {
                  par_sifrak = c_kif.getIntAtCol(i,"SIFRAK");
               }
               if(komt_pdvw){
                  par_osnovica=c_kif.getDoubleAtCol(i,"OSNOVICA");
                  SystemOut.println("***********par_osnovica"+c_kif.getDoubleAtCol(i,"OSNOVICA"));
                  par_pdv=c_kif.getDoubleAtCol(i,"PDV");
                  SystemOut.println("***********par_pdv"+c_kif.getDoubleAtCol(i,"PDV"));
               }
               else{
                  par_osnovicane=c_kif.getDoubleAtCol(i,"OSNOVICA");
                  SystemOut.println("***********else--par_osnovicane"+c_kif.getDoubleAtCol(i,"OSNOVICA"));
                  par_pdv_ne=c_kif.getDoubleAtCol(i,"PDV");
                  SystemOut.println("***********else--par_pdv_ne"+c_kif.getDoubleAtCol(i,"PDV"));
                  if(komt_entitetw.equalsIgnoreCase("FBH")){
                     par_pdv_bh=c_kif.getDoubleAtCol(i,"PDV");
                     SystemOut.println("***********par_pdv_bh"+c_kif.getDoubleAtCol(i,"PDV"));
                  }
                  if(komt_entitetw.equalsIgnoreCase("RS")){
                     par_pdv_rs=c_kif.getDoubleAtCol(i,"PDV");
                     SystemOut.println("***********par_pdv_rs"+c_kif.getDoubleAtCol(i,"PDV"));
                  }
                  if(komt_entitetw.equalsIgnoreCase("BD")){
                     par_pdv_bc=c_kif.getDoubleAtCol(i,"PDV");
                     SystemOut.println("***********par_pdv_bc"+c_kif.getDoubleAtCol(i,"PDV"));
                  }
               }
               
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               dodajUslov("SKLAID", sklaid);
               dodajUslov("VRPROM", par_vrprom);
               dodajUslov("PROMETID",c_kif.getIntAtCol(i,"DOK"));
               
               dodajUpis("REDBROJ",par_redbroj);
               dodajUpis("VRSTA",c_kif.getStringAtCol(i,"UFIF"));
               dodajUpis("DATUM",Util.dateToSQLDate(c_kif.getDateAtCol(i,"DATD")));
               dodajUpis("RACUN",c_kif.getStringAtCol(i,"RACUN"));
               dodajUpis("MESECID",mesecid);
               dodajUpis("KOMTID",par_sifrak);
               dodajUpis("IZPDV",par_izpdv);
               dodajUpis("IZ_INTERNA",par_iz_interna);
               dodajUpis("IZPDV_NE",par_izpdv_ne);
               dodajUpis("OSNOVICA",par_osnovica);
               dodajUpis("PDV",par_pdv);
               dodajUpis("OSNOVICANE",par_osnovicane);
               dodajUpis("PDV_NE",par_pdv_ne);
               dodajUpis("PDV_BH",par_pdv_bh);
               dodajUpis("PDV_RS",par_pdv_rs);
               dodajUpis("PDV_BC",par_pdv_bc);
               dodajUpis("GOTOVINA",par_gotovina);
               dodajUpis("PDV_DOD",par_pdv_dod);
               insertTab("kif");
            }
         }
         dispose();
      }
      if(aName.equalsIgnoreCase("Knji\u017eenje u KUF")){
         // Asks for confirmation first. Declining returns focus to the start date and posts
         // nothing.
         potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da \u017eelite knji\u017eenje u KUF?");
         if (!potvrda) {
            SwingUtil.setFocusTo(txtDatumOd);
            return;
         }
         int max_redbroj = 0;
         int max_redbrojKi = 0;
         String par_vrsta = "";
         double par_izndpdv = 0;
         double par_pausal = 0;
         double par_iznd = 0;
         double par_ulpdv = 0;
         double par_ulpdv_da = 0;
         double par_ulpdv_ne = 0;
         double par_iznd_ne = 0;
         double par_iznd_polj = 0;
         double par_iznd_os = 0;
         String par_vrprom = "";
         String par_pdv_dod = "";
         ArrayList<Object> params = new ArrayList<Object>();
         params.add(sklaid);
         if(Opcije.viseGodina) params.add(godina);
         params.add(new Date(datumOd.getTime()));
         params.add(new Date(datumDo.getTime()));
         // Returns one row per date and document of kind UL. Partners with ENTITET INO are marked
         // KI and all others UF. The K.OP test sits in the WHERE clause, so a document without a
         // matching komt row yields NULL there and is dropped as well. When Dodatak.eko() holds,
         // two fixed partner ids are also excluded. With Opcija.SKLADISTE_NA_BROJ_RAC on, RACUN is
         // the document's own number; otherwise it gets the warehouse code as prefix, so warehouse
         // 5 with RACUN 77 gives 5-77.
         String sql = "SELECT P.SKLAID,P.DOK,P.DPO,P.DPOR,month(P.DPO)MESEC," + 
               "SUM(PS.IZNFAKT)IZNFAKT,"+
               "(K.ID)SIFRAK,K.PDV,K.ENTITET,"+
               ( Opcija.ukljuceno(Opcija.SKLADISTE_NA_BROJ_RAC) ? "P.RACUN," : "concat(CAST(S.SIFRA AS CHAR),'-',P.RACUN) RACUN,")+
               "SUM(PS.ULPDV)ULPDV,"+
               "SUM(PS.IZNRABAT)IZNRABAT,"+
               "P.ID, (IF(K.ENTITET='INO','KI','UF')) AS UFIF,P.PDV_DOD "+
               " FROM promet AS P"+
               " left outer join promets as PS on P.ID=PS.PROMETID"+ 
               " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
               " left outer join skla as S on P.SKLAID=S.ID"+    
               " WHERE P.SKLAID= ? "+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")+ 
               " AND P.VRPROM='UL' and K.OP<>1 "+
               (Dodatak.eko() ? "AND P.KOMTID<>1 AND P.KOMTID<>836" : "")+
               " AND P.DPO between ? and ? "+ 
               " GROUP BY P.DPO,P.DOK";
         CursorTableModel ul_kuf = DataCollector.vratiKursorZa(sql, params);
         SystemOut.println("ovo iznad je sql za C_RAC");
         dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
         if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
         dodajUslov("VRSTA","UF");
         // max_redbroj starts from the company's current maximum for VRSTA UF.
         CursorTableModel c_maxrbr = findCol("kuf","MAX(REDBROJ)AS REDBROJ");
         boolean result = !c_maxrbr.isEmpty();
         max_redbroj = c_maxrbr.getIntAtCol("REDBROJ");
         SystemOut.println("***********max_redbroj"+max_redbroj);
         // uvozni računi (KI) imaju zaseban redni broj
         dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
         if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
         dodajUslov("VRSTA","KI");
         c_maxrbr = findCol("kuf","MAX(REDBROJ)AS REDBROJ");
         max_redbrojKi = c_maxrbr.getIntAtCol("REDBROJ");
         SystemOut.println("***********max_redbrojKi"+max_redbrojKi);
         // Each row passes the same closed-month check as the KIF runs before anything is written.
         for(int i=0;i<ul_kuf.getRowCount();i++) {
            if(Opcije.mesecpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",ul_kuf.getIntAtCol(i,"MESEC"));

            CursorTableModel mesec = readTab("mesec");
            boolean status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;
            int mesecid= !mesec.isEmpty() ? mesec.getIntAtCol("ID") : 0;
            SystemOut.println("***********status"+status);
            if(!status){
               // findCol reads only the PDV column of the partner. A missing partner row counts as
               // not registered.
               dodajUslov("ID", ul_kuf.getIntAtCol(i,"SIFRAK"));
               CursorTableModel komt = findCol("komt","PDV");
               result = !komt.isEmpty();
               boolean komt_pdvw = (result ? komt.getBoolEunAtCol("PDV") : false);
               
               SystemOut.println("***********komt_pdvw-"+komt_pdvw);
               SystemOut.println("***********par_vrsta-"+par_vrsta);
               par_vrsta = ul_kuf.getStringAtCol(i,"UFIF");
               SystemOut.println("***********par_vrsta-"+par_vrsta);
               par_pausal = 0;
               par_iznd = 0;
               par_ulpdv = 0;
               par_ulpdv_da = 0;
               par_ulpdv_ne = 0;
               par_iznd_ne = 0;
               par_iznd_polj = 0;
               par_iznd_os = 0;
               par_vrprom = "UL" ;
               par_pdv_dod = ul_kuf.getStringAtCol(i,"PDV_DOD"); 
               // Trace with IZNFAKT 200, IZNRABAT 20 and ULPDV 30.6 for a VAT-registered partner:
               // IZND 180, IZNDPDV 210.6, and ULPDV and ULPDV_DA both 30.6.
               if(komt_pdvw){
                  par_iznd=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT"),2);
                  par_izndpdv=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT")+ul_kuf.getDoubleAtCol(i,"ULPDV"),2);
                  par_ulpdv=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"ULPDV"),2);
                  par_ulpdv_da=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"ULPDV"),2);
               }else{
                  // For a partner outside the VAT system, IZND_NE is always the net 180 of the
                  // example. IZND and IZNDPDV depend on the installation: Dodatak.izgradnja()
                  // gives 180 and 180, Dodatak.eko() gives 180 and 210.6, and any other
                  // installation gives 0 for both.
                  par_iznd_ne=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT"),2);
                  if(Dodatak.izgradnja()){
                     par_iznd=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT"),2);
                     par_izndpdv=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT"),2);
                  }
                  else{
                     if(Dodatak.eko()){
                        par_iznd=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT"),2);
                        par_izndpdv=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT")+ul_kuf.getDoubleAtCol(i,"ULPDV"),2);
                     }
                     else{
                        par_izndpdv = 0;
                        par_iznd = par_izndpdv;
                     }
                  }
                  
                  // Under Dodatak.eko(), input VAT is still posted (30.6 in the example) and KI
                  // rows clear IZND_NE. In other installations both VAT columns are 0 for such
                  // partners.
                  if(Dodatak.eko()){
                     par_ulpdv=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"ULPDV"),2);
                     par_ulpdv_da=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"ULPDV"),2);
                     if (ul_kuf.getStringAtCol(i,"UFIF").equalsIgnoreCase("KI"))
                        par_iznd_ne = 0;	
                  }else{
                     par_ulpdv = 0;
                     par_ulpdv_da = 0;
                  }
                  
               }
               // Looks for a KUF row already posted for this warehouse, year, UL kind and
               // document.
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               dodajUslov("SKLAID", ul_kuf.getIntAtCol(i,"SKLAID"));
               if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
               dodajUslov("VRPROM", par_vrprom);
               dodajUslov("PROMETID", ul_kuf.getIntAtCol(i,"DOK"));
               CursorTableModel kuf = readTab("kuf");
               result = !kuf.isEmpty();
               int par_redbroj=0;
               
               // A new row takes the next number from the sequence of its own kind: KI rows from
               // max_redbrojKi, UF rows from max_redbroj. Example: with UF maximum 10 and KI
               // maximum 3, rows UF, KI, UF get 11, 4 and 12. An existing row keeps its number and
               // neither counter moves.
               if(!result){	
                  if (ul_kuf.getStringAtCol(i,"UFIF").equalsIgnoreCase("KI")) {
                     max_redbrojKi++;
                     par_redbroj = max_redbrojKi;
                  }
                  else
                  {
                     max_redbroj++;
                     par_redbroj = max_redbroj;
                  }
               }
               else
                  par_redbroj = kuf.getIntAtCol("REDBROJ");
               // The key conditions are repeated for the write, because the lookup above used its
               // own set.
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               dodajUslov("SKLAID", ul_kuf.getIntAtCol(i,"SKLAID"));
               if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
               dodajUslov("VRPROM", par_vrprom);
               dodajUslov("PROMETID", ul_kuf.getIntAtCol(i,"DOK"));
               dodajUpis("REDBROJ",par_redbroj);
               dodajUpis("VRSTA",ul_kuf.getStringAtCol(i,"UFIF"));
               dodajUpis("DATUM",Util.dateToSQLDate(ul_kuf.getDateAtCol(i,"DPO")));
               // DATUMR comes from P.DPOR and is stored next to DATUM, which comes from P.DPO.
               dodajUpis("DATUMR",Util.dateToSQLDate(ul_kuf.getDateAtCol(i,"DPOR")));
               dodajUpis("RACUN",ul_kuf.getStringAtCol(i,"RACUN"));
               dodajUpis("KOMTID",ul_kuf.getStringAtCol(i,"SIFRAK"));
               dodajUpis("MESECID",mesecid);
               dodajUpis("IZND",par_iznd);
               dodajUpis("IZNDPDV",par_izndpdv);
               dodajUpis("PAUSAL",par_pausal);
               dodajUpis("ULPDV",par_ulpdv);
               dodajUpis("ULPDV_DA",par_ulpdv_da);
               dodajUpis("ULPDV_NE",par_ulpdv_ne);
               dodajUpis("IZND_NE",par_iznd_ne);
               dodajUpis("IZND_POLJ",par_iznd_polj);
               dodajUpis("IZND_OS",par_iznd_os);
               dodajUpis("PDV_DOD",par_pdv_dod);
               dodajUpis("SIFKOR",Procedure.sifra_korisnika);
               insertTab("kuf");
            }
         }
         
         // The form closes after the run.
         dispose();
      }
      if(aName.equalsIgnoreCase("Knji\u017eenje u KUF - PD")){
         // Same confirmation as the UL run. Declining posts nothing.
         potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da \u017eelite knji\u017eenje u KUF?");
         if (!potvrda) {
            SwingUtil.setFocusTo(txtDatumOd);
            return;
         }
         int max_redbroj = 0;
         String par_vrsta = "";
         double par_izndpdv = 0;
         double par_pausal = 0;
         double par_iznd = 0;
         double par_ulpdv = 0;
         double par_ulpdv_da = 0;
         double par_ulpdv_ne = 0;
         double par_iznd_ne = 0;
         double par_iznd_polj = 0;
         double par_iznd_os = 0;
         String par_vrprom = "";
         String par_pdv_dod = "";
         ArrayList<Object> params = new ArrayList<Object>();
         params.add(sklaid);
         params.add(new Date(datumOd.getTime()));
         params.add(new Date(datumDo.getTime()));
         // Every PD row is marked UF, so all of them share the UF sequence with the UL run. The
         // query has no year parameter, only the warehouse id and the two dates.
         String sql = "SELECT P.SKLAID,P.DOK,P.DPO,P.DPOR,month(P.DPO)MESEC," + 
               "SUM(PS.IZNFAKT)IZNFAKT,"+
               "(K.ID)SIFRAK,K.PDV,K.ENTITET,"+
               (Opcija.ukljuceno(Opcija.SKLADISTE_NA_BROJ_RAC) ? "P.RACUN," : "concat(CAST(S.SIFRA AS CHAR),'-',P.RACUN) RACUN,")+
               "SUM(PS.ULPDV)ULPDV,"+
               "SUM(PS.IZNRABAT)IZNRABAT,"+
               "P.ID,'UF' AS UFIF,P.PDV_DOD "+
               " FROM promet AS P"+
               " left outer join promets as PS on P.ID=PS.PROMETID"+ 
               " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
               " left outer join skla as S on P.SKLAID=S.ID"+
               " WHERE P.SKLAID= ? AND P.VRPROM='PD'"+
               " AND P.DPO between ? and ? "+ 
               " GROUP BY P.DPO,P.DOK";
         CursorTableModel ul_kuf = DataCollector.vratiKursorZa(sql, params);
         SystemOut.println("ovo iznad je sql za C_RAC");
         dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
         if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
         dodajUslov("VRSTA","UF");
         // max_redbroj starts from the current UF maximum.
         CursorTableModel c_maxrbr = findCol("kuf","MAX(REDBROJ)AS REDBROJ");
         boolean result = !c_maxrbr.isEmpty();
         max_redbroj = c_maxrbr.getIntAtCol("REDBROJ");
         SystemOut.println("***********max_redbroj"+max_redbroj);
         for(int i=0;i<ul_kuf.getRowCount();i++) {
            if(Opcije.mesecpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",ul_kuf.getIntAtCol(i,"MESEC"));

            CursorTableModel mesec = readTab("mesec");
            boolean status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;
            int mesecid= !mesec.isEmpty() ? mesec.getIntAtCol("ID") : 0;
            SystemOut.println("***********status"+status);
            if(!status){
               dodajUslov("ID", ul_kuf.getIntAtCol(i,"SIFRAK"));
               CursorTableModel komt = findCol("komt","PDV");
               result = !komt.isEmpty();
               boolean komt_pdvw = (result ? komt.getBoolEunAtCol("PDV") : false);
               SystemOut.println("***********komt_pdvw-"+komt_pdvw);
               SystemOut.println("***********par_vrsta-"+par_vrsta);
               par_vrsta = ul_kuf.getStringAtCol(i,"UFIF");
               SystemOut.println("***********par_vrsta-"+par_vrsta);
               par_pausal = 0;
               par_iznd = 0;
               par_ulpdv = 0;
               par_ulpdv_da = 0;
               par_ulpdv_ne = 0;
               par_iznd_ne = 0;
               par_iznd_polj = 0;
               par_iznd_os = 0;
               par_vrprom = "PD" ;
               par_pdv_dod = ul_kuf.getStringAtCol(i,"PDV_DOD"); 
               // povrat dobavljaču se knjiži s negativnim predznakom
               if(komt_pdvw){
                  // Example: IZNFAKT 200, IZNRABAT 20 and ULPDV 30.6 for a VAT-registered partner
                  // give IZND −180, IZNDPDV −210.6, and ULPDV and ULPDV_DA both −30.6. Rounding
                  // happens before the sign change.
                  par_iznd=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT"),2)*(-1);
                  par_izndpdv=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT")+ul_kuf.getDoubleAtCol(i,"ULPDV"),2)*(-1);
                  par_ulpdv=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"ULPDV"),2)*(-1);
                  par_ulpdv_da=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"ULPDV"),2)*(-1);
               }else{
                  // Otherwise only IZND_NE is filled (−180 in the example), with no
                  // installation-specific cases.
                  par_iznd_ne=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT"),2)*(-1);
                  par_izndpdv = 0;
                  par_iznd = par_izndpdv;
                  par_ulpdv = 0;
                  par_ulpdv_da = 0;
               }
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
               dodajUslov("SKLAID", ul_kuf.getIntAtCol(i,"SKLAID"));
               dodajUslov("VRPROM", par_vrprom);
               dodajUslov("PROMETID", ul_kuf.getIntAtCol(i,"DOK"));
               CursorTableModel kuf = readTab("kuf");
               result = !kuf.isEmpty();
               int par_redbroj=0;
               
               // A new document takes the next UF number. An existing row keeps its number.
               if(!result){								
                  max_redbroj++;
                  par_redbroj = max_redbroj;
               }
               else
                  par_redbroj = kuf.getIntAtCol("REDBROJ");
               // The key conditions are repeated for the write, with VRPROM PD.
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               if(Opcije.viseGodina) dodajUslov("GODINA",(godina));
               dodajUslov("SKLAID", ul_kuf.getIntAtCol(i,"SKLAID"));
               dodajUslov("VRPROM", par_vrprom);
               dodajUslov("PROMETID", ul_kuf.getIntAtCol(i,"DOK"));
               dodajUpis("REDBROJ",par_redbroj);
               dodajUpis("VRSTA",ul_kuf.getStringAtCol(i,"UFIF"));
               dodajUpis("DATUM",Util.dateToSQLDate(ul_kuf.getDateAtCol(i,"DPO")));
               dodajUpis("RACUN",ul_kuf.getStringAtCol(i,"RACUN"));
               dodajUpis("DATUMR",Util.dateToSQLDate(ul_kuf.getDateAtCol(i,"DPOR")));
               dodajUpis("KOMTID",ul_kuf.getStringAtCol(i,"SIFRAK"));
               dodajUpis("MESECID",mesecid);
               dodajUpis("IZND",par_iznd);
               dodajUpis("IZNDPDV",par_izndpdv);
               dodajUpis("PAUSAL",par_pausal);
               dodajUpis("ULPDV",par_ulpdv);
               dodajUpis("ULPDV_DA",par_ulpdv_da);
               dodajUpis("ULPDV_NE",par_ulpdv_ne);
               dodajUpis("IZND_NE",par_iznd_ne);
               dodajUpis("IZND_POLJ",par_iznd_polj);
               dodajUpis("IZND_OS",par_iznd_os);
               dodajUpis("PDV_DOD",par_pdv_dod);
               insertTab("kuf");
            }
         }
         
         // The form closes after the run.
         dispose();
      }
      if(aName.equalsIgnoreCase("Knji\u017eenje u KUF dijelovi")){
         potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da \u017eelite knji\u017eenje u KUF?");
         if (!potvrda) {
            SwingUtil.setFocusTo(txtDatumOd);
            return;
         }
         int d_sklaid = 0;  
         dodajUslov("SIFRAP",2);
         dodajUslov("SIFRA",sifras);
         CursorTableModel rs = findCol("skla", "ID");
         if(rs.isEmpty()) return;
         d_sklaid = rs.getIntAtCol("ID");
         
         int max_redbroj = 0;
         String par_vrsta = "";
         double par_izndpdv = 0;
         double par_pausal = 0;
         double par_iznd = 0;
         double par_ulpdv = 0;
         double par_ulpdv_da = 0;
         double par_ulpdv_ne = 0;
         double par_iznd_ne = 0;
         double par_iznd_polj = 0;
         double par_iznd_os = 0;
         String par_vrprom = "";
         String par_pdv_dod = "";
         ArrayList<Object> params = new ArrayList<Object>();
         params.add(d_sklaid);
         params.add(new Date(datumOd.getTime()));
         params.add(new Date(datumDo.getTime()));
         // Selects UL documents of the warehouse found by SIFRA. RACUN always gets the warehouse
         // code as prefix, and every row is marked UF.
         String sql = "SELECT P.SKLAID,P.DOK,P.DPO,month(P.DPO)MESEC," + 
               "SUM(PS.IZNFAKT)IZNFAKT,"+
               "(K.ID)SIFRAK,K.PDV,K.ENTITET,"+
               " concat(CAST(S.SIFRA AS CHAR),'-',P.RACUN) RACUN,"+
               "SUM(PS.ULPDV)ULPDV,"+
               "SUM(PS.IZNRABAT)IZNRABAT,"+
               "P.ID,'UF' AS UFIF,P.PDV_DOD "+
               " FROM promet AS P"+
               " left outer join promets as PS on P.ID=PS.PROMETID"+ 
               " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
               " left outer join skla as S on P.SKLAID=S.ID"+  
               " WHERE P.SKLAID= ? AND P.VRPROM='UL'"+ 
               " AND P.DPO between ? and ? "+ 
               " GROUP BY P.DPO,P.DOK";
         CursorTableModel ul_kuf = DataCollector.vratiKursorZa(sql, params);
         SystemOut.println("ovo iznad je sql za C_RAC");
         dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
         dodajUslov("VRSTA","UF");
         CursorTableModel c_maxrbr = findCol("kuf","MAX(REDBROJ)AS REDBROJ");
         boolean result = !c_maxrbr.isEmpty();
         max_redbroj = c_maxrbr.getIntAtCol("REDBROJ");
         SystemOut.println("***********max_redbroj"+max_redbroj);
         for(int i=0;i<ul_kuf.getRowCount();i++) {
            if(Opcije.mesecpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",ul_kuf.getIntAtCol(i,"MESEC"));

            CursorTableModel mesec = readTab("mesec");
            boolean status = !mesec.isEmpty() ? mesec.getBoolEunAtCol("STATUS") : false;
            int mesecid= !mesec.isEmpty() ? mesec.getIntAtCol("ID") : 0;
            SystemOut.println("***********status"+status);
            if(!status){
               dodajUslov("ID", ul_kuf.getIntAtCol(i,"SIFRAK"));
               CursorTableModel komt = findCol("komt","PDV");
               result = !komt.isEmpty();
               boolean komt_pdvw = (result ? komt.getBoolEunAtCol("PDV") : false);
               SystemOut.println("***********komt_pdvw-"+komt_pdvw);
               SystemOut.println("***********par_vrsta-"+par_vrsta);
               par_vrsta = ul_kuf.getStringAtCol(i,"UFIF");
               SystemOut.println("***********par_vrsta-"+par_vrsta);
               par_pausal = 0;
               par_iznd = 0;
               par_ulpdv = 0;
               par_ulpdv_da = 0;
               par_ulpdv_ne = 0;
               par_iznd_ne = 0;
               par_iznd_polj = 0;
               par_iznd_os = 0;
               par_vrprom = "UL" ;
               par_pdv_dod = ul_kuf.getStringAtCol(i,"PDV_DOD"); 
               if(komt_pdvw){
                  par_iznd=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT"),2);
                  par_izndpdv=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT")+ul_kuf.getDoubleAtCol(i,"ULPDV"),2);
                  par_ulpdv=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"ULPDV"),2);
                  par_ulpdv_da=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"ULPDV"),2);
               }else{
                  // For partners outside the VAT system this run keeps IZND and IZNDPDV at the net
                  // amount. Under Dodatak.izgradnja() both are 0. Input VAT is 0 in both cases.
                  par_iznd_ne=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT"),2);
                  if(Dodatak.izgradnja()){
                     par_izndpdv = 0;
                     par_iznd = 0;
                  }
                  else{	
                     par_iznd=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT"),2);
                     par_izndpdv=NumberUtil.round(ul_kuf.getDoubleAtCol(i,"IZNFAKT")-ul_kuf.getDoubleAtCol(i,"IZNRABAT"),2);
                  }
                  par_ulpdv = 0;
                  par_ulpdv_da = 0;
               }
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               dodajUslov("SKLAID", sklaid);
               dodajUslov("VRPROM", par_vrprom);
               dodajUslov("PROMETID", ul_kuf.getIntAtCol(i,"DOK"));
               CursorTableModel kuf = readTab("kuf");
               result = !kuf.isEmpty();
               int par_redbroj=0;
               
               // A new document takes the next UF number. An existing row keeps its number.
               if(!result){								
                  max_redbroj++;
                  par_redbroj = max_redbroj;
               }
               else
                  par_redbroj = kuf.getIntAtCol("REDBROJ");
               dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
               dodajUslov("SKLAID", sklaid);
               dodajUslov("VRPROM", par_vrprom);
               dodajUslov("PROMETID", ul_kuf.getIntAtCol(i,"DOK"));
               
               dodajUpis("REDBROJ",par_redbroj);
               dodajUpis("VRSTA",ul_kuf.getStringAtCol(i,"UFIF"));
               dodajUpis("DATUM",Util.dateToSQLDate(ul_kuf.getDateAtCol(i,"DPO")));
               dodajUpis("RACUN",ul_kuf.getStringAtCol(i,"RACUN"));
               dodajUpis("KOMTID",ul_kuf.getStringAtCol(i,"SIFRAK"));
               dodajUpis("MESECID",mesecid);
               dodajUpis("IZND",par_iznd);
               dodajUpis("IZNDPDV",par_izndpdv);
               dodajUpis("PAUSAL",par_pausal);
               dodajUpis("ULPDV",par_ulpdv);
               dodajUpis("ULPDV_DA",par_ulpdv_da);
               dodajUpis("ULPDV_NE",par_ulpdv_ne);
               dodajUpis("IZND_NE",par_iznd_ne);
               dodajUpis("IZND_POLJ",par_iznd_polj);
               dodajUpis("IZND_OS",par_iznd_os);
               dodajUpis("PDV_DOD",par_pdv_dod);
               insertTab("kuf");
            }
         }
         
         dispose();
      }
         
   }

   /**
    * Iz ekrana.
    */
   @Override public void saEkrana() {
      // An empty or non-numeric code becomes 0, which unosIspravanDo reports as a missing
      // warehouse.
      sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
      // The parsed dates are what the queries bind. unosIspravanDo reports a null result as a
      // missing date.
      datumOd = Util.strToDate(txtDatumOd.getText().trim());
      datumDo = Util.strToDate(txtDatumDo.getText().trim());
   }
   
   /**
    * Validira unos.
    * 
    * @param aControl
    *           Komponenta do koje se provjerava unos.
    */
   @Override public boolean unosIspravanDo(Component aControl) {
      // The checks run in field order and return true as soon as aControl is reached, so leaving a
      // field validates only the fields before it. A control that is none of the three fields runs
      // the whole chain, including the date-order check.
      saEkrana();
      if (aControl == txtSifras) return true;
      if (sifras == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite \u0161ifru skladi\u0161ta.");
         SwingUtil.setFocusTo(txtSifras, true);
         return false;
      }
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("SIFRA",sifras);
      CursorTableModel rs = readTab("skla");
      boolean result = !rs.isEmpty();
      // Sets sklaid as a side effect: it is the warehouse row id that printPressed binds into its
      // queries. It becomes 0 when the code is not found.
      sklaid = (result ? rs.getIntAtCol("ID") : 0);
      // A warehouse with OZNAKA C is rejected unless Procedure.ovlascenje is 4.
      if (!result || (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru skladi\u0161ta.");
         SwingUtil.setFocusTo(txtSifras, true);
         return false;
      }
      // An empty name field is treated as an invalid code, even when the skla row exists.
      if (txtSifrasNatpis.getText().length() == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru skladi\u0161ta.");
         SwingUtil.setFocusTo(txtSifras, true);
         return false;
      }
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("SIFRA",sifras);
      CursorTableModel rs1 = readTab("skla");
      boolean result1 = !rs1.isEmpty();
      if (!result1 || (Procedure.ovlascenje != 4 && rs1.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru skladi\u0161ta.");
         SwingUtil.setFocusTo(txtSifras, true);
         return false;
      }
      if (aControl == txtDatumOd) return true;
      // The start date is required before the end date is checked.
      if (datumOd == null) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
         SwingUtil.setFocusTo(txtDatumOd, true);
         return false;
      }
      if (aControl == txtDatumDo) return true;
      if (datumDo == null) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
         SwingUtil.setFocusTo(txtDatumDo, true);
         return false;
      }
      // Equal dates pass, so a one-day range, like the one the second constructor sets, is
      // allowed.
      if (datumOd.after(datumDo)) {
         SwingUtil.prikaziNeispravanUnos(this, "Po\u010detni datum mora biti manji od krajnjeg datuma.");
         SwingUtil.setFocusTo(txtDatumOd, true);
         return false;
      }
      return true;
   }

   /**
    * Ne koristi se.
    * 
    * @return uvijek false
    */
   @Override public boolean upis() {
      
      // Posting happens only in printPressed. This form saves nothing through upis.
      return false;
   }

   @Override public boolean brisanje() {
      // The form has nothing to delete.
      return false;
   }

   /**
    * Na ekran.
    */
   @Override public void naEkran() {

   }

   @Override public boolean citanje() {
      // Only refreshes the fields from the screen and reports false.
      saEkrana();
      return false;
   }
 
}
