package com.pellevex.ld.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

public class ObracunPlate extends IzvjestajMrezaFrame {
    private JTextField txtGodina;

    private int godina = 0;
    private int mesec = 0;
    private int mesecid = 0;
    private Date datum = null;
    private int radnik = 0;
    private int radnikid = 0;

    private boolean resultMesec = false;
    private double mesec_neoporeziv = 0;
    private double mesec_koeficijent_korigovanja = 0;
    private boolean mesec_neto = true;
    private boolean mesec_plata_prije_oporezivanja = true;
    private double neoporezivw=0, neoporeziv_novi=0;
    private double mesec_minplata = 0;
    private double mesec_iznososlob = 0;
    private double mesec_pausal=0;
    private double mesec_cenarada=0;
    private double mesec_osnovobus=0;
    private double mesec_osnovobus_pocetni=0;
    private double mesec_iznososlbd=0;
    private double varOsnovZaPorezBruto=0;

    CursorTableModel kursor_zaMaluListu=new CursorTableModel();
    CursorTableModel c_mesec;

    double satnicaw=0, satnica_korigovanaw=0;
    double radnici_ukiznos=0;
    double radnici_bruto_ostala=0;
    double ben_koefben=0;
    int ben_sifrmben=0;
    double minosnova_porezw=0 ;
    int prevozid=0;
    int dani=0;
    double prevoz=0;


    double osnovni_iznos_platew=0;
    double ukupan_iznossatiw=0;
    double ukupan_iznossatiDodw=0;
    double ukupan_brojsatiw=0;
    double brsatibolw=0;
    double netobolw=0;
    double dodbolw=0;
    double brsatiw=0;
    double VarOsnovZaStim=0, VarOsnovZaOdbitak=0, VarOsnovZaTopli=0, VarOsnovZaMinRad=0, varOsnovZaPorez   = 0, VarOsnovZaSindikat=0, varOsnovZaBeneficije=0;
    double bruto_procenat_porez=0, bruto_procenat=0;
    double ben_iznos=0, wstim_proc=0, wstim_iznos=0, wtopli_iznos=0, isplate_iznos=0;
    boolean katcenrad_minrad;
    double wodbitak_iznos=0;
    double minradw=0;
    double minuli_procenat=0;
    double pom_mesec_minplata=0;
    double VarIznosPorezaIzPlate=0, VarIznosPoreza=0, varIznosPoreza=0;
    double fzo_razlika=0;
    double netoiznosw=0;
    double avansBruto=0, AvansPorOsnov=0, VarIznosAvansa=0, AvansAkontacija=0;
    double VarIznosObustava=0;
    double ukupan_iznoskreditaw=0;

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if(!unosIspravanDo(aControl))
            return;

