/*
 * Overrides paintComponent to paint the label in three steps: its own background fill when opaque,
 * then the shadow text, then the normal UI painting on top. The shadow uses the same
 * SwingUtilities layout geometry that the label UI uses. Without text or a shadow colour it paints
 * like a plain label.
 */
package com.pellevex.basetools.util;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Label whose text is drawn twice: first in the shadow colour moved by aPomakX, aPomakY pixels,
 * then in the label's own colour on top. Used for the company title bar of the frames.
 */
public class JLabelShadow extends JLabel {

	private static final long serialVersionUID = 1L;

	private int pomakX;
	private int pomakY;
	private Color bojaSjenke;

	public JLabelShadow(String aTekst, int aPomakX, int aPomakY, Color aBojaSjenke) {
		super(aTekst);
		pomakX = aPomakX;
		pomakY = aPomakY;
		bojaSjenke = aBojaSjenke;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The background is filled before the shadow so the fill cannot cover it.
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		String tekst = getText();
		if (tekst != null && tekst.length() > 0 && bojaSjenke != null) {
			FontMetrics fm = g.getFontMetrics(getFont());
			Insets insets = getInsets();
			Rectangle prostor = new Rectangle(insets.left, insets.top, getWidth() - insets.left - insets.right,
					getHeight() - insets.top - insets.bottom);
			Rectangle ikonaR = new Rectangle();
			Rectangle tekstR = new Rectangle();
			// layoutCompoundLabel returns the text as it will be shown, shortened with an ellipsis
			// when too wide, and fills tekstR, so the shadow sits under the same characters.
			String prikaz = SwingUtilities.layoutCompoundLabel(this, fm, tekst, getIcon(), getVerticalAlignment(),
					getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), prostor, ikonaR,
					tekstR, getIconTextGap());
			g.setColor(bojaSjenke);
			g.setFont(getFont());
			// drawString takes the baseline, so the ascent is added to the top of the text
			// rectangle before the offset: top 4, ascent 12 and pomakY 2 give y 18.
			g.drawString(prikaz, tekstR.x + pomakX, tekstR.y + fm.getAscent() + pomakY);
		}
		// ui.paint draws icon and text without filling the background again, so the shadow stays.
		if (ui != null) {
			// The copy keeps colour and font changes made by the UI from reaching the caller's
			// Graphics.
			Graphics kopija = g.create();
			try {
				ui.paint(kopija, this);
			} finally {
				kopija.dispose();
			}
		}
	}
}
