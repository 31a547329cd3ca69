/*
 * Drives the LD program from tests through its real windows. program starts it once and logs in,
 * and podesiBazu runs the database setup once. The other helpers reach screens and dialogs by
 * reflection (fields and methods by name), run actions on the Swing event thread, and wait by
 * polling through cekaj. The database helpers open their own JDBC connection to seed and check
 * data, while upit goes through the program's own. The static app and bazaPodesena keep one
 * program and one setup for the whole run.
 */
package com.pellevex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UlazDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.ld.LD;
import com.pellevex.osnova.registri.UpdateBazeLd;

/**
 * Starts LD once per test run the way a user does (LD.main, login dialog, seeded user) and gives
 * the tests what they need to drive its screens: fields by name, buttons, message dialogs.
 */
public final class TestProgram {

	/**
	 * Shared by every test in the run; most helpers use it and assume program has been called.
	 */
	private static LD app;
	private static boolean bazaPodesena;

	private TestProgram() {
	}

	/** The running program, started and logged in as the seeded user on the first call. */
	public static synchronized LD program() throws Exception {
		// A program already running in this JVM is reused instead of started again.
		if (app == null && UnosFrame.application instanceof LD) app = (LD) UnosFrame.application;
		if (app == null) {
			// LD.main runs on its own daemon thread, so this thread stays free to answer the login
			// dialog and the JVM can exit without it.
			Thread start = new Thread(() -> LD.main(new String[0]));
			start.setDaemon(true);
			start.start();
			UlazDialog ulaz = cekaj(() -> prozor(UlazDialog.class));
			prijavi(ulaz, "admin", "admin");
			// Waits up to 60 s for main to return after login before reading the application it
			// set.
			start.join(60000);
			app = (LD) UnosFrame.application;
		}
		return app;
	}

	/** Runs "Podešavanje baze plata" (UpdateBazeLd) once, as a user does on a new database. */
	public static synchronized void podesiBazu() throws Exception {
		if (bazaPodesena) return;
		// Uses invokeLater because the command opens an internal frame that otvoreniProzor then
		// waits for on this thread.
		SwingUtilities.invokeLater(() -> app.getActionHandler().handleActionCommand(com.pellevex.ld.ActionHandler.SERVIS_UPDATE_BAZE_LD));
		UpdateBazeLd podesavanje = otvoreniProzor(UpdateBazeLd.class);
		// Also queued without waiting, so the message it brings up can be read and closed by
		// zatvoriPoruku on this thread.
		SwingUtilities.invokeLater(() -> podesavanje.printPressed(null, "Nastavi", "KontrolaPrometa"));
		String poruka = zatvoriPoruku();
		// Any message without "uspešno" fails the run and leaves bazaPodesena false, so a later
		// call tries again.
		if (!poruka.contains("uspešno")) throw new AssertionError(poruka);
		SwingUtilities.invokeAndWait(() -> podesavanje.dispose());
		bazaPodesena = true;
	}

