/*
 * Keeps the numbered documents of the current company, each with a date, a partner and a
 * description. A record is read, written or deleted by its company code and number. saEkrana fills
 * the fields broj, datum, sifrak, opis and komtid from the screen, citanje fills them from the
 * database, and naEkran shows them. Each check, read, write and delete first adds its conditions
 * with dodajUslov and then calls the readTab, insertTab or deleteTab that uses them. After a
 * successful action the list is requeried and the form is cleared.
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
 * Register of documents (dokumenti) of the current company: number, date, partner (KOMTID) and
 * description. A record is keyed by SIFRAP and BROJ. RegistarKomitent refuses to delete a partner
 * that has rows here.
 */
public class EvidencijaDokumenata extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes one parameter, the company code. onItemSelect reads BROJ from column 0.
	 */
	public static final String SQL_LIST = "select D.BROJ as 'Broj', D.DATUM as 'Datum', K.SIFRA as 'Sifrak', K.NAZIV as 'Komitent', D.OPIS as 'Opis'"
			+ " from dokumenti as D LEFT OUTER JOIN komt as K ON D.KOMTID = K.ID where D.SIFRAP=? order by D.BROJ";

	/**
	 * Record values shared by the methods below: komtid is the partner's row ID as stored in
	 * dokumenti, and sifrak is the partner code typed on screen.
	 */
	private int broj = 0;
	private Date datum = null;
	private int komtid = 0;
	private int sifrak = 0;
	private String opis = "";

	private JTextField txtBroj;
	private JTextField txtSlobodanBroj;
	private JTextField txtDatum;
	private JTextField txtSifrak;
	private JTextField txtKomtNatpis;
	private JTextField txtOpis;

	/**
	 * List of the company's documents; onShow sets its query.
	 */
	private DBTableModel mdlSpisak;

	public EvidencijaDokumenata(Application aApp) {
		super(aApp);
		setTitle("Evidencija dokumenata");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtBroj, true);
	}

	protected void initComponents() {
		// The number field takes at most 9 digits, and leaving it runs the free-number lookup
		// defined below.
		txtBroj = SwingUtil.createSelectAllTextField(59, true, 4);
		txtBroj.setDocument(new NumberDocument(9));
		txtSlobodanBroj = SwingUtil.createReadOnlyTextField(300);
		// The free-number lookup only counts rows of the current company: its one placeholder is
		// bound to sifra_preduzeca.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		txtBroj.addFocusListener(new PrviSlobodanBrojListener(txtBroj, txtSlobodanBroj, "dokumenti", "BROJ", " where SIFRAP=?  ", params));

		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		// Leaving the date field runs the screen check up to this field and the SviPodaciZaSifru
		// listener; onItemSelect triggers that same listener for a picked row.
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

		txtSifrak = SwingUtil.createSelectAllTextField(59, true, 4);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(300);
		// The partner name is looked up in KOMT by SIFRA and shown read-only beside the code.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtOpis = SwingUtil.createSelectAllTextField(363, true);
		txtOpis.setDocument(new StringDocument(250));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));

		// Tab from the last field goes to the first button.
		txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj:", 65));
		row.add(txtBroj);
		row.add(txtSlobodanBroj);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 65));
		row.add(txtDatum);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 65));
		row.add(txtSifrak);
		row.add(txtKomtNatpis);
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
		params.add(Procedure.sifra_preduzeca);
		// The list query runs again on every show, so it reflects the company that is current at
		// that moment.
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Before the first query the model has no columns, so there is nothing to size and the
		// base setup is skipped too.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Broj", 40, 70, 100);
		SwingUtil.setColumn(tblSpisak, "Datum", 70, 90, 120);
		SwingUtil.setColumn(tblSpisak, "Sifrak", "Šifra kom.", 40, 70, 100);
		SwingUtil.setColumn(tblSpisak, "Komitent", 150, 250, 500);
		SwingUtil.setColumn(tblSpisak, "Opis", 150, 300, 800);
		super.configureTable();
	}

	/**
	 * Reads the screen and resolves the partner code to komtid (0 when unknown), within the current
	 * company when komtpred is set.
	 */
	public void saEkrana() {
		broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		opis = txtOpis.getText().trim();

		// With the komtpred option, partner codes are unique only within a company, so the lookup
		// also filters by company.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
		// If no partner has that code, komtid stays 0 (for example, a typed code 15 that is not in
		// komt); unosIspravanDo later rejects it.
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	public void naEkran() {
		// When no record was found, every field is cleared instead of showing stale values.
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
		if (slogPronadjen) {
			// The partner code is shown from the stored komtid.
			dodajUslov("ID", komtid);
			CursorTableModel rs = readTab("komt");
			// If the stored partner row no longer exists, the code shows as 0.
			sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		}
		txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "");
		txtOpis.setText(slogPronadjen ? opis : "");
		// The code was set in code rather than typed, so the name label is refreshed explicitly.
		NazivPoKljucuListener.odreagujZa(txtSifrak);
	}

	/**
	 * Required: number, date and an existing partner. The description is optional.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order and stop with success at the control being left. Leaving the
		// number is never blocked; leaving the partner code checks the number and date but not the
		// partner; pnlButtons matches none of them, so every check runs.
		if (aControl == txtBroj) {
			return true;
		}
		// The screen is read first, which also resolves the partner code to komtid for the last
		// check.
		saEkrana();
		if (broj == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtBroj, true);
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
		if (aControl == txtSifrak) {
			return true;
		}
		if (komtid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		return true;
	}

	public boolean citanje() {
		saEkrana();
		// Read by company and number; when nothing matches, the record fields are reset so naEkran
		// clears the form.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("BROJ", broj);
		CursorTableModel rs = readTab("dokumenti");
		slogPronadjen = !rs.isEmpty();
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		saEkrana();
		// Passing pnlButtons makes every check run before anything is written.
		if (!unosIspravanDo(pnlButtons)) {
			return false;
		}
		// The key conditions are the same as in citanje and brisanje.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("BROJ", broj);
		dodajUpis("DATUM", datum);
		dodajUpis("KOMTID", komtid);
		dodajUpis("OPIS", opis);
		return insertTab("dokumenti");
	}

	public boolean brisanje() {
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("BROJ", broj);
		return deleteTab("dokumenti");
	}

	public void deletePressed(Component aControl) {
		// The record is re-read first, so deletion only proceeds for an existing document, and the
		// prompt can name its number.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + broj + "\"")) {
			return;
		}
		super.deletePressed(aControl);
	}

	public void posleUspeleAkcije() {
		// The list is requeried before the form is cleared so a new or removed document shows at
		// once.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtBroj, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is BROJ, as in SQL_LIST.
		txtBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtDatum, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtDatum);
		}
	}
}
