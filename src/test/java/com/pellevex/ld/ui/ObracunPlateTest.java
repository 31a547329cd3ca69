/*
 * Tests the payroll calculation against a shared database, end to end and one step at a time. The
 * database is seeded once, under codes 8100-8199 of firm 1 and year 2045, before any test runs.
 * The end-to-end tests drive the menu command through the calculation screen, one worker at a
 * time, and compare the rows written to obracun and obr_porez. The rule tests build a screen for
 * February directly, set its working fields on the event thread, call a single step, then check
 * its fields and the rows it wrote. Shared state is the seeded rows, the February result tables
 * cleared before each test, and the static Opcije.bruto, which one test switches and restores.
 */
package com.pellevex.ld.ui;

import static com.pellevex.TestProgram.broj;
import static com.pellevex.TestProgram.komanda;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.polje;
import static com.pellevex.TestProgram.sql;
import static com.pellevex.TestProgram.upisi;
import static com.pellevex.TestProgram.upit;
import static com.pellevex.TestProgram.veza;
import static com.pellevex.TestProgram.zatvoriPoruku;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.registri.UpdateBazeLd;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.ld.ActionHandler;

/**
 * Payroll calculation (plate.obračun), net-based and gross-based, on January 2045 with workers 8101 and 8102 of
 * municipality 8101, and the rules it rests on, on February 2045 with worker 8103; hour types 8101-8102, taxes
 * 8101-8104 and deductions 8101-8102, all made directly in the database.
 */
class ObracunPlateTest {

	/**
	 * Runs once for the whole class, so every test reads the same seeded rows; the program and
	 * database are set up before pripremi inserts into them.
	 */
	@BeforeAll
	static void start() throws Exception {
		TestProgram.program();
		TestProgram.podesiBazu();
		pripremi();
	}

