/*
 * Asks for the title of a report and for where it goes, and leaves the answer in fields for the
 * caller. The OsnovaDialog constructor stores report and naslov and then calls createDialogArea,
 * which loads the stored titles into an editable combo. It also adds a mail checkbox when mail
 * from reports is enabled. Each output button sets naStampac and stampacOpciono before okPressed.
 * okPressed records the title's use count and sets the static sendReport before the dialog closes.
 * The caller then reads the fields and naslovIzvjestaja().
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Print dialog shown before a report. The title (izv_naslov) is picked from, or typed over, the
 * titles stored in table naslov for this report (FORM = report name), the button chosen tells
 * whether the report goes to the screen, straight to the printer or to the printer with the
 * print dialog. Every confirmed title is counted in naslov.BROJ, so the most used one comes first
 * next time.
 */
public class StampaDialog extends OsnovaDialog {

	private static final long serialVersionUID = 298495479654150852L;

	/**
	 * Button ids passed to buttonPressed by the printer buttons; the screen and exit buttons use
	 * OsnovaDialog's BUTTON_OK and BUTTON_CANCEL.
	 */
	public static final String BUTTON_STAMPAC = "button.stampac";

	public static final String BUTTON_STAMPAC_OPCIONO = "button.stampac_opciono";

	/**
	 * Report whose filled copy is also mailed (PuniPrikaziReport sends it and clears this).
	 * Empty when no mail is asked for.
	 */
	public static String sendReport = "";

	/**
	 * Code of the business partner offered as the mail recipient; PuniPrikaziReport resets it to
	 * 0 after sending.
	 */
	public static int komt = 0;

	/** true: the report is printed, false: it is shown on the screen. */
	public boolean naStampac;

	/** true: the printer is chosen in the print dialog, false: the default printer is used. */
	public boolean stampacOpciono;

	/**
	 * Created in createDialogArea, i.e. inside the super constructor, so they have no
	 * initializers.
	 */
	private JComboBox<String> comboNaslov;
	private JCheckBox checkMail;

	public StampaDialog(Frame owner, String aReport, String aName) throws HeadlessException {
		// The super constructor keeps the report name as report and aName as naslov, the fallback
		// title.
		super(owner, aReport, aName);
		setCaption("Štampa");
		setDescription(aName);
		pack();
	}

	public StampaDialog(Frame owner, String aReport, String aName, CursorTableModel aKursor) throws HeadlessException {
		super(owner, aReport, aName, aKursor);
		setCaption("Štampa");
		setDescription(aName);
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

	/**
	 * report and naslov are already set by the OsnovaDialog constructor when this runs.
	 */
	private void initComponents() {
		comboNaslov = new JComboBox<String>();
		comboNaslov.setEditable(true);
		comboNaslov.setFont(UnosFrame.fontPolja);
		// The combo is 350 wide scaled by Procedure.fw, and keeps its own preferred height.
		comboNaslov.setPreferredSize(new Dimension((int) (Procedure.fw * 350), comboNaslov.getPreferredSize().height));
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(report);
		// The titles are sorted by GLAVNI and then by use count, highest first; for example, two
		// titles with equal GLAVNI counted 7 and 3 are listed as 7, then 3.
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT OPIS FROM naslov WHERE FORM = ? ORDER BY GLAVNI, BROJ DESC", params);
		for (int i = 0; i < rs.getRowCount(); i++) {
			comboNaslov.addItem(rs.getStringAtCol(i, "OPIS"));
		}
		// The first stored title is offered (as in Procedure.vratiNaslovReporta), the name given
		// by the caller when none is stored.
		String pocetni = rs.isEmpty() ? naslov : rs.getStringAtCol(0, "OPIS");
		// With no stored titles and a null naslov, the combo stays empty and nothing is selected.
		if (rs.isEmpty() && pocetni != null) {
			comboNaslov.addItem(pocetni);
		}
		comboNaslov.setSelectedItem(pocetni);

		checkMail = SwingUtil.createJCheckBox("Pošalji mail-om");
	}

	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createGridPane(0, 1);
		JPanel row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Naslov:", 60));
		row.add(comboNaslov);
		content.add(row);
		// The mail checkbox is placed only when mail from reports is enabled; otherwise it exists
		// but is never shown.
		if (Opcije.mailSaIzvjestaja) {
			row = UnosFrame.createFlowPane();
			row.add(SwingUtil.createJLabel("", 60));
			row.add(checkMail);
			content.add(row);
		}
		aContainer.add(content);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Ekran", BUTTON_OK, ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Štampač", BUTTON_STAMPAC, ImageCache.getIcon("osnova/print-16.gif"), aContainer);
		createButton("Izbor štampača", BUTTON_STAMPAC_OPCIONO, ImageCache.getIcon("osnova/print-16.gif"), aContainer);
		createButton("Izlaz", BUTTON_CANCEL, ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	protected void buttonPressed(String aId) {
		if (BUTTON_STAMPAC.equals(aId)) {
			naStampac = true;
			stampacOpciono = false;
			okPressed();
		} else if (BUTTON_STAMPAC_OPCIONO.equals(aId)) {
			naStampac = true;
			stampacOpciono = true;
			okPressed();
		} else {
			// "Ekran" clears both flags; "Izlaz" leaves them as they are and goes straight to
			// OsnovaDialog.
			if (BUTTON_OK.equals(aId)) {
				naStampac = false;
				stampacOpciono = false;
			}
			super.buttonPressed(aId);
		}
	}

	/**
	 * Counts the chosen title for this report before closing, and records whether the report is
	 * also to be mailed.
	 */
	protected void okPressed() {
		String izabrani = naslovIzvjestaja();
		// An empty title is not counted.
		if (izabrani.length() > 0) {
			UnosFrame.dodajUslov("FORM", report);
			UnosFrame.dodajUslov("OPIS", izabrani);
			CursorTableModel rs = UnosFrame.readTab("naslov");
			// A typed title not yet in naslov reads as 0, so it is written with BROJ 1; a title
			// used 4 times gets 5.
			int broj = rs.isEmpty() ? 0 : rs.getIntAtCol("BROJ");
			UnosFrame.dodajUslov("FORM", report);
			UnosFrame.dodajUslov("OPIS", izabrani);
			UnosFrame.dodajUpis("BROJ", broj + 1);
			UnosFrame.insertTab("naslov");
		}
		// sendReport is cleared whenever mail is off or not ticked, so an earlier request does not
		// carry over to this report.
		sendReport = Opcije.mailSaIzvjestaja && checkMail.isSelected() ? report : "";
		super.okPressed();
	}

	/**
	 * The title as chosen or typed, trimmed.
	 */
	public String naslovIzvjestaja() {
		// The text is taken from the editor, so a title typed but not yet committed with Enter is
		// still used.
		Object izabrani = comboNaslov.getEditor().getItem();
		return izabrani == null ? "" : izabrani.toString().trim();
	}
}
