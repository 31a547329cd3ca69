/*
 * Checks that prevedi turns Lj and Nj into single Cyrillic letters, keeps digits and spaces, and
 * leaves empty input empty.
 */
package com.pellevex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PrevodCirilicaTest {

	@Test
	void digraphsBecomeOneLetterAndTheRestPassesThrough() {
		assertEquals("Љубљана 2026", PrevodCirilica.prevedi("Ljubljana 2026"));
		assertEquals("Његош", PrevodCirilica.prevedi("Njegoš"));
		assertEquals("", PrevodCirilica.prevedi(""));
	}
}
