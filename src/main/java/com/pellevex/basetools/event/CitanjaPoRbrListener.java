/*
 * Reads and shows a document line when a field gains focus, by calling citanjeStavke and then
 * naEkranStavku on the form. odreagujZa runs the same pair for a given field directly, after
 * finding this listener among the field's focus listeners.
 */
package com.pellevex.basetools.event;

import com.pellevex.basetools.ui.IBlokZaUnosPodataka;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Kada polje stavke dobije fokus, forma čita stavku dokumenta za uneseni ključ (citanjeStavke) i
 * prikazuje je (naEkranStavku).
 */
public class CitanjaPoRbrListener extends FocusAdapter {

	private IBlokZaUnosPodataka frame;

	public CitanjaPoRbrListener(IBlokZaUnosPodataka aFrame) {
		frame = aFrame;
	}

	@Override
	public void focusGained(FocusEvent aEvent) {
		reakcija();
	}

	private void reakcija() {
		// The line is read before it is shown, so the screen reflects the key just entered.
		frame.citanjeStavke();
		frame.naEkranStavku();
	}

	/**
	 * Pokreće čitanje stavke kao da je polje dobilo fokus, bez pomjeranja fokusa. Polje bez ovog
	 * listenera se ne dira.
	 */
	public static void odreagujZa(JTextField aControl) {
		FocusListener[] list = aControl.getFocusListeners();
		// The list is scanned from the end, so the listener added last wins. The exact-class check
		// skips subclasses, and break ensures only one reaction even if several listeners are
		// attached.
		for (int i = list.length - 1; i >= 0; i--) {
			if (CitanjaPoRbrListener.class.equals(list[i].getClass())) {
				((CitanjaPoRbrListener) list[i]).reakcija();
				break;
			}
		}
	}
}
