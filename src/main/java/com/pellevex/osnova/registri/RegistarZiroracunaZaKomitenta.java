/*
 * Keeps the bank accounts of one client in the table named by tabelaRacuna, each row keyed by
 * KOMTID and RBR. The constructor resolves the client code it is given to the komt row's ID and
 * name once. That ID then scopes the list query and every read, write and delete. saEkrana and
 * citanje fill rbr, zirorac and banka, and naEkran shows them. unosIspravanDo refuses all entry
 * when the client was not reported as saved or has no ID.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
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
 * Žiro-računi jednog komitenta (tabela komt_zirorac, KOMTID = komt.ID): redni broj, žiro-račun i
 * banka. Otvara se iz registra komitenata sa šifrom komitenta i podatkom da li je komitent upisan.
 */
public class RegistarZiroracunaZaKomitenta extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Set once in the constructor and protected, so a subclass can run the same form against
	 * another table with the same columns.
	 */
	protected String tabelaRacuna;
	private int komitent = 0;
	/**
	 * Whether the caller reported the client as saved; while false, unosIspravanDo rejects every
	 * control.
	 */
	private boolean komitentUpisan = false;
	/**
	 * komt.ID of the client, or 0 when the code matched no row; 0 also blocks entry.
	 */
	private int komtid = 0;
	private String komitentNaziv = "";

	private int rbr = 0;
	private String zirorac = "";
	private String banka = "";

	private JTextField txtRbr;
	private JTextField txtZirorac;
	private JTextField txtBanka;

	private DBTableModel mdlSpisak;

	public RegistarZiroracunaZaKomitenta(Application aApp, int aSifra, boolean aSlogPronadjen) {
		this(aApp, aSifra, aSlogPronadjen, "komt_zirorac", "Žiro-računi komitenta");
	}

	/**
	 * The client lookup runs here, before the list is built. With Opcije.komtpred set, it is
	 * limited to the current company's SIFRAP as well as to SIFRA. If nothing matches, komtid
	 * stays 0 and the title still shows the code, followed by an empty name.
	 */
	protected RegistarZiroracunaZaKomitenta(Application aApp, int aSifra, boolean aSlogPronadjen, String aTabela,
			String aNaslov) {
		super(aApp);
		tabelaRacuna = aTabela;
		komitent = aSifra;
		komitentUpisan = aSlogPronadjen;
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komitent);
		CursorTableModel rs = readTab("komt");
		komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		komitentNaziv = rs.isEmpty() ? "" : rs.getStringAtCol("NAZIV");
		setTitle(aNaslov + " " + komitent + " " + komitentNaziv);
		mdlSpisak = new DBTableModel();
		pack();
		SwingUtil.setFocusTo(txtRbr, true);
	}

	protected void initComponents() {
		txtRbr = SwingUtil.createSelectAllTextField(50, true, 4);
		txtRbr.setDocument(new NumberDocument(3));

		txtZirorac = SwingUtil.createSelectAllTextField(280, true);
		txtZirorac.setDocument(new StringDocument(40));
		txtZirorac.addFocusListener(new ProveraUnosaListener(this));
		// This field carries SviPodaciZaSifruListener, so onItemSelect targets it rather than
		// txtRbr.
		txtZirorac.addFocusListener(new SviPodaciZaSifruListener(this));

		txtBanka = SwingUtil.createSelectAllTextField(280, true);
		txtBanka.setDocument(new StringDocument(100));
		txtBanka.addFocusListener(new ProveraUnosaListener(this));
		// Tabbing out of banka, the last input, goes to the first component of pnlButtons.
		txtBanka.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(3, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr: ", 80));
		row.add(txtRbr);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Žiro-račun: ", 80));
		row.add(txtZirorac);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Banka: ", 80));
		row.add(txtBanka);
		content.add(row);
		aContainer.add(content);
	}

	public void onShow() {
		// The table name is spliced into the SQL text because a table name cannot be a bound
		// parameter. komtid fills the single ? through params.
		ArrayList<Object> params = new ArrayList<>();
		params.add(komtid);
		mdlSpisak.setQuery("select RBR as 'Rbr', ZIRORAC as 'Ziroracun', BANKA as 'Banka' from " + tabelaRacuna
				+ " where KOMTID=? order by RBR", params);
		configureTable();
	}

	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Rbr", 30, 40, 100);
		SwingUtil.setColumn(tblSpisak, "Ziroracun", "Žiro-račun", 100, 200, 400);
		SwingUtil.setColumn(tblSpisak, "Banka", 100, 250, 600);
		super.configureTable();
	}

	public void saEkrana() {
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		zirorac = txtZirorac.getText().trim();
		banka = txtBanka.getText().trim();
	}

	public void naEkran() {
		txtZirorac.setText(slogPronadjen ? zirorac : "");
		txtBanka.setText(slogPronadjen ? banka : "");
	}

	public boolean unosIspravanDo(Component aControl) {
		// The client check comes before the control checks, so even moving past txtRbr fails. For
		// example, a form opened for a code that matched no komt row rejects every save.
		if (!komitentUpisan || komtid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete unositi podatke za komitenta koji nije upisan!");
			return false;
		}
		if (aControl == txtRbr)
			return true;
		saEkrana();
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		if (aControl == txtZirorac)
			return true;
		// banka is never required; only rbr and zirorac are checked.
		if (zirorac.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite žiro-račun.");
			SwingUtil.setFocusTo(txtZirorac, true);
			return false;
		}
		return true;
	}

	public boolean citanje() {
		saEkrana();
		// Both KOMTID and RBR are conditions, so the same RBR can exist once per client.
		dodajUslov("KOMTID", komtid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab(tabelaRacuna);
		slogPronadjen = !rs.isEmpty();
		zirorac = slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "";
		banka = slogPronadjen ? rs.getStringAtCol("BANKA") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		saEkrana();
		// pnlButtons passes the client check and matches neither early return, so rbr and zirorac
		// are both checked before writing.
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("KOMTID", komtid);
		dodajUslov("RBR", rbr);
		dodajUpis("ZIRORAC", zirorac);
		dodajUpis("BANKA", banka);
		return insertTab(tabelaRacuna);
	}

	public boolean brisanje() {
		saEkrana();
		dodajUslov("KOMTID", komtid);
		dodajUslov("RBR", rbr);
		return deleteTab(tabelaRacuna);
	}

	public void deletePressed(Component aControl) {
		// Reloads so the prompt quotes the stored account number. No row for this client and RBR
		// means no prompt and no delete.
		citanje();
		if (!slogPronadjen)
			return;
		if (!SwingUtil.brisanjePotvrdjeno(this, "Žiro-račun \"" + zirorac + "\""))
			return;
		super.deletePressed(aControl);
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing slogPronadjen makes naEkran blank account and bank, while RBR keeps its text
		// and gets focus.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtRbr, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Rbr. In edit mode focus goes to the account; otherwise
		// SviPodaciZaSifruListener's handling is invoked for txtZirorac.
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtZirorac, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtZirorac);
	}
}
