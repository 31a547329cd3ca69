/*
 * Runs the advance, payout, non-taxable income and bank account entry windows through their fields
 * the way a user tabs through them, then checks the rows written to the database and the messages
 * shown. Every test starts from rows rebuilt in podaci and finds them by worker code and month.
 * The private helpers fill a header or a row (avansDokument, dlZaglavlje, dlStavka, neoporezivo,
 * racun), or read stored rows back as ordered strings (avansi, dlovi, neoporeziva, racuni), so a
 * single equality check covers a whole document. Dialogs opened by actions are started with
 * izvrsiKasnije or pozoviKasnije and waited for with cekaj, so the test thread stays free to fill
 * them and close them.
 */
package com.pellevex.ld.ui;

import static com.pellevex.TestProgram.cekaj;
import static com.pellevex.TestProgram.komanda;
import static com.pellevex.TestProgram.odgovori;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.pozoviKasnije;
import static com.pellevex.TestProgram.prozor;
import static com.pellevex.TestProgram.upit;
import static com.pellevex.ld.ui.UnosKreditaTest.izvrsi;
import static com.pellevex.ld.ui.UnosKreditaTest.izvrsiKasnije;
import static com.pellevex.ld.ui.UnosKreditaTest.klik;
import static com.pellevex.ld.ui.UnosKreditaTest.otvoriListu;
import static com.pellevex.ld.ui.UnosKreditaTest.poruka;
import static com.pellevex.ld.ui.UnosKreditaTest.predji;
import static com.pellevex.ld.ui.UnosKreditaTest.sadrzi;
import static com.pellevex.ld.ui.UnosKreditaTest.sql;
import static com.pellevex.ld.ui.UnosKreditaTest.tekst;
import static com.pellevex.ld.ui.UnosKreditaTest.upisi;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.IznosDialog;
import com.pellevex.basetools.ui.IznosDialog1;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.ld.ActionHandler;
import com.pellevex.osnova.ui.IzborAvansaBrsatiDialog;
import com.pellevex.osnova.ui.IzborAvansaDialog;
import com.pellevex.osnova.ui.IznosDialogUksati;
import com.pellevex.osnova.ui.IznosNeoporezivihPrimanja;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Payments entered per month of 2044: advances (plate.avans), VI2-VI6 payouts (plate.dl),
 * non-taxable income (plate.neoporeziva_unos) and the workers' bank accounts (plate.rad_banka),
 * on workers 7401-7403, repayment kind, payout method and non-taxable kind 741/742 (their fields
 * take three digits).
 */
class UnosIsplataTest {

	/**
	 * Database IDs of workers 7401-7403, read again in podaci after every insert, because the rows
	 * are recreated for each test and need not keep their IDs.
	 */
	static int radnik1, radnik2, radnik3;

	/**
	 * The program and the database are prepared once for the class, while the rows each test
	 * depends on are rebuilt in podaci before every test.
	 */
	@BeforeAll
	static void program() throws Exception {
		TestProgram.program();
		TestProgram.podesiBazu();
	}

	@BeforeEach
	void podaci() throws Exception {
		// Clears what earlier runs left for the test year, for workers 7400-7499 and for codes
		// 741/742 before inserting them afresh, so every test sees the same starting rows and the
		// inserts below never meet a leftover copy.
		sql("delete from avans where MESECID in (select ID from mesec where GODINA=?)", 2044);
		sql("delete from dl where MESECID in (select ID from mesec where GODINA=?)", 2044);
		sql("delete from neoporezivo_primanje_unos where MESECID in (select ID from mesec where GODINA=?)", 2044);
		sql("delete from obracun where MESECID in (select ID from mesec where GODINA=?)", 2044);
		sql("delete from radbanka where RADNIKID in (select ID from radnici where SIFRA between ? and ? and SIFRAP=?)", 7400, 7499, 1);
		sql("delete from otplata where SIFRA in (?, ?)", 741, 742);
		sql("delete from isplata where SIFRA in (?, ?) and SIFRAP=?", 741, 742, 1);
		sql("delete from neoporezivo_primanje where SIFRA in (?, ?)", 741, 742);
		sql("delete from opstina where SIFRA=?", 7401);
		UnosKreditaTest.obrisiSvoje();
		// Workers 7401 and 7402 are D "1" with a zero total, and 7403 is D "2" with a total of
		// 900; that difference is what the DL-1-only checks and the DL calculation of 7403 rely
		// on.
		sql("insert into radnici (SIFRA, SIFRAP, PREZIME, OTAC, IME, D, DATZAP, OTPUST, UKIZNOS) values"
				+ " (?, ?, ?, ?, ?, ?, ?, ?, ?), (?, ?, ?, ?, ?, ?, ?, ?, ?),"
				+ " (?, ?, ?, ?, ?, ?, ?, ?, ?)",
				7401, 1, "Prvi", "O", "Radnik", "1", "2040-01-01", "N", 0,
				7402, 1, "Drugi", "O", "Radnik", "1", "2040-01-01", "N", 0,
				7403, 1, "Treci", "O", "Radnik", "2", "2040-01-01", "N", 900);
		// Twelve months with 160 hours each; the 160 is the divisor in the hours-based advances
		// (800 / 160 x 40 = 200 and 320 / 160 = 2 an hour).
		for (int m = 1; m <= 12; m++) {
			sql("insert into mesec (SIFRAP, GODINA, MESEC, RBOB, STATUS, NAZIV, SATI) values (?, ?, ?, ?, ?, ?, ?)", 1, 2044, m, 0, "D",
					"Mjesec " + m + "/2044", 160);
		}
		sql("insert into otplata (SIFRA, NAZIV) values (?, ?), (?, ?)", 741, "Akontacija 741", 742, "Regres 742");
		sql("insert into isplata (SIFRA, SIFRAP, NAZIV) values (?, ?, ?), (?, ?, ?)", 741, 1, "Banka 741", 742, 1, "Banka 742");
		// The 12.5 of kind 741 is the per-unit amount behind the proposed 25 for a count of 2,
		// while kind 742 is used only with an amount typed by hand.
		sql("insert into neoporezivo_primanje (SIFRA, NAZIV, IZNOS) values (?, ?, ?), (?, ?, ?)", 741, "Topli obrok 741", 12.5, 742, "Regres 742", 100);
		radnik1 = upit("select ID from radnici where SIFRA=?", 7401).getIntAtCol("ID");
		radnik2 = upit("select ID from radnici where SIFRA=?", 7402).getIntAtCol("ID");
		radnik3 = upit("select ID from radnici where SIFRA=?", 7403).getIntAtCol("ID");
	}

