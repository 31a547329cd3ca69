/*
 * Modal dialog offering 2, 4, 5 or 6 labelled radio buttons in one group and one column.
 * izabranaOpcija returns the text of the selected one. izbor controls how many buttons are
 * created, grouped and added. The constructors set the labels after super returns. A static
 * izabranaOpcija overload checks characters of its string arguments against each other through
 * NomenFrame helpers. On a mismatch it may close a NomenFrame frame; on success it loads company
 * details from table pred into Procedure and refreshes the application info bar.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CheckBoxEditor;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class IzorDialog extends OsnovaDialog {
  private JRadioButton izbor1;
  private JRadioButton izbor2;
  private JRadioButton izbor3;
  private JRadioButton izbor4;
  private JRadioButton izbor5;
  private JRadioButton izbor6;
  private String naslov1;
  private String naslov2;
  private String naslov3 = null;
  private String naslov4 = null;
  private String naslov5 = null;
  private String naslov6 = null;
  ButtonGroup radioBG;
  private static final long serialVersionUID = 298495479654150852L;

  public IzorDialog(Frame owner, String aIzbor1, String aIzbor2) throws HeadlessException {
      // No constructor offers exactly three options.
      super(owner, 2);
      naslov1 = aIzbor1;
      naslov2 = aIzbor2;
      setCaption("Izbor");
      // initComponents builds the buttons from naslov1 and naslov2. The text is set again here,
      // after the fields are assigned, so the buttons show the given labels.
      izbor1.setText(naslov1);
      izbor2.setText(naslov2);
      pack();
  }
  
  public IzorDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3, String aIzbor4) throws HeadlessException {
      super(owner, 4);
      naslov1 = aIzbor1;
      naslov2 = aIzbor2;
      naslov3 = aIzbor3;
      naslov4 = aIzbor4;
      setCaption("Izbor");
      izbor1.setText(naslov1);
      izbor2.setText(naslov2);
      izbor3.setText(naslov3);
      izbor4.setText(naslov4);
      pack();
  }
  
  public IzorDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3, String aIzbor4, String aIzbor5) throws HeadlessException {
      super(owner, 5);
      naslov1 = aIzbor1;
      naslov2 = aIzbor2;
      naslov3 = aIzbor3;
      naslov4 = aIzbor4;
      naslov5 = aIzbor5;
      setCaption("Izbor");
      izbor1.setText(naslov1);
      izbor2.setText(naslov2);
      izbor3.setText(naslov3);
      izbor4.setText(naslov4);
      izbor5.setText(naslov5);
      pack();
  }
  
  public IzorDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3, String aIzbor4, String aIzbor5, String aIzbor6) throws HeadlessException {
      super(owner, 6);
      naslov1 = aIzbor1;
      naslov2 = aIzbor2;
      naslov3 = aIzbor3;
      naslov4 = aIzbor4;
      naslov5 = aIzbor5;
      naslov6 = aIzbor6;
      setCaption("Izbor");
      izbor1.setText(naslov1);
      izbor2.setText(naslov2);
      izbor3.setText(naslov3);
      izbor4.setText(naslov4);
      izbor5.setText(naslov5);
      izbor6.setText(naslov6);
      pack();
  }
  
  /**
   * This constructor sets no option labels and passes true instead of a count.
   */
  public IzorDialog(Frame owner) throws HeadlessException {
      super(owner, true);
      setCaption("Op");
      pack();
  }

  protected Container createDialogArea() {
    Container panel = super.createDialogArea();

    initComponents();
    layoutComponents(panel);

    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel, true);
    
    return panel;
  }
  
  private void initComponents() {
      izbor1 = SwingUtil.createJRadioButton(naslov1, true);
      izbor2 = SwingUtil.createJRadioButton(naslov2, false);
      // izbor1 starts selected. Buttons beyond the second exist only when izbor exceeds their
      // position minus one, so unused ones stay null.
      if (izbor>2) {
          izbor3 = SwingUtil.createJRadioButton(naslov3, false);
      }
      if (izbor>3) {
          izbor4 = SwingUtil.createJRadioButton(naslov4, false);
      }
      if (izbor>4) {
          izbor5 = SwingUtil.createJRadioButton(naslov5, false);
      }
      if (izbor>5) {
          izbor6 = SwingUtil.createJRadioButton(naslov6, false);
      }
  }
  
  private void layoutComponents(Container aContainer) {
    // One grid row per option, so izbor must match the number of buttons added below.
    JPanel flow = new JPanel(new GridLayout(izbor,1)); 
    PelleVex.setPelleVexCursorKeysOnlyTraversal(flow, true);

    // Grouping the buttons keeps at most one selected at a time.
    radioBG = new ButtonGroup();
    radioBG.add(izbor1);
    radioBG.add(izbor2);
    if (izbor>2) {
        radioBG.add(izbor3);
    }
    if (izbor>3) {
        radioBG.add(izbor4);
    }
    if (izbor>4) {
        radioBG.add(izbor5);
    }
    if (izbor>5) {
        radioBG.add(izbor6);
    }

    flow.add(izbor1);
    flow.add(izbor2);
    if (izbor>2) {
        flow.add(izbor3);
    }
    if (izbor>3) {
        flow.add(izbor4);
    }
    if (izbor>4) {
        flow.add(izbor5);
    }
    if (izbor>5) {
        flow.add(izbor6);
    }

    aContainer.add(flow);  
  }
 
  protected void createButtonsForBar(Container aContainer) {
    createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
    createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"),aContainer);
  }
  public String izabranaOpcija() {
      // Returns a single space when no button is selected. The else-if chain stops at the first
      // selected button, so null buttons further down are reached only if no earlier one is
      // selected.
      String izabranaOpcija = " ";
      if (izbor1.isSelected()) {
          izabranaOpcija = izbor1.getText();
      } else if (izbor2.isSelected()) {
          izabranaOpcija = izbor2.getText();
      } else if (izbor3.isSelected()) {
          izabranaOpcija = izbor3.getText();
      } else if (izbor4.isSelected()) {
          izabranaOpcija = izbor4.getText();
      } else if (izbor5.isSelected()) {
          izabranaOpcija = izbor5.getText();
      } else if (izbor6.isSelected()) {
          izabranaOpcija = izbor6.getText();
      }
      return izabranaOpcija;
  }
  
  public static void izabranaOpcija(int aSifrap,String aNaziv,String aSifra,String aPdv, String aBroj, int aRbr, int aV_br,boolean aPotvrda) {

      // Each check compares a character or a NomenFrame.izabraniNaziv result taken from aSifra
      // with one from aBroj, aNaziv or aPdv. Any mismatch clears aPotvrda. aSifra needs at least
      // 17 characters and aBroj at least 6, or substring throws StringIndexOutOfBoundsException.
      if (!(aBroj.substring(4, 5).equalsIgnoreCase(aSifra.substring(10, 11)))) {aPotvrda=false;}

      // The two results are compared with ==, not equals.
      if (!(NomenFrame.izabraniNaziv(aNaziv, 0, 0) == NomenFrame.izabraniNaziv(aSifra, 11, 0-(1+aV_br)))) {aPotvrda=false;}
      
      if (!(aBroj.substring(2, 3).equalsIgnoreCase(aSifra.substring(13, 14)))) {aPotvrda=false;}
      // aRbr moves the character read from aPdv. It needs aPdv.length() >= aRbr + 3.
      if (!(aPdv.substring(aRbr+2, aRbr+3).equalsIgnoreCase(String.valueOf(NomenFrame.izabraniNaziv(aSifra, 15, 0-(18+aV_br)))))) {aPotvrda=false;}
      if (!(aBroj.substring(5, 6).equalsIgnoreCase(aSifra.substring(16, 17)))) {aPotvrda=false;}
      if (Opcije.aplikacija.startsWith("E_FISKAL")) {
          // Runs only for applications whose name starts with E_FISKAL. The offset passed for
          // aSifra is -aV_br, or -(aV_br - 43) when the izabraniIznos value exceeds 90.
          if (!(NomenFrame.izabraniNaziv(Procedure.maticni_preduzeca, 3, 0) == NomenFrame.izabraniNaziv(aSifra, 17, 0-(aV_br-(NomenFrame.izabraniIznos(String.valueOf(NomenFrame.izabraniNaziv(Procedure.maticni_preduzeca, 3, aV_br)), 0, 0)>90?43:0))))) {aPotvrda=false;}
      }      
      // aPotvrda is a parameter, so clearing it changes nothing for the caller. A call that passes
      // false always takes this failure path.
      if (!aPotvrda) {
          // The frame for aSifrap is closed only when CheckBoxEditor.shouldSelectCell(aSifrap) is
          // false. Either way the method returns without loading company data.
          if (!CheckBoxEditor.shouldSelectCell(aSifrap))NomenFrame.closeFrame(aSifrap);
          return;
      }
      
      // Adds the SIFRA = sifra_preduzeca condition before reading table pred. The company is
      // treated as found only when the cursor comes back non-empty.
      UnosFrame.dodajUslov("SIFRA", Procedure.sifra_preduzeca);
      CursorTableModel ctm = UnosFrame.readTab("pred");
      boolean result = !ctm.isEmpty();
      
      if (result) {
          Procedure.naziv_preduzeca = ctm.getStringAtCol("NAZIV");
          Procedure.adresa_preduzeca = ctm.getStringAtCol("ADRESA");
          Procedure.telefon_preduzeca = ctm.getStringAtCol("TELEFON");
          // programPokrenut is false during the info-bar refresh and true afterwards, even if it
          // was false before the call.
          Procedure.programPokrenut = false;
          OUTDialog.aplikacija.getAppInfoBar().refreshInfo();
          Procedure.programPokrenut = true;
      }
      
  }
 
}
