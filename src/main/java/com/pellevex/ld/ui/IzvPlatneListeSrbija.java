/*
 * Builds the data for four printed forms from a filter screen. The screen takes year, month,
 * opstina, org, rj, radnik and datum codes, a sort-order choice, and one of four group radio
 * buttons. printPressed receives a report key; the east buttons carry IzvObrazacOZ,
 * IzvObrazacPPOPJ, IzvObrazacPPOD and IzvObrazacPPOD1. It first runs unosIspravanDo, which copies
 * the fields into the int fields and resolves mesecid, orgid, rjid and radnikid from the database.
 * It then fills a paramsMap with company values from Procedure and Opcije, filters radnici rows
 * for the chosen month, and builds a CursorTableModel. The PPOPJ, PPOD and PPOD1 branches replace
 * that model with fixed-layout rows, and the result goes to PokreniReport together with paramsMap,
 * unless the PPOD branch returns early.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The text fields and radio buttons are declared without initializers, while the int fields have
 * them. Instance initializers run after super(aApp) returns, so anything created during the
 * superclass constructor survives only in fields without an initializer. The constructor reads
 * txtGodina right after super(aApp), which depends on this.
 */
public class IzvPlatneListeSrbija extends IzvjestajFrame {

	/**
	 * Prefills the year from Procedure.godina_preduzeca once the input fields exist, then calls
	 * pack() so the window sizes itself to the laid-out rows.
	 */
	public IzvPlatneListeSrbija(Application aApp) {
		super(aApp);
		setTitle("Obrasci");
		txtGodina.setText(Procedure.godina_preduzeca+"");
		pack();
	}

	/*
	 * polja klase
	 */
	private int godina = 0;
	/**
	 * saEkrana parses the screen into these fields with 0 passed as the fallback, and the later
	 * filters treat a 0 code as "no restriction". They are overwritten on every validation pass,
	 * so they always reflect the last read of the screen.
	 */
	private int mesec = 0;
	private int rbob = 0;
	private int opstina = 0;
	private int org = 0;
	private int rj = 0;
	private int radnik = 0;
	private java.util.Date datum = null;

	/**
	 * radioSifra versus radioPrezime chooses the ORDER BY of the radnici query in printPressed. It
	 * is either R.SIFRA alone, or PREZIME, IME, then SIFRA.
	 */
	private JRadioButton radioSifra, radioPrezime;
	/**
	 * printPressed tests these four buttons in sequence, and each selected one overwrites the SQL
	 * fragment in where. If more than one were selected, the last one tested would decide the
	 * filter.
	 */
	private JRadioButton radioZaposleni, radioOsnivac, radioPorodilje,
			radioBolovanjePreko30;

	/*
	 * polja klase
	 */
	private int mesecid = 0;
	/**
	 * Database IDs resolved in unosIspravanDo from the codes above. They stay 0 when no matching
	 * row exists. printPressed adds the org, rj and radnik conditions to its SQL only when the
	 * matching id or code is nonzero.
	 */
	private int orgid = 0;
	private int rjid = 0;
	private int radnikid = 0;

	/*
	 * polja ekrana
	 */
	private JTextField txtGodina, txtMesec, txtRbob, txtOpstina, txtOrg, txtRj, txtRadnik,txtDatum;
	private JTextField txtMesec_naziv, txtOpstina_naziv, txtOrg_naziv,
			txtRj_naziv, txtRadnik_naziv;

	CursorTableModel platna_lista_t;

	private static final long serialVersionUID = 1L;

