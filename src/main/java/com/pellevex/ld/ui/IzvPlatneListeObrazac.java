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

 /**
  * Report frame for tax and contribution returns.
  */
 public class IzvPlatneListeObrazac extends IzvjestajFrame
 {

     /**
      * Explicit initializers like these run only after the superclass constructor returns.
      * Anything the superclass assigns to these fields through overridden methods is reset to
      * these values. The component fields below have no initializer, so they keep what
      * initComponents set.
      */
     private int godina = 0;
     private int mesec = 0;
     private int rbob = 0;
     private int isplata = 0;
     private int opstina = 0;
     private int org = 0;
     private int odjeljenje = 0;
     private int odjeljenjeid = 0;
     private int rj = 0;
     private int radnik = 0;
     private Date datum = null;
     private Date datum_od = null;
     private Date datum_do = null;

     private JRadioButton radioSifra;
     private JRadioButton radioPrezime;

     private JRadioButton radioB16;
     private JRadioButton radioB18;
     private JRadioButton radioB22;

     private JRadioButton radioOsnovna;
     private JRadioButton radioIzmijenjena;

     private JRadioButton radioPorez;
     private JRadioButton radioPorezDoprinos;
     private JRadioButton radioDoprinos;

     private JPanel panelRadioIsplaceno;
     private JPanel panelBarKodOsnovnePrijave;

     private JRadioButton radioIsplaceno;
     private JRadioButton radioDjelimicnoIsplaceno;
     private JRadioButton radioNijeIsplaceno;

     private JCheckBox checkProvjeraJMBG;
     private JCheckBox checkKozarTekstil;
     private JCheckBox checkPoNaloguInspektora;

     private int mesecid = 0;
     private boolean mesec_neto = true;
     private int isplataid = 0;
     private int orgid = 0;
     private int rjid = 0;
     private int radnikid = 0;

     private String entitet_opstine = "";
     private String sifrapp_opstine = "";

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
     private JTextField txtOdje_naziv;
     private JTextField txtOdjeljenje;
     private JTextField txtOrg_naziv;
     private JTextField txtRj_naziv;
     private JTextField txtRadnik_naziv;
     private JTextField txtLokacija;

     CursorTableModel platna_lista_t;

     private static final long serialVersionUID = 1L;

     /**
      * Builds the frame and makes sure the export folder for the current company exists before the
      * frame is packed.
      */
     public IzvPlatneListeObrazac(Application app)
     {
         super(app,true);
         setTitle("Poreske prijave");
         // txtGodina is assigned only in initComponents, so the superclass constructor must
         // already have run it. Otherwise this line throws a NullPointerException.
         txtGodina.setText(Procedure.godina_preduzeca + "");
         txtPomoc.setText(" Izaberite opciju za vrstu " +
         		"prijave (u gornjem desnom uglu) koja Vam odgovara da bi ste " +
         		"uspjesno pregledali izvjestaj ili izvršili prenos u PPO. ");
         SystemOut.println("Opcije.lok_ke.length()--"+Opcije.lok_ke.length());
         // Concatenation inserts no separator, so Opcije.lok_ke needs its own trailing slash. With
         // lok_ke empty and company code 5, the result is "C:/PRENOS/PRIJAVE_PD/5".
         lokacija = (Opcije.lok_ke.length() > 0 ? Opcije.lok_ke : "C:/PRENOS/")+"PRIJAVE_PD/"+Procedure.sifra_preduzeca;
         // Overwrites whatever text txtLokacija held before, including Opcije.lprenos from
         // layoutComponentsWest if that ran during construction.
         txtLokacija.setText(lokacija);
         File fileDok = new File(lokacija);
         // mkdirs also creates missing parent folders, so a fresh machine gets the whole
         // PRENOS/PRIJAVE_PD/<company> chain.
         if(!fileDok.exists()){
        	 fileDok = new File(fileDok.getAbsolutePath());
        	 fileDok.mkdirs();
         }
         pack();
     }

     protected void initComponents()
     {
         // Panel NORTH
         txtBarKodOsnovnePrijave = SwingUtil.createSelectAllTextField(100, true, 2);
         txtBarKodOsnovnePrijave.addFocusListener(new ProveraUnosaListener(this));
         // Setting the document after adding listeners still works, because the document replaces
         // the field's content model, not its listeners. Input is capped at 12 characters.
         txtBarKodOsnovnePrijave.setDocument(new StringDocument(12));

         // Panel Parametri
         txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
         txtGodina.addFocusListener(new ProveraUnosaListener(this));
         txtGodina.setDocument(new NumberDocument(4));
         txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
         txtMesec.addFocusListener(new ProveraUnosaListener(this));
         // Month accepts at most two digits; the NumberDocument limit, not the field width, bounds
         // the input.
         txtMesec.setDocument(new NumberDocument(2));
         txtMesec_naziv = SwingUtil.createReadOnlyTextField(200);
         txtRbob = SwingUtil.createSelectAllTextField(60, true, 4);
         txtRbob.addFocusListener(new ProveraUnosaListener(this));
         txtRbob.setDocument(new NumberDocument(2));
         
         txtIsplata = SwingUtil.createSelectAllTextField(60, true, 4);
         txtIsplata.addFocusListener(new ProveraUnosaListener(this));
         txtIsplata.setDocument(new NumberDocument(3));
         txtIsplata_naziv = SwingUtil.createReadOnlyTextField(353);
         // The lookup is filtered by SIFRAP with the current company code. ISPLATA, ORG, RJ and
         // ODJELJENJE all follow this pattern.
         txtIsplata.addFocusListener(new NazivPoKljucuListener(txtIsplata,
                 txtIsplata_naziv, "ISPLATA", "SIFRA", "NAZIV", "SIFRAP",
                 new Integer(Procedure.sifra_preduzeca)));
         txtIsplata.addKeyListener(KeyListeners.browseIsplata(txtIsplata, application));

         txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
         txtOpstina.addFocusListener(new ProveraUnosaListener(this));
         txtOpstina.setDocument(new NumberDocument(3));
         txtOpstina_naziv = SwingUtil.createReadOnlyTextField(353);

         // Unlike the other lookups, no SIFRAP or company code is passed here, so OPSTINA is
         // looked up without a company filter.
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
         
         // txtOdjeljenje and txtOdje_naziv are created only under this flag and stay null
         // otherwise. Every use must check Dodatak.vodovod_bijeljina() the same way, as
         // layoutComponentsWest does.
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
         // Exactly one of B18 and B22 starts selected, depending on Opcije.bruto. B16 is never
         // preselected.
         radioB18 = SwingUtil.createJRadioButton("B18", !Opcije.bruto);
         radioB22 = SwingUtil.createJRadioButton("B22", Opcije.bruto);

         radioOsnovna = SwingUtil.createJRadioButton("Osnovna", true);
         radioIzmijenjena = SwingUtil.createJRadioButton("Izmijenjena", false);

         // Both the Osnovna/Izmijenjena and the prijava-type buttons feed actionPerformed, which
         // recomputes both panel visibilities on any click.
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

         checkProvjeraJMBG = SwingUtil.createJCheckBox(Nazivi.Provjera(false) + " JMBG" );
         // JMBG checking starts on; inspector mode starts off.
         checkProvjeraJMBG.setSelected(true);

         checkPoNaloguInspektora = SwingUtil.createJCheckBox("Po nalogu inspektora");
         checkPoNaloguInspektora.setSelected(false);
     }

     @Override
     public void actionPerformed(ActionEvent e)
     {
         // The paid-status choice only shows for contribution-only returns. The bar code of the
         // original return only shows for an amended return. Both panels are created in
         // layoutComponentsNorth, which must run before any button event arrives.
         panelRadioIsplaceno.setVisible(radioDoprinos.isSelected());
         panelBarKodOsnovnePrijave.setVisible(radioIzmijenjena.isSelected());
     }

     protected void layoutComponentsEast(Container container)
     {
         // One column with as many rows as buttons, so buttons appear top to bottom in the order
         // added.
         JPanel content = createGridPane(0,1);
         content.add(createButton(new IzvStampaPodatakaAction(this, "Prijava poreza po odbitku", "obrasci")));
         content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos u XML - RS", "prenos")));
         content.add(createButton(new IzvStampaPodatakaAction(this, "Obrazac 3120", "IzvObrazac3120")));
         content.add(createButton(new IzvStampaPodatakaAction(this, "MIP-1023 Brčko", "Mip1023BD")));
         content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos u PPO Brčko", "prenosBD")));
         container.add(content);
     }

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

         // When Opcije.bruto is set, the B16/B18/B22 group is not placed on screen at all. The
         // selection then stays as initialized, with radioB22 selected.
         if (Opcije.bruto)
         {
         rBtns.add(radioB22);
         }
         // The group is visible only without bruto, offering B16 and B18 with B18 preselected.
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
         panelRadioIsplaceno = SwingUtil.createRadioGroupPane(rBtns, 1, 3);
         row.add(panelRadioIsplaceno);
         panelEast.add(row, BorderLayout.CENTER);
         // Both panels start hidden because the defaults are Osnovna and Prijava poreza.
         // actionPerformed only runs on a click, so the initial state has to be set here to match.
         panelBarKodOsnovnePrijave.setVisible(false);
         panelRadioIsplaceno.setVisible(false);
         panelGlavni.add(panelEast, BorderLayout.EAST);

         container.add(panelGlavni);
     }

     protected void layoutComponentsSouth(Container container)
     {
     }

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
         // With the vodovod_bijeljina flag the same ORG and RJ fields are only relabelled as
         // Sektor and Služba. The lookups behind them do not change.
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
         // The constructor body later sets this field to the computed lokacija, so this text is
         // shown only if this method runs after the constructor.
         txtLokacija.setText(Opcije.lprenos);
         row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
         glavniPanel.add(row);
         
         container.add(glavniPanel);
     }

 }
