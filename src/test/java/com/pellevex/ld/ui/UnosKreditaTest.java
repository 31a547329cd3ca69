/*
 * Drives the two loan screens through their own fields and buttons as a user would, then checks
 * the radkred rows in the database. Each test opens a screen with komanda and otvoreniProzor,
 * types with upisi, fires the screen's focus listeners with predji so its checks and lookups run,
 * and presses action buttons with klik or izvrsiKasnije. poruka then reads and closes whatever
 * message came up. podaci rebuilds the fixture before every test and keeps the database IDs in
 * static fields, which the rate queries filter by. Every screen step runs on the event thread and
 * returns once it has finished or has opened a modal dialog.
 */
package com.pellevex.ld.ui;

import static com.pellevex.TestProgram.cekaj;
import static com.pellevex.TestProgram.komanda;
import static com.pellevex.TestProgram.odgovori;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.polje;
import static com.pellevex.TestProgram.prozor;
import static com.pellevex.TestProgram.upit;
import static com.pellevex.TestProgram.zatvoriPoruku;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.ld.ActionHandler;

/**
 * Worker loans: entry of a loan with its instalments (plate.krediti_unos) and the change of single
 * instalments (plate.krediti_izmjena), on workers 7401/7402, creditor 7401 and loans 7401/7402 of
 * the year 2044.
 */
class UnosKreditaTest {

	/**
	 * Database IDs of the fixture's workers and loans, read back by code in podaci after each
	 * insert; rate and mjeseciRata filter radkred by them.
	 */
	static int radnik1, radnik2, kredit1, kredit2;

	@BeforeAll
	static void program() throws Exception {
		// Runs once for the class, so every test reuses the same running application and database
		// setup.
		TestProgram.program();
		TestProgram.podesiBazu();
	}

	@BeforeEach
	void podaci() throws Exception {
		// Cleanup comes first, so rows left by an earlier failed run cannot collide with the
		// inserts below.
		obrisiSvoje();
		sql("insert into komt (SIFRA, SIFRAP, NAZIV) values (?, ?, ?)", 7401, 1, "Kreditor 7401");
		// The creditor's ID is read back by its code because both kredit rows below point to it
		// through KOMTID.
		int komt = upit("select ID from komt where SIFRA=?", 7401).getIntAtCol("ID");
		sql("insert into kredit (SIFRA, SIFRAP, NAZIV, KOMTID) values (?, ?, ?, ?), (?, ?, ?, ?)", 7401, 1, "Kredit 7401", komt, 7402, 1, "Kredit 7402", komt);
		sql("insert into radnici (SIFRA, SIFRAP, PREZIME, OTAC, IME, D, DATZAP, OTPUST) values"
				+ " (?, ?, ?, ?, ?, ?, ?, ?), (?, ?, ?, ?, ?, ?, ?, ?)",
				7401, 1, "Prvi", "O", "Radnik", "1", "2040-01-01", "N",
				7402, 1, "Drugi", "O", "Radnik", "1", "2040-01-01", "N");
		// All twelve months of 2044 are opened with STATUS D, so any start month a test picks
		// exists unless the test deletes one on purpose.
		for (int m = 1; m <= 12; m++) {
			sql("insert into mesec (SIFRAP, GODINA, MESEC, RBOB, STATUS, NAZIV, SATI) values (?, ?, ?, ?, ?, ?, ?)", 1, 2044, m, 0, "D",
					"Mjesec " + m + "/2044", 160);
		}
		radnik1 = upit("select ID from radnici where SIFRA=?", 7401).getIntAtCol("ID");
		radnik2 = upit("select ID from radnici where SIFRA=?", 7402).getIntAtCol("ID");
		kredit1 = upit("select ID from kredit where SIFRA=?", 7401).getIntAtCol("ID");
		kredit2 = upit("select ID from kredit where SIFRA=?", 7402).getIntAtCol("ID");
	}

	static void obrisiSvoje() {
		// radkred goes first because its rows are found through the workers, and deleting radnici
		// before it would leave them out of reach of this query; the 7400-7499 range covers every
		// code this class uses.
		sql("delete from radkred where RADNIKID in (select ID from radnici where SIFRA between ? and ? and SIFRAP=?)", 7400, 7499, 1);
		sql("delete from radnici where SIFRA between ? and ? and SIFRAP=?", 7400, 7499, 1);
		sql("delete from kredit where SIFRA between ? and ? and SIFRAP=?", 7400, 7499, 1);
		sql("delete from komt where SIFRA between ? and ?", 7400, 7499);
		// Months go last, after the rate rows that point to them through MESECID are gone.
		sql("delete from mesec where GODINA=?", 2044);
	}

