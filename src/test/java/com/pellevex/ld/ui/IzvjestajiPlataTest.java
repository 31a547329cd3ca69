/*
 * Integration tests of the payroll report screens on one month written straight into the database.
 * priprema clears the test range and inserts a municipality, an org unit, two workers A and B, the
 * month, taxes, hour types, a deduction, a loan, advances, non-taxable receipts and norm hours;
 * kraj deletes them again. Most tests open a screen through its ActionHandler command and type the
 * month into its fields. They then press a report button and capture the filled JasperPrint,
 * either from the JasperViewer (uPregled) or from PuniStampajReport's static fields (pripremljen).
 * Assertions check the screen's grid rows through redovi and the report text through tekst. The
 * expected amounts follow from the inserted figures, e.g. worker A's gross 1000 against B's 2000.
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

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.ld.ActionHandler;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/**
 * The payroll reports of the Izvještaji menu on one calculated month (January 2048, company 1,
 * codes 10100-10199) written straight into the database, as the calculation leaves it.
 */
class IzvjestajiPlataTest {

	/**
	 * Every month row of these tests has this GODINA, and obrisi finds the months to clear by it.
	 */
	static final int GODINA = 2048;
	/** Screens take municipality, org unit and hour type codes of at most three digits: 101 (and 102) stand for this range there. */
	static final int OPSTINA = 101, ORG = 101, REDOVAN = 101, PREKOVREMENI = 102;
	/**
	 * Id of the inserted month. Every month-bound row refers to it; kreditiSanjaSamoSvogPreduzeca
	 * adds a second company's month of its own.
	 */
	static int mesecId;
	/**
	 * Database ids returned by upisiRed, not the worker codes 10100 and 10101.
	 */
	static int radnikA, radnikB;

	@BeforeAll
	static void priprema() throws Exception {
		TestProgram.program();
		TestProgram.podesiBazu();
		// Clearing before inserting lets a run that stopped before kraj start again without old
		// rows mixing into the sums.
		obrisi();
		upisiObracunatMjesec();
	}

	@AfterAll
	static void kraj() throws Exception {
		obrisi();
	}

	// ------------------------------------------------------------------ podaci

	private static void obrisi() throws Exception {
		// Month ids are found through this subquery, so the month-bound tables are cleared before
		// mesec itself; once the months are gone the subquery matches nothing.
		String mjeseci = "(SELECT ID FROM mesec WHERE GODINA = ?)";
		for (String t : new String[] { "obracun", "obr_porez", "obr_obus", "radnisati", "radkred", "avans", "normasati" }) {
			sql("DELETE FROM " + t + " WHERE MESECID IN " + mjeseci, GODINA);
		}
		sql("DELETE FROM neoporezivo_primanje_unos WHERE MESECID IN " + mjeseci, GODINA);
		sql("DELETE FROM mesec WHERE GODINA = ?", GODINA);
		for (String t : new String[] { "radnici", "org", "rj", "isplata", "porez", "obustave", "kredit", "komt", "radnomesto" }) {
			// Company 1 rows with codes 10100-10199 of every coded register.
			sql("DELETE FROM " + t + " WHERE SIFRAP = ? AND SIFRA BETWEEN ? AND ?", 1, 10100, 10199);
		}
		// The org unit has code ORG, 101, outside the range above; ORG has the same value as
		// OPSTINA.
		sql("DELETE FROM org WHERE SIFRAP = ? AND SIFRA = ?", 1, OPSTINA);
		sql("DELETE FROM opstina WHERE SIFRA = ?", OPSTINA);
		// Hour types and municipalities have no company column and are deleted by code alone.
		sql("DELETE FROM vrstasati WHERE SIFRA IN (?, ?)", REDOVAN, PREKOVREMENI);
		sql("DELETE FROM otplata WHERE SIFRA BETWEEN ? AND ?", 10100, 10199);
		sql("DELETE FROM neoporezivo_primanje WHERE SIFRA BETWEEN ? AND ?", 10100, 10199);
	}