	/**
	 * January 2045: 160 hours, price of work 1000, personal allowance 300 per coefficient, the gross-based average
	 * (OBRACUN_PROSJEKA) on. Municipality 8101 (RS):
	 * pension 18.5 % and health 12 % from pay, employer's 1.5 % (TERET), income tax 10 %. Worker 8101: coefficient 2,
	 * hired 1.1.2035, allowance coefficient 1, 160 regular hours, meal 200, bonus 100, deduction 10 %, loan
	 * instalment 250. Worker 8102: coefficient 1.5, hired 1.6.2044, 120 regular hours and 8 overtime hours at 150 %.
	 * February 2045 (non-taxable 500) and worker 8103 (allowance coefficient 1.5, hired 15.5.2044 with 3 years of
	 * earlier service, two loan instalments, two deductions) serve the rule tests.
	 */
	static void pripremi() throws Exception {
		// Removes rows left by an earlier run first, so each fixed code is inserted only once.
		obrisi();
		sql("insert into opstina (SIFRA,NAZIV,ENTITET) values (?,?,?)", 8101, "Opština obračun", "RS");
		// Four rates for municipality 8101, written to result columns 1, 2, 7 and 10. Only 8103
		// has TERET set (the employer's share) and only 8104 has POREZ set (the income tax); the
		// tests expect exactly these column numbers.
		sql("insert into porez (SIFRAP,SIFRA,NAZIV,OPSTINA,KOLONA,PROCENAT,POREZ,DODPRIM,TERET,BRUTO,BENEFICIJA) values"
				+ " (?,?,?,?,?,?,?,?,?,?,?), (?,?,?,?,?,?,?,?,?,?,?),"
				+ " (?,?,?,?,?,?,?,?,?,?,?), (?,?,?,?,?,?,?,?,?,?,?)",
				1, 8101, "PIO obr", 8101, 1, 18.5, "N", "N", "N", "N", "N",
				1, 8102, "Zdravstvo obr", 8101, 2, 12, "N", "N", "N", "N", "N",
				1, 8103, "Teret poslodavca obr", 8101, 7, 1.5, "N", "N", "D", "N", "N",
				1, 8104, "Porez obr", 8101, 10, 10, "D", "N", "N", "N", "N");
		// Both months have IZNOSOSLOB 300 per allowance coefficient. Only January has
		// OBRACUN_PROSJEKA set, and only February has a non-taxable 500, which the rule tests on
		// February rely on.
		sql("insert into mesec (SIFRAP,GODINA,MESEC,RBOB,NAZIV,SATI,CENARADA,IZNOSOSLOB,NEOPOREZIV,NETO,PLATA_PRIJE_OPOREZIVANJA,OBRACUN_PROSJEKA,STATUS)"
				+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?), (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				1, 2045, 1, 0, "Januar 2045", 160, 1000, 300, 0, "D", "N", "D", "D",
				1, 2045, 2, 0, "Februar 2045", 160, 1000, 300, 500, "D", "N", "N", "D");
		// Worker 8101 has KOEFOSLOB 1 (allowance 300), 8102 has none, and 8103 has 1.5 (allowance
		// 450). Only 8103 carries earlier service (GODINA 3) and ORGID 8101, which the seniority
		// and loan tests expect back.
		sql("insert into radnici (SIFRAP,SIFRA,PREZIME,IME,OTAC,D,DATZAP,OPSTINA,KOEF,KOEFOSLOB,SINDIKAT,GODINA,ORGID) values"
				+ " (?,?,?,?,?,?,?,?,?,?,?,?,?), (?,?,?,?,?,?,?,?,?,?,?,?,?),"
				+ " (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				1, 8101, "Obračunić", "Ana", "Petar", "1", "2035-01-01", 8101, 2, 1, "D", 0, 0,
				1, 8102, "Obračunić", "Boris", "Marko", "1", "2044-06-01", 8101, 1.5, 0, "N", 0, 0,
				1, 8103, "Obračunić", "Vesna", "Ilija", "1", "2044-05-15", 8101, 1, 1.5, "N", 3, 8101);
		sql("insert into vrstasati (SIFRA,NAZIV,PROCENAT,SAMOSTALNI,IZNOSOM,STIM,TOPLI,MINRAD,POREZ,SINDIKAT,REDSATI) values"
				+ " (?,?,?,?,?,?,?,?,?,?,?)", 8101, "Redovan rad obr", 100, "D", "N", "D", "D", "D", "D", "D", "D");
		sql("insert into vrstasati (SIFRA,NAZIV,PROCENAT,SAMOSTALNI,PREKOVREMENI,IZNOSOM,POREZ,SINDIKAT) values"
				+ " (?,?,?,?,?,?,?,?)", 8102, "Prekovremeni obr", 150, "N", "D", "N", "D", "D");
		sql("insert into obustave (SIFRAP,SIFRA,NAZIV,GRUPNE) values (?,?,?,?), (?,?,?,?)", 1, 8101, "Obustava obr", "N", 1, 8102, "Obustava preko obr", "N");
		// Hours, meal, bonus and loans refer to the month and the worker by generated ID, so the
		// IDs are read back after the inserts.
		int jan = broj("select ID from mesec where GODINA=? and MESEC=?", 2045, 1);
		int feb = broj("select ID from mesec where GODINA=? and MESEC=?", 2045, 2);
		int a = radnik(8101), b = radnik(8102), c = radnik(8103);
		sql("insert into radnisati (MESECID,RADNIKID,RBR,VRSTASATI,BROJSATI,AUTOMATSKI) values (?,?,?,?,?,?), (?,?,?,?,?,?), (?,?,?,?,?,?)",
				jan, a, 1, 8101, 160, "N",
				jan, b, 1, 8101, 120, "N",
				jan, b, 2, 8102, 8, "N");
		sql("insert into topli (MESECID,RADNIKID,IZNOS) values (?,?,?)", jan, a, 200);
		sql("insert into stim (MESECID,RADNIKID,IZNOS) values (?,?,?)", jan, a, 100);
		// The deduction ID is found by a subselect on its code. Worker 8101's deduction is valid
		// for all of 2045 and 8103's two only in February. The second one is a fixed 50 with
		// NA_PLATU_PREKO 5000, which the deduction test expects to yield 0 on a base of 2000.
		sql("insert into radobus (RADNIKID,OBUSTAVAID,GODINA_OD,MESEC_OD,GODINA_DO,MESEC_DO,RBOB,PROCENAT,IZNOS,NA_TOPLI,NA_PLATU_PREKO) values"
				+ " (?,(select ID from obustave where SIFRAP=? and SIFRA=?),?,?,?,?,?,?,?,?,?),"
				+ " (?,(select ID from obustave where SIFRAP=? and SIFRA=?),?,?,?,?,?,?,?,?,?),"
				+ " (?,(select ID from obustave where SIFRAP=? and SIFRA=?),?,?,?,?,?,?,?,?,?)",
				a, 1, 8101, 2045, 1, 2045, 12, 0, 10, 0, "N", 0,
				c, 1, 8101, 2045, 2, 2045, 2, 0, 10, 0, "D", 0,
				c, 1, 8102, 2045, 2, 2045, 2, 0, 0, 50, "N", 5000);
		// Worker 8103 has two loans in February, 250 + 100, which rateKreditaUMjesecu expects
		// summed to 350.
		sql("insert into radkred (MESECID,RADNIKID,KREDITID,RBR,RATA) values (?,?,?,?,?), (?,?,?,?,?), (?,?,?,?,?)",
				jan, a, 0, 1, 250,
				feb, c, 1, 1, 250,
				feb, c, 2, 1, 100);
	}

