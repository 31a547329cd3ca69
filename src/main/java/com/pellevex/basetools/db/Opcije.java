/*
 * Holds the program options as static fields shared by the whole program and fills them from the
 * opcije table of the current schema. citajOpcije runs the query and postaviOpcije copies the
 * row's columns into the fields: text, int, double and yes/no switches. Fields not filled there
 * are set elsewhere and keep their value. The fields are only ever overwritten, so whatever an
 * earlier read set remains when a later read finds no row.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;

/**
 * Program options, held in static fields. citajOpcije() fills them at login from the single row
 * of the table opcije in the chosen schema (one column per field, named like the field in upper
 * case; switches are stored as 'D'/'N' the same way as opcijepom.OPCIJA).
 * <p>
 * Not read from opcije: aplikacija and verzija (set by the start class), verzija_datum (set by
 * Application), showConsole, specijalniEfekti and replikacija (from ./JSet.properties) and demo
 * (set by the login dialog). Without a row every field keeps its initial value.
 */
public class Opcije {

    /** Name of the running program, e.g. "LD". Set by the start class. */
    public static String aplikacija = "";
    /** Version letter, e.g. "B" or "S". Set by the start class. */
    public static String verzija = "";
    public static String verzija_datum = "";

    public static boolean showConsole = false;
    public static boolean specijalniEfekti = false;
    public static boolean replikacija = false;
    public static boolean demo = false;

    /** MySQL data directory, ends with a slash; empty means no archiving at login. */
    public static String staragod = "";
    /** Folder for the archive zip files. */
    public static String arhiva = "";
    public static String lok_ke = "";
    public static String lprenos = "";
    public static String linkZaSajt = "";
    public static String automatskoPreuzimanjeVerzijeURL = "";

    /**
     * The action buttons compare izgled with 1 to choose between themed icons with tooltips and
     * text captions, so every other value gives the caption layout.
     */
    public static int izgled = 0;
    public static int backred = 0;
    /** Viewer zoom in percent, 0 keeps the viewer default. */
    public static double zoom = 0;

    public static boolean prikazReklameIAnalitika = false;
    public static boolean mailSaIzvjestaja = false;

    public static boolean bruto = false;
    public static boolean netoubruto = false;
    public static boolean start = false;
    public static boolean gsatnica = false;
    public static boolean mr_sat = false;
    public static boolean stim_u_mr = false;
    public static boolean topli_u_mr = false;
    public static boolean dotacija = false;
    public static boolean viseGodina = false;

    public static boolean mesecpred = false;
    public static boolean komtpred = false;
    public static boolean kontpred = false;
    public static boolean porezpred = false;
    public static boolean prevozpred = false;
    public static boolean orgpred = false;
    public static boolean rjpred = false;
    public static boolean grupapred = false;
    public static boolean podgrupapred = false;
    public static boolean nomenpred = false;
    public static boolean jedpred = false;
    public static boolean lokacijapred = false;
    public static boolean osnovnapred = false;
    public static boolean amorpred = false;
    public static boolean uvecpred = false;
    public static boolean trosakpred = false;
    public static boolean pospred = false;

    public static boolean fin_vk = false;
    public static boolean robnomat = false;
    public static boolean apoteka = false;
    public static boolean serija = false;
    public static boolean rabat_cena = false;
    public static boolean kasa_rabat = false;
    public static boolean kasa_sto = false;

    /**
     * Reads the options of the current schema (Procedure.baza). Called at login before the user
     * check.
     */
    public static void citajOpcije() {
        // vratiKursorZa runs the query with null as its second argument. The result goes straight
        // to postaviOpcije, which also handles a null cursor.
        CursorTableModel kursor = DataCollector.vratiKursorZa("SELECT * FROM opcije", null);
        postaviOpcije(kursor);
    }