	/**
	 * Looks up the month's ID by year and month, reading the first row's ID, so it expects the
	 * month to exist once; every database check in the tests goes through it.
	 */
	static int mesecid(int aMesec) {
		return upit("select ID from mesec where GODINA=? and MESEC=?", 2044, aMesec).getIntAtCol("ID");
	}

	// ----------------------------------------------------------------------------------------------
	// plate.avans

	@Test
	void avansUpisujeNalaziMijenjaIBrise() throws Exception {
		// Each test opens its window through the same command the menu uses and then takes the
		// window that opened.
		komanda(ActionHandler.UNOS_AVANS);
		UnosAvansa f = otvoreniProzor(UnosAvansa.class);
		avansDokument(f, "2", "741", "15.02.2044");
		// The number field was left empty in avansDokument, so the 1 shown is the number the
		// window chose for the first document of the month.
		assertEquals("1", tekst(f, "txtRbr"));
		// avansStavka saves the row itself, so a null result means the save showed no message.
		assertNull(avansStavka(f, "7401", "100"));
		assertNull(avansStavka(f, "7402", "200"));
		assertEquals(List.of("7401:100.0:741", "7402:200.0:741"), avansi(2, 1));
		assertEquals(2, f.getTable().getRowCount());
		// The balance is the sum of the document's rows, 100 + 200 = 300.
		assertEquals("300.0", tekst(f, "txtSaldoIznos"));

		// The document is found by its number, the worker's row by the worker; its amount is changed.
		avansDokument(f, "2", "", "");
		upisi(f, "txtRbr", "1");
		predji(f, "txtRbr", "txtOtplata");
		assertEquals("741", tekst(f, "txtOtplata"));
		assertEquals("15.02.2044", tekst(f, "txtDatum"));
		assertEquals("Akontacija 741", tekst(f, "txtOtplataNatpis"));
		predji(f, "txtOtplata", "txtDatum");
		predji(f, "txtDatum", "txtPol");
		predji(f, "txtPol", "txtRadnik");
		upisi(f, "txtRadnik", "7401");
		predji(f, "txtRadnik", "txtIznos");
		assertEquals("100.0", tekst(f, "txtIznos"));
		// Typing the same worker again changes his row from 100 to 150 instead of adding a second
		// one.
		assertNull(avansStavka(f, "7401", "150"));
		assertEquals(List.of("7401:150.0:741", "7402:200.0:741"), avansi(2, 1));

		// One row is deleted after "Da".
		upisi(f, "txtRadnik", "7402");
		predji(f, "txtRadnik", "txtIznos");
		// Deleting a row asks for confirmation, so the action is queued with izvrsiKasnije and the
		// question is answered with odgovori, whose return value holds the question's text.
		izvrsiKasnije(f, BrisanjePodatakaAction.class, null);
		assertTrue(odgovori("Da").contains("BRISANJE"));
		// An empty task passed to izvrsi, so the database is read below only after it returns.
		izvrsi(() -> { });
		assertEquals(List.of("7401:150.0:741"), avansi(2, 1));

		// "Aut. iznos/br. sati": the dialog gives the worker and 800 / 160 h x 40 h = 200.
		izvrsiKasnije(f, IzvStampaPodatakaAction.class, "Aut. iznos/br. sati");
		IzborAvansaBrsatiDialog d = cekaj(() -> prozor(IzborAvansaBrsatiDialog.class));
		upisi(d, "txtRadnik", "7402");
		predji(d, "txtRadnik", "txtIznos");
		upisi(d, "txtIznos", "800");
		upisi(d, "txtBrSati", "40");
		pozoviKasnije(d, "okPressed");
		// The supplier yields null while the dialog is still shown and true once it is gone, so
		// the wait ends only after OK has closed it.
		cekaj(() -> prozor(IzborAvansaBrsatiDialog.class) == null ? true : null);
		izvrsi(() -> { });
		// Worker 7402, deleted just above, comes back with the computed 200 in the same document,
		// next to 7401's 150.
		assertEquals(List.of("7401:150.0:741", "7402:200.0:741"), avansi(2, 1));

		// The whole document is deleted.
		izvrsiKasnije(f, BrisanjeDokAction.class, null);
		// The whole-document question is told apart from the row question by its text containing
		// "isplate".
		assertTrue(odgovori("Da").contains("isplate"));
		izvrsi(() -> { });
		assertEquals(List.of(), avansi(2, 1));
	}

