/*
 * Maintains price rows in table cjenovni, each keyed by category, subcategory and service codes
 * (KATEGORIJA, PODKATEGORIJA, USLUGAVOD) and holding a price, unit JM and PDV. When
 * Dodatak.kompred() is true, each row also holds CENA1 and GRANICA. The list table runs the join
 * query built in the constructor, and picking a row copies its three codes into the key fields.
 * unosIspravanDo validates the keys in screen order up to a given control, and each input carries
 * a ProveraUnosaListener bound to this frame. citanje, upis and brisanje all work from the values
 * saEkrana copies off the screen, and naEkran shows what citanje found, with slogPronadjen
 * choosing between data and blanks. The query, fields, layout, read, write and columns all test
 * the same kompred flag, so they must change together.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarCijenaVode extends RegistarFrame {

	/**
	 * Built once in the constructor, so the kompred value at that moment fixes the listed columns;
	 * printPressed reuses it as the report query.
	 */
	private String sql = "";
	private int kategorija = 0;
	private int podkategorija = 0;
	private int usluga = 0;
	private double cijena = 0;
	/**
	 * cijena1 and granica are only read, shown and written under kompred; otherwise they keep
	 * their last value.
	 */
	private double cijena1 = 0;
	private double granica = 0;
	private String jm = "";
	private double pdv = 0;

	// KOLEKCIJA KOMPONENTI UNOSA
	private JTextField txtKategorija;
	private JTextField txtPodKategorija;
	private JTextField txtUsluga;
	private JTextField txtCijena;
	private JTextField txtCijena1;
	private JTextField txtGranica;
	private JTextField txtJM;
	private JTextField txtPdv;
	private JTextField txtKategorijaNatpis;
	private JTextField txtPodKategorijaNatpis;
	private JTextField txtUslugaNatpis;

	// TABELA KOJA PRIKAZUJE SPISAK
	private DBTableModel mdlSpisak;
	private static final long serialVersionUID = 1L;

	public RegistarCijenaVode(Application app) {
		super(app, 700, 350);
		// Left outer joins keep cjenovni rows whose codes have no match in the lookup tables, and
		// their names come back null. Column order matters: onItemSelect reads the codes from
		// positions 0, 2 and 4.
		sql = new StringBuilder("SELECT K.SIFRA AS 'Kategorija',")
				.append("K.NAZIV AS 'Naziv_kategorije',")
				.append("PODK.SIFRA AS 'Podkategorija',")
				.append("PODK.NAZIV AS 'Naziv_podkategorije',")
				.append("U.SIFRA AS 'Usluga',").append("U.NAZIV AS 'Naziv_usluge',")
				.append("C.CENA AS 'Cijena', ").append("C.PDV ")
				.append(Dodatak.kompred() ? ", C.CENA1 AS 'Cijena1', C.GRANICA AS Granica"
						: "")
				.append(" FROM cjenovni AS C ")
				.append(" LEFT OUTER JOIN kategorija AS K ON C.KATEGORIJA=K.SIFRA")
				.append(" LEFT OUTER JOIN podkategorija AS PODK ON C.PODKATEGORIJA=PODK.SIFRA ")
				.append(" LEFT OUTER JOIN uslugavo AS U ON C.USLUGAVOD=U.SIFRA ")
				.append("ORDER BY K.SIFRA, PODK.SIFRA, U.SIFRA").toString();

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		setTitle(new StringBuilder("Registar ").append(Nazivi.Cijena(false)).append(" usluga").toString());

		pack();

		// The category code is the first key, so entry starts there.
		SwingUtil.setFocusTo(txtKategorija, true);
	}

	@Override
	protected void initComponents() {
		// POLJE ZA UNOS Kategorija
		txtKategorija = SwingUtil.createSelectAllTextField(35, true, 4);
		txtKategorija.setDocument(new NumberDocument(3));
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(418);
		txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija,
				txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
		txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija,
				application));

		// POLJE ZA UNOS Podkategorija
		txtPodKategorija = SwingUtil.createSelectAllTextField(35, true, 4);
		txtPodKategorija.setDocument(new NumberDocument(3));
		txtPodKategorija.addFocusListener(new ProveraUnosaListener(this));
		txtPodKategorijaNatpis = SwingUtil.createReadOnlyTextField(418);
		txtPodKategorija.addFocusListener(new NazivPoKljucuListener(txtPodKategorija,
				txtPodKategorijaNatpis, "PODKATEGORIJA", "SIFRA", "NAZIV"));
		txtPodKategorija.addKeyListener(KeyListeners.browsePodkategorija(txtPodKategorija,
				application));

		// POLJE ZA UNOS Usluga
		txtUsluga = SwingUtil.createSelectAllTextField(35, true, 4);
		txtUsluga.setDocument(new NumberDocument(3));
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		txtUslugaNatpis = SwingUtil.createReadOnlyTextField(418);
		txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga,
				txtUslugaNatpis, "USLUGAVO", "SIFRA", "NAZIV"));
		txtUsluga.addKeyListener(KeyListeners.browseUslugaVo(txtUsluga, application));

		// POLJE ZA UNOS Cijena
		txtCijena = SwingUtil.createSelectAllTextField(85, true, 4);
		txtCijena.setDocument(new NumberDocument(3, 3));
		txtCijena.addFocusListener(new ProveraUnosaListener(this));
		txtCijena.addFocusListener(new SviPodaciZaSifruListener(this));

		// POLJE ZA UNOS Cijena1
		txtCijena1 = SwingUtil.createSelectAllTextField(85, true, 4);
		txtCijena1.setDocument(new NumberDocument(3, 3));
		txtCijena1.addFocusListener(new ProveraUnosaListener(this));

		// POLJE ZA UNOS Granica
		txtGranica = SwingUtil.createSelectAllTextField(85, true, 4);
		txtGranica.setDocument(new NumberDocument(3, 3));
		txtGranica.addFocusListener(new ProveraUnosaListener(this));
	
		// POLJE ZA UNOS JM
		txtJM = SwingUtil.createSelectAllTextField(85, true);
		txtJM.setDocument(new StringDocument(3));
		txtJM.addFocusListener(new ProveraUnosaListener(this));
		
		// POLJE ZA UNOS Pdv
		txtPdv = SwingUtil.createSelectAllTextField(90, true, 4);
		txtPdv.setDocument(new NumberDocument(5, 2));
		txtPdv.addFocusListener(new ProveraUnosaListener(this));

		// POZICIONIRANJE ZA ENTER = DUGME OK :
		if (!Dodatak.kompred()) {
			// Enter from the last visible input moves to the first button. Which field is last
			// depends on kompred, because Cijena1 and Granica are only laid out then. pnlButtons
			// must already hold a component when initComponents runs.
			txtPdv.setNextFocusableComponent(pnlButtons.getComponent(0));
		} else {
			txtGranica.setNextFocusableComponent(pnlButtons.getComponent(0));
		}

	}

	@Override
	protected void layoutComponents(Container container) {
		// KONTROLE ZA UNOS
		JPanel content = createGridPane(4, 1);
		// Kategorija
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kategorija: ", 85));
		row.add(txtKategorija);
		row.add(txtKategorijaNatpis);
		row.add(SwingUtil.createJLabel(" ", 50));
		content.add(row);
		// Podkategorija
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podkategorija: ", 85));
		row.add(txtPodKategorija);
		row.add(txtPodKategorijaNatpis);
		content.add(row);
		// Usluga
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Usluga: ", 85));
		row.add(txtUsluga);
		row.add(txtUslugaNatpis);
		content.add(row);
		// Cijena
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(true), 85));	
		row.add(txtCijena);
		row.add(SwingUtil.createJLabel("JM: ", 95));
		row.add(txtJM);
		row.add(SwingUtil.createJLabel("PDV: ", 95));
		row.add(txtPdv);
		// Cijena1
		if (Dodatak.kompred()) {
			row.add(SwingUtil.createJLabel(Nazivi.Cijena(true)+"1", 85));
			row.add(txtCijena1);			
			row.add(SwingUtil.createJLabel("Granica:", 85));
			row.add(txtGranica);
		}
		content.add(row);
		
		container.add(content);
	}

	public boolean brisanje() {
		// Keys come from the screen, so the delete targets the row matching all three current
		// codes.
		saEkrana();
		dodajUslov("KATEGORIJA", kategorija);
		dodajUslov("PODKATEGORIJA", podkategorija);
		dodajUslov("USLUGAVOD", usluga);
		boolean result = deleteTab("cjenovni");
		return result;
	}

	public boolean citanje() {
		// With no row found, price and PDV become 0, JM becomes empty and slogPronadjen is false;
		// cijena1 and granica are touched only under kompred.
		saEkrana();
		dodajUslov("KATEGORIJA", kategorija);
		dodajUslov("PODKATEGORIJA", podkategorija);
		dodajUslov("USLUGAVOD", usluga);
		CursorTableModel rs = readTab("cjenovni");
		slogPronadjen = !rs.isEmpty();
		cijena = slogPronadjen ? rs.getDoubleAtCol("CENA") : 0;
		jm = slogPronadjen ? rs.getStringAtCol("JM") : "";
		pdv = slogPronadjen ? rs.getDoubleAtCol("PDV") : 0;
		if (Dodatak.kompred()) {
			cijena1 = slogPronadjen ? rs.getDoubleAtCol("CENA1") : 0;
			granica = slogPronadjen ? rs.getDoubleAtCol("GRANICA") : 0;
		}
		return slogPronadjen;
	}

	public void naEkran() {
		txtCijena.setText(slogPronadjen ? cijena + "" : "");
		txtJM.setText(slogPronadjen ? jm + "" : "");
		txtPdv.setText(slogPronadjen ? pdv + "" : "");
		// The key fields are not written here, so after posleUspeleAkcije they still hold the last
		// codes; only their lookups are triggered.
		NazivPoKljucuListener.odreagujZa(txtKategorija);
		NazivPoKljucuListener.odreagujZa(txtPodKategorija);
		NazivPoKljucuListener.odreagujZa(txtUsluga);
		if (Dodatak.kompred()) {
			txtCijena1.setText(slogPronadjen ? cijena1 + "" : "");
			txtGranica.setText(slogPronadjen ? granica + "" : "");
		}
	}

	public void saEkrana() {
		// The default 0 passed to strToIntDef and strToDoubleDef is what unosIspravanDo treats as
		// "not entered".
		kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
		podkategorija = NumberUtil.strToIntDef(txtPodKategorija.getText().trim(), 0);
		usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
		cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0);
		jm = txtJM.getText().trim();
		pdv = NumberUtil.strToDoubleDef(txtPdv.getText().trim(), 0);
		if (Dodatak.kompred()) {
			cijena1 = NumberUtil.strToDoubleDef(txtCijena1.getText().trim(), 0);
			granica = NumberUtil.strToDoubleDef(txtGranica.getText().trim(), 0);
		}
	}

	public boolean upis() {
		// Validating up to txtPdv checks all three keys (non-zero and with caption text) and a
		// non-zero price; JM, PDV, Cijena1 and Granica are not checked. The call also runs
		// saEkrana, so the fields written below match the screen.
		if (!unosIspravanDo(txtPdv))
			return false;
		dodajUslov("KATEGORIJA", kategorija);
		dodajUslov("PODKATEGORIJA", podkategorija);
		dodajUslov("USLUGAVOD", usluga);
		dodajUpis("CENA", cijena);
		dodajUpis("JM", jm);
		dodajUpis("PDV", pdv);
		if (Dodatak.kompred()) {
			dodajUpis("CENA1", cijena1);
			dodajUpis("GRANICA", granica);
		}
		boolean result = insertTab("cjenovni");
		return result;
	}

	@Override
	public void deletePressed(Component control) {
		// Re-reads by the on-screen keys first; if no such row exists, nothing is asked or
		// deleted.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Cijena za kategoriju: "
				+ kategorija + " podkategoriju: " + podkategorija + " uslugu: "
				+ usluga);
		if (!potvrda)
			return;
		super.deletePressed(control);
	}

	@Override
	public void onItemSelect(int row, int column, boolean editMode) {
		// Columns 0, 2 and 4 are Kategorija, Podkategorija and Usluga in the SELECT order;
		// changing that order breaks this copy.
		txtKategorija.setText(mdlSpisak.getValueAt(row, 0) + "");
		txtPodKategorija.setText(mdlSpisak.getValueAt(row, 2) + "");
		txtUsluga.setText(mdlSpisak.getValueAt(row, 4) + "");
		if (editMode) {
			SwingUtil.setFocusTo(txtCijena, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtCijena);
		}
	}

	/**
	 * Checks run in screen order and stop at the given control, because each "control == field"
	 * guard returns before the checks for later fields. A key counts as valid only when it is
	 * non-zero and its caption field has text. Example: control txtUsluga, kategorija 5 with
	 * caption, podkategorija 0 gives "Unesite podkategoriju!", focus to txtPodKategorija and
	 * false.
	 */
	public boolean unosIspravanDo(Component control) {
		// Reading the screen first lets the checks see current text, and a passing call leaves the
		// fields updated for the caller.
		saEkrana();
		if (control == txtKategorija)
			return true;
		if (kategorija == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kategoriju!");
			SwingUtil.setFocusTo(txtKategorija);
			return false;
		}
		if (txtKategorijaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste nepostojuću kategoriju!");
			SwingUtil.setFocusTo(txtKategorija);
			return false;
		}

		if (control == txtPodKategorija)
			return true;
		if (podkategorija == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite podkategoriju!");
			SwingUtil.setFocusTo(txtPodKategorija);
			return false;
		}
		if (txtPodKategorijaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unijeli ste nepostojuću podkategoriju!");
			SwingUtil.setFocusTo(txtPodKategorija);
			return false;
		}

		if (control == txtUsluga)
			return true;
		if (usluga == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite uslugu!");
			SwingUtil.setFocusTo(txtUsluga);
			return false;
		}
		if (txtUslugaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste nepostojuću uslugu!");
			SwingUtil.setFocusTo(txtUsluga);
			return false;
		}
		
		if (control == txtCijena) {
			// Leaving the price field re-runs the list query through onShow, and this happens
			// before the price itself is checked.
			onShow();
			return true;
		}
		
		// 0 is also what saEkrana stores for an empty price field, so an empty field and a typed
		// zero are both rejected.
		if (cijena == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite cijenu!");
			SwingUtil.setFocusTo(txtCijena);
			return false;
		}
		
		// Nothing after the price is validated; the remaining guards and the kompred block all end
		// in true.
		if (control == txtJM)
			return true;
	
		if (control == txtPdv)
			return true;
	
		
		if (Dodatak.kompred()) {
			if (control == txtCijena1)
				return true;

			if (control == txtGranica)
				return true;


		}
		return true;
	}

	@Override
	public void onShow() {
		// setQuery runs the fixed sql again, and configureTable then sizes the resulting columns.
		mdlSpisak.setQuery(sql);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// With no columns yet there is nothing to size.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		SwingUtil.setColumn(tblSpisak, "Kategorija", 30, 80, 400);
		SwingUtil.setColumn(tblSpisak, "Naziv_kategorije", 50, 100, 400);
		SwingUtil.setColumn(tblSpisak, "Naziv_podkategorije", 50, 100, 400);
		SwingUtil.setColumn(tblSpisak, "Podkategorija", 30, 70, 100);
		SwingUtil.setColumn(tblSpisak, "Usluga", 60, 70, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv_usluge", 50, 100, 400);
		SwingUtil.setColumn(tblSpisak, "Cijena",Nazivi.Cijena(false), 50, 60, 150);
		SwingUtil.setColumn(tblSpisak, "PDV", 50, 60, 150);
		if (Dodatak.kompred()) {
			SwingUtil.setColumn(tblSpisak, "Cijena1",Nazivi.Cijena(false)+"1", 50, 60, 70);
			SwingUtil.setColumn(tblSpisak, "Granica", 50, 60, 70);
		}
		super.configureTable();

	}

	@Override
	public void posleUspeleAkcije() {
		// requery refreshes the list after a save or delete. Clearing the flag makes naEkran blank
		// price, JM and PDV (and Cijena1 and Granica under kompred) while the key fields keep
		// their codes. Focus goes to the service code, so the next price for the same category and
		// subcategory needs only a new service.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtUsluga, true);
	}

	@Override
	public void printPressed(Component control) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"RegistarCijeneUsluga", getTitle());

		// Nothing is printed unless the dialog returns true; the report reuses the list sql, so
		// printed columns follow the kompred choice made at construction.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarCijeneUsluga", sql, null,
					paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

}
