/*
 * Runs the payroll service, import, export and help screens end to end against a test database.
 * Each test seeds rows through sql and the factory helpers (mjesec, radnik, vrstaSati, prevoz),
 * opens a screen with komanda and otvoreniProzor, types into named fields and presses buttons by
 * caption. It then checks the database rows, the screen's grid or the written files. klik is used
 * where a modal message or dialog follows, and klikICekaj where none may come. Every test rebuilds
 * its own month and workers, so the tests do not depend on run order, and finally blocks remove
 * temp files and rows the imports wrote for workers outside the test range.
 */
package com.pellevex.ld.ui;

import static com.pellevex.TestProgram.broj;
import static com.pellevex.TestProgram.cekaj;
import static com.pellevex.TestProgram.izadji;
import static com.pellevex.TestProgram.komanda;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.polje;
import static com.pellevex.TestProgram.redovi;
import static com.pellevex.TestProgram.sql;
import static com.pellevex.TestProgram.udji;
import static com.pellevex.TestProgram.upisi;
import static com.pellevex.TestProgram.zatvoriPoruku;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.ld.ActionHandler;
import com.pellevex.util.PrevodCirilica;

/**
 * Payroll services, imports, export and help, each run through its menu command and its screen's
 * own fields and buttons. Data: workers 8200-8299 (three-digit codes 820-829), months of 2046.
 */
class ServisiImportTest {

	/**
	 * Runs once for the whole class, so every test shares one running program and one database.
	 */
	@BeforeAll
	static void start() throws Exception {
		TestProgram.program();
		TestProgram.podesiBazu();
		// naslovi koje su izvještaji grešaka importa zapamtili u prethodnom prolazu
		sql("delete from naslov where FORM in (?,?)", "IzvImportGreske", "IzvImportStimulacijaGreske");
	}

	// ------------------------------------------------------------------------------------------------
	// servisi

	@Test
	void stimulacijeAutomatski() throws Exception {
		int mesecId = mjesec(1, 0);
		int r1 = radnik(8201, "Stim", 0, 0);
		int r2 = radnik(8202, "Bezstim", 0, 0);
		// Stim has UKIZNOS 1200 against NETONAKNAD 1000, so the service writes 1200 - 1000 = 200.
		// Bezstim has 1500 on both sides, a difference of 0, and the assertion expects no stim row
		// for it.
		sql("insert into obracun (MESECID,RADNIKID,NETONAKNAD,UKIZNOS) values (?,?,?,?),(?,?,?,?)", mesecId, r1, 1000, 1200, mesecId, r2, 1500, 1500);
		komanda(ActionHandler.SERVIS_STIMULACIJA);
		StimulacijeAutomatski s = otvoreniProzor(StimulacijeAutomatski.class);
		upisi(s, "txtGodina", "2046");
		upisi(s, "txtMesec", "1");
		upisi(s, "txtDatum", "31.01.2046");
		udji(s, "txtDatum");
		klikICekaj(s, "Nastavi");
		assertEquals(List.of("8201 200.0"), redovi("select R.SIFRA,S.IZNOS from stim S join radnici R on R.ID=S.RADNIKID where S.MESECID=?", mesecId));
		// After a successful run the screen hides itself.
		assertFalse(s.isVisible());
	}

	@Test
	void upisPrevozaAutomatski() throws Exception {
		int mesecId = mjesec(2, 0);
		int prevozId = prevoz();
		int r1 = radnik(8211, "Putnik", 0, 0);
		// The worker is linked to the transport line and given one hours row with 20 days. The
		// service fills PREVOZ into that existing row (RBR 1) and adds no new row, as the
		// assertion shows.
		sql("update radnici set PREVOZID=? where ID=?", prevozId, r1);
		sql("insert into radnisati (MESECID,RADNIKID,RBR,VRSTASATI,BROJSATI,DANI) values (?,?,?,?,?,?)", mesecId, r1, 1, 1, 160, 20);
		komanda(ActionHandler.PLATE_UPIS_PREVOZA);
		UpisPrevozaAutomatski s = otvoreniProzor(UpisPrevozaAutomatski.class);
		upisi(s, "txtGodina", "2046");
		upisi(s, "txtMesec", "2");
		upisi(s, "txtDatum", "28.02.2046");
		upisi(s, "txtProcenat", "80");
		klikICekaj(s, "Nastavi");
		// 20 dana * 5 KM * 80 %
		assertEquals(List.of("1 80.0"), redovi("select RBR,PREVOZ from radnisati where MESECID=?", mesecId));
	}

	@Test
	void obracunKoeficijenata() throws Exception {
		int mesecId = mjesec(3, 0);
		// The worker's own coefficient (2) differs from the month's KOEF (2.5). The grid shows
		// both, and the new value is computed from the month's figure.
		int r1 = radnik(8221, "Koef", 2, 0);
		sql("insert into obracun (MESECID,RADNIKID,KOEF) values (?,?,?)", mesecId, r1, 2.5);
		komanda(ActionHandler.SERVIS_KOEF_OBRACUN);
		ServisObracunKoeficijentaZaRadnike s = otvoreniProzor(ServisObracunKoeficijentaZaRadnike.class);
		upisi(s, "txtGodina", "2046");
		upisi(s, "txtMesec", "3");
		upisi(s, "txtMnozilac", "3");
		upisi(s, "txtDijelilac", "2");
		upisi(s, "txtDecimale", "2");
		klikICekaj(s, "Prikaz koeficijenata za izmjenu");
		// 2.5 * 3 / 2 = 3.75
		assertEquals(List.of("8221 2.0 2.5 3.75"), model(s, "SIFRA", "KOEFICIJENT_RADNIK", "KOEFICIJENT_OBRACUN", "KOEFICIJENT_NOVI"));
		// Waits for the preview's KoeficijentiZaIzmjenu report, so that posting starts only after
		// the preview is filled.
		pripremljen("KoeficijentiZaIzmjenu");
		// klik, not klikICekaj, because posting ends in a message that would block the event
		// thread.
		klik(s, "Knjiženje");
		porukaPocinje("Knjiženje novih koeficijenata je završeno");
		assertEquals(List.of("3.75"), redovi("select KOEF from radnici where ID=?", r1));
		// Besides updating radnici, posting records the worker's old coefficient, the month's
		// coefficient and the new one in koef_obracun, tagged with the application LD.
		assertEquals(List.of("2.0 2.5 3.75 LD"),
				redovi("select KOEFICIJENT_RADNIK,KOEFICIJENT_OBRACUN,KOEFICIJENT_NOVI,APLIKACIJA from koef_obracun where RADNIKID=?", r1));
		zatvori(s);
	}

