/*
 * Fills the stim table automatically for one processing month. The user enters a year, a month, an
 * optional processing number and a date. unosIspravanDo checks these in field order, looks up the
 * matching mesec row and keeps its ID in mesecid. printPressed depends on that mesecid: if stim
 * already holds rows for the month it stops; otherwise it reads the obracun rows whose base amount
 * is below UKIZNOS, inserts the difference as one stim row per worker and closes the frame.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StimulacijeAutomatski extends ServisFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtRBOB;
	private JTextField txtMesecNatpis;
	private JTextField txtDatum;

	private JLabel lblNatpis;
	// kljuc
	private int godina = 0;
	private int mesec = 0;
	private int rbob = 0;
	/**
	 * ID of the mesec row found by the latest lookup in unosIspravanDo. It is reset to 0 when no
	 * row matches, and printPressed uses whatever value it holds.
	 */
	private int mesecid = 0;

	private Date datum = null;

	// pomocne za alternativno citanje baze
	// zbog provere ispravnosti unosa i sl
	private boolean resultMesec = false;

	private DBTableModel mdlSpisak;
	/**
	 * Cursor from the latest mesec lookup; its ID, STATUS and NAZIV columns feed the checks in
	 * unosIspravanDo.
	 */
	CursorTableModel c_mesec;

	/** creates a new instance */
	public StimulacijeAutomatski(Application aApp) {
		super(aApp);
		this.setTitle("Automatski upis stimulacije");
		// Prefills the year from Procedure.godina_preduzeca.
		txtGodina.setText(Procedure.godina_preduzeca + "");
		// Starts with an empty model; configureTable installs it only once it has columns.
		mdlSpisak = new DBTableModel();
		pack();
	}

	protected void initComponents() {
		// tekst polja
		txtGodina = SwingUtil.createSelectAllTextField(50, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));
		txtMesec = SwingUtil.createSelectAllTextField(35, true, 4);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		txtRBOB = SwingUtil.createSelectAllTextField(30, true, 4);
		txtRBOB.setDocument(new NumberDocument(2));
		txtRBOB.addFocusListener(new ProveraUnosaListener(this));
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(200);
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	protected void layoutComponentsEast(Container aContainer) {

	}

	protected void layoutComponentsNorth(Container aContainer) {
		Container content = createGridPane(4, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 45));
		row.add(txtGodina);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 45));
		row.add(txtMesec);
		// The processing-number field is laid out only in the S version. Elsewhere it stays empty,
		// rbob parses as 0, and that 0 is still used as the RBOB lookup condition.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			row.add(SwingUtil.createJLabel("Rbob:", 40));
			row.add(txtRBOB);
		}
		row.add(txtMesecNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 45));
		row.add(txtDatum);
		content.add(row);

		content.add(row);
		row = createFlowPane();
		// Status label; printPressed writes the running row counter here in red.
		lblNatpis = SwingUtil.createJLabel(" ", 45);
		row.add(lblNatpis);
		row.add(SwingUtil.createJLabel(" "));
		content.add(row);
		aContainer.add(content);

	}

	protected void layoutComponentsSouth(Container aContainer) {
		Container content = createGridPane(1, 1);
		content.add(createButton(new DoAction(this, "Nastavi", "")));

		aContainer.add(content);
		aContainer.add(content);
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		// The MESECID condition is added before readTab so that only stim rows of the chosen month
		// are checked for existing entries.
		dodajUslov("MESECID", mesecid);
		CursorTableModel c_stim = readTab("stim");
		boolean resultStim = c_stim.isEmpty() == false;
		if (resultStim) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Stimulacije ve\u0107 postoje, ne mo\u017eete ponovo upisati stimulacije!");
			SwingUtil.setFocusTo(txtMesec, true);
			return;
		}
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(mesecid);
		// Opcije.bruto picks the base column: BRUTO when true, NETONAKNAD otherwise. Only workers
		// whose base is strictly below UKIZNOS are returned, so every inserted IZNOS is positive.
		String sql_obracun = "select * from obracun where MESECID=?" + " and "
				+ (Opcije.bruto == true ? "BRUTO" : "NETONAKNAD") + " < UKIZNOS";
		CursorTableModel c_obracun = DataCollector.vratiKursorZa(sql_obracun, params);
		for (int i = 0; i < c_obracun.getRowCount(); i++) {
			lblNatpis.setForeground(Color.red);
			lblNatpis.setText("Stimulacija u toku--" + (i + 1));
			// Conditions and values are added again for each row before insertTab, tying each stim
			// row to this month and this worker.
			dodajUslov("MESECID", mesecid);
			dodajUslov("RADNIKID", c_obracun.getIntAtCol(i, "RADNIKID"));
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			dodajUpis("DATUM_U", new Date());
			// The same column choice as in the query is repeated so the difference matches the
			// filter. For example, UKIZNOS 1200 and BRUTO 1000 give IZNOS 200.
			dodajUpis("IZNOS", c_obracun.getDoubleAtCol(i, "UKIZNOS")
					- c_obracun.getDoubleAtCol(i, Opcije.bruto == true ? "BRUTO" : "NETONAKNAD"));
			insertTab("stim");

		}
		// The frame closes after the loop, also when the query returned no rows.
		dispose();
	}

	public void konstruisiKursor_zaMaluListu() {
		Vector<String> kolone = new Vector<String>();
		kolone.add("Sifra");
		kolone.add("Prezime_i_ime");
		kolone.add("Org");
		kolone.add("Sati_1");
		kolone.add("Iznos");
		kolone.add("Minuli_rad");
		kolone.add("Ukupan_iznos");

		SystemOut.println("kursor");
	}

	public void saEkrana() {

		// For mesec and rbob, empty or unparsable text becomes 0, which unosIspravanDo treats as
		// not entered. A null datum is likewise reported as missing there.
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());

	}

	public boolean upis() {
		return false;
	}

	public boolean brisanje() {
		return false;
	}

	public void naEkran() {

	}

	public boolean citanje() {
		return false;
	}

	public boolean unosIspravanDo(Component aControl) {
		// Checks fields in form order and returns true as soon as it reaches aControl, so only the
		// fields before it are checked. With aControl txtMesec, for instance, only the year length
		// is checked and the month value is not yet tested.
		saEkrana();
		if (aControl == txtGodina) {
			return true;
		}
		// Only the text length is tested here, so any four-character year text passes.
		if (txtGodina.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti cetvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == txtMesec) {
			return true;
		}
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (!(mesec >= 1 && mesec <= 12)) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (aControl == txtRBOB) {
			return true;
		}
		if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obrade.");
			SwingUtil.setFocusTo(txtRBOB, true);
			return false;
		}
		// The company code joins the lookup only when Opcije.mesecpred is set; year, month and
		// rbob are added on every lookup.
		if (Opcije.mesecpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);
		c_mesec = readTab("mesec");
		resultMesec = c_mesec.isEmpty() == false;
		// mesecid is overwritten on every lookup that gets this far, so printPressed sees the
		// month from the last successful check or 0.
		mesecid = resultMesec == true ? c_mesec.getIntAtCol("ID") : 0;
		if (!resultMesec) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom sifrom !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		// A STATUS of N blocks the month even though the row exists.
		if (c_mesec.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " je zakljucan za rad !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		txtMesecNatpis.setText(resultMesec ? c_mesec.getStringAtCol("NAZIV") : "");
		if (txtMesecNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom \u0161ifrom u registru"
					+ Nazivi.mjeseci(false) + " !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (aControl == txtDatum) {
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate " + Nazivi.unijeti(false) + " datum obra\u010duna!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		// Date.getYear counts from 1900, hence the +1900 before comparing with godina.
		if (datum.getYear() + 1900 != godina) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum koji ste " + Nazivi.unijeli(false) + " mora odgovarati godini za obra\u010dun!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		// Date.getMonth counts from 0, so a March date gives 2, and 2+1 must equal mesec 3.
		if (datum.getMonth() + 1 != mesec) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum koji ste " + Nazivi.unijeli(false) + " mora odgovarati "
					+ Nazivi.mjesecu(false) + " za obra\u010dun!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		return true;
	}

	public void onShow() {
	}

	protected void configureTable() {
		// Installs mdlSpisak and runs the base configuration only when the model has at least one
		// column.
		if (mdlSpisak.getColumnCount() != 0) {
			getTable().setModel(mdlSpisak);
			super.configureTable();

		}

	}

	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
		SystemOut.println("aName" + aName);
	}
}
