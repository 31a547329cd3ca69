/*
 * Lets the user pick a company by code. The six-digit code field has a NazivPoKljucuListener that
 * looks up the name in PRED by SIFRA and NAZIV, and a key listener that opens the company browse.
 * The constructor wires these after createDialogArea has built the fields, then shows the current
 * company. okPressed relies on the lookup leaving the name field empty when no company has that
 * code.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.KeyListeners;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Choice of another company (pred) by its code, with the company browse on the code field.
 * OK is accepted only for an existing company; sifraPreduzeca() gives its code.
 */
public class IzborPreduzecaDialog extends OsnovaDialog {

	private static final long serialVersionUID = 298495479654150852L;

	/**
	 * Created in createDialogArea, inside the super constructor, so they have no initializers.
	 */
	private JTextField txtSifra;
	private JTextField txtNatpis;
	Application application;

	public IzborPreduzecaDialog(Frame owner, Application aApplication) throws HeadlessException {
		super(owner, true);
		application = aApplication;
		setCaption("Izbor preduzeća");
		txtSifra.addFocusListener(new NazivPoKljucuListener(txtSifra, txtNatpis, "PRED", "SIFRA", "NAZIV"));
		txtSifra.addKeyListener(KeyListeners.browsePred(txtSifra, application));
		// The current company is offered first.
		txtSifra.setText(Procedure.sifra_preduzeca + "");
		// The lookup is a focus listener and no focus change has happened yet, so it is run once
		// here to show the current company's name at once.
		NazivPoKljucuListener.odreagujZa(txtSifra);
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
		txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifra.setDocument(new NumberDocument(6));
		txtNatpis = SwingUtil.createReadOnlyTextField(300);
	}

	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createGridPane(0, 1);
		JPanel row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Preduzeće:", 80));
		row.add(txtSifra);
		row.add(txtNatpis);
		content.add(row);
		aContainer.add(content);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Nastavi", BUTTON_OK, ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", BUTTON_CANCEL, ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	protected void okPressed() {
		// The lookup runs again before the check, because the code may have been typed without the
		// field losing focus.
		NazivPoKljucuListener.odreagujZa(txtSifra);
		if (txtNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Preduzeće sa datom šifrom ne postoji.");
			SwingUtil.setFocusTo(txtSifra, true);
			return;
		}
		super.okPressed();
	}

	/**
	 * Code of the chosen company; 0 when the dialog was not confirmed.
	 */
	public int sifraPreduzeca() {
		// For example, text "12" after OK gives 12; text that does not parse gives 0, the same as
		// a cancel.
		return getReturnCode() == OK ? NumberUtil.strToIntDef(txtSifra.getText().trim(), 0) : 0;
	}
}
