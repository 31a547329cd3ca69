/*
 * Dialog that asks for a room, either as a 13-character barcode or as a numeric room code, and
 * resolves it to a row of reg_soba. okPressed turns the entry into a room code, then looks up the
 * row ID for that code and the current company. Only when an ID is found does it clear
 * potvrda.odreaguj and close through the superclass. Callers then read the results with
 * vratiIdSobe and vratiSifruSobe.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogSoba extends OsnovaDialog {
	/**
	 * Row ID of the chosen room; it stays null until okPressed runs a lookup, and is 0 when that
	 * lookup finds nothing.
	 */
	private Integer sobaid;
	private int brojSobe = 0;
	private JTextField txtSoba;
	/**
	 * Confirmation object supplied by the caller; its odreaguj flag is set to false only on a
	 * successful choice.
	 */
	private Potvrda potvrda = null;
	private static final long serialVersionUID = 298495479654150852L;

	public DialogSoba(Frame owner, Application aPp, JTextField aTxtFokus, Potvrda aPotvrda) throws HeadlessException {
		super(owner, true);
		potvrda = aPotvrda;
		setCaption("Biraj sobu");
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
		// Users with ovlascenje 3 type into a password field, so their entry is masked; everyone
		// else gets a plain text field.
		if (Procedure.ovlascenje == 3)
			txtSoba = SwingUtil.createSelectAllJPasswordField(200, true);
		else
			txtSoba = SwingUtil.createTextField(200, true);
		// The 13 here matches the barcode length that okPressed tests for.
		txtSoba.setDocument(new StringDocument(13));
		PelleVex.setPelleVexTraversal(txtSoba, false);
	}

	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createGridPane(2, 1);
		JPanel row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Soba :", 74));
		row.add(txtSoba);
		content.add(row);
		aContainer.add(content);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	public int vratiIdSobe() {
		return sobaid;
	}

	public int vratiSifruSobe() {
		return brojSobe;
	}

	protected void okPressed() {
		try {
			// a 13-character entry is treated as the room's barcode, anything else as its code
			if (txtSoba.getText().trim().length() != 13 && Procedure.kor_ovlascenje == 3) {
				brojSobe = 0;
				JOptionPane.showMessageDialog(this, "Soba sa datom šifrom ne postoji.", "UPOZORENJE",
						JOptionPane.ERROR_MESSAGE);
				SwingUtil.setFocusTo(txtSoba, true);
				return;
			} else if (txtSoba.getText().trim().length() == 13) {
				UnosFrame.dodajUslov("BARKOD", txtSoba.getText().trim());
				CursorTableModel rs = UnosFrame.readTab("reg_soba");
				brojSobe = rs.isEmpty() ? 0 : rs.getIntAtCol("SIFRA");
			} else
				brojSobe = NumberUtil.strToIntDef(txtSoba.getText().trim(), 0);
			UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			UnosFrame.dodajUslov("SIFRA", brojSobe);
			// Whichever way the code was obtained, the room ID is looked up by company and code;
			// an unknown barcode leaves brojSobe at 0 here.
			CursorTableModel rs = UnosFrame.findCol("reg_soba", "ID");
			sobaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

			if (sobaid == 0) {
				JOptionPane.showMessageDialog(this, "Soba sa datom šifrom ne postoji.", "UPOZORENJE",
						JOptionPane.ERROR_MESSAGE);
				SwingUtil.setFocusTo(txtSoba, true);
				return;
			}

			// Cleared only after a room is found, right before the dialog closes through the
			// superclass.
			potvrda.odreaguj = false;
			super.okPressed();
		} catch (Exception e) {
			SystemOut.println("DialogSoba: " + e);
			JOptionPane.showMessageDialog(this, "Greška prilikom traženja sobe!", "UPOZORENJE",
					JOptionPane.ERROR_MESSAGE);
			SwingUtil.setFocusTo(txtSoba, true);
		}
	}
}
