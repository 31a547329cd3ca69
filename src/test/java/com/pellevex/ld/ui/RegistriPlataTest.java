/*
 * Drives the payroll registers as a user would: a menu command opens the screen, values are typed
 * into its named fields, its action buttons are pressed, and the saved rows are read back with
 * SQL. Each test deletes its own fixed range of codes for company 1 (SIFRAP 1), mostly 7100-7199
 * or 710-719, so reruns and shared data don't collide. The helpers split pressing into klik, which
 * waits, and klikKasnije, which doesn't, for when a modal message or confirmation follows;
 * ocistiPoruke then closes any repeated messages. otvori always disposes an older screen of the
 * same class before opening a new one.
 */
package com.pellevex.ld.ui;

import static com.pellevex.TestProgram.cekaj;
import static com.pellevex.TestProgram.izadji;
import static com.pellevex.TestProgram.komanda;
import static com.pellevex.TestProgram.odgovori;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.polje;
import static com.pellevex.TestProgram.redovi;
import static com.pellevex.TestProgram.sql;
import static com.pellevex.TestProgram.stampa;
import static com.pellevex.TestProgram.tekst;
import static com.pellevex.TestProgram.udji;
import static com.pellevex.TestProgram.upisi;
import static com.pellevex.TestProgram.zatvoriPoruku;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.registri.RegistarUniverzalni;
import com.pellevex.ld.ActionHandler;

/** Payroll registers (part 1): each opened through its menu command, driven through its own fields and buttons. */
class RegistriPlataTest {

	/**
	 * Runs once before all tests of the class, so every test shares one program instance and one
	 * database.
	 */
	@BeforeAll
	static void start() throws Exception {
		TestProgram.program();
		TestProgram.podesiBazu();
	}

	@Test
	void registarRadnika() throws Exception {
		// Resets workers 7100-7199 and recreates kv, org and opština 710, whose codes
		// popuniRadnika types.
		obrisiRadnike();
		RegistarRadnika r = otvori(ActionHandler.REGISTAR_RADNIKA, RegistarRadnika.class);
		radnik(r, "7101", "Petrović", "Marko", "1.5");
		radnik(r, "7102", "Jović", "Ana", "1.2");
		// KV and OPSTINA read 710 and D reads 1 because popuniRadnika types those values for every
		// worker.
		assertEquals(List.of("7101 Petrović Marko 1.5 710 710 1", "7102 Jović Ana 1.2 710 710 1"),
				redovi("select SIFRA,PREZIME,IME,KOEF,KV,OPSTINA,D from radnici where SIFRAP=? and SIFRA between ? and ? order by SIFRA", 1, 7100, 7199));
		// po šifri: nađi, promijeni koeficijent
		upisi(r, "txtSifra", "7101");
		// Entering txtPrezime after typing an existing šifra loads the saved worker into the other
		// fields.
		udji(r, "txtPrezime");
		assertEquals("Marko", tekst(r, "txtIme"));
		// The kv name shown is the one obrisiRadnike inserted for code 710.
		assertEquals("ST-regA", tekst(r, "txtKv_naziv"));
		upisi(r, "txtKoef", "2");
		klik(r, UpisPodatakaAction.class);
		// kroz spisak: obriši drugog
		izaberi(r, "7102");
		assertEquals("Jović", tekst(r, "txtPrezime"));
		brisi(r);
		// The typed koeficijent 2 is read back as 2.0, and 7102 is gone after the confirmed
		// delete.
		assertEquals(List.of("7101 2.0"), redovi("select SIFRA,KOEF from radnici where SIFRAP=? and SIFRA between ? and ?", 1, 7100, 7199));
		// lista organizacionih jedinica, iz nje registar
		izListeURegistar(r, "txtOrg", "710", RegistarOrg.class);
		zatvori(r);
	}

	@Test
	void registarMjeseci() throws Exception {
		// The register keys months by GODINA and MESEC, so clearing year 2041 resets both months
		// used below.
		sql("delete from mesec where GODINA=?", 2041);
		RegistarMjeseci r = otvori(ActionHandler.REGISTAR_MJESECI, RegistarMjeseci.class);
		mjesec(r, "1", "Januar 2041", "176");
		mjesec(r, "2", "Februar 2041", "160");
		// CENARADA 5.0 and STATUS N come from the three-argument mjesec defaults; DATISP is the
		// 05.02.2041 it always types.
		assertEquals(List.of("1 Januar 2041 176.0 5.0 2041-02-05 N", "2 Februar 2041 160.0 5.0 2041-02-05 N"),
				redovi("select MESEC,NAZIV,SATI,CENARADA,DATISP,STATUS from mesec where GODINA=? order by MESEC", 2041));
		// nađi na tek otvorenom ekranu
		r = otvori(ActionHandler.REGISTAR_MJESECI, RegistarMjeseci.class);
		upisi(r, "txtGodina", "2041");
		upisi(r, "txtMesec", "1");
		udji(r, "txtNaziv");
		assertEquals("Januar 2041", tekst(r, "txtNaziv"));
		upisi(r, "txtSati", "184");
		klik(r, UpisPodatakaAction.class);
		izaberi(r, "2041", "2");
		assertEquals("Februar 2041", tekst(r, "txtNaziv"));
		brisi(r);
		// brisanje mjeseca prazni naziv i iznose, red ostaje
		assertEquals(List.of("1 Januar 2041 184.0", "2  0.0"), redovi("select MESEC,NAZIV,SATI from mesec where GODINA=? order by MESEC", 2041));
		zatvori(r);
	}

