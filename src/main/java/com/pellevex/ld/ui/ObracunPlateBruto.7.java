package com.pellevex.ld.ui;

import com.pellevex.basetools.db.Dodatak;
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

/**
 * Gross payroll calculation. Fields carry month settings and running per-worker amounts between
 * the two methods. Only obracunAvansaIsplata resets any of them, and only its four advance totals.
 */
public class ObracunPlateBruto extends IzvjestajMrezaFrame {

    private int godina = 0;
    private int mesec = 0;
    private int mesecid = 0;
    private double mesec_sati = 0;
    private double mesec_neoporeziv = 0;
    private double neoporezivw = 0;
    private double neoporeziv_novi = 0;
    private double mesec_minplata = 0;
    private double mesec_iznososlob = 0;
    private double mesec_pausal = 0;
    private double mesec_osnovobus = 0;
    private double mesec_iznososlbd = 0;
    private double varOsnovZaPorezBruto = 0;
    private double VarNeto = 0;
    double minosnova_porezw = 0;
    double brsatibolw = 0;
    double brsatiw = 0;
    double varOsnovZaPorez = 0;
    double bruto_procenat_porez = 0;
    double bruto_procenat = 0;
    double ben_iznos = 0;
    double wtopli_iznos = 0;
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

    /**
     * Computes each matching tax for worker row i and writes every nonzero amount to obr_porez.
     * The work is done on the local copy varOsnovZaPorez1, so varOsnovZaPorez keeps its value. The
     * fields neoporezivw and minosnova_porezw are overwritten here and later read by
     * obracunAvansaIsplata.
     */
    void obracunPoreza(CursorTableModel c_radnici, int i, String opstina_entitet) {
        double procenatPrijavljenihDana = 0;
        // Set only in version S when worked plus sick hours fall short of the month's hours, e.g.
        // 120 of 160 gives 75.00. Otherwise it is 0, which means no hour proration.
        double procenatPrijavljenihSati = (Opcije.verzija.equalsIgnoreCase("S") && ((brsatiw + brsatibolw) < mesec_sati)) ? NumberUtil.round(((brsatiw + brsatibolw) * 100) / mesec_sati, 2) : 0;
        SystemOut.println("procenatPrijavljenihSati----" + procenatPrijavljenihSati);
        // Outside version S, taxable workers who joined after the 1st, or left from the 1st up to
        // the day before month end, get prorated by days. Dates are built as zero-padded
        // dd.MM.yyyy strings.
        if (!Opcije.verzija.equalsIgnoreCase("S")
                && !c_radnici.getBoolEunAtCol(i, "POR_NE")
                && (c_radnici.getDateAtCol(i, "DATZAP").after(Util.strToDate("01." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina))
                || (c_radnici.getDateAtCol(i, "DATODL").after(Util.dateAddDays(Util.strToDate("01." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina), -1))
                && c_radnici.getDateAtCol(i, "DATODL").before(Util.strToDate(TextUtil.padLeft("" + Procedure.SetBrojDana(godina, mesec), 2, "0") + "." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina))))) {
            double mjesecBrojDana = Procedure.SetBrojDana(godina, mesec);
            Date datumOd = c_radnici.getDateAtCol(i, "DATZAP").after(Util.strToDate("01." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina))
                    ? c_radnici.getDateAtCol(i, "DATZAP")
                    : Util.strToDate("01." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina);
            // The leave date is used only when it falls inside the month before its last day;
            // otherwise the period runs to month end.
            Date datumDo = c_radnici.getDateAtCol(i, "DATODL").after(Util.dateAddDays(Util.strToDate("01." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina), -1))
                    && c_radnici.getDateAtCol(i, "DATODL").before(Util.strToDate(TextUtil.padLeft("" + (int) mjesecBrojDana, 2, "0") + "." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina))
                    ? c_radnici.getDateAtCol(i, "DATODL")
                    : Util.strToDate(TextUtil.padLeft("" + (int) mjesecBrojDana, 2, "0") + "." + TextUtil.padLeft("" + mesec, 2, "0") + "." + godina);
            // The +1 counts both end dates: a date difference of 19 gives 20 days, which is 66.67
            // percent of a 30-day month.
            double radnikBrojDana = Procedure.brojDanaOdDo(datumOd, datumDo) + 1;
            procenatPrijavljenihDana = NumberUtil.round(((radnikBrojDana * 100) / mjesecBrojDana), 2);
            SystemOut.println(" datumOd = " + datumOd);
            SystemOut.println(" datumDo = " + datumDo);
            SystemOut.println(" radnikBrojDana = " + radnikBrojDana);
            SystemOut.println(" procenatPrijavljenihDana = " + procenatPrijavljenihDana);
        }
        double varOsnovZaPorez1 = varOsnovZaPorez;
        SystemOut.println("--varOsnovZaPorez1 7------" + varOsnovZaPorez1);
        SystemOut.println("--varOsnovZaPorezBruto 7------" + varOsnovZaPorezBruto);
        SystemOut.println("--varOsnovZaPorez 7------" + varOsnovZaPorez);
        SystemOut.println("--netoiznosw 7------" + netoiznosw);
        // With mesec_osnovobus at 0, the base is raised to at least net plus tax from pay, less
        // ben_iznos and fzo_razlika.
        if ((mesec_osnovobus == 0) && (varOsnovZaPorez1 < ((VarNeto + VarIznosPorezaIzPlate) - ben_iznos - fzo_razlika))) {
            varOsnovZaPorez1 = (VarNeto + VarIznosPorezaIzPlate) - ben_iznos - fzo_razlika;
        }
        double dotacijaw1 = 0;
        double pom_mesec_minplata1 = 0;
        SystemOut.println("--c_radnici.getIntAtCol(i,'RADNISAT')------" + c_radnici.getDoubleAtCol(i, "RADNISAT"));
        // A nonzero RADNISAT is a percentage of the minimum pay, e.g. 50 of 1000 gives 500. Zero
        // means full minimum.
        if (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0) {
            pom_mesec_minplata1 = (mesec_minplata * c_radnici.getDoubleAtCol(i, "RADNISAT")) / 100;
        } else {
            pom_mesec_minplata1 = mesec_minplata;
        }
        SystemOut.println("--varOsnovZaPorez1 9------" + varOsnovZaPorez1);
        SystemOut.println("--pom_mesec_minplata1 9------" + pom_mesec_minplata1);
        // With dotacija, a worker not on sick leave whose net is below the scaled minimum has the
        // shortfall added to the base.
        if (Opcije.dotacija && !c_radnici.getBoolEunAtCol(i, "BOLOVANJE")) {
            if (netoiznosw < pom_mesec_minplata1) {
                dotacijaw1 = pom_mesec_minplata1 - netoiznosw;
                SystemOut.println("--dotacijaw1 9------" + dotacijaw1);
                varOsnovZaPorez1 = varOsnovZaPorez1 + dotacijaw1;
            }
        }
        SystemOut.println("--dotacijaw1 9------" + dotacijaw1);
        ArrayList<Object> params_porez1 = new ArrayList<Object>();
        params_porez1.add(Procedure.sifra_preduzeca);
        params_porez1.add(c_radnici.getIntAtCol(i, "OPSTINA"));
        // The base reduced in one row carries into the next, so later matching tax rows start from
        // an already reduced base.
        String sql_porez1 = "SELECT * FROM porez AS P  WHERE SIFRAP=? AND OPSTINA=?  AND POREZ='D'AND DODPRIM='N'  ";
        CursorTableModel c_porez1 = DataCollector.vratiKursorZa(sql_porez1, params_porez1);
        for (int x = 0; x < c_porez1.getRowCount(); x++) {
            double iznosporeza1 = 0;
            // Tax rows flagged BENEFICIJA apply only to workers who have BENEFICIJA.
            if (c_radnici.getBoolEunAtCol(i, "BENEFICIJA") || !c_porez1.getBoolEunAtCol(x, "BENEFICIJA")) {
                SystemOut.println("--varOsnovZaPorez1 10------" + varOsnovZaPorez1);
                SystemOut.println("--neoporezivw a------" + neoporezivw);
                // For BD, or when POR_NE is set, the allowance keeps whatever value the field
                // already held.
                if (!c_radnici.getBoolEunAtCol(i, "POR_NE") && !opstina_entitet.equalsIgnoreCase("BD")) {
                    neoporezivw = mesec_neoporeziv;
                }
                // NEOP_PROC with nonzero RADNISAT scales the allowance by RADNISAT; otherwise
                // short hours in version S prorate it by hours.
                if (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0 && !c_radnici.getBoolEunAtCol(i, "POR_NE")
                        && c_radnici.getBoolEunAtCol(i, "NEOP_PROC")) {
                    neoporezivw = (mesec_neoporeziv * c_radnici.getDoubleAtCol(i, "RADNISAT")) / 100;
                    SystemOut.println("--neoporezivw a1------" + neoporezivw);
                } else if ((procenatPrijavljenihSati != 0) && !c_radnici.getBoolEunAtCol(i, "POR_NE")) {
                    neoporezivw = (mesec_neoporeziv * procenatPrijavljenihSati) / 100;
                    neoporezivw = (mesec_neoporeziv / mesec_sati) * (brsatiw + brsatibolw);
                    SystemOut.println("procenatPrijavljenihSati----" + procenatPrijavljenihSati);
                    SystemOut.println("--neoporezivw 3------" + neoporezivw);
                    SystemOut.println("neoporezivw----" + neoporezivw);
                }
                // Day proration is applied on top of any hour or RADNISAT scaling.
                if (procenatPrijavljenihDana != 0) {
                    neoporezivw = (neoporezivw * procenatPrijavljenihDana) / 100;
                    SystemOut.println("--neoporezivw a2------" + neoporezivw);
                }
                if (neoporezivw > varOsnovZaPorez1) {
                    neoporezivw = NumberUtil.round(varOsnovZaPorez1, 2);
                    SystemOut.println("--neoporezivw a4------" + neoporezivw);
                }
                // Exemption = KOEFOSLOB times the per-coefficient amount, plus mesec_pausal only
                // for BD, plus KAMATE. For example, 1.5 × 300 + 0 + 0 = 450.
                minosnova_porezw = NumberUtil.round(c_radnici.getDoubleAtCol(i, "KOEFOSLOB") * (!(opstina_entitet.equalsIgnoreCase("BD")) ? mesec_iznososlob : mesec_iznososlbd) + (!(opstina_entitet.equalsIgnoreCase("BD")) ? 0 : mesec_pausal) + c_radnici.getDoubleAtCol(i, "KAMATE"), 4);
                // Capped so exemption plus allowance never exceed the base.
                if (minosnova_porezw > (varOsnovZaPorez1 - neoporezivw)) {
                    minosnova_porezw = NumberUtil.round(varOsnovZaPorez1 - neoporezivw, 2);
                }
                SystemOut.println("--c_radnici.getDoubleAtCol(i,'KOEFOSLOB')=----1-----" + c_radnici.getDoubleAtCol(i, "KOEFOSLOB"));
                SystemOut.println("--VarOsnovZaPorez1---------" + varOsnovZaPorez1);
                SystemOut.println("--neoporezivw---------" + neoporezivw);
                SystemOut.println("--minosnova_porezw---------" + minosnova_porezw);
                // RADNISAT scaling is applied after the cap, so it can only lower the exemption
                // further.
                if (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0) {
                    minosnova_porezw = (minosnova_porezw * c_radnici.getDoubleAtCol(i, "RADNISAT")) / 100;
                    SystemOut.println("--minosnova_porezw=--2-------" + minosnova_porezw);
                }
                SystemOut.println("--minosnova_porezw=3---------" + minosnova_porezw);
                // When the exemption exceeds the base, the exemption is cut to the base and the
                // base becomes 0.
                if (minosnova_porezw < varOsnovZaPorez1) {
                    varOsnovZaPorez1 = varOsnovZaPorez1 - minosnova_porezw;
                } else if (minosnova_porezw > varOsnovZaPorez1) {
                    minosnova_porezw = varOsnovZaPorez1;
                    varOsnovZaPorez1 = 0;
                } else {
                    varOsnovZaPorez1 = 0;
                }
                SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
                // The allowance is subtracted last and clamped so the base never goes negative.
                if (neoporezivw > varOsnovZaPorez1) {
                    neoporezivw = NumberUtil.round(varOsnovZaPorez1, 2);
                }
                if (varOsnovZaPorez1 >= neoporezivw) {
                    varOsnovZaPorez1 = varOsnovZaPorez1 - neoporezivw;
                } else {
                    varOsnovZaPorez1 = 0;
                }
                SystemOut.println("--neoporezivw 11------" + neoporezivw);
                SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
                SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
                // osnovica se uvećava za stopu poreza kad je bruto osnova ispod minimalne plate i neto iznosa
                if (!Opcije.dotacija) {
                    // The comparison uses the field pom_mesec_minplata, not the RADNISAT-scaled
                    // local value. For example, with a 10 percent rate a base of 1000 becomes
                    // 1100.
                    if (varOsnovZaPorezBruto < pom_mesec_minplata && varOsnovZaPorezBruto < VarNeto + VarIznosPorezaIzPlate) {
                        varOsnovZaPorez1 = (varOsnovZaPorez1 * (100 + c_porez1.getDoubleAtCol(x, "PROCENAT"))) / 100;
                    }
                }
                SystemOut.println("--varOsnovZaPorez1 11------" + varOsnovZaPorez1);
                // BEZPOREZA forces a zero tax, so no obr_porez row is written for this tax.
                if (c_radnici.getBoolEunAtCol(i, "BEZPOREZA")) {
                    varOsnovZaPorez1 = 0;
                }
                // Rounded to 2 places: 1100 × 10 / 100 = 110.00.
                iznosporeza1 = NumberUtil.round((varOsnovZaPorez1 * c_porez1.getDoubleAtCol(x, "PROCENAT")) / 100, 2);
                varIznosPoreza += iznosporeza1;
                // Zero taxes are not stored. MESECID, RADNIKID and POREZID are passed as
                // conditions, and the rest as written values.
                if ((iznosporeza1 != 0)) {
                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
                    dodajUslov("POREZID", c_porez1.getIntAtCol(x, "ID"));
                    dodajUpis("PROCENAT", c_porez1.getDoubleAtCol(x, "PROCENAT"));
                    dodajUpis("KOLONA", c_porez1.getIntAtCol(x, "KOLONA"));
                    dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
                    dodajUpis("IZNOS", iznosporeza1);
                    dodajUpis("OSNOV", varOsnovZaPorez1);
                    insertTab("obr_porez");
                }
                // Every amount goes into both totals, but only taxes without TERET count as tax
                // from pay. That total also feeds the base floor on the next call.
                VarIznosPoreza += iznosporeza1;
                // --da li je porez iz plate
                if (!c_porez1.getBoolEunAtCol(x, "TERET")) {
                    VarIznosPorezaIzPlate += iznosporeza1;
                }
            }
        }
    }

