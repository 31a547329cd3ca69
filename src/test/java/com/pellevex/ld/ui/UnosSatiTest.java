package com.pellevex.ld.ui;

import static com.pellevex.TestProgram.cekaj;
import static com.pellevex.TestProgram.komanda;
import static com.pellevex.TestProgram.odgovori;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.polje;
import static com.pellevex.TestProgram.pozoviKasnije;
import static com.pellevex.TestProgram.prozor;
import static com.pellevex.TestProgram.stampa;
import static com.pellevex.TestProgram.tekst;
import static com.pellevex.TestProgram.upisi;
import static com.pellevex.TestProgram.zatvoriPoruku;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.ld.ActionHandler;
import com.pellevex.osnova.ui.IznosISatiDialog;

/**
 * Data entry of hours and the like (part 1), each opened through its menu command and driven through its own fields and
 * buttons: workers 7301-7302 and months of 2043 are made directly in the database; hour types use codes 731-739.
 */
class UnosSatiTest {

	@BeforeAll
	static void start() throws Exception {
		com.pellevex.ld.LD app = TestProgram.program();
		TestProgram.podesiBazu();
		pripremi();
		// The tests move through the fields themselves (the focus events a user's key strokes give); the window's own
		// focus, which arrives late under the virtual display, is kept out so the two do not overlap.
		SwingUtilities.invokeAndWait(() -> app.getMainFrame().setFocusableWindowState(false));
	}

	@AfterAll
	static void kraj() throws Exception {
		SwingUtilities.invokeAndWait(() -> UnosFrame.application.getMainFrame().setFocusableWindowState(true));
	}

	/**
	 * Months 1-4 of 2043 (3 locked), workers 7301 and 7302 in org 7301, hour types 731 (own, by amount), 732 (130 %, no
	 * amount), 733-735 (norm surcharges 30/26/10 %), 736 (norm hours only), 737 (additional income); category 7301 paid
	 * by performance at 500 an hour; deductions 731 and 732.
	 */
	private static void pripremi() throws Exception {
		for (String t : new String[] { "radnisati", "normasati", "ucinak", "dodprim", "topli", "stim" }) {
			sql("delete from " + t + " where MESECID in (select ID from mesec where GODINA=?)", 2043);
		}
		sql("delete from radobus where RADNIKID in (select ID from radnici where SIFRAP=? and SIFRA between ? and ?)", 1, 7300, 7399);
		sql("delete from mesec where GODINA=?", 2043);
		sql("delete from radnici where SIFRAP=? and SIFRA between ? and ?", 1, 7300, 7399);
		sql("delete from org where SIFRAP=? and SIFRA=?", 1, 7301);
		sql("delete from kategoper where SIFRAP=? and SIFRA=?", 1, "7301");
		sql("delete from obustave where SIFRAP=? and SIFRA between ? and ?", 1, 731, 739);
		sql("delete from vrstasati where SIFRA between ? and ?", 731, 739);
		for (int m = 1; m <= 4; m++) {
			sql("insert into mesec (SIFRAP,GODINA,MESEC,RBOB,NAZIV,SATI,STATUS) values (?,?,?,?,?,?,?)", 1, 2043, m, 0, "Mjesec " + m + "/2043", 160,
					m == 3 ? "N" : "D");
		}
		sql("insert into org (SIFRAP,SIFRA,NAZIV) values (?,?,?)", 1, 7301, "Org unosA");
		for (int r = 7301; r <= 7302; r++) {
			sql("insert into radnici (SIFRAP,SIFRA,PREZIME,IME,OTAC,D,DATZAP,ORGID) values (?,?,?,?,?,?,?,"
					+ "(select ID from org where SIFRAP=? and SIFRA=?))", 1, r, "Unosić", r == 7301 ? "Ana" : "Bojan", "Petar", "1", "2040-01-01", 1, 7301);
		}
		sql("insert into vrstasati (SIFRA,NAZIV,PROCENAT,SAMOSTALNI,IZNOSOM) values (?,?,?,?,?)", 731, "Redovan rad unosA", 100, "D", "D");
		sql("insert into vrstasati (SIFRA,NAZIV,PROCENAT,SAMOSTALNI,IZNOSOM) values (?,?,?,?,?)", 732, "Prekovremeni unosA", 130, "N", "N");
		sql("insert into vrstasati (SIFRA,NAZIV,PROCENAT) values (?,?,?)", 733, "Norma prekovremeni unosA", 30);
		sql("insert into vrstasati (SIFRA,NAZIV,PROCENAT) values (?,?,?)", 734, "Norma noćni unosA", 26);
		sql("insert into vrstasati (SIFRA,NAZIV,PROCENAT) values (?,?,?)", 735, "Norma praznik unosA", 10);
		sql("insert into vrstasati (SIFRA,NAZIV,PROCENAT,NORMASAT) values (?,?,?,?)", 736, "Norma sati unosA", 100, "D");
		sql("insert into vrstasati (SIFRA,NAZIV,PROCENAT,IZNOSOM,DODPRIM) values (?,?,?,?,?)", 737, "Dodatno primanje unosA", 100, "D", "D");
		sql("insert into kategoper (SIFRAP,SIFRA,NAZIV,NORMA,KOEF,SATNICA) values (?,?,?,?,?,?)", 1, "7301", "Berba unosA", "D", 1, 500);
		sql("insert into obustave (SIFRAP,SIFRA,NAZIV) values (?,?,?)", 1, 731, "Sindikat unosA");
		sql("insert into obustave (SIFRAP,SIFRA,NAZIV) values (?,?,?)", 1, 732, "Kredit unosA");
	}

