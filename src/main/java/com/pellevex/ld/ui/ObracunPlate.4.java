package com.pellevex.ld.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.Date;

/**
 * Payroll calculation. The totals below are only added to by the shown methods, never reset.
 */
public class ObracunPlate extends IzvjestajMrezaFrame
{

    private int mesecid = 0;
    private Date datum = null;
  private double mesec_koeficijent_korigovanja = 0;
  CursorTableModel c_radnisati;
    double satnicaw = 0;
    double satnica_korigovanaw = 0;

    int prevozid = 0;
    int dani = 0;
    double prevoz = 0;

    double osnovni_iznos_platew = 0;

    double ukupan_brojSatiRedw = 0;

    double ukupan_iznossatiDodw = 0;
    double ukupan_iznossatiDodw_bezDoprinosa = 0;

    double ukupan_brojsatiw = 0;
    double brsatibolw = 0;
    double netobolw = 0;
    double dodbolw = 0;
    double brsatiw = 0;
    double iznossatiw = 0;

    double VarOsnovZaStim = 0;
    double VarOsnovZaOdbitak = 0;
    double VarOsnovZaTopli = 0;
    double VarOsnovZaMinRad = 0;
    double varOsnovZaPorez = 0;
    double VarOsnovZaSindikat = 0;
    double varOsnovZaBeneficije = 0;
    double bruto_procenat_porez = 0;

     double wstim_iznos=0;
     boolean katcenrad_minrad;
     double wodbitak_iznos=0;
     double minradw = 0;
     double minuli_procenat=0;

    /**
     * Sets minradw for one worker from years of service. When the rate is split, it also records
     * both parts in obr_minrad.
     */
    void obracunMinulogRada(int aRadnikid, String opstina_entitet)
    {
        // ProracunStaza fills ukStazGodina, so it must run before that value is read.
        Procedure.ProracunStaza(aRadnikid,datum);
        int proc_radnik_godina=Procedure.ukStazGodina;

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ENTITET", opstina_entitet);
        CursorTableModel c_minrad = readTab("minuli");
        // Without a row for the company and entity, the percent falls back to 0.4 for version "S"
        // and 0.5 otherwise.
        minuli_procenat = !c_minrad.isEmpty()?c_minrad.getDoubleAtCol("PROCENAT") : (Opcije.verzija.equalsIgnoreCase("S")?0.4:0.5);

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ENTITET", opstina_entitet);
        c_minrad = readTab("minuli_poseban");
        double minuli_poseban_procenat = !c_minrad.isEmpty()?c_minrad.getDoubleAtCol("PROCENAT") : 0;
        int minuli_poseban_na_staz_preko=!c_minrad.isEmpty()?c_minrad.getIntAtCol("NA_STAZ_PREKO") : 0;

        minradw = 0;

        // The split into two rates applies only when a special percent exists, differs from the
        // basic one, and the years exceed its threshold. Otherwise all years use the basic
        // percent.
        if (minuli_poseban_procenat > 0 &&
            minuli_poseban_procenat != minuli_procenat &&
            proc_radnik_godina > minuli_poseban_na_staz_preko)
        {
            // Staz do praga ide po osnovnom procentu, staz preko praga po posebnom
            double minrad_do = NumberUtil.round((VarOsnovZaMinRad +(Opcije.stim_u_mr?wstim_iznos:0)+(katcenrad_minrad?wodbitak_iznos:0)+(VarOsnovZaMinRad +(Opcije.stim_u_mr?wstim_iznos:0)+(katcenrad_minrad?wodbitak_iznos:0)>0?mesec_koeficijent_korigovanja:0)/(1-bruto_procenat_porez/100))*minuli_poseban_na_staz_preko*minuli_procenat/100, 2);
            // Same base as the part up to the threshold, but paid only for the years above it at
            // the special percent. With 25 years, a threshold of 20, a basic 0.5 and a special 0.6
            // percent, this is 20*0.5 plus 5*0.6 percent of the base.
            double minrad_preko = NumberUtil.round((VarOsnovZaMinRad +(Opcije.stim_u_mr?wstim_iznos:0)+(katcenrad_minrad?wodbitak_iznos:0)+(VarOsnovZaMinRad +(Opcije.stim_u_mr?wstim_iznos:0)+(katcenrad_minrad?wodbitak_iznos:0)>0?mesec_koeficijent_korigovanja:0)/(1-bruto_procenat_porez/100))*(proc_radnik_godina-minuli_poseban_na_staz_preko)*minuli_poseban_procenat/100, 2);
            minradw = NumberUtil.round(minrad_do + minrad_preko, 2);

            // Two rows are written, one per percent. Each call is given its own conditions.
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
            // Only the correction term is divided by (1 - tax/100), and only when the rest of the
            // base is positive. With a base of 1000, a correction of 90 and 10 percent tax, the
            // base is 1000 + 90/0.9 = 1100. At 20 years and 0.5 percent that gives 110.
            if(Opcije.stim_u_mr)
            minradw = NumberUtil.round((VarOsnovZaMinRad + wstim_iznos + (katcenrad_minrad?wodbitak_iznos:0) + (VarOsnovZaMinRad + wstim_iznos + (katcenrad_minrad?wodbitak_iznos:0) >0 ? mesec_koeficijent_korigovanja : 0) / (1 - bruto_procenat_porez / 100)) * proc_radnik_godina * minuli_procenat / 100, 2);
            else minradw = NumberUtil.round((VarOsnovZaMinRad +(katcenrad_minrad?wodbitak_iznos:0)+(VarOsnovZaMinRad +(katcenrad_minrad?wodbitak_iznos:0) >0 ? mesec_koeficijent_korigovanja : 0) / (1 - bruto_procenat_porez / 100)) * proc_radnik_godina * minuli_procenat / 100, 2);
        }

    }


