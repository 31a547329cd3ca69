/*
 * Modal prompt for one line of text. It can also act as a red warning banner that shows the given
 * text next to a warning icon. The text field is built in initComponents and placed under a label
 * in layoutComponents. The only button accepts, and izabranaPoruka returns the trimmed entry.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzborTekstaDialog extends OsnovaDialog {
  private JTextField txtPoruka;
  private static final long serialVersionUID = 298495479654150852L;

  public IzborTekstaDialog(Frame owner) throws HeadlessException {
    super(owner, true);
    setCaption("Unesite tekst");
    pack();
  }

  public IzborTekstaDialog(Frame owner, String aText) throws HeadlessException {
    super(owner, true);
    // This constructor styles the inherited description label as a large red warning, with a floor
    // of 9 points, and shows aText in it instead of setting a caption.
    lblOpis.setFont(new Font("SansSerif", Font.BOLD, (int) Math.max(18 * Procedure.fh, 9)));
    lblOpis.setForeground(Color.red);
    lblOpis.setVerticalAlignment(SwingConstants.CENTER);
    setIcon(ImageCache.getIcon("osnova/32px-warning_icon.png"));
    
    // aText is padded with spaces on both sides so it does not touch the label edges.
    setDescription(new StringBuilder("   ").append(aText).append("  ").toString());
    pack();
  }

  protected Container createDialogArea() {
    Container panel = super.createDialogArea();

    initComponents();
    layoutComponents(panel);

    // A null preferred size lets the layout compute the size that pack uses.
    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel, true);
    
    return panel;
  }
  
  private void initComponents() {
    txtPoruka = SwingUtil.createSelectAllTextField(250, true, 30, 25, 2, Color.red, Color.white);
    txtPoruka.setFont(new Font("SansSerif", Font.BOLD, 22));
    // StringDocument(100) replaces the field's default document and keeps the text field's input
    // model.
    txtPoruka.setDocument(new StringDocument(100));
}
  
  private void layoutComponents(Container aContainer) {
    JPanel content = UnosFrame.createBorderPane();  
    JPanel tekstFild = UnosFrame.createGridPane(0,1);
    JPanel row;
    
    row = UnosFrame.createFlowPane();
    // The label is empty when Dodatak.piramida() is true.
    row.add(SwingUtil.createJLabel(Dodatak.piramida()?"":"Odobrio:",60,24, Color.red));
    row.add(txtPoruka);
    tekstFild.add(row);

    content.add(tekstFild, BorderLayout.NORTH);
   
    aContainer.add(content);
  }
 
  protected void createButtonsForBar(Container aContainer) {
    createButton("Prihvati", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
  }
  
  public String izabranaPoruka() {
    // Leading and trailing spaces are dropped from the result.
    return txtPoruka.getText().trim();
  }
  
}
