/*
 * Recomputes stored amounts in obr_porez rows for one month and municipality. obracunPioBd first
 * loads the KOLONA=5 rows together with each worker's POREZOSNOV from obracun. It then sums two
 * groups of rates from porez for the company and the aOpstinaPio municipality. Finally it grosses
 * up each row's base and rewrites OSNOV and IZNOS. Both sums are read before the loop because
 * every row's formula uses them.
 */
package com.pellevex.ld.db;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.NumberUtil;

import java.util.ArrayList;

public class Procedure extends com.pellevex.osnova.db.Procedure {

    public Procedure() {
    }

    /**
     * aOpstina selects the obr_porez rows to rewrite, while aOpstinaPio selects which porez rates
     * are summed; aNeoporeziv is the deduction used in the gross-up below.
     */
    public static void obracunPioBd(int aMesecid, int aOpstina, int aOpstinaPio, double aNeoporeziv)  {

        ArrayList<Object> params = new ArrayList<>();

        params.add(aMesecid);
        params.add(aOpstina);

        String sql = "SELECT " +
                " OP.RADNIKID, OP.POREZID, OP.PROCENAT, OP.KOLONA, OP.IZNOS, O.POREZOSNOV "
                + " FROM obr_porez OP "
                + " INNER JOIN obracun O ON OP.MESECID=O.MESECID AND OP.RADNIKID=O.RADNIKID"
                + " WHERE OP.KOLONA=5 AND OP.MESECID = ?  AND OP.OPSTINA = ? ";


        CursorTableModel c_obrporez = DataCollector.vratiKursorZa(sql,params);

        // With no matching rows there is nothing to update, so the two rate queries are skipped.
        if (c_obrporez.isEmpty()) {
            return;
        }

        params.clear();

        // Both sum queries below bind these same two values, which is why params is not cleared
        // between them.
        params.add(sifra_preduzeca);
        params.add(aOpstinaPio);

        sql = "SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ"
                + " WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND "
                + " POREZ.DODPRIM='N' AND POREZ.POREZ = 'N' AND "
                + " POREZ.TERET='N'";

        CursorTableModel c_sum_proc = DataCollector.vratiKursorZa(sql,params);
        // With no result the rate stays 0.0, which makes its factor in the denominator equal 1.
        double bruto_procenat = 0.0;
        if(!c_sum_proc.isEmpty()) {
            bruto_procenat = c_sum_proc.getDoubleAtCol("PROCENAT");
        }

        sql = "SELECT SUM(POREZ.PROCENAT)PROCENAT FROM porez POREZ"
                + " WHERE POREZ.SIFRAP = ? AND POREZ.OPSTINA=? AND"
                + " POREZ.DODPRIM='N' AND POREZ.POREZ = 'D' AND "
                + " POREZ.TERET='N'";

        CursorTableModel c_sum_proc_porez = DataCollector.vratiKursorZa(sql,params);
        double bruto_procenat_porez = 0.0;
        if(!c_sum_proc_porez.isEmpty()) {
            bruto_procenat_porez = c_sum_proc_porez.getDoubleAtCol("PROCENAT");
        }

        for (int i = 0; i < c_obrporez.getRowCount(); i++) {
            double porez_umanjenje = aNeoporeziv;
            boolean umanjiti = true;
            // When aNeoporeziv exceeds the row's base, the deduction is dropped, and so is the
            // tax-rate factor in the denominator.
            if (porez_umanjenje > c_obrporez.getDoubleAtCol(i, "POREZOSNOV")) {
                umanjiti = false;
                porez_umanjenje = 0.0;
            }
            // Example: base 1000, deduction 200, bruto_procenat 20 and bruto_procenat_porez 10
            // give (1000 - 200*0.10) / (0.80*0.90) = 980/0.72 ≈ 1361.11. With umanjiti false the
            // same base gives 1000/0.80 = 1250.
            double varOsnovZaPorezBruto = (c_obrporez.getDoubleAtCol(i, "POREZOSNOV") -
                    (porez_umanjenje * (bruto_procenat_porez / 100)))
                    / ((1 - (bruto_procenat / 100)) * (1 - ((umanjiti ?
                    (bruto_procenat_porez / 100) : 0.0))));

            // The row's own PROCENAT is applied to the unrounded gross base; at 5% the 1361.11
            // example gives 68.06 after rounding to two decimals.
            double iznosporw = NumberUtil.round(varOsnovZaPorezBruto
                    * c_obrporez.getDoubleAtCol(i, "PROCENAT") /100,2);

            SystemOut.println("----varOsnovZaPorezBruto----"+varOsnovZaPorezBruto);
            SystemOut.println("----POREZOSNOV----"+c_obrporez.getDoubleAtCol(i, "POREZOSNOV"));
            SystemOut.println("----iznosporw----"+iznosporw);

            params.clear();

            params.add(aMesecid);
            params.add(c_obrporez.getIntAtCol(i, "RADNIKID"));
            params.add(c_obrporez.getIntAtCol(i, "POREZID"));
            
            // Only the three keys are bound; the unrounded base and the rounded amount are
            // concatenated into the SQL text.
            DataDoCode.izvrsiKod("UPDATE obr_porez SET OSNOV="
                    + varOsnovZaPorezBruto + ",IZNOS="
                    + iznosporw + " WHERE MESECID=? AND RADNIKID=? AND POREZID=?", params);
        }
    }

}
