/*
 * Holds one public field, true at the start; both sides must share the same instance to see each
 * other's changes.
 */
package com.pellevex.basetools.ui;

/**
 * Flag shared by a browse or listener and the frame it serves. A listener that fills a field
 * itself clears odreaguj, so the frame's next reaction to that field is skipped once; the frame
 * then sets it back to true.
 */
public class Potvrda {
	public boolean odreaguj = true;
}
