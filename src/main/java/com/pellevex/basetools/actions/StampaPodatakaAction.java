/*
 * Print button for an input form: the constructor picks its look from the izgled option, and a
 * click calls printPressed with the clicked component.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IUnosFrame;
import com.pellevex.basetools.util.ImageCache;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Dugme za štampu: poziva printPressed(Component) forme.
 */
public class StampaPodatakaAction extends AbstractAction {

	private static final long serialVersionUID = 8815780596527184356L;

	private IUnosFrame frame=null;

	public StampaPodatakaAction(IUnosFrame aFrame) {
		frame=aFrame;

		// With izgled equal to 1 the button gets a tooltip and an icon from the theme folder
		// chosen by Opcija.opis for BOJA_POZADINE. Otherwise it gets a text caption and a fixed
		// print gif.
		if(Opcije.izgled==1.0) {
			putValue(Action.SHORT_DESCRIPTION,"Štampa");
			putValue(Action.SMALL_ICON,ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_stampa.png"));
		}else {
			putValue(Action.NAME,"Štampa");
			putValue(Action.SMALL_ICON,ImageCache.getIcon("osnova/print-16.gif"));
		}
	}

	public void actionPerformed(ActionEvent aEvent) {
		// The source must be a Component; any other source throws ClassCastException.
		frame.printPressed((Component)aEvent.getSource());
	}
}
