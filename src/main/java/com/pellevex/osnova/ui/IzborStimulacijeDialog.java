/*
 * Asks for an optional organizational unit and a stimulation given as either a percentage or an
 * amount. The base constructor builds the content through createDialogArea (fields in
 * initComponents, rows in layoutComponents); the constructor then attaches the unit browse key and
 * packs. okPressed lets the dialog close only with a known or empty unit and exactly one non-zero
 * value. The caller then reads these through the three getters.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for the automatic stimulation entry: an organizational unit (0 or empty means all
 * active workers of the company) and either a percentage or an amount, as on the entry screen.
 */
public class IzborStimulacijeDialog extends OsnovaDialog {
  /**
   * These fields are assigned while super runs, so an initializer here would replace them with its
   * value after super returns.
   */
  private JTextField txtOrg;
  private JTextField txtOrgNatpis;
  private JTextField txtProcenat;
  private JTextField txtIznos;

  private static final long serialVersionUID = 298495479654150852L;

  public IzborStimulacijeDialog(Frame owner, Application aApp) throws HeadlessException {
    // txtOrg is assigned in initComponents via createDialogArea, so it exists once super returns.
    super(owner, true);

    setCaption("Automatski unos stimulacije");
    txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, aApp));
    this.pack();
  }

  @Override
  protected Container createDialogArea() {
    Container panel = super.createDialogArea();

    initComponents();
    layoutComponents(panel);

    // A null preferred size lets the panel compute its size from its rows, so pack fits them.
    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel, true);

    return panel;
  }

  private void initComponents() {
    txtOrg = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
    txtOrg.setDocument(new NumberDocument(4));

    txtOrgNatpis = SwingUtil.createReadOnlyTextField(250);

    // Fills txtOrgNatpis with NAZIV from ORG for the code within the current company; okPressed
    // reads an empty label as an unknown unit.
    txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA", "NAZIV", "SIFRAP",
        new Integer(Procedure.sifra_preduzeca)));

    txtProcenat = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
    txtProcenat.setDocument(new NumberDocument(4, 2));

    txtIznos = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
    txtIznos.setDocument(new NumberDocument(10, 2));
  }

  private void layoutComponents(Container aContainer) {
    JPanel content = UnosFrame.createGridPane(0, 1);

    JPanel row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Org. jedinica:", 94));
    row.add(txtOrg);
    row.add(txtOrgNatpis);
    content.add(row);

    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Proc (%):", 94));
    row.add(txtProcenat);
    content.add(row);

    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Iznos:", 94));
    row.add(txtIznos);
    content.add(row);

    aContainer.add(content);
  }

  protected void createButtonsForBar(Container aContainer) {
    createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi.png"), aContainer);
    createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_izlaz.png"), aContainer);
  }

  @Override
  protected void okPressed() {
    // Both values are read once up front; empty or unparseable text counts as 0 in the checks
    // below.
    double procenat = izabraniProcenat();
    double iznos = izabraniIznos();

    // Org 0 means all workers; any other code must exist in this company.
    if (izabraniOrg() != 0 && txtOrgNatpis.getText().trim().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu organizacionu jedinicu!");
      SwingUtil.setFocusTo(txtOrg, true);
      return;
    }

    // Exactly one of the two must be non-zero, the same rule as on the entry screen.
    if (procenat == 0 && iznos == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat ili iznos stimulacije !");
      SwingUtil.setFocusTo(txtProcenat, true);
      return;
    }
    // Example: 5 % with no amount passes, and 1500 with no percentage passes, but 5 % and 1500
    // together stop here; both refusals put the focus on the percentage field.
    if (procenat != 0 && iznos != 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Procenat i iznos ne mogu istovremeno biti različiti od nula !");
      SwingUtil.setFocusTo(txtProcenat, true);
      return;
    }

    // Reached only after all three checks pass.
    super.okPressed();
  }

  /**
   * The getters return 0 for empty or unparseable fields.
   */
  public int izabraniOrg() {
    // The caller reads this again after the dialog closes; 0 stands for every worker, as in
    // okPressed.
    return NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
  }

  public double izabraniProcenat() {
    // Whenever okPressed let the dialog close with OK, one of this and izabraniIznos is 0, since
    // it requires exactly one to be non-zero.
    return NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0);
  }

  public double izabraniIznos() {
    return NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
  }
}
