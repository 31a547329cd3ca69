package com.pellevex.basetools.actions;

import java.awt.Component;
import java.awt.List;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

/**
 * 
 * {@link AbstractAction} klasa koja ubacuje u listu naziv akcije ako ne postoji vec u
 * listi, a izbacuje ga ako postoji
 * 
 */
public class UbaciUListuAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	/**
	 * lista u koju ubacujemo ili izbacujemo naziv akcije
	 */
	private List listNapuni;
	private String dodajOduzmi;
	/**
	 * ogranicenje max broja elemenata u listi
	 */
	private int ogranicenje = 0;

	public UbaciUListuAction(String aName, List aLista) {
		listNapuni = aLista;
		// The name is stored upper-cased and compared ignoring case, so any casing counts as
		// already present.
		dodajOduzmi = aName.toUpperCase();
		putValue(AbstractAction.NAME, aName);
	}

	/**
	 * A limit of 0 or less means the list has no maximum.
	 */
	public UbaciUListuAction(String aName, List aLista, int aOgranicenje) {
		listNapuni = aLista;
		dodajOduzmi = aName.toUpperCase();
		putValue(AbstractAction.NAME, aName);
		ogranicenje = aOgranicenje;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The event source must be a Component.
		reakcija((Component) e.getSource());
	}

	protected void reakcija(Component aControl) {

		boolean postoji = false;
		int indeks = -1;
		for (int i = 0; i < listNapuni.getItems().length; i++) {
			if (listNapuni.getItem(i).equalsIgnoreCase(dodajOduzmi)) {
				postoji = true;
				indeks = i;

			}
		}
		if (postoji) {
			listNapuni.remove(indeks);
		} else {

			// ogranicenje <= 0 znaci da lista nema ogranicenja
			if (ogranicenje <= 0 || listNapuni.getItems().length < ogranicenje) {
				listNapuni.add(dodajOduzmi);
			} else {
				// When the list is full, a checkbox source is unchecked so that it matches the
				// list, e.g. with a limit of 3 and 3 items nothing is added.
				if (aControl instanceof JCheckBox) {
					((JCheckBox) aControl).setSelected(false);
				}
			}

		}
	}

}