	/** Closes what a test left open (its screen, a message), so the next starts clean. */
	@AfterEach
	void zatvoriSve() throws Exception {
		com.pellevex.ld.LD app = TestProgram.program();
		for (int i = 0; i < 2; i++) {
			mirno();
			SwingUtilities.invokeAndWait(() -> {
				for (java.awt.Window w : java.awt.Window.getWindows()) {
					if (w instanceof javax.swing.JDialog && w.isShowing()) w.dispose();
				}
				for (JInternalFrame f : app.getDesktop().getAllFrames()) f.dispose();
			});
		}
	}

	@Test
	void unosRadnihSati() throws Exception {
		komanda(ActionHandler.UNOS_RADNIH_SATI);
		UnosRadnihSati s = otvoreniProzor(UnosRadnihSati.class);
		unesi(s, "txtGodina", "2043");
		unesi(s, "txtMesec", "1");
		assertEquals("7301", izBrowse(s, "txtRadnik", "7301"));
		// the list gives the focus back to the worker field, which then keeps the chosen code and clears the list's
		// flag (UnosFrame.potvrda, shared with the first-free-number lookup of Rbr)
		fokus(s, "txtRadnik");
		assertEquals("7301", tekst(s, "txtRadnik"));
		fokus(s, "txtRbr");
		assertEquals("1", tekst(s, "txtRbr"));
		assertEquals("Unosić Petar Ana", tekst(s, "txtRadnikNatpis"));
		assertEquals("731", izBrowse(s, "txtVrstaSati", "Redovan rad unosA"));
		unesi(s, "txtVrstaSati", "731");
		assertEquals("Redovan rad unosA", tekst(s, "txtVrstaSatiNatpis"));
		unesi(s, "txtBrSati", "100");
		unesi(s, "txtIznosSati", "500");
		klik(s, UpisPodatakaAction.class);
		assertEquals("2", tekst(s, "txtRbr"));
		unesi(s, "txtVrstaSati", "732");
		unesi(s, "txtBrSati", "20");
		klik(s, UpisPodatakaAction.class);
		assertEquals(List.of("1 731 100 500", "2 732 20 0"), sati("radnisati", 7301, 1));
		// nadji po rednom broju, promijeni
		unesi(s, "txtRbr", "1");
		fokus(s, "txtVrstaSati");
		assertEquals("100.0", tekst(s, "txtBrSati"));
		unesi(s, "txtBrSati", "90");
		klik(s, UpisPodatakaAction.class);
		// kroz spisak, obriši
		izaberi(s, 0, "2");
		assertEquals("732", tekst(s, "txtVrstaSati"));
		brisi(s);
		assertEquals(List.of("1 731 90 500"), sati("radnisati", 7301, 1));
		// štampa mjeseca i radnika: izvještaj nosi upisani red
		unesi(s, "txtRbr", "1");
		fokus(s, "txtVrstaSati");
		assertTrue(stampa(s).contains("|2043|1|Mjesec 1/2043|0|7301|1|731|90.0|0.0|500.0|"));
		// "Automatski": the dialog's hour type and hours go to every active worker of the month
		unesi(s, "txtMesec", "2");
		klikKasnije(s, "Automatski");
		IznosISatiDialog d = cekaj(() -> prozor(IznosISatiDialog.class));
		unesi(d, "txtVrstaSati", "731");
		unesi(d, "txtBrSati", "160");
		nastavi(d);
		cekaj(() -> sati("radnisati", 7302, 2).isEmpty() ? null : true);
		assertEquals(List.of("1 731 160 0"), sati("radnisati", 7301, 2));
		assertEquals(List.of("1 731 160 0"), sati("radnisati", 7302, 2));
		zatvori(s);
	}