	private static void upisiObracunatMjesec() throws Exception {
		// upisiRed takes column and value pairs and returns the new row's id, which later rows use
		// as a foreign key.
		upisiRed("opstina", "SIFRA", OPSTINA, "NAZIV", "Opstina Izv", "ZIRORAC", "5550000000010100", "ENTITET", "RS");
		int org = upisiRed("org", "SIFRAP", 1, "SIFRA", ORG, "NAZIV", "Org Izv");
		int rj = upisiRed("rj", "SIFRAP", 1, "SIFRA", 10100, "NAZIV", "RJ Izv", "ORGID", org);
		int isplata = upisiRed("isplata", "SIFRAP", 1, "SIFRA", 10100, "NAZIV", "Banka Izv", "ZIRORAC", "5551000000010100");
		int rm = upisiRed("radnomesto", "SIFRAP", 1, "SIFRA", 10100, "NAZIV", "Referent Izv");
		// A has KOEF 2.0 and B has 4.0, in step with their gross of 1000 and 2000.
		radnikA = upisiRed("radnici", "SIFRAP", 1, "SIFRA", 10100, "PREZIME", "Markovic", "OTAC", "Ilija", "IME", "Petar", "JMBG", "0101990100001",
				"ORGID", org, "RJID", rj, "OPSTINA", OPSTINA, "OPSTINAP", OPSTINA, "OPSTINAZ", OPSTINA, "ISPLATAID", isplata, "PARTIJA", "100-1",
				"RADNOMESTOID", rm, "KOEF", 2.0, "D", "1", "DATZAP", java.sql.Date.valueOf("2040-03-01"));
		radnikB = upisiRed("radnici", "SIFRAP", 1, "SIFRA", 10101, "PREZIME", "Jovic", "OTAC", "Marko", "IME", "Ana", "JMBG", "0202985100002",
				"ORGID", org, "RJID", rj, "OPSTINA", OPSTINA, "OPSTINAP", OPSTINA, "OPSTINAZ", OPSTINA, "ISPLATAID", isplata, "PARTIJA", "100-2",
				"RADNOMESTOID", rm, "KOEF", 4.0, "D", "1", "DATZAP", java.sql.Date.valueOf("2045-09-01"));
		// SATI 168 is the month's hours: B's 170 hours exceed it by 2 and A's 160 do not, which
		// the overrun test checks.
		mesecId = upisiRed("mesec", "SIFRAP", 1, "GODINA", GODINA, "MESEC", 1, "RBOB", 1, "NAZIV", "JANUAR", "STATUS", "D", "CENARADA", 500.0,
				"RADNIDANI", 21, "SATI", 168.0, "DATISP", java.sql.Date.valueOf("2048-02-05"));
		// KOLONA 1 is the income tax of 10% on the tax base. KOLONA 2 is the worker's PIO of 18%
		// on the gross, and KOLONA 3 is the employer's 10% (TERET D).
		int porez = upisiRed("porez", "SIFRAP", 1, "SIFRA", 10100, "NAZIV", "Porez Izv", "POREZ", "D", "TERET", "N", "PROCENAT", 10.0, "KOLONA", 1,
				"OPSTINA", OPSTINA, "VRSTAP", "P", "ZIRORAC", "5552000000010100");
		int pio = upisiRed("porez", "SIFRAP", 1, "SIFRA", 10101, "NAZIV", "PIO radnik Izv", "POREZ", "N", "TERET", "N", "PROCENAT", 18.0, "KOLONA", 2,
				"OPSTINA", OPSTINA, "VRSTAP", "D", "ZIRORAC", "5552000000010101");
		int pioP = upisiRed("porez", "SIFRAP", 1, "SIFRA", 10102, "NAZIV", "PIO poslodavac Izv", "POREZ", "N", "TERET", "D", "PROCENAT", 10.0, "KOLONA", 3,
				"OPSTINA", OPSTINA, "VRSTAP", "D", "ZIRORAC", "5552000000010102");
		// The Serbian contribution form reads the accounts of six contribution groups (KOLONA other than 1).
		for (int k = 4; k <= 7; k++) {
			// k from 4 to 7 gives codes 10103 to 10106; each account number ends in its k.
			upisiRed("porez", "SIFRAP", 1, "SIFRA", 10099 + k, "NAZIV", "Doprinos " + k + " Izv", "POREZ", "N", "TERET", "D", "PROCENAT", 1.0,
					"KOLONA", k, "OPSTINA", OPSTINA, "VRSTAP", "D", "ZIRORAC", "555200000001010" + k);
		}
		// The regular hour type is at 100% and overtime at 130%.
		upisiRed("vrstasati", "SIFRA", REDOVAN, "NAZIV", "Redovan rad Izv", "REDSATI", "D", "SAMOSTALNI", "D", "PROCENAT", 100.0, "POREZ", "D");
		upisiRed("vrstasati", "SIFRA", PREKOVREMENI, "NAZIV", "Prekovremeni Izv", "PREKOVREMENI", "D", "PROCENAT", 130.0, "POREZ", "D");
		int obustava = upisiRed("obustave", "SIFRAP", 1, "SIFRA", 10100, "NAZIV", "Sindikat Izv", "ZIRORAC", "5553000000010100");
		int komt = upisiRed("komt", "SIFRAP", 1, "SIFRA", 10100, "NAZIV", "Kreditor Izv", "ZIRORAC", "5554000000010100");
		int kredit = upisiRed("kredit", "SIFRAP", 1, "SIFRA", 10100, "NAZIV", "Kredit Izv", "KOMTID", komt);

		// A: bruto 1000, PIO 18% 180, osnov poreza 820, porez 10% 82, neto 738, obustava 20, rata 100, isplata 618.
		// B: bruto 2000, PIO 360, osnov 1640, porez 164, neto 1476, obustava 30, isplata 1446.
		obracun(radnikA, org, rj, isplata, rm, 1000, 820, 82, 738, 20, 100, 618, 2.0, 160);
		// B has no loan, hence the installment of 0 and a payout equal to the net minus 30.
		obracun(radnikB, org, rj, isplata, rm, 2000, 1640, 164, 1476, 30, 0, 1446, 4.0, 160);
		// Arguments are rate, base, amount and column, e.g. A's income tax is 10% of 820 = 82.
		obrPorez(radnikA, porez, 10, 820, 82, 1);
		obrPorez(radnikA, pio, 18, 1000, 180, 2);
		// The employer's 10% of 1000 is written but not deducted; the payslip extract test leaves
		// it out of the gross.
		obrPorez(radnikA, pioP, 10, 1000, 100, 3);
		obrPorez(radnikB, porez, 10, 1640, 164, 1);
		obrPorez(radnikB, pio, 18, 2000, 360, 2);
		obrPorez(radnikB, pioP, 10, 2000, 200, 3);
		// Deductions of 20 and 30 add up to the 50 the recapitulation shows for the deduction.
		upisiRed("obr_obus", "MESECID", mesecId, "RADNIKID", radnikA, "OBUSTAVAID", obustava, "PROCENAT", 0.0, "IZNOS", 20.0, "ZIRORACUN", "200-1");
		upisiRed("obr_obus", "MESECID", mesecId, "RADNIKID", radnikB, "OBUSTAVAID", obustava, "PROCENAT", 0.0, "IZNOS", 30.0, "ZIRORACUN", "200-2");
		// A loan of 1200 in 12 installments of 100 leaves 1100. It belongs to A alone, so the
		// creditor report must not list B.
		upisiRed("radkred", "MESECID", mesecId, "RADNIKID", radnikA, "KREDITID", kredit, "RBR", 1, "IZNOS", 1200.0, "RATA", 100.0, "OSTATAK", 1100.0,
				"BROJRATA", 12, "PARTIJA", "300-1", "ORGID", org, "RJID", rj);
		// Advance (avans) number 1: A 300, B 500; non-taxable receipt (regres): A 150, B 250.
		upisiRed("otplata", "SIFRA", 10100, "NAZIV", "Akontacija Izv", "DOD", "N");
		// Advance run 1; NETO equals IZNOS, and the spisakZaIsplatuAvansa test picks this run by
		// typing 1.
		upisiRed("avans", "MESECID", mesecId, "RADNIKID", radnikA, "RBR", 1, "OTPLATA", 10100, "IZNOS", 300.0, "NETO", 300.0, "BRUTO", 400.0,
				"POREZOSNOV", 330.0, "DATUM", java.sql.Date.valueOf("2048-01-20"));
		upisiRed("avans", "MESECID", mesecId, "RADNIKID", radnikB, "RBR", 1, "OTPLATA", 10100, "IZNOS", 500.0, "NETO", 500.0, "BRUTO", 700.0,
				"POREZOSNOV", 560.0, "DATUM", java.sql.Date.valueOf("2048-01-20"));
		// Only the receipt entries carry amounts; the register row has IZNOS 0.
		upisiRed("neoporezivo_primanje", "SIFRA", 10100, "NAZIV", "Regres Izv", "IZNOS", 0.0);
		upisiRed("neoporezivo_primanje_unos", "MESECID", mesecId, "RADNIKID", radnikA, "RBR", 1, "NEOPOREZIVO_PRIMANJE", 10100, "BROJ", 1.0,
				"IZNOS", 150.0, "OPSTINA", OPSTINA, "ISPLATAID", isplata, "ORGID", org, "RJID", rj);
		upisiRed("neoporezivo_primanje_unos", "MESECID", mesecId, "RADNIKID", radnikB, "RBR", 1, "NEOPOREZIVO_PRIMANJE", 10100, "BROJ", 1.0,
				"IZNOS", 250.0, "OPSTINA", OPSTINA, "ISPLATAID", isplata, "ORGID", org, "RJID", rj);
		// Norm hours of A: 8 h at output 120 against norm 100 (daily norm 8), 6.25 an hour.
		upisiRed("normasati", "MESECID", mesecId, "RADNIKID", radnikA, "RBR", 1, "VRSTASATI", REDOVAN, "BROJSATI", 8.0, "UCINAK", 120.0,
				"NORMADAN", 8, "NORMA", 100.0, "SATNICA", 6.25, "DATUM", java.sql.Date.valueOf("2048-01-10"));
		// A: 160 h at 6.25 is 1000. With B's 170 h (1800), regular work totals 330 h and 2800.
		upisiRed("radnisati", "MESECID", mesecId, "RADNIKID", radnikA, "VRSTASATI", REDOVAN, "BROJSATI", 160.0, "IZNOSSATI", 1000.0, "SATNICA", 6.25,
				"DANI", 20, "OPSTINA", OPSTINA, "ORGID", org, "RJID", rj, "RADNOMESTOID", rm, "RBR", 1);
		upisiRed("radnisati", "MESECID", mesecId, "RADNIKID", radnikB, "VRSTASATI", REDOVAN, "BROJSATI", 170.0, "IZNOSSATI", 1800.0, "SATNICA", 10.59,
				"DANI", 19, "OPSTINA", OPSTINA, "ORGID", org, "RJID", rj, "RADNOMESTOID", rm, "RBR", 1);
		// B's overtime is the only row of the second hour type: 10 h and 200.
		upisiRed("radnisati", "MESECID", mesecId, "RADNIKID", radnikB, "VRSTASATI", PREKOVREMENI, "BROJSATI", 10.0, "IZNOSSATI", 200.0, "SATNICA", 20.0,
				"DANI", 1, "OPSTINA", OPSTINA, "ORGID", org, "RJID", rj, "RADNOMESTOID", rm, "RBR", 2);
	}

