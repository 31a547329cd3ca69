/*
 * Maintains the vrsta table, whose rows are two-character change codes with a name, keyed only by
 * the uppercased code. citanje loads the row for the typed code, and upis and brisanje write or
 * delete it under the same single condition. The list of all codes beside the form uses a query
 * without parameters.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Unos vrsta promjene (tabela vrsta): oznaka vrste (VRSTA, npr. IZ, PU, GR) i naziv. Tabela nema
 * šifru preduzeća.
 */
public class UnosVrstePromjene extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * onItemSelect reads column 0 as the code, so Vrsta must stay first.
	 */
	public static final String SQL_LIST = "select VRSTA as 'Vrsta', NAZIV as 'Naziv' from vrsta order by VRSTA";

	private String vrsta = "";
	private String naziv = "";

	private JTextField txtVrsta;
	private JTextField txtNaziv;

	private DBTableModel mdlSpisak;

	public UnosVrstePromjene(Application aApp) {
		super(aApp);
		setTitle("Vrste promjene");
		mdlSpisak = new DBTableModel();
		pack();
		SwingUtil.setFocusTo(txtVrsta, true);
	}

	/**
	 * txtVrsta has no ProveraUnosaListener, so the code is first checked when Naziv is left or on
	 * save.
	 */
	protected void initComponents() {
		txtVrsta = SwingUtil.createSelectAllTextField(40, true);
		txtVrsta.setDocument(new StringDocument(2));

		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta: ", 60));
		row.add(txtVrsta);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 60));
		row.add(txtNaziv);
		content.add(row);
		aContainer.add(content);
	}

	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	/**
	 * Before a query has produced columns, the model is not attached and no column setup runs.
	 */
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Vrsta", 40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 800);
		super.configureTable();
	}

	public void saEkrana() {
		// Uppercased so that iz and IZ address the same row.
		vrsta = txtVrsta.getText().trim().toUpperCase();
		naziv = txtNaziv.getText().trim();
	}

	/**
	 * Only the name is refreshed, leaving the typed code in place.
	 */
	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
	}

	/**
	 * Checks the code, then the name, stopping at aControl; leaving txtNaziv checks only that a
	 * code was typed, and pnlButtons requires both.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtVrsta)
			return true;
		saEkrana();
		if (vrsta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		if (aControl == txtNaziv)
			return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		return true;
	}

	public boolean citanje() {
		saEkrana();
		dodajUslov("VRSTA", vrsta);
		CursorTableModel rs = readTab("vrsta");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		saEkrana();
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("VRSTA", vrsta);
		dodajUpis("NAZIV", naziv);
		return insertTab("vrsta");
	}

	public boolean brisanje() {
		saEkrana();
		dodajUslov("VRSTA", vrsta);
		return deleteTab("vrsta");
	}

	/**
	 * Reads the row first, so nothing is asked for a missing code and the confirmation shows the
	 * stored name.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen)
			return;
		if (!SwingUtil.brisanjePotvrdjeno(this, "Vrsta promjene \"" + vrsta + " " + naziv + "\""))
			return;
		super.deletePressed(aControl);
	}

	/**
	 * Refreshes the list, clears the name and returns to the code field for the next entry.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtVrsta, true);
	}

	/**
	 * Only the code is copied. In view mode odreagujZa triggers the listener on txtNaziv instead
	 * of moving focus there.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtVrsta.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