	@Test
	void unosRadnihSatiOdbijaSifreIZbrajaSate() throws Exception {
		komanda(ActionHandler.UNOS_RADNIH_SATI);
		UnosRadnihSati s = otvoreniProzor(UnosRadnihSati.class);
		unesi(s, "txtGodina", "2043");
		unesi(s, "txtMesec", "5");
		assertEquals("Ne postoji mjesec pod tom sifrom !", odbijen(s, "txtRadnik"));
		unesi(s, "txtMesec", "3");
		assertEquals("Mjesec je zaključan za rad !", odbijen(s, "txtRadnik"));
		unesi(s, "txtMesec", "1");
		unesi(s, "txtRadnik", "");
		assertEquals("Unesite šifru radnika !", odbijen(s, "txtRbr"));
		unesi(s, "txtRadnik", "7399");
		assertEquals("Ne postoji radnik pod tom šifrom!", odbijen(s, "txtRbr"));
		unesi(s, "txtRadnik", "7302");
		fokus(s, "txtRbr");
		unesi(s, "txtVrstaSati", "");
		assertEquals("Unesite vrstu sati!", odbijen(s, "txtDani"));
		unesi(s, "txtVrstaSati", "739");
		assertEquals("Unesite ispravnu vrstu sati!", odbijen(s, "txtDani"));
		unesi(s, "txtVrstaSati", "736");
		assertEquals("Ova vrsta sati je rezervisana za rad sa norma-satima !", odbijen(s, "txtDani"));
		// 120 own hours and 15 at 130 %: 135 hours, 120 of them own; only amounts of kinds paid by amount count
		sql("delete from radnisati where " + KLJUC, 1, 7302, 2043, 1);
		unesi(s, "txtRbr", "1");
		unesi(s, "txtVrstaSati", "731");
		unesi(s, "txtBrSati", "120");
		unesi(s, "txtIznosSati", "600.5");
		klik(s, UpisPodatakaAction.class);
		unesi(s, "txtVrstaSati", "732");
		unesi(s, "txtBrSati", "15");
		unesi(s, "txtIznosSati", "99");
		klik(s, UpisPodatakaAction.class);
		assertEquals("120.0 135.0 600.5", tekst(s, "txtSamostalniSati") + " " + tekst(s, "txtUkSati") + " " + tekst(s, "txtUkIznos"));
		// an amount per month (UIznos) is prorated by the hours over the month's 160: 1000 * 40 / 160
		unesi(s, "txtVrstaSati", "731");
		unesi(s, "txtUIznos", "1000");
		unesi(s, "txtBrSati", "40");
		fokus(s, "txtIznosSati");
		assertEquals("250.0", tekst(s, "txtIznosSati"));
		zatvori(s);
	}