	@Test
	void obracunUkupnogIznosa() throws Exception {
		int mesecId = mjesec(4, 0);
		// The worker's UKIZNOS 900 is what the grid shows as the current total.
		int r1 = radnik(8231, "Ukupni", 0, 900);
		sql("insert into obracun (MESECID,RADNIKID,BRUTO,FZORAZ) values (?,?,?,?)", mesecId, r1, 1000, 50);
		komanda(ActionHandler.SERVIS_UKIZNOS_OBRACUN);
		ServisObracunUkIznosaZaRadnike s = otvoreniProzor(ServisObracunUkIznosaZaRadnike.class);
		upisi(s, "txtGodina", "2046");
		upisi(s, "txtMesec", "4");
		upisi(s, "txtUvecanje", "25.5");
		klikICekaj(s, "Prikaz ukupnog iznosa za izmjenu");
		// 1000 - 50 + 25.5
		assertEquals(List.of("8231 900.0 975.5"), model(s, "SIFRA", "UKIZNOS_RADNIK", "UKIZNOS_NOVI"));
		// Same wait as in the coefficient test, here for the UkIznosZaIzmjenu preview.
		pripremljen("UkIznosZaIzmjenu");
		klik(s, "Knjiženje");
		porukaPocinje("Knjiženje novih ukupnih je završeno");
		assertEquals(List.of("975.5"), redovi("select UKIZNOS from radnici where ID=?", r1));
		zatvori(s);
	}

	// ------------------------------------------------------------------------------------------------
	// importi

	@Test
	void importSatiPiramida() throws Exception {
		// import uzima mjesec sa rednim brojem obrade 1
		int mesecId = mjesec(5, 1);
		// The company 3 month has to be made after mjesec, because mjesec deletes every month with
		// this month and run number, whatever the company.
		int mesecId3 = mjesecPreduzeca3(5, 1);
		// The import matches file lines to hour types by the ERV codes SRV825 and SRV826. Only 825
		// counts against the month's hour fund.
		vrstaSati(825, "SRV825", "N");
		vrstaSati(826, "SRV826", "D");
		int r1 = radnik(8241, "Piramida", 0, 0);
		// Code 8299 must not exist, so that its file line ends up in the error list.
		sql("delete from radnici where SIFRAP=? and SIFRA=?", 1, 8299);
		// Tab-separated lines hold the worker code, the hour-type import code, a third column and
		// the hours with a decimal comma. The 8299 line and the NEMA line are the two expected
		// rejects.
		Path fajl = fajl("sati.txt", "8241\tSRV825\t1\t100,5\n8241\tSRV826\t1\t10\n8299\tSRV825\t1\t5\n8241\tNEMA\t1\t3\n");
		try {
			komanda(ActionHandler.PLATE_IMPORT_SATI_PIRAMIDA);
			ImportSatiPiramida s = otvoreniProzor(ImportSatiPiramida.class);
			izaberiFajl(s, fajl);
			upisi(s, "txtGodina", "2046");
			upisi(s, "txtMesec", "5");
			upisi(s, "txtDatum", "31.05.2046");
			klik(s, "Upis sati");
			// Each rejected line yields four detail texts, in file order: worker code, import
			// code, a blank and the hours.
			assertEquals(List.of("8299", "SRV825", " ", "5", "8241", "NEMA", " ", "3"), greske("Ekran"));
			// redovni sati dopunjeni do fonda: 160 - 100.5 (prekovremeni se ne broje)
			assertEquals(List.of("1 1 59.5 20", "2 825 100.5 0", "3 826 10.0 0"),
					redovi("select RBR,cast(VRSTASATI as signed),BROJSATI,DANI from radnisati where MESECID=? and RADNIKID=? order by RBR", mesecId, r1));
			zatvori(s);
		} finally {
			obrisi(fajl);
			// The import filled regular hours for other active workers in both months; those rows
			// are removed here.
			tudjiRadnici(mesecId);
			tudjiRadnici(mesecId3);
		}
	}

	@Test
	void importStimulacija() throws Exception {
		int mesecId = mjesec(6, 0);
		radnik(8261, "Stimulisan", 0, 0);
		radnik(8262, "Otisao", 0, 0);
		// 8262 left before the imported month, which the import reports as an error instead of
		// writing an amount.
		sql("update radnici set DATODL=?,OTPUST=? where SIFRAP=? and SIFRA=?", "2046-03-31", "D", 1, 8262);
		sql("delete from radnici where SIFRAP=? and SIFRA=?", 1, 8298);
		// Codes go to column A and amounts to column O. The value 150.456 checks rounding to two
		// decimals, giving 150.46.
		Path fajl = xlsx("stim.xlsx", new Object[][] { { 8261, 150.456 }, { 8298, 70 }, { 8262, 90 } });
		try {
			komanda(ActionHandler.IMPORT_STIMULACIJA);
			ImportStimulacijaPass s = otvoreniProzor(ImportStimulacijaPass.class);
			izaberiFajl(s, fajl);
			upisi(s, "txtGodina", "2046");
			upisi(s, "txtMesec", "6");
			upisi(s, "txtDatum", "30.06.2046");
			klik(s, "Upis stimulacije");
			// nepoznata šifra i radnik koji je otišao prije mjeseca idu u listu grešaka
			assertEquals(List.of("8298", "8262"), greske("Ekran"));
			assertEquals(List.of("8261 150.46"), redovi("select R.SIFRA,S.IZNOS from stim S join radnici R on R.ID=S.RADNIKID where S.MESECID=?", mesecId));
			zatvori(s);
		} finally {
			obrisi(fajl);
		}
	}

