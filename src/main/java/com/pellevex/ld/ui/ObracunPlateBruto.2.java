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

/**
 * Gross-based payroll run for one month, either for one employee or for the whole company. It
 * writes obracun rows and fills the summary list.
 */
public class ObracunPlateBruto extends IzvjestajMrezaFrame{

    private JTextField txtGodina;
    private int godina = 0;
    private int mesec = 0;
    private int mesecid = 0;
    private Date datum = null;
    private int radnik = 0;
    private int radnikid = 0;
    private boolean resultMesec = false; // true ako za taj mesec ima podataka
    private boolean mesec_obracunProsjeka = true; // true ako je u postavkama mjeseca ukljucen obracun prosjeka
    private double neoporezivw = 0;
    private double neoporeziv_novi = 0;
    private double mesec_minplata = 0;
    private double mesec_cenarada = 0;
    private double mesec_osnovobus = 0;
    private double mesec_osnovobus_pocetni = 0;
    private double varOsnovZaPorezBruto = 0;
    CursorTableModel kursor_zaMaluListu = new CursorTableModel();
    CursorTableModel c_mesec;
    double satnicaw = 0;
    double satnica_korigovanaw = 0;
    double satnica_korigovana2w = 0;
    double radnici_ukiznos = 0;
    double radnici_bruto_ostala = 0;
    double ben_koefben = 0;
    int ben_sifrmben = 0;
    double minosnova_porezw = 0;
    int prevozid = 0;
    int dani = 0;
    double prevoz = 0;
    double osnovni_iznos_platew = 0;
    double ukupan_iznossatiw = 0;
    double ukupan_iznossatiDodw = 0;
    double ukupan_brojsatiw = 0;
    double brsatibolw = 0;
    double netobolw = 0;
    double dodbolw = 0;
    double osnovZaMinradBolw = 0;
    double brsatiw = 0;
    double VarOsnovZaStim = 0;
    double VarOsnovZaOdbitak = 0;
    double VarOsnovZaTopli = 0;
    double VarOsnovZaMinRad = 0;
    double varOsnovZaPorez = 0;
    double VarOsnovZaSindikat = 0;
    double varOsnovZaBeneficije = 0;
    double bruto_procenat_porez = 0;
    double bruto_procenat = 0;
    double ben_iznos = 0;
    double wstim_proc = 0;
    double wstim_iznos = 0;
    double wtopli_iznos = 0;
    double isplate_iznos = 0;
    boolean katcenrad_minrad;
    double wodbitak_iznos = 0;
    double minradw = 0;
    double minuli_procenat = 0;
    double pom_mesec_minplata = 0;
    double VarIznosPorezaIzPlate = 0;
    double VarIznosPoreza = 0;
    double varIznosPoreza = 0;
    double fzo_razlika = 0;
    double netoiznosw = 0;
    double avansBruto = 0;
    double AvansPorOsnov = 0;
    double VarIznosAvansa = 0;
    double AvansAkontacija = 0;
    double VarIznosObustava = 0;
    double ukupan_iznoskreditaw = 0;

