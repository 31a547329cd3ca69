package com.pellevex.ld.ui;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;

/**
 * Payroll frame that computes an employee's gross hourly averages and the taxes on additional
 * income for the month in godina, mesec and mesecid.
 */
public class ObracunPlateBruto extends IzvjestajMrezaFrame {

    private int godina = 0;
    private int mesec = 0;
    private int mesecid = 0 ;
    private Date datum = null;
    
    private double mesec_sati = 0.0d;
    private double mesec_cenarada = 0.0d;

    // Computes the gross hourly averages of an employee and stores them in obr_brutoprosjek.
    void obracunBrutoProsjeka(final int aRadnikid) {
        // The averaging window starts this many days before datum. Its first month is included and
        // the month of godina and mesec is excluded, because the query compares with >= and <.
        Date datum_od = Util.dateAddDays(datum, (Opcije.verzija.equalsIgnoreCase("S") ? -367 : -550));

        Date datum_od_porodilje = Util.dateAddDays(datum, -734);
        Date datum_do_porodilje = datum;

        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            // Moves the end date back month by month while maternity leave hours keep appearing.
            for (int i = 0; i < 12; i++) {
                ArrayList<Object> params = new ArrayList();
                params.add(aRadnikid);
                params.add(Util.dateAddDays(datum_do_porodilje, -32));
                params.add(datum_do_porodilje);
                String sqlPorodilje = "SELECT M.GODINA, M.MESEC, O.DPOO FROM radnisati RS "
                        + "INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                        + "INNER JOIN obracun O ON RS.MESECID = O.MESECID  AND RS.RADNIKID = O.RADNIKID "
                        + "LEFT OUTER JOIN mesec M ON RS.MESECID=M.ID  "
                        + "WHERE RS.RADNIKID = ? AND O.DPOO >= ?  AND O.DPOO < ?  AND (VS.TRUDSIZ='D') ORDER BY O.DPOO " + "LIMIT 1 ";
                CursorTableModel ctm_prviDatumPorodiljskog = DataCollector.vratiKursorZa(sqlPorodilje, params);
                if (!ctm_prviDatumPorodiljskog.isEmpty()) {
                    datum_do_porodilje = ctm_prviDatumPorodiljskog.getDateAtCol("DPOO");
                } else {
                    i = 12;
                }
            }
        }

        // The order here must match the placeholders in sql exactly. Outside "S" this gives 28
        // values: 9 for T2 (datum_od up to the current month), 9 for T3 (datum_od_porodilje up to
        // datum_do_porodilje), then 5 for T4 and 5 for T5 (the current month only). Under "S" it
        // gives 19 values: 9 for T1, 5 for T4 and 5 for T5.
        ArrayList<Object> params = new ArrayList();
        for (int i = 0; i < 3; i++) {
            params.add(aRadnikid);
            if (i < 1) {
                // Each date takes one year and then the same month three times. The SQL uses them
                // to zero-pad the month, so month 3 becomes "03" and the comparison key is
                // year*100+3.
                params.add(Util.getYearCalendar(datum_od));
                params.add(Util.getMonthCalendar(datum_od));
                params.add(Util.getMonthCalendar(datum_od));
                params.add(Util.getMonthCalendar(datum_od));
            }
            params.add(godina);
            params.add(mesec);
            params.add(mesec);
            params.add(mesec);
            if ((i < 1) && !Opcije.verzija.equalsIgnoreCase("S")) {
                params.add(aRadnikid);
                params.add(Util.getYearCalendar(datum_od_porodilje));
                params.add(Util.getMonthCalendar(datum_od_porodilje));
                params.add(Util.getMonthCalendar(datum_od_porodilje));
                params.add(Util.getMonthCalendar(datum_od_porodilje));
                params.add(Util.getYearCalendar(datum_do_porodilje));
                params.add(Util.getMonthCalendar(datum_do_porodilje));
                params.add(Util.getMonthCalendar(datum_do_porodilje));
                params.add(Util.getMonthCalendar(datum_do_porodilje));
            }
        }