	/**
	 * Writes one calculation row per worker. NETONAKNAD is set equal to the net, and both workers
	 * get 20 days and the same payout date.
	 */
	private static void obracun(int radnik, int org, int rj, int isplata, int rm, double bruto, double porosnov, double porez, double neto,
			double obustava, double kredit, double ukiznos, double koef, double sati) throws Exception {
		upisiRed("obracun", "MESECID", mesecId, "RADNIKID", radnik, "ORGID", org, "RJID", rj, "ISPLATAID", isplata, "RADNOMESTOID", rm,
				"OPSTINA", OPSTINA, "OPSTINAP", OPSTINA, "OPSTINAZ", OPSTINA, "BRUTO", bruto, "POREZOSNOV", porosnov, "POREZ", porez,
				"NETOIZNOS", neto, "NETONAKNAD", neto, "OBUSTAVA", obustava, "KREDIT", kredit, "UKIZNOS", ukiznos, "KOEF", koef,
				"CENARADA", 500.0, "BRSATI", sati, "DANI", 20, "DPOO", java.sql.Date.valueOf("2048-02-05"), "POROSNOVAV", 1.0, "BRUTOAV", 1.0);
	}

	private static void obrPorez(int radnik, int porez, double procenat, double osnov, double iznos, int kolona) throws Exception {
		upisiRed("obr_porez", "MESECID", mesecId, "RADNIKID", radnik, "POREZID", porez, "PROCENAT", procenat, "OSNOV", osnov, "IZNOS", iznos,
				"KOLONA", kolona, "OPSTINA", OPSTINA, "SIFRABEN", OPSTINA);
	}