	/** The rule tests write their results into February 2045; each starts without them. */
	@BeforeEach
	void bezRezultataZaFebruar() throws Exception {
		// Only the February result tables are cleared, since the rule tests write there; January
		// results from the end-to-end tests stay.
		for (String t : new String[] { "obr_porez", "obr_obus", "obr_minrad" }) {
			sql("delete from " + t + " where MESECID in (select ID from mesec where GODINA=? and MESEC=?)", 2045, 2);
		}
	}

	/**
	 * Order matters. Rows that hang on a month go first, then radobus through its workers' IDs,
	 * and only then the workers themselves. Deleting radnici earlier would leave that subselect
	 * empty and the radobus rows in place. The code range keeps every delete inside the test data.
	 */
	static void obrisi() throws Exception {
		for (String t : new String[] { "obracun", "obr_porez", "obr_obus", "obr_minrad", "dod_porez", "radnisati", "topli", "stim", "radkred",
				"avans", "ucinak" }) {
			sql("delete from " + t + " where MESECID in (select ID from mesec where GODINA=?)", 2045);
		}
		sql("delete from radobus where RADNIKID in (select ID from radnici where SIFRAP=? and SIFRA between ? and ?)", 1, 8100, 8199);
		sql("delete from mesec where GODINA=?", 2045);
		sql("delete from radnici where SIFRAP=? and SIFRA between ? and ?", 1, 8100, 8199);
		sql("delete from vrstasati where SIFRA between ? and ?", 8100, 8199);
		sql("delete from porez where SIFRAP=? and SIFRA between ? and ?", 1, 8100, 8199);
		sql("delete from opstina where SIFRA between ? and ?", 8100, 8199);
		sql("delete from obustave where SIFRAP=? and SIFRA between ? and ?", 1, 8100, 8199);
	}

