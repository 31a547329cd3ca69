/*
 * Drives the payroll register screens of the running program and checks what they store, print and
 * refuse. A single program and database are prepared once before any test runs, and every test
 * shares them. Each test therefore first deletes its own code range, then opens a screen through
 * its menu command. It types into named fields and fires focus listeners or action buttons on the
 * Swing event thread, then reads the tables back with redovi, which joins a row's columns with
 * single spaces. The private helpers at the end choose between waiting and not waiting on the
 * event thread, depending on whether a modal message is expected.
 */
package com.pellevex.ld.ui;

import static com.pellevex.TestProgram.cekaj;
import static com.pellevex.TestProgram.komanda;
import static com.pellevex.TestProgram.odgovori;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.polje;
import static com.pellevex.TestProgram.pozoviKasnije;
import static com.pellevex.TestProgram.prozor;
import static com.pellevex.TestProgram.redovi;
import static com.pellevex.TestProgram.sql;
import static com.pellevex.TestProgram.stampa;
import static com.pellevex.TestProgram.tekst;
import static com.pellevex.TestProgram.upisi;
import static com.pellevex.TestProgram.zatvoriPoruku;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.ld.ActionHandler;
import com.pellevex.osnova.registri.RegistarOpstina;
import com.pellevex.util.Nazivi;

/**
 * Payroll registers (part 2): each opened through its menu command, driven through its own fields
 * and buttons. Codes 7200-7299 (720-729 where the field takes three digits), months of 2042; the
 * company-wide settings (vrstasati_sema, minuli rows BD and INO) are put back as they were.
 */
class RegistriPodesavanjaTest {

	/**
	 * Runs once for the whole class, so all tests see the same program and database; nothing is
	 * reset between tests except what each test deletes itself.
	 */
	@BeforeAll
	static void start() throws Exception {
		TestProgram.program();
		TestProgram.podesiBazu();
	}

	@Test
	void registarKategorijeOperacija() throws Exception {
		// SIFRA is compared as text here ("7200" to "7299"), and only company 1 rows are removed,
		// so a rerun starts from an empty range.
		sql("delete from kategoper where SIFRAP=? and SIFRA between ? and ?", 1, "7200", "7299");
		komanda(ActionHandler.REGISTAR_KATEGOPER);
		RegistarKaregorijaOperacija r = otvoreniProzor(RegistarKaregorijaOperacija.class);
		// The focus listeners of the code field must run before the code is typed, so that the
		// code the field proposes is then overwritten by 7201.
		klikniU(r, "txtSifra");
		upisi(r, "txtSifra", "7201");
		upisi(r, "txtNaziv", "Rezanje regB");
		upisi(r, "txtKoef", "1.25");
		upisi(r, "txtSatnica", "4.5");
		upisi(r, "txtNorma", "D");
		klik(r, UpisPodatakaAction.class);
		upisi(r, "txtSifra", "7202");
		upisi(r, "txtNaziv", "Brusenje regB");
		upisi(r, "txtKoef", "2");
		klik(r, UpisPodatakaAction.class);
		String upit = "select SIFRA,NAZIV,KOEF,SATNICA,NORMA from kategoper where SIFRAP=? and SIFRA between ? and ? order by SIFRA";
		Object[] vrijednosti = { 1, "7200", "7299" };
		// The second row was given only code, name and coefficient, yet it is expected with
		// SATNICA 0.0 and NORMA N, so this also checks what the screen keeps in the untouched
		// fields after the first save; KOEF 2 comes back as 2.0.
		assertEquals(List.of("7201 Rezanje regB 1.25 4.5 D", "7202 Brusenje regB 2.0 0.0 N"), redovi(upit, vrijednosti));
		// Typing an existing code and then moving into the name field loads the stored record,
		// which is how a record is opened for a change here.
		upisi(r, "txtSifra", "7201");
		fokus(r, "txtNaziv");
		assertEquals("1.25", tekst(r, "txtKoef"));
		assertEquals("D", tekst(r, "txtNorma"));
		upisi(r, "txtKoef", "1.5");
		klik(r, UpisPodatakaAction.class);
		// Column 0 of the screen's list holds the code; selecting 7202 loads it into the fields,
		// so the following delete removes 7202 and not 7201.
		izaberi(r, 0, "7202");
		assertEquals("Brusenje regB", tekst(r, "txtNaziv"));
		brisi(r);
		assertEquals(List.of("7201 Rezanje regB 1.5 4.5 D"), redovi(upit, vrijednosti));
		// The printout is checked as text with pipe-separated cells, and only the code, name,
		// coefficient and hourly rate cells are expected.
		assertTrue(stampa(r).contains("|7201|Rezanje regB|1.5|4.5|"));
		klikniU(r, "txtSifra");
		// An empty code must be refused: klikKasnije does not wait because the message is modal,
		// and zatvoriPoruku returns its text after closing it.
		upisi(r, "txtSifra", "");
		klikKasnije(r, UpisPodatakaAction.class);
		assertEquals("Unesite šifru.", zatvoriPoruku());
		zatvori(r);
	}