	@Test
	void unosKreditaUpisujeRateNalaziMijenjaIBrise() throws Exception {
		komanda(ActionHandler.UNOS_KREDITA);
		UnosKredita f = otvoreniProzor(UnosKredita.class);
		// 1000 in 4 rates with a first rate of 100 leaves 900 for the other three, so the screen
		// proposes 300 per rate; a null result means no message came.
		assertNull(unesiKredit(f, "7401", "7401", "P-1", "1000", "4", "100"));
		assertEquals("300.0", tekst(f, "txtRata"));
		assertNull(klik(f, UpisPodatakaAction.class, null));
		// The second loan, 7402, goes to worker 7401 as well, because the third argument is the
		// worker: 500 in 2 rates with a first rate of 250.
		assertNull(unesiKredit(f, "7402", "7401", "P-2", "500", "2", "250"));
		assertNull(klik(f, UpisPodatakaAction.class, null));
		// Each remainder is the amount less the rates so far: 1000-100=900, then 600, 300 and 0.
		assertEquals(List.of("1:100.0:900.0", "2:300.0:600.0", "3:300.0:300.0", "4:300.0:0.0"), rate(kredit1, radnik1));
		assertEquals(List.of("1:250.0:250.0", "2:250.0:0.0"), rate(kredit2, radnik1));
		// Rate 1 lands in month 1, the start month unesiKredit always types.
		assertEquals(1, upit("select MESEC from mesec M join radkred R on R.MESECID=M.ID where R.KREDITID=? and R.RBR=?", kredit1, 1).getIntAtCol("MESEC"));

		// Found again by its codes: the first rate row fills the screen, the list shows every rate.
		nadji(f, "7401", "7401");
		assertEquals("1000.0", tekst(f, "txtIznos"));
		assertEquals("4", tekst(f, "txtBrojrata"));
		assertEquals("100.0", tekst(f, "txtPrvarata"));
		// The list holds one row per stored rate.
		assertEquals(4, f.getTable().getRowCount());
		assertEquals("1000.0", tekst(f, "txtSaldo"));

		// Change of the second rate: the difference goes to the last one.
		izvrsi(() -> f.onItemSelect(1, 0, false));
		upisi(f, "txtRata", "250");
		// The button is found by its report name. Lowering rate 2 from 300 to 250 adds the 50 to
		// rate 4 (300+50=350), so the remainders become 650, 350 and 0 and the total stays 1000.
		assertNull(klik(f, IzvStampaPodatakaAction.class, "izmjena"));
		assertEquals(List.of("1:100.0:900.0", "2:250.0:650.0", "3:300.0:350.0", "4:350.0:0.0"), rate(kredit1, radnik1));

		// Delete of the third rate, confirmed: the rates after it move up one number.
		nadji(f, "7401", "7401");
		izvrsi(() -> f.onItemSelect(2, 0, false));
		// izvrsiKasnije rather than klik, because the confirmation must be answered with odgovori,
		// and klik would close it as a message.
		izvrsiKasnije(f, BrisanjePodatakaAction.class, null);
		assertTrue(odgovori("Da").contains("izabranu stavku kredita"));
		// An empty step lets the deletion that follows the answer finish before the database is
		// read.
		izvrsi(() -> { });
		// The old rate 4 becomes number 3, and its remainder is counted again from the loan's
		// 1000: 1000-100-250-350=300.
		assertEquals(List.of("1:100.0:900.0", "2:250.0:650.0", "3:350.0:300.0"), rate(kredit1, radnik1));

		// The whole second loan is deleted.
		nadji(f, "7402", "7401");
		// BrisanjeDokAction removes every rate of this loan for the worker, not only a selected
		// one; its confirmation text names the complete loan.
		izvrsiKasnije(f, BrisanjeDokAction.class, null);
		assertTrue(odgovori("Da").contains("kompletan kredit"));
		izvrsi(() -> { });
		assertEquals(List.of(), rate(kredit2, radnik1));
	}

