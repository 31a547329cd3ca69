package com.pellevex.ld.ui;
import com.pellevex.basetools.db.Dodatak;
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
import java.util.Vector;
import javax.swing.JTextField;

/**
 * Payroll run for one period. The amounts below are shared between the calculation steps, so each
 * worker's values must be set before the deductions are calculated.
 */
public class ObracunPlate extends IzvjestajMrezaFrame
{

    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtRbob;
    private JTextField txtDatum;
    private JTextField txtRadnik;
    private int godina = 0;
    private int mesec = 0;
    private int mesecid = 0;
    private int rbob = 0;
    private Date datum = null;
    private int radnik = 0;
    private double neoporeziv_novi = 0.0;
    CursorTableModel kursor_zaMaluListu = new CursorTableModel();

    // Kursor za malu listu
    public void konstruisiKursor_zaMaluListu()
    {
        Vector<String> kolone = new Vector<String>();
        kolone.add("Sifra");
        kolone.add("Prezime_i_ime");
        // The third column title depends on the Dodatak setting, and the column order here is the
        // order of the list.
        kolone.add(Dodatak.vodovod_bijeljina() ? "Sektor" : "Org");
        kolone.add("Sati_1");
        kolone.add("Iznos");
        kolone.add("Minuli_rad");
        kolone.add("Ukupan_iznos");
        SystemOut.println("kursor");
        // This replaces the whole model, and the previous one is dropped.
        ObracunPlate.this.kursor_zaMaluListu= new CursorTableModel(kolone);

    }

    public void saEkrana() {
        // An empty or non-numeric field becomes 0, not an error.
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
    }

    /**
     * obracunObustava reads these as the current worker's figures. Only VarIznosObustava and
     * ukupan_iznoskreditaw are assigned in the methods shown here.
     */
    double minosnova_porezw = 0;
    double VarOsnovZaMinRad = 0;
    double VarOsnovZaSindikat = 0;
    double wtopli_iznos = 0;
    double isplate_iznos = 0;
    double minradw = 0;
    double VarIznosPorezaIzPlate = 0;
    double varIznosPoreza = 0;
    double netoiznosw = 0;
    double VarIznosAvansa = 0;
    double AvansAkontacija = 0;
    double VarIznosObustava = 0;
    double ukupan_iznoskreditaw = 0;