	@Test
	void unosNormaSati() throws Exception {
		boolean bezSeme = red("select SIFRAP from vrstasati_sema where SIFRAP=?", 1).isEmpty();
		if (bezSeme) sql("insert into vrstasati_sema (SIFRAP,SIFRA_PREK,SIFRA_NOCNA,SIFRA_DRZ) values (?,?,?,?)", 1, 733, 734, 735);
		try {
			komanda(ActionHandler.UNOS_NORMA_SATI);
			UnosNormaSati s = otvoreniProzor(UnosNormaSati.class);
			unesi(s, "txtGodina", "2043");
			unesi(s, "txtMesec", "4");
			unesi(s, "txtRadnik", "7302");
			fokus(s, "txtRbr");
			assertEquals("1", tekst(s, "txtRbr"));
			// norm 100 a day of 8 h, 10 h worked with output 120: (100*10/8)=125 expected, factor 0.96, 10*0.96*500 = 4800;
			// 2 h over the daily norm at 30 %: 2/10 * 4800 * 30 % = 288
			normaStavka(s, "15.04.2043", "120", "10");
			assertEquals("4800.0 5000.0 4800.0 2.0 288.0", tekst(s, "txtIznosNorma") + " " + tekst(s, "txtIzn_osnova") + " "
					+ tekst(s, "txtIzn_ucinak") + " " + tekst(s, "txtBrojSatiPrekoVremeni") + " " + tekst(s, "txtIznosPrekoVremeni"));
			klik(s, UpisPodatakaAction.class);
			assertEquals("2", tekst(s, "txtRbr"));
			// 8 h with output 100: factor 1, 8*500 = 4000, no overtime
			normaStavka(s, "16.04.2043", "100", "8");
			klik(s, UpisPodatakaAction.class);
			assertEquals(List.of("1 731 10 4800 2 288", "2 731 8 4000 0 0"),
					red("select RBR,VRSTASATI,BROJSATI,IZNOS,SAT_PREK,IZN_PREK from normasati where " + KLJUC + " order by RBR", 1, 7302, 2043, 4));
			assertEquals(List.of("731 18 8800", "733 2 288"), sati7302("radnisati"));
			assertEquals("18.0 8800.0", tekst(s, "txtUkupniSati") + " " + tekst(s, "txtUkupniIznos"));
			// nadji kroz spisak: a stored item is not changed in place
			izaberi(s, 0, "1");
			assertEquals("15.04.2043 10.0", tekst(s, "txtDatum") + " " + tekst(s, "txtBrojSatiNorma"));
			klikKasnije(s, UpisPodatakaAction.class);
			assertEquals("Ne možete mijenjati stavku  \"1 \"  koja već postoji u unosu! \nAko radite ispravku, izbrišite stavku pa ponovo unesite!",
					zatvoriPoruku());
			// find by number, delete: its hours and amount leave the month's hours
			unesi(s, "txtRbr", "2");
			fokus(s, "txtDatum");
			assertEquals("16.04.2043", tekst(s, "txtDatum"));
			brisi(s);
			assertEquals(List.of("1"), red("select RBR from normasati where " + KLJUC, 1, 7302, 2043, 4));
			assertEquals(List.of("731 10 4800", "733 2 288"), sati7302("radnisati"));
			// change = delete, then enter again
			unesi(s, "txtRbr", "1");
			fokus(s, "txtDatum");
			brisi(s);
			assertEquals(List.of(), sati7302("radnisati"));
			// 9 h with output 100: 112.5 expected, 9 * 100/112.5 * 500 = 4000; 1 h over: 1/9 * 4000 * 30 % = 133.33
			unesi(s, "txtRbr", "1");
			normaStavka(s, "15.04.2043", "100", "9");
			klik(s, UpisPodatakaAction.class);
			assertEquals(List.of("731 9 4000", "733 1 133.33"), sati7302("radnisati"));
			zatvori(s);
		} finally {
			if (bezSeme) sql("delete from vrstasati_sema where SIFRAP=? and SIFRA_PREK=?", 1, 733);
		}
	}

	@Test
	void brisanjeSvihNormaStavkiSkidaNjihoveSate() throws Exception {
		boolean bezSeme = red("select SIFRAP from vrstasati_sema where SIFRAP=?", 1).isEmpty();
		if (bezSeme) sql("insert into vrstasati_sema (SIFRAP,SIFRA_PREK,SIFRA_NOCNA,SIFRA_DRZ) values (?,?,?,?)", 1, 733, 734, 735);
		try {
			// 100 h of the norm's hour type entered beside the norm items
			sql("insert into radnisati (MESECID,RADNIKID,RBR,VRSTASATI,BROJSATI,IZNOSSATI) select M.ID,R.ID,?,?,?,? from mesec M join radnici R "
					+ "where M.GODINA=? and M.MESEC=? and R.SIFRAP=? and R.SIFRA=?", 1, 731, 100, 1000, 2043, 4, 1, 7301);
			komanda(ActionHandler.UNOS_NORMA_SATI);
			UnosNormaSati s = otvoreniProzor(UnosNormaSati.class);
			unesi(s, "txtGodina", "2043");
			unesi(s, "txtMesec", "4");
			unesi(s, "txtRadnik", "7301");
			fokus(s, "txtRbr");
			normaStavka(s, "15.04.2043", "120", "10");
			klik(s, UpisPodatakaAction.class);
			normaStavka(s, "16.04.2043", "100", "8");
			klik(s, UpisPodatakaAction.class);
			String upit = "select VRSTASATI,BROJSATI,IZNOSSATI from radnisati where " + KLJUC + " order by VRSTASATI";
			assertEquals(List.of("731 118 9800", "733 2 288"), red(upit, 1, 7301, 2043, 4));
			// all items of the worker's month deleted at once: their hours and amounts leave the month's hours
			SwingUtilities.invokeLater(() -> new BrisanjeDokAction(s, "Brisanje dok.").actionPerformed(new java.awt.event.ActionEvent(s, 0, "")));
			odgovori("Da");
			mirno();
			assertEquals(List.of(), red("select RBR from normasati where " + KLJUC, 1, 7301, 2043, 4));
			assertEquals(List.of("731 100 1000"), red(upit, 1, 7301, 2043, 4));
			zatvori(s);
		} finally {
			if (bezSeme) sql("delete from vrstasati_sema where SIFRAP=? and SIFRA_PREK=?", 1, 733);
		}
	}

	/** Worker and month of the row: company, worker code, year, month. */
	private static final String KLJUC = "RADNIKID=(select ID from radnici where SIFRAP=? and SIFRA=?) and MESECID=(select ID from mesec where GODINA=? and MESEC=?)";

