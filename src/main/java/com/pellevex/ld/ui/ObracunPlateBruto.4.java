package com.pellevex.ld.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.NumberUtil;

/**
 * Hours step of the gross payroll. The fields from ukupan_iznossatiw through ben_iznos hold one
 * employee's totals. obracunSati clears them at its start. mesecid, mesec_sati, the rates and
 * radnici_ukiznos are read but not set here.
 */
public class ObracunPlateBruto extends IzvjestajMrezaFrame {

    private int mesecid = 0;
    private double mesec_sati = 0;
    CursorTableModel c_radnisati;
    double satnicaw = 0;
    double satnica_korigovanaw = 0;
    double satnica_korigovana2w = 0;
    double radnici_ukiznos = 0;
    int prevozid = 0;
    int dani = 0;
    double prevoz = 0;
    double ukupan_iznossatiw = 0;
    double ukupan_brojSatiRedw = 0;
    double ukupan_iznossatiDodw = 0;
    double ukupan_iznossatiDodw_bezDoprinosa = 0;
    double ukupan_brojsatiw = 0;
    double brsatibolw = 0;
    double netobolw = 0;
    double dodbolw = 0;
    double osnovZaMinradBolw = 0;
    double brsatiw = 0;
    double iznossatiw = 0;
    double VarOsnovZaStim = 0;
    double VarOsnovZaOdbitak = 0;
    double VarOsnovZaTopli = 0;
    double VarOsnovZaMinRad = 0;
    double varOsnovZaPorez = 0;
    double VarOsnovZaSindikat = 0;
    double varOsnovZaBeneficije = 0;
    double ben_iznos = 0;

