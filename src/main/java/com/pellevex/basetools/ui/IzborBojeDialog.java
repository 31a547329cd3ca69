/*
 * Wraps a JColorChooser in the standard OsnovaDialog with Izaberi as OK and Izlaz as cancel. The
 * chooser exists once the super constructor has run createDialogArea, which is why the constructor
 * can preset its color.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JColorChooser;

/**
 * Choice of a color, starting from the given one; izabranaBoja() gives the chosen color.
 */
public class IzborBojeDialog extends OsnovaDialog {

	private static final long serialVersionUID = 298495479654150852L;

	/**
	 * Created in createDialogArea, inside the super constructor, so it has no initializer.
	 */
	private JColorChooser colorChooser;

	public IzborBojeDialog(Frame owner, Color aBoja) throws HeadlessException {
		super(owner, false);
		setTitle("Izbor boje");
		// A null color leaves the chooser on its default, white.
		if (aBoja != null) {
			colorChooser.setColor(aBoja);
		}
		pack();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		colorChooser = new JColorChooser();
		panel.add(colorChooser);
		// Clearing any fixed preferred size makes pack size the panel from its contents, the
		// chooser.
		panel.setPreferredSize(null);
		return panel;
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Izaberi", BUTTON_OK, ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", BUTTON_CANCEL, ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	public Color izabranaBoja() {
		// This does not look at the return code, so it also gives a color after Izlaz; the caller
		// must check how the dialog closed.
		return colorChooser.getColor();
	}
}