    /**
     * Copies the first row of the cursor into the fields. An empty (or missing) cursor leaves
     * them as they are.
     */
    static void postaviOpcije(CursorTableModel kursor) {
        // Returning here keeps every field at its current value. On a first read these are the
        // initial defaults. On a later read they are the earlier values, so options read from one
        // schema remain after a read that finds an empty table.
        if (kursor == null || kursor.isEmpty()) {
            SystemOut.println("Opcije: tabela opcije je prazna");
            return;
        }
        // Column names are the field names in upper case; for example, linkZaSajt is read from
        // LINKZASAJT. A renamed field needs its column name changed here as well.
        staragod = kursor.getStringAtCol("STARAGOD");
        arhiva = kursor.getStringAtCol("ARHIVA");
        lok_ke = kursor.getStringAtCol("LOK_KE");
        lprenos = kursor.getStringAtCol("LPRENOS");
        linkZaSajt = kursor.getStringAtCol("LINKZASAJT");
        automatskoPreuzimanjeVerzijeURL = kursor.getStringAtCol("AUTOMATSKOPREUZIMANJEVERZIJEURL");

        izgled = kursor.getIntAtCol("IZGLED");
        backred = kursor.getIntAtCol("BACKRED");
        // zoom is the only double option; it is read with getDoubleAtCol.
        zoom = kursor.getDoubleAtCol("ZOOM");

        // From here on every field is a yes/no switch read with getBoolEunAtCol. A new switch
        // needs both a field above and a line here; without the line it silently keeps its initial
        // false.
        prikazReklameIAnalitika = kursor.getBoolEunAtCol("PRIKAZREKLAMEIANALITIKA");
        mailSaIzvjestaja = kursor.getBoolEunAtCol("MAILSAIZVJESTAJA");

        bruto = kursor.getBoolEunAtCol("BRUTO");
        netoubruto = kursor.getBoolEunAtCol("NETOUBRUTO");
        start = kursor.getBoolEunAtCol("START");
        gsatnica = kursor.getBoolEunAtCol("GSATNICA");
        mr_sat = kursor.getBoolEunAtCol("MR_SAT");
        stim_u_mr = kursor.getBoolEunAtCol("STIM_U_MR");
        topli_u_mr = kursor.getBoolEunAtCol("TOPLI_U_MR");
        dotacija = kursor.getBoolEunAtCol("DOTACIJA");
        viseGodina = kursor.getBoolEunAtCol("VISEGODINA");

        mesecpred = kursor.getBoolEunAtCol("MESECPRED");
        komtpred = kursor.getBoolEunAtCol("KOMTPRED");
        kontpred = kursor.getBoolEunAtCol("KONTPRED");
        porezpred = kursor.getBoolEunAtCol("POREZPRED");
        prevozpred = kursor.getBoolEunAtCol("PREVOZPRED");
        orgpred = kursor.getBoolEunAtCol("ORGPRED");
        rjpred = kursor.getBoolEunAtCol("RJPRED");
        grupapred = kursor.getBoolEunAtCol("GRUPAPRED");
        podgrupapred = kursor.getBoolEunAtCol("PODGRUPAPRED");
        nomenpred = kursor.getBoolEunAtCol("NOMENPRED");
        jedpred = kursor.getBoolEunAtCol("JEDPRED");
        lokacijapred = kursor.getBoolEunAtCol("LOKACIJAPRED");
        osnovnapred = kursor.getBoolEunAtCol("OSNOVNAPRED");
        amorpred = kursor.getBoolEunAtCol("AMORPRED");
        uvecpred = kursor.getBoolEunAtCol("UVECPRED");
        trosakpred = kursor.getBoolEunAtCol("TROSAKPRED");
        pospred = kursor.getBoolEunAtCol("POSPRED");

        fin_vk = kursor.getBoolEunAtCol("FIN_VK");
        robnomat = kursor.getBoolEunAtCol("ROBNOMAT");
        apoteka = kursor.getBoolEunAtCol("APOTEKA");
        serija = kursor.getBoolEunAtCol("SERIJA");
        rabat_cena = kursor.getBoolEunAtCol("RABAT_CENA");
        kasa_rabat = kursor.getBoolEunAtCol("KASA_RABAT");
        kasa_sto = kursor.getBoolEunAtCol("KASA_STO");
    }
}