	@Test
	void izmjenaKreditaMijenjaRatuIBriseOznacenu() throws Exception {
		// Three rates of 300 on 900 are inserted directly for worker 7402, with remainders
		// 900-300*r (600, 300, 0), so the change screen has existing data to read.
		for (int r = 1; r <= 3; r++) {
			int mesecid = upit("select ID from mesec where GODINA=? and MESEC=?", 2044, r).getIntAtCol("ID");
			sql("insert into radkred (KREDITID, RADNIKID, RBR, MESECID, IZNOS, BROJRATA, RATA, OSTATAK, PARTIJA) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
					kredit1, radnik2, r, mesecid, 900, 3, 300, 900 - 300 * r, "P-9");
		}
		komanda(ActionHandler.UNOS_IZMJENA_KREDITA);
		IzmjenaKredita f = otvoreniProzor(IzmjenaKredita.class);
		// Leaving the empty loan field must raise this screen's own message, which is worded
		// differently from the entry screen's.
		predji(f, "txtKredit", "txtRadnik");
		assertEquals("Unesite šifru kredita!", poruka());
		upisi(f, "txtKredit", "7401");
		predji(f, "txtKredit", "txtRadnik");
		// A valid loan code fills in the creditor name from the komt row the loan points to.
		assertEquals("Kreditor 7401", tekst(f, "txtKomt_naziv"));
		upisi(f, "txtRadnik", "7402");
		predji(f, "txtRadnik", "txtRbr");
		// Moving on from the worker field loads that worker's three rates of the loan into the
		// list.
		assertEquals(3, f.getTable().getRowCount());
		assertEquals("900.0", tekst(f, "txtSaldo"));
		// Rate 2 is read by its number, changed and saved.
		upisi(f, "txtRbr", "2");
		// Leaving the rate number field reads rate 2 and fills in its year, month and amount.
		predji(f, "txtRbr", "txtGodina");
		assertEquals("2044", tekst(f, "txtGodina"));
		assertEquals("2", tekst(f, "txtMesec"));
		assertEquals("300.0", tekst(f, "txtRata"));
		upisi(f, "txtRata", "280");
		upisi(f, "txtKomentar", "umanjena");
		assertNull(klik(f, UpisPodatakaAction.class, null));
		CursorTableModel rs = upit("select RATA, KOMENTAR from radkred where KREDITID=? and RADNIKID=? and RBR=?", kredit1, radnik2, 2);
		assertEquals(280.0, rs.getDoubleAtCol("RATA"));
		assertEquals("umanjena", rs.getStringAtCol("KOMENTAR"));

		// The third rate is marked in the list and deleted.
		assertEquals(3, f.getTable().getRowCount());
		// Marks the third list row by setting its O column to true on the event thread; the delete
		// below acts on the marked rates.
		izvrsi(() -> ((CursorTableModel) f.getTable().getModel()).setValueAt(true, 2, "O"));
		izvrsiKasnije(f, BrisanjeDokAction.class, null);
		assertTrue(odgovori("Da").contains("označene rate"));
		izvrsi(() -> { });
		// Rate 2 keeps the remainder 300 it was inserted with; only its amount changed to 280.
		assertEquals(List.of("1:300.0:600.0", "2:280.0:300.0"), rate(kredit1, radnik2));
	}

	@Test
	void sifraKreditaIRadnikaSeProvjerava() throws Exception {
		komanda(ActionHandler.UNOS_KREDITA);
		UnosKredita f = otvoreniProzor(UnosKredita.class);
		predji(f, "txtKredit", "txtRadnik");
		assertEquals("Unesite sifru kredita", poruka());
		upisi(f, "txtKredit", "7499");
		predji(f, "txtKredit", "txtRadnik");
		assertEquals("Ne postoji kredit pod tom šifrom!", poruka());
		upisi(f, "txtKredit", "7401");
		predji(f, "txtKredit", "txtRadnik");
		// A known loan code raises no message, so poruka returns null.
		assertNull(poruka());
		upisi(f, "txtRadnik", "7499");
		predji(f, "txtRadnik", "txtPartija");
		assertEquals("Ne postoji radnik pod tom šifrom!", poruka());

		// The loan and worker fields open their lookup lists; a chosen row comes back into the field.
		upisi(f, "txtRadnik", "");
		BrowseDialog lista = otvoriListu(f, "txtRadnik");
		upisi(lista, "txtPretraga", "7402");
		// Confirms the first row of the filtered list; the test then waits until no BrowseDialog
		// is shown.
		TestProgram.pozoviKasnije(lista, "okPressed");
		cekaj(() -> prozor(BrowseDialog.class) == null ? true : null);
		// the list is hidden before the field gets the chosen code on the event thread
		izvrsi(() -> { });
		assertEquals("7402", tekst(f, "txtRadnik"));
		// The loan list opens even with a code already in the field, and it must list the second
		// loan's name; cancelPressed closes it without a choice.
		lista = otvoriListu(f, "txtKredit");
		assertTrue(sadrzi(lista, "Kredit 7402"));
		TestProgram.pozoviKasnije(lista, "cancelPressed");
		cekaj(() -> prozor(BrowseDialog.class) == null ? true : null);
	}

