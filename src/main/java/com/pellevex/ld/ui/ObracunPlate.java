package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.Container;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Window for entering the year, month, rbob, date and worker for calculating hours and pay, with
 * one button that starts the calculation.
 */
public class ObracunPlate extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	public static final String SQL_LIST = "SELECT SIFRAP,GODINA FROM OBRACUN ORDER BY SIFRAP";
	/**
	 * The input fields have no initializers, so the values that initComponents gives them during
	 * the superclass constructor are kept. A field given an initializer here would be reset after
	 * super() returns.
	 */
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtMesecNatpis;
	private JTextField txtRbob;
	private JTextField txtDatum;
	private JTextField txtRadnik;
	private JTextField txtRadnikNatpis;
	private int godina = 0;
	private int mesec = 0;
	private int mesecid = 0;
	private int rbob = 0;
	private Date datum = null;
	private int radnik = 0;
	private int radnikid = 0;
	private boolean resultMesec = false;
	private double mesec_sati = 0.0;
	private double mesec_neoporeziv = 0.0;
	private double mesec_koeficijent_korigovanja = 0.0;
	private boolean mesec_neto = true;
	private boolean mesec_plata_prije_oporezivanja = true;
	private double neoporezivw = 0.0;
	private double neoporeziv_novi = 0.0;
	private double mesec_minplata = 0.0;
	private double mesec_iznososlob = 0.0;
	private double mesec_pausal = 0.0;
	private double mesec_cenarada = 0.0;
	private double mesec_osnovobus = 0.0;
	private double mesec_osnovobus_pocetni = 0.0;
	private double mesec_iznososlbd = 0.0;
	private double varOsnovZaPorezBruto = 0.0;
	private double VarNeto = 0.0;
	CursorTableModel kursor_zaMaluListu = new CursorTableModel();
	CursorTableModel zbir_obracun;
	CursorTableModel c_mesec;
	CursorTableModel c_radnisati;
	double satnicaw = 0.0;
	double satnica_korigovanaw = 0.0;
	double radnici_ukiznos = 0.0;
	double radnici_bruto_ostala = 0.0;
	double ben_koefben = 0.0;
	int ben_sifrmben = 0;
	double minosnova_porezw = 0.0;
	int prevozid = 0;
	int dani = 0;
	double prevoz = 0.0;
	double osnovni_iznos_platew = 0.0;
	double ukupan_iznossatiw = 0.0;
	double ukupan_brojSatiRedw = 0.0;
	double ukupan_iznossatiDodw = 0.0;
	double ukupan_iznossatiDodw_bezDoprinosa = 0.0;
	double ukupan_brojsatiw = 0.0;
	double brsatibolw = 0.0;
	double netobolw = 0.0;
	double dodbolw = 0.0;
	double brsatiw = 0.0;
	double iznossatiw = 0.0;
	double VarOsnovZaStim = 0.0;
	double VarOsnovZaOdbitak = 0.0;
	double VarOsnovZaTopli = 0.0;
	double VarOsnovZaMinRad = 0.0;
	double varOsnovZaPorez = 0.0;
	double VarOsnovZaSindikat = 0.0;
	double varOsnovZaBeneficije = 0.0;
	double bruto_procenat_porez = 0.0;
	double bruto_procenat = 0.0;
	double ben_iznos = 0.0;
	double wstim_proc = 0.0;
	double wstim_iznos = 0.0;
	double wtopli_iznos = 0.0;
	double isplate_iznos = 0.0;
	boolean katcenrad_minrad;
	double wodbitak_iznos = 0.0;
	double minradw = 0.0;
	double minuli_procenat = 0.0;
	double pom_mesec_minplata = 0.0;
	double VarIznosPorezaIzPlate = 0.0;
	double VarIznosPoreza = 0.0;
	double varIznosPoreza = 0.0;
	double fzo_razlika = 0.0;
	double netoiznosw = 0.0;
	double mesec_min_osnov_doprinosa = 0.0;
	double avansBruto = 0.0;
	double AvansPorOsnov = 0.0;
	double VarIznosAvansa = 0.0;
	double AvansAkontacija = 0.0;
	double VarIznosObustava = 0.0;
	double ukupan_iznoskreditaw = 0.0;

	public ObracunPlate(Application aApp) {
		super(aApp, 650, 430, true);
		this.setTitle("Obračun sati i plate radnika po "+Nazivi.mjesecu(false));
		// txtGodina is assigned only in initComponents, so this line relies on the superclass
		// constructor having already run it. The field starts with the company's year.
		txtGodina.setText(new StringBuilder().append(Procedure.godina_preduzeca).toString());
		pack();
		
		// Set after pack(), so the hint text does not affect the packed size. It tells the user
		// that the year is mandatory.
		txtPomoc.setText(
		"NAPOMENA: Unesite godinu za koju želite obračun. Obavezan unos godine!");
	}
	
    protected void initComponents() {
        txtGodina = SwingUtil.createSelectAllTextField(50, true, 4);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));
        txtMesec = SwingUtil.createSelectAllTextField(35, true, 4);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));
        txtRbob = SwingUtil.createSelectAllTextField(30, true, 4);
        txtRbob.addFocusListener(new ProveraUnosaListener(this));
        txtRbob.setDocument(new NumberDocument(2));
        // The field is narrower (151 instead of 223) when Opcije.verzija equals "S", ignoring
        // case.
        txtMesecNatpis = 
        		SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S")?151:223);
        txtDatum = SwingUtil.createSelectAllTextField(75, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik = SwingUtil.createSelectAllTextField(35, true, 4);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnikNatpis = SwingUtil.createReadOnlyTextField(318);
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
        // Looks up RADNICI by SIFRA, limited to rows whose SIFRAP is the current company code, and
        // shows the concatenated name in txtRadnikNatpis.
        txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNatpis,
			"RADNICI", "SIFRA", "concat_ws(' ',IME,OTAC,PREZIME)NAZIV",
			"SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        // The read-only name field is made focusable so that the ProveraUnosaListener attached
        // below can receive focus events.
        txtRadnikNatpis.setFocusable(true);
        txtRadnikNatpis.addFocusListener(new ProveraUnosaListener(this));
    }
    
	protected void layoutComponentsEast(Container aContainer) {
		JPanel flFlowPane1 = createFlowPane();
		flFlowPane1.add(createButton(new DoAction(this, "Obračun", "KontrolaPrometa")));
		aContainer.add(flFlowPane1);
	}
	
}
