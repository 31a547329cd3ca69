/*
 * Swing entry form that records norm-hour items for one worker in one month in the normasati
 * table, and keeps the per-type hour and amount totals in radnisati in step with them. The user
 * works down the fields from year, month and worker to item number, date, category, norm data and
 * four hour types: the item's own type plus overtime, night and public-holiday types.
 * unosIspravanDo validates every field before the one it is given and fills in derived amounts on
 * the way. saEkrana copies the screen into shared fields, while mesecid, radnikid and kategorijaid
 * come from table lookups in citanje, citanjeStavke and unosIspravanDo, which upis and brisanje
 * reach by validating first. upis inserts the item and adds its hours and amounts to the matching
 * radnisati rows, brisanje subtracts them again, and citanje picks the three extra type codes from
 * stored items or the company's vrstasati_sema defaults.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosNormaSati extends PrometFrame {

	/**
	 * Listing query for the item table. RBR must stay the first column because rows are read by
	 * column index 0 in brisanjeDok and onItemSelect. The outer join keeps items whose category id
	 * matches no kategoper row, showing a null code. Its two parameters are mesecid then radnikid,
	 * in that order, as onShow supplies them.
	 */
	private String sql = "SELECT N.RBR, N.DATUM, N.OPERACIJA, K.SIFRA AS KATEGOPER, N.NORMA, N.NORMADAN, N.UCINAK, N.VRSTASATI, N.BROJSATI, N.IZNOS "
			+ "FROM normasati AS N LEFT OUTER JOIN kategoper AS K ON N.KATEGOPERID = K.ID WHERE MESECID = ? AND RADNIKID = ?";

	private static final long serialVersionUID = 857859268210675114L;

	/**
	 * mesecid and radnikid are database ids looked up from godina/mesec and from the worker code
	 * radnik. saEkrana never sets them, so they keep the value of the last lookup; radnikid
	 * changes only in unosIspravanDo.
	 */
	private int godina, mesec, mesecid, radnik, radnikid;
	private int rbr;
	private Date datum;
	private String operacija, kategorija;
	private int kategorijaid;
	/**
	 * Hourly rate of the category, read by saEkrana from the read-only rate field that the
	 * category listener fills. It multiplies the base, performance and item amounts computed in
	 * unosIspravanDo and is stored as SATNICA.
	 */
	private double kategoper_satnica;
	private String parcela, smena, jm;
	private double norma;
	private int normadan;
	private double ucinak;

	/**
	 * The item's own hour type: its code, hours and amount go to the VRSTASATI, BROJSATI and IZNOS
	 * columns and are added to the radnisati total of that type.
	 */
	private int vrstaNorma;
	private double brojSatiNorma;
	private double iznosNorma;

	/**
	 * Overtime group: the type code comes from citanje (stored VRSAT_PREK or the SIFRA_PREK
	 * default), the percentage from the vrstasati PROCENAT shown beside it, and the hours and
	 * amount from the item. The night and holiday groups below follow the same pattern.
	 */
	private int vrstaPrekoVremeni;
	private double proc_preko_vremeni;
	private double brojSatiPrekoVremeni;
	private double iznosPrekoVremeni;

	private int vrstaNocni;
	private double brojSatiNocni;
	private double proc_nocni;
	private double iznosNocni;

	private int vrstaDrzPraznik;
	private double brojSatiDrzPraznik;
	private double proc_DrzPraznik;
	private double iznosDrzPraznik;

	/**
	 * Base amount (hours times rate) and performance amount (hours times recomputed coefficient
	 * times rate), computed into read-only fields when validation reaches txtIznosNorma and stored
	 * as IZN_OSNOVA and IZN_UCINAK.
	 */
	private double izn_osnova;
	private double izn_ucinak;
	/**
	 * Working values of that same step: the output the norm implies for the entered hours, and the
	 * ratio of the entered performance to it.
	 */
	private double preracunatiUcinak;
	private double preracunatiKoef;

	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtMesecNaziv;
	private JTextField txtRadnik;
	private JTextField txtRadnikNaziv;
	private JTextField txtRbr;
	private JTextField txtDatum;
	private JTextField txtOperacija;
	private JTextField txtKategorija;
	private JTextField txtKategodijaNaziv;
	private JTextField txtKategodijaNorma;
	private JTextField txtKategodijaKoef;
	private JTextField txtKategorijaSatnica;
	private JTextField txtParcela;
	private JTextField txtSmena;
	private JTextField txtJM;
	private JTextField txtNorma;
	private JTextField txtNormadan;
	private JTextField txtUcinak;
	private JTextField txtVrstaNorma;
	private JTextField txtVrstaNormaNaziv;
	private JTextField txtProcNorma;
	private JTextField txtBrojSatiNorma;
	private JTextField txtIznosNorma;
	private JTextField txtVrstaPrekoVremeni;
	private JTextField txtVrstaPrekoVremeniNaziv;
	private JTextField txtProcPrekoVremeni;
	private JTextField txtBrojSatiPrekoVremeni;
	private JTextField txtIznosPrekoVremeni;
	private JTextField txtVrstaNocni;
	private JTextField txtVrstaNocniNaziv;
	private JTextField txtProcNocni;
	private JTextField txtBrojSatiNocni;
	private JTextField txtIznosNocni;
	private JTextField txtVrstaDrzPraznik;
	private JTextField txtVrstaDrzPraznikNaziv;
	private JTextField txtProcDrzPraznik;
	private JTextField txtBrojSatiDrzPraznik;
	private JTextField txtIznosDrzPraznik;
	private JTextField txtIzn_osnova;
	private JTextField txtIzn_ucinak;
	private JTextField txtUkupniSati;
	private JTextField txtUkupniIznos;
	/**
	 * Not added in either layout method. It receives the first free radnisati RBR from
	 * PrviSlobodanBrojListener in upis, and brisanje passes it as the target control to
	 * unosIspravanDo.
	 */
	private JTextField txtRbrRadniSati;

	/**
	 * Rows of the item table for the current month and worker, from the sql query. onShow replaces
	 * it, and brisanjeDok and onItemSelect read it by row index. The empty model set in the
	 * constructor stands until the first onShow.
	 */
	private CursorTableModel pom_kartica;

	/**
	 * Uses txtGodina right after super(aApp), so that field must exist once the superclass
	 * constructor returns. The year defaults to Procedure.godina_preduzeca.
	 */
	public UnosNormaSati(Application aApp) {
		super(aApp);
		setTitle("Unos norma sati");
		pom_kartica = new CursorTableModel();
		godina = Procedure.godina_preduzeca;
		txtGodina.setText(godina + "");
		pack();
	}

	/**
	 * Creates the fields and wires their listeners. Each editable field gets a
	 * ProveraUnosaListener, NazivPoKljucuListener instances fill read-only name or value fields
	 * from a code, and browse key listeners serve the worker, category and item hour type.
	 */
	protected void initComponents() {
		txtGodina = SwingUtil.createSelectAllTextField(40, true,
				JTextField.RIGHT);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));

		txtMesec = SwingUtil.createSelectAllTextField(40, true,
				JTextField.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));

		// Widths written as n * 13 / 10 use integer arithmetic, so 120 * 13 / 10 gives 156 and 200
		// * 13 / 10 gives 260.
		txtMesecNaziv = SwingUtil.createReadOnlyTextField(120 * 13 / 10);

		txtRadnik = SwingUtil.createSelectAllTextField(40, true,
				JTextField.RIGHT);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));

		txtRadnikNaziv = SwingUtil.createReadOnlyTextField(200 * 13 / 10);

		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
		// The worker name is built in SQL from IME, OTAC and PREZIME joined by spaces, limited to
		// this company's SIFRAP. An empty name field is what unosIspravanDo treats as an unknown
		// worker code.
		txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNaziv, 
				"RADNICI", "SIFRA","concat_ws(' ',IME,OTAC,PREZIME)NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));

		txtRbr = SwingUtil.createSelectAllTextField(35, true,
				JTextField.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(4));
		txtRbr.addFocusListener(new SviPodaciZaSifruListener(this));

		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.setDocument(new DateDocument());
		// onItemSelect triggers the same listener when a table row is picked outside edit mode.
		txtDatum.addFocusListener(new CitanjaPoRbrListener(this));
		txtOperacija = SwingUtil.createSelectAllTextField(100, true);
		txtOperacija.addFocusListener(new ProveraUnosaListener(this));
		txtOperacija.setDocument(new StringDocument(20));

		txtKategorija = SwingUtil.createSelectAllTextField(50, true);
		txtKategodijaNaziv = SwingUtil.createReadOnlyTextField(185);
		txtKategodijaNorma = SwingUtil.createReadOnlyTextField(35);
		txtKategodijaKoef = SwingUtil.createReadOnlyTextField(35, JTextField.RIGHT);
		txtKategorijaSatnica = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		txtKategorija.setDocument(new StringDocument(6));
		// Four listeners on one code field fill the category name, norm flag, coefficient and
		// hourly rate, each from the matching kategoper column for this company. Validation checks
		// the name, a norm flag of D makes the item amount use the performance coefficient, and
		// the rate becomes kategoper_satnica.
		txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, 
				txtKategodijaNaziv, "kategoper", "SIFRA", "NAZIV", "SIFRAP", Integer.valueOf(Procedure.sifra_preduzeca)));
		txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, 
				txtKategodijaNorma, "kategoper", "SIFRA", "NORMA", "SIFRAP", Integer.valueOf(Procedure.sifra_preduzeca)));
		txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, 
				txtKategodijaKoef, "kategoper", "SIFRA", "KOEF", "SIFRAP", Integer.valueOf(Procedure.sifra_preduzeca)));
		txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, 
				txtKategorijaSatnica, "kategoper", "SIFRA", "SATNICA", "SIFRAP", Integer.valueOf(Procedure.sifra_preduzeca)));
		// Browsing lists this company's kategoper rows with the same four columns the listeners
		// read.
		txtKategorija.addKeyListener(new BrowseListener(txtKategorija, "kategoper", "SIFRA", 
				new String[] { "NAZIV", "NORMA", "KOEF" ,"SATNICA" },
				new Object[] { "WHERE SIFRAP = ", new Integer(Procedure.sifra_preduzeca) }, 
				application, "registar.kat_operacija"));

		txtParcela = SwingUtil.createSelectAllTextField(100, true);
		txtParcela.addFocusListener(new ProveraUnosaListener(this));
		txtParcela.setDocument(new StringDocument(6));
		txtSmena = SwingUtil.createSelectAllTextField(85, true);
		txtSmena.addFocusListener(new ProveraUnosaListener(this));
		txtSmena.setDocument(new StringDocument(6));
		txtJM = SwingUtil.createSelectAllTextField(45, true);
		txtJM.addFocusListener(new ProveraUnosaListener(this));
		txtJM.setDocument(new StringDocument(5));
		txtNorma = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtNorma.addFocusListener(new ProveraUnosaListener(this));
		txtNorma.setDocument(new NumberDocument(6, 2));
		txtNormadan = SwingUtil.createSelectAllTextField(38, true, JTextField.RIGHT);
		txtNormadan.addFocusListener(new ProveraUnosaListener(this));
		txtNormadan.setDocument(new NumberDocument(1));
		txtUcinak = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtUcinak.addFocusListener(new ProveraUnosaListener(this));
		txtUcinak.setDocument(new NumberDocument(6, 2));
		txtVrstaNorma = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtVrstaNormaNaziv = SwingUtil.createReadOnlyTextField(160);
		txtProcNorma = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
		txtVrstaNorma.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNorma.setDocument(new NumberDocument(9));
		// Hour types are looked up in vrstasati by SIFRA with no company filter. The percentage
		// shown for the item's own type is not read back by saEkrana, unlike those of the other
		// three types.
		txtVrstaNorma.addFocusListener(new NazivPoKljucuListener(txtVrstaNorma, txtVrstaNormaNaziv, 
				"vrstasati", "SIFRA", "NAZIV"));
		txtVrstaNorma.addFocusListener(new NazivPoKljucuListener(txtVrstaNorma, txtProcNorma, 
				"vrstasati", "SIFRA", "PROCENAT"));
		txtVrstaNorma.addKeyListener(KeyListeners.browseVrstaSati(txtVrstaNorma, application));
		txtBrojSatiNorma = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtBrojSatiNorma.addFocusListener(new ProveraUnosaListener(this));
		txtBrojSatiNorma.setDocument(new NumberDocument(6, 2));

		txtIznosNorma = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtIznosNorma.addFocusListener(new ProveraUnosaListener(this));
		txtIznosNorma.setDocument(new NumberDocument(12, 2));
		// Overtime, night and holiday type codes are read-only: naEkran fills them from the codes
		// citanje chose, and the listeners here then show their names and percentages.
		txtVrstaPrekoVremeni = SwingUtil.createReadOnlyTextField(30, JTextField.RIGHT);
		txtVrstaPrekoVremeniNaziv = SwingUtil.createReadOnlyTextField(160);
		txtProcPrekoVremeni = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
		txtVrstaPrekoVremeni.addFocusListener(new NazivPoKljucuListener(txtVrstaPrekoVremeni, 
				txtVrstaPrekoVremeniNaziv, "vrstasati", "SIFRA", "NAZIV"));
		txtVrstaPrekoVremeni.addFocusListener(new NazivPoKljucuListener(txtVrstaPrekoVremeni, 
				txtProcPrekoVremeni, "vrstasati", "SIFRA", "PROCENAT"));
		txtBrojSatiPrekoVremeni = SwingUtil.createSelectAllTextField(55, true,
				JTextField.RIGHT);
		txtBrojSatiPrekoVremeni.addFocusListener(new ProveraUnosaListener(this));
		txtBrojSatiPrekoVremeni.setDocument(new NumberDocument(16, 3));
		txtIznosPrekoVremeni = SwingUtil.createSelectAllTextField(60, true, 
				JTextField.RIGHT);
		txtIznosPrekoVremeni.addFocusListener(new ProveraUnosaListener(this));
		txtIznosPrekoVremeni.setDocument(new NumberDocument(12, 2));

		txtVrstaNocni = SwingUtil.createReadOnlyTextField(30, JTextField.RIGHT);
		txtVrstaNocniNaziv = SwingUtil.createReadOnlyTextField(160);
		txtProcNocni = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
		txtVrstaNocni.addFocusListener(new NazivPoKljucuListener(txtVrstaNocni, txtVrstaNocniNaziv, 
				"vrstasati", "SIFRA", "NAZIV"));
		txtVrstaNocni.addFocusListener(new NazivPoKljucuListener(txtVrstaNocni, 
				txtProcNocni, "vrstasati", "SIFRA", "PROCENAT"));
		txtBrojSatiNocni = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtBrojSatiNocni.addFocusListener(new ProveraUnosaListener(this));
		txtBrojSatiNocni.setDocument(new NumberDocument(6, 2));

		txtIznosNocni = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtIznosNocni.addFocusListener(new ProveraUnosaListener(this));
		txtIznosNocni.setDocument(new NumberDocument(12, 3));
		txtVrstaDrzPraznik = SwingUtil.createReadOnlyTextField(30, JTextField.RIGHT);
		txtVrstaDrzPraznikNaziv = SwingUtil.createReadOnlyTextField(160);
		txtProcDrzPraznik = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
		txtVrstaDrzPraznik.addFocusListener(new NazivPoKljucuListener(txtVrstaDrzPraznik, 
				txtVrstaDrzPraznikNaziv, "vrstasati", "SIFRA", "NAZIV"));
		txtVrstaDrzPraznik.addFocusListener(new NazivPoKljucuListener(txtVrstaDrzPraznik, 
				txtProcDrzPraznik, "vrstasati", "SIFRA", "PROCENAT"));
		txtBrojSatiDrzPraznik = SwingUtil.createSelectAllTextField(55, true,
				JTextField.RIGHT);
		txtBrojSatiDrzPraznik.addFocusListener(new ProveraUnosaListener(this));
		txtBrojSatiDrzPraznik.setDocument(new NumberDocument(6, 2));
		txtIznosDrzPraznik = SwingUtil.createSelectAllTextField(60, true,
				JTextField.RIGHT);
		txtIznosDrzPraznik.addFocusListener(new ProveraUnosaListener(this));
		txtIznosDrzPraznik.setDocument(new NumberDocument(12, 2));
		// Tab from the last input field goes to the first component of pnlButtons.
		txtIznosDrzPraznik.setNextFocusableComponent(pnlButtons.getComponent(0));

		// Read-only results: base and performance amounts set in the txtIznosNorma step of
		// unosIspravanDo, and month totals set by podesiSaldo.
		txtIzn_osnova = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtIzn_ucinak = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtUkupniSati = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtUkupniIznos = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtRbrRadniSati = SwingUtil.createReadOnlyTextField(10);		
	}

	protected void layoutComponentsSaldo(Container container) {
	}

	protected void layoutComponentsUnos(Container container) {
		// One-column grid of flow rows. In the two label blocks each label is built with the field
		// it heads, and the following row adds the same fields in the same order. The lower rows
		// pair a total on the left with one extra hour type on the right.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:"));
		row.add(txtGodina);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false) + ":"));
		row.add(txtMesec);
		row.add(txtMesecNaziv);
		row.add(SwingUtil.createJLabel("Radnik:"));
		row.add(txtRadnik);
		row.add(txtRadnikNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Datum", txtDatum, 2));
		row.add(SwingUtil.createJLabel("Operacija", txtOperacija, 2));
		row.add(SwingUtil.createJLabel("Kateg.", txtKategorija, 2));
		row.add(SwingUtil.createJLabel(" ", txtKategodijaNaziv));
		row.add(SwingUtil.createJLabel(" ", txtKategodijaNorma));
		row.add(SwingUtil.createJLabel("Koef.", txtKategodijaKoef));
		row.add(SwingUtil.createJLabel("Satnica", txtKategorijaSatnica));
		row.add(SwingUtil.createJLabel("Parcela", txtParcela, 2));
		content.add(row);

		row = createFlowPane();
		row.add(txtRbr);
		row.add(txtDatum);
		row.add(txtOperacija);
		row.add(txtKategorija);
		row.add(txtKategodijaNaziv);
		row.add(txtKategodijaNorma);
		row.add(txtKategodijaKoef);
		row.add(txtKategorijaSatnica);
		row.add(txtParcela);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Smjena(false), txtSmena, 2));

		row.add(SwingUtil.createJLabel("Jm", txtJM, 2));
		row.add(SwingUtil.createJLabel("Norma", txtNorma));
		row.add(SwingUtil.createJLabel("N/D", txtNormadan));
		row.add(SwingUtil.createJLabel("Učinak", txtUcinak));
		row.add(SwingUtil.createJLabel("Vrsta", txtVrstaNorma));
		row.add(SwingUtil.createJLabel("sati", txtVrstaNormaNaziv, 2));

		row.add(SwingUtil.createJLabel("Proc.", txtProcNorma));
		row.add(SwingUtil.createJLabel("Broj sati", txtBrojSatiNorma));
		row.add(SwingUtil.createJLabel("Iznos", txtIznosNorma));
		content.add(row);

		row = createFlowPane();
		row.add(txtSmena);
		row.add(txtJM);
		row.add(txtNorma);
		row.add(txtNormadan);
		row.add(txtUcinak);
		row.add(txtVrstaNorma);
		row.add(txtVrstaNormaNaziv);
		row.add(txtProcNorma);
		row.add(txtBrojSatiNorma);
		row.add(txtIznosNorma);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Osnovica:", 110));
		row.add(txtIzn_osnova);
		row.add(SwingUtil.createJLabel("Prekovremeni:", 110));

		row.add(txtVrstaPrekoVremeni);
		row.add(txtVrstaPrekoVremeniNaziv);
		row.add(txtProcPrekoVremeni);
		row.add(txtBrojSatiPrekoVremeni);
		row.add(txtIznosPrekoVremeni);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Učinak:", 110));
		row.add(txtIzn_ucinak);
		row.add(SwingUtil.createJLabel("Noćni:", 110));

		row.add(txtVrstaNocni);
		row.add(txtVrstaNocniNaziv);
		row.add(txtProcNocni);
		row.add(txtBrojSatiNocni);
		row.add(txtIznosNocni);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ukupno sati:", 110));
		row.add(txtUkupniSati);
		row.add(SwingUtil.createJLabel("Državni praznik:", 110));

		row.add(txtVrstaDrzPraznik);
		row.add(txtVrstaDrzPraznikNaziv);
		row.add(txtProcDrzPraznik);
		row.add(txtBrojSatiDrzPraznik);
		row.add(txtIznosDrzPraznik);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ukupan iznos:", 110));
		row.add(txtUkupniIznos);
		content.add(row);

		container.add(content);
	}

	/**
	 * Loads the item chosen by rbr for the current month and worker into the fields, or resets
	 * them to empty values when none exists. It sets stavkaPronadjena, which validation uses to
	 * refuse rewriting a stored item, and returns false in both cases. The three extra type codes
	 * are not read here; they keep what saEkrana took from the screen.
	 */
	public boolean citanjeStavke() {
		saEkrana();
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("normasati");
		stavkaPronadjena = !rs.isEmpty();
		datum = stavkaPronadjena ? rs.getDateAtCol("DATUM") : null;
		operacija = stavkaPronadjena ? rs.getStringAtCol("OPERACIJA") : "";
		kategorijaid = stavkaPronadjena ? rs.getIntAtCol("KATEGOPERID") : 0;
		parcela = stavkaPronadjena ? rs.getStringAtCol("PARCELA") : "";
		smena = stavkaPronadjena ? rs.getStringAtCol("SMENA") : "";
		jm = stavkaPronadjena ? rs.getStringAtCol("JM") : "";
		norma = stavkaPronadjena ? rs.getDoubleAtCol("NORMA") : 0d;
		normadan = stavkaPronadjena ? rs.getIntAtCol("NORMADAN") : 0;
		ucinak = stavkaPronadjena ? rs.getDoubleAtCol("UCINAK") : 0d;
		vrstaNorma = stavkaPronadjena ? rs.getIntAtCol("VRSTASATI") : 0;
		brojSatiNorma = stavkaPronadjena ? rs.getDoubleAtCol("BROJSATI") : 0d;
		iznosNorma = stavkaPronadjena ? rs.getDoubleAtCol("IZNOS") : 0d;
		brojSatiPrekoVremeni = stavkaPronadjena ? rs.getDoubleAtCol("SAT_PREK") : 0d;
		iznosPrekoVremeni = stavkaPronadjena ? rs.getDoubleAtCol("IZN_PREK") : 0d;
		brojSatiNocni = stavkaPronadjena ? rs.getDoubleAtCol("SAT_NOC") : 0d;
		iznosNocni = stavkaPronadjena ? rs.getDoubleAtCol("IZN_NOC") : 0d;
		brojSatiDrzPraznik = stavkaPronadjena ? rs.getDoubleAtCol("SAT_DRZ") : 0d;
		iznosDrzPraznik = stavkaPronadjena ? rs.getDoubleAtCol("IZN_DRZ") : 0d;	
		izn_osnova = stavkaPronadjena ? rs.getDoubleAtCol("IZN_OSNOVA") : 0d;	
		izn_ucinak = stavkaPronadjena ? rs.getDoubleAtCol("IZN_UCINAK") : 0d;
		// Turns the stored category id back into its code through kategoper, so the screen shows
		// SIFRA. kategorija is empty when that lookup finds no row.
		dodajUslov("ID", kategorijaid);
		rs = findCol("kategoper", "SIFRA");
		kategorija = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";
		return false;
	}

	public boolean citanjeTab2() {
		return false;
	}

	public void naEkranStavku() {
		// rbr is written back only for a found item, so a number the user typed for a new item
		// stays in place.
		if (stavkaPronadjena)
			txtRbr.setText(rbr + "");
		// setText(null) clears the date field as an empty string would.
		txtDatum.setText(stavkaPronadjena ? Util.formatDate(datum) : null);
		txtOperacija.setText(stavkaPronadjena ? operacija : "");
		txtKategorija.setText(stavkaPronadjena ? kategorija + "" : "");
		txtParcela.setText(stavkaPronadjena ? parcela : "");
		txtSmena.setText(stavkaPronadjena ? smena : "");
		txtJM.setText(stavkaPronadjena ? jm : "");
		txtNorma.setText(stavkaPronadjena ? norma + "" : "");
		txtNormadan.setText(stavkaPronadjena ? normadan + "" : "");
		txtUcinak.setText(stavkaPronadjena ? ucinak + "" : "");
		txtVrstaNorma.setText(stavkaPronadjena ? vrstaNorma + "" : "");
		txtBrojSatiNorma.setText(stavkaPronadjena ? brojSatiNorma + "" : "");
		txtIznosNorma.setText(stavkaPronadjena ? iznosNorma + "" : "");
		txtBrojSatiPrekoVremeni
				.setText(stavkaPronadjena ? brojSatiPrekoVremeni + "" : "");
		txtIznosPrekoVremeni.setText(stavkaPronadjena ? iznosPrekoVremeni + ""
				: "");
		txtBrojSatiNocni.setText(stavkaPronadjena ? brojSatiNocni + "" : "");
		txtIznosNocni.setText(stavkaPronadjena ? iznosNocni + "" : "");
		txtBrojSatiDrzPraznik
				.setText(stavkaPronadjena ? brojSatiDrzPraznik + "" : "");
		txtIznosDrzPraznik.setText(stavkaPronadjena ? iznosDrzPraznik + "" : "");
		txtIzn_osnova.setText(stavkaPronadjena ? izn_osnova + "" : "");
		txtIzn_ucinak.setText(stavkaPronadjena ? izn_ucinak + "" : "");

		// setText does not raise focus events, so the name and percentage fields are refreshed
		// explicitly. Validation later checks that the category and hour-type names are present.
		NazivPoKljucuListener.odreagujZa(txtKategorija);
		NazivPoKljucuListener.odreagujZa(txtVrstaNorma);
		NazivPoKljucuListener.odreagujZa(txtVrstaPrekoVremeni);
		NazivPoKljucuListener.odreagujZa(txtVrstaNocni);
		NazivPoKljucuListener.odreagujZa(txtVrstaDrzPraznik);
	}

	public void naEkranTab2() {
	}

	/**
	 * Re-reads the item for the rbr on screen, so deleting a number with no stored item does
	 * nothing. It then asks for confirmation naming the item before handing over to PrometFrame.
	 */
	public void deletePressed(Component aControl) {
		citanjeStavke();
		if (!stavkaPronadjena)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku " + '"' + rbr + '"');
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	/**
	 * Removes the current item and takes its hours and amounts out of the four radnisati type
	 * totals. Hours and amounts come from the screen through the saEkrana call inside
	 * unosIspravanDo, so the fields must show the stored item, as naEkranStavku leaves them.
	 * Returns false when validation or the normasati delete fails, before radnisati is touched.
	 */
	public boolean brisanje() {
		// txtRbrRadniSati matches none of the early exits, so every field is validated. It is also
		// the one control that passes the check refusing an already stored item.
		if (!unosIspravanDo(txtRbrRadniSati))
			return false;
		boolean result = false;
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("RBR", rbr);
		result = deleteTab("normasati");	
		if (!result) {
			return false;
		}

		// Current total for the item's own type. Example: radnisati holds 16 hours and 120.00 for
		// this type and the item had 10 hours and 60.00, so 6 hours and 60.00 are written. Had it
		// held 10 hours, 10 - 10 = 0 and the row would be deleted.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(mesecid));
		params.add(Integer.valueOf(radnikid));
		params.add(Integer.valueOf(vrstaNorma));
		String sql_pretraga = "SELECT COALESCE(RBR, 0) AS RBR, SUM(BROJSATI) AS BROJSATI, SUM(IZNOSSATI) AS IZNOSSATI FROM radnisati AS R "
				+ "WHERE R.MESECID = ? AND R.RADNIKID = ? AND R.VRSTASATI = ?";
		CursorTableModel pom_pretraga = DataCollector.vratiKursorZa(sql_pretraga, params);
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("VRSTASATI", vrstaNorma);
		if ((pom_pretraga.getDoubleAtCol("BROJSATI") - brojSatiNorma) <= 0) {
			deleteTab("radnisati");
		} else {
			dodajUpis("BROJSATI", pom_pretraga.getDoubleAtCol("BROJSATI") - brojSatiNorma);
			dodajUpis("IZNOSSATI", pom_pretraga.getDoubleAtCol("IZNOSSATI") - iznosNorma);
			insertTab("radnisati");
		}

		// Same adjustment for the overtime type. A type total of 0 hours gives 0 - 0 <= 0, so that
		// row is deleted even when the item had no such hours.
		params.clear();
		params.add(Integer.valueOf(mesecid));
		params.add(Integer.valueOf(radnikid));
		params.add(Integer.valueOf(vrstaPrekoVremeni));
		sql_pretraga = "SELECT COALESCE(RBR, 0) AS RBR, SUM(BROJSATI) AS BROJSATI, SUM(IZNOSSATI) AS IZNOSSATI FROM radnisati AS R "
				+ "WHERE R.MESECID = ? AND R.RADNIKID = ? AND R.VRSTASATI = ?";
		pom_pretraga = DataCollector.vratiKursorZa(sql_pretraga, params);
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("VRSTASATI", vrstaPrekoVremeni);
		if ((pom_pretraga.getDoubleAtCol("BROJSATI") - brojSatiPrekoVremeni) <= 0) {
			deleteTab("radnisati");
		} else {
			dodajUpis("BROJSATI", pom_pretraga.getDoubleAtCol("BROJSATI") - brojSatiPrekoVremeni);
			dodajUpis("IZNOSSATI", pom_pretraga.getDoubleAtCol("IZNOSSATI") - iznosPrekoVremeni);
			insertTab("radnisati");
		}

		// Night-hours type, adjusted like overtime.
		params.clear();
		params.add(Integer.valueOf(mesecid));
		params.add(Integer.valueOf(radnikid));
		params.add(Integer.valueOf(vrstaNocni));
		sql_pretraga = "SELECT COALESCE(RBR, 0) AS RBR, SUM(BROJSATI) AS BROJSATI, SUM(IZNOSSATI) AS IZNOSSATI FROM radnisati AS R "
				+ "WHERE R.MESECID = ? AND R.RADNIKID = ? AND R.VRSTASATI = ?";
		pom_pretraga = DataCollector.vratiKursorZa(sql_pretraga, params);
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("VRSTASATI", vrstaNocni);
		if ((pom_pretraga.getDoubleAtCol("BROJSATI") - brojSatiNocni) <= 0) {
			deleteTab("radnisati");
		} else {
			dodajUpis("BROJSATI", pom_pretraga.getDoubleAtCol("BROJSATI") - brojSatiNocni);
			dodajUpis("IZNOSSATI", pom_pretraga.getDoubleAtCol("IZNOSSATI") - iznosNocni);
			insertTab("radnisati");
		}

		// Public-holiday type, adjusted like overtime.
		params.clear();
		params.add(Integer.valueOf(mesecid));
		params.add(Integer.valueOf(radnikid));
		params.add(Integer.valueOf(vrstaDrzPraznik));
		sql_pretraga = "SELECT COALESCE(RBR, 0) AS RBR, SUM(BROJSATI) AS BROJSATI, SUM(IZNOSSATI) AS IZNOSSATI FROM radnisati AS R "
				+ "WHERE R.MESECID = ? AND R.RADNIKID = ? AND R.VRSTASATI = ?";
		pom_pretraga = DataCollector.vratiKursorZa(sql_pretraga, params);
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("VRSTASATI", vrstaDrzPraznik);
		if ((pom_pretraga.getDoubleAtCol("BROJSATI") - brojSatiDrzPraznik) <= 0) {
			deleteTab("radnisati");
		} else {
			dodajUpis("BROJSATI", pom_pretraga.getDoubleAtCol("BROJSATI") - brojSatiDrzPraznik);
			dodajUpis("IZNOSSATI", pom_pretraga.getDoubleAtCol("IZNOSSATI") - iznosDrzPraznik);
			insertTab("radnisati");
		}

		// result is the outcome of the normasati delete; the radnisati calls do not change it.
		return result;
	}

	/**
	 * Deletes every item of the month and worker one by one, then clears any normasati rows left
	 * for them. Returns false at the first item whose brisanje fails, leaving the later items in
	 * place.
	 */
	public boolean brisanjeDok() {
		// Validating up to txtRbr also runs onShow, so pom_kartica is reloaded before the loop
		// walks it. brisanje does not reload it, so the loop works on that snapshot.
		if (!unosIspravanDo(txtRbr))
			return false;
		// Each item is read and deleted as a single item is, so brisanje takes its hours and
		// amounts back out of the per-type totals in radnisati.
		for (int i = 0; i < pom_kartica.getRowCount(); i++) {
			// Column 0 of the listing is RBR.
			txtRbr.setText(pom_kartica.getIntAtCol(i, 0) + "");
			citanjeStavke();
			// brisanje validates and reads the screen, so the stored item must be shown first.
			// naEkranStavku also refreshes the category and type names that validation checks.
			naEkranStavku();
			if (!brisanje())
				return false;
		}
		// Final sweep by month and worker only.
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		return deleteTab("normasati");
	}

	/**
	 * citanje decides whether the worker has any items this month; with none, nothing is asked or
	 * deleted. After PrometFrame's handling, focus goes back to the worker code.
	 */
	public void deleteDokPressed(Component control) {
		citanje();
		if (!slogPronadjen)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Radnik " + '"' + radnik + '"');
		if (!potvrda) {
			return;
		}

		super.deleteDokPressed(control);
		SwingUtil.setFocusTo(txtRadnik, true);
	}

	/**
	 * Finds the month id, checks whether the worker has items this month, and picks the overtime,
	 * night and holiday type codes. They come from the stored items when some exist, otherwise
	 * from the company's vrstasati_sema row. Returns whether items exist.
	 */
	public boolean citanje() {
		saEkrana();
		// With Opcije.mesecpred set, the company code is added to the month filter, the same rule
		// unosIspravanDo follows.
		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);

		CursorTableModel rs = readTab("mesec");
		// No such month gives mesecid 0, and the normasati lookup then uses that id.
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("MESECID", mesecid);
		// radnikid here is the value from the last validation that reached the worker lookup;
		// saEkrana does not refresh it.
		dodajUslov("RADNIKID", radnikid);
		rs = readTab("normasati");
		slogPronadjen = !rs.isEmpty();
		if (!slogPronadjen) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			// No items yet, so the company defaults for the three extra hour types are read.
			rs = readTab("vrstasati_sema");
			if (!rs.isEmpty()) {
				vrstaPrekoVremeni = rs.getIntAtCol("SIFRA_PREK");
				vrstaNocni = rs.getIntAtCol("SIFRA_NOCNA");
				vrstaDrzPraznik = rs.getIntAtCol("SIFRA_DRZ");
			} else {
				// Without defaults, the settings form is opened and the three codes keep their
				// earlier values.
				PodesavanjeVrstaSatiNorma form = new PodesavanjeVrstaSatiNorma(application);
				application.showFrame(form);
			}
		} else {
			// With items, the codes stored with them are reused, so new items carry the same extra
			// types.
			vrstaPrekoVremeni = rs.getIntAtCol("VRSAT_PREK");
			vrstaNocni = rs.getIntAtCol("VRSAT_NOC");
			vrstaDrzPraznik = rs.getIntAtCol("VRSAT_DRZ");
		}
		// The table is refreshed whether or not items were found.
		onShow();

		return slogPronadjen;
	}

	/**
	 * Runs the listing query for the current mesecid and radnikid and installs the result in the
	 * table. It is called from citanje, after each successful action, and when validation reaches
	 * txtRbr.
	 */
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(mesecid));
		params.add(Integer.valueOf(radnikid));
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		configureTable();
	}

	protected void configureTable() {
		// A result without columns leaves the table's previous model in place.
		if (pom_kartica.getColumnCount() == 0) {
			return;
		}
		getTable().setModel(pom_kartica);
		// Columns are set up by the names in the sql listing, so renaming a column there needs the
		// same change here.
		SwingUtil.setColumn(tblSpisak, "RBR", 80, 100, 120);
		SwingUtil.setColumn(tblSpisak, "DATUM", 120, 200, 400);
		SwingUtil.setColumn(tblSpisak, "OPERACIJA", 80, 100, 120);
		SwingUtil.setColumn(tblSpisak, "KATEGOPER", 100, 200, 400);
		SwingUtil.setColumn(tblSpisak, "NORMA", 80, 100, 120);
		SwingUtil.setColumn(tblSpisak, "NORMADAN", 80, 100, 120);
		SwingUtil.setColumn(tblSpisak, "UCINAK", 80, 100, 120);
		SwingUtil.setColumn(tblSpisak, "VRSTASATI", 80, 100, 120);
		SwingUtil.setColumn(tblSpisak, "BROJSATI", 80, 100, 120);
		SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 100, 120);
	}

	/**
	 * Shows the three extra type codes chosen by citanje and refreshes their name and percentage
	 * fields, since setText alone does not run the focus listeners.
	 */
	public void naEkran() {
		txtVrstaPrekoVremeni.setText(vrstaPrekoVremeni + "");
		txtVrstaNocni.setText(vrstaNocni + "");
		txtVrstaDrzPraznik.setText(vrstaDrzPraznik + "");
		NazivPoKljucuListener.odreagujZa(txtVrstaPrekoVremeni);
		NazivPoKljucuListener.odreagujZa(txtVrstaNocni);
		NazivPoKljucuListener.odreagujZa(txtVrstaDrzPraznik);
	}

	/**
	 * Copies the screen into the matching fields, with 0 or 0d as the fallback handed to
	 * NumberUtil and the date parsed by Util.strToDate. mesecid, radnikid and kategorijaid are not
	 * screen fields and stay untouched.
	 */
	public void saEkrana() {
		godina = NumberUtil.strToIntDef(txtGodina.getText(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText(), 0);
		radnik = NumberUtil.strToIntDef(txtRadnik.getText(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText(), 0);
		datum = Util.strToDate(txtDatum.getText());
		operacija = txtOperacija.getText().trim();
		kategorija = txtKategorija.getText().trim();
		// Taken from the read-only rate field that the category listener fills, not typed by the
		// user.
		kategoper_satnica = NumberUtil.strToDoubleDef(txtKategorijaSatnica.getText(), 0d);
		parcela = txtParcela.getText().trim();
		smena = txtSmena.getText().trim();
		jm = txtJM.getText().trim();
		norma = NumberUtil.strToDoubleDef(txtNorma.getText(), 0d);
		normadan = NumberUtil.strToIntDef(txtNormadan.getText(), 0);
		ucinak = NumberUtil.strToDoubleDef(txtUcinak.getText(), 0d);
		vrstaNorma = NumberUtil.strToIntDef(txtVrstaNorma.getText(), 0);
		brojSatiNorma = NumberUtil.strToDoubleDef(txtBrojSatiNorma.getText(), 0d);
		iznosNorma = NumberUtil.strToDoubleDef(txtIznosNorma.getText(), 0d);

		vrstaPrekoVremeni = NumberUtil.strToIntDef(txtVrstaPrekoVremeni.getText(), 0);
		brojSatiPrekoVremeni = NumberUtil.strToDoubleDef(txtBrojSatiPrekoVremeni.getText(), 0d);
		// These percentages come from the read-only fields filled from vrstasati.PROCENAT.
		proc_preko_vremeni = NumberUtil.strToDoubleDef(txtProcPrekoVremeni.getText(), 0d);
		iznosPrekoVremeni = NumberUtil.strToDoubleDef(txtIznosPrekoVremeni.getText(), 0d);
		vrstaNocni = NumberUtil.strToIntDef(txtVrstaNocni.getText(), 0);
		brojSatiNocni = NumberUtil.strToDoubleDef(txtBrojSatiNocni.getText(), 0d);
		proc_nocni = NumberUtil.strToDoubleDef(txtProcNocni.getText(), 0d);
		iznosNocni = NumberUtil.strToDoubleDef(txtIznosNocni.getText(), 0d);
		vrstaDrzPraznik = NumberUtil.strToIntDef(txtVrstaDrzPraznik.getText(), 0);
		brojSatiDrzPraznik = NumberUtil.strToDoubleDef(txtBrojSatiDrzPraznik.getText(), 0d);
		proc_DrzPraznik = NumberUtil.strToDoubleDef(txtProcDrzPraznik.getText(), 0d);
		iznosDrzPraznik = NumberUtil.strToDoubleDef(txtIznosDrzPraznik.getText(), 0d);
		izn_osnova = NumberUtil.strToDoubleDef(txtIzn_osnova.getText(), 0d);
		izn_ucinak = NumberUtil.strToDoubleDef(txtIzn_ucinak.getText(), 0d);
	}

	/**
	 * Stores a new item and adds its hours and amounts into radnisati. Validation runs through the
	 * last field, so an item that is already stored is refused, and the month, worker and category
	 * ids are looked up again before writing.
	 */
	public boolean upis() {
		if (!unosIspravanDo(txtIznosDrzPraznik))
			return false;
		boolean result = false;
		// An item's key is month id, worker id and rbr; the rest are its values, including all
		// four type codes, hours and amounts.
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("RBR", rbr);
		dodajUpis("DATUM", datum);
		dodajUpis("OPERACIJA", operacija);
		dodajUpis("KATEGOPERID", kategorijaid);
		dodajUpis("PARCELA", parcela);
		dodajUpis("SMENA", smena);
		dodajUpis("JM", jm);
		dodajUpis("NORMA", norma);
		dodajUpis("NORMADAN", normadan);
		dodajUpis("UCINAK", ucinak);

		dodajUpis("VRSTASATI", vrstaNorma);
		dodajUpis("BROJSATI", brojSatiNorma);

		dodajUpis("SATNICA", kategoper_satnica);
		dodajUpis("IZN_OSNOVA", izn_osnova);
		dodajUpis("IZN_UCINAK", izn_ucinak);
		dodajUpis("IZNOS", iznosNorma);

		dodajUpis("VRSAT_PREK", vrstaPrekoVremeni);
		dodajUpis("SAT_PREK", brojSatiPrekoVremeni);
		dodajUpis("IZN_PREK", iznosPrekoVremeni);
		dodajUpis("VRSAT_NOC", vrstaNocni);
		dodajUpis("SAT_NOC", brojSatiNocni);
		dodajUpis("IZN_NOC", iznosNocni);
		dodajUpis("VRSAT_DRZ", vrstaDrzPraznik);
		dodajUpis("SAT_DRZ", brojSatiDrzPraznik);
		dodajUpis("IZN_DRZ", iznosDrzPraznik);

		// result is overwritten by each later insertTab, so the return value reflects the last
		// radnisati write that ran.
		result = insertTab("normasati");
		int rbr_radnih_sati = 0;

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(mesecid));
		params.add(Integer.valueOf(radnikid));
		params.add(Integer.valueOf(vrstaNorma));
		ArrayList<Object> paramsRbr = new ArrayList<Object>();
		paramsRbr.add(Integer.valueOf(mesecid));
		paramsRbr.add(Integer.valueOf(radnikid));

		// Sum of hours and amounts for this month, worker and type. An RBR of 0 from COALESCE is
		// read as no radnisati row for the type yet.
		String sql_pretraga = "SELECT COALESCE(RBR, 0) AS RBR, SUM(BROJSATI) AS BROJSATI, SUM(IZNOSSATI) AS IZNOSSATI "
				+ "FROM radnisati AS R WHERE R.MESECID = ? AND R.RADNIKID = ? AND R.VRSTASATI = ?";
		CursorTableModel pom_pretraga = DataCollector.vratiKursorZa(sql_pretraga, params);

		// The item's own type is written whether or not its hours are zero. Example: an existing
		// row with 6 hours and 60.00, plus an item of 10 hours and 50.00, is written as 16 hours
		// and 110.00 under the existing RBR.
		if (pom_pretraga.getIntAtCol("RBR") != 0) {		
			dodajUslov("MESECID", mesecid);
			dodajUslov("RADNIKID", radnikid);
			dodajUslov("RBR", pom_pretraga.getIntAtCol("RBR"));

			dodajUpis("BROJSATI", brojSatiNorma + pom_pretraga.getDoubleAtCol("BROJSATI"));
			dodajUpis("IZNOSSATI", iznosNorma + pom_pretraga.getDoubleAtCol("IZNOSSATI"));
		}else {
			// A new row takes the first free RBR for the month and worker.
			// PrviSlobodanBrojListener writes it into txtRbrRadniSati, the field that is not laid
			// out, and it is parsed from there.
			PrviSlobodanBrojListener.pronadji(txtRbrRadniSati, "radnisati", "RBR", " WHERE MESECID = ? AND RADNIKID = ?", paramsRbr);
			rbr_radnih_sati = NumberUtil.strToIntDef(txtRbrRadniSati.getText(), 0);

			dodajUslov("MESECID", mesecid);
			dodajUslov("RADNIKID", radnikid);
			dodajUslov("RBR", rbr_radnih_sati);

			dodajUpis("VRSTASATI", vrstaNorma);
			dodajUpis("BROJSATI", brojSatiNorma);
			dodajUpis("IZNOSSATI", iznosNorma);		
		}			
		result = insertTab("radnisati");

		params.clear();
		params.add(Integer.valueOf(mesecid));
		params.add(Integer.valueOf(radnikid));
		params.add(Integer.valueOf(vrstaPrekoVremeni));
		sql_pretraga = "SELECT COALESCE(RBR, 0) AS RBR, SUM(BROJSATI) AS BROJSATI, SUM(IZNOSSATI) AS IZNOSSATI "
				+ "FROM radnisati AS R WHERE R.MESECID = ? AND R.RADNIKID = ? AND R.VRSTASATI = ?";
		pom_pretraga = DataCollector.vratiKursorZa(sql_pretraga, params);

		// The extra types are written only when the combined hours are not zero, so an item
		// without overtime adds no empty overtime row. A negative sum still passes this test.
		if ((brojSatiPrekoVremeni + pom_pretraga.getDoubleAtCol("BROJSATI")) != 0) {
			if (pom_pretraga.getIntAtCol("RBR") != 0) {	
				dodajUslov("MESECID", mesecid);
				dodajUslov("RADNIKID", radnikid);
				dodajUslov("RBR", pom_pretraga.getIntAtCol("RBR"));

				dodajUpis("BROJSATI", brojSatiPrekoVremeni + pom_pretraga.getDoubleAtCol("BROJSATI"));
				dodajUpis("IZNOSSATI", iznosPrekoVremeni + pom_pretraga.getDoubleAtCol("IZNOSSATI"));
			} else {
				PrviSlobodanBrojListener.pronadji(txtRbrRadniSati, "radnisati", "RBR", " WHERE MESECID = ? AND RADNIKID = ?", paramsRbr);
				rbr_radnih_sati = NumberUtil.strToIntDef(txtRbrRadniSati.getText(), 0);
				
				dodajUslov("MESECID", mesecid);
				dodajUslov("RADNIKID", radnikid);
				dodajUslov("RBR", rbr_radnih_sati);

				dodajUpis("VRSTASATI", vrstaPrekoVremeni);
				dodajUpis("BROJSATI", brojSatiPrekoVremeni);
				dodajUpis("IZNOSSATI", iznosPrekoVremeni);
				
			}
			result = insertTab("radnisati");
		}

		params.clear();
		params.add(Integer.valueOf(mesecid));
		params.add(Integer.valueOf(radnikid));
		params.add(Integer.valueOf(vrstaNocni));
		sql_pretraga = "SELECT COALESCE(RBR, 0) AS RBR, SUM(BROJSATI) AS BROJSATI, SUM(IZNOSSATI) AS IZNOSSATI "
				+ "FROM radnisati AS R WHERE R.MESECID = ? AND R.RADNIKID = ? AND R.VRSTASATI = ?";
		pom_pretraga = DataCollector.vratiKursorZa(sql_pretraga, params);

		// Night hours follow the same rules as overtime.
		if ((brojSatiNocni + pom_pretraga.getDoubleAtCol("BROJSATI")) != 0) {
			if (pom_pretraga.getIntAtCol("RBR") != 0) {	
				dodajUslov("MESECID", mesecid);
				dodajUslov("RADNIKID", radnikid);
				dodajUslov("RBR", pom_pretraga.getIntAtCol("RBR"));

				dodajUpis("BROJSATI", brojSatiNocni + pom_pretraga.getDoubleAtCol("BROJSATI"));
				dodajUpis("IZNOSSATI", iznosNocni + pom_pretraga.getDoubleAtCol("IZNOSSATI"));
			} else {
				PrviSlobodanBrojListener.pronadji(txtRbrRadniSati, "radnisati", "RBR", " WHERE MESECID = ? AND RADNIKID = ?", paramsRbr);
				rbr_radnih_sati = NumberUtil.strToIntDef(txtRbrRadniSati.getText(), 0);
				
				dodajUslov("MESECID", mesecid);
				dodajUslov("RADNIKID", radnikid);
				dodajUslov("RBR", rbr_radnih_sati);

				dodajUpis("VRSTASATI", vrstaNocni);
				dodajUpis("BROJSATI", brojSatiNocni);
				dodajUpis("IZNOSSATI", iznosNocni);
			}
			result = insertTab("radnisati");
		}

		params.clear();
		params.add(Integer.valueOf(mesecid));
		params.add(Integer.valueOf(radnikid));
		params.add(Integer.valueOf(vrstaDrzPraznik));
		sql_pretraga = "SELECT COALESCE(RBR, 0) AS RBR, SUM(BROJSATI) AS BROJSATI, SUM(IZNOSSATI) AS IZNOSSATI "
				+ "FROM radnisati AS R WHERE R.MESECID = ? AND R.RADNIKID = ? AND R.VRSTASATI = ?";
		pom_pretraga = DataCollector.vratiKursorZa(sql_pretraga, params);	

		// Holiday hours follow the same rules as overtime.
		if ((brojSatiDrzPraznik + pom_pretraga.getDoubleAtCol("BROJSATI")) != 0) {
			if (pom_pretraga.getIntAtCol("RBR") != 0) {				
				dodajUslov("MESECID", mesecid);
				dodajUslov("RADNIKID", radnikid);
				dodajUslov("RBR", pom_pretraga.getIntAtCol("RBR"));

				dodajUpis("BROJSATI", brojSatiDrzPraznik + pom_pretraga.getDoubleAtCol("BROJSATI"));
				dodajUpis("IZNOSSATI", iznosDrzPraznik + pom_pretraga.getDoubleAtCol("IZNOSSATI"));
			} else {
				PrviSlobodanBrojListener.pronadji(txtRbrRadniSati, "radnisati", "RBR", " WHERE MESECID = ? AND RADNIKID = ?", paramsRbr);
				rbr_radnih_sati = NumberUtil.strToIntDef(txtRbrRadniSati.getText(), 0);

				dodajUslov("MESECID", mesecid);
				dodajUslov("RADNIKID", radnikid);
				dodajUslov("RBR", rbr_radnih_sati);

				dodajUpis("VRSTASATI", vrstaDrzPraznik);
				dodajUpis("BROJSATI", brojSatiDrzPraznik);
				dodajUpis("IZNOSSATI", iznosDrzPraznik);
			}
			result = insertTab("radnisati");
		}

		return result;
	}

	/**
	 * Resets the form for the next item. It reloads the table and totals, then blanks the item
	 * fields: with stavkaPronadjena false, naEkranStavku clears them but leaves the rbr text.
	 * Validating up to txtRbr then repeats onShow and podesiSaldo and writes the next free item
	 * number into txtRbr.
	 */
	public void posleUspeleAkcije() {
		onShow();
		podesiSaldo();
		stavkaPronadjena = false;
		naEkranStavku();
		unosIspravanDo(txtRbr);
		// Focus visits txtRbr before settling on txtDatum, where entry of the next item starts.
		SwingUtil.setFocusTo(txtRbr, true);
		SwingUtil.setFocusTo(txtDatum, true);
	}

	/**
	 * Totals of hours and amounts over all items of the month and worker, rounded to two decimals;
	 * an empty result shows 0. Example: items of 8.5 and 7.25 hours show 15.75.
	 */
	public void podesiSaldo() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(mesecid));
		params.add(Integer.valueOf(radnikid));
		String sql_sum = "SELECT SUM(BROJSATI) AS BROJSATI, SUM(IZNOS) AS IZNOS FROM normasati WHERE MESECID = ? AND RADNIKID = ?";
		CursorTableModel sum_kartica = DataCollector.vratiKursorZa(sql_sum, params);

		txtUkupniSati.setText(!sum_kartica.isEmpty() ? NumberUtil.round(sum_kartica.getDoubleAtCol("BROJSATI"), 2) + "" : "0");
		txtUkupniIznos.setText(!sum_kartica.isEmpty() ? NumberUtil.round(sum_kartica.getDoubleAtCol("IZNOS"), 2) + "" : "0");
	}

	/**
	 * Validates the fields in screen order up to aControl and returns true once that control is
	 * reached. At the first failing field it shows a message, moves focus there and returns false.
	 * Along the way it sets mesecid, radnikid and kategorijaid, writes a free item number at
	 * txtRbr, and fills derived amounts at txtIznosNorma and at each extra-type amount field, so a
	 * later control redoes all earlier checks.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtGodina)
			return true;
		saEkrana();
		// Only the text length is checked: any four digits pass, while 987 is refused.
		if (txtGodina.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj!");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == txtMesec)
			return true;
		// A zero month and an out-of-range month get separate messages; 13 is caught by the range
		// check.
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (mesec < 1 || mesec > 12) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 0 i 13 !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);

		// The month must exist in the mesec table for this year, and for this company when
		// Opcije.mesecpred is set. Its name doubles as the found flag.
		CursorTableModel rs = readTab("mesec");
		txtMesecNaziv.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (txtMesecNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (aControl == txtRadnik)
			return true;
		// A nonzero code for which the name listener found nothing is an unknown worker.
		if (radnik != 0 && txtRadnikNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}

		// The worker row supplies radnikid and column D, which must be 1 (case ignored) before
		// hours can be entered. A missing row gives an empty D and fails the same way, and the
		// worker must also be active in the chosen year and month.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
		rs = readTab("radnici");
		radnikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		String dl = !rs.isEmpty() ? rs.getStringAtCol("D") : "";
		if (!dl.equalsIgnoreCase("1")) {
			txtRadnikNaziv.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Sate možete unositi samo radnicima - DL-1!");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		if (!Procedure.radnikAktivan(radnikid, godina, mesec)) {
			txtRadnikNaziv.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Radnik nije aktivan u ovom periodu!");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		// Reaching txtRbr refreshes the table and totals, forgets any previously found item, and
		// writes the first free item number for this month and worker into txtRbr, replacing what
		// was typed.
		if (aControl == txtRbr) {
			onShow();
			podesiSaldo();
			stavkaPronadjena = false;
			
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(Integer.valueOf(mesecid));
			paramsRbr.add(Integer.valueOf(radnikid));
			PrviSlobodanBrojListener.pronadji(txtRbr, "normasati", "RBR", " where MESECID = ? AND RADNIKID = ? ", paramsRbr);
			
			return true;
		}
		// Past txtRbr an item number is required.
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		if (aControl == txtDatum)
			return true;
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		// stavkaPronadjena is true after citanjeStavke finds the item, and the txtRbr step and
		// posleUspeleAkcije clear it. A stored item therefore blocks every check past the date,
		// except the one brisanje asks for with txtRbrRadniSati; that exception lets a deletion
		// validate a stored item.
		if (stavkaPronadjena && aControl != txtRbrRadniSati) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete "
							+ Nazivi.mijenjati(false) + " stavku  " + '"' + rbr
							+ ' ' + '"' + "  koja već postoji u unosu! \n"
							+ "Ako radite ispravku, izbrišite stavku pa ponovo unesite!");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}

		// The operation text has no check of its own.
		if (aControl == txtOperacija)
			return true;
		if (aControl == txtKategorija)
			return true;
		// A category code is required and must have a name from the kategoper listener. Its id is
		// then looked up for this company and kept in kategorijaid for upis, or 0 if no row
		// matches.
		if (kategorija.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kategoriju!");
			SwingUtil.setFocusTo(txtKategorija, true);
			return false;
		}
		if (kategorija.length() != 0
				&& txtKategodijaNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kategorije!");
			SwingUtil.setFocusTo(txtKategorija, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", kategorija);
		rs = findCol("kategoper", "ID");
		kategorijaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Parcel, shift and unit are free text with no check.
		if (aControl == txtParcela)
			return true;
		if (aControl == txtSmena)
			return true;
		if (aControl == txtJM)
			return true;
		if (aControl == txtNorma)
			return true;
		// norma must be nonzero because it is a factor of preracunatiUcinak, which later divides
		// ucinak; ucinak must be nonzero as well.
		if (norma == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite normu!");
			SwingUtil.setFocusTo(txtNorma, true);
			return false;
		}
		if (aControl == txtNormadan)
			return true;
		// The daily norm must be 7 or 8. It divides the recomputed output and marks the hours
		// after which overtime starts.
		if (normadan < 7 || normadan > 8) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite normu na dan(7 ili 8)!");
			SwingUtil.setFocusTo(txtNormadan, true);
			return false;
		}
		if (aControl == txtUcinak)
			return true;
		if (ucinak == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos učninka!");
			SwingUtil.setFocusTo(txtUcinak, true);
			return false;
		}

		if (aControl == txtVrstaNorma)
			return true;
		// The hour type must be given, and it must be known in vrstasati, judged by its name
		// field.
		if (vrstaNorma == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu sati!");
			SwingUtil.setFocusTo(txtVrstaNorma, true);
			return false;
		}
		if (vrstaNorma != 0
				&& txtVrstaNormaNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vrstu sati!");
			SwingUtil.setFocusTo(txtVrstaNorma, true);
			return false;
		}
		if (aControl == txtBrojSatiNorma)
			return true;
		// brojSatiNorma must be nonzero, because every later share of hours divides by it.
		if (brojSatiNorma == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj sati!");
			SwingUtil.setFocusTo(txtBrojSatiNorma, true);
			return false;
		}
		// Derived amounts. Example: norma 100, 10 hours and a daily norm of 8 give
		// preracunatiUcinak 100 * 10 / 8 = 125, and ucinak 150 gives a coefficient of 150 / 125 =
		// 1.2. At rate 5 the base is 10 * 5 = 50.00 and the performance amount 10 * 1.2 * 5 =
		// 60.00. The checks above make every divisor nonzero.
		if (aControl == txtIznosNorma) {
			preracunatiUcinak = (norma * brojSatiNorma) / normadan;
			preracunatiKoef = ucinak / preracunatiUcinak;

			txtIzn_osnova.setText(NumberUtil.round((brojSatiNorma * kategoper_satnica), 2)+"");
			txtIzn_ucinak.setText(NumberUtil.round((brojSatiNorma * preracunatiKoef * kategoper_satnica), 2)+"");

			// A category norm flag of D makes the item amount the performance amount (60.00 in the
			// example); anything else gives the base amount (50.00).
			if (txtKategodijaNorma.getText().trim().equalsIgnoreCase("D")) {					
				txtIznosNorma.setText(NumberUtil.round((brojSatiNorma * preracunatiKoef * kategoper_satnica), 2)+"");
			} else {
				txtIznosNorma.setText(NumberUtil.round((brojSatiNorma * kategoper_satnica), 2)+"");
			}
			
			// Overtime hours are the hours above the daily norm, floored at 0: 10 - 8 = 2, while 6
			// hours give -2 and become 0. The field first shows the raw double, such as 2.0.
			brojSatiPrekoVremeni = brojSatiNorma - normadan;
			txtBrojSatiPrekoVremeni.setText(brojSatiPrekoVremeni+"");
			if(brojSatiPrekoVremeni < 0d) {
				brojSatiPrekoVremeni = 0d;
				txtBrojSatiPrekoVremeni.setText("0");
			}
			// Overtime amount is its share of the hours, times the new item amount, times the
			// overtime percent. The amount is re-read from txtIznosNorma because iznosNorma still
			// holds the value read before it was recomputed. Example: 2 / 10 * 60.00 * 50 / 100 =
			// 6.00.
			txtIznosPrekoVremeni.setText(NumberUtil.round(((brojSatiPrekoVremeni / brojSatiNorma) * 
					NumberUtil.strToDoubleDef(txtIznosNorma.getText(), 0d) * proc_preko_vremeni) / 100, 2)+"");

			return true;
		}
		// Once past txtIznosNorma, the item amount must be nonzero.
		if (iznosNorma == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos!");
			SwingUtil.setFocusTo(txtIznosNorma, true);
			return false;
		}

		// Extra-type hours are not checked, so 0 is accepted.
		if (aControl == txtBrojSatiPrekoVremeni)
			return true;
		// Reaching an extra-type amount field recomputes it the same way from the stored item
		// amount, that type's hours and its percentage. Example: 3 night hours of 10 at 40 percent
		// on 60.00 give 3 / 10 * 60.00 * 40 / 100 = 7.20.
		if (aControl == txtIznosPrekoVremeni) {
			txtIznosPrekoVremeni.setText(NumberUtil.round((((brojSatiPrekoVremeni / brojSatiNorma) * iznosNorma) * proc_preko_vremeni) / 100, 2)+"");
			return true;
		}
		
		if (aControl == txtBrojSatiNocni)
			return true;
		if (aControl == txtIznosNocni) {
			txtIznosNocni.setText(NumberUtil.round(((brojSatiNocni / brojSatiNorma) * iznosNorma * proc_nocni) / 100, 2)+"");
			return true;
		}
		
		if (aControl == txtBrojSatiDrzPraznik)
			return true;
		if (aControl == txtIznosDrzPraznik) {
			txtIznosDrzPraznik.setText(NumberUtil.round((((brojSatiDrzPraznik / brojSatiNorma) * iznosNorma) * proc_DrzPraznik) / 100, 2)+"");
			return true;
		}
		
		// A control past the last field, such as txtRbrRadniSati, passes once all checks above
		// hold.
		return true;
	}

	/**
	 * Prints the month's items for the worker, with category and hour-type names joined in. The
	 * company name, the dialog's title, the worker code with name, and the year and month go to
	 * the report as parameters.
	 */
	public void printPressed(Component aControl) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(mesecid));
		params.add(Integer.valueOf(radnikid));

		String sql_report = "SELECT N.RBR, N.DATUM, N.OPERACIJA, K.NAZIV AS KATEGOPERNAZIV, N.SMENA, N.JM, N.SATNICA, N.NORMA, N.NORMADAN, N.UCINAK,"
				+ " V.NAZIV AS VRSTASATINAZIV, N.VRSTASATI, N.BROJSATI, N.IZNOS, N.SAT_PREK, N.IZN_PREK, N.SAT_NOC, N.IZN_NOC, N.SAT_DRZ, N.IZN_DRZ "
				+ " FROM normasati AS N LEFT OUTER JOIN kategoper AS K ON N.KATEGOPERID = K.ID "
				+ "LEFT OUTER JOIN vrstasati AS V ON N.VRSTASATI = V.SIFRA "
				+ "WHERE MESECID = ? AND RADNIKID = ?";

		// The data query runs before the print dialog, so it runs even when the dialog is
		// cancelled.
		CursorTableModel rs = DataCollector.vratiKursorZa(sql_report, params);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "izvNormaSati", getTitle());
		if (!sd.execute()) {
			return;
		}

		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		paramsMap.put("radnik", radnik + " - " + txtRadnikNaziv.getText().trim());
		paramsMap.put("filteri", "GODINA: " + godina + ", " + Nazivi.MJESEC(true) + " " + mesec);

		new PokreniReport("izvNormaSati", rs, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}

	/**
	 * Selecting a table row puts its RBR into txtRbr. In edit mode focus moves to the date field;
	 * otherwise the txtDatum read listener runs directly, the whole row is selected and focus
	 * stays on the table.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtRbr.setText(pom_kartica.getIntAtCol(aRow, 0) + "");
		if (aEditMode) {
			SwingUtil.setFocusTo(txtDatum, true);
		} else {
			CitanjaPoRbrListener.odreagujZa(txtDatum);
			tblSpisak.addRowSelectionInterval(aRow, aRow);
			tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
			SwingUtil.setFocusTo(tblSpisak, true);
		}
		super.onItemSelect(aRow, aColumn, aEditMode);
	}
}
