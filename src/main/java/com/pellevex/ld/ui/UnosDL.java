/*
 * Swing entry frame for payments of kind 2, 3, 4 or 6 per worker and month record; it computes
 * gross, contributions, taxable base and tax from a net amount and stores each result as a row of
 * table dl. Checks and calculations share one cascade, unosIspravanDo, which tests the form in
 * screen order and runs the step for the control it is given, after saEkrana rereads every field.
 * citanje and naEkran load a stored row, upis writes one, and onShow refreshes the list and
 * totals. The Obračun button repeats the per-field steps for each matching worker; the double
 * fields carry values between steps, so call order matters.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IznosDialog1;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The constructor uses txtGodina and the lblObustava labels right after super(...), and those are
 * assigned only in initComponents and layoutComponentsUnos, so the superclass constructor must
 * already have run both. For the same reason, control fields must not get field initializers: Java
 * runs initializers after super() returns, which would overwrite the controls built there.
 * pratilacFokusa and the control fields therefore have none.
 */
public class UnosDL extends PrometFrame {

   private static final long serialVersionUID = 6247611319750472914L;

   /**
    * Takes two parameters, the month record ID and the payment kind. It returns one row per stored
    * dl row: the worker code and name, the net payout, tax as IZNOS7+IZNOS8, contributions as
    * IZNOS10 through IZNOS13, and all obligations as the sum of both. The left outer join keeps dl
    * rows whose RADNIKID has no worker, with null code and name. The aliases are the names
    * configureTable and sumiranje look up.
    */
   public static final String SQL_LIST = "SELECT R.SIFRA as 'RADNIK',CONCAT(TRIM(R.PREZIME),' ',(R.IME)) as 'NAZIV',DL.NETONAKNAD as 'ISPLATA',(DL.IZNOS7+DL.IZNOS8) as 'UK_POREZ',(DL.IZNOS10+DL.IZNOS11+DL.IZNOS12+DL.IZNOS13) as 'UK_DOPR',(DL.IZNOS7+DL.IZNOS8+DL.IZNOS10+DL.IZNOS11+DL.IZNOS12+DL.IZNOS13) as 'OBAVEZE' FROM dl AS DL LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID WHERE DL.MESECID = ? AND DL.D = ? ORDER BY R.SIFRA";

   // Controls
   private JTextField txtGodina;

   private JTextField txtMesec;

   private JTextField txtMesecNatpis;

   /**
    * Run number of the month record; it is used only as the RBOB condition when the month is
    * looked up in the txtD branch of unosIspravanDo.
    */
   private JTextField txtRbob;

   private JTextField txtRadnik;

   private JTextField txtRadnikNatpis;

   private JTextField txtObustava;

   private JTextField txtObustavaNatpis;

   /**
    * Payment kind code; a one-character StringDocument is installed on it, and unosIspravanDo
    * accepts only 2, 3, 4 or 6.
    */
   private JTextField txtD;

   private JTextField txtIznos;

   private JTextField txtVrstap7;

   private JTextField txtProcenat7;

   private JTextField txtVrstap10;

   private JTextField txtProcenat10;

   private JTextField txtVrstap11;

   private JTextField txtProcenat11;

   private JTextField txtVrstap12;

   private JTextField txtProcenat12;

   private JTextField txtVrstap13;

   private JTextField txtProcenat13;

   private JTextField txtOsnov10;

   private JTextField txtDohodak;

   private JTextField txtNeoporez;

   private JTextField txtOslobiznos;

   private JTextField txtOslobnakn;

   private JTextField txtOsnov15;

   private JTextField txtIznos7;

   private JTextField txtUkiznos;

   private JTextField txtUkpor;

   private JTextField txtIznos10;

   private JTextField txtIznos11;

   private JTextField txtIznos12;

   private JTextField txtIznos13;

   private JTextField txtUkdop;

   private JTextField txtUkupaniznos;

   private JTextField txtUkobaveze;

   /**
    * Cost percentage shown as "Troškovi%"; it feeds the gross-up formulas and the derivation of
    * osnov10, and it is locked to 0 for RS workers with kind 3 or 6.
    */
   private JTextField txtTrosproc;

   private JTextField txtTip;

   private JTextField txtSati;

   /**
    * The deduction controls, from txtObustava down to lblIznosZaIsplatu, start hidden and are
    * shown only for RS workers with kind 3, in the txtIznos branch of unosIspravanDo.
    */
   private JTextField txtObustavaProcenat;

   private JTextField txtObustavaIznos;

   private JTextField txtIznosZaIsplatu;

   private JLabel lblObustava;

   private JLabel lblObustavaProcenat;

   private JLabel lblObustavaNatpis;

   private JLabel lblObustavaIznos;

   private JLabel lblIznosZaIsplatu;

   /**
    * The two radio buttons are grouped in layoutComponentsUnos. Automatic mode enables the F12
    * pass, locks the Prihod field at 0 and recalculates gross on txtIznos10. Manual mode makes
    * Prihod editable and clears rates when no stored row is found.
    */
   private JRadioButton radioAutomatski;

   private JRadioButton radioRucno;

   // Data members
   private CursorTableModel lista;

   private int godina = 0;

   private int mesec = 0;

   /**
    * ID of the month record found by GODINA, MESEC and RBOB. It is set only when txtD is
    * validated, and onShow, citanje, upis and the batch all scope their dl access by it, so it
    * keeps its last value until txtD is checked again.
    */
   private int mesecid = 0;

   private int rbob = 0;

   private int radnik = 0;

   private int radnikid = 0;

   private boolean resultMesec = false;

   private int tip = 0;

   private double sati = 0;

   private int obustava = 0;

   private int obustavaid = 0;

   private double obustavaProcenat = 0;

   private double obustavaIznos = 0;

   /**
    * Both month amounts come from the month record. mesec_iznososlob is multiplied by the worker's
    * KOEFOSLOB to give the exempt amount. mesec_neoporeziv becomes the non-taxable amount for
    * kinds 2, 3 and 4 when the worker's POR_NE flag is off.
    */
   private double mesec_iznososlob = 0;

   private double mesec_neoporeziv = 0;

   /**
    * Net amount typed in txtIznos; the gross-up starts from it, and after the checks before
    * txtIznos pass, unosIspravanDo refuses any control once this is zero.
    */
   private double netonaknad = 0;

   private String vrstap7 = "";

   private String vrstap10 = "";

   private String vrstap11 = "";

   private String vrstap12 = "";

   private String vrstap13 = "";

   private double procenat7 = 0;

   private double procenat10 = 0;

   private double procenat11 = 0;

   private double procenat12 = 0;

   private double procenat13 = 0;

   private double trosproc = 0;

   /**
    * Cost amount shown under "Troškovi". The txtOsnov15 branch sets it as (bruto - uk_dop) *
    * trosproc / 100, and the later branches as (osnov15 - uk_dop) * trosproc / 100.
    */
   private double osnov10 = 0;

   private double dohodak = 0;

   private double neoporez = 0;

   /**
    * Tax share of the non-taxable amount, neoporez * procenat7 / 100 rounded to two places; it is
    * stored as NEOPORPOR and not shown on screen.
    */
   private double neoporpor = 0;

   private double oslobiznos = 0;

   private double oslobnakn = 0;

   /**
    * Gross shown under "Prihod". saEkrana reads it back from the screen, and the contribution,
    * income and tax-base steps that come after the gross step use this screen value.
    */
   private double osnov15 = 0;

   private double iznos7 = 0;

   private double ukiznos = 0;

   private double iznos10 = 0;

   private double iznos11 = 0;

   private double iznos12 = 0;

   private double iznos13 = 0;

   /**
    * Gross computed in the txtOsnov15 or txtIznos10 branch. saEkrana does not read it back, so
    * outside those branches it keeps the value from the last calculation.
    */
   private double bruto = 0;

   /**
    * Sum of the four contribution rates, or 0 when the worker does not pay contributions; it
    * divides the net in the RS gross-up.
    */
   private double procenat_doprinosa = 0;

   private double teret = 0;

   /**
    * Intermediate of the non-RS gross-up: the tax base grossed up once more by the ZDR rate before
    * costs are added.
    */
   private double porezosn_plus_doprinos = 0;

   private double procenat_tereta = 0;

   private double uk_dop = 0;

   private double uk_por = 0;

   /**
    * Red hint label for F12; gotFocus shows it and lostFocus hides it, both only in automatic mode
    * around txtIznos.
    */
   JLabel pomoc;

   private String d = ""; // vid isplate (2,3,4,6)

   // radnici
   private boolean radnici_doprinos = false;

   /**
    * Worker's UKIZNOS. naEkran offers it as the default net when no stored row exists, and the
    * batch uses it as the net it processes.
    */
   private double radnici_iznos = 0;

   /**
    * Entity code read through the worker's municipality. Every calculation branch tests it against
    * "RS"; any other value, including an empty string when no municipality matches, takes the
    * alternative formulas.
    */
   private String radnici_entitet = "";

   /**
    * The worker's three municipality codes; upis copies them into the dl row.
    */
   private int radnici_opstina = 0;

   private int radnici_opstinap = 0;

   private int radnici_opstinaz = 0;

   /**
    * "Na prijavu poreza" flag; upis stores it as "D" or "N", and the checkbox is visible only for
    * RS workers with kind 6.
    */
   private boolean naporez = false;

   private DBTableModel mdlSpisak;

   private JButton btnBrisanje;

   private JCheckBox checkNaPorez;

   /**
    * An empty model built here; konstruisiKursor_zaMaluListu can replace it with one that has
    * seven named columns.
    */
   CursorTableModel kursor_zaMaluListu = new CursorTableModel();

   CursorTableModel zbir_obracun;

   /**
    * Month record read in the txtD branch; its STATUS and NAZIV decide whether the month can be
    * used.
    */
   CursorTableModel c_mesec;

   /**
    * Shared focus adapter that passes each focus change, with the opposite component, to gotFocus
    * and lostFocus; it is attached to txtIznos and txtIznos10.
    */
   private FocusAdapter pratilacFokusa;

   /**
    * The 180 passed to the superclass is not explained here. The year is preset from
    * Procedure.godina_preduzeca, and an empty DBTableModel stands in until onShow installs the
    * query result.
    */
   public UnosDL(Application aApp) {
      super(aApp, 180);
      setTitle("Unos isplata po VI2,VI3,VI4,VI6");
      txtGodina.setText(Procedure.godina_preduzeca + "");

      mdlSpisak = new DBTableModel();
      this.getTable().setModel(mdlSpisak);

      // Deduction controls start hidden; only the RS kind-3 path of unosIspravanDo makes them
      // visible.
      txtObustava.setVisible(false);
      txtObustavaNatpis.setVisible(false);
      txtObustavaProcenat.setVisible(false);
      txtObustavaIznos.setVisible(false);
      txtIznosZaIsplatu.setVisible(false);
      lblObustava.setVisible(false);
      lblObustavaNatpis.setVisible(false);
      lblObustavaProcenat.setVisible(false);
      lblObustavaIznos.setVisible(false);
      lblIznosZaIsplatu.setVisible(false);

      // pack runs after the hiding, so the first window size leaves out the deduction row.
      this.pack();
   }

