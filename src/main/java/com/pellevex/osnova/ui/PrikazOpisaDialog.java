/*
 * Shows a given text in a wrapped, read-only area with a single Izlaz button. The base constructor
 * builds the area through createDialogArea; the constructor then sets the text, moves the caret to
 * the start and packs.
 */
package com.pellevex.osnova.ui;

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

/**
 * Modal read-only view of a text that is too long for its table column (for example an
 * e-invoice comment).
 */
public class PrikazOpisaDialog extends OsnovaDialog {
	private static final long serialVersionUID = -7592575904728277423L;
	/**
	 * Assigned during the super constructor, so an initializer here would reset it after super
	 * returns.
	 */
	private JTextArea txtOpis;

	public PrikazOpisaDialog(Frame owner, String aOpis) throws HeadlessException {
		// txtOpis is assigned in initComponents via createDialogArea, so it exists once super
		// returns.
		super(owner, true);
		setCaption("Opis");
		txtOpis.setText(aOpis);
		// With the caret at 0, the view starts at the beginning of a long text.
		txtOpis.setCaretPosition(0);
		pack();
	}

	protected void createButtonsForBar(Container aContainer) {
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
		txtOpis = SwingUtil.createTextArea();
		txtOpis.setEditable(false);
		txtOpis.setLineWrap(true);
		// Wrapping at word boundaries lets long text fit the width given in layoutComponents.
		txtOpis.setWrapStyleWord(true);
	}

	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createGridPane(0, 1);
		JPanel row = UnosFrame.createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpis, 500, 200));
		content.add(row);
		aContainer.add(content);
	}
}
