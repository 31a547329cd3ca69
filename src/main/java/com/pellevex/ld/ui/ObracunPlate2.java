/*
 * Computes the monthly payroll for one worker or for every worker of the current company, and
 * shows one summary line per worker. The user enters year, month, calculation date and optionally
 * a worker code; unosIspravanDo checks them in screen order and copies the month's parameters into
 * fields that printPressed then reads. printPressed deletes the month's earlier results and loops
 * over the selected workers. For each worker it prices the hour rows and derives seniority pay,
 * gross, contributions, income tax, deductions and advances, writing to obracun, obr_porez,
 * obr_minrad, obr_obus, radnisati and avans. Database access goes through the inherited
 * dodajUslov/dodajUpis helpers followed by readTab, deleteTab or insertTab, or through
 * DataCollector with positional parameters.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

/**
 * A report frame whose grid, tblSpisak, shows kursor_zaMaluListu. Most state lives in instance
 * fields: the header values from saEkrana, the month parameters from unosIspravanDo, and a few
 * values that printPressed resets for each worker. A calculation therefore depends on
 * unosIspravanDo having succeeded, and printPressed calls it itself before doing any work.
 */
public class ObracunPlate2 extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    public static final String SQL_LIST = "SELECT SIFRAP,GODINA FROM OBRACUN ORDER BY SIFRAP"; // Query with columns and table name for getting list of records
    /**
     * Header inputs, left without initializers. Java runs field initializers after the superclass
     * constructor, and the constructor below uses txtGodina right after super, so an initializer
     * here would replace a component that already exists.
     */
    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtMesecNatpis;
    private JTextField txtDatum;
    private JTextField txtRadnik;
    private JTextField txtRadnikNatpis;
    /**
     * Values parsed by saEkrana; an empty or non-numeric entry becomes 0 through strToIntDef.
     */
    private int godina = 0;
    private int mesec = 0;
    /**
     * Key of the mesec row found by unosIspravanDo for the company, year, month and rbob, or 0
     * when there is no such row. rbob is never assigned in this class, so the lookup always asks
     * for RBOB 0.
     */
    private int mesecid = 0;
    private int rbob = 0;
    private Date datum = null;
    /**
     * radnik is the code the user typed, where 0 means all workers; radnikid is the RADNICI.ID
     * found for that code, and it narrows both the deletes and the worker query.
     */
    private int radnik = 0;
    private int radnikid = 0;
    /**
     * Month parameters copied from the mesec row by unosIspravanDo. When there is no row they take
     * the defaults set there: amounts 0 and the two booleans true.
     */
    private boolean resultMesec = false;
    private double mesec_sati = 0;
    private double mesec_neoporeziv = 0;
    private double mesec_koeficijent_korigovanja = 0;
    /**
     * mesec_plata_prije_oporezivanja selects between two tax models in printPressed. When it is
     * true, the corrected hourly rate, the registered-days share and the per-advance tax split
     * apply, and the gross-up divides by the contribution factor alone.
     */
    private boolean mesec_neto = true;
    private boolean mesec_plata_prije_oporezivanja = true;
    /**
     * Non-taxable amount of the current worker. It is cleared at the top of each worker iteration
     * and derived again in the tax steps. After the loop it holds the last worker's value, and
     * that value is what obracunPioBd receives.
     */
    private double neoporezivw = 0.0;
    private double mesec_minplata = 0;
    private double mesec_iznososlob = 0;
    private double mesec_pausal = 0;
    private double mesec_cenarada = 0;
    /**
     * Fixed contribution base of the month. mesec_osnovobus_pocetni keeps the loaded value, and
     * each worker starts again from that copy. When the base is nonzero, contributions are taken
     * from it instead of from the worker's own base.
     */
    private double mesec_osnovobus = 0;
    private double mesec_osnovobus_pocetni = 0;
    private double mesec_iznososlbd = 0;
    /**
     * Gross base of the current worker. It is set in the Opcije.netoubruto branch, then increased
     * by the benefit and fzo parts, and may be replaced before it is written as BRUTO.
     */
    private double varOsnovZaPorezBruto = 0;
    private double VarNeto = 0;
    /**
     * Replaced in onShow by the seven-column model from konstruisiKursor_zaMaluListu.
     * configureTable does nothing while the model has no columns.
     */
    CursorTableModel kursor_zaMaluListu = new CursorTableModel();
    CursorTableModel zbir_obracun;
    /**
     * Cursor on the selected mesec row, loaded by unosIspravanDo. printPressed reads its CENARADA
     * and SATI for every worker, so validation must run before the calculation.
     */
    CursorTableModel c_mesec;


    /**
     * Builds the frame at 650 by 455 and fills the year with the company's year. txtGodina already
     * exists right after super, so initComponents has run by that point.
     */
    public ObracunPlate2(Application aApp) {
        super(aApp,650,455, true);
        setTitle("Obračun sati i plate radnika po mjesecu");
        txtGodina.setText(Procedure.godina_preduzeca + "");
        pack();
        txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite obračun. Obavezan unos godine!");
    }

    // Initialize all components
    protected void initComponents() {
        // Initialize the first group of components for header fields (1st row)
        txtGodina = SwingUtil.createSelectAllTextField(50, true, 4);
        // Binding ProveraUnosaListener to txtGodina
        txtGodina.addFocusListener(
            new ProveraUnosaListener(this)
        );
        // Replaces the field's document with a NumberDocument of argument 4. This lines up with
        // the check in unosIspravanDo that the year text has four characters.
        txtGodina.setDocument(
            new NumberDocument(4)
        );

        // Month field. Its document takes argument 2 below, and unosIspravanDo accepts month
        // values from 1 to 13.
        txtMesec = SwingUtil.createSelectAllTextField(35, true, 4);
        // Binding ProveraUnosaListener to txtMesec
        txtMesec.addFocusListener(
            new ProveraUnosaListener(this)
        );
        txtMesec.setDocument(
            new NumberDocument(2)
        );

        // Shows the name of the selected month
        txtMesecNatpis = SwingUtil.createReadOnlyTextField(223);

        // Calculation date. saEkrana parses it with Util.strToDate. unosIspravanDo requires it to
        // fall in the chosen year and month, because the worker query, the coefficient lookup and
        // the seniority count all use it.
        txtDatum = SwingUtil.createSelectAllTextField(75, true);
        txtDatum.setDocument(
            new DateDocument()
        );
        // Binding ProveraUnosaListener to txtDatum
        txtDatum.addFocusListener(
            new ProveraUnosaListener(this)
        );

        // Initialize the second group of components for the second row
        txtRadnik = SwingUtil.createSelectAllTextField(35, true, 4);
        // Binding the ProveraUnosaListener to txtRadnik textfield.
        txtRadnik.addFocusListener(
            new ProveraUnosaListener(this)
        );
        
        // Worker code field with argument 6. An empty entry parses to 0, which unosIspravanDo
        // shows as all workers and printPressed treats as the whole company.
        txtRadnik.setDocument(
            new NumberDocument(6)
        );

        // Shows the name of the selected worker
        txtRadnikNatpis = SwingUtil.createReadOnlyTextField(318);

        // Lets the user browse the list of workers
        txtRadnik.addKeyListener(
            KeyListeners.browseRadnici(
                txtRadnik,
                application
            )
        );
        // Links between header fields:
        // - txtRadnik is linked with its label txtRadnikNatpis
        txtRadnik.addFocusListener(
            new NazivPoKljucuListener(
                txtRadnik, // Source field with the worker code
                txtRadnikNatpis, // Target label to display name
                "RADNICI", // Table name
                "SIFRA", // Column to search
                "concat_ws(' ',IME,OTAC,PREZIME)NAZIV", // Column to retrieve
                "SIFRAP", // Filter column
                new Integer(Procedure.sifra_preduzeca) // Filter value
            )
        );

        // Binding the ProveraUnosaListener to txtRadnikNatpis
        // Allowing focus
        txtRadnikNatpis.setFocusable(true);
        // Made focusable and given a ProveraUnosaListener. In unosIspravanDo, txtRadnikNatpis is
        // the last control compared, and it is reached only after the worker code has been
        // checked.
        txtRadnikNatpis.addFocusListener(
            new ProveraUnosaListener(this)
        );
    }

    // Initialize action buttons for border components
    protected void layoutComponentsEast(Container aContainer) {
        // Places one action button labelled Obračun in the east area. The DoAction is built with
        // this frame and the name KontrolaPrometa.
        JPanel row = createFlowPane();
        row.add(
            createButton(
                new DoAction(
                    this,
                    "Obračun",
                    "KontrolaPrometa"
                )
            )
        );
        aContainer.add(row);
    }

    /**
     * Runs the whole calculation. It first validates every header field, clears the summary list
     * and enforces the demo record limit, then deletes the month's earlier results and loops over
     * the selected workers. For each worker it prices the hour rows and adds seniority, bonus and
     * category deduction. It then grosses up, computes contributions and income tax, applies group
     * and personal deductions, loans and advances, and writes one obracun row plus one summary
     * line.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport){
    	/*Run this if block only if unos textfield godina , datum, mesec, radnik is valid!*/
    	if(unosIspravanDo(aControl)){
        	/*Check if there is record in the cursor.*/
        	if(!kursor_zaMaluListu.isEmpty()){
        		// Empties the summary rows so only this run's workers appear; configureTable sets
        		// the model on tblSpisak again.
        		kursor_zaMaluListu.setRowCount(0);
        		configureTable();
        	}
			CursorTableModel slogovi;
			// Check if the demo restriction applies
			if(Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){
        		// Query to get total count of records in obracun
				slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM obracun"+(Opcije.demo?" INNER JOIN mesec ON obracun.MESECID=mesec.ID WHERE mesec.SIFRAP="+Procedure.sifra_preduzeca:""),null);
				// Counts obracun rows, restricted to this company's months through the mesec join
				// when Opcije.demo is set; an empty cursor counts as 0. At 500 or more the method
				// returns before anything is deleted or calculated, and this applies only when the
				// company name equals the demo name compared above.
				int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;	
				 // If the number of records reaches 500, display a warning and stop execution
				if(br_slogova>=500){
					SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
					return;
				}		
			}
				
			/*Delete the previous calculation of the month (for the selected worker, if any)*/
			dodajUslov("MESECID", mesecid);
			// Every deleteTab below gets its own conditions: the month, plus the worker when one
			// was chosen. A single-worker run therefore leaves other workers' results in place.
			if(radnikid!=0)
              dodajUslov("RADNIKID", radnikid);
			deleteTab("obr_porez");

			dodajUslov("MESECID", mesecid);
			if(radnikid!=0)
              dodajUslov("RADNIKID", radnikid);
			deleteTab("dod_porez");

			dodajUslov("MESECID", mesecid);
			if(radnikid!=0)
              dodajUslov("RADNIKID", radnikid);
			deleteTab("obr_obus"); 

			dodajUslov("MESECID", mesecid);
			if(radnikid!=0)
              dodajUslov("RADNIKID", radnikid);
			deleteTab("obr_minrad"); 

			dodajUslov("MESECID", mesecid);
			if(radnikid!=0)
              dodajUslov("RADNIKID", radnikid);
			deleteTab("obracun"); 

			dodajUslov("MESECID", mesecid);
			if(radnikid!=0)
              dodajUslov("RADNIKID", radnikid);
			dodajUslov("AUTOMATSKI", "D");
			// Only automatic hour rows are removed from radnisati. Rows entered by hand remain and
			// are re-priced in the worker loop, while the automatic row is rebuilt for a worker
			// with no hours.
			deleteTab("radnisati"); 
			
			// The BD PIO option gives three values: whether it is on, a municipality code held as
			// its integer value, and a second code parsed from its description. Integer.parseInt
			// throws if the option is on and the description is not a number. A worker whose
			// municipality equals bdOpstina later has contributions summed under bdPioOpstina.
			boolean bdPioDrugaOpstina = Opcija.ukljuceno(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
			int bdPioOpstina = Opcija.vrednostInt(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
			int bdOpstina = bdPioDrugaOpstina ? Integer.parseInt(Opcija.opis(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA)) : 0;			
			// Parameters follow the query's placeholders in order: worker ID or company code, the
			// date twice, then the date's month (getMonth is zero-based, hence +1) and year
			// (getYear counts from 1900).
			ArrayList<Object> params = new ArrayList<>();
			if(radnikid!=0){
				params.add(radnikid);				
			}else{
				params.add(Procedure.sifra_preduzeca);
			}
			params.add(datum);
			params.add(datum);
			params.add(datum.getMonth() + 1);
			params.add(datum.getYear() + 1900);
			// Selects active workers (D='1') hired on or before the date. A worker marked released
			// (OTPUST='D') stays in only if released on or after the date, or within the same
			// month and year; for all other workers the SIFRA<>0 test decides.
			String sql = "SELECT * FROM radnici WHERE "+(radnik!=0? " ID=? ":" SIFRAP=?")+" AND D='1' AND DATZAP<=? AND if(OTPUST='D',DATODL>=? or (month(DATODL)=? and year(DATODL)=?),SIFRA<>0)";
			CursorTableModel c_radnici = DataCollector.vratiKursorZa(sql, params);

			
			/*Loop through each worker*/
			for(int i = 0; i < c_radnici.getRowCount(); i++){
				/*Set the variable to default 0.0*/
				double katcenrad_proc_odbitka = 0.0;
				double ucinak_procenat = 0.0;
				double ucinak_procenat1 = 0.0;
				double ucinak_iznos = 0.0;
				double ucinak_iznos1 = 0.0;
				double radnici_ukiznos = 0.0;
				double bruto_procenat = 0.0;			
				double bruto_procenat_porez = 0.0;	
				double wodbitak_iznos = 0.0;
				double ben_koefben = 0;
				int ben_sifrmben = 0;
				double minosnova_porezw = 0;
				// neoporezivw is a field, so it has to be cleared here for each worker.
				neoporezivw = 0.0;
                int prevozid = 0;      
    			int dani = 0;
                double prevoz = 0.0;
				mesec_osnovobus = mesec_osnovobus_pocetni;
				// Part-time workers have RADNISAT as their percent of full time and get a
				// proportional fixed base: a month base of 800 at RADNISAT 50 gives 400.
				// Restarting from mesec_osnovobus_pocetni undoes any scaling or zeroing done for
				// the previous worker.
				mesec_osnovobus = c_radnici.getDoubleAtCol(i, "RADNISAT")!= 0 ? mesec_osnovobus_pocetni*c_radnici.getDoubleAtCol(i, "RADNISAT")/100.0 : mesec_osnovobus_pocetni;			
	            // The worker's pay category supplies a deduction percent, read from its CENARADA
	            // column, and a fixed deduction amount. It also supplies two flags: MINRAD, which
	            // puts the deduction into the seniority base, and STIM, which adds the bonus to
	            // the deduction base.
	            dodajUslov("ID", c_radnici.getIntAtCol(i, "KATCENRADID"));				
				CursorTableModel c_katcenrad = readTab("katcenrad");
				boolean result = (!c_katcenrad.isEmpty());
	            // Set default value
				katcenrad_proc_odbitka = result ? c_katcenrad.getDoubleAtCol("CENARADA") : 0.0;
	            // Set default value
				wodbitak_iznos = result ? c_katcenrad.getDoubleAtCol("IZNOS") : 0.0;
				boolean katcenrad_minrad = result ? c_katcenrad.getBoolEunAtCol("MINRAD") : false;
				boolean katcenrad_stim = result ? c_katcenrad.getBoolEunAtCol("STIM") : false;
				dodajUslov("MESECID", mesecid);
	            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i,"ID"));
	            // A performance row for this month replaces the worker's UKIZNOS with two percent
	            // shares, each rounded to cents. IZNOS 1000 at 80% and IZNOS1 500 at 10% give
	            // 800.00 + 50.00 = 850.00.
	            CursorTableModel c_ucinak = readTab("ucinak");
	            result = (!c_ucinak.isEmpty());
	            // Set default value
				ucinak_procenat = result ? c_ucinak.getDoubleAtCol("PROCENAT") : 0.0;
	            // Set default value
	            ucinak_procenat1 = result ? c_ucinak.getDoubleAtCol("PROCENAT1") : 0.0;
				ucinak_iznos = result ? c_ucinak.getDoubleAtCol("IZNOS") : 0.0;
				ucinak_iznos1 = result ? c_ucinak.getDoubleAtCol("IZNOS1") : 0.0;
	            // Set default value
				radnici_ukiznos = result ? NumberUtil.round((ucinak_iznos * ucinak_procenat/100.0),2) +NumberUtil.round((ucinak_iznos1 * ucinak_procenat1/100.0),2)  : c_radnici.getDoubleAtCol(i,"UKIZNOS");
				SystemOut.println("UKIZNOS_"+c_radnici.getStringAtCol(i, "PREZIME")+" _ "+c_radnici.getDoubleAtCol(i, "UKIZNOS"));
				SystemOut.println("radnici_ukiznos_"+c_radnici.getStringAtCol(i, "PREZIME")+" _ "+radnici_ukiznos);
	            // The municipality's ENTITET selects the seniority rows here and, later, the tax
	            // rules, where BD and FBH are compared by name.
	            dodajUslov("SIFRA",c_radnici.getIntAtCol(i,"OPSTINA"));
				CursorTableModel c_opstina = readTab("opstina");
				// If the cursor is not empty, it gets the value as a string, otherwise it is empty.
				String opstina_entitet = !c_opstina.isEmpty() ? c_opstina.getStringAtCol("ENTITET") : "";
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	            dodajUslov("ENTITET",opstina_entitet);
				// Seniority percent per year of service for the company and entity. Without a row
				// the default depends on Opcije.verzija: 0.4 for S and 0.5 otherwise.
				CursorTableModel c_minrad = readTab("minuli");
				// Set default value
				double minuli_procenat = !c_minrad.isEmpty() ? c_minrad.getDoubleAtCol("PROCENAT") : (Opcije.verzija.equalsIgnoreCase("S") ? 0.4 : 0.5);
	            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	            dodajUslov("ENTITET",opstina_entitet);
				// An optional special rate applies to years above NA_STAZ_PREKO. With no row both
				// values are 0, which turns off the split at the seniority step.
				c_minrad = readTab("minuli_poseban");
				double minuli_poseban_procenat = !c_minrad.isEmpty() ? c_minrad.getDoubleAtCol("PROCENAT") : 0.0;
				int minuli_poseban_na_staz_preko = !c_minrad.isEmpty() ? c_minrad.getIntAtCol("NA_STAZ_PREKO") : 0;
                // ProracunStaza stores its result in the static Procedure.ukStazGodina, counted up
                // to the calculation date, so the call has to come right before that value is
                // read.
                Procedure.ProracunStaza(c_radnici.getIntAtCol(i, "ID"),datum); 
                int proc_radnik_godina = Procedure.ukStazGodina;

        		ArrayList<Object> paramsKoef = new ArrayList<>();
        		paramsKoef.add(c_radnici.getIntAtCol(i, "ID"));
        		paramsKoef.add(new java.sql.Date(datum.getTime()));
        		paramsKoef.add(new java.sql.Date(datum.getTime()));

        		// Takes the coefficient valid on the calculation date, where a DATUMDO equal to
        		// the fixed value in the query leaves the period open. Without a match, the
        		// worker's own KOEF is used.
        		sql = "SELECT KOEF "+
        				"FROM koef "+
        				"WHERE  RADNIKID=? AND "+
        				"DATUMOD <= ? and (DATUMDO >= ? OR DATUMDO='0001-01-01')";

        		CursorTableModel c_koef = DataCollector.vratiKursorZa(sql, paramsKoef);
        				
				double koef = !c_koef.isEmpty() ? c_koef.getDoubleAtCol("KOEF") : c_radnici.getDoubleAtCol(i, "KOEF");
				// With Opcije.start the base pay is the UKIZNOS or performance amount. Otherwise
				// it is the month's CENARADA times the coefficient, for example 300 × 2.5 = 750,
				// or 0 when no month row was found. The multiplication binds only to the second
				// branch.
				double osnovni_iznos_platew = (Opcije.start) ? radnici_ukiznos : (resultMesec ? c_mesec.getDoubleAtCol("CENARADA") : 0.0) * koef;	
				SystemOut.println("OSNOVNI_IZNOS_PLATE_"+c_radnici.getStringAtCol(i, "PREZIME")+" _ "+osnovni_iznos_platew);
				
				ArrayList<Object> params_por3 = new ArrayList<>();
				params_por3.add(Procedure.sifra_preduzeca);
				params_por3.add(c_radnici.getIntAtCol(i,"OPSTINA"));
				// Sums the rates of income-tax rows (POREZ='D') for the worker's municipality that
				// are not supplements and have TERET='N'. TERET is the same flag that marks
				// amounts taken from pay further down. This rate grosses up the correction amount
				// and later prices the exemptions.
				String sql_sum_por3 = "SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND POREZ.DODPRIM='N' AND POREZ.POREZ = 'D' AND  POREZ.TERET='N'";			
				CursorTableModel c_sum_por3 = DataCollector.vratiKursorZa(sql_sum_por3, params_por3);
				bruto_procenat_porez = !(c_sum_por3.isEmpty()) ? c_sum_por3.getDoubleAtCol("PROCENAT") : 0.0;
				SystemOut.println("BRUTO_PROCENAT_POREZ... "+bruto_procenat_porez);
	            double satnicaw = 0.0, satnica_korigovanaw = 0.0;
	            // Hourly rate to six decimals. With Opcije.gsatnica it is derived from the year:
	            // 1000 × 12 / 2080 = 5.769231 when gfs_preduzeca is 2080. Otherwise it is 1000 /
	            // 160 month hours = 6.25.
	            if(Opcije.gsatnica)
		            satnicaw = NumberUtil.round(((osnovni_iznos_platew*12.0)/Procedure.gfs_preduzeca),6);
					else
		            satnicaw = NumberUtil.round((osnovni_iznos_platew/c_mesec.getDoubleAtCol("SATI")),6);
					SystemOut.println("SATNICA NA NIVOU MJESECA_"+satnicaw);
					// The corrected rate adds the correction coefficient grossed up for tax.
					// Example: (1000 + 50/0.9)/160 = 6.597222. Under gsatnica the sum is multiplied
					// by 12 like the base, and divided by the yearly fund.
					if(mesec_plata_prije_oporezivanja){
						if(Opcije.gsatnica)
				            satnica_korigovanaw = NumberUtil.round(((osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1.0-(bruto_procenat_porez/100.0))))*12.0)/Procedure.gfs_preduzeca,6);
				            else
				            satnica_korigovanaw = NumberUtil.round(((osnovni_iznos_platew)+(mesec_koeficijent_korigovanja/(1.0-(bruto_procenat_porez/100.0))))/c_mesec.getDoubleAtCol("SATI"),6);
							SystemOut.println("KORIGOVANA SATNICA osnovni_iznos_platew_"+osnovni_iznos_platew);
							SystemOut.println("KORIGOVANA SATNICA mesec_koeficijent_korigovanja"+mesec_koeficijent_korigovanja);
							SystemOut.println("KORIGOVANA SATNICA 1-(bruto_procenat_porez/100)_"+(1.0-(bruto_procenat_porez/100.0)));
							SystemOut.println("KORIGOVANA SATNICA SATI"+c_mesec.getDoubleAtCol("SATI"));
							SystemOut.println("KORIGOVANA SATNICA mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100))_"+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100.0))));
							SystemOut.println("KORIGOVANA SATNICA osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100)))_"+(osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100.0)))));
							SystemOut.println("KORIGOVANA SATNICA (osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100))))/c_mesec.getDoubleAtCol('SATI')_"+((osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100.0))))/c_mesec.getDoubleAtCol("SATI")));
							SystemOut.println("KORIGOVANA SATNICA NA NIVOU MJESECA_"+satnica_korigovanaw);
						}					
	            dodajUslov("MESECID", mesecid);
				dodajUslov("RADNIKID", c_radnici.getIntAtCol(i,"ID"));																
				// Bonus for the month. A nonzero percent is applied later to the bonus base and
				// replaces the fixed amount; with a zero percent the fixed IZNOS stands.
				CursorTableModel c_stim = readTab("stim");
				result = !c_stim.isEmpty();
	            // Set default value
				double wstim_proc = result ? c_stim.getDoubleAtCol("PROCENAT") : 0.0;
				double wstim_iznos = result ? c_stim.getDoubleAtCol("IZNOS") : 0.0;
				SystemOut.println("STIMULACIJA_PROCENAT_"+wstim_proc+" STIMULACIJA_IZNOS_"+wstim_iznos);
				dodajUslov("MESECID", mesecid);
	            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
				// The meal allowance follows the same rule as the bonus: a nonzero percent is
				// applied to its base once all hours are summed.
				CursorTableModel c_topli = readTab("topli");
				result = !c_topli.isEmpty();
				double wtopli_proc = result ? c_topli.getDoubleAtCol("PROCENAT") : 0.0;
				double wtopli_iznos = result ? c_topli.getDoubleAtCol("IZNOS") : 0.0;
				SystemOut.println("TOPLI_PROCENAT_"+wtopli_proc+" TOPLI_IZNOS_"+wtopli_iznos);
	            // The mesto row for the worker's MESTO gives a percent and an amount, used only
	            // for workers flagged SAMODOP. The resulting samodop is subtracted from the
	            // payout.
	            dodajUslov("SIFRA", c_radnici.getIntAtCol(i, "MESTO"));
	            CursorTableModel rs = readTab("mesto");
	            result = !rs.isEmpty();
	            // Set default value
				double samod_proc = (result && c_radnici.getBoolEunAtCol(i, "SAMODOP")) ? rs.getDoubleAtCol("PROCENAT") : 0.0;
				double samod_iznos = (result && c_radnici.getBoolEunAtCol(i, "SAMODOP")) ? rs.getDoubleAtCol("IZNOS") : 0.0;
				SystemOut.println("MESTO_PROCENAT_"+samod_proc+" MESTO_IZNOS_"+samod_iznos);
				ArrayList<Object> params_avans = new ArrayList<>();
				params_avans.add(mesecid);
				params_avans.add(c_radnici.getIntAtCol(i,"ID"));

				// Sums advances whose repayment type has DOD='D'. Because the WHERE tests O.DOD,
				// the outer join keeps only advances that have a matching otplata row. The sum
				// enters the tax base and the base of deductions flagged NA_ISPLATE.
				String sql_avans = "SELECT SUM(A.IZNOS)ISPLATE "+
				    " FROM avans AS A "+
				    " LEFT OUTER JOIN otplata AS O ON A.OTPLATA=O.SIFRA "+
				    "WHERE A.MESECID=? AND A.RADNIKID=? AND O.DOD='D' GROUP BY A.RADNIKID";

				CursorTableModel c_avans = DataCollector.vratiKursorZa(sql_avans, params_avans);
				result = (!c_avans.isEmpty());
	            // Set default value
				double isplate_iznos = (result ? c_avans.getDoubleAtCol("ISPLATE") : 0.0);
				SystemOut.println("AVANS_IZNOS_"+isplate_iznos);
				/*Initiate variable every loop*/
				double ukupan_iznossatiw = 0;
	            double ukupan_brojSatiRedw = 0;
				double ukupan_iznossatiDodw = 0;
				double ukupan_brojsatiw = 0;
				double brsatibolw = 0;
				double netobolw = 0;
				double dodbolw = 0;


				double brsatiw = 0;

				double iznossatiw=0;
				double VarOsnovZaStim = 0;
				double VarOsnovZaOdbitak = 0;
				double VarOsnovZaTopli = 0;				
				double VarOsnovZaMinRad = 0;
				double varOsnovZaPorez = 0;			
				double VarOsnovZaSindikat = 0;
				double varOsnovZaBeneficije = 0;			

				double vrstasati_procenat = 0.0;
				double ben_iznos=0;
				dodajUslov("MESECID", mesecid);
				dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
				// Reads the worker's hour rows; after the delete above, these are the entered
				// ones. The first loop prices every type without DODPRIM, while supplement types
				// wait for the second loop, after seniority is known.
				CursorTableModel c_radnisati = readTab("radnisati");
				result = (!c_radnisati.isEmpty());

	/*If there is a row in the Cursor(c_radnisati)*/
				if(result){
					/*Loop through the Cursor rows.*/
					for(int j = 0; j < c_radnisati.getRowCount(); j++){				

						// Transport data comes from the last row with a nonzero PREVOZ, since
						// later rows overwrite earlier ones. It is written once to obracun.
						if (c_radnisati.getDoubleAtCol(j, "PREVOZ")!=0){
	                    prevozid = c_radnisati.getIntAtCol(j, "PREVOZID");
	          			dani = c_radnisati.getIntAtCol(j, "DANI");
	                    prevoz = c_radnisati.getDoubleAtCol(j, "PREVOZ");
	                    }
						dodajUslov("SIFRA", c_radnisati.getIntAtCol(j, "VRSTASATI"));
						CursorTableModel c_vrstaSati = readTab("vrstasati");
						result = (!c_vrstaSati.isEmpty());
						// Only non-supplement types are priced in this loop.
						if(!c_vrstaSati.getBoolEunAtCol("DODPRIM")){
		                    // Set default value
							vrstasati_procenat = result ? c_vrstaSati.getDoubleAtCol("PROCENAT") : 0.0;
		                    // Set default value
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
							boolean vrstasati_prekovremeni = result ? c_vrstaSati.getBoolEunAtCol("PREKOVREMENI") : false;
							boolean vrstasati_bolfirma = result ? c_vrstaSati.getBoolEunAtCol("BOLFIRMA") : false;
							boolean vrstasati_trudfirma = result ? c_vrstaSati.getBoolEunAtCol("TRUDFIRMA") : false;

							// Hours count toward the benefit base only when they are taxable and
							// belong to none of the four sick or maternity kinds.
							boolean vrstasati_beneficija = (result && vrstasati_porez) && 
									((!vrstasati_bolsiz) && (!vrstasati_bolfirma)) &&
									((!vrstasati_trudsiz) && (!vrstasati_trudfirma));
							SystemOut.println("VRSTASATI_BENEFICIJA_"+vrstasati_beneficija);			
							/*Check if VRSTASATI_IZNOSOM 1 or 0*/
							SystemOut.println("MESECID_"+mesecid+"RADNIKID_"+(c_radnici.getIntAtCol(i,"ID"))+" VRSTASATI_IZNOSOM_"+vrstasati_iznosom);
							if(vrstasati_iznosom)
								iznossatiw = c_radnisati.getDoubleAtCol(j, "IZNOSSATI");
							else{
								SystemOut.println("AUTOMATSKI_"+mesecid+" RADNIKID_"+(c_radnici.getIntAtCol(i,"ID"))+" RBR_"+(c_radnisati.getIntAtCol(j,"RBR")));
								// Standalone non-overtime hours, and any hours when there is no
								// corrected rate, use satnicaw; other hours use the corrected rate
								// at the type's percent. With a corrected rate, standalone hours
								// at a percent other than 100 are split: the 100% part at satnicaw
								// and the excess at the corrected rate. For rate 6.25, corrected
								// rate 6.597222, and 10 hours at 120%: 62.50 + 13.194444 gives
								// 75.69. Overtime gives 6.597222 × 10 × 1.2 = 79.17. With no
								// corrected rate, 6.25 × 10 × 1.2 = 75.00.
								iznossatiw = (vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0) ? NumberUtil.round((satnicaw*c_radnisati.getDoubleAtCol(j, "BROJSATI")*(vrstasati_samostalni && !vrstasati_prekovremeni && (satnica_korigovanaw > 0) && vrstasati_procenat != 100 ? 100.0 : vrstasati_procenat)/100.0)+(vrstasati_samostalni && !vrstasati_prekovremeni && vrstasati_procenat != 100 ? (satnica_korigovanaw*c_radnisati.getDoubleAtCol(j, "BROJSATI")*(vrstasati_procenat-100.0)/100.0) : 0.0),2):NumberUtil.round((satnica_korigovanaw*c_radnisati.getDoubleAtCol(j, "BROJSATI")*vrstasati_procenat)/100.0,2);
								// Only hours priced by the rate count toward the summary hours;
								// amount-entered rows add nothing here.
								ukupan_brojsatiw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
							}
							
							// Sick and maternity hours are kept apart for the obracun row. dodbolw
							// adds the part that a reduced percent left out: 70.00 paid at 70%
							// adds 70 × 30 / 70 = 30.00. A percent of 0 or 100 adds nothing, which
							// also avoids dividing by zero.
							if((vrstasati_bolsiz || vrstasati_trudsiz) || (vrstasati_bolfirma || vrstasati_trudfirma)){
								brsatibolw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
								netobolw += iznossatiw;
								SystemOut.println("**brsatiw--1--------"+brsatiw);
								dodbolw = NumberUtil.round(dodbolw+(iznossatiw*((c_vrstaSati.getDoubleAtCol("PROCENAT")!=0) && (c_vrstaSati.getDoubleAtCol("PROCENAT")!=100) ? (100.0-c_vrstaSati.getDoubleAtCol("PROCENAT"))/c_vrstaSati.getDoubleAtCol("PROCENAT") : 0.0)),2);
							}
							else{
								// Outside sick leave, only standalone types add to brsatiw; these
								// regular hours are used later to split the sick and regular
								// shares.
								if(vrstasati_samostalni){								
									brsatiw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
								}
								SystemOut.println("**brsatiw---2-------"+brsatiw);
							}
							
							// Each flagged base takes the entered amount for amount types and the
							// priced amount otherwise. For amount types iznossatiw was already set
							// from IZNOSSATI.
							if(vrstasati_stim)
								VarOsnovZaStim += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
							if(vrstasati_odbitak)
								VarOsnovZaOdbitak += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
							if(vrstasati_topli)
								VarOsnovZaTopli += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
							if(vrstasati_sindikat)
								VarOsnovZaSindikat += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
							if(vrstasati_minrad){
	              // With Opcije.mr_sat the seniority base is hours times the applied rate,
	              // unrounded, even for amount-entered rows; the choice of rate mirrors the
	              // pricing above. Without the option it is the row's amount.
	              if(Opcije.mr_sat)
	                VarOsnovZaMinRad += (c_radnisati.getDoubleAtCol(j, "BROJSATI")*((vrstasati_samostalni && !vrstasati_prekovremeni || !(satnica_korigovanaw>0)) ? (satnicaw*(vrstasati_samostalni && !vrstasati_prekovremeni && (satnica_korigovanaw>0) && vrstasati_procenat != 100 ? 100.0 : vrstasati_procenat)/100.0) : satnica_korigovanaw))+(vrstasati_samostalni && !vrstasati_prekovremeni && vrstasati_procenat != 100 ? (satnica_korigovanaw*c_radnisati.getDoubleAtCol(j, "BROJSATI")*(vrstasati_procenat-100.0)/100.0) : 0.0);
	              else
	                VarOsnovZaMinRad += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
	            }
							if(vrstasati_porez)
								varOsnovZaPorez += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
							if(vrstasati_beneficija)
								varOsnovZaBeneficije += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;


							ukupan_iznossatiw += iznossatiw;

							// Hours of types flagged REDSATI make up ukupan_brojSatiRedw, which
							// scales M4 supplements in the second loop.
							if(c_vrstaSati.getBoolEunAtCol("REDSATI")) {
								ukupan_brojSatiRedw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
							}
							// Writes the priced row back to radnisati under the same month, worker
							// and RBR, with the worker's organisation fields and AUTOMATSKI N. The
							// rate and amount are written only for rate-priced types, so amount
							// types keep their entered amount.
							dodajUslov("MESECID", mesecid);
							dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
							dodajUslov("RBR",c_radnisati.getIntAtCol(j,"RBR"));
							dodajUpis("ORGID",c_radnici.getIntAtCol(i,"ORGID"));
							dodajUpis("RJID",c_radnici.getIntAtCol(i,"RJID"));
							dodajUpis("RADNOMESTOID",c_radnici.getIntAtCol(i,"RADNOMESTOID"));
							dodajUpis("AUTOMATSKI","N");
							dodajUpis("OPSTINA",c_radnici.getIntAtCol(i,"OPSTINA"));
							if(!vrstasati_iznosom){
								dodajUpis("SATNICA",(vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0) ? satnicaw : satnica_korigovanaw);
								dodajUpis("IZNOSSATI",iznossatiw);
							}
							insertTab("radnisati");
							}
						}
				}else{
	/*No hours entered: an automatic row of hours type 1 is created for the whole month*/
					dodajUslov("SIFRA", 1);
					// With no hours entered, hour type 1 supplies the defaults. If that type is
					// missing, the deduction flag defaults to true and the sick flags to true, so
					// the benefit test below fails.
					CursorTableModel c_vrstaSati = readTab("vrstasati");
					result = (!c_vrstaSati.isEmpty());
	                // Set default value
					vrstasati_procenat = result ? c_vrstaSati.getDoubleAtCol("PROCENAT") : 0.0;
	                // Set default value
					double radnisati_vrstasati = result ? c_vrstaSati.getDoubleAtCol("SIFRA") : 0.0;
	                // Set default value
					double pom_mesec_sati = 0;
	                // Set default value
					boolean vrstasati_stim = result ? c_vrstaSati.getBoolEunAtCol("STIM") : false;
	                // Set default value
	                boolean vrstasati_odbitak = result ? c_vrstaSati.getBoolEunAtCol("ODBITAK") : true;
	                // Set default value
	                boolean vrstasati_topli = result ? c_vrstaSati.getBoolEunAtCol("TOPLI") : false;
	                // Set default value
	                boolean vrstasati_minrad = result ? c_vrstaSati.getBoolEunAtCol("MINRAD") : false;
	                // Set default value
	                boolean vrstasati_sindikat = result ? c_vrstaSati.getBoolEunAtCol("SINDIKAT") : false;
	                // Set default value
	                boolean vrstasati_porez = result ? c_vrstaSati.getBoolEunAtCol("POREZ") : false;
	                // Set default value
	                boolean vrstasati_bolsiz = result ? c_vrstaSati.getBoolEunAtCol("BOLSIZ") : true;
	                // Set default value
	                boolean vrstasati_trudsiz = result ? c_vrstaSati.getBoolEunAtCol("TRUDSIZ") : true;
	                // Set default value
					boolean vrstasati_iznosom = result ? c_vrstaSati.getBoolEunAtCol("IZNOSOM") : false;
	                // Set default value
					boolean vrstasati_bolfirma = result ? c_vrstaSati.getBoolEunAtCol("BOLFIRMA") : false;
	                // Set default value
					boolean vrstasati_trudfirma = result ? c_vrstaSati.getBoolEunAtCol("TRUDFIRMA") : false;					
	                
	/*Part-time workers (RADNISAT != 0) get the matching share of the month's hours*/
	                pom_mesec_sati = (c_radnici.getDoubleAtCol(i, "RADNISAT")!= 0 ? (NumberUtil.round((mesec_sati*c_radnici.getDoubleAtCol(i, "RADNISAT"))/100.0,0)) : mesec_sati);
					// Part-time example: 168 month hours at RADNISAT 50 give 84, rounded to whole
					// hours. An amount-type code 1 pays UKIZNOS or the performance amount
					// directly; otherwise the amount is rate × hours × percent, for example 6.25 ×
					// 84 × 100% = 525.00.
					iznossatiw = (vrstasati_iznosom ? radnici_ukiznos : NumberUtil.round(((satnicaw*pom_mesec_sati)*(vrstasati_procenat)/100.0),2));
					brsatiw += pom_mesec_sati;
					// The automatic row gets RBR 1 and AUTOMATSKI D, which is what the delete at
					// the start of the next run removes.
					dodajUslov("MESECID", mesecid);
					dodajUslov("RADNIKID", c_radnici.getIntAtCol(i,"ID"));
					SystemOut.println("AUTOMATSKI SATI MESECID_"+mesecid+" RADNIKID_"+(c_radnici.getIntAtCol(i,"ID")));
					dodajUpis("RBR",1);
					dodajUpis("VRSTASATI",radnisati_vrstasati);
					dodajUpis("BROJSATI",pom_mesec_sati);
					dodajUpis("SATNICA",satnicaw);
					dodajUpis("IZNOSSATI",iznossatiw);
					dodajUpis("OPSTINA",c_radnici.getIntAtCol(i,"OPSTINA"));
					dodajUpis("ORGID",c_radnici.getIntAtCol(i,"ORGID"));
					dodajUpis("RJID",c_radnici.getIntAtCol(i,"RJID"));
					dodajUpis("RADNOMESTOID",c_radnici.getIntAtCol(i,"RADNOMESTOID"));
					dodajUpis("AUTOMATSKI","D");
					insertTab("radnisati");
					if(vrstasati_stim)
						VarOsnovZaStim += iznossatiw;
					if (vrstasati_odbitak)
						VarOsnovZaOdbitak += iznossatiw;
					if(vrstasati_topli)
						VarOsnovZaTopli += iznossatiw;
					if(vrstasati_minrad){
	                    // With Opcije.mr_sat the seniority base is hours times the plain rate,
	                    // ignoring the type's percent.
	                    if(Opcije.mr_sat)
	                      VarOsnovZaMinRad += pom_mesec_sati * satnicaw;
	                    else
	                      VarOsnovZaMinRad += iznossatiw;
	                }
					if(vrstasati_sindikat)
						VarOsnovZaSindikat += iznossatiw;
					if(vrstasati_porez)
						varOsnovZaPorez += iznossatiw;
					boolean vrstasati_beneficija = (result && vrstasati_porez) && 
							((!vrstasati_bolsiz) && (!vrstasati_bolsiz)) &&
							((!vrstasati_bolfirma) && (!vrstasati_trudsiz)) &&
							((!vrstasati_trudfirma));
					if(vrstasati_beneficija)
						varOsnovZaBeneficije += iznossatiw;
					ukupan_iznossatiw += iznossatiw;
					ukupan_brojsatiw += mesec_sati;
					if(c_vrstaSati. getBoolEunAtCol("REDSATI")) {
						ukupan_brojSatiRedw += pom_mesec_sati;
					}
					SystemOut.println("AUTOMATSKI SATI... MESECID_"+mesecid+" RADNIKID_"+(c_radnici.getIntAtCol(i,"ID"))+" iznossatiw_"+iznossatiw+" ukupan_brojsatiw_"+ukupan_brojsatiw+" VarOsnovZaBeneficije_"+varOsnovZaBeneficije);
				}
				
				// Percents are applied only now, after both bases are complete: a meal percent of
				// 10 on a base of 900 gives 90, replacing the fixed amount. With Opcije.topli_u_mr
				// the meal amount also enters the seniority base, so this step must come before
				// the seniority step.
				if(wtopli_proc != 0.0) wtopli_iznos = VarOsnovZaTopli * (wtopli_proc / 100.0);
				if(Opcije.topli_u_mr) VarOsnovZaMinRad += wtopli_iznos;
				if(wstim_proc != 0.0) wstim_iznos = VarOsnovZaStim * (wstim_proc / 100.0);
				// A nonzero category percent is taken of the deduction base, widened by the bonus
				// when the STIM flag is set: 800 at 10% gives 80. With a zero percent, the fixed
				// IZNOS from katcenrad stays.
				if(katcenrad_proc_odbitka != 0.0){
					if(katcenrad_stim)
						VarOsnovZaOdbitak += wstim_iznos;
					wodbitak_iznos = (VarOsnovZaOdbitak * (katcenrad_proc_odbitka / 100.0));
				}			
				double minradw = 0;

				// The special rate applies when it is positive, differs from the normal rate, and
				// service exceeds its threshold. Base B is the seniority base plus the bonus (with
				// Opcije.stim_u_mr) and the category deduction (with MINRAD). When that sum is
				// positive, B also includes the correction amount grossed up by the tax rate. With
				// B 1000, a 20-year threshold at 0.5, and 25 years with 0.6 above it: 1000 × 20 ×
				// 0.5% = 100, plus 1000 × 5 × 0.6% = 30, for 130.
				if((minuli_poseban_procenat > 0) && (minuli_poseban_procenat != minuli_procenat) && (proc_radnik_godina > minuli_poseban_na_staz_preko)){

					double minrad_do = NumberUtil.round(
						( VarOsnovZaMinRad + (Opcije.stim_u_mr ? wstim_iznos : 0.0) +
						( katcenrad_minrad ? wodbitak_iznos : 0.0 ) +
						( (VarOsnovZaMinRad + (Opcije.stim_u_mr ? wstim_iznos : 0.0) +
						( katcenrad_minrad ? wodbitak_iznos : 0.0 )) > 0 ? mesec_koeficijent_korigovanja : 0.0)/(1.0-(bruto_procenat_porez/100.0)) )*(minuli_poseban_na_staz_preko)*minuli_procenat/100.0,2);

					double minrad_preko = NumberUtil.round(
						( VarOsnovZaMinRad + (Opcije.stim_u_mr ? wstim_iznos : 0.0) +
						( katcenrad_minrad ? wodbitak_iznos : 0.0 ) +
						( (VarOsnovZaMinRad + (Opcije.stim_u_mr ? wstim_iznos : 0.0) +
						( katcenrad_minrad ? wodbitak_iznos : 0.0 ) ) > 0 ? mesec_koeficijent_korigovanja : 0.0)/(1.0-(bruto_procenat_porez/100.0)) )*(proc_radnik_godina - minuli_poseban_na_staz_preko)*minuli_poseban_procenat/100.0,2);

					minradw = NumberUtil.round((minrad_do+minrad_preko),2);

					// Each part is stored in obr_minrad with its percent among the key conditions
					// and its years in STAZ. The single-rate case below writes no obr_minrad row.
					dodajUslov("MESECID", mesecid);
					dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
					dodajUslov("PROCENAT",minuli_procenat);
					dodajUpis("STAZ",minuli_poseban_na_staz_preko);
					dodajUpis("MINRAD",minrad_do);
					insertTab("obr_minrad");

					dodajUslov("MESECID", mesecid);
					dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
					dodajUslov("PROCENAT",minuli_poseban_procenat);
					dodajUpis("STAZ",(proc_radnik_godina - minuli_poseban_na_staz_preko));
					dodajUpis("MINRAD",minrad_preko);
					insertTab("obr_minrad");

				}else{
					// One rate covers all years: B 1000 with 25 years at 0.5 gives 125.00. The
					// bonus enters B only with Opcije.stim_u_mr.
					if(Opcije.stim_u_mr){
						minradw = NumberUtil.round(((VarOsnovZaMinRad + wstim_iznos + (katcenrad_minrad ? wodbitak_iznos : 0) +
							((VarOsnovZaMinRad + wstim_iznos + (katcenrad_minrad ? wodbitak_iznos : 0))>0 ? mesec_koeficijent_korigovanja : 0.0)/(1.0-(bruto_procenat_porez/100.0)) ))*(proc_radnik_godina)*minuli_procenat/100.0,2);
            
					}
	                else
	                  minradw = NumberUtil.round(((VarOsnovZaMinRad + (katcenrad_minrad ? wodbitak_iznos : 0) + 
	                  ((VarOsnovZaMinRad + (katcenrad_minrad ? wodbitak_iznos : 0))>0 ? mesec_koeficijent_korigovanja : 0.0)/(1.0-(bruto_procenat_porez/100.0)) ))*(proc_radnik_godina)*minuli_procenat/100.0,2);
	            }	

	    // Supplement types (DODPRIM) are priced here because their formula can include minradw.
	    // When no hours were entered the cursor is empty and this loop does nothing, since the
	    // automatic row is not in that cursor.
	    for(int j = 0; j < c_radnisati.getRowCount(); j++){				

				if (c_radnisati.getDoubleAtCol(j, "PREVOZ")!=0){
	              prevozid = c_radnisati.getIntAtCol(j, "PREVOZID");
	          			dani = c_radnisati.getIntAtCol(j, "DANI");
	              prevoz = c_radnisati.getDoubleAtCol(j, "PREVOZ");
	          }

			dodajUslov("SIFRA", c_radnisati.getIntAtCol(j, "VRSTASATI"));
			CursorTableModel c_vrstaSati = readTab("vrstasati");
			result = (!c_vrstaSati.isEmpty());					
			if(c_vrstaSati. getBoolEunAtCol("DODPRIM")){
	                    // Set default value
				vrstasati_procenat = result ? c_vrstaSati.getDoubleAtCol("PROCENAT") : 0.0;
	                    // Set default value
				boolean vrstasati_iznosom = result ? c_vrstaSati.getBoolEunAtCol("IZNOSOM") : false;
				boolean vrstasati_stim = result ? c_vrstaSati.getBoolEunAtCol("STIM") : false;
				boolean vrstasati_topli = result ? c_vrstaSati.getBoolEunAtCol("TOPLI") : false;
				boolean vrstasati_porez = result ? c_vrstaSati.getBoolEunAtCol("POREZ") : false;
				boolean vrstasati_sindikat = result ? c_vrstaSati.getBoolEunAtCol("SINDIKAT") : false;
				boolean vrstasati_odbitak = result ? c_vrstaSati.getBoolEunAtCol("ODBITAK") : false;
				boolean vrstasati_bolsiz = result ? c_vrstaSati.getBoolEunAtCol("BOLSIZ") : false;
				boolean vrstasati_trudsiz = result ? c_vrstaSati.getBoolEunAtCol("TRUDSIZ") : false;
				boolean vrstasati_samostalni = result ? c_vrstaSati.getBoolEunAtCol("SAMOSTALNI") : false;
				boolean vrstasati_prekovremeni = result ? c_vrstaSati.getBoolEunAtCol("PREKOVREMENI") : false;
				boolean vrstasati_bolfirma = result ? c_vrstaSati.getBoolEunAtCol("BOLFIRMA") : false;
				boolean vrstasati_trudfirma = result ? c_vrstaSati.getBoolEunAtCol("TRUDFIRMA") : false;

				boolean vrstasati_beneficija = (result && vrstasati_porez) && 
						((!vrstasati_bolsiz) && (!vrstasati_bolsiz)) &&
						((!vrstasati_bolfirma) && (!vrstasati_trudsiz)) &&
						((!vrstasati_trudfirma));
				SystemOut.println("VRSTASATI_BENEFICIJA_"+vrstasati_beneficija);

				SystemOut.println("MESECID_"+mesecid+"RADNIKID_"+(c_radnici.getIntAtCol(i,"ID"))+" VRSTASATI_IZNOSOM_"+vrstasati_iznosom);
				if(vrstasati_iznosom)
					iznossatiw = c_radnisati.getDoubleAtCol(j, "IZNOSSATI");
				else{
					SystemOut.println("AUTOMATSKI_"+mesecid+" RADNIKID_"+(c_radnici.getIntAtCol(i,"ID"))+" RBR_"+(c_radnisati.getIntAtCol(j,"RBR")));
					// A supplement multiplies a monthly base by BROJSATI and the percent. The base
					// is the base pay; for M4 types under Opcije.gsatnica it is pay per average
					// month hour times hours, meaning regular plus sick hours with OPCIJA_BOLNICA,
					// else REDSATI hours. OPCIJA_BOLNICA also adds seniority, and the correction
					// amount is grossed up by the tax rate. Pay 1000 with BROJSATI 1 at 10% gives
					// 100.00. M4 with gfs 2080 and 168 regular hours gives 1000 / 173.33 × 168 =
					// 969.23, and then 96.92.
					iznossatiw = NumberUtil.round((((c_vrstaSati.getBoolEunAtCol("M4") && Opcije.gsatnica) ? ((osnovni_iznos_platew / (Procedure.gfs_preduzeca / 12)) * (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) ? (brsatiw+brsatibolw) : ukupan_brojSatiRedw)) : osnovni_iznos_platew) + (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) ? minradw : 0.0) + (mesec_koeficijent_korigovanja/(1.0-(bruto_procenat_porez/100.0))))*c_radnisati.getDoubleAtCol(j, "BROJSATI")*vrstasati_procenat/100.0,2);
					ukupan_brojsatiw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
				}				
				
				if((vrstasati_bolsiz || vrstasati_trudsiz) || (vrstasati_bolfirma || vrstasati_trudfirma)){
					brsatibolw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
					netobolw += iznossatiw;
					SystemOut.println("**brsatiw--1--------"+brsatiw);
					dodbolw = NumberUtil.round(dodbolw+(iznossatiw*((c_vrstaSati.getDoubleAtCol("PROCENAT")!=0) && (c_vrstaSati.getDoubleAtCol("PROCENAT")!=100) ? (100.0-c_vrstaSati.getDoubleAtCol("PROCENAT"))/c_vrstaSati.getDoubleAtCol("PROCENAT") : 0.0)),2);
				}
				else{
					if(vrstasati_samostalni){
						brsatiw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
					}
					SystemOut.println("**brsatiw---2-------"+brsatiw);
				}

				
				if(vrstasati_stim)
					VarOsnovZaStim += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
				if(vrstasati_odbitak)
					VarOsnovZaOdbitak += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
				if(vrstasati_topli)
					VarOsnovZaTopli += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
				if(vrstasati_sindikat)
					VarOsnovZaSindikat += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
				if(vrstasati_porez)
					varOsnovZaPorez += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
				if(vrstasati_beneficija)
					varOsnovZaBeneficije += vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw;
				// Supplements go to ukupan_iznossatiDodw, separate from the hour amounts but added
				// to the net and summary totals. They do not enter the seniority base, which is
				// already computed.
				ukupan_iznossatiDodw += iznossatiw;
				dodajUslov("MESECID", mesecid);
				dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
				dodajUslov("RBR",c_radnisati.getIntAtCol(j,"RBR"));
				dodajUpis("ORGID",c_radnici.getIntAtCol(i,"ORGID"));
				dodajUpis("RJID",c_radnici.getIntAtCol(i,"RJID"));
				dodajUpis("RADNOMESTOID",c_radnici.getIntAtCol(i,"RADNOMESTOID"));
				dodajUpis("AUTOMATSKI","N");
				dodajUpis("OPSTINA",c_radnici.getIntAtCol(i,"OPSTINA"));
				if(!vrstasati_iznosom){
					dodajUpis("SATNICA",(vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0) ? satnicaw : satnica_korigovanaw);
					dodajUpis("IZNOSSATI",iznossatiw);
				}
				insertTab("radnisati");
			}
		}

	// Net before tax: hours, supplements, seniority, bonus and category deduction. The union base
	// gets the same additions, apart from the hour amounts it already holds.
	double netoiznosw = ukupan_iznossatiw+ukupan_iznossatiDodw+minradw+wstim_iznos+wodbitak_iznos;
	VarOsnovZaSindikat = VarOsnovZaSindikat+minradw+wstim_iznos+wodbitak_iznos;
	double VarIznosPorezaIzPlate = 0.0;
	double VarIznosPoreza = 0.0;
	double dotacijaw = 0.0;
	double procenatw = 0.0;
	double pom_mesec_minplata = 0.0;
	double varOsnovZaPorez1 = 0.0;       
	boolean porodilje = false;
  double porez_umanjenje = 0.0;
  double varIznosPoreza = 0.0;
  double procenatPrijavljenihDana = 0.0;
	// Share of the month the worker was registered (hired or released during the month)
	if( mesec_plata_prije_oporezivanja && !c_radnici.getBoolEunAtCol(i,"NEOP_PROC") && (
			(c_radnici.getDateAtCol(i,"DATZAP").after(Util.strToDate("01."+ TextUtil.padLeft(""+mesec,2,"0") + "." + godina))) ||
			((c_radnici.getDateAtCol(i,"DATODL").after(Util.strToDate("01."+ TextUtil.padLeft(""+mesec,2,"0") + "." + godina)) &&
			(c_radnici.getDateAtCol(i,"DATODL").before(Util.strToDate(TextUtil.padLeft(""+Procedure.SetBrojDana(godina,mesec),2,"0") + "." + TextUtil.padLeft(""+mesec,2,"0") + "." + godina))))))
  ) {
    // This applies only under mesec_plata_prije_oporezivanja, for workers without NEOP_PROC who
    // were hired after the first of the month or released strictly inside it. The span runs from
    // the later of the hire date and the first, to the release date or the last day. Days 11 to 30
    // of a 30-day month, with brojDanaOdDo giving 19, yield 20 days and 66.67%; this percent later
    // scales the non-taxable amount.
    double mjesecBrojDana = Procedure.SetBrojDana(godina,mesec);
    Date datumOd = c_radnici.getDateAtCol(i,"DATZAP").after(Util.strToDate("01."+ TextUtil.padLeft(""+mesec,2,"0") + "." + godina)) ? c_radnici.getDateAtCol(i,"DATZAP") : Util.strToDate("01."+ TextUtil.padLeft(""+mesec,2,"0") + "." + godina);
    Date datumDo = (c_radnici.getDateAtCol(i,"DATODL").after(Util.strToDate("01."+ TextUtil.padLeft(""+mesec,2,"0") + "." + godina)) && (c_radnici.getDateAtCol(i,"DATODL").before(Util.strToDate(TextUtil.padLeft(""+((int)mjesecBrojDana),2,"0") + "." + TextUtil.padLeft(""+mesec,2,"0") + "." + godina)))) ? c_radnici.getDateAtCol(i,"DATODL") : Util.strToDate(TextUtil.padLeft(""+((int)mjesecBrojDana),2,"0") + "." + TextUtil.padLeft(""+mesec,2,"0") + "." + godina);
    double radnikBrojDana = Procedure.brojDanaOdDo(datumOd, datumDo)+1;  // both days inclusive
    procenatPrijavljenihDana = NumberUtil.round((radnikBrojDana*100)/mjesecBrojDana,2);
    SystemOut.println(" datumOd = " + datumOd);
    SystemOut.println(" datumDo = " + datumDo);
    SystemOut.println(" radnikBrojDana = " + radnikBrojDana);
    SystemOut.println(" procenatPrijavljenihDana = " + procenatPrijavljenihDana);
  }
		
	// The tax base gains seniority, bonus, deduction, meal and the DOD advances; the benefit base
	// gains only the bonus and deduction.
	varOsnovZaPorez += minradw+wstim_iznos+wodbitak_iznos+wtopli_iznos+isplate_iznos;
	varOsnovZaBeneficije += wstim_iznos+wodbitak_iznos;

	// The minimum wage is scaled by the part-time percent: 500 at RADNISAT 50 gives 250.
	if(c_radnici.getDoubleAtCol(i, "RADNISAT")!= 0) pom_mesec_minplata = mesec_minplata*c_radnici.getDoubleAtCol(i, "RADNISAT")/100.0; else pom_mesec_minplata = mesec_minplata;

	// With Opcije.dotacija, workers not flagged BOLOVANJE are topped up to the minimum. A net of
	// 420 against 500 gives a top-up of 80 and a net of 500, and the tax base grows by 80.
	if(Opcije.dotacija && !c_radnici.getBoolEunAtCol(i,"BOLOVANJE") && (netoiznosw < pom_mesec_minplata)){
		dotacijaw = pom_mesec_minplata - netoiznosw;
		netoiznosw = pom_mesec_minplata;
		varOsnovZaPorez += dotacijaw;
	}

	// Under Opcije.netoubruto the tax base is grossed up with the sum of contribution rates
	// (POREZ='N'). The rates are taken under bdPioOpstina only when the BD PIO option is on, the
	// worker's municipality equals bdOpstina, and the period is not before the last month of the
	// cutoff year tested in the expression.
	if(Opcije.netoubruto){

		ArrayList<Object> params_por2 = new ArrayList<>();
		params_por2.add(Procedure.sifra_preduzeca);
		// opstina
		params_por2.add((godina <= 2012 && !(godina == 2012 && mesec == 12)) || (!bdPioDrugaOpstina || !(c_radnici.getIntAtCol(i,"OPSTINA")==bdOpstina)) ? c_radnici.getIntAtCol(i,"OPSTINA"):bdPioOpstina);

		// For entity BD, each column-3 row takes the rate of the column-3 row of the worker's
		// OPSTINAZ when one exists, through the self join; other rows keep their own rate.
		// OPSTINAZ is concatenated into the SQL text, while the other values are parameters.
		String sql_sum_por2 = (opstina_entitet.equalsIgnoreCase("BD") ?
					"SELECT SUM(IF(POREZ.KOLONA=3,COALESCE(POR_FZO.PROCENAT,POREZ.PROCENAT),POREZ.PROCENAT))PROCENAT FROM porez POREZ LEFT OUTER JOIN porez POR_FZO "+
					        "ON POR_FZO.KOLONA=3 AND POR_FZO.OPSTINA="+c_radnici.getIntAtCol(i,"OPSTINAZ")+" WHERE POREZ.SIFRAP = ? AND "+
					        "POREZ.OPSTINA=? AND "+
					        " POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' "+
					        "AND  POREZ.TERET='N'":
					"SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ WHERE POREZ.SIFRAP = ? AND "+
							"POREZ.OPSTINA=? AND "+
					        " POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' "+
					        "AND  POREZ.TERET='N'");
		CursorTableModel c_sum_por2 = DataCollector.vratiKursorZa(sql_sum_por2, params_por2);
	    // Set default value
		bruto_procenat = !(c_sum_por2.isEmpty()) ? c_sum_por2.getDoubleAtCol("PROCENAT") : 0.0;
		SystemOut.println("BRUTO_PROCENAT... "+bruto_procenat);

		// The month's non-taxable amount applies unless the worker has POR_NE or the entity is BD.
		// Without NEOP_PROC it is capped at the tax base.
		if(!(c_radnici.getBoolEunAtCol(i,"POR_NE")) && !(opstina_entitet.equalsIgnoreCase("BD")))
		    neoporezivw = mesec_neoporeziv;

		if(!(c_radnici.getBoolEunAtCol(i,"NEOP_PROC")) && (neoporezivw > varOsnovZaPorez)) neoporezivw = varOsnovZaPorez;

		// The personal exemption is KOEFOSLOB times the month's exemption amount (the BD amount
		// for BD), plus the BD flat amount, plus KAMATE: 1.5 × 300 + 0 gives 450. It may not
		// exceed the base left after the non-taxable part.
		minosnova_porezw = NumberUtil.round(( (c_radnici.getDoubleAtCol(i,"KOEFOSLOB") * ( (!opstina_entitet.equalsIgnoreCase("BD")) ? mesec_iznososlob : mesec_iznososlbd )) +
		( (!opstina_entitet.equalsIgnoreCase("BD")) ? 0 : mesec_pausal ) + (c_radnici.getDoubleAtCol(i,"KAMATE")) )
		,4);

					if(minosnova_porezw > (varOsnovZaPorez-neoporezivw)){
						minosnova_porezw = NumberUtil.round((varOsnovZaPorez-neoporezivw),2);
					}
		SystemOut.println("--VarOsnovZaPorez---------"+varOsnovZaPorez);
		SystemOut.println("--neoporezivw---------"+neoporezivw);
		SystemOut.println("--minosnova_porezw---------"+minosnova_porezw);
    
    // For BD in years before the one tested, and for FBH, both the exemption and the non-taxable
    // part reduce the tax; elsewhere only the non-taxable part does.
    porez_umanjenje = (( opstina_entitet.equalsIgnoreCase("BD") && (godina < 2013) ) || (opstina_entitet.equalsIgnoreCase("FBH") )) ? (minosnova_porezw+neoporezivw) : neoporezivw ;

		// For part-time workers with NEOP_PROC, both values are scaled by RADNISAT.
		if(c_radnici.getDoubleAtCol(i, "RADNISAT")!= 0 && c_radnici.getBoolEunAtCol(i,"NEOP_PROC")) {
		    porez_umanjenje = porez_umanjenje*c_radnici.getDoubleAtCol(i, "RADNISAT") / 100.0;
		    minosnova_porezw = minosnova_porezw*c_radnici.getDoubleAtCol(i, "RADNISAT") / 100.0;
    }


                    // A reduction larger than the base is dropped completely. umanjiti false then
                    // keeps the tax factor out of the gross-up denominator.
                    boolean umanjiti = true;
                    if(porez_umanjenje > varOsnovZaPorez) {
                        umanjiti=false;
                        porez_umanjenje = 0.0;
            }

			// BEZPOREZA zeroes this worker's tax rate, which affects the gross-up and every later
			// use of bruto_procenat_porez.
			if(c_radnici.getBoolEunAtCol(i,"BEZPOREZA")) bruto_procenat_porez = 0.0;

            // When there are sick hours and a dl row with D 6 has TIP 54, the gross is built from
            // two parts. The sick share comes from that row's OSNOV15 amount, and the rest is
            // grossed up normally. The share is sick hours over all hours: 40 sick of 160 gives
            // 25% sick and 75% regular.
            if(brsatibolw>0.0){            	

				dodajUslov("MESECID", mesecid);
				dodajUslov("D", "6");
				dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
				rs = readTab("dl");
				if(!rs.isEmpty() && rs.getIntAtCol("TIP")==54){
					double bpp = rs.getDoubleAtCol("OSNOV15");
					double procenatBolovanja = 100.0;
					double procenatRedovni = 0.0;
					double varOsnovZaPorezBrutoZaRedovan = 0;
					if(brsatibolw<(brsatiw+brsatibolw)){
						procenatBolovanja = (brsatibolw*100.0)/(brsatiw+brsatibolw);
					}
					if(procenatBolovanja<100.0){
						procenatRedovni = (100.0-procenatBolovanja);
						varOsnovZaPorezBrutoZaRedovan = (((varOsnovZaPorez*procenatRedovni/100.0)-
	                        (( mesec_neto && !mesec_plata_prije_oporezivanja ? (porez_umanjenje*procenatRedovni/100.0) : 0.0 )*(bruto_procenat_porez/100.0))))
	                        /( (1.0-(bruto_procenat/100.0))*(1.0-( (!mesec_plata_prije_oporezivanja && umanjiti) ? (bruto_procenat_porez/100.0) : 0.0 ) ) );
					}
					SystemOut.println("varOsnovZaPorezBrutoZaRedovan????? "+varOsnovZaPorezBrutoZaRedovan);
					bpp = bpp*procenatBolovanja/100.0;
					SystemOut.println("varOsnovZaPorezBruto????? "+varOsnovZaPorezBruto);
					SystemOut.println("varOsnovZaPorez????? "+varOsnovZaPorez);
					SystemOut.println("mesec_neto?(porez_umanjenje*bruto_procenat_porez/100):0????? "+((mesec_neto)?(porez_umanjenje*bruto_procenat_porez/100.0):0.0));
					SystemOut.println("(bruto_procenat/100)* 0.8="+((bruto_procenat/100.0)*0.8));
					SystemOut.println("((bruto_procenat/100)* 0.8)*(bruto_procenat_porez/100)="+(((bruto_procenat/100.0)*0.8)*(bruto_procenat_porez/100.0)));
					SystemOut.println("((bruto_procenat/100)* 0.8)-(((bruto_procenat/100)* 0.8)/100)="+(((bruto_procenat/100.0)*0.8)-(((bruto_procenat/100.0)*0.8)/100.0)));
					SystemOut.println("(((bruto_procenat/100)* 0.8)-(((bruto_procenat/100)* 0.8)/100))*bpp="+((((bruto_procenat*(bruto_procenat_porez/100.0)*0.8)-(((bruto_procenat/100.0)*0.8)/100.0)))*bpp));
					SystemOut.println("1- (umanjiti ? (bruto_procenat_porez/100) : 0/100)="+(1-( (umanjiti ? (bruto_procenat_porez/100.0) : 0) )));

					SystemOut.println("bruto_procenat_porez????? "+bruto_procenat_porez);
					SystemOut.println("bruto_procenat????? "+bruto_procenat);
					SystemOut.println("porez_umanjenje????? "+porez_umanjenje);
                    SystemOut.println("bpp????? "+bpp);
                    SystemOut.println("brsatibolw = "+brsatibolw);
					SystemOut.println("brsatiw = "+brsatiw);
					SystemOut.println("procenatBolovanja = "+procenatBolovanja);
					// Adds the sick-share gross, built from bpp with the constant 0.8 and the
					// contribution rate, to the regular-share gross. When the month is neither net
					// nor pre-tax, bpp alone is the sick part.
					varOsnovZaPorezBruto = ( (!mesec_neto && !mesec_plata_prije_oporezivanja) ? (bpp) :
                        (((varOsnovZaPorez*procenatBolovanja/100.0)-
                        ( (mesec_neto && !mesec_plata_prije_oporezivanja) ? (porez_umanjenje*procenatBolovanja/100.0*bruto_procenat_porez/100.0) : 0.0)+
                        (((bruto_procenat/100.0)*0.8)-(bruto_procenat*((!mesec_plata_prije_oporezivanja ? bruto_procenat_porez : 0.0)/100.0)*0.8/100.0))*bpp)
                        /( 1-( ( umanjiti && !mesec_plata_prije_oporezivanja ) ? (bruto_procenat_porez/100.0) : 0.0 ) )) )
                        +varOsnovZaPorezBrutoZaRedovan;
					// Contributions for this worker then use the computed base; the start of the
					// worker loop restores the month value for the next one.
					mesec_osnovobus = 0.0;
					// The tax base becomes 0.8 of the scaled bpp plus the regular gross. porodilje
					// marks the obracun row and selects the other novi_neto formula.
					varOsnovZaPorez =  (bpp*0.8)+varOsnovZaPorezBrutoZaRedovan;
					porodilje = true;
					SystemOut.println("varOsnovZaPorezBruto2????? "+varOsnovZaPorezBruto);
					SystemOut.println("varOsnovZaPorez2????? "+varOsnovZaPorez);
				}else{
					// A fixed contribution base sets the contribution rate to 0 here, so
					// contributions are not grossed up. Gross = (base − reduction × t) / ((1 −
					// c)(1 − t)), where the t factor appears only outside the pre-tax model and
					// the reduction term only in net months outside it. Pre-tax with c 31%: 1000 /
					// 0.69 = 1449.28. Otherwise, with reduction 300, t 10% and umanjiti: (1000 −
					// 30) / (0.69 × 0.9) ≈ 1562.00.
					if(mesec_osnovobus != 0) bruto_procenat = 0;
						varOsnovZaPorezBruto = (varOsnovZaPorez-(( mesec_neto && !mesec_plata_prije_oporezivanja ? porez_umanjenje : 0.0 )*(bruto_procenat_porez/100.0)))/( (1-(bruto_procenat/100.0))*(1-( (!mesec_plata_prije_oporezivanja && umanjiti) ?(bruto_procenat_porez/100.0) : 0) ) );
						varOsnovZaPorezBruto = (varOsnovZaPorez-(( mesec_neto && !mesec_plata_prije_oporezivanja ? porez_umanjenje : 0.0 )*(bruto_procenat_porez/100.0)))/( (1-(bruto_procenat/100.0))*(1-( (!mesec_plata_prije_oporezivanja && umanjiti) ? (bruto_procenat_porez/100.0) : 0) ) );
						varOsnovZaPorez = varOsnovZaPorezBruto;
				}
			}else{
				// The same gross-up is used when there are no sick hours.
				if(mesec_osnovobus != 0) bruto_procenat = 0;
					varOsnovZaPorezBruto = (varOsnovZaPorez-(( mesec_neto && !mesec_plata_prije_oporezivanja ? porez_umanjenje : 0.0 )*(bruto_procenat_porez/100.0)))/( (1-(bruto_procenat/100.0))*(1-( (!mesec_plata_prije_oporezivanja && umanjiti) ? (bruto_procenat_porez/100.0) : 0 ) ) );
					varOsnovZaPorezBruto = (varOsnovZaPorez-(( mesec_neto && !mesec_plata_prije_oporezivanja ? porez_umanjenje : 0.0 )*(bruto_procenat_porez/100.0)))/( (1-(bruto_procenat/100.0))*(1-( (!mesec_plata_prije_oporezivanja && umanjiti) ? (bruto_procenat_porez/100.0) : 0 ) ) );
					varOsnovZaPorez = varOsnovZaPorezBruto;
			}
			SystemOut.println("--(1-(bruto_procenat/100))---------"+(1-(bruto_procenat/100.0)));
			SystemOut.println("--VarOsnovZaPorez---------"+varOsnovZaPorez);
			SystemOut.println("--porez_umanjenje---------"+porez_umanjenje);
      SystemOut.println("--bruto_procenat_porez---------"+bruto_procenat_porez);
      SystemOut.println("--bruto_procenat---------"+bruto_procenat);
			SystemOut.println("--VarOsnovZaPorezBruto---------"+varOsnovZaPorezBruto);
			// The benefit base follows the gross, replacing the sum built from the hours.
			varOsnovZaBeneficije = varOsnovZaPorezBruto;
		}
		
		// Contribution base: the gross under Opcije.netoubruto, otherwise the tax base built from
		// the hours.
		varOsnovZaPorez1 = Opcije.netoubruto ? varOsnovZaPorezBruto : varOsnovZaPorez;   
			    double fzo_razlika = 0;
			    double fzo_proc = 0;
			    double por_proc = 0;
				ArrayList<Object> params_porez = new ArrayList<>();
				params_porez.add(Procedure.sifra_preduzeca);
				params_porez.add(c_radnici.getIntAtCol(i,"OPSTINA"));
				// Contribution rows for the worker's municipality. Without Opcije.netoubruto, rows
				// flagged BRUTO are excluded.
				String sql_porez = "SELECT * FROM porez AS P "+
			        " WHERE SIFRAP=? AND "+
			        "OPSTINA=?  AND "+
			        "DODPRIM='N' AND "+
			        "POREZ='N' "+(!Opcije.netoubruto ? " AND (BRUTO='N')" : "");

		CursorTableModel c_porez = DataCollector.vratiKursorZa(sql_porez, params_porez);
        SystemOut.println("----------------------------------------------------------OVO IZNAD JE SQL");

        for(int k = 0 ;k<c_porez.getRowCount(); k++){
            // Rows flagged BENEFICIJA apply only to workers flagged BENEFICIJA.
            if(c_radnici.getBoolEunAtCol(i,"BENEFICIJA") || (!c_porez.getBoolEunAtCol(k,"BENEFICIJA"))){ 
                procenatw = c_porez.getDoubleAtCol(k,"PROCENAT");
                SystemOut.println("PROCENAT NETO U BRUTO_"+procenatw);

                // For a worker with OPSTINAZ set, columns 3 and 6 take their rates from the
                // OPSTINAZ municipality instead. One obr_porez row is written per such rate, with
                // SIFRABEN set to that municipality.
                if(((c_porez.getIntAtCol(k,"KOLONA") == 6) || (c_porez.getIntAtCol(k,"KOLONA") == 3)) && (c_radnici.getIntAtCol(i,"OPSTINAZ") != 0)){

                	ArrayList<Object> params_proc = new ArrayList<>();
    				params_proc.add(Procedure.sifra_preduzeca);
    				params_proc.add(c_radnici.getIntAtCol(i,"OPSTINAZ"));

                    String sql_proc = "SELECT PROCENAT,NAZIV,ID FROM porez WHERE SIFRAP=? AND OPSTINA=? AND (KOLONA=6 OR  KOLONA=3) ";
                    CursorTableModel c_proc = DataCollector.vratiKursorZa(sql_proc, params_proc);

                    for(int l = 0; l < c_proc.getRowCount(); l++){
                      procenatw = c_proc.getDoubleAtCol(l,"PROCENAT");

                      // Base rule: the fixed month base when set, otherwise the worker's base, but
                      // when the base is below the scaled minimum wage the minimum is used.
                      // Amounts from rows without TERET also count as taken from pay.
                      double osnov_kolona6 = 0.0;
                      double iznos_kolona6 = 0.0;
                      // Base is at least the minimum wage
                      if(varOsnovZaPorez >= pom_mesec_minplata){
                        if(mesec_osnovobus != 0){
                          iznos_kolona6 = NumberUtil.round((procenatw * mesec_osnovobus/100.0),2);
                            VarIznosPoreza += iznos_kolona6;
                            if(!c_porez.getBoolEunAtCol(k,"TERET"))
                                VarIznosPorezaIzPlate += iznos_kolona6;
                            
                          osnov_kolona6 = mesec_osnovobus;
                        }else{
                            iznos_kolona6 = NumberUtil.round((procenatw * varOsnovZaPorez/100.0),2);
                            VarIznosPoreza += iznos_kolona6; 
                            // Only this path records the rates for the fzo difference: the
                            // OPSTINAZ rates are summed, and the row's own rate is kept.
                            fzo_proc +=procenatw;
                            por_proc = c_porez.getDoubleAtCol(k,"PROCENAT");
                            if(!c_porez.getBoolEunAtCol(k,"TERET"))
                                VarIznosPorezaIzPlate += iznos_kolona6;   
                            
                          osnov_kolona6 = varOsnovZaPorez;
                        }
                      }else{// Base below the minimum wage: minimum wage is used
                          iznos_kolona6 = NumberUtil.round((procenatw * pom_mesec_minplata/100.0),2);
                          VarIznosPoreza += iznos_kolona6;
                          if(!c_porez.getBoolEunAtCol(k,"TERET"))
                               VarIznosPorezaIzPlate += iznos_kolona6;

                          osnov_kolona6 = pom_mesec_minplata;
                      }
            	  	  dodajUslov("MESECID", mesecid);
            	  	  dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
            	  	  dodajUslov("POREZID",c_proc.getIntAtCol(l,"ID"));
                      dodajUpis("PROCENAT",procenatw);
                      dodajUpis("KOLONA",c_porez.getIntAtCol(k,"KOLONA"));
                      dodajUpis("OPSTINA",c_radnici.getIntAtCol(i,"OPSTINA"));
                      dodajUpis("SIFRABEN",c_radnici.getIntAtCol(i,"OPSTINAZ"));
                      dodajUpis("OSNOV",osnov_kolona6);
                      dodajUpis("IZNOS",iznos_kolona6);
                      insertTab("obr_porez");

                    }

                    // Outside BD, the difference between the OPSTINAZ rates and the home rate is
                    // kept: 4% against 3% on 1500 gives 60.00 − 45.00 = 15.00. It is added later
                    // to the income tax base and the gross.
                    if(!opstina_entitet.equalsIgnoreCase("BD")) // za BD ne vaze fzo razlike
                        fzo_razlika+= NumberUtil.round((fzo_proc*varOsnovZaPorez)/100.0,2) - NumberUtil.round((por_proc*varOsnovZaPorez)/100.0,2);

                }else{

                  // Other rows use the same base rule with their own rate.
                  double osnov_kolona = 0.0;
                  double iznos_kolona = 0.0;
                  // Base is at least the minimum wage
                  if(varOsnovZaPorez >= pom_mesec_minplata){
                    if(mesec_osnovobus != 0){
                      iznos_kolona = NumberUtil.round((procenatw * mesec_osnovobus/100.0),2);
                        VarIznosPoreza += iznos_kolona;
                        if(!c_porez.getBoolEunAtCol(k,"TERET"))
                            VarIznosPorezaIzPlate += iznos_kolona;

                      osnov_kolona = mesec_osnovobus;
                    }else{
                        iznos_kolona = NumberUtil.round((procenatw * varOsnovZaPorez/100.0),2);
                        VarIznosPoreza += iznos_kolona;
                        if(!c_porez.getBoolEunAtCol(k,"TERET"))
                            VarIznosPorezaIzPlate += iznos_kolona;

                      osnov_kolona = varOsnovZaPorez;
                    }
                  }else{// Base below the minimum wage: minimum wage is used
                      iznos_kolona = NumberUtil.round((procenatw * pom_mesec_minplata/100.0),2);
                      VarIznosPoreza += iznos_kolona;
                      if(!c_porez.getBoolEunAtCol(k,"TERET"))
                          VarIznosPorezaIzPlate += iznos_kolona;

                      osnov_kolona = pom_mesec_minplata;
                  }
                  dodajUslov("MESECID", mesecid);
                  dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
                  dodajUslov("POREZID",c_porez.getIntAtCol(k,"ID"));
                  dodajUpis("PROCENAT",procenatw);
                  dodajUpis("KOLONA",c_porez.getIntAtCol(k,"KOLONA"));
                  dodajUpis("OPSTINA",c_radnici.getIntAtCol(i,"OPSTINA"));
                  dodajUpis("OSNOV",osnov_kolona);
                  dodajUpis("IZNOS",iznos_kolona);
                  insertTab("obr_porez");
				  
                }
  	            
                // A column-5 row also adds a benefit contribution for workers with BEN_VRSTA, on
                // top of the normal row above; POREZID 0 and SIFRABEN mark it. Its base is the
                // fixed month base, the gross assigned just below, or the minimum wage.
                if(c_porez.getIntAtCol(k,"KOLONA") == 5 && (c_radnici.getIntAtCol(i,"BEN_VRSTA") != 0)){
                    
                      double osnov_bene_kolona = 0.0;
                      double iznos_bene_kolona = 0.0;
                      
                      dodajUslov("SIFRA", c_radnici.getIntAtCol(i, "BEN_VRSTA"));
		              CursorTableModel c_beneficije = readTab("beneficije");
		              result = (!c_beneficije.isEmpty());
	                  // Set default value
		              double ben_procenat = result ? c_beneficije.getDoubleAtCol("PROCENAT") : 0.0;
	                  // Set default value
		              ben_koefben = result ? c_beneficije.getDoubleAtCol("KOEFBEN") : 0;
	                  // Set default value
		              ben_sifrmben = result ? c_beneficije.getIntAtCol("SIFRMBEN") : 0;
                      
                      varOsnovZaBeneficije= varOsnovZaPorezBruto;
                      SystemOut.println("----ben_procenat---"+ben_procenat);
                      SystemOut.println("----VarOsnovZaPorezBruto---"+varOsnovZaPorezBruto);
                      SystemOut.println("----iznos_bene_kolona---"+iznos_bene_kolona);

                      if(varOsnovZaPorez >= pom_mesec_minplata){
                        if(mesec_osnovobus != 0){
                          iznos_bene_kolona = NumberUtil.round((ben_procenat * mesec_osnovobus/100.0),2);
                          VarIznosPoreza += iznos_bene_kolona;
                          SystemOut.println("----ben_procenat1---"+ben_procenat);
                      	  SystemOut.println("----VarOsnovZaPorezBruto1---"+varOsnovZaPorezBruto);
                          SystemOut.println("----iznos_bene_kolona1---"+iznos_bene_kolona);
                          if(!c_porez.getBoolEunAtCol(k,"TERET")){
                            VarIznosPorezaIzPlate += iznos_bene_kolona;
                            // ben_iznos sums the benefit amounts taken from pay. They are added
                            // back to the income tax base and to the gross.
                            ben_iznos += iznos_bene_kolona;
                          }
                          osnov_bene_kolona = mesec_osnovobus;
                        }else{
                          iznos_bene_kolona = NumberUtil.round((ben_procenat * varOsnovZaBeneficije/100.0),2);
                          VarIznosPoreza += iznos_bene_kolona;
                          SystemOut.println("----ben_procenat2---"+ben_procenat);
                      	  SystemOut.println("----VarOsnovZaPorezBruto2---"+varOsnovZaPorezBruto);
                          SystemOut.println("----iznos_bene_kolon2---"+iznos_bene_kolona);
                          if(!c_porez.getBoolEunAtCol(k,"TERET")){
                            VarIznosPorezaIzPlate += iznos_bene_kolona;
                            ben_iznos += iznos_bene_kolona;
                          }
                          osnov_bene_kolona = varOsnovZaBeneficije;
                        }
                      }else{// Base below the minimum wage: minimum wage is used
                          iznos_bene_kolona = NumberUtil.round((ben_procenat * pom_mesec_minplata/100.0),2);
                          VarIznosPoreza += iznos_bene_kolona;
                          SystemOut.println("----ben_procenat3---"+ben_procenat);
                      	  SystemOut.println("----VarOsnovZaPorezBruto3---"+varOsnovZaPorezBruto);
                          SystemOut.println("----iznos_bene_kolona3---"+iznos_bene_kolona);
                          if(!c_porez.getBoolEunAtCol(k,"TERET")){
                            VarIznosPorezaIzPlate += iznos_bene_kolona;
                            ben_iznos += iznos_bene_kolona;
                          }
                          osnov_bene_kolona = pom_mesec_minplata;
                      }
            	  	  dodajUslov("MESECID", mesecid);
            	  	  dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
            	  	  dodajUslov("POREZID",0);
                      dodajUpis("SIFRABEN", c_radnici.getIntAtCol(i, "BEN_VRSTA"));
                      dodajUpis("PROCENAT",ben_procenat);
                      dodajUpis("KOLONA",c_porez.getIntAtCol(k,"KOLONA"));
                      dodajUpis("OPSTINA",c_radnici.getIntAtCol(i,"OPSTINA"));
                      dodajUpis("OSNOV",osnov_bene_kolona);
                      dodajUpis("IZNOS",iznos_bene_kolona);
                      insertTab("obr_porez");
		            
                }
				
                
            }
		}

		// Without a fixed base, the income tax base is raised to at least VarNeto plus
		// contributions from pay, less the benefit and fzo parts.
		if((mesec_osnovobus == 0) && (varOsnovZaPorez1 < (VarNeto+VarIznosPorezaIzPlate-ben_iznos-fzo_razlika))){      
			varOsnovZaPorez1 = (VarNeto+VarIznosPorezaIzPlate-ben_iznos-fzo_razlika);
		}


		double dotacijaw1 = 0.0;
		double pom_mesec_minplata1 = 0.0;
		SystemOut.println("--c_radnici.getIntAtCol(i,'RADNISAT')------"+c_radnici.getDoubleAtCol(i, "RADNISAT"));
		if(c_radnici.getDoubleAtCol(i, "RADNISAT")!= 0) pom_mesec_minplata1 = mesec_minplata*c_radnici.getDoubleAtCol(i, "RADNISAT")/100.0; else pom_mesec_minplata1 = mesec_minplata;
		SystemOut.println("--varOsnovZaPorez1 9------"+varOsnovZaPorez1);
		SystemOut.println("--pom_mesec_minplata1 9------"+pom_mesec_minplata1);
		// Second top-up check, this time added to the income tax base. When the first check
		// applied, it already raised netoiznosw to the minimum.
		if(Opcije.dotacija && !c_radnici.getBoolEunAtCol(i,"BOLOVANJE") && (netoiznosw < pom_mesec_minplata1)){
			dotacijaw1 = pom_mesec_minplata1 - netoiznosw;
			SystemOut.println("--dotacijaw1 9------"+dotacijaw1);
			varOsnovZaPorez1 += dotacijaw1;
		}


		ArrayList<Object> params_dodprim_porez1 = new ArrayList<>();
		params_dodprim_porez1.add(mesecid);
		params_dodprim_porez1.add(c_radnici.getIntAtCol(i,"ID"));
		// Taxable dodprim amounts for this month and worker join the income tax base.
		String sql_dodprim_porez1 = "SELECT SUM(D.IZNOSSATI)IZNOS FROM dodprim AS D "+
		 " LEFT OUTER JOIN vrstasati ON vrstasati.SIFRA = D.VRSTASATI "+
		 " WHERE D.MESECID = ? "+
		 " AND D.RADNIKID = ? "+
		 " AND vrstasati.POREZ = 'D' ";
		
		CursorTableModel c_dodprim_porez1 = DataCollector.vratiKursorZa(sql_dodprim_porez1, params_dodprim_porez1);

		// Income tax base = contribution base + taxable dodprim − contributions from pay (not
		// subtracted when a fixed base is used) + benefit and fzo parts. A gross of 1449.28 with
		// 449.28 from pay gives 1000.00.
		varOsnovZaPorez1 = varOsnovZaPorez1 + (!c_dodprim_porez1.isEmpty() ? c_dodprim_porez1.getDoubleAtCol("IZNOS") : 0) - (mesec_osnovobus !=0 ? 0 : VarIznosPorezaIzPlate)+ben_iznos+fzo_razlika;
		

		ArrayList<Object> params_porez1 = new ArrayList<>();
		params_porez1.add(Procedure.sifra_preduzeca);
		params_porez1.add(c_radnici.getIntAtCol(i,"OPSTINA"));
		// Income tax rows (POREZ='D'), with the same BRUTO filter as the contribution query.
		String sql_porez1 = "SELECT * FROM porez AS P "+
				 " WHERE SIFRAP=? AND "+
				 "OPSTINA=?  AND "+
				 "POREZ='D' "+(!Opcije.netoubruto ? " AND (BRUTO='N')" : "");

		CursorTableModel c_porez1= DataCollector.vratiKursorZa(sql_porez1, params_porez1);

		for(int x = 0; x < c_porez1.getRowCount(); x++){	
			double iznosporeza1 = 0.0;
			if(c_radnici.getBoolEunAtCol(i,"BENEFICIJA") || (!c_porez1.getBoolEunAtCol(x,"BENEFICIJA"))){
				SystemOut.println("--varOsnovZaPorez1 10------"+varOsnovZaPorez1);
				// The non-taxable part is derived again for each tax row from the month amount. It
				// is scaled by RADNISAT for part-time NEOP_PROC workers, otherwise by
				// procenatPrijavljenihDana when that is set: 100 at 66.67% gives 66.67. It is then
				// capped at the base.
				if(!(c_radnici.getBoolEunAtCol(i,"POR_NE")) && !(opstina_entitet.equalsIgnoreCase("BD")))
				    neoporezivw = mesec_neoporeziv;

				if((c_radnici.getDoubleAtCol(i, "RADNISAT")!= 0) && !c_radnici.getBoolEunAtCol(i,"POR_NE") && c_radnici.getBoolEunAtCol(i,"NEOP_PROC"))
          neoporezivw = mesec_neoporeziv * c_radnici.getDoubleAtCol(i, "RADNISAT") / 100.0;
		    else if(procenatPrijavljenihDana != 0.0 && (!c_radnici.getBoolEunAtCol(i,"POR_NE")))
		        neoporezivw = mesec_neoporeziv * procenatPrijavljenihDana / 100.0;
        
				if(neoporezivw > varOsnovZaPorez1) neoporezivw = NumberUtil.round(varOsnovZaPorez1,2);

				// The exemption is recomputed as in the gross-up and capped at the base left after
				// the non-taxable part. Outside the pre-tax model it is also scaled for part-time
				// workers.
				minosnova_porezw = NumberUtil.round(( (c_radnici.getDoubleAtCol(i,"KOEFOSLOB") * ( (!opstina_entitet.equalsIgnoreCase("BD")) ? mesec_iznososlob : mesec_iznososlbd )) +
				( (!opstina_entitet.equalsIgnoreCase("BD")) ? 0 : mesec_pausal ) + (c_radnici.getDoubleAtCol(i,"KAMATE")) )
				,4);
				
				if(minosnova_porezw > varOsnovZaPorez1-neoporezivw) minosnova_porezw = NumberUtil.round((varOsnovZaPorez1-neoporezivw),2);
				SystemOut.println("--c_radnici.getDoubleAtCol(i,'KOEFOSLOB')=----1-----"+c_radnici.getDoubleAtCol(i,"KOEFOSLOB"));
				
				SystemOut.println("--VarOsnovZaPorez1---------"+varOsnovZaPorez1);
				SystemOut.println("--neoporezivw---------"+neoporezivw);
				SystemOut.println("--minosnova_porezw---------"+minosnova_porezw);
				

				if((c_radnici.getDoubleAtCol(i, "RADNISAT")!= 0) && !mesec_plata_prije_oporezivanja){
					minosnova_porezw = minosnova_porezw*c_radnici.getDoubleAtCol(i, "RADNISAT") / 100.0;
					SystemOut.println("--minosnova_porezw=--2-------"+minosnova_porezw);
				}
				SystemOut.println("--minosnova_porezw=3---------"+minosnova_porezw);
                    // Both reductions are subtracted, with the base clamped at 0. Base 1000,
                    // exemption 300 and non-taxable 100 leave 600, and a 10% rate gives 60.00. An
                    // exemption larger than the base is cut down to the base.
                    if(minosnova_porezw < varOsnovZaPorez1)
                        varOsnovZaPorez1 -= minosnova_porezw;
                    else if(minosnova_porezw > varOsnovZaPorez1) {
                        minosnova_porezw = varOsnovZaPorez1;
                        varOsnovZaPorez1 = 0.0;
				  }else
				  varOsnovZaPorez1 = 0.0;

				SystemOut.println("--varOsnovZaPorez1 11------"+varOsnovZaPorez1);

				if(neoporezivw > varOsnovZaPorez1) neoporezivw = NumberUtil.round(varOsnovZaPorez1,2);
				if(varOsnovZaPorez1 >= neoporezivw)
				    varOsnovZaPorez1 -= neoporezivw;
				else  varOsnovZaPorez1 = 0.0;
				
				SystemOut.println("--neoporezivw 11------"+neoporezivw);
				SystemOut.println("--varOsnovZaPorez1 11------"+varOsnovZaPorez1);


				SystemOut.println("--varOsnovZaPorez1 11------"+varOsnovZaPorez1);

				// Without top-ups, a gross below both the minimum wage and VarNeto plus
				// contributions from pay raises the base by the rate itself: 600 at 10% becomes
				// 660.
				if((!Opcije.dotacija) && (varOsnovZaPorezBruto < pom_mesec_minplata) && (varOsnovZaPorezBruto < VarNeto+VarIznosPorezaIzPlate))
					varOsnovZaPorez1 = varOsnovZaPorez1 * (100.0+c_porez1.getDoubleAtCol(x,"PROCENAT")) / (100.0);
				
				SystemOut.println("--varOsnovZaPorez1 11------"+varOsnovZaPorez1);
              if(c_radnici.getBoolEunAtCol(i,"BEZPOREZA")) varOsnovZaPorez1 = 0;

				// varIznosPoreza, with a lower-case v, holds income tax only and feeds the pre-tax
				// net; VarIznosPoreza holds all the levies written to POREZ. Under the pre-tax
				// model the tax also reduces the union base.
				iznosporeza1 = NumberUtil.round(varOsnovZaPorez1*c_porez1.getDoubleAtCol(x,"PROCENAT")/100.0,2);
                varIznosPoreza += iznosporeza1;

                if(mesec_plata_prije_oporezivanja)
                    VarOsnovZaSindikat -= iznosporeza1;
                // A zero tax is not written as an obr_porez row.
                if(iznosporeza1!=0){
      	  	  		dodajUslov("MESECID", mesecid);
      	  	  		dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
      	  	  		dodajUslov("POREZID",c_porez1.getIntAtCol(x,"ID"));
                    dodajUpis("PROCENAT",c_porez1.getDoubleAtCol(x,"PROCENAT"));
                    dodajUpis("KOLONA",c_porez1.getIntAtCol(x,"KOLONA"));
                    dodajUpis("OPSTINA",c_radnici.getIntAtCol(i,"OPSTINA"));
                    dodajUpis("IZNOS",iznosporeza1);
                    dodajUpis("OSNOV",varOsnovZaPorez1);
              		insertTab("obr_porez");
        			}

                VarIznosPoreza += iznosporeza1;
                if(!c_porez1.getBoolEunAtCol(x,"TERET")) VarIznosPorezaIzPlate += iznosporeza1;
			}
		}
		
		// The company's group deductions (GRUPNE='D') apply when the base exceeds NA_PLATU_PREKO.
		// That base is the union base, plus the meal amount (NA_TOPLI) and DOD advances
		// (NA_ISPLATE). Union deductions apply only to union members. A nonzero percent takes
		// precedence, so 1% of 900 is 9.00; otherwise the fixed IZNOS is used. Zero amounts are
		// not written.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("GRUPNE", "D");  
        CursorTableModel c_obustave = readTab("obustave");
        double VarIznosObustava = 0.0;

        for(int j = 0; j < c_obustave.getRowCount(); j++){
        	double obr_obus_iznos = 0.0;
          double osnovZaobustave = VarOsnovZaSindikat;
          SystemOut.println("-------------osnovZaobustave-111-------"+osnovZaobustave);
          if(c_obustave.getBoolEunAtCol(j,"NA_TOPLI")) osnovZaobustave = NumberUtil.round(osnovZaobustave + wtopli_iznos,2);
          SystemOut.println("-------------osnovZaobustave-222-------"+osnovZaobustave);
          if(c_obustave.getBoolEunAtCol(j,"NA_ISPLATE")) osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos,2);
          SystemOut.println("-------------osnovZaobustave-333-------"+osnovZaobustave);

          SystemOut.println("-------------VarOsnovZaSindikat-111-------"+VarOsnovZaSindikat);          
          SystemOut.println("-------------osnovZaobustave-444-------"+osnovZaobustave);
          SystemOut.println("-------------NA_PLATU_PREKO-111-------"+c_obustave.getDoubleAtCol(j,"NA_PLATU_PREKO"));

          if(osnovZaobustave > c_obustave.getDoubleAtCol(j,"NA_PLATU_PREKO")){
          	if(c_obustave.getBoolEunAtCol(j,"SINDIKAT")){
              if(c_radnici.getBoolEunAtCol(i,"SINDIKAT")){
                if(c_obustave.getDoubleAtCol(j,"PROCENAT")!=0){
                	obr_obus_iznos=NumberUtil.round((c_obustave.getDoubleAtCol(j,"PROCENAT")*osnovZaobustave)/100.0,2);
                }else{
                	obr_obus_iznos=c_obustave.getDoubleAtCol(j,"IZNOS");
                }
              }
            }else{
              if(c_obustave.getDoubleAtCol(j,"PROCENAT")!=0){
                obr_obus_iznos=NumberUtil.round((c_obustave.getDoubleAtCol(j,"PROCENAT")*osnovZaobustave)/100.0,2);
              }else
                obr_obus_iznos=c_obustave.getDoubleAtCol(j,"IZNOS");
            }
    			}
    			SystemOut.println("-------------VarIznosObustava-111-------"+VarIznosObustava);
            VarIznosObustava += obr_obus_iznos;
    			if((obr_obus_iznos)!=0){
      	  	dodajUslov("MESECID", mesecid);
      	  	dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
      	  	dodajUslov("OBUSTAVAID",c_obustave.getIntAtCol(j,"ID"));
            dodajUpis("PROCENAT",c_obustave.getDoubleAtCol(j,"PROCENAT"));
            dodajUpis("IZNOS",obr_obus_iznos);
      			insertTab("obr_obus");
      		}
                      
		}


		ArrayList<Object> params_radobus = new ArrayList<>();
		params_radobus.add(godina);
		params_radobus.add(mesec);
		params_radobus.add(godina);
		params_radobus.add(mesec);
		params_radobus.add(c_radnici.getIntAtCol(i,"ID"));

		// Personal deductions valid for the period. Periods compare as year × 100 + month, so a
		// range that crosses a year end still compares correctly.
		String sql_radobus = "SELECT * FROM radobus "+
				" WHERE (GODINA_OD*100+MESEC_OD)<=(?*100+ "+
				"?) "+
				" AND (GODINA_DO*100+MESEC_DO)>=(?*100+ "+
				"?) "+
				" AND RADNIKID=?";

		CursorTableModel c_radobus = DataCollector.vratiKursorZa(sql_radobus, params_radobus);

        for(int r = 0; r < c_radobus.getRowCount(); r++){
        	double obr_obus_iznos = 0;
            double osnovZaobustave = VarOsnovZaSindikat;
            SystemOut.println("-------------osnovZaobustave-111a-------"+osnovZaobustave);
            if(c_radobus.getBoolEunAtCol(r,"NA_TOPLI")) osnovZaobustave = NumberUtil.round(osnovZaobustave + wtopli_iznos,2);
            SystemOut.println("-------------osnovZaobustave-222a-------"+osnovZaobustave);
            if(c_radobus.getBoolEunAtCol(r,"NA_ISPLATE")) osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos,2);
            SystemOut.println("-------------osnovZaobustave-333a-------"+osnovZaobustave);

            SystemOut.println("-------------VarOsnovZaSindikat-111a-------"+VarOsnovZaSindikat);
            
            SystemOut.println("-------------osnovZaobustave-444a-------"+osnovZaobustave);
            SystemOut.println("-------------NA_PLATU_PREKO-111a-------"+c_radobus.getDoubleAtCol(r,"NA_PLATU_PREKO"));

            // Same threshold as group deductions, but here a zero IZNOS selects the percent. An
            // obr_obus row is written even when the amount is 0.
            if(osnovZaobustave > c_radobus.getDoubleAtCol(r,"NA_PLATU_PREKO")){
	    			    if(c_radobus.getDoubleAtCol(r,"IZNOS")==0){
	    			    	obr_obus_iznos=NumberUtil.round(((c_radobus.getDoubleAtCol(r,"PROCENAT")*osnovZaobustave)/100.0),2);
	    			    	 SystemOut.println("--------------------->>>>>>>>>>>>>>>>>>"+c_radobus.getDoubleAtCol(r,"PROCENAT")+"*"+osnovZaobustave+"/100="+obr_obus_iznos);
	    			    }
	    			      
	                else{
	                	obr_obus_iznos=c_radobus.getDoubleAtCol(r,"IZNOS");
	                }
	                VarIznosObustava += obr_obus_iznos;
	            }
    			    SystemOut.println("-------------VarIznosObustava-222-------"+VarIznosObustava);
    			    dodajUslov("MESECID", mesecid);
      	  	dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
      	  	dodajUslov("OBUSTAVAID",c_radobus.getIntAtCol(r,"OBUSTAVAID"));
            dodajUpis("PROCENAT",c_radobus.getDoubleAtCol(r,"PROCENAT"));
            dodajUpis("IZNOS",obr_obus_iznos);
            insertTab("obr_obus");
		}
	               
		params = new ArrayList<>();
		params.add(mesecid);
		params.add(c_radnici.getIntAtCol(i,"ID"));
		// Sums the month's loan instalments. When the sum is nonzero, the worker's organisation
		// fields are written to radkred under the month and worker.
		String sql_sum_kredit = "SELECT sum(RATA) RATA "+
				" FROM radkred "+
				" WHERE MESECID = ? "+
				" AND RADNIKID = ? ";

		CursorTableModel c_sum_kredit = DataCollector.vratiKursorZa(sql_sum_kredit, params);

		double ukupan_iznoskreditaw = !(c_sum_kredit.isEmpty()) ? c_sum_kredit.getDoubleAtCol("RATA") : 0.0;	

		if(ukupan_iznoskreditaw != 0){

			dodajUslov("MESECID", mesecid);
			dodajUslov("RADNIKID",c_radnici.getIntAtCol(i, "ID"));
			dodajUpis("ORGID",c_radnici.getIntAtCol(i,"ORGID"));
			dodajUpis("RJID",c_radnici.getIntAtCol(i,"RJID"));
			dodajUpis("RADNOMESTOID",c_radnici.getIntAtCol(i,"RADNOMESTOID"));
			dodajUpis("DELATNOSTID",c_radnici.getIntAtCol(i,"DELATNOSTID"));
			insertTab("radkred");
		}

		// samodop = net × percent + fixed amount: 1000 at 2% plus 5 gives 25.00.
		double samodop = NumberUtil.round(((netoiznosw*samod_proc/100.0)+samod_iznos),2);
        double oslobnaknw;
        double neoporporw;

        // Tax value of the exemption and, in gross months, of the non-taxable part. Both are 0 for
        // BD in years before the one tested and for FBH. Values under 0.1 are dropped, and pre-tax
        // months set both to 0.
        oslobnaknw = (( opstina_entitet.equalsIgnoreCase("BD") && (godina < 2013) ) || (opstina_entitet.equalsIgnoreCase("FBH"))) ? 0.0 : NumberUtil.round((minosnova_porezw)*bruto_procenat_porez/100.0,2);
        neoporporw = (( opstina_entitet.equalsIgnoreCase("BD") && (godina < 2013) ) || (opstina_entitet.equalsIgnoreCase("FBH"))) ? 0.0 : (mesec_neto ? 0.0 : NumberUtil.round((neoporezivw)*bruto_procenat_porez/100.0,2));
        
        SystemOut.println("--minosnova_porezw=---------"+minosnova_porezw);
    SystemOut.println("--bruto_procenat_porez=---------"+bruto_procenat_porez);
		SystemOut.println("--oslobnaknw=---------"+oslobnaknw);
		SystemOut.println("--neoporporw=---------"+neoporporw);
        if(oslobnaknw < 0.1) oslobnaknw = 0.0;
        if(neoporporw < 0.1) neoporporw = 0.0;
        
        if(mesec_plata_prije_oporezivanja) oslobnaknw = neoporporw = 0.0;
        // Net after tax. For the sick-leave gross case outside net and pre-tax months, it is the
        // gross less all levies and the tax on the reduction. Otherwise it is net + meal + the
        // exemption's tax value, and pre-tax months also add the DOD advances and subtract income
        // tax.
        double novi_neto = ((!mesec_neto && porodilje && !mesec_plata_prije_oporezivanja) ?
        		(varOsnovZaPorezBruto-VarIznosPoreza-porez_umanjenje*bruto_procenat_porez/100.0)
        		:
                	(netoiznosw+wtopli_iznos+(mesec_plata_prije_oporezivanja ? isplate_iznos : 0)+oslobnaknw-(mesec_plata_prije_oporezivanja ? varIznosPoreza : 0)));
		SystemOut.println("--Opcije.netoubruto---------"+Opcije.netoubruto);
		SystemOut.println("--netoiznosw---------"+netoiznosw);
		SystemOut.println("--oslobnaknw---------"+oslobnaknw);
		SystemOut.println("--novi_neto---------"+novi_neto);
		SystemOut.println("--ukupan_iznoskreditaw---------"+ukupan_iznoskreditaw);
		SystemOut.println("--VarIznosObustava---------"+VarIznosObustava);
		SystemOut.println("--samodop---------"+samodop);
                    // The exemption is capped at novi_neto less the non-taxable part plus its tax
                    // value, including when only a rounding cent separates them.
                    if( (minosnova_porezw>0) && ((minosnova_porezw > (novi_neto-neoporezivw+neoporporw)) || (NumberUtil.round((minosnova_porezw-(novi_neto-neoporezivw+neoporporw)),2)==-0.01))){
                      minosnova_porezw = NumberUtil.round((novi_neto-neoporezivw+neoporporw),2);
        }
         SystemOut.println("--novi_neto--3-------"+novi_neto);
        SystemOut.println("--neoporezivw------3---"+neoporezivw);
        SystemOut.println("--minosnova_porezw---3------"+minosnova_porezw);
        SystemOut.println("--minosnova_porezw-(novi_neto-neoporezivw)---3------="+(NumberUtil.round((minosnova_porezw-(novi_neto-neoporezivw)),2)));
        SystemOut.println("--NumberUtil.round(minosnova_porezw-(novi_neto-neoporezivw),2)==-0.01---3------="+(NumberUtil.round((minosnova_porezw-(novi_neto-neoporezivw)),2)==-0.01));

		// The gross gains the benefit and fzo parts. Outside the BD PIO case, a gross below the
		// minimum, or any gross when a benefit base exists, becomes net plus contributions from
		// pay plus neoporporw, unless it already equals net plus contributions.
		varOsnovZaPorezBruto = varOsnovZaPorezBruto+ben_iznos+fzo_razlika;
		if(!bdPioDrugaOpstina || (godina <= 2012 && !(godina == 2012 && mesec == 12))){
			if( ((varOsnovZaPorezBruto < pom_mesec_minplata) || (varOsnovZaBeneficije != 0)) && (varOsnovZaPorezBruto != novi_neto+VarIznosPorezaIzPlate))
				varOsnovZaPorezBruto = novi_neto+VarIznosPorezaIzPlate+neoporporw;
		}
		SystemOut.println("--VarOsnovZaPorezBruto4---------"+varOsnovZaPorezBruto);
		SystemOut.println("--VarOsnovZaPorezBruto4---------"+varOsnovZaPorezBruto);
		
		// The non-taxable part written to obracun is capped at the gross less contributions from
		// pay.
		double neoporeziv_novi = (neoporezivw > (varOsnovZaPorezBruto-VarIznosPorezaIzPlate) ? (varOsnovZaPorezBruto-VarIznosPorezaIzPlate) : neoporezivw);
		double avansBruto = 0, AvansPorOsnov = 0, VarIznosAvansa = 0, AvansAkontacija = 0;
		params = new ArrayList<>();
		params.add(mesecid);
		params.add(c_radnici.getIntAtCol(i,"ID"));

		// Pre-tax months split each advance in RBR order. Its gross is the advance over (1 − c),
		// and the remaining exemption and non-taxable part go to an advance only while net plus
		// earlier advances falls short of them. The taxed rest pays the tax rate: 200 with nothing
		// assigned at 10% gives tax 20 and net 180. Each avans row is rewritten with these values.
		if(mesec_plata_prije_oporezivanja){
			double avansNeoporeziv = 0, avansOslobiznos = 0;
			String sql_sum_avans = "SELECT RBR,IZNOS "+
					" FROM avans "+
					" WHERE MESECID = ? "+
					" AND RADNIKID = ? ORDER BY RBR";
			CursorTableModel c_avans_sve = DataCollector.vratiKursorZa(sql_sum_avans, params);
			for(int s = 0; s < c_avans_sve.getRowCount(); s++){
				double iznosAvans = c_avans_sve.getDoubleAtCol(s, "IZNOS"), oslobAvans = 0, neoporezAvans = 0;
				double bruto = (iznosAvans /((1-(mesec_plata_prije_oporezivanja ? 0 : bruto_procenat_porez/100.0))*(1-(bruto_procenat/100.0))));	
			 	avansBruto += bruto;

			 	// A negative razlika means the pay so far does not use up the exemptions. The
			 	// shortfall, the unassigned exemption and the advance together limit what this
			 	// advance takes. With a shortfall of 150, 450 of exemption left and an advance of
			 	// 200, it takes 150, leaving nothing for the non-taxable part.
			 	double razlika = (netoiznosw+wtopli_iznos+VarIznosAvansa)-minosnova_porezw-neoporeziv_novi;
			 	SystemOut.println("--(VarIznosAvansa)--------="+VarIznosAvansa);
			 	SystemOut.println("--(razlika)--------="+razlika);
			 	SystemOut.println("--(AvansOslobiznos)--------="+(VarIznosAvansa));
			 	if(razlika<0 && (minosnova_porezw-avansOslobiznos)>0){
		 			oslobAvans = Math.min( (minosnova_porezw-avansOslobiznos), Math.min(Math.abs(razlika), iznosAvans) );
		 			razlika += oslobAvans;
		 			avansOslobiznos += oslobAvans;
			 	}
			 	if(razlika<0 && (neoporeziv_novi-avansNeoporeziv)>0){
			 		neoporezAvans = Math.min( (neoporeziv_novi-avansNeoporeziv), Math.min(Math.abs(razlika), (iznosAvans-oslobAvans)) );
			 		avansNeoporeziv += neoporezAvans;
			 	}

				double porezosnovAvans = iznosAvans-oslobAvans-neoporezAvans;
			 	double porezAvans = porezosnovAvans*bruto_procenat_porez/100.0;
				double netoAvans = iznosAvans-porezAvans;

				VarIznosAvansa += iznosAvans;
				AvansPorOsnov += porezosnovAvans;
				AvansAkontacija += netoAvans;
			 	SystemOut.println("--(netoiznosw+wtopli_iznos)--------="+(netoiznosw+wtopli_iznos));
			 	SystemOut.println("--(minosnova_porezw)---------="+minosnova_porezw);
			 	SystemOut.println("--(neoporeziv_novi)---------="+neoporeziv_novi);
			 	SystemOut.println("--(iznosAvans)---------="+iznosAvans);
			 	SystemOut.println("--(razlika)---------="+((netoiznosw+wtopli_iznos)-minosnova_porezw-neoporeziv_novi));
			 	SystemOut.println("--(razlika2)---------="+((netoiznosw+wtopli_iznos)-minosnova_porezw-neoporeziv_novi-iznosAvans));
			 	SystemOut.println("--(razlika3)---------="+((iznosAvans-((netoiznosw+wtopli_iznos)-minosnova_porezw-neoporeziv_novi))));
			 	SystemOut.println("--(razlika4)---------="+(((netoiznosw+wtopli_iznos)-minosnova_porezw-neoporeziv_novi)+iznosAvans));
			 	SystemOut.println("--(oslobAvans)---------"+(oslobAvans));
			 	SystemOut.println("--(neoporezAvans)---------="+(neoporezAvans));
			 	SystemOut.println("--((netoiznosw+wtopli_iznos)-minosnova_porezw-neoporeziv_novi)---------="+((netoiznosw+wtopli_iznos)-minosnova_porezw-neoporeziv_novi));
			 	SystemOut.println("--(iznosAvans-oslobAvans-neoporezAvans)---------="+(iznosAvans-oslobAvans-neoporezAvans));
		 
			 	dodajUslov("MESECID", mesecid);
		    	dodajUslov("RBR",c_avans_sve.getIntAtCol(s,"RBR"));
		        dodajUslov("RADNIKID",c_radnici.getIntAtCol(i, "ID"));
			 	dodajUpis("BRUTO",bruto);				
                dodajUpis("OSLOBIZNOS",oslobAvans);
			 	dodajUpis("NEOPOREZ",neoporezAvans);
			 	dodajUpis("POREZOSNOV",porezosnovAvans);
			 	dodajUpis("NETO",netoAvans);
			 	dodajUpis("SIFKOR",Procedure.sifra_korisnika);
				dodajUpis("DATUM_U",new Date());
		       insertTab("avans");
			}
		}else{
			// Other months treat the sum of advances as already paid. Under Opcije.netoubruto that
			// sum is grossed up with both rates, and its contribution base is the gross less
			// contributions.
			String sql_sum_avans = "SELECT sum(IZNOS) IZNOS "+
					" FROM avans "+
					" WHERE MESECID = ? "+
					" AND RADNIKID = ? ";
			CursorTableModel c_sum_avans = DataCollector.vratiKursorZa(sql_sum_avans, params);

			VarIznosAvansa = !(c_sum_avans.isEmpty()) ? c_sum_avans.getDoubleAtCol("IZNOS") : 0.0;	
			AvansAkontacija = VarIznosAvansa;
			if(Opcije.netoubruto){
				avansBruto = VarIznosAvansa/(((1-(mesec_plata_prije_oporezivanja ? 0 : bruto_procenat_porez/100.0))*(1-(bruto_procenat/100.0))));
				AvansPorOsnov = avansBruto-avansBruto*bruto_procenat/100.0;	
			}
		}
        // Payout: the net (or the tax base without Opcije.netoubruto) less loans, deductions,
        // samodop and advances already paid.
        double netoiznos_novi = (Opcije.netoubruto ? novi_neto : varOsnovZaPorez)-ukupan_iznoskreditaw-VarIznosObustava-samodop-AvansAkontacija;
        // Sick net receives its share of seniority. With sick net 200, top-up 30, net 1200 and
        // seniority 100, the share is 230 × 100 / 1130 = 20.35%, which adds 20.35 for 220.35. When
        // there are only sick hours, the sick net is the whole net.
        if(brsatiw!=0 && brsatibolw!=0){
			double procbolw = ((netobolw+dodbolw)*100.0/(novi_neto-minradw+dodbolw));
			double minradw_bol = (minradw*procbolw/100.0);
			netobolw = NumberUtil.round((netobolw + minradw_bol),2);
		}
		if(brsatiw==0 && brsatibolw!=0){
			netobolw = novi_neto;
		}
        SystemOut.println("--VarIznosAvansa---------"+(VarIznosAvansa));
		SystemOut.println("--NETOIZNOS---------"+((Opcije.netoubruto ? novi_neto : varOsnovZaPorez)-ukupan_iznoskreditaw-VarIznosObustava-samodop-AvansAkontacija));
		SystemOut.println("--VarOsnovZaPorezBruto4---prije------"+varOsnovZaPorezBruto);
		SystemOut.println("--ben_iznos---prije------"+ben_iznos);
              SystemOut.println("--fzo_razlika---prije------"+fzo_razlika);
              SystemOut.println("--pom_mesec_minplata---prije------"+pom_mesec_minplata);
              SystemOut.println("--varOsnovZaBeneficije---prije------"+varOsnovZaBeneficije);
		SystemOut.println("--novi_neto---prije------"+novi_neto);
		SystemOut.println("--VarIznosPorezaIzPlate---prije------"+VarIznosPorezaIzPlate);


		/*Then add the new data to the db accordingly  */
        dodajUslov("MESECID",mesecid);
        // One obracun row per worker and month; the previous row was deleted at the start. BRSATI
        // is regular plus sick hours, POREZOSNOV is the net after tax, and NETOIZNOS is the
        // payout.
        dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
        dodajUpis("ORGID",c_radnici.getIntAtCol(i,"ORGID"));
	    dodajUpis("RJID",c_radnici.getIntAtCol(i,"RJID"));
        dodajUpis("RADNOMESTOID",c_radnici.getIntAtCol(i,"RADNOMESTOID"));
        dodajUpis("KOEF",koef);
        dodajUpis("NETONAKNAD",netoiznosw+wtopli_iznos);
        dodajUpis("SAMODOP",samodop);
        dodajUpis("OBUSTAVA",VarIznosObustava);
        dodajUpis("MINRAD",minradw);
        dodajUpis("ISPLATAID",c_radnici.getIntAtCol(i,"ISPLATAID"));
        dodajUpis("SATNICA",satnicaw);
        dodajUpis("SATNICA_KORIGOVANA",satnica_korigovanaw);
		dodajUpis("POREZ",VarIznosPoreza);
		dodajUpis("NETOIZNOS",netoiznos_novi);
		dodajUpis("POREZOSNOV",novi_neto);
		dodajUpis("BENOSNOV",varOsnovZaBeneficije);
                dodajUpis("KREDIT",ukupan_iznoskreditaw);
                dodajUpis("ODBOSNOV",VarOsnovZaOdbitak);
                dodajUpis("STIMOSNOV",VarOsnovZaStim);
                dodajUpis("STIM_PROC",wstim_proc);
                dodajUpis("STIM_IZNOS",wstim_iznos);
                dodajUpis("ODB_IZNOS",wodbitak_iznos);
                dodajUpis("TOPLIOSNOV",VarOsnovZaTopli);
                dodajUpis("TOPLI_PROC",wtopli_proc);
                dodajUpis("TOPLIIZNOS",wtopli_iznos);
                dodajUpis("UKIZNOS",radnici_ukiznos);
                dodajUpis("AVANS",VarIznosAvansa);
                dodajUpis("UC_IZNOS",ucinak_iznos);
                dodajUpis("UC_IZNOS1",ucinak_iznos1);
                dodajUpis("UC_PROC",ucinak_procenat);
                dodajUpis("UC_PROC1",ucinak_procenat1);
                dodajUpis("DOTACIJA",dotacijaw);
                dodajUpis("OPSTINA",c_radnici.getIntAtCol(i,"OPSTINA"));
          dodajUpis("OPSTINAP",c_radnici.getIntAtCol(i,"OPSTINAP"));
          dodajUpis("OPSTINAZ",c_radnici.getIntAtCol(i,"OPSTINAZ"));
          
                dodajUpis("DPOO",datum);
                dodajUpis("OSSIND",VarOsnovZaSindikat);
                dodajUpis("SINDIKAT",(c_radnici.getBoolEunAtCol(i,"SINDIKAT") ? "D" : "N"));
                dodajUpis("MINRAD_PROC",minuli_procenat);
                dodajUpis("BRUTO",varOsnovZaPorezBruto);
                dodajUpis("FZORAZ",fzo_razlika);
                dodajUpis("KOEFOSLOB",c_radnici.getDoubleAtCol(i,"KOEFOSLOB"));
                dodajUpis("OSLOBIZNOS",minosnova_porezw);
                dodajUpis("NEOPOREZ",neoporeziv_novi);
				dodajUpis("BRUTOAV",avansBruto);
				dodajUpis("POROSNOVAV",AvansPorOsnov);
				dodajUpis("AKONTACIJA",AvansAkontacija);
				dodajUpis("CENARADA",mesec_cenarada);
				dodajUpis("OSLOBNAKN",oslobnaknw);
				dodajUpis("NEOPORPOR",neoporporw);
				dodajUpis("BRSATI",brsatiw+brsatibolw);
				dodajUpis("BRSATIBOL",brsatibolw);
				dodajUpis("NETOBOL",netobolw);
				dodajUpis("DODBOL",dodbolw);
				dodajUpis("KOEFBEN",ben_koefben);
				dodajUpis("SIFRMBEN",ben_sifrmben);
                dodajUpis("KATCENRADID",c_radnici.getIntAtCol(i,"KATCENRADID"));

                dodajUpis("PREVOZID", prevozid);
                dodajUpis("DANI",dani);
                dodajUpis("PREVOZ",prevoz);

                dodajUpis("PORODILJSKO",porodilje ? "D" : "N");
                dodajUpis("SIFKOR",Procedure.sifra_korisnika);
        		    dodajUpis("DATUM_U",new Date());
                insertTab("obracun");

				// Add the worker's summary row to the list
				dodajUslov("ID",c_radnici.getIntAtCol(i,"ORGID"));
				// The list shows the organisation's SIFRA rather than ORGID, or 0 when none is
				// found.
				rs = readTab("org");
				result = !rs.isEmpty();
				int org = result ? rs.getIntAtCol("SIFRA") : 0;
		            
				// Values follow the seven columns of konstruisiKursor_zaMaluListu. Iznos includes
				// supplements and the top-up, and Ukupan_iznos adds seniority to it.
				Vector<Object> red = new Vector<>();
				red.add(c_radnici.getIntAtCol(i,"SIFRA"));
				red.add(c_radnici.getStringAtCol(i,"PREZIME")+" "+c_radnici.getStringAtCol(i,"OTAC")+" "+c_radnici.getStringAtCol(i,"IME"));
				red.add(org);
				red.add(ukupan_brojsatiw);
				red.add(ukupan_iznossatiw+ukupan_iznossatiDodw+dotacijaw);
				red.add(minradw);
				red.add(minradw+ukupan_iznossatiw+ukupan_iznossatiDodw+dotacijaw);

				// Inserted at index 0, so the last worker processed appears first.
				kursor_zaMaluListu.insertRow(0,red);
				configureTable();
	}

	// For periods before the last month of the cutoff year, with the BD PIO option on,
	// obracunPioBd runs once for all workers. It receives neoporezivw as the last worker left it.
	if(godina<2013 && bdPioDrugaOpstina && !(godina == 2012 && mesec == 12))
	    Procedure.obracunPioBd(mesecid,bdOpstina,bdPioOpstina,godina<2013?neoporezivw:0.0);
	
	SwingUtil.prikaziObavjestenje(this, "Obračun je završen");

	/* After the process the focus will be on the txtGodina textField */
	SwingUtil.setFocusTo(txtGodina, true);
	
	}

	}
    

	/**
	 * Defines the summary columns. The names must match those sized in configureTable, and their
	 * order must match the vector that printPressed builds for each worker.
	 */
	public void konstruisiKursor_zaMaluListu(){
		Vector<String> kolone = new Vector<>();

		kolone.add("Sifra"); // 0
		kolone.add("Prezime_i_ime"); // 1
		kolone.add("Org"); // 2
		kolone.add("Sati_1"); // 3
		kolone.add("Iznos"); // 4
		kolone.add("Minuli_rad"); // 5
		kolone.add("Ukupan_iznos"); // 6

		SystemOut.println("kursor");
		kursor_zaMaluListu = new CursorTableModel(kolone);
	}

	/**
	 * Reads the year, month, date and worker code from the input fields.
	 */
	public void saEkrana() {
		// Non-numbers fall back to 0. The date is whatever strToDate returns for the text, and
		// unosIspravanDo checks it for null.
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
	}

	/**
	 * Validates the input fields up to the given control and loads the data
	 * of the selected month and worker.
	 * @param aControl the control being validated
	 * @return true if the input up to aControl is valid
	 */
	public  boolean unosIspravanDo(Component aControl){
		// Checks run in screen order. When aControl is one of the header fields the method returns
		// true at that point, so only the fields before it are checked. Any other control runs
		// every check and sets mesecid, the month parameters and radnikid, all of which
		// printPressed needs.
		saEkrana();
		// kontrola unosa txtGodina
		if (aControl == txtGodina) {
			txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite obračun. Obavezan unos godine!");
			return true;
		}

		// This checks the length of the text, not the parsed value.
		if (txtGodina.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti cetvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}

		// kontrola unosa mjeseca
		if (aControl == txtMesec) {
			txtPomoc.setText("NAPOMENA: Unesite "+Nazivi.mjesec(false)+" za koji želite obračun. Obavezan unos "+Nazivi.mjeseca(false)+"!");
			return true;
		}

		if (mesec==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite "+ (Opcije.verzija.equalsIgnoreCase("S") ? "mesec!" : "mjesec!"));
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		
		// Month values 1 to 13 pass.
		if (mesec<1 || mesec>13) {
			SwingUtil.prikaziNeispravanUnos(this, (Opcije.verzija.equalsIgnoreCase("S") ? "Mesec" : "Mjesec")+" mora biti izmedju 1 i 13 !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		// The month row is looked up by company, year, month and rbob. Its parameters are copied
		// before the existence check, so a missing row leaves the defaults in the fields.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);	
		c_mesec = readTab("mesec");
		resultMesec = (!c_mesec.isEmpty());
    // Parameters of the selected month
    mesecid = resultMesec ? c_mesec.getIntAtCol("ID") : 0;
	mesec_sati = resultMesec ? c_mesec.getDoubleAtCol("SATI") : 0.0;
    mesec_cenarada = resultMesec ? c_mesec.getDoubleAtCol("CENARADA") : 0.0;
	mesec_neoporeziv = resultMesec ? c_mesec.getDoubleAtCol("NEOPOREZIV") : 0.0;
    mesec_plata_prije_oporezivanja = resultMesec ? c_mesec.getBoolEunAtCol("PLATA_PRIJE_OPOREZIVANJA") : true;
    // The correction amount is kept only for pre-tax months. Elsewhere, the corrected rate and the
    // grossed-up correction terms add nothing.
    mesec_koeficijent_korigovanja = (resultMesec && mesec_plata_prije_oporezivanja) ? c_mesec.getDoubleAtCol("KOEFICIJENT_KORIGOVANJA") : 0.0;
    mesec_neto = resultMesec ? c_mesec.getBoolEunAtCol("NETO") : true;
	mesec_minplata = resultMesec ? c_mesec.getDoubleAtCol("MINPLATA") : 0.0;
    mesec_osnovobus = resultMesec ? c_mesec.getDoubleAtCol("OSNOVOBUS") : 0.0;
	// Saves the loaded fixed base, which printPressed restores at the start of each worker.
	mesec_osnovobus_pocetni = mesec_osnovobus;
	mesec_iznososlob = resultMesec ? c_mesec.getDoubleAtCol("IZNOSOSLOB") : 0.0;
    mesec_iznososlbd = resultMesec ? c_mesec.getDoubleAtCol("IZNOSOSLBD") : 0.0;
	mesec_pausal = resultMesec ? c_mesec.getDoubleAtCol("PAUSAL") : 0.0;

		if(!resultMesec){
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji "+ (Opcije.verzija.equalsIgnoreCase("S") ? "mesec" : "mjesec") + " pod tom sifrom !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		// A month with STATUS N is closed for calculation.
		if(c_mesec.getStringAtCol("STATUS").equalsIgnoreCase("N")){
			SwingUtil.prikaziNeispravanUnos(this,(Opcije.verzija.equalsIgnoreCase("S") ? "Mesec" : "Mjesec") + " je zakljucan za rad !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		txtMesecNatpis.setText(resultMesec ? c_mesec.getStringAtCol("NAZIV") : "");

		if (txtMesecNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji "+Nazivi.mjesec(false)+" pod tom šifrom u registru"+(Opcije.verzija.equalsIgnoreCase("S") ? "Meseci" : "Mjeseci")+" !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		if (aControl == txtDatum) {
			txtPomoc.setText("NAPOMENA: Unesite datum obračuna. Obavezan unos datuma!");
			return true;
		}

		if(datum==null){
			SwingUtil.prikaziNeispravanUnos(this, "Morate "+(Opcije.verzija.equalsIgnoreCase("S") ? "uneti" : "unijeti")+" datum obracuna!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		// The date must fall in the chosen year and month; getYear is offset by 1900 and getMonth
		// is zero-based.
		if((datum.getYear()+1900)!=godina){
			SwingUtil.prikaziNeispravanUnos(this, "Datum koji ste "+(Opcije.verzija.equalsIgnoreCase("S") ? "uneli" : "unijeli")+" mora odgovarati godini za obracun!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;	
		}

		if((datum.getMonth()+1)!=mesec){
			SwingUtil.prikaziNeispravanUnos(this, "Datum koji ste "+(Opcije.verzija.equalsIgnoreCase("S") ? "uneli" : "unijeli")+" mora odgovarati "+(Opcije.verzija.equalsIgnoreCase("S") ? "mesecu" : "mjesecu")+" za obracun!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;	
		}

		if (aControl == txtRadnik) {
			txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg želite obračun. Preskočite ovo polje u slučaju da želite obračun za sve radnike.");
			return true;
		}

		// Looks up the worker by code within the company. Code 0 with no match means all workers
		// and leaves radnikid 0, which widens the deletes and the worker query to the whole
		// company.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
		CursorTableModel rs = readTab("radnici");
		boolean result = !rs.isEmpty();
                // Set default value
		String ime = result ? rs.getStringAtCol("IME") : "";
                // Set default value
		String prezime = result ? rs.getStringAtCol("PREZIME") : "";
                // Set default value
		String otac = result ? rs.getStringAtCol("OTAC") : "";
                // Set default value
		radnikid = result ? rs.getIntAtCol("ID") : 0;
		if(!result && radnik!=0){
			txtRadnikNatpis.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		/* Show the selected worker's name, or all workers when none is entered */
		txtRadnikNatpis.setText(result ? prezime + " " + otac + " " + ime : "SVI RADNICI");

		if (aControl == txtRadnikNatpis) {
			txtPomoc.setText("");
			return true;
		}
		return true;
	}

	@Override
	public void onShow() {
		// Builds the list model before configureTable runs, since configureTable skips its setup
		// while the model has no columns.
		konstruisiKursor_zaMaluListu();
		configureTable();
	}

	@Override
	protected void configureTable() {
		// With no columns there is nothing to size, so the grid is left as it is.
		if (kursor_zaMaluListu.getColumnCount() == 0)
			return;
		tblSpisak.setModel(kursor_zaMaluListu);
		tblSpisak.setRowHeight((int)(25*Procedure.fh));
		// Column names must match those in konstruisiKursor_zaMaluListu. Row height is scaled by
		// Procedure.fh.
		SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak, "Prezime_i_ime", 200, 400, 600);
		SwingUtil.setColumn(tblSpisak, "Org", 40, 60, 120);
		SwingUtil.setColumn(tblSpisak, "Sati_1", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak, "Iznos", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Minuli_rad", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Ukupan_iznos", 40, 60, 80);

		super.configureTable();
	}

	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
		// Selection only logs the name passed by the caller, which is MALA from createTableMala.
		SystemOut.println("aName"+aName);
	}

	/**
	 * Builds a small table over zbir_obracun. A click with a selected cell calls onItemSelect,
	 * passing whether it was a double click as aEditMode.
	 */
	protected JTable createTableMala(){
		JTable table = new JTable(zbir_obracun);
		table.setPreferredScrollableViewportSize(
			new Dimension(300, 300));
		table.addMouseListener(new MouseInputAdapter() {
			@Override public void mouseClicked(MouseEvent aEvent){
				JTable jTable = (JTable)aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				String name = "MALA";
				if (row > -1 && col > -1) {
					onItemSelect(row, col,
						(aEvent.getClickCount() > 1), name);
				}
			}
		});

		table.setBackground(Color.YELLOW);
		// The table does not take focus, so clicking it leaves focus on the header fields.
		table.setFocusable(false);

		return table;		
	}

	protected void layoutComponentsCenter(Container aContainer) {
		// Lays out two rows in a 2-by-1 grid: year, month with its name, and date; then worker
		// code with its name. The month label follows Opcije.verzija.
		JPanel content = createGridPane(2, 1);
        // 1st row components
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 45));
		row.add(txtGodina);

		row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "Mesec" : "Mjesec:", 45));
		row.add(txtMesec);
		row.add(txtMesecNatpis);

		row.add(SwingUtil.createJLabel("Datum:", 45));
		row.add(txtDatum);
		content.add(row);
        // 2nd row components
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radnik:", 45));
		row.add(txtRadnik);
		row.add(txtRadnikNatpis);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		// An empty label 950 wide reserves the width of the bottom area.
		row.add(SwingUtil.createJLabel("", 950));
		aContainer.add(row);
	}

	protected void layoutComponentsWest(Container aContainer) {}
}