	@Test
	void avansAutomatskiIzDijaloga() throws Exception {
		komanda(ActionHandler.UNOS_AVANS);
		UnosAvansa f = otvoreniProzor(UnosAvansa.class);
		avansDokument(f, "3", "742", "10.03.2044");

		// "Automatski": the amount of IznosDialog goes to every active DL-1 worker of the company.
		izvrsiKasnije(f, IzvStampaPodatakaAction.class, "Automatski");
		IznosDialog d = cekaj(() -> prozor(IznosDialog.class));
		upisi(d, "txtIznos", "75");
		pozoviKasnije(d, "okPressed");
		cekaj(() -> prozor(IznosDialog.class) == null ? true : null);
		izvrsi(() -> { });
		// Both DL-1 workers receive exactly the dialog's 75, in document 1 of the month.
		assertEquals(75.0, upit("select IZNOS from avans where MESECID=? and RBR=? and RADNIKID=?", mesecid(3), 1, radnik1).getDoubleAtCol("IZNOS"));
		assertEquals(75.0, upit("select IZNOS from avans where MESECID=? and RBR=? and RADNIKID=?", mesecid(3), 1, radnik2).getDoubleAtCol("IZNOS"));
		// Worker 7403 is DL-2, so he gets none.
		assertTrue(upit("select IZNOS from avans where MESECID=? and RADNIKID=?", mesecid(3), radnik3).isEmpty());

		// "Aut. procenat": 50 % of the worker's net plus transport in the month (700 + 40) = 370.
		sql("insert into obracun (MESECID, RADNIKID, NETOIZNOS, PREVOZ) values (?, ?, ?, ?)", mesecid(3), radnik1, 700, 40);
		// Only worker 7401 has a calculation row in this month, so 50 % is taken of his 740.
		izvrsiKasnije(f, IzvStampaPodatakaAction.class, "Aut. procenat");
		IzborAvansaDialog p = cekaj(() -> prozor(IzborAvansaDialog.class));
		upisi(p, "txtRadnik", "7401");
		predji(p, "txtRadnik", "txtProcenat");
		upisi(p, "txtProcenat", "50");
		pozoviKasnije(p, "okPressed");
		cekaj(() -> prozor(IzborAvansaDialog.class) == null ? true : null);
		izvrsi(() -> { });
		assertEquals(370.0, upit("select IZNOS from avans where MESECID=? and RBR=? and RADNIKID=?", mesecid(3), 1, radnik1).getDoubleAtCol("IZNOS"));
		// Removes this test's advances for the month at once, besides the clearing podaci does
		// before every test.
		sql("delete from avans where MESECID=?", mesecid(3));
	}

	@Test
	void avansPoSatimaToplogObroka() throws Exception {
		// Workers 7401 and 7402 of municipality 7401 worked 80 and 40 hours of a kind counted for meals.
		sql("delete from radnisati where MESECID in (select ID from mesec where GODINA=?)", 2044);
		sql("delete from vrstasati where SIFRA=?", 7401);
		sql("insert into vrstasati (SIFRA, NAZIV, TOPLI) values (?, ?, ?)", 7401, "Rad 7401", "D");
		sql("insert into opstina (SIFRA, NAZIV) values (?, ?)", 7401, "Opstina 7401");
		// Both DL-1 workers are moved to municipality 7401, so its total is 80 + 40 = 120 hours.
		sql("update radnici set OPSTINA=? where SIFRA in (?, ?) and SIFRAP=?", 7401, 7401, 7402, 1);
		sql("insert into radnisati (MESECID, RADNIKID, RBR, VRSTASATI, BROJSATI) values (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)",
				mesecid(6), radnik1, 1, 7401, 80,
				mesecid(6), radnik2, 1, 7401, 40);
		komanda(ActionHandler.UNOS_AVANS);
		UnosAvansa f = otvoreniProzor(UnosAvansa.class);
		avansDokument(f, "6", "741", "20.06.2044");
		// "Aut. uk/sati topli": 1200 over the 120 hours of the municipality is 10 an hour.
		izvrsiKasnije(f, IzvStampaPodatakaAction.class, "Aut. uk/sati topli");
		IznosDialogUksati d = cekaj(() -> prozor(IznosDialogUksati.class));
		upisi(d, "txtIznos", "1200");
		upisi(d, "txtOpstina", "7401");
		predji(d, "txtOpstina", "txtIznos");
		assertEquals("Opstina 7401", tekst(d, "txtOpstinaNatpis"));
		pozoviKasnije(d, "okPressed");
		cekaj(() -> prozor(IznosDialogUksati.class) == null ? true : null);
		izvrsi(() -> { });
		// At 10 an hour, 80 hours give 800 and 40 hours give 400.
		assertEquals(List.of("7401:800.0:741", "7402:400.0:741"), avansi(6, 1));
		// "Auto iznos/sati topli": 320 over the month's 160 hours is 2 an hour, added to the document.
		sql("delete from avans where MESECID=? and RADNIKID=?", mesecid(6), radnik1);
		izvrsiKasnije(f, IzvStampaPodatakaAction.class, "Auto iznos/sati topli");
		IznosDialogUksati d2 = cekaj(() -> prozor(IznosDialogUksati.class));
		upisi(d2, "txtIznos", "320");
		upisi(d2, "txtOpstina", "7401");
		predji(d2, "txtOpstina", "txtIznos");
		pozoviKasnije(d2, "okPressed");
		cekaj(() -> prozor(IznosDialogUksati.class) == null ? true : null);
		izvrsi(() -> { });
		// At 2 an hour 7401 gets 80 x 2 = 160 and 7402 gets 40 x 2 = 80; 7402's earlier 400 is
		// replaced, not added to.
		assertEquals(List.of("7401:160.0:741", "7402:80.0:741"), avansi(6, 1));
		// Removes the hours and the hour kind inserted above, since setup does not clear them.
		sql("delete from radnisati where MESECID in (select ID from mesec where GODINA=?)", 2044);
		sql("delete from vrstasati where SIFRA=?", 7401);
	}

