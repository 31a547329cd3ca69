/*
 * Calculates monthly pay for one worker, or for all active workers of the company, from a Swing
 * form with year, month, rbob, date and worker fields. unosIspravanDo parses the fields through
 * saEkrana, loads the matching mesec row into the mesec_* fields and resolves the worker id.
 * printPressed deletes the month's earlier results. Then, for each selected radnici row, it resets
 * the per-worker fields and calls obracunDodatnihPrimanja, obracunSati, obracunMinulogRada,
 * obracunSatiZaDodatnaPrimanjaPlate, obracunDoprinosa, obracunPoreza, obracunAvansaIsplata,
 * obracunObustava and obracunKredita in that order, each reading fields the earlier ones set. Each
 * readTab, insertTab or deleteTab follows the dodajUslov and dodajUpis calls it goes with.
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
 * Window for entering the year, month, rbob, date and worker for calculating hours and pay, with
 * one button that starts the calculation.
 *
 * Payroll calculation. The fields are per-worker totals and bases filled by obracunSati and read
 * after it.
 *
 * Payroll calculation. The totals below are only added to by the shown methods, never reset.
 *
 * The fields carry month and employee state between calculation steps. obracunDoprinosa reads them
 * and also changes varOsnovZaPorez, varOsnovZaPorezBruto, varOsnovZaBeneficije, VarIznosPoreza,
 * VarIznosPorezaIzPlate, ben_iznos, ben_koefben, ben_sifrmben and fzo_razlika.
 *
 * Payroll run for one period. The amounts below are shared between the calculation steps, so each
 * worker's values must be set before the deductions are calculated.
 *
 * obracunObustava reads these as the current worker's figures. Only VarIznosObustava and
 * ukupan_iznoskreditaw are assigned in the methods shown here.
 */
public class ObracunPlate extends IzvjestajMrezaFrame {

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
	 * saEkrana fills these from the text fields, passing 0 as the default for the numeric ones.
	 * unosIspravanDo then treats a 0 year or month as missing input, and a 0 rbob as missing only
	 * in version S.
	 */
	private int godina = 0;
	private int mesec = 0;
	/**
	 * Id of the mesec row that unosIspravanDo found for godina, mesec and rbob. Every delete, read
	 * and insert in the run is filtered by MESECID with this value, so a successful validation
	 * must set it before printPressed does anything else.
	 */
	private int mesecid = 0;
	private int rbob = 0;
	private Date datum = null;
	private int radnik = 0;
	/**
	 * Id of the radnici row whose SIFRA equals radnik, or 0 when no worker was chosen. When it is
	 * not 0, printPressed narrows the deletes and the worker query to this id; otherwise it works
	 * on the whole company.
	 */
	private int radnikid = 0;
	/**
	 * True when the mesec lookup returned a row. The osnovni_iznos_platew formula uses a zero
	 * price when it is false, although validation stops before the calculation in that case.
	 */
	private boolean resultMesec = false;
	/**
	 * The mesec_* values below are copied from the month row in unosIspravanDo. When no row is
	 * found they fall back to 0, or to true for the two flags.
	 */
	private double mesec_sati = 0.0;
	private double mesec_neoporeziv = 0.0;
	private double mesec_koeficijent_korigovanja = 0.0;
	/**
	 * mesec_neto and mesec_plata_prije_oporezivanja choose between the gross-up variants in
	 * printPressed. mesec_plata_prije_oporezivanja also switches obracunAvansaIsplata to per-row
	 * avans, makes obracunPoreza subtract each tax amount from VarOsnovZaSindikat, and is the only
	 * case where mesec_koeficijent_korigovanja is loaded.
	 */
	private boolean mesec_neto = true;
	private boolean mesec_plata_prije_oporezivanja = true;
	/**
	 * Non-taxable amount of the current worker. printPressed zeroes it per worker, and both the
	 * netoubruto branch and obracunPoreza recompute it from mesec_neoporeziv.
	 */
	private double neoporezivw = 0.0;
	/**
	 * neoporezivw cut down to the gross less withheld amounts, except in version S and bruto mode.
	 * It is written as NEOPOREZ, and it reduces the taxable part in obracunAvansaIsplata and
	 * obracunObustava.
	 */
	private double neoporeziv_novi = 0.0;
	private double mesec_minplata = 0.0;
	private double mesec_iznososlob = 0.0;
	private double mesec_pausal = 0.0;
	private double mesec_cenarada = 0.0;
	private double mesec_osnovobus = 0.0;
	/**
	 * Unscaled OSNOVOBUS of the month. printPressed rebuilds mesec_osnovobus from it for every
	 * worker, so the RADNISAT scaling and the zeroing in the OSNOV15 branch do not carry over to
	 * the next worker.
	 */
	private double mesec_osnovobus_pocetni = 0.0;
	private double mesec_iznososlbd = 0.0;
	/**
	 * Gross base of the current worker. The netoubruto branch derives it, obracunDoprinosa may
	 * rebuild it, ben_iznos and fzo_razlika are added to it, and it is written as BRUTO outside
	 * bruto mode.
	 */
	private double varOsnovZaPorezBruto = 0.0;
	private double VarNeto = 0.0;
	/**
	 * Model behind the small table. konstruisiKursor_zaMaluListu replaces it with one that has the
	 * seven column names; printPressed clears its rows at the start of each run and inserts every
	 * worker at index 0.
	 */
	CursorTableModel kursor_zaMaluListu = new CursorTableModel();
	CursorTableModel zbir_obracun;
	/**
	 * Month row found in unosIspravanDo. printPressed reads CENARADA and SATI from it for the base
	 * pay and the hourly rate.
	 */
	CursorTableModel c_mesec;
	/**
	 * Hour rows of the current worker, read by obracunSati. obracunSatiZaDodatnaPrimanjaPlate
	 * iterates the same cursor, so it must run after obracunSati for the same worker. When
	 * obracunSati generates the hours itself the cursor stays empty, and the second pass adds
	 * nothing.
	 */
	CursorTableModel c_radnisati;
	/**
	 * Hourly rate and its corrected variant, both rounded to six places in printPressed.
	 * satnica_korigovanaw stays 0 unless mesec_plata_prije_oporezivanja is set, and every rate
	 * choice in the hour methods tests whether it is above 0.
	 */
	double satnicaw = 0.0;
	double satnica_korigovanaw = 0.0;
	/**
	 * Amount from the worker's ucinak row, or the worker's own UKIZNOS when there is no such row.
	 * It becomes the base pay under Opcije.start, and the amount of a generated IZNOSOM hour row.
	 */
	double radnici_ukiznos = 0.0;
	double radnici_bruto_ostala = 0.0;
	/**
	 * Set only when obracunDoprinosa handles a column 5 row for a worker with BEN_VRSTA. They are
	 * zeroed per worker, so any other worker writes 0 to KOEFBEN and SIFRMBEN.
	 */
	double ben_koefben = 0.0;
	int ben_sifrmben = 0;
	double minosnova_porezw = 0.0;
	/**
	 * obracunSati sums prevoz over the hour rows. prevozid and dani keep the values of a later
	 * matching row and are written to PREVOZID and DANI.
	 */
	int prevozid = 0;
	int dani = 0;
	double prevoz = 0.0;
	/**
	 * Monthly base pay of the current worker before hours are applied. The hourly rates, the
	 * DODPRIM hour amounts and the per-hour M4 amount are all derived from it.
	 */
	double osnovni_iznos_platew = 0.0;
	/**
	 * Per-worker totals that obracunSati zeroes before summing. ukupan_iznossatiDodw and
	 * ukupan_iznossatiDodw_bezDoprinosa are then filled by obracunSatiZaDodatnaPrimanjaPlate.
	 */
	double ukupan_iznossatiw = 0.0;
	double ukupan_brojSatiRedw = 0.0;
	double ukupan_iznossatiDodw = 0.0;
	double ukupan_iznossatiDodw_bezDoprinosa = 0.0;
	double ukupan_brojsatiw = 0.0;
	/**
	 * brsatibolw and netobolw collect the hours and amounts of BOLSIZ, TRUDSIZ, BOLFIRMA and
	 * TRUDFIRMA types. dodbolw adds the part of those amounts that the type percent leaves unpaid.
	 * brsatiw counts the other SAMOSTALNI hours and all generated hours.
	 */
	double brsatibolw = 0.0;
	double netobolw = 0.0;
	double dodbolw = 0.0;
	double brsatiw = 0.0;
	double iznossatiw = 0.0;
	/**
	 * Bases summed from hour rows according to each hour type's STIM, ODBITAK, TOPLI, MINRAD,
	 * SINDIKAT, POREZ and benefit flags. printPressed later adds the stim, odbitak, minuli rad,
	 * topli, isplate and dotacija amounts to some of them.
	 */
	double VarOsnovZaStim = 0.0;
	double VarOsnovZaOdbitak = 0.0;
	double VarOsnovZaTopli = 0.0;
	double VarOsnovZaMinRad = 0.0;
	double varOsnovZaPorez = 0.0;
	double VarOsnovZaSindikat = 0.0;
	double varOsnovZaBeneficije = 0.0;
	/**
	 * Sums of PROCENAT over the company's porez rows for the worker's municipality: POREZ N rows
	 * give bruto_procenat and POREZ D rows give bruto_procenat_porez. Both are used as percents in
	 * the (1 - p/100) divisors of the gross-up.
	 */
	double bruto_procenat_porez = 0.0;
	double bruto_procenat = 0.0;
	/**
	 * Benefit contribution withheld from pay. obracunDoprinosa sums it from column 5 rows without
	 * TERET, and obracunSati zeroes it per worker.
	 */
	double ben_iznos = 0.0;
	double wstim_proc = 0.0;
	double wstim_iznos = 0.0;
	double wtopli_iznos = 0.0;
	double isplate_iznos = 0.0;
	/**
	 * Whether the worker's katcenrad row has MINRAD set. obracunMinulogRada adds wodbitak_iznos to
	 * the minuli rad base only in that case.
	 */
	boolean katcenrad_minrad;
	double wodbitak_iznos = 0.0;
	/**
	 * minradw is the result of obracunMinulogRada. minuli_procenat is the basic rate it used and
	 * is written as MINRAD_PROC.
	 */
	double minradw = 0.0;
	double minuli_procenat = 0.0;
	/**
	 * Month minimum pay scaled by the worker's RADNISAT. obracunDoprinosa uses it as the
	 * contribution base whenever varOsnovZaPorez is lower.
	 */
	double pom_mesec_minplata = 0.0;
	/**
	 * Three running totals. VarIznosPoreza takes every contribution and tax amount,
	 * VarIznosPorezaIzPlate only the amounts from rows without TERET, and varIznosPoreza only the
	 * tax of obracunPoreza. printPressed zeroes them just before obracunDoprinosa.
	 */
	double VarIznosPorezaIzPlate = 0.0;
	double VarIznosPoreza = 0.0;
	double varIznosPoreza = 0.0;
	/**
	 * Gap that obracunDoprinosa adds up between the contributions at OPSTINAZ rates and those at
	 * the worker's own row rate.
	 */
	double fzo_razlika = 0.0;
	double netoiznosw = 0.0;
	/**
	 * Month minimum contribution base; 0 turns off the raise in obracunDoprinosa.
	 */
	double mesec_min_osnov_doprinosa = 0.0;
	/**
	 * Filled by obracunAvansaIsplata for the current worker and written as BRUTOAV, POROSNOVAV,
	 * AVANS and AKONTACIJA. AvansAkontacija is also taken off the obustava base and the final net.
	 */
	double avansBruto = 0.0;
	double AvansPorOsnov = 0.0;
	double VarIznosAvansa = 0.0;
	double AvansAkontacija = 0.0;
	double VarIznosObustava = 0.0;
	double ukupan_iznoskreditaw = 0.0;

	/**
	 * The text fields have no initializers, so components created during super(...) keep their
	 * values; txtGodina is used right after super returns, so it must exist by then. A field that
	 * does have an initializer, such as kursor_zaMaluListu, is assigned again after super returns.
	 */
	public ObracunPlate(Application aApp) {
		super(aApp, 650, 430, true);
		this.setTitle("Obračun sati i plate radnika po "+Nazivi.mjesecu(false));
		// Prefills the year with the company year as text, so normally only the month, date and
		// worker need typing.
		txtGodina.setText(new StringBuilder().append(Procedure.godina_preduzeca).toString());
		pack();
		
		txtPomoc.setText(
		"NAPOMENA: Unesite godinu za koju želite obračun. Obavezan unos godine!");
	}
	