	@Test
	void podesavanjeVrstaSatiZaNormu() throws Exception {
		// Here the codes are integers; 7299 is deleted and never inserted, so it serves below as a
		// code that does not exist.
		sql("delete from vrstasati where SIFRA between ? and ?", 7200, 7299);
		sql("insert into vrstasati (SIFRA,NAZIV,PROCENAT) values (?,?,?),(?,?,?),(?,?,?)",
				7201, "Prekovremeni regB", 30,
				7202, "Nocni regB", 26,
				7203, "Praznik regB", 50);
		// The company's current setting is kept as space-joined rows, and the finally block splits
		// each one back into its three codes.
		List<String> staro = redovi("select SIFRA_PREK,SIFRA_NOCNA,SIFRA_DRZ from vrstasati_sema where SIFRAP=?", 1);
		try {
			// With no setting row for company 1 the screen must open with empty fields, as the
			// next assertion checks.
			sql("delete from vrstasati_sema where SIFRAP=?", 1);
			komanda(ActionHandler.REGISTAR_PODESVANJE_VRSTE_SATI);
			PodesavanjeVrstaSatiNorma p = otvoreniProzor(PodesavanjeVrstaSatiNorma.class);
			assertEquals("", tekst(p, "txtSifra_prek"));
			upisi(p, "txtSifra_prek", "7201");
			// Losing the focus makes the field look up the name of the typed hour type and show it
			// in the matching Naziv field.
			napusti(p, "txtSifra_prek");
			assertEquals("Prekovremeni regB", tekst(p, "txtSifra_prekNaziv"));
			upisi(p, "txtSifra_nocna", "7299");
			napusti(p, "txtSifra_nocna");
			// The invalid night code is reported only when the focus moves on, so the focus is
			// given to the next field without waiting, and the message is read afterwards.
			fokusKasnije(p, "txtSifra_drz");
			assertEquals("Molimo vas unesite ispravnu šifru za noćne sate!", zatvoriPoruku());
			upisi(p, "txtSifra_nocna", "7202");
			napusti(p, "txtSifra_nocna");
			upisi(p, "txtSifra_drz", "7203");
			napusti(p, "txtSifra_drz");
			// DoAction saves the three codes and closes the screen, so it must no longer be
			// visible.
			klik(p, DoAction.class);
			assertFalse(p.isVisible());
			String upit = "select SIFRA_PREK,SIFRA_NOCNA,SIFRA_DRZ from vrstasati_sema where SIFRAP=?";
			Object[] vrijednosti = { 1 };
			assertEquals(List.of("7201 7202 7203"), redovi(upit, vrijednosti));
			// opet otvoren pokazuje upisano; državni praznik mijenja kroz listu
			komanda(ActionHandler.REGISTAR_PODESVANJE_VRSTE_SATI);
			// Reopened, the screen shows the saved codes and their names, read from the row
			// written above.
			PodesavanjeVrstaSatiNorma p2 = otvoreniProzor(PodesavanjeVrstaSatiNorma.class);
			assertEquals("7202", tekst(p2, "txtSifra_nocna"));
			assertEquals("Praznik regB", tekst(p2, "txtSifra_drzNaziv"));
			// The browse list of the holiday field is searched by name; okPressed is called later
			// because the list is a dialog. cekaj then polls until the chosen code 7201 reaches
			// the field.
			BrowseDialog d = lista(p2, "txtSifra_drz");
			upisi(d, "txtPretraga", "Prekovremeni regB");
			pozoviKasnije(d, "okPressed");
			cekaj(() -> "7201".equals(tekst(p2, "txtSifra_drz")) ? true : null);
			napusti(p2, "txtSifra_drz");
			klik(p2, DoAction.class);
			// The same hour type may serve as both overtime and holiday code, so 7201 appears
			// twice in the saved row.
			assertEquals(List.of("7201 7202 7201"), redovi(upit, vrijednosti));
			// iz liste i u registar vrsta sati
			komanda(ActionHandler.REGISTAR_PODESVANJE_VRSTE_SATI);
			PodesavanjeVrstaSatiNorma p3 = otvoreniProzor(PodesavanjeVrstaSatiNorma.class);
			// callPressed from the list opens the hour-type register itself, which is closed at
			// once together with the settings screen.
			pozoviKasnije(lista(p3, "txtSifra_prek"), "callPressed");
			zatvori(otvoreniProzor(RegistarVrstaSati.class));
			zatvori(p3);
		} finally {
			// Runs even when an assertion fails: the test's row is removed first so that the saved
			// rows are put back without duplicates.
			sql("delete from vrstasati_sema where SIFRAP=?", 1);
			for (String s : staro) {
				String[] v = s.split(" ");
				sql("insert into vrstasati_sema (SIFRAP,SIFRA_PREK,SIFRA_NOCNA,SIFRA_DRZ) values (?,?,?,?)", 1, v[0], v[1], v[2]);
			}
		}
	}

	@Test
	void registarVrstaIsplata() throws Exception {
		// This register uses three-digit codes, so its range is 720-729.
		sql("delete from otplata where SIFRA between ? and ?", 720, 729);
		komanda(ActionHandler.REGISTAR_OTPLATA);
		RegistarOtplata r = otvoreniProzor(RegistarOtplata.class);
		klikniU(r, "txtSifra");
		upisi(r, "txtSifra", "721");
		upisi(r, "txtNaziv", "Gotovina regB");
		upisi(r, "txtDod", "D");
		klik(r, UpisPodatakaAction.class);
		upisi(r, "txtSifra", "722");
		upisi(r, "txtNaziv", "Racun regB");
		upisi(r, "txtDod", "N");
		klik(r, UpisPodatakaAction.class);
		String upit = "select SIFRA,NAZIV,DOD from otplata where SIFRA between ? and ? order by SIFRA";
		Object[] vrijednosti = { 720, 729 };
		// DOD holds the flag exactly as typed, D or N.
		assertEquals(List.of("721 Gotovina regB D", "722 Racun regB N"), redovi(upit, vrijednosti));
		// Reloads record 722 by code and focus, then changes only its name; the row keeps code and
		// flag.
		upisi(r, "txtSifra", "722");
		fokus(r, "txtNaziv");
		assertEquals("Racun regB", tekst(r, "txtNaziv"));
		upisi(r, "txtNaziv", "Tekuci racun regB");
		klik(r, UpisPodatakaAction.class);
		izaberi(r, 0, "721");
		assertEquals("D", tekst(r, "txtDod"));
		brisi(r);
		assertEquals(List.of("722 Tekuci racun regB N"), redovi(upit, vrijednosti));
		// The printout is expected to show code and name cells, and the flag is not asserted.
		assertTrue(stampa(r).contains("|722|Tekuci racun regB|"));
		klikniU(r, "txtSifra");
		upisi(r, "txtSifra", "");
		klikKasnije(r, UpisPodatakaAction.class);
		assertEquals("Unesite šifru.", zatvoriPoruku());
		zatvori(r);
	}