	@Test
	void registarKomitenata() throws Exception {
		sql("delete from komt where SIFRAP=? and SIFRA between ? and ?", 1, 7100, 7199);
		RegistarKomitenata r = otvori(ActionHandler.REGISTAR_KOMITENATA, RegistarKomitenata.class);
		sifraINaziv(r, "7101", "Banka regA 1");
		upisi(r, "txtMjesto", "Doboj");
		klik(r, UpisPodatakaAction.class);
		sifraINaziv(r, "7102", "Banka regA 2");
		klik(r, UpisPodatakaAction.class);
		// The empty MJESTO of 7102 shows as the trailing space of its expected row.
		assertEquals(List.of("7101 Banka regA 1 Doboj", "7102 Banka regA 2 "),
				redovi("select SIFRA,NAZIV,MJESTO from komt where SIFRAP=? and SIFRA between ? and ? order by SIFRA", 1, 7100, 7199));
		upisi(r, "txtSifra", "7101");
		udji(r, "txtNaziv");
		assertEquals("Doboj", tekst(r, "txtMjesto"));
		upisi(r, "txtMjesto", "Tuzla");
		klik(r, UpisPodatakaAction.class);
		// This screen's list is matched on column 1, where its šifra sits.
		izaberi(r, 1, "7102");
		assertEquals("Banka regA 2", tekst(r, "txtNaziv"));
		brisi(r);
		assertEquals(List.of("7101 Banka regA 1 Tuzla"),
				redovi("select SIFRA,NAZIV,MJESTO from komt where SIFRAP=? and SIFRA between ? and ? order by SIFRA", 1, 7100, 7199));
		zatvori(r);
	}

	@Test
	void registarOrganizacionihJedinica() throws Exception {
		sql("delete from org where SIFRAP=? and SIFRA between ? and ?", 1, 7100, 7199);
		RegistarOrg r = otvori(ActionHandler.REGISTAR_ORGANIZACIONIH_JEDINICA, RegistarOrg.class);
		sifraINaziv(r, "7101", "Uprava regA");
		klik(r, UpisPodatakaAction.class);
		sifraINaziv(r, "7102", "Pogon regA");
		klik(r, UpisPodatakaAction.class);
		upisi(r, "txtSifra", "7101");
		udji(r, "txtNaziv");
		assertEquals("Uprava regA", tekst(r, "txtNaziv"));
		upisi(r, "txtNaziv", "Direkcija regA");
		klik(r, UpisPodatakaAction.class);
		izaberi(r, "7102");
		brisi(r);
		assertEquals(List.of("7101 Direkcija regA"), redovi("select SIFRA,NAZIV from org where SIFRAP=? and SIFRA between ? and ?", 1, 7100, 7199));
		zatvori(r);
	}

	@Test
	void registarRadnihJedinica() throws Exception {
		sql("delete from rj where SIFRAP=? and SIFRA between ? and ?", 1, 7100, 7199);
		// The generic register is opened by its command name, and the title shows which register
		// it was set up as.
		RegistarUniverzalni r = otvori("registar.radne", RegistarUniverzalni.class);
		assertEquals("Registar radnih jedinica", r.getTitle());
		sifraINaziv(r, "7101", "Montaža regA");
		klik(r, UpisPodatakaAction.class);
		sifraINaziv(r, "7102", "Servis regA");
		klik(r, UpisPodatakaAction.class);
		upisi(r, "txtSifra", "7101");
		udji(r, "txtNaziv");
		assertEquals("Montaža regA", tekst(r, "txtNaziv"));
		upisi(r, "txtNaziv", "Montaža 2 regA");
		klik(r, UpisPodatakaAction.class);
		izaberi(r, "7102");
		brisi(r);
		assertEquals(List.of("7101 Montaža 2 regA"), redovi("select SIFRA,NAZIV from rj where SIFRAP=? and SIFRA between ? and ?", 1, 7100, 7199));
		zatvori(r);
	}

	@Test
	void registarObustava() throws Exception {
		// šifra obustave ima najviše tri cifre: 710-719
		sql("delete from obustave where SIFRAP=? and SIFRA between ? and ?", 1, 710, 719);
		RegistarObustave r = otvori(ActionHandler.REGISTAR_OBUSTAVA, RegistarObustave.class);
		sifraINaziv(r, "710", "Sindikat regA");
		upisi(r, "txtSindikat", "D");
		upisi(r, "txtProcenat", "1");
		klik(r, UpisPodatakaAction.class);
		sifraINaziv(r, "711", "Članarina regA");
		upisi(r, "txtIznos", "10");
		klik(r, UpisPodatakaAction.class);
		// SINDIKAT defaults to N and PROCENAT or IZNOS to 0.0 when left untyped.
		assertEquals(List.of("710 Sindikat regA D 1.0 0.0", "711 Članarina regA N 0.0 10.0"),
				redovi("select SIFRA,NAZIV,SINDIKAT,PROCENAT,IZNOS from obustave where SIFRAP=? and SIFRA between ? and ? order by SIFRA", 1, 710, 719));
		upisi(r, "txtSifra", "710");
		udji(r, "txtNaziv");
		assertEquals("D", tekst(r, "txtSindikat"));
		upisi(r, "txtProcenat", "1.5");
		klik(r, UpisPodatakaAction.class);
		izaberi(r, "711");
		brisi(r);
		assertEquals(List.of("710 1.5"), redovi("select SIFRA,PROCENAT from obustave where SIFRAP=? and SIFRA between ? and ?", 1, 710, 719));
		// stampa returns the printed text; the row of 710 must carry its new percentage 1.5.
		assertTrue(stampa(r).contains("|710|Sindikat regA||1.5|0.0|D|N|"));
		zatvori(r);
	}