	// ------------------------------------------------------------------ ekran i izvještaj

	/** Presses a report button of a screen that shows its report in the viewer; gives the filled report. */
	private static JasperPrint uPregled(Object aEkran, String aNaziv, String aReport) throws Exception {
		// Leftover viewers are closed so that prozor finds only the one this press opens.
		for (Window w : Window.getWindows()) if (w instanceof JasperViewer) w.dispose();
		// invokeLater, because the button may open a modal print dialog that has to be answered
		// from the polling loop below.
		SwingUtilities.invokeLater(() -> pritisni(aEkran, aNaziv, aReport));
		JasperViewer jv = cekaj(() -> {
			StampaDialog sd = prozor(StampaDialog.class);
			// Each poll that finds a print dialog presses its OK through the private buttonPressed
			// by reflection, until a viewer shows up.
			if (sd != null) SwingUtilities.invokeLater(() -> {
				try {
					Method m = StampaDialog.class.getDeclaredMethod("buttonPressed", String.class);
					m.setAccessible(true);
					m.invoke(sd, StampaDialog.BUTTON_OK);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			poruka();
			return prozor(JasperViewer.class);
		});
		Object viewer = polje(jv, "viewer");
		// The filled report is read from the viewer's private fields viewer and viewerContext,
		// then the viewer is closed.
		JasperPrint print = ((net.sf.jasperreports.swing.JRViewerController) polje(viewer, "viewerContext")).getJasperPrint();
		SwingUtilities.invokeAndWait(() -> jv.dispose());
		return print;
	}

	/** Presses a report button of a screen with a grid; gives the report it prepared for printing. */
	private static JasperPrint pripremljen(IzvjestajMrezaFrame aEkran, String aNaziv, String aReport) throws Exception {
		// Both statics are cleared under the class lock, the same lock the poll takes, so a report
		// left from an earlier test cannot be mistaken for this one.
		synchronized (PuniStampajReport.class) {
			PuniStampajReport.jasper = null;
			PuniStampajReport.nazivreporta = null;
		}
		SwingUtilities.invokeLater(() -> pritisni(aEkran, aNaziv, aReport));
		return cekaj(() -> {
			poruka();
			synchronized (PuniStampajReport.class) {
				// Waits until the report name matches the screen's own report field; until then it
				// returns null and cekaj keeps polling.
				return aEkran.report.equals(PuniStampajReport.nazivreporta) ? PuniStampajReport.jasper : null;
			}
		});
	}

	/** Waits up to 15 s for the call to give something other than null. */
	private static <T> T cekaj(java.util.concurrent.Callable<T> aUslov) throws Exception {
		// 150 tries, 100 ms apart, give the 15 s.
		for (int i = 0; i < 150; i++) {
			T t = aUslov.call();
			if (t != null) return t;
			Thread.sleep(100);
		}
		throw new AssertionError("nije se pojavilo za 15 s");
	}

	/** Clicks the screen's button that prints aReport under the name aNaziv. */
	private static void pritisni(Object aEkran, String aNaziv, String aReport) {
		// dugme finds the button by both its label and the report it prints, since labels can
		// repeat on a screen.
		AbstractButton b = dugme((Container) aEkran, aNaziv, aReport);
		if (b == null) throw new IllegalStateException("nema dugmeta " + aNaziv);
		b.doClick();
	}

	private static void zatvori(JInternalFrame aEkran) throws Exception {
		SwingUtilities.invokeAndWait(() -> aEkran.dispose());
	}

	/** Opens the screen, types the month (2048/1, run 1) into the fields it has, and returns it. */
	private static <T extends JInternalFrame> T otvoriZaMjesec(String aKomanda, Class<T> aKlasa) throws Exception {
		T o = otvori(aKomanda, aKlasa);
		// Candidate field names; both spellings of the date fields are listed because screens name
		// them differently.
		for (String[] p : new String[][] { { "txtGodina", "2048" }, { "txtMesec", "1" }, { "txtRbob", "1" }, { "txtGodinaDo", "2048" },
				{ "txtMesecDo", "1" }, { "txtRbobDo", "1" }, { "txtDatumOd", "01.01.2048" }, { "txtDatumDo", "31.01.2048" },
				{ "txtDatumod", "01.01.2048" }, { "txtDatumdo", "31.01.2048" }, { "txtDatum", "05.02.2048" } }) {
			try {
				// polje throws NoSuchFieldException for a field the screen does not declare, and
				// the null check skips one that is declared but was never created.
				if (polje(o, p[0]) != null) unesi(o, p[0], p[1]);
			} catch (NoSuchFieldException e) {
				// the screen has no such field
			}
		}
		return o;
	}

	/** Opens IzvKreditiSanja as the handler opens IzvKrediti and enters January 2048, the last date left in its field. */
	private static IzvKreditiSanja otvoriKreditiSanja() throws Exception {
		com.pellevex.ld.LD app = TestProgram.program();
		IzvKreditiSanja[] o = new IzvKreditiSanja[1];
		// Built and shown on the event thread; the one-element array carries the frame out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> app.showFrame(o[0] = new IzvKreditiSanja(app)));
		unesi(o[0], "txtDatumOd", "01.01.2048");
		// The end-date field is entered before it is typed into, so the value set on the next line
		// is the last one left in it.
		TestProgram.udji(o[0], "txtDatumDo");
		unesi(o[0], "txtDatumDo", "31.01.2048");
		return o[0];
	}

	/** The rows of a grid screen's table as "col=value;" strings. */
	private static List<String> redovi(IzvjestajMrezaFrame aEkran) {
		List<String> r = new ArrayList<String>();
		// One string per row of pom_kartica, "column=value;" for each column, so a test can check
		// several cells of one row with plain contains.
		for (int i = 0; i < aEkran.pom_kartica.getRowCount(); i++) {
			StringBuilder b = new StringBuilder();
			for (int k = 0; k < aEkran.pom_kartica.getColumnCount(); k++) {
				b.append(aEkran.pom_kartica.getColumnName(k)).append('=').append(aEkran.pom_kartica.getValueAt(i, k)).append(';');
			}
			r.add(b.toString());
		}
		return r;
	}

	// ------------------------------------------------------------------ poslovi

	@Test
	void rekapitulacijaSabiraMjesecIIzvoziUExcel() throws Exception {
		IzvRekapitulacija o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_REKAPITULACIJA, IzvRekapitulacija.class);
		String tekst = tekst(pripremljen(o, "Rekapitulacija", "Rekapitulacija"));
		List<String> r = redovi(o);
		// hours and amounts per hour type, credits, deductions and the tax (82 + 164) of both workers
		sadrzi(red(r, "Redovan rad Izv"), "BROJ_PROC=330.0;", "IZNOS=2800.0;");
		sadrzi(red(r, "Prekovremeni Izv"), "BROJ_PROC=10.0;", "IZNOS=200.0;");
		sadrzi(red(r, "Kreditor Izv"), "IZNOS=100.0;");
		sadrzi(red(r, "Sindikat Izv"), "IZNOS=50.0;");
		// Tax of both workers is 82 + 164 = 246 at the 10% rate.
		sadrzi(red(r, "POREZI"), "BROJ_PROC=10.0;", "IZNOS=246.0;");
		sadrzi(tekst, "Redovan rad Izv", "2800.0", "Kreditor Izv", "Sindikat Izv");

		// The file the screen writes in the working directory. Deleting it first means the exists
		// check proves this run wrote it.
		java.io.File xls = new java.io.File("./excel_java_rekapitulacija.xls");
		xls.delete();
		try {
			SwingUtilities.invokeLater(() -> pritisni(o, "Rekapitulacija u Excel", ""));
			// the written file is then handed to the desktop, which this machine has not got: its message is closed
			TestProgram.zatvoriPoruku();
			assertTrue(xls.exists());
			StringBuilder celije = new StringBuilder();
			try (org.apache.poi.ss.usermodel.Workbook wb = org.apache.poi.ss.usermodel.WorkbookFactory.create(xls)) {
				for (org.apache.poi.ss.usermodel.Row red : wb.getSheetAt(0)) {
					for (org.apache.poi.ss.usermodel.Cell c : red) celije.append(c.toString()).append('|');
					celije.append('\n');
				}
			}
			// Each sheet row is joined with "|", e.g. the regular-work row as its name, 330 hours
			// and 2800.
			sadrzi(celije.toString(), "Redovan rad Izv|330.0|2800.0", "Sindikat Izv|0.0|50.0", "MINULI_RAD");
		} finally {
			xls.delete();
		}
		zatvori(o);
	}

	@Test
	void rekapitulacijaPoRadnikuTraziRadnikaIUzimaSamoNjegoveRedove() throws Exception {
		IzvRekapitulacija o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_REKAPITULACIJA, IzvRekapitulacija.class);
		// Without a worker code the screen refuses and shows the message instead of a report.
		SwingUtilities.invokeLater(() -> pritisni(o, "Rekapitulacija po radniku", "Rekapitulacija"));
		assertEquals("Unesite šifru radnika!", TestProgram.zatvoriPoruku());

		// 10100 is A's code, so only A's 160 hours and 82 tax remain and no overtime.
		unesi(o, "txtRadnik", "10100");
		pripremljen(o, "Rekapitulacija po radniku", "Rekapitulacija");
		List<String> r = redovi(o);
		sadrzi(red(r, "Redovan rad Izv"), "BROJ_PROC=160.0;", "IZNOS=1000.0;");
		sadrzi(red(r, "POREZI"), "IZNOS=82.0;");
		assertTrue(r.stream().noneMatch(x -> x.contains("Prekovremeni Izv")), r.toString());

		// Izvod plata: the net (tax base 820) plus the worker's own taxes and contributions (82 + 180,
		// the employer's 100 not) gives the gross 1082.
		pripremljen(o, "Izvodi plata po radniku", "IzvodRadnici");
		sadrzi(red(redovi(o), "GODINA=2048;"), "NETO=820.0;", "OBAVEZE=262.0;", "BRUTO=1082.0;");
		zatvori(o);
	}

	@Test
	void platneListeRadnika() throws Exception {
		IzvPlatneListe o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_PLATNE, IzvPlatneListe.class);
		String tekst = tekst(uPregled(o, "Platne liste radnika", "IzvPlatnaLista"));
		sadrzi(tekst, "Markovic", "Jovic", "Redovan rad Izv", "160.0", "1000.0", "Prekovremeni Izv", "Porez Izv", "Sindikat Izv");
		zatvori(o);
	}