	@Test
	void slobodnaSifraIdeUSvojRegistarIKadJeOtvorenIDrugi() throws Exception {
		// Two registers are open at once, both with a field named txtSifra; the test checks that a
		// free code proposed by one does not land in the other.
		komanda(ActionHandler.REGISTAR_OTPLATA);
		RegistarOtplata r = otvoreniProzor(RegistarOtplata.class);
		komanda(ActionHandler.REGISTAR_OPSTINA);
		RegistarOpstina o = otvoreniProzor(RegistarOpstina.class);
		upisi(o, "txtSifra", "8101");
		// Emptying the code and then entering the field makes the payment register propose a free
		// code, while the municipality screen must keep 8101.
		upisi(r, "txtSifra", "");
		fokus(r, "txtSifra");
		assertEquals("8101", tekst(o, "txtSifra"));
		String sifra = tekst(r, "txtSifra");
		// The proposal text must end with the code now in the field, and no payment type may yet
		// exist under it, since nothing was saved; Integer.valueOf requires that code to be
		// numeric.
		assertTrue(tekst(r, "txtSlobodnaSifra").endsWith("slobodan broj: " + sifra), tekst(r, "txtSlobodnaSifra"));
		assertEquals(List.of(), redovi("select SIFRA from otplata where SIFRA=?", Integer.valueOf(sifra)));
		zatvori(o);
		zatvori(r);
	}

	@Test
	void registarKategorijaOdbitka() throws Exception {
		// Codes 720-729 of company 1; the first record has a percentage only and the second an
		// amount only, as the rule test further down requires.
		sql("delete from katcenrad where SIFRAP=? and SIFRA between ? and ?", 1, 720, 729);
		komanda(ActionHandler.REGISTAR_KATEGORIJE);
		RegistarKatCenRad r = otvoreniProzor(RegistarKatCenRad.class);
		klikniU(r, "txtSifra");
		upisi(r, "txtSifra", "723");
		upisi(r, "txtNaziv", "Procentualna regB");
		upisi(r, "txtCenarada", "10");
		upisi(r, "txtIznos", "0");
		upisi(r, "txtMinRada", "D");
		upisi(r, "txtStim", "N");
		klik(r, UpisPodatakaAction.class);
		upisi(r, "txtSifra", "724");
		upisi(r, "txtNaziv", "Iznosna regB");
		upisi(r, "txtCenarada", "0");
		upisi(r, "txtIznos", "50");
		upisi(r, "txtMinRada", "N");
		upisi(r, "txtStim", "D");
		klik(r, UpisPodatakaAction.class);
		String upit = "select SIFRA,NAZIV,CENARADA,IZNOS,MINRAD,STIM from katcenrad where SIFRAP=? and SIFRA between ? and ? order by SIFRA";
		Object[] vrijednosti = { 1, 720, 729 };
		// CENARADA and IZNOS come back as decimals (10 as 10.0), MINRAD and STIM as the typed
		// flags.
		assertEquals(List.of("723 Procentualna regB 10.0 0.0 D N", "724 Iznosna regB 0.0 50.0 N D"), redovi(upit, vrijednosti));
		upisi(r, "txtSifra", "723");
		fokus(r, "txtNaziv");
		assertEquals("10.0", tekst(r, "txtCenarada"));
		upisi(r, "txtCenarada", "12.5");
		klik(r, UpisPodatakaAction.class);
		izaberi(r, 0, "724");
		assertEquals("Iznosna regB", tekst(r, "txtNaziv"));
		brisi(r);
		assertEquals(List.of("723 Procentualna regB 12.5 0.0 D N"), redovi(upit, vrijednosti));
		// The printed line carries all six columns in table order.
		assertTrue(stampa(r).contains("|723|Procentualna regB|12.5|0.0|D|N|"));
		klikniU(r, "txtSifra");
		upisi(r, "txtSifra", "");
		klikKasnije(r, UpisPodatakaAction.class);
		assertEquals("Unesite šifru.", zatvoriPoruku());
		zatvori(r);
	}

	@Test
	void registarBeneficija() throws Exception {
		// Benefit codes are not tied to a company, so the delete has no SIFRAP condition.
		sql("delete from beneficije where SIFRA between ? and ?", 720, 729);
		komanda(ActionHandler.REGISTAR_BENEFICIJA);
		RegistarBeneficija r = otvoreniProzor(RegistarBeneficija.class);
		klikniU(r, "txtSifra");
		upisi(r, "txtSifra", "725");
		upisi(r, "txtNaziv", "Rudari regB");
		upisi(r, "txtProcenat", "20");
		upisi(r, "txtVrstap", "PIO");
		upisi(r, "txtKoefben", "1.2");
		upisi(r, "txtSifrmben", "R1");
		klik(r, UpisPodatakaAction.class);
		upisi(r, "txtSifra", "726");
		upisi(r, "txtNaziv", "Piloti regB");
		upisi(r, "txtProcenat", "25");
		upisi(r, "txtVrstap", "");
		upisi(r, "txtKoefben", "1.5");
		upisi(r, "txtSifrmben", "P2");
		klik(r, UpisPodatakaAction.class);
		String upit = "select SIFRA,NAZIV,PROCENAT,VRSTAP,KOEFBEN,SIFRMBEN from beneficije where SIFRA between ? and ? order by SIFRA";
		Object[] vrijednosti = { 720, 729 };
		// VRSTAP was left empty for 726, so its value shows as nothing between two separators,
		// giving two spaces after 25.0.
		assertEquals(List.of("725 Rudari regB 20.0 PIO 1.2 R1", "726 Piloti regB 25.0  1.5 P2"), redovi(upit, vrijednosti));
		upisi(r, "txtSifra", "725");
		fokus(r, "txtNaziv");
		assertEquals("PIO", tekst(r, "txtVrstap"));
		upisi(r, "txtKoefben", "1.25");
		klik(r, UpisPodatakaAction.class);
		izaberi(r, 0, "726");
		assertEquals("Piloti regB", tekst(r, "txtNaziv"));
		brisi(r);
		assertEquals(List.of("725 Rudari regB 20.0 PIO 1.25 R1"), redovi(upit, vrijednosti));
		// The printed line is expected without a VRSTAP cell: the percentage is followed directly
		// by the coefficient.
		assertTrue(stampa(r).contains("|725|Rudari regB|20.0|1.25|R1|"));
		klikniU(r, "txtSifra");
		upisi(r, "txtSifra", "");
		klikKasnije(r, UpisPodatakaAction.class);
		// This register's message has no final full stop, unlike the others, and the text is
		// compared exactly.
		assertEquals("Unesite šifru", zatvoriPoruku());
		zatvori(r);
	}