        //reset prethodne
        if(!kursor_zaMaluListu.isEmpty()) {
            kursor_zaMaluListu.setRowCount(0);
            configureTable();
        }
        //demo verzija ima ogranicen broj slogova obracuna
        if(Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){
            // With Opcije.demo the count covers only this firm's months; otherwise it counts the
            // whole obracun table. At 500 rows or more the method returns after the message,
            // before any deletion.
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
        // Only automatically calculated hours are removed; hours entered with AUTOMATSKI other
        // than 'D' are kept.
        dodajUslov("AUTOMATSKI", "D");
        deleteTab("radnisati");//automatski obračunati sati

        boolean bdPioDrugaOpstina = Opcija.ukljuceno(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
        int bdPioOpstina = Opcija.vrednostInt(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
        // The municipality code is parsed from the option description only when the option is on.
        // A non-numeric description throws NumberFormatException before anything is calculated,
        // but after the deletions above.
        int bdOpstina = bdPioDrugaOpstina?Integer.parseInt(Opcija.opis(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA)):0;

        // The bind order must match the placeholders below: first ID or SIFRAP, then the hire date
        // check. The optional extra date goes in only with the previous-firm option, before the
        // release date, month and year, so the positions line up in both query forms.
        ArrayList params = new ArrayList();
        if(radnikid!=0) {
            params.add(radnikid);
        } else
            params.add(Procedure.sifra_preduzeca);
        params.add(datum);
        params.add(datum);
        if(Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA))
            params.add(datum);
        // Date.getMonth is zero-based and getYear counts from 1900, so January of year Y binds as
        // 1 and Y.
        params.add(datum.getMonth()+1);
        params.add(datum.getYear()+1900);

        // Keeps active rows (D='1') hired by the date, or, with the option, still at a previous
        // firm on that date. Released workers (OTPUST='D') are kept only if released on or after
        // the date or within the same month and year. All others need SIFRA<>0.
        String sql = "SELECT * FROM radnici R WHERE "+
        (radnik!=0?" ID=? ":" SIFRAP=?")+
        " AND D='1' "+
        (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)?
        " AND (DATZAP<=? OR ID IN(SELECT RADNIKID FROM bivfirm WHERE SADFIRMA='D' AND ? BETWEEN DATPOC AND DATZAV)) ":
        " AND DATZAP<=? ")+
        "AND IF(OTPUST='D',DATODL>=? OR (MONTH(DATODL)=? AND YEAR(DATODL)=?),SIFRA<>0)";
        CursorTableModel c_radnici = DataCollector.vratiKursorZa(sql, params);
        for(int i=0; i<c_radnici.getRowCount(); i++) {

            double katcenrad_proc_odbitka=0;
            double ucinak_procenat=0, ucinak_procenat1=0;
            double ucinak_iznos=0, ucinak_iznos1=0;

            // These fields carry over between workers, so each is reset here. Fields not listed
            // keep the previous worker's value until the calls below set them.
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

            // With an ucinak row, each amount is taken at its percent and rounded to 2 decimals:
            // 1000 × 80% + 500 × 10% = 850. Without a row, the worker's UKIZNOS is used.
            radnici_ukiznos=(result?(double)NumberUtil.round(ucinak_iznos*ucinak_procenat/100,2)+(double)NumberUtil.round(ucinak_iznos1*ucinak_procenat1/100,2):c_radnici.getDoubleAtCol(i,"UKIZNOS"));
            SystemOut.println("UKIZNOS_"+c_radnici.getStringAtCol(i,"PREZIME")+" _ "+c_radnici.getDoubleAtCol(i,"UKIZNOS"));
            SystemOut.println("radnici_ukiznos_"+c_radnici.getStringAtCol(i,"PREZIME")+" _ "+radnici_ukiznos);

            //ENTITET OPSTINE
            dodajUslov("SIFRA", c_radnici.getIntAtCol(i, "OPSTINA"));
            CursorTableModel c_opstina = readTab("opstina");
            // An empty entity matches neither BD nor FBH, so those branches are skipped.
            String opstina_entitet = !c_opstina.isEmpty()?c_opstina.getStringAtCol("ENTITET"):"";

            //koeficijenti
            ArrayList params_koef = new ArrayList();
            params_koef.add(c_radnici.getIntAtCol(i, "ID"));
            params_koef.add(new java.sql.Date(datum.getTime()));
            params_koef.add(new java.sql.Date(datum.getTime()));
            // A DATUMDO of '0001-01-01' marks a coefficient with no end date. Without a match, the
            // worker's own KOEF is used.
            sql = "SELECT KOEF FROM koef WHERE  RADNIKID=? AND DATUMOD <= ? and (DATUMDO >= ? OR DATUMDO='0001-01-01')";
            CursorTableModel c_koef = DataCollector.vratiKursorZa(sql, params_koef);
            double koef = !c_koef.isEmpty()?c_koef.getDoubleAtCol("KOEF"):c_radnici.getDoubleAtCol(i, "KOEF");

            //OSNOVNI IZNOS PLATE
            osnovni_iznos_platew = (Opcije.start?radnici_ukiznos:(resultMesec?(double)c_mesec.getDoubleAtCol("CENARADA"):0)*koef);
            SystemOut.println("OSNOVNI_IZNOS_PLATE_"+c_radnici.getStringAtCol(i,"PREZIME")+" _ "+osnovni_iznos_platew);
            //zbirni procenat doprinosa
            ArrayList params_por2 = new ArrayList();
            params_por2.add(Procedure.sifra_preduzeca);
            // Contribution municipality. The worker's own OPSTINA is used unless the BD PIO option
            // is on, the period is past the year/month cut-over in this condition, and the
            // worker's OPSTINA equals bdOpstina. In that case bdPioOpstina is used instead.
            params_por2.add((godina<=2012 && !(godina==2012 && mesec==12)) || !bdPioDrugaOpstina || c_radnici.getIntAtCol(i, "OPSTINA")!=bdOpstina?c_radnici.getIntAtCol(i, "OPSTINA"):bdPioOpstina);
            // For BD-entity workers, column-3 rows take the percentage of the OPSTINAZ column-3
            // row when one exists. Column 4 is treated the same way when FZN_NA_OPSTINAZ is set.
            // All other rows keep their own percentage. Only rows with DODPRIM, POREZ and TERET
            // all 'N' are summed.
            String sql_sum_por2 = opstina_entitet.equalsIgnoreCase("BD")?
            "SELECT SUM(IF(POREZ.KOLONA=3"+(c_radnici.getBoolEunAtCol(i, "FZN_NA_OPSTINAZ")?" OR POREZ.KOLONA=4":"")+",COALESCE(POR_FZO.PROCENAT,POREZ.PROCENAT),POREZ.PROCENAT))PROCENAT "+
            "FROM porez POREZ "+
            "LEFT OUTER JOIN porez POR_FZO ON POR_FZO.KOLONA=3 AND POR_FZO.OPSTINA="+c_radnici.getIntAtCol(i, "OPSTINAZ")+
            " WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND "+
            " POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' "+
            "AND  POREZ.TERET='N'":
            "SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND  POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' AND  POREZ.TERET='N'";
            CursorTableModel c_sum_por2 = DataCollector.vratiKursorZa(sql_sum_por2, params_por2);
            bruto_procenat = (!c_sum_por2.isEmpty()?c_sum_por2.getDoubleAtCol("PROCENAT"):0);
            SystemOut.println("BRUTO_PROCENAT... " + bruto_procenat);
            //zbirni procenat poreza
            ArrayList params_por3 = new ArrayList();
            params_por3.add(Procedure.sifra_preduzeca);
            params_por3.add(c_radnici.getIntAtCol(i, "OPSTINA"));
            // The tax percent always uses the worker's own OPSTINA, with no BD substitution.
            String sql_sum_por3 = "SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND POREZ.DODPRIM='N' AND POREZ.POREZ = 'D' AND  POREZ.TERET='N'";
            CursorTableModel c_sum_por3 = DataCollector.vratiKursorZa(sql_sum_por3, params_por3);
            bruto_procenat_porez = (!c_sum_por3.isEmpty()?c_sum_por3.getDoubleAtCol("PROCENAT"):0);
            SystemOut.println("BRUTO_PROCENAT_POREZ... " + bruto_procenat_porez);

            //SATNICA
            satnicaw = 0;
            satnica_korigovanaw = 0;
            // Rounded to 6 decimals. With gsatnica the yearly amount is spread over the firm's
            // yearly hours, so 1250 × 12 / 2000 = 7.5. Otherwise the month's hours are used, so
            // 1250 / 160 = 7.8125.
            if(Opcije.gsatnica)
                satnicaw = (double)(NumberUtil.round((osnovni_iznos_platew*12)/Procedure.gfs_preduzeca,6));
            else
                satnicaw = (double)(NumberUtil.round(osnovni_iznos_platew/c_mesec.getDoubleAtCol("SATI"),6));
            SystemOut.println("SATNICA NA NIVOU MJESECA_"+satnicaw);

            //KORIGOVANA SATNICA
            if(mesec_plata_prije_oporezivanja) {
                if(Opcije.gsatnica)
                    satnica_korigovanaw = (double)(NumberUtil.round(((osnovni_iznos_platew*12)+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100))))/Procedure.gfs_preduzeca,6));
                else satnica_korigovanaw = (double)(NumberUtil.round((osnovni_iznos_platew+(mesec_koeficijent_korigovanja/(1-(bruto_procenat_porez/100))))/c_mesec.getDoubleAtCol("SATI"),6));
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
            // Taken only when a mesto row exists and the worker has SAMODOP set; otherwise both
            // are 0.
            double samod_proc = result&&(c_radnici.getBoolEunAtCol(i, "SAMODOP"))?rs.getDoubleAtCol("PROCENAT"):0;
            double samod_iznos = result&&(c_radnici.getBoolEunAtCol(i, "SAMODOP"))?rs.getDoubleAtCol("IZNOS"):0;
            SystemOut.println("MESTO_PROCENAT_"+samod_proc+" MESTO_IZNOS_"+samod_iznos);

