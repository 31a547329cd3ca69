/*
 * Loads and shows the record for a code when a field gains focus, by calling citanje and then
 * naEkran on the UnosFrame. odreagujZa runs the same reaction for a given field without any focus
 * change.
 */
package com.pellevex.basetools.event;

import com.pellevex.basetools.ui.UnosFrame;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Kada polje iza šifre dobije fokus, forma čita slog sa unesenom šifrom (citanje) i prikazuje ga
 * (naEkran); kada slog ne postoji, naEkran prazni polja.
 */
public class SviPodaciZaSifruListener extends FocusAdapter {

	private UnosFrame frame;

	public SviPodaciZaSifruListener(UnosFrame aFrame) {
		frame = aFrame;
	}

	@Override
	public void focusGained(FocusEvent aEvent) {
		reakcija();
	}

	private void reakcija() {
		// citanje must run before naEkran, which shows what was read.
		frame.citanje();
		frame.naEkran();
	}

	/**
	 * Pokreće čitanje kao da je polje dobilo fokus, bez pomjeranja fokusa. Polje bez ovog
	 * listenera se ne dira.
	 */
	public static void odreagujZa(JTextField aControl) {
		FocusListener[] list = aControl.getFocusListeners();
		//ovo je radi sigurnosti da se uzme bas ona posebna vrsta listenera
		for (int i = list.length - 1; i >= 0; i--) {
			// Searching from the last listener picks the one added most recently. Comparing
			// getClass with equals excludes subclasses, and break stops after the first match.
			if (SviPodaciZaSifruListener.class.equals(list[i].getClass())) {
				((SviPodaciZaSifruListener) list[i]).reakcija();
				break;
			}
		}
	}
}