	private static void normaStavka(UnosNormaSati s, String aDatum, String aUcinak, String aSati) throws Exception {
		unesi(s, "txtDatum", aDatum);
		unesi(s, "txtOperacija", "Berba");
		unesi(s, "txtKategorija", "7301");
		unesi(s, "txtNorma", "100");
		unesi(s, "txtNormadan", "8");
		unesi(s, "txtUcinak", aUcinak);
		unesi(s, "txtVrstaNorma", "731");
		unesi(s, "txtBrojSatiNorma", aSati);
		fokus(s, "txtIznosNorma");
	}

	private static List<String> sati7302(String aTabela) throws Exception {
		return red("select VRSTASATI,BROJSATI,IZNOSSATI from " + aTabela + " where " + KLJUC + " order by VRSTASATI", 1, 7302, 2043, 4);
	}

	@Test
	void unosRealizacije() throws Exception {
		komanda(ActionHandler.REGISTAR_REALIZACIJA);
		UnosRealizacije s = otvoreniProzor(UnosRealizacije.class);
		procenatIznos(s, "ucinak", "txtIznos", "PROCENAT,IZNOS,PROCENAT1,IZNOS1");
		// štampa mjeseca: izvještaj nosi upisani red realizacije (ucinak, kolone spiska), ne stimulacije
		assertTrue(stampa(s).contains("|7302|Unosić|Bojan|0.0|250.0|0.0|0.0|"));
	}

	@Test
	void unosTopliObrok() throws Exception {
		komanda(ActionHandler.UNOS_TOPLI_OBROK);
		UnosTopliObrok s = otvoreniProzor(UnosTopliObrok.class);
		procenatIznos(s, "topli", "txtIznos", "PROCENAT,IZNOS");
	}

	@Test
	void topliObrokOdbijaRadnikaIProcenatSaIznosom() throws Exception {
		komanda(ActionHandler.UNOS_TOPLI_OBROK);
		UnosTopliObrok s = otvoreniProzor(UnosTopliObrok.class);
		unesi(s, "txtGodina", "2043");
		unesi(s, "txtMesec", "1");
		unesi(s, "txtRadnik", "7399");
		assertEquals("Ne postoji radnik pod tom šifrom !", odbijen(s, "txtProcenat"));
		unesi(s, "txtRadnik", "7301");
		unesi(s, "txtProcenat", "");
		unesi(s, "txtIznos", "");
		assertEquals("Unesite procenat ili iznos toplog obroka !", odbijen(s, "txtOpis"));
		unesi(s, "txtProcenat", "5");
		unesi(s, "txtIznos", "10");
		assertEquals("Procenat i iznos ne mogu istovremeno biti različiti od nula !", odbijen(s, "txtOpis"));
	}

	@Test
	void unosStimulacija() throws Exception {
		komanda(ActionHandler.UNOS_STIMULACIJA);
		UnosStimulacije s = otvoreniProzor(UnosStimulacije.class);
		procenatIznos(s, "stim", "txtIznos", "PROCENAT,IZNOS");
		// "Automatski": the dialog's org, percent and amount go to each active worker of the org
		unesi(s, "txtMesec", "2");
		fokus(s, "txtRadnik");
		klikKasnije(s, "Automatski");
		com.pellevex.osnova.ui.IzborStimulacijeDialog d = cekaj(() -> prozor(com.pellevex.osnova.ui.IzborStimulacijeDialog.class));
		assertEquals("7301", izBrowse(d, "txtOrg", "Org unosA"));
		unesi(d, "txtOrg", "7301");
		unesi(d, "txtIznos", "75");
		nastavi(d);
		cekaj(() -> red("select IZNOS from stim where " + KLJUC, 1, 7302, 2043, 2).isEmpty() ? null : true);
		assertEquals(List.of("7301 0 75", "7302 0 75"), red("select R.SIFRA,S.PROCENAT,S.IZNOS from stim S join radnici R on R.ID=S.RADNIKID"
				+ " where S.MESECID=(select ID from mesec where GODINA=? and MESEC=?) order by R.SIFRA", 2043, 2));
		assertEquals("150.0", tekst(s, "txtUkIznos"));
		zatvori(s);
	}