	/**
	 * Net-based: the entered amounts are net, contributions and tax come on top. Worker 8101 by hand: hourly rate
	 * 2 x 1000 / 160 = 12.50, 160 h = 2000; seniority 10 years x 0.5 % of 2000 = 100; net 2000 + 100 + bonus 100 =
	 * 2200, with meal 200 the base is 2400. Contributions on 2400: 444 + 288 (from pay) + 36 (employer) = 768. Tax:
	 * (2400 - 732 - allowance 300) x 10 % = 136.80. Deduction 10 % of 2200 = 220, loan 250, so net for payout 2400 -
	 * 250 - 220 = 1930. Tax base with the allowance's tax value (30) is 2430, gross 2430 + 732 + 136.80 = 3298.80.
	 */
	@Test
	void obracunNeto() throws Exception {
		// One closing message per worker, as obracunaj presses "Obračun" once for each.
		assertEquals(List.of("Obračun je završen", "Obračun je završen"), obracunaj("8101", "8102"));
		// Worker 8102 by the same rules: rate 1.5 x 1000 / 160 = 9.375, 120 h = 1125, overtime 8 x
		// 9.375 x 150 % = 112.50, so 1237.50. There is no seniority (hired under a year before)
		// and no allowance. From pay 228.94 + 148.50 = 377.44, tax (1237.50 - 377.44) x 10 % =
		// 86.01, gross 1237.50 + 377.44 + 86.01 = 1700.95. The taxes column 482.01 also holds the
		// employer's 18.56.
		assertEquals(List.of("8101 3298.80 2430.00 1930.00 2400.00 904.80 100.00 300.00 30.00 220.00 250.00",
				"8102 1700.95 1237.50 1237.50 1237.50 482.01 0.00 0.00 0.00 0.00 0.00"), obracun(1));
		assertEquals(List.of("8101 1 2400.00 444.00", "8101 2 2400.00 288.00", "8101 7 2400.00 36.00", "8101 10 1368.00 136.80",
				"8102 1 1237.50 228.94", "8102 2 1237.50 148.50", "8102 7 1237.50 18.56", "8102 10 860.06 86.01"), obrPorez(1));
		assertEquals(List.of("8101 220.00"), redovi("select R.SIFRA,O.IZNOS from obr_obus O join radnici R on R.ID=O.RADNIKID"
				+ " where O.MESECID=(select ID from mesec where GODINA=? and MESEC=?) order by R.SIFRA", 2045, 1));
	}

	/**
	 * Gross-based (Opcije.bruto, after "Podešavanje baze" as the user runs it on switching): the amounts are gross.
	 * Worker 8101: gross 2000 + 100 + 100 + meal 200 = 2400, contributions the same 768, tax (2400 - 300) x 10 % = 210,
	 * taken from pay 732 + 210 = 942. Net for payout 2400 - 250 - deduction - 942, the deduction 10 % of its base 2200
	 * less its share of contributions (732 x 2200 / 2400 = 671) and of tax (210 x 1900 / 2100 = 190): 10 % of 1339 =
	 * 133.90; so 1074.10. Net pay 2200 + 200 - 942 = 1458.
	 */
	@Test
	void obracunBruto() throws Exception {
		// The flag is static and read by obracunaj to pick the screen class, so it is restored in
		// finally even if the run fails; the other tests then still run net-based.
		boolean bruto = Opcije.bruto;
		List<String> poruke;
		try {
			Opcije.bruto = true;
			assertTrue(podesi().contains("uspešno"));
			poruke = obracunaj("8101", "8102");
		} finally {
			Opcije.bruto = bruto;
		}
		assertEquals(List.of("Obračun je završen", "Obračun je završen"), poruke);
		// Worker 8102 gross-based: tax 10 % of 1237.50 = 123.75, net 1237.50 - 377.44 - 123.75 =
		// 736.31. The taxes column 501.19 is 377.44 + 123.75; here the employer's share is not in
		// it.
		assertEquals(List.of("8101 2400.00 2400.00 1074.10 1458.00 942.00 100.00 300.00 0.00 133.90 250.00",
				"8102 1237.50 1237.50 736.31 736.31 501.19 0.00 0.00 0.00 0.00 0.00"), obracun(1));
		assertEquals(List.of("8101 1 2400.00 444.00", "8101 2 2400.00 288.00", "8101 7 2400.00 36.00", "8101 10 2100.00 210.00",
				"8102 1 1237.50 228.94", "8102 2 1237.50 148.50", "8102 7 1237.50 18.56", "8102 10 1237.50 123.75"), obrPorez(1));
	}

