/*
 * Runs a monthly gross-based payroll from a Swing frame. The user enters year, month, an optional
 * run number, a date inside that month and either one employee code or none for all, and
 * unosIspravanDo validates these and loads the month's settings into fields. printPressed then
 * deletes the month's earlier results, selects the employees active on the date and, for each,
 * chains steps for averages, additional income, hours, minuli rad, contributions, tax, advances,
 * obustave and loans before writing one obracun row and one summary row. The steps pass amounts
 * through shared instance fields rather than parameters, so each reads what earlier steps left and
 * the call order in printPressed must be kept. Table access goes through inherited dodajUslov,
 * dodajUpis, readTab, insertTab and deleteTab calls, with conditions added again before every
 * call.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Gross-based payroll run for one month, either for one employee or for the whole company. It
 * writes obracun rows and fills the summary list.
 *
 * Payroll frame that computes an employee's gross hourly averages and the taxes on additional
 * income for the month in godina, mesec and mesecid.
 *
 * Hours step of the gross payroll. The fields from ukupan_iznossatiw through ben_iznos hold one
 * employee's totals. obracunSati clears them at its start. mesecid, mesec_sati, the rates and
 * radnici_ukiznos are read but not set here.
 *
 * Gross payroll calculation. Fields carry month settings and running per-worker amounts between
 * the two methods. Only obracunAvansaIsplata resets any of them, and only its four advance totals.
 *
 * The fields carry the current worker's amounts between calculation steps.
 */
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
	
	/**
	 * godina, mesec, rbob, datum and radnik hold the screen values read by saEkrana; mesecid and
	 * radnikid are the database IDs looked up in unosIspravanDo, and radnikid 0 means all
	 * employees.
	 */
	private int godina = 0;
	private int mesec = 0;
	private int mesecid = 0;
	private int rbob = 0;
	private Date datum = null;
	private int radnik = 0;
	private int radnikid = 0;
	
	//----Varijable uzete za mesec
	private boolean resultMesec = false; // true ako za taj mesec ima podataka
	/**
	 * Month settings loaded by unosIspravanDo from the mesec row and read by every per-employee
	 * step, so they hold the month last validated.
	 */
	private double mesec_sati = 0;
	private double mesec_neoporeziv = 0;
	private boolean mesec_obracunProsjeka = true; // true ako je u postavkama mjeseca ukljucen obracun prosjeka
	
	/**
	 * neoporezivw is set in obracunPoreza and read back in printPressed; neoporeziv_novi freezes
	 * that value for the avans and obustave steps and the NEOPOREZ column.
	 */
	private double neoporezivw = 0;
	private double neoporeziv_novi = 0;
	
	
	private double mesec_minplata = 0;
	private double mesec_iznososlob = 0;
	private double mesec_pausal = 0;
	
	private double mesec_cenarada = 0;
	/**
	 * mesec_osnovobus is rescaled for every employee by RADNISAT, starting each time from
	 * mesec_osnovobus_pocetni, which keeps the month's unscaled value.
	 */
	private double mesec_osnovobus = 0;
	private double mesec_osnovobus_pocetni = 0;
	private double mesec_iznososlbd = 0;
	
	/**
	 * varOsnovZaPorezBruto is cleared per employee in printPressed, may be replaced in
	 * obracunDoprinosa, and is then raised by ben_iznos and fzo_razlika before the obracun row is
	 * written.
	 */
	private double varOsnovZaPorezBruto = 0;
	private double VarNeto = 0;
		
	//----------------------KRAJ------------------
	
	CursorTableModel kursor_zaMaluListu = new CursorTableModel();
	CursorTableModel zbir_obracun;
	/**
	 * c_mesec is the month row from validation and is read again in printPressed for CENARADA and
	 * SATI; c_radnisati holds the current employee's hour rows read in obracunSati and reused by
	 * obracunSatiZaDodatnaPrimanjaPlate.
	 */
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
	/**
	 * Per-employee running totals: obracunSati clears the hour totals and bases and fills them,
	 * the later steps add to them, and printPressed writes them to the obracun row.
	 */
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
	
	/**
	 * Set per employee from katcenrad MINRAD; decides whether wodbitak_iznos joins the base of
	 * obracunMinulogRada.
	 */
	boolean katcenrad_minrad;
	/**
	 * Amounts of the current employee passed between steps: minradw from obracunMinulogRada, the
	 * tax totals from obracunDoprinosa and obracunPoreza, the four advance totals from
	 * obracunAvansaIsplata, VarIznosObustava from obracunObustava and ukupan_iznoskreditaw from
	 * obracunKredita.
	 */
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
		// txtGodina is assigned only in initComponents, so the line that fills it right after this
		// call relies on the superclass constructor having run initComponents; the year then
		// starts as Procedure.godina_preduzeca.
		super(aApp, 650, 430, true);
		this.setTitle("Obračun sati i plate radnika po "
				+ Nazivi.mjesecu(false)+"");
		txtGodina.setText(Procedure.godina_preduzeca+"");
		this.pack();
		
		txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite obračun. Obavezan unos godine!");
	}
	
	@Override
	protected void initComponents() {
		// NumberDocument caps the length of each numeric field: four digits for the year, two for
		// month and run number, six for the employee code. unosIspravanDo still checks that the
		// year has all four digits.
		txtGodina = SwingUtil.createSelectAllTextField(50, true, 4);
		// Every input field gets a ProveraUnosaListener on this frame, and unosIspravanDo decides
		// how far to check by the control it is given.
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));
		
		txtMesec = SwingUtil.createSelectAllTextField(35, true, 4);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		
		txtRbob = SwingUtil.createSelectAllTextField(30, true, 4);
		txtRbob.addFocusListener(new ProveraUnosaListener(this));
		txtRbob.setDocument(new NumberDocument(2));
		
		// The month name field is narrower in the S version, where the run-number field and its
		// label also sit in the first row.
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S")?151:223);
		
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		
		txtRadnik = SwingUtil.createSelectAllTextField(35, true, 4);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));
		
		txtRadnikNatpis = SwingUtil.createReadOnlyTextField(318);
		// The key listener opens employee browsing; the name listener fills txtRadnikNatpis from
		// RADNICI by SIFRA within the company, built in SQL as IME OTAC PREZIME, while
		// unosIspravanDo later rewrites it as PREZIME OTAC IME.
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
		txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNatpis, "RADNICI", "SIFRA",
				"concat_ws(' ',IME,OTAC,PREZIME)NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		// The read-only name field is made focusable so focus can land on it after the employee
		// code; its ProveraUnosaListener then runs the full check, which ends at the
		// txtRadnikNatpis branch of unosIspravanDo.
		txtRadnikNatpis.setFocusable(true);
		txtRadnikNatpis.addFocusListener(new ProveraUnosaListener(this));
	}
	
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel row = createFlowPane();
		// The only action button on the frame; its label and second string are fixed in the
		// DoAction call.
		row.add(createButton(new DoAction(this, "Obračun", "KontrolaPrometa")));
		aContainer.add(row);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		// Two rows: year, month, optional run number, month name and date first; employee code and
		// name second.
		JPanel content = createGridPane(2, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 45));
		row.add(txtGodina);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 45));
		row.add(txtMesec);
		// The run-number field is laid out only when Opcije.verzija is S, which matches
		// unosIspravanDo requiring a nonzero rbob only in that version.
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
		row.add(SwingUtil.createJLabel("", 950));
		aContainer.add(row);
	}
	
	
	@Override
	public void onShow() {
		// The summary model is rebuilt on every show, which drops rows from an earlier run before
		// configureTable binds it.
		konstruisiKursor_zaMaluListu();
		configureTable();
	}
	
	/**
	 * formira kursor za male liste 
	 */
	public void konstruisiKursor_zaMaluListu() {
		//column definition
		Vector<String> kolone = new Vector<String>();
		// Column titles double as keys: configureTable looks them up by the same strings, so
		// renaming one here needs the same change there, and the third title switches on the same
		// Dodatak call in both places.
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
		// Before konstruisiKursor_zaMaluListu has run, the field holds a model created with no
		// columns, so there is nothing to bind yet.
		if (kursor_zaMaluListu.getColumnCount() == 0) return;
		//setModel
		tblSpisak.setModel(kursor_zaMaluListu);
		//setRowHeight
		tblSpisak.setRowHeight((int)(25 * Procedure.fh));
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
		// Empty or unparseable numbers become 0 through strToIntDef, and 0 then means not entered
		// for year, month and run number, and all employees for the employee code.
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
		// unosIspravanDo treats a null result here as a missing date and stops before printPressed
		// can use it.
		datum = Util.strToDate(txtDatum.getText().trim());
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
	}
	
	/**
	 * Checks the inputs in screen order and stops at the control being entered: a call with one of
	 * the fields as aControl returns true as soon as every earlier field passes, so later fields
	 * are not reported yet. When aControl is none of the fields, every check runs. Besides
	 * checking, it loads the month settings into fields and sets radnikid, which printPressed
	 * depends on, since it starts by calling this method.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// While the year itself is the control, only the hint changes; the value is checked on a
		// later call.
		if(aControl == txtGodina){
			txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite obračun. Obavezan unos godine!");
			return true;
		}
		if (godina == 0) {
			// Each failed check shows a message, returns focus to the offending field and returns
			// false.
			SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu!");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		// The text length is tested, not the number, so a value such as 999 passes the zero test
		// but fails here.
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
		// Months 1 to 13 are accepted.
		if (mesec < 1 || mesec > 13) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false)+" mora biti između 1 i 13 !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
			if(aControl == txtRbob){
				return true;
			}
			// The run number is required only in the S version; elsewhere it stays 0 but is still
			// added below as the RBOB condition.
			if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
				SwingUtil.setFocusTo(txtRbob, true);
				return false;
			}
		// The month row is filtered by company only when Opcije.mesecpred is set, while GODINA,
		// MESEC and RBOB always apply, including an RBOB of 0.
		if(Opcije.mesecpred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
			dodajUslov("GODINA", godina);
			dodajUslov("MESEC", mesec);
			
		dodajUslov("RBOB", rbob);
		
			
		// Each setting read here feeds the per-employee steps. With no row they fall back to 0, or
		// true for averaging, but the method then returns false, so printPressed never runs on
		// those fallbacks.
		c_mesec = readTab("mesec");
		resultMesec = !c_mesec.isEmpty();
		
		mesecid = resultMesec ? c_mesec.getIntAtCol("ID") : 0;
		mesec_sati = resultMesec ? c_mesec.getDoubleAtCol("SATI") : 0;
		mesec_cenarada = resultMesec ? c_mesec.getDoubleAtCol("CENARADA") : 0;
		mesec_neoporeziv = resultMesec ? c_mesec.getDoubleAtCol("NEOPOREZIV") : 0;
		mesec_obracunProsjeka = resultMesec ? c_mesec.getBoolEunAtCol("OBRACUN_PROSJEKA") : true;
		
		mesec_minplata = resultMesec ? c_mesec.getDoubleAtCol("MINPLATA") : 0;
		mesec_osnovobus = resultMesec ? c_mesec.getDoubleAtCol("OSNOVOBUS") : 0;
		mesec_min_osnov_doprinosa = resultMesec ? c_mesec.getDoubleAtCol("MIN_OSNOV_DOPRINOSA") : 0;//min osnov za DOPRINOSE
		// The unscaled value is kept because printPressed rescales mesec_osnovobus for each
		// employee by RADNISAT.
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
		// A month with STATUS 'N' is closed and the run stops here.
		if (c_mesec.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
			SwingUtil.prikaziNeispravanUnos(this, ""+Nazivi.Mjesec(false)+" je zaključan za rad !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		// A month row with an empty NAZIV is handled like a missing month.
		txtMesecNatpis.setText(resultMesec ? c_mesec.getStringAtCol("NAZIV") : "");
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
			// java.util.Date counts years from 1900 and months from 0, hence the corrections; a
			// date in May gives getMonth() 4, compared as 5 with mesec.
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
		// Employee code 0 finds no row, which is allowed: radnikid stays 0 and the label reads SVI
		// RADNICI. A nonzero code with no row fails.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
		
		CursorTableModel rs = readTab("radnici");
		boolean result = !rs.isEmpty();
		String ime = result ? rs.getStringAtCol("IME") : "";
		String prezime = result ? rs.getStringAtCol("PREZIME") : "";
		String otac = result ? rs.getStringAtCol("OTAC") : "";
		// radnikid, not radnik, limits the deletes in printPressed, while the employee query there
		// chooses ID or company by radnik.
		radnikid = result ? rs.getIntAtCol("ID") : 0;
		if (!result && radnik != 0) {
			txtRadnikNatpis.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		txtRadnikNatpis.setText(result ? prezime + " " + otac + " " + ime : "SVI RADNICI");
		if(aControl == txtRadnikNatpis){
			txtPomoc.setText("");
			return true;	
		}
		return true;
	}

    /**
     * Runs the payroll once validation passes. It clears this month's earlier results, limited to
     * radnikid when one employee was chosen, then loops over the selected employees; each employee
     * for whom obracunSati returns true gets an obracun row and a summary row, and one for whom it
     * returns false is skipped with no obracun row. It ends with an optional BD pension step and a
     * completion notice.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Clearing the summary rows first keeps a second run in the same session from adding to
        // the first run's list.
        if (!kursor_zaMaluListu.isEmpty()) {
            kursor_zaMaluListu.setRowCount(0);
            configureTable();
        }
        
        // ogranicenje broja slogova obracuna u demo verziji
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector.vratiKursorZa(new StringBuilder("SELECT COUNT(*) SLOGOVI FROM obracun")
                    .append(Opcije.demo ? new StringBuilder(" INNER JOIN mesec ON obracun.MESECID=mesec.ID"
                    + " WHERE mesec.SIFRAP=").append(Procedure.sifra_preduzeca).toString() : "").toString(), null);
            int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return;
            }
        }

        // brisanje prethodnog obracuna za mjesec (i radnika)
        dodajUslov("MESECID", mesecid);
        if (radnikid != 0) {
            dodajUslov("RADNIKID", radnikid);
        }
        deleteTab("obr_porez");

        dodajUslov("MESECID", mesecid);
        if (radnikid != 0) {
            dodajUslov("RADNIKID", radnikid);
        }
        deleteTab("dod_porez");

        dodajUslov("MESECID", mesecid);
        if (radnikid != 0) {
            dodajUslov("RADNIKID", radnikid);
        }
        deleteTab("obr_obus");

        dodajUslov("MESECID", mesecid);
        if (radnikid != 0) {
            dodajUslov("RADNIKID", radnikid);
        }
        deleteTab("obr_minrad");

        dodajUslov("MESECID", mesecid);
        if (radnikid != 0) {
            dodajUslov("RADNIKID", radnikid);
        }
        deleteTab("obr_brutoprosjek");

        dodajUslov("MESECID", mesecid);
        if (radnikid != 0) {
            dodajUslov("RADNIKID", radnikid);
        }
        deleteTab("obracun");

        dodajUslov("MESECID", mesecid);
        if (radnikid != 0) {
            dodajUslov("RADNIKID", radnikid);
        }
        // Only automatic hour rows are removed: the fallback in obracunSati writes its rows with
        // AUTOMATSKI 'D' and the next run regenerates them, while entered hours are kept and
        // rewritten with 'N'.
        dodajUslov("AUTOMATSKI", "D");
        deleteTab("radnisati");

        // Three values come from the same option: whether it is on, an int used as the replacement
        // municipality for contribution rates, and the municipality code parsed from its
        // description; Integer.parseInt throws NumberFormatException if the option is on and the
        // description is not a number.
        boolean bdPioDrugaOpstina = Opcija.ukljuceno(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
        int bdPioOpstina = Opcija.vrednostInt(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
        int bdOpstina = bdPioDrugaOpstina ? Integer.parseInt(Opcija.opis(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA)) : 0;

        ArrayList<Object> params = new ArrayList<>();

        // One employee is selected by ID and all employees by company code; the date then fills
        // the DATZAP, optional BETWEEN and DATODL placeholders, so their relative order does not
        // matter, but month and year must stay last.
        if (radnikid != 0) {
            params.add(radnikid);
        } else {
            params.add(Procedure.sifra_preduzeca);
        }

        params.add(datum);
        params.add(datum);

        if (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)) {
            params.add(datum);
        }

        // Date months start at 0 and years at 1900, hence the corrections for the SQL MONTH and
        // YEAR tests.
        params.add(datum.getMonth() + 1); // mjesec +1
        params.add(datum.getYear() + 1900); // god + 1900

        // Selects employees with D '1' hired on or before the date or, with the previous-firm
        // option, listed in bivfirm with SADFIRMA 'D' over it. Employees with OTPUST 'D' stay when
        // DATODL is on or after the date or in the same month and year, e.g. DATODL on the 10th
        // with the date on the 31st of that month; other employees pass when SIFRA is nonzero.
        String sql = new StringBuilder("SELECT * FROM radnici R WHERE ").append(radnik != 0 ? " ID=? " : " SIFRAP=?")
                .append(" AND D='1' ")
                .append(Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)
                ? " AND (DATZAP<=? OR ID IN(SELECT RADNIKID FROM bivfirm WHERE SADFIRMA='D' AND ? BETWEEN DATPOC AND DATZAV)) " : " AND DATZAP<=? ")
                .append("AND IF(OTPUST='D',DATODL>=? OR (MONTH(DATODL)=? AND YEAR(DATODL)=?),SIFRA<>0)")
                .toString();
        CursorTableModel c_radnici = DataCollector.vratiKursorZa(sql, params);

        // Everything below runs once per employee row; the per-employee fields are reset first
        // because the calculation steps add into them.
        for (int i = 0; i < c_radnici.getRowCount(); i++) {
            // setujem inicijalne vrednosti za varijable
            double katcenrad_proc_odbitka = 0;
            double ucinak_procenat = 0;
            double ucinak_procenat1 = 0;
            double ucinak_iznos = 0;
            double ucinak_iznos1 = 0;
            radnici_ukiznos = 0;
            radnici_bruto_ostala = c_radnici.getDoubleAtCol(i, "BRUTO_OSTALA");
            bruto_procenat = 0;
            bruto_procenat_porez = 0;
            wodbitak_iznos = 0;
            ben_koefben = 0;
            ben_sifrmben = 0;
            minosnova_porezw = 0;
            neoporezivw = 0;
            neoporeziv_novi = 0;
            prevozid = 0;
            dani = 0;
            prevoz = 0;
            varOsnovZaPorezBruto = 0;
            // mesec_osnovobus restarts from the month value and is scaled by a nonzero RADNISAT,
            // e.g. 800 at RADNISAT 50 gives 400; RADNISAT 0 keeps 800.
            mesec_osnovobus = mesec_osnovobus_pocetni;
            mesec_osnovobus = c_radnici.getDoubleAtCol(i, "RADNISAT") != 0
                    ? mesec_osnovobus_pocetni * c_radnici.getDoubleAtCol(i, "RADNISAT") / 100 : mesec_osnovobus_pocetni;

            //uzimanje podataka iz tabele katcenrad
            dodajUslov("ID", c_radnici.getIntAtCol(i, "KATCENRADID"));
            CursorTableModel c_katcenrad = readTab("katcenrad");
            boolean result = !c_katcenrad.isEmpty();
            katcenrad_proc_odbitka = result ? c_katcenrad.getDoubleAtCol("CENARADA") : 0;
            wodbitak_iznos = result ? c_katcenrad.getDoubleAtCol("IZNOS") : 0;
            katcenrad_minrad = result ? c_katcenrad.getBoolEunAtCol("MINRAD") : false;
            boolean katcenrad_stim = result ? c_katcenrad.getBoolEunAtCol("STIM") : false;

            // uzimanje iz tabele UCINAK podataka za tog radnika u mjesecu
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            CursorTableModel c_ucinak = readTab("ucinak");
            result = !c_ucinak.isEmpty();
            ucinak_procenat = result ? c_ucinak.getDoubleAtCol("PROCENAT") : 0;
            ucinak_procenat1 = result ? c_ucinak.getDoubleAtCol("PROCENAT1") : 0;
            ucinak_iznos = result ? c_ucinak.getDoubleAtCol("IZNOS") : 0;
            ucinak_iznos1 = result ? c_ucinak.getDoubleAtCol("IZNOS1") : 0;
            radnici_ukiznos = result
                    ? NumberUtil.round((ucinak_iznos * ucinak_procenat / 100), 2) + NumberUtil.round((ucinak_iznos1 * ucinak_procenat1 / 100), 2)
                    : c_radnici.getDoubleAtCol(i, "UKIZNOS");
            SystemOut.println(new StringBuilder("UKIZNOS_").append(c_radnici.getStringAtCol(i, "PREZIME")).append(" _ ").append(c_radnici.getDoubleAtCol(i, "UKIZNOS")).toString());
            SystemOut.println(new StringBuilder("radnici_ukiznos_").append(c_radnici.getStringAtCol(i, "PREZIME")).append(" _ ").append(radnici_ukiznos).toString());

            // entitet opstine radnika
            dodajUslov("SIFRA", c_radnici.getIntAtCol(i, "OPSTINA"));
            CursorTableModel c_opstina = readTab("opstina");
            String opstina_entitet = !c_opstina.isEmpty() ? c_opstina.getStringAtCol("ENTITET") : "";

            // koeficijent vazeci na datum obracuna, inace koeficijent radnika
            ArrayList<Object> paramsKoef = new ArrayList<>();
            paramsKoef.add(c_radnici.getIntAtCol(i, "ID")); // RADNIKID
            paramsKoef.add(new java.sql.Date(datum.getTime()));
            paramsKoef.add(new java.sql.Date(datum.getTime()));

            sql = "SELECT KOEF FROM koef WHERE  RADNIKID=? AND DATUMOD <= ? and (DATUMDO >= ? OR DATUMDO='0001-01-01')";
            CursorTableModel c_koef = DataCollector.vratiKursorZa(sql, paramsKoef);
            double koef = !c_koef.isEmpty() ? c_koef.getDoubleAtCol("KOEF") : c_radnici.getDoubleAtCol(i, "KOEF");

            // With Opcije.start the base monthly amount is radnici_ukiznos; otherwise it is the
            // month's CENARADA times koef, e.g. 400 × 2.5 = 1000.
            osnovni_iznos_platew = Opcije.start ? radnici_ukiznos
                    : (resultMesec ? c_mesec.getDoubleAtCol("CENARADA") : 0) * koef;

            SystemOut.println(new StringBuilder("OSNOVNI_IZNOS_PLATE_").append(c_radnici.getStringAtCol(i, "PREZIME")).append(" _ ").append(osnovni_iznos_platew).toString());

            // bruto_procenat sums the POREZ 'N' rates not marked TERET and is used to split
            // advances. The municipality bound here is the employee's own unless the period is
            // past a fixed year and month, the PIO option is on and the employee's municipality
            // equals bdOpstina, in which case bdPioOpstina is used.
            ArrayList<Object> params_por2 = new ArrayList<>();
            params_por2.add(Procedure.sifra_preduzeca);
            params_por2.add(godina <= 2012 && (godina != 2012 || mesec != 12) || !bdPioDrugaOpstina
                    || c_radnici.getIntAtCol(i, "OPSTINA") != bdOpstina
                    ? c_radnici.getIntAtCol(i, "OPSTINA") : bdPioOpstina);
            // For BD, column 3, and column 4 when FZN_NA_OPSTINAZ is set, take the column-3 rate
            // of OPSTINAZ through COALESCE when that row exists; other columns keep their own
            // rate. OPSTINAZ is concatenated into the SQL, not bound.
            String sql_sum_por2 = opstina_entitet.equalsIgnoreCase("BD")
                    ? new StringBuilder("SELECT SUM(IF(POREZ.KOLONA=3")
                    .append(c_radnici.getBoolEunAtCol(i, "FZN_NA_OPSTINAZ") ? " OR POREZ.KOLONA=4" : "")
                    .append(",COALESCE(POR_FZO.PROCENAT,POREZ.PROCENAT),POREZ.PROCENAT))PROCENAT ")
                    .append("FROM porez POREZ ")
                    .append("LEFT OUTER JOIN porez POR_FZO ON POR_FZO.KOLONA=3 AND POR_FZO.OPSTINA=")
                    .append(c_radnici.getIntAtCol(i, "OPSTINAZ"))
                    .append(" WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND ")
                    .append(" POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' ")
                    .append("AND  POREZ.TERET='N'")
                    .toString()
                    : "SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=?"
                    + " AND  POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' AND  POREZ.TERET='N'";
            CursorTableModel c_sum_por2 = DataCollector.vratiKursorZa(sql_sum_por2, params_por2);
            bruto_procenat = !c_sum_por2.isEmpty() ? c_sum_por2.getDoubleAtCol("PROCENAT") : 0;
            SystemOut.println(new StringBuilder("BRUTO_PROCENAT... ").append(bruto_procenat).toString());

            //dio za trazenje suma procenata po poreskim kolonama za porez na platu
            ArrayList<Object> params_por3 = new ArrayList<>();
            params_por3.add(Procedure.sifra_preduzeca);
            params_por3.add(c_radnici.getIntAtCol(i, "OPSTINA"));

            String sql_sum_por3 = "SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ"
                    + " WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND POREZ.DODPRIM='N' AND POREZ.POREZ = 'D' AND  POREZ.TERET='N'";
            CursorTableModel c_sum_por3 = DataCollector.vratiKursorZa(sql_sum_por3, params_por3);
            bruto_procenat_porez = !c_sum_por3.isEmpty() ? c_sum_por3.getDoubleAtCol("PROCENAT") : 0;
            SystemOut.println(new StringBuilder("BRUTO_PROCENAT_POREZ... ").append(bruto_procenat_porez).toString());

            //satnica na nivou mjeseca
            satnicaw = 0;
            satnica_korigovanaw = 0;
            satnica_korigovana2w = 0;
            // With Opcije.gsatnica the hourly rate spreads a year of pay over the company's yearly
            // hours, e.g. 1000 × 12 / 2080 = 5.769231; otherwise it divides by the month's SATI,
            // e.g. 1000 / 176 = 5.681818. Both are rounded to six places.
            if (Opcije.gsatnica) {
                satnicaw = NumberUtil.round(osnovni_iznos_platew * 12 / Procedure.gfs_preduzeca, 6);
            } else {
                satnicaw = NumberUtil.round(osnovni_iznos_platew / c_mesec.getDoubleAtCol("SATI"), 6);
            }

            SystemOut.println(new StringBuilder("SATNICA NA NIVOU MJESECA_").append(satnicaw).toString());
            SystemOut.println(new StringBuilder("osnovni_iznos_platew_").append(osnovni_iznos_platew).toString());
            SystemOut.println(new StringBuilder("SATI_").append(c_mesec.getDoubleAtCol("SATI")).toString());

            //UCITAVANJE TABELE STIM ZA TAJ MJESEC I ZA TOG RADNIKA
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            CursorTableModel c_stim = readTab("stim");
            result = !c_stim.isEmpty();
            wstim_proc = result ? c_stim.getDoubleAtCol("PROCENAT") : 0;
            wstim_iznos = result ? c_stim.getDoubleAtCol("IZNOS") : 0;
            SystemOut.println(new StringBuilder("STIMULACIJA_PROCENAT_").append(wstim_proc).append(" STIMULACIJA_IZNOS_").append(wstim_iznos).toString());


            //UCITAVANJE TABELE TOPLI ZA TAJ MJESEC I ZA TOG RADNIKA
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            CursorTableModel c_topli = readTab("topli");
            result = !c_topli.isEmpty();
            double wtopli_proc = result ? c_topli.getDoubleAtCol("PROCENAT") : 0;
            wtopli_iznos = result ? c_topli.getDoubleAtCol("IZNOS") : 0;
            SystemOut.println(new StringBuilder("TOPLI_PROCENAT_").append(wtopli_proc).append(" TOPLI_IZNOS_").append(wtopli_iznos).toString());

            //UCITAVANJE TABELE MESTO*************************
            dodajUslov("SIFRA", c_radnici.getIntAtCol(i, "MESTO"));
            CursorTableModel rs = readTab("mesto");
            result = !rs.isEmpty();
            double samod_proc = result && c_radnici.getBoolEunAtCol(i, "SAMODOP") ? rs.getDoubleAtCol("PROCENAT") : 0;
            double samod_iznos = result && c_radnici.getBoolEunAtCol(i, "SAMODOP") ? rs.getDoubleAtCol("IZNOS") : 0;
            SystemOut.println(new StringBuilder("MESTO_PROCENAT_").append(samod_proc).append(" MESTO_IZNOS_").append(samod_iznos).toString());
            //UCITAVANJE TABELE AVANS*************************
            ArrayList<Object> params_avans = new ArrayList<>();
            params_avans.add(mesecid);
            params_avans.add(c_radnici.getIntAtCol(i, "ID"));
            String sql_avans = "SELECT SUM(A.IZNOS)ISPLATE "
                    + " FROM avans AS A "
                    + " LEFT OUTER JOIN otplata AS O ON A.OTPLATA=O.SIFRA"
                    + " WHERE A.MESECID=? AND A.RADNIKID=? AND O.DOD='D' GROUP BY A.RADNIKID";
            CursorTableModel c_avans = DataCollector.vratiKursorZa(sql_avans, params_avans);
            result = !c_avans.isEmpty();
            isplate_iznos = result ? c_avans.getDoubleAtCol("ISPLATE") : 0;
            SystemOut.println(new StringBuilder("AVANS_IZNOS_").append(isplate_iznos).toString());

            // Averages must be stored before obracunSati, which reads satnica_korigovanaw and
            // satnica_korigovana2w to price BOL/TRUD and S-version GODODMOR hours.
            if (mesec_obracunProsjeka) {
                obracunBrutoProsjeka(c_radnici.getIntAtCol(i, "ID"));
            }

            obracunDodatnihPrimanja(c_radnici.getIntAtCol(i, "ID"));

            // obracunSati returns false only when the employee has no hour rows and OPCIJA_BOLNICA
            // is on or the version is S; such an employee gets no obracun row, no summary row and
            // none of the later steps.
            if (obracunSati(c_radnici, i)) {
                // Percentages apply to bases built in obracunSati, e.g. topli 10 % of a 900 base
                // gives 90; a zero percentage keeps the amount read above.
                if (wtopli_proc != 0) {
                    wtopli_iznos = VarOsnovZaTopli * (wtopli_proc / 100);
                }
                // With Opcije.topli_u_mr the topli amount joins the minuli rad base, so it has to
                // be final before obracunMinulogRada runs.
                if (Opcije.topli_u_mr) {
                    VarOsnovZaMinRad += wtopli_iznos;
                }

                if (wstim_proc != 0) {
                    wstim_iznos = VarOsnovZaStim * (wstim_proc / 100);
                }

                //ovdje se uzima vrijednost procenta iz TAB KATCENRAD a ako tu nema vrijednosti
                //ostaje iznos iz KATCENRAD
                if (katcenrad_proc_odbitka != 0) {
                    // With katcenrad STIM set, the stim amount computed just above joins the
                    // odbitak base first, so stim must be settled before this step.
                    if (katcenrad_stim) {
                        VarOsnovZaOdbitak += wstim_iznos;
                    }
                    wodbitak_iznos = VarOsnovZaOdbitak * (katcenrad_proc_odbitka / 100);
                }

                // Minuli rad uses VarOsnovZaMinRad, wstim_iznos and wodbitak_iznos as settled
                // above. Additional-income hours are priced only afterwards, so they never enter
                // the minuli rad base, and under OPCIJA_BOLNICA before a cut-off date their price
                // includes minradw.
                obracunMinulogRada(c_radnici.getIntAtCol(i, "ID"), opstina_entitet);

                obracunSatiZaDodatnaPrimanjaPlate(c_radnici.getIntAtCol(i, "ID"));

                // netoiznosw sums regular hours, additional-income hours, minuli rad, stim and
                // odbitak; topli and advance payouts are not in it and are added separately where
                // needed.
                netoiznosw = ukupan_iznossatiw + ukupan_iznossatiDodw + minradw + wstim_iznos + wodbitak_iznos;
VarOsnovZaSindikat = VarOsnovZaSindikat + minradw + wstim_iznos + wodbitak_iznos;

                VarIznosPorezaIzPlate = 0;
                VarIznosPoreza = 0;
                double dotacijaw = 0;
                pom_mesec_minplata = 0;
                boolean porodilje = false;

                varIznosPoreza = 0;

                // The tax base from obracunSati gets minuli rad, stim, odbitak, topli and the
                // advance payouts; the benefit base gets only stim and odbitak.
                varOsnovZaPorez += minradw + wstim_iznos + wodbitak_iznos+wtopli_iznos+isplate_iznos;
                varOsnovZaBeneficije += wstim_iznos + wodbitak_iznos;

                // mesec_minplata is scaled by a nonzero RADNISAT like the other month amounts,
                // e.g. 500 at 50 gives 250.
                if (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0) {
                    pom_mesec_minplata = mesec_minplata * c_radnici.getDoubleAtCol(i, "RADNISAT") / 100;
                } else {
                    pom_mesec_minplata = mesec_minplata;
                }

// ako nije bolovanje i neto je manji od minimalne plate u mjesecu, razlika ide kao dotacija
                if (Opcije.dotacija && !c_radnici.getBoolEunAtCol(i, "BOLOVANJE") && netoiznosw < pom_mesec_minplata) {
                    dotacijaw = pom_mesec_minplata - netoiznosw;
                    netoiznosw = pom_mesec_minplata;
                    varOsnovZaPorez += dotacijaw;
                }

                // Contributions must come first: obracunPoreza reads VarIznosPorezaIzPlate,
                // ben_iznos and fzo_razlika left by obracunDoprinosa, and sets minosnova_porezw
                // and neoporezivw used just below.
                obracunDoprinosa(c_radnici, i, opstina_entitet);
                obracunPoreza(c_radnici, i, opstina_entitet);

                // E.g. net 1000 at 2 % plus a fixed 5 gives 25.
                double samodop = NumberUtil.round((netoiznosw) * samod_proc / 100 + samod_iznos, 2);
                // The tax on minosnova_porezw and on neoporezivw is 0 for FBH and for BD before a
                // fixed year; otherwise it is the amount times bruto_procenat_porez, e.g. 300 × 10
                // % = 30.
                double oslobnaknw = opstina_entitet.equalsIgnoreCase("BD") && godina < 2013
                        || opstina_entitet.equalsIgnoreCase("FBH")
                                ? 0 : NumberUtil.round(minosnova_porezw * bruto_procenat_porez / 100, 2);
                double neoporporw = opstina_entitet.equalsIgnoreCase("BD") && godina < 2013
                        || opstina_entitet.equalsIgnoreCase("FBH")
                                ? 0 : NumberUtil.round(neoporezivw * bruto_procenat_porez / 100, 2);
                SystemOut.println("--minosnova_porezw=---------"+minosnova_porezw);
                SystemOut.println("--bruto_procenat_porez=---------"+bruto_procenat_porez);
                SystemOut.println("--oslobnaknw=---------"+(oslobnaknw));
                SystemOut.println("--neoporporw=---------"+neoporporw);
                // Values under 0.1 become 0. oslob_porez keeps the tax on minosnova_porezw for the
                // OSLOB_POREZ column; both working values are then set to 0, so OSLOBNAKN and
                // NEOPORPOR are written as 0 and the formulas below see 0.
                if (oslobnaknw<0.1) { oslobnaknw=0;}
                if (neoporporw<0.1) { neoporporw=0;}
                double oslob_porez=0;
                oslob_porez = oslobnaknw;
                oslobnaknw = 0;
                neoporporw = 0;

                    // novi_neto is net plus topli plus advance payouts; it is written as
                    // POREZOSNOV and caps minosnova_porezw just below.
                    double novi_neto = (netoiznosw + wtopli_iznos+isplate_iznos);
                 SystemOut.println("--netoiznosw---------"+(netoiznosw));
                 SystemOut.println("--oslobnaknw---------"+(oslobnaknw));
                 SystemOut.println("--novi_neto---------"+(novi_neto));
                 SystemOut.println("--samodop---------"+(samodop));
                // oslobodjeni iznos ne moze biti veci od oporezivog neta
                if (minosnova_porezw > 0 && (minosnova_porezw > novi_neto - neoporezivw + neoporporw
                        || NumberUtil.round(minosnova_porezw - (novi_neto - neoporezivw + neoporporw), 2) == -0.01)) {
                    minosnova_porezw = NumberUtil.round(novi_neto - neoporezivw + neoporporw, 2);
                }

                SystemOut.println("--novi_neto--3-------"+(novi_neto));
                SystemOut.println("--neoporezivw------3---"+(neoporezivw));
                SystemOut.println("--minosnova_porezw---3------"+(minosnova_porezw));
                SystemOut.println("--minosnova_porezw-(novi_neto-neoporezivw)---3------="+NumberUtil.round(minosnova_porezw - (novi_neto - neoporezivw), 2));
                SystemOut.println("--NumberUtil.round(minosnova_porezw-(novi_neto-neoporezivw),2)==-0.01---3------="+(NumberUtil.round(minosnova_porezw - (novi_neto - neoporezivw), 2) == -0.01));
                // varOsnovZaPorezBruto gathers ben_iznos and fzo_razlika; when it is under the
                // scaled minimum or a benefit base exists, it is replaced by novi_neto plus tax
                // from pay, unless it already equals that.
                varOsnovZaPorezBruto = varOsnovZaPorezBruto + ben_iznos + fzo_razlika;
                if((varOsnovZaPorezBruto<pom_mesec_minplata || varOsnovZaBeneficije!=0) && varOsnovZaPorezBruto!=(novi_neto+VarIznosPorezaIzPlate) ){
                    varOsnovZaPorezBruto = novi_neto+VarIznosPorezaIzPlate+neoporporw;
                }

                    SystemOut.println("--VarOsnovZaPorezBruto4---------"+(varOsnovZaPorezBruto));
                    SystemOut.println("--VarOsnovZaPorezBruto4---------"+(varOsnovZaPorezBruto));
                // The frozen copy is what obracunAvansaIsplata and obracunObustava read, whatever
                // later happens to neoporezivw.
                neoporeziv_novi = neoporezivw;

                // Advances must come before obustave: obracunObustava reads AvansAkontacija and
                // VarIznosAvansa set here, and netoiznos_novi below needs the advance, obustave
                // and RATA totals together.
                obracunAvansaIsplata(c_radnici.getIntAtCol(i, "ID"));

                obracunObustava(c_radnici, i);

                obracunKredita(c_radnici, i);

                SystemOut.println("--ukupan_iznoskreditaw---------"+(ukupan_iznoskreditaw));

                SystemOut.println("--VarIznosObustava---------"+(VarIznosObustava));

                // Amount to pay: tax base minus RATA total, obustave, samodop, advance net and tax
                // from pay, e.g. 1500 − 100 − 50 − 25 − 300 − 200 = 825.
                double netoiznos_novi = varOsnovZaPorez -ukupan_iznoskreditaw-VarIznosObustava
                        -samodop-AvansAkontacija-VarIznosPorezaIzPlate;
                //*************** obracun neta za bolovanje **************
                if (brsatibolw!=0){
                     if (datum.after(Util.strToDate("31.03.2023"))) {

                    if (osnovZaMinradBolw!=0){
                        SystemOut.println("------VarOsnovZaSindikat="+VarOsnovZaSindikat);
                        SystemOut.println("------minradw="+minradw);
                        SystemOut.println("------netobolw="+netobolw);
                        SystemOut.println("------VarOsnovZaMinRad="+VarOsnovZaMinRad);
                        SystemOut.println("------osnovZaMinradBolw="+osnovZaMinradBolw);
                    double procbolw= netobolw * 100 / (VarOsnovZaSindikat-minradw);
                    double procbolw_dodatak = netobolw *100/(netobolw+dodbolw);
                    double minradw_bol=minradw*(procbolw)/100;
                     double minradw_bol_dod=(minradw/(VarOsnovZaSindikat-minradw))*((netobolw/procbolw_dodatak)*(100-procbolw_dodatak));
                    netobolw=NumberUtil.round(netobolw + minradw_bol,2);
                    dodbolw=NumberUtil.round(dodbolw + minradw_bol_dod,2);
                        SystemOut.println("VarOsnovZaSindikat--- "+VarOsnovZaSindikat); 
                        SystemOut.println("procbolw_dodatak--- "+procbolw_dodatak); 
                        SystemOut.println("procbolw--- "+procbolw); 
                        SystemOut.println("minradw_bol--- "+minradw_bol); 
                        SystemOut.println("minradw_bol_dod--- "+minradw_bol_dod); 
                        SystemOut.println("dodbolw--- "+dodbolw);
                    }
                     }else{
                    // Up to that date the share is minradw / novi_neto of the BOL/TRUD net, then
                    // the share of tax from pay in novi_neto is removed: novi_neto 1000, netobolw
                    // 300 and minradw 50 give 315, and tax from pay 200, i.e. 20 %, leaves 252;
                    // dodbolw goes through the same two steps.
                    double procbolw=(netobolw+dodbolw)*100/(novi_neto-minradw+dodbolw);
                    SystemOut.println("procbolw--- "+procbolw);
                    SystemOut.println("netobolw1--- "+netobolw); 
                    double minradw_bol=minradw/novi_neto*netobolw;
                    netobolw=NumberUtil.round(netobolw + minradw_bol,2); 
                    SystemOut.println("minradw_bol--- "+minradw_bol);
                    SystemOut.println("netobolw2--- "+netobolw);
                    SystemOut.println("netobolw--- "+netobolw);
                    SystemOut.println("novi_neto--- "+novi_neto);
                    SystemOut.println("(VarIznosPorezaIzPlate*100/novi_neto)--- "+(VarIznosPorezaIzPlate*100/novi_neto));
                    SystemOut.println("(netobolw*(VarIznosPorezaIzPlate*100/novi_neto)/100)--- "+(netobolw*(VarIznosPorezaIzPlate*100/novi_neto)/100));
                    SystemOut.println("netobolw-(netobolw*(VarIznosPorezaIzPlate*100/novi_neto)/100)--- "+(netobolw-(netobolw*(VarIznosPorezaIzPlate*100/novi_neto)/100)));
                    netobolw=NumberUtil.round(netobolw-(netobolw*(VarIznosPorezaIzPlate*100/novi_neto)/100),2);
                    double minradw_bol_dod= minradw/novi_neto*dodbolw;
                    dodbolw=NumberUtil.round(dodbolw + minradw_bol_dod,2); 
                    dodbolw=NumberUtil.round(dodbolw-(dodbolw*(VarIznosPorezaIzPlate*100/novi_neto)/100),2); 
                        SystemOut.println("dodbolw--- "+dodbolw);
                     }
                }
                // Without BOL/TRUD hours both amounts are written as 0.
                if (brsatibolw==0){
                    netobolw=0;
                    dodbolw=0;
                }
                //*********************************************************

                SystemOut.println("--VarIznosAvansa---------"+(VarIznosAvansa));
                SystemOut.println("--NETOIZNOS---------"+(varOsnovZaPorez-ukupan_iznoskreditaw-VarIznosObustava-samodop-AvansAkontacija-VarIznosPorezaIzPlate));
                SystemOut.println("--netoiznos_novi---------"+(netoiznos_novi));
                SystemOut.println("--VarOsnovZaPorezBruto4---prije------"+(varOsnovZaPorezBruto));
                SystemOut.println("--ben_iznos---prije------"+(ben_iznos));
                SystemOut.println("--fzo_razlika---prije------"+(fzo_razlika));
                SystemOut.println("--pom_mesec_minplata---prije------"+(pom_mesec_minplata));
                SystemOut.println("--varOsnovZaBeneficije---prije------"+(varOsnovZaBeneficije));
                SystemOut.println("--novi_neto---prije------"+(novi_neto));
                SystemOut.println("--VarIznosPorezaIzPlate---prije------"+(VarIznosPorezaIzPlate));

                // The obracun row is keyed by month and employee and takes most values from fields
                // set by the steps above, so a value changed after this point is not stored.
                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
                dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
                if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
                    dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(i, "ODJELJENJEID"));
                }
                dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
                dodajUpis("KOEF", koef);
                SystemOut.println("--netoiznosw--------- = "+netoiznosw);
                SystemOut.println("--wtopli_iznos--------- = "+wtopli_iznos);
                SystemOut.println("--VarIznosAvansa--------- = "+VarIznosAvansa);
                SystemOut.println("--VarIznosPorezaIzPlate--------- = "+VarIznosPorezaIzPlate);
                // NETONAKNAD is net plus topli plus advances minus tax from pay, while BRUTO below
                // is the same sum without that subtraction.
                dodajUpis("NETONAKNAD", (netoiznosw + wtopli_iznos) + VarIznosAvansa - VarIznosPorezaIzPlate);
                dodajUpis("SAMODOP", samodop);
                dodajUpis("OBUSTAVA", VarIznosObustava);
                dodajUpis("MINRAD", minradw);
                dodajUpis("ISPLATAID", c_radnici.getIntAtCol(i, "ISPLATAID"));
                dodajUpis("SATNICA", satnicaw);
                dodajUpis("SATNICA_KORIGOVANA", satnica_korigovanaw);
                dodajUpis("SATNICA_KORIGOVANA2", satnica_korigovana2w);
                dodajUpis("POREZ", VarIznosPorezaIzPlate);
                dodajUpis("NETOIZNOS", netoiznos_novi);
                dodajUpis("POREZOSNOV", novi_neto);
                dodajUpis("BENOSNOV", varOsnovZaBeneficije);
                dodajUpis("KREDIT", ukupan_iznoskreditaw);
                dodajUpis("ODBOSNOV", VarOsnovZaOdbitak);
                dodajUpis("STIMOSNOV", VarOsnovZaStim);
                dodajUpis("STIM_PROC", wstim_proc);
                dodajUpis("STIM_IZNOS", wstim_iznos);
                dodajUpis("ODB_IZNOS", wodbitak_iznos);
                dodajUpis("TOPLIOSNOV", VarOsnovZaTopli);
                dodajUpis("TOPLI_PROC", wtopli_proc);
                dodajUpis("TOPLIIZNOS", wtopli_iznos);
                dodajUpis("UKIZNOS", radnici_ukiznos);
                dodajUpis("AVANS", VarIznosAvansa);
                dodajUpis("UC_IZNOS", ucinak_iznos);
                dodajUpis("UC_IZNOS1", ucinak_iznos1);
                dodajUpis("UC_PROC", ucinak_procenat);
                dodajUpis("UC_PROC1", ucinak_procenat1);
                dodajUpis("DOTACIJA", dotacijaw);
                dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
                dodajUpis("OPSTINAP", c_radnici.getIntAtCol(i, "OPSTINAP"));
                dodajUpis("OPSTINAZ", c_radnici.getIntAtCol(i, "OPSTINAZ"));
                dodajUpis("FZN_NA_OPSTINAZ", c_radnici.getBoolEunAtCol(i, "FZN_NA_OPSTINAZ") ? "D" : "N");
                dodajUpis("DPOO", datum);
                dodajUpis("OSSIND", VarOsnovZaSindikat);
                dodajUpis("SINDIKAT", c_radnici.getBoolEunAtCol(i, "SINDIKAT") ? "D" : "N");
                dodajUpis("MINRAD_PROC", minuli_procenat);
                dodajUpis("BRUTO", netoiznosw + wtopli_iznos+VarIznosAvansa);
                dodajUpis("FZORAZ", fzo_razlika);
                dodajUpis("KOEFOSLOB", c_radnici.getDoubleAtCol(i, "KOEFOSLOB"));
                dodajUpis("OSLOBIZNOS", minosnova_porezw);
                dodajUpis("NEOPOREZ", neoporeziv_novi);
                dodajUpis("BRUTOAV", avansBruto);
                dodajUpis("POROSNOVAV", AvansPorOsnov);
                dodajUpis("AKONTACIJA", AvansAkontacija);
                dodajUpis("CENARADA", mesec_cenarada);
              
                dodajUpis("OSLOBNAKN", oslobnaknw);
                // OSLOB_POREZ is written only when Dodatak.zunsrs() holds, as in
                // obracunAvansaIsplata.
                if(Dodatak.zunsrs()){
                dodajUpis("OSLOB_POREZ", oslob_porez);
                }
                       
                dodajUpis("NEOPORPOR", neoporporw);
                    // BRSATI counts SAMOSTALNI and BOL/TRUD hours together, with BRSATIBOL holding
                    // the BOL/TRUD part.
                    dodajUpis("BRSATI", brsatiw+brsatibolw );
                    dodajUpis("BRSATIBOL", brsatibolw );
                dodajUpis("NETOBOL", netobolw );
                dodajUpis("DODBOL", dodbolw );
                dodajUpis("KOEFBEN", ben_koefben);
                dodajUpis("SIFRMBEN", ben_sifrmben);
                dodajUpis("KATCENRADID", c_radnici.getIntAtCol(i, "KATCENRADID"));
                dodajUpis("PREVOZID", prevozid);
                dodajUpis("DANI", dani);
                dodajUpis("PREVOZ", prevoz);
                SystemOut.println("prevoz+++++++++++++++++++++++ upis "+prevoz);
                dodajUpis("PORODILJSKO", porodilje ? "D" : "N");
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("DATUM_U", new Date());

                insertTab("obracun");

                // UZIMANJE SIFRE ORGANIZACIJE
                dodajUslov("ID", c_radnici.getIntAtCol(i, "ORGID"));
                rs = readTab("org");
                result = !rs.isEmpty();
                int org = result ? rs.getIntAtCol("SIFRA") : 0;

                // The summary row follows the column order built in konstruisiKursor_zaMaluListu,
                // with dotacija inside the amount and total; inserting at index 0 puts the last
                // employee processed at the top.
                Vector<Object> red = new Vector<>();
                red.add(c_radnici.getIntAtCol(i, "SIFRA"));
                red.add(new StringBuilder(String.valueOf(c_radnici.getStringAtCol(i, "PREZIME"))).append(" ").append(c_radnici.getStringAtCol(i, "OTAC")).append(" ").append(c_radnici.getStringAtCol(i, "IME")).toString());
                red.add(org);
                red.add(ukupan_brojsatiw);
                red.add(ukupan_iznossatiw + ukupan_iznossatiDodw + dotacijaw);
                red.add(minradw);
                red.add(minradw + ukupan_iznossatiw + ukupan_iznossatiDodw + dotacijaw);
                kursor_zaMaluListu.insertRow(0, red); // ubacuje redove u tabelu u glavnom prozoru
                configureTable();
            }
        }

        // obracun PIO za Brcko distrikt u drugoj opstini
        if (godina<2013 && bdPioDrugaOpstina && (godina != 2012 || mesec != 12)) {
            Procedure.obracunPioBd(mesecid, bdOpstina, bdPioOpstina, godina<2013?neoporezivw:0);
        }

        SwingUtil.prikaziObavjestenje(this, "Obračun je završen");
        SwingUtil.setFocusTo(txtGodina, true);
    }

    // Computes the gross hourly averages of an employee and stores them in obr_brutoprosjek.
    void obracunBrutoProsjeka(final int aRadnikid) {
        // The averaging window starts 367 days back in the S version or 550 days back otherwise
        // and ends before the current month; the query compares year and month only, so the day
        // part does not matter. The window for TRUDSIZ averages starts 734 days back.
        Date datum_od = Util.dateAddDays(datum, (Opcije.verzija.equalsIgnoreCase("S") ? -367 : -550));

        Date datum_od_porodilje = Util.dateAddDays(datum, -734);
        Date datum_do_porodilje = datum;

        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            // Moves the end date back month by month while maternity leave hours keep appearing.
            for (int i = 0; i < 12; i++) {
                ArrayList<Object> params = new ArrayList();
                params.add(aRadnikid);
                // Each query looks for pay dates in the 32 days before the current end and takes
                // the earliest with TRUDSIZ hours as the new end; a miss sets i to 12 to stop, so
                // at most 12 steps run.
                params.add(Util.dateAddDays(datum_do_porodilje, -32));
                params.add(datum_do_porodilje);
                String sqlPorodilje = "SELECT M.GODINA, M.MESEC, O.DPOO FROM radnisati RS "
                        + "INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                        + "INNER JOIN obracun O ON RS.MESECID = O.MESECID  AND RS.RADNIKID = O.RADNIKID "
                        + "LEFT OUTER JOIN mesec M ON RS.MESECID=M.ID  "
                        + "WHERE RS.RADNIKID = ? AND O.DPOO >= ?  AND O.DPOO < ?  AND (VS.TRUDSIZ='D') ORDER BY O.DPOO " + "LIMIT 1 ";
                CursorTableModel ctm_prviDatumPorodiljskog = DataCollector.vratiKursorZa(sqlPorodilje, params);
                if (!ctm_prviDatumPorodiljskog.isEmpty()) {
                    datum_do_porodilje = ctm_prviDatumPorodiljskog.getDateAtCol("DPOO");
                } else {
                    i = 12;
                }
            }
        }

        // Parameters follow the placeholders of sql. S version: employee, window start and current
        // month for the 12-month subquery (9), then employee and current month for T4 and for T5
        // (5 each). Otherwise: 9 for the 6-month subquery, then employee, TRUDSIZ window start and
        // end for the 12-month one (9), then 5 each for T4 and T5. Each year-month group is year
        // then month three times, to fill the zero-padding expression.
        ArrayList<Object> params = new ArrayList();
        for (int i = 0; i < 3; i++) {
            params.add(aRadnikid);
            if (i < 1) {
                params.add(Util.getYearCalendar(datum_od));
                params.add(Util.getMonthCalendar(datum_od));
                params.add(Util.getMonthCalendar(datum_od));
                params.add(Util.getMonthCalendar(datum_od));
            }
            params.add(godina);
            params.add(mesec);
            params.add(mesec);
            params.add(mesec);
            if ((i < 1) && !Opcije.verzija.equalsIgnoreCase("S")) {
                params.add(aRadnikid);
                params.add(Util.getYearCalendar(datum_od_porodilje));
                params.add(Util.getMonthCalendar(datum_od_porodilje));
                params.add(Util.getMonthCalendar(datum_od_porodilje));
                params.add(Util.getMonthCalendar(datum_od_porodilje));
                params.add(Util.getYearCalendar(datum_do_porodilje));
                params.add(Util.getMonthCalendar(datum_do_porodilje));
                params.add(Util.getMonthCalendar(datum_do_porodilje));
                params.add(Util.getMonthCalendar(datum_do_porodilje));
            }
        }

        // Used for months whose DPOO is not after the cut-off; later months take O.DODBOL
        // directly. It rebuilds the top-up on BOL/TRUD hours as each amount over its percentage
        // times the rest to 100, e.g. 80 at 80 % gives 20, plus MINRAD / (OSSIND − MINRAD) of that
        // sum, rounded to 2, with 0 when null.
        String dodbolNetoNaBruto = "IFNULL(ROUND(((SELECT "
                + "     SUM(IZNOSSATI / PROCENAT * (100 - PROCENAT)) "
                + "FROM "
                + "    radnisati RS "
                + "        INNER JOIN "
                + "    vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                + "WHERE "
                + "    RS.MESECID = O.MESECID "
                + "        AND RS.RADNIKID = O.RADNIKID "
                + "        AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' "
                + "        OR VS.TRUDFIRMA = 'D' "
                + "        OR VS.TRUDSIZ = 'D')) "
                + "+ (MINRAD / (OSSIND-MINRAD) * "
                + "(SELECT "
                + "     SUM(IZNOSSATI / PROCENAT * (100 - PROCENAT)) "
                + "FROM "
                + "    radnisati RS "
                + "        INNER JOIN "
                + "    vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                + "WHERE "
                + "    RS.MESECID = O.MESECID "
                + "        AND RS.RADNIKID = O.RADNIKID "
                + "        AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' "
                + "        OR VS.TRUDFIRMA = 'D' "
                + "        OR VS.TRUDSIZ = 'D')))) "
                + ",  2),   0.00)";

        // Non-S: each month's gross from qualifying hour types, BOL/TRUD top-up, stim and minuli
        // rad is scaled up to at least its SATI, e.g. 900 over 150 hours in a 180-hour month
        // counts 900 / 150 × 180 = 1080. Sums divided by the month count and by the current
        // month's SATI give hourly averages rounded to six places. S: total gross over total hours
        // of up to 12 months. Months compare as numbers built from year and two-digit month, and
        // HAVING keeps a result only when T4 or T5 have hours in the current month.
        String sql = "SELECT "
                + (Opcije.verzija.equalsIgnoreCase("S") ? "IFNULL(ROUND((T1.BRUTO_12)/(T1.BRSATI_12),6),0.000000)BRUTOPROSJEK_12, " : "IFNULL(ROUND(ROUND((T2.BRUTO_6+0.0000000001) / (T2.BRMJES_6),2) / (T4.SATI),6),0.000000)BRUTOPROSJEK_6, IFNULL(ROUND(ROUND((T3.BRUTO_12+0.0000000001) / (T3.BRMJES_12),2) / (T5.SATI),6),0.000000)BRUTOPROSJEK_12, ")
                + "(IFNULL(T4.BRSATI_ZA_PROSJEK,0.00)+IFNULL(T5.BRSATI_ZA_PROSJEK,0.00)) BRSATI_ZA_PROSJEK "
                + " FROM "
                + (Opcije.verzija.equalsIgnoreCase("S")
                        ? "(SELECT SUM(BRUTO_12_SA_MINRAD+BRUTO_12_BEZ_MINRAD+IF(OSNOV_MINRAD-BRUTO_12_SA_MINRAD>12,MINRAD/OSNOV_MINRAD*BRUTO_12_SA_MINRAD,MINRAD)+TOPLIIZNOS+STIM_IZNOS) BRUTO_12,SUM(BRSATI_12) BRSATI_12 FROM (SELECT CONCAT(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)),'.',M.GODINA)AS PERIOD, IFNULL((SELECT SUM(RS.IZNOSSATI ) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID AND VS.MINRAD = 'D' AND (VS.REDSATI ='D'  OR VS.NOCRAD='D' OR (VS.DRPRAZNIK='D' AND VS.PROCENAT <> 100))) ,0.00) BRUTO_12_SA_MINRAD, IFNULL((SELECT SUM(RS.IZNOSSATI ) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID AND VS.MINRAD = 'N' AND (VS.REDSATI ='D'  OR VS.NOCRAD='D' OR (VS.DRPRAZNIK='D' AND VS.PROCENAT <> 100))) ,0.00) BRUTO_12_BEZ_MINRAD, IFNULL((SELECT SUM(RS.BROJSATI ) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID AND (VS.REDSATI ='D'  OR VS.NOCRAD='D' OR (VS.DRPRAZNIK='D' AND VS.PROCENAT <> 100)) ),0.00) BRSATI_12,  O.TOPLIIZNOS, O.STIM_IZNOS, O.MINRAD, IF(O.MINRAD>0,(O.MINRAD*100/O.MINRAD_PROC/IFNULL((SELECT SUM(OM.STAZ) FROM obr_minrad OM WHERE OM.MESECID = O.MESECID AND OM.RADNIKID = O.RADNIKID), 1)),O.MINRAD) OSNOV_MINRAD   FROM obracun O  LEFT OUTER JOIN mesec M ON O.MESECID=M.ID  WHERE  O.RADNIKID = ?  AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) >= 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?))))  AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) < 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?))))  ORDER BY M.GODINA DESC, M.MESEC DESC LIMIT 12)T)T1,"
                        : "(SELECT ROUND(SUM(BRUTO_6/IF( BRSATI_6 <> 0, BRSATI_6, SATI)*GREATEST(BRSATI_6,SATI)),2) BRUTO_6, COUNT(BRUTO_6) BRMJES_6  FROM (SELECT CONCAT(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)),'.',M.GODINA)AS PERIOD, M.SATI, ROUND(IFNULL((SELECT SUM(RS.IZNOSSATI ) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID AND (VS.SAMOSTALNI ='D' OR VS.MINRAD ='D' OR VS.PREKOVREMENI='D'  OR VS.NOCRAD='D' OR VS.DRPRAZNIK='D' OR VS.DODPRIM='D' )) ,0.00) + IF(O.DPOO > '2023-03-31',O.DODBOL," + dodbolNetoNaBruto + ") + O.STIM_IZNOS + O.MINRAD,2) BRUTO_6, "
                        + "IFNULL((SELECT SUM(RS.BROJSATI ) FROM radnisati RS "
                        + "INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                        + "WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "
                        + "AND (VS.SAMOSTALNI ='D' OR VS.MINRAD ='D' OR VS.PREKOVREMENI='D'  OR VS.NOCRAD='D' OR VS.DRPRAZNIK='D' OR VS.DODPRIM='D' )"
                        + " ),M.SATI) BRSATI_6  "
                        + " FROM obracun O "
                        + " LEFT OUTER JOIN mesec M ON O.MESECID=M.ID "
                        + " WHERE  O.RADNIKID = ? "
                        + " AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) >= 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "
                        + " AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) < 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "
                        + " ORDER BY M.GODINA DESC, M.MESEC DESC"
                        + " LIMIT 6)T)T2,"
                        + "(SELECT ROUND(SUM(BRUTO_12/IF( BRSATI_12 <> 0, BRSATI_12, SATI)*GREATEST(BRSATI_12,SATI)),2) BRUTO_12, COUNT(BRUTO_12) BRMJES_12  "
                        + "FROM (SELECT CONCAT(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)),'.',M.GODINA)AS PERIOD, M.SATI, "
                        + "ROUND(IFNULL((SELECT SUM(RS.IZNOSSATI ) FROM radnisati RS "
                        + "INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                        + "WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "
                        + "AND (VS.SAMOSTALNI ='D' OR VS.MINRAD ='D' OR VS.PREKOVREMENI='D'  OR VS.NOCRAD='D' OR VS.DRPRAZNIK='D' OR VS.DODPRIM='D' )"
                        + ") ,0.00) + IF(O.DPOO > '2023-03-31',O.DODBOL," + dodbolNetoNaBruto + ") + O.STIM_IZNOS + O.MINRAD,2) BRUTO_12, "
                        + "IFNULL((SELECT SUM(RS.BROJSATI ) "
                        + "FROM radnisati RS "
                        + "INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                        + "WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "
                        + "AND (VS.SAMOSTALNI ='D' OR VS.MINRAD ='D' OR VS.PREKOVREMENI='D'  OR VS.NOCRAD='D' OR VS.DRPRAZNIK='D' OR VS.DODPRIM='D' )"
                        + " ),M.SATI) BRSATI_12  "
                        + " FROM obracun O "
                        + " LEFT OUTER JOIN mesec M ON O.MESECID=M.ID "
                        + " WHERE  O.RADNIKID = ? "
                        + " AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) >= 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "
                        + " AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) < 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "
                        + " ORDER BY M.GODINA DESC, M.MESEC DESC"
                        + " LIMIT 12)T)T3,")
                + "(SELECT IFNULL(SUM(RS.BROJSATI ),0.00) BRSATI_ZA_PROSJEK, M.SATI FROM radnisati RS "
                + "INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                + " LEFT OUTER JOIN mesec M ON RS.MESECID=M.ID "
                + " WHERE RS.RADNIKID = ?"
                + " AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) = 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "
                + (Opcije.verzija.equalsIgnoreCase("S") ? " AND (VS.GODODMOR ='D' AND VS.GODODMOR = 'N')" : " AND (VS.BOLSIZ='D' OR VS.BOLFIRMA='D' OR VS.TRUDFIRMA='D')")
                + " ORDER BY M.GODINA DESC, M.MESEC DESC"
                + " )T4, "
                + "(SELECT IFNULL(SUM(RS.BROJSATI ),0.00) BRSATI_ZA_PROSJEK, M.SATI FROM radnisati RS "
                + "INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                + " LEFT OUTER JOIN mesec M ON RS.MESECID=M.ID "
                + " WHERE RS.RADNIKID = ?"
                + " AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) = 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "
                + (Opcije.verzija.equalsIgnoreCase("S") ? " AND (VS.GODODMOR ='D' AND VS.IZNOSOM = 'N')" : " AND (VS.TRUDSIZ='D')") 
                + " ORDER BY M.GODINA DESC, M.MESEC DESC"
                + " )T5 "
                + " HAVING BRSATI_ZA_PROSJEK > 0 ";

        SystemOut.println("satnica_korigovanaw ="+satnica_korigovanaw);
        SystemOut.println("satnica_korigovana2w ="+satnica_korigovana2w);

        CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
        if (!rs.isEmpty()) {            
            // The S version uses the 12-month average alone and drops it to 0 when below CENARADA
            // / SATI of the month, e.g. 5.2 against 1000 / 176 = 5.681818, so obracunSati then
            // uses satnicaw. Otherwise the 6-month average prices BOLSIZ, BOLFIRMA and TRUDFIRMA
            // hours and the 12-month one TRUDSIZ hours.
            satnica_korigovanaw = (Opcije.verzija.equalsIgnoreCase("S") ? rs.getDoubleAtCol("BRUTOPROSJEK_12") : rs.getDoubleAtCol("BRUTOPROSJEK_6"));
            satnica_korigovana2w = Opcije.verzija.equalsIgnoreCase("S") ? 0.00000 : rs.getDoubleAtCol("BRUTOPROSJEK_12");
            if (Opcije.verzija.equalsIgnoreCase("S") && (satnica_korigovanaw < NumberUtil.round(mesec_cenarada / mesec_sati,6))) {
                satnica_korigovanaw = 0.00000;
            }

            SystemOut.println("satnica_korigovanaw ="+satnica_korigovanaw);
            SystemOut.println("satnica_korigovana2w ="+satnica_korigovana2w);
            // A row is stored only when at least one average is positive.
            if ((satnica_korigovanaw > 0) || satnica_korigovana2w > 0) {
                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", aRadnikid);
                dodajUpis("BRUTOPROSJEK_12M", rs.getDoubleAtCol("BRUTOPROSJEK_12"));
                dodajUpis("BRUTOPROSJEK_6M", rs.getDoubleAtCol("BRUTOPROSJEK_6"));
                insertTab("obr_brutoprosjek");
            }

        }
    }

    // Writes the tax rows (dod_porez) for the employee's taxable additional income of the month.
    void obracunDodatnihPrimanja(int aRadnikid) {
        // The sum covers this month's dodprim amounts of hour types with POREZ 'D'. No row or a
        // zero sum writes nothing; otherwise every company porez row with DODPRIM 'D' except SIFRA
        // 1 gets a dod_porez row at its rate, e.g. 200 at 10 % gives 20.
        ArrayList<Object> params_dodprim_porez = new ArrayList();
        params_dodprim_porez.add(mesecid);
        params_dodprim_porez.add(aRadnikid);

        String sql_dodprim_porez = "SELECT sum(D.IZNOSSATI) IZNOS FROM dodprim AS D "
                + "LEFT OUTER JOIN vrstasati AS V ON V.SIFRA = D.VRSTASATI  "
                + "WHERE D.MESECID = ?  AND D.RADNIKID = ?  AND V.POREZ = 'D'  GROUP BY D.RADNIKID";

        CursorTableModel c_dodprim_porez = DataCollector.vratiKursorZa(sql_dodprim_porez, params_dodprim_porez);
        Double dodprim_iznos = 0.00d;
        if (!c_dodprim_porez.isEmpty()) {
            dodprim_iznos = c_dodprim_porez.getDoubleAtCol("IZNOS");
        } else {
            return;
        }
        if (dodprim_iznos == 0.00d) {
            return;
        }

        ArrayList<Object> params_select_porez = new ArrayList();
        params_select_porez.add(Procedure.sifra_preduzeca);
        String sql_select_porez = "SELECT * FROM porez WHERE SIFRAP=? AND DODPRIM='D' AND SIFRA<>1";
        CursorTableModel c_select_porez = DataCollector.vratiKursorZa(sql_select_porez, params_select_porez);

        for (int p = 0; p < c_select_porez.getRowCount(); p++) {
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", aRadnikid);
            dodajUslov("POREZID", c_select_porez.getIntAtCol(p, "ID"));
            dodajUpis("PROCENAT", c_select_porez.getDoubleAtCol(p, "PROCENAT"));
            dodajUpis("IZNOS", NumberUtil.round(c_select_porez.getDoubleAtCol(p, "PROCENAT") * dodprim_iznos / 100.00, 2));
            insertTab("dod_porez");
        }
    }

    /**
     * Prices the employee's hours for the month and builds the bases the later steps use. It
     * clears the per-employee totals, reads the radnisati rows into c_radnisati, prices each row
     * whose hour type is not DODPRIM and writes it back with its rate and amount. With no rows it
     * writes one automatic row of hour type 1, unless OPCIJA_BOLNICA is on or the version is S, in
     * which case it returns false and printPressed skips the employee.
     */
    boolean obracunSati(CursorTableModel c_radnici, int rw) {

        ukupan_iznossatiw = 0;
        ukupan_brojSatiRedw = 0;
        ukupan_iznossatiDodw = 0;
        ukupan_iznossatiDodw_bezDoprinosa = 0;
        ukupan_brojsatiw = 0;
        brsatibolw = 0;
        netobolw = 0;
        dodbolw=0;
        osnovZaMinradBolw = 0;

        brsatiw = 0;
        iznossatiw = 0;

        VarOsnovZaStim = 0;
        VarOsnovZaOdbitak = 0;
        VarOsnovZaTopli = 0;
        VarOsnovZaMinRad = 0;
        varOsnovZaPorez = 0;
        VarOsnovZaSindikat = 0;
        varOsnovZaBeneficije = 0;

        double vrstasati_procenat = 0d;
        ben_iznos = 0;

        boolean result = true;

        dodajUslov("MESECID", mesecid);
        dodajUslov("RADNIKID", c_radnici.getIntAtCol(rw, "ID"));
        c_radnisati = readTab("radnisati");
        result = !c_radnisati.isEmpty();

        if (result) {
            for (int i = 0; i < c_radnisati.getRowCount(); i++) {

                SystemOut.println("prevoz+++++++++++++++++++++++ 1 "+prevoz);
                // prevoz adds up over all rows with a PREVOZ amount, while prevozid keeps the last
                // such row's value and dani the last row's value, even for a row without PREVOZ.
                if(c_radnisati.getDoubleAtCol(i, "PREVOZ")!=0){
                    prevozid = c_radnisati.getIntAtCol(i, "PREVOZID");
                    prevoz+= c_radnisati.getDoubleAtCol(i, "PREVOZ");
                }
                dani = c_radnisati.getIntAtCol(i, "DANI");
                SystemOut.println("prevoz+++++++++++++++++++++++ 2 "+prevoz);
// tab vrstasati
                dodajUslov("SIFRA", c_radnisati.getIntAtCol(i, "VRSTASATI"));
                CursorTableModel c_vrstaSati = readTab("vrstasati");
                result = !c_vrstaSati.isEmpty();

                 // DODPRIM hour types are skipped here and priced by
                 // obracunSatiZaDodatnaPrimanjaPlate after minuli rad.
                 if (!c_vrstaSati.getBoolEunAtCol("DODPRIM")) {

                    vrstasati_procenat = result ? c_vrstaSati.getDoubleAtCol("PROCENAT") : 0d;
                    
                    boolean vrstasati_iznosom = result ? c_vrstaSati.getBoolEunAtCol("IZNOSOM") : false;

                    boolean vrstasati_stim = result ? c_vrstaSati.getBoolEunAtCol("STIM") : false;
                    boolean vrstasati_topli = result ? c_vrstaSati.getBoolEunAtCol("TOPLI") : false;
                    boolean vrstasati_minrad = result ? c_vrstaSati.getBoolEunAtCol("MINRAD") : false;
                    boolean vrstasati_porez = result ? c_vrstaSati.getBoolEunAtCol("POREZ") : false;
                    boolean vrstasati_sindikat = result ? c_vrstaSati.getBoolEunAtCol("SINDIKAT") : false;
                    boolean vrstasati_odbitak = result ? c_vrstaSati.getBoolEunAtCol("ODBITAK") : false;
                    boolean vrstasati_bolsiz = result ? c_vrstaSati.getBoolEunAtCol("BOLSIZ") : false;
                    boolean vrstasati_trudsiz = result ? c_vrstaSati.getBoolEunAtCol("TRUDSIZ") : false;
                    boolean vrstasati_samostalni = result ? c_vrstaSati.getBoolEunAtCol("SAMOSTALNI") : false;
                    boolean vrstasati_bolfirma = result ? c_vrstaSati.getBoolEunAtCol("BOLFIRMA") : false;
                    boolean vrstasati_trudfirma = result ? c_vrstaSati.getBoolEunAtCol("TRUDFIRMA") : false;
                    boolean vrstasati_gododmor = result ? c_vrstaSati.getBoolEunAtCol("GODODMOR") : false;

                    // Only POREZ hours that are none of the four BOL/TRUD types count toward the
                    // benefit base.
                    boolean vrstasati_beneficija =((result && vrstasati_porez && !vrstasati_bolsiz 
                            && !vrstasati_bolfirma && !vrstasati_trudsiz 
                            && !vrstasati_trudfirma));
                  
                    SystemOut.println("VRSTASATI_BENEFICIJA_" + vrstasati_beneficija);

                    SystemOut.println("MESECID_" + mesecid + "RADNIKID_" + c_radnici.getIntAtCol(rw, "ID") + " VRSTASATI_IZNOSOM_" + vrstasati_iznosom);

                    // IZNOSOM types take the row's IZNOSSATI and add no hours to ukupan_brojsatiw.
                    // Other rows are priced in this order: S-version GODODMOR at
                    // satnica_korigovanaw, non-S BOLSIZ, BOLFIRMA and TRUDFIRMA at
                    // satnica_korigovanaw, non-S TRUDSIZ at satnica_korigovana2w, anything else at
                    // satnicaw; a corrected rate of 0 falls through. E.g. 8 hours × 6.25 × 80 % =
                    // 40.
                    if (vrstasati_iznosom) {
                        iznossatiw = c_radnisati.getDoubleAtCol(i, "IZNOSSATI");
                    } else {

                        SystemOut.println("AUTOMATSKI_" + mesecid + " RADNIKID_" + c_radnici.getIntAtCol(rw, "ID")
                                + " RBR_" + c_radnisati.getIntAtCol(i, "RBR"));
                        if (Opcije.verzija.equalsIgnoreCase("S") && vrstasati_gododmor && satnica_korigovanaw > 0) {
                            iznossatiw = NumberUtil.round(c_radnisati.getDoubleAtCol(i, "BROJSATI") * satnica_korigovanaw * vrstasati_procenat / 100, 2);
                        } else if (!Opcije.verzija.equalsIgnoreCase("S") && (vrstasati_bolsiz || vrstasati_bolfirma || vrstasati_trudfirma) && satnica_korigovanaw > 0) {
                            iznossatiw = NumberUtil.round(c_radnisati.getDoubleAtCol(i, "BROJSATI") * satnica_korigovanaw * vrstasati_procenat / 100, 2);
                        } else if (!Opcije.verzija.equalsIgnoreCase("S") && vrstasati_trudsiz && satnica_korigovana2w > 0) {
                            iznossatiw = NumberUtil.round(c_radnisati.getDoubleAtCol(i, "BROJSATI") * satnica_korigovana2w * vrstasati_procenat / 100, 2);
                        } else {
                            iznossatiw = NumberUtil.round(satnicaw * c_radnisati.getDoubleAtCol(i, "BROJSATI") * vrstasati_procenat / 100, 2);
                        }
                        ukupan_brojsatiw += c_radnisati.getDoubleAtCol(i, "BROJSATI");
                    }

                    // BOL/TRUD rows go to brsatibolw and netobolw, and dodbolw adds what the
                    // percentage leaves out, e.g. 40 at 80 % adds 40 × 20 / 80 = 10; 0 or 100 %
                    // adds nothing. Other rows add to brsatiw only when SAMOSTALNI.
                    if (vrstasati_bolsiz || vrstasati_trudsiz || vrstasati_bolfirma || vrstasati_trudfirma) {
                        brsatibolw += c_radnisati.getDoubleAtCol(i, "BROJSATI");
                        netobolw += iznossatiw;
                        SystemOut.println("**brsatiw--1--------" + brsatiw);
                        dodbolw =NumberUtil.round(dodbolw+iznossatiw * (c_vrstaSati.getDoubleAtCol("PROCENAT") != 0 && c_vrstaSati.getDoubleAtCol("PROCENAT") != 100 ? (100 - c_vrstaSati.getDoubleAtCol("PROCENAT")) / c_vrstaSati.getDoubleAtCol("PROCENAT") : 0), 2);
                        if (vrstasati_minrad) {
                            osnovZaMinradBolw += iznossatiw;
                        }
                    } else {
                        if (vrstasati_samostalni) {
                            brsatiw += c_radnisati.getDoubleAtCol(i, "BROJSATI");
                        }
                        SystemOut.println("**brsatiw---2-------" + brsatiw);
                    }

                    // Each flag adds the row's amount to its base for stim, odbitak, topli,
                    // sindikat, minuli rad, tax and benefits.
                    if (vrstasati_stim) {
                        VarOsnovZaStim += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(i, "IZNOSSATI") : iznossatiw;
                    }
                    if (vrstasati_odbitak) {
                        VarOsnovZaOdbitak += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(i, "IZNOSSATI") : iznossatiw;
                    }
                    if (vrstasati_topli) {
                        VarOsnovZaTopli += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(i, "IZNOSSATI") : iznossatiw;
                    }
                    if (vrstasati_sindikat) {
                        VarOsnovZaSindikat += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(i, "IZNOSSATI") : iznossatiw;
                    }
                    if (vrstasati_minrad) {
                        // With Opcije.mr_sat the minuli rad base is hours × satnicaw × percentage,
                        // even when the row is priced at a corrected rate or by amount.
                        if (Opcije.mr_sat) {
                            VarOsnovZaMinRad += c_radnisati.getDoubleAtCol(i, "BROJSATI") * (satnicaw * vrstasati_procenat / 100);
                        } else {
                            VarOsnovZaMinRad += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(i, "IZNOSSATI") : iznossatiw;
                        }
                    }
                    if (vrstasati_porez) {
                        varOsnovZaPorez += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(i, "IZNOSSATI") : iznossatiw;
                    }
                    if (vrstasati_beneficija) {
                        varOsnovZaBeneficije += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(i, "IZNOSSATI") : iznossatiw;
                    }
                    SystemOut.println("varOsnovZaBeneficije---" + varOsnovZaBeneficije);
                    ukupan_iznossatiw += iznossatiw;

                    // REDSATI hours feed ukupan_brojSatiRedw, which the M4 pricing in
                    // obracunSatiZaDodatnaPrimanjaPlate uses.
                    if (c_vrstaSati.getBoolEunAtCol("REDSATI")) {
                        ukupan_brojSatiRedw += c_radnisati.getDoubleAtCol(i, "BROJSATI");
                    }

                    // The row is written back keyed by month, employee and RBR with AUTOMATSKI
                    // 'N', so the delete of automatic rows in printPressed leaves it in place.
                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RADNIKID", c_radnici.getIntAtCol(rw, "ID"));
                    dodajUslov("RBR", c_radnisati.getIntAtCol(i, "RBR"));

                    dodajUpis("ORGID", c_radnici.getIntAtCol(rw, "ORGID"));
                    dodajUpis("RJID", c_radnici.getIntAtCol(rw, "RJID"));
                    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
                        dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(rw, "ODJELJENJEID"));
                    }
                    dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(rw, "RADNOMESTOID"));

                    dodajUpis("AUTOMATSKI", "N");
                    dodajUpis("OPSTINA", c_radnici.getIntAtCol(rw, "OPSTINA"));

                    if (!vrstasati_iznosom) {
                        // This choice of rate must follow the same conditions, in the same order,
                        // as the amount above, so the stored SATNICA matches the rate
                        // that produced IZNOSSATI. Change both places together.
                        dodajUpis("SATNICA", Opcije.verzija.equalsIgnoreCase("S") && vrstasati_gododmor && satnica_korigovanaw > 0 
                                ? satnica_korigovanaw
                                : (!Opcije.verzija.equalsIgnoreCase("S") && (vrstasati_bolsiz || vrstasati_bolfirma || vrstasati_trudfirma) && satnica_korigovanaw > 0 
                                ? satnica_korigovanaw :
                                (!Opcije.verzija.equalsIgnoreCase("S") && vrstasati_trudsiz && satnica_korigovana2w > 0 
                                ? satnica_korigovana2w : satnicaw)));
                        dodajUpis("IZNOSSATI", iznossatiw);
                    }
                    insertTab("radnisati");
                }
            }

            return true;

        } else {

            // Under OPCIJA_BOLNICA or in the S version no hours are generated and the employee is
            // skipped.
            if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) || Opcije.verzija.equalsIgnoreCase("S")) {
                return false;
            } else {

                // no hours entered: write one automatic row of hour type 1 for the month
                dodajUslov("SIFRA", 1);
                CursorTableModel c_vrstaSati = readTab("vrstasati");
                result = !c_vrstaSati.isEmpty();

                // When hour type 1 has no row, the fallbacks count it as BOLSIZ, TRUDSIZ and
                // ODBITAK, which keeps it out of the benefit base.
                vrstasati_procenat = result?c_vrstaSati.getDoubleAtCol("PROCENAT") : 0d;
                double radnisati_vrstasati = result?c_vrstaSati.getDoubleAtCol("SIFRA") : 0d;

                double pom_mesec_sati = 0;

                boolean vrstasati_stim = result ? c_vrstaSati.getBoolEunAtCol("STIM") : false;
                boolean vrstasati_odbitak = result ? c_vrstaSati.getBoolEunAtCol("ODBITAK") : true;
                boolean vrstasati_topli = result ? c_vrstaSati.getBoolEunAtCol("TOPLI") : false;
                boolean vrstasati_minrad = result ? c_vrstaSati.getBoolEunAtCol("MINRAD") : false;
                boolean vrstasati_sindikat = result ? c_vrstaSati.getBoolEunAtCol("SINDIKAT") : false;
                boolean vrstasati_porez = result ? c_vrstaSati.getBoolEunAtCol("POREZ") : false;

                boolean vrstasati_bolsiz = result ? c_vrstaSati.getBoolEunAtCol("BOLSIZ") : true;
                boolean vrstasati_trudsiz = result ? c_vrstaSati.getBoolEunAtCol("TRUDSIZ") : true;
                boolean vrstasati_iznosom = result ? c_vrstaSati.getBoolEunAtCol("IZNOSOM") : false;
                boolean vrstasati_bolfirma = result ? c_vrstaSati.getBoolEunAtCol("BOLFIRMA") : false;
                 boolean vrstasati_trudfirma = result ? c_vrstaSati.getBoolEunAtCol("TRUDFIRMA") : false;

                // Hours are SATI scaled by a nonzero RADNISAT and rounded to whole hours, e.g. 176
                // at 50 gives 88; IZNOSOM types take radnici_ukiznos as the amount. brsatiw gets
                // the scaled hours, while ukupan_brojsatiw below gets the full SATI.
                pom_mesec_sati=c_radnici.getDoubleAtCol(rw, "RADNISAT")!=0?NumberUtil.round(mesec_sati * c_radnici.getDoubleAtCol(rw, "RADNISAT") / 100, 0):mesec_sati;
                iznossatiw = vrstasati_iznosom ? radnici_ukiznos:NumberUtil.round(satnicaw * pom_mesec_sati * vrstasati_procenat / 100, 2);
                brsatiw += pom_mesec_sati;

                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", c_radnici.getIntAtCol(rw, "ID"));

                SystemOut.println("AUTOMATSKI SATI MESECID_" + mesecid + " RADNIKID_" + c_radnici.getIntAtCol(rw, "ID"));

                dodajUpis("RBR", 1);
                dodajUpis("VRSTASATI", radnisati_vrstasati);
                dodajUpis("BROJSATI", pom_mesec_sati);
                dodajUpis("SATNICA", satnicaw);
                dodajUpis("IZNOSSATI", iznossatiw);
                dodajUpis("OPSTINA", c_radnici.getIntAtCol(rw, "OPSTINA"));
                dodajUpis("ORGID", c_radnici.getIntAtCol(rw, "ORGID"));
                dodajUpis("RJID", c_radnici.getIntAtCol(rw, "RJID"));
                if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
                    dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(rw, "ODJELJENJEID"));
                }
                dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(rw, "RADNOMESTOID"));

                // AUTOMATSKI 'D' lets the next run delete and regenerate this row.
                dodajUpis("AUTOMATSKI", "D");

                insertTab("radnisati");

                if (vrstasati_stim) {
                    VarOsnovZaStim += iznossatiw;
                }
                if (vrstasati_odbitak) {
                    VarOsnovZaOdbitak += iznossatiw;
                }
                if (vrstasati_topli) {
                    VarOsnovZaTopli += iznossatiw;
                }
                if (vrstasati_minrad) {
                    if (Opcije.mr_sat) {
                        VarOsnovZaMinRad += pom_mesec_sati * satnicaw;
                    } else {
                        VarOsnovZaMinRad += iznossatiw;
                    }

                }
                if (vrstasati_sindikat) {
                    VarOsnovZaSindikat += iznossatiw;
                }
                if (vrstasati_porez) {
                    varOsnovZaPorez += iznossatiw;
                }
                boolean vrstasati_beneficija =((result && vrstasati_porez && !vrstasati_bolsiz 
                        && !vrstasati_bolsiz && !vrstasati_bolfirma 
                        && !vrstasati_trudsiz && !vrstasati_trudfirma));
                if (vrstasati_beneficija) {
                    varOsnovZaBeneficije += iznossatiw;
                }
               
                ukupan_iznossatiw += iznossatiw;
                ukupan_brojsatiw += mesec_sati;
                if (c_vrstaSati.getBoolEunAtCol("REDSATI")) {
                    ukupan_brojSatiRedw += pom_mesec_sati;
                }

                SystemOut.println("AUTOMATSKI SATI... MESECID_" + mesecid + " RADNIKID_" + c_radnici.getIntAtCol(rw, "ID") + " iznossatiw_" + iznossatiw + " ukupan_brojsatiw_" + ukupan_brojsatiw + " VarOsnovZaBeneficije_" + varOsnovZaBeneficije);

            return true;
            }
        }
        

    }

  /**
   * Computes minradw from the years of service that Procedure.ProracunStaza leaves in
   * Procedure.ukStazGodina and the entity's percentage per year, 0.40 in the S version or 0.50
   * otherwise when the entity has no minuli row. The base is VarOsnovZaMinRad, plus stim under
   * Opcije.stim_u_mr and odbitak when katcenrad_minrad is set; e.g. 1000 over 10 years at 0.5
   * gives 1000 × 10 × 0.5 / 100 = 50. Each part is stored in obr_minrad with its percentage and
   * years.
   */
  void obracunMinulogRada(int aRadnikid, String opstina_entitet) {
    Procedure.ProracunStaza(aRadnikid, datum);
    int proc_radnik_godina = Procedure.ukStazGodina;
      /* Preuzimamo procenat za dati entitet za koji radnik pripada za minuli rad */
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("ENTITET",opstina_entitet);
      CursorTableModel c_minrad = readTab("minuli");
      minuli_procenat = (!c_minrad.isEmpty())?c_minrad.getDoubleAtCol("PROCENAT"):(Opcije.verzija.equalsIgnoreCase("S")?0.40:0.50);

      /* Preuzimamo posebn procenat za minuli rad, koji se obracunava za radnike koji su u firmi vise od navedenog broja godina staza NA_STAZ_PREKO */
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("ENTITET",opstina_entitet);
      c_minrad = readTab("minuli_poseban");
      double minuli_poseban_procenat = (!c_minrad.isEmpty())?c_minrad.getDoubleAtCol("PROCENAT"):

        0;
      int minuli_poseban_na_staz_preko = (!c_minrad.isEmpty())?c_minrad.getIntAtCol("NA_STAZ_PREKO"):0;

      minradw = 0;
      // The special rate applies to years above NA_STAZ_PREKO when it is set, differs from the
      // normal rate and service passes the limit; e.g. 20 years, limit 15 and rates 0.5 and 0.6 on
      // 1000 give 75 for 15 years and 30 for 5, in two rows totalling 105.
      if (minuli_poseban_procenat > 0 && minuli_poseban_procenat != minuli_procenat && proc_radnik_godina > minuli_poseban_na_staz_preko) {
        double minrad_do = NumberUtil.round((VarOsnovZaMinRad+(Opcije.stim_u_mr? wstim_iznos:0.0)+(katcenrad_minrad? wodbitak_iznos:0.0))*minuli_poseban_na_staz_preko*minuli_procenat/100.0,2);
        double minrad_preko = NumberUtil.round((VarOsnovZaMinRad+(Opcije.stim_u_mr? wstim_iznos:0.0)+(katcenrad_minrad? wodbitak_iznos:0.0))*(proc_radnik_godina-minuli_poseban_na_staz_preko)*minuli_poseban_procenat/100.0,2);
        minradw = NumberUtil.round(minrad_do + minrad_preko,2);
        dodajUslov("MESECID",mesecid);
        dodajUslov("RADNIKID",aRadnikid);
        dodajUslov("PROCENAT",minuli_procenat);
        dodajUpis("STAZ",minuli_poseban_na_staz_preko);
        dodajUpis("MINRAD",minrad_do);
        insertTab("obr_minrad"); //Unos minuli rad za staz do granice NA_STAZ_PREKO

        dodajUslov("MESECID",mesecid);
        dodajUslov("RADNIKID",aRadnikid);
        dodajUslov("PROCENAT",minuli_poseban_procenat);
        dodajUpis("STAZ",proc_radnik_godina-minuli_poseban_na_staz_preko);
        dodajUpis("MINRAD",minrad_preko);
        insertTab("obr_minrad"); //Unos minuli rad u obr_minrad
      }
      else if (Opcije.stim_u_mr) {
        minradw = NumberUtil.round((VarOsnovZaMinRad+wstim_iznos+(katcenrad_minrad? wodbitak_iznos:0.0))*proc_radnik_godina*minuli_procenat/100.0,2);
        dodajUslov("MESECID",mesecid);
        dodajUslov("RADNIKID",aRadnikid);
        dodajUslov("PROCENAT",minuli_procenat);
        dodajUpis("STAZ",proc_radnik_godina);
        dodajUpis("MINRAD",minradw);
        insertTab("obr_minrad"); //Unos minalog rada u obr_minrad
      }
      else {
        minradw = NumberUtil.round((VarOsnovZaMinRad+(katcenrad_minrad? wodbitak_iznos:0.0))*proc_radnik_godina*minuli_procenat/100.0,2);
        dodajUslov("MESECID",mesecid);
        dodajUslov("RADNIKID",aRadnikid);
        dodajUslov("PROCENAT",minuli_procenat);
        dodajUpis("STAZ",proc_radnik_godina);
        dodajUpis("MINRAD",minradw);
        insertTab("obr_minrad"); //Unos minuli rad u obr_minrad
      }
  }

  /**
   * Obracunava i upisuje iznose za sate rada onih vrsta sati koje su dodatna primanja
   */

  void obracunSatiZaDodatnaPrimanjaPlate(int aRadnikid) {
      // Reuses c_radnisati as obracunSati read it for the same employee, so it must run after that
      // call and handles only rows whose type has DODPRIM. The employee row is read again for the
      // organisational IDs written back.
      dodajUslov("ID", aRadnikid);
      CursorTableModel c_radnik = readTab("radnici");
      for (int j = 0; j < c_radnisati.getRowCount(); j++) {
        dodajUslov("SIFRA", c_radnisati.getIntAtCol(j, "VRSTASATI"));
        CursorTableModel c_vrstaSati = readTab("vrstasati");
        boolean result = (!c_vrstaSati.isEmpty());
        if (c_vrstaSati.getBoolEunAtCol("DODPRIM")) {
          if (c_radnisati.getDoubleAtCol(j,"PREVOZ")!=0){
            prevozid = c_radnisati.getIntAtCol(j,"PREVOZID");
            dani = c_radnisati.getIntAtCol(j,"DANI");
            // prevoz is already summed over all rows in obracunSati, while prevozid and dani keep the last row's values.
          }
          double vrstasati_procenat  = (result)?c_vrstaSati.getDoubleAtCol("PROCENAT"):  0;
          boolean vrstasati_iznosom  = (result)?c_vrstaSati.getBoolEunAtCol("IZNOSOM").booleanValue():  false;
          boolean vrstasati_stim     = (result)?c_vrstaSati.getBoolEunAtCol("STIM").booleanValue():      false;
          boolean vrstasati_topli    = (result)?c_vrstaSati.getBoolEunAtCol("TOPLI").booleanValue():     false;
          boolean vrstasati_porez    = (result)?c_vrstaSati.getBoolEunAtCol("POREZ").booleanValue():     false;
          boolean vrstasati_sindikat = (result)?c_vrstaSati.getBoolEunAtCol("SINDIKAT").booleanValue():     false;
          boolean vrstasati_odbitak  = (result)?c_vrstaSati.getBoolEunAtCol("ODBITAK").booleanValue():   false;
          boolean vrstasati_bolsiz   = (result)?c_vrstaSati.getBoolEunAtCol("BOLSIZ").booleanValue():    false;
          boolean vrstasati_trudsiz   = (result)?c_vrstaSati.getBoolEunAtCol("TRUDSIZ").booleanValue():    false;
          boolean vrstasati_samostalni = (result)?c_vrstaSati.getBoolEunAtCol("SAMOSTALNI").booleanValue():  false;
          boolean vrstasati_bolfirma = (result)?c_vrstaSati.getBoolEunAtCol("BOLFIRMA").booleanValue():  false;
          boolean vrstasati_trudfirma = (result)?c_vrstaSati.getBoolEunAtCol("TRUDFIRMA").booleanValue():  false;
          boolean vrstasati_gododmor = (result)?c_vrstaSati.getBoolEunAtCol("GODODMOR").booleanValue():  false;

          boolean vrstasati_beneficija = result && vrstasati_porez && !vrstasati_bolsiz && !vrstasati_bolsiz  && !vrstasati_bolfirma && !vrstasati_trudsiz && !vrstasati_trudfirma;
          SystemOut.println("VRSTASATI_BENEFICIJA_" + vrstasati_beneficija);
          SystemOut.println("MESECID_" + mesecid + "RADNIKID_" + aRadnikid + " VRSTASATI_IZNOSOM_" + vrstasati_iznosom);
          if (vrstasati_iznosom) {
            iznossatiw = c_radnisati.getDoubleAtCol(j, "IZNOSSATI");
          } else {
            SystemOut.println("AUTOMATSKI_" + mesecid + " RADNIKID_" + aRadnikid + " RBR_" + c_radnisati.getIntAtCol(j, "RBR"));

            // The amount starts from osnovni_iznos_platew; for M4 types under Opcije.gsatnica it
            // becomes osnovni / (yearly hours / 12) × REDSATI hours, or brsatiw plus brsatibolw
            // under OPCIJA_BOLNICA. Under OPCIJA_BOLNICA before a cut-off date minradw is added.
            // The result is multiplied by BROJSATI and the percentage, e.g. 1000 × 2 × 5 % = 100.
            iznossatiw = NumberUtil.round(((( c_vrstaSati.getBoolEunAtCol("M4").booleanValue() && Opcije.gsatnica?( osnovni_iznos_platew / (Procedure.gfs_preduzeca/12) ) * (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)?(brsatiw+brsatibolw):ukupan_brojSatiRedw):osnovni_iznos_platew)+ ((Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) && datum.before(Util.strToDate("31.07.2023")))? minradw:0.0) ) ) * c_radnisati.getDoubleAtCol(j, "BROJSATI") * vrstasati_procenat / 100.0, 2);
            ukupan_brojsatiw += c_radnisati.getDoubleAtCol(j,"BROJSATI");
          }

          if (vrstasati_bolsiz|| vrstasati_trudsiz|| vrstasati_bolfirma|| vrstasati_trudfirma){
            brsatibolw +=(c_radnisati.getDoubleAtCol(j,"BROJSATI"));
            netobolw +=iznossatiw;
            SystemOut.println("**brsatiw--1--------" + brsatiw);
            dodbolw = NumberUtil.round(dodbolw + iznossatiw*((c_vrstaSati.getDoubleAtCol("PROCENAT")==0 || c_vrstaSati.getDoubleAtCol("PROCENAT")==100)?0:(100-c_vrstaSati.getDoubleAtCol("PROCENAT"))/c_vrstaSati.getDoubleAtCol("PROCENAT")),2);
          }else {
            if (vrstasati_samostalni) brsatiw +=(c_radnisati.getDoubleAtCol(j,"BROJSATI"));
            SystemOut.println("**brsatiw---2-------" + brsatiw);
          }
          if (vrstasati_stim)      VarOsnovZaStim      += vrstasati_iznosom?c_radnisati.getDoubleAtCol(j,"IZNOSSATI"):iznossatiw;
          if (vrstasati_odbitak)    VarOsnovZaOdbitak    +=vrstasati_iznosom?c_radnisati.getDoubleAtCol(j,"IZNOSSATI"):iznossatiw;
          if (vrstasati_topli)     VarOsnovZaTopli    +=vrstasati_iznosom?c_radnisati.getDoubleAtCol(j,"IZNOSSATI"):iznossatiw;
          if (vrstasati_sindikat)  VarOsnovZaSindikat +=vrstasati_iznosom?c_radnisati.getDoubleAtCol(j,"IZNOSSATI"):iznossatiw;
          if (vrstasati_porez){
            varOsnovZaPorez +=vrstasati_iznosom?c_radnisati.getDoubleAtCol(j,"IZNOSSATI"):iznossatiw;
          }
          if (vrstasati_beneficija) varOsnovZaBeneficije += vrstasati_iznosom?c_radnisati.getDoubleAtCol(j,"IZNOSSATI"):iznossatiw;
          // Every DODPRIM amount counts in ukupan_iznossatiDodw; non-M4 amounts also go to
          // ukupan_iznossatiDodw_bezDoprinosa, which obracunDoprinosa removes from the base of its
          // ordinary columns.
          ukupan_iznossatiDodw += iznossatiw;
          if (!c_vrstaSati.getBoolEunAtCol("M4")) ukupan_iznossatiDodw_bezDoprinosa += iznossatiw;
          dodajUslov("MESECID", mesecid);
          dodajUslov("RADNIKID", aRadnikid);
          dodajUslov("RBR", c_radnisati.getIntAtCol(j, "RBR"));
          dodajUpis("ORGID", c_radnik.getIntAtCol("ORGID"));
          dodajUpis("RJID", c_radnik.getIntAtCol("RJID"));
          if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) dodajUpis("ODJELJENJEID", c_radnik.getIntAtCol("ODJELJENJEID"));
          dodajUpis("RADNOMESTOID", c_radnik.getIntAtCol("RADNOMESTOID"));
          dodajUpis("AUTOMATSKI", "N");
          dodajUpis("OPSTINA", c_radnik.getIntAtCol("OPSTINA"));
          if (!vrstasati_iznosom) {
            dodajUpis("SATNICA", Opcije.verzija.equalsIgnoreCase("S") && vrstasati_gododmor && satnica_korigovanaw>0? satnica_korigovanaw:satnicaw);/* upisuje se satnica kako bi se vidjelo zasto je ostvaren toliki iznos */
            dodajUpis("IZNOSSATI", iznossatiw);
          }
          insertTab("radnisati");
        }
      }
  }

    /**
     * Writes an obr_porez row for each POREZ 'N' porez row of the employee's municipality and adds
     * each amount to VarIznosPoreza and, unless TERET, to VarIznosPorezaIzPlate. An employee under
     * the month's minimum contribution base may get a raised base for these rows; varOsnovZaPorez
     * is restored at the end, so the raise affects only this method. Columns 3 and 6, and with
     * FZN_NA_OPSTINAZ 4 and 8, charge OPSTINAZ rates instead and build fzo_razlika.
     */
    void obracunDoprinosa(CursorTableModel c_radnici, int i, String opstina_entitet) {
        double procenatw = 0.0;
        fzo_razlika = 0.0;

        double fzo_proc = 0.0, nazap_proc = 0.0, por_proc = 0.0, radnik_min_osnov_doprinosa = 0.0;

        double osnov_za_porez = varOsnovZaPorez;
        SystemOut.println("obracunDoprinosa --varOsnovZaPorez 1------" + varOsnovZaPorez);
        // The raise applies only when a month minimum is set, the employee has a nonzero
        // BRUTO_OSTALA or NA4SATA, worked fewer SAMOSTALNI hours than SATI, and the base plus
        // BRUTO_OSTALA is under the minimum.
        if (mesec_min_osnov_doprinosa != 0.0
                && (radnici_bruto_ostala != 0 || c_radnici.getBoolEunAtCol(i, "NA4SATA"))
                && brsatiw < mesec_sati
                && ((varOsnovZaPorez + radnici_bruto_ostala) < mesec_min_osnov_doprinosa)) {

            // Days run from the later of DATZAP and the 1st to DATODL when it falls inside the
            // month, else to the month's last day.
            double mjesecBrojDana = Procedure.SetBrojDana(godina, mesec);
            Date datumOd = c_radnici.getDateAtCol(i, "DATZAP")
                    .after(Util.strToDate("01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina))
                    ? c_radnici.getDateAtCol(i, "DATZAP") : Util.strToDate("01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina);
            Date datumDo = c_radnici.getDateAtCol(i, "DATODL")
                    .after(Util.strToDate("01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina))
                    && c_radnici.getDateAtCol(i, "DATODL")
                    .before(Util.strToDate(TextUtil.padLeft(((int) mjesecBrojDana) + "", 2, "0") + "." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina))
                            ? c_radnici.getDateAtCol(i, "DATODL") : Util.strToDate(TextUtil.padLeft(((int) mjesecBrojDana) + "", 2, "0") + "." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina);
            double radnikBrojDana = Procedure.brojDanaOdDo(datumOd, datumDo) + 1;
            
            radnik_min_osnov_doprinosa = mesec_min_osnov_doprinosa;
            
            // With BRUTO_OSTALA the minimum is split by this base's share: base 600, BRUTO_OSTALA
            // 200 and minimum 1000 give a gap of 200 and a share of 75 %, so the minimum here
            // becomes 600 + 150 = 750.
            if(radnici_bruto_ostala != 0){
                double bruto_ukupno = varOsnovZaPorez + radnici_bruto_ostala;
                SystemOut.println("bruto_ukupno-"+bruto_ukupno);
                SystemOut.println("osnov_kolona-"+varOsnovZaPorez);
                SystemOut.println("radnici_bruto_ostala-"+radnici_bruto_ostala);
                double razlika_do_min_osnovice = mesec_min_osnov_doprinosa - bruto_ukupno;
                SystemOut.println("razlika_do_min_osnovice-"+razlika_do_min_osnovice);
                double procenat_ucesca = NumberUtil.round(varOsnovZaPorez*100/bruto_ukupno, 2);
                SystemOut.println("procenat_ucesca-"+procenat_ucesca);
                radnik_min_osnov_doprinosa = NumberUtil.round(varOsnovZaPorez + razlika_do_min_osnovice*procenat_ucesca/100, 2);
                
                SystemOut.println("radnik_min_osnov_doprinosa-"+radnik_min_osnov_doprinosa);
            }
            
            // A full month sets the base to that minimum; otherwise the minimum is cut by the day
            // share, e.g. 15 of 30 days give 375, and only a lower base is raised.
            if (radnikBrojDana == mjesecBrojDana) {
                varOsnovZaPorez = radnik_min_osnov_doprinosa;
            } else {
                double procenatPrijavljenihDana = NumberUtil.round(radnikBrojDana * 100 / mjesecBrojDana, 2);
                if (procenatPrijavljenihDana < 100) {
                    double mesec_min_osnov_doprinosa_procentualna = radnik_min_osnov_doprinosa * procenatPrijavljenihDana / 100;
                    if (varOsnovZaPorez < mesec_min_osnov_doprinosa_procentualna) {
                        varOsnovZaPorez = mesec_min_osnov_doprinosa_procentualna;
                    }
                }
            }
        

        }
        SystemOut.println("--varOsnovZaPorezBruto 2------" + varOsnovZaPorezBruto);
        ArrayList<Object> params_porez= new ArrayList<>();
        params_porez.add(Procedure.sifra_preduzeca);
        params_porez.add(c_radnici.getIntAtCol(i, "OPSTINA"));
        // S-version employees flagged PENZIONER skip column 15.
        String sql_porez ="SELECT * FROM porez AS P "
                + " WHERE SIFRAP=? AND OPSTINA=? "
                + " AND DODPRIM='N' AND POREZ='N' "
                + (Opcije.verzija.equalsIgnoreCase("S")
                        ? (c_radnici.getBoolEunAtCol(i, "PENZIONER") ? " AND KOLONA <> 15 " : "")
                        : "");
        CursorTableModel c_porez = DataCollector.vratiKursorZa(sql_porez, params_porez);
        SystemOut.println("----------------------------------------------------------OVO IZNAD JE SQL");
        for (int k = 0; k < c_porez.getRowCount(); k++) {
            // porez rows marked BENEFICIJA are skipped for employees without BENEFICIJA.
            if (!c_radnici.getBoolEunAtCol(i, "BENEFICIJA") && c_porez.getBoolEunAtCol(k, "BENEFICIJA")) {
                continue;
            }
            procenatw = c_porez.getDoubleAtCol(k, "PROCENAT");
            SystemOut.println("PROCENAT NETO U BRUTO_" + procenatw);

            // For columns 6 and 3 of an employee with OPSTINAZ, the row's own rate is not charged:
            // each column-3 or column-6 row of OPSTINAZ is charged instead, stored with OPSTINAZ
            // as SIFRABEN.
            if ((c_porez.getIntAtCol(k, "KOLONA") == 6
                    || c_porez.getIntAtCol(k, "KOLONA") == 3)
                    && c_radnici.getIntAtCol(i, "OPSTINAZ") != 0) {

                ArrayList<Object> params_proc= new ArrayList<>();
                params_proc.add(Procedure.sifra_preduzeca);
                params_proc.add(c_radnici.getIntAtCol(i, "OPSTINAZ"));
                String sql_proc ="SELECT PROCENAT,NAZIV,ID FROM porez "
                        + "WHERE SIFRAP=? AND OPSTINA=? "
                        + "AND (KOLONA=6 OR  KOLONA=3) ";
                CursorTableModel c_proc = DataCollector.vratiKursorZa(sql_proc, params_proc);
                for (int l = 0; l < c_proc.getRowCount(); l++) {

                    procenatw = c_proc.getDoubleAtCol(l, "PROCENAT");
                    double osnov_kolona6 = 0.0, iznos_kolona6 = 0.0;

                    // The base choice repeats in every branch: below the scaled minimum the
                    // minimum is charged, e.g. 18 % of 500 = 90; else a nonzero mesec_osnovobus;
                    // else the actual base, and only this last case updates fzo_proc and por_proc.
                    if (!(varOsnovZaPorez >= pom_mesec_minplata)) {
                        iznos_kolona6 = NumberUtil.round((procenatw * pom_mesec_minplata) / 100, 2);
                        VarIznosPoreza += iznos_kolona6;

                        if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                            VarIznosPorezaIzPlate += iznos_kolona6;
                        }
                        osnov_kolona6 = pom_mesec_minplata;
                    } else {
                        if (mesec_osnovobus != 0) {
                            iznos_kolona6 = NumberUtil.round((procenatw * mesec_osnovobus) / 100, 2);
                            VarIznosPoreza += iznos_kolona6;

                            if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                VarIznosPorezaIzPlate += iznos_kolona6;
                            }
                            osnov_kolona6 = mesec_osnovobus;
                        } else {
                            iznos_kolona6 = NumberUtil.round((procenatw * varOsnovZaPorez) / 100, 2);
                            VarIznosPoreza += iznos_kolona6;
                            fzo_proc += procenatw;
                            por_proc = c_porez.getDoubleAtCol(k, "PROCENAT");

                            if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                VarIznosPorezaIzPlate += iznos_kolona6;
                            }
                            osnov_kolona6 = varOsnovZaPorez;
                        }

                    }

                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                    dodajUslov("POREZID", c_proc.getIntAtCol(l, "ID"));
                    dodajUpis("PROCENAT", procenatw);
                    dodajUpis("KOLONA", c_porez.getIntAtCol(k, "KOLONA"));
                    dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
                    dodajUpis("SIFRABEN", c_radnici.getIntAtCol(i, "OPSTINAZ"));
                    dodajUpis("OSNOV", osnov_kolona6);
                    dodajUpis("IZNOS", iznos_kolona6);
                    insertTab("obr_porez");

                }
                // Outside BD, fzo_razlika adds the OPSTINAZ rates minus the employee municipality
                // row's rate on the actual base, e.g. 12 % and 10.2 % of 1000 give 120 − 102 = 18.
                if (!opstina_entitet.equalsIgnoreCase("BD")) {//ZA BRČKO NE RAČUNA SE 
                    //izracunaj fzo razliku
                    fzo_razlika += NumberUtil.round((fzo_proc * varOsnovZaPorez) / 100, 2) - NumberUtil.round((por_proc * varOsnovZaPorez) / 100, 2);
                }
            } else if ((c_porez.getIntAtCol(k, "KOLONA") == 8
                    || c_porez.getIntAtCol(k, "KOLONA") == 4)
                    && c_radnici.getIntAtCol(i, "OPSTINAZ") != 0
                    && c_radnici.getBoolEunAtCol(i, "FZN_NA_OPSTINAZ")) {
                
                ArrayList<Object> params_proc= new ArrayList<>();
                params_proc.add(Procedure.sifra_preduzeca);
                params_proc.add(c_radnici.getIntAtCol(i, "OPSTINAZ"));
                String sql_proc ="SELECT PROCENAT,NAZIV,ID FROM porez "
                        + "WHERE SIFRAP=? AND OPSTINA=? "
                        + "AND (KOLONA=8 OR  KOLONA=4) ";
                CursorTableModel c_proc = DataCollector.vratiKursorZa(sql_proc, params_proc);
                for (int l = 0; l < c_proc.getRowCount(); l++) {

                    procenatw = c_proc.getDoubleAtCol(l, "PROCENAT");
                    double osnov_kolona8 = 0.0, iznos_kolona8 = 0.0;

                    if (!(varOsnovZaPorez >= pom_mesec_minplata)) {
                        iznos_kolona8 = NumberUtil.round((procenatw * pom_mesec_minplata) / 100, 2);
                        VarIznosPoreza += iznos_kolona8;

                        if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                            VarIznosPorezaIzPlate += iznos_kolona8;
                        }
                        osnov_kolona8 = pom_mesec_minplata;
                    } else {
                        if (mesec_osnovobus != 0) {
                            iznos_kolona8 = NumberUtil.round((procenatw * mesec_osnovobus) / 100, 2);
                            VarIznosPoreza += iznos_kolona8;

                            if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                VarIznosPorezaIzPlate += iznos_kolona8;
                            }
                            osnov_kolona8 = mesec_osnovobus;
                        } else {
                            iznos_kolona8 = NumberUtil.round((procenatw * varOsnovZaPorez) / 100, 2);
                            VarIznosPoreza += iznos_kolona8;
                            nazap_proc += procenatw;
                            por_proc = c_porez.getDoubleAtCol(k, "PROCENAT");

                            if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                VarIznosPorezaIzPlate += iznos_kolona8;
                            }
                            osnov_kolona8 = varOsnovZaPorez;
                        }

                    }

                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                    dodajUslov("POREZID", c_proc.getIntAtCol(l, "ID"));
                    dodajUpis("PROCENAT", procenatw);
                    dodajUpis("KOLONA", c_porez.getIntAtCol(k, "KOLONA"));
                    dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
                    dodajUpis("SIFRABEN", c_radnici.getIntAtCol(i, "OPSTINAZ"));
                    dodajUpis("OSNOV", osnov_kolona8);
                    dodajUpis("IZNOS", iznos_kolona8);
                    insertTab("obr_porez");

                }

                if (!opstina_entitet.equalsIgnoreCase("BD")) {//ZA BRČKO NE RAČUNA SE 
                    //izracunaj fzo razliku
                    fzo_razlika += NumberUtil.round((nazap_proc * varOsnovZaPorez) / 100, 2) - NumberUtil.round((por_proc * varOsnovZaPorez) / 100, 2);
                }
            } else {
                
                double osnov_kolona = 0, iznos_kolona = 0;

                if (!(varOsnovZaPorez >= pom_mesec_minplata)) {
                    iznos_kolona = NumberUtil.round((procenatw * pom_mesec_minplata) / 100, 2);
                    VarIznosPoreza += iznos_kolona;

                    if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                        VarIznosPorezaIzPlate += iznos_kolona;
                    }
                    osnov_kolona = pom_mesec_minplata;
                } else {
                    if (mesec_osnovobus != 0) {
                        iznos_kolona = NumberUtil.round((procenatw * mesec_osnovobus) / 100, 2);
                        VarIznosPoreza += iznos_kolona;

                        if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                            VarIznosPorezaIzPlate += iznos_kolona;
                        }
                        osnov_kolona = mesec_osnovobus;
                    } else {
                        
                        // Ordinary columns leave non-M4 DODPRIM amounts out of the base, e.g. 1500
                        // − 100 = 1400.
                        osnov_kolona = varOsnovZaPorez - ukupan_iznossatiDodw_bezDoprinosa;
                        iznos_kolona = NumberUtil.round((procenatw * osnov_kolona) / 100, 2);
                        VarIznosPoreza += iznos_kolona;

                        if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                            VarIznosPorezaIzPlate += iznos_kolona;
                        }
                    }

                }

                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                dodajUslov("POREZID", c_porez.getIntAtCol(k, "ID"));
                dodajUpis("PROCENAT", procenatw);
                dodajUpis("KOLONA", c_porez.getIntAtCol(k, "KOLONA"));
                dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
                dodajUpis("OSNOV", osnov_kolona);
                dodajUpis("IZNOS", iznos_kolona);
                insertTab("obr_porez");
                
                // Column 5 with a BEN_VRSTA adds a row with POREZID 0 and SIFRABEN set to that
                // type, and keeps KOEFBEN and SIFRMBEN for the obracun row. Without BOL/TRUD hours
                // the benefit base becomes the whole tax base; only non-TERET amounts add to
                // ben_iznos.
                if (c_porez.getIntAtCol(k, "KOLONA") == 5 && c_radnici.getIntAtCol(i, "BEN_VRSTA") != 0) {

                    double ben_procenat = 0,
                            osnov_bene_kolona = 0.0,
                            iznos_bene_kolona = 0.0;

                    dodajUslov("SIFRA", c_radnici.getIntAtCol(i, "BEN_VRSTA"));
                    CursorTableModel c_beneficije = readTab("beneficije");
                    boolean result = !c_beneficije.isEmpty();

                    ben_procenat = result ? c_beneficije.getDoubleAtCol("PROCENAT") : 0;
                    ben_koefben = result ? c_beneficije.getDoubleAtCol("KOEFBEN") : 0;
                    ben_sifrmben = result ? c_beneficije.getIntAtCol("SIFRMBEN") : 0;
                    if (brsatibolw == 0) {
                        varOsnovZaBeneficije = varOsnovZaPorez;
                    }
                    SystemOut.println("----ben_procenat---" + ben_procenat);
                    SystemOut.println("----varOsnovZaPorez---" + varOsnovZaPorez);
                    SystemOut.println("----VarOsnovZaPorezBruto---" + varOsnovZaPorezBruto);
                    SystemOut.println("----iznos_bene_kolona---" + iznos_bene_kolona);
                    SystemOut.println("----varOsnovZaBeneficije---" + varOsnovZaBeneficije);
                    if (!(varOsnovZaPorez >= pom_mesec_minplata)) {
                        iznos_bene_kolona = NumberUtil.round((ben_procenat * pom_mesec_minplata) / 100, 2);
                        VarIznosPoreza += iznos_bene_kolona;

                        SystemOut.println("----ben_procenat3---" + ben_procenat);
                        SystemOut.println("----VarOsnovZaPorezBruto3---" + varOsnovZaPorezBruto);
                        SystemOut.println("----iznos_bene_kolona3---" + iznos_bene_kolona);
                        if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                            VarIznosPorezaIzPlate += iznos_bene_kolona;
                            ben_iznos += iznos_bene_kolona;
                        }
                        osnov_bene_kolona = pom_mesec_minplata;
                    } else {
                        if (mesec_osnovobus != 0) {
                            iznos_bene_kolona = NumberUtil.round((ben_procenat * mesec_osnovobus) / 100, 2);
                            VarIznosPoreza += iznos_bene_kolona;

                            SystemOut.println("----ben_procenat1---" + ben_procenat);
                            SystemOut.println("----VarOsnovZaPorezBruto1---" + varOsnovZaPorezBruto);
                            SystemOut.println("----iznos_bene_kolona1---" + iznos_bene_kolona);
                            if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                VarIznosPorezaIzPlate += iznos_bene_kolona;
                                ben_iznos += iznos_bene_kolona;
                            }
                            osnov_bene_kolona = mesec_osnovobus;
                        } else {
                            iznos_bene_kolona = NumberUtil.round((ben_procenat * varOsnovZaBeneficije) / 100, 2);
                            VarIznosPoreza += iznos_bene_kolona;
                            
                            SystemOut.println("----ben_procenat2---" + ben_procenat);
                            SystemOut.println("----VarOsnovZaPorezBruto2---" + varOsnovZaPorezBruto);
                            SystemOut.println("----iznos_bene_kolon2---" + iznos_bene_kolona);
                            if (!c_porez.getBoolEunAtCol(k, "TERET")) {
                                VarIznosPorezaIzPlate += iznos_bene_kolona;
                                ben_iznos += iznos_bene_kolona;
                            }
                            osnov_bene_kolona = varOsnovZaBeneficije;
                        }

                    }
                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                    dodajUslov("POREZID", 0);
                    dodajUpis("SIFRABEN", c_radnici.getIntAtCol(i, "BEN_VRSTA"));
                    dodajUpis("PROCENAT", ben_procenat);
                    dodajUpis("KOLONA", c_porez.getIntAtCol(k, "KOLONA"));
                    dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
                    dodajUpis("OSNOV", osnov_bene_kolona);
                    dodajUpis("IZNOS", iznos_bene_kolona);
                    insertTab("obr_porez");
                }
            }

        }

        // When the minimum-base path ran, varOsnovZaPorezBruto becomes net plus topli plus the
        // amounts from pay.
        if (radnik_min_osnov_doprinosa != 0.0) {
            varOsnovZaPorezBruto = netoiznosw + wtopli_iznos + VarIznosPorezaIzPlate;
        }
        
        varOsnovZaPorez = osnov_za_porez;
    }

    /**
     * Charges each POREZ 'D' porez row of the municipality on a base reduced first by
     * minosnova_porezw and then by neoporezivw, writes a nonzero tax to obr_porez and adds it to
     * varIznosPoreza, VarIznosPoreza and, unless TERET, VarIznosPorezaIzPlate. E.g. base 1500,
     * minosnova_porezw 300, neoporezivw 100 and rate 10 % give (1500 − 300 − 100) × 10 % = 110.
     */
    void obracunPoreza(CursorTableModel c_radnici, int i, String opstina_entitet) {
        double procenatPrijavljenihDana = 0;
        // In the S version, hours short of SATI give a percentage, e.g. 88 of 176 hours is 50 %.
        double procenatPrijavljenihSati = (Opcije.verzija.equalsIgnoreCase("S") && ((brsatiw + brsatibolw) < mesec_sati)) ? NumberUtil.round(((brsatiw + brsatibolw) * 100) / mesec_sati, 2) : 0;
        SystemOut.println("procenatPrijavljenihSati----" + procenatPrijavljenihSati);
        // Outside the S version, an employee without POR_NE who starts after the 1st or leaves
        // within the month gets a day share, e.g. starting on the 16th of a 30-day month gives 15
        // days, 50 %.
        if (!Opcije.verzija.equalsIgnoreCase("S")
                && !c_radnici.getBoolEunAtCol(i, "POR_NE")
                && (c_radnici.getDateAtCol(i, "DATZAP").after(Util.strToDate("01." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina))
                || (c_radnici.getDateAtCol(i, "DATODL").after(Util.dateAddDays(Util.strToDate("01." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina), -1))
                && c_radnici.getDateAtCol(i, "DATODL").before(Util.strToDate(TextUtil.padLeft("" + Procedure.SetBrojDana(godina, mesec), 2, "0") + "." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina))))) {
            double mjesecBrojDana = Procedure.SetBrojDana(godina, mesec);
            Date datumOd = c_radnici.getDateAtCol(i, "DATZAP").after(Util.strToDate("01." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina))
                    ? c_radnici.getDateAtCol(i, "DATZAP")
                    : Util.strToDate("01." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina);
            Date datumDo = c_radnici.getDateAtCol(i, "DATODL").after(Util.dateAddDays(Util.strToDate("01." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina), -1))
                    && c_radnici.getDateAtCol(i, "DATODL").before(Util.strToDate(TextUtil.padLeft("" + (int) mjesecBrojDana, 2, "0") + "." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina))
                    ? c_radnici.getDateAtCol(i, "DATODL")
                    : Util.strToDate(TextUtil.padLeft("" + (int) mjesecBrojDana, 2, "0") + "." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina);
            double radnikBrojDana = Procedure.brojDanaOdDo(datumOd, datumDo) + 1;
            procenatPrijavljenihDana = NumberUtil.round(((radnikBrojDana * 100) / mjesecBrojDana), 2);
            SystemOut.println(" datumOd = " + datumOd);
            SystemOut.println(" datumDo = " + datumDo);
            SystemOut.println(" radnikBrojDana = " + radnikBrojDana);
            SystemOut.println(" procenatPrijavljenihDana = " + procenatPrijavljenihDana);
        }
        double varOsnovZaPorez1 = varOsnovZaPorez;
        SystemOut.println("--varOsnovZaPorez1 7------" + varOsnovZaPorez1);
        SystemOut.println("--varOsnovZaPorezBruto 7------" + varOsnovZaPorezBruto);
        SystemOut.println("--varOsnovZaPorez 7------" + varOsnovZaPorez);
        SystemOut.println("--netoiznosw 7------" + netoiznosw);
        // Without mesec_osnovobus the local base is raised to at least VarNeto plus tax from pay,
        // minus ben_iznos and fzo_razlika.
        if ((mesec_osnovobus == 0) && (varOsnovZaPorez1 < ((VarNeto + VarIznosPorezaIzPlate) - ben_iznos - fzo_razlika))) {
            varOsnovZaPorez1 = (VarNeto + VarIznosPorezaIzPlate) - ben_iznos - fzo_razlika;
        }
        double dotacijaw1 = 0;
        double pom_mesec_minplata1 = 0;
        SystemOut.println("--c_radnici.getIntAtCol(i,'RADNISAT')------" + c_radnici.getDoubleAtCol(i, "RADNISAT"));
        if (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0) {
            pom_mesec_minplata1 = (mesec_minplata * c_radnici.getDoubleAtCol(i, "RADNISAT")) / 100;
        } else {
            pom_mesec_minplata1 = mesec_minplata;
        }
        SystemOut.println("--varOsnovZaPorez1 9------" + varOsnovZaPorez1);
        SystemOut.println("--pom_mesec_minplata1 9------" + pom_mesec_minplata1);
        // The same dotacija test as in printPressed, applied to this local base only; the field
        // varOsnovZaPorez is left unchanged.
        if (Opcije.dotacija && !c_radnici.getBoolEunAtCol(i, "BOLOVANJE")) {
            if (netoiznosw < pom_mesec_minplata1) {
                dotacijaw1 = pom_mesec_minplata1 - netoiznosw;
                SystemOut.println("--dotacijaw1 9------" + dotacijaw1);
                varOsnovZaPorez1 = varOsnovZaPorez1 + dotacijaw1;
            }
        }
        SystemOut.println("--dotacijaw1 9------" + dotacijaw1);
        ArrayList<Object> params_porez1 = new ArrayList<Object>();
        params_porez1.add(Procedure.sifra_preduzeca);
        params_porez1.add(c_radnici.getIntAtCol(i, "OPSTINA"));
        String sql_porez1 = "SELECT * FROM porez AS P  WHERE SIFRAP=? AND OPSTINA=?  AND POREZ='D'AND DODPRIM='N'  ";
        CursorTableModel c_porez1 = DataCollector.vratiKursorZa(sql_porez1, params_porez1);
        for (int x = 0; x < c_porez1.getRowCount(); x++) {
            double iznosporeza1 = 0;
            if (c_radnici.getBoolEunAtCol(i, "BENEFICIJA") || !c_porez1.getBoolEunAtCol(x, "BENEFICIJA")) {
                SystemOut.println("--varOsnovZaPorez1 10------" + varOsnovZaPorez1);
                SystemOut.println("--neoporezivw a------" + neoporezivw);
                // neoporezivw starts as the month value unless POR_NE or BD, is scaled by RADNISAT
                // under NEOP_PROC or else by the hours worked in the S version, then by the day
                // share, and is capped at the base.
                if (!c_radnici.getBoolEunAtCol(i, "POR_NE") && !opstina_entitet.equalsIgnoreCase("BD")) {
                    neoporezivw = mesec_neoporeziv;
                }
                if (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0 && !c_radnici.getBoolEunAtCol(i, "POR_NE")
                        && c_radnici.getBoolEunAtCol(i, "NEOP_PROC")) {
                    neoporezivw = (mesec_neoporeziv * c_radnici.getDoubleAtCol(i, "RADNISAT")) / 100;
                    SystemOut.println("--neoporezivw a1------" + neoporezivw);
                } else if ((procenatPrijavljenihSati != 0) && !c_radnici.getBoolEunAtCol(i, "POR_NE")) {
                    neoporezivw = (mesec_neoporeziv * procenatPrijavljenihSati) / 100;
                    neoporezivw = (mesec_neoporeziv / mesec_sati) * (brsatiw + brsatibolw);
                    SystemOut.println("procenatPrijavljenihSati----" + procenatPrijavljenihSati);
                    SystemOut.println("--neoporezivw 3------" + neoporezivw);
                    SystemOut.println("neoporezivw----" + neoporezivw);
                }
                if (procenatPrijavljenihDana != 0) {
                    neoporezivw = (neoporezivw * procenatPrijavljenihDana) / 100;
                    SystemOut.println("--neoporezivw a2------" + neoporezivw);
                }
                if (neoporezivw > varOsnovZaPorez1) {
                    neoporezivw = NumberUtil.round(varOsnovZaPorez1, 2);
                    SystemOut.println("--neoporezivw a4------" + neoporezivw);
                }
                // minosnova_porezw is KOEFOSLOB times the month's exempt amount, the BD one plus
                // PAUSAL for BD, plus KAMATE; e.g. 1.5 × 300 = 450. It is capped at base minus
                // neoporezivw and then scaled by RADNISAT.
                minosnova_porezw = NumberUtil.round(c_radnici.getDoubleAtCol(i, "KOEFOSLOB") * (!(opstina_entitet.equalsIgnoreCase("BD")) ? mesec_iznososlob : mesec_iznososlbd) + (!(opstina_entitet.equalsIgnoreCase("BD")) ? 0 : mesec_pausal) + c_radnici.getDoubleAtCol(i, "KAMATE"), 4);
                if (minosnova_porezw > (varOsnovZaPorez1 - neoporezivw)) {
                    minosnova_porezw = NumberUtil.round(varOsnovZaPorez1 - neoporezivw, 2);
                }
                SystemOut.println("--c_radnici.getDoubleAtCol(i,'KOEFOSLOB')=----1-----" + c_radnici.getDoubleAtCol(i, "KOEFOSLOB"));
                SystemOut.println("--VarOsnovZaPorez1---------" + varOsnovZaPorez1);
                SystemOut.println("--neoporezivw---------" + neoporezivw);
                SystemOut.println("--minosnova_porezw---------" + minosnova_porezw);
                if (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0) {
                    minosnova_porezw = (minosnova_porezw * c_radnici.getDoubleAtCol(i, "RADNISAT")) / 100;
                    SystemOut.println("--minosnova_porezw=--2-------" + minosnova_porezw);
                }
                SystemOut.println("--minosnova_porezw=3---------" + minosnova_porezw);
                // A minosnova_porezw above the base is cut to the base and leaves a base of 0.
                if (minosnova_porezw < varOsnovZaPorez1) {
                    varOsnovZaPorez1 = varOsnovZaPorez1 - minosnova_porezw;
                } else if (minosnova_porezw > varOsnovZaPorez1) {
                    minosnova_porezw = varOsnovZaPorez1;
                    varOsnovZaPorez1 = 0;
                } else {
                    varOsnovZaPorez1 = 0;
                }
                SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
                if (neoporezivw > varOsnovZaPorez1) {
                    neoporezivw = NumberUtil.round(varOsnovZaPorez1, 2);
                }
                if (varOsnovZaPorez1 >= neoporezivw) {
                    varOsnovZaPorez1 = varOsnovZaPorez1 - neoporezivw;
                } else {
                    varOsnovZaPorez1 = 0;
                }
                SystemOut.println("--neoporezivw 11------" + neoporezivw);
                SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
                SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
                // osnovica se uvećava za stopu poreza kad je bruto osnova ispod minimalne plate i neto iznosa
                if (!Opcije.dotacija) {
                    if (varOsnovZaPorezBruto < pom_mesec_minplata && varOsnovZaPorezBruto < VarNeto + VarIznosPorezaIzPlate) {
                        varOsnovZaPorez1 = (varOsnovZaPorez1 * (100 + c_porez1.getDoubleAtCol(x, "PROCENAT"))) / 100;
                    }
                }
                SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
                // BEZPOREZA employees get zero tax and therefore no obr_porez row.
                if (c_radnici.getBoolEunAtCol(i, "BEZPOREZA")) {
                    varOsnovZaPorez1 = 0;
                }
                iznosporeza1 = NumberUtil.round((varOsnovZaPorez1 * c_porez1.getDoubleAtCol(x, "PROCENAT")) / 100, 2);
                varIznosPoreza += iznosporeza1;
                if ((iznosporeza1 != 0)) {
                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                    dodajUslov("POREZID", c_porez1.getIntAtCol(x, "ID"));
                    dodajUpis("PROCENAT", c_porez1.getDoubleAtCol(x, "PROCENAT"));
                    dodajUpis("KOLONA", c_porez1.getIntAtCol(x, "KOLONA"));
                    dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
                    dodajUpis("IZNOS", iznosporeza1);
                    dodajUpis("OSNOV", varOsnovZaPorez1);
                    insertTab("obr_porez");
                }
                VarIznosPoreza += iznosporeza1;
                // --da li je porez iz plate
                if (!c_porez1.getBoolEunAtCol(x, "TERET")) {
                    VarIznosPorezaIzPlate += iznosporeza1;
                }
            }
        }
    }

    /**
     * Splits each of the month's advances, in RBR order, into minosnova, non-taxable, tax base and
     * net parts and writes them back to its avans row. The four totals reset here are read by
     * printPressed and obracunObustava. minosnova_porezw and neoporeziv_novi are only used while
     * net plus topli plus earlier advances stay below their sum, and each is used at most once
     * across advances.
     */
    void obracunAvansaIsplata(int aRadnikid) {
        avansBruto = 0;
        AvansPorOsnov = 0;
        VarIznosAvansa = 0;
        AvansAkontacija = 0;
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(mesecid);
        params.add(aRadnikid);
        double avansNeoporeziv = 0;
        double avansOslobiznos = 0;
        String sql_sum_avans = "SELECT RBR,IZNOS  FROM avans  WHERE MESECID = ?  AND RADNIKID = ? ORDER BY RBR";
        CursorTableModel c_avans_sve = DataCollector.vratiKursorZa(sql_sum_avans, params);
        for (int s = 0; s < c_avans_sve.getRowCount(); s++) {
            double iznosAvans = c_avans_sve.getDoubleAtCol(s, "IZNOS"); // iznos avansa
            double oslobAvans = 0;
            double oslob_porezAvans = 0;
            double neoporezAvans = 0;
            double bruto = iznosAvans;
            avansBruto += bruto;
            double razlika = netoiznosw + wtopli_iznos + VarIznosAvansa - minosnova_porezw - neoporeziv_novi;
            SystemOut.println("--(VarIznosAvansa)--------=" + VarIznosAvansa);
            SystemOut.println("--(razlika)--------=" + razlika);
            SystemOut.println("--(AvansOslobiznos)--------=" + avansOslobiznos);
            // E.g. net plus topli 200, minosnova_porezw 300, neoporeziv_novi 100 and an advance of
            // 250 give razlika −200, so 200 counts as exempt and nothing as non-taxable; 50 is
            // taxed at 10 % for 5, contributions at 31 % are 77.5, and the net part is 250 − 5 −
            // 77.5 = 167.5.
            if (razlika < 0 && minosnova_porezw - avansOslobiznos > 0) {
                oslobAvans = Math.min(minosnova_porezw - avansOslobiznos, Math.min(Math.abs(razlika), iznosAvans));
                razlika += oslobAvans;
                avansOslobiznos += oslobAvans;
            }
            if (razlika < 0 && neoporeziv_novi - avansNeoporeziv > 0) {
                neoporezAvans = Math.min(neoporeziv_novi - avansNeoporeziv, Math.min(Math.abs(razlika), (iznosAvans - oslobAvans)));
                avansNeoporeziv += neoporezAvans;
            }
            double doprinosiAvans = (bruto * bruto_procenat) / 100; // doprinosi iz avansa
            SystemOut.println("--(bruto)--------- = " + bruto);
            SystemOut.println("--(bruto_procenat)--------- = " + bruto_procenat);
            SystemOut.println("--(doprinosiAvans)--------- = " + doprinosiAvans);
            SystemOut.println("--(bruto_procenat_porez)--------- = " + bruto_procenat_porez);
            double porezosnovAvans = (iznosAvans - oslobAvans - neoporezAvans);
            double porezAvans = (porezosnovAvans * bruto_procenat_porez) / 100; // porez iz avansa
            double netoAvans = NumberUtil.round(iznosAvans - porezAvans - doprinosiAvans, 2);
            SystemOut.println("--(netoAvans)--------- = " + netoAvans);
            oslob_porezAvans = NumberUtil.round(((oslobAvans * bruto_procenat_porez) / 100), 2); // oslobođeni porez iz avansa
            VarIznosAvansa += iznosAvans;
            AvansPorOsnov += porezosnovAvans;
            AvansAkontacija += netoAvans;
            SystemOut.println("--(netoiznosw+wtopli_iznos)--------=" + (netoiznosw + wtopli_iznos));
            SystemOut.println("--(minosnova_porezw)---------=" + minosnova_porezw);
            SystemOut.println("--(neoporeziv_novi)---------=" + neoporeziv_novi);
            SystemOut.println("--(iznosAvans)---------=" + iznosAvans);
            SystemOut.println("--(razlika)---------=" + (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi));
            SystemOut.println("--(razlika2)---------=" + (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi - iznosAvans));
            SystemOut.println("--(razlika3)---------=" + (iznosAvans - (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi)));
            SystemOut.println("--(razlika4)---------=" + (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi + iznosAvans));
            SystemOut.println("--(oslobAvans)---------" + oslobAvans);
            SystemOut.println("--(neoporezAvans)---------=" + neoporezAvans);
            SystemOut.println("--((netoiznosw+wtopli_iznos)-minosnova_porezw-neoporeziv_novi)---------=" + (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi));
            SystemOut.println("--(iznosAvans-oslobAvans-neoporezAvans)---------=" + (iznosAvans - oslobAvans - neoporezAvans));
            dodajUslov("MESECID", mesecid);
            dodajUslov("RBR", c_avans_sve.getIntAtCol(s, "RBR"));
            dodajUslov("RADNIKID", aRadnikid);
            dodajUpis("BRUTO", bruto);
            dodajUpis("OSLOBIZNOS", oslobAvans);
            if (Dodatak.zunsrs()) {
                dodajUpis("OSLOB_POREZ", oslob_porezAvans);
            }
            dodajUpis("NEOPOREZ", neoporezAvans);
            dodajUpis("POREZOSNOV", porezosnovAvans);
            dodajUpis("NETO", netoAvans);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            dodajUpis("DATUM_U", new Date());
            insertTab("avans");
        } // for avansa
    }

    /**
     * Charges obustave from two sources: company rows with GRUPNE 'D' and the employee's radobus
     * rows valid for the period and run number. For each, the base starts from VarOsnovZaSindikat,
     * optionally plus topli, plus the advance payouts and, unless NA_ISPLATE, minus
     * AvansAkontacija; it is then reduced to a net figure and compared with NA_PLATU_PREKO before
     * a percentage or fixed amount is charged. The total goes to VarIznosObustava.
     */
    void obracunObustava(CursorTableModel c_radnici, int i) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("GRUPNE", "D");
        CursorTableModel c_obustave = readTab("obustave");
        double obr_obus_iznos;
        VarIznosObustava = 0;

        for (int j = 0; j < c_obustave.getRowCount(); j++) {
            obr_obus_iznos = 0;
            double osnovZaobustave = VarOsnovZaSindikat;
            SystemOut.println("-------------osnovZaobustave-111-------=" + osnovZaobustave);
            if (c_obustave.getBoolEunAtCol(j, "NA_TOPLI")) {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + wtopli_iznos, 2);
            }
            SystemOut.println("-------------osnovZaobustave-222-------=" + osnovZaobustave);
            if (c_obustave.getBoolEunAtCol(j, "NA_ISPLATE")) {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos, 2);
            } else {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos - AvansAkontacija, 2);
            }
            SystemOut.println("-------------osnovZaobustave-333a-------=" + osnovZaobustave);
            // When the base is only part of net plus topli plus advances, minuli rad is scaled
            // down, contributions from pay are removed in proportion, e.g. 800 of 1000 takes 80 %
            // of them, and tax in the share of the base above the exemptions; otherwise all tax
            // from pay is removed.
            if (osnovZaobustave < netoiznosw + wtopli_iznos + VarIznosAvansa) {
                if (osnovZaobustave < VarOsnovZaMinRad + minradw) {
                    SystemOut.println("-------------oVarOsnovZaMinRad-------=" + VarOsnovZaMinRad);
                    SystemOut.println("-------------minradw-------=" + minradw);
                    double procMinradw = (osnovZaobustave - minradw - wtopli_iznos) * 100 / VarOsnovZaMinRad;
                    SystemOut.println("-------------procMinradw-------=" + procMinradw);
                    double minradNaOsnovicuObustava = minradw * procMinradw / 100;
                    SystemOut.println("-------------razlikaMinrad-------=" + minradNaOsnovicuObustava);
                    osnovZaobustave -= minradw;
                    osnovZaobustave += minradNaOsnovicuObustava;
                    SystemOut.println("------------osnovZaobustave-razlikaMinrad-------=" + osnovZaobustave);
                }
                double procenatOsnoviceZaObustave = osnovZaobustave * 100 / (netoiznosw + wtopli_iznos + VarIznosAvansa);
                SystemOut.println("-------------osnovZaobustave bruto-------=" + osnovZaobustave);
                SystemOut.println("-------------procenatOsnoviceZaObustave-------=" + procenatOsnoviceZaObustave);
                double osnovicaZaPorezUkupna = netoiznosw + wtopli_iznos + VarIznosAvansa - minosnova_porezw - neoporeziv_novi;// ovo je osnovica poreza na sve dodatke
                SystemOut.println("-------------osnovicaZaPorezUkupna-------=" + osnovicaZaPorezUkupna);
                double osnovicaZaPorezObustave = osnovZaobustave - minosnova_porezw - neoporeziv_novi;//ovo je osnovica poreza na dodatke obustava
                SystemOut.println("-------------osnovicaZaPorezObustave-------=" + osnovicaZaPorezObustave);
                double procenatOsnoviceZaPorez = osnovicaZaPorezObustave * 100 / osnovicaZaPorezUkupna;//ovo je procenat od ukupne bruto osnovice
                SystemOut.println("-------------procenatOsnoviceZaPorez-------=" + procenatOsnoviceZaPorez);
                double doprinosi_obus = (VarIznosPorezaIzPlate - varIznosPoreza) * procenatOsnoviceZaObustave / 100; //ovo su samo doprinosi za obustave
                SystemOut.println("-------------VarIznosPorezaIzPlate-------=" + VarIznosPorezaIzPlate);
                SystemOut.println("-------------varIznosPoreza-------=" + varIznosPoreza);
                SystemOut.println("-------------doprinosi_obus-------=" + doprinosi_obus);
                osnovZaobustave = NumberUtil.round(osnovZaobustave - doprinosi_obus, 2);
                if (procenatOsnoviceZaPorez > 0) {
                    double porez_obus = varIznosPoreza * procenatOsnoviceZaPorez / 100; //ovo je samo porez za obustave
                    SystemOut.println("-------------porez_obus-------=" + porez_obus);
                    osnovZaobustave = NumberUtil.round(osnovZaobustave - porez_obus, 2);
                }
                SystemOut.println("-------------osnovZaobustave-neto-------=" + osnovZaobustave);
            } else {
                osnovZaobustave = NumberUtil.round(osnovZaobustave - VarIznosPorezaIzPlate, 2);
            }
            SystemOut.println("-------------osnovZaobustave-333b-------=" + osnovZaobustave);
            SystemOut.println("-------------VarOsnovZaSindikat-111-------=" + VarOsnovZaSindikat);
            SystemOut.println("-------------osnovZaobustave-444-------=" + osnovZaobustave);
            SystemOut.println("-------------NA_PLATU_PREKO-111-------=" + c_obustave.getDoubleAtCol(j, "NA_PLATU_PREKO"));
            // A deduction applies only when the net base exceeds NA_PLATU_PREKO, and SINDIKAT
            // obustave only to employees flagged SINDIKAT.
            if (osnovZaobustave > c_obustave.getDoubleAtCol(j, "NA_PLATU_PREKO")) {
                if (c_obustave.getBoolEunAtCol(j, "SINDIKAT")) {
                    if (c_radnici.getBoolEunAtCol(i, "SINDIKAT")) {
                        if (c_obustave.getDoubleAtCol(j, "PROCENAT") != 0) {
                            obr_obus_iznos = NumberUtil.round(c_obustave.getDoubleAtCol(j, "PROCENAT") * osnovZaobustave / 100, 2);
                        } else {
                            obr_obus_iznos = c_obustave.getDoubleAtCol(j, "IZNOS");
                        }
                    }
                } else {
                    if (c_obustave.getDoubleAtCol(j, "PROCENAT") != 0) {
                        obr_obus_iznos = NumberUtil.round(c_obustave.getDoubleAtCol(j, "PROCENAT") * osnovZaobustave / 100, 2);
                    } else {
                        obr_obus_iznos = c_obustave.getDoubleAtCol(j, "IZNOS");
                    }
                }
            }
            SystemOut.println("-------------VarIznosObustava-111-------=" + VarIznosObustava);
            VarIznosObustava += obr_obus_iznos;
            // Only nonzero company obustave are stored, while radobus rows below are stored even
            // at 0, together with ZIRORACUN.
            if (obr_obus_iznos != 0) {
                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                dodajUslov("OBUSTAVAID", c_obustave.getIntAtCol(j, "ID"));
                dodajUpis("PROCENAT", c_obustave.getDoubleAtCol(j, "PROCENAT"));
                dodajUpis("IZNOS", obr_obus_iznos);
                insertTab("obr_obus");
            }
        }

        // Periods compare as year × 100 + month, so a row from month 11 of one year to month 2 of
        // the next covers month 1.
        ArrayList<Object> params_radobus = new ArrayList<Object>();
        params_radobus.add(godina);
        params_radobus.add(mesec);
        params_radobus.add(godina);
        params_radobus.add(mesec);
        params_radobus.add(rbob);
        params_radobus.add(c_radnici.getIntAtCol(i, "ID"));
        String sql_radobus = "SELECT * FROM radobus " +
                " WHERE GODINA_OD*100+MESEC_OD <= ?*100+? " +
                " AND GODINA_DO*100+MESEC_DO >= ?*100+? " +
                " AND RBOB=? AND RADNIKID=?";
        CursorTableModel c_radobus = DataCollector.vratiKursorZa(sql_radobus, params_radobus);
        for (int r = 0; r < c_radobus.getRowCount(); r++) {
            obr_obus_iznos = 0;
            String ziroracun = c_radobus.getStringAtCol(r, "ZIRORACUN");
            double osnovZaobustave = VarOsnovZaSindikat;
            SystemOut.println("-------------osnovZaobustave-111a-------" + osnovZaobustave);
            if (c_radobus.getBoolEunAtCol(r, "NA_TOPLI")) {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + wtopli_iznos, 2);
            }
            SystemOut.println("-------------osnovZaobustave-222a-------" + osnovZaobustave);
            if (c_radobus.getBoolEunAtCol(r, "NA_ISPLATE")) {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos, 2);
            } else {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos - AvansAkontacija, 2);
            }
            SystemOut.println("-------------osnovZaobustave-333a-------" + osnovZaobustave);
            if (osnovZaobustave < netoiznosw + wtopli_iznos + VarIznosAvansa) {
                if (osnovZaobustave < VarOsnovZaMinRad + minradw) {
                    SystemOut.println("-------------oVarOsnovZaMinRad-------=" + VarOsnovZaMinRad);
                    SystemOut.println("-------------minradw-------=" + minradw);
                    double procMinradw = (osnovZaobustave - minradw - wtopli_iznos) * 100 / VarOsnovZaMinRad;
                    SystemOut.println("-------------procMinradw-------=" + procMinradw);
                    double minradNaOsnovicuObustava = minradw * procMinradw / 100;
                    SystemOut.println("-------------razlikaMinrad-------=" + minradNaOsnovicuObustava);
                    osnovZaobustave -= minradw;
                    osnovZaobustave += minradNaOsnovicuObustava;
                    SystemOut.println("------------osnovZaobustave-razlikaMinrad-------=" + osnovZaobustave);
                }
                double procenatOsnoviceZaObustave = osnovZaobustave * 100 / (netoiznosw + wtopli_iznos + VarIznosAvansa);
                SystemOut.println("-------------osnovZaobustave bruto-------=" + osnovZaobustave);
                SystemOut.println("-------------procenatOsnoviceZaObustave-------=" + procenatOsnoviceZaObustave);
                double osnovicaZaPorezUkupna = netoiznosw + wtopli_iznos + VarIznosAvansa - minosnova_porezw - neoporeziv_novi;// ovo je osnovica poreza na sve dodatke
                SystemOut.println("-------------osnovicaZaPorezUkupna-------=" + osnovicaZaPorezUkupna);
                double osnovicaZaPorezObustave = osnovZaobustave - minosnova_porezw - neoporeziv_novi;//ovo je osnovica poreza na dodatke obustava
                SystemOut.println("-------------osnovicaZaPorezObustave-------=" + osnovicaZaPorezObustave);
                double procenatOsnoviceZaPorez = osnovicaZaPorezObustave * 100 / osnovicaZaPorezUkupna;//ovo je procenat od ukupne bruto osnovice
                SystemOut.println("-------------procenatOsnoviceZaPorez-------=" + procenatOsnoviceZaPorez);
                double doprinosi_obus = (VarIznosPorezaIzPlate - varIznosPoreza) * procenatOsnoviceZaObustave / 100; //ovo su samo doprinosi za obustave
                SystemOut.println("-------------VarIznosPorezaIzPlate-------=" + VarIznosPorezaIzPlate);
                SystemOut.println("-------------varIznosPoreza-------=" + varIznosPoreza);
                SystemOut.println("-------------doprinosi_obus-------=" + doprinosi_obus);
                osnovZaobustave = NumberUtil.round(osnovZaobustave - doprinosi_obus, 2);
                if (procenatOsnoviceZaPorez > 0) {
                    double porez_obus = varIznosPoreza * procenatOsnoviceZaPorez / 100; //ovo je samo porez za obustave
                    SystemOut.println("-------------porez_obus-------=" + porez_obus);
                    osnovZaobustave = NumberUtil.round(osnovZaobustave - porez_obus, 2);
                }
                SystemOut.println("-------------osnovZaobustave-neto-------=" + osnovZaobustave);
            } else {
                osnovZaobustave = NumberUtil.round(osnovZaobustave - VarIznosPorezaIzPlate, 2);
            }
            SystemOut.println("-------------VarOsnovZaSindikat-111a-------" + VarOsnovZaSindikat);
            SystemOut.println("-------------osnovZaobustave-444a-------" + osnovZaobustave);
            SystemOut.println("-------------NA_PLATU_PREKO-111a-------" + c_radobus.getDoubleAtCol(r, "NA_PLATU_PREKO"));
            if (osnovZaobustave > c_radobus.getDoubleAtCol(r, "NA_PLATU_PREKO")) {
                // A radobus row with IZNOS 0 charges its percentage of the net base, e.g. 5 % of
                // 900 = 45; otherwise the fixed IZNOS.
                if (c_radobus.getDoubleAtCol(r, "IZNOS") == 0) {
                    obr_obus_iznos = NumberUtil.round(c_radobus.getDoubleAtCol(r, "PROCENAT") * osnovZaobustave / 100, 2);
                    SystemOut.println("--------------------->>>>>>>>>>>>>>>>>>" + c_radobus.getDoubleAtCol(r, "PROCENAT") + "*" + osnovZaobustave + "/100=" + obr_obus_iznos);
                } else {
                    obr_obus_iznos = c_radobus.getDoubleAtCol(r, "IZNOS");
                }
            }
            VarIznosObustava += obr_obus_iznos;
            SystemOut.println("-------------VarIznosObustava-222-------" + VarIznosObustava);
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            dodajUslov("OBUSTAVAID", c_radobus.getIntAtCol(r, "OBUSTAVAID"));
            dodajUpis("PROCENAT", c_radobus.getDoubleAtCol(r, "PROCENAT"));
            dodajUpis("IZNOS", obr_obus_iznos);
            dodajUpis("ZIRORACUN", ziroracun);
            insertTab("obr_obus");
        }
    }

    /**
     * Sums the employee's RATA for the month into ukupan_iznoskreditaw, which printPressed
     * subtracts from the amount to pay; a nonzero sum also writes a radkred row keyed by month and
     * employee with the organisational IDs.
     */
    void obracunKredita(CursorTableModel c_radnici, int i) {
        ArrayList<Object> params = new ArrayList<>();
        String sql_sum_kredit;
        CursorTableModel c_sum_kredit;
        params = new ArrayList<>();
        params.add(mesecid);
        params.add(c_radnici.getIntAtCol(i, "ID"));
        sql_sum_kredit = "SELECT sum(RATA) RATA  FROM radkred " +
                " WHERE MESECID = ? " +
                " AND RADNIKID = ? ";
        c_sum_kredit = DataCollector.vratiKursorZa(sql_sum_kredit, params);

        ukupan_iznoskreditaw = !c_sum_kredit.isEmpty() ? c_sum_kredit.getDoubleAtCol("RATA") : 0;

        if (ukupan_iznoskreditaw != 0) {
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
            dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
            if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
                dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(i, "ODJELJENJEID"));
            }
            dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
            dodajUpis("DELATNOSTID", c_radnici.getIntAtCol(i, "DELATNOSTID"));
            insertTab("radkred");
        }
    }
}
