package com.pellevex.ld.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.NumberUtil;
import java.util.ArrayList;

/**
 * The fields carry the current worker's amounts between calculation steps.
 */
public class ObracunPlateBruto extends IzvjestajMrezaFrame {

    private int godina = 0, mesec = 0, mesecid = 0, rbob = 0;
    private double neoporeziv_novi = 0.00;
    double minosnova_porezw = 0.00, VarOsnovZaMinRad = 0.00, VarOsnovZaSindikat = 0.00, wtopli_iznos = 0.00, isplate_iznos = 0.00, minradw = 0.00, VarIznosPorezaIzPlate = 0.00, varIznosPoreza = 0.00, netoiznosw = 0.00;
    double VarIznosAvansa = 0.00;
    double AvansAkontacija = 0.00;
    double VarIznosObustava = 0.00;
    double ukupan_iznoskreditaw = 0.00;

    /**
     * Works out and stores deductions for worker row i, first the company's group deductions and
     * then the worker's own from radobus. It reads the amount fields as they stand and sets only
     * VarIznosObustava.
     */
    void obracunObustava(CursorTableModel c_radnici, int i) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("GRUPNE", "D");
        CursorTableModel c_obustave = readTab("obustave");
        double obr_obus_iznos;
        // Reset for each worker. Both loops add to it, so it ends as the worker's total
        // deductions.
        VarIznosObustava = 0;

