/*
 * Lets report tests drive a screen as a user does and read what it produced. Text is typed on the
 * event thread with the field's lookup listener fired, buttons are found through the print action
 * behind them instead of a field name, a message dialog becomes an assertion failure, and a filled
 * report is flattened to '|'-separated text that assertions search by substring.
 */
package com.pellevex.ld.ui;

import static com.pellevex.TestProgram.komanda;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.polje;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.pellevex.TestProgram;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.event.NazivPoKljucuListener;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

/** What the report tests share: opening a report screen, typing into it, finding its buttons, reading the filled report. */
final class IzvjestajPomoc {

	private IzvjestajPomoc() {
	}

	/** Opens the screen of the menu command. */
	static <T extends JInternalFrame> T otvori(String aKomanda, Class<T> aKlasa) throws Exception {
		komanda(aKomanda);
		return otvoreniProzor(aKlasa);
	}

	/** Types the text into the field and lets its name lookup run, as when the user leaves the field. */
	static void unesi(Object aEkran, String aPolje, String aTekst) throws Exception {
		// polje throws NoSuchFieldException for a screen without this field, which callers can
		// catch to skip fields a screen does not have.
		JTextField polje = (JTextField) polje(aEkran, aPolje);
		SwingUtilities.invokeAndWait(() -> {
			polje.setText(aTekst);
			for (FocusListener l : polje.getFocusListeners()) {
				// Only NazivPoKljucuListener gets a synthetic FOCUS_LOST, so the code lookup runs
				// without moving real focus and other focus listeners stay silent.
				if (l instanceof NazivPoKljucuListener) l.focusLost(new FocusEvent(polje, FocusEvent.FOCUS_LOST));
			}
		});
	}

	/**
	 * Depth-first over nested containers, returning the first button whose IzvStampaPodatakaAction
	 * has both this name and this report; one design can sit behind several buttons, as Porezi po
	 * opštinama and Obustave both use RekapitulacijaVirmani.
	 */
	static AbstractButton dugme(Container aEkran, String aNaziv, String aReport) {
		for (Component c : aEkran.getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getAction() instanceof IzvStampaPodatakaAction) {
				IzvStampaPodatakaAction a = (IzvStampaPodatakaAction) ((AbstractButton) c).getAction();
				if (a.getName().equals(aNaziv) && a.getReportName().equals(aReport)) return (AbstractButton) c;
			}
			if (c instanceof Container) {
				AbstractButton b = dugme((Container) c, aNaziv, aReport);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** A message dialog that the screen shows instead of the report fails the test with its text. */
	static void poruka() {
		for (Window w : Window.getWindows()) {
			// Only showing dialogs are checked; the dialog is disposed on the event thread before
			// the failure so it does not block later tests.
			if (w instanceof JDialog && w.isShowing()) {
				JOptionPane p = TestProgram.nadji((JDialog) w, JOptionPane.class);
				if (p != null) {
					String tekst = String.valueOf(p.getMessage());
					SwingUtilities.invokeLater(() -> w.dispose());
					throw new AssertionError("poruka: " + tekst);
				}
			}
		}
	}

	/** All texts printed on the pages of the report. */
	static String tekst(JasperPrint aPrint) {
		StringBuilder b = new StringBuilder();
		// Pages are read in order and each element's full text is followed by '|'.
		for (JRPrintPage p : aPrint.getPages()) tekst(p.getElements(), b);
		return b.toString();
	}

	static void tekst(List<JRPrintElement> aElementi, StringBuilder b) {
		for (JRPrintElement e : aElementi) {
			if (e instanceof JRPrintText) b.append(((JRPrintText) e).getFullText()).append('|');
			// Frames are descended into, so text placed inside frame elements is included as well.
			if (e instanceof JRPrintFrame) tekst(((JRPrintFrame) e).getElements(), b);
		}
	}

	/**
	 * Gives the first row that contains the text, so callers pass text that picks out one row; no
	 * match fails with every row in the message.
	 */
	static String red(List<String> aRedovi, String aSadrzi) {
		for (String r : aRedovi) if (r.contains(aSadrzi)) return r;
		throw new AssertionError("nema reda sa '" + aSadrzi + "' u " + aRedovi);
	}

	static void sadrzi(String aTekst, String... aDijelovi) {
		// A null text fails the assertion with this message instead of throwing a
		// NullPointerException.
		for (String d : aDijelovi) assertTrue(aTekst != null && aTekst.contains(d), "nema '" + d + "' u: " + aTekst);
	}
}