    /**
     * Splits each advance of the worker, in RBR order, into an exemption part and an allowance
     * part, using whatever remains of minosnova_porezw and neoporeziv_novi. It then stores bruto,
     * tax base and net back on the avans row.
     */
    void obracunAvansaIsplata(int aRadnikid) {
        avansBruto = 0;
        AvansPorOsnov = 0;
        VarIznosAvansa = 0;
        AvansAkontacija = 0;
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(mesecid);
        params.add(aRadnikid);
        double avansNeoporeziv = 0;
        double avansOslobiznos = 0;
        String sql_sum_avans = "SELECT RBR,IZNOS  FROM avans  WHERE MESECID = ?  AND RADNIKID = ? ORDER BY RBR";
        CursorTableModel c_avans_sve = DataCollector.vratiKursorZa(sql_sum_avans, params);
        for (int s = 0; s < c_avans_sve.getRowCount(); s++) {
            double iznosAvans = c_avans_sve.getDoubleAtCol(s, "IZNOS"); // iznos avansa
            double oslobAvans = 0;
            double oslob_porezAvans = 0;
            double neoporezAvans = 0;
            double bruto = iznosAvans;
            avansBruto += bruto;
            // A negative razlika means part of the exemption or allowance is still unused after
            // net, hot meal and earlier advances. For example, net 300 with exemption 450 gives
            // -150, so an advance of 200 takes 150 of exemption.
            double razlika = netoiznosw + wtopli_iznos + VarIznosAvansa - minosnova_porezw - neoporeziv_novi;
            SystemOut.println("--(VarIznosAvansa)--------=" + VarIznosAvansa);
            SystemOut.println("--(razlika)--------=" + razlika);
            SystemOut.println("--(AvansOslobiznos)--------=" + avansOslobiznos);
            // The exemption part is limited by the exemption left, the shortfall and the advance
            // itself.
            if (razlika < 0 && minosnova_porezw - avansOslobiznos > 0) {
                oslobAvans = Math.min(minosnova_porezw - avansOslobiznos, Math.min(Math.abs(razlika), iznosAvans));
                razlika += oslobAvans;
                avansOslobiznos += oslobAvans;
            }
            // The allowance part can use only what the exemption part left of this advance.
            if (razlika < 0 && neoporeziv_novi - avansNeoporeziv > 0) {
                neoporezAvans = Math.min(neoporeziv_novi - avansNeoporeziv, Math.min(Math.abs(razlika), (iznosAvans - oslobAvans)));
                avansNeoporeziv += neoporezAvans;
            }
            // Contributions apply to the full advance; tax applies only to the part not covered by
            // exemption or allowance.
            double doprinosiAvans = (bruto * bruto_procenat) / 100; // doprinosi iz avansa
            SystemOut.println("--(bruto)--------- = " + bruto);
            SystemOut.println("--(bruto_procenat)--------- = " + bruto_procenat);
            SystemOut.println("--(doprinosiAvans)--------- = " + doprinosiAvans);
            SystemOut.println("--(bruto_procenat_porez)--------- = " + bruto_procenat_porez);
            double porezosnovAvans = (iznosAvans - oslobAvans - neoporezAvans);
            double porezAvans = (porezosnovAvans * bruto_procenat_porez) / 100; // porez iz avansa
            double netoAvans = NumberUtil.round(iznosAvans - porezAvans - doprinosiAvans, 2);
            SystemOut.println("--(netoAvans)--------- = " + netoAvans);
            // The tax saved on the exemption part is stored only when Dodatak.zunsrs() holds.
            oslob_porezAvans = NumberUtil.round(((oslobAvans * bruto_procenat_porez) / 100), 2); // oslobođeni porez iz avansa
            // Added after razlika is computed, so each advance sees only the advances before it.
            VarIznosAvansa += iznosAvans;
            AvansPorOsnov += porezosnovAvans;
            AvansAkontacija += netoAvans;
            SystemOut.println("--(netoiznosw+wtopli_iznos)--------=" + (netoiznosw + wtopli_iznos));
            SystemOut.println("--(minosnova_porezw)---------=" + minosnova_porezw);
            SystemOut.println("--(neoporeziv_novi)---------=" + neoporeziv_novi);
            SystemOut.println("--(iznosAvans)---------=" + iznosAvans);
            SystemOut.println("--(razlika)---------=" + (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi));
            SystemOut.println("--(razlika2)---------=" + (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi - iznosAvans));
            SystemOut.println("--(razlika3)---------=" + (iznosAvans - (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi)));
            SystemOut.println("--(razlika4)---------=" + (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi + iznosAvans));
            SystemOut.println("--(oslobAvans)---------" + oslobAvans);
            SystemOut.println("--(neoporezAvans)---------=" + neoporezAvans);
            SystemOut.println("--((netoiznosw+wtopli_iznos)-minosnova_porezw-neoporeziv_novi)---------=" + (netoiznosw + wtopli_iznos - minosnova_porezw - neoporeziv_novi));
            SystemOut.println("--(iznosAvans-oslobAvans-neoporezAvans)---------=" + (iznosAvans - oslobAvans - neoporezAvans));
            // The row is keyed by month, RBR and worker, so each avans row is written once per
            // run.
            dodajUslov("MESECID", mesecid);
            dodajUslov("RBR", c_avans_sve.getIntAtCol(s, "RBR"));
            dodajUslov("RADNIKID", aRadnikid);
            dodajUpis("BRUTO", bruto);
            dodajUpis("OSLOBIZNOS", oslobAvans);
            if (Dodatak.zunsrs()) {
                dodajUpis("OSLOB_POREZ", oslob_porezAvans);
            }
            dodajUpis("NEOPOREZ", neoporezAvans);
            dodajUpis("POREZOSNOV", porezosnovAvans);
            dodajUpis("NETO", netoAvans);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            dodajUpis("DATUM_U", new Date());
            insertTab("avans");
        } // for avansa
    }
}
