/*
 * A Swing entry form for the company's register of workers, kept in table radnici. It shows a
 * table of the current company's workers and moves one record through instance fields. citanje
 * loads a row by SIFRA, naEkran shows it and saEkrana reads the form back. unosIspravanDo runs as
 * a field-by-field checker that also resolves each entered lookup code to its row ID. upis and
 * brisanje write or remove the row. Procedure.sifra_preduzeca scopes every worker query to one
 * company, and feature flags from Opcija, Opcije and Dodatak add, hide or move fields in every
 * method.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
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
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.registri.IzvjestajRadnika;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A register frame whose base class supplies the button panel, the list table, the help line
 * txtPomoc, the slogPronadjen flag and the dodajUslov, dodajUpis, readTab, findCol, insertTab and
 * deleteTab helpers. The worker methods below build their SQL through those helpers.
 */
public class RegistarRadnika extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Query behind the list table. The single parameter is the company code. The left outer join
	 * keeps workers with no payment method in the list, with ISPLATA empty for them. ISPLATA shows
	 * the isplata table's SIFRA rather than the stored ISPLATAID, and rows are sorted by worker
	 * code.
	 */
	public static final String SQL_LIST = "select R.SIFRA as 'SIFRA',PREZIME as 'PREZIME',OTAC as 'OTAC' ,IME as 'IME' ,KV "
			+ " as 'KV',I.SIFRA  as 'ISPLATA',DATZAP as 'DAT.ZAP.' ,KOEF as 'KOEF' from radnici as R left outer join isplata as I on R.ISPLATAID=I.ID where R.SIFRAP=? order by R.SIFRA";

	/**
	 * The frame is 180 high when Opcije.verzija is "S" and 150 otherwise. The width is always 500.
	 */
	public RegistarRadnika(Application aApp) {
		super(aApp, 500, Opcije.verzija.equalsIgnoreCase("S") ? 180 : 150);
		setTitle("Registar radnika");
		mdlSpisak = new DBTableModel();
		txtPomoc.setText("NAPOMENA: Unesite šifru radnika!!!");
		// When prior service is taken from a former employer, the three service fields for years,
		// months and days below cannot take focus and are greyed with the base class colour
		// pozadina. Tabbing then skips them, but they can still hold the values that citanje and
		// naEkran put there.
		boolean opcStazIzBivfirm = Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA);

		if (opcStazIzBivfirm) {

			txtGodina.setFocusable(false);
			txtGodina.setBackground(pozadina);
			txtMesec.setFocusable(false);
			txtMesec.setBackground(pozadina);
			txtDan.setFocusable(false);
			txtDan.setBackground(pozadina);

		}
		// pack runs last so the size reflects the components that were built and laid out before
		// it, including the ones switched by the options.
		pack();
	}

	/**
	 * Working copy of one worker record. citanje fills these fields from the database and saEkrana
	 * fills them from the form. naEkran, upis and the bruto calculator read them. Fields ending in
	 * id hold row IDs of linked tables, and the matching fields without the suffix hold the codes
	 * (SIFRA) the user types.
	 */
	private int sifra = 0;
	private String prezime = "";
	private String otac = "";
	private String ime = "";
	private String pol = "";
	private String maticni = "";
	private String piobroj = "";
	private String jmbg = "";
	private int godina = 0;
	private int mesec = 0;
	private int dan = 0;
	private Date datzap = null;
	private double koef = 0d;
	private double koefoslob = 0d;
	private int org = 0;
	private int orgid = 0;
	private int rj = 0;
	private int rjid = 0;
	private int kv = 0;
	private int isplata = 0;
	private int isplataid = 0;
	private String partija = "";
	private double radnisat = 0d;
	private double bruto_ostala = 0d;
	private double ukiznos = 0d;
	private int opstinap = 0;
	private Date datizm = null;
	private int radnomesto = 0;
	private int radnomestoid = 0;
	private int delatnost = 0;
	private int delatnostid = 0;
	private int katcenrad = 0;
	private int katcenradid = 0;
	private int opstina = 0;
	private int mesto = 0;
	/**
	 * Yes/no flags are boxed Booleans. They are shown and stored as "D" or "N" and read back
	 * through DaNeDocument.getValue.
	 */
	private Boolean samodop = false;
	private Boolean beneficija = false;
	private Boolean fzn_na_opstinaz = false;
	private int ben_vrsta = 0;
	private Boolean por_ne = false;
	private String d = "";
	private String adresa = "";
	private String email = "";
	private int prevoz = 0;
	private int prevozid = 0;
	private Boolean otpust = false;
	private Date datodl = null;
	private Boolean bolovanje = false;
	private Boolean sindikat = false;
	private Boolean bezporeza = false;
	private Boolean vlasnikDaNe = false;
	private Boolean neop_proc = false;
	private int opstinaz = 0;
	private Boolean na4sata = false;
	private double kamate = 0d;
	private int grupa = 0;
	private int podgrupa = 0;
	private int razred = 0;
	private int odjeljenje = 0;
	private int odjeljenjeid = 0;
	private String opis_strucna = "";
	private int sluzba = 0;
	private int sluzbaid = 0;
	private int rjp = 0;
	private int rjpid = 0;
	private int pozicija = 0;
	private int pozicijaid = 0;

	/**
	 * Input fields. Each field named with _naziv, Naziv, Natpis, _naz or txtRad_mesto is a
	 * read-only partner that a NazivPoKljucuListener fills with the name for the code typed in its
	 * input field. unosIspravanDo reads an empty partner as "no row with that code".
	 */
	private JTextField txtSifra;
	private JTextField txtPrezime;
	private JTextField txtOtac;
	private JTextField txtIme;
	private JTextField txtPol;
	private JTextField txtMaticni;
	private JTextField txtPiobroj;
	private JTextField txtJmbg;
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtDan;
	private JTextField txtDatzap;
	private JTextField txtKoef;
	private JTextField txtKoefoslob;
	private JTextField txtOrg;
	private JTextField txtRj;
	private JTextField txtOdjeljenje;
	private JTextField txtKv;
	private JTextField txtIsplata;
	private JTextField txtPartija;
	private JTextField txtRadnisat;
	private JTextField txtBrutoOstala;
	private JTextField txtUkiznos;
	private JTextField txtOpstinap;
	private JTextField txtDatizm;
	private JTextField txtRadnomesto;
	private JTextField txtDelatnosti;
	private JTextField txtDelatnostiNaziv;
	private JTextField txtKatcenRad;
	private JTextField txtKatcenRadNaziv;
	private JTextField txtOpstina;
	private JTextField txtMesto;
	private JTextField txtSamodop;
	private JTextField txtBeneficija;
	private JTextField txtBen_vrsta;
	private JTextField txtPor_ne;
	private JTextField txtD;
	private JTextField txtPrevoz;
	private JTextField txtOtpust;
	private JTextField txtDatodl;
	private JTextField txtBolovanje;
	private JTextField txtSindikat;
	private JTextField txtBezporeza;
	private JTextField txtOpstinaz;
	private JTextField txtOrg_naziv;
	private JTextField txtRj_naziv;
	private JTextField txtOdje_naziv;
	private JTextField txtRad_mesto;
	private JTextField txtOpstina_naziv;
	private JTextField txtKv_naziv;
	private JTextField txtMesto_naziv;
	private JTextField txtIsplata_naziv;
	private JTextField txtPrevoz_naziv;
	private JTextField txtOpstinap_naz;
	private JTextField txtBen_naziv;
	private JTextField txtOpstinaz_naz;
	private JTextField txtVlasnikDaNe;
	private JTextField txtNa4Sata;
	private JTextField txtKamate;
	private JTextField txtNeop_proc;
	private JTextField txtUkStazGodina;
	private JTextField txtUkStazMesec;
	private JTextField txtUkStazDan;
	private JTextField txtFznNaOpstinaz;
	private JTextField txtSluzba;
	private JTextField txtSluzbaNatpis;
	private JTextField txtRJP;
	private JTextField txtRJPNatpis;
	private JTextField txtPozicija;
	private JTextField txtPozicijaNatpis;
	private JTextField txtGrupa;
	private JTextField txtPodGrupa;
	private JTextField txtRazred;
	private JTextField txtOpisStrucna;
	private JTextField txtAdresa;
	private JTextField txtEmail;
	/**
	 * Model behind the list table. onShow sets its query and posleUspeleAkcije calls requery after
	 * each successful action.
	 */
	private DBTableModel mdlSpisak;

	/**
	 * Builds every field with the same recipe. A Document restricts length and character type, a
	 * ProveraUnosaListener ties the field to this frame's checks, and coded fields also get a name
	 * listener and a key listener that opens a browse list. Fields that only some configurations
	 * use are created only under the same condition that later lays them out and reads them. Those
	 * fields stay null in other configurations.
	 */
	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(76, true, 4, 15);
		// NumberDocument(6) limits the worker code to six characters. The browse listener lets the
		// user pick from RADNICI filtered by the current company, showing surname, father's name,
		// first name and JMBG. potvrda is the same object whose odreaguj flag unosIspravanDo
		// checks on entering this field.
		txtSifra.setDocument(new NumberDocument(6));
		txtSifra.addKeyListener(new BrowseListener(txtSifra, "RADNICI", "SIFRA", new String[] { "PREZIME", "OTAC", "IME",
				"JMBG" }, new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) }, application,
				"registar.radnici", potvrda));

		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		
		txtPrezime = SwingUtil.createSelectAllTextField(280, true, 2, 15);
		txtPrezime.addFocusListener(new ProveraUnosaListener(this));
		txtPrezime.setDocument(new StringDocument(20));
		// Prezime has a second focus listener, SviPodaciZaSifruListener. onItemSelect also
		// triggers it directly on this field to load the record for the code in txtSifra.
		txtPrezime.addFocusListener(new SviPodaciZaSifruListener(this));

		txtOtac = SwingUtil.createSelectAllTextField(280, true, 2, 15);
		txtOtac.setDocument(new StringDocument(20));
		txtOtac.addFocusListener(new ProveraUnosaListener(this));

		txtIme = SwingUtil.createSelectAllTextField(280, true, 2, 15);
		txtIme.setDocument(new StringDocument(20));
		txtIme.addFocusListener(new ProveraUnosaListener(this));

		txtPol = SwingUtil.createSelectAllTextField(30, true, 2, 15);
		txtPol.setDocument(new StringDocument(1));
		txtPol.addFocusListener(new ProveraUnosaListener(this));

		// The hospital option narrows the three identity-number fields, from 190, 160 and 190 to
		// 110, 130 and 132, to make room for the Grupa, PodGr. and Raz. fields on the same row.
		txtMaticni = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) ? 110 : 190, true, 2, 15);
		txtMaticni.setDocument(new StringDocument(13));
		txtMaticni.addFocusListener(new ProveraUnosaListener(this));

		txtPiobroj = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) ? 130 : 160, true, 2, 15);
		txtPiobroj.setDocument(new StringDocument(13));
		txtPiobroj.addFocusListener(new ProveraUnosaListener(this));

		txtJmbg = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) ? 132 : 190, true, 2, 15);
		txtJmbg.setDocument(new StringDocument(13));
		txtJmbg.addFocusListener(new ProveraUnosaListener(this));

		txtGodina = SwingUtil.createSelectAllTextField(40, true, 4, 15);
		txtGodina.setDocument(new NumberDocument(4));
		txtGodina.addFocusListener(new ProveraUnosaListener(this));

		txtMesec = SwingUtil.createSelectAllTextField(40, true, 4, 15);
		txtMesec.setDocument(new NumberDocument(2));
		txtMesec.addFocusListener(new ProveraUnosaListener(this));

		txtDan = SwingUtil.createSelectAllTextField(40, true, 2, 15);
		txtDan.setDocument(new StringDocument(2));
		txtDan.addFocusListener(new ProveraUnosaListener(this));

		txtDatzap = SwingUtil.createSelectAllTextField(80, true, 2, 15);
		txtDatzap.setDocument(new DateDocument());
		txtDatzap.addFocusListener(new ProveraUnosaListener(this));

		// These three fields exist only under OPCIJA_BOLNICA. Every other use of txtGrupa,
		// txtPodGrupa and txtRazred is guarded by the same Opcija check, which keeps them from
		// being dereferenced while null.
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
			txtGrupa = SwingUtil.createSelectAllTextField(55, true, 4, 15);
			txtGrupa.setDocument(new NumberDocument(2));
			txtGrupa.addFocusListener(new ProveraUnosaListener(this));
			txtPodGrupa = SwingUtil.createSelectAllTextField(55, true, 4, 15);
			txtPodGrupa.setDocument(new NumberDocument(2));
			txtPodGrupa.addFocusListener(new ProveraUnosaListener(this));
			txtRazred = SwingUtil.createSelectAllTextField(55, true, 4, 15);
			txtRazred.setDocument(new NumberDocument(2));
			txtRazred.addFocusListener(new ProveraUnosaListener(this));

		}

		txtKoef = SwingUtil.createSelectAllTextField(Opcije.verzija.equalsIgnoreCase("S") ? 140 : 80, true, 4, 15);
		// The coefficient allows ten digits with five decimals. In version "S" the field is also
		// wider, 140 instead of 80.
		txtKoef.setDocument(new NumberDocument(10, 5));
		txtKoef.addFocusListener(new ProveraUnosaListener(this));

		txtKoefoslob = SwingUtil.createSelectAllTextField(60, true, 4, 15);
		txtKoefoslob.setDocument(new NumberDocument(6, 2));
		txtKoefoslob.addFocusListener(new ProveraUnosaListener(this));

		txtOrg = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		txtOrg.setDocument(new NumberDocument(3));
		txtOrg_naziv = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		// Organisation unit names are looked up in ORG by SIFRA and filtered by SIFRAP, the
		// current company. Any other code leaves txtOrg_naziv empty, which unosIspravanDo reports
		// as an unknown unit.
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP",
				new Integer(Procedure.sifra_preduzeca)));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

		txtRj = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		txtRj.setDocument(new NumberDocument(3));
		txtRj_naziv = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
		txtRj.addFocusListener(new ProveraUnosaListener(this));
		// Under the hospital option, RJ names are filtered by ORGID rather than by company. orgid
		// holds whatever value it has when this line runs. naEkran and unosIspravanDo later unbind
		// this listener and bind a new one with the current orgid.
		txtRj.addFocusListener(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)
				? new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", Integer.valueOf(orgid))
				: new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "SIFRAP",
						new Integer(Procedure.sifra_preduzeca)));
		txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));

		// The odjeljenje field and its name partner exist only under either of the two Dodatak
		// add-ons tested here. layoutComponentsWest, citanje, naEkran, saEkrana, upis and
		// unosIspravanDo all repeat this same pair of checks before touching them.
		if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
			txtOdjeljenje = SwingUtil.createSelectAllTextField(45, true, 4, 15);
			txtOdjeljenje.setDocument(new NumberDocument(3));
			txtOdje_naziv = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
			txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
			txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv, "ODJELJENJE", "SIFRA",
					"NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
			txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
		}
		// KV is required, so unosIspravanDo rejects both 0 and a code whose name lookup comes back
		// empty. With the hospital option the code and name fields shrink, 30 and 170 instead of
		// 45 and 300, to fit the Opis field beside them.
		txtKv = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) ? 30 : 45, true, 4, 15);
		txtKv.setDocument(new NumberDocument(3));
		txtKv_naziv = SwingUtil.createReadOnlyTextField(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) ? 170 : 300, Color.black, 15);
		txtKv.addFocusListener(new ProveraUnosaListener(this));
		txtKv.addFocusListener(new NazivPoKljucuListener(txtKv, txtKv_naziv, "KV", "SIFRA", "NAZIV"));
		txtKv.addKeyListener(KeyListeners.browseKv(txtKv, application));

		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
			txtOpisStrucna = SwingUtil.createSelectAllTextField(100, true, 2, 15);
			txtOpisStrucna.setDocument(new StringDocument(100));
			txtOpisStrucna.addFocusListener(new ProveraUnosaListener(this));
		}

		txtIsplata = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		txtIsplata.setDocument(new NumberDocument(3));
		txtIsplata_naziv = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
		txtIsplata.addFocusListener(new ProveraUnosaListener(this));
		txtIsplata.addFocusListener(new NazivPoKljucuListener(txtIsplata, txtIsplata_naziv, "ISPLATA", "SIFRA", "NAZIV",
				"SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		txtIsplata.addKeyListener(KeyListeners.browseIsplata(txtIsplata, application));

		txtPartija = SwingUtil.createSelectAllTextField(347, true, 2, 15);
		txtPartija.setDocument(new StringDocument(30));
		txtPartija.addFocusListener(new ProveraUnosaListener(this));

		txtRadnisat = SwingUtil.createSelectAllTextField(30, true, 4, 15);
		txtRadnisat.setDocument(new NumberDocument(6, 2));
		txtRadnisat.addFocusListener(new ProveraUnosaListener(this));

		txtBrutoOstala = SwingUtil.createSelectAllTextField(50, true, 4, 15);
		txtBrutoOstala.setDocument(new NumberDocument(6, 2));
		txtBrutoOstala.addFocusListener(new ProveraUnosaListener(this));

		txtNa4Sata = SwingUtil.createSelectAllTextField(15, true, 2, 15);
		txtNa4Sata.setDocument(new DaNeDocument());
		txtNa4Sata.addFocusListener(new ProveraUnosaListener(this));

		txtUkiznos = SwingUtil.createSelectAllTextField(105, true, 4, 15);
		txtUkiznos.setDocument(new NumberDocument(8, 2));
		txtUkiznos.addFocusListener(new ProveraUnosaListener(this));

		// With the bruto option, pressing F5 in Ukupan iznos opens the gross-from-net calculator.
		// The value that dialog returns replaces the field text.
		if (Opcije.bruto) {
			txtUkiznos.addKeyListener(new KeyListener() {

				@Override
				public void keyTyped(KeyEvent e) {
				}

				@Override
				public void keyReleased(KeyEvent e) {
				}

				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_F5) {
						pozoviBrutoIzNetoKalkulator();
					}
				}
			});

		}

		txtKamate = SwingUtil.createSelectAllTextField(80, true, 4, 15);
		txtKamate.setDocument(new NumberDocument(8, 2));
		txtKamate.addFocusListener(new ProveraUnosaListener(this));

		txtOpstinap = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		txtOpstinap.setDocument(new NumberDocument(6));
		txtOpstinap_naz = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
		txtOpstinap.addFocusListener(new ProveraUnosaListener(this));
		txtOpstinap.addFocusListener(new NazivPoKljucuListener(txtOpstinap, txtOpstinap_naz, "OPSTINA", "SIFRA", "NAZIV"));

		txtOpstinap.addKeyListener(KeyListeners.browseOpstina(txtOpstinap, application));

		txtOpstinaz = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		txtOpstinaz.setDocument(new NumberDocument(6));
		txtOpstinaz_naz = SwingUtil.createReadOnlyTextField(220, Color.black, 15);
		txtOpstinaz.addFocusListener(new ProveraUnosaListener(this));
		txtOpstinaz.addFocusListener(new NazivPoKljucuListener(txtOpstinaz, txtOpstinaz_naz, "OPSTINA", "SIFRA", "NAZIV"));
		txtOpstinaz.addKeyListener(KeyListeners.browseOpstina(txtOpstinaz, application));

		// Yes/no flag for unemployment contribution on the FZO municipality. unosIspravanDo
		// forbids a yes here while that municipality code is 0.
		txtFznNaOpstinaz = SwingUtil.createSelectAllTextField(15, true, 2, 15);
		txtFznNaOpstinaz.setDocument(new DaNeDocument());
		txtFznNaOpstinaz.addFocusListener(new ProveraUnosaListener(this));

		txtDatizm = SwingUtil.createSelectAllTextField(60, true, 2, 15);
		txtDatizm.setDocument(new DateDocument());
		txtDatizm.addFocusListener(new ProveraUnosaListener(this));

		txtRadnomesto = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		txtRadnomesto.setDocument(new NumberDocument(3));
		txtRad_mesto = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
		txtRadnomesto.addFocusListener(new ProveraUnosaListener(this));
		txtRadnomesto.addFocusListener(new NazivPoKljucuListener(txtRadnomesto, txtRad_mesto, "RADNOMESTO", "SIFRA",
				"NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		txtRadnomesto.addKeyListener(KeyListeners.browseRadnoMesto(txtRadnomesto, application));

		txtDelatnosti = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		txtDelatnosti.setDocument(new NumberDocument(3));
		txtDelatnostiNaziv = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
		txtDelatnosti.addFocusListener(new ProveraUnosaListener(this));
		txtDelatnosti.addFocusListener(new NazivPoKljucuListener(txtDelatnosti, txtDelatnostiNaziv, "DELATNOST", "SIFRA",
				"NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		txtDelatnosti.addKeyListener(KeyListeners.browseDelatnost(txtDelatnosti, application));

		txtKatcenRad = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		txtKatcenRad.setDocument(new NumberDocument(3));
		txtKatcenRadNaziv = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
		txtKatcenRad.addFocusListener(new ProveraUnosaListener(this));
		txtKatcenRad.addFocusListener(new NazivPoKljucuListener(txtKatcenRad, txtKatcenRadNaziv, "KATCENRAD", "SIFRA",
				"NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		txtKatcenRad.addKeyListener(KeyListeners.browseKatCenRad(txtKatcenRad, application));

		txtOpstina = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		txtOpstina.setDocument(new NumberDocument(3));
		txtOpstina_naziv = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
		txtOpstina.addFocusListener(new ProveraUnosaListener(this));
		txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstina_naziv, "OPSTINA", "SIFRA", "NAZIV"));
		txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, application));

		txtMesto = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		txtMesto.setDocument(new NumberDocument(3));
		txtMesto_naziv = SwingUtil.createReadOnlyTextField(300, Color.black, 15);

		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMesto_naziv, "MESTO", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMestoRadnici(txtMesto, application));

		txtAdresa = SwingUtil.createSelectAllTextField(346, true, 2, 15);
		txtAdresa.setDocument(new StringDocument(40));
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));

		txtEmail = SwingUtil.createSelectAllTextField(346, true, 2, 15);
		txtEmail.setDocument(new StringDocument(100));
		txtEmail.addFocusListener(new ProveraUnosaListener(this));

		txtPrevoz = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		// The transport code allows eleven digits, while most other codes allow three.
		txtPrevoz.setDocument(new NumberDocument(11));
		txtPrevoz_naziv = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
		txtPrevoz.addFocusListener(new ProveraUnosaListener(this));
		txtPrevoz.addFocusListener(new NazivPoKljucuListener(txtPrevoz, txtPrevoz_naziv, "PREVOZ", "SIFRA", "NAZIV"));
		txtPrevoz.addKeyListener(KeyListeners.browsePrevoz(txtPrevoz, application));

		txtOtpust = SwingUtil.createSelectAllTextField(15, true, 2, 15);
		txtOtpust.setDocument(new DaNeDocument());
		txtOtpust.addFocusListener(new ProveraUnosaListener(this));

		txtDatodl = SwingUtil.createSelectAllTextField(80, true, 2, 15);
		txtDatodl.setDocument(new DateDocument());
		txtDatodl.addFocusListener(new ProveraUnosaListener(this));

		txtBezporeza = SwingUtil.createSelectAllTextField(15, true, 2, 15);
		txtBezporeza.setDocument(new DaNeDocument());
		txtBezporeza.addFocusListener(new ProveraUnosaListener(this));

		txtBolovanje = SwingUtil.createSelectAllTextField(15, true, 2, 15);
		txtBolovanje.setDocument(new DaNeDocument());
		txtBolovanje.addFocusListener(new ProveraUnosaListener(this));

		txtSindikat = SwingUtil.createSelectAllTextField(15, true, 2, 15);
		txtSindikat.setDocument(new DaNeDocument());
		txtSindikat.addFocusListener(new ProveraUnosaListener(this));

		txtSamodop = SwingUtil.createSelectAllTextField(15, true, 2, 15);
		txtSamodop.setDocument(new DaNeDocument());
		txtSamodop.addFocusListener(new ProveraUnosaListener(this));

		txtBeneficija = SwingUtil.createSelectAllTextField(15, true, 2, 15);
		txtBeneficija.setDocument(new DaNeDocument());
		txtBeneficija.addFocusListener(new ProveraUnosaListener(this));

		// The benefit-kind code can take focus only while Beneficija is yes. unosIspravanDo resets
		// its focusability each time validation gets past the Beneficija step.
		txtBen_vrsta = SwingUtil.createSelectAllTextField(30, true, 4, 15);
		txtBen_vrsta.setDocument(new NumberDocument(3));
		txtBen_naziv = SwingUtil.createReadOnlyTextField(209, Color.black, 15);
		txtBen_vrsta.addFocusListener(new ProveraUnosaListener(this));
		txtBen_vrsta.addFocusListener(new NazivPoKljucuListener(txtBen_vrsta, txtBen_naziv, "BENEFICIJE", "SIFRA", "NAZIV"));
		txtBen_vrsta.addKeyListener(KeyListeners.browseBeneficije(txtBen_vrsta, application));

		txtPor_ne = SwingUtil.createSelectAllTextField(15, true, 2, 15);
		txtPor_ne.setDocument(new DaNeDocument());
		txtPor_ne.addFocusListener(new ProveraUnosaListener(this));

		txtD = SwingUtil.createSelectAllTextField(15, true, 4, 15);
		txtD.setDocument(new NumberDocument(1));
		txtD.addFocusListener(new ProveraUnosaListener(this));

		txtVlasnikDaNe = SwingUtil.createSelectAllTextField(15, true, 2, 15);
		txtVlasnikDaNe.setDocument(new DaNeDocument());
		txtVlasnikDaNe.addFocusListener(new ProveraUnosaListener(this));

		txtNeop_proc = SwingUtil.createSelectAllTextField(15, true, 2, 15);
		txtNeop_proc.setDocument(new DaNeDocument());
		txtNeop_proc.addFocusListener(new ProveraUnosaListener(this));

		txtSluzba = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		txtSluzba.addFocusListener(new ProveraUnosaListener(this));
		txtSluzba.setDocument(new NumberDocument(3));
		txtSluzbaNatpis = SwingUtil.createReadOnlyTextField(300, Color.black, 15);

		txtSluzba.addFocusListener(new NazivPoKljucuListener(txtSluzba, txtSluzbaNatpis, "SLUZBA", "SIFRA", "NAZIV"));

		// Služba, RJP and Pozicija use BrowseListener directly with a company filter. Their name
		// listeners look names up by SIFRA alone, without the company filter.
		txtSluzba.addKeyListener(new BrowseListener(txtSluzba, "SLUZBA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) }, application,
				"registarun.sluzba.sluzba"));

		txtRJP = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		txtRJP.addFocusListener(new ProveraUnosaListener(this));
		txtRJP.setDocument(new NumberDocument(3));
		txtRJPNatpis = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
		txtRJP.addFocusListener(new NazivPoKljucuListener(txtRJP, txtRJPNatpis, "RJP", "SIFRA", "NAZIV"));
		txtRJP.addKeyListener(new BrowseListener(txtRJP, "RJP", "SIFRA",
				new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) },
				application, "registarun.rjp.rjp"));

		txtPozicija = SwingUtil.createSelectAllTextField(45, true, 4, 15);
		txtPozicija.addFocusListener(new ProveraUnosaListener(this));
		txtPozicija.setDocument(new NumberDocument(3));
		txtPozicijaNatpis = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
		txtPozicija.addFocusListener(new NazivPoKljucuListener(txtPozicija, txtPozicijaNatpis, "POZICIJA", "SIFRA", "NAZIV"));
		txtPozicija.addKeyListener(new BrowseListener(txtPozicija, "POZICIJA", "SIFRA",
				new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) },
				application, "registarun.pozicija.pozicija"));

		// Ends the tab order at the first button. In version "S" the DL field txtD is never laid
		// out, so the last focusable field is txtNeop_proc. Otherwise txtD is last.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			txtNeop_proc.setNextFocusableComponent(pnlButtons.getComponent(0));
		} else {
			txtD.setNextFocusableComponent(pnlButtons.getComponent(0));
		}

		// -----ukupan staz--

		txtUkStazGodina = SwingUtil.createReadOnlyTextField(30, Color.black, 15);

		// The total-service fields are read-only. Only citanje writes them, from
		// Procedure.ukStazGodina, ukStazMesec and ukStazDan.
		txtUkStazMesec = SwingUtil.createReadOnlyTextField(30, Color.black, 15);

		txtUkStazDan = SwingUtil.createReadOnlyTextField(30, Color.black, 15);
	}

	/**
	 * Passes the dialog the values saEkrana or citanje last put in the fields, so unsaved edits in
	 * the form are not seen. Those values are opstina, koefoslob, kamate, por_ne, radnisat and
	 * neop_proc. If execute returns true the chosen amount is written into txtUkiznos as text. The
	 * method returns true whether or not the dialog was confirmed.
	 */
	protected boolean pozoviBrutoIzNetoKalkulator() {
		IznosBrutoIzNetoKalkulatorDialog brutoIzNetoKalkulator = new IznosBrutoIzNetoKalkulatorDialog(
				application.getMainFrame(), application, opstina, koefoslob, kamate, por_ne, radnisat, neop_proc);

		if (brutoIzNetoKalkulator.execute()) {
			txtUkiznos.setText("" + brutoIzNetoKalkulator.izabranaVrijednost());
		}
		return true;
	}

	/**
	 * Builds the top block as four grid rows that alternate between labels and fields. Below it go
	 * the west and east columns side by side. The whole block is pinned to NORTH so it keeps its
	 * preferred height instead of stretching with the frame.
	 */
	@Override
	protected void layoutComponents(Container aContainer)
	{
		// Flow layout => Center No resize
		JPanel jpUp = createGridPane(4, 1);
		// Each label here is created against its own field and added in the same order as the
		// fields in the next row. Adding or removing a field means changing both rows, or the
		// captions drift off their fields.
		JPanel jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel("Šifra", txtSifra, 4, 15));
		jpContainerFlow.add(SwingUtil.createJLabel("Prezime", txtPrezime, 2, 15));
		jpContainerFlow.add(SwingUtil.createJLabel("Otac", txtOtac, 2, 15));
		jpContainerFlow.add(SwingUtil.createJLabel("Ime", txtIme, 2, 15));

		// Grid Layout => Center No resize
		jpUp.add(jpContainerFlow);
		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(txtSifra);
		jpContainerFlow.add(txtPrezime);
		jpContainerFlow.add(txtOtac);
		jpContainerFlow.add(txtIme);

		// Grid Layout => Center No resize
		jpUp.add(jpContainerFlow);
		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel("Pol", txtPol, 2, 15));
		jpContainerFlow.add(SwingUtil.createJLabel("Broj dosijea", txtMaticni, 2, 15));
		jpContainerFlow.add(SwingUtil.createJLabel("PIO broj/MBO", txtPiobroj, 2, 15));
		jpContainerFlow.add(SwingUtil.createJLabel("JMBG/JMB", txtJmbg, 2, 15));

		jpContainerFlow.add(SwingUtil.createJLabel("God", txtGodina, 4, 15));
		jpContainerFlow.add(SwingUtil.createJLabel(Nazivi.Mjes(false), txtMesec, 4, 15));

		jpContainerFlow.add(SwingUtil.createJLabel("Dan", txtDan, 4, 15));
		jpContainerFlow.add(SwingUtil.createJLabel("Dat.zap", txtDatzap, 2, 15));

		// The hospital-only fields are added under the same check as in initComponents. Outside
		// that option these fields are null, and adding null to a Swing container throws.
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
			jpContainerFlow.add(SwingUtil.createJLabel("Grupa", txtGrupa, 4, 15));
			jpContainerFlow.add(SwingUtil.createJLabel("PodGr.", txtPodGrupa, 4, 15));
			jpContainerFlow.add(SwingUtil.createJLabel("Raz.", txtRazred, 4, 15));
		}

		jpContainerFlow.add(SwingUtil.createJLabel("Koef.", txtKoef, 4, 15));
		// In version "S" the K.Osl. label and field are both left out. The matching field row
		// below must skip txtKoefoslob under the same condition.
		if (!Opcije.verzija.equalsIgnoreCase("S"))
			jpContainerFlow.add(SwingUtil.createJLabel("K.Osl.", txtKoefoslob, 4, 15));

		// Grid Layout => Center No resize
		jpUp.add(jpContainerFlow);
		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(txtPol);
		jpContainerFlow.add(txtMaticni);
		jpContainerFlow.add(txtPiobroj);
		jpContainerFlow.add(txtJmbg);

		jpContainerFlow.add(txtGodina);
		jpContainerFlow.add(txtMesec);

		jpContainerFlow.add(txtDan);
		jpContainerFlow.add(txtDatzap);
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
			jpContainerFlow.add(txtGrupa);
			jpContainerFlow.add(txtPodGrupa);
			jpContainerFlow.add(txtRazred);
		}

		jpContainerFlow.add(txtKoef);
		if (!Opcije.verzija.equalsIgnoreCase("S"))
			jpContainerFlow.add(txtKoefoslob);

		// Grid Layout => Center No resize
		jpUp.add(jpContainerFlow);

		JPanel jpContainerBorder = createBorderPane();
		JPanel jpContainerCenter = createBorderPane();
		JPanel jpCenter = createBorderPane();

		// layoutComponentsWest and layoutComponentsEast each return a one-column grid of flow
		// rows. That gives every row in a column the same height however many rows the options
		// produce.
		jpContainerBorder.add(layoutComponentsWest(), BorderLayout.WEST);

		jpContainerBorder.add(layoutComponentsEast(), BorderLayout.EAST);

		jpCenter.add(jpUp, BorderLayout.NORTH);
		jpCenter.add(jpContainerBorder, BorderLayout.SOUTH);

		jpContainerCenter.add(jpCenter, BorderLayout.NORTH);

		aContainer.add(jpContainerCenter);
	}

	/**
	 * Left column of lookup rows. Each row is a 95-wide caption, the code field and its name
	 * field. Rows appear or drop out by option. The captions for org and rj change under one
	 * Dodatak add-on, while the fields and tables behind them stay the same.
	 */
	protected JPanel layoutComponentsWest() {
		// Flow layout => Center No resize
		JPanel jpContainerGrid = createGridPane(0, 1);
		JPanel jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor:" : "Org.Jed.:", 95, 15));
		jpContainerFlow.add(txtOrg);
		jpContainerFlow.add(txtOrg_naziv);

		// Grid Layout => Center No resize
		jpContainerGrid.add(jpContainerFlow);
		// Služba, Rad.jedinica and Pozicija rows exist only under the Dodatak.piramida() check.
		// That same check moves Način isplate and Partija to the east column.
		if (Dodatak.piramida()) {
			jpContainerFlow = createFlowPane();
			jpContainerFlow.add(SwingUtil.createJLabel("Služba:", 95, 15));
			jpContainerFlow.add(txtSluzba);
			jpContainerFlow.add(txtSluzbaNatpis);

			// Grid Layout => Center No resize
			jpContainerGrid.add(jpContainerFlow);

			jpContainerFlow = createFlowPane();
			jpContainerFlow.add(SwingUtil.createJLabel("Rad.jedinica:", 95, 15));
			jpContainerFlow.add(txtRJP);
			jpContainerFlow.add(txtRJPNatpis);

			// Grid Layout => Center No resize
			jpContainerGrid.add(jpContainerFlow);

			jpContainerFlow = createFlowPane();
			jpContainerFlow.add(SwingUtil.createJLabel("Pozicija:", 95, 15));
			jpContainerFlow.add(txtPozicija);
			jpContainerFlow.add(txtPozicijaNatpis);

			// Grid Layout => Center No resize
			jpContainerGrid.add(jpContainerFlow);

		}

		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba:" : "Rad.Jed.:", 95, 15));
		jpContainerFlow.add(txtRj);
		jpContainerFlow.add(txtRj_naziv);

		// Grid Layout => Center No resize
		jpContainerGrid.add(jpContainerFlow);

		if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
			jpContainerFlow = createFlowPane();
			jpContainerFlow.add(SwingUtil.createJLabel(Nazivi.Odjeljenje(true), 95, 15));
			jpContainerFlow.add(txtOdjeljenje);
			jpContainerFlow.add(txtOdje_naziv);
			// Grid Layout => Center No resize
			jpContainerGrid.add(jpContainerFlow);
		}
		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel("R." + Nazivi.Mjesto(true), 95, 15));
		jpContainerFlow.add(txtRadnomesto);
		jpContainerFlow.add(txtRad_mesto);

		// Grid Layout => Center No resize
		jpContainerGrid.add(jpContainerFlow);

		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel("Str.sprema:", 95, 15));
		jpContainerFlow.add(txtKv);
		jpContainerFlow.add(txtKv_naziv);
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
			jpContainerFlow.add(SwingUtil.createJLabel("Opis:", 43, 15));
			jpContainerFlow.add(txtOpisStrucna);
		}

		jpContainerGrid.add(jpContainerFlow);
		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel("Opština:", 95, 15));
		jpContainerFlow.add(txtOpstina);
		jpContainerFlow.add(txtOpstina_naziv);

		jpContainerGrid.add(jpContainerFlow);
		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel("Opština por.:", 95, 15));
		jpContainerFlow.add(txtOpstinap);
		jpContainerFlow.add(txtOpstinap_naz);

		jpContainerGrid.add(jpContainerFlow);

		// Outside version "S" the FZO municipality row also carries the Nezap flag. In version "S"
		// both fields are still created and read, but they never appear on screen.
		if (!Opcije.verzija.equalsIgnoreCase("S")) {
			jpContainerFlow = createFlowPane();
			jpContainerFlow.add(SwingUtil.createJLabel("Opština FZO:", 95, 15));
			jpContainerFlow.add(txtOpstinaz);
			jpContainerFlow.add(txtOpstinaz_naz);
			jpContainerFlow.add(SwingUtil.createJLabel("Nezap:", 64, 15));
			jpContainerFlow.add(txtFznNaOpstinaz);

			// Grid Layout => Center No resize
			jpContainerGrid.add(jpContainerFlow);
		}

		// Način isplate and Partija go in this column only when the Dodatak.piramida() check is
		// false. layoutComponentsEast adds them when it is true. A Swing component can have only
		// one parent, so the two conditions must stay exact opposites, or one column loses the
		// fields to the other.
		if (!Dodatak.piramida()) {
			jpContainerFlow = createFlowPane();

			jpContainerFlow.add(SwingUtil.createJLabel("Način isplate:", 95, 15));
			jpContainerFlow.add(txtIsplata);
			jpContainerFlow.add(txtIsplata_naziv);

			// Grid Layout => Center No resize
			jpContainerGrid.add(jpContainerFlow);

			jpContainerFlow = createFlowPane();

			jpContainerFlow.add(SwingUtil.createJLabel("Partija:", 95, 15));
			jpContainerFlow.add(txtPartija);

			// Grid Layout => Center No resize
			jpContainerGrid.add(jpContainerFlow);
		}

		if (!Opcije.verzija.equalsIgnoreCase("S")) {
			jpContainerFlow = createFlowPane();

			jpContainerFlow.add(SwingUtil.createJLabel(Nazivi.Djelatnost(true), 95, 15));
			jpContainerFlow.add(txtDelatnosti);
			jpContainerFlow.add(txtDelatnostiNaziv);

			// Grid Layout => Center No resize
			jpContainerGrid.add(jpContainerFlow);
		}

		if (!Opcije.verzija.equalsIgnoreCase("S")) {
			jpContainerFlow = createFlowPane();

			jpContainerFlow.add(SwingUtil.createJLabel("Kat. odbitka:", 95, 15));
			jpContainerFlow.add(txtKatcenRad);
			jpContainerFlow.add(txtKatcenRadNaziv);

			// Grid Layout => Center No resize
			jpContainerGrid.add(jpContainerFlow);
		}

		return jpContainerGrid;
	}

	/**
	 * Right column of mostly yes/no flags and amounts, with 120-wide captions. The rows depend on
	 * the same Dodatak.piramida() and version "S" checks as the west column.
	 */
	protected JPanel layoutComponentsEast() {
		// Flow layout => Center No resize
		JPanel jpContainerGrid = createGridPane(0, 1);
		JPanel jpContainerFlow = createFlowPane();
		// This replaces the flow pane created just above it. The isplata and partija rows here
		// mirror the ones skipped in layoutComponentsWest.
		if (Dodatak.piramida()) {
			jpContainerFlow = createFlowPane();

			jpContainerFlow.add(SwingUtil.createJLabel("Način isplate:", 120, 15));
			jpContainerFlow.add(txtIsplata);
			jpContainerFlow.add(txtIsplata_naziv);

			// Grid Layout => Center No resize
			jpContainerGrid.add(jpContainerFlow);

			jpContainerFlow = createFlowPane();

			jpContainerFlow.add(SwingUtil.createJLabel("Partija:", 120, 15));
			jpContainerFlow.add(txtPartija);

			// Grid Layout => Center No resize
			jpContainerGrid.add(jpContainerFlow);
		}
		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 120, 15));
		jpContainerFlow.add(txtMesto);
		jpContainerFlow.add(txtMesto_naziv);

		// Grid Layout => Center No resize
		jpContainerGrid.add(jpContainerFlow);

		if (!Opcije.verzija.equalsIgnoreCase("S")) {
			jpContainerFlow = createFlowPane();
			jpContainerFlow.add(SwingUtil.createJLabel("Adresa:", 120, 15));
			jpContainerFlow.add(txtAdresa);

			jpContainerGrid.add(jpContainerFlow);
		}

		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel("Prevoz:", 120, 15));
		jpContainerFlow.add(txtPrevoz);
		jpContainerFlow.add(txtPrevoz_naziv);
		// Grid Layout => Center No resize
		jpContainerGrid.add(jpContainerFlow);

		if (!Opcije.verzija.equalsIgnoreCase("S")) {
			jpContainerFlow = createFlowPane();

			jpContainerFlow.add(SwingUtil.createJLabel("E-mail:", 120, 15));
			jpContainerFlow.add(txtEmail);

			// Grid Layout => Center No resize
			jpContainerGrid.add(jpContainerFlow);
		}

		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel("Ukupan iznos:", 120, 15));
		jpContainerFlow.add(txtUkiznos);
		// Outside version "S", the Ukupan iznos row also takes Kamate and is added inside this
		// block, and the flow is then replaced by a new Beneficija row. So the add after the block
		// adds the Beneficija row. In version "S" the block is skipped and that same add places
		// the Ukupan iznos row alone, so Beneficija and Benef-vr. are not laid out.
		if (!Opcije.verzija.equalsIgnoreCase("S")) {
			jpContainerFlow.add(SwingUtil.createJLabel("Kamate:", 160, 15));
			jpContainerFlow.add(txtKamate);
			// Grid Layout => Center No resize
			jpContainerGrid.add(jpContainerFlow);
			jpContainerFlow = createFlowPane();

			jpContainerFlow.add(SwingUtil.createJLabel("Beneficija:", 120, 15));
			jpContainerFlow.add(txtBeneficija);

			jpContainerFlow.add(SwingUtil.createJLabel("Benef-vr.:", 90, 15));
			jpContainerFlow.add(txtBen_vrsta);
			jpContainerFlow.add(txtBen_naziv);
		}

		// Grid Layout => Center No resize
		jpContainerGrid.add(jpContainerFlow);

		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel("Nepuno rad. vr.:", 120 , 15));
		jpContainerFlow.add(txtNa4Sata);

		jpContainerFlow.add(SwingUtil.createJLabel("Rad.sat%:", 90, 15));
		jpContainerFlow.add(txtRadnisat);
		if (!Opcije.verzija.equalsIgnoreCase("S")) {

			jpContainerFlow.add(SwingUtil.createJLabel("Ostala bruto primanja:", 159, 15));
			jpContainerFlow.add(txtBrutoOstala);
		}
		// Grid Layout => Center No resize
		jpContainerGrid.add(jpContainerFlow);

		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel("Sindikat:", 120, 15));
		jpContainerFlow.add(txtSindikat);

		jpContainerFlow.add(SwingUtil.createJLabel("Otpust:", 90, 15));
		jpContainerFlow.add(txtOtpust);
		jpContainerFlow.add(SwingUtil.createJLabel("Datum otpusta:", 144 , 15));
		jpContainerFlow.add(txtDatodl);
		
		// Grid Layout => Center No resize
		jpContainerGrid.add(jpContainerFlow);

		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel("Samo(doprinos):", 120, 15));
		jpContainerFlow.add(txtSamodop);

		jpContainerFlow.add(SwingUtil.createJLabel("Bez poreza:", 90, 15));
		jpContainerFlow.add(txtBezporeza);
		jpContainerFlow.add(SwingUtil.createJLabel("Vlasnik (D/N):", 209, 15));
		jpContainerFlow.add(txtVlasnikDaNe);
		// Grid Layout => Center No resize
		jpContainerGrid.add(jpContainerFlow);

		jpContainerFlow = createFlowPane();

		jpContainerFlow.add(SwingUtil.createJLabel("Por na neop.:", 120, 15));
		jpContainerFlow.add(txtPor_ne);
		jpContainerFlow.add(SwingUtil.createJLabel("Neop. procentualno:", 316, 15));
		jpContainerFlow.add(txtNeop_proc);

		jpContainerGrid.add(jpContainerFlow);
		jpContainerFlow = createFlowPane();
		// Total service is shown as three read-only parts, years, months and days. The DL code
		// field joins this row only outside version "S", which is why initComponents ends the tab
		// order at a different field in that version.
		jpContainerFlow.add(SwingUtil.createJLabel("Uk staž(g/m/d): ", 120, 15));
		jpContainerFlow.add(txtUkStazGodina);
		jpContainerFlow.add(txtUkStazMesec);
		jpContainerFlow.add(txtUkStazDan);
		if (!Opcije.verzija.equalsIgnoreCase("S")) {
			jpContainerFlow.add(SwingUtil.createJLabel("DL(1,2,3,4,6):", 239, 15));
			jpContainerFlow.add(txtD);
		}

		jpContainerGrid.add(jpContainerFlow);
		return jpContainerGrid;

	}

	/**
	 * Deletes the worker with the code in txtSifra only if no rows in obracun, obr_porez, dl,
	 * radnisati, topli or stim refer to its ID. Otherwise it shows a message and returns false. It
	 * returns the result of deleteTab.
	 */
	@Override
	public boolean brisanje() {
		saEkrana();
		boolean result = false;
		// The ID is looked up by company and code first, because the dependent tables are checked
		// by RADNIKID, not by code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = findCol("radnici", "ID");
		// An unknown code gives radnikid 0, so the checks and the delete below run with ID 0.
		int radnikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// All six checks must be false before the delete runs. The && chain stops at the first
		// table that has a row, so one hit is enough to block deletion.
		if ((!provjera("obracun", "RADNIKID", radnikid) 
				&& !provjera("obr_porez", "RADNIKID", radnikid) 
				&& !provjera("dl", "RADNIKID", radnikid)
				&& !provjera("radnisati", "RADNIKID", radnikid) 
				&& !provjera("topli", "RADNIKID", radnikid)
				&& !provjera("stim", "RADNIKID", radnikid))) {

			dodajUslov("ID", radnikid);
			result = deleteTab("radnici");
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati radnika koji je već ušao u obračun!");
		}
		return result;
	}

	/**
	 * Loads the worker with the code in txtSifra for the current company into the fields, and sets
	 * slogPronadjen to whether a row exists. It then turns the stored row IDs back into the codes
	 * the form shows, computes total service and returns slogPronadjen. It writes the three
	 * total-service fields itself, while naEkran handles the rest of the form.
	 */
	@Override
	public boolean citanje() {
		// saEkrana is called only to take sifra from the form. It also overwrites the other fields
		// with the form's current text, which the assignments below then replace.
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("radnici");
		slogPronadjen = !rs.isEmpty();

		prezime = slogPronadjen ? rs.getStringAtCol("PREZIME") : "";
		otac = slogPronadjen ? rs.getStringAtCol("OTAC") : "";
		ime = slogPronadjen ? rs.getStringAtCol("IME") : "";
		pol = slogPronadjen ? rs.getStringAtCol("POL") : "";
		maticni = slogPronadjen ? rs.getStringAtCol("MATICNI") : "";
		piobroj = slogPronadjen ? rs.getStringAtCol("PIOBROJ") : "";
		jmbg = slogPronadjen ? rs.getStringAtCol("JMBG") : "";
		godina = slogPronadjen ? rs.getIntAtCol("GODINA") : 0;

		mesec = slogPronadjen ? rs.getIntAtCol("MESEC") : 0;

		dan = slogPronadjen ? rs.getIntAtCol("DAN") : 0;

		datzap = slogPronadjen ? rs.getDateAtCol("DATZAP") : null;
		
		datizm = slogPronadjen ? rs.getDateAtCol("DATIZM") : null;
		
		// Hospital columns are read only with that option. Otherwise grupa, podgrupa, razred and
		// opis_strucna keep their previous values, which naEkran does not show in that case.
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
			grupa = slogPronadjen ? rs.getIntAtCol("GRUPA") : 0;
			podgrupa = slogPronadjen ? rs.getIntAtCol("PODGRUPA") : 0;
			razred = slogPronadjen ? rs.getIntAtCol("RAZRED") : 0;
			opis_strucna = slogPronadjen ? rs.getStringAtCol("STRU_OPIS") : "";
		}

		koef = slogPronadjen ? rs.getDoubleAtCol("KOEF") : 0d;

		koefoslob = slogPronadjen ? rs.getDoubleAtCol("KOEFOSLOB") : 0d;

		kv = slogPronadjen ? rs.getIntAtCol("KV") : 0;

		isplataid = slogPronadjen ? rs.getIntAtCol("ISPLATAID") : 0;

		partija = slogPronadjen ? rs.getStringAtCol("PARTIJA") : "";

		radnisat = slogPronadjen ? rs.getDoubleAtCol("RADNISAT") : 0d;

		bruto_ostala = slogPronadjen ? rs.getDoubleAtCol("BRUTO_OSTALA") : 0d;

		ukiznos = slogPronadjen ? rs.getDoubleAtCol("UKIZNOS") : 0d;

		kamate = slogPronadjen ? rs.getDoubleAtCol("KAMATE") : 0d;

		opstinap = slogPronadjen ? rs.getIntAtCol("OPSTINAP") : 0;
		opstinaz = slogPronadjen ? rs.getIntAtCol("OPSTINAZ") : 0;
		// With no row found, these yes/no flags default to true. naEkran ignores them in that case
		// and shows "N" instead, so the true defaults only show up through code that reads the
		// fields directly.
		fzn_na_opstinaz = slogPronadjen ? rs.getBoolEunAtCol("FZN_NA_OPSTINAZ") : true;

		opstina = slogPronadjen ? rs.getIntAtCol("OPSTINA") : 0;

		mesto = slogPronadjen ? rs.getIntAtCol("MESTO") : 0;

		adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
		if (!Opcije.verzija.equalsIgnoreCase("S"))
			email = slogPronadjen ? rs.getStringAtCol("EMAIL") : "";

		prevozid = slogPronadjen ? rs.getIntAtCol("PREVOZID") : 0;

		otpust = slogPronadjen ? rs.getBoolEunAtCol("OTPUST") : true;

		datodl = slogPronadjen ? rs.getDateAtCol("DATODL") : null;

		bezporeza = slogPronadjen ? rs.getBoolEunAtCol("BEZPOREZA") : true;

		bolovanje = slogPronadjen ? rs.getBoolEunAtCol("BOLOVANJE") : true;

		sindikat = slogPronadjen ? rs.getBoolEunAtCol("SINDIKAT") : true;

		samodop = slogPronadjen ? rs.getBoolEunAtCol("SAMODOP") : true;

		beneficija = slogPronadjen ? rs.getBoolEunAtCol("BENEFICIJA") : true;

		por_ne = slogPronadjen ? rs.getBoolEunAtCol("POR_NE") : true;
		neop_proc = slogPronadjen ? rs.getBoolEunAtCol("NEOP_PROC") : true;

		na4sata = slogPronadjen ? rs.getBoolEunAtCol("NA4SATA") : true;
		vlasnikDaNe = slogPronadjen ? rs.getBoolEunAtCol("VLASNIK") : true;

		d = slogPronadjen ? rs.getStringAtCol("D") : "";

		orgid = slogPronadjen ? rs.getIntAtCol("ORGID") : 0;

		delatnostid = slogPronadjen ? rs.getIntAtCol("DELATNOSTID") : 0;

		katcenradid = slogPronadjen ? rs.getIntAtCol("KATCENRADID") : 0;

		// The three extra IDs are read only under the same add-on check that creates their fields.
		// Reading them always could fail on a table without those columns.
		if (Dodatak.piramida()) {
			sluzbaid = slogPronadjen ? rs.getIntAtCol("SLUZBAID") : 0;
			rjpid = slogPronadjen ? rs.getIntAtCol("RJPID") : 0;
			pozicijaid = slogPronadjen ? rs.getIntAtCol("POZICIJAID") : 0;
		}
		rjid = slogPronadjen ? rs.getIntAtCol("RJID") : 0;
		if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
			odjeljenjeid = slogPronadjen ? rs.getIntAtCol("ODJELJENJEID") : 0;

		radnomestoid = slogPronadjen ? rs.getIntAtCol("RADNOMESTOID") : 0;

		ben_vrsta = slogPronadjen ? rs.getIntAtCol("BEN_VRSTA") : 0;

		// The worker's own ID is kept only for the total-service calculation below.
		int radnikid = slogPronadjen ? rs.getIntAtCol("ID") : 0;

		// sifre povezanih sifarnika prema procitanim ID-jevima

		dodajUslov("ID", orgid);
		// Each linked table is looked up by its ID alone, with no company condition. An ID of 0 is
		// expected to find no row, and then gives code 0.
		rs = readTab("org");
		boolean result = !rs.isEmpty();
		org = result ? rs.getIntAtCol("SIFRA") : 0;

		// The same sequence repeats for each linked table. One dodajUslov on ID is followed by one
		// readTab, and the code becomes the row's SIFRA, or 0 when the row is missing.
		if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
			dodajUslov("ID", odjeljenjeid);
			rs = readTab("odjeljenje");
			result = !rs.isEmpty();
			odjeljenje = result ? rs.getIntAtCol("SIFRA") : 0;
		}

		dodajUslov("ID", delatnostid);
		rs = readTab("delatnost");
		result = !rs.isEmpty();
		delatnost = result ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", katcenradid);
		rs = readTab("katcenrad");
		result = !rs.isEmpty();
		katcenrad = result ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", rjid);
		rs = readTab("rj");
		result = !rs.isEmpty();
		rj = result ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", radnomestoid);
		rs = readTab("radnomesto");
		result = !rs.isEmpty();
		radnomesto = result ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", isplataid);
		rs = readTab("isplata");
		result = !rs.isEmpty();
		isplata = result ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", prevozid);
		rs = readTab("prevoz");
		result = !rs.isEmpty();
		prevoz = result ? rs.getIntAtCol("SIFRA") : 0;

		if (Dodatak.piramida()) {
			dodajUslov("ID", sluzbaid);
			rs = readTab("sluzba");
			result = !rs.isEmpty();
			sluzba = result ? rs.getIntAtCol("SIFRA") : 0;

			dodajUslov("ID", rjpid);
			rs = readTab("rjp");
			result = !rs.isEmpty();
			rjp = result ? rs.getIntAtCol("SIFRA") : 0;

			dodajUslov("ID", pozicijaid);
			rs = readTab("pozicija");
			result = !rs.isEmpty();
			pozicija = result ? rs.getIntAtCol("SIFRA") : 0;
		}

		// ProracunStaza runs only for a found worker, as of today. Its results come back through
		// static fields of Procedure that the next lines read, so the call must come first.
		if (slogPronadjen) {
			Procedure.ProracunStaza(radnikid, new Date());
		}

		// For a missing record these fields are cleared, so service figures left from an earlier
		// worker are not shown.
		txtUkStazGodina.setText(slogPronadjen ? "" + Procedure.ukStazGodina : "");
		txtUkStazMesec.setText(slogPronadjen ? "" + Procedure.ukStazMesec : "");
		txtUkStazDan.setText(slogPronadjen ? "" + Procedure.ukStazDan : "");

		return slogPronadjen;
	}

	/**
	 * Copies the fields into the form, or clears it when slogPronadjen is false. Then it asks each
	 * name listener to refresh its read-only name. The methods in unosIspravanDo that check for
	 * unknown codes rely on those names.
	 */
	@Override
	public void naEkran()
	{
		txtPrezime.setText(slogPronadjen ? prezime : "");
		txtIme.setText(slogPronadjen ? ime : "");
		txtOtac.setText(slogPronadjen ? otac : "");
		txtPol.setText(slogPronadjen ? pol : "");
		txtMaticni.setText(slogPronadjen ? maticni : "");
		txtPiobroj.setText(slogPronadjen ? piobroj : "");
		txtJmbg.setText(slogPronadjen ? jmbg : "");
		txtGodina.setText(slogPronadjen ? "" + godina : "");
		txtMesec.setText(slogPronadjen ? "" + mesec : "");
		txtDan.setText(slogPronadjen ? "" + dan : "");
		// A missing record sets this date field's text to null, whereas the other date fields get
		// an empty string.
		txtDatzap.setText(slogPronadjen ? Util.formatDate(datzap) : null);
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
			txtGrupa.setText(slogPronadjen ? "" + grupa : "");
			txtPodGrupa.setText(slogPronadjen ? "" + podgrupa : "");
			txtRazred.setText(slogPronadjen ? "" + razred : "");
			txtOpisStrucna.setText(slogPronadjen ? opis_strucna : "");
		}
		txtKoef.setText(slogPronadjen ? "" + koef : "");
		txtKoefoslob.setText(slogPronadjen ? "" + koefoslob : "");
		txtOrg.setText(slogPronadjen ? "" + org : "");
		txtRj.setText(slogPronadjen ? "" + rj : "");
		if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
			txtOdjeljenje.setText(slogPronadjen ? "" + odjeljenje : "");
		txtKv.setText(slogPronadjen ? "" + kv : "");
		txtIsplata.setText(slogPronadjen ? "" + isplata : "");
		txtPartija.setText(slogPronadjen ? partija : "");
		txtRadnisat.setText(slogPronadjen ? "" + radnisat : "");
		txtBrutoOstala.setText(slogPronadjen ? "" + bruto_ostala : "");
		txtUkiznos.setText(slogPronadjen ? "" + ukiznos : "");
		txtKamate.setText(slogPronadjen ? "" + kamate : "");
		txtOpstinap.setText(slogPronadjen ? "" + opstinap : "");
		txtOpstinaz.setText(slogPronadjen ? "" + opstinaz : "");
		// Yes/no fields are written as "D" or "N" and fall back to "N" when no record is found.
		txtFznNaOpstinaz.setText(slogPronadjen ? (fzn_na_opstinaz ? "D" : "N") : "N");
		txtDatizm.setText(slogPronadjen ? Util.formatDate(datizm) : "");
		txtRadnomesto.setText(slogPronadjen ? "" + radnomesto : "");
		txtDelatnosti.setText(slogPronadjen ? "" + delatnost : "");
		txtKatcenRad.setText(slogPronadjen ? "" + katcenrad : "");
		txtOpstina.setText(slogPronadjen ? "" + opstina : "");
		txtMesto.setText(slogPronadjen ? "" + mesto : "");
		txtAdresa.setText(slogPronadjen ? adresa : "");
		if (!Opcije.verzija.equalsIgnoreCase("S"))
			txtEmail.setText(slogPronadjen ? email : "");
		txtPrevoz.setText(slogPronadjen ? "" + prevoz : "");
		txtOtpust.setText(slogPronadjen ? (otpust ? "D" : "N") : "N");
		txtDatodl.setText(slogPronadjen ? Util.formatDate(datodl) : "");
		txtBezporeza.setText(slogPronadjen ? (bezporeza ? "D" : "N") : "N");
		txtBolovanje.setText(slogPronadjen ? (bolovanje ? "D" : "N") : "N");
		txtSindikat.setText(slogPronadjen ? (sindikat ? "D" : "N") : "N");
		txtSamodop.setText(slogPronadjen ? (samodop ? "D" : "N") : "N");
		txtBeneficija.setText(slogPronadjen ? (beneficija ? "D" : "N") : "N");
		txtBen_vrsta.setText(slogPronadjen ? "" + ben_vrsta : "");
		txtPor_ne.setText(slogPronadjen ? (por_ne ? "D" : "N") : "N");
		txtNeop_proc.setText(slogPronadjen ? (neop_proc ? "D" : "N") : "N");
		txtNa4Sata.setText(slogPronadjen ? (na4sata ? "D" : "N") : "N");
		txtVlasnikDaNe.setText(slogPronadjen ? (vlasnikDaNe ? "D" : "N") : "N");
		// For a new worker the DL field starts at "1", not empty. That lets the required-DL check
		// in unosIspravanDo pass unless the user clears it.
		txtD.setText(slogPronadjen ? "" + d : "1");
		if (Dodatak.piramida()) {
			txtSluzba.setText(slogPronadjen ? "" + sluzba : "");
			txtRJP.setText(slogPronadjen ? "" + rjp : "");
			txtPozicija.setText(slogPronadjen ? "" + pozicija : "");
		}

		// Setting text does not fire focus listeners, so each name is refreshed explicitly.
		// Example: after loading org code 3, odreagujZa(txtOrg) fills txtOrg_naziv from ORG for
		// code 3 within the current company.
		NazivPoKljucuListener.odreagujZa(txtOrg);
		if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
			NazivPoKljucuListener.odreagujZa(txtOdjeljenje);
		// Under the hospital option the RJ name listener is rebuilt with the orgid just loaded, so
		// the RJ name is resolved among that unit's RJ rows only. The help line is changed only in
		// this case.
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
			NazivPoKljucuListener.razvezi(txtRj);
			NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
			NazivPoKljucuListener.odreagujZa(txtRj);
			txtPomoc.setText("NAPOMENA: Radna jedinica u kojoj radnik radi. Moze da se ne unosi ako nemate radnu jedinicu.!!!");
		} else
			NazivPoKljucuListener.odreagujZa(txtRj);
		NazivPoKljucuListener.odreagujZa(txtKv);
		NazivPoKljucuListener.odreagujZa(txtIsplata);

		NazivPoKljucuListener.odreagujZa(txtOpstinap);
		NazivPoKljucuListener.odreagujZa(txtOpstinaz);
		NazivPoKljucuListener.odreagujZa(txtRadnomesto);
		NazivPoKljucuListener.odreagujZa(txtDelatnosti);
		NazivPoKljucuListener.odreagujZa(txtKatcenRad);
		NazivPoKljucuListener.odreagujZa(txtOpstina);
		NazivPoKljucuListener.odreagujZa(txtMesto);
		NazivPoKljucuListener.odreagujZa(txtPrevoz);
		NazivPoKljucuListener.odreagujZa(txtBen_vrsta);

		if (Dodatak.piramida()) {
			NazivPoKljucuListener.odreagujZa(txtSluzba);
			NazivPoKljucuListener.odreagujZa(txtRJP);
			NazivPoKljucuListener.odreagujZa(txtPozicija);
		}
	}

	/**
	 * Reads every form field into the instance fields. It is the first step of upis,
	 * unosIspravanDo and citanje. Empty or non-numeric number text becomes 0 through the
	 * strToIntDef and strToDoubleDef defaults, and date text goes through Util.strToDate.
	 */
	@Override
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		prezime = txtPrezime.getText().trim();
		otac = txtOtac.getText().trim();
		ime = txtIme.getText().trim();
		pol = txtPol.getText().trim();
		maticni = txtMaticni.getText().trim();
		piobroj = txtPiobroj.getText().trim();
		jmbg = txtJmbg.getText().trim();
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);

		// Version "S" always stores day 1, whatever the Dan field holds.
		if (Opcije.verzija.equalsIgnoreCase("S"))
			dan = 1;
		else
			dan = NumberUtil.strToIntDef(txtDan.getText().trim(), 0);

		datzap = Util.strToDate(txtDatzap.getText().trim());
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
			grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
			podgrupa = NumberUtil.strToIntDef(txtPodGrupa.getText().trim(), 0);
			razred = NumberUtil.strToIntDef(txtRazred.getText().trim(), 0);
			opis_strucna = txtOpisStrucna.getText().trim();
		}

		koef = NumberUtil.strToDoubleDef(txtKoef.getText().trim(), 0d);

		koefoslob = NumberUtil.strToDoubleDef(txtKoefoslob.getText().trim(), 0d);

		org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
			odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
		kv = NumberUtil.strToIntDef(txtKv.getText().trim(), 0);

		isplata = NumberUtil.strToIntDef(txtIsplata.getText().trim(), 0);
		delatnost = NumberUtil.strToIntDef(txtDelatnosti.getText().trim(), 0);
		
		katcenrad = NumberUtil.strToIntDef(txtKatcenRad.getText().trim(), 0);
		
		partija = txtPartija.getText().trim();

		radnisat = NumberUtil.strToDoubleDef(txtRadnisat.getText().trim(), 0d);

		bruto_ostala = NumberUtil.strToDoubleDef(txtBrutoOstala.getText().trim(), 0d);

		ukiznos = NumberUtil.strToDoubleDef(txtUkiznos.getText().trim(), 0d);

		kamate = NumberUtil.strToDoubleDef(txtKamate.getText().trim(), 0d);

		opstinap = NumberUtil.strToIntDef(txtOpstinap.getText().trim(), 0);

		opstinaz = NumberUtil.strToIntDef(txtOpstinaz.getText().trim(), 0);

		// Yes/no values come from each field's DaNeDocument rather than from its text, so the cast
		// holds only for fields built with DaNeDocument in initComponents.
		fzn_na_opstinaz = ((DaNeDocument) txtFznNaOpstinaz.getDocument()).getValue();

		datizm = Util.strToDate(txtDatizm.getText().trim());

		radnomesto = NumberUtil.strToIntDef(txtRadnomesto.getText().trim(), 0);
		opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
		adresa = txtAdresa.getText().trim();
		if (!Opcije.verzija.equalsIgnoreCase("S"))
			email = txtEmail.getText().trim();
		prevoz = NumberUtil.strToIntDef(txtPrevoz.getText().trim(), 0);
		otpust = ((DaNeDocument) txtOtpust.getDocument()).getValue();
		datodl = Util.strToDate(txtDatodl.getText().trim());
		bezporeza = ((DaNeDocument) txtBezporeza.getDocument()).getValue();
		bolovanje = ((DaNeDocument) txtBolovanje.getDocument()).getValue();
		sindikat = ((DaNeDocument) txtSindikat.getDocument()).getValue();
		samodop = ((DaNeDocument) txtSamodop.getDocument()).getValue();
		beneficija = ((DaNeDocument) txtBeneficija.getDocument()).getValue();
		por_ne = ((DaNeDocument) txtPor_ne.getDocument()).getValue();
		neop_proc = ((DaNeDocument) txtNeop_proc.getDocument()).getValue();
		na4sata = ((DaNeDocument) txtNa4Sata.getDocument()).getValue();
		vlasnikDaNe = ((DaNeDocument) txtVlasnikDaNe.getDocument()).getValue();
		d = txtD.getText().trim();

		ben_vrsta = NumberUtil.strToIntDef(txtBen_vrsta.getText().trim(), 0);

		// Under this add-on the IDs for Služba, RJP and Pozicija are resolved here, by company and
		// code. All other IDs are resolved in unosIspravanDo. A code that is not found gives ID 0.
		if (Dodatak.piramida()) {
			sluzba = NumberUtil.strToIntDef(txtSluzba.getText().trim(), 0);
			rjp = NumberUtil.strToIntDef(txtRJP.getText().trim(), 0);
			pozicija = NumberUtil.strToIntDef(txtPozicija.getText().trim(), 0);
			// --------------------Uzmi id----------------------------
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sluzba);
			CursorTableModel rs = readTab("sluzba");
			boolean result = !rs.isEmpty();
			sluzbaid = result ? rs.getIntAtCol("ID") : 0;

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", rjp);
			rs = readTab("rjp");
			result = !rs.isEmpty();
			rjpid = result ? rs.getIntAtCol("ID") : 0;

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", pozicija);
			rs = readTab("pozicija");
			result = !rs.isEmpty();
			pozicijaid = result ? rs.getIntAtCol("ID") : 0;
		}
	}

	/**
	 * Inserts one radnici row from the form, then one radbanka row that links the worker's new ID,
	 * the payment method and the partija. It returns whether the radnici insert succeeded. The
	 * radbanka insert's result is not used.
	 */
	@Override
	public boolean upis() {
		// vraca true ako je insert uspjesno obavljen, inace false

		if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
			// In the demo company, inserts stop at 20 worker rows. With Opcije.demo only the
			// current company's rows are counted, and otherwise rows of all companies are.
			// Example: 20 rows already counted gives the message and false, and no insert runs.
			CursorTableModel slogovi = DataCollector
					.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM radnici" + (Opcije.demo
							? (" WHERE SIFRAP=" + Procedure.sifra_preduzeca) : ""), null);

			int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
			if (br_slogova >= 20) {
				SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
				return false;
			}
		}

		// saEkrana must run before the check below. unosIspravanDo also calls it, and then fills
		// the row-ID fields such as orgid, rjid and isplataid that the insert uses.
		saEkrana();

		// Passing pnlButtons makes unosIspravanDo match none of its per-field cases. So every
		// check runs in order and every lookup resolves its ID. The first failure stops the save.
		if (!unosIspravanDo(pnlButtons))
			return false;

		// insert into
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Company and code are added through dodajUslov, not dodajUpis, while all other columns
		// use dodajUpis.
		dodajUslov("SIFRA", sifra);
		dodajUpis("OTAC", otac);
		dodajUpis("PREZIME", prezime);
		dodajUpis("IME", ime);
		dodajUpis("POL", pol);
		dodajUpis("MATICNI", maticni);
		dodajUpis("PIOBROJ", piobroj);
		dodajUpis("JMBG", jmbg);
		dodajUpis("GODINA", godina);
		dodajUpis("MESEC", mesec);
		dodajUpis("DAN", dan);
		dodajUpis("DATZAP", datzap);
		dodajUpis("KOEF", koef);
		dodajUpis("KOEFOSLOB", koefoslob);
		dodajUpis("ORGID", orgid);
		dodajUpis("RJID", rjid);
		
		if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
			dodajUpis("ODJELJENJEID", odjeljenjeid);

		dodajUpis("KV", kv);
		dodajUpis("ISPLATAID", isplataid);
		dodajUpis("PARTIJA", partija);
		dodajUpis("RADNISAT", radnisat);
		dodajUpis("BRUTO_OSTALA", bruto_ostala);
		dodajUpis("NA4SATA", na4sata ? "D" : "N");
		dodajUpis("UKIZNOS", ukiznos);
		dodajUpis("KAMATE", kamate);
		dodajUpis("ADRESA", adresa);
		if (!Opcije.verzija.equalsIgnoreCase("S"))
			dodajUpis("EMAIL", email);
		dodajUpis("DELATNOSTID", delatnostid);
		dodajUpis("KATCENRADID", katcenradid);
		dodajUpis("OPSTINAP", opstinap);
		dodajUpis("OPSTINAZ", opstinaz);
		dodajUpis("FZN_NA_OPSTINAZ", fzn_na_opstinaz ? "D" : "N");

		// A null change date is not stored as null. It is replaced by the date Util.strToDate
		// parses from the fixed string "01.01.0001", and DATODL below gets the same treatment.
		dodajUpis("DATIZM", (datizm == null) ? Util.strToDate("01.01.0001") : datizm);
		dodajUpis("RADNOMESTOID", radnomestoid);
		dodajUpis("OPSTINA", opstina);
		dodajUpis("MESTO", mesto);

		dodajUpis("PREVOZID", prevozid);
		dodajUpis("OTPUST", otpust ? "D" : "N");

		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {

			dodajUpis("GRUPA", grupa);
			dodajUpis("PODGRUPA", podgrupa);
			dodajUpis("RAZRED", razred);

			dodajUpis("STRU_OPIS", opis_strucna);

		}

		dodajUpis("DATODL", (datodl == null) ? Util.strToDate("01.01.0001") : datodl);

		dodajUpis("BEZPOREZA", bezporeza ? "D" : "N");
		dodajUpis("BOLOVANJE", bolovanje ? "D" : "N");

		dodajUpis("SINDIKAT", sindikat ? "D" : "N");
		dodajUpis("SAMODOP", samodop ? "D" : "N");
		dodajUpis("BENEFICIJA", beneficija ? "D" : "N");
		dodajUpis("BEN_VRSTA", ben_vrsta);
		dodajUpis("POR_NE", por_ne ? "D" : "N");
		dodajUpis("NEOP_PROC", neop_proc ? "D" : "N");
		dodajUpis("VLASNIK", vlasnikDaNe ? "D" : "N");
		dodajUpis("D", d);
		// SIFKOR records the current user's code and DATUM_U the moment of this insert.
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		dodajUpis("DATUM_U", new Date());
		if (Dodatak.piramida()) {

			dodajUpis("SLUZBAID", sluzbaid);
			dodajUpis("RJPID", rjpid);
			dodajUpis("POZICIJAID", pozicijaid);
		}
		// The worker's ID is read back right after this insert, because the radbanka row needs
		// RADNIKID and only the code is known here.
		boolean result = insertTab("radnici");

		// dodata partija za radnika spram banke---------

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = findCol("radnici", "ID");
		int radnikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// The bank row is keyed by worker ID and isplataid, which unosIspravanDo resolved. It
		// stores the same partija as the worker row.
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("ISPLATAID", isplataid);
		dodajUpis("PARTIJA", partija);
		insertTab("radbanka");

		return result;
	}

	/**
	 * After a successful action the list is re-queried and the form is cleared. Setting
	 * slogPronadjen to false first is what makes naEkran clear the fields. Focus then returns to
	 * the code field, and the first button stays disabled until validation turns it on again.
	 */
	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
		pnlButtons.getComponent(0).setEnabled(false);
	}

	/**
	 * Called with the field being entered, this returns true for that field once the checks before
	 * it pass, and puts field help in txtPomoc. Any other component, such as pnlButtons from upis,
	 * runs every check. Checks follow field order, and each ends with a message, focus moved to
	 * the failing field and false. Along the way it resolves the codes for org, rj, odjeljenje,
	 * radnomesto, delatnost, katcenrad, isplata and prevoz to row IDs.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// Each call re-reads the whole form, so the checks below always see the current text.
		saEkrana();


		if (aControl == txtSifra) {

			// Entering the code field disables the first button unless the option that allows
			// saving while on the code field is on.
			if (!Opcija.ukljuceno(Opcija.PLATE_DOZVOLJENO_SNIMANJE_RADNIKA_NA_SIFRI)) {
				pnlButtons.getComponent(0).setEnabled(false);
			}

			{
				ArrayList<Object> paramsPrva = new ArrayList<Object>();
				paramsPrva.add(Procedure.sifra_preduzeca);

				// When potvrda.odreaguj is true, txtSifra is filled with the first free code for
				// this company. When it is false, the lookup is skipped this one time and the flag
				// is set back to true.
				if (potvrda.odreaguj) {
					PrviSlobodanBrojListener.pronadji(txtSifra, "RADNICI", "SIFRA", " where SIFRAP=?  ", paramsPrva);
				} else {
					potvrda.odreaguj = true;
				}

			}

			return true;
		} else {

			// Every field after the code needs a non-zero code. Example: code text "abc" parses to
			// 0, so entering Prezime shows "Unesite šifru!" and returns focus to txtSifra.
			if (sifra == 0) {

				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru!");
				SwingUtil.setFocusTo(txtSifra, true);
				return false;
			}

			if (aControl == txtPrezime) {
				txtPomoc.setText("NAPOMENA: Unesite prezime radnika!!!");
				// Reaching Prezime with a code present enables the first button. This is the other
				// side of the disable done on entering txtSifra.
				pnlButtons.getComponent(0).setEnabled(true);
				return true;
			}
			// Checks past a field apply only once that field has been passed. Example: focusing
			// txtOtac with an empty prezime fails here, but focusing txtPrezime itself returned
			// true above.
			if (prezime.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite prezime.");
				SwingUtil.setFocusTo(txtPrezime, true);
				return false;
			}
			if (aControl == txtOtac) {
				txtPomoc.setText("NAPOMENA: Ime oca radnika, može da se ne unosi ako vam nije potrebno!!!");
				return true;
			}
			if (aControl == txtIme) {
				txtPomoc.setText("NAPOMENA: Unesite ime radnika!!!");
				return true;
			}
			if (ime.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ime.");
				SwingUtil.setFocusTo(txtIme, true);
				return false;
			}
			if (aControl == txtPol) {
				txtPomoc.setText("NAPOMENA: M - Muškarci,   Ž - Žene !!!");
				return true;
			}
			if (aControl == txtMaticni) {
				txtPomoc.setText("NAPOMENA: Broj dosijea radnika, može da se ne unosi ako vam nije potrebno!!!");
				return true;
			}
			if (aControl == txtPiobroj) {
				txtPomoc.setText("NAPOMENA: Pio broj radnika, može da se ne unosi ako vam nije potrebno!!!");
				return true;
			}
			if (aControl == txtJmbg) {
				txtPomoc.setText("NAPOMENA: Unesite jedinstveni matični broj građanina (JMBG)!!!");
				return true;
			}
			if (jmbg.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite jedinstveni matični broj građanina (JMBG).");
				SwingUtil.setFocusTo(txtJmbg, true);
				return false;
			}

			if (aControl == txtGodina) {
				txtPomoc.setText("NAPOMENA: Broj godina staža radnika do zaposlenja u Vašoj firmi!!!");
				return true;
			}
			if (aControl == txtMesec) {
				txtPomoc.setText(
						"NAPOMENA: Broj " + Nazivi.mjeseci(false) + " staža radnika do zaposlenja u Vašoj firmi!!!");
				return true;
			}
			if (aControl == txtDan) {
				txtPomoc.setText("NAPOMENA: Broj dana staža radnika do zaposlenja u Vašoj firmi!!!");
				return true;
			}

			if (aControl == txtDatzap) {
				txtPomoc.setText("NAPOMENA: Datum zaposlenja radnika u Vašoj firmi!!!");
				return true;
			}
			// A date that Util.strToDate cannot parse arrives as null and is rejected the same way
			// as an empty one.
			if (datzap == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum zaposlenja!");
				SwingUtil.setFocusTo(txtDatzap, true);
				return false;
			}
			if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
				if (aControl == txtGrupa) {
					return true;
				}
				if (aControl == txtPodGrupa) {
					return true;
				}
				if (aControl == txtRazred) {
					return true;
				}
			}
			if (aControl == txtKoef) {
				txtPomoc.setText("NAPOMENA: Koeficijent radnika za obračun plate!!!");
				return true;
			}
			// A zero coefficient is rejected, and that includes text that did not parse as a
			// number.
			if (koef == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite koeficijent.");
				SwingUtil.setFocusTo(txtKoef, true);
				return false;
			}

			if (aControl == txtKoefoslob) {
				txtPomoc.setText(
						"NAPOMENA: Unosite broj izdržavanih članova porodice (Po poreskoj prijavi radnika) radi povrata poreza!!!");
				return true;
			}

			if (aControl == txtOrg) {
				txtPomoc.setText(Dodatak.vodovod_bijeljina()
						? "NAPOMENA: Sektor u kom radnik radi. Može da se ne unosi ako nemate sektor!!!"
						: "NAPOMENA: Organizaciona jedinica u kojoj radnik radi. Može da se ne unosi ako nemate organizacionu jedinicu!!!");

				return true;
			}
			// An organisation code is optional. A non-zero code whose name field stayed empty
			// means the name lookup found no row.
			if (org != 0 && txtOrg_naziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						Dodatak.vodovod_bijeljina()? "Ne postoji sektor pod tom šifrom!"
														: "Ne postoji organizaciona jedinica pod tom šifrom!");
				SwingUtil.setFocusTo(txtOrg, true);

				return false;
			}

			// orgid is resolved here on every call that gets this far. The hospital RJ filter
			// below and the insert in upis both use it, so it must be settled before the RJ step.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", org);
			CursorTableModel rs = readTab("org");
			boolean result = !rs.isEmpty();
			orgid = result ? rs.getIntAtCol("ID") : 0;

			// These checks look only at the name partner fields. Their IDs were already resolved
			// in saEkrana.
			if (Dodatak.piramida()) {
				if (aControl == txtSluzba) {
					txtPomoc.setText("NAPOMENA: Služba u kojoj radnik radi. Može da se ne unosi ako nemate službu!");
					return true;
				}
				if (sluzba != 0 && txtSluzbaNatpis.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji služba pod tom šifrom!");
					SwingUtil.setFocusTo(txtSluzba, true);

					return false;
				}
				if (aControl == txtRJP) {
					txtPomoc.setText(
							"NAPOMENA: Radna jedinica u kojoj radnik radi. Može da se ne unosi ako nemate radnu jedinicu!");
					return true;
				}
				if (rjp != 0 && txtRJPNatpis.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radna jedinica pod tom šifrom!");
					SwingUtil.setFocusTo(txtRJP, true);

					return false;
				}
				if (aControl == txtPozicija) {
					txtPomoc.setText("NAPOMENA: Pozicija na kojoj radnik radi. Može da se ne unosi ako nemate poziciju!");
					return true;
				}
				if (pozicija != 0 && txtPozicijaNatpis.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji pozicija pod tom šifrom!");
					SwingUtil.setFocusTo(txtPozicija, true);
					return false;
				}
			}

			if (aControl == txtRj) {

				// Under OPCIJA_BOLNICA the browse list and the name listener for txtRj are re-bound
				// to the current orgid each time focus reaches the field.
				if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
					KeyListeners.poveziBrowseRj(txtRj, application, orgid);
					NazivPoKljucuListener.razvezi(txtRj);
					NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
				}
				txtPomoc.setText(Dodatak.vodovod_bijeljina()
						? "NAPOMENA: Služba u kojoj radnik radi. Može da se ne unosi ako nemate službu!!!"
						: "NAPOMENA: Radna jedinica u kojoj radnik radi. Može da se ne unosi ako nemate radnu jedinicu!!!");

				return true;
			}
			// The RJ check depends on the name field's current text. Under the hospital option
			// that text comes from the ORGID-filtered listener, so an RJ code from another unit
			// counts as missing.
			if (rj != 0 && txtRj_naziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod tom šifrom!"
														: "Ne postoji radna jedinica pod tom šifrom!");
				SwingUtil.setFocusTo(txtRj, true);

				return false;
			}

			// RJ IDs are resolved by company and code, or under the hospital option by orgid and
			// code. The RJ codes are then unique only within their organisation unit.
			if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
				dodajUslov("ORGID", orgid);
			} else
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

			dodajUslov("SIFRA", rj);
			rs = readTab("rj");
			result = !rs.isEmpty();
			rjid = result ? rs.getIntAtCol("ID") : 0;

			if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {

				if (aControl == txtOdjeljenje) {
					txtPomoc.setText("NAPOMENA: " + Nazivi.Odjeljenje(false) + " u kojem radnik radi. Može da se ne unosi ako nemate  "
							+ Nazivi.odjeljenje(false) + "!");
					return true;
				}
				if (odjeljenje != 0 && txtOdje_naziv.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.odjeljenje(false) + " pod tom šifrom!");
					SwingUtil.setFocusTo(txtOdjeljenje, true);

					return false;
				}
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", odjeljenje);
				rs = readTab("odjeljenje");
				result = !rs.isEmpty();
				odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;
			}
			if (aControl == txtRadnomesto) {
				txtPomoc.setText("NAPOMENA: Radno " + Nazivi.mjesto(false)
						+ " radnika, može da se ne unosi ako vam nije potrebno!!!");
				return true;
			}
			// Each optional lookup below follows the same order. First a focus case with help
			// text, then the unknown-code check against the name field, then the ID lookup by
			// company and code. Code 0 passes and gives an ID of 0 when no row has code 0.
			if (radnomesto != 0 && txtRad_mesto.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radno " + Nazivi.mjesto(false) + " pod tom šifrom!");
				SwingUtil.setFocusTo(txtRadnomesto, true);

				return false;
			}

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", radnomesto);
			rs = readTab("radnomesto");
			result = !rs.isEmpty();
			radnomestoid = result ? rs.getIntAtCol("ID") : 0;

			if (aControl == txtDelatnosti) {
				txtPomoc.setText("NAPOMENA: Radno " + Nazivi.djelatnosti(false)
						+ " radnika, može da se ne unosi ako vam nije potrebno!!!");
				return true;
			}
			if (delatnost != 0 && txtDelatnostiNaziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.djelatnost(false) + " pod tom šifrom!");
				SwingUtil.setFocusTo(txtDelatnosti, true);

				return false;
			}
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", delatnost);
			rs = readTab("delatnost");
			result = !rs.isEmpty();
			delatnostid = result ? rs.getIntAtCol("ID") : 0;
			if (aControl == txtKatcenRad) {
				txtPomoc.setText("NAPOMENA: Kategorija odbitka za radnika, može da se ne unosi ako vam nije potrebno!!!");
				return true;
			}
			if (katcenrad != 0 && txtKatcenRadNaziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kategorija pod tom šifrom!");
				SwingUtil.setFocusTo(txtKatcenRad, true);

				return false;
			}
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", katcenrad);
			rs = readTab("katcenrad");
			result = !rs.isEmpty();
			katcenradid = result ? rs.getIntAtCol("ID") : 0;

			if (aControl == txtKv) {
				txtPomoc.setText("NAPOMENA: Unesite stručnu spremu radnika. ");
				return true;
			}
			// Qualification is required. 0 and a code with no name are rejected with different
			// messages.
			if (kv == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite stručnu spremu.");
				SwingUtil.setFocusTo(txtKv, true);

				return false;
			}
			if (txtKv_naziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji stručna sprema pod tom šifrom.");
				SwingUtil.setFocusTo(txtKv, true);

				return false;
			}
			if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
				if (aControl == txtOpisStrucna) {
					return true;
				}
			}

			if (aControl == txtOpstina) {
				txtPomoc.setText("NAPOMENA: Unesite opštinu preduzeća. ");
				return true;
			}
			// The company municipality, opstina, is required and must exist. The two optional
			// municipalities below are compared against it.
			if (opstina == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite opštinu preduzeća.");
				SwingUtil.setFocusTo(txtOpstina, true);

				return false;
			}
			if (txtOpstina_naziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod tom šifrom!");
				SwingUtil.setFocusTo(txtOpstina, true);

				return false;
			}

			if (aControl == txtOpstinap) {
				txtPomoc.setText("NAPOMENA: Opštinu poreza je neophodno " + Nazivi.unijeti(false)
						+ " ako je radnik prijavljen na drugu opštinu različitu od opštine registacije preduzeća. ");
				return true;
			}
			if (opstinap != 0 && txtOpstinap_naz.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod tom šifrom!");
				SwingUtil.setFocusTo(txtOpstinap, true);

				return false;
			}

			// The tax municipality must differ from the company municipality. Example: opstina 12
			// with opstinap 12 fails, and opstinap 0 passes.
			if (opstinap != 0 && (opstina == opstinap)) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifra opštine poreza ne može biti jednaka opštini preduzeća.");
				SwingUtil.setFocusTo(txtOpstinap, true);

				return false;
			}

			// Entering the FZO municipality field while a tax municipality is set only shows a
			// notice. It returns true and nothing is blocked.
			if (aControl == txtOpstinaz) {
				if (opstinap != 0) {
					SwingUtil.prikaziObavjestenje(this,
							"Da bi obračun radio, morate u Registar poreza " + Nazivi.unijeti(false)
									+ " identične podatke \n " + " za tu opštinu kao što je na osnovnoj/matičnoj opštini preduzeća, u suprotnom obračun za ovog radnika neće biti ispravan!");
				}
				txtPomoc.setText("NAPOMENA: Opštinu FZO neophodno je " + Nazivi.unijeti(false)
						+ " ako se doprinos za zdravstvo radnika uplaćuje na drugu opštinu različitu od opštine registacije preduzeća. ");
				return true;
			}
			if (opstinaz != 0 && txtOpstinaz_naz.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod tom šifrom!");
				SwingUtil.setFocusTo(txtOpstinaz, true);

				return false;
			}

			// The FZO municipality may not equal the tax one while it is set. Example: opstinap 5
			// with opstinaz 5 fails.
			if (opstinaz != 0 && (opstinaz == opstinap)) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifra opštine za zdravstvo ne može biti jednaka opštini poreza.");
				SwingUtil.setFocusTo(txtOpstinaz, true);

				return false;
			}

			// The FZO check is not limited to a non-zero code. Since opstina is already non-zero
			// here, opstinaz 0 always passes, while an opstinaz equal to opstina fails.
			if (opstinaz == opstina) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Šifra opštine za zdravstvo ne može biti jednaka opštini preduzeća.");
				SwingUtil.setFocusTo(txtOpstinaz, true);

				return false;
			}

			if (aControl == txtFznNaOpstinaz) {
				if (opstinaz != 0) {
					SwingUtil.prikaziObavjestenje(this,
							"Da bi obračun radio, morate u Registar poreza " + Nazivi.unijeti(false)
									+ " doprinose i poreze \n " + "za tu opštinu kao što je na osnovnoj/matičnoj opštini preduzeća (Obratiti pažnju na polje Procenat i Vrsta prihoda), \n u suprotnom obračun za ovog radnika neće biti ispravan!");
				}

				if (Opcije.verzija.equalsIgnoreCase("S"))
					txtPomoc.setText("");
				else
					txtPomoc.setText(
							"NAPOMENA: U polje nezaposlenost upisuje se D ukoliko izdvajate nezaposlenost za Federaciju po njihovom obračunu, u suprotnom upisuje se N. ");
				return true;
			}

			// Unemployment on the FZO municipality needs that municipality. Example: opstinaz 0
			// with Nezap "D" fails and moves focus to txtOpstinaz.
			if (opstinaz == 0 && fzn_na_opstinaz) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Nezaposlenost ne može biti DA ukoliko je opština FZO 0.");
				SwingUtil.setFocusTo(txtOpstinaz, true);

				return false;
			}

			if (aControl == txtIsplata) {
				txtPomoc.setText("NAPOMENA: Unesite isplatu ili banku kojoj radnik pripada. ");
				return true;
			}
			if (isplata != 0 && txtIsplata_naziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vrsta isplate pod tom šifrom!");
				SwingUtil.setFocusTo(txtIsplata, true);

				return false;
			}

			// isplataid is resolved before the Partija step because the radbanka lookup just below
			// is keyed by it.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", isplata);
			rs = readTab("isplata");
			result = !rs.isEmpty();
			isplataid = result ? rs.getIntAtCol("ID") : 0;

			// On entering Partija, an existing bank row for this worker and payment method
			// replaces the field text with the stored partija. For a new worker the ID lookup
			// gives 0 and the field is left as it is.
			if (aControl == txtPartija) {

				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifra);
				rs = findCol("radnici", "ID");
				int radnikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

				dodajUslov("RADNIKID", radnikid);
				dodajUslov("ISPLATAID", isplataid);
				rs = readTab("radbanka");

				if (!rs.isEmpty()) {
					partija = !rs.isEmpty() ? rs.getStringAtCol("PARTIJA") : "";

					txtPartija.setText(partija);

				}
				txtPomoc.setText("NAPOMENA: Unesite tekući račun ili partiju radnika. ");
				return true;
			}

			if (aControl == txtMesto) {
				txtPomoc.setText("NAPOMENA: Unesite " + Nazivi.mjesto(false) + " preduzeća. ");
				return true;
			}
			if (mesto != 0 && txtMesto_naziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesto(false) + " pod tom šifrom!");
				SwingUtil.setFocusTo(txtMesto, true);

				return false;
			}
			// The Adresa and Email cases exist only in version "B", and there entering Adresa also
			// enables the first button. In other versions focus on these fields falls through to
			// the checks below.
			if (Opcije.verzija.equalsIgnoreCase("B")) {
				if (aControl == txtAdresa) {
					txtPomoc.setText("NAPOMENA: Unesite adresu radnika!!!");
					pnlButtons.getComponent(0).setEnabled(true);
					return true;
				}
				if (aControl == txtEmail) {
					txtPomoc.setText("NAPOMENA: E-mail radnika.");
					return true;
				}
			}

			if (aControl == txtPrevoz) {
				txtPomoc.setText("NAPOMENA: "+Nazivi.Mjesto(false)+" prevoza ako se obračunava prevoz za radnike. Može da se ne unosi ako nemate prevoz. ");
				return true;
			}
			if (prevoz != 0 && txtPrevoz_naziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji prevoz pod tom šifrom!");
				SwingUtil.setFocusTo(txtPrevoz, true);

				return false;
			}

			// With Opcije.prevozpred, transport codes are looked up within the company. Without it
			// they are looked up by code alone.
			if (Opcije.prevozpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prevoz);
			rs = readTab("prevoz");
			result = !rs.isEmpty();
			prevozid = result ? rs.getIntAtCol("ID") : 0;

			if (aControl == txtUkiznos) {
				txtPomoc.setText(
						"NAPOMENA: Ukupan iznos neto plate se unosi ako je plata fiksna(ugovorena). Može da se ne unosi. ");
				return true;
			}

			if (aControl == txtKamate) {
				txtPomoc.setText(
						"NAPOMENA: Kamate se odnose samo za stambene kredite za mlade bračne parove(Po poreskoj kartici radnika). ");
				return true;
			}

			if (aControl == txtBeneficija) {
				txtPomoc.setText(
						"NAPOMENA: Beneficija se unosi ako radnici imaju benificiran staž. Može da se ne unosi ako nemate beneficije. ");
				return true;
			}

			// This runs only on calls that get past the Beneficija case. It makes the benefit-kind
			// field take focus only when Beneficija is yes.
			txtBen_vrsta.setFocusable(beneficija);

			if (aControl == txtBen_vrsta) {
				txtPomoc.setText(
						"NAPOMENA: Vrsta beneficije se unosi ako radnici imaju benificiran staž. Može da se ne unosi ako nemate beneficije. ");
				return true;
			}
			// A yes on Beneficija requires a benefit kind, and any benefit kind given must exist.
			if (beneficija && ben_vrsta == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu beneficije.");
				SwingUtil.setFocusTo(txtBen_vrsta, true);

				return false;
			}
			if (ben_vrsta != 0 && txtBen_naziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji beneficija pod tom šifrom!");
				SwingUtil.setFocusTo(txtBen_vrsta, true);

				return false;
			}
			if (aControl == txtNa4Sata) {
				txtPomoc.setText(
						"NAPOMENA: Ako je radnik prijavljen na 4 sata upisuje se DA, u ostalim slučajevima NE. ");
				return true;
			}

			if (aControl == txtRadnisat) {
				txtPomoc.setText(
						"NAPOMENA: Ako radnik nije radio " + Nazivi.cijeli(false) + " " + Nazivi.mjesec(false) + " upisuje se procenat za proveden vremenski period na radu. ");
				return true;
			}

			if (aControl == txtBrutoOstala) {
				txtPomoc.setText(
						"NAPOMENA: Ako radnik nije zaposlen na 8 sati upisuje se iznos otalih bruto primanja ako je zaposlen i kod drugih poslodavaca. ");
				return true;
			}

			if (aControl == txtSindikat) {
				txtPomoc.setText(
						"NAPOMENA: Sindikat u kome radnik pripada. Može da se ne unosi ako nemate sindikat!!!");
				return true;
			}

			if (aControl == txtBolovanje) {
				return true;
			}

			if (aControl == txtOtpust) {
				txtPomoc.setText("NAPOMENA: U slučaju prestanka radnog odnosa upisati DA");
				return true;
			}

			if (aControl == txtDatodl) {
				txtPomoc.setText(
						"NAPOMENA: U slučaju prestanka radnog odnosa upisati tačan datum odlaska ");
				return true;
			}

			if (aControl == txtSamodop) {
				txtPomoc.setText(
						"NAPOMENA: Ako radnik pripada DL2, DL3, D4 i DL6 upisati DA, u ostalim slučajevima NE.");
				return true;
			}

			if (aControl == txtDatizm) {

				return true;
			}
			if (aControl == txtBezporeza) {
				txtPomoc.setText("NAPOMENA: Ako je radnik oslobođen poreza upisati DA. ");
				return true;
			}
			if (aControl == txtVlasnikDaNe) {
				txtPomoc.setText(
						"NAPOMENA: Vlasnik DA upisuje se ako je radnik vlasnik preduzeća, u ostalim slučajevima NE.");
				return true;
			}

			if (aControl == txtPor_ne) {
				txtPomoc.setText("NAPOMENA: Ako u registru " + Nazivi.mjesec(false)
						+ "i upisani neoporeziv iznos, a radnik nema pravo na neoporeziv iznos ukucava se DA");
				return true;
			}
			if (aControl == txtNeop_proc) {
				txtPomoc.setText("NAPOMENA: Ako u registru " + Nazivi.mjesec(false)
						+ "i upisani neoporeziv iznos, a radnik nema pravo na " + Nazivi.cijeli(false)
						+ " neoporeziv iznos upiše se procenat.");
				return true;
			}

			if (aControl == txtD) {
				txtPomoc.setText(
						"NAPOMENA: Upisati DL radnika. 1-stalno zaposleni; 2-autorska prava; 3-ugovori o djelu; 4-prihodi od kapitala; 6-pripravnici, volonteri...");
				return true;
			}
			// Outside version "S" an empty DL blocks the save. In version "S" txtD is not on
			// screen, so this check is skipped.
			if (!Opcije.verzija.equalsIgnoreCase("S"))
				if (d.length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "DL je neophodno " + Nazivi.unijeti(false) + ".");
					SwingUtil.setFocusTo(txtD, true);

					return false;
				}
			// Reaching the end means every check passed. upis relies on this for its pnlButtons
			// call.
			return true;
		}
	}

	/**
	 * When the frame is shown, the list query is bound to the current company and the table is
	 * configured. Then the code-field step of unosIspravanDo runs, which usually pre-fills the
	 * first free code and disables the first button.
	 */
	@Override
	public void onShow() {
		List<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);

		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
		unosIspravanDo(txtSifra);

	}

	/**
	 * Sizes the list columns by their SQL_LIST aliases, as minimum, preferred and maximum widths,
	 * then lets the base class finish. Renaming an alias in SQL_LIST means changing the name here
	 * too.
	 */
	@Override
	protected void configureTable()
	{
		// With no columns yet, the query has not produced a result, so setting column widths by
		// name would find no columns.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "PREZIME", 100, 300, 600);
		SwingUtil.setColumn(tblSpisak, "OTAC", 100, 300, 600);
		SwingUtil.setColumn(tblSpisak, "IME", 100, 300, 600);
		SwingUtil.setColumn(tblSpisak, "KV", 100, 300, 600);
		SwingUtil.setColumn(tblSpisak, "ISPLATA", 100, 300, 600);
		SwingUtil.setColumn(tblSpisak, "DAT.ZAP.", 100, 300, 600);
		SwingUtil.setColumn(tblSpisak, "KOEF", 100, 300, 600);
		super.configureTable();
	}

	/**
	 * Column 0 of the list is SIFRA, so the selected row's code goes into txtSifra. In edit mode,
	 * moving focus to Prezime lets its focus listeners run. Otherwise
	 * SviPodaciZaSifruListener.odreagujZa is called on Prezime directly, without moving focus.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{

		// vrijednost sifre
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtPrezime, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtPrezime);
		}

	}

	@Override
	public void deletePressed(Component aControl) {
		// Loads the record first so the confirmation can name the worker, and a code that matches
		// no row returns at once.
		citanje();
		if (!slogPronadjen)
			return;
		// This local potvrda hides the potvrda field used by the code field's browse listener and
		// by unosIspravanDo. Here it only holds the answer to the delete confirmation.
		boolean potvrda = SwingUtil
				.brisanjePotvrdjeno(this, "Radnik \"" + prezime + " " + otac + " " + ime + "\"");

		if (!potvrda)
			return;

		// The base class takes over only after a found record and a confirmed prompt.
		super.deletePressed(aControl);
	}

	/**
	 * Printing opens a separate worker report frame through the application rather than printing
	 * this form.
	 */
	@Override
	public void printPressed(Component control) {
		IzvjestajRadnika form = new IzvjestajRadnika(application);
		application.showFrame(form);
	}
}
