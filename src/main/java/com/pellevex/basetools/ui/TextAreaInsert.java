/*
 * Inserts a §§-wrapped data name into a text component at a fixed position. The OsnovaDialog
 * constructor calls createDialogArea, which creates the list; only then does this constructor
 * store the text and position and fill the list. okPressed does the insert and closes the dialog
 * only when the insert worked.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Offers a list of data names and inserts the chosen one into a text, wrapped in §§ (for example
 * "§§NAZIV KOMITENTA§§"), at the given position; the printout later replaces each such
 * placeholder with its value. A double click on a name or "Ubaci" inserts it; execute() is true
 * only when a name was inserted.
 */
public class TextAreaInsert extends OsnovaDialog {
	private static final long serialVersionUID = 298495479654150852L;

	public static final String OZNAKA = "§§";

	/**
	 * Created inside the OsnovaDialog constructor (createDialogArea), so it has no initializer.
	 */
	private JList<String> listaNaziva;
	private JTextComponent tekst;
	private int pozicija;

	public TextAreaInsert(Frame aOwner, JTextArea aTekst, int aPozicija, String[] aNazivi) throws HeadlessException {
		// The public constructor takes only a JTextArea; the protected one accepts any
		// JTextComponent for subclasses.
		this(aOwner, (JTextComponent) aTekst, aPozicija, aNazivi);
	}

	protected TextAreaInsert(Frame aOwner, JTextComponent aTekst, int aPozicija, String[] aNazivi) throws HeadlessException {
		super(aOwner, true);
		tekst = aTekst;
		pozicija = aPozicija;
		setCaption("Ubacivanje podatka");
		setDescription("Izaberite podatak koji se ubacuje u tekst");
		// The list already exists here, because the super constructor ran createDialogArea.
		listaNaziva.setListData(aNazivi);
		// An empty name array leaves nothing selected, so "Ubaci" does nothing until a name is
		// picked.
		if (aNazivi.length > 0) {
			listaNaziva.setSelectedIndex(0);
		}
		pack();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		listaNaziva = new JList<String>();
		listaNaziva.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listaNaziva.setFont(UnosFrame.fontPolja);
		listaNaziva.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent aEvent) {
				// Two or more clicks count as a confirm, the same as pressing "Ubaci".
				if (aEvent.getClickCount() > 1) {
					okPressed();
				}
			}
		});
		JScrollPane scroll = new JScrollPane(listaNaziva);
		// The list area has a fixed size of 300 by 150, not scaled by Procedure.fw or
		// Procedure.fh.
		scroll.setPreferredSize(new Dimension(300, 150));
		JPanel content = UnosFrame.createBorderPane();
		content.add(scroll, BorderLayout.CENTER);
		panel.add(content);
		panel.setPreferredSize(null);
		PelleVex.setPelleVexTraversal(panel, true);
		return panel;
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Ubaci", BUTTON_OK, ImageCache.getIcon("osnova/btn_check.png"), aContainer);
		createButton("Izlaz", BUTTON_CANCEL, ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_izlaz.png"), aContainer);
	}

	/**
	 * Without a chosen name the dialog stays open.
	 */
	protected void okPressed() {
		String naziv = listaNaziva.getSelectedValue();
		if (naziv == null) {
			return;
		}
		try {
			// The name goes in at pozicija with a marker on each side; for example, "Poštovani ,"
			// at position 10 with NAZIV becomes "Poštovani §§NAZIV§§,".
			tekst.getDocument().insertString(pozicija, OZNAKA + naziv + OZNAKA, null);
		} catch (BadLocationException e) {
			// A position outside the document prints the trace and leaves the dialog open with the
			// text unchanged.
			e.printStackTrace();
			return;
		}
		super.okPressed();
	}
}
