/*
 * Maps a konto to a POPDV code per company in obr_popdv_veza, keyed on SIFRAP and KONTO. The konto
 * is a text key, not a number, so empty text rather than 0 marks a missing value. Both fields
 * carry lookup listeners with name fields for KONT and obr_popdv. saEkrana and naEkran move konto
 * and popdv between the screen and the fields that citanje, upis and brisanje turn into
 * conditions. posleUspeleAkcije reloads the list and clears the POPDV part after each successful
 * action.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Veza konta i polja POPDV obrasca (tabela obr_popdv_veza, po preduzeću): za konto (kont.KONTO) se
 * pamti šifra iz obr_popdv koja ide u PDV d pri knjiženju.
 */
public class RegistarObrPopdvVeza extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The left outer join keeps links whose POPDV code has no row in obr_popdv, leaving Naziv
	 * empty. onShow binds the ? to the company code, and Konto must stay column 0 for
	 * onItemSelect.
	 */
	public static final String SQL_LIST =
		"select V.KONTO as 'Konto', V.POPDV as 'Popdv', P.NAZIV as 'Naziv'"
		+ " from obr_popdv_veza AS V left outer join obr_popdv AS P on V.POPDV=P.SIFRA"
		+ " where V.SIFRAP=? order by V.KONTO";

	/**
	 * Both values are kept as trimmed text; "" means nothing was entered.
	 */
	private String konto = "";
	private String popdv = "";

	private JTextField txtKonto;
	private JTextField txtKontoNaziv;
	private JTextField txtPopdv;
	private JTextField txtPopdvNaziv;

	private DBTableModel mdlSpisak;

	public RegistarObrPopdvVeza(Application aApp) {
		super(aApp);
		setTitle("Veza konta i POPDV obrasca");
		mdlSpisak = new DBTableModel();
		pack();
		SwingUtil.setFocusTo(txtKonto, true);
	}

	protected void initComponents() {
		txtKonto = SwingUtil.createSelectAllTextField(80, true);
		txtKonto.setDocument(new StringDocument(20));
		txtKontoNaziv = SwingUtil.createReadOnlyTextField(230);
		// The konto name comes from column NAZ of KONT, not from NAZIV as in the other lookups.
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNaziv, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

		txtPopdv = SwingUtil.createSelectAllTextField(60, true);
		txtPopdv.setDocument(new StringDocument(5));
		txtPopdv.addFocusListener(new ProveraUnosaListener(this));
		// SviPodaciZaSifruListener sits on txtPopdv, the first field after the key, because konto
		// itself is the key here.
		txtPopdv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtPopdvNaziv = SwingUtil.createReadOnlyTextField(230);
		txtPopdv.addFocusListener(new NazivPoKljucuListener(txtPopdv, txtPopdvNaziv, "obr_popdv", "SIFRA", "NAZIV"));
		txtPopdv.addKeyListener(KeyListeners.browseObr_popdv(txtPopdv, application));
		txtPopdv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto: ", 60));
		row.add(txtKonto);
		row.add(txtKontoNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("POPDV: ", 60));
		row.add(txtPopdv);
		row.add(txtPopdvNaziv);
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
		SwingUtil.setColumn(tblSpisak, "Konto", 60, 100, 200);
		SwingUtil.setColumn(tblSpisak, "Popdv", "POPDV", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 800);
		super.configureTable();
	}

	public void saEkrana() {
		konto = txtKonto.getText().trim();
		popdv = txtPopdv.getText().trim();
	}

	/**
	 * Only the POPDV part is touched; the konto and its name stay as typed because konto is the
	 * key being looked up.
	 */
	public void naEkran() {
		txtPopdv.setText(slogPronadjen ? popdv : "");
		if (!slogPronadjen)
			txtPopdvNaziv.setText("");
	}

	/**
	 * For txtPopdv only a non-empty konto is needed; for pnlButtons the POPDV code must also be
	 * non-empty. Whether either code exists in KONT or obr_popdv is not checked here.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtKonto)
			return true;
		saEkrana();
		if (konto.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite konto.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		if (aControl == txtPopdv)
			return true;
		if (popdv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru POPDV.");
			SwingUtil.setFocusTo(txtPopdv, true);
			return false;
		}
		return true;
	}

	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// KONTO is matched as text, together with the company.
		dodajUslov("KONTO", konto);
		CursorTableModel rs = readTab("obr_popdv_veza");
		slogPronadjen = !rs.isEmpty();
		popdv = slogPronadjen ? rs.getStringAtCol("POPDV") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		saEkrana();
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("KONTO", konto);
		// SIFRAP and KONTO identify the row, and POPDV is the only value written.
		dodajUpis("POPDV", popdv);
		return insertTab("obr_popdv_veza");
	}

	public boolean brisanje() {
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("KONTO", konto);
		return deleteTab("obr_popdv_veza");
	}

	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen)
			return;
		// The confirmation names the konto, because the link has no name of its own.
		if (!SwingUtil.brisanjePotvrdjeno(this, "Veza konta \"" + konto + "\""))
			return;
		super.deletePressed(aControl);
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtKonto, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is V.KONTO. In edit mode focus goes to the POPDV field; otherwise that field's
		// listener reaction runs directly.
		txtKonto.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtPopdv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtPopdv);
	}
}