	@Test
	void pravilaRata() throws Exception {
		komanda(ActionHandler.UNOS_KREDITA);
		UnosKredita f = otvoreniProzor(UnosKredita.class);
		// 900 in 3 rates, first 100: 800/2 = 400; saved from month 10. Month 12 is missing and is opened.
		sql("delete from mesec where GODINA=? and MESEC=?", 2044, 12);
		assertNull(unesiKredit(f, "7401", "7402", "", "900", "3", "100"));
		assertEquals("400.0", tekst(f, "txtRata"));
		upisi(f, "txtMesec", "10");
		assertNull(klik(f, UpisPodatakaAction.class, null));
		// After the first rate, 900-100=800 is split into 2×400; the remainders are 800, 400 and
		// 0.
		assertEquals(List.of("1:100.0:800.0", "2:400.0:400.0", "3:400.0:0.0"), rate(kredit1, radnik2));
		assertEquals(List.of("2044/10", "2044/11", "2044/12"), mjeseciRata(kredit1, radnik2));
		assertEquals("D", upit("select STATUS from mesec where GODINA=? and MESEC=?", 2044, 12).getStringAtCol("STATUS"));
		// The rates are cleared so the next loan for the same loan and worker can start at month 1
		// without a clash.
		sql("delete from radkred where KREDITID=? and RADNIKID=?", kredit1, radnik2);

		// izmjenaOdRate: from the chosen rate on each rate becomes 350, the loan grows by 3 x 50.
		assertNull(unesiKredit(f, "7401", "7402", "", "1200", "4", "300"));
		assertNull(klik(f, UpisPodatakaAction.class, null));
		nadji(f, "7401", "7402");
		izvrsi(() -> f.onItemSelect(1, 0, false));
		upisi(f, "txtRata", "350");
		// Raising rates 2-4 from 300 to 350 raises the amount to 300+3×350=1350. The remainders
		// become 1350-300-350=700, then 350 and 0, while rate 1 keeps its old 900.
		assertNull(klik(f, IzvStampaPodatakaAction.class, "izmjenaOdRate"));
		assertEquals(List.of("1:300.0:900.0", "2:350.0:700.0", "3:350.0:350.0", "4:350.0:0.0"), rate(kredit1, radnik2));
		assertEquals(1350.0, upit("select IZNOS from radkred where KREDITID=? and RADNIKID=? and RBR=?", kredit1, radnik2, 2).getDoubleAtCol("IZNOS"));

		// pomjeranje: from the chosen month on every rate moves one month later.
		nadji(f, "7401", "7402");
		// Row index 2 is rate 3 in month 3, so rates 3 and 4 move to months 4 and 5 and month 3 is
		// left without a rate.
		izvrsi(() -> f.onItemSelect(2, 0, false));
		assertNull(klik(f, IzvStampaPodatakaAction.class, "pomjeranje"));
		assertEquals(List.of("2044/1", "2044/2", "2044/4", "2044/5"), mjeseciRata(kredit1, radnik2));

		// A second loan with the same worker and month is refused.
		assertNull(unesiKredit(f, "7401", "7402", "", "1200", "4", "300"));
		assertEquals("Ne možete mijenjati stavku koja već postoji,možete brisati stavku ili cijeli kredit !", klik(f, UpisPodatakaAction.class, null));
	}

	/** The first rate falls in a month that has no row yet: the month is opened and the rate is saved in it. */
	@Test
	void prvaRataUNeotvorenomMjesecuDobijaMjesec() throws Exception {
		komanda(ActionHandler.UNOS_KREDITA);
		UnosKredita f = otvoreniProzor(UnosKredita.class);
		// Month 10 now has no row; saving must still place the first rate there and the next two
		// in 11 and 12.
		sql("delete from mesec where GODINA=? and MESEC=?", 2044, 10);
		assertNull(unesiKredit(f, "7401", "7402", "", "900", "3", "100"));
		upisi(f, "txtMesec", "10");
		assertNull(klik(f, UpisPodatakaAction.class, null));
		assertEquals(List.of("2044/10", "2044/11", "2044/12"), mjeseciRata(kredit1, radnik2));
	}