	/**
	 * Tax base: net-based it is the base less contributions from pay, less the allowance (1.5 x 300 = 450) and the
	 * non-taxable amount (500): (2400 - 732 - 450 - 500) x 10 % = 71.80; gross-based the contributions stay in it:
	 * (2400 - 450 - 500) x 10 % = 145.
	 */
	@Test
	void osnovicaPoreza() throws Exception {
		ObracunPlate neto = ekran(ObracunPlate.class);
		naEdt(() -> {
			// The step takes its inputs from these fields, which the full calculation would have
			// filled earlier.
			neto.varOsnovZaPorez = 2400;
			neto.VarIznosPorezaIzPlate = 732;
			neto.obracunPoreza(radnik("8103"), 0, "RS");
		});
		assertEquals(450, neto.minosnova_porezw);
		assertEquals(71.8, neto.varIznosPoreza);
		// The tax is added to what is taken from pay: 732 + 71.8 = 803.8. The sum is compared with
		// a tolerance because it is floating-point.
		assertEquals(803.8, neto.VarIznosPorezaIzPlate, 1e-9);
		// The tax row's base is 2400 - 732 - 450 - 500 = 718.
		assertEquals(List.of("8103 10 718.00 71.80"), obrPorez(2));

		// A second, gross-based screen on the same worker and month; its tax row replaces the net
		// one, as only one row is expected.
		ObracunPlateBruto bruto = ekran(ObracunPlateBruto.class);
		naEdt(() -> {
			bruto.varOsnovZaPorez = 2400;
			bruto.VarIznosPorezaIzPlate = 732;
			bruto.obracunPoreza(radnik("8103"), 0, "RS");
		});
		assertEquals(145, bruto.varIznosPoreza);
		assertEquals(List.of("8103 10 1450.00 145.00"), obrPorez(2));
	}

	/**
	 * Allowance and non-taxable amount never take the base below zero: base 1000 - 305 = 695 keeps the non-taxable 500
	 * and cuts the allowance to 195; base 700 - 300 = 400 cuts the non-taxable amount to 400 and the allowance to 0.
	 * No tax, no tax row.
	 */
	@Test
	void neoporeziviIznosIOdbitakDoVisineOsnovice() throws Exception {
		ObracunPlate o = ekran(ObracunPlate.class);
		naEdt(() -> {
			o.varOsnovZaPorez = 1000;
			o.VarIznosPorezaIzPlate = 305;
			o.obracunPoreza(radnik("8103"), 0, "RS");
		});
		// With base 695 the non-taxable 500 fits whole, and the allowance takes the rest, 195,
		// leaving nothing to tax.
		assertEquals(List.of(500.0, 195.0, 0.0), List.of(polje(o, "neoporezivw"), o.minosnova_porezw, o.varIznosPoreza));
		naEdt(() -> {
			o.varOsnovZaPorez = 700;
			o.VarIznosPorezaIzPlate = 300;
			o.obracunPoreza(radnik("8103"), 0, "RS");
		});
		// Same screen, new inputs: base 400 is less than the non-taxable 500, so that is cut to
		// 400 and the allowance to 0.
		assertEquals(List.of(400.0, 0.0, 0.0), List.of(polje(o, "neoporezivw"), o.minosnova_porezw, o.varIznosPoreza));
		assertEquals(List.of(), obrPorez(2));
	}

	/**
	 * Contributions per rate on the base: 18.5 % and 12 % of 1000 come from pay (305), the employer's 1.5 % only counts
	 * in the total (320). Below the month's minimum (1200) they are taken on the minimum: 222 + 144 + 18.
	 */
	@Test
	void doprinosiNaOsnovicuNajmanjeMinimalnu() throws Exception {
		ObracunPlate o = ekran(ObracunPlate.class);
		naEdt(() -> {
			o.varOsnovZaPorez = 1000;
			o.obracunDoprinosa(radnik("8103"), 0, "RS");
		});
		// The total 320 includes the employer's 15, which the from-pay total 305 leaves out.
		assertEquals(List.of(320.0, 305.0), List.of(o.VarIznosPoreza, o.VarIznosPorezaIzPlate));
		assertEquals(List.of("8103 1 1000.00 185.00", "8103 2 1000.00 120.00", "8103 7 1000.00 15.00"), obrPorez(2));
		naEdt(() -> {
			// The totals are zeroed so the second call's sums stand alone: 222 + 144 + 18 = 384
			// and 222 + 144 = 366.
			o.VarIznosPoreza = 0;
			o.VarIznosPorezaIzPlate = 0;
			o.pom_mesec_minplata = 1200;
			o.obracunDoprinosa(radnik("8103"), 0, "RS");
		});
		assertEquals(List.of(384.0, 366.0), List.of(o.VarIznosPoreza, o.VarIznosPorezaIzPlate));
		// Only the 1200 rows remain, so the step replaces the worker's earlier contribution rows
		// for the month rather than adding to them.
		assertEquals(List.of("8103 1 1200.00 222.00", "8103 2 1200.00 144.00", "8103 7 1200.00 18.00"), obrPorez(2));
	}

