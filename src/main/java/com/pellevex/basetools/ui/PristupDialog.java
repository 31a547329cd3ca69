/*
 * Shows the modal access-code dialog at login and records which of its three buttons closed it.
 * The OsnovaDialog constructor calls createDialogArea, which builds the password field and places
 * it in the dialog body. Only after that does this constructor set the caption, the description
 * and the icon and give the field focus. The caller reads the code with izabranaSifra() and the
 * demo flag after the dialog closes.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks at login for the access code of the licence. The dialog only hands the typed code back
 * through izabranaSifra(); UlazDialog looks it up in baza_pristupna and refuses a code it does not
 * find. "Demo" sets demo and closes the dialog as confirmed, for work in the demo version.
 */
public class PristupDialog extends OsnovaDialog {
	private static final long serialVersionUID = 298495479654150852L;

	/**
	 * Oznaka da li je izabran rad u demo verziji.
	 */
	boolean demo = false;

	/**
	 * Created inside the OsnovaDialog constructor (createDialogArea), so it has no initializer.
	 */
	private JPasswordField txtSifra;

	public PristupDialog(Dialog aOwner) throws HeadlessException {
		super(aOwner, true);
		setCaption("Pristup programu");
		setDescription("Unesite pristupnu šifru");
		setIcon(ImageCache.getIcon("osnova/licenca_aktivna.png"));
		// txtSifra already exists here, because the super constructor ran createDialogArea before
		// this line.
		SwingUtil.setFocusTo(txtSifra, true);
		pack();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		initComponents();
		layoutComponents(panel);
		// Clearing the preferred size lets pack() size the panel from its contents.
		panel.setPreferredSize(null);
		PelleVex.setPelleVexTraversal(panel, true);
		return panel;
	}

	private void initComponents() {
		txtSifra = SwingUtil.createSelectAllJPasswordField(200, true);
	}

	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createBorderPane();
		JPanel row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Pristupna šifra:", 110, 14, Color.black));
		row.add(txtSifra);
		content.add(row, BorderLayout.NORTH);
		aContainer.add(content);
	}

	@Override
	protected void createButtonsForBar(Container aBar) {
		createButton("U redu", "button.ok", ImageCache.getIcon("osnova/btn_check.png"), aBar);
		createButton("Demo", "button.call", ImageCache.getIcon("osnova/licenca_istekla.png"), aBar);
		// The exit icon is looked up in the folder of the current colour theme, "tema1" when the
		// BOJA_POZADINE option has no description.
		createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_izlaz.png"), aBar);
	}

	/**
	 * The code as typed, without leading and trailing spaces.
	 */
	public String izabranaSifra() {
		// The char array from getPassword is turned into a String, so an empty or all-blank field
		// gives "".
		return new String(txtSifra.getPassword()).trim();
	}

	public void callPressed() {
		// demo is set before the dialog is confirmed, so the caller sees it as true once the modal
		// dialog returns.
		demo = true;
		super.callPressed();
		okPressed();
	}
}
