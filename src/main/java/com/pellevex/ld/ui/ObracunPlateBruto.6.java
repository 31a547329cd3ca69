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

public class ObracunPlateBruto extends IzvjestajMrezaFrame {

    private int godina = 0, mesec = 0, mesecid = 0;
    private double mesec_sati = 0.0,
            mesec_osnovobus = 0.0,
            varOsnovZaPorezBruto = 0.0;

    double radnici_bruto_ostala = 0.0, ben_koefben = 0.0;
    int ben_sifrmben = 0;
    double ukupan_iznossatiDodw_bezDoprinosa = 0.0;
    double brsatibolw = 0.0, brsatiw = 0.0;
    double varOsnovZaPorez = 0.0;
    double varOsnovZaBeneficije = 0.0;
    double ben_iznos = 0.0;
    double wtopli_iznos = 0.0;
    double pom_mesec_minplata = 0.0;
    double VarIznosPorezaIzPlate = 0.0;
    double VarIznosPoreza = 0.0;
    double fzo_razlika = 0.0,
            netoiznosw = 0.0,
            mesec_min_osnov_doprinosa = 0.0;

    /**
     * Computes the contribution rows in obr_porez for worker row i of c_radnici and adds the
     * amounts to the running fields VarIznosPoreza, VarIznosPorezaIzPlate, ben_iznos and
     * fzo_razlika. Only fzo_razlika is reset here, so the other totals carry over from earlier
     * calls unless the caller clears them.
     */
    void obracunDoprinosa(CursorTableModel c_radnici, int i, String opstina_entitet) {
        double procenatw = 0.0;
        fzo_razlika = 0.0;

        double fzo_proc = 0.0, nazap_proc = 0.0, por_proc = 0.0, radnik_min_osnov_doprinosa = 0.0;

        // The minimum-base step below may raise varOsnovZaPorez. The original value is kept here
        // and put back at the end, so the raise only affects the contributions computed in this
        // call.
        double osnov_za_porez = varOsnovZaPorez;
        SystemOut.println("obracunDoprinosa --varOsnovZaPorez 1------" + varOsnovZaPorez);
        // The base is raised only when a monthly minimum is set, the worker has other gross or
        // NA4SATA, worked fewer hours than the month has, and base plus other gross is still below
        // the minimum.
        if (mesec_min_osnov_doprinosa != 0.0
                && (radnici_bruto_ostala != 0 || c_radnici.getBoolEunAtCol(i, "NA4SATA"))
                && brsatiw < mesec_sati
                && ((varOsnovZaPorez + radnici_bruto_ostala) < mesec_min_osnov_doprinosa)) {

            double mjesecBrojDana = Procedure.SetBrojDana(godina, mesec);
            // The start date is the later of the hire date DATZAP and the first of the month.
            Date datumOd = c_radnici.getDateAtCol(i, "DATZAP")
                    .after(Util.strToDate("01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina))
                    ? c_radnici.getDateAtCol(i, "DATZAP") : Util.strToDate("01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina);
            // The end date is DATODL only if it falls strictly inside the month. Otherwise it is
            // the last day of the month, which is also used when DATODL is that last day.
            Date datumDo = c_radnici.getDateAtCol(i, "DATODL")
                    .after(Util.strToDate("01." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina))
                    && c_radnici.getDateAtCol(i, "DATODL")
                    .before(Util.strToDate(TextUtil.padLeft(((int) mjesecBrojDana) + "", 2, "0") + "." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina))
                            ? c_radnici.getDateAtCol(i, "DATODL") : Util.strToDate(TextUtil.padLeft(((int) mjesecBrojDana) + "", 2, "0") + "." + TextUtil.padLeft(mesec + "", 2, "0") + "." + godina);
            // Plus one makes the count inclusive, e.g. the 1st to the 30th gives 29 + 1 = 30 days.
            double radnikBrojDana = Procedure.brojDanaOdDo(datumOd, datumDo) + 1;
            
            radnik_min_osnov_doprinosa = mesec_min_osnov_doprinosa;
            
            // With other gross, the worker gets only this base's share of the shortfall. E.g. base
            // 600, other 400, minimum 1200: total 1000, shortfall 200, share 60, so the minimum
            // here is 600 + 120 = 720.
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
            
            // For a full month the minimum replaces the base. This never lowers it, because the
            // entry condition keeps the base below the minimum.
            if (radnikBrojDana == mjesecBrojDana) {
                varOsnovZaPorez = radnik_min_osnov_doprinosa;
            } else {
                // For a partial month the minimum is prorated by registered days, e.g. 15 of 30
                // days is 50, so a minimum of 1000 becomes 500. The base is only ever raised to
                // it, never lowered.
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
        // In version "S", pensioners skip the KOLONA 15 rows.
        String sql_porez ="SELECT * FROM porez AS P "
                + " WHERE SIFRAP=? AND OPSTINA=? "
                + " AND DODPRIM='N' AND POREZ='N' "
                + (Opcije.verzija.equalsIgnoreCase("S")
                        ? (c_radnici.getBoolEunAtCol(i, "PENZIONER") ? " AND KOLONA <> 15 " : "")
                        : "");
        CursorTableModel c_porez = DataCollector.vratiKursorZa(sql_porez, params_porez);
        SystemOut.println("----------------------------------------------------------OVO IZNAD JE SQL");
        for (int k = 0; k < c_porez.getRowCount(); k++) {
            // Rows flagged BENEFICIJA apply only to workers who have BENEFICIJA set.
            if (!c_radnici.getBoolEunAtCol(i, "BENEFICIJA") && c_porez.getBoolEunAtCol(k, "BENEFICIJA")) {
                continue;
            }
            procenatw = c_porez.getDoubleAtCol(k, "PROCENAT");
            SystemOut.println("PROCENAT NETO U BRUTO_" + procenatw);

            // For KOLONA 6 or 3, when the worker has OPSTINAZ, the rates come from that
            // municipality's rows instead of this row. One obr_porez row is written per rate
            // found, with POREZID taken from c_proc.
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

                    // Every branch picks the base in the same order. pom_mesec_minplata is used
                    // when the base is below it, then mesec_osnovobus if that is nonzero, else the
                    // base itself.
                    if (!(varOsnovZaPorez >= pom_mesec_minplata)) {
                        iznos_kolona6 = NumberUtil.round((procenatw * pom_mesec_minplata) / 100, 2);
                        VarIznosPoreza += iznos_kolona6;

                        // Amounts without TERET are also counted in VarIznosPorezaIzPlate.
                        // VarIznosPoreza gets every amount.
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
                            // fzo_proc and por_proc are only set when the worker's own base is
                            // used. por_proc keeps the rate of the OPSTINA row.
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
                // fzo_razlika is the difference between the OPSTINAZ rates and the OPSTINA rate on
                // the same base. E.g. 12.5 against 12 on 1000 gives 125 - 120 = 5. It is skipped
                // when opstina_entitet is "BD".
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
                        
                        // Hour supplements without contributions are taken out of the base only in
                        // this last case, not when a minimum or mesec_osnovobus is used.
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
                
                // For KOLONA 5, a worker with BEN_VRSTA gets an extra row with POREZID 0 and
                // SIFRABEN set to the benefit type.
                if (c_porez.getIntAtCol(k, "KOLONA") == 5 && c_radnici.getIntAtCol(i, "BEN_VRSTA") != 0) {

                    double ben_procenat = 0,
                            osnov_bene_kolona = 0.0,
                            iznos_bene_kolona = 0.0;

                    dodajUslov("SIFRA", c_radnici.getIntAtCol(i, "BEN_VRSTA"));
                    CursorTableModel c_beneficije = readTab("beneficije");
                    // With no matching beneficije row, the rate and coefficients fall back to 0,
                    // so the extra row is written with a zero amount.
                    boolean result = !c_beneficije.isEmpty();

                    ben_procenat = result ? c_beneficije.getDoubleAtCol("PROCENAT") : 0;
                    ben_koefben = result ? c_beneficije.getDoubleAtCol("KOEFBEN") : 0;
                    ben_sifrmben = result ? c_beneficije.getIntAtCol("SIFRMBEN") : 0;
                    // The benefit base is refreshed from the current base only when brsatibolw is
                    // 0. Otherwise it keeps the value it already has.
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
                            // ben_iznos counts only benefit amounts without TERET.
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

        // radnik_min_osnov_doprinosa is nonzero only when the minimum-base step ran. Only then is
        // the gross rebuilt as net plus topli plus the amounts taken from pay.
        if (radnik_min_osnov_doprinosa != 0.0) {
            varOsnovZaPorezBruto = netoiznosw + wtopli_iznos + VarIznosPorezaIzPlate;
        }
        
        // The base raised by the minimum step is put back here, so callers see the value from
        // before this call.
        varOsnovZaPorez = osnov_za_porez;
    }
}
