/*
 * A Swing registry window that lists, reads, inserts and deletes rows of the katcenrad table,
 * always limited to the current company code Procedure.sifra_preduzeca. Each database action first
 * calls saEkrana to copy the text fields into the row fields. It then adds SIFRAP and SIFRA
 * conditions through the inherited dodajUslov, and only upis adds written columns with dodajUpis.
 * The inherited readTab, insertTab or deleteTab runs the action. unosIspravanDo checks the fields
 * in screen order. After a successful action, posleUspeleAkcije requeries the list and clears the
 * form.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarKatCenRad extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * configureTable sizes columns by these aliases, so a renamed alias needs a matching setColumn
	 * call. onItemSelect reads column 0, so SIFRA must stay the first selected column.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv',"
			+ "CENARADA as 'Procenat',"
			+ "IZNOS as 'Iznos',"
			+ "MINRAD as 'Minuli_rad',"
			+ "STIM as 'Stimulacija'"
			+ " from katcenrad"
			+ " where SIFRAP = ? order by SIFRA";
	/**
	 * This query has no aliases and its single parameter is bound to the company code in
	 * printPressed.
	 */
	public static final String SQL_REPORT =
	"select SIFRA, NAZIV, CENARADA, IZNOS, MINRAD, STIM " + " from katcenrad"
			+ " where SIFRAP = ? order by SIFRA";
	/**
	 * These fields hold one row. saEkrana fills them from the screen and citanje fills them from
	 * the database, and naEkran writes the name, flags and numbers back to the screen.
	 */
	private int sifra = 0;
	private String naziv = "";
	private Boolean minrad = false;
	private Boolean stim = false;
	private double cenarada = 0;
	private double iznos = 0;

	private JTextField txtSifra, txtNaziv, txtMinRada, txtStim, txtCenarada,
			txtIznos, txtSlobodnaSifra;
	private DBTableModel mdlSpisak;

	public RegistarKatCenRad(Application aApp) {
		super(aApp);
		setTitle("Registar kategorije odbitka");
		// The query is bound only in onShow. Until then the model has no columns, so
		// configureTable returns early.
		mdlSpisak = new DBTableModel();
		pack();
	}

	protected void initComponents() {

		txtSifra = SwingUtil.createSelectAllTextField(40, true, 4);
		txtSifra.setDocument(new NumberDocument(3));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(360);

		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,
				txtSlobodnaSifra, "KATCENRAD", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(400, true);
		txtNaziv.setDocument(new StringDocument(30));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtCenarada = SwingUtil.createSelectAllTextField(40, true, 4);
		txtCenarada.setDocument(new NumberDocument(4, 2));
		txtCenarada.addFocusListener(new ProveraUnosaListener(this));

		txtIznos = SwingUtil.createSelectAllTextField(40, true, 4);
		txtIznos.setDocument(new NumberDocument(4, 2));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));

		txtMinRada = SwingUtil.createSelectAllTextField(20, true);
		txtMinRada.addFocusListener(new ProveraUnosaListener(this));
		txtMinRada.setDocument(new DaNeDocument());

		txtStim = SwingUtil.createSelectAllTextField(20, true);
		txtStim.addFocusListener(new ProveraUnosaListener(this));
		txtStim.setDocument(new DaNeDocument());

		// Tabbing out of the last field moves focus to the first button, so the form is left after
		// txtStim.
		txtStim.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {

		// Raspored polja za unos kategorije odbitka
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Šifra: ", 100));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 100));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Procenat: ", 100));
		row.add(txtCenarada);
		row.add(SwingUtil.createJLabel("Iznos: ", 319));
		row.add(txtIznos);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Minuli rad D/N: ", 100));
		row.add(txtMinRada);
		row.add(SwingUtil.createJLabel("Na stimulaciju D/N: ", 358));
		row.add(txtStim);
		content.add(row);

		aContainer.add(content);
	}

	public boolean brisanje() {
		// The code to delete comes from the screen, and the company code narrows the delete to the
		// current company.
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		boolean result = deleteTab("katcenrad");
		return result;
	}

	public void printPressed(Component aControl) {

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"registar-katcenarada", getTitle());
		// If the print dialog is cancelled, the method returns before the report starts.
		if (!sd.execute())
			return;

		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);

		new PokreniReport("registar-katcenarada", SQL_REPORT, params, paramsMap,
				application, sd.naStampac, sd.stampacOpciono);

	}

	@Override
	public void deletePressed(Component control) {

		// Reading first does two things. A code with no stored row ends the delete silently, and
		// naziv is loaded for the confirmation text.
		citanje();
		if (!slogPronadjen)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Kategorije \""
				+ naziv + "\"");
		if (!potvrda)
			return;

		super.deletePressed(control);
	}

	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// The list always shows only the current company's rows.
		mdlSpisak.setQuery(SQL_LIST, params);

		configureTable();
	}

	@Override
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;

		getTable().setModel(mdlSpisak);

		SwingUtil.setColumn(tblSpisak, "Naziv", 100, 300, 600);
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Procenat", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Iznos", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Minuli_rad", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Stimulacija", 60, 80, 120);

		super.configureTable();

	}

	public boolean citanje() {

		// saEkrana supplies sifra for the lookup condition.
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("katcenrad");
		slogPronadjen = !rs.isEmpty();
		// When no row is found, every field falls back to an empty or zero value, so a later
		// naEkran clears the form.
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		minrad = slogPronadjen ? rs.getBoolEunAtCol("MINRAD") : false;
		stim = slogPronadjen ? rs.getBoolEunAtCol("STIM") : false;
		cenarada = slogPronadjen ? rs.getDoubleAtCol("CENARADA") : 0;
		iznos = slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0;
		return slogPronadjen;
	}

	/**
	 * txtSifra is not written, so the code the user typed stays on screen.
	 */
	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv + "" : "");
		// A found row shows D or N by its flag, and no row always shows N.
		txtMinRada.setText(slogPronadjen ? minrad ? "D" : "N" : "N");
		txtStim.setText(slogPronadjen ? stim ? "D" : "N" : "N");
		// Without a row, the numeric fields show 0.00. With a row, the double's own text form is
		// used, so 5.0 shows as "5.0".
		txtCenarada.setText(slogPronadjen ? cenarada + "" : "0.00");
		txtIznos.setText(slogPronadjen ? iznos + "" : "0.00");
	}

	public void saEkrana() {
		// Empty or non-numeric text becomes 0, which unosIspravanDo rejects with "Unesite šifru.".
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();

		// These casts depend on the DaNeDocument set in initComponents. Giving the fields another
		// document type breaks them.
		minrad = ((DaNeDocument) txtMinRada.getDocument()).getValue();
		stim = ((DaNeDocument) txtStim.getDocument()).getValue();
		cenarada = NumberUtil.strToDoubleDef(txtCenarada.getText().trim(), 0);
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);

	}

	public boolean upis() {

		saEkrana();

		// pnlButtons matches none of the early returns in unosIspravanDo, so every check runs
		// before the insert.
		if (!unosIspravanDo(pnlButtons))
			return false;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		// Booleans are stored as "D" or "N", the same form citanje reads back through
		// getBoolEunAtCol.
		dodajUpis("MINRAD", minrad ? "D" : "N");
		dodajUpis("STIM", stim ? "D" : "N");
		dodajUpis("CENARADA", cenarada);
		dodajUpis("IZNOS", iznos);

		boolean result = insertTab("katcenrad");
		return result;

	}

	public void posleUspeleAkcije() {

		mdlSpisak.requery();

		// Clearing slogPronadjen makes naEkran blank the fields before focus returns to the code.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	/**
	 * The checks follow field order, and aControl is the field being left. Checks stop at that
	 * field's own position, so only the fields before it must be valid. For example, leaving
	 * txtNaziv while sifra is 0 shows "Unesite šifru." and moves focus to the code.
	 */
	public boolean unosIspravanDo(Component aControl) {

		// The code field itself is never checked when it is left.
		if (aControl == txtSifra)
			return true;

		saEkrana();

		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aControl == txtNaziv)
			return true;

		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		// Both the percentage and the amount return here, so their pair rule runs only when focus
		// moves past both. Procenat 5 with Iznos 0 passes. Values 5 and 2 fail and focus goes to
		// Iznos, while 0 and 0 fail with focus on Procenat.
		if (aControl == txtCenarada)
			return true;

		if (aControl == txtIznos)
			return true;

		if (cenarada == 0 && iznos == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Procenat i iznos ne mogu istovremeno biti 0 (NULA) !");
			SwingUtil.setFocusTo(txtCenarada, true);
			return false;
		}

		if (cenarada != 0 && iznos != 0) {
			SwingUtil
					.prikaziNeispravanUnos(this,
							"Procenat i iznos ne mogu istovremeno biti razliciti od 0 (NULA) !");
			SwingUtil.setFocusTo(txtIznos, true);
			return false;
		}

		if (aControl == txtMinRada)
			return true;

		// This checks the raw text, not the DaNeDocument value, so only an empty field is
		// rejected.
		if (txtMinRada.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtMinRada, true);
			return false;
		}

		if (aControl == txtStim)
			return true;

		if (txtStim.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N !");
			SwingUtil.setFocusTo(txtStim, true);
			return false;
		}

		return true;
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

		// Column 0 is the Sifra alias from SQL_LIST.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		// In edit mode focus moves to the name for changes. Otherwise
		// SviPodaciZaSifruListener.odreagujZa is called on txtNaziv without moving focus there.
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}

}
