/*
 * Keeps a partner's dated card entries, keyed by the partner's komtid, POSLOVNAID 0 and a sequence
 * number RBR. saEkrana reads the screen and resolves the typed partner code to komtid, which then
 * drives the list query in onShow and every read, write and delete. Moving on from the partner
 * code validates it, reloads the list for that partner and offers the first free RBR. Conditions
 * are added with dodajUslov just before the readTab, insertTab or deleteTab that uses them.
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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Partner card (karton): dated notes kept for a partner. A record is keyed by KOMTID, POSLOVNAID
 * and RBR (the unique key KARTON that UpdateBaze builds); entries made here belong to the partner
 * itself, so POSLOVNAID is 0. The partner registers open it for the partner on screen.
 */
public class RegistarKarton extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes one parameter, the partner's komtid. onItemSelect reads RBR from column 0.
	 */
	public static final String SQL_LIST = "select RBR as 'Rbr', DATUM as 'Datum', OPIS as 'Opis' from karton"
			+ " where KOMTID=? and POSLOVNAID=0 order by RBR";

	/**
	 * komtid is the partner row ID used as the key; sifrak is the code shown on screen. Both are
	 * refreshed by every saEkrana.
	 */
	private int komtid = 0;
	private int sifrak = 0;
	private int rbr = 0;
	private Date datum = null;
	private String opis = "";

	private JTextField txtSifrak;
	private JTextField txtKomtNatpis;
	private JTextField txtRbr;
	private JTextField txtNatpis;
	private JTextField txtDatum;
	private JTextField txtOpis;

	/**
	 * List of the partner's entries; its query is bound to komtid whenever onShow runs.
	 */
	private DBTableModel mdlSpisak;

	/**
	 * With an existing partner, focus skips partner entry and goes to the entry number.
	 */
	public RegistarKarton(Application aApp, int sifraKomitenta, boolean postojeciKomitent) {
		super(aApp);
		setTitle("Karton komitenta");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();

		// The code is filled in only after the code field has focus, so the field holds it when
		// focus moves on.
		SwingUtil.setFocusTo(txtSifrak, true);
		txtSifrak.setText(String.valueOf(sifraKomitenta));
		if (postojeciKomitent) {
			SwingUtil.setFocusTo(txtRbr, true);
		}
	}

	protected void initComponents() {
		txtSifrak = SwingUtil.createSelectAllTextField(59, true, 4);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(350);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtRbr = SwingUtil.createSelectAllTextField(59, true, 4);
		txtRbr.setDocument(new NumberDocument(6));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		// Shows the first free entry number, filled when focus reaches the number field.
		txtNatpis = SwingUtil.createReadOnlyTextField(350);

		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

		txtOpis = SwingUtil.createSelectAllTextField(413, true);
		txtOpis.setDocument(new StringDocument(250));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));

		// Tab from the last field goes to the first button.
		txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 65));
		row.add(txtSifrak);
		row.add(txtKomtNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:", 65));
		row.add(txtRbr);
		row.add(txtNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 65));
		row.add(txtDatum);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 65));
		row.add(txtOpis);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		// komtid holds whatever saEkrana last resolved; before any resolution it is 0, and the
		// list stays empty.
		params.add(komtid);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Before the first query the model has no columns, so sizing and the base setup are
		// skipped.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Rbr", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "Datum", 70, 90, 120);
		SwingUtil.setColumn(tblSpisak, "Opis", 200, 450, 800);
		super.configureTable();
	}

	/**
	 * Reads the screen and resolves the partner code to komtid (0 when unknown), within the current
	 * company when komtpred is set.
	 */
	public void saEkrana() {
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		opis = txtOpis.getText().trim();

		// With komtpred, partner codes are unique only within a company, so the current company is
		// added to the lookup.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
		// An unknown code leaves komtid 0, which unosIspravanDo rejects at the next field.
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	public void naEkran() {
		// Only date and description change here; the partner and the entry number stay as typed.
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
		txtOpis.setText(slogPronadjen ? opis : "");
	}

	/**
	 * Leaving the partner code checks that the partner exists, lists its card and offers the first
	 * free number. Date and description are required.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the partner code itself is never blocked; every later step first requires an
		// existing partner.
		if (aControl == txtSifrak) {
			return true;
		}
		saEkrana();
		if (komtid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (aControl == txtRbr) {
			// Reaching the number field reloads the list for the newly resolved komtid and looks
			// up the first free RBR among this partner's own entries (POSLOVNAID 0).
			onShow();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(komtid);
			PrviSlobodanBrojListener.pronadji(txtRbr, txtNatpis, "karton", "RBR", " where KOMTID=? and POSLOVNAID=0  ", params);
			return true;
		}
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		if (aControl == txtDatum) {
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		if (aControl == txtOpis) {
			return true;
		}
		// Unlike the document register, the description is required here.
		if (opis.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite opis.");
			SwingUtil.setFocusTo(txtOpis, true);
			return false;
		}
		return true;
	}

	public boolean citanje() {
		saEkrana();
		dodajUslov("KOMTID", komtid);
		// Entries made here always use POSLOVNAID 0, matching the list and the free-number lookup.
		dodajUslov("POSLOVNAID", 0);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("karton");
		slogPronadjen = !rs.isEmpty();
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		saEkrana();
		// pnlButtons matches no early return, so every check runs before writing.
		if (!unosIspravanDo(pnlButtons)) {
			return false;
		}
		dodajUslov("KOMTID", komtid);
		dodajUslov("POSLOVNAID", 0);
		dodajUslov("RBR", rbr);
		dodajUpis("DATUM", datum);
		dodajUpis("OPIS", opis);
		return insertTab("karton");
	}

	public boolean brisanje() {
		saEkrana();
		dodajUslov("KOMTID", komtid);
		dodajUslov("POSLOVNAID", 0);
		dodajUslov("RBR", rbr);
		return deleteTab("karton");
	}

	public void deletePressed(Component aControl) {
		// The entry is re-read so deletion only proceeds for an existing entry, and the prompt can
		// quote its description.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Stavku kartona \"" + opis + "\"")) {
			return;
		}
		super.deletePressed(aControl);
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		// Focus returns to the number field; the partner stays selected for the next entry.
		SwingUtil.setFocusTo(txtRbr, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is RBR, as in SQL_LIST.
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtDatum, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtDatum);
		}
	}
}
