/*
 * Replaces the forward and backward focus traversal key sets of a container with the program's own
 * keys. setPelleVexTraversal suits entry forms driven by Enter, and
 * setPelleVexCursorKeysOnlyTraversal suits panes moved with the arrow keys. Each call builds new
 * sets and installs them on the container, so when both are called on one container the later call
 * wins.
 */
package com.pellevex.basetools.util;

import java.awt.AWTKeyStroke;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.KeyStroke;

/**
 * Keyboard focus traversal of the program's forms. Focus traversal keys set on a container are
 * used by every component inside it that has no keys of its own.
 */
public class PelleVex {

	/**
	 * Enter moves to the next field, Shift+Enter and Shift+Tab to the previous one. Tab itself is
	 * left to the fields: it opens the lookup list of a code field (BrowseListener.key).
	 * With aStrelice the Down and Up arrows do the same.
	 */
	public static void setPelleVexTraversal(Container aContainer, boolean aStrelice) {
		// The new sets replace the defaults completely. Plain Tab is in the default forward set,
		// so it no longer moves the focus and reaches the focused field as a key event.
		Set<AWTKeyStroke> naprijed = new HashSet<AWTKeyStroke>();
		naprijed.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		Set<AWTKeyStroke> nazad = new HashSet<AWTKeyStroke>();
		// A key stroke may be in only one of the two sets, because setFocusTraversalKeys throws
		// IllegalArgumentException otherwise; these sets never share one.
		nazad.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK));
		nazad.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK));
		if (aStrelice) {
			naprijed.add(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
			nazad.add(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
		}
		aContainer.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, naprijed);
		aContainer.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, nazad);
	}

	/**
	 * Only the cursor keys move the focus: Down to the next component, Up to the previous one;
	 * with aLijevoDesno also Right and Left.
	 */
	public static void setPelleVexCursorKeysOnlyTraversal(Container aContainer, boolean aLijevoDesno) {
		Set<AWTKeyStroke> naprijed = new HashSet<AWTKeyStroke>();
		naprijed.add(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
		Set<AWTKeyStroke> nazad = new HashSet<AWTKeyStroke>();
		nazad.add(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
		if (aLijevoDesno) {
			naprijed.add(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
			nazad.add(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
		}
		// Tab and Shift+Tab are in neither set here, so in this container they do not move the
		// focus at all.
		aContainer.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, naprijed);
		aContainer.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, nazad);
	}
}
