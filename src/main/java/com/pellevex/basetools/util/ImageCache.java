/*
 * Keeps one ImageIcon per name in a static map guarded by the synchronized getIcon. The two
 * scaling methods fetch through it and build a new scaled icon on each call, unless the size would
 * not change. A missing resource is cached as the empty icon too, so it is looked up only once.
 */
package com.pellevex.basetools.util;

import com.pellevex.basetools.db.Procedure;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Icons read from the class path under /com/pellevex/images/, e.g. getIcon("osnova/1_ok.gif").
 * Each name is loaded once and then served from the cache. A name with no image behind it gives
 * an empty 1 x 1 icon, so callers that size or paint the icon keep working.
 */
public class ImageCache {

	public static final String PUTANJA = "/com/pellevex/images/";

	/**
	 * The map is never cleared, so every name asked for stays loaded; a null name is also kept as
	 * a key, mapped to the empty icon.
	 */
	private static final Map<String, ImageIcon> ikone = new HashMap<String, ImageIcon>();

	// -----------------------------------------------------------------------------------------------------------------------------
	public static synchronized ImageIcon getIcon(String aNaziv) {
		ImageIcon ikona = ikone.get(aNaziv);
		if (ikona == null) {
			URL url = (aNaziv == null) ? null : ImageCache.class.getResource(PUTANJA + aNaziv);
			ikona = (url != null) ? new ImageIcon(url) : praznaIkona();
			ikone.put(aNaziv, ikona);
		}
		return ikona;
	}

	/**
	 * The icon scaled by the screen factors Procedure.fw and Procedure.fh, the same factors that
	 * size the fields and fonts.
	 */
	public static ImageIcon getIconScaled(String aNaziv) {
		ImageIcon ikona = getIcon(aNaziv);
		// The size is rounded, then kept at least 1: a 16 x 16 icon with fw and fh 1.25 becomes 20
		// x 20, while the 1 x 1 empty icon stays 1 x 1 and is returned unchanged.
		int sirina = Math.max((int) Math.round(ikona.getIconWidth() * Procedure.fw), 1);
		int visina = Math.max((int) Math.round(ikona.getIconHeight() * Procedure.fh), 1);
		return skaliraj(ikona, sirina, visina);
	}

	/**
	 * The icon scaled, with its proportions kept, to the largest size that fits in aMaxSirina x
	 * aMaxVisina.
	 */
	public static ImageIcon getIconScaledMaxSize(String aNaziv, int aMaxSirina, int aMaxVisina) {
		ImageIcon ikona = getIcon(aNaziv);
		int sirina = ikona.getIconWidth();
		int visina = ikona.getIconHeight();
		// A zero or negative size on either side returns the icon unscaled, so no zero factor or
		// division by zero occurs.
		if (sirina <= 0 || visina <= 0 || aMaxSirina <= 0 || aMaxVisina <= 0) {
			return ikona;
		}
		// The smaller ratio keeps both sides within bounds: 64 x 32 into 32 x 32 gives min(0.5, 1)
		// = 0.5, so 32 x 16. Small icons are enlarged the same way, so 16 x 16 into 32 x 32 gives
		// 32 x 32.
		double faktor = Math.min((double) aMaxSirina / sirina, (double) aMaxVisina / visina);
		return skaliraj(ikona, Math.max((int) (sirina * faktor), 1), Math.max((int) (visina * faktor), 1));
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	private static ImageIcon skaliraj(ImageIcon aIkona, int aSirina, int aVisina) {
		// Same size returns the cached icon object itself.
		if (aIkona.getIconWidth() == aSirina && aIkona.getIconHeight() == aVisina) {
			return aIkona;
		}
		return new ImageIcon(aIkona.getImage().getScaledInstance(aSirina, aVisina, Image.SCALE_SMOOTH));
	}

	private static ImageIcon praznaIkona() {
		return new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
	}
}