	@Test
	void registarDodatnogStaza() throws Exception {
		// Creates workers 7201 and 7202 and months 3 and 12 of 2042, with no added service rows.
		pripremiRadnikeIMjesece();
		komanda(ActionHandler.REGISTAR_DODSTAZ);
		RegistarDodatnogStaza r = otvoreniProzor(RegistarDodatnogStaza.class);
		upisi(r, "txtGodina", "2042");
		// Moving into the month field and then into the worker field first accepts the year and
		// then looks up the month, whose name comes from the row inserted for March.
		fokus(r, "txtMesec");
		upisi(r, "txtMesec", "3");
		fokus(r, "txtRadnik");
		assertEquals("MART regB", tekst(r, "txtMesecNaziv"));
		upisi(r, "txtRadnik", "7201");
		napusti(r, "txtRadnik");
		fokus(r, "txtDodavanjeMjeseci");
		upisi(r, "txtDodavanjeMjeseci", "2");
		upisi(r, "txtDodavanjeDana", "10");
		// Saves 2 months and 10 days for worker 7201 in March 2042.
		klik(r, UpisPodatakaAction.class);
		// drugi radnik izabran iz liste radnika
		BrowseDialog d = lista(r, "txtRadnik");
		upisi(d, "txtPretraga", "DrugiRegB");
		pozoviKasnije(d, "okPressed");
		cekaj(() -> "7202".equals(tekst(r, "txtRadnik")) ? true : null);
		napusti(r, "txtRadnik");
		assertEquals("Ana B. DrugiRegB", tekst(r, "txtRadnikNaziv"));
		fokus(r, "txtDodavanjeMjeseci");
		upisi(r, "txtDodavanjeMjeseci", "1");
		upisi(r, "txtDodavanjeDana", "0");
		klik(r, UpisPodatakaAction.class);
		// Rows are checked through the worker code and the month's year and number, because
		// dod_staz holds only the two IDs.
		String upit = "select R.SIFRA,M.GODINA,M.MESEC,D.DOD_MJES,D.DOD_DAN from dod_staz D join radnici R on R.ID=D.RADNIKID join mesec M on M.ID=D.MESECID where R.SIFRAP=? and R.SIFRA between ? and ? order by R.SIFRA";
		Object[] vrijednosti = { 1, 7200, 7299 };
		assertEquals(List.of("7201 2042 3 2 10", "7202 2042 3 1 0"), redovi(upit, vrijednosti));
		// nadji po šifri radnika, promijeni
		upisi(r, "txtRadnik", "7201");
		fokus(r, "txtDodavanjeMjeseci");
		assertEquals("2", tekst(r, "txtDodavanjeMjeseci"));
		assertEquals("10", tekst(r, "txtDodavanjeDana"));
		upisi(r, "txtDodavanjeDana", "15");
		klik(r, UpisPodatakaAction.class);
		// kroz spisak (dvostruki klik otvara red za izmjenu), obriši
		izaberi(r, 2, "7202", true);
		fokus(r, "txtDodavanjeMjeseci");
		assertEquals("1", tekst(r, "txtDodavanjeMjeseci"));
		brisi(r);
		assertEquals(List.of("7201 2042 3 2 15"), redovi(upit, vrijednosti));
		// drugi mjesec istog radnika ima svoj zapis (svoj MESECID), prvi ostaje
		upisi(r, "txtMesec", "12");
		fokus(r, "txtRadnik");
		upisi(r, "txtRadnik", "7201");
		napusti(r, "txtRadnik");
		fokus(r, "txtDodavanjeMjeseci");
		upisi(r, "txtDodavanjeMjeseci", "4");
		upisi(r, "txtDodavanjeDana", "0");
		klik(r, UpisPodatakaAction.class);
		// Both rows now have code 7201, so the month is added to the ordering to make the expected
		// order fixed.
		assertEquals(List.of("7201 2042 3 2 15", "7201 2042 12 4 0"), redovi(upit + ",M.MESEC", vrijednosti));
		// Going back to March makes the printout cover the March record, with the worker's full
		// name from the radnici row.
		upisi(r, "txtMesec", "3");
		fokus(r, "txtRadnik");
		assertTrue(stampa(r).contains("|2042|3|7201|Petar P. PrviRegB|2|15|"));
		// iz liste radnika u registar radnika
		pozoviKasnije(lista(r, "txtRadnik"), "callPressed");
		zatvori(otvoreniProzor(RegistarRadnika.class));
		zatvori(r);
	}

	@Test
	void poravnanjeDodatnogStaza() throws Exception {
		pripremiRadnikeIMjesece();
		komanda(ActionHandler.PORAVNANJE_DODSTAZ);
		RegistarDodatnogStazaPoravnanja r = otvoreniProzor(RegistarDodatnogStazaPoravnanja.class);
		// The date's month, December 2042, is the month the adjustment is stored in, as the saved
		// row below shows.
		upisi(r, "txtDatum", "31.12.2042");
		fokus(r, "txtRadnik");
		upisi(r, "txtRadnik", "7201");
		napusti(r, "txtRadnik");
		assertEquals("Petar P. PrviRegB", tekst(r, "txtRadnikNaziv"));
		// The entered total service of 5 y. 3 m. 10 d. is compared with the recorded service
		// worked out from the hire date and the recognised service of the worker row.
		upisi(r, "txtUkupanStazGodina", "5");
		upisi(r, "txtUkupanStazMjeseci", "3");
		upisi(r, "txtUkupanStazDana", "10");
		fokus(r, "txtDodavanjeMjeseci");
		// upisan staž: godina u firmi (01.01.-31.12.2042) i priznati 3 g. 11 mj. 20 d.
		assertEquals(List.of("4", "11", "20"), List.of(tekst(r, "txtUpisanStazGodina"), tekst(r, "txtUpisanStazMjeseci"), tekst(r, "txtUpisanStazDana")));
		// 5 g. 3 mj. 10 d. - 4 g. 11 mj. 20 d. = 3 mj. 20 d.
		assertEquals(List.of("3", "20"), List.of(tekst(r, "txtDodavanjeMjeseci"), tekst(r, "txtDodavanjeDana")));
		// The expected 20 days fit a borrowed month counted as 30 days: 63 m. 10 d. becomes 62 m.
		// 40 d., minus 59 m. 20 d. gives 3 m. 20 d., and years are folded into months.
		klik(r, UpisPodatakaAction.class);
		// Worker 7202 is saved with whatever the screen computes without entered totals, so only
		// the number of rows is asserted for it.
		upisi(r, "txtRadnik", "7202");
		napusti(r, "txtRadnik");
		fokus(r, "txtDodavanjeMjeseci");
		klik(r, UpisPodatakaAction.class);
		String upit = "select R.SIFRA,M.GODINA,M.MESEC,D.DOD_MJES,D.DOD_DAN from dod_staz D join radnici R on R.ID=D.RADNIKID join mesec M on M.ID=D.MESECID where R.SIFRAP=? and R.SIFRA between ? and ? order by R.SIFRA";
		Object[] vrijednosti = { 1, 7200, 7299 };
		assertEquals(2, redovi(upit, vrijednosti).size());
		// Ordered by worker code, so the first row is always 7201, stored in month 12.
		assertEquals("7201 2042 12 3 20", redovi(upit, vrijednosti).get(0));
		// kroz spisak: izabran red, promijenjen i upisan
		izaberi(r, 2, "7201");
		assertEquals("3", tekst(r, "txtDodavanjeMjeseci"));
		upisi(r, "txtDodavanjeDana", "25");
		klik(r, UpisPodatakaAction.class);
		assertEquals("7201 2042 12 3 25", redovi(upit, vrijednosti).get(0));
		upisi(r, "txtRadnik", "7202");
		napusti(r, "txtRadnik");
		fokus(r, "txtDodavanjeMjeseci");
		brisi(r);
		assertEquals(List.of("7201 2042 12 3 25"), redovi(upit, vrijednosti));
		// 7299 has no worker row, and the refusal appears when the focus moves on to the
		// total-service field.
		upisi(r, "txtRadnik", "7299");
		fokusKasnije(r, "txtUkupanStazGodina");
		assertEquals("Ne postoji radnik pod tom šifrom !", zatvoriPoruku());
		zatvori(r);
	}