	@Test
	void prijemCapiRadniSati() throws Exception {
		int mesecId = mjesec(7, 0);
		// Four fresh hour types, one each for the day, night, holiday and holiday-night fields
		// typed below.
		for (int v = 821; v <= 824; v++) vrstaSati(v, "", "N");
		int r1 = radnik(8271, "Capi", 0, 0);
		// Linking a transport line makes posting write PREVOZ as well.
		sql("update radnici set PREVOZID=? where ID=?", prevoz(), r1);
		// Clears leftover rows in the test range, including the unknown-worker row of the blocking
		// test.
		sql("delete from capi_time_worked where WORKER_ID between ? and ?", 8200, 8299);
		// Trace: day 1 on shift 1 goes to 821 and day 2 on shift 3 goes to 822. Day 3 is a bank
		// holiday and goes to 823, and day 6 on shift 2 goes back to 821. That gives 821 8 + 8 =
		// 16 hours, and 32 hours in all.
		sql("insert into capi_time_worked (WORKER_ID,DATE,PLANNED_TIME,SHIFT,BANK_HOLIDAY) values (?,?,?,?,?),(?,?,?,?,?),(?,?,?,?,?),(?,?,?,?,?)",
				8271, "2046-07-01", "08:00:00", 1, "No",
				8271, "2046-07-02", "08:00:00", 3, "No",
				8271, "2046-07-03", "08:00:00", 1, "Yes",
				8271, "2046-07-06", "08:00:00", 2, "No");
		komanda(ActionHandler.PRIJEM_RADNIH_SATI_CAPI);
		PrijemCapiRadniSati s = otvoreniProzor(PrijemCapiRadniSati.class);
		capiMjesec(s, "7");
		upisi(s, "txtVrsta", "821");
		upisi(s, "txtVrstaNocni", "822");
		upisi(s, "txtVrstaPraznik", "823");
		upisi(s, "txtVrstaPraznikNocni", "824");
		klikICekaj(s, "Prikaži");
		// The rows are sorted because grid order is not part of the check.
		assertEquals(List.of("8271 821 16.0 I I", "8271 822 8.0 I I", "8271 823 8.0 I I"), sortirano(model(s, "RADNIK", "VRSTASATI", "BROJSATI", "R", "S")));
		klik(s, "Knjiženje");
		assertEquals("Prijem je završen!", zatvoriPoruku());
		// prevoz jednom po radniku: dnevna karta 5 KM * 32 sata / 8
		assertEquals(List.of("821 16.0 N D", "822 8.0 N D", "823 8.0 N D"),
				redovi("select cast(VRSTASATI as signed),BROJSATI,AUTOMATSKI,AUTOSATI from radnisati where MESECID=? and RADNIKID=? order by VRSTASATI", mesecId, r1));
		// Across the month's three rows, PREVOZ sums to 20. That is the 32 hours of the trace
		// above (16 + 8 + 8) turned into days, times the ticket price.
		assertEquals(List.of("3 20.0"), redovi("select count(distinct RBR),sum(PREVOZ) from radnisati where MESECID=?", mesecId));
		zatvori(s);
	}

	@Test
	void prijemCapiOdsustva() throws Exception {
		int mesecId = mjesec(8, 0);
		vrstaSati(827, "", "N");
		int r1 = radnik(8281, "Odsutan", 0, 0);
		sql("delete from capi_absence where WORKER_ID between ? and ?", 8200, 8299);
		// The absence's external ID matches hour type 827. The three days come in as one 24-hour
		// row.
		sql("insert into capi_absence (WORKER_ID,ABCENCE_EXTERNAL_ID,ABSENCE_START,ABSENCE_END,TOTAL_TIME) values (?,?,?,?,?)", 8281, 827,
				"2046-08-03", "2046-08-05", "24:00:00");
		komanda(ActionHandler.PRIJEM_ODSUSTVA_CAPI);
		PrijemCapiOdsustva s = otvoreniProzor(PrijemCapiOdsustva.class);
		capiMjesec(s, "8");
		klikICekaj(s, "Prikaži");
		assertEquals(List.of("8281 827 24.0 I I"), model(s, "RADNIK", "VRSTASATI", "BROJSATI", "R", "S"));
		klik(s, "Knjiženje");
		assertEquals("Prijem je završen!", zatvoriPoruku());
		assertEquals(List.of("1 827 24.0"), redovi("select RBR,cast(VRSTASATI as signed),BROJSATI from radnisati where MESECID=? and RADNIKID=?", mesecId, r1));
		zatvori(s);
	}

	@Test
	void prijemCapiBonusi() throws Exception {
		int mesecId = mjesec(9, 0);
		vrstaSati(825, "", "N");
		int r1 = radnik(8291, "Bonus", 0, 0);
		// The worker's municipality 829 gets a 15 percent tax rule, which the bonus screen uses to
		// gross up the net amount.
		sql("update radnici set OPSTINA=? where ID=?", 829, r1);
		sql("delete from porez where SIFRAP=? and OPSTINA=?", 1, 829);
		sql("insert into porez (SIFRAP,OPSTINA,SIFRA,NAZIV,PROCENAT,POREZ,DODPRIM) values (?,?,?,?,?,?,?)", 1, 829, 1, "Porez servis", 15, "D", "N");
		sql("delete from capi_suplement where WORKER_ID between ? and ?", 8200, 8299);
		// Two supplement rows of the same month (50 and 35) come out as one grid row built from
		// the net sum 85.
		sql("insert into capi_suplement (WORKER_ID,SALARY_MONTH,SALARY_YEAR,SALARY_PRICE) values (?,?,?,?),(?,?,?,?)", 8291, 9, 2046, 50, 8291, 9, 2046, 35);
		komanda(ActionHandler.PRIJEM_BONUSA_CAPI);
		PrijemCapiBonusi s = otvoreniProzor(PrijemCapiBonusi.class);
		capiMjesec(s, "9");
		upisi(s, "txtVrsta", "825");
		klikICekaj(s, "Prikaži");
		// neto 85 preračunat u bruto sa porezom 15 %: 85 / 0.85
		assertEquals(List.of("8291 825 100.0 I"), model(s, "RADNIK", "VRSTASATI", "IZNOS", "R"));
		klik(s, "Knjiženje");
		assertEquals("Prijem je završen!", zatvoriPoruku());
		assertEquals(List.of("1 825 100.0"), redovi("select RBR,cast(VRSTASATI as signed),IZNOSSATI from radnisati where MESECID=? and RADNIKID=?", mesecId, r1));
		zatvori(s);
	}

