/*
 * Drives the mail screens end to end as one ordered run. Setup logs in as a freshly inserted user
 * 9100 with its mail settings and sent mail cleared. It also binds a loopback socket and starts a
 * daemon thread that acts as a minimal SMTP receiver for a single connection. The three tests must
 * run in their order: the first saves settings pointing at that socket, the second sends through
 * it, and the third lists what the second stored. The receiver thread writes the captured message
 * into a shared buffer and the test thread reads it, both locking on that buffer.
 */
package com.pellevex.osnova.registri;

import static com.pellevex.TestProgram.cekaj;
import static com.pellevex.TestProgram.komanda;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.polje;
import static com.pellevex.TestProgram.prozor;
import static com.pellevex.TestProgram.upisi;
import static com.pellevex.TestProgram.upit;
import static com.pellevex.TestProgram.zatvoriPoruku;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.pellevex.TestProgram;
import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.MailServis;
import com.pellevex.basetools.ui.UlazDialog;
import com.pellevex.ld.LD;

/**
 * Mail settings of user 9100 (mailservis), sending a mail with an attachment to an SMTP receiver on
 * a loopback port of this test, and the list of sent mail.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MailTest {

	/**
	 * Used only by the last test, to dispose every internal frame still open.
	 */
	private static LD app;
	/**
	 * Its port is saved into the settings by the first test; closing it in vrati also ends the
	 * receiver thread.
	 */
	private static ServerSocket server;
	/**
	 * Holds each DATA line followed by '\n', appended by the receiver thread and read by the
	 * sending test, always under its own lock.
	 */
	private static final StringBuilder primljeno = new StringBuilder();

	@BeforeAll
	static void pokreni() throws Exception {
		app = TestProgram.program();
		// Deleting before inserting lets the insert repeat when an earlier run left user 9100
		// behind.
		DataDoCode.izvrsiKod("delete from korisnik where JAVNA = ?", new ArrayList<Object>(List.of(9100)));
		DataDoCode.izvrsiKod("insert into korisnik (JAVNA, NAZIV, SIFRA, IME, OVLASCENJE, OVLLD) values (?, ?, ?, ?, ?, ?)",
				new ArrayList<Object>(List.of(9100, "osnova9100", "l9100", "Osnova", 4, 0)));
		// Clearing both tables lets the tests expect exactly one mailservis row and one mail row
		// for 9100.
		DataDoCode.izvrsiKod("delete from mailservis where SIFKOR = ?", new ArrayList<Object>(List.of(9100)));
		DataDoCode.izvrsiKod("delete from mail where KORISNIK = ?", new ArrayList<Object>(List.of(9100)));
		prijava("osnova9100", "l9100");
		// the settings take a port of at most 4 digits
		for (int port = 2525; server == null && port < 2625; port++) {
			try {
				// Tries 2525 up to 2624 and keeps the first port that binds; the backlog of 1 and
				// the loopback address fit a single local client.
				server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
			} catch (java.io.IOException e) {
				// zauzet, sljedeći
			}
		}
		// Daemon, so a receiver still blocked in accept cannot keep the JVM alive.
		Thread t = new Thread(MailTest::primiJednuPoruku);
		t.setDaemon(true);
		t.start();
	}

	@AfterAll
	static void vrati() throws Exception {
		// Closing makes a blocked accept or readLine throw, which the receiver's catch absorbs.
		server.close();
		// Restores the admin login for whatever runs after this class.
		prijava("admin", "admin");
	}

	/** Logs in again through select.user, into company 1. */
	private static void prijava(String aKorisnik, String aLozinka) throws Exception {
		komanda("select.user");
		UlazDialog ulaz = cekaj(() -> prozor(UlazDialog.class));
		JTextField sifra = (JTextField) polje(ulaz, "txtSifra");
		SwingUtilities.invokeAndWait(() -> sifra.setText("1"));
		TestProgram.prijavi(ulaz, aKorisnik, aLozinka);
		// cekaj keeps polling while the lambda returns null. A visible dialog holding a
		// JOptionPane fails the login at once with its closed message text. Success needs the
		// login dialog gone and Procedure.naziv_korisnika equal to the new user.
		cekaj(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w.isShowing() && w instanceof javax.swing.JDialog && TestProgram.nadji((javax.swing.JDialog) w, javax.swing.JOptionPane.class) != null)
					throw new AssertionError("prijava " + aKorisnik + ": " + zatvoriPoruku());
			}
			return prozor(UlazDialog.class) == null && aKorisnik.equals(Procedure.naziv_korisnika) ? true : null;
		});
	}

	/** Just enough SMTP to take one message. */
	private static void primiJednuPoruku() {
		// try-with-resources closes socket, reader and writer however the session ends.
		try (Socket s = server.accept();
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
			out.print("220 localhost SMTP\r\n");
			out.flush();
			String red;
			while ((red = in.readLine()) != null) {
				// Upper-casing makes the command checks case-insensitive.
				String k = red.toUpperCase();
				if (k.startsWith("EHLO") || k.startsWith("HELO")) out.print("250 localhost\r\n");
				else if (k.startsWith("DATA")) {
					out.print("354 kraj sa .\r\n");
					out.flush();
					// Body lines are captured until the lone "." that ends DATA; the terminator
					// itself is not stored.
					while ((red = in.readLine()) != null && !red.equals(".")) {
						synchronized (primljeno) {
							primljeno.append(red).append('\n');
						}
					}
					out.print("250 primljeno\r\n");
				} else if (k.startsWith("QUIT")) {
					out.print("221 zbogom\r\n");
					out.flush();
					// Leaving the loop ends the only session; no second connection is ever
					// accepted.
					break;
				} else out.print("250 ok\r\n");
				out.flush();
			}
		} catch (Exception e) {
			// server zatvoren
		}
	}

	@Test
	@Order(1)
	void postavkeMailaSeSnimajuZaKorisnikaINeispravnaAdresaSeOdbija() throws Exception {
		komanda("mail.mail_postavke");
		MailServis forma = otvoreniProzor(MailServis.class);
		upisi(forma, "txtSifkor", "9100");
		upisi(forma, "txtHost", "127.0.0.1");
		upisi(forma, "txtPort", String.valueOf(server.getLocalPort()));
		upisi(forma, "txtKorisnik", "osnova-bez-majmuna");
		upisi(forma, "txtSifra", "tajna");
		// Runs on the EDT: fires the name-by-key lookup for user 9100 and turns off TLS and
		// authentication, which the receiver does not offer.
		SwingUtilities.invokeAndWait(() -> {
			NazivPoKljucuListener.odreagujZa((JTextField) uzmi(forma, "txtSifkor"));
			((JCheckBox) uzmi(forma, "checkTls")).setSelected(false);
			((JCheckBox) uzmi(forma, "checkAuth")).setSelected(false);
		});
		// invokeLater rather than invokeAndWait, because saving shows a modal message.
		// zatvoriPoruku waits for it, closes it and returns its text; here the user name without
		// '@' is rejected.
		SwingUtilities.invokeLater(() -> forma.savePressed(null));
		assertEquals("Unesite ispravnog korisnika (mail)!", zatvoriPoruku());

		upisi(forma, "txtKorisnik", "osnova@primjer.test");
		// With a valid address the save completes without a message, so waiting on the EDT is
		// enough.
		SwingUtilities.invokeAndWait(() -> forma.savePressed(null));
		CursorTableModel ms = upit("select * from mailservis where SIFKOR = ?", 9100);
		assertEquals(1, ms.getRowCount());
		assertEquals(0, ms.getIntAtCol("SIFRAP"));
		assertEquals("127.0.0.1", ms.getStringAtCol("HOST"));
		assertEquals(server.getLocalPort(), ms.getIntAtCol("PORT"));
		// The unchecked TLS box is stored as "N".
		assertEquals("N", ms.getStringAtCol("TLS"));
		assertEquals("osnova@primjer.test", ms.getStringAtCol("KORISNIK"));

		// found again by the user's code
		upisi(forma, "txtHost", "");
		// Order matters: screen values go to fields, the row is reread by user code, then shown
		// again, so the cleared host must come back from the database.
		SwingUtilities.invokeAndWait(() -> {
			forma.saEkrana();
			forma.citanje();
			forma.naEkran();
		});
		assertEquals("127.0.0.1", ((JTextField) polje(forma, "txtHost")).getText());
		SwingUtilities.invokeAndWait(() -> forma.dispose());
	}

	@Test
	@Order(2)
	void slanjeSaljePorukuSaPrilogomNaSmtpIPamtiJe() throws Exception {
		// Its file name must later appear in the captured SMTP text.
		File prilog = new File("/tmp/osnova9100-prilog.txt");
		Files.writeString(prilog.toPath(), "sadrzaj priloga 9100");
		komanda("mail.mail_slanje");
		SlanjeElektronskePosteSaPrilogom forma = otvoreniProzor(SlanjeElektronskePosteSaPrilogom.class);
		// A first press with no address must be refused before anything is sent.
		SwingUtilities.invokeLater(() -> forma.printPressed(null, "Pošalji", "mail"));
		assertTrue(zatvoriPoruku().startsWith("Unesite E-mail adresu"));

		upisi(forma, "txtKomitentEmail", "primalac@primjer.test");
		upisi(forma, "txtNaslovPoruke", "Platni listovi 2047");
		upisi(forma, "txtLokacijaPriloga", prilog.getPath());
		JTextArea poruka = (JTextArea) polje(forma, "txtPoruka");
		SwingUtilities.invokeAndWait(() -> poruka.setText("Poruka osnova 9100"));
		SwingUtilities.invokeLater(() -> forma.printPressed(null, "Pošalji", "mail"));
		assertEquals("Email je poslat na: primalac@primjer.test", zatvoriPoruku());

		String poslato;
		// Locks on the same buffer the receiver appends to.
		synchronized (primljeno) {
			poslato = primljeno.toString();
		}
		assertTrue(poslato.contains("Platni listovi 2047"), poslato);
		assertTrue(poslato.contains("osnova9100-prilog.txt"), poslato);
		assertTrue(poslato.contains("primalac@primjer.test"), poslato);
		CursorTableModel m = upit("select * from mail where KORISNIK = ?", 9100);
		assertEquals(1, m.getRowCount());
		assertEquals("Platni listovi 2047", m.getStringAtCol("NASLOV"));
		assertEquals(prilog.getPath(), m.getStringAtCol("LOKACIJAPRILOGA"));
		assertEquals(1, m.getIntAtCol("SIFRAP"));
		SwingUtilities.invokeAndWait(() -> forma.dispose());
	}

	@Test
	@Order(3)
	void poslateStavkePokazujuPoslatiMailIIzvjestaj() throws Exception {
		komanda("mail.mail_poslato");
		IzvMail forma = otvoreniProzor(IzvMail.class);
		upisi(forma, "txtNaslov", "Platni listovi 2047");
		// The button fills the pom_kartica model on the EDT, so it can be read right after.
		SwingUtilities.invokeAndWait(() -> forma.printPressed(null, "Poslate stavke", "MailPolateStavke"));
		CursorTableModel model = (CursorTableModel) polje(forma, "pom_kartica");
		assertEquals(1, model.getRowCount());
		assertEquals("primalac@primjer.test", model.getStringAtCol("MAIL"));
		assertEquals("osnova9100", model.getStringAtCol("KORISNIK"));
		// The report is filled outside this call; polling until the static report name and jasper
		// are set avoids reading a stale report.
		cekaj(() -> "MailPolateStavke".equals(PuniStampajReport.nazivreporta) && PuniStampajReport.jasper != null ? true : null);
		assertEquals(1, PuniStampajReport.jasper.getPages().size());
		SwingUtilities.invokeAndWait(() -> {
			// Closes everything the three tests opened.
			for (JInternalFrame f : app.getDesktop().getAllFrames()) f.dispose();
		});
	}

	/**
	 * Turns polje's checked exception into an unchecked one so it can be called inside a Runnable
	 * passed to invokeAndWait.
	 */
	private static Object uzmi(Object aObjekat, String aPolje) {
		try {
			return polje(aObjekat, aPolje);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