	/**
	 * The screens keyed by month and worker (realizacija, topli obrok, stimulacije): two workers entered, found by code and
	 * through the list, one changed, one deleted.
	 */
	private static void procenatIznos(UnosFrame s, String aTabela, String aIznos, String aKolone) throws Exception {
		unesi(s, "txtGodina", "2043");
		unesi(s, "txtMesec", "1");
		assertEquals("7302", izBrowse(s, "txtRadnik", "7302"));
		unesi(s, "txtRadnik", "7301");
		unesi(s, "txtProcenat", "10");
		klik(s, UpisPodatakaAction.class);
		unesi(s, "txtRadnik", "7302");
		unesi(s, "txtProcenat", "");
		unesi(s, "txtIznos", "200");
		klik(s, UpisPodatakaAction.class);
		String upit = "select R.SIFRA," + aKolone + " from " + aTabela + " T join radnici R on R.ID=T.RADNIKID"
				+ " where T.MESECID=(select ID from mesec where GODINA=? and MESEC=?) order by R.SIFRA";
		String nule = aKolone.endsWith("1") ? " 0 0" : "";
		assertEquals(List.of("7301 10 0" + nule, "7302 0 200" + nule), red(upit, 2043, 1));
		assertEquals("200.0", tekst(s, "txtUkIznos"));
		// nadji po šifri, promijeni
		unesi(s, "txtRadnik", "7302");
		fokus(s, "txtProcenat");
		assertEquals("200.0", tekst(s, aIznos));
		unesi(s, aIznos, "250");
		klik(s, UpisPodatakaAction.class);
		// kroz spisak, obriši
		izaberi(s, 0, "7301");
		assertEquals("10.0", tekst(s, "txtProcenat"));
		brisi(s);
		assertEquals(List.of("7302 0 250" + nule), red(upit, 2043, 1));
		assertEquals("250.0", tekst(s, "txtUkIznos"));
	}

	@Test
	void unosDodatnihPrimanja() throws Exception {
		komanda(ActionHandler.UNOS_DOD_PRIM);
		UnosDodPrim s = otvoreniProzor(UnosDodPrim.class);
		unesi(s, "txtGodina", "2043");
		unesi(s, "txtMesec", "1");
		unesi(s, "txtRadnik", "7302");
		fokus(s, "txtRbr");
		assertEquals("1", tekst(s, "txtRbr"));
		assertEquals("737", izBrowse(s, "txtVrstaSati", "Dodatno primanje unosA"));
		unesi(s, "txtVrstaSati", "737");
		unesi(s, "txtBrSati", "8");
		unesi(s, "txtIznosSati", "120");
		klik(s, UpisPodatakaAction.class);
		unesi(s, "txtVrstaSati", "737");
		unesi(s, "txtIznosSati", "30");
		klik(s, UpisPodatakaAction.class);
		assertEquals(List.of("737 8 120", "737 0 30"), sati("dodprim", 7302, 1));
		assertEquals("8.0 150.0", tekst(s, "txtUkSati") + " " + tekst(s, "txtUkIznos"));
		// nadji po rednom broju, promijeni
		unesi(s, "txtRbr", "2");
		fokus(s, "txtVrstaSati");
		assertEquals("30.0", tekst(s, "txtIznosSati"));
		unesi(s, "txtIznosSati", "35");
		klik(s, UpisPodatakaAction.class);
		// kroz spisak, obriši
		izaberi(s, 0, "1");
		assertEquals("120.0", tekst(s, "txtIznosSati"));
		brisi(s);
		assertEquals(List.of("737 0 35"), sati("dodprim", 7302, 1));
		// refused codes
		unesi(s, "txtRbr", "3");
		unesi(s, "txtVrstaSati", "731");
		assertEquals("Ova vrsta sati nije rezervisana za rad sa dodatnim primanjima !", odbijen(s, "txtBrSati"));
		unesi(s, "txtVrstaSati", "");
		assertEquals("Unesite šifru vrste sati !", odbijen(s, "txtBrSati"));
		// "Automatski": the dialog's kind, hours and amount go to every active worker
		unesi(s, "txtMesec", "2");
		klikKasnije(s, "Automatski");
		IznosISatiDialog d = cekaj(() -> prozor(IznosISatiDialog.class));
		unesi(d, "txtVrstaSati", "731");
		klikKasnije(d, "Nastavi");
		assertEquals("Unesite vrstu sati rezervisanu za dodatna primanja!", zatvoriPoruku());
		unesi(d, "txtVrstaSati", "737");
		unesi(d, "txtIznos", "40");
		nastavi(d);
		cekaj(() -> sati("dodprim", 7302, 2).isEmpty() ? null : true);
		assertEquals(List.of("737 0 40"), sati("dodprim", 7301, 2));
		assertEquals(List.of("737 0 40"), sati("dodprim", 7302, 2));
		zatvori(s);
	}

