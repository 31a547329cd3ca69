/*
 * Swing form for keeping company records in the "pred" table, with a sorted list of companies
 * beside the edit fields. The data moves in one direction at each step. saEkrana copies the screen
 * into private fields, citanje fills those fields from the row matching sifra, naEkran pushes them
 * back to the screen, and upis and brisanje write or delete using them. Which fields are built,
 * shown, read and stored depends on Opcije.verzija, Opcije.aplikacija and Dodatak.bn_televizija().
 * The same checks repeat in initComponents, the layout builders, saEkrana, citanje, naEkran and
 * upis, so a field added under one condition must be guarded the same way in all of them.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Fills in the RegistarFrame hooks: building and laying out components, screen-to-field copying,
 * validation, and read, write and delete on "pred". The frame itself decides when each hook is
 * called.
 */
public class RegistarPreduzeca extends RegistarFrame {
	private static final long serialVersionUID = 2922670893104863842L;

	/**
	 * The aliases here must match the names that configureTable passes to SwingUtil.setColumn,
	 * including the Nazivi.Mjesto(false) alias. The first column must stay SIFRA because
	 * onItemSelect reads column 0 as the code.
	 */
	public static final String SQL_LIST =
			"select SIFRA as 'Sifra', NAZIV as 'Naziv', MJESTO as " + Nazivi.Mjesto(false) +
					" from pred order by NAZIV";

	/**
	 * These buttons encode the indikator field: nije = 0, osnovna = 1, dopunska = 2, dodatna = 3,
	 * zanimanje = 4.
	 */
	private JRadioButton nijeSamostalna, osnovnaSamostalna, dopunskaSamostalna, dodatnaSamostalna, zanimanjeSamostalna;
	private JTextField txtSifra, txtSlobodnaSifra, txtNaziv, txtMjesto, txtAdresa;
	private JTextField txtTelefon, txtEmail, txtZiroRac1, txtZiroRac2, txtZiroRac3, txtZiroRac4, txtZiroRac5;
	private JTextField txtIdentBroj, txtPdvBroj, txtMaticni, txtOpstina, txtKapital, txtOdnos, txtPDV, txtEntitet, txtGodina, txtSerija;
	private JTextField txtOpis1, txtOpis2, txtOpis3, txtOpis4, txtOpis5, txtGFS;
	private JTextField txtWebAdresa, txtApiKey, txtGln ;
	/**
	 * The list model behind the frame's table. onShow loads it with SQL_LIST and posleUspeleAkcije
	 * requeries it after each successful write or delete.
	 */
	private DBTableModel mdlSpisak;

	public RegistarPreduzeca(Application aApp) {
		// The last argument is 110 when the application is "LD" and 140 otherwise. It is the only
		// thing in the constructor that depends on the application.
		super(aApp, 500, Opcije.aplikacija.equalsIgnoreCase("LD") ? 110 : 140);
		setTitle("Registar preduzeća");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		// txtSifra must already exist when this runs, because nothing in the constructor itself
		// creates it.
		SwingUtil.setFocusTo(txtSifra, true);
	}

	/**
	 * Buffer shared by saEkrana, citanje, naEkran and upis. Whichever of these ran last decides
	 * what the next one sees, so upis writes whatever saEkrana or citanje left here.
	 */
	private int sifra = 0;
	private String naziv = "", mjesto = "", adresa = "";
	private String telefon = "", email = "";
	private String ziroRacun1 = "", ziroRacun2 = "", ziroRacun3 = "", ziroRacun4 = "", ziroRacun5 = "";
	private String identBroj = "", pdvBroj = "", maticni = "", opstina = "";
	private double kapital = 0.0, odnos = 0.0;

	/**
	 * Starts as null, and saEkrana and citanje both replace it with a plain true or false. naEkran
	 * unboxes it only when slogPronadjen is true.
	 */
	private Boolean pdv = null;
	private String entitet = "";

	private int godina = 0;
	private String opis1 = "", opis2 = "", opis3 = "", opis4 = "", opis5 = "";
	private String webAdresa = "", apiKey = "", glnBroj ="";

	private int gfs = 0;
	/**
	 * Read, shown and stored only when the application is "LD". In other applications it keeps its
	 * last value.
	 */
	private int indikator = 0;

	private String serija = "";

