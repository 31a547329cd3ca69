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

public class ObracunPlateBruto extends IzvjestajMrezaFrame {
  private int mesecid=0;
  private Date datum = null;
  CursorTableModel c_radnisati;
  double satnicaw=0, satnica_korigovanaw=0;
  int prevozid=0,dani=0;
  double prevoz = 0;
  double osnovni_iznos_platew=0;
  double ukupan_brojSatiRedw=0;
  double ukupan_iznossatiDodw=0;
  double ukupan_iznossatiDodw_bezDoprinosa=0;
  double ukupan_brojsatiw=0;
  double brsatibolw=0;
  double netobolw=0;
  double dodbolw=0;
  double brsatiw=0,iznossatiw=0;
  double VarOsnovZaStim=0.,VarOsnovZaOdbitak=0.,VarOsnovZaTopli=0.,VarOsnovZaMinRad=0.,varOsnovZaPorez=0.,VarOsnovZaSindikat=0.,varOsnovZaBeneficije=0.;
  double wstim_iznos=0;
  boolean katcenrad_minrad;
  double wodbitak_iznos=0;
  double minradw=0;
  double minuli_procenat=0;

  void obracunMinulogRada(int aRadnikid, String opstina_entitet) {
    Procedure.ProracunStaza(aRadnikid, datum);
    int proc_radnik_godina = Procedure.ukStazGodina;
      /* Preuzimamo procenat za dati entitet za koji radnik pripada za minuli rad */
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("ENTITET",opstina_entitet);
      CursorTableModel c_minrad = readTab("minuli");
      // With no "minuli" row for the company and entity, the default is 0.40 for verzija "S" and
      // 0.50 otherwise.
      minuli_procenat = (!c_minrad.isEmpty())?c_minrad.getDoubleAtCol("PROCENAT"):(Opcije.verzija.equalsIgnoreCase("S")?0.40:0.50);

      /* Preuzimamo posebn procenat za minuli rad, koji se obracunava za radnike koji su u firmi vise od navedenog broja godina staza NA_STAZ_PREKO */
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("ENTITET",opstina_entitet);
      c_minrad = readTab("minuli_poseban");
      double minuli_poseban_procenat = (!c_minrad.isEmpty())?c_minrad.getDoubleAtCol("PROCENAT"):

        0;
      int minuli_poseban_na_staz_preko = (!c_minrad.isEmpty())?c_minrad.getIntAtCol("NA_STAZ_PREKO"):0;

      // minradw is a field, so it is cleared before each worker's calculation.
      minradw = 0;
      // The stub is split in two only when a special percentage exists, differs from the ordinary
      // one and the service years exceed NA_STAZ_PREKO. With a base of 1000, a limit of 20 years
      // at 0.5 and 25 years at 0.6, this gives 1000*20*0.5/100 = 100 plus 1000*5*0.6/100 = 30, so
      // 130.
      if (minuli_poseban_procenat > 0 && minuli_poseban_procenat != minuli_procenat && proc_radnik_godina > minuli_poseban_na_staz_preko) {
        // The base adds the stimulation only when Opcije.stim_u_mr is set, and the deduction only
        // when katcenrad_minrad is set. The same base is used on the next line.
        double minrad_do = NumberUtil.round((VarOsnovZaMinRad+(Opcije.stim_u_mr? wstim_iznos:0.0)+(katcenrad_minrad? wodbitak_iznos:0.0))*minuli_poseban_na_staz_preko*minuli_procenat/100.0,2);
        double minrad_preko = NumberUtil.round((VarOsnovZaMinRad+(Opcije.stim_u_mr? wstim_iznos:0.0)+(katcenrad_minrad? wodbitak_iznos:0.0))*(proc_radnik_godina-minuli_poseban_na_staz_preko)*minuli_poseban_procenat/100.0,2);
        minradw = NumberUtil.round(minrad_do + minrad_preko,2);
        // Two obr_minrad rows are written for the same month and worker, differing in PROCENAT and
        // STAZ.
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
      // All totals below are fields that keep summing across calls and are not reset here.
      for (int j = 0; j < c_radnisati.getRowCount(); j++) {
        dodajUslov("SIFRA", c_radnisati.getIntAtCol(j, "VRSTASATI"));
        CursorTableModel c_vrstaSati = readTab("vrstasati");
        boolean result = (!c_vrstaSati.isEmpty());
        // Only hour types marked DODPRIM are calculated and written. Other rows are skipped
        // entirely.
        if (c_vrstaSati.getBoolEunAtCol("DODPRIM")) {
          if (c_radnisati.getDoubleAtCol(j,"PREVOZ")!=0){
            prevozid = c_radnisati.getIntAtCol(j,"PREVOZID");
            dani = c_radnisati.getIntAtCol(j,"DANI");
            // prevoz sums over all rows, while prevozid and dani keep the last row's values.
            prevoz += c_radnisati.getDoubleAtCol(j,"PREVOZ");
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

          // A row counts toward benefits only when it is taxed and is not sick or maternity leave,
          // whether paid by the fund or the firm.
          boolean vrstasati_beneficija = result && vrstasati_porez && !vrstasati_bolsiz && !vrstasati_bolsiz  && !vrstasati_bolfirma && !vrstasati_trudsiz && !vrstasati_trudfirma;
          SystemOut.println("VRSTASATI_BENEFICIJA_" + vrstasati_beneficija);
          SystemOut.println("MESECID_" + mesecid + "RADNIKID_" + aRadnikid + " VRSTASATI_IZNOSOM_" + vrstasati_iznosom);
          if (vrstasati_iznosom) {
            iznossatiw = c_radnisati.getDoubleAtCol(j, "IZNOSSATI");
          } else {
            SystemOut.println("AUTOMATSKI_" + mesecid + " RADNIKID_" + aRadnikid + " RBR_" + c_radnisati.getIntAtCol(j, "RBR"));

            // Automatic amount = (monthly base, or an hourly base times hours when M4 and gsatnica
            // are on, plus minradw under OPCIJA_BOLNICA before the cutoff date) * BROJSATI *
            // PROCENAT / 100, rounded to 2 decimals.
            iznossatiw = NumberUtil.round(((( c_vrstaSati.getBoolEunAtCol("M4").booleanValue() && Opcije.gsatnica?( osnovni_iznos_platew / (Procedure.gfs_preduzeca/12) ) * (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)?(brsatiw+brsatibolw):ukupan_brojSatiRedw):osnovni_iznos_platew)+ ((Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) && datum.before(Util.strToDate("31.07.2023")))? minradw:0.0) ) ) * c_radnisati.getDoubleAtCol(j, "BROJSATI") * vrstasati_procenat / 100.0, 2);
            // Only automatically calculated rows add to the total hour count.
            ukupan_brojsatiw += c_radnisati.getDoubleAtCol(j,"BROJSATI");
          }

          if (vrstasati_bolsiz|| vrstasati_trudsiz|| vrstasati_bolfirma|| vrstasati_trudfirma){
            brsatibolw +=(c_radnisati.getDoubleAtCol(j,"BROJSATI"));
            netobolw +=iznossatiw;
            SystemOut.println("**brsatiw--1--------" + brsatiw);
            // Adds the share the employer does not pay: amount*(100-p)/p. With an amount of 70 at
            // p=70 this adds 30. p of 0 or 100 adds nothing, which also avoids dividing by zero.
            dodbolw = NumberUtil.round(dodbolw + iznossatiw*((c_vrstaSati.getDoubleAtCol("PROCENAT")==0 || c_vrstaSati.getDoubleAtCol("PROCENAT")==100)?0:(100-c_vrstaSati.getDoubleAtCol("PROCENAT"))/c_vrstaSati.getDoubleAtCol("PROCENAT")),2);
          }else {
            // Outside sick and maternity rows, only "samostalni" types add to brsatiw.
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
          ukupan_iznossatiDodw += iznossatiw;
          // Rows whose type is not M4 also go into the total without contributions.
          if (!c_vrstaSati.getBoolEunAtCol("M4")) ukupan_iznossatiDodw_bezDoprinosa += iznossatiw;
          dodajUslov("MESECID", mesecid);
          dodajUslov("RADNIKID", aRadnikid);
          dodajUslov("RBR", c_radnisati.getIntAtCol(j, "RBR"));
          dodajUpis("ORGID", aRadnikid);
          dodajUpis("RJID", aRadnikid);
          if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) dodajUpis("ODJELJENJEID", aRadnikid);
          dodajUpis("RADNOMESTOID", aRadnikid);
          dodajUpis("AUTOMATSKI", "N");
          dodajUpis("OPSTINA", aRadnikid);
          // Rate and amount are written only for automatically calculated rows. For "S", annual
          // leave uses the corrected rate when it is positive.
          if (!vrstasati_iznosom) {
            dodajUpis("SATNICA", Opcije.verzija.equalsIgnoreCase("S") && vrstasati_gododmor && satnica_korigovanaw>0? satnica_korigovanaw:satnicaw);/* upisuje se satnica kako bi se vidjelo zasto je ostvaren toliki iznos */
            dodajUpis("IZNOSSATI", iznossatiw);
          }
          insertTab("radnisati");
        }
      }
  }


}