	/** Fills the login dialog's user and password and presses its OK button. */
	public static void prijavi(UlazDialog aUlaz, String aKorisnik, String aLozinka) throws Exception {
		// The user field's focus opens the chosen schema and fills the remembered user, as when a
		// user clicks into it; only then are the user and password typed.
		JTextField korisnik = (JTextField) polje(aUlaz, "txtUsername");
		// The focus request must run on the event thread; the wait that follows polls until
		// Procedure.baza is set as a result of that focus.
		SwingUtilities.invokeAndWait(() -> korisnik.requestFocusInWindow());
		cekaj(() -> Procedure.baza != null ? Boolean.TRUE : null);
		SwingUtilities.invokeAndWait(() -> {
			try {
				((JTextField) polje(aUlaz, "txtUsername")).setText(aKorisnik);
				((JTextField) polje(aUlaz, "txtPassword")).setText(aLozinka);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// okPressed is queued instead of awaited, since a modal dialog it might show would
		// otherwise block this thread.
		pozoviKasnije(aUlaz, "okPressed");
	}

	/** Issues a menu command through the program's handler, on the event thread, without waiting. */
	public static void komanda(String aKomanda) {
		SwingUtilities.invokeLater(() -> app.getActionHandler().handleActionCommand(aKomanda));
	}

	/** Types aTekst into the text field named aPolje of the screen, on the event thread. */
	public static void upisi(Object aEkran, String aPolje, String aTekst) throws Exception {
		JTextField polje = (JTextField) polje(aEkran, aPolje);
		SwingUtilities.invokeAndWait(() -> polje.setText(aTekst));
	}

	/** Calls a no-argument method of the object on the event thread without waiting for it. */
	public static void pozoviKasnije(Object aObjekat, String aMetoda) {
		// A failure is thrown on the event thread, not back to the caller, who sees it only
		// through the state it leaves.
		SwingUtilities.invokeLater(() -> {
			try {
				Method m = metoda(aObjekat.getClass(), aMetoda);
				m.setAccessible(true);
				m.invoke(aObjekat);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * Walks up from the class, so a method declared in a subclass wins; private methods count, and
	 * only no-argument ones match.
	 */
	private static Method metoda(Class<?> aKlasa, String aNaziv) throws NoSuchMethodException {
		for (Class<?> k = aKlasa; k != null; k = k.getSuperclass()) {
			for (Method m : k.getDeclaredMethods()) {
				if (m.getName().equals(aNaziv) && m.getParameterCount() == 0) return m;
			}
		}
		throw new NoSuchMethodException(aNaziv);
	}

	/** A field of the object (declared in its class or a superclass), read by name. */
	public static Object polje(Object aObjekat, String aNaziv) throws Exception {
		// The nearest declaration wins when a subclass field hides one of the same name in a
		// superclass.
		for (Class<?> k = aObjekat.getClass(); k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(aNaziv);
				f.setAccessible(true);
				return f.get(aObjekat);
			} catch (NoSuchFieldException e) {
				// dalje u nadklasu
			}
		}
		throw new NoSuchFieldException(aNaziv);
	}

	/**
	 * Closes what a test left open, so that the next one starts on an empty desktop: the screens,
	 * then every window but the program's own (messages, dialogs, report viewers), twice over for
	 * the messages that closing a screen brings up.
	 */
	public static void zatvoriSve() throws Exception {
		if (app == null) return;
		Window glavni = SwingUtilities.getWindowAncestor(app.getDesktop());
		// Two passes, so that a message raised while closing a screen in the first pass is closed
		// in the second.
		for (int i = 0; i < 2; i++) {
			JInternalFrame[] ekrani = app.getDesktop().getAllFrames();
			SwingUtilities.invokeAndWait(() -> {
				for (JInternalFrame f : ekrani) f.dispose();
			});
			// The pause, only when screens were closed, gives the messages they bring up time to
			// appear.
			if (ekrani.length > 0) Thread.sleep(200);
			SwingUtilities.invokeAndWait(() -> {
				// Everything showing except the main window is closed, including dialogs that
				// belong to no screen.
				for (Window w : Window.getWindows()) if (w != glavni && w.isShowing()) w.dispose();
			});
		}
	}

	/** The first showing window of the class, or null. */
	public static <T extends Window> T prozor(Class<T> aKlasa) {
		for (Window w : Window.getWindows()) {
			if (aKlasa.isInstance(w) && w.isShowing()) return aKlasa.cast(w);
		}
		return null;
	}

	/** The text of the message dialog now showing (JOptionPane), after closing it; null if none comes. */
	public static String zatvoriPoruku() throws Exception {
		// Polls until some showing JDialog contains a JOptionPane; cekaj fails with an
		// AssertionError after 30 s if none appears.
		JDialog d = cekaj(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && nadji((JDialog) w, JOptionPane.class) != null) return (JDialog) w;
			}
			return null;
		});
		JOptionPane p = nadji(d, JOptionPane.class);
		// String.valueOf turns a non-string message into its toString form and null into "null".
		String tekst = String.valueOf(p.getMessage());
		SwingUtilities.invokeAndWait(() -> d.dispose());
		return tekst;
	}

	/**
	 * Answers the message dialog now showing by pressing the button with the text aDugme (for
	 * example "Da"), and returns the dialog's message.
	 */
	public static String odgovori(String aDugme) throws Exception {
		JDialog d = cekaj(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && nadji((JDialog) w, JOptionPane.class) != null) return (JDialog) w;
			}
			return null;
		});
		JOptionPane p = nadji(d, JOptionPane.class);
		String tekst = String.valueOf(p.getMessage());
		// The button search is also polled, so an absent label fails only after 30 s.
		javax.swing.JButton dugme = cekaj(() -> dugme(p, aDugme));
		SwingUtilities.invokeAndWait(() -> dugme.doClick());
		return tekst;
	}

