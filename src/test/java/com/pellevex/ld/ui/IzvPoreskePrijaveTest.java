/*
 * Seeds one calculated month straight into the tables, opens the tax-return screen through the
 * menu, presses its report and transfer buttons, and checks the filled reports, the XML file and
 * the EPP text file against amounts worked out by hand. priprema and kraj both delete every row
 * the seed can create, so rows from an earlier failed run cannot double the totals. Tests that
 * need the BD entity switch the shared municipality row and restore RS in finally, because every
 * test reads the same seeded data. Reports are read by taking the JasperPrint out of the viewer
 * window and joining its text elements with '|'.
 */
package com.pellevex.ld.ui;

import static com.pellevex.TestProgram.komanda;
import static com.pellevex.ld.ui.IzvjestajPomoc.unesi;
import static com.pellevex.ld.ui.IzvjestajPomoc.dugme;
import static com.pellevex.ld.ui.IzvjestajPomoc.sadrzi;
import static com.pellevex.TestProgram.sql;
import static com.pellevex.TestProgram.upisiRed;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.polje;
import static com.pellevex.TestProgram.prozor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.IzborDatumaDialog;
import com.pellevex.ld.ActionHandler;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Poreske prijave (IzvPlatneListeObrazac, version B) on a calculated month written straight into
 * the database: January 2050, company 1, codes 10300-10399, municipality 930 (entity RS, or BD
 * where a test says so). Two employees (obracun) and one contract worker (dl, D 3).
 */
class IzvPoreskePrijaveTest {

	/**
	 * obrisi deletes all months of year GODINA and every row coded OPSTINA, so no other data in
	 * the test database may use these values.
	 */
	static final int GODINA = 2050, OPSTINA = 930;
	static final String JMBG_A = "0101990100307", JMBG_B = "0202985100308", JMBG_C = "0303970100302";
	/** The folder the BD outputs are written to (opening the screen for a BD municipality creates it). */
	static final File EPP = new File("C:/Program-MIP-1023-6/epp/");
	/**
	 * Id of the seeded January row returned by upisiRed; every obracun, obr_porez and dl row
	 * points to it.
	 */
	static int mesecId;
	/**
	 * Whether the EPP folder existed before the class, so kraj removes only a folder the tests
	 * created.
	 */
	static boolean eppBio;

	@BeforeAll
	static void priprema() throws Exception {
		TestProgram.program();
		TestProgram.podesiBazu();
		// Checked before any test opens a BD screen, since that creates the folder.
		eppBio = EPP.exists();
		obrisi();
		upisiObracunatMjesec();
	}

	@AfterAll
	static void kraj() throws Exception {
		obrisi();
		if (!eppBio) {
			// File.delete does nothing on a non-empty folder, so the folder stays if other files
			// are in it, and the parent goes only if it is empty too.
			EPP.delete();
			EPP.getParentFile().delete();
		}
	}

	// ------------------------------------------------------------------ podaci

	private static void obrisi() throws Exception {
		// Child rows go first, while the mesec rows that their subquery finds the month ids
		// through still exist; deleting mesec first would leave the children behind.
		for (String t : new String[] { "obracun", "obr_porez", "dl" }) {
			TestProgram.sql("DELETE FROM " + t + " WHERE MESECID IN (SELECT ID FROM mesec WHERE GODINA = ?)", GODINA);
		}
		TestProgram.sql("DELETE FROM mesec WHERE GODINA = ?", GODINA);
		for (String t : new String[] { "radnici", "rj", "isplata", "porez", "radnomesto" }) {
			// The 10300-10399 range of company 1 holds every register row the seed writes, so
			// deleting by range also removes rows of an earlier run.
			TestProgram.sql("DELETE FROM " + t + " WHERE SIFRAP = ? AND SIFRA BETWEEN ? AND ?", 1, 10300, 10399);
		}
		TestProgram.sql("DELETE FROM org WHERE SIFRAP = ? AND SIFRA = ?", 1, OPSTINA);
		TestProgram.sql("DELETE FROM opstina WHERE SIFRA = ?", OPSTINA);
		TestProgram.sql("DELETE FROM mesto WHERE SIFRA = ?", OPSTINA);
	}

