/*
 * Shows a message in bold red text with a warning icon and Nastavi/Izlaz buttons by overriding the
 * createDialogArea and createButtonsForBar hooks of OsnovaDialog. The one-argument constructor
 * skips the message setup.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.SwingConstants;

public class IzborBezSifreDialog
    extends OsnovaDialog {

  private static final long serialVersionUID = 298495479654150852L;

  public IzborBezSifreDialog(Frame owner) throws HeadlessException {
    super(owner, false);
    pack();
  }

  public IzborBezSifreDialog(Frame owner, String aText) throws HeadlessException {
    super(owner, true);
    // Scales 18 by Procedure.fh but never goes below 9: an fh of 0.4 gives 7.2, which is raised to
    // 9, and the result is then truncated to int.
    lblOpis.setFont(new Font("SansSerif", Font.BOLD, (int)Math.max(18 * Procedure.fh, 9)));
    lblOpis.setForeground(Color.red);
    lblOpis.setVerticalAlignment(SwingConstants.CENTER);
    setIcon(ImageCache.getIcon("osnova/32px-warning_icon.png"));
    setDescription("   " + aText + "  ");
    pack();
  }

  protected Container createDialogArea() {
    Container panel = super.createDialogArea();
    initComponents();
    // Clearing the preferred size lets the layout manager compute it from the contents when pack()
    // runs.
    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel, true);
    return panel;
  }

  private void initComponents() {
  }

  protected void createButtonsForBar(Container aContainer) {
    createButton("Nastavi", "button.ok",   ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
    createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
  }

}
