/*
 * Offers four checkboxes stacked in a 4x1 grid with Nastavi/Izlaz buttons. The constructor labels
 * them with the four given strings, and izabranaOpcija reports which are checked. The boxes are
 * created in createDialogArea, and the constructor sets their text right after super returns, so
 * that hook must have run by then.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IzborCheckBoxDialog
    extends OsnovaDialog {

  /**
   * These fields have no initializers, so values assigned while the superclass constructor runs
   * are kept; adding "= null" would clear them after super returns.
   */
  private JCheckBox izbor1;
  private JCheckBox izbor2;
  private JCheckBox izbor3;
  private JCheckBox izbor4;
  private String naslov1;
  private String naslov2;
  private String naslov3;
  private String naslov4;
  ButtonGroup radioBG;

  private JLabel lblSlika;

  private static final long serialVersionUID = 298495479654150852L;

  public IzborCheckBoxDialog(Frame owner,String aIzbor1,String aIzbor2,String aIzbor3,String aIzbor4) throws HeadlessException {
    super(owner,4);
    naslov1 = aIzbor1;
    naslov2 = aIzbor2;
    naslov3 = aIzbor3;
    naslov4 = aIzbor4;
    setCaption("Izaberite \u0161tampu");
    izbor1.setText(naslov1);
    izbor2.setText(naslov2);
    izbor3.setText(naslov3);
    izbor4.setText(naslov4);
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
   // The placeholder texts are replaced with the constructor's strings.
   izbor1 = SwingUtil.createJCheckBox("ssssssssssssssssssss");
   izbor2 = SwingUtil.createJCheckBox("ssssssssssssssssssss");
   izbor3 = SwingUtil.createJCheckBox("ssssssssssssssssssss");
   izbor4 = SwingUtil.createJCheckBox("ssssssssssssssssssss");
  }

  private void layoutComponents(Container aContainer) {
   JPanel flow = new JPanel(new GridLayout(4,1));
   flow.add(izbor1);
   flow.add(izbor2);
   flow.add(izbor3);
   flow.add(izbor4);
   aContainer.add(flow);
  }

  protected void createButtonsForBar(Container aContainer) {
    createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
    createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);

  }
/**
 * Returns four entries in box order, with "" for each unchecked box: with only boxes 2 and 4
 * checked, the result is ["", text2, "", text4].
 */
public ArrayList<String>izabranaOpcija(){
ArrayList<String>izabranaOpcija =new ArrayList<String>();
  if (izbor1.isSelected()){
  izabranaOpcija.add(izbor1.getText());
  }else izabranaOpcija.add("");
   if (izbor2.isSelected()){
    izabranaOpcija.add(izbor2.getText());
  }else izabranaOpcija.add("");
   if (izbor3.isSelected()){
    izabranaOpcija.add(izbor3.getText());
  }else izabranaOpcija.add("");
   if (izbor4.isSelected()){
    izabranaOpcija.add(izbor4.getText());
  }else izabranaOpcija.add("");
   
  return izabranaOpcija; 
}

  /**
   * Creates the label on the first call, with its preferred size fixed to that first icon; later
   * icons replace the image but keep that size.
   */
  protected void setIcon(ImageIcon aValue) {
    if (lblSlika == null) {
      lblSlika = new JLabel();
      lblSlika.setOpaque(false);
      lblSlika.setPreferredSize(new Dimension(aValue.getIconWidth(), aValue.getIconHeight()));
    }
    lblSlika.setIcon(aValue);
  }

}
