/*
 * Report button for grid forms that only forwards its arguments to IzvStampaPodatakaAction.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IUnosFrame;

/**
 * Dugme izvještaja na formama sa mrežom: poziva printPressed(Component,String,String) forme s
 * nazivom dugmeta i imenom izvještaja, isto kao IzvStampaPodatakaAction.
 */
public class DoActionMreza extends IzvStampaPodatakaAction {

	private static final long serialVersionUID = 3494575607683869346L;

	public DoActionMreza(IUnosFrame aFrame,String aName,String aReport) {
		// This constructor leaves the icon choice to the parent's three-argument constructor. The
		// other constructor passes aIcon and iconScaled explicitly.
		super(aFrame,aName,aReport);
	}

	public DoActionMreza(IUnosFrame aFrame,String aName,String aReport,boolean aIcon,boolean iconScaled) {
		super(aFrame,aName,aReport,aIcon,iconScaled);
	}
}
