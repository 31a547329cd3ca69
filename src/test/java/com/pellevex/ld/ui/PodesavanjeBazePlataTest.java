/*
 * Checks the payroll database upgrade behind servis.update_baze_ld by running it twice through its
 * screen. Each run must report "uspešno" and add no upgrade-related row to greske. The schema read
 * from information_schema after the first run must be unchanged by the second. A second test
 * rebuilds the deleted-credit comment, table and trigger on a database that lacks them.
 */
package com.pellevex.ld.ui;

import static com.pellevex.TestProgram.broj;
import static com.pellevex.TestProgram.komanda;
import static com.pellevex.TestProgram.otvoreniProzor;
import static com.pellevex.TestProgram.redovi;
import static com.pellevex.TestProgram.sql;
import static com.pellevex.TestProgram.upisiRed;
import static com.pellevex.TestProgram.zatvoriPoruku;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;
import com.pellevex.ld.ActionHandler;
import com.pellevex.osnova.registri.UpdateBazeLd;

/** servis.update_baze_ld ("Podešavanje baze"): the payroll upgrade runs without an error and a second run changes nothing. */
class PodesavanjeBazePlataTest {

	@Test
	void podesavanjeBezGresakaIPonovljenoBezPromjena() throws Exception {
		TestProgram.program();
		// Only errors numbered above this baseline count; coalesce yields 0 when greske is empty,
		// so every row then counts.
		int greske = broj("select coalesce(max(BR_GRESKE),?) from greske", 0);
		assertTrue(podesi().contains("uspešno"));
		assertEquals(List.of(), greske(greske));

		// Snapshot taken after the first run; the second run must leave it identical to prove the
		// upgrade is repeatable.
		List<String> prije = sema();
		assertTrue(podesi().contains("uspešno"));
		assertEquals(prije, sema());
		assertEquals(List.of(), greske(greske));
	}

	@Test
	void staraBazaBezKomentaraKreditaPoslijePodesavanjaBriseKredite() throws Exception {
		TestProgram.program();
		// A database from before the credit comment and the table of deleted credits.
		sql("drop trigger if exists radkred_brisanje");
		sql("drop table if exists radkredb");
		// With the trigger, radkredb and KOMENTAR removed, the upgrade must bring all three back
		// for the delete below to copy the comment into radkredb.
		sql("alter table radkred drop column KOMENTAR");
		assertTrue(podesi().contains("uspešno"));
		upisiRed("radkred", "PARTIJA", "P-7499", "KOMENTAR", "Stari kredit");
		sql("delete from radkred where PARTIJA=?", "P-7499");
		assertEquals(List.of("Stari kredit"), redovi("select KOMENTAR from radkredb where PARTIJA=?", "P-7499"));
		// Removes the copied row so a repeat run starts from the same data.
		sql("delete from radkredb where PARTIJA=?", "P-7499");
	}

	/**
	 * New rows of greske from the upgrade's own statements (schema look-ups, table and column changes, its data
	 * conversions); other tests share the database and log their own errors meanwhile.
	 */
	private static List<String> greske(int aPosle) throws Exception {
		// Rows count only if KOD mentions information_schema or starts, after an optional
		// "izvrsiKod" plus one character, with one of the listed statement words; errors of other
		// tests sharing the database are ignored.
		return redovi("select PROGRAM,KOD,PORUKA from greske where BR_GRESKE>? and (KOD like ? or KOD regexp ?)", aPosle, "%information_schema%",
				"^(izvrsiKod .)?(alter|create|drop|optimize|update|insert into radbanka)");
	}

	/** Opens the screen through its menu command and presses "Nastavi"; returns the closing message. */
	private static String podesi() throws Exception {
		komanda(ActionHandler.SERVIS_UPDATE_BAZE_LD);
		UpdateBazeLd s = otvoreniProzor(UpdateBazeLd.class);
		// invokeLater keeps the test thread free to close the closing message in zatvoriPoruku;
		// invokeAndWait would wait on that modal message.
		SwingUtilities.invokeLater(() -> s.printPressed(null, "Nastavi", "KontrolaPrometa"));
		return zatvoriPoruku();
	}

	/** Tables and columns of the schema as information_schema describes them. */
	private static List<String> sema() throws Exception {
		// Both queries are ordered, so two snapshots compare equal only when tables and columns
		// match one by one.
		List<String> sema = redovi("select TABLE_NAME,ENGINE,TABLE_COLLATION from information_schema.TABLES where TABLE_SCHEMA=?"
				+ " order by TABLE_NAME", "baza_ld");
		sema.addAll(redovi("select TABLE_NAME,COLUMN_NAME,ORDINAL_POSITION,COLUMN_TYPE,IS_NULLABLE,COLUMN_DEFAULT,COLUMN_KEY,EXTRA"
				+ " from information_schema.COLUMNS where TABLE_SCHEMA=? order by TABLE_NAME,ORDINAL_POSITION", "baza_ld"));
		return sema;
	}
}
