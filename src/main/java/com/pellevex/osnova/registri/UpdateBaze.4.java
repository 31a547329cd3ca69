package com.pellevex.osnova.registri;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.db.Procedure;

import java.awt.Component;

/**
 * Database upgrade steps, among them: removing outdated titles, ensuring the admin user
 * exists, widening name columns in the shared register tables, creating the log table,
 * and checking for tables and columns before adding them.
 */
public class UpdateBaze extends IzvjestajFrame {

    public void saEkrana() {
    }

    /**
     * Every control is accepted as valid.
     */
    public boolean unosIspravanDo(Component aControl) {
        return true;
    }

    private void ispraviNaslove() {
        // The pattern matches "Nastavi" anywhere in OPIS, so every such title is deleted, not just
        // exact matches.
        String upit = "DELETE FROM naslov WHERE OPIS LIKE '%Nastavi%' ";
        DataDoCode.izvrsiKod(upit);
    }

    private void dodajAdministratora() {
        String sql = "SELECT * FROM korisnik WHERE NAZIV='pellevex'";
        CursorTableModel korisnik = DataCollector.vratiKursorZa(sql, null);

        // Inserts only when no row has NAZIV 'pellevex', so repeated runs keep a single admin
        // and leave an existing admin's SIFRA and OVLASCENJE as they are.
        if (korisnik.isEmpty()) {
            DataDoCode.izvrsiKod("insert into korisnik (JAVNA, NAZIV, SIFRA, OVLASCENJE) values (1000000, 'pellevex', 'PASSWORD_PLACEHOLDER', 99)");
        }
    }

    private void azurirajUniverzalneRegistre() {
        SystemOut.println("Azuriranje tabela za univerzalne registre:");
        String[] tabeleZaUniverzalneRegistre = new String[]{"brend", "drzava", "regija"};
        int duzinaNaziva = 100;
        for (String tabela : tabeleZaUniverzalneRegistre) {
            // MODIFY COLUMN runs on every call. Reapplying the same varchar(100) definition leaves
            // the column as it was.
            DataDoCode.izvrsiKod(
                    "alter table `" + tabela + "` " +
                            "modify column `NAZIV` varchar(" + duzinaNaziva + ") DEFAULT ' ' NOT NULL"
            );
        }

    }

    private void kreirajtabeluLog() {
        String upit = "CREATE TABLE `log` ( " +
                "`ID` INT NOT NULL AUTO_INCREMENT, " +
                "`ID_KORISNIKA` INT NOT NULL, " +
                "`NAZIV` CHAR(200) NOT NULL, " +
                "`OPIS` TEXT NULL, " +
                "`VREME` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, " +
                "`TIP` ENUM('greska','upozorenje', 'informacija') NOT NULL, " +
                "`APLIKACIJA` CHAR(50) NOT NULL, " +
                "`RACUNAR` CHAR(100) NOT NULL, " +
                "PRIMARY KEY (`ID`) " +
                ") " +
                "COMMENT='Tabela za logovanje bitnih dogadjaja u sistemu.' " +
                "COLLATE='utf8_unicode_ci' " +
                "ENGINE=MyISAM ";

        // Creates the table only when it is absent from the Procedure.baza schema, so the step can
        // run again without error.
        if (!tabelaPostoji("log")) {
            SystemOut.println("Kreira tabelu 'log'");
            DataDoCode.izvrsiKod(upit);
        }

    }

    private void dodajKolonuAkoNePostoji(String imeTabele, String imeKolone, String tipKolone) {
        dodajKolonuAkoNePostoji(Procedure.baza, imeTabele, imeKolone, tipKolone);
    }

    /**
     * Checks schema, then table, then column, printing a message and returning early at the first
     * one missing. The column is added only when the COLUMNS lookup is empty, so repeated runs add
     * it once. tipKolone is placed verbatim after the column name, so it must be a full SQL column
     * definition, for example "INT NOT NULL DEFAULT 0".
     */
    private void dodajKolonuAkoNePostoji(String imeBaze, String imeTabele, String imeKolone, String tipKolone) {
        String upitZaBazu = "select * from information_schema.TABLES where TABLE_SCHEMA='" +
                imeBaze + "'";
        CursorTableModel baze = DataCollector.vratiKursorZa(upitZaBazu, null);
        if (baze.isEmpty()) {
            SystemOut.println("Baza " + imeBaze + " ne postoji, nije moguce dodati kolonu " +
                    imeKolone + " u tabeli " + imeTabele);
            return;
        }
        String upitZaTabelu = "select * from information_schema.TABLES where TABLE_SCHEMA='" +
                imeBaze + "' and TABLE_NAME='" + imeTabele + "'";
        CursorTableModel tabele = DataCollector.vratiKursorZa(upitZaTabelu, null);
        if (tabele.isEmpty()) {
            SystemOut.println("Tabela " + imeTabele + " ne postoji" +
                    " u bazi " + imeBaze + ", nije moguce dodati kolonu " + imeKolone);
            return;
        }
        String upit = "select * FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" +
                imeBaze + "' and TABLE_NAME='" + imeTabele + "' AND COLUMN_NAME = '" + imeKolone + "'";
        CursorTableModel rezultat = DataCollector.vratiKursorZa(upit, null);
        if (rezultat.isEmpty()) {
            SystemOut.println("Kolona " + imeKolone + " ne postoji u tabeli " + imeTabele + ", dodajemo je:");
            DataDoCode.izvrsiKod("alter table `" + imeBaze + "`.`" + imeTabele + "` add `" + imeKolone + "` " + tipKolone);
        }
    }

    private boolean tabelaPostoji(String imeTabele) {
        return tabelaPostoji(Procedure.baza, imeTabele);
    }

    /**
     * True when information_schema lists at least one table with this schema and name.
     */
    private boolean tabelaPostoji(String imeBaze, String imeTabele) {
        String upitZaTabelu = "select * from information_schema.TABLES where TABLE_SCHEMA='" +
                imeBaze + "' and TABLE_NAME='" + imeTabele + "'";
        CursorTableModel tabele = DataCollector.vratiKursorZa(upitZaTabelu, null);
        if (tabele.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }
}
