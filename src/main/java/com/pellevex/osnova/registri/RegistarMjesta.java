/*
 * Edits places in the mesto table, each with an optional region and country code. saEkrana and
 * naEkran copy the record between the text fields and the sifra/naziv/regija/drzava fields.
 * citanje, upis and brisanje turn those fields into conditions and values for readTab, insertTab
 * and deleteTab on mesto. onShow loads the SQL_LIST list into mdlSpisak, and after every
 * successful action posleUspeleAkcije reloads it and clears the form.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Registar mjesta (tabela mesto) sa regijom (regija.SIFRA) i državom (drzava.SIFRA), kako ih
 * prikazuje KeyListeners.browseMesto (komanda registar.mesta).
 */
public class RegistarMjesta extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * configureTable looks up the aliases Sifra, Naziv, Regija and Drzava by name, and
	 * onItemSelect reads the code from column 0, so aliases and column order must change together
	 * with those methods. The outer joins keep places whose region or country code has no match,
	 * leaving Regija or Drzava empty.
	 */
	public static final String SQL_LIST =
		"select M.SIFRA as 'Sifra', M.NAZIV as 'Naziv', R.NAZIV as 'Regija', D.NAZIV as 'Drzava' from mesto AS M"
		+ " LEFT OUTER JOIN regija AS R ON M.REGIJA = R.SIFRA LEFT OUTER JOIN drzava AS D ON M.DRZAVA = D.SIFRA"
		+ " order by M.SIFRA";

	/**
	 * Current record as last read from the screen by saEkrana or from the table by citanje; 0 in
	 * regija or drzava means no code was given.
	 */
	private int sifra = 0;
	private String naziv = "";
	private int regija = 0;
	private int drzava = 0;

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtRegija;
	private JTextField txtRegijaNaziv;
	private JTextField txtDrzava;
	private JTextField txtDrzavaNaziv;

	private DBTableModel mdlSpisak;

	public RegistarMjesta(Application aApp) {
		super(aApp);
		setTitle("Registar " + Nazivi.mjesta(false));
		mdlSpisak = new DBTableModel();
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "mesto", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtRegija = SwingUtil.createSelectAllTextField(50, true, 4);
		txtRegija.setDocument(new NumberDocument(6));
		txtRegija.addFocusListener(new ProveraUnosaListener(this));
		txtRegijaNaziv = SwingUtil.createReadOnlyTextField(230);
		// The listener gets the REGIJA table with its SIFRA and NAZIV columns and the read-only
		// name field beside the code; naEkran only ever clears that name field, when no record is
		// found.
		txtRegija.addFocusListener(new NazivPoKljucuListener(txtRegija, txtRegijaNaziv, "REGIJA", "SIFRA", "NAZIV"));
		txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija, application));

		txtDrzava = SwingUtil.createSelectAllTextField(50, true, 4);
		txtDrzava.setDocument(new NumberDocument(6));
		txtDrzava.addFocusListener(new ProveraUnosaListener(this));
		txtDrzavaNaziv = SwingUtil.createReadOnlyTextField(230);
		txtDrzava.addFocusListener(new NazivPoKljucuListener(txtDrzava, txtDrzavaNaziv, "DRZAVA", "SIFRA", "NAZIV"));
		txtDrzava.addKeyListener(KeyListeners.browseDrzava(txtDrzava, application));
		// Tab from the last field goes to the first component of pnlButtons, so the order of that
		// panel decides where focus lands.
		txtDrzava.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(4, 1);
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
		row.add(SwingUtil.createJLabel("Regija: ", 70));
		row.add(txtRegija);
		row.add(txtRegijaNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Država: ", 70));
		row.add(txtDrzava);
		row.add(txtDrzavaNaziv);
		content.add(row);
		aContainer.add(content);
	}

	public void onShow() {
		// The list query is set here rather than in the constructor, so the list is loaded when
		// onShow runs.
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	protected void configureTable() {
		// Before onShow has set a query the model has no columns and the setColumn calls below
		// would find none of their names, so the table is left alone.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 800);
		SwingUtil.setColumn(tblSpisak, "Regija", 100, 150, 400);
		SwingUtil.setColumn(tblSpisak, "Drzava", "Država", 100, 150, 400);
		super.configureTable();
	}

	public void saEkrana() {
		// Empty or non-numeric text becomes 0 through the default, which is why 0 means "no code"
		// in the checks and in naEkran.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		regija = NumberUtil.strToIntDef(txtRegija.getText().trim(), 0);
		drzava = NumberUtil.strToIntDef(txtDrzava.getText().trim(), 0);
	}

	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
		// A region or country of 0 is shown as an empty field, not as "0".
		txtRegija.setText(slogPronadjen && regija != 0 ? String.valueOf(regija) : "");
		txtDrzava.setText(slogPronadjen && drzava != 0 ? String.valueOf(drzava) : "");
		if (!slogPronadjen) {
			txtRegijaNaziv.setText("");
			txtDrzavaNaziv.setText("");
		}
	}

	/**
	 * Checks fields in form order and stops when it reaches aControl, so only fields above it are
	 * required. For txtNaziv only a nonzero sifra is needed, and for txtRegija, txtDrzava or
	 * pnlButtons (from upis) the name must also be non-empty. On failure it shows a message, moves
	 * focus to that field and returns false; region and country are never required.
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
		// The condition has to be added before readTab, which reads mesto with it.
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("mesto");
		// With no row, every field falls back to its empty value, so a following naEkran clears
		// the form.
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		regija = slogPronadjen ? rs.getIntAtCol("REGIJA") : 0;
		drzava = slogPronadjen ? rs.getIntAtCol("DRZAVA") : 0;
		return slogPronadjen;
	}

	public boolean upis() {
		saEkrana();
		if (!unosIspravanDo(pnlButtons))
			return false;
		// SIFRA goes in as the condition and the other columns as values, so the typed code
		// identifies the row insertTab writes.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("REGIJA", regija);
		dodajUpis("DRZAVA", drzava);
		return insertTab("mesto");
	}

	public boolean brisanje() {
		saEkrana();
		dodajUslov("SIFRA", sifra);
		return deleteTab("mesto");
	}

	public void deletePressed(Component aControl) {
		// Reads the record again so a code with no row does nothing and the confirmation names the
		// stored naziv rather than the typed text.
		citanje();
		if (!slogPronadjen)
			return;
		if (!SwingUtil.brisanjePotvrdjeno(this, Nazivi.Mjesto(false) + " \"" + naziv + "\""))
			return;
		super.deletePressed(aControl);
	}

	public void posleUspeleAkcije() {
		// Reloads the list, then slogPronadjen = false makes naEkran clear every field except the
		// code.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is M.SIFRA. In edit mode focus moves to the name; otherwise the
		// SviPodaciZaSifruListener reaction for txtNaziv runs directly, without moving focus.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