	// ----------------------------------------------------------------------------------------------
	// helpers

	/** Types a loan into the screen field by field, as the user tabs through it; the message shown, or null. */
	private static String unesiKredit(UnosKredita f, String kredit, String radnik, String partija, String iznos, String brojrata,
			String prvarata) throws Exception {
		// Every field is left with predji, so the screen's focusLost checks and focusGained
		// fill-ins run in tab order; nadji throws if either code is refused.
		nadji(f, kredit, radnik);
		upisi(f, "txtPartija", partija);
		predji(f, "txtPartija", "txtGodina");
		upisi(f, "txtGodina", "2044");
		predji(f, "txtGodina", "txtMesec");
		upisi(f, "txtMesec", "1");
		predji(f, "txtMesec", "txtIznos");
		upisi(f, "txtIznos", iznos);
		predji(f, "txtIznos", "txtBrojrata");
		upisi(f, "txtBrojrata", brojrata);
		predji(f, "txtBrojrata", "txtPrvarata");
		upisi(f, "txtPrvarata", prvarata);
		predji(f, "txtPrvarata", "txtRata");
		return poruka();
	}

	/**
	 * Loads an existing loan by its two codes or prepares a new one; any message, such as one for
	 * an unknown code, fails the test at once.
	 */
	private static void nadji(UnosKredita f, String kredit, String radnik) throws Exception {
		upisi(f, "txtKredit", kredit);
		predji(f, "txtKredit", "txtRadnik");
		upisi(f, "txtRadnik", radnik);
		predji(f, "txtRadnik", "txtPartija");
		String p = poruka();
		if (p != null) throw new AssertionError(p);
	}

