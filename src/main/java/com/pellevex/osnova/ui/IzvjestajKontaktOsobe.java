/*
 * Collects a range of komt codes, checks it, loads contact persons joined to their komt rows, and
 * passes the cursor to a print dialog and then to the report. initComponents creates the two code
 * fields, layoutComponentsNorth places them and layoutComponentsSouth adds the print action
 * button. printPressed first calls unosIspravanDo, which calls saEkrana to refresh sifra_od and
 * sifra_do from the fields unless it was given one of the fields. Those two ints are the state
 * shared between validation, the SQL text, the bind list and the report parameters.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajKontaktOsobe extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifra_od;

	private JTextField txtSifra_do;

	/**
	 * Parsed copies of the field text, refreshed only by saEkrana; 0 stands for a blank or
	 * unparsable field.
	 */
	private int sifra_od;

	private int sifra_do;

	public IzvjestajKontaktOsobe(Application aApp) {
		super(aApp);
		setTitle("Kontakt osobe");
		pack();
	}

	protected void initComponents() {

		txtSifra_od = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifra_od.addFocusListener(new ProveraUnosaListener(this));
		txtSifra_od.setDocument(new NumberDocument(6));

		txtSifra_do = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifra_do.addFocusListener(new ProveraUnosaListener(this));
		txtSifra_do.setDocument(new NumberDocument(6));

	}

	protected void layoutComponentsEast(final Container aContainer) {
	}

	protected void layoutComponentsNorth(final Container aContainer) {

		JPanel content = createGridPane(1, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra od", 45));
		row.add(txtSifra_od);
		row.add(SwingUtil.createJLabel("do", 45));
		row.add(txtSifra_do);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsSouth(final Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Kontakt osobe", "IzvKontaktOsobe")));
		aContainer.add(content);
	}

	protected void layoutComponentsWest(final Container aContainer) {
	}

	@Override
	public void printPressed(final Component aControl, final String aName, final String aReport) {
		// Stops before any query if the range fails, for example sifra_od 7 with sifra_do 3.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("SIFRA_OD", sifra_od);
		paramsMap.put("SIFRA_DO", sifra_do);

		ArrayList<Object> params = new ArrayList<Object>();
		// A zero upper bound means no filter, so no bind values are added; for example 0 to 0
		// lists every contact.
		if (sifra_do != 0) {
			params.add(sifra_od);
			params.add(sifra_do);
		}

		// The WHERE clause uses the same condition as the bind list, so there are two placeholders
		// only when two values were added. When filtering, contacts with no matching komt row drop
		// out, because comparing a NULL SIFRA never passes.
		String sql = new StringBuilder("SELECT kontakt.*, komt.SIFRA KOMITENT,").append("komt.NAZIV KOMT_NAZIV ").append("FROM kontakt_osobe AS kontakt ")
				.append("LEFT OUTER JOIN komt ")
				.append("ON kontakt.KOMTID=komt.ID")
				.append((sifra_do != 0) ? " WHERE komt.SIFRA >= ? AND komt.SIFRA <= ?" : "")
				.append(" ORDER BY kontakt.KOMTID,kontakt.KO_ID")
				.toString();

		CursorTableModel pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);

		// run report...
		StampaDialog sd = new StampaDialog(this.application.getMainFrame(), aReport, aName, pom_kartica);
		// The title entry is added, and the report started, only when the dialog's execute returns
		// true.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica, paramsMap,
					this.application, sd.naStampac, sd.stampacOpciono);
		}
	}

	public void saEkrana() {
		// A blank or non-numeric field becomes 0.
		sifra_od = NumberUtil.strToIntDef(txtSifra_od.getText().trim(), 0);
		sifra_do = NumberUtil.strToIntDef(txtSifra_do.getText().trim(), 0);
	}

	public boolean unosIspravanDo(final Component aControl) {
		// Leaving either code field passes at once, so the range is compared only when another
		// control, such as the print button, triggers the check.
		if (aControl == txtSifra_od) {
			return true;
		}
		if (aControl == txtSifra_do) {
			return true;
		}

		saEkrana();
		// Because a blank upper field reads as 0, a lower code of 5 with an empty upper field
		// fails here instead of listing everything.
		if (sifra_od > sifra_do) {
			JOptionPane.showMessageDialog(this, "Početna šifra mora biti manja od završne.", "Neispravan unos!", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifra_od, true);
			return false;
		}
		return true;

	}
}