	@Test
	void unosObustavaRadnika() throws Exception {
		komanda(ActionHandler.UNOS_OBUSTAVA);
		UnosRadObus s = otvoreniProzor(UnosRadObus.class);
		assertEquals("Unesite šifru radnika !", odbijen(s, "txtObustava"));
		unesi(s, "txtRadnik", "7399");
		assertEquals("Ne postoji radnik pod tom šifrom !", odbijen(s, "txtObustava"));
		unesi(s, "txtRadnik", "7301");
		fokus(s, "txtObustava");
		assertEquals("731", izBrowse(s, "txtObustava", "Sindikat unosA"));
		obustava(s, "731", "1", "12", "", "50");
		klik(s, UpisPodatakaAction.class);
		obustava(s, "732", "2", "6", "5", "");
		klik(s, UpisPodatakaAction.class);
		String upit = "select O.SIFRA,R.GODINA_OD,R.MESEC_OD,R.GODINA_DO,R.MESEC_DO,R.PROCENAT,R.IZNOS from radobus R join obustave O on O.ID=R.OBUSTAVAID"
				+ " where R.RADNIKID=(select ID from radnici where SIFRAP=? and SIFRA=?) order by O.SIFRA";
		assertEquals(List.of("731 2043 1 2043 12 0 50", "732 2043 2 2043 6 5 0"), red(upit, 1, 7301));
		assertEquals(2, s.getTable().getRowCount());
		// nadji po šifri obustave i početku, promijeni
		unesi(s, "txtObustava", "731");
		unesi(s, "txtGodina_od", "2043");
		unesi(s, "txtMesec_od", "1");
		fokus(s, "txtGodina_do");
		assertEquals("50.0", tekst(s, "txtIznos"));
		unesi(s, "txtIznos", "55");
		klik(s, UpisPodatakaAction.class);
		// obriši
		unesi(s, "txtObustava", "732");
		unesi(s, "txtGodina_od", "2043");
		unesi(s, "txtMesec_od", "2");
		fokus(s, "txtGodina_do");
		brisi(s);
		assertEquals(List.of("731 2043 1 2043 12 0 55"), red(upit, 1, 7301));
		unesi(s, "txtObustava", "");
		assertEquals("Unesite šifru obustave.", odbijen(s, "txtGodina_od"));
		zatvori(s);
	}

	private static void obustava(UnosRadObus s, String aObustava, String aOd, String aDo, String aProcenat, String aIznos) throws Exception {
		unesi(s, "txtObustava", aObustava);
		unesi(s, "txtGodina_od", "2043");
		unesi(s, "txtMesec_od", aOd);
		unesi(s, "txtGodina_do", "2043");
		unesi(s, "txtMesec_do", aDo);
		unesi(s, "txtProcenat", aProcenat);
		unesi(s, "txtIznos", aIznos);
	}

	/** Rows of a month's table (radnisati, dodprim) for the worker: RBR or kind, hours, amount. */
	private static List<String> sati(String aTabela, int aRadnik, int aMesec) throws Exception {
		return red("select " + (aTabela.equals("radnisati") ? "RBR," : "") + "VRSTASATI,BROJSATI,IZNOSSATI from " + aTabela + " where " + KLJUC
				+ " order by RBR", 1, aRadnik, 2043, aMesec);
	}

	/**
	 * Opens the lookup list of the code field with its key (as the user does), filters it by aTrazi, picks the first row
	 * and returns what the field then holds.
	 */
	private static String izBrowse(Object aEkran, String aPolje, String aTrazi) throws Exception {
		JTextField p = (JTextField) polje(aEkran, aPolje);
		SwingUtilities.invokeLater(() -> {
			KeyEvent k = new KeyEvent(p, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, BrowseListener.key, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : p.getKeyListeners()) l.keyReleased(k);
		});
		BrowseDialog b = cekaj(() -> prozor(BrowseDialog.class));
		upisi(b, "txtPretraga", aTrazi);
		pozoviKasnije(b, "okPressed");
		cekaj(() -> prozor(BrowseDialog.class) == null ? true : null);
		mirno();
		return p.getText();
	}

	// ------------------------------------------------------------------------------------------------

