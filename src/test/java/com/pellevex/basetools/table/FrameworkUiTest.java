/*
 * Tests the framework's input listeners, button actions and red-row check by firing synthetic AWT
 * events straight into them and inspecting what they did. Most tests hand the listener or action a
 * fresh Forma, then compare Forma's ordered call log and the component it received. The browse-key
 * test works differently: it binds real text fields to the municipality list and waits for a
 * BrowseDialog to open. That test is why program() starts the shared program once before any test
 * runs.
 */
package com.pellevex.basetools.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.browse.BrowseListenerKey;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.IBlokZaUnosPodataka;
import com.pellevex.basetools.ui.IUnosFrame;
import com.pellevex.basetools.ui.Potvrda;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;

/**
 * Rules of the framework's input listeners, button actions, grid model and cell editors that the
 * screens rely on.
 */
class FrameworkUiTest {

	@BeforeAll
	static void program() throws Exception {
		// The actions read their icons through the options of the logged-in schema.
		TestProgram.program();
	}


	/** Records the calls a listener or an action makes on its frame. */
	static class Forma implements IUnosFrame, IBlokZaUnosPodataka {
		/**
		 * Ordered log of the frame methods called. Tests compare it with List.of, so both the
		 * order and the number of calls matter, and it is cleared between phases of a test.
		 */
		List<String> pozivi = new ArrayList<String>();
		/**
		 * Last component passed to a recording method. assertSame on it proves the listener or
		 * action passed on the event's own source and not some other component.
		 */
		Component kontrola;

		public void savePressed(Component aControl) { pozivi.add("save"); kontrola = aControl; }
		public void deletePressed(Component aControl) { pozivi.add("delete"); kontrola = aControl; }
		public void printPressed(Component aControl) { pozivi.add("print"); kontrola = aControl; }
		/**
		 * The overload with name and report records both in a single entry, so one equality check
		 * covers every argument DoAction passes.
		 */
		public void printPressed(Component aControl, String aName, String aReport) { pozivi.add("print:" + aName + ":" + aReport); kontrola = aControl; }
		/**
		 * Always returns true, so a check never stops whatever the caller does after it.
		 */
		public boolean unosIspravanDo(Component aControl) { pozivi.add("provjera"); kontrola = aControl; return true; }
		public void posleUspeleAkcije() { pozivi.add("posle"); }
		public boolean citanjeStavke() { pozivi.add("citanjeStavke"); return true; }
		public void naEkranStavku() { pozivi.add("naEkranStavku"); }
		/**
		 * The second-tab pair records nothing, so a call into it cannot show up in pozivi.
		 */
		public boolean citanjeTab2() { return false; }
		public void naEkranTab2() { }
	}

	@Test
	void provjeraUnosaProvjeravaPoljaDoPoljaKojeDobijaFokus() {
		Forma forma = new Forma();
		JTextField polje = new JTextField();
		// The event source is the field, and the listener must hand exactly that field to
		// unosIspravanDo, as the assertSame below checks.
		new ProveraUnosaListener(forma).focusGained(new FocusEvent(polje, FocusEvent.FOCUS_GAINED));
		assertEquals(List.of("provjera"), forma.pozivi);
		assertSame(polje, forma.kontrola);
		// Leaving a field checks nothing.
		new ProveraUnosaListener(forma).focusLost(new FocusEvent(polje, FocusEvent.FOCUS_LOST));
		// The size is still 1, so focusLost added no call.
		assertEquals(1, forma.pozivi.size());
	}

	@Test
	void citanjePoRbrCitaPaPrikazujeStavku() {
		Forma forma = new Forma();
		JTextField polje = new JTextField();
		// The listener registered here is the one odreagujZa finds later; the call on the next
		// line uses a separate instance.
		polje.addFocusListener(new CitanjaPoRbrListener(forma));
		new CitanjaPoRbrListener(forma).focusGained(new FocusEvent(polje, FocusEvent.FOCUS_GAINED));
		assertEquals(List.of("citanjeStavke", "naEkranStavku"), forma.pozivi);
		forma.pozivi.clear();
		// odreagujZa goes through the field's own listener and repeats the same pair, read first
		// and show second.
		CitanjaPoRbrListener.odreagujZa(polje);
		assertEquals(List.of("citanjeStavke", "naEkranStavku"), forma.pozivi);
		// A field without the listener is left alone.
		forma.pozivi.clear();
		CitanjaPoRbrListener.odreagujZa(new JTextField());
		assertTrue(forma.pozivi.isEmpty());
	}

