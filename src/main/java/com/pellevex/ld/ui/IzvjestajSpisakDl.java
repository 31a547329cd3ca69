/*
 * Builds payout listings and per-worker payslips from the dl table for one month and one payout
 * code (2, 3, 4 or 6). The rows can be narrowed by payout method, municipality, org, rj, an
 * optional odjeljenje and a worker. saEkrana copies the entry fields into plain fields, and
 * unosIspravanDo checks them in form order while turning the month, org, rj, odjeljenje and worker
 * codes into table ids. printPressed always runs that check first and then builds parameterized
 * SQL from those ids. The Spisak reports print the query result directly; the Liste and Kumulativ
 * reports fill platna_lista_t line by line through puni_kursor before the report starts.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * One frame instance holds the filter values, the resolved ids and the current worker's data in
 * fields. unosIspravanDo writes them, and printPressed and puni_kursor read them, so these methods
 * depend on each other through shared state rather than arguments.
 */
public class IzvjestajSpisakDl extends IzvjestajFrame {
   
   /**
    * Raw filter values copied from the entry fields by saEkrana. An empty or non-numeric field
    * gives the default 0 passed there. For the optional filters (isplata, opstina, org, rj,
    * odjeljenje, radnik), 0 means no filter applies.
    */
   private int godina = 0;
   private int mesec = 0;
   private int rbob = 0;
   
   private int isplata = 0;
   private int opstina = 0;
   private int org = 0;
   private int rj = 0;
   private int radnik=0;
   private int odjeljenje = 0;
   private int odjeljenjeid = 0;
   
   /**
    * Current worker's values for the payslip lines. printPressed overwrites most of them for each
    * query row before calling puni_kursor, which copies them into every line it appends, so the
    * lines of one worker carry that worker's code, names and org, rj and rm codes.
    */
   private int rbrradnikaw = 0;
   private int radnici_sifra=0;
   private String radnici_prezime=" ";
   private String radnici_otac=" ";
   private String radnici_ime=" ";
   private double radnici_koef=0;
   private String radnici_maticni=" ";
   private String radnici_jmbg=" ";
   private int radnici_godina=0;
   private int radnici_org=0;
   private String rad_org_naziv=" ";
   private int radnici_rj=0;
   private String rad_rj_naziv=" ";
   private int radnici_rm=0;
   private String rad_rm_naziv=" ";
   private int radnici_opstina=0;
   private Date datum = null;
   
   
   private JRadioButton radioSifra;
   private JRadioButton radioPrezime;
   
   /**
    * Values resolved by unosIspravanDo from database lookups. An id of 0 means no row matched or
    * no code was entered, and printPressed then leaves that condition and its parameter out of the
    * query.
    */
   private String mesec_naziv="";
   private int mesecid=0;
   private int orgid=0;
   private int rjid=0;
   private int radnikid=0;
   private double mesec_cenarada=0;
   private String d = "";
   private JTextField txtD;
   /**
    * Set only by the prefilling constructor. The first unosIspravanDo call walks focus through the
    * prefilled year, month and payout code fields and then clears this flag, so that walk happens
    * once.
    */
   private boolean poziv = false; 
   
   private JTextField txtGodina;
   private JTextField txtMesec;
   private JTextField txtRbob;
   private JTextField txtIsplata;
   private JTextField txtOpstina;
   private JTextField txtOrg;
   private JTextField txtRj;
   private JTextField txtRadnik;
   private JTextField txtBruto;
   private JTextField txtDatum;
   
   private JTextField txtMesec_naziv;
   private JTextField txtIsplata_naziv;
   private JTextField txtOpstina_naziv;
   private JTextField txtOrg_naziv;
   private JTextField txtRj_naziv;
   private JTextField txtOdjeljenje;
   private JTextField txtOdje_naziv;
   private JTextField txtRadnik_naziv;
   
   /**
    * Payslip lines for the Liste and Kumulativ reports. printPressed replaces this table with a
    * fresh one on each such run and puni_kursor appends to it, so it is null until a run first
    * reaches that point.
    */
   CursorTableModel platna_lista_t;  
   
   /**
    * True when the bruto field held exactly "D" at the last saEkrana call. The payslip code reads
    * the field text itself, ignoring case, instead of this flag.
    */
   private Boolean porezbruto = false;
   
   private static final long serialVersionUID = 1L;

   /**
    * The year comes from the company year in Procedure, and the bruto field defaults to D. The
    * component fields are used right after super(...), so they are already built by then. Java
    * runs field initializers after super returns, so these component fields must keep no
    * initializer in their declarations, or the built components would be overwritten.
    */
   public IzvjestajSpisakDl(Application app) {
      super(app);
      this.setTitle("Prikaz isplata po VI2,VI3,VI4,VI6");
      txtGodina.setText(Procedure.godina_preduzeca + "");
      txtBruto.setText("D");
      this.pack();
   }

   /**
    * Prefilled variant: the year, month and payout code come from the caller and are shown in the
    * fields. poziv is set so that the first validation pass moves focus through them. The year
    * here is the caller's, not the company year from Procedure.
    */
   public IzvjestajSpisakDl(Application aApp, int aGodina, int aMesec, String aD) {
      super(aApp);
      this.setTitle("Prikaz isplata po VI2,VI3,VI4,VI6");
      godina = aGodina;
      mesec = aMesec;
      d = aD;
      txtGodina.setText(godina + "");
      txtMesec.setText(mesec+"");
      txtD.setText(d);
      poziv = true;
      txtBruto.setText("D");
      
      SwingUtil.setFocusTo(txtGodina, true);
      SwingUtil.setFocusTo(txtMesec, true);
      SwingUtil.setFocusTo(txtMesec, true);
      
      this.pack();
   }
   
