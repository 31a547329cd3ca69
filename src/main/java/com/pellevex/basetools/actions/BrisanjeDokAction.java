/*
 * Delete button for a whole document on a PrometFrame: it shows the given caption and, when
 * clicked, calls deleteDokPressed with the clicked component.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.PrometFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Dugme za brisanje cijelog dokumenta: poziva deleteDokPressed forme prometa.
 */
public class BrisanjeDokAction extends AbstractAction {

	private static final long serialVersionUID = 8815780596527184356L;

	private PrometFrame frame=null;

	public BrisanjeDokAction(PrometFrame aFrame,String aName) {
		frame=aFrame;
		putValue(Action.NAME,aName);
	}

	public void actionPerformed(ActionEvent aEvent) {
		// The event source is cast to Component, so a source that is not a component throws
		// ClassCastException.
		frame.deleteDokPressed((Component)aEvent.getSource());
	}
}
