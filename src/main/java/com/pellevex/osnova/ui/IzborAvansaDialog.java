/*
 * Asks for an optional worker and a percentage for the automatic avans. The base constructor calls
 * createDialogArea, which creates the fields and lays them out; the constructor then adds the
 * worker browse key and packs. okPressed holds the dialog open until the input is valid, and the
 * caller reads the result through izabraniRadnik and izabraniProcenat.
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
 * Modal dialog for the automatic avans by percentage: a worker code (0 or empty means every
 * worker of the month) and the percentage of net pay plus transport that each gets.
 */
public class IzborAvansaDialog extends OsnovaDialog {
  /**
   * These fields are set during the super constructor through createDialogArea, so a field
   * initializer here would overwrite them after super returns.
   */
  private JTextField txtRadnik;
  private JTextField txtRadnikNatpis;
  private JTextField txtProcenat;

  private static final long serialVersionUID = 298495479654150852L;

  public IzborAvansaDialog(Frame owner, Application aApp) throws HeadlessException {
    // txtRadnik is assigned in initComponents via createDialogArea, so it exists once super
    // returns.
    super(owner, true);

    setCaption("Avans u procentu");
    txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, aApp));
    this.pack();
  }

  @Override
  protected Container createDialogArea() {
    Container panel = super.createDialogArea();

    initComponents();
    layoutComponents(panel);

    // A null preferred size lets the panel size itself to its rows before pack.
    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel, true);

    return panel;
  }

  private void initComponents() {
    txtRadnik = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
    txtRadnik.setDocument(new NumberDocument(6));

    txtRadnikNatpis = SwingUtil.createReadOnlyTextField(250);

    // The listener fills txtRadnikNatpis with the worker's name from RADNICI for the entered code
    // within the current company (SIFRAP equal to Procedure.sifra_preduzeca); okPressed relies on
    // that label being empty when no such worker exists.
    txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNatpis, "RADNICI", "SIFRA",
        "concat_ws(' ',PREZIME,OTAC,IME)NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));

    txtProcenat = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
    txtProcenat.setDocument(new NumberDocument(4, 2));
  }

  private void layoutComponents(Container aContainer) {
    JPanel content = UnosFrame.createGridPane(0, 1);

    JPanel row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Radnik:", 94));
    row.add(txtRadnik);
    row.add(txtRadnikNatpis);
    content.add(row);

    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Proc (%):", 94));
    row.add(txtProcenat);
    content.add(row);

    aContainer.add(content);
  }

  protected void createButtonsForBar(Container aContainer) {
    createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi.png"), aContainer);
    createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_izlaz.png"), aContainer);
  }

  @Override
  protected void okPressed() {
    // Worker 0 means all workers; any other code must exist in this company.
    if (izabraniRadnik() != 0 && txtRadnikNatpis.getText().trim().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnog radnika!");
      SwingUtil.setFocusTo(txtRadnik, true);
      return;
    }

    // An empty, unparseable or zero percentage all read as 0 and are refused; for example "12.5"
    // passes and "0.00" does not.
    if (izabraniProcenat() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat!");
      SwingUtil.setFocusTo(txtProcenat, true);
      return;
    }

    // Only input that passed both checks reaches the base OK handling.
    super.okPressed();
  }

  /**
   * The getters return 0 for empty or unparseable fields.
   */
  public int izabraniRadnik() {
    // Used both by okPressed and by the caller after the dialog closes, so 0 carries the same
    // meaning of all workers in both places.
    return NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
  }

  public double izabraniProcenat() {
    return NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0);
  }
}
