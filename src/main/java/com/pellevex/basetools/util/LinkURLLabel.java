/*
 * Builds the label as HTML so the text is underlined and styles it as a link. A mouse listener
 * opens the stored address through Desktop.browse on each click.
 */
package com.pellevex.basetools.util;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * Label that shows aTekst as an underlined blue link in a font of aVelicinaFonta points and
 * opens aUrl in the default browser when clicked.
 */
public class LinkURLLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	private String url;

	public LinkURLLabel(String aTekst, String aUrl, int aVelicinaFonta) {
		super("<html><u>" + aTekst + "</u></html>");
		url = aUrl;
		setFont(new Font("SansSerif", Font.PLAIN, aVelicinaFonta));
		setForeground(new java.awt.Color(0, 0, 238));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setToolTipText(aUrl);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent aEvent) {
				otvoriLink();
			}
		});
	}

	private void otvoriLink() {
		try {
			String adresa = url.matches("(?i)[a-z][a-z0-9+.-]*:.*") ? url : "http://" + url;
			Desktop.getDesktop().browse(new URI(adresa));
		} catch (Exception e) {
			// Any failure, such as a malformed address or a platform without browse support, is
			// only printed to standard error.
			System.err.println(e);
		}
	}
}
