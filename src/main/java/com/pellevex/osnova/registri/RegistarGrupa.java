/*
 * Maintains a register of item groups stored in the grupa table: a numeric code, a name, and
 * optional fields switched on by Opcija settings and Dodatak add-on checks (site flag,
 * touch-screen order, percent, linked customer, no-discount flag). Screen values go through
 * saEkrana into the record fields, citanje and upis move those fields to and from the database,
 * and naEkran writes them back to the screen. Before each readTab, insertTab or deleteTab call the
 * key columns are added with dodajUslov and the values with dodajUpis. The same option checks are
 * repeated in every method, so a field is built, listed, read and saved only under matching
 * conditions.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarGrupa extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * When Opcije.grupapred is on, groups are filtered per company with one placeholder, so any
	 * params list passed with this filter must hold exactly the company code. Otherwise it must
	 * hold nothing. Being static final, it is fixed once, when the class is initialised.
	 */
	public static final String opcG = Opcije.grupapred ? " where GRUPA.SIFRAP=? " : "";
	/**
	 * With grupapred on this yields "select SIFRA, NAZIV from grupa as GRUPA where GRUPA.SIFRAP=?
	 * order by SIFRA"; with it off the where part is empty.
	 */
	public static final String SQL_REPORT = new StringBuilder("select SIFRA, NAZIV from grupa as GRUPA").append(opcG)
			.append(" order by SIFRA").toString();

	/**
	 * Record fields shared by saEkrana, citanje, naEkran and upis; fields of a switched-off
	 * feature keep their last value.
	 */
	private String sifra = "";
	private String naziv = "";
	private String sajtne = "";
	private boolean slika = false;
	private boolean bezPopusta = false;
	private boolean pansionskiPaket = false;
	private int redosledtouch = 0;
	private double procenat;
	/**
	 * kupac is the customer code typed on screen, while kupacid is that customer's row ID, the
	 * value stored in GRUPA.KUPACID.
	 */
	private int kupac = 0;
	private int kupacid = 0;
	private String kupacNaziv = "";
	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtSajtne;
	private JTextField txtBezPopusta;
	private JTextField txtPansionskiPaket;
	private JTextField txtSlobodnaSifra;
	private JTextField txtRedosledTouch;
	private JTextField txtProcenat;
	/**
	 * Feature flags that decide which optional fields exist; the widgets behind them stay null
	 * when the flag is off.
	 */
	private boolean opcijaTouch = false;
	private boolean kasaKupacPenzioneri = false;
	private JTextField txtKupac;
	private JTextField txtKupacNaziv;
	private DBTableModel mdlSpisak;

	public RegistarGrupa(Application aApp) {
		// Java runs the false initializers of slika, opcijaTouch and kasaKupacPenzioneri only
		// after super(aApp) returns, so the options are read again below to set the flags whatever
		// happened during the base constructor.
		super(aApp);
		setTitle("Registar grupa");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);
		opcijaTouch = Opcija.ukljuceno(Opcija.TOUCH_SCREEN);
		kasaKupacPenzioneri = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI");
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {

		// The options are read here too, so the flags hold their option values while the widgets
		// below are built.
		kasaKupacPenzioneri = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI");
		slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);
		opcijaTouch = Opcija.ukljuceno(Opcija.TOUCH_SCREEN);

		// The code accepts up to six digits; the listener gets the code field, the read-only field
		// beside it, the table, the column and whether codes are kept per company.
		txtSifra = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(188);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "GRUPA", "SIFRA",
				Opcije.grupapred));
		txtNaziv = SwingUtil.createSelectAllTextField(249, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// Focus jumps from the name straight to the first button only when none of the optional
		// fields that would follow it is enabled.
		if (!slika && !Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI) && !Dodatak.jovanovic() && !opcijaTouch
				&& !kasaKupacPenzioneri && !Dodatak.milojevic()) {
			txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
		}

		txtPansionskiPaket = SwingUtil.createSelectAllTextField(20, true);
		txtPansionskiPaket.setDocument(new DaNeDocument());
		txtPansionskiPaket.addFocusListener(new ProveraUnosaListener(this));

		txtSajtne = SwingUtil.createSelectAllTextField(30, true);
		txtSajtne.setDocument(new StringDocument(1));
		// With the site field shown it becomes the last field, unless touch order or percent
		// follows it.
		if ((slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI) || Dodatak.jovanovic()) && !opcijaTouch
				&& !Dodatak.city()) {
			txtSajtne.setNextFocusableComponent(pnlButtons.getComponent(0));
		}

		// The touch-screen order takes at most two digits and is the last field whenever touch is
		// on.
		if (opcijaTouch) {
			txtRedosledTouch = SwingUtil.createSelectAllTextField(30, true, 4);
			txtRedosledTouch.setDocument(new NumberDocument(2));
			txtRedosledTouch.addFocusListener(new ProveraUnosaListener(this));
			txtRedosledTouch.setNextFocusableComponent(pnlButtons.getComponent(0));
		}

		if (Dodatak.city()) {
			txtProcenat = SwingUtil.createSelectAllTextField(40, true);
			txtProcenat.setDocument(new NumberDocument(3, 2));
			txtProcenat.addFocusListener(new ProveraUnosaListener(this));
			txtProcenat.setNextFocusableComponent(pnlButtons.getComponent(0));
		}

		// The customer code is resolved to a name in the read-only field through the KUPAC table;
		// a key listener opens customer browsing.
		if (Dodatak.milojevic()) {
			txtKupac = SwingUtil.createSelectAllTextField(60, true, 4);
			txtKupac.setDocument(new NumberDocument(6));
			txtKupacNaziv = SwingUtil.createReadOnlyTextField(371);
			txtKupacNaziv.addFocusListener(new ProveraUnosaListener(this));
			txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNaziv, "KUPAC", "SIFRA", "NAZIV"));
			txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application));
			txtKupac.setNextFocusableComponent(pnlButtons.getComponent(0));
		}

		txtBezPopusta = SwingUtil.createSelectAllTextField(20, true);
		txtBezPopusta.setDocument(new DaNeDocument());
		txtBezPopusta.addFocusListener(new ProveraUnosaListener(this));
		if (kasaKupacPenzioneri) {
			txtBezPopusta.setNextFocusableComponent(pnlButtons.getComponent(0));
		}

	}

	protected void layoutComponents(Container aContainer) {

		// One row per field with a fixed label width of 150, so the form grows only by the rows
		// whose features are on.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 150));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 150));
		row.add(txtNaziv);
		content.add(row);

		if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI) || Dodatak.jovanovic()) {
			row = createFlowPane();
			if (Dodatak.jovanovic()) {
				row.add(SwingUtil.createJLabel("Za aplikaciju(D-da): ", 150));
			} else {
				row.add(SwingUtil.createJLabel("Sajt(N-ne): ", 150));
			}
			row.add(txtSajtne);
			content.add(row);
		}
		if (Dodatak.milojevic()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Kupac: ", 150));
			row.add(txtKupac);
			row.add(txtKupacNaziv);
			content.add(row);
		}

		if (Opcija.ukljuceno(Opcija.KASA_KUPAC) && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Bez popusta: ", 150));
			row.add(txtBezPopusta);
			content.add(row);
		}
		if (opcijaTouch) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Redosled Touch: ", 150));
			row.add(txtRedosledTouch);
			content.add(row);
		}
		if (Dodatak.city()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Procenat: ", 150));
			row.add(txtProcenat);
			content.add(row);
		}

		aContainer.add(content);
	}

	@Override
	public void onShow() {
		// The company code is always added, but it is passed only when grupapred is on, matching
		// the single placeholder in opcG.
		ArrayList<Object> params = new ArrayList<>();
		params.add(new Integer(Procedure.sifra_preduzeca));

		String sqlSajtne = !slika && !Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI) && !Dodatak.jovanovic() ? ""
				: ", SAJTNE as 'Sajtne'";
		String sqlRedosledTouch = opcijaTouch ? ", GRUPA.REDOSLEDTOUCH as 'RedosledTouch'" : "";
		String sqlBezPopusta = kasaKupacPenzioneri ? ", GRUPA.BEZPOPUSTA as 'BezPopusta'" : "";

		// The column aliases must match the names given to setColumn in configureTable. For
		// example, with only touch on, the list is Sifra, Naziv, RedosledTouch from grupa, ordered
		// by SIFRA.
		String SQL_LIST = new StringBuilder("select GRUPA.SIFRA as 'Sifra', GRUPA.NAZIV as 'Naziv'  ")
				.append(sqlSajtne)
				.append(sqlRedosledTouch)
				.append(sqlBezPopusta)
				.append(Dodatak.city() ? ", GRUPA.PROCENAT AS 'Procenat' " : "")
				.append(Dodatak.milojevic() ? ",KU.NAZIV AS Kupac " : "")
				.append(" from grupa as GRUPA ")
				.append(Dodatak.milojevic() ? " LEFT OUTER JOIN kupac AS KU ON KU.ID=GRUPA.KUPACID " : "")
				.append(opcG)
				.append(" order by SIFRA").toString();

		mdlSpisak.setQuery(SQL_LIST, Opcije.grupapred ? params : null);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// When the model has no columns yet there is nothing to size, so the base configuration is
		// skipped too.
		if (this.mdlSpisak.getColumnCount() == 0) {
			return;
		}
		this.tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 800);
		if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI) || Dodatak.jovanovic()) {
			SwingUtil.setColumn(tblSpisak, "Sajtne", 60, 80, 100);
		}
		if (opcijaTouch) {
			SwingUtil.setColumn(tblSpisak, "RedosledTouch", 60, 120, 150);
		}
		if (Dodatak.city()) {
			SwingUtil.setColumn(tblSpisak, "Procenat", 60, 80, 100);
		}
		if (Dodatak.milojevic()) {
			SwingUtil.setColumn(tblSpisak, "Kupac", 60, 120, 150);
		}
		super.configureTable();
	}

	/**
	 * Copies only the widgets whose features are on. Numbers that do not parse fall back to the 0
	 * passed in, and the yes/no fields are true only for an exact "D".
	 */
	public void saEkrana() {
		sifra = txtSifra.getText().trim();
		naziv = txtNaziv.getText().trim();
		if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI) || Dodatak.jovanovic()) {
			sajtne = txtSajtne.getText().trim();
		}
		if (kasaKupacPenzioneri) {
			bezPopusta = "D".equals(txtBezPopusta.getText());
		}
		if (opcijaTouch) {
			redosledtouch = NumberUtil.strToIntDef(txtRedosledTouch.getText().trim(), 0);
		}
		if (Dodatak.city()) {
			procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0);
		}
		if (Dodatak.milojevic()) {
			kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);
		}
		pansionskiPaket = "D".equals(txtPansionskiPaket.getText());
	}

	public void naEkran() {
		// The code text is replaced only for a found record, so a code typed for a new group stays
		// on screen.
		if (slogPronadjen) {
			txtSifra.setText(String.valueOf(sifra));
		}
		SystemOut.println(new StringBuilder("OPCIJE: grupapred ").append(Opcije.grupapred).toString());
		txtNaziv.setText(slogPronadjen ? naziv : "");
		if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI) || Dodatak.jovanovic()) {
			txtSajtne.setText(slogPronadjen ? sajtne : "");
		}
		if (opcijaTouch) {
			txtRedosledTouch.setText(slogPronadjen ? new StringBuilder().append(redosledtouch).toString() : "");
		}
		if (kasaKupacPenzioneri) {
			// A missing record shows "N" in the yes/no fields even when the record fields still
			// hold true from earlier.
			txtBezPopusta.setText(bezPopusta && slogPronadjen ? "D" : "N");
		}
		if (Dodatak.city()) {
			txtProcenat.setText(slogPronadjen ? new StringBuilder().append(procenat).toString() : "");
		}
		if (Dodatak.milojevic()) {
			txtKupac.setText(slogPronadjen ? new StringBuilder().append(kupac).toString() : "");
		}
		txtPansionskiPaket.setText(pansionskiPaket && slogPronadjen ? "D" : "N");
	}

	/**
	 * Checks the fields in screen order and stops with true as soon as it reaches aControl. For
	 * example, leaving txtNaziv checks only that a code was entered, while later fields also
	 * require a name.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra) {
			return true;
		}
		saEkrana();
		if (sifra.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru grupe.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aControl == txtNaziv) {
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv grupe.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		// An empty site flag is treated as "N" in the record field only; the text field is left as
		// typed.
		if (Dodatak.jovanovic()) {
			if (sajtne.length() == 0) {
				sajtne = "N";
			}
			if (!sajtne.equalsIgnoreCase("D") && !sajtne.equalsIgnoreCase("N")) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N za prenos grupe u web aplikaciju.");
				SwingUtil.setFocusTo(txtSajtne, true);
				return false;
			}
		}

		if (Dodatak.milojevic()) {
			if (aControl == txtKupac) {
				return true;
			}

			// Looks up the typed customer by company and code to get its ID and name; both fall
			// back to 0 and empty when no row matches.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", kupac);
			CursorTableModel rs = readTab("kupac");
			kupacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			kupacNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			// The name field is filled by the customer listener, so a non-zero code with an empty
			// name means the code matched no customer.
			if (kupac != 0 && txtKupacNaziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kupca!");
				SwingUtil.setFocusTo(txtKupac, true);
				return false;
			}

			// provera da li je kupac vec povezan sa nekom grupom
			if (kupac != 0 && txtKupacNaziv.getText().length() != 0) {
				// Looks for another group of this company with the same customer, excluding the
				// current code (non-numeric codes count as 0). For example, customer 15 already on
				// group 3 while editing group 7 stops input with "Kupac <name> je već upisan na
				// grupi 3!".
				String sql = new StringBuilder("SELECT SIFRA, KUPACID FROM grupa WHERE KUPACID<>0 AND SIFRAP= ")
						.append(Procedure.sifra_preduzeca).append(" AND KUPACID=").append(kupacid)
						.append(" AND SIFRA<>").append(NumberUtil.strToIntDef(sifra, 0)).toString();
				rs = DataCollector.vratiKursorZa(sql, null);
				// This overwrites slogPronadjen, which citanje, naEkran and deletePressed also
				// rely on.
				slogPronadjen = !rs.isEmpty();
				int kupacidGrupa = slogPronadjen ? rs.getIntAtCol("KUPACID") : 0;
				int sifraGrupe = slogPronadjen ? rs.getIntAtCol("SIFRA") : 0;
				dodajUslov("ID", kupacidGrupa);
				rs = readTab("kupac");
				String kupacNazivGrupa = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
				if (kupacidGrupa != 0) {
					SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Kupac ").append(kupacNazivGrupa)
							.append(" je već upisan na grupi ").append(sifraGrupe).append("!").toString());
					SwingUtil.setFocusTo(txtKupac, true);
					return false;
				}
			}
			// The resolved name is shown only after both customer checks pass.
			txtKupacNaziv.setText(kupacNaziv);
		}

		if (aControl == txtBezPopusta) {
			return true;
		}
		if (aControl == txtRedosledTouch) {
			return true;
		}
		if (Dodatak.city() && aControl == txtProcenat) {
			return true;
		}
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// The record is read first so the confirmation can name the group; nothing happens when
		// the code matches no group.
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder("Grupu \"").append(naziv).append("\"").toString());
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		// The company code is added only with grupapred on, matching the placeholder in
		// SQL_REPORT.
		ArrayList<Object> params = new ArrayList<Object>();
		if (Opcije.grupapred) {
			params.add(new Integer(Procedure.sifra_preduzeca));
		}
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarGrupa", getTitle());
		// The report runs only when the print dialog is confirmed, and its title is taken from
		// that dialog.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarGrupa", SQL_REPORT, params, paramsMap, application, sd.naStampac,
					sd.stampacOpciono);
		}
	}

	public boolean citanje() {
		// Takes the code from the screen first, so citanje always reads the group whose code is
		// currently typed.
		saEkrana();
		if (Opcije.grupapred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("grupa");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI) || Dodatak.jovanovic()) {
			sajtne = slogPronadjen ? rs.getStringAtCol("SAJTNE") : "";
		}
		if (opcijaTouch) {
			redosledtouch = slogPronadjen ? rs.getIntAtCol("REDOSLEDTOUCH") : 0;
		}
		if (Dodatak.city()) {
			procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0;
		}
		if (kasaKupacPenzioneri) {
			bezPopusta = slogPronadjen ? rs.getBoolEunAtCol("BEZPOPUSTA").booleanValue() : false;
		}
		// The stored customer ID is turned back into the customer code and name with a second read
		// by ID; with no group found the ID is 0.
		if (Dodatak.milojevic()) {
			kupacid = slogPronadjen ? rs.getIntAtCol("KUPACID") : 0;
			dodajUslov("ID", kupacid);
			rs = readTab("kupac");
			kupac = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
			kupacNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			txtKupacNaziv.setText(kupacNaziv);
		}
		return slogPronadjen;
	}

	public boolean upis() {
		// The company and code are the key conditions, and every enabled feature adds its value to
		// the write.
		if (Opcije.grupapred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		if (slika || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI) || Dodatak.jovanovic()) {
			dodajUpis("SAJTNE", sajtne);
		}
		if (opcijaTouch) {
			dodajUpis("REDOSLEDTOUCH", redosledtouch);
		}
		if (Dodatak.city()) {
			dodajUpis("PROCENAT", procenat);
		}
		if (kasaKupacPenzioneri) {
			dodajUpis("BEZPOPUSTA", bezPopusta ? "D" : "N");
		}
		if (Dodatak.milojevic()) {
			dodajUpis("KUPACID", kupacid);
		}
		boolean result = insertTab("grupa");
		// Only for this add-on and company 1 is the group also written to the ErpExpGrupa table on
		// a second data source. ChangeType is "I" when a row with this code already exists there
		// and "U" otherwise, and the method still returns only the grupa result.
		if (Dodatak.piramida() && Procedure.sifra_preduzeca == 1) {
			// export grupe u MSSQL registar grupa, posle upisa
			dodajUslov("SIFRA", sifra);
			boolean resultMSSQL = !readTab("ErpExpGrupa", "MSSQL").isEmpty();
			dodajUslov("Sifra", sifra);
			dodajUpis("Naziv", naziv);
			dodajUpis("ChangeType", resultMSSQL ? "I" : "U");
			insertTab("ErpExpGrupa", resultMSSQL, "MSSQL");
		}
		return result;
	}

	public boolean brisanje() {
		boolean result = false;
		if (Opcije.grupapred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifra);

		// Finds the group's ID. When no group matches, grupaid is 0 and that value is used in the
		// check below.
		CursorTableModel rs = findCol("grupa", "ID");
		int grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// Deletes by ID only when the check on nomen.GRUPAID does not report the group; otherwise
		// an error is shown and false is returned.
		if (!provjera("nomen", "GRUPAID", grupaid)) {
			dodajUslov("ID", grupaid);
			result = deleteTab("grupa");
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati grupu koja postoji u registru artikala!");
			SwingUtil.setFocusTo(txtSifra, true);
		}
		return result;
	}

	public void posleUspeleAkcije() {
		// After a save or delete the list is reloaded and the found flag is cleared, so naEkran
		// blanks the fields and the yes/no fields show "N".
		mdlSpisak.requery();
		slogPronadjen = false;
		if (Dodatak.milojevic()) {
			txtKupacNaziv.setText("");
		}
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Sifra in every list query, since each one starts with that column. Edit mode
		// moves focus to the name, while other selections load the record through the listener
		// directly.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
}
