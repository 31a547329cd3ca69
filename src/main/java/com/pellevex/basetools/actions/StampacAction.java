/*
 * Prints the report that a grid report screen prepared in the background. Under the
 * PuniStampajReport class lock it checks that a filled report exists and belongs to this screen,
 * opens the print dialog for it, and then moves focus to the given field.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.ImageCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrintManager;

/**
 * Dugme "Štampač" na izvještajima sa mrežom: izvještaj koji je forma pripremila
 * (PripremiReport.Pripremi puni PuniStampajReport.jasper) šalje na štampač uz izbor štampača, pa
 * vraća fokus na zadato polje.
 */
public class StampacAction extends AbstractAction {

	private static final long serialVersionUID = 8815780596527184356L;
	private IzvjestajMrezaFrame frame=null;
	/**
	 * Field that receives focus after the click; null leaves focus where it is.
	 */
	private JTextField txtFokus=null;

	public StampacAction(IzvjestajMrezaFrame aFrame,String aName,JTextField aTxtFokus) {
		frame=aFrame;
		txtFokus=aTxtFokus;
		putValue(Action.NAME,aName);
		putValue(Action.SMALL_ICON,ImageCache.getIcon("osnova/print-16.gif"));
	}

	public void actionPerformed(ActionEvent aEvent) {
		// Pripremanje teče u svojoj niti pod istom bravom, pa se ovdje čeka da izvještaj bude
		// popunjen. Štampa se samo izvještaj ove forme.
		synchronized (PuniStampajReport.class) {
			// Printing needs three things: a filled report, a non-empty report name on the frame,
			// and a match of that name with nazivreporta. If any is missing nothing is printed and
			// no message appears, for example when another screen prepared the last report.
			if(PuniStampajReport.jasper!=null && frame.report!=null && frame.report.length()>0
					&& frame.report.equals(PuniStampajReport.nazivreporta)) {
				try {
					// Passing true shows the print dialog, so the user chooses the printer. A
					// JRException is only printed.
					JasperPrintManager.printReport(PuniStampajReport.jasper,true);
				} catch (JRException e) {
					e.printStackTrace();
				}
			}
		}
		// Focus is returned even when nothing was printed.
		if(txtFokus!=null) {
			txtFokus.requestFocus();
		}
	}
}