        for (int j = 0; j < c_obustave.getRowCount(); j++) {
            obr_obus_iznos = 0;
            // Each deduction starts from VarOsnovZaSindikat. The meal amount is added only with
            // NA_TOPLI, and AvansAkontacija is taken off unless NA_ISPLATE is set.
            double osnovZaobustave = VarOsnovZaSindikat;
            SystemOut.println("-------------osnovZaobustave-111-------=" + osnovZaobustave);
            if (c_obustave.getBoolEunAtCol(j, "NA_TOPLI")) {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + wtopli_iznos, 2);
            }
            SystemOut.println("-------------osnovZaobustave-222-------=" + osnovZaobustave);
            if (c_obustave.getBoolEunAtCol(j, "NA_ISPLATE")) {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos, 2);
            } else {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos - AvansAkontacija, 2);
            }
            SystemOut.println("-------------osnovZaobustave-333a-------=" + osnovZaobustave);
            // When the base is only part of net pay plus meal and advance, contributions and tax
            // are taken off in proportion. Otherwise the whole VarIznosPorezaIzPlate is
            // subtracted.
            if (osnovZaobustave < netoiznosw + wtopli_iznos + VarIznosAvansa) {
                if (osnovZaobustave < VarOsnovZaMinRad + minradw) {
                    SystemOut.println("-------------oVarOsnovZaMinRad-------=" + VarOsnovZaMinRad);
                    SystemOut.println("-------------minradw-------=" + minradw);
                    // Replaces minradw by a share of itself. Example: base 500, minradw 100,
                    // wtopli_iznos 0 and VarOsnovZaMinRad 800 give procMinradw 50, so the base
                    // becomes 500 - 100 + 50 = 450.
                    double procMinradw = (osnovZaobustave - minradw - wtopli_iznos) * 100 / VarOsnovZaMinRad;
                    SystemOut.println("-------------procMinradw-------=" + procMinradw);
                    double minradNaOsnovicuObustava = minradw * procMinradw / 100;
                    SystemOut.println("-------------razlikaMinrad-------=" + minradNaOsnovicuObustava);
                    osnovZaobustave -= minradw;
                    osnovZaobustave += minradNaOsnovicuObustava;
                    SystemOut.println("------------osnovZaobustave-razlikaMinrad-------=" + osnovZaobustave);
                }
                // Uses the base after the minimum-wage step, so that step must come first.
                // Example: a base of 600 against a total of 1000 gives 60, and contributions of
                // 200 (VarIznosPorezaIzPlate less varIznosPoreza) give doprinosi_obus 120, leaving
                // 480.
                double procenatOsnoviceZaObustave = osnovZaobustave * 100 / (netoiznosw + wtopli_iznos + VarIznosAvansa);
                SystemOut.println("-------------osnovZaobustave bruto-------=" + osnovZaobustave);
                SystemOut.println("-------------procenatOsnoviceZaObustave-------=" + procenatOsnoviceZaObustave);
                double osnovicaZaPorezUkupna = netoiznosw + wtopli_iznos + VarIznosAvansa - minosnova_porezw - neoporeziv_novi;// ovo je osnovica poreza na sve dodatke
                SystemOut.println("-------------osnovicaZaPorezUkupna-------=" + osnovicaZaPorezUkupna);
                double osnovicaZaPorezObustave = osnovZaobustave - minosnova_porezw - neoporeziv_novi;//ovo je osnovica poreza na dodatke obustava
                SystemOut.println("-------------osnovicaZaPorezObustave-------=" + osnovicaZaPorezObustave);
                // Example: minosnova_porezw 100, neoporeziv_novi 0, a total of 1000 and a base of
                // 600 give 500 * 100 / 900 = 55.56, so a varIznosPoreza of 90 yields porez_obus
                // 50.
                double procenatOsnoviceZaPorez = osnovicaZaPorezObustave * 100 / osnovicaZaPorezUkupna;//ovo je procenat od ukupne bruto osnovice
                SystemOut.println("-------------procenatOsnoviceZaPorez-------=" + procenatOsnoviceZaPorez);
                // Contributions are always taken off, even when the tax step below is skipped.
                double doprinosi_obus = (VarIznosPorezaIzPlate - varIznosPoreza) * procenatOsnoviceZaObustave / 100; //ovo su samo doprinosi za obustave
                SystemOut.println("-------------VarIznosPorezaIzPlate-------=" + VarIznosPorezaIzPlate);
                SystemOut.println("-------------varIznosPoreza-------=" + varIznosPoreza);
                SystemOut.println("-------------doprinosi_obus-------=" + doprinosi_obus);
                osnovZaobustave = NumberUtil.round(osnovZaobustave - doprinosi_obus, 2);
                // Tax is taken only when the deduction base is above the untaxed part. A negative
                // share would otherwise raise the base.
                if (procenatOsnoviceZaPorez > 0) {
                    double porez_obus = varIznosPoreza * procenatOsnoviceZaPorez / 100; //ovo je samo porez za obustave
                    SystemOut.println("-------------porez_obus-------=" + porez_obus);
                    osnovZaobustave = NumberUtil.round(osnovZaobustave - porez_obus, 2);
                }
                SystemOut.println("-------------osnovZaobustave-neto-------=" + osnovZaobustave);
            } else {
                osnovZaobustave = NumberUtil.round(osnovZaobustave - VarIznosPorezaIzPlate, 2);
            }
            SystemOut.println("-------------osnovZaobustave-333b-------=" + osnovZaobustave);
            SystemOut.println("-------------VarOsnovZaSindikat-111-------=" + VarOsnovZaSindikat);
            SystemOut.println("-------------osnovZaobustave-444-------=" + osnovZaobustave);
            SystemOut.println("-------------NA_PLATU_PREKO-111-------=" + c_obustave.getDoubleAtCol(j, "NA_PLATU_PREKO"));
            // A deduction applies only when the net base is strictly above NA_PLATU_PREKO.
            // Otherwise obr_obus_iznos stays 0.
            if (osnovZaobustave > c_obustave.getDoubleAtCol(j, "NA_PLATU_PREKO")) {
                // Union deductions are taken only from workers flagged SINDIKAT. Others get 0 for
                // this row.
                if (c_obustave.getBoolEunAtCol(j, "SINDIKAT")) {
                    if (c_radnici.getBoolEunAtCol(i, "SINDIKAT")) {
                        // A nonzero PROCENAT wins over IZNOS, and the result is rounded to 2
                        // decimals. Example: 2 percent of 430 gives 8.60.
                        if (c_obustave.getDoubleAtCol(j, "PROCENAT") != 0) {
                            obr_obus_iznos = NumberUtil.round(c_obustave.getDoubleAtCol(j, "PROCENAT") * osnovZaobustave / 100, 2);
                        } else {
                            obr_obus_iznos = c_obustave.getDoubleAtCol(j, "IZNOS");
                        }
                    }
                } else {
                    if (c_obustave.getDoubleAtCol(j, "PROCENAT") != 0) {
                        obr_obus_iznos = NumberUtil.round(c_obustave.getDoubleAtCol(j, "PROCENAT") * osnovZaobustave / 100, 2);
                    } else {
                        obr_obus_iznos = c_obustave.getDoubleAtCol(j, "IZNOS");
                    }
                }
            }
            SystemOut.println("-------------VarIznosObustava-111-------=" + VarIznosObustava);
            VarIznosObustava += obr_obus_iznos;
            // Group deductions are written only when nonzero. Individual ones below are written
            // even at 0.
            if (obr_obus_iznos != 0) {
                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                dodajUslov("OBUSTAVAID", c_obustave.getIntAtCol(j, "ID"));
                dodajUpis("PROCENAT", c_obustave.getDoubleAtCol(j, "PROCENAT"));
                dodajUpis("IZNOS", obr_obus_iznos);
                insertTab("obr_obus");
            }
        }

        // Bound in placeholder order: year and month twice, then RBOB and the worker id.
        ArrayList<Object> params_radobus = new ArrayList<Object>();
        params_radobus.add(godina);
        params_radobus.add(mesec);
        params_radobus.add(godina);
        params_radobus.add(mesec);
        params_radobus.add(rbob);
        params_radobus.add(c_radnici.getIntAtCol(i, "ID"));
        String sql_radobus = "SELECT * FROM radobus " +
                " WHERE GODINA_OD<=? AND MESEC_OD <=? " +
                " AND GODINA_DO>=? AND MESEC_DO >=? " +
                " AND RBOB=? AND RADNIKID=?";
        CursorTableModel c_radobus = DataCollector.vratiKursorZa(sql_radobus, params_radobus);
        for (int r = 0; r < c_radobus.getRowCount(); r++) {
            // Reset per row so that a row below the threshold adds 0.
            obr_obus_iznos = 0;
            String ziroracun = c_radobus.getStringAtCol(r, "ZIRORACUN");
            // This repeats the base and net-down steps of the group loop, so the two must be
            // changed together to keep the same base.
            double osnovZaobustave = VarOsnovZaSindikat;
            SystemOut.println("-------------osnovZaobustave-111a-------" + osnovZaobustave);
            if (c_radobus.getBoolEunAtCol(r, "NA_TOPLI")) {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + wtopli_iznos, 2);
            }
            SystemOut.println("-------------osnovZaobustave-222a-------" + osnovZaobustave);
            if (c_radobus.getBoolEunAtCol(r, "NA_ISPLATE")) {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos, 2);
            } else {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos - AvansAkontacija, 2);
            }
            SystemOut.println("-------------osnovZaobustave-333a-------" + osnovZaobustave);
            if (osnovZaobustave < netoiznosw + wtopli_iznos + VarIznosAvansa) {
                if (osnovZaobustave < VarOsnovZaMinRad + minradw) {
                    SystemOut.println("-------------oVarOsnovZaMinRad-------=" + VarOsnovZaMinRad);
                    SystemOut.println("-------------minradw-------=" + minradw);
                    double procMinradw = (osnovZaobustave - minradw - wtopli_iznos) * 100 / VarOsnovZaMinRad;
                    SystemOut.println("-------------procMinradw-------=" + procMinradw);
                    double minradNaOsnovicuObustava = minradw * procMinradw / 100;
                    SystemOut.println("-------------razlikaMinrad-------=" + minradNaOsnovicuObustava);
                    osnovZaobustave -= minradw;
                    osnovZaobustave += minradNaOsnovicuObustava;
                    SystemOut.println("------------osnovZaobustave-razlikaMinrad-------=" + osnovZaobustave);
                }
                double procenatOsnoviceZaObustave = osnovZaobustave * 100 / (netoiznosw + wtopli_iznos + VarIznosAvansa);
                SystemOut.println("-------------osnovZaobustave bruto-------=" + osnovZaobustave);
                SystemOut.println("-------------procenatOsnoviceZaObustave-------=" + procenatOsnoviceZaObustave);
                double osnovicaZaPorezUkupna = netoiznosw + wtopli_iznos + VarIznosAvansa - minosnova_porezw - neoporeziv_novi;// ovo je osnovica poreza na sve dodatke
                SystemOut.println("-------------osnovicaZaPorezUkupna-------=" + osnovicaZaPorezUkupna);
                double osnovicaZaPorezObustave = osnovZaobustave - minosnova_porezw - neoporeziv_novi;//ovo je osnovica poreza na dodatke obustava
                SystemOut.println("-------------osnovicaZaPorezObustave-------=" + osnovicaZaPorezObustave);
                double procenatOsnoviceZaPorez = osnovicaZaPorezObustave * 100 / osnovicaZaPorezUkupna;//ovo je procenat od ukupne bruto osnovice
                SystemOut.println("-------------procenatOsnoviceZaPorez-------=" + procenatOsnoviceZaPorez);
                double doprinosi_obus = (VarIznosPorezaIzPlate - varIznosPoreza) * procenatOsnoviceZaObustave / 100; //ovo su samo doprinosi za obustave
                SystemOut.println("-------------VarIznosPorezaIzPlate-------=" + VarIznosPorezaIzPlate);
                SystemOut.println("-------------varIznosPoreza-------=" + varIznosPoreza);
                SystemOut.println("-------------doprinosi_obus-------=" + doprinosi_obus);
                osnovZaobustave = NumberUtil.round(osnovZaobustave - doprinosi_obus, 2);
                if (procenatOsnoviceZaPorez > 0) {
                    double porez_obus = varIznosPoreza * procenatOsnoviceZaPorez / 100; //ovo je samo porez za obustave
                    SystemOut.println("-------------porez_obus-------=" + porez_obus);
                    osnovZaobustave = NumberUtil.round(osnovZaobustave - porez_obus, 2);
                }
                SystemOut.println("-------------osnovZaobustave-neto-------=" + osnovZaobustave);
            } else {
                osnovZaobustave = NumberUtil.round(osnovZaobustave - VarIznosPorezaIzPlate, 2);
            }
            SystemOut.println("-------------VarOsnovZaSindikat-111a-------" + VarOsnovZaSindikat);
            SystemOut.println("-------------osnovZaobustave-444a-------" + osnovZaobustave);
            SystemOut.println("-------------NA_PLATU_PREKO-111a-------" + c_radobus.getDoubleAtCol(r, "NA_PLATU_PREKO"));
            if (osnovZaobustave > c_radobus.getDoubleAtCol(r, "NA_PLATU_PREKO")) {
                // A nonzero IZNOS wins here, and PROCENAT is used only when IZNOS is 0. The group
                // loop works the other way round.
                if (c_radobus.getDoubleAtCol(r, "IZNOS") == 0) {
                    obr_obus_iznos = NumberUtil.round(c_radobus.getDoubleAtCol(r, "PROCENAT") * osnovZaobustave / 100, 2);
                    SystemOut.println("--------------------->>>>>>>>>>>>>>>>>>" + c_radobus.getDoubleAtCol(r, "PROCENAT") + "*" + osnovZaobustave + "/100=" + obr_obus_iznos);
                } else {
                    obr_obus_iznos = c_radobus.getDoubleAtCol(r, "IZNOS");
                }
            }
            VarIznosObustava += obr_obus_iznos;
            SystemOut.println("-------------VarIznosObustava-222-------" + VarIznosObustava);
            // Written for every matching radobus row, even at a 0 amount, and carries the row's
            // ZIRORACUN.
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            dodajUslov("OBUSTAVAID", c_radobus.getIntAtCol(r, "OBUSTAVAID"));
            dodajUpis("PROCENAT", c_radobus.getDoubleAtCol(r, "PROCENAT"));
            dodajUpis("IZNOS", obr_obus_iznos);
            dodajUpis("ZIRORACUN", ziroracun);
            insertTab("obr_obus");
        }
    }

    /**
     * Sums RATA from radkred for this month and worker row i into ukupan_iznoskreditaw, and when
     * the sum is nonzero writes a radkred row with the worker's organisational ids.
     */
    void obracunKredita(CursorTableModel c_radnici, int i) {
        ArrayList<Object> params = new ArrayList<>();
        String sql_sum_kredit;
        CursorTableModel c_sum_kredit;
        params = new ArrayList<>();
        params.add(mesecid);
        params.add(c_radnici.getIntAtCol(i, "ID"));
        sql_sum_kredit = "SELECT sum(RATA) RATA  FROM radkred " +
                " WHERE MESECID = ? " +
                " AND RADNIKID = ? ";
        c_sum_kredit = DataCollector.vratiKursorZa(sql_sum_kredit, params);

        // An empty cursor gives 0.
        ukupan_iznoskreditaw = !c_sum_kredit.isEmpty() ? c_sum_kredit.getDoubleAtCol("RATA") : 0;

        // Nothing is written when the sum is 0.
        if (ukupan_iznoskreditaw != 0) {
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
            dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
            // ODJELJENJEID is written only when one of these two Dodatak flags is set.
            if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
                dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(i, "ODJELJENJEID"));
            }
            dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
            dodajUpis("DELATNOSTID", c_radnici.getIntAtCol(i, "DELATNOSTID"));
            insertTab("radkred");
        }
    }
}
