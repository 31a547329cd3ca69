/*
 * Keeps the contact persons of one partner. saEkrana resolves the typed partner code to the komt
 * ID, and that ID with the number KO_ID keys each kontakt_osobe row. unosIspravanDo checks fields
 * in screen order: when the number field is reached it refreshes the partner's list and fills in a
 * free number, and it requires a first name after that. citanje, upis and brisanje start with
 * saEkrana, and posleUspeleAkcije requeries and clears the contact fields after a successful
 * action. printPressed opens a separate report frame.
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
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.ui.IzvjestajKontaktOsobe;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Register of a partner's contact persons (kontakt_osobe). A record is keyed by KOMTID plus the
 * number KO_ID. RegistarKomitent and RegistarKomitentTrigma open it for the partner on screen.
 */
public class RegistarKontaktOsoba extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes one parameter, the partner's komtid. onItemSelect reads KO_ID from column 0.
	 */
	public static final String SQL_LIST = "select KO_ID as 'Rbr', KO_IME as 'Ime', KO_PREZIME as 'Prezime',"
			+ " KO_TELEFON as 'Telefon', KO_EMAIL as 'Email' from kontakt_osobe where KOMTID=? order by KO_ID";

	/**
	 * ID of the komt row for the typed code, 0 when none matches; stored in KOMTID.
	 */
	private int komtid = 0;
	private int sifrak = 0;
	/**
	 * Contact number within the partner; 0 means no usable number.
	 */
	private int koId = 0;
	private String ime = "";
	private String prezime = "";
	private String telefon = "";
	private String email = "";

	/**
	 * No initializers here, so the components built before super(aApp) returns are not reset
	 * afterwards, unlike the value fields above.
	 */
	private JTextField txtSifrak;
	private JTextField txtKomtNatpis;
	private JTextField txtKoId;
	private JTextField txtNatpis;
	private JTextField txtIme;
	private JTextField txtPrezime;
	private JTextField txtTelefon;
	private JTextField txtEmail;

	private DBTableModel mdlSpisak;

	/**
	 * With an existing partner, focus skips partner entry and goes to the contact number.
	 */
	public RegistarKontaktOsoba(Application aApp, int sifraKomitenta, boolean postojeciKomitent) {
		// txtSifrak and txtKoId are used in this body and are assigned only in initComponents, so
		// that method must have run inside super(aApp).
		super(aApp);
		setTitle("Registar kontakt osoba");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();

		// The partner code is filled in after focus goes to the partner field; for an existing
		// partner focus then moves on to the contact number.
		SwingUtil.setFocusTo(txtSifrak, true);
		txtSifrak.setText(String.valueOf(sifraKomitenta));
		if (postojeciKomitent) {
			SwingUtil.setFocusTo(txtKoId, true);
		}
	}

	protected void initComponents() {
		txtSifrak = SwingUtil.createSelectAllTextField(59, true, 4);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(300);
		// The name lookup gets only KOMT, SIFRA and NAZIV, with no company code, unlike saEkrana
		// when komtpred is set.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtKoId = SwingUtil.createSelectAllTextField(59, true, 4);
		txtKoId.setDocument(new NumberDocument(6));
		txtKoId.addFocusListener(new ProveraUnosaListener(this));
		txtNatpis = SwingUtil.createReadOnlyTextField(300);

		txtIme = SwingUtil.createSelectAllTextField(250, true);
		txtIme.setDocument(new StringDocument(50));
		txtIme.addFocusListener(new ProveraUnosaListener(this));
		// The first name, the first field after the key, carries SviPodaciZaSifruListener;
		// onItemSelect also triggers it directly for txtIme.
		txtIme.addFocusListener(new SviPodaciZaSifruListener(this));

		txtPrezime = SwingUtil.createSelectAllTextField(250, true);
		txtPrezime.setDocument(new StringDocument(50));
		txtPrezime.addFocusListener(new ProveraUnosaListener(this));

		txtTelefon = SwingUtil.createSelectAllTextField(250, true);
		txtTelefon.setDocument(new StringDocument(50));
		txtTelefon.addFocusListener(new ProveraUnosaListener(this));

		txtEmail = SwingUtil.createSelectAllTextField(250, true);
		txtEmail.setDocument(new StringDocument(100));
		txtEmail.addFocusListener(new ProveraUnosaListener(this));

		// Tab from the last field goes to the first button.
		txtEmail.setNextFocusableComponent(pnlButtons.getComponent(0));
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
		row.add(txtKoId);
		row.add(txtNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ime:", 80));
		row.add(txtIme);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prezime:", 80));
		row.add(txtPrezime);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon:", 80));
		row.add(txtTelefon);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Email:", 80));
		row.add(txtEmail);
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Binds the list to the komtid from the latest saEkrana; unosIspravanDo calls this right after
	 * saEkrana.
	 */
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
		SwingUtil.setColumn(tblSpisak, "Ime", 100, 150, 300);
		SwingUtil.setColumn(tblSpisak, "Prezime", 100, 150, 300);
		SwingUtil.setColumn(tblSpisak, "Telefon", 80, 120, 200);
		SwingUtil.setColumn(tblSpisak, "Email", 100, 200, 400);
		super.configureTable();
	}

	/**
	 * Reads the screen and resolves the partner code to komtid (0 when unknown), within the current
	 * company when komtpred is set.
	 */
	public void saEkrana() {
		// Empty or non-numeric text gives 0, which unosIspravanDo rejects as a missing contact
		// number.
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		koId = NumberUtil.strToIntDef(txtKoId.getText().trim(), 0);
		ime = txtIme.getText().trim();
		prezime = txtPrezime.getText().trim();
		telefon = txtTelefon.getText().trim();
		email = txtEmail.getText().trim();

		// The company condition is added only when Opcije.komtpred is set.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	/**
	 * Writes only the contact fields, never partner or number; with slogPronadjen false all four
	 * are blanked.
	 */
	public void naEkran() {
		txtIme.setText(slogPronadjen ? ime : "");
		txtPrezime.setText(slogPronadjen ? prezime : "");
		txtTelefon.setText(slogPronadjen ? telefon : "");
		txtEmail.setText(slogPronadjen ? email : "");
	}

	/**
	 * Leaving the partner code checks that the partner exists, lists its contacts and offers the
	 * first free number. The first name is required.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Each step returns true once the fields above its control pass, so a control is never
		// held back by its own value. upis passes pnlButtons, which matches no field and so
		// reaches the first-name check. Surname, phone and email are never checked and may be
		// empty.
		if (aControl == txtSifrak) {
			return true;
		}
		saEkrana();
		if (komtid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		// The list refresh and number search come before the koId check, so an empty number does
		// not fail here; the search covers only this partner's KOMTID rows.
		if (aControl == txtKoId) {
			onShow();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(komtid);
			PrviSlobodanBrojListener.pronadji(txtKoId, txtNatpis, "kontakt_osobe", "KO_ID", " where KOMTID=?  ", params);
			return true;
		}
		if (koId == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj kontakt osobe.");
			SwingUtil.setFocusTo(txtKoId, true);
			return false;
		}
		if (aControl == txtIme) {
			return true;
		}
		if (ime.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ime kontakt osobe.");
			SwingUtil.setFocusTo(txtIme, true);
			return false;
		}
		return true;
	}

	/**
	 * saEkrana resolves komtid first; a missing row resets all four contact fields to empty
	 * strings.
	 */
	public boolean citanje() {
		saEkrana();
		dodajUslov("KOMTID", komtid);
		dodajUslov("KO_ID", koId);
		CursorTableModel rs = readTab("kontakt_osobe");
		slogPronadjen = !rs.isEmpty();
		ime = slogPronadjen ? rs.getStringAtCol("KO_IME") : "";
		prezime = slogPronadjen ? rs.getStringAtCol("KO_PREZIME") : "";
		telefon = slogPronadjen ? rs.getStringAtCol("KO_TELEFON") : "";
		email = slogPronadjen ? rs.getStringAtCol("KO_EMAIL") : "";
		return slogPronadjen;
	}

	/**
	 * unosIspravanDo repeats saEkrana and every check; nothing is written unless all pass.
	 */
	public boolean upis() {
		saEkrana();
		if (!unosIspravanDo(pnlButtons)) {
			return false;
		}
		dodajUslov("KOMTID", komtid);
		dodajUslov("KO_ID", koId);
		dodajUpis("KO_IME", ime);
		dodajUpis("KO_PREZIME", prezime);
		dodajUpis("KO_TELEFON", telefon);
		dodajUpis("KO_EMAIL", email);
		return insertTab("kontakt_osobe");
	}

	/**
	 * Deletes by KOMTID and KO_ID as typed, without reading the row first.
	 */
	public boolean brisanje() {
		saEkrana();
		dodajUslov("KOMTID", komtid);
		dodajUslov("KO_ID", koId);
		return deleteTab("kontakt_osobe");
	}

	/**
	 * citanje makes a number with no row a no-op, and the confirmation quotes the stored first and
	 * last name rather than the typed ones.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Kontakt osobu \"" + ime + " " + prezime + "\"")) {
			return;
		}
		super.deletePressed(aControl);
	}

	/**
	 * A new report frame is opened on each press and is given only the application, not the
	 * partner on screen.
	 */
	public void printPressed(Component aControl) {
		application.showFrame(new IzvjestajKontaktOsobe(application));
	}

	/**
	 * slogPronadjen is cleared before naEkran so the contact fields are blanked; focus returns to
	 * the contact number for the next entry.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtKoId, true);
	}

	/**
	 * Column 0 is KO_ID; outside edit mode the first-name field's SviPodaciZaSifruListener
	 * reaction runs without moving focus.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtKoId.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtIme, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtIme);
		}
	}
}