	/**
	 * Creates every input before the layout methods place them. The code fields get a
	 * ProveraUnosaListener bound to this frame. The opstina, org and rj fields also get a
	 * NazivPoKljucuListener with table, key column and name column. unosIspravanDo treats an empty
	 * _naziv field as an unknown code, so these read-only name fields must be filled by those
	 * listeners.
	 */
	protected void initComponents() {

		txtGodina = SwingUtil.createSelectAllTextField(60, true, JLabel.RIGHT);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));

		txtMesec = SwingUtil.createSelectAllTextField(60, true, JLabel.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		txtMesec_naziv = SwingUtil.createReadOnlyTextField(150);

		txtRbob = SwingUtil.createSelectAllTextField(60, true, JLabel.RIGHT);
		txtRbob.addFocusListener(new ProveraUnosaListener(this));
		txtRbob.setDocument(new NumberDocument(2));

		txtOpstina = SwingUtil.createSelectAllTextField(60, true, JLabel.RIGHT);
		txtOpstina.addFocusListener(new ProveraUnosaListener(this));
		txtOpstina.setDocument(new NumberDocument(3));
		txtOpstina_naziv = SwingUtil.createReadOnlyTextField(353);
		// Listener arguments name the opstina table, its SIFRA key column and its NAZIV name
		// column. The target is the read-only txtOpstina_naziv field.
		txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina,
				txtOpstina_naziv, "OPSTINA", "SIFRA", "NAZIV"));

        txtOpstina.addKeyListener(com.pellevex.ld.event.KeyListeners.browseOpstina(txtOpstina, application));
        
		txtOrg = SwingUtil.createSelectAllTextField(60, true, JLabel.RIGHT);
		txtOrg.setDocument(new NumberDocument(3));
		txtOrg_naziv = SwingUtil.createReadOnlyTextField(353);
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		// Unlike the opstina lookup, org and rj lookups carry an extra SIFRAP column bound to
		// Procedure.sifra_preduzeca. Codes are therefore matched within the current company.
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg,
				txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP",
				Procedure.sifra_preduzeca));
        
        txtOrg.addKeyListener(com.pellevex.ld.event.KeyListeners.browseOrg(txtOrg, application));

		txtRj = SwingUtil.createSelectAllTextField(60, true, JLabel.RIGHT);
		txtRj.setDocument(new NumberDocument(3));
		txtRj_naziv = SwingUtil.createReadOnlyTextField(353);
		txtRj.addFocusListener(new ProveraUnosaListener(this));
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj,
				txtRj_naziv, "RJ", "SIFRA", "NAZIV", "SIFRAP",
				Procedure.sifra_preduzeca));
        
        // The rj browse set here is rebound in unosIspravanDo once orgid is known.
        txtRj.addKeyListener(com.pellevex.ld.event.KeyListeners.browseRj(txtRj, application));

		// txtRadnik gets no NazivPoKljucuListener. Its name field is written by unosIspravanDo at
		// the end of a full validation pass, as surname, OTAC and first name.
		txtRadnik = SwingUtil.createSelectAllTextField(60, true, JLabel.RIGHT);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnik_naziv = SwingUtil.createReadOnlyTextField(353);
		txtRadnik.addKeyListener(com.pellevex.ld.event.KeyListeners.browseRadnici(txtRadnik,application));
        
		txtDatum = SwingUtil.createSelectAllTextField(80, true, JLabel.RIGHT);
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        txtDatum.setDocument(new DateDocument());

		// Initial state: sort by code, and the Zaposleni group selected. With these defaults
		// printPressed starts with the VLASNIK='N' filter and no porodilje scaling.
		radioSifra = SwingUtil.createJRadioButton("Po šifri radnika    ", true);
		radioPrezime = SwingUtil.createJRadioButton("Po nazivu     ", false);
		radioZaposleni = SwingUtil.createJRadioButton("Zaposleni", true);
		radioOsnivac = SwingUtil.createJRadioButton("Osnivač", false);
		radioPorodilje = SwingUtil.createJRadioButton("Porodilje", false);
		radioBolovanjePreko30 = SwingUtil.createJRadioButton("Bolovanje", false);
	}

	/**
	 * The third argument of each action is the report key that printPressed later compares with
	 * equalsIgnoreCase. Renaming one of these keys detaches the button from its branch.
	 */
	protected void layoutComponentsEast(Container container) {
		JPanel content = createGridPane(4,1);
        content.add(createButton(new IzvStampaPodatakaAction(this,"Obrazac PP OZ","IzvObrazacOZ")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Obrazac PP OPJ","IzvObrazacPPOPJ")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Obrazac PP OD","IzvObrazacPPOD")));
        content.add(createButton(new IzvStampaPodatakaAction(this,"Obrazac PP OD-1","IzvObrazacPPOD1")));
        container.add(content);
    }

	/**
	 * Places the two radio sets side by side: sort order on the west edge, group filter on the
	 * east edge of one border pane.
	 */
	protected void layoutComponentsNorth(Container container) {
		JPanel content = createBorderPane();
		JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioPrezime);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 1));
		content.add(row, BorderLayout.WEST);
        
        row = createFlowPane();
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioZaposleni);
        rBtns.add(radioOsnivac);
        rBtns.add(radioPorodilje);
        rBtns.add(radioBolovanjePreko30);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 1));
		content.add(row, BorderLayout.EAST);

		container.add(content);
	}

	protected void layoutComponentsSouth(Container container) {
		
	}

	/**
	 * Six grid rows, one per filter, with labels padded to a common 90-pixel width so the code
	 * fields line up. The last label is wider so the date field sits at the right.
	 */
	protected void layoutComponentsWest(Container container) {
		JPanel content = createGridPane(6,1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina: ", 90));
		row.add(txtGodina);
		row.add( SwingUtil.createJLabel("Mesec: ", 20));
		row.add(txtMesec);
		row.add(txtMesec_naziv);
        content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opština: ", 90));
		row.add(txtOpstina);
		row.add(txtOpstina_naziv);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Org: ", 90));
		row.add(txtOrg);
		row.add(txtOrg_naziv);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rj: ", 90));
		row.add(txtRj);
		row.add(txtRj_naziv);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radnik: ", 90));
		row.add(txtRadnik);
		row.add(txtRadnik_naziv);
        content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum isplate ", 424));
		row.add(txtDatum);
		content.add(row);
		
		container.add(content);
	}

	/*
	 * proceduri klase
	 */

	public void saEkrana() {
		// Reads every field fresh on each call. Trimmed text is parsed, and 0 stands for empty or
		// non-numeric input. datum is converted with Util.strToDate and used only for the "datum"
		// report parameter.
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
		opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
		org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
	}

	/**
	 * Validates fields in screen order and stops with true as soon as it reaches aControl, so
	 * fields after the one being checked are not yet validated. On leaving txtOrg, for example, it
	 * checks the year, the month, the mesec lookup and opstina, then returns. A component outside
	 * the chain, such as the print button passed by printPressed, runs every step. In that case
	 * all ids are resolved and the radnik name is filled.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		CursorTableModel rs;
		boolean result;

		if (aControl == txtGodina) {
			return true;
		}
		// The year is checked by text length, not by the parsed godina, so a year with fewer than
		// four digits is refused here.
		if (txtGodina.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Godina mora biti četvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}

		if (aControl == txtMesec) {
			return true;
		}
		// A month of 0 covers both an empty field and text that failed to parse. It is rejected
		// before the range check so the user gets the "Unesite" message instead.
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite "
					+ Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (mesec < 1 || mesec > 12) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false)
					+ " mora biti izmedju 0 i 13 !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		if (aControl == txtRbob) {
			return true;
		}
		// Month rows are matched by company only when Opcije.mesecpred is set. Otherwise GODINA,
		// MESEC and RBOB alone choose the row.
		if (Opcije.mesecpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);
		// The conditions added just above select the mesec row. Its NAZIV fills txtMesec_naziv and
		// its ID becomes mesecid. With mesec 3 and rbob 0 and no stored row, the name is left
		// blank, mesecid becomes 0, and the check below sends focus back to txtMesec.
		rs = readTab("mesec");
		result = !rs.isEmpty();
		txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
		mesecid = result ? rs.getIntAtCol("ID") : 0;
		if (txtMesec_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravan mesec!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		rs = findCol("isplata", "ID");
		result = !rs.isEmpty();

		if (aControl == txtOpstina) {
			return true;
		}
		// A zero opstina is accepted without a lookup and means no municipality filter. A nonzero
		// code must have produced a name.
		if (opstina != 0 && txtOpstina_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji opština pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOpstina, true);
			return false;
		}
		
		if (aControl == txtOrg) {
			return true;
		}
		if (org != 0 && txtOrg_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji org pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}
		
		// Resolves orgid from the org table within the company. For org 0 the lookup usually finds
		// nothing and orgid stays 0, which printPressed reads as "all orgs".
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", org);
		rs = findCol("org", "ID");
		result = !rs.isEmpty();
		orgid = result ? rs.getIntAtCol("ID") : 0;
			
		// Runs only after orgid is known, so the rj browse and, with OPCIJA_BOLNICA, the rj name
		// lookup are scoped to the chosen org. For that lookup the old listener is removed and a
		// new one keyed by ORGID is attached. Otherwise both would react to the field.
		if (aControl == txtRj) {
			KeyListeners.poveziBrowseRj(txtRj, application, orgid);
            if(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
                NazivPoKljucuListener.razvezi(txtRj);
                NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
            }
			return true;
		}
		if (rj != 0 && txtRj_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji rj pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtRj, true);
			return false;
		}
		
		// Under OPCIJA_BOLNICA, rj codes are looked up per org (ORGID). Otherwise they are looked
		// up per company (SIFRAP), matching how the name listener was bound.
		if(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
			dodajUslov("ORGID", orgid);
		}else{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", rj);
        rs = findCol("rj", "ID");
        result = !rs.isEmpty();
        rjid = result ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtRadnik) {
			return true;
		}
		// Final step, reached only for a full pass. It resolves radnikid and writes the display
		// name. For radnik 0 with no matching row the name field gets just the two separating
		// spaces, and validation still succeeds.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
		rs = readTab("radnici");
		result = !rs.isEmpty();
		radnikid = result ? rs.getIntAtCol("ID") : 0;
		String ime = result ? rs.getStringAtCol("IME") : "";
		String prezime = result ? rs.getStringAtCol("PREZIME") : "";
		String otac = result ? rs.getStringAtCol("OTAC") : "";
		if (radnik != 0 && !result) {
			txtRadnik_naziv.setText("");
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji radnik pod tom šifrom !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		txtRadnik_naziv.setText(prezime + " " + otac + " " + ime);

		return true;
	}

	/**
	 * Entry point for all four forms. aName only affects two paramsMap entries, and aReport picks
	 * the branch and is the report that PokreniReport finally runs. Validation runs with aControl,
	 * normally a component outside the field chain, so every id is resolved before any query here
	 * uses mesecid, orgid, rjid or radnikid.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {

		if (unosIspravanDo(aControl) == false)
			return;

		String where = "";
		
		// where is appended to SQL that joins vrstasati as VS and radnici as R, so its unqualified
		// VLASNIK must resolve against those tables. It is used in the radnici query only for
		// IzvObrazacPPOPJ, and in the PPOPJ and PPOD head counts and the PPOPJ tax recap.
		if (radioZaposleni.isSelected()) {
			where = " AND VLASNIK='N'  AND VS.TRUDSIZ='N' AND VS.TRUDFIRMA='N'  AND VS.BOLSIZ='N'";
		}
		if (radioOsnivac.isSelected()) {
			where = " AND VLASNIK='D'";
		}
		if (radioPorodilje.isSelected()) {
			where = " AND (VS.TRUDSIZ='D' OR VS.TRUDFIRMA='D')";
		}
		if (radioBolovanjePreko30.isSelected()) {
			where = " AND VS.BOLSIZ='D'";
		}
		
		// Running totals over every kept radnici row for reports other than IzvObrazacOZ. ukZarada
		// sums NETONAKNAD and obrPorez the KOLONA 1 tax rows. ukZarada is the denominator of the
		// porodilje, bolovanje and osnivac percentages computed later.
		double ukZarada = 0;
		double obrPorez = 0;
		
		
		// Parameters common to every form. naziv_korisnika is filled only when aName is "Platne
		// liste radnika-neto", and spisak becomes "dodprim" only for "Spisak radnika za dod prim".
		// In all other cases both are empty strings.
		Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		paramsMap.put("sifra_delatnosti", Procedure.opis1_preduzeca);
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		paramsMap.put("opstina_preduzeca", Procedure.opstina_preduzeca);
		paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
		paramsMap.put("opcije_bruto", Opcije.bruto);
        paramsMap.put("verzija", Opcije.verzija);
        paramsMap.put("datum", Util.formatDate(datum));
        paramsMap.put("naziv_korisnika", aName.equalsIgnoreCase("Platne liste radnika-neto") ? Procedure.naziv_korisnika : "");
		paramsMap.put("mesec_naziv", txtMesec_naziv.getText());
		paramsMap.put("mesec", mesec);
		paramsMap.put("godina", godina);

		paramsMap.put("org", org);
		paramsMap.put("org_naziv", txtOrg_naziv.getText().trim());
		paramsMap.put("rj", rj);
		paramsMap.put("rj_naziv", txtRj_naziv.getText().trim());

		paramsMap.put("spisak", aName
				.equalsIgnoreCase("Spisak radnika za dod prim") ? "dodprim"
				: "");
		// Maps rbob to a Roman numeral: 1 gives "I", 2 "II", 3 "III", and any other value,
		// including 0, an empty string.
		paramsMap.put("rbob", rbob == 1 ? "I" : rbob == 2 ? "II" : rbob == 3 ? "III"
				: "");
		paramsMap.put("osnivac", radioOsnivac.isSelected() ? "D" : "N");
        
        // The porez row with OPSTINA 1 and KOLONA 1 supplies the account printed as porez_racun.
        // An empty result yields an empty string.
        dodajUslov("OPSTINA",1);
        dodajUslov("KOLONA",1);
        CursorTableModel rs = findCol("porez","zirorac");
        paramsMap.put("porez_racun", !rs.isEmpty() ? rs.getStringAtCol("ZIRORAC") : "");

        String orderBy = "";
		if (radioSifra.isSelected()) {
			orderBy = " R.SIFRA";
		} else {
			orderBy = " R.PREZIME,R.IME,R.SIFRA";
		}
		// Column layout of the per-radnik model used by IzvObrazacOZ: eight identifying columns,
		// then SATI1–SATI19, DAN1–DAN19 and IZNOS20–IZNOS46. The loops below write into these by
		// name, so the ranges here bound every "SATI"+n, "DAN"+n and "IZNOS"+n used later.
		Vector<String> kolone = new Vector<String>();
		kolone.add("RADNIK");
		kolone.add("PREZIME");
		kolone.add("OTAC");
		kolone.add("IME");
		kolone.add("RM_NAZIV");
		kolone.add("OPSTINA_NAZ");
		kolone.add("MINRAD_PROC");
		kolone.add("MINRAD");
		for (int x = 1; x < 20; x++) {
			kolone.add("SATI"+x);
		}
		for (int x = 1; x < 20; x++) {
			kolone.add("DAN"+x);
		}
		for (int x = 20; x < 47; x++) {
			kolone.add("IZNOS"+x);
		}

		
		CursorTableModel glavniKursor = new CursorTableModel(kolone);

		// Reads the chosen month again by ID for its SATI, RADNIDANI and CENARADA totals. They
		// default to 0 when the row is missing.
		dodajUslov("ID", mesecid);
		CursorTableModel c_mesec = readTab("mesec");
        boolean result = !c_mesec.isEmpty();
	
		double mesecSati = result ? c_mesec.getDoubleAtCol("SATI") : 0.0;
		int mesecDani = result ? c_mesec.getIntAtCol("RADNIDANI") : 0;
		double mesecCenaRada = result ? c_mesec.getDoubleAtCol("CENARADA") : 0.0;

        // Parameters must follow the placeholder order of sql_radnici: mesecid for the radnisati
        // join, SIFRAP, then ORGID, RJID, SIFRA and OPSTINA. The optional ones are added under the
        // same nonzero tests that add their SQL conditions, so the two stay aligned.
        ArrayList<Object> params_radnici = new ArrayList<Object>();
		params_radnici.add(mesecid);
		params_radnici.add(Procedure.sifra_preduzeca);
		if (orgid != 0) {
			params_radnici.add(orgid);
		}
		if (rjid != 0) {
			params_radnici.add(rjid);
		}
		if (radnik != 0) {
			params_radnici.add(radnik);
		}
		if (opstina != 0) {
			params_radnici.add(opstina);
		}
		
		
		
		// DISTINCT collapses the duplicates produced by joining one radnik to several radnisati
		// rows. I.SIFRA is exposed as ISPLATA. The group filter in where is appended only when
		// aReport is none of IzvObrazacOZ, IzvObrazacPPOD1 or IzvObrazacPPOD.
		String sql_radnici = "SELECT DISTINCT R.*,(I.SIFRA)ISPLATA FROM radnici AS R LEFT OUTER JOIN isplata AS I ON R.ISPLATAID = I.ID LEFT OUTER JOIN radnisati AS RS ON R.ID=RS.RADNIKID AND RS.MESECID=? LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA" + " WHERE R.SIFRAP=?" + (orgid != 0 ? " AND R.ORGID=?" : "")
				+ (rjid != 0 ? " AND R.RJID=?" : "") + (radnik != 0 ? " AND R.SIFRA=? " : "") + " AND D=1"+(opstina != 0 ? " AND OPSTINA=?" : "") + (aReport.equalsIgnoreCase("IzvObrazacOZ")||aReport.equalsIgnoreCase("IzvObrazacPPOD1")||aReport.equalsIgnoreCase("IzvObrazacPPOD")?"":where)+ " ORDER BY " + orderBy;
         	
		CursorTableModel c_radnici = DataCollector.vratiKursorZa(sql_radnici, params_radnici);
		
		
		// Rows are removed from c_radnici during the loop. After removeRow the next row shifts
		// into index i, and i-- makes the loop revisit that index. As a result, i always equals
		// the number of rows kept so far.
		for (int i = 0; i < c_radnici.getRowCount(); i++) {
			
			int radniciId = c_radnici.getIntAtCol(i, "ID");
			int radniciSifra = c_radnici.getIntAtCol(i, "SIFRA");
			String radniciPrezime = c_radnici.getStringAtCol(i, "PREZIME");
			String radniciOtac = c_radnici.getStringAtCol(i, "OTAC");
			String radniciIme = c_radnici.getStringAtCol(i, "IME");
			int radniciRmid = c_radnici.getIntAtCol(i, "RADNOMESTOID");
			Date radniciDatodl = c_radnici.getDateAtCol(i, "DATODL");
			boolean radniciOtpust= c_radnici.getBoolEunAtCol(i, "OTPUST");
			Date radniciDatZap = c_radnici.getDateAtCol(i, "DATZAP");
		
			// Date.getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900.
			// With mesec 5, a radnik with OTPUST set who left in month 3 of godina is dropped, and
			// one who left in month 5 is kept. Someone hired in month 6 of godina, or in any later
			// year, is also dropped.
			if(radniciOtpust && (radniciDatodl.getMonth()+1)<mesec && radniciDatodl.getYear()+1900==godina){
				c_radnici.removeRow(i);
				i--;
			}else if(radniciOtpust && (radniciDatodl.getYear()+1900)<godina){
				c_radnici.removeRow(i);
				i--;
			}else if((radniciDatZap.getMonth()+1)>mesec && radniciDatZap.getYear()+1900==godina || (radniciDatZap.getYear()+1900)>godina){
				c_radnici.removeRow(i);
				i--;
			}else if((radniciDatZap.getYear()+1900)>godina){
				c_radnici.removeRow(i);
				i--;
			}else{
				
				// For every form except OZ, adds the radnik's summed NETONAKNAD for the month and
				// the KOLONA 1 obr_porez amount to the running totals. OZ does not need these
				// totals.
				if(!aReport.equalsIgnoreCase("IzvObrazacOZ")){
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(mesecid);
					params.add(radniciId);
					String sql = "SELECT SUM(O.NETONAKNAD)UK_ZARADA FROM obracun AS O " 
									+ " WHERE O.MESECID=? AND O.RADNIKID=? " 
									+ " GROUP BY RADNIKID";
					rs = DataCollector.vratiKursorZa(sql,params);
		            result = !rs.isEmpty();
					ukZarada += result ? rs.getDoubleAtCol("UK_ZARADA") : 0;
	
					dodajUslov("MESECID",mesecid);
					dodajUslov("RADNIKID",radniciId);
					dodajUslov("KOLONA",1);
					rs = readTab("obr_porez");
		            result = !rs.isEmpty();

					obrPorez += result ? rs.getDoubleAtCol("IZNOS") : 0;

				}
						
					// Resolves the radnomesto name. A single space, not an empty string, stands in
					// when no row exists.
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(radniciId);
					dodajUslov("ID", radniciRmid);
					rs = readTab("radnomesto");
					result = !rs.isEmpty();
					String radRmNaziv = result ? rs.getStringAtCol("NAZIV") : " ";
							
					double obracunMinrad=0;
					double obracunMinradProc=0;
					double obr_kredit=0;
					double obr_obustava=0;
					double obr_samodop=0; 
					double radnici_koef=0;
					
					// Month obracun values for this radnik: MINRAD and MINRAD_PROC, and
					// deductions. OBUSTAVA and AVANS are added into one deduction, and with no row
					// all of these are 0.
					dodajUslov("MESECID", mesecid);
					dodajUslov("RADNIKID", radniciId);
					
					rs = readTab("obracun");
					result = !rs.isEmpty();
					obracunMinrad = result ? rs.getDoubleAtCol("MINRAD") : 0;
					obracunMinradProc = result ? rs.getDoubleAtCol("MINRAD_PROC") : 0;
					obr_kredit = result ? rs.getDoubleAtCol("KREDIT") : 0;
					obr_obustava = result ? rs.getDoubleAtCol("OBUSTAVA")+ rs.getDoubleAtCol("AVANS") : 0;
					obr_samodop = result ? rs.getDoubleAtCol("SAMODOP") : 0;
					radnici_koef = result ? rs.getDoubleAtCol("KOEF") : 0;
					
		
					// OZ builds one row per kept radnik. Since i equals the number of rows already
					// added (see the removal loop), the row appended here is row i of
					// glavniKursor, and the setValueAt calls below address it by i.
					if(aReport.equalsIgnoreCase("IzvObrazacOZ")){
					
						params = new ArrayList<Object>();
						params.add(mesecid);
						params.add(radniciId);
						String sql = "SELECT (OP.NAZIV)OPSTINA_NAZ FROM obracun AS O " 
										+ " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA "
										+ " WHERE O.MESECID=? AND O.RADNIKID=?";
						CursorTableModel podaciZaRadnika = DataCollector.vratiKursorZa(sql,params);
					
						// Values are appended in the order of kolone. The trailing zeros are
						// placeholders that the setValueAt calls below overwrite by column name.
						Vector<Object> red = new Vector<Object>();
						red.add(radniciSifra);
						red.add(radniciPrezime);
						red.add(radniciOtac);
						red.add(radniciIme);
						red.add(radRmNaziv);
						red.add(!podaciZaRadnika.isEmpty()?podaciZaRadnika.getStringAtCol("OPSTINA_NAZ"):"");
						red.add(obracunMinradProc);
						red.add(obracunMinrad);
						for (int x = 0; x < 19; x++){
							red.add(0.0);
						}
						for (int x = 0; x < 19; x++){
							red.add(0);
						}
						for (int x = 0; x < 26; x++){
							red.add(0.0);
						}
					
						glavniKursor.addRow(red);
						
									
						// Column 1 of the hours and days block carries the month's totals.
						// Per-radnik values start at SATI2 and DAN2.
						glavniKursor.setValueAt(mesecSati,i,"SATI1");
						
						glavniKursor.setValueAt(mesecDani,i,"DAN1");
					
						double brojsatiw = 0;
						int brojdanaw = 0;
						double redSati = 0;
						double prekovremeniSati = 0;
					
						// Parameter order follows the two join placeholders, then the optional
						// RADNIKID condition. That condition is added only when radnikid is
						// nonzero, mirroring the SQL text.
						params = new ArrayList<Object>();
						params.add(mesecid);
						params.add(c_radnici.getIntAtCol(i,"ID"));
						if(radnikid!=0){
							params.add(radnikid);
						}
						// RED is compared as text, so '3' cuts at character order, not number.
						// LEFT JOIN keeps every qualifying vrstasati row even when the radnik has
						// no hours of that kind, so the number and order of rows is set by
						// vrstasati.RED.
						sql = "SELECT (RS.BROJSATI)SATI,(RS.DANI)DAN FROM vrstasati VS " 
										+ " LEFT OUTER JOIN radnisati AS RS ON VS.SIFRA=RS.VRSTASATI AND RS.MESECID=? AND RS.RADNIKID=?"
										+ " WHERE VS.RED<'3' AND RED<>''"
										+(radnikid!=0? " AND RS.RADNIKID=?":"")
										+ " ORDER BY VS.RED";
						CursorTableModel pomocni_kursor = DataCollector.vratiKursorZa(sql, params);
			                    	
				        result = !pomocni_kursor.isEmpty();       	
				
						// Row p-1 of the result goes to SATI(p+1) and DAN(p+1): three rows fill
						// SATI2 to SATI4. The first row is kept as redSati and the 17th as
						// prekovremeniSati, and all rows are summed into brojsatiw and brojdanaw
						// for SATI19 and DAN19.
						for (int p = 1; p < pomocni_kursor.getRowCount()+1; p++) {
						
							glavniKursor.setValueAt(result?pomocni_kursor.getDoubleAtCol(p-1,"SATI"):0,i,"SATI"+(p+1));
							glavniKursor.setValueAt(result?pomocni_kursor.getIntAtCol(p-1,"DAN"):0,i,"DAN"+(p+1));
				
							brojsatiw += result?pomocni_kursor.getDoubleAtCol(p-1,"SATI"):0;
							brojdanaw += result?pomocni_kursor.getIntAtCol(p-1,"DAN"):0;
						
							if(p==1){
								redSati = result?pomocni_kursor.getDoubleAtCol(p-1,"SATI"):0;
							}
						
							if(p==17){
								prekovremeniSati = result?pomocni_kursor.getDoubleAtCol(p-1,"SATI"):0;
							}
						}
				
					
						glavniKursor.setValueAt(brojsatiw,i,"SATI19");			
						glavniKursor.setValueAt(brojdanaw,i,"DAN19");
					
					
						// Hour price is CENARADA divided by the month's SATI. With CENARADA 16000,
						// SATI 160, redSati 150, prekovremeniSati 10 and koef 1.5, IZNOS21 is 100
						// and IZNOS23 is 160 × 100 × 1.5 = 24000.
						glavniKursor.setValueAt(mesecCenaRada,i,"IZNOS20");
									
						glavniKursor.setValueAt(mesecCenaRada/mesecSati,i,"IZNOS21");

						glavniKursor.setValueAt( radnici_koef,i,"IZNOS22");
			
						glavniKursor.setValueAt( (redSati+prekovremeniSati)*(mesecCenaRada/mesecSati)*radnici_koef,i,"IZNOS23");
					
						glavniKursor.setValueAt( 0D,i,"IZNOS24");
					
						glavniKursor.setValueAt( 0D,i,"IZNOS25");
					
						// iznos10 repeats the IZNOS23 formula and is the first of the three parts
						// that make up zarada.
						double iznos10 = (redSati+prekovremeniSati)*(mesecCenaRada/mesecSati)*radnici_koef;
						glavniKursor.setValueAt( iznos10,i,"IZNOS26");
					
						double iznos19=0;
						params = new ArrayList<Object>();
						params.add(mesecid);
						params.add(c_radnici.getIntAtCol(i,"ID"));
						if(radnikid!=0){
							params.add(radnikid);
						}
						// Picks the avans amount whose otplata has REDIZNOS '16'. It is added to
						// IZNOS32 in the loop below, and only the first row is used.
						sql = "SELECT (VS.IZNOS)IZNOS FROM avans VS " 
										+ " LEFT OUTER JOIN otplata AS RS ON VS.OTPLATA=RS.SIFRA"
										+ " WHERE RS.REDIZNOS='16' AND REDIZNOS<>'' AND MESECID=? AND RADNIKID=? "
										+(radnikid!=0 ? " AND VS.RADNIKID=?":"")
										+ " ORDER BY RS.REDIZNOS";
						CursorTableModel c_avans = DataCollector.vratiKursorZa(sql,params);
					
						double iznos_av =  !c_avans.isEmpty() ? c_avans.getDoubleAtCol("IZNOS"):0;
										
					
						params = new ArrayList<Object>();
						params.add(mesecid);
						params.add(c_radnici.getIntAtCol(i,"ID"));
						if(radnikid!=0){
							params.add(radnikid);
						}
						// Amounts for vrstasati with REDIZNOS between '10' and '19' (text
						// comparison), ordered by REDIZNOS. They feed IZNOS27 onward.
						sql = "SELECT (RS.IZNOSSATI)IZNOS,(RS.BROJSATI)SATI FROM vrstasati VS " 
										+ " LEFT OUTER JOIN radnisati AS RS ON VS.SIFRA=RS.VRSTASATI AND RS.MESECID=? AND RS.RADNIKID=? "
										+" WHERE VS.REDIZNOS>'10' AND VS.REDIZNOS<'19' AND REDIZNOS<>''"
										+(radnikid!=0? " AND RS.RADNIKID=?":"")
										+" ORDER BY VS.REDIZNOS";
						pomocni_kursor = DataCollector.vratiKursorZa(sql, params); 
			                    	
				        result = !pomocni_kursor.isEmpty();       	
					
						int brojac=0;
				
						// For n result rows, p runs from 27 up to n+26 when n < 3, and up to n+27
						// otherwise. Column 30 is reserved for obracunMinrad, so brojac shifts by
						// one past it. With n = 5: rows 0–2 go to IZNOS27–29, MINRAD to IZNOS30,
						// rows 3–4 to IZNOS31–32. With n < 3, p never reaches 30 and MINRAD is not
						// written.
						for (int p = 27; p < pomocni_kursor.getRowCount()+(pomocni_kursor.getRowCount()<3?27:28); p++) {
							if(p!=30) {
								if(p>30) {
									brojac=p-28;
						        } else {
						        	brojac=p-27;
						        }
				                glavniKursor.setValueAt(result?pomocni_kursor.getDoubleAtCol(brojac,"IZNOS"):0.0,i,"IZNOS"+p);
				                iznos19 += result?pomocni_kursor.getDoubleAtCol(brojac,"IZNOS"):0;
			                }
						
							if(p==30) {
						        glavniKursor.setValueAt(obracunMinrad,i,"IZNOS"+p);
						        iznos19 += obracunMinrad;
							}
						
							// When the loop reaches column 32, any avans amount is added on top of
							// the value just written there and also counted in iznos19.
							if(p==32) {
								if(iznos_av != 0) {
							        glavniKursor.setValueAt(glavniKursor.getDoubleAtCol(i, "IZNOS32") + iznos_av, i,"IZNOS32");
							        iznos19 += iznos_av;
								}
							}
						}
						glavniKursor.setValueAt(iznos19,i,"IZNOS35");				
				
						// Amounts for REDIZNOS between '19' and '23'. The first three rows go to
						// IZNOS36–38 and any further rows are summed into IZNOS39. Every row
						// counts toward iznos23, which becomes IZNOS40.
						double iznos23=0;
					
						params = new ArrayList<Object>();
						params.add(mesecid);
						params.add(c_radnici.getIntAtCol(i,"ID"));
						if(radnikid!=0){
							params.add(radnikid);
						}
						sql = "SELECT (RS.IZNOSSATI)IZNOS,(RS.BROJSATI)SATI FROM vrstasati VS " 
										+ " LEFT OUTER JOIN radnisati AS RS ON VS.SIFRA=RS.VRSTASATI AND RS.MESECID=? AND RS.RADNIKID=? "
										+" WHERE VS.REDIZNOS>'19' AND VS.REDIZNOS<'23' AND REDIZNOS<>''" 
										+(radnikid!=0? " AND RS.RADNIKID=?":"")
										+" ORDER BY VS.REDIZNOS";
						pomocni_kursor = DataCollector.vratiKursorZa(sql, params);
			                    	
				        result = !pomocni_kursor.isEmpty();
				
						double bolovanjePreko30=0;
						for (int p = 36; p < pomocni_kursor.getRowCount()+36; p++) {
							if(p<39) {
				                glavniKursor.setValueAt(result?pomocni_kursor.getDoubleAtCol(p-36,"IZNOS"):0.0,i,"IZNOS"+p);
						    }
							if(p>=39) {
								bolovanjePreko30 += result?pomocni_kursor.getDoubleAtCol(p-36,"IZNOS"):0;
						    }
							iznos23 += result?pomocni_kursor.getDoubleAtCol(p-36,"IZNOS"):0;
						}
						glavniKursor.setValueAt(bolovanjePreko30,i,"IZNOS39");				
						// Gross for the row: the hourly part (iznos10), the REDIZNOS 11–18 block
						// with MINRAD and avans (iznos19), and the 20–22 block (iznos23).
						double zarada = iznos10+iznos19+iznos23;
				
						double porez=0;
						double doprinosi=0;
						
						// doprinosi sums obr_porez amounts except KOLONA 1 whose porez has TERET
						// 'N'. porez below is the KOLONA 1 amount.
						params = new ArrayList<Object>();
						params.add(mesecid);
						params.add(radniciId);
						sql = "SELECT SUM(OP.IZNOS)IZNOS FROM obr_porez OP LEFT OUTER JOIN porez AS P ON OP.POREZID=P.ID WHERE OP.MESECID=? AND OP.RADNIKID=? AND OP.KOLONA<>1 AND P.TERET='N'";
						rs = DataCollector.vratiKursorZa(sql,params);
			            result = !rs.isEmpty();
						doprinosi = result ? rs.getDoubleAtCol("IZNOS") : 0;
					
						
						dodajUslov("MESECID",mesecid);
						dodajUslov("RADNIKID",radniciId);
						dodajUslov("KOLONA",1);
						rs = readTab("obr_porez");
			            result = !rs.isEmpty();
			            porez = result ? rs.getDoubleAtCol("IZNOS") : 0;
								
						// IZNOS44 is zarada less porez and doprinosi, IZNOS45 the deductions,
						// IZNOS46 what remains. With zarada 30000, porez 3000, doprinosi 6000,
						// obustava 1000, kredit 500 and samodop 0, the values are 21000, 1500 and
						// 19500.
						glavniKursor.setValueAt(iznos23,i,"IZNOS40");				
						glavniKursor.setValueAt(zarada,i,"IZNOS41");				
						glavniKursor.setValueAt(porez,i,"IZNOS42");				
						glavniKursor.setValueAt(doprinosi,i,"IZNOS43");				
						glavniKursor.setValueAt(zarada-porez-doprinosi,i,"IZNOS44");				
						glavniKursor.setValueAt(obr_obustava+obr_kredit+obr_samodop,i,"IZNOS45");				
						glavniKursor.setValueAt(zarada-porez-doprinosi-obr_obustava-obr_kredit-obr_samodop,i,"IZNOS46");
				
					}
		
				}
		}
		
		// PPOPJ replaces the per-radnik model with a fixed list of form rows. brRadnika counts
		// distinct radnici with hours in the month under the group filter in where.
		// brPrivremenihRadnika counts distinct radnici with dl rows for the month.
		if(aReport.equalsIgnoreCase("IzvObrazacPPOPJ")){

			ArrayList<Object> params = new ArrayList<Object>();
			params.add(mesecid);
			String sql = "SELECT COUNT(DISTINCT R.SIFRA)BR_RADNIKA FROM radnici R INNER JOIN radnisati AS RS ON R.ID=RS.RADNIKID LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA WHERE RS.MESECID=? "+where;
			rs = DataCollector.vratiKursorZa(sql,params); 
			result = !rs.isEmpty();
			int brRadnika = result ? rs.getIntAtCol("BR_RADNIKA") : 0;
			
			sql = "SELECT COUNT(DISTINCT R.SIFRA)BR_RADNIKA FROM radnici R INNER JOIN dl AS DL ON R.ID=DL.RADNIKID WHERE DL.MESECID=? ";
			rs = DataCollector.vratiKursorZa(sql,params); 
			result = !rs.isEmpty();
			int brPrivremenihRadnika = result ? rs.getIntAtCol("BR_RADNIKA") : 0;

			params = new ArrayList<Object>();
			params.add(mesecid);
			// osnovica sums IZNOSSATI of TRUDSIZ or TRUDFIRMA hour kinds, each raised by its
			// radnik's MINRAD_PROC percent. 10000 with MINRAD_PROC 5 contributes 10500.
			sql = "SELECT (RS.IZNOSSATI)IZNOS,RS.RADNIKID FROM vrstasati VS " 
							+ " LEFT OUTER JOIN radnisati AS RS ON VS.SIFRA=RS.VRSTASATI AND RS.MESECID=?  "
							+ " WHERE VS.TRUDSIZ='D' OR VS.TRUDFIRMA='D'";
			rs = DataCollector.vratiKursorZa(sql,params); 
			result = !rs.isEmpty();
			
	        double osnovica = 0;
	        for (int i = 0; i< rs.getRowCount(); i++) {
				dodajUslov("MESECID",mesecid);
				dodajUslov("RADNIKID",rs.getIntAtCol(i, "RADNIKID"));
				CursorTableModel obrMinRadProc = readTab("obracun");
				result = !obrMinRadProc.isEmpty();
				double minRadProc = result ? obrMinRadProc.getDoubleAtCol("MINRAD_PROC") : 0;
	        	osnovica += rs.getDoubleAtCol(i, "IZNOS")+(rs.getDoubleAtCol(i, "IZNOS")*minRadProc/100);
	        }
	        
	        // Share of the porodilje base in total earnings, in percent. osnovica 10500 against
	        // ukZarada 105000 gives 10.
	        double procenatPorodiljskogUPorezima = (osnovica*100)/ukZarada;
	        
	        kolone = new Vector<String>();
    		kolone.add("RBR");
    		kolone.add("OPIS1");
    		kolone.add("OPIS2");
    		kolone.add("BROJ_ZAPOSLENIH");
    		kolone.add("IZNOS");
    		kolone.add("BOLD");
    		
    		// Columns RBR, OPIS1, OPIS2, BROJ_ZAPOSLENIH, IZNOS and BOLD. BOLD true marks section
    		// header rows I, II and III.
    		glavniKursor = new CursorTableModel(kolone);
    		
			Vector<Object> red = new Vector<Object>();
			red.add("I");
			red.add("ZARADA I DRUGA PRIMANJA ZAPOSLENIH");
			red.add("");
			red.add(0);
			red.add(0.0);
			red.add(true);
			glavniKursor.addRow(red);
			
			red = new Vector<Object>();
			red.add("1.");
			red.add("Isplaćena zarada zaposlenima-osnovica poreza (član 13. stav 1. Zakona)");
			red.add("");
			red.add(brRadnika);
			red.add(osnovica);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("2.");
			red.add("Zarada zaposlenih upućenih na rad u inostranstvo");
			red.add(" - obračunska osnovica poreza (član 17. Zakona)");
			red.add(brRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("3.");
			red.add("Iznos zarade oslobođen plaćanja poreza (3.1.+3.2.+3.3.)");
			red.add("");
			red.add(brRadnika);
			// Rows 3 and 3.1 use brRadnika × CENARADA of the month, and row 4 subtracts that from
			// osnovica.
			red.add(0.0+brRadnika*mesecCenaRada);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("3.1.");
			red.add("Poresko oslobođenje od 5.050 dinara (član 15a stav 2. Zakona)");
			red.add("");
			red.add(brRadnika);
			red.add(0.0+brRadnika*mesecCenaRada);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("3.2.");
			red.add("Premija dobrovoljnog PIO, odnosno doprinos u penzijski fond (član 21a Zakona)");
			red.add("");
			red.add(brRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("3.3.");
			red.add("Zarada invalidnih lica u preduzeću za radno osposobljavanje i");
			red.add("zapošljavanje invalida ( član 21. Zakona)");
			red.add(brRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("4.");
			red.add("Oporezivi iznos zarade - osnovica poreza (1+2-3)");
			red.add("");
			red.add(brRadnika);
			red.add(osnovica-(0.0+brRadnika*mesecCenaRada));
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("5.");
			red.add("Ostala primanja zaposlenih - osnovica poreza (čl.14 do 14b");
			red.add("Zakona)");
			red.add(brRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("6.");
			red.add("Dodatna primanja stranca rezidenta (član 19. Zakona)");
			red.add("");
			red.add(brRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("6.1.");
			red.add("Neoporezivi iznos dodatnih primanja");
			red.add("");
			red.add(brRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("6.2.");
			red.add("Oporezivi iznos dodatnih primanja - osnovica poreza");
			red.add("");
			red.add(brRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("7.");
			red.add("Obračunati porez na zarade zaposlenih (4. + 5. + 6.2) x 12%");
			red.add("");
			red.add(brRadnika);
			// With Porodilje selected, obrPorez is scaled by the porodilje percentage. Otherwise
			// the full total is shown. With obrPorez 12000 and a share of 10, row 7 shows 1200.
			// Rows 9 and 12 repeat this value.
			red.add(radioPorodilje.isSelected()?(obrPorez*procenatPorodiljskogUPorezima/100):obrPorez);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("8.");
			red.add("Umanjenje obračunatog poreza po osnovu novozaposlenih radnika");
			red.add("(8.1.+8.2.+8.3.+8.4.)");
			red.add(brRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("8.1.");
			red.add("Umanjenje obračunatog poreza po osnovu člana 21b Zakona");
			red.add("");
			red.add(brRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("8.2.");
			red.add("Umanjenje obračunatog poreza po osnovu člana 21v Zakona");
			red.add("");
			red.add(brRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("8.3.");
			red.add("Umanjenje obračunatog poreza po osnovu člana 21g Zakona");
			red.add("");
			red.add(brRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("8.4.");
			red.add("Umanjenje obračunatog poreza po osnovu člana 21d Zakona");
			red.add("");
			red.add(brRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("9.");
			red.add("Plaćeni porez na zarade zaposlenih (7. - 8.)");
			red.add("");
			red.add(brRadnika);
			red.add(radioPorodilje.isSelected()?(obrPorez*procenatPorodiljskogUPorezima/100):obrPorez);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("II");
			red.add("UGOVORENA NAKNADA I DRUGA PRIMANJA ZA");
			red.add("PRIVREMENE I POVREMENE POSLOVE");
			red.add(0);
			red.add(0.0);
			red.add(true);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("10.");
			red.add("Zarada - ugovorena naknada i druga primanja za privremene i ");
			red.add("povremene poslove - osnovica poreza (član 13. stav 2. Zakona)");
			red.add(brPrivremenihRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("11.");
			red.add("Obračunati i plaćeni porez na zarade za privremene i povremene " );
			red.add("poslove ( 10.x__%)");
			red.add(brPrivremenihRadnika);
			red.add(0.0);
			red.add(false);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("III");
			red.add("UKUPNO PLAĆENI POREZ");
			red.add("");
			red.add(0);
			red.add(0.0);
			red.add(true);
			glavniKursor.addRow(red);

			red = new Vector<Object>();
			red.add("12.");
			red.add("Ukupno plaćeni porez na zarade (9. + 11.)");
			red.add("");
			red.add(brRadnika+brPrivremenihRadnika);
			red.add(radioPorodilje.isSelected()?(obrPorez*procenatPorodiljskogUPorezima/100):obrPorez);
			red.add(false);
			glavniKursor.addRow(red);
			
			kolone = new Vector<String>();
			kolone.add("OPSTINA");
			kolone.add("OPSTINA_NAZ");
			kolone.add("IZNOS");
			kolone.add("SIFRAPP");
			CursorTableModel rekapitulacija = new CursorTableModel(kolone);
			
			// Placeholder order: mesecid for the radnisati join, SIFRAP, GODINA, MESEC, then RBOB,
			// RADNIKID and ORGID when nonzero. The opstina code is added twice because it is
			// compared with both R.OPSTINA and R.OPSTINAP.
			ArrayList<Object>params_porez = new ArrayList<Object>();
			params_porez.add(mesecid);
			params_porez.add(Procedure.sifra_preduzeca);
			params_porez.add(godina);
			params_porez.add(mesec);
			if(rbob!=0){
				params_porez.add(rbob);
			}
			if(radnikid!=0){
				params_porez.add(radnikid);
			}
			if(orgid!=0){
				params_porez.add(orgid);
			}
			if(opstina!=0){
				params_porez.add(opstina);
				params_porez.add(opstina);
			}
			// Sums KOLONA 1 obr_porez rows per OPSTINA, PROCENAT and SIFRABEN, so one opstina can
			// yield several recap rows. The group filter in where is appended here as well.
			String sql_porez = "SELECT OBR_POREZ.OPSTINA,(OP.NAZIV)OPSTINA_NAZ,OP.SIFRAPP,SUM(OBR_POREZ.IZNOS)IZNOS" 
								+ " FROM obr_porez AS OBR_POREZ LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID " 
								+ " LEFT OUTER JOIN opstina AS OP ON OBR_POREZ.OPSTINA=OP.SIFRA LEFT OUTER JOIN radnisati AS RS ON R.ID=RS.RADNIKID AND RS.MESECID=? "
								+ " LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC = ? "
								+ (rbob!=0?" AND M.RBOB = ?":"") 
								+ (radnikid!=0?" AND OBR_POREZ.RADNIKID = ?":"") 
								+ (orgid!=0?" AND R.ORGID = ?":"")
								+ (opstina!=0?" AND (R.OPSTINA = ? OR R.OPSTINAP=?) ":"")
								+ " AND OBR_POREZ.KOLONA=1"
								+ where
								+ " GROUP BY OBR_POREZ.OPSTINA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN"
								+ " ORDER BY OBR_POREZ.OPSTINA";
			CursorTableModel c_porez = DataCollector.vratiKursorZa(sql_porez, params_porez);
			
			for (int i = 0; i < c_porez.getRowCount(); i++) {
				red = new Vector<Object>();
				red.add(c_porez.getIntAtCol(i,"OPSTINA"));
				red.add(c_porez.getStringAtCol(i,"OPSTINA_NAZ"));
				red.add(c_porez.getDoubleAtCol(i,"IZNOS"));
				red.add(c_porez.getStringAtCol(i,"SIFRAPP"));
				rekapitulacija.addRow(red);
					
			}
			// broj_redova stays in the shared paramsMap, so the main PPOPJ report also receives
			// it. The IzvDodatakZaOPJ report is started first, and only when the recap has rows.
			paramsMap.put("broj_redova", rekapitulacija.getRowCount());
			if(rekapitulacija.getRowCount()>0){
				new PokreniReport("IzvDodatakZaOPJ", rekapitulacija, paramsMap, application);
			}
		}
		
		
	if(aReport.equalsIgnoreCase("IzvObrazacPPOD")){

	    // PPOD needs Zaposleni or Osnivač. With Porodilje or Bolovanje selected it shows a message
	    // and returns, so no report is started.
	    if(radioOsnivac.isSelected()||radioZaposleni.isSelected()){
		   
	    	// wherePPOD limits the stored PPOD queries by VLASNIK: 'N' for zaposleni, 'D' for
	    	// osnivač.
	    	String wherePPOD = "";
	    	if(radioZaposleni.isSelected()){
	    		wherePPOD = " AND R.VLASNIK='N' ";
	    	}
			if(radioOsnivac.isSelected()){
				wherePPOD = " AND R.VLASNIK='D'";
			}
			
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(mesecid);
			String sql = "SELECT COUNT(R.SIFRA)BR_RADNIKA FROM radnici AS R LEFT OUTER JOIN radnisati AS RS ON R.ID=RS.RADNIKID AND RS.MESECID=? LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA WHERE VS.TRUDSIZ='D' OR VS.TRUDFIRMA='D'";
			rs = DataCollector.vratiKursorZa(sql,params); 
			result = !rs.isEmpty();
				    
			params = new ArrayList<Object>();
			params.add(mesecid);
			// Same porodilje base as in PPOPJ. The bolovanje base below does the same for BOLSIZ
			// hour kinds.
			sql = "SELECT (RS.IZNOSSATI)IZNOS,RS.RADNIKID FROM vrstasati VS " 
							+ " LEFT OUTER JOIN radnisati AS RS ON VS.SIFRA=RS.VRSTASATI AND RS.MESECID=?  "
							+ " WHERE  VS.TRUDSIZ='D' OR VS.TRUDFIRMA='D' ";
			rs = DataCollector.vratiKursorZa(sql,params); 
			result = !rs.isEmpty();
						
			double osnovica =0;
			for (int k = 0; k< rs.getRowCount(); k++) {
				dodajUslov("MESECID",mesecid);
				dodajUslov("RADNIKID",rs.getIntAtCol(k,"RADNIKID"));
				CursorTableModel obrMinRadProc = readTab("obracun");
				result = !obrMinRadProc.isEmpty();
				double minRadProc = result ? obrMinRadProc.getDoubleAtCol("MINRAD_PROC") : 0;
				osnovica += rs.getDoubleAtCol(k, "IZNOS")+(rs.getDoubleAtCol(k, "IZNOS")*minRadProc/100);
			}
						
			params = new ArrayList<Object>();
			params.add(mesecid);
			sql = "SELECT COUNT(R.SIFRA)BR_RADNIKA FROM radnici AS R LEFT OUTER JOIN radnisati AS RS ON R.ID=RS.RADNIKID AND RS.MESECID=? LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA WHERE VS.BOLSIZ='D' ";
			rs = DataCollector.vratiKursorZa(sql,params); 
			result = !rs.isEmpty();
			
			params = new ArrayList<Object>();
			params.add(mesecid);
			sql = "SELECT (RS.IZNOSSATI)IZNOS,RS.RADNIKID FROM vrstasati VS " 	
							+ " LEFT OUTER JOIN radnisati AS RS ON VS.SIFRA=RS.VRSTASATI AND RS.MESECID=?  " 
							+ " WHERE VS.BOLSIZ='D'";
			rs = DataCollector.vratiKursorZa(sql,params); 
			result = !rs.isEmpty();
						
			double osnovicaBol = 0;
			for (int k = 0; k< rs.getRowCount(); k++) {
				dodajUslov("MESECID",mesecid);
				dodajUslov("RADNIKID",rs.getIntAtCol(k, "RADNIKID"));
				CursorTableModel obrMinRadProc = readTab("obracun");
				result = !obrMinRadProc.isEmpty();
				double minRadProc = result ? obrMinRadProc.getDoubleAtCol("MINRAD_PROC") : 0;
				osnovicaBol += rs.getDoubleAtCol(k, "IZNOS")+(rs.getDoubleAtCol(k, "IZNOS")*minRadProc/100);
			}
			
			// Percentages here divide by ukZarada rounded to two decimals. PPOD1 later divides by
			// the unrounded total.
			double procenatPorodiljskogUDoprinosima = (osnovica*100)/NumberUtil.round(ukZarada,2);
			double procenatBolovanjaUDoprinosima = (osnovicaBol*100)/NumberUtil.round(ukZarada,2);
						
			params = new ArrayList<Object>();
			params.add(mesecid);
			// Sums NETONAKNAD of radnici with VLASNIK 'D' for the month and counts their obracun
			// rows. Missing NETONAKNAD counts as 0.00. The count fills row 2 when Osnivač is
			// chosen.
			sql = "SELECT SUM(if (NETONAKNAD,NETONAKNAD,0.00))IZNOS,COUNT(RADNIKID)BR_OSNIVACA FROM obracun OBR LEFT OUTER JOIN radnici AS R ON OBR.RADNIKID=R.ID WHERE OBR.MESECID=? AND R.VLASNIK='D' GROUP BY OBR.MESECID";
			rs = DataCollector.vratiKursorZa(sql,params); 
			result = !rs.isEmpty();
			
			double zaradaOsnivaca = result ? rs.getDoubleAtCol("IZNOS") : 0;
						
			double procenatOsnivacaUDoprinosima = (zaradaOsnivaca*100)/NumberUtil.round(ukZarada,2);
						
			int brOsnivaca = result ? rs.getIntAtCol("BR_OSNIVACA") : 0;
			
			
			
			kolone = new Vector<String>();
			kolone.add("RBR");
			kolone.add("OPIS1");
			kolone.add("OPIS2");
			kolone.add("OPIS3");
			kolone.add("AOP");
			kolone.add("IZNOS1");
			kolone.add("IZNOS2");
			kolone.add("IZNOS3");
			kolone.add("IZNOS4");
			kolone.add("ZIRORAC");
			kolone.add("BOLD");

			glavniKursor = new CursorTableModel(kolone);
			
			String selectIznos="";
			double iznos=0;
			for (int i = 1; i < 67; i++) {
                dodajUslov("SIFRA",i);
                rs = findCol("ppod","IZNOS");
		        result = !rs.isEmpty();
		        params = new ArrayList<Object>();
				params.add(mesecid);
		
		        selectIznos = result ? rs.getStringAtCol("IZNOS") : "SELECT if(?<>0,0.0,0.0)IZNOS FROM obr_porez LEFT OUTER JOIN radnici R ON obr_porez.RADNIKID=R.ID INNER JOIN radnisati AS RS ON R.ID=RS.RADNIKID LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA WHERE RS.MESECID<>0";
				rs = DataCollector.vratiKursorZa(selectIznos+wherePPOD,params);
				
				SystemOut.println("-----------SIFRA="+i);
		        result = !rs.isEmpty();
				iznos = result ? rs.getDoubleAtCol("IZNOS") : 0;
				
				// For zaposleni, the amount drops the porodilje, bolovanje and osnivac shares and
				// is rounded to whole units. 50000 with shares of 10, 5 and 20 becomes 50000 −
				// 5000 − 2500 − 10000 = 32500.
				if(!radioOsnivac.isSelected()){
					iznos = NumberUtil.round(iznos-(iznos*procenatPorodiljskogUDoprinosima)/100-(iznos*procenatBolovanjaUDoprinosima/100)-(iznos*procenatOsnivacaUDoprinosima/100),0);
				}
				
			    // A second lookup for the same SIFRA fetches the descriptive columns. Text values
			    // are trimmed, and missing rows give empty strings.
			    dodajUslov("SIFRA",i);
                rs = readTab("ppod");
		        result = !rs.isEmpty();
	        
	            Vector<Object> red = new Vector<Object>();
				red.add(result ? rs.getStringAtCol("RBR").trim() : "");
				red.add(result ? rs.getStringAtCol("OPIS1").trim() : "");
				red.add(result ? rs.getStringAtCol("OPIS2").trim() : "" );
				red.add(result ? rs.getStringAtCol("OPIS3").trim() : "" );
				red.add(result ? rs.getStringAtCol("AOP").trim() : "");
				red.add(iznos);
				red.add(iznos);
				red.add(0.0);
				red.add(0.0);
				red.add("");
				red.add(result ? rs.getStringAtCol("BOLD").trim() : "");
				glavniKursor.addRow(red);
				
			}
			
			params = new ArrayList<Object>();
			params.add(mesecid);
			sql = "SELECT COUNT(DISTINCT R.SIFRA)BR_RADNIKA FROM radnici R INNER JOIN radnisati AS RS ON R.ID=RS.RADNIKID LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA WHERE RS.MESECID=? "+where;
			rs = DataCollector.vratiKursorZa(sql,params); 
			result = !rs.isEmpty();
			
			int brRadnika = result ? rs.getIntAtCol("BR_RADNIKA") : 0;
			
			// Rows 1, 2, 10 and 35 (SIFRA 2, 3, 11 and 36) are overwritten directly. The total
			// earnings, reduced by the three shares, go to rows 1, 10 and 35, and the head count
			// to row 2.
			if(radioZaposleni.isSelected()){
				glavniKursor.setValueAt(NumberUtil.round(ukZarada-(ukZarada*procenatPorodiljskogUDoprinosima)/100-(ukZarada*procenatBolovanjaUDoprinosima/100)-(ukZarada*procenatOsnivacaUDoprinosima/100),0),1,"IZNOS1");
				glavniKursor.setValueAt(NumberUtil.round(ukZarada-(ukZarada*procenatPorodiljskogUDoprinosima)/100-(ukZarada*procenatBolovanjaUDoprinosima/100)-(ukZarada*procenatOsnivacaUDoprinosima/100),0),1,"IZNOS2");
				glavniKursor.setValueAt((double)brRadnika,2,"IZNOS1");
				glavniKursor.setValueAt((double)brRadnika,2,"IZNOS2");
				glavniKursor.setValueAt(NumberUtil.round(ukZarada-(ukZarada*procenatPorodiljskogUDoprinosima)/100-(ukZarada*procenatBolovanjaUDoprinosima/100)-(ukZarada*procenatOsnivacaUDoprinosima/100),0),10,"IZNOS1");
				glavniKursor.setValueAt(NumberUtil.round(ukZarada-(ukZarada*procenatPorodiljskogUDoprinosima)/100-(ukZarada*procenatBolovanjaUDoprinosima/100)-(ukZarada*procenatOsnivacaUDoprinosima/100),0),10,"IZNOS2");
				glavniKursor.setValueAt(NumberUtil.round(ukZarada-(ukZarada*procenatPorodiljskogUDoprinosima)/100-(ukZarada*procenatBolovanjaUDoprinosima/100)-(ukZarada*procenatOsnivacaUDoprinosima/100),0),35,"IZNOS1");
				glavniKursor.setValueAt(NumberUtil.round(ukZarada-(ukZarada*procenatPorodiljskogUDoprinosima)/100-(ukZarada*procenatBolovanjaUDoprinosima/100)-(ukZarada*procenatOsnivacaUDoprinosima/100),0),35,"IZNOS2");
			}
			
			// For osnivač the same rows get only the founders' part of ukZarada, and row 2 gets
			// brOsnivaca.
			if(radioOsnivac.isSelected()){
				glavniKursor.setValueAt(NumberUtil.round((ukZarada*procenatOsnivacaUDoprinosima)/100,0),1,"IZNOS1");
				glavniKursor.setValueAt(NumberUtil.round((ukZarada*procenatOsnivacaUDoprinosima)/100,0),1,"IZNOS2");
				glavniKursor.setValueAt((double)brOsnivaca,2,"IZNOS1");
				glavniKursor.setValueAt((double)brOsnivaca,2,"IZNOS2");
				glavniKursor.setValueAt(NumberUtil.round((ukZarada*procenatOsnivacaUDoprinosima)/100,0),10,"IZNOS1");
				glavniKursor.setValueAt(NumberUtil.round((ukZarada*procenatOsnivacaUDoprinosima)/100,0),10,"IZNOS2");
				glavniKursor.setValueAt(NumberUtil.round((ukZarada*procenatOsnivacaUDoprinosima)/100,0),35,"IZNOS1");
				glavniKursor.setValueAt(NumberUtil.round((ukZarada*procenatOsnivacaUDoprinosima)/100,0),35,"IZNOS2");
			}		
			
			params = new ArrayList<Object>();
			// Accounts are read one per KOLONA other than 1, in KOLONA order. The first six are
			// written into rows 13–15 and 17–19, and repeated at 38–40, 42–44 and 59–61, 63–65.
			// The query must therefore return at least six rows.
			sql = "SELECT ZIRORAC FROM porez WHERE KOLONA<>1 GROUP BY KOLONA ORDER BY KOLONA";
			rs = DataCollector.vratiKursorZa(sql, params);
			result = !rs.isEmpty();
			
			glavniKursor.setValueAt(rs.getStringAtCol(0,"ZIRORAC"),13,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(1,"ZIRORAC"),14,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(2,"ZIRORAC"),15,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(3,"ZIRORAC"),17,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(4,"ZIRORAC"),18,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(5,"ZIRORAC"),19,"ZIRORAC");

			glavniKursor.setValueAt(rs.getStringAtCol(0,"ZIRORAC"),38,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(1,"ZIRORAC"),39,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(2,"ZIRORAC"),40,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(3,"ZIRORAC"),42,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(4,"ZIRORAC"),43,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(5,"ZIRORAC"),44,"ZIRORAC");
						
			glavniKursor.setValueAt(rs.getStringAtCol(0,"ZIRORAC"),59,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(1,"ZIRORAC"),60,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(2,"ZIRORAC"),61,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(3,"ZIRORAC"),63,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(4,"ZIRORAC"),64,"ZIRORAC");
			glavniKursor.setValueAt(rs.getStringAtCol(5,"ZIRORAC"),65,"ZIRORAC");
					
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Izaberite opciju zaposleni ili opciju osnivač!");
			return;
		}
	}
	
	// PPOD1 reports the porodilje and bolovanje bases side by side, with head counts and
	// contribution amounts scaled by each group's share of ukZarada.
	if(aReport.equalsIgnoreCase("IzvObrazacPPOD1")){
			
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(mesecid);
		String sql = "SELECT COUNT(R.SIFRA)BR_RADNIKA FROM radnici AS R LEFT OUTER JOIN radnisati AS RS ON R.ID=RS.RADNIKID AND RS.MESECID=? LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA WHERE VS.TRUDSIZ='D' OR VS.TRUDFIRMA='D'";
		rs = DataCollector.vratiKursorZa(sql,params); 
		result = !rs.isEmpty();
					
		int brojRadnika = result ? rs.getIntAtCol("BR_RADNIKA") : 0;
					
		params = new ArrayList<Object>();
		params.add(mesecid);
		sql = "SELECT (RS.IZNOSSATI)IZNOS,RS.RADNIKID FROM vrstasati VS " 
						+ " LEFT OUTER JOIN radnisati AS RS ON VS.SIFRA=RS.VRSTASATI AND RS.MESECID=?  " 
						+ " WHERE VS.TRUDSIZ='D' OR VS.TRUDFIRMA='D'";
		rs = DataCollector.vratiKursorZa(sql,params); 
		result = !rs.isEmpty();
						
		double osnovica = 0;
		for (int i = 0; i < rs.getRowCount(); i++) {
			dodajUslov("MESECID",mesecid);
			dodajUslov("RADNIKID",rs.getIntAtCol(i, "RADNIKID"));
			CursorTableModel obrMinRadProc = readTab("obracun");
			result = !obrMinRadProc.isEmpty();
			double minRadProc = result ? obrMinRadProc.getDoubleAtCol("MINRAD_PROC") : 0;
			osnovica += rs.getDoubleAtCol(i, "IZNOS")+(rs.getDoubleAtCol(i, "IZNOS")*minRadProc/100);
		}
						
		double procenatPorodiljskogUDoprinosima = (osnovica*100)/ukZarada;
					
		params = new ArrayList<Object>();
		params.add(mesecid);
		sql = "SELECT COUNT(R.SIFRA)BR_RADNIKA FROM radnici AS R LEFT OUTER JOIN radnisati AS RS ON R.ID=RS.RADNIKID AND RS.MESECID=? LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA WHERE VS.BOLSIZ='D' ";
		rs = DataCollector.vratiKursorZa(sql,params); 
		result = !rs.isEmpty();
					
		int brojRadnikaBol = result ? rs.getIntAtCol("BR_RADNIKA") : 0;
					
		params = new ArrayList<Object>();
		params.add(mesecid);
		sql = "SELECT (RS.IZNOSSATI)IZNOS,RS.RADNIKID FROM vrstasati VS " 
						+ " LEFT OUTER JOIN radnisati AS RS ON VS.SIFRA=RS.VRSTASATI AND RS.MESECID=?  " 
						+ " WHERE VS.BOLSIZ='D'";
		rs = DataCollector.vratiKursorZa(sql,params); 
		result = !rs.isEmpty();
						
		double osnovicaBol = 0;
		for (int i = 0; i < rs.getRowCount(); i++) {
			dodajUslov("MESECID",mesecid);
			dodajUslov("RADNIKID",rs.getIntAtCol(i, "RADNIKID"));
			CursorTableModel obrMinRadProc = readTab("obracun");
			result = !obrMinRadProc.isEmpty();
			double minRadProc = result ? obrMinRadProc.getDoubleAtCol("MINRAD_PROC") : 0;
			osnovicaBol += rs.getDoubleAtCol(i, "IZNOS")+(rs.getDoubleAtCol(i, "IZNOS")*minRadProc/100);
		}
					
		double procenatBolovanjaUDoprinosima = (osnovicaBol*100)/ukZarada;
					
		double ukupnoNaTeretRadnika =0;
		double naTeretRadnikaPio =0;
		double naTeretRadnikaZdravstvo =0;
		double naTeretRadnikaNezaposlenost =0;
					
		double ukupnoNaTeretFirme =0;
		double naTeretFirmePio =0;
		double naTeretFirmeZdravstvo =0;
		double naTeretFirmeNezaposlenost =0;
					
		params = new ArrayList<Object>();
		params.add(mesecid);
		// Sums obr_porez KOLONA 2–4 for the month in one pass, in total and split by column: 2 to
		// PIO, 3 to ZDRAVSTVO, 4 to NEZAPOSLENOST. IZNOS-IZNOS yields a zero of the same type for
		// non-matching rows.
		sql = "SELECT SUM(IZNOS)IZNOS,SUM(IF(KOLONA=2,IZNOS,IZNOS-IZNOS))PIO,SUM(IF(KOLONA=3,IZNOS,IZNOS-IZNOS))ZDRAVSTVO,SUM(IF(KOLONA=4,IZNOS,IZNOS-IZNOS))NEZAPOSLENOST FROM obr_porez WHERE MESECID=?  AND KOLONA>1 AND KOLONA<5";
		CursorTableModel doprinosi = DataCollector.vratiKursorZa(sql, params);
		result = !doprinosi.isEmpty();
					
		ukupnoNaTeretRadnika += result ? doprinosi.getDoubleAtCol("IZNOS"):0;
		naTeretRadnikaPio += result ? doprinosi.getDoubleAtCol("PIO"):0;
		naTeretRadnikaZdravstvo += result ? doprinosi.getDoubleAtCol("ZDRAVSTVO"):0;
		naTeretRadnikaNezaposlenost += result ? doprinosi.getDoubleAtCol("NEZAPOSLENOST"):0;
					
		// Same split for KOLONA 20, 30 and 40, which feed the isplatilac block 3.2 instead of
		// block 3.1.
		sql = "SELECT SUM(IZNOS)IZNOS,SUM(IF(KOLONA=20,IZNOS,IZNOS-IZNOS))PIO,SUM(IF(KOLONA=30,IZNOS,IZNOS-IZNOS))ZDRAVSTVO,SUM(IF(KOLONA=40,IZNOS,IZNOS-IZNOS))NEZAPOSLENOST FROM obr_porez  WHERE MESECID=?  AND (KOLONA=20 OR KOLONA=30 OR KOLONA=40)";
		doprinosi = DataCollector.vratiKursorZa(sql, params);
		result = !doprinosi.isEmpty();
					
		ukupnoNaTeretFirme += result ? doprinosi.getDoubleAtCol("IZNOS"):0;
		naTeretFirmePio += result ? doprinosi.getDoubleAtCol("PIO"):0;
		naTeretFirmeZdravstvo += result ? doprinosi.getDoubleAtCol("ZDRAVSTVO"):0;
		naTeretFirmeNezaposlenost += result ? doprinosi.getDoubleAtCol("NEZAPOSLENOST"):0;
					
		// IZNOS1 holds porodilje values and IZNOS2 bolovanje values, while IZNOS3 stays 0. Amounts
		// are cast to int, which truncates: a total of 30000 with a 10 percent share gives 3000.
		// BOLD carries "D" or "N" here, not a boolean.
		kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("OPIS1");
		kolone.add("OPIS2");
		kolone.add("IZNOS1");
		kolone.add("IZNOS2");
		kolone.add("IZNOS3");
		kolone.add("BOLD");
		glavniKursor = new CursorTableModel(kolone);
					
		Vector<Object> red = new Vector<Object>();
		red.add("I");
		red.add("IZNOS NAKNADE ZARADE, OSNOVICE DOPRINOSA");
		red.add("I OBRAČUN DOPRINOSA");
		red.add(0);
		red.add(0);
		red.add(0);
		red.add("D");
		glavniKursor.addRow(red);

		red = new Vector<Object>();
		red.add("1.");
		red.add("Broj zaposlenih");
		red.add("");
		red.add(brojRadnika);
		red.add(brojRadnikaBol);
		red.add(0);
		red.add("D");
		glavniKursor.addRow(red);
					
		red = new Vector<Object>();
		red.add("2.");
		red.add("Iznos naknade zarade - osnovica doprinosa");
		red.add("");
		red.add((int)osnovica);
		red.add((int)osnovicaBol);
		red.add(0);
		red.add("D");
		glavniKursor.addRow(red);
					
		red = new Vector<Object>();
		red.add("3.");
		red.add("Ukupno obračunati doprinosi za uplatu");
		red.add("red. br. 3.1. plus red. br. 3.2.");
		red.add((int)((ukupnoNaTeretRadnika+ukupnoNaTeretFirme)*procenatPorodiljskogUDoprinosima/100));
		red.add((int)((ukupnoNaTeretRadnika+ukupnoNaTeretFirme)*procenatBolovanjaUDoprinosima/100));
		red.add(0);
		red.add("D");
		glavniKursor.addRow(red);
					
		red = new Vector<Object>();
		red.add("3.1.");
		red.add("Na teret zaposlenih - primalaca naknade zarade");
		red.add("(red. br. 3.1.1. do 3.1.3.)");
		red.add((int)((ukupnoNaTeretRadnika)*procenatPorodiljskogUDoprinosima/100));
		red.add((int)((ukupnoNaTeretRadnika)*procenatBolovanjaUDoprinosima/100));
		red.add(0);
		red.add("D");
		glavniKursor.addRow(red);
					
		red = new Vector<Object>();
		red.add("3.1.1.");
		red.add("Za PIO");
		red.add("");
		red.add((int)((naTeretRadnikaPio)*procenatPorodiljskogUDoprinosima/100));
		red.add((int)((naTeretRadnikaPio)*procenatBolovanjaUDoprinosima/100));
		red.add(0);
		red.add("N");
		glavniKursor.addRow(red);
					
		red = new Vector<Object>();
		red.add("3.1.2.");
		red.add("Za zdravstveno osiguranje");
		red.add("");
		red.add((int)((naTeretRadnikaZdravstvo)*procenatPorodiljskogUDoprinosima/100));
		red.add((int)((naTeretRadnikaZdravstvo)*procenatBolovanjaUDoprinosima/100));
		red.add(0);
		red.add("N");
		glavniKursor.addRow(red);

		red = new Vector<Object>();
		red.add("3.1.3.");
		red.add("Za osiguranje za slučaj nezaposlenosti");
		red.add("");
		red.add((int)((naTeretRadnikaNezaposlenost)*procenatPorodiljskogUDoprinosima/100));
		red.add((int)((naTeretRadnikaNezaposlenost)*procenatBolovanjaUDoprinosima/100));
		red.add(0);
		red.add("N");
		glavniKursor.addRow(red);
					
		red = new Vector<Object>();
		red.add("3.2.");
		red.add("Na teret isplatioca naknade zarade");
		red.add("(red. br. 3.2.1. do 3.2.3.)");
		red.add((int)((ukupnoNaTeretFirme)*procenatPorodiljskogUDoprinosima/100));
		red.add((int)((ukupnoNaTeretFirme)*procenatBolovanjaUDoprinosima/100));
		red.add(0);
		red.add("D");
		glavniKursor.addRow(red);
					
		red = new Vector<Object>();
		red.add("3.2.1.");
		red.add("Za PIO");
		red.add("");
		red.add((int)((naTeretFirmePio)*procenatPorodiljskogUDoprinosima/100));
		red.add((int)((naTeretFirmePio)*procenatBolovanjaUDoprinosima/100));
		red.add(0);
		red.add("N");
		glavniKursor.addRow(red);
					
		red = new Vector<Object>();
		red.add("3.2.2.");
		red.add("Za zdravstveno osiguranje");
		red.add("");
		red.add((int)((naTeretFirmeZdravstvo)*procenatPorodiljskogUDoprinosima/100));
		red.add((int)((naTeretFirmeZdravstvo)*procenatBolovanjaUDoprinosima/100));
		red.add(0);
		red.add("N");
		glavniKursor.addRow(red);
					
		red = new Vector<Object>();
		red.add("3.2.3.");
		red.add("Za osiguranje za slučaj nezaposlenosti");
		red.add("");
		red.add((int)((naTeretFirmeNezaposlenost)*procenatPorodiljskogUDoprinosima/100));
		red.add((int)((naTeretFirmeNezaposlenost)*procenatBolovanjaUDoprinosima/100));
		red.add(0);
		red.add("N");
		glavniKursor.addRow(red);
	}	
	// Starts aReport with whichever model was built last. For OZ that is the per-radnik rows, and
	// for the other three forms the fixed-layout rows that replaced them.
	new PokreniReport(aReport, glavniKursor, paramsMap, application);

	}
}
