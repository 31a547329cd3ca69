/*
 * Drives the program's administration screens through their command names and Swing, then checks
 * the database rows and form table models they leave behind. Before any test, the user rows 9100
 * to 9199 are cleared, user 9100 is inserted and that user logs in; after all tests, admin logs
 * back in. Each test opens its screen with komanda and otvoreniProzor, acts on the event thread
 * and reads results either with upit or from the form's pom_kartica model through polje. A report
 * press counts as finished only when PuniStampajReport names the expected report and holds a
 * filled one.
 */
package com.pellevex.osnova.registri;

import static com.pellevex.TestProgram.cekaj;
import static com.pellevex.TestProgram.komanda;
import static com.pellevex.TestProgram.odgovori;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.polje;
import static com.pellevex.TestProgram.prozor;
import static com.pellevex.TestProgram.upisi;
import static com.pellevex.TestProgram.upit;
import static com.pellevex.TestProgram.zatvoriPoruku;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UlazDialog;
import com.pellevex.ld.LD;
import com.pellevex.util.Nazivi;

/**
 * The program's administration jobs, as user 9100: users and their rights, active users, the
 * error log, the database archive and the generic database upgrade.
 */
class ProgramTest {

	private static LD app;

	@BeforeAll
	static void pokreni() throws Exception {
		app = TestProgram.program();
		// Every user in the 9100 to 9199 range is removed first, so rows left by an earlier run
		// neither meet the insert below nor show up in the lists the tests search.
		DataDoCode.izvrsiKod("delete from korisnik where JAVNA between ? and ?", new ArrayList<Object>(List.of(9100, 9199)));
		// User 9100 gets OVLASCENJE 4 and OVLLD 0, and the name osnova9100 that the login and the
		// active-users check rely on.
		DataDoCode.izvrsiKod("insert into korisnik (JAVNA, NAZIV, SIFRA, IME, OVLASCENJE, OVLLD) values (?, ?, ?, ?, ?, ?)",
				new ArrayList<Object>(List.of(9100, "osnova9100", "l9100", "Osnova", 4, 0)));
		prijava("osnova9100", "l9100");
	}

	@AfterAll
	static void vrati() throws Exception {
		// Puts the shared program back under admin, so it is not left logged in as user 9100 once
		// these tests end.
		prijava("admin", "admin");
	}

