/*
 * Collects a worker, a monthly avans amount and the worker's hours, and turns them into that
 * worker's share of the amount. The base constructor builds the content through createDialogArea,
 * which creates the fields in initComponents and places them in layoutComponents. The constructor
 * then wires the worker browse key, stores the month's hours and fills both hour fields. okPressed
 * keeps the dialog open until every check passes, after which the caller reads izabraniRadnik and
 * izabraniIznos.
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
 * Modal dialog for the avans of one worker by hours: the amount for the whole month is divided by
 * the month's hours (SATI, given by the caller) and multiplied by the worker's hours. For example,
 * 800 for a month of 160 hours and 40 entered hours gives 200.00.
 */
public class IzborAvansaBrsatiDialog extends OsnovaDialog {
  /**
   * These fields are set while the super constructor runs, so giving any of them an initializer
   * would reset it to that value once super returns.
   */
  private JTextField txtRadnik;
  private JTextField txtRadnikNatpis;
  private JTextField txtIznos;
  private JTextField txtBrSati;
  private JTextField txtBrSatiMesec;

  /**
   * The month's hours passed to the constructor; izabraniIznos divides by it and okPressed refuses
   * a value of 0.
   */
  private double brsatiMesec = 0;

  private static final long serialVersionUID = 298495479654150852L;

  public IzborAvansaBrsatiDialog(Frame owner, Application aApp, double aBrsatiMesec) throws HeadlessException {
    // the fields are assigned in initComponents via createDialogArea, so they exist once super
    // returns.
    super(owner, true);

    setCaption("Avans po broju sati");
    txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, aApp));
    brsatiMesec = aBrsatiMesec;
    // the worker's hours start at the month's hours, which gives the whole amount
    txtBrSatiMesec.setText("" + aBrsatiMesec);
    txtBrSati.setText("" + aBrsatiMesec);
    this.pack();
  }

  @Override
  protected Container createDialogArea() {
    Container panel = super.createDialogArea();

    initComponents();
    layoutComponents(panel);

    // A null preferred size makes the panel report the size of its contents again, so pack fits
    // the rows.
    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel, true);

    return panel;
  }

  private void initComponents() {
    txtRadnik = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
    txtRadnik.setDocument(new NumberDocument(6));

    txtRadnikNatpis = SwingUtil.createReadOnlyTextField(250);

    // okPressed checks the label field this listener fills from RADNICI for the code, limited by
    // SIFRAP to the company in Procedure.sifra_preduzeca; an empty label counts as an unknown
    // worker.
    txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNatpis, "RADNICI", "SIFRA",
        "concat_ws(' ',PREZIME,OTAC,IME)NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));

    txtIznos = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
    txtIznos.setDocument(new NumberDocument(9, 2));

    txtBrSati = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
    txtBrSati.setDocument(new NumberDocument(3, 2));

    txtBrSatiMesec = SwingUtil.createReadOnlyTextField(60);
  }

  private void layoutComponents(Container aContainer) {
    JPanel content = UnosFrame.createGridPane(0, 1);

    JPanel row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Radnik:", 94));
    row.add(txtRadnik);
    row.add(txtRadnikNatpis);
    content.add(row);

    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Iznos:", 94));
    row.add(txtIznos);
    content.add(row);

    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Broj sati:", 94));
    row.add(txtBrSati);
    row.add(SwingUtil.createJLabel("od", 20));
    row.add(txtBrSatiMesec);
    content.add(row);

    aContainer.add(content);
  }

  protected void createButtonsForBar(Container aContainer) {
    createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi.png"), aContainer);
    createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_izlaz.png"), aContainer);
  }

  @Override
  protected void okPressed() {
    // Empty or unparseable text gives 0, so an empty worker field fails the same check as code 0.
    int radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);

    if (radnik == 0 || txtRadnikNatpis.getText().trim().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnog radnika!");
      SwingUtil.setFocusTo(txtRadnik, true);
      return;
    }

    // Like the worker, an empty or unparseable amount parses to 0 and is refused.
    if (NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0) == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos!");
      SwingUtil.setFocusTo(txtIznos, true);
      return;
    }

    if (NumberUtil.strToDoubleDef(txtBrSati.getText().trim(), 0) == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite broj sati!");
      SwingUtil.setFocusTo(txtBrSati, true);
      return;
    }

    // the amount cannot be split when the month has no hours
    if (brsatiMesec == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Za obračunski period nije unesen broj sati!");
      SwingUtil.setFocusTo(txtBrSati, true);
      return;
    }

    // Reached only when all checks pass; each failed check returns with the focus on the field to
    // correct.
    super.okPressed();
  }

  public int izabraniRadnik() {
    return NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
  }

  /**
   * Amount / month's hours × entered hours, rounded to 2 decimals.
   */
  public double izabraniIznos() {
    double iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
    double brsati = NumberUtil.strToDoubleDef(txtBrSati.getText().trim(), 0);
    // Division comes first: 1000 for a 168-hour month with 100 entered hours gives 5.952... × 100
    // = 595.238..., rounded to 595.24. A month of 0 hours gives 0 instead of dividing by zero,
    // even though okPressed already refuses it.
    return brsatiMesec != 0 ? NumberUtil.round(iznos / brsatiMesec * brsati, 2) : 0;
  }
}