	@Test
	void registarPoreza() throws Exception {
		// opština i šifra poreza imaju najviše tri cifre: opština 710
		opstina();
		sql("delete from porez where OPSTINA=?", 710);
		RegistarPorezaPlate r = otvori(ActionHandler.REGISTAR_POREZA, RegistarPorezaPlate.class);
		porez(r, "1", "Porez na dohodak", "10");
		porez(r, "2", "PIO", "18.5");
		// KOLONA 3 comes from the four-argument porez default.
		assertEquals(List.of("710 1 Porez na dohodak 10.0 3", "710 2 PIO 18.5 3"),
				redovi("select OPSTINA,SIFRA,NAZIV,PROCENAT,KOLONA from porez where OPSTINA=? order by SIFRA", 710));
		// The opština must be typed and its field entered past before the šifra, because tax rows
		// are keyed by opština and šifra.
		upisi(r, "txtOpstina", "710");
		udji(r, "txtSifra");
		upisi(r, "txtSifra", "1");
		udji(r, "txtNaziv");
		assertEquals("Porez na dohodak", tekst(r, "txtNaziv"));
		upisi(r, "txtProcenat", "12");
		klik(r, UpisPodatakaAction.class);
		izaberi(r, "2");
		assertEquals("PIO", tekst(r, "txtNaziv"));
		brisi(r);
		assertEquals(List.of("1 12.0"), redovi("select SIFRA,PROCENAT from porez where OPSTINA=?", 710));
		// The fully qualified name is needed because RegistarOpstina lives in another package than
		// this test.
		izListeURegistar(r, "txtOpstina", "710", com.pellevex.osnova.registri.RegistarOpstina.class);
		zatvori(r);
	}

	/**
	 * The calculation finds the month and the rates as their registers save them (company 1's): worker 7150, koef 1,
	 * 160 hours of March 2041 at 1000 per month; PIO 18 % of 1000 = 180, tax 10 % of 1000 - 180 = 82.
	 */
	@Test
	void obracunNaMjesecuIStopamaIzRegistara() throws Exception {
		// Clears results left by an earlier failed run before the month they hang on is deleted.
		bezObracunaZaMart2041();
		obrisiRadnike();
		// opstina() inserts only SIFRA and NAZIV, so the entity of opština 710 is set here.
		sql("update opstina set ENTITET=? where SIFRA=?", "RS", 710);
		sql("delete from mesec where GODINA=? and MESEC=?", 2041, 3);
		sql("delete from porez where OPSTINA=?", 710);
		sql("delete from vrstasati where SIFRA=?", 7150);
		RegistarMjeseci m = otvori(ActionHandler.REGISTAR_MJESECI, RegistarMjeseci.class);
		// Five-argument mjesec: 160 hours, cena rada 1000 and the month marked active with D.
		mjesec(m, "3", "Mart 2041", "160", "1000", "D");
		zatvori(m);
		RegistarPorezaPlate p = otvori(ActionHandler.REGISTAR_POREZA, RegistarPorezaPlate.class);
		// PIO at 18 % goes to kolona 1 with porez flag N; the tax at 10 % goes to kolona 10 with
		// D. The assertion below reads these as 1000 to 180 and 820 to 82.
		porez(p, "1", "PIO", "18", "1", "N");
		porez(p, "2", "Porez na dohodak", "10", "10", "D");
		zatvori(p);
		// Hour type 7150 pays 100 % and counts as regular hours, so 160 hours give the whole 1000.
		sql("insert into vrstasati (SIFRA,NAZIV,PROCENAT,SAMOSTALNI,POREZ,REDSATI) values (?,?,?,?,?,?)", 7150, "Redovan regA", 100, "D", "D", "D");
		sql("insert into radnici (SIFRAP,SIFRA,PREZIME,IME,D,DATZAP,OPSTINA,KOEF) values (?,?,?,?,?,?,?,?)", 1, 7150, "Obračunski", "Ivo", "1", "2041-03-01", 710, 1);
		// The select joins mesec and radnici only to fetch the IDs of March 2041 and worker 7150
		// for the single hours row.
		sql("insert into radnisati (MESECID,RADNIKID,RBR,VRSTASATI,BROJSATI,AUTOMATSKI) select M.ID,R.ID,?,?,?,? from mesec M, radnici R"
				+ " where M.GODINA=? and M.MESEC=? and R.SIFRAP=? and R.SIFRA=?", 1, 7150, 160, "N", 2041, 3, 1, 7150);
		try {
			// obracunaj returns the messages shown by the calculation; only the completion message
			// may appear.
			assertEquals(List.of("Obračun je završen"), ObracunPlateTest.obracunaj("2041", "3", "31.03.2041", "7150"));
			assertEquals(List.of("1 1000.0 180.0", "10 820.0 82.0"), redovi("select O.KOLONA,O.OSNOV,O.IZNOS from obr_porez O"
					+ " join mesec M on M.ID=O.MESECID where M.GODINA=? and M.MESEC=? order by O.KOLONA", 2041, 3));
		} finally {
			// no results stay for the worker, whom the other tests delete
			bezObracunaZaMart2041();
		}
	}

	private static void bezObracunaZaMart2041() throws Exception {
		// Every results table and radnisati are cleared by the IDs of March 2041, so no other
		// month is touched.
		for (String t : new String[] { "obracun", "obr_porez", "obr_obus", "obr_minrad", "radnisati" })
			sql("delete from " + t + " where MESECID in (select ID from mesec where GODINA=? and MESEC=?)", 2041, 3);
	}

