/*
 * Edits one client record in the komt table, keyed by client code and also by company code when
 * Opcije.komtpred is set. Typing a code leads to citanje, which loads the row into the private
 * fields; naEkran then copies those fields into the form. On the way back, saEkrana copies the
 * form into the fields, unosIspravanDo checks them field by field, and upis writes them and can
 * log a status change. A side table lists every client and loads one on click, while the main
 * table shows the selected client's discount rows. Toolbar buttons open related registries for the
 * current code, and inherited slogPronadjen tells every step whether the row already exists.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.NazivPoKljucuListener;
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
import com.pellevex.osnova.browse.BrowseListener;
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
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

import nove.Validiraj;

/**
 * A registry frame whose private fields mirror one komt row. The user's role is held in menadzment
 * and komercijalista, and it decides which fields are editable, which checks apply and which
 * buttons appear.
 */
public class RegistarKomitentTrigma extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	
	
	/**
	 * Company filter for the client list. When komtpred is false this is empty, so SQL_KOMITENTI
	 * lists clients of every company and takes no parameter. It is fixed once, when the class
	 * loads.
	 */
	public static final String opcG = (Opcije.komtpred) ? " where SIFRAP=? " : "";
	/**
	 * Always filters by client code. With komtpred it also filters by company, so parameters must
	 * be given as company code first, then client code.
	 */
	public static final String opcG1 = (Opcije.komtpred) ? " where K.SIFRAP=? AND K.SIFRA=? " : "where K.SIFRA=? ";
	
	/**
	 * The aliases Sifra, Naziv and Adresa are the column names that configureTableKomitenata
	 * sizes. onItemSelect reads column 0 of the same query as the client code, so Sifra must stay
	 * the first column.
	 */
	public static final String SQL_KOMITENTI = "select SIFRA as \'Sifra\', NAZIV as \'Naziv\', ADRESA as \'Adresa\' from komt"+opcG+
	" order by SIFRA";
	
	/**
	 * Lists one client's categories ordered by RBR, resolving the client through komt and the
	 * category name through kategorija. Its parameters follow opcG1.
	 */
	public static final String SQL_KATEGORIJA = "select KAT.RBR as \'Rbr\',KA.NAZIV as \'Naziv\' " +
					" from komt_kat as KAT " +
					" LEFT OUTER JOIN komt AS K ON KAT.KOMTID=K.ID " +
					" LEFT OUTER JOIN kategorija AS KA ON KAT.KAT=KA.SIFRA "+opcG1+
					" order by "+
					" KAT.RBR";
	
	/**
	 * Discount rows of warehouse SKLAID 1 for one client, with company code and client code as the
	 * two parameters in that order. The left joins keep rows that name only a brand or only a
	 * group, leaving the other columns null. The aliases are the column names configureTable looks
	 * up.
	 */
	public static final String SQL_RABATI = "SELECT B.NAZIV AS 'Brend',G.NAZIV AS 'Grupa',P.NAZIV AS 'Podgrupa',"+
							"OP.NAZIV AS 'Opis',N.FAB_BROJ Sifra,N.NAZIV Artikal, KR.PROCENAT AS 'Procenat',"+
							"KR.CIJENA AS 'Cijena' FROM komt_rabat AS KR"+
							" LEFT OUTER JOIN skla AS S ON KR.SKLAID = S.ID "+
							" LEFT OUTER JOIN brend AS B ON KR.BREND = B.SIFRA "+
							" LEFT OUTER JOIN opisn AS OP ON KR.OPISN = OP.SIFRA "+
							" LEFT OUTER JOIN grupa AS G ON KR.GRUPAID = G.ID "+
							" LEFT OUTER JOIN komt AS KOMT ON KR.KOMTID = KOMT.ID "+
							" LEFT OUTER JOIN podgrupa AS P ON KR.PODGRUPAID = P.ID "+
							" LEFT OUTER JOIN nomen AS N ON KR.NOMENID = N.ID "+
							" WHERE KR.SKLAID=1 AND KOMT.SIFRAP=? AND KOMT.SIFRA=? ORDER BY 1,2,3,4,5";
	
	
	
	
	/**
	 * From here to vrprom_zab the fields hold the current client record. citanje fills them from
	 * komt and saEkrana fills them from the form. naEkran and upis read them.
	 */
	private String adresa = "";
	private String entitet = "";
	private int putnik = 0;
	private int putnik1 = 0;
	/**
	 * Boxed Boolean, filled from DaNeDocument; upis stores it as "D" or "N".
	 */
	private Boolean pdv = false;
	private String glnbroj = "";
	private String identbroj = "";
	private String pdvbroj = "";
	private String maticni = "";	
	private String opis1 = "";
	private String opis2 = "";
	private String opis3 = "";
	private String opis4 = "";
	private String opis5 = "";
	private String indikator = "";
	private String vrprom_zab = "";
	
	/**
	 * Set from the logged user's MENADZMENT column. It makes the status and reason fields editable
	 * and requires both to be filled in validation.
	 */
	boolean menadzment = false;
	/**
	 * True for authorization level 7. This role gets stricter validation, new-record defaults and
	 * its own set of toolbar buttons.
	 */
	boolean komercijalista = (Procedure.kor_ovl_apl == 7);
	/**
	 * upis compares aktivan with aktivanStari, the value citanje read from the database, to decide
	 * whether a status change must be logged.
	 */
	private Boolean aktivan = true;
	private Boolean aktivanStari = true;
	private String razlog="";
	
	
	private double limitKupca = 0;
	private JTextField txtEntitet;
	private JTextField txtPutnik;
	private JTextField txtPutnik1;
	private JTextField txtPutnikNatpis;
	private JTextField txtPutnik1Natpis;
	private JTextField txtNivoKomt;
	private JTextField txtNivoKomtNatpis;
	private JTextField txtPdv;
	private JTextField txtIndikator;
	private JTextField txtIdentbroj;
	private JTextField txtPdvbroj;
	private JTextField txtMaticni;
	private JTextField txtOpis1;
	private JTextField txtOpis2;
	private JTextField txtOpis3;
	private JTextField txtOpis4;
	private JTextField txtOpis5;
	private JTextField txtVrprom_zab;
	private JTextField txtLimitKupca;
	private JTextField txtJbkjs;
	private JTextField txtBrojUgovora;
	private JTextField txtGLNBroj;
	private JTextField txtSef;

	/**
	 * jbkjs, brojUgovora and sef are read and written only in version S; in other versions they
	 * keep whatever value they last had.
	 */
	private String jbkjs="";
	private String brojUgovora="";
	private Boolean sef = false;
	

	/**
	 * mesto is the place code; regija and regijaNaziv are derived from it in citanje, only to show
	 * the region next to the place.
	 */
	private int mesto = 0;
	private int regija = 0;
	private String regijaNaziv="";
	/**
	 * The nine rac flags map to the checkboxes and to the columns M1 to PIB. racM goes with
	 * checkRacM1 and column M1, but racM1 goes with checkRacM2 and column M2.
	 */
	private boolean racM = false;
	private boolean racM1 = false;
	private boolean racDk = false;
	private boolean racUg = false;
	private boolean racMo = false;
	private boolean racO_pdv = false;
	private boolean racOp = false;
	private boolean racApr = false;
	private boolean racPib = false;
	

	private JCheckBox checkRacM1;
	private JCheckBox checkRacM2;
	private JCheckBox checkRacDk;
	private JCheckBox checkRacUg;
	private JCheckBox checkRacMo;
	private JCheckBox checkRacO_pdv;
	private JCheckBox checkRacOp;
	private JCheckBox checkRacApr;
	private JCheckBox checkRacPib;
	
	/**
	 * The client code, the record key together with the company code. A value of 0 means no code
	 * was entered, because parsing falls back to 0.
	 */
	private int sifra = 0;
	private String naziv = "";
	private String zirorac = "";
	private int valuta = 0;
	
	/**
	 * upisao holds the name of the user resolved from the row's SIFKOR, and datupisa comes from
	 * DATUM_U; both are shown read-only.
	 */
	private String upisao="";
	private Date datupisa = null;

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtAdresa;
	private JTextField txtMesto;
	private JTextField txtMestoNatpis;
	private JTextField txtMestoRegija;
	private JTextField txtZirorac;
	private JTextField txtValuta;
	private JTextField txtRabat;
	private JTextField txtUpisao;
	private JTextField txtDatUpisa;
	private JTextField txtAktivan;
	private JTextField txtRazlog;
	/**
	 * Side list of all clients, created lazily by getTableKomitenata.
	 */
	private JTable tblSpisakKomitenata;
	private DBTableModel mdlSpisakKomitenata;
	/**
	 * A cursor over the same query as the side list, so a clicked row index can be turned into a
	 * client code in onItemSelect. It is refreshed in onShow together with the model.
	 */
	CursorTableModel pomkarticaKomitenata = new CursorTableModel();
	CursorTableModel pom_karticaRabat = new CursorTableModel();