    /**
     * Validates input, deletes the previous calculation for the month (and employee), recomputes
     * each active employee and inserts one obracun row each. The method ends by notifying the
     * user.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // The result list is cleared only when it already has rows.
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
            // The demo company stops at 500 obracun rows. With Opcije.demo only this company's
            // months are counted.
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
        // Only automatically generated hours are deleted, so manually entered rows stay.
        dodajUslov("AUTOMATSKI", "D");
        deleteTab("radnisati");

        boolean bdPioDrugaOpstina = Opcija.ukljuceno(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
        int bdPioOpstina = Opcija.vrednostInt(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
        // Only parsed when the option is on. A non-numeric option description throws
        // NumberFormatException.
        int bdOpstina = bdPioDrugaOpstina ? Integer.parseInt(Opcija.opis(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA)) : 0;

        ArrayList<Object> params = new ArrayList<>();

        // Parameter order must follow the placeholders. With the previous-employer option there is
        // one more period date, and all of them hold the same value.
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

        // Date.getMonth is zero-based and getYear counts from 1900. Example: March 2024 gives 2 +
        // 1 = 3 and 124 + 1900 = 2024.
        params.add(datum.getMonth() + 1); // mjesec +1
        params.add(datum.getYear() + 1900); // god + 1900

        String sql = new StringBuilder("SELECT * FROM radnici R WHERE ").append(radnik != 0 ? " ID=? " : " SIFRAP=?")
                .append(" AND D='1' ")
                .append(Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)
                ? " AND (DATZAP<=? OR ID IN(SELECT RADNIKID FROM bivfirm WHERE SADFIRMA='D' AND ? BETWEEN DATPOC AND DATZAV)) " : " AND DATZAP<=? ")
                .append("AND IF(OTPUST='D',DATODL>=? OR (MONTH(DATODL)=? AND YEAR(DATODL)=?),SIFRA<>0)")
                .toString();
        CursorTableModel c_radnici = DataCollector.vratiKursorZa(sql, params);

        // Per-employee accumulators are reset at the top so values do not carry over from the
        // previous employee.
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
            mesec_osnovobus = mesec_osnovobus_pocetni;
            // RADNISAT is a percentage of full working time, and 0 means the full base. Example:
            // base 1000 at RADNISAT 50 gives 500.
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
            // Each performance part is rounded to 2 decimals before summing. Example: 1000 at
            // 12.345% gives 123.45, plus 500 at 10% gives 50, for 173.45. Without an ucinak row
            // UKIZNOS from radnici is used.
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

            // DATUMDO '0001-01-01' marks an open-ended coefficient. Without a matching row the
            // employee's own KOEF is used.
            sql = "SELECT KOEF FROM koef WHERE  RADNIKID=? AND DATUMOD <= ? and (DATUMDO >= ? OR DATUMDO='0001-01-01')";
            CursorTableModel c_koef = DataCollector.vratiKursorZa(sql, paramsKoef);
            double koef = !c_koef.isEmpty() ? c_koef.getDoubleAtCol("KOEF") : c_radnici.getDoubleAtCol(i, "KOEF");

            // With Opcije.start the base is the employee amount. Otherwise it is the month
            // CENARADA times koef, which is 0 when the month has no data. Example: 500 * 2.5 =
            // 1250.
            osnovni_iznos_platew = Opcije.start ? radnici_ukiznos
                    : (resultMesec ? c_mesec.getDoubleAtCol("CENARADA") : 0) * koef;

            SystemOut.println(new StringBuilder("OSNOVNI_IZNOS_PLATE_").append(c_radnici.getStringAtCol(i, "PREZIME")).append(" _ ").append(osnovni_iznos_platew).toString());

            ArrayList<Object> params_por2 = new ArrayList<>();
            params_por2.add(Procedure.sifra_preduzeca);
            // Up to November 2012, with the option off, or when the employee's municipality is not
            // the configured one, the employee's own OPSTINA is used. Otherwise the PIO
            // municipality from the option is used. Example: December 2012 with the option on and
            // a matching municipality gives bdPioOpstina.
            params_por2.add(godina <= 2012 && (godina != 2012 || mesec != 12) || !bdPioDrugaOpstina
                    || c_radnici.getIntAtCol(i, "OPSTINA") != bdOpstina
                    ? c_radnici.getIntAtCol(i, "OPSTINA") : bdPioOpstina);
            // For the BD entity, rows with KOLONA 3 take their rate from the residence
            // municipality (OPSTINAZ) when it has a KOLONA 3 row, and otherwise keep their own.
            // KOLONA 4 is treated the same way only when FZN_NA_OPSTINAZ is set.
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
            if (Opcije.gsatnica) {
                // Example: 1250 * 12 / 2000 = 7.5 per hour. Otherwise 1250 / 176 = 7.102273,
                // rounded to 6 decimals.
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
            // Place percentages apply only to employees with SAMODOP set.
            double samod_proc = result && c_radnici.getBoolEunAtCol(i, "SAMODOP") ? rs.getDoubleAtCol("PROCENAT") : 0;
            double samod_iznos = result && c_radnici.getBoolEunAtCol(i, "SAMODOP") ? rs.getDoubleAtCol("IZNOS") : 0;
            SystemOut.println(new StringBuilder("MESTO_PROCENAT_").append(samod_proc).append(" MESTO_IZNOS_").append(samod_iznos).toString());
            //UCITAVANJE TABELE AVANS*************************
            ArrayList<Object> params_avans = new ArrayList<>();
            params_avans.add(mesecid);
            params_avans.add(c_radnici.getIntAtCol(i, "ID"));
            // The O.DOD='D' condition in WHERE also drops advances without a matching otplata row,
            // despite the outer join.
            String sql_avans = "SELECT SUM(A.IZNOS)ISPLATE "
                    + " FROM avans AS A "
                    + " LEFT OUTER JOIN otplata AS O ON A.OTPLATA=O.SIFRA"
                    + " WHERE A.MESECID=? AND A.RADNIKID=? AND O.DOD='D' GROUP BY A.RADNIKID";
            CursorTableModel c_avans = DataCollector.vratiKursorZa(sql_avans, params_avans);
            result = !c_avans.isEmpty();
            isplate_iznos = result ? c_avans.getDoubleAtCol("ISPLATE") : 0;
            SystemOut.println(new StringBuilder("AVANS_IZNOS_").append(isplate_iznos).toString());

            // Average and extra earnings are computed before obracunSati for every selected
            // employee, including those later skipped.
            if (mesec_obracunProsjeka) {
                obracunBrutoProsjeka(c_radnici.getIntAtCol(i, "ID"));
            }

            obracunDodatnihPrimanja(c_radnici.getIntAtCol(i, "ID"));

            // When obracunSati returns false the employee gets no obracun row and no list row.
            if (obracunSati(c_radnici, i)) {
                // A nonzero percentage replaces the fixed amount from the topli table. The base is
                // used only after obracunSati has run.
                if (wtopli_proc != 0) {
                    wtopli_iznos = VarOsnovZaTopli * (wtopli_proc / 100);
                }
                // Hot meal goes into the minuli rad base before obracunMinulogRada runs. Moving
                // this after that call would leave it out.
                if (Opcije.topli_u_mr) {
                    VarOsnovZaMinRad += wtopli_iznos;
                }

                // A nonzero percentage replaces the fixed stimulation amount with a share of
                // VarOsnovZaStim.
                if (wstim_proc != 0) {
                    wstim_iznos = VarOsnovZaStim * (wstim_proc / 100);
                }

                //ovdje se uzima vrijednost procenta iz TAB KATCENRAD a ako tu nema vrijednosti
                //ostaje iznos iz KATCENRAD
                if (katcenrad_proc_odbitka != 0) {
                    // Stimulation joins the deduction base only when katcenrad STIM is set, and
                    // must be added before the percentage is applied.
                    if (katcenrad_stim) {
                        VarOsnovZaOdbitak += wstim_iznos;
                    }
                    wodbitak_iznos = VarOsnovZaOdbitak * (katcenrad_proc_odbitka / 100);
                }

                obracunMinulogRada(c_radnici.getIntAtCol(i, "ID"), opstina_entitet);

                obracunSatiZaDodatnaPrimanjaPlate(c_radnici.getIntAtCol(i, "ID"));

                netoiznosw = ukupan_iznossatiw + ukupan_iznossatiDodw + minradw + wstim_iznos + wodbitak_iznos;
VarOsnovZaSindikat = VarOsnovZaSindikat + minradw + wstim_iznos + wodbitak_iznos;

                VarIznosPorezaIzPlate = 0;
                VarIznosPoreza = 0;
                double dotacijaw = 0;
                pom_mesec_minplata = 0;
                boolean porodilje = false;

                varIznosPoreza = 0;

                // Unlike netoiznosw, the tax base also includes hot meal and paid advances
                // (DOD='D').
                varOsnovZaPorez += minradw + wstim_iznos + wodbitak_iznos+wtopli_iznos+isplate_iznos;
                varOsnovZaBeneficije += wstim_iznos + wodbitak_iznos;

                // RADNISAT prorates the monthly minimum wage. Example: minimum 800 at RADNISAT 50
                // gives 400, and 0 means the full minimum.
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

                obracunDoprinosa(c_radnici, i, opstina_entitet);
                obracunPoreza(c_radnici, i, opstina_entitet);

                double samodop = NumberUtil.round((netoiznosw) * samod_proc / 100 + samod_iznos, 2);
                // Zero for the BD entity before 2013 and for FBH.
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
                // Amounts under 0.1 are treated as 0.
                if (oslobnaknw<0.1) { oslobnaknw=0;}
                if (neoporporw<0.1) { neoporporw=0;}
                // oslob_porez keeps the computed exemption tax. From here on oslobnaknw and
                // neoporporw are 0, so OSLOBNAKN and NEOPORPOR are written as 0 and the neoporporw
                // terms below add nothing.
                double oslob_porez=0;
                oslob_porez = oslobnaknw;
                oslobnaknw = 0;
                neoporporw = 0;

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
                varOsnovZaPorezBruto = varOsnovZaPorezBruto + ben_iznos + fzo_razlika;
                // Below the prorated minimum, or with a beneficije base, the bruto tax base is
                // reset to novi_neto plus tax from pay, unless it already equals that.
                if((varOsnovZaPorezBruto<pom_mesec_minplata || varOsnovZaBeneficije!=0) && varOsnovZaPorezBruto!=(novi_neto+VarIznosPorezaIzPlate) ){
                    varOsnovZaPorezBruto = novi_neto+VarIznosPorezaIzPlate+neoporporw;
                }

                    SystemOut.println("--VarOsnovZaPorezBruto4---------"+(varOsnovZaPorezBruto));
                    SystemOut.println("--VarOsnovZaPorezBruto4---------"+(varOsnovZaPorezBruto));
                neoporeziv_novi = neoporezivw;

                // Advances, deductions and loans must run before netoiznos_novi, which subtracts
                // their results.
                obracunAvansaIsplata(c_radnici.getIntAtCol(i, "ID"));

                obracunObustava(c_radnici, i);

                obracunKredita(c_radnici, i);

                SystemOut.println("--ukupan_iznoskreditaw---------"+(ukupan_iznoskreditaw));

                SystemOut.println("--VarIznosObustava---------"+(VarIznosObustava));

                // Net for payout is the tax base less loans, deductions, samodop, advance
                // akontacija and tax from pay.
                double netoiznos_novi = varOsnovZaPorez -ukupan_iznoskreditaw-VarIznosObustava
                        -samodop-AvansAkontacija-VarIznosPorezaIzPlate;
                //*************** obracun neta za bolovanje **************
                if (brsatibolw!=0){
                     // The method for spreading minuli rad over sick leave depends on whether the
                     // period date is strictly after 31.03.2023.
                     if (datum.after(Util.strToDate("31.03.2023"))) {

                    if (osnovZaMinradBolw!=0){
                        SystemOut.println("------VarOsnovZaSindikat="+VarOsnovZaSindikat);
                        SystemOut.println("------minradw="+minradw);
                        SystemOut.println("------netobolw="+netobolw);
                        SystemOut.println("------VarOsnovZaMinRad="+VarOsnovZaMinRad);
                        SystemOut.println("------osnovZaMinradBolw="+osnovZaMinradBolw);
                    // Share of sick-leave net in the union base without minuli rad, then the same
                    // share of minradw is added. Example: netobolw 300, VarOsnovZaSindikat 1100,
                    // minradw 100 gives procbolw 30, minradw_bol 30, netobolw 330. A base equal to
                    // minradw divides by zero and gives Infinity or NaN.
                    double procbolw= netobolw * 100 / (VarOsnovZaSindikat-minradw);
                    double procbolw_dodatak = netobolw *100/(netobolw+dodbolw);
                    double minradw_bol=minradw*(procbolw)/100;
                     // Minuli rad share for the sick-leave supplement. Example: dodbolw 100 with
                     // the numbers above gives procbolw_dodatak 75 and (100/1000)*((300/75)*25) =
                     // 10, so dodbolw becomes 110.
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
                    // For periods up to 31.03.2023 procbolw is only printed. The minuli rad share
                    // is netobolw/novi_neto, and both amounts are then cut by the tax share
                    // VarIznosPorezaIzPlate/novi_neto. Example: novi_neto 1000, minradw 100,
                    // netobolw 300 gives 330, and with tax 100 (10%) it becomes 297.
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
                // Without sick-leave hours, sick-leave net and supplement are written as 0.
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
                if(Dodatak.zunsrs()){
                dodajUpis("OSLOB_POREZ", oslob_porez);
                }
                       
                dodajUpis("NEOPORPOR", neoporporw);
                    // BRSATI includes sick-leave hours, and BRSATIBOL holds them separately.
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
                // porodilje is never set to true, so N is always written.
                dodajUpis("PORODILJSKO", porodilje ? "D" : "N");
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("DATUM_U", new Date());

                insertTab("obracun");

                // UZIMANJE SIFRE ORGANIZACIJE
                dodajUslov("ID", c_radnici.getIntAtCol(i, "ORGID"));
                rs = readTab("org");
                result = !rs.isEmpty();
                int org = result ? rs.getIntAtCol("SIFRA") : 0;

                Vector<Object> red = new Vector<>();
                red.add(c_radnici.getIntAtCol(i, "SIFRA"));
                red.add(new StringBuilder(String.valueOf(c_radnici.getStringAtCol(i, "PREZIME"))).append(" ").append(c_radnici.getStringAtCol(i, "OTAC")).append(" ").append(c_radnici.getStringAtCol(i, "IME")).toString());
                red.add(org);
                red.add(ukupan_brojsatiw);
                red.add(ukupan_iznossatiw + ukupan_iznossatiDodw + dotacijaw);
                red.add(minradw);
                red.add(minradw + ukupan_iznossatiw + ukupan_iznossatiDodw + dotacijaw);
                // Rows go in at position 0, so the list shows the last processed employee first.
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

}