	@Test
	void avansOdbijaNepostojeciMjesecOtplatuIRadnika() throws Exception {
		komanda(ActionHandler.UNOS_AVANS);
		UnosAvansa f = otvoreniProzor(UnosAvansa.class);
		upisi(f, "txtGodina", "2044");
		predji(f, "txtGodina", "txtMesec");
		upisi(f, "txtMesec", "13");
		predji(f, "txtMesec", "txtRbr");
		// Month 13 is refused with the message shown, and no month lookup is made.
		assertEquals("Mjesec mora biti izmedju 0 i 13 !", poruka());
		// Deleting month 12 makes it a valid number with no month row, which gives the second
		// message.
		sql("delete from mesec where GODINA=? and MESEC=?", 2044, 12);
		upisi(f, "txtMesec", "12");
		predji(f, "txtMesec", "txtRbr");
		assertEquals("Ne postoji mjesec pod tom šifrom !", poruka());
		avansDokument(f, "2", "", "");
		// Tabbing out of the empty repayment field is enough to get the missing-repayment message.
		predji(f, "txtOtplata", "txtDatum");
		assertEquals("Ne postoji otplata pod tom šifrom!", poruka());
		avansDokument(f, "2", "741", "15.02.2044");
		// Worker 7499 falls in the range setup clears and is never inserted, so no such worker
		// exists.
		upisi(f, "txtRadnik", "7499");
		predji(f, "txtRadnik", "txtIznos");
		assertEquals("Ne postoji radnik pod tom šifrom !", poruka());
		// The worker and repayment fields open their lookup lists.
		BrowseDialog lista = otvoriListu(f, "txtOtplata");
		assertTrue(sadrzi(lista, "Regres 742"));
		pozoviKasnije(lista, "cancelPressed");
		cekaj(() -> prozor(BrowseDialog.class) == null ? true : null);
		lista = otvoriListu(f, "txtRadnik");
		assertTrue(sadrzi(lista, "7403"));
		pozoviKasnije(lista, "cancelPressed");
		cekaj(() -> prozor(BrowseDialog.class) == null ? true : null);
	}

	/** Month, first free number, repayment kind and date of a document, as the user tabs through them. */
	private static void avansDokument(UnosAvansa f, String mesec, String otplata, String datum) throws Exception {
		// The year is always the test year; the number field is passed through empty, and the
		// window fills it in.
		upisi(f, "txtGodina", "2044");
		predji(f, "txtGodina", "txtMesec");
		upisi(f, "txtMesec", mesec);
		predji(f, "txtMesec", "txtRbr");
		predji(f, "txtRbr", "txtOtplata");
		// An empty repayment kind stops here with the repayment field reached, so the caller can
		// type a number or check the message for the empty code.
		if (otplata.isEmpty()) return;
		upisi(f, "txtOtplata", otplata);
		predji(f, "txtOtplata", "txtDatum");
		upisi(f, "txtDatum", datum);
		predji(f, "txtDatum", "txtPol");
		predji(f, "txtPol", "txtRadnik");
	}

	/**
	 * Fills worker and amount and saves with the save action, returning whatever message the save
	 * leaves, null if none.
	 */
	private static String avansStavka(UnosAvansa f, String radnik, String iznos) throws Exception {
		upisi(f, "txtRadnik", radnik);
		predji(f, "txtRadnik", "txtIznos");
		upisi(f, "txtIznos", iznos);
		return klik(f, UpisPodatakaAction.class, null);
	}

