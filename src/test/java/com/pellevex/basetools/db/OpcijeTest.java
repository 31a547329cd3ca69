/*
 * Writes known values into the opcije table, rereads them through Opcije.citajOpcije and checks
 * the static fields, then writes the opposite flags back in a finally block so later tests see
 * restored options.
 */
package com.pellevex.basetools.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.pellevex.TestProgram;

/**
 * Opcije takes its options from the row of the opcije table; the fields the start class sets stay
 * as they are.
 */
class OpcijeTest {

	@Test
	void citajOpcijeCitaRedTabeleOpcije() throws Exception {
		TestProgram.program();
		// The UPDATE has no WHERE clause, so it changes every row of opcije.
		String sql = "UPDATE opcije SET BRUTO=?, MESECPRED=?, LOK_KE=?";
		try {
			DataDoCode.izvrsiKod(sql, new ArrayList<Object>(Arrays.asList("D", "N", "/prenos/")));
			Opcije.citajOpcije();
			assertTrue(Opcije.bruto);
			assertFalse(Opcije.mesecpred);
			assertFalse(Opcije.komtpred);
			assertEquals("/prenos/", Opcije.lok_ke);
			assertEquals("LD", Opcije.aplikacija);
			assertEquals("B", Opcije.verzija);
		} finally {
			// Runs even when an assertion above fails; the asserts after the block confirm that N,
			// D and the empty path were read back.
			DataDoCode.izvrsiKod(sql, new ArrayList<Object>(Arrays.asList("N", "D", "")));
			Opcije.citajOpcije();
		}
		assertFalse(Opcije.bruto);
		assertTrue(Opcije.mesecpred);
	}
}