	@Test
	void vlastitiTasterJednogPoljaNeMijenjaTasterOstalihPolja() throws Exception {
		JTextField kupac = new JTextField();
		// The last argument gives this field F2 as its own key; the second field below is bound
		// without one.
		BrowseListenerKey.povezi(kupac, "opstina", "SIFRA", new String[] { "NAZIV" }, null, TestProgram.program(), null, new Potvrda(), null, KeyEvent.VK_F2);
		JTextField opstina = new JTextField();
		BrowseListener.povezi(opstina, "opstina", "SIFRA", "NAZIV", TestProgram.program(), null, new Potvrda());
		// Tab still opens the list of the field bound without a key of its own.
		otpusti(opstina, KeyEvent.VK_TAB);
		// cekaj polls until the dialog exists. It is disposed on the event thread before the next
		// key, so the following wait cannot find this dialog again.
		BrowseDialog lista = TestProgram.cekaj(() -> TestProgram.prozor(BrowseDialog.class));
		SwingUtilities.invokeAndWait(() -> lista.dispose());
		otpusti(kupac, KeyEvent.VK_F2);
		BrowseDialog listaKupca = TestProgram.cekaj(() -> TestProgram.prozor(BrowseDialog.class));
		SwingUtilities.invokeAndWait(() -> listaKupca.dispose());
	}

	/** Releases the key in the field (its key listeners run as for a typed key), without waiting for them. */
	private static void otpusti(JTextField aPolje, int aKey) {
		// invokeLater leaves the test thread free to poll for the dialog while the listeners run
		// on the event thread.
		SwingUtilities.invokeLater(() -> {
			// Calls each registered key listener directly with a KEY_RELEASED event, so the field
			// needs no focus and the event queue is skipped.
			for (KeyListener l : aPolje.getKeyListeners()) l.keyReleased(new KeyEvent(aPolje, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, aKey, KeyEvent.CHAR_UNDEFINED));
		});
	}

	@Test
	void dugmadPozivajuRadnjeForme() {
		Forma forma = new Forma();
		JButton dugme = new JButton();
		// The button is the event source, so it is the control save receives.
		new UpisPodatakaAction(forma).actionPerformed(new ActionEvent(dugme, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(List.of("save"), forma.pozivi);
		assertSame(dugme, forma.kontrola);
		forma.pozivi.clear();
		// A DoAction built with a name and a report reaches the four-argument printPressed, which
		// records both.
		new DoAction(forma, "Obračun", "KontrolaPrometa").actionPerformed(new ActionEvent(dugme, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(List.of("print:Obračun:KontrolaPrometa"), forma.pozivi);
	}

	@Test
	void crveniRedKadaSeKontrolneKoloneRazlikuju() {
		// Column 0 holds Long zeros and column 1 holds Doubles 0, 2 and 0.004. Row 1 differs by 2;
		// rows 0 and 2 are equal once rounded.
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { 0L, 0.0 }, { 0L, 2.0 }, { 0L, 0.004 } },
				new Object[] { "KONTROLA1", "KONTROLA2" });
		ColRowRender render = new ColRowRender();
		// No columns are set yet, so the check is off and even row 1 is not red.
		assertFalse(render.crveniRed(model, 1));
		// Compares columns 0 and 1; with the third argument 2, the 0.004 of row 2 is treated as
		// equal to 0, as the assertion below shows.
		render.postaviKoloneZaUporedivanjeZbogCrvenogReda(0, 1, 2);
		assertFalse(render.crveniRed(model, 0));
		assertTrue(render.crveniRed(model, 1));
		// Rounded to two decimals 0.004 equals 0.
		assertFalse(render.crveniRed(model, 2));
		// A column that does not exist (findColum gives -1) switches the check off.
		render.postaviKoloneZaUporedivanjeZbogCrvenogReda(-1, 1);
		// With -1 as the first column, row 1, which differs by 2, is no longer red.
		assertFalse(render.crveniRed(model, 1));
	}
}
