/*
 * Opens the HTML help page of a form. The constructor turns the form's full class name into a help
 * folder and a file name, and a click passes them to SwingUtil.openPackageFileToTempDesktop with
 * the "html" extension.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Pomoć u html obliku: otvara help/<paket>/<Klasa>.html za formu čije je puno ime klase dato,
 * kao što PdfHelpAction otvara pdf.
 */
public class BaloonHelpAction extends AbstractAction {
	private static final long serialVersionUID = 8815780596527184356L;
	private String classPackage=null;
	private String className=null;
	public BaloonHelpAction(String aFrameClassName) {
		// For "a.b.Forma" the last dot is at index 3, so classPackage becomes "help/a/b/" and
		// className becomes "Forma". A name without a dot gives -1, so the folder is just "help/"
		// and the whole name is used as the class name.
		int tacka=aFrameClassName.lastIndexOf(".");
		classPackage="help/"+aFrameClassName.substring(0,tacka+1).replaceAll("\\.","/");
		className=aFrameClassName.substring(tacka+1);
		// Only a tooltip and an icon are set, so the button shows no caption.
		putValue(Action.SHORT_DESCRIPTION,"Pomoć");
		putValue(Action.SMALL_ICON,ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_pomoc.png"));
	}
	public void actionPerformed(ActionEvent aEvent) {
		SwingUtil.openPackageFileToTempDesktop(classPackage, className, "html");
	}
}