        // Grosses up sick and maternity hour amounts paid at PROCENAT. For example, an amount of
        // 80 at 80 percent adds 80/80*20 = 20. The MINRAD term scales that share again. A NULL
        // result, from no such hours or from OSSIND equal to MINRAD, becomes 0.00. It is used only
        // for months whose DPOO is not after the cutoff in the IF. Later months take O.DODBOL
        // instead.
        String dodbolNetoNaBruto = "IFNULL(ROUND(((SELECT "
                + "     SUM(IZNOSSATI / PROCENAT * (100 - PROCENAT)) "
                + "FROM "
                + "    radnisati RS "
                + "        INNER JOIN "
                + "    vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                + "WHERE "
                + "    RS.MESECID = O.MESECID "
                + "        AND RS.RADNIKID = O.RADNIKID "
                + "        AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' "
                + "        OR VS.TRUDFIRMA = 'D' "
                + "        OR VS.TRUDSIZ = 'D')) "
                + "+ (MINRAD / (OSSIND-MINRAD) * "
                + "(SELECT "
                + "     SUM(IZNOSSATI / PROCENAT * (100 - PROCENAT)) "
                + "FROM "
                + "    radnisati RS "
                + "        INNER JOIN "
                + "    vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                + "WHERE "
                + "    RS.MESECID = O.MESECID "
                + "        AND RS.RADNIKID = O.RADNIKID "
                + "        AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' "
                + "        OR VS.TRUDFIRMA = 'D' "
                + "        OR VS.TRUDSIZ = 'D')))) "
                + ",  2),   0.00)";