	/**
	 * The document's rows as "worker:amount:repayment", ordered by worker code, so one equality
	 * check covers the whole document and its order.
	 */
	private static List<String> avansi(int aMesec, int aRbr) {
		CursorTableModel rs = upit("select R.SIFRA, A.IZNOS, A.OTPLATA from avans A join radnici R on A.RADNIKID=R.ID where A.MESECID=? and A.RBR=? order by R.SIFRA",
				mesecid(aMesec), aRbr);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rs.getRowCount(); i++) {
			l.add(rs.getIntAtCol(i, "SIFRA") + ":" + rs.getDoubleAtCol(i, "IZNOS") + ":" + rs.getIntAtCol(i, "OTPLATA"));
		}
		return l;
	}

	// ----------------------------------------------------------------------------------------------
	// plate.dl

	@Test
	void dlRacunaBrutoIzNetaUpisujeMijenjaIBrise() throws Exception {
		komanda(ActionHandler.UNOS_DL);
		UnosDL f = otvoreniProzor(UnosDL.class);
		dlZaglavlje(f, "2");
		// Net 900, tax 10 %, costs 20 %: tax base 900/0.9 = 1000, gross 1000/0.8 = 1250, costs 250, tax 100.
		assertNull(dlStavka(f, "7401", "900", "10", "20"));
		assertEquals("1250.0", tekst(f, "txtOsnov15"));
		assertEquals("100.0", tekst(f, "txtIznos7"));
		assertNull(klik(f, UpisPodatakaAction.class, null));
		assertNull(dlStavka(f, "7402", "450", "10", "20"));
		assertNull(klik(f, UpisPodatakaAction.class, null));
		// For 7402, 450 / 0.9 = 500 tax base, 500 / 0.8 = 625 gross, costs 125 and tax 50.
		assertEquals(List.of("7401:900.0:1250.0:250.0:100.0", "7402:450.0:625.0:125.0:50.0"), dlovi(4, "2"));
		assertEquals(2, f.getTable().getRowCount());
		// The total is the sum of the nets, 900 + 450 = 1350.
		assertEquals("1350.0", tekst(f, "txtUkupaniznos"));

		// The row is found again by the worker and changed.
		upisi(f, "txtRadnik", "7402");
		predji(f, "txtRadnik", "txtIznos");
		assertEquals("450.0", tekst(f, "txtIznos"));
		assertNull(dlStavka(f, "7402", "180", "10", "20"));
		assertNull(klik(f, UpisPodatakaAction.class, null));
		// With net 180: 180 / 0.9 = 200, 200 / 0.8 = 250, costs 50 and tax 20; 7401's row is
		// untouched.
		assertEquals(List.of("7401:900.0:1250.0:250.0:100.0", "7402:180.0:250.0:50.0:20.0"), dlovi(4, "2"));

		// The selected worker's row is deleted.
		upisi(f, "txtRadnik", "7401");
		predji(f, "txtRadnik", "txtIznos");
		// Unlike the other windows, this row deletion goes through klik with no question, and a
		// null return means no message.
		assertNull(klik(f, BrisanjePodatakaAction.class, null));
		assertEquals(List.of("7402:180.0:250.0:50.0:20.0"), dlovi(4, "2"));
	}

	@Test
	void dlObracunUzimaProcenteIzDijaloga() throws Exception {
		// An extra DL-2 worker whose hiring date lies after the document's month, which must keep
		// him out of the calculation.
		sql("insert into radnici (SIFRA, SIFRAP, PREZIME, OTAC, IME, D, DATZAP, OTPUST, UKIZNOS) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
				7404, 1, "Cetvrti", "O", "Radnik", "2", "2044-06-01", "N", 500);
		komanda(ActionHandler.UNOS_DL);
		UnosDL f = otvoreniProzor(UnosDL.class);
		dlZaglavlje(f, "2");
		upisi(f, "txtRadnik", "7403");
		// The cost percentage is taken from the form, while the tax kind and rate come from the
		// dialog.
		upisi(f, "txtTrosproc", "20");
		izvrsiKasnije(f, DoAction.class, "Obračun");
		IznosDialog1 d = cekaj(() -> prozor(IznosDialog1.class));
		// The dialog's kind and rate fields are arrays of text fields, read through
		// TestProgram.polje; only the first of each is filled, and inside izvrsi.
		izvrsi(() -> {
			((javax.swing.JTextField[]) TestProgram.polje(d, "txtVrsta"))[0].setText("101");
			((javax.swing.JTextField[]) TestProgram.polje(d, "txtProcenat"))[0].setText("10");
		});
		pozoviKasnije(d, "okPressed");
		cekaj(() -> prozor(IznosDialog1.class) == null ? true : null);
		izvrsi(() -> { });
		String p = poruka();
		// Either no message or one that starts with the text shown is accepted, and the message
		// text is printed if the check fails.
		assertTrue(p == null || p.startsWith("Ukupan iznos nije"), p);
		// Worker 7403 (DL-2, total 900) gets his row with the dialog's tax kind and rate.
		assertTrue(dlovi(4, "2").contains("7403:900.0:1250.0:250.0:100.0"), dlovi(4, "2").toString());
		// The dialog's tax kind is stored on the worker's row for the month.
		assertEquals("101", upit("select VRSTAP7 from dl where MESECID=? and RADNIKID=?", mesecid(4), radnik3).getStringAtCol("VRSTAP7"));
		// Worker 7404, hired in June 2044, gets no row for April.
		assertTrue(dlovi(4, "2").stream().noneMatch(r -> r.startsWith("7404:")), dlovi(4, "2").toString());
		// Removes the calculated rows of the month at once, besides the clearing in podaci.
		sql("delete from dl where MESECID=?", mesecid(4));
	}

	@Test
	void dlOdbijaVidIsplateIRadnika() throws Exception {
		komanda(ActionHandler.UNOS_DL);
		UnosDL f = otvoreniProzor(UnosDL.class);
		dlZaglavlje(f, "5");
		// Payout kind 5 is outside the allowed codes, so the header stops with this message.
		assertEquals("Unesite ispravnu šifru za vid isplate (2,3,4 ili 6 )!", poruka());
		dlZaglavlje(f, "");
		// An empty payout kind gives a different message from a wrong one.
		assertEquals("Unesite šifru za vid isplate (2,3,4 ili 6 )!", poruka());
		dlZaglavlje(f, "2");
		upisi(f, "txtRadnik", "7499");
		predji(f, "txtRadnik", "txtIznos");
		assertEquals("Ne postoji radnik pod tom šifrom !", poruka());
		BrowseDialog lista = otvoriListu(f, "txtRadnik");
		assertTrue(sadrzi(lista, "7403"));
		pozoviKasnije(lista, "cancelPressed");
		cekaj(() -> prozor(BrowseDialog.class) == null ? true : null);
	}

	/**
	 * The header is always the test year and month 4, which is why the DL checks read dlovi(4,
	 * ...); d is the payout kind.
	 */
	private static void dlZaglavlje(UnosDL f, String d) throws Exception {
		upisi(f, "txtGodina", "2044");
		predji(f, "txtGodina", "txtMesec");
		upisi(f, "txtMesec", "4");
		predji(f, "txtMesec", "txtD");
		upisi(f, "txtD", d);
		predji(f, "txtD", "txtRadnik");
	}

	/** Worker, net, tax rate and cost percentage, then Tab through the computed fields in their order. */
	private static String dlStavka(UnosDL f, String radnik, String neto, String porez, String troskovi) throws Exception {
		upisi(f, "txtRadnik", radnik);
		predji(f, "txtRadnik", "txtIznos");
		upisi(f, "txtIznos", neto);
		predji(f, "txtIznos", "txtVrstap7");
		upisi(f, "txtVrstap7", "101");
		predji(f, "txtVrstap7", "txtProcenat7");
		upisi(f, "txtProcenat7", porez);
		// The fields are passed in the window's Tab order; each predji moves from one entry to the
		// next, so a name out of order or missing breaks the chain.
		String[] redom = { "txtProcenat7", "txtVrstap10", "txtProcenat10", "txtVrstap11", "txtProcenat11", "txtVrstap12", "txtProcenat12",
				"txtVrstap13", "txtProcenat13", "txtTrosproc" };
		// Starting at 1 pairs every field with the one before it, e.g. txtProcenat7 to
		// txtVrstap10, and so on until txtTrosproc.
		for (int i = 1; i < redom.length; i++) predji(f, redom[i - 1], redom[i]);
		upisi(f, "txtTrosproc", troskovi);
		// The computed fields are filled as focus passes them, so the whole chain is walked before
		// the message is read and before the form values are asserted.
		redom = new String[] { "txtTrosproc", "txtOsnov15", "txtIznos10", "txtIznos11", "txtIznos12", "txtIznos13", "txtUkdop", "txtOsnov10",
				"txtDohodak", "txtNeoporez", "txtOslobiznos", "txtOslobnakn", "txtUkpor", "txtIznos7", "txtUkiznos" };
		for (int i = 1; i < redom.length; i++) predji(f, redom[i - 1], redom[i]);
		return poruka();
	}

	/** The rows of the month and payout kind as "worker:net:gross:costs:tax". */
	private static List<String> dlovi(int aMesec, String aD) {
		CursorTableModel rs = upit("select R.SIFRA, D.NETONAKNAD, D.OSNOV15, D.OSNOV10, D.IZNOS7 from dl D join radnici R on D.RADNIKID=R.ID"
				+ " where D.MESECID=? and D.D=? order by R.SIFRA", mesecid(aMesec), aD);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rs.getRowCount(); i++) {
			l.add(rs.getIntAtCol(i, "SIFRA") + ":" + rs.getDoubleAtCol(i, "NETONAKNAD") + ":" + rs.getDoubleAtCol(i, "OSNOV15") + ":"
					+ rs.getDoubleAtCol(i, "OSNOV10") + ":" + rs.getDoubleAtCol(i, "IZNOS7"));
		}
		return l;
	}

	// ----------------------------------------------------------------------------------------------
	// plate.neoporeziva_unos

	@Test
	void neoporezivaPrimanjaUpisujeNalaziMijenjaIBrise() throws Exception {
		komanda(ActionHandler.UNOS_NEOPOREZIVIH_PRIMANJA);
		UnosNeoporezivihPrimanja f = otvoreniProzor(UnosNeoporezivihPrimanja.class);
		// 12.50 a day for 2 days proposes 25.
		assertNull(neoporezivo(f, "7401", "741", "2", null));
		assertEquals("25.0", tekst(f, "txtIznos"));
		assertNull(klik(f, UpisPodatakaAction.class, null));
		// With no count and 80 typed, the kind's own amount of 100 is not used.
		assertNull(neoporezivo(f, "7401", "742", "", "80"));
		assertNull(klik(f, UpisPodatakaAction.class, null));
		// Rows are numbered 1 and 2 in the order they were saved, and both belong to month 5 of
		// worker 7401.
		assertEquals(List.of("1:741:25.0", "2:742:80.0"), neoporeziva(5, radnik1));
		assertEquals(2, f.getTable().getRowCount());
		// The total is 25 + 80 = 105.
		assertEquals("105.0", tekst(f, "txtUkIznos"));

		// Row 1 is found by its number and its amount changed; row 2 is deleted.
		upisi(f, "txtRbr", "1");
		predji(f, "txtRbr", "txtNeoporezivoPrimanje");
		assertEquals("741", tekst(f, "txtNeoporezivoPrimanje"));
		assertEquals("Topli obrok 741", tekst(f, "txtNeoporezivoPrimanjeNatpis"));
		assertEquals("25.0", tekst(f, "txtIznos"));
		upisi(f, "txtIznos", "30");
		assertNull(klik(f, UpisPodatakaAction.class, null));
		upisi(f, "txtRbr", "2");
		predji(f, "txtRbr", "txtNeoporezivoPrimanje");
		izvrsiKasnije(f, BrisanjePodatakaAction.class, null);
		// The confirmation is answered "Da", and its text must contain "brisanje".
		assertTrue(odgovori("Da").contains("brisanje"));
		izvrsi(() -> { });
		assertEquals(List.of("1:741:30.0"), neoporeziva(5, radnik1));
	}

	@Test
	void neoporezivaAutomatskiIznosNeRasteSaFokusom() throws Exception {
		komanda(ActionHandler.UNOS_NEOPOREZIVIH_PRIMANJA);
		UnosNeoporezivihPrimanja f = otvoreniProzor(UnosNeoporezivihPrimanja.class);
		upisi(f, "txtGodina", "2044");
		predji(f, "txtGodina", "txtMesec");
		upisi(f, "txtMesec", "5");
		predji(f, "txtMesec", "txtRadnik");
		// "Automatski": 12.50 for 2 days is 25, however often the amount field is entered again.
		izvrsiKasnije(f, IzvStampaPodatakaAction.class, "Automatski");
		IznosNeoporezivihPrimanja d = cekaj(() -> prozor(IznosNeoporezivihPrimanja.class));
		upisi(d, "txtNeoporezivoPrimanje", "741");
		predji(d, "txtNeoporezivoPrimanje", "txtBrSati");
		upisi(d, "txtBrSati", "2");
		predji(d, "txtBrSati", "txtIznos");
		// Tabbing back and forth over the amount field must leave it at 25, not raise it each time
		// focus returns.
		predji(d, "txtIznos", "txtBrSati");
		predji(d, "txtBrSati", "txtIznos");
		assertEquals("25.0", tekst(d, "txtIznos"));
		// The dialog is closed through its "Nastavi" button, queued with klikKasnije so the test
		// thread can go on to wait for it to close.
		UnosSatiTest.klikKasnije(d, "Nastavi");
		cekaj(() -> prozor(IznosNeoporezivihPrimanja.class) == null ? true : null);
		izvrsi(() -> { });
		// A single row numbered 1 with 25 is created for worker 7401.
		assertEquals(List.of("1:741:25.0"), neoporeziva(5, radnik1));
	}

	@Test
	void neoporezivaOdbijaRadnikaIPrimanje() throws Exception {
		komanda(ActionHandler.UNOS_NEOPOREZIVIH_PRIMANJA);
		UnosNeoporezivihPrimanja f = otvoreniProzor(UnosNeoporezivihPrimanja.class);
		upisi(f, "txtGodina", "2044");
		predji(f, "txtGodina", "txtMesec");
		upisi(f, "txtMesec", "5");
		predji(f, "txtMesec", "txtRadnik");
		upisi(f, "txtRadnik", "7499");
		// Worker 7499 does not exist, so leaving the field gives the unknown-worker message.
		predji(f, "txtRadnik", "txtRbr");
		assertEquals("Ne postoji radnik pod tom šifrom!", poruka());
		upisi(f, "txtRadnik", "7403");
		predji(f, "txtRadnik", "txtRbr");
		// Worker 7403 is D "2", so the window refuses him for non-taxable income.
		assertEquals("Neoporeziva primanja možete unositi samo radnicima - DL-1!", poruka());
		// Kind 749 was never inserted; the helper returns at the first message, before any count
		// or amount.
		assertEquals("Unesite ispravnu šifru neoporezivog primanja!", neoporezivo(f, "7401", "749", "", null));
		BrowseDialog lista = otvoriListu(f, "txtNeoporezivoPrimanje");
		assertTrue(sadrzi(lista, "Regres 742"));
		pozoviKasnije(lista, "cancelPressed");
		cekaj(() -> prozor(BrowseDialog.class) == null ? true : null);
	}

	/**
	 * Fills the header for month 5, the worker and the kind, then returns the first message that
	 * appears, so the caller can assert a refusal or expect null.
	 */
	private static String neoporezivo(UnosNeoporezivihPrimanja f, String radnik, String primanje, String broj, String iznos) throws Exception {
		upisi(f, "txtGodina", "2044");
		predji(f, "txtGodina", "txtMesec");
		upisi(f, "txtMesec", "5");
		predji(f, "txtMesec", "txtRadnik");
		upisi(f, "txtRadnik", radnik);
		predji(f, "txtRadnik", "txtRbr");
		predji(f, "txtRbr", "txtNeoporezivoPrimanje");
		upisi(f, "txtNeoporezivoPrimanje", primanje);
		predji(f, "txtNeoporezivoPrimanje", "txtBroj");
		String p = poruka();
		// Since && binds tighter than ||, the helper stops on any message, or when neither a count
		// nor an amount is given.
		if (p != null || iznos == null && broj.isEmpty()) return p;
		upisi(f, "txtBroj", broj);
		predji(f, "txtBroj", "txtIznos");
		// A null amount leaves the proposed value in place, and the message after tabbing from the
		// count is returned.
		if (iznos != null) upisi(f, "txtIznos", iznos);
		return poruka();
	}

	/**
	 * The worker's rows in the month as "number:kind:amount", ordered by number.
	 */
	private static List<String> neoporeziva(int aMesec, int aRadnikid) {
		CursorTableModel rs = upit("select RBR, NEOPOREZIVO_PRIMANJE, IZNOS from neoporezivo_primanje_unos where MESECID=? and RADNIKID=? order by RBR",
				mesecid(aMesec), aRadnikid);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rs.getRowCount(); i++) {
			l.add(rs.getIntAtCol(i, "RBR") + ":" + rs.getIntAtCol(i, "NEOPOREZIVO_PRIMANJE") + ":" + rs.getDoubleAtCol(i, "IZNOS"));
		}
		return l;
	}

	// ----------------------------------------------------------------------------------------------
	// plate.rad_banka

	@Test
	void racuniRadnikaUpisujeNalaziMijenjaIBrise() throws Exception {
		komanda(ActionHandler.UNOS_RADBANKA);
		RegistarRadnikBanka f = otvoreniProzor(RegistarRadnikBanka.class);
		// racun returns the message after the fields are filled, and the save is clicked
		// separately.
		assertNull(racun(f, "7401", "741", "111-1"));
		assertEquals("Prvi", tekst(f, "txtRadniciPrezime"));
		assertNull(klik(f, UpisPodatakaAction.class, null));
		assertNull(racun(f, "7401", "742", "222-2"));
		assertNull(klik(f, UpisPodatakaAction.class, null));
		assertEquals(List.of("741:111-1", "742:222-2"), racuni(radnik1));
		assertEquals(2, f.getTable().getRowCount());

		// Found again by worker and method; the account is changed, then the other one deleted.
		assertNull(racun(f, "7401", "741", null));
		assertEquals("111-1", tekst(f, "txtPartija"));
		upisi(f, "txtPartija", "111-9");
		assertNull(klik(f, UpisPodatakaAction.class, null));
		assertNull(racun(f, "7401", "742", null));
		izvrsiKasnije(f, BrisanjePodatakaAction.class, null);
		// The confirmation quotes the account being deleted.
		assertTrue(odgovori("Da").contains("222-2"));
		izvrsi(() -> { });
		assertEquals(List.of("741:111-9"), racuni(radnik1));

		// The print button shows the worker's accounts in the report viewer.
		izvrsiKasnije(f, StampaPodatakaAction.class, null);
		StampaDialog sd = cekaj(() -> prozor(StampaDialog.class));
		izvrsi(() -> {
			// buttonPressed is private, so it is reached by reflection and called inside izvrsi
			// with the dialog's OK constant.
			Method m = StampaDialog.class.getDeclaredMethod("buttonPressed", String.class);
			m.setAccessible(true);
			m.invoke(sd, StampaDialog.BUTTON_OK);
		});
		JasperViewer jv = cekaj(() -> prozor(JasperViewer.class));
		// The report is taken from the viewer's fields "viewer" and "viewerContext" through
		// TestProgram.polje, then read through the controller's JasperPrint.
		JasperPrint print = ((JRViewerController) TestProgram.polje(TestProgram.polje(jv, "viewer"), "viewerContext")).getJasperPrint();
		StringBuilder tekst = new StringBuilder();
		// Only the first page is read, and its text elements are joined with '|' so that
		// neighbouring cells can be matched as one string.
		for (JRPrintElement e : print.getPages().get(0).getElements()) {
			if (e instanceof JRPrintText) tekst.append(((JRPrintText) e).getFullText()).append('|');
		}
		// The viewer is disposed before the assertion, so it is closed even when the check fails.
		SwingUtilities.invokeAndWait(() -> jv.dispose());
		// Code, payout name and the changed account must appear next to each other on the printed
		// page.
		assertTrue(tekst.toString().contains("741|Banka 741|111-9|"), tekst.toString());
	}

	@Test
	void racuniOdbijajuPraznuINepostojecuSifru() throws Exception {
		komanda(ActionHandler.UNOS_RADBANKA);
		RegistarRadnikBanka f = otvoreniProzor(RegistarRadnikBanka.class);
		// Leaving the worker field empty gives the empty-code message instead of the
		// unknown-worker one.
		predji(f, "txtRadnik", "txtIsplata");
		assertEquals("Unesite šifru.", poruka());
		upisi(f, "txtRadnik", "7499");
		predji(f, "txtRadnik", "txtIsplata");
		assertEquals("Unijeli ste neipravnu šifru radnika!", poruka());
		// Payout method 749 was never inserted, so it is refused after a valid worker.
		assertEquals("Unijeli ste neipravnu šifru načina isplate!", racun(f, "7401", "749", null));
		BrowseDialog lista = otvoriListu(f, "txtIsplata");
		assertTrue(sadrzi(lista, "Banka 742"));
		pozoviKasnije(lista, "cancelPressed");
		cekaj(() -> prozor(BrowseDialog.class) == null ? true : null);
	}

	/**
	 * A null account keeps whatever the window loaded for the worker and method, so the caller can
	 * read it or delete the row.
	 */
	private static String racun(RegistarRadnikBanka f, String radnik, String isplata, String partija) throws Exception {
		upisi(f, "txtRadnik", radnik);
		predji(f, "txtRadnik", "txtIsplata");
		upisi(f, "txtIsplata", isplata);
		predji(f, "txtIsplata", "txtPartija");
		if (partija != null) upisi(f, "txtPartija", partija);
		return poruka();
	}

	private static List<String> racuni(int aRadnikid) {
		// The worker's accounts as "method code:account", joined to the payout method for its code
		// and ordered by it.
		CursorTableModel rs = upit("select I.SIFRA, R.PARTIJA from radbanka R join isplata I on R.ISPLATAID=I.ID where R.RADNIKID=? order by I.SIFRA", aRadnikid);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rs.getRowCount(); i++) l.add(rs.getIntAtCol(i, "SIFRA") + ":" + rs.getStringAtCol(i, "PARTIJA"));
		return l;
	}
}
