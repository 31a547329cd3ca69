/*
 * Factory methods that attach a BrowseListener to a JTextField, each over one lookup table, so the
 * field can pick a code from a register. Most calls pass the table, the SIFRA key column, the
 * columns to show, a WHERE fragment with its value, the application and a "registar." key. Several
 * restrict rows through Procedure.sifra_preduzeca, which is read anew on every call. Overloads
 * that take a Potvrda forward it as an extra last argument. poveziBrowseSema differs: it rebinds
 * an existing field through static calls instead of returning a listener.
 */
package com.pellevex.ld.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.ld.db.Procedure;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.util.Nazivi;

import javax.swing.JTextField;

public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {

    public KeyListeners() {
    }

    /**
     * Limits delatnost rows to those whose SIFRAP matches Procedure.sifra_preduzeca.
     */
    public static BrowseListener browseDelatnost(JTextField aTxtSifraBrowse,
            Application aApp) {

        return new BrowseListener(aTxtSifraBrowse, "delatnost",
                "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=",
                    Integer.valueOf(Procedure.sifra_preduzeca)}, aApp, "registar.djelatnosti");
    }

    /**
     * Same radnici lookup as the two-argument overload, also forwarding aPotvrda; the shown
     * columns include OTPUST and DATODL next to the name parts.
     */
    public static BrowseListener browseRadnici(JTextField aTxtSifraBrowse,
            Application aApp, Potvrda aPotvrda) {

        return new BrowseListener(aTxtSifraBrowse, "radnici",
                "SIFRA", new String[]{"PREZIME", "OTAC", "IME", "OTPUST", "DATODL"},
                new Object[]{"WHERE SIFRAP=", Integer.valueOf(Procedure.sifra_preduzeca)},
                aApp, "registar.radnici", aPotvrda);
    }

    /**
     * Company-filtered org lookup showing only NAZIV.
     */
    public static BrowseListener browseOrg(JTextField aTxtSifraBrowse,
            Application aApp) {

        return new BrowseListener(aTxtSifraBrowse, "org",
                "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=",
                    Integer.valueOf(Procedure.sifra_preduzeca)}, aApp, "registar.organizacione");
    }

    /**
     * Shows ZIRORAC next to NAZIV and applies the same SIFRAP filter as the other company-bound
     * lookups.
     */
    public static BrowseListener browseIsplata(JTextField aTxtSifraBrowse,
            Application aApp) {

        return new BrowseListener(aTxtSifraBrowse, "isplata",
                "SIFRA", new String[]{"NAZIV", "ZIRORAC"}, new Object[]{"WHERE SIFRAP=",
                    Integer.valueOf(Procedure.sifra_preduzeca)}, aApp, "registar.način_isplata");
    }

    /**
     * Two-argument form of the radnici lookup, with the same columns and SIFRAP filter but no
     * Potvrda.
     */
    public static BrowseListener browseRadnici(JTextField aTxtSifraBrowse,
            Application aApp) {

        return new BrowseListener(aTxtSifraBrowse, "radnici",
                "SIFRA", new String[]{"PREZIME", "OTAC", "IME", "OTPUST", "DATODL"},
                new Object[]{"WHERE SIFRAP=", Integer.valueOf(Procedure.sifra_preduzeca)}, aApp, "registar.radnici");
    }

    /**
     * Passes null instead of a filter, so vrstasati rows are not restricted by SIFRAP.
     */
    public static BrowseListener browseVrstaSati(JTextField aTxtSifraBrowse,
            Application aApp) {

        return new BrowseListener(aTxtSifraBrowse, "vrstasati",
                "SIFRA", new String[]{"NAZIV", "PROCENAT", "IZNOSOM", "SAMOSTALNI",
                    "MINRAD", "STIM", "TOPLI"}, null, aApp,
                "registar.vrsta_sati");
    }

    /**
     * As the two-argument browseVrstaSati, with aPotvrda forwarded.
     */
    public static BrowseListener browseVrstaSati(JTextField aTxtSifraBrowse,
            Application aApp, Potvrda aPotvrda) {

        return new BrowseListener(aTxtSifraBrowse, "vrstasati",
                "SIFRA", new String[]{"NAZIV", "PROCENAT", "IZNOSOM", "SAMOSTALNI",
                    "MINRAD", "STIM", "TOPLI"}, null, aApp,
                "registar.vrsta_sati", aPotvrda);
    }

    /**
     * Uses the shorter constructor form, which takes a single display column and no filter
     * argument.
     */
    public static BrowseListener browseNeoporezivaPrimanja(JTextField aTxtSifraBrowse,
            Application aApp) {

        return new BrowseListener(aTxtSifraBrowse, "NEOPOREZIVO_PRIMANJE",
                "SIFRA", "NAZIV", aApp,
                "registar.neoporezivo_primanje");
    }

    /**
     * Same shorter form as browseNeoporezivaPrimanja: key SIFRA, one NAZIV column, no SIFRAP
     * filter.
     */
    public static BrowseListener browseBeneficije(JTextField aTxtSifraBrowse,
            Application aApp) {

        return new BrowseListener(aTxtSifraBrowse, "beneficije",
                "SIFRA", "NAZIV", aApp,
                "registar.beneficija");
    }

    /**
     * Again the unfiltered single-column form, here over otplata.
     */
    public static BrowseListener browseOtplata(JTextField aTxtSifraBrowse,
            Application aApp) {

        return new BrowseListener(aTxtSifraBrowse, "otplata",
                "SIFRA", "NAZIV", aApp,
                "registar.otplata");
    }

    /**
     * Company-filtered like delatnost, over kredit.
     */
    public static BrowseListener browseKredit(JTextField aTxtSifraBrowse,
            Application aApp) {

        return new BrowseListener(aTxtSifraBrowse, "kredit",
                "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=",
                    Integer.valueOf(Procedure.sifra_preduzeca)}, aApp, "registar.krediti");
    }

    /**
     * Company-filtered lookup over obustave, showing NAZIV.
     */
    public static BrowseListener browseObustave(JTextField aTxtSifraBrowse,
            Application aApp) {

        return new BrowseListener(aTxtSifraBrowse, "obustave",
                "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=",
                    Integer.valueOf(Procedure.sifra_preduzeca)}, aApp, "registar.obustave");
    }

    /**
     * Queries komt under the alias K, so every column carries the K. prefix, and
     * Nazivi.MJESTO(false) is appended after the MJESTO column name.
     */
    public static BrowseListener browseKomtPlate(JTextField aTxtSifraBrowse,
            Application aApp) {
        // When Opcije.komtpred is false, the filter is a single space, so no SIFRAP restriction
        // applies.
        return new BrowseListener(aTxtSifraBrowse, "komt AS K", "K.SIFRA",
                new String[]{"K.NAZIV", "K.MJESTO "+Nazivi.MJESTO(false), "K.ADRESA", "K.TEL", "K.ZIRORAC"},
                Opcije.komtpred ? new Object[]{"WHERE SIFRAP=", Integer.valueOf(Procedure.sifra_preduzeca)} : new Object[]{" "}, aApp,
                "registar.komitenti");
    }

    /**
     * Unlike the other methods, this one returns nothing and filters vezaplate by the caller's aDL
     * rather than by company. Where the others pass a registar key, it passes null.
     */
    public static void poveziBrowseSema(JTextField aTxtSifraBrowse, int aDL,
            Application aApp, Potvrda aPotvrda) {

        // razvezi runs before povezi, so each call replaces the field's binding with one built for
        // the current aDL.
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "vezaplate AS V", "V.SEMA",
                new String[]{"V.DL", "V.VRSTA", "V.STRANA", "V.KONT"}, new Object[]{"WHERE V.DL = ",
                    Integer.valueOf(aDL)}, aApp, null, aPotvrda);
    }
    
    /**
     * Company-filtered lookup over katcenrad, showing NAZIV.
     */
    public static BrowseListener browseKatCenRad(JTextField aTxtSifraBrowse,
            Application aApp) {

        return new BrowseListener(aTxtSifraBrowse, "katcenrad",
                "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Integer.valueOf(Procedure.sifra_preduzeca)}, aApp, "registar.kategorija");
    }
}
