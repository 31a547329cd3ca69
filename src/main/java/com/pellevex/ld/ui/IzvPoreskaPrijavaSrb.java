/*
 * Builds a monthly withholding-tax specification and a yearly per-employee certificate from
 * payroll tables and shows them in the inherited grid. It can also export the specification as a
 * declaration XML file or mail each employee's certificate as a PDF. Input fields are checked in
 * screen order by unosIspravanDo. That method copies the typed values into fields through saEkrana
 * and looks up database IDs for payment type, org, rj and employee along the way. printPressed
 * turns those values into one parameter list and one SQL string, loads the result into pom_kartica
 * and records the year, month and rbob it was loaded for. The "prenos" action writes XML only from
 * that loaded grid, so a specification run must come first and the period fields must not change
 * in between.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XmlWriter;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvPoreskaPrijavaSrb extends IzvjestajMrezaFrame {

	/**
	 * Year, month and rbob as parsed by saEkrana; an empty or non-numeric entry becomes 0, which
	 * the month check rejects, while rbob 0 is still bound to the M.RBOB condition of the
	 * specification.
	 */
	private int 		godina 		= 0;
	private int 		mesec 		= 0;
	private int 		rbob 		= 0;
	// Year, month and rbob of the grid last loaded; the export writes that grid.
	private int 		spisakGodina = 0;
	private int 		spisakMesec = 0;
	private int 		spisakRbob = 0;
	/**
	 * Codes typed for payment type, municipality, org, rj and employee, with 0 for no entry. Only
	 * opstina is bound into the SQL directly; the others are turned into the database IDs held
	 * below.
	 */
	private int 		isplata 	= 0;
	private int 		opstina 	= 0;
	private int 		org 		= 0;
	private int 		rj 			= 0;
	private int 		radnik 		= 0;
	/**
	 * Payment date: set from the mesec row when focus leaves txtIsplata, then replaced by saEkrana
	 * from txtDatum on every later check; the XML writes it as DatumPlacanja.
	 */
	private Date 		datum 		= null;
	/**
	 * Hours fund of the loaded month (SATI column), 0.0 when no mesec row matched; every income
	 * row in the XML repeats this one value as MesecniFondSati.
	 */
	private double 		mesec_sati 	= 0.0;
	
	/**
	 * Pick the source tables in the SQL: with Plate the main query reads obracun, radnisati and
	 * obr_porez, with Dodatna primanja it reads dodprim and dod_porez.
	 */
	private JRadioButton radioPlate;
	private JRadioButton radioDodatnaPrimanja;

	/**
	 * Database IDs for the typed codes, found in unosIspravanDo; 0 when the code is 0 or has no
	 * row, and then the matching SQL condition and its parameter are both left out.
	 */
	private int 		isplataid 	= 0;
	private int 		orgid 		= 0;
	private int 		rjid		= 0;
	private int 		radnikid	= 0;

	/**
	 * Export folder; saEkrana sets it to null when txtLokacija is blank, and a null value stops
	 * the XML transfer.
	 */
	private String 		lokacija 	= "";

	private JTextField 	txtGodina;
	private JTextField 	txtMesec;
	private JTextField 	txtRbob;
	private JTextField 	txtIsplata;
	private JTextField 	txtOpstina;
	private JTextField 	txtOrg;
	private JTextField 	txtRj;
	private JTextField 	txtRadnik;
	private JTextField 	txtMesec_naziv;
	private JTextField 	txtIsplata_naziv;
	private JTextField 	txtOpstina_naziv;
	private JTextField 	txtOrg_naziv;
	private JTextField 	txtRj_naziv;
	private JTextField 	txtRadnik_naziv;
	private JTextField 	txtDatum;
	private JTextField 	txtLokacija;

	/**
	 * Shows how far the e-mail loop has got, as a percent of grid rows; reset to 0 at the start of
	 * every printPressed.
	 */
	private JProgressBar prbProcenat;

	/**
	 * Two red "Ukupno:" labels of different widths; printPressed shows lblSaldo6 for the
	 * certificate and lblSaldo7 for the specification, never both at once.
	 */
	private JLabel 		lblSaldo6;
	private JLabel 		lblSaldo7;

	/**
	 * Column totals under the grid; which column each field shows depends on the report last run,
	 * as set at the end of printPressed.
	 */
	private JTextField 	txtSum1;
	private JTextField 	txtSum2;
	private JTextField 	txtSum3;
	private JTextField 	txtSum4;
	private JTextField 	txtSum5;
	private JTextField 	txtSum6;
	private JTextField 	txtSum7;

	private static final long serialVersionUID = 1L;

	/**
	 * Sets up the frame, puts an empty model in the grid and pre-fills the year with the company's
	 * year. The text fields used here must already exist, so initComponents has run before this
	 * body. When Opcije.lok_ke is set, the export folder becomes lok_ke + "PPP_PD/" + company
	 * code, e.g. code 7 gives <lok_ke>PPP_PD/7, and that text replaces what layoutComponentsCenter
	 * put into txtLokacija.
	 */
	public IzvPoreskaPrijavaSrb(Application app) {
		super(app, 680, 260);
		setTitle("Poreske prijave");
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		txtGodina.setText(Procedure.godina_preduzeca + "");

		if (!Opcije.lok_ke.isEmpty()) {
			lokacija = Opcije.lok_ke + "PPP_PD/" + Procedure.sifra_preduzeca;
			txtLokacija.setText(lokacija);
			File fileDok = new File(lokacija);
			if (!fileDok.exists()) {
				// mkdirs creates every missing parent folder as well as the last one.
				File tmpDir = new File(fileDok.getAbsolutePath());
				tmpDir.mkdirs();
			}
		}
		pack();
	}

	/**
	 * Creates all controls before layout. Each code field is paired with a read-only name field,
	 * and most get a ProveraUnosaListener on this frame, so leaving them triggers the checks in
	 * unosIspravanDo.
	 */
	protected void initComponents() {

		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));

		txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));

		txtRbob = SwingUtil.createSelectAllTextField(30, true, 4);
		txtRbob.addFocusListener(new ProveraUnosaListener(this));
		txtRbob.setDocument(new NumberDocument(2));

		// Wider when verzija is "S", the variant that also shows the rbob field in this same row.
		txtMesec_naziv = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S") ? 190 : 150);

		txtIsplata = SwingUtil.createSelectAllTextField(60, true, 4);
		txtIsplata.addFocusListener(new ProveraUnosaListener(this));
		txtIsplata.setDocument(new NumberDocument(3));

		txtIsplata_naziv = SwingUtil.createReadOnlyTextField(380);

		// Payment type names are looked up only among rows whose SIFRAP is the company code, as
		// are org and rj below; municipalities are looked up without that limit.
		txtIsplata.addFocusListener(new NazivPoKljucuListener(txtIsplata, txtIsplata_naziv, "ISPLATA", "SIFRA", "NAZIV",
				"SIFRAP", new Integer(Procedure.sifra_preduzeca)));

		// Key listener that opens a browse list of payment types for this field.
		txtIsplata.addKeyListener(KeyListeners.browseIsplata(txtIsplata, application));

		txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtOpstina.addFocusListener(new ProveraUnosaListener(this));
		txtOpstina.setDocument(new NumberDocument(3));

		txtOpstina_naziv = SwingUtil.createReadOnlyTextField(380);

		txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstina_naziv, "OPSTINA", "SIFRA", "NAZIV"));

		txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, application));

		txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
		txtOrg.setDocument(new NumberDocument(3));

		txtOrg_naziv = SwingUtil.createReadOnlyTextField(380);

		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP",
				new Integer(Procedure.sifra_preduzeca)));

		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

		txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRj.setDocument(new NumberDocument(3));

		txtRj_naziv = SwingUtil.createReadOnlyTextField(380);

		txtRj.addFocusListener(new ProveraUnosaListener(this));
		// With OPCIJA_BOLNICA on, unosIspravanDo later replaces this listener with one that
		// filters rj by ORGID instead of the company code.
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "SIFRAP",
				new Integer(Procedure.sifra_preduzeca)));

		txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));

		txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));

		// txtRadnik gets no NazivPoKljucuListener; unosIspravanDo fills txtRadnik_naziv from the
		// radnici row instead.
		txtRadnik_naziv = SwingUtil.createReadOnlyTextField(380);
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));

		txtDatum = SwingUtil.createSelectAllTextField(80, true, 4);
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.setDocument(new DateDocument());

		// txtLokacija has no validation listener; its text reaches the lokacija field only when
		// saEkrana runs during some field's check.
		txtLokacija = SwingUtil.createSelectAllTextField(441, true);
		txtLokacija.setDocument(new StringDocument(100));

		// Sized like txtLokacija so the two rows line up; layoutComponentsCenter adds the bar's
		// row only when e-mail sending is enabled.
		prbProcenat = SwingUtil.createJProgressBar(txtLokacija.getPreferredSize().width,
				txtLokacija.getPreferredSize().height, true);

		// Plate starts selected, so a fresh frame queries the payroll tables.
		radioPlate = SwingUtil.createJRadioButton("Plate", true);
		radioDodatnaPrimanja = SwingUtil.createJRadioButton("Dodatna primanja", false);

		// lblSaldo6 starts hidden, matching the specification layout, where lblSaldo7 and txtSum1
		// are shown.
		lblSaldo6 = SwingUtil.createJLabel("Ukupno:", 196, 12, Color.red);
		lblSaldo6.setVisible(false);
		lblSaldo7 = SwingUtil.createJLabel("Ukupno:", 105, 12, Color.red);
		
		// Read-only red total fields; their text is set by printPressed after each query.
		txtSum1 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSum2 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSum3 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSum4 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSum5 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSum6 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
		txtSum7 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
	}

	/**
	 * An action event on the frame runs the checks up to the month field, which reloads the screen
	 * values through saEkrana and checks the year.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtMesec);
	}

	/**
	 * The last two buttons run the same report "PoreskaPotvrdaSrbija"; printPressed tells them
	 * apart only by the label, so the trailing space in "Potvrda PPP PO / e-mail " must stay
	 * identical everywhere it is compared.
	 */
	protected void layoutComponentsEast(Container container) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Specifikacija PPP PD", "PoreskaPrijavaSrbija")));
		content.add(createButton(new DoActionMreza(this, "Potvrda PPP PO", "PoreskaPotvrdaSrbija")));
		if (Opcija.ukljuceno(Opcija.SLANJE_EMAIL)) {
			content.add(createButton(new DoActionMreza(this, "Potvrda PPP PO / e-mail ", "PoreskaPotvrdaSrbija")));
		}
		container.add(content);
	}

	/**
	 * Places the Plate / Dodatna primanja pair on the west side, two rows in one column.
	 */
	protected void layoutComponentsWest(Container container) {
		JPanel panelOsnovni = createBorderPane();

		JPanel panelRadioDugmad = createBorderPane();

		ArrayList<JRadioButton> radioDugmad = new ArrayList<JRadioButton>();
		radioDugmad.add(radioPlate);
		radioDugmad.add(radioDodatnaPrimanja);

		panelRadioDugmad.add(SwingUtil.createRadioGroupPane(radioDugmad, 2, 1), BorderLayout.CENTER);

		panelOsnovni.add(panelRadioDugmad, BorderLayout.WEST);

		container.add(panelOsnovni);
	}

	/**
	 * Builds the input rows top to bottom in the same order that unosIspravanDo checks them.
	 */
	protected void layoutComponentsCenter(Container container) {

		JPanel panelOsnovni = createBorderPane();

		JPanel panelTxt = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 90));
		row.add(txtGodina);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 55));
		row.add(txtMesec);
		// The rbob field is only laid out for verzija "S"; otherwise it stays empty and rbob
		// parses as 0.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			row.add(SwingUtil.createJLabel("Rbob:", 40));
			row.add(txtRbob);
		}
		row.add(txtMesec_naziv);
		panelTxt.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Način isplate:", 90));
		row.add(txtIsplata);
		row.add(txtIsplata_naziv);
		panelTxt.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opština:", 90));
		row.add(txtOpstina);
		row.add(txtOpstina_naziv);
		panelTxt.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Org:", 90));
		row.add(txtOrg);
		row.add(txtOrg_naziv);
		panelTxt.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rj:", 90));
		row.add(txtRj);
		row.add(txtRj_naziv);
		panelTxt.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radnik:", 90));
		row.add(txtRadnik);
		row.add(txtRadnik_naziv);
		panelTxt.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 90));
		row.add(txtDatum);
		panelTxt.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 90));
		row.add(txtLokacija);
		// Starts the folder field with Opcije.lprenos; the constructor replaces it with the lok_ke
		// path when that option is set.
		txtLokacija.setText(Opcije.lprenos);
		
		// The open button sends report name "izbor" to printPressed, which opens the file chooser.
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		panelTxt.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 90));
		row.add(prbProcenat);
		// The progress row is added only when e-mail sending is on, the only case in which the bar
		// is advanced.
		if (Opcija.ukljuceno(Opcija.SLANJE_EMAIL)) {panelTxt.add(row);}		
		panelOsnovni.add(panelTxt, BorderLayout.CENTER);

		container.add(panelOsnovni);
	}

	protected void layoutComponentsSaldo(Container container) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtMesec)));
		// Sends report name "prenos" to printPressed, which writes the XML from the grid already
		// loaded.
		row.add(createButton(new DoActionMreza(this, "Prenos u PPP PD", "prenos")));
		row.add(lblSaldo6);
		row.add(lblSaldo7);
		row.add(txtSum1);
		row.add(txtSum2);
		row.add(txtSum3);
		row.add(txtSum4);
		row.add(txtSum5);
		row.add(txtSum6);
		row.add(txtSum7);
		container.add(row);
	}

	/**
	 * Copies every input into the fields; unparsable numbers become 0 and a blank folder becomes
	 * null. It is the only place these values are refreshed, so paths that do not call it, such as
	 * the export, use what the last check read.
	 */
	public void saEkrana() {
		godina 		= NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec 		= NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		rbob 		= NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
		isplata 	= NumberUtil.strToIntDef(txtIsplata.getText().trim(), 0);
		opstina 	= NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
		org 		= NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		rj 			= NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		radnik 		= NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
		datum 		= Util.strToDate(txtDatum.getText().trim());
		lokacija	= TextUtil.nullIfEmpty(txtLokacija.getText().trim());

	}

	/**
	 * Checks the fields in screen order and returns true as soon as it reaches aControl, so
	 * leaving a field only checks the fields above it. Each failure shows a message, moves focus
	 * to the bad field and returns false. Some steps also load data: leaving txtIsplata reads the
	 * month row, leaving txtOpstina finds isplataid, and getting past txtOrg, txtRj or txtRadnik
	 * finds orgid, rjid and radnikid. These IDs are therefore only current after a run that gets
	 * that far.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		if (aControl == txtGodina) {
			return true;
		}

		// Tests the text length, not the value: a three-digit entry such as "999" fails and any
		// four digits pass.
		if (txtGodina.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}

		// txtMesec
		if (aControl == txtMesec) {
			return true;
		}

		// 0 means empty or not a number; 1 to 12 pass; e.g. 13 shows the range message.
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		} else if (mesec >= 1 && mesec <= 12) {
			// ispravan mjesec
		} else {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		if (aControl == txtRbob) {
			return true;
		}

		// Leaving txtIsplata loads the month row for year, month and rbob, also limited to the
		// company when Opcije.mesecpred is set. It fills the month name, the date field, datum and
		// mesec_sati, or clears them all when no row matches.
		if (aControl == txtIsplata) {
			if (Opcije.mesecpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("GODINA", godina);
			dodajUslov("MESEC", mesec);
			dodajUslov("RBOB", rbob);

			CursorTableModel rs = readTab("mesec");
			boolean result = !rs.isEmpty();

			txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
			datum = (result ? rs.getDateAtCol("DATISP")	: null);
			mesec_sati = (result ? rs.getDoubleAtCol("SATI") : 0.0);
			txtDatum.setText(result ? Util.formatDate(rs.getDateAtCol("DATISP")) : "");

			return true;
		}

		// An empty month name means no month row was found when txtIsplata was left, so every
		// later field and every report refuse to run until a valid period is loaded.
		if (txtMesec_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		// A nonzero code with an empty name means the name lookup found nothing; code 0 passes
		// whatever the name field holds.
		if (isplata != 0 && txtIsplata_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji isplata pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtIsplata, true);
			return false;
		}

		// Leaving txtOpstina turns the payment code into isplataid; code 0 or an unknown code
		// gives 0, which drops the ISPLATAID filter from every subquery.
		if (aControl == txtOpstina) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", isplata);

			CursorTableModel rs = findCol("isplata", "ID");
			boolean result = !rs.isEmpty();

			isplataid = (result ? rs.getIntAtCol("ID") : 0);
			return true;
		}

		if (opstina != 0 && txtOpstina_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOpstina, true);
			return false;
		}

		if (aControl == txtOrg) {
			return true;
		}

		if (org != 0 && txtOrg_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji org pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}

		// From here on orgid is looked up again on every check that gets past txtOrg, so it
		// follows the org code currently typed.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", org);

		CursorTableModel rs = findCol("org", "ID");
		boolean result = !rs.isEmpty();

		orgid = (result ? rs.getIntAtCol("ID") : 0);

		// Leaving txtRj points its browse list at the chosen org; with OPCIJA_BOLNICA on, the name
		// lookup is rebound as well so rj codes are matched within that org.
		if (aControl == txtRj) {
			KeyListeners.poveziBrowseRj(txtRj, application, orgid);

			if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
				NazivPoKljucuListener.razvezi(txtRj);
				NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
			}
			return true;
		}

		if (rj != 0 && txtRj_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji rj pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtRj, true);
			return false;
		}

		// The rj ID lookup uses the same scope as the name lookup: ORGID under OPCIJA_BOLNICA,
		// otherwise the company code.
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
			dodajUslov("ORGID", orgid);
		} else {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}

		dodajUslov("SIFRA", rj);

		rs = findCol("rj", "ID");
		result = !rs.isEmpty();

		rjid = (result ? rs.getIntAtCol("ID") : 0);

		// txtRadnik
		if (aControl == txtRadnik) {
			return true;
		}

		// Looks up the employee by code within the company; radnikid stays 0 for code 0, so no
		// employee filter is added.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);

		rs = readTab("radnici");
		result = !rs.isEmpty();

		radnikid = (result ? rs.getIntAtCol("ID") : 0);

		String ime = (result ? rs.getStringAtCol("IME") : "");
		String prezime = (result ? rs.getStringAtCol("PREZIME") : "");
		String otac = (result ? rs.getStringAtCol("OTAC") : "");

		// Only a nonzero code with no row is an error; with code 0 the name field ends up as just
		// the two separating spaces.
		if (radnik != 0 && !result) {
			txtRadnik_naziv.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		// Shows PREZIME, OTAC and IME separated by single spaces.
		txtRadnik_naziv.setText(prezime + " " + otac + " " + ime);

		SystemOut.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");

		// For the date field the check only selects its text; every path past the employee check
		// returns true.
		if (aControl == txtDatum) {
			txtDatum.selectAll();
			return true;
		}

		return true;
	}

	/**
	 * Makes one employee's certificate as a PDF in the temp directory and mails it to the address of
	 * the employee's first row. The PDF name is PPP_PD_<godina>__<radnik>.pdf; for example godina G and
	 * radnik 15 give "PPP_PD_G__15.pdf". The same path is attached to the mail.
	 */
	private void posaljiPotvrdu(String aReport, CursorTableModel ctm_radnik, int radnik_stari) {
		// The PDF goes to the Java temp directory under a name built from the year and the
		// employee code.
		String putanja = new File(System.getProperty("java.io.tmpdir"), "PPP_PD_"+godina+"_"+"_"+radnik_stari+".pdf").getPath();
		// PokreniReport gets this employee's rows and the paramsMap filled by the printPressed run
		// that called this method.
		new PokreniReport(aReport,ctm_radnik,paramsMap,application,false,false,	putanja);
	    try {
	        // A five-second pause comes before mailing; an interruption is only printed and the
	        // mail is still sent.
	        Thread.sleep(5000);
	    } catch (InterruptedException ie) {
	        System.err.println(ie);
	    }
		// Subject is the company name, "PPP PD" and the year; the greeting is "Poštovani," when
		// POL of the first row is "M" in either case, otherwise "Poštovana,".
		Mail.sendMail(null, 0, ctm_radnik.getStringAtCol(0,"EMAIL"), Procedure.naziv_preduzeca+" - PPP PD "+" "+ godina,	(ctm_radnik.getStringAtCol(0,"POL").equalsIgnoreCase("M")? "Poštovani,": "Poštovana,")+"\n\nU prilogu Vam dostavljamo podtvrdu o plaćenim porezima po odbitku za godinu "+" "+ godina+".\n\n\n"+Procedure.naziv_preduzeca,	putanja, false);
	}

	/**
	 * Handles every button of the frame by report name: "izbor" picks the export folder, "prenos"
	 * writes the declaration XML, and any other name validates the inputs, builds and runs the
	 * query, and fills the grid and totals. After that it either mails certificates or hands the
	 * grid to the report. The progress bar is cleared first on every call.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		prbProcenat.setValue(0);
		
		// The chooser opens at lokacija, and its result goes only into the text field, with
		// backslashes turned into slashes; lokacija itself changes at the next saEkrana.
		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtGodina, true);
			}
			return;
		}
			
		if (aReport.equalsIgnoreCase("prenos")) {
			
			// lokacija is null when the folder field was blank at the last check.
			if (lokacija == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju!");
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
			// report holds the name of the last report run; only the specification grid has the
			// KONTROLA1, DANI, BROJSATI, PIO, ZDR and NEZ columns the XML reads.
			if (!report.equalsIgnoreCase("PoreskaPrijavaSrbija")) {
				SwingUtil.prikaziNeispravanUnos(this, "Potrebno je pokrenuti izvještaj za specifikaciju!");
				SwingUtil.setFocusTo(txtMesec, true);
				return;
			}
			// Refuses an empty grid or one loaded for another period: e.g. a grid loaded for month
			// 3, followed by checking month 4, leaves mesec at 4 and spisakMesec at 3, so the
			// specification must be run again.
			if (pom_kartica.getRowCount() == 0 || godina != spisakGodina || mesec != spisakMesec || rbob != spisakRbob) {
				SwingUtil.prikaziNeispravanUnos(this, "Nema podataka za prenos!");
				SwingUtil.setFocusTo(txtMesec, true);
				return;
			}
			String[] kolone = { "KONTROLA1"};
			// The query sets KONTROLA1 to 1 when a row has no municipality, BRUTO of 0 or less, or
			// a VRSTA shorter than 8 characters, and to 0 otherwise. VRSTA is "101" or "109",
			// chosen by PENZIONER, then the hour type's RED and REDIZNOS and a final "0". Any
			// positive total means at least one flagged row, so nothing is written.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, kolone);

			if (saldaKolona.get("KONTROLA1") > 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravni podaci - (u mreži označeno crvenom bojom)!");
				SwingUtil.setFocusTo(txtMesec, true);
				return;
			} else if (pom_kartica.getRowCount() > 0) {
				// Name is month_year_rbob_opis2_code_today.xml; e.g. month 3, year G, rbob 0 and
				// company code 7 give "3_G_0_<opis2>_007_<today>.xml", with the code padded to
				// three digits.
				String filename = new File(lokacija + "/" 	+ mesec + "_" + godina + "_" + rbob + "_"
						+ Procedure.opis2_preduzeca + "_" + TextUtil.padLeft(NumberUtil.formatNumber(Procedure.sifra_preduzeca, "0").toString(), 3, "0")
						+ "_" + Util.formatDateYMD(new Date()) + ".xml").getAbsolutePath();
				try {
					// The whole document is built in memory, and the file gets it in UTF-8 only
					// after the last element; an exception anywhere shows the retry message and
					// skips the success message.
					Writer writer = new StringWriter();
					XmlWriter xmlwriter = new XmlWriter(writer);
					PrintWriter out1 = TextPrinter.createPrintWriter(filename, "UTF-8");
					// Each element is followed by "\r\n" written as text, so the file has one
					// element per line.
					xmlwriter.writeEntity("?xml");
					xmlwriter.writeAttribute("version", "1.0");
					xmlwriter.endEntity("?");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("PodaciPoreskeDeklaracije");
					xmlwriter.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
					xmlwriter.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
					xmlwriter.writeAttribute("xmlns", "http://pid.purs.gov.rs");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("PodaciOPrijavi");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("KlijentskaOznakaDeklaracije");
					// Client label is year/month/1, e.g. "G/3/1" for month 3.
					xmlwriter.writeText(godina + "/" + mesec + "/1");
					xmlwriter.endEntity("KlijentskaOznakaDeklaracije");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("VrstaPrijave");
					xmlwriter.writeText("1");
					xmlwriter.endEntity("VrstaPrijave");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("ObracunskiPeriod");
					// Period is year-month with a two-digit month, e.g. month 3 gives "G-03".
					xmlwriter.writeText(godina + "-" + TextUtil.padLeft(NumberUtil.formatNumber(mesec, "00").toString(), 2, "0"));
					xmlwriter.endEntity("ObracunskiPeriod");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("OznakaZaKonacnu");
					xmlwriter.writeText("K");
					xmlwriter.endEntity("OznakaZaKonacnu");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("DatumPlacanja");
					// datum as an SQL date string; it reflects txtDatum as of the last check.
					xmlwriter.writeText(Util.dateToSQLDate(datum) + "");
					xmlwriter.endEntity("DatumPlacanja");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("NajnizaOsnovica");
					xmlwriter.writeText("0");
					xmlwriter.endEntity("NajnizaOsnovica");
					xmlwriter.writeText("\r\n");

					xmlwriter.endEntity("PodaciOPrijavi");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("PodaciOIsplatiocu");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("TipIsplatioca");
					xmlwriter.writeText("1");
					xmlwriter.endEntity("TipIsplatioca");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("PoreskiIdentifikacioniBroj");
					xmlwriter.writeText(Procedure.identbroj_preduzeca);
					xmlwriter.endEntity("PoreskiIdentifikacioniBroj");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("BrojZaposlenih");
					// Counts distinct RADNIK values, so an employee with several VRSTA rows counts
					// once; e.g. rows for employees 15, 15 and 16 give 2.
					xmlwriter.writeText(Procedure.vratiBrojUnikatnihVrijednostiZaKolonu(pom_kartica, "RADNIK") + "");
					xmlwriter.endEntity("BrojZaposlenih");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("MaticniBrojIsplatioca");
					xmlwriter.writeText(Procedure.maticni_preduzeca);
					xmlwriter.endEntity("MaticniBrojIsplatioca");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("NazivPrezimeIme");
					xmlwriter.writeText(Procedure.naziv_preduzeca);
					xmlwriter.endEntity("NazivPrezimeIme");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("SedistePrebivaliste");
					xmlwriter.writeText(Procedure.opstina_preduzeca);
					xmlwriter.endEntity("SedistePrebivaliste");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("Telefon");
					xmlwriter.writeText(Procedure.telefon_preduzeca);
					xmlwriter.endEntity("Telefon");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("UlicaIBroj");
					xmlwriter.writeText(Procedure.adresa_preduzeca);
					xmlwriter.endEntity("UlicaIBroj");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeEntity("eMail");
					xmlwriter.writeText(Procedure.email_preduzeca);
					xmlwriter.endEntity("eMail");
					xmlwriter.writeText("\r\n");
					xmlwriter.endEntity("PodaciOIsplatiocu");
					xmlwriter.writeText("\r\n");

					xmlwriter.writeEntity("DeklarisaniPrihodi");
					xmlwriter.writeText("\r\n");
					// One PodaciOPrihodima element per grid row, i.e. per employee, month and
					// VRSTA; money is written with two decimals and hours with none.
					for (int i = 0; i < pom_kartica.getRowCount(); i++) {
						xmlwriter.writeEntity("PodaciOPrihodima");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("RedniBroj");
						xmlwriter.writeText(pom_kartica.getIntAtCol(i, "RBR") + "");
						xmlwriter.endEntity("RedniBroj");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("VrstaIdentifikatoraPrimaoca");
						xmlwriter.writeText("1");
						xmlwriter.endEntity("VrstaIdentifikatoraPrimaoca");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("IdentifikatorPrimaoca");
						xmlwriter.writeText(pom_kartica.getStringAtCol(i, "JMBG"));
						xmlwriter.endEntity("IdentifikatorPrimaoca");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("Prezime");
						xmlwriter.writeText(pom_kartica.getStringAtCol(i, "PREZIME"));
						xmlwriter.endEntity("Prezime");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("Ime");
						xmlwriter.writeText(pom_kartica.getStringAtCol(i, "IME"));
						xmlwriter.endEntity("Ime");
						xmlwriter.writeText("\r\n");

						xmlwriter.writeEntity("OznakaPrebivalista");
						xmlwriter.writeText(pom_kartica.getStringAtCol(i, "OPSTINA"));
						xmlwriter.endEntity("OznakaPrebivalista");
						xmlwriter.writeText("\r\n");

						xmlwriter.writeEntity("SVP");
						xmlwriter.writeText(pom_kartica.getStringAtCol(i, "VRSTA"));
						xmlwriter.endEntity("SVP");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("BrojKalendarskihDana");
						xmlwriter.writeText(pom_kartica.getIntAtCol(i, "DANI") + "");
						xmlwriter.endEntity("BrojKalendarskihDana");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("BrojEfektivnihSati");
						// BROJSATI is summed in the query only over hour types whose SAMOSTALNI is
						// 'D', others count as 0.
						xmlwriter.writeText(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, "BROJSATI"), "###0") + "");
						xmlwriter.endEntity("BrojEfektivnihSati");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("MesecniFondSati");
						// The same month-wide fund from the mesec row is written for every
						// employee row.
						xmlwriter.writeText(NumberUtil.formatNumber(mesec_sati, "###0") + "");
						xmlwriter.endEntity("MesecniFondSati");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("Bruto");
						xmlwriter.writeText(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, "BRUTO"), "#####0.00") + "");
						xmlwriter.endEntity("Bruto");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("OsnovicaPorez");
						xmlwriter.writeText(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, "POREZOSNOV"), "#####0.00") + "");
						xmlwriter.endEntity("OsnovicaPorez");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("Porez");
						xmlwriter.writeText(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, "POREZ"), "#####0.00") + "");
						xmlwriter.endEntity("Porez");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("OsnovicaDoprinosi");
						xmlwriter.writeText(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, "DOPRINOSIOSNOV"), "#####0.00") + "");
						xmlwriter.endEntity("OsnovicaDoprinosi");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("PIO");
						xmlwriter.writeText(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, "PIO"), "#####0.00") + "");
						xmlwriter.endEntity("PIO");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("ZDR");
						xmlwriter.writeText(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, "ZDR"), "#####0.00") + "");
						xmlwriter.endEntity("ZDR");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("NEZ");
						xmlwriter.writeText(NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, "NEZ"), "#####0.00") + "");
						xmlwriter.endEntity("NEZ");
						xmlwriter.writeText("\r\n");
						xmlwriter.writeEntity("PIOBen");
						xmlwriter.writeText("0.00");
						xmlwriter.endEntity("PIOBen");
						xmlwriter.writeText("\r\n");
						xmlwriter.endEntity("PodaciOPrihodima");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.endEntity("DeklarisaniPrihodi");
					xmlwriter.writeText("\r\n");
					xmlwriter.endEntity("PodaciPoreskeDeklaracije");

					// The XML writer is closed before its buffer is copied to the file, so the
					// copied text is complete.
					xmlwriter.close();

					out1.println(writer.toString());
					out1.flush();
					out1.close();
				} catch (Exception e) {
					SwingUtil.prikaziNeispravanUnos(this, "Prenos nije završen, pokušajte ponovo!");
					SwingUtil.setFocusTo(txtMesec, true);
					e.printStackTrace();
					return;
				}
				SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
				SwingUtil.setFocusTo(txtMesec, true);
			}
			return;
		}

		// Any other report name is a report run, which first checks the inputs with aControl as
		// the stopping point.
		SystemOut.println("PRINT !");

		if (!unosIspravanDo(aControl)) {
			return;
		}
		SystemOut.println("PRINT OK");

		// A fresh map each run holds the values the report layout reads; posaljiPotvrdu reuses it
		// for every mailed PDF.
		paramsMap = new HashMap<String, Object>();

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("opcije_bruto", Opcije.bruto);
		paramsMap.put("datum", datum);
		paramsMap.put("mesec_naziv", txtMesec_naziv.getText().trim());
		paramsMap.put("mesec", mesec);
		paramsMap.put("godina", godina);
		paramsMap.put("org", org);
		paramsMap.put("org_naziv", txtOrg_naziv.getText().trim());
		paramsMap.put("rj", rj);
		paramsMap.put("rj_naziv", txtRj_naziv.getText().trim());
		paramsMap.put("spisak", aName.equalsIgnoreCase("Rang lista bez odbitaka - neto") 	? " (NETO) " 	: "");
		paramsMap.put("org_label", "Org. jed:");
		paramsMap.put("rj_label", "RJ:");
		

		// Parameters follow the placeholder order of one subquery: company, year, then month and
		// rbob for the specification only, then each nonzero ID in the same order as its SQL
		// condition, then opstina. That set is repeated once per subquery: 3 for the specification
		// (T, T1, T2), 6 for the certificate, which has the UNION ALL copy. E.g. a specification
		// with only orgid set gives 5 per set and 15 in all. The certificate has no month or rbob
		// filter, so it covers the whole year.
		ArrayList<Object> params = new ArrayList<Object>();

		for (int i = 0; i < (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? 3 : 6); i++) {
			params.add(Procedure.sifra_preduzeca);
			params.add(godina);
			if (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija")) {
				params.add(mesec);
			}
			if (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija")) {
				params.add(rbob);
			}

			if (isplataid != 0) {
				params.add(isplataid);
			}
			if (radnikid != 0) {
				params.add(radnikid);
			}
			if (orgid != 0) {
				params.add(orgid);
			}
			if (rjid != 0) {
				params.add(rjid);
			}
			if (opstina != 0) {
				params.add(opstina);
			}
		}
		
		// For the certificate the inner rows are wrapped in TA, numbered by @c and summed per
		// RADNIK and VRSTA; the suffix added near the end closes that wrapper. The specification
		// uses the inner query unchanged.
		String sql = aReport.equals("PoreskaPotvrdaSrbija")?
				"SELECT  CAST(@c := @c + 1 AS SIGNED INTEGER) AS RBR,"
				+ "TA.GODINA, TA.JMBG,"
				+ "TA.RADNIK, TA.IME, TA.PREZIME,TA.EMAIL,TA.POL,TA.OPSTINA, TA.VRSTA, "
				+ "SUM(TA.BRUTO) BRUTO,"
				+ "SUM(TA.NEOPOREZ) NEOPOREZ,"
				+ "SUM(TA.POREZOSNOV) POREZOSNOV, "
				+ "SUM(TA.POREZ) POREZ, "
				+ "SUM(TA.DOPRINOSI)DOPRINOSI,"
				+ "SUM(TA.DOPRINOSI_FIRMA)DOPRINOSI_FIRMA "
				+ "FROM  (SELECT   @c := 0) c, ("
		:"";
		// Joins three subqueries on MESECID and RADNIKID: T holds the payroll totals and hours
		// fund BRSATI, T1 splits earnings into one row per VRSTA, and T2 sums the withholdings by
		// KOLONA. When a row's BROJSATI is below BRSATI, NEOPOREZ and contributions are prorated
		// by hours. E.g. NEOPOREZ 1000, BROJSATI 80 and BRSATI 160 give 80*100/160=50 and
		// 1000*50/100=500, so POREZOSNOV is BRUTO-500, and with BRUTO 2000 and POREZ_PROC 10,
		// POREZ is 150. For the certificate a UNION ALL copy inverts every Plate/Dodatna primanja
		// choice, so both sources are included.
		sql+=
				  "SELECT  CAST(@b := @b + 1 AS SIGNED INTEGER) AS RBR, "
				+ " T.GODINA,  T.MESEC, T.M_NAZIV, T.RADNIK, T.JMBG, T.IME, T.PREZIME,  T.OPSTINA, T1.VRSTA, T1.DANI, T1.BROJSATI, "
				+ " T.BRSATI, T.BRUTO BRUTO_UK,  T1.BRUTO, (T1.BRUTO-IF(T1.BROJSATI<T.BRSATI,ROUND(T.NEOPOREZ*(T1.BROJSATI*100/T.BRSATI)/100,2),T.NEOPOREZ))POREZOSNOV, "
				+ "(IF(T1.BROJSATI<T.BRSATI,ROUND((T1.BRUTO-ROUND(T.NEOPOREZ*(T1.BROJSATI*100/T.BRSATI)/100,2))*T2.POREZ_PROC/100,2),T2.POREZ))POREZ,"
				+ (aReport.equalsIgnoreCase("PoreskaPotvrdaSrbija")?
				" IF(T1.BROJSATI<T.BRSATI,ROUND(T.NEOPOREZ*(T1.BROJSATI*100/T.BRSATI)/100,2),T.NEOPOREZ) NEOPOREZ, "
				+ "(IF(T1.BROJSATI<T.BRSATI,ROUND(T2.DOPRINOSI*(T1.BROJSATI*100/T.BRSATI)/100,2),T2.DOPRINOSI))DOPRINOSI, "
				+ "(IF(T1.BROJSATI<T.BRSATI,ROUND(T2.DOPRINOSI_FIRMA*(T1.BROJSATI*100/T.BRSATI)/100,2),T2.DOPRINOSI_FIRMA))DOPRINOSI_FIRMA, T.EMAIL,T.POL,":" ")
				+ (radioDodatnaPrimanja.isSelected() ? " (T1.BRUTO-T1.BRUTO) DOPRINOSIOSNOV," : " T1.BRUTO DOPRINOSIOSNOV,") 
				+ " (IF(T1.BROJSATI<T.BRSATI,ROUND(T1.BRUTO*T2.PIO_PROC/100,2),T2.PIO))PIO," 
				+ " (IF(T1.BROJSATI<T.BRSATI,ROUND(T1.BRUTO*T2.ZDR_PROC/100,2),T2.ZDR))ZDR," 
				+ " (IF(T1.BROJSATI<T.BRSATI,ROUND(T1.BRUTO*T2.NEZ_PROC/100,2),T2.NEZ))NEZ, "
				+ "(IF(ISNULL(T.OPSTINA) OR T1.BRUTO <=0,T.MESEC-T.MESEC+1,IF(LENGTH(T1.VRSTA)<8,T.MESEC-T.MESEC+1,T.MESEC-T.MESEC))) KONTROLA1, (T.MESEC-T.MESEC) KONTROLA2  "

				+ "FROM "
				+ "(SELECT "
				+ "  @b := 0) b," 
				+ " (SELECT  O.MESECID, O.RADNIKID,M.GODINA, M.MESEC, M.NAZIV AS M_NAZIV, R.SIFRA RADNIK,R.JMBG, R.PREZIME, R.IME,R.EMAIL,R.POL,"
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " OP.SIFRAPP OPSTINA,"  : " OP.NAZIV OPSTINA,") 
				+ "O.BRSATI,O.BRSATIBOL,"
				+ (radioDodatnaPrimanja.isSelected() ?  " SUM(D.IZNOSSATI) BRUTO,": " SUM(O.BRUTO) BRUTO,")
				+ (radioDodatnaPrimanja.isSelected() ?  " SUM(D.IZNOSSATI - D.IZNOSSATI) NEOPOREZ,": " SUM(O.NEOPOREZ) NEOPOREZ,")				
				+ (radioDodatnaPrimanja.isSelected() ?  " SUM(D.IZNOSSATI) POREZOSNOV ": " SUM(O.BRUTO - O.NEOPOREZ) POREZOSNOV ")
				+ "  FROM " + (radioDodatnaPrimanja.isSelected()? " dodprim AS D  LEFT OUTER JOIN obracun AS O ON D.MESECID = O.MESECID AND D.RADNIKID = O.RADNIKID ":" obracun AS O ")
				+ " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID "
				+ " LEFT OUTER JOIN mesec AS M ON O.MESECID = M.ID "
				+ " LEFT OUTER JOIN org AS ORG  ON R.ORGID = ORG.ID "
				+ " LEFT OUTER JOIN rj AS RJ  ON R.RJID = RJ.ID "
				+ " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
				+ "LEFT OUTER JOIN opstina AS OP ON IF(R.OPSTINAP<>0,R.OPSTINAP=OP.SIFRA , R.OPSTINA=OP.SIFRA)"				
				+ " WHERE M.SIFRAP = ? "+ " AND M.GODINA = ? "
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " AND M.MESEC = ? ":"")
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " AND M.RBOB = ? ":"") 
				+ (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
				+ (radnikid != 0 ? " AND O.RADNIKID=? " : "")
				+ (aName.equalsIgnoreCase("Potvrda PPP PO / e-mail ")   ?							 " AND INSTR(R.EMAIL,'@') > 0 " :					"")
				+ (orgid != 0 ? " AND R.ORGID=? " : "")
				+ (rjid != 0 ? " AND R.RJID=? " : "")
				+ (opstina != 0 ? " AND (O.OPSTINA=? )" 		: "") 
				+ " GROUP BY M.MESEC,R.SIFRA ORDER BY M.MESEC,R.SIFRA) T , "
				+ " (SELECT  RS.MESECID, RS.RADNIKID, M.GODINA,M.MESEC , M.NAZIV AS M_NAZIV,R.SIFRA RADNIK,R.JMBG, R.PREZIME, R.IME,O.OPSTINA, O.OPSTINAP,"
				+ " SUM(RS.IZNOSSATI+(IF(VS.SIFRA=1,O.MINRAD,0.00)))BRUTO, "
				+ " SUM(RS.IZNOSSATI+(IF(VS.SIFRA=1,O.MINRAD,0.00)))IZNOSSATI, "
				+ (radioDodatnaPrimanja.isSelected() ?  " CAST(SUM(RS.RBR-RS.RBR) AS SIGNED INTEGER)DANI, ": " CAST(SUM(RS.DANI) AS SIGNED INTEGER)DANI, ")			
				+ " SUM((IF(VS.SAMOSTALNI='D',RS.BROJSATI,RS.BROJSATI-RS.BROJSATI)))BROJSATI, "
				+ " CONCAT(IF(R.PENZIONER='D','109','101'),VS.RED,VS.REDIZNOS,'0')VRSTA, "
				+ " SUM(O.POREZOSNOV - O.OSLOBNAKN) NETONAKNAD, "
				+ "  O.BENOSNOV,SUM(O.NEOPOREZ) NEOPOREZ,SUM(O.BRUTO - O.NEOPOREZ) POREZOSNOV "
				+ " FROM "  				
				+ (radioDodatnaPrimanja.isSelected()? " dodprim " :	" radnisati ") +" AS RS "  				
				+ " LEFT OUTER JOIN obracun AS O ON RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "
				+ " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
				+ " LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI = VS.SIFRA "
				+ " LEFT OUTER JOIN mesec AS M  ON RS.MESECID = M.ID "
				+ " LEFT OUTER JOIN org AS ORG ON R.ORGID = ORG.ID "
				+ " LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID "
				+ " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
				+ " WHERE M.SIFRAP = ? "
				+ " AND M.GODINA = ? "
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " AND M.MESEC = ? " : "")
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " AND M.RBOB = ? " : "")				
				+ (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
				+ (radnikid != 0 ? " AND O.RADNIKID=? " : "")
				+ (aName.equalsIgnoreCase("Potvrda PPP PO / e-mail ")   ?							 " AND INSTR(R.EMAIL,'@') > 0 " :					"")
				+ (orgid != 0 ? " AND R.ORGID=? " : "")
				+ (rjid != 0 ? " AND R.RJID=? " : "")
				+ (opstina != 0 ? " AND (O.OPSTINA=? )" 		: "") 
				+ " GROUP BY M.MESEC,R.SIFRA,VS.RED,VS.REDIZNOS ORDER BY M.MESEC,R.SIFRA,VS.RED,VS.REDIZNOS) T1, "

				+ " (SELECT OP.MESECID, OP.RADNIKID, M.GODINA, M.MESEC , M.NAZIV AS M_NAZIV, R.SIFRA RADNIK, R.JMBG, R.PREZIME, R.IME,OP.OPSTINA, "
				+ " SUM((IF(P.TERET='N' AND (P.KOLONA=13 OR P.KOLONA=14 OR P.KOLONA=15),OP.IZNOS,OP.IZNOS-OP.IZNOS)))DOPRINOSI, "
				+ " SUM((IF(P.TERET='D',OP.IZNOS,OP.IZNOS-OP.IZNOS)))DOPRINOSI_FIRMA, "
				+ " SUM((IF(P.KOLONA=11,OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))POREZ_PROC, "
				+ " SUM((IF(P.KOLONA=13,OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))PIO_PROC, "
				+ " SUM((IF(P.KOLONA=14,OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))ZDR_PROC, "
				+ " SUM((IF(P.KOLONA=15,OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))NEZ_PROC, "
				+ " SUM((IF(P.KOLONA=11,OP.IZNOS,OP.IZNOS-OP.IZNOS)))POREZ, "
				+ " SUM((IF(P.KOLONA=13,OP.IZNOS,OP.IZNOS-OP.IZNOS)))PIO, "
				+ " SUM((IF(P.KOLONA=14,OP.IZNOS,OP.IZNOS-OP.IZNOS)))ZDR,"
				+ " SUM((IF(P.KOLONA=15,OP.IZNOS,OP.IZNOS-OP.IZNOS)))NEZ "
				+ " FROM "
				+ (radioDodatnaPrimanja.isSelected()? " dod_porez " : " obr_porez ") + "  AS OP "
				+ " LEFT OUTER JOIN obracun AS O ON OP.MESECID = O.MESECID AND OP.RADNIKID = O.RADNIKID "
				+ " LEFT OUTER JOIN radnici AS R ON OP.RADNIKID = R.ID "
				+ " LEFT OUTER JOIN porez AS P ON OP.POREZID = P.ID "
				+ " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID "
				+ " LEFT OUTER JOIN org AS ORG ON R.ORGID = ORG.ID "
				+ " LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID "
				+ " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
				+ " WHERE M.SIFRAP = ? "
				+ " AND M.GODINA = ? "
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " AND M.MESEC = ? " : "")
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " AND M.RBOB = ? " : "")				
				+ (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
				+ (radnikid != 0 ? " AND O.RADNIKID=? " : "")
				+ (aName.equalsIgnoreCase("Potvrda PPP PO / e-mail ")   ?							 " AND INSTR(R.EMAIL,'@') > 0 " :					"")
				+ (orgid != 0 ? " AND R.ORGID=? " : "") 
				+ (rjid != 0 ? " AND R.RJID=? " : "")
				+ (opstina != 0 ? " AND (O.OPSTINA=? )" 		: "") 
				+ " GROUP BY M.MESEC,R.SIFRA ORDER BY M.MESEC,R.SIFRA)T2 "
				
				+ "WHERE T1.MESECID=T.MESECID AND T1.RADNIKID=T.RADNIKID AND T.MESECID=T2.MESECID AND T.RADNIKID=T2.RADNIKID "

				+ (aReport.equalsIgnoreCase("PoreskaPotvrdaSrbija")?
				" UNION ALL SELECT  CAST(@b := @b + 1 AS SIGNED INTEGER) AS RBR, "
				+ " T.GODINA,  T.MESEC, T.M_NAZIV, T.RADNIK, T.JMBG, T.IME, T.PREZIME,  T.OPSTINA, T1.VRSTA, T1.DANI, T1.BROJSATI, "
				+ " T.BRSATI, T.BRUTO BRUTO_UK,  T1.BRUTO, (T1.BRUTO-IF(T1.BROJSATI<T.BRSATI,ROUND(T.NEOPOREZ*(T1.BROJSATI*100/T.BRSATI)/100,2),T.NEOPOREZ))POREZOSNOV, "
				+ "(IF(T1.BROJSATI<T.BRSATI,ROUND((T1.BRUTO-ROUND(T.NEOPOREZ*(T1.BROJSATI*100/T.BRSATI)/100,2))*T2.POREZ_PROC/100,2),T2.POREZ))POREZ,"
				+ (aReport.equalsIgnoreCase("PoreskaPotvrdaSrbija")?
				" IF(T1.BROJSATI<T.BRSATI,ROUND(T.NEOPOREZ*(T1.BROJSATI*100/T.BRSATI)/100,2),T.NEOPOREZ) NEOPOREZ, "
				+ "(IF(T1.BROJSATI<T.BRSATI,ROUND(T2.DOPRINOSI*(T1.BROJSATI*100/T.BRSATI)/100,2),T2.DOPRINOSI))DOPRINOSI, "
				+ "(IF(T1.BROJSATI<T.BRSATI,ROUND(T2.DOPRINOSI_FIRMA*(T1.BROJSATI*100/T.BRSATI)/100,2),T2.DOPRINOSI_FIRMA))DOPRINOSI_FIRMA, T.EMAIL,T.POL,":" ")
				+ (!radioDodatnaPrimanja.isSelected() ? " (T1.BRUTO-T1.BRUTO) DOPRINOSIOSNOV," : " T1.BRUTO DOPRINOSIOSNOV,") 
				+ " (IF(T1.BROJSATI<T.BRSATI,ROUND(T1.BRUTO*T2.PIO_PROC/100,2),T2.PIO))PIO," 
				+ " (IF(T1.BROJSATI<T.BRSATI,ROUND(T1.BRUTO*T2.ZDR_PROC/100,2),T2.ZDR))ZDR," 
				+ " (IF(T1.BROJSATI<T.BRSATI,ROUND(T1.BRUTO*T2.NEZ_PROC/100,2),T2.NEZ))NEZ, "
 				+ "(IF(ISNULL(T.OPSTINA) OR T1.BRUTO <=0,T.MESEC-T.MESEC+1,IF(LENGTH(T1.VRSTA)<8,T.MESEC-T.MESEC+1,T.MESEC-T.MESEC))) KONTROLA1, (T.MESEC-T.MESEC) KONTROLA2  "
				 
				+ "FROM "
				+ "(SELECT "
				+ "  @b := 0) b," 
				+ " (SELECT  O.MESECID, O.RADNIKID,M.GODINA, M.MESEC, M.NAZIV AS M_NAZIV, R.SIFRA RADNIK,R.JMBG, R.PREZIME, R.IME,R.EMAIL,R.POL,"
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " OP.SIFRAPP OPSTINA,"  : " OP.NAZIV OPSTINA,") 
				+ "O.BRSATI,O.BRSATIBOL,"
				+ (!radioDodatnaPrimanja.isSelected() ?  " SUM(D.IZNOSSATI) BRUTO,": " SUM(O.BRUTO) BRUTO,")
				+ (!radioDodatnaPrimanja.isSelected() ?  " SUM(D.IZNOSSATI - D.IZNOSSATI) NEOPOREZ,": " SUM(O.NEOPOREZ) NEOPOREZ,")				
				+ (!radioDodatnaPrimanja.isSelected() ?  " SUM(D.IZNOSSATI) POREZOSNOV ": " SUM(O.BRUTO - O.NEOPOREZ) POREZOSNOV ")
				+ "  FROM " + (!radioDodatnaPrimanja.isSelected()? " dodprim AS D  LEFT OUTER JOIN obracun AS O ON D.MESECID = O.MESECID AND D.RADNIKID = O.RADNIKID ":" obracun AS O ")
				+ " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID "
				+ " LEFT OUTER JOIN mesec AS M ON O.MESECID = M.ID "
				+ " LEFT OUTER JOIN org AS ORG  ON R.ORGID = ORG.ID "
				+ " LEFT OUTER JOIN rj AS RJ  ON R.RJID = RJ.ID "
				+ " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
				+ "LEFT OUTER JOIN opstina AS OP ON IF(R.OPSTINAP<>0,R.OPSTINAP=OP.SIFRA , R.OPSTINA=OP.SIFRA)"				
				+ " WHERE M.SIFRAP = ? "+ " AND M.GODINA = ? "
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " AND M.MESEC = ? ":"")
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " AND M.RBOB = ? ":"") 
				+ (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
				+ (radnikid != 0 ? " AND O.RADNIKID=? " : "")
				+ (aName.equalsIgnoreCase("Potvrda PPP PO / e-mail ")   ?							 " AND INSTR(R.EMAIL,'@') > 0 " :					"")
				+ (orgid != 0 ? " AND R.ORGID=? " : "")
				+ (rjid != 0 ? " AND R.RJID=? " : "")
				+ (opstina != 0 ? " AND (O.OPSTINA=? )" 		: "") 
				+ " GROUP BY M.MESEC,R.SIFRA ORDER BY M.MESEC,R.SIFRA) T , "
				+ " (SELECT  RS.MESECID, RS.RADNIKID, M.GODINA,M.MESEC , M.NAZIV AS M_NAZIV,R.SIFRA RADNIK,R.JMBG, R.PREZIME, R.IME,O.OPSTINA, O.OPSTINAP,"
				+ " SUM(RS.IZNOSSATI+(IF(VS.SIFRA=1,O.MINRAD,0.00)))BRUTO, "
				+ " SUM(RS.IZNOSSATI+(IF(VS.SIFRA=1,O.MINRAD,0.00)))IZNOSSATI, "
				+ (!radioDodatnaPrimanja.isSelected() ?  " CAST(SUM(RS.RBR-RS.RBR) AS SIGNED INTEGER)DANI, ": " CAST(SUM(RS.DANI) AS SIGNED INTEGER)DANI, ")			
				+ " SUM((IF(VS.SAMOSTALNI='D',RS.BROJSATI,RS.BROJSATI-RS.BROJSATI)))BROJSATI, "
				+ " CONCAT(IF(R.PENZIONER='D','109','101'),VS.RED,VS.REDIZNOS,'0')VRSTA, "
				+ " SUM(O.POREZOSNOV - O.OSLOBNAKN) NETONAKNAD, "
				+ "  O.BENOSNOV,SUM(O.NEOPOREZ) NEOPOREZ,SUM(O.BRUTO - O.NEOPOREZ) POREZOSNOV "
				+ " FROM "  				
				+ (!radioDodatnaPrimanja.isSelected()? " dodprim " :	" radnisati ") +" AS RS "  				
				+ " LEFT OUTER JOIN obracun AS O ON RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "
				+ " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
				+ " LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI = VS.SIFRA "
				+ " LEFT OUTER JOIN mesec AS M  ON RS.MESECID = M.ID "
				+ " LEFT OUTER JOIN org AS ORG ON R.ORGID = ORG.ID "
				+ " LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID "
				+ " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
				+ " WHERE M.SIFRAP = ? "
				+ " AND M.GODINA = ? "
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " AND M.MESEC = ? " : "")
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " AND M.RBOB = ? " : "")				
				+ (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
				+ (radnikid != 0 ? " AND O.RADNIKID=? " : "")
				+ (aName.equalsIgnoreCase("Potvrda PPP PO / e-mail ")   ?							 " AND INSTR(R.EMAIL,'@') > 0 " :					"")
				+ (orgid != 0 ? " AND R.ORGID=? " : "")
				+ (rjid != 0 ? " AND R.RJID=? " : "")
				+ (opstina != 0 ? " AND (O.OPSTINA=? )" 		: "") 
				+ " GROUP BY M.MESEC,R.SIFRA,VS.RED,VS.REDIZNOS ORDER BY M.MESEC,R.SIFRA,VS.RED,VS.REDIZNOS) T1, "

				+ " (SELECT OP.MESECID, OP.RADNIKID, M.GODINA, M.MESEC , M.NAZIV AS M_NAZIV, R.SIFRA RADNIK, R.JMBG, R.PREZIME, R.IME,OP.OPSTINA, "
				+ " SUM((IF(P.TERET='N' AND (P.KOLONA=13 OR P.KOLONA=14 OR P.KOLONA=15),OP.IZNOS,OP.IZNOS-OP.IZNOS)))DOPRINOSI, "
				+ " SUM((IF(P.TERET='D',OP.IZNOS,OP.IZNOS-OP.IZNOS)))DOPRINOSI_FIRMA, "
				+ " SUM((IF(P.KOLONA=11,OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))POREZ_PROC, "
				+ " SUM((IF(P.KOLONA=13,OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))PIO_PROC, "
				+ " SUM((IF(P.KOLONA=14,OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))ZDR_PROC, "
				+ " SUM((IF(P.KOLONA=15,OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))NEZ_PROC, "
				+ " SUM((IF(P.KOLONA=11,OP.IZNOS,OP.IZNOS-OP.IZNOS)))POREZ, "
				+ " SUM((IF(P.KOLONA=13,OP.IZNOS,OP.IZNOS-OP.IZNOS)))PIO, "
				+ " SUM((IF(P.KOLONA=14,OP.IZNOS,OP.IZNOS-OP.IZNOS)))ZDR,"
				+ " SUM((IF(P.KOLONA=15,OP.IZNOS,OP.IZNOS-OP.IZNOS)))NEZ "
				+ " FROM "
				+ (!radioDodatnaPrimanja.isSelected()? " dod_porez " : " obr_porez ") + "  AS OP "
				+ " LEFT OUTER JOIN obracun AS O ON OP.MESECID = O.MESECID AND OP.RADNIKID = O.RADNIKID "
				+ " LEFT OUTER JOIN radnici AS R ON OP.RADNIKID = R.ID "
				+ " LEFT OUTER JOIN porez AS P ON OP.POREZID = P.ID "
				+ " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID "
				+ " LEFT OUTER JOIN org AS ORG ON R.ORGID = ORG.ID "
				+ " LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID "
				+ " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
				+ " WHERE M.SIFRAP = ? "
				+ " AND M.GODINA = ? "
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " AND M.MESEC = ? " : "")
				+ (aReport.equalsIgnoreCase("PoreskaPrijavaSrbija") ? " AND M.RBOB = ? " : "")				
				+ (isplataid != 0 ? " AND O.ISPLATAID=? " : "")
				+ (radnikid != 0 ? " AND O.RADNIKID=? " : "")
				+ (aName.equalsIgnoreCase("Potvrda PPP PO / e-mail ")   ?							 " AND INSTR(R.EMAIL,'@') > 0 " :					"")
				+ (orgid != 0 ? " AND R.ORGID=? " : "") 
				+ (rjid != 0 ? " AND R.RJID=? " : "")
				+ (opstina != 0 ? " AND (O.OPSTINA=? )" 		: "") 
				+ " GROUP BY M.MESEC,R.SIFRA ORDER BY M.MESEC,R.SIFRA)T2 "
				
				+ "WHERE T1.MESECID=T.MESECID AND T1.RADNIKID=T.RADNIKID AND T.MESECID=T2.MESECID AND T.RADNIKID=T2.RADNIKID ":"")
				;
		// ORDER BY 5 sorts by the fifth select column, T.RADNIK; for the certificate the suffix
		// also closes TA and groups it into one row per employee and VRSTA for the year.
		sql+=" ORDER BY 5 " + (aReport.equalsIgnoreCase("PoreskaPotvrdaSrbija")?")TA GROUP BY RADNIK,VRSTA ORDER BY RADNIK,VRSTA ":"");

		if (aReport.equalsIgnoreCase("PoreskaPotvrdaSrbija")) {DataDoCode.izvrsiKod(sql, params);}
		
		// Replaces the grid model with the new result; configureTable below puts it into the
		// table.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

		// Recorded only after the query, so the export compares the typed period against the grid
		// actually loaded.
		report = aReport;
		spisakGodina = godina;
		spisakMesec = mesec;
		spisakRbob = rbob;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		// The title gets " - dod. prim. " appended when Dodatna primanja is selected.
		paramsMap.put("izv_naslov", naslov + (radioDodatnaPrimanja.isSelected() ? " - dod. prim. " : ""));
		configureTable();
		
		// Certificate totals go to txtSum2 through txtSum7 with txtSum1 hidden; the specification
		// fills all seven, starting with BRUTO in txtSum1.
		if (aReport.equalsIgnoreCase("PoreskaPotvrdaSrbija")) {
			String[] kolone = { "BRUTO", "NEOPOREZ","POREZOSNOV", "POREZ","DOPRINOSI", "DOPRINOSI_FIRMA"};
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, kolone);
			
			txtSum1.setVisible(false);
			lblSaldo7.setVisible(false);
			lblSaldo6.setVisible(true);

			txtSum1.setText("");
			txtSum2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BRUTO"), 2)).trim());
			txtSum3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NEOPOREZ"), 2)).trim());
			txtSum4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POREZOSNOV"), 2)).trim());
			txtSum5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POREZ"), 2)).trim());
			txtSum6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DOPRINOSI"), 2)).trim());
			txtSum7.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DOPRINOSI_FIRMA"), 2)).trim());
		} else {
		
			String[] kolone = { "BRUTO", "POREZOSNOV", "POREZ", "DOPRINOSIOSNOV", "PIO", "ZDR", "NEZ" };
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, kolone);

			
			txtSum1.setVisible(true);
			lblSaldo7.setVisible(true);
			lblSaldo6.setVisible(false);

			txtSum1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BRUTO"), 2)).trim());
			txtSum2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POREZOSNOV"), 2)).trim());
			txtSum3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POREZ"), 2)).trim());
			txtSum4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DOPRINOSIOSNOV"), 2)).trim());
			txtSum5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PIO"), 2)).trim());
			txtSum6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZDR"), 2)).trim());
			txtSum7.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NEZ"), 2)).trim());
		}

		// Only the e-mail button mails certificates; every other run passes the grid to the
		// report.
		if (aName.equalsIgnoreCase("Potvrda PPP PO / e-mail ")) {
			int radnik_stari=0;
			int radnik_novi=0;
			// Buffer with the grid's columns that collects one employee's consecutive rows before
			// they are mailed.
			CursorTableModel ctm_radnik = new CursorTableModel(pom_kartica.getColumnNames());
			int rowCount=pom_kartica.getRowCount();
			// E.g. rows for employees A, A, B: j=0 and j=1 put A's rows in the buffer; at j=2
			// RADNIK changes, so A's two rows are mailed, and because it is the last row, B's row
			// is then mailed on its own.
			for (int j = 0; j <  pom_kartica.getRowCount(); j++) {
				radnik_novi=pom_kartica.getIntAtCol(j,"RADNIK");
				SystemOut.println("radnik_novi---"+radnik_novi);
				SystemOut.println("ctm_radnik.getRowCount()---"+ctm_radnik.getRowCount());
				// The buffer holds consecutive rows of one employee. It is sent when RADNIK
				// changes from the buffered one, or at the last row, which is added first when it
				// belongs to the buffered employee and is otherwise sent on its own afterwards. On a
				// change, radnik_stari still names the buffered employee
				// when the PDF path is built.
				if ((radnik_novi!=radnik_stari  && ctm_radnik.getRowCount()>0) || j==(pom_kartica.getRowCount()-1)){
					if (j==(pom_kartica.getRowCount()-1) && (radnik_novi==radnik_stari || ctm_radnik.getRowCount()==0)){
						ctm_radnik.insertRow(ctm_radnik.getRowCount(), new Vector(pom_kartica.getRow(j)));	
						radnik_stari=pom_kartica.getIntAtCol(j,"RADNIK"); 						
					}
				
					SystemOut.println("tmpdir---"+System.getProperty("java.io.tmpdir"));
					posaljiPotvrdu(aReport, ctm_radnik, radnik_stari);
					ctm_radnik = new CursorTableModel(pom_kartica.getColumnNames());
					if (j==(pom_kartica.getRowCount()-1) && radnik_novi!=radnik_stari){
						ctm_radnik.insertRow(ctm_radnik.getRowCount(), new Vector(pom_kartica.getRow(j)));
						radnik_stari=radnik_novi;
						posaljiPotvrdu(aReport, ctm_radnik, radnik_stari);
						ctm_radnik = new CursorTableModel(pom_kartica.getColumnNames());
					}
				}
				SystemOut.println("j---"+j);
				SystemOut.println("pom_kartica.getRow(j)---"+pom_kartica.getRow(j));
				radnik_stari=pom_kartica.getIntAtCol(j,"RADNIK"); 
				ctm_radnik.insertRow(ctm_radnik.getRowCount(), new Vector(pom_kartica.getRow(j)));					
			    // Percent of rows done after row j; e.g. 4 rows give 25, 50, 75 and 100. rowCount
			    // is at least 1 whenever the loop body runs.
			    prbProcenat.setValue(((j+1)*100)/rowCount);
			}
		} else {	
			// The specification and the certificate without e-mail both go through the inherited
			// print path after the report is prepared with the grid and paramsMap.
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
			super.printPressed(aControl, aName, aReport);
		}
	}

	/**
	 * Puts the current pom_kartica into the table and sets column widths by name; a width of 0
	 * hides a column. Columns that only one report produces are sized only for that report, and
	 * the inherited setup runs in every case.
	 */
	@Override
	protected void configureTable() {
		
		// Skipped when the model has no columns, as with the empty model from the constructor; the
		// inherited setup still runs.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
					// The Double renderer must be a ColRowRender; it gets the column indexes of
					// KONTROLA1 and KONTROLA2 (the query sets KONTROLA2 to 0 on every row) to mark
					// flagged rows in red.
					ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
					render.postaviKoloneZaUporedivanjeZbogCrvenogReda(pom_kartica.findColum("KONTROLA1"),pom_kartica.findColum("KONTROLA2") );			
			SwingUtil.setColumn(tblSpisak, "RBR", 25, 35, 50);
			SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
			if (!report.equalsIgnoreCase("PoreskaPotvrdaSrbija")) {
			SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "M_NAZIV", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, "JMBG", 0, 0, 0);
			if (!report.equalsIgnoreCase("PoreskaPotvrdaSrbija")) {
			SwingUtil.setColumn(tblSpisak, "BRSATI", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BRUTO_UK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KONTROLA1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KONTROLA2", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, "RADNIK", 45, 55, 65);
			SwingUtil.setColumn(tblSpisak, "PREZIME", 80, 150, 210);
			SwingUtil.setColumn(tblSpisak, "IME", 80, 150, 210);
			SwingUtil.setColumn(tblSpisak, "VRSTA", 50, 70, 80);
			SwingUtil.setColumn(tblSpisak, "OPSTINA", 30, 50, 60);
			if (!report.equalsIgnoreCase("PoreskaPotvrdaSrbija")) {			
			// DANI and BROJSATI exist only in the specification; with Dodatna primanja, DANI is
			// summed from RBR-RBR and so is 0.
			SwingUtil.setColumn(tblSpisak, "DANI", 30, 50, 60);
			SwingUtil.setColumn(tblSpisak, "BROJSATI", 50, 70, 80);
			}
			SwingUtil.setColumn(tblSpisak, "BRUTO", 75, 80, 110);
			SwingUtil.setColumn(tblSpisak, "POREZOSNOV", 75, 80, 110);
			SwingUtil.setColumn(tblSpisak, "POREZ", 75, 80, 110);			
			if (report.equalsIgnoreCase("PoreskaPotvrdaSrbija")) {
				SwingUtil.setColumn(tblSpisak, "POL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "EMAIL", 0, 0, 0);
				// Set twice for the certificate; this later call wins and gives OPSTINA, which
				// there holds the municipality name, the wider size.
				SwingUtil.setColumn(tblSpisak, "OPSTINA", 75, 80, 110);
				SwingUtil.setColumn(tblSpisak, "NEOPOREZ", 75, 80, 110);
				SwingUtil.setColumn(tblSpisak, "DOPRINOSI", 75, 80, 110);				
				SwingUtil.setColumn(tblSpisak, "DOPRINOSI_FIRMA", 75, 80, 110);

			} else {
				// DOPRINOSIOSNOV is T1.BRUTO with Plate selected and 0 with Dodatna primanja.
				SwingUtil.setColumn(tblSpisak, "DOPRINOSIOSNOV", 75, 80, 110);
				SwingUtil.setColumn(tblSpisak, "PIO", 75, 80, 110);
				SwingUtil.setColumn(tblSpisak, "ZDR", 75, 80, 110);
				SwingUtil.setColumn(tblSpisak, "NEZ", 75, 80, 110);
			}
		}

		super.configureTable();
	}
}
