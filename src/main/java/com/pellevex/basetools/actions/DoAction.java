/*
 * Action button that runs a form operation through the printPressed path of
 * IzvStampaPodatakaAction, with both icon flags passed as false.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IUnosFrame;

/**
 * Dugme koje izvršava radnju forme (obračun, knjiženje, nastavak...). Kao IzvStampaPodatakaAction
 * poziva printPressed(Component,String,String) forme s nazivom dugmeta i oznakom radnje, samo bez
 * ikonice štampača.
 */
public class DoAction extends IzvStampaPodatakaAction {

	private static final long serialVersionUID = 3494575607683869345L;

	public DoAction(IUnosFrame aFrame,String aName,String aReport) {
		// The two false values go to the parent's aIcon and iconScaled, so this button has no
		// icon.
		super(aFrame,aName,aReport,false,false);
	}
}