            //AVANS
            ArrayList params_avans = new ArrayList();
            params_avans.add(mesecid);
            params_avans.add(c_radnici.getIntAtCol(i, "ID"));
            // The WHERE on O.DOD also drops advances with no matching otplata row. No rows gives
            // 0.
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
                    wtopli_iznos = (double)(VarOsnovZaTopli*(wtopli_proc/100));
                // The hot meal enters the minuli rad base only with topli_u_mr, and before
                // obracunMinulogRada runs.
                if(Opcije.topli_u_mr) VarOsnovZaMinRad+=wtopli_iznos;
                //STIM
                if(wstim_proc!=0)
                    wstim_iznos = (double)(VarOsnovZaStim*(wstim_proc/100));

                //ODBITAK
                if(katcenrad_proc_odbitka!=0){
                   //U SLUCAJ DA SE RACUNA NA STIMU
                   if(katcenrad_stim)
                       VarOsnovZaOdbitak=VarOsnovZaOdbitak+wstim_iznos;
                   wodbitak_iznos = (double)(VarOsnovZaOdbitak*(katcenrad_proc_odbitka/100));
                }

                //MINULI RAD
                obracunMinulogRada(c_radnici.getIntAtCol(i, "ID")
                , opstina_entitet);

                //OBRACUN SATI ZA DODATNA PRIMANJA -OBRACUN PLATE
                obracunSatiZaDodatnaPrimanjaPlate(c_radnici.getIntAtCol(i, "ID"));

