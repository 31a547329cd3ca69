/*
 * Drives the core code-list screens against the database: one table-driven test walks every
 * SIFARNICI entry, and separate tests cover registers with keys of their own, validation, the
 * worker report and on-screen printing. Each case removes its test rows before it starts and again
 * in finally, opens its screen by command and types with upisi. Saves and deletes are queued with
 * invokeLater, so any modal message can be handled from the test thread, and the outcome is polled
 * from the database through porukaIli. Loop failures are gathered into a list that is asserted
 * empty at the end, so one broken register does not hide the rest.
 */
package com.pellevex.osnova.registri;

import static com.pellevex.TestProgram.cekaj;
import static com.pellevex.TestProgram.izadji;
import static com.pellevex.TestProgram.komanda;
import static com.pellevex.TestProgram.odgovori;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.polje;
import static com.pellevex.TestProgram.redovi;
import static com.pellevex.TestProgram.sql;
import static com.pellevex.TestProgram.tekst;
import static com.pellevex.TestProgram.udji;
import static com.pellevex.TestProgram.upisi;
import static com.pellevex.TestProgram.zatvoriPoruku;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.ld.LD;
import com.pellevex.ld.ui.RegistarKVST;
import com.pellevex.osnova.ActionHandler;

/**
 * The core's code lists that share one path (šifra and naziv): each one, opened by its command,
 * saves a row, finds it by its code, changes it and deletes it; then one test for each core register
 * with keys of its own (currency by date, service prices, realised contracts, quick komitent entry).
 * Codes 9100-9199; registers whose code takes three digits use 910-919.
 */
class SifarniciTest {

	/**
	 * Set once in pokreni and read by zatvori to reach the desktop's internal frames. No login is
	 * done in this class.
	 */
	private static LD app;

	/** command, screen, table, code column, code, and pairs of extra field and value */
	private static final Object[][] SIFARNICI = {
			{ ActionHandler.REGISTAR_OPSTINA, RegistarOpstina.class, "opstina", "SIFRA", 9100, "txtEntitet", "RS" },
			{ ActionHandler.REGISTAR_STRUCSPREM, RegistarKVST.class, "kv", "SIFRA", 910, "txtSkrNaz", "VSS" },
			{ ActionHandler.REGISTAR_NACINA_ISPLATA, RegistarNacinIsplata.class, "isplata", "SIFRA", 910, "txtZirorac", "5550001" },
			{ ActionHandler.REGISTAR_ODJELJENJA, RegistarOdjeljenja.class, "odjeljenje", "SIFRA", 910, "txtTip", "A" },
			{ "registarun.rjp.rjp", RegistarUniverzalni.class, "rjp", "SIFRA", 9100 },
			{ "registarun.sluzba.sluzba", RegistarUniverzalni.class, "sluzba", "SIFRA", 9100 },
			{ "registarun.pozicija.pozicija", RegistarUniverzalni.class, "pozicija", "SIFRA", 9100 },
			{ ActionHandler.REGISTAR_KATEGORIJA, RegistarUniverzalni.class, "kategorija", "SIFRA", 9100 },
			{ ActionHandler.REGISTAR_PODKATEGORIJA, RegistarPodkategorija.class, "podkategorija", "SIFRA", 9100 },
			{ ActionHandler.REGISTAR_MJESTO_TROSKA, RegistarMjestoTroska.class, "mjesto_troska", "SIFRA", 9100 },
			{ ActionHandler.REGISTAR_MESTO, RegistarMjesta.class, "mesto", "SIFRA", 9100 },
			{ ActionHandler.REGISTAR_ULICA, RegistarUlica.class, "ulica", "SIFRA", 9100 },
			{ ActionHandler.REGISTAR_PUTNIK, RegistarPutnika.class, "putnik", "SIFRA", 9100 },
			{ ActionHandler.REGISTAR_VOZILA, RegistarVozila.class, "vozila", "SIFRA", 9100 },
			{ ActionHandler.REGISTAR_PREVOZA, RegistarPrevoz.class, "prevoz", "SIFRA", 9100, "txtVrsta", "D", "txtCijena", "1.50" },
			{ ActionHandler.REGISTAR_NAPOMENA, RegistarNapomena.class, "napomena", "SIFRA", 910 },
			{ ActionHandler.REGISTAR_OBR_POPDV, RegistarObr_popdv.class, "obr_popdv", "SIFRA", 9100 },
			{ ActionHandler.REGISTAR_GRUPA, RegistarGrupa.class, "grupa", "SIFRA", 9100 },
			{ ActionHandler.REGISTAR_UGOVOR, RegistarUgovor.class, "ugovordopis", "SIFRA", 9100 },
			// a second company stays only for its own few seconds: the login offers a list once there are two
			{ ActionHandler.REGISTAR_PREDUZECA, RegistarPreduzeca.class, "pred", "SIFRA", 9100, "txtMjesto", "Banja Luka", "txtGodina", "2047",
					"txtPDV", "D", "txtEntitet", "RS" },
	};