	/**
	 * Seniority bonus: 0.5 % (the default without a minuli row) per whole year of service, service in the firm
	 * (15.5.2044 - 28.2.2045, 9 months) plus earlier service (3 years) = 3 years: 2000 x 3 x 0.5 % = 30.
	 */
	@Test
	void minuliRadPoGodinamaStaza() throws Exception {
		ObracunPlate o = ekran(ObracunPlate.class);
		naEdt(() -> {
			o.VarOsnovZaMinRad = 2000;
			// The step takes the worker's ID, not its row, and sets Procedure.ukStazGodina, read
			// below along with the screen's own fields.
			o.obracunMinulogRada(radnik("8103").getIntAtCol("ID"), "RS");
		});
		assertEquals(List.of(3, 0.5, 30.0), List.of(Procedure.ukStazGodina, o.minuli_procenat, o.minradw));
	}

	/**
	 * Deductions from the worker's own list valid in the month: 10 % of the union base plus meal (2000 + 200) = 220;
	 * a fixed 50 only when the base is above 5000, so 0, but its row is still written.
	 */
	@Test
	void obustaveRadnika() throws Exception {
		ObracunPlate o = ekran(ObracunPlate.class);
		naEdt(() -> {
			o.VarOsnovZaSindikat = 2000;
			o.wtopli_iznos = 200;
			o.obracunObustava(radnik("8103"), 0);
		});
		// 10 % of 2000 + 200 = 220; the fixed 50 adds nothing, as 2200 stays under 5000.
		assertEquals(220, o.VarIznosObustava);
		assertEquals(List.of("8101 10.00 220.00", "8102 0.00 0.00"), redovi("select B.SIFRA,O.PROCENAT,O.IZNOS from obr_obus O"
				+ " join obustave B on B.ID=O.OBUSTAVAID where O.MESECID=(select ID from mesec where GODINA=? and MESEC=?) order by B.SIFRA", 2045, 2));
	}

	/** Loan instalments of the month add up (250 + 100 = 350) and the instalment rows take the worker's unit. */
	@Test
	void rateKreditaUMjesecu() throws Exception {
		ObracunPlate o = ekran(ObracunPlate.class);
		naEdt(() -> o.obracunKredita(radnik("8103"), 0));
		assertEquals(350, o.ukupan_iznoskreditaw);
		assertEquals(List.of("1 250.00 8101", "2 100.00 8101"), redovi("select KREDITID,RATA,ORGID from radkred"
				+ " where MESECID=(select ID from mesec where GODINA=? and MESEC=?) order by KREDITID", 2045, 2));
	}

