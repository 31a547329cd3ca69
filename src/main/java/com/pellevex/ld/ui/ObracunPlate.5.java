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

/**
 * The fields carry month and employee state between calculation steps. obracunDoprinosa reads them
 * and also changes varOsnovZaPorez, varOsnovZaPorezBruto, varOsnovZaBeneficije, VarIznosPoreza,
 * VarIznosPorezaIzPlate, ben_iznos, ben_koefben, ben_sifrmben and fzo_razlika.
 */
public class ObracunPlate extends IzvjestajMrezaFrame{
   
    
    private int godina = 0;
    private int mesec = 0;
    private int mesecid = 0;
    private double mesec_sati = 0;
    private double mesec_osnovobus = 0;
    private double varOsnovZaPorezBruto = 0;
    double radnici_bruto_ostala = 0;
    
    double ben_koefben = 0;
    int ben_sifrmben = 0;
    double ukupan_iznossatiDodw_bezDoprinosa = 0;

    double brsatibolw = 0;
    double brsatiw = 0;
    
    double varOsnovZaPorez = 0;
    double varOsnovZaBeneficije = 0;
    double ben_iznos = 0;
    double wtopli_iznos = 0;
    double pom_mesec_minplata = 0;
    double VarIznosPorezaIzPlate = 0;
    double VarIznosPoreza = 0;
    
    double fzo_razlika =0;
    double netoiznosw = 0;
    
    double mesec_min_osnov_doprinosa=0;
    