	/**
	 * Searches the whole component tree depth first, matching the button text exactly.
	 */
	private static javax.swing.JButton dugme(Container aKontejner, String aTekst) {
		for (Component c : aKontejner.getComponents()) {
			if (c instanceof javax.swing.JButton && aTekst.equals(((javax.swing.JButton) c).getText())) return (javax.swing.JButton) c;
			if (c instanceof Container) {
				javax.swing.JButton b = dugme((Container) c, aTekst);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** The internal frame of the class open on the program's desktop, waiting for it to open. */
	public static <T extends JInternalFrame> T otvoreniProzor(Class<T> aKlasa) throws Exception {
		return cekaj(() -> {
			for (JInternalFrame f : app.getDesktop().getAllFrames()) {
				if (aKlasa.isInstance(f) && f.isVisible()) return aKlasa.cast(f);
			}
			return null;
		});
	}

	/** The text of the screen's text field. */
	public static String tekst(Object aEkran, String aPolje) throws Exception {
		return ((JTextField) polje(aEkran, aPolje)).getText();
	}

	/** The user enters the field: its focus listeners run as when focus reaches it. */
	public static void udji(Object aEkran, String aPolje) throws Exception {
		JTextField p = (JTextField) polje(aEkran, aPolje);
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.event.FocusListener l : p.getFocusListeners()) l.focusGained(new java.awt.event.FocusEvent(p, java.awt.event.FocusEvent.FOCUS_GAINED));
		});
	}