                //NETO IZNOS
                netoiznosw = ukupan_iznossatiw + ukupan_iznossatiDodw + minradw + wstim_iznos + wodbitak_iznos;
                VarOsnovZaSindikat += minradw + wstim_iznos + wodbitak_iznos;

                VarIznosPorezaIzPlate = 0;
                VarIznosPoreza = 0;
                //DOTACIJA
                double dotacijaw   = 0;
                pom_mesec_minplata= 0;
                boolean porodilje   = false;

                double porez_umanjenje = 0;
                varIznosPoreza = 0;

                // Hot meal and advances enter the tax base but not netoiznosw.
                varOsnovZaPorez   += minradw + wstim_iznos + wodbitak_iznos + wtopli_iznos + isplate_iznos;
                varOsnovZaBeneficije   += wstim_iznos + wodbitak_iznos;

                if(c_radnici.getDoubleAtCol(i, "RADNISAT")!=0.0)
                    pom_mesec_minplata = (double)(mesec_minplata*c_radnici.getDoubleAtCol(i, "RADNISAT"))/100;
                else
                    pom_mesec_minplata = mesec_minplata;

                // Tops net up to the worker's share of the minimum. For example, neto 350 against
                // a minimum of 400 gives a dotacija of 50. Workers with BOLOVANJE set are skipped.
                if(Opcije.dotacija && !c_radnici.getBoolEunAtCol(i, "BOLOVANJE") && netoiznosw<pom_mesec_minplata) {

                    dotacijaw = pom_mesec_minplata - netoiznosw;
                    netoiznosw = pom_mesec_minplata;

                    varOsnovZaPorez   += dotacijaw;

                }