	// ------------------------------------------------------------------------------------------------
	// pravila importa

	@Test
	void piramidaSifreIznad30000SuPreduzece3IDrugiImportSeOdbija() throws Exception {
		int mesecId1 = mjesec(11, 1);
		int mesecId = mjesecPreduzeca3(11, 1);
		vrstaSati(825, "SRV825", "N");
		sql("delete from radnici where SIFRAP=? and SIFRA=?", 3, 8243);
		// radnik only makes company 1 workers, so the company 3 worker is inserted directly.
		sql("insert into radnici (SIFRA,SIFRAP,PREZIME,IME,D,DATZAP,OTPUST) values (?,?,?,?,?,?,?)", 8243, 3, "Treci", "Servis", "1", "2040-01-01", "N");
		int r3 = broj("select ID from radnici where SIFRAP=? and SIFRA=?", 3, 8243);
		// Code 38243 is above 30000, so the import books it to company 3 as worker 8243. The
		// month's 160-hour fund minus the 7 imported hours leaves the 153 regular hours the
		// assertion expects.
		Path fajl = fajl("sati.txt", "38243\tSRV825\t1\t7\n");
		try {
			komanda(ActionHandler.PLATE_IMPORT_SATI_PIRAMIDA);
			ImportSatiPiramida s = otvoreniProzor(ImportSatiPiramida.class);
			// The path is typed straight into txtLokacija instead of being picked in the dialog,
			// and the import accepts it.
			upisi(s, "txtLokacija", fajl.toString());
			upisi(s, "txtGodina", "2046");
			upisi(s, "txtMesec", "11");
			upisi(s, "txtDatum", "30.11.2046");
			klik(s, "Upis sati");
			// With no rejected lines the error report still opens, just with no detail rows.
			assertEquals(List.of(), greske("Ekran"));
			assertEquals(List.of("1 1 153.0", "2 825 7.0"), redovi("select RBR,cast(VRSTASATI as signed),BROJSATI from radnisati where MESECID=? and RADNIKID=? order by RBR", mesecId, r3));
			// mjesec sa upisanim satima se ne importuje ponovo
			klik(s, "Upis sati");
			porukaPocinje("Za izabrani " + com.pellevex.util.Nazivi.mjesec(false) + " imate upisane sate");
			// The refused second import leaves the row count at 2.
			assertEquals(2, broj("select count(*) from radnisati where MESECID=? and RADNIKID=?", mesecId, r3));
			zatvori(s);
		} finally {
			obrisi(fajl);
			tudjiRadnici(mesecId1);
			tudjiRadnici(mesecId);
			sql("delete from radnici where SIFRAP=? and SIFRA=?", 3, 8243);
		}
	}

	@Test
	void importStimulacijaNulaSePreskaceIMjesecSeNeUpisujeDvaput() throws Exception {
		int mesecId = mjesec(12, 0);
		radnik(8263, "Nula", 0, 0);
		radnik(8264, "Zarez", 0, 0);
		// Amount 0 for a known worker is skipped without an error; 12.5 checks that a fraction
		// survives.
		Path fajl = xlsx("stim.xlsx", new Object[][] { { 8263, 0 }, { 8264, 12.5 } });
		try {
			komanda(ActionHandler.IMPORT_STIMULACIJA);
			ImportStimulacijaPass s = otvoreniProzor(ImportStimulacijaPass.class);
			upisi(s, "txtLokacija", fajl.toString());
			upisi(s, "txtGodina", "2046");
			upisi(s, "txtMesec", "12");
			upisi(s, "txtDatum", "31.12.2046");
			klik(s, "Upis stimulacije");
			// iznos 0 poznatog radnika se ne upisuje i nije greška
			assertEquals(List.of(), greske("Ekran"));
			assertEquals(List.of("8264 12.5"), redovi("select R.SIFRA,S.IZNOS from stim S join radnici R on R.ID=S.RADNIKID where S.MESECID=?", mesecId));
			klik(s, "Upis stimulacije");
			porukaPocinje("Već postoji stimulacija za 12");
			// The refused second import leaves the single stim row alone.
			assertEquals(1, broj("select count(*) from stim where MESECID=?", mesecId));
			zatvori(s);
		} finally {
			obrisi(fajl);
		}
	}

	@Test
	void capiNepoznatRadnikIPrekoFondaSatiBlokirajuPrijem() throws Exception {
		int mesecId = mjesec(11, 0);
		for (int v = 821; v <= 824; v++) vrstaSati(v, "", "N");
		// 8272 will report 170 hours in one row, over the month's 160-hour fund. 8297 is deleted
		// just below, so it is unknown.
		radnik(8272, "Prekovremeni", 0, 0);
		sql("delete from radnici where SIFRAP=? and SIFRA=?", 1, 8297);
		sql("delete from capi_time_worked where WORKER_ID between ? and ?", 8200, 8299);
		// fond mjeseca je 160 sati
		sql("insert into capi_time_worked (WORKER_ID,DATE,PLANNED_TIME,SHIFT,BANK_HOLIDAY) values (?,?,?,?,?),(?,?,?,?,?)",
				8272, "2046-11-03", "170:00:00", 1, "No",
				8297, "2046-11-02", "08:00:00", 1, "No");
		komanda(ActionHandler.PRIJEM_RADNIH_SATI_CAPI);
		PrijemCapiRadniSati s = otvoreniProzor(PrijemCapiRadniSati.class);
		capiMjesec(s, "11");
		upisi(s, "txtVrsta", "821");
		upisi(s, "txtVrstaNocni", "822");
		upisi(s, "txtVrstaPraznik", "823");
		upisi(s, "txtVrstaPraznikNocni", "824");
		klikICekaj(s, "Prikaži");
		assertEquals(List.of("8272 170.0 I N", "8297 8.0 N I"), sortirano(model(s, "RADNIK", "BROJSATI", "R", "S")));
		klik(s, "Knjiženje");
		assertEquals("Neispravni podaci - (u mreži označeno crvenom bojom)!", zatvoriPoruku());
		// Any flagged row blocks posting, so no radnisati row at all is written for the month.
		assertEquals(0, broj("select count(*) from radnisati where MESECID=?", mesecId));
		zatvori(s);
	}

	// ------------------------------------------------------------------------------------------------
	// export, pomoć