	/**
	 * Builds every input with its document, which fixes its length or format, and its focus
	 * listeners. It also sets where focus leaves the last field, depending on the same flags the
	 * layout uses.
	 */
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(405);
		// Pairs the code field with the read-only txtSlobodnaSifra and the SIFRA column of PRED,
		// so the listener can fill the neighbour field when focus changes.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "PRED", "SIFRA"));
		txtNaziv = SwingUtil.createSelectAllTextField(440, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(70));
		// Registered after ProveraUnosaListener on the same field. onItemSelect reuses this
		// listener class through odreagujZa on txtNaziv.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtMjesto = SwingUtil.createSelectAllTextField(440, true);
		txtMjesto.addFocusListener(new ProveraUnosaListener(this));
		txtMjesto.setDocument(new StringDocument(70));
		txtAdresa = SwingUtil.createSelectAllTextField(440, true);
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));
		txtAdresa.setDocument(new StringDocument(70));
		txtTelefon = SwingUtil.createSelectAllTextField(198, true);
		txtTelefon.addFocusListener(new ProveraUnosaListener(this));
		txtTelefon.setDocument(new StringDocument(70));
		txtEmail = SwingUtil.createSelectAllTextField(198, true);
		txtEmail.addFocusListener(new ProveraUnosaListener(this));
		txtEmail.setDocument(new StringDocument(100));
		txtZiroRac1 = SwingUtil.createSelectAllTextField(440, true);
		txtZiroRac1.addFocusListener(new ProveraUnosaListener(this));
		txtZiroRac1.setDocument(new StringDocument(70));
		txtZiroRac2 = SwingUtil.createSelectAllTextField(440, true);
		txtZiroRac2.addFocusListener(new ProveraUnosaListener(this));
		txtZiroRac2.setDocument(new StringDocument(70));
		txtZiroRac3 = SwingUtil.createSelectAllTextField(440, true);
		txtZiroRac3.addFocusListener(new ProveraUnosaListener(this));
		txtZiroRac3.setDocument(new StringDocument(70));
		txtZiroRac4 = SwingUtil.createSelectAllTextField(440, true);
		txtZiroRac4.addFocusListener(new ProveraUnosaListener(this));
		txtZiroRac4.setDocument(new StringDocument(70));
		txtZiroRac5 = SwingUtil.createSelectAllTextField(440, true);
		txtZiroRac5.addFocusListener(new ProveraUnosaListener(this));
		txtZiroRac5.setDocument(new StringDocument(70));
		txtIdentBroj = SwingUtil.createSelectAllTextField(145, true);
		txtIdentBroj.addFocusListener(new ProveraUnosaListener(this));
		txtIdentBroj.setDocument(new StringDocument(20));
		txtPdvBroj = SwingUtil.createSelectAllTextField(145, true);
		txtPdvBroj.addFocusListener(new ProveraUnosaListener(this));
		txtPdvBroj.setDocument(new StringDocument(20));
		txtMaticni = SwingUtil.createSelectAllTextField(145, true);
		txtMaticni.addFocusListener(new ProveraUnosaListener(this));
		txtMaticni.setDocument(new StringDocument(20));
		txtOpstina = SwingUtil.createSelectAllTextField(145, true);
		txtOpstina.addFocusListener(new ProveraUnosaListener(this));
		txtOpstina.setDocument(new StringDocument(20));
		txtKapital = SwingUtil.createSelectAllTextField(145, true);
		txtKapital.addFocusListener(new ProveraUnosaListener(this));
		// Kapital takes up to 10 integer and 2 decimal digits, while odnos below takes 4 and 5,
		// for example 1.95583. Empty or unparsable text becomes 0.0 in saEkrana.
		txtKapital.setDocument(new NumberDocument(10, 2));
		txtOdnos = SwingUtil.createSelectAllTextField(145, true);
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		txtOdnos.setDocument(new NumberDocument(4, 5));
		txtPDV = SwingUtil.createSelectAllTextField(20, true);
		txtPDV.addFocusListener(new ProveraUnosaListener(this));
		// saEkrana treats only the exact text "D" as true. Any other content, including an empty
		// field, is stored as "N".
		txtPDV.setDocument(new DaNeDocument());
		txtEntitet = SwingUtil.createSelectAllTextField(32, true);
		txtEntitet.setDocument(new StringDocument(3));
		// Replaces the StringDocument set on the line above with a fixed choice list. Verzija "S",
		// "H" and "C" each get their own list, and every other verzija gets the four-value list.
		txtEntitet.setDocument(new SelectOneDocument(Opcije.verzija.equalsIgnoreCase("S") ?
				new String[] { "SRB" , "INO","KIM" } :
				Opcije.verzija.equalsIgnoreCase("H") ?
						new String[] { "HR" , "INO","EU" } :
						Opcije.verzija.equalsIgnoreCase("C") ?
								new String[] { "MNE" , "INO" } :
								new String[] { "RS" , "FBH" , "INO" , "BD" }, true));
		txtSerija = SwingUtil.createSelectAllTextField(145, true);
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		txtSerija.setDocument(new StringDocument(19));
		txtGodina = SwingUtil.createSelectAllTextField(40, true);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));
		txtGFS = SwingUtil.createSelectAllTextField(40, true);
		txtGFS.addFocusListener(new ProveraUnosaListener(this));
		txtGFS.setDocument(new NumberDocument(4));
		// nijeSamostalna starts selected, which matches indikator 0 for a new record.
		nijeSamostalna = SwingUtil.createJRadioButton("Nije samostalna", true, 155);
		osnovnaSamostalna = SwingUtil.createJRadioButton("Osnovna samostalna", false);
		dopunskaSamostalna = SwingUtil.createJRadioButton("Dopunska samostalna", false);
		dodatnaSamostalna = SwingUtil.createJRadioButton("Dodatna samostalna", false);
		zanimanjeSamostalna = SwingUtil.createJRadioButton("Samostalno zanimanje", false);

		txtWebAdresa = SwingUtil.createSelectAllTextField(755, true);
		txtWebAdresa.addFocusListener(new ProveraUnosaListener(this));
		txtWebAdresa.setDocument(new StringDocument(150));
		txtApiKey= SwingUtil.createSelectAllTextField(755, true);
		txtApiKey.addFocusListener(new ProveraUnosaListener(this));
		txtApiKey.setDocument(new StringDocument(150));
		txtGln= SwingUtil.createSelectAllTextField(200, true);
		txtGln.addFocusListener(new ProveraUnosaListener(this));
		txtGln.setDocument(new StringDocument(13));

		txtOpis1 = SwingUtil.createSelectAllTextField(755, true);
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		txtOpis1.setDocument(new StringDocument(150));
		txtOpis2 = SwingUtil.createSelectAllTextField(755, true);
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
		txtOpis2.setDocument(new StringDocument(150));
		// Focus must leave the last visible field for the first button. The last field is txtOpis5
		// when the extra description fields exist, txtApiKey when verzija "S" adds the e-invoice
		// panel, and txtOpis2 otherwise.
		if (Dodatak.bn_televizija()) {
			txtOpis3 = SwingUtil.createSelectAllTextField(755, true);
			txtOpis3.addFocusListener(new ProveraUnosaListener(this));
			txtOpis3.setDocument(new StringDocument(150));
			txtOpis4 = SwingUtil.createSelectAllTextField(755, true);
			txtOpis4.addFocusListener(new ProveraUnosaListener(this));
			txtOpis4.setDocument(new StringDocument(150));
			txtOpis5 = SwingUtil.createSelectAllTextField(755, true);
			txtOpis5.addFocusListener(new ProveraUnosaListener(this));
			txtOpis5.setDocument(new StringDocument(150));
			txtOpis5.setNextFocusableComponent(pnlButtons.getComponent(0));
		} else {
			if(Opcije.verzija.equalsIgnoreCase("S")){
				txtApiKey.setNextFocusableComponent(pnlButtons.getComponent(0));
			}else {

		txtOpis2.setNextFocusableComponent(pnlButtons.getComponent(0));

	}	}}

	/**
	 * Stacks three regions. The code row goes on top. The middle holds general and tax data in one
	 * flow row, with bank accounts and other data below them. The bottom holds the notes panel,
	 * plus the e-invoice panel for verzija "S".
	 */
	protected void layoutComponents(Container aContainer) {
		// container pane
		JPanel content = createBorderPane();
		JPanel row1 = createFlowPane();
		JPanel content1 = createBorderPane();
		JPanel content2 = createBorderPane();
		row1.add(buildGeneralPanel());
		row1.add(buildTaxPanel());
		content1.add(row1, BorderLayout.NORTH);
		row1 = createFlowPane();
		row1.add(buildBankAccountsPanel());
		row1.add(buildOtherPanel());
		content1.add(row1, BorderLayout.CENTER);
		content.add(buildIdPanel(), BorderLayout.NORTH);
		content.add(content1, BorderLayout.CENTER);

		content2.add(buildNotePanel(),BorderLayout.NORTH);
		// Only verzija "S" shows these fields, and only then do citanje and upis touch the
		// WEBADRESA, APIKEY and GLNBROJ columns. saEkrana still reads the hidden fields.
		if(Opcije.verzija.equalsIgnoreCase("S"))
		content2.add(buildEfaktPanel(), BorderLayout.SOUTH);
		content.add(content2, BorderLayout.SOUTH);
		aContainer.add(content);
	}

	private JPanel buildIdPanel() {
		JPanel panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Šifra:", 90));
		panel.add(txtSifra);
		panel.add(txtSlobodnaSifra);
		return panel;
	}

	private JPanel buildNotePanel() {
		JPanel panel = createGridPane(Dodatak.bn_televizija() ? 5 : 0, 1);
		JPanel panelP = createBorderPane();
		JPanel row = createFlowPane();
		// The radio group appears for "LD" or "KADROVI" unless verzija is "S". saEkrana and
		// citanje handle indikator only for "LD", so under "KADROVI" the buttons are shown but
		// their choice is never read.
		if ((Opcije.aplikacija.equalsIgnoreCase("LD")||Opcije.aplikacija.equalsIgnoreCase("KADROVI")) &&
				!Opcije.verzija.equalsIgnoreCase("S")) {
			ArrayList<JRadioButton> rBtns = new ArrayList<>();
			rBtns.add(nijeSamostalna);
			rBtns.add(osnovnaSamostalna);
			rBtns.add(dopunskaSamostalna);
			rBtns.add(dodatnaSamostalna);
			rBtns.add(zanimanjeSamostalna);

			JPanel panelDjelatnost = SwingUtil.createRadioGroupPane(rBtns, 1, 5, 0, 0,
					"Indikator " + Nazivi.djelatnosti(false), 1, 1, 1, 1, true);
			row.add(panelDjelatnost);
			panelP.add(row, BorderLayout.CENTER);

			// Opis1 needs a fresh row, because the radio group's row was already placed in the
			// centre of panelP.
			row = createFlowPane();
		}

		row.add(SwingUtil.createJLabel("Opis1: ", 89));
		row.add(txtOpis1);
		panel.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis2: ", 89));
		row.add(txtOpis2);
		panel.add(row);
		if (Dodatak.bn_televizija()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Opis3: ", 89));
			row.add(txtOpis3);
			panel.add(row);
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Opis4: ", 89));
			row.add(txtOpis4);
			panel.add(row);
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Opis5: ", 89));
			row.add(txtOpis5);
			panel.add(row);
		}
		panelP.add(panel, BorderLayout.SOUTH);

		return panelP;
	}

	private JPanel buildGeneralPanel() {
		JPanel content = createGridPane(4, 1);
		SwingUtil.addEmptyBorder(content, 2, 4, 4, 20, true);
		SwingUtil.addTitledBorder(content, " Opšti podaci ");
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 80));
		row.add(txtNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 80));
		row.add(txtMjesto);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ulica i broj:", 80));
		row.add(txtAdresa);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon(i):", 80));
		row.add(txtTelefon);
		row.add(SwingUtil.createJLabel("E-mail:", 42));
		row.add(txtEmail);
		content.add(row);
		return content;
	}

	private JPanel buildTaxPanel() {
		JPanel content = createGridPane(4, 1);
		SwingUtil.addEmptyBorder(content, 2, 20, 4, 20, true);
		SwingUtil.addTitledBorder(content, " Poreski podaci ");
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("JIB:", 110));
		row.add(txtIdentBroj);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("PDV broj:", 110));
		row.add(txtPdvBroj);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Matični broj:", 110));
		row.add(txtMaticni);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opština:", 110));
		row.add(txtOpstina);
		content.add(row);

		return content;
	}

	private JPanel buildBankAccountsPanel() {
		JPanel content = createGridPane(0, 1);
		SwingUtil.addEmptyBorder(content, 2, 4, 4, 20, true);
		SwingUtil.addTitledBorder(content, " Žiro-računi ");
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Račun 1:", 80));
		row.add(txtZiroRac1);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Račun 2:", 80));
		row.add(txtZiroRac2);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Račun 3:", 80));
		row.add(txtZiroRac3);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Račun 4:", 80));
		row.add(txtZiroRac4);
		content.add(row);
		row = createFlowPane();
		// The fifth account row is labelled "Banka:" only for "LD" or "KADROVI" with verzija "B".
		// It still maps to txtZiroRac5 and the ZIRORAC4 column.
		row.add(SwingUtil.createJLabel((Opcije.aplikacija.equalsIgnoreCase("LD")||
				Opcije.aplikacija.equalsIgnoreCase("KADROVI")) &&
				Opcije.verzija.equalsIgnoreCase("B") ? "Banka:" : "Račun 5:", 80));
		row.add(txtZiroRac5);
		content.add(row);
		return content;
	}

	private JPanel buildEfaktPanel() {
		JPanel content = createGridPane(0, 1);
		SwingUtil.addEmptyBorder(content, 2, 20, 4, 20, true);
		SwingUtil.addTitledBorder(content, " E-faktura ");

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("GLN: ", 89));
		row.add(txtGln);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Web adresa: ", 89));
		row.add(txtWebAdresa);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("API key: ", 89));
		row.add(txtApiKey);
		content.add(row);
		content.add(row);
		return content;

	}

	private JPanel buildOtherPanel() {
		JPanel content = createGridPane(0, 1);
		SwingUtil.addEmptyBorder(content, 2, 20, 4, 20, true);
		SwingUtil.addTitledBorder(content, " Ostali podaci ");

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Fiskalna godina:", 110));
		row.add(txtGodina);
		// GFS is shown only for "LD", matching the guards around gfs in saEkrana, citanje, naEkran
		// and upis.
		if (Opcije.aplikacija.equalsIgnoreCase("LD")) {
			row.add(SwingUtil.createJLabel("GFS:", 63));
			row.add(txtGFS);
		}
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "Odnos Din/EUR:" :
				Opcije.verzija.equalsIgnoreCase("H") ? "Odnos HRK/EUR" :
						"Odnos KM/EUR:", 110));
		row.add(txtOdnos);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Osnivački kapital:", 110));
		row.add(txtKapital);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("PDV obveznik:", 110));
		row.add(txtPDV);
		// Entitet is shown only for verzija "B", and only then is it read, normalized, validated
		// and stored.
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			row.add((SwingUtil.createJLabel("Entitet:", 91)));
			row.add(txtEntitet);
		}
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Serijski broj:", 110));
		row.add(txtSerija);
		content.add(row);
		return content;
	}

	@Override
	public void onShow() {
		// The query must run before configureTable, because configureTable exits while the model
		// has no columns.
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// The model has no columns until SQL_LIST has been run, so the column setup is skipped
		// rather than looking up missing columns.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 800);
		SwingUtil.setColumn(tblSpisak, Nazivi.Mjesto(false), 150, 300, 600);
		super.configureTable();
	}

	/**
	 * Copies every field into the buffer, trimming text. Numbers fall back to 0 or 0.0 when empty
	 * or unparsable, so a code typed as "" gives sifra 0, which unosIspravanDo rejects.
	 */
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		mjesto = txtMjesto.getText().trim();
		adresa = txtAdresa.getText().trim();
		telefon = txtTelefon.getText().trim();
		email = txtEmail.getText().trim();
		ziroRacun1 = txtZiroRac1.getText().trim();
		ziroRacun2 = txtZiroRac2.getText().trim();
		ziroRacun3 = txtZiroRac3.getText().trim();
		ziroRacun4 = txtZiroRac4.getText().trim();
		ziroRacun5 = txtZiroRac5.getText().trim();
		identBroj = txtIdentBroj.getText().trim();
		pdvBroj = txtPdvBroj.getText().trim();
		maticni = txtMaticni.getText().trim();
		opstina = txtOpstina.getText().trim();
		kapital = NumberUtil.strToDoubleDef(txtKapital.getText().trim(), 0.0);

		webAdresa= txtWebAdresa.getText().trim();
		apiKey= txtApiKey.getText().trim();
		glnBroj=txtGln.getText().trim();

		SystemOut.println("*********************");
		SystemOut.println("**************************Osnivacki kapital :  " + kapital);
		odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0.0);
		pdv = "D".equals(txtPDV.getText());
		serija = txtSerija.getText().trim();
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		if (Opcije.aplikacija.equalsIgnoreCase("LD")) {
			gfs = NumberUtil.strToIntDef(txtGFS.getText().trim(), 0);
			// Checks from the highest value down and takes the first selected button. With
			// dopunskaSamostalna selected, the result is 2. If no button is selected, the result
			// is 0.
			indikator = zanimanjeSamostalna.isSelected() ? 4 :
					dodatnaSamostalna.isSelected() ? 3 :
							dopunskaSamostalna.isSelected() ? 2 :
									osnovnaSamostalna.isSelected() ? 1 : 0;
		}
		// Opisi
		opis1 = txtOpis1.getText().trim();
		opis2 = txtOpis2.getText().trim();
		if (Dodatak.bn_televizija()) {
			opis3 = txtOpis3.getText().trim();
			opis4 = txtOpis4.getText().trim();
			opis5 = txtOpis5.getText().trim();
		}
		// Expands short entitet input in place before reading it back. For example, "r" or "rs"
		// becomes "RS", and "fb" becomes "FBH". Text matching no branch is kept as typed.
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			if ("R".equalsIgnoreCase(txtEntitet.getText().trim()) ||
					"RS".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("RS");
			} else if ("F".equalsIgnoreCase(txtEntitet.getText().trim()) ||
					"FB".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("FBH");
			} else if ("B".equalsIgnoreCase(txtEntitet.getText().trim()) ||
					"BD".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("BD");
			} else if ("I".equalsIgnoreCase(txtEntitet.getText().trim()) ||
					"IN".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("INO");
			} else if ("S".equalsIgnoreCase(txtEntitet.getText().trim()) ||
					"SR".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("SRB");
			} else if ("H".equalsIgnoreCase(txtEntitet.getText().trim()) ||
					"SR".equalsIgnoreCase(txtEntitet.getText().trim())) {
				txtEntitet.setText("HR");
			}
			entitet = txtEntitet.getText().trim();
		}
	}

	/**
	 * When no record was found, every field except txtSifra is cleared. The typed code stays, so
	 * the user can go on entering a new company under it.
	 */
	public void naEkran() {
		if (slogPronadjen) {
			txtSifra.setText(String.valueOf(sifra));
		}
		txtNaziv.setText(     	slogPronadjen ? naziv : "");
		txtMjesto.setText(    	slogPronadjen ? mjesto : "");
		txtAdresa.setText(   	slogPronadjen ? adresa : "");
		txtTelefon.setText(   	slogPronadjen ? telefon : "");
		txtEmail.setText(     	slogPronadjen ? email : "");
		txtZiroRac1.setText(  	slogPronadjen ? ziroRacun1 : "");
		txtZiroRac2.setText(  	slogPronadjen ? ziroRacun2 : "");
		txtZiroRac3.setText(  	slogPronadjen ? ziroRacun3 : "");
		txtZiroRac4.setText(  	slogPronadjen ? ziroRacun4 : "");
		txtZiroRac5.setText(  	slogPronadjen ? ziroRacun5 : "");
		txtIdentBroj.setText( 	slogPronadjen ? identBroj : "");
		txtPdvBroj.setText(   	slogPronadjen ? pdvBroj : "");
		txtMaticni.setText(   	slogPronadjen ? maticni : "");
		txtOpstina.setText(   	slogPronadjen ? opstina : "");
		txtKapital.setText(   	slogPronadjen ? kapital + "" : "");
		txtOdnos.setText(     	slogPronadjen ? odnos + "" : "");
		// The unboxing of pdv happens only on the found branch, so a null pdv never reaches it for
		// a missing record.
		txtPDV.setText(       	slogPronadjen ? (pdv ? "D" : "N") : "");
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			txtEntitet.setText( slogPronadjen ? entitet : "");
		}
		txtSerija.setText(    	slogPronadjen ? serija : "");
		txtGodina.setText(    	slogPronadjen ? godina + "" : "");
		if (Opcije.aplikacija.equalsIgnoreCase("LD")) {
			txtGFS.setText(   	slogPronadjen ? gfs + "" : "");
			// The radio selection follows indikator whether or not a record was found. citanje
			// sets indikator to 0 for a missing record under "LD".
			nijeSamostalna.setSelected(indikator == 0);
			osnovnaSamostalna.setSelected(indikator == 1);
			dopunskaSamostalna.setSelected(indikator == 2);
			dodatnaSamostalna.setSelected(indikator == 3);
			zanimanjeSamostalna.setSelected(indikator == 4);
		}

		txtWebAdresa.setText(			slogPronadjen ? webAdresa : "");
		txtApiKey.setText(			slogPronadjen ? apiKey : "");
		txtGln.setText(			slogPronadjen ? glnBroj : "");
		txtOpis1.setText(     	slogPronadjen ? opis1 : "");
		txtOpis2.setText(     	slogPronadjen ? opis2 : "");
		if (Dodatak.bn_televizija()) {
			txtOpis3.setText( 	slogPronadjen ? opis3 : "");
			txtOpis4.setText( 	slogPronadjen ? opis4 : "");
			txtOpis5.setText( 	slogPronadjen ? opis5 : "");
		}
		SystemOut.println(">>>>>>naEkran>>>opis2>>>>>>>" + opis2);
	}

	/**
	 * Validates in tab order and stops at aControl, so only fields before it are checked. For
	 * example, with aControl == txtMjesto, sifra and naziv are checked and mjesto itself is not.
	 * Each failure shows a message, moves focus to the bad field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra) {
			return true;
		}
		// The checks below read the buffer, not the text fields, so the screen is copied first.
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru preduzeća.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv) {
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv preduzeća.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aControl == txtMjesto) {
			return true;
		}
		if (mjesto.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesto(false) + " preduzeća.");
			SwingUtil.setFocusTo(txtMjesto, true);
			return false;
		}
		if ((aControl == txtAdresa) || (aControl == txtTelefon) || (aControl == txtEmail) ||
				(aControl == txtIdentBroj) || (aControl == txtPdvBroj) || (aControl == txtMaticni) ||
				(aControl == txtOpstina) ||
				(aControl == txtZiroRac1) || (aControl == txtZiroRac2) || (aControl == txtZiroRac3) ||
				(aControl == txtZiroRac4) || (aControl == txtZiroRac5)) {
			return true;
		}
		if (aControl == txtGodina) {
			return true;
		}
		// A year of 0 means the field is empty or unparsable and gets the "enter" message. Any
		// other value up to 0 gets the "must be positive" message.
		if (godina <= 0) {
			String poruka = godina == 0 ? "Unesite fiskalnu godinu preduzeća." :
					"Fiskalna godina preduzeća mora biti pozitivna.";
			SwingUtil.prikaziNeispravanUnos(this, poruka);
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		// These controls sit after godina in the order, so reaching any of them requires only the
		// checks above.
		if ((aControl == txtGFS) || (aControl == txtOdnos) || (aControl == txtKapital)) {
			return true;
		}
		if (aControl == txtPDV) {
			return true;
		}
		if (pdv == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite da li je preduzeće obveznik PDV-a.");
			SwingUtil.setFocusTo(txtPDV, true);
			return false;
		}
		if (aControl == txtEntitet) {
			return true;
		}
		// Entitet is required only for verzija "B", where saEkrana has already normalized it.
		if (Opcije.verzija.equalsIgnoreCase("B") && entitet.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, Opcije.verzija.equalsIgnoreCase("S") ? " Unesite  SRB ili INO!" :
					Opcije.verzija.equalsIgnoreCase("H") ? " Unesite  HR ili INO!" :
							Opcije.verzija.equalsIgnoreCase("C") ? " Unesite  MNE ili INO!" :
									" Unesite entitet (RS ,BIH,INO,BD)!");
			SwingUtil.setFocusTo(txtEntitet, true);
			return false;
		}

		if (Dodatak.bn_televizija()) {
			if ((aControl == txtSerija) ||
					(aControl == txtOpis1) || (aControl == txtOpis2) || (aControl == txtOpis3) ||
					(aControl == txtOpis4) || (aControl == txtOpis5)) {
				return true;
			}
		} else {
			if ((aControl == txtSerija) ||
					(aControl == txtOpis1) || (aControl == txtOpis2)) {
				return true;
			}
		}
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// Reads the record for the typed code first. This fills naziv and mjesto for the
		// confirmation text and exits quietly when there is nothing to delete.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Preduzeće \"" + naziv + ", " + mjesto + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		// Opens the company report as a separate frame, independent of the record currently on
		// screen.
		IzvjestajPreduzeca form = new IzvjestajPreduzeca(application);
		application.showFrame(form);
	}

	/**
	 * Copies the screen first so that sifra is the code currently typed, then reads "pred"
	 * filtered by SIFRA. A missing row resets every buffer field to its empty default. The
	 * bank-account columns map in order: ZIRORAC, ZIRORACKM, ZIRORACDM, ZIRORAC3 and ZIRORAC4 fill
	 * ziroRacun1 through ziroRacun5.
	 */
	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("pred");

		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		mjesto = slogPronadjen ? rs.getStringAtCol("MJESTO") : "";
		adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
		telefon = slogPronadjen ? rs.getStringAtCol("TELEFON") : "";
		email = slogPronadjen ? rs.getStringAtCol("EMAIL") : "";
		ziroRacun1 = slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "";
		ziroRacun2 = slogPronadjen ? rs.getStringAtCol("ZIRORACKM") : "";
		ziroRacun3 = slogPronadjen ? rs.getStringAtCol("ZIRORACDM") : "";
		ziroRacun4 = slogPronadjen ? rs.getStringAtCol("ZIRORAC3") : "";
		ziroRacun5 = slogPronadjen ? rs.getStringAtCol("ZIRORAC4") : "";
		identBroj = slogPronadjen ? rs.getStringAtCol("IDENTBROJ") : "";
		pdvBroj = slogPronadjen ? rs.getStringAtCol("PDVBROJ") : "";
		maticni = slogPronadjen ? rs.getStringAtCol("MATICNI") : "";
		opstina = slogPronadjen ? rs.getStringAtCol("OPSTINA") : "";
		kapital = slogPronadjen ? rs.getDoubleAtCol("KAPITAL") : 0.0;

		odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0.0;
		// A missing record gets false here, not null, so naEkran and upis can always unbox pdv
		// after citanje.
		pdv = slogPronadjen ? rs.getBoolEunAtCol("PDV") : false;
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			entitet = slogPronadjen ? rs.getStringAtCol("ENTITET") : "";
		}
		serija = slogPronadjen ? rs.getStringAtCol("SERIJA") : "";
		godina = slogPronadjen ? rs.getIntAtCol("GODINA") : 0;
		if (Opcije.aplikacija.equalsIgnoreCase("LD")) {
			gfs = slogPronadjen ? rs.getIntAtCol("GFS") : 0;
			indikator = slogPronadjen ? rs.getIntAtCol("INDIKATOR_DJELATNOSTI") : 0;
		}
		opis1 = slogPronadjen ? rs.getStringAtCol("OPIS1") : "";
		opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
		if (Dodatak.bn_televizija()) {
			opis3 = slogPronadjen ? rs.getStringAtCol("OPIS3") : "";
			opis4 = slogPronadjen ? rs.getStringAtCol("OPIS4") : "";
			opis5 = slogPronadjen ? rs.getStringAtCol("OPIS5") : "";
		}
		if(Opcije.verzija.equalsIgnoreCase("S")){
			webAdresa = slogPronadjen ? rs.getStringAtCol("WEBADRESA") : "";
			apiKey = slogPronadjen ? rs.getStringAtCol("APIKEY") : "";
			glnBroj = slogPronadjen ? rs.getStringAtCol("GLNBROJ") : "";
		}

		SystemOut.println(">>>>>>>>>opis2>>>>>>>" + opis2);
		return slogPronadjen;
	}

	/**
	 * Writes whatever the buffer holds, so saEkrana must have run first, as unosIspravanDo does.
	 * The column set mirrors citanje under the same verzija and aplikacija guards. SIFKOR records
	 * the current user's code from Procedure.
	 */
	public boolean upis() {
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("MJESTO", mjesto);
		dodajUpis("ADRESA", adresa);
		dodajUpis("TELEFON", telefon);
		dodajUpis("EMAIL", email);
		dodajUpis("ZIRORAC", ziroRacun1);
		dodajUpis("ZIRORACKM", ziroRacun2);
		dodajUpis("ZIRORACDM", ziroRacun3);
		dodajUpis("ZIRORAC3", ziroRacun4);
		dodajUpis("ZIRORAC4", ziroRacun5);
		dodajUpis("IDENTBROJ", identBroj);
		dodajUpis("PDVBROJ", pdvBroj);
		dodajUpis("MATICNI", maticni);
		dodajUpis("OPSTINA", opstina);
		dodajUpis("KAPITAL", kapital);
		dodajUpis("ODNOS", odnos);
		// The PDV column holds "D" or "N", the same letters DaNeDocument accepts on screen.
		dodajUpis("PDV", pdv ? "D" : "N");
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			dodajUpis("ENTITET", entitet);
		}
		dodajUpis("GODINA", godina);
		if (Opcije.aplikacija.equalsIgnoreCase("LD")) {
			dodajUpis("GFS", gfs);
			dodajUpis("INDIKATOR_DJELATNOSTI", indikator);
		}
		if(Opcije.verzija.equalsIgnoreCase("S")){
			dodajUpis("WEBADRESA", webAdresa);
			dodajUpis("APIKEY", apiKey);
			dodajUpis("GLNBROJ", glnBroj);
		}
		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);
		if (Dodatak.bn_televizija()) {
			dodajUpis("OPIS3", opis3);
			dodajUpis("OPIS4", opis4);
			dodajUpis("OPIS5", opis5);
		}

		dodajUpis("SERIJA", serija);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		boolean result = insertTab("pred");
		return result;
	}

	/**
	 * Deletes by the buffered sifra, which deletePressed has just refreshed through citanje before
	 * calling the superclass.
	 */
	public boolean brisanje() {
		dodajUslov("SIFRA", sifra);
		boolean result = deleteTab("pred");
		return result;
	}

	/**
	 * After a successful write or delete, the list is refreshed and the form is cleared as if no
	 * record had been found. Focus then returns to the code field for the next entry.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	/**
	 * Column 0 of the list is SIFRA, per SQL_LIST. In edit mode, focus moves to txtNaziv so its
	 * focus listeners run. Otherwise, SviPodaciZaSifruListener.odreagujZa is called on txtNaziv
	 * directly.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
}