	/** Logs in again through select.user, into company 1. */
	private static void prijava(String aKorisnik, String aLozinka) throws Exception {
		// The select.user command opens UlazDialog. Its txtSifra field, company 1, is set on the
		// event thread before TestProgram.prijavi types the user and password.
		komanda("select.user");
		UlazDialog ulaz = cekaj(() -> prozor(UlazDialog.class));
		JTextField sifra = (JTextField) polje(ulaz, "txtSifra");
		SwingUtilities.invokeAndWait(() -> sifra.setText("1"));
		TestProgram.prijavi(ulaz, aKorisnik, aLozinka);
		// Any showing dialog holding a JOptionPane fails the wait at once with that message's
		// text, rather than waiting for the login to time out. The wait ends when the login dialog
		// is gone and Procedure.naziv_korisnika equals the new user's name.
		cekaj(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w.isShowing() && w instanceof javax.swing.JDialog && TestProgram.nadji((javax.swing.JDialog) w, javax.swing.JOptionPane.class) != null)
					throw new AssertionError("prijava " + aKorisnik + ": " + zatvoriPoruku());
			}
			return prozor(UlazDialog.class) == null && aKorisnik.equals(Procedure.naziv_korisnika) ? true : null;
		});
	}

	/**
	 * Linear search that returns the first matching row, or -1 when none matches. Both sides are
	 * compared as strings, so the int 9100 matches the cell text "9100".
	 */
	private static int redZa(CursorTableModel aModel, String aKolona, Object aVrijednost) {
		for (int i = 0; i < aModel.getRowCount(); i++) {
			if (String.valueOf(aVrijednost).equals(aModel.getStringAtCol(i, aKolona))) return i;
		}
		return -1;
	}

	private static void cekajIzvjestaj(String aReport) throws Exception {
		// Both conditions must hold: the report name alone can already be set while the report is
		// still being filled.
		cekaj(() -> aReport.equals(PuniStampajReport.nazivreporta) && PuniStampajReport.jasper != null ? true : null);
	}

	@Test
	void korisniciUnosIzmjenaIBrisanjeKrozDefinisanjeOvlascenja() throws Exception {
		komanda("administracija.korisnici");
		Korisnici korisnici = otvoreniProzor(Korisnici.class);
		CursorTableModel lista = (CursorTableModel) polje(korisnici, "pom_kartica");
		// User 9100 must be listed, while the row with JAVNA 1000000 must be left out.
		assertTrue(redZa(lista, "JAVNA", 9100) >= 0);
		assertEquals(-1, redZa(lista, "JAVNA", 1000000), "korisnik 99 se ne prikazuje");

		// a user without rights is refused (the refusal moves the focus, and the form reads the user
		// again, so this form is closed and a fresh one is used for the entry)
		SwingUtilities.invokeAndWait(() -> korisnici.printPressed(null, "", "novi"));
		DefinisanjeOvlascenja odbijena = otvoreniProzor(DefinisanjeOvlascenja.class);
		assertEquals("Unesite ovlašćenje (1,2,3 ili 4).", spremi(odbijena, "9104", "osnova9104", "l9104", ""));
		// The pause lets the focus change that follows the refusal run. Only then are every
		// showing dialog and the refused form disposed on the event thread.
		Thread.sleep(1500);
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof javax.swing.JDialog && w.isShowing()) w.dispose();
			}
			odbijena.dispose();
		});
		assertTrue(upit("select * from korisnik where JAVNA = ?", 9104).isEmpty());

		SwingUtilities.invokeAndWait(() -> korisnici.printPressed(null, "", "novi"));
		DefinisanjeOvlascenja forma = otvoreniProzor(DefinisanjeOvlascenja.class);
		upisi(forma, "txtIme", "Radnik Osnova");
		upisi(forma, "txtOvlascenjeLD", "3");
		// The name and the payroll rights (3) were typed first. spremi then fills code, name and
		// password, sets rights 2, saves, and returns the confirmation text.
		assertEquals("Izvršen je unos korisnika!", spremi(forma, "9104", "osnova9104", "l9104", "2"));
		// The form closes itself after a successful entry.
		cekaj(() -> !forma.isVisible() ? true : null);
		CursorTableModel k = upit("select * from korisnik where JAVNA = ?", 9104);
		assertEquals("osnova9104", k.getStringAtCol("NAZIV"));
		assertEquals("l9104", k.getStringAtCol("SIFRA"));
		assertEquals(2, k.getIntAtCol("OVLASCENJE"));
		assertEquals(3, k.getIntAtCol("OVLLD"));
		// The list is read again through polje instead of reusing lista, because the form may hold
		// a new model after the save.
		CursorTableModel osvjezena = (CursorTableModel) polje(korisnici, "pom_kartica");
		int red = redZa(osvjezena, "JAVNA", 9104);
		assertTrue(red >= 0);
		// The stored OVLASCENJE of 2 is shown in the list as text, not as the number.
		assertEquals("Samo izvještaji", osvjezena.getStringAtCol(red, "OVLASCENJE"));

		// izmjena: the row's edit button opens the user with his rights
		SwingUtilities.invokeAndWait(() -> {
			// Selects the row at column 4, then sends the edit command that Nazivi.izmjena(false)
			// names, the same as the row's edit button.
			korisnici.onItemSelect(red, 4, false);
			korisnici.actionPerformed(new ActionEvent(korisnici, 0, Nazivi.izmjena(false)));
		});
		DefinisanjeOvlascenja izmjena = otvoreniProzor(DefinisanjeOvlascenja.class);
		// Waits until the form has loaded user 9104. The payroll rights field must then show the
		// stored 3.
		cekaj(() -> "osnova9104".equals(((JTextField) polje(izmjena, "txtNaziv")).getText()) ? true : null);
		assertEquals("3", ((JTextField) polje(izmjena, "txtOvlascenjeLD")).getText());
		Thread.sleep(1500);
		// invokeLater rather than invokeAndWait, because the save shows a modal message that keeps
		// its runnable from finishing until zatvoriPoruku closes it. uzmi is used because a
		// Runnable cannot throw polje's checked exception.
		SwingUtilities.invokeLater(() -> {
			((JTextField) uzmi(izmjena, "txtOvlascenje")).setText("1");
			izmjena.savePressed(null);
		});
		assertEquals("Izvršena je izmjena korisnika!", zatvoriPoruku());
		assertEquals(1, upit("select OVLASCENJE from korisnik where JAVNA = ?", 9104).getIntAtCol("OVLASCENJE"));

		// a user with no payroll data is offered deletion
		// the list is read again after the message
		CursorTableModel poslije = cekaj(() -> {
			CursorTableModel t = (CursorTableModel) polje(korisnici, "pom_kartica");
			return redZa(t, "JAVNA", 9104) >= 0 ? t : null;
		});
		// Column B holds a JButton. Its "briši" command marks a user that no worker row names.
		assertEquals("briši", ((javax.swing.JButton) poslije.getValueAt(redZa(poslije, "JAVNA", 9104), "B")).getActionCommand());
		SwingUtilities.invokeLater(() -> {
			korisnici.onItemSelect(redZa(poslije, "JAVNA", 9104), 5, false);
			korisnici.actionPerformed(new ActionEvent(korisnici, 0, "briši"));
		});
		// The delete asks for confirmation, so it is queued with invokeLater and the answer is
		// given here from the test thread.
		odgovori("Da");
		cekaj(() -> upit("select * from korisnik where JAVNA = ?", 9104).isEmpty() ? true : null);
	}

	/** A user still named on a worker is only offered locking, not deletion. */
	@Test
	void korisnikIzRadnikaSeSamoZakljucava() throws Exception {
		DataDoCode.izvrsiKod("insert into korisnik (JAVNA, NAZIV, SIFRA, IME, OVLASCENJE, OVLLD) values (?, ?, ?, ?, ?, ?)",
				new ArrayList<Object>(List.of(9105, "osnova9105", "l9105", "Osnova", 2, 0)));
		// Worker 9190 in company 1 names user 9105 through SIFKOR, which links the user to payroll
		// data.
		TestProgram.upisiRed("radnici", "SIFRAP", 1, "SIFRA", 9190, "PREZIME", "Osnović", "IME", "Rade", "D", "1", "SIFKOR", 9105);
		try {
			komanda("administracija.korisnici");
			CursorTableModel lista = (CursorTableModel) polje(otvoreniProzor(Korisnici.class), "pom_kartica");
			// Because of that link, the row's button command is "zaključaj" instead of "briši".
			assertEquals("zaključaj", ((javax.swing.JButton) lista.getValueAt(redZa(lista, "JAVNA", 9105), "B")).getActionCommand());
		} finally {
			// Both rows are removed whether the assertion passes or fails, so the user list of the
			// other tests stays unchanged.
			DataDoCode.izvrsiKod("delete from radnici where SIFRAP = ? and SIFRA = ?", new ArrayList<Object>(List.of(1, 9190)));
			DataDoCode.izvrsiKod("delete from korisnik where JAVNA = ?", new ArrayList<Object>(List.of(9105)));
		}
	}

	private static String spremi(DefinisanjeOvlascenja aForma, String aJavna, String aNaziv, String aLozinka, String aOvlascenje) throws Exception {
		// The pause lets the form finish opening before all four fields are set and the save is
		// run in a single event-thread task. The returned value is the text of the message the
		// save shows.
		Thread.sleep(1500);
		// typed and saved in one go on the event thread, before any focus change reads the user again
		SwingUtilities.invokeLater(() -> {
			((JTextField) uzmi(aForma, "txtJavna")).setText(aJavna);
			((JTextField) uzmi(aForma, "txtNaziv")).setText(aNaziv);
			((JTextField) uzmi(aForma, "txtSifra")).setText(aLozinka);
			((JTextField) uzmi(aForma, "txtOvlascenje")).setText(aOvlascenje);
			aForma.savePressed(null);
		});
		return zatvoriPoruku();
	}

	@Test
	void aktivniKorisniciPokazujuPrijaveIIzvjestaj() throws Exception {
		komanda("program.aktivni_korisnici");
		IzvjestajAktivniKorisnici forma = otvoreniProzor(IzvjestajAktivniKorisnici.class);
		// The print press fills pom_kartica with the active sessions. The row for SIFKOR 9100 must
		// carry the login name and application LD.
		SwingUtilities.invokeAndWait(() -> forma.printPressed(null, "Aktivni korisnici", "AktivniKorisnici"));
		CursorTableModel model = (CursorTableModel) polje(forma, "pom_kartica");
		int red = redZa(model, "SIFKOR", 9100);
		assertTrue(red >= 0);
		assertEquals("osnova9100", model.getStringAtCol(red, "KORISNIK"));
		assertEquals("LD", model.getStringAtCol(red, "APLIKACIJA"));
		cekajIzvjestaj("AktivniKorisnici");
	}

	@Test
	void greskePoFilteruKorisnikaIPerioda() throws Exception {
		// This user's error rows for the inserted year are cleared first, and again at the end, so
		// the filter finds exactly the one row inserted below.
		DataDoCode.izvrsiKod("delete from greske where SIFKOR = ? and year(DATUM) = ?", new ArrayList<Object>(List.of(9100, 2047)));
		DataDoCode.izvrsiKod("insert into greske (DATUM, PORUKA, PROGRAM, KOD, RACUNAR, SIFKOR) values (?, ?, ?, ?, ?, ?)",
				new ArrayList<Object>(List.of("2047-03-05 10:00:00", "Greska osnova 9100", "LD: test", "select 1", "ld", 9100)));
		komanda("program.greske");
		GreskePregled forma = otvoreniProzor(GreskePregled.class);
		upisi(forma, "txtDatumOd", "01.01.2047");
		upisi(forma, "txtDatumDo", "31.12.2047");
		// the user field takes three digits: an unknown user is refused
		upisi(forma, "txtSifkor", "999");
		// Queued with invokeLater because the refusal is a modal message that zatvoriPoruku reads
		// and closes.
		SwingUtilities.invokeLater(() -> forma.printPressed(null, "Greške", "Greske"));
		assertEquals("Unesite ispravnu šifru korisnika!", zatvoriPoruku());
		// With the user field empty, the message text filter alone narrows the period to the
		// single inserted row, whose SIFKOR resolves to the name osnova9100.
		upisi(forma, "txtSifkor", "");
		upisi(forma, "txtPoruka", "Greska osnova 9100");
		SwingUtilities.invokeAndWait(() -> forma.printPressed(null, "Greške", "Greske"));
		CursorTableModel model = (CursorTableModel) polje(forma, "pom_kartica");
		assertEquals(1, model.getRowCount());
		assertEquals("Greska osnova 9100", model.getStringAtCol("PORUKA"));
		assertEquals("osnova9100", model.getStringAtCol("KORISNIK"));
		cekajIzvjestaj("Greske");
		DataDoCode.izvrsiKod("delete from greske where SIFKOR = ? and year(DATUM) = ?", new ArrayList<Object>(List.of(9100, 2047)));
	}

	@Test
	void arhivaBazeZipujeBazuIBiljeziArhiviranje() throws Exception {
		// Opcije.staragod and Opcije.arhiva are shared static options, so their values are kept
		// here and restored in finally.
		String staragod = Opcije.staragod;
		String arhiva = Opcije.arhiva;
		// The source folder, named after the current database, gets one file, so the archive has
		// something to pack.
		File izvor = new File("/tmp/osnova9100-baze/" + Procedure.baza);
		izvor.mkdirs();
		Files.writeString(new File(izvor, "plate.frm").toPath(), "tabela");
		File odrediste = new File("/tmp/osnova9100-arhiva/");
		odrediste.mkdirs();
		for (File f : odrediste.listFiles()) f.delete();
		DataDoCode.izvrsiKod("delete from arhiva_baze where SIFKOR = ?", new ArrayList<Object>(List.of(9100)));
		try {
			komanda("program.arhiva_baze");
			ArhivaBaze forma = otvoreniProzor(ArhivaBaze.class);
			// With the database path empty, the press gives a "path not set" message, and the
			// archive report is still prepared.
			Opcije.staragod = "";
			SwingUtilities.invokeLater(() -> forma.printPressed(null, "Arhiviranje", "Arhiviranje"));
			assertEquals("Putanja baze za arhiviranje nije podešena.", zatvoriPoruku());
			cekajIzvjestaj("ArhivaBaze");

			Opcije.staragod = "/tmp/osnova9100-baze/";
			Opcije.arhiva = "/tmp/osnova9100-arhiva/";
			SwingUtilities.invokeLater(() -> forma.printPressed(null, "Arhiviranje", "Arhiviranje"));
			// The confirmation question the archive shows must name the destination folder, and
			// odgovori returns that text after answering Da.
			assertTrue(odgovori("Da").contains("osnova9100-arhiva"));
			cekaj(() -> odrediste.listFiles().length == 1 ? true : null);
			assertTrue(odrediste.listFiles()[0].getName().startsWith(Procedure.baza));
			CursorTableModel ab = cekaj(() -> {
				CursorTableModel r = upit("select * from arhiva_baze where SIFKOR = ?", 9100);
				return r.isEmpty() ? null : r;
			});
			assertEquals(1, ab.getRowCount());
			// The log row records A in A_R and the archive file's absolute path, both tied to this
			// user through SIFKOR.
			assertEquals("A", ab.getStringAtCol("A_R"));
			assertEquals(odrediste.listFiles()[0].getAbsolutePath(), ab.getStringAtCol("PUTANJA"));
			// The form reloads its list after archiving, so the wait keeps going until the row for
			// user 9100 appears.
			CursorTableModel model = cekaj(() -> {
				CursorTableModel m = (CursorTableModel) polje(forma, "pom_kartica");
				return redZa(m, "SIFKOR", 9100) >= 0 ? m : null;
			});
			assertEquals("osnova9100", model.getStringAtCol(redZa(model, "SIFKOR", 9100), "KORISNIK"));
			cekajIzvjestaj("ArhivaBaze");
		} finally {
			Opcije.staragod = staragod;
			Opcije.arhiva = arhiva;
		}
	}

	@Test
	void podesavanjeBazeProlaziBezGreskeIDrugiPutNistaNeMijenja() throws Exception {
		// This user's errors and any user named pellevex are removed first. The upgrade is then
		// judged only by the errors it logs and by whether it creates that user.
		DataDoCode.izvrsiKod("delete from greske where SIFKOR = ?", new ArrayList<Object>(List.of(9100)));
		DataDoCode.izvrsiKod("delete from korisnik where NAZIV = ?", new ArrayList<Object>(List.of("pellevex")));
		podesiBazu();
		assertEquals(List.of(), greske());
		// After the upgrade, Procedure.proveraKorisnika gives null for the pellevex user with
		// these credentials.
		assertNull(Procedure.proveraKorisnika("pellevex", "PASSWORD_PLACEHOLDER"));
		// The second run must log no errors and leave the column and index snapshot unchanged, so
		// the upgrade can be run again without altering the schema.
		String prije = sema();
		podesiBazu();
		assertEquals(List.of(), greske());
		assertEquals(prije, sema());
		assertTrue(!upit("select * from korisnik where NAZIV = ?", "pellevex").isEmpty());
	}

	private static void podesiBazu() throws Exception {
		komanda("servis.update_baze");
		UpdateBaze forma = otvoreniProzor(UpdateBaze.class);
		// Pressing Nastavi with KontrolaPrometa starts the upgrade. It must end with the success
		// message and close the form.
		SwingUtilities.invokeLater(() -> forma.printPressed(null, "Nastavi", "KontrolaPrometa"));
		assertEquals("Baza je uspešno podešena", zatvoriPoruku());
		cekaj(() -> !forma.isVisible() ? true : null);
	}

	private static List<String> greske() {
		// Each error row becomes "PORUKA | KOD", so a failing comparison with an empty list prints
		// both the message and the SQL.
		CursorTableModel g = upit("select PORUKA, KOD from greske where SIFKOR = ?", 9100);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < g.getRowCount(); i++) l.add(g.getStringAtCol(i, "PORUKA") + " | " + g.getStringAtCol(i, "KOD"));
		return l;
	}

	private static String sema() {
		// Reads the columns and then the indexes of the current schema, ordered by table, name and
		// index position. Two reads of an unchanged schema therefore give identical text, one line
		// per row with the values separated by spaces.
		CursorTableModel k = upit("select TABLE_NAME, COLUMN_NAME, COLUMN_TYPE, IS_NULLABLE, COLUMN_DEFAULT from information_schema.COLUMNS where TABLE_SCHEMA = ?"
				+ " order by TABLE_NAME, COLUMN_NAME", Procedure.baza);
		CursorTableModel i = upit("select TABLE_NAME, INDEX_NAME, COLUMN_NAME from information_schema.STATISTICS where TABLE_SCHEMA = ?"
				+ " order by TABLE_NAME, INDEX_NAME, SEQ_IN_INDEX", Procedure.baza);
		StringBuilder s = new StringBuilder();
		for (CursorTableModel m : new CursorTableModel[] { k, i }) {
			for (int r = 0; r < m.getRowCount(); r++) {
				for (int c = 0; c < m.getColumnCount(); c++) s.append(m.getValueAt(r, c)).append(' ');
				s.append('\n');
			}
		}
		return s.toString();
	}

	private static Object uzmi(Object aObjekat, String aPolje) {
		try {
			// Wraps polje's checked exception in an unchecked one, so the lookup can be used
			// inside event-thread lambdas.
			return polje(aObjekat, aPolje);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
