/*
 * Runs the traveller registry screen, a form and list over the putnik table. The regional manager
 * field, its list column, its report filter and its read and write only take part when
 * Dodatak.piramida() is true. The fields sifra, naziv and regijaMenadzer are shared by every step.
 * saEkrana fills them from the form, citanje overwrites them from the database, and naEkran writes
 * them back to the form. upis and brisanje build their condition and values from those fields
 * before calling the base-class table helpers. After a successful action, posleUspeleAkcije
 * requeries the list and clears the form.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarPutnika extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * The manager column is added only under piramida. Rows come highest code first, so the newest
	 * codes sit at the top.
	 */
	public static final String SQL_LIST =
			"select P.SIFRA as 'Sifra',P.NAZIV as 'Naziv'"
			+ (Dodatak.piramida() ? ",P.REGIJAMENADZER AS 'R.Menadzer'" : "")
			+ " from putnik as P"
			+ " order by P.SIFRA DESC";

	/**
	 * Under piramida, the report leaves out rows whose REGIJAMENADZER equals 1000. Otherwise it
	 * prints every traveller ordered by code.
	 */
	public static final String SQL_REPORT = "select * from putnik "
			+ (Dodatak.piramida() ? " where REGIJAMENADZER<>1000 " : "")
			+ " order by SIFRA ";

	/**
	 * These hold the current record and are shared by the form, validation and database methods.
	 * They are reset whenever saEkrana or citanje runs.
	 */
	private int sifra = 0;
	private String naziv = "";
	private int regijaMenadzer = 0;

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtRegijaMenadzer;
	private JTextField txtRegijaMenadzerNatpis;

	private DBTableModel mdlSpisak;

	//-------------------------------------------------------------------------------

	public RegistarPutnika(Application aApp) {
		super(aApp);
		setTitle("Registar putnika");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	//-------------------------------------------------------------------------------

	protected void initComponents() {
		// SIFRA
		txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(210);

		// The listener gets the table and key column, PUTNIK and SIFRA, and shows its result in
		// the read-only field beside the code.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "PUTNIK", "SIFRA",
				potvrda));
		txtSifra.addKeyListener(KeyListeners.browsePutnik(txtSifra, application, potvrda));

		// NAZIV
		txtNaziv = SwingUtil.createSelectAllTextField(261, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(45));

		// Daje sve podatke kada se stane van Sifre
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		// REGIJA MENADZER
		txtRegijaMenadzer = SwingUtil.createSelectAllTextField(35, true, 4);
		txtRegijaMenadzer.addFocusListener(new ProveraUnosaListener(this));
		txtRegijaMenadzer.setDocument(new NumberDocument(6));

		txtRegijaMenadzerNatpis = SwingUtil.createReadOnlyTextField(225);

		txtRegijaMenadzer.addFocusListener(new NazivPoKljucuListener(txtRegijaMenadzer, txtRegijaMenadzerNatpis,
				"REGIJAMENADZER", "SIFRA", "NAZIV"));
		txtRegijaMenadzer.addKeyListener(KeyListeners.browseRegijaMenadzer(txtRegijaMenadzer, application));

		// The last input before the buttons depends on whether the manager row is laid out, which
		// keeps tab order in step with layoutComponents.
		if (Dodatak.piramida())
			txtRegijaMenadzer.setNextFocusableComponent(pnlButtons.getComponent(0));
		else
			txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	//-------------------------------------------------------------------------------

	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 100));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		glavniOkvir.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 100));
		row.add(txtNaziv);
		glavniOkvir.add(row);

		if (Dodatak.piramida()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Regija Menadžer:", 100));
			row.add(txtRegijaMenadzer);
			row.add(txtRegijaMenadzerNatpis);
			glavniOkvir.add(row);
		}

		aContainer.add(glavniOkvir);
	}

	//-------------------------------------------------------------------------------

	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	//-------------------------------------------------------------------------------

	protected void configureTable() {
		// This returns early when the query gave no columns, so setColumn is never asked to format
		// the Sifra or Naziv columns before they exist.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 60, 80, 400);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 900);
		super.configureTable();
	}

	//-------------------------------------------------------------------------------

	public void saEkrana() {
		// Empty or unparsable text falls back to the default 0, which unosIspravanDo then reports
		// as a missing code.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		regijaMenadzer = NumberUtil.strToIntDef(txtRegijaMenadzer.getText().trim(), 0);
	}

	//-------------------------------------------------------------------------------

	public void naEkran() {
		// Only name and manager are cleared when no record is found. The code the user typed stays
		// in place.
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtRegijaMenadzer.setText(slogPronadjen ? "" + regijaMenadzer : "");
		// This refreshes the manager name label only when that row is on screen.
		if (Dodatak.piramida())
			NazivPoKljucuListener.odreagujZa(txtRegijaMenadzer);
	}

	//-------------------------------------------------------------------------------

	public boolean unosIspravanDo(Component aKontrola) {
		// Fields are checked in form order up to the given control, and the method returns true on
		// reaching it. For example, called for txtNaziv, only the code is checked; called for
		// txtRegijaMenadzer, code and name are checked.
		if (aKontrola == txtSifra)
			return true;
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru " + Nazivi.mjesta(false) + ".");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aKontrola == txtNaziv)
			return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv " + Nazivi.mjesta(false) + ".");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		if (aKontrola == txtRegijaMenadzer)
			return true;
		// A manager code of 0 means none. A nonzero code whose label stayed empty means the lookup
		// found no name for it.
		if (regijaMenadzer != 0 && txtRegijaMenadzerNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Nepostojeći regionalni menadžer.");
			SwingUtil.setFocusTo(txtRegijaMenadzer, true);
			return false;
		}

		return true;
	}

	//-------------------------------------------------------------------------------

	public void deletePressed(Component aKontrola) {
		// The record is reread so that the delete only proceeds for an existing row, and the
		// confirmation shows the stored name.
		citanje();
		if (!slogPronadjen)
			return;

		// This local potvrda hides the inherited potvrda field passed to the listeners in
		// initComponents.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Putnik \"" + naziv + "\"");
		if (!potvrda)
			return;

		super.deletePressed(aKontrola);
	}

	//-------------------------------------------------------------------------------

	public void printPressed(Component aKontrola) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// The list stays empty because SQL_REPORT takes no parameters.
		ArrayList<Object> params = new ArrayList<Object>();

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"registar-putnik", getTitle());
		// Cancelling the print dialog stops here, before any report is started.
		if (!sd.execute())
			return;

		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		new PokreniReport("registar-putnik", SQL_REPORT, params, paramsMap,
				application, sd.naStampac, sd.stampacOpciono);
	}

	//-------------------------------------------------------------------------------

	public boolean citanje() {
		// saEkrana runs first so the lookup uses the code currently typed. Name and manager are
		// then replaced with the database values.
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("putnik");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		// Without piramida, the manager stays 0 even when the row is found.
		regijaMenadzer = slogPronadjen && Dodatak.piramida() ? rs.getIntAtCol("REGIJAMENADZER") : 0;
		return slogPronadjen;
	}

	//-------------------------------------------------------------------------------

	public boolean upis() {
		// This uses the field values as last set by saEkrana or citanje. A code of 0 is only kept
		// out by validation.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		if (Dodatak.piramida())
			dodajUpis("REGIJAMENADZER", regijaMenadzer);
		boolean result = insertTab("putnik");
		return result;
	}

	//-------------------------------------------------------------------------------

	public boolean brisanje() {
		dodajUslov("SIFRA", sifra);
		boolean result = deleteTab("putnik");
		return result;
	}

	//-------------------------------------------------------------------------------

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// The found flag is cleared first so naEkran empties name and manager.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	//-------------------------------------------------------------------------------

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Sifra, the first column selected by SQL_LIST.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		// Edit mode moves focus to the name field. Otherwise the listener is triggered directly,
		// so the record loads without moving focus.
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

}