	@Test
	void registarKredita() throws Exception {
		// Makes sure komitent 710 exists as the creditor typed below.
		kreditor();
		sql("delete from kredit where SIFRAP=? and SIFRA between ? and ?", 1, 7100, 7199);
		RegistarKredita r = otvori(ActionHandler.REGISTAR_KREDITA, RegistarKredita.class);
		sifraINaziv(r, "7101", "Stambeni regA");
		// kreditor types 710 and leaves the field so the screen resolves the komitent before
		// saving.
		kreditor(r, "710");
		klik(r, UpisPodatakaAction.class);
		sifraINaziv(r, "7102", "Potrošački regA");
		kreditor(r, "710");
		klik(r, UpisPodatakaAction.class);
		// The join through KOMTID proves each credit points at komitent 710.
		assertEquals(List.of("7101 Stambeni regA 710", "7102 Potrošački regA 710"),
				redovi("select KR.SIFRA,KR.NAZIV,K.SIFRA from kredit KR join komt K on K.ID=KR.KOMTID where KR.SIFRAP=? and KR.SIFRA between ? and ? order by KR.SIFRA",
						1, 7100, 7199));
		upisi(r, "txtSifra", "7101");
		udji(r, "txtNaziv");
		assertEquals("Kreditor regA", tekst(r, "txtKomtNaziv"));
		upisi(r, "txtNaziv", "Stambeni 2 regA");
		klik(r, UpisPodatakaAction.class);
		izaberi(r, "7102");
		brisi(r);
		assertEquals(List.of("7101 Stambeni 2 regA"), redovi("select SIFRA,NAZIV from kredit where SIFRAP=? and SIFRA between ? and ?", 1, 7100, 7199));
		// Opens the komitent register from the creditor field's lookup list.
		izListeURegistar(r, "txtKomt", "710", RegistarKomitenata.class);
		zatvori(r);
	}

	@Test
	void registarVrstaSati() throws Exception {
		// vrstasati has no SIFRAP, so the range alone selects the test's rows.
		sql("delete from vrstasati where SIFRA between ? and ?", 7100, 7199);
		RegistarVrstaSati r = otvori(ActionHandler.REGISTAR_VRSTA_SATI, RegistarVrstaSati.class);
		sifraINaziv(r, "7101", "Redovan rad regA");
		upisi(r, "txtRedsati", "D");
		klik(r, UpisPodatakaAction.class);
		sifraINaziv(r, "7102", "Noćni rad regA");
		upisi(r, "txtNocrad", "D");
		upisi(r, "txtProcenat", "30");
		klik(r, UpisPodatakaAction.class);
		// Flags not typed save as N and PROCENAT as 0.0.
		assertEquals(List.of("7101 Redovan rad regA D N 0.0", "7102 Noćni rad regA N D 30.0"),
				redovi("select SIFRA,NAZIV,REDSATI,NOCRAD,PROCENAT from vrstasati where SIFRA between ? and ? order by SIFRA", 7100, 7199));
		upisi(r, "txtSifra", "7101");
		udji(r, "txtNaziv");
		assertEquals("D", tekst(r, "txtRedsati"));
		upisi(r, "txtNaziv", "Redovni sati regA");
		klik(r, UpisPodatakaAction.class);
		izaberi(r, "7102");
		brisi(r);
		assertEquals(List.of("7101 Redovni sati regA"), redovi("select SIFRA,NAZIV from vrstasati where SIFRA between ? and ?", 7100, 7199));
		// The lookup opens the same register class; izListeURegistar disposes only the new screen,
		// so r stays open.
		izListeURegistar(r, "txtSifra", "7101", RegistarVrstaSati.class);
		zatvori(r);
	}

	@Test
	void registarNeoporezivihPrimanja() throws Exception {
		// šifra ima najviše tri cifre: 710-719
		sql("delete from neoporezivo_primanje where SIFRA between ? and ?", 710, 719);
		RegistarNeoporezivihPrimanja r = otvori(ActionHandler.REGISTAR_NEOPOREZIVO_PRIMANJE, RegistarNeoporezivihPrimanja.class);
		sifraINaziv(r, "710", "Regres regA");
		upisi(r, "txtIznos", "500");
		klik(r, UpisPodatakaAction.class);
		sifraINaziv(r, "711", "Jubilarna regA");
		upisi(r, "txtIznos", "300");
		klik(r, UpisPodatakaAction.class);
		assertEquals(List.of("710 Regres regA 500.0", "711 Jubilarna regA 300.0"),
				redovi("select SIFRA,NAZIV,IZNOS from neoporezivo_primanje where SIFRA between ? and ? order by SIFRA", 710, 719));
		upisi(r, "txtSifra", "710");
		udji(r, "txtNaziv");
		// The loaded amount shows as 500.0, the stored double, not the typed 500.
		assertEquals("500.0", tekst(r, "txtIznos"));
		upisi(r, "txtIznos", "550");
		klik(r, UpisPodatakaAction.class);
		izaberi(r, "711");
		brisi(r);
		assertEquals(List.of("710 550.0"), redovi("select SIFRA,IZNOS from neoporezivo_primanje where SIFRA between ? and ?", 710, 719));
		zatvori(r);
	}

	// ---- pravila ----------------------------------------------------------------------------------