	@Test
	void registarDjelatnosti() throws Exception {
		sql("delete from delatnost where SIFRAP=? and SIFRA between ? and ?", 1, 7200, 7299);
		komanda(ActionHandler.REGISTAR_DJELATNOSTI);
		RegistarDjelatnosti r = otvoreniProzor(RegistarDjelatnosti.class);
		klikniU(r, "txtSifra");
		upisi(r, "txtSifra", "7201");
		upisi(r, "txtNaziv", "Trgovina regB");
		klik(r, UpisPodatakaAction.class);
		upisi(r, "txtSifra", "7202");
		upisi(r, "txtNaziv", "Usluge regB");
		klik(r, UpisPodatakaAction.class);
		String upit = "select SIFRA,NAZIV from delatnost where SIFRAP=? and SIFRA between ? and ? order by SIFRA";
		Object[] vrijednosti = { 1, 7200, 7299 };
		assertEquals(List.of("7201 Trgovina regB", "7202 Usluge regB"), redovi(upit, vrijednosti));
		upisi(r, "txtSifra", "7201");
		fokus(r, "txtNaziv");
		assertEquals("Trgovina regB", tekst(r, "txtNaziv"));
		upisi(r, "txtNaziv", "Trgovina na malo regB");
		klik(r, UpisPodatakaAction.class);
		izaberi(r, 0, "7202");
		assertEquals("Usluge regB", tekst(r, "txtNaziv"));
		brisi(r);
		assertEquals(List.of("7201 Trgovina na malo regB"), redovi(upit, vrijednosti));
		assertTrue(stampa(r).contains("|7201|Trgovina na malo regB|"));
		klikniU(r, "txtSifra");
		upisi(r, "txtSifra", "");
		klikKasnije(r, UpisPodatakaAction.class);
		assertEquals("Unesite šifru.", zatvoriPoruku());
		zatvori(r);
	}

	@Test
	void registarMinulogRada() throws Exception {
		List<String> staro = redovi("select ENTITET,PROCENAT from minuli where SIFRAP=? and ENTITET in (?,?)", 1, "BD", "INO");
		try {
			sql("delete from minuli where SIFRAP=? and ENTITET in (?,?)", 1, "BD", "INO");
			komanda(ActionHandler.REGISTAR_MINRAD);
			RegistarMinrad r = otvoreniProzor(RegistarMinrad.class);
			upisi(r, "txtEntitet", "BD");
			upisi(r, "txtProcenat", "0.4");
			klik(r, UpisPodatakaAction.class);
			upisi(r, "txtEntitet", "INO");
			upisi(r, "txtProcenat", "0.6");
			klik(r, UpisPodatakaAction.class);
			String upit = "select ENTITET,PROCENAT from minuli where SIFRAP=? and ENTITET in (?,?) order by ENTITET";
			Object[] vrijednosti = { 1, "BD", "INO" };
			assertEquals(List.of("BD 0.4", "INO 0.6"), redovi(upit, vrijednosti));
			upisi(r, "txtEntitet", "BD");
			fokus(r, "txtProcenat");
			assertEquals("0.4", tekst(r, "txtProcenat"));
			upisi(r, "txtProcenat", "0.5");
			klik(r, UpisPodatakaAction.class);
			izaberi(r, 0, "INO");
			assertEquals("0.6", tekst(r, "txtProcenat"));
			brisi(r);
			assertEquals(List.of("BD 0.5"), redovi(upit, vrijednosti));
			assertTrue(stampa(r).contains("|BD|0.5|"));
			upisi(r, "txtEntitet", "");
			klikKasnije(r, UpisPodatakaAction.class);
			assertEquals(" Neophodno unijeti entitet (RS ,BIH,INO,BD) .", zatvoriPoruku());
			zatvori(r);
		} finally {
			sql("delete from minuli where SIFRAP=? and ENTITET in (?,?)", 1, "BD", "INO");
			for (String s : staro) sql("insert into minuli (SIFRAP,ENTITET,PROCENAT) values (?,?,?)", 1, s.split(" ")[0], s.split(" ")[1]);
		}
	}

