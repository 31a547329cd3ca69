/*
 * Dialog that warns in red that a price differs from the price in the nomenclature and that
 * levelling will be done automatically. It offers stock levelling and, unless Dodatak.medaljon()
 * is true, calculation levelling.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;

public class IzborNivelacijeDialog extends OsnovaDialog {

	private static final long serialVersionUID = 298495479654150852L;

	public IzborNivelacijeDialog(Frame owner) throws HeadlessException {
		super(owner, false);
		pack();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		initComponents();
		layoutComponents(panel);
		panel.setPreferredSize(null);
		// Gives the outer panel the shared UnosFrame background.
		panel.setBackground(UnosFrame.pozadina);
		PelleVex.setPelleVexTraversal(panel, true);
		return panel;
	}

	private void initComponents() {
		SystemOut.println("----initComponents---------");
	}

	private void layoutComponents(Container aContainer) {
		// A border pane puts the two warning lines at its north and south edges.
		JPanel content1 = UnosFrame.createBorderPane();
		JPanel row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(false) + " je različita od " + Nazivi.cijene(false)
				+ " u nomenklaturi.", 110, 24, Color.red));
		content1.add(row, BorderLayout.NORTH);
		row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Obaviće se automatska nivelacija.", 110, 24, Color.red));
		content1.add(row, BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Nivelacija lagera", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		// The second choice uses the button.cancel command, so the two levelling options come back
		// as the OK and cancel outcomes; when medaljon() is true, only the OK choice is shown.
		if (!Dodatak.medaljon())
			createButton("Nivelacija kalkulacije", "button.cancel", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
	}
}