	private static Connection veza() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/baza_ld", "ld", "ld");
	}

	private static void sql(String aSql, Object... aParametri) throws Exception {
		try (Connection c = veza(); PreparedStatement ps = c.prepareStatement(aSql)) {
			for (int i = 0; i < aParametri.length; i++) ps.setObject(i + 1, aParametri[i]);
			ps.execute();
		}
	}

	/** Each row of the query as its columns joined by a space (numbers without trailing zeros). */
	private static List<String> red(String aSql, Object... aParametri) throws Exception {
		List<String> redovi = new ArrayList<String>();
		try (Connection c = veza(); PreparedStatement ps = c.prepareStatement(aSql)) {
			for (int i = 0; i < aParametri.length; i++) ps.setObject(i + 1, aParametri[i]);
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					StringBuilder sb = new StringBuilder();
					for (int i = 1; i <= n; i++) {
						Object o = rs.getObject(i);
						sb.append(i > 1 ? " " : "").append(o instanceof Number ? new java.math.BigDecimal(o.toString()).stripTrailingZeros().toPlainString() : String.valueOf(o));
					}
					redovi.add(sb.toString());
				}
			}
		}
		return redovi;
	}

	/** The field's focus-gained listeners, as when the user tabs into it. */
	private static void fokusDobijen(JTextField aPolje) {
		for (FocusListener l : aPolje.getFocusListeners()) l.focusGained(new FocusEvent(aPolje, FocusEvent.FOCUS_GAINED));
	}

	private static void fokusIzgubljen(JTextField aPolje) {
		for (FocusListener l : aPolje.getFocusListeners()) l.focusLost(new FocusEvent(aPolje, FocusEvent.FOCUS_LOST));
	}

	/** The user tabs into the field (no message may come). */
	private static void fokus(Object aEkran, String aPolje) throws Exception {
		JTextField p = (JTextField) polje(aEkran, aPolje);
		bezPoruke(() -> fokusDobijen(p));
	}

	/** The user tabs into the field, types the text and leaves it (no message may come). */
	private static void unesi(Object aEkran, String aPolje, String aTekst) throws Exception {
		JTextField p = (JTextField) polje(aEkran, aPolje);
		bezPoruke(() -> {
			fokusDobijen(p);
			p.setText(aTekst);
			fokusIzgubljen(p);
		});
	}

	/** Runs the work on the event thread and waits for it; a message it shows fails the test with its text. */
	private static void bezPoruke(Runnable aPosao) throws Exception {
		java.util.concurrent.CountDownLatch gotovo = new java.util.concurrent.CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try {
				aPosao.run();
			} finally {
				gotovo.countDown();
			}
		});
		while (!gotovo.await(200, java.util.concurrent.TimeUnit.MILLISECONDS)) {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof javax.swing.JDialog && w.isShowing() && TestProgram.nadji((javax.swing.JDialog) w, javax.swing.JOptionPane.class) != null) {
					throw new AssertionError("poruka: " + zatvoriPoruku());
				}
			}
		}
	}

	/** Lets the focus moves the screen asked for arrive (as they do between the user's key strokes). */
	private static void mirno() throws Exception {
		for (int i = 0; i < 3; i++) {
			Thread.sleep(150);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	/** The user tabs into the field; returns the message the screen refuses with. */
	private static String odbijen(Object aEkran, String aPolje) throws Exception {
		JTextField p = (JTextField) polje(aEkran, aPolje);
		SwingUtilities.invokeLater(() -> fokusDobijen(p));
		String poruka = zatvoriPoruku();
		mirno();
		return poruka;
	}

	private static AbstractButton dugme(Container aKontejner, Class<?> aAkcija) {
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
		bezPoruke(() -> b.doClick());
		mirno();
	}

	/** Presses the button without waiting (for a dialog that follows). */
	private static void klikKasnije(JInternalFrame aEkran, Class<?> aAkcija) {
		AbstractButton b = dugme(aEkran, aAkcija);
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** Presses the dialog's "Nastavi"; a message it refuses with fails the test. */
	private static void nastavi(Container aDijalog) throws Exception {
		AbstractButton b = cekaj(() -> dugme(aDijalog, "Nastavi"));
		bezPoruke(() -> b.doClick());
	}

	/** Presses the button with the text without waiting (for a dialog that follows). */
	static void klikKasnije(Container aKontejner, String aTekst) throws Exception {
		AbstractButton b = cekaj(() -> dugme(aKontejner, aTekst));
		SwingUtilities.invokeLater(() -> b.doClick());
	}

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

	/** Presses delete and answers its confirmation with "Da". */
	private static void brisi(JInternalFrame aEkran) throws Exception {
		klikKasnije(aEkran, BrisanjePodatakaAction.class);
		odgovori("Da");
		mirno();
	}

	/** Picks the row of the screen's list whose column aKolona holds aVrijednost (as a click does). */
	private static void izaberi(UnosFrame aEkran, int aKolona, String aVrijednost) throws Exception {
		javax.swing.JTable t = aEkran.getTable();
		int red = cekaj(() -> {
			for (int i = 0; i < t.getRowCount(); i++) {
				if (aVrijednost.equals(String.valueOf(t.getModel().getValueAt(i, aKolona)).trim())) return i;
			}
			return null;
		});
		bezPoruke(() -> aEkran.onItemSelect(red, aKolona, false));
		mirno();
	}

	private static void zatvori(JInternalFrame aEkran) throws Exception {
		SwingUtilities.invokeAndWait(() -> aEkran.dispose());
	}
}
