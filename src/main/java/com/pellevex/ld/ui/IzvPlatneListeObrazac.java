/*
 * Collects a payroll period, a municipality and optional filters, checks them field by field, and
 * turns the matching payroll rows into tax and contribution returns. The output is printed forms,
 * a fixed-width text file or an XML file. unosIspravanDo copies the inputs into instance fields
 * through saEkrana and resolves each code to a database ID. printPressed calls it first and then
 * works only from those fields. It rebuilds scratch tables such as porez_p and c_vrstap_dop with
 * SQL, corrects them with updates and deletes in a fixed order, and hands the result to the output
 * chosen by the button's report key.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.ui.IzborDatumaDialog;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.XmlWriter;
import com.pellevex.ld.db.DataCollector;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

 /**
  * Report frame for tax and contribution returns.
  */
 public class IzvPlatneListeObrazac extends IzvjestajFrame
 {

     /**
      * Payroll period as typed. saEkrana refills these from the text fields before every check,
      * and strToIntDef turns a blank or non-numeric entry into 0. unosIspravanDo rejects a month
      * of 0 or outside 1 to 12, and it rejects a year with fewer than four characters.
      */
     private int godina = 0;
     private int mesec = 0;
     private int rbob = 0;
     /**
      * Filter codes taken from the screen. For payment type, org, rj, department and worker, 0
      * means the user left the field empty and wants all of them. opstina is the exception:
      * unosIspravanDo refuses to go on while it is 0.
      */
     private int isplata = 0;
     private int opstina = 0;
     private int org = 0;
     private int odjeljenje = 0;
     /**
      * Database ID behind the department code. It is looked up only when
      * Dodatak.vodovod_bijeljina() is on. When it is nonzero, an ODJELJENJEID condition is added
      * to the obracun and dl queries, and one more parameter goes at the end of each parameter
      * block.
      */
     private int odjeljenjeid = 0;
     private int rj = 0;
     private int radnik = 0;
     /**
      * Payment date parsed from txtDatum. It is null when the text does not parse. printPressed
      * stops the four export keys before any SQL runs when it is null, so the later code that
      * reads its month and year can rely on it.
      */
     private Date datum = null;
     /**
      * Range chosen in IzborDatumaDialog for the IzvObrazac3120 list. It is converted to
      * java.sql.Date and bound as the last two parameters of that query.
      */
     private Date datum_od = null;
     private Date datum_do = null;

     /**
      * Sort choice. By code, porez_p is ordered by select columns 2,1 (D, then worker code) and
      * the 3120 list by R.SIFRA. By name, porez_p is ordered by 2,3 (D, then surname) and the list
      * by R.PREZIME.
      */
     private JRadioButton radioSifra;
     private JRadioButton radioPrezime;

     /**
      * Form variant selectors. They choose which report template names printPressed passes to
      * PokreniReport. They also decide whether BROJ_ZAPOSLENIH, BROJ_ISPLACENIH and BRUTO_NETO are
      * written into the XML header, which happens only with B16.
      */
     private JRadioButton radioB16;
     private JRadioButton radioB18;
     private JRadioButton radioB22;

     /**
      * Original versus amended return. Amended shows the bar-code panel and, for RS
      * municipalities, makes the bar code mandatory. It also changes the file name suffix, the
      * header letter of the text file and TIP_PRIJAVE in the XML.
      */
     private JRadioButton radioOsnovna;
     private JRadioButton radioIzmijenjena;

     /**
      * Purpose of the return. Contribution only gives namjena 2, tax and contribution gives 3, and
      * tax only gives 1. The choice decides which amount columns of porez_p are zeroed and which
      * c_vrstap_dop rows survive. The combined choice is refused when the return follows RS rules.
      */
     private JRadioButton radioPorez;
     private JRadioButton radioPorezDoprinos;
     private JRadioButton radioDoprinos;

     /**
      * Panels that actionPerformed shows or hides. They are created in layoutComponentsNorth and
      * start hidden.
      */
     private JPanel panelRadioIsplaceno;
     private JPanel panelBarKodOsnovnePrijave;

     /**
      * Payout status, shown only for contribution returns. printPressed turns it into indikator:
      * isplaćeno gives 1, djelimično gives 2 and nije gives 3. The value goes into
      * ISPLATA_PRIMANJA.
      */
     private JRadioButton radioIsplaceno;
     private JRadioButton radioDjelimicnoIsplaceno;
     private JRadioButton radioNijeIsplaceno;

     /**
      * checkProvjeraJMBG runs Procedure.provjeraJMBG before the XML transfer and stops on a false
      * result. checkKozarTekstil sets BRUTO to POREZOSNOV+NEOPOREZ for tax-only returns and fills
      * POSLODAVAC_KTI. checkPoNaloguInspektora fills PO_NALOGU_INSPEKTORA.
      */
     private JCheckBox checkProvjeraJMBG;
     private JCheckBox checkKozarTekstil;
     private JCheckBox checkPoNaloguInspektora;

     /**
      * IDs resolved from the codes by unosIspravanDo. An ID is 0 when no matching row was found.
      * Every nonzero ID adds a WHERE condition and a bound parameter in printPressed, so the
      * parameter lists must add the ID under exactly the same test as the SQL text.
      */
     private int mesecid = 0;
     /**
      * Copied from the month row's NETO flag, and true when no row is found. It sets BRUTO_NETO to
      * 2 when true and 1 when false.
      */
     private boolean mesec_neto = true;
     private int isplataid = 0;
     private int orgid = 0;
     private int rjid = 0;
     private int radnikid = 0;

     /**
      * ENTITET and SIFRAPP of the chosen municipality, read in unosIspravanDo. ENTITET RS or BD
      * picks the rule set, and any other value produces no output. SIFRAPP becomes SIFRA_OPSTINE
      * in the XML header. Both are empty strings when the municipality row is missing.
      */
     private String entitet_opstine = "";
     private String sifrapp_opstine = "";

     /**
      * lokacija is the output folder. saEkrana sets it to null when txtLokacija is blank.
      * Validation then recomputes it from the municipality entity, so the typed value is replaced
      * whenever validation gets past the municipality check.
      */
     private String bar_kod_osnovne_prijave = "";
     private String lokacija = "";

     private JTextField txtBarKodOsnovnePrijave;
     private JTextField txtGodina;
     private JTextField txtMesec;
     private JTextField txtRbob;
     private JTextField txtIsplata;
     private JTextField txtOpstina;
     private JTextField txtOrg;
     private JTextField txtRj;
     private JTextField txtRadnik;
     private JTextField txtDatum;
     private JTextField txtMesec_naziv;
     private JTextField txtIsplata_naziv;
     private JTextField txtOpstina_naziv;
     /**
      * txtOdjeljenje and txtOdje_naziv are created only under Dodatak.vodovod_bijeljina() and stay
      * null otherwise. Every read of them in this class sits behind the same flag.
      */
     private JTextField txtOdje_naziv;
     private JTextField txtOdjeljenje;
     private JTextField txtOrg_naziv;
     private JTextField txtRj_naziv;
     private JTextField txtRadnik_naziv;
     private JTextField txtLokacija;

     CursorTableModel platna_lista_t;

     private static final long serialVersionUID = 1L;

     /**
      * Fills the year with the company's year and prepares the default output folder. txtGodina
      * and txtLokacija are used straight after super(app,true), so the fields must already exist
      * by then.
      */
     public IzvPlatneListeObrazac(Application app)
     {
         super(app,true);
         setTitle("Poreske prijave");
         txtGodina.setText(Procedure.godina_preduzeca + "");
         txtPomoc.setText(" Izaberite opciju za vrstu " +
         		"prijave (u gornjem desnom uglu) koja Vam odgovara da bi ste " +
         		"uspjesno pregledali izvjestaj ili izvršili prenos u PPO. ");
         SystemOut.println("Opcije.lok_ke.length()--"+Opcije.lok_ke.length());
         // Uses Opcije.lok_ke when it is not empty, otherwise a fixed default folder, and then
         // appends PRIJAVE_PD/ and the company code. PRIJAVE_PD/ is joined to lok_ke directly,
         // with no separator in between.
         lokacija = (Opcije.lok_ke.length() > 0 ? Opcije.lok_ke : "C:/PRENOS/")+"PRIJAVE_PD/"+Procedure.sifra_preduzeca;
         txtLokacija.setText(lokacija);
         // Creates the folder and any missing parents through the absolute path. Nothing is
         // created when the folder already exists.
         File fileDok = new File(lokacija);
         if(!fileDok.exists()){
        	 fileDok = new File(fileDok.getAbsolutePath());
        	 fileDok.mkdirs();
         }
         pack();
     }

     /**
      * Builds every input control. The Document set on each text field limits its length. Each
      * code field gets a ProveraUnosaListener bound to this form, and most code fields also get a
      * NazivPoKljucuListener that fills the read-only name field beside the code. The KeyListeners
      * helpers add lookup browsing.
      */
     protected void initComponents()
     {
         // Panel NORTH
         txtBarKodOsnovnePrijave = SwingUtil.createSelectAllTextField(100, true, 2);
         txtBarKodOsnovnePrijave.addFocusListener(new ProveraUnosaListener(this));
         // StringDocument(12) caps the bar code at 12 characters. Because the document is replaced
         // here, this limit applies whatever createSelectAllTextField set before.
         txtBarKodOsnovnePrijave.setDocument(new StringDocument(12));

         // Panel Parametri
         txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
         txtGodina.addFocusListener(new ProveraUnosaListener(this));
         txtGodina.setDocument(new NumberDocument(4));
         txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
         txtMesec.addFocusListener(new ProveraUnosaListener(this));
         txtMesec.setDocument(new NumberDocument(2));
         txtMesec_naziv = SwingUtil.createReadOnlyTextField(200);
         txtRbob = SwingUtil.createSelectAllTextField(60, true, 4);
         txtRbob.addFocusListener(new ProveraUnosaListener(this));
         txtRbob.setDocument(new NumberDocument(2));
         
         txtIsplata = SwingUtil.createSelectAllTextField(60, true, 4);
         txtIsplata.addFocusListener(new ProveraUnosaListener(this));
         txtIsplata.setDocument(new NumberDocument(3));
         txtIsplata_naziv = SwingUtil.createReadOnlyTextField(353);
         // Shows NAZIV from ISPLATA for the typed SIFRA, limited to rows whose SIFRAP equals the
         // company code. unosIspravanDo takes an empty name after a nonzero code to mean the code
         // does not exist.
         txtIsplata.addFocusListener(new NazivPoKljucuListener(txtIsplata,
                 txtIsplata_naziv, "ISPLATA", "SIFRA", "NAZIV", "SIFRAP",
                 new Integer(Procedure.sifra_preduzeca)));
         txtIsplata.addKeyListener(KeyListeners.browseIsplata(txtIsplata, application));

         txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
         txtOpstina.addFocusListener(new ProveraUnosaListener(this));
         txtOpstina.setDocument(new NumberDocument(3));
         txtOpstina_naziv = SwingUtil.createReadOnlyTextField(353);

         // The municipality name lookup has no company filter, unlike payment type, org and rj.
         // The municipality lookup in unosIspravanDo also filters only by SIFRA.
         txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina,
                 txtOpstina_naziv, "OPSTINA", "SIFRA", "NAZIV"));
         txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, application));

         txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
         txtOrg.setDocument(new NumberDocument(3));
         txtOrg_naziv = SwingUtil.createReadOnlyTextField(353);

         txtOrg.addFocusListener(new ProveraUnosaListener(this));
         txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg,
                 txtOrg_naziv, "ORG", "SIFRA", "NAZIV","SIFRAP", new Integer(Procedure.sifra_preduzeca)));
         txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

         txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
         txtRj.setDocument(new NumberDocument(3));
         txtRj_naziv = SwingUtil.createReadOnlyTextField(353);

         txtRj.addFocusListener(new ProveraUnosaListener(this));
         txtRj.addFocusListener(new NazivPoKljucuListener(txtRj,
                 txtRj_naziv, "RJ", "SIFRA", "NAZIV","SIFRAP", new Integer(Procedure.sifra_preduzeca)));
         txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
         
         // The department row exists only under this option. layoutComponentsWest and the org and
         // rj messages in unosIspravanDo switch their labels under the same flag.
         if (Dodatak.vodovod_bijeljina())
         {
        	 txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
             txtOdjeljenje.setDocument(new NumberDocument(3));
             txtOdje_naziv = SwingUtil.createReadOnlyTextField(250);

             txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
             txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje,
            		 txtOdje_naziv, "ODJELJENJE", "SIFRA", "NAZIV", "SIFRAP",
                     new Integer(Procedure.sifra_preduzeca)));
             txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
         } 

         // The worker field has no name listener. unosIspravanDo fills txtRadnik_naziv itself from
         // the radnici row, as PREZIME, OTAC and IME joined by spaces.
         txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
         txtRadnik.addFocusListener(new ProveraUnosaListener(this));
         txtRadnik.setDocument(new NumberDocument(6));
         txtRadnik_naziv = SwingUtil.createReadOnlyTextField(353);

         txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));

         txtDatum = SwingUtil.createSelectAllTextField(80, true, 4);
         txtDatum.addFocusListener(new ProveraUnosaListener(this));
         txtDatum.setDocument(new DateDocument());

         txtLokacija = SwingUtil.createSelectAllTextField(414, true);
         txtLokacija.setDocument(new StringDocument(100));

         radioSifra = SwingUtil.createJRadioButton("Po šifri radnika", true);
         radioPrezime = SwingUtil.createJRadioButton("Po nazivu", false);

         radioB16 = SwingUtil.createJRadioButton("B16", false);
         // B18 starts selected without Opcije.bruto and B22 with it, so exactly one of the three
         // variants is selected from the start.
         radioB18 = SwingUtil.createJRadioButton("B18", !Opcije.bruto);
         radioB22 = SwingUtil.createJRadioButton("B22", Opcije.bruto);

         radioOsnovna = SwingUtil.createJRadioButton("Osnovna", true);
         radioIzmijenjena = SwingUtil.createJRadioButton("Izmijenjena", false);

         // The form listens to these five radio buttons so that actionPerformed can update the
         // bar-code and payout panels whenever the return type or purpose changes.
         radioOsnovna.addActionListener(this);
         radioIzmijenjena.addActionListener(this);

         radioPorez = SwingUtil.createJRadioButton("Prijava poreza", true);
         radioPorezDoprinos = SwingUtil.createJRadioButton("Poreza   i  doprinosa", false);
         radioDoprinos =  SwingUtil.createJRadioButton("Prijava doprinosa", false);

         radioPorez.addActionListener(this);
         radioPorezDoprinos.addActionListener(this);
         radioDoprinos.addActionListener(this);

         radioIsplaceno = SwingUtil.createJRadioButton("Primanje isplaćeno", true);
         radioDjelimicnoIsplaceno = SwingUtil.createJRadioButton(Nazivi.Djelimično(false) + " isplaćeno", false);
         radioNijeIsplaceno = SwingUtil.createJRadioButton("Nije isplaćeno", false);

         checkKozarTekstil =  SwingUtil.createJCheckBox("Kožarska/tekstilna industrija");

         // JMBG checking is on by default, so the XML transfer runs Procedure.provjeraJMBG unless
         // the user turns it off.
         checkProvjeraJMBG = SwingUtil.createJCheckBox(Nazivi.Provjera(false) + " JMBG" );
         checkProvjeraJMBG.setSelected(true);

         checkPoNaloguInspektora = SwingUtil.createJCheckBox("Po nalogu inspektora");
         checkPoNaloguInspektora.setSelected(false);
     }

     /**
      * Recomputes both panels from the current selections, whichever listened button fired, so the
      * order of clicks makes no difference. The payout panel appears only for contribution
      * returns, and the bar-code panel only for amended ones.
      */
     @Override
     public void actionPerformed(ActionEvent e)
     {
         panelRadioIsplaceno.setVisible(radioDoprinos.isSelected());
         panelBarKodOsnovnePrijave.setVisible(radioIzmijenjena.isSelected());
     }

     /**
      * Each button passes a caption and a report key to IzvStampaPodatakaAction. printPressed
      * receives them as name and report and branches on them, mostly by key and once by the
      * caption "Prenos u XML - RS". Renaming either one means changing those comparisons too.
      */
     protected void layoutComponentsEast(Container container)
     {
         JPanel content = createGridPane(0,1);
         content.add(createButton(new IzvStampaPodatakaAction(this, "Prijava poreza po odbitku", "obrasci")));
         content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos u XML - RS", "prenos")));
         content.add(createButton(new IzvStampaPodatakaAction(this, "Obrazac 3120", "IzvObrazac3120")));
         content.add(createButton(new IzvStampaPodatakaAction(this, "MIP-1023 Brčko", "Mip1023BD")));
         content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos u PPO Brčko", "prenosBD")));
         container.add(content);
     }

     /**
      * Lays out the sort, variant and original/amended groups, the check boxes and the bar-code
      * panel on the left. The purpose and payout groups go on the right. It keeps references to
      * panelBarKodOsnovnePrijave and panelRadioIsplaceno for actionPerformed.
      */
     protected void layoutComponentsNorth(Container container)
     {

         JPanel panelGlavni = createBorderPane();
         JPanel panelWest = createBorderPane();
         JPanel panelEast = createBorderPane();
         JPanel panelCheck = createGridPane(0,1);

         JPanel row = createFlowPane();
         ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
         rBtns.add(radioSifra);
         rBtns.add(radioPrezime);
         row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));

         rBtns = new ArrayList<JRadioButton>();
         rBtns.add(radioB16);
         rBtns.add(radioB18);

         // With Opcije.bruto the list gains B22, but the group is then not added to the row. The
         // variant choice stays hidden, and B22, which is preselected under bruto, stays in
         // effect.
         if (Opcije.bruto)
         {
         rBtns.add(radioB22);
         }
         if (!Opcije.bruto)
         {
        	 row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
         }

         rBtns = new ArrayList<JRadioButton>();
         rBtns.add(radioOsnovna);
         rBtns.add(radioIzmijenjena);

         row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
         panelWest.add(row, BorderLayout.NORTH);


         // Check boxevi
         panelCheck.add(checkKozarTekstil);
         panelCheck.add(checkProvjeraJMBG);
         panelCheck.add(checkPoNaloguInspektora);

         panelWest.add(panelCheck, BorderLayout.WEST);

         // The bar-code panel starts hidden further down. actionPerformed shows it only while
         // Izmijenjena is selected.
         panelBarKodOsnovnePrijave = createFlowPane();
         panelBarKodOsnovnePrijave.add(SwingUtil.createJLabel("Bar kod osn. prijave:", 90));
         panelBarKodOsnovnePrijave.add(txtBarKodOsnovnePrijave);
         panelWest.add(panelBarKodOsnovnePrijave, BorderLayout.EAST);

         panelGlavni.add(panelWest, BorderLayout.WEST);

         row = createFlowPane();
         rBtns = new ArrayList<JRadioButton>();
         rBtns.add(radioPorez);
         rBtns.add(radioPorezDoprinos);
         rBtns.add(radioDoprinos);
         row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 3));
         panelEast.add(row, BorderLayout.NORTH);

         row = createFlowPane();
         rBtns = new ArrayList<JRadioButton>();
         rBtns.add(radioIsplaceno);
         rBtns.add(radioDjelimicnoIsplaceno);
         rBtns.add(radioNijeIsplaceno);
         // The payout group is stored in a field, not only added to the row, so actionPerformed
         // can toggle it later.
         panelRadioIsplaceno = SwingUtil.createRadioGroupPane(rBtns, 1, 3);
         row.add(panelRadioIsplaceno);
         panelEast.add(row, BorderLayout.CENTER);
         // Both panels start hidden, which matches the default selections of Osnovna and Prijava
         // poreza.
         panelBarKodOsnovnePrijave.setVisible(false);
         panelRadioIsplaceno.setVisible(false);
         panelGlavni.add(panelEast, BorderLayout.EAST);

         container.add(panelGlavni);
     }

     protected void layoutComponentsSouth(Container container)
     {
     }

     /**
      * One row per parameter, in the same order that unosIspravanDo checks them. The department
      * row appears only under Dodatak.vodovod_bijeljina().
      */
     protected void layoutComponentsWest(Container container)
     {
         JPanel glavniPanel = createGridPane(0,1);
         JPanel row = createFlowPane();

         // Panel Parametri
         row.add(SwingUtil.createJLabel("Godina:", 90));
         row.add(txtGodina);

         row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 92));
         row.add(txtMesec);
         row.add(txtMesec_naziv);
         glavniPanel.add(row);

         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Način isplate:", 90));
         row.add(txtIsplata);
         row.add(txtIsplata_naziv);
         glavniPanel.add(row);

         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Opština:", 90));
         row.add(txtOpstina);
         row.add(txtOpstina_naziv);
         glavniPanel.add(row);

         row = createFlowPane();
         // Under the vodovod option the same org and rj fields are labelled Sektor and Služba.
         // Only the captions and messages change, not the lookups.
         row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor:" : "Org:", 90));
         row.add(txtOrg);
         row.add(txtOrg_naziv);
         glavniPanel.add(row);
         
         row = createFlowPane();
         row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba:" : "Rj:", 90));
         row.add(txtRj);
         row.add(txtRj_naziv);
         glavniPanel.add(row);
         
         if (Dodatak.vodovod_bijeljina())
         {
             row = createFlowPane();
             row.add(SwingUtil.createJLabel("Odjeljenje:", 90));
             row.add(txtOdjeljenje);
             row.add(txtOdje_naziv);
             glavniPanel.add(row);
         }

         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Radnik:", 90));
         row.add(txtRadnik);
         row.add(txtRadnik_naziv);
         glavniPanel.add(row);

         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Datum:", 90));
         row.add(txtDatum);
         glavniPanel.add(row);
         
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Lokacija:", 90));
         row.add(txtLokacija);
         // Starts the location field from Opcije.lprenos. The constructor then replaces it with
         // its computed folder, and unosIspravanDo replaces it again once a municipality passes
         // its check.
         txtLokacija.setText(Opcije.lprenos);
         // The folder button sends report key izbor to printPressed, which validates the inputs
         // and then opens IzborFajlaDialog at lokacija.
         row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
         glavniPanel.add(row);
         
         container.add(glavniPanel);
     }

	
	/**
	 * Copies every input into the instance fields. Numeric fields fall back to 0 on blank or bad
	 * text, so both "" and "ab" become 0. The department code is read only under the vodovod
	 * option because txtOdjeljenje is null otherwise.
	 */
	@Override
	public void saEkrana()
	{
		this.bar_kod_osnovne_prijave = txtBarKodOsnovnePrijave.getText().trim();
		this.godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		this.mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		this.rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
		this.isplata = NumberUtil.strToIntDef(txtIsplata.getText().trim(), 0);
		this.opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
		this.org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		this.rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		if(Dodatak.vodovod_bijeljina())
			this.odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
		// A date that does not parse leaves datum null. printPressed checks for null before it
		// builds any file or form.
		this.datum = Util.strToDate(txtDatum.getText().trim());
		this.radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
		// nullIfEmpty makes a blank location null instead of an empty string.
		this.lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

    /**
     * Checks the fields in screen order up to aControl. At each field it first asks whether
     * aControl is that field. If so, it shows the field's help text and returns true, so only the
     * fields before it are checked. A failed check shows a message, moves the focus to that field
     * and returns false. Passing a control that is none of the fields runs the whole chain and
     * fills every resolved ID, which printPressed relies on.
     */
    @Override
    public boolean unosIspravanDo(Component aControl)
    {
    	// Refreshes all fields from the screen first, so each check and lookup below sees the
    	// current text, not values from an earlier call.
    	saEkrana();
    	CursorTableModel rs;
    	boolean result;
    	
		if (aControl == txtBarKodOsnovnePrijave)
		{
			txtPomoc.setText("NAPOMENA: Unesite broj protokola osnovne prijave za koju šaljete "+Nazivi.izmjenu(false)+"! Ovo polje je obavezno u slučaju "
					+ "slanje"+Nazivi.izmjenjene(false)+" prijave za entitet opštine 'RS'");
			return true;
		}

		if (aControl == txtGodina)
		{
			txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite "+Nazivi.izvještaj(false)+". Godina mora biti četvorocifreni broj! "
					+ "Obavezan unos godine! ");
			return true;
		}
		
		// Only the length is checked. A three-character year such as 202 fails, and
		// NumberDocument(4) keeps it to at most four characters.
		if(txtGodina.getText().length() < 4)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina,true);
			return false;
		}

		if (aControl == txtMesec)
		{
			txtPomoc.setText("NAPOMENA: Unesite "+Nazivi.mjesec(false)+" za koji želite "+Nazivi.izvještaj(false)+". Unos "+Nazivi.mjeseca(false)+" je obavezan!");
			return true;
		}

		// A blank or non-numeric month reaches here as 0 and gets its own message before the range
		// check.
		if(mesec == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite "+Nazivi.mjesec(false)+"!");
			SwingUtil.setFocusTo(txtMesec,true);
			return false;
		}
		
		if(mesec < 1 || mesec > 12)
		{
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false)+" mora biti između 1 i 12!");
			SwingUtil.setFocusTo(txtMesec,true);
			return false;
		}
		
		// The month row is filtered by company only when Opcije.mesecpred is on. Year, month and
		// rbob always narrow it, and rbob is 0 when blank.
		if(Opcije.mesecpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);
		
		rs = readTab("mesec");
		// A found month row fills its name, ID, NETO flag and payout date. A missing row clears
		// them, and the empty name then fails the next check. txtDatum is overwritten with DATISP
		// every time validation gets this far, so a date typed earlier is lost.
		result = !rs.isEmpty();

		txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
		mesecid = result ? rs.getIntAtCol("ID") : 0;
		mesec_neto = result ? rs.getBoolEunAtCol("NETO") : true;
		txtDatum.setText(result ? Util.formatDate(rs.getDateAtCol("DATISP")) : "");
		
		if(txtMesec_naziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan mesec!");
			SwingUtil.setFocusTo(txtMesec,true);
			return false;
		}
		
		if (aControl == txtIsplata)
		{
			txtPomoc.setText("NAPOMENA: Unesite vrstu isplate za koju želite "+Nazivi.izvještaj(false)+". "
					+ "Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve isplate.");
			return true;
		}
		
		// Payment type is optional. A nonzero code whose name lookup left nothing is rejected.
		if(isplata != 0 && txtIsplata_naziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji isplata pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtIsplata,true);
			return false;
		}
			
		// With isplata 0 the lookup searches for SIFRA 0, and isplataid stays 0 only when no such
		// row exists. A zero isplataid leaves the ISPLATAID filter out of every later query.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",isplata);
		
		rs = findCol("isplata","ID");
		result = !rs.isEmpty();
		
		isplataid = result ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtOpstina)
		{
			txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite "+Nazivi.izvještaj(false)+".");
			return true;
		}
		
		// The municipality is required. A missing one gets a notice (prikaziObavjestenje) rather
		// than the invalid-input message used elsewhere.
		if(opstina == 0)
		{
			SwingUtil.prikaziObavjestenje(this, "Unesite opštinu!");
			SwingUtil.setFocusTo(txtOpstina,true);
			return false;
		}
			
		if(opstina!= 0 && txtOpstina_naziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOpstina,true);
			return false;
		}
			
		// The municipality row is read by SIFRA alone. Its ENTITET and SIFRAPP decide the RS or BD
		// rules and the XML municipality code.
		dodajUslov("SIFRA",opstina);

		CursorTableModel opstinars = readTab("opstina");
		
		result = !opstinars.isEmpty();

		entitet_opstine = result ? opstinars.getStringAtCol("ENTITET") : "";
		sifrapp_opstine = result ? opstinars.getStringAtCol("SIFRAPP") : "";
		
		// BD municipalities get a fixed export folder, and all others get the same default folder
		// the constructor builds. Because this runs on every full check, any folder picked with
		// the izbor button is replaced by one of these two.
		lokacija = entitet_opstine.equalsIgnoreCase("BD") ? "C:/Program-MIP-1023-6/epp/":
			(Opcije.lok_ke.length() > 0 ? Opcije.lok_ke : "C:/PRENOS/")+"PRIJAVE_PD/"+Procedure.sifra_preduzeca;
		
		txtLokacija.setText(lokacija);		
		
		// Creates the folder, with any missing parents, so the file outputs in printPressed have a
		// directory to write into.
		File fileDok = new File(lokacija);
		if(!fileDok.exists())
		{
			File aDirectory = new File(fileDok.getAbsolutePath());                                            
			aDirectory.mkdirs();
		}
	
		// An amended return for an RS municipality needs the original return's bar code. For BD,
		// printPressed asks for it only when it switches to the RS path.
		if(radioIzmijenjena.isSelected())
			if(entitet_opstine.equalsIgnoreCase("RS") && bar_kod_osnovne_prijave.length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this,"Unesite proj protokola osnovne prijave za koju šaljete "+Nazivi.izmjenu(false)+"!");
				SwingUtil.setFocusTo(txtBarKodOsnovnePrijave,true);
				return false;
			}
		
		if(aControl == txtOrg)
		{
			if(Dodatak.vodovod_bijeljina())
			{
				txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite "+Nazivi.izvještaj(false)+". "
					+ "Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve sektore.");
			}
			else
			{
				txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite "+Nazivi.izvještaj(false)+". "
					+ "Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve organizacione jedinice.");
			}
			return true;
		}
		
		// Org is optional. A nonzero code with no name shown is rejected. Under the vodovod option
		// the message speaks of služba, although this field is labelled sektor there.
		if(org!=0 && txtOrg_naziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
					Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !"
							: "Ne postoji org pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOrg,true);
			return false;
		}

		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",org);
		
		// orgid is used both as a later filter and to scope the rj lookup when
		// Opcija.OPCIJA_BOLNICA is on.
		rs = findCol("org","ID");
		result = !rs.isEmpty();
		
		orgid = result ? rs.getIntAtCol("ID") : 0;
		
		// Focusing rj rebinds its browse helper to the current orgid. With Opcija.OPCIJA_BOLNICA
		// on, it also replaces the name listener so that names come from RJ rows with that ORGID
		// instead of the company code.
		if(aControl == txtRj)
		{
			KeyListeners.poveziBrowseRj(txtRj, application, orgid);
			if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
			{
				NazivPoKljucuListener.razvezi(txtRj);
				NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
			}
			if(Dodatak.vodovod_bijeljina())
			{
				txtPomoc.setText("NAPOMENA: Unesite služba za koji želite "+Nazivi.izvještaj(false)+". "
					+ "Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve službe.");
			}
			else
			{
				txtPomoc.setText("NAPOMENA: Unesite radnu jedinicu za koju želite "+Nazivi.izvještaj(false)+". "
					+ "Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve radne jedinice.");
			}
			return true;
		}
		
		if (rj != 0 && txtRj_naziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji rj pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtRj, true);
			return false;
		}
		
		// The rj ID is looked up under the same scope the name listener uses: by ORGID with
		// Opcija.OPCIJA_BOLNICA on, and by company code otherwise.
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
		{
			dodajUslov("ORGID", orgid);
		}
		else
		{
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		}
		
		dodajUslov("SIFRA",rj);
		
		rs = findCol("rj","ID");
		
		result = !rs.isEmpty();
		
		rjid = result ? rs.getIntAtCol("ID") : 0;
		
		// The department is checked and resolved only under the vodovod option. odjeljenjeid keeps
		// its earlier value otherwise, which is 0 unless something set it.
		if(Dodatak.vodovod_bijeljina())
		{
			if(aControl == txtOdjeljenje)
				return true;
			
			if(odjeljenje != 0 && txtOdje_naziv.getText().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji odjeljenje pod tom šifrom!");
				SwingUtil.setFocusTo(txtOdjeljenje,true);
				return false;
			}
			
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",odjeljenje);
			
			rs = readTab("odjeljenje");
			
			result = !rs.isEmpty();
			
			odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;
			
		}
		
		if(aControl == txtRadnik)
		{
			
			txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg želite "+Nazivi.izvještaj(false)+". "
					+ "Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve radnike.");
			return true;
		}
		
		// With radnik 0 the lookup searches for SIFRA 0. When nothing matches, radnikid is 0 and
		// the name field shows just the two joining spaces.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",radnik);
		
		rs = readTab("radnici");

		result = !rs.isEmpty();
		
		radnikid = result ? rs.getIntAtCol("ID") : 0;
		
		String ime = result ? rs.getStringAtCol("IME") : "";
		String prezime = result ? rs.getStringAtCol("PREZIME") : "";
		String otac = result ? rs.getStringAtCol("OTAC") : "";
		
		// A nonzero worker code with no row is rejected, and the stale name is cleared first.
		if(radnik != 0 && !result)
		{
			txtRadnik_naziv.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
			SwingUtil.setFocusTo(txtRadnik,true);
			return false;
		}
		
		txtRadnik_naziv.setText(prezime + " "+otac+" "+ime);
		
		// Selects the date so typing replaces it, since the month check has just filled it from
		// DATISP.
		if(aControl == txtDatum)
		{
			txtDatum.selectAll();
			
			txtPomoc.setText(" Za slanje doprinosa upišite zadnji datum u "+Nazivi.mjesecu(false)+" obračuna, a za prijavu poreza datum isplate plate.");
			return true;
		}
		
		return true;
    }

	/**
	 * Runs the output chosen by the button. It does nothing when validation fails or the company
	 * name equals the demo name. The four export keys rebuild porez_p and its totals and then
	 * print forms, write an .epp text file or write XML. IzvObrazac3120 prints a list from dl.
	 * Everything past the izbor branch needs the municipality's entity to be RS or BD.
	 */
	@Override
	public void printPressed(Component control, String name, String report) {
		if (unosIspravanDo(control) && !Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
			// RS rules add per-column VRSTAP and SIFRAPP columns to the scratch tables, build
			// c_vrstap_dop by grouping, and refuse the combined tax and contribution return. A BD
			// municipality also uses them for the RS XML or obrasci.
			boolean prijaveZaOpstinuIzRS = entitet_opstine.equalsIgnoreCase("RS");
			if (entitet_opstine.equalsIgnoreCase("BD") && (name.equalsIgnoreCase("Prenos u XML - RS") || report.equalsIgnoreCase("obrasci"))) {
				prijaveZaOpstinuIzRS = true;
				// Switching a BD municipality to RS rules also moves the output back from the BD
				// folder to the default folder, and asks for the bar code of an amended return as
				// RS does.
				lokacija = (Opcije.lok_ke.length() > 0?Opcije.lok_ke:"C:/PRENOS/")+"PRIJAVE_PD/"+Procedure.sifra_preduzeca;
				txtLokacija.setText(lokacija);
				File fileDok = new File(lokacija);
				if (!fileDok.exists()) {
					new File(fileDok.getAbsolutePath()).mkdirs();
				}
				if (radioIzmijenjena.isSelected() && bar_kod_osnovne_prijave.length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite proj protokola osnovne prijave za koju šaljete " + Nazivi.izmjenu(false) + "!");
					SwingUtil.setFocusTo(txtBarKodOsnovnePrijave, true);
					return;
				}
			}
			if (prijaveZaOpstinuIzRS && radioPorezDoprinos.isSelected()) {
				SwingUtil.prikaziObavjestenje(this, "Izaberite prijavu poreza ili prijavu doprinosa!");
				SwingUtil.setFocusTo(txtDatum, true);
				return;
			}
			IzborFajlaDialog ifd;
			// The folder chooser opens only after validation. The path it stores, with backslashes
			// turned into slashes, is read by the next saEkrana, but unosIspravanDo then
			// recomputes lokacija from the municipality.
			if (report.equalsIgnoreCase("izbor")) {
				ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
				if (ifd.execute()) {
					txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
					SwingUtil.setFocusTo(txtGodina, true);
				}
				return;
			}
			// All four export keys need a payment date, so datum is not null anywhere in the
			// export code below.
			if (name.equalsIgnoreCase("Prenos u XML - RS") || report.equalsIgnoreCase("Mip1023BD") || report.equalsIgnoreCase("prenosBD") || report.equalsIgnoreCase("obrasci")) {
				if (datum == null) {
					SwingUtil.prikaziObavjestenje(this, "Unesite datum isplate!");
					SwingUtil.setFocusTo(txtDatum, true);
					return;
				}
				if (lokacija == null) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju!");
					SwingUtil.setFocusTo(txtLokacija, true);
					return;
				}
			}
			// paramsMap collects the report parameters shared by every output. The header values
			// come from the Procedure company fields plus the payment date.
			if (prijaveZaOpstinuIzRS || entitet_opstine.equalsIgnoreCase("BD")) {
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				// mesecid is looked up again with the same conditions unosIspravanDo used, so the
				// queries below use the current month row.
				if (Opcije.mesecpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("GODINA", godina);
				dodajUslov("MESEC", mesec);
				dodajUslov("RBOB", rbob);
				CursorTableModel rs = readTab("mesec");
				boolean result = !rs.isEmpty();
				mesecid = result ? rs.getIntAtCol("ID") : 0;

				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
				paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
				paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
				paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
				paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
				paramsMap.put("indikator_djelatnosti_preduzeca", Procedure.indikator_djelatnosti_preduzeca);
				paramsMap.put("datum", datum);

				// Each string adds a placeholder for odjeljenjeid at the end of the obracun and dl
				// WHERE clauses. The parameter blocks add odjeljenjeid last under the same test,
				// so this condition must stay the last one appended.
				String vodovod = "";
				if (Dodatak.vodovod_bijeljina()) {
					vodovod = odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : "";
				}
				String vodovodDl = "";
				if (Dodatak.vodovod_bijeljina()) {
					vodovodDl = odjeljenjeid != 0 ? " AND (DL.ODJELJENJEID = ? )" : "";
				}
				String sql = "",orderBy="";

				// Positional ORDER BY over the porez_p union. Column 2 is D, column 1 the worker
				// code and column 3 the surname, so rows come out grouped by D first.
				if(radioSifra.isSelected())
					orderBy=" 2,1";
				else
					orderBy=" 2,3";
				// The scratch tables are dropped first so each run starts empty. IF EXISTS makes
				// the drops harmless when a table was never created.
				if (report.equalsIgnoreCase("prenos") || report.equalsIgnoreCase("obrasci") || report.equalsIgnoreCase("Mip1023BD") || report.equalsIgnoreCase("prenosBD")) {
					DataDoCode.izvrsiKod("drop table if exists pom_obr_porez", null);
					DataDoCode.izvrsiKod("drop table if exists porez_p", null);
					DataDoCode.izvrsiKod("drop table if exists c_vrstap_dop", null);
					DataDoCode.izvrsiKod("drop table if exists c_vrstap_dop_fzo", null);
					DataDoCode.izvrsiKod("drop table if exists c_vrstap_dl", null);
					// Parameters for pom_obr_porez: mesecid, then radnikid only when the WHERE
					// clause gets the RADNIKID placeholder.
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(mesecid);
					if (radnikid != 0) {
						params.add(radnikid);
					}
					// For the two BD outputs, the OR clauses widen three sums. KOLONA 1 also
					// counts into IZNOS7, 3 into IZNOS11 and 4 into IZNOS13.
					String bdKol1 = report.equalsIgnoreCase("Mip1023BD") || report.equalsIgnoreCase("prenosBD") ? " OR OP.KOLONA=1" : "";
					String bdKol3 = report.equalsIgnoreCase("Mip1023BD") || report.equalsIgnoreCase("prenosBD") ? " OR OP.KOLONA=3" : "";
					String bdKol4 = report.equalsIgnoreCase("Mip1023BD") || report.equalsIgnoreCase("prenosBD") ? " OR OP.KOLONA=4" : "";
					// Pivots obr_porez into one row per MESECID and RADNIKID (GROUP BY 1,2). Each
					// SUM(IF(KOLONA=n, IZNOS, IZNOS-IZNOS)) adds a row only into its own column,
					// so rows of column 5 worth 100 and 20 give IZNOS10 120. IZNOS-IZNOS yields
					// zero, or NULL when IZNOS is NULL, which SUM skips. IZNOS8 and OSNOV8 add
					// zero for every row. Under RS rules, VRSTAP values come from porez for
					// OPSTINAZ when it is nonzero.
					sql = new StringBuilder("CREATE TABLE pom_obr_porez AS ")
					.append("SELECT OP.MESECID,OP.RADNIKID,SUM(IF(OP.KOLONA=14 ").append(bdKol1).append(",IZNOS,IZNOS-IZNOS))IZNOS7, ")
					.append("SUM(IF(OP.KOLONA=8,IZNOS-IZNOS,IZNOS-IZNOS))IZNOS8")
					.append(",SUM(IF(OP.KOLONA=5  AND SIFRABEN=0,IZNOS,IZNOS-IZNOS))IZNOS10,SUM(IF(OP.KOLONA=5  AND SIFRABEN<>0,IZNOS,IZNOS-IZNOS))IZNOS10B, ")
					.append("SUM(IF(OP.KOLONA=6 ").append(bdKol3).append(" ,IZNOS,IZNOS-IZNOS))IZNOS11")
					.append(",SUM(IF(OP.KOLONA=7,IZNOS,IZNOS-IZNOS))IZNOS12, ")
					.append(" SUM(IF(OP.KOLONA=8 ").append(bdKol4).append(",IZNOS,IZNOS-IZNOS))IZNOS13")
					.append(",SUM(IF(OP.KOLONA=14,OP.PROCENAT*IZNOS,OP.PROCENAT-OP.PROCENAT))OSNOV7,SUM(IF(OP.KOLONA=8,OP.PROCENAT-OP.PROCENAT,OP.PROCENAT-OP.PROCENAT))OSNOV8,")
					.append("SUM(IF(OP.KOLONA=5  AND SIFRABEN<>0,OP.PROCENAT,OP.PROCENAT-OP.PROCENAT))PROCENAT,SUM(IF(OP.KOLONA=5,OSNOV,OSNOV-OSNOV))OSNOVPIO ")
					.append(prijaveZaOpstinuIzRS ? " ," +
									"MAX(IF(OP.KOLONA=14 ,P.VRSTAP,(SELECT VRSTAP FROM porez WHERE " + (Opcije.porezpred ? " SIFRAP=R.SIFRAP AND " : "") + " OPSTINA = O.OPSTINA AND  KOLONA=14 LIMIT 1))) VRSTAP7," +
									"MAX(IF(OP.KOLONA=5  AND SIFRABEN=0,IF(O.OPSTINAZ<>0,(SELECT VRSTAP FROM porez WHERE OPSTINA=O.OPSTINAZ AND KOLONA=OP.KOLONA LIMIT 1),P.VRSTAP),' ')) VRSTAP10," +
									"MAX(IF(OP.KOLONA=5  AND SIFRABEN<>0,B.VRSTAP,' ')) VRSTAP10B," +
									"MAX(IF(OP.KOLONA=6 ,IF(O.OPSTINAZ<>0,(SELECT VRSTAP FROM porez WHERE " + (Opcije.porezpred ? " SIFRAP=R.SIFRAP AND " : "") + " OPSTINA=O.OPSTINAZ AND KOLONA=OP.KOLONA LIMIT 1),P.VRSTAP),' ')) VRSTAP11," + 
									"MAX(IF(OP.KOLONA=7,IF(O.OPSTINAZ<>0,(SELECT VRSTAP FROM porez WHERE " + (Opcije.porezpred ? " SIFRAP=R.SIFRAP AND " : "") + " OPSTINA=O.OPSTINAZ AND KOLONA=OP.KOLONA LIMIT 1),P.VRSTAP),' ')) VRSTAP12," +
									"MAX(IF(OP.KOLONA=8 ,IF(O.OPSTINAZ<>0,(SELECT VRSTAP FROM porez WHERE " + (Opcije.porezpred ? " SIFRAP=R.SIFRAP AND " : "") + " OPSTINA=O.OPSTINAZ AND KOLONA=OP.KOLONA LIMIT 1),P.VRSTAP),' ')) VRSTAP13," +
									"IFNULL(MAX(OPP.SIFRAPP),MAX(OD.SIFRAPP))SIFRAPP " 
								: "")
					.append(" FROM obr_porez OP ")
					.append(" LEFT OUTER JOIN obracun AS O ON OP.MESECID = O.MESECID AND OP.RADNIKID = O.RADNIKID")
					.append(" LEFT OUTER JOIN porez AS P ON OP.POREZID = P.ID")
					.append(" LEFT OUTER JOIN radnici AS R ON OP.RADNIKID = R.ID")
					.append(" LEFT OUTER JOIN opstina AS OD ON P.OPSTINA = OD.SIFRA")
					.append(" LEFT OUTER JOIN opstina AS OPP ON OPP.SIFRA = ").append(radioPorez.isSelected() ? "O.OPSTINAP" : "O.OPSTINA")
					.append(" LEFT OUTER JOIN beneficije AS B ON OP.SIFRABEN=B.SIFRA")
					.append(" WHERE OP.MESECID=?  ").append(radnikid != 0 ? " AND OP.RADNIKID=? " : "")
					.append(" group BY 1,2 ")
					.toString();
					DataDoCode.izvrsiKod(sql, params);

					// Two identical blocks because porez_p is a UNION of obracun and dl rows with
					// matching WHERE placeholders. The order is mesecid, isplataid, radnikid,
					// opstina, a second opstina for BD (OPSTINA=? OR OPSTINAP=?), orgid, rjid and
					// odjeljenjeid. Example: BD with only org filled gives mesecid, opstina,
					// opstina, orgid, and then the same four again.
					params.clear();
					params.add(mesecid);
					if (isplataid != 0) {
						params.add(isplataid);
					}
					if (radnikid != 0) {
						params.add(radnikid);
					}
					params.add(opstina);
					if (entitet_opstine.equalsIgnoreCase("BD")) {
						params.add(opstina);
					}
					if (orgid != 0) {
						params.add(orgid);
					}
					if (rjid != 0) {
						params.add(rjid);
					}
					if (Dodatak.vodovod_bijeljina() && odjeljenjeid != 0) {
						params.add(odjeljenjeid);
					}

					params.add(mesecid);
					if (isplataid != 0) {
						params.add(isplataid);
					}
					if (radnikid != 0) {
						params.add(radnikid);
					}
					params.add(opstina);
					if (entitet_opstine.equalsIgnoreCase("BD")) {
						params.add(opstina);
					}
					if (orgid != 0) {
						params.add(orgid);
					}
					if (rjid != 0) {
						params.add(rjid);
					}
					if (Dodatak.vodovod_bijeljina() && odjeljenjeid != 0) {
						params.add(odjeljenjeid);
					}

					// For a BD municipality outside the two BD outputs, BRUTO is taken from
					// pom_obr_porez's OSNOVPIO. Every other case uses obracun's BRUTO.
					String brutoIznos = (entitet_opstine.equalsIgnoreCase("BD") && !report.equalsIgnoreCase("Mip1023BD") && !report.equalsIgnoreCase("prenosBD")) ? "OP.OSNOVPIO " : "O.BRUTO ";

					// Builds one row per obracun row with D '1' and VRSTA 1, plus one row per dl
					// row with its own D and VRSTA 2. The dl half fills columns obracun alone has
					// with zeros or literals. TROSAK, DOHODAK, POREZOSNOV and UKDOP start at zero
					// and are computed below. The two SELECT lists are matched by position, so a
					// column added to one needs one in the same place in the other. UNION also
					// drops exact duplicate rows.
					sql = new StringBuilder("CREATE TABLE porez_p AS SELECT R.SIFRA,  ('1')D,  ")
					.append("R.PREZIME,R.JMBG,R.IME,M.SIFRAP,O.RADNIKID,  ")
					.append("O.OPSTINAZ,O.OPSTINAP,O.FZN_NA_OPSTINAZ,  ")
					.append(Opcije.bruto ? "(O.POREZOSNOV - O.POREZ)NETONAKNAD," : "(O.POREZOSNOV-O.OSLOBNAKN)NETONAKNAD,")
					.append("O.BENOSNOV,R.POR_NE,O.OPSTINA, ")
					.append(brutoIznos)
					.append("BRUTO,O.FZORAZ,O.OSLOBIZNOS,O.NEOPOREZ,O.NEOPORPOR")
					.append(",(O.NEOPOREZ-O.NEOPOREZ) TROSAK,(O.NEOPOREZ-O.NEOPOREZ) DOHODAK,(O.NEOPOREZ-O.NEOPOREZ) POREZOSNOV,  ")
					.append("(M.NEOPOREZIV)NEOPOREZIV,M.RAZGRANIC,")
					.append("OP.IZNOS7,OP.IZNOS8,OP.IZNOS10,OP.IZNOS10B")
					.append(",OP.IZNOS11,OP.IZNOS12,OP.IZNOS13,(R.SIFRA)RBR,")
					.append("OP.PROCENAT,O.BRSATI,O.BRSATIBOL,IF(O.NETOBOL<>0,O.NETOBOL-IF(O.BRSATI=O.BRSATIBOL,O.OSLOBNAKN,0),O.NETOBOL)NETOBOL,O.DODBOL, ")
					.append("(O.SIFRMBEN) SIFRMBEN,(O.KOEFBEN) KOEFBEN,(O.RADNIKID-O.RADNIKID) TIP,O.OSLOBNAKN,(O.NEOPOREZ-O.NEOPOREZ)UKDOP, ")
					.append("('N') NAPOREZ,(1)VRSTA,(O.KOEFOSLOB)KOEFOSLOB,IF(R.OPSTINAZ<>0,'2','1')OZNAKA_FZO,M.NETO,")
					.append("COALESCE((SELECT SUM(IZNOS) FROM neoporezivo_primanje_unos WHERE MESECID=O.MESECID AND RADNIKID=O.RADNIKID),(O.NEOPOREZ-O.NEOPOREZ)) NEOPOREZIVO_PRIMANJE")
					.append(",PORODILJSKO,R.NA4SATA  ")
					.append(prijaveZaOpstinuIzRS ? " ,OP.VRSTAP7,OP.VRSTAP10,OP.VRSTAP10B,OP.VRSTAP11,OP.VRSTAP12,OP.VRSTAP13,OP.SIFRAPP " : "")
					.append("FROM obracun  O  ")
					.append(" LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID ")
					.append(" LEFT OUTER JOIN mesec AS M ON O.MESECID = M.ID ")
					.append(" LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID ")
					.append(" LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID ")
					.append(" LEFT OUTER JOIN pom_obr_porez AS OP ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID ")
					.append(" WHERE O.MESECID=? ")
					.append(isplataid != 0 ? " AND O.ISPLATAID=? " : "")
					.append(radnikid != 0 ? " AND O.RADNIKID=? " : "")
					.append(entitet_opstine.equalsIgnoreCase("BD") ? " AND (O.OPSTINA=? OR O.OPSTINAP=? )" : " AND O.OPSTINA=? ")
					.append(orgid != 0 ? " AND O.ORGID=? " : "")
					.append(rjid != 0 ? " AND O.RJID=? " : "")
					.append(vodovod)
					.append("UNION  ")
					.append("SELECT R.SIFRA,  ").append("DL.D,  ")
					.append("R.PREZIME,R.JMBG,R.IME,M.SIFRAP,DL.RADNIKID,  ")
					.append("DL.OPSTINAZ,DL.OPSTINAP,DL.FZN_NA_OPSTINAZ,  ")
					.append("(DL.NETONAKNAD)NETONAKNAD,(DL.NETONAKNAD-DL.NETONAKNAD)BENOSNOV,R.POR_NE,DL.OPSTINA, ")
					.append("DL.OSNOV15 BRUTO,(DL.NETONAKNAD-DL.NETONAKNAD)FZORAZ,(DL.OSLOBIZNOS) OSLOBIZNOS,(DL.NEOPOREZ) NEOPOREZ,(DL.NEOPORPOR) NEOPORPOR")
					.append(",DL.OSNOV10 TROSAK,(DL.OSNOV15-DL.OSNOV15) DOHODAK,(DL.OSNOV15-DL.OSNOV15) POREZOSNOV,  ")
					.append("(M.NEOPOREZIV-M.NEOPOREZIV)NEOPOREZIV,M.RAZGRANIC,")
					.append("DL.IZNOS7,DL.IZNOS8,DL.IZNOS10,0 IZNOS10B")
					.append(",DL.IZNOS11,DL.IZNOS12,DL.IZNOS13,(R.SIFRA)RBR, ")
					.append("0 PROCENAT,(DL.BRSATI)BRSATI,(DL.OSNOV15-DL.OSNOV15)BRSATIBOL,IF(DL.D='6',DL.NETONAKNAD,DL.OSNOV15-DL.OSNOV15)NETOBOL,(DL.OSNOV15-DL.OSNOV15)DODBOL, ")
					.append("(' ') SIFRMBEN,(DL.OSNOV15-DL.OSNOV15) KOEFBEN,(DL.TIP) TIP,(DL.OSLOBNAKN) OSLOBNAKN,(DL.OSNOV15-DL.OSNOV15)UKDOP, ")
					.append("DL.NAPOREZ,(2)VRSTA ,(DL.OSNOV15-DL.OSNOV15) KOEFOSLOB,IF(R.OPSTINAZ<>0,'2','1')OZNAKA_FZO,M.NETO,(DL.OSNOV15-DL.OSNOV15) NEOPOREZIVO_PRIMANJE, ")
					.append("'N' PORODILJSKO, 'N' NA4SATA  ")
					.append(prijaveZaOpstinuIzRS ? " ,DL.VRSTAP7,DL.VRSTAP10,(' ')VRSTAP10B,DL.VRSTAP11,DL.VRSTAP12,DL.VRSTAP13,IFNULL(OP.SIFRAPP,OD.SIFRAPP)SIFRAPP " : "")
					.append("FROM dl AS DL ")
					.append(" LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID ")
					.append(" LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID ")
					.append(" LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID ")
					.append(" LEFT OUTER JOIN opstina AS OP ON  OP.SIFRA = ").append(radioPorez.isSelected() ? "DL.OPSTINAP" : "DL.OPSTINA")
					.append(" LEFT OUTER JOIN opstina AS OD ON  OD.SIFRA = DL.OPSTINA")
					.append(" LEFT OUTER JOIN mesec as M ON DL.MESECID=M.ID ")
					.append(" WHERE DL.MESECID=? ")
					.append(isplataid != 0 ? " AND DL.ISPLATAID=? " : "")
					.append(radnikid != 0 ? " AND DL.RADNIKID=? " : "")
					.append(entitet_opstine.equalsIgnoreCase("BD") ? " AND (DL.OPSTINA=? or DL.OPSTINAP=? )" : " AND DL.OPSTINA=? ")
					.append(orgid != 0 ? " AND DL.ORGID=? " : "")
					.append(rjid != 0 ? " AND DL.RJID=? " : "")
					.append(vodovodDl)
					.append("  ORDER BY ").append(orderBy)
					.toString();

					DataDoCode.izvrsiKod(sql, params);
					// The JMBG check runs only for the XML transfer and stops the whole run when
					// it returns false, after the scratch tables are built.
					if (report.equalsIgnoreCase("prenos") && checkProvjeraJMBG.isSelected()) {
						if(!Procedure.provjeraJMBG(this))
							return;
					}
					// The BD outputs keep only the obracun rows (D '1').
					if (report.equalsIgnoreCase("Mip1023BD") || report.equalsIgnoreCase("prenosBD")) {
						sql = "DELETE FROM porez_p WHERE D<>'1' ";
						DataDoCode.izvrsiKod(sql, null);
					}
					// Because && binds tighter than ||, this runs for Mip1023BD only with a BD
					// municipality, and for prenosBD whatever the entity. It rebuilds BRUTO from
					// net plus all amount columns only when the PLATE_PIO_BD_DRUGA_OPSTINA option
					// is on.
					if (entitet_opstine.equalsIgnoreCase("BD") && report.equalsIgnoreCase("Mip1023BD") || report.equalsIgnoreCase("prenosBD")) {
						boolean bdPioDrugaOpstina = Opcija.ukljuceno(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
						if (bdPioDrugaOpstina) {
							// True only for periods before a fixed cutoff month, excluding that
							// month itself.
							if (godina <= 2012 && (godina != 2012 || mesec != 12)) {
							sql = "UPDATE porez_p SET BRUTO=(NETONAKNAD+OSLOBNAKN+IZNOS7 + IZNOS8 + IZNOS10+ IZNOS10B + IZNOS11 + IZNOS12 + IZNOS13) WHERE OSLOBNAKN>0  ";
							DataDoCode.izvrsiKod(sql, null);
							}
						}
					}
					// DOHODAK is IZNOS8 when nonzero, otherwise BRUTO, minus the contribution
					// columns and TROSAK. IZNOS8 is then zeroed. This SQL dialect applies
					// single-table SET assignments left to right, so POREZOSNOV sees the new
					// DOHODAK and, under Opcije.bruto, the reduced BRUTO. Example: BRUTO 1000,
					// IZNOS10 180, IZNOS11 20, TROSAK 0 gives DOHODAK 800.
					sql = new StringBuilder("UPDATE porez_p SET ")
					.append("DOHODAK=IF(IZNOS8<>0,IZNOS8,BRUTO)-IZNOS10-IZNOS10B-IZNOS11-IZNOS12-IZNOS13-TROSAK,IZNOS8=IZNOS8-IZNOS8,")
					.append(Opcije.bruto ? "BRUTO=BRUTO-FZORAZ,POREZOSNOV=IF(D='1',BRUTO,DOHODAK)-NEOPOREZ-OSLOBIZNOS " 
										 : "BRUTO=BRUTO-IZNOS10B-FZORAZ,POREZOSNOV=DOHODAK-NEOPOREZ-OSLOBIZNOS ")
					.toString();
					DataDoCode.izvrsiKod(sql, null);
					// UKDOP is the contribution total net of FZORAZ. IZNOS10B is left out of this
					// sum.
					sql = "UPDATE porez_p SET UKDOP= ( IZNOS10+IZNOS11 + IZNOS12 + IZNOS13)- FZORAZ ";
					DataDoCode.izvrsiKod(sql, null);
					// Clamps a negative tax base to zero, and clears it for rows with no tax
					// amount.
					sql = "UPDATE porez_p SET POREZOSNOV=0 WHERE POREZOSNOV<0 OR IZNOS7=0 ";
					DataDoCode.izvrsiKod(sql, null);
					// Outside BD, rows with a separate OPSTINAZ lose IZNOS11. They also lose
					// IZNOS13 when FZN_NA_OPSTINAZ is 'D'.
					if (!entitet_opstine.equalsIgnoreCase("BD")) {
						sql = "UPDATE porez_p SET IZNOS11=IZNOS11-IZNOS11 WHERE OPSTINAZ>0  ";
						DataDoCode.izvrsiKod(sql, null);
						sql = "UPDATE porez_p SET IZNOS13=IZNOS13-IZNOS13 WHERE OPSTINAZ>0 AND FZN_NA_OPSTINAZ='D' ";
						DataDoCode.izvrsiKod(sql, null);
					}
					// Rows whose OPSTINAP is the chosen municipality keep only their tax side.
					// Their contribution columns, benefit share and sick-leave fields are zeroed.
					params.clear();
					params.add(opstina);
					sql = "UPDATE porez_p SET IZNOS10=IZNOS10-IZNOS10,IZNOS10B=IZNOS10B-IZNOS10B,PROCENAT=PROCENAT-PROCENAT,IZNOS11=IZNOS11-IZNOS11,IZNOS12=IZNOS12-IZNOS12,IZNOS13=IZNOS13-IZNOS13,NETOBOL=NETOBOL-NETOBOL,BRSATIBOL=BRSATIBOL-BRSATIBOL,DODBOL=DODBOL-DODBOL  WHERE OPSTINAP>0 AND OPSTINAP=? ";
					DataDoCode.izvrsiKod(sql, params);
					// For BD, rows of this municipality that also have an OPSTINAP lose their tax
					// side instead.
					if (entitet_opstine.equalsIgnoreCase("BD")) {
						params.clear();
						params.add(opstina);
						sql = "UPDATE porez_p SET IZNOS7=IZNOS7-IZNOS7,IZNOS8=IZNOS8-IZNOS8,POREZOSNOV=POREZOSNOV-POREZOSNOV,NEOPOREZ=NEOPOREZ-NEOPOREZ,NEOPORPOR=NEOPORPOR-NEOPORPOR,OSLOBIZNOS=OSLOBIZNOS-OSLOBIZNOS,OSLOBNAKN=OSLOBNAKN-OSLOBNAKN  WHERE OPSTINAP>0 AND OPSTINA=? ";
						DataDoCode.izvrsiKod(sql, params);
					}
					// D '6' rows keep their contribution columns but get zero BRUTO, tax base,
					// income and net.
					sql = "UPDATE porez_p SET BRUTO=BRUTO-BRUTO,POREZOSNOV=POREZOSNOV-POREZOSNOV,DOHODAK=DOHODAK-DOHODAK,NETONAKNAD=NETONAKNAD-NETONAKNAD WHERE D='6'  ";
					DataDoCode.izvrsiKod(sql, null);

					// Under Opcije.bruto, the benefit contribution is added back into the net
					// amount of the rows that have one.
					if (Opcije.bruto) {
						sql = "UPDATE porez_p SET NETONAKNAD=NETONAKNAD+IZNOS10B  WHERE IZNOS10B <> 0  ";
						DataDoCode.izvrsiKod(sql, null);
					}
					// A tax-only return outside the BD outputs zeroes the contribution columns and
					// hours of rows with NAPOREZ 'N'.
					if (radioPorez.isSelected() && !report.equalsIgnoreCase("Mip1023BD") && !report.equalsIgnoreCase("prenosBD")) {
						sql = "UPDATE porez_p SET IZNOS10=IZNOS10-IZNOS10,IZNOS10B=IZNOS10B-IZNOS10B,PROCENAT=PROCENAT-PROCENAT,IZNOS11=IZNOS11-IZNOS11,IZNOS12=IZNOS12-IZNOS12, IZNOS13=IZNOS13-IZNOS13,BRSATI=BRSATI-BRSATI,NETOBOL=NETOBOL-NETOBOL,BRSATIBOL=BRSATIBOL-BRSATIBOL,DODBOL=DODBOL-DODBOL WHERE NAPOREZ='N' ";
						DataDoCode.izvrsiKod(sql, null);
					}
					// A contribution-only return zeroes every tax column for all rows and then
					// removes the rows with NAPOREZ 'D' altogether.
					if (radioDoprinos.isSelected() && !report.equalsIgnoreCase("Mip1023BD") && !report.equalsIgnoreCase("prenosBD")) {
						sql = "UPDATE porez_p SET IZNOS7=IZNOS7-IZNOS7,IZNOS8=IZNOS8-IZNOS8, POREZOSNOV=POREZOSNOV-POREZOSNOV,"
							+ "NEOPOREZ=NEOPOREZ-NEOPOREZ,NEOPORPOR=NEOPORPOR-NEOPORPOR,OSLOBIZNOS=OSLOBIZNOS-OSLOBIZNOS,OSLOBNAKN=OSLOBNAKN-OSLOBNAKN,NEOPOREZIVO_PRIMANJE=NEOPOREZIVO_PRIMANJE-NEOPOREZIVO_PRIMANJE ";
						DataDoCode.izvrsiKod(sql, null);
						DataDoCode.izvrsiKod("DELETE FROM porez_p WHERE NAPOREZ='D' ", null);
					}
					// For a BD municipality outside the two BD outputs, the tax base, allowance
					// and relief columns are cleared.
					if (entitet_opstine.equalsIgnoreCase("BD") && !report.equalsIgnoreCase("Mip1023BD") && !report.equalsIgnoreCase("prenosBD")) {
						sql = "UPDATE porez_p SET POREZOSNOV=0   ";
						DataDoCode.izvrsiKod(sql, null);
						sql = "UPDATE porez_p SET NEOPOREZ=0   ";
						DataDoCode.izvrsiKod(sql, null);
						sql = "UPDATE porez_p SET NEOPORPOR=0   ";
						DataDoCode.izvrsiKod(sql, null);
						sql = "UPDATE porez_p SET OSLOBIZNOS=0   ";
						DataDoCode.izvrsiKod(sql, null);
						boolean bdPioDrugaOpstina = Opcija.ukljuceno(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
						// When the option's description names the chosen municipality, DOHODAK
						// becomes BRUTO minus the summed PROCENAT of matching porez rows. Example:
						// a total of 18.5 and BRUTO 1000 give 815.
						int bdPioOpstina = Opcija.vrednostInt(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
						int bdOpstina = bdPioDrugaOpstina ? Integer.parseInt(Opcija.opis(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA)) : 0;
						if (bdPioDrugaOpstina && bdOpstina == opstina) {
							params.clear();
							params.add(Procedure.sifra_preduzeca);
							params.add(bdPioOpstina);
							sql = "SELECT sum(PROCENAT)PROCENAT FROM porez  where SIFRAP = ? AND OPSTINA =?  AND DODPRIM='N' AND POREZ='N' AND TERET='N' ";
							CursorTableModel c_sum_proc = DataCollector.vratiKursorZa(sql, params);
							double procenatuk = !c_sum_proc.isEmpty() ? c_sum_proc.getDoubleAtCol("PROCENAT") : 0;
							sql = new StringBuilder("UPDATE porez_p SET DOHODAK=BRUTO-(BRUTO*").append(procenatuk).append("/100 )   ").toString();
							DataDoCode.izvrsiKod(sql, null);
						}
					}
					// namjena is 2 for contribution, 3 for both and 1 for tax. The same value is
					// written to NAMJENA_PRIJAVE.
					int namjena=radioDoprinos.isSelected() ? 2 : (radioPorezDoprinos.isSelected() ? 3 : 1);
					int indikator = 0;
					// Applies only to tax-only returns, and there sets BRUTO of obracun rows to
					// tax base plus allowance.
					if (checkKozarTekstil.isSelected() && namjena==1) {
						sql = "UPDATE porez_p SET BRUTO=POREZOSNOV+NEOPOREZ WHERE D='1'  ";
						DataDoCode.izvrsiKod(sql, null);
					}
					// indikator is set only for contribution returns and stays 0 otherwise. It is
					// written only when radioDoprinos is selected.
					if (namjena==2) {
						indikator = radioNijeIsplaceno.isSelected() ? 3 : (radioDjelimicnoIsplaceno.isSelected() ? 2 : 1);
					}
					int broj_zaposlenih = 0;
					int broj_isplacenih = 0;
					params.clear();
					params.add(opstina);
					// Removes rows whose amount columns all add up to zero, matched once by
					// OPSTINA and once by OPSTINAP. Rows with TIP 54 are kept even at zero.
					sql = "DELETE FROM porez_p WHERE OPSTINA=? AND (IZNOS7 + IZNOS8 + IZNOS10+ IZNOS10B + IZNOS11 + IZNOS12 + IZNOS13 + NEOPOREZ + OSLOBIZNOS)=0 AND TIP <> 54";
					DataDoCode.izvrsiKod(sql, params);
					sql = "DELETE FROM porez_p WHERE OPSTINAP=? AND (IZNOS7 + IZNOS8 + IZNOS10+ IZNOS10B + IZNOS11 + IZNOS12 + IZNOS13 + NEOPOREZ + OSLOBIZNOS)=0  AND TIP <> 54";
					DataDoCode.izvrsiKod(sql, params);
					
					// For tax returns, rows with PORODILJSKO 'D' report DOHODAK as BRUTO and
					// BENOSNOV, and TIP 54 rows, kept above, are removed. The NA4SATA rule applies
					// only without Opcije.bruto, under RS rules and after a fixed cutoff date.
					if (radioPorez.isSelected()) {
						DataDoCode.izvrsiKod("UPDATE porez_p SET BRUTO=DOHODAK,BENOSNOV=DOHODAK WHERE D='1' AND PORODILJSKO = 'D' ",null);
						DataDoCode.izvrsiKod("DELETE FROM porez_p WHERE TIP = 54",null);
						
						if (!Opcije.bruto && prijaveZaOpstinuIzRS && datum.after(Util.strToDate("30.06.2021"))) {
							DataDoCode.izvrsiKod("UPDATE porez_p SET BRUTO=DOHODAK,BENOSNOV=DOHODAK WHERE D='1' AND NA4SATA = 'D' ",null);
						}
					}
					
					// RBR starts as the worker code and is rewritten here from the session counter
					// @b. The forms below split obracun rows at RBR 8, so this must run after the
					// last delete.
					sql = "UPDATE  porez_p SET RBR=(select CAST(@b:=@b+1 AS SIGNED INTEGER) FROM (SELECT @b:=0)b) ";//zbog brojaca u obrascima
					DataDoCode.izvrsiKod(sql, null);
					// Totals over the obracun rows only, with the FZO variants summing only rows
					// whose OPSTINAZ is nonzero. These feed c_vrstap_dop outside RS.
					sql = "SELECT SUM(IZNOS7)IZNOS7,SUM(IZNOS10)IZNOS10,SUM(IZNOS10B)IZNOS10B,SUM(IZNOS11)IZNOS11,SUM(IZNOS12)IZNOS12,SUM(IZNOS13)IZNOS13,SUM(IF(OPSTINAZ<>0,IZNOS10,IZNOS10-IZNOS10))IZNOS10FZO,SUM(IF(OPSTINAZ<>0,IZNOS12,IZNOS12-IZNOS12))IZNOS12FZO,SUM(IF(OPSTINAZ<>0,IZNOS13,IZNOS13-IZNOS13))IZNOS13FZO FROM porez_p WHERE D='1' ";
					CursorTableModel porez_p_sum = DataCollector.vratiKursorZa(sql, null);
					double iznos7_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS7");
					double iznos10_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS10");
					double iznos10B_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS10B");
					double iznos11_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS11");
					double iznos12_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS12");
					double iznos13_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS13");
					double fzo_iznos10_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS10FZO");
					double fzo_iznos12_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS12FZO");
					double fzo_iznos13_dl1_1 = porez_p_sum.getDoubleAtCol("IZNOS13FZO");
					// True when any of the three FZO totals is nonzero. It decides whether
					// separate rows for the OPSTINAZ municipalities are added.
					boolean ima_u_fzo = (fzo_iznos10_dl1_1+fzo_iznos12_dl1_1+fzo_iznos13_dl1_1)==0 ? false : true;
					// Under RS rules, c_vrstap_dop is grouped from porez_p. Each of the six
					// VRSTAP/IZNOS pairs is summed per SIFRAPP, zero sums are dropped (for IZNOS7
					// only on contribution returns), and the result is summed again and rounded to
					// two decimals.
					if (prijaveZaOpstinuIzRS) {
						sql = new StringBuilder("CREATE TABLE c_vrstap_dop AS ")
							.append("SELECT T.VRSTAP,T.SIFRAPP,ROUND(SUM(T.IZNOS),2) IZNOS FROM (")
							.append("SELECT VRSTAP7 VRSTAP,SIFRAPP,SUM(IZNOS7)IZNOS FROM porez_p GROUP BY VRSTAP7,SIFRAPP ").append(radioDoprinos.isSelected() ? " HAVING IZNOS<>0 " : "")
							.append("UNION ")
							.append("SELECT VRSTAP10,SIFRAPP,SUM(IZNOS10)IZNOS ")
							.append("FROM porez_p GROUP BY VRSTAP10,SIFRAPP HAVING IZNOS<>0 ")
							.append("UNION ")
							.append("SELECT VRSTAP10B VRSTAP,SIFRAPP,SUM(IZNOS10B)IZNOS ")
							.append("FROM porez_p GROUP BY VRSTAP10B,SIFRAPP HAVING IZNOS<>0 ")
							.append("UNION ")
							.append("SELECT VRSTAP11 VRSTAP,SIFRAPP,SUM(IZNOS11)IZNOS ")
							.append("FROM porez_p GROUP BY VRSTAP11,SIFRAPP HAVING IZNOS<>0 ")
							.append("UNION ")
							.append("SELECT VRSTAP12 VRSTAP,SIFRAPP,SUM(IZNOS12)IZNOS ")
							.append("FROM porez_p GROUP BY VRSTAP12,SIFRAPP HAVING IZNOS<>0 ")
							.append("UNION ")
							.append("SELECT VRSTAP13 VRSTAP,SIFRAPP,SUM(IZNOS13)IZNOS ")
							.append("FROM porez_p GROUP BY VRSTAP13,SIFRAPP HAVING IZNOS<>0 ")
							.append(")T GROUP BY 1,2  ").toString();
						DataDoCode.izvrsiKod(sql);
					} else {
						params.clear();
						params.add(Procedure.sifra_preduzeca);
						params.add(opstina);
						sql = "CREATE TABLE c_vrstap_dop AS SELECT VRSTAP,KOLONA,(PROCENAT - PROCENAT)IZNOS, 0 SIFRABEN FROM porez WHERE  SIFRAP=? AND OPSTINA=? "
							+ "UNION SELECT VRSTAP,(5) KOLONA,(PROCENAT - PROCENAT)IZNOS, (1) SIFRABEN FROM beneficije ";
						DataDoCode.izvrsiKod(sql, params);
						params.clear();
						params.add(Procedure.sifra_preduzeca);
						// Templates of porez rows for the OPSTINAZ municipalities that appear in
						// porez_p, used only when ima_u_fzo adds FZO rows.
						sql = "CREATE TABLE c_vrstap_dop_fzo AS SELECT DISTINCT VRSTAP,KOLONA,(P.PROCENAT - P.PROCENAT)IZNOS, (0) SIFRABEN FROM porez P "+
								" INNER JOIN porez_p PP ON P.SIFRAP=PP.SIFRAP AND P.OPSTINA=PP.OPSTINAZ WHERE  P.SIFRAP=? AND PP.OPSTINAZ<>0 "
								+ "UNION SELECT VRSTAP,(5) KOLONA,(PROCENAT - PROCENAT)IZNOS, (1) SIFRABEN FROM beneficije ";
						DataDoCode.izvrsiKod(sql, params);
						
						params.clear();
						params.add(iznos7_dl1_1);
						sql = "UPDATE c_vrstap_dop SET IZNOS=?  WHERE KOLONA=14  ";
						DataDoCode.izvrsiKod(sql, params);
						params.clear();
						// FZO shares are taken out of the main rows and added back later under the
						// OPSTINAZ types. Example: IZNOS10 total 500 with 120 from FZO rows writes
						// 380 here, and 120 later when ima_u_fzo holds and it is not a tax-only
						// return.
						params.add(iznos10_dl1_1 - fzo_iznos10_dl1_1);
						sql = "UPDATE c_vrstap_dop SET IZNOS=?  WHERE KOLONA=5 AND SIFRABEN=0  ";
						DataDoCode.izvrsiKod(sql, params);
						params.clear();
						params.add(iznos10B_dl1_1);
						sql = "UPDATE c_vrstap_dop SET IZNOS=?  WHERE KOLONA=5 AND SIFRABEN<>0   ";
						DataDoCode.izvrsiKod(sql, params);
						params.clear();
						params.add(iznos11_dl1_1);
						sql = "UPDATE c_vrstap_dop SET IZNOS=?  WHERE KOLONA=6  ";
						DataDoCode.izvrsiKod(sql, params);
						params.clear();
						params.add(iznos12_dl1_1 - fzo_iznos12_dl1_1);
						sql = "UPDATE c_vrstap_dop SET IZNOS=?  WHERE KOLONA=7  ";
						DataDoCode.izvrsiKod(sql, params);
						params.clear();
						params.add(iznos13_dl1_1 - fzo_iznos13_dl1_1);
						sql = "UPDATE c_vrstap_dop SET IZNOS=?  WHERE KOLONA=8  ";
						DataDoCode.izvrsiKod(sql, params);
						if (ima_u_fzo && !radioPorez.isSelected()) {
							params.clear();
							params.add(fzo_iznos10_dl1_1);
							sql = "INSERT INTO c_vrstap_dop  SELECT VRSTAP,KOLONA,?,SIFRABEN FROM c_vrstap_dop_fzo WHERE KOLONA=5 AND SIFRABEN=0 ";
							DataDoCode.izvrsiKod(sql, params);
							params.clear();
							params.add(fzo_iznos12_dl1_1);
							sql = "INSERT INTO c_vrstap_dop  SELECT VRSTAP,KOLONA,?,SIFRABEN FROM c_vrstap_dop_fzo WHERE KOLONA=7 ";
							DataDoCode.izvrsiKod(sql, params);
							params.clear();
							params.add(fzo_iznos13_dl1_1);
							sql = "INSERT INTO c_vrstap_dop  SELECT VRSTAP,KOLONA,?,SIFRABEN FROM c_vrstap_dop_fzo WHERE KOLONA=8 ";
							DataDoCode.izvrsiKod(sql, params);
						}
						
						// Parameters for c_vrstap_dl. opstina is added twice whatever the entity,
						// because this query always uses OPSTINA=? or OPSTINAP=?.
						params.clear();
						params.add(mesecid);
						if (isplataid != 0) {
							params.add(isplataid);
						}
						if (radnikid != 0) {
							params.add(radnikid);
						}
						params.add(opstina);
						params.add(opstina);
						if (orgid != 0) {
							params.add(orgid);
						}
						if (rjid != 0) {
							params.add(rjid);
						}
						if (Dodatak.vodovod_bijeljina() && odjeljenjeid != 0) {
							params.add(odjeljenjeid);
						}
						sql = new StringBuilder(" CREATE  TABLE c_vrstap_dl AS ")
						.append("SELECT VRSTAP7,(IZNOS7)IZNOS7,VRSTAP10,IZNOS10,VRSTAP11,IZNOS11,VRSTAP12,IZNOS12,VRSTAP13,IZNOS13")
						.append(",DL.OPSTINA,DL.OPSTINAP,DL.OPSTINAZ,DL.FZN_NA_OPSTINAZ,DL.NAPOREZ ")
						.append(" FROM dl AS DL ")
						.append(" LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID ")
						.append(" LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID ")
						.append(" LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID ")
						.append(" LEFT OUTER JOIN mesec as M ON DL.MESECID=M.ID ")
						.append(" WHERE DL.MESECID=? ")
						.append(isplataid != 0 ? " AND DL.ISPLATAID=? " : "")
						.append(radnikid != 0 ? " AND DL.RADNIKID=? " : "")
						.append(" AND (DL.OPSTINA=? or DL.OPSTINAP=? )")
						.append(orgid != 0 ? " AND DL.ORGID=? " : "")
						.append(rjid != 0 ? " AND DL.RJID=? " : "")
						.append(vodovodDl)
						.append("ORDER BY DL.RADNIKID ")
						.toString();
						DataDoCode.izvrsiKod(sql, params);
						
						// Unless the return is contribution-only, dl tax amounts are added as
						// KOLONA 14 for rows with no OPSTINAP or with this municipality. IZNOS10
						// is added too for NAPOREZ 'D' rows.
						if (!radioDoprinos.isSelected()) {
							params.clear();
							params.add(opstina);
							sql = "INSERT INTO c_vrstap_dop  SELECT VRSTAP7,14,IZNOS7,0 FROM c_vrstap_dl WHERE OPSTINAP=0 OR OPSTINAP=? ";
							DataDoCode.izvrsiKod(sql, params);
							params.clear();
							params.add(opstina);
							sql = "INSERT INTO c_vrstap_dop  SELECT VRSTAP10,14,IZNOS10,0 FROM c_vrstap_dl WHERE (OPSTINAP=0 OR OPSTINAP=?) AND NAPOREZ='D' ";
							DataDoCode.izvrsiKod(sql, params);
						}
						// Unless the return is tax-only, dl contribution amounts from rows with
						// another OPSTINAP and NAPOREZ 'N' are added with KOLONA 0. IZNOS11 also
						// needs OPSTINAZ 0, and IZNOS13 needs FZN_NA_OPSTINAZ 'N'.
						if (!radioPorez.isSelected()) {
							params.clear();
							params.add(opstina);
							sql = "INSERT INTO c_vrstap_dop  SELECT VRSTAP10,0,IZNOS10,0 FROM c_vrstap_dl WHERE OPSTINAP<>? AND NAPOREZ='N' ";
							DataDoCode.izvrsiKod(sql, params);
							params.clear();
							params.add(opstina);
							sql = "INSERT INTO c_vrstap_dop  SELECT VRSTAP11,0,IZNOS11,0 FROM c_vrstap_dl WHERE OPSTINAZ=0 AND OPSTINAP<>?  AND NAPOREZ='N' ";
							DataDoCode.izvrsiKod(sql, params);
							params.clear();
							params.add(opstina);
							sql = "INSERT INTO c_vrstap_dop  SELECT VRSTAP12,0,IZNOS12,0 FROM c_vrstap_dl WHERE OPSTINAP<>?  AND NAPOREZ='N' ";
							DataDoCode.izvrsiKod(sql, params);
							params.clear();
							params.add(opstina);
							sql = "INSERT INTO c_vrstap_dop  SELECT VRSTAP13,0,IZNOS13,0 FROM c_vrstap_dl WHERE (FZN_NA_OPSTINAZ ='N') AND OPSTINAP<>?  AND NAPOREZ='N' ";
							DataDoCode.izvrsiKod(sql, params);
						}
						// Zero-amount rows are removed except KOLONA 5, 14 and 1. The purpose then
						// keeps only KOLONA 14 for tax, or removes 14 and 1 for contribution.
						sql = "DELETE FROM c_vrstap_dop WHERE IZNOS=0 AND KOLONA<>5 AND KOLONA<>14 AND KOLONA<>1 ";
						DataDoCode.izvrsiKod(sql, null);
						if (radioPorez.isSelected()) {
							sql = "DELETE FROM c_vrstap_dop WHERE  KOLONA<>14 ";
							DataDoCode.izvrsiKod(sql, null);
						}
						if (radioDoprinos.isSelected()) {
							sql = "DELETE FROM c_vrstap_dop WHERE  KOLONA=14 OR KOLONA=1";
							DataDoCode.izvrsiKod(sql, null);
						}
					}

					// The list that becomes the XML OBAVEZA items and the vp/op/viz report
					// parameters. Under RS rules it is grouped by VRSTAP and SIFRAPP. Otherwise it
					// is grouped by VRSTAP, and that query selects no SIFRAPP column. Blank VRSTAP
					// rows are left out.
					sql = prijaveZaOpstinuIzRS ? "SELECT VRSTAP,SIFRAPP,SUM(IZNOS)IZNOS FROM c_vrstap_dop  WHERE VRSTAP<>' ' GROUP BY VRSTAP,SIFRAPP ORDER BY VRSTAP,SIFRAPP" 
											   : "SELECT VRSTAP,SUM(IZNOS)IZNOS FROM c_vrstap_dop  WHERE VRSTAP<>' ' GROUP BY VRSTAP ORDER BY KOLONA";
					CursorTableModel c_dop_pren = DataCollector.vratiKursorZa(sql, null);
					// Overall totals of porez_p. For obrasci only obracun rows past RBR 8 are
					// counted, so the first eight are totalled separately below.
					sql = new StringBuilder("SELECT SUM(NETONAKNAD)NETONAKNAD,SUM(POREZOSNOV)POREZOSNOV,SUM(BRUTO)BRUTO,SUM(OSLOBIZNOS)OSLOBIZNOS,SUM(OSLOBNAKN)OSLOBNAKN")
					.append(",SUM(NEOPOREZ)NEOPOREZ,SUM(NEOPORPOR)NEOPORPOR,SUM(TROSAK)TROSAK,SUM(DOHODAK)DOHODAK")
					.append(",SUM(IZNOS7)IZNOS7,SUM(IZNOS8)IZNOS8")
					.append(",SUM(IZNOS10)IZNOS10,SUM(IZNOS10B)IZNOS10B,SUM(IF(OZNAKA_FZO='1',IZNOS11,IZNOS11-IZNOS11))IZNOS11,SUM(IF(OZNAKA_FZO='1',IZNOS11-IZNOS11,IZNOS11))IZNOS11_FZO,SUM(IZNOS12)IZNOS12,SUM(IZNOS13)IZNOS13")
					.append(",SUM(BRSATI)BRSATI,SUM(BRSATIBOL)BRSATIBOL,SUM(NETOBOL)NETOBOL,SUM(DODBOL)DODBOL")
					.append(",SUM(IF(IZNOS10B=0,0,BRSATI-BRSATIBOL))SATI_BEN,SUM(IF(IZNOS10B=0,IZNOS10B,BENOSNOV))BRUTO_BEN")
					.append(",SUM(UKDOP)UKDOP,SUM(NEOPOREZIVO_PRIMANJE) NEOPOREZIVO_PRIMANJE")
					.append(" FROM porez_p")
					.append(report.equalsIgnoreCase("obrasci") ? " WHERE RBR>8 AND D=1 " : "")
					.toString();

					porez_p_sum = DataCollector.vratiKursorZa(sql, null);
					double netonaknad_dl1 = porez_p_sum.getDoubleAtCol("NETONAKNAD");
					double porezosnov_dl1 = porez_p_sum.getDoubleAtCol("POREZOSNOV");
					double bruto_dl1 = porez_p_sum.getDoubleAtCol("BRUTO");
					double oslobiznos_dl1 = porez_p_sum.getDoubleAtCol("OSLOBIZNOS");
					double oslobnakn_dl1 = porez_p_sum.getDoubleAtCol("OSLOBNAKN");
					double neoporez_dl1 = porez_p_sum.getDoubleAtCol("NEOPOREZ");
					double neoporpor_dl1 = porez_p_sum.getDoubleAtCol("NEOPORPOR");
					double trosak_dl1 = porez_p_sum.getDoubleAtCol("TROSAK");
					double dohodak_dl1 = porez_p_sum.getDoubleAtCol("DOHODAK");
					double iznos7_dl1 = porez_p_sum.getDoubleAtCol("IZNOS7");
					double iznos8_dl1 = porez_p_sum.getDoubleAtCol("IZNOS8");
					double iznos10_dl1 = porez_p_sum.getDoubleAtCol("IZNOS10");
					double iznos11_dl1 = porez_p_sum.getDoubleAtCol("IZNOS11");
					double iznos11_dl1_fzo = porez_p_sum.getDoubleAtCol("IZNOS11_FZO");
					double iznos12_dl1 = porez_p_sum.getDoubleAtCol("IZNOS12");
					double iznos13_dl1 = porez_p_sum.getDoubleAtCol("IZNOS13");
					double ukdop_dl1 = porez_p_sum.getDoubleAtCol("UKDOP");
					double neoporez_primanja_dl1 = porez_p_sum.getDoubleAtCol("NEOPOREZIVO_PRIMANJE");

					double netonaknad_list1 = 0;
					double porezosnov_list1 = 0;
					double bruto_list1 = 0;
					double oslobiznos_list1 = 0;
					double oslobnakn_list1 = 0;
					double ukdop_list1 = 0;
					double neoporez_list1 = 0;
					double neoporpor_list1 = 0;
					double trosak_list1 = 0;
					double dohodak_list1 = 0;
					double iznos7_list1 = 0;
					double iznos8_list1 = 0;
					double iznos10_list1 = 0;
					double iznos11_list1 = 0;
					double iznos12_list1 = 0;
					double iznos13_list1 = 0;
					double neoporez_primanja_list1 = 0;

					// broj_zaposlenih counts obracun rows. broj_isplacenih counts distinct JMBG
					// values over all rows, so a worker with both obracun and dl rows counts once.
					sql = "SELECT RADNIKID  FROM porez_p WHERE  D='1' ";
					CursorTableModel c_zaposleni = DataCollector.vratiKursorZa(sql, null);
					broj_zaposlenih = c_zaposleni.getRowCount();

					sql = "SELECT DISTINCT JMBG  FROM porez_p  ";
					CursorTableModel c_isplaceni = DataCollector.vratiKursorZa(sql, null);
					broj_isplacenih = c_isplaceni.getRowCount();

					// The forms and the BD outputs also get the totals of the first eight obracun
					// rows as list1 and the overall totals as dl1.
					if (report.equalsIgnoreCase("obrasci") || report.equalsIgnoreCase("Mip1023BD") || report.equalsIgnoreCase("prenosBD")) {
						sql = new StringBuilder("SELECT SUM(NETONAKNAD)NETONAKNAD,SUM(POREZOSNOV)POREZOSNOV,SUM(BRUTO)BRUTO,SUM(OSLOBIZNOS)OSLOBIZNOS,SUM(OSLOBNAKN)OSLOBNAKN")
						.append(",SUM(NEOPOREZ)NEOPOREZ,SUM(NEOPORPOR)NEOPORPOR,SUM(TROSAK)TROSAK,SUM(DOHODAK)DOHODAK")
						.append(",SUM(IZNOS7)IZNOS7,SUM(IZNOS8)IZNOS8")
						.append(",SUM(IZNOS10)IZNOS10,SUM(IZNOS10B)IZNOS10B,SUM(IZNOS11)IZNOS11,SUM(IZNOS12)IZNOS12,SUM(IZNOS13)IZNOS13")
						.append(",SUM(BRSATI)BRSATI,SUM(BRSATIBOL)BRSATIBOL,SUM(NETOBOL)NETOBOL,SUM(DODBOL)DODBOL")
						.append(",SUM(IF(IZNOS10B=0,0,BRSATI-BRSATIBOL))SATI_BEN,SUM(IF(IZNOS10B=0,IZNOS10B,BENOSNOV))BRUTO_BEN")
						.append(",SUM(UKDOP)UKDOP,SUM(NEOPOREZIVO_PRIMANJE) NEOPOREZIVO_PRIMANJE")
						.append(" FROM porez_p ")
						.append(" WHERE RBR<=8 AND D=1 ")
						.toString();
						porez_p_sum = DataCollector.vratiKursorZa(sql, null);
						netonaknad_list1 = porez_p_sum.getDoubleAtCol("NETONAKNAD");
						porezosnov_list1 = porez_p_sum.getDoubleAtCol("POREZOSNOV");
						bruto_list1 = porez_p_sum.getDoubleAtCol("BRUTO");
						oslobiznos_list1 = porez_p_sum.getDoubleAtCol("OSLOBIZNOS");
						oslobnakn_list1 = porez_p_sum.getDoubleAtCol("OSLOBNAKN");
						neoporez_list1 = porez_p_sum.getDoubleAtCol("NEOPOREZ");
						neoporpor_list1 = porez_p_sum.getDoubleAtCol("NEOPORPOR");
						trosak_list1 = porez_p_sum.getDoubleAtCol("TROSAK");
						dohodak_list1 = porez_p_sum.getDoubleAtCol("DOHODAK");
						iznos7_list1 = porez_p_sum.getDoubleAtCol("IZNOS7");
						iznos8_list1 = porez_p_sum.getDoubleAtCol("IZNOS8");
						iznos10_list1 = porez_p_sum.getDoubleAtCol("IZNOS10");
						iznos11_list1 = porez_p_sum.getDoubleAtCol("IZNOS11");
						iznos12_list1 = porez_p_sum.getDoubleAtCol("IZNOS12");
						iznos13_list1 = porez_p_sum.getDoubleAtCol("IZNOS13");
						ukdop_list1 = porez_p_sum.getDoubleAtCol("UKDOP");
						neoporez_primanja_list1 = porez_p_sum.getDoubleAtCol("NEOPOREZIVO_PRIMANJE");

						paramsMap.put("netonaknad_list1", netonaknad_list1);
						paramsMap.put("porezosnov_list1", porezosnov_list1);
						paramsMap.put("bruto_list1", bruto_list1);
						paramsMap.put("oslobiznos_list1", oslobiznos_list1);
						paramsMap.put("oslobnakn_list1", oslobnakn_list1);
						paramsMap.put("neoporez_list1", neoporez_list1);
						paramsMap.put("neoporpor_list1", neoporpor_list1);
						paramsMap.put("trosak_list1", trosak_list1);
						paramsMap.put("dohodak_list1", dohodak_list1);
						paramsMap.put("iznos7_list1", iznos7_list1);
						paramsMap.put("iznos8_list1", iznos8_list1);
						paramsMap.put("iznos10_list1", iznos10_list1);
						paramsMap.put("iznos11_list1", iznos11_list1);
						paramsMap.put("iznos12_list1", iznos12_list1);
						paramsMap.put("iznos13_list1", iznos13_list1);
						paramsMap.put("ukdop_list1", ukdop_list1);
						paramsMap.put("neoporez_primanja_list1", neoporez_primanja_list1);

						paramsMap.put("netonaknad_dl1", netonaknad_dl1);
						paramsMap.put("porezosnov_dl1", porezosnov_dl1);
						paramsMap.put("bruto_dl1", bruto_dl1);
						paramsMap.put("oslobiznos_dl1", oslobiznos_dl1);
						paramsMap.put("oslobnakn_dl1", oslobnakn_dl1);
						paramsMap.put("neoporez_dl1", neoporez_dl1);
						paramsMap.put("neoporpor_dl1", neoporpor_dl1);
						paramsMap.put("trosak_dl1", trosak_dl1);
						paramsMap.put("dohodak_dl1", dohodak_dl1);
						paramsMap.put("iznos7_dl1", iznos7_dl1);
						paramsMap.put("iznos8_dl1", iznos8_dl1);
						paramsMap.put("iznos10_dl1", iznos10_dl1);
						paramsMap.put("iznos11_dl1", iznos11_dl1);
						paramsMap.put("iznos11_dl1_fzo", iznos11_dl1_fzo);
						paramsMap.put("iznos12_dl1", iznos12_dl1);
						paramsMap.put("iznos13_dl1", iznos13_dl1);
						paramsMap.put("ukdop_dl1", ukdop_dl1);
						paramsMap.put("neoporez_primanja_dl1", neoporez_primanja_dl1);

						paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
						paramsMap.put("osnovna", radioOsnovna.isSelected());
						paramsMap.put("broj_zaposlenih", broj_zaposlenih);
						paramsMap.put("broj_isplacenih", broj_isplacenih);

						// isplata is the zero-padded payroll month, a slash and the year, for
						// example 03 / and then godina. period uses the payment date's month,
						// which Date gives from 0, and its year, given from 1900.
						paramsMap.put("isplata", TextUtil.padLeft(mesec + "", 2, "0") + " / " + godina);
						paramsMap.put("period", TextUtil.padLeft((datum.getMonth() + 1) + "", 2, "0") + " / " + (datum.getYear() + 1900));
						// Pads the BD form to whole pages of five. Example: seven distinct JMBG
						// values leave 7 % 5 = 2, so three empty rows with RBR 8, 9 and 10 are
						// inserted.
						if (report.equalsIgnoreCase("Mip1023BD")) {
							int br_rbr = 0;
							SystemOut.println("--<broj_isplacenih%5--" + broj_isplacenih % 5);
							if ((broj_isplacenih % 5) > 0) {
								for (int i = 0; i < (5 - (broj_isplacenih % 5)); i++) {
									br_rbr++;
									sql = new StringBuilder("INSERT INTO porez_p (RBR) VALUES (").append(broj_isplacenih + br_rbr).append(")").toString();
									DataDoCode.izvrsiKod(sql, null);
								}
							}
							sql = "SELECT * FROM porez_p ";
							CursorTableModel porez_p = DataCollector.vratiKursorZa(sql, null);
							new PokreniReport(report, porez_p, paramsMap, application);
						} else if (report.equalsIgnoreCase("prenosBD")) {
							String filename = new StringBuilder(String.valueOf(lokacija)).append("\\")
									.append(Procedure.identbroj_preduzeca.trim()).append("-")
									.append(new StringBuilder().append(godina).toString().substring(2))
									.append(TextUtil.padLeft(mesec + "", 2, "0"))
									.append(radioOsnovna.isSelected() ? "-00" : "-01")
									.append(".epp").toString();
							try {
								PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(filename)));
								// Header record: Z, the return type, JIB, name and address padded
								// or cut to exactly 80 characters, and then period dates, counts
								// and amounts in fixed widths.
								out.print("Z");
								out.print(radioOsnovna.isSelected() ? "00" : "01");
								out.print(Procedure.identbroj_preduzeca.trim());
								out.print(TextUtil.padRight(Procedure.naziv_preduzeca, 80, " ").substring(0, 80));
								out.print(TextUtil.padRight(Procedure.adresa_preduzeca, 80, " ").substring(0, 80));
								out.print((datum.getYear() + 1900) + TextUtil.padLeft((datum.getMonth() + 1) + "", 2, "0") + "01");
								out.print((datum.getYear() + 1900) + TextUtil.padLeft((datum.getMonth() + 1) + "", 2, "0") + Procedure.SetBrojDana(datum));
								out.print(TextUtil.padLeft(broj_isplacenih + "", 5, "0"));
								// Amounts are written in hundredths, rounded and padded with zeros
								// to 15 digits. Example: 1234.56 becomes 123456, written as
								// 000000000123456. The difference of a value with itself always
								// writes a zero field of the same width.
								out.print(TextUtil.padLeft((int) NumberUtil.round((iznos10_dl1 - iznos10_dl1) * 100, 0) + "", 15, "0"));
								out.print(TextUtil.padLeft((int) NumberUtil.round(iznos10_dl1 * 100, 0) + "", 15, "0"));
								out.print(TextUtil.padLeft((int) NumberUtil.round(iznos11_dl1 * 100, 0) + "", 15, "0"));
								out.print(TextUtil.padLeft((int) NumberUtil.round(iznos11_dl1_fzo * 100, 0) + "", 15, "0"));
								out.print(TextUtil.padLeft((int) NumberUtil.round(iznos13_dl1 * 100, 0) + "", 15, "0"));

								out.print(TextUtil.padLeft((int) NumberUtil.round(iznos7_dl1 * 100, 0) + "", 15, "0"));
								out.print(TextUtil.padLeft((int) NumberUtil.round((iznos7_dl1 - iznos7_dl1) * 100, 0) + "", 15, "0"));
								out.print(TextUtil.padLeft((int) NumberUtil.round((iznos7_dl1 - iznos7_dl1) * 100, 0) + "", 15, "0"));
								out.print(TextUtil.padRight(Procedure.opis1_preduzeca, 10, " ").substring(0, 10));
								out.print(godina + TextUtil.padLeft(mesec + "", 2, "0") + "01");
								out.print(godina + TextUtil.padLeft(mesec + "", 2, "0") + Procedure.SetBrojDana(godina, mesec));
								out.print(TextUtil.padRight(Procedure.telefon_preduzeca, 50, " "));
								out.println(TextUtil.padRight(Procedure.opis2_preduzeca, 80, " ").substring(0, 80));

								sql = "SELECT * FROM porez_p  ";
								CursorTableModel porez_p = DataCollector.vratiKursorZa(sql, null);
								// One D record per porez_p row, with VRSTA as two digits, JMBG as
								// 13 and the name as 50. Hours are in hundredths over five digits.
								// Fields multiplied by 0.00 always write zeros, and the line ends
								// with the payment date as year, month and day.
								for (int i = 0; i < porez_p.getRowCount(); i++) {
									out.print(new StringBuilder("D").append(TextUtil.padLeft(porez_p.getStringAtCol(i, "VRSTA"), 2, "0").substring(0, 2)).toString());
									out.print(TextUtil.padLeft(porez_p.getStringAtCol(i, "JMBG"), 13, "0").substring(0, 13));
									out.print(TextUtil.padRight(porez_p.getStringAtCol(i, "PREZIME") + " " + porez_p.getStringAtCol(i, "IME"), 50, " "));
									out.print("2");
									out.print(porez_p.getStringAtCol(i, "OZNAKA_FZO"));
									out.print(TextUtil.padLeft((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "BRSATI") * 100, 0) + "", 5, "0"));
									out.print(TextUtil.padLeft((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "BRSATIBOL") * 100, 0) + "", 5, "0"));
									out.print(TextUtil.padLeft((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "BRUTO") * 100, 0) + "", 15, "0"));
									out.print(TextUtil.padLeft((int) NumberUtil.round((porez_p.getDoubleAtCol(i, "BRUTO") * 0.00) * 100, 0) + "", 15, "0"));
									out.print(TextUtil.padLeft((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "IZNOS10") * 100, 0) + "", 15, "0"));
									out.print(TextUtil.padLeft((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "IZNOS11") * 100, 0) + "", 15, "0"));
									out.print(TextUtil.padLeft((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "IZNOS13") * 100, 0) + "", 15, "0"));
									out.print(TextUtil.padLeft((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "KOEFOSLOB") * 100, 0) + "", 3, "0"));
									out.print(TextUtil.padLeft((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "POREZOSNOV") * 100, 0) + "", 15, "0"));
									out.print(TextUtil.padLeft((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "IZNOS7") * 100, 0) + "", 15, "0"));
									out.print(TextUtil.padLeft((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "BRSATI") * 0.00, 0) + "", 5, "0"));
									out.print(TextUtil.padLeft((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "BRSATI") * 0.00, 0) + "", 5, "0"));
									out.print(TextUtil.padLeft((int) NumberUtil.round((porez_p.getDoubleAtCol(i, "IZNOS10") * 0.00) * 100, 0) + "", 15, "0"));
									out.print(TextUtil.padLeft("", 10, " "));
									out.println((datum.getYear() + 1900) + TextUtil.padLeft((datum.getMonth() + 1) + "", 2, "0") + TextUtil.padLeft(datum.getDate() + "", 2, "0"));
								}
								out.flush();
								out.close();

							} catch (Exception e) {
								SwingUtil.prikaziNeispravanUnos(this, "Prenos nije završen, pokušajte ponovo!");
								SwingUtil.setFocusTo(txtOpstina, true);
								e.printStackTrace();
								return;
							}
							SwingUtil.prikaziObavjestenje(this, "Prenos je obavljen!");
							SwingUtil.setFocusTo(txtOpstina, true);
						} else {
							// The first sixteen rows of c_dop_pren go into the vp, op and viz
							// parameters. Further rows are ignored, and missing ones stay as empty
							// strings and zero.
							String vp1 = "",vp2="",vp3="",vp4="",vp5="",vp6="",vp7="",vp8="",vp9="",vp10="",vp11="",vp12="",vp13="",vp14="",vp15="",vp16="";
							String op1 = "",op2="",op3="",op4="",op5="",op6="",op7="",op8="",op9="",op10="",op11="",op12="",op13="",op14="",op15="",op16="";
							double viz1 = 0, viz2 = 0, viz3 = 0, viz4 = 0, viz5 = 0, viz6 = 0, viz7 = 0, viz8 = 0, viz9 = 0, viz10 = 0, 
							viz11 = 0, viz12 = 0, viz13 = 0, viz14 = 0, viz15 = 0, viz16 = 0;
							for (int i = 0; i < c_dop_pren.getRowCount(); i++) {
								if(i==0) { vp1 = c_dop_pren.getStringAtCol(i, "VRSTAP");op1 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz1 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==1) { vp2 = c_dop_pren.getStringAtCol(i, "VRSTAP");op2 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz2 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==2) { vp3 = c_dop_pren.getStringAtCol(i, "VRSTAP");op3 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz3 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==3) { vp4 = c_dop_pren.getStringAtCol(i, "VRSTAP");op4 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz4 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==4) { vp5 = c_dop_pren.getStringAtCol(i, "VRSTAP");op5 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz5 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==5) { vp6 = c_dop_pren.getStringAtCol(i, "VRSTAP");op6 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz6 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==6) { vp7 = c_dop_pren.getStringAtCol(i, "VRSTAP");op7 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz7 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==7) { vp8 = c_dop_pren.getStringAtCol(i, "VRSTAP");op8 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz8 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==8) { vp9 = c_dop_pren.getStringAtCol(i, "VRSTAP");op9 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz9 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==9) { vp10 = c_dop_pren.getStringAtCol(i, "VRSTAP");op10 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz10 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==10){ vp11 = c_dop_pren.getStringAtCol(i, "VRSTAP");op11 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz11 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==11){ vp12 = c_dop_pren.getStringAtCol(i, "VRSTAP");op12 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz12 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==12){ vp13 = c_dop_pren.getStringAtCol(i, "VRSTAP");op13 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz13 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==13){ vp14 = c_dop_pren.getStringAtCol(i, "VRSTAP");op14 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz14 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==14){ vp15 = c_dop_pren.getStringAtCol(i, "VRSTAP");op15 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz15 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
								if(i==15){ vp16 = c_dop_pren.getStringAtCol(i, "VRSTAP");op16 = c_dop_pren.getStringAtCol(i, "SIFRAPP");viz16 = c_dop_pren.getDoubleAtCol(i, "IZNOS");}
							}
							paramsMap.put("vp1", vp1 );	paramsMap.put("op1", op1 );	paramsMap.put("viz1", viz1 );
							paramsMap.put("vp2", vp2 );	paramsMap.put("op2", op2 );	paramsMap.put("viz2", viz2 );
							paramsMap.put("vp3", vp3 );	paramsMap.put("op3", op3 );	paramsMap.put("viz3", viz3 );
							paramsMap.put("vp4", vp4 );	paramsMap.put("op4", op4 );	paramsMap.put("viz4", viz4 );
							paramsMap.put("vp5", vp5 );	paramsMap.put("op5", op5 );	paramsMap.put("viz5", viz5 );
							paramsMap.put("vp6", vp6 );	paramsMap.put("op6", op6 );	paramsMap.put("viz6", viz6 );
							paramsMap.put("vp7", vp7 );	paramsMap.put("op7", op7 );	paramsMap.put("viz7", viz7 );
							paramsMap.put("vp8", vp8 );	paramsMap.put("op8", op8 );	paramsMap.put("viz8", viz8 );
							paramsMap.put("vp9", vp9 );	paramsMap.put("op9", op9 );	paramsMap.put("viz9", viz9 );
							paramsMap.put("vp10",vp10);	paramsMap.put("op10",op10);	paramsMap.put("viz10",viz10);
							paramsMap.put("vp11",vp11);	paramsMap.put("op11",op11);	paramsMap.put("viz11",viz11);
							paramsMap.put("vp12",vp12);	paramsMap.put("op12",op12);	paramsMap.put("viz12",viz12);
							paramsMap.put("vp13",vp13);	paramsMap.put("op13",op13);	paramsMap.put("viz13",viz13);
							paramsMap.put("vp14",vp14);	paramsMap.put("op14",op14);	paramsMap.put("viz14",viz14);
							paramsMap.put("vp15",vp15);	paramsMap.put("op15",op15);	paramsMap.put("viz15",viz15);
							paramsMap.put("vp16",vp16);	paramsMap.put("op16",op16);	paramsMap.put("viz16",viz16);
							
							// Each D group prints only when it has rows. Rows with BRSATIBOL, rows
							// with PROCENAT, and the D 2, 3 and 4 groups have their own templates,
							// chosen by the selected variant.
							sql = "SELECT * FROM porez_p WHERE D='6' ";
							CursorTableModel porez_p6 = DataCollector.vratiKursorZa(sql, null);
							if (!porez_p6.isEmpty()) {
								new PokreniReport((radioB22.isSelected() ? "IzvObrazac1002_dl6_b22" : "IzvObrazac1002_dl6"), porez_p6, paramsMap, application);
							}
							sql = "SELECT * FROM porez_p WHERE D='1' AND BRSATIBOL>0 ";
							CursorTableModel porez_p5 = DataCollector.vratiKursorZa(sql, null);
							if (!porez_p5.isEmpty()) {
								// The D 5 form uses the B22 template only when B22 is selected and
								// the first day of the payroll month is after a fixed cutoff date.
								new PokreniReport((radioB22.isSelected() && Util.strToDate("01."+TextUtil.padLeft(mesec+"",2,"0")+"."+godina).after(Util.strToDate("31.03.2023")) ? "IzvObrazac1002_dl5_b22" : "IzvObrazac1002_dl5"), porez_p5, paramsMap, application);
							}
							sql = "SELECT * FROM porez_p WHERE D='1' AND PROCENAT<>0  ";
							CursorTableModel porez_d1b = DataCollector.vratiKursorZa(sql, null);
							if (!porez_d1b.isEmpty()) {
								new PokreniReport("IzvObrazac1002_dl1b", porez_d1b, paramsMap, application);
							}
							sql = "SELECT * FROM porez_p WHERE D='4' ";
							CursorTableModel porez_p4 = DataCollector.vratiKursorZa(sql, null);
							if (!porez_p4.isEmpty()) {
								new PokreniReport(radioB22.isSelected() ? "IzvObrazac1002_dl4_n_22" : (radioB18.isSelected() ? "IzvObrazac1002_dl4_n_21" : "IzvObrazac1002_dl4_n_b16"), porez_p4, paramsMap, application);
							}
							sql = "SELECT * FROM porez_p WHERE D='3' ";
							CursorTableModel porez_p3 = DataCollector.vratiKursorZa(sql, null);
							if (!porez_p3.isEmpty()) {
								new PokreniReport(radioB22.isSelected() ? "IzvObrazac1002_dl3_n_b22" : (radioB18.isSelected() ? "IzvObrazac1002_dl3_n_b21" : "IzvObrazac1002_dl3_n_B16"), porez_p3, paramsMap, application);
							}
							sql = "SELECT * FROM porez_p WHERE D='2' ";
							CursorTableModel porez_p2 = DataCollector.vratiKursorZa(sql, null);
							if (!porez_p2.isEmpty()) {
								new PokreniReport(radioB22.isSelected() ? "IzvObrazac1002_dl2_n_b22" : (radioB18.isSelected() ? "IzvObrazac1002_dl2_n_b21" : "IzvObrazac1002_dl2_n_b16"), porez_p2, paramsMap, application);
							}
							// With more than eight obracun rows, the extra rows (RBR over 8) print
							// on their own template, and the first eight print on the list1
							// template.
							if (broj_zaposlenih > 8) {
								sql = "SELECT * FROM porez_p WHERE RBR>8 AND D='1' ";
								CursorTableModel porez_p1_a = DataCollector.vratiKursorZa(sql, null);
								new PokreniReport(radioB22.isSelected() ? "IzvObrazac1002_dl1_n_b22" : (radioB18.isSelected() ? "IzvObrazac1002_dl1_n_b21" : "IzvObrazac1002_dl1_n_b16"), porez_p1_a, paramsMap, application);

								sql = "SELECT * FROM porez_p WHERE RBR<=8 AND D='1' ";
								CursorTableModel porez_p1 = DataCollector.vratiKursorZa(sql, null);
								new PokreniReport(radioB22.isSelected() ? "IzvObrazac1002_list1_n_b22" : (radioB18.isSelected() ? "IzvObrazac1002_list1_n_b21" : "IzvObrazac1002_list1_n_b16"), porez_p1, paramsMap, application);
							} else {
								sql = "SELECT * FROM porez_p WHERE D='1' ";
								CursorTableModel porez_p1 = DataCollector.vratiKursorZa(sql, null);
								// With at most eight rows, the list is padded to eight. Example:
								// five rows give 5 % 8 = 5, and i running from 6 to 8 adds three
								// blank rows. With no rows, padding happens only when viz1 is
								// positive, and then adds eight.
								int redovi = (porez_p1.getRowCount() % 8);
								SystemOut.println("----initComponents---2redovi------" + redovi);
								if (redovi > 0 || viz1>0) {
									for (int i = (redovi + 1); i < 9; i++) {
										SystemOut.println("----initComponents---2redovi------" + redovi);
										// The blank row's values must match porez_p's column count
										// and order, because addRow fills cells by position.
										Vector<Object> red = new Vector<Object>();
										red.add(0);
										red.add("");red.add("");red.add("");red.add("");
	
										red.add(0);red.add(0);red.add(0);red.add(0);
										red.add("");red.add(0.00);red.add(0.00);
										red.add("");red.add(0);
	
										red.add(0.00);
										red.add(0.00);red.add(0.00);red.add(0.00);red.add(0.00);red.add(0.00);red.add(0.00);red.add(0.00);red.add(0.00);
										red.add(0.00);red.add(0.00);red.add(0.00);red.add(0.00);red.add(0.00);red.add(0.00);red.add(0.00);red.add(0);
										red.add(0.00);red.add(0.00);red.add(0.00);red.add(0.00);red.add(0.00);
										red.add("");red.add(0.00);red.add(0);
										red.add(0.00);red.add(0.00);red.add("");red.add(0);
										red.add(0.00);red.add("");
	
										red.add("");
										red.add(0.00);
										porez_p1.addRow(red);
									}
								}
								new PokreniReport(radioB22.isSelected() ? "IzvObrazac1002_list1_n_b22" : (radioB18.isSelected() ? "IzvObrazac1002_list1_n_b21" : "IzvObrazac1002_list1_n_b16"), porez_p1, paramsMap, application);
							}
						}
					} else 	if (report.equalsIgnoreCase("prenos")) {
						sql = "SELECT *  FROM porez_p  LIMIT 1";
						CursorTableModel porez_p = DataCollector.vratiKursorZa(sql, null);
						if (porez_p.getRowCount() == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Nema podataka za prenos!");
							SwingUtil.setFocusTo(txtMesec, true);
							return;
						} else if (porez_p.getRowCount() > 0) {
							// The file name uses the payment date, not the payroll month. It is
							// the JIB, yy and MM, D for contribution or P otherwise, then -01 for
							// original or -02 for amended, with .xml, all under the folder.
							String filename = new File(new StringBuilder(String.valueOf(lokacija)).append("\\")
									.append(Procedure.identbroj_preduzeca.trim()).append("-")
									.append(new StringBuilder().append(datum.getYear() + 1900).toString().substring(2))
									.append(TextUtil.padLeft((datum.getMonth() + 1) + "", 2, "0")).append("-")
									.append(radioDoprinos.isSelected() ? "D" : "P")
									.append(radioOsnovna.isSelected() ? "-01" : "-02").append(".xml")
									.toString()).getAbsolutePath();
							try {
								XmlWriter xmlwriter = new XmlWriter();
								// The file is opened with UTF-8 encoding. The XML is built in
								// memory by XmlWriter and printed to it in one piece after the
								// root element is closed.
								PrintWriter out = TextPrinter.createPrintWriter(filename, "UTF-8");
								xmlwriter.writeEntity("PRIJAVA_1002");
								
									xmlwriter.writeEntity("ZAGLAVLJE");
									
										xmlwriter.writeEntity("VRSTA_PRIJAVE");
										xmlwriter.writeText("MPO1");
										xmlwriter.endEntity("VRSTA_PRIJAVE");

										xmlwriter.writeEntity("TIP_PRIJAVE");
										xmlwriter.writeText(radioOsnovna.isSelected() ? "O" : "I");
										xmlwriter.endEntity("TIP_PRIJAVE");

										if (radioIzmijenjena.isSelected()) {
											xmlwriter.writeEntity("BAR_KOD_OSNOVNE_PRIJAVE");
											xmlwriter.writeText(bar_kod_osnovne_prijave);
											xmlwriter.endEntity("BAR_KOD_OSNOVNE_PRIJAVE");
										}
										
										xmlwriter.writeEntity("JIB");
										xmlwriter.writeText(Procedure.identbroj_preduzeca.trim());
										xmlwriter.endEntity("JIB");

										xmlwriter.writeEntity("SIFRA_OPSTINE");
										xmlwriter.writeText(sifrapp_opstine + "");
										xmlwriter.endEntity("SIFRA_OPSTINE");

										xmlwriter.writeEntity("PORESKI_PERIOD_OD");
										xmlwriter.writeText("01." 
												+ TextUtil.padLeft(Util.getMonthCalendar(datum) + "", 2, "0") + "." 
												+ Util.getYearCalendar(datum));
										xmlwriter.endEntity("PORESKI_PERIOD_OD");

										xmlwriter.writeEntity("PORESKI_PERIOD_DO");
										xmlwriter.writeText(TextUtil.padLeft(Procedure.SetBrojDana(datum) + "", 2, "0") + "." 
												+ TextUtil.padLeft(Util.getMonthCalendar(datum) + "", 2, "0") + "." 
												+ Util.getYearCalendar(datum));
										xmlwriter.endEntity("PORESKI_PERIOD_DO");
										
										if(radioB16.isSelected()) {
											xmlwriter.writeEntity("BROJ_ZAPOSLENIH");
											xmlwriter.writeText(broj_zaposlenih + "");
											xmlwriter.endEntity("BROJ_ZAPOSLENIH");

											xmlwriter.writeEntity("BROJ_ISPLACENIH");
											xmlwriter.writeText(broj_isplacenih + "");
											xmlwriter.endEntity("BROJ_ISPLACENIH");
										}
										
										xmlwriter.writeEntity("ISPLATNI_PERIOD_OD");
										xmlwriter.writeText("01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina);
										xmlwriter.endEntity("ISPLATNI_PERIOD_OD");

										xmlwriter.writeEntity("ISPLATNI_PERIOD_DO");
										xmlwriter.writeText(TextUtil.padLeft(Procedure.SetBrojDana(godina, mesec) + "", 2, "0") + "." 
													+ TextUtil.padLeft(mesec + "", 2, "0") + "." + godina);
										xmlwriter.endEntity("ISPLATNI_PERIOD_DO");

										// Optional header elements are always opened. When they do
										// not apply, endEntity() closes them without text, so they
										// still appear, but empty.
										xmlwriter.writeEntity("POSLODAVAC_KTI");
										if(checkKozarTekstil.isSelected()) {
											xmlwriter.writeText("X");
											xmlwriter.endEntity("POSLODAVAC_KTI");
										} else {
											xmlwriter.endEntity();
										}
										
										xmlwriter.writeEntity("NAMJENA_PRIJAVE");
										xmlwriter.writeText(namjena+"");
										xmlwriter.endEntity("NAMJENA_PRIJAVE");
										
										xmlwriter.writeEntity("ISPLATA_PRIMANJA");
										if(radioDoprinos.isSelected()) {
											xmlwriter.writeText(indikator+"");
											xmlwriter.endEntity("ISPLATA_PRIMANJA");
										} else {
											xmlwriter.endEntity();
										}
										
										if(radioB16.isSelected()) {
											xmlwriter.writeEntity("BRUTO_NETO");
											xmlwriter.writeText((mesec_neto ? 2 : 1) + "");
											xmlwriter.endEntity("BRUTO_NETO");
										}
										
										xmlwriter.writeEntity("NACIN_OBAVLJANJA_SDJELATNOSTI");
										if(Procedure.indikator_djelatnosti_preduzeca>0) {
											xmlwriter.writeText(Procedure.indikator_djelatnosti_preduzeca+"");
											xmlwriter.endEntity("NACIN_OBAVLJANJA_SDJELATNOSTI");
										} else {
											xmlwriter.endEntity();
										}
										
										xmlwriter.writeEntity("PO_NALOGU_INSPEKTORA");
										if(checkPoNaloguInspektora.isSelected()) {
											xmlwriter.writeText("X");
											xmlwriter.endEntity("PO_NALOGU_INSPEKTORA");
										} else {
											xmlwriter.endEntity();
										}
										
									xmlwriter.endEntity("ZAGLAVLJE");
									
									// One STAVKA per c_dop_pren row, giving VRSTA_PRIHODA, the
									// amount to two decimals and SIFRA_OPSTINE from SIFRAPP.
									xmlwriter.writeEntity("OBAVEZA");
									for (int i = 0; i < c_dop_pren.getRowCount(); i++) {
										xmlwriter.writeEntity("STAVKA");
										
										xmlwriter.writeEntity("VRSTA_PRIHODA");
										xmlwriter.writeText(c_dop_pren.getStringAtCol(i, "VRSTAP"));
										xmlwriter.endEntity("VRSTA_PRIHODA");
										xmlwriter.writeEntity("IZNOS_OBAVEZE");
										xmlwriter.writeText(NumberUtil.formatNumber(c_dop_pren.getDoubleAtCol(i, "IZNOS"), "####################0.00"));
										xmlwriter.endEntity("IZNOS_OBAVEZE");
										xmlwriter.writeEntity("SIFRA_OPSTINE");
										xmlwriter.writeText(c_dop_pren.getStringAtCol(i, "SIFRAPP"));
										xmlwriter.endEntity("SIFRA_OPSTINE");
										
										xmlwriter.endEntity("STAVKA");
									}
									xmlwriter.endEntity("OBAVEZA");

									// Each DL section appears only when its query returns rows.
									// DL1 holds the obracun rows, and DOHODAK is written only
									// without Opcije.bruto.
									sql = "SELECT * FROM porez_p WHERE D='1' ";
									porez_p = DataCollector.vratiKursorZa(sql, null);
									if (porez_p.getRowCount() > 0) {
										xmlwriter.writeEntity("DL1");

										for (int i = 0; i < porez_p.getRowCount(); i++) {
											xmlwriter.writeEntity("STAVKA");
											
											xmlwriter.writeEntity("IME_PREZIME");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "IME") + " " + porez_p.getStringAtCol(i, "PREZIME"));
											xmlwriter.endEntity("IME_PREZIME");
											xmlwriter.writeEntity("JMBG");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "JMBG"));
											xmlwriter.endEntity("JMBG");
											xmlwriter.writeEntity("SIFRA_OPSTINE");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "SIFRAPP"));
											xmlwriter.endEntity("SIFRA_OPSTINE");
											xmlwriter.writeEntity("RADNI_SATI");
											xmlwriter.writeText((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "BRSATI"), 0) + "");
											xmlwriter.endEntity("RADNI_SATI");
											xmlwriter.writeEntity("BRUTO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "BRUTO"), "####################0.00"));
											xmlwriter.endEntity("BRUTO");
											xmlwriter.writeEntity("DOPRINOS_PIO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS10"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_PIO");
											xmlwriter.writeEntity("DOPRINOS_ZO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS11"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_ZO");
											xmlwriter.writeEntity("DOPRINOS_DZ");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS12"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_DZ");
											xmlwriter.writeEntity("DOPRINOS_ZN");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS13"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_ZN");
											xmlwriter.writeEntity("UKUPNI_DOPRINOSI");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "UKDOP"), "####################0.00"));
											xmlwriter.endEntity("UKUPNI_DOPRINOSI");
											if(!Opcije.bruto) {
												xmlwriter.writeEntity("DOHODAK");
												xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "DOHODAK"), "####################0.00"));
												xmlwriter.endEntity("DOHODAK");
											}
											xmlwriter.writeEntity("LICNI_ODBITAK");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "NEOPOREZ"), "####################0.00"));
											xmlwriter.endEntity("LICNI_ODBITAK");
											xmlwriter.writeEntity("POREZ_LO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "NEOPORPOR"), "####################0.00"));
											xmlwriter.endEntity("POREZ_LO");
											xmlwriter.writeEntity("UMANJENJE");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "OSLOBIZNOS"), "####################0.00"));
											xmlwriter.endEntity("UMANJENJE");
											xmlwriter.writeEntity("POVRAT_POREZA");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "OSLOBNAKN"), "####################0.00"));
											xmlwriter.endEntity("POVRAT_POREZA");
											xmlwriter.writeEntity("OSNOVICA_POREZ");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "POREZOSNOV"), "####################0.00"));
											xmlwriter.endEntity("OSNOVICA_POREZ");
											xmlwriter.writeEntity("POREZ");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS7"), "####################0.00"));
											xmlwriter.endEntity("POREZ");
											xmlwriter.writeEntity("ISPLACENO_PRIMANJE");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "NETONAKNAD"), "####################0.00"));
											xmlwriter.endEntity("ISPLACENO_PRIMANJE");
											xmlwriter.writeEntity("NEOPOREZIVO_PRIMANJE");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "NEOPOREZIVO_PRIMANJE"), "####################0.00"));
											xmlwriter.endEntity("NEOPOREZIVO_PRIMANJE");
											
											xmlwriter.endEntity("STAVKA");
										}
										xmlwriter.endEntity("DL1");
									}
									// DL1B selects every row with a benefit contribution, whatever
									// its D. Hours are BRSATI minus BRSATIBOL, and BRUTO here is
									// BENOSNOV.
									sql = "SELECT * FROM porez_p WHERE IZNOS10B <> 0 ";
									porez_p = DataCollector.vratiKursorZa(sql, null);
									if (porez_p.getRowCount() > 0) {
										xmlwriter.writeEntity("DL1B");

										for (int i = 0; i < porez_p.getRowCount(); i++) {
											xmlwriter.writeEntity("STAVKA");
											
											xmlwriter.writeEntity("IME_PREZIME");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "IME") + " " + porez_p.getStringAtCol(i, "PREZIME"));
											xmlwriter.endEntity("IME_PREZIME");
											xmlwriter.writeEntity("JMBG");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "JMBG"));
											xmlwriter.endEntity("JMBG");
											xmlwriter.writeEntity("SIFRA_OPSTINE");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "SIFRAPP"));
											xmlwriter.endEntity("SIFRA_OPSTINE");
											xmlwriter.writeEntity("RADNI_SATI");
											xmlwriter.writeText((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "BRSATI") - porez_p.getDoubleAtCol(i, "BRSATIBOL"), 0) + "");
											xmlwriter.endEntity("RADNI_SATI");
											xmlwriter.writeEntity("SIFRA_RADNOG_MJESTA");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "SIFRMBEN"));
											xmlwriter.endEntity("SIFRA_RADNOG_MJESTA");
											xmlwriter.writeEntity("KOEF_UVECANJA");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "KOEFBEN"), "####################0.0000"));
											xmlwriter.endEntity("KOEF_UVECANJA");
											xmlwriter.writeEntity("BRUTO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "BENOSNOV"), "####################0.00"));
											xmlwriter.endEntity("BRUTO");
											xmlwriter.writeEntity("DOPRINOS_PIO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS10B"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_PIO");
											
											xmlwriter.endEntity("STAVKA");
										}
										xmlwriter.endEntity("DL1B");
									}
									
									sql = "SELECT * FROM porez_p WHERE D = '2' ";
									porez_p = DataCollector.vratiKursorZa(sql, null);
									if (porez_p.getRowCount() > 0) {
										xmlwriter.writeEntity("DL2");

										for (int i = 0; i < porez_p.getRowCount(); i++) {
											xmlwriter.writeEntity("STAVKA");
											
											xmlwriter.writeEntity("IME_PREZIME");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "IME") + " " + porez_p.getStringAtCol(i, "PREZIME"));
											xmlwriter.endEntity("IME_PREZIME");
											xmlwriter.writeEntity("JMBG");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "JMBG"));
											xmlwriter.endEntity("JMBG");
											xmlwriter.writeEntity("SIFRA_OPSTINE");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "SIFRAPP"));
											xmlwriter.endEntity("SIFRA_OPSTINE");
											xmlwriter.writeEntity("BRUTO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "BRUTO"), "####################0.00"));
											xmlwriter.endEntity("BRUTO");
											xmlwriter.writeEntity("DOPRINOS_PIO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS10"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_PIO");
											xmlwriter.writeEntity("DOPRINOS_ZO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS11"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_ZO");
											xmlwriter.writeEntity("DOPRINOS_DZ");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS12"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_DZ");
											xmlwriter.writeEntity("DOPRINOS_ZN");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS13"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_ZN");
											xmlwriter.writeEntity("UKUPNI_DOPRINOSI");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "UKDOP"), "####################0.00"));
											xmlwriter.endEntity("UKUPNI_DOPRINOSI");
											xmlwriter.writeEntity("TROSKOVI");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "TROSAK"), "####################0.00"));
											xmlwriter.endEntity("TROSKOVI");
											xmlwriter.writeEntity("DOHODAK");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "DOHODAK"), "####################0.00"));
											xmlwriter.endEntity("DOHODAK");
											xmlwriter.writeEntity("UMANJENJE");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "OSLOBIZNOS"), "####################0.00"));
											xmlwriter.endEntity("UMANJENJE");
											xmlwriter.writeEntity("POVRAT_POREZA");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "OSLOBNAKN"), "####################0.00"));
											xmlwriter.endEntity("POVRAT_POREZA");
											xmlwriter.writeEntity("OSNOVICA_POREZ");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "POREZOSNOV"), "####################0.00"));
											xmlwriter.endEntity("OSNOVICA_POREZ");
											xmlwriter.writeEntity("POREZ");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS7"), "####################0.00"));
											xmlwriter.endEntity("POREZ");
											xmlwriter.writeEntity("ISPLACENO_PRIMANJE");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "NETONAKNAD"), "####################0.00"));
											xmlwriter.endEntity("ISPLACENO_PRIMANJE");
											
											xmlwriter.endEntity("STAVKA");
										}
										xmlwriter.endEntity("DL2");
									}
									
									sql = "SELECT * FROM porez_p WHERE D = '3' ";
									porez_p = DataCollector.vratiKursorZa(sql, null);
									if (porez_p.getRowCount() > 0) {
										xmlwriter.writeEntity("DL3");

										for (int i = 0; i < porez_p.getRowCount(); i++) {
											xmlwriter.writeEntity("STAVKA");
											
											xmlwriter.writeEntity("IME_PREZIME");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "IME") + " " + porez_p.getStringAtCol(i, "PREZIME"));
											xmlwriter.endEntity("IME_PREZIME");
											xmlwriter.writeEntity("JMBG");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "JMBG"));
											xmlwriter.endEntity("JMBG");
											xmlwriter.writeEntity("SIFRA_OPSTINE");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "SIFRAPP"));
											xmlwriter.endEntity("SIFRA_OPSTINE");
											xmlwriter.writeEntity("BRUTO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "BRUTO"), "####################0.00"));
											xmlwriter.endEntity("BRUTO");
											xmlwriter.writeEntity("DOPRINOS_PIO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS10"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_PIO");
											xmlwriter.writeEntity("DOPRINOS_ZO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS11"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_ZO");
											xmlwriter.writeEntity("DOPRINOS_DZ");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS12"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_DZ");
											xmlwriter.writeEntity("DOPRINOS_ZN");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS13"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_ZN");
											xmlwriter.writeEntity("UKUPNI_DOPRINOSI");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "UKDOP"), "####################0.00"));
											xmlwriter.endEntity("UKUPNI_DOPRINOSI");
											xmlwriter.writeEntity("DOHODAK");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "DOHODAK"), "####################0.00"));
											xmlwriter.endEntity("DOHODAK");
											xmlwriter.writeEntity("UMANJENJE");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "OSLOBIZNOS"), "####################0.00"));
											xmlwriter.endEntity("UMANJENJE");
											xmlwriter.writeEntity("POVRAT_POREZA");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "OSLOBNAKN"), "####################0.00"));
											xmlwriter.endEntity("POVRAT_POREZA");
											xmlwriter.writeEntity("OSNOVICA_POREZ");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "POREZOSNOV"), "####################0.00"));
											xmlwriter.endEntity("OSNOVICA_POREZ");
											xmlwriter.writeEntity("POREZ");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS7"), "####################0.00"));
											xmlwriter.endEntity("POREZ");
											xmlwriter.writeEntity("ISPLACENO_PRIMANJE");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "NETONAKNAD"), "####################0.00"));
											xmlwriter.endEntity("ISPLACENO_PRIMANJE");
											
											xmlwriter.endEntity("STAVKA");
										}
										xmlwriter.endEntity("DL3");
									}

									sql = "SELECT * FROM porez_p WHERE D = '4' ";
									porez_p = DataCollector.vratiKursorZa(sql, null);
									if (porez_p.getRowCount() > 0) {
										xmlwriter.writeEntity("DL4");

										for (int i = 0; i < porez_p.getRowCount(); i++) {
											xmlwriter.writeEntity("STAVKA");
											
											xmlwriter.writeEntity("IME_PREZIME");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "IME") + " " + porez_p.getStringAtCol(i, "PREZIME"));
											xmlwriter.endEntity("IME_PREZIME");
											xmlwriter.writeEntity("JMBG");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "JMBG"));
											xmlwriter.endEntity("JMBG");
											xmlwriter.writeEntity("SIFRA_OPSTINE");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "SIFRAPP"));
											xmlwriter.endEntity("SIFRA_OPSTINE");
											xmlwriter.writeEntity("TIP_PRIHODA");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "TIP"));
											xmlwriter.endEntity("TIP_PRIHODA");
											xmlwriter.writeEntity("BRUTO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "BRUTO"), "####################0.00"));
											xmlwriter.endEntity("BRUTO");
											xmlwriter.writeEntity("TROSKOVI");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "TROSAK"), "####################0.00"));
											xmlwriter.endEntity("TROSKOVI");
											xmlwriter.writeEntity("DOHODAK");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "DOHODAK"), "####################0.00"));
											xmlwriter.endEntity("DOHODAK");
											xmlwriter.writeEntity("UMANJENJE");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "OSLOBIZNOS"), "####################0.00"));
											xmlwriter.endEntity("UMANJENJE");
											xmlwriter.writeEntity("POVRAT_POREZA");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "OSLOBNAKN"), "####################0.00"));
											xmlwriter.endEntity("POVRAT_POREZA");
											xmlwriter.writeEntity("OSNOVICA_POREZ");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "POREZOSNOV"), "####################0.00"));
											xmlwriter.endEntity("OSNOVICA_POREZ");
											xmlwriter.writeEntity("POREZ");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS7"), "####################0.00"));
											xmlwriter.endEntity("POREZ");
											xmlwriter.writeEntity("ISPLACENO_PRIMANJE");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "NETONAKNAD"), "####################0.00"));
											xmlwriter.endEntity("ISPLACENO_PRIMANJE");
											
											xmlwriter.endEntity("STAVKA");
										}
										xmlwriter.endEntity("DL4");
									}
									// DL5 holds obracun rows with sick-leave hours, with those
									// hours and the NETOBOL and DODBOL amounts.
									sql = "SELECT * FROM porez_p WHERE  D='1' AND BRSATIBOL>0  ";
									porez_p = DataCollector.vratiKursorZa(sql, null);
									if (porez_p.getRowCount() > 0) {
										xmlwriter.writeEntity("DL5");

										for (int i = 0; i < porez_p.getRowCount(); i++) {
											xmlwriter.writeEntity("STAVKA");
											
											xmlwriter.writeEntity("IME_PREZIME");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "IME") + " " + porez_p.getStringAtCol(i, "PREZIME"));
											xmlwriter.endEntity("IME_PREZIME");
											xmlwriter.writeEntity("JMBG");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "JMBG"));
											xmlwriter.endEntity("JMBG");
											xmlwriter.writeEntity("SIFRA_OPSTINE");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "SIFRAPP"));
											xmlwriter.endEntity("SIFRA_OPSTINE");
											xmlwriter.writeEntity("RADNI_SATI");
											xmlwriter.writeText((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "BRSATIBOL"), 0) + "");
											xmlwriter.endEntity("RADNI_SATI");
											xmlwriter.writeEntity("NETO_BOLOVANJE");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "NETOBOL"), "####################0.00"));
											xmlwriter.endEntity("NETO_BOLOVANJE");
											xmlwriter.writeEntity("NETO_RAZLIKA_BOL");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "DODBOL"), "####################0.00"));
											xmlwriter.endEntity("NETO_RAZLIKA_BOL");
											
											xmlwriter.endEntity("STAVKA");
										}
										xmlwriter.endEntity("DL5");
									}

									// DL6 reports NETOBOL as its base and TIP as the payment type.
									// The update for D '6' rows zeroed BRUTO and net but not
									// NETOBOL.
									sql = "SELECT * FROM porez_p WHERE D = '6' ";
									porez_p = DataCollector.vratiKursorZa(sql, null);
									if (porez_p.getRowCount() > 0) {
										xmlwriter.writeEntity("DL6");

										for (int i = 0; i < porez_p.getRowCount(); i++) {
											xmlwriter.writeEntity("STAVKA");
											
											xmlwriter.writeEntity("IME_PREZIME");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "IME") + " " + porez_p.getStringAtCol(i, "PREZIME"));
											xmlwriter.endEntity("IME_PREZIME");
											xmlwriter.writeEntity("JMBG");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "JMBG"));
											xmlwriter.endEntity("JMBG");
											xmlwriter.writeEntity("SIFRA_OPSTINE");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "SIFRAPP"));
											xmlwriter.endEntity("SIFRA_OPSTINE");
											xmlwriter.writeEntity("RADNI_SATI");
											xmlwriter.writeText((int) NumberUtil.round(porez_p.getDoubleAtCol(i, "BRSATI"), 0) + "");
											xmlwriter.endEntity("RADNI_SATI");
											xmlwriter.writeEntity("OSNOVICA_ZA_VI6");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "NETOBOL"), "####################0.00"));
											xmlwriter.endEntity("OSNOVICA_ZA_VI6");
											xmlwriter.writeEntity("DOPRINOS_PIO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS10"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_PIO");
											xmlwriter.writeEntity("DOPRINOS_ZO");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS11"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_ZO");
											xmlwriter.writeEntity("DOPRINOS_DZ");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS12"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_DZ");
											xmlwriter.writeEntity("DOPRINOS_ZN");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "IZNOS13"), "####################0.00"));
											xmlwriter.endEntity("DOPRINOS_ZN");
											xmlwriter.writeEntity("UKUPNI_DOPRINOSI");
											xmlwriter.writeText(NumberUtil.formatNumber(porez_p.getDoubleAtCol(i, "UKDOP"), "####################0.00"));
											xmlwriter.endEntity("UKUPNI_DOPRINOSI");
											xmlwriter.writeEntity("TIP_POSEBNE_ISPLATE");
											xmlwriter.writeText(porez_p.getStringAtCol(i, "TIP"));
											xmlwriter.endEntity("TIP_POSEBNE_ISPLATE");
											
											xmlwriter.endEntity("STAVKA");
										}
										xmlwriter.endEntity("DL6");
									}
								xmlwriter.endEntity("PRIJAVA_1002");
								xmlwriter.close();
								out.print(xmlwriter.toString());
								out.flush();
								out.close();

							} catch (Exception e) {
								SwingUtil.prikaziNeispravanUnos(this, "Prenos nije završen, pokušajte ponovo!");
								SwingUtil.setFocusTo(txtMesec, true);
								e.printStackTrace();
								return;
							}

							SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
	                        SwingUtil.setFocusTo(txtMesec, true);
	                    }

					} else {
						SwingUtil.prikaziObavjestenje(this, "Prenos je obavljen!");
						SwingUtil.setFocusTo(txtOpstina, true);
					}
				}
				// The 3120 list also sits inside the RS/BD check, so other entities print nothing.
				// Cancelling the date dialog ends the run without output.
				if (report.equalsIgnoreCase("IzvObrazac3120")) {
					String uslov_datum = "";
					IzborDatumaDialog id = new IzborDatumaDialog(application.getMainFrame(), application, godina, mesec);
					if (!id.execute()) {
						return;
					}
					// Option 1 filters by DATZAP, and any other choice by DATODL. The two dates
					// are bound after all the filter parameters because this condition is appended
					// last.
					uslov_datum = id.izabranaOpcija() == 1 ? " (R.DATZAP between ? and ?) " : " ( R.DATODL between ? and ?) ";
					datum_od = id.izabraniDatumod();
					datum_do = id.izabraniDatumdo();
					orderBy = radioSifra.isSelected() ? " R.SIFRA" : " R.PREZIME";
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(mesecid);
					if (isplataid != 0) {
						params.add(isplataid);
					}
					if (radnikid != 0) {
						params.add(radnikid);
					}
					params.add(opstina);
					params.add(opstina);
					if (orgid != 0) {
						params.add(orgid);
					}
					if (rjid != 0) {
						params.add(rjid);
					}
					if (Dodatak.vodovod_bijeljina() && odjeljenjeid != 0) {
						params.add(odjeljenjeid);
					}
					params.add(new java.sql.Date(datum_od.getTime()));
					params.add(new java.sql.Date(datum_do.getTime()));

					// Lists dl rows with D 3 for the month and filters. The municipality code
					// comes from the worker's OPSTINAP when nonzero, otherwise from OPSTINA, and
					// DOPRINOSI adds up the five dl amount columns.
					sql = new StringBuilder("SELECT (R.SIFRA) AS SIFRA,(ORG.SIFRA)ORG,(ORG.NAZIV) ORG_JEDINICA,M.GODINA,M.MESEC,R.JMBG,R.IME,R.PREZIME,ME.NAZIV ADRESA,OP.SIFRAPP,(DL.IZNOS7+DL.IZNOS10+DL.IZNOS11+DL.IZNOS12+DL.IZNOS13)DOPRINOSI ")
					.append("FROM dl AS DL ")
					.append(" LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID ")
					.append(" LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID ")
					.append(" LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID ")
					.append(" LEFT OUTER JOIN kv AS KV ON R.KV=KV.SIFRA")
					.append(" LEFT OUTER JOIN mesto AS ME ON R.MESTO=ME.SIFRA ")
					.append(" LEFT OUTER JOIN mesec as M ON DL.MESECID=M.ID")
					.append(" LEFT OUTER JOIN opstina AS OP ON IF(R.OPSTINAP<>0,R.OPSTINAP=OP.SIFRA , R.OPSTINA=OP.SIFRA)")
					.append(" WHERE DL.MESECID=? ")
					.append(isplataid != 0 ? " AND DL.ISPLATAID=? " : "")
					.append(radnikid != 0 ? " AND DL.RADNIKID=? " : "")
					.append(" AND (DL.OPSTINA=? or DL.OPSTINAP=? )")
					.append(orgid != 0 ? " AND DL.ORGID=? " : "")
					.append(rjid != 0 ? " AND DL.RJID=? " : "")
					.append(vodovodDl).append(" and DL.D=3").append(" AND ").append(uslov_datum)
					.append(" ORDER BY ").append(orderBy)
					.toString();
					CursorTableModel radnik_p = DataCollector.vratiKursorZa(sql, params);

					// Pads the list to whole pages of ten. Example: thirteen rows leave 13 % 10 =
					// 3, and i running from 4 to 10 adds seven blank rows, making twenty.
					int redovi = (radnik_p.getRowCount() % 10);
					SystemOut.println("----initComponents---2redovi------" + redovi);
					if (redovi > 0) {
						for (int i = (redovi + 1); i < 11; i++) {
							SystemOut.println("----initComponents---2redovi------" + redovi);
							Vector<Object> red = new Vector<Object>();
							red.add(0);
							red.add(0);
							red.add("");
							red.add(0);
							red.add(0);
							red.add("");
							red.add("");
							red.add("");
							red.add("");
							red.add("");
							red.add(0.00);
							radnik_p.addRow(red);
						}
					}
					new PokreniReport(report, radnik_p, paramsMap, application);
				}
			}
		}

	}

 }