	private static void upisiObracunatMjesec() throws Exception {
		// upisiRed returns the new row's id, which later rows store as their foreign key.
		upisiRed("opstina", "SIFRA", OPSTINA, "NAZIV", "Opstina PP", "SIFRAPP", "930", "ENTITET", "RS");
		upisiRed("mesto", "SIFRA", OPSTINA, "NAZIV", "Mjesto PP");
		int org = upisiRed("org", "SIFRAP", 1, "SIFRA", OPSTINA, "NAZIV", "Org PP");
		int rj = upisiRed("rj", "SIFRAP", 1, "SIFRA", 10300, "NAZIV", "RJ PP", "ORGID", org);
		int isplata = upisiRed("isplata", "SIFRAP", 1, "SIFRA", 10300, "NAZIV", "Banka PP");
		int rm = upisiRed("radnomesto", "SIFRAP", 1, "SIFRA", 10300, "NAZIV", "Referent PP");
		int a = radnik(10300, "Markovic", "Petar", JMBG_A, org, rj, isplata, rm, "2040-03-01");
		int b = radnik(10301, "Jovic", "Ana", JMBG_B, org, rj, isplata, rm, "2045-09-01");
		int c = radnik(10302, "Ilic", "Rade", JMBG_C, org, rj, isplata, rm, "2050-01-10");
		// January is paid on 5 February, which is why the XML gives February as the tax period and
		// January as the payout period.
		mesecId = upisiRed("mesec", "SIFRAP", 1, "GODINA", GODINA, "MESEC", 1, "RBOB", 0, "NAZIV", "JANUAR", "STATUS", "D", "NETO", "D",
				"RADNIDANI", 21, "SATI", 168.0, "DATISP", java.sql.Date.valueOf("2050-02-05"));
		// tax (KOLONA 14) and the four contribution groups PIO 5, ZO 6, DZ 7, ZN 8
		int porez = porez(10300, "Porez PP", 14, "93014", 10.0, "D");
		int pio = porez(10301, "PIO PP", 5, "93005", 18.0, "N");
		int zo = porez(10302, "ZO PP", 6, "93006", 12.0, "N");
		int dz = porez(10303, "DZ PP", 7, "93007", 1.5, "N");
		int zn = porez(10304, "ZN PP", 8, "93008", 0.5, "N");
		// A: bruto 1000, contributions 180+120+15+5 = 320, personal deduction 300, tax base 380, tax 38.
		// B: bruto 2000, contributions 360+240+30+10 = 640, deduction 300, tax base 1060, tax 106.
		upisiRed("obracun", "MESECID", mesecId, "RADNIKID", a, "ORGID", org, "RJID", rj, "ISPLATAID", isplata, "RADNOMESTOID", rm,
				"OPSTINA", OPSTINA, "BRUTO", 1000.0, "NEOPOREZ", 300.0, "POREZOSNOV", 642.0, "POREZ", 38.0, "NETOIZNOS", 642.0, "BRSATI", 168.0);
		// POREZOSNOV and NETOIZNOS carry the net after contributions and tax (B: 2000 − 640 − 106
		// = 1254; A: 1000 − 320 − 38 = 642); the tax base 380 or 1060 lives in the OSNOV of the
		// tax row of obr_porez.
		upisiRed("obracun", "MESECID", mesecId, "RADNIKID", b, "ORGID", org, "RJID", rj, "ISPLATAID", isplata, "RADNOMESTOID", rm,
				"OPSTINA", OPSTINA, "BRUTO", 2000.0, "NEOPOREZ", 300.0, "POREZOSNOV", 1254.0, "POREZ", 106.0, "NETOIZNOS", 1254.0, "BRSATI", 168.0);
		// Each entry is the porez id, its KOLONA and its rate; the order must match the pairs in
		// iznosi.
		Object[][] stope = { { porez, 14, 10.0 }, { pio, 5, 18.0 }, { zo, 6, 12.0 }, { dz, 7, 1.5 }, { zn, 8, 0.5 } };
		// Pairs of base and amount per porez row, e.g. tax 10 % of 380 is 38 and PIO 18 % of 1000
		// is 180; B's values are twice A's except the tax base, 1060.
		double[][] iznosi = { { 380, 38, 1000, 180, 1000, 120, 1000, 15, 1000, 5 }, { 1060, 106, 2000, 360, 2000, 240, 2000, 30, 2000, 10 } };
		int[] radnici = { a, b };
		for (int r = 0; r < 2; r++) {
			for (int k = 0; k < stope.length; k++) {
				// Index 2 * k is the base and 2 * k + 1 the amount of porez row k, so a new rate
				// needs its pair in both rows of iznosi.
				upisiRed("obr_porez", "MESECID", mesecId, "RADNIKID", radnici[r], "POREZID", stope[k][0], "KOLONA", stope[k][1], "PROCENAT", stope[k][2],
						"OSNOV", iznosi[r][2 * k], "IZNOS", iznosi[r][2 * k + 1], "OPSTINA", OPSTINA, "SIFRABEN", 0);
			}
		}
		// C (contract, D 3): gross 500, costs 100, PIO 50, tax 35 on 350, paid 315.
		upisiRed("dl", "MESECID", mesecId, "RADNIKID", c, "D", "3", "OPSTINA", OPSTINA, "ISPLATAID", isplata, "ORGID", org, "RJID", rj,
				"NAPOREZ", "N", "OSNOV15", 500.0, "OSNOV10", 100.0, "IZNOS7", 35.0, "IZNOS10", 50.0, "NETONAKNAD", 315.0, "BRSATI", 0.0,
				"VRSTAP7", "93014", "VRSTAP10", "93005", "TIP", 0);
	}