	@Test
	void exportMinistarstvo() throws Exception {
		int mesecId = mjesec(10, 0);
		vrstaSati(826, "", "N");
		vrstaSati(827, "", "N");
		// 826 is marked NOCRAD and 827 gets OZNAKA O; this feeds the night column and the "ostalo"
		// column of the export.
		sql("update vrstasati set NOCRAD=? where SIFRA=?", "D", 826);
		sql("update vrstasati set OZNAKA=? where SIFRA=?", "O", 827);
		sql("delete from vr_radnika where SIFRAP=? and SIFRA=?", 1, 821);
		sql("insert into vr_radnika (SIFRAP,SIFRA,NAZIV) values (?,?,?)", 1, 821, "Medicinski radnik");
		sql("delete from neoporezivo_primanje where SIFRA=?", 821);
		sql("insert into neoporezivo_primanje (SIFRA,NAZIV) values (?,?)", 821, "PREVOZ SERVIS");
		int r1 = radnik(8251, "Izvoz", 0, 0);
		sql("delete from kv where SIFRA=?", 821);
		sql("insert into kv (SIFRA,NAZIV,SKRNAZ) values (?,?,?)", 821, "Visoka stručna sprema", "VSS");
		sql("update radnici set VR_RADNIKA=?,KV=? where ID=?", 821, 821, r1);
		// NETONAKNAD 1000 plus TOPLIIZNOS 100 gives the 1100 total, and POREZOSNOV 900 is the
		// after-tax figure.
		sql("insert into obracun (MESECID,RADNIKID,KOEF,NETONAKNAD,TOPLIIZNOS,POREZOSNOV,MINRAD,PREVOZ) values (?,?,?,?,?,?,?,?)", mesecId, r1, 1.5,
				1000, 100, 900, 20, 30);
		// 50 is booked under the night type 826 and 40 under type 827.
		sql("insert into radnisati (MESECID,RADNIKID,RBR,VRSTASATI,IZNOSSATI) values (?,?,?,?,?),(?,?,?,?,?)",
				mesecId, r1, 1, 826, 50,
				mesecId, r1, 2, 827, 40);
		// The non-taxable entry of 45 comes out as the travel column.
		sql("insert into neoporezivo_primanje_unos (MESECID,RADNIKID,RBR,NEOPOREZIVO_PRIMANJE,IZNOS) values (?,?,?,?,?)", mesecId, r1, 1, 821, 45);
		// The dl row's NETONAKNAD 300 and OSNOV15 400 come out in exportVI3.txt.
		sql("insert into dl (MESECID,RADNIKID,D,NETONAKNAD,OSNOV15) values (?,?,?,?,?)", mesecId, r1, "3", 300, 400);
		Path folder = Files.createTempDirectory("servis");
		try {
			komanda(ActionHandler.SERVIS_EXPORT_MINISTARSTVO);
			ExportMinistarstvo s = otvoreniProzor(ExportMinistarstvo.class);
			upisi(s, "txtLokacija", folder.toString());
			upisi(s, "txtGodina", "2046");
			upisi(s, "txtMesec", "10");
			// vrsta radnika i sprema za ljekare: šifre se provjeravaju po nazivu nađenom pri izlasku iz polja
			upisi(s, "txtVrstaRadnika", "821");
			izadji(s, "txtVrstaRadnika");
			upisi(s, "txtStrucnaSprema", "821");
			izadji(s, "txtStrucnaSprema");
			// Leaving the field looked up the name of worker type 821 and filled the name field.
			assertEquals("Medicinski radnik", ((JTextField) polje(s, "txtVrstaRadnikaNaziv")).getText());
			klik(s, "Prenos");
			assertEquals("Export je završen!", zatvoriPoruku());
			List<String> export = Files.readAllLines(folder.resolve("export.txt"), java.nio.charset.StandardCharsets.UTF_8);
			assertEquals(2, export.size());
			// vrsta radnika (do prvog razmaka), ljekar, stepen obrazovanja: ćirilicom
			assertEquals(List.of(PrevodCirilica.prevedi("Medicinski"), PrevodCirilica.prevedi("DA"), PrevodCirilica.prevedi("VSS")),
					polja(export.get(1)).subList(5, 8));
			// koef, osnovna (1100 ukupno - 140 ostalo - 50 noćni - 20 min. rad), noćni, praznik, min. rad, sa min. radom,
			// složenost, uslovi, pripravnost, dežurstvo, ostalo (100 topli + 40), prije i nakon oporezivanja, putni
			assertEquals(List.of("1.50", "890.00", "50.00", "0.00", "20.00", "960.00", "0.00", "0.00", "0.00", "0.00", "140.00", "1,000.00", "900.00", "45.00"),
					polja(export.get(1)).subList(12, 26));
			List<String> vi3 = Files.readAllLines(folder.resolve("exportVI3.txt"), java.nio.charset.StandardCharsets.UTF_8);
			// Fields 3 and 4 of the VI3 worker line carry the dl amounts.
			assertEquals(List.of("300.00", "400.00"), polja(vi3.get(1)).subList(3, 5));
			zatvori(s);
		} finally {
			// The files are removed first, because deleteIfExists fails on a directory that is not
			// empty.
			Files.deleteIfExists(folder.resolve("export.txt"));
			Files.deleteIfExists(folder.resolve("exportVI3.txt"));
			Files.deleteIfExists(folder);
		}
	}

