/*
 * Runs as a JUnit 5 after-each callback for every test and calls TestProgram.zatvoriSve, so
 * windows and dialogs left open by one test are shut before the next test starts.
 */
package com.pellevex;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * After every test of the run (registered through META-INF/services): closes what the test left
 * open, so that a screen or message of a failed test does not answer for the next one.
 */
public class ZatvoriProzore implements AfterEachCallback {

	@Override
	public void afterEach(ExtensionContext aContext) throws Exception {
		TestProgram.zatvoriSve();
	}
}