	@Test
	void registarMinulogRadaPoseban() throws Exception {
		List<String> staro = redovi("select ENTITET,PROCENAT,NA_STAZ_PREKO from minuli_poseban where SIFRAP=? and ENTITET in (?,?)", 1, "BD", "INO");
		try {
			sql("delete from minuli_poseban where SIFRAP=? and ENTITET in (?,?)", 1, "BD", "INO");
			komanda(ActionHandler.REGISTAR_MINRAD_POSEBAN);
			RegistarMinradPoseban r = otvoreniProzor(RegistarMinradPoseban.class);
			upisi(r, "txtEntitet", "BD");
			upisi(r, "txtProcenat", "0.7");
			upisi(r, "txtNaStazPreko", "20");
			klik(r, UpisPodatakaAction.class);
			upisi(r, "txtEntitet", "INO");
			upisi(r, "txtProcenat", "0.8");
			upisi(r, "txtNaStazPreko", "25");
			klik(r, UpisPodatakaAction.class);
			String upit = "select ENTITET,PROCENAT,NA_STAZ_PREKO from minuli_poseban where SIFRAP=? and ENTITET in (?,?) order by ENTITET";
			Object[] vrijednosti = { 1, "BD", "INO" };
			assertEquals(List.of("BD 0.7 20", "INO 0.8 25"), redovi(upit, vrijednosti));
			upisi(r, "txtEntitet", "BD");
			fokus(r, "txtProcenat");
			assertEquals("20", tekst(r, "txtNaStazPreko"));
			upisi(r, "txtNaStazPreko", "30");
			klik(r, UpisPodatakaAction.class);
			izaberi(r, 0, "INO");
			assertEquals("25", tekst(r, "txtNaStazPreko"));
			brisi(r);
			assertEquals(List.of("BD 0.7 30"), redovi(upit, vrijednosti));
			assertTrue(stampa(r).contains("|BD|0.7|30|"));
			upisi(r, "txtEntitet", "BD");
			upisi(r, "txtProcenat", "0.7");
			klikKasnije(r, UpisPodatakaAction.class);
			assertEquals("Unesite granicu godina staža za obračun posebnog minulog rada!", zatvoriPoruku());
			zatvori(r);
		} finally {
			sql("delete from minuli_poseban where SIFRAP=? and ENTITET in (?,?)", 1, "BD", "INO");
			for (String s : staro) sql("insert into minuli_poseban (SIFRAP,ENTITET,PROCENAT,NA_STAZ_PREKO) values (?,?,?,?)", 1, s.split(" ")[0],
					s.split(" ")[1], s.split(" ")[2]);
		}
	}

	// ---------------------------------------------------------------- pravila

	@Test
	void kategorijaOdbitkaTraziTacnoJedanOdProcentaIIznosa() throws Exception {
		// Percentage and amount must not be both zero or both non-zero; after both refusals
		// nothing in the range may have been stored.
		sql("delete from katcenrad where SIFRAP=? and SIFRA between ? and ?", 1, 720, 729);
		komanda(ActionHandler.REGISTAR_KATEGORIJE);
		RegistarKatCenRad r = otvoreniProzor(RegistarKatCenRad.class);
		klikniU(r, "txtSifra");
		upisi(r, "txtSifra", "727");
		upisi(r, "txtNaziv", "Pravilo regB");
		upisi(r, "txtCenarada", "0");
		upisi(r, "txtIznos", "0");
		klikKasnije(r, UpisPodatakaAction.class);
		assertEquals("Procenat i iznos ne mogu istovremeno biti 0 (NULA) !", zatvoriPoruku());
		upisi(r, "txtCenarada", "10");
		upisi(r, "txtIznos", "500");
		klikKasnije(r, UpisPodatakaAction.class);
		assertEquals("Procenat i iznos ne mogu istovremeno biti razliciti od 0 (NULA) !", zatvoriPoruku());
		assertEquals(List.of(), redovi("select SIFRA from katcenrad where SIFRAP=? and SIFRA between ? and ?", 1, 720, 729));
		zatvori(r);
	}

	@Test
	void dodatniStazOdbijaNeregistrovanMjesecINepostojecegRadnika() throws Exception {
		pripremiRadnikeIMjesece();
		komanda(ActionHandler.REGISTAR_DODSTAZ);
		RegistarDodatnogStaza r = otvoreniProzor(RegistarDodatnogStaza.class);
		upisi(r, "txtGodina", "2042");
		// Only months 3 and 12 of 2042 exist, so month 4 is refused; the message takes its word
		// for month from Nazivi.
		upisi(r, "txtMesec", "4");
		fokusKasnije(r, "txtRadnik");
		assertEquals("Unesite ispravan " + Nazivi.mjesec(false) + "!", zatvoriPoruku());
		upisi(r, "txtMesec", "3");
		fokus(r, "txtRadnik");
		// An empty worker field is refused on leaving it, before any lookup of the code.
		fokusKasnije(r, "txtDodavanjeMjeseci");
		assertEquals("Unesite radnika!", zatvoriPoruku());
		upisi(r, "txtRadnik", "7299");
		fokusKasnije(r, "txtDodavanjeMjeseci");
		assertEquals("Ne postoji radnik pod tom šifrom !", zatvoriPoruku());
		zatvori(r);
	}

	@Test
	void poravnanjeRacunaRazlikuDoUkupnogStaza() throws Exception {
		pripremiRadnikeIMjesece();
		komanda(ActionHandler.PORAVNANJE_DODSTAZ);
		RegistarDodatnogStazaPoravnanja r = otvoreniProzor(RegistarDodatnogStazaPoravnanja.class);
		upisi(r, "txtDatum", "31.03.2042");
		fokus(r, "txtRadnik");
		// radnik 7202: u firmi od 01.01.2042, bez priznatog staža -> upisano 0 g. 3 mj. 0 d.
		upisi(r, "txtRadnik", "7202");
		// Worker 7202 has no recognised service, so only January to March of 2042 counts, giving
		// the 0 y. 3 m. 0 d. asserted next.
		upisi(r, "txtUkupanStazGodina", "2");
		upisi(r, "txtUkupanStazMjeseci", "1");
		upisi(r, "txtUkupanStazDana", "15");
		fokus(r, "txtDodavanjeMjeseci");
		assertEquals(List.of("0", "3", "0"), List.of(tekst(r, "txtUpisanStazGodina"), tekst(r, "txtUpisanStazMjeseci"), tekst(r, "txtUpisanStazDana")));
		// 2 g. 1 mj. 15 d. - 0 g. 3 mj. 0 d. = (1 - 3) + 24 = 22 mj. i 15 d.
		assertEquals(List.of("22", "15"), List.of(tekst(r, "txtDodavanjeMjeseci"), tekst(r, "txtDodavanjeDana")));
		// datum čiji mjesec nije registrovan
		upisi(r, "txtDatum", "30.04.2042");
		fokusKasnije(r, "txtRadnik");
		assertEquals(Nazivi.Mjesec(false) + " nije registrovan!", zatvoriPoruku());
		zatvori(r);
	}

