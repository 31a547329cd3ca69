/*
 * Adapts UnosFrame to a plain message frame. initFrame builds the content through createContent,
 * which calls the subclass's initComponents and then layoutComponents, and layoutFrame places that
 * panel in the centre of a bordered content pane. The read, write and delete hooks all return
 * false, and the screen transfers do nothing.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * Small message frame without table, header or standard buttons. The subclass creates its
 * controls in initComponents and places them, together with its own buttons, in
 * layoutComponents; the buttons made with createButton(String, ...) report to actionPerformed.
 */
public abstract class PorukaFrame extends UnosFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Filled inside the super constructor (initFrame), so it has no initializer.
	 */
	protected JPanel pnlUnos;

	public PorukaFrame(Application aApp) {
		super(aApp);
	}

	@Override
	protected void initFrame() {
		// This runs inside the super constructor, before the subclass's own field initializers, so
		// a subclass field given an initializer would overwrite what initComponents set.
		pnlUnos = createContent();
		PelleVex.setPelleVexTraversal(pnlUnos, false);
	}

	@Override
	protected void layoutFrame() {
		JPanel content = createBorderPane(true);
		SwingUtil.addEmptyBorder(content, 4);
		setContentPane(content);
		content.add(pnlUnos, BorderLayout.CENTER);
	}

	@Override
	protected JPanel createContent() {
		JPanel panel = createPane(true);
		initComponents();
		layoutComponents(panel);
		return panel;
	}

	/**
	 * A message frame has no data of its own: nothing is read, written or deleted.
	 */
	@Override
	public void saEkrana() {
	}

	@Override
	public void naEkran() {
	}

	@Override
	public boolean citanje() {
		return false;
	}

	@Override
	public boolean upis() {
		return false;
	}

	@Override
	public boolean brisanje() {
		return false;
	}

	protected abstract void initComponents();

	protected abstract void layoutComponents(Container aContainer);
}