    /**
     * Prices every hours row of employee rw for month mesecid, adds each amount to the base totals
     * and writes the row back. With no rows, it writes one automatic row instead. It returns false
     * only when there are no rows and the hospital option or version S is on.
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

                // prevoz and prevozid are not cleared above. prevoz sums every non-zero PREVOZ,
                // prevozid keeps the last one seen, and dani keeps the last row's value.
                SystemOut.println("prevoz+++++++++++++++++++++++ 1 "+prevoz);
                if(c_radnisati.getDoubleAtCol(i, "PREVOZ")!=0){
                    prevozid = c_radnisati.getIntAtCol(i, "PREVOZID");
                    prevoz+= c_radnisati.getDoubleAtCol(i, "PREVOZ");
                }
                dani = c_radnisati.getIntAtCol(i, "DANI");
                SystemOut.println("prevoz+++++++++++++++++++++++ 2 "+prevoz);
// tab vrstasati
                dodajUslov("SIFRA", c_radnisati.getIntAtCol(i, "VRSTASATI"));
                CursorTableModel c_vrstaSati = readTab("vrstasati");
                // An empty vrstasati read leaves every flag false and the percent 0.
                result = !c_vrstaSati.isEmpty();

                 // Rows whose type has DODPRIM set are skipped completely: no amount, no totals
                 // and no write-back.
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

                    // A benefit base counts only taxed hours that are not any kind of sick or
                    // maternity leave.
                    boolean vrstasati_beneficija =((result && vrstasati_porez && !vrstasati_bolsiz 
                            && !vrstasati_bolfirma && !vrstasati_trudsiz 
                            && !vrstasati_trudfirma));
                  
                    SystemOut.println("VRSTASATI_BENEFICIJA_" + vrstasati_beneficija);

                    SystemOut.println("MESECID_" + mesecid + "RADNIKID_" + c_radnici.getIntAtCol(rw, "ID") + " VRSTASATI_IZNOSOM_" + vrstasati_iznosom);

                    if (vrstasati_iznosom) {
                        iznossatiw = c_radnisati.getDoubleAtCol(i, "IZNOSSATI");
                    } else {

                        SystemOut.println("AUTOMATSKI_" + mesecid + " RADNIKID_" + c_radnici.getIntAtCol(rw, "ID")
                                + " RBR_" + c_radnisati.getIntAtCol(i, "RBR"));
                        // Rate choice: version S uses the corrected rate for annual leave. Other
                        // versions use it for sick or firm-paid leave, and satnica_korigovana2w
                        // for TRUDSIZ. A corrected rate applies only when it is above zero;
                        // otherwise the base rate is used. For example, 8 hours at rate 10 and 65
                        // percent give 52.00.
                        if (Opcije.verzija.equalsIgnoreCase("S") && vrstasati_gododmor && satnica_korigovanaw > 0) {
                            iznossatiw = NumberUtil.round(c_radnisati.getDoubleAtCol(i, "BROJSATI") * satnica_korigovanaw * vrstasati_procenat / 100, 2);
                        } else if (!Opcije.verzija.equalsIgnoreCase("S") && (vrstasati_bolsiz || vrstasati_bolfirma || vrstasati_trudfirma) && satnica_korigovanaw > 0) {
                            iznossatiw = NumberUtil.round(c_radnisati.getDoubleAtCol(i, "BROJSATI") * satnica_korigovanaw * vrstasati_procenat / 100, 2);
                        } else if (!Opcije.verzija.equalsIgnoreCase("S") && vrstasati_trudsiz && satnica_korigovana2w > 0) {
                            iznossatiw = NumberUtil.round(c_radnisati.getDoubleAtCol(i, "BROJSATI") * satnica_korigovana2w * vrstasati_procenat / 100, 2);
                        } else {
                            iznossatiw = NumberUtil.round(satnicaw * c_radnisati.getDoubleAtCol(i, "BROJSATI") * vrstasati_procenat / 100, 2);
                        }
                        // Hours are counted here only for rows priced by the rate, not for
                        // fixed-amount rows.
                        ukupan_brojsatiw += c_radnisati.getDoubleAtCol(i, "BROJSATI");
                    }

                    if (vrstasati_bolsiz || vrstasati_trudsiz || vrstasati_bolfirma || vrstasati_trudfirma) {
                        brsatibolw += c_radnisati.getDoubleAtCol(i, "BROJSATI");
                        netobolw += iznossatiw;
                        SystemOut.println("**brsatiw--1--------" + brsatiw);
                        // Adds the share above the paid percent. For example, an amount of 52.00
                        // at PROCENAT 65 adds 52 * 35 / 65 = 28.00, making up the full 80.00.
                        // PROCENAT 0 or 100 adds nothing, which also avoids dividing by zero. The
                        // total is rounded to 2 decimals after each row.
                        dodbolw =NumberUtil.round(dodbolw+iznossatiw * (c_vrstaSati.getDoubleAtCol("PROCENAT") != 0 && c_vrstaSati.getDoubleAtCol("PROCENAT") != 100 ? (100 - c_vrstaSati.getDoubleAtCol("PROCENAT")) / c_vrstaSati.getDoubleAtCol("PROCENAT") : 0), 2);
                        if (vrstasati_minrad) {
                            osnovZaMinradBolw += iznossatiw;
                        }
                    } else {
                        if (vrstasati_samostalni) {
                            // Outside leave rows, only SAMOSTALNI hours go into brsatiw.
                            brsatiw += c_radnisati.getDoubleAtCol(i, "BROJSATI");
                        }
                        SystemOut.println("**brsatiw---2-------" + brsatiw);
                    }

                    if (vrstasati_stim) {
                        // For IZNOSOM rows, iznossatiw already holds IZNOSSATI, so both branches
                        // add the same value.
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
                        if (Opcije.mr_sat) {
                            // With mr_sat, the minimum-wage base is hours times the base rate and
                            // percent, even when a corrected rate priced the row.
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

                    if (c_vrstaSati.getBoolEunAtCol("REDSATI")) {
                        ukupan_brojSatiRedw += c_radnisati.getDoubleAtCol(i, "BROJSATI");
                    }

                    // The month, employee and RBR key are set again here because the vrstasati
                    // read above used SIFRA.
                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RADNIKID", c_radnici.getIntAtCol(rw, "ID"));
                    dodajUslov("RBR", c_radnisati.getIntAtCol(i, "RBR"));

                    dodajUpis("ORGID", c_radnici.getIntAtCol(rw, "ORGID"));
                    dodajUpis("RJID", c_radnici.getIntAtCol(rw, "RJID"));
                    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
                        dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(rw, "ODJELJENJEID"));
                    }
                    dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(rw, "RADNOMESTOID"));

                    // N marks a row entered by hand; the automatic row below is marked D.
                    dodajUpis("AUTOMATSKI", "N");
                    dodajUpis("OPSTINA", c_radnici.getIntAtCol(rw, "OPSTINA"));

                    if (!vrstasati_iznosom) {
                        // This choice of rate must follow the same conditions, in the same order,
                        // as the amount at lines 125-132, so the stored SATNICA matches the rate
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

            // Returns true even when every row was skipped by DODPRIM.
            return true;

        } else {

            if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) || Opcije.verzija.equalsIgnoreCase("S")) {
                return false;
            } else {

                // no hours entered: write one automatic row of hour type 1 for the month
                dodajUslov("SIFRA", 1);
                CursorTableModel c_vrstaSati = readTab("vrstasati");
                result = !c_vrstaSati.isEmpty();

                vrstasati_procenat = result?c_vrstaSati.getDoubleAtCol("PROCENAT") : 0d;
                double radnisati_vrstasati = result?c_vrstaSati.getDoubleAtCol("SIFRA") : 0d;

                double pom_mesec_sati = 0;

                // If hour type 1 is missing, ODBITAK, BOLSIZ and TRUDSIZ default to true. The
                // percent is 0, so the automatic amount is 0 and the benefit flag stays false.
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

                // RADNISAT is a percent of the month's hours, rounded to whole hours. For example,
                // 176 hours at 50 percent give 88. A RADNISAT of 0 means the full month.
                pom_mesec_sati=c_radnici.getDoubleAtCol(rw, "RADNISAT")!=0?NumberUtil.round(mesec_sati * c_radnici.getDoubleAtCol(rw, "RADNISAT") / 100, 0):mesec_sati;
                // Fixed-amount type 1 takes the employee's own amount instead of hours times rate.
                iznossatiw = vrstasati_iznosom ? radnici_ukiznos:NumberUtil.round(satnicaw * pom_mesec_sati * vrstasati_procenat / 100, 2);
                brsatiw += pom_mesec_sati;

                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", c_radnici.getIntAtCol(rw, "ID"));

                SystemOut.println("AUTOMATSKI SATI MESECID_" + mesecid + " RADNIKID_" + c_radnici.getIntAtCol(rw, "ID"));

                // The automatic row is always the only row, so RBR is 1.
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
                        // Here the percent is not applied, unlike the hand-entered rows.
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
                // This adds the full mesec_sati, not the scaled pom_mesec_sati used for the row
                // and for brsatiw.
                ukupan_brojsatiw += mesec_sati;
                if (c_vrstaSati.getBoolEunAtCol("REDSATI")) {
                    ukupan_brojSatiRedw += pom_mesec_sati;
                }

                SystemOut.println("AUTOMATSKI SATI... MESECID_" + mesecid + " RADNIKID_" + c_radnici.getIntAtCol(rw, "ID") + " iznossatiw_" + iznossatiw + " ukupan_brojsatiw_" + ukupan_brojsatiw + " VarOsnovZaBeneficije_" + varOsnovZaBeneficije);

            return true;
            }
        }
        

    }
   
}
