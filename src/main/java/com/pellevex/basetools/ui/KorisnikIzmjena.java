/*
 * Shows a login panel with a masked code field and a login button; closing the panel while the
 * application is blocked ends the process. The constructor inserts the button into pnlButtons at
 * index 0. printPressed looks up the entered code with Procedure.citajKorisnika, copies the
 * matching user into Procedure's current-user fields, recomputes permissions, refreshes the
 * toolbar, unblocks the application and closes the frame.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class KorisnikIzmjena extends ServisFrame {
	private static final long serialVersionUID = 1L;
	private JTextField txtSifkor;


	public KorisnikIzmjena(Application aApp) throws HeadlessException {
		super(aApp);
		setTitle("PRIJAVA KORISNIKA");
		moveToFront();
		// In layout 1 the login button uses theme images, otherwise it is a plain "Prijava" text
		// button; either way it goes in at index 0, ahead of the existing buttons.
		pnlButtons.add(
				(Opcije.izgled == 1) ? createButton(new IzvStampaPodatakaAction(
						this, "",
						"prijava",
						ImageCache.getIcon("osnova/"
								+ Opcija.opis(Opcija.BOJA_POZADINE,
										"tema1")
								+ "/btn_check.png"),"prijava"),
						ImageCache.getIcon("osnova/"+ Opcija.opis(Opcija.BOJA_POZADINE,
										"tema1")
								+ "/btn_check_over.png")) : createButton(new IzvStampaPodatakaAction(
						this, "Prijava",
						"prijava")), 0);
		pnlU.setBackground(new Color(0, 0, 0, 150));
		pnlU.setOpaque(true);
		
		SwingUtil.setFocusTo(txtSifkor, true);
		setClosable(false);
		pack();
		// Makes the login button at index 0 focusable so the keyboard can reach it from the code
		// field.
		pnlButtons.getComponent(0).setFocusable(true);
	}
	
	/**
	 * Multiplies each RGB channel by aFactor, truncates the result and clamps it to 0..255,
	 * keeping alpha. For example, white with 0.6 gives (153,153,153), and any factor above 1
	 * saturates at 255.
	 */
	public Color colorFactor(Color aColor, double aFactor)
	{
		return new Color(
				Math.min(Math.max((int)((double)aColor.getRed() * aFactor), 0), 255),
				Math.min(Math.max((int)((double)aColor.getGreen() * aFactor), 0), 255),
				Math.min(Math.max((int)((double)aColor.getBlue() * aFactor), 0), 255),
				aColor.getAlpha());
	}
	@Override
	public void onDeactivate() {
		// Bringing the frame to the front on every deactivation keeps the login panel above the
		// other frames.
		moveToFront();
		super.onDeactivate();
	}

	@Override
	public void saEkrana() {
		
	}

	/**
	 * The code is trimmed, so leading or trailing spaces never take part in the lookup.
	 */
	public String izabranaVrijednost() {
		return txtSifkor.getText().trim();
	}

	@Override
	protected void initComponents() {
		txtSifkor=SwingUtil.createSelectAllJPasswordField(350, true, 30, 25, 2, Color.red, Color.white);
		txtSifkor.setDocument(new StringDocument(100));
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {

	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createBorderPane();
		content.setOpaque(false);
		
		Dimension size;
		size = content.getPreferredSize();
		// The frame's preferred size is at least Procedure.w wide and Procedure.h minus 122 high.
		setPreferredSize(new Dimension(Math.max(Procedure.w - 0,size.width), Math.max(Procedure.h - 122, size.height)));
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 260, 25, Color.white));
		content.add(row, BorderLayout.CENTER);
		
		row = createFlowPane();
		row.setBackground(colorFactor(Color.white, 0.6));
		row.setOpaque(true);
		row.add(SwingUtil.createJLabel("Korisnik:", 380, 25));
		row.add(txtSifkor);
		
		size = row.getPreferredSize();
		row.setPreferredSize(new Dimension(Math.max(Procedure.w - 0,size.width), size.height));
		
		content.add(row, BorderLayout.CENTER);
		
		// One of four images, numbered 1 to 4 by nextInt(4) + 1, is picked at random and scaled to
		// fit Procedure.w by Procedure.h minus 230.
		content.add(SwingUtil.createJLabel(ImageCache
				.getIconScaledMaxSize("osnova/kasa_prijava" + (new Random().nextInt(4) + 1) + ".png", Procedure.w - 0, Procedure.h - 230),
				Procedure.w - 0, Procedure.h - 230), (BorderLayout.SOUTH));
		
		aContainer.setBackground(new Color(26, 79, 173));
		aContainer.add(content);
	}

	@Override
	public boolean citanje() {
		
		return false;
	}

	@Override
	public boolean upis() {
		
		return false;
	}

	@Override
	public boolean brisanje() {
		
		return false;
	}

	@Override
	public void naEkran() {
		
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		if(Procedure.citajKorisnika(0, izabranaVrijednost()))
		{
			// programPokrenut is false only during the info bar refresh and is set back to true
			// right after it.
			Procedure.programPokrenut=false;
	    	application.getAppInfoBar().refreshInfo();
	    	Procedure.programPokrenut=true;
		  	// The current-user fields are set before podesiOvlascenje and the toolbar refresh, so
		  	// both run after the new user is in place.
		  	Procedure.sifra_korisnika=Procedure.kor_javna;
		  	Procedure.naziv_korisnika=Procedure.kor_naziv;
	       	Procedure.podesiOvlascenje(); 
	       	
	       	application.refreshToolBarMenuBar();
	       	// Unblocking has to come before the close, because onClose exits the process whenever
	       	// the application is still blocked.
	       	application.setBlokirajAplikaciju(false);
	       	application.getActionHandler().handleActionCommand("frame.close");
	       	if (isVisible()) 
			{
				dispose();
			}
		 }
		 else{
			 // A failed lookup leaves the frame open and returns focus to the code field for
			 // another try.
			 SwingUtil.setFocusTo(txtSifkor, true);
		 }
	}
	
	@Override
	public void onClose()
	{
		// Closing while the application is still blocked, that is before any successful login,
		// ends the JVM.
		if(application.isBlokirajAplikaciju())
		{
			System.exit(0);
		}
		
		super.onClose();
	}
	
}
