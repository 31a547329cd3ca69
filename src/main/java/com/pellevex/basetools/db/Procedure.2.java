package com.pellevex.basetools.db;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;

/**
 * Startup schema check and upgrade. It creates missing tables, adds missing columns and indexes,
 * and seeds one user row. Every change is guarded by an information_schema lookup, so a second run
 * on an already upgraded schema changes nothing.
 */
public class Procedure {

    /**
     * Schema name used in every information_schema lookup below. It must be set before
     * proveraKorisnika runs, or every lookup filters on the wrong schema.
     */
    public static String baza;
    /**
     * Written only at the end of proveraKorisnika, so it is false until that method has completed
     * once.
     */
    public static boolean provjeriPrviOd = false;

    /**
     * Brings the schema up to date, then returns the korisnik rows whose RACUNAR matches aRacunar.
     * The steps run in order because some of them depend on columns added earlier.
     */
    public static CursorTableModel proveraKorisnika(String aRacunar) {
        String sql = "select * from information_schema.SCHEMATA where SCHEMA_NAME='" + baza + "'";
        CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
        // Falls back to cp1250 when the schema row is not found. The value is later glued into
        // collation names, so cp1250 becomes cp1250_general_ci, and a schema with charset utf8
        // gives utf8_general_ci.
        String encoding = "cp1250";
        boolean moze = !c_tabela.isEmpty();
        if (moze) {
            // Read before any ALTER, so that text columns added below get a collation matching the
            // schema's default character set.
            encoding = c_tabela.getStringAtCol("DEFAULT_CHARACTER_SET_NAME");
        }

        sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='prijava'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        // Existence is checked through information_schema, and the table is created only when the
        // lookup returns no row. Existing tables are never recreated or altered here.
        if (c_tabela.isEmpty()) {
            String upit = "create table `prijava` (  "
                    + "`SIFKOR` int(11) NOT NULL DEFAULT '0',"
                    + "`APLIKACIJA` varchar(20) NOT NULL DEFAULT ' ',"
                    + "`RACUNAR` varchar(100) NOT NULL DEFAULT ' ',"
                    + "`VERZIJA` varchar(20) NOT NULL DEFAULT ' ',"
                    + "`VRIJEME` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',"
                    + "KEY `PRIJAVA` (`SIFKOR`,`APLIKACIJA`,`RACUNAR`)"
                    + ")  ";

            DataDoCode.izvrsiKod(upit);
        }

        sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='arhiva_baze'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        if (c_tabela.isEmpty()) {
            String upit = "create table `arhiva_baze` (  "
                    + "`SIFKOR` int(11) NOT NULL DEFAULT '0',"
                    + "`RACUNAR` varchar(100) NOT NULL DEFAULT ' ',"
                    + "`PUTANJA` varchar(5000) NOT NULL DEFAULT ' ',"
                    + "`VRIJEME` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',"
                    + "`A_R` enum ('A','R') NOT NULL DEFAULT 'R',"
                    + "KEY `PRIJAVA` (`SIFKOR`,`RACUNAR`)"
                    + ")  ";

            DataDoCode.izvrsiKod(upit);
        }

        sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='alarm'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        if (c_tabela.isEmpty()) {
            String upit = "create table `alarm` (  "
                    + "`SIFRAP` int(11) NOT NULL DEFAULT '0',"
                    + "`VRSTA` varchar(20) NOT NULL DEFAULT ' ',"
                    + "`SIFKOR` int(11) NOT NULL DEFAULT '0',"
                    + "`RACUNAR` varchar(100) NOT NULL DEFAULT ' ',"
                    + "`PERIOD_DANI` int(11) NOT NULL DEFAULT '0',"
                    + "`PERIOD_SATI` int(11) NOT NULL DEFAULT '0',"
                    + "`PERIOD_MINUTE` int(11) NOT NULL DEFAULT '0',"
                    + "`ALARM_SATI` int(11) NOT NULL DEFAULT '0',"
                    + "`ALARM_MINUTE` int(11) NOT NULL DEFAULT '0',"
                    + "`ALARM_SEKUNDE` int(11) NOT NULL DEFAULT '0',"
                    + "KEY `ALARM` (`SIFRAP`,`VRSTA`,`SIFKOR`)"
                    + ")  ";

            DataDoCode.izvrsiKod(upit);
        }

        sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='favoriti'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        if (c_tabela.isEmpty()) {
            String upit = "create table `favoriti` ( "
                    + "`SIFKOR` int(11) NOT NULL DEFAULT '0',"
                    + "`APLIKACIJA` varchar(20) NOT NULL DEFAULT ' ', "
                    + "`RBR` int(11) NOT NULL DEFAULT '0',"
                    + "`FORM` varchar(200) NOT NULL DEFAULT ' ',"
                    + "`COMMAND` varchar(100) NOT NULL DEFAULT ' ',"
                    + "`NAZIV` varchar(100) NOT NULL DEFAULT ' ',"
                    + "`ICON` varchar(100) NOT NULL DEFAULT ' ',"
                    + "`ICON_ROLL` varchar(100) NOT NULL DEFAULT ' ',"
                    + "KEY `SIFKOR` (`SIFKOR`),"
                    + "KEY `APLIKACIJA` (`APLIKACIJA`),"
                    + "KEY `FORM` (`FORM`),"
                    + "KEY `FAVORITI` (`SIFKOR`,`APLIKACIJA`,`FORM`),"
                    + "KEY `RBR` (`RBR`)"
                    + ")  ";

            DataDoCode.izvrsiKod(upit);
        }

        String sql1 = "SELECT * FROM korisnik WHERE NAZIV='pellevex'";
        CursorTableModel korisnik = DataCollector.vratiKursorZa(sql1, null);
        if (korisnik.isEmpty()) {
            // Seeded only when no user named 'pellevex' exists. An existing row of that name is
            // left exactly as it is.
            sql1 = "insert into korisnik (JAVNA, NAZIV, SIFRA, OVLASCENJE) values (1000000, 'pellevex', 'CHANGE_ME', 99)";
            DataDoCode.izvrsiKod(sql1);
        }

        if (Opcija.ukljuceno(Opcija.AGENCIJA)) {
            sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='pom_komt'";
            c_tabela = DataCollector.vratiKursorZa(sql, null);
            if (c_tabela.isEmpty()) {
                // The information_schema check already guards this, and IF NOT EXISTS additionally
                // keeps the create harmless if the table appears between the lookup and the
                // statement.
                String upit = "create table IF NOT EXISTS `pom_komt` ( "
                        + "`SIFRA` int(11) NOT NULL DEFAULT '0',"
                        + "`NAZIV` varchar(100) NOT NULL DEFAULT ' ', "
                        + "KEY `SIFRA` (`SIFRA`)"
                        + ") ENGINE=InnoDB  ";

                DataDoCode.izvrsiKod(upit);
            }
        }

        // The pred columns are added only when the version option is "S". Other versions leave
        // pred untouched.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            String sqlPreduzece = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='pred'";
            CursorTableModel c_kolonePreduzece = DataCollector.vratiKursorZa(sqlPreduzece, null);
            boolean imaWebAdres = false;
            boolean imaApiKey = false;
            boolean imaGlnBroj = false;
            // Column names are compared with equalsIgnoreCase, so a column stored in lower case
            // still counts as present and is not added again.
            for (int i = 0; i < c_kolonePreduzece.getRowCount(); ++i) {
                if (c_kolonePreduzece.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("WEBADRESA")) {
                    imaWebAdres = true;
                }
                if (c_kolonePreduzece.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("APIKEY")) {
                    imaApiKey = true;
                }
                if (c_kolonePreduzece.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("GLNBROJ")) {
                    imaGlnBroj = true;
                }
            }
            if (!imaWebAdres) {
                String sqlComands = "alter table pred add column `WEBADRESA` varchar (200) DEFAULT ' ' NOT NULL";
                DataDoCode.izvrsiKod(sqlComands);
            }
            if (!imaApiKey) {
                String sqlComands = "alter table pred add column `APIKEY` varchar (200) DEFAULT ' ' NOT NULL";
                DataDoCode.izvrsiKod(sqlComands);
            }
            if (!imaGlnBroj) {
                String sqlComands = "alter table pred add column `GLNBROJ` varchar (13) DEFAULT ' ' NOT NULL";
                DataDoCode.izvrsiKod(sqlComands);
            }
        }

        sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='korisnik'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        boolean imaOvlblagajnaKorisnik = false;
        boolean imaOvldokumentiKorisnik = false;
        boolean imaOvlprometKorisnik = false;
        boolean imaRacunarKorisnik = false;
        boolean imaSifrapKorisnik = false;
        boolean imaPamnazivKorisnik = false;
        boolean imaPamsifraKorisnik = false;
        boolean imaPamsifrapKorisnik = false;
        boolean imaSkladistaKorisnik = false;
        boolean imaZabranaKorisnik = false;
        boolean imaOvlAplikacijaKorisnik = false;
        boolean imaSlikaKorisnik = false;
        boolean imaOpisKorisnik = false;
        boolean imaMenadzment = false;
        boolean imaEmail = false;
        for (int i = 0; i < c_tabela.getRowCount(); ++i) {
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVLBLAGAJNA")) {
                imaOvlblagajnaKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVLDOKUMENTI")) {
                imaOvldokumentiKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVLPROMET")) {
                imaOvlprometKorisnik = true;
            }
            // The expected column name is built from the application name. For example, aplikacija
            // "fakt" gives OVLFAKT.
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVL" + Opcije.aplikacija.toUpperCase())) {
                imaOvlAplikacijaKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RACUNAR")) {
                imaRacunarKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFRAP")) {
                imaSifrapKorisnik = true;
            }

            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PAMNAZIV")) {
                imaPamnazivKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PAMSIFRA")) {
                imaPamsifraKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PAMSIFRAP")) {
                imaPamsifrapKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SKLADISTA")) {
                imaSkladistaKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ZABRANA")) {
                imaZabranaKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SLIKA")) {
                imaSlikaKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OPIS")) {
                imaOpisKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("MENADZMENT")) {
                imaMenadzment = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("EMAIL")) {
                imaEmail = true;
            }
        }

        // Only these applications get the three fixed authorization columns. Other applications
        // get just their own OVL column below.
        if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")
                || Opcije.aplikacija.equalsIgnoreCase("FIK")
                || Opcije.aplikacija.equalsIgnoreCase("KUFKIF")
                || Opcije.aplikacija.equalsIgnoreCase("VODA")
                || Opcije.aplikacija.equalsIgnoreCase("FAKT")
                || Opcije.aplikacija.equalsIgnoreCase("BLAGAJNA")
                || Opcije.aplikacija.equalsIgnoreCase("DOKUMENTI")
                || Opcije.aplikacija.equalsIgnoreCase("PROMET")) {
            if (!imaOvlblagajnaKorisnik) {
                String upit = "alter table `korisnik` add column `OVLBLAGAJNA` int (11) DEFAULT '0' NOT NULL";
                DataDoCode.izvrsiKod(upit);
            }
            if (!imaOvldokumentiKorisnik) {
                String upit = "alter table `korisnik` add column `OVLDOKUMENTI` int (11) DEFAULT '0' NOT NULL";
                DataDoCode.izvrsiKod(upit);
            }
            if (!imaOvlprometKorisnik) {
                String upit = "alter table `korisnik` add column `OVLPROMET` int (11) DEFAULT '0' NOT NULL";
                DataDoCode.izvrsiKod(upit);
            }
        }

        // SPAJANJE_GODINA gets no OVL column of its own. Unlike the checks above, this comparison
        // is case-sensitive.
        if (!imaOvlAplikacijaKorisnik && !Opcije.aplikacija.equals("SPAJANJE_GODINA")) {
            String upit = "alter table `korisnik` add column `OVL" + Opcije.aplikacija.toUpperCase() + "` int (11) DEFAULT '0' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaRacunarKorisnik) {
            // The collation is taken from the schema's character set read at the start, so RACUNAR
            // matches the other text columns it is compared with.
            String upit = "alter table `korisnik` add column `RACUNAR` varchar (100) DEFAULT ' ' NOT NULL "
                    + " COLLATE " + encoding + "_general_ci";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaSifrapKorisnik) {
            String upit = "alter table `korisnik` add column `SIFRAP` int (11) DEFAULT '0' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaPamnazivKorisnik) {
            String upit = "alter table `korisnik` add column `PAMNAZIV` int (11) DEFAULT '0' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaPamsifraKorisnik) {
            String upit = "alter table `korisnik` add column `PAMSIFRA` int (11) DEFAULT '0' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaPamsifrapKorisnik) {
            String upit = "alter table `korisnik` add column `PAMSIFRAP` int (11) DEFAULT '0' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }

        if (!imaSkladistaKorisnik) {
            String upit = "alter table `korisnik` add column `SKLADISTA` varchar (100) DEFAULT ' ' NOT NULL "
                    + " COLLATE " + encoding + "_general_ci";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaZabranaKorisnik) {
            String upit = "alter table `korisnik` add column `ZABRANA` tinyint(1) NOT NULL DEFAULT '0'";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaSlikaKorisnik) {
            String upit = "alter table `korisnik` add column `SLIKA` longblob";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaOpisKorisnik) {
            String upit = "alter table `korisnik` add column `OPIS` varchar(100) NOT NULL DEFAULT ' '";
            DataDoCode.izvrsiKod(upit);
        }
        // MENADZMENT is added only while the TRIGEMA option is on. Without it, the column stays
        // absent even on an otherwise upgraded table.
        if (!imaMenadzment && Opcija.ukljuceno(Opcija.TRIGEMA)) {
            String upit = "alter table `korisnik` add column `MENADZMENT` enum ('D','N') DEFAULT 'N' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaEmail) {
            String upit = "alter table `korisnik` add column `EMAIL` VARCHAR(255) DEFAULT ' ' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }

        // The index is looked up by name in STATISTICS. It must come after the RACUNAR column step
        // above, since the index cannot be built on a column that does not exist yet.
        sql = "select * from information_schema.STATISTICS where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='korisnik' AND INDEX_NAME='RACUNAR'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        if (c_tabela.isEmpty()) {
            String upit = "alter table `korisnik` add index `RACUNAR` (`RACUNAR`)";
            DataDoCode.izvrsiKod(upit);
        }
        sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='naslov'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        boolean imaGlavniNaslov = false;
        for (int i = 0; i < c_tabela.getRowCount(); ++i) {
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("GLAVNI")) {
                imaGlavniNaslov = true;
            }
        }
        if (!imaGlavniNaslov) {
            String upit = "alter table `naslov` add column `GLAVNI` enum ('D','N') DEFAULT 'N' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }

        ///===== PROVERAVA POLJA IZ TABELE GREŠAKA
        sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='greske'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        boolean imaRacunarGreske = false;
        boolean imaSifkorGreske = false;
        for (int i = 0; i < c_tabela.getRowCount(); ++i) {
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RACUNAR")) {
                imaRacunarGreske = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) {
                imaSifkorGreske = true;
            }
        }
        if (!imaRacunarGreske) {
            String upit = "alter table `greske` add column `RACUNAR` varchar (100) DEFAULT ' ' NOT NULL "
                    + " COLLATE " + encoding + "_general_ci";
            DataDoCode.izvrsiKod(upit);
        }

        // A missing SIFKOR column is the only signal for this whole batch, so all of these
        // statements run together at most once. Re-running the ADD KEY statements would collide
        // with the existing key names. The RACUNAR key relies on the RACUNAR column added just
        // above.
        if (!imaSifkorGreske) {
            String upit = "alter table `greske` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` change `BR_GRESKE` `BR_GRESKE` int(11) NOT NULL AUTO_INCREMENT";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` add KEY `DATUM` (`DATUM`)";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` add KEY `PORUKA` (`PORUKA`)";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` add KEY `PROGRAM` (`PROGRAM`)";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` add KEY `KOD` (`KOD`)";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` add KEY `RACUNAR` (`RACUNAR`)";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` add KEY `SIFKOR` (`SIFKOR`)";
            DataDoCode.izvrsiKod(upit);
        }

        ///provera polja verzija u tabeli prijava
        sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='prijava'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        boolean imaVerzijaPrijava = false;
        for (int i = 0; i < c_tabela.getRowCount(); ++i) {
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("VERZIJA")) {
                imaVerzijaPrijava = true;
            }
        }
        // A prijava table created earlier in this method already has VERZIJA. This adds it only to
        // an existing table that lacks it.
        if (!imaVerzijaPrijava) {
            String upit = "alter table `prijava` add column `VERZIJA`  varchar (20) DEFAULT ' ' NOT NULL "
                    + " COLLATE " + encoding + "_general_ci";
            DataDoCode.izvrsiKod(upit);
        }

        // kolone sa sifrom artikla mijenja u varchar ako nisu vec tog tipa
        if (Opcije.aplikacija.equalsIgnoreCase("E_FISKAL_S") || Opcije.aplikacija.equalsIgnoreCase("E_FISKAL_N_S")) {
            CursorTableModel c_kolone_tip;
            boolean artikalSifraVarchar;
            boolean kasasArtikalVarchar;
            boolean kasabArtikalVarchar;
            // DATA_TYPE is cast to CHAR so that the comparison below works on plain text.
            sql = "select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' "
                    + "and TABLE_NAME='artikal' AND COLUMN_NAME = 'SIFRA'";
            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
            if (!c_kolone_tip.isEmpty()) {
                artikalSifraVarchar = (c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar"));
            } else {
                // An empty result, meaning no such table or column, counts as not varchar, so the
                // change below is still attempted.
                artikalSifraVarchar = false;
            }

            if (!artikalSifraVarchar) {
                // CHANGE with the same old and new name keeps the column name and only redefines
                // its type, default and collation.
                sql = "alter table `artikal` "
                        + " change `SIFRA` `SIFRA` varchar (20) DEFAULT ' ' NOT NULL "
                        + " COLLATE " + encoding + "_general_ci";
                DataDoCode.izvrsiKod(sql);
            }

            sql = "select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' "
                    + "and TABLE_NAME='kasas' AND COLUMN_NAME = 'ARTIKAL'";
            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
            if (!c_kolone_tip.isEmpty()) {
                kasasArtikalVarchar = (c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar"));
            } else {
                kasasArtikalVarchar = false;
            }

            if (!kasasArtikalVarchar) {
                sql = "alter table `kasas` "
                        + " change `ARTIKAL` `ARTIKAL` varchar (20) DEFAULT ' ' NOT NULL "
                        + " COLLATE " + encoding + "_general_ci";
                DataDoCode.izvrsiKod(sql);
            }

            sql = "select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' "
                    + "and TABLE_NAME='kasab' AND COLUMN_NAME = 'ARTIKAL'";
            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
            if (!c_kolone_tip.isEmpty()) {
                kasabArtikalVarchar = (c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar"));
            } else {
                kasabArtikalVarchar = false;
            }
            if (!kasabArtikalVarchar) {
                sql = "alter table `kasab` "
                        + " change `ARTIKAL` `ARTIKAL` varchar (20) DEFAULT ' ' NOT NULL "
                        + " COLLATE " + encoding + "_general_ci";
                DataDoCode.izvrsiKod(sql);
            }
        }
        // True when findCol returns any row for prviod.BROJ_OD. It is computed after the schema
        // steps, so it reflects the upgraded schema.
        CursorTableModel rs = UnosFrame.findCol("prviod", "BROJ_OD");
        Procedure.provjeriPrviOd = !rs.isEmpty();
        // konacni rezultat
        UnosFrame.dodajUslov("RACUNAR", aRacunar);
        // The RACUNAR condition is registered before korisnik is read. The returned model is the
        // method's result for the given computer.
        return UnosFrame.readTab("korisnik");
    }

}