    // Obracun obustava
    void obracunObustava(CursorTableModel c_radnici, int i) {
		// obustave na nivou preduzeca
        // ----------------------------------------------------------------------
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("GRUPNE", "D");
        CursorTableModel c_obustave = readTab("obustave");
        // The total is reset once per worker and then takes both company-level and individual
        // deductions.
        VarIznosObustava = 0;
        for (int j = 0; j < c_obustave.getRowCount(); j++) {
            double obr_obus_iznos = 0;
            // Every deduction row starts again from VarOsnovZaSindikat, so one row's adjustments
            // never carry into the next.
            double osnovZaobustave = VarOsnovZaSindikat;
            SystemOut.println("-------------osnovZaobustave-111-------=" + osnovZaobustave);
            if (c_obustave.getBoolEunAtCol(j, "NA_TOPLI")) {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + wtopli_iznos, 2);
            }
            SystemOut.println("-------------osnovZaobustave-222-------=" + osnovZaobustave);
            if (c_obustave.getBoolEunAtCol(j, "NA_ISPLATE")) {
                osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos, 2);
            } else {
                // Without NA_ISPLATE, payments are still added, but AvansAkontacija is subtracted.
                osnovZaobustave = NumberUtil.round(osnovZaobustave + isplate_iznos - AvansAkontacija, 2);
            }
            SystemOut.println("-------------osnovZaobustave-333a-------=" + osnovZaobustave);
            if (Opcije.bruto) {
                // In bruto mode a base below the full neto plus topli plus avans total is cut by a
                // proportional share of contributions and tax. Otherwise the whole
                // VarIznosPorezaIzPlate is subtracted.
                if (osnovZaobustave < netoiznosw + wtopli_iznos + VarIznosAvansa) {
                    // minradw is scaled down only when the base falls below VarOsnovZaMinRad plus
                    // minradw.
                    if (osnovZaobustave < VarOsnovZaMinRad + minradw) {
                        SystemOut.println("-------------oVarOsnovZaMinRad-------=" + VarOsnovZaMinRad);
                        SystemOut.println("-------------minradw-------=" + minradw);
                        //procenat minradw u ukupnoj osnovi
                        double procMinradw = (osnovZaobustave - minradw - wtopli_iznos) * 100.0 / VarOsnovZaMinRad;
                        SystemOut.println("-------------procMinradw-------=" + procMinradw);
                        //razlika minradw koja ulazi u osnovu
                        double minradNaOsnovicuObustava = minradw * procMinradw / 100.0;
                        SystemOut.println("-------------razlikaMinrad-------=" + minradNaOsnovicuObustava);

                        osnovZaobustave = osnovZaobustave - minradw;
                        //razlika minrada ide u osnovu
                        osnovZaobustave = osnovZaobustave + minradNaOsnovicuObustava;
                        SystemOut.println("------------osnovZaobustave-razlikaMinrad-------=" + osnovZaobustave);
                    }
                    //procenat osnovice za obustave u ukupnoj osnovici (neto + topli obrok + avans)
                    double procenatOsnoviceZaObustave = osnovZaobustave * 100 / (netoiznosw + wtopli_iznos + VarIznosAvansa);
                    SystemOut.println("-------------osnovZaobustave bruto-------=" + osnovZaobustave);
                    SystemOut.println("-------------procenatOsnoviceZaObustave-------=" + procenatOsnoviceZaObustave);
                    double osnovicaZaPorezUkupna = (netoiznosw + wtopli_iznos + VarIznosAvansa) - minosnova_porezw - neoporeziv_novi;
                    SystemOut.println("-------------osnovicaZaPorezUkupna-------=" + osnovicaZaPorezUkupna);
                    double osnovicaZaPorezObustave = osnovZaobustave - minosnova_porezw - neoporeziv_novi;
                    SystemOut.println("-------------osnovicaZaPorezObustave-------=" + osnovicaZaPorezObustave);
                    //procenat osnovice koja ide na porez u ukupnoj osnovici za porez
                    double procenatOsnoviceZaPorez = osnovicaZaPorezObustave * 100.0 / osnovicaZaPorezUkupna;
                    SystemOut.println("-------------procenatOsnoviceZaPorez-------=" + procenatOsnoviceZaPorez);
                    //doprinosi koji padaju na osnovicu obustave
                    double doprinosi_obus = (VarIznosPorezaIzPlate - varIznosPoreza) * procenatOsnoviceZaObustave / 100.0;
                    SystemOut.println("-------------VarIznosPorezaIzPlate-------=" + VarIznosPorezaIzPlate);
                    SystemOut.println("-------------varIznosPoreza-------=" + varIznosPoreza);
                    SystemOut.println("-------------doprinosi_obus-------=" + doprinosi_obus);
                    osnovZaobustave = NumberUtil.round(osnovZaobustave - doprinosi_obus, 2);
                    // Tax is taken only while the base stays above minosnova_porezw plus
                    // neoporeziv_novi. A zero or negative taxable share takes no tax.
                    if (procenatOsnoviceZaPorez > 0) {
                        //porez u obustavi
                        double porez_obus = varIznosPoreza * procenatOsnoviceZaPorez / 100.0;
                        SystemOut.println("-------------porez_obus-------=" + porez_obus);
                        osnovZaobustave = NumberUtil.round(osnovZaobustave - porez_obus, 2);
                    }
                    SystemOut.println("-------------osnovZaobustave-neto-------=" + osnovZaobustave);
                } else {
                    // A base that reaches the full neto plus topli plus avans total bears all of
                    // VarIznosPorezaIzPlate with no proportion.
                    osnovZaobustave = NumberUtil.round(osnovZaobustave - VarIznosPorezaIzPlate, 2);
                }

            }
            SystemOut.println("-------------osnovZaobustave-333b-------=" + osnovZaobustave);
            SystemOut.println("-------------VarOsnovZaSindikat-111-------=" + VarOsnovZaSindikat);
            SystemOut.println("-------------osnovZaobustave-444-------=" + osnovZaobustave);
            SystemOut.println("-------------NA_PLATU_PREKO-111-------=" + c_obustave.getDoubleAtCol(j, "NA_PLATU_PREKO"));
            // The deduction applies only when the base is strictly above NA_PLATU_PREKO. On
            // equality nothing is deducted.
            if (osnovZaobustave > c_obustave.getDoubleAtCol(j, "NA_PLATU_PREKO")) {
                if (c_obustave.getBoolEunAtCol(j, "SINDIKAT")) {
                    // Union-flagged deductions apply only to workers whose own SINDIKAT flag is
                    // set. For others the amount stays 0.
                    if (c_radnici.getBoolEunAtCol(i, "SINDIKAT")) {
                        // obracun obustave iz sindikata
                        // ----------------------------------------------------------------------
                        if (c_obustave.getDoubleAtCol(j, "PROCENAT") != 0) {
                            // A non-zero PROCENAT takes a percent of the base, rounded to 2
                            // decimals, for example 2% of 1200.50 gives 24.01. Otherwise the fixed
                            // IZNOS is used.
                            obr_obus_iznos = NumberUtil.round((c_obustave.getDoubleAtCol(j, "PROCENAT") * osnovZaobustave / 100.0), 2);
                        } else {
                            obr_obus_iznos = c_obustave.getDoubleAtCol(j, "IZNOS");
                        }
                    }
                } else {
                    if (c_obustave.getDoubleAtCol(j, "PROCENAT") != 0) {
                        obr_obus_iznos = NumberUtil.round((c_obustave.getDoubleAtCol(j, "PROCENAT") * osnovZaobustave / 100.0), 2);
                    } else {
                        obr_obus_iznos = c_obustave.getDoubleAtCol(j, "IZNOS");
                    }
                }
            }
            SystemOut.println("-------------VarIznosObustava-111-------=" + VarIznosObustava);
            VarIznosObustava += obr_obus_iznos;
            // Company-level deductions that come to 0 leave no obr_obus row.
            if (obr_obus_iznos != 0) {
                dodajUslov("MESECID", mesecid);
                dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                dodajUslov("OBUSTAVAID", c_obustave.getIntAtCol(j, "ID"));
                dodajUpis("PROCENAT", c_obustave.getDoubleAtCol(j, "PROCENAT"));
                dodajUpis("IZNOS", obr_obus_iznos);
                insertTab("obr_obus");
            }
        }

        // pojedinacne obustave radnika koje vaze u obracunskom periodu
        // ----------------------------------------------------------------------
        ArrayList<Object> params_radobus = new ArrayList<Object>();
        // year*100+month gives one integer that orders by year then month, so a range can cross a
        // year end.
        params_radobus.add(godina * 100 + mesec);
        params_radobus.add(godina * 100 + mesec);
        params_radobus.add(rbob);
        params_radobus.add(c_radnici.getIntAtCol(i, "ID"));
        // Both bounds are inclusive, so a deduction is in force in its first and last month.
        String sql_radobus = "SELECT * FROM radobus "
                + " WHERE (GODINA_OD * 100 + MESEC_OD) <= ? "
                + " AND (GODINA_DO * 100 + MESEC_DO) >= ? "
                + " AND RBOB = ? AND RADNIKID = ?";
        CursorTableModel c_radobus = DataCollector.vratiKursorZa(sql_radobus, params_radobus);
        for (int r = 0; r < c_radobus.getRowCount(); r++) {
            double obr_obus_iznos = 0;
            String ziroracun = c_radobus.getStringAtCol(r, "ZIRORACUN");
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

            // This is the same base calculation as the company-level loop, and the two must be
            // changed together.
            if (Opcije.bruto) {
                if (osnovZaobustave < netoiznosw + wtopli_iznos + VarIznosAvansa) {
                    if (osnovZaobustave < VarOsnovZaMinRad + minradw) {
                        SystemOut.println("-------------oVarOsnovZaMinRad-------=" + VarOsnovZaMinRad);
                        SystemOut.println("-------------minradw-------=" + minradw);
                        //procenat minradw u ukupnoj osnovi
                        double procMinradw = (osnovZaobustave - minradw - wtopli_iznos) * 100.0 / VarOsnovZaMinRad;
                        SystemOut.println("-------------procMinradw-------=" + procMinradw);
                        //razlika minradw koja ulazi u osnovu
                        double minradNaOsnovicuObustava = minradw * procMinradw / 100.0;
                        SystemOut.println("-------------razlikaMinrad-------=" + minradNaOsnovicuObustava);

                        osnovZaobustave = osnovZaobustave - minradw;
                        //razlika minrada ide u osnovu
                        osnovZaobustave = osnovZaobustave + minradNaOsnovicuObustava;
                        SystemOut.println("------------osnovZaobustave-razlikaMinrad-------=" + osnovZaobustave);
                    }
                    //procenat osnovice za obustave u ukupnoj osnovici (neto + topli obrok + avans)
                    double procenatOsnoviceZaObustave = osnovZaobustave * 100 / (netoiznosw + wtopli_iznos + VarIznosAvansa);
                    SystemOut.println("-------------osnovZaobustave bruto-------=" + osnovZaobustave);
                    SystemOut.println("-------------procenatOsnoviceZaObustave-------=" + procenatOsnoviceZaObustave);
                    double osnovicaZaPorezUkupna = (netoiznosw + wtopli_iznos + VarIznosAvansa) - minosnova_porezw - neoporeziv_novi;
                    SystemOut.println("-------------osnovicaZaPorezUkupna-------=" + osnovicaZaPorezUkupna);
                    double osnovicaZaPorezObustave = osnovZaobustave - minosnova_porezw - neoporeziv_novi;
                    SystemOut.println("-------------osnovicaZaPorezObustave-------=" + osnovicaZaPorezObustave);
                    //procenat osnovice koja ide na porez u ukupnoj osnovici za porez
                    double procenatOsnoviceZaPorez = osnovicaZaPorezObustave * 100.0 / osnovicaZaPorezUkupna;
                    SystemOut.println("-------------procenatOsnoviceZaPorez-------=" + procenatOsnoviceZaPorez);
                    //doprinosi koji padaju na osnovicu obustave
                    double doprinosi_obus = (VarIznosPorezaIzPlate - varIznosPoreza) * procenatOsnoviceZaObustave / 100.0;
                    SystemOut.println("-------------VarIznosPorezaIzPlate-------=" + VarIznosPorezaIzPlate);
                    SystemOut.println("-------------varIznosPoreza-------=" + varIznosPoreza);
                    SystemOut.println("-------------doprinosi_obus-------=" + doprinosi_obus);
                    osnovZaobustave = NumberUtil.round(osnovZaobustave - doprinosi_obus, 2);
                    if (procenatOsnoviceZaPorez > 0) {
                        //porez u obustavi
                        double porez_obus = varIznosPoreza * procenatOsnoviceZaPorez / 100.0;
                        SystemOut.println("-------------porez_obus-------=" + porez_obus);
                        osnovZaobustave = NumberUtil.round(osnovZaobustave - porez_obus, 2);
                    }
                    SystemOut.println("-------------osnovZaobustave-neto-------=" + osnovZaobustave);
                } else {
                    osnovZaobustave = NumberUtil.round(osnovZaobustave - VarIznosPorezaIzPlate, 2);
                }

            }
            SystemOut.println("-------------VarOsnovZaSindikat-111a-------" + VarOsnovZaSindikat);
            SystemOut.println("-------------osnovZaobustave-444a-------" + osnovZaobustave);
            SystemOut.println("-------------NA_PLATU_PREKO-111a-------" + c_radobus.getDoubleAtCol(r, "NA_PLATU_PREKO"));
            if (osnovZaobustave > c_radobus.getDoubleAtCol(r, "NA_PLATU_PREKO")) {
                // The individual rule differs from the company-level one. Here a non-zero IZNOS
                // wins, and PROCENAT is used only when IZNOS is 0.
                if (c_radobus.getDoubleAtCol(r, "IZNOS") == 0) {
                    obr_obus_iznos = NumberUtil.round((c_radobus.getDoubleAtCol(r, "PROCENAT") * osnovZaobustave / 100.0), 2);
                    SystemOut.println("--------------------->>>>>>>>>>>>>>>>>>" + c_radobus.getDoubleAtCol(r, "PROCENAT") + "*"
                            + osnovZaobustave + "/100=" + obr_obus_iznos);
                } else {
                    obr_obus_iznos = c_radobus.getDoubleAtCol(r, "IZNOS");
                }
            }
            VarIznosObustava += obr_obus_iznos;
            SystemOut.println("-------------VarIznosObustava-222-------" + VarIznosObustava);

            // Individual deductions are written even when the amount is 0, unlike company-level
            // ones, and they also carry the worker's ZIRORACUN.
            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            dodajUslov("OBUSTAVAID", c_radobus.getIntAtCol(r, "OBUSTAVAID"));
            dodajUpis("PROCENAT", c_radobus.getDoubleAtCol(r, "PROCENAT"));
            dodajUpis("IZNOS", obr_obus_iznos);
            dodajUpis("ZIRORACUN", ziroracun);
            insertTab("obr_obus");
        }

    }

    // Obracun kredita
    void obracunKredita(CursorTableModel c_radnici, int i) {
        ArrayList<Object> params = new ArrayList<Object>();

        params = new ArrayList<Object>();
        params.add(mesecid);
        params.add(c_radnici.getIntAtCol(i, "ID"));
        String sql_sum_kredit = "SELECT sum(RATA) RATA "
                + " FROM radkred "
                + " WHERE MESECID = ? "
                + " AND RADNIKID = ? ";

        CursorTableModel c_sum_kredit = DataCollector.vratiKursorZa(sql_sum_kredit, params);
        // An empty result counts as no instalments this month.
        ukupan_iznoskreditaw = !c_sum_kredit.isEmpty() ? c_sum_kredit.getDoubleAtCol("RATA") : 0;
        // A row is written only when the instalments for the month sum to a non-zero amount.
        if (ukupan_iznoskreditaw != 0) {

            dodajUslov("MESECID", mesecid);
            dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
            dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
            dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
            // ODJELJENJEID is written only for the two Dodatak configurations checked here.
            if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
                dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(i, "ODJELJENJEID"));
            }
            dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
            dodajUpis("DELATNOSTID", c_radnici.getIntAtCol(i, "DELATNOSTID"));
            insertTab("radkred");
        }

    }

}