                if(Opcije.netoubruto) {
                    if(!c_radnici.getBoolEunAtCol(i, "POR_NE") && !opstina_entitet.equalsIgnoreCase("BD")) {
                        // neoporezivw was reset to 0 for this worker, so POR_NE or BD leaves it at
                        // 0.
                        neoporezivw = mesec_neoporeziv;
                    }
                    // Capped at the tax base unless NEOP_PROC is set.
                    if(!c_radnici.getBoolEunAtCol(i, "NEOP_PROC") && neoporezivw>varOsnovZaPorez) {
                        neoporezivw =   varOsnovZaPorez;
                    }
                    // KOEFOSLOB times the entity's allowance amount, plus the flat amount for BD,
                    // plus KAMATE, rounded to 4 decimals. For example, 1.5 × 300 = 450; if the
                    // base minus non-taxable is 400, it becomes 400.
                    minosnova_porezw = (double)NumberUtil.round(((c_radnici.getDoubleAtCol(i, "KOEFOSLOB")*(!opstina_entitet.equalsIgnoreCase("BD")?mesec_iznososlob:mesec_iznososlbd))+(opstina_entitet.equalsIgnoreCase("BD")?mesec_pausal:0))+c_radnici.getDoubleAtCol(i, "KAMATE"), 4);
                    if(minosnova_porezw>(varOsnovZaPorez-neoporezivw))
                        minosnova_porezw = (double) NumberUtil.round((double) (varOsnovZaPorez-neoporezivw),2);
                    SystemOut.println("--VarOsnovZaPorez---------"+varOsnovZaPorez);
                    SystemOut.println("--neoporezivw---------"+neoporezivw);
                    SystemOut.println("--minosnova_porezw---------"+minosnova_porezw);

                    // && binds before ||. The allowance plus the non-taxable part reduce the tax
                    // for BD before the cut-over year, and for FBH in every year. Otherwise only
                    // the non-taxable part reduces it.
                    porez_umanjenje = (opstina_entitet.equalsIgnoreCase("BD")&&godina<2013||opstina_entitet.equalsIgnoreCase("FBH")?(double)(minosnova_porezw+neoporezivw):neoporezivw);

                    // Scaling by working time happens only when NEOP_PROC is set.
                    if(c_radnici.getDoubleAtCol(i, "RADNISAT")!=0.0&&c_radnici.getBoolEunAtCol(i, "NEOP_PROC")){
                        porez_umanjenje = (double)(porez_umanjenje*c_radnici.getDoubleAtCol(i, "RADNISAT"))/100;
                        minosnova_porezw = (double)(minosnova_porezw*c_radnici.getDoubleAtCol(i, "RADNISAT"))/100;
                    }
                    //ako je neoporezivo veće od oporezivog
                    boolean umanjiti = true;
                    // A reduction larger than the base is dropped completely rather than capped.
                    // umanjiti=false then removes the tax factor from the gross-up denominators.
                    if(porez_umanjenje>varOsnovZaPorez) {
                        umanjiti = false;
                        porez_umanjenje = 0;
                    }
                    // A zero tax percent also holds for the remaining steps of this worker; it is
                    // reset at the next worker.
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
                            // Sick share of all hours. For example, 40 sick hours out of 160 gives
                            // 25% sick and 75% regular. With no regular hours the share stays 100
                            // and the regular gross stays 0.
                            if(brsatibolw<(brsatiw+brsatibolw))
                                procenatBolovanja = (brsatibolw*100)/(brsatiw+brsatibolw);
                            if(procenatBolovanja<100) {
                                procenatRedovni = 100-procenatBolovanja;
                                // Gross for the regular-work share only, using the same gross-up
                                // as the no-sick-leave path. For example, with 75% regular, base
                                // 1000, 31% and 10%: 750/0.621 = 1207.73.
                                varOsnovZaPorezBrutoZaRedovan=((varOsnovZaPorez*procenatRedovni/100)-(mesec_neto&&!mesec_plata_prije_oporezivanja?porez_umanjenje*procenatRedovni/100:0)*(bruto_procenat_porez/100))/((1-bruto_procenat/100)*(1-(!mesec_plata_prije_oporezivanja&&umanjiti?bruto_procenat_porez/100:0)));
                            }
                            SystemOut.println("varOsnovZaPorezBrutoZaRedovan????? "+varOsnovZaPorezBrutoZaRedovan);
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
                            mesec_osnovobus=0;
                            // The tax base is replaced, not added to: 80% of the scaled bpp plus
                            // the regular gross. mesec_osnovobus is zeroed for this worker only;
                            // the next worker starts again from mesec_osnovobus_pocetni.
                            varOsnovZaPorez=(bpp*0.8)+varOsnovZaPorezBrutoZaRedovan;

                            // PORODILJSKO is 'D' only through this sick-leave type; it also
                            // switches the novi_neto formula below.
                            porodilje   = true;
                            SystemOut.println("varOsnovZaPorezBruto2????? "+varOsnovZaPorezBruto);
                            SystemOut.println("varOsnovZaPorez2????? "+varOsnovZaPorez);

                        }
                        else{
                            // With a nonzero mesec_osnovobus the contributions percent is zeroed,
                            // so the gross-up uses tax alone. The field stays 0 for this worker
                            // until it is reset at the top of the next one.
                            if(mesec_osnovobus!=0)  bruto_procenat=0;
                            // Gross-up from the net tax base: (base − reduction × tax%) / ((1 −
                            // contributions%) × (1 − tax%)). The reduction term applies only when
                            // mesec_neto is set and mesec_plata_prije_oporezivanja is not. The tax
                            // factor drops out when pay is before taxation or umanjiti is false.
                            // For example, base 1000 with 31% and 10% and no reduction gives
                            // 1000/0.621 = 1610.31; with pay before taxation it gives 1000/0.69 =
                            // 1449.28.
                            varOsnovZaPorezBruto = (((varOsnovZaPorez-(mesec_neto&&!mesec_plata_prije_oporezivanja?porez_umanjenje:0)*(bruto_procenat_porez/100))/((1-bruto_procenat/100)*(1-(!mesec_plata_prije_oporezivanja&&umanjiti?bruto_procenat_porez/100:0)))));
                            varOsnovZaPorezBruto = (((varOsnovZaPorez-(mesec_neto&&!mesec_plata_prije_oporezivanja?porez_umanjenje:0)*(bruto_procenat_porez/100))/((1-bruto_procenat/100)*(1-(!mesec_plata_prije_oporezivanja&&umanjiti?bruto_procenat_porez/100:0)))));
                            varOsnovZaPorez = varOsnovZaPorezBruto;
                        }
                    }
                    else{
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

                obracunDoprinosa(c_radnici,i, opstina_entitet);
                obracunPoreza(c_radnici,i, opstina_entitet);

                // Rounded to 2 decimals. For example, 1000 × 2% + 5 = 25.
                double samodop    = (double) NumberUtil.round((double)netoiznosw*samod_proc/100 + samod_iznos, 2);

                // Tax value of the allowance, rounded to 2 decimals: 450 × 10% = 45. It is 0 for
                // BD before the cut-over year and for FBH.
                double oslobnaknw   = opstina_entitet.equalsIgnoreCase("BD")&&godina<2013||opstina_entitet.equalsIgnoreCase("FBH")?0: (double) NumberUtil.round((double)minosnova_porezw*bruto_procenat_porez/100, 2);
                double neoporporw   = opstina_entitet.equalsIgnoreCase("BD")&&godina<2013||opstina_entitet.equalsIgnoreCase("FBH")?0: (mesec_neto?0:(double) NumberUtil.round((double)neoporezivw*bruto_procenat_porez/100, 2));

                SystemOut.println("--minosnova_porezw=---------"+minosnova_porezw);
                SystemOut.println("--bruto_procenat_porez=---------"+bruto_procenat_porez);
                SystemOut.println("--oslobnaknw=---------"+oslobnaknw);
                SystemOut.println("--neoporporw=---------"+neoporporw);

                // Amounts under 0.1 are treated as zero.
                if(oslobnaknw<0.1)
                    oslobnaknw=0;
                if(neoporporw<0.1)
                    neoporporw=0;
                double oslob_porez = 0;
                // With pay before taxation or in bruto mode, the allowance tax is kept only in
                // oslob_porez, which is written with zunsrs. The two stored amounts are cleared.
                if(mesec_plata_prije_oporezivanja || Opcije.bruto){
                    oslob_porez = oslobnaknw;
                    oslobnaknw=0;
                    neoporporw=0;
                }

                // For maternity rows without mesec_neto and without pay before taxation, net is
                // derived back from the gross. Otherwise it is netoiznosw plus hot meal, plus
                // advances when pay is before taxation or in bruto mode, plus the allowance tax
                // value, minus tax when pay is before taxation.
                double novi_neto = !mesec_neto&&porodilje&&!mesec_plata_prije_oporezivanja?(double)(varOsnovZaPorezBruto-VarIznosPoreza-porez_umanjenje*bruto_procenat_porez/100):netoiznosw+wtopli_iznos+(mesec_plata_prije_oporezivanja||Opcije.bruto?isplate_iznos:0)+oslobnaknw-(mesec_plata_prije_oporezivanja?varIznosPoreza:0);
                SystemOut.println("--Opcije.netoubruto---------"+Opcije.netoubruto);
                SystemOut.println("--netoiznosw---------"+netoiznosw);
                SystemOut.println("--oslobnaknw---------"+oslobnaknw);
                SystemOut.println("--novi_neto---------"+novi_neto);
                SystemOut.println("--samodop---------"+samodop);
                // Caps the allowance at novi_neto − neoporezivw + neoporporw. It also snaps the
                // allowance up when it rounds to exactly one cent below that limit, so 400.00
                // against 400.01 becomes 400.01.
                if(minosnova_porezw>0&&(minosnova_porezw>novi_neto-neoporezivw+neoporporw || NumberUtil.round(minosnova_porezw-(novi_neto-neoporezivw+neoporporw), 2)== -0.01)){
                    minosnova_porezw = (double) NumberUtil.round((double) (novi_neto-neoporezivw+neoporporw),2);
                }

                SystemOut.println("--novi_neto--3-------"+novi_neto);
                SystemOut.println("--neoporezivw------3---"+neoporezivw);
                SystemOut.println("--minosnova_porezw---3------"+minosnova_porezw);
                SystemOut.println("--minosnova_porezw-(novi_neto-neoporezivw)---3------="+NumberUtil.round((double)(minosnova_porezw-(novi_neto-neoporezivw)),2));
                SystemOut.println("--NumberUtil.round(minosnova_porezw-(novi_neto-neoporezivw),2)==-0.01---3------="+(NumberUtil.round((double)(minosnova_porezw-(novi_neto-neoporezivw)),2)== -0.01));

                varOsnovZaPorezBruto += ben_iznos + fzo_razlika;

                // Only when the PIO option is off or the period is before the cut-over, and the
                // gross is below the minimum or beneficije are set: the gross becomes novi_neto
                // plus tax from pay plus neoporporw.
                if((!bdPioDrugaOpstina || (godina<=2012 && !(godina==2012&&mesec==12))) && (varOsnovZaPorezBruto<pom_mesec_minplata || varOsnovZaBeneficije!=0) && varOsnovZaPorezBruto != (double)(novi_neto+VarIznosPorezaIzPlate)) varOsnovZaPorezBruto = (double)(novi_neto+VarIznosPorezaIzPlate)+neoporporw;
                SystemOut.println("--VarOsnovZaPorezBruto4---------"+varOsnovZaPorezBruto);


                SystemOut.println("--VarOsnovZaPorezBruto4---------"+varOsnovZaPorezBruto);
                // Outside version "S" and bruto mode, the stored non-taxable amount is capped at
                // the gross minus tax from pay.
                neoporeziv_novi = !Opcije.verzija.equalsIgnoreCase("S")&&!Opcije.bruto&&(neoporezivw>(double)(varOsnovZaPorezBruto-VarIznosPorezaIzPlate))?(double)(varOsnovZaPorezBruto-VarIznosPorezaIzPlate):neoporezivw;
                // These three run before the net-to-pay line because their results are subtracted
                // there.
                obracunAvansaIsplata(c_radnici.getIntAtCol(i, "ID"));
                obracunObustava(c_radnici,i);
                obracunKredita(c_radnici,i);
                SystemOut.println("--ukupan_iznoskreditaw---------"+ukupan_iznoskreditaw);

                SystemOut.println("--VarIznosObustava---------"+VarIznosObustava);
                // For example, 1000 − 100 credit − 50 deductions − 25 samodop − 200 advance tax
                // gives 625.
                double netoiznos_novi = ((double)(Opcije.netoubruto?novi_neto:varOsnovZaPorez)-(double)(ukupan_iznoskreditaw)-(double) (VarIznosObustava)-(double) samodop-(double) AvansAkontacija-(double)(Opcije.bruto?VarIznosPorezaIzPlate:0));

                //NETO BOL
                if(brsatibolw != 0 && (brsatiw != 0 || Opcije.bruto)) {

                    if (Opcije.bruto && datum.after(Util.strToDate("31.03.2023"))) {

                        // After the date cut-off in bruto mode, the sick share is measured against
                        // VarOsnovZaSindikat without minuli rad. The dodatak share is measured
                        // against sick net plus dodatak.
                        double procbolw = ((netobolw) * 100) / (VarOsnovZaSindikat-minradw);
                        double procbolw_dodatak = ((netobolw) * 100) / (netobolw+dodbolw);
                        double minradw_bol = minradw * procbolw / 100;
                        double minradw_bol_dod = minradw/(VarOsnovZaSindikat-minradw) * ((netobolw)/procbolw_dodatak*(100-procbolw_dodatak));
                        netobolw = (double) NumberUtil.round((double) netobolw + minradw_bol, 2);
                        dodbolw = (double) NumberUtil.round((double) dodbolw + minradw_bol_dod, 2);

                        SystemOut.println("VarOsnovZaSindikat--- " + VarOsnovZaSindikat);
                        SystemOut.println("procbolw_dodatak--- " + procbolw_dodatak);
                        SystemOut.println("procbolw--- " + procbolw);
                        SystemOut.println("minradw_bol--- " + minradw_bol);
                        SystemOut.println("minradw_bol_dod--- " + minradw_bol_dod);
                        SystemOut.println("dodbolw--- " + dodbolw);
                    } else {

                        // Sick share of net excluding minuli rad. For example, (300 + 0) × 100 /
                        // (1100 − 100 + 0) = 30%, so minradw_bol = 100 × 30/100 = 30.
                        double procbolw = ((netobolw+dodbolw) * 100) / (novi_neto-minradw+dodbolw);

                        SystemOut.println("procbolw--- " + procbolw);
                        SystemOut.println("netobolw1--- " + netobolw);
                        double minradw_bol = minradw * procbolw / 100;
                        if (Opcije.bruto)
                            minradw_bol = (minradw / novi_neto) * netobolw;
                        // This runs after the bruto override, so with pay before taxation this
                        // formula wins.
                        if (mesec_plata_prije_oporezivanja)
                            minradw_bol = netobolw * (minradw * (1 - (bruto_procenat_porez/100))) / VarOsnovZaMinRad;
                        netobolw = (double) NumberUtil.round((double) netobolw + minradw_bol, 2);

                        SystemOut.println("minradw_bol--- " + minradw_bol);
                        SystemOut.println("netobolw2--- " + netobolw);
                        if (Opcije.bruto) {
                            SystemOut.println("netobolw--- " + netobolw);
                            SystemOut.println("novi_neto--- " + novi_neto);
                            SystemOut.println("(VarIznosPorezaIzPlate*100/novi_neto)--- " + (VarIznosPorezaIzPlate * 100 / novi_neto));
                            SystemOut.println("(netobolw*(VarIznosPorezaIzPlate*100/novi_neto)/100)--- " + (netobolw * (VarIznosPorezaIzPlate * 100 / novi_neto) / 100));
                            SystemOut.println("netobolw-(netobolw*(VarIznosPorezaIzPlate*100/novi_neto)/100)--- " + (netobolw - (netobolw * (VarIznosPorezaIzPlate * 100 / novi_neto) / 100)));
                            // Removes the tax share of net. For example, tax 100 on novi_neto 1000
                            // is 10%, so 330 becomes 297.
                            netobolw = (double) NumberUtil.round(netobolw - netobolw * (VarIznosPorezaIzPlate * 100 / novi_neto) / 100, 2);
                            //dodatak
                            double minradw_bol_dod = (minradw / novi_neto) * dodbolw;
                            dodbolw = (double) NumberUtil.round((double) dodbolw + minradw_bol_dod, 2);
                            dodbolw = (double) NumberUtil.round((dodbolw - dodbolw * (VarIznosPorezaIzPlate * 100 / novi_neto) / 100), 2);
                            SystemOut.println("dodbolw--- " + dodbolw);
                        }
                    }
                }
                // With no regular hours outside bruto mode, the whole net counts as sick net.
                if(!Opcije.bruto&& brsatiw==0&&brsatibolw != 0)
                    netobolw = novi_neto;
                // Without sick hours both sick amounts are stored as zero whatever was computed
                // above.
                if(brsatibolw==0){
                  netobolw=0;
                  dodbolw=0;
                }


                SystemOut.println("--VarIznosAvansa---------"+VarIznosAvansa);
                SystemOut.println("--NETOIZNOS---------"+((double)(Opcije.netoubruto?novi_neto:varOsnovZaPorez)-(double)(ukupan_iznoskreditaw)-(double) (VarIznosObustava)-(double) samodop-(double) AvansAkontacija-(double)(Opcije.bruto?VarIznosPorezaIzPlate:0)));
                SystemOut.println("--netoiznos_novi---------"+netoiznos_novi);
                SystemOut.println("--VarOsnovZaPorezBruto4---prije------"+varOsnovZaPorezBruto);
                SystemOut.println("--ben_iznos---prije------"+ben_iznos);
                SystemOut.println("--fzo_razlika---prije------"+fzo_razlika);
                SystemOut.println("--pom_mesec_minplata---prije------"+pom_mesec_minplata);
                SystemOut.println("--varOsnovZaBeneficije---prije------"+varOsnovZaBeneficije);
                SystemOut.println("--novi_neto---prije------"+novi_neto);
                SystemOut.println("--VarIznosPorezaIzPlate---prije------"+VarIznosPorezaIzPlate);
                dodajUslov("MESECID",mesecid);
                dodajUslov("RADNIKID",c_radnici.getIntAtCol(i, "ID"));
                dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
                dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
                if(Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                    dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(i, "ODJELJENJEID"));
                dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
                dodajUpis("KOEF",koef);
                SystemOut.println("--netoiznosw--------- = "+netoiznosw);
                SystemOut.println("--wtopli_iznos--------- = "+wtopli_iznos);
                SystemOut.println("--VarIznosAvansa--------- = "+VarIznosAvansa);
                SystemOut.println("--VarIznosPorezaIzPlate--------- = "+VarIznosPorezaIzPlate);
                // In bruto mode this adds the advances and subtracts the tax from pay.
                dodajUpis("NETONAKNAD", netoiznosw+wtopli_iznos+(Opcije.bruto?VarIznosAvansa:0)-(Opcije.bruto?VarIznosPorezaIzPlate:0));
                dodajUpis("SAMODOP", samodop);
                dodajUpis("OBUSTAVA", VarIznosObustava);
                dodajUpis("MINRAD", minradw);

                dodajUpis("ISPLATAID", c_radnici.getIntAtCol(i, "ISPLATAID"));

                dodajUpis("SATNICA", satnicaw);
                dodajUpis("SATNICA_KORIGOVANA", satnica_korigovanaw);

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
                // In bruto mode gross is net plus hot meal plus advances; otherwise it is the
                // computed gross.
                dodajUpis("BRUTO", Opcije.bruto?(netoiznosw+wtopli_iznos+VarIznosAvansa):(double)varOsnovZaPorezBruto);
                dodajUpis("FZORAZ", fzo_razlika);
                dodajUpis("KOEFOSLOB", c_radnici.getDoubleAtCol(i, "KOEFOSLOB"));
                dodajUpis("OSLOBIZNOS", minosnova_porezw);
                dodajUpis("NEOPOREZ", neoporeziv_novi);
                dodajUpis("BRUTOAV",avansBruto);
                dodajUpis("POROSNOVAV",AvansPorOsnov);
                dodajUpis("AKONTACIJA",AvansAkontacija);
                dodajUpis("CENARADA", mesec_cenarada);
                dodajUpis("OSLOBNAKN", (double)oslobnaknw);
                if(Dodatak.zunsrs()) dodajUpis("OSLOB_POREZ", oslob_porez);


                dodajUpis("NEOPORPOR", neoporporw);

                // Total hours include sick hours.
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

                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("DATUM_U", new java.util.Date());
                insertTab("obracun");

                //ORGANIZACIONA JEDINICA
                dodajUslov("ID", c_radnici.getIntAtCol(i, "ORGID"));
                rs = readTab("org");
                result = !rs.isEmpty();
                // 0 when the worker has no org row.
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
                // Inserting at index 0 puts the last processed worker at the top of the list.
                kursor_zaMaluListu.insertRow(0,red);
                configureTable();
            }
        }


        // Runs once after all workers, only before the same cut-over used for the contribution
        // municipality and only with the BD PIO option on.
        if(godina<2013 && (bdPioDrugaOpstina && (godina!=2012 || mesec!=12)))
            Procedure.obracunPioBd(mesecid, bdOpstina, bdPioOpstina, godina<2013?neoporezivw:0);

        SwingUtil.prikaziObavjestenje(this, "Obračun je završen");
        SwingUtil.setFocusTo(txtGodina, true);
    }
}
