package com.pellevex.ld.ui;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;

public class ObracunPlate extends IzvjestajMrezaFrame{

	
	
	private int godina =  0;
    private int mesec = 0;
    private int mesecid = 0;
    
    private double mesec_sati = 0;
    private double mesec_neoporeziv = 0;
    private boolean mesec_plata_prije_oporezivanja = true;
    private double neoporezivw = 0;
    private double mesec_minplata = 0;
    private double mesec_iznososlob = 0;
    private double mesec_pausal = 0;
    private double mesec_osnovobus = 0;
    private double mesec_iznososlbd = 0;
    private double varOsnovZaPorezBruto = 0;
    private double VarNeto = 0;
    
    
    double minosnova_porezw = 0;
    double brsatibolw = 0;
    double brsatiw = 0;
    double varOsnovZaPorez = 0;
    double VarOsnovZaSindikat = 0;
    double ben_iznos = 0;
    double pom_mesec_minplata = 0;
    double VarIznosPorezaIzPlate = 0;
    double VarIznosPoreza = 0;
    double varIznosPoreza = 0;
    double fzo_razlika = 0;
    double netoiznosw = 0;
    
	/**
	 * Computes the taxes for employee row i of c_radnici and writes every non-zero tax to
	 * obr_porez. It reads and updates the shared fields, so they must hold this employee's amounts
	 * before the call.
	 */
	void obracunPoreza(CursorTableModel c_radnici, int i, String opstina_entitet) {
    	double procenatPrijavljenihSati = 0;

 
        double procenatPrijavljenihDana = 0;
        // Only version S with fewer reported hours (worked plus sick) than the month has. For
        // example, 120 of 160 hours gives 75.0. Zero means no reduction by hours.
        if ((Opcije.verzija.equalsIgnoreCase("S") ) && ((brsatiw + brsatibolw) < mesec_sati)) {
        	procenatPrijavljenihSati =  NumberUtil.round(((brsatiw + brsatibolw) * 100 / mesec_sati),2);
        }
        SystemOut.println("procenatPrijavljenihSati----" + procenatPrijavljenihSati);
 
        // && binds tighter than ||, so this applies when pay is before taxation, or in bruto mode
        // outside version S. Either way POR_NE must be off, and the employee must have been hired
        // after the 1st or left before the last day of this month.
        if (((mesec_plata_prije_oporezivanja) || (Opcije.bruto) && (!Opcije.verzija.equalsIgnoreCase("S"))) && ((c_radnici.getBoolEunAtCol( i, "POR_NE") == false) && ((c_radnici.getDateAtCol(i, "DATZAP").after(Util.strToDate("01." + TextUtil.padLeft("" + mesec, 2,"0") + "." + godina)))
				|| (c_radnici.getDateAtCol( i, "DATODL").after(Util.dateAddDays(Util.strToDate("01." + TextUtil.padLeft(""+ mesec, 2,"0") + "." + godina), -1)) && c_radnici.getDateAtCol( i, "DATODL").before(Util.strToDate(TextUtil.padLeft(""+ Procedure.SetBrojDana(godina, mesec), 2,"0") + "." +
				 TextUtil.padLeft("" + mesec, 2,"0") + "." + godina )))))) {
            /*
             * procenat dana u mjesecu u kojima je radnik bio prijavljen
             */
            double mjesecBrojDana = Procedure.SetBrojDana(godina, mesec);
            // Start of the registered period: the hire date if it falls after the 1st, otherwise
            // the 1st.
            Date datumOd = (c_radnici.getDateAtCol(i, "DATZAP").after(Util.strToDate("01." + TextUtil.padLeft(""+ mesec, 2,"0") + "." + godina)) ? c_radnici.getDateAtCol( i, "DATZAP") :
            	Util.strToDate("01." + TextUtil.padLeft(""+ mesec, 2,"0") + "." + godina));
            // End of the period: the leave date if it falls inside the month, otherwise the last
            // day of the month.
            Date datumDo = (c_radnici.getDateAtCol( i, "DATODL").after(Util.dateAddDays(Util.strToDate("01." + TextUtil.padLeft(""+ mesec, 2,"0") + "." + godina), -1)) && c_radnici.getDateAtCol( i, "DATODL").before(Util.strToDate(TextUtil.padLeft(""+ (int)mjesecBrojDana, 2,"0") + "." +
            			 TextUtil.padLeft("" + mesec, 2,"0") + "." + godina )))? c_radnici.getDateAtCol(i, "DATODL") :
            	Util.strToDate(TextUtil.padLeft(""+ (int)mjesecBrojDana, 2,"0") + "." +
                TextUtil.padLeft("" + mesec, 2,"0") + "." + godina );
            
            // The +1 makes both ends count. From the 10th to the 20th is 11 days, and 11 * 100 /
            // 30 = 36.67 in a 30-day month.
            double radnikBrojDana = Procedure.brojDanaOdDo(datumOd, datumDo) + 1;
            
            procenatPrijavljenihDana =   NumberUtil.round(radnikBrojDana * 100 / mjesecBrojDana,2);
            
            SystemOut.println(" datumOd = " + datumOd);
    		SystemOut.println(" datumDo = " + datumDo);
    		SystemOut.println(" radnikBrojDana = " + radnikBrojDana);    		
    		SystemOut.println(" procenatPrijavljenihDana = " + procenatPrijavljenihDana );

           
        }

        double varOsnovZaPorez1 = ((Opcije.netoubruto) ? varOsnovZaPorezBruto : varOsnovZaPorez);
        SystemOut.println("--varOsnovZaPorez1 7------" + varOsnovZaPorez1);
        SystemOut.println("--varOsnovZaPorezBruto 7------" + varOsnovZaPorezBruto);        
        SystemOut.println("--varOsnovZaPorez 7------" + varOsnovZaPorez);
        SystemOut.println("--netoiznosw 7------" + netoiznosw);
        
        // When mesec_osnovobus is zero, the base is raised to at least net plus tax withheld,
        // minus the benefit and fzo amounts.
        if (mesec_osnovobus == 0) {
            if (varOsnovZaPorez1 < (VarNeto + VarIznosPorezaIzPlate - ben_iznos - fzo_razlika)) {
                varOsnovZaPorez1 = (VarNeto + VarIznosPorezaIzPlate - ben_iznos - fzo_razlika);
            }
        }
        double dotacijaw1 = 0;
        double pom_mesec_minplata1 = 0;
        SystemOut.println("--c_radnici.getIntAtCol(i,'RADNISAT')------" + c_radnici.getDoubleAtCol( i,"RADNISAT"));
        // RADNISAT is a percentage of full time, so 800 at 50 gives 400. Zero is treated as full
        // time.
        if (c_radnici.getDoubleAtCol( i,"RADNISAT") != 0) {
            pom_mesec_minplata1 = mesec_minplata * c_radnici.getDoubleAtCol(i, "RADNISAT") / 100;
        } else {
            pom_mesec_minplata1 = mesec_minplata;
        }
        SystemOut.println("--varOsnovZaPorez1 9------" + varOsnovZaPorez1);
        SystemOut.println("--pom_mesec_minplata1 9------" + pom_mesec_minplata1);
		// Non-sick employees paid below the scaled minimum get a top-up, and the top-up is taxed.
		if (Opcije.dotacija && (c_radnici.getBoolEunAtCol( i, "BOLOVANJE") == false) && (netoiznosw < pom_mesec_minplata1)) {
            dotacijaw1 = pom_mesec_minplata1 - netoiznosw;
            SystemOut.println("--dotacijaw1 9------" + dotacijaw1);
            varOsnovZaPorez1 += dotacijaw1;
        }
        SystemOut.println("--dotacijaw1 9------" + dotacijaw1);
        // Outside bruto mode this removes the withheld tax and adds back the benefit and fzo
        // amounts that were subtracted at line 92.
        varOsnovZaPorez1 = varOsnovZaPorez1
                - ((mesec_osnovobus == 0 && Opcije.bruto== false) ? VarIznosPorezaIzPlate : 0)
                + (((Opcije.bruto== true)) ? 0 : ben_iznos)
                + (((Opcije.bruto== true)) ? 0 : fzo_razlika);
        ArrayList<Object> params_porez1 = new ArrayList<Object>();
        params_porez1.add(Procedure.sifra_preduzeca);
        params_porez1.add(c_radnici.getIntAtCol(i, "OPSTINA"));
        // Rows with BRUTO='N' only, unless netoubruto or bruto is set.
        String sql_porez1 = ("SELECT * FROM porez AS P "
                + " WHERE SIFRAP=? AND OPSTINA=? "
                + " AND POREZ='D'" + "AND DODPRIM='N' "
                + " "
                + (((Opcije.netoubruto || Opcije.bruto)== false) ? " AND (BRUTO='N')" : "") + "");
        CursorTableModel c_porez1 = DataCollector.vratiKursorZa(sql_porez1, params_porez1);
        // varOsnovZaPorez1 is reduced inside this loop and never reset, so each later tax row
        // starts from the base the previous row left.
        for (int x = 0; x < c_porez1.getRowCount(); x++) {
            double iznosporeza1 = 0;
            // Rows marked BENEFICIJA apply only to employees marked BENEFICIJA.
            if (((c_radnici.getBoolEunAtCol( i, "BENEFICIJA"))
                    || (c_porez1.getBoolEunAtCol( x, "BENEFICIJA") == false))) {
                SystemOut.println("--varOsnovZaPorez1 10------" + varOsnovZaPorez1);
                // radnici sa neoporezivim iznosom
                /*********** Racuna neoporezivi iznos  pocetak***/
                SystemOut.println("--neoporezivw a------" + neoporezivw);
 				// neoporezivw is a field. With POR_NE set or entity BD, it keeps whatever value it
 				// already had.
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
                    neoporezivw = (mesec_neoporeziv / mesec_sati) * (brsatiw + brsatibolw);
  					SystemOut.println("procenatPrijavljenihSati----" + procenatPrijavljenihSati);
  					
   					SystemOut.println("--neoporezivw 3------" + neoporezivw);
   					SystemOut.println("neoporezivw----" + neoporezivw);
                   
                }
                // Day-based proration comes after the hour and work-time scaling. For example, 300
                // at 36.67 gives 110.01.
                if (procenatPrijavljenihDana != 0)
                {	neoporezivw = neoporezivw * procenatPrijavljenihDana / 100;
				 	SystemOut.println("--neoporezivw a2------" + neoporezivw);
                }

                // Capped at the base, so the base cannot go negative.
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

                // The deduction plus the non-taxable amount may not exceed the base.
                if (minosnova_porezw > varOsnovZaPorez1 - neoporezivw) {
                    minosnova_porezw = NumberUtil.round((double) varOsnovZaPorez1 - neoporezivw,2);
                }
                SystemOut.println("--c_radnici.getDoubleAtCol(i,'KOEFOSLOB')=----1-----" + c_radnici.getDoubleAtCol(i, "KOEFOSLOB"));
                SystemOut.println("--VarOsnovZaPorez1---------" + varOsnovZaPorez1);
                SystemOut.println("--neoporezivw---------" + neoporezivw);
                SystemOut.println("--minosnova_porezw---------" + minosnova_porezw);


                // Part-time scaling of the deduction applies only when pay is not before taxation.
                if ((c_radnici.getDoubleAtCol( i,"RADNISAT")) != 0 && !mesec_plata_prije_oporezivanja) {
                    minosnova_porezw = minosnova_porezw * c_radnici.getDoubleAtCol( i, "RADNISAT") / 100;
                    SystemOut.println("--minosnova_porezw=--2-------" + minosnova_porezw);
                    
                }
                 
                SystemOut.println("--minosnova_porezw=3---------" + minosnova_porezw);
                // If the deduction equals or exceeds the base, the base becomes zero and the
                // deduction is limited to the old base.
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
                // Checked again because the deduction has lowered the base.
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
				// Grosses up the base by the row rate. Compares against the field
				// pom_mesec_minplata, not the local pom_mesec_minplata1. A base of 500 at 10 gives
				// 550.
				if( (!Opcije.dotacija) && varOsnovZaPorezBruto < pom_mesec_minplata && varOsnovZaPorezBruto < VarNeto + VarIznosPorezaIzPlate ) {
					varOsnovZaPorez1 = varOsnovZaPorez1 * (100 + c_porez1.getDoubleAtCol( x, "PROCENAT")) / 100;
				}				

				SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
				// The row still runs, but the tax is zero, so nothing is inserted.
				if (c_radnici.getBoolEunAtCol( i, "BEZPOREZA")) {
                    varOsnovZaPorez1 = 0;
                }
               					
				// A base of 1000 at 10 gives 100.00.
				iznosporeza1 =  NumberUtil.round(varOsnovZaPorez1 * c_porez1.getDoubleAtCol(x, "PROCENAT") / 100 , 2);
              
                varIznosPoreza += iznosporeza1;
                if (mesec_plata_prije_oporezivanja) {
                    VarOsnovZaSindikat -= iznosporeza1;
                }

                // The conditions key the row by month, employee and tax.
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
                // TERET false means the tax is counted as withheld from pay.
                if (c_porez1.getBoolEunAtCol( x, "TERET") == false) {
                    VarIznosPorezaIzPlate += iznosporeza1;
                }
            }
        }
	}
}
