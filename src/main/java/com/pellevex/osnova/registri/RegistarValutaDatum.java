/*
 * A Swing register form that keeps one exchange rate per date and currency in table valuta_datum.
 * The date and currency fields form the record key and the rate is its only value. saEkrana copies
 * the fields into instance state. citanje, upis and brisanje each build their conditions from that
 * state and call the inherited table helpers. posleUspeleAkcije refreshes the list and clears the
 * form, and selecting a list row puts its key back into the fields.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarValutaDatum extends RegistarFrame {
	private static final long serialVersionUID = -970117103326068916L;

	/**
	 * SQL_LIST and SQL_REPORT are the same query: newest date first, then currency code within
	 * each date.
	 */
	public static final String SQL_LIST = "select DATUM,VALUTA, KURS from valuta_datum order by DATUM desc,VALUTA";
	public static final String SQL_REPORT = "select DATUM,VALUTA, KURS from valuta_datum order by DATUM desc,VALUTA";
	/**
	 * Shared record state: written by saEkrana and citanje, read by upis, brisanje and the delete
	 * confirmation.
	 */
	private String valuta = "";
	private double kurs = 0;
	private Date datum = null;
	private JTextField txtDatum;
	private JTextField txtValuta;
	private JTextField txtKurs;
	private DBTableModel mdlSpisak;

	public RegistarValutaDatum(Application aApp) {
		super(aApp);
		setTitle("Registar Valuta");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();
	}

	@Override
	protected void initComponents() {
		txtDatum = SwingUtil.createSelectAllTextField(70, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtValuta = SwingUtil.createSelectAllTextField(70, true);
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		txtValuta.setDocument(new StringDocument(3));

		txtKurs = SwingUtil.createSelectAllTextField(70, true);
		txtKurs.addFocusListener(new ProveraUnosaListener(this));
		txtKurs.setDocument(new NumberDocument(3, 6));
		txtKurs.addFocusListener(new SviPodaciZaSifruListener(this));
		// After the rate field, focus moves to the first component of the button panel instead of
		// wrapping back to the date.
		txtKurs.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum", 58));
		row.add(txtDatum);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Valuta", 58));
		row.add(txtValuta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kurs", 58));
		row.add(txtKurs);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Until a query has produced columns there is nothing to size, so setup is skipped.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "DATUM", 30, 50, 500);
		SwingUtil.setColumn(tblSpisak, "VALUTA", 30, 50, 500);
		SwingUtil.setColumn(tblSpisak, "KURS", 30, 50, 500);

		super.configureTable();
	}

	@Override
	public void saEkrana() {
		datum = Util.strToDate(txtDatum.getText().trim());
		valuta = txtValuta.getText().trim();
		// Text that does not parse as a number becomes 0, which unosIspravanDo treats as a missing
		// rate.
		kurs = NumberUtil.strToDoubleDef(txtKurs.getText().trim(), 0);

	}

	@Override
	public void naEkran() {
		// Only the rate is written back; the date and currency fields keep what was typed, since
		// they are the lookup key.
		txtKurs.setText(slogPronadjen ? String.valueOf(kurs) : "");
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run only for fields before the one losing focus. Leaving txtDatum or txtValuta
		// checks nothing. Leaving txtKurs rejects an empty currency but accepts a rate of 0. For
		// any later control, both the currency and a non-zero rate are required.
		saEkrana();

		if (aControl == txtDatum) return true;

		if (aControl == txtValuta) return true;

		if (valuta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Valutu!");
			SwingUtil.setFocusTo(txtValuta, true);
			return false;
		}

		if (aControl == txtKurs) return true;

		if (kurs == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kurs!");
			SwingUtil.setFocusTo(txtKurs, true);
			return false;
		}

		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// The key is re-read first, so delete does nothing when no record matches, and the
		// confirmation can name the currency.
		citanje(); 
		if (!slogPronadjen) return; 

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Valuta \"" + valuta + "\"");

		if (!potvrda) return;

		super.deletePressed(aControl);
	}

	@Override
	public void printPressed(Component aControl) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvValuta", getTitle());

		// The report runs only if the print dialog is confirmed; the dialog supplies the title and
		// the printer choices.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			new PokreniReport(
				"IzvValutaDatum",
				SQL_REPORT,
				null,
				paramsMap,
				application,
				sd.naStampac,
				sd.stampacOpciono);
		}
	}

	@Override
	public boolean citanje() {
		saEkrana();

		// Date plus currency is the key used by readTab.
		dodajUslov("DATUM", datum);
		dodajUslov("VALUTA", valuta);

		CursorTableModel rs = readTab("valuta_datum");

		slogPronadjen = !rs.isEmpty();

		// When no row matches, the rate is reset to 0, so naEkran and validation see an empty
		// value.
		kurs = (slogPronadjen) ? rs.getDoubleAtCol("KURS") : 0;
		SystemOut.println(kurs+ ("citanje-----------------------------------------------------------------------kurs"));
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		dodajUslov("DATUM", datum);
		dodajUslov("VALUTA", valuta);
		// The key goes in as conditions and the rate as the written value for insertTab.
		dodajUpis("KURS", kurs);

		boolean result = insertTab("valuta_datum");
		
		return result;
	}

	@Override
	public boolean brisanje() {
		boolean result = false;

		dodajUslov("DATUM", datum);
		dodajUslov("VALUTA", valuta);

		result = deleteTab("valuta_datum");

		return result;
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();

		// Clearing slogPronadjen makes naEkran blank the rate before focus returns to the date.
		slogPronadjen = false;
		naEkran();

		SwingUtil.setFocusTo(txtDatum, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// The date cell is formatted, parsed and formatted again, so the field gets
		// Util.formatDate's text form.
		txtDatum.setText(Util.formatDate(Util.strToDate(Util.formatDate(mdlSpisak.getValueAt(aRow, 0)).trim())));
		txtValuta.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		// Edit mode goes straight to the rate. Otherwise the rate field, which carries
		// SviPodaciZaSifruListener, is passed to odreagujZa.
		if (aEditMode) {
			SwingUtil.setFocusTo(txtKurs, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtKurs);
		}
	}
}
