/*
 * Shows a white, non-modal warning with a red UPOZORENJE! heading, a status line and a message
 * line, and beeps once when built. The base constructor builds the labels through
 * createDialogArea. The constructor then fills them with the given texts, turns the button bar
 * white and opaque, and packs. Two buttons are offered, Sačekaj and U redu, but cancelPressed is
 * overridden with an empty body, so pressing Sačekaj leaves the warning open.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class DialogUpozorenjeSaPotvrdomZatvaranja extends OsnovaDialog {

	private static final long serialVersionUID = 1L;
	Timer timer;
	JLabel lblStatus;
	JLabel lblPoruka;

	public DialogUpozorenjeSaPotvrdomZatvaranja(Frame owner, String aTekstStatus, String aTekstPoruka, ImageIcon aImage ) throws HeadlessException 
	{
		super(owner, aImage, false, Color.white);
		panelButtons.setBackground(Color.white);
		panelButtons.setOpaque(true);
		lblStatus.setText( aTekstStatus );
		lblPoruka.setText( aTekstPoruka );
		Toolkit.getDefaultToolkit().beep();
		pack();
	}


	protected Container createDialogArea()
	{
		Container panel = super.createDialogArea();
		this.initComponents();
	    this.layoutComponents(panel);
        panel.setPreferredSize(null);
        panel.setBackground(Color.white);
		PelleVex.setPelleVexTraversal(panel, true);
	    return panel;
	}
	
	private void initComponents() {
		lblStatus = SwingUtil.createJLabel(" ", 410, 23, 18, 0, true, false, Color.black);
		lblPoruka = SwingUtil.createJLabel(" ", 410, 23, 20, 0, true, false, Color.red);
	}
	
	private void layoutComponents(Container aContainer) {
		JPanel panelGlavni = UnosFrame.createBorderPane(false);
		JPanel content1 = UnosFrame.createGridPane(0, 1, 1, 0, false);
		content1.add(SwingUtil.createJLabel("UPOZORENJE!", 410, 23, 22, 0, true, false, Color.red));
		content1.add(lblStatus);
		content1.add(lblPoruka);
		// The blank label in NORTH acts as a spacer above the heading, and the three text rows sit
		// together in SOUTH.
		panelGlavni.add(SwingUtil.createJLabel(" ", 410, 20, 18, 0, true, false, Color.red), BorderLayout.NORTH );
		panelGlavni.add(content1, BorderLayout.SOUTH );
		aContainer.add(panelGlavni );
		
	}
	
	/**
	 * Cancel is added before OK, so Sačekaj comes first in the bar. Its press reaches the empty
	 * cancelPressed below and changes nothing.
	 */
	protected void createButtonsForBar(Container aContainer)
	{
		//button Cancel
		createButton("Sačekaj", 16, "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
		//button OK
		createButton("U redu", 16, "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
	}

	@Override
	protected void cancelPressed() {
		//Odustajanje ne zatvara dijalog
	}
}