   /**
    * Builds every control before the layout methods run. The editable fields get a
    * ProveraUnosaListener bound to this frame and a NumberDocument or StringDocument with the
    * given arguments, which constrains what can be typed. Read-only fields only display looked-up
    * or derived values.
    */
   protected void initComponents() {
      pratilacFokusa = new FocusAdapter() {
         @Override
         public void focusGained(FocusEvent aEvent) {
            gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
            super.focusGained(aEvent);
         }

         @Override
         public void focusLost(FocusEvent aEvent) {
            lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
            super.focusLost(aEvent);

         }
      };

      // setDocument replaces the document created by the factory, so the year text set in the
      // constructor is entered through the NumberDocument.
      txtGodina = SwingUtil.createSelectAllTextField(50, true, 4);
      txtGodina.addFocusListener(new ProveraUnosaListener(this));
      txtGodina.setDocument(new NumberDocument(4));

      txtMesec = SwingUtil.createSelectAllTextField(35, true, 4);
      txtMesec.addFocusListener(new ProveraUnosaListener(this));
      txtMesec.setDocument(new NumberDocument(2));

      txtMesecNatpis = SwingUtil.createReadOnlyTextField(223);

      txtRbob = SwingUtil.createSelectAllTextField(35, true, 4);
      txtRbob.addFocusListener(new ProveraUnosaListener(this));
      txtRbob.setDocument(new NumberDocument(2));

      txtD = SwingUtil.createSelectAllTextField(25, true);
      txtD.setDocument(new StringDocument(1));
      txtD.addFocusListener(new ProveraUnosaListener(this));

      txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
      txtRadnik.addFocusListener(new ProveraUnosaListener(this));
      txtRadnik.setDocument(new NumberDocument(6));

      txtRadnikNatpis = SwingUtil.createReadOnlyTextField(223);
      // The key listener lets the worker code be picked from a browse of workers; the same is done
      // for deductions with browseObustave.
      txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));

      txtIznos = SwingUtil.createSelectAllTextField(90, true, 4);
      txtIznos.addFocusListener(new ProveraUnosaListener(this));
      txtIznos.setDocument(new NumberDocument(12, 2));
      // txtIznos carries three focus listeners: validation, SviPodaciZaSifruListener, which
      // onItemSelect triggers directly, and the shared adapter that shows the F12 hint.
      txtIznos.addFocusListener(new SviPodaciZaSifruListener(this));
      txtIznos.addFocusListener(pratilacFokusa);

      txtTip = SwingUtil.createSelectAllTextField(35, true, 4);
      txtTip.addFocusListener(new ProveraUnosaListener(this));
      txtTip.setDocument(new NumberDocument(2));

      // F12 is ignored in manual mode. In automatic mode it moves focus through the calculated
      // fields in the order their unosIspravanDo branches depend on each other: cost rate, gross,
      // the four contributions, their total, costs, income, exemptions, tax base, tax, and total
      // payout.
      txtIznos.addKeyListener(new KeyListener() {
         @Override
         public void keyPressed(KeyEvent e) {
            if (radioAutomatski.isSelected() == false) {
               return;
            }
            // F12: prolaz kroz sva polja obracuna
            if (e.getKeyCode() == KeyEvent.VK_F12) {
               SystemOut.println("--keyPressed--***---" + e.getKeyCode());
               SwingUtil.setFocusTo(txtTrosproc, true);
               SwingUtil.setFocusTo(txtOsnov15, true);
               SwingUtil.setFocusTo(txtIznos10, true);
               SwingUtil.setFocusTo(txtIznos11, true);
               SwingUtil.setFocusTo(txtIznos12, true);
               SwingUtil.setFocusTo(txtIznos13, true);
               SwingUtil.setFocusTo(txtUkdop, true);
               SwingUtil.setFocusTo(txtOsnov10, true);
               SwingUtil.setFocusTo(txtDohodak, true);
               SwingUtil.setFocusTo(txtNeoporez, true);
               SwingUtil.setFocusTo(txtOslobiznos, true);
               SwingUtil.setFocusTo(txtOslobnakn, true);
               SwingUtil.setFocusTo(txtUkpor, true);
               SwingUtil.setFocusTo(txtIznos7, true);
               SwingUtil.setFocusTo(txtUkiznos, true);
            }
         }

         @Override
         public void keyReleased(KeyEvent e) {
            SystemOut.println("--keyReleased-----" + e.getKeyCode());
         }

         @Override
         public void keyTyped(KeyEvent e) {
         }
      });

      txtSati = SwingUtil.createSelectAllTextField(80, true);
      txtSati.setDocument(new NumberDocument(3, 2));
      txtSati.addFocusListener(new ProveraUnosaListener(this));

      txtObustava = SwingUtil.createSelectAllTextField(60, true, 4);
      txtObustava.addFocusListener(new ProveraUnosaListener(this));
      txtObustava.setDocument(new NumberDocument(3));

      // Deduction code can be browsed from the keyboard; it is accepted later only if a matching
      // OBUSTAVE row of the same company gives a nonzero ID.
      txtObustava.addKeyListener(KeyListeners.browseObustave(txtObustava, application));

      txtObustavaNatpis = SwingUtil.createReadOnlyTextField(400);
      txtObustavaProcenat = SwingUtil.createReadOnlyTextField(80, 4);
      txtObustavaIznos = SwingUtil.createReadOnlyTextField(80, 4);
      txtIznosZaIsplatu = SwingUtil.createReadOnlyTextField(80, 4);

      // Two lookups fill the deduction's NAZIV and PROCENAT from table OBUSTAVE by SIFRA, limited
      // to rows whose SIFRAP equals the current company code.
      txtObustava.addFocusListener(new NazivPoKljucuListener(txtObustava, txtObustavaNatpis, "OBUSTAVE", "SIFRA",
            "NAZIV", "SIFRAP", Procedure.sifra_preduzeca));
      txtObustava.addFocusListener(new NazivPoKljucuListener(txtObustava, txtObustavaProcenat, "OBUSTAVE", "SIFRA",
            "PROCENAT", "SIFRAP", Procedure.sifra_preduzeca));

      // The pairs of kind and percent for 7 (POR), 10 (PIO), 11 (ZDR), 12 and 13 (ZAP).
      // unosIspravanDo rejects a nonzero percent whose kind is empty.
      txtVrstap7 = SwingUtil.createSelectAllTextField(80, true);
      txtVrstap7.setDocument(new StringDocument(6));
      txtVrstap7.addFocusListener(new ProveraUnosaListener(this));

      txtProcenat7 = SwingUtil.createSelectAllTextField(80, true, 4);
      txtProcenat7.addFocusListener(new ProveraUnosaListener(this));
      txtProcenat7.setDocument(new NumberDocument(8, 4));

      txtVrstap10 = SwingUtil.createSelectAllTextField(80, true);
      txtVrstap10.setDocument(new StringDocument(6));
      txtVrstap10.addFocusListener(new ProveraUnosaListener(this));

      txtProcenat10 = SwingUtil.createSelectAllTextField(80, true, 4);
      txtProcenat10.addFocusListener(new ProveraUnosaListener(this));
      txtProcenat10.setDocument(new NumberDocument(8, 4));

      txtVrstap11 = SwingUtil.createSelectAllTextField(80, true);
      txtVrstap11.setDocument(new StringDocument(6));
      txtVrstap11.addFocusListener(new ProveraUnosaListener(this));

      txtProcenat11 = SwingUtil.createSelectAllTextField(80, true, 4);
      txtProcenat11.addFocusListener(new ProveraUnosaListener(this));
      txtProcenat11.setDocument(new NumberDocument(8, 4));

      txtVrstap12 = SwingUtil.createSelectAllTextField(80, true);
      txtVrstap12.setDocument(new StringDocument(6));
      txtVrstap12.addFocusListener(new ProveraUnosaListener(this));

      txtProcenat12 = SwingUtil.createSelectAllTextField(80, true, 4);
      txtProcenat12.addFocusListener(new ProveraUnosaListener(this));
      txtProcenat12.setDocument(new NumberDocument(8, 4));

      txtVrstap13 = SwingUtil.createSelectAllTextField(80, true);
      txtVrstap13.setDocument(new StringDocument(6));
      txtVrstap13.addFocusListener(new ProveraUnosaListener(this));

      txtProcenat13 = SwingUtil.createSelectAllTextField(80, true, 4);
      txtProcenat13.addFocusListener(new ProveraUnosaListener(this));
      txtProcenat13.setDocument(new NumberDocument(8, 4));

      txtTrosproc = SwingUtil.createSelectAllTextField(90, true, 4);
      txtTrosproc.addFocusListener(new ProveraUnosaListener(this));
      txtTrosproc.setDocument(new NumberDocument(12, 2));

      txtOsnov15 = SwingUtil.createSelectAllTextField(90, true, 4);
      txtOsnov15.addFocusListener(new ProveraUnosaListener(this));
      txtOsnov15.setDocument(new NumberDocument(12, 2));

      txtIznos10 = SwingUtil.createSelectAllTextField(90, true, 4);
      txtIznos10.addFocusListener(new ProveraUnosaListener(this));
      txtIznos10.setDocument(new NumberDocument(14, 4));
      // txtIznos10 also gets the shared adapter, so lostFocus can push focus on through the
      // remaining calculated fields when the user moves from it to txtIznos11.
      txtIznos10.addFocusListener(pratilacFokusa);

      txtIznos11 = SwingUtil.createSelectAllTextField(90, true, 4);
      txtIznos11.addFocusListener(new ProveraUnosaListener(this));
      txtIznos11.setDocument(new NumberDocument(14, 4));

      txtIznos12 = SwingUtil.createSelectAllTextField(90, true, 4);
      txtIznos12.addFocusListener(new ProveraUnosaListener(this));
      txtIznos12.setDocument(new NumberDocument(14, 4));

      txtIznos13 = SwingUtil.createSelectAllTextField(90, true, 4);
      txtIznos13.addFocusListener(new ProveraUnosaListener(this));
      txtIznos13.setDocument(new NumberDocument(14, 4));

      txtUkdop = SwingUtil.createSelectAllTextField(90, true, 4);
      txtUkdop.addFocusListener(new ProveraUnosaListener(this));
      txtUkdop.setDocument(new NumberDocument(14, 4));

      txtOsnov10 = SwingUtil.createSelectAllTextField(90, true, 4);
      txtOsnov10.addFocusListener(new ProveraUnosaListener(this));
      txtOsnov10.setDocument(new NumberDocument(12, 2));

      txtDohodak = SwingUtil.createSelectAllTextField(90, true, 4);
      txtDohodak.addFocusListener(new ProveraUnosaListener(this));
      txtDohodak.setDocument(new NumberDocument(12, 2));

      txtNeoporez = SwingUtil.createSelectAllTextField(90, true, 4);
      txtNeoporez.addFocusListener(new ProveraUnosaListener(this));
      txtNeoporez.setDocument(new NumberDocument(12, 2));

      txtOslobiznos = SwingUtil.createSelectAllTextField(90, true, 4);
      txtOslobiznos.addFocusListener(new ProveraUnosaListener(this));
      txtOslobiznos.setDocument(new NumberDocument(12, 2));

      txtOslobnakn = SwingUtil.createSelectAllTextField(90, true, 4);
      txtOslobnakn.addFocusListener(new ProveraUnosaListener(this));
      txtOslobnakn.setDocument(new NumberDocument(12, 2));

      txtUkpor = SwingUtil.createSelectAllTextField(90, true, 4);
      txtUkpor.addFocusListener(new ProveraUnosaListener(this));
      txtUkpor.setDocument(new NumberDocument(14, 4));

      txtIznos7 = SwingUtil.createSelectAllTextField(90, true, 4);
      txtIznos7.addFocusListener(new ProveraUnosaListener(this));
      txtIznos7.setDocument(new NumberDocument(14, 4));

      txtUkiznos = SwingUtil.createSelectAllTextField(90, true, 4);
      txtUkiznos.addFocusListener(new ProveraUnosaListener(this));
      txtUkiznos.setDocument(new NumberDocument(14, 4));
      // After the last calculated field, focus goes to the first component of pnlButtons.
      txtUkiznos.setNextFocusableComponent(pnlButtons.getComponent(0));

      // Automatic mode is selected at start.
      radioAutomatski = SwingUtil.createJRadioButton("AUTOMATSKI", true);
      radioRucno = SwingUtil.createJRadioButton("RUČNO", false);

      txtUkupaniznos = SwingUtil.createReadOnlyTextField(92, 4);
      txtUkobaveze = SwingUtil.createReadOnlyTextField(92, 4);

      // The delete button runs BrisanjeDokAction, which leads to deleteDokPressed and brisanjeDok
      // below.
      btnBrisanje = this.createButton(new BrisanjeDokAction(this, "Brisanje uplate"));
      btnBrisanje.setBackground(new Color(97, 168, 255));
      // Hidden until an RS worker with kind 6 is validated in the txtIznos branch.
      checkNaPorez = SwingUtil.createJCheckBox("Na prijavu poreza");
      checkNaPorez.setVisible(false);
      checkNaPorez.setFocusable(true);

   }

   /**
    * Shows the F12 hint when txtIznos gains focus, only in automatic mode.
    */
   protected void gotFocus(Component aControl, Component aPrevControl) {
      if (radioAutomatski.isSelected() == false) {
         return;
      }
      if (aControl == txtIznos) {
         pomoc.setVisible(true);
      }
   }

   /**
    * The hint is hidden on leaving txtIznos in automatic mode. Leaving txtIznos10 for txtIznos11,
    * in either mode, walks focus through every later calculated field, so one tab from the PIO
    * contribution refreshes the rest of the chain in dependency order.
    */
   protected void lostFocus(Component aControl, Component aNextControl) {

      if (radioAutomatski.isSelected() && aControl == txtIznos) {
         pomoc.setVisible(false);
      }
      SystemOut.println("--aControl-----" + aControl);
      if (aControl == txtIznos10) {

         if (aNextControl == txtIznos11) {
            SwingUtil.setFocusTo(txtIznos11, true);
            SwingUtil.setFocusTo(txtIznos12, true);
            SwingUtil.setFocusTo(txtIznos13, true);
            SwingUtil.setFocusTo(txtUkdop, true);
            SwingUtil.setFocusTo(txtOsnov10, true);
            SwingUtil.setFocusTo(txtDohodak, true);
            SwingUtil.setFocusTo(txtNeoporez, true);
            SwingUtil.setFocusTo(txtOslobiznos, true);
            SwingUtil.setFocusTo(txtOslobnakn, true);
            SwingUtil.setFocusTo(txtUkpor, true);
            SwingUtil.setFocusTo(txtIznos7, true);
            SwingUtil.setFocusTo(txtUkiznos, true);
         }
      }
   }

   /**
    * Builds the upper area: year, month and kind on top, then rows that hold only labels (each
    * label built with its field) followed by rows with the fields. The kind legend and the mode
    * radio buttons go at the right, and the west and east rate and result grids go below.
    */
   protected void layoutComponentsUnos(Container aContainer) {

      JPanel panelGornji = this.createBorderPane();
      JPanel panelDesniCosak = this.createBorderPane();

      JPanel row = this.createFlowPane();
      ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
      rBtns.add(radioAutomatski);
      rBtns.add(radioRucno);

      JPanel content = this.createGridPane(4, 1);

      row = this.createFlowPane();
      row.add(SwingUtil.createJLabel("Godina:", 35));
      row.add(txtGodina);

      row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 45));
      row.add(txtMesec);
      row.add(txtMesecNatpis);
      row.add(SwingUtil.createJLabel("DL (2,3,4,6):", 45));
      row.add(txtD);

      panelGornji.add(row, BorderLayout.WEST);

      row = this.createFlowPane();
      row.add(SwingUtil.createJLabel("Radnik", txtRadnik, 4));
      row.add(SwingUtil.createJLabel("", txtRadnikNatpis));
      row.add(SwingUtil.createJLabel("Neto isplata", txtIznos, 4));
      row.add(SwingUtil.createJLabel("Tip", txtTip, 4));
      row.add(SwingUtil.createJLabel("Sati", txtSati, 4));

      content.add(row);

      row = this.createFlowPane();
      row.add(txtRadnik);
      row.add(txtRadnikNatpis);
      row.add(txtIznos);
      row.add(txtTip);
      row.add(txtSati);
      row.add(checkNaPorez);
      content.add(row);

      row = this.createFlowPane();
      // The deduction labels are assigned here rather than in initComponents, so this method must
      // also run before the constructor body, which hides them.
      lblObustava = SwingUtil.createJLabel("Obustava", txtObustava, 4);
      lblObustavaNatpis = SwingUtil.createJLabel(" ", txtObustavaNatpis, 4);
      lblObustavaProcenat = SwingUtil.createJLabel("Procenat", txtObustavaProcenat, 4);
      lblObustavaIznos = SwingUtil.createJLabel("Iznos", txtObustavaIznos, 4);
      lblIznosZaIsplatu = SwingUtil.createJLabel("Za isplatu", txtObustavaIznos, 4);
      row.add(lblObustava);

      row.add(lblObustavaNatpis);
      row.add(lblObustavaProcenat);
      row.add(lblObustavaIznos);
      row.add(lblIznosZaIsplatu);
      content.add(row);

      row = this.createFlowPane();
      row.add(txtObustava);
      row.add(txtObustavaNatpis);
      row.add(txtObustavaProcenat);
      row.add(txtObustavaIznos);
      row.add(txtIznosZaIsplatu);

      content.add(row);
      JPanel panelLabeli = this.createGridPane(4, 1);
      // Red legend for the kind codes accepted in txtD: 2, 3, 4 and 6.
      panelLabeli.add(SwingUtil.createJLabel("  DL2:autorska prava", 100, 10, Color.red, 2));
      panelLabeli.add(SwingUtil.createJLabel("  DL3:ugovori o " + Nazivi.djelu(false), 100, 10, Color.red, 2));
      panelLabeli.add(SwingUtil.createJLabel("  DL4:prihodi od kapitala", 100, 10, Color.red, 2));
      panelLabeli.add(SwingUtil.createJLabel("  DL6:posebne isplate", 100, 10, Color.red, 2));

      panelDesniCosak.add(panelLabeli, BorderLayout.WEST);
      panelDesniCosak.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1), BorderLayout.EAST);
      panelGornji.add(panelDesniCosak, BorderLayout.EAST);
      panelGornji.add(content, BorderLayout.SOUTH);

      // Puts the upper area at the centre and the two grids at the bottom of one border panel
      // added to the container given by the superclass.
      JPanel border = this.createBorderPane();
      JPanel border1 = this.createBorderPane();
      border1.add(this.layoutComponentsWest(), BorderLayout.WEST);
      border1.add(this.layoutComponentsEast(), BorderLayout.EAST);
      border.add(panelGornji, BorderLayout.CENTER);
      border.add(border1, BorderLayout.SOUTH);
      aContainer.add(border);
   }

   /**
    * Six-row grid: a header row, then one row per rate group with its kind and percent fields, in
    * the same 7, 10, 11, 12, 13 order used by the dialog in printPressed and by upis.
    */
   protected JPanel layoutComponentsWest() {
      JPanel content = this.createGridPane(6, 1);

      JPanel row = this.createFlowPane();
      row.add(SwingUtil.createJLabel("", 28));
      row.add(SwingUtil.createJLabel("Vrsta prih:", txtVrstap7, 2));
      row.add(SwingUtil.createJLabel("Procenat:", txtProcenat7));
      content.add(row);

      row = this.createFlowPane();
      row.add(SwingUtil.createJLabel("POR:", 28));
      row.add(txtVrstap7);
      row.add(txtProcenat7);
      content.add(row);

      row = this.createFlowPane();
      row.add(SwingUtil.createJLabel("PIO:", 28));
      row.add(txtVrstap10);
      row.add(txtProcenat10);
      content.add(row);

      row = this.createFlowPane();
      row.add(SwingUtil.createJLabel("ZDR:", 28));
      row.add(txtVrstap11);
      row.add(txtProcenat11);
      content.add(row);

      row = this.createFlowPane();
      row.add(SwingUtil.createJLabel(Nazivi.DJ(true), 28));
      row.add(txtVrstap12);
      row.add(txtProcenat12);
      content.add(row);

      row = this.createFlowPane();
      row.add(SwingUtil.createJLabel("ZAP:", 28));
      row.add(txtVrstap13);
      row.add(txtProcenat13);
      content.add(row);

      return content;
   }

   /**
    * Seven-row grid that alternates label rows and field rows for the calculated amounts, with a
    * last row holding the F12 hint.
    */
   protected JPanel layoutComponentsEast() {
      JPanel content = this.createGridPane(7, 1);

      JPanel row = this.createFlowPane();
      row.add(SwingUtil.createJLabel("Troškovi%:", txtTrosproc));
      row.add(SwingUtil.createJLabel("Prihod:", txtOsnov15));
      row.add(SwingUtil.createJLabel("Dopr.PIO:", txtIznos10));
      row.add(SwingUtil.createJLabel("Dopr.ZDR:", txtIznos11));
      row.add(SwingUtil.createJLabel("Dopr." + Nazivi.DJ(true), txtIznos12));
      content.add(row);

      row = this.createFlowPane();
      row.add(txtTrosproc);
      row.add(txtOsnov15);
      row.add(txtIznos10);
      row.add(txtIznos11);
      row.add(txtIznos12);
      content.add(row);

      row = this.createFlowPane();
      row.add(SwingUtil.createJLabel("Dopr.ZAP:", txtIznos13));
      row.add(SwingUtil.createJLabel("Uk.DOPR:", txtUkdop));
      row.add(SwingUtil.createJLabel("Troškovi:", txtOsnov10));
      row.add(SwingUtil.createJLabel("Dohodak:", txtDohodak));
      row.add(SwingUtil.createJLabel("Neop. iznos:", txtNeoporez));
      content.add(row);

      row = this.createFlowPane();
      row.add(txtIznos13);
      row.add(txtUkdop);
      row.add(txtOsnov10);
      row.add(txtDohodak);
      row.add(txtNeoporez);
      content.add(row);

      row = this.createFlowPane();
      row.add(SwingUtil.createJLabel("Oslob. iznos:", txtOslobiznos));
      row.add(SwingUtil.createJLabel("Vr. porez:", txtOslobnakn));
      row.add(SwingUtil.createJLabel("Osn. za porez:", txtUkpor));
      row.add(SwingUtil.createJLabel("Porez:", txtIznos7));
      row.add(SwingUtil.createJLabel("Uk. isplata:", txtUkiznos));
      content.add(row);

      row = this.createFlowPane();
      row.add(txtOslobiznos);
      row.add(txtOslobnakn);
      row.add(txtUkpor);
      row.add(txtIznos7);
      row.add(txtUkiznos);
      content.add(row);
      row = this.createFlowPane();
      // The hint starts hidden; gotFocus and lostFocus only toggle it, so it must exist before any
      // focus event reaches txtIznos.
      pomoc = SwingUtil.createJLabel("Kliknite F12 za automatsko preračunavanje", 175, 12, Color.red);
      row.add(pomoc);
      pomoc.setVisible(false);
      content.add(row);
      return content;
   }

   /**
    * Bottom bar with the Obračun and delete buttons and the two read-only totals filled by
    * sumiranje. The action name "Obračun" is what printPressed compares, ignoring case.
    */
   protected void layoutComponentsSaldo(Container aContainer) {

      JPanel content = this.createBorderPane();

      JPanel row = this.createFlowPane();

      row.add(this.createButton(new DoAction(this, "Obračun", "Obračun")));
      row.add(btnBrisanje);
      row.add(SwingUtil.createJLabel("Ukupna isplata", 140));
      row.add(txtUkupaniznos);
      row.add(SwingUtil.createJLabel("Ukupne obaveze", 210));
      row.add(txtUkobaveze);
      content.add(row, BorderLayout.NORTH);

      aContainer.add(content);
   }

   /**
    * Batch calculation for every worker of the company whose kind matches txtD. It needs the
    * checks up to txtRadnik to pass, so year, month record and kind are valid and the list has
    * been refreshed. A rate dialog is shown, and if it is cancelled nothing is deleted. Otherwise
    * every dl row of the month and kind is deleted, and then each eligible worker is recalculated
    * and inserted in turn.
    */
   @Override
   public void printPressed(Component aControl, String aName, String aReport) {
      if (unosIspravanDo(txtRadnik) == false) {
         return;
      }
      SystemOut.println("printPressed*****************************");
      if (aName.equalsIgnoreCase("Obračun")) {
         String v7 = "";
         double p7 = 0;
         String v10 = "";
         double p10 = 0;
         String v11 = "";
         double p11 = 0;
         String v12 = "";
         double p12 = 0;
         String v13 = "";
         double p13 = 0;
         int i;
         SystemOut.println("printPressed1*****************************");
         IznosDialog1 id = new IznosDialog1(application.getMainFrame(), txtRadnik);
         // A cancelled dialog stops the calculation. Otherwise rates and income kinds are taken
         // from it and put on screen.
         if (id.execute()) {
            SystemOut.println("p7" + p7);
         } else {
            return;
         }
         // The rates and kinds chosen in the dialog go into the screen fields; saEkrana later
         // reads them from there, so every worker in this run gets the same rates.
         p7 = id.izabraniProcenat(7);
         txtProcenat7.setText(p7 + "");
         p10 = id.izabraniProcenat(10);

         txtProcenat10.setText(p10 + "");
         p11 = id.izabraniProcenat(11);

         txtProcenat11.setText(p11 + "");
         p12 = id.izabraniProcenat(12);

         txtProcenat12.setText(p12 + "");
         p13 = id.izabraniProcenat(13);

         txtProcenat13.setText(p13 + "");

         v7 = id.izabranaVrsta(7);
         txtVrstap7.setText(v7);
         v10 = id.izabranaVrsta(10);
         txtVrstap10.setText(v10);
         v11 = id.izabranaVrsta(11);
         txtVrstap11.setText(v11);
         v12 = id.izabranaVrsta(12);
         txtVrstap12.setText(v12);
         v13 = id.izabranaVrsta(13);
         txtVrstap13.setText(v13);

         SystemOut.println("printPressed2*****************************");

         Date radnici_datzap = null;
         boolean radnici_otpust = false;
         Date radnici_datodl = null;

         // The MESECID and D conditions scope the deleteTab that follows, which clears the whole
         // month and kind before the loop inserts new rows.
         dodajUslov("MESECID", mesecid);
         dodajUslov("D", d);

         SystemOut.println("MESECID" + mesecid);
         SystemOut.println("D" + d);

         deleteTab("dl");
         ArrayList<Object> params = new ArrayList<Object>();
         params.add(new Integer(Procedure.sifra_preduzeca));
         params.add(d);
         // Workers are chosen by company code and by their own D column. The municipality join
         // supplies ENTITET, and columns such as SAMODOP, KOEFOSLOB and POR_NE drive the
         // calculation.
         String sql3 = "SELECT ID,OTPUST,DATODL,DATZAP,R.SIFRA,UKIZNOS,SAMODOP,D,KOEFOSLOB,ENTITET,POR_NE "
               + " FROM radnici AS R " + " LEFT OUTER JOIN opstina AS OPS ON R.OPSTINA=OPS.SIFRA "
               + " WHERE SIFRAP= ? " + " AND D=?";
         CursorTableModel c_d = DataCollector.vratiKursorZa(sql3, params);
         SystemOut.println("params77" + params);
         String bezIznosa = "";
         for (i = 0; i < c_d.getRowCount(); i++) {

            radnici_datzap = c_d.getDateAtCol(i, "DATZAP");
            radnici_otpust = c_d.getBoolEunAtCol(i, "OTPUST");
            radnici_datodl = c_d.getDateAtCol(i, "DATODL");

            // Date.getYear() + 1900 and getMonth() + 1 give the calendar year and 1-based month. A
            // worker is kept only if hired in an earlier year, or in the selected year up to the
            // selected month. For example, with month 5 selected, a hire in month 6 of the same
            // year is skipped.
            if (!(radnici_datzap.getYear() + 1900 < godina || (radnici_datzap.getYear() + 1900 == godina && radnici_datzap.getMonth() + 1 <= mesec))) {
               continue;
            }
            // A released worker is kept only if the release is in a later year, or in the selected
            // year no earlier than the selected month. For example, with month 5 selected, a
            // release in month 3 of the same year is skipped, and a release in month 1 of the next
            // year is kept.
            if (radnici_otpust && !((radnici_datodl.getMonth() + 1 >= mesec || radnici_datodl.getYear() + 1900 != godina)
                  && radnici_datodl.getYear() + 1900 >= godina)) {
               continue;
            }

            // Workers with UKIZNOS of zero are not calculated. Their codes are collected into a
            // comma-separated list that is reported after the loop.
            if (c_d.getDoubleAtCol(i, "UKIZNOS") == 0) {
               bezIznosa = bezIznosa + ((bezIznosa.length() > 0) ? "," : "") + c_d.getIntAtCol(i, "SIFRA");
               continue;
            }

            radnikid = c_d.getIntAtCol(i, "ID");
            radnici_iznos = c_d.getDoubleAtCol(i, "UKIZNOS");

            radnici_doprinos = c_d.getBoolEunAtCol(i, "SAMODOP");
            double koefoslob = (c_d.getStringAtCol(i, "D").equalsIgnoreCase(d)) ? c_d.getDoubleAtCol(i, "KOEFOSLOB")
                  : 0;
            // Exempt amount is the month's IZNOSOSLOB times the worker's KOEFOSLOB, rounded to two
            // places; for example 200 × 0.5 = 100.
            oslobiznos = NumberUtil.round(mesec_iznososlob * koefoslob, 2);
            neoporez = ((d.equalsIgnoreCase("2") || d.equalsIgnoreCase("3") || d.equalsIgnoreCase("4"))
                  && c_d.getStringAtCol(i, "D").equalsIgnoreCase(d) && c_d.getBoolEunAtCol(i, "POR_NE").booleanValue() == false) ? mesec_neoporeziv
                  : 0;
            // Caps keep the exemptions inside the worker's amount. For example, with UKIZNOS 100
            // and a non-taxable month amount of 150, neoporez becomes 100 and oslobiznos is cut to
            // 100 - 100 = 0.
            if (neoporez > c_d.getDoubleAtCol(i, "UKIZNOS")) {
               neoporez = c_d.getDoubleAtCol(i, "UKIZNOS");
            }
            if (oslobiznos > c_d.getDoubleAtCol(i, "UKIZNOS") - neoporez) {
               oslobiznos = c_d.getDoubleAtCol(i, "UKIZNOS") - neoporez;
            }
            txtOslobiznos.setText(oslobiznos + "");
            txtNeoporez.setText(neoporez + "");

            radnici_entitet = c_d.getStringAtCol(i, "ENTITET");
            // The worker's code and amount are put on screen because the per-field steps and
            // saEkrana read everything from the text fields, not from the cursor.
            txtRadnik.setText(c_d.getIntAtCol(i, "SIFRA") + "");
            txtIznos.setText(c_d.getDoubleAtCol(i, "UKIZNOS") + "");
            SystemOut.println("SIFRA////////////////////////////////////" + c_d.getIntAtCol(i, "SIFRA"));
            SystemOut.println("UKIZNOS////////////////////////////////////" + c_d.getDoubleAtCol(i, "UKIZNOS"));
            SystemOut.println("UKIZNOS==0/////////////////////////////////" + (c_d.getDoubleAtCol(i, "UKIZNOS") == 0));
            SystemOut.println("UKIZNOS==0/////////////////////////////////" + (c_d.getDoubleAtCol(i, "UKIZNOS") == 0));
            SystemOut.println("txtRadnik////////////////////////////////////" + txtRadnik.getText());
            SystemOut.println("txtIznos////////////////////////////////////" + txtIznos.getText());
            // Each calculated field gets focus without the usual handling, and then its
            // unosIspravanDo step runs directly. The order matters: each step writes its result to
            // the screen, and saEkrana reads that back as input for the next step. txtUkiznos is
            // only focused.
            SwingUtil.setFocusTo(txtTrosproc, false);
            unosIspravanDo(txtTrosproc);
            SwingUtil.setFocusTo(txtOsnov15, false);
            unosIspravanDo(txtOsnov15);
            SwingUtil.setFocusTo(txtIznos10, false);
            unosIspravanDo(txtIznos10);
            SwingUtil.setFocusTo(txtIznos11, false);
            unosIspravanDo(txtIznos11);
            SwingUtil.setFocusTo(txtIznos12, false);
            unosIspravanDo(txtIznos12);
            SwingUtil.setFocusTo(txtIznos13, false);
            unosIspravanDo(txtIznos13);
            SwingUtil.setFocusTo(txtUkdop, false);
            unosIspravanDo(txtUkdop);
            SwingUtil.setFocusTo(txtOsnov10, false);
            unosIspravanDo(txtOsnov10);
            SwingUtil.setFocusTo(txtDohodak, false);
            unosIspravanDo(txtDohodak);
            SwingUtil.setFocusTo(txtNeoporez, false);
            unosIspravanDo(txtNeoporez);
            SwingUtil.setFocusTo(txtOslobiznos, false);
            unosIspravanDo(txtOslobiznos);
            SwingUtil.setFocusTo(txtOslobnakn, false);
            unosIspravanDo(txtOslobnakn);
            SwingUtil.setFocusTo(txtUkpor, false);
            unosIspravanDo(txtUkpor);
            SwingUtil.setFocusTo(txtIznos7, false);
            unosIspravanDo(txtIznos7);
            SwingUtil.setFocusTo(txtUkiznos, false);
            SystemOut.println("SIFRA11////////////////////////////////////");
            SystemOut.println("bezIznosa-----------------------" + bezIznosa);

            // The final saEkrana takes the screen values into fields. upis checks the form again
            // up to txtUkdop and inserts the row, and posleUspeleAkcije refreshes the list and
            // clears the form before the next worker.
            saEkrana();
            upis();
            posleUspeleAkcije();
         }// for vrti po radnicima

         if (bezIznosa.length() > 0) {
            SwingUtil.prikaziObavjestenje(this, "Ukupan iznos nije " + Nazivi.unijet(false) + " za radnike: "
                  + bezIznosa);
         }

         // After the loop, focus goes back to the worker code, ready for single entry.
         SwingUtil.setFocusTo(txtRadnik, false);

      }// if aName=Obracun
   }

   /**
    * Builds an empty model with seven named columns and replaces kursor_zaMaluListu with it.
    */
   public void konstruisiKursor_zaMaluListu() {
      Vector<String> kolone = new Vector<String>();
      kolone.add("Sifra");
      kolone.add("Prezime_i_ime");
      kolone.add("Org");
      kolone.add("Sati_1");
      kolone.add("Iznos");
      kolone.add("Minuli_rad");
      kolone.add("Ukupan_iznos");

      SystemOut.println("kursor");
      kursor_zaMaluListu = new CursorTableModel(kolone);

   }

   /**
    * Opens the dl list report for the year, month and kind last read by saEkrana, not for what is
    * typed now.
    */
   @Override
   public void printPressed(Component aControl) {
      IzvjestajSpisakDl form = new IzvjestajSpisakDl(application, godina, mesec, d);
      application.showFrame(form);
   }

   /**
    * Copies every input and calculated field from the screen into the member fields, trimming
    * text. Empty or unparsable numbers become 0 through the Def parsers. Because it overwrites the
    * calculated fields too, a value computed but not written back to its text field is lost on the
    * next call. The IDs mesecid, radnikid and obustavaid are not touched here.
    */
   public void saEkrana() {
      godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
      mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
      rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
      radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
      tip = NumberUtil.strToIntDef(txtTip.getText().trim(), 0);
      d = txtD.getText().trim();
      netonaknad = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
      sati = NumberUtil.strToDoubleDef(txtSati.getText().trim(), 0);
      naporez = checkNaPorez.isSelected();

      obustava = NumberUtil.strToIntDef(txtObustava.getText().trim(), 0);
      obustavaProcenat = NumberUtil.strToDoubleDef(txtObustavaProcenat.getText().trim(), 0);
      obustavaIznos = NumberUtil.strToDoubleDef(txtObustavaIznos.getText().trim(), 0);

      vrstap7 = txtVrstap7.getText().trim();
      procenat7 = NumberUtil.strToDoubleDef(txtProcenat7.getText().trim(), 0);
      vrstap10 = txtVrstap10.getText().trim();
      procenat10 = NumberUtil.strToDoubleDef(txtProcenat10.getText().trim(), 0);
      vrstap11 = txtVrstap11.getText().trim();
      procenat11 = NumberUtil.strToDoubleDef(txtProcenat11.getText().trim(), 0);
      vrstap12 = txtVrstap12.getText().trim();
      procenat12 = NumberUtil.strToDoubleDef(txtProcenat12.getText().trim(), 0);
      vrstap13 = txtVrstap13.getText().trim();
      procenat13 = NumberUtil.strToDoubleDef(txtProcenat13.getText().trim(), 0);

      trosproc = NumberUtil.strToDoubleDef(txtTrosproc.getText().trim(), 0);
      osnov15 = NumberUtil.strToDoubleDef(txtOsnov15.getText().trim(), 0);
      iznos10 = NumberUtil.strToDoubleDef(txtIznos10.getText().trim(), 0);
      iznos11 = NumberUtil.strToDoubleDef(txtIznos11.getText().trim(), 0);
      iznos12 = NumberUtil.strToDoubleDef(txtIznos12.getText().trim(), 0);
      iznos13 = NumberUtil.strToDoubleDef(txtIznos13.getText().trim(), 0);
      uk_dop = NumberUtil.strToDoubleDef(txtUkdop.getText().trim(), 0);
      osnov10 = NumberUtil.strToDoubleDef(txtOsnov10.getText().trim(), 0);
      dohodak = NumberUtil.strToDoubleDef(txtDohodak.getText().trim(), 0);
      neoporez = NumberUtil.strToDoubleDef(txtNeoporez.getText().trim(), 0);
      oslobiznos = NumberUtil.strToDoubleDef(txtOslobiznos.getText().trim(), 0);
      oslobnakn = NumberUtil.strToDoubleDef(txtOslobnakn.getText().trim(), 0);
      uk_por = NumberUtil.strToDoubleDef(txtUkpor.getText().trim(), 0);
      iznos7 = NumberUtil.strToDoubleDef(txtIznos7.getText().trim(), 0);
      ukiznos = NumberUtil.strToDoubleDef(txtUkiznos.getText().trim(), 0);

   }

   /**
    * Checks run in form order, and each field's branch returns true as soon as every check before
    * it has passed, so a passing field implies all earlier fields are valid. A failed check shows
    * a message, moves focus to the offending field and returns false. For calculated fields the
    * branch also computes and displays the field's value.
    */
   public boolean unosIspravanDo(Component aControl) {
      saEkrana();

      if (aControl == txtGodina) {
         return true;
      }
      // Only the text length is tested here: fewer than four characters fails.
      if (txtGodina.getText().length() < 4) {
         SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
         SwingUtil.setFocusTo(txtGodina, true);
         return false;
      }

      if (aControl == txtMesec) {
         return true;
      }
      // A zero or empty month gets its own message. The next test rejects anything outside 1 to
      // 12, such as 13.
      if (mesec == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
         SwingUtil.setFocusTo(txtMesec, true);
         return false;
      }

      if (mesec >= 1 && mesec <= 12) {
      } else {
         SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
         SwingUtil.setFocusTo(txtMesec, true);
         return false;
      }
      // The txtD branch looks the month record up by year, month and run number, adding the
      // company code only when Opcije.mesecpred is set. It stores the record's ID and its two
      // amounts, and rejects a missing record, STATUS "N" or an empty NAZIV. The kind code itself
      // is checked only for controls after txtD.
      if (aControl == txtD) {
         if (Opcije.mesecpred == true) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
         }
         dodajUslov("GODINA", godina);
         dodajUslov("MESEC", mesec);
         dodajUslov("RBOB", rbob);

         c_mesec = readTab("mesec");
         resultMesec = (c_mesec.isEmpty() == false);
         mesecid = (resultMesec) ? c_mesec.getIntAtCol("ID") : 0;
         mesec_neoporeziv = (resultMesec) ? c_mesec.getDoubleAtCol("NEOPOREZIV") : 0;
         mesec_iznososlob = (resultMesec) ? c_mesec.getDoubleAtCol("IZNOSOSLOB") : 0;

         if (resultMesec == false) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom šifrom !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
         }

         if ((c_mesec.getStringAtCol("STATUS").equalsIgnoreCase("N"))) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " je zakljucan za rad !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
         }
         txtMesecNatpis.setText((resultMesec) ? c_mesec.getStringAtCol("NAZIV") : "");

         if (txtMesecNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false)
                  + " pod tom šifrom u registru " + Nazivi.mjeseci(false) + " !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
         }
         return true;
      }

      // Kind must be one of 2, 3, 4 and 6; an empty code gets its own message first.
      if (d.length() == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru za vid isplate (2,3,4 ili 6 )!");
         SwingUtil.setFocusTo(txtD, true);
         return false;
      }
      if ((d.equalsIgnoreCase("2") || d.equalsIgnoreCase("3") || d.equalsIgnoreCase("4") || d.equalsIgnoreCase("6")) == false) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru za vid isplate (2,3,4 ili 6 )!");
         SwingUtil.setFocusTo(txtD, true);
         return false;
      }

      // For txtRadnik only the list is refreshed, before the worker code is required, so an empty
      // code still passes at this point.
      if (aControl == txtRadnik) {
         onShow();
         return true;
      }

      if (radnik == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika!");
         SwingUtil.setFocusTo(txtRadnik, true);
         return false;
      }

      // Loads the worker by company and code. It sets radnikid, the default net and whether
      // contributions are paid, and prepares the exempt and non-taxable amounts as the batch does.
      // The entity is resolved through the worker's municipality. The RS entity also decides which
      // rate, hours and deduction fields can be edited for the chosen kind.
      if (aControl == txtIznos) {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

         dodajUslov("SIFRA", radnik);

         CursorTableModel rs = readTab("radnici");
         boolean result = (rs.isEmpty() == false);
         String ime = (result) ? rs.getStringAtCol("IME") : "";
         String prezime = (result) ? rs.getStringAtCol("PREZIME") : "";
         String otac = (result) ? rs.getStringAtCol("OTAC") : "";
         int opstina = (result) ? rs.getIntAtCol("OPSTINA") : 0;
         radnikid = (result) ? rs.getIntAtCol("ID") : 0;
         radnici_iznos = (result) ? rs.getDoubleAtCol("UKIZNOS") : 0.0;
         radnici_doprinos = (result) ? rs.getBoolEunAtCol("SAMODOP").booleanValue() : false;
         // KOEFOSLOB counts only when the worker's own D equals the chosen kind; otherwise the
         // exempt amount is 0.
         double koefoslob = (result && rs.getStringAtCol("D").equalsIgnoreCase(d)) ? rs.getDoubleAtCol("KOEFOSLOB") : 0;
         oslobiznos = NumberUtil.round(mesec_iznososlob * koefoslob, 2);
         neoporez = ((d.equalsIgnoreCase("2") || d.equalsIgnoreCase("3") || d.equalsIgnoreCase("4"))
               && result && rs.getStringAtCol("D").equalsIgnoreCase(d) && rs.getBoolEunAtCol("POR_NE").booleanValue() == false) ? mesec_neoporeziv
               : 0;
         if (result && neoporez > rs.getDoubleAtCol("UKIZNOS")) {
            neoporez = rs.getDoubleAtCol("UKIZNOS");
         }
         if (result && oslobiznos > rs.getDoubleAtCol("UKIZNOS") - neoporez) {
            oslobiznos = rs.getDoubleAtCol("UKIZNOS") - neoporez;
         }
         SystemOut.println("*******d****" + d);
         SystemOut.println("*******mesec_iznososlob****" + mesec_iznososlob);
         SystemOut.println("*******koefoslob****" + koefoslob);
         SystemOut.println("*******oslobiznos****" + oslobiznos);
         txtNeoporez.setText(neoporez + "");
         txtOslobiznos.setText(oslobiznos + "");

         // ENTITET comes from the municipality row whose SIFRA is the worker's OPSTINA; with no
         // row it is empty, which takes the non-RS formulas everywhere.
         dodajUslov("SIFRA", opstina);
         rs = findCol("opstina", "ENTITET");
         radnici_entitet = (!rs.isEmpty()) ? rs.getStringAtCol("ENTITET") : "";

         if (result == false && radnik != 0) {
            txtRadnikNatpis.setText("");
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
         }

         txtRadnikNatpis.setText((result) ? prezime + " " + otac + " " + ime : "SVI RADNICI");

         txtIznos.selectAll();

         // Field enablement changes only for RS workers; for other entities the fields keep the
         // state left by the previous worker. Disabled fields are cleared and shown with the
         // pozadina background.
         if (radnici_entitet.equalsIgnoreCase("RS")) {
            if (d.equalsIgnoreCase("3") || d.equalsIgnoreCase("6")) {
               txtTrosproc.setFocusable(false);
               txtTrosproc.setText("0");
               txtTrosproc.setBackground(pozadina);
            } else {
               txtTrosproc.setFocusable(true);
               txtTrosproc.setBackground(Color.white);
            }
            if (d.equalsIgnoreCase("3")) {
               txtObustava.setVisible(true);
               txtObustavaNatpis.setVisible(true);
               txtObustavaProcenat.setVisible(true);
               txtObustavaIznos.setVisible(true);
               txtIznosZaIsplatu.setVisible(true);
               lblObustava.setVisible(true);
               lblObustavaNatpis.setVisible(true);
               lblObustavaProcenat.setVisible(true);
               lblObustavaIznos.setVisible(true);
               lblIznosZaIsplatu.setVisible(true);
            } else {
               txtObustava.setVisible(false);
               txtObustavaNatpis.setVisible(false);
               txtObustavaProcenat.setVisible(false);
               txtObustavaIznos.setVisible(false);
               txtIznosZaIsplatu.setVisible(false);
               lblObustava.setVisible(false);
               lblObustavaNatpis.setVisible(false);
               lblObustavaProcenat.setVisible(false);
               lblObustavaIznos.setVisible(false);
               lblIznosZaIsplatu.setVisible(false);
            }

            // Kind 4 keeps only the type and the tax kind and rate; hours and all four
            // contribution pairs are cleared and disabled, and the tax-report checkbox is hidden
            // and cleared.
            if (d.equalsIgnoreCase("4")) {
               txtTip.setFocusable(true);
               txtTip.setBackground(Color.white);

               txtSati.setFocusable(false);
               txtSati.setText("");
               txtSati.setBackground(pozadina);

               txtProcenat7.setFocusable(true);
               txtProcenat7.setBackground(Color.white);

               txtVrstap7.setFocusable(true);
               txtVrstap7.setBackground(Color.white);

               txtVrstap10.setFocusable(false);
               txtVrstap10.setText("");
               txtVrstap10.setBackground(pozadina);

               txtProcenat10.setFocusable(false);
               txtProcenat10.setText("");
               txtProcenat10.setBackground(pozadina);

               txtVrstap11.setFocusable(false);
               txtVrstap11.setText("");
               txtVrstap11.setBackground(pozadina);

               txtProcenat11.setFocusable(false);
               txtProcenat11.setText("");
               txtProcenat11.setBackground(pozadina);

               txtVrstap12.setFocusable(false);
               txtVrstap12.setText("");
               txtVrstap12.setBackground(pozadina);

               txtProcenat12.setFocusable(false);
               txtProcenat12.setText("");
               txtProcenat12.setBackground(pozadina);

               txtVrstap13.setFocusable(false);
               txtVrstap13.setText("");
               txtVrstap13.setBackground(pozadina);

               txtProcenat13.setFocusable(false);
               txtProcenat13.setText("");
               txtProcenat13.setBackground(pozadina);

               checkNaPorez.setVisible(false);
               checkNaPorez.setSelected(false);

            } else if (d.equalsIgnoreCase("6")) {
               txtTip.setFocusable(true);
               txtTip.setBackground(Color.white);

               txtSati.setFocusable(true);
               txtSati.setBackground(Color.white);

               txtVrstap7.setFocusable(false);
               txtVrstap7.setText("");
               txtVrstap7.setBackground(pozadina);
               txtProcenat7.setFocusable(false);
               txtProcenat7.setText("");
               txtProcenat7.setBackground(pozadina);

               txtProcenat10.setFocusable(true);
               txtProcenat10.setBackground(Color.white);
               txtVrstap10.setFocusable(true);
               txtVrstap10.setBackground(Color.white);

               txtProcenat11.setFocusable(true);
               txtProcenat11.setBackground(Color.white);
               txtVrstap11.setFocusable(true);
               txtVrstap11.setBackground(Color.white);

               txtProcenat12.setFocusable(true);
               txtProcenat12.setBackground(Color.white);
               txtVrstap12.setFocusable(true);
               txtVrstap12.setBackground(Color.white);

               txtProcenat13.setFocusable(true);
               txtProcenat13.setBackground(Color.white);
               txtVrstap13.setFocusable(true);
               txtVrstap13.setBackground(Color.white);
               checkNaPorez.setVisible(true);

            } else {
               txtTip.setFocusable(false);
               txtTip.setText("");
               txtTip.setBackground(pozadina);

               txtSati.setFocusable(false);
               txtSati.setText("");
               txtSati.setBackground(pozadina);

               txtProcenat7.setFocusable(true);
               txtProcenat7.setBackground(Color.white);
               txtVrstap7.setFocusable(true);
               txtVrstap7.setBackground(Color.white);
               txtProcenat10.setFocusable(true);
               txtProcenat10.setBackground(Color.white);
               txtVrstap10.setFocusable(true);
               txtVrstap10.setBackground(Color.white);
               txtProcenat11.setFocusable(true);
               txtProcenat11.setBackground(Color.white);
               txtVrstap11.setFocusable(true);
               txtVrstap11.setBackground(Color.white);
               txtProcenat12.setFocusable(true);
               txtProcenat12.setBackground(Color.white);
               txtVrstap12.setFocusable(true);
               txtVrstap12.setBackground(Color.white);
               txtProcenat13.setFocusable(true);
               txtProcenat13.setBackground(Color.white);
               txtVrstap13.setFocusable(true);
               txtVrstap13.setBackground(Color.white);
               checkNaPorez.setVisible(false);
               checkNaPorez.setSelected(false);
            }

         }

         // In automatic mode the gross field is locked at 0 until the gross step fills it; in
         // manual mode the user types it.
         if (radioAutomatski.isSelected()) {
            txtOsnov15.setEditable(false);
            txtOsnov15.setFocusable(false);
            txtOsnov15.setText("0");
            txtOsnov15.setBackground(pozadina);
         } else {
            txtOsnov15.setEditable(true);
            txtOsnov15.setFocusable(true);
            txtOsnov15.setBackground(Color.white);
         }

         return true;
      }

      // From here on a net amount is required, so later fields cannot pass while txtIznos is empty
      // or zero.
      if (netonaknad == 0) {
         SystemOut.println("netonaknad == 0-------radnik------" + radnik);
         SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos!!!");
         SwingUtil.setFocusTo(txtIznos, true);
         return false;
      }

      if (aControl == txtTip) {
         return true;
      }

      if (aControl == txtSati) {
         return true;
      }
      if (aControl == txtObustava) {
         return true;
      }
      // A nonzero deduction code must match an OBUSTAVE row of the company; code 0 means no
      // deduction and an ID of 0.
      if (obustava != 0) {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
         dodajUslov("SIFRA", obustava);
         CursorTableModel rs = readTab("obustave");
         boolean result = (rs.isEmpty() == false);
         obustavaid = (result) ? rs.getIntAtCol("ID") : 0;
      } else {
         obustavaid = 0;
      }

      if (obustava != 0 && obustavaid == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru obustave!");
         SwingUtil.setFocusTo(txtObustava, true);
         return false;
      }

      // Leaving the tax kind applies the same gross-field lock or unlock as the txtIznos branch,
      // in case the mode radio changed in between.
      if (aControl == txtVrstap7) {
         if (radioAutomatski.isSelected()) {
            txtOsnov15.setFocusable(false);
            txtOsnov15.setEditable(false);
            txtOsnov15.setText("0");
            txtOsnov15.setBackground(pozadina);
         } else {
            txtOsnov15.setFocusable(true);
            txtOsnov15.setEditable(true);
            txtOsnov15.setBackground(Color.white);
         }
         return true;
      }

      // Each nonzero rate needs its income kind. For example, a tax rate of 10 with an empty kind
      // sends focus back to txtVrstap7.
      if (procenat7 != 0 && vrstap7.length() == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prihoda!!!");
         SwingUtil.setFocusTo(txtVrstap7, true);
         return false;
      }

      if (aControl == txtProcenat7) {
         return true;
      }
      if (aControl == txtVrstap10) {
         return true;
      }
      if (procenat10 != 0 && vrstap10.length() == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prihoda!!!");
         SwingUtil.setFocusTo(txtVrstap10, true);
         return false;
      }

      if (aControl == txtProcenat10) {
         return true;
      }
      if (aControl == txtVrstap11) {
         return true;
      }

      if (procenat11 != 0 && vrstap11.length() == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prihoda!!!");
         SwingUtil.setFocusTo(txtVrstap11, true);
         return false;
      }

      if (aControl == txtProcenat11) {
         return true;
      }
      if (aControl == txtVrstap12) {
         return true;
      }
      if (procenat12 != 0 && vrstap12.length() == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prihoda!!!");
         SwingUtil.setFocusTo(txtVrstap12, true);
         return false;
      }

      if (aControl == txtProcenat12) {
         return true;
      }
      if (aControl == txtVrstap13) {
         return true;
      }
      if (procenat13 != 0 && vrstap13.length() == 0) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prihoda!!!");
         SwingUtil.setFocusTo(txtVrstap13, true);
         return false;
      }

      if (aControl == txtProcenat13) {
         return true;
      }
      if (aControl == txtTrosproc) {
         return true;
      }

      // Gross step. RS grosses up the net through the contribution share and the cost-adjusted tax
      // rate. Income, the exemption caps and the tax base use the osnov15, uk_dop and osnov10 read
      // from the screen at the start of the call, not the bruto just computed. Other entities
      // gross up in three stages: tax, ZDR contribution, then costs.
      if (aControl == txtOsnov15) {
         SystemOut.println("*******radnici_entitet****" + radnici_entitet);
         if (radnici_entitet.equalsIgnoreCase("RS")) {

            // Contribution share is 0 for workers without SAMODOP, else the rounded sum of the
            // four contribution rates.
            procenat_doprinosa = (radnici_doprinos == false) ? 0
                  : ((radnici_entitet.equalsIgnoreCase("RS")) ? (NumberUtil
                        .round(procenat10 + procenat11 + procenat12 + procenat13, 2)) : NumberUtil.round(
                        procenat11, 2));
            double koeficijent_trosak = trosproc / 1000;
            // With Opcije.bruto, for net 1000, no contributions, tax 10 and costs 20: 1 - 10 × 80
            // / 10000 = 0.92, so bruto = 1086.96. The other formula uses trosproc / 1000 as 0.02
            // and also gives 1 - (0.10 - 0.02) = 0.92. With a contribution share of 10 the divisor
            // becomes 0.9 × 0.92 and bruto is 1207.73.
            bruto = (Opcije.bruto) ? NumberUtil.round(netonaknad
                  / ((1 - procenat_doprinosa / 100.00) * (1 - procenat7 * (100 - trosproc) / 100.00 / 100.00)), 2)
                  : NumberUtil.round(netonaknad
                        / ((1 - procenat_doprinosa / 100.00) * (1 - (procenat7 / 100.00 - koeficijent_trosak))), 2);
            // For kind 6 with one of the listed type codes, gross equals net, with no gross-up.
            if (d.equalsIgnoreCase("6")
                  && (tip == 18 || tip == 42 || tip == 43 || tip == 44 || tip == 45 || tip == 46 || tip == 47 || tip == 16)) {
               bruto = netonaknad;
            }

            dohodak = (radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15 - uk_dop - osnov10, 2)
                  : NumberUtil.round(osnov15 - iznos11 - osnov10, 2);
            // For kinds 2, 3 and 4 with positive income, the non-taxable amount is capped at
            // income and the exempt amount at what remains. For example, income 500 and
            // non-taxable 600 give 500 and 0.
            if (dohodak > 0 && (d.equalsIgnoreCase("2") || d.equalsIgnoreCase("3") || d.equalsIgnoreCase("4"))) {
               if (neoporez > dohodak) {
                  neoporez = dohodak;
                  txtNeoporez.setText(neoporez + "");
               }
               if (oslobiznos > dohodak - neoporez) {
                  oslobiznos = dohodak - neoporez;
                  txtOslobiznos.setText(oslobiznos + "");
               }
            }
            // Tax parts of the exemptions at the tax rate; for example, exempt 100 at 10 percent
            // gives 10.
            neoporpor = NumberUtil.round(neoporez * procenat7 / 100.00, 2);
            oslobnakn = NumberUtil.round(oslobiznos * procenat7 / 100.00, 2);
            uk_por = 
                  (radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15 - uk_dop - osnov10 - oslobiznos
                        - neoporez, 2) : NumberUtil.round(osnov15 - iznos11 - osnov10, 2);

            // Costs shown under "Troškovi" are (bruto - uk_dop) × trosproc / 100; for example,
            // (1086.96 - 0) × 0.20 = 217.39.
            teret = NumberUtil.round((bruto - uk_dop) * (trosproc / 100), 2);

            txtOslobnakn.setText(oslobnakn + "");
            txtUkpor.setText(uk_por + "");
            txtOsnov10.setText(teret + "");

            txtOsnov15.setText(bruto + "");
            txtDohodak.setText(dohodak + "");

         } else {
            // Non-RS gross-up: net 900 at tax 10 gives a tax base of 1000; at ZDR 0 that stays
            // 1000; at costs 20 bruto is 1250 and costs are 250.
            uk_por = NumberUtil.round(netonaknad * 100 / (100 - procenat7), 2);
            porezosn_plus_doprinos = NumberUtil.round(uk_por * 100 / (100 - procenat11), 2);
            procenat_tereta = NumberUtil.round(trosproc, 2);

            bruto = NumberUtil.round(porezosn_plus_doprinos * 100 / (100 - procenat_tereta), 2);
            bruto = NumberUtil.round(porezosn_plus_doprinos * 100 / (100 - procenat_tereta), 2);
            txtOsnov10.setText((NumberUtil.round(bruto - porezosn_plus_doprinos, 2) + ""));
            txtOsnov15.setText(bruto + "");
            txtUkpor.setText(uk_por + "");

         }

         return true;
      }

      // In automatic mode this repeats the gross step, with kind 6 giving a tax base of 0 on the
      // non-RS path. In manual mode bruto keeps its last computed value. Then the PIO contribution
      // is bruto × rate for RS, rounded, for example 1000 × 0.18 = 180; for other entities it is
      // (bruto - osnov10) × rate, unrounded. Workers without contributions get "0".
      if (aControl == txtIznos10) {
         if (radioAutomatski.isSelected()) {
            SystemOut.println("*******radnici_entitet****" + radnici_entitet);
            if (radnici_entitet.equalsIgnoreCase("RS")) {

               procenat_doprinosa = (radnici_doprinos == false) ? 0
                     : ((radnici_entitet.equalsIgnoreCase("RS")) ? (NumberUtil.round(
                           procenat10 + procenat11 + procenat12 + procenat13, 2)) : NumberUtil.round(procenat11,
                           2));
               double koeficijent_trosak = trosproc / 1000;
               bruto = (Opcije.bruto) ? NumberUtil.round(netonaknad
                     / ((1 - procenat_doprinosa / 100.00) * (1 - procenat7 * (100 - trosproc) / 100.00 / 100.00)),
                     2) : NumberUtil.round(netonaknad
                     / ((1 - procenat_doprinosa / 100.00) * (1 - (procenat7 / 100.00 - koeficijent_trosak))), 2);
               if (d.equalsIgnoreCase("6")
                     && (tip == 18 || tip == 42 || tip == 43 || tip == 44 || tip == 45 || tip == 46 || tip == 47 || tip == 16)) {
                  bruto = netonaknad;
               }
               SystemOut.println("*******netonaknad****" + netonaknad);
               SystemOut.println("*******procenat_doprinosa****" + procenat_doprinosa);
               SystemOut.println("*******procenat7****" + procenat7);
               SystemOut.println("*******koeficijent_trosak****" + koeficijent_trosak);
               SystemOut.println("*******bruto****" + bruto);
               dohodak = (radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15 - uk_dop - osnov10, 2)
                     : NumberUtil.round(osnov15 - iznos11 - osnov10, 2);
               if (dohodak > 0
                     && (d.equalsIgnoreCase("2") || d.equalsIgnoreCase("3") || d.equalsIgnoreCase("4"))) {
                  if (neoporez > dohodak) {
                     neoporez = dohodak;
                     txtNeoporez.setText(neoporez + "");
                  }
                  if (oslobiznos > dohodak - neoporez) {
                     oslobiznos = dohodak - neoporez;
                     txtOslobiznos.setText(oslobiznos + "");
                  }
               }
               neoporpor = NumberUtil.round(neoporez * procenat7 / 100.00, 2);
               oslobnakn = NumberUtil.round(oslobiznos * procenat7 / 100.00, 2);
               uk_por = (radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15 - uk_dop - osnov10
                     - oslobiznos - neoporez, 2) : NumberUtil.round(osnov15 - iznos11 - osnov10, 2);

               teret = NumberUtil.round((bruto - uk_dop) * (trosproc / 100), 2);

               txtOslobnakn.setText(oslobnakn + "");
               txtUkpor.setText(uk_por + "");
               txtOsnov10.setText(teret + "");

               txtOsnov15.setText(bruto + "");
               txtDohodak.setText(dohodak + "");

            } else {
               uk_por = (d.equalsIgnoreCase("6")) ? 0 : NumberUtil.round(netonaknad * 100 / (100 - procenat7), 2);
               porezosn_plus_doprinos = NumberUtil.round(uk_por * 100 / (100 - procenat11), 2);
               procenat_tereta = NumberUtil.round(trosproc, 2);

               bruto = NumberUtil.round(porezosn_plus_doprinos * 100 / (100 - procenat_tereta), 2);
               bruto = NumberUtil.round(porezosn_plus_doprinos * 100 / (100 - procenat_tereta), 2);
               txtOsnov10.setText(((bruto - porezosn_plus_doprinos)) + "");
               txtOsnov15.setText(bruto + "");
               txtUkpor.setText(uk_por + "");

            }

         }
         txtIznos10.setText((radnici_doprinos) ? ((radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(
               bruto * (procenat10 / 100), 2) + "" : (bruto - osnov10) * (procenat10 / 100) + "") : "0");
         return true;
      }

      // ZDR contribution from the gross on screen: RS uses osnov15 × rate, other entities (osnov15
      // - osnov10) × rate, unrounded.
      if (aControl == txtIznos11) {
         txtIznos11.setText((radnici_doprinos) ? ((radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15
               * (procenat11 / 100), 2)
               + "" : (osnov15 - osnov10) * (procenat11 / 100) + "") : "0");
         return true;
      }

      // For non-RS workers the third and fourth contributions are taken from the tax base uk_por
      // rather than from gross.
      if (aControl == txtIznos12) {
         txtIznos12.setText((radnici_doprinos) ? ((radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15
               * (procenat12 / 100), 2)
               + "" : uk_por * (procenat12 / 100) + "") : "0");
         return true;
      }

      if (aControl == txtIznos13) {
         txtIznos13.setText((radnici_doprinos) ? ((radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15
               * (procenat13 / 100), 2)
               + "" : uk_por * (procenat13 / 100) + "") : "0");
         return true;
      }

      // Total contributions are the sum of the four contribution fields read from the screen,
      // rounded to two places.
      if (aControl == txtUkdop) {
         txtUkdop.setText(NumberUtil.round(iznos10 + iznos11 + iznos12 + iznos13, 2) + "");
         return true;
      }


      if (aControl == txtOsnov10) {
         return true;
      }
      if (aControl == txtDohodak) {
         return true;
      }

      // Recomputes costs from the gross on screen, then income, the exemption caps and the tax
      // base. For example, gross 1000, contributions 100 and costs 20 give osnov10 180, RS income
      // 720, and a tax base of 720 minus the exemptions.
      if (aControl == txtNeoporez) {
         osnov10 = NumberUtil.round((osnov15 - uk_dop) * (trosproc / 100), 2);

         dohodak = (radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15 - uk_dop - osnov10, 2)
               : NumberUtil.round(osnov15 - iznos11 - osnov10, 2);
         if (dohodak > 0 && (d.equalsIgnoreCase("2") || d.equalsIgnoreCase("3") || d.equalsIgnoreCase("4"))) {
            if (neoporez > dohodak) {
               neoporez = dohodak;
               txtNeoporez.setText(neoporez + "");
            }
            if (oslobiznos > dohodak - neoporez) {
               oslobiznos = dohodak - neoporez;
               txtOslobiznos.setText(oslobiznos + "");
            }
         }
         neoporpor = NumberUtil.round(neoporez * procenat7 / 100.00, 2);
         oslobnakn = NumberUtil.round(oslobiznos * procenat7 / 100.00, 2);
         uk_por = (radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15 - uk_dop - osnov10 - oslobiznos
               - neoporez, 2) : NumberUtil.round(osnov15 - iznos11 - osnov10, 2);

         txtUkpor.setText(uk_por + "");
         txtOsnov10.setText(osnov10 + "");
         txtDohodak.setText(dohodak + "");

         return true;
      }

      // Same recomputation as for txtNeoporez, so a changed exempt amount is capped and reflected
      // in the tax base.
      if (aControl == txtOslobiznos) {
         osnov10 = NumberUtil.round((osnov15 - uk_dop) * (trosproc / 100), 2);

         dohodak = (radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15 - uk_dop - osnov10, 2)
               : NumberUtil.round(osnov15 - iznos11 - osnov10, 2);
         if (dohodak > 0 && (d.equalsIgnoreCase("2") || d.equalsIgnoreCase("3") || d.equalsIgnoreCase("4"))) {
            if (neoporez > dohodak) {
               neoporez = dohodak;
               txtNeoporez.setText(neoporez + "");
            }
            if (oslobiznos > dohodak - neoporez) {
               oslobiznos = dohodak - neoporez;
               txtOslobiznos.setText(oslobiznos + "");
            }
         }
         neoporpor = NumberUtil.round(neoporez * procenat7 / 100.00, 2);
         oslobnakn = NumberUtil.round(oslobiznos * procenat7 / 100.00, 2);
         uk_por = (radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15 - uk_dop - osnov10 - oslobiznos
               - neoporez, 2) : NumberUtil.round(osnov15 - iznos11 - osnov10, 2);

         txtUkpor.setText(uk_por + "");
         txtOsnov10.setText(osnov10 + "");
         txtDohodak.setText(dohodak + "");

         return true;
      }

      if (aControl == txtOslobnakn) {
         return true;
      }

      // Same recomputation again, so the tax base shown always follows the current gross,
      // contributions, cost rate and exemptions.
      if (aControl == txtUkpor) {
         osnov10 = NumberUtil.round((osnov15 - uk_dop) * (trosproc / 100), 2);

         dohodak = (radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15 - uk_dop - osnov10, 2)
               : NumberUtil.round(osnov15 - iznos11 - osnov10, 2);
         if (dohodak > 0 && (d.equalsIgnoreCase("2") || d.equalsIgnoreCase("3") || d.equalsIgnoreCase("4"))) {
            if (neoporez > dohodak) {
               neoporez = dohodak;
               txtNeoporez.setText(neoporez + "");
            }
            if (oslobiznos > dohodak - neoporez) {
               oslobiznos = dohodak - neoporez;
               txtOslobiznos.setText(oslobiznos + "");
            }
         }
         neoporpor = NumberUtil.round(neoporez * procenat7 / 100.00, 2);
         oslobnakn = NumberUtil.round(oslobiznos * procenat7 / 100.00, 2);
         uk_por = (radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15 - uk_dop - osnov10 - oslobiznos
               - neoporez, 2) : NumberUtil.round(osnov15 - iznos11 - osnov10, 2);

         txtUkpor.setText(uk_por + "");
         txtOsnov10.setText(osnov10 + "");
         txtDohodak.setText(dohodak + "");

         return true;
      }

      // Tax is tax base × rate for either entity; for example, 500 at 10 gives 50. Total payout is
      // net plus the tax part of the exempt amount.
      if (aControl == txtIznos7) {
         iznos7 = (radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(uk_por * (procenat7 / 100), 2)
               : NumberUtil.round(uk_por * (procenat7 / 100), 2);
         ukiznos = NumberUtil.round(netonaknad + oslobnakn, 2);
         txtIznos7.setText(iznos7 + "");
         txtUkiznos.setText(ukiznos + "");
         return true;
      }
      // Last step: repeats the recomputation, sets the total payout, and derives the deduction at
      // its percentage with the remainder to pay. For example, 1000 at 5 percent gives 50, leaving
      // 950.
      if (aControl == txtUkiznos) {
         osnov10 = NumberUtil.round((osnov15 - uk_dop) * (trosproc / 100), 2);

         dohodak = (radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15 - uk_dop - osnov10, 2)
               : NumberUtil.round(osnov15 - iznos11 - osnov10, 2);
         if (dohodak > 0 && (d.equalsIgnoreCase("2") || d.equalsIgnoreCase("3") || d.equalsIgnoreCase("4"))) {
            if (neoporez > dohodak) {
               neoporez = dohodak;
               txtNeoporez.setText(neoporez + "");
            }
            if (oslobiznos > dohodak - neoporez) {
               oslobiznos = dohodak - neoporez;
               txtOslobiznos.setText(oslobiznos + "");
            }
         }
         neoporpor = NumberUtil.round(neoporez * procenat7 / 100.00, 2);
         oslobnakn = NumberUtil.round(oslobiznos * procenat7 / 100.00, 2);
         uk_por = (radnici_entitet.equalsIgnoreCase("RS")) ? NumberUtil.round(osnov15 - uk_dop - osnov10 - oslobiznos
               - neoporez, 2) : NumberUtil.round(osnov15 - iznos11 - osnov10, 2);

         ukiznos = NumberUtil.round(netonaknad + oslobnakn, 2);
         obustavaIznos = NumberUtil.round(ukiznos * obustavaProcenat / 100, 2);

         txtUkpor.setText(uk_por + "");
         txtOsnov10.setText(osnov10 + "");
         txtDohodak.setText(dohodak + "");
         txtUkiznos.setText(ukiznos + "");
         txtObustavaIznos.setText(obustavaIznos + "");
         txtIznosZaIsplatu.setText(NumberUtil.round(ukiznos - obustavaIznos, 2) + "");
         return true;
      }

      // Controls without their own branch pass once every check above has passed.
      return true;
   }

   /**
    * Runs SQL_LIST for the current month record ID and kind, installs the result as the table
    * model, then updates the totals and column widths.
    */
   public void onShow() {

      ArrayList<Object> params = new ArrayList<Object>();
      params.add(new Integer(mesecid));
      params.add(new String(d));
      lista = DataCollector.vratiKursorZa(SQL_LIST, params);
      this.getTable().setModel(lista);
      sumiranje();
      configureTable();
   }

   /**
    * Widths are set only when the query returned columns, using three width values per named
    * column.
    */
   @Override
   protected void configureTable() {

      if (lista.getColumnCount() != 0) {
         this.getTable().setModel(lista);
         SwingUtil.setColumn(tblSpisak, "RADNIK", 80, 100, 150);
         SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 600, 800);
         SwingUtil.setColumn(tblSpisak, "ISPLATA", 80, 100, 130);
         SwingUtil.setColumn(tblSpisak, "UK_POREZ", 80, 120, 150);
         SwingUtil.setColumn(tblSpisak, "UK_DOPR", 80, 120, 150);
         SwingUtil.setColumn(tblSpisak, "OBAVEZE", 100, 150, 200);
      }
   }

   /**
    * Column 0 holds the worker code from SQL_LIST. In edit mode focus moves to the code and then
    * the amount so their handling runs. Otherwise the amount listener is fired directly, the whole
    * row is selected and the table keeps focus.
    */
   @Override
   public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
      txtRadnik.setText(tblSpisak.getValueAt(aRow, 0).toString());

      if (aEditMode == true) {
         SwingUtil.setFocusTo(txtRadnik, true);
         SwingUtil.setFocusTo(txtIznos, true);
      } else {
         SviPodaciZaSifruListener.odreagujZa(txtIznos);
         tblSpisak.addRowSelectionInterval(aRow, aRow);

         tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);

         SwingUtil.setFocusTo(tblSpisak, true);

      }

   }

   /**
    * These four hooks read and show nothing: the two reads report no record found, and the two
    * display methods do nothing.
    */
   public boolean citanjeStavke() {
      return false;
   }

   public boolean citanjeTab2() {
      return false;
   }

   public void naEkranStavku() {
   }

   public void naEkranTab2() {
   }

   /**
    * Deletes the one row for the month, kind and worker. radnikid comes from the last worker
    * lookup, not from saEkrana.
    */
   public boolean brisanje() {
      saEkrana();

      dodajUslov("MESECID", mesecid);
      dodajUslov("D", d);
      dodajUslov("RADNIKID", radnikid);

      boolean result = deleteTab("dl");
      SwingUtil.setFocusTo(txtRadnik, true);

      return result;
   }

   /**
    * Loads the stored row for month, kind and worker. When none exists most values reset to zero,
    * but neoporez and oslobiznos keep the defaults prepared by the worker lookup, so naEkran still
    * shows them. The cost rate is derived back as osnov10 × 100 / (osnov15 - uk_dop); for example
    * 180 × 100 / 900 = 20.
    */
   public boolean citanje() {
      saEkrana();

      dodajUslov("MESECID", mesecid);
      dodajUslov("D", d);
      dodajUslov("RADNIKID", radnikid);

      CursorTableModel rs = readTab("dl");

      slogPronadjen = !rs.isEmpty();
      netonaknad = (slogPronadjen) ? rs.getDoubleAtCol("NETONAKNAD") : 0.0;

      vrstap7 = (slogPronadjen) ? rs.getStringAtCol("VRSTAP7") : "";
      vrstap10 = (slogPronadjen) ? rs.getStringAtCol("VRSTAP10") : "";
      vrstap11 = (slogPronadjen) ? rs.getStringAtCol("VRSTAP11") : "";
      vrstap12 = (slogPronadjen) ? rs.getStringAtCol("VRSTAP12") : "";
      vrstap13 = (slogPronadjen) ? rs.getStringAtCol("VRSTAP13") : "";

      procenat7 = (slogPronadjen) ? rs.getDoubleAtCol("PROCENAT7") : 0.0;
      procenat10 = (slogPronadjen) ? rs.getDoubleAtCol("PROCENAT10") : 0.0;
      procenat11 = (slogPronadjen) ? rs.getDoubleAtCol("PROCENAT11") : 0.0;
      procenat12 = (slogPronadjen) ? rs.getDoubleAtCol("PROCENAT12") : 0.0;
      procenat13 = (slogPronadjen) ? rs.getDoubleAtCol("PROCENAT13") : 0.0;

      osnov10 = (slogPronadjen) ? rs.getDoubleAtCol("OSNOV10") : 0.0;
      osnov15 = (slogPronadjen) ? rs.getDoubleAtCol("OSNOV15") : 0.0;

      iznos7 = (slogPronadjen) ? rs.getDoubleAtCol("IZNOS7") : 0.0;
      iznos10 = (slogPronadjen) ? rs.getDoubleAtCol("IZNOS10") : 0.0;
      iznos11 = (slogPronadjen) ? rs.getDoubleAtCol("IZNOS11") : 0.0;
      iznos12 = (slogPronadjen) ? rs.getDoubleAtCol("IZNOS12") : 0.0;
      iznos13 = (slogPronadjen) ? rs.getDoubleAtCol("IZNOS13") : 0.0;
      tip = (slogPronadjen) ? rs.getIntAtCol("TIP") : 0;
      sati = (slogPronadjen) ? rs.getDoubleAtCol("BRSATI") : 0.0;
      naporez = (slogPronadjen) ? rs.getBoolEunAtCol("NAPOREZ").booleanValue() : false;

      uk_dop = (NumberUtil.round(iznos10 + iznos11 + iznos12 + iznos13, 2));
      trosproc = NumberUtil.round((osnov10 * 100) / (osnov15 - uk_dop), 2);
      neoporez = (slogPronadjen) ? rs.getDoubleAtCol("NEOPOREZ") : neoporez;
      neoporpor = (slogPronadjen) ? rs.getDoubleAtCol("NEOPORPOR") : 0.0;
      oslobnakn = (slogPronadjen) ? rs.getDoubleAtCol("OSLOBNAKN") : 0.0;
      oslobiznos = (slogPronadjen) ? rs.getDoubleAtCol("OSLOBIZNOS") : oslobiznos;
      ukiznos = (NumberUtil.round(netonaknad + oslobnakn, 2));

      obustavaid = (slogPronadjen) ? rs.getIntAtCol("OBUSTAVAID") : 0;
      obustavaIznos = (slogPronadjen) ? rs.getDoubleAtCol("OBUSTAVAIZNOS") : 0.0;

      // The row stores only the deduction's ID; its code is found again from OBUSTAVE so the
      // screen shows the code.
      dodajUslov("ID", obustavaid);
      rs = findCol("obustave", "SIFRA");
      boolean result = !rs.isEmpty();
      obustava = (result) ? rs.getIntAtCol("SIFRA") : 0;

      // Tax base and income are not stored, so they are rebuilt with the same entity split used in
      // the calculation steps.
      if (radnici_entitet.equalsIgnoreCase("RS")) {
         uk_por = NumberUtil.round(osnov15 - uk_dop - osnov10 - oslobiznos - neoporez, 2);
         dohodak = NumberUtil.round(osnov15 - uk_dop - osnov10, 2);
      } else {
         uk_por = NumberUtil.round(osnov15 - iznos11 - osnov10, 2);
         dohodak = NumberUtil.round(osnov15 - iznos11 - osnov10, 2);
      }

      return slogPronadjen;
   }

   /**
    * Shows a found row as stored. Without one, the net defaults to the worker's UKIZNOS, the
    * exemption defaults stay, rates and cost percentage are cleared in manual mode or kept from
    * the screen in automatic mode, and the calculated fields are emptied.
    */
   public void naEkran() {
      txtIznos.setText((slogPronadjen) ? netonaknad + "" : radnici_iznos + "");
      txtTip.setText((slogPronadjen) ? tip + "" : "");
      txtSati.setText((slogPronadjen) ? sati + "" : "");
      checkNaPorez.setSelected((slogPronadjen) ? naporez : false);
      txtObustava.setText(obustava + "");
      txtObustavaIznos.setText((slogPronadjen) ? obustavaIznos + "" : "");
      txtIznosZaIsplatu.setText((slogPronadjen) ? NumberUtil.round(ukiznos - obustavaIznos, 2) + "" : "");
      txtVrstap7.setText((slogPronadjen) ? vrstap7 : ((radioRucno.isSelected()) ? "" : txtVrstap7.getText().trim()));
      txtVrstap10.setText((slogPronadjen)  ? vrstap10
            : ((radioRucno.isSelected()) ? "" : txtVrstap10.getText().trim()));
      txtVrstap11.setText((slogPronadjen) ? vrstap11
            : ((radioRucno.isSelected()) ? "" : txtVrstap11.getText().trim()));
      txtVrstap12.setText((slogPronadjen)  ? vrstap12
            : ((radioRucno.isSelected()) ? "" : txtVrstap12.getText().trim()));
      txtVrstap13.setText((slogPronadjen) ? vrstap13
            : ((radioRucno.isSelected()) ? "" : txtVrstap13.getText().trim()));
      txtProcenat7.setText(((slogPronadjen)) ? procenat7 + "" : (radioRucno.isSelected()) ? "" : txtProcenat7
            .getText().trim());
      txtProcenat10.setText(((slogPronadjen))  ? procenat10 + ""
            : (radioRucno.isSelected()) ? "" : txtProcenat10.getText().trim());
      txtProcenat11.setText(((slogPronadjen))  ? procenat11 + ""
            : (radioRucno.isSelected()) ? "" : txtProcenat11.getText().trim());
      txtProcenat12.setText(((slogPronadjen))  ? procenat12 + ""
            : (radioRucno.isSelected()) ? "" : txtProcenat12.getText().trim());
      txtProcenat13.setText(((slogPronadjen))  ? procenat13 + ""
            : (radioRucno.isSelected()) ? "" : txtProcenat13.getText().trim());
      txtTrosproc.setText(((slogPronadjen))  ? trosproc + ""
            : (radioRucno.isSelected()) ? "" : txtTrosproc.getText().trim());
      txtOsnov10.setText((slogPronadjen)  ? osnov10 + "" : "");
      txtDohodak.setText((slogPronadjen) ? dohodak + "" : "");
      txtNeoporez.setText((slogPronadjen) ? neoporez + "" : neoporez + "");
      txtOslobiznos.setText((slogPronadjen) ? oslobiznos + "" : oslobiznos + "");
      txtOslobnakn.setText((slogPronadjen) ? oslobnakn + "" : "");
      txtOsnov15.setText((slogPronadjen)  ? osnov15 + "" : "");
      txtIznos7.setText((slogPronadjen)  ? iznos7 + "" : "");
      txtUkiznos.setText((slogPronadjen)  ? ukiznos + "" : "");
      txtIznos10.setText((slogPronadjen) ? iznos10 + "" : "");
      txtIznos11.setText((slogPronadjen) ? iznos11 + "" : "");
      txtIznos12.setText((slogPronadjen)  ? iznos12 + "" : "");
      txtIznos13.setText((slogPronadjen)  ? iznos13 + "" : "");
      txtUkpor.setText((slogPronadjen)  ? uk_por + "" : "");
      txtUkdop.setText((slogPronadjen) ? uk_dop + "" : "");
      txtIznos.selectAll();
      // Re-runs the deduction lookups so the name and percentage match the code just shown.
      NazivPoKljucuListener.odreagujZa(txtObustava);

   }

   /**
    * Validates up to txtUkdop, which includes the deduction lookup and every kind/rate pair check.
    * It then reloads the worker for organisational and municipality data and hands the month, kind
    * and worker conditions plus all values to insertTab on dl. Contribution kinds and rates are
    * kept only when the worker pays contributions and the kind is filled; otherwise empty and 0
    * are stored.
    */
   public boolean upis() {
      SystemOut.println("upis////////////////////////////////////" + txtRadnik);
      if (unosIspravanDo(txtUkdop) == false) {
         return false;
      }
      boolean result = false;
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", radnik);

      CursorTableModel rs = readTab("radnici");
      result = !rs.isEmpty();

      radnikid = (result) ? rs.getIntAtCol("ID") : 0;
      radnici_iznos = (result) ? rs.getDoubleAtCol("UKIZNOS") : 0.0;
      radnici_doprinos = (result) ? rs.getBoolEunAtCol("SAMODOP").booleanValue() : false;

      int radnikorgid = (result) ? rs.getIntAtCol("ORGID") : 0;
      int radnikrjid = (result) ? rs.getIntAtCol("RJID") : 0;
      int odjeljenjeid = (Dodatak.vodovod_bijeljina()) ? ((result) ? rs.getIntAtCol("ODJELJENJEID") : 0) : 0;

      int radnikisplataid = (result) ? rs.getIntAtCol("ISPLATAID") : 0;

      radnici_opstina = (result) ? rs.getIntAtCol("OPSTINA") : 0;
      radnici_opstinap = (result) ? rs.getIntAtCol("OPSTINAP") : 0;
      radnici_opstinaz = (result) ? rs.getIntAtCol("OPSTINAZ") : 0;

      dodajUslov("MESECID", mesecid);
      dodajUslov("D", d);
      dodajUslov("RADNIKID", radnikid);

      dodajUpis("OPSTINA", radnici_opstina);
      dodajUpis("OPSTINAP", radnici_opstinap);
      dodajUpis("OPSTINAZ", radnici_opstinaz);
      dodajUpis("FZN_NA_OPSTINAZ", ((rs.getBoolEunAtCol("FZN_NA_OPSTINAZ")) ? "D" : "N"));
      dodajUpis("ISPLATAID", radnikisplataid);
      dodajUpis("ORGID", radnikorgid);
      dodajUpis("RJID", radnikrjid);
      // The department ID is written only when the Dodatak check returns true, matching how
      // odjeljenjeid was read above.
      if (Dodatak.vodovod_bijeljina()) { dodajUpis("ODJELJENJEID",odjeljenjeid);}

      dodajUpis("NETONAKNAD", netonaknad);
      dodajUpis("VRSTAP7", vrstap7);
      dodajUpis("PROCENAT7", procenat7);
      dodajUpis("VRSTAP10", (radnici_doprinos && vrstap10.length()>0) ? vrstap10 : "");
      dodajUpis("VRSTAP11", (radnici_doprinos && vrstap11.length()>0) ? vrstap11 : "");
      dodajUpis("VRSTAP12", (radnici_doprinos && vrstap12.length()>0) ? vrstap12 : "");
      dodajUpis("VRSTAP13", (radnici_doprinos && vrstap13.length()>0) ? vrstap13 : "");
      dodajUpis("PROCENAT10", (radnici_doprinos && vrstap10.length()>0) ? procenat10 : 0);
      dodajUpis("PROCENAT11", (radnici_doprinos && vrstap11.length()>0) ? procenat11 : 0);
      dodajUpis("PROCENAT12", (radnici_doprinos && vrstap12.length()>0) ? procenat12 : 0);
      dodajUpis("PROCENAT13", (radnici_doprinos && vrstap13.length()>0) ? procenat13 : 0);
      dodajUpis("OSNOV10", osnov10);
      dodajUpis("NEOPOREZ", neoporez);
      dodajUpis("NEOPORPOR", neoporpor);
      dodajUpis("OSLOBIZNOS", oslobiznos);
      dodajUpis("OSLOBNAKN", oslobnakn);
      dodajUpis("OSNOV15", osnov15);
      dodajUpis("IZNOS7", iznos7);
      dodajUpis("IZNOS10", iznos10);
      dodajUpis("IZNOS11", iznos11);
      dodajUpis("IZNOS12", iznos12);
      dodajUpis("IZNOS13", iznos13);
      dodajUpis("BRSATI", sati);
      dodajUpis("TIP", tip);
      dodajUpis("OBUSTAVAID", obustavaid);
      dodajUpis("OBUSTAVAIZNOS", obustavaIznos);
      // Booleans are stored as "D" or "N", the same encoding used for FZN_NA_OPSTINAZ above.
      dodajUpis("NAPOREZ", (naporez) ? "D" : "N");
      dodajUpis("SIFKOR", Procedure.sifra_korisnika);
      dodajUpis("DATUM_U", new Date());
      result = insertTab("dl");
      return result;
   }

   /**
    * After a save, validating up to txtRadnik refreshes the list. Setting slogPronadjen to false
    * before naEkran clears the form for the next entry while keeping the rates in automatic mode.
    */
   @Override
   public void posleUspeleAkcije() {
      SwingUtil.setFocusTo(txtRadnik, true);
      unosIspravanDo(txtRadnik);

      onShow();
      slogPronadjen=false;
      naEkran();

   }

   /**
    * Sums ISPLATA and OBAVEZE over every listed row and shows both rounded to two places; the
    * local ukiznos hides the field of the same name.
    */
   public void sumiranje() {
      int lim = lista.getRowCount();
      double ukiznos = 0;
      double ukobaveze = 0;
      for (int i = 0; i < lim; i++) {
         ukiznos += lista.getDoubleAtCol(i, "ISPLATA");
         ukobaveze += lista.getDoubleAtCol(i, "OBAVEZE");

      }
      txtUkupaniznos.setText(NumberUtil.round(ukiznos, 2) + "");
      txtUkobaveze.setText(NumberUtil.round(ukobaveze, 2) + "");
   }

   /**
    * Deletion goes ahead only if a stored row exists for the current month, kind and worker, the
    * form passes up to txtRadnik, and the user confirms. Otherwise it returns without a message.
    * Focus then returns to the kind field.
    */
   @Override
   public void deleteDokPressed(Component control) {
      this.citanje();
      if (!slogPronadjen)
         return;
      if (unosIspravanDo(txtRadnik) == false)
         return;

      boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Da li ste sigurni da želite brisanje "
            + Nazivi.cijele(false) + " isplate ");
      if (potvrda == false)
         return;

      super.deleteDokPressed(control);
      SwingUtil.setFocusTo(txtD, true);

   }

   /**
    * Deletes every dl row of the month record and kind, for all workers, because no RADNIKID
    * condition is added.
    */
   public boolean brisanjeDok() {
      boolean result = false;
      dodajUslov("MESECID", mesecid);
      dodajUslov("D", d);
      result = deleteTab("dl");

      SwingUtil.setFocusTo(txtD, true);

      return result;
   }

}// UnosDL
