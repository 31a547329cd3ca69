/*
 * Edits one alarm row per user in table alarm, keyed by the current company, the fixed VRSTA and
 * the user code SIFKOR. saEkrana reads the user and six counters from the screen, citanje loads
 * them for the entered user, and naEkran shows them or blanks them depending on slogPronadjen.
 * upis stores the counters along with the computer name, which is not on screen. The list shows
 * only this company's rows of this VRSTA.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Podešavanje alarma za rezervacije po korisniku: red tabele alarm (VRSTA 'REZERVACIJA') za
 * preduzeće i korisnika (SIFKOR), sa periodom unaprijed (dani, sati, minute) i vremenom ponavljanja
 * alarma (sati, minute, sekunde). Tabelu alarm pravi Procedure pri startu.
 */
public class ServisAlarmRezervacija extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Used as a query parameter in onShow and as a key condition in citanje, upis and brisanje, so
	 * the list and the editing always see the same set of rows.
	 */
	public static final String VRSTA = "REZERVACIJA";

	/**
	 * The two ? placeholders are filled in onShow in the order SIFRAP, then VRSTA. Korisnik must
	 * stay column 0 because onItemSelect reads it from there.
	 */
	public static final String SQL_LIST =
		"select SIFKOR as 'Korisnik', RACUNAR as 'Racunar', PERIOD_DANI as 'Dani', PERIOD_SATI as 'Sati',"
		+ " PERIOD_MINUTE as 'Minute', ALARM_SATI as 'AlarmSati', ALARM_MINUTE as 'AlarmMinute',"
		+ " ALARM_SEKUNDE as 'AlarmSekunde' from alarm where SIFRAP=? and VRSTA=? order by SIFKOR";

	private int korisnik = 0;
	/**
	 * The counters are also set to 0 by citanje when the user has no row.
	 */
	private int periodDani = 0;
	private int periodSati = 0;
	private int periodMinute = 0;
	private int alarmSati = 0;
	private int alarmMinute = 0;
	private int alarmSekunde = 0;

	private JTextField txtKorisnik;
	private JTextField txtPeriodDani;
	private JTextField txtPeriodSati;
	private JTextField txtPeriodMinute;
	private JTextField txtAlarmSati;
	private JTextField txtAlarmMinute;
	private JTextField txtAlarmSekunde;

	private DBTableModel mdlSpisak;

	public ServisAlarmRezervacija(Application aApp) {
		super(aApp);
		setTitle("Alarm za rezervacije");
		mdlSpisak = new DBTableModel();
		pack();
		// Predlaže se tekući korisnik; podešavanje se učita prelaskom na sljedeće polje.
		txtKorisnik.setText(String.valueOf(Procedure.sifra_korisnika));
		SwingUtil.setFocusTo(txtKorisnik, true);
	}

	protected void initComponents() {
		txtKorisnik = SwingUtil.createSelectAllTextField(50, true, 4);
		txtKorisnik.setDocument(new NumberDocument(6));

		txtPeriodDani = broj(3);
		// Only the first counter carries SviPodaciZaSifruListener; it takes the place the name
		// field has in the other registers, and onItemSelect targets it.
		txtPeriodDani.addFocusListener(new SviPodaciZaSifruListener(this));
		txtPeriodSati = broj(2);
		txtPeriodMinute = broj(2);
		txtAlarmSati = broj(2);
		txtAlarmMinute = broj(2);
		txtAlarmSekunde = broj(2);
		// Tabbing out of the last counter goes to the first component of pnlButtons.
		txtAlarmSekunde.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	/**
	 * Builds a counter field. All six share width and setup, differ only in the NumberDocument
	 * argument, and are each validated on leaving.
	 */
	private JTextField broj(int aDuzina) {
		JTextField txt = SwingUtil.createSelectAllTextField(40, true, 4);
		txt.setDocument(new NumberDocument(aDuzina));
		txt.addFocusListener(new ProveraUnosaListener(this));
		return txt;
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(3, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Korisnik: ", 150));
		row.add(txtKorisnik);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Period unaprijed (d/h/min): ", 150));
		row.add(txtPeriodDani);
		row.add(txtPeriodSati);
		row.add(txtPeriodMinute);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Alarm svakih (h/min/s): ", 150));
		row.add(txtAlarmSati);
		row.add(txtAlarmMinute);
		row.add(txtAlarmSekunde);
		content.add(row);
		aContainer.add(content);
	}

	public void onShow() {
		ArrayList<Object> params = new ArrayList<>();
		// The order of adding must match the order of the ? placeholders in SQL_LIST.
		params.add(Procedure.sifra_preduzeca);
		params.add(VRSTA);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Korisnik", 40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "Racunar", "Računar", 80, 150, 400);
		SwingUtil.setColumn(tblSpisak, "Dani", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "Sati", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "Minute", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "AlarmSati", "Alarm h", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "AlarmMinute", "Alarm min", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "AlarmSekunde", "Alarm s", 30, 50, 100);
		super.configureTable();
	}

	public void saEkrana() {
		korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
		periodDani = NumberUtil.strToIntDef(txtPeriodDani.getText().trim(), 0);
		periodSati = NumberUtil.strToIntDef(txtPeriodSati.getText().trim(), 0);
		periodMinute = NumberUtil.strToIntDef(txtPeriodMinute.getText().trim(), 0);
		alarmSati = NumberUtil.strToIntDef(txtAlarmSati.getText().trim(), 0);
		alarmMinute = NumberUtil.strToIntDef(txtAlarmMinute.getText().trim(), 0);
		alarmSekunde = NumberUtil.strToIntDef(txtAlarmSekunde.getText().trim(), 0);
	}

	public void naEkran() {
		// When found, a stored 0 is shown as "0"; a missing row leaves every box empty instead.
		txtPeriodDani.setText(slogPronadjen ? String.valueOf(periodDani) : "");
		txtPeriodSati.setText(slogPronadjen ? String.valueOf(periodSati) : "");
		txtPeriodMinute.setText(slogPronadjen ? String.valueOf(periodMinute) : "");
		txtAlarmSati.setText(slogPronadjen ? String.valueOf(alarmSati) : "");
		txtAlarmMinute.setText(slogPronadjen ? String.valueOf(alarmMinute) : "");
		txtAlarmSekunde.setText(slogPronadjen ? String.valueOf(alarmSekunde) : "");
	}

	/**
	 * Only the user code is checked, and only for controls after txtKorisnik. The counters are
	 * never checked, so a row whose counters are all 0 can be saved.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtKorisnik)
			return true;
		saEkrana();
		if (korisnik == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru korisnika.");
			SwingUtil.setFocusTo(txtKorisnik, true);
			return false;
		}
		return true;
	}

	public boolean citanje() {
		saEkrana();
		// The same three conditions form the key in upis and brisanje.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", VRSTA);
		dodajUslov("SIFKOR", korisnik);
		CursorTableModel rs = readTab("alarm");
		slogPronadjen = !rs.isEmpty();
		periodDani = slogPronadjen ? rs.getIntAtCol("PERIOD_DANI") : 0;
		periodSati = slogPronadjen ? rs.getIntAtCol("PERIOD_SATI") : 0;
		periodMinute = slogPronadjen ? rs.getIntAtCol("PERIOD_MINUTE") : 0;
		alarmSati = slogPronadjen ? rs.getIntAtCol("ALARM_SATI") : 0;
		alarmMinute = slogPronadjen ? rs.getIntAtCol("ALARM_MINUTE") : 0;
		alarmSekunde = slogPronadjen ? rs.getIntAtCol("ALARM_SEKUNDE") : 0;
		return slogPronadjen;
	}

	public boolean upis() {
		// Unlike the other registers, this method does not call saEkrana first. The fields are
		// still current because unosIspravanDo calls saEkrana for any control other than
		// txtKorisnik, pnlButtons included. Putting a check that returns earlier ahead of that
		// call would save stale values.
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", VRSTA);
		dodajUslov("SIFKOR", korisnik);
		// The computer name comes from Procedure, not from the form, and is written on every save,
		// so the Racunar column shows the machine of the last save.
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("PERIOD_DANI", periodDani);
		dodajUpis("PERIOD_SATI", periodSati);
		dodajUpis("PERIOD_MINUTE", periodMinute);
		dodajUpis("ALARM_SATI", alarmSati);
		dodajUpis("ALARM_MINUTE", alarmMinute);
		dodajUpis("ALARM_SEKUNDE", alarmSekunde);
		return insertTab("alarm");
	}

	public boolean brisanje() {
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", VRSTA);
		dodajUslov("SIFKOR", korisnik);
		return deleteTab("alarm");
	}

	public void deletePressed(Component aControl) {
		// Reloads by the entered user, so a user without a row gets no prompt and nothing is
		// deleted.
		citanje();
		if (!slogPronadjen)
			return;
		// The prompt quotes the user code, for example Alarm za korisnika "7" for user 7.
		if (!SwingUtil.brisanjePotvrdjeno(this, "Alarm za korisnika \"" + korisnik + "\""))
			return;
		super.deletePressed(aControl);
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing slogPronadjen makes naEkran blank all six counters, while the user code stays
		// with focus.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtKorisnik, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// In edit mode focus goes to the first counter; otherwise SviPodaciZaSifruListener's
		// handling is invoked for txtPeriodDani.
		txtKorisnik.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtPeriodDani, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtPeriodDani);
	}
}
