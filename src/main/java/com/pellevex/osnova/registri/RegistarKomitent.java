/*
 * Maintains the komt register of business partners in a window that pairs a list of code, name and
 * address with an entry form. The form's text fields and check boxes mirror one group of private
 * fields. citanje loads a row into those fields and naEkran shows them, while saEkrana copies the
 * screen back. unosIspravanDo checks the entries in form order, and upis or brisanje then writes
 * or deletes the row. Every database call is preceded by dodajUslov/dodajUpis calls that build its
 * conditions and values, so those calls must stay directly before the read, insert or delete they
 * belong to. Option and Dodatak flags decide which fields exist, are laid out, validated and
 * saved.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.browse.BrowseListener;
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
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Builds on RegistarFrame, which supplies the list table, the button panel, the slogPronadjen and
 * potvrda state, and the dodajUslov/dodajUpis/readTab/findCol/insertTab/deleteTab helpers used
 * throughout.
 */
public class RegistarKomitent extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Adds a SIFRAP placeholder to the list query only when Opcije.komtpred is set, and onShow
	 * passes sifra_preduzeca only in that case. Both values are computed once, when the class is
	 * loaded, so a later change to Opcije.komtpred does not change the query text.
	 */
	public static final String opcG = (Opcije.komtpred ? " where SIFRAP=? " : "");
	/**
	 * The column aliases matter: configureTable sizes columns by the names Sifra, Naziv and
	 * Adresa, and onItemSelect takes the partner code from column 0.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', ADRESA as 'Adresa' from komt"
														+ opcG
														+ " order by SIFRA";

	private String adresa = "";
	private String dugiNaziv = "";
	/**
	 * Only read from the row, saved or shown when Opcije.apoteka is on; otherwise it keeps its
	 * previous value.
	 */
	private int channel = 0;
	private String entitet = "";
	private int putnik = 0;
	private int grupa = 0;
	private int nivokomt = 0;
	/**
	 * Database ID of the partner whose code is nivokomt. citanje fills it from NIVOKOMTID,
	 * unosIspravanDo recomputes it when focus leaves txtVrprom_zab, and upis writes it back under
	 * the opcija_medikofarm flag.
	 */
	private int nivokomtid = 0;
	private int tip = 0;
	/**
	 * Filled from the DaNeDocument of txtPdv and stored as "D" or "N" in the PDV column.
	 */
	private Boolean pdv = false;
	private Boolean sef = false;
	private String email = "";
	private String identbroj = "";
	private String pdvbroj = "";
	private String maticni = "";
	private String jbkjs = "";
	private String brojUgovora = "";
	private String glnbroj = "";
	private String opis1 = "";
	private String opis2 = "";
	private String opis3 = "";
	private String opis4 = "";
	private String opis5 = "";
	private String sdk = "";
	private String indikator = "";
	private String vrprom_zab = "";
	/**
	 * The table stores the tax row ID while the form shows its code. citanje turns the ID into
	 * poljoPrivPorezSifra, and upis looks the ID up again from the code just before writing.
	 */
	private int poljoPrivPorezID = 0;
	private String poljoPrivPorezSifra = "";
	/**
	 * Text built by citanje as the user's IME and NAZIV joined by " - ", read from the korisnik
	 * row whose JAVNA matches the record's SIFKOR.
	 */
	private String upisao = "";
	private Date datupisa = null;
	private double limitKupca = 0;
	private String kanalProdaje = "";
	private JTextField txtEntitet;
	private JTextField txtGrupa;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtNivoKomt;
	private JTextField txtNivoKomtNatpis;
	private JTextField txtPdv;
	private JTextField txtSef;
	private JTextField txtEmail;
	private JTextField txtIndikator;
	private JTextField txtIdentbroj;
	private JTextField txtPdvbroj;
	private JTextField txtMaticni;
	private JTextField txtJbkjs;
	private JTextField txtBrojUgovora;
	private JTextField txtGLNBroj;
	private JTextField txtOpis1;
	private JTextField txtOpis2;
	private JTextField txtOpis3;
	private JTextField txtOpis4;
	private JTextField txtOpis5;
	private JTextField txtSDK;
	private JTextField txtVrprom_zab;
	private JTextField txtPoljoPrivrednik;
	private JTextField txtPoljoPrivrednikNaziv;
	private JTextField txtTip;
	private JTextField txtTipNaziv;
	private JTextField txtChannel;
	private JTextField txtChannelNaziv;
	private JTextField txtLimitKupca;
	private JTextField txtGrupaNatpis;
	private JTextField txtKanalProdaje;
	private int mesto = 0;
	/**
	 * The rac flags mirror the check boxes and are stored as 1 or 0 in the columns M1, M2, DK, UG,
	 * MO, O_PDV, OP, APR and PIB, whatever label each box shows.
	 */
	private boolean racM1 = false;
	private boolean racM2 = false;
	private boolean racDk = false;
	private boolean racUg = false;
	private boolean racMo = false;
	private boolean racO_pdv = false;
	private boolean racOp = false;
	private boolean racApr = false;
	private boolean racPib = false;
	/**
	 * Read, shown and saved only under the same five-part condition that decides whether checkPPL
	 * is laid out; that condition is repeated in five methods and must be kept identical in all of
	 * them.
	 */
	private boolean racPPL = false;
	private JCheckBox checkRacM1;
	private JCheckBox checkRacM2;
	private JCheckBox checkRacDk;
	private JCheckBox checkRacUg;
	private JCheckBox checkRacMo;
	private JCheckBox checkRacO_pdv;
	private JCheckBox checkRacOp;
	private JCheckBox checkRacApr;
	private JCheckBox checkRacPib;
	private JCheckBox checkPPL;

	private int sifra = 0;
	private String naziv = "";
	private String tel = "";
	private String zirorac = "";
	private int valuta = 0;
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtDugiNaziv;
	private JTextField txtAdresa;
	private JTextField txtMesto;
	private JTextField txtTel;
	private JTextField txtTel2;
	private JTextField txtMestoNatpis;
	private JTextField txtZirorac;
	private JTextField txtValuta;
	private JTextField txtUpisao;
	private JTextField txtDatUpisa;
	/**
	 * These option flags are set both in the constructors and in initComponents, because
	 * initComponents already uses them when it creates the fields.
	 */
	boolean opcija_lala_i_laco = false;
	private String tel2 = "";
	boolean opcija_medikofarm = false;
	boolean opcija_kategorija = false;
	boolean opcija_univerzalna = false;
	private int kategorija = 0;
	private int kategorijaKupca = 0;
	private double rabat = 0;
	private JTextField txtKategorija;
	private JTextField txtKategorijaKupca;
	private JTextField txtKategorijaNatpis;
	private JTextField txtKategorijaKupcaNatpis;
	private JTextField txtRabat;
	private boolean pumpaBoss=false;
	/**
	 * Optional field of a calling form; onClose writes the last partner code into it, and it stays
	 * null when the one-argument constructor is used.
	 */
	private JTextField txtSifraPovezivanje=null;
	private boolean opcPinkNova=false;
	private boolean opcijaIcm=false;
	/**
	 * Permission flag from the KOMITENT column of the current user's korisnik row. It is looked up
	 * only under the infocomp or piramida Dodatak checks, and in that case upis and brisanje
	 * refuse to run without it.
	 */
	private boolean komitent=false;
	/**
	 * List model created in each constructor; onShow sets its query, and posleUspeleAkcije
	 * refreshes it after each save or delete.
	 */
	private DBTableModel mdlSpisak;

	/**
	 * Constructor used when the register is opened to choose a partner for another form: aSifra
	 * receives the code when the window closes. The last argument to the superclass is 60 when the
	 * ICM option is on and 100 otherwise.
	 */
	public RegistarKomitent(Application aApp,JTextField aSifra) {
		super(aApp, 500, Opcija.ukljuceno(Opcija.ICM) ? 60 : 100);
		setTitle("Registar komitenata");

		// The model must be attached before onShow runs its query, because configureTable reads
		// its column count.
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcija_kategorija = Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE);
		opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		opcijaIcm = Opcija.ukljuceno(Opcija.ICM);
		pumpaBoss = Opcija.ukljuceno(Opcija.PUMPA_BOSS);
		opcPinkNova = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK)&&Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK)==1;
		
		// txtOpis5 already exists at this point, because the superclass constructor has run
		// initComponents. unosIspravanDo switches its focusability again when a record is being
		// edited.
		if (Dodatak.dragstes() && Procedure.ovlascenje == 4) {
			txtOpis5.setFocusable(false);// onemoguci sto nemaju ovlascenja
		}
		
		// Only for these Dodatak checks is the current user's korisnik row read, through the JAVNA
		// condition. If no row is found, komitent stays false and saving and deleting are refused.
		if(Dodatak.infocomp() || Dodatak.piramida()){
			dodajUslov("JAVNA",Procedure.kor_javna);
			CursorTableModel rsKor = readTab("korisnik");
			komitent = (!rsKor.isEmpty()) ? rsKor.getBoolEunAtCol("KOMITENT"):false;
		}
		
		// Kept so that onClose can copy the selected code back into the caller's field.
		txtSifraPovezivanje = aSifra;

		// For every other user the SEF field stays read-only. It is laid out only when
		// Opcije.verzija is S.
		if (Procedure.kor_javna == 1000000) { // ako je ovlascenje 1000000
			txtSef.setEditable(true);
		} else
			txtSef.setEditable(false);

		// pack runs after all option-dependent setup, so the window size reflects the rows that
		// were actually laid out. Focus then starts on the code field.
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}
	
	/**
	 * Same setup as the other constructor, but with no linked field, so onClose copies no code
	 * anywhere.
	 */
	public RegistarKomitent(Application aApp) {
		super(aApp, 500, Opcija.ukljuceno(Opcija.ICM) ? 60 : 100);
		setTitle("Registar komitenata");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcija_kategorija = Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE);
		opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		opcijaIcm = Opcija.ukljuceno(Opcija.ICM);
		pumpaBoss = Opcija.ukljuceno(Opcija.PUMPA_BOSS);
		opcPinkNova = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK)&&Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK)==1;
		
		if (Dodatak.dragstes() && Procedure.ovlascenje == 4) {
			txtOpis5.setFocusable(false);// onemoguci sto nemaju ovlascenja
		}
		
		if(Dodatak.infocomp() || Dodatak.piramida()){
			dodajUslov("JAVNA",Procedure.kor_javna);
			CursorTableModel rsKor = readTab("korisnik");
			komitent = (!rsKor.isEmpty()) ? rsKor.getBoolEunAtCol("KOMITENT"):false;
		}

		if (Procedure.kor_javna == 1000000) { // ako je ovlascenje 1000000
			txtSef.setEditable(true);
		} else
			txtSef.setEditable(false);

		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	/**
	 * Creates every input field with its width, input document, validation listener and name
	 * lookup. Rows that are optional are created anyway, except txtTel2 and txtKanalProdaje, and
	 * layoutComponents decides what is shown.
	 */
	protected void initComponents() {
		// Reads the option flags here so that the widths, length limits and labels below use the
		// configured values whenever this method is called relative to the constructor body.
		opcija_kategorija = Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE);
		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		pumpaBoss = Opcija.ukljuceno(Opcija.PUMPA_BOSS);
		opcPinkNova = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK)&&Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK)==1;
		opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		opcijaIcm = Opcija.ukljuceno(Opcija.ICM);

		// Labels change per Dodatak flag, but the stored columns do not. For example, under the
		// falcon check the box labelled A still saves to M1, and the one labelled D saves to MO.
		checkRacM1 = SwingUtil.createJCheckBox(Dodatak.falcon() ? "A" : "M1");
		checkRacM2 = SwingUtil.createJCheckBox(Dodatak.falcon() ? "C" : "M2");
		checkRacDk = SwingUtil.createJCheckBox("DK");
		checkRacUg = SwingUtil.createJCheckBox(Dodatak.falcon() ? "B" : "UG");
		checkRacMo = SwingUtil.createJCheckBox(Dodatak.hermes() ? "TK" : (Dodatak.falcon() ? "D" : "MO"));
		checkRacO_pdv = SwingUtil.createJCheckBox("O_pdv");
		checkRacOp = SwingUtil.createJCheckBox(Dodatak.dragstes() ? "Blok" : "OP");
		checkRacApr = SwingUtil.createJCheckBox(Dodatak.dragstes() ? "Dra" : "Apr");
		// Under the opcija_medikofarm flag this box is labelled Kasa and starts checked; naEkran
		// checks it again for each new record.
		checkRacPib = SwingUtil.createJCheckBox(opcija_medikofarm ? "Kasa"
																															: "Pib");
		checkPPL = SwingUtil.createJCheckBox("PPL");
		if (opcija_medikofarm)
			checkRacPib.setSelected(true);

		// The code field accepts digits only, with at most 11 characters; saEkrana turns empty or
		// unparsable text into 0.
		txtSifra = SwingUtil.createSelectAllTextField(100, true, 4);
		txtSifra.setDocument(new NumberDocument(11));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(502);
		
		// Passes the KOMT table, its SIFRA column, the komtpred flag, potvrda and the SIFRAK
		// column name, and shows its result in the read-only txtSlobodnaSifra next to the code.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,txtSlobodnaSifra,"KOMT","SIFRA",Opcije.komtpred,potvrda,"SIFRAK"));
		txtSifra.addKeyListener(KeyListeners.browseKomt(txtSifra, application, potvrda));
		
		// F2: pronalazi prvi slobodan broj
		txtSifra.addKeyListener(new KeyAdapter() {

			// On key release of F2 the current code is the starting point of the search. Text that
			// is not a number, such as "ab", starts from 0, and the result goes back into txtSifra
			// itself.
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F2) { 
					PrviSlobodanBrojListener.pronadji(NumberUtil.strToIntDef(
										txtSifra.getText().trim(), 0),
									txtSifra,
									"KOMT","SIFRA",Opcije.komtpred,potvrda,"SIFRAK");
				}
			}
		});

		// Besides validation, leaving the name field triggers SviPodaciZaSifruListener;
		// onItemSelect invokes the same listener directly to load a record picked from the list.
		txtNaziv = SwingUtil.createSelectAllTextField(603, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		// Names allow 100 characters under the opcija_lala_i_laco flag and 200 otherwise. The
		// address and bank-account limits below change with the same flag.
		txtNaziv.setDocument(new StringDocument(opcija_lala_i_laco ? 100 : 200));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		// Always created and always read by saEkrana, but shown and stored only under the piramida
		// check.
		txtDugiNaziv = SwingUtil.createSelectAllTextField(603, true);
		txtDugiNaziv.setDocument(new StringDocument(200));
		txtDugiNaziv.addFocusListener(new ProveraUnosaListener(this));

		txtMesto = SwingUtil.createSelectAllTextField(100, true, 4);
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.setDocument(new NumberDocument(11));

		// The read-only label next to the place code is filled from MESTO.NAZIV by the SIFRA typed
		// into txtMesto, and naEkran refreshes it through odreagujZa.
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(Dodatak.falcon() ? 350 : 374);
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO","SIFRA","NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto,application));
		
		// The key listener lets the user browse street names. unosIspravanDo later rebinds that
		// browse to the chosen place code.
		txtAdresa = SwingUtil.createSelectAllTextField(((Dodatak.falcon()) ? 450 : 475), true);
		txtAdresa.setDocument(new StringDocument(opcija_lala_i_laco ? 100 : 70));
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));
		txtAdresa.addKeyListener(KeyListeners.browseUlicaNaziv(txtAdresa, application));

		txtZirorac = SwingUtil.createSelectAllTextField(((Dodatak.falcon()) ? 450 : 475), true);
		txtZirorac.setDocument(new StringDocument(opcija_lala_i_laco ? 100 : 80));
		// The phone field is narrower when the phone row also holds the group or sales-channel
		// fields.
		txtTel = SwingUtil.createSelectAllTextField(
																				(!Dodatak.piramida() && !Dodatak.hermes()) ? 362 : 230,
																				true);
		txtTel.setDocument(new StringDocument(100));
		// txtTel2 exists only under this flag, so every later use of it is guarded by the same
		// flag; dropping a guard would dereference null. Inside the block the ternary always
		// yields 100.
		if (opcija_lala_i_laco) {
			txtTel2 = SwingUtil.createSelectAllTextField(602, true);
			txtTel2.setDocument(new StringDocument(opcija_lala_i_laco ? 100 : 40));
			txtTel2.addFocusListener(new ProveraUnosaListener(this));
		}

		// The partner group is shown, read and saved only under the hermes check; its name comes
		// from GRUPA_KOMT.
		txtGrupa = SwingUtil.createSelectAllTextField(35, true);
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupa.setDocument(new NumberDocument(6));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(150);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa,txtGrupaNatpis,"GRUPA_KOMT","SIFRA","NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupaKomt(txtGrupa, application));

		// One field serves two layouts: it is labelled Mobilni under the dragstes check and Šifra
		// intrag when opcPinkNova is set, with 20 characters in the latter case and 50 otherwise.
		txtSDK = SwingUtil.createSelectAllTextField(opcPinkNova ? 70 :150,true);
		txtSDK.setDocument(new StringDocument(opcPinkNova ? 20 : 50));
		txtSDK.addFocusListener(new ProveraUnosaListener(this));

		txtEntitet = SwingUtil.createSelectAllTextField(35, true);
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		txtEntitet.setDocument(new StringDocument(3));
		// The allowed entity codes depend on Opcije.verzija. For example, verzija S accepts SRB,
		// INO or KIM, and the fallback list is RS, FBH, INO and BD. saEkrana expands short forms
		// before the value is used.
		txtEntitet.setDocument(new SelectOneDocument(Opcije.verzija.equalsIgnoreCase("S") ? new String[] { "SRB", "INO", "KIM" }
																: Opcije.verzija.equalsIgnoreCase("H") ? new String[] { "HR", "INO", "EU" }
																: Opcije.verzija.equalsIgnoreCase("M") ? new String[] { "MKD", "INO" }
																: Opcije.verzija.equalsIgnoreCase("C") ? new String[] { "MNE", "INO" }
																: new String[] { "RS", "FBH", "INO", "BD" }, true));

		// The sales representative code is up to 6 digits, and its name is looked up in PUTNIK.
		txtPutnik = SwingUtil.createSelectAllTextField(40, true);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(190);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK","SIFRA","NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik,application));
		
		// Payment term of up to 3 digits (0 to 999). The medaljon check makes 0 invalid.
		txtValuta = SwingUtil.createSelectAllTextField((40), true, 4);
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		txtValuta.setDocument(new NumberDocument(3));
		
		// D/N field; saEkrana reads its boolean through DaNeDocument.getValue rather than parsing
		// the text.
		txtPdv = SwingUtil.createSelectAllTextField(35, true);
		txtPdv.addFocusListener(new ProveraUnosaListener(this));
		txtPdv.setDocument(new DaNeDocument());
		
		txtSef = SwingUtil.createSelectAllTextField(35, true);
		txtSef.addFocusListener(new ProveraUnosaListener(this));
		txtSef.setDocument(new DaNeDocument());

		// Created only under the piramida check, so saEkrana, naEkran and unosIspravanDo guard
		// every access with the same check. Its value is stored in the TIP column.
		if (Dodatak.piramida()) {
			txtKanalProdaje = SwingUtil.createSelectAllTextField(40, true);
			txtKanalProdaje.addFocusListener(new ProveraUnosaListener(this));
			txtKanalProdaje.setDocument(new StringDocument(5));
		}

		txtKategorija = SwingUtil.createSelectAllTextField(40, true);
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		txtKategorija.setDocument(new NumberDocument(6));

		txtKategorijaKupca = SwingUtil.createSelectAllTextField(40, true);
		txtKategorijaKupca.addFocusListener(new ProveraUnosaListener(this));
		txtKategorijaKupca.setDocument(new NumberDocument(6));

		// The farmer-tax code is kept as text of up to 6 characters. Its name from POREZ fills the
		// label, and unosIspravanDo treats an empty label as an unknown code.
		txtPoljoPrivrednik = SwingUtil.createSelectAllTextField(35, true, 4);
		txtPoljoPrivrednik.addFocusListener(new ProveraUnosaListener(this));
		txtPoljoPrivrednik.setDocument(new StringDocument(6));
		txtPoljoPrivrednikNaziv = SwingUtil.createReadOnlyTextField(100);
		txtPoljoPrivrednik.addFocusListener(new NazivPoKljucuListener(txtPoljoPrivrednik,txtPoljoPrivrednikNaziv,"POREZ","SIFRA","NAZIV"));
		txtPoljoPrivrednik.addKeyListener(new BrowseListener(txtPoljoPrivrednik, "POREZ","SIFRA", "NAZIV", application, null));
		
		// The type field has two key listeners: a generic browse on TIP and the shared browseTip
		// listener.
		txtTip = SwingUtil.createSelectAllTextField(35, true, 4);
		txtTip.addFocusListener(new ProveraUnosaListener(this));
		txtTip.setDocument(new StringDocument(3));
		txtTipNaziv = SwingUtil.createReadOnlyTextField(100);
		txtTip.addFocusListener(new NazivPoKljucuListener(txtTip, txtTipNaziv,"TIP","SIFRA","NAZIV"));
		txtTip.addKeyListener(new BrowseListener(txtTip, "TIP", "SIFRA", "NAZIV",application, null));
		txtTip.addKeyListener(KeyListeners.browseTip(txtTip, application));

		txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(190);
		// Category names come from KATEGORIJA and customer-category names from KATEGORIJA2,
		// matching the columns citanje and upis use.
		txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis,"KATEGORIJA","SIFRA","NAZIV"));
		txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));

		txtKategorijaKupcaNatpis = SwingUtil.createReadOnlyTextField(110);
		txtKategorijaKupca.addFocusListener(new NazivPoKljucuListener(txtKategorijaKupca, txtKategorijaKupcaNatpis,"KATEGORIJA2","SIFRA","NAZIV"));
		txtKategorijaKupca.addKeyListener(KeyListeners.browseKategorijakupca(txtKategorijaKupca, application));

		txtEmail = SwingUtil.createSelectAllTextField(170, true);
		txtEmail.addFocusListener(new ProveraUnosaListener(this));
		txtEmail.setDocument(new StringDocument(100));

		// Credit limit with up to 9 digits and 2 decimals, stored in LIMITKUPCA.
		txtLimitKupca = SwingUtil.createSelectAllTextField(114, true, 4);
		txtLimitKupca.setDocument(new NumberDocument(9, 2));
		txtLimitKupca.addFocusListener(new ProveraUnosaListener(this));
		
		// One character; unosIspravanDo allows only blank, P, D or F, in any case.
		txtIndikator = SwingUtil.createSelectAllTextField(20, true);
		txtIndikator.addFocusListener(new ProveraUnosaListener(this));
		txtIndikator.setDocument(new StringDocument(1));
		
		txtIdentbroj = SwingUtil.createSelectAllTextField(150, true);
		txtIdentbroj.addFocusListener(new ProveraUnosaListener(this));
		txtIdentbroj.setDocument(new StringDocument(20));
		
		txtPdvbroj = SwingUtil.createSelectAllTextField(151, true);
		txtPdvbroj.addFocusListener(new ProveraUnosaListener(this));
		txtPdvbroj.setDocument(new StringDocument(20));
		
		txtMaticni = SwingUtil.createSelectAllTextField(151, true);
		txtMaticni.addFocusListener(new ProveraUnosaListener(this));
		txtMaticni.setDocument(new StringDocument(20));
		
		// The JBKJS, contract and GLN fields are shown, read from the row and saved only when
		// Opcije.verzija is S, although saEkrana reads them in every version.
		txtJbkjs = SwingUtil.createSelectAllTextField(150, true);
		txtJbkjs.addFocusListener(new ProveraUnosaListener(this));
		txtJbkjs.setDocument(new StringDocument(6));
		
		txtBrojUgovora = SwingUtil.createSelectAllTextField(150, true);
		txtBrojUgovora.addFocusListener(new ProveraUnosaListener(this));
		txtBrojUgovora.setDocument(new StringDocument(200));
		
		txtGLNBroj = SwingUtil.createSelectAllTextField(150, true);
		txtGLNBroj.addFocusListener(new ProveraUnosaListener(this));
		txtGLNBroj.setDocument(new StringDocument(13));
		
		// Five free-text lines of 150 characters. Under the pumpaBoss flag they are relabelled,
		// and opis5 holds the limit that the limit reports convert to a decimal.
		txtOpis1 = SwingUtil.createSelectAllTextField(603, true);
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		txtOpis1.setDocument(new StringDocument(150));
		
		txtOpis2 = SwingUtil.createSelectAllTextField(603, true);
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
		txtOpis2.setDocument(new StringDocument(150));
		
		txtOpis3 = SwingUtil.createSelectAllTextField(603, true);
		txtOpis3.addFocusListener(new ProveraUnosaListener(this));
		txtOpis3.setDocument(new StringDocument(150));
		
		txtOpis4 = SwingUtil.createSelectAllTextField(603, true);
		txtOpis4.addFocusListener(new ProveraUnosaListener(this));
		txtOpis4.setDocument(new StringDocument(150));
		
		txtOpis5 = SwingUtil.createSelectAllTextField(603, true);
		txtOpis5.addFocusListener(new ProveraUnosaListener(this));
		txtOpis5.setDocument(new StringDocument(150));
		
		// Tab order is set explicitly so that leaving the last visible field moves to the first
		// button; several of these settings depend on which rows are shown.
		if (Dodatak.city())
			txtOpis5.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtVrprom_zab = SwingUtil.createSelectAllTextField(80, true);
		txtVrprom_zab.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom_zab.setDocument(new StringDocument(20));
		
		if(!Opcije.apoteka)txtVrprom_zab.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		// Refers to another partner in the same komt table: the label shows that partner's NAZIV,
		// and its ID is resolved in citanje and unosIspravanDo.
		txtNivoKomt = SwingUtil.createSelectAllTextField(55, true, 4);
		txtNivoKomt.setDocument(new NumberDocument(6));
		txtNivoKomt.addFocusListener(new ProveraUnosaListener(this));
		txtNivoKomtNatpis = SwingUtil.createReadOnlyTextField(332);
		txtNivoKomt.addFocusListener(new NazivPoKljucuListener(txtNivoKomt,txtNivoKomtNatpis,"KOMT","SIFRA","NAZIV"));
		// The browse joins MESTO to show the place name and, when komtpred is set, limits the
		// partner list to the current company through SIFRAP.
		txtNivoKomt.addKeyListener(new BrowseListener(txtNivoKomt, "KOMT AS K", "K.SIFRA",new String[] { "K.NAZIV","M.NAZIV MJESTO","K.ADRESA","K.TEL","K.TEL","K.ZIRORAC" },
																									Opcije.komtpred ? new Object[] {"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)} 
																																 : new Object[] {"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "},
																																application, "registar.komitenti"));

		// Discount percentage with 2 decimals, saved as RABAT1 under the opcija_medikofarm flag.
		txtRabat = SwingUtil.createSelectAllTextField(55, true, 4);
		txtRabat.addFocusListener(new ProveraUnosaListener(this));
		txtRabat.setDocument(new NumberDocument(9, 2));
		txtRabat.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtUpisao = SwingUtil.createReadOnlyTextField(160);
		txtDatUpisa = SwingUtil.createReadOnlyTextField(160);

		// Channel code up to 6 digits, named from the channel table; it is used only when
		// Opcije.apoteka is on.
		txtChannel = SwingUtil.createSelectAllTextField((100), true, 4);
		txtChannel.addFocusListener(new ProveraUnosaListener(this));
		txtChannel.setDocument(new NumberDocument(6));
		txtChannelNaziv = SwingUtil.createReadOnlyTextField((249));
		txtChannel.addFocusListener(new NazivPoKljucuListener(txtChannel, txtChannelNaziv, "channel","SIFRA","NAZIV"));
		txtChannel.addKeyListener(KeyListeners.browseChannel(txtChannel, application));

		// With ICM on, the customer-category field is the last one in the channel row, so tabbing
		// out of it moves to the buttons; otherwise the channel field ends the row.
		if (Opcija.ukljuceno(Opcija.ICM))
			txtKategorijaKupca.setNextFocusableComponent(pnlButtons.getComponent(0));
		else
			txtChannel.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	/**
	 * Lays out a single-column grid with one flow panel per row, each with a 100-pixel caption.
	 * Which rows and extra fields appear follows the same option and Dodatak checks that guard
	 * reading and saving.
	 */
	protected void layoutComponents(Container aContainer) {
		JPanel border = createBorderPane();
		JPanel borderN = createBorderPane();
		JPanel borderWn = createGridPane(0, 1);

		JPanel p = createFlowPane();
		p.add(SwingUtil.createJLabel("Šifra:", 100));
		p.add(txtSifra);
		p.add(txtSlobodnaSifra);
		borderWn.add(p);

		p = createFlowPane();
		p.add(SwingUtil.createJLabel("Naziv:", 100));
		p.add(txtNaziv);
		borderWn.add(p);

		if (Dodatak.piramida()) {
			p = createFlowPane();
			p.add(SwingUtil.createJLabel("Dugi naziv:", 100));
			p.add(txtDugiNaziv);
			borderWn.add(p);
		}

		p = createFlowPane();
		p.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 100));
		p.add(txtMesto);
		p.add(txtMestoNatpis);
		p.add(checkRacM1);
		p.add(checkRacM2);
		p.add(checkRacDk);
		// This condition must match the ones in saEkrana, naEkran, citanje and upis, so that a
		// visible PPL box is also loaded and stored.
		if (Dodatak.falcon() || Dodatak.piramida() || Dodatak.pass() || opcijaIcm || Opcija.ukljuceno(Opcija.PPL_KNJIZENJE)) 
			p.add(checkPPL);
		borderWn.add(p);

		p = createFlowPane();
		p.add(SwingUtil.createJLabel("Adresa:", 100));
		p.add(txtAdresa);
		p.add(checkRacUg);
		p.add(checkRacMo);
		p.add(checkRacO_pdv);
		borderWn.add(p);

		p = createFlowPane();
		p.add(SwingUtil.createJLabel("Žiroračun:", 100));
		p.add(txtZirorac);
		p.add(checkRacOp);
		p.add(checkRacApr);
		p.add(checkRacPib);
		borderWn.add(p);

		p = createFlowPane();
		p.add(SwingUtil.createJLabel("Telefon:", 100));
		p.add(txtTel);
		if (Dodatak.hermes()) {
			p.add(SwingUtil.createJLabel("Grupa:", 40));
			p.add(txtGrupa);
			p.add(txtGrupaNatpis);
		}
		if (Dodatak.piramida()) {
			p.add(SwingUtil.createJLabel("Kanal prodaje:", 91));
			p.add(txtKanalProdaje);
		}
		// The entity caption lists the same codes that SelectOneDocument allows for each
		// Opcije.verzija.
		p.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "Vrsta(SRB,INO,KIM)"
										: Opcije.verzija.equalsIgnoreCase("M") ? "Vrsta(MKD,INO)"
										: Opcije.verzija.equalsIgnoreCase("H") ? "Vrsta(HR,INO,EU)"
										: Opcije.verzija.equalsIgnoreCase("C") ? "Entitet(MNE,INO):"
										: "Entitet(RS,FBH,BD ili INO):",
										Dodatak.hermes() ? 110 : 205));
		p.add(txtEntitet);
		borderWn.add(p);

		if (opcija_lala_i_laco) {
			p = createFlowPane();
			p.add(SwingUtil.createJLabel("Telefon 2:", 100));
			p.add(txtTel2);
			borderWn.add(p);
		}

		p = createFlowPane();
		p.add(SwingUtil.createJLabel("Putnik:", 100));
		p.add(txtPutnik);
		p.add(txtPutnikNatpis);
		p.add(SwingUtil.createJLabel("Valuta:",
																	Opcije.verzija.equalsIgnoreCase("S") ? 50
																																						: 91));
		p.add(txtValuta);
		p.add(SwingUtil.createJLabel("PDV obveznik D ili N:",
							((Opcije.verzija.equalsIgnoreCase("S")) ? 150 : 205)));
		p.add(txtPdv);
		// The SEF field is laid out only for verzija S, which matches where saEkrana and citanje
		// handle it.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			p.add(SwingUtil.createJLabel("SEF D ili N:", 75));
			p.add(txtSef);
		}
		borderWn.add(p);

		p = createFlowPane();
		if (opcija_kategorija) {
			p.add(SwingUtil.createJLabel("Kategorija:", 100));
			p.add(txtKategorija);
			p.add(txtKategorijaNatpis);
		}
		// Credit limit is offered only when neither the category option nor the pumpaBoss flag is
		// on, and the e-mail caption width is adjusted for the missing fields.
		if (!opcija_kategorija && !pumpaBoss) {
			p.add(SwingUtil.createJLabel("Limit kupca:", 100));
			p.add(txtLimitKupca);
		}
		p.add(SwingUtil.createJLabel("E-mail:", opcija_kategorija ? 90	: (opcPinkNova?50:100)));
		p.add(txtEmail);
		
		p.add(SwingUtil.createJLabel("Oznaka(P,D ili F):",opcija_kategorija ? 5 :(opcPinkNova ? 105 :194)));
		p.add(txtIndikator);
		
		// txtSDK may be added under both this check and the opcPinkNova check; a Swing component
		// has one parent, so the second add only moves it within the row.
		if(Dodatak.dragstes()){
			p.add(SwingUtil.createJLabel("Mobilni:",66));
			p.add(txtSDK);
		}
		
		if(opcPinkNova){
			p.add(SwingUtil.createJLabel("Šifra intrag:",71));
			p.add(txtSDK);
		}
		borderWn.add(p);

		p = createFlowPane();
		p.add(SwingUtil.createJLabel(Nazivi.JIB(true), 100));
		p.add(txtIdentbroj);
		p.add(SwingUtil.createJLabel("PDV broj:", 82));
		p.add(txtPdvbroj);
		p.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "MB:"
																																			: "JMB:",	 67));
		p.add(txtMaticni);
		borderWn.add(p);

		if (Opcije.verzija.equalsIgnoreCase("S")) {
			p = createFlowPane();
			p.add(SwingUtil.createJLabel("JBKJS:", 100));
			p.add(txtJbkjs);

			p.add(SwingUtil.createJLabel("Ugovor:", 82));
			p.add(txtBrojUgovora);

			p.add(SwingUtil.createJLabel("GLN Broj:", 67));
			p.add(txtGLNBroj);

			borderWn.add(p);
		}		
		
		p = createFlowPane();
		p.add(SwingUtil.createJLabel("Opis:",100));
		p.add(txtOpis1);
		borderWn.add(p);
		
		p=createFlowPane();
		// The captions of the extra description lines are blank unless the pumpaBoss flag (or the
		// dragstes check, for the third line) gives them a meaning.
		p.add(SwingUtil.createJLabel(pumpaBoss ? "Broj ugovora:" : "", 100));
		p.add(txtOpis2);
		borderWn.add(p);
		
		
		p=createFlowPane();
		p.add(SwingUtil.createJLabel(Dodatak.dragstes() ? "Mjenica:" : (pumpaBoss ? "Opis 2:" : "" ),100));
		p.add(txtOpis3);
		borderWn.add(p);
		
		
		p=createFlowPane();
		// Under the pumpaBoss flag, the fourth line is labelled ID Bonusa when the option
		// description starts with BONUS, and Opis 3 otherwise.
		p.add(SwingUtil.createJLabel(pumpaBoss ? Opcija.opis(Opcija.PUMPA_BOSS).startsWith("BONUS") ? "ID Bonusa:" : "Opis 3:" : "", 100));
		p.add(txtOpis4);
		borderWn.add(p);
		
		p=createFlowPane();
		p.add(SwingUtil.createJLabel(pumpaBoss ? "Limit:" : "", 100));
		p.add(txtOpis5);
		borderWn.add(p);
		
		
		// The opcija_medikofarm layout shows the parent-partner level and discount; otherwise the
		// row shows the farmer tax and, except under the piramida check, the posting type.
		if (opcija_medikofarm) {
			p = createFlowPane();
			p.add(SwingUtil.createJLabel("Nivo kupca", 100));
			p.add(txtNivoKomt);
			p.add(txtNivoKomtNatpis);
			borderWn.add(p);

			p.add(SwingUtil.createJLabel("Proc. rab. za komit.:", 101));
			p.add(txtRabat);
			borderWn.add(p);
		} else {
			p = createFlowPane();
			p.add(SwingUtil.createJLabel("Porez:", 100));
			p.add(txtPoljoPrivrednik);
			p.add(txtPoljoPrivrednikNaziv);
			p.add(SwingUtil.createJLabel(
																	"(porez za poljoprivrednike)", 255,
																	Font.ITALIC, 12, UnosFrame.bojaLabela));

			if (!Dodatak.piramida()) {
				p.add(SwingUtil.createJLabel("Tip:", 75));
				p.add(txtTip);
				p.add(txtTipNaziv);
			}
			borderWn.add(p);
		}

		// The legend lists channel codes 1, 2, 4 and 5 as the values expected in txtChannel;
		// nothing in this class checks the code against the legend.
		if (Opcije.apoteka) {
			p = createFlowPane();
			p.add(SwingUtil.createJLabel("Channel:", 100));
			p.add(txtChannel);
			p.add(txtChannelNaziv);
			if (Opcija.ukljuceno(Opcija.ICM)) {
				p.add(SwingUtil.createJLabel("Kategorija 2:", 100));
				p.add(txtKategorijaKupca);
				p.add(txtKategorijaKupcaNatpis);
			}
			borderWn.add(p);

			p = createFlowPane();
			p.add(SwingUtil.createJLabel( "1 - Pharmacy (apoteke), ",	100, Color.RED.darker()));
			p.add(SwingUtil.createJLabel("2 - Hospital (bolnica), ",10,Color.RED.darker()));
			p.add(SwingUtil.createJLabel("4 - Other (dom zdravlja, ambulanta i ostalo), ",10, Color.RED.darker()));
			p.add(SwingUtil.createJLabel("5 - Distributor (Veleprodaje)", 10,Color.RED.darker()));
			borderWn.add(p);
		}

		borderN.add(borderWn, BorderLayout.WEST);
		border.add(borderN, BorderLayout.WEST);

		// The operator row is added after borderWn has already been placed, so it still appears
		// last in the grid.
		p = createFlowPane();
		p.add(SwingUtil.createJLabel("Op:", 100));
		p.add(txtUpisao);
		p.add(txtDatUpisa);
		p.add(SwingUtil.createJLabel("Nedozvoljene vr. prom.:", 200));
		p.add(txtVrprom_zab);
		borderWn.add(p);

		// The name and report strings passed to each action are what printPressed(Component,
		// String, String) compares to choose a branch.
		p = createFlowPane();
		p.add(SwingUtil.createJLabel("",100));
		p.add(createButton(new IzvStampaPodatakaAction(this, "Karton", "")));
		p.add(createButton(new IzvStampaPodatakaAction(this,"Kontakt osoba", "")));
		if (Opcije.verzija.equalsIgnoreCase("S"))
			p.add(createButton(new IconDoAction(this, "NBS","linkNBS", "osnova/coins.png")));
		
		p.add(createButton(new IzvStampaPodatakaAction(this,"Izbor žiroračuna", "")));
		if(pumpaBoss) {
			p.add(createButton(new IzvStampaPodatakaAction(this,"Limit komitenata", "limitKomitenata")));
			p.add(createButton(new IzvStampaPodatakaAction(this,"Limit komitenata novi", "limitKomitenataNovi")));
		}
		if (Opcija.ukljuceno(Opcija.ICM))
			p.add(createButton(new IzvStampaPodatakaAction(this,"Medicinska sredstva i lijekovi", "")));

		if (Opcija.ukljuceno(Opcija.IZVOD))
			p.add(createButton(new IzvStampaPodatakaAction(this,"Žiroračun izvodi", "")));

		border.add(p, BorderLayout.SOUTH);
		aContainer.add(border);
	}

	/**
	 * The parameter list is always built, but it is handed over only when komtpred is set,
	 * matching the single placeholder that opcG adds to SQL_LIST.
	 */
	public void onShow() {
		ArrayList<Object> params = new ArrayList<>();
		params.add(new Integer(Procedure.sifra_preduzeca));

		mdlSpisak.setQuery(SQL_LIST,Opcije.komtpred ? params : null);

		configureTable();
	}

	/**
	 * Returns early while the model has no columns yet, so the named columns are sized only after
	 * a query has produced them.
	 */
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;

		tblSpisak.setModel(mdlSpisak);

		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 500);
		SwingUtil.setColumn(tblSpisak, "Adresa", 200, 300, 500);

		super.configureTable();
	}

	/**
	 * Copies the screen into the fields. Numbers parse to 0 when empty or invalid, text is
	 * trimmed, and fields that are hidden under the current flags are skipped so that they keep
	 * their loaded values.
	 */
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		dugiNaziv = txtDugiNaziv.getText().trim();
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
		valuta = NumberUtil.strToIntDef(txtValuta.getText().trim(), 0);

		adresa = txtAdresa.getText().trim();
		zirorac = txtZirorac.getText().trim();
		tel = txtTel.getText().trim();
		if (Dodatak.hermes())
			grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(),0);
		sdk = txtSDK.getText().trim();
		if (opcija_lala_i_laco) {
			tel2 = txtTel2.getText().trim();
		}
		// skracene oznake entiteta pretvara u pune
		if (("R").equalsIgnoreCase(txtEntitet.getText().trim()) || ("RS").equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("RS");
		else if (("F").equalsIgnoreCase(txtEntitet.getText().trim())|| ("FB").equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("FBH");
		else if (("B").equalsIgnoreCase(txtEntitet.getText().trim())|| ("BD").equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("BD");
		else if (("I").equalsIgnoreCase(txtEntitet.getText().trim())|| ("IN").equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("INO");
		else if (("S").equalsIgnoreCase(txtEntitet.getText().trim())|| ("SR").equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("SRB");
		else if (("H").equalsIgnoreCase(txtEntitet.getText().trim())|| ("HR").equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("HR");
		else if (("M").equalsIgnoreCase(txtEntitet.getText().trim())|| ("MNE").equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("MNE");
		else if (("MK").equalsIgnoreCase(txtEntitet.getText().trim())|| ("MKD").equalsIgnoreCase(txtEntitet.getText().trim()))
			txtEntitet.setText("MKD");
		entitet = txtEntitet.getText().trim();
		
		indikator = txtIndikator.getText().trim();
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		pdv = ((DaNeDocument) txtPdv.getDocument()).getValue();
		// An empty SEF field counts as false, so the DaNeDocument value is used only when
		// something was typed.
		if(Opcije.verzija.equalsIgnoreCase("S")){
			if (txtSef.getText().trim().length() == 0) {
				sef = false;
			} else
				sef = ((DaNeDocument) txtSef.getDocument()).getValue();
		}
		if (opcija_kategorija)
			kategorija = NumberUtil
					.strToIntDef(txtKategorija.getText().trim(), 0);

		kategorijaKupca = NumberUtil.strToIntDef(txtKategorijaKupca.getText()
				.trim(), 0);

		if (Dodatak.piramida())
			kanalProdaje = txtKanalProdaje.getText().trim();

		email = txtEmail.getText().trim();
		limitKupca = NumberUtil.strToDoubleDef(txtLimitKupca.getText().trim(),
				0.00d);
		identbroj = txtIdentbroj.getText().trim();
		pdvbroj = txtPdvbroj.getText().trim();
		maticni = txtMaticni.getText().trim();
		jbkjs = txtJbkjs.getText().trim();
		brojUgovora = txtBrojUgovora.getText().trim();
		glnbroj = txtGLNBroj.getText().trim();
		opis1 = txtOpis1.getText().trim();
		opis2 = txtOpis2.getText().trim();
		opis3 = txtOpis3.getText().trim();
		opis4 = txtOpis4.getText().trim();
		opis5 = txtOpis5.getText().trim();
	  
		vrprom_zab = txtVrprom_zab.getText().trim();
		poljoPrivPorezSifra = txtPoljoPrivrednik.getText().trim();
		tip = NumberUtil.strToIntDef(txtTip.getText().trim(), 0);
		if (opcija_medikofarm)
			rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0.00);

		if (opcija_medikofarm)
			nivokomt = NumberUtil.strToIntDef(txtNivoKomt.getText().trim(), 0);

		if (Opcije.apoteka)
			channel = NumberUtil.strToIntDef(txtChannel.getText().trim(), 0);

		racM1 = checkRacM1.isSelected();
		racM2 = checkRacM2.isSelected();
		racDk = checkRacDk.isSelected();
		racUg = checkRacUg.isSelected();
		racMo = checkRacMo.isSelected();
		racO_pdv = checkRacO_pdv.isSelected();
		racOp = checkRacOp.isSelected();
		racApr = checkRacApr.isSelected();
		racPib = checkRacPib.isSelected();
		if (Dodatak.falcon() || Dodatak.piramida() || Dodatak.pass() || opcijaIcm || Opcija.ukljuceno(Opcija.PPL_KNJIZENJE))
			racPPL = checkPPL.isSelected();
	}

	/**
	 * Copies the fields to the screen, or blanks the text fields when slogPronadjen is false.
	 * txtSifra is left untouched in that case, so the code the user typed stays for entering a new
	 * record.
	 */
	public void naEkran() {
		if (slogPronadjen)
			txtSifra.setText(String.valueOf(sifra));
		SystemOut.println("OPCIJE: komtpred " + Opcije.komtpred);
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtMesto.setText(slogPronadjen ? String.valueOf(mesto) : "");
		txtAdresa.setText(slogPronadjen ? adresa : "");
		txtZirorac.setText(slogPronadjen ? zirorac : "");
		txtTel.setText(slogPronadjen ? tel : "");
		if (Dodatak.hermes()) {
			txtGrupa.setText(slogPronadjen ? String.valueOf(grupa) : "");
			// Refreshes the group-name label right after setting the code, because setText alone
			// does not fire the focus listener that fills it.
			NazivPoKljucuListener.odreagujZa(txtGrupa);
		}
		txtSDK.setText(slogPronadjen ? sdk : "");
		if (opcija_lala_i_laco) {
			txtTel2.setText(slogPronadjen ? tel2 : "");
		}
		txtEntitet.setText(slogPronadjen ? entitet : "");
		txtIndikator.setText(slogPronadjen ? indikator : "");
		txtPutnik.setText(slogPronadjen ? String.valueOf(putnik) : "");
		txtValuta.setText(slogPronadjen ? String.valueOf(valuta) : "");
		txtPdv.setText(slogPronadjen ? (pdv ? "D" : "N") : "");
		if(Opcije.verzija.equalsIgnoreCase("S"))
			txtSef.setText(slogPronadjen ? (sef ? "D" : "N") : "");
		if (opcija_kategorija)
			txtKategorija.setText(slogPronadjen ? String.valueOf(kategorija): "");

		txtKategorijaKupca
				.setText(slogPronadjen ? String.valueOf(kategorijaKupca) : "");
		if (Dodatak.piramida()) {
			txtDugiNaziv.setText(slogPronadjen ? dugiNaziv : "");
			txtKanalProdaje.setText(slogPronadjen ? kanalProdaje : "");
		}
		txtEmail.setText(slogPronadjen ? email : "");
		// The limit is shown through String.valueOf, so a stored 1500 appears as 1500.0.
		txtLimitKupca.setText(slogPronadjen ? String.valueOf(limitKupca) : "");
		txtIdentbroj.setText(slogPronadjen ? identbroj : "");
		txtPdvbroj.setText(slogPronadjen ? pdvbroj : "");
		txtMaticni.setText(slogPronadjen ? maticni : "");
		txtJbkjs.setText(slogPronadjen ? jbkjs : "");
		txtBrojUgovora.setText(slogPronadjen ? brojUgovora : "");
		txtGLNBroj.setText(slogPronadjen ? glnbroj : "");
		
		
		txtOpis1.setText (slogPronadjen ? opis1 : "");
		txtOpis2.setText (slogPronadjen ? opis2 : "");
		txtOpis3.setText (slogPronadjen ? opis3 : "");
		txtOpis4.setText (slogPronadjen ? opis4 : "");
		txtOpis5.setText (slogPronadjen ? opis5 : "");
						
		txtPoljoPrivrednik.setText(slogPronadjen ? String
				.valueOf(poljoPrivPorezSifra) : "");
		txtTip.setText(slogPronadjen ? String.valueOf(tip) : "");
		txtVrprom_zab.setText(slogPronadjen ? vrprom_zab : "");
		txtUpisao.setText(slogPronadjen ? String.valueOf(upisao) : "");
		txtDatUpisa.setText(slogPronadjen ? Util.formatDateTime(datupisa) : "");
		// The discount is shown with its fraction, e.g. a stored 12.75 shows as 12.75.
		if (opcija_medikofarm)
			txtRabat.setText(slogPronadjen ? String.valueOf(rabat) : "");

		if (opcija_medikofarm)
			txtNivoKomt.setText(slogPronadjen ? String.valueOf(nivokomt) : "");

		// Runs the name lookups once all code fields are filled, so every label matches the loaded
		// codes; on a blank form the lookups see empty codes.
		NazivPoKljucuListener.odreagujZa(txtMesto);
		NazivPoKljucuListener.odreagujZa(txtPutnik);
		NazivPoKljucuListener.odreagujZa(txtKategorija);
		if (Opcija.ukljuceno(Opcija.ICM))
			NazivPoKljucuListener.odreagujZa(txtKategorijaKupca);
		if (opcija_medikofarm)
			NazivPoKljucuListener.odreagujZa(txtNivoKomt);
		if (Opcije.apoteka) {
			txtChannel.setText(slogPronadjen ? String.valueOf(channel) : "");
			NazivPoKljucuListener.odreagujZa(txtChannel);
		}
		NazivPoKljucuListener.odreagujZa(txtPoljoPrivrednik);
		NazivPoKljucuListener.odreagujZa(txtTip);
		
		// Unlike the text fields, the check boxes are never blanked here; they show the rac flags,
		// which citanje sets to false when no row is found.
		checkRacM1.setSelected(racM1);
		checkRacM2.setSelected(racM2);
		checkRacDk.setSelected(racDk);
		checkRacUg.setSelected(racUg);
		checkRacMo.setSelected(racMo);
		checkRacO_pdv.setSelected(racO_pdv);
		checkRacOp.setSelected(racOp);
		checkRacApr.setSelected(racApr);
		checkRacPib.setSelected(racPib);
		if (Dodatak.falcon() || Dodatak.piramida() || Dodatak.pass() || opcijaIcm || Opcija.ukljuceno(Opcija.PPL_KNJIZENJE))
			checkPPL.setSelected(racPPL);
		// A new record under the opcija_medikofarm flag starts with the Pib/Kasa box checked, in
		// line with its initial state in initComponents.
		if (opcija_medikofarm && !slogPronadjen)
			checkRacPib.setSelected(true);
	}

	/**
	 * Validates the form in field order up to aControl: each field's check returns true as soon as
	 * the field being left is reached, so later checks run only for fields further down. upis
	 * passes the first button, which runs every check. For example, leaving txtAdresa checks only
	 * the code and the name.
	 */
	public boolean unosIspravanDo(Component aControl) {

		// Leaving the code field only rebinds the partner browse and skips saEkrana, so nothing
		// else is validated yet.
		if (aControl == txtSifra) { 
			KeyListeners.poveziBrowseKomt(txtSifra, application, potvrda);
			return true;
		}

		saEkrana();
		// A code of 0 also covers empty or unparsable input, because saEkrana defaults to 0.
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru KOMITENTA.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aControl == txtNaziv)
			return true;

		// Decides whether txtOpis5 can be edited. Under the dragstes check with kor_javna 500, or
		// under pumpaBoss with ovlascenje 4, the inner test is false and the field opens. For
		// example, kor_javna 700 on an existing record locks it, while a new record always opens
		// it.
		if (Dodatak.dragstes() || pumpaBoss) {
			if (!((Dodatak.dragstes() && Procedure.kor_javna != 500)||(pumpaBoss && Procedure.ovlascenje!=4)) || !slogPronadjen) {
				txtOpis5.setFocusable(true);
				txtOpis5.addMouseListener(SwingUtil.pozoviTastaturu);
			} else {
				txtOpis5.setFocusable(false);
				txtOpis5.removeMouseListener(SwingUtil.pozoviTastaturu);
			}
		}

		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite naziv komitenta.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		if (aControl == txtDugiNaziv)
			return true;

		if (aControl == txtMesto)
			return true;

		// The street browse is rebound with the current place code, so the streets offered follow
		// the chosen place.
		if (aControl == txtAdresa) {
			KeyListeners.poveziBrowseUlicaNaziv(txtAdresa, application, mesto);
			return true;
		}

		if (aControl == txtZirorac)
			return true;

		if (aControl == txtTel)
			return true;

		if (Dodatak.hermes()) {
			if (aControl == txtGrupa)
				return true;
			// A non-zero group with an empty name label means the lookup in GRUPA_KOMT found no
			// such group.
			if (grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru grupe.");
				SwingUtil.setFocusTo(txtGrupa, true);
				return false;
			}
		}

		if (Dodatak.piramida() && aControl == txtKanalProdaje)
			return true;

		if (opcija_lala_i_laco && aControl == txtTel2)
			return true;

		if (aControl == txtEntitet)
			return true;
		if (entitet.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					(Opcije.verzija.equalsIgnoreCase("S") ? " Unesite  SRB ili INO!"
					: (Opcije.verzija.equalsIgnoreCase("H") ? " Unesite  HR ili INO!"
					: (Opcije.verzija.equalsIgnoreCase("M") ? " Unesite  MKD ili INO!"
					: (Opcije.verzija.equalsIgnoreCase("C") ? " Unesite  MNE ili INO!"
					: " Unesite entitet (RS ,BIH,INO,BD)!")))));
			SwingUtil.setFocusTo(txtEntitet, true);
			return false;
		}

		if (aControl == txtPutnik)
			return true;
		// Under the partner check, every partner must have a sales representative.
		if (Dodatak.partner() && putnik == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite trgovačkog putnika!");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}
		
		// Under the piramida check, the representative must exist in PUTNIK, and a REGIJAMENADZER
		// of 1000 is rejected just like a missing row.
		if (Dodatak.piramida() && putnik != 0) {
			dodajUslov("SIFRA",putnik);
			CursorTableModel rs = findCol("putnik", "REGIJAMENADZER");
			if(rs.isEmpty() || rs.getIntAtCol("REGIJAMENADZER")==1000){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite trgovačkog putnika!");
				SwingUtil.setFocusTo(txtPutnik, true);
				return false;
			}
		}

		if (aControl == txtValuta)
			return true;
		if (Dodatak.medaljon() && valuta == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite valutu!");
			SwingUtil.setFocusTo(txtValuta, true);
			return false;
		}

		if (aControl == txtPdv)
			return true;
		// Checks the raw text, not the pdv field, because pdv defaults to false and cannot tell a
		// blank entry from N.
		if (txtPdv.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite D ili N.",
					"Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtPdv, true);
			return false;
		}

		if (aControl == txtKategorija)
			return true;

		if (aControl == txtLimitKupca)
			return true;
		if (Dodatak.medaljon() && limitKupca == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite limit kupca!");
			SwingUtil.setFocusTo(txtLimitKupca, true);
			return false;
		}

		if (aControl == txtEmail)
			return true;
		

		if (aControl == txtIndikator)
			return true;
		// The indicator may be blank; otherwise only P, D or F are accepted, in either case.
		if (indikator.length() > 0&&	!indikator.equalsIgnoreCase("P") && !indikator.equalsIgnoreCase("F") && !indikator.equalsIgnoreCase("D")) {
			SwingUtil.prikaziNeispravanUnos(this," Unesite P za pravno lica, D za društveno preduzeće  ili F za fizičko lice! ");
			SwingUtil.setFocusTo(txtIndikator, true);
			return false;
		}
		
		
		if (Dodatak.dragstes() && aControl == txtSDK)
			return true;

		if (aControl == txtIdentbroj)
			return true;
		// Looks for another partner in the same company with this identification number. For
		// example, editing code 25 while code 17 already has the number asks for confirmation, and
		// declining returns focus to the number.
		if (identbroj.length() != 0) {

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("IDENTBROJ", identbroj);
			CursorTableModel rs = findCol("komt", "SIFRA");
			if (!rs.isEmpty()	&& 	(rs.getIntAtCol("SIFRA") != sifra)) {
				boolean result = SwingUtil.izmjenaPotvrdjena(this,
						"Ovaj BROJ je već iskorišten za komitenta pod šifrom  "
								+ rs.getStringAtCol("SIFRA") + " !");

				if (result == false) {
					SwingUtil.setFocusTo(txtIdentbroj, true);
					return false;
				}
			}
		}

		if (aControl == txtPdvbroj)
			return true;
		// A VAT registration number is required for VAT payers, except when Opcije.verzija is S.
		if (pdvbroj.length() == 0 && pdv && !Opcije.verzija.equalsIgnoreCase("S")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite PDV BROJ komitenta.");
			SwingUtil.setFocusTo(txtPdvbroj, true);
			return false;
		} 

		// The duplicate VAT-number check runs only when focus leaves txtMaticni and only for VAT
		// payers; upis repeats it before saving.
		if (aControl == txtMaticni) {
			if (pdv) {

				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("PDVBROJ", pdvbroj);
				CursorTableModel rs = findCol("komt", "SIFRA");
				if (!rs.isEmpty()	&&	
						(rs.getIntAtCol("SIFRA") != sifra)) {
					boolean result = SwingUtil.izmjenaPotvrdjena(this,"Ovaj PDV BROJ je već iskorišten za komitenta pod šifrom  "
									+ rs.getStringAtCol("SIFRA") + " !");
					if (result == false) {
						SwingUtil.setFocusTo(txtPdvbroj, true);
						return false;
					}
				}
			}
			return true;
		}

		if (aControl == txtJbkjs)
			return true;

		if (aControl == txtBrojUgovora)
			return true;

		if (aControl == txtGLNBroj)
			return true;
			
		// The check on a duplicate registration number runs when focus leaves the first
		// description line, using the No/Yes form of the confirmation dialog.
		if (aControl == txtOpis1) {
			if (maticni.length() > 0 ) {
				
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
					dodajUslov("MATICNI", maticni);
					CursorTableModel rs_maticni = findCol("komt", "SIFRA");
					if (!rs_maticni.isEmpty()	&& 	(rs_maticni.getIntAtCol("SIFRA") != sifra)) {
						boolean result = SwingUtil.izmjenaPotvrdjena_No_Yes(this,
								"Ovaj matični broj je već iskorišten za komitenta pod šifrom  "
										+ rs_maticni.getStringAtCol("SIFRA")+" !");

						if (result == false) {
							SwingUtil.setFocusTo(txtMaticni, true);
							return false;
						}
					}
				}		
			
			return true;
		}	
			
		if (aControl == txtOpis2)
			return true;	
			
		if (aControl == txtOpis3)
			return true;
			
		if (aControl == txtOpis4)
			return true;
			
		if (aControl == txtOpis5)
			return true;	
			
			
		if (aControl == txtNivoKomt)
			return true;

		if(aControl == txtPoljoPrivrednik) return true;
		// A farmer-tax code whose name label stayed empty was not found in POREZ.
		if (poljoPrivPorezSifra.trim().length()!=0&&txtPoljoPrivrednikNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unijeli ste pogrešnu šifru za poreza!");
			SwingUtil.setFocusTo(txtPoljoPrivrednik, true);
			return false;
		}
		// For non-INO partners with no farmer tax, under these Dodatak checks and verzija B, a
		// non-empty JIB must have exactly 13 characters; for example, a 12-character value is
		// rejected.
		if (!entitet.trim().equalsIgnoreCase("INO")
				&& (Dodatak.petros() || Dodatak.dragstes())
				&& Opcije.verzija.equalsIgnoreCase("B")
				&& poljoPrivPorezSifra.trim().length() == 0
				&& identbroj.length() != 0 
				&& identbroj.length() != 13) { // moze biti i prazno, ako je
																			// poljoprivrednik
			SwingUtil.prikaziNeispravanUnos(this,
					"JIB nije ispravan! Ne sadrži 13 karaktera!");
			SwingUtil.setFocusTo(txtIdentbroj, true);
			return false;
		}
		
		// Under the same conditions, a VAT payer's non-empty VAT number must have exactly 12
		// characters.
		if (!entitet.trim().equalsIgnoreCase("INO")
				&& (Dodatak.petros() || Dodatak.dragstes()) 
				&& Opcije.verzija.equalsIgnoreCase("B")
				&& poljoPrivPorezSifra.trim().length() == 0 
				&& pdv 
				&&pdvbroj.length() != 0 
				&&pdvbroj.length() != 12) {
			SwingUtil.prikaziNeispravanUnos(this,
					"PDV broj nije ispravan! Ne sadrži 12 karaktera!");
			SwingUtil.setFocusTo(txtPdvbroj, true);
			return false;
		}

		if(aControl == txtTip)return true;
		if (tip != 0 && txtTip.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unijeli ste pogrešnu šifru tipa za knjiženje u finansije!");
			SwingUtil.setFocusTo(txtTip, true);
			return false;
		}

		// Resolves the parent-partner code to its ID, within the company when komtpred is set.
		// upis passes a button rather than txtVrprom_zab, so the ID it saves comes from this step
		// or from citanje.
		if (aControl == txtVrprom_zab) {

			if (Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

			dodajUslov("SIFRA", nivokomt);
			CursorTableModel rs = findCol("komt", "ID");
			nivokomtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID"): 0;
			if (nivokomt != 0 && nivokomtid == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru za Nivo!");
				SwingUtil.setFocusTo(txtNivoKomt, true);
				return false;
			}
			return true;
		}

		// The channel checks apply only in the Opcije.apoteka layout, where a non-zero channel
		// code needs a name found in the channel table.
		if (Opcije.apoteka) {
			
			if(aControl == txtChannel)return true;
			if (channel != 0 && txtChannelNaziv.getText().trim().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unijeli ste pogrešnu šifru channel koda!");
				SwingUtil.setFocusTo(txtChannel, true);
				return false;
			}
			
			if (aControl == txtKategorijaKupca)
				return true;
		}
		return true;
	}

	/**
	 * Reloads the record for the typed code before asking, so the confirmation shows the stored
	 * name; nothing happens when the code does not exist or the user declines.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komitent \""
				+ naziv + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	/**
	 * Handles the report buttons by name or report key; anything not matched here goes to the
	 * superclass.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// The medical-supplies form opens only for a loaded record whose customer category is 5 or
		// 8; in other cases the request continues to the branches below.
		if (Opcija.ukljuceno(Opcija.ICM)	&& aName.equalsIgnoreCase("Medicinska sredstva i lijekovi") 	&& slogPronadjen	&& 
					(kategorijaKupca == 5 || kategorijaKupca == 8)) {
			saEkrana();
			MedicinskaSredstvaILijekovi form = new MedicinskaSredstvaILijekovi(application, sifra,kategorijaKupca, slogPronadjen);
			application.showFrame(form);
			return;
		}
		// Lists partners whose OPIS5 is non-zero. LIM is OPIS5 converted to a decimal, and UKUPNO
		// is OPIS5 minus BROJSTANJ, rounded to 2 places. For example, OPIS5 "5000" and BROJSTANJ
		// 3200.456 give UKUPNO 1799.54.
		if(aReport.equalsIgnoreCase("limitKomitenata")){
			String sql="SELECT SIFRA, NAZIV, TEL, BROJSTANJ AS SALDO, CAST((0+OPIS5) AS DECIMAL(12,2)) AS LIM, ROUND((OPIS5 - BROJSTANJ), 2) AS UKUPNO FROM komt WHERE OPIS5 <> 0 HAVING SALDO ORDER BY SIFRA";
			CursorTableModel rs_limit = DataCollector.vratiKursorZa(sql, null);
			// Cancelling the print dialog ends the request; otherwise the chosen title goes to the
			// report as izv_naslov.
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, "Limit komitenata", rs_limit);
			if (!sd.execute())return;
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, rs_limit, paramsMap, application,sd.naStampac, sd.stampacOpciono);
			return;
		}else if(aReport.equalsIgnoreCase("limitKomitenataNovi")){
			
			// Totals, per partner, the non-aggregate IZNMALD of unposted IZ documents from the
			// company's year as SALDOROB, and the ledger balance up to year end as SALDOFIK, with
			// 0 when there is none. The result is SALDO = LIM − (SALDOROB + SALDOFIK); for
			// example, 5000 − (1200 + 800) = 3000.
			String sql="SELECT T.SIFRA, T.NAZIV, T.TEL, T.SALDOROB, T.SALDOFIK, T.LIM, (T.LIM - (T.SALDOROB + T.SALDOFIK)) AS SALDO FROM" +
					"(SELECT K.SIFRA, TRIM(K.NAZIV) AS NAZIV, K.TEL, SUM(IF(P.ZBIRNI=0,ROUND((IZNMALD), 2),0)) AS SALDOROB, " +
					"IF((SELECT (SUM(DUGUJE-POTRAZ)) AS SALDO  FROM nal AS N  WHERE N.SIFRA = S.SIFRAP   AND N.KOMTID = K.ID  AND (N.DATD <= '"+Procedure.godina_preduzeca+"-12-31 00:00:00' )  GROUP BY N.KOMTID) IS NULL, 0, "+
					"(SELECT (SUM(DUGUJE-POTRAZ)) AS SALDO  FROM nal AS N  WHERE N.SIFRA = S.SIFRAP   AND N.KOMTID = K.ID  AND (N.DATD <= '"+Procedure.godina_preduzeca+"-12-31 00:00:00' )  GROUP BY N.KOMTID)) SALDOFIK," +
					" CAST((0+OPIS5) AS DECIMAL(12,2)) AS LIM "+
					"FROM promet P "+
					"LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA "+
					"LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "+
					"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "+
					"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "+
					"WHERE S.SIFRAP = "+Procedure.sifra_preduzeca+" AND P.SKLAID NOT IN (16, 18, 214) "+
					"AND P.VRPROM = 'IZ' "+
					"AND P.KOMTID <> 0 AND P.KNJIZENO <> 'D' "+
					"AND P.DPO BETWEEN '"+Procedure.godina_preduzeca+"-01-01 00:00:00' AND '"+Procedure.godina_preduzeca+"-12-31 00:00:00' "+
					"AND (KOMV2.TIP <> 'PR' OR KOMV2.TIP IS NULL) "+
					"GROUP BY K.SIFRA ORDER BY K.SIFRA)T";
			CursorTableModel rs_limit = DataCollector.vratiKursorZa(sql, null);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, "Limit komitenata", rs_limit);
			if (!sd.execute())return;
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, rs_limit, paramsMap, application,sd.naStampac, sd.stampacOpciono);
			return;
		}
		
		// Calls saEkrana first so that the related form gets the code currently typed, along with
		// whether that record was found.
		if (aName.equalsIgnoreCase("Karton")) {
			saEkrana();
			RegistarKarton form = new RegistarKarton(application, sifra,slogPronadjen);
			application.showFrame(form);
			return;
		}

		if (aName.equalsIgnoreCase("Kontakt osoba")) {
			saEkrana();
			RegistarKontaktOsoba form = new RegistarKontaktOsoba(application,sifra, slogPronadjen);
			application.showFrame(form);
			return;
		}
		// Used only with a non-empty identification number and entity SRB. The number is
		// URL-encoded into the lookup address and opened in the system browser. Browser or URI
		// errors are only printed; otherwise the request falls through to the later branches.
		if (aName.equalsIgnoreCase("NBS") && identbroj.trim().length() > 0 && entitet.equalsIgnoreCase("SRB")) {
			try {
				Desktop.getDesktop().browse(new URI("http://registar.example/nbs/?pib=" + 
																						URLEncoder.encode(identbroj.trim(),"UTF-8")));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			return;
		}

		if (aName.equalsIgnoreCase("Izbor žiroračuna")) {
			saEkrana();
			RegistarZiroracunaZaKomitenta form = new RegistarZiroracunaZaKomitenta(
					application, sifra, slogPronadjen);
			application.showFrame(form);
			return;
		}

		if (aName.equalsIgnoreCase("Žiroračun izvodi")) {
			SystemOut.println("IZVODI");
			saEkrana();
			RegistarZiroracunaZaKomitentaIzvodi form = new RegistarZiroracunaZaKomitentaIzvodi(application, sifra, slogPronadjen);
			application.showFrame(form);
			return;
		}

		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * The plain print button opens the partner print form instead of a report.
	 */
	public void printPressed(Component aControl) {
		StampaKomitent form = new StampaKomitent(application);
		application.showFrame(form);
	}

	/**
	 * Loads the record for the typed code into the fields; saEkrana runs first only to get sifra,
	 * and every other field is then overwritten. Fields hidden under the current flags keep their
	 * old values. Returns whether the row exists.
	 */
	public boolean citanje() {
		saEkrana();
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("komt");
		slogPronadjen = !rs.isEmpty();
		
		naziv = (slogPronadjen) ? rs.getStringAtCol("NAZIV") : "";
		adresa = (slogPronadjen) ? rs.getStringAtCol("ADRESA") : "";
		mesto = (slogPronadjen) ? rs.getIntAtCol("MESTO") : 0;
		valuta = (slogPronadjen) ? rs.getIntAtCol("VALUTA") : 0;
		tel = (slogPronadjen) ? rs.getStringAtCol("TEL") : "";
		if (Dodatak.hermes())
			grupa = (slogPronadjen) ? rs.getIntAtCol("GRUPA_KOMT") : 0;

		// SDK holds the mobile number or intrag code under one set of flags, and tel2 under the
		// opcija_lala_i_laco flag; upis writes that column back from the same variables.
		if (Dodatak.dragstes() || opcPinkNova)
			sdk = (slogPronadjen) ? rs.getStringAtCol("SDK") : "";

		if (opcija_lala_i_laco)
			tel2 = (slogPronadjen) ? rs.getStringAtCol("SDK") : "";

		zirorac = (slogPronadjen) ? rs.getStringAtCol("ZIRORAC") : "";
		entitet = (slogPronadjen) ? rs.getStringAtCol("ENTITET") : "";
		indikator=(slogPronadjen) ? rs.getStringAtCol("INDIKATOR") : "";
		putnik = (slogPronadjen) ? rs.getIntAtCol("PUTNIK") : 0;
		pdv = (slogPronadjen) ? rs.getBoolEunAtCol("PDV") : false;
		if (opcija_kategorija)
			kategorija = (slogPronadjen) ? rs.getIntAtCol("KATEGORIJA") : 0;
		if (Opcija.ukljuceno(Opcija.ICM))
			kategorijaKupca = (slogPronadjen) ? rs
					.getIntAtCol("KATEGORIJA2") : 0;
		// Under the piramida check, TIP holds the sales channel; otherwise it holds the numeric
		// posting type read a few lines below.
		if (Dodatak.piramida()) {
			dugiNaziv = (slogPronadjen) ? rs.getStringAtCol("DUGINAZIV") : "";
			kanalProdaje = (slogPronadjen) ? rs.getStringAtCol("TIP") : "";
		}
		email = (slogPronadjen) ? rs.getStringAtCol("EMAIL") : "";
		limitKupca = (slogPronadjen) ? rs.getDoubleAtCol("LIMITKUPCA") : 0.00d;
		identbroj = (slogPronadjen) ? rs.getStringAtCol("IDENTBROJ") : "";
		pdvbroj = (slogPronadjen) ? rs.getStringAtCol("PDVBROJ") : "";
		maticni = (slogPronadjen) ? rs.getStringAtCol("MATICNI") : "";
		if(Opcije.verzija.equalsIgnoreCase("S")){
		  jbkjs = (slogPronadjen) ? rs.getStringAtCol("JBKJS") : "";
		  brojUgovora= (slogPronadjen) ? rs.getStringAtCol("BROJUGOVORA") : "";
		  glnbroj= (slogPronadjen) ? rs.getStringAtCol("GLNBROJ") : "";
		  sef= (slogPronadjen) ? rs.getBoolEunAtCol("SEF") : false;
		}
		opis1= (slogPronadjen) ? rs.getStringAtCol("OPIS1") : "";
		opis2= (slogPronadjen) ? rs.getStringAtCol("OPIS2") : "";
		opis3= (slogPronadjen) ? rs.getStringAtCol("OPIS3") : "";
		opis4= (slogPronadjen) ? rs.getStringAtCol("OPIS4") : "";
		opis5= (slogPronadjen) ? rs.getStringAtCol("OPIS5") : "";
		vrprom_zab = (slogPronadjen) ? rs.getStringAtCol("VRPROM_ZAB") : "";
		racM1= (slogPronadjen) ? rs.getBoolIntAtCol("M1") : false;
		racM2 = (slogPronadjen) ? rs.getBoolIntAtCol("M2") : false;
		racDk = (slogPronadjen) ? rs.getBoolIntAtCol("DK") : false;
		racUg = (slogPronadjen) ? rs.getBoolIntAtCol("UG") : false;
		racMo = (slogPronadjen) ? rs.getBoolIntAtCol("MO") : false;
		racO_pdv = (slogPronadjen) ? rs.getBoolIntAtCol("O_PDV") : false;
		racOp = (slogPronadjen) ? rs.getBoolIntAtCol("OP") : false;
		racApr = (slogPronadjen) ? rs.getBoolIntAtCol("APR") : false;
		racPib = (slogPronadjen) ? rs.getBoolIntAtCol("PIB") : false;
		if (Dodatak.falcon() || Dodatak.piramida() || Dodatak.pass() || opcijaIcm || Opcija.ukljuceno(Opcija.PPL_KNJIZENJE))
			racPPL = (slogPronadjen) ? rs.getBoolIntAtCol("PPL") : false;

		poljoPrivPorezID = (slogPronadjen) ? rs.getIntAtCol("POLJOPRIVPORID") : 0;
		tip = (slogPronadjen) ? rs.getIntAtCol("TIP") : 0;
		int sifkor = (slogPronadjen) ? rs.getIntAtCol("SIFKOR") : 0;
		datupisa = (slogPronadjen) ? rs.getDateTimeAtCol("DATUM_U") : null;
		
		if(Opcije.apoteka)
			channel = (slogPronadjen) ? rs.getIntAtCol("CHANNEL") : 0;
		
		rabat = (slogPronadjen) ? rs.getDoubleAtCol("RABAT1") : 0;
		// Turns the stored parent ID back into that partner's code; with no row found, the code is
		// 0.
		if (opcija_medikofarm) {
			nivokomtid = (slogPronadjen) ? rs.getIntAtCol("NIVOKOMTID") : 0;
			dodajUslov("ID", nivokomtid);
			rs = findCol("komt", "SIFRA");
			nivokomt = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
		}

		// Turns the stored tax ID into its code for display. An ID of 0 that matches no POREZ row
		// gives an empty code.
		dodajUslov("ID", poljoPrivPorezID);
		rs = findCol("porez", "SIFRA");
		poljoPrivPorezSifra = (!rs.isEmpty()) ? rs.getStringAtCol("SIFRA") : "";

		// Fills the operator label from the korisnik row of the user who saved the record; without
		// a matching row the label is empty.
		dodajUslov("JAVNA", sifkor);
		rs = readTab("korisnik");
		boolean result = (!rs.isEmpty());
		upisao = (result) ? rs.getStringAtCol("IME") + " - "+ rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}

	/**
	 * Saves the form to komt after a full validation. It then checks permissions, the sync mode, a
	 * duplicate VAT number and the posting type, converts the tax code to its ID, and builds the
	 * conditions and values for insertTab. Returns the komt result.
	 */
	public boolean upis() {		
		if (!unosIspravanDo(pnlButtons.getComponent(0)))
			return false;
		
		// Without the komitent permission the form shows a message and returns true without
		// writing anything.
		if((Dodatak.infocomp() || Dodatak.piramida())&&!(komitent))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Nemate ovlašćenja za dodavanje komitenata.");
			SwingUtil.setFocusTo(txtSifra);
			return true;
		}
		
		// When the SINHRONIZACIJA option description is BEZSIFRI, no partners are saved here.
		if(Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI")){
			SwingUtil.prikaziNeispravanUnos(this, "Šifre se otvaraju u centrali!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		
		if (pdv && pdvbroj.length() != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("PDVBROJ", pdvbroj);
			CursorTableModel rs = findCol("komt", "SIFRA");
			if (!rs.isEmpty() && (rs.getIntAtCol("SIFRA") != sifra)) {
				boolean result = SwingUtil.izmjenaPotvrdjena(this,
						"Ovaj PDV BROJ je već iskorišten za komitenta pod šifrom  "
								+ rs.getStringAtCol("SIFRA") + " !");
				if (result == false) {
					SwingUtil.setFocusTo(txtPdvbroj, true);
					return false;
				}
			}
		}

	
		// Posting types 1 to 5 are rejected outright, and higher types need a veza1 row. For
		// example, tip 3 is refused, and tip 7 is refused while veza1 has no TIP 7.
		if (tip != 0) {
			if (tip < 6) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Tipovi manji od 6 su već iskorišteni (Obveznik PDV-a, neobveznik PDV-a, INO, GRATIS).");
				SwingUtil.setFocusTo(txtTip, true);
				return false;
			}
			dodajUslov("TIP", tip);
			CursorTableModel rs = findCol("veza1", "TIP");
			if (rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Ne postoji šema knjiženja za birani tip!\nMolimo unesite prvo šemu.");
				SwingUtil.setFocusTo(txtTip, true);
				return false;
			}
		}

		// The tax code is converted to its ID right before saving; an empty or unknown code stores
		// 0.
		dodajUslov("SIFRA", poljoPrivPorezSifra);
		CursorTableModel rs = findCol("porez", "ID");
		poljoPrivPorezID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("ADRESA", adresa);
		dodajUpis("MESTO", mesto);
		dodajUpis("VALUTA", valuta);
		dodajUpis("TEL", tel);
		if (Dodatak.hermes())
			dodajUpis("GRUPA_KOMT", grupa);

		if (opcija_lala_i_laco)
			dodajUpis("SDK", tel2);

		if (Dodatak.dragstes() || opcPinkNova) 
			dodajUpis("SDK", sdk);

		dodajUpis("ZIRORAC", zirorac);
		dodajUpis("ENTITET", entitet);
		dodajUpis("INDIKATOR", indikator);
		dodajUpis("PUTNIK", putnik);
		dodajUpis("PDV", pdv ? "D" : "N");
		dodajUpis("M1", racM1 ? 1 : 0);
		dodajUpis("M2", racM2 ? 1 : 0);
		dodajUpis("DK", racDk ? 1 : 0);
		dodajUpis("UG", racUg ? 1 : 0);
		dodajUpis("MO", racMo ? 1 : 0);
		dodajUpis("O_PDV", racO_pdv ? 1 : 0);
		dodajUpis("OP", racOp ? 1 : 0);
		dodajUpis("APR", racApr ? 1 : 0);
		dodajUpis("PIB", racPib ? 1 : 0);
		if (Dodatak.falcon() || Dodatak.piramida() || Dodatak.pass() || opcijaIcm || Opcija.ukljuceno(Opcija.PPL_KNJIZENJE))
			dodajUpis("PPL", racPPL ? 1 : 0);
		dodajUpis("EMAIL", email);
		dodajUpis("LIMITKUPCA", limitKupca);
		if (opcija_kategorija)
			dodajUpis("KATEGORIJA", kategorija);
		if (Opcija.ukljuceno(Opcija.ICM))
			dodajUpis("KATEGORIJA2", kategorijaKupca);
		if (Dodatak.piramida()) {
			dodajUpis("DUGINAZIV", dugiNaziv);
			dodajUpis("TIP", kanalProdaje);
		}
		
		dodajUpis("IDENTBROJ", identbroj);
		dodajUpis("PDVBROJ", pdvbroj);
		dodajUpis("MATICNI", maticni);
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			dodajUpis("JBKJS", jbkjs);
			dodajUpis("BROJUGOVORA", brojUgovora);
			dodajUpis("GLNBROJ", glnbroj);
			dodajUpis("SEF", sef ? "D" : "N");
		}
		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);
		dodajUpis("OPIS3", opis3);
		dodajUpis("OPIS4", opis4);
		dodajUpis("OPIS5", opis5);
		dodajUpis("VRPROM_ZAB", vrprom_zab);
		dodajUpis("POLJOPRIVPORID", poljoPrivPorezID);
		if (!Dodatak.piramida())
			dodajUpis("TIP", tip);
		// SIFKOR records the current user's code, which citanje later resolves into the operator
		// label.
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		if(Opcije.apoteka)
		 dodajUpis("CHANNEL", channel);
		if (opcija_medikofarm) {
			dodajUpis("RABAT1", rabat);
			dodajUpis("NIVOKOMTID", nivokomtid);
		}
		boolean result =  insertTab("komt");
		
		if(Dodatak.piramida() && (Procedure.sifra_preduzeca==1 ||Procedure.sifra_preduzeca==3)){
			
			dodajUslov("SIFRA", sifra);
			boolean resultMSSQL = !readTab("ErpExpPartneri","MSSQL").isEmpty();
			dodajUslov("Sifra", sifra);
			dodajUpis("Naziv", naziv);
			dodajUpis("Adresa", adresa);
			dodajUpis("Mesto", mesto);
			dodajUpis("Putnik", putnik);
			dodajUpis("Tip", kanalProdaje);  
			dodajUpis("PIB",identbroj);
			dodajUpis("JMB",maticni);
			dodajUpis("PDVBroj",pdvbroj);
			dodajUpis("ChangeType",resultMSSQL ? "I" : "U");
			insertTab("ErpExpPartneri",resultMSSQL,"MSSQL");
		}
		
		
		return result;
	}

	/**
	 * Deletes the partner only when its ID appears in none of the listed referencing columns.
	 * Without the komitent permission (under the same checks as in upis) it shows a message and
	 * returns true.
	 */
	public boolean brisanje() {
		if((Dodatak.infocomp() || Dodatak.piramida())&&!(komitent))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Nemate ovlašćenja za brisanje komitenata.");
			SwingUtil.setFocusTo(txtSifra);
			return true;
		}
		
		boolean result=false;
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifra);
		// The ID is looked up within the company when komtpred is set; if no row matches, the
		// reference checks and the delete use ID 0.
		CursorTableModel rs = findCol("komt", "ID");
		int komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		// Each provjera call checks one table column for the ID, and any match blocks the delete.
		// An extra Dodatak check adds four more holder columns to the list.
		if (!(provjera("promet", "KOMTID", komtid) ||
					provjera("predrac", "KOMTID", komtid)	||
					provjera("fakt", "KOMTID", komtid) 		||
					provjera("poslovna", "KOMTID", komtid) 	||
					provjera("nomen", "UVOZNIKID", komtid) 		||
					provjera("nomen", "SIFRAPRID", komtid) 		||
					provjera("nal", "KOMTID", komtid) 		||
					provjera("dokumenti", "KOMTID", komtid)		||
					provjera("nalvoda", "KOMTID", komtid) 	||
					provjera("korstanj", "KOMTID", komtid)	||
					provjera("nosiocks", "KOMTID", komtid)	||
					provjera("nosiocks", "NOSIOCID", komtid) 	||
					provjera("nosiocfa", "KOMTID", komtid) 	||
					provjera("nosiocfa", "NOSIOCID", komtid)||
					
					(Dodatak.vodovod_bijeljina() && (provjera("nosiochid", "KOMTID", komtid) 	||
												 					 provjera("nosiochid", "NOSIOCID", komtid)||
												 					 provjera("nosiocgv", "KOMTID", komtid) 	||
												 					 provjera("nosiocgv", "NOSIOCID", komtid))) )) 
			{  
					dodajUslov("ID", komtid);
					result= deleteTab("komt");
		}
		else
		{
			SwingUtil.prikaziNeispravanUnos(this,"Ne možete brisati komitenta na kojem postoji promet!");
			SwingUtil.setFocusTo(txtSifra, true);
		}
		
		return result;
	}

	/**
	 * After a successful save or delete, the list is requeried and the form is blanked by running
	 * naEkran with slogPronadjen false.
	 */
	public void posleUspeleAkcije() {
			mdlSpisak.requery();

			slogPronadjen = false;
			naEkran();
			SwingUtil.setFocusTo(txtSifra, true);
	}
	
	/**
	 * Column 0 is the code from SQL_LIST. In edit mode, focus moves to the name field; otherwise
	 * the record is loaded at once through SviPodaciZaSifruListener.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());

		if(aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
	
	/**
	 * Copies the last code held in sifra to the caller's field, if there is one. It then deletes
	 * this computer's kontrola rows with a non-zero SIFRAK, the column also handed to
	 * PrviSlobodanBrojListener, limited to the company when komtpred is set.
	 */
	public void onClose() {
		if(txtSifraPovezivanje!=null)
			txtSifraPovezivanje.setText(String.valueOf(sifra));
		
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("SIFRAK<>", 0);
		deleteTab("kontrola");
	}
}
