/*
 * Builds a payroll screen that lists payment orders for one year and month, totals them, and then
 * shows them as a report, prints them onto payment-order forms, or writes them to a fixed-width
 * export file. saEkrana copies the text fields and radio buttons into fields. unosIspravanDo
 * validates them in entry order and turns the org, rj and odjeljenje codes into database ids.
 * printPressed then runs one large UNION query whose branches are switched on or off by the radio
 * buttons, and loads the rows into pom_kartica. export and stampaPos read pom_kartica and not the
 * database, so they only output rows from the last report run, and only rows whose V column is
 * ticked.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Each override supplies one part of the IzvjestajMrezaFrame: the components, the panels for the
 * west, center and east areas and the saldo row, the table setup and the print handling; the extra
 * public methods write the export file and the form printout from the current table model.
 */
public class IzvSpecifikacijaVirmana extends IzvjestajMrezaFrame { //Izvještaj: Specifikacija virmana

   /**
    * saEkrana refreshes these from the screen, and strToIntDef turns empty or non-numeric text
    * into 0. dl is 0 for all DL groups, otherwise 1, 2, 3, 4 or 6. orgid and rjid are database ids
    * that unosIspravanDo looks up from the org and rj codes; they are 0 when no row matched, and
    * the query adds its ORGID and RJID filters only when they are non-zero.
    */
   private int godina = 0,
                   mesec = 0,
                   rbob = 0,
                   rbr = 0,
                   dl = 0,
                   org = 0,
                   rj = 0,
                   orgid = 0,
                   rjid = 0;
   /**
    * Payment date as returned by Util.strToDate for txtDatum; it is passed to the report as
    * "datum" and printed only on the large form in stampaPos.
    */
   private Date datum = null;
   private JTextField txtDatum;
   private JTextField txtGodina;
   private JTextField txtMesec;
   private JTextField txtRBOB;
   private JTextField txtMesec_naziv;
   private JTextField txtOrg;
   private JTextField txtRj;
   private JTextField txtOrg_naziv;
   private JTextField txtRj_naziv;
   private int    odjeljenje = 0,                                     //Vodovod Bijeljina
                   odjeljenjeid = 0;
   /**
    * txtOdjeljenje and txtOdje_naziv are created only when Dodatak.vodovod_bijeljina() is true, so
    * every use of them sits behind the same check.
    */
   private JTextField txtOdje_naziv;
   private JTextField txtOdjeljenje;
   /**
    * The Rbr label and field start hidden, and actionPerformed shows them only while Isplate is
    * selected; rbr then selects one avans payout number in the payout branches of the query.
    */
   private JLabel   lblRbr;
   private JTextField txtRbr;
   /**
    * Its state becomes the starting value of the V column in every result row; export and
    * stampaPos skip rows whose V is unticked, so unticking it before a run gives rows that must be
    * ticked one by one.
    */
   private JCheckBox txtCheckV;
   boolean checkV;
   /**
    * Shows the rounded sum of IZNOS over every result row, whatever the V ticks say.
    */
   private JTextField txtSumUkupno;

   /**
    * Kind filter: each query branch tests "(Svi or its own kind)", so Svi keeps all branches and
    * any other button keeps only the branches of that kind.
    */
   private JRadioButton radioSvi;
   private JRadioButton radioPlate;
   private JRadioButton radioKrediti;
   private JRadioButton radioObustave;
   private JRadioButton radioPorezi;

   /**
    * Payout scope: Ukupno keeps total-pay branches, Bez isplata keeps pay without the avans
    * payouts, Isplate keeps only payouts; these three buttons are the only ones wired to
    * actionPerformed.
    */
   private JRadioButton radioUkupno;
   private JRadioButton radioBezIsplata;
   private JRadioButton radioIsplate;

   /**
    * DL filter: branches over obracun, avans, obr_obus and obr_porez need Svi or DL1, while
    * branches over the dl table need Svi or not DL1 plus DL.D equal to dl. So DL1 keeps only
    * non-dl rows, and DL2 to DL6 keep only dl rows with that D value.
    */
   private JRadioButton radioSviDL;
   private JRadioButton radioDL1;
   private JRadioButton radioDL2;
   private JRadioButton radioDL3;
   private JRadioButton radioDL4;
   private JRadioButton radioDL6;

   private static final long serialVersionUID = 1L;

   /**
    * txtGodina has no field initializer, so the value that initComponents gives it while
    * super(...) runs survives; adding "= null" to these component fields would reset them after
    * the superclass constructor and break the lines below.
    */
   public IzvSpecifikacijaVirmana(Application aApp) {
      super(aApp, 400, 330, true);
      setTitle("Specifikacija Virmana");
      // Installs an empty model so that the table, export and stampaPos all have a model before
      // the first report run; printPressed later replaces it.
      pom_kartica = new CursorTableModel();
      tblSpisak.setModel(pom_kartica);
      // The year is prefilled from the company year, while the month stays empty so validation has
      // to ask for it.
      txtGodina.setText(Procedure.godina_preduzeca + "");
      txtPomoc.setText("NAPOMENA: Unesite godinu i " + Nazivi.mjesec(false) + " za koji želite " + Nazivi.izvještaj(false) + ". " +
      "Obavezan unos godine i " + Nazivi.mjeseca(false) + "!");
      pack();
   }

