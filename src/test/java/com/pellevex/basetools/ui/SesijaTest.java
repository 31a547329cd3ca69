/*
 * Ordered UI tests of the core's session commands, run against the live program and its database.
 * pokreni removes users and logins in the 9100-9199 range and inserts five test users that differ
 * in OVLASCENJE, OVLLD and ZABRANA; vrati logs back in as admin and deletes test rows. The @Order
 * values matter because the tests share one session. The first test logs in as user 9100, and the
 * later tests rely on the static Procedure fields (user, authority, company, year), which every
 * login or dialog rewrites. Most tests fire a menu command with komanda, wait for its window by
 * polling with cekaj, and drive the window on the event thread.
 */
package com.pellevex.basetools.ui;

import static com.pellevex.TestProgram.cekaj;
import static com.pellevex.TestProgram.komanda;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.polje;
import static com.pellevex.TestProgram.prijavi;
import static com.pellevex.TestProgram.prozor;
import static com.pellevex.TestProgram.upit;
import static com.pellevex.TestProgram.zatvoriPoruku;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.pellevex.TestProgram;
import com.pellevex.basetools.UpdateVerzije;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.ld.LD;
import com.pellevex.osnova.registri.GreskePregled;
import com.pellevex.osnova.registri.RegistarOpstina;