	@Test
	void poravnanjeIzabranogRedaOstajeUMjesecuReda() throws Exception {
		pripremiRadnikeIMjesece();
		// Inserts a March row of 1 month 5 days directly, joining month and worker by the where
		// clause, so that the list has a row in a month other than the date's.
		sql("insert into dod_staz (MESECID,RADNIKID,DOD_MJES,DOD_DAN) select M.ID,R.ID,?,? from mesec M join radnici R where M.GODINA=? and M.MESEC=? and R.SIFRAP=? and R.SIFRA=?",
				1, 5, 2042, 3, 1, 7201);
		komanda(ActionHandler.PORAVNANJE_DODSTAZ);
		RegistarDodatnogStazaPoravnanja r = otvoreniProzor(RegistarDodatnogStazaPoravnanja.class);
		upisi(r, "txtDatum", "31.12.2042");
		fokus(r, "txtRadnik");
		// the March row, picked while the date lies in December, is changed and saved in March
		izaberi(r, 2, "7201");
		upisi(r, "txtDodavanjeDana", "9");
		klik(r, UpisPodatakaAction.class);
		// The left join would still list a row whose month was missing; exactly one row in March
		// with 9 days means the change was neither moved to December nor added as a second row.
		assertEquals(List.of("7201 2042 3 1 9"), redovi("select R.SIFRA,M.GODINA,M.MESEC,D.DOD_MJES,D.DOD_DAN from dod_staz D join radnici R on R.ID=D.RADNIKID "
				+ "left join mesec M on M.ID=D.MESECID where R.SIFRAP=? and R.SIFRA between ? and ?", 1, 7200, 7299));
		zatvori(r);
	}

	@Test
	void djelatnostKojuImaRadnikSeNeBrise() throws Exception {
		sql("delete from delatnost where SIFRAP=? and SIFRA between ? and ?", 1, 7200, 7299);
		// Old workers of the range go first, because they may reference the activities of the
		// range through DELATNOSTID.
		sql("delete from radnici where SIFRAP=? and SIFRA between ? and ?", 1, 7200, 7299);
		sql("insert into delatnost (SIFRAP,SIFRA,NAZIV) values (?,?,?)", 1, 7203, "Zauzeta regB");
		// The worker gets the activity's ID by a select on its code, so the activity must already
		// be inserted.
		sql("insert into radnici (SIFRAP,SIFRA,IME,PREZIME,DELATNOSTID) select ?,?,?,?,ID from delatnost where SIFRAP=? and SIFRA=?", 1, 7203, "Ivo",
				"TreciRegB", 1, 7203);
		komanda(ActionHandler.REGISTAR_DJELATNOSTI);
		RegistarDjelatnosti r = otvoreniProzor(RegistarDjelatnosti.class);
		klikniU(r, "txtSifra");
		izaberi(r, 0, "7203");
		// The delete is confirmed with Da, and then the refusal message follows; the activity row
		// must still be there.
		klikKasnije(r, BrisanjePodatakaAction.class);
		odgovori("Da");
		assertEquals("Ne možete brisati " + Nazivi.djelatnost(false) + " koja postoji u radniku!", zatvoriPoruku());
		assertEquals(List.of("7203 Zauzeta regB"), redovi("select SIFRA,NAZIV from delatnost where SIFRAP=? and SIFRA between ? and ?", 1, 7200, 7299));
		zatvori(r);
	}

	@Test
	void podesavanjeTraziSvaTriKodaIMinuliRadSamoZadateEntitete() throws Exception {
		komanda(ActionHandler.REGISTAR_PODESVANJE_VRSTE_SATI);
		PodesavanjeVrstaSatiNorma p = otvoreniProzor(PodesavanjeVrstaSatiNorma.class);
		// An empty overtime code is refused as soon as the focus moves to the night-hours field.
		upisi(p, "txtSifra_prek", "");
		fokusKasnije(p, "txtSifra_nocna");
		assertEquals("Molimo vas unesite šifru za prekovremene sate", zatvoriPoruku());
		zatvori(p);
		komanda(ActionHandler.REGISTAR_MINRAD);
		RegistarMinrad r = otvoreniProzor(RegistarMinrad.class);
		// The entity field accepts only its fixed values: XY leaves the field empty, while f is
		// completed to FBH.
		upisi(r, "txtEntitet", "XY");
		assertEquals("", tekst(r, "txtEntitet"));
		upisi(r, "txtEntitet", "f");
		assertEquals("FBH", tekst(r, "txtEntitet"));
		zatvori(r);
	}

	/** Two workers (7201, 7202) and two months of 2042 (3 and 12) of company 1, without added service time. */
	private static void pripremiRadnikeIMjesece() throws Exception {
		// Added service rows are found through their workers, so they are removed before the
		// workers themselves.
		sql("delete D from dod_staz D join radnici R on R.ID=D.RADNIKID where R.SIFRAP=? and R.SIFRA between ? and ?", 1, 7200, 7299);
		sql("delete from radnici where SIFRAP=? and SIFRA between ? and ?", 1, 7200, 7299);
		// months are the company's only with MESECPRED; otherwise RegistarMjeseci stores them with SIFRAP 0
		int sifrap = Opcije.mesecpred ? 1 : 0;
		// Removes every month of 2042 under any SIFRAP, so month 4 is surely unregistered and the
		// two inserted months are the only ones of that year.
		sql("delete from mesec where GODINA=?", 2042);
		// Both are hired on 2042-01-01; 7201 brings 3 y. 11 m. 20 d. of recognised service in
		// GODINA, MESEC and DAN, while 7202 brings none. The adjustment tests compute from these
		// values.
		sql("insert into radnici (SIFRAP,SIFRA,IME,OTAC,PREZIME,DATZAP,GODINA,MESEC,DAN) values (?,?,?,?,?,?,?,?,?),(?,?,?,?,?,?,?,?,?)",
				1, 7201, "Petar", "P.", "PrviRegB", "2042-01-01", 3, 11, 20,
				1, 7202, "Ana", "B.", "DrugiRegB", "2042-01-01", 0, 0, 0);
		sql("insert into mesec (SIFRAP,GODINA,MESEC,NAZIV) values (?,?,?,?),(?,?,?,?)", sifrap, 2042, 3, "MART regB", sifrap, 2042, 12, "DECEMBAR regB");
	}