   @Override
   protected void initComponents() {

      // Year and month fields. unosIspravanDo treats a year with fewer than four characters as
      // invalid and accepts only months 1 to 12 that have a matching mesec row.
      txtGodina = SwingUtil.createSelectAllTextField(60,true,4);
      txtGodina.addFocusListener(new ProveraUnosaListener(this));
      txtGodina.setDocument(new NumberDocument(4));
      txtMesec = SwingUtil.createSelectAllTextField(60,true,4);
      txtMesec.addFocusListener(new ProveraUnosaListener(this));
      txtMesec.setDocument(new NumberDocument(2));
      txtMesec_naziv = SwingUtil.createReadOnlyTextField(150);
      // Read by saEkrana into rbob, which goes into the mesec lookup condition and into every
      // payslip line.
      txtRbob = SwingUtil.createSelectAllTextField(60, true, 4);
      txtRbob.addFocusListener(new ProveraUnosaListener(this));
      txtRbob.setDocument(new NumberDocument(2));
      
      // Single-character payout code. unosIspravanDo accepts only 2, 3, 4 or 6, and both query
      // paths filter DL.D on it.
      txtD = SwingUtil.createSelectAllTextField(25,true);
      txtD.setDocument(new StringDocument(1));
      txtD.addFocusListener(new ProveraUnosaListener(this));
      
      txtIsplata = SwingUtil.createSelectAllTextField(60,true,4);
      txtIsplata.addFocusListener(new ProveraUnosaListener(this));
      txtIsplata.setDocument(new NumberDocument(3));
      txtIsplata_naziv = SwingUtil.createReadOnlyTextField(353);
      // Name lookup for the payout method: the listener gets the ISPLATA table with its SIFRA and
      // NAZIV columns, plus a SIFRAP condition holding the company code. unosIspravanDo treats a
      // nonzero code with an empty name field as a code that does not exist.
      txtIsplata.addFocusListener(new NazivPoKljucuListener(txtIsplata, txtIsplata_naziv, "ISPLATA", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
      txtIsplata.addKeyListener(KeyListeners.browseIsplata(txtIsplata, application));
      
      txtOpstina = SwingUtil.createSelectAllTextField(60,true,4);
      txtOpstina.addFocusListener(new ProveraUnosaListener(this));
      txtOpstina.setDocument(new NumberDocument(3));
      txtOpstina_naziv = SwingUtil.createReadOnlyTextField(353);
      // The municipality lookup takes no SIFRAP condition, unlike the company-scoped lookups for
      // isplata, org and rj.
      txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstina_naziv, "OPSTINA", "SIFRA", "NAZIV"));
      txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, application));
      
      txtOrg = SwingUtil.createSelectAllTextField(60,true,4);
      txtOrg.setDocument(new NumberDocument(3));
      txtOrg_naziv = SwingUtil.createReadOnlyTextField(353);
      txtOrg.addFocusListener(new ProveraUnosaListener(this));
      txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg,txtOrg_naziv,"ORG","SIFRA","NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
      txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));
      
      txtRj = SwingUtil.createSelectAllTextField(60,true,4);
      txtRj.setDocument(new NumberDocument(3));
      txtRj_naziv = SwingUtil.createReadOnlyTextField(353);
      txtRj.addFocusListener(new ProveraUnosaListener(this));
      txtRj.addFocusListener(new NazivPoKljucuListener(txtRj,txtRj_naziv,"RJ","SIFRA","NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
      txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));

      // txtOdjeljenje and txtOdje_naziv are created only when Dodatak.vodovod_bijeljina() is true
      // and stay null otherwise. Every later use of them sits behind the same check.
      if(Dodatak.vodovod_bijeljina()) {
         txtOdjeljenje = SwingUtil.createSelectAllTextField(60,true);
         txtOdjeljenje.setDocument(new NumberDocument(3));
         txtOdje_naziv = SwingUtil.createReadOnlyTextField(353);
         txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
         txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje,txtOdje_naziv,"ODJELJENJE","SIFRA","NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
         txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
         
      }

      // The worker field has no name listener. Instead, unosIspravanDo looks the worker up itself
      // and writes PREZIME, OTAC and IME, joined by spaces, into txtRadnik_naziv.
      txtRadnik = SwingUtil.createSelectAllTextField(60,true,4);
      txtRadnik.addFocusListener(new ProveraUnosaListener(this));
      txtRadnik.setDocument(new NumberDocument(6));
      txtRadnik_naziv = SwingUtil.createReadOnlyTextField(353);     
      txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
      
      // Bruto flag: when its text is D, ignoring case, the payslips of non-FBH rows get the
      // contributions and tax breakdown.
      txtBruto = SwingUtil.createSelectAllTextField(30,true);
      txtBruto.setDocument(new DaNeDocument());
      txtBruto.addFocusListener(new ProveraUnosaListener(this));
      
      // Payout date. saEkrana parses it with Util.strToDate, and printPressed passes it,
      // formatted, as the datum report parameter.
      txtDatum = SwingUtil.createSelectAllTextField(80, true,4);
      txtDatum.addFocusListener(new ProveraUnosaListener(this));
      txtDatum.setDocument(new DateDocument());
      
      // Worker order for the Spisak reports: by code when radioSifra is selected, which is the
      // starting state, otherwise by surname and then code.
      radioSifra = SwingUtil.createJRadioButton("Po šifri radnika    ", true);
      radioPrezime = SwingUtil.createJRadioButton("Po nazivu     ", false);

   }

   @Override
   protected void layoutComponentsEast(Container container) {
      // One button per report. printPressed routes on these label strings (Liste za isplatu,
      // Spisak za isplatu, Spisak (Sve banke), Kumulativ) and on the half-A4 report name,
      // comparing them while ignoring case. Renaming a label or report therefore changes which
      // branch runs.
      JPanel content = createGridPane(0,1);
      // With PLATE_SPISAK_BEZ_LINIJA on, the two Spisak buttons use the BezLinija report variants.
      // printPressed reads the same option as an integer to choose the label1 text.
      boolean bez_linija = Opcija.ukljuceno(Opcija.PLATE_SPISAK_BEZ_LINIJA);
      
      content.add(createButton(new IzvStampaPodatakaAction(this,"Liste za isplatu","IzvI_IsplataDl")));
      content.add(createButton(new IzvStampaPodatakaAction(this,"Liste za isplatu 1/2 A4","IzvI_Isplata_2_Na_ListDl")));
      content.add(createButton(new IzvStampaPodatakaAction(this,"Spisak za isplatu",bez_linija ? "IzvI_Spisak_DlBezLinija":"IzvI_Spisak_Dl")));
      content.add(createButton(new IzvStampaPodatakaAction(this,"Spisak (Sve banke)",bez_linija ? "IzvI_Spisak_Dl_bankeBezLinija":"IzvI_Spisak_Dl_banke")));
      content.add(createButton(new IzvStampaPodatakaAction(this,"Kumulativ","IzvKumulativDl")));

      container.add(content);

   }

   @Override
   protected void layoutComponentsNorth(Container container) {
   }

   @Override
   protected void layoutComponentsSouth(Container container) {
   }

   @Override
   protected void layoutComponentsWest(Container aContainer) {
      // The nine grid rows hold the eight filter rows plus the odjeljenje row, which is added only
      // under Dodatak.vodovod_bijeljina(). The radio row is added to the border pane first, and
      // the grid is placed at its South.
      JPanel content = createGridPane(9,1);
      JPanel content1 = createBorderPane();
      JPanel row = createFlowPane();
      
      ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSifra);
		rBtns.add(radioPrezime);
		row.add(SwingUtil.createJLabel("", 114));
		row.add(SwingUtil.createRadioGroupPane(rBtns));
		content1.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina: ",90));
      row.add(txtGodina);
      row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true),46));
      row.add(txtMesec);
      row.add(txtMesec_naziv);
      row.add(SwingUtil.createJLabel("DL (2,3,4,6):", 69));
      row.add(txtD);
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Način isplate: ",90));
      row.add(txtIsplata);
      row.add(txtIsplata_naziv);
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Opština: ",90));
      row.add(txtOpstina);
      row.add(txtOpstina_naziv);
      content.add(row);
      row = createFlowPane();
      // Under Dodatak.vodovod_bijeljina() the same org and rj fields are labelled Sektor and
      // Služba. The matching error texts and report captions switch in the same way.
      row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor:" : "Org: ",90));
      row.add(txtOrg);
      row.add(txtOrg_naziv);
      content.add(row);
      row = createFlowPane();
      row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba:" : "Rj: ",90));
      row.add(txtRj);
      row.add(txtRj_naziv);
      content.add(row);
      if(Dodatak.vodovod_bijeljina()) {
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Odjeljenje:",90));
         row.add(txtOdjeljenje);
         row.add(txtOdje_naziv);
         content.add(row);
      }
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Radnik: ",90));
      row.add(txtRadnik);
      row.add(txtRadnik_naziv);
      content.add(row);
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Štampa poreza (bruto iznos) ", 474));
      row.add(txtBruto);
      content.add(row);
      
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Datum isplate ", 424));
      row.add(txtDatum);
      content.add(row);
      
      content1.add(content,"South");
      aContainer.add(content1);
   }

   /**
    * Copies every field into the plain filter fields. unosIspravanDo calls it before any check, so
    * the checks and the later queries see the current text. txtOdjeljenje is read only when it
    * exists.
    */
   public void saEkrana() {
	   d = txtD.getText().trim();
      godina = NumberUtil.strToIntDef(txtGodina.getText().trim(),0);
      mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(),0);
      rbob =NumberUtil.strToIntDef(txtRbob.getText().trim(),0);
      isplata = NumberUtil.strToIntDef(txtIsplata.getText().trim(),0);
      opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(),0);
      org = NumberUtil.strToIntDef(txtOrg.getText().trim(),0);
      rj = NumberUtil.strToIntDef(txtRj.getText().trim(),0);
      if(Dodatak.vodovod_bijeljina()) {
         odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(),0);
      }
      porezbruto="D".equals(txtBruto.getText());
      // A blank or unparsable date goes into datum as whatever Util.strToDate returns for it.
      // printPressed formats that value without checking it.
      datum = Util.strToDate(txtDatum.getText().trim());
      radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
   }

   /**
    * Validates the fields in form order and stops early at the control passed in. For a given
    * field, only the checks for the fields before it run, and then it returns true; a control that
    * matches none of the fields runs every check. On a failure it shows a message, moves focus to
    * the bad field and returns false. Along the way it sets the month data, orgid, rjid,
    * odjeljenjeid and radnikid, so the later checks and printPressed rely on this order.
    */
   public boolean unosIspravanDo(Component aControl) {
      // Runs once after the prefilling constructor, moving focus through the prefilled fields
      // before any check.
      if(poziv) {
         txtGodina.requestFocusInWindow();
         txtMesec.requestFocusInWindow();
         txtD.requestFocusInWindow();
         poziv = false;
      }
      saEkrana();
      
      if(aControl == txtGodina)
         return true;
      // Only the text length is checked: any four characters pass as a year.
      if(txtGodina.getText().length() < 4) {
         SwingUtil.prikaziNeispravanUnos(this,"Godina mora biti četvorocifreni broj !");
         SwingUtil.setFocusTo(txtGodina, true);
         return false;
      }

      if(aControl == txtMesec)
         return true;
      // Month 0 gets its own message. Values outside 1 to 12, such as 13, are rejected by the next
      // check.
      if(mesec == 0) {
         SwingUtil.prikaziNeispravanUnos(this,"Unesite " + Nazivi.mjesec(false));
         SwingUtil.setFocusTo(txtMesec, true);
         return false;
      }
      if(mesec < 1 || mesec > 12) {
         SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
         SwingUtil.setFocusTo(txtMesec,true);
         return false;
      }
      // The mesec lookup matches year, month and rbob, plus the company code when Opcije.mesecpred
      // is set. The first matching row supplies NAZIV, CENARADA and ID; without a match these fall
      // back to empty, 0 and 0.
      if(Opcije.mesecpred)   dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("GODINA",godina);
      dodajUslov("MESEC",mesec);
      dodajUslov("RBOB",rbob);
      CursorTableModel rs = readTab("mesec");
      boolean result = !rs.isEmpty();
      txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
      mesec_naziv = result ?rs.getStringAtCol("NAZIV") : "";
      mesec_cenarada = result ? rs.getDoubleAtCol("CENARADA"): 0;
      mesecid = result ? rs.getIntAtCol("ID"):0;
      // An empty name means no mesec row matched, or its NAZIV is empty. Either way the month
      // counts as invalid, even when it lies between 1 and 12.
      if(txtMesec_naziv.getText().length() == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
         SwingUtil.setFocusTo(txtMesec,true);
         return false;
      }
      
      if(aControl == txtD)
         return true;
      if(d.length() == 0) {
    	  SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru za vid isplate (2,3,4 ili 6 )!");
    	  SwingUtil.setFocusTo(txtD,true);
    	  return false;
      }
      // Exactly one of 2, 3, 4 or 6 is accepted; for example 5 or a letter is rejected.
      if(!(d.equalsIgnoreCase("2") || d.equalsIgnoreCase("3") || d.equalsIgnoreCase("4") || d.equalsIgnoreCase("6"))){
    	  SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru za vid isplate (2,3,4 ili 6 )!");
    	  SwingUtil.setFocusTo(txtD,true);
    	  return false;
      }
      if(aControl == txtIsplata)
         return true;
      // Zero means all payout methods. A nonzero code is valid only if the name listener filled
      // the name field, and the municipality and org checks below follow the same rule.
      if(isplata != 0 && txtIsplata_naziv.getText().length() == 0) {
         SwingUtil.prikaziNeispravanUnos(this,"Ne postoji isplata pod unesenom šifrom !");
         SwingUtil.setFocusTo(txtIsplata,true);
         return false;
      }
      if(aControl == txtOpstina)
         return true;
      if(opstina != 0 && txtOpstina_naziv.getText().length() == 0) {
         SwingUtil.prikaziNeispravanUnos(this,"Ne postoji opština pod unesenom šifrom !");
         SwingUtil.setFocusTo(txtOpstina,true);
         return false;
      }
      if(aControl == txtOrg)
         return true;
      if(org != 0 && txtOrg_naziv.getText().length() == 0) {
         SwingUtil.prikaziNeispravanUnos(this,Dodatak.vodovod_bijeljina() ? "Ne postoji sektor unesenom šifrom !" : "Ne postoji org pod unesenom šifrom !");
         SwingUtil.setFocusTo(txtOrg,true);
         return false;
      }

      // orgid is resolved before the txtRj stop, so that the rj browse and, under OPCIJA_BOLNICA,
      // the rj name lookup can be scoped to that org. An org code with no matching row leaves
      // orgid at 0, which drops the org filter from the queries.
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("SIFRA",org);
      rs =  findCol("org", "ID");
      result = !rs.isEmpty();
      orgid = result ? rs.getIntAtCol("ID") : 0;
      
      // When validation stops at the rj field, its browse is rebound to the current orgid. Under
      // OPCIJA_BOLNICA its name listener is also replaced with one that matches ORGID instead of
      // the company code.
      if(aControl == txtRj) {
         KeyListeners.poveziBrowseRj(txtRj, application, orgid);
         if(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
         	NazivPoKljucuListener.razvezi(txtRj);
            NazivPoKljucuListener.povezi(txtRj,txtRj_naziv,"RJ","SIFRA","NAZIV","ORGID",orgid);//u pitanju validate u bolnici
         }
         return true;
      }
      if(rj != 0 && txtRj_naziv.getText().length() == 0) {
         SwingUtil.prikaziNeispravanUnos(this,Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !" : "Ne postoji rj pod unesenom šifrom !");
         SwingUtil.setFocusTo(txtRj,true);
         return false;
      }
      // The rj id lookup uses the same scoping as the name listener: ORGID under OPCIJA_BOLNICA,
      // the company code otherwise.
      if(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) dodajUslov("ORGID",orgid);//u pitanju validate u bolnici
      else dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("SIFRA",rj);
      rs =  findCol("rj", "ID");
      result = !rs.isEmpty();
      rjid = result ? rs.getIntAtCol("ID") : 0;

      // Same pattern for odjeljenje, run only when the extra fields exist. With the flag off,
      // odjeljenjeid stays 0 and no odjeljenje condition is added.
      if(Dodatak.vodovod_bijeljina()) {
         if(aControl == txtOdjeljenje)
            return true;
         if(odjeljenje != 0 && txtOdje_naziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Ne postoji odjeljenje pod tom šifrom!");
            SwingUtil.setFocusTo(txtOdjeljenje, true);
            return false;
         }
         dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
         dodajUslov("SIFRA",odjeljenje);
         rs = readTab("odjeljenje");
         result = !rs.isEmpty();
         odjeljenjeid = result ? rs.getIntAtCol("ID"):0;
      }

      if(aControl == txtRadnik) return true;
      // The worker is looked up here rather than by a listener. A nonzero code with no row is an
      // error, while code 0 means all workers and leaves radnikid at 0.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA",radnik);
      rs = readTab("radnici");
      result = !rs.isEmpty();
      radnikid = result ? rs.getIntAtCol("ID"):0;
      String ime = result ? rs.getStringAtCol("IME"):"";
      String prezime = result ? rs.getStringAtCol("PREZIME"):"";
      String otac = result ? rs.getStringAtCol("OTAC"):"";
      if(radnik != 0 && !result) {
          txtRadnik_naziv.setText("");
          SwingUtil.prikaziNeispravanUnos(this,"Ne postoji radnik pod tom šifrom !");
          SwingUtil.setFocusTo(txtRadnik,true);
          return false;
      } else {
          txtRadnik_naziv.setText(prezime + " " + otac + " " + ime);  
      }
      
      if(aControl == txtBruto)
         return true;
      
      if(aControl == txtDatum)
          return true;
 
      return true;
   }

   /**
    * Validates every field, fills the shared report header parameters, then takes one of two paths
    * by action name. The Spisak reports query the dl rows first and pass them to the print dialog
    * and report. The other reports open the print dialog first and, once it is accepted, query the
    * dl rows and build payslip lines before starting the report. Nothing prints when validation
    * fails or the dialog is not accepted.
    */
   @Override
   public void printPressed(Component aControl, String aName, String aReport) {
      
      if (!unosIspravanDo(aControl)) return;
      
      Map<String, Object> paramsMap = new HashMap<String, Object>();
      paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
      paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca);
      paramsMap.put("adresa_preduzeca",Procedure.adresa_preduzeca);
      paramsMap.put("telefon_preduzeca",Procedure.telefon_preduzeca);
      paramsMap.put("identbroj_preduzeca",Procedure.identbroj_preduzeca);
      paramsMap.put("maticni_preduzeca",Procedure.maticni_preduzeca);
      // With a filter at 0, the opstina caption is empty and the org and rj captions read " SVE ".
      // A code and its name appear only when that filter is set.
      paramsMap.put("opstina",(opstina != 0)? "OPŠTINA :" + txtOpstina.getText().trim() + "  -  " + txtOpstina_naziv.getText().trim() : "");
      paramsMap.put("org",(org != 0) ? (Dodatak.vodovod_bijeljina() ? "SEKTOR: " + txtOrg.getText().trim() + "  -  " + txtOrg_naziv.getText().trim() : "ORGANIZACIONA JEDINICA :" + txtOrg.getText().trim() + "  -  " + txtOrg_naziv.getText().trim() ):" SVE ");           
      paramsMap.put("rj",(rj != 0) ? (Dodatak.vodovod_bijeljina() ? "SLUŽBA: " + txtRj.getText().trim() + "  -  " + txtRj_naziv.getText().trim() : "RADNA JEDINICA :" + txtRj.getText().trim() + "  -  " + txtRj_naziv.getText().trim() ):" SVE ");
      // The odjeljenje caption is sent only when the odjeljenje fields exist.
      if(Dodatak.vodovod_bijeljina()) {
         paramsMap.put("odjeljenje",(odjeljenje != 0) ?  ("ODJELJENJE :" + txtOdjeljenje.getText().trim() + "  -  " + txtOdje_naziv.getText().trim()) : " SVE ");        
      }
      paramsMap.put("datum",Util.formatDate(datum));
      
      // Extra WHERE clause for the odjeljenje id, used by both query paths. Its placeholder must
      // line up with odjeljenjeid in each parameter list.
      String vodovod = (Dodatak.vodovod_bijeljina() && odjeljenjeid != 0) ? " AND (DL.ODJELJENJEID = ? )" : "";
      // Only the integer value 1 of PLATE_SPISAK_BEZ_LINIJA gives label1 the text Direktor:; any
      // other value gives a single space.
      int bez_linija_iznos = Opcija.vrednostInt(Opcija.PLATE_SPISAK_BEZ_LINIJA);
      if(bez_linija_iznos == 1) paramsMap.put("label1","Direktor:");
      else paramsMap.put("label1"," ");
      // Any action name other than the two Spisak labels goes to the payslip path. The two Spisak
      // labels go to the else branch below.
      if(!(aName.equalsIgnoreCase("Spisak za isplatu") || aName.equalsIgnoreCase("Spisak (Sve banke)"))) {
    	  StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName);
    	  if(Dodatak.vodovod_bijeljina()) {
    		  // The odjeljenje filter is also set here and sits between the rj and
    		  // opstina filters.
    		  vodovod = (odjeljenjeid != 0) ? " AND (DL.ODJELJENJEID = ? )" : "";
    	  }

    	  if(sd.execute()) {
    		  // The title chosen in the dialog becomes the izv_naslov report parameter.
    		  paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
    		  if ((!aName.equalsIgnoreCase("Spisak za isplatu") || !aName.equalsIgnoreCase("Spisak (Sve banke)")) && mesec == 0) {
    			  SwingUtil.prikaziNeispravanUnos(this, Opcije.verzija.equalsIgnoreCase("S") ? "Unesite mesec!" : "Unesite mjesec!");
    			  SwingUtil.setFocusTo(txtMesec, true);
    		  }
    		  String opstina_entitet="";
    		  String siznos="";
    		  // Kumulativ sums NETONAKNAD and groups by month and payout code. The other reports
    		  // take one dl row per line, ordered by worker id.
    		  siznos = ((aName.equalsIgnoreCase("Kumulativ")) ?  "SUM(DL.NETONAKNAD)" : "DL.NETONAKNAD");
    		  String orderbys="";
    		  orderbys =((aName.equalsIgnoreCase("Kumulativ")) ?  " group by DL.MESECID,DL.D " : " ORDER BY DL.RADNIKID");
    		  // mesecid and d are always the first two parameters, matching DL.MESECID=? AND
    		  // DL.D=? at the start of the WHERE clause.
    		  ArrayList<Object> paramsc_dl = new ArrayList<Object>();
    		  paramsc_dl.add(mesecid);
    		  paramsc_dl.add(d);

    		  // Parameters are added in the same order as the optional placeholders in the WHERE
    		  // clause below: worker, org, rj, odjeljenje, opstina, isplata. A zero id adds neither a
    		  // parameter nor a placeholder.
    		  if(radnikid != 0) paramsc_dl.add(radnikid);
    		  if(orgid != 0) paramsc_dl.add(orgid);
    		  if(rjid != 0) paramsc_dl.add(rjid);
    		  if(Dodatak.vodovod_bijeljina() && odjeljenjeid != 0) paramsc_dl.add(odjeljenjeid);
    		  if(opstina != 0) paramsc_dl.add(opstina);
    		  if(isplata != 0) paramsc_dl.add(isplata);
    		  String sqlc_dl = "";

    		  // the Kumulativ query is a union of two selects, so its parameters are bound twice
    		  if(aName.equalsIgnoreCase("Kumulativ")){
    			  paramsc_dl.add(mesecid);
    			  paramsc_dl.add(d);

    			  if(radnikid != 0) paramsc_dl.add(radnikid);
    			  if(orgid != 0) paramsc_dl.add(orgid);
    			  if(rjid != 0) paramsc_dl.add(rjid);
    			  if(Dodatak.vodovod_bijeljina() && odjeljenjeid != 0) paramsc_dl.add(odjeljenjeid);
    			  if(opstina != 0) paramsc_dl.add(opstina);
    			  if(isplata != 0) paramsc_dl.add(isplata);
    		  }

    		  if(!aName.equalsIgnoreCase("Kumulativ")){ 
    			  sqlc_dl = "SELECT  "+siznos+" IZNOS,DL.PROCENAT7,concat(DL.IZNOS8<>0,15.00,0)PROCENAT8,DL.PROCENAT10," +
    					  "DL.PROCENAT11,DL.PROCENAT12,DL.PROCENAT13,DL.IZNOS7,DL.IZNOS8,DL.IZNOS10,DL.IZNOS11,DL.IZNOS12," +
    					  "DL.IZNOS13,DL.OSNOV10,DL.OSNOV15," +
    					  "R.SIFRA,R.IME,R.PREZIME,R.OTAC,R.MATICNI,R.JMBG,RM.SIFRA RADNOMESTO," +
    					  " (RJ.SIFRA)RJ,(O.SIFRA)ORG,O.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV,"+
    					  "RM.SIFRA RM,RM.NAZIV RM_NAZIV,R.OPSTINA,OP.ENTITET,DL.OSLOBIZNOS,DL.OSLOBNAKN,DL.NEOPOREZ," +
    			" DL.NEOPORPOR,OB.NAZIV OBUSTAVA,OB.PROCENAT OBUSTAVAPROC,DL.OBUSTAVAIZNOS"+
    			" FROM dl AS DL" +
    			" LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID "+
    			" LEFT OUTER JOIN org AS O ON DL.ORGID=O.ID "+
    			" LEFT OUTER JOIN rj AS RJ ON DL.RJID=RJ.ID "+    			  			               
    			"LEFT OUTER JOIN opstina AS OP ON R.OPSTINA=OP.SIFRA "+
    			" LEFT OUTER JOIN mesec as M ON DL.MESECID=M.ID "+
    			" LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "+
    			" LEFT OUTER JOIN obustave as OB ON DL.OBUSTAVAID=OB.ID "+
    			" LEFT OUTER JOIN isplata as I ON DL.ISPLATAID=I.ID "+
    			" WHERE DL.MESECID=? AND DL.D=? "+
    			(radnikid != 0 ? " and (DL.RADNIKID = ?)" : "") +
    			(orgid != 0 ? " AND (DL.ORGID = ? )" : "" ) + 
    			(rjid != 0 ? " AND (DL.RJID = ? )" :"") + vodovod +
    			(opstina != 0 ? " AND (DL.OPSTINA = ? )" : "")+
    			(isplata != 0 ? " and (I.SIFRA = ?)" :"") +
    			orderbys;
    		  }else {
    			  // Both selects carry the same filters and differ only in whether OP.ENTITET is
    			  // 'FBH', which is why the parameter list is bound twice.
    			  sqlc_dl = "SELECT  "+siznos+" IZNOS,DL.PROCENAT7,concat(DL.IZNOS8<>0,15.00,0)PROCENAT8,DL.PROCENAT10," +
    					  "DL.PROCENAT11,DL.PROCENAT12,DL.PROCENAT13,sum(DL.IZNOS7)IZNOS7,sum(DL.IZNOS8)IZNOS8,sum(DL.IZNOS10)IZNOS10," +
    			  "sum(DL.IZNOS11)IZNOS11,sum(DL.IZNOS12)IZNOS12,sum(DL.IZNOS13)IZNOS13,sum(DL.OSNOV10)OSNOV10,sum(DL.OSNOV15)OSNOV15,"+					  
    			  "R.SIFRA,R.IME,R.PREZIME,R.OTAC,R.MATICNI,R.JMBG,RM.SIFRA RADNOMESTO," +
    			  " (RJ.SIFRA)RJ,(O.SIFRA)ORG,O.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV,"+
    			  "RM.SIFRA RM,RM.NAZIV RM_NAZIV,R.OPSTINA,OP.ENTITET,sum(DL.OSLOBIZNOS)OSLOBIZNOS,sum(DL.OSLOBNAKN)OSLOBNAKN," +
    			  " sum(DL.NEOPOREZ)NEOPOREZ,  sum(DL.NEOPORPOR)NEOPORPOR, MAX(OB.NAZIV) OBUSTAVA, MAX(OB.PROCENAT-OB.PROCENAT) OBUSTAVAPROC,"+
    			  " sum(DL.OBUSTAVAIZNOS)OBUSTAVAIZNOS"+					  
    			  " FROM dl AS DL" +
    			  " LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID "+
    			  " LEFT OUTER JOIN org AS O ON DL.ORGID=O.ID "+
    			  " LEFT OUTER JOIN rj AS RJ ON DL.RJID=RJ.ID "+    			  			               
    			  "LEFT OUTER JOIN opstina AS OP ON R.OPSTINA=OP.SIFRA "+
    			  " LEFT OUTER JOIN mesec as M ON DL.MESECID=M.ID "+
    			  " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "+
    			  " LEFT OUTER JOIN obustave as OB ON DL.OBUSTAVAID=OB.ID "+
    			  " LEFT OUTER JOIN isplata as I ON DL.ISPLATAID=I.ID "+
    			  " WHERE DL.MESECID=? AND DL.D=? "+
    			  (radnikid != 0 ? " and (DL.RADNIKID = ?)" : "") +
    			  (orgid != 0 ? " AND (DL.ORGID = ? )" : "" ) + 
    			  (rjid != 0 ? " AND (DL.RJID = ? )" :"") + vodovod +
    			  (opstina != 0 ? " AND (DL.OPSTINA = ? )" : "")+
    			  (isplata != 0 ? " and (I.SIFRA = ?)" :"") +
    			  "and OP.ENTITET='FBH'"+
    			  " group by DL.MESECID "+

    			  sqlc_dl+
    			  " union "+
    			  "SELECT  "+siznos+" IZNOS,DL.PROCENAT7,concat(DL.IZNOS8<>0,15.00,0)PROCENAT8,DL.PROCENAT10," +
    					  "DL.PROCENAT11,DL.PROCENAT12,DL.PROCENAT13,sum(DL.IZNOS7)IZNOS7,sum(DL.IZNOS8)IZNOS8,sum(DL.IZNOS10)IZNOS10," +
    			  "sum(DL.IZNOS11)IZNOS11,sum(DL.IZNOS12)IZNOS12,sum(DL.IZNOS13)IZNOS13,sum(DL.OSNOV10)OSNOV10,sum(DL.OSNOV15)OSNOV15,"+					  
    			  "R.SIFRA,R.IME,R.PREZIME,R.OTAC,R.MATICNI,R.JMBG,RM.SIFRA RADNOMESTO," +
    			  " (RJ.SIFRA)RJ,(O.SIFRA)ORG,O.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV,"+
    			  "RM.SIFRA RM,RM.NAZIV RM_NAZIV,R.OPSTINA,OP.ENTITET,sum(DL.OSLOBIZNOS)OSLOBIZNOS,sum(DL.OSLOBNAKN)OSLOBNAKN," +
    			  " sum(DL.NEOPOREZ)NEOPOREZ,  sum(DL.NEOPORPOR)NEOPORPOR, MAX(OB.NAZIV) OBUSTAVA, MAX(OB.PROCENAT-OB.PROCENAT) OBUSTAVAPROC,"+
    			  " sum(DL.OBUSTAVAIZNOS)OBUSTAVAIZNOS"+					  
    			  " FROM dl AS DL" +
    			  " LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID "+
    			  " LEFT OUTER JOIN org AS O ON DL.ORGID=O.ID "+
    			  " LEFT OUTER JOIN rj AS RJ ON DL.RJID=RJ.ID "+    			  			               
    			  "LEFT OUTER JOIN opstina AS OP ON R.OPSTINA=OP.SIFRA "+
    			  " LEFT OUTER JOIN mesec as M ON DL.MESECID=M.ID "+
    			  " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "+
    			  " LEFT OUTER JOIN obustave as OB ON DL.OBUSTAVAID=OB.ID "+
    			  " LEFT OUTER JOIN isplata as I ON DL.ISPLATAID=I.ID "+
    			  " WHERE DL.MESECID=? AND DL.D=? "+
    			  (radnikid != 0 ? " and (DL.RADNIKID = ?)" : "") +
    			  (orgid != 0 ? " AND (DL.ORGID = ? )" : "" ) + 
    			  (rjid != 0 ? " AND (DL.RJID = ? )" :"") + vodovod +
    			  (opstina != 0 ? " AND (DL.OPSTINA = ? )" : "")+
    			  (isplata != 0 ? " and (I.SIFRA = ?)" :"") +
    			  "and OP.ENTITET<>'FBH' "+
    			 orderbys;
    		  }
    		  // Runs the SQL with the parameters in list order, so the number of ? marks in
    		  // sqlc_dl must equal the size of the list.
    		  CursorTableModel c_dl = DataCollector.vratiKursorZa(sqlc_dl, paramsc_dl);
    		  boolean result = !c_dl.isEmpty();
    		  

    		  int rbrradnikaw = 0;
    		  double uk_procenatw = 0;
    		  double uk_licni_odbitak = 0;
    		  double uk_iznosw = 0;
    		  String dl_NAZ = "";
    		  double dl_IZN = 0.0;  		  
    		 

    		  int brojac = 0;
    		  double procenat7=0;
    		  double procenat8=0;
    		  double procenat10=0;
    		  double procenat11=0;
    		  double procenat12=0;
    		  double procenat13=0;
    		  double iznos7=0;
    		  double iznos8=0;
    		  double iznos10=0;
    		  double iznos11=0;
    		  double iznos12=0;
    		  double iznos13=0;
    		  double osnov10=0;
    		  double osnov15=0;
    		  double oslobiznos=0;
    		  double oslobnakn=0;
    		  double neoporez=0;
    		  double obustavaIznosw=0;
    		  double obustavaProcenatw=0;
    		  String obustavaNazivw="";
         
    		  double procenatw=0;
    		  double iznosw=0;
    		  String POREZ_NAZIV="";

    		  // Payslip lines are built only when the query returned rows and the action is Liste
    		  // za isplatu, the half-A4 report or Kumulativ. Otherwise platna_lista_t is not
    		  // rebuilt and no report starts.
    		  if(result && (aName.equalsIgnoreCase("Liste za isplatu") || aReport.equalsIgnoreCase("IzvI_Isplata_2_Na_ListDl") || aName.equalsIgnoreCase("Kumulativ"))){


    			  SystemOut.println("*****brojacvvvvvvvvvvvvvvvvvvvvv******" + brojac);
    			  SystemOut.println("*****rbrradnikaw******" + rbrradnikaw);

    			  Vector<String> kolone = new Vector<String>();
    			  kolone.add("RBRRADNIKA");
    			  kolone.add("INDIKATOR");
    			  kolone.add("SIFRAP");
    			  kolone.add("GODINA");
    			  kolone.add("MESEC");
    			  kolone.add("RBOB");
    			  kolone.add("RADNIK");
    			  kolone.add("OPIS");
    			  kolone.add("BROJ_PROC");
    			  kolone.add("IZNOS");
    			  kolone.add("MESEC_NAZ");
    			  kolone.add("CENARADA");
    			  kolone.add("PREZIME");
    			  kolone.add("OTAC");
    			  kolone.add("IME");
    			  kolone.add("KOEF");
    			  kolone.add("MATICNI");
    			  kolone.add("JMBG");
    			  kolone.add("GODSTAZ");
    			  kolone.add("ORG");
    			  kolone.add("ORG_NAZIV");
    			  kolone.add("RJ");
    			  kolone.add("RJ_NAZIV");
    			  kolone.add("RM");
    			  kolone.add("RM_NAZIV");
    			  kolone.add("LINIJA");
    			  kolone.add("ELIPSA");
    			  kolone.add("OPSTINA");
          
    			  // The column order must match the 28 values puni_kursor adds to each row,
    			  // because rows are stored by position.
    			  platna_lista_t = new CursorTableModel(kolone);
    			  Vector<Object> red = new Vector<Object>();

    			  // For each dl row, the worker fields are loaded and the six percent and amount
    			  // pairs go into kursorporez, so the loops below can read them back by index.
    			  for(int i=0;i<c_dl.getRowCount();i++){		

    				  Vector<String> koloneporez = new Vector<String>();
    				  koloneporez.add("PROCENAT");
    				  koloneporez.add("IZNOS");
    				  CursorTableModel kursorporez = new CursorTableModel(koloneporez);
    				  uk_procenatw = 0;
    				  uk_licni_odbitak = 0;
    				  uk_iznosw = 0;
    				  dl_NAZ = "ISPLATA";
    				  // IZNOS is DL.NETONAKNAD, or its sum for Kumulativ. It feeds the payout, net
    				  // and total payout lines.
    				  dl_IZN = c_dl.getDoubleAtCol(i, "IZNOS");
    				  radnici_sifra = c_dl.getIntAtCol(i, "SIFRA");
    				  radnici_prezime = c_dl.getStringAtCol(i, "PREZIME");
    				  radnici_ime = c_dl.getStringAtCol(i, "IME");
    				  radnici_maticni = c_dl.getStringAtCol(i, "MATICNI");
    				  radnici_jmbg = c_dl.getStringAtCol(i, "JMBG");
    				  radnici_org = c_dl.getIntAtCol(i, "ORG");
    				  radnici_rj = c_dl.getIntAtCol(i, "RJ");
    				  radnici_rm = c_dl.getIntAtCol(i, "RM");
    				  radnici_opstina = c_dl.getIntAtCol(i, "OPSTINA");
    				  // The row's ENTITET picks the payslip layout below, the FBH one or the
    				  // other.
    				  opstina_entitet=c_dl.getStringAtCol(i, "ENTITET");
    				  procenat7 =c_dl.getDoubleAtCol(i, "PROCENAT7");
    				  procenat8 =c_dl.getDoubleAtCol(i, "PROCENAT8");
    				  procenat10 =c_dl.getDoubleAtCol(i, "PROCENAT10");
    				  procenat11 =c_dl.getDoubleAtCol(i, "PROCENAT11");
    				  procenat12 =c_dl.getDoubleAtCol(i, "PROCENAT12");
    				  procenat13 =c_dl.getDoubleAtCol(i, "PROCENAT13");
    				  iznos7 =c_dl.getDoubleAtCol(i, "IZNOS7");
    				  iznos8 =c_dl.getDoubleAtCol(i, "IZNOS8");
    				  iznos10 =c_dl.getDoubleAtCol(i, "IZNOS10");
    				  iznos11 =c_dl.getDoubleAtCol(i, "IZNOS11");
    				  iznos12 =c_dl.getDoubleAtCol(i, "IZNOS12");
    				  iznos13 =c_dl.getDoubleAtCol(i, "IZNOS13");
    				  osnov10 =c_dl.getDoubleAtCol(i, "OSNOV10");
    				  osnov15 =c_dl.getDoubleAtCol(i, "OSNOV15");
    				  oslobiznos=c_dl.getDoubleAtCol(i, "OSLOBIZNOS");
    				  oslobnakn=c_dl.getDoubleAtCol(i, "OSLOBNAKN");
    				  neoporez=c_dl.getDoubleAtCol(i, "NEOPOREZ");
    				  uk_licni_odbitak=c_dl.getDoubleAtCol(i, "NEOPORPOR");
    				  obustavaIznosw=c_dl.getDoubleAtCol(i, "OBUSTAVAIZNOS");
    				  obustavaProcenatw=c_dl.getDoubleAtCol(i, "OBUSTAVAPROC");
    				  obustavaNazivw=c_dl.getStringAtCol(i, "OBUSTAVA");
    
    				  // kursorporez rows by index: 0 holds the 7 pair, 1 the 8 pair, 2 the 10
    				  // pair, 3 the 11 pair, 4 the 12 pair and 5 the 13 pair.
    				  red = new Vector<Object>();
    				  red.add(procenat7);
    				  red.add(iznos7);         
    				  kursorporez.addRow(red);
                   
    				  red = new Vector<Object>();
    				  red.add(procenat8);
    				  red.add(iznos8);          
    				  kursorporez.addRow(red);
                   
    				  red = new Vector<Object>();
    				  red.add(procenat10);
    				  red.add(iznos10);          
    				  kursorporez.addRow(red);
    		        
    				  red = new Vector<Object>();
    				  red.add(procenat11);
    				  red.add(iznos11);         
    				  kursorporez.addRow(red);
                  
    				  red = new Vector<Object>();
    				  red.add(procenat12);
    				  red.add(iznos12);          
    				  kursorporez.addRow(red);
    		                        
    				  red = new Vector<Object>();
    				  red.add(procenat13);
    				  red.add(iznos13);        
    				  kursorporez.addRow(red); 
                   
    				  // Non-FBH rows start with the payout line, which Kumulativ leaves out, and
    				  // with NETO ISPLATA, both showing the row's IZNOS.
    				  if(!opstina_entitet.equalsIgnoreCase("FBH"))
    				  {
    					  if(!aName.equalsIgnoreCase("Kumulativ"))puni_kursor(dl_NAZ,0.00,dl_IZN,false,false);
    					  puni_kursor("NETO ISPLATA: ",0.00,dl_IZN,false,true);
    				  }
    				  SystemOut.println("****brisanje****pre***--porezbruto"+porezbruto);

    				  // The breakdown is added only when the bruto field reads D and the row is
    				  // not FBH. The flag is read from the field text here, not from porezbruto.
    				  if(txtBruto.getText().trim().equalsIgnoreCase("D") && !opstina_entitet.equalsIgnoreCase("FBH"))
    				  {
    					  SystemOut.println("****brisanje****unutra***--porezbruto"+porezbruto);
    					  // BRUTO PRIHOD is printed only when iznos8 differs from osnov15, while
    					  // BRUTO OSNOVICA is always printed.
    					  if(iznos8 != osnov15)puni_kursor("BRUTO PRIHOD:",0.00,iznos8,false,true);
    					  
    					  puni_kursor("BRUTO OSNOVICA:",0.00,osnov15,false,true);
    					  POREZ_NAZIV = "DOPRINOSI";
                   
    					  // Indexes 2 to 5 read the 10, 11, 12 and 13 pairs into the contribution
    					  // totals. A pair with amount 0 still adds to the totals but prints no
    					  // line. Example: with iznos10 at 50, iznos11 at 20 and the others at 0,
    					  // two lines print and UKUPNO DOPRINOSI shows 70.
    					  for(int k=2 ;k<=5;k++){
	                        if(k==2)POREZ_NAZIV = opstina_entitet.equalsIgnoreCase("FBH") ? "PIO " : "PIO";
	                        if(k==3)POREZ_NAZIV = "FZO";
	                        if(k==4)POREZ_NAZIV = opstina_entitet.equalsIgnoreCase("FBH") ? "POSEBAN POREZ NA ZAŠTITU OD PRIRODNIH I DRUGIH NEPOGODA " : "FDZ";
	                        if(k==5)POREZ_NAZIV = opstina_entitet.equalsIgnoreCase("FBH") ? "VODNA NAKNADA " : "RZZN";
                        
	                        procenatw = kursorporez.getDoubleAtCol(k, "PROCENAT");
	                        iznosw = kursorporez.getDoubleAtCol(k, "IZNOS");
	                        uk_iznosw +=iznosw;
	                        uk_procenatw +=procenatw;
	                        if(iznosw != 0.00) puni_kursor(POREZ_NAZIV,procenatw,iznosw,false,false);
    					  }
    					  puni_kursor("UKUPNO DOPRINOSI :",uk_procenatw,uk_iznosw,false,true);
    					  if(osnov10 > 0)puni_kursor("TROŠKOVI: ",0.00,osnov10,false,true); 
    					  // DOHODAK takes iznos8, or osnov15 when iznos8 is 0, and subtracts the
    					  // contributions and osnov10; OSNOVICA ZA POREZ further subtracts
    					  // oslobiznos and neoporez. Example: iznos8 1000, contributions 70 and
    					  // osnov10 100 give 830; with oslobiznos 30 and neoporez 0 the base is
    					  // 800.
    					  puni_kursor("DOHODAK: ",0.00,((iznos8 != 0)?iznos8:osnov15)-uk_iznosw-osnov10,false,true);         
    					  if(neoporez != 0)puni_kursor("NEOPOREZIVI DIO",0.00,neoporez,false,false);
    					  if(oslobiznos != 0)puni_kursor("OSLOBOĐENI IZNOS: ",0.00,oslobiznos,false,true);
    					  puni_kursor("OSNOVICA ZA POREZ: ",0.00,((iznos8 != 0)?iznos8:osnov15)-uk_iznosw-osnov10-oslobiznos-neoporez,false,true);  
    					  POREZ_NAZIV = "POREZI";
                   
    					  // The tax loop reads only index 0, the 7 pair, and assigns the totals
    					  // rather than adding to them. UKUPNO POREZI therefore shows that pair
    					  // alone.
    					  for (int l=0;l<1;l++){
                       
	                        if(l==0)POREZ_NAZIV = opstina_entitet.equalsIgnoreCase("FBH") ? "STOPA NA DODATNA PRIMANJA " : "POREZ";
	                        if(l==1)POREZ_NAZIV = opstina_entitet.equalsIgnoreCase("FBH") ? "PIO " : "PIO";

	                        procenatw = kursorporez.getDoubleAtCol(l, "PROCENAT");
	                        iznosw = kursorporez.getDoubleAtCol(l, "IZNOS");
	                        uk_iznosw =(l != 2)? (iznosw) : (0);
	                        uk_procenatw =(l != 2)? (procenatw) : (0);
	                        if(iznosw != 0.00 && l!=2) puni_kursor(POREZ_NAZIV,procenatw,iznosw,false,false);
    					  }
    					  puni_kursor("UKUPNO POREZI: ",uk_procenatw,uk_iznosw,false,true); 
                        
    					  if(uk_licni_odbitak != 0)puni_kursor("LIČNI ODBITAK: ",0.00,uk_licni_odbitak,false,true);
    					  if(oslobnakn != 0)puni_kursor("VRAĆENI POREZ: ",0.00,oslobnakn,false,true);
    					  // UKUPNA ISPLATA is IZNOS plus oslobnakn, rounded to two decimals, and
    					  // ZA ISPLATU then subtracts any deduction. Example: 700 + 15 = 715, and
    					  // a deduction of 100 leaves 615.
    					  puni_kursor("UKUPNA ISPLATA:",0.00,NumberUtil.round(dl_IZN + oslobnakn,2),false,true);
    					  if(obustavaIznosw != 0){						  
    						  puni_kursor(obustavaNazivw,obustavaProcenatw,obustavaIznosw,false,false);
    						  puni_kursor("ZA ISPLATU:",0.00,NumberUtil.round(dl_IZN + oslobnakn-obustavaIznosw,2),false,true);
    					  }
    				  }

    				  // FBH rows get their own layout: gross amount and costs, net amount, tax,
    				  // net payout, and then the contributions carried by the payer.
    				  if(opstina_entitet.equalsIgnoreCase("FBH"))
    				  {                   
    					  puni_kursor("BRUTO PRIHOD: ",0.00,osnov15,false,true);
    					  if(osnov10 > 0)puni_kursor("TROŠKOVI: ",0.00,osnov10,false,true);
    					  puni_kursor("BRUTO BEZ TROŠKOVA: ",0.00,osnov15-osnov10,false,true); 
                                          POREZ_NAZIV = "DOPRINOSI";
                   
    					  for(int m=4;m<4;m++){
	                        
	                        if(m==3)POREZ_NAZIV = "FZO";
	                        
	                        procenatw = kursorporez.getDoubleAtCol(m, "PROCENAT");
	                        iznosw = kursorporez.getDoubleAtCol(m, "IZNOS");
	                        uk_iznosw +=iznosw;
	                        uk_procenatw +=procenatw;
	                        if(iznosw != 0.00) puni_kursor(POREZ_NAZIV,procenatw,iznosw,false,false);
    					  }
    					  // uk_iznosw is still 0 here from the per-row reset. For osnov15 1000 and
    					  // osnov10 200, NETO IZNOS NAKNADE is therefore 800.
    					  puni_kursor("NETO IZNOS NAKNADE: ",0.00,osnov15-uk_iznosw-osnov10,false,true); 
    					  POREZ_NAZIV = "POREZI";
                   
    					  // Adds the 7 pair at index 0 to the running totals and prints it as
    					  // POREZ when its amount is nonzero.
    					  for (int n=0 ;n<1;n++){
                     
	                        if(n==0 || n==1)POREZ_NAZIV = opstina_entitet.equalsIgnoreCase("FBH") ? "POREZ" : "POREZ";
	                        
	                        procenatw = kursorporez.getDoubleAtCol(n, "PROCENAT");
	                        iznosw = kursorporez.getDoubleAtCol(n, "IZNOS");
	                        uk_iznosw +=iznosw;
	                        uk_procenatw +=procenatw;
	                        if(iznosw != 0.00)puni_kursor(POREZ_NAZIV,procenatw,iznosw,false,false);
    					  }
    					  puni_kursor("NETO ISPLATA :",0.00,dl_IZN,false,true); 
                                          POREZ_NAZIV = "DOPRINOSI";
                   
    					  // Indexes 2 and 3, the 10 and 11 pairs, are added and index 4 is
    					  // skipped. UKUPNO NA TERET ISPLATIOCA therefore sums the 7, 10 and 11
    					  // pairs, for example 80 + 170 + 40 = 290.
    					  for(int o=2;o<5;o++){
	                        if(o==2)POREZ_NAZIV = opstina_entitet.equalsIgnoreCase("FBH") ? "PIO " : "PIO";
	                        if(o==3)POREZ_NAZIV = "FZO";
	                        if(o==4)POREZ_NAZIV = opstina_entitet.equalsIgnoreCase("FBH") ? "POSEBAN POREZ NA ZAŠTITU OD PRIRODNIH I DRUGIH NEPOGODA " : "FDZ";
	                        if(o==5)POREZ_NAZIV = opstina_entitet.equalsIgnoreCase("FBH") ? "VODNA NAKNADA " : "RZZN";
	                        if(o!=4)
	                        {
	                           procenatw = kursorporez.getDoubleAtCol(o, "PROCENAT");
	                           iznosw = kursorporez.getDoubleAtCol(o, "IZNOS");
	                           uk_iznosw +=iznosw;
	                           uk_procenatw +=procenatw;
	                           if(iznosw != 0.00) puni_kursor(POREZ_NAZIV,procenatw,iznosw,false,false);
	                        }
    					  }
    					  puni_kursor("UKUPNO NA TERET ISPLATIOCA :",uk_procenatw,uk_iznosw,false,true); 
    				  }

    				  // The half-A4 report gets blank lines after each worker. brojac is 0 when
    				  // this loop starts, so it appends 14 empty rows per worker.
    				  if(aReport.equalsIgnoreCase("IzvI_Isplata_2_Na_ListDl")){
    					  for (int k=brojac;k<14;k++){                  
    						  brojac=0;
    						  puni_kursor("",0.00,0.00,false,false);  
    					  }
    				  }                 
    			  }

    			  // opstina_entitet keeps the value of the last row read, so the report variant
    			  // that starts follows the last worker in c_dl. The half-A4 report starts for
    			  // either value.
    			  SystemOut.println("****brisanje***platna_lista_t.isEmpty()****--slogPronadjen"+platna_lista_t.isEmpty());
    			  if(!platna_lista_t.isEmpty() && aReport.equalsIgnoreCase("IzvI_Isplata_2_Na_ListDl")) new PokreniReport("IzvI_Isplata_2_Na_ListDl", platna_lista_t, paramsMap, application);
    			  if(!platna_lista_t.isEmpty() && !opstina_entitet.equalsIgnoreCase("FBH") && aName.equalsIgnoreCase("Liste za isplatu")) new PokreniReport("IzvI_IsplataDl", platna_lista_t, paramsMap, application);
    			  if(!platna_lista_t.isEmpty() && opstina_entitet.equalsIgnoreCase("FBH")&& aName.equalsIgnoreCase("Liste za isplatu")) new PokreniReport("IzvI_IsplataDL_FBH", platna_lista_t, paramsMap, application);
    			  if(!platna_lista_t.isEmpty() && !opstina_entitet.equalsIgnoreCase("FBH")&& aName.equalsIgnoreCase("Kumulativ")) new PokreniReport("IzvKumulativDl", platna_lista_t, paramsMap, application); 
    			  if(!platna_lista_t.isEmpty() && opstina_entitet.equalsIgnoreCase("FBH")&& aName.equalsIgnoreCase("Kumulativ")) new PokreniReport("IzvKumulativDl_FBH", platna_lista_t, paramsMap, application);
    		  } 
    	  }
      }else {
    	  // Spisak path. The parameters follow this query's WHERE order, which differs from the
    	  // payslip query: month, payout code, payout method, municipality, org, rj, odjeljenje,
    	  // worker. d comes from a trimmed string, so it is not null here and the DL.D condition
    	  // is always present.
    	  ArrayList<Object> params = new ArrayList<Object>();
    	  params.add(mesecid);
    	  if(d != null) 	params.add(d);
    	  if(isplata != 0) params.add(isplata);
    	  if(opstina != 0)	params.add(opstina);
    	  if(orgid != 0) params.add(orgid);
    	  if(rjid != 0) 	params.add(rjid);
    	  if(Dodatak.vodovod_bijeljina() && odjeljenjeid != 0) params.add(odjeljenjeid);
    	  if(radnikid != 0) params.add(radnikid);    	  
    	  String orderBy1 = "";
    	  if(aName.equalsIgnoreCase("Spisak za isplatu") || aName.equalsIgnoreCase("Spisak (Sve banke)")) {
    		  // Groups by payout method and then by worker, by code or by surname and code,
    		  // depending on the selected radio button.
    		  orderBy1 = " GROUP BY I.SIFRA,"+(radioSifra.isSelected() ? "R.SIFRA" : "R.PREZIME,R.SIFRA");
    	  }
    	  // NETOIZNOS is the net amount minus the deduction, rounded to two decimals; for example
    	  // 715.456 - 100 gives 615.46. The GROUP BY leaves one row per payout method and worker
    	  // code.
    	  String sql = "SELECT M.GODINA,M.MESEC,M.NAZIV AS M_NAZIV, I.SIFRA ISPLATA,R.SIFRA RADNIK,R.PREZIME,R.IME,R.OTAC,R.PARTIJA,(I.NAZIV)NAZ_ISPL,I.ZIRORAC,ROUND(DL.NETONAKNAD-DL.OBUSTAVAIZNOS,2)NETOIZNOS " +
    	  " FROM dl as DL " +
    	  " LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID "+
    	  " LEFT OUTER JOIN isplata as I ON DL.ISPLATAID=I.ID "+
    	  " LEFT OUTER JOIN org AS O ON DL.ORGID=O.ID "+
    	  " LEFT OUTER JOIN rj AS RJ ON DL.RJID=RJ.ID "+    			  			               
    	  " LEFT OUTER JOIN mesec as M ON DL.MESECID=M.ID " +
    	  " WHERE DL.MESECID=? "+(d != null ? " and (DL.D = ?)" : "" )+ (isplata != 0 ? " and (I.SIFRA = ?)" :"") +
    	  (opstina != 0 ? " AND (DL.OPSTINA = ? )" : "") +
    	  (orgid != 0 ? " AND (DL.ORGID = ? )" : "" ) + 
    	  (rjid != 0 ? " AND (DL.RJID = ? )" :"") + vodovod +
    	  (radnikid != 0 ? " and (DL.RADNIKID = ?)" : "") + orderBy1;
    	  
    	  CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
    	  // Here the query runs before the dialog and its result is handed to it. The printer
    	  // choices made in the dialog are passed on to the report.
    	  StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName,ctm);
    	  if(sd.execute()) {
    		  paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
    		  new PokreniReport(aReport,ctm,paramsMap,application,sd.naStampac,sd.stampacOpciono);
    	  }
      }
   }


   /**
    * Appends one payslip line built from the given caption, percent and amount together with the
    * current shared fields. platna_lista_t must already exist, which is why it is called only from
    * the row loop in printPressed. Every line has INDIKATOR 1; callers pass aLinija as false and
    * aElipsa as true for subtotal and total lines.
    */
   private void puni_kursor(String aOpis,double aProc,double aIznos,boolean aLinija,boolean aElipsa) {
       Vector<Object> red = new Vector<Object>();
               red.add(rbrradnikaw);
               red.add(1);
               red.add(Procedure.sifra_preduzeca);                
               red.add(godina);
               red.add(mesec);
               red.add(rbob);                
               red.add(radnici_sifra);
               red.add(aOpis);
               red.add(aProc);
               red.add(aIznos);
               red.add(mesec_naziv);
               red.add(mesec_cenarada);
               red.add(radnici_prezime);   
               red.add(radnici_otac);   
               red.add(radnici_ime);
               red.add(radnici_koef);
               red.add(radnici_maticni);
               red.add(radnici_jmbg);
               red.add(radnici_godina);
               red.add(radnici_org);
               red.add(rad_org_naziv);
               red.add(radnici_rj);
               red.add(rad_rj_naziv);
               red.add(radnici_rm);
               red.add(rad_rm_naziv);
               red.add(aLinija);
               red.add(aElipsa);
               red.add(radnici_opstina);
       platna_lista_t.addRow(red);
   }
}
