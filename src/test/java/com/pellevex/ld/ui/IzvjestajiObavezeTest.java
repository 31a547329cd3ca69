/*
 * Seeds two calculated months for two workers, with tax, worker and employer contributions,
 * deductions, a loan, a contract payout, additional earnings, hours, transport and a posting
 * scheme. Each test opens a report screen, types the February period and checks either the grid
 * model the screen filled (pom_kartica) or the text of the filled report. Grid screens hand their
 * report over through the static fields of PuniStampajReport, which pripremljen clears and then
 * polls; viewer screens are read from the JasperViewer window after the print dialog is confirmed
 * by reflection. All rows carry fixed codes and are deleted by code and year before and after the
 * class, and tests that change global options or add rows restore them in finally.
 */
package com.pellevex.ld.ui;

import static com.pellevex.ld.ui.IzvjestajPomoc.otvori;
import static com.pellevex.ld.ui.IzvjestajPomoc.unesi;
import static com.pellevex.ld.ui.IzvjestajPomoc.dugme;
import static com.pellevex.ld.ui.IzvjestajPomoc.poruka;
import static com.pellevex.ld.ui.IzvjestajPomoc.tekst;
import static com.pellevex.ld.ui.IzvjestajPomoc.red;
import static com.pellevex.ld.ui.IzvjestajPomoc.sadrzi;
import static com.pellevex.TestProgram.sql;
import static com.pellevex.TestProgram.upisiRed;
import static com.pellevex.TestProgram.polje;
import static com.pellevex.TestProgram.prozor;
import static com.pellevex.TestProgram.zatvoriPoruku;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.ld.ActionHandler;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/**
 * The payroll reports of the Izvještaji menu, part 2 (obligations, payment orders, statistics,
 * service length, exports, payout lists of contracts and additional earnings, sick leave), on one
 * calculated month (February 2049, with January before it, company 1, codes 10200-10299, three-digit codes 920-929) written
 * straight into the database, as the calculation leaves it.
 */
class IzvjestajiObavezeTest {

	/**
	 * obrisi removes every month of this year, so no other data in the test database may use it.
	 */
	static final int GODINA = 2049;
	/** Municipality, org unit and hour type codes of at most three digits. */
	static final int OPSTINA = 920, ORG = 920, REDOVAN = 920, BOLOVANJE = 921, KV = 920;
	/**
	 * Ids of the February and January rows returned by upisiRed; every child row points to one of
	 * them.
	 */
	static int mesecId, mesecJanId;
	/**
	 * Ids of worker A (code 10200) and worker B (code 10201).
	 */
	static int radnikA, radnikB;

	@BeforeAll
	static void priprema() throws Exception {
		TestProgram.program();
		TestProgram.podesiBazu();
		// Also cleared first, so rows left by a failed run cannot double sums such as the 246 of
		// tax.
		obrisi();
		upisiObracunatMjesec();
	}

	@AfterAll
	static void kraj() throws Exception {
		obrisi();
	}

	// ------------------------------------------------------------------ poslovi