	/** The rates of a loan as "RBR:RATA:OSTATAK", by number. */
	static List<String> rate(int kreditid, int radnikid) {
		// Ordered by RBR so the list compares in rate order; doubles print with a .0, hence
		// expected strings such as 1:100.0:900.0.
		CursorTableModel rs = upit("select RBR, RATA, OSTATAK from radkred where KREDITID=? and RADNIKID=? order by RBR", kreditid, radnikid);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rs.getRowCount(); i++) {
			l.add(rs.getIntAtCol(i, "RBR") + ":" + rs.getDoubleAtCol(i, "RATA") + ":" + rs.getDoubleAtCol(i, "OSTATAK"));
		}
		return l;
	}

	private static List<String> mjeseciRata(int kreditid, int radnikid) {
		// Year and month come from the mesec row each rate points to, in rate order, for example
		// 2044/10, 2044/11 and 2044/12.
		CursorTableModel rs = upit("select M.GODINA, M.MESEC from radkred R join mesec M on R.MESECID=M.ID where KREDITID=? and RADNIKID=? order by RBR",
				kreditid, radnikid);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rs.getRowCount(); i++) l.add(rs.getIntAtCol(i, "GODINA") + "/" + rs.getIntAtCol(i, "MESEC"));
		return l;
	}

	static void sql(String aSql, Object... aParams) {
		// The parameters go in their given order as a new mutable list; a false result from
		// izvrsiKod fails the test with the SQL text.
		if (!DataDoCode.izvrsiKod(aSql, new ArrayList<Object>(Arrays.asList(aParams)))) throw new AssertionError(aSql);
	}

	static String tekst(Object aEkran, String aPolje) throws Exception {
		// The field is looked up by name through polje and cast, so the name must belong to a
		// JTextField.
		return ((JTextField) polje(aEkran, aPolje)).getText();
	}

	static void upisi(Object aEkran, String aPolje, String aTekst) throws Exception {
		TestProgram.upisi(aEkran, aPolje, aTekst);
	}

	/**
	 * Moves the focus from one field to the next as Tab does: the screen's own focus listeners of
	 * the left field hear focusLost, those of the entered field focusGained.
	 */
	static void predji(Object aEkran, String aSa, String aNa) throws Exception {
		JTextField sa = (JTextField) polje(aEkran, aSa);
		JTextField na = (JTextField) polje(aEkran, aNa);
		izvrsi(() -> {
			for (FocusListener l : sa.getFocusListeners()) {
				// Only the application's own listeners are called, and Swing's focus handlers are
				// skipped, since the real focus never moves. Each event names the other field as
				// its opposite component, so the screen can tell where the focus went.
				if (l.getClass().getName().startsWith("com.pellevex")) l.focusLost(new FocusEvent(sa, FocusEvent.FOCUS_LOST, false, na));
			}
			for (FocusListener l : na.getFocusListeners()) {
				if (l.getClass().getName().startsWith("com.pellevex")) l.focusGained(new FocusEvent(na, FocusEvent.FOCUS_GAINED, false, sa));
			}
		});
	}

	/**
	 * A step that may throw checked exceptions, which Runnable does not allow.
	 */
	interface Korak {
		void run() throws Exception;
	}

	/** Runs the step on the event thread and waits until it ends or shows a modal dialog. */
	static void izvrsi(Korak aKorak) throws Exception {
		// The step is queued, not waited on, because if it opens a modal dialog, invokeAndWait on
		// it would block until someone closed that dialog.
		SwingUtilities.invokeLater(() -> {
			try {
				aKorak.run();
			} catch (Exception e) {
				// A checked failure is rethrown unchecked on the event thread; it does not reach
				// the caller.
				throw new IllegalStateException(e);
			}
		});
		// The empty task runs after the step, either when the step ends or when a modal dialog's
		// own event loop dispatches it, so the caller resumes in both cases; the sleep gives a
		// dialog time to show.
		SwingUtilities.invokeAndWait(() -> { });
		Thread.sleep(200);
	}

	/** The message the screen shows now, closed; null when it shows none. */
	static String poruka() throws Exception {
		for (Window w : Window.getWindows()) {
			// Only a showing dialog that holds a JOptionPane counts as a message; other dialogs,
			// such as lookup lists, are passed over.
			if (w instanceof JDialog && w.isShowing() && TestProgram.nadji((JDialog) w, JOptionPane.class) != null) {
				String p = zatvoriPoruku();
				// Lets the screen go on past the closed message before the test continues.
				izvrsi(() -> { });
				return p;
			}
		}
		return null;
	}

	/** Presses the screen's button of that action (with that report key or name); the message shown, or null. */
	static String klik(Container aEkran, Class<? extends Action> aAkcija, String aNaziv) throws Exception {
		izvrsiKasnije(aEkran, aAkcija, aNaziv);
		return poruka();
	}

	static void izvrsiKasnije(Container aEkran, Class<? extends Action> aAkcija, String aNaziv) throws Exception {
		JButton b = dugme(aEkran, aAkcija, aNaziv);
		if (b == null) throw new AssertionError("nema dugmeta " + aAkcija.getSimpleName() + " " + aNaziv);
		izvrsi(() -> b.doClick());
	}

	private static JButton dugme(Container aKontejner, Class<? extends Action> aAkcija, String aNaziv) {
		for (Component c : aKontejner.getComponents()) {
			// The action's class must match first. With a name given, the action's NAME must equal
			// it, or for report actions its report name. The search is depth-first and the first
			// match wins, so a null name takes the first button of that class.
			if (c instanceof JButton && aAkcija.isInstance(((JButton) c).getAction())) {
				Action a = ((JButton) c).getAction();
				if (aNaziv == null || aNaziv.equals(a.getValue(Action.NAME))
						|| (a instanceof IzvStampaPodatakaAction && aNaziv.equals(((IzvStampaPodatakaAction) a).getReportName()))) {
					return (JButton) c;
				}
			}
			if (c instanceof Container) {
				JButton b = dugme((Container) c, aAkcija, aNaziv);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** Presses the browse key in the field, as the user does, and waits for the lookup list. */
	static BrowseDialog otvoriListu(Object aEkran, String aPolje) throws Exception {
		JTextField polje = (JTextField) polje(aEkran, aPolje);
		izvrsi(() -> {
			for (KeyListener l : polje.getKeyListeners()) {
				// Only BrowseListener instances get the event, a key release of
				// BrowseListener.key, which is what opens the lookup list.
				if (l instanceof BrowseListener) l.keyReleased(new KeyEvent(polje, KeyEvent.KEY_RELEASED, 0, 0, BrowseListener.key, KeyEvent.CHAR_UNDEFINED));
			}
		});
		// Waits until a BrowseDialog is shown and returns it.
		return cekaj(() -> prozor(BrowseDialog.class));
	}

	static boolean sadrzi(Container aKontejner, String aTekst) {
		// The first table found in the container is the one searched.
		JTable t = TestProgram.nadji(aKontejner, JTable.class);
		for (int r = 0; r < t.getRowCount(); r++) {
			for (int c = 0; c < t.getColumnCount(); c++) {
				// Cells are compared as trimmed strings, so names padded with spaces still match.
				if (aTekst.equals(String.valueOf(t.getValueAt(r, c)).trim())) return true;
			}
		}
		return false;
	}
}
