/*
 * Modal dialog that shows a fixed total in red and asks for a document number, optionally with a
 * choice among four payment kinds. The constructors store the amount, put it in the read-only
 * total field, preselect radio buttons and seed the document field with -1. createDialogArea
 * builds the components and lays them out. Callers read the results through izabraniDokument and
 * izabraniIznosi, and close will not finish while the document number is negative.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzborDokumentaDialog extends OsnovaDialog {

  private JTextField txtUkupno;
  private JTextField txtDokument;
  private double ukIznos=0;
  private JRadioButton radioGotovina;
  private JRadioButton radioVirman;
  private JRadioButton radioCek;
  private JRadioButton radioKartica;

  private static final long serialVersionUID = 298495479654150852L;

  public IzborDokumentaDialog(Frame owner, double aIznos) throws HeadlessException {
    super(owner, true);
    setCaption("Upis broja ra\u010duna");
    ukIznos = aIznos;
    // txtUkupno is used right after super(...), so createDialogArea must already have created it
    // during the superclass constructor. The component fields have no initializers; an initializer
    // would run after super returns and reset them to null.
    txtUkupno.setText(""+ukIznos);
    // Seeding -1 makes kontrola reject closing until the user enters a number of 0 or more.
    txtDokument.setText("-1");
    pack();
  }

  public IzborDokumentaDialog(Frame owner, double aIznos, boolean aGotovina, boolean aSklaMaloprodaja) throws HeadlessException {
    super(owner, aSklaMaloprodaja?1:0);
    setCaption("Upis broja ra\u010duna");
    ukIznos = aIznos;
    txtUkupno.setText(""+ukIznos);
    radioGotovina.setSelected(aGotovina);
    radioVirman.setSelected(!aGotovina);
    txtDokument.setText("-1");
    SystemOut.println("----aGotovina---------"+aGotovina);
    pack();
  }

  public IzborDokumentaDialog(Frame owner, double aIznos, boolean aGotovina, boolean aKartica, boolean aSklaMaloprodaja) throws HeadlessException {
    super(owner, aSklaMaloprodaja?1:0);
    setCaption("Upis broja ra\u010duna");
    ukIznos = aIznos;
    txtUkupno.setText(""+ukIznos);
    // A card payment overrides aGotovina: only Kartica is selected. No constructor ever preselects
    // Cek.
    if(aKartica){
    	radioKartica.setSelected(true);
	    radioGotovina.setSelected(false);
	    radioVirman.setSelected(false);
    }else{
    	radioGotovina.setSelected(aGotovina);
    	radioVirman.setSelected(!aGotovina);
    }
    txtDokument.setText("-1");
    SystemOut.println("----aGotovina---------"+aGotovina);
    pack();
  }

  
  
  protected Container createDialogArea() {
    Container panel = super.createDialogArea();
    initComponents();
    layoutComponents(panel);
    // Clearing the preferred size lets pack() size the dialog from its contents.
    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel,true);
    return panel;
  }

  private void initComponents() {
    radioGotovina=SwingUtil.createJRadioButton("Gotovina",20, true);
    radioVirman=SwingUtil.createJRadioButton("Virman",20, false);
    radioCek=SwingUtil.createJRadioButton("\u010cek",20, false);
    radioKartica=SwingUtil.createJRadioButton("Kartica",20, false);
    SystemOut.println("----initComponents---------");
    txtUkupno=SwingUtil.createSelectAllTextField(120,35,4);
    txtUkupno.setFont(new java.awt.Font("SansSerif", 1, 22));
    txtUkupno.setForeground(Color.red);
    // Not focusable, so the total is display-only and keyboard focus skips it.
    txtUkupno.setFocusable(false);
    txtDokument=SwingUtil.createSelectAllTextField(120,35,4);
    txtDokument.setFont(new java.awt.Font("SansSerif", 1, 20));
    // Replacing the default document restricts input to what NumberDocument with limit 9 accepts.
    txtDokument.setDocument(new NumberDocument(9));
  }

  private void layoutComponents(Container aContainer) {
    JPanel content=UnosFrame.createBorderPane();
    JPanel vrse=UnosFrame.createGridPane(2, 1);

    JPanel stavka=UnosFrame.createFlowPane();
// The payment radio group is laid out only when the inherited izbor is 1. The constructors that
// take aSklaMaloprodaja pass 1 to the superclass when it is true. A fresh flow pane is created
// afterwards so the total row does not land in the radio row.
if(izbor == 1){
	ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
	rBtns.add(radioGotovina);rBtns.add(radioVirman);rBtns.add(radioCek);rBtns.add(radioKartica);
	stavka.add(SwingUtil.createRadioGroupPane(rBtns,4,1));
    content.add(stavka,BorderLayout.NORTH);
    stavka=UnosFrame.createFlowPane();
}
    stavka.add(SwingUtil.createJLabel("Ukupno:",110,24,Color.red));
    stavka.add(txtUkupno);
    vrse.add(stavka);
    stavka=UnosFrame.createFlowPane();
    stavka.add(SwingUtil.createJLabel("Dokument:",110,20));
    stavka.add(txtDokument);
    vrse.add(stavka);
    
    // The 2x1 grid gives the total and document rows equal height and places them below the
    // optional radio row.
    content.add(vrse,BorderLayout.SOUTH);
    aContainer.add(content);
  }

  protected void createButtonsForBar(Container aContainer) {

    createButton("Nastavi","button.ok",ImageCache.getIcon("osnova/1_ok.gif"),aContainer);
    createButton("Izlaz","button.cancel",ImageCache.getIcon("osnova/hsi_ni01.gif"),aContainer);
  }

  public int izabraniDokument() {
    // Parses the trimmed text with 0 as the fallback, so an empty field yields 0. Both branches of
    // the conditional return the same value as dok.
    int dok=NumberUtil.strToIntDef(txtDokument.getText().trim(),0);
    return dok==0 ? 0: dok;
  }
  /**
   * broj selects a payment kind: 1 Gotovina, 2 Virman, 3 Cek, 4 Kartica. The whole total is
   * returned only when that kind's radio button is selected, otherwise 0.0. For example, with
   * Virman selected and a total of 150.0, broj 2 gives 150.0 and broj 1 gives 0.0. A broj outside
   * 1 to 4 always gives 0.0.
   */
  public double izabraniIznosi(int broj) {
	  double iznos=0.0;
	  if(broj==1 && radioGotovina.isSelected())iznos=NumberUtil.strToDoubleDef(txtUkupno.getText().trim(),0.0);
	  if(broj==2 && radioVirman.isSelected())iznos=NumberUtil.strToDoubleDef(txtUkupno.getText().trim(),0.0);
	  if(broj==3 && radioCek.isSelected())iznos=NumberUtil.strToDoubleDef(txtUkupno.getText().trim(),0.0);
	  if(broj==4 && radioKartica.isSelected())iznos=NumberUtil.strToDoubleDef(txtUkupno.getText().trim(),0.0);
	return iznos;
  }
  protected boolean kontrola() {
    boolean ispravno=true;
    // Only negative numbers fail. Zero and positive values pass, and so does unparsable text,
    // since it falls back to 0.
    if (NumberUtil.strToIntDef(txtDokument.getText().trim(),0) < 0) {
      SwingUtil.prikaziNeispravanUnos(this,"Unesite broj fiskalnog ra\u010duna koji stornirate ili '0'.");
      ispravno=false;
      SwingUtil.setFocusTo(txtDokument,true);
    }
    return ispravno;
  }

  public void close() {
    // When kontrola fails, the dialog stays open with focus on the document field.
    if (!kontrola()) {
      return;
    }
    SystemOut.println("----close()-");
    super.close();
  }
}
