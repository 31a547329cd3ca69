/*
 * Starts the payroll application on a daemon thread and drives its login dialog: the database list
 * must preselect the payroll database, a wrong password must bring up a message while main keeps
 * waiting, and the right one must let main return with the application, user and company globals
 * set. The employee register is then opened through the action handler, and the test waits until
 * its frame is selected.
 */
package com.pellevex.ld;

import static com.pellevex.TestProgram.cekaj;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.polje;
import static com.pellevex.TestProgram.prijavi;
import static com.pellevex.TestProgram.prozor;
import static com.pellevex.TestProgram.zatvoriPoruku;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.UlazDialog;
import com.pellevex.ld.ui.RegistarRadnika;

@Order(1)
class LDStartTest {

	@Test
	void startRefusesWrongPasswordLogsInAndOpensPayrollScreen() throws Exception {
		// main blocks while the login dialog is open, so it runs on its own thread; a daemon
		// thread cannot keep the JVM alive if login never finishes.
		Thread start = new Thread(() -> LD.main(new String[0]));
		start.setDaemon(true);
		start.start();
		UlazDialog ulaz = cekaj(() -> prozor(UlazDialog.class));
		JComboBox<?> baze = (JComboBox<?>) polje(ulaz, "comboIzbor");
		assertEquals("baza_ld", baze.getSelectedItem().toString().trim());

		prijavi(ulaz, "admin", "pogresna");
		assertTrue(zatvoriPoruku().contains("ne postoji"));
		// The failed login leaves main waiting in the dialog, so the start thread must still be
		// running.
		assertTrue(start.isAlive());

		prijavi(ulaz, "admin", "admin");
		// join waits at most 60 s, so a login that never returns fails the next assertion instead
		// of hanging the run.
		start.join(60000);
		assertFalse(start.isAlive());
		assertEquals("LD", Opcije.aplikacija);
		assertEquals("admin", Procedure.naziv_korisnika);
		assertEquals(1, Procedure.sifra_preduzeca);

		LD app = TestProgram.program();
		// The command is handled on the event thread, as a menu click would be.
		SwingUtilities.invokeLater(() -> app.getActionHandler().handleActionCommand(ActionHandler.REGISTAR_RADNIKA));
		RegistarRadnika radnici = otvoreniProzor(RegistarRadnika.class);
		// The lambda returns null until the frame is selected, which keeps cekaj polling.
		assertTrue(cekaj(() -> radnici.isSelected() ? true : null));
	}
}