	@Test
	void praznaSifraSeOdbijaPorukomEkrana() throws Exception {
		RegistarKomitenata k = otvori(ActionHandler.REGISTAR_KOMITENATA, RegistarKomitenata.class);
		// Each register words its empty-šifra message differently, so each text is checked on its
		// own screen.
		assertEquals("Unesite šifru.", odbijenUpis(k, "txtSifra", ""));
		zatvori(k);
		RegistarNeoporezivihPrimanja n = otvori(ActionHandler.REGISTAR_NEOPOREZIVO_PRIMANJE, RegistarNeoporezivihPrimanja.class);
		assertEquals("Unesite šifru!", odbijenUpis(n, "txtSifra", ""));
		zatvori(n);
		RegistarVrstaSati v = otvori(ActionHandler.REGISTAR_VRSTA_SATI, RegistarVrstaSati.class);
		assertEquals("Šifru je neophodno unijeti.", odbijenUpis(v, "txtSifra", ""));
		zatvori(v);
		RegistarMjeseci m = otvori(ActionHandler.REGISTAR_MJESECI, RegistarMjeseci.class);
		assertEquals("Unesite godinu.", odbijenUpis(m, "txtGodina", ""));
		zatvori(m);
		RegistarRadnika r = otvori(ActionHandler.REGISTAR_RADNIKA, RegistarRadnika.class);
		// This screen refuses an empty šifra when txtPrezime is entered, not on save; udjiKasnije
		// fires the focus handlers without waiting so the message can be closed.
		upisi(r, "txtSifra", "");
		udjiKasnije(r, "txtPrezime");
		assertEquals("Unesite šifru!", zatvoriPoruku());
		ocistiPoruke();
		// After the refusal the save button stays disabled.
		assertFalse(dugme(r, UpisPodatakaAction.class).isEnabled());
		zatvori(r);
	}

	@Test
	void nepoznataSifraSeOdbija() throws Exception {
		opstina();
		RegistarPorezaPlate p = otvori(ActionHandler.REGISTAR_POREZA, RegistarPorezaPlate.class);
		// 719 serves as an unknown opština; the refusal comes when the šifra field is entered.
		upisi(p, "txtOpstina", "719");
		udjiKasnije(p, "txtSifra");
		assertEquals("Unijeli ste neispravnu šifru opštine!", zatvoriPoruku());
		ocistiPoruke();
		zatvori(p);
		kreditor();
		RegistarKredita k = otvori(ActionHandler.REGISTAR_KREDITA, RegistarKredita.class);
		sifraINaziv(k, "7109", "Kredit regA");
		// Komitent 719 is unknown; the refusal comes on save.
		kreditor(k, "719");
		assertEquals("Unijeli ste neispravnu šifru komitenta!", odbijenUpis(k, "txtSifra", "7109"));
		zatvori(k);
		obrisiRadnike();
		RegistarRadnika r = otvori(ActionHandler.REGISTAR_RADNIKA, RegistarRadnika.class);
		popuniRadnika(r, "7109", "Ilić", "Ivo", "1");
		// Stručna sprema 719 is unknown, so saving the otherwise complete worker is refused and no
		// row of 7109 is written.
		upisi(r, "txtKv", "719");
		izadji(r, "txtKv");
		assertEquals("Ne postoji stručna sprema pod tom šifrom.", odbijenUpis(r, "txtSifra", "7109"));
		zatvori(r);
		assertEquals(List.of(), redovi("select SIFRA from radnici where SIFRAP=? and SIFRA=?", 1, 7109));
	}

	@Test
	void pravilaUnosaObustavaIVrstaSati() throws Exception {
		RegistarObustave o = otvori(ActionHandler.REGISTAR_OBUSTAVA, RegistarObustave.class);
		sifraINaziv(o, "719", "Obustava regA");
		upisi(o, "txtProcenat", "2");
		upisi(o, "txtIznos", "5");
		// Saving is refused when both procenat and iznos are nonzero.
		assertEquals("Procenat i iznos ne mogu istovremeno biti razliciti od 0 (NULA) !", odbijenUpis(o, "txtSifra", "719"));
		zatvori(o);
		RegistarVrstaSati v = otvori(ActionHandler.REGISTAR_VRSTA_SATI, RegistarVrstaSati.class);
		sifraINaziv(v, "7109", "Sati regA");
		// A vrsta sati needs exactly one flag set to D: none and two are both refused.
		assertEquals("Ne mogu sva polja biti NE !", odbijenUpis(v, "txtSifra", "7109"));
		upisi(v, "txtBolfirma", "D");
		upisi(v, "txtGododmor", "D");
		assertEquals("Ne moze vise od jednog polja biti DA !", odbijenUpis(v, "txtSifra", "7109"));
		zatvori(v);
		// The union proves neither refused record was saved.
		assertEquals(List.of(), redovi("select SIFRA from obustave where SIFRAP=? and SIFRA=? union select SIFRA from vrstasati where SIFRA=?", 1, 719, 7109));
	}

	@Test
	void komitentSaKreditomSeNeBrise() throws Exception {
		kreditor();
		sql("delete from kredit where SIFRAP=? and SIFRA=?", 1, 7109);
		// The credit gets komitent 710's ID through the select, the same link the register writes.
		sql("insert into kredit (SIFRAP,SIFRA,NAZIV,KOMTID) select ?,?,?,ID from komt where SIFRAP=? and SIFRA=?", 1, 7109, "Kredit regA", 1, 710);
		RegistarKomitenata k = otvori(ActionHandler.REGISTAR_KOMITENATA, RegistarKomitenata.class);
		izaberi(k, 1, "710");
		// The confirmation comes first and is answered with Da; only then does the refusal message
		// appear.
		klikKasnije(k, BrisanjePodatakaAction.class);
		odgovori("Da");
		assertEquals("Ne možete brisati komitenta na kojem postoje uneseni krediti!", zatvoriPoruku());
		ocistiPoruke();
		zatvori(k);
		assertEquals(List.of("710"), redovi("select SIFRA from komt where SIFRAP=? and SIFRA=?", 1, 710));
		// Removes the credit so komitent 710 can be deleted or reused by other tests.
		sql("delete from kredit where SIFRAP=? and SIFRA=?", 1, 7109);
	}

