package com.pellevex.osnova.registri;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;

import nove.pomocne.ProgresDijalog;

/**
 * Frame that brings an existing database schema into the expected column layout. The dijalog and
 * procenat fields hold progress state shared between steps, so procenat keeps counting across
 * calls.
 */
public class UpdateBaze extends IzvjestajFrame {

    /**
     * Must be assigned before izmjenaPolja runs, because that method calls postaviProcenat on it
     * without a null check.
     */
    ProgresDijalog dijalog = null;
    /**
     * Next progress value to report. Each postaviProcenat call reports the current value and then
     * increments it, so the first step reports 0.
     */
    int procenat = 0;

    /**
     * Checks the existing database columns and adjusts their types, lengths, defaults and
     * collations where they differ from the expected layout, reporting progress while doing so.
     */
    void izmjenaPolja(String encoding) {
        //imaju promjenu sa float na double
        String sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'IZPDV'");
        CursorTableModel c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

        // An empty result means the column does not exist. The fallbacks equal the targets 18 and
        // 4, so a missing column passes the check below and no ALTER is issued for it. Every
        // precision and scale check in this method uses fallbacks equal to its targets in the same
        // way.
        int numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 18;

        int numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 4;

        // This method reports eight progress steps. With procenat starting at 0, they carry the
        // values 0 through 7.
        dijalog.postaviProcenat(procenat++);

        // Both values must match. A column at double(18,2) or double(16,4) is altered, and only
        // double(18,4) is left as it is.
        if (numPrec != 18 || numSc != 4) {
            DataDoCode.izvrsiKod("alter table `promets` change `IZPDV` `IZPDV` double(18,4) default '0.000' NOT NULL");
        }

        // The PDV_DOD widening to five characters applies only when Opcije.verzija equals "S",
        // ignoring case. The same condition guards the knjizna_obavijest, kif, kuf, nal and
        // dokumenti blocks below.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promet' AND COLUMN_NAME = 'PDV_DOD'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            // Unlike the numeric checks, an empty result counts as a mismatch here. A missing
            // column gives false, so the ALTER below is still issued. Any length other than
            // exactly 5, shorter or longer, also triggers it.
            boolean promet_pdvDod_5 = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 5 : false;
            if (!promet_pdvDod_5) {

                // The collation name is built from the encoding argument, so "utf8" gives
                // utf8_general_ci. The default is a single space, and the column becomes NOT NULL.
                DataDoCode.izvrsiKod("alter table `promet`  change `PDV_DOD` `PDV_DOD` varchar (5) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }

        //knjizne obavijesti
        if (Opcije.verzija.equalsIgnoreCase("S")) {

            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='knjizna_obavijest' AND COLUMN_NAME = 'PDV_DOD'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            boolean ko_pdvDod_5 = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 5 : false;
            if (!ko_pdvDod_5) {

                DataDoCode.izvrsiKod("alter table `knjizna_obavijest`  change `PDV_DOD` `PDV_DOD` varchar (5) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }

        //kif
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='kif' AND COLUMN_NAME = 'PDV_DOD'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            boolean promet_pdvDod_5_kif = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 5 : false;
            if (!promet_pdvDod_5_kif) {
                DataDoCode.izvrsiKod("alter table `kif`  change `PDV_DOD` `PDV_DOD` varchar (5) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }

        //kuf
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='kuf' AND COLUMN_NAME = 'PDV_DOD'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            boolean promet_pdvDod_5_kuf = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 5 : false;
            if (!promet_pdvDod_5_kuf) {
                DataDoCode.izvrsiKod("alter table `kuf`  change `PDV_DOD` `PDV_DOD` varchar (5) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }
        // nal
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='nal' AND COLUMN_NAME = 'PDV_DOD'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            boolean promet_pdvDod_5_n = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 5 : false;
            if (!promet_pdvDod_5_n) {
                DataDoCode.izvrsiKod("alter table `nal`  change `PDV_DOD` `PDV_DOD` varchar (5) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }

        //dokumenti 
        if (Opcije.verzija.equalsIgnoreCase("S")) {

            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='dokumenti' AND COLUMN_NAME = 'PDV_DOD'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            boolean promet_pdvDod_5_n = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 5 : false;
            if (!promet_pdvDod_5_n) {

                DataDoCode.izvrsiKod("alter table `dokumenti`  change `PDV_DOD` `PDV_DOD` varchar (5) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }
        //mail
        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='mail' AND COLUMN_NAME = 'MAIL'");
        c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

        // Same rule as for PDV_DOD. Only a length of exactly 800 skips the ALTER, and a missing
        // column does not skip it.
        boolean mail_mail_800 = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 800 : false;
        if (!mail_mail_800) {

            DataDoCode.izvrsiKod("alter table `mail`  change `MAIL` `MAIL` varchar (800) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        //#### ZADANI BROJ DECIMALA               treba da bude po defaultu 3  #############
        sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'RAZCEN'");
        c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

        numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 8;

        numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 3;
        if (numPrec != 8 || numSc != 3) {

            DataDoCode.izvrsiKod("alter table `promets` change `RAZCEN` `RAZCEN` double(8,3) default '0.000' NOT NULL");
        }
        //PROSJECNA_NABAVNA_5_DECIMALA - FAKTCEN I NABCEN
        if (Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA)) {
            // If ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA is also on, its block further down runs later
            // and re-reads these two promets columns. Its double(13,n) layout is then what
            // remains.
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'FAKTCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 20;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 5;

            // Only the scale is compared, and the precision found in the schema is reused. For
            // example, double(20,4) becomes double(20,5). A missing column falls back to scale 5
            // and is skipped.
            if (numSc != 5) {
                DataDoCode.izvrsiKod("alter table `promets` change `FAKTCEN` `FAKTCEN` double(" + numPrec + ",5) default '0.00000' NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'NABCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 20;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 5;

            if (numSc != 5) {
                DataDoCode.izvrsiKod("alter table `promets` change `NABCEN` `NABCEN` double(" + numPrec + ",5) default '0.00000' NOT NULL");
            }
        }

        //TENDER
        if (Opcija.ukljuceno(Opcija.TENDER)) {
            // TENDER sets promets.MALCEN, cenovnik.PRODCENA and predracs.MALCEN to double(13,6).
            // The ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA block that follows re-checks these same three
            // columns, so with both options on, that block's scale wins.
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'MALCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 6;

            if (numPrec != 13 || numSc != 6) {

                DataDoCode.izvrsiKod("alter table `promets` change `MALCEN` `MALCEN` double(13,6) default '0.000000' NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='cenovnik' AND COLUMN_NAME = 'PRODCENA'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 6;

            if (numPrec != 13 || numSc != 6) {
                DataDoCode.izvrsiKod("alter table `cenovnik` change `PRODCENA` `PRODCENA` double(13,6) default '0.000000' NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'MALCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;

            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 6;

            if (numPrec != 13 || numSc != 6) {
                DataDoCode.izvrsiKod("alter table `predracs` change `MALCEN` `MALCEN` double(13,6) default '0.000000' NOT NULL");
            }
        }

        //ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA
        if (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
            // Precision is fixed at 13, and the target scale comes from the option's integer
            // value. For example, a value of 4 makes each listed column double(13,4). Each column
            // is re-read from the schema, so columns already at that layout are skipped.
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'FAKTCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            // Falling back to the option's own value keeps a missing column from being altered.
            // The value is fetched from Opcija on every use rather than held in a local.
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                // The default literal is derived from "0." and the same decimal count through
                // TextUtil.padRight.
                DataDoCode.izvrsiKod("alter table `promets` change `FAKTCEN` `FAKTCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");

            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'NABCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `promets` change `NABCEN` `NABCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'MALCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `promets` change `MALCEN` `MALCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'STARA'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `promets` change `STARA` `STARA` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='cenovnik' AND COLUMN_NAME = 'NABCENA'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `cenovnik` change `NABCENA` `NABCENA` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='cenovnik' AND COLUMN_NAME = 'PRODCENA'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `cenovnik` change `PRODCENA` `PRODCENA` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }
            // predracs FAKTCEN and NABCEN are checked again by the PROSJECNA_NABAVNA_5_DECIMALA
            // block after this one. With both options on and this option's value other than 5,
            // that later block changes the scale to 5 and keeps the precision 13 set here.
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'FAKTCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `predracs` change `FAKTCEN` `FAKTCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'NABCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `predracs` change `NABCEN` `NABCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'MALCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `predracs` change `MALCEN` `MALCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='komt_cena' AND COLUMN_NAME = 'CIJENA'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `komt_cena` change `CIJENA` `CIJENA` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='popiss' AND COLUMN_NAME = 'FAKTCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `popiss` change `FAKTCEN` `FAKTCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='popiss' AND COLUMN_NAME = 'NABCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `popiss` change `NABCEN` `NABCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='popiss' AND COLUMN_NAME = 'MALCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `popiss` change `MALCEN` `MALCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }

        }
        // fakt.IZNOSPOR is checked regardless of any option, against double(18,4).
        sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='fakt' AND COLUMN_NAME = 'IZNOSPOR'");
        c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

        numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 18;
        numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 4;

        if (numPrec != 18 || numSc != 4) {

            DataDoCode.izvrsiKod("alter table `fakt` change `IZNOSPOR` `IZNOSPOR` double(18,4) default '0.0000' NOT NULL");
        }

        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='nal' AND COLUMN_NAME = 'VAL'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 12;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 6;

            if (numPrec != 12 || numSc != 6) {

                DataDoCode.izvrsiKod("alter table `nal` change `VAL` `VAL` double(12,6) default '0.000000' NOT NULL");
            }
        }
        sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='nal' AND COLUMN_NAME = 'PROMETID'");
        CursorTableModel c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        // The type name is compared ignoring case, and a missing column gives false. So the CHANGE
        // is also issued when PROMETID is absent. Any type other than bigint, including int, is
        // widened to BIGINT(14).
        boolean nalPrometidLong = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("bigint") : false;

        if (!nalPrometidLong) {

            DataDoCode.izvrsiKod("alter table `nal` CHANGE `PROMETID` `PROMETID` BIGINT(14) DEFAULT '0' NOT NULL");
        }

        //predracs
        if (Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA)) {
            // Same scale-only rule as for promets above. The existing precision is kept, and only
            // a scale other than 5 triggers the ALTER.
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'FAKTCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 20;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 5;

            if (numSc != 5) {
                DataDoCode.izvrsiKod("alter table `predracs` change `FAKTCEN` `FAKTCEN` double(" + numPrec + ",5) default '0.00000' NOT NULL");
            }
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'NABCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 20;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 5;
            if (numSc != 5) {
                DataDoCode.izvrsiKod("alter table `predracs` change `NABCEN` `NABCEN` double(" + numPrec + ",5) default '0.00000' NOT NULL");
            }
        }
        sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'ULPDVTROS'");
        c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

        numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 10;
        numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 3;

        // Only the scale is compared, and the precision is kept as found. A missing column falls
        // back to scale 3 and is left untouched.
        if (numSc != 3) {
            DataDoCode.izvrsiKod("alter table `predracs` change `ULPDVTROS` `ULPDVTROS` double(" + numPrec + ",3) default '0.000' NOT NULL");
        }

        dijalog.postaviProcenat(procenat++);

        // From here on, many column changes are issued on every run without first checking the
        // current type. This statement gives all five promet date columns the default
        // '0001-01-01'.
        DataDoCode.izvrsiKod("alter table `promet` change `DPOR` `DPOR` date  DEFAULT '0001-01-01' NOT NULL ,"
                + "change `DPO` `DPO` date  DEFAULT '0001-01-01' NOT NULL ,"
                + "change `VALUTA` `VALUTA` date  DEFAULT '0001-01-01' NOT NULL,"
                + "change `DPOZBIRNI` `DPOZBIRNI` date  DEFAULT '0001-01-01' NOT NULL,"
                + "change `VALUTAZBIR` `VALUTAZBIR` date  DEFAULT '0001-01-01' NOT NULL");

        // After the column change, rows still holding the zero date '0000-00-00' are moved to the
        // new default. Each statement handles one column.
        DataDoCode.izvrsiKod("update `promet` set DPOR='0001-01-01' where DPOR='0000-00-00'");
        DataDoCode.izvrsiKod("update `promet` set DPO='0001-01-01' where DPO='0000-00-00'");
        DataDoCode.izvrsiKod("update `promet` set VALUTA='0001-01-01' where VALUTA='0000-00-00'");
        DataDoCode.izvrsiKod("update `promet` set DPOZBIRNI='0001-01-01' where DPOZBIRNI='0000-00-00'");
        DataDoCode.izvrsiKod("update `promet` set VALUTAZBIR='0001-01-01' where VALUTAZBIR='0000-00-00'");

        // Only the zero values of promets.DATUM_I are rewritten here. Its column type is not
        // changed in this method.
        DataDoCode.izvrsiKod("update `promets` set DATUM_I='0001-01-01 00:00:00' where DATUM_I='0000-00-00 00:00:00'");

        // lager DATUL and DATIZ follow the same order: first the type and default change, then the
        // zero-date rewrite.
        DataDoCode.izvrsiKod("alter table `lager` change `DATUL` `DATUL` date  DEFAULT '0001-01-01' NOT NULL ,change `DATIZ` `DATIZ` date  DEFAULT '0001-01-01' NOT NULL");

        DataDoCode.izvrsiKod("update `lager` set DATUL='0001-01-01' where DATUL='0000-00-00'");
        DataDoCode.izvrsiKod("update `lager` set DATIZ='0001-01-01' where DATIZ='0000-00-00'");
        // prometb mixes a date column and a datetime column, so the replaced zero values differ.
        // DPO uses '0000-00-00' and DATUM_B uses '0000-00-00 00:00:00'.
        DataDoCode.izvrsiKod("alter table `prometb` change `DPO` `DPO` date  DEFAULT '0001-01-01' NOT NULL ,change `DATUM_B` `DATUM_B` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

        DataDoCode.izvrsiKod("update `prometb` set DPO='0001-01-01' where DPO='0000-00-00'");
        DataDoCode.izvrsiKod("update `prometb` set DATUM_B='0001-01-01 00:00:00' where DATUM_B='0000-00-00 00:00:00'");

        sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'VALUTA'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtValutaInt = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("int") : false;

        dijalog.postaviProcenat(procenat++);

        // A type other than int, or a missing column, leads to dropping and re-adding VALUTA.
        // Every existing row then holds 0 rather than a converted value.
        if (!komtValutaInt) {

            DataDoCode.izvrsiKod("alter table `komt` drop column `VALUTA`");
            DataDoCode.izvrsiKod("alter table `komt` add column `VALUTA`  int(11) default '0' NOT NULL");
        }

        sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'DATUM_U'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtDatum_uTimestamp = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("timestamp") : false;

        if (!komtDatum_uTimestamp) {

            // TIMESTAMP cannot hold values before 1970, so earlier DATUM_U values are raised
            // before the type change below. The 01:01:01 time leaves room for a session time zone
            // up to one hour ahead of UTC.
            DataDoCode.izvrsiKod("update komt set DATUM_U='1970-01-01 01:01:01' where DATUM_U<'1970-01-01 01:01:01'");

            // After this change, MySQL fills DATUM_U with the current time on insert and again on
            // every update of the row.
            DataDoCode.izvrsiKod("alter table `komt`  change `DATUM_U` `DATUM_U` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP");
        }
        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'OPIS1'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        // Same length rule as elsewhere: anything other than exactly 150, or a missing column,
        // reissues the CHANGE. The OPIS2 to OPIS5, TEL and EMAIL checks below follow this rule
        // with their own lengths.
        boolean komtOpis1_150 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 150 : false;

        if (!komtOpis1_150) {

            DataDoCode.izvrsiKod("alter table `komt`  change `OPIS1` `OPIS1` varchar (150) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'OPIS2'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtOpis2_150 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 150 : false;

        if (!komtOpis2_150) {

            DataDoCode.izvrsiKod("alter table `komt`  change `OPIS2` `OPIS2` varchar (150) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'OPIS3'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtOpis3_150 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 150 : false;

        if (!komtOpis3_150) {

            DataDoCode.izvrsiKod("alter table `komt`  change `OPIS3` `OPIS3` varchar (150) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'OPIS4'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtOpis4_150 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 150 : false;

        if (!komtOpis4_150) {

            DataDoCode.izvrsiKod("alter table `komt`  change `OPIS4` `OPIS4` varchar (150) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'OPIS5'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtOpis5_150 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 150 : false;

        if (!komtOpis5_150) {

            DataDoCode.izvrsiKod("alter table `komt`  change `OPIS5` `OPIS5` varchar (150) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'TEL'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtTel_100 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 100 : false;

        if (!komtTel_100) {

            DataDoCode.izvrsiKod("alter table `komt`  change `TEL` `TEL` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'EMAIL'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtEmail_100 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 100 : false;

        if (!komtEmail_100) {

            DataDoCode.izvrsiKod("alter table `komt`  change `EMAIL` `EMAIL` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        // With NAPOMENA_TEKST on, OPIS1 becomes TEXT with no default and no NOT NULL. With the
        // option off, the column is brought back to varchar(500) NOT NULL, where stored text
        // longer than 500 characters does not fit.
        if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
            sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='napomena' AND COLUMN_NAME = 'OPIS1'");
            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

            boolean napomenaOpis1_text = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("text") : false;

            if (!napomenaOpis1_text) {
                DataDoCode.izvrsiKod("alter table `napomena`  change `OPIS1` `OPIS1` text COLLATE " + encoding + "_general_ci");
            }
        } else {

            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='napomena' AND COLUMN_NAME = 'OPIS1'");

            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

            boolean napomenaOpis1_500 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 500 : false;
            if (!napomenaOpis1_500) {
                DataDoCode.izvrsiKod("alter table `napomena`  change `OPIS1` `OPIS1` varchar (500) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }

        // OPIS2 stays varchar(500) whatever NAPOMENA_TEKST says.
        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='napomena' AND COLUMN_NAME = 'OPIS2'");

        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean napomenaOpis2_500 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 500 : false;

        if (!napomenaOpis2_500) {
            DataDoCode.izvrsiKod("alter table `napomena`  change `OPIS2` `OPIS2` varchar (500) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        //OPIS TEXT - varchar()
        if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
            sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='opis' AND COLUMN_NAME = 'OPIS1'");
            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

            boolean opisOpis1_text = Opcija.ukljuceno(Opcija.NAPOMENA_TEKST) && !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("text") : false;

            if (!opisOpis1_text) {
                DataDoCode.izvrsiKod("alter table `opis`  change `OPIS1` `OPIS1` text COLLATE " + encoding + "_general_ci");

            }

        } else {
            // Same switch as for napomena.OPIS1. Without NAPOMENA_TEKST, a TEXT column here is
            // turned back into varchar(500).
            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='opis' AND COLUMN_NAME = 'OPIS1'");
            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

            boolean opisOpis1_500 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 500 : false;

            if (!opisOpis1_500) {
                DataDoCode.izvrsiKod("alter table `opis`  change `OPIS1` `OPIS1` varchar (500) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='opis' AND COLUMN_NAME = 'OPIS2'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean opisOpis2_500 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 500 : false;

        if (!opisOpis2_500) {
            DataDoCode.izvrsiKod("alter table `opis`  change `OPIS2` `OPIS2` varchar (500) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        dijalog.postaviProcenat(procenat++);

        sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='nomen' AND COLUMN_NAME = 'DATUM_U'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean nomenDatum_uTimestamp = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("timestamp") : false;

        if (!nomenDatum_uTimestamp) {

            // Same pre-1970 adjustment as for komt.DATUM_U, needed before the TIMESTAMP change.
            DataDoCode.izvrsiKod("update nomen set DATUM_U='1970-01-01 01:01:01' where DATUM_U<'1970-01-01 01:01:01'");

            DataDoCode.izvrsiKod("alter table `nomen`  change `DATUM_U` `DATUM_U` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP");
        }

        // DRZAVA is requested only when TRIGEMA is on and its integer value is exactly 2012.
        if (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012) {

            dodajKolonuAkoNePostoji("nomen", "DRZAVA", "int(11) DEFAULT '0' NOT NULL");
        }
        sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='cenovnik' AND COLUMN_NAME = 'DATUM_U'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean cenovnikDatum_uTimestamp = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("timestamp") : false;

        if (!cenovnikDatum_uTimestamp) {
            DataDoCode.izvrsiKod("update cenovnik set DATUM_U='1970-01-01 01:01:01' where DATUM_U<'1970-01-01 01:01:01'");
            DataDoCode.izvrsiKod("alter table `cenovnik`  change `DATUM_U` `DATUM_U` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP");
        }
        sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='bar_kod' AND COLUMN_NAME = 'DATUM_U'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean bar_kodDatum_uTimestamp = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("timestamp") : false;

        if (!bar_kodDatum_uTimestamp) {
            DataDoCode.izvrsiKod("update bar_kod set DATUM_U='1970-01-01 01:01:01' where DATUM_U<'1970-01-01 01:01:01'");
            DataDoCode.izvrsiKod("alter table `bar_kod`  change `DATUM_U` `DATUM_U` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP");
        }

        // This rewrite runs before the uplate columns are redefined further down. The same update
        // is repeated after that change.
        DataDoCode.izvrsiKod("update `uplate` set VALUTA='0001-01-01' where VALUTA='0000-00-00'");
        // predrac mirrors the promet sequence. Its five date columns get '0001-01-01' as default,
        // and then their zero dates are rewritten.
        DataDoCode.izvrsiKod("alter table `predrac` change `DPOR` `DPOR` date  DEFAULT '0001-01-01' NOT NULL ,"
                + "change `DPO` `DPO` date  DEFAULT '0001-01-01' NOT NULL ,"
                + "change `VALUTA` `VALUTA` date  DEFAULT '0001-01-01' NOT NULL,"
                + "change `DPOZBIRNI` `DPOZBIRNI` date  DEFAULT '0001-01-01' NOT NULL,change `VALUTAZBIR` `VALUTAZBIR` date  DEFAULT '0001-01-01' NOT NULL");

        DataDoCode.izvrsiKod("update `predrac` set DPOR='0001-01-01' where DPOR='0000-00-00'");
        DataDoCode.izvrsiKod("update `predrac` set DPO='0001-01-01' where DPO='0000-00-00'");
        DataDoCode.izvrsiKod("update `predrac` set VALUTA='0001-01-01' where VALUTA='0000-00-00'");
        DataDoCode.izvrsiKod("update `predrac` set DPOZBIRNI='0001-01-01' where DPOZBIRNI='0000-00-00'");
        DataDoCode.izvrsiKod("update `predrac` set VALUTAZBIR='0001-01-01' where VALUTAZBIR='0000-00-00'");

        // Issued on every run. SIFKOR_B becomes int(11) with default 0 regardless of its current
        // type.
        DataDoCode.izvrsiKod("alter table `predracs` change `SIFKOR_B` `SIFKOR_B` int (11) DEFAULT '0' NOT NULL");

        // Zero VALUTA dates are rewritten before nal.VALUTA is redefined, the reverse of the order
        // used for promet.
        DataDoCode.izvrsiKod("update nal set VALUTA='0001-01-01' where VALUTA = '0000-00-00'");
        DataDoCode.izvrsiKod("alter table `nal` change `VALUTA` `VALUTA` date  DEFAULT '0001-01-01' NOT NULL ");

        DataDoCode.izvrsiKod("alter table `nal` change `STORNO` `STORNO` char (1) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

        // These nal columns are changed together in one ALTER statement.
        DataDoCode.izvrsiKod("alter table `nal` change `KOMTID` `KOMTID` int (11) DEFAULT '0' NOT NULL , change `KONTID` `KONTID` int (11) DEFAULT '0' NOT NULL , change `ORGID` `ORGID` int (11) DEFAULT '0' NOT NULL ,"
                + "change `RJID` `RJID` int (11) DEFAULT '0' NOT NULL , change `MESECID` `MESECID` int (11) DEFAULT '0' NOT NULL , change `SKLAID` `SKLAID` int (11) DEFAULT '0' NOT NULL ,"
                + "change `KNJIGA` `KNJIGA` varchar (2) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");

        DataDoCode.izvrsiKod("alter table `popis` change `DPOR` `DPOR` date  DEFAULT '0001-01-01' NOT NULL ,"
                + "change `DPO` `DPO` date  DEFAULT '0001-01-01' NOT NULL , change `VALUTA` `VALUTA` date  DEFAULT '0001-01-01' NOT NULL,"
                + "change `DPOZBIRNI` `DPOZBIRNI` date  DEFAULT '0001-01-01' NOT NULL,change `VALUTAZBIR` `VALUTAZBIR` date  DEFAULT '0001-01-01' NOT NULL");
        DataDoCode.izvrsiKod("update `popis` set DPOR='0001-01-01' where DPOR='0000-00-00'");
        DataDoCode.izvrsiKod("update `popis` set DPO='0001-01-01' where DPO='0000-00-00'");
        DataDoCode.izvrsiKod("update `popis` set VALUTA='0001-01-01' where VALUTA='0000-00-00'");
        DataDoCode.izvrsiKod("update `popis` set DPOZBIRNI='0001-01-01' where DPOZBIRNI='0000-00-00'");
        DataDoCode.izvrsiKod("update `popis` set VALUTAZBIR='0001-01-01' where VALUTAZBIR='0000-00-00'");

        dijalog.postaviProcenat(procenat++);

        DataDoCode.izvrsiKod("alter table `popiss` change `DATUM_I` `DATUM_I` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
        DataDoCode.izvrsiKod("update `popiss` set DATUM_I='0001-01-01 00:00:00' where DATUM_I='0000-00-00 00:00:00'");

        DataDoCode.izvrsiKod("alter table `popiss` change `SIFKOR_B` `SIFKOR_B` int (11) DEFAULT '0' NOT NULL");

        DataDoCode.izvrsiKod("alter table `uplate` change `DATUM` `DATUM` date  DEFAULT '0001-01-01' NOT NULL , change `VALUTA` `VALUTA` date  DEFAULT '0001-01-01' NOT NULL");

        DataDoCode.izvrsiKod("update `uplate` set DATUM='0001-01-01' where DATUM='0000-00-00'");
        DataDoCode.izvrsiKod("update `uplate` set VALUTA='0001-01-01' where VALUTA='0000-00-00'");

        // sastav is changed twice. This statement sets types and lengths. The statement after the
        // key rebuild repeats the integer columns and adds the collation to OPIS.
        DataDoCode.izvrsiKod("alter table `sastav` change `SIFRAP` `SIFRAP` int (11)DEFAULT '0' NOT NULL , change `RBR` `RBR` int (11) DEFAULT '0' NOT NULL , "
                + "change `KOL` `KOL` double (18,8) DEFAULT '0.0' NOT NULL , change `OPIS` `OPIS` varchar (50)DEFAULT ' ' NOT NULL ,"
                + " change `CENA` `CENA` double (12,3) DEFAULT '0.0' NOT NULL ,change `VRED` `VRED` double (12,3) DEFAULT '0.0' NOT NULL ,"
                + " change `KOLICINA` `KOLICINA` double (18,8) DEFAULT '0.0' NOT NULL , change `PROIZVODID` `PROIZVODID` int (11) DEFAULT '0' NOT NULL "
                + ", change `FAZAID` `FAZAID` int (11) DEFAULT '0' NOT NULL , change `NOMENID` `NOMENID` int (11) DEFAULT '0' NOT NULL ");

        DataDoCode.izvrsiKod("alter table `radnal` change `BROJNAR` `BROJNAR` varchar (10) DEFAULT ' ' NOT NULL ");

        // NULL DATISP values are replaced before the change below makes DATISP NOT NULL, so that
        // change never meets NULLs.
        DataDoCode.izvrsiKod("update radnal set DATISP='0001-01-01' where  isnull(DATISP)");
        DataDoCode.izvrsiKod("alter table `radnal` change `DATUM` `DATUM` date DEFAULT '0001-01-01' NOT NULL , "
                + "change `DATISP` `DATISP` date  DEFAULT '0001-01-01' NOT NULL");
        // Dropping and re-adding the key happens in one statement. If rows share the same SIFRAP,
        // PROIZVODID, FAZAID and RBR, the unique key cannot be built and the statement fails.
        DataDoCode.izvrsiKod("alter table `sastav` drop key `SASTAV`, add unique `SASTAV` (`SIFRAP`, `PROIZVODID`, `FAZAID`, `RBR`)");

        DataDoCode.izvrsiKod(" alter table `sastav` change `SIFRAP` `SIFRAP` int (11) DEFAULT '0' NOT NULL , "
                + "change `RBR` `RBR` int (11) DEFAULT '0' NOT NULL , change `OPIS` `OPIS` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + "change `PROIZVODID` `PROIZVODID` int (11) DEFAULT '0' NOT NULL ," + "change `FAZAID` `FAZAID` int (11) DEFAULT '0' NOT NULL , "
                + "change `NOMENID` `NOMENID` int (11) DEFAULT '0' NOT NULL ");
        DataDoCode.izvrsiKod("alter table `kuf` change `DATUM` `DATUM` date  DEFAULT '0001-01-01' NOT NULL ");
        DataDoCode.izvrsiKod("alter table `kif` change `DATUM` `DATUM` date  DEFAULT '0001-01-01' NOT NULL");
        // The new primary key over SKLAID, KOMTID, VRPROM and DOK requires that combination to be
        // unique across uplate rows.
        DataDoCode.izvrsiKod("alter table `uplate` drop PRIMARY key, add PRIMARY key (`SKLAID`, `KOMTID`, `VRPROM`, `DOK`)");
        // KUF and KIF are rebuilt as plain indexes, so duplicate SIFRAP, VRSTA and REDBROJ
        // combinations remain allowed.
        DataDoCode.izvrsiKod("alter table `kuf` drop key `KUF`, add index `KUF` (`SIFRAP`, `VRSTA`, `REDBROJ`)");
        DataDoCode.izvrsiKod("alter table `kif` drop key `KIF`, add index `KIF` (`SIFRAP`, `VRSTA`, `REDBROJ`)");

        DataDoCode.izvrsiKod("alter table `promet` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `KARTICA` `KARTICA` char (1) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `OPIS` `OPIS` varchar (60) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

        DataDoCode.izvrsiKod("alter table `zavtros` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");

        DataDoCode.izvrsiKod("alter table `nal` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");
        DataDoCode.izvrsiKod("alter table `nalb` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");
        DataDoCode.izvrsiKod("alter table `nal_izmjena` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");

        DataDoCode.izvrsiKod("alter table `nal` change `OPIS` `OPIS` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");
        DataDoCode.izvrsiKod("alter table `nalb` change `OPIS` `OPIS` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");
        DataDoCode.izvrsiKod("alter table `nal_izmjena` change `OPIS` `OPIS` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");

        DataDoCode.izvrsiKod("alter table `kuf` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");
        DataDoCode.izvrsiKod("alter table `kif` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");

        dijalog.postaviProcenat(procenat++);

        DataDoCode.izvrsiKod("alter table `popis` change `VAL` `VAL` varchar (3) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");

        //nomen
        DataDoCode.izvrsiKod("alter table `nomen` change `NAZIV` `NAZIV` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `JM` `JM` varchar (3) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , "
                + "change `PAK` `PAK` varchar (10) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , "
                + " change `OZNAKA` `OZNAKA` char (1) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , "
                + "change `BAR_KOD` `BAR_KOD` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `KATBROJ` `KATBROJ` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , "
                + "change `PROIZVOD` `PROIZVOD` char (1) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `FAB_BROJ` `FAB_BROJ` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , "
                + "change `GRUPAID` `GRUPAID` int (11) DEFAULT '0' NOT NULL , change `PODGRUPAID` `PODGRUPAID` int (11) DEFAULT '0' NOT NULL ,"
                + " change `POREZID` `POREZID` int (11) DEFAULT '0' NOT NULL , change `SIFRAPRID` `SIFRAPRID` int (11) DEFAULT '0' NOT NULL , "
                + "change `UVOZNIKID` `UVOZNIKID` int (11) DEFAULT '0' NOT NULL , change `ID` `ID` int (10)UNSIGNED   NOT NULL AUTO_INCREMENT ");

        //pred tabela
        DataDoCode.izvrsiKod("alter table `pred` change `NAZIV` `NAZIV` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `MJESTO` `MJESTO` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `ADRESA` `ADRESA` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `ZIRORAC` `ZIRORAC` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL,"
                + " change `TELEFON` `TELEFON` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `ZIRORACKM` `ZIRORACKM` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `ZIRORACDM` `ZIRORACDM` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `ZIRORAC3` `ZIRORAC3` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `ZIRORAC4` `ZIRORAC4` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL");
        // The pred columns get an explicit character set as well as a collation, and an
        // empty-string default rather than the single space used elsewhere.
        DataDoCode.izvrsiKod("alter table `pred` change `OPIS1` `OPIS1` varchar(150) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL,"
                + " change `OPIS2` `OPIS2` varchar(150) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL");

        dijalog.postaviProcenat(procenat++);

        //popis tabela
        DataDoCode.izvrsiKod("alter table`popis` change `VRPROM` `VRPROM` varchar (2) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , change `RACUN` `RACUN` varchar (10) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `G_R` `G_R` char (1) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , change `KARTICA` `KARTICA` char (1) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `OPIS` `OPIS` char (30) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , change `JCIBROJ` `JCIBROJ` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `VAL` `VAL` varchar (3) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , change `PRS` `PRS` int (11) DEFAULT '0' NOT NULL ,"
                + " change `POSLOVNA` `POSLOVNA` int (11) DEFAULT '0' NOT NULL ," + " change `SKLAID` `SKLAID` int (11) DEFAULT '0' NOT NULL , change `KOMTID` `KOMTID` int (11) DEFAULT '0' NOT NULL , "
                + " change `PRSID` `PRSID` int (11) DEFAULT '0' NOT NULL , change `POSLOVNAID` `POSLOVNAID` int (11) DEFAULT '0' NOT NULL , "
                + " change `KIF` `KIF` enum ('D','N') DEFAULT 'N' NOT NULL  COLLATE " + encoding + "_general_ci");

        DataDoCode.izvrsiKod("alter table `dok` change `OPISD` `OPISD` varchar (30) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , change `SKRNAZ` `SKRNAZ` varchar (10) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

        DataDoCode.izvrsiKod("alter table `nomen` change `GRUPAID` `GRUPAID` int (11) DEFAULT '0' NOT NULL , change `PODGRUPAID` `PODGRUPAID` int (11) DEFAULT '0' NOT NULL ,"
                + " change `POREZID` `POREZID` int (11) DEFAULT '0' NOT NULL , change `SIFRAPRID` `SIFRAPRID` int (11) DEFAULT '0' NOT NULL , "
                + "change `UVOZNIKID` `UVOZNIKID` int (11) DEFAULT '0' NOT NULL ");

        dijalog.postaviProcenat(procenat++);

        DataDoCode.izvrsiKod("alter table `nomen` change `NAZIV` `NAZIV` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

        DataDoCode.izvrsiKod("alter table `grupa` change `NAZIV` `NAZIV` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        DataDoCode.izvrsiKod("alter table `podgrupa` change `NAZIV` `NAZIV` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

        DataDoCode.izvrsiKod("alter table `opcijepom` change `OPIS` `OPIS` varchar (100) DEFAULT ' ' NOT NULL COLLATE " + encoding + "_general_ci");

        // First pass: every DATUM_U or DATUMU column in the schema still typed date becomes
        // datetime. The next query runs afterwards, so these columns are picked up there and end
        // as TIMESTAMP in the same run.
        sql = ("select TABLE_NAME,COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza + "'"
                + " AND COLUMN_NAME IN ('DATUM_U','DATUMU') AND DATA_TYPE IN('date')");
        CursorTableModel c_kolone_tabele = DataCollector.vratiKursorZa(sql, null);
        for (int i = 0; i < c_kolone_tabele.getRowCount(); i++) {
            String tabela = c_kolone_tabele.getStringAtCol(i, "TABLE_NAME");
            String kolona = c_kolone_tabele.getStringAtCol(i, "COLUMN_NAME");

            DataDoCode.izvrsiKod("alter table " + tabela + "  change `" + kolona + "` `" + kolona + "` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

        }

        // Second pass: lists the datetime DATUM_U and DATUMU columns, including those converted
        // just above. Columns already typed timestamp are not listed, so tables converted earlier
        // are skipped on later runs.
        sql = ("select TABLE_NAME,COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza + "'"
                + " AND COLUMN_NAME IN ('DATUM_U','DATUMU') AND DATA_TYPE IN('datetime')");
        c_kolone_tabele = DataCollector.vratiKursorZa(sql, null);

        // These flags record whether nal and nal_izmjena appear in the datetime list. Table names
        // are compared with equals, so case matters.
        boolean imaNal = false;
        boolean imaNal_izmjena = false;

        for (int i = 0; i < c_kolone_tabele.getRowCount(); i++) {
            SystemOut.println("TABLE_NAME---" + c_kolone_tabele.getStringAtCol(i, "TABLE_NAME"));
            if (c_kolone_tabele.getStringAtCol(i, "TABLE_NAME").equals("nal")) {
                imaNal = true;
            }
            if (c_kolone_tabele.getStringAtCol(i, "TABLE_NAME").equals("nal_izmjena")) {
                imaNal_izmjena = true;
            }

        }

        SystemOut.println("imaNal---" + imaNal);
        SystemOut.println("imaNal_izmjena---" + imaNal_izmjena);
        SystemOut.println("imaNal && !imaNal_izmjena---" + (imaNal && !imaNal_izmjena));

        // When nal is in the list but nal_izmjena is not, nal_izmjena.DATUM_U is forced to
        // datetime here. The cursor was read before this, so the loop below will not see that
        // column, and it is converted separately after the loop.
        if (imaNal && !imaNal_izmjena) {
            DataDoCode.izvrsiKod("alter table nal_izmjena  change `DATUM_U` `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
        }

        // For each listed column, pre-1970 values are raised first, and then the column becomes
        // TIMESTAMP with automatic initialisation and update. The order matters because TIMESTAMP
        // cannot store the earlier values.
        for (int i = 0; i < c_kolone_tabele.getRowCount(); i++) {
            String tabela = c_kolone_tabele.getStringAtCol(i, "TABLE_NAME");
            String kolona = c_kolone_tabele.getStringAtCol(i, "COLUMN_NAME");
            DataDoCode.izvrsiKod("update " + tabela + " set " + kolona + "='1970-01-01 01:01:01' where " + kolona + " < '1970-01-01 01:01:01'");

            DataDoCode.izvrsiKod("alter table " + tabela + "  change `" + kolona + "` `" + kolona + "` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP");
        }

        //nal_izmjena, ako nije obuhvacena petljom iznad
        if (imaNal && !imaNal_izmjena) {
            // The same two steps as in the loop, applied only to nal_izmjena in the case set up
            // above.
            DataDoCode.izvrsiKod("update nal_izmjena set DATUM_U='1970-01-01 01:01:01' where DATUM_U < '1970-01-01 01:01:01'");
            DataDoCode.izvrsiKod("alter table nal_izmjena  change `DATUM_U` `DATUM_U` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP");
        }
    }

}