   @Override
   protected void initComponents() {
      // Creates every component before any layout method places it; the odjeljenje fields exist
      // only for the Vodovod Bijeljina setup.
      txtCheckV = SwingUtil.createJCheckBox("Označi sve!");
      txtCheckV.setSelected(true);
      // Year, month and RBOB take digits through NumberDocument with lengths 4, 2 and 2; the year
      // check in unosIspravanDo tests the text length, not the number.
      txtGodina = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
      txtGodina.addFocusListener(new ProveraUnosaListener(this));
      txtGodina.setDocument(new NumberDocument(4));
      txtMesec = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
      txtMesec.addFocusListener(new ProveraUnosaListener(this));
      txtMesec.setDocument(new NumberDocument(2));
      txtRBOB = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
      txtRBOB.setDocument(new NumberDocument(2));
      txtRBOB.addFocusListener(new ProveraUnosaListener(this));
      // The month-name field is narrower in the "S" version because only that version puts the
      // Rbob label and field in the same row.
      txtMesec_naziv = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S") ? 129 : 200);

      lblRbr = SwingUtil.createJLabel("Rbr:", 33);
      txtRbr = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
      txtRbr.setDocument(new NumberDocument(3));
      txtRbr.addFocusListener(new ProveraUnosaListener(this));

      // Only these three buttons call actionPerformed, so the Rbr and Krediti visibility is
      // recomputed only when the payout scope changes.
      radioUkupno = SwingUtil.createJRadioButton("Ukupno", true);
      radioBezIsplata = SwingUtil.createJRadioButton("Bez isplata", false);
      radioIsplate = SwingUtil.createJRadioButton("Isplate", false);
      radioUkupno.addActionListener(this);
      radioBezIsplata.addActionListener(this);
      radioIsplate.addActionListener(this);

      radioSvi = SwingUtil.createJRadioButton("Svi", true);
      radioPlate = SwingUtil.createJRadioButton("Plate", false);
      radioKrediti = SwingUtil.createJRadioButton("Krediti", false);
      radioObustave = SwingUtil.createJRadioButton("Obustave", false);
      radioPorezi = SwingUtil.createJRadioButton("Porezi", false);

      radioSviDL = SwingUtil.createJRadioButton("Svi", true);
      radioDL1 = SwingUtil.createJRadioButton("DL1", false);
      radioDL2 = SwingUtil.createJRadioButton("DL2", false);
      radioDL3 = SwingUtil.createJRadioButton("DL3", false);
      radioDL4 = SwingUtil.createJRadioButton("DL4", false);
      radioDL6 = SwingUtil.createJRadioButton("DL6", false);

      // Every input field gets a ProveraUnosaListener built with this frame; the aControl checks
      // in unosIspravanDo compare against these same fields.
      txtDatum = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
      txtDatum.addFocusListener(new ProveraUnosaListener(this));
      txtDatum.setDocument(new DateDocument());
      txtOrg = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
      txtOrg.setDocument(new NumberDocument(3));
      txtOrg_naziv = SwingUtil.createReadOnlyTextField(278);
      txtOrg.addFocusListener(new ProveraUnosaListener(this));
      // Pairs txtOrg with txtOrg_naziv for the ORG table with SIFRAP set to the current company;
      // unosIspravanDo treats a non-zero code that leaves txtOrg_naziv empty as an unknown org.
      txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
      txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

      txtRj = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
      txtRj.setDocument(new NumberDocument(3));
      txtRj_naziv = SwingUtil.createReadOnlyTextField(278);
      txtRj.addFocusListener(new ProveraUnosaListener(this));
      // Same pairing for RJ; with OPCIJA_BOLNICA on, unosIspravanDo unbinds it and binds it again
      // by ORGID once the org is known.
      txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
      txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));

      if (Dodatak.vodovod_bijeljina()) { //Vodovod Bijeljina
         txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
         txtOdjeljenje.setDocument(new NumberDocument(3));
         txtOdje_naziv = SwingUtil.createReadOnlyTextField(278);
         txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
         txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv, "ODJELJENJE", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
         txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
      }
      // Read-only red total field, filled in printPressed after each query run.
      txtSumUkupno = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
   }

   @Override
   protected void layoutComponentsEast(Container container) {
      JPanel content = createBorderPane(),
               listaZapad = createGridPane(1, 1);
      listaZapad.add(createButton(new DoActionMreza(this, "Specifikacija virmana","IzvSpecifikacijaVirmana")));
      content.add(listaZapad, BorderLayout.WEST);
      container.add(content);
   }

   @Override
   protected void configureTable() {
      if (pom_kartica.getColumnCount() != 0) {
         tblSpisak.setModel(pom_kartica);
         tblSpisak.setRowHeight((int) (25 * Procedure.fh));
         SwingUtil.setColumn(tblSpisak, "BROJ", 25, 40, 80);
         SwingUtil.setColumn(tblSpisak, "GODINA", "GOD", 50, 50, 50);
         SwingUtil.setColumn(tblSpisak, "V", 20, 20, 20);
         SwingUtil.setColumn(tblSpisak, "MESEC", "MES", 30, 30, 30);
         SwingUtil.setColumn(tblSpisak, "SVRHA1", "SVRHA", 50, 150, 250);
         SwingUtil.setColumn(tblSpisak, "SVRHA2", 50, 150, 250);
         SwingUtil.setColumn(tblSpisak, "PRIMALAC", 50, 300, 400);
         SwingUtil.setColumn(tblSpisak, "OPSTINA", "OPŠTINA", 30, 70, 70);
         SwingUtil.setColumn(tblSpisak, "ZIRORAC", "ŽIRORAČUN", 50, 150, 200);
         SwingUtil.setColumn(tblSpisak, "IZNOS", 50, 100, 100);
         SwingUtil.setColumn(tblSpisak, "VRPRIHODA", "VR.PRIHODA", 50, 70, 170);
         SwingUtil.setColumn(tblSpisak, "VRUPLATE", "VU", 20, 20, 120);
         SwingUtil.setColumn(tblSpisak, "POZIVNABROJ", 20, 100, 150);
         // OPIS gets zero sizes, so it stays in the model, where export and stampaPos read it, but
         // takes no room on screen.
         SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
      }
      // The superclass setup runs in both cases.
      super.configureTable();
   }

   @Override
   protected void layoutComponentsWest(Container aContainer) {
      JPanel rbGroup;
      JPanel content = createBorderPane(),
               row = createFlowPane();
      row.add(txtCheckV);
      content.add(row, BorderLayout.NORTH);

      if (!Opcije.verzija.equalsIgnoreCase("S")) {
         ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
         nizOpcija.add(radioUkupno);
         nizOpcija.add(radioBezIsplata);
         nizOpcija.add(radioIsplate);
         rbGroup = SwingUtil.createRadioGroupPane(nizOpcija, 3, 1);
         content.add(rbGroup, BorderLayout.CENTER);
      }
      aContainer.add(content);
   }

   @Override
   protected void layoutComponentsCenter(Container aContainer) {
      final JPanel glavnipanel = createBorderPane();
      final JPanel content = createGridPane(0, 1);
      final JPanel panelOpcije = createGridPane(0, 1);

      ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
      nizOpcija.add(radioSvi);
      nizOpcija.add(radioPlate);
      nizOpcija.add(radioKrediti);
      nizOpcija.add(radioObustave);
      nizOpcija.add(radioPorezi);
      panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 1, 0));
      glavnipanel.add(panelOpcije, BorderLayout.NORTH);

      nizOpcija = new ArrayList<JRadioButton>();
      nizOpcija.add(radioSviDL);
      nizOpcija.add(radioDL1);
      nizOpcija.add(radioDL2);
      nizOpcija.add(radioDL3);
      nizOpcija.add(radioDL4);
      nizOpcija.add(radioDL6);
      if (!Opcije.verzija.equalsIgnoreCase("S")) {
         // panelOpcije is already in NORTH; adding it again moves it to CENTER, because AWT
         // removes a component from its container before adding it again.
         panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 1, 6));
         glavnipanel.add(panelOpcije, BorderLayout.CENTER);
      } else {
         // In the "S" version the DL buttons are never placed on screen and radioDL1 is selected
         // in code instead.
         radioDL1.setSelected(true);
      }

      JPanel row = createFlowPane();
      row.add(SwingUtil.createJLabel("Godina:", 60));
      row.add(txtGodina);
      row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 46));
      row.add(txtMesec);
      if (Opcije.verzija.equalsIgnoreCase("S")) {
         row.add(SwingUtil.createJLabel("Rbob:", 40));
         row.add(txtRBOB);
      }
      row.add(txtMesec_naziv);
      row.add(lblRbr);
      row.add(txtRbr);
      // Hidden until actionPerformed sees Isplate selected.
      lblRbr.setVisible(false);
      txtRbr.setVisible(false);
      row.add(SwingUtil.createJLabel("Datum isplate:", 89));
      row.add(txtDatum);
      content.add(row);
      row = createFlowPane();
      row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor:" : "Org: ", 60));  //Vodovod Bijeljina dodaj sektor
      row.add(txtOrg);
      row.add(txtOrg_naziv);
      content.add(row);
      row = createFlowPane();
      row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba:" : "Rj: ", 60));   //Vodovod Bijeljina dodaj službu
      row.add(txtRj);
      row.add(txtRj_naziv);
      content.add(row);

      if (Dodatak.vodovod_bijeljina()) {  //Vodovod Bijeljina - Odjeljenje
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Odjeljenje:", 60));
         row.add(txtOdjeljenje);
         row.add(txtOdje_naziv);
         content.add(row);
      }
      glavnipanel.add(content, BorderLayout.SOUTH);
      aContainer.add(glavnipanel);
   }

   @Override
   public void saEkrana() {
      godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
      mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
      rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(), 0);
      rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
      datum = Util.strToDate(txtDatum.getText().trim());
      org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
      rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
      if (Dodatak.vodovod_bijeljina()) {    //Vodovod Bijeljina
         odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
      }

      // Only the first selected button sets dl; if none is selected dl keeps its previous value.
      if (radioSviDL.isSelected()) {
         dl = 0;
      } else if (radioDL1.isSelected()) {
         dl = 1;
      } else if (radioDL2.isSelected()) {
         dl = 2;
      } else if (radioDL3.isSelected()) {
         dl = 3;
      } else if (radioDL4.isSelected()) {
         dl = 4;
      } else if (radioDL6.isSelected()) {
         dl = 6;
      }

      checkV = txtCheckV.isSelected();
   }

   @Override
   public boolean unosIspravanDo(Component aControl) {
      saEkrana();
      if (aControl == txtGodina) {
         return true;
      }
      // Length test only: any four-character year passes, and "123" fails.
      if (txtGodina.getText().length() < 4) {
         SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj!");
         SwingUtil.setFocusTo(txtGodina, true);
         return false;
      }

      if (aControl == txtMesec) {
         return true;
      }
      // 0 also covers an empty or non-numeric month, because saEkrana parses those to 0; other
      // values must fall between 1 and 12.
      if (mesec == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
         SwingUtil.setFocusTo(txtMesec, true);//prebacuje na txtmesec
         return false;
      } else if (mesec < 1 || mesec > 12) {
         SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 0 i 13!");
         SwingUtil.setFocusTo(txtMesec, true);
         return false;
      }
      if (aControl == txtRBOB) {
         return true;
      }
      // RBOB is required only in the "S" version; elsewhere 0 passes and is still given as the
      // RBOB condition below.
      if ((rbob == 0) && (Opcije.verzija.equalsIgnoreCase("S"))) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
         SwingUtil.setFocusTo(txtRBOB, true);
         return false;
      }

      // Company and RBOB conditions are set before reading the mesec table. If no row comes back,
      // txtMesec_naziv is cleared, so a month that passes the range check but has no mesec row is
      // still rejected.
      if (Opcije.mesecpred) {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("GODINA", godina);
      dodajUslov("MESEC", mesec);
      dodajUslov("RBOB", rbob);
      CursorTableModel rs = readTab("mesec");
      boolean result = !rs.isEmpty();
      txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
      if (txtMesec_naziv.getText().length() == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
         SwingUtil.setFocusTo(txtMesec, true);
         return false;
      }
      if (aControl == txtRbr) {
         return true;
      }
      // With Isplate selected a non-zero rbr is required, because the payout deduction and tax
      // branches match A.RBR exactly against rbr.
      if (radioIsplate.isSelected() && (rbr == 0)) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
         SwingUtil.setFocusTo(txtRbr, true);
         return false;
      }
      if (aControl == txtOrg) {
         return true;
      }
      // A non-zero org whose name lookup left the name field empty counts as unknown; 0 means no
      // org filter.
      if ((org != 0) && (txtOrg_naziv.getText().length() == 0)) {
         SwingUtil.prikaziNeispravanUnos(this, (Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod unesenom šifrom !" : "Ne postoji org pod unesenom šifrom!"));
         SwingUtil.setFocusTo(txtOrg, true);
         return false;
      }
      // Looks up the org id by company and code; if nothing is found, orgid is 0 and the query
      // gets no org filter.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", org);
      rs = findCol("org", "ID");
      result = !rs.isEmpty();
      orgid = result ? rs.getIntAtCol("ID") : 0;

      if (aControl == txtRj) {
         // Done before returning: leaving txtRj rebinds the rj browse, and under OPCIJA_BOLNICA
         // the name lookup too, to the chosen orgid, so rj codes are resolved within that org.
         KeyListeners.poveziBrowseRj(txtRj, application, orgid);
         if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
            NazivPoKljucuListener.razvezi(txtRj);
            NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
         }
         return true;
      }
      if ((rj != 0) && (txtRj_naziv.getText().length() == 0)) {
         SwingUtil.prikaziNeispravanUnos(this, (Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !" : "Ne postoji rj pod unesenom šifrom!"));
         SwingUtil.setFocusTo(txtRj, true);
         return false;
      }
      // The rj lookup is keyed by ORGID under OPCIJA_BOLNICA and by company otherwise, matching
      // how txtRj's name lookup was bound.
      if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
         dodajUslov("ORGID", orgid);
      } else {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }

      dodajUslov("SIFRA", rj);
      rs = findCol("rj", "ID");
      result = !rs.isEmpty();
      rjid = result ? rs.getIntAtCol("ID") : 0;

      // Same pattern for odjeljenje, but with readTab instead of findCol; the id is 0 when no row
      // matches.
      if (Dodatak.vodovod_bijeljina()) {  //Vodovod Bijeljina - Odjeljenje
         if (aControl == txtOdjeljenje) {
            return true;
         }
         if ((odjeljenje != 0) && (txtOdje_naziv.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji odjeljenje pod tom šifrom!");
            SwingUtil.setFocusTo(txtOdjeljenje, true);
            return false;
         }
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
         dodajUslov("SIFRA", odjeljenje);
         rs = readTab("odjeljenje");
         result = !rs.isEmpty();
         odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;
      }
      return true;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      lblRbr.setVisible(radioIsplate.isSelected());
      txtRbr.setVisible(radioIsplate.isSelected());
      radioKrediti.setVisible(!radioIsplate.isSelected() && (radioDL1.isSelected() || radioSviDL.isSelected()));
   }

   @Override
   public void printPressed(Component aControl, String aName, String aReport) {
      if (!unosIspravanDo(aControl)) {
         return;
      }

      if (aReport.equalsIgnoreCase("virmani") || aReport.equalsIgnoreCase("virmaniMali")) {
         stampaPos(aReport);
         return;
      } if (aReport.equalsIgnoreCase("halcom")) {
         export();
         return;
      }

      // Report parameters are rebuilt on each call; naziv_korisnika and spisak are filled only for
      // the two named report titles and are otherwise empty strings.
      paramsMap = new HashMap<String, Object>();
      paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
      paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
      paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
      paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
      paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
      paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
      paramsMap.put("opcije_bruto", Opcije.bruto);
      paramsMap.put("verzija", Opcije.verzija);
      paramsMap.put("datum", datum);
      paramsMap.put("naziv_korisnika", (aName.equalsIgnoreCase("Platne liste radnika-neto") ? Procedure.naziv_korisnika : ""));
      paramsMap.put("mesec_naziv", txtMesec_naziv.getText().trim());
      paramsMap.put("mesec", mesec);
      paramsMap.put("godina", godina);
      paramsMap.put("spisak", aName.equalsIgnoreCase("Spisak radnika za dod prim") ? "dodprim" : "");

      if (aReport.equalsIgnoreCase("IzvSpecifikacijaVirmana")) { //Izvještaj: Specifikacija virmana
         // Holds one group of values per UNION branch, in the order of that branch's ? marks:
         // company, year, month, then RBOB, org id, rj id and odjeljenje id, each only when its
         // value is non-zero. Example: rbob 2, orgid 5 and rjid 0 give [sifra, godina, mesec, 2,
         // 5] twelve times, 60 values in all.
         ArrayList<Object> params = new ArrayList<Object>();
         // 12 is the number of SELECT branches joined by UNION below; adding or removing a branch
         // needs this count changed too, or the binding shifts.
         for (int i = 0; i < 12; i++) {
            params.add(Procedure.sifra_preduzeca);
            params.add(godina);
            params.add(mesec);
            if (rbob != 0) {
               params.add(rbob);
            }
            if (orgid != 0) {
               params.add(orgid);
            }
            if (rjid != 0) {
               params.add(rjid);
            }
            if (odjeljenje != 0) {
               params.add(odjeljenjeid);
            }
         }
         // This column order must match the order in which each row vector is filled below; a new
         // model is made on every run, so earlier rows and their V ticks are dropped.
         Vector<String> kolone = new Vector<String>();
         kolone.add("V");
         kolone.add("BROJ");
         kolone.add("GODINA");
         kolone.add("MESEC");
         kolone.add("SVRHA1");
         kolone.add("SVRHA2");
         kolone.add("PRIMALAC");
         kolone.add("ZIRORAC");
         kolone.add("IZNOS");
         kolone.add("BROBVEZNIKA");
         kolone.add("VRUPLATE");
         kolone.add("VRPRIHODA");
         kolone.add("OPSTINA");
         kolone.add("OPIS");
         kolone.add("POZIVNABROJ");
         // The index array lists every column except 1, 2 and 3 (BROJ, GODINA, MESEC).
         pom_kartica = new CursorTableModel(kolone, new Integer[]{0, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14});
         // The outer SELECT numbers the union rows with the MySQL user variable @b, which the
         // derived table b resets to 0, so BROJ runs 1, 2, 3 and so on. HAVING IZNOS <> 0 drops
         // groups that sum to zero. UNION matches branches by position and removes identical rows,
         // so every branch must list the same 16 columns in the same order; GROUP BY 4,7 means
         // SVRHA1 and ZIRORAC, and GROUP BY 3,4,11 means OPSTINA, SVRHA1 and VRPRIHODA.
         String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJ, T.GODINA,T.MESEC,T.SVRHA1,T.SVRHA2,T.PRIMALAC,T.ZIRORAC,T.IZNOS,T.BROBVEZNIKA,T.VRUPLATE,T.VRPRIHODA,T.OPSTINA,T.OPIS,T.POZIVNABROJ,T.POZIV1,T.BROJAC,T.RADNIK FROM (SELECT @b:=0)b, ";
         // Twelve branches: net pay per isplata, avans payouts, dl payouts, loan installments per
         // creditor, then deductions and then taxes, each for total, without payouts, payouts and
         // dl. Opcije.bruto chooses between expression variants; the other variants take
         // AKONTACIJA or AVANS, or A.NETO or A.IZNOS, according to M.PLATA_PRIJE_OPOREZIVANJA.
         // Payout taxes scale the month base by A.IZNOS*100/O.AVANS, so a payout of 300 against
         // AVANS 1000 uses 30% of POROSNOVAV. BROJAC is 99999 everywhere except in the loan
         // branch, where it is COUNT(*).
         sql += "(SELECT M.GODINA,M.MESEC,'000' OPSTINA,('PLATE           ')SVRHA1,('                ')SVRHA2,(I.NAZIV)PRIMALAC,I.ZIRORAC,"
         + (Opcije.bruto
                 ? "SUM(O.NETOIZNOS+(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) * O.AKONTACIJA / 100, 2)))IZNOS,"
                 : "SUM(O.NETOIZNOS+(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) * IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2)))IZNOS,")
         + "('                ')BROBVEZNIKA,(' ')VRUPLATE,('          ')VRPRIHODA,('0000000000')POZIVNABROJ,('PLATE')OPIS,('           ')POZIV1,99999 BROJAC,concat(R.PREZIME,' ',R.IME)RADNIK "
         + " FROM obracun AS O"
         + " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID "
         + " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA "
         + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "
         + " LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID "
         + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID "
         + " LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID "
         + " WHERE M.SIFRAP=? AND M.GODINA=? "
         + " AND M.MESEC=?" + (rbob != 0 ? " AND M.RBOB = ?" : "") + " AND (" + radioSvi.isSelected() + " or " + radioPlate.isSelected() + ") AND (" + radioSviDL.isSelected() + " or " + radioDL1.isSelected() + ") AND (" + radioUkupno.isSelected() + " or " + radioBezIsplata.isSelected() + ") " + (orgid != 0 ? " AND (O.ORGID = ? )" : "") + (rjid != 0 ? " AND (O.RJID = ? )" : "")
         + (Dodatak.vodovod_bijeljina() ? (odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : "") : "")
         + " GROUP BY I.SIFRA "
         + " UNION "

         + "SELECT M.GODINA,M.MESEC,'000' OPSTINA,('ISPLATE           ')SVRHA1,('                ')SVRHA2,(I.NAZIV)PRIMALAC,I.ZIRORAC,"
         + (Opcije.bruto
                 ? "SUM(A.NETO-ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  A.MESECID = OBR_OB.MESECID AND A.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) * A.NETO / 100, 2))IZNOS,"
                 : "SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.NETO,A.IZNOS)"
                 + "-ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  A.MESECID = OBR_OB.MESECID AND A.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0)"
                 + " * IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.NETO,A.IZNOS) / 100, 2))IZNOS,")
         + "('                ')BROBVEZNIKA,(' ')VRUPLATE,('          ')VRPRIHODA,('0000000000')POZIVNABROJ,('ISPLATE')OPIS,('           ')POZIV1,99999 BROJAC,concat(R.PREZIME,' ',R.IME)RADNIK "
         + " FROM avans AS A"
         + " LEFT OUTER JOIN radnici AS R ON A.RADNIKID=R.ID "
         + " LEFT OUTER JOIN obracun AS O ON A.MESECID=O.MESECID AND A.RADNIKID=O.RADNIKID "
         + " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID "
         + " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA "
         + " LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID "
         + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID "
         + " LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID "
         + " WHERE M.SIFRAP=? AND M.GODINA=? "
         + " AND M.MESEC=?" + (rbob != 0 ? " AND M.RBOB = ?" : "") + " AND (A.RBR=" + rbr + " or " + rbr + " = 0) " + " AND (" + radioSvi.isSelected() + " or " + radioPlate.isSelected() + ") AND (" + radioSviDL.isSelected() + " or " + radioDL1.isSelected() + ") "
         + " AND (" + radioUkupno.isSelected() + " or " + radioIsplate.isSelected() + ") " + (orgid != 0 ? " AND (O.ORGID = ? )" : "") + (rjid != 0 ? " AND (O.RJID = ? )" : "")
         + (Dodatak.vodovod_bijeljina() ? (odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : "") : "")
         + " GROUP BY I.SIFRA "
         + " UNION "

         + "SELECT M.GODINA,M.MESEC,'000' OPSTINA,('D. ISPLATE          ')SVRHA1,('                ')SVRHA2,(I.NAZIV)PRIMALAC,I.ZIRORAC,SUM(DL.NETONAKNAD)IZNOS,"
         + "('                ')BROBVEZNIKA,(' ')VRUPLATE,('          ')VRPRIHODA,('0000000000')POZIVNABROJ,('D. ISPLATE')OPIS,('           ')POZIV1,99999 BROJAC,concat(R.PREZIME,' ',R.IME)RADNIK "
         + " FROM dl AS DL"
         + " LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID "
         + " LEFT OUTER JOIN mesec AS M ON DL.MESECID=M.ID "
         + " LEFT OUTER JOIN opstina AS OP ON DL.OPSTINA=OP.SIFRA "
         + " LEFT OUTER JOIN isplata AS I ON DL.ISPLATAID=I.ID "
         + " LEFT OUTER JOIN org AS ORG ON DL.ORGID=ORG.ID "
         + " LEFT OUTER JOIN rj AS RJ ON DL.RJID=RJ.ID "
         + " WHERE M.SIFRAP=? AND M.GODINA=? "
         + " AND M.MESEC=?" + (rbob != 0 ? " AND M.RBOB = ?" : "") + " AND (DL.D='" + dl + "' or " + dl + " = 0) "
         + " AND (" + radioSvi.isSelected() + " or " + radioPlate.isSelected() + ") AND (" + radioSviDL.isSelected() + " or " + !radioDL1.isSelected() + ") "
         + " AND (" + radioUkupno.isSelected() + " or " + radioIsplate.isSelected() + ") "
         + (orgid != 0 ? " AND (DL.ORGID = ? )" : "")
         + (rjid != 0 ? " AND (DL.RJID = ? )" : "")
         + (Dodatak.vodovod_bijeljina() ? (odjeljenjeid != 0 ? " AND (DL.ODJELJENJEID = ? )" : "") : "")
         + " GROUP BY I.SIFRA "
         + " UNION "

         + "SELECT M.GODINA,M.MESEC,'    ' OPSTINA,('UPLATA RATE KREDITA')SVRHA1,('                ')SVRHA2,(K.NAZIV)PRIMALAC,K.ZIRORAC,SUM(RK.RATA)IZNOS,"
         + "('                ')BROBVEZNIKA,(' ')VRUPLATE,('          ')VRPRIHODA,('PO SPISKU  ')POZIVNABROJ,('KREDITI')OPIS,(RK.PARTIJA)POZIV1,COUNT(*) BROJAC,concat(R.PREZIME,' ',R.IME)RADNIK "
         + " FROM obracun AS O"
         + " INNER JOIN radkred AS RK ON O.MESECID=RK.MESECID AND O.RADNIKID=RK.RADNIKID  "
         + " LEFT OUTER JOIN kredit AS KR ON RK.KREDITID=KR.ID "
         + " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID "
         + " LEFT OUTER JOIN komt AS K ON KR.KOMTID=K.ID"
         + " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA  AND O.RADNIKID=RK.RADNIKID "
         + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "
         + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID "
         + " LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID "
         + " WHERE M.SIFRAP=? AND M.GODINA=? "
         + " AND M.MESEC=?" + (rbob != 0 ? " AND M.RBOB = ?" : "") + " AND (" + radioSvi.isSelected() + " or " + radioKrediti.isSelected() + ") AND (" + radioSviDL.isSelected() + " or " + radioDL1.isSelected() + ")  AND (" + radioUkupno.isSelected() + " or " + radioBezIsplata.isSelected() + ") " + (orgid != 0 ? " AND (O.ORGID = ? )" : "") + (rjid != 0 ? " AND (O.RJID = ? )" : "")
         + (Dodatak.vodovod_bijeljina() ? (odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : "") : "")
         + "GROUP BY K.SIFRA,K.NAZIV " + " UNION "

         + "SELECT M.GODINA,M.MESEC,'000' OPSTINA,(OB.NAZIV)SVRHA1,('                ')SVRHA2,(OB.NAZIV)PRIMALAC,OB.ZIRORAC,SUM(OBR_OB.IZNOS)IZNOS,"
         + "('                ')BROBVEZNIKA,(' ')VRUPLATE,('          ')VRPRIHODA,('0000000000')POZIVNABROJ,('OBUSTAVE')OPIS,('           ')POZIV1,99999 BROJAC,concat(R.PREZIME,' ',R.IME)RADNIK "
         + " FROM obr_obus OBR_OB"
         + " LEFT OUTER JOIN obustave AS OB ON OBR_OB.OBUSTAVAID=OB.ID"
         + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_OB.MESECID AND O.RADNIKID=OBR_OB.RADNIKID"
         + " LEFT OUTER JOIN mesec AS M ON OBR_OB.MESECID=M.ID"
         + " LEFT OUTER JOIN radnici AS R ON OBR_OB.RADNIKID=R.ID"
         + " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA "
         + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
         + " WHERE M.SIFRAP=? AND M.GODINA=? "
         + " AND M.MESEC=?" + (rbob != 0 ? " AND M.RBOB = ?" : "") + " AND (" + radioSvi.isSelected() + " or " + radioObustave.isSelected() + ") AND (" + radioSviDL.isSelected() + " or " + radioDL1.isSelected() + ")  AND (" + radioUkupno.isSelected() + ") " + (orgid != 0 ? " AND (O.ORGID = ? )" : "") + (rjid != 0 ? " AND (O.RJID = ? )" : "")
         + (Dodatak.vodovod_bijeljina() ? (odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : "") : "")
         + "GROUP BY 4,7 " + " UNION "

         + "SELECT M.GODINA,M.MESEC,'000' OPSTINA,(OB.NAZIV)SVRHA1,('                ')SVRHA2,(OB.NAZIV)PRIMALAC,OB.ZIRORAC,"
         + (Opcije.bruto
                 ? "ROUND(SUM(OBR_OB.IZNOS-IF(OB.NA_ISPLATE='D',OBR_OB.PROCENAT*O.AKONTACIJA/100,OBR_OB.IZNOS-OBR_OB.IZNOS)),2)IZNOS,"
                 : "ROUND(SUM(OBR_OB.IZNOS-IF(OB.NA_ISPLATE='D',OBR_OB.PROCENAT*IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)/100,OBR_OB.IZNOS-OBR_OB.IZNOS)),2)IZNOS,")
         + "('                ')BROBVEZNIKA,(' ')VRUPLATE,('          ')VRPRIHODA,('0000000000')POZIVNABROJ,('OBUSTAVE')OPIS,('           ')POZIV1,99999 BROJAC,concat(R.PREZIME,' ',R.IME)RADNIK "
         + " FROM obr_obus OBR_OB"
         + " LEFT OUTER JOIN obustave AS OB ON OBR_OB.OBUSTAVAID=OB.ID"
         + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_OB.MESECID AND O.RADNIKID=OBR_OB.RADNIKID"
         + " LEFT OUTER JOIN mesec AS M ON OBR_OB.MESECID=M.ID"
         + " LEFT OUTER JOIN radnici AS R ON OBR_OB.RADNIKID=R.ID"
         + " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA "
         + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
         + " WHERE M.SIFRAP=? AND M.GODINA=? "
         + " AND M.MESEC=?" + (rbob != 0 ? " AND M.RBOB = ?" : "") + " AND (" + radioSvi.isSelected() + " or " + radioObustave.isSelected() + ") AND (" + radioSviDL.isSelected() + " or " + radioDL1.isSelected() + ")  AND (" + radioBezIsplata.isSelected() + ") " + (orgid != 0 ? " AND (O.ORGID = ? )" : "") + (rjid != 0 ? " AND (O.RJID = ? )" : "")
         + (Dodatak.vodovod_bijeljina() ? (odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : "") : "")
         + "GROUP BY 4,7 " + " UNION "


         + "SELECT M.GODINA,M.MESEC,'000' OPSTINA,(OB.NAZIV)SVRHA1,('                ')SVRHA2,(OB.NAZIV)PRIMALAC,OB.ZIRORAC,"
         + (Opcije.bruto ? "SUM(ROUND(OBR_OB.PROCENAT*A.NETO/100,2))IZNOS," : "SUM(ROUND(OBR_OB.PROCENAT*IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.NETO,A.IZNOS)/100,2))IZNOS,")
         + "('                ')BROBVEZNIKA,(' ')VRUPLATE,('          ')VRPRIHODA,('0000000000')POZIVNABROJ,('OBUSTAVE')OPIS,('           ')POZIV1,99999 BROJAC,concat(R.PREZIME,' ',R.IME)RADNIK "
         + " FROM obr_obus OBR_OB"
         + " LEFT OUTER JOIN obustave AS OB ON OBR_OB.OBUSTAVAID=OB.ID"
         + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_OB.MESECID AND O.RADNIKID=OBR_OB.RADNIKID"
         + " LEFT OUTER JOIN mesec AS M ON OBR_OB.MESECID=M.ID"
         + " LEFT OUTER JOIN radnici AS R ON OBR_OB.RADNIKID=R.ID"
         + " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA "
         + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
         + " inner join avans as A on OBR_OB.MESECID=A.MESECID AND OBR_OB.RADNIKID=A.RADNIKID "
         + " WHERE M.SIFRAP=? AND M.GODINA=? "
         + " AND M.MESEC=?" + (rbob != 0 ? " AND M.RBOB = ?" : "") + " AND OB.NA_ISPLATE='D' AND A.RBR=" + rbr + "  AND (" + radioSvi.isSelected() + " or " + radioObustave.isSelected() + ") AND (" + radioSviDL.isSelected() + " or " + radioDL1.isSelected() + ")  AND (" + radioIsplate.isSelected() + ") " + (orgid != 0 ? " AND (O.ORGID = ? )" : "") + (rjid != 0 ? " AND (O.RJID = ? )" : "")
         + (Dodatak.vodovod_bijeljina() ? (odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : "") : "")
         + "GROUP BY 4,7 " + " UNION "

         + "SELECT M.GODINA,M.MESEC,'000' OPSTINA,(OB.NAZIV)SVRHA1,('                ')SVRHA2,(OB.NAZIV)PRIMALAC,OB.ZIRORAC,SUM(DL.OBUSTAVAIZNOS)IZNOS,"
         + "('                ')BROBVEZNIKA,(' ')VRUPLATE,('          ')VRPRIHODA,('0000000000')POZIVNABROJ,('OBUSTAVE')OPIS,('           ')POZIV1,99999 BROJAC,concat(R.PREZIME,' ',R.IME)RADNIK "
         + " FROM dl AS DL"
         + " LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID "
         + " LEFT OUTER JOIN mesec AS M ON DL.MESECID=M.ID "
         + " LEFT OUTER JOIN opstina AS OP ON DL.OPSTINA=OP.SIFRA "
         + " LEFT OUTER JOIN isplata AS I ON DL.ISPLATAID=I.ID "
         + " LEFT OUTER JOIN org AS ORG ON DL.ORGID=ORG.ID "
         + " LEFT OUTER JOIN rj AS RJ ON DL.RJID=RJ.ID "
         + " INNER JOIN obustave as OB ON DL.OBUSTAVAID=OB.ID "
         + " WHERE M.SIFRAP=? AND M.GODINA=? "
         + " AND M.MESEC=?" + (rbob != 0 ? " AND M.RBOB = ?" : "")
         + " AND (DL.D='" + dl + "' or " + dl + " = 0) "
         + " AND (" + radioSvi.isSelected() + " or " + radioObustave.isSelected() + ") AND (" + radioSviDL.isSelected() + " or " + !radioDL1.isSelected() + ")  AND (" + radioUkupno.isSelected() + " or " + radioIsplate.isSelected() + ") "
         + (orgid != 0 ? " AND (DL.ORGID = ? )" : "")
         + (rjid != 0 ? " AND (DL.RJID = ? )" : "")
         + (Dodatak.vodovod_bijeljina() ? (odjeljenjeid != 0 ? " AND (DL.ODJELJENJEID = ? )" : "") : "")
         + " GROUP BY 4,7 "
         + " UNION "

         + "SELECT M.GODINA,M.MESEC,"
         + "COALESCE(IF(POREZ.POREZ = 'D', OPP.SIFRAPP, IF(O.OPSTINAZ <> 0 AND OBR_POREZ.SIFRABEN > 0 ,OPZ.SIFRAPP,OP.SIFRAPP)), OP.SIFRAPP) OPSTINA,"
         + "(IF(OBR_POREZ.POREZID <> 0, (IF(OBR_POREZ.SIFRABEN > 0, PORZ.NAZIV, IF(POREZ.POREZ = 'D', POREZ.NAZIV, 'DOPRINOSI'))), 'BENEFICIJE')) SVRHA1,"
         + "('                ')SVRHA2,"
         + "('RACUN JP RS')PRIMALAC,POREZ.ZIRORAC,"
         + "SUM(OBR_POREZ.IZNOS)IZNOS,"
         + "('                ')BROBVEZNIKA,(' ')VRUPLATE,"
         + " (IF(OBR_POREZ.POREZID <> 0, (IF(POREZ.POREZ = 'N' AND O.OPSTINAZ <> 0 , PORZ.VRSTAP, POREZ.VRSTAP)), B.VRSTAP)) VRPRIHODA,"
         + "('9004014214')POZIVNABROJ,('POREZI I DOPRINOSI')OPIS,('           ')POZIV1,99999 BROJAC,concat(R.PREZIME,' ',R.IME)RADNIK "
         + " FROM obr_porez AS OBR_POREZ"
         + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
         + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
         + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
         + " LEFT OUTER JOIN beneficije AS B ON OBR_POREZ.SIFRABEN=B.SIFRA"
         + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
         + " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA "
         + " LEFT OUTER JOIN opstina AS OPZ ON O.OPSTINAZ = OPZ.SIFRA "
         + "LEFT OUTER JOIN porez AS PORZ ON M.SIFRAP = PORZ.SIFRAP AND O.OPSTINAZ = PORZ.OPSTINA AND PORZ.KOLONA = OBR_POREZ.KOLONA AND (PORZ.ID = OBR_POREZ.POREZID OR OBR_POREZ.SIFRABEN=0)"
         + " LEFT OUTER JOIN opstina AS OPP ON O.OPSTINAP=OPP.SIFRA "
         + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
         + " WHERE M.SIFRAP=? AND M.GODINA=? "
         + " AND M.MESEC=?" + (rbob != 0 ? " AND M.RBOB = ?" : "") + " AND (" + radioSvi.isSelected() + " or " + radioPorezi.isSelected() + ") AND (" + radioSviDL.isSelected() + " or " + radioDL1.isSelected() + ") AND (" + radioUkupno.isSelected() + ") " + (orgid != 0 ? " AND (O.ORGID = ? )" : "") + (rjid != 0 ? " AND (O.RJID = ? )" : "")
         + (Dodatak.vodovod_bijeljina() ? (odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : "") : "")
         + "GROUP BY 3,4,11 " + " UNION "

         + "SELECT M.GODINA,M.MESEC,"
         + "COALESCE(IF(POREZ.POREZ = 'D', OPP.SIFRAPP, IF(O.OPSTINAZ <> 0 AND OBR_POREZ.SIFRABEN > 0 ,OPZ.SIFRAPP,OP.SIFRAPP)), OP.SIFRAPP) OPSTINA,"
         + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0,POR.NAZIV,IF(POREZ.POREZ='D',POREZ.NAZIV,'DOPRINOSI'))),'BENEFICIJE'))SVRHA1,"
         + "('                ')SVRHA2,('RACUN JP RS')PRIMALAC,POREZ.ZIRORAC"
         + ",ROUND(SUM(OBR_POREZ.IZNOS-IF(POREZ.POREZ='D',LEAST(OBR_POREZ.IZNOS,OBR_POREZ.PROCENAT*O.POROSNOVAV/100+0.00000000001),(OBR_POREZ.PROCENAT*O.BRUTOAV/100+0.00000000001))),2)IZNOS,"
         + "('                ')BROBVEZNIKA,(' ')VRUPLATE,"
         + " (IF(OBR_POREZ.POREZID <> 0, (IF(POREZ.POREZ = 'N' AND O.OPSTINAZ <> 0 , PORZ.VRSTAP, POREZ.VRSTAP)), B.VRSTAP)) VRPRIHODA,"
         + "('9004014214')POZIVNABROJ,('POREZI I DOPRINOSI')OPIS,('           ')POZIV1,99999 BROJAC,concat(R.PREZIME,' ',R.IME)RADNIK "
         + " FROM obr_porez AS OBR_POREZ"
         + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
         + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
         + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
         + " LEFT OUTER JOIN beneficije AS B ON OBR_POREZ.SIFRABEN=B.SIFRA"
         + " LEFT OUTER JOIN porez AS POR ON M.SIFRAP=POR.SIFRAP AND OBR_POREZ.SIFRABEN=POR.OPSTINA AND POR.KOLONA=6 AND POR.PROCENAT=OBR_POREZ.PROCENAT"
         + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
         + " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA "
         + " LEFT OUTER JOIN opstina AS OPZ ON O.OPSTINAZ = OPZ.SIFRA "
         + " LEFT OUTER JOIN porez AS PORZ ON M.SIFRAP = PORZ.SIFRAP AND O.OPSTINAZ = PORZ.OPSTINA AND PORZ.KOLONA = OBR_POREZ.KOLONA AND (PORZ.ID = OBR_POREZ.POREZID OR OBR_POREZ.SIFRABEN=0)"
         + " LEFT OUTER JOIN opstina AS OPP ON O.OPSTINAP=OPP.SIFRA "
         + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
         + " WHERE M.SIFRAP=? AND M.GODINA=? "
         + " AND M.MESEC=?" + (rbob != 0 ? " AND M.RBOB = ?" : "") + " AND (" + radioSvi.isSelected() + " or " + radioPorezi.isSelected() + ") AND (" + radioSviDL.isSelected() + " or " + radioDL1.isSelected() + ")  AND (" + radioBezIsplata.isSelected() + ") " + (orgid != 0 ? " AND (O.ORGID = ? )" : "") + (rjid != 0 ? " AND (O.RJID = ? )" : "")
         + (Dodatak.vodovod_bijeljina() ? (odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : "") : "")
         + "GROUP BY 3,4,11 " + " UNION "
         + "SELECT M.GODINA,M.MESEC,"
         + "COALESCE(IF(POREZ.POREZ = 'D', OPP.SIFRAPP, IF(O.OPSTINAZ <> 0 AND OBR_POREZ.SIFRABEN > 0 ,OPZ.SIFRAPP,OP.SIFRAPP)), OP.SIFRAPP) OPSTINA,"
         + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0,POR.NAZIV,IF(POREZ.POREZ='D',POREZ.NAZIV,'DOPRINOSI'))),'BENEFICIJE'))SVRHA1,"
         + "('                ')SVRHA2,('RACUN JP RS')PRIMALAC,POREZ.ZIRORAC"
         + (Opcije.bruto
                 ? ",ROUND(SUM(IF(POREZ.POREZ='D',ROUND(OBR_POREZ.PROCENAT*A.POREZOSNOV/100+0.00000000001,2),(OBR_POREZ.PROCENAT*A.BRUTO/100+0.00000000001))),2)IZNOS,"
                 : ",ROUND(SUM(IF(POREZ.POREZ='D',ROUND(OBR_POREZ.PROCENAT*IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.POREZOSNOV,((O.POROSNOVAV*(A.IZNOS*100/O.AVANS))/100))/100+0.00000000001,2),(OBR_POREZ.PROCENAT*IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.BRUTO,((O.BRUTOAV*(A.IZNOS*100/O.AVANS))/100))/100+0.00000000001))),2)IZNOS,")
         + "('                ')BROBVEZNIKA,(' ')VRUPLATE,"
         + " (IF(OBR_POREZ.POREZID <> 0, (IF(POREZ.POREZ = 'N' AND O.OPSTINAZ <> 0 , PORZ.VRSTAP, POREZ.VRSTAP)), B.VRSTAP)) VRPRIHODA,"
         + "('9004014214')POZIVNABROJ,('POREZI I DOPRINOSI')OPIS,('           ')POZIV1,99999 BROJAC,concat(R.PREZIME,' ',R.IME)RADNIK "
         + " FROM obr_porez AS OBR_POREZ"
         + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
         + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
         + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
         + " LEFT OUTER JOIN beneficije AS B ON OBR_POREZ.SIFRABEN=B.SIFRA"
         + " LEFT OUTER JOIN porez AS POR ON M.SIFRAP=POR.SIFRAP AND OBR_POREZ.SIFRABEN=POR.OPSTINA AND POR.KOLONA=6 AND POR.PROCENAT=OBR_POREZ.PROCENAT"
         + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
         + " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA "
         + " LEFT OUTER JOIN opstina AS OPZ ON O.OPSTINAZ = OPZ.SIFRA "
         + " LEFT OUTER JOIN porez AS PORZ ON M.SIFRAP = PORZ.SIFRAP AND O.OPSTINAZ = PORZ.OPSTINA AND PORZ.KOLONA = OBR_POREZ.KOLONA AND (PORZ.ID = OBR_POREZ.POREZID OR OBR_POREZ.SIFRABEN=0)"
         + " LEFT OUTER JOIN opstina AS OPP ON O.OPSTINAP=OPP.SIFRA "
         + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
         + " inner join avans as A on OBR_POREZ.MESECID=A.MESECID AND OBR_POREZ.RADNIKID=A.RADNIKID "
         + " WHERE M.SIFRAP=? AND M.GODINA=? "
         + " AND M.MESEC=?" + (rbob != 0 ? " AND M.RBOB = ?" : "") + " AND A.RBR=" + rbr + " AND (" + radioSvi.isSelected() + " or " + radioPorezi.isSelected() + ") " + " AND (" + radioSviDL.isSelected() + " or " + radioDL1.isSelected() + ") AND (" + radioIsplate.isSelected() + ") " + (orgid != 0 ? " AND (O.ORGID = ? )" : "") + (rjid != 0 ? " AND (O.RJID = ? )" : "")
         + (Dodatak.vodovod_bijeljina() ? (odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : "") : "")
         + "GROUP BY 3,4,11 " + " UNION "

         + "SELECT M.GODINA,M.MESEC,"
         + "COALESCE(IF(POREZ.KOLONA=14,OPP.SIFRAPP,OP.SIFRAPP), OP.SIFRAPP) OPSTINA,(IF(POREZ.POREZ='D',POREZ.NAZIV,'DOPRINOSI'))SVRHA1,('                ')SVRHA2,"
         + "('RACUN JP RS')PRIMALAC,"
         + "POREZ.ZIRORAC"
         + ",SUM(IF(POREZ.KOLONA=14,IZNOS7,"
         + "IF(POREZ.KOLONA=5,IZNOS10,"
         + "IF(POREZ.KOLONA=6,IZNOS11,"
         + "IF(POREZ.KOLONA=7,IZNOS12,"
         + "IF(POREZ.KOLONA=8,IZNOS13,(IZNOS7+IZNOS10+IZNOS11+IZNOS12+IZNOS13)))))))IZNOS,"
         + "('                ')BROBVEZNIKA,(' ')VRUPLATE,"
         + "(IF(POREZ.KOLONA=14,VRSTAP7,"
         + "IF(POREZ.KOLONA=5,VRSTAP10,"
         + "IF(POREZ.KOLONA=6,VRSTAP11,"
         + "IF(POREZ.KOLONA=7,VRSTAP12,"
         + "IF(POREZ.KOLONA=8,VRSTAP13,(' ')))))))VRPRIHODA,"
         + "('9004014214')POZIVNABROJ,('POREZI I DOPRINOSI')OPIS,('           ')POZIV1,99999 BROJAC,concat(R.PREZIME,' ',R.IME)RADNIK "
         + " FROM dl AS DL"
         + " LEFT OUTER JOIN mesec AS M ON DL.MESECID = M.ID"
         + " LEFT OUTER JOIN radnici AS R ON DL.RADNIKID = R.ID"
         + " LEFT OUTER JOIN porez AS POREZ ON M.SIFRAP=POREZ.SIFRAP AND DL.OPSTINA=POREZ.OPSTINA AND KOLONA IN(IF(DL.IZNOS7>0,14,0),IF(DL.IZNOS10>0,5,0),IF(DL.IZNOS11>0,6,0),IF(DL.IZNOS12>0,7,0),IF(DL.IZNOS13>0,8,0))"
         + " LEFT OUTER JOIN obracun AS O ON O.MESECID=DL.MESECID AND O.RADNIKID=DL.RADNIKID"
         + " LEFT OUTER JOIN opstina AS OP ON DL.OPSTINA=OP.SIFRA "
         + " LEFT OUTER JOIN opstina AS OPP ON DL.OPSTINAP=OPP.SIFRA "
         + " LEFT OUTER JOIN org AS ORG ON DL.ORGID=ORG.ID"
         + " WHERE M.SIFRAP=? AND M.GODINA=? "
         + " AND M.MESEC=?" + (rbob != 0 ? " AND M.RBOB = ?" : "") + " AND (DL.D='" + dl + "' or " + dl + " = 0) " + " AND (" + radioSvi.isSelected() + " or " + radioPorezi.isSelected() + ") AND (" + radioSviDL.isSelected() + " or " + !radioDL1.isSelected() + ")  AND (" + radioUkupno.isSelected() + " or " + radioIsplate.isSelected() + ") " + (orgid != 0 ? " AND (DL.ORGID = ? )" : "") + (rjid != 0 ? " AND (DL.RJID = ? )" : "")
         + (Dodatak.vodovod_bijeljina() ? (odjeljenjeid != 0 ? " AND (DL.ODJELJENJEID = ? )" : "") : "") + "GROUP BY 3,4,11 " + "  )T HAVING IZNOS <>0";

         // The radio states are written into the SQL as the literals true and false. With Plate
         // selected, the pay branches get "(false or true)" and pass, while the loan branch gets
         // "(false or false)" and returns nothing. The ? marks are then filled from params in
         // order.
         CursorTableModel rezultat = DataCollector.vratiKursorZa(sql, params);
         report = aReport;
         // The title comes from Procedure by report name and screen name and is passed on as
         // izv_naslov.
         naslov = Procedure.vratiNaslovReporta(report, aName);
         paramsMap.put("izv_naslov", naslov);
         // The total adds IZNOS from every row, before any V tick is changed.
         double sumukupno = 0.00;
         for (int i = 0; i < rezultat.getRowCount(); i++) {
            sumukupno += rezultat.getDoubleAtCol(i, "IZNOS");
            Vector<Object> red = new Vector<Object>();
            red.add(checkV);
            red.add(rezultat.getIntAtCol(i, "BROJ"));
            red.add(rezultat.getIntAtCol(i, "GODINA"));
            red.add(rezultat.getIntAtCol(i, "MESEC"));
            red.add(rezultat.getStringAtCol(i, "SVRHA1"));  //uplatna svrha uplata
            // Only loan rows can have BROJAC at or below 1. A creditor with a single installment
            // row shows the employee name instead of the blank SVRHA2, and further down its
            // PARTIJA (POZIV1) instead of "PO SPISKU"; every other row keeps SVRHA2 and
            // POZIVNABROJ.
            if (rezultat.getIntAtCol(i, "BROJAC") > 1) {
               red.add(rezultat.getStringAtCol(i, "SVRHA2"));  //uplatna svrha uplata
            } else {
               red.add(rezultat.getStringAtCol(i, "RADNIK"));  //ime radnika
            }
            red.add(rezultat.getStringAtCol(i, "PRIMALAC"));
            red.add(rezultat.getStringAtCol(i, "ZIRORAC"));
            red.add(rezultat.getDoubleAtCol(i, "IZNOS"));
            red.add(rezultat.getStringAtCol(i, "BROBVEZNIKA"));
            red.add(rezultat.getStringAtCol(i, "VRUPLATE"));
            red.add(rezultat.getStringAtCol(i, "VRPRIHODA"));
            red.add(rezultat.getStringAtCol(i, "OPSTINA"));
            red.add(rezultat.getStringAtCol(i, "OPIS"));
            if (rezultat.getIntAtCol(i, "BROJAC") > 1) {
               red.add(rezultat.getStringAtCol(i, "POZIVNABROJ"));
            } else {
               red.add(rezultat.getStringAtCol(i, "POZIV1"));
            }
            pom_kartica.addRow(red);
         }
         // Called after the rows are added, so the column check in configureTable sees a filled
         // model.
         configureTable();
         // Rounded to 2 decimals before formatting.
         txtSumUkupno.setText(NumberUtil.formatNumber(NumberUtil.round(sumukupno, 2)).trim());
         // The report is prepared from the new model and the parameters before the superclass
         // print handling runs.
         PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
         super.printPressed(aControl, aName, aReport);
      }
   }

   @Override
   protected void layoutComponentsSaldo(Container aContainer) {
      JPanel red = createFlowPane();
      red.add(createButton(new StampacAction(this, "Štampač", txtGodina)));
      red.add(createButton(new IzvStampaPodatakaAction(this, "Virmani", "virmani")));
      red.add(createButton(new IzvStampaPodatakaAction(this, "Virmani mali", "virmaniMali")));
      if(Opcija.ukljuceno(Opcija.HALCOM_EKSPORT_VIRMANA) && Opcija.opis(Opcija.HALCOM_EKSPORT_VIRMANA).contains("." + Procedure.sifra_preduzeca + ".")) {
         red.add(createButton(new IconDoAction(this, "Halcom export", "halcom", "osnova/return_arrow_16.png")));
      }

      red.add(SwingUtil.createJLabel("Ukupno:", 550, 16, Color.red));
      red.add(txtSumUkupno);

      aContainer.add(red);
   }

   public void export() {
      // Target folder: with Opcije.lok_ke set, Plate/<company>/Halcom is appended directly to
      // lok_ke, which must therefore end with a separator, and the folder is created if missing.
      // Otherwise the user picks a base folder, and cancelling ends the export with no file.
      String lokacija = "C:/";
      if (Opcije.lok_ke.length() > 0) {
        lokacija = Opcije.lok_ke + "Plate/" + Procedure.sifra_preduzeca + "/Halcom";
        File fileDok = new File(lokacija);
        if (!fileDok.exists()) {
          new File(fileDok.getAbsolutePath()).mkdirs();
        }
      } else {
        IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
        if (ifd.execute()) {
          lokacija = ifd.izabraniFajl().replace( "\\", "/")+ "/Plate/" + Procedure.sifra_preduzeca + "/Halcom";
        } else {
          return;
        }
      }

      // The file name records the selected kind and DL button, e.g. Porezi with DL2 gives
      // "_Porezi_DL2"; when no listed button is selected the part is "_Svi".
      String nazivFajla = "",
                      isplataVrsta = "_" + (radioPlate.isSelected() ? "Plate" : radioKrediti.isSelected() ? "Krediti" : radioObustave.isSelected() ? "Obustave" : radioPorezi.isSelected() ? "Porezi" : "Svi"),
                      isplataDl = "_" + (radioDL1.isSelected() ? "DL1" : radioDL2.isSelected() ? "DL2" : radioDL3.isSelected() ? "DL3" : radioDL4.isSelected() ? "DL4" : radioDL6.isSelected() ? "DL6" : "Svi");
      try {
         File fileDir = new File(lokacija);
         SystemOut.println("fileDok.getAbsolutePath() - a --"+fileDir.getAbsolutePath());

         if (!fileDir.exists())
            new File(fileDir.getAbsolutePath()).mkdirs();
         SystemOut.println("fileDok.getAbsolutePath() - b --"+fileDir.getAbsolutePath());
         // Name is SpecifikacijaNaloga_<company>_<opis2>_<kind>_<dl>_<year>_<month>_<today>.txt,
         // so runs on different days never overwrite each other; the month is not zero-padded.
         nazivFajla = "SpecifikacijaNaloga_" + Procedure.sifra_preduzeca + "_" + Procedure.opis2_preduzeca + isplataVrsta + isplataDl + "_" + godina + "_" + mesec + "_"+Util.formatDateDMY(new Date())+".txt";
         File fileExport = new File(lokacija + "/" + nazivFajla);
         // Written as UTF-8, one fixed-width line per ticked row.
         PrintWriter out = TextPrinter.createPrintWriter(fileExport.getAbsolutePath(), "UTF-8");
         for (int i = 0; i < pom_kartica.getRowCount(); i++) {
            if (pom_kartica.getBooleanAtCol(i, "V")) {
               // The "S" layout is 218 characters per line with the positions given in the
               // trailing comments; the padding followed by substring cuts longer text to the
               // exact width and leaves shorter text space-filled.
               if (Opcije.verzija.equalsIgnoreCase("S")) {
                  out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "ZIRORAC").replace("-", ""), 18, " ")); //0 [1-18] 18 Tekući račun
                  out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "PRIMALAC"), 35, " ")); //1 [19-53] 35 Naziv
                  out.print(TextUtil.padRight("", 35, " ")); //2 [54-88] 35 Adresa
                  out.print(TextUtil.padRight("", 10, " ")); //3 [89-98] 10 Sjedište

                  out.print("0");                         //4 [99] 1 Tip Duga/Potraživanja - konstanta 0
                  out.print("00");                        //5 [100-101] 2 Vrsta Duga/Potraživanja - konstanta 00
                  out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "POZIVNABROJ"), 23, " ").substring(0, 23)); //6 [102-124] 23 Poziv na broj
                  out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "SVRHA1"), 36, " ").substring(0, 36)); //7 [125-160] 36 Svrha
                  out.print("00000");                     //8 [161-165] 5 konstanta 00000
                  out.print(" ");                         //9 [166] 1 prazno
                  out.print("2");                         //10 [167] 1 konstanta 2
                  // Rows whose OPIS is PLATE get 40 and all others get 90, so this depends on the
                  // OPIS text set in the query branches.
                  out.print(pom_kartica.getStringAtCol(i, "OPIS").equalsIgnoreCase("PLATE") ? "40" : "90");//11 [168-169] 2 Tip platnog poziva: 40 - plate, 90 - ostalo
                  out.print(" ");                         //12 [170] 1 prazno
                  out.print(" ");                         //13 [171] 1 prazno
                  // Amount example: 1234.5 is formatted as "1234.50", the dot is removed to give
                  // "123450", and it is left-padded to "0000000123450"; a sign or a value over 13
                  // digits would change the width.
                  out.print(TextUtil.padLeft(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, "IZNOS"), "#####0.00").replace(".", ""), 13, "0")); //14 [172-184] 13 Ukupan iznos
                  out.print("00");                        //15 [185-186] 2 konstanta 00
                  out.print(TextUtil.padRight(" ", 23, " ")); //16 [187-209] 23 prazno
                  out.print(TextUtil.padRight(" ", 6, " ")); //17 [210-215] 6 prazno
                  out.print("0");                         //18 [216] 1 konstanta 0
                  out.print("1");                         //19 [217] 1 konstanta 1
                  out.println("0");                       //20 [218] 1 konstanta 0
               } else {
               // Outside "S", most tax fields (13 to 21) are filled only when VRPRIHODA is not
               // blank, which holds only for rows from the tax branches; other rows get spaces
               // there and 0 as the taxpayer type.
               out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "ZIRORAC").replace("-", ""), 18, " ")); //0 Tekući račun (18)
               out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "PRIMALAC"), 35, " ")); //1 Naziv (35)
               out.print(TextUtil.padRight("", 10, " ")); //2 prazno (10)

               out.print("0");                      //3 konstanta 0
               out.print("00");                     //4 Tip Duga/Potraživanja
               out.print(TextUtil.padRight("", 22, " ")); //5 prazno (22)
               out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "SVRHA1"), 140, " ").substring(0, 140)); //6 Svrha (140)
               out.print("00000");                  //7 konstanta 00000
               out.print(pom_kartica.getStringAtCol(i, "VRPRIHODA").trim().length() > 0 ? "011011" : TextUtil.padRight("", 6, " ")); //8 011011 ako postoji vrsta prihoda
               out.print(TextUtil.padLeft(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, "IZNOS"), "#####0.00").replace(".", ""), 13, "0")); //9 Iznos (13)
               out.print(TextUtil.padRight("", 2, " "));         //10 prazno (2)
               out.print(TextUtil.padRight("", 22, " "));        //11 prazno (22)
               out.print(TextUtil.padRight("", 6, " "));         //12 prazno (6)
               out.print(pom_kartica.getStringAtCol(i, "VRPRIHODA").trim().length() > 0 ? "1" : "0"); //13 Vrsta poreznog obveznika
               out.print(pom_kartica.getStringAtCol(i, "VRPRIHODA").trim().length() > 0 ? TextUtil.padRight(pom_kartica.getStringAtCol(i, "BROBVEZNIKA"), 13, " ").substring(0, 13) : TextUtil.padRight("", 13, " ")); //14 Broj poreznog obveznika
               out.print(pom_kartica.getStringAtCol(i, "VRPRIHODA").trim().length() > 0 ? TextUtil.padRight(pom_kartica.getStringAtCol(i, "VRUPLATE"), 1, " ").substring(0, 1) : " "); //15 Vrsta uplate
               out.print(pom_kartica.getStringAtCol(i, "VRPRIHODA").trim().length() > 0 ? TextUtil.padRight(pom_kartica.getStringAtCol(i, "VRPRIHODA"), 6, " ").substring(0, 6) : TextUtil.padRight("", 6, " ")); //16 Šifra vrste prihoda
               // Period start is day 01 of the chosen month, and the end uses the day that
               // Procedure.SetBrojDana gives for that year and month; both are formatted by
               // formatDate_ddMMyy with any slashes removed.
               out.print(pom_kartica.getStringAtCol(i, "VRPRIHODA").trim().length() > 0 ? Util.formatDate_ddMMyy(Util.strToDate("01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina)).replace("/", "") : TextUtil.padRight("", 6, " ")); //17 Početak poreznog razdoblja
               out.print(pom_kartica.getStringAtCol(i, "VRPRIHODA").trim().length() > 0 ? Util.formatDate_ddMMyy(Util.strToDate(Procedure.SetBrojDana(godina, mesec) + "." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina)).replace("/", "") : TextUtil.padRight("", 6, " ")); //18 Završetak poreznog razdoblja
               // The municipality code is right-aligned in 3 characters, and longer codes are cut
               // to their first 3.
               out.print(pom_kartica.getStringAtCol(i, "VRPRIHODA").trim().length() > 0 ? TextUtil.padLeft(pom_kartica.getStringAtCol(i, "OPSTINA"), 3, " ").substring(0, 3) : TextUtil.padRight("", 3, " ")); //19 Šifra opštine
               out.print(pom_kartica.getStringAtCol(i, "VRPRIHODA").trim().length() > 0 ? TextUtil.padRight("", 7, "9") : TextUtil.padRight("", 7, " ")); //20 Šifra porezne kontrole (7)
               out.print(pom_kartica.getStringAtCol(i, "VRPRIHODA").trim().length() > 0 ? TextUtil.padLeft(pom_kartica.getStringAtCol(i, "POZIVNABROJ"), 10, " ").substring(0, 10) : TextUtil.padRight("", 10, " ")); //21 Poziv na broj
               out.println("1"); //22 Indikator obrade
               }
            }
         }
         SystemOut.println("close--?--" + nazivFajla);
         // The writer is flushed and closed before the message, so the file is complete when the
         // user sees its path.
         out.flush();
         out.close();
         SwingUtil.prikaziInformaciju(this, "Export je završen!\n\nLokacija fajla: " + fileExport.getAbsolutePath() + ".");
      } catch (Exception e) {
         // Any failure, such as a folder that cannot be created or written, ends with the generic
         // message, and lines already written stay in the file.
         System.err.println(e.getMessage());
         SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");
      }
   }

   public void stampaPos(String aReport) {
      // Writes one form layout per ticked row to javapos.txt in the working directory, replacing
      // it on each call, and then sends the file to TextPrinter.printFile. virmaniMali uses
      // shorter widths and shorter date formats than virmani, which are chosen on each line by the
      // report name.
      try {
         String filename = new File("./javapos.txt").getAbsolutePath();
         PrintWriter out = TextPrinter.createPrintWriter(filename);
         SystemOut.println("--------stampaPos1----");
         for (int i = 0; i < pom_kartica.getRowCount(); i++) {
            if (pom_kartica.getBooleanAtCol(i, "V")) {
               out.println(" ");
               out.println(" ");
               out.println(Procedure.naziv_preduzeca);
               // Example for virmaniMali: the place name is padded to 33 and cut to 31, and the
               // large form uses 35 and 33; ten spaces then separate it from the company account.
               out.println(TextUtil.padRight(Procedure.mjesto_preduzeca.trim(), aReport.equalsIgnoreCase("virmaniMali") ? 33 : 35, " ").substring(0, aReport.equalsIgnoreCase("virmaniMali") ? 31 : 33) + "         " + " " + TextUtil.padRight(Procedure.zirorac_preduzeca, 25, " "));
               out.println(" ");

               out.println(TextUtil.padRight(pom_kartica.getStringAtCol(i, "SVRHA1"), aReport.equalsIgnoreCase("virmaniMali") ? 33 : 35, " ").substring(0, aReport.equalsIgnoreCase("virmaniMali") ? 31 : 33) + "         " + " " + TextUtil.padRight(pom_kartica.getStringAtCol(i, "ZIRORAC"), 25, " "));
               out.println(TextUtil.padRight(pom_kartica.getStringAtCol(i, "SVRHA2"), 35, " ").substring(0, 33)); //svrha uplate
               // The amount uses grouping separators and is right-aligned in 50 characters.
               out.println(TextUtil.padLeft(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, "IZNOS"), "###,##0.00").toString(), 50, " ")); //iznos
               out.println(TextUtil.padRight(pom_kartica.getStringAtCol(i, "PRIMALAC"), 35, " ").substring(0, 33)); //primalac virmana
               out.println(" ");
               out.print(TextUtil.padRight(" ", 40, " "));
               out.println(TextUtil.padRight(pom_kartica.getStringAtCol(i, "BROBVEZNIKA"), 25, " ").substring(0, 25) + pom_kartica.getStringAtCol(i, "VRUPLATE"));
               out.print(TextUtil.padRight(" ", aReport.equalsIgnoreCase("virmaniMali") ? 13 : 19, " "));
               out.println(Procedure.mjesto_preduzeca); //mjesto

               out.print(TextUtil.padRight(" ", 15, " "));
               // The payment date appears only on the large form, padded to 45 (63-18), while
               // virmaniMali pads a blank to 37 (55-18).
               out.print(TextUtil.padRight(aReport.equalsIgnoreCase("virmaniMali") ? " " : Util.formatDate(datum), aReport.equalsIgnoreCase("virmaniMali") ? 55 - 18 : 63 - 18, " "));
               // Loan rows get a blank line instead of a period start, and the same rule applies
               // to the period end below.
               if (!pom_kartica.getStringAtCol(i, "OPIS").equalsIgnoreCase("KREDITI")) {
                  out.println(aReport.equalsIgnoreCase("virmaniMali") ? "01/" + TextUtil.padLeft(mesec + "", 2, "0") + "/" + TextUtil.padLeft(godina + "", 4, "0").substring(2) : "01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina); //početak perioda
               } else {
                  out.println(" ");
               }
               out.print(TextUtil.padRight(" ", 41, " "));
               out.print(TextUtil.padRight(pom_kartica.getStringAtCol(i, "VRPRIHODA"), aReport.equalsIgnoreCase("virmaniMali") ? 11 : 19, " ").substring(0, aReport.equalsIgnoreCase("virmaniMali") ? 11 : 19));
               if (!pom_kartica.getStringAtCol(i, "OPIS").equalsIgnoreCase("KREDITI")) {
                  out.println(aReport.equalsIgnoreCase("virmaniMali") ? TextUtil.padLeft(Procedure.SetBrojDana(godina, mesec) + "", 2, "0") + "/" + TextUtil.padLeft(mesec + "", 2, "0") + "/" + TextUtil.padLeft(godina + "", 4, "0").substring(2) : TextUtil.padLeft(Procedure.SetBrojDana(godina, mesec) + "", 2, "0") + "." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina); //kraj perioda
               } else {
                  out.println(" ");
               }

               out.println(" ");
               out.println(" ");
               // Municipality and reference number are indented 37 on virmaniMali and 41 on
               // virmani.
               out.print(TextUtil.padRight(" ", aReport.equalsIgnoreCase("virmaniMali") ? 37 : 55 - 14, " "));
               out.println(pom_kartica.getStringAtCol(i, "OPSTINA")); //u korist opštine
               out.println(" ");
               out.print(TextUtil.padRight(" ", aReport.equalsIgnoreCase("virmaniMali") ? 37 : 55 - 14, " "));
               out.println(pom_kartica.getStringAtCol(i, "POZIVNABROJ")); //poziv na broj

               // Trailing blank lines separate one form from the next.
               out.println(" ");
               out.println(" ");
               out.println(" ");
               out.println(" ");
               out.println(" ");
            }
         }
         out.flush();
         out.close();
         TextPrinter.printFile(filename);
      } catch (Exception x) {
         // A failure is only logged, and focus still goes back to the month field.
         SystemOut.println(x);
      }
      SwingUtil.setFocusTo(txtMesec, true);
   }
}