	@Test
	void exportMinistarstvoBruto() throws Exception {
		int mesecId = mjesec(10, 0);
		int r1 = radnik(8252, "Bruto", 0, 0);
		sql("delete from radmj_export where SIFRAP=? and SIFRA=?", 1, 821);
		sql("insert into radmj_export (SIFRAP,SIFRA,NAZIV) values (?,?,?)", 1, 821, "Medicinska sestra");
		sql("update radnici set RADMJESTO_EXPORT=? where ID=?", 821, r1);
		sql("insert into obracun (MESECID,RADNIKID,KOEF,BRUTO,TOPLIIZNOS,POREZOSNOV,POREZ) values (?,?,?,?,?,?,?)", mesecId, r1, 1.5, 1500, 100, 1000,
				100);
		Path folder = Files.createTempDirectory("servis");
		// The update has no where clause, so it switches BRUTO on in every opcije row. citajOpcije
		// reloads the options into the program, and the finally block reverses both so later tests
		// run with BRUTO off.
		sql("update opcije set BRUTO=?", "D");
		Opcije.citajOpcije();
		try {
			komanda(ActionHandler.SERVIS_EXPORT_MINISTARSTVO);
			ExportMinistarstvo s = otvoreniProzor(ExportMinistarstvo.class);
			upisi(s, "txtLokacija", folder.toString());
			upisi(s, "txtGodina", "2046");
			upisi(s, "txtMesec", "10");
			klik(s, "Prenos");
			assertEquals("Export je završen!", zatvoriPoruku());
			List<String> export = Files.readAllLines(folder.resolve("export.txt"), java.nio.charset.StandardCharsets.UTF_8);
			assertEquals(2, export.size());
			// s bruto opcijom drugo polje je radno mjesto iz radmj_export (po radnici.RADMJESTO_EXPORT), ćirilicom
			assertEquals(PrevodCirilica.prevedi("Radno mjesto"), polja(export.get(0)).get(1));
			assertEquals(PrevodCirilica.prevedi("Medicinska sestra"), polja(export.get(1)).get(1));
			// osnovna (1500 bruto - 100 topli), bruto i neto (1000 osnovica - 100 porez)
			assertEquals("1,400.00", polja(export.get(1)).get(11));
			// Fields 21 and 22 hold the gross 1500 and the net 1000 - 100 = 900.
			assertEquals(List.of("1,500.00", "900.00"), polja(export.get(1)).subList(21, 23));
			zatvori(s);
		} finally {
			sql("update opcije set BRUTO=?", "N");
			Opcije.citajOpcije();
			sql("delete from radmj_export where SIFRAP=? and SIFRA=?", 1, 821);
			Files.deleteIfExists(folder.resolve("export.txt"));
			Files.deleteIfExists(folder);
		}
	}

	@Test
	void obracunPomoc() throws Exception {
		komanda(ActionHandler.OBRACUN_POMOC);
		ObracunPomoc p = otvoreniProzor(ObracunPomoc.class);
		// korak 1: plata po koeficijentu vodi na korak 2, čija dugmad otvaraju registre
		klikICekaj(p, "Plata po koeficijentu");
		klikICekaj(p, "Registar radnika");
		// Each guide button opens a window that is closed again, so otvoreniProzor finds the right
		// window at the next step.
		zatvori(otvoreniProzor(RegistarRadnika.class));
		klikICekaj(p, "Registar " + com.pellevex.util.Nazivi.mjeseci(false));
		zatvori(otvoreniProzor(RegistarMjeseci.class));
		// korak 3 (otvoren dugmetom registra mjeseci)
		klikICekaj(p, "Radni sati");
		zatvori(otvoreniProzor(UnosRadnihSati.class));
		klikICekaj(p, "Topli obrok");
		zatvori(otvoreniProzor(UnosTopliObrok.class));
		klikICekaj(p, "Stimulacija");
		zatvori(otvoreniProzor(UnosStimulacije.class));
		// korak 4
		klikICekaj(p, "Obračun");
		zatvori(otvoreniProzor(ObracunPlate.class));
		// korak 5
		klikICekaj(p, "Rekapitulacija");
		zatvori(otvoreniProzor(IzvRekapitulacija.class));
		klikICekaj(p, "Platne liste");
		zatvori(otvoreniProzor(IzvPlatneListe.class));
		klikICekaj(p, "Spisak radnika");
		zatvori(otvoreniProzor(IzvSpisakRadnika.class));
		// poslije zadnjeg koraka vodič se vraća na korak 1
		assertEquals("Plata po koeficijentu", ((AbstractButton) polje(p, "jButtonGornji")).getText());
		// ugovorena plata: korak 4 nudi i automatske stimulacije
		klikICekaj(p, "Ugovorena plata");
		assertEquals("Vodič kroz obračun plata - ugovorena plata", ((javax.swing.JLabel) polje(p, "jLabelNaslov")).getText());
		// Two Dalje presses move the contracted-salary guide on to step 4.
		klikICekaj(p, "Dalje >>");
		klikICekaj(p, "Dalje >>");
		klikICekaj(p, "Stimulacija automatski");
		zatvori(otvoreniProzor(StimulacijeAutomatski.class));
		zatvori(p);
	}

	@Test
	void prezentacijaPomoc() throws Exception {
		// stranica pomoći stoji uz JSet.properties, u folderu iz kog se program pokreće
		assertTrue(Files.exists(java.nio.file.Paths.get("plateHELP.html")));
		TestProgram.program();
		komanda(ActionHandler.PREZENTACIJA_POMOC);
		// bez preglednika na ovoj mašini stranica se ne može otvoriti: program to kaže porukom, s putanjom stranice
		String poruka = zatvoriPoruku();
		// The expected prefix keeps the ./ segment, because getAbsolutePath does not normalise it.
		assertTrue(poruka.startsWith("Nije moguće otvoriti fajl " + new java.io.File("./plateHELP.html").getAbsolutePath()), poruka);
	}

	// ------------------------------------------------------------------------------------------------
	// pomoćne

	/** The month of 2046 with the run number (company 1, open), made anew with none of its rows left from a run before. */
	private static int mjesec(int aMesec, int aRbob) throws Exception {
		// Child rows go before the month row. The filter has no company, so the company 3 month
		// with the same month and run number is removed as well.
		for (String t : new String[] { "stim", "radnisati", "obracun", "dl", "neoporezivo_primanje_unos" }) {
			sql("delete from " + t + " where MESECID in (select ID from mesec where GODINA=? and MESEC=? and RBOB=?)", 2046, aMesec, aRbob);
		}
		sql("delete from mesec where GODINA=? and MESEC=? and RBOB=?", 2046, aMesec, aRbob);
		// SATI 160 and RADNIDANI 20 are the month's hour fund and working days, which the import
		// and capi expectations are computed from.
		sql("insert into mesec (GODINA,MESEC,RBOB,SIFRAP,STATUS,NAZIV,SATI,RADNIDANI) values (?,?,?,?,?,?,?,?)", 2046, aMesec, aRbob, 1, "D",
				"Servis " + aMesec + "/2046", 160, 20);
		// The lookup needs no company only because the delete above left this single row.
		return broj("select ID from mesec where GODINA=? and MESEC=? and RBOB=?", 2046, aMesec, aRbob);
	}