    /**
     * Calculates the contributions for one employee row: adjusts the base to the minimum
     * contribution base where needed, computes each tax column (and benefit amounts) and
     * writes the results to obr_porez.
     */
    void obracunDoprinosa(CursorTableModel c_radnici, int i, String opstina_entitet){
        // VarIznosPoreza, VarIznosPorezaIzPlate and ben_iznos are only ever added to here, never
        // reset, so they build on whatever they already hold when this is called.
        double procenatw = 0;
        fzo_razlika = 0;
        double fzo_proc = 0;
        double nazap_proc =0;
        double por_proc = 0;
        
        double osnov_za_porez=0;
        
        double radnik_min_osnov_doprinosa=0;
        
        // Keep the unraised base. When Opcije.bruto is set it is put back at the end, so the
        // minimum-base raise only affects the amounts computed in this call.
        osnov_za_porez=varOsnovZaPorez;
        SystemOut.println("obracunDoprinosa --varOsnovZaPorez 1------"+varOsnovZaPorez);
        // raise the base to the minimum contribution base, proportional to the registered days in the month
        if(mesec_min_osnov_doprinosa!= 0){
            // The raise applies only to an employee with other gross income or the NA4SATA flag,
            // who worked fewer hours than the month has, and whose combined gross is below the
            // minimum.
            if(radnici_bruto_ostala != 0 || c_radnici.getBoolEunAtCol(i, "NA4SATA") ){
                if(brsatiw<mesec_sati){
                    if(varOsnovZaPorez + radnici_bruto_ostala < mesec_min_osnov_doprinosa){
                        double mjesecBrojDana = Procedure.SetBrojDana(godina, mesec);
                        // Start of the counted period is the later of DATZAP and the first of the
                        // month. Dates are built as dd.MM.yyyy strings.
                        Date datumOd = c_radnici.getDateAtCol(i, "DATZAP").after(Util.strToDate("01."+TextUtil.padLeft(mesec+"", 2, "0")+"."+godina)) ? c_radnici.getDateAtCol(i, "DATZAP") : Util.strToDate("01."+TextUtil.padLeft(mesec+"", 2, "0")+"."+godina);
                        // End of the counted period is DATODL only when it falls strictly between
                        // the first and the last day of the month. A DATODL on either of those
                        // days, or outside the month, gives the last day.
                        Date datumDo = c_radnici.getDateAtCol(i, "DATODL").after(Util.strToDate("01."+TextUtil.padLeft(mesec+"", 2, "0")+"."+godina)) && c_radnici.getDateAtCol(i, "DATODL").before(Util.strToDate(TextUtil.padLeft(((int) mjesecBrojDana)+"", 2, "0")+"."+TextUtil.padLeft(mesec+"", 2, "0")+"."+godina)) ? c_radnici.getDateAtCol(i, "DATODL") : Util.strToDate(TextUtil.padLeft(((int) mjesecBrojDana)+"", 2, "0")+"."+TextUtil.padLeft(mesec+"", 2, "0")+"."+godina);
                        // Adding one is what lets a span covering the whole month equal
                        // mjesecBrojDana in the check below.
                        double radnikBrojDana = Procedure.brojDanaOdDo(datumOd, datumDo) + 1;

                        radnik_min_osnov_doprinosa = mesec_min_osnov_doprinosa;
                        
                        if(radnici_bruto_ostala != 0){
                            double bruto_ukupno = varOsnovZaPorez + radnici_bruto_ostala;
                            SystemOut.println("bruto_ukupno-"+varOsnovZaPorez);
                            SystemOut.println("osnov_kolona-"+varOsnovZaPorez);
                            SystemOut.println("radnici_bruto_ostala-"+radnici_bruto_ostala);
                            // The shortfall to the minimum is shared in proportion to this base's
                            // part of the total gross. Example: base 600, other 400, minimum 1200
                            // gives total 1000, shortfall 200, share 60.00 and
                            // radnik_min_osnov_doprinosa 600 + 120 = 720.
                            double razlika_do_min_osnovice = mesec_min_osnov_doprinosa - bruto_ukupno;
                            SystemOut.println("razlika_do_min_osnovice-"+razlika_do_min_osnovice);
                            double procenat_ucesca = NumberUtil.round(varOsnovZaPorez * 100 / bruto_ukupno, 2);
                            SystemOut.println("procenat_ucesca-"+procenat_ucesca);
                            radnik_min_osnov_doprinosa = NumberUtil.round(varOsnovZaPorez + (razlika_do_min_osnovice * procenat_ucesca / 100), 2);
                            SystemOut.println("radnik_min_osnov_doprinosa-"+radnik_min_osnov_doprinosa);
                        }
                        
                        // Whole month: the base becomes the minimum outright. The check at the top
                        // ensures the minimum is above the current base.
                        if(radnikBrojDana == mjesecBrojDana){
                            varOsnovZaPorez = radnik_min_osnov_doprinosa;
                        }
                        else{
                            // Partial month: the minimum is scaled by registered days and only
                            // ever raises the base. Example: 15 of 30 days gives 50.00, so a
                            // minimum of 1000 becomes 500. If the count exceeds the month, nothing
                            // changes.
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
            // Only rows with DODPRIM='N' and POREZ='N' are read. BRUTO rows are included only with
            // netoubruto or bruto, and in version S pensioners skip column 15.
            String sql_porez = "SELECT * FROM porez AS P  WHERE SIFRAP=? AND OPSTINA=?  AND DODPRIM='N' AND POREZ='N' "
                    + (Opcije.netoubruto || Opcije.bruto ? "" : " AND (BRUTO='N')")
                    + ((Opcije.verzija.equalsIgnoreCase("S") && c_radnici.getBoolEunAtCol(i, "PENZIONER")) ? " AND KOLONA <> 15 " : "");
            
            CursorTableModel c_porez = DataCollector.vratiKursorZa(sql_porez, params_porez);
SystemOut.println("----------------------------------------------------------OVO IZNAD JE SQL");
             for(int k=0; k<c_porez.getRowCount(); k++){
                 // Rows flagged BENEFICIJA apply only to employees flagged BENEFICIJA.
                 if(c_radnici.getBoolEunAtCol(i, "BENEFICIJA") || !c_porez.getBoolEunAtCol(k, "BENEFICIJA")){
                    
                    procenatw = c_porez.getDoubleAtCol(k, "PROCENAT");
                    
                    SystemOut.println("PROCENAT NETO U BRUTO_"+procenatw);
                    // columns 6 and 3 use the rates of the employee's other municipality (OPSTINAZ)
                    if((c_porez.getIntAtCol(k, "KOLONA") == 6 || c_porez.getIntAtCol(k, "KOLONA") == 3) && c_radnici.getIntAtCol(i, "OPSTINAZ") != 0) {
                        
                        ArrayList<Object> params_proc = new ArrayList<Object>();
                        params_proc.add(Procedure.sifra_preduzeca);
                        params_proc.add(c_radnici.getIntAtCol(i, "OPSTINAZ"));
                        // Each rate row of OPSTINAZ writes its own obr_porez row, with that row's
                        // ID as POREZID and OPSTINAZ in SIFRABEN, while KOLONA comes from the
                        // c_porez row.
                        String sql_proc="SELECT PROCENAT,NAZIV,ID FROM porez WHERE SIFRAP=? AND OPSTINA=? AND (KOLONA=6 OR  KOLONA=3) ";
                        
                        CursorTableModel c_proc = DataCollector.vratiKursorZa(sql_proc, params_proc);
                        for(int l=0; l<c_proc.getRowCount(); l++){
                          
                            procenatw = c_proc.getDoubleAtCol(l, "PROCENAT");
                            double iznos_kolona = 0;
                            double osnov_kolona=0;
                            // This compares against the base after any minimum raise. A base below
                            // pom_mesec_minplata is charged on pom_mesec_minplata; otherwise a
                            // nonzero mesec_osnovobus replaces the employee's base.
                            if(varOsnovZaPorez>=pom_mesec_minplata){
                                if(mesec_osnovobus!=0){
                                    iznos_kolona = NumberUtil.round(procenatw * mesec_osnovobus/100,2);

                                    VarIznosPoreza += iznos_kolona;

                                    // Rows flagged TERET count in VarIznosPoreza but not in
                                    // VarIznosPorezaIzPlate.
                                    if(!c_porez.getBoolEunAtCol(k, "TERET") ){
                                        VarIznosPorezaIzPlate += iznos_kolona;
                                    }
                                    osnov_kolona= mesec_osnovobus;
                                }else{
                                    iznos_kolona = NumberUtil.round(procenatw * varOsnovZaPorez/100,2);

                                    VarIznosPoreza += iznos_kolona;
                                    // fzo_proc only grows in this branch, and it is never cleared
                                    // between c_porez rows. por_proc holds the rate of the
                                    // employee's own municipality row.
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
                        
                        // fzo_razlika is the OPSTINAZ amount minus the own-municipality amount,
                        // skipped for entitet BD. Example: base 1000, rates 12 and 10 give 120 -
                        // 100 = 20.
                        if(!(opstina_entitet.equalsIgnoreCase("BD")))
                            fzo_razlika += NumberUtil.round(fzo_proc*varOsnovZaPorez/100,2)-NumberUtil.round(por_proc*varOsnovZaPorez/100,2);
                        
                    }else if((c_porez.getIntAtCol(k, "KOLONA") == 8 || c_porez.getIntAtCol(k, "KOLONA") == 4) && c_radnici.getIntAtCol(i, "OPSTINAZ") != 0 
                            && c_radnici.getBoolEunAtCol(i, "FZN_NA_OPSTINAZ")){
                        
                        // Columns 8 and 4 switch to OPSTINAZ rates only when FZN_NA_OPSTINAZ is
                        // also set. They use nazap_proc the same way columns 6 and 3 use fzo_proc.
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
                                // Only this branch removes ukupan_iznossatiDodw_bezDoprinosa from
                                // the base. Example: 1000 - 100 = 900 at 10% gives 90.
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

                            // This looks up the benefit type. When no row is found, the rate,
                            // KOEFBEN and SIFRMBEN become 0 and a zero-amount row is still
                            // written.
                            dodajUslov("SIFRA", c_radnici.getIntAtCol(i, "BEN_VRSTA"));
                            
                            CursorTableModel c_beneficije = readTab("beneficije");
                            boolean result = !c_beneficije.isEmpty();
                            double ben_procenat = result ? c_beneficije.getDoubleAtCol("PROCENAT") : 0;
                            ben_koefben = result ? c_beneficije.getDoubleAtCol("KOEFBEN") : 0;
                            ben_sifrmben = result ? c_beneficije.getIntAtCol("SIFRMBEN") : 0;

                            // The benefit base is refreshed only when there are no sick-leave
                            // hours; otherwise the value already in varOsnovZaBeneficije is used.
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
                                        // ben_iznos collects only benefit amounts not flagged
                                        // TERET.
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
                            // POREZID 0 marks the benefit row. Its SIFRABEN holds BEN_VRSTA
                            // instead of a municipality.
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
            // radnik_min_osnov_doprinosa is nonzero only when the minimum-base block ran. In that
            // case the gross base is rebuilt from neto, the warm-meal amount and the deductions
            // from pay just summed.
            if(radnik_min_osnov_doprinosa!= 0){
                varOsnovZaPorezBruto = netoiznosw + wtopli_iznos + VarIznosPorezaIzPlate;
            }
            if(Opcije.bruto) varOsnovZaPorez=osnov_za_porez;
    }
}
