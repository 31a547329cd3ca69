/*
 * Shows a CursorTableModel read-only in a table inside an OsnovaDialog, and only the static mreza
 * entry point creates one. The base dialog constructor calls createDialogArea, which builds the
 * table, so the constructor can set the model on it straight after super.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Read-only view of a cursor in a grid (mreza), closed with "Izlaz".
 */
public class Browser extends OsnovaDialog {

	private static final long serialVersionUID = 298495479654150852L;

	/**
	 * Created in createDialogArea, inside the super constructor, so it has no initializer.
	 */
	private JTable tblMreza;

	private Browser(Frame owner, CursorTableModel aKursor) throws HeadlessException {
		super(owner, false);
		setTitle("Pregled");
		// tblMreza already exists here because the super constructor ran createDialogArea, and the
		// model is set before pack so pack sizes around the filled table.
		tblMreza.setModel(aKursor);
		pack();
	}

	/**
	 * Shows the rows of aKursor and waits until the view is closed.
	 */
	public static void mreza(CursorTableModel aKursor) {
		// With no running application the dialog gets a null owner.
		new Browser(UnosFrame.application != null ? UnosFrame.application.getMainFrame() : null, aKursor).execute();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		tblMreza = new JTable();
		tblMreza.setFont(UnosFrame.fontPolja);
		tblMreza.setBackground(UnosFrame.bojaMreze);
		// Removing the editor registered for Object leaves columns of that class with no editor,
		// so their cells cannot be edited.
		tblMreza.setDefaultEditor(Object.class, null);
		JScrollPane sp = new JScrollPane(tblMreza);
		// The size scales with Procedure.fw and Procedure.fh; with both at 1.0 the view is 650 by
		// 300 pixels, and at 1.5 it is 975 by 450.
		sp.setPreferredSize(new Dimension((int) (Procedure.fw * 650), (int) (Procedure.fh * 300)));
		panel.add(sp);
		return panel;
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Izlaz", BUTTON_CANCEL, ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}
}