/**
 * The session commands of the core: login with its refusals, company, year, look, settings,
 * update, window closing, exit and the desktop background. Users 9100-9103, year 2047.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SesijaTest {

	/**
	 * The single program instance every test uses; its menu bar and desktop are read directly.
	 */
	private static LD app;

	@BeforeAll
	static void pokreni() throws Exception {
		app = TestProgram.program();
		// Removes leftovers of an earlier run first, so there are no doubled users and no old
		// login rows. The count of exactly one login in the first test relies on this.
		DataDoCode.izvrsiKod("delete from korisnik where JAVNA between ? and ?", new java.util.ArrayList<Object>(List.of(9100, 9199)));
		DataDoCode.izvrsiKod("delete from prijava where SIFKOR between ? and ?", new java.util.ArrayList<Object>(List.of(9100, 9199)));
		// Arguments are the public code, OVLASCENJE, OVLLD and ZABRANA. 9100 is plain, 9101 has
		// OVLLD 1, 9102 has ZABRANA 1, 9103 has OVLASCENJE 3 and 9104 has OVLLD 2 (read only).
		dodajKorisnika(9100, 4, 0, 0);
		dodajKorisnika(9101, 4, 1, 0);
		dodajKorisnika(9102, 4, 0, 1);
		dodajKorisnika(9103, 3, 0, 0);
		dodajKorisnika(9104, 1, 2, 0);
	}

	@AfterAll
	static void vrati() throws Exception {
		// Switches the session back to admin before the test users are deleted, so the program
		// stays logged in as admin after this class.
		prijava("admin", "admin");
		DataDoCode.izvrsiKod("delete from korisnik where JAVNA between ? and ?", new java.util.ArrayList<Object>(List.of(9101, 9104)));
		DataDoCode.izvrsiKod("delete from godina where GODINA = ?", new java.util.ArrayList<Object>(List.of(2047)));
	}

	private static void dodajKorisnika(int aJavna, int aOvlascenje, int aOvlLd, int aZabrana) {
		// The name is "osnova" plus the code and the password is "l" plus the code, e.g. 9100
		// gives osnova9100 and l9100, as every prijava call uses.
		DataDoCode.izvrsiKod("insert into korisnik (JAVNA, NAZIV, SIFRA, OVLASCENJE, OVLLD, ZABRANA) values (?, ?, ?, ?, ?, ?)",
				new java.util.ArrayList<Object>(List.of(aJavna, "osnova" + aJavna, "l" + aJavna, aOvlascenje, aOvlLd, aZabrana)));
	}

	/** Logs in again through select.user, into company 1. */
	private static void prijava(String aKorisnik, String aLozinka) throws Exception {
		komanda("select.user");
		UlazDialog ulaz = cekaj(() -> prozor(UlazDialog.class));
		// The company code field is read when the user logs in; the first test shows an unknown
		// code such as 9199 being refused.
		JTextField sifra = (JTextField) polje(ulaz, "txtSifra");
		SwingUtilities.invokeAndWait(() -> sifra.setText("1"));
		prijavi(ulaz, aKorisnik, aLozinka);
		// Both conditions are needed. The dialog may close before the static fields are set, and
		// when the same user logs in again the name already matches from the previous session.
		cekaj(() -> prozor(UlazDialog.class) == null && aKorisnik.equals(Procedure.naziv_korisnika) ? true : null);
	}

	/** The commands of the Program menu as the menu bar was last built. */
	private static java.util.Set<String> programMeni() throws Exception {
		java.util.Set<String> komande = new java.util.TreeSet<String>();
		// Reads the private programMeny through polje; the menu bar is rebuilt at login, so the
		// set reflects the latest build.
		skupi((Container) polje(app, "programMeny"), komande);
		return komande;
	}

	private static void skupi(Container aKontejner, java.util.Set<String> aKomande) {
		for (Component c : aKontejner.getComponents()) {
			// Only buttons that carry an action command are collected; the TreeSet removes
			// duplicates and keeps them sorted, so assertion messages print in a stable order.
			if (c instanceof javax.swing.AbstractButton && ((javax.swing.AbstractButton) c).getActionCommand() != null) {
				aKomande.add(((javax.swing.AbstractButton) c).getActionCommand());
			}
			// Recurses into every nested container, so items inside grouping components are
			// collected as well.
			if (c instanceof Container) skupi((Container) c, aKomande);
		}
	}

	private static int broj(String aSql, Object... aParametri) {
		// The count comes back as a double in the first column of the first row; the cast drops
		// the fraction, which a count does not have.
		return (int) upit(aSql, aParametri).getDoubleAtCol(0, 0);
	}

	/** The button with the text inside the container, depth first. */
	static JButton dugme(Container aKontejner, String aTekst) {
		// The first button in component order with exactly this text wins; null means none was
		// found anywhere below.
		for (Component c : aKontejner.getComponents()) {
			if (c instanceof JButton && aTekst.equals(((JButton) c).getText())) return (JButton) c;
			if (c instanceof Container) {
				JButton b = dugme((Container) c, aTekst);
				if (b != null) return b;
			}
		}
		return null;
	}

	@Test
	@Order(1)
	void prijavaOdbijaZakljucanogNeovlascenogKasuIzvanGodineINepoznatoPreduzece() throws Exception {
		// After this delete, opening the login dialog is expected to put the row back, as the
		// count of one below checks.
		DataDoCode.izvrsiKod("delete from korisnik where NAZIV = ?", new java.util.ArrayList<Object>(List.of("pellevex")));
		komanda("select.user");
		UlazDialog ulaz = cekaj(() -> prozor(UlazDialog.class));
		JTextField sifraPred = (JTextField) polje(ulaz, "txtSifra");

		assertEquals(1, broj("select count(*) from korisnik where NAZIV = ?", "pellevex"));
		prijavi(ulaz, "pellevex", "CHANGE_ME");
		// zatvoriPoruku closes the message and returns its text, so the same login dialog stays
		// open for the next attempt.
		assertTrue(zatvoriPoruku().contains("ne postoji"), "ugrađena lozinka");

		prijavi(ulaz, "osnova9102", "l9102");
		assertTrue(zatvoriPoruku().contains("ne postoji"), "zaključan korisnik");
		prijavi(ulaz, "osnova9100", "pogresna");
		assertTrue(zatvoriPoruku().contains("ne postoji"), "pogrešna lozinka");
		prijavi(ulaz, "osnova9101", "l9101");
		assertTrue(zatvoriPoruku().contains("Nemate ovlašćenje"), "OVLLD 1");
		prijavi(ulaz, "osnova9103", "l9103");
		// 9103 has OVLASCENJE 3, and this database has no current year for it, so the refusal
		// names the year.
		assertTrue(zatvoriPoruku().contains("ispravnu godinu"), "kasa (3) u bazi bez tekuće godine");

		// A valid user with company code 9199, which does not exist, is refused on the company
		// alone.
		SwingUtilities.invokeAndWait(() -> sifraPred.setText("9199"));
		prijavi(ulaz, "osnova9100", "l9100");
		assertTrue(zatvoriPoruku().contains("Preduzeće sa datom šifrom ne postoji"));

		SwingUtilities.invokeAndWait(() -> sifraPred.setText("1"));
		prijavi(ulaz, "osnova9100", "l9100");
		// Login finishes asynchronously, so the user code is polled rather than asserted at once.
		cekaj(() -> prozor(UlazDialog.class) == null && Procedure.sifra_korisnika == 9100 ? true : null);
		cekaj(() -> "osnova9100".equals(Procedure.naziv_korisnika) ? true : null);
		assertEquals(4, Procedure.ovlascenje);
		assertEquals(1, Procedure.sifra_preduzeca);
		// Exactly one login row of application LD, since pokreni removed the earlier rows of these
		// users.
		assertEquals(1, broj("select count(*) from prijava where SIFKOR = ? and APLIKACIJA = ?", 9100, "LD"));
	}

	@Test
	@Order(2)
	void programskiMeniPoOvlascenjuZaPlate() throws Exception {
		// OVLLD 2 (read only): no company change, active users, errors or archive
		prijava("osnova9104", "l9104");
		// kor_ovl_apl carries the OVLLD value 2 of user 9104.
		assertEquals(2, Procedure.kor_ovl_apl);
		// Polls until the rebuilt menu has the commands every user gets and lacks select.company;
		// returning null keeps cekaj waiting.
		java.util.Set<String> samoCitanje = cekaj(() -> {
			java.util.Set<String> m = programMeni();
			return m.containsAll(List.of("select.color", "frame.close", "file.exit")) && !m.contains("select.company") ? m : null;
		});
		assertTrue(samoCitanje.containsAll(List.of("select.color", "frame.close", "file.exit")), samoCitanje.toString());
		assertFalse(samoCitanje.contains("select.company"));
		assertFalse(samoCitanje.contains("program.aktivni_korisnici"));
		assertFalse(samoCitanje.contains("program.arhiva_baze"));
		// Logging back in as 9100 brings the full menu back for the tests that follow.
		prijava("osnova9100", "l9100");
		cekaj(() -> programMeni().containsAll(List.of("select.company", "program.aktivni_korisnici", "program.greske", "program.arhiva_baze")) ? true : null);
	}

	/** Each opening of the login dialog lists the databases through the second pool, which gives its connections back. */
	@Test
	@Order(2)
	void prijavaRadiIPoslijeJedanaestPromjenaKorisnika() throws Exception {
		// without connections given back the eleventh login waits for one for ever
		for (int i = 0; i < 11; i++) prijava("osnova9100", "l9100");
		assertEquals(9100, Procedure.sifra_korisnika);
	}

	@Test
	@Order(2)
	void izborPreduzecaOdbijaNepoznatoIPostavljaIzabrano() throws Exception {
		komanda("select.company");
		IzborPreduzecaDialog d = cekaj(() -> prozor(IzborPreduzecaDialog.class));
		JTextField sifra = (JTextField) polje(d, "txtSifra");
		// The dialog starts with the current company, 1.
		assertEquals("1", sifra.getText());
		SwingUtilities.invokeAndWait(() -> sifra.setText("9199"));
		// Runs okPressed on the event thread without waiting for it, so the error message it shows
		// can be read and closed from this thread.
		TestProgram.pozoviKasnije(d, "okPressed");
		assertEquals("Preduzeće sa datom šifrom ne postoji.", zatvoriPoruku());
		SwingUtilities.invokeAndWait(() -> {
			// Clearing the company name first lets the wait below see it filled again by the
			// accepted choice.
			Procedure.pred_naziv = "";
			sifra.setText("1");
		});
		TestProgram.pozoviKasnije(d, "okPressed");
		cekaj(() -> prozor(IzborPreduzecaDialog.class) == null ? true : null);
		cekaj(() -> Procedure.pred_naziv.length() > 0 ? true : null);
		assertEquals(1, Procedure.sifra_preduzeca);
		assertEquals(upit("select NAZIV from pred where SIFRA = ?", 1).getStringAtCol("NAZIV"),
				Procedure.pred_naziv);
	}

	@Test
	@Order(3)
	void izborGodinePonudjeneIzTabeleGodina() throws Exception {
		// The year is saved and restored in finally, so later tests keep the company's year even
		// if an assertion fails.
		int stara = Procedure.godina_preduzeca;
		// Deleting before inserting leaves exactly one row for 2047, whether or not an earlier run
		// left one.
		DataDoCode.izvrsiKod("delete from godina where GODINA = ?", new java.util.ArrayList<Object>(List.of(2047)));
		DataDoCode.izvrsiKod("insert into godina (GODINA) values (?)", new java.util.ArrayList<Object>(List.of(2047)));
		try {
			komanda("select.year");
			PromjenaGodine forma = otvoreniProzor(PromjenaGodine.class);
			JComboBox<?> godine = (JComboBox<?>) polje(forma, "comboIzborGodine");
			SwingUtilities.invokeAndWait(() -> {
				// The year is chosen by its text, and the confirm runs in the same event-thread
				// task right after it.
				godine.setSelectedItem("2047");
				forma.actionPerformed(new ActionEvent(forma, 0, "Potvrdi"));
			});
			assertEquals(2047, Procedure.godina_preduzeca);
			assertFalse(forma.isVisible());
		} finally {
			Procedure.godina_preduzeca = stara;
		}
	}

	@Test
	@Order(4)
	void promjenaIzgledaUpisujeBojuUOpcijuPodesavanjaJeOtvaraju() throws Exception {
		// IZNOS and OPCIJA of option 50 are saved so finally can write them back.
		int stara = broj("select IZNOS from opcijepom where SIFRA = ?", 50);
		String opcija = upit("select OPCIJA from opcijepom where SIFRA = ?", 50).getStringAtCol("OPCIJA");
		try {
			// administracija.podešavanje: the settings frame hands "Promjena izgleda" on to select.color;
			// LD takes 0, 1, 4 or 5 (2 and 3 fall back to 1 in UnosFrame.postaviBoje)
			komanda("administracija.podešavanje");
			PozoviPodesavanja podesavanja = otvoreniProzor(PozoviPodesavanja.class);
			SwingUtilities.invokeAndWait(() -> dugme(podesavanja, "Promjena izgleda").doClick());
			PromjenaIzgleda forma = otvoreniProzor(PromjenaIzgleda.class);
			assertFalse(podesavanja.isVisible());
			JComboBox<?> boje = (JComboBox<?>) polje(forma, "comboIzborBoje");
			SwingUtilities.invokeAndWait(() -> {
				// Index 4 is one of the values LD accepts. It is expected both in IZNOS of option
				// 50 and in UnosFrame.opcijaBoja.
				boje.setSelectedIndex(4);
				forma.actionPerformed(new ActionEvent(forma, 0, "Potvrdi"));
			});
			assertEquals(4, broj("select IZNOS from opcijepom where SIFRA = ?", 50));
			assertEquals(4, UnosFrame.opcijaBoja);
			assertFalse(forma.isVisible());
		} finally {
			DataDoCode.izvrsiKod("update opcijepom set IZNOS = ?, OPCIJA = ? where SIFRA = ?", new java.util.ArrayList<Object>(List.of(stara, opcija, 50)));
			// After the row is restored, postaviBoje applies the stored colour again, so the
			// chosen look does not carry into other tests.
			SwingUtilities.invokeAndWait(() -> UnosFrame.postaviBoje());
		}
	}

	@Test
	@Order(5)
	void updateVerzijeBezServeraKazeDaNijeUspjeloIProgramIdeDalje() throws Exception {
		komanda("update.verzije");
		UpdateVerzije forma = otvoreniProzor(UpdateVerzije.class);
		// With no update server the frame reports an error but stays open, and no update.zip is
		// written.
		assertTrue(zatvoriPoruku().contains("Greška"));
		assertTrue(forma.isVisible());
		assertFalse(new File("update.zip").exists());
	}

	@Test
	@Order(6)
	void zatvaranjeProzoraZatvaraIzabraniIAktiviraPreostali() throws Exception {
		komanda("program.greske");
		GreskePregled greske = otvoreniProzor(GreskePregled.class);
		komanda("registar.opštine");
		RegistarOpstina opstine = otvoreniProzor(RegistarOpstina.class);
		// Waits until the municipalities frame is the selected one, so frame.close acts on it and
		// not on the errors frame.
		cekaj(() -> opstine.isSelected() ? true : null);
		komanda("frame.close");
		cekaj(() -> !opstine.isVisible() ? true : null);
		// Exactly one visible frame remains, the errors frame.
		assertEquals(1, java.util.Arrays.stream(app.getDesktop().getAllFrames()).filter(f -> f.isVisible()).count());
		cekaj(() -> greske.isSelected() ? true : null);
	}

	@Test
	@Order(7)
	void izlazZatvaraProzoreIBriseSvojuPrijavu() throws Exception {
		komanda("registar.opštine");
		otvoreniProzor(RegistarOpstina.class);
		// the user's latest login on this computer is the one removed (older ones of earlier days too)
		int prijava = broj("select count(*) from prijava where SIFKOR = ?", 9100);
		assertTrue(prijava >= 1);
		boolean[] moze = new boolean[1];
		// canQuit runs on the event thread; true means it allowed the exit, after closing every
		// internal frame and removing the login.
		SwingUtilities.invokeAndWait(() -> moze[0] = app.canQuit());
		assertTrue(moze[0]);
		assertEquals(0, java.util.Arrays.stream(app.getDesktop().getAllFrames()).filter(f -> f.isVisible()).count());
		// logins of the same second share VRIJEME and go together
		assertTrue(broj("select count(*) from prijava where SIFKOR = ?", 9100) < prijava);
		// The program does not start quitting, so the shared instance stays alive for the next
		// test.
		assertFalse(app.isQuitting());
	}

	@Test
	@Order(8)
	void pozadinaSeSlazeNaRadnuPovrsinu() throws Exception {
		// Component count before, so the added background pieces show up as an increase.
		int prije = app.getDesktop().getComponentCount();
		SwingUtilities.invokeAndWait(() -> {
			app.getActionHandler().handleActionCommand("osnova.pozadina_slova");
			app.getActionHandler().handleActionCommand("osnova.pozadina");
			app.getActionHandler().handleActionCommand("osnova.pozadina_dodatak");
		});
		assertNotNull(TestProgram.nadji(app.getDesktop(), PozadinaInfo.class));
		assertTrue(app.getDesktop().getComponentCount() > prije);
	}
}
