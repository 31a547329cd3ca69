/*
 * Collects every command string of ActionHandler by reflection, adds the shared commands the
 * payroll menu also shows, and fires each one on the event thread. For each command it redirects
 * System.err, installs a default uncaught-exception handler and polls up to 10 s for an internal
 * frame on the desktop or a showing modal dialog. A command that opens nothing, throws, or prints
 * "Exception" is recorded with a short trace. All windows are disposed before the next command,
 * and the test fails once with the whole list.
 */
package com.pellevex.ld;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;

/** Every payroll command of the menu, and the shared ones it shows, opens its screen without an exception. */
@Order(2)
class MenuKomandeTest {

	/**
	 * Any static final String field of ActionHandler counts as a command, so a new constant is
	 * tested automatically, and any such constant that is not a command is fired too.
	 */
	static List<String> komande() throws Exception {
		List<String> komande = new ArrayList<String>();
		for (Field f : ActionHandler.class.getDeclaredFields()) {
			if (f.getType() == String.class && Modifier.isStatic(f.getModifiers()) && Modifier.isFinal(f.getModifiers())) {
				komande.add((String) f.get(null));
			}
		}
		// This command has no constant here and is added by its string.
		komande.add("registar.radne");
		komande.addAll(Arrays.asList(ActionHandler.REGISTAR_OPSTINA, ActionHandler.REGISTAR_PREDUZECA, ActionHandler.REGISTAR_STRUCSPREM,
				ActionHandler.REGISTAR_NACINA_ISPLATA, ActionHandler.REGISTAR_ODJELJENJA, ActionHandler.IZVJESTAJ_RADNICI,
				ActionHandler.ADMINISTRACIJA_KORISNIKA, ActionHandler.SERVIS_UPDATE_BAZE));
		// The help command is left out of the run; remove deletes only its first occurrence.
		komande.remove(ActionHandler.PREZENTACIJA_POMOC);
		return komande;
	}

	@Test
	void svakaKomandaOtvaraSvojEkran() throws Exception {
		LD app = TestProgram.program();
		// A new database gets its payroll tables from "Podešavanje baze plata", as the user does first.
		TestProgram.podesiBazu();
		List<String> greske = new ArrayList<String>();
		List<Throwable> izuzeci = new ArrayList<Throwable>();
		// Exceptions thrown on the event thread reach this default handler; the list is cleared
		// per command so each failure is charged to the command that caused it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> izuzeci.add(e));
		PrintStream err = System.err;
		for (String komanda : komande()) {
			ByteArrayOutputStream ispis = new ByteArrayOutputStream();
			// An autoflush stream into a buffer also catches stack traces that screens print from
			// their own catch blocks, where nothing reaches the handler.
			System.setErr(new PrintStream(ispis, true));
			izuzeci.clear();
			SwingUtilities.invokeLater(() -> app.getActionHandler().handleActionCommand(komanda));
			Object otvoreno = null;
			// Up to 100 polls of 100 ms; a showing modal dialog is checked after the frames, so it
			// wins when both are present.
			for (int i = 0; i < 100 && otvoreno == null; i++) {
				Thread.sleep(100);
				if (app.getDesktop().getAllFrames().length > 0) otvoreno = app.getDesktop().getAllFrames()[0];
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) otvoreno = w;
				}
			}
			// The extra 300 ms lets errors raised while the screen finishes opening arrive before
			// stderr is restored.
			Thread.sleep(300);
			System.setErr(err);
			String opis = komanda + ": " + (otvoreno == null ? "ništa" : otvoreno.getClass().getSimpleName());
			if (otvoreno == null || !izuzeci.isEmpty() || ispis.toString().contains("Exception")) {
				// Only the first four lines that name an exception or a stack frame in the
				// application's packages are kept, so the report stays short.
				greske.add(opis + " " + izuzeci + " " + ispis.toString().lines().filter(l -> l.contains("Exception") || l.contains("\tat com.pellevex")).limit(4).toList());
			}
			// invokeAndWait makes sure every dialog and frame is gone before the next command
			// polls; a leftover would otherwise count as the next command's screen.
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) w.dispose();
				}
				for (JInternalFrame f : app.getDesktop().getAllFrames()) f.dispose();
			});
		}
		greske.forEach(System.out::println);
		// Comparing with an empty list makes one failure message show every failing command at
		// once.
		assertEquals(List.of(), greske);
	}
}