	/**
	 * Writes an employee of kind D 1 under the shared org unit, bank and position, with place and
	 * municipality OPSTINA, and returns its id; the hire date is what the 3120 test selects on.
	 */
	private static int radnik(int sifra, String prezime, String ime, String jmbg, int org, int rj, int isplata, int rm, String datzap)
			throws Exception {
		return upisiRed("radnici", "SIFRAP", 1, "SIFRA", sifra, "PREZIME", prezime, "IME", ime, "JMBG", jmbg, "ORGID", org, "RJID", rj,
				"OPSTINA", OPSTINA, "ISPLATAID", isplata, "RADNOMESTOID", rm, "MESTO", OPSTINA, "D", "1", "DATZAP", java.sql.Date.valueOf(datzap));
	}

	/**
	 * poreski fills POREZ (D only for the tax row) and vrstap fills VRSTAP, the code that the XML
	 * shows as VRSTA_PRIHODA and that the contributions-only check relies on.
	 */
	private static int porez(int sifra, String naziv, int kolona, String vrstap, double procenat, String poreski) throws Exception {
		return upisiRed("porez", "SIFRAP", 1, "SIFRA", sifra, "NAZIV", naziv, "POREZ", poreski, "TERET", "N", "PROCENAT", procenat,
				"KOLONA", kolona, "OPSTINA", OPSTINA, "VRSTAP", vrstap);
	}

	/** The test municipality's entity for the duration of a test (RS again at its end). */
	private static void entitet(String aEntitet) throws Exception {
		// The row is changed in place, so a test that sets BD must restore RS in finally or every
		// later test would run against BD.
		TestProgram.sql("UPDATE opstina SET ENTITET = ? WHERE SIFRA = ?", aEntitet, OPSTINA);
	}

	// ------------------------------------------------------------------ ekran

	/** Opens the screen from the menu and fills year, month, municipality and payment date. */
	private static IzvPlatneListeObrazac otvori() throws Exception {
		// komanda runs the menu command and otvoreniProzor gives back the frame it opened.
		komanda(ActionHandler.IZVJESTAJ_PORESKEPRIJAVE);
		IzvPlatneListeObrazac o = otvoreniProzor(IzvPlatneListeObrazac.class);
		unesi(o, "txtGodina", String.valueOf(GODINA));
		unesi(o, "txtMesec", "1");
		unesi(o, "txtOpstina", String.valueOf(OPSTINA));
		unesi(o, "txtDatum", "05.02.2050");
		return o;
	}