	// ------------------------------------------------------------------------------------------------

	private static AbstractButton dugme(Container aKontejner, Class<?> aAkcija) {
		// Searches depth-first through nested containers and returns the first button whose Action
		// is of the given class, or null when there is none.
		for (Component c : aKontejner.getComponents()) {
			if (c instanceof AbstractButton && aAkcija.isInstance(((AbstractButton) c).getAction())) return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = dugme((Container) c, aAkcija);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** Presses the screen's button of the action and waits for it (no dialog may come). */
	private static void klik(JInternalFrame aEkran, Class<?> aAkcija) throws Exception {
		AbstractButton b = dugme(aEkran, aAkcija);
		// invokeAndWait returns only after the action has run on the event thread, so the database
		// can be read straight after; a modal dialog would block it, which is why klikKasnije
		// exists.
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/** Presses the button without waiting (for a dialog that follows). */
	private static void klikKasnije(JInternalFrame aEkran, Class<?> aAkcija) {
		AbstractButton b = dugme(aEkran, aAkcija);
		// invokeLater returns at once, leaving the event thread free to show a modal message that
		// the caller then reads.
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** Presses delete and answers its confirmation with "Da". */
	private static void brisi(JInternalFrame aEkran) throws Exception {
		klikKasnije(aEkran, BrisanjePodatakaAction.class);
		// odgovori answers the confirmation dialog opened by the delete.
		odgovori("Da");
		// An empty task is waited for so that the events queued by the delete have run before the
		// test reads the database.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * The user clicks into the field before typing: it has the focus and its focus listeners have
	 * run (a code field then proposes the first free code).
	 */
	private static void klikniU(Object aEkran, String aPolje) throws Exception {
		JTextField p = (JTextField) polje(aEkran, aPolje);
		// cekaj repeats the lambda while it returns null; focus is requested on each round until
		// the field reports it owns the focus.
		cekaj(() -> {
			if (p.isFocusOwner()) return true;
			SwingUtilities.invokeAndWait(() -> p.requestFocus());
			return null;
		});
		// Lets the focus listeners that the gained focus queued finish before text is typed.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The field loses the focus: its name is looked up (no dialog may come). */
	private static void napusti(Object aEkran, String aPolje) throws Exception {
		JTextField p = (JTextField) polje(aEkran, aPolje);
		// The listeners are called directly with a synthetic event, so the real focus does not
		// move.
		SwingUtilities.invokeAndWait(() -> fokusirano(p, FocusEvent.FOCUS_LOST));
	}

	/** Opens the browse list of the field with its key (released in the field) and returns it. */
	private static BrowseDialog lista(Object aEkran, String aPolje) throws Exception {
		JTextField p = (JTextField) polje(aEkran, aPolje);
		// A KEY_RELEASED event with BrowseListener.key is built and handed straight to the field's
		// key listeners.
		KeyEvent e = new KeyEvent(p, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, BrowseListener.key, KeyEvent.CHAR_UNDEFINED);
		// Not waited for, because the list is a dialog; cekaj then polls until prozor finds the
		// open BrowseDialog and returns it.
		SwingUtilities.invokeLater(() -> {
			for (KeyListener l : p.getKeyListeners()) l.keyReleased(e);
		});
		return cekaj(() -> prozor(BrowseDialog.class));
	}

	/** The field gets the focus: its focus listeners run as when the user moves into it (no dialog may come). */
	private static void fokus(Object aEkran, String aPolje) throws Exception {
		JTextField p = (JTextField) polje(aEkran, aPolje);
		SwingUtilities.invokeAndWait(() -> fokusirano(p, FocusEvent.FOCUS_GAINED));
	}

	/** As fokus, without waiting (for a message that follows). */
	private static void fokusKasnije(Object aEkran, String aPolje) throws Exception {
		JTextField p = (JTextField) polje(aEkran, aPolje);
		// Queued without waiting, so that a modal message raised by the listeners leaves the test
		// thread free to close it.
		SwingUtilities.invokeLater(() -> fokusirano(p, FocusEvent.FOCUS_GAINED));
	}

	/** Runs the field's focus listeners for the event, leaving the window's real focus where the screen put it. */
	private static void fokusirano(JTextField aPolje, int aDogadjaj) {
		// One event is shared by all listeners, which run in their registration order.
		FocusEvent e = new FocusEvent(aPolje, aDogadjaj);
		for (FocusListener l : aPolje.getFocusListeners()) {
			if (aDogadjaj == FocusEvent.FOCUS_GAINED) l.focusGained(e);
			else l.focusLost(e);
		}
	}

	/** Picks the row of the screen's list whose column aKolona holds aVrijednost (as a click does). */
	private static void izaberi(UnosFrame aEkran, int aKolona, String aVrijednost) throws Exception {
		izaberi(aEkran, aKolona, aVrijednost, false);
	}

	/** As izaberi; with aDvostruko as a double click, which opens the row for editing. */
	private static void izaberi(UnosFrame aEkran, int aKolona, String aVrijednost, boolean aDvostruko) throws Exception {
		// cekaj polls until a row of the table model holds the value, compared as trimmed text; a
		// value never found keeps the poll going.
		JTable t = aEkran.getTable();
		int red = cekaj(() -> {
			for (int i = 0; i < t.getRowCount(); i++) {
				if (aVrijednost.equals(String.valueOf(t.getModel().getValueAt(i, aKolona)).trim())) return i;
			}
			return null;
		});
		// onItemSelect gets the found model row and the column, the same call a click on the list
		// makes.
		SwingUtilities.invokeAndWait(() -> aEkran.onItemSelect(red, aKolona, aDvostruko));
	}

	private static void zatvori(JInternalFrame aEkran) throws Exception {
		// Disposing on the event thread and waiting closes the screen before the next test opens
		// its own.
		SwingUtilities.invokeAndWait(() -> aEkran.dispose());
	}

}
