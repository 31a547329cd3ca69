/*
 * Keeps rows of the komt table in a Swing registry form whose set of controls depends on the
 * Dodatak and Opcija switches. initComponents creates the controls, the two layout methods place
 * them, and onShow fills the side list from SQL_LIST. saEkrana copies the screen into fields and
 * naEkran copies the fields back to the screen. citanje, upis and brisanje move those fields to
 * and from the database, and follow-up lookups turn the codes shown on screen into stored IDs and
 * back. unosIspravanDo validates the form in a fixed order up to a given control, and every method
 * that touches a variant-only control repeats the variant test used when that control was created.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.PrevodCirilica;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Builds on RegistarFrame and uses its inherited slogPronadjen flag, application, potvrda,
 * pnlButtons and tblSpisak. It also uses the helpers that collect conditions (dodajUslov) and
 * column values (dodajUpis) for the query or write that follows them. Each lookup in this class is
 * preceded by its own group of dodajUslov calls.
 */
public class RegistarKomitentVoda extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Static, so the choice is fixed when the class is first loaded. With Opcije.komtpred the list
	 * gets one SIFRAP placeholder, and onShow passes a parameter list only in that case, so the
	 * placeholder count and the parameter count stay equal.
	 */
	public static final String opcG = Opcije.komtpred ? " where SIFRAP=? " : "";

	/**
	 * The column aliases matter. configureTable sizes the columns by the names Sifra, Naziv and
	 * Adresa, and onItemSelect reads column 0 as the code to load.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', ADRESA as 'Adresa' from komt"
			+ opcG + " order by SIFRA";

	private int mesto;
	/**
	 * Code typed in txtSifra, parsed to 0 when blank or not numeric. citanje, upis and brisanje
	 * use it as the record key, paired with SIFRAP when komtpred is on.
	 */
	private int sifra;
	/**
	 * Database ID of the current komt row. It is the KOMTID key for the nosiocks and nosiocfa
	 * lookups in citanje and for every reference check in brisanje.
	 */
	private int komtid;
	/**
	 * Code of the main komitent shown in txtBrojKomtSifra. The table stores an ID in BROJKOMTID
	 * instead, so citanje turns that ID into a code and upis turns the code back into an ID.
	 */
	private int brojkomt;
	private String naziv;
	private String nazivcir;
	private String tel;
	private String zirorac;
	private String adresa;
	private int putnik;
	private Boolean pdv;
	private String email;
	private String identbroj;
	private String pdvbroj;
	private String opis1;
	private String opis2;
	private String opis3;
	private String opis4;
	private String opis5;
	private String indikator;
	/**
	 * Street code shown on screen. ulicaid is the ID that upis stores, and unosIspravanDo finds it
	 * from the place and street codes together.
	 */
	private int ulica;
	private int ulicaid;
	private String ulicaNatpis;
	private String kucnibr;
	private String brojilo;
	private String ziroracKM;
	private int kategorija;
	private int podkategorija;
	private int brclanova;
	/**
	 * cvoda to csep hold cjenovni IDs, not prices. A nonzero value means the service is charged:
	 * citanje derives the rac flags from them, and upis refills them by a price-list lookup.
	 */
	private int cvoda;
	private int cdop1;
	private int cdop2;
	private int ckan;
	private int csep;
	private int cvodjed;
	/**
	 * cSmeca is the cene code shown on screen, while cSmecaid is the cene ID stored in the CSMECA
	 * column. citanje converts the ID into a code, and unosIspravanDo converts the code back into
	 * an ID.
	 */
	private int cSmeca;
	private int cSmecaid;
	private double povrsina;
	/**
	 * nosiocKsSifra and nosiocKsNaziv describe the komitent reached through nosiocks.NOSIOCID for
	 * this row. They are shown together in the read-only KS field.
	 */
	private int nosiocKsSifra;
	private String nosiocKsNaziv;
	private String brPlombe;

	private Date datumPl;
	private String entitet;
	private String osnovReg;
	private String brLk;
	private String upisao;
	private String sepUgovor;
	private String ugovor;
	private Date datupisa;
	private Date datKanal;
	private Date datSep;
	private Date datbazdarenja;
	private Date datzadcitanja;
	private Date datRegistracije;
	private Date datPreregistracije;
	private Date datUpisaKnjiga;
	private Date datTuzbe;
	private Date datUgovora;
	private Date datumUpr3;
	private String upr3;
	private int broslkubik;
	/**
	 * stanje holds BROJSTANJ. saldo holds the PROSJEK column and is only shown, truncated, in
	 * txtProsjek.
	 */
	private double stanje;
	private double saldo;
	private double procenat;
	/**
	 * vezniKomtID is the stored ID of the linked komitent, and sifraVeznogKomt is its screen code.
	 * upis turns the code into the ID, and citanje turns the ID back into the code.
	 */
	private int vezniKomtID;
	private int sifraVeznogKomt;
	private double pausal;
	private String brojilo1;
	private double stanje1;
	/**
	 * nosiocFa and nosiocHi hold komitent codes shown in the read-only Nosioc fields. nosiocid is
	 * the intermediate ID read from nosiocfa in citanje.
	 */
	private int nosiocHi;
	private int nosiocFa;
	private int nosiocid;
	private String napomena;
	private boolean ppl;
	private boolean secuVentil;
	private boolean latinica;
	private String modul;

	/**
	 * Column mapping for the flags: racM is INTERNI, racM1 is TUZBA, racM2 is the Bijeljina UGOVOR
	 * flag, racDk is AKTIVAN and racBezKamate is DK. racApr is APR, and racCvodjed is OP.
	 */
	private boolean racM;
	private boolean racM1;
	private boolean racM2;
	private boolean racDk;
	private boolean racBezKamate;
	/**
	 * racVoda, racDop1, racDop2, racCkan and racSep mirror whether the matching price ID is
	 * nonzero. upis uses them to decide which price lookups to run.
	 */
	private boolean racVoda;
	private boolean racDop1;
	private boolean racDop2;
	private boolean racCkan;
	private boolean racSep;
	private boolean racCvodjed;
	private boolean racApr;
	private JCheckBox checkInterni;
	private JCheckBox checkSepticka;
	private JCheckBox checkTužba;
	private JCheckBox checkAktivan;
	private JCheckBox checkUgovor;
	private JCheckBox checkKamata;
	private JCheckBox checkVoda;
	private JCheckBox checkDop1;
	private JCheckBox checkDop2;
	private JCheckBox checkCkan;
	private JCheckBox checkCvodjed;
	private JCheckBox checkRacApr;
	private JCheckBox checkPPL;
	private JCheckBox checkSecu;
	private JCheckBox checkLatinica;
	private double pausal1;
	private double pausal2;
	private String vlNekretn;
	private String intkucnibr;

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtNazivCir;
	private JTextField txtMesto;
	private JTextField txtTel;
	private JTextField txtMestoNatpis;
	private JTextField txtZirorac;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtPdv;
	private JTextField txtEmail;
	private JTextField txtIndikator;
	private JTextField txtIdentbroj;
	private JTextField txtPdvbroj;
	private JTextField txtOpis1;
	private JTextField txtOpis2;
	private JTextField txtOpis3;
	private JTextField txtOpis4;
	private JTextField txtOpis5;
	private JTextField txtUlica;
	private JTextField txtUlicaNatpis;
	private JTextField txtZiroracKM;
	private JTextField txtKucnibr;
	private JTextField txtBrojilo;
	private JTextField txtPausal1;
	private JTextField txtPausal2;
	private JTextField txtStanjeBrojila;
	private JTextField txtZbirStanja;
	private JTextField txtKategorija;
	private JTextField txtKategorijaNatpis;
	private JTextField txtPodkategorija;
	private JTextField txtPodkategorijaNatpis;
	private JTextField txtBrclanova;
	private JTextField txtCvodjed;
	private JTextField txtCvodjedNatpis;
	private JTextField txtCSmeca;
	private JTextField txtCSmecaNatpis;
	private JTextField txtPovrsina;
	private JTextField txtProsjek;
	private JTextField txtDatBazdarenja;
	private JTextField txtDatumZadnjegOcitavanja;
	private JTextField txtUpisao;
	private JTextField txtDatUpisa;
	private JTextField txtNosilacKs;
	private JTextField txtEntitet;
	private JTextField txtBrojKomtSifra;
	private JTextField txtBrojKomtSifraNatpis;
	private JTextField txtDatumPl;
	private JTextField txtBrPlombe;
	private JTextField txtAdresa;
	private JTextField txtPausal;
	private JTextField txtProcenat;
	private JTextField txtVezniKomitent;
	private JTextField txtVezniKomitentNaziv;
	private JTextField txtDatTuzbe;
	private JTextField txtDatUgovora;
	private JTextField txtBrOslKubik;
	private JTextField txtBrojilo1;
	private JTextField txtStanjeBrojila1;
	private JTextField txtNosiocFa;
	private JTextField txtNosiocFaNaziv;
	private JTextField txtNosiocHi;
	private JTextField txtNosiocHiNaziv;
	private JTextField txtNapomena;
	private DBTableModel mdlSpisak;
	private JTextField txtVlNekretn;
	private JTextField txtOsnovReg;
	private JTextField txtIntKucnibr;
	private JTextField txtDatKanal;
	private JTextField txtDatSep;
	private JTextField txtSepUgovor;
	private JTextField txtBrLk;
	private JTextField txtDatRegistracije;
	private JTextField txtDatPreregistracije;
	private JTextField txtDatUpisaKnjiga;
	private JTextField txtUpr3;
	private JTextField txtDatUpr3;
	private JTextField txtUgovor;
	private JTextField txtModul;
	/**
	 * Explicit field initializers run after the superclass constructor returns. Anything assigned
	 * to these three before then is reset to false, which is why the constructor reads the options
	 * again.
	 */
	private boolean opcija_kamata = false;
	private boolean opcija_vodovod_vlasenica = false;
	private boolean opcijaKomunalVoda = false;

	/**
	 * Sets every field to its empty value and attaches the list model. It then reads the option
	 * switches, and for some variants it starts a new entry at once.
	 */
	public RegistarKomitentVoda(Application aApp) {
		// The ternary binds looser than the addition, so Bijeljina gets a flat 90. Every other
		// variant gets 150 plus the scaled term; for example, an fh of 1.5 gives 150 + 30 = 180.
		super(aApp, 300, Dodatak.vodovod_bijeljina() ? 90 : 150 + (int) (Procedure.fh * 20.0));
		mesto = 0;
		sifra = 0;
		komtid = 0;
		brojkomt = 0;
		naziv = "";
		nazivcir = "";
		tel = "";
		zirorac = "";
		adresa = "";
		putnik = 0;
		// pdv must stay non-null because naEkran and upis call booleanValue on it.
		pdv = Boolean.valueOf(false);
		email = "";
		identbroj = "";
		pdvbroj = "";
		opis1 = "";
		opis2 = "";
		opis3 = "";
		opis4 = "";
		opis5 = "";
		indikator = "";
		ulica = 0;
		ulicaid = 0;
		ulicaNatpis = "";
		kucnibr = "";
		brojilo = "";
		ziroracKM = "";
		kategorija = 0;
		podkategorija = 0;
		brclanova = 0;
		cvoda = 0;
		cdop1 = 0;
		cdop2 = 0;
		ckan = 0;
		csep = 0;
		cvodjed = 0;
		cSmeca = 0;
		cSmecaid = 0;
		povrsina = 0.0D;
		nosiocKsSifra = 0;
		nosiocKsNaziv = "";
		brPlombe = "";
		datumPl = null;
		entitet = "";
		osnovReg = "";
		brLk = "";
		upisao = "";
		sepUgovor = "";
		ugovor = "";
		datupisa = null;
		datKanal = null;
		datSep = null;
		datbazdarenja = null;
		datzadcitanja = null;
		datRegistracije = null;
		datPreregistracije = null;
		datUpisaKnjiga = null;
		datTuzbe = null;
		datUgovora = null;
		datumUpr3 = null;
		upr3 = "";
		broslkubik = 0;
		stanje = 0.0D;
		saldo = 0.0D;
		procenat = 0.0D;
		vezniKomtID = 0;
		sifraVeznogKomt = 0;
		pausal = 0.0D;
		brojilo1 = "";
		stanje1 = 0.0D;
		nosiocHi = 0;
		nosiocFa = 0;
		nosiocid = 0;
		napomena = "";
		ppl = false;
		secuVentil = false;
		latinica = false;
		modul = "";
		racM = false;
		racM1 = false;
		racM2 = false;
		racDk = false;
		racBezKamate = false;
		racVoda = false;
		racDop1 = false;
		racDop2 = false;
		racCkan = false;
		racSep = false;
		racCvodjed = false;
		racApr = false;
		pausal1 = 0.0D;
		pausal2 = 0.0D;
		vlNekretn = "";
		intkucnibr = "";
		opcija_kamata = false;
		opcija_vodovod_vlasenica = false;

		setTitle("Registar korisnika");

		this.mdlSpisak = new DBTableModel();

		// The same DBTableModel later receives the query in onShow and is installed again in
		// configureTable. Setting it here gives the table a model before any query has run.
		getTable().setModel(this.mdlSpisak);
		pack();
		// Needs txtSifra to exist already, so the controls have to be built before this point of
		// the constructor.
		SwingUtil.setFocusTo(this.txtSifra, true);

		// Read again after the resets above, because unosIspravanDo and naEkran, which run next
		// and later, branch on these three switches.
		opcijaKomunalVoda = Opcija.ukljuceno(Opcija.KOMUNAL_VODA);
		opcija_vodovod_vlasenica = Opcija.ukljuceno(Opcija.OPCIJA_VODOVOD_VLASENICA);
		opcija_kamata = Opcija.ukljuceno(Opcija.KAMATE);
		// za kompred (osim za sela) ili komunal vodu odmah pripremi unos nove sifre
		boolean posebneOpcije = Dodatak.kompred() && !Dodatak.kompred_za_sela() || opcijaKomunalVoda;

		// With this setting, unosIspravanDo on txtSifra proposes the next free code for kompred
		// (but not its village variant) and then clears the form through naEkran.
		if (posebneOpcije) {
			unosIspravanDo(this.txtSifra);
		}

	}

	/**
	 * Creates every input and attaches its document limits, key browsers and focus listeners. Many
	 * controls exist only for certain variants, and they stay null otherwise. Any method that
	 * touches them must repeat the same Dodatak or Opcija test, or it will meet a null.
	 */
	protected void initComponents() {
		// The switches are read at the start because the creation tests below depend on them,
		// whatever state the fields were in before.
		opcija_vodovod_vlasenica = Opcija.ukljuceno(Opcija.OPCIJA_VODOVOD_VLASENICA);
		opcija_kamata = Opcija.ukljuceno(Opcija.KAMATE);
		opcijaKomunalVoda = Opcija.ukljuceno(Opcija.KOMUNAL_VODA);

		// Shared by most inputs: F6 opens KarticaKomitenta for the current sifra field. That is
		// the value saEkrana or citanje last stored, not necessarily the text typed in txtSifra
		// since then.
		KeyListener kartica = new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() != KeyEvent.VK_F6)
					return;

				KarticaKomitenta form = new KarticaKomitenta(application, sifra);
				application.showFrame(form);
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		};

		this.checkInterni = SwingUtil.createJCheckBox("Interni  ");

		// checkSepticka exists only for Bijeljina. saEkrana and naEkran guard their use of it with
		// the same test.
		if (Dodatak.vodovod_bijeljina()) {
			this.checkSepticka = SwingUtil.createJCheckBox("Septička  ");
		}

		this.checkTužba = SwingUtil.createJCheckBox("Tužba  ");
		this.checkAktivan = SwingUtil.createJCheckBox("Aktivan  ");
		if (opcija_kamata) {
			this.checkKamata = SwingUtil.createJCheckBox("Bez kamate");
		}
		this.checkRacApr = SwingUtil.createJCheckBox("Bez paušala ");
		// The user cannot toggle C. vode. actionPerformed and naEkran derive its state from the
		// other service boxes.
		this.checkVoda = SwingUtil.createJCheckBox("C. vode  ");
		this.checkVoda.setEnabled(false);
		this.checkDop1 = SwingUtil.createJCheckBox("Vod.dop1  ");
		// These four boxes report to actionPerformed on this frame, which sets checkVoda whenever
		// any of them is ticked.
		this.checkDop1.addActionListener(this);
		this.checkDop2 = SwingUtil.createJCheckBox("Vod.dop2  ");
		this.checkDop2.addActionListener(this);
		this.checkCkan = SwingUtil.createJCheckBox("Kanalizacija  ");
		this.checkCkan.addActionListener(this);
		this.checkCvodjed = SwingUtil.createJCheckBox("Vod. jedinica  ");
		this.checkCvodjed.addActionListener(this);
		this.txtSifra = SwingUtil.createSelectAllTextField(70, true, 4);
		this.txtSifra.setDocument(new NumberDocument(11));
		this.txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(175);

		this.txtSifra.addFocusListener(new ProveraUnosaListener(this));

		// Adds the automatic free-code listener except for kompred without its village variant.
		// That case gets its own free-code query in unosIspravanDo instead. When komunal voda is
		// also on, both mechanisms apply.
		if (!Dodatak.kompred() || Dodatak.kompred_za_sela() || opcijaKomunalVoda) {
			this.txtSifra.addFocusListener(new PrviSlobodanBrojListener(this.txtSifra, this.txtSlobodnaSifra, "KOMT",
					"SIFRA", Boolean.valueOf(Opcije.komtpred), potvrda, "SIFRAK"));
		}

		this.txtSifra.addKeyListener(KeyListeners.browseKomt(this.txtSifra, application, potvrda));

		this.txtIndikator = SwingUtil.createSelectAllTextField(20, true);
		this.txtIndikator.addFocusListener(new ProveraUnosaListener(this));
		this.txtIndikator.setDocument(new StringDocument(1));
		// The SviPodaciZaSifruListener sits on txtIndikator, the field after the code.
		// onItemSelect triggers it directly when a list row is chosen outside edit mode.
		this.txtIndikator.addFocusListener(new SviPodaciZaSifruListener(this));
		this.txtIndikator.addKeyListener(kartica);
		this.txtNaziv = SwingUtil.createSelectAllTextField(389, true);
		this.txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		this.txtNaziv.setDocument(new StringDocument(80));
		this.txtNaziv.addKeyListener(kartica);

		if (Dodatak.vodovod_bijeljina()) {
			this.txtNazivCir = SwingUtil.createSelectAllTextField(389, true);
			this.txtNazivCir.addFocusListener(new ProveraUnosaListener(this));
			this.txtNazivCir.setDocument(new StringDocument(80));
			this.txtNazivCir.addKeyListener(kartica);
		}
		this.txtOpis1 = SwingUtil.createSelectAllTextField(389, true);
		this.txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		this.txtOpis1.setDocument(new StringDocument(150));
		this.txtOpis1.addKeyListener(kartica);

		if (Dodatak.vodovod_bijeljina()) {
			this.txtVlNekretn = SwingUtil.createSelectAllTextField(389, true);
			this.txtVlNekretn.addFocusListener(new ProveraUnosaListener(this));
			this.txtVlNekretn.setDocument(new StringDocument(80));
			this.txtOsnovReg = SwingUtil.createSelectAllTextField(389, true);
			this.txtOsnovReg.addFocusListener(new ProveraUnosaListener(this));
			this.txtOsnovReg.setDocument(new StringDocument(50));
		}
		this.txtMesto = SwingUtil.createSelectAllTextField(90, true, 4);
		this.txtMesto.addFocusListener(new ProveraUnosaListener(this));
		this.txtMesto.setDocument(new NumberDocument(6));
		this.txtMestoNatpis = SwingUtil.createReadOnlyTextField(297);
		// Each NazivPoKljucuListener fills a read-only name field from a code. unosIspravanDo
		// treats an empty name next to a nonzero code as an invalid code, as it does for street,
		// kategorija, linked komitent and putnik.
		this.txtMesto.addFocusListener(new NazivPoKljucuListener(this.txtMesto, this.txtMestoNatpis, "MESTO", "SIFRA",
				"NAZIV"));
		this.txtMesto.addKeyListener(KeyListeners.browseMesto(this.txtMesto, application));
		this.txtMesto.addKeyListener(kartica);
		// The street field gets no name listener here. unosIspravanDo attaches one filtered by the
		// chosen place when the street field is checked.
		this.txtUlica = SwingUtil.createSelectAllTextField(55, true, 4);
		this.txtUlica.addFocusListener(new ProveraUnosaListener(this));
		this.txtUlica.setDocument(new NumberDocument(6));
		this.txtUlicaNatpis = SwingUtil.createReadOnlyTextField(332);
		this.txtUlica.addKeyListener(KeyListeners.browseUlica(this.txtUlica, application));
		this.txtUlica.addKeyListener(kartica);
		this.txtKucnibr = SwingUtil.createSelectAllTextField(90, true);
		this.txtKucnibr.addFocusListener(new ProveraUnosaListener(this));
		// Bijeljina allows a 15-character house number; the other variants allow 10.
		this.txtKucnibr.setDocument(new StringDocument(Dodatak.vodovod_bijeljina() ? 15 : 10));
		this.txtKucnibr.addKeyListener(kartica);

		// txtAdresa exists for Vlasenica and kompred. Methods that read it exclude komunal voda
		// explicitly, because that switch alone does not create it.
		if (opcija_vodovod_vlasenica || Dodatak.kompred()) {
			this.txtAdresa = SwingUtil.createSelectAllTextField(246, true);
			this.txtAdresa.addFocusListener(new ProveraUnosaListener(this));
			this.txtAdresa.setDocument(new StringDocument(70));
			this.txtAdresa.addKeyListener(kartica);
		}

		if (Dodatak.vodovod_bijeljina()) {
			this.txtIntKucnibr = SwingUtil.createSelectAllTextField(90, true);
			this.txtIntKucnibr.addFocusListener(new ProveraUnosaListener(this));
			this.txtIntKucnibr.setDocument(new StringDocument(15));
			this.txtIntKucnibr.addKeyListener(kartica);
		}
		this.txtKategorija = SwingUtil.createSelectAllTextField(55, true, 4);
		this.txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		this.txtKategorija.setDocument(new NumberDocument(6));
		this.txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(332);
		this.txtKategorija.addFocusListener(new NazivPoKljucuListener(this.txtKategorija, this.txtKategorijaNatpis,
				"KATEGORIJA", "SIFRA", "NAZIV"));
		this.txtKategorija.addKeyListener(KeyListeners.browseKategorija(this.txtKategorija, application));
		this.txtKategorija.addKeyListener(kartica);
		this.txtPodkategorija = SwingUtil.createSelectAllTextField(55, true, 4);
		this.txtPodkategorija.addFocusListener(new ProveraUnosaListener(this));
		this.txtPodkategorija.setDocument(new NumberDocument(6));
		this.txtPodkategorijaNatpis = SwingUtil.createReadOnlyTextField(Dodatak.vodovod_bijeljina() ? 175 : 332);

		this.txtPodkategorija.addFocusListener(new NazivPoKljucuListener(this.txtPodkategorija,
				this.txtPodkategorijaNatpis, "PODKATEGORIJA", "SIFRA", "NAZIV"));
		this.txtPodkategorija
				.addKeyListener(KeyListeners.browsePodkategorija(this.txtPodkategorija, application));
		this.txtPodkategorija.addKeyListener(kartica);

		if (Dodatak.vodovod_bijeljina()) {
			this.txtDatKanal = SwingUtil.createSelectAllTextField(90, true);
			this.txtDatKanal.setDocument(new DateDocument());
			this.txtDatKanal.addFocusListener(new ProveraUnosaListener(this));
			this.txtSepUgovor = SwingUtil.createSelectAllTextField(120, true);
			this.txtSepUgovor.addFocusListener(new ProveraUnosaListener(this));
			this.txtSepUgovor.setDocument(new StringDocument(30));
			this.txtSepUgovor.addKeyListener(kartica);
			this.txtDatSep = SwingUtil.createSelectAllTextField(120, true);
			this.txtDatSep.setDocument(new DateDocument());
			this.txtDatSep.addFocusListener(new ProveraUnosaListener(this));
			this.txtUpr3 = SwingUtil.createSelectAllTextField(250, true);
			this.txtUpr3.addFocusListener(new ProveraUnosaListener(this));
			this.txtUpr3.setDocument(new StringDocument(30));
			this.txtUpr3.addKeyListener(kartica);
			this.txtDatUpr3 = SwingUtil.createSelectAllTextField(90, true);
			this.txtDatUpr3.setDocument(new DateDocument());
			this.txtDatUpr3.addFocusListener(new ProveraUnosaListener(this));
		}
		this.txtBrclanova = SwingUtil.createSelectAllTextField(58, true, 4);
		this.txtBrclanova.addFocusListener(new ProveraUnosaListener(this));
		this.txtBrclanova.setDocument(new NumberDocument(2));
		this.txtBrclanova.addKeyListener(kartica);
		this.txtNosilacKs = SwingUtil.createReadOnlyTextField(117);
		this.txtProsjek = SwingUtil.createReadOnlyTextField(100, 4);
		this.txtBrojKomtSifra = SwingUtil.createSelectAllTextField(55, true, 4);
		this.txtBrojKomtSifra.addFocusListener(new ProveraUnosaListener(this));
		this.txtBrojKomtSifra.setDocument(new NumberDocument(6));
		this.txtBrojKomtSifraNatpis = SwingUtil.createReadOnlyTextField(332);
		this.txtBrojKomtSifra.addKeyListener(KeyListeners.browseKomt(this.txtBrojKomtSifra, application));
		this.txtBrojKomtSifra.addKeyListener(kartica);
		this.txtBrojKomtSifra.addFocusListener(new NazivPoKljucuListener(this.txtBrojKomtSifra,
				this.txtBrojKomtSifraNatpis, "KOMT", "SIFRA", "NAZIV"));
		this.txtBrPlombe = SwingUtil.createSelectAllTextField(70, true, 4);
		this.txtBrPlombe.addFocusListener(new ProveraUnosaListener(this));
		this.txtBrPlombe.setDocument(new StringDocument(5));
		this.txtDatumPl = SwingUtil.createSelectAllTextField(90, true);
		this.txtDatumPl.setDocument(new DateDocument());
		this.txtDatumPl.addFocusListener(new ProveraUnosaListener(this));

		// This variant test must match the one in layoutComponentsWest, saEkrana, naEkran, citanje
		// and upis for txtPausal, or a null control will be read.
		if (opcija_vodovod_vlasenica || Dodatak.kompred() || (Dodatak.vodovodGacko()) || opcijaKomunalVoda) {
			this.txtPausal = SwingUtil.createSelectAllTextField(48, true, 4);
			this.txtPausal.addFocusListener(new ProveraUnosaListener(this));
			this.txtPausal.setDocument(new NumberDocument(6, 3));
			this.txtPausal.addKeyListener(kartica);
		}

		if (Dodatak.vodovod_bijeljina()) {
			this.txtBrLk = SwingUtil.createSelectAllTextField(88, true, 4);
			this.txtBrLk.addFocusListener(new ProveraUnosaListener(this));
			this.txtBrLk.setDocument(new StringDocument(13));
			this.txtDatRegistracije = SwingUtil.createSelectAllTextField(70, true);
			this.txtDatRegistracije.setDocument(new DateDocument());
			this.txtDatRegistracije.addFocusListener(new ProveraUnosaListener(this));
			this.txtDatPreregistracije = SwingUtil.createSelectAllTextField(70, true);
			this.txtDatPreregistracije.setDocument(new DateDocument());
			this.txtDatPreregistracije.addFocusListener(new ProveraUnosaListener(this));
			this.txtDatUpisaKnjiga = SwingUtil.createSelectAllTextField(70, true);
			this.txtDatUpisaKnjiga.setDocument(new DateDocument());
			this.txtDatUpisaKnjiga.addFocusListener(new ProveraUnosaListener(this));
			this.txtDatTuzbe = SwingUtil.createSelectAllTextField(70, true);
			this.txtDatTuzbe.setDocument(new DateDocument());
			this.txtDatTuzbe.addFocusListener(new ProveraUnosaListener(this));
		}

		if (Dodatak.kompred()) {
			this.txtUgovor = SwingUtil.createSelectAllTextField(88, true);
			this.txtUgovor.setDocument(new StringDocument(30));
			this.txtUgovor.addFocusListener(new ProveraUnosaListener(this));
		}
		this.txtDatUgovora = SwingUtil.createSelectAllTextField(70, true);
		this.txtDatUgovora.setDocument(new DateDocument());
		this.txtDatUgovora.addFocusListener(new ProveraUnosaListener(this));

		if (Dodatak.vodovod_bijeljina()) {
			this.txtBrOslKubik = SwingUtil.createSelectAllTextField(50, true, 4);
			this.txtBrOslKubik.addFocusListener(new ProveraUnosaListener(this));
			this.txtBrOslKubik.setDocument(new NumberDocument(3));
		}

		// These fields exist for Vlasenica, kompred, Gacko and KOMUNAL_VODA, and saEkrana and
		// naEkran handle them for all four.
		if (opcija_vodovod_vlasenica || Dodatak.kompred() || opcijaKomunalVoda || Dodatak.vodovodGacko()) {
			this.txtVezniKomitent = SwingUtil.createSelectAllTextField(50, true, 4);
			this.txtVezniKomitent.setDocument(new NumberDocument(6));
			this.txtVezniKomitent.addKeyListener(kartica);
			this.txtVezniKomitentNaziv = SwingUtil.createReadOnlyTextField(290);
			this.txtVezniKomitent.addFocusListener(new ProveraUnosaListener(this));
			this.txtVezniKomitent.addKeyListener(KeyListeners.browseKomt(this.txtVezniKomitent, application,
					potvrda));
			this.txtVezniKomitent.addFocusListener(new NazivPoKljucuListener(this.txtVezniKomitent,
					this.txtVezniKomitentNaziv, "KOMT", "SIFRA", "NAZIV"));
			// The percentage field accepts at most three digits with one decimal place, as
			// NumberDocument(3, 1) is configured.
			this.txtProcenat = SwingUtil.createSelectAllTextField(30, true, 4);
			this.txtProcenat.addFocusListener(new ProveraUnosaListener(this));
			this.txtProcenat.setDocument(new NumberDocument(3, 1));
			this.txtProcenat.addKeyListener(kartica);
		}
		this.txtBrojilo = SwingUtil.createSelectAllTextField(80, true);
		this.txtBrojilo.addFocusListener(new ProveraUnosaListener(this));
		this.txtBrojilo.setDocument(new StringDocument(20));
		this.txtBrojilo.addKeyListener(kartica);
		this.txtStanjeBrojila = SwingUtil.createSelectAllTextField(50, true, 4);
		this.txtStanjeBrojila.addFocusListener(new ProveraUnosaListener(this));
		this.txtStanjeBrojila.setDocument(new NumberDocument(9, 3));
		this.txtStanjeBrojila.addKeyListener(kartica);
		this.txtPausal1 = SwingUtil.createSelectAllTextField(50, true, 4);
		this.txtPausal1.addFocusListener(new ProveraUnosaListener(this));
		this.txtPausal1.setDocument(new NumberDocument(9, 2));
		this.txtPausal1.addKeyListener(kartica);
		this.txtPausal2 = SwingUtil.createSelectAllTextField(50, true, 4);
		this.txtPausal2.addFocusListener(new ProveraUnosaListener(this));
		this.txtPausal2.setDocument(new NumberDocument(9, 2));
		this.txtPausal2.addKeyListener(kartica);
		// Read-only: its value is always computed, in unosIspravanDo and naEkran, as the truncated
		// sum of pausal1, pausal2 and stanje.
		this.txtZbirStanja = SwingUtil.createReadOnlyTextField(50, 4);

		if (Dodatak.vodovod_bijeljina()) {
			this.txtBrojilo1 = SwingUtil.createSelectAllTextField(80, true);
			this.txtBrojilo1.addFocusListener(new ProveraUnosaListener(this));
			this.txtBrojilo1.setDocument(new StringDocument(20));
			this.txtBrojilo1.addKeyListener(kartica);
			this.txtStanjeBrojila1 = SwingUtil.createSelectAllTextField(55, true, 4);
			this.txtStanjeBrojila1.addFocusListener(new ProveraUnosaListener(this));
			this.txtStanjeBrojila1.setDocument(new NumberDocument(9, 3));
			this.txtStanjeBrojila1.addKeyListener(kartica);
			this.txtModul = SwingUtil.createSelectAllTextField(80, true);
			this.txtModul.addFocusListener(new ProveraUnosaListener(this));
			this.txtModul.setDocument(new StringDocument(30));
			this.txtModul.addKeyListener(kartica);
		}
		this.txtDatumZadnjegOcitavanja = SwingUtil.createSelectAllTextField(90, true);
		this.txtDatumZadnjegOcitavanja.setDocument(new DateDocument());
		this.txtDatumZadnjegOcitavanja.addFocusListener(new ProveraUnosaListener(this));
		this.txtDatumZadnjegOcitavanja.addKeyListener(kartica);
		this.txtDatBazdarenja = SwingUtil.createSelectAllTextField(80, true);
		this.txtDatBazdarenja.setDocument(new DateDocument());
		this.txtDatBazdarenja.addFocusListener(new ProveraUnosaListener(this));
		this.txtDatBazdarenja.addKeyListener(kartica);
		this.txtCvodjed = SwingUtil.createSelectAllTextField(Dodatak.vodovod_bijeljina() ? 50 : 66, true, 4);
		this.txtCvodjed.addFocusListener(new ProveraUnosaListener(this));
		this.txtCvodjed.setDocument(new NumberDocument(6));
		this.txtCvodjedNatpis = SwingUtil.createReadOnlyTextField(Dodatak.vodovod_bijeljina() ? 90 : 190);

		this.txtCvodjed.addFocusListener(new NazivPoKljucuListener(this.txtCvodjed, this.txtCvodjedNatpis, "CENE",
				"SIFRA", "NAZIV"));
		this.txtCvodjed.addKeyListener(KeyListeners.browseCene(this.txtCvodjed, application));
		this.txtCvodjed.addKeyListener(kartica);

		// txtCSmeca and txtPovrsina follow the three-variant test without Gacko. Every later use
		// of them repeats that narrower condition.
		if (opcija_vodovod_vlasenica || Dodatak.kompred() || opcijaKomunalVoda) {
			this.txtCSmeca = SwingUtil.createSelectAllTextField(66, true, 4);
			this.txtCSmeca.addFocusListener(new ProveraUnosaListener(this));
			this.txtCSmeca.setDocument(new NumberDocument(6));
			this.txtCSmecaNatpis = SwingUtil.createReadOnlyTextField(200);
			this.txtCSmeca.addFocusListener(new NazivPoKljucuListener(this.txtCSmeca, this.txtCSmecaNatpis, "CENE",
					"SIFRA", "NAZIV"));
			this.txtCSmeca.addKeyListener(KeyListeners.browseCene(this.txtCSmeca, application));
			this.txtCSmeca.addKeyListener(kartica);
			this.txtPovrsina = SwingUtil.createSelectAllTextField(76, true, 4);
			this.txtPovrsina.addFocusListener(new ProveraUnosaListener(this));
			this.txtPovrsina.setDocument(new NumberDocument(6, 2));
		}
		this.txtZirorac = SwingUtil.createSelectAllTextField(208, true);
		this.txtZirorac.setDocument(new StringDocument(80));
		this.txtZirorac.addKeyListener(kartica);
		this.txtZiroracKM = SwingUtil.createSelectAllTextField(209, true);
		this.txtZiroracKM.setDocument(new StringDocument(50));
		this.txtZiroracKM.addKeyListener(kartica);
		this.txtOpis2 = SwingUtil.createSelectAllTextField(418, true);
		this.txtOpis2.addFocusListener(new ProveraUnosaListener(this));
		this.txtOpis2.setDocument(new StringDocument(150));
		this.txtOpis2.addKeyListener(kartica);
		this.txtOpis3 = SwingUtil.createSelectAllTextField(418, true);
		this.txtOpis3.addFocusListener(new ProveraUnosaListener(this));
		this.txtOpis3.setDocument(new StringDocument(150));
		this.txtOpis3.addKeyListener(kartica);
		this.txtTel = SwingUtil.createSelectAllTextField(418, true);
		this.txtTel.setDocument(new StringDocument(100));
		this.txtTel.addKeyListener(kartica);

		this.txtPutnik = SwingUtil.createSelectAllTextField(55, true, 4);
		this.txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		this.txtPutnik.setDocument(new NumberDocument(6));
		this.txtPutnikNatpis = SwingUtil.createReadOnlyTextField(362);
		this.txtPutnik.addFocusListener(new NazivPoKljucuListener(this.txtPutnik, this.txtPutnikNatpis, "PUTNIK",
				"SIFRA", "NAZIV"));
		this.txtPutnik.addKeyListener(KeyListeners.browsePutnik(this.txtPutnik, application));
		this.txtPutnik.addKeyListener(kartica);
		this.txtEmail = SwingUtil.createSelectAllTextField(418, true);
		this.txtEmail.addFocusListener(new ProveraUnosaListener(this));
		this.txtEmail.setDocument(new StringDocument(150));
		this.txtEmail.addKeyListener(kartica);

		if (Dodatak.vodovod_bijeljina()) {
			this.txtOpis4 = SwingUtil.createSelectAllTextField(317, true);
			this.txtOpis4.addFocusListener(new ProveraUnosaListener(this));
			this.txtOpis4.setDocument(new StringDocument(200));
			this.txtOpis4.addKeyListener(kartica);
			this.txtOpis5 = SwingUtil.createSelectAllTextField(100, true);
			this.txtOpis5.addFocusListener(new ProveraUnosaListener(this));
			this.txtOpis5.setDocument(new StringDocument(10));
			this.txtOpis5.addKeyListener(kartica);
		}

		if (Dodatak.vodovod_bijeljina()) {
			this.checkUgovor = SwingUtil.createJCheckBox("Ugovor  ");
			// Both Nosioc code fields are read-only and are filled by naEkran. Their name
			// listeners fire through the odreagujZa calls in naEkran and citanje.
			this.txtNosiocFa = SwingUtil.createReadOnlyTextField(55);
			this.txtNosiocFaNaziv = SwingUtil.createReadOnlyTextField(362);
			this.txtNosiocFa.addFocusListener(new NazivPoKljucuListener(this.txtNosiocFa, this.txtNosiocFaNaziv,
					"KOMT", "SIFRA", "NAZIV"));
			this.txtNosiocHi = SwingUtil.createReadOnlyTextField(55);
			this.txtNosiocHiNaziv = SwingUtil.createReadOnlyTextField(362);
			this.txtNosiocHi.addFocusListener(new NazivPoKljucuListener(this.txtNosiocHi, this.txtNosiocHiNaziv,
					"KOMT", "SIFRA", "NAZIV"));
			this.txtNapomena = SwingUtil.createSelectAllTextField(418, true);
			this.txtNapomena.addFocusListener(new ProveraUnosaListener(this));
			this.txtNapomena.setDocument(new StringDocument(255));
			this.checkPPL = SwingUtil.createJCheckBox("Povezana pravna lica  ");
			this.checkSecu = SwingUtil.createJCheckBox("SECU ventil  ");
			// The label says Ćirilica, while the field and the LATINICA column are named for the
			// Latin script. saEkrana and upis carry the checkbox state straight into that column.
			this.checkLatinica = SwingUtil.createJCheckBox("Ćirilica  ");
		}
		this.txtIdentbroj = SwingUtil.createSelectAllTextField(100, true);
		this.txtIdentbroj.addFocusListener(new ProveraUnosaListener(this));
		this.txtIdentbroj.setDocument(new StringDocument(20));
		this.txtIdentbroj.addKeyListener(kartica);
		this.txtPdv = SwingUtil.createSelectAllTextField(25, true);
		this.txtPdv.addFocusListener(new ProveraUnosaListener(this));
		this.txtPdv.setDocument(new DaNeDocument());
		this.txtPdv.addKeyListener(kartica);
		this.txtPdvbroj = SwingUtil.createSelectAllTextField(100, true);
		this.txtPdvbroj.addFocusListener(new ProveraUnosaListener(this));
		this.txtPdvbroj.setDocument(new StringDocument(20));
		this.txtPdvbroj.addKeyListener(kartica);
		this.txtEntitet = SwingUtil.createSelectAllTextField(25, true);
		this.txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		this.txtEntitet.setDocument(new StringDocument(3));
		// The second document replaces the StringDocument set just above. The accepted values
		// depend on Opcije.verzija: "S" gives SRB, INO and KIM, and any other value gives RS, FBH,
		// INO and BD.
		this.txtEntitet.setDocument(new SelectOneDocument(Opcije.verzija.equalsIgnoreCase("S") ? new String[] {
				"SRB", "INO", "KIM" } : new String[] { "RS", "FBH", "INO", "BD" }, true));
		// Tab from Entitet moves to the first button, so focus leaves the data fields there.
		this.txtEntitet.setNextFocusableComponent(this.pnlButtons.getComponent(0));

		this.txtUpisao = SwingUtil.createReadOnlyTextField(142);
		this.txtDatUpisa = SwingUtil.createReadOnlyTextField(142);
	}

	/**
	 * The west column holds identity, address and contract data; the east column holds meter,
	 * contact and tax data.
	 */
	protected void layoutComponents(Container aContainer) {
		aContainer.setLayout(new BorderLayout());
		aContainer.add(layoutComponentsWest(), "West");
		aContainer.add(layoutComponentsEast(), "East");
	}

	/**
	 * Stacks one-row flow panes in a single-column grid, each led by a label 75 pixels wide so the
	 * inputs line up. Variant rows are added only when their controls were created in
	 * initComponents.
	 */
	protected JPanel layoutComponentsWest() {
		// Read again so the Bez kamate box is placed only when it was created with the same
		// switch.
		opcija_kamata = Opcija.ukljuceno(Opcija.KAMATE);

		JPanel glavniPanel = createBorderPane();

		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 75));
		row.add(this.txtSifra);
		row.add(this.txtSlobodnaSifra);
		// The hint shows the allowed indikator letters. unosIspravanDo accepts D and H only for
		// Bijeljina.
		row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Ozn.(P,F,N,D,H):" : "Ozn.(P,F,N):", 121));
		row.add(this.txtIndikator);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 75));
		row.add(this.txtNaziv);
		content.add(row);
		if (Dodatak.vodovod_bijeljina()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Naziv Cir.:", 75));
			row.add(this.txtNazivCir);
			content.add(row);
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komentar:", 75));
		row.add(this.txtOpis1);
		content.add(row);
		if (Dodatak.vodovod_bijeljina()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Vl. Nekr.:", 75));
			row.add(this.txtVlNekretn);
			content.add(row);
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Osnov reg:", 75));
			row.add(this.txtOsnovReg);
			content.add(row);
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto:", 75));
		row.add(this.txtMesto);
		row.add(this.txtMestoNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ulica:", 75));
		row.add(this.txtUlica);
		row.add(this.txtUlicaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kućni br.:", 75));
		row.add(this.txtKucnibr);
		// Only the kompred test is used here, so the address field created for Vlasenica is not
		// placed on the form.
		if (Dodatak.kompred()) {
			row.add(SwingUtil.createJLabel("Adresa:", 50));
			row.add(this.txtAdresa);
		}
		if (Dodatak.vodovod_bijeljina()) {
			row.add(SwingUtil.createJLabel("Interni kućni br:", 206));
			row.add(this.txtIntKucnibr);
		}
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kategor.:", 75));
		row.add(this.txtKategorija);
		row.add(this.txtKategorijaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podkateg.:", 75));
		row.add(this.txtPodkategorija);
		row.add(this.txtPodkategorijaNatpis);
		if (Dodatak.vodovod_bijeljina()) {
			row.add(SwingUtil.createJLabel("Dat.kanal.:", 65));
			row.add(this.txtDatKanal);
		}
		content.add(row);
		if (Dodatak.vodovod_bijeljina()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Sep ugovor:", 75));
			row.add(this.txtSepUgovor);
			row.add(SwingUtil.createJLabel("Dat. sep.:", 145));
			row.add(this.txtDatSep);
			content.add(row);
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br.član.:", 75));
		row.add(this.txtBrclanova);
		row.add(SwingUtil.createJLabel("KS:", 25));
		row.add(this.txtNosilacKs);
		row.add(SwingUtil.createJLabel("Saldo prosjek:", 84));
		row.add(this.txtProsjek);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Gl.br.komt:", 75));
		row.add(this.txtBrojKomtSifra);
		row.add(this.txtBrojKomtSifraNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("BrPlombe:", 75));
		row.add(this.txtBrPlombe);
		row.add(SwingUtil.createJLabel("Dat.Plombiranja:", 95));
		row.add(this.txtDatumPl);
		if (Dodatak.vodovod_bijeljina()) {
			row.add(SwingUtil.createJLabel("Br. LK", 40));
			row.add(this.txtBrLk);
		}
		if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || (Dodatak.vodovodGacko())
				|| opcijaKomunalVoda) {
			row.add(SwingUtil.createJLabel("Paušal:", 80));
			row.add(this.txtPausal);
		}
		content.add(row);

		if (Dodatak.vodovod_bijeljina()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum reg.:", 75));
			row.add(this.txtDatRegistracije);
			row.add(SwingUtil.createJLabel("Datum prereg.:", 95));
			row.add(this.txtDatPreregistracije);
			row.add(SwingUtil.createJLabel("Datum upisa:", 80));
			row.add(this.txtDatUpisaKnjiga);
			content.add(row);
		}
		if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || opcijaKomunalVoda
				|| Dodatak.vodovodGacko()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("V.Korisnik:", 75));
			row.add(this.txtVezniKomitent);
			row.add(this.txtVezniKomitentNaziv);
			row.add(SwingUtil.createJLabel("%:", 15));
			row.add(this.txtProcenat);
			content.add(row);
		}
		if (Dodatak.vodovod_bijeljina()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum tužbe:", 75));
			row.add(this.txtDatTuzbe);
			row.add(SwingUtil.createJLabel("Datum ugovora:", 95));
			row.add(this.txtDatUgovora);
			row.add(SwingUtil.createJLabel("Br.Osl.Kubika:", 90));
			row.add(this.txtBrOslKubik);
			content.add(row);
		} else if (Dodatak.kompred()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Ugovor:", 75));
			row.add(this.txtUgovor);
			row.add(SwingUtil.createJLabel("Datum ugovora:", 190));
			row.add(this.txtDatUgovora);
			content.add(row);
		}
		// Checkbox row: variants without the extra fields show the disabled C. vode box here, and
		// the four extra-field variants show Aktivan instead. Bijeljina, in the east column, uses
		// the opposite choice.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 75));
		if (Dodatak.vodovod_bijeljina()) {
			row.add(this.checkUgovor);
		}
		row.add(this.checkTužba);
		if ((!opcija_vodovod_vlasenica)
				&& (!Dodatak.kompred()) && (!Dodatak.vodovodGacko()) && (!opcijaKomunalVoda)) {
			row.add(this.checkVoda);
		} else {
			row.add(this.checkAktivan);
		}
		if (opcija_kamata) {
			row.add(this.checkKamata);
		}
		row.add(this.checkRacApr);
		glavniPanel.add(content, "North");
		glavniPanel.add(row, "South");
		glavniPanel.add(row);

		return glavniPanel;
	}

	/**
	 * Lays out the meter, contact and tax rows. For Bijeljina outside the VODA application it also
	 * makes the utility data view-only.
	 */
	protected JPanel layoutComponentsEast() {
		JPanel glavniPanel = createBorderPane();

		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brojilo:", 75));
		row.add(this.txtBrojilo);
		row.add(SwingUtil.createJLabel("Stanje:", 45));
		row.add(this.txtStanjeBrojila);
		row.add(SwingUtil.createJLabel("P1:", 25));
		row.add(this.txtPausal1);
		row.add(SwingUtil.createJLabel("P2:", 25));
		row.add(this.txtPausal2);
		row.add(SwingUtil.createJLabel("Zbir:", 35));
		row.add(this.txtZbirStanja);
		content.add(row);
		row = createFlowPane();

		if (Dodatak.vodovod_bijeljina()) {
			row.add(SwingUtil.createJLabel("Brojilo1:", 75));
			row.add(this.txtBrojilo1);
			row.add(SwingUtil.createJLabel("Stanje1:", 79));
			row.add(this.txtStanjeBrojila1);
		}
		// The wider label keeps the date field aligned when the Brojilo1 and Stanje1 inputs are
		// absent.
		row.add(SwingUtil.createJLabel("Datum Zad. Očit.:", Dodatak.vodovod_bijeljina() ? 110 : 202));
		row.add(this.txtDatumZadnjegOcitavanja);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dat bažd.:", 75));
		row.add(this.txtDatBazdarenja);
		if (Dodatak.vodovod_bijeljina()) {
			row.add(SwingUtil.createJLabel("Modul:", 46));
			row.add(this.txtModul);
		}
		row.add(SwingUtil.createJLabel("Tip v.jed:", 68));
		row.add(this.txtCvodjed);
		row.add(this.txtCvodjedNatpis);
		content.add(row);
		if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || opcijaKomunalVoda) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Cijena sm.:", 75));
			row.add(this.txtCSmeca);
			row.add(this.txtCSmecaNatpis);
			row.add(SwingUtil.createJLabel("Površina:", 73));
			row.add(this.txtPovrsina);
			content.add(row);
		}
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Žiroračun:", 75));
		row.add(this.txtZirorac);
		row.add(this.txtZiroracKM);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Odg. lice:", 75));
		row.add(this.txtOpis2);
		content.add(row);
		row = createFlowPane();
		// Under kompred the Opis3 line is labelled for electronic reading; elsewhere it is a
		// contact person. The stored column is OPIS3 either way.
		row.add(SwingUtil.createJLabel(Dodatak.kompred() ? "Elekt. očit.:" : "Kont. lice:", 75));
		row.add(this.txtOpis3);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon:", 75));
		row.add(this.txtTel);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("E-mail:", 75));
		row.add(this.txtEmail);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik:", 75));
		row.add(this.txtPutnik);
		row.add(this.txtPutnikNatpis);
		content.add(row);
		if (Dodatak.vodovod_bijeljina()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("UPR:", 75));
			row.add(this.txtOpis5);
			row.add(this.txtOpis4);
			content.add(row);
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("UPR3:", 75));
			row.add(this.txtUpr3);
			row.add(SwingUtil.createJLabel("Dat. UPR3:", 75));
			row.add(this.txtDatUpr3);
			content.add(row);
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Nosioc FA:", 75));
			row.add(this.txtNosiocFa);
			row.add(this.txtNosiocFaNaziv);
			content.add(row);
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Nosioc H:", 75));
			row.add(this.txtNosiocHi);
			row.add(this.txtNosiocHiNaziv);
			content.add(row);
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Napomena:", 75));
			row.add(this.txtNapomena);
			content.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("JIB:", 75));
		row.add(this.txtIdentbroj);
		row.add(SwingUtil.createJLabel("PDV obveznik D ILI N:", 129));
		row.add(this.txtPdv);
		row.add(SwingUtil.createJLabel("PDV broj:", 60));
		row.add(this.txtPdvbroj);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "Vrsta(SRB,INO,KIM)"
				: "Entitet(RS,FBH,BD ili INO):", 150));
		row.add(this.txtEntitet);
		row.add(SwingUtil.createJLabel("Op:", 31));
		row.add(this.txtUpisao);
		row.add(this.txtDatUpisa);
		content.add(row);

		if (Dodatak.vodovod_bijeljina()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel(" ", 10));
			row.add(this.checkPPL);
			row.add(SwingUtil.createJLabel(" ", 10));
			row.add(this.checkSecu);
			row.add(SwingUtil.createJLabel(" ", 10));
			row.add(this.checkLatinica);
			row.add(this.checkInterni);
			row.add(this.checkSepticka);
			content.add(row);
		}

		row = createFlowPane();
		if (Dodatak.vodovod_bijeljina()) {
			row.add(this.checkAktivan);
		} else {
			row.add(this.checkVoda);
		}
		row.add(this.checkDop1);
		row.add(this.checkDop2);
		row.add(this.checkCkan);
		row.add(this.checkCvodjed);
		// The action name Karton matches the test in printPressed(Component, String, String),
		// which opens the card form instead of a report.
		if (Dodatak.vodovod_bijeljina())
			row.add(createButton(new IzvStampaPodatakaAction(this, "Karton", ""), 120));
		glavniPanel.add(content, "North");
		glavniPanel.add(row, "South");
		glavniPanel.add(row);

		// van aplikacije VODA podaci vodovoda su samo za pregled
		if (Dodatak.vodovod_bijeljina() && !Opcije.aplikacija.equalsIgnoreCase("VODA")) {

			// Each control listed below exists only when Dodatak.vodovod_bijeljina is true, which
			// this branch already requires. Adding a control here that other variants create
			// conditionally needs a matching guard.
			this.txtIntKucnibr.setEditable(false);
			this.txtKategorija.setEditable(false);
			this.txtPodkategorija.setEditable(false);
			this.txtBrclanova.setEditable(false);
			this.txtNosilacKs.setEditable(false);
			this.txtProsjek.setEditable(false);
			this.txtBrojKomtSifra.setEditable(false);
			this.txtBrPlombe.setEditable(false);
			this.txtDatumPl.setEditable(false);
			this.txtBrLk.setEditable(false);
			this.txtDatRegistracije.setEditable(false);
			this.txtDatPreregistracije.setEditable(false);
			this.txtDatUpisaKnjiga.setEditable(false);
			this.txtDatTuzbe.setEditable(false);
			this.txtDatUgovora.setEditable(false);
			this.txtBrOslKubik.setEditable(false);
			this.txtBrojilo.setEditable(false);
			this.txtStanjeBrojila.setEditable(false);
			this.txtPausal1.setEditable(false);
			this.txtPausal2.setEditable(false);
			this.txtZbirStanja.setEditable(false);
			this.txtBrojilo1.setEditable(false);
			this.txtStanjeBrojila1.setEditable(false);
			this.txtDatumZadnjegOcitavanja.setEditable(false);
			this.txtDatBazdarenja.setEditable(false);
			this.txtModul.setEditable(false);
			this.txtCvodjed.setEditable(false);
			this.txtZirorac.setEditable(false);
			this.txtZiroracKM.setEditable(false);
			this.txtOpis2.setEditable(false);
			this.txtOpis3.setEditable(false);
			this.txtTel.setEditable(false);
			this.txtEmail.setEditable(false);
			this.txtPutnik.setEditable(false);
			this.txtOpis5.setEditable(false);
			this.txtOpis4.setEditable(false);
			this.txtUpr3.setEditable(false);
			this.txtDatUpr3.setEditable(false);
			this.txtNosiocFa.setEditable(false);
			this.txtNosiocHi.setEditable(false);
			this.txtNapomena.setEditable(false);
			this.checkInterni.setEnabled(false);
			this.checkSepticka.setEnabled(false);
			this.checkTužba.setEnabled(false);
			this.checkVoda.setEnabled(false);
			if (opcija_kamata)
				this.checkKamata.setEnabled(false);
			this.checkRacApr.setEnabled(false);

			this.txtIntKucnibr.setFocusable(false);
			this.txtKategorija.setFocusable(false);
			this.txtPodkategorija.setFocusable(false);
			this.txtBrclanova.setFocusable(false);
			this.txtNosilacKs.setFocusable(false);
			this.txtProsjek.setFocusable(false);
			this.txtBrojKomtSifra.setFocusable(false);
			this.txtBrPlombe.setFocusable(false);
			this.txtDatumPl.setFocusable(false);
			this.txtBrLk.setFocusable(false);
			this.txtDatRegistracije.setFocusable(false);
			this.txtDatPreregistracije.setFocusable(false);
			this.txtDatUpisaKnjiga.setFocusable(false);
			this.txtDatTuzbe.setFocusable(false);
			this.txtDatUgovora.setFocusable(false);
			this.txtBrOslKubik.setFocusable(false);
			this.txtBrojilo.setFocusable(false);
			this.txtStanjeBrojila.setFocusable(false);
			this.txtPausal1.setFocusable(false);
			this.txtPausal2.setFocusable(false);
			this.txtZbirStanja.setFocusable(false);
			this.txtBrojilo1.setFocusable(false);
			this.txtStanjeBrojila1.setFocusable(false);
			this.txtDatumZadnjegOcitavanja.setFocusable(false);
			this.txtDatBazdarenja.setFocusable(false);
			this.txtModul.setFocusable(false);
			this.txtCvodjed.setFocusable(false);
			this.txtZirorac.setFocusable(false);
			this.txtZiroracKM.setFocusable(false);
			this.txtOpis2.setFocusable(false);
			this.txtOpis3.setFocusable(false);
			this.txtTel.setFocusable(false);
			this.txtEmail.setFocusable(false);
			this.txtPutnik.setFocusable(false);
			this.txtOpis5.setFocusable(false);
			this.txtOpis4.setFocusable(false);
			this.txtUpr3.setFocusable(false);
			this.txtDatUpr3.setFocusable(false);
			this.txtNosiocFa.setFocusable(false);
			this.txtNosiocHi.setFocusable(false);
			this.txtNapomena.setFocusable(false);
			this.checkInterni.setFocusable(false);
			this.checkSepticka.setFocusable(false);
			this.checkTužba.setFocusable(false);
			this.checkVoda.setFocusable(false);
			if (opcija_kamata)
				this.checkKamata.setFocusable(false);
			this.checkRacApr.setFocusable(false);

			// Tab from the house number then jumps straight to JIB, skipping the fields made
			// unfocusable above.
			this.txtKucnibr.setNextFocusableComponent(txtIdentbroj);

		}
		return glavniPanel;
	}

	/**
	 * Loads the list query. The parameter list is built every time but passed only under komtpred,
	 * matching the placeholder in SQL_LIST.
	 */
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		this.mdlSpisak.setQuery(SQL_LIST, Opcije.komtpred ? params : null);
		configureTable();
	}

	/**
	 * Returns early while the model has no columns, so the column settings are never applied to an
	 * empty model.
	 */
	protected void configureTable() {
		if (this.mdlSpisak.getColumnCount() == 0) {
			return;
		}
		this.tblSpisak.setModel(this.mdlSpisak);
		SwingUtil.setColumn(this.tblSpisak, "Sifra", 40, 60, 100);
		SwingUtil.setColumn(this.tblSpisak, "Naziv", 200, 350, 600);
		SwingUtil.setColumn(this.tblSpisak, "Adresa", 200, 350, 600);
		super.configureTable();
	}

	/**
	 * Copies the controls into the fields, using 0 for blank or unparsable numbers and null for
	 * blank dates through the Util and NumberUtil helpers. It normalizes the Entitet and Oznaka
	 * text on screen before reading them. Price IDs of unticked services are zeroed so upis stores
	 * 0 for them.
	 */
	public void saEkrana() {
		this.sifra = NumberUtil.strToIntDef(this.txtSifra.getText().trim(), 0);
		this.naziv = this.txtNaziv.getText().trim();
		this.mesto = NumberUtil.strToIntDef(this.txtMesto.getText().trim(), 0);
		this.zirorac = this.txtZirorac.getText().trim();
		this.tel = this.txtTel.getText().trim();
		if (Dodatak.vodovod_bijeljina()) {
			this.vlNekretn = this.txtVlNekretn.getText().trim();
			this.nazivcir = this.txtNazivCir.getText().trim();
			this.osnovReg = this.txtOsnovReg.getText().trim();
			this.intkucnibr = this.txtIntKucnibr.getText().trim();
			this.datKanal = Util.strToDate(this.txtDatKanal.getText().trim());
			this.sepUgovor = this.txtSepUgovor.getText().trim();
			this.datSep = Util.strToDate(this.txtDatSep.getText().trim());
			this.brLk = this.txtBrLk.getText().trim();
			this.datRegistracije = Util.strToDate(this.txtDatRegistracije.getText().trim());
			this.datPreregistracije = Util.strToDate(this.txtDatPreregistracije.getText().trim());
			this.datUpisaKnjiga = Util.strToDate(this.txtDatUpisaKnjiga.getText().trim());
			this.racM2 = this.checkUgovor.isSelected();
			this.datTuzbe = Util.strToDate(this.txtDatTuzbe.getText().trim());
		}
		if (Dodatak.kompred()) {
			this.ugovor = this.txtUgovor.getText().trim();
		}
		this.datUgovora = Util.strToDate(this.txtDatUgovora.getText().trim());
		if (Dodatak.vodovod_bijeljina()) {
			this.broslkubik = NumberUtil.strToIntDef(this.txtBrOslKubik.getText().trim(), 0);
			this.brojilo1 = this.txtBrojilo1.getText().trim();
			this.stanje1 = NumberUtil.strToDoubleDef(this.txtStanjeBrojila1.getText().trim(), 0.0D);
			this.napomena = this.txtNapomena.getText().trim();
			this.ppl = this.checkPPL.isSelected();
			this.secuVentil = this.checkSecu.isSelected();
			this.latinica = this.checkLatinica.isSelected();
			this.opis4 = this.txtOpis4.getText().trim();
			this.opis5 = this.txtOpis5.getText().trim();
			this.upr3 = this.txtUpr3.getText().trim();
			this.datumUpr3 = Util.strToDate(this.txtDatUpr3.getText().trim());
		}
		this.putnik = NumberUtil.strToIntDef(this.txtPutnik.getText().trim(), 0);
		// pdv comes from the DaNeDocument of the D/N field, not from its text.
		this.pdv = ((DaNeDocument) this.txtPdv.getDocument()).getValue();
		// Expands short entries to the stored codes. For example, "f" or "FB" becomes FBH, "b"
		// becomes BD and "s" becomes SRB. Text that matches no branch, such as "KIM", is kept as
		// typed.
		if (("R".equalsIgnoreCase(this.txtEntitet.getText().trim()))
				|| ("RS".equalsIgnoreCase(this.txtEntitet.getText().trim()))) {
			this.txtEntitet.setText("RS");
		} else if (("F".equalsIgnoreCase(this.txtEntitet.getText().trim()))
				|| ("FB".equalsIgnoreCase(this.txtEntitet.getText().trim()))) {
			this.txtEntitet.setText("FBH");
		} else if (("B".equalsIgnoreCase(this.txtEntitet.getText().trim()))
				|| ("BD".equalsIgnoreCase(this.txtEntitet.getText().trim()))) {
			this.txtEntitet.setText("BD");
		} else if (("I".equalsIgnoreCase(this.txtEntitet.getText().trim()))
				|| ("IN".equalsIgnoreCase(this.txtEntitet.getText().trim()))) {
			this.txtEntitet.setText("INO");
		} else if (("S".equalsIgnoreCase(this.txtEntitet.getText().trim()))
				|| ("SR".equalsIgnoreCase(this.txtEntitet.getText().trim()))) {
			this.txtEntitet.setText("SRB");
		}
		this.entitet = this.txtEntitet.getText().trim();
		this.email = this.txtEmail.getText().trim();
		this.identbroj = this.txtIdentbroj.getText().trim();
		this.pdvbroj = this.txtPdvbroj.getText().trim();
		this.opis1 = this.txtOpis1.getText().trim();
		this.opis2 = this.txtOpis2.getText().trim();
		this.opis3 = this.txtOpis3.getText().trim();
		this.ulica = NumberUtil.strToIntDef(this.txtUlica.getText().trim(), 0);
		this.kucnibr = this.txtKucnibr.getText().trim();
		this.kategorija = NumberUtil.strToIntDef(this.txtKategorija.getText().trim(), 0);
		this.podkategorija = NumberUtil.strToIntDef(this.txtPodkategorija.getText().trim(), 0);
		this.brclanova = NumberUtil.strToIntDef(this.txtBrclanova.getText().trim(), 0);
		this.brojilo = this.txtBrojilo.getText().trim();
		// upis writes these three columns for the same four variants.
		if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || (Dodatak.vodovodGacko())
				|| opcijaKomunalVoda) {
			// These three controls exist only for the four variants in this test. Outside them the
			// fields keep the values citanje left.
			this.sifraVeznogKomt = NumberUtil.strToIntDef(this.txtVezniKomitent.getText()
					.trim(), 0);
			this.procenat = NumberUtil.strToDoubleDef(this.txtProcenat.getText().trim(), 0.0D);
			this.pausal = NumberUtil.strToDoubleDef(this.txtPausal.getText().trim(), 0.0D);
		}
		this.pausal1 = NumberUtil.strToDoubleDef(this.txtPausal1.getText().trim(), 0.0D);
		this.pausal2 = NumberUtil.strToDoubleDef(this.txtPausal2.getText().trim(), 0.0D);
		this.stanje = NumberUtil.strToDoubleDef(this.txtStanjeBrojila.getText().trim(), 0.0D);
		this.datumPl = Util.strToDate(this.txtDatumPl.getText().trim());
		this.brPlombe = this.txtBrPlombe.getText().trim();
		this.brojkomt = NumberUtil.strToIntDef(this.txtBrojKomtSifra.getText().trim(), 0);

		this.datbazdarenja = Util.strToDate(this.txtDatBazdarenja.getText().trim());
		if (Dodatak.vodovod_bijeljina()) {
			this.modul = this.txtModul.getText().trim();
		}
		this.datzadcitanja = Util.strToDate(this.txtDatumZadnjegOcitavanja.getText().trim());
		this.ziroracKM = this.txtZiroracKM.getText().trim();
		this.cvodjed = NumberUtil.strToIntDef(this.txtCvodjed.getText().trim(), 0);

		// The address is read only for kompred or Vlasenica, because komunal voda on its own has
		// no txtAdresa.
		if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || opcijaKomunalVoda) {
			if (!opcijaKomunalVoda) {
				this.adresa = this.txtAdresa.getText().trim();
			}

			this.cSmeca = NumberUtil.strToIntDef(this.txtCSmeca.getText().trim(), 0);
			this.povrsina = NumberUtil.strToDoubleDef(this.txtPovrsina.getText().trim(), 0.0D);
		}
		// Upper-cases the single letter, so "p" is stored as P. D and H are normalized only for
		// Bijeljina, which matches the letters unosIspravanDo accepts there.
		if ("P".equalsIgnoreCase(this.txtIndikator.getText().trim())) {
			this.txtIndikator.setText("P");
		} else if ("F".equalsIgnoreCase(this.txtIndikator.getText().trim())) {
			this.txtIndikator.setText("F");
		} else if ("N".equalsIgnoreCase(this.txtIndikator.getText().trim())) {
			this.txtIndikator.setText("N");
		}
		if (Dodatak.vodovod_bijeljina()) {
			if ("D".equalsIgnoreCase(this.txtIndikator.getText().trim())) {
				this.txtIndikator.setText("D");
			} else if ("H".equalsIgnoreCase(this.txtIndikator.getText().trim())) {
				this.txtIndikator.setText("H");
			}
		}

		this.indikator = this.txtIndikator.getText().trim();
		this.racM = this.checkInterni.isSelected();
		this.racM1 = this.checkTužba.isSelected();
		this.racDk = this.checkAktivan.isSelected();
		if (opcija_kamata) {
			this.racBezKamate = this.checkKamata.isSelected();
		}
		this.racApr = this.checkRacApr.isSelected();
		SystemOut.println("checkVoda=" + this.checkVoda.isSelected());
		this.racVoda = this.checkVoda.isSelected();
		this.racDop1 = this.checkDop1.isSelected();
		this.racDop2 = this.checkDop2.isSelected();
		this.racCkan = this.checkCkan.isSelected();
		if (Dodatak.vodovod_bijeljina()) {
			this.racSep = this.checkSepticka.isSelected();
		}
		this.racCvodjed = this.checkCvodjed.isSelected();
		// For an unticked service the price ID becomes 0. For a ticked one the ID read by citanje
		// stays until upis looks it up again.
		if (!this.checkVoda.isSelected()) {
			this.cvoda = 0;
		}
		if (!this.checkDop1.isSelected()) {
			this.cdop1 = 0;
		}
		if (!this.checkDop2.isSelected()) {
			this.cdop2 = 0;
		}
		if (!this.checkCkan.isSelected()) {
			this.ckan = 0;
		}
		if ((Dodatak.vodovod_bijeljina()) && (!this.checkSepticka.isSelected())) {
			this.csep = 0;
		}
	}

	/**
	 * Shows the fields when slogPronadjen is set. Otherwise it blanks most inputs while keeping
	 * some defaults. Name labels are refreshed through odreagujZa after the codes are set.
	 */
	public void naEkran() {

		// The code is written only for a found record, so clearing the form after a failed lookup
		// keeps the code the user typed.
		if (slogPronadjen) {
			this.txtSifra.setText(String.valueOf(this.sifra));
		}
		SystemOut.println("OPCIJE: komtpred " + Opcije.komtpred);
		this.txtIndikator.setText(slogPronadjen ? this.indikator : "");
		this.txtNaziv.setText(slogPronadjen ? this.naziv : "");
		if (Dodatak.vodovod_bijeljina()) {
			this.txtNazivCir.setText(slogPronadjen ? this.nazivcir : "");
			this.txtVlNekretn.setText(slogPronadjen ? this.vlNekretn : "");
			this.txtOsnovReg.setText(slogPronadjen ? this.osnovReg : "");
			this.txtIntKucnibr.setText(slogPronadjen ? this.intkucnibr + "" : "");

			this.txtDatKanal.setText(slogPronadjen ? Util.formatDate(this.datKanal) : "");
			this.txtSepUgovor.setText(slogPronadjen ? this.sepUgovor + "" : "");
			this.txtDatSep.setText(slogPronadjen ? Util.formatDate(this.datSep) : "");
			this.txtBrLk.setText(slogPronadjen ? this.brLk : "");
			// A new record gets today's date for registration, re-registration and book entry
			// instead of a blank.
			this.txtDatRegistracije.setText(slogPronadjen ? Util.formatDate(this.datRegistracije) : Util
					.formatDate(new Date()));
			this.txtDatPreregistracije.setText(slogPronadjen ? Util
					.formatDate(this.datPreregistracije) : Util.formatDate(new Date()));
			this.txtDatUpisaKnjiga.setText(slogPronadjen ? Util.formatDate(this.datUpisaKnjiga) : Util
					.formatDate(new Date()));
			// Bijeljina checkboxes are set from the fields without the slogPronadjen test. They
			// show what citanje or saEkrana last stored.
			this.checkUgovor.setSelected(this.racM2);
			this.txtDatTuzbe.setText(slogPronadjen ? Util.formatDate(this.datTuzbe) : "");
		}
		if (Dodatak.kompred()) {
			this.txtUgovor.setText(slogPronadjen ? this.ugovor : "");
		}
		this.txtDatUgovora.setText(slogPronadjen ? Util.formatDate(this.datUgovora) : "");
		if (Dodatak.vodovod_bijeljina()) {
			this.txtBrOslKubik.setText(slogPronadjen ? this.broslkubik + "" : "");
			this.txtBrojilo1.setText(slogPronadjen ? this.brojilo1 + "" : "");
			// The stored decimals are shown, so saEkrana reads the same value back. The same
			// applies to stanje, pausal1 and pausal2 below.
			this.txtStanjeBrojila1
					.setText(slogPronadjen ? this.stanje1 + "" : "");
			this.txtNosiocFa.setText(slogPronadjen && this.nosiocFa != 0 ? this.nosiocFa + "" : "");
			this.txtNosiocHi.setText(slogPronadjen && this.nosiocHi != 0 ? this.nosiocHi + "" : "");
			this.txtNapomena.setText(slogPronadjen ? this.napomena : "");
			this.txtOpis4.setText(slogPronadjen ? this.opis4 : "");
			this.txtOpis5.setText(slogPronadjen ? this.opis5 : "");
			this.txtUpr3.setText(slogPronadjen ? this.upr3 : "");
			this.txtDatUpr3.setText(slogPronadjen ? Util.formatDate(this.datumUpr3) : "");
			this.checkPPL.setSelected(this.ppl);
			this.checkSecu.setSelected(this.secuVentil);
			this.checkLatinica.setSelected(this.latinica);
		}
		this.txtMesto.setText(slogPronadjen ? this.mesto + "" : "");
		this.txtZirorac.setText(slogPronadjen ? this.zirorac : "");
		this.txtZiroracKM.setText(slogPronadjen ? this.ziroracKM : "");
		this.txtTel.setText(slogPronadjen ? this.tel : "");
		this.txtPutnik.setText(slogPronadjen ? this.putnik + "" : "");
		// pdv is shown as D or N only for a found record; otherwise the field is left blank.
		this.txtPdv.setText(slogPronadjen ? this.pdv.booleanValue() ? "D" : "N" : "");
		this.txtEmail.setText(slogPronadjen ? this.email : "");
		this.txtIdentbroj.setText(slogPronadjen ? this.identbroj : "");
		this.txtPdvbroj.setText(slogPronadjen ? this.pdvbroj : "");
		this.txtOpis1.setText(slogPronadjen ? this.opis1 : "");
		this.txtOpis2.setText(slogPronadjen ? this.opis2 : "");
		this.txtOpis3.setText(slogPronadjen ? this.opis3 : "");
		this.txtUlica.setText(slogPronadjen ? this.ulica + "" : "");
		this.txtUlicaNatpis.setText(slogPronadjen ? this.ulicaNatpis : "");
		this.txtKucnibr.setText(slogPronadjen ? this.kucnibr + "" : "");
		this.txtKategorija.setText(slogPronadjen ? this.kategorija + "" : "");
		this.txtPodkategorija.setText(slogPronadjen ? this.podkategorija + "" : "");
		this.txtBrclanova.setText(slogPronadjen ? this.brclanova + "" : "");
		this.txtBrojilo.setText(slogPronadjen ? this.brojilo + "" : "");
		// The calibration date also defaults to today for a new record.
		this.txtDatBazdarenja.setText(slogPronadjen ? Util.formatDate(this.datbazdarenja) : Util
				.formatDate(new Date()));
		if (Dodatak.vodovod_bijeljina()) {
			this.txtModul.setText(slogPronadjen ? this.modul + "" : "");
		}
		// The PROSJEK value is cast to int, which truncates toward zero: 123.9 shows as 123 and
		// -5.7 as -5.
		this.txtProsjek.setText(slogPronadjen ? (int) this.saldo + "" : "");
		this.txtCvodjed.setText(slogPronadjen ? this.cvodjed + "" : "");
		if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || opcijaKomunalVoda) {
			if (!opcijaKomunalVoda) {
				this.txtAdresa.setText(slogPronadjen ? this.adresa : "");
			}
			this.txtCSmeca.setText(slogPronadjen ? this.cSmeca + "" : "");
			this.txtPovrsina.setText(slogPronadjen ? this.povrsina + "" : "");
		}
		this.txtPausal1.setText(slogPronadjen ? this.pausal1 + "" : "");
		this.txtPausal2.setText(slogPronadjen ? this.pausal2 + "" : "");
		// Only the sum is truncated. Example: 10.5, 20.25 and 100.7 display as they are, but the
		// sum 131.45 shows as 131.
		this.txtZbirStanja.setText(slogPronadjen ? (int) (this.pausal1 + this.pausal2 + this.stanje) + ""
				: "");
		this.txtStanjeBrojila.setText(slogPronadjen ? this.stanje + "" : "");
		this.txtDatumZadnjegOcitavanja.setText(slogPronadjen ? Util.formatDate(this.datzadcitanja)
				: "");

		// KS shows "code - name" only when a nosiocks holder was found, and stays blank when the
		// code is 0.
		this.txtNosilacKs.setText(slogPronadjen && this.nosiocKsSifra != 0 ? this.nosiocKsSifra
				+ " - " + this.nosiocKsNaziv : "");
		// A new record starts with RS as its entity, so the mandatory Entitet check in
		// unosIspravanDo passes unless the user clears it.
		this.txtEntitet.setText(slogPronadjen ? this.entitet : "RS");
		this.txtBrojKomtSifra.setText(slogPronadjen ? this.brojkomt + "" : "");
		this.txtBrPlombe.setText(slogPronadjen ? this.brPlombe : "");
		this.txtDatumPl.setText(slogPronadjen ? Util.formatDate(this.datumPl) : "");
		if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || (Dodatak.vodovodGacko())
				|| opcijaKomunalVoda) {
			this.txtProcenat.setText(slogPronadjen ? this.procenat + "" : "");
			this.txtVezniKomitent.setText(slogPronadjen ? this.sifraVeznogKomt + "" : "");
			this.txtPausal.setText(slogPronadjen ? this.pausal + "" : "");
		}

		this.txtUpisao.setText(slogPronadjen ? this.upisao + "" : "");
		this.txtDatUpisa.setText(slogPronadjen ? Util.formatDateTime(this.datupisa) : "");
		SystemOut.println("Util.formatDateTime(datupisa)---" + (slogPronadjen ? Util.formatDateTime(this.datupisa) : ""));

		// Refreshes the name fields from the codes just written, since setText alone does not
		// trigger the focus listeners.
		NazivPoKljucuListener.odreagujZa(this.txtMesto);
		NazivPoKljucuListener.odreagujZa(this.txtUlica);
		NazivPoKljucuListener.odreagujZa(this.txtKategorija);
		NazivPoKljucuListener.odreagujZa(this.txtPodkategorija);
		NazivPoKljucuListener.odreagujZa(this.txtCvodjed);
		if (Dodatak.vodovod_bijeljina()) {
			NazivPoKljucuListener.odreagujZa(this.txtNosiocFa);
			NazivPoKljucuListener.odreagujZa(this.txtNosiocHi);
		}
		if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || opcijaKomunalVoda) {
			NazivPoKljucuListener.odreagujZa(this.txtCSmeca);
		}
		NazivPoKljucuListener.odreagujZa(this.txtPutnik);
		NazivPoKljucuListener.odreagujZa(this.txtBrojKomtSifra);
		if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || (Dodatak.vodovodGacko())
				|| opcijaKomunalVoda) {
			NazivPoKljucuListener.odreagujZa(this.txtVezniKomitent);
		}
		this.checkAktivan.setSelected(this.racDk);
		if (opcija_kamata)
			this.checkKamata.setSelected(this.racBezKamate);
		this.checkTužba.setSelected(this.racM1);
		this.checkInterni.setSelected(this.racM);
		this.checkRacApr.setSelected(this.racApr);
		this.checkVoda.setSelected(this.racVoda);
		this.checkDop1.setSelected(this.racDop1);
		this.checkDop2.setSelected(this.racDop2);
		this.checkCkan.setSelected(this.racCkan);
		if (Dodatak.vodovod_bijeljina()) {
			this.checkSepticka.setSelected(this.racSep);
		}
		this.checkCvodjed.setSelected(this.racCvodjed);
		// Overrides the value set a few lines above: C. vode is shown ticked if it was stored as
		// charged or if any dependent service is ticked, as in actionPerformed.
		this.checkVoda.setSelected((this.racVoda) || (this.checkDop1.isSelected())
				|| (this.checkDop2.isSelected()) || (this.checkCkan.isSelected())
				|| (this.checkCvodjed.isSelected()));
	}

	/**
	 * Registered on the Dop1, Dop2, Kanalizacija and Vod. jedinica boxes. Ticking any of them
	 * ticks C. vode, and unticking all of them clears it, even if the record had water charged
	 * alone.
	 */
	public void actionPerformed(ActionEvent e) {
		this.checkVoda.setSelected((this.checkDop1.isSelected()) || (this.checkDop2.isSelected())
				|| (this.checkCkan.isSelected()) || (this.checkCvodjed.isSelected()));
	}

	/**
	 * Checks the form in a fixed order and returns true as soon as it reaches aControl. A field's
	 * own check sits just after its return point, so a field is tested only when a later field is
	 * validated. For example, leaving Mjesto validates code, Oznaka and Naziv, while an empty
	 * Mjesto is reported only when checking Ulica or a later control. Each failure shows a
	 * message, moves focus and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == this.txtSifra) {
			// For kompred without its village variant, the free code is proposed here instead of
			// by PrviSlobodanBrojListener.
			if ((Dodatak.kompred()) && (!Dodatak.kompred_za_sela())) {
				this.txtSifra.requestFocus();
				this.txtSifra.selectAll();
				// prva slobodna sifra iznad 3000
				String sql = "SELECT (MIN(SIFRA) + 1) AS BROJ FROM komt WHERE SIFRAP = 1 AND (SIFRA + 1) > 0 AND (SIFRA + 1) NOT IN (SELECT SIFRA FROM komt WHERE SIFRAP = 1) AND SIFRA > 3000";

				// The query looks only at SIFRAP 1 and codes above 3000. It takes the smallest
				// code whose successor is unused and adds one. With 3001, 3002 and 3004 present,
				// the candidates are 3002 and 3004, so it proposes 3003.
				CursorTableModel rs_broj = DataCollector.vratiKursorZa(sql, null);
				// An empty cursor proposes code 1.
				this.txtSifra.setText((rs_broj.isEmpty() ? 1 : rs_broj.getIntAtCol("BROJ"))
						+ "");
			}
			// Marks the record as not found, so naEkran clears the other inputs for a new entry.
			this.slogPronadjen = false;
			naEkran();
			return true;
		}
		{
			// Every later check works on the field snapshot taken here, not on the live control
			// text.
			saEkrana();
			if (this.sifra == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifru KOMITENTA je neophodno unijeti.");
				SwingUtil.setFocusTo(this.txtSifra, true);
				return false;
			}
			// Looks up the row ID for the entered code so the other checks and brisanje can use
			// komtid. This lookup has no SIFRAP condition.
			dodajUslov("SIFRA", this.sifra);

			CursorTableModel rs = findCol("komt", "ID");
			boolean result = !rs.isEmpty();
			this.komtid = (result ? rs.getIntAtCol("ID") : 0);

			if (aControl == this.txtIndikator) {
				return true;
			}
			if (this.indikator.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Oznaku P,F,N,D ili H je neophodno unjeti.");
				SwingUtil.setFocusTo(this.txtIndikator, true);
				return false;
			}
			// Outside Bijeljina only P, F and N are accepted; Bijeljina also accepts D and H. A
			// blank value is caught just above.
			if (!Dodatak.vodovod_bijeljina()) {
				if ((this.indikator.length() > 0)
						&& ((!this.indikator.equalsIgnoreCase("P")) && (!this.indikator.equalsIgnoreCase("F")) && (!this.indikator
								.equalsIgnoreCase("N")))) {
					SwingUtil
							.prikaziNeispravanUnos(
									this,
									" Unesite P za preduzeće, F za fizičko lice ili N za nosioca fakture! ");
					SwingUtil.setFocusTo(this.txtIndikator, true);
					return false;
				}
			} else if ((this.indikator.length() > 0)
					&& ((!this.indikator.equalsIgnoreCase("P"))
							&& (!this.indikator.equalsIgnoreCase("F"))
							&& (!this.indikator.equalsIgnoreCase("N"))
							&& (!this.indikator.equalsIgnoreCase("D")) && (!this.indikator
							.equalsIgnoreCase("H")))) {
				SwingUtil
						.prikaziNeispravanUnos(
								this,
								" Unesite P za preduzeće, F za fizičko lice, N za nosioca fakture, D za dobavljača ili H za hidrant! ");
				SwingUtil.setFocusTo(this.txtIndikator, true);
				return false;
			}
			if (aControl == this.txtNaziv) {
				return true;
			}
			if (this.naziv.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
				SwingUtil.setFocusTo(this.txtNaziv, true);
				return false;
			}
			if (Dodatak.vodovod_bijeljina()) {
				// Leaving the Cyrillic name empty fills it from the Latin name through
				// PrevodCirilica. Later checks reject it only if it is still empty after that.
				if (aControl == this.txtNazivCir) {
					if (this.nazivcir.length() == 0) {
						this.txtNazivCir.setText(PrevodCirilica.prevedi(this.naziv));
					}
					return true;
				}
				if (this.nazivcir.length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Naziv komintenta je neophodno unijeti.");
					SwingUtil.setFocusTo(this.txtNazivCir, true);
					return false;
				}
			}
			if (aControl == this.txtOpis1) {
				return true;
			}
			if (Dodatak.vodovod_bijeljina()) {
				if (aControl == this.txtVlNekretn) {
					return true;
				}
				if (aControl == this.txtOsnovReg) {
					return true;
				}
			}
			if (aControl == this.txtMesto) {
				return true;
			}
			if (this.mesto == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifru mjesta je neophodno unijeti.");
				SwingUtil.setFocusTo(this.txtMesto, true);
				return false;
			}
			// At the street field, a name listener and a browse key filtered by the chosen place
			// are attached, using the place code validated just above.
			if (aControl == this.txtUlica) {
				this.txtUlica.addFocusListener(new NazivPoKljucuListener(this.txtUlica, this.txtUlicaNatpis,
						"ULICA", "SIFRA", "NAZIV", "MESTO", Integer.valueOf(this.mesto)));
				KeyListeners.poveziBrowseUlica(this.txtUlica, application, this.mesto);
				return true;
			}
			// A nonzero street code with an empty name means the filtered lookup found no such
			// street.
			if ((this.ulica != 0) && (this.txtUlicaNatpis.getText().length() == 0)) {
				SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste neispravnu šifru ulice!");
				SwingUtil.setFocusTo(this.txtUlica, true);
				return false;
			}
			// Resolves the stored street ID from the place and street codes together, because
			// street codes are looked up per place.
			dodajUslov("MESTO", this.mesto);
			dodajUslov("SIFRA", this.ulica);

			rs = findCol("ulica", "ID");
			result = !rs.isEmpty();
			this.ulicaid = (result ? rs.getIntAtCol("ID") : 0);
			if (aControl == this.txtKucnibr) {
				return true;
			}
			// Bijeljina outside the VODA application skips this whole block, which matches the
			// view-only controls set in layoutComponentsEast.
			if (!Dodatak.vodovod_bijeljina() || (Opcije.aplikacija.equalsIgnoreCase("VODA"))) {
				if (Dodatak.vodovod_bijeljina()) {
					if (aControl == this.txtIntKucnibr) {
						return true;
					}
				}

				if ((Dodatak.kompred()) && (aControl == this.txtAdresa)) {
					return true;
				}
				if (aControl == this.txtKategorija) {
					return true;
				}
				// This check shows an information message instead of an invalid-input message, but
				// it still blocks with false.
				if ((this.kategorija != 0)
						&& (this.txtKategorijaNatpis.getText().trim().length() == 0)) {
					SwingUtil.prikaziInformaciju(this, "Unesite ispravnu kategoriju!");
					SwingUtil.setFocusTo(this.txtKategorija, true);
					return false;
				}
				if (aControl == this.txtPodkategorija) {
					return true;
				}
				if (Dodatak.vodovod_bijeljina()) {
					if (aControl == this.txtDatKanal) {
						return true;
					}
					// Bijeljina requires the sewer connection date for podkategorija codes above
					// 10. For example, podkategorija 12 with a blank Dat.kanal. stops here.
					if ((this.podkategorija > 10) && (this.datKanal == null)) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Morate unijeti datum priključenja na kanalizaciju!");
						SwingUtil.setFocusTo(this.txtDatKanal, true);
						return false;
					}
					if (aControl == this.txtSepUgovor) {
						return true;
					}
					if (aControl == this.txtDatSep) {
						return true;
					}
				}
				if (aControl == this.txtBrclanova) {
					return true;
				}
				if (aControl == this.txtBrojKomtSifra) {
					return true;
				}
				if (aControl == this.txtBrPlombe) {
					return true;
				}
				if (aControl == this.txtDatumPl) {
					return true;
				}
				if (((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || (Dodatak.vodovodGacko())
						|| opcijaKomunalVoda) && (aControl == this.txtPausal)) {
					return true;
				}
				if (Dodatak.vodovod_bijeljina()) {
					if (aControl == this.txtBrLk) {
						return true;
					}
					if (aControl == this.txtDatRegistracije) {
						return true;
					}
					if (aControl == this.txtDatPreregistracije) {
						return true;
					}
					if (aControl == this.txtDatUpisaKnjiga) {
						return true;
					}
					if (aControl == this.txtDatTuzbe) {
						return true;
					}
				}
				if ((Dodatak.kompred()) && (aControl == this.txtUgovor)) {
					return true;
				}
				if (aControl == this.txtDatUgovora) {
					return true;
				}
				if (Dodatak.vodovod_bijeljina()) {
					if (aControl == this.txtBrOslKubik)
						return true;
				}

				// The linked komitent is checked for the same four variants that saEkrana reads.
				if (((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || (Dodatak.vodovodGacko())
						|| opcijaKomunalVoda)) {
					if (aControl == this.txtVezniKomitent) {
						return true;
					}
					if ((this.sifraVeznogKomt != 0)
							&& (this.txtVezniKomitentNaziv.getText().trim().length() == 0)) {
						SwingUtil.prikaziInformaciju(this,
								"Molimo Vas, unesite ispravnu šifru korisnika!");
						SwingUtil.setFocusTo(this.txtVezniKomitent, true);
						return false;
					}
					if (aControl == this.txtProcenat) {
						return true;
					}

				}
				if (aControl == this.txtBrojilo) {
					return true;
				}
				if (aControl == this.txtStanjeBrojila) {
					return true;
				}
				if (aControl == this.txtPausal1) {
					return true;
				}
				// The sum is refreshed once validation passes txtPausal1 and is truncated to an
				// integer. For example, 2.5, 3.5 and 100.2 give 106.2, shown as 106.
				this.txtZbirStanja.setText((int) (this.pausal1 + this.pausal2 + this.stanje) + "");
				if (aControl == this.txtPausal2) {
					return true;
				}
				if (Dodatak.vodovod_bijeljina()) {
					if (aControl == this.txtBrojilo1) {
						return true;
					}
					if (aControl == this.txtStanjeBrojila1) {
						return true;
					}
				}

				if (aControl == this.txtDatumZadnjegOcitavanja) {
					return true;
				}
				if (aControl == this.txtDatBazdarenja) {
					return true;
				}
				if (aControl == this.txtModul) {
					return true;
				}
				if (aControl == this.txtCvodjed) {
					return true;
				}

				if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || opcijaKomunalVoda) {
					if (aControl == this.txtCSmeca) {
						return true;
					}
					if (aControl == this.txtPovrsina) {
						return true;
					}

					// The only place that turns the typed cSmeca code into the cene ID that upis
					// writes to CSMECA. It runs only once validation goes past Površina.
					dodajUslov("SIFRA", this.cSmeca);
					CursorTableModel rs_csmeca = findCol("cene", "ID");
					this.cSmecaid = (!rs_csmeca.isEmpty() ? rs_csmeca.getIntAtCol("ID")
							: 0);
				}
				if (aControl == this.txtZirorac) {
					return true;
				}
				if (aControl == this.txtZiroracKM) {
					return true;
				}
				if (aControl == this.txtOpis2) {
					return true;
				}
				if (aControl == this.txtOpis3) {
					return true;
				}
				if (aControl == this.txtTel) {
					return true;
				}
				if (aControl == this.txtEmail) {
					return true;
				}
				if ((this.email.length() > 0)
						&& ((!this.email.contains("@")) || (!this.email.contains("."))
								|| (this.email.contains(" ")))) {
					SwingUtil.prikaziNeispravanUnos(this, "Nepravilan format e-mail polja!");
					SwingUtil.setFocusTo(this.txtEmail, true);
					return false;
				}
				if (aControl == this.txtPutnik) {
					return true;
				}
				// As with the street, an empty putnik name next to a nonzero code means the code
				// was not found.
				if ((this.putnik != 0) && (this.txtPutnikNatpis.getText().length() == 0)) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji putnik pod tom šifrom!");
					SwingUtil.setFocusTo(this.txtPutnik, true);
					return false;
				}
				if (Dodatak.vodovod_bijeljina()) {
					if (aControl == this.txtOpis5)
						return true;
					if (aControl == this.txtOpis4)
						return true;
					if (aControl == this.txtUpr3)
						return true;
					if (aControl == this.txtDatUpr3)
						return true;
				}
				if (Dodatak.vodovod_bijeljina()) {
					if (aControl == this.txtNosiocFa)
						return true;
					if (aControl == this.txtNosiocHi)
						return true;
					if (aControl == this.txtNapomena)
						return true;
				}
			}
			// The checks from here on run for every variant, including Bijeljina outside VODA.
			if (aControl == this.txtIdentbroj) {
				return true;
			}
			if (aControl == this.txtPdv) {
				return true;
			}
			// Tests the control text, not the pdv field, so a blank D/N entry is rejected whatever
			// DaNeDocument reports.
			if (this.txtPdv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N.");
				SystemOut.println(aControl);
				SwingUtil.setFocusTo(this.txtPdv, true);
				return false;
			}
			if (aControl == this.txtPdvbroj) {
				return true;
			}

			// The PDV number is required only for taxpayers of type P, and never for verzija "S".
			if ((this.pdvbroj.length() == 0) && (this.pdv.booleanValue())
					&& (!Opcije.verzija.equalsIgnoreCase("S")) && (this.indikator.equalsIgnoreCase("P"))) {
				SwingUtil.prikaziNeispravanUnos(this, "Neophodno je unijeti PDV BROJ komitenta.");
				SwingUtil.setFocusTo(this.txtPdvbroj, true);
				return false;
			}

			if (aControl == this.txtEntitet) {
				return true;
			}

			// The entity must be set. naEkran's RS default and the expansion in saEkrana usually
			// supply it.
			if (this.entitet.length() == 0) {
				SwingUtil
						.prikaziNeispravanUnos(
								this,
								Opcije.verzija.equalsIgnoreCase("S") ? " Neophodno unijeti  SRB ili INO ."
										: " Neophodno unijeti entitet (RS ,BIH,INO,BD) .");
				SwingUtil.setFocusTo(this.txtEntitet, true);
				return false;
			}
			if (aControl == this.txtUpisao) {
				return true;
			}
			if (aControl == this.txtDatUpisa) {
				return true;
			}
			// Reached only when every check passed, including controls not named in the chain.
			return true;
		}

	}

	/**
	 * Reloads the record first so that the confirmation shows its stored name. If nothing is found
	 * it returns silently, and it asks before passing the delete to the superclass.
	 */
	public void deletePressed(Component aControl) {

		citanje();
		if (!slogPronadjen) {
			return;
		}

		// This local potvrda is separate from the inherited potvrda that initComponents passes to
		// listeners.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komitent \"" + this.naziv + "\"");

		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	/**
	 * The Karton action opens RegistarKarton for the code on screen and tells it whether the
	 * record exists. Any other print name goes to the superclass.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aName.equalsIgnoreCase("Karton")) {
			// Needed so that sifra holds the code currently typed, not the one last loaded.
			saEkrana();

			RegistarKarton form = new RegistarKarton(application, sifra, slogPronadjen);
			application.showFrame(form);
			return;
		}
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * The plain print action always opens StampaKomitent, whatever record is on screen.
	 */
	public void printPressed(Component aControl) {
		StampaKomitent form = new StampaKomitent(application);
		application.showFrame(form);
	}

	/**
	 * Reads the komt row for the entered code into the fields and returns whether it was found. It
	 * then follows stored IDs to the codes and names shown on screen, and each lookup runs even
	 * when the record was not found. The order matters, because some lookups use IDs read earlier
	 * in the method, such as cSmecaid, komtid, ulicaid and vezniKomtID.
	 */
	public boolean citanje() {

		// Called only to take the code from the screen; the other fields it fills are overwritten
		// below.
		saEkrana();
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", this.sifra);

		CursorTableModel rs = readTab("komt");

		this.slogPronadjen = (!rs.isEmpty());
		this.naziv = (this.slogPronadjen ? rs.getStringAtCol("NAZIV") : "");
		if (Dodatak.vodovod_bijeljina()) {
			this.nazivcir = (this.slogPronadjen ? rs.getStringAtCol("NAZIVCIR") : "");
			this.vlNekretn = (this.slogPronadjen ? rs.getStringAtCol("VLNEKRETN") : "");
			this.osnovReg = (this.slogPronadjen ? rs.getStringAtCol("OSNOVREG") : "");
			this.intkucnibr = (this.slogPronadjen ? rs.getStringAtCol("INTKUCNIBR") : "");

			this.datKanal = (this.slogPronadjen ? rs.getDateAtCol("DATKANAL") : null);
			this.datSep = (this.slogPronadjen ? rs.getDateAtCol("DATSEP") : null);
			this.sepUgovor = (this.slogPronadjen ? rs.getStringAtCol("SEPUGOVOR") : "");
			this.brLk = (this.slogPronadjen ? rs.getStringAtCol("BRLK") : "");
			this.datRegistracije = (this.slogPronadjen ? rs.getDateAtCol("DATREGISTRACIJE") : null);
			this.datPreregistracije = (this.slogPronadjen ? rs.getDateAtCol("DATPREREGISTRACIJE") : null);
			this.datUpisaKnjiga = (this.slogPronadjen ? rs.getDateAtCol("DATUMUPISAKNJIGA") : null);
			// Bijeljina reads UGOVOR as an integer flag here, while kompred below reads the same
			// column name as text. Each variant writes it the same way in upis.
			this.racM2 = (this.slogPronadjen ? rs.getBoolIntAtCol("UGOVOR").booleanValue() : false);
			this.datTuzbe = (this.slogPronadjen ? rs.getDateAtCol("DATTUZBE") : null);
		}
		if (Dodatak.kompred()) {
			this.ugovor = (this.slogPronadjen ? rs.getStringAtCol("UGOVOR") : "");
		}
		this.datUgovora = (this.slogPronadjen ? rs.getDateAtCol("DATUGOVORA") : null);
		if (Dodatak.vodovod_bijeljina()) {
			this.broslkubik = (this.slogPronadjen ? rs.getIntAtCol("BROSLKUBIK") : 0);
			this.brojilo1 = (this.slogPronadjen ? rs.getStringAtCol("BROJILO1") : "");
			this.stanje1 = (this.slogPronadjen ? rs.getDoubleAtCol("BROJSTANJ1") : 0);
			this.napomena = (this.slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "");
			this.ppl = (this.slogPronadjen ? rs.getBoolIntAtCol("PPL").booleanValue() : false);
			this.secuVentil = (this.slogPronadjen ? rs.getBoolIntAtCol("SECUVENTIL").booleanValue()
					: false);
			this.latinica = (this.slogPronadjen ? rs.getBoolIntAtCol("LATINICA").booleanValue()
					: false);

			this.opis4 = (this.slogPronadjen ? rs.getStringAtCol("OPIS4") : "");
			this.opis5 = (this.slogPronadjen ? rs.getStringAtCol("OPIS5") : "");
			this.csep = (this.slogPronadjen ? rs.getIntAtCol("CSEP") : 0);
			this.upr3 = (this.slogPronadjen ? rs.getStringAtCol("UPR3") : "");
			this.datumUpr3 = (this.slogPronadjen ? rs.getDateAtCol("DATUPR3") : null);
		}
		this.ulicaid = (this.slogPronadjen ? rs.getIntAtCol("ULICAID") : 0);
		this.komtid = (this.slogPronadjen ? rs.getIntAtCol("ID") : 0);
		this.kucnibr = (this.slogPronadjen ? rs.getStringAtCol("KUCNIBR") : "");
		this.kategorija = (this.slogPronadjen ? rs.getIntAtCol("KATEGORIJA") : 0);
		this.podkategorija = (this.slogPronadjen ? rs.getIntAtCol("PODKATEGORIJA") : 0);
		// Kept local because the table stores an ID. It is turned into the code brojkomt further
		// down.
		int brojkomtid = this.slogPronadjen ? rs.getIntAtCol("BROJKOMTID") : 0;
		this.brclanova = (this.slogPronadjen ? rs.getIntAtCol("BRCLAN") : 0);
		this.brojilo = (this.slogPronadjen ? rs.getStringAtCol("BROJILO") : "");
		this.saldo = (this.slogPronadjen ? rs.getDoubleAtCol("PROSJEK") : 0.0D);
		this.pausal1 = (this.slogPronadjen ? rs.getDoubleAtCol("PAUSAL1") : 0.0D);
		this.pausal2 = (this.slogPronadjen ? rs.getDoubleAtCol("PAUSAL2") : 0.0D);
		this.stanje = (this.slogPronadjen ? rs.getDoubleAtCol("BROJSTANJ") : 0.0D);
		this.datbazdarenja = (this.slogPronadjen ? rs.getDateAtCol("DATBAZDARENJA") : null);
		if (Dodatak.vodovod_bijeljina()) {
			this.modul = (this.slogPronadjen ? rs.getStringAtCol("MODUL") : "");
		}
		this.datzadcitanja = (this.slogPronadjen ? rs.getDateAtCol("DATPOSZAD") : null);
		this.brPlombe = (this.slogPronadjen ? rs.getStringAtCol("BR_PLOMBE") : "");
		this.datumPl = (this.slogPronadjen ? rs.getDateAtCol("DATUM_PL") : null);
		this.mesto = (this.slogPronadjen ? rs.getIntAtCol("MESTO") : 0);
		this.tel = (this.slogPronadjen ? rs.getStringAtCol("TEL") : "");
		this.zirorac = (this.slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "");
		this.ziroracKM = (this.slogPronadjen ? rs.getStringAtCol("ZIRORACKM") : "");
		this.indikator = (this.slogPronadjen ? rs.getStringAtCol("INDIKATOR") : "");
		this.putnik = (this.slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0);
		this.pdv = Boolean.valueOf(this.slogPronadjen ? rs.getBoolEunAtCol("PDV").booleanValue() : false);
		this.email = (this.slogPronadjen ? rs.getStringAtCol("EMAIL") : "");
		// Natural persons (F) keep their number in MATICNI and others in IDENTBROJ, matching the
		// column choice in upis.
		this.identbroj = (this.slogPronadjen ? this.indikator.equalsIgnoreCase("F") ? rs.getStringAtCol("MATICNI")
				: rs.getStringAtCol("IDENTBROJ")
				: "");
		this.pdvbroj = (this.slogPronadjen ? rs.getStringAtCol("PDVBROJ") : "");
		this.entitet = (this.slogPronadjen ? rs.getStringAtCol("ENTITET") : "");
		this.opis1 = (this.slogPronadjen ? rs.getStringAtCol("OPIS1") : "");
		this.opis2 = (this.slogPronadjen ? rs.getStringAtCol("OPIS2") : "");
		this.opis3 = (this.slogPronadjen ? rs.getStringAtCol("OPIS3") : "");
		this.cvoda = (this.slogPronadjen ? rs.getIntAtCol("CVODA") : 0);
		this.cdop1 = (this.slogPronadjen ? rs.getIntAtCol("CDOP1") : 0);
		this.cdop2 = (this.slogPronadjen ? rs.getIntAtCol("CDOP2") : 0);
		this.ckan = (this.slogPronadjen ? rs.getIntAtCol("CKAN") : 0);
		// Vod. jedinica is the only service flag stored as the OP column. The other flags come
		// from nonzero price IDs.
		this.racCvodjed = (this.slogPronadjen ? rs.getIntAtCol("OP") == 1 : false);
		this.cvodjed = (this.slogPronadjen ? rs.getIntAtCol("CVODJED") : 0);
		if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || opcijaKomunalVoda) {
			this.adresa = (this.slogPronadjen ? rs.getStringAtCol("ADRESA") : "");

			// CSMECA holds a cene ID, which is turned into the visible code just after the variant
			// blocks.
			this.cSmecaid = (this.slogPronadjen ? rs.getIntAtCol("CSMECA") : 0);
			this.povrsina = (this.slogPronadjen ? rs.getDoubleAtCol("POVRSINA") : 0.0D);
		}
		this.racM = (this.slogPronadjen ? rs.getBoolIntAtCol("INTERNI").booleanValue() : false);
		if (Dodatak.vodovod_bijeljina()) {
			this.racSep = (this.slogPronadjen ? rs.getBoolIntAtCol("SEPTICKA").booleanValue() : false);
		}
		this.racM1 = (this.slogPronadjen ? rs.getBoolIntAtCol("TUZBA").booleanValue() : false);
		this.racDk = (this.slogPronadjen ? rs.getBoolIntAtCol("AKTIVAN").booleanValue() : false);
		if (opcija_kamata) {
			this.racBezKamate = (this.slogPronadjen ? rs.getBoolIntAtCol("DK").booleanValue() : false);
		}
		this.racApr = (this.slogPronadjen ? rs.getBoolIntAtCol("APR").booleanValue() : false);
		int sifkor = this.slogPronadjen ? rs.getIntAtCol("SIFKOR") : 0;
		// Bijeljina keeps the entry timestamp in DATUPISA, which upis sets on each save. The other
		// variants read DATUM_U, which upis does not write.
		this.datupisa = (this.slogPronadjen ? Dodatak.vodovod_bijeljina() ? rs.getDateTimeAtCol("DATUPISA")
				: rs.getDateTimeAtCol("DATUM_U")
				: null);

		if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || opcijaKomunalVoda
				|| (Dodatak.vodovodGacko())) {
			this.procenat = (this.slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0.0D);
			this.pausal = (this.slogPronadjen ? rs.getDoubleAtCol("PAUSAL") : 0.0D);
			this.vezniKomtID = (this.slogPronadjen ? rs.getIntAtCol("VEZNIKOMTID") : 0);
		}
		// Turns the stored price ID into the cene code. An ID of 0 usually finds nothing, which
		// leaves the code 0.
		dodajUslov("ID", this.cSmecaid);
		CursorTableModel rs_csmeca = findCol("cene", "SIFRA");
		this.cSmeca = (!rs_csmeca.isEmpty() ? rs_csmeca.getIntAtCol("SIFRA") : 0);

		// Two-step lookup: nosiocks gives the holder ID for this komtid, and the komt row with
		// that ID gives the code and name shown in KS. With no nosiocks row, the ID 0 is searched.
		dodajUslov("KOMTID", this.komtid);
		rs = readTab("nosiocks");
		boolean result = !rs.isEmpty();
		dodajUslov("ID", result ? rs.getIntAtCol("NOSIOCID") : 0);
		rs = readTab("komt");
		result = !rs.isEmpty();
		this.nosiocKsNaziv = (result ? rs.getStringAtCol("NAZIV") : "");
		this.nosiocKsSifra = (result ? rs.getIntAtCol("SIFRA") : 0);
		dodajUslov("ID", brojkomtid);
		rs = findCol("komt", "SIFRA");
		result = !rs.isEmpty();
		this.brojkomt = (result ? rs.getIntAtCol("SIFRA") : 0);
		// The service flags are derived here from the price IDs, so a service whose price lookup
		// in upis found nothing reads back as unticked.
		this.racVoda = (this.cvoda != 0);
		this.racDop1 = (this.cdop1 != 0);
		this.racDop2 = (this.cdop2 != 0);
		this.racCkan = (this.ckan != 0);
		this.racSep = (this.csep != 0);
		dodajUslov("ID", this.ulicaid);
		rs = readTab("ulica");
		result = !rs.isEmpty();
		this.ulicaNatpis = (result ? rs.getStringAtCol("NAZIV") : "");
		this.ulica = (result ? rs.getIntAtCol("SIFRA") : 0);
		// SIFKOR stores Procedure.kor_javna in upis, so the operator is found by the korisnik
		// JAVNA column and shown as "IME - NAZIV".
		dodajUslov("JAVNA", sifkor);
		rs = readTab("korisnik");
		result = !rs.isEmpty();
		this.upisao = (result ? rs.getStringAtCol("IME") + " - " + rs.getStringAtCol("NAZIV") : "");
		dodajUslov("ID", this.vezniKomtID);
		rs = findCol("komt", "SIFRA");
		result = !rs.isEmpty();
		this.sifraVeznogKomt = (result ? rs.getIntAtCol("SIFRA") : 0);
		// Bijeljina only: the nosiocfa holder is found by komtid, then its komt code is read.
		// nosiocHi is not set in this method.
		if (Dodatak.vodovod_bijeljina()) {
			dodajUslov("KOMTID", this.komtid);

			rs = readTab("nosiocfa");

			result = !rs.isEmpty();
			this.nosiocid = (result ? rs.getIntAtCol("NOSIOCID") : 0);
			dodajUslov("ID", this.nosiocid);

			rs = readTab("komt");
			result = !rs.isEmpty();
			this.nosiocFa = (result ? rs.getIntAtCol("SIFRA") : 0);
		}
		// Refreshes the name fields from whatever the controls hold now. naEkran, which writes the
		// new codes, repeats these calls afterwards.
		NazivPoKljucuListener.odreagujZa(this.txtMesto);
		NazivPoKljucuListener.odreagujZa(this.txtUlica);
		NazivPoKljucuListener.odreagujZa(this.txtCvodjed);
		if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || opcijaKomunalVoda) {
			NazivPoKljucuListener.odreagujZa(this.txtCSmeca);
		}
		NazivPoKljucuListener.odreagujZa(this.txtKategorija);
		NazivPoKljucuListener.odreagujZa(this.txtPodkategorija);
		NazivPoKljucuListener.odreagujZa(this.txtBrojKomtSifra);
		if (Dodatak.vodovod_bijeljina()) {
			NazivPoKljucuListener.odreagujZa(this.txtNosiocFa);
			NazivPoKljucuListener.odreagujZa(this.txtNosiocHi);
		}

		return this.slogPronadjen;
	}

	/**
	 * Writes the komt row for the current code from the fields filled by saEkrana. It first asks
	 * about a duplicate PDV number, then resolves price IDs and linked-komitent IDs, and then
	 * collects column values by variant. A null date is written as 01.01.0001. Returns what
	 * insertTab reports.
	 */
	public boolean upis() {
		boolean provjera_pdv = Boolean.valueOf(this.pdv.booleanValue()).booleanValue();

		// For a P-type taxpayer, another komt with the same PDV number under this company needs
		// confirmation. Declining returns false with focus on the PDV number.
		if (provjera_pdv && (indikator.equalsIgnoreCase("P"))) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("PDVBROJ", this.pdvbroj);

			CursorTableModel rs = findCol("komt", "SIFRA");
			if ((!rs.isEmpty()) && (rs.getIntAtCol("SIFRA") != this.sifra)) {
				boolean result = SwingUtil
						.izmjenaPotvrdjena(this,
								"Ovaj PDV BROJ je već iskorišten za komitenta pod šifrom  "
										+ rs.getStringAtCol("SIFRA") + " !");
				if (!result) {
					SwingUtil.setFocusTo(this.txtPdvbroj, true);
					return false;
				}
			}
		}

		// Each ticked service takes the cjenovni ID for the current kategorija and podkategorija.
		// The codes are 1 for water, 3 and 4 for the two extras, 2 for sewer and 6 for the septic
		// service. No match stores 0.
		if (this.racVoda) {
			dodajUslov("KATEGORIJA", this.kategorija);
			dodajUslov("PODKATEGORIJA", this.podkategorija);
			dodajUslov("USLUGAVOD", 1);
			CursorTableModel rs = findCol("cjenovni", "ID");
			this.cvoda = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			SystemOut.println("(cvoda)***********************" + this.cvoda);
		}

		if (this.racDop1) {
			dodajUslov("KATEGORIJA", this.kategorija);
			dodajUslov("PODKATEGORIJA", this.podkategorija);
			dodajUslov("USLUGAVOD", 3);
			CursorTableModel rs = findCol("cjenovni", "ID");
			this.cdop1 = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			SystemOut.println("(cdop1)***********************" + this.cdop1);

		}
		if (this.racDop2) {
			dodajUslov("KATEGORIJA", this.kategorija);
			dodajUslov("PODKATEGORIJA", this.podkategorija);
			dodajUslov("USLUGAVOD", 4);
			CursorTableModel rs = findCol("cjenovni", "ID");
			this.cdop2 = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			SystemOut.println("(cdop2)***********************" + this.cdop2);

		}
		if (this.racCkan) {
			dodajUslov("KATEGORIJA", this.kategorija);
			dodajUslov("PODKATEGORIJA", this.podkategorija);
			dodajUslov("USLUGAVOD", 2);
			CursorTableModel rs = findCol("cjenovni", "ID");
			this.ckan = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			SystemOut.println("(ckan)***********************" + this.ckan);

		}
		if ((Dodatak.vodovod_bijeljina()) && (this.racSep)) {
			dodajUslov("KATEGORIJA", this.kategorija);
			dodajUslov("PODKATEGORIJA", this.podkategorija);
			dodajUslov("USLUGAVOD", 6);
			CursorTableModel rs = findCol("cjenovni", "ID");
			this.csep = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		}

		// Turns the linked komitent code into its ID, within the company when komtpred is on. A
		// code of 0 normally finds nothing and stores 0.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", this.sifraVeznogKomt);
		CursorTableModel rs_vezni_komt = findCol("komt", "ID");
		this.vezniKomtID = (!rs_vezni_komt.isEmpty() ? rs_vezni_komt.getIntAtCol("ID") : 0);

		// Same conversion for the main komitent code, stored as BROJKOMTID further down.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", this.brojkomt);
		CursorTableModel rs = findCol("komt", "ID");
		int brojkomtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// These conditions select the row that insertTab writes, by company and code.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("sifra", this.sifra);

		dodajUpis("NAZIV", this.naziv);
		if (Dodatak.vodovod_bijeljina()) {
			dodajUpis("NAZIVCIR", this.nazivcir);
			dodajUpis("VLNEKRETN", this.vlNekretn);
			dodajUpis("OSNOVREG", this.osnovReg);
			// Only the VODA application writes the Bijeljina utility columns. Other applications
			// leave them untouched, matching the view-only form.
			if (Opcije.aplikacija.equalsIgnoreCase("VODA")) {
				dodajUpis("INTKUCNIBR", this.intkucnibr);
				// A null date is never written. It becomes the fixed date 01.01.0001, and the same
				// rule applies to every date column below.
				dodajUpis("DATKANAL", this.datKanal == null ? Util.strToDate("01.01.0001") : this.datKanal);
				dodajUpis("DATSEP", this.datSep == null ? Util.strToDate("01.01.0001") : this.datSep);
				dodajUpis("SEPUGOVOR", this.sepUgovor);
				dodajUpis("BRLK", this.brLk);
				dodajUpis("DATREGISTRACIJE", this.datRegistracije == null ? Util.strToDate("01.01.0001")
						: this.datRegistracije);
				dodajUpis("DATPREREGISTRACIJE", this.datPreregistracije == null ? Util
						.strToDate("01.01.0001") : this.datPreregistracije);
				dodajUpis("DATUMUPISAKNJIGA", this.datUpisaKnjiga == null ? Util.strToDate("01.01.0001")
						: this.datUpisaKnjiga);
				dodajUpis("UGOVOR", this.racM2 ? new Integer(1).intValue() : 0);
				dodajUpis("SEPTICKA", this.racSep ? new Integer(1).intValue() : 0);
				dodajUpis("CSEP", this.csep);
				dodajUpis("DATTUZBE",
						this.datTuzbe == null ? Util.strToDate("01.01.0001") : this.datTuzbe);
				dodajUpis("DATUGOVORA", this.datUgovora == null ? Util.strToDate("01.01.0001")
						: this.datUgovora);
				dodajUpis("BROSLKUBIK", this.broslkubik);
				dodajUpis("BROJILO1", this.brojilo1);
				dodajUpis("BROJSTANJ1", this.stanje1);
				dodajUpis("NAPOMENA", this.napomena);
				dodajUpis("SECUVENTIL", this.secuVentil ? new Integer(1).intValue() : 0);
				dodajUpis("LATINICA", this.latinica ? 1 : 0);
				dodajUpis("OPIS4", this.opis4);
				dodajUpis("OPIS5", this.opis5);
				dodajUpis("UPR3", this.upr3);
				dodajUpis("DATUPR3",
						this.datumUpr3 == null ? Util.strToDate("01.01.0001") : this.datumUpr3);
				dodajUpis("MODUL", this.modul);
			}
			dodajUpis("PPL", this.ppl ? new Integer(1).intValue() : 0);
		}
		if (opcija_vodovod_vlasenica || (Dodatak.kompred())
				|| (opcijaKomunalVoda)) {
			dodajUpis("CSMECA", this.cSmecaid);
			dodajUpis("POVRSINA", this.povrsina);
		}
		// kompred stores the typed address. Other variants store the street name plus the house
		// number; for example "Glavna" and "12" give "Glavna 12", and with no street name the
		// result is " 12".
		if (Dodatak.kompred()) {
			dodajUpis("UGOVOR", this.ugovor);
			dodajUpis("DATUGOVORA", this.datUgovora == null ? Util.strToDate("01.01.0001")
					: this.datUgovora);
			dodajUpis("ADRESA", this.adresa);
		} else {
			dodajUpis("ADRESA", this.txtUlicaNatpis.getText().trim() + " " + this.kucnibr);
		}

		dodajUpis("MESTO", this.mesto);
		dodajUpis("TEL", this.tel);
		dodajUpis("ZIRORAC", this.zirorac);
		dodajUpis("ZIRORACKM", this.ziroracKM);
		dodajUpis("INDIKATOR", this.indikator);
		dodajUpis("PUTNIK", this.putnik);
		dodajUpis("PDV", this.pdv.booleanValue() ? "D" : "N");
		// Flags, e-mail and descriptions are not written by Bijeljina outside VODA, where those
		// inputs are view-only.
		if (!Dodatak.vodovod_bijeljina() || (Opcije.aplikacija.equalsIgnoreCase("VODA"))) {
			dodajUpis("INTERNI", this.racM ? new Integer(1).intValue() : 0);
			dodajUpis("TUZBA", this.racM1 ? new Integer(1).intValue() : 0);
			dodajUpis("AKTIVAN", this.racDk ? new Integer(1).intValue() : 0);
			if (opcija_kamata) {
				dodajUpis("DK", this.racBezKamate ? new Integer(1).intValue() : 0);
			}
			dodajUpis("APR", this.racApr ? new Integer(1).intValue() : 0);
			dodajUpis("EMAIL", this.email);
			dodajUpis("OPIS1", this.opis1);
			dodajUpis("OPIS2", this.opis2);
			dodajUpis("OPIS3", this.opis3);
		}
		// F-type records put the entered number in MATICNI and a fixed constant in IDENTBROJ.
		// Other types put the entered number in IDENTBROJ.
		dodajUpis(this.indikator.equalsIgnoreCase("F") ? "MATICNI" : "IDENTBROJ", this.identbroj);
		if (this.indikator.equalsIgnoreCase("F")) {
			dodajUpis("IDENTBROJ", "1111111111111");
		}
		dodajUpis("PDVBROJ", this.pdvbroj);
		dodajUpis("ENTITET", this.entitet);
		dodajUpis("ULICAID", this.ulicaid);
		dodajUpis("KUCNIBR", this.kucnibr);
		// Meter, price and plumbing data follow the same VODA rule as the flags above.
		if (!Dodatak.vodovod_bijeljina() || (Opcije.aplikacija.equalsIgnoreCase("VODA"))) {
			dodajUpis("KATEGORIJA", this.kategorija);
			dodajUpis("PODKATEGORIJA", this.podkategorija);
			dodajUpis("BRCLAN", this.brclanova);
			dodajUpis("BROJILO", this.brojilo);
			dodajUpis("PAUSAL1", this.pausal1);
			dodajUpis("PAUSAL2", this.pausal2);
			if ((opcija_vodovod_vlasenica) || (Dodatak.kompred()) || opcijaKomunalVoda
					|| (Dodatak.vodovodGacko())) {
				dodajUpis("VEZNIKOMTID", this.vezniKomtID);
				dodajUpis("PROCENAT", this.procenat);
				dodajUpis("PAUSAL", this.pausal);
			}
			dodajUpis("DATUM_PL", this.datumPl == null ? Util.strToDate("01.01.0001") : this.datumPl);
			dodajUpis("BR_PLOMBE", this.brPlombe);
			dodajUpis("DATBAZDARENJA", this.datbazdarenja == null ? Util.strToDate("01.01.0001")
					: this.datbazdarenja);
			dodajUpis("CVODA", this.cvoda);
			dodajUpis("CDOP1", this.cdop1);
			dodajUpis("CDOP2", this.cdop2);
			dodajUpis("OP", this.racCvodjed ? 1 : 0);
			dodajUpis("CVODJED", this.cvodjed);
			dodajUpis("CKAN", this.ckan);
			dodajUpis("DATPOSZAD", this.datzadcitanja == null ? Util.strToDate("01.01.0001")
					: this.datzadcitanja);
			dodajUpis("BROJSTANJ", this.stanje);
			dodajUpis("BROJKOMTID", brojkomtid);
		}
		// Records the current operator, which citanje resolves through korisnik.JAVNA.
		dodajUpis("SIFKOR", Procedure.kor_javna);

		// Only Bijeljina refreshes the entry timestamp on each write.
		if (Dodatak.vodovod_bijeljina()) {
			dodajUpis("DATUPISA", new Date());
		}

		boolean result = insertTab("komt");

		return result;
	}

	/**
	 * Deletes the komt row only when no table refers to it, using the reference checks below.
	 * Otherwise it shows an error with focus on the code and returns false.
	 */
	public boolean brisanje() {
		boolean result = false;

		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", this.sifra);

		CursorTableModel rs = findCol("komt", "ID");
		result = !rs.isEmpty();
		this.komtid = (result ? rs.getIntAtCol("ID") : 0);
		// Deletion needs every provjera call to return false across promet, predrac, poslovna,
		// nomen, nal, nalvoda, korstanj and the holder tables. Bijeljina also checks nosiochid and
		// nosiocgv, both as KOMTID and NOSIOCID.
		if ((!provjera("promet", "KOMTID", this.komtid)) && (!provjera("predrac", "KOMTID", this.komtid))
				&& (!provjera("poslovna", "KOMTID", this.komtid)) && (!provjera("nomen", "UVOZNIKID", this.komtid))
				&& (!provjera("nomen", "SIFRAPRID", this.komtid)) && (!provjera("nal", "KOMTID", this.komtid))
				&& (!provjera("nalvoda", "KOMTID", this.komtid))
				&& (!provjera("korstanj", "KOMTID", this.komtid))
				&& (!provjera("nosiocks", "KOMTID", this.komtid))
				&& (!provjera("nosiocks", "NOSIOCID", this.komtid))
				&& (!provjera("nosiocfa", "KOMTID", this.komtid))
				&& (!provjera("nosiocfa", "NOSIOCID", this.komtid))
				&& (((Dodatak.vodovod_bijeljina()) && (!provjera("nosiochid", "KOMTID", this.komtid))
				&& (!provjera("nosiochid", "NOSIOCID", this.komtid))
				&& (!provjera("nosiocgv", "KOMTID", this.komtid)) && (!provjera("nosiocgv",
						"NOSIOCID", this.komtid))) || (!Dodatak.vodovod_bijeljina()))) {
			// Deletes by the row ID found above, not by code.
			dodajUslov("ID", this.komtid);
			result = deleteTab("komt");
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati komitenta na kojem postoji promet!");

			SwingUtil.setFocusTo(this.txtSifra, true);
			result = false;
		}
		return result;
	}

	/**
	 * After a successful save or delete, it reloads the list and clears the form. For kompred or
	 * komunal voda it prepares a new code through unosIspravanDo on the code field, which runs the
	 * free-code query only for kompred without its village variant.
	 */
	public void posleUspeleAkcije() {
		this.mdlSpisak.requery();

		this.slogPronadjen = false;
		naEkran();
		if (Dodatak.kompred() || opcijaKomunalVoda) {
			unosIspravanDo(this.txtSifra);
		}
		SwingUtil.setFocusTo(this.txtSifra, true);
	}

	/**
	 * Copies the code from column 0 of the chosen row. In edit mode focus goes to Oznaka;
	 * otherwise the listener on txtIndikator is triggered directly to load the record.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

		this.txtSifra.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(this.txtIndikator, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(this.txtIndikator);
		}
	}

	/**
	 * Removes this computer's kontrola rows with a nonzero SIFRAK, limited to the company when
	 * komtpred is on.
	 */
	public void onClose() {
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("SIFRAK<>", 0);
		deleteTab("kontrola");
	}
}
