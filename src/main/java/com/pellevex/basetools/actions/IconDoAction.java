/*
 * Action button with a chosen icon: it loads the icon through ImageCache, hands it to
 * IzvStampaPodatakaAction, and can also store a rollover icon under its own key.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IUnosFrame;
import com.pellevex.basetools.util.ImageCache;

import javax.swing.ImageIcon;

/**
 * Dugme sa zadatom ikonicom: poziva printPressed(Component,String,String) forme s nazivom dugmeta i
 * oznakom radnje, isto kao IzvStampaPodatakaAction.
 */
public class IconDoAction extends IzvStampaPodatakaAction {

	private static final long serialVersionUID = 3494575607683869347L;

	/**
	 * Ključ pod kojim akcija čuva ikonicu za prelaz mišem.
	 */
	private static final String ROLLOVER_ICON="RolloverIcon";

	public IconDoAction(IUnosFrame aFrame,String aName,String aReport,String aIconPath) {
		// ImageCache.getIcon resolves the path into an icon before the parent constructor runs.
		super(aFrame,aName,aReport,ImageCache.getIcon(aIconPath));
	}

	public IconDoAction(IUnosFrame aFrame,String aName,String aReport,String aIconPath,ImageIcon aRolloverIcon) {
		super(aFrame,aName,aReport,ImageCache.getIcon(aIconPath));
		// The rollover icon is stored exactly as passed, not loaded through ImageCache. Only code
		// that reads the "RolloverIcon" key makes use of it.
		putValue(ROLLOVER_ICON,aRolloverIcon);
	}
}
