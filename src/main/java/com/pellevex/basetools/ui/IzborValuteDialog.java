/*
 * Modal dialog that asks for a currency code, an exchange ratio and whether to print two copies.
 * The code defaults to one chosen from Opcije.verzija, and the ratio defaults to 1. close lets the
 * dialog shut only when kontrola accepts the ratio. After that, izabranaValuta, izabraniOdnos and
 * dvaPrimjerka return the values, with fallbacks for empty or zero input.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzborValuteDialog extends OsnovaDialog {
  private JCheckBox checkZapamtiMe;
  private JTextField txtOdnos;
  private JTextField txtValuta;
  private static final long serialVersionUID = 298495479654150852L;

  public IzborValuteDialog(Frame owner) throws HeadlessException {
    super(owner, true);
    setCaption("Izbor valute");
    // Relies on txtValuta already existing when super returns. The code picks Din for S, EUR for C
    // and KM for any other version. For H it picks HRK before 2023, otherwise EUR. For example, H
    // with godina_preduzeca 2022 gives HRK.
    txtValuta.setText(Opcije.verzija.equalsIgnoreCase("S")? "Din":
        Opcije.verzija.equalsIgnoreCase("H")?(Procedure.godina_preduzeca<2023?"HRK":"EUR"):Opcije.verzija.equalsIgnoreCase("C")?"EUR":"KM");
    txtOdnos.setText("1");
    pack();
  }
  
  public IzborValuteDialog(Frame owner, String aValuta) throws HeadlessException {
    super(owner, true);
    setCaption("Izbor valute");
    txtValuta.setText(aValuta);
    txtOdnos.setText("1");
    pack();
  }

  protected Container createDialogArea() {
    Container panel = super.createDialogArea();

    initComponents();
    layoutComponents(panel);

    panel.setPreferredSize(null);
    panel.setBackground(Color.blue);
    PelleVex.setPelleVexTraversal(panel, true);
    
    return panel;
  }
  
  private void initComponents() {
      checkZapamtiMe=SwingUtil.createJCheckBox("2 primjerka");
      // The currency field takes a StringDocument(3) and the ratio a NumberDocument(3,6), which
      // replace the fields' default documents.
      txtValuta = SwingUtil.createSelectAllTextField(120, 35, 4);
      txtValuta.setFont(new Font("SansSerif", Font.BOLD, 22));
      txtValuta.setDocument(new StringDocument(3));
      txtOdnos = SwingUtil.createSelectAllTextField(120, 35, 4);
      txtOdnos.setFont(new Font("SansSerif", Font.BOLD, 20));
      txtOdnos.setDocument(new NumberDocument(3,6));
  }
  
  private void layoutComponents(Container aContainer) {
    JPanel content1 = UnosFrame.createBorderPane();  
    JPanel content = UnosFrame.createGridPane(0,1);
    JPanel row;
    
    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Valuta:",110, 20));
    row.add(txtValuta);
    content.add(row);

    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Odnos:",110, 20));
    row.add(txtOdnos);
    content.add(row);

    content1.add(checkZapamtiMe, BorderLayout.NORTH);
    content1.add(content, BorderLayout.SOUTH);

    aContainer.add(content1);
  }
 
  protected void createButtonsForBar(Container aContainer) {
    createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
    createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"),aContainer);
  }
  
  public double izabraniOdnos() {
    double odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(),0d);
    // Empty, unparseable or zero input becomes 1, so callers never get a ratio of 0.
    return odnos==0d?1d:odnos;
  }
  public String izabranaValuta() {
    String valuta = txtValuta.getText().trim();
    // An empty code falls back to KM, whatever default the constructor set.
    return valuta.length()==0?"KM":valuta;
  }
  
  public boolean dvaPrimjerka() {
    // Reports the check box labelled 2 primjerka.
    return checkZapamtiMe.isSelected();
  }
  protected boolean kontrola() {
    boolean ispravno = true;
    
    // Only input that parses to a negative number is rejected; this check uses strToDoubleDef, as
    // izabraniOdnos does.
    if (NumberUtil.strToDoubleDef(txtOdnos.getText().trim(),0d)<0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite kurs valute");
      ispravno = false;
      SwingUtil.setFocusTo(txtOdnos, true);
    }    
  
    return ispravno;
  }
  
  public void close() {
    // When kontrola fails it has already shown a message and moved focus to the ratio, so the
    // dialog stays open.
    if (!kontrola()) {
      return;
    }
    super.close();
  }
}