/**
 * Model of the inherited main table, which shows the discount rows from SQL_RABATI.
 */
private DBTableModel mdlSpisak;

	/**
	 * The height grows with the font factor Procedure.fh: for example fh 1.5 gives 90 + 30 = 120.
	 * The main table ends up bound to mdlSpisak because that model is set last.
	 */
	public RegistarKomitentTrigma(Application aApp) {
		super(aApp, 300, 90 + (int)(Procedure.fh*20));
		setTitle("Registar komitenata");
		mdlSpisakKomitenata = new DBTableModel();
		getTable().setModel(mdlSpisakKomitenata);
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		// In Java, field initializers such as menadzment = false run only after the superclass
		// constructor returns. So menadzment and komercijalista are computed again here, reading
		// the logged user's korisnik row; menadzment is false when no row is found.
		dodajUslov("JAVNA", Procedure.sifra_korisnika);
		CursorTableModel rs = readTab("korisnik");
		menadzment =  !rs.isEmpty() ? rs.getBoolEunAtCol("MENADZMENT") : false;	
		
		komercijalista = (Procedure.kor_ovl_apl == 7);
		SystemOut.println("komercijalista3--- "+komercijalista);
		// The SEF field is editable only when kor_javna has exactly this value; for every other
		// user it is read-only. This relies on txtSef already having been created by
		// initComponents.
		if(Procedure.kor_javna==1000000){
			txtSef.setEditable(true);
		}else{
			txtSef.setEditable(false);
		}
		
		pack();
		
	}
	
	/**
	 * Opens the form preset to a given client code. The code is written into txtSifra, and
	 * potvrda.odreaguj is set to false before focus moves to the name field. Otherwise it sets up
	 * the same state as the first constructor.
	 */
	public RegistarKomitentTrigma(Application aApp, int aSifrak) {
		super(aApp, 300, 90 + (int)(Procedure.fh*20));
		setTitle("Registar komitenata");
		mdlSpisakKomitenata = new DBTableModel();
		getTable().setModel(mdlSpisakKomitenata);
		sifra = aSifrak;
		txtSifra.setText(sifra+"");
		potvrda.odreaguj = false;		
		SwingUtil.setFocusTo(txtNaziv, true);
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		dodajUslov("JAVNA", Procedure.sifra_korisnika);
		CursorTableModel rs = readTab("korisnik");
		menadzment =  !rs.isEmpty() ? rs.getBoolEunAtCol("MENADZMENT") : false;	
		komercijalista = (Procedure.kor_ovl_apl == 7);

		if(Procedure.kor_javna==1000000){
			txtSef.setEditable(true);
		}else{
			txtSef.setEditable(false);
		}
		pack();
	}
 
	/**
	 * Creates every control and attaches its documents and listeners; layoutComponents only places
	 * them. menadzment is read here first because the editability of txtLimitKupca, txtAktivan and
	 * txtRazlog is fixed when they are created.
	 */
	protected void initComponents() 
	{	
		SystemOut.println("menadzment1-- "+menadzment);
		
		dodajUslov("JAVNA", Procedure.sifra_korisnika);
		CursorTableModel rs = readTab("korisnik");
		menadzment =  !rs.isEmpty() ? rs.getBoolEunAtCol("MENADZMENT") : false;	
		
		komercijalista = (Procedure.kor_ovl_apl == 7);
		SystemOut.println("komercijalista--- "+komercijalista);
		
		checkRacM1=SwingUtil.createJCheckBox("M1");
		checkRacM2=SwingUtil.createJCheckBox("M2");
		checkRacDk=SwingUtil.createJCheckBox("DK");
		checkRacUg=SwingUtil.createJCheckBox("UG");
		checkRacMo=SwingUtil.createJCheckBox("MO");
		checkRacO_pdv=SwingUtil.createJCheckBox("O_pdv");
		checkRacOp=SwingUtil.createJCheckBox("OP");
		checkRacApr=SwingUtil.createJCheckBox("Apr");
		checkRacPib=SwingUtil.createJCheckBox("Pib");
		
		txtSifra = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtSifra.setDocument(new NumberDocument(11));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(442);

		// Attaches a listener given the KOMT table, the SIFRA column, the komtpred flag, potvrda
		// and "SIFRAK", with txtSlobodnaSifra as the read-only field next to the code.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,txtSlobodnaSifra, "KOMT", 
				"SIFRA", Opcije.komtpred, potvrda,"SIFRAK"));
		
		txtSifra.addKeyListener(KeyListeners.browseKomtT(txtSifra, 
				   application,potvrda));
		
		
		// The name field has both a ProveraUnosaListener and a SviPodaciZaSifruListener;
		// onItemSelect triggers the latter directly through odreagujZa.
		txtNaziv = SwingUtil.createSelectAllTextField(543, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(200));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		
		txtMesto = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.setDocument(new NumberDocument(11));
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(150);
		txtMestoRegija = SwingUtil.createReadOnlyTextField(148);

		
		
		// Shows the NAZIV of the MESTO row whose SIFRA is typed, in txtMestoNatpis; naEkran
		// triggers it again after filling the code.
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis,
				"MESTO", "SIFRA", "NAZIV"));		
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, 
				   application));
		
		
		txtAdresa = SwingUtil.createSelectAllTextField(401, true);
		txtAdresa.setDocument(new StringDocument(70));
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));	
		txtAdresa.addKeyListener(KeyListeners.browseUlicaNaziv(txtAdresa, 
				application));

		
		txtZirorac = SwingUtil.createSelectAllTextField(400, true);
		txtZirorac.setDocument(new StringDocument(80));
		txtZirorac.addFocusListener(new ProveraUnosaListener(this));		

		
		
		txtEntitet = SwingUtil.createSelectAllTextField(35, true);		
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		txtEntitet.setDocument(new StringDocument(3));
		// The StringDocument just set is replaced at once: the SelectOneDocument limits the entity
		// to the list for the version. S allows SRB/INO/KIM, H allows HR/INO/EU, M allows MKD/INO,
		// C allows MNE/INO, and any other version allows RS/FBH/INO/BD.
		txtEntitet.setDocument(new SelectOneDocument(Opcije.verzija
				.equalsIgnoreCase("S") ? new String[] { "SRB", "INO", "KIM" }
				: (Opcije.verzija.equalsIgnoreCase("H") ? new String[] { "HR",
						"INO", "EU" } : (Opcije.verzija.equalsIgnoreCase("M") ? new String[] {
								"MKD", "INO" } : (Opcije.verzija.equalsIgnoreCase("C") ? new String[] { "MNE","INO" } : new String[] { "RS", "FBH","INO", "BD" }))), true));

		txtPutnik = SwingUtil.createSelectAllTextField(40, true);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(200);
		
		
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis,
				"PUTNIK", "SIFRA", "NAZIV"));		
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, 
				   application));

		txtPutnik1 = SwingUtil.createSelectAllTextField(40, true);
		txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik1.setDocument(new NumberDocument(6));
		// In version S the second salesman's name field is narrower (150 instead of 200), because
		// that row also carries the SEF field.
		txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(Opcije.verzija
				.equalsIgnoreCase("S") ? 150 : 200);

		
		
		txtPutnik1
				.addFocusListener(new NazivPoKljucuListener(txtPutnik1,
						txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1,
				application));

		txtValuta = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		txtValuta.setDocument(new NumberDocument(3));
	
		
		
		txtPdv = SwingUtil.createSelectAllTextField(35, true);
		txtPdv.addFocusListener(new ProveraUnosaListener(this));
		txtPdv.setDocument(new DaNeDocument());
	
		txtIndikator = SwingUtil.createSelectAllTextField(20, true);
		txtIndikator.addFocusListener(new ProveraUnosaListener(this));
		txtIndikator.setDocument(new StringDocument(1));
	
		txtIdentbroj = SwingUtil.createSelectAllTextField(151, true);
		txtIdentbroj.addFocusListener(new ProveraUnosaListener(this));
		txtIdentbroj.setDocument(new StringDocument(20));
	
		txtPdvbroj = SwingUtil.createSelectAllTextField(151, true);
		txtPdvbroj.addFocusListener(new ProveraUnosaListener(this));
		txtPdvbroj.setDocument(new StringDocument(20));
	
		txtMaticni = SwingUtil.createSelectAllTextField(151, true);
		txtMaticni.addFocusListener(new ProveraUnosaListener(this));
		txtMaticni.setDocument(new StringDocument(20));
	
		txtOpis1 = SwingUtil.createSelectAllTextField(543, true);
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		txtOpis1.setDocument(new StringDocument(100));
	
		txtOpis2 = SwingUtil.createSelectAllTextField(543, true);
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
		txtOpis2.setDocument(new StringDocument(100));
	
		txtOpis3 = SwingUtil.createSelectAllTextField(543, true);
		txtOpis3.addFocusListener(new ProveraUnosaListener(this));
		txtOpis3.setDocument(new StringDocument(50));
	
		txtOpis4 = SwingUtil.createSelectAllTextField(543, true);
		txtOpis4.addFocusListener(new ProveraUnosaListener(this));
		txtOpis4.setDocument(new StringDocument(50));
	
		txtOpis5 = SwingUtil.createSelectAllTextField(543, true);
		txtOpis5.addFocusListener(new ProveraUnosaListener(this));
		txtOpis5.setDocument(new StringDocument(50));
		
		
		// The credit limit is read-only for users who are not management while Dodatak.trigma() is
		// true; in every other case it is editable. Either way it gets a NumberDocument(9,2).
		if(!menadzment && Dodatak.trigma()){
			txtLimitKupca=SwingUtil.createReadOnlyTextField(114);	
		}else{
			txtLimitKupca = SwingUtil.createSelectAllTextField(114, true, JTextField.RIGHT);	
		}
		
		txtLimitKupca.setDocument(new NumberDocument(9,2));
		txtLimitKupca.addFocusListener(new ProveraUnosaListener(this));
		
		txtJbkjs = SwingUtil.createSelectAllTextField(150, true);
		txtJbkjs.addFocusListener(new ProveraUnosaListener(this));
		txtJbkjs.setDocument(new StringDocument(6));
	
		txtSef = SwingUtil.createSelectAllTextField(35, true);
		txtSef.addFocusListener(new ProveraUnosaListener(this));
		txtSef.setDocument(new DaNeDocument());
		
		txtBrojUgovora = SwingUtil.createSelectAllTextField(150, true);
		txtBrojUgovora.addFocusListener(new ProveraUnosaListener(this));
		txtBrojUgovora.setDocument(new StringDocument(200));
	
		txtGLNBroj = SwingUtil.createSelectAllTextField(150, true);
		txtGLNBroj.addFocusListener(new ProveraUnosaListener(this));
		txtGLNBroj.setDocument(new StringDocument(13));
		
		
		// Only management can edit the active status and the reason; for everyone else both fields
		// are created read-only.
		if(menadzment){
			txtAktivan = SwingUtil.createSelectAllTextField(35, true);
		}else{
			txtAktivan = SwingUtil.createReadOnlyTextField(35);
		}
		txtAktivan.addFocusListener(new ProveraUnosaListener(this));
		txtAktivan.setDocument(new DaNeDocument());
	
		
		if(menadzment){
			txtRazlog = SwingUtil.createSelectAllTextField(350, true);
		}else{
			txtRazlog = SwingUtil.createReadOnlyTextField(350,true);
		}
		txtRazlog.addFocusListener(new ProveraUnosaListener(this));
		txtRazlog.setDocument(new StringDocument(100));
	
		txtVrprom_zab = SwingUtil.createSelectAllTextField(180, true);
		txtVrprom_zab.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom_zab.setDocument(new StringDocument(20));
		// Tab from the last form field goes straight to the first button in pnlButtons, so
		// pnlButtons must already hold at least one component here.
		txtVrprom_zab.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		
		txtNivoKomt = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtNivoKomt.setDocument(new NumberDocument(6));
		txtNivoKomt.addFocusListener(new ProveraUnosaListener(this));
		txtNivoKomtNatpis = SwingUtil.createReadOnlyTextField(332);
		
		
		txtNivoKomt.addFocusListener(new NazivPoKljucuListener(txtNivoKomt, 
											txtNivoKomtNatpis, "KOMT", 
												"SIFRA", "NAZIV"));
		// Browse for a client code. With komtpred the WHERE fragment is followed by the company
		// code as an Integer parameter; without it the mesto join is used alone.
		txtNivoKomt.addKeyListener(new BrowseListener(txtNivoKomt, "KOMT AS K", "K.SIFRA",
				new String[] {"K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL",
				"K.TEL","K.ZIRORAC"},Opcije.komtpred ? new Object[] {
				"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=",
				new Integer(Procedure.sifra_preduzeca)} :new Object[] {
				"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "} , application,
				"registar.komitenti"));
		
		
		txtRabat = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtRabat.addFocusListener(new ProveraUnosaListener(this));
		txtRabat.setDocument(new NumberDocument(9,2));
		
		
		txtUpisao = SwingUtil.createReadOnlyTextField(150);
		txtDatUpisa = SwingUtil.createReadOnlyTextField(150);
		
	}
	
	
	/**
	 * Stacks one flow row per grid cell in a fixed order, with 150-pixel labels so the fields line
	 * up. The form goes WEST, the side client list EAST and the buttons SOUTH of the main border
	 * pane.
	 */
	protected void layoutComponents(Container aContainer) {
		
		JPanel borderGlavni = createBorderPane();
		JPanel borderUnosa = createBorderPane();
		JPanel borderRabata = createBorderPane();
		JPanel panelUnosa = createGridPane(0, 1);
		komercijalista = (Procedure.kor_ovl_apl == 7);
		SystemOut.println("komercijalista2--- "+komercijalista);
		
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 150));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		panelUnosa.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 150));
		row.add(txtNaziv);
		panelUnosa.add(row);
		
		row = createFlowPane();
		// The place row also carries the region text and the first three checkboxes; the next two
		// rows carry the other six.
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 150));
		  row.add(txtMesto);
		  row.add(txtMestoNatpis);
		  row.add(txtMestoRegija);
		 row.add(checkRacM1);
		 row.add(checkRacM2);
		 row.add(checkRacDk);
		
		panelUnosa.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Adresa:", 150));
		row.add(txtAdresa);
		row.add(checkRacUg);
		row.add(checkRacMo);
		row.add(checkRacO_pdv);
		panelUnosa.add(row);
		
		
		
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Žiroračun:", 150));
		row.add(txtZirorac);
		row.add(checkRacOp);
		row.add(checkRacApr);
		row.add(checkRacPib);
		panelUnosa.add(row);
	
		
		row = createFlowPane();
		// The label lists the same entity values that the SelectOneDocument allows for each
		// version.
		row.add(SwingUtil.createJLabel( Opcije.verzija
				.equalsIgnoreCase("S") ? "Vrsta(SRB,INO,KIM)"
				: (Opcije.verzija.equalsIgnoreCase("H") ? "Vrsta(HR,INO,EU)"
						: (Opcije.verzija.equalsIgnoreCase("M") ? "Vrsta(MKD,INO)" : ( (Opcije.verzija.equalsIgnoreCase("C") ? "Vrsta(MNE,INO)" :  "Entitet(RS,FBH,BD ili INO):"))))
				, 150));
		row.add(txtEntitet);
		row.add(SwingUtil.createJLabel("Putnik:", 60));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);
		row.add(SwingUtil.createJLabel("Valuta:", 75));
		row.add(txtValuta);
		panelUnosa.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("PDV obveznik D ILI N:", 150));
		row.add(txtPdv);
		
		// txtSef is placed only in version S. In other versions it stays empty, and saEkrana turns
		// empty text into sef = false.
		if(Opcije.verzija.equalsIgnoreCase("S"))
		{
			row.add(SwingUtil.createJLabel("SEF D ili N:", 75));
			row.add(txtSef);
		}
		
		
		row.add(SwingUtil.createJLabel("Putnik 1:", 60));
		row.add(txtPutnik1);
		row.add(txtPutnik1Natpis);
		

		row.add(SwingUtil.createJLabel("Oznaka(P ili F):"));
		row.add(txtIndikator);
	
		panelUnosa.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Limit kupca:", 150));
		row.add(txtLimitKupca);		
		
		// In version S, JBKJS joins the limit row, which is added here, and a new row is started
		// for contract and GLN. The add after the block then places that new row; in other
		// versions it places the limit row.
		if(Opcije.verzija.equalsIgnoreCase("S"))
		{
			row.add(SwingUtil.createJLabel("JBKJS:", 92));
			row.add(txtJbkjs);
			panelUnosa.add(row);
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Ugovor:", 150));
			row.add(txtBrojUgovora);
			row.add(SwingUtil.createJLabel("GLN Broj:", 67));
			row.add(txtGLNBroj);
		}
		panelUnosa.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.JIB(true), 150));
		row.add(txtIdentbroj);
		row.add(SwingUtil.createJLabel("PDV broj:", 55));
		row.add(txtPdvbroj);
		row.add(SwingUtil.createJLabel("JMB:", 31));
		row.add(txtMaticni);
		panelUnosa.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 150));
		row.add(txtOpis1);
		panelUnosa.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 150));
		row.add(txtOpis2);
		panelUnosa.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 150));
		row.add(txtOpis3);
		panelUnosa.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 150));
		row.add(txtOpis4);
		panelUnosa.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 150));
		row.add(txtOpis5);
		panelUnosa.add(row);
		
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Aktivan:", 150));
		row.add(txtAktivan);
		row.add(SwingUtil.createJLabel("Razlog:", 150));
		row.add(txtRazlog);
		panelUnosa.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nedozvo. vr. prom.:", 150));
		row.add(txtVrprom_zab);
		row.add(txtUpisao);
		row.add(txtDatUpisa);
		
		
		panelUnosa.add(row);
		
		borderUnosa.add(panelUnosa);		
		
	
		
		// The side list goes in a scroll pane EAST of borderRabata, which itself sits EAST of the
		// form.
		borderRabata.add(SwingUtil.wrapInScrollPane(getTableKomitenata(), true, false), BorderLayout.EAST);
		
		borderGlavni.add(borderRabata, BorderLayout.EAST);
		borderGlavni.add(borderUnosa, BorderLayout.WEST);
		
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 150));
		
		SystemOut.println("komercijalista-- "+komercijalista);
		
		// Button captions must match the names printPressed compares, case-insensitively. The
		// commercial role gets the place registry, Poslovne, and, only under the ROBNO
		// application, Uslovi and Valute. Other users get Karton, and NBS only in version S.
		if(komercijalista){
			row.add(createButton(new IzvStampaPodatakaAction(this, "Reg. "+Nazivi.mjesta(false), "")));	
		}
		
		row.add(createButton(new IzvStampaPodatakaAction(this, "Kategorija", "")));
		
		if(komercijalista){
			row.add(createButton(new IzvStampaPodatakaAction(this, "Poslovne", "")));
		}
		
		
		
		if(!komercijalista){
			row.add(createButton(new IzvStampaPodatakaAction(this, "Karton", "")));
		}
		
		row.add(createButton(new IzvStampaPodatakaAction(this, "Kontakt osoba", "")));
		
		
		if (Opcije.verzija.equalsIgnoreCase("S") && !komercijalista) {
			row.add(createButton(new IconDoAction(this, "NBS", "linkNBS", "osnova/coins.png")));
		}
		
		row.add(createButton(new IzvStampaPodatakaAction(this, "Izbor žiroračuna", "")));
		
		
		if(komercijalista && Opcije.aplikacija.equals("ROBNO")){
			row.add(createButton(new IzvStampaPodatakaAction(this, "Uslovi", "")));
		}
		
		if(komercijalista && Opcije.aplikacija.equals("ROBNO")){
			row.add(createButton(new IzvStampaPodatakaAction(this, "Valute", "")));
		}
		
		
		borderGlavni.add(row, BorderLayout.SOUTH);
		
		
		
		aContainer.add(borderGlavni);
	}
	
	/**
	 * Sizes the side list from the screen factors. For example fw 1.2 and fh 1.2 give 300x120 with
	 * a bold 13-point header and rows 24 high. For fh 0.8 the height is fixed at 127, the header
	 * is plain at max(8, 9) = 9 points, and row height is left unchanged.
	 */
	protected JTable createTableKomitenata() {
		JTable komitenti = new JTable();
		double faktorVisine = Procedure.fh;		
		double visina = faktorVisine*100.0;
		int v = (int)visina;
		SystemOut.println("VISINA CJENOVNIK double"+visina);
		SystemOut.println("VISINA CJENOVNIK integer"+v);

		komitenti.setPreferredScrollableViewportSize(new Dimension(Math.max(
				(int) (Procedure.fw * 250), 250),Procedure.fh<1 ? 127 : Math.max(
				(int) (Procedure.fh * 100), 100)));
		if(Procedure.fh<1){
		komitenti.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int)(Procedure.fh*11), 9)));
		} else {
			komitenti.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(Procedure.fh*11), 9)));
			komitenti.setRowHeight((int)(20*Procedure.fh));
		}
		komitenti.setFont(fontPolja);
		// A click passes the selected cell to onItemSelect; -1 means no row or column is selected,
		// and more than one click means edit mode.
		komitenti.addMouseListener(new MouseInputAdapter() {

			public void mouseClicked(MouseEvent aEvent) {
				JTable table = (JTable) aEvent.getComponent();
				int row = table.getSelectedRow();
				int col = table.getSelectedColumn();

				if (row > -1 && col > -1)
					onItemSelect(row, col, aEvent.getClickCount() > 1);
			}

		});
		komitenti.setBackground(bojaMreze);
		komitenti.setForeground(Color.BLUE);
		// The list cannot take keyboard focus, so focus and tab order stay in the form while it is
		// clicked.
		komitenti.setFocusable(false);
		return komitenti;

	}
	
	
	
	
	/**
	 * Creates the side table on first use and returns the same instance afterwards;
	 * layoutComponents and onShow both go through here.
	 */
	public final JTable getTableKomitenata() {
		if (tblSpisakKomitenata == null) {
			tblSpisakKomitenata = createTableKomitenata();
		}
		return tblSpisakKomitenata;
	}


	/**
	 * Reloads the side list. The table model and pomkarticaKomitenata run the same query with the
	 * same parameters, so row indexes in both match. Parameters are passed only with komtpred,
	 * matching the single placeholder in opcG.
	 */
	@Override
	public void onShow() 
	{
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		getTableKomitenata().setModel(mdlSpisakKomitenata);
		mdlSpisakKomitenata.setQuery(SQL_KOMITENTI,(Opcije.komtpred) ? params : null);
		pomkarticaKomitenata = DataCollector.vratiKursorZa(SQL_KOMITENTI, (Opcije.komtpred) ? params : null);
		configureTableKomitenata();
	}
	
	/**
	 * Loads the discount rows for the current sifra, passing company code then client code as
	 * SQL_RABATI expects. It runs when the name field is left and when a client is clicked in the
	 * side list.
	 */
	public void onShow1() 
	{
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		params.add(sifra);
		mdlSpisak.setQuery(SQL_RABATI,params);
		configureTable();
	}

	/**
	 * Returns early while the model has no columns, that is, before any query result has arrived,
	 * because setColumn looks columns up by name.
	 */
	protected void configureTableKomitenata() {
		if (mdlSpisakKomitenata.getColumnCount() == 0)
			return;
		getTableKomitenata().setModel(mdlSpisakKomitenata);
		SwingUtil.setColumn(tblSpisakKomitenata, "Sifra", 40, 50, 85);
		SwingUtil.setColumn(tblSpisakKomitenata, "Naziv", 50, 80, 400);
		SwingUtil.setColumn(tblSpisakKomitenata, "Adresa", 50, 80, 400);
	
	}
	
	/**
	 * Shows the Sifra column under the header "Fab. broj" and Cijena under the label from Nazivi,
	 * then lets the superclass finish configuring the table.
	 */
	@Override
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		
		SwingUtil.setColumn(tblSpisak, "Brend", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "Grupa", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "Podgrupa", 50, 70, 100);
		SwingUtil.setColumn(tblSpisak, "Opis", 50, 110, 150);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Fab. broj",50, 70, 100);
		SwingUtil.setColumn(tblSpisak, "Artikal", 150, 200, 400);
		SwingUtil.setColumn(tblSpisak, "Procenat", 50, 70, 100);
		SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.Cijena(false), 50, 70, 100);
	
		super.configureTable();		
		
	}


	 /**
	  * Copies the form into the fields. Numeric fields fall back to 0 when blank or not a number,
	  * and later checks treat 0 as missing.
	  */
	 public void saEkrana() {
		 sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		 naziv = txtNaziv.getText().trim();
		 mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);		 
		 valuta = NumberUtil.strToIntDef(txtValuta.getText().trim(), 0);
		 adresa = txtAdresa.getText().trim();
		 zirorac = txtZirorac.getText().trim();
		 
		 // Expand abbreviated entity codes to their full form
		 if(txtEntitet.getText().trim()!="") {
			
			// The checks run one after another on the text already rewritten. So "f" becomes "FBH"
			// and "in" becomes "INO", while a lone "M" becomes "MNE" and only "MK" or "MKD"
			// becomes "MKD".
			if(txtEntitet.getText().trim().equalsIgnoreCase("R") || txtEntitet.getText().trim().equalsIgnoreCase("RS"))
				txtEntitet.setText("RS");
			if(txtEntitet.getText().trim().equalsIgnoreCase("F") || txtEntitet.getText().trim().equalsIgnoreCase("FB"))
				txtEntitet.setText("FBH");
			if(txtEntitet.getText().trim().equalsIgnoreCase("B") || txtEntitet.getText().trim().equalsIgnoreCase("BD"))
				txtEntitet.setText("BD");
			if(txtEntitet.getText().trim().equalsIgnoreCase("I") || txtEntitet.getText().trim().equalsIgnoreCase("IN"))
				txtEntitet.setText("INO");
			if(txtEntitet.getText().trim().equalsIgnoreCase("S") || txtEntitet.getText().trim().equalsIgnoreCase("SR"))
				txtEntitet.setText("SRB");
			if(txtEntitet.getText().trim().equalsIgnoreCase("H") || txtEntitet.getText().trim().equalsIgnoreCase("HR"))
				txtEntitet.setText("HR");
			if(txtEntitet.getText().trim().equalsIgnoreCase("M") || txtEntitet.getText().trim().equalsIgnoreCase("MNE"))
				txtEntitet.setText("MNE");
			if(txtEntitet.getText().trim().equalsIgnoreCase("MK") || txtEntitet.getText().trim().equalsIgnoreCase("MKD"))
				txtEntitet.setText("MKD");
			
			}
		 entitet = txtEntitet.getText().trim();		
		 indikator = txtIndikator.getText().trim();
		 putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		 putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
		 pdv = ((DaNeDocument) txtPdv.getDocument()).getValue();
		 aktivan = ((DaNeDocument) txtAktivan.getDocument()).getValue();
		 razlog = txtRazlog.getText().trim();
		 identbroj = txtIdentbroj.getText().trim();
		 pdvbroj = txtPdvbroj.getText().trim();
		 maticni = txtMaticni.getText().trim();
		 limitKupca = NumberUtil.strToDoubleDef(txtLimitKupca.getText().trim(), 0.0);
		 jbkjs = txtJbkjs.getText().trim();
		 glnbroj = txtGLNBroj.getText().trim();
		 brojUgovora = txtBrojUgovora.getText().trim();
		 // An empty SEF field, as in versions where it is not shown, counts as false instead of
		 // being read from the document.
		 if(txtSef.getText().trim().length()==0){
			 sef = false;
		 }else{
			 sef = ((DaNeDocument) txtSef.getDocument()).getValue();
		 }
		 opis1 = txtOpis1.getText().trim();
		 opis2 = txtOpis2.getText().trim();
		 opis3 = txtOpis3.getText().trim();
		 opis4 = txtOpis4.getText().trim();
		 opis5 = txtOpis5.getText().trim();
		 vrprom_zab = txtVrprom_zab.getText().trim();
		 
		 
		 // Note the offset pairing here: checkRacM1 fills racM, and checkRacM2 fills racM1.
		 racM = checkRacM1.isSelected();
		 racM1 = checkRacM2.isSelected();
		 racDk = checkRacDk.isSelected();
		 racUg = checkRacUg.isSelected();
		 racMo = checkRacMo.isSelected();
		 racO_pdv = checkRacO_pdv.isSelected();
		 racOp = checkRacOp.isSelected();
		 racApr = checkRacApr.isSelected();
		 racPib = checkRacPib.isSelected();
		 
		 
	 }

	 /**
	  * Copies the fields into the form. When no record was found it shows defaults for a new
	  * client instead. txtSifra is set only for a found record, so a code the user typed stays in
	  * place for a new entry.
	  */
	 public void naEkran() {
		 if (slogPronadjen)
			 txtSifra.setText(String.valueOf(sifra));
			
			SystemOut.println("OPCIJE: komtpred "+Opcije.komtpred);
			
			txtNaziv.setText(slogPronadjen ? naziv : "");
			txtMesto.setText(slogPronadjen ? "" + mesto : "");
			txtAdresa.setText(slogPronadjen ? adresa : "");
			txtZirorac.setText(slogPronadjen ? zirorac : "");
			// For a new client the commercial role gets the entity of the version, for example
			// "SRB" under S or "RS" under an unlisted version. Other users get an empty field.
			txtEntitet.setText(slogPronadjen ? entitet : ((komercijalista) ? (Opcije.verzija.equalsIgnoreCase("S") ? "SRB"
					: (Opcije.verzija.equalsIgnoreCase("H") ? "HR" : (Opcije.verzija.equalsIgnoreCase("M") ? "MKD" : (
							Opcije.verzija.equalsIgnoreCase("C") ? "MNE" : "RS")))) : ""));
			txtIndikator.setText(slogPronadjen? indikator : "" );
			
			// A new client entered by the commercial role gets the user's own code as first
			// salesman and PDV "D".
			txtPutnik.setText(slogPronadjen ? "" + putnik : ((komercijalista) ? (Procedure.sifra_korisnika+"") : ""));
			txtPutnik1.setText(slogPronadjen ? "" + putnik1 : "");
			txtValuta.setText(slogPronadjen ? "" + valuta : "");
			
			txtPdv.setText(slogPronadjen ? (pdv ? "D" : "N") : ((komercijalista) ? "D" : ""));
			
			// A new client starts inactive ("N") when Dodatak.trigma() is true and active ("D")
			// otherwise.
			txtAktivan.setText(slogPronadjen ? (aktivan ? "D" : "N") : ((Dodatak.trigma()) ? "N" : "D"));
			txtRazlog.setText(slogPronadjen ? razlog : "");

			txtIdentbroj.setText(slogPronadjen ? identbroj : "");
			txtPdvbroj.setText(slogPronadjen ? pdvbroj : "");
			txtMaticni.setText(slogPronadjen ? maticni : "");
		
			txtOpis1.setText(slogPronadjen ? opis1 : "");
			txtOpis2.setText(slogPronadjen ? opis2 : "");
			txtOpis3.setText(slogPronadjen ? opis3 : "");
			txtOpis4.setText(slogPronadjen ? opis4 : "");
			txtOpis5.setText(slogPronadjen ? opis5 : "");
			
			txtVrprom_zab.setText(slogPronadjen ? vrprom_zab : "");
			
			txtUpisao.setText(slogPronadjen ? upisao+"" : "");
			txtDatUpisa.setText(slogPronadjen ? Util.formatDateTime(datupisa) : "");
				
			txtLimitKupca.setText(slogPronadjen? limitKupca+"" : "");
		
			txtJbkjs.setText(slogPronadjen? jbkjs : "");
			
			txtGLNBroj.setText(slogPronadjen? glnbroj : "");
			txtBrojUgovora.setText(slogPronadjen? brojUgovora : "");
			
			txtSef.setText(slogPronadjen? (sef ? "D" : "N") : "");
			
			// Refreshes the name fields for the place and salesman codes just written, since
			// setting text does not move focus through their listeners.
			NazivPoKljucuListener.odreagujZa(txtMesto);	
			
			NazivPoKljucuListener.odreagujZa(txtPutnik);	
			
			NazivPoKljucuListener.odreagujZa(txtPutnik1);	
			
			// The checkboxes are set from the flags whether or not the record was found.
			checkRacM1.setSelected(racM);
			checkRacM2.setSelected(racM1);
			checkRacDk.setSelected(racDk);
			checkRacUg.setSelected(racUg);
			checkRacMo.setSelected(racMo);
			checkRacO_pdv.setSelected(racO_pdv);
			checkRacOp.setSelected(racOp);
			checkRacApr.setSelected(racApr);
			checkRacPib.setSelected(racPib);

		}
	 
		/**
		 * Checks the fields in form order and returns true as soon as it reaches aControl, the
		 * control being left, so only fields above it are enforced. For a control matched by no
		 * branch, every check runs through to the end. For example, leaving txtAdresa checks the
		 * code, the name, the inactive rule and the place, then binds the street browse and
		 * returns without checking the address itself.
		 */
		public boolean unosIspravanDo(Component aControl) 
		{

			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(Procedure.sifra_preduzeca);
			paramsUpdate.add(sifra);
			
			// The code field is never validated here; leaving it only rebinds its browse.
			if (aControl == txtSifra) {
				KeyListeners.poveziBrowseKomt(txtSifra, application, potvrda);
				return true;
			}   
			
			// Reads the form before any check, so every check below sees the current text and not
			// the last loaded record.
			saEkrana();
			
			if (sifra == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru KOMITENTA.");
				SwingUtil.setFocusTo(txtSifra, true);
				return false;
			}
			
			// Leaving the name field refreshes the discount list for the code just entered, before
			// the name itself is required.
			if(aControl==txtNaziv){
				onShow1();
				return true;
			}
			
			if (naziv.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv komitenta.");
				SwingUtil.setFocusTo(txtNaziv, true);
				return false;
			}
			
			// A commercial user cannot get past the name field of an existing client that is
			// inactive; focus goes back to the code.
			if (komercijalista && slogPronadjen && !aktivan && (aControl!=txtSifra) && (aControl!=txtNaziv)) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne možete "+Nazivi.mijenjati(false)+" podatke za komitenta koji nije aktivan!");
				SwingUtil.setFocusTo(txtSifra, true);
				return false;
			}
			
			
		
			if(aControl==txtMesto){
				return true;
			}	
			
			// The place is required only for the commercial role.
			if ((komercijalista) && mesto ==0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite "+Nazivi.mjesto(false)+" komitenta.");
				SwingUtil.setFocusTo(txtMesto, true);
				return false;
			}
		
		
		// Leaving the address binds the street browse to the place code just read.
		if(aControl==txtAdresa){
				KeyListeners.poveziBrowseUlicaNaziv(txtAdresa, application, mesto);
				return true;
			}
		
		if (adresa.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
			SwingUtil.setFocusTo(txtAdresa, true);
			return false;
		}
		
		if(aControl==txtZirorac){			
			return true;
		}
		

		if (zirorac.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite žiro-račun komitenta.");
			SwingUtil.setFocusTo(txtZirorac, true);
			return false;
		}
		
		
		if (aControl == txtEntitet) {
			return true;
		}
		if (entitet.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, Opcije.verzija
					.equalsIgnoreCase("S") ? " Unesite  SRB ili INO ."
					: (Opcije.verzija.equalsIgnoreCase("H") ? " Unesite  HR ili INO ."
							: (Opcije.verzija.equalsIgnoreCase("C") ? " Unesite  MNE ili INO ."
									: (Opcije.verzija.equalsIgnoreCase("M") ? " Unesite  MKD ili INO ."
											: " Neophodno unijeti entitet (RS ,BIH,INO,BD) ."))));
			SwingUtil.setFocusTo(txtEntitet, true);
			return false;
		}
		
		if (aControl == txtPutnik) {
			return true;
		}
		if (putnik==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite putnika!");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}
		// Beyond being nonzero, the salesman code must also pass Validiraj against its name field;
		// a failure stops validation there.
		if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) 
			return false;
		
		if (aControl == txtValuta) {
			return true;
		}
		
		if (aControl == txtPdv) {
			return true;
		}
		// Checks the raw text and not pdv, because an empty DaNeDocument means nothing was chosen
		// yet.
		if (txtPdv.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite D ili N.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtPdv, true);
			return false;
		}
		
		if (aControl == txtPutnik1) {
			return true;
		}
		if (putnik1==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite putnika!");
			SwingUtil.setFocusTo(txtPutnik1, true);
			return false;
		}
		if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik1, "putnik 1", txtPutnik1Natpis)) 
			return false;
		
		
		
		if(aControl==txtIndikator){
			return true;
		}
		// Empty is allowed; otherwise only P or F, in either case.
		if((indikator.length() >0) && !indikator.equalsIgnoreCase("P") && !indikator.equalsIgnoreCase("F")){
			SwingUtil.prikaziNeispravanUnos(this, " Unesite P za preduzeće ili F za fizičko lice! ");
			SwingUtil.setFocusTo(txtIndikator, true);
			return false;
		}
		
		if(!menadzment && Dodatak.trigma()){
			if(aControl==txtLimitKupca){
				return true;
			}
		}else{
			if(aControl==txtLimitKupca){
				return true;
			}
		}
		
		
		if(aControl==txtJbkjs){
			return true;
		}
		
		if(aControl==txtBrojUgovora){
			return true;
		}
		
		if(aControl==txtGLNBroj){
			return true;
		}
		
		
		if (aControl == txtIdentbroj) {
			return true;
		}
		// PIB under version S and JIB otherwise is required for every role.
		if (identbroj.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite "+(Opcije.verzija.equalsIgnoreCase("S") ? "PIB." : "JIB."));
			SwingUtil.setFocusTo(txtIdentbroj, true);
			return false;
		}
		
		// Leaving the PDV number field, the commercial role checks that the identity number is
		// unique within the company. findCol finds a komt row with the same IDENTBROJ, and a match
		// counts as a conflict only when it belongs to a different code, so re-saving the same
		// client passes.
		if (aControl == txtPdvbroj) {
			if(komercijalista){
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("IDENTBROJ", identbroj);
				CursorTableModel rs = findCol("komt", "SIFRA");

				if (!rs.isEmpty() && rs.getIntAtCol("SIFRA")!=sifra) 
				{
					SwingUtil.prikaziNeispravanUnos(this, "Ovaj "+(Opcije.verzija.equalsIgnoreCase("S") ? "PIB." : "JIB.")+" je već iskorišten za komitenta pod šifrom  " + rs.getStringAtCol("SIFRA")+ " !");
					SwingUtil.setFocusTo(txtIdentbroj, true);
					return false;
				}
			}
			return true;
		}
		// A PDV number is required only for PDV payers.
		if (pdvbroj.length() == 0 && pdv) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite PDV BROJ komitenta.");
			SwingUtil.setFocusTo(txtPdvbroj, true);
			return false;
		}
		
		
		// Leaving the JMB field, a PDV payer's PDV number is checked for duplicates. Unlike the
		// identity number, a duplicate only warns, and validation stops only when the user
		// declines.
		if (aControl == txtMaticni) {
			if(pdv){
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("PDVBROJ", pdvbroj);
				CursorTableModel rs = findCol("komt", "SIFRA");
	
				if (!rs.isEmpty() && rs.getIntAtCol("SIFRA")!=sifra) 
				{
					boolean result = SwingUtil.izmjenaPotvrdjena(this, "Ovaj PDV BROJ je već iskorišten za komitenta pod šifrom  " + rs.getStringAtCol("SIFRA")+ " !");
					if (!result) 
					{
					
						SwingUtil.setFocusTo(txtPdvbroj, true);
						return false;
					}
				}
			}
			return true;
		}
		// For the commercial role, JMB and the first description line are required.
		if (komercijalista && maticni.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite MATIČNI BROJ komitenta.");
			SwingUtil.setFocusTo(txtMaticni, true);
			return false;
		}
		
		if (aControl == txtOpis1) {
			return true;
		}
		if (komercijalista && opis1.length() == 0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru "+Nazivi.djelatnosti(false)+" komitenta.");
			SwingUtil.setFocusTo(txtOpis1, true);
			return false;
		}
		if (aControl == txtOpis2) {
			return true;
		}
		if (aControl == txtOpis3) {
			return true;
		}
		
		if (aControl == txtOpis4) {
			return true;
		}
		if (aControl == txtOpis5) {
			return true;
		}
		
		// Management must give both a status and a reason, because the reason is written to the
		// status log when the status changes.
		if(menadzment){
			if (aControl == txtAktivan) {
				return true;
			}
			if (txtAktivan.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite status komitenta!");
				SwingUtil.setFocusTo(txtAktivan, true);
				return false;
			}
			
			if(aControl==txtRazlog){
				return true;
			}
			if(razlog.length()==0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite razlog zbog čega je komitent aktivan/nekativan!");
				SwingUtil.setFocusTo(txtRazlog,true);
				return false;
			}
			
		}
		
		if(aControl==txtNivoKomt){
			return true;
		}
		
		
		if(aControl==txtVrprom_zab){
			return true;
		}
		
		
		
			return true;
	}
	 
		/**
		 * Reloads the record by the code in the form first, so the prompt shows the stored name
		 * and a code that doesn't exist does nothing. A declined confirmation stops before the
		 * superclass is reached.
		 */
		@Override
		public void deletePressed(Component aControl) {
			citanje();
			
			if (!slogPronadjen) 
				return;
			
			// This local potvrda hides the inherited field of the same name within this method.
			boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komitent \"" + naziv + "\"");
			if (!potvrda) 
				return;
			
			super.deletePressed(aControl);
		}
		
  
		public void printPressed(Component aControl)
		{
			StampaKomitentTrigema form = new StampaKomitentTrigema(application);
			application.showFrame(form);
		}
		
		/**
		 * Dispatches the toolbar buttons by caption. The place registry opens before the checks
		 * because it does not concern the current client. Every other action needs, for the
		 * commercial role, a loaded and active client, judged by slogPronadjen and aktivan as they
		 * stand.
		 */
		@Override
		public void printPressed(Component aControl, String aName, String aReport) {
			
			if (aName.equalsIgnoreCase("Reg. "+Nazivi.mjesta(false))) {
				application.showFrame(new RegistarMjesta(application));
				return;
			}
		
				
			if(komercijalista && !slogPronadjen){
				SwingUtil.prikaziNeispravanUnos(this, "Ne možete unositi podatke za komitenta koji nije upisan!");
				SwingUtil.setFocusTo(txtSifra, true);
				return;
			}
			
			if(komercijalista && !aktivan){
				SwingUtil.prikaziNeispravanUnos(this, "Ne možete "+Nazivi.mijenjati(false)+" podatke za komitenta koji nije aktivan!");
				SwingUtil.setFocusTo(txtSifra, true);
				return;
			}
			
		
			// Each registry action first runs saEkrana, so the code passed is the one currently in
			// the form, together with whether it exists.
			if (aName.equalsIgnoreCase("Kategorija")) {
				saEkrana();
				application.showFrame(new RegistarKomtKategorija(application, sifra, slogPronadjen));	
				return;
			}
			
			if (aName.equalsIgnoreCase("Poslovne")) {
				saEkrana();
				application.showFrame(new RegistarPoslovnihJedinica(application, sifra, slogPronadjen));	
				return;
			}
			
			if (aName.equalsIgnoreCase("Karton")) {
				saEkrana();
				application.showFrame(new RegistarKarton(application, sifra, slogPronadjen));	
				return;
			}
			
			if (aName.equalsIgnoreCase("Kontakt osoba")) {
				saEkrana();
				application.showFrame(new RegistarKontaktOsoba(application, sifra, slogPronadjen));	
				return;
			}
			
			if (aName.equalsIgnoreCase("Uslovi")) {
				saEkrana();
				SystemOut.println("application---- "+application.getTitle());
				SystemOut.println("application---- "+Opcije.aplikacija);
				ArrayList<Object> paramsVrijednosti = new ArrayList<Object>();
				paramsVrijednosti.add(sifra);
				// Opens a report through the action handler, with the client code as its only
				// parameter.
				application.getActionHandler().handleActionCommand("izv.uslovi_kupaca",paramsVrijednosti);	
				return;
			}
			
			if (aName.equalsIgnoreCase("Valute")) {
				saEkrana();
				ArrayList<Object> paramsVrijednosti = new ArrayList<Object>();
				paramsVrijednosti.add(sifra);
				application.getActionHandler().handleActionCommand("izv.valute_placanja",paramsVrijednosti);	
				return;
			}
			
			// Opens the system browser on a search page with the PIB URL-encoded as UTF-8. It does
			// so only for a nonempty PIB and entity SRB, using the values of the last load or
			// read, since no saEkrana runs here. I/O or URI errors are only printed. If the
			// condition fails, no later name matches, so nothing happens.
			if (aName.equalsIgnoreCase("NBS")) {
				if (identbroj.trim().length() > 0 && entitet.equalsIgnoreCase("SRB")) {
					try {
						Desktop.getDesktop().browse(new URI("http://pib-pretraga.example" + "/nbs/?pib=" + URLEncoder.encode(identbroj.trim(), "UTF-8")));
					} catch (IOException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
					return;
				}
			}
			
			if(aName.equalsIgnoreCase("Izbor žiroračuna")){
				saEkrana();
				RegistarZiroracunaZaKomitenta form = new RegistarZiroracunaZaKomitenta(application, sifra,slogPronadjen);
				application.showFrame(form);
				return;
			}
			
		}
		
		/**
		 * Loads the client by the code in the form, scoped by company when komtpred is set. Every
		 * field takes the row's value or a default: blank strings, 0, false, and true for aktivan.
		 * Then it resolves the place to its region and the region to its name, and the writer's
		 * SIFKOR to a user name. It returns whether the row exists.
		 */
		public boolean citanje() {
		
			saEkrana();
			if (Opcije.komtpred) {dodajUslov("SIFRAP", Procedure.sifra_preduzeca);}

			dodajUslov("SIFRA", sifra);
			CursorTableModel rs = readTab("komt");
		
			slogPronadjen = (!rs.isEmpty());
		
		
	
			naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
	
			adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
			mesto = slogPronadjen ? rs.getIntAtCol("MESTO") : 0;
			valuta = slogPronadjen ? rs.getIntAtCol("VALUTA") : 0;
			zirorac = slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "";
			entitet = slogPronadjen ? rs.getStringAtCol("ENTITET") : "";
			indikator = slogPronadjen ? rs.getStringAtCol("INDIKATOR") : "";
			putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
			putnik1 = slogPronadjen ? rs.getIntAtCol("PUTNIK1") : 0;
			pdv = slogPronadjen ? rs.getBoolEunAtCol("PDV") : false;
			identbroj = slogPronadjen ? rs.getStringAtCol("IDENTBROJ") : "";
			pdvbroj = slogPronadjen ? rs.getStringAtCol("PDVBROJ") : "";
			maticni = slogPronadjen ? rs.getStringAtCol("MATICNI") : "";
			opis1 = slogPronadjen ? rs.getStringAtCol("OPIS1") : "";
			opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
			opis3 = slogPronadjen ? rs.getStringAtCol("OPIS3") : "";
			opis4 = slogPronadjen ? rs.getStringAtCol("OPIS4") : "";
			opis5 = slogPronadjen ? rs.getStringAtCol("OPIS5") : "";
			// aktivanStari keeps the stored status so upis can tell whether the user changed it.
			aktivan = slogPronadjen ? rs.getBoolEunAtCol("AKTIVAN_T") : true;
			aktivanStari=slogPronadjen ? rs.getBoolEunAtCol("AKTIVAN_T") : true;
		
			limitKupca=slogPronadjen ? rs.getDoubleAtCol("LIMITKUPCA") : 0;
			// The Serbian-only columns are read only under version S; otherwise those fields are
			// not touched here.
			if(Opcije.verzija.equalsIgnoreCase("S")){
				jbkjs = slogPronadjen ? rs.getStringAtCol("JBKJS") : "";
				brojUgovora = slogPronadjen ? rs.getStringAtCol("BROJUGOVORA") : "";
				glnbroj = slogPronadjen ? rs.getStringAtCol("GLNBROJ") : "";
				sef = slogPronadjen ? rs.getBoolEunAtCol("SEF") : false;
			}
			razlog = slogPronadjen ? rs.getStringAtCol("RAZLOG") : "";
			vrprom_zab = slogPronadjen ? rs.getStringAtCol("VRPROM_ZAB") : "";
			
			racM = slogPronadjen ? rs.getBoolIntAtCol("M1") : false;
			racM1 = slogPronadjen ? rs.getBoolIntAtCol("M2") : false;
			racDk = slogPronadjen ? rs.getBoolIntAtCol("DK") : false;
			racUg = slogPronadjen ? rs.getBoolIntAtCol("UG") : false;
			racMo = slogPronadjen ? rs.getBoolIntAtCol("MO") : false;
			racO_pdv = slogPronadjen ? rs.getBoolIntAtCol("O_PDV") : false;
			racOp = slogPronadjen ? rs.getBoolIntAtCol("OP") : false;
			racApr = slogPronadjen ? rs.getBoolIntAtCol("APR") : false;
			racPib = slogPronadjen ? rs.getBoolIntAtCol("PIB") : false;

			
			datupisa = slogPronadjen ? rs.getDateTimeAtCol("DATUM_U") : null;
	
			
			
			int sifkor = slogPronadjen ? rs.getIntAtCol("SIFKOR") : 0;
			
			// With no place row, regija falls back to 0 and that 0 is then used for the region
			// lookup. The region name is shown only when the client was found.
			dodajUslov("SIFRA", mesto);
			rs = readTab("mesto");
			regija = !rs.isEmpty() ? rs.getIntAtCol("REGIJA") : 0;
			
			dodajUslov("SIFRA", regija);
			rs = readTab("regija");
			regijaNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			txtMestoRegija.setText(slogPronadjen ? regijaNaziv: "");
			
			dodajUslov("JAVNA", sifkor);
			rs = readTab("korisnik");
			upisao = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			
			return slogPronadjen;
		}
		
		/**
		 * Runs the duplicate checks first: a shared PDV number only asks for confirmation, while a
		 * shared identity number stops a commercial user outright. Then it sets the key conditions
		 * and every column and calls insertTab on komt. Its result is the return value.
		 */
		public boolean upis() {
			
			if (pdv) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("PDVBROJ", pdvbroj);
				CursorTableModel rs = findCol("komt", "SIFRA");

				if (!rs.isEmpty() && rs.getIntAtCol("SIFRA")!=sifra) 
				{
					boolean result = SwingUtil.izmjenaPotvrdjena(this, "Ovaj PDV BROJ je već iskorišten za komitenta pod šifrom  " + rs.getStringAtCol("SIFRA")+ " !");
					if (!result) 
					{

						SwingUtil.setFocusTo(txtPdvbroj, true);
						return false;
					}
				}
			}
			

			// This check repeats the one done when leaving the PDV number field, so a save that
			// skipped that field is still covered.
			if(komercijalista){
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("IDENTBROJ", identbroj);
				CursorTableModel rs = findCol("komt", "SIFRA");

				if (!rs.isEmpty() && rs.getIntAtCol("SIFRA")!=sifra) 
				{
					SwingUtil.prikaziNeispravanUnos(this, "Ovaj "+(Opcije.verzija.equalsIgnoreCase("S") ? "PIB." : "JIB.")+" je već iskorišten za komitenta pod šifrom  " + rs.getStringAtCol("SIFRA")+ " !");
					SwingUtil.setFocusTo(txtIdentbroj, true);
					return false;
				}
			}

			
			if (Opcije.komtpred) {dodajUslov("SIFRAP", Procedure.sifra_preduzeca);}
		
			dodajUslov("sifra", sifra);
				
			dodajUpis("NAZIV", naziv);
			dodajUpis("ADRESA", adresa);
			dodajUpis("MESTO", mesto);
			dodajUpis("VALUTA", valuta);
			dodajUpis("ZIRORAC", zirorac);
			dodajUpis("ENTITET", entitet);
			dodajUpis("INDIKATOR", indikator);
			dodajUpis("PUTNIK", putnik);
			dodajUpis("PUTNIK1", putnik1);
			// Booleans are stored as "D"/"N" and the checkbox flags as 1/0, matching how citanje
			// reads them back with getBoolEunAtCol and getBoolIntAtCol.
			dodajUpis("PDV", pdv ? "D" : "N");
			dodajUpis("M1", racM ? 1 : 0);
			dodajUpis("M2", racM1 ? 1 : 0);
			dodajUpis("DK", racDk ? 1 : 0);
			dodajUpis("UG", racUg ? 1 : 0);
			dodajUpis("MO", racMo ? 1 : 0);
			dodajUpis("O_PDV", racO_pdv ? 1 : 0);
			dodajUpis("OP", racOp ? 1 : 0);
			dodajUpis("APR", racApr ? 1 : 0);
			dodajUpis("PIB", racPib ? 1 : 0);
			
			dodajUpis("LIMITKUPCA", limitKupca);
			if(Opcije.verzija.equalsIgnoreCase("S")){
				dodajUpis("JBKJS", jbkjs);
				dodajUpis("BROJUGOVORA", brojUgovora);
				dodajUpis("GLNBROJ", glnbroj);
				dodajUpis("SEF", sef ? "D" : "N");
			}
			dodajUpis("IDENTBROJ", identbroj);
			dodajUpis("PDVBROJ", pdvbroj);
			dodajUpis("MATICNI", maticni);
			dodajUpis("OPIS1", opis1);
			dodajUpis("OPIS2", opis2);
			dodajUpis("OPIS3", opis3);
			dodajUpis("OPIS4", opis4);
			dodajUpis("OPIS5", opis5);
			dodajUpis("AKTIVAN_T", aktivan ? "D" : "N");			
			dodajUpis("RAZLOG", razlog);
			dodajUpis("VRPROM_ZAB", vrprom_zab);		
			// SIFKOR records the current user on every save, while SIFKOR_MENADZMENT is set only
			// when the record is new.
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			if(!slogPronadjen) {
				dodajUpis("SIFKOR_MENADZMENT", Procedure.sifra_korisnika);
			}
			
			boolean result = insertTab("komt");
			
			// Log a status change or a newly entered client
			if(!slogPronadjen || (!aktivan.equals(aktivanStari))){
				// A row in komt_log_status is written only when the UGOVORENA_CIJENA option equals
				// 1. It records user, reason, salesmen, new status and computer name. Its outcome
				// does not change the returned result.
				if(Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==1){
					dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
					dodajUpis("SIFRA", sifra);
					dodajUpis("KORISNIK", Procedure.sifra_korisnika);
					dodajUpis("NAZIV", Procedure.naziv_korisnika);
					dodajUpis("OPIS", razlog);		
					dodajUpis("PUTNIK", putnik);
					dodajUpis("PUTNIK1", putnik1);
					dodajUpis("STATUS", aktivan ? "D" : "N");	
					dodajUpis("RACUNAR", Procedure.computername);
					insertTab("komt_log_status",false);
				}
			}    	
			
			return result;
		}
		/**
		 * Finds the client's internal ID by company and code; the ID is 0 if the client doesn't
		 * exist. It refuses deletion when promet, predrac, poslovna, nal or dokumenti point to
		 * that ID through KOMTID, or nomen through UVOZNIKID or SIFRAPRID. The || stops at the
		 * first table that has a match. On refusal it returns false; otherwise it deletes the komt
		 * row by ID.
		 */
		public boolean brisanje() 
		{
			boolean result  =false; 
			if (Opcije.komtpred) {dodajUslov("SIFRAP", Procedure.sifra_preduzeca);}
			dodajUslov("SIFRA", sifra);
			CursorTableModel rs = findCol("komt", "ID");
			
			int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			

			if (provjera("promet", "KOMTID", komtid)
					|| provjera("predrac", "KOMTID",komtid)
					|| provjera("poslovna", "KOMTID",komtid) 
					|| provjera("nomen", "UVOZNIKID",komtid)
					|| provjera("nomen", "SIFRAPRID",komtid)
					|| provjera("nal", "KOMTID", komtid)
					|| provjera("dokumenti", "KOMTID",komtid)
					) 
			{    
				
				SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati komitenta na kojem postoji promet!");
				SwingUtil.setFocusTo(txtSifra, true);
							
			}
			else{
				dodajUslov("ID", komtid);
				result = deleteTab("komt");
			}

			return result;
		}
		/**
		 * After a successful save or delete, refreshes the side list, clears the form by showing
		 * it as a not-found record, and returns focus to the code.
		 */
		public void posleUspeleAkcije() {
			onShow();
			slogPronadjen = false;
			naEkran();
			SwingUtil.setFocusTo(txtSifra, true);
		}
	
		
		/**
		 * Takes the client code from column 0 of the cursor at the clicked row, so the table must
		 * list rows in the same order as the cursor. It then loads that client's discounts. A
		 * double click moves focus to the name field; a single click fires the name field's
		 * SviPodaciZaSifruListener without moving focus.
		 */
		public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
			txtSifra.setText(pomkarticaKomitenata.getStringAtCol(aRow, 0));
			this.sifra = pomkarticaKomitenata.getIntAtCol(aRow, 0);
			onShow1();
				
			if (aEditMode) {
				SwingUtil.setFocusTo(txtNaziv, true);
			} else {
				SviPodaciZaSifruListener.odreagujZa(txtNaziv);
			}
		}
		

		@Override
		public void onClose()  {
			// Remove this computer's entries from the kontrola table
			if (Opcije.komtpred) {dodajUslov("SIFRAP", Procedure.sifra_preduzeca);}
			// SIFKOR is matched against the computer name, not a user code, and only rows with a
			// nonzero SIFRAK are deleted.
			dodajUslov("SIFKOR", Procedure.computername);
			dodajUslov("SIFRAK<>", 0);
			deleteTab("kontrola");
		}
}