	/** The same month of company 3, to which the Piramida import takes worker codes above 30000. */
	private static int mjesecPreduzeca3(int aMesec, int aRbob) throws Exception {
		// No delete here: this relies on mjesec having just run for the same month and run number,
		// which removed any old company 3 month.
		sql("insert into mesec (GODINA,MESEC,RBOB,SIFRAP,STATUS,NAZIV,SATI,RADNIDANI) values (?,?,?,?,?,?,?,?)", 2046, aMesec, aRbob, 3, "D",
				"Servis " + aMesec + "/2046", 160, 20);
		// The company filter is needed because company 1's month matches the other conditions too.
		return broj("select ID from mesec where GODINA=? and MESEC=? and RBOB=? and SIFRAP=?", 2046, aMesec, aRbob, 3);
	}

	/**
	 * The import fills up regular hours for every active worker of companies 1 and 3: the rows it
	 * wrote for workers of other tests are removed again.
	 */
	private static void tudjiRadnici(int aMesecId) throws Exception {
		// Keeps rows of workers 8200-8299, including the company 3 worker 8243.
		sql("delete from radnisati where MESECID=? and RADNIKID not in (select ID from radnici where SIFRA between ? and ?)", aMesecId, 8200, 8299);
	}

	/** A worker of company 1, employed since 2040, made anew. */
	private static int radnik(int aSifra, String aPrezime, double aKoef, double aUkIznos) throws Exception {
		// koef_obracun rows are removed first so they do not linger for the worker deleted next.
		sql("delete from koef_obracun where RADNIKID in (select ID from radnici where SIFRAP=? and SIFRA=?)", 1, aSifra);
		sql("delete from radnici where SIFRAP=? and SIFRA=?", 1, aSifra);
		sql("insert into radnici (SIFRA,SIFRAP,PREZIME,IME,D,DATZAP,OTPUST,KOEF,UKIZNOS) values (?,?,?,?,?,?,?,?,?)",
				aSifra, 1, aPrezime, "Servis", "1", "2040-01-01", "N", aKoef, aUkIznos);
		return broj("select ID from radnici where SIFRAP=? and SIFRA=?", 1, aSifra);
	}

	/** A transport line (code 821, day ticket 5 KM), made anew; its ID. */
	private static int prevoz() throws Exception {
		sql("delete from prevoz where SIFRAP=? and SIFRA between ? and ?", 1, 820, 829);
		sql("insert into prevoz (SIFRA,SIFRAP,NAZIV,CIJENA,VRSTA_KARTE) values (?,?,?,?,?)", 821, 1, "Linija servis", 5, "D");
		return broj("select ID from prevoz where SIFRAP=? and SIFRA=?", 1, 821);
	}

	/** Year 2046 and the month typed into a CAPI screen, the month looked up as on leaving the field. */
	private static void capiMjesec(Object aEkran, String aMesec) throws Exception {
		upisi(aEkran, "txtGodina", "2046");
		upisi(aEkran, "txtMesec", aMesec);
	}

	private static List<String> sortirano(List<String> aRedovi) {
		// The list is copied so the caller's list is left unchanged.
		List<String> l = new ArrayList<String>(aRedovi);
		java.util.Collections.sort(l);
		return l;
	}

	/** Closes the message now showing, which has to begin with the text. */
	private static void porukaPocinje(String aPocetak) throws Exception {
		String poruka = zatvoriPoruku();
		assertTrue(poruka.startsWith(aPocetak), poruka);
	}

	/** The fields of an export line (separated by #), trimmed. */
	private static List<String> polja(String aRed) {
		List<String> l = new ArrayList<String>();
		// String.split drops trailing empty fields, and the indexes used in the tests count from
		// 0.
		for (String p : aRed.split("#")) l.add(p.trim());
		return l;
	}

	/** The hour type of the code (made anew) with the import code ERV. */
	private static void vrstaSati(int aSifra, String aErv, String aPrekovremeni) throws Exception {
		sql("delete from vrstasati where SIFRA=?", aSifra);
		// Each call replaces the type fully, so name, ERV code and overtime flag always match the
		// arguments.
		sql("insert into vrstasati (SIFRA,NAZIV,ERV,PREKOVREMENI) values (?,?,?,?)", aSifra, "Servis " + aSifra, aErv, aPrekovremeni);
	}