	/** An hour row of an additional-earnings type keeps the worker's org unit and municipality after the calculation. */
	@Test
	void satiDodatnihPrimanjaZadrzavajuOrgIOpstinuRadnika() throws Exception {
		// An amount-based type (IZNOSOM) with DODPRIM set, and a worker with ORGID 8101 in
		// municipality 8101, added only for this test.
		sql("insert into vrstasati (SIFRA,NAZIV,PROCENAT,SAMOSTALNI,IZNOSOM,POREZ,DODPRIM) values (?,?,?,?,?,?,?)", 8103, "Dodatno obr", 100, "N", "D", "D", "D");
		sql("insert into radnici (SIFRAP,SIFRA,PREZIME,IME,OTAC,D,DATZAP,OPSTINA,KOEF,KOEFOSLOB,SINDIKAT,GODINA,ORGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				1, 8104, "Obračunić", "Dara", "Jovan", "1", "2040-01-01", 8101, 1, 0, "N", 0, 8101);
		int jan = broj("select ID from mesec where GODINA=? and MESEC=?", 2045, 1), d = radnik(8104);
		try {
			// Row 2 carries an amount of 100 and no hours; it is the row whose org unit and
			// municipality are checked.
			sql("insert into radnisati (MESECID,RADNIKID,RBR,VRSTASATI,BROJSATI,IZNOSSATI,AUTOMATSKI) values (?,?,?,?,?,?,?), (?,?,?,?,?,?,?)",
					jan, d, 1, 8101, 160, 0, "N", jan, d, 2, 8103, 0, 100, "N");
			assertEquals(List.of("Obračun je završen"), obracunaj("8104"));
			assertEquals(List.of("8101 8101"), redovi("select ORGID,OPSTINA from radnisati where MESECID=? and RADNIKID=? and RBR=?", jan, d, 2));
		} finally {
			// Cleanup runs even on failure. Otherwise worker 8104's January rows would show up in
			// obracun(1) and obrPorez(1) of the other tests, which read all workers of the month.
			for (String t : new String[] { "obracun", "obr_porez", "obr_obus", "obr_minrad", "dod_porez", "radnisati" }) sql("delete from " + t + " where RADNIKID=?", d);
			sql("delete from radnici where ID=?", d);
			sql("delete from vrstasati where SIFRA=?", 8103);
		}
	}

	/**
	 * January 2045, calculated on its last day.
	 */
	private static List<String> obracunaj(String... aRadnici) throws Exception {
		return obracunaj("2045", "1", "31.01.2045", aRadnici);
	}

	/**
	 * Opens plate.obračun, enters the month and presses "Obračun" once for each of the workers (the whole company
	 * would also take in other workers of the shared database); returns the closing messages.
	 */
	static List<String> obracunaj(String aGodina, String aMesec, String aDatum, String... aRadnici) throws Exception {
		komanda(ActionHandler.PLATE_OBRACUN);
		// The menu command opens the gross or the net screen depending on the static flag.
		IzvjestajMrezaFrame s = Opcije.bruto ? otvoreniProzor(ObracunPlateBruto.class) : otvoreniProzor(ObracunPlate.class);
		List<String> poruke = new ArrayList<String>();
		upisi(s, "txtGodina", aGodina);
		upisi(s, "txtMesec", aMesec);
		upisi(s, "txtDatum", aDatum);
		for (String radnik : aRadnici) {
			upisi(s, "txtRadnik", radnik);
			// invokeLater rather than invokeAndWait: the press ends in a message that
			// zatvoriPoruku closes from this thread. Waiting for the press would block that.
			SwingUtilities.invokeLater(() -> s.printPressed(null, "Obračun", "KontrolaPrometa"));
			poruke.add(zatvoriPoruku());
		}
		// The screen is disposed, so the next call opens a fresh one through the menu command.
		SwingUtilities.invokeAndWait(() -> s.dispose());
		return poruke;
	}

	/** Runs "Podešavanje baze" through its menu command; returns the closing message. */
	private static String podesi() throws Exception {
		komanda(ActionHandler.SERVIS_UPDATE_BAZE_LD);
		UpdateBazeLd s = otvoreniProzor(UpdateBazeLd.class);
		// Same pattern as obracunaj: the press is queued so this thread can close the message it
		// ends with.
		SwingUtilities.invokeLater(() -> s.printPressed(null, "Nastavi", "KontrolaPrometa"));
		return zatvoriPoruku();
	}

	/**
	 * A calculation screen (not shown) for February 2045, worker 8103, with the month and worker read by its own
	 * check of the fields, as before a calculation.
	 */
	private static <T extends IzvjestajMrezaFrame> T ekran(Class<T> aKlasa) throws Exception {
		// A list carries the screen out of the lambda, which cannot assign a local variable.
		List<T> ekran = new ArrayList<T>();
		naEdt(() -> ekran.add(aKlasa.getConstructor(Application.class).newInstance(UnosFrame.application)));
		T s = ekran.get(0);
		upisi(s, "txtGodina", "2045");
		upisi(s, "txtMesec", "2");
		upisi(s, "txtDatum", "28.02.2045");
		upisi(s, "txtRadnik", "8103");
		// The check must pass before any step runs, since it reads the month and worker the steps
		// work on.
		naEdt(() -> assertTrue(s.unosIspravanDo(null)));
		return s;
	}

	/** The worker's row of radnici, as the calculation reads it. */
	private static CursorTableModel radnik(String aSifra) {
		return upit("SELECT * FROM radnici WHERE SIFRAP=? AND SIFRA=?", 1, aSifra);
	}

	/**
	 * The worker's generated ID, for rows that refer to it.
	 */
	private static int radnik(int aSifra) throws Exception {
		return broj("select ID from radnici where SIFRAP=? and SIFRA=?", 1, aSifra);
	}

	/** Gross, tax base, net for payout, net pay, taxes, seniority, allowance, its tax, deductions, loans per worker. */
	private static List<String> obracun(int aMesec) throws Exception {
		return redovi("select R.SIFRA,O.BRUTO,O.POREZOSNOV,O.NETOIZNOS,O.NETONAKNAD,O.POREZ,O.MINRAD,O.OSLOBIZNOS,O.OSLOBNAKN,O.OBUSTAVA,O.KREDIT"
				+ " from obracun O join radnici R on R.ID=O.RADNIKID where O.MESECID=(select ID from mesec where GODINA=? and MESEC=?)"
				+ " order by R.SIFRA", 2045, aMesec);
	}

	/** Column, base and amount of each tax and contribution row per worker. */
	private static List<String> obrPorez(int aMesec) throws Exception {
		return redovi("select R.SIFRA,O.KOLONA,O.OSNOV,O.IZNOS from obr_porez O join radnici R on R.ID=O.RADNIKID"
				+ " where O.MESECID=(select ID from mesec where GODINA=? and MESEC=?) order by R.SIFRA,O.KOLONA", 2045, aMesec);
	}

	private interface Posao {
		void uradi() throws Exception;
	}

	/** Runs the work on the event thread and waits for it, passing on what it throws. */
	private static void naEdt(Posao aPosao) throws Exception {
		// An array carries the throwable out of the lambda. Catching it on the event thread keeps
		// invokeAndWait from wrapping it, so failed assertions reach JUnit as they are.
		Throwable[] greska = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				aPosao.uradi();
			} catch (Throwable t) {
				greska[0] = t;
			}
		});
		// Exceptions are rethrown as they are; anything else caught is rethrown as an Error, which
		// includes failed assertions.
		if (greska[0] instanceof Exception) throw (Exception) greska[0];
		if (greska[0] != null) throw (Error) greska[0];
	}

	// ------------------------------------------------------------------------------------------------

	/** Each row of the query as its columns joined by a space, amounts with two decimals. */
	private static List<String> redovi(String aSql, Object... aParametri) throws Exception {
		List<String> redovi = new ArrayList<String>();
		try (Connection c = veza(); PreparedStatement ps = c.prepareStatement(aSql)) {
			for (int i = 0; i < aParametri.length; i++) ps.setObject(i + 1, aParametri[i]);
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					StringBuilder sb = new StringBuilder();
					// Double columns are formatted with two decimals and Locale.ROOT, so the
					// decimal sign is always a point, e.g. 3298.8 becomes "3298.80". Other
					// columns, such as the integer codes, come through getString.
					for (int i = 1; i <= n; i++) sb.append(i > 1 ? " " : "").append(rs.getObject(i) instanceof Double ? String.format(Locale.ROOT, "%.2f", rs.getDouble(i)) : rs.getString(i));
					redovi.add(sb.toString());
				}
			}
		}
		return redovi;
	}
}
