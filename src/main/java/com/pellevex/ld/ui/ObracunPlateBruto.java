package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ObracunPlateBruto extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	public static final String SQL_LIST = "SELECT SIFRAP,GODINA FROM OBRACUN ORDER BY SIFRAP";
	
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
	
	//----Varijable uzete za mesec
	private boolean resultMesec = false;
	private double mesec_sati = 0;
	private double mesec_neoporeziv = 0;
	private boolean mesec_obracunProsjeka = true;
	
	private double neoporezivw = 0;
	private double neoporeziv_novi = 0;
	
	
	private double mesec_minplata = 0;
	private double mesec_iznososlob = 0;
	private double mesec_pausal = 0;
	
	private double mesec_cenarada = 0;
	private double mesec_osnovobus = 0;
	private double mesec_osnovobus_pocetni = 0;
	private double mesec_iznososlbd = 0;
	
	private double varOsnovZaPorezBruto = 0;
	private double VarNeto = 0;
		
	//----------------------KRAJ------------------
	
	CursorTableModel kursor_zaMaluListu = new CursorTableModel();
	CursorTableModel zbir_obracun;
	CursorTableModel c_mesec;
	CursorTableModel c_radnisati;
	//VARIJABLE
		
	double 	satnicaw = 0,
			satnica_korigovanaw = 0, 
			satnica_korigovana2w = 0,
			radnici_ukiznos	= 0,
			radnici_bruto_ostala = 0, ben_koefben = 0;
	int ben_sifrmben = 0; 
	double minosnova_porezw = 0;
	int prevozid = 0;
	int dani = 0;
	double prevoz = 0;
	double osnovni_iznos_platew = 0,
	ukupan_iznossatiw = 0,
	ukupan_brojSatiRedw = 0, 
	ukupan_iznossatiDodw = 0,
	ukupan_iznossatiDodw_bezDoprinosa = 0, 
	ukupan_brojsatiw = 0,
	brsatibolw = 0,
	netobolw = 0,
	dodbolw = 0,
	osnovZaMinradBolw = 0, brsatiw = 0, 
	iznossatiw = 0, VarOsnovZaStim = 0, 
	VarOsnovZaOdbitak = 0, VarOsnovZaTopli = 0,
	VarOsnovZaMinRad = 0, 
	varOsnovZaPorez = 0, VarOsnovZaSindikat = 0,
	varOsnovZaBeneficije = 0,

	bruto_procenat_porez = 0, bruto_procenat = 0,
	ben_iznos = 0, 
	wstim_proc = 0,
	wstim_iznos = 0,
	wtopli_iznos = 0, isplate_iznos = 0
	;
	
	boolean katcenrad_minrad;
	double wodbitak_iznos = 0,
			minradw = 0,
			minuli_procenat = 0,
			pom_mesec_minplata = 0,
			VarIznosPorezaIzPlate = 0,
			VarIznosPoreza = 0, varIznosPoreza = 0,
			fzo_razlika = 0,
					netoiznosw = 0, mesec_min_osnov_doprinosa = 0,
					
					avansBruto = 0, AvansPorOsnov = 0,
					VarIznosAvansa = 0, AvansAkontacija = 0,
					VarIznosObustava = 0,
					ukupan_iznoskreditaw = 0;
			
	/**
	 * CTOR
	 * @param aApp - aplikacija
	 */
	public ObracunPlateBruto(Application aApp) {
		super(aApp, 650, 430, true);
		this.setTitle("Obračun sati i plate radnika po "
				+ Nazivi.mjesecu(false)+"");
		txtGodina.setText(Procedure.godina_preduzeca+"");
		this.pack();
		
		txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite obračun. Obavezan unos godine!");
	}
	
	@Override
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
		
		// In the "S" version the sequence-number label (38) and field (30) share the row, so the
		// month name field is narrower: 151 instead of 223.
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S")?151:223);
		
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		
		txtRadnik = SwingUtil.createSelectAllTextField(35, true, 4);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));
		
		txtRadnikNatpis = SwingUtil.createReadOnlyTextField(318);
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
		txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNatpis, "RADNICI", "SIFRA",
				"concat_ws(' ',IME,OTAC,PREZIME)NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		// The name field is made focusable and given a validation listener so that leaving it also
		// runs the full check chain.
		txtRadnikNatpis.setFocusable(true);
		txtRadnikNatpis.addFocusListener(new ProveraUnosaListener(this));
	}
	
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new DoAction(this, "Obračun", "KontrolaPrometa")));
		aContainer.add(row);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(2, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 45));
		row.add(txtGodina);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 45));
		row.add(txtMesec);
		if(Opcije.verzija.equalsIgnoreCase("S")){
			row.add(SwingUtil.createJLabel("Rbob:", 38));
			row.add(txtRbob);
		}
			row.add(txtMesecNatpis);
		row.add(SwingUtil.createJLabel("Datum:", 45));
		row.add(txtDatum);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radnik:", 45));
		row.add(txtRadnik);
		row.add(txtRadnikNatpis);
		content.add(row);
		
		aContainer.add(content);
		
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		// This is an empty 950-wide label that only reserves width in the row.
		row.add(SwingUtil.createJLabel("", 950));
		aContainer.add(row);
	}
	
	
	@Override
	public void onShow() {
		konstruisiKursor_zaMaluListu();
		configureTable();
	}
	
	/**
	 * formira kursor za male liste 
	 */
	public void konstruisiKursor_zaMaluListu() {
		//column definition
		Vector<String> kolone = new Vector<String>();
		kolone.add(		"Šifra");				//0
		kolone.add(		"Radnik");				//1
		kolone.add(		Dodatak.vodovod_bijeljina() ?"Sektor":"Org");				//2
		kolone.add(		"Sati");				//3
		kolone.add(		"Iznos");				//4
		kolone.add(		"Minuli_rad");			//5
		kolone.add(		"Ukupan_iznos");		//6
		SystemOut.println("kursor");
		
		kursor_zaMaluListu = new CursorTableModel(kolone);
	}
	
	
	@Override
	protected void configureTable() {
		// The columns are defined only in onShow. Until then the model has no columns, and the
		// table is left unconfigured.
		if (kursor_zaMaluListu.getColumnCount() == 0) return;
		//setModel
		tblSpisak.setModel(kursor_zaMaluListu);
		//setRowHeight
		tblSpisak.setRowHeight((int)(25 * Procedure.fh));
		// Column names must match those defined in konstruisiKursor_zaMaluListu, including the
		// same Sektor/Org choice.
		SwingUtil.setColumn(tblSpisak, "Šifra", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak, "Radnik", 200, 400, 600);
		SwingUtil.setColumn(tblSpisak, Dodatak.vodovod_bijeljina() ?"Sektor":"Org", 40, 60, 120);
		SwingUtil.setColumn(tblSpisak, "Sati", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak, "Iznos", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Minuli_rad", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Ukupan_iznos", 40, 60, 80);
		
		super.configureTable();
	}
	
	public void saEkrana() {
		// Empty or non-numeric input becomes 0, which the checks below treat as not entered.
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if(aControl == txtGodina){
			txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite obračun. Obavezan unos godine!");
			return true;
		}
		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu!");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		// NumberDocument(4) caps the input at four characters, so this check makes a year exactly
		// four digits long.
		if (txtGodina.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti cetvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}

		if(aControl == txtMesec){
			txtPomoc.setText("NAPOMENA: Unesite "+Nazivi.mjesec(false)+" za koji želite obračun. Obavezan unos "+Nazivi.mjeseca(false)+"!");
			return true;
		}
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite "+Nazivi.mjesec(false)+"!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		// Months up to 13 are accepted here.
		if (mesec < 1 || mesec > 13) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false)+" mora biti između 1 i 13 !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
			if(aControl == txtRbob){
				return true;
			}
			// The sequence number is required only in the "S" version. Otherwise the field is not
			// laid out and rbob stays 0.
			if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
				SwingUtil.setFocusTo(txtRbob, true);
				return false;
			}
		if(Opcije.mesecpred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
			dodajUslov("GODINA", godina);
			dodajUslov("MESEC", mesec);
			
		// RBOB is always added as a condition, with 0 when the field is hidden. SIFRAP is added
		// only when Opcije.mesecpred is set.
		dodajUslov("RBOB", rbob);
		
			
		c_mesec = readTab("mesec");
		resultMesec = !c_mesec.isEmpty();
		
		// All month values are loaded before the missing-row check. When no row is found they fall
		// back to 0, and OBRACUN_PROSJEKA falls back to true.
		mesecid = resultMesec ? c_mesec.getIntAtCol("ID") : 0;
		mesec_sati = resultMesec ? c_mesec.getDoubleAtCol("SATI") : 0;
		mesec_cenarada = resultMesec ? c_mesec.getDoubleAtCol("CENARADA") : 0;
		mesec_neoporeziv = resultMesec ? c_mesec.getDoubleAtCol("NEOPOREZIV") : 0;
		mesec_obracunProsjeka = resultMesec ? c_mesec.getBoolEunAtCol("OBRACUN_PROSJEKA") : true;
		
		mesec_minplata = resultMesec ? c_mesec.getDoubleAtCol("MINPLATA") : 0;
		mesec_osnovobus = resultMesec ? c_mesec.getDoubleAtCol("OSNOVOBUS") : 0;
		mesec_min_osnov_doprinosa = resultMesec ? c_mesec.getDoubleAtCol("MIN_OSNOV_DOPRINOSA") : 0;//min osnov za DOPRINOSE
		// This keeps the value exactly as read from the month row.
		mesec_osnovobus_pocetni = mesec_osnovobus;// cuvam pocetni obus
		mesec_iznososlob = resultMesec ? c_mesec.getDoubleAtCol("IZNOSOSLOB") : 0;
		mesec_iznososlbd = resultMesec ? c_mesec.getDoubleAtCol("IZNOSOSLBD") : 0;
		mesec_pausal = resultMesec ? c_mesec.getDoubleAtCol("PAUSAL") : 0;
		//kraj
		if (!resultMesec) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji "+Nazivi.mjesec(false)+" pod tom šifrom !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		// A month whose STATUS is "N" is rejected even though the row exists.
		if (c_mesec.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
			SwingUtil.prikaziNeispravanUnos(this, ""+Nazivi.Mjesec(false)+" je zaključan za rad !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		txtMesecNatpis.setText(resultMesec ? c_mesec.getStringAtCol("NAZIV") : "");
			// A month row with an empty NAZIV is also treated as not existing.
			if (txtMesecNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji "+Nazivi.mjesec(false)+" pod tom šifrom u registru "+Nazivi.mjeseci(false)+"!");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
			if(aControl == txtDatum){
				txtPomoc.setText("NAPOMENA: Unesite datum obračuna. Obavezan unos datuma!");
				return true;
			}
			if (datum == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum obracuna!");
				SwingUtil.setFocusTo(txtDatum, true);
				return false;
			}
			// getYear() counts from 1900 and getMonth() counts from 0, so both are shifted before
			// being compared with the entered year and month.
			if (datum.getYear() + 1900 != godina) {
				SwingUtil.prikaziNeispravanUnos(this, "Datum koji ste "+Nazivi.unijeli(false)+" mora odgovarati godini za obračun!");
				SwingUtil.setFocusTo(txtDatum, true);
				return false;
			}
			if (datum.getMonth() + 1 != mesec) {
				SwingUtil.prikaziNeispravanUnos(this, "Datum koji ste "+Nazivi.unijeli(false)+" mora odgovarati "+Nazivi.mjesecu(false)+" za obračun!");
				SwingUtil.setFocusTo(txtDatum, true);
				return false;
			}
		
		if(aControl == txtRadnik){
			txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg želite obračun. Preskočite ovo polje u slučaju da želite obračun za sve radnike.");
			return true;
		}
		// These conditions must be added before readTab, which reads the worker using them.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
		
		CursorTableModel rs = readTab("radnici");
		boolean result = !rs.isEmpty();
		String ime = result ? rs.getStringAtCol("IME") : "";
		String prezime = result ? rs.getStringAtCol("PREZIME") : "";
		String otac = result ? rs.getStringAtCol("OTAC") : "";
		radnikid = result ? rs.getIntAtCol("ID") : 0;
		// An empty or zero worker code means all workers. Only a non-zero code with no matching
		// row is an error.
		if (!result && radnik != 0) {
			txtRadnikNatpis.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		// The label shows surname, father's name and then first name. The lookup listener builds
		// its name as IME OTAC PREZIME.
		txtRadnikNatpis.setText(result ? prezime + " " + otac + " " + ime : "SVI RADNICI");
		if(aControl == txtRadnikNatpis){
			txtPomoc.setText("");
			return true;	
		}
		return true;
	}

	
}
