/*
 * Keeps the category list of one partner. saEkrana resolves the typed partner code to the komt ID,
 * and that ID with the number RBR keys each komt_kat row holding a category code. unosIspravanDo
 * checks fields in screen order: it refreshes the partner's list and fills in a free number when
 * the number field is reached, and checks the category against kategorija last. citanje, upis and
 * brisanje each start with saEkrana, and posleUspeleAkcije requeries the list and clears the
 * category after a successful action.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Categories of a partner (komt_kat): each row links the partner (KOMTID) under a number RBR to a
 * category KAT from table kategorija. RegistarKomitentTrigma lists the same rows.
 */
public class RegistarKomtKategorija extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes one parameter, the partner's komtid. onItemSelect reads RBR from column 0.
	 */
	public static final String SQL_LIST = "select KAT.RBR as 'Rbr', KAT.KAT as 'Kategorija', KA.NAZIV as 'Naziv'"
			+ " from komt_kat as KAT LEFT OUTER JOIN kategorija AS KA ON KAT.KAT=KA.SIFRA"
			+ " where KAT.KOMTID=? order by KAT.RBR";

	/**
	 * ID of the komt row resolved from sifrak, or 0 when no partner matches; this, not the typed
	 * code, is stored in KOMTID.
	 */
	private int komtid = 0;
	private int sifrak = 0;
	private int rbr = 0;
	private int kat = 0;

	private JTextField txtSifrak;
	private JTextField txtKomtNatpis;
	private JTextField txtRbr;
	private JTextField txtNatpis;
	private JTextField txtKat;
	private JTextField txtKatNatpis;

	private DBTableModel mdlSpisak;

	public RegistarKomtKategorija(Application aApp) {
		super(aApp);
		setTitle("Registar kategorija komitenata");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifrak, true);
	}

	/**
	 * With an existing partner, focus skips partner entry and goes to the number.
	 */
	public RegistarKomtKategorija(Application aApp, int sifraKomitenta, boolean postojeciKomitent) {
		// this(aApp) has already focused the partner field; the code is filled in after that, and
		// focus moves to the number only for an existing partner.
		this(aApp);
		txtSifrak.setText(String.valueOf(sifraKomitenta));
		if (postojeciKomitent) {
			SwingUtil.setFocusTo(txtRbr, true);
		}
	}

	protected void initComponents() {
		txtSifrak = SwingUtil.createSelectAllTextField(59, true, 4);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(300);
		// The name lookup gets only KOMT, SIFRA and NAZIV, never a company code, even when
		// saEkrana filters partners by company.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtRbr = SwingUtil.createSelectAllTextField(59, true, 4);
		txtRbr.setDocument(new NumberDocument(4));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtNatpis = SwingUtil.createReadOnlyTextField(300);

		txtKat = SwingUtil.createSelectAllTextField(59, true, 4);
		txtKat.setDocument(new NumberDocument(6));
		txtKat.addFocusListener(new ProveraUnosaListener(this));
		txtKat.addFocusListener(new SviPodaciZaSifruListener(this));
		txtKatNatpis = SwingUtil.createReadOnlyTextField(300);
		// The same lookup against KATEGORIJA fills the label beside the category code; naEkran
		// runs it directly after setting the code.
		txtKat.addFocusListener(new NazivPoKljucuListener(txtKat, txtKatNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
		txtKat.addKeyListener(KeyListeners.browseKategorija(txtKat, application));

		// Tab from the last field goes to the first button.
		txtKat.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 80));
		row.add(txtSifrak);
		row.add(txtKomtNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:", 80));
		row.add(txtRbr);
		row.add(txtNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kategorija:", 80));
		row.add(txtKat);
		row.add(txtKatNatpis);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(komtid);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Nothing is configured until a query has produced columns; the names below must match the
		// aliases in SQL_LIST.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Rbr", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "Kategorija", 40, 80, 100);
		// Naziv comes from a left outer join, so it is empty for a category code with no row in
		// kategorija while the row itself still lists.
		SwingUtil.setColumn(tblSpisak, "Naziv", 150, 300, 600);
		super.configureTable();
	}

	/**
	 * Reads the screen and resolves the partner code to komtid (0 when unknown), within the current
	 * company when komtpred is set.
	 */
	public void saEkrana() {
		// Empty or non-numeric text gives 0, which unosIspravanDo treats as missing.
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		kat = NumberUtil.strToIntDef(txtKat.getText().trim(), 0);

		// The company condition is added only when Opcije.komtpred is set; otherwise the partner
		// is found by its code alone.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	/**
	 * setText fires no focus events, so the label beside the category is refreshed by running
	 * NazivPoKljucuListener's reaction for txtKat directly.
	 */
	public void naEkran() {
		txtKat.setText(slogPronadjen ? String.valueOf(kat) : "");
		NazivPoKljucuListener.odreagujZa(txtKat);
	}

	/**
	 * Leaving the partner code checks that the partner exists, lists its categories and offers the
	 * first free number. The category must exist in kategorija.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Each step returns true once the fields above its control pass; a control is never held
		// back by its own value. upis passes pnlButtons, which matches no field and so reaches the
		// category check.
		if (aControl == txtSifrak) {
			return true;
		}
		saEkrana();
		if (komtid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		// The list refresh and number search come before the rbr check, so an empty number does
		// not fail here; the search covers only this partner's KOMTID rows.
		if (aControl == txtRbr) {
			onShow();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(komtid);
			PrviSlobodanBrojListener.pronadji(txtRbr, txtNatpis, "komt_kat", "RBR", " where KOMTID=?  ", params);
			return true;
		}
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		if (aControl == txtKat) {
			return true;
		}
		// Reached only for a control past txtKat, such as pnlButtons from upis; a code with no row
		// in kategorija stops the save.
		dodajUslov("SIFRA", kat);
		if (readTab("kategorija").isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kategorija pod tom šifrom!");
			SwingUtil.setFocusTo(txtKat, true);
			return false;
		}
		return true;
	}

	/**
	 * saEkrana resolves komtid first; with no row found kat drops to 0, and naEkran shows it as
	 * blank.
	 */
	public boolean citanje() {
		saEkrana();
		dodajUslov("KOMTID", komtid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("komt_kat");
		slogPronadjen = !rs.isEmpty();
		kat = slogPronadjen ? rs.getIntAtCol("KAT") : 0;
		return slogPronadjen;
	}

	/**
	 * unosIspravanDo repeats saEkrana and runs every check, including the kategorija lookup,
	 * before anything is written.
	 */
	public boolean upis() {
		saEkrana();
		if (!unosIspravanDo(pnlButtons)) {
			return false;
		}
		dodajUslov("KOMTID", komtid);
		dodajUslov("RBR", rbr);
		dodajUpis("KAT", kat);
		return insertTab("komt_kat");
	}

	/**
	 * Deletes by KOMTID and RBR as typed, without reading the row; deletePressed does the reading.
	 */
	public boolean brisanje() {
		saEkrana();
		dodajUslov("KOMTID", komtid);
		dodajUslov("RBR", rbr);
		return deleteTab("komt_kat");
	}

	/**
	 * citanje makes a number with no row a no-op; the confirmation quotes only the number.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Kategoriju komitenta \"" + rbr + "\"")) {
			return;
		}
		super.deletePressed(aControl);
	}

	/**
	 * Clearing slogPronadjen before naEkran blanks the category and its label while partner and
	 * number stay for the next entry.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtRbr, true);
	}

	/**
	 * Column 0 is RBR; outside edit mode the category field's SviPodaciZaSifruListener reaction
	 * runs without moving focus.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtKat, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtKat);
		}
	}
}
