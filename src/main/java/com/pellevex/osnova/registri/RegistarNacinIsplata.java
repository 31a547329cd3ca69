/*
 * Edits the isplata table for the current company. Every read, save and delete adds SIFRAP =
 * Procedure.sifra_preduzeca before SIFRA, and the list query takes the same value as its
 * parameter. saEkrana and naEkran copy code, name and ZIRORAC between the text fields and the
 * sifra/naziv/zirorac fields used by citanje, upis and brisanje. posleUspeleAkcije reloads the
 * list and clears the form after each successful action.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Registar načina isplate (banke preko kojih se isplaćuju plate), tabela isplata, po preduzeću
 * (SIFRAP). Radnici i obračun vežu se na isplata.ID.
 */
public class RegistarNacinIsplata extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * onShow binds the single ? to the company code. The Sifra, Naziv and Ziroracun aliases must
	 * match configureTable, and onItemSelect takes the code from column 0.
	 */
	public static final String SQL_LIST =
		"select SIFRA as 'Sifra', NAZIV as 'Naziv', ZIRORAC as 'Ziroracun' from isplata where SIFRAP=? order by SIFRA";

	/**
	 * Current record, filled from the screen or from the table; sifra 0 means no code was entered.
	 */
	private int sifra = 0;
	private String naziv = "";
	private String zirorac = "";

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtZirorac;

	private DBTableModel mdlSpisak;

	public RegistarNacinIsplata(Application aApp) {
		super(aApp);
		setTitle("Registar načina isplate");
		mdlSpisak = new DBTableModel();
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifra.setDocument(new NumberDocument(3));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "isplata", "SIFRA", true));

		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtZirorac = SwingUtil.createSelectAllTextField(280, true);
		txtZirorac.setDocument(new StringDocument(40));
		txtZirorac.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the account field goes to the first component of pnlButtons.
		txtZirorac.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(3, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 70));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 70));
		row.add(txtNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Žiro-račun: ", 70));
		row.add(txtZirorac);
		content.add(row);
		aContainer.add(content);
	}

	public void onShow() {
		// Procedure.sifra_preduzeca is read when onShow runs, so the list shows the company that
		// is current at that moment.
		ArrayList<Object> params = new ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	protected void configureTable() {
		// With no query set yet the model has no columns, and the named setColumn calls would have
		// nothing to match.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 800);
		SwingUtil.setColumn(tblSpisak, "Ziroracun", "Žiro-račun", 100, 200, 400);
		super.configureTable();
	}

	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		// zirorac is kept as trimmed text and is never checked, so it may be saved empty.
		zirorac = txtZirorac.getText().trim();
	}

	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtZirorac.setText(slogPronadjen ? zirorac : "");
	}

	/**
	 * Only fields above aControl are required: for txtNaziv a nonzero code, and for txtZirorac or
	 * pnlButtons also a non-empty name. ZIRORAC is never required. On failure focus moves to the
	 * offending field and the method returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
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
		return true;
	}

	public boolean citanje() {
		saEkrana();
		// Rows are matched on both SIFRAP and SIFRA, so only the current company's record with
		// this code is read.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("isplata");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		zirorac = slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		saEkrana();
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// The same pair of conditions identifies the row that insertTab writes NAZIV and ZIRORAC
		// to.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("ZIRORAC", zirorac);
		return insertTab("isplata");
	}

	public boolean brisanje() {
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Deletes by the typed code within the current company; deletePressed has already checked
		// that the row exists and asked for confirmation.
		dodajUslov("SIFRA", sifra);
		return deleteTab("isplata");
	}

	public void deletePressed(Component aControl) {
		// Reads again so a missing code does nothing and the confirmation shows the stored name.
		citanje();
		if (!slogPronadjen)
			return;
		if (!SwingUtil.brisanjePotvrdjeno(this, "Način isplate \"" + naziv + "\""))
			return;
		super.deletePressed(aControl);
	}

	public void posleUspeleAkcije() {
		// Reloads the list, then slogPronadjen = false makes naEkran clear the name and account
		// while the code stays.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is SIFRA. In edit mode focus goes to the name; otherwise the listener reaction
		// for txtNaziv runs directly.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