	@Test
	void uplateOpstinaPoreziDoprinosiIObustave() throws Exception {
		IzvRekapitulacijaVirmani o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_REKAPITULACIJA_VIRMANI, IzvRekapitulacijaVirmani.class);
		unesi(o, "txtOpstina", String.valueOf(OPSTINA));
		// pripremljen returns only after the report is prepared, so pom_kartica already holds the
		// screen's rows.
		String tekst = tekst(pripremljen(o, "Porezi po opštinama", "RekapitulacijaVirmani"));
		List<String> r = redovi(o.pom_kartica);
		// tax 82 + 164 and the workers' pension contribution 180 + 360 of the municipality
		sadrzi(red(r, "IND_NAZ=POREZI;"), "Porez IzvB", "BROJ_PROC=10.0;", "IZNOS=246.0;");
		sadrzi(red(r, "IND_NAZ=DOPRINOSI;"), "PIO radnik IzvB", "IZNOS=540.0;");
		sadrzi(tekst, "Porez IzvB", "246.0", "540.0");
		// The same report design also serves the deductions button, so the grid is read again
		// after it.
		pripremljen(o, "Obustave", "RekapitulacijaVirmani");
		sadrzi(red(redovi(o.pom_kartica), "Sindikat IzvB"), "IND_NAZ=OBUSTAVE;", "IZNOS=50.0;");
		zatvori(o);
	}

	/** A period from December to February takes in January and February of the next year. */
	@Test
	void uplatePrekoKrajaGodine() throws Exception {
		IzvRekapitulacijaVirmani o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_REKAPITULACIJA_VIRMANI, IzvRekapitulacijaVirmani.class);
		unesi(o, "txtOpstina", String.valueOf(OPSTINA));
		// Only the start moves; the end stays 28.02.2049 from otvoriZaMjesec, and no December 2048
		// month is seeded, so January and February give 2 × 246 = 492.
		unesi(o, "txtDatumOd", "01.12.2048");
		pripremljen(o, "Porezi po opštinama", "RekapitulacijaVirmani");
		List<String> r = redovi(o.pom_kartica);
		// January and February 2049: tax 2 x 246, workers' pension 2 x 540
		sadrzi(red(r, "IND_NAZ=POREZI;"), "Porez IzvB", "IZNOS=492.0;");
		sadrzi(red(r, "PIO radnik IzvB"), "IZNOS=1080.0;");
		zatvori(o);
	}

	@Test
	void statistikaPlataPoStrucnojSpremi() throws Exception {
		IzvStatistikaIzv o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_STATISTIKA, IzvStatistikaIzv.class);
		String tekst = tekst(uPregled(o, "Plate po stručnim spremama", "IzvPlateSprema"));
		// per worker of the qualification: net before tax and the worker's tax and contribution (82 + 180)
		sadrzi(tekst, "|920|VSS IzvB|10200|Lazic|Ilija|Petar|2049|2|820.0|262.0|1|820.0|", "|10201|Peric|Marko|Ana|2049|2|1640.0|524.0|1|1640.0|");
		zatvori(o);
	}

	@Test
	void statistickiObrazacRad() throws Exception {
		IzvStatistika o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_STATISTIKA_RAD, IzvStatistika.class);
		String tekst = tekst(uPregled(o, "Mjesečni statistički izvještaj", "MjesecniStatistickiIzv"));
		// Only the first grid row is checked: BRUTO 3000 = 1000 + 2000 and NETOIZNOS 2214 = 738 +
		// 1476 of February; VSS_ZENE counts B, whose POL is Z.
		String red = redovi(o.pom_kartica).get(0);
		// two workers of the month with a university degree, one of them a woman; transport for one
		sadrzi(red, "BRUTO=3000.0;", "NETOIZNOS=2214.0;", "BROJ_RADNIKA_OBRACUN=2.0;", "VSS=2;", "VSS_ZENE=1;", "BROJ_RADNIKA_PREVOZ=1;",
				"PREVOZ=40.0;");
		sadrzi(tekst, "3000.0", "2214.0");
		zatvori(o);
	}

	@Test
	void radniciPoGodinamaStaza() throws Exception {
		IzvjestajRadnikaStazLD o = otvori(ActionHandler.IZVJESTAJ_RADNICI_STAZ_LD, IzvjestajRadnikaStazLD.class);
		unesi(o, "txtRadnikOd", "10200");
		unesi(o, "txtRadnikDo", "10201");
		String tekst = tekst(uPregled(o, "Radnici po godinama staža", "IzvjestajRadnikaStaz"));
		// service up to today, longest first: Lazic (hired 1.3.2010) before Peric (1.9.2020)
		String lazic = String.format("%02d : ", Period.between(LocalDate.of(2010, 3, 1), LocalDate.now()).getYears());
		String peric = String.format("%02d : ", Period.between(LocalDate.of(2020, 9, 1), LocalDate.now()).getYears());
		assertTrue(tekst.indexOf("Lazic") < tekst.indexOf("Peric"), tekst);
		sadrzi(tekst, "|" + lazic, "|" + peric);
		zatvori(o);
	}

	@Test
	void specifikacijaVirmanaIVirmaniZaStampu() throws Exception {
		IzvSpecifikacijaVirmana o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_SPECIFIKACIJA_VIRMANA, IzvSpecifikacijaVirmana.class);
		String tekst = tekst(pripremljen(o, "Specifikacija virmana", "IzvSpecifikacijaVirmana"));
		List<String> r = redovi(o.pom_kartica);
		// net pay 738 + 1476 and the contract payout 500 to the bank, the loan instalment to the creditor, the deduction
		sadrzi(red(r, "OPIS=PLATE;"), "PRIMALAC=Banka IzvB;", "ZIRORAC=5551000000010200;", "IZNOS=2214.0;");
		sadrzi(red(r, "OPIS=D. ISPLATE;"), "IZNOS=500.0;");
		sadrzi(red(r, "OPIS=KREDITI;"), "SVRHA2=Lazic Petar;", "PRIMALAC=Kreditor IzvB;", "IZNOS=100.0;", "POZIVNABROJ=300-1;");
		sadrzi(red(r, "OPIS=OBUSTAVE;"), "PRIMALAC=Sindikat IzvB;", "IZNOS=50.0;");
		sadrzi(tekst, "Banka IzvB", "2214.0", "Kreditor IzvB");

		// the printed payment orders are written to ./javapos.txt from the checked rows of the grid
		File pos = new File("./javapos.txt");
		try {
			// Pressed with invokeAndWait, so the click's handler has returned before the file is
			// read.
			SwingUtilities.invokeAndWait(() -> pritisni(o, "Virmani", "virmani"));
			String virmani = new String(Files.readAllBytes(pos.toPath()));
			// Amounts in the file use grouping commas and two decimals (2,214.00), and the dates
			// are the February period typed by otvoriZaMjesec.
			sadrzi(virmani, "PLATE", "5551000000010200", "2,214.00", "Banka IzvB", "UPLATA RATE KREDITA", "300-1", "01.02.2049", "28.02.2049");
		} finally {
			pos.delete();
		}
		zatvori(o);
	}

	@Test
	void halcomExportVirmana() throws Exception {
		IzvSpecifikacijaVirmana o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_SPECIFIKACIJA_VIRMANA, IzvSpecifikacijaVirmana.class);
		pripremljen(o, "Specifikacija virmana", "IzvSpecifikacijaVirmana");
		File dir = Files.createTempDirectory("izvB").toFile();
		String lokacija = Opcije.lok_ke;
		try {
			// Opcije.lok_ke is a global output root; it is pointed at a temporary folder and
			// restored in finally so other tests keep the usual location.
			Opcije.lok_ke = dir.getAbsolutePath() + "/";
			// printPressed is called directly on the event thread without a button; invokeLater
			// leaves the caller free to close the completion message.
			SwingUtilities.invokeLater(() -> o.printPressed(null, "Halcom export", "halcom"));
			assertTrue(zatvoriPoruku().startsWith("Export je završen!"));
			// The test expects exactly one file under Plate/1/Halcom of the root.
			File[] fajlovi = new File(dir, "Plate/1/Halcom").listFiles();
			assertEquals(1, fajlovi.length);
			assertTrue(fajlovi[0].getName().startsWith("SpecifikacijaNaloga_1_"), fajlovi[0].getName());
			List<String> linije = Files.readAllLines(fajlovi[0].toPath(), StandardCharsets.UTF_8);
			// one record per checked row; the amount in hundredths, 13 digits
			assertEquals(o.pom_kartica.getRowCount(), linije.size());
			// 0000000221400 is the net pay 2214.00 and 0000000010000 the loan instalment 100.00.
			sadrzi(String.join("\n", linije), "5551000000010200", "0000000221400", "0000000010000", "UPLATA RATE KREDITA");
		} finally {
			Opcije.lok_ke = lokacija;
			obrisiDir(dir);
		}
		zatvori(o);
	}

	@Test
	void specifikacijaKnjizenjaIExport() throws Exception {
		IzvSpecifikacijaExport o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_SPECIFIKACIJA_EXPORT, IzvSpecifikacijaExport.class);
		String tekst = tekst(pripremljen(o, "Specifikacija Export", "IzvSpecifikacijaExport"));
		List<String> r = redovi(o.pom_kartica);
		// scheme 1: net pay 2214, taxes 246 and contributions 180 + 100 + 360 + 200 = 840, each debit against credit 10201
		sadrzi(red(r, "KONTO=10200;"), "OPIS=PLATE;", "DUGUJE=2214.0;", "RJ=10200;");
		sadrzi(red(r, "KONTO=10202;"), "OPIS=POREZI;", "DUGUJE=246.0;");
		sadrzi(red(r, "KONTO=10203;"), "OPIS=DOPRINOSI;", "DUGUJE=840.0;");
		// Every debit of the scheme has its credit on 10201, so the total balance is 0.00.
		assertEquals("0.00", ((JTextField) polje(o, "txtSumUkupnoSaldo")).getText());
		sadrzi(tekst, "10203", "840.0");

		File csv = File.createTempFile("izvB", ".csv");
		try {
			unesi(o, "txtLokacija", csv.getAbsolutePath());
			// invokeLater because the export ends with a modal message that zatvoriPoruku then
			// closes.
			SwingUtilities.invokeLater(() -> pritisni(o, "Export", "export"));
			assertEquals("Export je završen!", zatvoriPoruku());
			List<String> linije = Files.readAllLines(csv.toPath());
			// One CSV line per grid row.
			assertEquals(r.size(), linije.size());
			// Each line is debit;credit;RJ;account with a decimal comma, e.g. the net pay 2214
			// debited on 10200 and credited on 10201.
			assertTrue(linije.contains("2214,0;0;10200;10200"), linije.toString());
			assertTrue(linije.contains("0;2214,0;10200;10201"), linije.toString());
			assertTrue(linije.contains("840,0;0;10200;10203"), linije.toString());
		} finally {
			csv.delete();
		}
		zatvori(o);
	}

	@Test
	void prevozPoMjesecima() throws Exception {
		IzvPrevozPoMjesecima o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_PREVOZ, IzvPrevozPoMjesecima.class);
		String tekst = tekst(pripremljen(o, "Prevoz po mjesecima", "PrevozPoMjesecima"));
		List<String> r = redovi(o.pom_kartica);
		// B's hour rows carry no transport, so only A gives a row.
		assertEquals(1, r.size(), r.toString());
		// days from all of the worker's hour rows of the month (20 + 2)
		sadrzi(r.get(0), "RAD_NAZIV=Lazic Petar;", "PR_NAZIV=Linija IzvB;", "DANI=22;", "CIJENA=2.5;", "PREVOZ=40.0;");
		sadrzi(tekst, "Lazic Petar", "40.0");
		zatvori(o);
	}

	@Test
	void isplateVidovaDl() throws Exception {
		IzvjestajSpisakDl o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_DL, IzvjestajSpisakDl.class);
		// txtD 2 selects the contract kind of the seeded dl row; B has none, which the next
		// assertion checks.
		unesi(o, "txtD", "2");
		String tekst = tekst(uPregled(o, "Spisak za isplatu", "IzvI_Spisak_Dl"));
		sadrzi(tekst, "Lazic", "102-1", "Banka IzvB", "500.0");
		assertFalse(tekst.contains("Peric"), tekst);
		tekst = tekst(uPregled(o, "Liste za isplatu", "IzvI_IsplataDl"));
		// 50.0 is the PIO of the contract payout, the seeded IZNOS10.
		sadrzi(tekst, "ISPLATA", "NETO ISPLATA", "PIO", "50.0");
		zatvori(o);
	}

	@Test
	void isplateDodatnihPrimanja() throws Exception {
		ISpisakDodprim o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_DODPRIM, ISpisakDodprim.class);
		String tekst = tekst(uPregled(o, "Liste za isplatu", "IzvI_Isplata"));
		sadrzi(tekst, "Peric", "Redovan rad IzvB", "300.0", "Porez IzvB", "30.0");
		// the payout list pays the earnings less their tax: 300 - 30
		tekst = tekst(uPregled(o, "Spisak za isplatu", "IzvI_Spisak_D"));
		// 102-2 is B's PARTIJA.
		sadrzi(tekst, "Peric", "102-2", "270.0");
		zatvori(o);
	}

	@Test
	void poreskaKarticaRadnika() throws Exception {
		IzvObaveze o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_OBAVEZE, IzvObaveze.class);
		SwingUtilities.invokeLater(() -> pritisni(o, "Poreska kartica za radnika", "IzvPoreskaBruto"));
		// Without a worker the screen refuses with a message; invokeLater leaves the test free to
		// close it.
		assertEquals("Unesite radnika!", zatvoriPoruku());
		unesi(o, "txtRadnik", "10200");
		SwingUtilities.invokeLater(() -> pritisni(o, "Poreska kartica za radnika", "IzvPoreskaBruto"));
		// With a worker but no municipality, the screen asks for the municipality next.
		assertEquals("Unesite opštinu!", zatvoriPoruku());
		unesi(o, "txtOpstina", String.valueOf(OPSTINA));
		String tekst = tekst(uPregled(o, "Poreska kartica za radnika", "IzvPoreskaBruto"));
		// Only A's card: gross 1000, tax 82, PIO 180.
		sadrzi(tekst, "Lazic", "0101990102001", "1000.0", "82.0", "180.0");
		assertFalse(tekst.contains("Peric"), tekst);
		zatvori(o);
	}

	@Test
	void obavezePoRadnicimaSrbija() throws Exception {
		String verzija = Opcije.verzija;
		IzvObavezeSrb o;
		// With verzija S the obligations command opens IzvObavezeSrb instead of IzvObaveze; the
		// global is restored in finally.
		Opcije.verzija = "S";
		try {
			o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_OBAVEZE, IzvObavezeSrb.class);
			String tekst = tekst(pripremljen(o, "Obaveze po radnicima", "ObavezeSrbija"));
			List<String> r = redovi(o.pom_kartica);
			// deductions are the deduction 20 and the loan instalment 100
			sadrzi(red(r, "Lazic"), "BRSATI=160.0;", "BRUTO=1000.0;", "NETO=738.0;", "OBUSTAVE=120.0;", "ISPLATA=618.0;");
			// ISPLATA 1446 = net 1476 − deduction 30.
			sadrzi(red(r, "Peric"), "BRUTO=2000.0;", "ISPLATA=1446.0;");
			sadrzi(tekst, "Lazic", "618.0");
			// txtSaldo1 sums the gross of both workers, 1000 + 2000.
			assertEquals("3000.00", ((JTextField) polje(o, "txtSaldo1")).getText());
			// deductions 120 (Lazic) + 30 (Peric)
			assertEquals("150.00", ((JTextField) polje(o, "txtSaldo7")).getText());
		} finally {
			Opcije.verzija = verzija;
		}
		zatvori(o);
	}

	@Test
	void obavezePoOrgRjIRadnicima() throws Exception {
		IzvObavezeOrgRj o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_OBAVEZE_ORG_RJ, IzvObavezeOrgRj.class);
		String tekst = tekst(pripremljen(o, "Obaveze po org, rj i radnicima", "ObavezeOrgRjRadnici"));
		List<String> r = redovi(o.pom_kartica);
		// contributions are the worker's and the employer's (180 + 100)
		sadrzi(red(r, "Lazic"), "ORG_NAZIV=Org IzvB;", "RJ_NAZIV=RJ IzvB;", "BRUTO=1000.0;", "DOPRINOSI=280.0;", "POREZ=82.0;", "NETO=820.0;");
		sadrzi(tekst, "Org IzvB", "Lazic", "Peric");
		zatvori(o);
	}

	@Test
	void rekapitulacijaPoDjelatnosti() throws Exception {
		IzvRekapitulacijaDelatnost o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_REKAP_DELATNOST, IzvRekapitulacijaDelatnost.class);
		String tekst = tekst(pripremljen(o, "Rekapitulacija", "RekapitulacijaDelatnost"));
		List<String> r = redovi(o.pom_kartica);
		// hours and amounts per hour type over both workers, the loan instalment, the deduction, the tax
		sadrzi(red(r, "Redovan rad IzvB"), "IND_NAZ=RADNI SATI;", "BROJ_PROC=320.0;", "IZNOS=3000.0;");
		sadrzi(red(r, "Bolovanje IzvB"), "BROJ_PROC=16.0;", "IZNOS=70.0;");
		sadrzi(red(r, "Kreditor IzvB"), "IND_NAZ=KREDITI;", "IZNOS=100.0;");
		sadrzi(red(r, "Sindikat IzvB"), "IZNOS=50.0;");
		sadrzi(red(r, "IND_NAZ=POREZI;"), "Porez IzvB", "IZNOS=246.0;");
		sadrzi(tekst, "Redovan rad IzvB", "3000.0");
		zatvori(o);
	}

	/**
	 * Sick-leave refund (REF-03), 16 h at 70 % in February: the gross of January 1000 for 160 h
	 * raised to the month's 168 h is 1050; 1050 / 160 h x 16 h x 70 % = 73.50, less the 18 %
	 * contribution (13.23) and 10 % tax (7.35) leaves 52.92 net.
	 */
	@Test
	void refundacijaBolovanja() throws Exception {
		// the period that the hours field fills in starts in July 2047 (550 days before January 2049)
		sql("DELETE FROM mesec WHERE GODINA = ? AND MESEC = ?", 2047, 7);
		// The new id lets finally delete exactly this row; a leftover July 2047 row is deleted by
		// year and month first.
		int jul = upisiRed("mesec", "SIFRAP", 1, "GODINA", 2047, "MESEC", 7, "RBOB", 0, "NAZIV", "JUL");
		try {
			IzvjestajBolovanje o = otvori(ActionHandler.IZVJESTAJ_BOLOVANJA, IzvjestajBolovanje.class);
			for (String[] p : new String[][] { { "txtGodinaBolovanje", "2049" }, { "txtMjesecBolovanje", "2" }, { "txtRadnik", "10200" } }) {
				unesi(o, p[0], p[1]);
			}
			SwingUtilities.invokeLater(() -> pritisni(o, "REF-03", "ObrazacRef-03"));
			assertEquals("Unesite broj sati!", zatvoriPoruku());
			// the message sends the focus to the hours field, which fills the hours and the period from
			// the payroll; here it runs now, and once more, with the same result, if the focus arrives
			JTextField sati = (JTextField) polje(o, "txtBrojSati");
			SwingUtilities.invokeAndWait(() -> o.unosIspravanDo(sati));
			assertEquals("16.0", sati.getText());
			List<String> period = new ArrayList<String>();
			for (String f : new String[] { "txtGodinaOd", "txtMjesecOd", "txtGodinaDo", "txtMjesecDo" }) period.add(((JTextField) polje(o, f)).getText());
			// The period runs from July 2047 to January 2049, the month before the sick leave.
			assertEquals(List.of("2047", "7", "2049", "1"), period);
			String tekst = tekst(pripremljen(o, "REF-03", "ObrazacRef-03"));
			// Only January 2049 has pay in the period, and its gross 1000 for 160 h raised to 168
			// h gives 1000 × 168 / 160 = 1050.
			assertEquals(List.of("PERIOD=01.2049;BRUTO=1050.0;"), redovi(o.pom_kartica));
			Map<?, ?> p = (Map<?, ?>) polje(o, "paramsMap");
			assertEquals(List.of(1050.0, 52.92), List.of(p.get("bruto_prosjek"), p.get("neto_prosjek_bolovanje")));
			sadrzi(String.valueOf(p.get("nacin_obracuna")), "73.50", "13.23", "7.35", "52.92");
			sadrzi(tekst, "01.2049", "1050.0", "52.92");
			zatvori(o);
		} finally {
			sql("DELETE FROM mesec WHERE ID = ?", jul);
		}
	}

	// ------------------------------------------------------------------ pravila

	/** The totals per RJ add up the workers of the unit: 1000 + 2000 gross, 280 + 560 contributions. */
	@Test
	void obavezePoRjSabirajuRadnike() throws Exception {
		IzvObavezeOrgRj o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_OBAVEZE_ORG_RJ, IzvObavezeOrgRj.class);
		// The button name ends with a space, and dugme compares names with equals, so it must be
		// written exactly.
		pripremljen(o, "Obaveze po rj ", "ObavezeRj");
		List<String> r = redovi(o.pom_kartica);
		assertEquals(1, r.size(), r.toString());
		// From the obracun rows: BRSATI 160 + 160, NETO 820 + 1640 (the tax bases) and OBUSTAVE 20
		// + 100 + 30; the 16 h of sick leave are not in BRSATI.
		sadrzi(r.get(0), "RJ=10200;", "BRSATI=320.0;", "BRUTO=3000.0;", "DOPRINOSI=840.0;", "POREZ=246.0;", "NETO=2460.0;", "OBUSTAVE=150.0;");
		zatvori(o);
	}

	/** The limits of years of service keep only the workers inside them (Lazic has more than 10 years). */
	@Test
	void stazOgranicenGodinama() throws Exception {
		IzvjestajRadnikaStazLD o = otvori(ActionHandler.IZVJESTAJ_RADNICI_STAZ_LD, IzvjestajRadnikaStazLD.class);
		unesi(o, "txtRadnikOd", "10200");
		unesi(o, "txtRadnikDo", "10201");
		unesi(o, "txtGodStazOd", "10");
		String tekst = tekst(uPregled(o, "Radnici po godinama staža", "IzvjestajRadnikaStaz"));
		sadrzi(tekst, "Lazic");
		assertFalse(tekst.contains("Peric"), tekst);
		zatvori(o);
	}

	/**
	 * The Brčko forms keep a row per month and pad each worker to twelve rows: Lazic has his
	 * February pay and contract payout, and months 3 to 12 are added empty.
	 */
	@Test
	void brckoObrasciDopunjujuDvanaestRedova() throws Exception {
		IzvObaveze o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_OBAVEZE, IzvObaveze.class);
		unesi(o, "txtRadnik", "10200");
		unesi(o, "txtOpstina", String.valueOf(OPSTINA));
		String tekst = tekst(uPregled(o, "GIP-1022 Brčko", "Gip1022BD"));
		sadrzi(tekst, "Lazic", "1000.0");
		// The padded rows are checked in porez_p, found by A's JMBG and ordered by month and kind.
		List<String> mjeseci = TestProgram.redovi("SELECT MJ FROM porez_p WHERE JMBG = ? ORDER BY MJ, D", "0101990102001");
		assertEquals(List.of("2", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"), mjeseci);
		zatvori(o);
	}

	// ------------------------------------------------------------------ ekran i izvještaj

	/** Opens the screen and types the month (February 2049) into the month fields it has. */
	private static <T extends JInternalFrame> T otvoriZaMjesec(String aKomanda, Class<T> aKlasa) throws Exception {
		T o = otvori(aKomanda, aKlasa);
		// Every screen gets the same list; a field a screen lacks makes polje throw
		// NoSuchFieldException, which is skipped, so one helper serves all screens.
		for (String[] p : new String[][] { { "txtGodina", "2049" }, { "txtMesec", "2" }, { "txtGodinaDo", "2049" }, { "txtMesecDo", "2" },
				{ "txtDatumOd", "01.02.2049" }, { "txtDatumDo", "28.02.2049" }, { "txtDatum", "05.03.2049" }, { "txtPeriodOd", "01.02.2049" },
				{ "txtPeriodDo", "28.02.2049" } }) {
			try {
				unesi(o, p[0], p[1]);
			} catch (NoSuchFieldException e) {
				// the screen has no such field
			}
		}
		return o;
	}

	/** Presses a report button of a grid screen; gives the report it filled for printing. */
	private static JasperPrint pripremljen(IzvjestajMrezaFrame aEkran, String aNaziv, String aReport) throws Exception {
		// Both static fields are cleared under the class lock, so a report left by an earlier
		// button cannot be taken for this one.
		synchronized (PuniStampajReport.class) {
			PuniStampajReport.jasper = null;
			PuniStampajReport.nazivreporta = null;
		}
		// Clicked on the event thread without waiting, since the screen may show a message that
		// poruka must close.
		SwingUtilities.invokeLater(() -> pritisni(aEkran, aNaziv, aReport));
		return cekaj(() -> {
			poruka();
			synchronized (PuniStampajReport.class) {
				// The report counts only when its name matches aReport, so any other fill is
				// ignored.
				return aReport.equals(PuniStampajReport.nazivreporta) ? PuniStampajReport.jasper : null;
			}
		});
	}

	/** Presses a report button of a screen that shows its report in the viewer; gives the filled report. */
	private static JasperPrint uPregled(Object aEkran, String aNaziv, String aReport) throws Exception {
		// Viewers left open are closed first, so prozor finds the new one.
		for (Window w : Window.getWindows()) if (w instanceof JasperViewer) w.dispose();
		SwingUtilities.invokeLater(() -> pritisni(aEkran, aNaziv, aReport));
		JasperViewer jv = cekaj(() -> {
			// When a StampaDialog asks for print options, its private buttonPressed is called with
			// OK through reflection on the event thread.
			StampaDialog sd = prozor(StampaDialog.class);
			if (sd != null) SwingUtilities.invokeAndWait(() -> {
				try {
					Method m = StampaDialog.class.getDeclaredMethod("buttonPressed", String.class);
					m.setAccessible(true);
					m.invoke(sd, StampaDialog.BUTTON_OK);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			poruka();
			// null until a JasperViewer shows, which keeps cekaj polling.
			return prozor(JasperViewer.class);
		});
		Object viewer = polje(jv, "viewer");
		JasperPrint print = ((net.sf.jasperreports.swing.JRViewerController) polje(viewer, "viewerContext")).getJasperPrint();
		// The print is taken before the viewer is disposed.
		SwingUtilities.invokeAndWait(() -> jv.dispose());
		return print;
	}

	/**
	 * Up to 200 polls 100 ms apart, about 20 s; an exception from the condition, such as poruka's
	 * AssertionError, ends the wait at once.
	 */
	private static <T> T cekaj(java.util.concurrent.Callable<T> aUslov) throws Exception {
		for (int i = 0; i < 200; i++) {
			T t = aUslov.call();
			if (t != null) return t;
			Thread.sleep(100);
		}
		throw new AssertionError("nije se pojavilo za 20 s");
	}

	/** Clicks the screen's button that runs aReport under the name aNaziv. */
	private static void pritisni(Object aEkran, String aNaziv, String aReport) {
		// Callers run this on the event thread, so doClick runs the button's action there before
		// returning.
		AbstractButton b = dugme((Container) aEkran, aNaziv, aReport);
		if (b == null) throw new IllegalStateException("nema dugmeta " + aNaziv);
		b.doClick();
	}

	/** The rows of the table model as "col=value;" strings. */
	private static List<String> redovi(TableModel aModel) {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < aModel.getRowCount(); i++) {
			StringBuilder b = new StringBuilder();
			// append turns each cell into text through String.valueOf, so doubles read as 246.0
			// and empty cells as null, the form the assertions use.
			for (int k = 0; k < aModel.getColumnCount(); k++) b.append(aModel.getColumnName(k)).append('=').append(aModel.getValueAt(i, k)).append(';');
			r.add(b.toString());
		}
		return r;
	}

	private static void zatvori(JInternalFrame aEkran) throws Exception {
		SwingUtilities.invokeAndWait(() -> aEkran.dispose());
	}

	private static void obrisiDir(File aDir) {
		File[] djeca = aDir.listFiles();
		// Children go before the folder, since File.delete does not remove a non-empty folder.
		if (djeca != null) for (File d : djeca) obrisiDir(d);
		aDir.delete();
	}

	// ------------------------------------------------------------------ podaci

	static void obrisi() throws Exception {
		// Children of the year's months go first, while the mesec rows their subquery needs still
		// exist.
		String mjeseci = "(SELECT ID FROM mesec WHERE GODINA = ?)";
		for (String t : new String[] { "obracun", "obr_porez", "obr_obus", "radnisati", "radkred", "avans", "dl", "dodprim",
				"dod_porez" }) {
			sql("DELETE FROM " + t + " WHERE MESECID IN " + mjeseci, GODINA);
		}
		sql("DELETE FROM mesec WHERE GODINA = ?", GODINA);
		// koef and bivfirm rows point at workers by RADNIKID, so they are removed before the
		// workers in the next loop.
		sql("DELETE FROM koef WHERE RADNIKID IN (SELECT ID FROM radnici WHERE SIFRAP = ? AND SIFRA BETWEEN ? AND ?)", 1, 10200, 10299);
		sql("DELETE FROM bivfirm WHERE RADNIKID IN (SELECT ID FROM radnici WHERE SIFRAP = ? AND SIFRA BETWEEN ? AND ?)", 1, 10200, 10299);
		for (String t : new String[] { "radnici", "rj", "isplata", "porez", "obustave", "kredit", "komt", "radnomesto", "prevoz", "delatnost",
				"odjeljenje" }) {
			sql("DELETE FROM " + t + " WHERE SIFRAP = ? AND SIFRA BETWEEN ? AND ?", 1, 10200, 10299);
		}
		sql("DELETE FROM vezaplate WHERE SIFRAP = ? AND KONT IN (?, ?, ?, ?)", 1, "10200", "10201", "10202", "10203");
		sql("DELETE FROM org WHERE SIFRAP = ? AND SIFRA = ?", 1, ORG);
		sql("DELETE FROM opstina WHERE SIFRA = ?", OPSTINA);
		sql("DELETE FROM kv WHERE SIFRA = ?", KV);
		sql("DELETE FROM vrstasati WHERE SIFRA IN (?, ?)", REDOVAN, BOLOVANJE);
	}

	static void upisiObracunatMjesec() throws Exception {
		// upisiRed returns the new id, used as the foreign key of the rows below.
		upisiRed("opstina", "SIFRA", OPSTINA, "NAZIV", "Opstina IzvB", "ZIRORAC", "5550000000010200", "ENTITET", "RS", "SIFRAPP", "092");
		int org = upisiRed("org", "SIFRAP", 1, "SIFRA", ORG, "NAZIV", "Org IzvB");
		int rj = upisiRed("rj", "SIFRAP", 1, "SIFRA", 10200, "NAZIV", "RJ IzvB", "ORGID", org);
		int isplata = upisiRed("isplata", "SIFRAP", 1, "SIFRA", 10200, "NAZIV", "Banka IzvB", "ZIRORAC", "5551000000010200");
		int rm = upisiRed("radnomesto", "SIFRAP", 1, "SIFRA", 10200, "NAZIV", "Referent IzvB");
		int prevoz = upisiRed("prevoz", "SIFRAP", 1, "SIFRA", 10200, "NAZIV", "Linija IzvB", "CIJENA", 2.5);
		int delatnost = upisiRed("delatnost", "SIFRAP", 1, "SIFRA", 10200, "NAZIV", "Djelatnost IzvB");
		upisiRed("kv", "SIFRA", KV, "NAZIV", "VSS IzvB", "SKRNAZ", "VSS");
		radnikA = upisiRed("radnici", "SIFRAP", 1, "SIFRA", 10200, "PREZIME", "Lazic", "OTAC", "Ilija", "IME", "Petar", "JMBG", "0101990102001",
				"ORGID", org, "RJID", rj, "OPSTINA", OPSTINA, "OPSTINAP", 0, "OPSTINAZ", OPSTINA, "ISPLATAID", isplata, "PARTIJA", "102-1",
				"RADNOMESTOID", rm, "KOEF", 2.0, "D", "1", "DATZAP", java.sql.Date.valueOf("2010-03-01"), "KV", KV, "POL", "M",
				"DELATNOSTID", delatnost, "PREVOZID", prevoz, "GODINA", 2, "MESEC", 0, "DAN", 0);
		radnikB = upisiRed("radnici", "SIFRAP", 1, "SIFRA", 10201, "PREZIME", "Peric", "OTAC", "Marko", "IME", "Ana", "JMBG", "0202985102002",
				"ORGID", org, "RJID", rj, "OPSTINA", OPSTINA, "OPSTINAP", 0, "OPSTINAZ", OPSTINA, "ISPLATAID", isplata, "PARTIJA", "102-2",
				"RADNOMESTOID", rm, "KOEF", 4.0, "D", "1", "DATZAP", java.sql.Date.valueOf("2020-09-01"), "KV", KV, "POL", "Z",
				"DELATNOSTID", delatnost, "PREVOZID", prevoz);
		// January has 168 hours and February 160; the sick-leave refund scales January's gross by
		// 168 / 160 to 1050.
		mesecJanId = upisiRed("mesec", "SIFRAP", 1, "GODINA", GODINA, "MESEC", 1, "RBOB", 0, "NAZIV", "JANUAR", "STATUS", "D",
				"CENARADA", 500.0, "RADNIDANI", 21, "SATI", 168.0, "DATISP", java.sql.Date.valueOf("2049-02-05"));
		mesecId = upisiRed("mesec", "SIFRAP", 1, "GODINA", GODINA, "MESEC", 2, "RBOB", 0, "NAZIV", "FEBRUAR", "STATUS", "D", "CENARADA", 500.0,
				"RADNIDANI", 20, "SATI", 160.0, "DATISP", java.sql.Date.valueOf("2049-03-05"));
		// Only the tax row has POREZ D; the worker contribution has TERET N and the employer
		// contribution TERET D.
		int porez = upisiRed("porez", "SIFRAP", 1, "SIFRA", 10200, "NAZIV", "Porez IzvB", "POREZ", "D", "TERET", "N", "PROCENAT", 10.0, "KOLONA", 14,
				"OPSTINA", OPSTINA, "VRSTAP", "P", "ZIRORAC", "5552000000010200", "DODPRIM", "N");
		int pio = upisiRed("porez", "SIFRAP", 1, "SIFRA", 10201, "NAZIV", "PIO radnik IzvB", "POREZ", "N", "TERET", "N", "PROCENAT", 18.0, "KOLONA", 5,
				"OPSTINA", OPSTINA, "VRSTAP", "D", "ZIRORAC", "5552000000010201", "DODPRIM", "N");
		int pioP = upisiRed("porez", "SIFRAP", 1, "SIFRA", 10202, "NAZIV", "Doprinos poslodavac IzvB", "POREZ", "N", "TERET", "D", "PROCENAT", 10.0,
				"KOLONA", 7, "OPSTINA", OPSTINA, "VRSTAP", "D", "ZIRORAC", "5552000000010202", "DODPRIM", "N");
		upisiRed("vrstasati", "SIFRA", REDOVAN, "NAZIV", "Redovan rad IzvB", "REDSATI", "D", "SAMOSTALNI", "D", "PROCENAT", 100.0, "POREZ", "D");
		upisiRed("vrstasati", "SIFRA", BOLOVANJE, "NAZIV", "Bolovanje IzvB", "BOLSIZ", "D", "PROCENAT", 70.0, "POREZ", "D");
		int obustava = upisiRed("obustave", "SIFRAP", 1, "SIFRA", 10200, "NAZIV", "Sindikat IzvB", "ZIRORAC", "5553000000010200");
		int komt = upisiRed("komt", "SIFRAP", 1, "SIFRA", 10200, "NAZIV", "Kreditor IzvB", "ZIRORAC", "5554000000010200");
		int kredit = upisiRed("kredit", "SIFRAP", 1, "SIFRA", 10200, "NAZIV", "Kredit IzvB", "KOMTID", komt);

		// A: bruto 1000, PIO 18% 180, osnov poreza 820, porez 10% 82, neto 738, obustava 20, rata 100, isplata 618.
		// B: bruto 2000, PIO 360, osnov 1640, porez 164, neto 1476, obustava 30, isplata 1446.
		for (int m : new int[] { mesecJanId, mesecId }) {
			// Both months get the same pay, so sums over both months are exactly double (492 tax,
			// 1080 worker PIO).
			obracun(m, radnikA, org, rj, isplata, rm, prevoz, 1000, 820, 82, 738, 20, 100, 618, 2.0, 160, 40);
			obracun(m, radnikB, org, rj, isplata, rm, prevoz, 2000, 1640, 164, 1476, 30, 0, 1446, 4.0, 160, 0);
			obrPorez(m, radnikA, porez, 10, 820, 82, 14);
			obrPorez(m, radnikA, pio, 18, 1000, 180, 5);
			obrPorez(m, radnikA, pioP, 10, 1000, 100, 7);
			obrPorez(m, radnikB, porez, 10, 1640, 164, 14);
			obrPorez(m, radnikB, pio, 18, 2000, 360, 5);
			obrPorez(m, radnikB, pioP, 10, 2000, 200, 7);
			upisiRed("radnisati", "MESECID", m, "RADNIKID", radnikA, "VRSTASATI", REDOVAN, "BROJSATI", 160.0, "IZNOSSATI", 1000.0, "SATNICA", 6.25,
					"DANI", 20, "OPSTINA", OPSTINA, "ORGID", org, "RJID", rj, "RADNOMESTOID", rm, "RBR", 1, "PREVOZID", prevoz, "PREVOZ", 40.0);
			upisiRed("radnisati", "MESECID", m, "RADNIKID", radnikB, "VRSTASATI", REDOVAN, "BROJSATI", 160.0, "IZNOSSATI", 2000.0, "SATNICA", 12.5,
					"DANI", 20, "OPSTINA", OPSTINA, "ORGID", org, "RJID", rj, "RADNOMESTOID", rm, "RBR", 1);
		}
		// In February A was 16 h on sick leave paid by the fund (70 %).
		upisiRed("radnisati", "MESECID", mesecId, "RADNIKID", radnikA, "VRSTASATI", BOLOVANJE, "BROJSATI", 16.0, "IZNOSSATI", 70.0, "SATNICA", 4.38,
				"DANI", 2, "OPSTINA", OPSTINA, "ORGID", org, "RJID", rj, "RADNOMESTOID", rm, "RBR", 2);
		// Deductions, the loan and the contract and additional earnings are written for February
		// only.
		upisiRed("obr_obus", "MESECID", mesecId, "RADNIKID", radnikA, "OBUSTAVAID", obustava, "PROCENAT", 0.0, "IZNOS", 20.0, "ZIRORACUN", "200-1");
		upisiRed("obr_obus", "MESECID", mesecId, "RADNIKID", radnikB, "OBUSTAVAID", obustava, "PROCENAT", 0.0, "IZNOS", 30.0, "ZIRORACUN", "200-2");
		upisiRed("radkred", "MESECID", mesecId, "RADNIKID", radnikA, "KREDITID", kredit, "RBR", 1, "IZNOS", 1200.0, "RATA", 100.0, "OSTATAK", 1100.0,
				"BROJRATA", 12, "PARTIJA", "300-1", "ORGID", org, "RJID", rj);
		// Contract payout (dl, VI 2) of A: 500 net; additional earnings (dodprim) of B: 8 h, 300.
		upisiRed("dl", "MESECID", mesecId, "RADNIKID", radnikA, "D", "2", "TIP", 2, "NETONAKNAD", 500.0, "IZNOS10", 50.0, "PROCENAT10", 10.0,
				"OSNOV10", 500.0, "ISPLATAID", isplata, "OPSTINA", OPSTINA, "OPSTINAP", 0, "ORGID", org, "RJID", rj);
		upisiRed("dodprim", "MESECID", mesecId, "RADNIKID", radnikB, "RBR", 1, "VRSTASATI", REDOVAN, "BROJSATI", 8.0, "IZNOSSATI", 300.0,
				"AUTOSATI", "N", "ORGID", org, "RJID", rj, "OPSTINA", OPSTINA);
		upisiRed("dod_porez", "MESECID", mesecId, "RADNIKID", radnikB, "POREZID", porez, "PROCENAT", 10.0, "IZNOS", 30.0, "OPSTINA", OPSTINA);
		// Posting scheme 1 of the payroll (DL 1): net pay 10200 / 10201, taxes 10202 / 10201, contributions 10203 / 10201.
		for (String[] v : new String[][] { { "PLATE", "D", "10200" }, { "PLATE", "P", "10201" }, { "POREZI", "D", "10202" },
				{ "POREZI", "P", "10201" }, { "DOPRINOSI", "D", "10203" }, { "DOPRINOSI", "P", "10201" } }) {
			// Scheme 1 pairs each debit account with credit 10201, which is why the export shows
			// 10201 against every debit.
			upisiRed("vezaplate", "SIFRAP", 1, "DL", 1, "SEMA", 1, "VRSTA", v[0], "STRANA", v[1], "KONT", v[2], "RJID", 0);
		}
		// B's row of earlier employment, removed through RADNIKID in obrisi.
		upisiRed("bivfirm", "RADNIKID", radnikB, "STAZ", 5, "SADFIRMA", "N");
	}

	/**
	 * Writes the same net to NETOIZNOS and NETONAKNAD and fixes CENARADA 500, DANI 20 and DPOO
	 * 05.03.2049 for every row.
	 */
	private static void obracun(int mesec, int radnik, int org, int rj, int isplata, int rm, int prevoz, double bruto, double porosnov,
			double porez, double neto, double obustava, double kredit, double ukiznos, double koef, double sati, double iznosPrevoza)
			throws Exception {
		upisiRed("obracun", "MESECID", mesec, "RADNIKID", radnik, "ORGID", org, "RJID", rj, "ISPLATAID", isplata, "RADNOMESTOID", rm,
				"OPSTINA", OPSTINA, "OPSTINAP", 0, "OPSTINAZ", 0, "BRUTO", bruto, "POREZOSNOV", porosnov, "POREZ", porez,
				"NETOIZNOS", neto, "NETONAKNAD", neto, "OBUSTAVA", obustava, "KREDIT", kredit, "UKIZNOS", ukiznos, "KOEF", koef,
				"CENARADA", 500.0, "BRSATI", sati, "DANI", 20, "DPOO", java.sql.Date.valueOf("2049-03-05"), "PREVOZID", prevoz,
				"PREVOZ", iznosPrevoza);
	}

	/**
	 * kolona marks the column of the amount: 14 for the tax, 5 for the worker PIO and 7 for the
	 * employer contribution.
	 */
	private static void obrPorez(int mesec, int radnik, int porez, double procenat, double osnov, double iznos, int kolona) throws Exception {
		upisiRed("obr_porez", "MESECID", mesec, "RADNIKID", radnik, "POREZID", porez, "PROCENAT", procenat, "OSNOV", osnov, "IZNOS", iznos,
				"KOLONA", kolona, "OPSTINA", OPSTINA, "SIFRABEN", 0);
	}
}
