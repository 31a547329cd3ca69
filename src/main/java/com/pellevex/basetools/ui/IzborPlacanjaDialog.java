/*
 * Collects how a bill total, ukIznos, is split across up to seven amount fields and shows their
 * sum minus that total in txtKusur. The constructors fill the total and preset amounts into text
 * fields that initComponents creates from createDialogArea, so those fields must exist before any
 * constructor body calls setText. The difference is recomputed when an amount field loses focus,
 * or when F2 is pressed in a field, which then also tries to confirm. Confirming and closing both
 * go through kontrola, and callers read the final amounts back by index through izabraniIznosi.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class IzborPlacanjaDialog extends OsnovaDialog {
  /**
   * Puts the whole aIznos into txtGotovina as well as the total, so the sum already equals ukIznos
   * and kontrola passes unless the user changes it; the boolean becomes 1 or 0 for the superclass.
   */
  public IzborPlacanjaDialog(Frame owner, double aIznos, boolean aSklaMaloprodaja) throws HeadlessException {
    super(owner, aSklaMaloprodaja ? 1 : 0);
    setCaption("Izbor vrste plaćanja");
    ukIznos = aIznos;
    // String concatenation uses Double.toString, so 1500 shows as "1500.0".
    txtUkupno.setText(ukIznos+"");
    txtGotovina.setText(ukIznos+"");
    pack();
  }
  
  public IzborPlacanjaDialog(Frame owner, double aIznos, double aIznosGotovina, double aIznosVirman, boolean aSklaMaloprodaja) throws HeadlessException {
      super(owner, aSklaMaloprodaja ? 1 : 0);
      setCaption("Izbor vrste plaćanja");
      ukIznos = aIznos;
      txtUkupno.setText(ukIznos+"");
      txtGotovina.setText(aIznosGotovina+"");
      txtVirman.setText(aIznosVirman+"");
      pack();
    }
  /**
   * virmanIliGotovina must be non-null whenever either Dodatak check holds, because
   * equalsIgnoreCase is called on it; "R" disables txtGotovina, txtKartica and txtCek, "G"
   * disables txtVirman and txtCek, and any other value leaves every field enabled.
   */
  public IzborPlacanjaDialog(Frame owner, String virmanIliGotovina, double aIznos, double aIznosGotovina, double aIznosVirman, boolean aSklaMaloprodaja) throws HeadlessException {
    super(owner, aSklaMaloprodaja ? 1 : 0);
    setCaption("Izbor vrste plaćanja");
    ukIznos = aIznos;
    txtUkupno.setText(ukIznos+"");
    // The converted total is only filled when the divisor is nonzero, avoiding an infinite or NaN
    // result; for example 11700 divided by 117 gives 100.0.
    if (Dodatak.bracaLazic() && Procedure.odnos_preduzeca!=0) {
        txtUkupnoEUR.setText(NumberUtil.round(ukIznos/Procedure.odnos_preduzeca, 2)+"");
      }
    txtGotovina.setText(aIznosGotovina+"");
    txtVirman.setText(aIznosVirman+"");
    if (Dodatak.bp_petric()||Dodatak.falcon()) {
      if (virmanIliGotovina.equalsIgnoreCase("R")) {
        txtGotovina.setEnabled(false);
        txtKartica.setEnabled(false);
        txtCek.setEnabled(false);
      }
      if (virmanIliGotovina.equalsIgnoreCase("G")) {
        txtVirman.setEnabled(false);
        txtCek.setEnabled(false);
      }
    }
    pack();
  }
  
  /**
   * aKartica must be non-null since it is always compared; with "K" the aIznosGotovina value goes
   * into txtKartica instead of txtGotovina, so one argument feeds one of the two fields.
   */
  public IzborPlacanjaDialog(Frame owner, double aIznos, double aIznosGotovina, double aIznosVirman, boolean aSklaMaloprodaja,
                String aKartica) throws HeadlessException {
    super(owner, aSklaMaloprodaja ? 1 : 0);
    setCaption("Izbor vrste plaćanja");
    ukIznos = aIznos;
    txtUkupno.setText(ukIznos+"");
    if (Dodatak.bracaLazic() && Procedure.odnos_preduzeca!=0) {
      txtUkupnoEUR.setText(NumberUtil.round(ukIznos/Procedure.odnos_preduzeca, 2)+"");
    }
    if (aKartica.equalsIgnoreCase("K")) {
    txtKartica.setText(aIznosGotovina+"");
    }
    else {
    txtGotovina.setText(aIznosGotovina+"");
    }

    txtVirman.setText(aIznosVirman+"");
    pack();
  }

  /**
   * The only constructor that presets all three of txtGotovina, txtVirman and txtKartica
   * separately.
   */
  public IzborPlacanjaDialog(Frame owner, double aIznos, double aIznosGotovina, double aIznosVirman, double aIznosKartica, boolean aSklaMaloprodaja)
      throws HeadlessException {
    super(owner, aSklaMaloprodaja ? 1 : 0);
    setCaption("Izbor vrste plaćanja");
    // With the touch-screen option on, the window close control does nothing, so the dialog can
    // only be left through its buttons.
    if (Opcija.ukljuceno(Opcija.TOUCH_SCREEN)){
       setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }
    ukIznos = aIznos;
    txtUkupno.setText(ukIznos+"");
    if (Dodatak.bracaLazic() && Procedure.odnos_preduzeca!=0) {
      txtUkupnoEUR.setText(NumberUtil.round(ukIznos/Procedure.odnos_preduzeca, 2)+"");
    }

    txtGotovina.setText(aIznosGotovina+"");
    txtVirman.setText(aIznosVirman+"");
    txtKartica.setText(aIznosKartica+"");
    pack();
  }
  
  @Override
  protected Container createDialogArea() {
    Container panel = super.createDialogArea();
    initComponents();
    layoutComponents(panel);
    // Clearing the preferred size lets the layout compute it from the rows that layoutComponents
    // actually added.
    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel, true);
    return panel;
  }
  
  private void initComponents() {
    // One listener shared by every field: F2 first refreshes txtKusur from the current entries and
    // then calls okPressed, so the difference is current even if no focus change happened.
    KeyListener pozoviOkPressed = new KeyListener() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_F2) {
          // Every amount is parsed with a default of 0 for empty or unparsable text; the sum minus
          // ukIznos is rounded to two decimals, e.g. 1200 entered against a total of 1000 shows
          // 200.0, and 800 shows -200.0.
          txtKusur.setText(NumberUtil.round(
            NumberUtil.strToDoubleDef( txtGotovina.getText().trim(), 0) +
            NumberUtil.strToDoubleDef( txtVirman.getText().trim(), 0) +
            NumberUtil.strToDoubleDef( txtCek.getText().trim(), 0) +
            NumberUtil.strToDoubleDef( txtVaucer.getText().trim(), 0) +
            NumberUtil.strToDoubleDef( txtInstant.getText().trim(), 0) +
            NumberUtil.strToDoubleDef( txtDrugoPlacanje.getText().trim(), 0) +
            NumberUtil.strToDoubleDef( txtKartica.getText().trim(), 0) - ukIznos, 2)+"");
          okPressed();
        }
      }
      public void keyReleased(KeyEvent e) {
      }
      public void keyTyped(KeyEvent e) {
      }
    };

    // The total and the difference are read-only displays, made non-focusable so traversal skips
    // them.
    txtUkupno = SwingUtil.createSelectAllTextField(120, 35, 4);
    txtUkupno.setDocument(new NumberDocument(9, 2));
    txtUkupno.setFont(new Font("SansSerif", Font.BOLD, 24));
    txtUkupno.setForeground(Color.red);
    txtUkupno.setFocusable(false);
    txtUkupno.addKeyListener(pozoviOkPressed);
    
    txtUkupnoEUR = SwingUtil.createSelectAllTextField(120, 35, 4);
    txtUkupnoEUR.setDocument(new NumberDocument(9, 2));
    txtUkupnoEUR.setFont(new Font("SansSerif", Font.BOLD, 24));
    txtUkupnoEUR.setForeground(Color.red);
    txtUkupnoEUR.setFocusable(false);
    txtUkupnoEUR.addKeyListener(pozoviOkPressed);

    txtGotovina = SwingUtil.createSelectAllTextField(120, 30, 4);
    txtGotovina.setFont(new Font("SansSerif", Font.BOLD, 20));
    txtGotovina.setDocument(new NumberDocument(9, 2));
    txtGotovina.addKeyListener(pozoviOkPressed);

    txtVirman = SwingUtil.createSelectAllTextField(120, 30, 4);
    txtVirman.setFont(new Font("SansSerif", Font.BOLD, 20));
    txtVirman.setDocument(new NumberDocument(9, 2));
    txtVirman.addKeyListener(pozoviOkPressed);

    txtCek = SwingUtil.createSelectAllTextField(120, 30, 4);
    txtCek.setFont(new Font("SansSerif", Font.BOLD, 20));
    txtCek.setDocument(new NumberDocument(9, 2));
    txtCek.addKeyListener(pozoviOkPressed);

    txtVaucer = SwingUtil.createSelectAllTextField(120, 35, 4);
    txtVaucer.setFont(new Font("SansSerif", Font.BOLD, 20));
    txtVaucer.setDocument(new NumberDocument(9, 2));
    txtVaucer.addKeyListener(pozoviOkPressed);

    txtInstant = SwingUtil.createSelectAllTextField(120, 35, 4);
    txtInstant.setFont(new Font("SansSerif", Font.BOLD, 20));
    txtInstant.setDocument(new NumberDocument(9, 2));
    txtInstant.addKeyListener(pozoviOkPressed);

    txtDrugoPlacanje = SwingUtil.createSelectAllTextField(120, 35, 4);
    txtDrugoPlacanje.setFont(new Font("SansSerif", Font.BOLD, 20));
    txtDrugoPlacanje.setDocument(new NumberDocument(9, 2));
    txtDrugoPlacanje.addKeyListener(pozoviOkPressed);

    txtKartica = SwingUtil.createSelectAllTextField(120, 35, 4);
    txtKartica.setFont(new Font("SansSerif", Font.BOLD, 20));
    txtKartica.setDocument(new NumberDocument(9, 2));
    txtKartica.addKeyListener(pozoviOkPressed);

    txtKusur = SwingUtil.createSelectAllTextField(120, 30, 4);
    txtKusur.setDocument(new NumberDocument(9, 2));
    txtKusur.setFont(new Font("SansSerif", Font.BOLD, 24));
    txtKusur.setForeground(Color.green.darker());
    txtKusur.setFocusable(false);
    txtKusur.addKeyListener(pozoviOkPressed);
    
    // Recomputes the same difference as the F2 path each time focus leaves one of the seven amount
    // fields, keeping txtKusur in step with manual edits.
    final FocusListener fl = new FocusListener(){
        public void focusGained(FocusEvent e) {
        }

        public void focusLost(FocusEvent e) {
          txtKusur.setText(NumberUtil.round(
            NumberUtil.strToDoubleDef( txtGotovina.getText().trim(), 0) +
            NumberUtil.strToDoubleDef( txtVirman.getText().trim(), 0) +
            NumberUtil.strToDoubleDef( txtCek.getText().trim(), 0) +
            NumberUtil.strToDoubleDef( txtVaucer.getText().trim(), 0) +
            NumberUtil.strToDoubleDef( txtInstant.getText().trim(), 0) +
            NumberUtil.strToDoubleDef( txtDrugoPlacanje.getText().trim(), 0) +
            NumberUtil.strToDoubleDef( txtKartica.getText().trim(), 0) - ukIznos, 2)+"");
        }
    };
    txtGotovina.addFocusListener(fl);
    txtVirman.addFocusListener(fl);
    txtCek.addFocusListener(fl);
    txtKartica.addFocusListener(fl);
    txtVaucer.addFocusListener(fl);
    txtInstant.addFocusListener(fl);
    txtDrugoPlacanje.addFocusListener(fl);
  }

  /**
   * Builds one row per label and field; only the total rows are always present, and the amount and
   * difference rows appear only when izbor is 1.
   */
  private void layoutComponents(Container aContainer) {
    JPanel content = UnosFrame.createGridPane(0, 1);
    JPanel row = UnosFrame.createFlowPane();
    // The converted total row appears only for version "S" with the Dodatak check, although the
    // constructors fill txtUkupnoEUR whenever the divisor is nonzero.
    if (Opcije.verzija.equalsIgnoreCase("S") && Dodatak.bracaLazic()) {
          row.add(SwingUtil.createJLabel("Uk. INO:", 140, 24, Color.red));
          row.add(txtUkupnoEUR);
          content.add(row);
        }

    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Ukupno:", 140, 24, Color.red));
    row.add(txtUkupno);
    content.add(row);

    if (izbor==1) {
      row = UnosFrame.createFlowPane();
      row.add(SwingUtil.createJLabel("Gotovina:", 140, 20));
      row.add(txtGotovina);
      content.add(row);
  
       row = UnosFrame.createFlowPane();
      row.add(SwingUtil.createJLabel("Virman:", 140, 20));
      row.add(txtVirman);
      content.add(row);
  
       row = UnosFrame.createFlowPane();
      row.add(SwingUtil.createJLabel("Ček:", 140, 20));
      row.add(txtCek);
      content.add(row);
  
      row = UnosFrame.createFlowPane();
      row.add(SwingUtil.createJLabel("Kartica:", 140, 20));
      row.add(txtKartica);
      content.add(row);
      
      // The three extra amount rows appear only in version "S"; when hidden, their fields stay
      // empty, parse as 0, and add nothing to the sums.
      if (Opcije.verzija.equalsIgnoreCase("S")) {
        row = UnosFrame.createFlowPane();
      row.add(SwingUtil.createJLabel("Vaučer:", 140, 20));
      row.add(txtVaucer);
      content.add(row);
      
      row = UnosFrame.createFlowPane();
      row.add(SwingUtil.createJLabel("Instant pl.:", 140, 20));
      row.add(txtInstant);
      content.add(row);
      
      row = UnosFrame.createFlowPane();
      row.add(SwingUtil.createJLabel("Drugo bezg.:", 140, 20));
      row.add(txtDrugoPlacanje);
      content.add(row);
      }
      
      row = UnosFrame.createFlowPane();
      row.add(SwingUtil.createJLabel("Kusur:", 140, 24, Color.green.darker()));
      row.add(txtKusur);
      content.add(row);
    }

    aContainer.add(content);
  }

  /**
   * Adds the confirm button first and the cancel button second.
   */
  protected void createButtonsForBar(Container aContainer) {
    createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"),
                 aContainer);
    createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"),
                 aContainer);
  }

  /**
   * Keeps the dialog open, with focus moved to txtGotovina, whenever kontrola rejects the entries.
   */
  protected void okPressed() {
    if ( !kontrola()) return;
    super.okPressed();
 }
  
  /**
   * Checks every rule and may show more than one message; it returns false if any rule failed,
   * except that the single-type rule returns at once.
   */
  protected boolean kontrola() {
    boolean ispravno = true;
    // By Java precedence this reads as (not RECEPCIJA and the first Dodatak check and the option
    // text equals "10000") or the second Dodatak check, so the second check alone enables the
    // rule.
    if (!Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA") && Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000") || Dodatak.bonatti()) {
      // Counts how many of txtGotovina, txtVirman, txtCek and txtKartica are nonzero; the three
      // extra fields are not counted, so for example 300 in txtGotovina plus 200 in txtVaucer
      // still passes.
      int i=0;
      if (NumberUtil.strToDoubleDef( txtGotovina.getText().trim(), 0) != 0) {
        i++;
      }
      if (NumberUtil.strToDoubleDef( txtVirman.getText().trim(), 0) != 0) {
        i++;
      }
      if (NumberUtil.strToDoubleDef( txtCek.getText().trim(), 0) != 0) {
        i++;
      }
      if (NumberUtil.strToDoubleDef( txtKartica.getText().trim(), 0) != 0) {
        i++;
      }
      if (i>1){
        SwingUtil.prikaziNeispravanUnos(this, "Dozvoljen je samo jedan tip plaćanja!");
        SwingUtil.setFocusTo(txtGotovina, true);
        return false;
      }
    }
    // The sum is rounded to two decimals before comparing, so floating-point drift below a cent
    // does not reject an exact split; overpaying is allowed.
    if (ukIznos>NumberUtil.round(
      NumberUtil.strToDoubleDef( txtGotovina.getText().trim(), 0) +
      NumberUtil.strToDoubleDef( txtVirman.getText().trim(), 0) +
      NumberUtil.strToDoubleDef( txtCek.getText().trim(), 0) +

      NumberUtil.strToDoubleDef( txtInstant.getText().trim(), 0) +
      NumberUtil.strToDoubleDef( txtVaucer.getText().trim(), 0) +
      NumberUtil.strToDoubleDef( txtDrugoPlacanje.getText().trim(), 0) +
      NumberUtil.strToDoubleDef( txtKartica.getText().trim(), 0), 2)) {
      SwingUtil.prikaziNeispravanUnos(this, "Ukupan iznos ne može biti manji od iznosa računa ("+ukIznos+").");
      ispravno = false;
      SwingUtil.setFocusTo(txtGotovina, true);
    }
    // txtKartica alone may not exceed the total, even when the overall sum is fine; for a total of
    // 500, 600 in txtKartica fails here.
    if (ukIznos<NumberUtil.strToDoubleDef( txtKartica.getText().trim(), 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Iznos na plaćanju karticom ne može biti veći od ukupnog iznosa računa("+ukIznos+").");
      ispravno = false;
      SwingUtil.setFocusTo(txtGotovina, true);
    }
    return ispravno;
  }

  /**
   * Closing runs the same checks as confirming, so the dialog cannot be dismissed this way while
   * the entries are invalid.
   */
  public void close() {
    if ( !kontrola()) return;
    SystemOut.println("----close()-");
    super.close();
  }

  /**
   * Maps broj 1 to 8 onto txtGotovina, txtVirman, txtCek, txtKartica, txtKusur, txtVaucer,
   * txtInstant and txtDrugoPlacanje in that order; any other number returns 0.
   */
  public double izabraniIznosi(int broj){
    double iznos = 0;
    if(broj == 1){
        iznos = NumberUtil.strToDoubleDef( txtGotovina.getText().trim(), 0);
    }
    if(broj == 2){
          iznos = NumberUtil.strToDoubleDef( txtVirman.getText().trim(), 0);
      }
    if(broj == 3){
          iznos = NumberUtil.strToDoubleDef( txtCek.getText().trim(), 0);
      }
    if(broj == 4){
          iznos = NumberUtil.strToDoubleDef( txtKartica.getText().trim(), 0);
    }
    // Returns the difference as last displayed, which is only refreshed by F2 or a focus change,
    // not by reading it here.
    if(broj == 5){
          iznos = NumberUtil.strToDoubleDef( txtKusur.getText().trim(), 0);
    }
    if(broj == 6){
          iznos = NumberUtil.strToDoubleDef( txtVaucer.getText().trim(), 0);
    }
    if(broj == 7){
          iznos = NumberUtil.strToDoubleDef( txtInstant.getText().trim(), 0);
    }
    if(broj == 8){
          iznos = NumberUtil.strToDoubleDef( txtDrugoPlacanje.getText().trim(), 0);
    }

    return iznos;
  }

  private JTextField txtGotovina, txtVirman, txtCek, txtKartica, txtVaucer,
                     txtInstant, txtDrugoPlacanje, txtUkupno, txtUkupnoEUR, txtKusur;
  /**
   * The bill total that every check and the difference are measured against; each constructor sets
   * it from aIznos.
   */
  private double ukIznos = 0;
  private static final long serialVersionUID = 298495479654150852L;

}