    /**
     * Walks the worker's hour rows and handles only types marked DODPRIM. It adds their amounts
     * into the base totals and writes each row back.
     */
    void obracunSatiZaDodatnaPrimanjaPlate(int aRadnikid)
    {
        // Uzimanje sati za dodatna primanja plate
        for (int j = 0; j < c_radnisati.getRowCount(); j++)
        {
          dodajUslov("SIFRA", c_radnisati.getIntAtCol(j, "VRSTASATI"));
          CursorTableModel c_vrstaSati = readTab("vrstasati");
          boolean result = !c_vrstaSati.isEmpty();

          if (c_vrstaSati.getBoolEunAtCol("DODPRIM"))
          {
            // Transport amounts are summed. prevozid and dani keep the values of the last row that
            // has transport.
            if (c_radnisati.getDoubleAtCol(j, "PREVOZ")!=0)
            {
              prevozid = c_radnisati.getIntAtCol(j, "PREVOZID");
              dani = c_radnisati.getIntAtCol(j, "DANI");
              prevoz +=c_radnisati.getDoubleAtCol(j, "PREVOZ");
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

                              // Counts toward benefits only when taxable and not a sick or
                              // maternity type.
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

            if (vrstasati_iznosom)
                iznossatiw = c_radnisati.getDoubleAtCol(j, "IZNOSSATI");
            else
            {
                SystemOut.println("AUTOMATSKI_" + mesecid + " RADNIKID_" + aRadnikid +
                                " RBR_" + c_radnisati.getIntAtCol(j, "RBR"));

             // Computed amount is (base + correction grossed by the tax rate) * BROJSATI *
             // PROCENAT/100. With 8 hours at 50 percent it is four times the base. The M4 path
             // turns the monthly base into an hourly one via gfs_preduzeca/12. minradw is added
             // only under OPCIJA_BOLNICA and before the date in the code.
             iznossatiw = NumberUtil.round(((c_vrstaSati.getBoolEunAtCol("M4") && Opcije.gsatnica ? osnovni_iznos_platew/ (Procedure.gfs_preduzeca / 12) *(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)? brsatiw+brsatibolw:ukupan_brojSatiRedw) : osnovni_iznos_platew)+(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)&& datum.before(Util.strToDate("31.07.2023"))? minradw: 0)+mesec_koeficijent_korigovanja/ (1 - bruto_procenat_porez / 100)) * c_radnisati.getDoubleAtCol(j, "BROJSATI") * vrstasati_procenat / 100, 2);
                    // Hours are counted only for computed rows, not for rows entered as amounts.
                    ukupan_brojsatiw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
            }
            if (vrstasati_bolsiz || vrstasati_trudsiz||vrstasati_bolfirma|| vrstasati_trudfirma){
                brsatibolw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
                netobolw += iznossatiw;
                SystemOut.println("**brsatiw--1--------" + brsatiw);
                // Adds the part of a partly paid absence the percent leaves out. An amount of 800
                // at 80 percent adds 800*20/80 = 200. A percent of 0 or 100 adds nothing and
                // avoids dividing by zero.
                dodbolw = NumberUtil.round(dodbolw + iznossatiw * ((c_vrstaSati.getDoubleAtCol("PROCENAT")!=0 && c_vrstaSati.getDoubleAtCol("PROCENAT")!=100)?(100 - c_vrstaSati.getDoubleAtCol("PROCENAT")) /c_vrstaSati.getDoubleAtCol("PROCENAT"):0), 2);

            }else{
                // Only independent hour types that are not absences add to brsatiw.
                if (vrstasati_samostalni)
                    brsatiw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
                    SystemOut.println("**brsatiw---2-------" + brsatiw);
            }
            // Each base takes the entered amount for amount-based types and the computed amount
            // otherwise.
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

            ukupan_iznossatiDodw += iznossatiw;
            // Types without M4 also go into the total that excludes contributions.
            if (c_vrstaSati.getBoolEunAtCol("M4") == false)
              ukupan_iznossatiDodw_bezDoprinosa += iznossatiw;

            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", aRadnikid);
            dodajUslov("RBR", c_radnisati.getIntAtCol(j, "RBR"));

            dodajUpis("ORGID", aRadnikid);
            dodajUpis("RJID", aRadnikid);
            if(Dodatak.vodovod_bijeljina()||Dodatak.piramida())
            dodajUpis("ODJELJENJEID", aRadnikid);
            dodajUpis("RADNOMESTOID", aRadnikid);
            dodajUpis("AUTOMATSKI", "N");
            dodajUpis("OPSTINA", aRadnikid);
            // Rows entered as amounts keep their stored amount and get no rate.
            if (!vrstasati_iznosom)
            {
                // The plain rate is used for independent non-overtime types, or when no positive
                // corrected rate exists. Otherwise the corrected rate is used.
                dodajUpis("SATNICA", (vrstasati_samostalni && !vrstasati_prekovremeni || !(satnica_korigovanaw>0) ? satnicaw : satnica_korigovanaw));
                dodajUpis("IZNOSSATI", iznossatiw);
            }

            insertTab("radnisati");
          }
        }
    }

}
