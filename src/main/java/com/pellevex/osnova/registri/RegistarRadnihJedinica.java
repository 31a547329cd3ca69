/*
 * Edits work units in rj, where a unit is identified by company, the org.ID of its organisational
 * unit, and its own code. The user types the org code, and nadjiOrgid turns it into org.ID by
 * reading org for the current company. unosIspravanDo, citanje and brisanje each call nadjiOrgid
 * before building their rj conditions and keep the result in orgid. upis relies on unosIspravanDo
 * having set orgid and the other fields. posleUspeleAkcije reloads the list and clears the name
 * after each successful action.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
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
 * Registar radnih jedinica (tabela rj) unutar organizacionih jedinica: rj.ORGID je org.ID, a šifra
 * radne jedinice se traži u okviru organizacione jedinice i preduzeća.
 */
public class RegistarRadnihJedinica extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Rows are ordered by org code, then unit code. onItemSelect reads the org code from column 0
	 * and the unit code from column 1, so those two columns must stay first. A unit whose ORGID
	 * matches no org gets empty Org and Organizaciona.
	 */
	public static final String SQL_LIST =
		"select O.SIFRA as 'Org', RJ.SIFRA as 'Sifra', RJ.NAZIV as 'Naziv', O.NAZIV as 'Organizaciona'"
		+ " from rj AS RJ left outer join org AS O on RJ.ORGID=O.ID"
		+ " where RJ.SIFRAP=? order by O.SIFRA, RJ.SIFRA";

	/**
	 * org is the typed org code and orgid the org.ID resolved from it, 0 when none is found; rj
	 * stores orgid, never org.
	 */
	private int org = 0;
	private int orgid = 0;
	private int sifra = 0;
	private String naziv = "";

	private JTextField txtOrg;
	private JTextField txtOrgNaziv;
	private JTextField txtSifra;
	private JTextField txtNaziv;

	private DBTableModel mdlSpisak;

	public RegistarRadnihJedinica(Application aApp) {
		super(aApp);
		setTitle("Registar radnih jedinica");
		mdlSpisak = new DBTableModel();
		pack();
		SwingUtil.setFocusTo(txtOrg, true);
	}

	protected void initComponents() {
		txtOrg = SwingUtil.createSelectAllTextField(50, true, 4);
		txtOrg.setDocument(new NumberDocument(6));
		txtOrgNaziv = SwingUtil.createReadOnlyTextField(230);
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		// The extra SIFRAP column and value limit the org name lookup to the current company.
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNaziv, "ORG", "SIFRA", "NAZIV", "SIFRAP",
				Integer.valueOf(Procedure.sifra_preduzeca)));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

		txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifra.setDocument(new NumberDocument(3));
		// The unit code has no lookup listener; the record is fetched through the listener on the
		// name field.
		txtSifra.addFocusListener(new ProveraUnosaListener(this));

		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(3, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Org. jedinica: ", 90));
		row.add(txtOrg);
		row.add(txtOrgNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 90));
		row.add(txtSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 90));
		row.add(txtNaziv);
		content.add(row);
		aContainer.add(content);
	}

	public void onShow() {
		ArrayList<Object> params = new ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Org", "Org.", 40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 800);
		SwingUtil.setColumn(tblSpisak, "Organizaciona", "Organizaciona jedinica", 100, 200, 600);
		super.configureTable();
	}

	public void saEkrana() {
		org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
	}

	public void naEkran() {
		// Only the name is refreshed; org and code stay as typed because together they form the
		// key.
		txtNaziv.setText(slogPronadjen ? naziv : "");
	}

	/** org.ID za šifru organizacione jedinice u tekućem preduzeću, 0 ako je nema. */
	private int nadjiOrgid() {
		// These conditions belong to the org read, so this method must run before any rj
		// conditions are added, as citanje and brisanje do. An org code with no row for this
		// company gives 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", org);
		CursorTableModel rs = readTab("org");
		return rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}

	/**
	 * Checks run in form order, each stopping at aControl: the org code must resolve to an
	 * existing org.ID, then the code must be nonzero, then the name non-empty. For example, moving
	 * into txtSifra needs only a valid org code, while pnlButtons runs all three checks and leaves
	 * orgid set for upis.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtOrg)
			return true;
		saEkrana();
		// Resolved again on every check, so orgid always follows the current text of txtOrg.
		orgid = nadjiOrgid();
		if (orgid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione jedinice.");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}
		if (aControl == txtSifra)
			return true;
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
		// The org lookup finishes its own read before the rj conditions below are added.
		orgid = nadjiOrgid();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("ORGID", orgid);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("rj");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		// There is no saEkrana here because unosIspravanDo(pnlButtons) reads the screen and sets
		// orgid, which the conditions below need.
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("ORGID", orgid);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		return insertTab("rj");
	}

	public boolean brisanje() {
		saEkrana();
		// orgid is resolved again from the typed org code, since the rj row is keyed on ORGID.
		orgid = nadjiOrgid();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("ORGID", orgid);
		dodajUslov("SIFRA", sifra);
		return deleteTab("rj");
	}

	public void deletePressed(Component aControl) {
		// Reads again so a missing unit does nothing and the confirmation shows the stored name.
		citanje();
		if (!slogPronadjen)
			return;
		if (!SwingUtil.brisanjePotvrdjeno(this, "Radna jedinica \"" + naziv + "\""))
			return;
		super.deletePressed(aControl);
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is O.SIFRA, which the outer join can leave null; String.valueOf does not throw
		// on null, unlike toString used for the code in column 1.
		txtOrg.setText(String.valueOf(mdlSpisak.getValueAt(aRow, 0)));
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
