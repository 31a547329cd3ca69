/*
 * Shows a non-modal dialog asking the user to license the program, with a picture, a message, an
 * optional line with the remaining days and an optional link to a website. layoutComponents builds
 * the labels and is called from createDialogArea. The constructors write to these labels right
 * after super, so that setup must already have run inside the superclass constructor. The
 * expired-license constructor swaps the picture to the expired icon. The deadline constructor
 * shows the formatted date and the remaining days and keeps the active icon. The protected
 * constructor leaves the labels empty.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.LinkURLLabel;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.HeadlessException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PristupLicencaDialog extends OsnovaDialog {
	/**
	 * Oznaka da li je dialog za demo verziju.
	 */
	boolean demo = false;

	String poruka = "";
	
	JLabel lblSlika;
	JLabel lblPoruka;
	JLabel lblPreostaliBrojDana;
	JLabel lblLink;
    JPanel panelGlavni = UnosFrame.createBorderPane(false); 
    
	private static final long serialVersionUID = 298495479654150852L;

	public PristupLicencaDialog(JFrame jFrame) throws HeadlessException {
		super(jFrame, false);
		lblPoruka.setText("Potrebno je da licencirate korištenje programa!");
		lblSlika.setIcon(ImageCache.getIcon("osnova/licenca_istekla.png"));
		lblSlika.repaint();
		pack();
    }

	protected PristupLicencaDialog(Dialog aOwner) throws HeadlessException {
		super(aOwner, false);
	}

	/**
	 * aDani is shown exactly as passed, for example "Preostali broj dana: 5!".
	 */
	public PristupLicencaDialog(JFrame jFrame, java.util.Date aRok, long aDani) throws HeadlessException {
		super(jFrame, false);
		lblPoruka.setText("Potrebno je da licencirate korištenje programa do: " + Util.formatDate(aRok) + "!");
		lblPreostaliBrojDana.setText("Preostali broj dana: " + aDani + "!");
		pack();
    }

	protected Container createDialogArea() {
        Container panel = super.createDialogArea();
        initComponents();
        layoutComponents(panel);
        panel.setPreferredSize(null);
        panel.setBackground(Color.white);
        PelleVex.setPelleVexTraversal(panel, true); 
        return panel;
    }
	
	@Override
	protected void createButtonsForBar(Container aBar) {
		createButton("U redu", 16, "button.ok", ImageCache.getIcon("osnova/btn_check.png"), aBar );
	}

	private void initComponents() {
	}
	
    private void layoutComponents(Container aContainer) {
        panelGlavni = UnosFrame.createBorderPane(false);
        JPanel content = UnosFrame.createGridPane(0, 1);
         
        // The active-license icon is the default; the expired-license constructor replaces it.
        lblSlika = SwingUtil.createJLabelIcon(ImageCache.getIcon("osnova/licenca_aktivna.png"));

        lblPoruka = SwingUtil.createJLabel("", 310, 14, Color.black, 0);
        lblPreostaliBrojDana = SwingUtil.createJLabel("", 310, 14, Color.red, 0);
   
        content.add(SwingUtil.createJLabel("", 310, 14, Color.red, 0));
        content.add(lblPoruka);
        content.add(lblPreostaliBrojDana);
        
        // The link row is added only when Opcije.linkZaSajt is non-empty; otherwise lblLink stays
        // null.
        if (Opcije.linkZaSajt.length() > 0) {
	        JPanel row = UnosFrame.createFlowPane();
	        row.add(SwingUtil.createJLabel("Više informacija potražite na sajtu: ", 170, 14, Color.black, SwingUtilities.RIGHT));
	        lblLink = new LinkURLLabel(Opcije.linkZaSajt, Opcije.linkZaSajt, 14);
	        row.add(lblLink);
	        content.add(row);
        }
        
        content.add(SwingUtil.createJLabel("", 310, 14, Color.red, 0));

        panelGlavni.add(SwingUtil.createJLabel(" ", 310, 28, 20, 0, true, false, Color.red), BorderLayout.NORTH);
        panelGlavni.add(lblSlika, BorderLayout.CENTER);
        panelGlavni.add(content, BorderLayout.SOUTH);
        
        aContainer.add(panelGlavni);
	}
	
	/**
	 * The order matters: the demo flag is set before the superclass handling, and okPressed then
	 * finishes the dialog through the normal confirm path.
	 */
	public void callPressed() {
		demo = true;
		super.callPressed();
		okPressed();
	}}
