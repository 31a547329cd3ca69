package com.pellevex.ld.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.NumberUtil;
import java.util.ArrayList;
import java.util.Date;

public class ObracunPlate extends IzvjestajMrezaFrame {

    private int mesecid = 0;
    private boolean mesec_plata_prije_oporezivanja = true;
    private double neoporeziv_novi = 0;
    double minosnova_porezw = 0;
    double bruto_procenat_porez = 0;
    double bruto_procenat = 0;
    double wtopli_iznos = 0;
    double netoiznosw = 0;

    double avansBruto = 0;
    double AvansPorOsnov = 0;
    double VarIznosAvansa = 0;
    double AvansAkontacija = 0;

    /**
     * Resets and refills the four advance totals for one worker in the current month. Rows in the
     * avans table are ordered by RBR, so earlier advances use up the allowances first.
     */
    void obracunAvansaIsplata(int aRadnikid) {
        avansBruto = 0;
        AvansPorOsnov = 0;
        VarIznosAvansa = 0;
        AvansAkontacija = 0;

        ArrayList<Object> param_values_avans = new ArrayList<>();
        param_values_avans.add(mesecid);
        param_values_avans.add(aRadnikid);

        if (mesec_plata_prije_oporezivanja || Opcije.bruto) {

            // These track how much of each allowance earlier rows already took. This keeps each
            // allowance at most once per worker and month across all advance rows.
            double AvansOslobiznos = 0;
            double AvansNeoporeziv = 0;

            // each advance row gets its own gross, exemption and tax base written back
            String sql_sum_avans = "SELECT RBR,IZNOS "
                    + " FROM avans "
                    + " WHERE MESECID = ? "
                    + " AND RADNIKID = ? "
                    + " ORDER BY RBR";
            CursorTableModel c_avans_sve = DataCollector.vratiKursorZa(sql_sum_avans, param_values_avans);

            double iznosAvans = 0;
            double porezosnovAvans = 0;
            double porezAvans = 0;
            double doprinosiAvans = 0;
            double netoAvans = 0;
            double razlika = 0;
            double bruto = 0;
            double oslobAvans = 0;
            double oslob_porezAvans = 0;
            double neoporezAvans = 0;

            for (int s = 0; s < c_avans_sve.getRowCount(); s++) {
                iznosAvans = c_avans_sve.getDoubleAtCol(s, "IZNOS");
                oslobAvans = 0;
                oslob_porezAvans = 0;
                neoporezAvans = 0;

                // A gross amount is taken as is. A net amount is grossed up, for example 700 with
                // 30% contributions and no tax gives 700 / 0.7 = 1000. With 10% tax it gives 700 /
                // (0.9 * 0.7) = 1111.11.
                bruto = Opcije.bruto ? iznosAvans : iznosAvans / ((1 - (mesec_plata_prije_oporezivanja
                        ? 0 : bruto_procenat_porez / 100.)) * (1 - bruto_procenat / 100.));
                avansBruto = avansBruto + bruto;
                // Only earlier advances count here, because VarIznosAvansa grows further down.
                // Negative razlika means regular pay plus earlier advances has not yet used up the
                // two allowances. Moving the VarIznosAvansa update above this line would count
                // each advance against itself.
                razlika = netoiznosw + wtopli_iznos + VarIznosAvansa - minosnova_porezw - neoporeziv_novi;
                SystemOut.println("--(VarIznosAvansa)--------=" + VarIznosAvansa);
                SystemOut.println("--(razlika)--------=" + razlika);
                SystemOut.println("--(AvansOslobiznos)--------=" + AvansOslobiznos);

                if (razlika < 0 && minosnova_porezw - AvansOslobiznos > 0) {
                    // The exemption is capped by what remains of it, by the shortfall and by the
                    // advance itself. With no other pay, 300 exemption, 200 non-taxable and an
                    // advance of 400, razlika is -500 and this takes 300.
                    oslobAvans = Math.min(minosnova_porezw - AvansOslobiznos, Math.min(Math.abs(razlika), iznosAvans));
                    razlika += oslobAvans;
                    AvansOslobiznos += oslobAvans;
                }

                if (razlika < 0 && neoporeziv_novi - AvansNeoporeziv > 0) {
                    // This runs after the exemption and sees the narrowed shortfall, -200 in that
                    // example. It is limited to what the exemption left of the advance, so it
                    // takes 100 and the tax base is 0.
                    neoporezAvans = Math.min(neoporeziv_novi - AvansNeoporeziv, Math
                            .min(Math.abs(razlika), iznosAvans - oslobAvans));
                    AvansNeoporeziv += neoporezAvans;
                }

                doprinosiAvans = bruto * bruto_procenat / 100.;
                SystemOut.println("--(bruto)--------- = " + bruto);
                SystemOut.println("--(bruto_procenat)--------- = " + bruto_procenat);
                SystemOut.println("--(doprinosiAvans)--------- = " + doprinosiAvans);
                SystemOut.println("--(bruto_procenat_porez)--------- = " + bruto_procenat_porez);

                porezosnovAvans = iznosAvans - oslobAvans - neoporezAvans;
                porezAvans = porezosnovAvans * bruto_procenat_porez / 100.;

                // Contributions are subtracted only when the amount is gross.
                netoAvans = NumberUtil.round(iznosAvans - porezAvans - (Opcije.bruto ? doprinosiAvans : 0), 2);
                SystemOut.println("--(netoAvans)--------- = " + netoAvans);
                oslob_porezAvans = NumberUtil.round(oslobAvans * bruto_procenat_porez / 100., 2);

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
            }
            // In this branch the totals come only from the per-row loop.
            return;
        }

        String sql_sum_avans = "SELECT sum(IZNOS) IZNOS "
                + " FROM avans "
                + " WHERE MESECID = ? "
                + " AND RADNIKID = ? ";

        CursorTableModel c_sum_avans = DataCollector.vratiKursorZa(sql_sum_avans, param_values_avans);

        // No advance rows give 0. The withheld amount then equals the sum.
        VarIznosAvansa = !c_sum_avans.isEmpty() ? c_sum_avans.getDoubleAtCol("IZNOS") : 0;
        AvansAkontacija = VarIznosAvansa;
        // mesec_plata_prije_oporezivanja is false here, so the tax rate always enters the divisor.
        // Without netoubruto, avansBruto and AvansPorOsnov stay 0.
        if (Opcije.netoubruto) {
            avansBruto = VarIznosAvansa / ((1 - (mesec_plata_prije_oporezivanja ? 0
                    : bruto_procenat_porez / 100.)) * (1 - bruto_procenat / 100.));
            AvansPorOsnov = avansBruto - avansBruto * bruto_procenat / 100.;
        }
    }
}