	/** The user leaves the field: its focus listeners run as when focus leaves it. */
	public static void izadji(Object aEkran, String aPolje) throws Exception {
		JTextField p = (JTextField) polje(aEkran, aPolje);
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.event.FocusListener l : p.getFocusListeners()) l.focusLost(new java.awt.event.FocusEvent(p, java.awt.event.FocusEvent.FOCUS_LOST));
		});
	}

	/** Presses the screen's Štampa, takes "Ekran" in the print dialog and gives the texts of the filled report, each after a |. */
	public static String stampa(JInternalFrame aEkran) throws Exception {
		javax.swing.AbstractButton b = dugme(aEkran, com.pellevex.basetools.actions.StampaPodatakaAction.class);
		// Clicked without waiting, because the print dialog it opens would hold up an awaited call
		// until it closed.
		SwingUtilities.invokeLater(() -> b.doClick());
		com.pellevex.basetools.ui.StampaDialog sd = cekaj(() -> prozor(com.pellevex.basetools.ui.StampaDialog.class));
		SwingUtilities.invokeLater(() -> {
			try {
				// buttonPressed is reached through reflection with setAccessible and given
				// BUTTON_OK, standing in for the user's choice in the dialog.
				Method m = com.pellevex.basetools.ui.StampaDialog.class.getDeclaredMethod("buttonPressed", String.class);
				m.setAccessible(true);
				m.invoke(sd, com.pellevex.basetools.ui.StampaDialog.BUTTON_OK);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		net.sf.jasperreports.view.JasperViewer jv = cekaj(() -> prozor(net.sf.jasperreports.view.JasperViewer.class));
		// The printed document is reached through the fields viewer and viewerContext, read by
		// name.
		net.sf.jasperreports.engine.JasperPrint print = ((net.sf.jasperreports.swing.JRViewerController) polje(polje(jv, "viewer"), "viewerContext")).getJasperPrint();
		// Example: a report with the texts A and B gives "|A|B|", and one with no text gives "|".
		StringBuilder tekst = new StringBuilder("|");
		for (net.sf.jasperreports.engine.JRPrintPage strana : print.getPages()) {
			for (net.sf.jasperreports.engine.JRPrintElement e : strana.getElements()) {
				if (e instanceof net.sf.jasperreports.engine.JRPrintText) tekst.append(((net.sf.jasperreports.engine.JRPrintText) e).getFullText()).append('|');
			}
		}
		SwingUtilities.invokeAndWait(() -> jv.dispose());
		return tekst.toString();
	}

	private static javax.swing.AbstractButton dugme(Container aKontejner, Class<?> aAkcija) {
		for (Component c : aKontejner.getComponents()) {
			// Buttons are told apart by the class of their Action, not by their label.
			if (c instanceof javax.swing.AbstractButton && aAkcija.isInstance(((javax.swing.AbstractButton) c).getAction())) return (javax.swing.AbstractButton) c;
			if (c instanceof Container) {
				javax.swing.AbstractButton b = dugme((Container) c, aAkcija);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** The first component of the class inside the container, depth first. */
	public static <T> T nadji(Container aKontejner, Class<T> aKlasa) {
		for (Component c : aKontejner.getComponents()) {
			if (aKlasa.isInstance(c)) return aKlasa.cast(c);
			if (c instanceof Container) {
				T t = nadji((Container) c, aKlasa);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** Waits up to 30 s for the call to give something other than null. */
	public static <T> T cekaj(Callable<T> aUslov) throws Exception {
		// Makes 300 tries 100 ms apart; the call runs on the calling thread, not the event thread.
		for (int i = 0; i < 300; i++) {
			T t = aUslov.call();
			if (t != null) return t;
			Thread.sleep(100);
		}
		throw new AssertionError("nije se pojavilo za 30 s");
	}

	/** A connection of its own to the local schema baza_ld, apart from the program's. */
	public static Connection veza() throws Exception {
		// The test database is always this local schema, whatever the program itself connected to.
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/baza_ld", "ld", "ld");
	}

	/** Runs the statement on a connection of its own, the values bound to its ? in order. */
	public static void sql(String aSql, Object... aParametri) throws Exception {
		// Each call opens and closes its own connection, and with JDBC's default auto-commit the
		// statement is committed at once, so the program sees it.
		try (Connection c = veza(); PreparedStatement ps = c.prepareStatement(aSql)) {
			for (int i = 0; i < aParametri.length; i++) ps.setObject(i + 1, aParametri[i]);
			ps.execute();
		}
	}

	/**
	 * Inserts one row: the arguments are column, value, column, value...; gives the generated key
	 * (0 if none).
	 */
	public static int upisiRed(String aTabela, Object... aKolonaVrijednost) throws Exception {
		StringBuilder kolone = new StringBuilder(), znaci = new StringBuilder();
		for (int i = 0; i < aKolonaVrijednost.length; i += 2) {
			kolone.append(i == 0 ? "" : ",").append(aKolonaVrijednost[i]);
			znaci.append(i == 0 ? "?" : ",?");
		}
		try (Connection c = veza(); PreparedStatement ps = c.prepareStatement("INSERT INTO " + aTabela + " (" + kolone + ") VALUES (" + znaci + ")",
				java.sql.Statement.RETURN_GENERATED_KEYS)) {
			// Example: upisiRed("T", "A", 1, "B", "x") builds INSERT INTO T (A,B) VALUES (?,?),
			// and the values at argument 1 and 3 go to parameters 1/2+1 = 1 and 3/2+1 = 2. An odd
			// count leaves the last column's ? unbound.
			for (int i = 1; i < aKolonaVrijednost.length; i += 2) ps.setObject(i / 2 + 1, aKolonaVrijednost[i]);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				// Only the first generated key is read, as an int.
				return rs.next() ? rs.getInt(1) : 0;
			}
		}
	}

	/** Each row of the query (values bound to its ? in order) as its columns joined by a space. */
	public static List<String> redovi(String aSql, Object... aParametri) throws Exception {
		List<String> redovi = new ArrayList<String>();
		try (Connection c = veza(); PreparedStatement ps = c.prepareStatement(aSql)) {
			for (int i = 0; i < aParametri.length; i++) ps.setObject(i + 1, aParametri[i]);
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					StringBuilder sb = new StringBuilder();
					// Columns are joined with one space, and a SQL NULL appears as the text null.
					for (int i = 1; i <= n; i++) sb.append(i > 1 ? " " : "").append(rs.getString(i));
					redovi.add(sb.toString());
				}
			}
		}
		return redovi;
	}

	/** The whole number in the first row of the query. */
	public static int broj(String aSql, Object... aParametri) throws Exception {
		// The first row must hold a single integer column; no rows, or a space-joined row of
		// several columns, makes this throw.
		return Integer.parseInt(redovi(aSql, aParametri).get(0));
	}

	/** The query's rows read through the program's own connection, the values bound to its ? in order. */
	public static CursorTableModel upit(String aSql, Object... aParametri) {
		return DataCollector.vratiKursorZa(aSql, new ArrayList<Object>(Arrays.asList(aParametri)));
	}
}
