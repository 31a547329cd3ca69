/*
 * Asks for the number of a fiscal receipt to cancel, in a non-modal dialog with one numeric field
 * prefilled with 1. The base constructor is relied on to call createDialogArea, which creates and
 * places the field before the constructor sets its text. Callers then read the entered number as
 * an int through izabranoSkladiste.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogStornoRacuna extends OsnovaDialog {
	private JTextField txtBrojRacuna;
	private static final long serialVersionUID = 298495479654150852L;

	public DialogStornoRacuna(Frame owner) throws HeadlessException
	{
		super(owner, false);
		setTitle("Broj fisklanog računa koji se stornira:");
		txtBrojRacuna.setText("1");
		pack();
	}

	protected Container createDialogArea()
	{
		Container panel = super.createDialogArea();
		this.initComponents();
	    this.layoutComponents(panel);
        panel.setPreferredSize(null);
		PelleVex.setPelleVexTraversal(panel, true);
	    return panel;
	}

	private void initComponents() {
		txtBrojRacuna = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
		// The document is installed right after the field is created, so the "1" written in the
		// constructor goes into the NumberDocument.
		txtBrojRacuna.setDocument( new NumberDocument(7) );
	}
	
	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createGridPane(2, 1);
		//*** 1.red BrojRacuna
		JPanel red = UnosFrame.createFlowPane();
		red.add(SwingUtil.createJLabel("Broj fis. računa: ", 110, 14));
		red.add(txtBrojRacuna);
		content.add(red);
		aContainer.add(content);
	}
	
	protected void createButtonsForBar(Container aContainer)
	{
		//button OK
		createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		//button Cancel
		createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	
	/**
	 * Returns the receipt number from txtBrojRacuna, trimmed and converted with NumberUtil using 0
	 * as the default.
	 */
	public int izabranoSkladiste() {
		return NumberUtil.strToIntDef(txtBrojRacuna.getText().trim(), 0);
	}
}
