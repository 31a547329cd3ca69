/*
 * Dialog that collects a free-text note in a scrolled text area. Both confirming and closing are
 * held back while the area is empty. The caller reads the trimmed note through
 * izabraneVrijednosti(1).
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class IzborNapomenaKuhinja extends OsnovaDialog {
	private static final long serialVersionUID = -7592575904728277423L;
	private JTextArea txtNapomena;
	Application application;

	public IzborNapomenaKuhinja(Frame owner, Application aApplication) throws HeadlessException {
		super(owner, false);
		setTitle("Unesite napomenu:");
		application = aApplication;
		pack();
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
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
		txtNapomena = SwingUtil.createTextArea();
	}

	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createGridPane(0, 1);
		JPanel row = UnosFrame.createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtNapomena, 400, 100));
		content.add(row);
		aContainer.add(content);
	}

	/**
	 * Only broj 1 is defined; any other value returns an empty string.
	 */
	public String izabraneVrijednosti(int broj) {
		String vrijednost = "";
		if (broj == 1)
			vrijednost = txtNapomena.getText().trim();
		return vrijednost;
	}

	/**
	 * Checks the untrimmed text, so a note of only spaces passes here, even though
	 * izabraneVrijednosti returns it trimmed to an empty string.
	 */
	protected boolean kontrola() {
		boolean ispravno = true;
		if (txtNapomena.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite napomenu!");
			SwingUtil.setFocusTo(txtNapomena, true);
			ispravno = false;
		}
		return ispravno;
	}

	protected void okPressed() {
		if (!kontrola())
			return;
		super.okPressed();
	}

	/**
	 * The same check guards close, so closing through this method also requires some text in the
	 * area.
	 */
	public void close() {
		if (!kontrola())
			return;
		super.close();
	}

}