	@Test
	void tabUPoljuSifreOtvaraListuIzKojeSeBira() throws Exception {
		kreditor();
		RegistarKredita k = otvori(ActionHandler.REGISTAR_KREDITA, RegistarKredita.class);
		sifraINaziv(k, "7109", "Kredit regA");
		JTextField komt = tekstPolje(k, "txtKomt");
		SwingUtilities.invokeAndWait(() -> komt.requestFocusInWindow());
		// The Robot's TAB goes to whatever owns focus, so the test waits until txtKomt does; the
		// lambda returns null to keep cekaj waiting.
		cekaj(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == komt ? Boolean.TRUE : null);
		Robot tipkovnica = new Robot();
		tipkovnica.keyPress(KeyEvent.VK_TAB);
		tipkovnica.keyRelease(KeyEvent.VK_TAB);
		BrowseDialog lista = cekaj(() -> TestProgram.prozor(BrowseDialog.class));
		JTable t = TestProgram.nadji(lista, JTable.class);
		// Waits until the list holds a row whose first column is 710 and returns its index.
		int red = cekaj(() -> {
			for (int i = 0; i < t.getRowCount(); i++) if ("710".equals(String.valueOf(t.getValueAt(i, 0)).trim())) return i;
			return null;
		});
		SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(red, red));
		AbstractButton izaberi = dugmeSaTekstom(lista, "Izaberi");
		// Clicked with invokeLater so the test thread is free to wait for the field to receive
		// 710.
		SwingUtilities.invokeLater(() -> izaberi.doClick());
		cekaj(() -> "710".equals(komt.getText()) ? Boolean.TRUE : null);
		zatvori(k);
	}

	// ---- koraci po ekranima -----------------------------------------------------------------------

	private static void sifraINaziv(JInternalFrame aEkran, String aSifra, String aNaziv) throws Exception {
		// Entering txtNaziv first lets the screen handle the typed šifra, loading any saved
		// record, before the name is typed over it.
		upisi(aEkran, "txtSifra", aSifra);
		udji(aEkran, "txtNaziv");
		upisi(aEkran, "txtNaziv", aNaziv);
	}

	private static void popuniRadnika(RegistarRadnika r, String aSifra, String aPrezime, String aIme, String aKoef) throws Exception {
		upisi(r, "txtSifra", aSifra);
		udji(r, "txtPrezime");
		upisi(r, "txtPrezime", aPrezime);
		upisi(r, "txtIme", aIme);
		// JMBG is 0101990, the first four digits of the šifra and 00, e.g. 0101990710100 for 7101;
		// a šifra shorter than four characters makes substring throw.
		upisi(r, "txtJmbg", "0101990" + aSifra.substring(0, 4) + "00");
		upisi(r, "txtDatzap", "01.03.2041");
		upisi(r, "txtKoef", aKoef);
		upisi(r, "txtKv", "710");
		// Each code field is left after typing so the screen resolves the code before the next
		// field.
		izadji(r, "txtKv");
		upisi(r, "txtOpstina", "710");
		izadji(r, "txtOpstina");
		upisi(r, "txtD", "1");
	}

	private static void radnik(RegistarRadnika r, String aSifra, String aPrezime, String aIme, String aKoef) throws Exception {
		popuniRadnika(r, aSifra, aPrezime, aIme, aKoef);
		klik(r, UpisPodatakaAction.class);
	}

	private static void mjesec(RegistarMjeseci r, String aMjesec, String aNaziv, String aSati) throws Exception {
		// Defaults cena rada 5 and status N.
		mjesec(r, aMjesec, aNaziv, aSati, "5", "N");
	}

	private static void mjesec(RegistarMjeseci r, String aMjesec, String aNaziv, String aSati, String aCenaRada, String aAktivan) throws Exception {
		upisi(r, "txtGodina", "2041");
		upisi(r, "txtMesec", aMjesec);
		udji(r, "txtNaziv");
		upisi(r, "txtNaziv", aNaziv);
		upisi(r, "txtSati", aSati);
		upisi(r, "txtCenaRada", aCenaRada);
		upisi(r, "txtDatisp", "05.02.2041");
		upisi(r, "txtAktivanDaNe", aAktivan);
		klik(r, UpisPodatakaAction.class);
	}

	private static void porez(RegistarPorezaPlate r, String aSifra, String aNaziv, String aProcenat) throws Exception {
		// Defaults kolona 3 and porez flag N.
		porez(r, aSifra, aNaziv, aProcenat, "3", "N");
	}

	private static void porez(RegistarPorezaPlate r, String aSifra, String aNaziv, String aProcenat, String aKolona, String aPorez) throws Exception {
		// Every tax is entered under opština 710, which must exist; the callers run opstina()
		// first.
		upisi(r, "txtOpstina", "710");
		izadji(r, "txtOpstina");
		udji(r, "txtSifra");
		upisi(r, "txtSifra", aSifra);
		udji(r, "txtNaziv");
		upisi(r, "txtNaziv", aNaziv);
		upisi(r, "txtProcenat", aProcenat);
		upisi(r, "txtPorez", aPorez);
		upisi(r, "txtKolona", aKolona);
		klik(r, UpisPodatakaAction.class);
	}

	private static void kreditor(RegistarKredita r, String aKomt) throws Exception {
		upisi(r, "txtKomt", aKomt);
		izadji(r, "txtKomt");
	}

	/** Opština 710 (šifra opštine ima najviše tri cifre). */
	private static void opstina() throws Exception {
		sql("delete from opstina where SIFRA=?", 710);
		sql("insert into opstina (SIFRA,NAZIV) values (?,?)", 710, "Opština regA");
	}

	/** Kreditor: komitent 710 (polje kreditora prima tri cifre). */
	private static void kreditor() throws Exception {
		// Inserted only when missing and never deleted, so credits that point at it by KOMTID keep
		// a valid ID.
		if (redovi("select ID from komt where SIFRAP=? and SIFRA=?", 1, 710).isEmpty())
			sql("insert into komt (SIFRAP,SIFRA,NAZIV) values (?,?,?)", 1, 710, "Kreditor regA");
	}

	/** Workers 7100-7199 gone; stručna sprema 710, opština 710 and org 710 ready. */
	private static void obrisiRadnike() throws Exception {
		// radbanka rows that point at the workers by RADNIKID are removed before the workers
		// themselves.
		sql("delete from radbanka where RADNIKID in (select ID from radnici where SIFRAP=? and SIFRA between ? and ?)", 1, 7100, 7199);
		sql("delete from radnici where SIFRAP=? and SIFRA between ? and ?", 1, 7100, 7199);
		// kv and org 710 are recreated with the names the register tests read back.
		sql("delete from kv where SIFRA=?", 710);
		sql("insert into kv (SIFRA,NAZIV) values (?,?)", 710, "ST-regA");
		sql("delete from org where SIFRAP=? and SIFRA=?", 1, 710);
		sql("insert into org (SIFRAP,SIFRA,NAZIV) values (?,?,?)", 1, 710, "Org regA");
		opstina();
	}

		// ------------------------------------------------------------------------------------------------

	private static AbstractButton dugme(Container aKontejner, Class<?> aAkcija) {
		// Depth-first search for the button whose Action is an instance of aAkcija; returns null
		// when none exists.
		for (Component c : aKontejner.getComponents()) {
			if (c instanceof AbstractButton && aAkcija.isInstance(((AbstractButton) c).getAction())) return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = dugme((Container) c, aAkcija);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** The button of the action, with the focus on it as a mouse click gives it. */
	private static AbstractButton dugmeUFokusu(JInternalFrame aEkran, Class<?> aAkcija) throws Exception {
		AbstractButton b = dugme(aEkran, aAkcija);
		// Moving focus onto the button first lets the last typed field lose focus and run its
		// checks before the action, as a real click does.
		SwingUtilities.invokeAndWait(() -> b.requestFocusInWindow());
		pocekaj();
		return b;
	}

	/** Presses the screen's button of the action and waits for it (no dialog may come). */
	private static void klik(JInternalFrame aEkran, Class<?> aAkcija) throws Exception {
		AbstractButton b = dugmeUFokusu(aEkran, aAkcija);
		// invokeAndWait returns only after the action has run, so a modal message from it would
		// block the test; klikKasnije covers that case.
		SwingUtilities.invokeAndWait(() -> b.doClick());
		pocekaj();
	}

	/** Presses the button without waiting (for a dialog that follows). */
	private static void klikKasnije(JInternalFrame aEkran, Class<?> aAkcija) throws Exception {
		AbstractButton b = dugmeUFokusu(aEkran, aAkcija);
		// invokeLater returns at once, leaving the test thread free to answer or close the dialog
		// that follows.
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** Presses delete and answers its confirmation with "Da". */
	private static void brisi(JInternalFrame aEkran) throws Exception {
		klikKasnije(aEkran, BrisanjePodatakaAction.class);
		odgovori("Da");
		// Lets the focus moves posted by the delete run before the next step.
		pocekaj();
	}

	/** The screen of the command, opened anew (an older one of the class is closed first). */
	private static <T extends JInternalFrame> T otvori(String aKomanda, Class<T> aKlasa) throws Exception {
		// Frames are collected first; disposing runs on the event thread.
		JInternalFrame[] okviri = TestProgram.program().getDesktop().getAllFrames();
		SwingUtilities.invokeAndWait(() -> {
			for (JInternalFrame f : okviri) if (aKlasa.isInstance(f)) f.dispose();
		});
		komanda(aKomanda);
		return otvoreniProzor(aKlasa);
	}

	private static JTextField tekstPolje(Object aEkran, String aPolje) throws Exception {
		return (JTextField) polje(aEkran, aPolje);
	}

	/** As udji, without waiting (a message follows). */
	private static void udjiKasnije(Object aEkran, String aPolje) throws Exception {
		JTextField p = tekstPolje(aEkran, aPolje);
		SwingUtilities.invokeLater(() -> {
			// Calls the field's focusGained listeners directly instead of moving real focus, on
			// the event thread and without waiting for them.
			for (FocusListener l : p.getFocusListeners()) l.focusGained(new FocusEvent(p, FocusEvent.FOCUS_GAINED));
		});
	}

	/** Types aTekst into aPolje, presses save and returns the message that refuses it. */
	private static String odbijenUpis(JInternalFrame aEkran, String aPolje, String aTekst) throws Exception {
		upisi(aEkran, aPolje, aTekst);
		klikKasnije(aEkran, UpisPodatakaAction.class);
		// The first message is the refusal; ocistiPoruke then closes any repeat caused by focus
		// returning to the refused field.
		String poruka = zatvoriPoruku();
		ocistiPoruke();
		return poruka;
	}

	/**
	 * Closes the messages that follow (the screen puts the focus back on the refused field, whose
	 * check may speak again) until none comes for a second.
	 */
	private static void ocistiPoruke() throws Exception {
		// mirno counts quiet 100 ms rounds and resets after any closed message, so the loop ends
		// only after about a second with no message.
		for (int mirno = 0; mirno < 10; mirno++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				// Only dialogs holding a JOptionPane count as messages, so a lookup list is left
				// alone.
				if (w instanceof JDialog && w.isShowing() && TestProgram.nadji((JDialog) w, JOptionPane.class) != null) {
					SwingUtilities.invokeAndWait(() -> w.dispose());
					mirno = 0;
				}
			}
		}
	}

	/** Lets the events the last step posted (focus moves) run. */
	private static void pocekaj() throws Exception {
		// The sleep lets posted events queue up; the empty invokeAndWait returns only after
		// everything queued before it has run.
		Thread.sleep(150);
		SwingUtilities.invokeAndWait(() -> { });
	}

	@AfterEach
	void pocisti() throws Exception {
		// Closes messages a failed test left open so they don't reach the next test.
		ocistiPoruke();
	}

	/** Picks the row of the screen's list whose first columns hold aVrijednosti (as a click on it does). */
	private static void izaberi(UnosFrame aEkran, String... aVrijednosti) throws Exception {
		JTable t = aEkran.getTable();
		// A row matches when its first aVrijednosti.length model columns equal the values after
		// trimming; cekaj waits until the list is loaded.
		int red = cekaj(() -> {
			for (int i = 0; i < t.getRowCount(); i++) {
				boolean isti = true;
				for (int k = 0; k < aVrijednosti.length; k++) isti &= aVrijednosti[k].equals(String.valueOf(t.getModel().getValueAt(i, k)).trim());
				if (isti) return i;
			}
			return null;
		});
		// onItemSelect is called as a click on the row would call it, loading that record into the
		// fields.
		SwingUtilities.invokeAndWait(() -> aEkran.onItemSelect(red, 0, false));
	}

	/** As izaberi, matching the value in column aKolona. */
	private static void izaberi(UnosFrame aEkran, int aKolona, String aVrijednost) throws Exception {
		JTable t = aEkran.getTable();
		int red = cekaj(() -> {
			for (int i = 0; i < t.getRowCount(); i++) {
				if (aVrijednost.equals(String.valueOf(t.getModel().getValueAt(i, aKolona)).trim())) return i;
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> aEkran.onItemSelect(red, aKolona, false));
	}

	/**
	 * Opens the lookup list of the browse field (its key, as the user presses it), checks it lists
	 * aSifra and presses its "Registar" button, which must open a new screen of aRegistar.
	 */
	private static void izListeURegistar(JInternalFrame aEkran, String aPolje, String aSifra, Class<? extends JInternalFrame> aRegistar) throws Exception {
		JTextField p = tekstPolje(aEkran, aPolje);
		SwingUtilities.invokeLater(() -> {
			for (KeyListener l : p.getKeyListeners()) {
				// Only BrowseListener instances get the release of BrowseListener.key, which opens
				// the lookup list.
				if (l instanceof BrowseListener) l.keyReleased(new KeyEvent(p, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, BrowseListener.key, KeyEvent.CHAR_UNDEFINED));
			}
		});
		BrowseDialog lista = cekaj(() -> TestProgram.prozor(BrowseDialog.class));
		JTable t = TestProgram.nadji(lista, JTable.class);
		List<String> sifre = new ArrayList<String>();
		// The first-column codes are collected so the assertion message lists them when aSifra is
		// missing.
		for (int i = 0; i < t.getRowCount(); i++) sifre.add(String.valueOf(t.getValueAt(i, 0)).trim());
		assertTrue(sifre.contains(aSifra), sifre.toString());
		// The count before the click tells a newly opened register apart from aEkran when both
		// have the same class.
		long prije = broj(aRegistar);
		AbstractButton registar = cekaj(() -> dugmeSaTekstom(lista, "Registar"));
		SwingUtilities.invokeLater(() -> registar.doClick());
		cekaj(() -> broj(aRegistar) > prije ? Boolean.TRUE : null);
		// Pressing Registar must also close the lookup list.
		assertTrue(!lista.isShowing());
		JInternalFrame[] okviri = TestProgram.program().getDesktop().getAllFrames();
		SwingUtilities.invokeAndWait(() -> {
			// Disposes only the new registers; aEkran is skipped when it is of the same class.
			for (JInternalFrame f : okviri) if (aRegistar.isInstance(f) && f != aEkran) f.dispose();
		});
	}

	private static long broj(Class<? extends JInternalFrame> aKlasa) throws Exception {
		// Counts the desktop's internal frames that are instances of aKlasa.
		return java.util.Arrays.stream(TestProgram.program().getDesktop().getAllFrames()).filter(f -> aKlasa.isInstance(f)).count();
	}

	private static AbstractButton dugmeSaTekstom(Container aKontejner, String aTekst) {
		for (Component c : aKontejner.getComponents()) {
			// Matches the button's visible text exactly, searching nested containers depth-first;
			// returns null when none matches.
			if (c instanceof AbstractButton && aTekst.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = dugmeSaTekstom((Container) c, aTekst);
				if (b != null) return b;
			}
		}
		return null;
	}

	private static void zatvori(JInternalFrame aEkran) throws Exception {
		SwingUtilities.invokeAndWait(() -> aEkran.dispose());
	}
}
