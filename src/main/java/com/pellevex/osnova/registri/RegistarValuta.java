/*
 * Maintains the valuta table, where each currency code of up to three characters carries one
 * exchange rate. The currency code is the key for reads, writes and deletes, and kurs is the only
 * stored value. The list shows every row of the table, the report orders them by code, and both
 * ignore any company filter. Values move between the form and the valuta and kurs fields through
 * saEkrana and naEkran, and the read, write and delete methods add their key conditions before
 * calling the inherited table operations.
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarValuta extends RegistarFrame {

	private static final long serialVersionUID = -970117103326068916L;

	/**
	 * configureTable addresses the list columns by the names VALUTA and KURS, so the table must
	 * expose them under those names.
	 */
	public static final String SQL_LIST = "select * from valuta";

	// izvjestaj
	public static final String SQL_REPORT = "select VALUTA, KURS from valuta order by VALUTA";

	private String valuta = "";
	private double kurs = 0;

	private JTextField txtValuta;
	private JTextField txtKurs;

	private DBTableModel mdlSpisak;

	public RegistarValuta(Application aApp) {
		super(aApp);

		super.setTitle("Registar Valuta");
		mdlSpisak = new DBTableModel();

		getTable().setModel(mdlSpisak);
		pack();
	}

	protected void initComponents() {
		txtValuta = SwingUtil.createSelectAllTextField(70, true);
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		// Limits the currency code to three characters.
		txtValuta.setDocument(new StringDocument(3));

		txtKurs = SwingUtil.createSelectAllTextField(70, true);
		txtKurs.addFocusListener(new ProveraUnosaListener(this));
		txtKurs.setDocument(new NumberDocument(3, 6));
		// Leaving the rate field triggers both the input check and the lookup of all data for the
		// entered code.
		txtKurs.addFocusListener(new SviPodaciZaSifruListener(this));

		txtKurs.setNextFocusableComponent(this.pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Valuta", 58));
		row.add(txtValuta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kurs", 58));
		row.add(txtKurs);
		content.add(row);

		aContainer.add(content);
	}

	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;

		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "VALUTA", 30, 50, 500);
		SwingUtil.setColumn(tblSpisak, "KURS", 30, 50, 500);
		super.configureTable();
	}

	public void saEkrana() {
		valuta = txtValuta.getText().trim();
		kurs = NumberUtil.strToDoubleDef(txtKurs.getText().trim(), 0);
	}

	public void naEkran() {
		// Only the rate is written back, so the typed currency code stays in place whether or not
		// a row was found.
		txtKurs.setText(slogPronadjen ? String.valueOf(kurs) : "");
	}

	/**
	 * Reads the form first, then validates up to the given control. Leaving txtValuta always
	 * passes, leaving txtKurs needs a code, and any later control also needs a non-zero rate.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtValuta) 
			return true;
		 
		if (valuta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Valutu!");
			SwingUtil.setFocusTo(txtValuta, true);
			return false;
		}
		if (aControl == txtKurs)
			return true;
		 
		// Empty or unparseable rate text becomes 0 in saEkrana and is rejected here the same way
		// as a missing rate.
		if (kurs==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kurs!");
			SwingUtil.setFocusTo(txtKurs, true);
			return false;
		}
		return true;
	}

	public void deletePressed(Component aControl) {
		// Reads the row first so a missing code aborts without asking, and the prompt can name the
		// currency.
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Valuta \""+valuta+"\"");
		if (!potvrda)
			return;

		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		// valuta has no SIFRAP and SQL_REPORT no placeholder, so no SQL parameters are passed.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(this.application.getMainFrame(),
				"IzvValuta", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// The report runs on the SQL_REPORT text itself, with null passed for its parameters.
			new PokreniReport("IzvValuta", SQL_REPORT,
					null, paramsMap, this.application, sd.naStampac,
					sd.stampacOpciono);
		}
	}

	public boolean citanje() {
		saEkrana();
		dodajUslov("VALUTA", valuta);
		CursorTableModel rs = readTab("valuta");
		slogPronadjen = (!rs.isEmpty());
		// A missing row resets the rate to 0, so naEkran shows an empty field.
		kurs=slogPronadjen ? rs.getDoubleAtCol("KURS") : 0;
		SystemOut.println(String.valueOf(kurs)+"citanje-----------------------------------------------------------------------kurs");
		return slogPronadjen;
	}

	public boolean upis() {
		// The currency code is the only key condition. kurs is the single value written.
		dodajUslov("VALUTA", valuta);
		dodajUpis("KURS", kurs);
		boolean result = insertTab("valuta");
		return result;
	}

	public boolean brisanje() {
		boolean result=false;
		dodajUslov("VALUTA", valuta);
		result= deleteTab("valuta");
		return result;
	}

	public void posleUspeleAkcije() {
		// Refreshes the list after any successful save or delete, clears the rate and puts focus
		// back on the code.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtValuta, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

		// Copies column 0 of the selected row into the code field. Edit mode moves focus to the
		// rate, otherwise the record is loaded at once.
		txtValuta.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtKurs, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtKurs);
	}
}
