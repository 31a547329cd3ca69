/*
 * Maintains the contract-type rows of table ugovordopis through the RegistarFrame hooks. saEkrana
 * copies the screen into the fields, citanje loads a stored row into those same fields, naEkran
 * shows them, and upis and brisanje write or remove the row keyed by SIFRA. slogPronadjen is set
 * by citanje and decides whether naEkran shows stored values or blanks. The list comes from
 * SQL_LIST, and picking a row puts its key back into txtSifra.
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
import javax.swing.JTextPane;

/**
 * Registar vrsta ugovora (tabela ugovordopis): šifra, naziv i tekstovi OPIS, OPIS1 i OPIS2 koje
 * OstvareniUgovor preuzima kao predložak ugovora.
 */
public class RegistarUgovor extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The aliases Sifra and Naziv are the identifiers configureTable passes to setColumn, so
	 * renaming one means renaming it there too. The key must stay the first column because
	 * onItemSelect reads column 0.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv' from ugovordopis order by SIFRA";

	/**
	 * Values of the current record, filled either from the screen by saEkrana or from the database
	 * by citanje.
	 */
	private int sifra = 0;
	private String naziv = "";
	private String opis = "";
	private String opis1 = "";
	private String opis2 = "";

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextPane txtOpis, txtOpis1, txtOpis2;

	private DBTableModel mdlSpisak;

	public RegistarUgovor(Application aApp) {
		super(aApp);
		setTitle("Registar ugovora");
		mdlSpisak = new DBTableModel();
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
		// The table and column given here are the same ones citanje, upis and brisanje key on, so
		// they have to change together.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "ugovordopis", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(380, true);
		txtNaziv.setDocument(new StringDocument(200));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		// onItemSelect also invokes this listener's handling for txtNaziv directly through
		// odreagujZa when a row is picked outside edit mode.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		// The three text panes get the validation listener but, unlike the key and name fields, no
		// replacement document.
		txtOpis = SwingUtil.createTextPane();
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis1 = SwingUtil.createTextPane();
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		txtOpis2 = SwingUtil.createTextPane();
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 60));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 60));
		row.add(txtNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Tekst: ", 60));
		row.add(SwingUtil.textPaneInScrollPane(txtOpis, 470, 200));
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dodatak: ", 60));
		row.add(SwingUtil.textPaneInScrollPane(txtOpis1, 235, 100));
		row.add(SwingUtil.textPaneInScrollPane(txtOpis2, 235, 100));
		content.add(row);
		aContainer.add(content);
	}

	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	protected void configureTable() {
		// Returns without touching the table while the model reports no columns, so the setColumn
		// calls below never look for a column that is not there.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 800);
		super.configureTable();
	}

	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		// The description texts are taken as typed, without the trim applied to naziv, so
		// whitespace at the edges of the template is kept.
		opis = txtOpis.getText();
		opis1 = txtOpis1.getText();
		opis2 = txtOpis2.getText();
	}

	/**
	 * The key field is never written here; only the dependent fields are filled or, when no row
	 * was found, cleared.
	 */
	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtOpis.setText(slogPronadjen ? opis : "");
		txtOpis1.setText(slogPronadjen ? opis1 : "");
		txtOpis2.setText(slogPronadjen ? opis2 : "");
	}

	/**
	 * Checks the fields that come before aControl in entry order. For txtSifra nothing is checked,
	 * for txtNaziv only the key, and for any other control (upis passes pnlButtons) both key and
	 * name. A key of 0 counts as missing.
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
		// The on-screen key, just read by saEkrana, is the only condition. When no row matches,
		// every field is reset to empty, so naEkran and deletePressed never see the previous
		// record.
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("ugovordopis");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		opis = slogPronadjen ? rs.getTextStringAtCol("OPIS") : "";
		opis1 = slogPronadjen ? rs.getTextStringAtCol("OPIS1") : "";
		opis2 = slogPronadjen ? rs.getTextStringAtCol("OPIS2") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		saEkrana();
		// pnlButtons matches none of the early returns in unosIspravanDo, so every check runs
		// before anything is written.
		if (!unosIspravanDo(pnlButtons))
			return false;
		// The key goes in as a condition and the other columns as values.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("OPIS", opis);
		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);
		return insertTab("ugovordopis");
	}

	public boolean brisanje() {
		saEkrana();
		// Deletes by the on-screen key alone; deletePressed has already checked that such a row
		// exists and asked for confirmation.
		dodajUslov("SIFRA", sifra);
		return deleteTab("ugovordopis");
	}

	public void deletePressed(Component aControl) {
		// Re-reading makes slogPronadjen and naziv reflect the stored row rather than edited
		// screen text, so the prompt names the record that will actually go. A missing row ends
		// silently.
		citanje();
		if (!slogPronadjen)
			return;
		if (!SwingUtil.brisanjePotvrdjeno(this, "Ugovor \"" + naziv + "\""))
			return;
		super.deletePressed(aControl);
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing slogPronadjen before naEkran blanks the dependent fields, while the key keeps
		// its text and gets focus for the next entry.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// In edit mode focus moves to the name; otherwise SviPodaciZaSifruListener's handling is
		// invoked for txtNaziv.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