	@BeforeAll
	static void pokreni() throws Exception {
		app = TestProgram.program();
	}

	/** Closes the screens and dialogs one command of a loop left open. */
	private static void zatvori() throws Exception {
		// invokeAndWait makes sure every showing dialog and every internal frame on the desktop is
		// disposed before the next case opens its own screen.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) w.dispose();
			}
			for (JInternalFrame f : app.getDesktop().getAllFrames()) f.dispose();
		});
	}

	private static String naziv(String aTabela, String aKljuc, int aSifra) {
		CursorTableModel r = red(aTabela, aKljuc, aSifra);
		// Returns null when no row exists, so a polling condition that compares names simply stays
		// false until the row appears.
		return r.isEmpty() ? null : r.getStringAtCol("NAZIV");
	}

	private static CursorTableModel red(String aTabela, String aKljuc, int aSifra) {
		ArrayList<Object> p = new ArrayList<Object>();
		p.add(aSifra);
		// Only the code is a bound parameter. The table and key column names are joined into the
		// SQL text from the SIFARNICI entries and literals.
		return DataCollector.vratiKursorZa("select * from " + aTabela + " where " + aKljuc + " = ?", p);
	}

	/** The text of a message that shows up, after closing it, or null once the condition holds. */
	private static String porukaIli(Callable<Boolean> aUslov) throws Exception {
		// Polls up to 100 times with 100 ms between tries, about 10 seconds. A message seen in a
		// round wins over the condition, and running out of tries yields a fixed text that the
		// caller records as an error.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && TestProgram.nadji((JDialog) w, JOptionPane.class) != null) {
					return zatvoriPoruku();
				}
			}
			if (aUslov.call()) return null;
			Thread.sleep(100);
		}
		return "ni poruke ni promjene u bazi";
	}

	@Test
	void svakiSifarnikSnimaNalaziMijenjaIBrise() throws Exception {
		List<String> greske = new ArrayList<String>();
		for (Object[] s : SIFARNICI) {
			String komanda = (String) s[0];
			@SuppressWarnings("unchecked")
			Class<? extends JInternalFrame> klasa = (Class<? extends JInternalFrame>) s[1];
			String tabela = (String) s[2];
			String kljuc = (String) s[3];
			int sifra = (Integer) s[4];
			// The name is derived from the code, for example code 910 gives "Osnova 910", so every
			// entry checks a distinct value.
			String naziv = "Osnova " + sifra;
			// Removes any row left with this code, so the save must insert a new row.
			DataDoCode.izvrsiKod("delete from " + tabela + " where " + kljuc + " = ?", new ArrayList<Object>(List.of(sifra)));
			try {
				komanda(komanda);
				UnosFrame forma = (UnosFrame) otvoreniProzor(klasa);
				upisi(forma, "txtSifra", String.valueOf(sifra));
				upisi(forma, "txtNaziv", naziv);
				// The extra pairs start at index 5 and step by 2 while a value follows.
				// RegistarPrevoz thus sets txtVrsta to D and txtCijena to 1.50, while five-item
				// entries set nothing extra.
				for (int i = 5; i + 1 < s.length; i += 2) upisi(forma, (String) s[i], (String) s[i + 1]);
				SwingUtilities.invokeLater(() -> forma.savePressed(null));
				// The save counts only when the stored NAZIV equals the typed name. Any message is
				// recorded as a failure, and continue skips the rest for this register while
				// finally still cleans up.
				String poruka = porukaIli(() -> naziv.equals(naziv(tabela, kljuc, sifra)));
				if (poruka != null) {
					greske.add(komanda + " upis: " + poruka);
					continue;
				}
				// nalaženje po šifri
				upisi(forma, "txtNaziv", "");
				upisi(forma, "txtSifra", String.valueOf(sifra));
				SwingUtilities.invokeAndWait(() -> {
					forma.citanje();
					forma.naEkran();
				});
				String nadjen = ((JTextField) polje(forma, "txtNaziv")).getText();
				if (!naziv.equals(nadjen)) greske.add(komanda + " čitanje: " + nadjen);
				// izmjena
				upisi(forma, "txtSifra", String.valueOf(sifra));
				upisi(forma, "txtNaziv", naziv + " izmjena");
				for (int i = 5; i + 1 < s.length; i += 2) upisi(forma, (String) s[i], (String) s[i + 1]);
				SwingUtilities.invokeLater(() -> forma.savePressed(null));
				poruka = porukaIli(() -> (naziv + " izmjena").equals(naziv(tabela, kljuc, sifra)));
				if (poruka != null) greske.add(komanda + " izmjena: " + poruka);
				if (red(tabela, kljuc, sifra).getRowCount() != 1) greske.add(komanda + " izmjena dodala red");
				// brisanje
				upisi(forma, "txtSifra", String.valueOf(sifra));
				SwingUtilities.invokeAndWait(() -> {
					forma.citanje();
					forma.naEkran();
				});
				SwingUtilities.invokeLater(() -> forma.deletePressed(null));
				odgovori("Da");
				poruka = porukaIli(() -> red(tabela, kljuc, sifra).isEmpty());
				if (poruka != null) greske.add(komanda + " brisanje: " + poruka);
			} catch (Throwable t) {
				greske.add(komanda + ": " + t);
			} finally {
				// Screens are closed and the code's row is removed even after a failure, so the
				// next entry starts clean.
				zatvori();
				DataDoCode.izvrsiKod("delete from " + tabela + " where " + kljuc + " = ?", new ArrayList<Object>(List.of(sifra)));
			}
		}
		assertEquals(List.of(), greske);
	}

	@Test
	void valutaPoDatumuSeNalaziPoDatumuIValuti() throws Exception {
		// valuta_datum is keyed by date and currency together. redovi appears to give each row's
		// values joined by spaces, as the expected strings below show.
		String upit = "select DATUM, VALUTA, KURS from valuta_datum where DATUM = ? and VALUTA = ?";
		sql("delete from valuta_datum where DATUM = ? and VALUTA = ?", "2026-03-01", "EUR");
		try {
			komanda(ActionHandler.REGISTAR_VALUTA_DATUM);
			RegistarValutaDatum forma = otvoreniProzor(RegistarValutaDatum.class);
			upisi(forma, "txtDatum", "01.03.2026");
			upisi(forma, "txtValuta", "EUR");
			upisi(forma, "txtKurs", "1.96");
			SwingUtilities.invokeLater(() -> forma.savePressed(null));
			assertEquals(null, porukaIli(() -> !redovi(upit, "2026-03-01", "EUR").isEmpty()));
			assertEquals(List.of("2026-03-01 EUR 1.96"), redovi(upit, "2026-03-01", "EUR"));
			// nalaženje po datumu i valuti (ulaskom u polje kursa): kurs se vraća na ekran
			udji(forma, "txtKurs");
			assertEquals("1.96", tekst(forma, "txtKurs"));
			// izmjena ostaje jedan red, s novim kursom
			upisi(forma, "txtKurs", "1.95");
			SwingUtilities.invokeLater(() -> forma.savePressed(null));
			// After the change, the same key must still give exactly one row, now with the new
			// rate.
			assertEquals(null, porukaIli(() -> redovi(upit, "2026-03-01", "EUR").equals(List.of("2026-03-01 EUR 1.95"))));
			SwingUtilities.invokeLater(() -> forma.deletePressed(null));
			odgovori("Da");
			assertEquals(null, porukaIli(() -> redovi(upit, "2026-03-01", "EUR").isEmpty()));
		} finally {
			sql("delete from valuta_datum where DATUM = ? and VALUTA = ?", "2026-03-01", "EUR");
		}
	}

	@Test
	void cijenaUslugeSeSnimaZaPostojeceSifre() throws Exception {
		String upit = "select CENA, JM, PDV from cjenovni where KATEGORIJA = ? and PODKATEGORIJA = ? and USLUGAVOD = ?";
		String[] tabele = { "kategorija", "podkategorija", "uslugavo" };
		// A price row is keyed by category, subcategory and service, all 910. Each of the three
		// code lists first gets a row 910, so the form accepts those codes.
		sql("delete from cjenovni where KATEGORIJA = ? and PODKATEGORIJA = ? and USLUGAVOD = ?", 910, 910, 910);
		for (String t : tabele) {
			sql("delete from " + t + " where SIFRA = ?", 910);
			sql("insert into " + t + " (SIFRA, NAZIV) values (?, ?)", 910, "Osnova " + t);
		}
		try {
			komanda(ActionHandler.REGISTAR_CENE_VODE);
			RegistarCijenaVode forma = otvoreniProzor(RegistarCijenaVode.class);
			// Each code is typed and its field left, which makes the form look the code up.
			for (String polje : new String[] { "txtKategorija", "txtPodKategorija", "txtUsluga" }) {
				upisi(forma, polje, "910");
				izadji(forma, polje);
			}
			// usluga se nalazi u svom šifarniku (uslugavo)
			assertEquals("Osnova uslugavo", tekst(forma, "txtUslugaNatpis"));
			// cijena se unosi i čuva s tri decimale
			upisi(forma, "txtCijena", "1.255");
			upisi(forma, "txtJM", "m3");
			upisi(forma, "txtPdv", "17");
			SwingUtilities.invokeLater(() -> forma.savePressed(null));
			assertEquals(null, porukaIli(() -> !redovi(upit, 910, 910, 910).isEmpty()));
			// The price keeps three decimals (1.255), while PDV comes back as 17.0.
			assertEquals(List.of("1.255 m3 17.0"), redovi(upit, 910, 910, 910));
		} finally {
			sql("delete from cjenovni where KATEGORIJA = ? and PODKATEGORIJA = ? and USLUGAVOD = ?", 910, 910, 910);
			for (String t : tabele) sql("delete from " + t + " where SIFRA = ?", 910);
		}
	}

	@Test
	void realizovaniUgovorSeSnimaINalazi() throws Exception {
		sql("delete from realizovanugovor where SIFRAP = ? and DOK = ?", 1, 9100);
		sql("delete from komt where SIFRA = ?", 9100);
		sql("delete from ugovordopis where SIFRA = ?", 910);
		// upisiRed returns the new komitent's id. The saved document is expected to store that id
		// in KOMTID rather than the code 9100.
		int komtid = TestProgram.upisiRed("komt", "SIFRA", 9100, "SIFRAP", 1, "NAZIV", "Osnova komitent");
		sql("insert into ugovordopis (SIFRA, NAZIV, OPIS) values (?, ?, ?)", 910, "Osnova ugovor", "Tekst ugovora");
		try {
			komanda(ActionHandler.PROMET_REALIZOVANIUGOVORI);
			OstvareniUgovor forma = otvoreniProzor(OstvareniUgovor.class);
			upisi(forma, "txtDok", "9100");
			upisi(forma, "txtKomitent", "9100");
			izadji(forma, "txtKomitent");
			upisi(forma, "txtUgovor", "910");
			izadji(forma, "txtUgovor");
			// ulaskom u datum novi dokument preuzima tekst izabranog ugovora
			udji(forma, "txtDatumod");
			upisi(forma, "txtDatumod", "01.03.2026");
			upisi(forma, "txtVracen", "N");
			SwingUtilities.invokeLater(() -> forma.savePressed(null));
			String upit = "select KOMTID, UGOVOR, DATUMOD, VRACEN, OPIS from realizovanugovor where SIFRAP = ? and DOK = ?";
			assertEquals(null, porukaIli(() -> !redovi(upit, 1, 9100).isEmpty()));
			assertEquals(List.of(komtid + " 910 2026-03-01 N Tekst ugovora"), redovi(upit, 1, 9100));
			// nalaženje po broju dokumenta: ulaskom u polje komitenta, kad se forma poslije snimanja smiri
			Thread.sleep(300);
			SwingUtilities.invokeAndWait(() -> { });
			upisi(forma, "txtDok", "9100");
			// Entering the komitent field loads document 9100, which must refill the komitent
			// code, the contract label and the date.
			udji(forma, "txtKomitent");
			assertEquals("9100", tekst(forma, "txtKomitent"));
			assertEquals("Osnova ugovor", tekst(forma, "txtUgovorNatpis"));
			assertEquals("01.03.2026", tekst(forma, "txtDatumod"));
		} finally {
			sql("delete from realizovanugovor where SIFRAP = ? and DOK = ?", 1, 9100);
			sql("delete from komt where SIFRA = ?", 9100);
			sql("delete from ugovordopis where SIFRA = ?", 910);
		}
	}

	@Test
	void brziKomitentRezervisePrviSlobodanBroj() throws Exception {
		komanda(ActionHandler.REGISTAR_KOMITENT_BRZI);
		RegistarKomitentBrzi forma = otvoreniProzor(RegistarKomitentBrzi.class);
		// Entering the code field makes the form offer a free code. That code must not exist in
		// komt yet and must be reserved in kontrola under this computer's name.
		udji(forma, "txtSifra");
		int sifra = Integer.parseInt(tekst(forma, "txtSifra"));
		try {
			// slobodan broj je rezervisan za ovaj računar (naziv iz JSet.properties)
			assertEquals(0, TestProgram.broj("select count(*) from komt where SIFRA = ?", sifra));
			assertEquals(List.of(Procedure.computername), redovi("select SIFKOR from kontrola where SIFRAK = ?", sifra));
			// zatvaranjem ekrana rezervacija se oslobađa
			SwingUtilities.invokeAndWait(() -> forma.dispose());
			assertEquals(List.of(), redovi("select SIFKOR from kontrola where SIFRAK = ?", sifra));
		} finally {
			sql("delete from kontrola where SIFKOR = ? and SIFRAK = ?", Procedure.computername, sifra);
		}
	}

	@Test
	void sifarnikOdbijaPraznuSifruIPrazanNaziv() throws Exception {
		komanda(ActionHandler.REGISTAR_OPSTINA);
		RegistarOpstina forma = otvoreniProzor(RegistarOpstina.class);
		// The checks run in order: an empty code is refused first. With a code given but an empty
		// name, the name message follows, and no row 9101 may be written.
		upisi(forma, "txtSifra", "");
		SwingUtilities.invokeLater(() -> forma.savePressed(null));
		assertEquals("Unesite šifru.", zatvoriPoruku());
		upisi(forma, "txtSifra", "9101");
		upisi(forma, "txtNaziv", "");
		SwingUtilities.invokeLater(() -> forma.savePressed(null));
		assertEquals("Unesite naziv.", zatvoriPoruku());
		assertTrue(red("opstina", "SIFRA", 9101).isEmpty());
	}

	@Test
	void izvjestajRadnikaPoKriterijumimaIStarosnojDobi() throws Exception {
		DataDoCode.izvrsiKod("delete from radnici where SIFRAP = ? and SIFRA between ? and ?", new ArrayList<Object>(List.of(1, 9100, 9199)));
		// Two workers in company 1, 9100 with POL M and 9101 with POL Ž, both inside the 9100 to
		// 9199 range set on the form.
		DataDoCode.izvrsiKod("insert into radnici (SIFRAP, SIFRA, PREZIME, IME, JMBG, D, POL) values (?, ?, ?, ?, ?, ?, ?)",
				new ArrayList<Object>(List.of(1, 9100, "Osnović", "Petar", "0101990100001", "1", "M")));
		DataDoCode.izvrsiKod("insert into radnici (SIFRAP, SIFRA, PREZIME, IME, JMBG, D, POL) values (?, ?, ?, ?, ?, ?, ?)",
				new ArrayList<Object>(List.of(1, 9101, "Osnović", "Ana", "0101960105002", "1", "Ž")));
		try {
			komanda(ActionHandler.IZVJESTAJ_RADNICI);
			IzvjestajRadnika forma = otvoreniProzor(IzvjestajRadnika.class);
			upisi(forma, "txtSifraod", "9100");
			upisi(forma, "txtSifrado", "9199");
			// Without a gender filter both workers come back, ordered so that 9100 comes first.
			pripremi(forma, "Total za preduzeće", "RegistarRadnikaLendskejp");
			CursorTableModel m = (CursorTableModel) polje(forma, "pom_kartica");
			assertEquals(2, m.getRowCount());
			assertEquals("Osnović", m.getStringAtCol(0, "PREZIME"));
			assertEquals("9100", m.getStringAtCol(0, "SIFRA"));

			// only women
			upisi(forma, "txtPol", "Ž");
			pripremi(forma, "Total za preduzeće", "RegistarRadnikaLendskejp");
			m = (CursorTableModel) polje(forma, "pom_kartica");
			assertEquals(1, m.getRowCount());
			assertEquals("Ana", m.getStringAtCol(0, "IME"));

			upisi(forma, "txtPol", "");
			// With the gender filter cleared, the age report only has to be filled. No rows are
			// checked for it.
			pripremi(forma, "Izvještaj po starosnoj dobi", "IzvPlateStarosnaDob");
		} finally {
			DataDoCode.izvrsiKod("delete from radnici where SIFRAP = ? and SIFRA between ? and ?", new ArrayList<Object>(List.of(1, 9100, 9199)));
		}
	}

	@Test
	void izvjestajRadnikaPoPrezimenuIImenuDajeSamoUpisanoIme() throws Exception {
		DataDoCode.izvrsiKod("delete from radnici where SIFRAP = ? and SIFRA between ? and ?", new ArrayList<Object>(List.of(1, 8200, 8299)));
		DataDoCode.izvrsiKod("insert into radnici (SIFRAP, SIFRA, PREZIME, IME, D) values (?, ?, ?, ?, ?)",
				new ArrayList<Object>(List.of(1, 8200, "Imenović", "Petar", "1")));
		DataDoCode.izvrsiKod("insert into radnici (SIFRAP, SIFRA, PREZIME, IME, D) values (?, ?, ?, ?, ?)",
				new ArrayList<Object>(List.of(1, 8201, "Prezimić", "Jovanka", "1")));
		try {
			komanda(ActionHandler.IZVJESTAJ_RADNICI);
			IzvjestajRadnika forma = otvoreniProzor(IzvjestajRadnika.class);
			javax.swing.JRadioButton poPrezimenu = (javax.swing.JRadioButton) polje(forma, "radioPrezime");
			// With the surname option chosen, txtIme is matched against PREZIME and finds only
			// 8200. With the name option chosen, it is matched against IME and finds only 8201.
			SwingUtilities.invokeAndWait(() -> poPrezimenu.doClick());
			upisi(forma, "txtIme", "Imenović");
			pripremi(forma, "Total za preduzeće", "RegistarRadnikaLendskejp");
			CursorTableModel m = (CursorTableModel) polje(forma, "pom_kartica");
			assertEquals(1, m.getRowCount());
			assertEquals("8200", m.getStringAtCol(0, "SIFRA"));

			javax.swing.JRadioButton poImenu = (javax.swing.JRadioButton) polje(forma, "radioIme");
			SwingUtilities.invokeAndWait(() -> poImenu.doClick());
			upisi(forma, "txtIme", "Jovanka");
			pripremi(forma, "Total za preduzeće", "RegistarRadnikaLendskejp");
			m = (CursorTableModel) polje(forma, "pom_kartica");
			assertEquals(1, m.getRowCount());
			assertEquals("8201", m.getStringAtCol(0, "SIFRA"));
		} finally {
			DataDoCode.izvrsiKod("delete from radnici where SIFRAP = ? and SIFRA between ? and ?", new ArrayList<Object>(List.of(1, 8200, 8299)));
		}
	}

	@Test
	void stampaSifarnikaNaEkranPokazujeIzvjestaj() throws Exception {
		Object[][] stampa = {
				{ ActionHandler.REGISTAR_OPSTINA, RegistarOpstina.class },
				{ ActionHandler.REGISTAR_STRUCSPREM, RegistarKVST.class },
				{ ActionHandler.REGISTAR_ODJELJENJA, RegistarOdjeljenja.class },
				{ "registarun.rjp.rjp", RegistarUniverzalni.class },
				{ ActionHandler.REGISTAR_PREVOZA, RegistarPrevoz.class },
				{ ActionHandler.REGISTAR_VOZILA, RegistarVozila.class } };
		List<String> greske = new ArrayList<String>();
		for (Object[] s : stampa) {
			komanda((String) s[0]);
			@SuppressWarnings("unchecked")
			UnosFrame forma = (UnosFrame) otvoreniProzor((Class<? extends JInternalFrame>) s[1]);
			SwingUtilities.invokeLater(() -> forma.printPressed(null));
			// The print press opens StampaDialog. The first button found is only a fallback until
			// the search through every nested component finds one labelled Ekran.
			com.pellevex.basetools.ui.StampaDialog sd = cekaj(() -> TestProgram.prozor(com.pellevex.basetools.ui.StampaDialog.class));
			javax.swing.JButton ekran = TestProgram.nadji(sd, javax.swing.JButton.class);
			for (java.awt.Component c : sve(sd)) {
				if (c instanceof javax.swing.JButton && "Ekran".equals(((javax.swing.JButton) c).getText())) ekran = (javax.swing.JButton) c;
			}
			javax.swing.JButton dugme = ekran;
			SwingUtilities.invokeAndWait(() -> dugme.doClick());
			try {
				// An AssertionError from the wait is recorded as no report viewer for that
				// command. When the viewer does appear, it is disposed, so the next command starts
				// without it.
				net.sf.jasperreports.view.JasperViewer v = cekaj(() -> TestProgram.prozor(net.sf.jasperreports.view.JasperViewer.class));
				SwingUtilities.invokeAndWait(() -> v.dispose());
			} catch (AssertionError e) {
				greske.add(s[0] + ": nema izvještaja");
			}
			zatvori();
		}
		assertEquals(List.of(), greske);
	}

	private static List<java.awt.Component> sve(java.awt.Container aKontejner) {
		List<java.awt.Component> l = new ArrayList<java.awt.Component>();
		// Collects every descendant depth-first. Each child that is a Container is searched in
		// turn, so buttons inside nested panels are found too.
		for (java.awt.Component c : aKontejner.getComponents()) {
			l.add(c);
			if (c instanceof java.awt.Container) l.addAll(sve((java.awt.Container) c));
		}
		return l;
	}

	/**
	 * Presses the report button and waits until its own report is filled. The prepared report an earlier screen left is
	 * cleared first: the name is set before the filling, so beside an old filled report it would pass for ready while
	 * still being filled, and the next presses would queue their preparations behind it in no set order.
	 */
	private static void pripremi(IzvjestajRadnika aForma, String aNaziv, String aReport) throws Exception {
		// Both static fields are cleared under a lock on PuniStampajReport, so the wait below can
		// only be satisfied by the report this press prepares.
		synchronized (com.pellevex.basetools.commands.PuniStampajReport.class) {
			com.pellevex.basetools.commands.PuniStampajReport.jasper = null;
			com.pellevex.basetools.commands.PuniStampajReport.nazivreporta = null;
		}
		SwingUtilities.invokeAndWait(() -> aForma.printPressed(null, aNaziv, aReport));
		cekajIzvjestaj(aReport);
	}

	private static void cekajIzvjestaj(String aReport) throws Exception {
		// Finishes only when the shared holder names aReport and holds a filled report, because
		// the name alone may be set before filling ends.
		cekaj(() -> aReport.equals(com.pellevex.basetools.commands.PuniStampajReport.nazivreporta)
				&& com.pellevex.basetools.commands.PuniStampajReport.jasper != null ? true : null);
	}
}