	/**
	 * invokeAndWait finishes the click before the caller presses the next button, so the choice is
	 * in place for it.
	 */
	private static void klikni(Object aEkran, String aPolje) throws Exception {
		AbstractButton b = (AbstractButton) polje(aEkran, aPolje);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/** Presses the screen's button (name, report) on the event thread without waiting. */
	private static void pritisni(Container aEkran, String aNaziv, String aReport) {
		// invokeLater instead of invokeAndWait: the button may open a modal message or date
		// dialog, which would block the caller until it is closed.
		SwingUtilities.invokeLater(() -> {
			AbstractButton b = dugme(aEkran, aNaziv, aReport);
			if (b == null) throw new IllegalStateException("nema dugmeta " + aNaziv);
			b.doClick();
		});
	}

	/**
	 * Waits for the viewers of all the named reports and gives the text of each (its rows), closing
	 * them. A message dialog shown instead fails the test with its text.
	 */
	private static Map<String, String> izvjestaji(String... aNazivi) throws Exception {
		// The map is filled across polls, so a viewer read and closed in an earlier poll still
		// counts.
		Map<String, String> r = new HashMap<String, String>();
		TestProgram.cekaj(() -> {
			for (Window w : Window.getWindows()) {
				// A showing JOptionPane means the screen reported a problem instead of a report;
				// failing at once avoids waiting out the full time.
				if (w instanceof JDialog && w.isShowing() && TestProgram.nadji((JDialog) w, JOptionPane.class) != null) {
					throw new AssertionError("poruka: " + TestProgram.zatvoriPoruku());
				}
				if (w instanceof JasperViewer && w.isShowing()) {
					// The filled JasperPrint is read by reflection from the viewer window's viewer
					// field and that field's viewerContext.
					JasperPrint p = ((net.sf.jasperreports.swing.JRViewerController) polje(polje(w, "viewer"), "viewerContext"))
							.getJasperPrint();
					StringBuilder b = new StringBuilder();
					for (JRPrintPage s : p.getPages()) {
						// Each text element of a page is followed by '|', which is why expected
						// values are written between bars.
						for (JRPrintElement e : s.getElements()) if (e instanceof JRPrintText) b.append(((JRPrintText) e).getFullText()).append('|');
					}
					// Keyed by the JasperPrint name, which is the report design name the tests ask
					// for.
					r.put(p.getName(), b.toString());
					// Disposal happens later on the event thread; a viewer still listed in the
					// next poll only puts the same entry again.
					SwingUtilities.invokeLater(() -> w.dispose());
				}
			}
			// null keeps cekaj polling until every requested report has arrived.
			return r.keySet().containsAll(List.of(aNazivi)) ? r : null;
		});
		return r;
	}

	private static void zatvori(IzvPlatneListeObrazac aEkran) throws Exception {
		SwingUtilities.invokeAndWait(() -> aEkran.dispose());
	}

	private static String jib() {
		// The company's identity number loaded at login; it is part of the output file names and
		// of the XML and EPP headers.
		return Procedure.identbroj_preduzeca.trim();
	}

	// ------------------------------------------------------------------ poslovi

	@Test
	void prijavaPorezaPoOdbitkuRS() throws Exception {
		IzvPlatneListeObrazac o = otvori();
		pritisni(o, "Prijava poreza po odbitku", "obrasci");
		// tax only (the default): employees on the first list (B18 layout), the contract on the DL3 form
		Map<String, String> r = izvjestaji("IzvObrazac1002_list1_n_b21", "IzvObrazac1002_dl3_n_b21");
		// A: income 1000 − 320 = 680, base 680 − 300 = 380, tax 38; B: 1360, 1060, 106
		sadrzi(r.get("IzvObrazac1002_list1_n_b21"), "Markovic|" + JMBG_A, "|680.0|380.0|", "|38.0|", "Jovic|" + JMBG_B, "|1360.0|1060.0|", "|106.0|",
				"|93014|");
		// C: 500 − 100 costs − 50 PIO = 350 taxed, 35 tax
		sadrzi(r.get("IzvObrazac1002_dl3_n_b21"), "Ilic|" + JMBG_C, "|500.0|", "|100.0|350.0|350.0|", "|35.0|");
		zatvori(o);
	}

	@Test
	void prenosUXmlRS() throws Exception {
		IzvPlatneListeObrazac o = otvori();
		// The contributions option makes the return list only 93005-93008; the tax code must not
		// appear, as checked below.
		klikni(o, "radioDoprinos");
		// The file is deleted before the transfer so an old file cannot pass the test, and again
		// in finally.
		File xml = new File("C:/PRENOS/PRIJAVE_PD/" + Procedure.sifra_preduzeca + "\\" + jib() + "-5002-D-01.xml").getAbsoluteFile();
		xml.delete();
		try {
			pritisni(o, "Prenos u XML - RS", "prenos");
			assertEquals("Prenos je završen!", TestProgram.zatvoriPoruku());
			// Whitespace between tags is removed so the checks do not depend on indentation or
			// line breaks.
			String x = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8).replaceAll(">\\s+<", "><");
			sadrzi(x, "<VRSTA_PRIJAVE>MPO1</VRSTA_PRIJAVE><TIP_PRIJAVE>O</TIP_PRIJAVE><JIB>" + jib() + "</JIB><SIFRA_OPSTINE>930</SIFRA_OPSTINE>",
					"<PORESKI_PERIOD_OD>01.02.2050</PORESKI_PERIOD_OD><PORESKI_PERIOD_DO>28.02.2050</PORESKI_PERIOD_DO>",
					"<ISPLATNI_PERIOD_OD>01.01.2050</ISPLATNI_PERIOD_OD><ISPLATNI_PERIOD_DO>31.01.2050</ISPLATNI_PERIOD_DO>",
					"<NAMJENA_PRIJAVE>2</NAMJENA_PRIJAVE><ISPLATA_PRIMANJA>1</ISPLATA_PRIMANJA>",
					// contributions only: PIO 180 + 360 + 50, ZO 120 + 240, DZ 15 + 30, ZN 5 + 10
					"<OBAVEZA><STAVKA><VRSTA_PRIHODA>93005</VRSTA_PRIHODA><IZNOS_OBAVEZE>590.00</IZNOS_OBAVEZE><SIFRA_OPSTINE>930</SIFRA_OPSTINE></STAVKA>"
							+ "<STAVKA><VRSTA_PRIHODA>93006</VRSTA_PRIHODA><IZNOS_OBAVEZE>360.00</IZNOS_OBAVEZE>",
					"<VRSTA_PRIHODA>93007</VRSTA_PRIHODA><IZNOS_OBAVEZE>45.00</IZNOS_OBAVEZE>",
					"<VRSTA_PRIHODA>93008</VRSTA_PRIHODA><IZNOS_OBAVEZE>15.00</IZNOS_OBAVEZE><SIFRA_OPSTINE>930</SIFRA_OPSTINE></STAVKA></OBAVEZA><DL1>",
					"<IME_PREZIME>Petar Markovic</IME_PREZIME><JMBG>" + JMBG_A + "</JMBG><SIFRA_OPSTINE>930</SIFRA_OPSTINE><RADNI_SATI>168</RADNI_SATI>"
							+ "<BRUTO>1000.00</BRUTO><DOPRINOS_PIO>180.00</DOPRINOS_PIO><DOPRINOS_ZO>120.00</DOPRINOS_ZO><DOPRINOS_DZ>15.00</DOPRINOS_DZ>"
							+ "<DOPRINOS_ZN>5.00</DOPRINOS_ZN><UKUPNI_DOPRINOSI>320.00</UKUPNI_DOPRINOSI><DOHODAK>680.00</DOHODAK>",
					"<IME_PREZIME>Ana Jovic</IME_PREZIME>", "<DL3><STAVKA><IME_PREZIME>Rade Ilic</IME_PREZIME><JMBG>" + JMBG_C + "</JMBG>",
					"<BRUTO>500.00</BRUTO><DOPRINOS_PIO>50.00</DOPRINOS_PIO>");
			// The tax code 93014 must not appear as a revenue type in the contributions return.
			assertTrue(!x.contains("<VRSTA_PRIHODA>93014<"), x);
		} finally {
			xml.delete();
		}
		zatvori(o);
	}

