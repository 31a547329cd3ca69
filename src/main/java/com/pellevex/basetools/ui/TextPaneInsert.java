/*
 * Lets TextAreaInsert work on a JTextPane by passing it to the protected constructor that takes
 * any JTextComponent.
 */
package com.pellevex.basetools.ui;

import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JTextPane;

/**
 * TextAreaInsert for a JTextPane: inserts the chosen data name, wrapped in §§, at the given
 * position of the pane's text.
 */
public class TextPaneInsert extends TextAreaInsert {
	private static final long serialVersionUID = 298495479654150852L;

	public TextPaneInsert(Frame aOwner, JTextPane aTekst, int aPozicija, String[] aNazivi) throws HeadlessException {
		super(aOwner, aTekst, aPozicija, aNazivi);
	}
}