    /**
     * Creates the entry fields. Each editable field gets a ProveraUnosaListener tied to this form
     * and a NumberDocument or DateDocument, with lengths 4 for the year, 2 for month and rbob, and
     * 6 for the worker code.
     */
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
        // In version S, layoutComponentsCenter also puts the Rbob label and field in this row, and
        // the month name field then gets the smaller width.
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
        // The listener is configured with table RADNICI, key SIFRA, a name built from IME, OTAC
        // and PREZIME, and the company code as the SIFRAP filter.
        txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNatpis,
			"RADNICI", "SIFRA", "concat_ws(' ',IME,OTAC,PREZIME)NAZIV",
			"SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        // The read-only name field can take focus and has its own ProveraUnosaListener. When it is
        // the control, unosIspravanDo runs every check, including the worker lookup, and then
        // clears the help text.
        txtRadnikNatpis.setFocusable(true);
        txtRadnikNatpis.addFocusListener(new ProveraUnosaListener(this));
    }
    
	protected void layoutComponentsEast(Container aContainer) {
		JPanel flFlowPane1 = createFlowPane();
		// The east side holds only this one button, which starts the calculation.
		flFlowPane1.add(createButton(new DoAction(this, "Obračun", "KontrolaPrometa")));
		aContainer.add(flFlowPane1);
	}

    /**
     * Runs the whole calculation after a final validation. The per-worker steps depend on each
     * other through the shared fields, so their order must stay as it is.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Unless aControl is one of the text fields, none of the early per-field exits in the
        // validation match. Every check therefore runs, including the month and worker lookups
        // that set mesecid and radnikid.
        if(!unosIspravanDo(aControl))
            return;

        //reset prethodne
        if(!kursor_zaMaluListu.isEmpty()) {
            kursor_zaMaluListu.setRowCount(0);
            configureTable();
        }
        //demo verzija ima ogranicen broj slogova obracuna
        if(Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){
            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM obracun"+(Opcije.demo?" INNER JOIN mesec ON obracun.MESECID=mesec.ID WHERE mesec.SIFRAP="+Procedure.sifra_preduzeca:""), null);
            int br_slogova = 0;
            if(!slogovi.isEmpty())
                br_slogova = slogovi.getIntAtCol("SLOGOVI");
            if(br_slogova>=500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return;
            }
        }

        //brisanje prethodnog obracuna za mesec
        dodajUslov("MESECID",mesecid);
        if(radnikid!=0)
            dodajUslov("RADNIKID",radnikid);
        deleteTab("obr_porez");
        dodajUslov("MESECID",mesecid);
        if(radnikid!=0)
            dodajUslov("RADNIKID",radnikid);
        deleteTab("dod_porez");
        dodajUslov("MESECID",mesecid);
        if(radnikid!=0)
            dodajUslov("RADNIKID",radnikid);
        deleteTab("obr_obus");
        dodajUslov("MESECID",mesecid);
        if(radnikid!=0)
            dodajUslov("RADNIKID",radnikid);
        deleteTab("obr_minrad");
        dodajUslov("MESECID",mesecid);
        if(radnikid!=0)
            dodajUslov("RADNIKID",radnikid);
        deleteTab("obracun");
        dodajUslov("MESECID",mesecid);
        if(radnikid!=0)
            dodajUslov("RADNIKID",radnikid);
        // Only radnisati rows flagged AUTOMATSKI D are removed. obracunSati writes D only on the
        // row it generates for a worker without hours, so that row is rebuilt on every run while
        // entered rows remain.
        dodajUslov("AUTOMATSKI", "D");
        deleteTab("radnisati");//automatski obračunati sati

        // The option gives a municipality value used for contribution rates and, in its
        // description, the municipality that value replaces. Integer.parseInt throws
        // NumberFormatException if the description is not a whole number, but only when the option
        // is on.
        boolean bdPioDrugaOpstina = Opcija.ukljuceno(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
        int bdPioOpstina = Opcija.vrednostInt(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
        int bdOpstina = bdPioDrugaOpstina?Integer.parseInt(Opcija.opis(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA)):0;

        // Parameters follow the placeholders in order: worker id or company code, the date for
        // DATZAP, a second date for the bivfirm range when that option is on, the date for DATODL,
        // then month and year. getMonth is zero-based and getYear counts from 1900, hence the +1
        // and +1900.
        ArrayList params = new ArrayList();
        if(radnikid!=0) {
            params.add(radnikid);
        } else
            params.add(Procedure.sifra_preduzeca);
        params.add(datum);
        params.add(datum);
        if(Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA))
            params.add(datum);
        params.add(datum.getMonth()+1);
        params.add(datum.getYear()+1900);

        // Selects workers with D 1 who started on or before the date or, with the option on, have
        // a SADFIRMA D bivfirm period covering it. Workers with OTPUST D pass only if DATODL is on
        // or after the date or falls in the same month and year; all others pass through SIFRA<>0.
        String sql = "SELECT * FROM radnici R WHERE "+
        (radnik!=0?" ID=? ":" SIFRAP=?")+
        " AND D='1' "+
        (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)?
        " AND (DATZAP<=? OR ID IN(SELECT RADNIKID FROM bivfirm WHERE SADFIRMA='D' AND ? BETWEEN DATPOC AND DATZAV)) ":
        " AND DATZAP<=? ")+
        "AND IF(OTPUST='D',DATODL>=? OR (MONTH(DATODL)=? AND YEAR(DATODL)=?),SIFRA<>0)";
        CursorTableModel c_radnici = DataCollector.vratiKursorZa(sql, params);
        // One pass per worker. A worker for whom obracunSati returns false gets no obracun row and
        // no summary row.
        for(int i=0; i<c_radnici.getRowCount(); i++) {

            double katcenrad_proc_odbitka=0;
            double ucinak_procenat=0, ucinak_procenat1=0;
            double ucinak_iznos=0, ucinak_iznos1=0;

            // Per-worker values are cleared here so nothing from the previous worker leaks in;
            // obracunSati clears the hour totals itself.
            radnici_ukiznos = 0;
            radnici_bruto_ostala = c_radnici.getDoubleAtCol(i,"BRUTO_OSTALA");
            bruto_procenat=0;
            bruto_procenat_porez=0;
            wodbitak_iznos=0;
            ben_koefben=0;
            ben_sifrmben=0;
            minosnova_porezw=0;
            neoporezivw=0;
            neoporeziv_novi=0;
            prevozid=0;
            dani=0;
            prevoz=0;
            varOsnovZaPorezBruto=0;

            mesec_osnovobus=mesec_osnovobus_pocetni;
            //osnovica srazmjerno radnom vremenu
            mesec_osnovobus=(c_radnici.getDoubleAtCol(i,"RADNISAT")!=0.0?(mesec_osnovobus_pocetni*c_radnici.getDoubleAtCol(i,"RADNISAT"))/100:mesec_osnovobus_pocetni);

            //KATEGORIJA CENE RADA
            dodajUslov("ID",c_radnici.getIntAtCol(i,"KATCENRADID"));
            CursorTableModel c_katcenrad = readTab("katcenrad");
            boolean result = !c_katcenrad.isEmpty();
            katcenrad_proc_odbitka=(result? c_katcenrad.getDoubleAtCol("CENARADA"):0);
            wodbitak_iznos=(result? c_katcenrad.getDoubleAtCol("IZNOS"):0);
            katcenrad_minrad=(result?c_katcenrad.getBoolEunAtCol("MINRAD"):false);
            boolean katcenrad_stim=(result?c_katcenrad.getBoolEunAtCol("STIM"):false);
            //UCINAK
            dodajUslov("MESECID",mesecid);
            dodajUslov("RADNIKID",c_radnici.getIntAtCol(i,"ID"));
            CursorTableModel c_ucinak = readTab("ucinak");
            result = !c_ucinak.isEmpty();
            ucinak_procenat=(result?c_ucinak.getDoubleAtCol("PROCENAT"):0);
            ucinak_procenat1=(result?c_ucinak.getDoubleAtCol("PROCENAT1"):0);
            ucinak_iznos=(result?c_ucinak.getDoubleAtCol("IZNOS"):0);
            ucinak_iznos1=(result?c_ucinak.getDoubleAtCol("IZNOS1"):0);

            radnici_ukiznos=(result?NumberUtil.round(ucinak_iznos*ucinak_procenat/100,2)+NumberUtil.round(ucinak_iznos1*ucinak_procenat1/100,2):c_radnici.getDoubleAtCol(i,"UKIZNOS"));
            SystemOut.println("UKIZNOS_"+c_radnici.getStringAtCol(i,"PREZIME")+" _ "+c_radnici.getDoubleAtCol(i,"UKIZNOS"));
            SystemOut.println("radnici_ukiznos_"+c_radnici.getStringAtCol(i,"PREZIME")+" _ "+radnici_ukiznos);

            //ENTITET OPSTINE
            dodajUslov("SIFRA", c_radnici.getIntAtCol(i, "OPSTINA"));
            CursorTableModel c_opstina = readTab("opstina");
            String opstina_entitet = !c_opstina.isEmpty()?c_opstina.getStringAtCol("ENTITET"):"";

            //koeficijenti
            ArrayList params_koef = new ArrayList();
            params_koef.add(c_radnici.getIntAtCol(i, "ID"));
            params_koef.add(new java.sql.Date(datum.getTime()));
            params_koef.add(new java.sql.Date(datum.getTime()));
            sql = "SELECT KOEF FROM koef WHERE  RADNIKID=? AND DATUMOD <= ? and (DATUMDO >= ? OR DATUMDO='0001-01-01')";
            CursorTableModel c_koef = DataCollector.vratiKursorZa(sql, params_koef);
            double koef = !c_koef.isEmpty()?c_koef.getDoubleAtCol("KOEF"):c_radnici.getDoubleAtCol(i, "KOEF");

            //OSNOVNI IZNOS PLATE
            osnovni_iznos_platew = (Opcije.start?radnici_ukiznos:(resultMesec?c_mesec.getDoubleAtCol("CENARADA"):0)*koef);
            SystemOut.println("OSNOVNI_IZNOS_PLATE_"+c_radnici.getStringAtCol(i,"PREZIME")+" _ "+osnovni_iznos_platew);
            //zbirni procenat doprinosa
            ArrayList params_por2 = new ArrayList();
            params_por2.add(Procedure.sifra_preduzeca);
            params_por2.add((godina<=2012 && !(godina==2012 && mesec==12)) || !bdPioDrugaOpstina || c_radnici.getIntAtCol(i, "OPSTINA")!=bdOpstina?c_radnici.getIntAtCol(i, "OPSTINA"):bdPioOpstina);
            // For BD workers, column 3 rows (and column 4 rows when FZN_NA_OPSTINAZ is set) take
            // the OPSTINAZ column 3 rate when such a row exists. Every other entity sums the plain
            // rates. Only rows with DODPRIM, POREZ and TERET all N count.
            String sql_sum_por2 = opstina_entitet.equalsIgnoreCase("BD")?
            "SELECT SUM(IF(POREZ.KOLONA=3"+(c_radnici.getBoolEunAtCol(i, "FZN_NA_OPSTINAZ")?" OR POREZ.KOLONA=4":"")+",COALESCE(POR_FZO.PROCENAT,POREZ.PROCENAT),POREZ.PROCENAT))PROCENAT "+
            "FROM porez POREZ "+
            "LEFT OUTER JOIN porez POR_FZO ON POR_FZO.KOLONA=3 AND POR_FZO.OPSTINA="+c_radnici.getIntAtCol(i, "OPSTINAZ")+
            " WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND "+
            " POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' "+
            "AND  POREZ.TERET='N'":
            "SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND  POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' AND  POREZ.TERET='N'";
            CursorTableModel c_sum_por2 = DataCollector.vratiKursorZa(sql_sum_por2, params_por2);
            // The rate sum, for example 31, later appears as the divisor 1 - 31/100 = 0.69 in the
            // gross-up.
            bruto_procenat = (!c_sum_por2.isEmpty()?c_sum_por2.getDoubleAtCol("PROCENAT"):0);
            SystemOut.println("BRUTO_PROCENAT... " + bruto_procenat);
            //zbirni procenat poreza
            ArrayList params_por3 = new ArrayList();
            params_por3.add(Procedure.sifra_preduzeca);
            params_por3.add(c_radnici.getIntAtCol(i, "OPSTINA"));
            String sql_sum_por3 = "SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND POREZ.DODPRIM='N' AND POREZ.POREZ = 'D' AND  POREZ.TERET='N'";
            CursorTableModel c_sum_por3 = DataCollector.vratiKursorZa(sql_sum_por3, params_por3);
            bruto_procenat_porez = (!c_sum_por3.isEmpty()?c_sum_por3.getDoubleAtCol("PROCENAT"):0);
            SystemOut.println("BRUTO_PROCENAT_POREZ... " + bruto_procenat_porez);

            //SATNICA
            satnicaw = 0;
            satnica_korigovanaw = 0;
            if(Opcije.gsatnica)
                satnicaw = NumberUtil.round((osnovni_iznos_platew*12)/Procedure.gfs_preduzeca,6);
            else
                satnicaw = NumberUtil.round(osnovni_iznos_platew/c_mesec.getDoubleAtCol("SATI"),6);
            SystemOut.println("SATNICA NA NIVOU MJESECA_"+satnicaw);

            //KORIGOVANA SATNICA
            if(mesec_plata_prije_oporezivanja) {
                if(Opcije.gsatnica)
                    satnica_korigovanaw = NumberUtil.round(((osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100))))*12)/Procedure.gfs_preduzeca,6);
                else satnica_korigovanaw = NumberUtil.round((osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100))))/c_mesec.getDoubleAtCol("SATI"),6);
                SystemOut.println("KORIGOVANA SATNICA osnovni_iznos_platew_"+osnovni_iznos_platew);
                SystemOut.println("KORIGOVANA SATNICA mesec_koeficijent_korigovanja"+mesec_koeficijent_korigovanja);
                SystemOut.println("KORIGOVANA SATNICA 1-(bruto_procenat_porez/100)_"+(1-(bruto_procenat_porez/100)));
                SystemOut.println("KORIGOVANA SATNICA SATI"+c_mesec.getDoubleAtCol("SATI"));
                SystemOut.println("KORIGOVANA SATNICA mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100))_"+mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100)));
                SystemOut.println("KORIGOVANA SATNICA osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100)))_"+(osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100)))));
                SystemOut.println("KORIGOVANA SATNICA (osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100))))/c_mesec.getDoubleAtCol('SATI')_"+((osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100))))/c_mesec.getDoubleAtCol("SATI")));

                SystemOut.println("KORIGOVANA SATNICA NA NIVOU MJESECA_"+satnica_korigovanaw);
            }

            //STIM
            dodajUslov("MESECID",mesecid);
            dodajUslov("RADNIKID",c_radnici.getIntAtCol(i, "ID"));
            CursorTableModel c_stim = readTab("stim");
            result = !c_stim.isEmpty();
            wstim_proc = (result?c_stim.getDoubleAtCol("PROCENAT"):0);
            wstim_iznos = (result?c_stim.getDoubleAtCol("IZNOS"):0);
            SystemOut.println("STIMULACIJA_PROCENAT_"+wstim_proc+" STIMULACIJA_IZNOS_"+wstim_iznos);
            //TOPLI OBROK
            dodajUslov("MESECID",mesecid);
            dodajUslov("RADNIKID",c_radnici.getIntAtCol(i, "ID"));
            CursorTableModel c_topli = readTab("topli");
            result = !c_topli.isEmpty();
            double wtopli_proc = (result?c_topli.getDoubleAtCol("PROCENAT"):0);
            wtopli_iznos = (result?c_topli.getDoubleAtCol("IZNOS"):0);
            SystemOut.println("TOPLI_PROCENAT_"+wtopli_proc+" TOPLI_IZNOS_"+wtopli_iznos);

            //SAMODOPRINOS
            dodajUslov("SIFRA",c_radnici.getIntAtCol(i, "MESTO"));
            CursorTableModel rs = readTab("mesto");
            result = !rs.isEmpty();
            double samod_proc = result&&(c_radnici.getBoolEunAtCol(i, "SAMODOP"))?rs.getDoubleAtCol("PROCENAT"):0;
            double samod_iznos = result&&(c_radnici.getBoolEunAtCol(i, "SAMODOP"))?rs.getDoubleAtCol("IZNOS"):0;
            SystemOut.println("MESTO_PROCENAT_"+samod_proc+" MESTO_IZNOS_"+samod_iznos);

            //AVANS
            ArrayList params_avans = new ArrayList();
            params_avans.add(mesecid);
            params_avans.add(c_radnici.getIntAtCol(i, "ID"));
            String sql_avans = "SELECT SUM(A.IZNOS)ISPLATE  FROM avans AS A  LEFT OUTER JOIN otplata AS O ON A.OTPLATA=O.SIFRA WHERE A.MESECID=? AND A.RADNIKID=? AND O.DOD='D' GROUP BY A.RADNIKID";
            CursorTableModel c_avans = DataCollector.vratiKursorZa(sql_avans, params_avans);
            result = !c_avans.isEmpty();
            isplate_iznos = (result?c_avans.getDoubleAtCol("ISPLATE"):0);
            SystemOut.println("AVANS_IZNOS_"+isplate_iznos);

            //DODATNA PRIMANJA
            obracunDodatnihPrimanja(c_radnici.getIntAtCol(i, "ID"));

            //OBRACUN SATI
            if(obracunSati(c_radnici,i)) {

                //TOPLI OBROK
                if(wtopli_proc!=0)
                    wtopli_iznos = VarOsnovZaTopli*(wtopli_proc/100);
                if(Opcije.topli_u_mr) VarOsnovZaMinRad+=wtopli_iznos;
                //STIM
                if(wstim_proc!=0)
                    wstim_iznos = VarOsnovZaStim*(wstim_proc/100);

                //ODBITAK
                if(katcenrad_proc_odbitka!=0){
                   //U SLUCAJ DA SE RACUNA NA STIMU
                   if(katcenrad_stim)
                       VarOsnovZaOdbitak=VarOsnovZaOdbitak+wstim_iznos;
                   wodbitak_iznos = VarOsnovZaOdbitak*(katcenrad_proc_odbitka/100);
                }

                //MINULI RAD
                obracunMinulogRada(c_radnici.getIntAtCol(i, "ID")
                , opstina_entitet);

                //OBRACUN SATI ZA DODATNA PRIMANJA -OBRACUN PLATE
                obracunSatiZaDodatnaPrimanjaPlate(c_radnici.getIntAtCol(i, "ID"));

                //NETO IZNOS
                netoiznosw = ukupan_iznossatiw + ukupan_iznossatiDodw + minradw + wstim_iznos + wodbitak_iznos;
                VarOsnovZaSindikat += minradw + wstim_iznos + wodbitak_iznos;

                // The contribution and tax totals start from 0 here because obracunDoprinosa and
                // obracunPoreza only add to them.
                VarIznosPorezaIzPlate = 0;
                VarIznosPoreza = 0;
                //DOTACIJA
                double dotacijaw   = 0;
                pom_mesec_minplata= 0;
                boolean porodilje   = false;

                double porez_umanjenje = 0;
                varIznosPoreza = 0;

                // topli and isplate enter the tax base here but not the sindikat base, which
                // already received minuli rad, stim and odbitak above.
                varOsnovZaPorez   += minradw + wstim_iznos + wodbitak_iznos + wtopli_iznos + isplate_iznos;
                varOsnovZaBeneficije   += wstim_iznos + wodbitak_iznos;

                // Minimum pay is scaled by RADNISAT like the fixed base: 800 at 50 gives 400, and
                // RADNISAT 0 keeps the full 800.
                if(c_radnici.getDoubleAtCol(i, "RADNISAT")!=0.0)
                    pom_mesec_minplata = (mesec_minplata*c_radnici.getDoubleAtCol(i, "RADNISAT"))/100;
                else
                    pom_mesec_minplata = mesec_minplata;

                // With Opcije.dotacija and no BOLOVANJE flag, a net below the minimum is lifted to
                // it. Net 700 and minimum 800 give dotacija 100, a net of 800 and a tax base 100
                // higher.
                if(Opcije.dotacija && !c_radnici.getBoolEunAtCol(i, "BOLOVANJE") && netoiznosw<pom_mesec_minplata) {

                    dotacijaw = pom_mesec_minplata - netoiznosw;
                    netoiznosw = pom_mesec_minplata;

                    varOsnovZaPorez   += dotacijaw;

                }

                // The netoubruto branch turns the net tax base into a gross one using the rate
                // sums found above.
                if(Opcije.netoubruto) {
                    if(!c_radnici.getBoolEunAtCol(i, "POR_NE") && !opstina_entitet.equalsIgnoreCase("BD")) {
                        // Outside BD, the month's non-taxable amount applies unless the worker has
                        // POR_NE. Without NEOP_PROC it is then limited to the tax base.
                        neoporezivw = mesec_neoporeziv;
                    }
                    if(!c_radnici.getBoolEunAtCol(i, "NEOP_PROC") && neoporezivw>varOsnovZaPorez) {
                        neoporezivw =   varOsnovZaPorez;
                    }
                    // The allowance is KOEFOSLOB times IZNOSOSLOB (or IZNOSOSLBD plus PAUSAL for
                    // BD), plus KAMATE, rounded to four places: 1.5 × 200 = 300. It is then
                    // limited to the tax base less the non-taxable amount.
                    minosnova_porezw = NumberUtil.round(((c_radnici.getDoubleAtCol(i, "KOEFOSLOB")*(!opstina_entitet.equalsIgnoreCase("BD")?mesec_iznososlob:mesec_iznososlbd))+(opstina_entitet.equalsIgnoreCase("BD")?mesec_pausal:0))+c_radnici.getDoubleAtCol(i, "KAMATE"), 4);
                    if(minosnova_porezw>(varOsnovZaPorez-neoporezivw))
                        minosnova_porezw = NumberUtil.round(varOsnovZaPorez-neoporezivw,2);
                    SystemOut.println("--VarOsnovZaPorez---------"+varOsnovZaPorez);
                    SystemOut.println("--neoporezivw---------"+neoporezivw);
                    SystemOut.println("--minosnova_porezw---------"+minosnova_porezw);

                    // BD workers before the cut-off year and FBH workers subtract the allowance
                    // plus the non-taxable amount; all others subtract only the non-taxable
                    // amount.
                    porez_umanjenje = (opstina_entitet.equalsIgnoreCase("BD")&&godina<2013||opstina_entitet.equalsIgnoreCase("FBH")?(minosnova_porezw+neoporezivw):neoporezivw);

                    // With NEOP_PROC and a part-time percent, both the reduction and the allowance
                    // are scaled: 300 at RADNISAT 50 gives 150.
                    if(c_radnici.getDoubleAtCol(i, "RADNISAT")!=0.0&&c_radnici.getBoolEunAtCol(i, "NEOP_PROC")){
                        porez_umanjenje = (porez_umanjenje*c_radnici.getDoubleAtCol(i, "RADNISAT"))/100;
                        minosnova_porezw = (minosnova_porezw*c_radnici.getDoubleAtCol(i, "RADNISAT"))/100;
                    }
                    //ako je neoporezivo veće od oporezivog
                    boolean umanjiti = true;
                    if(porez_umanjenje>varOsnovZaPorez) {
                        umanjiti = false;
                        porez_umanjenje = 0;
                    }
                    // BEZPOREZA sets the tax rate sum to 0 for the rest of this worker's steps;
                    // the next worker fetches it again.
                    if(c_radnici.getBoolEunAtCol(i, "BEZPOREZA")) {
                        bruto_procenat_porez = 0;
                    }

                    //Obracun u slucaju postojanja bolovanja
                    if(brsatibolw>0) {
                        dodajUslov("MESECID",mesecid);
                        dodajUslov("D","6");
                        dodajUslov("RADNIKID",c_radnici.getIntAtCol(i, "ID"));
                        rs = readTab("dl");
                        if(!rs.isEmpty() && rs.getIntAtCol("TIP")==54){
                            double bpp = rs.getDoubleAtCol("OSNOV15");

                            double procenatBolovanja = 100;
                            double procenatRedovni = 0;
                            double varOsnovZaPorezBrutoZaRedovan=0;
                            // Share of brsatibolw in all counted hours: 40 out of 40 + 120 gives
                            // 25, leaving 75 for the rest. With brsatiw 0 it stays 100.
                            if(brsatibolw<(brsatiw+brsatibolw))
                                procenatBolovanja = (brsatibolw*100)/(brsatiw+brsatibolw);
                            if(procenatBolovanja<100) {
                                procenatRedovni = 100-procenatBolovanja;
                                // Gross for the other share: base 1000 at 75 is 750, and with
                                // rates 31 and 10 and no reduction, 750 / (0.69 × 0.9) = 1207.73.
                                // Under mesec_plata_prije_oporezivanja the tax factor is 1, giving
                                // 750 / 0.69 = 1086.96.
                                varOsnovZaPorezBrutoZaRedovan=((varOsnovZaPorez*procenatRedovni/100)-(mesec_neto&&!mesec_plata_prije_oporezivanja?porez_umanjenje*procenatRedovni/100:0)*(bruto_procenat_porez/100))/((1-bruto_procenat/100)*(1-(!mesec_plata_prije_oporezivanja&&umanjiti?bruto_procenat_porez/100:0)));
                            }
                            SystemOut.println("varOsnovZaPorezBrutoZaRedovan????? "+varOsnovZaPorezBrutoZaRedovan);
                            // OSNOV15 is cut to the brsatibolw share before use.
                            bpp = bpp*procenatBolovanja/100;

                            SystemOut.println("varOsnovZaPorezBruto????? "+varOsnovZaPorezBruto);
                            SystemOut.println("varOsnovZaPorez????? "+varOsnovZaPorez);
                            SystemOut.println("mesec_neto?(porez_umanjenje*bruto_procenat_porez/100):0????? "+(mesec_neto?(porez_umanjenje*bruto_procenat_porez/100):0));
                            SystemOut.println("(bruto_procenat/100)* 0.8="+((bruto_procenat/100)* 0.8));
                            SystemOut.println("((bruto_procenat/100)* 0.8)*(bruto_procenat_porez/100)="+(((bruto_procenat/100)* 0.8)*(bruto_procenat_porez/100)));
                            SystemOut.println("((bruto_procenat/100)* 0.8)-(((bruto_procenat/100)* 0.8)/100)="+(((bruto_procenat/100)* 0.8)-(((bruto_procenat/100))* 0.8)/100));
                            SystemOut.println("(((bruto_procenat/100)* 0.8)-(((bruto_procenat/100)* 0.8)/100))*bpp="+((((bruto_procenat*(bruto_procenat_porez/100))* 0.8)-(((bruto_procenat/100))* 0.8)/100)*bpp));
                            SystemOut.println("1- (umanjiti ? (bruto_procenat_porez/100) : 0/100)="+(1- (umanjiti ? (bruto_procenat_porez/100) : 0.0)));
                            SystemOut.println("bruto_procenat_porez????? "+bruto_procenat_porez);
                            SystemOut.println("bruto_procenat????? "+bruto_procenat);
                            SystemOut.println("porez_umanjenje????? "+porez_umanjenje);
                            SystemOut.println("bpp????? "+bpp);
                            SystemOut.println("brsatibolw = "+brsatibolw);
                            SystemOut.println("brsatiw = "+brsatiw);
                            SystemOut.println("procenatBolovanja = "+procenatBolovanja);

                            //bruto za dio bolovanja (BPP se racuna sa 80%) plus bruto za redovan rad
                            varOsnovZaPorezBruto=(!mesec_neto&&!mesec_plata_prije_oporezivanja?bpp:((varOsnovZaPorez*procenatBolovanja/100)-(mesec_neto&&!mesec_plata_prije_oporezivanja?porez_umanjenje*procenatBolovanja/100*bruto_procenat_porez/100:0)+(((bruto_procenat/100)*0.8)-(bruto_procenat*((!mesec_plata_prije_oporezivanja?bruto_procenat_porez:0)/100)*0.8/100))*bpp)/(1-(umanjiti&&!mesec_plata_prije_oporezivanja?bruto_procenat_porez/100:0)))+varOsnovZaPorezBrutoZaRedovan;
                            // Clearing the fixed base makes obracunDoprinosa use the real base for
                            // this worker; printPressed restores it from mesec_osnovobus_pocetni
                            // for the next one.
                            mesec_osnovobus=0;
                            // The new base is 80 percent of the OSNOV15 share plus the other
                            // gross: a share of 800 and 1207.73 give 640 + 1207.73 = 1847.73.
                            varOsnovZaPorez=(bpp*0.8)+varOsnovZaPorezBrutoZaRedovan;

                            // Marks the worker for PORODILJSKO D and selects the matching
                            // novi_neto formula.
                            porodilje   = true;
                            SystemOut.println("varOsnovZaPorezBruto2????? "+varOsnovZaPorezBruto);
                            SystemOut.println("varOsnovZaPorez2????? "+varOsnovZaPorez);

                        }
                        else{
                            // A non-zero fixed base drops contributions from the divisor. Net
                            // 1000, rates 31 and 10, and reduction 300 with mesec_neto and without
                            // mesec_plata_prije_oporezivanja give (1000 - 300 × 0.1) / (0.69 ×
                            // 0.9) = 970 / 0.621 = 1561.99. With mesec_plata_prije_oporezivanja
                            // the result is 1000 / 0.69 = 1449.28.
                            if(mesec_osnovobus!=0)  bruto_procenat=0;
                            varOsnovZaPorezBruto = (((varOsnovZaPorez-(mesec_neto&&!mesec_plata_prije_oporezivanja?porez_umanjenje:0)*(bruto_procenat_porez/100))/((1-bruto_procenat/100)*(1-(!mesec_plata_prije_oporezivanja&&umanjiti?bruto_procenat_porez/100:0)))));
                            varOsnovZaPorezBruto = (((varOsnovZaPorez-(mesec_neto&&!mesec_plata_prije_oporezivanja?porez_umanjenje:0)*(bruto_procenat_porez/100))/((1-bruto_procenat/100)*(1-(!mesec_plata_prije_oporezivanja&&umanjiti?bruto_procenat_porez/100:0)))));
                            // From here on, varOsnovZaPorez holds the gross that obracunDoprinosa
                            // applies its rates to.
                            varOsnovZaPorez = varOsnovZaPorezBruto;
                        }
                    }
                    else{
                        // The same gross-up as above, for workers without brsatibolw hours.
                        if(mesec_osnovobus!=0)  bruto_procenat=0;
                        varOsnovZaPorezBruto = (((varOsnovZaPorez-(mesec_neto&&!mesec_plata_prije_oporezivanja?porez_umanjenje:0)*(bruto_procenat_porez/100))/((1-bruto_procenat/100)*(1-(!mesec_plata_prije_oporezivanja&&umanjiti?bruto_procenat_porez/100:0)))));
                        varOsnovZaPorezBruto = (((varOsnovZaPorez-(mesec_neto&&!mesec_plata_prije_oporezivanja?porez_umanjenje:0)*(bruto_procenat_porez/100))/((1-bruto_procenat/100)*(1-(!mesec_plata_prije_oporezivanja&&umanjiti?bruto_procenat_porez/100:0)))));
                        varOsnovZaPorez = varOsnovZaPorezBruto;
                    }

                    SystemOut.println("--(1-(bruto_procenat/100))---------"+(1-(bruto_procenat/100)));
                    SystemOut.println("--VarOsnovZaPorez---------"+varOsnovZaPorez);
                    SystemOut.println("--porez_umanjenje---------"+porez_umanjenje);
                    SystemOut.println("--bruto_procenat_porez---------"+bruto_procenat_porez);
                    SystemOut.println("--bruto_procenat---------"+bruto_procenat);
                    SystemOut.println("--VarOsnovZaPorezBruto---------"+varOsnovZaPorezBruto);
                    SystemOut.println("--varOsnovZaBeneficije1---------"+varOsnovZaBeneficije);
                    //za beneficije je drugačije
                    varOsnovZaBeneficije  = (brsatibolw==0?varOsnovZaPorezBruto:(varOsnovZaBeneficije - (mesec_neto&&!mesec_plata_prije_oporezivanja?porez_umanjenje:0)*(bruto_procenat_porez/100))/((1-bruto_procenat/100)*(1-(!mesec_plata_prije_oporezivanja&&umanjiti?bruto_procenat_porez/100:0))));
                    SystemOut.println("--varOsnovZaBeneficije2---------"+varOsnovZaBeneficije);
                }

                // obracunDoprinosa has to come first, because obracunPoreza reads
                // VarIznosPorezaIzPlate, ben_iznos and fzo_razlika from it.
                obracunDoprinosa(c_radnici,i, opstina_entitet);
                obracunPoreza(c_radnici,i, opstina_entitet);

                // Net 1000 with 1 percent and 2 fixed gives 12.
                double samodop    = NumberUtil.round(netoiznosw*samod_proc/100 + samod_iznos, 2);

                // oslobnaknw is the tax the allowance saves (300 at 10 is 30). neoporporw is the
                // tax on the non-taxable amount when mesec_neto is false. Both are 0 for FBH, and
                // for BD before the cut-off year.
                double oslobnaknw   = opstina_entitet.equalsIgnoreCase("BD")&&godina<2013||opstina_entitet.equalsIgnoreCase("FBH")?0: NumberUtil.round(minosnova_porezw*bruto_procenat_porez/100, 2);
                double neoporporw   = opstina_entitet.equalsIgnoreCase("BD")&&godina<2013||opstina_entitet.equalsIgnoreCase("FBH")?0: (mesec_neto?0:NumberUtil.round(neoporezivw*bruto_procenat_porez/100, 2));

                SystemOut.println("--minosnova_porezw=---------"+minosnova_porezw);
                SystemOut.println("--bruto_procenat_porez=---------"+bruto_procenat_porez);
                SystemOut.println("--oslobnaknw=---------"+oslobnaknw);
                SystemOut.println("--neoporporw=---------"+neoporporw);

                // Amounts under 0.1 are treated as 0.
                if(oslobnaknw<0.1)
                    oslobnaknw=0;
                if(neoporporw<0.1)
                    neoporporw=0;
                double oslob_porez = 0;
                // With mesec_plata_prije_oporezivanja or bruto mode, the allowance tax moves to
                // oslob_porez, which is written only under a Dodatak check, and neither amount
                // counts toward the net.
                if(mesec_plata_prije_oporezivanja || Opcije.bruto){
                    oslob_porez = oslobnaknw;
                    oslobnaknw=0;
                    neoporporw=0;
                }

                // With PORODILJSKO and neither flag set, the net is the gross less VarIznosPoreza
                // and the reduction tax. Otherwise it is the net plus topli, plus isplate in those
                // modes, plus the allowance tax, less the income tax under
                // mesec_plata_prije_oporezivanja.
                double novi_neto = !mesec_neto&&porodilje&&!mesec_plata_prije_oporezivanja?(varOsnovZaPorezBruto-VarIznosPoreza-porez_umanjenje*bruto_procenat_porez/100):netoiznosw+wtopli_iznos+(mesec_plata_prije_oporezivanja||Opcije.bruto?isplate_iznos:0)+oslobnaknw-(mesec_plata_prije_oporezivanja?varIznosPoreza:0);
                SystemOut.println("--Opcije.netoubruto---------"+Opcije.netoubruto);
                SystemOut.println("--netoiznosw---------"+netoiznosw);
                SystemOut.println("--oslobnaknw---------"+oslobnaknw);
                SystemOut.println("--novi_neto---------"+novi_neto);
                SystemOut.println("--samodop---------"+samodop);
                // The allowance is limited to what the net leaves after the non-taxable amounts.
                // The -0.01 test also catches a one-cent rounding gap, so an allowance of 300
                // against an available 300.01 becomes 300.01.
                if(minosnova_porezw>0&&(minosnova_porezw>novi_neto-neoporezivw+neoporporw || NumberUtil.round(minosnova_porezw-(novi_neto-neoporezivw+neoporporw), 2)== -0.01)){
                    minosnova_porezw = NumberUtil.round(novi_neto-neoporezivw+neoporporw,2);
                }

                SystemOut.println("--novi_neto--3-------"+novi_neto);
                SystemOut.println("--neoporezivw------3---"+neoporezivw);
                SystemOut.println("--minosnova_porezw---3------"+minosnova_porezw);
                SystemOut.println("--minosnova_porezw-(novi_neto-neoporezivw)---3------="+NumberUtil.round(minosnova_porezw-(novi_neto-neoporezivw),2));
                SystemOut.println("--NumberUtil.round(minosnova_porezw-(novi_neto-neoporezivw),2)==-0.01---3------="+(NumberUtil.round(minosnova_porezw-(novi_neto-neoporezivw),2)== -0.01));

                // Benefit contributions from pay and the OPSTINAZ gap become part of the gross.
                varOsnovZaPorezBruto += ben_iznos + fzo_razlika;

                // When the BD option is off or the period is before the cut-off, the gross is
                // rebuilt as net plus withheld plus neoporporw. This happens if the gross fell
                // below the minimum or a benefit base exists, and it differs from that sum.
                if((!bdPioDrugaOpstina || (godina<=2012 && !(godina==2012&&mesec==12))) && (varOsnovZaPorezBruto<pom_mesec_minplata || varOsnovZaBeneficije!=0) && varOsnovZaPorezBruto != (novi_neto+VarIznosPorezaIzPlate)) varOsnovZaPorezBruto = (novi_neto+VarIznosPorezaIzPlate)+neoporporw;
                SystemOut.println("--VarOsnovZaPorezBruto4---------"+varOsnovZaPorezBruto);


                SystemOut.println("--VarOsnovZaPorezBruto4---------"+varOsnovZaPorezBruto);
                // Outside version S and bruto mode, the non-taxable amount written may not exceed
                // the gross less withheld amounts.
                neoporeziv_novi = !Opcije.verzija.equalsIgnoreCase("S")&&!Opcije.bruto&&(neoporezivw>(varOsnovZaPorezBruto-VarIznosPorezaIzPlate))?(varOsnovZaPorezBruto-VarIznosPorezaIzPlate):neoporezivw;
                // Order matters: obracunObustava uses AvansAkontacija from obracunAvansaIsplata,
                // and all three results come off the net on the next line.
                obracunAvansaIsplata(c_radnici.getIntAtCol(i, "ID"));
                obracunObustava(c_radnici,i);
                obracunKredita(c_radnici,i);
                SystemOut.println("--ukupan_iznoskreditaw---------"+ukupan_iznoskreditaw);

                SystemOut.println("--VarIznosObustava---------"+VarIznosObustava);
                // 1000 - 50 kredit - 20 obustava - 12 samodop - 300 avans gives 618. In bruto mode
                // the withheld amount also comes off.
                double netoiznos_novi = ((Opcije.netoubruto?novi_neto:varOsnovZaPorez)-ukupan_iznoskreditaw-VarIznosObustava-samodop-AvansAkontacija-(Opcije.bruto?VarIznosPorezaIzPlate:0));

                //NETO BOL
                if(brsatibolw != 0 && (brsatiw != 0 || Opcije.bruto)) {

                    // In bruto mode after a fixed date, the share is the brsatibolw net over the
                    // sindikat base without minuli rad: 300 of 1100 - 100 is 30 percent, which
                    // adds 30 of a 100 minuli rad and makes netobolw 330.
                    if (Opcije.bruto && datum.after(Util.strToDate("31.03.2023"))) {

                        double procbolw = ((netobolw) * 100) / (VarOsnovZaSindikat-minradw);
                        double procbolw_dodatak = ((netobolw) * 100) / (netobolw+dodbolw);
                        double minradw_bol = minradw * procbolw / 100;
                        // dodbolw receives minuli rad in proportion to its own weight against the
                        // sindikat base without minuli rad.
                        double minradw_bol_dod = minradw/(VarOsnovZaSindikat-minradw) * ((netobolw)/procbolw_dodatak*(100-procbolw_dodatak));
                        netobolw = NumberUtil.round(netobolw + minradw_bol, 2);
                        dodbolw = NumberUtil.round(dodbolw + minradw_bol_dod, 2);

                        SystemOut.println("VarOsnovZaSindikat--- " + VarOsnovZaSindikat);
                        SystemOut.println("procbolw_dodatak--- " + procbolw_dodatak);
                        SystemOut.println("procbolw--- " + procbolw);
                        SystemOut.println("minradw_bol--- " + minradw_bol);
                        SystemOut.println("minradw_bol_dod--- " + minradw_bol_dod);
                        SystemOut.println("dodbolw--- " + dodbolw);
                    } else {

                        // Share of the brsatibolw amounts in the net without minuli rad: (300 +
                        // 50) × 100 / (1000 - 100 + 50) = 36.84.
                        double procbolw = ((netobolw+dodbolw) * 100) / (novi_neto-minradw+dodbolw);

                        SystemOut.println("procbolw--- " + procbolw);
                        SystemOut.println("netobolw1--- " + netobolw);
                        double minradw_bol = minradw * procbolw / 100;
                        // Bruto mode uses the plain net ratio instead.
                        // mesec_plata_prije_oporezivanja uses the after-tax minuli rad over the
                        // minuli rad base.
                        if (Opcije.bruto)
                            minradw_bol = (minradw / novi_neto) * netobolw;
                        if (mesec_plata_prije_oporezivanja)
                            minradw_bol = netobolw * (minradw * (1 - (bruto_procenat_porez/100))) / VarOsnovZaMinRad;
                        netobolw = NumberUtil.round(netobolw + minradw_bol, 2);

                        SystemOut.println("minradw_bol--- " + minradw_bol);
                        SystemOut.println("netobolw2--- " + netobolw);
                        // Bruto mode also takes off the withheld share: withheld 200 of a 1000 net
                        // is 20 percent, so 330 becomes 264. dodbolw is treated the same way after
                        // its own minuli rad share.
                        if (Opcije.bruto) {
                            SystemOut.println("netobolw--- " + netobolw);
                            SystemOut.println("novi_neto--- " + novi_neto);
                            SystemOut.println("(VarIznosPorezaIzPlate*100/novi_neto)--- " + (VarIznosPorezaIzPlate * 100 / novi_neto));
                            SystemOut.println("(netobolw*(VarIznosPorezaIzPlate*100/novi_neto)/100)--- " + (netobolw * (VarIznosPorezaIzPlate * 100 / novi_neto) / 100));
                            SystemOut.println("netobolw-(netobolw*(VarIznosPorezaIzPlate*100/novi_neto)/100)--- " + (netobolw - (netobolw * (VarIznosPorezaIzPlate * 100 / novi_neto) / 100)));
                            netobolw = NumberUtil.round(netobolw - netobolw * (VarIznosPorezaIzPlate * 100 / novi_neto) / 100, 2);
                            //dodatak
                            double minradw_bol_dod = (minradw / novi_neto) * dodbolw;
                            dodbolw = NumberUtil.round(dodbolw + minradw_bol_dod, 2);
                            dodbolw = NumberUtil.round((dodbolw - dodbolw * (VarIznosPorezaIzPlate * 100 / novi_neto) / 100), 2);
                            SystemOut.println("dodbolw--- " + dodbolw);
                        }
                    }
                }
                // Without other hours, and outside bruto mode, the whole net counts as brsatibolw
                // net.
                if(!Opcije.bruto&& brsatiw==0&&brsatibolw != 0)
                    netobolw = novi_neto;
                // Workers without brsatibolw hours always store 0 for both amounts.
                if(brsatibolw==0){
                  netobolw=0;
                  dodbolw=0;
                }


                SystemOut.println("--VarIznosAvansa---------"+VarIznosAvansa);
                SystemOut.println("--NETOIZNOS---------"+((Opcije.netoubruto?novi_neto:varOsnovZaPorez)-ukupan_iznoskreditaw-VarIznosObustava-samodop-AvansAkontacija-(Opcije.bruto?VarIznosPorezaIzPlate:0)));
                SystemOut.println("--netoiznos_novi---------"+netoiznos_novi);
                SystemOut.println("--VarOsnovZaPorezBruto4---prije------"+varOsnovZaPorezBruto);
                SystemOut.println("--ben_iznos---prije------"+ben_iznos);
                SystemOut.println("--fzo_razlika---prije------"+fzo_razlika);
                SystemOut.println("--pom_mesec_minplata---prije------"+pom_mesec_minplata);
                SystemOut.println("--varOsnovZaBeneficije---prije------"+varOsnovZaBeneficije);
                SystemOut.println("--novi_neto---prije------"+novi_neto);
                SystemOut.println("--VarIznosPorezaIzPlate---prije------"+VarIznosPorezaIzPlate);
                // Result row keyed by month and worker, holding everything computed above for this
                // worker.
                dodajUslov("MESECID",mesecid);
                dodajUslov("RADNIKID",c_radnici.getIntAtCol(i, "ID"));
                dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
                dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
                // ODJELJENJEID is stored only when one of the two Dodatak checks is true.
                if(Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                    dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(i, "ODJELJENJEID"));
                dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
                dodajUpis("KOEF",koef);
                SystemOut.println("--netoiznosw--------- = "+netoiznosw);
                SystemOut.println("--wtopli_iznos--------- = "+wtopli_iznos);
                SystemOut.println("--VarIznosAvansa--------- = "+VarIznosAvansa);
                SystemOut.println("--VarIznosPorezaIzPlate--------- = "+VarIznosPorezaIzPlate);
                // In bruto mode, the stored net includes the avans total and excludes the withheld
                // amounts.
                dodajUpis("NETONAKNAD", netoiznosw+wtopli_iznos+(Opcije.bruto?VarIznosAvansa:0)-(Opcije.bruto?VarIznosPorezaIzPlate:0));
                dodajUpis("SAMODOP", samodop);
                dodajUpis("OBUSTAVA", VarIznosObustava);
                dodajUpis("MINRAD", minradw);

                dodajUpis("ISPLATAID", c_radnici.getIntAtCol(i, "ISPLATAID"));

                dodajUpis("SATNICA", satnicaw);
                dodajUpis("SATNICA_KORIGOVANA", satnica_korigovanaw);

                // Bruto mode stores only what is withheld from pay; otherwise every contribution
                // and tax amount is stored.
                dodajUpis("POREZ", Opcije.bruto?VarIznosPorezaIzPlate:VarIznosPoreza);
                dodajUpis("NETOIZNOS", netoiznos_novi);
                dodajUpis("POREZOSNOV", novi_neto);
                dodajUpis("BENOSNOV", varOsnovZaBeneficije);
                dodajUpis("KREDIT", ukupan_iznoskreditaw);
                dodajUpis("ODBOSNOV", VarOsnovZaOdbitak);
                dodajUpis("STIMOSNOV", VarOsnovZaStim);
                dodajUpis("STIM_PROC", wstim_proc);
                dodajUpis("STIM_IZNOS",wstim_iznos);
                dodajUpis("ODB_IZNOS", wodbitak_iznos);
                dodajUpis("TOPLIOSNOV", VarOsnovZaTopli);
                dodajUpis("TOPLI_PROC", wtopli_proc);
                dodajUpis("TOPLIIZNOS", wtopli_iznos);
                dodajUpis("UKIZNOS", radnici_ukiznos);
                dodajUpis("AVANS", VarIznosAvansa);

                dodajUpis("UC_IZNOS",ucinak_iznos);
                dodajUpis("UC_IZNOS1",ucinak_iznos1);
                dodajUpis("UC_PROC",ucinak_procenat);
                dodajUpis("UC_PROC1",ucinak_procenat1);

                dodajUpis("DOTACIJA", dotacijaw);

                dodajUpis("OPSTINA",c_radnici.getIntAtCol(i, "OPSTINA"));
                dodajUpis("OPSTINAP",c_radnici.getIntAtCol(i, "OPSTINAP"));
                dodajUpis("OPSTINAZ",c_radnici.getIntAtCol(i, "OPSTINAZ"));
                dodajUpis("FZN_NA_OPSTINAZ", c_radnici.getBoolEunAtCol(i, "FZN_NA_OPSTINAZ")?"D":"N");
                dodajUpis("DPOO", datum);
                dodajUpis("OSSIND", VarOsnovZaSindikat);
                dodajUpis("SINDIKAT",(c_radnici.getBoolEunAtCol(i, "SINDIKAT")?"D":"N"));
                dodajUpis("MINRAD_PROC", minuli_procenat);
                // Bruto mode stores net plus topli plus avans as the gross; otherwise the derived
                // gross is stored.
                dodajUpis("BRUTO", Opcije.bruto?(netoiznosw+wtopli_iznos+VarIznosAvansa):varOsnovZaPorezBruto);
                dodajUpis("FZORAZ", fzo_razlika);
                dodajUpis("KOEFOSLOB", c_radnici.getDoubleAtCol(i, "KOEFOSLOB"));
                dodajUpis("OSLOBIZNOS", minosnova_porezw);
                dodajUpis("NEOPOREZ", neoporeziv_novi);
                dodajUpis("BRUTOAV",avansBruto);
                dodajUpis("POROSNOVAV",AvansPorOsnov);
                dodajUpis("AKONTACIJA",AvansAkontacija);
                dodajUpis("CENARADA", mesec_cenarada);
                dodajUpis("OSLOBNAKN", oslobnaknw);
                if(Dodatak.zunsrs()) dodajUpis("OSLOB_POREZ", oslob_porez);


                dodajUpis("NEOPORPOR", neoporporw);

                // BRSATI counts both kinds of hours; BRSATIBOL counts only the brsatibolw part.
                dodajUpis("BRSATI", brsatiw+brsatibolw );
                dodajUpis("BRSATIBOL", brsatibolw);
                dodajUpis("NETOBOL", netobolw);
                dodajUpis("DODBOL", dodbolw);
                dodajUpis("KOEFBEN", ben_koefben);
                dodajUpis("SIFRMBEN",ben_sifrmben);
                dodajUpis("KATCENRADID",c_radnici.getIntAtCol(i,"KATCENRADID"));
                dodajUpis("PREVOZID",prevozid);
                dodajUpis("DANI",dani);
                dodajUpis("PREVOZ", prevoz);
                SystemOut.println("prevoz+++++++++++++++++++++++ upis "+prevoz);
                dodajUpis("PORODILJSKO", porodilje?"D":"N");

                // User code and current time of the write.
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("DATUM_U", new java.util.Date());
                insertTab("obracun");

                //ORGANIZACIONA JEDINICA
                dodajUslov("ID", c_radnici.getIntAtCol(i, "ORGID"));
                rs = readTab("org");
                result = !rs.isEmpty();
                int org = (result?rs.getIntAtCol("SIFRA"):0);

                //red za malu listu
                Vector red = new Vector();
                red.add(c_radnici.getIntAtCol(i, "SIFRA"));
                red.add(c_radnici.getStringAtCol(i, "PREZIME")+" "+c_radnici.getStringAtCol(i, "OTAC")+" "+c_radnici.getStringAtCol(i, "IME"));
                red.add(org);
                red.add(ukupan_brojsatiw);
                red.add((ukupan_iznossatiw + ukupan_iznossatiDodw + dotacijaw));
                red.add(minradw);
                red.add(minradw + ukupan_iznossatiw + ukupan_iznossatiDodw + dotacijaw);
                kursor_zaMaluListu.insertRow(0,red);
                configureTable();
            }
        }


        // After all workers, when the BD option is on and the period is before the cut-off,
        // Procedure.obracunPioBd runs once for the month. It receives both municipality values and
        // neoporezivw as it stands after the last worker.
        if(godina<2013 && (bdPioDrugaOpstina && (godina!=2012 || mesec!=12)))
            Procedure.obracunPioBd(mesecid, bdOpstina, bdPioOpstina, godina<2013?neoporezivw:0);

        // Confirms the end of the run and returns focus to the year field for the next period.
        SwingUtil.prikaziObavjestenje(this, "Obračun je završen");
        SwingUtil.setFocusTo(txtGodina, true);
    }

	
	
	/**
	 * obracun dodatnih primanja
	 */
	void obracunDodatnihPrimanja(int aRadnikid) {
		//izracunaj poreze na dodatna primanja
		ArrayList<Object> params_dodprim_porez = new ArrayList<Object>();
		params_dodprim_porez.add(mesecid);
		params_dodprim_porez.add(aRadnikid);
		// Sums IZNOSSATI of the worker's dodprim rows whose hour type has POREZ D. Rows without a
		// matching vrstasati fail that test and are left out.
		String sql_dodprim_porez = "SELECT sum(D.IZNOSSATI) IZNOS FROM dodprim AS D"
				+ " LEFT OUTER JOIN vrstasati AS V ON V.SIFRA = D.VRSTASATI "
				+ " WHERE D.MESECID = ? "
				+ " AND D.RADNIKID = ? "
				+ " AND V.POREZ = 'D' "
				+ " GROUP BY D.RADNIKID";
		CursorTableModel c_dodprim_porez = DataCollector.vratiKursorZa(sql_dodprim_porez, params_dodprim_porez );

		// No taxable amount means no dod_porez rows for this worker.
		Double dodprim_iznos = !c_dodprim_porez.isEmpty() ? c_dodprim_porez.getDoubleAtCol("IZNOS") : 0;
		if (dodprim_iznos == 0)
			return;

		ArrayList<Object> params_select_porez = new ArrayList<Object>();
		params_select_porez.add(Procedure.sifra_preduzeca);
		// Every company porez row with DODPRIM D, except SIFRA 1, yields one dod_porez row.
		String sql_select_porez ="SELECT * FROM porez WHERE SIFRAP=? AND DODPRIM='D' AND SIFRA<>1";
		CursorTableModel c_select_porez = DataCollector.vratiKursorZa(sql_select_porez, params_select_porez );

		for (int p = 0; p < c_select_porez.getRowCount(); p++) {
			dodajUslov("MESECID", mesecid);
			dodajUslov("RADNIKID", aRadnikid);
			dodajUslov("POREZID", c_select_porez.getIntAtCol(p,"ID"));
			dodajUpis("PROCENAT", c_select_porez.getDoubleAtCol(p,"PROCENAT"));
			// PROCENAT 10 on 500 gives 50.00.
			dodajUpis("IZNOS", NumberUtil.round((c_select_porez.getDoubleAtCol(p,"PROCENAT") * dodprim_iznos) / 100, 2));
			insertTab("dod_porez");
		}
	}

	/**
	 * obracun sati
	 */
	boolean obracunSati(CursorTableModel c_radnici, int i) {
		// Totals are zeroed here so each worker starts fresh. The DODPRIM part of each hour row is
		// added later by obracunSatiZaDodatnaPrimanjaPlate.
		ukupan_iznossatiw = 0;
		ukupan_brojSatiRedw = 0;
		ukupan_iznossatiDodw = 0;
		ukupan_iznossatiDodw_bezDoprinosa = 0;
		ukupan_brojsatiw = 0;
		brsatibolw = 0;
		netobolw = 0;
		dodbolw = 0;
		brsatiw = 0;
		iznossatiw = 0;
		VarOsnovZaStim = 0;
		VarOsnovZaOdbitak = 0;
		VarOsnovZaTopli = 0;
		VarOsnovZaMinRad = 0;
		varOsnovZaPorez = 0;
		VarOsnovZaSindikat = 0;
		varOsnovZaBeneficije = 0;

		double vrstasati_procenat = 0;
		// ben_iznos is zeroed here, before obracunDoprinosa adds to it.
		ben_iznos = 0;

		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
		// Kept in a field for the DODPRIM pass that follows.
		c_radnisati = readTab("radnisati");
		boolean vraca = !c_radnisati.isEmpty();
		if (vraca) {		
			//ako ima radnisati onda
			for (int j = 0; j < c_radnisati.getRowCount(); j++) {
				SystemOut.println("prevoz+++++++++++++++++++++++ 1 " + prevoz);
				// prevoz is summed over the rows. prevozid comes from the last row with transport,
				// and dani from the last row of all.
				if (c_radnisati.getDoubleAtCol(j, "PREVOZ") != 0) {
					prevozid = c_radnisati.getIntAtCol(j, "PREVOZID");
					prevoz += c_radnisati.getDoubleAtCol(j, "PREVOZ");
				}
				dani = c_radnisati.getIntAtCol(j, "DANI");
				SystemOut.println("prevoz+++++++++++++++++++++++ 2 " + prevoz);

				dodajUslov("SIFRA", c_radnisati.getIntAtCol(j, "VRSTASATI"));
				CursorTableModel c_vrstaSati = readTab("vrstasati");
				vraca = !c_vrstaSati.isEmpty();
				
				// Hour types with DODPRIM are left to obracunSatiZaDodatnaPrimanjaPlate; this
				// branch handles all the others.
				if (!c_vrstaSati.getBoolEunAtCol("DODPRIM")) {
					vrstasati_procenat = vraca ? c_vrstaSati.getDoubleAtCol("PROCENAT") : 0;
					boolean vrstasati_iznosom = vraca ? c_vrstaSati.getBoolEunAtCol("IZNOSOM").booleanValue() : false; //IZNOSOM
					boolean vrstasati_stim = vraca ? c_vrstaSati.getBoolEunAtCol("STIM").booleanValue() : false;
					boolean vrstasati_topli = vraca ? c_vrstaSati.getBoolEunAtCol("TOPLI").booleanValue() : false;
					boolean vrstasati_minrad = vraca ? c_vrstaSati.getBoolEunAtCol("MINRAD").booleanValue() : false;
					boolean vrstasati_porez = vraca ? c_vrstaSati.getBoolEunAtCol("POREZ").booleanValue() : false;
					boolean vrstasati_sindikat = vraca ? c_vrstaSati.getBoolEunAtCol("SINDIKAT").booleanValue() : false;
					boolean vrstasati_odbitak = vraca ? c_vrstaSati.getBoolEunAtCol("ODBITAK").booleanValue() : false;
					
					boolean vrstasati_bolsiz = vraca ? c_vrstaSati.getBoolEunAtCol("BOLSIZ").booleanValue() : false;
					boolean vrstasati_trudsiz = vraca ? c_vrstaSati.getBoolEunAtCol("TRUDSIZ").booleanValue() : false;
					boolean vrstasati_samostalni = vraca ? c_vrstaSati.getBoolEunAtCol("SAMOSTALNI").booleanValue() : false;
					boolean vrstasati_prekovremeni = vraca ? c_vrstaSati.getBoolEunAtCol("PREKOVREMENI").booleanValue() : false;
					boolean vrstasati_bolfirma = vraca ? c_vrstaSati.getBoolEunAtCol("BOLFIRMA").booleanValue() : false;
					boolean vrstasati_trudfirma = vraca ? c_vrstaSati.getBoolEunAtCol("TRUDFIRMA").booleanValue() : false;
					//osnovica za beneficije: oporezive vrste sati koje nisu bolovanje
					boolean vrstasati_beneficija =  vraca && vrstasati_porez && !vrstasati_bolsiz && !vrstasati_bolfirma && !vrstasati_trudsiz 
																&& !vrstasati_trudfirma;
					SystemOut.println("VRSTASATI_BENEFICIJA_"+vrstasati_beneficija);
					
					SystemOut.println("MESECID_"+mesecid+"RADNIKID_"+c_radnici.getIntAtCol(i, "ID")+" VRSTASATI_IZNOSOM_"+vrstasati_iznosom);
					// IZNOSOM rows use the entered amount and do not count toward
					// ukupan_brojsatiw.
					if (vrstasati_iznosom) //ako VRSTA SATI je iznosom
						iznossatiw = c_radnisati.getDoubleAtCol(j, "IZNOSSATI");
					else {
						//izracunaj iznos iz broja sati i satnice
						SystemOut.println("AUTOMATSKI_"+mesecid+" RADNIKID_"+c_radnici.getIntAtCol(i, "ID")+" RBR_"+c_radnisati.getIntAtCol(j, "RBR")+"");	
							// The rate is satnicaw for SAMOSTALNI rows that are not PREKOVREMENI,
							// or when no corrected rate exists; otherwise it is
							// satnica_korigovanaw. A SAMOSTALNI non-overtime row with a percent
							// other than 100 takes its hours at 100 percent of satnicaw plus the
							// extra percent on the corrected rate: satnicaw 5, corrected 6, 10
							// hours at 130 give 50 + 6 × 10 × 30 / 100 = 68. An overtime row at
							// 150 gives 6 × 10 × 150 / 100 = 90.
							iznossatiw = NumberUtil.round((((vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0) ? satnicaw : satnica_korigovanaw)
									*c_radnisati.getDoubleAtCol(j, "BROJSATI") * 
									((vrstasati_samostalni && !vrstasati_prekovremeni && satnica_korigovanaw > 0 && vrstasati_procenat != 100) ? 100 : vrstasati_procenat)) / 100 +
								((vrstasati_samostalni && !vrstasati_prekovremeni && vrstasati_procenat != 100) ? ((satnica_korigovanaw*c_radnisati.getDoubleAtCol(j, "BROJSATI")) * (vrstasati_procenat - 100)) / 100 : 0), 2);

								ukupan_brojsatiw += c_radnisati.getDoubleAtCol(j, "BROJSATI"); //ukupan broj sati

					} // nije iznosom
					// BOLOVANJE
					if (vrstasati_bolsiz || vrstasati_trudsiz || vrstasati_bolfirma || vrstasati_trudfirma) //BOLOVANJE
					{
						brsatibolw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
						netobolw += iznossatiw;

						SystemOut.println("**brsatiw--1--------" + brsatiw);

						dodbolw = NumberUtil.round(dodbolw + (iznossatiw * (c_vrstaSati.getDoubleAtCol("PROCENAT") != 0 && c_vrstaSati.getDoubleAtCol("PROCENAT") != 100 ? (100 - c_vrstaSati.getDoubleAtCol("PROCENAT"))
								/ c_vrstaSati.getDoubleAtCol("PROCENAT") : 0)), 2);

					} else {
						// Other hours count in brsatiw only for SAMOSTALNI types.
						if (vrstasati_samostalni)
							brsatiw = brsatiw + c_radnisati.getDoubleAtCol(j, "BROJSATI");
						SystemOut.println("**brsatiw---2-------" + brsatiw);
					}
					
					// Each flag adds the row amount to its base. For IZNOSOM rows, IZNOSSATI is
					// read again, which is the same value as iznossatiw.
					if (vrstasati_stim)
						VarOsnovZaStim += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);
					if (vrstasati_odbitak)
						VarOsnovZaOdbitak += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);
					if (vrstasati_topli)
						VarOsnovZaTopli += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);
					if (vrstasati_sindikat)
						VarOsnovZaSindikat += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);
					
					// With Opcije.mr_sat, the minuli rad base is rebuilt from hours and rate
					// instead of the row amount. Rows on the corrected rate do not apply the type
					// percent.
					if (vrstasati_minrad) { //sati minulog rada
						//osnovica za minuli rad iz broja sati i satnice
						if (Opcije.mr_sat) {
							VarOsnovZaMinRad += c_radnisati.getDoubleAtCol(j, "BROJSATI") * (((vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0) ? satnicaw * ((vrstasati_samostalni && !vrstasati_prekovremeni && satnica_korigovanaw > 0 && vrstasati_procenat != 100) ? 100 : vrstasati_procenat) / 100 : satnica_korigovanaw)) +
								((vrstasati_samostalni && !vrstasati_prekovremeni && vrstasati_procenat != 100) ? ((satnica_korigovanaw*c_radnisati.getDoubleAtCol(j, "BROJSATI")) * (vrstasati_procenat - 100)) / 100 : 0);
						} else
							VarOsnovZaMinRad += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);
					}
					
					
					if (vrstasati_porez)
						varOsnovZaPorez += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);

					if (vrstasati_beneficija)
						varOsnovZaBeneficije += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);
					SystemOut.println("varOsnovZaBeneficije---"+varOsnovZaBeneficije);
					
					// REDSATI types also count their hours in ukupan_brojSatiRedw, which the M4
					// formula in the DODPRIM pass uses.
					ukupan_iznossatiw += iznossatiw; // ukupno za sve sate u mesecu
					if (c_vrstaSati.getBoolEunAtCol("REDSATI"))
						ukupan_brojSatiRedw += c_radnisati.getDoubleAtCol(j, "BROJSATI"); //red. sati

					// The row is written back under its RBR with the org data and AUTOMATSKI N.
					// Rate and amount are written only when computed here, so IZNOSOM amounts stay
					// as entered.
					dodajUslov("MESECID", mesecid);
					dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
					dodajUslov("RBR", c_radnisati.getIntAtCol(j, "RBR"));
					dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
					dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
					if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
						dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(i, "ODJELJENJEID"));
					dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
					dodajUpis("AUTOMATSKI", "N");
					dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
					if (!vrstasati_iznosom) {
						dodajUpis("SATNICA", (vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0) ? satnicaw : satnica_korigovanaw);
						dodajUpis("IZNOSSATI", iznossatiw);
					}
					insertTab("radnisati");
				} // od dodprim
			} //for =>radnisati
			// Returns true even when every row was a DODPRIM type.
			return true;
		} else {

		// A worker with no hour rows under OPCIJA_BOLNICA or in version S gets no calculation.
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) || Opcije.verzija.equalsIgnoreCase("S") )
			return false;
		else {
			//ako nema radnisati onda automatski upisi red sati po vrsti sati 1
			dodajUslov("SIFRA", 1);
			CursorTableModel c_vrstaSati = readTab("vrstasati");
			vraca = !c_vrstaSati.isEmpty();
			
			vrstasati_procenat = vraca ? c_vrstaSati.getDoubleAtCol("PROCENAT") : 0;
			double radnisati_vrstasati = vraca ? c_vrstaSati.getDoubleAtCol("SIFRA") : 0;
			double pom_mesec_sati = 0;
			
			boolean vrstasati_stim = vraca ? c_vrstaSati.getBoolEunAtCol("STIM").booleanValue() : false;
			boolean vrstasati_odbitak = vraca ? c_vrstaSati.getBoolEunAtCol("ODBITAK").booleanValue() : true;
			boolean vrstasati_topli = vraca ? c_vrstaSati.getBoolEunAtCol("TOPLI").booleanValue() : false;
			boolean vrstasati_minrad = vraca ? c_vrstaSati.getBoolEunAtCol("MINRAD").booleanValue() : false;
			boolean vrstasati_sindikat = vraca ? c_vrstaSati.getBoolEunAtCol("SINDIKAT").booleanValue() : false;
			boolean vrstasati_porez = vraca ? c_vrstaSati.getBoolEunAtCol("POREZ").booleanValue() : false;
			boolean vrstasati_bolsiz = vraca ? c_vrstaSati.getBoolEunAtCol("BOLSIZ").booleanValue() : true;
			boolean vrstasati_trudsiz = vraca ? c_vrstaSati.getBoolEunAtCol("TRUDSIZ").booleanValue() : true;
			boolean vrstasati_iznosom = vraca ? c_vrstaSati.getBoolEunAtCol("IZNOSOM").booleanValue() : false; //IZNOSOM;
			boolean vrstasati_bolfirma = vraca ? c_vrstaSati.getBoolEunAtCol("BOLFIRMA").booleanValue() : false;
			boolean vrstasati_trudfirma = vraca ? c_vrstaSati.getBoolEunAtCol("TRUDFIRMA").booleanValue() : false;
			//ako radnik radi proporcionalno
			pom_mesec_sati = (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0) ?  NumberUtil.round(((mesec_sati * c_radnici.getDoubleAtCol(i, "RADNISAT")) / 100), 0) : mesec_sati;

			// An IZNOSOM type takes radnici_ukiznos; otherwise the amount is rate times hours
			// times percent: 5.681818 × 176 × 100 / 100 = 1000.00.
			iznossatiw = (vrstasati_iznosom ? radnici_ukiznos : NumberUtil.round((satnicaw * pom_mesec_sati) * vrstasati_procenat / 100, 2));

			// Generated hours always count in brsatiw, with no SAMOSTALNI test.
			brsatiw = brsatiw + pom_mesec_sati;

			dodajUslov("MESECID", mesecid);
			dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
			SystemOut.println("AUTOMATSKI SATI MESECID_" + mesecid + " RADNIKID_" + c_radnici.getIntAtCol(i, "ID"));

			// Written as RBR 1 with AUTOMATSKI D, which is exactly what printPressed deletes
			// before each run, so this row is regenerated every time.
			dodajUpis("RBR", 1);
			dodajUpis("VRSTASATI", radnisati_vrstasati);
			dodajUpis("BROJSATI", pom_mesec_sati);
			dodajUpis("SATNICA", satnicaw);
			dodajUpis("IZNOSSATI", iznossatiw);

			dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
			dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
			dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
			if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
				dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(i, "ODJELJENJEID"));
			dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
			dodajUpis("AUTOMATSKI", "D");
			insertTab("radnisati");

			if (vrstasati_stim)
				VarOsnovZaStim += iznossatiw;
			if (vrstasati_odbitak)
				VarOsnovZaOdbitak += iznossatiw;
			if (vrstasati_topli)
				VarOsnovZaTopli += iznossatiw;
			if (vrstasati_minrad) { //sati minulog rada
					// With Opcije.mr_sat the base is hours times satnicaw, without the type
					// percent.
					if (Opcije.mr_sat)
						VarOsnovZaMinRad += pom_mesec_sati * satnicaw;
					else
						VarOsnovZaMinRad += iznossatiw;
			}
			if (vrstasati_sindikat)
				VarOsnovZaSindikat += iznossatiw;
			if (vrstasati_porez)
				varOsnovZaPorez += iznossatiw;
			
			boolean vrstasati_beneficija =  vraca && vrstasati_porez && !vrstasati_bolsiz && !vrstasati_bolsiz && !vrstasati_bolfirma && !vrstasati_trudsiz 
					&& !vrstasati_trudfirma;
			
			if (vrstasati_beneficija) //osnovica za beneficije
				varOsnovZaBeneficije += iznossatiw;
			
			ukupan_iznossatiw += iznossatiw; //ukupno za sve sate u mesecu
			ukupan_brojsatiw += mesec_sati;
			if (c_vrstaSati.getBoolEunAtCol("REDSATI"))
				ukupan_brojSatiRedw += pom_mesec_sati;

			SystemOut.println("AUTOMATSKI SATI... MESECID_" + mesecid + " RADNIKID_" + c_radnici.getIntAtCol(i, "ID")
					+ " iznossatiw_" + iznossatiw + " ukupan_brojsatiw_" + ukupan_brojsatiw + " VarOsnovZaBeneficije_"  + varOsnovZaBeneficije);
			// c_radnisati stays empty on this path, so the DODPRIM pass adds nothing for this
			// worker.
			return true;
		} //else nije Bolnica
	} // else nema radnisati
	} //obracunSati

    /**
     * Computes minradw from the years that Procedure.ProracunStaza leaves in
     * Procedure.ukStazGodina. The value is read straight after the call, so nothing should run
     * between the two.
     */
    void obracunMinulogRada(int aRadnikid, String opstina_entitet)
    {
        Procedure.ProracunStaza(aRadnikid,datum);
        int proc_radnik_godina=Procedure.ukStazGodina;

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ENTITET", opstina_entitet);
        CursorTableModel c_minrad = readTab("minuli");
        // Basic rate per year for the company and entity. Without a minuli row it is 0.4 in
        // version S and 0.5 elsewhere.
        minuli_procenat = !c_minrad.isEmpty()?c_minrad.getDoubleAtCol("PROCENAT") : (Opcije.verzija.equalsIgnoreCase("S")?0.4:0.5);

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ENTITET", opstina_entitet);
        c_minrad = readTab("minuli_poseban");
        // Special rate for the years above NA_STAZ_PREKO; both values are 0 when no minuli_poseban
        // row exists.
        double minuli_poseban_procenat = !c_minrad.isEmpty()?c_minrad.getDoubleAtCol("PROCENAT") : 0;
        int minuli_poseban_na_staz_preko=!c_minrad.isEmpty()?c_minrad.getIntAtCol("NA_STAZ_PREKO") : 0;

        minradw = 0;

        // The base is VarOsnovZaMinRad, plus stim with Opcije.stim_u_mr, plus odbitak with
        // katcenrad_minrad, plus the month correction over (1 - tax rate) when that sum is above
        // 0. Base 1000, basic rate 0.5, special 0.6 above 20 years, and 25 years give 1000 × 20 ×
        // 0.5 / 100 = 100 plus 1000 × 5 × 0.6 / 100 = 30, for a total of 130. One obr_minrad row
        // is written per part.
        if (minuli_poseban_procenat > 0 &&
            minuli_poseban_procenat != minuli_procenat &&
            proc_radnik_godina > minuli_poseban_na_staz_preko)
        {
            // Staz do praga ide po osnovnom procentu, staz preko praga po posebnom
            double minrad_do = NumberUtil.round((VarOsnovZaMinRad +(Opcije.stim_u_mr?wstim_iznos:0)+(katcenrad_minrad?wodbitak_iznos:0)+(VarOsnovZaMinRad +(Opcije.stim_u_mr?wstim_iznos:0)+(katcenrad_minrad?wodbitak_iznos:0)>0?mesec_koeficijent_korigovanja:0)/(1-bruto_procenat_porez/100))*minuli_poseban_na_staz_preko*minuli_procenat/100, 2);
            double minrad_preko = NumberUtil.round((VarOsnovZaMinRad +(Opcije.stim_u_mr?wstim_iznos:0)+(katcenrad_minrad?wodbitak_iznos:0)+(VarOsnovZaMinRad +(Opcije.stim_u_mr?wstim_iznos:0)+(katcenrad_minrad?wodbitak_iznos:0)>0?mesec_koeficijent_korigovanja:0)/(1-bruto_procenat_porez/100))*(proc_radnik_godina-minuli_poseban_na_staz_preko)*minuli_poseban_procenat/100, 2);
            minradw = NumberUtil.round(minrad_do + minrad_preko, 2);

            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", aRadnikid);
            dodajUslov("PROCENAT", minuli_procenat);
            dodajUpis("STAZ", minuli_poseban_na_staz_preko);
            dodajUpis("MINRAD", minrad_do);
            insertTab("obr_minrad");

            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", aRadnikid);
            dodajUslov("PROCENAT", minuli_poseban_procenat);
            dodajUpis("STAZ", proc_radnik_godina - minuli_poseban_na_staz_preko);
            dodajUpis("MINRAD", minrad_preko);
            insertTab("obr_minrad");
        }
        else
        {
            // Without a usable special rate, all years use the basic rate: 1000 × 25 × 0.5 / 100 =
            // 125. No obr_minrad row is written on this path.
            if(Opcije.stim_u_mr)
            minradw = NumberUtil.round((VarOsnovZaMinRad + wstim_iznos + (katcenrad_minrad?wodbitak_iznos:0) + (VarOsnovZaMinRad + wstim_iznos + (katcenrad_minrad?wodbitak_iznos:0) >0 ? mesec_koeficijent_korigovanja : 0) / (1 - bruto_procenat_porez / 100)) * proc_radnik_godina * minuli_procenat / 100, 2);
            else minradw = NumberUtil.round((VarOsnovZaMinRad +(katcenrad_minrad?wodbitak_iznos:0)+(VarOsnovZaMinRad +(katcenrad_minrad?wodbitak_iznos:0) >0 ? mesec_koeficijent_korigovanja : 0) / (1 - bruto_procenat_porez / 100)) * proc_radnik_godina * minuli_procenat / 100, 2);
        }

    }


    /**
     * Second pass over the hour rows from obracunSati, handling only DODPRIM types with the same
     * flags and bases. It adds to ukupan_iznossatiDodw rather than ukupan_iznossatiw, and it reads
     * minradw, so it runs after obracunMinulogRada.
     */
    void obracunSatiZaDodatnaPrimanjaPlate(int aRadnikid)
    {
        dodajUslov("ID", aRadnikid);
        // The worker's radnici row supplies the org fields for the write-back.
        CursorTableModel c_radnik = readTab("radnici");
        // Uzimanje sati za dodatna primanja plate
        for (int j = 0; j < c_radnisati.getRowCount(); j++)
        {
          dodajUslov("SIFRA", c_radnisati.getIntAtCol(j, "VRSTASATI"));
          CursorTableModel c_vrstaSati = readTab("vrstasati");
          boolean result = !c_vrstaSati.isEmpty();

          if (c_vrstaSati.getBoolEunAtCol("DODPRIM"))
          {
            // Transport is already summed over all rows in obracunSati. prevozid and dani keep the
            // values of the last row that has transport.
            if (c_radnisati.getDoubleAtCol(j, "PREVOZ")!=0)
            {
              prevozid = c_radnisati.getIntAtCol(j, "PREVOZID");
              dani = c_radnisati.getIntAtCol(j, "DANI");
            }


            double vrstasati_procenat = result ? c_vrstaSati.getDoubleAtCol("PROCENAT") : (double) 0;
            boolean vrstasati_iznosom = result ? c_vrstaSati.getBoolEunAtCol("IZNOSOM").booleanValue() : false;
            boolean vrstasati_stim = result ? c_vrstaSati.getBoolEunAtCol("STIM").booleanValue() : false;
            boolean vrstasati_topli = result ? c_vrstaSati.getBoolEunAtCol("TOPLI").booleanValue() : false;
            boolean vrstasati_porez = result ? c_vrstaSati.getBoolEunAtCol("POREZ").booleanValue() : false;
            boolean vrstasati_sindikat = result ? c_vrstaSati.getBoolEunAtCol("SINDIKAT").booleanValue() : false;
            boolean vrstasati_odbitak = result ? c_vrstaSati.getBoolEunAtCol("ODBITAK").booleanValue() : false;
            boolean vrstasati_bolsiz = result ? c_vrstaSati.getBoolEunAtCol("BOLSIZ").booleanValue() : false;
            boolean vrstasati_trudsiz = result ? c_vrstaSati.getBoolEunAtCol("TRUDSIZ").booleanValue() : false;
            boolean vrstasati_samostalni = result ? c_vrstaSati.getBoolEunAtCol("SAMOSTALNI").booleanValue() : false;
            boolean vrstasati_prekovremeni = result ? c_vrstaSati.getBoolEunAtCol("PREKOVREMENI").booleanValue() : false;
            boolean vrstasati_bolfirma = result ? c_vrstaSati.getBoolEunAtCol("BOLFIRMA").booleanValue() : false;
            boolean vrstasati_trudfirma = result ? c_vrstaSati.getBoolEunAtCol("TRUDFIRMA").booleanValue() : false;

                              // Same benefit flag as in obracunSati.
                              boolean vrstasati_beneficija = (result) &&
                                                          (vrstasati_porez) &&
                                                          (!vrstasati_bolsiz) &&
                                                          (!vrstasati_bolsiz)&&
                                                          (!vrstasati_bolfirma)&&
                                                          (!vrstasati_trudsiz)&&
                                                          (!vrstasati_trudfirma);
              SystemOut.println("VRSTASATI_BENEFICIJA_"+vrstasati_beneficija);

              SystemOut.println("MESECID_" + mesecid + "RADNIKID_" + aRadnikid +
                                " VRSTASATI_IZNOSOM_" + vrstasati_iznosom);

            // IZNOSOM rows keep the entered amount.
            if (vrstasati_iznosom)
                iznossatiw = c_radnisati.getDoubleAtCol(j, "IZNOSSATI");
            else
            {
                SystemOut.println("AUTOMATSKI_" + mesecid + " RADNIKID_" + aRadnikid +
                                " RBR_" + c_radnisati.getIntAtCol(j, "RBR"));

             // The amount is a monthly figure times the row hours times percent / 100. The figure
             // is osnovni_iznos_platew or, for M4 types with gsatnica, osnovni × 12 / gfs times
             // regular hours (all counted hours under OPCIJA_BOLNICA). Under OPCIJA_BOLNICA before
             // a fixed date it also includes minradw, and it always includes the correction over
             // (1 - tax rate). Base 1000, 1 hour at 10 percent gives 100.
             iznossatiw = NumberUtil.round(((c_vrstaSati.getBoolEunAtCol("M4") && Opcije.gsatnica ? osnovni_iznos_platew/ (Procedure.gfs_preduzeca / 12) *(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)? brsatiw+brsatibolw:ukupan_brojSatiRedw) : osnovni_iznos_platew)+(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)&& datum.before(Util.strToDate("31.07.2023"))? minradw: 0)+mesec_koeficijent_korigovanja/ (1 - bruto_procenat_porez / 100)) * c_radnisati.getDoubleAtCol(j, "BROJSATI") * vrstasati_procenat / 100, 2);
                    ukupan_brojsatiw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
            }
            // Same brsatibolw handling as in obracunSati.
            if (vrstasati_bolsiz || vrstasati_trudsiz||vrstasati_bolfirma|| vrstasati_trudfirma){
                brsatibolw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
                netobolw += iznossatiw;
                SystemOut.println("**brsatiw--1--------" + brsatiw);
                dodbolw = NumberUtil.round(dodbolw + iznossatiw * ((c_vrstaSati.getDoubleAtCol("PROCENAT")!=0 && c_vrstaSati.getDoubleAtCol("PROCENAT")!=100)?(100 - c_vrstaSati.getDoubleAtCol("PROCENAT")) /c_vrstaSati.getDoubleAtCol("PROCENAT"):0), 2);

            }else{
                if (vrstasati_samostalni)
                    brsatiw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
                    SystemOut.println("**brsatiw---2-------" + brsatiw);
            }
            if (vrstasati_stim)
                VarOsnovZaStim += (vrstasati_iznosom ?
                  c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);
            if (vrstasati_odbitak)
                VarOsnovZaOdbitak += (vrstasati_iznosom ?
                  c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);

            if (vrstasati_topli)
                VarOsnovZaTopli += (vrstasati_iznosom ?
                  c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);

            if (vrstasati_sindikat)
                VarOsnovZaSindikat += (vrstasati_iznosom ?
                  c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);

            if (vrstasati_porez)
                varOsnovZaPorez += (vrstasati_iznosom ?
                  c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);

            if (vrstasati_beneficija)
                varOsnovZaBeneficije += (vrstasati_iznosom ?
                  c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);

            // Non-M4 amounts also go to ukupan_iznossatiDodw_bezDoprinosa, which obracunDoprinosa
            // takes off the base of ordinary contribution rows.
            ukupan_iznossatiDodw += iznossatiw;
            if (c_vrstaSati.getBoolEunAtCol("M4") == false)
              ukupan_iznossatiDodw_bezDoprinosa += iznossatiw;

            // Written back under the row's RBR with AUTOMATSKI N, like the rows of obracunSati.
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", aRadnikid);
            dodajUslov("RBR", c_radnisati.getIntAtCol(j, "RBR"));

            dodajUpis("ORGID", c_radnik.getIntAtCol("ORGID"));
            dodajUpis("RJID", c_radnik.getIntAtCol("RJID"));
            if(Dodatak.vodovod_bijeljina()||Dodatak.piramida())
            dodajUpis("ODJELJENJEID", c_radnik.getIntAtCol("ODJELJENJEID"));
            dodajUpis("RADNOMESTOID", c_radnik.getIntAtCol("RADNOMESTOID"));
            dodajUpis("AUTOMATSKI", "N");
            dodajUpis("OPSTINA", c_radnik.getIntAtCol("OPSTINA"));
            if (!vrstasati_iznosom)
            {
                dodajUpis("SATNICA", (vrstasati_samostalni && !vrstasati_prekovremeni || !(satnica_korigovanaw>0) ? satnicaw : satnica_korigovanaw));
                dodajUpis("IZNOSSATI", iznossatiw);
            }

            insertTab("radnisati");
          }
        }
    }
    
    /**
     * Calculates the contributions for one employee row: adjusts the base to the minimum
     * contribution base where needed, computes each tax column (and benefit amounts) and
     * writes the results to obr_porez.
     */
    void obracunDoprinosa(CursorTableModel c_radnici, int i, String opstina_entitet){
        double procenatw = 0;
        // fzo_razlika restarts for each worker; the rate sums below only grow within one call.
        fzo_razlika = 0;
        double fzo_proc = 0;
        double nazap_proc =0;
        double por_proc = 0;
        
        double osnov_za_porez=0;
        
        double radnik_min_osnov_doprinosa=0;
        
        // Kept so that bruto mode can restore the base at the end.
        osnov_za_porez=varOsnovZaPorez;
        SystemOut.println("obracunDoprinosa --varOsnovZaPorez 1------"+varOsnovZaPorez);
        // raise the base to the minimum contribution base, proportional to the registered days in the month
        if(mesec_min_osnov_doprinosa!= 0){
            if(radnici_bruto_ostala != 0 || c_radnici.getBoolEunAtCol(i, "NA4SATA") ){
                if(brsatiw<mesec_sati){
                    if(varOsnovZaPorez + radnici_bruto_ostala < mesec_min_osnov_doprinosa){
                        // Registration runs from the later of DATZAP and the first of the month,
                        // to DATODL when it falls inside the month or else the last day, both
                        // inclusive. A worker hired on the 11th of a 30-day month gets 20 days.
                        double mjesecBrojDana = Procedure.SetBrojDana(godina, mesec);
                        Date datumOd = c_radnici.getDateAtCol(i, "DATZAP").after(Util.strToDate("01."+TextUtil.padLeft(mesec+"", 2, "0")+"."+godina)) ? c_radnici.getDateAtCol(i, "DATZAP") : Util.strToDate("01."+TextUtil.padLeft(mesec+"", 2, "0")+"."+godina);
                        Date datumDo = c_radnici.getDateAtCol(i, "DATODL").after(Util.strToDate("01."+TextUtil.padLeft(mesec+"", 2, "0")+"."+godina)) && c_radnici.getDateAtCol(i, "DATODL").before(Util.strToDate(TextUtil.padLeft(((int) mjesecBrojDana)+"", 2, "0")+"."+TextUtil.padLeft(mesec+"", 2, "0")+"."+godina)) ? c_radnici.getDateAtCol(i, "DATODL") : Util.strToDate(TextUtil.padLeft(((int) mjesecBrojDana)+"", 2, "0")+"."+TextUtil.padLeft(mesec+"", 2, "0")+"."+godina);
                        double radnikBrojDana = Procedure.brojDanaOdDo(datumOd, datumDo) + 1;

                        radnik_min_osnov_doprinosa = mesec_min_osnov_doprinosa;
                        
                        // With other gross pay, the minimum is split by share: base 600, other 200
                        // and minimum 1000 give a total of 800, a gap of 200, a share of 75, and a
                        // minimum of 600 + 150 = 750.
                        if(radnici_bruto_ostala != 0){
                            double bruto_ukupno = varOsnovZaPorez + radnici_bruto_ostala;
                            SystemOut.println("bruto_ukupno-"+varOsnovZaPorez);
                            SystemOut.println("osnov_kolona-"+varOsnovZaPorez);
                            SystemOut.println("radnici_bruto_ostala-"+radnici_bruto_ostala);
                            double razlika_do_min_osnovice = mesec_min_osnov_doprinosa - bruto_ukupno;
                            SystemOut.println("razlika_do_min_osnovice-"+razlika_do_min_osnovice);
                            double procenat_ucesca = NumberUtil.round(varOsnovZaPorez * 100 / bruto_ukupno, 2);
                            SystemOut.println("procenat_ucesca-"+procenat_ucesca);
                            radnik_min_osnov_doprinosa = NumberUtil.round(varOsnovZaPorez + (razlika_do_min_osnovice * procenat_ucesca / 100), 2);
                            SystemOut.println("radnik_min_osnov_doprinosa-"+radnik_min_osnov_doprinosa);
                        }
                        
                        // A full month takes the minimum outright. Otherwise the minimum is
                        // prorated, so 20 of 30 days gives 66.67 percent, and it raises the base
                        // only when the base is lower.
                        if(radnikBrojDana == mjesecBrojDana){
                            varOsnovZaPorez = radnik_min_osnov_doprinosa;
                        }
                        else{
                            double procenatPrijavljenihDana = NumberUtil.round(radnikBrojDana * 100 / mjesecBrojDana, 2);
                            if(procenatPrijavljenihDana < 100){
                                double mesec_min_osnov_doprinosa_procentualna = radnik_min_osnov_doprinosa * procenatPrijavljenihDana / 100;
                                if(varOsnovZaPorez < mesec_min_osnov_doprinosa_procentualna) varOsnovZaPorez = mesec_min_osnov_doprinosa_procentualna;
                            }
                        }
                    }
                }
            }
        }
        SystemOut.println("--varOsnovZaPorezBruto 2------"+varOsnovZaPorezBruto);

        ArrayList<Object> params_porez = new ArrayList<Object>();
            params_porez.add(Procedure.sifra_preduzeca);
            params_porez.add(c_radnici.getIntAtCol(i, "OPSTINA"));
            // Contribution rows of the worker's municipality. Only BRUTO N rows are taken unless
            // netoubruto or bruto mode is on, and column 15 is left out for PENZIONER workers in
            // version S.
            String sql_porez = "SELECT * FROM porez AS P  WHERE SIFRAP=? AND OPSTINA=?  AND DODPRIM='N' AND POREZ='N' "
                    + (Opcije.netoubruto || Opcije.bruto ? "" : " AND (BRUTO='N')")
                    + ((Opcije.verzija.equalsIgnoreCase("S") && c_radnici.getBoolEunAtCol(i, "PENZIONER")) ? " AND KOLONA <> 15 " : "");
            
            CursorTableModel c_porez = DataCollector.vratiKursorZa(sql_porez, params_porez);
SystemOut.println("----------------------------------------------------------OVO IZNAD JE SQL");
             for(int k=0; k<c_porez.getRowCount(); k++){
                 // Rows marked BENEFICIJA count only for workers with BENEFICIJA.
                 if(c_radnici.getBoolEunAtCol(i, "BENEFICIJA") || !c_porez.getBoolEunAtCol(k, "BENEFICIJA")){
                    
                    procenatw = c_porez.getDoubleAtCol(k, "PROCENAT");
                    
                    SystemOut.println("PROCENAT NETO U BRUTO_"+procenatw);
                    // columns 6 and 3 use the rates of the employee's other municipality (OPSTINAZ)
                    if((c_porez.getIntAtCol(k, "KOLONA") == 6 || c_porez.getIntAtCol(k, "KOLONA") == 3) && c_radnici.getIntAtCol(i, "OPSTINAZ") != 0) {
                        
                        ArrayList<Object> params_proc = new ArrayList<Object>();
                        params_proc.add(Procedure.sifra_preduzeca);
                        params_proc.add(c_radnici.getIntAtCol(i, "OPSTINAZ"));
                        String sql_proc="SELECT PROCENAT,NAZIV,ID FROM porez WHERE SIFRAP=? AND OPSTINA=? AND (KOLONA=6 OR  KOLONA=3) ";
                        
                        CursorTableModel c_proc = DataCollector.vratiKursorZa(sql_proc, params_proc);
                        for(int l=0; l<c_proc.getRowCount(); l++){
                          
                            procenatw = c_proc.getDoubleAtCol(l, "PROCENAT");
                            double iznos_kolona = 0;
                            double osnov_kolona=0;
                            // A base under the minimum pay is replaced by the minimum; otherwise a
                            // non-zero fixed base takes precedence over the real one. 5 percent of
                            // 1000 is 50.
                            if(varOsnovZaPorez>=pom_mesec_minplata){
                                if(mesec_osnovobus!=0){
                                    iznos_kolona = NumberUtil.round(procenatw * mesec_osnovobus/100,2);

                                    VarIznosPoreza += iznos_kolona;

                                    // Rows without TERET also count as withheld from pay.
                                    if(!c_porez.getBoolEunAtCol(k, "TERET") ){
                                        VarIznosPorezaIzPlate += iznos_kolona;
                                    }
                                    osnov_kolona= mesec_osnovobus;
                                }else{
                                    iznos_kolona = NumberUtil.round(procenatw * varOsnovZaPorez/100,2);

                                    VarIznosPoreza += iznos_kolona;
                                    fzo_proc += procenatw;
                                    por_proc=c_porez.getDoubleAtCol(k, "PROCENAT");
                                    if(!c_porez.getBoolEunAtCol(k, "TERET") ){
                                        VarIznosPorezaIzPlate += iznos_kolona;
                                    }
                                    osnov_kolona= varOsnovZaPorez;
                                }
                            }else{
                                iznos_kolona = NumberUtil.round(procenatw * pom_mesec_minplata/100,2);
                                VarIznosPoreza += iznos_kolona;
                                if(!c_porez.getBoolEunAtCol(k, "TERET") ){
                                    VarIznosPorezaIzPlate += iznos_kolona;
                                }
                                osnov_kolona= pom_mesec_minplata;
                            }
 
                            dodajUslov("MESECID", mesecid);
                            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                            dodajUslov("POREZID", c_proc.getIntAtCol(l, "ID"));
                            dodajUpis("PROCENAT", procenatw);
                            dodajUpis("KOLONA", c_porez.getIntAtCol(k, "KOLONA"));
                            dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
                            dodajUpis("SIFRABEN", c_radnici.getIntAtCol(i, "OPSTINAZ"));
                            dodajUpis("OSNOV", osnov_kolona);
                            dodajUpis("IZNOS", iznos_kolona);
                            insertTab("obr_porez");
                        }
                        
                        // Outside BD, this adds the gap between the OPSTINAZ rates and the own row
                        // rate: 12.5 and 12 on 1000 give 125 - 120 = 5.
                        if(!(opstina_entitet.equalsIgnoreCase("BD")))
                            fzo_razlika += NumberUtil.round(fzo_proc*varOsnovZaPorez/100,2)-NumberUtil.round(por_proc*varOsnovZaPorez/100,2);
                        
                    }else if((c_porez.getIntAtCol(k, "KOLONA") == 8 || c_porez.getIntAtCol(k, "KOLONA") == 4) && c_radnici.getIntAtCol(i, "OPSTINAZ") != 0 
                            && c_radnici.getBoolEunAtCol(i, "FZN_NA_OPSTINAZ")){
                        
                        ArrayList<Object> params_proc = new ArrayList<Object>();
                        params_proc.add(Procedure.sifra_preduzeca);
                        params_proc.add(c_radnici.getIntAtCol(i, "OPSTINAZ"));
                        String sql_proc="SELECT PROCENAT,NAZIV,ID FROM porez WHERE SIFRAP=? AND OPSTINA=? AND (KOLONA=8 OR  KOLONA=4) ";
                        
                        CursorTableModel c_proc = DataCollector.vratiKursorZa(sql_proc, params_proc);
                        for(int l=0; l<c_proc.getRowCount(); l++){
                           
                            procenatw = c_proc.getDoubleAtCol(l, "PROCENAT");
                            double iznos_kolona = 0;
                            double osnov_kolona=0;
                            if(varOsnovZaPorez>=pom_mesec_minplata){
                                if(mesec_osnovobus!=0){
                                    iznos_kolona = NumberUtil.round(procenatw * mesec_osnovobus/100,2);

                                    VarIznosPoreza += iznos_kolona;

                                    if(!c_porez.getBoolEunAtCol(k, "TERET") ){
                                        VarIznosPorezaIzPlate += iznos_kolona;
                                    }
                                    osnov_kolona= mesec_osnovobus;
                                }else{
                                    iznos_kolona = NumberUtil.round(procenatw * varOsnovZaPorez/100,2);

                                    VarIznosPoreza += iznos_kolona;
                                    nazap_proc += procenatw;
                                    por_proc=c_porez.getDoubleAtCol(k, "PROCENAT");
                                    if(!c_porez.getBoolEunAtCol(k, "TERET") ){
                                        VarIznosPorezaIzPlate += iznos_kolona;
                                    }
                                    osnov_kolona= varOsnovZaPorez;
                                }
                            }else{
                                iznos_kolona = NumberUtil.round(procenatw * pom_mesec_minplata/100,2);
                                VarIznosPoreza += iznos_kolona;
                                if(!c_porez.getBoolEunAtCol(k, "TERET") ){
                                    VarIznosPorezaIzPlate += iznos_kolona;
                                }
                                osnov_kolona= pom_mesec_minplata;
                            }
 
                            dodajUslov("MESECID", mesecid);
                            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                            dodajUslov("POREZID", c_proc.getIntAtCol(l, "ID"));
                            dodajUpis("PROCENAT", procenatw);
                            dodajUpis("KOLONA", c_porez.getIntAtCol(k, "KOLONA"));
                            dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
                            dodajUpis("SIFRABEN", c_radnici.getIntAtCol(i, "OPSTINAZ"));
                            dodajUpis("OSNOV", osnov_kolona);
                            dodajUpis("IZNOS", iznos_kolona);
                            insertTab("obr_porez");
                        }
                        
                        if(!(opstina_entitet.equalsIgnoreCase("BD")))
                            fzo_razlika += NumberUtil.round(nazap_proc*varOsnovZaPorez/100,2)-NumberUtil.round(por_proc*varOsnovZaPorez/100,2);
                        
                    }else{
                        
                        // Ordinary rows use the base less the non-M4 DODPRIM amounts: (1000 - 100)
                        // at 17 percent is 153.
                        double iznos_kolona = 0;
                        double osnov_kolona=0;

                        if(varOsnovZaPorez>=pom_mesec_minplata){
                            if(mesec_osnovobus!=0){
                                iznos_kolona = NumberUtil.round(procenatw * mesec_osnovobus/100,2);

                                VarIznosPoreza += iznos_kolona;

                                if(!c_porez.getBoolEunAtCol(k, "TERET") ){
                                    VarIznosPorezaIzPlate += iznos_kolona;
                                }
                                osnov_kolona= mesec_osnovobus;
                            }else{
                                osnov_kolona = varOsnovZaPorez - ukupan_iznossatiDodw_bezDoprinosa;
                                iznos_kolona = NumberUtil.round(procenatw * osnov_kolona/100,2);
                                VarIznosPoreza += iznos_kolona;

                                if(!c_porez.getBoolEunAtCol(k, "TERET") ){
                                    VarIznosPorezaIzPlate += iznos_kolona;
                                }
                            }
                        }else{
                            iznos_kolona = NumberUtil.round(procenatw * pom_mesec_minplata/100,2);
                            VarIznosPoreza += iznos_kolona;
                            if(!c_porez.getBoolEunAtCol(k, "TERET") ){
                                VarIznosPorezaIzPlate += iznos_kolona;
                            }
                            osnov_kolona= pom_mesec_minplata;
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

                        // column 5 additionally gets the benefit contribution of the employee's benefit type
                        if(c_porez.getIntAtCol(k, "KOLONA") == 5 && c_radnici.getIntAtCol(i, "BEN_VRSTA") != 0){

                            double osnov_bene_kolona = 0;
                            double iznos_bene_kolona = 0;

                            dodajUslov("SIFRA", c_radnici.getIntAtCol(i, "BEN_VRSTA"));
                            
                            CursorTableModel c_beneficije = readTab("beneficije");
                            boolean result = !c_beneficije.isEmpty();
                            double ben_procenat = result ? c_beneficije.getDoubleAtCol("PROCENAT") : 0;
                            ben_koefben = result ? c_beneficije.getDoubleAtCol("KOEFBEN") : 0;
                            ben_sifrmben = result ? c_beneficije.getIntAtCol("SIFRMBEN") : 0;

                            if(brsatibolw == 0){
                                varOsnovZaBeneficije = Opcije.bruto ? varOsnovZaPorez : varOsnovZaPorezBruto;
                            }
                            SystemOut.println("----ben_procenat---"+ben_procenat);
                            SystemOut.println("----varOsnovZaPorez---"+varOsnovZaPorez);
                            SystemOut.println("----VarOsnovZaPorezBruto---"+varOsnovZaPorezBruto);
                            SystemOut.println("----iznos_bene_kolona---"+iznos_bene_kolona);
                            SystemOut.println("----varOsnovZaBeneficije---"+varOsnovZaBeneficije);
                            if(varOsnovZaPorez>=pom_mesec_minplata){


                                if(mesec_osnovobus!=0){
                                    iznos_bene_kolona = NumberUtil.round(ben_procenat * mesec_osnovobus/100,2);
                                    VarIznosPoreza += iznos_bene_kolona;
                                    SystemOut.println("----ben_procenat1---"+ben_procenat);
                                    SystemOut.println("----VarOsnovZaPorezBruto1---"+varOsnovZaPorezBruto);
                                    SystemOut.println("----iznos_bene_kolona1---"+iznos_bene_kolona);
                                    if(!c_porez.getBoolEunAtCol(k, "TERET") ){
                                        VarIznosPorezaIzPlate += iznos_bene_kolona;
                                        ben_iznos += iznos_bene_kolona;
                                    }
                                    osnov_bene_kolona= mesec_osnovobus;
                                }else{
                                    iznos_bene_kolona = NumberUtil.round(ben_procenat * varOsnovZaBeneficije/100,2);
                                    VarIznosPoreza += iznos_bene_kolona;
                                    SystemOut.println("----ben_procenat2---"+ben_procenat);
                                    SystemOut.println("----VarOsnovZaPorezBruto2---"+varOsnovZaPorezBruto);
                                    SystemOut.println("----iznos_bene_kolon2---"+iznos_bene_kolona);
                                    if(!c_porez.getBoolEunAtCol(k, "TERET") ){
                                        VarIznosPorezaIzPlate += iznos_bene_kolona;
                                        ben_iznos += iznos_bene_kolona;
                                    }
                                    osnov_bene_kolona= varOsnovZaBeneficije;
                                }

                            }else{
                                iznos_bene_kolona = NumberUtil.round(ben_procenat * pom_mesec_minplata/100,2);
                                VarIznosPoreza += iznos_bene_kolona;
                                SystemOut.println("----ben_procenat3---"+ben_procenat);
                                SystemOut.println("----VarOsnovZaPorezBruto3---"+varOsnovZaPorezBruto);
                                SystemOut.println("----iznos_bene_kolona3---"+iznos_bene_kolona);
                                if(!c_porez.getBoolEunAtCol(k, "TERET") ){
                                    VarIznosPorezaIzPlate += iznos_bene_kolona;
                                    ben_iznos += iznos_bene_kolona;
                                }
                                osnov_bene_kolona= pom_mesec_minplata;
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
            }
            // When the minimum contribution base was used, the gross is rebuilt as net plus topli
            // plus withheld amounts.
            if(radnik_min_osnov_doprinosa!= 0){
                varOsnovZaPorezBruto = netoiznosw + wtopli_iznos + VarIznosPorezaIzPlate;
            }
            // Bruto mode gives back the base as it was before any minimum raise.
            if(Opcije.bruto) varOsnovZaPorez=osnov_za_porez;
    }
    
	/**
	 * Computes tax for each POREZ D row from the net or gross base less allowance and non-taxable
	 * amounts, writes non-zero obr_porez rows, and adds to the three tax totals.
	 */
	void obracunPoreza(CursorTableModel c_radnici, int i, String opstina_entitet) {
    	double procenatPrijavljenihSati = 0;

 
        double procenatPrijavljenihDana = 0;
        // In version S, a worker with fewer counted hours than the month gets a share: 120 of 160
        // gives 75.
        if ((Opcije.verzija.equalsIgnoreCase("S") ) && ((brsatiw + brsatibolw) < mesec_sati)) {
        	procenatPrijavljenihSati =  NumberUtil.round(((brsatiw + brsatibolw) * 100 / mesec_sati),2);
        }
        SystemOut.println("procenatPrijavljenihSati----" + procenatPrijavljenihSati);
 
        // The day share applies under mesec_plata_prije_oporezivanja, or in bruto mode outside
        // version S (&& binds tighter than ||). It is limited to workers without POR_NE who were
        // hired after the first of the month or left during it.
        if (((mesec_plata_prije_oporezivanja) || (Opcije.bruto) && (!Opcije.verzija.equalsIgnoreCase("S"))) && ((c_radnici.getBoolEunAtCol( i, "POR_NE") == false) && ((c_radnici.getDateAtCol(i, "DATZAP").after(Util.strToDate("01." + TextUtil.padLeft("" + mesec, 2,"0") + "." + godina)))
				|| (c_radnici.getDateAtCol( i, "DATODL").after(Util.dateAddDays(Util.strToDate("01." + TextUtil.padLeft(""+ mesec, 2,"0") + "." + godina), -1)) && c_radnici.getDateAtCol( i, "DATODL").before(Util.strToDate(TextUtil.padLeft(""+ Procedure.SetBrojDana(godina, mesec), 2,"0") + "." +
				 TextUtil.padLeft("" + mesec, 2,"0") + "." + godina )))))) {
            /*
             * procenat dana u mjesecu u kojima je radnik bio prijavljen
             */
            double mjesecBrojDana = Procedure.SetBrojDana(godina, mesec);
            Date datumOd = (c_radnici.getDateAtCol(i, "DATZAP").after(Util.strToDate("01." + TextUtil.padLeft(""+ mesec, 2,"0") + "." + godina)) ? c_radnici.getDateAtCol( i, "DATZAP") :
            	Util.strToDate("01." + TextUtil.padLeft(""+ mesec, 2,"0") + "." + godina));
            Date datumDo = (c_radnici.getDateAtCol( i, "DATODL").after(Util.dateAddDays(Util.strToDate("01." + TextUtil.padLeft(""+ mesec, 2,"0") + "." + godina), -1)) && c_radnici.getDateAtCol( i, "DATODL").before(Util.strToDate(TextUtil.padLeft(""+ (int)mjesecBrojDana, 2,"0") + "." +
            			 TextUtil.padLeft("" + mesec, 2,"0") + "." + godina )))? c_radnici.getDateAtCol(i, "DATODL") :
            	Util.strToDate(TextUtil.padLeft(""+ (int)mjesecBrojDana, 2,"0") + "." +
                TextUtil.padLeft("" + mesec, 2,"0") + "." + godina );
            
            // Inclusive day count over the month's day count: 20 days of 30 give 66.67.
            double radnikBrojDana = Procedure.brojDanaOdDo(datumOd, datumDo) + 1;
            
            procenatPrijavljenihDana =   NumberUtil.round(radnikBrojDana * 100 / mjesecBrojDana,2);
            
            SystemOut.println(" datumOd = " + datumOd);
    		SystemOut.println(" datumDo = " + datumDo);
    		SystemOut.println(" radnikBrojDana = " + radnikBrojDana);    		
    		SystemOut.println(" procenatPrijavljenihDana = " + procenatPrijavljenihDana );

           
        }

        // netoubruto taxes the gross; otherwise the net base is taxed.
        double varOsnovZaPorez1 = ((Opcije.netoubruto) ? varOsnovZaPorezBruto : varOsnovZaPorez);
        SystemOut.println("--varOsnovZaPorez1 7------" + varOsnovZaPorez1);
        SystemOut.println("--varOsnovZaPorezBruto 7------" + varOsnovZaPorezBruto);        
        SystemOut.println("--varOsnovZaPorez 7------" + varOsnovZaPorez);
        SystemOut.println("--netoiznosw 7------" + netoiznosw);
        
        // Without a fixed base, the base is at least VarNeto plus withheld less the benefit and
        // fzo amounts.
        if (mesec_osnovobus == 0) {
            if (varOsnovZaPorez1 < (VarNeto + VarIznosPorezaIzPlate - ben_iznos - fzo_razlika)) {
                varOsnovZaPorez1 = (VarNeto + VarIznosPorezaIzPlate - ben_iznos - fzo_razlika);
            }
        }
        double dotacijaw1 = 0;
        double pom_mesec_minplata1 = 0;
        SystemOut.println("--c_radnici.getIntAtCol(i,'RADNISAT')------" + c_radnici.getDoubleAtCol( i,"RADNISAT"));
        if (c_radnici.getDoubleAtCol( i,"RADNISAT") != 0) {
            pom_mesec_minplata1 = mesec_minplata * c_radnici.getDoubleAtCol(i, "RADNISAT") / 100;
        } else {
            pom_mesec_minplata1 = mesec_minplata;
        }
        SystemOut.println("--varOsnovZaPorez1 9------" + varOsnovZaPorez1);
        SystemOut.println("--pom_mesec_minplata1 9------" + pom_mesec_minplata1);
		// Same dotacija rule as in printPressed, applied to the minimum scaled by RADNISAT.
		if (Opcije.dotacija && (c_radnici.getBoolEunAtCol( i, "BOLOVANJE") == false) && (netoiznosw < pom_mesec_minplata1)) {
            dotacijaw1 = pom_mesec_minplata1 - netoiznosw;
            SystemOut.println("--dotacijaw1 9------" + dotacijaw1);
            varOsnovZaPorez1 += dotacijaw1;
        }
        SystemOut.println("--dotacijaw1 9------" + dotacijaw1);
        // Outside bruto mode this removes the withheld tax and adds back the benefit and fzo
        // amounts that were subtracted above.
        varOsnovZaPorez1 = varOsnovZaPorez1
                - ((mesec_osnovobus == 0 && Opcije.bruto== false) ? VarIznosPorezaIzPlate : 0)
                + (((Opcije.bruto== true)) ? 0 : ben_iznos)
                + (((Opcije.bruto== true)) ? 0 : fzo_razlika);
        ArrayList<Object> params_porez1 = new ArrayList<Object>();
        params_porez1.add(Procedure.sifra_preduzeca);
        params_porez1.add(c_radnici.getIntAtCol(i, "OPSTINA"));
        // Tax rows of the municipality; only BRUTO N rows unless netoubruto or bruto mode is on.
        String sql_porez1 = ("SELECT * FROM porez AS P "
                + " WHERE SIFRAP=? AND OPSTINA=? "
                + " AND POREZ='D'" + "AND DODPRIM='N' "
                + " "
                + (((Opcije.netoubruto || Opcije.bruto)== false) ? " AND (BRUTO='N')" : "") + "");
        CursorTableModel c_porez1 = DataCollector.vratiKursorZa(sql_porez1, params_porez1);
        for (int x = 0; x < c_porez1.getRowCount(); x++) {
            double iznosporeza1 = 0;
            if (((c_radnici.getBoolEunAtCol( i, "BENEFICIJA"))
                    || (c_porez1.getBoolEunAtCol( x, "BENEFICIJA") == false))) {
                SystemOut.println("--varOsnovZaPorez1 10------" + varOsnovZaPorez1);
                // radnici sa neoporezivim iznosom
                /*********** Racuna neoporezivi iznos  pocetak***/
                SystemOut.println("--neoporezivw a------" + neoporezivw);
 				// The non-taxable amount is rebuilt for every tax row: scaled by RADNISAT with
 				// NEOP_PROC, or else by counted hours in version S, then by the day share, and
 				// finally capped at the base.
 				if (!c_radnici.getBoolEunAtCol( i, "POR_NE") && !opstina_entitet.equalsIgnoreCase("BD")) {
                    neoporezivw = mesec_neoporeziv;
                }
                if ((c_radnici.getDoubleAtCol( i,"RADNISAT")) != 0 && (c_radnici.getBoolEunAtCol( i,"POR_NE")==false) && (c_radnici.getBoolEunAtCol( i,"NEOP_PROC"))) {
                    /*
                     * poprima formu mesecne primanje umanje za procenat
                     * radnog vremena
                     */
                    neoporezivw = mesec_neoporeziv * c_radnici.getDoubleAtCol( i, "RADNISAT") / 100;
                    SystemOut.println("--neoporezivw a1------" + neoporezivw);
                } else if ((procenatPrijavljenihSati != 0) && (c_radnici.getBoolEunAtCol( i, "POR_NE") == false)) {
                    
                	neoporezivw = mesec_neoporeziv * procenatPrijavljenihSati / 100;
                    // Ends as the month amount per month hour times the counted hours: 300 / 160 ×
                    // 120 = 225.
                    neoporezivw = (mesec_neoporeziv / mesec_sati) * (brsatiw + brsatibolw);
  					SystemOut.println("procenatPrijavljenihSati----" + procenatPrijavljenihSati);
  					
   					SystemOut.println("--neoporezivw 3------" + neoporezivw);
   					SystemOut.println("neoporezivw----" + neoporezivw);
                   
                }
                if (procenatPrijavljenihDana != 0)
                {	neoporezivw = neoporezivw * procenatPrijavljenihDana / 100;
				 	SystemOut.println("--neoporezivw a2------" + neoporezivw);
                }

                if (neoporezivw > varOsnovZaPorez1) {
                	neoporezivw =  NumberUtil.round(varOsnovZaPorez1,2);// neo mora biti zaokruzen 2 dec 
                SystemOut.println("--neoporezivw a4------" + neoporezivw);
				}
                /***********
                 * Racuna neoporezivi iznos kraj
                 */
                // osnova za porez umanji za iznos osnovnog licnog odbitka
                minosnova_porezw = NumberUtil.round((c_radnici.getDoubleAtCol(i, "KOEFOSLOB")
                        * ((!opstina_entitet.equalsIgnoreCase("BD") ? mesec_iznososlob : mesec_iznososlbd))
                        + ((!opstina_entitet.equalsIgnoreCase("BD") ? 0 : mesec_pausal))
                           + c_radnici.getDoubleAtCol( i, "KAMATE")),4);

                if (minosnova_porezw > varOsnovZaPorez1 - neoporezivw) {
                    minosnova_porezw = NumberUtil.round(varOsnovZaPorez1 - neoporezivw,2);
                }
                SystemOut.println("--c_radnici.getDoubleAtCol(i,'KOEFOSLOB')=----1-----" + c_radnici.getDoubleAtCol(i, "KOEFOSLOB"));
                SystemOut.println("--VarOsnovZaPorez1---------" + varOsnovZaPorez1);
                SystemOut.println("--neoporezivw---------" + neoporezivw);
                SystemOut.println("--minosnova_porezw---------" + minosnova_porezw);


                // Scaled by RADNISAT unless mesec_plata_prije_oporezivanja is set.
                if ((c_radnici.getDoubleAtCol( i,"RADNISAT")) != 0 && !mesec_plata_prije_oporezivanja) {
                    minosnova_porezw = minosnova_porezw * c_radnici.getDoubleAtCol( i, "RADNISAT") / 100;
                    SystemOut.println("--minosnova_porezw=--2-------" + minosnova_porezw);
                    
                }
                 
                SystemOut.println("--minosnova_porezw=3---------" + minosnova_porezw);
                // The allowance comes off first, then the non-taxable amount: base 1000, allowance
                // 300 and non-taxable 100 leave 600. An allowance above the base is cut to it and
                // the base becomes 0.
                if (minosnova_porezw < varOsnovZaPorez1) {
                    varOsnovZaPorez1 -= minosnova_porezw;
                } else {
                    if (minosnova_porezw > varOsnovZaPorez1) {
                        minosnova_porezw = varOsnovZaPorez1;
                        varOsnovZaPorez1 = 0;
                    } else {
                        varOsnovZaPorez1 = 0;
                    }
                }

                SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
                if (neoporezivw > varOsnovZaPorez1) {
                    neoporezivw =  NumberUtil.round(varOsnovZaPorez1, 2);
                }
                if (varOsnovZaPorez1 >= neoporezivw) {
                    varOsnovZaPorez1 -= neoporezivw;
                } else {
                    varOsnovZaPorez1 = 0;
                }

                SystemOut.println("--neoporezivw 11------" + neoporezivw);
                SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
                SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
				// Without dotacija, when the gross is below the minimum and below VarNeto plus
				// withheld, the base is grossed up by the rate: 600 at 10 becomes 660.
				if( (!Opcije.dotacija) && varOsnovZaPorezBruto < pom_mesec_minplata && varOsnovZaPorezBruto < VarNeto + VarIznosPorezaIzPlate ) {
					varOsnovZaPorez1 = varOsnovZaPorez1 * (100 + c_porez1.getDoubleAtCol( x, "PROCENAT")) / 100;
				}				

				SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
				if (c_radnici.getBoolEunAtCol( i, "BEZPOREZA")) {
                    varOsnovZaPorez1 = 0;
                }
               					
				// 600 at 10 gives 60.00.
				iznosporeza1 =  NumberUtil.round(varOsnovZaPorez1 * c_porez1.getDoubleAtCol(x, "PROCENAT") / 100 , 2);
              
                varIznosPoreza += iznosporeza1;
                // Under mesec_plata_prije_oporezivanja the tax also comes off the sindikat base,
                // which obracunObustava starts from.
                if (mesec_plata_prije_oporezivanja) {
                    VarOsnovZaSindikat -= iznosporeza1;
                }

                // Only non-zero amounts get an obr_porez row.
                if (iznosporeza1 != 0) {
                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RADNIKID", c_radnici.getIntAtCol( i, "ID"));
                    dodajUslov("POREZID", c_porez1.getIntAtCol( x, "ID"));
                    dodajUpis("PROCENAT", c_porez1.getDoubleAtCol( x, "PROCENAT"));
                    dodajUpis("KOLONA", c_porez1.getIntAtCol( x, "KOLONA"));
                    dodajUpis("OPSTINA", c_radnici.getIntAtCol( i, "OPSTINA"));
                    dodajUpis("IZNOS", iznosporeza1);
                    dodajUpis("OSNOV", varOsnovZaPorez1);
                    insertTab("obr_porez");
                }
                VarIznosPoreza += iznosporeza1;
                if (c_porez1.getBoolEunAtCol( x, "TERET") == false) {
                    VarIznosPorezaIzPlate += iznosporeza1;
                }
            }
        }
	}

    /**
     * Sets the four avans fields. Under mesec_plata_prije_oporezivanja or bruto mode, each avans
     * row is taxed and written back on its own; otherwise only the total is read.
     */
    void obracunAvansaIsplata(int aRadnikid) {
        avansBruto = 0;
        AvansPorOsnov = 0;
        VarIznosAvansa = 0;
        AvansAkontacija = 0;

        ArrayList<Object> param_values_avans = new ArrayList<>();
        param_values_avans.add(mesecid);
        param_values_avans.add(aRadnikid);

        // Per-row mode. The allowance and non-taxable amounts used by earlier rows are tracked, so
        // later rows get only what remains.
        if (mesec_plata_prije_oporezivanja || Opcije.bruto) {

            double AvansOslobiznos = 0;
            double AvansNeoporeziv = 0;

            // each advance row gets its own gross, exemption and tax base written back
            String sql_sum_avans = "SELECT RBR,IZNOS "
                    + " FROM avans "
                    + " WHERE MESECID = ? "
                    + " AND RADNIKID = ? "
                    + " ORDER BY RBR";
            CursorTableModel c_avans_sve = DataCollector.vratiKursorZa(sql_sum_avans, param_values_avans);

            double iznosAvans = 0;
            double porezosnovAvans = 0;
            double porezAvans = 0;
            double doprinosiAvans = 0;
            double netoAvans = 0;
            double razlika = 0;
            double bruto = 0;
            double oslobAvans = 0;
            double oslob_porezAvans = 0;
            double neoporezAvans = 0;

            for (int s = 0; s < c_avans_sve.getRowCount(); s++) {
                iznosAvans = c_avans_sve.getDoubleAtCol(s, "IZNOS");
                oslobAvans = 0;
                oslob_porezAvans = 0;
                neoporezAvans = 0;

                // Gross per row: in bruto mode the amount itself; otherwise the amount over (1 -
                // tax, or 1 under mesec_plata_prije_oporezivanja) times (1 - contributions): 300 /
                // 0.69 = 434.78.
                bruto = Opcije.bruto ? iznosAvans : iznosAvans / ((1 - (mesec_plata_prije_oporezivanja
                        ? 0 : bruto_procenat_porez / 100.)) * (1 - bruto_procenat / 100.));
                avansBruto = avansBruto + bruto;
                // What the pay leaves after allowance and non-taxable amounts, counting earlier
                // avans rows. A negative value means part of those amounts is free for this row.
                razlika = netoiznosw + wtopli_iznos + VarIznosAvansa - minosnova_porezw - neoporeziv_novi;
                SystemOut.println("--(VarIznosAvansa)--------=" + VarIznosAvansa);
                SystemOut.println("--(razlika)--------=" + razlika);
                SystemOut.println("--(AvansOslobiznos)--------=" + AvansOslobiznos);

                // Pay 200, allowance 300 and a first avans of 150 give razlika -100, so 100 of the
                // allowance goes to this row.
                if (razlika < 0 && minosnova_porezw - AvansOslobiznos > 0) {
                    oslobAvans = Math.min(minosnova_porezw - AvansOslobiznos, Math.min(Math.abs(razlika), iznosAvans));
                    razlika += oslobAvans;
                    AvansOslobiznos += oslobAvans;
                }

                // The non-taxable amount covers the rest of the gap, up to what the row has left
                // after the allowance.
                if (razlika < 0 && neoporeziv_novi - AvansNeoporeziv > 0) {
                    neoporezAvans = Math.min(neoporeziv_novi - AvansNeoporeziv, Math
                            .min(Math.abs(razlika), iznosAvans - oslobAvans));
                    AvansNeoporeziv += neoporezAvans;
                }

                doprinosiAvans = bruto * bruto_procenat / 100.;
                SystemOut.println("--(bruto)--------- = " + bruto);
                SystemOut.println("--(bruto_procenat)--------- = " + bruto_procenat);
                SystemOut.println("--(doprinosiAvans)--------- = " + doprinosiAvans);
                SystemOut.println("--(bruto_procenat_porez)--------- = " + bruto_procenat_porez);

                // 150 - 100 = 50 taxed at 10 gives 5, so the row's net is 145; contributions come
                // off only in bruto mode.
                porezosnovAvans = iznosAvans - oslobAvans - neoporezAvans;
                porezAvans = porezosnovAvans * bruto_procenat_porez / 100.;

                netoAvans = NumberUtil.round(iznosAvans - porezAvans - (Opcije.bruto ? doprinosiAvans : 0), 2);
                SystemOut.println("--(netoAvans)--------- = " + netoAvans);
                oslob_porezAvans = NumberUtil.round(oslobAvans * bruto_procenat_porez / 100., 2);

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

                // Each avans row is written back under its own RBR.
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
            }
            // Per-row mode is complete, so the sum mode below is skipped.
            return;
        }

        String sql_sum_avans = "SELECT sum(IZNOS) IZNOS "
                + " FROM avans "
                + " WHERE MESECID = ? "
                + " AND RADNIKID = ? ";

        CursorTableModel c_sum_avans = DataCollector.vratiKursorZa(sql_sum_avans, param_values_avans);

        // Sum mode counts all avans as paid. With netoubruto it is grossed up: 300 at rates 10 and
        // 31 gives 300 / 0.621 = 483.09, and a tax base of 483.09 × 0.69 = 333.33.
        VarIznosAvansa = !c_sum_avans.isEmpty() ? c_sum_avans.getDoubleAtCol("IZNOS") : 0;
        AvansAkontacija = VarIznosAvansa;
        if (Opcije.netoubruto) {
            avansBruto = VarIznosAvansa / ((1 - (mesec_plata_prije_oporezivanja ? 0
                    : bruto_procenat_porez / 100.)) * (1 - bruto_procenat / 100.));
            AvansPorOsnov = avansBruto - avansBruto * bruto_procenat / 100.;
        }
    }

    // Kursor za malu listu
    public void konstruisiKursor_zaMaluListu()
    {
        // The third column name depends on a Dodatak check, and configureTable uses the same
        // check, so the column names match.
        Vector<String> kolone = new Vector<String>();
        kolone.add("Sifra");
        kolone.add("Prezime_i_ime");
        kolone.add(Dodatak.vodovod_bijeljina() ? "Sektor" : "Org");
        kolone.add("Sati_1");
        kolone.add("Iznos");
        kolone.add("Minuli_rad");
        kolone.add("Ukupan_iznos");
        SystemOut.println("kursor");
        ObracunPlate.this.kursor_zaMaluListu= new CursorTableModel(kolone);

    }

    /**
     * Reads the current text of each field; unosIspravanDo calls this first so every check sees
     * fresh values.
     */
    public void saEkrana() {
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
    }

    // Obracun obustava
    void obracunObustava(CursorTableModel c_radnici, int i) {
		// obustave na nivou preduzeca
        // ----------------------------------------------------------------------
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("GRUPNE", "D");
        CursorTableModel c_obustave = readTab("obustave");
        // VarIznosObustava restarts here and collects the results of both loops.
        VarIznosObustava = 0;
        for (int j = 0; j < c_obustave.getRowCount(); j++) {
            double obr_obus_iznos = 0;
            // The base starts from the sindikat base, adds topli with NA_TOPLI, always adds
            // isplate, and takes off paid avans unless NA_ISPLATE is set.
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
            // In bruto mode, a base below net plus topli plus avans is turned into a net figure.
            // When the base is also below the minuli rad base plus minradw, minuli rad is first
            // replaced by its share.
            if (Opcije.bruto) {
                if (osnovZaobustave < netoiznosw + wtopli_iznos + VarIznosAvansa) {
                    if (osnovZaobustave < VarOsnovZaMinRad + minradw) {
                        SystemOut.println("-------------oVarOsnovZaMinRad-------=" + VarOsnovZaMinRad);
                        SystemOut.println("-------------minradw-------=" + minradw);
                        //procenat minradw u ukupnoj osnovi
                        double procMinradw = (osnovZaobustave - minradw - wtopli_iznos) * 100.0 / VarOsnovZaMinRad;
                        SystemOut.println("-------------procMinradw-------=" + procMinradw);
                        //razlika minradw koja ulazi u osnovu
                        double minradNaOsnovicuObustava = minradw * procMinradw / 100.0;
                        SystemOut.println("-------------razlikaMinrad-------=" + minradNaOsnovicuObustava);

                        osnovZaobustave = osnovZaobustave - minradw;
                        //razlika minrada ide u osnovu
                        osnovZaobustave = osnovZaobustave + minradNaOsnovicuObustava;
                        SystemOut.println("------------osnovZaobustave-razlikaMinrad-------=" + osnovZaobustave);
                    }
                    //procenat osnovice za obustave u ukupnoj osnovici (neto + topli obrok + avans)
                    double procenatOsnoviceZaObustave = osnovZaobustave * 100 / (netoiznosw + wtopli_iznos + VarIznosAvansa);
                    SystemOut.println("-------------osnovZaobustave bruto-------=" + osnovZaobustave);
                    SystemOut.println("-------------procenatOsnoviceZaObustave-------=" + procenatOsnoviceZaObustave);
                    double osnovicaZaPorezUkupna = (netoiznosw + wtopli_iznos + VarIznosAvansa) - minosnova_porezw - neoporeziv_novi;
                    SystemOut.println("-------------osnovicaZaPorezUkupna-------=" + osnovicaZaPorezUkupna);
                    double osnovicaZaPorezObustave = osnovZaobustave - minosnova_porezw - neoporeziv_novi;
                    SystemOut.println("-------------osnovicaZaPorezObustave-------=" + osnovicaZaPorezObustave);
                    //procenat osnovice koja ide na porez u ukupnoj osnovici za porez
                    double procenatOsnoviceZaPorez = osnovicaZaPorezObustave * 100.0 / osnovicaZaPorezUkupna;
                    SystemOut.println("-------------procenatOsnoviceZaPorez-------=" + procenatOsnoviceZaPorez);
                    //doprinosi koji padaju na osnovicu obustave
                    double doprinosi_obus = (VarIznosPorezaIzPlate - varIznosPoreza) * procenatOsnoviceZaObustave / 100.0;
                    SystemOut.println("-------------VarIznosPorezaIzPlate-------=" + VarIznosPorezaIzPlate);
                    SystemOut.println("-------------varIznosPoreza-------=" + varIznosPoreza);
                    SystemOut.println("-------------doprinosi_obus-------=" + doprinosi_obus);
                    osnovZaobustave = NumberUtil.round(osnovZaobustave - doprinosi_obus, 2);
                    if (procenatOsnoviceZaPorez > 0) {
                        //porez u obustavi
                        double porez_obus = varIznosPoreza * procenatOsnoviceZaPorez / 100.0;
                        SystemOut.println("-------------porez_obus-------=" + porez_obus);
                        osnovZaobustave = NumberUtil.round(osnovZaobustave - porez_obus, 2);
                    }
                    SystemOut.println("-------------osnovZaobustave-neto-------=" + osnovZaobustave);
                } else {
                    // A base not below that total loses all withheld amounts.
                    osnovZaobustave = NumberUtil.round(osnovZaobustave - VarIznosPorezaIzPlate, 2);
                }

            }
            SystemOut.println("-------------osnovZaobustave-333b-------=" + osnovZaobustave);
            SystemOut.println("-------------VarOsnovZaSindikat-111-------=" + VarOsnovZaSindikat);
            SystemOut.println("-------------osnovZaobustave-444-------=" + osnovZaobustave);
            SystemOut.println("-------------NA_PLATU_PREKO-111-------=" + c_obustave.getDoubleAtCol(j, "NA_PLATU_PREKO"));
            // Only bases above NA_PLATU_PREKO pay, and SINDIKAT obustave apply only to workers
            // with SINDIKAT. A percent takes precedence over IZNOS: 1 percent of 604.29 is 6.04.
            if (osnovZaobustave > c_obustave.getDoubleAtCol(j, "NA_PLATU_PREKO")) {
                if (c_obustave.getBoolEunAtCol(j, "SINDIKAT")) {
                    if (c_radnici.getBoolEunAtCol(i, "SINDIKAT")) {
                        // obracun obustave iz sindikata
                        // ----------------------------------------------------------------------
                        if (c_obustave.getDoubleAtCol(j, "PROCENAT") != 0) {
                            obr_obus_iznos = NumberUtil.round((c_obustave.getDoubleAtCol(j, "PROCENAT") * osnovZaobustave / 100.0), 2);
                        } else {
                            obr_obus_iznos = c_obustave.getDoubleAtCol(j, "IZNOS");
                        }
                    }
                } else {
                    if (c_obustave.getDoubleAtCol(j, "PROCENAT") != 0) {
                        obr_obus_iznos = NumberUtil.round((c_obustave.getDoubleAtCol(j, "PROCENAT") * osnovZaobustave / 100.0), 2);
                    } else {
                        obr_obus_iznos = c_obustave.getDoubleAtCol(j, "IZNOS");
                    }
                }
            }
            SystemOut.println("-------------VarIznosObustava-111-------=" + VarIznosObustava);
            VarIznosObustava += obr_obus_iznos;
            // Only non-zero group amounts are stored.
            if (obr_obus_iznos != 0) {
                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                dodajUslov("OBUSTAVAID", c_obustave.getIntAtCol(j, "ID"));
                dodajUpis("PROCENAT", c_obustave.getDoubleAtCol(j, "PROCENAT"));
                dodajUpis("IZNOS", obr_obus_iznos);
                insertTab("obr_obus");
            }
        }

        // pojedinacne obustave radnika koje vaze u obracunskom periodu
        // ----------------------------------------------------------------------
        ArrayList<Object> params_radobus = new ArrayList<Object>();
        params_radobus.add(godina * 100 + mesec);
        params_radobus.add(godina * 100 + mesec);
        params_radobus.add(rbob);
        params_radobus.add(c_radnici.getIntAtCol(i, "ID"));
        String sql_radobus = "SELECT * FROM radobus "
                + " WHERE (GODINA_OD * 100 + MESEC_OD) <= ? "
                + " AND (GODINA_DO * 100 + MESEC_DO) >= ? "
                + " AND RBOB = ? AND RADNIKID = ?";
        CursorTableModel c_radobus = DataCollector.vratiKursorZa(sql_radobus, params_radobus);
        for (int r = 0; r < c_radobus.getRowCount(); r++) {
            double obr_obus_iznos = 0;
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

            if (Opcije.bruto) {
                if (osnovZaobustave < netoiznosw + wtopli_iznos + VarIznosAvansa) {
                    if (osnovZaobustave < VarOsnovZaMinRad + minradw) {
                        SystemOut.println("-------------oVarOsnovZaMinRad-------=" + VarOsnovZaMinRad);
                        SystemOut.println("-------------minradw-------=" + minradw);
                        //procenat minradw u ukupnoj osnovi
                        double procMinradw = (osnovZaobustave - minradw - wtopli_iznos) * 100.0 / VarOsnovZaMinRad;
                        SystemOut.println("-------------procMinradw-------=" + procMinradw);
                        //razlika minradw koja ulazi u osnovu
                        double minradNaOsnovicuObustava = minradw * procMinradw / 100.0;
                        SystemOut.println("-------------razlikaMinrad-------=" + minradNaOsnovicuObustava);

                        osnovZaobustave = osnovZaobustave - minradw;
                        //razlika minrada ide u osnovu
                        osnovZaobustave = osnovZaobustave + minradNaOsnovicuObustava;
                        SystemOut.println("------------osnovZaobustave-razlikaMinrad-------=" + osnovZaobustave);
                    }
                    //procenat osnovice za obustave u ukupnoj osnovici (neto + topli obrok + avans)
                    double procenatOsnoviceZaObustave = osnovZaobustave * 100 / (netoiznosw + wtopli_iznos + VarIznosAvansa);
                    SystemOut.println("-------------osnovZaobustave bruto-------=" + osnovZaobustave);
                    SystemOut.println("-------------procenatOsnoviceZaObustave-------=" + procenatOsnoviceZaObustave);
                    double osnovicaZaPorezUkupna = (netoiznosw + wtopli_iznos + VarIznosAvansa) - minosnova_porezw - neoporeziv_novi;
                    SystemOut.println("-------------osnovicaZaPorezUkupna-------=" + osnovicaZaPorezUkupna);
                    double osnovicaZaPorezObustave = osnovZaobustave - minosnova_porezw - neoporeziv_novi;
                    SystemOut.println("-------------osnovicaZaPorezObustave-------=" + osnovicaZaPorezObustave);
                    //procenat osnovice koja ide na porez u ukupnoj osnovici za porez
                    double procenatOsnoviceZaPorez = osnovicaZaPorezObustave * 100.0 / osnovicaZaPorezUkupna;
                    SystemOut.println("-------------procenatOsnoviceZaPorez-------=" + procenatOsnoviceZaPorez);
                    //doprinosi koji padaju na osnovicu obustave
                    double doprinosi_obus = (VarIznosPorezaIzPlate - varIznosPoreza) * procenatOsnoviceZaObustave / 100.0;
                    SystemOut.println("-------------VarIznosPorezaIzPlate-------=" + VarIznosPorezaIzPlate);
                    SystemOut.println("-------------varIznosPoreza-------=" + varIznosPoreza);
                    SystemOut.println("-------------doprinosi_obus-------=" + doprinosi_obus);
                    osnovZaobustave = NumberUtil.round(osnovZaobustave - doprinosi_obus, 2);
                    if (procenatOsnoviceZaPorez > 0) {
                        //porez u obustavi
                        double porez_obus = varIznosPoreza * procenatOsnoviceZaPorez / 100.0;
                        SystemOut.println("-------------porez_obus-------=" + porez_obus);
                        osnovZaobustave = NumberUtil.round(osnovZaobustave - porez_obus, 2);
                    }
                    SystemOut.println("-------------osnovZaobustave-neto-------=" + osnovZaobustave);
                } else {
                    osnovZaobustave = NumberUtil.round(osnovZaobustave - VarIznosPorezaIzPlate, 2);
                }

            }
            SystemOut.println("-------------VarOsnovZaSindikat-111a-------" + VarOsnovZaSindikat);
            SystemOut.println("-------------osnovZaobustave-444a-------" + osnovZaobustave);
            SystemOut.println("-------------NA_PLATU_PREKO-111a-------" + c_radobus.getDoubleAtCol(r, "NA_PLATU_PREKO"));
            // IZNOS 0 means the percent of the base is charged.
            if (osnovZaobustave > c_radobus.getDoubleAtCol(r, "NA_PLATU_PREKO")) {
                if (c_radobus.getDoubleAtCol(r, "IZNOS") == 0) {
                    obr_obus_iznos = NumberUtil.round((c_radobus.getDoubleAtCol(r, "PROCENAT") * osnovZaobustave / 100.0), 2);
                    SystemOut.println("--------------------->>>>>>>>>>>>>>>>>>" + c_radobus.getDoubleAtCol(r, "PROCENAT") + "*"
                            + osnovZaobustave + "/100=" + obr_obus_iznos);
                } else {
                    obr_obus_iznos = c_radobus.getDoubleAtCol(r, "IZNOS");
                }
            }
            VarIznosObustava += obr_obus_iznos;
            SystemOut.println("-------------VarIznosObustava-222-------" + VarIznosObustava);

            // Individual rows are written even when the amount is 0, with ZIRORACUN copied.
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            dodajUslov("OBUSTAVAID", c_radobus.getIntAtCol(r, "OBUSTAVAID"));
            dodajUpis("PROCENAT", c_radobus.getDoubleAtCol(r, "PROCENAT"));
            dodajUpis("IZNOS", obr_obus_iznos);
            dodajUpis("ZIRORACUN", ziroracun);
            insertTab("obr_obus");
        }

    }

    // Obracun kredita
    void obracunKredita(CursorTableModel c_radnici, int i) {
        // Sums the worker's RATA for the month into ukupan_iznoskreditaw. When the sum is
        // non-zero, radkred for that month and worker gets the worker's org fields.
        ArrayList<Object> params = new ArrayList<Object>();

        params = new ArrayList<Object>();
        params.add(mesecid);
        params.add(c_radnici.getIntAtCol(i, "ID"));
        String sql_sum_kredit = "SELECT sum(RATA) RATA "
                + " FROM radkred "
                + " WHERE MESECID = ? "
                + " AND RADNIKID = ? ";

        CursorTableModel c_sum_kredit = DataCollector.vratiKursorZa(sql_sum_kredit, params);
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

    /**
     * Checks the fields in screen order. When aControl is a field, the checks for earlier fields
     * run, its help text is shown and the rest is skipped; any other control runs every check and
     * loads the month and worker.
     */
    public boolean unosIspravanDo(Component aControl) {
        //ucitaj podatke sa ekrana
        saEkrana();

        // Reaching the year field only shows help; the year itself is checked once a later control
        // is validated.
        if (aControl == txtGodina)
            txtPomoc.setText("NAPOMENA: Unesite godinu za koju \u017eelite obra\u010dun. Obavezan unos godine!");
        else if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu!");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        } else if (txtGodina.getText().length() < 4) {
            SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti cetvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        } else if (aControl == txtMesec)
            txtPomoc.setText("NAPOMENA: Unesite " + Nazivi.mjesec(false) + " za koji \u017eelite obra\u010dun. Obavezan unos " + Nazivi.mjeseca(false) + "!");
        else if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        } else if (mesec < 1 || mesec > 13) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 1 i 13 !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        } else if (aControl == txtRbob)
            return true;
        else if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
            SwingUtil.setFocusTo(txtRbob, true);
            return false;
        } else {
            // The month row is found by year, month and rbob, and also by company code when
            // Opcije.mesecpred is set.
            if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("GODINA", godina);
            dodajUslov("MESEC", mesec);
            dodajUslov("RBOB", rbob);
            c_mesec = readTab("mesec");
            resultMesec = !(c_mesec.isEmpty());

            // The mesec_* fields are loaded before the not-found test, so a failed lookup leaves
            // the defaults in place.
            mesecid = resultMesec ? c_mesec.getIntAtCol("ID") : 0;
            mesec_sati = resultMesec ? c_mesec.getDoubleAtCol("SATI") : 0;
            mesec_cenarada = resultMesec ? c_mesec.getDoubleAtCol("CENARADA") : 0;
            mesec_neoporeziv = resultMesec ? c_mesec.getDoubleAtCol("NEOPOREZIV") : 0;
            mesec_plata_prije_oporezivanja = resultMesec ? c_mesec.getBoolEunAtCol("PLATA_PRIJE_OPOREZIVANJA") : true;
            mesec_koeficijent_korigovanja = resultMesec && mesec_plata_prije_oporezivanja ? c_mesec.getDoubleAtCol("KOEFICIJENT_KORIGOVANJA") : 0;
            mesec_neto = resultMesec ? c_mesec.getBoolEunAtCol("NETO") : true;
            mesec_minplata = resultMesec ? c_mesec.getDoubleAtCol("MINPLATA") : 0;
            mesec_osnovobus = resultMesec ? c_mesec.getDoubleAtCol("OSNOVOBUS") : 0;
            mesec_min_osnov_doprinosa = resultMesec ? c_mesec.getDoubleAtCol("MIN_OSNOV_DOPRINOSA") : 0;
            mesec_osnovobus_pocetni = mesec_osnovobus;
            mesec_iznososlob = resultMesec ? c_mesec.getDoubleAtCol("IZNOSOSLOB") : 0;
            mesec_iznososlbd = resultMesec ? c_mesec.getDoubleAtCol("IZNOSOSLBD") : 0;
            mesec_pausal = resultMesec ? c_mesec.getDoubleAtCol("PAUSAL") : 0;
            if (!resultMesec) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom šifrom !");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
            // A month with STATUS N cannot be calculated.
            if (c_mesec.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " je zaključan za rad !");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
            txtMesecNatpis.setText(resultMesec ? c_mesec.getStringAtCol("NAZIV") : "");
            if (txtMesecNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom šifrom u registru " + Nazivi.mjeseci(false) + "!");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            } else if (aControl == txtDatum)
                txtPomoc.setText("NAPOMENA: Unesite datum obračuna. Obavezan unos datuma!");
            else if (datum == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum obracuna!");
                SwingUtil.setFocusTo(txtDatum, true);
                return false;
            } else if (datum.getYear() + 1900 != godina) {
                SwingUtil.prikaziNeispravanUnos(this, "Datum koji ste " + Nazivi.unijeli(false) + " mora odgovarati godini za obračun!");
                SwingUtil.setFocusTo(txtDatum, true);
                return false;
            } else if (datum.getMonth() + 1 != mesec) {
                SwingUtil.prikaziNeispravanUnos(this, "Datum koji ste " + Nazivi.unijeli(false) + " mora odgovarati " + Nazivi.mjesecu(false) + " za obračun!");
                SwingUtil.setFocusTo(txtDatum, true);
                return false;
            } else if (aControl == txtRadnik)
                txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg \u017eelite obra\u010dun. Presko\u010dite ovo polje u slu\u010daju da \u017eelite obra\u010dun za sve radnike.");
            else {
                // A 0 worker code normally finds no row, so the name shows SVI RADNICI and
                // radnikid stays 0, meaning all workers.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", radnik);
                CursorTableModel rs = readTab("radnici");
                boolean result = !rs.isEmpty();
                String ime = result ? rs.getStringAtCol("IME") : "";
                String prezime = result ? rs.getStringAtCol("PREZIME") : "";
                String otac = result ? rs.getStringAtCol("OTAC") : "";
                radnikid = result ? rs.getIntAtCol("ID") : 0;
                if (!result && radnik != 0) {
                    txtRadnikNatpis.setText("");
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
                    SwingUtil.setFocusTo(txtRadnik, true);
                    return false;
                }
                txtRadnikNatpis.setText(result ? prezime + " " + otac + " " + ime : "SVI RADNICI");
                if (aControl == txtRadnikNatpis) txtPomoc.setText("");

            }
        }
        return true;
    }

    @Override
    public void onShow() {
        // Builds the seven-column model and binds it each time the form is shown.
        konstruisiKursor_zaMaluListu();
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Before the model has columns there is nothing to configure.
        if (kursor_zaMaluListu.getColumnCount() == 0)
            return;
        tblSpisak.setModel(kursor_zaMaluListu);
        // Row height scales with Procedure.fh.
        tblSpisak.setRowHeight((int) (25 * Procedure.fh));

        // Columns are addressed by the names set in konstruisiKursor_zaMaluListu, each with three
        // widths.
        SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "Prezime_i_ime", 200, 400, 600);
        SwingUtil.setColumn(tblSpisak, Dodatak.vodovod_bijeljina() ? "Sektor" : "Org", 40, 60, 120);
        SwingUtil.setColumn(tblSpisak, "Sati_1", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "Iznos", 60, 80, 120);
        SwingUtil.setColumn(tblSpisak, "Minuli_rad", 60, 80, 120);
        SwingUtil.setColumn(tblSpisak, "Ukupan_iznos", 40, 60, 80);

        super.configureTable();
    }

    protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {

        SystemOut.println("aName" + aName);
    }

    /**
     * Builds a JTable over zbir_obracun whose clicks call onItemSelect with the name MALA; a
     * double click sets the edit flag.
     */
    protected JTable createTableMala() {
        JTable table = new JTable(zbir_obracun);
        table.setPreferredScrollableViewportSize(new Dimension(300, 300));
        table.addMouseListener(new MouseInputAdapter() {
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable jTable = (JTable) aEvent.getComponent();
                int row = jTable.getSelectedRow();
                int col = jTable.getSelectedColumn();
                String name = "MALA";
                // JTable reports -1 when no row or column is selected, so such clicks are ignored.
                if (row > -1 && col > -1)
                    onItemSelect(row, col, aEvent.getClickCount() > 1, name);

            }
        });

        table.setBackground(Color.YELLOW);
        table.setFocusable(false);

        return table;
    }

    /**
     * Two rows in a 2 × 1 grid: year, month, optional Rbob, month name and date, then worker code
     * and name. Rbob appears only in version S.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(2, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Godina:", 45));
        row.add(txtGodina);

        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 45));
        row.add(txtMesec);
        if(Opcije.verzija.equalsIgnoreCase("S")) {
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

    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * A single empty label keeps a fixed width in the saldo area.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 950));
        aContainer.add(row);
    }
}
