/*
 * Maintains streets of table ulica, each keyed by SIFRA and tied to a place through MESTO.
 * saEkrana reads sifra, naziv and mesto from the screen, citanje loads the stored row, and naEkran
 * shows it or blanks it depending on slogPronadjen. upis, brisanje and deletePressed act on the
 * row with the on-screen key. The place field is paired with a read-only name field through
 * NazivPoKljucuListener and has a browse key listener. The list joins in the place name.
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
 * Registar ulica (tabela ulica): šifra, naziv i mjesto (mesto.SIFRA) u kom je ulica. Komitenti
 * biraju ulicu unutar svog mjesta (KeyListeners.poveziBrowseUlica).
 */
public class RegistarUlica extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The left outer join keeps streets whose MESTO matches no place in the list, with an empty
	 * NazivMjesta. The aliases are the identifiers used in configureTable, and Sifra must stay
	 * first because onItemSelect reads column 0.
	 */
	public static final String SQL_LIST =
		"select U.SIFRA as 'Sifra', U.NAZIV as 'Naziv', U.MESTO as 'Mjesto', M.NAZIV as 'NazivMjesta'"
		+ " from ulica AS U left outer join mesto AS M on U.MESTO=M.SIFRA order by U.SIFRA";

	private int sifra = 0;
	private String naziv = "";
	private int mesto = 0;

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtMesto;
	private JTextField txtMestoNaziv;

	private DBTableModel mdlSpisak;

	public RegistarUlica(Application aApp) {
		super(aApp);
		setTitle("Registar ulica");
		mdlSpisak = new DBTableModel();
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
		// Table and column must stay in step with those used in citanje, upis and brisanje.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "ulica", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtMesto = SwingUtil.createSelectAllTextField(50, true, 4);
		txtMesto.setDocument(new NumberDocument(6));
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMestoNaziv = SwingUtil.createReadOnlyTextField(230);
		// Besides being cleared in naEkran, txtMestoNaziv is handed only to this listener,
		// together with the place key field and the table and columns to look the name up in.
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNaziv, "MESTO", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));
		// Tabbing out of the place field, the last input, goes to the first component of
		// pnlButtons.
		txtMesto.setNextFocusableComponent(pnlButtons.getComponent(0));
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
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true) + " ", 70));
		row.add(txtMesto);
		row.add(txtMestoNaziv);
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
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 800);
		SwingUtil.setColumn(tblSpisak, "Mjesto", 40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "NazivMjesta", "Naziv mjesta", 100, 200, 500);
		super.configureTable();
	}

	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
	}

	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
		// A stored MESTO of 0 is shown as "0", not as a blank, when a row is found.
		txtMesto.setText(slogPronadjen ? String.valueOf(mesto) : "");
		// For a found row the place name is left as it was; nothing here looks it up.
		if (!slogPronadjen)
			txtMestoNaziv.setText("");
	}

	/**
	 * Only key and name are checked, and only for controls after them in entry order; the place is
	 * never required, so a street can be saved with whatever mesto saEkrana produced, 0 included.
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
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("ulica");
		// When no row matches, naziv becomes empty and mesto 0, so naEkran clears all three
		// dependent fields.
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		mesto = slogPronadjen ? rs.getIntAtCol("MESTO") : 0;
		return slogPronadjen;
	}

	public boolean upis() {
		saEkrana();
		// pnlButtons matches none of the early returns in unosIspravanDo, so both key and name are
		// checked.
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		// The place number is written as read, with no check here that it exists in mesto.
		dodajUpis("MESTO", mesto);
		return insertTab("ulica");
	}

	public boolean brisanje() {
		saEkrana();
		dodajUslov("SIFRA", sifra);
		return deleteTab("ulica");
	}

	public void deletePressed(Component aControl) {
		// Reloading ensures the prompt quotes the stored street name. No row means no prompt and
		// no delete.
		citanje();
		if (!slogPronadjen)
			return;
		if (!SwingUtil.brisanjePotvrdjeno(this, "Ulica \"" + naziv + "\""))
			return;
		super.deletePressed(aControl);
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing slogPronadjen makes naEkran blank the name, the place and the place name.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// In edit mode focus goes to the name; otherwise SviPodaciZaSifruListener's handling is
		// invoked for txtNaziv.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