	@Test
	void obrazac3120ZaposleniUPeriodu() throws Exception {
		IzvPlatneListeObrazac o = otvori();
		pritisni(o, "Obrazac 3120", "IzvObrazac3120");
		// the period offered is the month; by the date of employment only C (10.01.2050) falls in it
		IzborDatumaDialog d = TestProgram.cekaj(() -> prozor(IzborDatumaDialog.class));
		// okPressed accepts the period the date dialog offers.
		TestProgram.pozoviKasnije(d, "okPressed");
		String t = izvjestaji("IzvObrazac3120").get("IzvObrazac3120");
		// contributions and tax of the contract: 35 + 50
		sadrzi(t, "10302|930|Org PP|2050|1|" + JMBG_C + "|Rade|Ilic|Mjesto PP|930|85.0|");
		// Employees hired before January, such as A, must not be on the form.
		assertTrue(!t.contains("Markovic"), t);
		zatvori(o);
	}

	@Test
	void mip1023Brcko() throws Exception {
		// The entity is switched before the screen opens, and restored to RS in finally even if
		// the test fails.
		entitet("BD");
		try {
			IzvPlatneListeObrazac o = otvori();
			pritisni(o, "MIP-1023 Brčko", "Mip1023BD");
			String t = izvjestaji("Mip1023BD").get("Mip1023BD");
			// employees only, with their contributions and tax, padded with numbered rows up to five
			sadrzi(t, "Markovic|" + JMBG_A, "|1000.0|", "|680.0|380.0|", "|38.0|0.0|180.0|0.0|120.0|15.0|5.0|1|", "Jovic|" + JMBG_B,
					"|2000.0|", "|106.0|0.0|360.0|0.0|240.0|30.0|10.0|2|", "|5|");
			// The contract worker is not part of the MIP-1023 form.
			assertTrue(!t.contains("Ilic"), t);
			zatvori(o);
		} finally {
			entitet("RS");
		}
	}

