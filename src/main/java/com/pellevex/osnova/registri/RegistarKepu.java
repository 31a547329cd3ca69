/*
 * Keeps the KEPU book of one warehouse. The typed warehouse code is resolved in saEkrana to the
 * skla ID, and that ID together with the entry number keys every kepu row. unosIspravanDo checks
 * the fields in screen order; when the number field is reached it refreshes the list for that
 * warehouse and fills in a free number. citanje, upis and brisanje all start with saEkrana, so
 * they act on what is typed now. After a successful action, posleUspeleAkcije requeries the list
 * and clears the data fields but leaves the key fields as they are.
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
 * KEPU book (kepu) of a warehouse: numbered entries with date, description, charge (ZADUZENJE) and
 * discharge (RAZDUZENJE). A record is keyed by SKLAID and RBR. KnjizenjeKepu posts documents into
 * the same table.
 */
public class RegistarKepu extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes one parameter, the warehouse ID. onItemSelect reads RBR from column 0.
	 */
	public static final String SQL_LIST = "select RBR as 'Rbr', DATUM as 'Datum', OPIS as 'Opis', ZADUZENJE as 'Zaduzenje',"
			+ " RAZDUZENJE as 'Razduzenje' from kepu where SKLAID=? order by RBR";

	/**
	 * Warehouse code as typed; only the sklaid looked up from it is written to kepu.
	 */
	private int skladiste = 0;
	/**
	 * ID of the skla row for the typed code within the current company, or 0 when none matches;
	 * unosIspravanDo treats 0 as an unknown warehouse.
	 */
	private int sklaid = 0;
	private int rbr = 0;
	private Date datum = null;
	private String opis = "";
	private double zaduzenje = 0d;
	private double razduzenje = 0d;

	/**
	 * Unlike the value fields above, these have no initializers, so nothing resets the components
	 * after super(aApp) returns; an initializer such as "= null" here would run after superclass
	 * construction and wipe them.
	 */
	private JTextField txtSkladiste;
	private JTextField txtSkladisteNatpis;
	private JTextField txtRbr;
	private JTextField txtNatpis;
	private JTextField txtDatum;
	private JTextField txtOpis;
	private JTextField txtZaduzenje;
	private JTextField txtRazduzenje;

	private DBTableModel mdlSpisak;

	/**
	 * txtSkladiste is used in this body and is assigned only in initComponents, so that method
	 * must already have run inside super(aApp).
	 */
	public RegistarKepu(Application aApp) {
		super(aApp);
		setTitle("Knjiga evidencije prometa");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSkladiste, true);
	}

	protected void initComponents() {
		txtSkladiste = SwingUtil.createSelectAllTextField(59, true, 4);
		txtSkladiste.setDocument(new NumberDocument(3));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(300);
		// The name lookup gets only the SKLA table, its SIFRA key and NAZIV column, not the
		// company code, so the label can differ from the company-filtered lookup in saEkrana.
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));

		txtRbr = SwingUtil.createSelectAllTextField(59, true, 4);
		txtRbr.setDocument(new NumberDocument(6));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtNatpis = SwingUtil.createReadOnlyTextField(300);

		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		// Only the date, the first field after the key, carries SviPodaciZaSifruListener;
		// onItemSelect triggers the same reaction on txtDatum directly.
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

		txtOpis = SwingUtil.createSelectAllTextField(363, true);
		txtOpis.setDocument(new StringDocument(100));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));

		txtZaduzenje = SwingUtil.createSelectAllTextField(100, true, 4);
		txtZaduzenje.setDocument(new NumberDocument(12, 2));
		txtZaduzenje.addFocusListener(new ProveraUnosaListener(this));

		txtRazduzenje = SwingUtil.createSelectAllTextField(100, true, 4);
		txtRazduzenje.setDocument(new NumberDocument(12, 2));
		txtRazduzenje.addFocusListener(new ProveraUnosaListener(this));

		// Tab from the last field goes to the first button.
		txtRazduzenje.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 75));
		row.add(txtSkladiste);
		row.add(txtSkladisteNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:", 75));
		row.add(txtRbr);
		row.add(txtNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 75));
		row.add(txtDatum);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 75));
		row.add(txtOpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Zaduženje:", 75));
		row.add(txtZaduzenje);
		row.add(SwingUtil.createJLabel("Razduženje:", 75));
		row.add(txtRazduzenje);
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Binds the list to the current sklaid, so it shows the warehouse resolved by the latest
	 * saEkrana; unosIspravanDo calls this right after saEkrana for that reason.
	 */
	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Until a query has produced columns there is nothing to configure; the names passed to
		// setColumn below must match the aliases in SQL_LIST.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Rbr", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "Datum", 70, 90, 120);
		SwingUtil.setColumn(tblSpisak, "Opis", 150, 300, 600);
		// The SQL aliases are plain ASCII, and these two calls also pass the spelling with
		// diacritics.
		SwingUtil.setColumn(tblSpisak, "Zaduzenje", "Zaduženje", 70, 100, 150);
		SwingUtil.setColumn(tblSpisak, "Razduzenje", "Razduženje", 70, 100, 150);
		super.configureTable();
	}

	/**
	 * Reads the screen and resolves the warehouse code of the current company to its ID (0 when
	 * unknown).
	 */
	public void saEkrana() {
		// With 0 as the fallback, empty or non-numeric text gives 0, which unosIspravanDo rejects
		// as a missing number.
		skladiste = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		// A null datum is what unosIspravanDo reports as a missing date.
		datum = Util.strToDate(txtDatum.getText().trim());
		opis = txtOpis.getText().trim();
		zaduzenje = NumberUtil.strToDoubleDef(txtZaduzenje.getText().trim(), 0d);
		razduzenje = NumberUtil.strToDoubleDef(txtRazduzenje.getText().trim(), 0d);

		// The lookup conditions are added only after every field is read; an empty skla result
		// leaves sklaid at 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skladiste);
		CursorTableModel rs = findCol("skla", "ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	/**
	 * Writes only the data fields, never the warehouse or number, so a clear after save or delete
	 * keeps the key in place; with slogPronadjen false every data field is blanked, otherwise
	 * amounts get two decimals.
	 */
	public void naEkran() {
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
		txtOpis.setText(slogPronadjen ? opis : "");
		txtZaduzenje.setText(slogPronadjen ? NumberUtil.formatNumber(zaduzenje, "##0.00") : "");
		txtRazduzenje.setText(slogPronadjen ? NumberUtil.formatNumber(razduzenje, "##0.00") : "");
	}

	/**
	 * Leaving the warehouse code checks that the warehouse exists, lists its book and offers the
	 * first free number. Date and description are required.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Each step returns true right after the fields above its control pass, so a control is
		// held back only by earlier fields, never by its own value. For example, txtDatum needs a
		// known warehouse and a nonzero rbr, and its own date is checked only when txtOpis or a
		// later control is validated. upis passes pnlButtons, which matches no field, so every
		// check runs.
		if (aControl == txtSkladiste) {
			return true;
		}
		saEkrana();
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		// The list refresh and number search come before the rbr check, so an empty number does
		// not fail here; the search covers only rows with this warehouse's SKLAID.
		if (aControl == txtRbr) {
			onShow();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			PrviSlobodanBrojListener.pronadji(txtRbr, txtNatpis, "kepu", "RBR", " where SKLAID=?  ", params);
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
		if (opis.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite opis.");
			SwingUtil.setFocusTo(txtOpis, true);
			return false;
		}
		return true;
	}

	/**
	 * saEkrana runs first, so sklaid and rbr match the screen and the skla lookup is finished
	 * before the kepu conditions are added. A missing row resets every data field to its empty
	 * default, so naEkran then shows blanks.
	 */
	public boolean citanje() {
		saEkrana();
		dodajUslov("SKLAID", sklaid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("kepu");
		slogPronadjen = !rs.isEmpty();
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		zaduzenje = slogPronadjen ? rs.getDoubleAtCol("ZADUZENJE") : 0d;
		razduzenje = slogPronadjen ? rs.getDoubleAtCol("RAZDUZENJE") : 0d;
		return slogPronadjen;
	}

	/**
	 * unosIspravanDo reads the screen again and runs every check; nothing is written unless all of
	 * them pass.
	 */
	public boolean upis() {
		saEkrana();
		if (!unosIspravanDo(pnlButtons)) {
			return false;
		}
		dodajUslov("SKLAID", sklaid);
		dodajUslov("RBR", rbr);
		dodajUpis("DATUM", datum);
		dodajUpis("OPIS", opis);
		dodajUpis("ZADUZENJE", zaduzenje);
		dodajUpis("RAZDUZENJE", razduzenje);
		return insertTab("kepu");
	}

	/**
	 * Keyed only by SKLAID and RBR from the screen, without reading the row first; deletePressed
	 * does that reading before asking.
	 */
	public boolean brisanje() {
		saEkrana();
		dodajUslov("SKLAID", sklaid);
		dodajUslov("RBR", rbr);
		return deleteTab("kepu");
	}

	/**
	 * citanje reloads the row, so nothing happens for a number with no entry, and the confirmation
	 * quotes the stored description rather than the typed one.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + " " + opis + "\"")) {
			return;
		}
		super.deletePressed(aControl);
	}

	/**
	 * slogPronadjen is cleared before naEkran so the data fields are blanked; the warehouse and
	 * number stay, and focus returns to the number for the next entry.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtRbr, true);
	}

	/**
	 * Column 0 is RBR in SQL_LIST. Outside edit mode, the date field's SviPodaciZaSifruListener
	 * reaction runs directly, with no focus change.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtDatum, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtDatum);
		}
	}
}