        // Each month's gross is scaled up to at least its standard hours: gross/IF(hours<>0,
        // hours, SATI)*GREATEST(hours, SATI). For example, 1000 earned over 80 of 160 hours counts
        // as 2000. The sum is divided by the number of months and rounded to 2 places. It is then
        // divided by the current month's SATI from T4 or T5 and rounded to 6 places. LIMIT with
        // the descending order keeps only the latest 6 or 12 months inside the window. HAVING
        // returns no row when the current month has no hours of the counted kinds, so nothing is
        // written.
        String sql = "SELECT "
                + (Opcije.verzija.equalsIgnoreCase("S") ? "IFNULL(ROUND((T1.BRUTO_12)/(T1.BRSATI_12),6),0.000000)BRUTOPROSJEK_12, " : "IFNULL(ROUND(ROUND((T2.BRUTO_6+0.0000000001) / (T2.BRMJES_6),2) / (T4.SATI),6),0.000000)BRUTOPROSJEK_6, IFNULL(ROUND(ROUND((T3.BRUTO_12+0.0000000001) / (T3.BRMJES_12),2) / (T5.SATI),6),0.000000)BRUTOPROSJEK_12, ")
                + "(IFNULL(T4.BRSATI_ZA_PROSJEK,0.00)+IFNULL(T5.BRSATI_ZA_PROSJEK,0.00)) BRSATI_ZA_PROSJEK "
                + " FROM "
                + (Opcije.verzija.equalsIgnoreCase("S")
                        ? "(SELECT SUM(BRUTO_12_SA_MINRAD+BRUTO_12_BEZ_MINRAD+IF(OSNOV_MINRAD-BRUTO_12_SA_MINRAD>12,MINRAD/OSNOV_MINRAD*BRUTO_12_SA_MINRAD,MINRAD)+TOPLIIZNOS+STIM_IZNOS) BRUTO_12,SUM(BRSATI_12) BRSATI_12 FROM (SELECT CONCAT(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)),'.',M.GODINA)AS PERIOD, IFNULL((SELECT SUM(RS.IZNOSSATI ) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID AND VS.MINRAD = 'D' AND (VS.REDSATI ='D'  OR VS.NOCRAD='D' OR (VS.DRPRAZNIK='D' AND VS.PROCENAT <> 100))) ,0.00) BRUTO_12_SA_MINRAD, IFNULL((SELECT SUM(RS.IZNOSSATI ) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID AND VS.MINRAD = 'N' AND (VS.REDSATI ='D'  OR VS.NOCRAD='D' OR (VS.DRPRAZNIK='D' AND VS.PROCENAT <> 100))) ,0.00) BRUTO_12_BEZ_MINRAD, IFNULL((SELECT SUM(RS.BROJSATI ) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID AND (VS.REDSATI ='D'  OR VS.NOCRAD='D' OR (VS.DRPRAZNIK='D' AND VS.PROCENAT <> 100)) ),0.00) BRSATI_12,  O.TOPLIIZNOS, O.STIM_IZNOS, O.MINRAD, IF(O.MINRAD>0,(O.MINRAD*100/O.MINRAD_PROC/IFNULL((SELECT SUM(OM.STAZ) FROM obr_minrad OM WHERE OM.MESECID = O.MESECID AND OM.RADNIKID = O.RADNIKID), 1)),O.MINRAD) OSNOV_MINRAD   FROM obracun O  LEFT OUTER JOIN mesec M ON O.MESECID=M.ID  WHERE  O.RADNIKID = ?  AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) >= 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?))))  AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) < 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?))))  ORDER BY M.GODINA DESC, M.MESEC DESC LIMIT 12)T)T1,"
                        : "(SELECT ROUND(SUM(BRUTO_6/IF( BRSATI_6 <> 0, BRSATI_6, SATI)*GREATEST(BRSATI_6,SATI)),2) BRUTO_6, COUNT(BRUTO_6) BRMJES_6  FROM (SELECT CONCAT(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)),'.',M.GODINA)AS PERIOD, M.SATI, ROUND(IFNULL((SELECT SUM(RS.IZNOSSATI ) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID AND (VS.SAMOSTALNI ='D' OR VS.MINRAD ='D' OR VS.PREKOVREMENI='D'  OR VS.NOCRAD='D' OR VS.DRPRAZNIK='D' OR VS.DODPRIM='D' )) ,0.00) + IF(O.DPOO > '2023-03-31',O.DODBOL," + dodbolNetoNaBruto + ") + O.STIM_IZNOS + O.MINRAD,2) BRUTO_6, "
                        + "IFNULL((SELECT SUM(RS.BROJSATI ) FROM radnisati RS "
                        + "INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                        + "WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "
                        + "AND (VS.SAMOSTALNI ='D' OR VS.MINRAD ='D' OR VS.PREKOVREMENI='D'  OR VS.NOCRAD='D' OR VS.DRPRAZNIK='D' OR VS.DODPRIM='D' )"
                        + " ),M.SATI) BRSATI_6  "
                        + " FROM obracun O "
                        + " LEFT OUTER JOIN mesec M ON O.MESECID=M.ID "
                        + " WHERE  O.RADNIKID = ? "
                        + " AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) >= 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "
                        + " AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) < 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "
                        + " ORDER BY M.GODINA DESC, M.MESEC DESC"
                        + " LIMIT 6)T)T2,"
                        + "(SELECT ROUND(SUM(BRUTO_12/IF( BRSATI_12 <> 0, BRSATI_12, SATI)*GREATEST(BRSATI_12,SATI)),2) BRUTO_12, COUNT(BRUTO_12) BRMJES_12  "
                        + "FROM (SELECT CONCAT(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)),'.',M.GODINA)AS PERIOD, M.SATI, "
                        + "ROUND(IFNULL((SELECT SUM(RS.IZNOSSATI ) FROM radnisati RS "
                        + "INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                        + "WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "
                        + "AND (VS.SAMOSTALNI ='D' OR VS.MINRAD ='D' OR VS.PREKOVREMENI='D'  OR VS.NOCRAD='D' OR VS.DRPRAZNIK='D' OR VS.DODPRIM='D' )"
                        + ") ,0.00) + IF(O.DPOO > '2023-03-31',O.DODBOL," + dodbolNetoNaBruto + ") + O.STIM_IZNOS + O.MINRAD,2) BRUTO_12, "
                        + "IFNULL((SELECT SUM(RS.BROJSATI ) "
                        + "FROM radnisati RS "
                        + "INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                        + "WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "
                        + "AND (VS.SAMOSTALNI ='D' OR VS.MINRAD ='D' OR VS.PREKOVREMENI='D'  OR VS.NOCRAD='D' OR VS.DRPRAZNIK='D' OR VS.DODPRIM='D' )"
                        + " ),M.SATI) BRSATI_12  "
                        + " FROM obracun O "
                        + " LEFT OUTER JOIN mesec M ON O.MESECID=M.ID "
                        + " WHERE  O.RADNIKID = ? "
                        + " AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) >= 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "
                        + " AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) < 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "
                        + " ORDER BY M.GODINA DESC, M.MESEC DESC"
                        + " LIMIT 12)T)T3,")
                + "(SELECT IFNULL(SUM(RS.BROJSATI ),0.00) BRSATI_ZA_PROSJEK, M.SATI FROM radnisati RS "
                + "INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                + " LEFT OUTER JOIN mesec M ON RS.MESECID=M.ID "
                + " WHERE RS.RADNIKID = ?"
                + " AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) = 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "
                + (Opcije.verzija.equalsIgnoreCase("S") ? " AND (VS.GODODMOR ='D' AND VS.GODODMOR = 'N')" : " AND (VS.BOLSIZ='D' OR VS.BOLFIRMA='D' OR VS.TRUDFIRMA='D')")
                + " ORDER BY M.GODINA DESC, M.MESEC DESC"
                + " )T4, "
                + "(SELECT IFNULL(SUM(RS.BROJSATI ),0.00) BRSATI_ZA_PROSJEK, M.SATI FROM radnisati RS "
                + "INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "
                + " LEFT OUTER JOIN mesec M ON RS.MESECID=M.ID "
                + " WHERE RS.RADNIKID = ?"
                + " AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)))) = 0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "
                + (Opcije.verzija.equalsIgnoreCase("S") ? " AND (VS.GODODMOR ='D' AND VS.IZNOSOM = 'N')" : " AND (VS.TRUDSIZ='D')") 
                + " ORDER BY M.GODINA DESC, M.MESEC DESC"
                + " )T5 "
                + " HAVING BRSATI_ZA_PROSJEK > 0 ";