	private static Path fajl(String aNaziv, String aSadrzaj) throws Exception {
		// Each file gets its own temp directory, so obrisi can remove the directory together with
		// the file.
		Path f = Files.createTempDirectory("servis").resolve(aNaziv);
		Files.write(f, aSadrzaj.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		return f;
	}

	/** An xlsx with a header row and, per row, the code in column A and the total in column O. */
	private static Path xlsx(String aNaziv, Object[][] aRedovi) throws Exception {
		Path f = Files.createTempDirectory("servis").resolve(aNaziv);
		try (org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook()) {
			org.apache.poi.ss.usermodel.Sheet sh = wb.createSheet();
			sh.createRow(0).createCell(0).setCellValue("Šifra");
			for (int i = 0; i < aRedovi.length; i++) {
				org.apache.poi.ss.usermodel.Row r = sh.createRow(i + 1);
				// Codes and amounts are written as numeric cells. Column B gets a name so the row
				// is not empty between A and O.
				r.createCell(0).setCellValue(((Number) aRedovi[i][0]).doubleValue());
				r.createCell(1).setCellValue("Radnik " + aRedovi[i][0]);
				r.createCell(14).setCellValue(((Number) aRedovi[i][1]).doubleValue());
			}
			try (java.io.OutputStream out = Files.newOutputStream(f)) {
				wb.write(out);
			}
		}
		return f;
	}

	private static void obrisi(Path aFajl) throws Exception {
		Files.deleteIfExists(aFajl);
		// The directory goes after the file, because deleteIfExists fails on a directory that is
		// not empty.
		Files.deleteIfExists(aFajl.getParent());
	}

	/**
	 * Answers the print dialog the import shows with the button (Ekran: on the screen) and gives
	 * the text of the detail rows of the error report shown in the viewer, which it then closes.
	 */
	private static List<String> greske(String aDugme) throws Exception {
		// Polls all windows for either the print dialog or a dialog holding a JOptionPane. The
		// lambda returns null until one shows, so cekaj keeps waiting.
		java.awt.Window w = cekaj(() -> {
			for (java.awt.Window p : java.awt.Window.getWindows()) {
				if (p.isShowing() && (p instanceof com.pellevex.basetools.ui.StampaDialog
						|| p instanceof javax.swing.JDialog && TestProgram.nadji((javax.swing.JDialog) p, javax.swing.JOptionPane.class) != null)) return p;
			}
			return null;
		});
		// If a message came instead of the print dialog, the test fails with that message's text,
		// and zatvoriPoruku dismisses it.
		if (!(w instanceof com.pellevex.basetools.ui.StampaDialog)) throw new AssertionError(zatvoriPoruku());
		com.pellevex.basetools.ui.StampaDialog sd = (com.pellevex.basetools.ui.StampaDialog) w;
		klik(sd, aDugme);
		net.sf.jasperreports.view.JasperViewer jv = cekaj(() -> TestProgram.prozor(net.sf.jasperreports.view.JasperViewer.class));
		// The viewer's fields are read by name through polje to reach the filled JasperPrint.
		Object viewer = polje(jv, "viewer");
		net.sf.jasperreports.engine.JasperPrint jp = ((net.sf.jasperreports.swing.JRViewerController) polje(viewer, "viewerContext")).getJasperPrint();
		List<String> tekst = new ArrayList<String>();
		for (net.sf.jasperreports.engine.JRPrintPage strana : jp.getPages()) {
			for (net.sf.jasperreports.engine.JRPrintElement e : strana.getElements()) {
				// detail band: below the title (45 px) and the top margin
				if (e instanceof net.sf.jasperreports.engine.JRPrintText && e.getY() >= 65) tekst.add(((net.sf.jasperreports.engine.JRPrintText) e).getFullText());
			}
		}
		// Disposes on the event thread and waits, so the next lookup of a JasperViewer does not
		// find this one.
		SwingUtilities.invokeAndWait(() -> jv.dispose());
		return tekst;
	}

	/** The columns of every row of the screen's table model (pom_kartica), joined by a space. */
	private static List<String> model(Object aEkran, String... aKolone) throws Exception {
		// findColum turns each column name into its index. Values are appended as strings, so a
		// double shows as 2.0.
		com.pellevex.basetools.table.CursorTableModel m = (com.pellevex.basetools.table.CursorTableModel) polje(aEkran, "pom_kartica");
		List<String> redovi = new ArrayList<String>();
		for (int i = 0; i < m.getRowCount(); i++) {
			StringBuilder sb = new StringBuilder();
			for (String k : aKolone) sb.append(sb.length() > 0 ? " " : "").append(m.getValueAt(i, m.findColum(k)));
			redovi.add(sb.toString());
		}
		return redovi;
	}

	/** Waits until the report the preview prepares for printing is filled. */
	private static void pripremljen(String aReport) throws Exception {
		// The static report is filled asynchronously. The lambda returns null until its name
		// matches, which keeps cekaj polling.
		cekaj(() -> com.pellevex.basetools.commands.PuniStampajReport.jasper != null
				&& aReport.equals(com.pellevex.basetools.commands.PuniStampajReport.jasper.getName()) ? Boolean.TRUE : null);
	}

	/** Picks the file through the screen's folder button and its file dialog. */
	private static void izaberiFajl(Container aEkran, Path aFajl) throws Exception {
		AbstractButton b = cekaj(() -> dugmeIzbor(aEkran));
		// invokeLater leaves the test thread free to operate the file dialog that the click opens.
		SwingUtilities.invokeLater(() -> b.doClick());
		com.pellevex.basetools.ui.IzborFajlaDialog d = cekaj(() -> TestProgram.prozor(com.pellevex.basetools.ui.IzborFajlaDialog.class));
		javax.swing.JFileChooser fc = (javax.swing.JFileChooser) polje(d, "fileChooser");
		// The selection is set on the event thread, as Swing components require.
		SwingUtilities.invokeAndWait(() -> fc.setSelectedFile(aFajl.toFile()));
		klik(d, "Izaberi");
		JTextField lokacija = (JTextField) polje(aEkran, "txtLokacija");
		// The pick is complete only once the chosen path shows in the location field.
		cekaj(() -> aFajl.toString().equals(lokacija.getText()) ? Boolean.TRUE : null);
	}

	/**
	 * Depth-first search for the button whose action is an IzvStampaPodatakaAction with report
	 * name izbor. It returns null when none is found, so cekaj retries.
	 */
	private static AbstractButton dugmeIzbor(Container aKontejner) {
		for (Component c : aKontejner.getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getAction() instanceof com.pellevex.basetools.actions.IzvStampaPodatakaAction
					&& "izbor".equals(((com.pellevex.basetools.actions.IzvStampaPodatakaAction) ((AbstractButton) c).getAction()).getReportName())) return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = dugmeIzbor((Container) c);
				if (b != null) return b;
			}
		}
		return null;
	}

	/**
	 * Depth-first search by caption that returns the first match, or null so the caller's cekaj
	 * retries.
	 */
	private static AbstractButton dugme(Container aKontejner, String aTekst) {
		for (Component c : aKontejner.getComponents()) {
			if (c instanceof AbstractButton && aTekst.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = dugme((Container) c, aTekst);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** Presses the button and goes on at once (for a button that opens a message). */
	private static void klik(Container aEkran, String aDugme) throws Exception {
		AbstractButton b = cekaj(() -> dugme(aEkran, aDugme));
		// invokeLater returns at once, so a modal message opened by the click cannot block the
		// test thread.
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** Presses the button and waits for it (no message may come). */
	private static void klikICekaj(Container aEkran, String aDugme) throws Exception {
		AbstractButton b = cekaj(() -> dugme(aEkran, aDugme));
		// invokeAndWait returns only after the click's handlers have run. A modal message here
		// would block the test.
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	private static void zatvori(JInternalFrame aEkran) throws Exception {
		// Disposing on the event thread and waiting keeps the closed screen from being found by
		// later otvoreniProzor calls.
		SwingUtilities.invokeAndWait(() -> aEkran.dispose());
	}
}