	@Test
	void spisakRadnikaZaPlatu() throws Exception {
		IzvSpisakRadnika o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_SPISAKRADNIKA, IzvSpisakRadnika.class);
		String tekst = tekst(pripremljen(o, "Spisak radnika za platu", "IzvISpisak1"));
		List<String> r = redovi(o);
		// Exactly two rows, one per worker.
		assertEquals(2, r.size(), r.toString());
		// IZNOS_PLATE is the net 738, not the payout of 618 after the deduction and the loan.
		sadrzi(red(r, "Markovic"), "IZNOS_PLATE=738.0;", "NAZ_ISPL=Banka Izv;");
		sadrzi(red(r, "Jovic"), "IZNOS_PLATE=1476.0;");
		sadrzi(tekst, "Markovic", "738.0", "Jovic", "1476.0");
		zatvori(o);
	}

	@Test
	void rangListaBezOdbitaka() throws Exception {
		IzvRangListe o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_RANGLISTE, IzvRangListe.class);
		String tekst = tekst(pripremljen(o, "Rang lista bez odbitaka", "IzvRangListaBezOdbitaka"));
		List<String> r = redovi(o);
		sadrzi(red(r, "Markovic"), "IZNOS_PLATE=738.0;", "ORG_NAZIV=Org Izv;");
		sadrzi(red(r, "Jovic"), "IZNOS_PLATE=1476.0;");
		sadrzi(tekst, "Markovic", "Jovic");
		// the net variant lists the tax base before tax (820) instead of the net pay
		pripremljen(o, "Rang lista bez odbitaka - neto", "IzvRangListaBezOdbitaka");
		// A's net variant shows 820, the tax base, instead of 738.
		sadrzi(red(redovi(o), "Markovic"), "IZNOS_PLATE=820.0;");
		zatvori(o);
	}

	@Test
	void poreskaPrijavaSrbija() throws Exception {
		// verzija is set to "S" only while the screen is opened and restored in finally, so other
		// tests see the previous value.
		String verzija = com.pellevex.basetools.db.Opcije.verzija;
		IzvPoreskaPrijavaSrb o;
		com.pellevex.basetools.db.Opcije.verzija = "S";
		try {
			o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_PORESKEPRIJAVE, IzvPoreskaPrijavaSrb.class);
		} finally {
			com.pellevex.basetools.db.Opcije.verzija = verzija;
		}
		// leaving the month fields for the payout field looks the month up, as on the screen
		SwingUtilities.invokeAndWait(() -> {
			try {
				// unosIspravanDo receives the payout field as the control being entered, which
				// runs the month lookup.
				o.unosIspravanDo((Component) polje(o, "txtIsplata"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		String tekst = tekst(pripremljen(o, "Specifikacija PPP PD", "PoreskaPrijavaSrbija"));
		List<String> r = redovi(o);
		// The row is found by worker and carries the JMBG inserted for A.
		sadrzi(red(r, "Markovic"), "0101990100001");
		sadrzi(tekst, "Markovic", "Jovic");
		sadrzi(tekst(pripremljen(o, "Potvrda PPP PO", "PoreskaPotvrdaSrbija")), "Markovic", "Jovic");
		zatvori(o);
	}

	@Test
	void obrasciSrbija() throws Exception {
		IzvPlatneListeSrbija o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_OBRASCI, IzvPlatneListeSrbija.class);
		String tekst = tekst(uPregled(o, "Obrazac PP OZ", "IzvObrazacOZ"));
		sadrzi(tekst, "Markovic", "Jovic", "Referent Izv");
		zatvori(o);
	}

	@Test
	void kreditiPoKreditorima() throws Exception {
		IzvKrediti o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_KREDITI, IzvKrediti.class);
		String tekst = tekst(uPregled(o, "Izvještaj za kreditore", "IzvKreditor"));
		sadrzi(tekst, "Kreditor Izv", "Markovic", "Kredit Izv", "1200.0", "100.0", "1100.0", "300-1");
		// Only A has a loan, so B must be absent.
		assertFalse(tekst.contains("Jovic"), tekst);
		zatvori(o);
	}

	/**
	 * Each button of IzvKreditiSanja, the loans screen that no menu command opens, fills the loan design its label names,
	 * as the same buttons of IzvKrediti do, with the dates read at the press, also straight from the field "Datum do".
	 */
	@Test
	void kreditiSanjaSvakoDugmeSvojIzvjestaj() throws Exception {
		IzvKreditiSanja o = otvoriKreditiSanja();
		sadrzi(tekst(uPregled(o, "Po kreditorima i radnicima - pojedinačno", "IzvKreditorRadnik")), "Kredit Izv", "100.0", "300-1");
		for (String[] d : new String[][] { { "Po kreditorima i radnicima - grupno", "IzvKreditorRadnikGrupno" },
				{ "Po radnicima i kreditorima - pojedinačno", "IzvRadnikKreditor" }, { "Po radnicima i kreditorima - grupno", "IzvRadnikKreditorGrupno" },
				{ "Izvještaj za kreditore", "IzvKreditor" }, { "Po kreditorima - grupno", "IzvKreditorGrupno" } }) {
			JasperPrint print = uPregled(o, d[0], d[1]);
			// The print's name equals the design name, which shows the button filled the design
			// its label names.
			assertEquals(d[1], print.getName());
			sadrzi(tekst(print), "Kreditor Izv", "Markovic", "1200.0");
		}
		zatvori(o);
	}

	/** IzvKreditiSanja lists the loans of the logged-in company only, not those another company has in the same months. */
	@Test
	void kreditiSanjaSamoSvogPreduzeca() throws Exception {
		// Company 2 gets a month in the same year plus a worker, creditor, loan and installment
		// that must not reach company 1's report.
		int mesec = upisiRed("mesec", "SIFRAP", 2, "GODINA", GODINA, "MESEC", 1, "RBOB", 1, "NAZIV", "JANUAR", "STATUS", "D");
		int radnik = upisiRed("radnici", "SIFRAP", 2, "SIFRA", 10150, "PREZIME", "Drugopreduzecki", "IME", "Ivo");
		int komt = upisiRed("komt", "SIFRAP", 2, "SIFRA", 10150, "NAZIV", "Kreditor Drugi");
		int kredit = upisiRed("kredit", "SIFRAP", 2, "SIFRA", 10150, "NAZIV", "Kredit Drugi", "KOMTID", komt);
		upisiRed("radkred", "MESECID", mesec, "RADNIKID", radnik, "KREDITID", kredit, "RBR", 1, "IZNOS", 900.0, "RATA", 90.0, "OSTATAK", 810.0);
		try {
			IzvKreditiSanja o = otvoriKreditiSanja();
			String tekst = tekst(uPregled(o, "Po kreditorima i radnicima - pojedinačno", "IzvKreditorRadnik"));
			sadrzi(tekst, "Kreditor Izv", "Markovic");
			assertFalse(tekst.contains("Drugopreduzecki") || tekst.contains("Kreditor Drugi"), tekst);
			zatvori(o);
		} finally {
			// Removed in finally, so company 2's rows cannot leak into the other tests even if an
			// assertion fails.
			sql("DELETE FROM radkred WHERE MESECID = ?", mesec);
			sql("DELETE FROM mesec WHERE ID = ?", mesec);
			for (String t : new String[] { "radnici", "komt", "kredit" }) sql("DELETE FROM " + t + " WHERE SIFRAP = ? AND SIFRA = ?", 2, 10150);
		}
	}

	@Test
	void obustavePoObustavamaIRadnicima() throws Exception {
		IzvObustave o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_OBUSTAVE, IzvObustave.class);
		String tekst = tekst(uPregled(o, "Po obustavama i radnicima", "IzvObustavaRadnik"));
		sadrzi(tekst, "Sindikat Izv", "Markovic", "20.0", "200-1", "Jovic", "30.0", "200-2");
		zatvori(o);
	}

	@Test
	void prebacajiPoVrstamaSatiRacunajuSateIznadNorme() throws Exception {
		IzvPrebacajiPoVrstamaSati o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_PREBACAJI, IzvPrebacajiPoVrstamaSati.class);
		unesi(o, "txtVrsta", String.valueOf(REDOVAN));
		String tekst = tekst(uPregled(o, "Nastavi", "PrebacajVrstaSati"));
		// 8 h × (120 × 8 / (100 × 8) − 1) = 1.6 h over the norm, at 6.25 an hour 10.0
		sadrzi(tekst, "Markovic", "Redovan rad Izv", "|8.0|1.6|10.0|");
		zatvori(o);
	}

	@Test
	void prekoracenjaSatiSamoPrekoMjesecnihSati() throws Exception {
		IzvPrekoracenjaSati o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_PREKORACENO, IzvPrekoracenjaSati.class);
		String tekst = tekst(pripremljen(o, "Prekoračenja sati", "PrekoracenjaSati"));
		List<String> r = redovi(o);
		// the month has 168 hours: Jovic worked 170 (2 over), Markovic 160 (not listed)
		sadrzi(red(r, "Jovic"), "SATI=168.0;", "RADNI_SATI=170.0;", "PREKORACENO=2.0;");
		// A's 160 hours are under 168, so no row mentions A.
		assertTrue(r.stream().noneMatch(x -> x.contains("Markovic")), r.toString());
		sadrzi(tekst, "Jovic", "2.0");
		zatvori(o);
	}

	@Test
	void poVrstamaSatiPoRadnicimaIUkupno() throws Exception {
		IzvPoVrstamaSati o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_VRSTASATI, IzvPoVrstamaSati.class);
		unesi(o, "txtVrsta", String.valueOf(REDOVAN));
		String tekst = tekst(pripremljen(o, "Izvještaj po vrsti sati", "IzvjestajPoVrstiSati"));
		List<String> r = redovi(o);
		sadrzi(red(r, "Markovic"), "BROJSATI=160.0;", "NETOIZNOS=1000.0;");
		sadrzi(red(r, "Jovic"), "BROJSATI=170.0;", "NETOIZNOS=1800.0;");
		sadrzi(tekst, "Markovic Petar", "Jovic Ana");
		// the total groups the hour type over both workers
		pripremljen(o, "Izvještaj po vrsti sati total.", "IzvjestajPoVrstiSatiTotal");
		r = redovi(o);
		assertEquals(1, r.size(), r.toString());
		// The total merges both workers into one row for hour type 101: 330 hours, 2800.
		sadrzi(r.get(0), "VRSTASATI=101;", "BROJSATI=330.0;", "NETOIZNOS=2800.0;");
		zatvori(o);
	}

	@Test
	void prosjeciPlata() throws Exception {
		IzvProsjekPlata o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_PROSJECI, IzvProsjekPlata.class);
		String tekst = tekst(pripremljen(o, "Prosjek plata - Totali", "IzvProsekTotal"));
		List<String> r = redovi(o);
		// NETONAKNAD holds the net written in obracun: 738 for A and 1476 for B.
		sadrzi(red(r, "Markovic"), "NETONAKNAD=738.0;");
		sadrzi(red(r, "Jovic"), "NETONAKNAD=1476.0;");
		sadrzi(tekst, "Markovic", "1476.0");
		zatvori(o);
	}

	@Test
	void spisakZaIsplatuAvansa() throws Exception {
		ISpisakAvans o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_AVANS, ISpisakAvans.class);
		// Picks advance run 1, the only run inserted: 300 for A and 500 for B.
		unesi(o, "txtRbr", "1");
		String tekst = tekst(uPregled(o, "Spisak za isplatu", "IzvI_Spisak_D"));
		sadrzi(tekst, "Markovic", "100-1", "300.0", "Jovic", "500.0", "Banka Izv");
		zatvori(o);
	}

	@Test
	void spisakNeoporezivihPrimanja() throws Exception {
		IzvjestajSpisakNeoporezivihPrimanja o = otvoriZaMjesec(ActionHandler.IZVJESTAJ_NEOPOREZIVA_PRIMANJA,
				IzvjestajSpisakNeoporezivihPrimanja.class);
		String tekst = tekst(uPregled(o, "Spisak za isplatu neoporezivih primanja", "IzvI_Spisak_NP"));
		// The receipt amounts 150 and 250, paid through the same bank as the salary.
		sadrzi(tekst, "Markovic", "150.0", "Jovic", "250.0", "Banka Izv");
		zatvori(o);
	}

	/** Every report design these screens hand their rows to compiles (the ones not filled above included). */
	@Test
	void sviNacrtiIzvjestajaSeKompajliraju() {
		List<String> neide = new ArrayList<String>();
		for (String n : new String[] { "Rekapitulacija", "IzvodRadnici", "IzvPlatnaLista", "IzvPlatnaLista2NaList", "IzvISpisak1",
				"IzvISpisak1BezLinija", "IzvISpisak1_por", "IzvISpisak1_porBezLinija", "IzvISpisak2", "IzvISpisakPrevoza", "IzvISpisakPlate",
				"IzvISpisakMinuli", "IzvISpisakMinuliProcenat", "IzvISpisakMinuliPorez", "IzvTrezor2", "IzvRangListaSaOdbicima",
				"IzvRangListaBezOdbitakaOrg", "IzvRangListaBezOdbitaka", "IzvRangListaSaSatima", "IzvSpisakNeto", "PoreskaPrijavaSrbija",
				"PoreskaPotvrdaSrbija", "IzvObrazacOZ", "IzvObrazacPPOPJ", "IzvDodatakZaOPJ", "IzvObrazacPPOD", "IzvObrazacPPOD1",
				"IzvKreditorRadnik", "IzvKreditorRadnikGrupno", "IzvRadnikKreditor", "IzvRadnikKreditorGrupno", "IzvRadnikKreditorKredit",
				"IzvRadnikKreditorKreditGrupno", "IzvKreditor", "IzvKreditorJMBG", "IzvKreditorGrupno", "IzvObustavaRadnik",
				"IzvRadnikaObustava", "PrebacajVrstaSati", "PrekoracenjaSati", "IzvjestajPoVrstiSati", "IzvjestajPoVrstiSatiMinRad",
				"IzvjestajPoVrstiSatiTotal", "IzvjestajPoVrstiSatiTotalOrg", "IzvjestajPoVrstiSatiTotalOrgRj",
				"IzvjestajPoVrstiSatiTotalOrgRjOdj", "TotalPoVrstiSatiMinradPorez", "IzvProsekTotal", "IzvProsekDetalj",
				"IzvProsekTotalOdjeljenje", "IzvProsekDetaljOdjeljenje", "IzvI_Isplata", "IzvI_Isplata_2_Na_List", "IzvI_Spisak_D",
				"IzvI_Spisak_D_BezLinija", "IzvKumulativ", "IzvI_IsplataNP", "IzvI_Isplata_2_Na_ListNP", "IzvI_Spisak_NP",
				"IzvI_Spisak_NPBezLinija", "IzvI_Spisak_NP_sve", "IzvI_Spisak_NP_sveBezLinija", "IzvKumulativNP" }) {
			// getReport returning null counts the design as failing; the names are collected so
			// every failure is reported at once.
			if (com.pellevex.basetools.reports.ReportManager.getInstance().getReport(n) == null) neide.add(n);
		}
		// Compared with an empty list, so a failure message names every design that did not load.
		assertEquals(List.of(), neide);
	}
}
