/*
 * Asks for an amount and an optional municipality, and puts the focus back on a caller's field
 * when the user leaves with Izlaz. The base constructor builds the fields through
 * createDialogArea; the constructor then attaches the municipality browse key and keeps the return
 * field. okPressed checks only the municipality, and the caller reads both values through the
 * getters after the dialog closes.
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
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for the amount that the automatic avans entry spreads over the hours of kinds
 * marked TOPLI, and the municipality (OPSTINA) of the workers it is spread over. A municipality
 * of 0 means all workers whose municipality is not 0.
 */
public class IznosDialogUksati extends OsnovaDialog {
  /**
   * These fields are assigned while super runs; an initializer here would overwrite them once
   * super returns.
   */
  private JTextField txtIznos;
  private JTextField txtOpstina;
  private JTextField txtOpstinaNatpis;
  // the caller's field that gets the focus back when the dialog is left with Izlaz
  private JTextField txtPovratak;

  private static final long serialVersionUID = 298495479654150852L;

  public IznosDialogUksati(Frame owner, Application aApp, JTextField aTxtPovratak) throws HeadlessException {
    // txtOpstina is assigned in initComponents via createDialogArea, so it exists once super
    // returns.
    super(owner, true);

    setCaption("Unos iznosa");
    txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, aApp));
    // Stored after super and used only by cancelPressed, so null is allowed and just skips the
    // refocus.
    txtPovratak = aTxtPovratak;
    this.pack();
  }

  @Override
  protected Container createDialogArea() {
    Container panel = super.createDialogArea();

    initComponents();
    layoutComponents(panel);

    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel, true);

    return panel;
  }

  private void initComponents() {
    txtIznos = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
    txtIznos.setDocument(new NumberDocument(9, 2));

    txtOpstina = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
    txtOpstina.setDocument(new NumberDocument(4));

    txtOpstinaNatpis = SwingUtil.createReadOnlyTextField(200);

    // Unlike the worker and unit lookups, this one passes no company column, so the name comes
    // from OPSTINA by code alone; okPressed treats an empty label as an unknown code.
    txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstinaNatpis, "OPSTINA", "SIFRA", "NAZIV"));
  }

  private void layoutComponents(Container aContainer) {
    JPanel content = UnosFrame.createGridPane(0, 1);

    JPanel row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Iznos:", 94));
    row.add(txtIznos);
    content.add(row);

    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Opština:", 94));
    row.add(txtOpstina);
    row.add(txtOpstinaNatpis);
    content.add(row);

    aContainer.add(content);
  }

  protected void createButtonsForBar(Container aContainer) {
    createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi.png"), aContainer);
    createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_izlaz.png"), aContainer);
  }

  @Override
  protected void okPressed() {
    // 0 (or empty) means all municipalities; any other code must exist.
    if (izabranaVrijednostOpstina() != 0 && txtOpstinaNatpis.getText().trim().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu opštinu!");
      SwingUtil.setFocusTo(txtOpstina, true);
      return;
    }

    // The amount is not checked here: an empty amount reaches the caller as 0 from
    // izabranaVrijednost.
    super.okPressed();
  }

  @Override
  protected void cancelPressed() {
    // The base cancel handling runs first, and only then is the focus moved to the caller's field.
    super.cancelPressed();
    if (txtPovratak != null) {
      SwingUtil.setFocusTo(txtPovratak, true);
    }
  }

  /**
   * The getters return 0 for empty or unparseable fields.
   */
  public double izabranaVrijednost() {
    // Example: "1250.50" gives 1250.5, while "" gives 0, the same as an entered 0.
    return NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
  }

  public int izabranaVrijednostOpstina() {
    // Returns 0 for an empty field, which okPressed accepts without needing a name in the label.
    return NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
  }
}
