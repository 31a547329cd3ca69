/*
 * Runs the register cycle for table cenovnik_komitenti, keyed by BROJCJENOVNIKA with the single
 * data column NAZIV. saEkrana and citanje fill broj and naziv, and naEkran shows naziv when
 * slogPronadjen is set. upis, brisanje and deletePressed act on the row whose number is currently
 * in txtBroj, and picking a row in the SQL_LIST list supplies that number.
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
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Registar cjenovnika ugovorenih cijena za komitente (tabela cenovnik_komitenti): broj cjenovnika i
 * naziv.
 */
public class RegistarUgovorenihCijena extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The alias Broj must match the setColumn call in configureTable. The number stays in column 0
	 * because onItemSelect reads it from there.
	 */
	public static final String SQL_LIST =
		"select BROJCJENOVNIKA as 'Broj', NAZIV as 'Naziv' from cenovnik_komitenti order by BROJCJENOVNIKA";

	private int broj = 0;
	private String naziv = "";

	private JTextField txtBroj;
	private JTextField txtSlobodanBroj;
	private JTextField txtNaziv;

	private DBTableModel mdlSpisak;

	public RegistarUgovorenihCijena(Application aApp) {
		super(aApp);
		setTitle("Registar ugovorenih cijena");
		mdlSpisak = new DBTableModel();
		pack();
		SwingUtil.setFocusTo(txtBroj, true);
	}

	protected void initComponents() {
		txtBroj = SwingUtil.createSelectAllTextField(50, true, 4);
		txtBroj.setDocument(new NumberDocument(6));
		txtSlobodanBroj = SwingUtil.createReadOnlyTextField(230);
		// Table and column must stay in step with those used in citanje, upis and brisanje.
		txtBroj.addFocusListener(new PrviSlobodanBrojListener(txtBroj, txtSlobodanBroj, "cenovnik_komitenti", "BROJCJENOVNIKA"));

		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// Tabbing out of the name, the last field of this form, goes to the first component of
		// pnlButtons.
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj cjenovnika: ", 100));
		row.add(txtBroj);
		row.add(txtSlobodanBroj);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 100));
		row.add(txtNaziv);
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
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Broj", 40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 800);
		super.configureTable();
	}

	public void saEkrana() {
		broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
	}

	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
	}

	/**
	 * With txtBroj nothing is checked, with txtNaziv only a nonzero number, and with any other
	 * control, such as pnlButtons from upis, the name must also be non-empty.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtBroj)
			return true;
		saEkrana();
		if (broj == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj cjenovnika.");
			SwingUtil.setFocusTo(txtBroj, true);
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
		// The on-screen number is the only condition. When no row matches, naziv becomes empty, so
		// a later naEkran or delete prompt never shows the previous price list.
		dodajUslov("BROJCJENOVNIKA", broj);
		CursorTableModel rs = readTab("cenovnik_komitenti");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		saEkrana();
		// Passing pnlButtons makes unosIspravanDo run every check.
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("BROJCJENOVNIKA", broj);
		dodajUpis("NAZIV", naziv);
		return insertTab("cenovnik_komitenti");
	}

	public boolean brisanje() {
		saEkrana();
		// Uses the key alone; deletePressed has already confirmed that the row exists.
		dodajUslov("BROJCJENOVNIKA", broj);
		return deleteTab("cenovnik_komitenti");
	}

	public void deletePressed(Component aControl) {
		// Reloads from the database so the prompt quotes the stored name. No row means no prompt
		// and no delete.
		citanje();
		if (!slogPronadjen)
			return;
		if (!SwingUtil.brisanjePotvrdjeno(this, "Cjenovnik \"" + naziv + "\""))
			return;
		super.deletePressed(aControl);
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// slogPronadjen is cleared before naEkran so the name is blanked, while the number stays
		// for the next entry.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtBroj, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// In edit mode focus goes to the name; otherwise SviPodaciZaSifruListener's handling is
		// invoked for txtNaziv.
		txtBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
