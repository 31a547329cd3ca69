/*
 * Validates the fields in front of a field when it gains focus, by delegating to the form's
 * unosIspravanDo.
 */
package com.pellevex.basetools.event;

import com.pellevex.basetools.ui.IBlokZaUnosPodataka;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Kada polje dobije fokus, forma provjerava unos svih polja ispred njega (unosIspravanDo tog
 * polja). Neispravno polje forma sama prijavi i na njega vrati fokus.
 */
public class ProveraUnosaListener extends FocusAdapter {

	private IBlokZaUnosPodataka frame;

	public ProveraUnosaListener(IBlokZaUnosPodataka aFrame) {
		frame = aFrame;
	}

	@Override
	public void focusGained(FocusEvent aEvent) {
		// getComponent is the field that gained focus, the point up to which the form checks
		// input.
		frame.unosIspravanDo(aEvent.getComponent());
	}
}
