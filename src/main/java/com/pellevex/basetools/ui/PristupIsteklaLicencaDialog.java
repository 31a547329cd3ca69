/*
 * Changes the licence dialog's message and image to say that the licence has expired, and adds a
 * "Demo" button to its bar.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.HeadlessException;

/**
 * Shown at login when the licence found for the access code has expired. "U redu" continues
 * with the expired licence (UlazDialog then logs in the restricted user); "Demo" sets demo and
 * continues in the demo version; closing the window ends the program.
 */
public class PristupIsteklaLicencaDialog extends PristupLicencaDialog {
	private static final long serialVersionUID = 298495479654150852L;

	public PristupIsteklaLicencaDialog(Dialog aOwner, String aDatum) throws HeadlessException {
		super(aOwner);
		// lblPoruka and lblSlika come from PristupLicencaDialog and exist once its constructor
		// returns; pack() runs again because the longer message changes the dialog size.
		lblPoruka.setText("Licenca za korištenje programa je istekla: " + aDatum + "!");
		lblSlika.setIcon(ImageCache.getIcon("osnova/licenca_istekla.png"));
		lblSlika.repaint();
		pack();
	}

	@Override
	protected void createButtonsForBar(Container aBar) {
		super.createButtonsForBar(aBar);
		// Called after the superclass's buttons, so "Demo" is the last button in the bar.
		createButton("Demo", 16, "button.call", ImageCache.getIcon("osnova/licenca_aktivna.png"), aBar);
	}
}
