/*
 * Asks for a code in a password field and keeps it until izabranaSifra reads it. The field is
 * built in createDialogArea, called from the base constructor, so the constructor only sets the
 * caption and packs. okPressed is not overridden, so any text, even an empty one, is accepted.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Entry of a code (šifra) that is not shown while typed; izabranaSifra() gives it trimmed.
 */
public class IzborSifreDialog extends OsnovaDialog {

	private static final long serialVersionUID = 298495479654150852L;

	/**
	 * Created in createDialogArea, inside the super constructor, so it has no initializer.
	 */
	private JPasswordField txtSifra;

	public IzborSifreDialog(Frame owner) throws HeadlessException {
		super(owner, true);
		setCaption("Unesite šifru");
		pack();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		initComponents();
		layoutComponents(panel);
		panel.setPreferredSize(null);
		PelleVex.setPelleVexTraversal(panel, true);
		return panel;
	}

	private void initComponents() {
		txtSifra = SwingUtil.createSelectAllJPasswordField(200, true);
		// Each typed character shows as '#'.
		txtSifra.setEchoChar('#');
	}

	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createGridPane(0, 1);
		JPanel row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 60));
		row.add(txtSifra);
		content.add(row);
		aContainer.add(content);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Nastavi", BUTTON_OK, ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", BUTTON_CANCEL, ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	public String izabranaSifra() {
		// Spaces are dropped, so a code of only spaces reads as empty, and the value is read
		// whichever button closed the dialog.
		return String.valueOf(txtSifra.getPassword()).trim();
	}
}