        // These print the values left from the previous call. The fields are reassigned only when
        // the query returns a row, so otherwise they keep them.
        SystemOut.println("satnica_korigovanaw ="+satnica_korigovanaw);
        SystemOut.println("satnica_korigovana2w ="+satnica_korigovana2w);

        CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
        if (!rs.isEmpty()) {            
            satnica_korigovanaw = (Opcije.verzija.equalsIgnoreCase("S") ? rs.getDoubleAtCol("BRUTOPROSJEK_12") : rs.getDoubleAtCol("BRUTOPROSJEK_6"));
            satnica_korigovana2w = Opcije.verzija.equalsIgnoreCase("S") ? 0.00000 : rs.getDoubleAtCol("BRUTOPROSJEK_12");
            // Under "S", an average below the current month's price per hour is cleared. If
            // mesec_sati is 0 and mesec_cenarada is positive, the limit is infinite and every
            // average is cleared.
            if (Opcije.verzija.equalsIgnoreCase("S") && (satnica_korigovanaw < NumberUtil.round(mesec_cenarada / mesec_sati,6))) {
                satnica_korigovanaw = 0.00000;
            }

            SystemOut.println("satnica_korigovanaw ="+satnica_korigovanaw);
            SystemOut.println("satnica_korigovana2w ="+satnica_korigovana2w);
            // The stored values come straight from the query columns. The corrected fields only
            // decide whether a row is written at all.
            if ((satnica_korigovanaw > 0) || satnica_korigovana2w > 0) {
                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", aRadnikid);
                dodajUpis("BRUTOPROSJEK_12M", rs.getDoubleAtCol("BRUTOPROSJEK_12"));
                dodajUpis("BRUTOPROSJEK_6M", rs.getDoubleAtCol("BRUTOPROSJEK_6"));
                insertTab("obr_brutoprosjek");
            }

        }
    }

    // Writes the tax rows (dod_porez) for the employee's taxable additional income of the month.
    void obracunDodatnihPrimanja(int aRadnikid) {
        ArrayList<Object> params_dodprim_porez = new ArrayList();
        params_dodprim_porez.add(mesecid);
        params_dodprim_porez.add(aRadnikid);

        // The filter on V.POREZ drops dodprim rows that have no matching vrstasati, despite the
        // outer join. Grouping by the single employee yields at most one row.
        String sql_dodprim_porez = "SELECT sum(D.IZNOSSATI) IZNOS FROM dodprim AS D "
                + "LEFT OUTER JOIN vrstasati AS V ON V.SIFRA = D.VRSTASATI  "
                + "WHERE D.MESECID = ?  AND D.RADNIKID = ?  AND V.POREZ = 'D'  GROUP BY D.RADNIKID";

        CursorTableModel c_dodprim_porez = DataCollector.vratiKursorZa(sql_dodprim_porez, params_dodprim_porez);
        Double dodprim_iznos = 0.00d;
        if (!c_dodprim_porez.isEmpty()) {
            dodprim_iznos = c_dodprim_porez.getDoubleAtCol("IZNOS");
        } else {
            // No taxable additional income means no dod_porez rows. A sum of zero is handled the
            // same way below.
            return;
        }
        if (dodprim_iznos == 0.00d) {
            return;
        }

        ArrayList<Object> params_select_porez = new ArrayList();
        params_select_porez.add(Procedure.sifra_preduzeca);
        // Every additional-income tax of the company except SIFRA 1 gets its own row.
        String sql_select_porez = "SELECT * FROM porez WHERE SIFRAP=? AND DODPRIM='D' AND SIFRA<>1";
        CursorTableModel c_select_porez = DataCollector.vratiKursorZa(sql_select_porez, params_select_porez);

        for (int p = 0; p < c_select_porez.getRowCount(); p++) {
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", aRadnikid);
            dodajUslov("POREZID", c_select_porez.getIntAtCol(p, "ID"));
            dodajUpis("PROCENAT", c_select_porez.getDoubleAtCol(p, "PROCENAT"));
            // For example, 10 percent of 523.47 is 52.347, stored as 52.35.
            dodajUpis("IZNOS", NumberUtil.round(c_select_porez.getDoubleAtCol(p, "PROCENAT") * dodprim_iznos / 100.00, 2));
            insertTab("dod_porez");
        }
    }

    double satnica_korigovanaw = 0.00d;
    double satnica_korigovana2w = 0.00d;

}