	@Test
	void prenosUPpoBrcko() throws Exception {
		entitet("BD");
		File epp = new File("C:/Program-MIP-1023-6/epp/" + "\\" + jib() + "-5001-00.epp");
		try {
			IzvPlatneListeObrazac o = otvori();
			pritisni(o, "Prenos u PPO Brčko", "prenosBD");
			assertEquals("Prenos je obavljen!", TestProgram.zatvoriPoruku());
			List<String> redovi = Files.readAllLines(epp.toPath(), StandardCharsets.UTF_8);
			// One header line and one line per employee; the contract worker has none, so the
			// header's PIO 540.00 is 180 + 360 and its tax 144.00 is 38 + 106, without the
			// contract's 50 and 35.
			assertEquals(3, redovi.size(), redovi.toString());
			// header: original return, tax period of the payment date, 2 paid persons, PIO 540.00, ZO 360.00, ZN 15.00, tax 144.00
			sadrzi(redovi.get(0), "Z00" + jib(), "2050020120500228" + "00002" + "000000000000000" + "000000000054000" + "000000000036000"
					+ "000000000000000" + "000000000001500" + "000000000014400", "2050010120500131");
			// A: 168 h, gross 1000.00, PIO 180.00, ZO 120.00, ZN 5.00, base 380.00, tax 38.00, paid on 05.02.2050
			assertTrue(redovi.get(1).startsWith("D01" + JMBG_A + "Markovic Petar"), redovi.get(1));
			// The fields follow each other without separators, so each expected string covers a
			// contiguous run of fields in hundredths, e.g. 16800 for 168 hours.
			sadrzi(redovi.get(1), "21" + "16800" + "00000" + "000000000100000" + "000000000000000" + "000000000018000" + "000000000012000"
					+ "000000000000500" + "000" + "000000000038000" + "000000000003800", "20500205");
			assertTrue(redovi.get(2).startsWith("D01" + JMBG_B + "Jovic Ana"), redovi.get(2));
			zatvori(o);
		} finally {
			// The EPP file is deleted and RS restored whatever the outcome; the folder itself is
			// handled by kraj.
			epp.delete();
			entitet("RS");
		}
	}

	/** Every design the screen chooses by layout (B16, B18, B22) and by kind of payment compiles. */
	@Test
	void sviNacrtiPrijavaSeKompajliraju() {
		// Every name for which the report manager gives null is collected, so one assertion
		// reports all the designs that fail.
		List<String> neide = new java.util.ArrayList<String>();
		for (String n : new String[] { "IzvObrazac1002_dl6", "IzvObrazac1002_dl6_b22", "IzvObrazac1002_dl5", "IzvObrazac1002_dl5_b22",
				"IzvObrazac1002_dl1b", "IzvObrazac1002_dl4_n_22", "IzvObrazac1002_dl4_n_21", "IzvObrazac1002_dl4_n_b16", "IzvObrazac1002_dl3_n_b22",
				"IzvObrazac1002_dl3_n_b21", "IzvObrazac1002_dl3_n_B16", "IzvObrazac1002_dl2_n_b22", "IzvObrazac1002_dl2_n_b21",
				"IzvObrazac1002_dl2_n_b16", "IzvObrazac1002_dl1_n_b22", "IzvObrazac1002_dl1_n_b21", "IzvObrazac1002_dl1_n_b16",
				"IzvObrazac1002_list1_n_b22", "IzvObrazac1002_list1_n_b21", "IzvObrazac1002_list1_n_b16", "IzvObrazac3120", "Mip1023BD" }) {
			if (com.pellevex.basetools.reports.ReportManager.getInstance().getReport(n) == null) neide.add(n);
		}
		assertEquals(List.of(), neide);
	}
}
