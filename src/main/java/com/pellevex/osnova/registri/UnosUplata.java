/*
 * Maintains rows of the uplate table, each keyed by skladište ID, komitent ID, vrsta promjene and
 * document number, with datum, valuta and iznos as the stored values. nadjiSklaid and nadjiKomtid
 * turn the typed skladište and komitent codes into IDs, and citanje, brisanje and unosIspravanDo
 * all call them before touching the row. unosIspravanDo checks fields in form order up to the
 * field being left, and upis depends on it to set sklaid and komtid. The list below the form shows
 * only the current firm's payments and is filled when onShow sets its query.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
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
 * Unos uplata (tabela uplate, ključ SKLAID, KOMTID, VRPROM, DOK kako ga postavlja UpdateBaze):
 * datum, valuta i iznos. IzvUplata daje pregled istih redova.
 */
public class UnosUplata extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The WHERE on S.SIFRAP limits the list to skladišta of the current firm. onItemSelect reads
	 * columns 0, 1, 2 and 5 by position, so Skladiste, Vrsta, Dok and Sifrak must keep those
	 * places.
	 */
	public static final String SQL_LIST =
		"select S.SIFRA as 'Skladiste', U.VRPROM as 'Vrsta', U.DOK as 'Dok', U.DATUM as 'Datum', U.VALUTA as 'Valuta',"
		+ " K.SIFRA as 'Sifrak', K.NAZIV as 'Komitent', U.IZNOS as 'Iznos'"
		+ " from uplate as U LEFT OUTER JOIN skla as S ON U.SKLAID = S.ID LEFT OUTER JOIN komt as K ON U.KOMTID = K.ID"
		+ " where S.SIFRAP=? order by U.DATUM, S.SIFRA, U.DOK";

	/**
	 * Visible skladište code; sklaid holds the skla.ID that is stored in uplate.
	 */
	private int skladiste = 0;
	private int sklaid = 0;
	private String vrprom = "";
	private int dok = 0;
	private Date datum = null;
	private Date valuta = null;
	/**
	 * Visible komitent code; komtid holds the komt.ID that forms part of the key.
	 */
	private int komitent = 0;
	private int komtid = 0;
	/**
	 * unosIspravanDo refuses only exactly 0 here; negative amounts pass.
	 */
	private double iznos = 0;

	private JTextField txtSkladiste;
	private JTextField txtSkladisteNaziv;
	private JTextField txtVrprom;
	private JTextField txtVrpromNaziv;
	private JTextField txtDok;
	private JTextField txtDatum;
	private JTextField txtValuta;
	private JTextField txtKomitent;
	private JTextField txtKomitentNaziv;
	private JTextField txtIznos;

	private DBTableModel mdlSpisak;

	public UnosUplata(Application aApp) {
		super(aApp);
		setTitle("Unos uplata");
		mdlSpisak = new DBTableModel();
		pack();
		SwingUtil.setFocusTo(txtSkladiste, true);
	}

	protected void initComponents() {
		txtSkladiste = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSkladiste.setDocument(new NumberDocument(6));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		txtSkladisteNaziv = SwingUtil.createReadOnlyTextField(230);
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNaziv, "SKLA", "SIFRA", "NAZIV"));
		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));

		txtVrprom = SwingUtil.createSelectAllTextField(50, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNaziv = SwingUtil.createReadOnlyTextField(230);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNaziv, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtDok = SwingUtil.createSelectAllTextField(80, true, 4);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));

		txtDatum = SwingUtil.createSelectAllTextField(80, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		// SviPodaciZaSifruListener sits on txtDatum, the first field after the key fields;
		// onItemSelect triggers it directly through odreagujZa.
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

		txtValuta = SwingUtil.createSelectAllTextField(80, true);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));

		txtKomitent = SwingUtil.createSelectAllTextField(50, true, 4);
		txtKomitent.setDocument(new NumberDocument(6));
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		txtKomitentNaziv = SwingUtil.createReadOnlyTextField(230);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNaziv, "KOMT", "SIFRA", "NAZIV"));
		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));

		txtIznos = SwingUtil.createSelectAllTextField(100, true, 4);
		txtIznos.setDocument(new NumberDocument(9, 2));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		// Tab from Iznos goes to the first button instead of wrapping back to the key fields.
		txtIznos.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište: ", 80));
		row.add(txtSkladiste);
		row.add(txtSkladisteNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta: ", 80));
		row.add(txtVrprom);
		row.add(txtVrpromNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dokument: ", 80));
		row.add(txtDok);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent: ", 80));
		row.add(txtKomitent);
		row.add(txtKomitentNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum: ", 80));
		row.add(txtDatum);
		row.add(SwingUtil.createJLabel("Valuta: ", 50));
		row.add(txtValuta);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos: ", 80));
		row.add(txtIznos);
		content.add(row);
		aContainer.add(content);
	}

	public void onShow() {
		ArrayList<Object> params = new ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	/**
	 * Before a query has produced columns, the model is not attached and no column setup runs.
	 */
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Skladiste", "Skladište", 40, 70, 100);
		SwingUtil.setColumn(tblSpisak, "Vrsta", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "Dok", "Dokument", 50, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Datum", 70, 90, 120);
		SwingUtil.setColumn(tblSpisak, "Valuta", 70, 90, 120);
		SwingUtil.setColumn(tblSpisak, "Sifrak", "Šifra kom.", 40, 70, 100);
		SwingUtil.setColumn(tblSpisak, "Komitent", 150, 250, 500);
		SwingUtil.setColumn(tblSpisak, "Iznos", 70, 100, 150);
		super.configureTable();
	}

	/**
	 * Blank or unparseable numbers become 0, which the checks treat as missing. Dates come from
	 * Util.strToDate, and a null datum fails validation.
	 */
	public void saEkrana() {
		skladiste = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim().toUpperCase();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		valuta = Util.strToDate(txtValuta.getText().trim());
		komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
	}

	/**
	 * Only datum, valuta and iznos are rewritten. The key fields keep their text, so
	 * posleUspeleAkcije can move straight to a new document number.
	 */
	public void naEkran() {
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
		txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : "");
		txtIznos.setText(slogPronadjen ? String.valueOf(iznos) : "");
	}

	/** skla.ID za šifru skladišta tekućeg preduzeća. */
	private int nadjiSklaid() {
		// Always filtered by the current firm, unlike the komitent lookup below.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skladiste);
		CursorTableModel rs = readTab("skla");
		return rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}

	/** komt.ID za šifru komitenta (po preduzeću kad je Opcije.komtpred). */
	private int nadjiKomtid() {
		// Without Opcije.komtpred no SIFRAP condition is added, so the komitent code alone selects
		// the row.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komitent);
		CursorTableModel rs = readTab("komt");
		return rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}

	/**
	 * Checks skladište, vrsta, dokument, komitent, datum and iznos in that order, stopping at
	 * aControl; with pnlButtons every check runs. For example, leaving txtDatum checks the four
	 * key fields but not the date itself. It also sets sklaid and komtid, which upis relies on.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSkladiste)
			return true;
		saEkrana();
		sklaid = nadjiSklaid();
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		if (aControl == txtVrprom)
			return true;
		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (aControl == txtDok)
			return true;
		// A blank document field parses to 0 and is refused here.
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		if (aControl == txtKomitent)
			return true;
		komtid = nadjiKomtid();
		if (komtid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtKomitent, true);
			return false;
		}
		if (aControl == txtDatum)
			return true;
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		// Valuta has no check, because upis falls back to datum when it is empty.
		if (aControl == txtValuta)
			return true;
		if (aControl == txtIznos)
			return true;
		if (iznos == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos.");
			SwingUtil.setFocusTo(txtIznos, true);
			return false;
		}
		return true;
	}

	/**
	 * Builds the four-part key from the screen and loads datum, valuta and iznos into the fields.
	 * An unknown skladište or komitent puts ID 0 into the key.
	 */
	public boolean citanje() {
		saEkrana();
		sklaid = nadjiSklaid();
		komtid = nadjiKomtid();
		dodajUslov("SKLAID", sklaid);
		dodajUslov("KOMTID", komtid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		CursorTableModel rs = readTab("uplate");
		slogPronadjen = !rs.isEmpty();
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
		iznos = slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0;
		return slogPronadjen;
	}

	/**
	 * Validation must run first, since it is the only step that sets sklaid and komtid before the
	 * key conditions are added.
	 */
	public boolean upis() {
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("SKLAID", sklaid);
		dodajUslov("KOMTID", komtid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		dodajUpis("DATUM", datum);
		// Datum is non-null after validation, so this form never writes a null valuta.
		dodajUpis("VALUTA", valuta == null ? datum : valuta);
		dodajUpis("IZNOS", iznos);
		return insertTab("uplate");
	}

	/**
	 * Resolves both IDs afresh from the screen, so the delete uses the same key that citanje
	 * would.
	 */
	public boolean brisanje() {
		saEkrana();
		sklaid = nadjiSklaid();
		komtid = nadjiKomtid();
		dodajUslov("SKLAID", sklaid);
		dodajUslov("KOMTID", komtid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", dok);
		return deleteTab("uplate");
	}

	/**
	 * Reads the row first, so nothing is asked when no payment exists under this key.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen)
			return;
		if (!SwingUtil.brisanjePotvrdjeno(this, "Uplata \"" + vrprom + " " + dok + "\""))
			return;
		super.deletePressed(aControl);
	}

	/**
	 * Refreshes the list, clears the values and returns to the document number for the next
	 * payment under the same skladište, vrsta and komitent.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtDok, true);
	}

	/**
	 * Column 5 is the komitent code (Sifrak), not the name in column 6; it is needed because
	 * KOMTID is part of the key.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSkladiste.setText(String.valueOf(mdlSpisak.getValueAt(aRow, 0)));
		txtVrprom.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		txtDok.setText(mdlSpisak.getValueAt(aRow, 2).toString());
		txtKomitent.setText(String.valueOf(mdlSpisak.getValueAt(aRow, 5)));
		if (aEditMode)
			SwingUtil.setFocusTo(txtDatum, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtDatum);
	}
}
