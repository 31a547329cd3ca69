package com.pellevex.basetools.db;

import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.XmlWriter;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import javax.swing.Timer;

public class Procedure {

    public static int sifra_korisnika = 0;
    public static String naziv_korisnika = "";
    public static String naziv_preduzeca = "";
    public static String adresa_preduzeca = "";

    public static String identbroj_preduzeca = "";

    public static boolean pdv_preduzeca = false;
    public static String pred_naziv = "";
    public static String computername = "";
    public static String kor_ime = "";

    // pos štampač
    public static boolean naStampacFisk(
            double aUkSaldo,
            CursorTableModel aData,
            int aBrojRacuna, int aBrojStornoRacuna,
            double aFiskGotovina,
            double aFiskVirman,
            double aFiskCek,
            double aFiskKartica,
            int aSifras,
            ArrayList<Object> aParams,
            boolean aSklaVrstaM,
            int aSklaid) {
        // Sends one bill to the fiscal device set up for this store and workstation. Digit devices
        // get database rows. Every other device gets a file that is built in the working folder
        // and then copied under a generated name into the device folder. aSklaVrstaM true means
        // retail. The sign of aUkSaldo decides sale or refund, and devices differ on which side a
        // zero total falls. Returns false for the demo company, a missing device folder, too many
        // Digit customers or a Kimtek write error. Any fiscal number arrives later through a Swing
        // timer, after this method has returned.
        boolean result = false;

        // When the company name matches this demo label, nothing is sent and false is returned.
        if (naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            return false;
        }
        // Line width defaults to 32 for retail and 30 otherwise. A nonzero FISKALNA_KASA integer
        // value replaces it.
        int brojZnakova = (aSklaVrstaM ? 32 : 30);
        int stornoRacun = aBrojStornoRacuna;
        double saldoUk = aUkSaldo;
        String filename = "";
        String comp = computername;
        // Only the part of the workstation name before the first space goes into file names, so
        // "KASA 1" gives "KASA".
        comp = comp.contains(" ") ? comp.substring(0, comp.indexOf(" ")) : comp;
        SystemOut.println("--------stampaPos5-comp---" + comp);
        Date datumw = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss ");
        // This is two hours before now (7200000 ms). It is used only for the CG DateSend field.
        Date date = new Date(System.currentTimeMillis() - (1000 * 60 * 60) * 2);

        // With FISKALNA_KASA on, the device type comes from the prefix of the option name. With it
        // off, every flag is false.
        boolean fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA") : false;
        boolean fisk_digit = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DI") : false;
        boolean fisk_fm = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM") : false;
        boolean fisk_hibrid = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("HIBRID") : false;
        boolean fisk_mp = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("MP") : false;
        boolean fisk_tr = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TR") : false;
        boolean fisk_cg = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("CG") : false;
        boolean fisk_kimtek = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("KI") : false;
        boolean fisk_datecs = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DA") : false;
        boolean fisk_tb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TB") : false;

        int broj_slova = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.vrednostInt(Opcija.FISKALNA_KASA) : 0;
        if (broj_slova != 0) {
            brojZnakova = broj_slova;
        }
        // This captures the option-based FM flag before the workstation row can override it. The
        // discount layout therefore follows the option even when fis_lok names another printer.
        boolean fisk_fm_rabat = fisk_fm;

        boolean fisk_rabat = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().contains("RABAT") : false;
        // The bonus is shown only when KASA_KUPAC has value 6 and aData has a BONUS_KUPAC column.
        boolean prikazBonusa = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6 && aData.findColum("BONUS_KUPAC") > -1;
        SystemOut.println("prikazBonusa---------" + prikazBonusa);
        if (!aSklaVrstaM && (Opcije.aplikacija.equalsIgnoreCase("ROBNO") )) {
        }

        // The Galeb and Digit flags are recomputed from the end of the option name, replacing the
        // prefix tests above.
        fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA") : false;
        fisk_digit = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("DI") : false;
        String tabelaZaRobno = "promet";

        // Retail GR documents with TABELE_KASA_UMESTO_PROMET on mark STAMPANO and BRFISK in
        // "kasa", or in "kasa" plus aSklaid when the option value is 1 (for example "kasa3").
        // Everything else uses "promet".
        if (aSklaVrstaM && aData.getStringAtCol("VRPROM").trim().equalsIgnoreCase("GR") && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
            int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
            tabelaZaRobno = "kasa" + (kasas_po_skladistu == 1 ? aSklaid : "");
        }
        int i;
        // ucitavamo koji stampac je podesen na lokalnom racunaru
        UnosFrame.dodajUslov("SKLAID", aSklaid);
        UnosFrame.dodajUslov("RACUNAR", computername);
        CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");

        // A fis_lok row for this store and workstation overrides every type flag by its exact
        // two-letter STAMPAC code. Here HI marks hybrid, where the option needed the prefix
        // HIBRID. Without a row, the option flags stay.
        fisk_galeb = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb);
        fisk_digit = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DI") : fisk_digit);
        fisk_fm = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm);
        fisk_hibrid = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("HI") : fisk_hibrid);
        fisk_mp = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp);
        fisk_tr = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TR") : fisk_tr);
        fisk_kimtek = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek);
        fisk_datecs = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DA") : fisk_datecs);
        fisk_tb = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TB") : fisk_tb);
        fisk_cg = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("CG") : fisk_cg);

        SystemOut.println(fisk_cg+" ccccccccccccccccccccc");
        // Without a workstation row, response files are deleted and 0 is added to the fiscal
        // number.
        boolean brisiFajl = (!fis_lok.isEmpty() ? fis_lok.getBoolEunAtCol("BRISIFAJL") : true);
        int brfiskDod = (!fis_lok.isEmpty() ? fis_lok.getIntAtCol("BRFISKDOD") : 0);

        // The folder comes from fis_lok LOKACIJA, else the option description, else a default per
        // device. TO_FP/ for Kimtek and Galeb, or Request/ for CG, is appended whichever source
        // wins. A stored location must therefore end with a separator and leave out these
        // subfolders. Kimtek with neither source gives c:\HCP\TO_FP/.
        String opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : //
                ((Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija.opis(Opcija.FISKALNA_KASA) : //
                (fisk_datecs ? "c:\\Print\\"  //
                        : (fisk_kimtek ? "c:\\HCP\\" : (fisk_tr ? "c:\\Tring\\xml\\" : (fisk_tb ? "c:\\Tring\\xml\\" : (fisk_cg ? "c:\\FPDriver\\" : "c:\\temp\\")))))))
                + ((fisk_kimtek || fisk_galeb) ? "TO_FP/" : (fisk_cg ? "Request/" : ""));

        // The IOSA value comes from the workstation row, with the fixed default otherwise. Only
        // the Datecs opening record uses iosaBroj. CG reads IOSA directly and falls back to an
        // empty text.
        String iosaBroj = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("IOSA") : "1234567890123456");

        boolean opcija_katbroj = false;
        boolean sifra_u_nazivu = Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU);
        // With SIFRA_U_NAZIVU on, names get a code prefix. KATBROJ is used when the catalog view
        // is on, or when FABRICKI_BROJ is on and SIFRA_U_NAZIVU has value 1. Catalog view version
        // 1 turns KATBROJ back off unless Dodatak.trend() holds. Otherwise the prefix is SIFRAN.
        if (sifra_u_nazivu) {
            // ako je ukljucena opcija katbroj na kataloskom prikazu
            // stavljamo katbroj u naziv
            opcija_katbroj = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
            if (Opcija.ukljuceno(Opcija.FABRICKI_BROJ)) {
                if (Opcija.vrednostDouble(Opcija.SIFRA_U_NAZIVU) == 1) {
                    opcija_katbroj = true;
                }
            }
            int kataloski_verzija = Opcija.vrednostInt(Opcija.KATALOSKI_PRIKAZ);
            if (kataloski_verzija == 1) {
                if (!Dodatak.trend()) {
                    opcija_katbroj = false;
                }
            }
        }
        // The hospital option in ROBNO always prefixes names with KATBROJ, overriding the choice
        // above.
        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
            if (Opcije.aplikacija.equals("ROBNO")) {
                sifra_u_nazivu = true;
                opcija_katbroj = true;
            }
        }
        if (fisk_digit) { // digit
            int fIdKase = (!fis_lok.isEmpty() ? fis_lok.getIntAtCol("STAMPACID") : 1);
            // When STAMPACID is 1, or there is no workstation row, the database is "digit". Any
            // other id is appended, so 2 gives "digit2". F_ID_KASE below is still always 1.
            String digit_baza = "digit" + (fIdKase == 1 ? "" : fIdKase);

// ukupno stampanje
            for (i = 0; i < aData.getRowCount(); i++) {
                // Rows with an absolute price below 0.01 are skipped, so zero-price lines never
                // reach the Digit tables.
                if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01) {
                    continue;
                } else {

                    // The name is an optional KATBROJ or SIFRAN prefix followed by ARTIKAL, cut to
                    // brojZnakova characters. Padding first keeps substring from failing on short
                    // names, and trim then removes the padding. With a limit of 10, "12345
                    // ABCDEFGHIJ" becomes "12345 ABCD".
                    String nazivArtikla = TextUtil.padRight((sifra_u_nazivu ? (opcija_katbroj ? (aData.getStringAtCol(i, "KATBROJ").trim() + " ") : (aData.getStringAtCol(i, "SIFRAN").trim() + " ")) : "") + aData.getStringAtCol(i, "ARTIKAL").trim(), brojZnakova, " ").substring(0, brojZnakova).trim();
                    // zamena sst znakova jer doslovno ne radi pravilno

                    nazivArtikla = nazivArtikla.replace('Đ', 'D');
                    nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                    nazivArtikla = nazivArtikla.replace('Ć', 'C');
                    nazivArtikla = nazivArtikla.replace('Č', 'C');
                    nazivArtikla = nazivArtikla.replace('Š', 'S');
                    nazivArtikla = nazivArtikla.replace('đ', 'd');
                    nazivArtikla = nazivArtikla.replace('ž', 'z');
                    nazivArtikla = nazivArtikla.replace('ć', 'c');
                    nazivArtikla = nazivArtikla.replace('č', 'c');
                    nazivArtikla = nazivArtikla.replace('š', 's');

                    UnosFrame.dodajUpis("F_ID_KASE", 1);
                    UnosFrame.dodajUpis("F_RBR", aBrojRacuna);
                    UnosFrame.dodajUpis("TIPKNJIZENJA", aSklaVrstaM ? 1 : 2);
                    UnosFrame.dodajUpis("F_STORNO_STAVKA", 0);
                    UnosFrame.dodajUpis("F_SIFRA_ROBE",
                            Opcija.ukljuceno(Opcija.NA_FISKALNI_ID) ? aData.getDoubleAtCol(i, "ID") : //
                                    aData.getDoubleAtCol(i, "SIFRAN"));
                    UnosFrame.dodajUpis("F_NAZIV_ROBE", nazivArtikla);
                    // The tax code is 1 when the row has VAT, 3 without, and 0 when pdv_preduzeca
                    // is off.
                    UnosFrame.dodajUpis("F_SIFRA_POR_STOPE", (pdv_preduzeca ? (aData.getDoubleAtCol(i, "IZPDV") != 0d ? 1 : 3) : 0));
                    UnosFrame.dodajUpis("F_SIFRA_GRUPA", 1);
                    UnosFrame.dodajUpis("F_CIJENA_ROBE", aData.getDoubleAtCol(i, "MALCEN"));
                    // The quantity sign follows the bill total. Any total that is not positive
                    // negates KOL.
                    UnosFrame.dodajUpis("F_KOLICINA", aUkSaldo > 0 ? aData.getDoubleAtCol(i, "KOL") : -aData.getDoubleAtCol(i, "KOL"));

                    UnosFrame.dodajUpis("F_RABAT", Math.abs(aData.getDoubleAtCol(i, "IZNOSRAB")));
                    UnosFrame.dodajUpis("F_KNJIG_SIFRA", aData.getIntAtCol(i, "SIFRAN"));

                    // One F_RACUN row per item. result keeps only the outcome of the last insert.
                    result = UnosFrame.insertTab(digit_baza + ".F_RACUN", false);
                }
            } // for

            int komtFiskSifra = 0;
            int komtSifra = 0;
            // Payments are written only for retail. Wholesale writes a customer row instead.
            if (aSklaVrstaM) {

                // Digit payment codes are cash 0, virman 3, cheque 1 and card 2. Only positive
                // amounts are written, so negative refund amounts produce no payment rows.
                if (aFiskGotovina > 0) {
                    UnosFrame.dodajUpis("F_ID_KASE", 1);
                    UnosFrame.dodajUpis("F_RBR", aBrojRacuna);
                    UnosFrame.dodajUpis("TIPKNJIZENJA", aSklaVrstaM ? 1 : 2);
                    UnosFrame.dodajUpis("F_NACIN_PLACANJA", 0);
                    UnosFrame.dodajUpis("F_UPLACENO", aFiskGotovina);
                    result = UnosFrame.insertTab(digit_baza + ".F_PLACANJE");
                }
                if (aFiskVirman > 0) {
                    UnosFrame.dodajUpis("F_ID_KASE", 1);
                    UnosFrame.dodajUpis("F_RBR", aBrojRacuna);
                    UnosFrame.dodajUpis("TIPKNJIZENJA", aSklaVrstaM ? 1 : 2);
                    UnosFrame.dodajUpis("F_NACIN_PLACANJA", 3);
                    UnosFrame.dodajUpis("F_UPLACENO", aFiskVirman);
                    result = UnosFrame.insertTab(digit_baza + ".F_PLACANJE", false);
                }
                if (aFiskCek > 0) {
                    UnosFrame.dodajUpis("F_ID_KASE", 1);
                    UnosFrame.dodajUpis("F_RBR", aBrojRacuna);
                    UnosFrame.dodajUpis("TIPKNJIZENJA", aSklaVrstaM ? 1 : 2);
                    UnosFrame.dodajUpis("F_NACIN_PLACANJA", 1);
                    UnosFrame.dodajUpis("F_UPLACENO", aFiskCek);
                    result = UnosFrame.insertTab(digit_baza + ".F_PLACANJE", false);
                }
                if (aFiskKartica > 0) {
                    UnosFrame.dodajUpis("F_ID_KASE", 1);
                    UnosFrame.dodajUpis("F_RBR", aBrojRacuna);
                    UnosFrame.dodajUpis("TIPKNJIZENJA", aSklaVrstaM ? 1 : 2);
                    UnosFrame.dodajUpis("F_NACIN_PLACANJA", 2);
                    UnosFrame.dodajUpis("F_UPLACENO", aFiskKartica);
                    result = UnosFrame.insertTab(digit_baza + ".F_PLACANJE", false);
                }
            } // mp
            else {
                // The customer's fiscal code is the FISKSIFRA already stored for SIFRAK. If there
                // is none, it is the highest code plus one, or 1 on an empty table, and it is
                // stored for next time.
                komtSifra = aData.getIntAtCol("SIFRAK");

                UnosFrame.dodajUslov("SIFRA", komtSifra);
                CursorTableModel cursor = UnosFrame.findCol(digit_baza + ".f_komtsifra", "COALESCE(FISKSIFRA,0) FISKSIFRA");
                komtFiskSifra = (!cursor.isEmpty() ? cursor.getIntAtCol("FISKSIFRA") : 0);
                if (komtFiskSifra == 0) {
                    // upisujemo novi fisk sifru
                    cursor = UnosFrame.findCol(digit_baza + ".f_komtsifra", "COALESCE(MAX(FISKSIFRA)+1,1) MAXSIFRA");
                    komtFiskSifra = (!cursor.isEmpty() ? cursor.getIntAtCol("MAXSIFRA") : 0);
                    // If the highest stored code is 1500, the next one would be 1501. The method
                    // then stops with a message asking for the daily report and returns false.
                    if (komtFiskSifra > 1500) {
                        SwingUtil.prikaziNeispravanUnos(null,
                                "Pokrenite dnevni " + Nazivi.izvještaj(false) + ", ima više od 1500 kupaca!");
                        return false;
                    }

                    UnosFrame.dodajUslov("SIFRA", komtSifra);
                    UnosFrame.dodajUpis("FISKSIFRA", komtFiskSifra);
                    UnosFrame.insertTab(digit_baza + ".f_komtsifra");
                }

                // Customer fields are cut to 32 characters before the letter replacement.
                String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").trim(), 32, " ").substring(0, 32).trim();
                // zamena sst znakova jer doslovno ne radi pravilno

                aNazivKupca = aNazivKupca.replace('Đ', 'D');
                aNazivKupca = aNazivKupca.replace('Ž', 'Z');
                aNazivKupca = aNazivKupca.replace('Ć', 'C');
                aNazivKupca = aNazivKupca.replace('Č', 'C');
                aNazivKupca = aNazivKupca.replace('Š', 'S');
                aNazivKupca = aNazivKupca.replace('đ', 'd');
                aNazivKupca = aNazivKupca.replace('ž', 'z');
                aNazivKupca = aNazivKupca.replace('ć', 'c');
                aNazivKupca = aNazivKupca.replace('č', 'c');
                aNazivKupca = aNazivKupca.replace('š', 's');
                String aMestoKupca = TextUtil.padRight(aData.getStringAtCol("MESTO").trim(), 32, " ").substring(0, 32).trim();
                aMestoKupca = aMestoKupca.replace('Đ', 'D');
                aMestoKupca = aMestoKupca.replace('Ž', 'Z');
                aMestoKupca = aMestoKupca.replace('Ć', 'C');
                aMestoKupca = aMestoKupca.replace('Č', 'C');
                aMestoKupca = aMestoKupca.replace('Š', 'S');
                aMestoKupca = aMestoKupca.replace('đ', 'd');
                aMestoKupca = aMestoKupca.replace('ž', 'z');
                aMestoKupca = aMestoKupca.replace('ć', 'c');
                aMestoKupca = aMestoKupca.replace('č', 'c');
                aMestoKupca = aMestoKupca.replace('š', 's');
                String aAdresaKupca = TextUtil.padRight(aData.getStringAtCol("ADRESA").trim(), 32, " ").substring(0, 32).trim();
                aAdresaKupca = aAdresaKupca.replace('Đ', 'D');
                aAdresaKupca = aAdresaKupca.replace('Ž', 'Z');
                aAdresaKupca = aAdresaKupca.replace('Ć', 'C');
                aAdresaKupca = aAdresaKupca.replace('Č', 'C');
                aAdresaKupca = aAdresaKupca.replace('Š', 'S');
                aAdresaKupca = aAdresaKupca.replace('đ', 'd');
                aAdresaKupca = aAdresaKupca.replace('ž', 'z');
                aAdresaKupca = aAdresaKupca.replace('ć', 'c');
                aAdresaKupca = aAdresaKupca.replace('č', 'c');
                aAdresaKupca = aAdresaKupca.replace('š', 's');
                String aDrzavaKupca = TextUtil.padRight(aData.getStringAtCol("DRZAVA").trim(), 32, " ").substring(0, 32).trim();
                aDrzavaKupca = aDrzavaKupca.replace('Đ', 'D');
                aDrzavaKupca = aDrzavaKupca.replace('Ž', 'Z');
                aDrzavaKupca = aDrzavaKupca.replace('Ć', 'C');
                aDrzavaKupca = aDrzavaKupca.replace('Č', 'C');
                aDrzavaKupca = aDrzavaKupca.replace('Š', 'S');
                aDrzavaKupca = aDrzavaKupca.replace('đ', 'd');
                aDrzavaKupca = aDrzavaKupca.replace('ž', 'z');
                aDrzavaKupca = aDrzavaKupca.replace('ć', 'c');
                aDrzavaKupca = aDrzavaKupca.replace('č', 'c');
                aDrzavaKupca = aDrzavaKupca.replace('š', 's');

                UnosFrame.dodajUslov("F_ID_KASE", 1);
                UnosFrame.dodajUslov("F_SIFRA_KUPCA", komtFiskSifra);
                UnosFrame.dodajUpis("F_NAZIV_KUPCA", aNazivKupca);
                UnosFrame.dodajUpis("F_ADR_A_KUPCA", aMestoKupca);
                UnosFrame.dodajUpis("F_ADR_B_KUPCA", aAdresaKupca);
                // The country line is filled only for INO customers.
                if (aData.getStringAtCol("ENTITET").equalsIgnoreCase("INO")) {
                    UnosFrame.dodajUpis("F_ADR_C_KUPCA", aDrzavaKupca);
                }
                UnosFrame.dodajUpis("F_IBO_KUPCA", aData.getStringAtCol("IDENTBROJ"));

                result = UnosFrame.insertTab(digit_baza + ".F_KUPCI");

            }

            // na kraju upisivanje semafora
            UnosFrame.dodajUslov("F_ID_KASE", 1);
            UnosFrame.dodajUslov("F_RBR", aBrojRacuna);
            // The semaphore type is 0 for a retail sale and 1 for a retail refund, 20 and 21 for
            // wholesale. A zero total counts as a refund.
            UnosFrame.dodajUslov("TIPKNJIZENJA", aSklaVrstaM ? (aUkSaldo > 0 ? 0 : 1) : (aUkSaldo > 0 ? 20 : 21));
            String podnozje = "";
            if (Opcija.ukljuceno(Opcija.KORISNIK_NA_FISKALNU)) {
                podnozje += "Račun izdao: ";
                // A user name longer than 19 characters goes on its own line after the label.
                if (kor_ime.trim().length() > 19) {
                    podnozje += "\n";
                }
                podnozje += TextUtil.padRight(kor_ime.trim(), 32, " ").substring(0, 32).trim();
                podnozje += "\n";
                if (Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length() > 0) {
                    podnozje += TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).trim(), 32, " ").substring(0, 32).trim();
                    podnozje += "\n";

                }
            }

            podnozje += "Hvala na " + Nazivi.posjeti(false) + "!";

            podnozje += " R: " + aData.getStringAtCol("DOK");
            UnosFrame.dodajUpis("MEMO", podnozje);
            UnosFrame.dodajUpis("PRINTMEMO", 1);
            UnosFrame.dodajUpis("PRINTRACUN", 1);
            // F_REKL_BROJ is written only for a negative total.
            if (aUkSaldo < 0) {
                UnosFrame.dodajUpis("F_REKL_BROJ", aBrojStornoRacuna);
            }
            UnosFrame.dodajUpis("F_SIFRA_KUPCA", (aSklaVrstaM ? 0 : komtFiskSifra));

            result = UnosFrame.insertTab(digit_baza + ".F_SEMAFOR", false);
            // Polling and the STAMPANO update happen only after the semaphore row was inserted.
            if (result) {
                // Wholesale waits for the fiscal number, asking every 50 ms for at most 30000 ms.
                // The timer runs on the Swing event thread after this method has already returned
                // result.
                if (!aSklaVrstaM) {
                    // ceka se broj fiskalnog racuna iz digit baze
                    final int brdok = aBrojRacuna;
                    final Timer timer = new Timer(50, null);
                    final int sec = (int) new Date().getTime();
                    final boolean fisk_di = fisk_digit;
                    ActionListener traziOdgovor = new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            int brojFisk = 0;
                            int secNow = (int) new Date().getTime();
                            // The truncated int milliseconds still subtract correctly because the
                            // difference fits in an int. After 30 s the timer stops, but this tick
                            // still asks once more.
                            if (secNow - sec > 30000) {
                                timer.stop();
                            }
                            brojFisk = vratiBrojFiskalnogRacuna(brdok, "", false, false, fisk_di, digit_baza, false);
                            if (brojFisk != 0) {
                                timer.stop();
                                if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")) {
                                    // ROBNO writes BRFISK into PROMET, not into tabelaZaRobno. A
                                    // refund stores stornoRacun; a sale stores brojFisk plus
                                    // brfiskDod.
                                    IzmjenaPoljaZaDokument.izmjeniPolje(saldoUk < 0 ? stornoRacun : brojFisk + brfiskDod,
                                            "PROMET",
                                            "BRFISK", aParams.size() > 1 ? (" where SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and VRPROM=?   and ZBIRNI=? ") : " where  ID=? ", aParams);
                                } else if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                                    IzmjenaPoljaZaDokument.izmjeniPolje(saldoUk < 0 ? stornoRacun : brojFisk + brfiskDod,
                                            "FAKT",
                                            "BRFISK", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
                                }
                            }
                        }
                    };
                    timer.addActionListener(traziOdgovor);
                    timer.start();
                }
                // STAMPANO does not wait for the fiscal number.
                if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")) {
                    IzmjenaPoljaZaDokument.izmjeniPolje("D",
                            tabelaZaRobno,
                            "STAMPANO",
                            aParams.size() > 1 ? (" where SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and VRPROM=? and ZBIRNI=? ") : " where  ID=? ",
                            aParams);
                } else if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                    IzmjenaPoljaZaDokument.izmjeniPolje("D",
                            "FAKT",
                            "STAMPANO", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ",
                            aParams);
                }
            }
            return result;
        } else {

            // This reads as (no user footer and no bonus) or Tring or TB. Tring-style devices
            // always enter here but are excluded from both .inp footers, so they write no footer
            // file. Their note goes into Napomena instead. With the user footer or bonus on, every
            // other device gets the .inp footer in the else branch.
            if (!Opcija.ukljuceno(Opcija.KORISNIK_NA_FISKALNU) && !prikazBonusa || fisk_tr || fisk_tb) {
                if (fisk_kimtek) {
                    try {
                        Writer writer = new StringWriter();
                        XmlWriter xmlwriter = new XmlWriter(writer);

                        PrintWriter out1 = TextPrinter.createPrintWriter("./footer.XML", "UTF-8");
                        xmlwriter.writeEntity("?xml");
                        xmlwriter.writeAttribute("version", "1.0");
                        xmlwriter.writeAttribute("encoding", "UTF-8");
                        xmlwriter.writeAttribute("standalone", "yes");
                        xmlwriter.endEntity("?");
                        xmlwriter.writeEntity("FOOTER");
                        xmlwriter.writeEntity("DATA");
                        xmlwriter.writeAttribute("TEXT", "Broj fakture: " + aData.getStringAtCol("DOK"));
                        xmlwriter.endEntity(); // DATA
                        xmlwriter.endEntity("FOOTER");

                        xmlwriter.close();
                        out1.println(writer.toString());
                        out1.flush();
                        out1.close();

                        // footer.XML keeps its name in the device folder and is confirmed right
                        // after the copy.
                        CopyFile.copyFile(new File("./footer.XML").getAbsolutePath(), opcFiskalPutanja + "footer.XML");
                        potvrdiKimtek(opcFiskalPutanja, true);

                    } catch (IOException e) {
                        e.printStackTrace();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (fisk_datecs) {
                    // ispis podnozja
                    filename = new File("./podnozje.txt").getAbsolutePath();
                    PrintWriter out;
                    try {
                        out = TextPrinter.createPrintWriter(filename);
                        String podnozje = "Broj racuna: " + aBrojRacuna;
                        out.println("38,1,______,_,__;");
                        out.println("42,1,______,_,__;" + podnozje);
                        out.println("39,1,______,_,__;");
                        out.flush();
                        out.close();
                        SystemOut.println("fiskal111------------");

                        CopyFile.copyFile(filename, opcFiskalPutanja + "podnozje.txt");

                    } catch (Exception e) {
                        e.printStackTrace();
                        SystemOut.println("--------stampaPos1----");
                    }
                } //datecs
                else if (Opcije.viseGodina && !fisk_tr && !fisk_tb) {
                    // With viseGodina on, the footer carries the bill number. FM uses a Q record
                    // in slot 1; other devices use a V record in slot +9.
                    filename = new File("./podnozje.txt").getAbsolutePath();
                    PrintWriter out;
                    try {
                        out = TextPrinter.createPrintWriter(filename);
                        String podnozje = "Broj racuna: " + aBrojRacuna;
                        if (fisk_fm) {
                            out.println("Q,1,______,_,__;1;" + podnozje);
                        } else {
                            out.println("V,1,______,_,__;+9" + podnozje);
                        }
                        out.flush();
                        out.close();
                        SystemOut.println("fiskal111------------");
                        CopyFile.copyFile(filename, opcFiskalPutanja + "podnozje.inp");
                    } catch (Exception e) {
                        e.printStackTrace();
                        SystemOut.println("--------stampaPos1----");
                    }
                } else if (Opcije.kasa_rabat && aSklaVrstaM && !fisk_fm_rabat && !fisk_mp && !fisk_tr && !fisk_tb) {

                    // zbir iznmald i iznosrab
                    double iznosRacuna = 0;
                    double iznosRabata = 0;
                    for (i = 0; i < aData.getRowCount(); i++) {
                        iznosRacuna += aData.getDoubleAtCol(i, "IZNMALD");
                        iznosRabata += aData.getDoubleAtCol(i, "IZNOSRAB");
                    }
                    // The discount footer is built only for retail and is skipped for FM-rabat, MP
                    // and Tring-style devices. For example, IZNMALD summing to 100.00 and IZNOSRAB
                    // to 12.50 gives "Za naplatu sa popustom: " with 87.5, cut to 32 characters. A
                    // zero discount writes the same slot holding a single space.
                    if (iznosRabata != 0) {
                        filename = new File("./podnozje.txt").getAbsolutePath();
                        // ispis podnozja
                        try {
                            PrintWriter out = TextPrinter.createPrintWriter(filename);
                            if (fisk_fm) {
                                out.println("Q,1,______,_,__;1;" + TextUtil.padRight("Za naplatu sa popustom: " + NumberUtil.round(iznosRacuna - iznosRabata, 2), 32, " ").substring(0, 32).trim());
                            } else {
                                out.println("V,1,______,_,__;+9" + TextUtil.padRight("Za naplatu sa popustom: " + NumberUtil.round(iznosRacuna - iznosRabata, 2), 32, " ").substring(0, 32).trim());

                            }
                            out.flush();
                            out.close();
                            CopyFile.copyFile(filename, opcFiskalPutanja + "podnozje.inp");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } // if (iznosRabata != 0) 
                    else {
                        filename = new File("./podnozje.txt").getAbsolutePath();
                        // ispis podnozja
                        try {
                            PrintWriter out = TextPrinter.createPrintWriter(filename);
                            if (fisk_fm) {
                                out.println("Q,1,______,_,__;1; ");

                            } else {
                                out.println("V,1,______,_,__;+9 ");

                            }
                            out.flush();
                            out.close();

                            CopyFile.copyFile(filename, opcFiskalPutanja + "podnozje.inp");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } //kasa_rabat
            } else { // ispis podnozja sa korisnikom
                filename = new File("./podnozje.txt").getAbsolutePath();
                PrintWriter out;
                try {
                    out = TextPrinter.createPrintWriter(filename);
                    String podnozje = "Račun izdao: ";

                    // Exactly four footer lines are always written: Q slots 1 to 4 for FM and MP,
                    // V slots +6 to +9 otherwise. Unused slots get a single space. A user name
                    // over 19 characters takes its own line and pushes the rest down one slot.
                    if (fisk_fm || fisk_mp) {
                        if (kor_ime.trim().length() > 19) {

                            out.println("Q,1,______,_,__;1;" + podnozje);
                            out.println("Q,1,______,_,__;2;" + TextUtil.padRight(kor_ime.trim(), 32, " ").substring(0, 32).trim());
                            if (Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length() > 0) {
                                out.println("Q,1,______,_,__;3;" + TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).trim(), 32, " ").substring(0, 32).trim());
                                out.println("Q,1,______,_,__;4;" + "R: " + aData.getStringAtCol("DOK") + (prikazBonusa ? " - " + aData.getStringAtCol("BONUS_KUPAC") : ""));
                            } else {
                                out.println("Q,1,______,_,__;3;" + "R: " + aData.getStringAtCol("DOK"));
                                out.println("Q,1,______,_,__;4;" + (prikazBonusa ? aData.getStringAtCol("BONUS_KUPAC") : " "));
                            }

                        } else {
                            out.println("Q,1,______,_,__;1;" + podnozje + kor_ime.trim());
                            if (Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length() > 0) {
                                out.println("Q,1,______,_,__;2;" + TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).trim(), 32, " ").substring(0, 32).trim());

                                out.println("Q,1,______,_,__;3;" + "R: " + aData.getStringAtCol("DOK"));
                                out.println("Q,1,______,_,__;4;" + (prikazBonusa ? aData.getStringAtCol("BONUS_KUPAC") : " "));
                            } else {
                                out.println("Q,1,______,_,__;2;" + "R: " + aData.getStringAtCol("DOK"));
                                out.println("Q,1,______,_,__;3;" + (prikazBonusa ? aData.getStringAtCol("BONUS_KUPAC") : " "));
                                out.println("Q,1,______,_,__;4; ");
                            }
                        }

                    } else {
                        if (kor_ime.trim().length() > 19) {

                            out.println("V,1,______,_,__;+6" + podnozje);
                            out.println("V,1,______,_,__;+7" + TextUtil.padRight(kor_ime.trim(), 32, " ").substring(0, 32).trim());
                            if (Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length() > 0) {
                                out.println("V,1,______,_,__;+8" + TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).trim(), 32, " ").substring(0, 32).trim());
                                out.println("V,1,______,_,__;+9" + "R: " + aData.getStringAtCol("DOK") + (prikazBonusa ? " - " + aData.getStringAtCol("BONUS_KUPAC") : ""));
                            } else {
                                out.println("V,1,______,_,__;+8" + "R: " + aData.getStringAtCol("DOK"));
                                out.println("V,1,______,_,__;+9" + (prikazBonusa ? aData.getStringAtCol("BONUS_KUPAC") : " "));
                            }

                        } else {
                            out.println("V,1,______,_,__;+6" + podnozje + kor_ime.trim());
                            if (Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length() > 0) {
                                out.println("V,1,______,_,__;+7" + TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).trim(), 32, " ").substring(0, 32).trim());
                                out.println("V,1,______,_,__;+8" + "R: " + aData.getStringAtCol("DOK"));
                                out.println("V,1,______,_,__;+9" + (prikazBonusa ? aData.getStringAtCol("BONUS_KUPAC") : " "));
                            } else {
                                out.println("V,1,______,_,__;+7" + "R: " + aData.getStringAtCol("DOK"));
                                out.println("V,1,______,_,__;+8" + (prikazBonusa ? aData.getStringAtCol("BONUS_KUPAC") : " "));
                                out.println("V,1,______,_,__;+9 ");
                            }
                        }

                    }
                    out.flush();
                    out.close();
                    SystemOut.println("fiskal111------------");

                    CopyFile.copyFile(filename, opcFiskalPutanja + "podnozje.inp");

                } catch (Exception e) {
                    e.printStackTrace();
                    SystemOut.println("--------stampaPos1----");
                }
            }
            // ispis

            try {
                if (fisk_kimtek) {
                    try {
                        Map<String, Double> saldaKolona;
                        // Wholesale first sends the customer record, with IBK cut to 13 characters
                        // and the other fields to 32. It then sends a SET_CLIENT command with the
                        // same 13-character number. Each file is confirmed right after its copy.
                        if (!aSklaVrstaM) {
// KUPAC

                            Writer writer = new StringWriter();
                            XmlWriter xmlwriter = new XmlWriter(writer);

                            PrintWriter out1 = TextPrinter.createPrintWriter("./clients.XML", "UTF-8");
                            xmlwriter.writeEntity("?xml");
                            xmlwriter.writeAttribute("version", "1.0");
                            xmlwriter.writeAttribute("encoding", "UTF-8");
                            xmlwriter.writeAttribute("standalone", "yes");
                            xmlwriter.endEntity("?");
                            xmlwriter.writeEntity("CLIENTS");
                            xmlwriter.writeEntity("DATA");
                            xmlwriter.writeAttribute("IBK", TextUtil.padRight(aData.getStringAtCol("IDENTBROJ").trim(), 13, " ").substring(0, 13).trim());
                            xmlwriter.writeAttribute("NAME", TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").trim(), 32, " ").substring(0, 32).trim());
                            xmlwriter.writeAttribute("ADDRESS", TextUtil.padRight(aData.getStringAtCol("ADRESA").trim(), 32, " ").substring(0, 32).trim());
                            xmlwriter.writeAttribute("TOWN", TextUtil.padRight(aData.getStringAtCol("MESTO").trim(), 32, " ").substring(0, 32).trim());
                            xmlwriter.endEntity(); // DATA
                            xmlwriter.endEntity("CLIENTS");

                            xmlwriter.close();
                            out1.println(writer.toString());
                            out1.flush();
                            out1.close();

                            CopyFile.copyFile(new File("./clients.XML").getAbsolutePath(), opcFiskalPutanja + "clients.XML");
                            potvrdiKimtek(opcFiskalPutanja, true);
                            writer = new StringWriter();
                            xmlwriter = new XmlWriter(writer);

                            // CMD_100000.XML serves both SET_CLIENT and REFUND_ON. Each one is
                            // copied and confirmed before the next write overwrites the local
                            // file.
                            out1 = TextPrinter.createPrintWriter("./CMD_100000.XML", "UTF-8");
                            xmlwriter.writeEntity("?xml");
                            xmlwriter.writeAttribute("version", "1.0");
                            xmlwriter.writeAttribute("encoding", "UTF-8");
                            xmlwriter.writeAttribute("standalone", "yes");
                            xmlwriter.endEntity("?");
                            xmlwriter.writeEntity("COMMAND");
                            xmlwriter.writeEntity("DATA");
                            xmlwriter.writeAttribute("CMD", "SET_CLIENT");
                            xmlwriter.writeAttribute("NUM", TextUtil.padRight(aData.getStringAtCol("IDENTBROJ").trim(), 13, " ").substring(0, 13).trim());
                            xmlwriter.endEntity(); // DATA
                            xmlwriter.endEntity("COMMAND");

                            xmlwriter.close();
                            out1.println(writer.toString());
                            out1.flush();
                            out1.close();

                            CopyFile.copyFile(new File("./CMD_100000.XML").getAbsolutePath(), opcFiskalPutanja + "CMD_100000.XML");
                            potvrdiKimtek(opcFiskalPutanja, true);

                        }

                        // REFUND_ON carries aBrojStornoRacuna. It must reach the device folder
                        // before the receipt, which is copied later under the RCP_ name.
                        if (aUkSaldo < 0) {
                            //KOMANDA POCETKA STORNA
                            Writer writer = new StringWriter();
                            XmlWriter xmlwriter = new XmlWriter(writer);

                            PrintWriter out1 = TextPrinter.createPrintWriter("./CMD_100000.XML", "UTF-8");
                            xmlwriter.writeEntity("?xml");
                            xmlwriter.writeAttribute("version", "1.0");
                            xmlwriter.writeAttribute("encoding", "UTF-8");
                            xmlwriter.writeAttribute("standalone", "yes");
                            xmlwriter.endEntity("?");
                            xmlwriter.writeEntity("COMMAND");
                            xmlwriter.writeEntity("DATA");
                            xmlwriter.writeAttribute("CMD", "REFUND_ON");
                            xmlwriter.writeAttribute("NUM", "" + aBrojStornoRacuna);
                            xmlwriter.endEntity(); // DATA
                            xmlwriter.endEntity("COMMAND");

                            xmlwriter.close();
                            out1.println(writer.toString());
                            out1.flush();
                            out1.close();

                            CopyFile.copyFile(new File("./CMD_100000.XML").getAbsolutePath(), opcFiskalPutanja + "CMD_100000.XML");
                            potvrdiKimtek(opcFiskalPutanja, true);

                        }

                        saldaKolona = vratiSaldoZaKolone(aData, new String[]{"IZNMALD", "IZPDV"});

                        Writer writer = new StringWriter();
                        XmlWriter xmlwriter = new XmlWriter(writer);

                        PrintWriter out1 = TextPrinter.createPrintWriter("./RCP_104500.XML", "UTF-8");
                        xmlwriter.writeEntity("?xml");
                        xmlwriter.writeAttribute("version", "1.0");
                        xmlwriter.writeAttribute("encoding", "UTF-8");
                        xmlwriter.writeAttribute("standalone", "yes");
                        xmlwriter.endEntity("?");
                        SystemOut.println("RCP_104500 1");
                        xmlwriter.writeEntity("RECEIPT");
                        SystemOut.println("RCP_104500 1a");
                        xmlwriter.writeEntity("DATA");
                        xmlwriter.writeAttribute("BCR", "1");
                        // The whole bill goes out as one line, "Stavke po fakturi", with quantity
                        // 1 and the summed IZNMALD as price, negated for refunds. The VAT code is
                        // 1 when the summed IZPDV is nonzero, 3 when it is zero, and 0 when
                        // pdv_preduzeca is off.
                        xmlwriter.writeAttribute("VAT", "" + (pdv_preduzeca ? ((saldaKolona.get("IZPDV")) != 0d ? 1 : 3) : 0));
                        SystemOut.println("RCP_104500 1b");
                        xmlwriter.writeAttribute("MES", "1");
                        xmlwriter.writeAttribute("DEP", "1");
                        xmlwriter.writeAttribute("DSC", "Stavke po fakturi");
                        xmlwriter.writeAttribute("PRC", "" + NumberUtil.round((saldaKolona.get("IZNMALD")) * (aUkSaldo < 0 ? -1 : 1), 2));
                        xmlwriter.writeAttribute("AMN", (aUkSaldo < 0 ? "1" : "1"));
                        xmlwriter.endEntity(); // DATA
                        SystemOut.println("RCP_104500 2");

                        // Kimtek payment codes are cash 0, virman 3, cheque 2 and card 1. The
                        // Digit tables use cheque 1 and card 2, so these codes belong to each
                        // device and must not be shared. Zero amounts are left out, and refund
                        // amounts have their sign flipped.
                        if (aSklaVrstaM) {

                            if (aFiskGotovina != 0) {
                                xmlwriter.writeEntity("DATA");
                                xmlwriter.writeAttribute("PAY", "0");
                                xmlwriter.writeAttribute("AMN", "" + NumberUtil.round(aFiskGotovina * (aUkSaldo < 0 ? -1 : 1), 2));
                                xmlwriter.endEntity(); // DATA
                            }

                            if (aFiskVirman != 0) {
                                xmlwriter.writeEntity("DATA");
                                xmlwriter.writeAttribute("PAY", "3");
                                xmlwriter.writeAttribute("AMN", "" + NumberUtil.round(aFiskVirman * (aUkSaldo < 0 ? -1 : 1), 2));
                                xmlwriter.endEntity(); // DATA
                            }

                            if (aFiskCek != 0) {
                                xmlwriter.writeEntity("DATA");
                                xmlwriter.writeAttribute("PAY", "2");
                                xmlwriter.writeAttribute("AMN", "" + NumberUtil.round(aFiskCek * (aUkSaldo < 0 ? -1 : 1), 2));
                                xmlwriter.endEntity(); // DATA
                            }
                            if (aFiskKartica != 0) {
                                xmlwriter.writeEntity("DATA");
                                xmlwriter.writeAttribute("PAY", "1");
                                xmlwriter.writeAttribute("AMN", "" + NumberUtil.round(aFiskKartica * (aUkSaldo < 0 ? -1 : 1), 2));
                                xmlwriter.endEntity(); // DATA
                            }

                        } else {
                            // Wholesale sends a single code 3 payment carrying virman plus cash.
                            xmlwriter.writeEntity("DATA");
                            xmlwriter.writeAttribute("PAY", "3");
                            xmlwriter.writeAttribute("AMN", "" + NumberUtil.round((aFiskVirman + aFiskGotovina) * (aUkSaldo < 0 ? -1 : 1), 2));
                            xmlwriter.endEntity(); // DATA
                        }
                        xmlwriter.endEntity("RECEIPT");

                        xmlwriter.close();
                        out1.println(writer.toString());
                        out1.flush();
                        out1.close();
                        SystemOut.println("RCP_104500 3");

                        filename = new File("./RCP_104500.XML").getAbsolutePath();

                    } catch (Exception e) {
                        // Unlike the other devices, a Kimtek write error ends the method with
                        // false before anything is copied.
                        System.err.println("GREŠKA KIMTEK ISPIS: " + e.getMessage());
                        return false;
                    }

                } else if (fisk_tr || fisk_tb) {
                    try {
                        Writer writer = new StringWriter();
                        XmlWriter xmlwriter = new XmlWriter(writer);
                        // A positive total writes sfr.xml. A zero or negative total writes
                        // srr.xml. The device file prefix below makes the same choice.
                        filename = new File((aUkSaldo > 0 ? "./sfr.xml" : "./srr.xml")).getAbsolutePath();

                        PrintWriter out = TextPrinter.createPrintWriter(filename);
                        xmlwriter.writeEntity("?xml");
                        xmlwriter.writeAttribute("version", "1.0");
                        xmlwriter.writeAttribute("encoding", "utf-8");
                        xmlwriter.endEntity("?");
                        xmlwriter.writeEntity("RacunZahtjev");
                        xmlwriter.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
                        xmlwriter.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
                        xmlwriter.writeEntity("BrojZahtjeva");
                        xmlwriter.writeText("" + aBrojRacuna);
                        xmlwriter.endEntity(); // BrojZahtjeva
                        xmlwriter.writeEntity("VrstaZahtjeva");
                        // VrstaZahtjeva is 2 only for a negative total, otherwise 0. BrojRacuna
                        // carries aBrojStornoRacuna only for a negative total.
                        xmlwriter.writeText((aUkSaldo < 0 ? "2" : "0"));
                        xmlwriter.endEntity(); // VrstaZahtjeva

                        xmlwriter.writeEntity("NoviObjekat");
                        if (!aSklaVrstaM) {

                            String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").trim(), 32, " ").substring(0, 32).trim();
                            String aJibKupca = TextUtil.padRight(aData.getStringAtCol("IDENTBROJ").trim(), 32, " ").substring(0, 32).trim();
                            String aAdresaKupca = TextUtil.padRight(aData.getStringAtCol("ADRESA").trim(), 32, " ").substring(0, 32).trim();
                            String aDrzavaKupca = TextUtil.padRight(aData.getStringAtCol("DRZAVA").trim(), 32, " ").substring(0, 32).trim();

                            xmlwriter.writeEntity("Kupac");
                            xmlwriter.writeEntity("IDbroj");
                            xmlwriter.writeText(aJibKupca);
                            xmlwriter.endEntity(); // IDbroj
                            xmlwriter.writeEntity("Naziv");
                            xmlwriter.writeText(aNazivKupca);
                            xmlwriter.endEntity(); // Naziv
                            xmlwriter.writeEntity("Adresa");
                            xmlwriter.writeText(aAdresaKupca);
                            xmlwriter.endEntity(); // Adresa
                            xmlwriter.writeEntity("Grad");
                            xmlwriter.writeText(aDrzavaKupca);
                            xmlwriter.endEntity(); // Grad
                            xmlwriter.endEntity(); // Kupac
                        }

                        xmlwriter.writeEntity("StavkeRacuna");
                        for (i = 0; i < aData.getRowCount(); i++) {
                            xmlwriter.writeEntity("RacunStavka");

                            xmlwriter.writeEntity("artikal");
                            if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01) {
                                continue;
                            } else {

                                String nazivArtikla = TextUtil.padRight((sifra_u_nazivu ? (opcija_katbroj ? (aData.getStringAtCol(i, "KATBROJ").trim() + " ") : (aData.getStringAtCol(i, "SIFRAN").trim() + " ")) : "") + aData.getStringAtCol(i, "ARTIKAL").trim(), brojZnakova, " ").substring(0, brojZnakova).trim();
                                // zamena sst znakova jer doslovno ne radi pravilno

                                nazivArtikla = nazivArtikla.replace('Đ', 'D');
                                nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                                nazivArtikla = nazivArtikla.replace('Ć', 'C');
                                nazivArtikla = nazivArtikla.replace('Č', 'C');
                                nazivArtikla = nazivArtikla.replace('Š', 'S');
                                nazivArtikla = nazivArtikla.replace('đ', 'd');
                                nazivArtikla = nazivArtikla.replace('ž', 'z');
                                nazivArtikla = nazivArtikla.replace('ć', 'c');
                                nazivArtikla = nazivArtikla.replace('č', 'c');
                                nazivArtikla = nazivArtikla.replace('š', 's');

                                xmlwriter.writeEntity("Sifra");
                                xmlwriter.writeText(aData.getStringAtCol(i, "SIFRAN"));
                                xmlwriter.endEntity(); // Sifra
                                xmlwriter.writeEntity("Naziv");
                                xmlwriter.writeText(nazivArtikla);
                                xmlwriter.endEntity(); // Naziv
                                xmlwriter.writeEntity("JM");
                                xmlwriter.writeText(aData.getStringAtCol(i, "JM"));
                                xmlwriter.endEntity(); // JM
                                xmlwriter.writeEntity("Cijena");
                                xmlwriter.writeText("" + (aData.getDoubleAtCol(i, "MALCEN")));
                                xmlwriter.endEntity(); // Cijena
                                xmlwriter.writeEntity("Stopa");
                                // The tax label is E when the row has VAT, K when it has none, and
                                // A when pdv_preduzeca is off.
                                xmlwriter.writeText((pdv_preduzeca ? ((aData.getDoubleAtCol(i, "IZPDV")) != 0d ? "E" : "K") : "A"));
                                xmlwriter.endEntity(); // Stopa
                                xmlwriter.writeEntity("Grupa");
                                xmlwriter.writeText("0");
                                xmlwriter.endEntity(); // Grupa
                                xmlwriter.writeEntity("PLU");
                                xmlwriter.writeText(aData.getStringAtCol(i, "SIFRAN"));
                                xmlwriter.endEntity(); // PLU
                                xmlwriter.endEntity(); // artikal

                                xmlwriter.writeEntity("Kolicina");
                                xmlwriter.writeText("" + (aUkSaldo > 0 ? aData.getDoubleAtCol(i, "KOL") : -aData.getDoubleAtCol(i, "KOL")));
                                xmlwriter.endEntity(); // Kolicina
                                xmlwriter.writeEntity("Rabat");
                                // A per-row discount is sent only when the FISKALNA_KASA option
                                // name contains RABAT. Otherwise it is 0.
                                xmlwriter.writeText(fisk_rabat ? "" + Math.abs(aData.getDoubleAtCol(i, "RABVEL")) : "0");
                                xmlwriter.endEntity(); // Rabat
                                xmlwriter.endEntity(); // RacunStavka
                            }

                        }//for
                        xmlwriter.endEntity(); // StavkeRacuna

                        xmlwriter.writeEntity("VrstePlacanja");
                        xmlwriter.writeEntity("VrstaPlacanja");
                        if (aSklaVrstaM) {
                            if (aFiskGotovina != 0) {
                                xmlwriter.writeEntity("Oznaka");
                                xmlwriter.writeText("Gotovina");
                                xmlwriter.endEntity(); // Oznaka
                                xmlwriter.writeEntity("Iznos");
                                xmlwriter.writeText("0");
                                xmlwriter.endEntity(); // Iznos
                            }

                            if (aFiskVirman != 0) {
                                xmlwriter.writeEntity("Oznaka");
                                xmlwriter.writeText("Virman");
                                xmlwriter.endEntity(); // Oznaka
                                xmlwriter.writeEntity("Iznos");
                                xmlwriter.writeText("0");
                                xmlwriter.endEntity(); // Iznos
                            }
                            if (aFiskCek != 0) {
                                xmlwriter.writeEntity("Oznaka");
                                xmlwriter.writeText("Cek");
                                xmlwriter.endEntity(); // Oznaka
                                xmlwriter.writeEntity("Iznos");
                                xmlwriter.writeText("0");
                                xmlwriter.endEntity(); // Iznos
                            }
                            if (aFiskKartica != 0) {
                                xmlwriter.writeEntity("Oznaka");
                                xmlwriter.writeText("Kartica");
                                xmlwriter.endEntity(); // Oznaka
                                xmlwriter.writeEntity("Iznos");
                                xmlwriter.writeText("0");
                                xmlwriter.endEntity(); // Iznos
                            }
                        } else {
                            xmlwriter.writeEntity("Oznaka");
                            xmlwriter.writeText("Virman");
                            xmlwriter.endEntity(); // Oznaka
                            xmlwriter.writeEntity("Iznos");
                            xmlwriter.writeText("0");
                            xmlwriter.endEntity(); // Iznos
                        }
                        xmlwriter.endEntity(); // VrstaPlacanja
                        xmlwriter.endEntity(); // VrstePlacanja

                        xmlwriter.writeEntity("Napomena");
                        xmlwriter.writeText("Hvala na " + Nazivi.posjeti(false) + "!" + " R: " + aData.getStringAtCol("DOK") + (prikazBonusa ? " - " + aData.getStringAtCol("BONUS_KUPAC") : ""));
                        xmlwriter.endEntity(); // Napomena
                        xmlwriter.writeEntity("BrojRacuna");
                        xmlwriter.writeText(aUkSaldo < 0 ? "" + aBrojStornoRacuna : "0");
                        xmlwriter.endEntity(); //BrojRacuna
                        xmlwriter.endEntity(); // NoviObjekat
                        xmlwriter.endEntity(); // RacunZahtjev
                        xmlwriter.close();
                        out.println(writer.toString());
                        out.flush();
                        out.close();

                    } catch (Exception e) {
                        System.err.println("GRESKA TRING ISPIS: " + e.getMessage());
                    }
                } else if (fisk_cg) {

                    try {
                        Writer writer = new StringWriter();
                        XmlWriter xmlwriter = new XmlWriter(writer);
                        filename = new File(("./.xml")).getAbsolutePath();

                        PrintWriter out = TextPrinter.createPrintWriter(filename);
                        xmlwriter.writeEntity("?xml");
                        xmlwriter.writeAttribute("version", "1.0");
                        xmlwriter.writeAttribute("encoding", "utf-16");
                        xmlwriter.endEntity("?");
                        xmlwriter.writeEntity("FiscalReceiptCommand");
                        xmlwriter.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
                        xmlwriter.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
                        xmlwriter.writeEntity("UID");
                        xmlwriter.writeText("b9909c8e-d544-4b59-8ec2-3dfc8c35a345");
                        xmlwriter.endEntity();//UID
                        xmlwriter.writeEntity("ENUIdentifier");
                        xmlwriter.writeText(!fis_lok.isEmpty() ? fis_lok.getStringAtCol("IOSA") : "");
                        xmlwriter.endEntity(); // ENUIdentifier
                        xmlwriter.writeEntity("DocumentType");
                        xmlwriter.writeText(aUkSaldo < 0 ? "CORRECTIVE_INVOICE" : "INVOICE");
                        xmlwriter.endEntity(); // DocumentType
                        xmlwriter.writeEntity("DocumentNumber");
                        xmlwriter.writeText(aBrojRacuna + "");
                        xmlwriter.endEntity(); // DocumentNumber
                        xmlwriter.writeEntity("BasePriceIsWithoutTax");
                        xmlwriter.writeText("true");
                        xmlwriter.endEntity(); // BasePriceIsWithoutTax
                        xmlwriter.writeEntity("IsNoCashReceipt");
                        xmlwriter.writeText("true");
                        xmlwriter.endEntity(); // IsNoCashReceipt
                        xmlwriter.writeEntity("DateSend");
                        // DateSend is two hours before now: 2 * 3600000 = 7200000 ms. The pattern
                        // leaves a trailing space after the seconds.
                        xmlwriter.writeText(formatter.format(date) + "");
                        xmlwriter.endEntity(); // DateSend

                        // For a CG refund, the original request is read from fis_lok_cg by
                        // PROMETID = aBrojStornoRacuna. Its UIDREQUEST and FISCALIZATIONTIME link
                        // the corrective invoice to it.
                        if (aUkSaldo < 0) {
                            UnosFrame.dodajUslov("PROMETID", aBrojStornoRacuna);
                            CursorTableModel rs = UnosFrame.readTab("fis_lok_cg");
                            xmlwriter.writeEntity("ConnectedDocuments");

                            xmlwriter.writeEntity("DocumentRow");
                            xmlwriter.writeEntity("UID");
                            xmlwriter.writeText(rs.getStringAtCol("UIDREQUEST"));
                            xmlwriter.endEntity(); // UID
                            xmlwriter.writeEntity("IssueDate");
                            xmlwriter.writeText(rs.getStringAtCol("FISCALIZATIONTIME"));
                            xmlwriter.endEntity(); // IssueDate
                            xmlwriter.writeEntity("Type");
                            xmlwriter.writeText("CORRECTIVE");
                            xmlwriter.endEntity(); // Type
                            xmlwriter.writeEntity("Total");
                            xmlwriter.writeText("0");
                            xmlwriter.endEntity(); // Total
                            xmlwriter.endEntity(); // DocumentRow
                            xmlwriter.endEntity(); // ConnectedDocuments
                        }

                        xmlwriter.writeEntity("User");
                        xmlwriter.writeEntity("UserCode");
                        xmlwriter.writeText(!fis_lok.isEmpty() ? fis_lok.getStringAtCol("USERCODE") : "");
                        xmlwriter.endEntity();//UserCode
                        xmlwriter.writeEntity("UserName");
                        xmlwriter.writeText(!fis_lok.isEmpty() ? fis_lok.getStringAtCol("USERNAME") : "");
                        xmlwriter.endEntity();//UserName
                        xmlwriter.endEntity();//user

                        xmlwriter.writeEntity("Seller");
                        xmlwriter.writeEntity("Name");
                        xmlwriter.writeText(pred_naziv);
                        xmlwriter.endEntity(); // Name
                        xmlwriter.writeEntity("IDType");
                        xmlwriter.writeText("TIN");
                        xmlwriter.endEntity(); // IDType
                        xmlwriter.writeEntity("IDValue");
                        xmlwriter.writeText(identbroj_preduzeca + "");
                        xmlwriter.endEntity(); // IDValue
                        xmlwriter.writeEntity("Address");
                        xmlwriter.writeText(adresa_preduzeca + " , " + aData.getStringAtCol("MESTO"));
                        xmlwriter.endEntity(); // Adresa
                        xmlwriter.endEntity(); // seller

                        // Buyer fields go out untrimmed and without letter replacement, unlike on
                        // the other devices.
                        xmlwriter.writeEntity("Buyer");
                        xmlwriter.writeEntity("Name");
                        xmlwriter.writeText(aData.getStringAtCol("NAZIV_KOMT"));
                        xmlwriter.endEntity(); // Name
                        xmlwriter.writeEntity("IDType");
                        xmlwriter.writeText("TIN");
                        xmlwriter.endEntity(); // IDType
                        xmlwriter.writeEntity("IDValue");
                        xmlwriter.writeText(aData.getStringAtCol("IDENTBROJ"));
                        xmlwriter.endEntity(); // IDValue
                        xmlwriter.writeEntity("Address");
                        xmlwriter.writeText(aData.getStringAtCol("ADRESA") + " , " + aData.getStringAtCol("MESTO"));
                        xmlwriter.endEntity(); // Adresa
                        xmlwriter.endEntity(); // Buyer

                        xmlwriter.writeEntity("Sales");

                        for (i = 0; i < aData.getRowCount(); i++) {
                            xmlwriter.writeEntity("ItemSaleRow");
                            if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01) {
                                continue;
                            } else {
                                xmlwriter.writeEntity("ItemCode");
                                xmlwriter.writeText(aData.getStringAtCol(i, "SIFRAN"));
                                xmlwriter.endEntity(); // ItemCode
                                xmlwriter.writeEntity("ItemName");
                                xmlwriter.writeText(aData.getStringAtCol(i, "ARTIKAL").trim());
                                xmlwriter.endEntity(); // ItemName
                                xmlwriter.writeEntity("Price");
                                xmlwriter.writeText("" + (aData.getDoubleAtCol(i, "MALCEN") + ""));
                                xmlwriter.endEntity(); // Price
                                xmlwriter.writeEntity("DiscountPercentage");
                                xmlwriter.writeText((aData.getDoubleAtCol(i, "RABVEL") + ""));
                                xmlwriter.endEntity(); // DiscountPercentage
                                xmlwriter.writeEntity("DiscountAmount");
                                xmlwriter.writeText("0");
                                xmlwriter.endEntity(); // DiscountAmount
                                xmlwriter.writeEntity("Quantity");
                                xmlwriter.writeText((aData.getDoubleAtCol(i, "KOL") + ""));
                                xmlwriter.endEntity(); // Quantity
                                xmlwriter.writeEntity("TaxRate");
                                xmlwriter.writeText((aData.getDoubleAtCol(i, "PDV") + "") + "");
                                xmlwriter.endEntity(); // TaxRate
                                xmlwriter.endEntity(); //ItemSaleRow
                            }

                        }
                        xmlwriter.endEntity(); // Sales

                        // A single ACCOUNT payment carries the signed total aUkSaldo.
                        xmlwriter.writeEntity("Payments");
                        xmlwriter.writeEntity("PaymentRow");
                        xmlwriter.writeEntity("PaymentAmount");
                        xmlwriter.writeText(aUkSaldo + "");
                        xmlwriter.endEntity(); // PaymentAmount
                        xmlwriter.writeEntity("PaymentType");
                        xmlwriter.writeText("ACCOUNT");
                        xmlwriter.endEntity(); // PaymentType
                        xmlwriter.endEntity(); // PaymentRow
                        xmlwriter.endEntity(); // Payments

                        xmlwriter.writeEntity("Type");
                        xmlwriter.writeText("XML");
                        xmlwriter.endEntity(); // Type
                        xmlwriter.writeEntity("TestMode");
                        xmlwriter.writeText("false");
                        xmlwriter.endEntity(); // TestMode
                        xmlwriter.writeEntity("Debug");
                        xmlwriter.endEntity(); // Debug

                        xmlwriter.endEntity(); // FiscalReceiptCommand

                        xmlwriter.close();

                        out.println(writer.toString());
                        out.flush();
                        out.close();

                    } catch (Exception e) {
                        System.err.println("GRESKA ISPIS: " + e.getMessage());
                    }
                } //cg
                else if (fisk_datecs) {
                    filename = new File("./javapos.txt").getAbsolutePath();
                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    // Article definitions are written for every row, including rows with a
                    // near-zero price that other devices skip. Each row gets two 107 records, with
                    // sub-codes 2 and 4, and both carry the same code and price. Datecs tax codes
                    // are 2 with VAT, 4 without, and 1 when pdv_preduzeca is off.
                    for (i = 0; i < aData.getRowCount(); i++) {
                        String nazivArtikla = TextUtil.padRight((sifra_u_nazivu ? (opcija_katbroj ? (aData.getStringAtCol(i, "KATBROJ").trim() + " ") : (aData.getStringAtCol(i, "SIFRAN").trim() + " ")) : "") + aData.getStringAtCol(i, "ARTIKAL").trim(), brojZnakova, " ").substring(0, brojZnakova).trim();

                        // For wholesale, a leading capital V becomes a lower-case v. replaceFirst
                        // hits position 0 because startsWith has just matched. Retail sales
                        // without NA_FISKALNI_S then get the substitute letters. Wholesale, or
                        // retail with that option on, gets plain ASCII.
                        if (!aSklaVrstaM && nazivArtikla.startsWith("V")) {
                            nazivArtikla = nazivArtikla.replaceFirst("V", "v");
                        }

                        // zamena sst znakova jer doslovno ne radi pravilno
                        if (!Opcija.ukljuceno(Opcija.NA_FISKALNI_S) && aSklaVrstaM) {
                            nazivArtikla = nazivArtikla.replace('Đ', 'Ú');
                            nazivArtikla = nazivArtikla.replace('Ž', 'Ű');
                            nazivArtikla = nazivArtikla.replace('Ć', 'Ü');
                            nazivArtikla = nazivArtikla.replace('Č', 'Ý');
                            nazivArtikla = nazivArtikla.replace('Š', 'Ţ');
                            nazivArtikla = nazivArtikla.replace('đ', 'ú');
                            nazivArtikla = nazivArtikla.replace('ž', 'ű');
                            nazivArtikla = nazivArtikla.replace('ć', 'ü');
                            nazivArtikla = nazivArtikla.replace('č', 'ý');
                            nazivArtikla = nazivArtikla.replace('š', 'ţ');
                        } else {
                            nazivArtikla = nazivArtikla.replace('Đ', 'D');
                            nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                            nazivArtikla = nazivArtikla.replace('Ć', 'C');
                            nazivArtikla = nazivArtikla.replace('Č', 'C');
                            nazivArtikla = nazivArtikla.replace('Š', 'S');
                            nazivArtikla = nazivArtikla.replace('đ', 'd');
                            nazivArtikla = nazivArtikla.replace('ž', 'z');
                            nazivArtikla = nazivArtikla.replace('ć', 'c');
                            nazivArtikla = nazivArtikla.replace('č', 'c');
                            nazivArtikla = nazivArtikla.replace('š', 's');
                        }

                        // definicija artikla
                        out.print("107");
                        out.print(",");
                        out.print("1");
                        out.print(",");
                        out.print("______,_,__");
                        out.print(";");
                        out.print("2");
                        out.print(";");
                        out.print(pdv_preduzeca ? ((aData.getDoubleAtCol(i, "IZPDV")) != 0d ? 2 : 4) : 1); //sifra stope
                        out.print(";");
                        out.print((Opcija.ukljuceno(Opcija.NA_FISKALNI_ID) ? aData.getIntAtCol(i, "ID") : aData.getIntAtCol(i, "SIFRAN"))); //sifra
                        out.print(";");
                        out.print(aData.getDoubleAtCol(i, "MALCEN")); //cena
                        out.print(";");
                        out.print(nazivArtikla);
                        out.println(";");
                        out.print("107");
                        out.print(",");
                        out.print("1");
                        out.print(",");
                        out.print("______,_,__");
                        out.print(";");
                        out.print("4");
                        out.print(";");
                        out.print((Opcija.ukljuceno(Opcija.NA_FISKALNI_ID) ? aData.getIntAtCol(i, "ID") : aData.getIntAtCol(i, "SIFRAN"))); //sifra
                        out.print(";");
                        out.print(aData.getDoubleAtCol(i, "MALCEN")); //cena
                        out.print(";");
                        out.println(";");
                    }

                    // otvaranje racuna
                    out.print("48");
                    out.print(",");
                    out.print("1");
                    out.print(",");
                    out.print("______,_,__");
                    out.print(";");
                    // The opening record takes iosaBroj. The storno field is filled only for a
                    // negative total.
                    out.print(iosaBroj);
                    out.print(";");
                    out.print("1");
                    out.print(";");
                    out.print("0000");
                    out.print(";");
                    out.print(";");
                    out.print(aUkSaldo < 0 ? "" + aBrojStornoRacuna : "");
                    out.println(";");

                    // stavke racuna
                    for (i = 0; i < aData.getRowCount(); i++) {
                        out.print("52");
                        out.print(",");
                        out.print("1");
                        out.print(",");
                        out.print("______,_,__");
                        out.print(";");
                        out.print((Opcija.ukljuceno(Opcija.NA_FISKALNI_ID) ? aData.getIntAtCol(i, "ID") : aData.getIntAtCol(i, "SIFRAN"))); //sifra
                        out.print(";");
                        // Quantity is always sent positive here. A RABVEL above zero is written
                        // with a minus sign; otherwise the discount field stays empty. Unlike the
                        // other devices, this loop has no skip for near-zero prices.
                        out.print(Math.abs(aData.getDoubleAtCol(i, "KOL"))); //kolicina
                        out.print(";");
                        if (aData.getDoubleAtCol(i, "RABVEL") > 0) {
                            out.print("-" + Math.abs(aData.getDoubleAtCol(i, "RABVEL")));
                        }
                        out.println(";");
                    }

                    out.print("51");
                    out.print(",");
                    out.print("1");
                    out.print(",");
                    out.print("______,_,__");
                    out.println(";");

                    // placanje
                    if (aSklaVrstaM) {
                        // A retail sale lists each positive amount. A retail refund or zero total
                        // sends one payment record with an empty code and amount. Wholesale sends
                        // code 3 with the whole total, and does so only when the total is
                        // positive.
                        if (aUkSaldo > 0) {
                            if (aFiskGotovina > 0) {
                                out.print("53");
                                out.print(",");
                                out.print("1");
                                out.print(",");
                                out.print("______,_,__");
                                out.print(";");
                                out.print("0");
                                out.print(";");
                                out.print(aFiskGotovina);
                                out.println(";");
                            }
                            if (aFiskVirman > 0) {
                                out.print("53");
                                out.print(",");
                                out.print("1");
                                out.print(",");
                                out.print("______,_,__");
                                out.print(";");
                                out.print("3");
                                out.print(";");
                                out.print(aFiskVirman);
                                out.println(";");
                            }
                            if (aFiskCek > 0) {
                                out.print("53");
                                out.print(",");
                                out.print("1");
                                out.print(",");
                                out.print("______,_,__");
                                out.print(";");
                                out.print("2");
                                out.print(";");
                                out.print(aFiskCek);
                                out.println(";");
                            }
                            if (aFiskKartica > 0) {
                                out.print("53");
                                out.print(",");
                                out.print("1");
                                out.print(",");
                                out.print("______,_,__");
                                out.print(";");
                                out.print("1");
                                out.print(";");
                                out.print(aFiskKartica);
                                out.println(";");
                            }
                        } else {
                            out.print("53");
                            out.print(",");
                            out.print("1");
                            out.print(",");
                            out.print("______,_,__");
                            out.print(";");
                            out.print(";");
                            out.println(";");
                        }
                    } else {
                        out.print("53");
                        out.print(",");
                        out.print("1");
                        out.print(",");
                        out.print("______,_,__");
                        out.print(";");
                        if (aUkSaldo > 0) {
                            out.print("3");
                        }
                        out.print(";");
                        if (aUkSaldo > 0) {
                            out.print(aUkSaldo);
                        }
                        out.println(";");
                    }

                    // The customer record goes after the payments and before the closing record.
                    if (!aSklaVrstaM) {
// KUPAC
                        String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").trim(), 32, " ").substring(0, 32).trim();
                        String aMestoKupca = TextUtil.padRight(aData.getStringAtCol("MESTO").trim(), 32, " ").substring(0, 32).trim();
                        String aAdresaKupca = TextUtil.padRight(aData.getStringAtCol("ADRESA").trim(), 32, " ").substring(0, 32).trim();
// zamena sst znakova jer doslovno ne radi pravilno

                        aNazivKupca = aNazivKupca.replace('Đ', 'D');
                        aNazivKupca = aNazivKupca.replace('Ž', 'Z');
                        aNazivKupca = aNazivKupca.replace('Ć', 'C');
                        aNazivKupca = aNazivKupca.replace('Č', 'C');
                        aNazivKupca = aNazivKupca.replace('Š', 'S');
                        aNazivKupca = aNazivKupca.replace('đ', 'd');
                        aNazivKupca = aNazivKupca.replace('ž', 'z');
                        aNazivKupca = aNazivKupca.replace('ć', 'c');
                        aNazivKupca = aNazivKupca.replace('č', 'c');
                        aNazivKupca = aNazivKupca.replace('š', 's');

                        aMestoKupca = aMestoKupca.replace('Đ', 'D');
                        aMestoKupca = aMestoKupca.replace('Ž', 'Z');
                        aMestoKupca = aMestoKupca.replace('Ć', 'C');
                        aMestoKupca = aMestoKupca.replace('Č', 'C');
                        aMestoKupca = aMestoKupca.replace('Š', 'S');
                        aMestoKupca = aMestoKupca.replace('đ', 'd');
                        aMestoKupca = aMestoKupca.replace('ž', 'z');
                        aMestoKupca = aMestoKupca.replace('ć', 'c');
                        aMestoKupca = aMestoKupca.replace('č', 'c');
                        aMestoKupca = aMestoKupca.replace('š', 's');

                        aAdresaKupca = aAdresaKupca.replace('Đ', 'D');
                        aAdresaKupca = aAdresaKupca.replace('Ž', 'Z');
                        aAdresaKupca = aAdresaKupca.replace('Ć', 'C');
                        aAdresaKupca = aAdresaKupca.replace('Č', 'C');
                        aAdresaKupca = aAdresaKupca.replace('Š', 'S');
                        aAdresaKupca = aAdresaKupca.replace('đ', 'd');
                        aAdresaKupca = aAdresaKupca.replace('ž', 'z');
                        aAdresaKupca = aAdresaKupca.replace('ć', 'c');
                        aAdresaKupca = aAdresaKupca.replace('č', 'c');
                        aAdresaKupca = aAdresaKupca.replace('š', 's');

                        out.print("55");
                        out.print(",");
                        out.print("1");
                        out.print(",");
                        out.print("______,_,__");
                        out.print(";");
                        out.print(aData.getStringAtCol("IDENTBROJ"));
                        out.print(";");
                        out.print(aNazivKupca);
                        out.print(";");
                        out.print(aAdresaKupca);
                        out.print(";");
                        out.print(aMestoKupca);
                        out.print(";");
                        out.print(";");
                        out.print(";");
                        out.println(";");
                    }

                    // zatvaranje racuna
                    out.print("56");
                    out.print(",");
                    out.print("1");
                    out.print(",");
                    out.print("______,_,__");
                    out.println(";");
                    out.flush();
                    out.close();
                } //datecs
                else if (fisk_galeb) { // stampanje za javapos uređaje
                    // Each Galeb CSV row holds the article code, tax code, quoted name, price and
                    // signed quantity. The tax code is 1 with VAT, 3 without, and 0 when
                    // pdv_preduzeca is off. Rows with an absolute price below 0.01 are left out.
                    filename = new File("./javapos.csv").getAbsolutePath();
                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    for (i = 0; i < aData.getRowCount(); i++) {

                        if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01) {
                            continue;
                        } else {
                            out.print((Opcija.ukljuceno(Opcija.NA_FISKALNI_ID) ? aData.getIntAtCol(i, "ID") : aData.getIntAtCol(i, "SIFRAN"))); //sifra artikla
                            out.print(",");
                            out.print(pdv_preduzeca ? ((aData.getDoubleAtCol(i, "IZPDV")) != 0d ? 1 : 3) : 0); //Porevska stopa
                            out.print(",");

                            String nazivArtikla = TextUtil.padRight((sifra_u_nazivu ? (opcija_katbroj ? (aData.getStringAtCol(i, "KATBROJ").trim() + " ") : (aData.getStringAtCol(i, "SIFRAN").trim() + " ")) : "") + aData.getStringAtCol(i, "ARTIKAL").trim(), brojZnakova, " ").substring(0, brojZnakova).trim();
                            // zamena sst znakova jer doslovno ne radi pravilno

                            nazivArtikla = nazivArtikla.replace('Đ', 'Ú');
                            nazivArtikla = nazivArtikla.replace('Ž', 'Ű');
                            nazivArtikla = nazivArtikla.replace('Ć', 'Ü');
                            nazivArtikla = nazivArtikla.replace('Č', 'Ý');
                            nazivArtikla = nazivArtikla.replace('Š', 'Ţ');
                            nazivArtikla = nazivArtikla.replace('đ', 'ú');
                            nazivArtikla = nazivArtikla.replace('ž', 'ű');
                            nazivArtikla = nazivArtikla.replace('ć', 'ü');
                            nazivArtikla = nazivArtikla.replace('č', 'ý');
                            nazivArtikla = nazivArtikla.replace('š', 'ţ');
                            out.print("\"" + nazivArtikla + "\"");
                            out.print(",");
                            out.print(aData.getDoubleAtCol(i, "MALCEN")); //cena
                            out.print(",");
                            out.println(aUkSaldo > 0 ? (aData.getDoubleAtCol(i, "KOL")) : (-aData.getDoubleAtCol(i, "KOL"))); //kolicina
                        }
                    }
                    out.print("KRAJBONA");
                    out.print(",");
                    out.print(0);
                    out.print(",");
                    out.print(0);
                    out.print(",");
                    out.print(0);
                    out.print(",");
                    out.println(0);

                    // The Galeb payment tags are PAY_1 cheque, PAY_2 card, PAY_3 cash and PAY_4
                    // virman. On a refund, each method used gets 0.01 instead of its amount. A
                    // zero total writes no payment lines.
                    if (aUkSaldo != 0) {

                        if (aFiskCek != 0) {
                            out.print("PAY_1");
                            out.print(",");
                            out.print(0);
                            out.print(",");
                            out.print(0);
                            out.print(",");
                            out.print((aUkSaldo > 0 ? (aFiskCek) : 0.01));
                            out.print(",");
                            out.println(0);
                        }
                        if (aFiskKartica != 0) {
                            out.print("PAY_2");
                            out.print(",");
                            out.print(0);
                            out.print(",");
                            out.print(0);
                            out.print(",");
                            out.print((aUkSaldo > 0 ? (aFiskKartica) : 0.01));
                            out.print(",");
                            out.println(0);
                        }
                        if (aFiskGotovina != 0) {
                            out.print("PAY_3");
                            out.print(",");
                            out.print(0);
                            out.print(",");
                            out.print(0);
                            out.print(",");
                            out.print((aUkSaldo > 0 ? (aFiskGotovina) : 0.01));
                            out.print(",");
                            out.println(0);
                        }
                        if (aFiskVirman != 0) {
                            out.print("PAY_4");
                            out.print(",");
                            out.print(0);
                            out.print(",");
                            out.print(0);
                            out.print(",");
                            out.print((aUkSaldo > 0 ? (aFiskVirman) : 0.01));
                            out.print(",");
                            out.println(0);
                        }

                    }

                    out.print("USR_ID");
                    out.print(",");
                    out.print(0);
                    out.print(",");
                    // The operator code is zero-padded to four digits, so 7 becomes 0007.
                    out.print(TextUtil.padLeft((sifra_korisnika + ""), 4, "0"));
                    out.print(",");
                    out.print(0);
                    out.print(",");
                    out.println(0);

                    out.print("USR_NAME");
                    out.print(",");
                    out.print(0);
                    out.print(",");
                    out.print("\"" + naziv_korisnika + "\"");
                    out.print(",");
                    out.print(0);
                    out.print(",");
                    out.println(0);

                    out.print("CMD159");
                    out.print(",");
                    out.print(0);
                    out.print(",");
                    out.print("\"" + "Hvala na " + Nazivi.posjeti(false) + "!" + "\"");
                    out.print(",");
                    out.print(0);
                    out.print(",");
                    out.println(0);

                    // REK_BROJ with aBrojStornoRacuna is written only for a negative total.
                    if (aUkSaldo < 0) {

                        out.print("REK_BROJ");
                        out.print(",");
                        out.print(0);
                        out.print(",");
                        out.print(aBrojStornoRacuna);
                        out.print(",");
                        out.print(0);
                        out.print(",");
                        out.println(0);
                    }

                    out.flush();
                    out.close();
                } // javapos csv
                else {
                    filename = new File("./javapos.txt").getAbsolutePath();
                    PrintWriter out = TextPrinter.createPrintWriter(filename);

                    // Wholesale opens with a K record. It holds the storno number for refunds,
                    // then IDENTBROJ, name, address and place, with empty fields between them. A
                    // retail refund gets a short K record with only the storno number. A retail
                    // sale gets no K record.
                    if (!aSklaVrstaM) {
// KUPAC
                        String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").trim(), 32, " ").substring(0, 32).trim();
                        String aMestoKupca = TextUtil.padRight(aData.getStringAtCol("MESTO").trim(), 32, " ").substring(0, 32).trim();
                        String aAdresaKupca = TextUtil.padRight(aData.getStringAtCol("ADRESA").trim(), 32, " ").substring(0, 32).trim();
// zamena sst znakova jer doslovno ne radi pravilno

                        aNazivKupca = aNazivKupca.replace('Đ', 'D');
                        aNazivKupca = aNazivKupca.replace('Ž', 'Z');
                        aNazivKupca = aNazivKupca.replace('Ć', 'C');
                        aNazivKupca = aNazivKupca.replace('Č', 'C');
                        aNazivKupca = aNazivKupca.replace('Š', 'S');
                        aNazivKupca = aNazivKupca.replace('đ', 'd');
                        aNazivKupca = aNazivKupca.replace('ž', 'z');
                        aNazivKupca = aNazivKupca.replace('ć', 'c');
                        aNazivKupca = aNazivKupca.replace('č', 'c');
                        aNazivKupca = aNazivKupca.replace('š', 's');

                        aMestoKupca = aMestoKupca.replace('Đ', 'D');
                        aMestoKupca = aMestoKupca.replace('Ž', 'Z');
                        aMestoKupca = aMestoKupca.replace('Ć', 'C');
                        aMestoKupca = aMestoKupca.replace('Č', 'C');
                        aMestoKupca = aMestoKupca.replace('Š', 'S');
                        aMestoKupca = aMestoKupca.replace('đ', 'd');
                        aMestoKupca = aMestoKupca.replace('ž', 'z');
                        aMestoKupca = aMestoKupca.replace('ć', 'c');
                        aMestoKupca = aMestoKupca.replace('č', 'c');
                        aMestoKupca = aMestoKupca.replace('š', 's');

                        aAdresaKupca = aAdresaKupca.replace('Đ', 'D');
                        aAdresaKupca = aAdresaKupca.replace('Ž', 'Z');
                        aAdresaKupca = aAdresaKupca.replace('Ć', 'C');
                        aAdresaKupca = aAdresaKupca.replace('Č', 'C');
                        aAdresaKupca = aAdresaKupca.replace('Š', 'S');
                        aAdresaKupca = aAdresaKupca.replace('đ', 'd');
                        aAdresaKupca = aAdresaKupca.replace('ž', 'z');
                        aAdresaKupca = aAdresaKupca.replace('ć', 'c');
                        aAdresaKupca = aAdresaKupca.replace('č', 'c');
                        aAdresaKupca = aAdresaKupca.replace('š', 's');

                        out.print("K");
                        out.print(",");
                        out.print("1");
                        out.print(",");
                        out.print("______,_,__");
                        out.print(";");
                        if (aUkSaldo < 0) {
                            out.print(aBrojStornoRacuna);
                        }
                        out.print(";");
                        out.print(";");
                        out.print(";");
                        out.print(aData.getStringAtCol("IDENTBROJ"));
                        out.print(";");
                        out.print(aNazivKupca);
                        out.print(";");
                        out.print(";");
                        out.print(aAdresaKupca);
                        out.print(";");
                        out.println(aMestoKupca);
                    } else if (aUkSaldo < 0) {
                        out.print("K");
                        out.print(",");
                        out.print("1");
                        out.print(",");
                        out.print("______,_,__");
                        out.print(";");
                        out.println(aBrojStornoRacuna);
                    }
// ukupno stampanje
                    for (i = 0; i < aData.getRowCount(); i++) {
                        // Rows with an absolute price below 0.01 are left off the bill.
                        if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01) {
                            continue;
                        } else {
                            out.print("S");
                            out.print(",");
                            out.print("1");
                            out.print(",");
                            out.print("______,_,__");
                            out.print(";");
                            // The name is built and cut exactly as on the other devices. For
                            // wholesale a leading capital V becomes v. The substitute letters are
                            // used only for retail sales without NA_FISKALNI_S.
                            String nazivArtikla = TextUtil.padRight((sifra_u_nazivu ? (opcija_katbroj ? (aData.getStringAtCol(i, "KATBROJ").trim() + " ") : (aData.getStringAtCol(i, "SIFRAN").trim() + " ")) : "") + aData.getStringAtCol(i, "ARTIKAL").trim(), brojZnakova, " ").substring(0, brojZnakova).trim();

                            if (!aSklaVrstaM && nazivArtikla.startsWith("V")) {
                                nazivArtikla = nazivArtikla.replaceFirst("V", "v");
                            }

                            // zamena sst znakova jer doslovno ne radi pravilno
                            if (!Opcija.ukljuceno(Opcija.NA_FISKALNI_S) && aSklaVrstaM) {
                                nazivArtikla = nazivArtikla.replace('Đ', 'Ú');
                                nazivArtikla = nazivArtikla.replace('Ž', 'Ű');
                                nazivArtikla = nazivArtikla.replace('Ć', 'Ü');
                                nazivArtikla = nazivArtikla.replace('Č', 'Ý');
                                nazivArtikla = nazivArtikla.replace('Š', 'Ţ');
                                nazivArtikla = nazivArtikla.replace('đ', 'ú');
                                nazivArtikla = nazivArtikla.replace('ž', 'ű');
                                nazivArtikla = nazivArtikla.replace('ć', 'ü');
                                nazivArtikla = nazivArtikla.replace('č', 'ý');
                                nazivArtikla = nazivArtikla.replace('š', 'ţ');
                            } else {
                                nazivArtikla = nazivArtikla.replace('Đ', 'D');
                                nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                                nazivArtikla = nazivArtikla.replace('Ć', 'C');
                                nazivArtikla = nazivArtikla.replace('Č', 'C');
                                nazivArtikla = nazivArtikla.replace('Š', 'S');
                                nazivArtikla = nazivArtikla.replace('đ', 'd');
                                nazivArtikla = nazivArtikla.replace('ž', 'z');
                                nazivArtikla = nazivArtikla.replace('ć', 'c');
                                nazivArtikla = nazivArtikla.replace('č', 'c');
                                nazivArtikla = nazivArtikla.replace('š', 's');
                            }

                            out.print(nazivArtikla);
                            out.print(";");
                            out.print(aData.getDoubleAtCol(i, "MALCEN")); //cena
                            out.print(";");
                            out.print((aUkSaldo > 0 ? (aData.getDoubleAtCol(i, "KOL")) : (-aData.getDoubleAtCol(i, "KOL")))); //kolicina
                            out.print(";");
                            out.print("1"); //ABJ broj
                            out.print(";");
                            out.print("1"); //Tovar , 0 je usluga
                            out.print(";");
                            out.print(pdv_preduzeca ? ((aData.getDoubleAtCol(i, "IZPDV")) != 0d ? 2 : 4) : 1); //sifra stope
                            out.print(";");
                            out.print("0"); //gratis , nije
                            out.print(";");
                            out.print((Opcija.ukljuceno(Opcija.NA_FISKALNI_ID) ? aData.getIntAtCol(i, "ID") : aData.getIntAtCol(i, "SIFRAN"))); //sifra
                            // The line ends after the article code for retail, unless
                            // fisk_fm_rabat is set and Opcije.rabat_cena is off. Otherwise a
                            // discount field follows: FM puts it in the next field, and other
                            // devices leave one empty field first. The value is RABVEL when
                            // fisk_fm_rabat is set and IZNOSRAB when it is not, and it is always
                            // positive.
                            if (aSklaVrstaM && (!fisk_fm_rabat || Opcije.rabat_cena)) {
                                out.println(";");
                            } else {
                                out.print(";");
                                if (!fisk_fm) {
                                    out.print(";");
                                }
                                out.println((fisk_fm_rabat ? Math.abs(aData.getDoubleAtCol(i, "RABVEL")) : Math.abs(aData.getDoubleAtCol(i, "IZNOSRAB")))); //iznos rabata

                            }
                        }

                    }

                    if (aSklaVrstaM) {

                        // Retail sale T records use cash 0, virman 3, cheque 2 and card 1. Each is
                        // written only for a positive amount.
                        if (aUkSaldo > 0) {
                            if (aFiskGotovina > 0) {
                                out.print("T");
                                out.print(",");
                                out.print("1");
                                out.print(",");
                                out.print("______,_,__");
                                out.print(";");
                                out.print("0");
                                out.print(";");
                                out.print(aFiskGotovina);
                                out.println(";;;;");
                            }

                            if (aFiskVirman > 0) {
                                out.print("T");
                                out.print(",");
                                out.print("1");
                                out.print(",");
                                out.print("______,_,__");
                                out.print(";");
                                out.print("3");
                                out.print(";");
                                out.print(aFiskVirman);
                                out.println(";;;;");

                            }
                            if (aFiskCek > 0) {
                                out.print("T");
                                out.print(",");
                                out.print("1");
                                out.print(",");
                                out.print("______,_,__");
                                out.print(";");
                                out.print("2");
                                out.print(";");
                                out.print(aFiskCek);
                                out.println(";;;;");
                            }
                            if (aFiskKartica > 0) {
                                out.print("T");
                                out.print(",");
                                out.print("1");
                                out.print(",");
                                out.print("______,_,__");
                                out.print(";");
                                out.print("1");
                                out.print(";");
                                out.print(aFiskKartica);
                                out.println(";;;;");
                            }

                        } else {
                            // For a retail refund, cash gives a code 0 record with no amount. MP
                            // writes the other methods as V records with their own amount. Other
                            // devices write a fixed 0.01 record per method, each followed by an 8
                            // record.
                            if (aFiskGotovina != 0) {
                                out.print("T");
                                out.print(",");
                                out.print("1");
                                out.print(",");
                                out.print("______,_,__");
                                out.print(";");
                                out.println("0");
                            }
                            if (aFiskVirman != 0) {
                                if (fisk_mp) {
                                    out.println("V,1,______,_,__;3;" + aFiskVirman + ";");
                                } else {
                                    out.println("V,1,______,_,__;5V0.01");
                                    out.println("V,1,______,_,__;8");
                                }
                            }
                            if (aFiskCek != 0) {
                                if (fisk_mp) {
                                    out.println("V,1,______,_,__;2;" + aFiskCek + ";");
                                } else {
                                    out.println("V,1,______,_,__;5C0.01");
                                    out.println("V,1,______,_,__;8");
                                }
                            }
                            if (aFiskKartica != 0) {
                                if (fisk_mp) {
                                    out.println("V,1,______,_,__;1;" + aFiskKartica + ";");
                                } else {
                                    out.println("V,1,______,_,__;5D0.01");
                                    out.println("V,1,______,_,__;8");
                                }
                            }
                        }
                    } else if (fisk_fm && aUkSaldo > 0) {
                        // A wholesale FM sale pays virman plus cash as code 3. A wholesale FM
                        // refund writes code 0. Every other wholesale case writes a bare T record.
                        out.print("T");
                        out.print(",");
                        out.print("1");
                        out.print(",");
                        out.print("______,_,__");
                        out.print(";");
                        out.print("3");
                        out.print(";");
                        out.print(aFiskVirman + aFiskGotovina);
                        out.println(";;;;");

                    } else if (fisk_fm && aUkSaldo < 0) {
                        out.print("T");
                        out.print(",");
                        out.print("1");
                        out.print(",");
                        out.print("______,_,__");
                        out.print(";");
                        out.println("0");

                    } else {
                        out.print("T");
                        out.print(",");
                        out.print("1");
                        out.print(",");
                        out.print("______,_,__");
                        out.println(";");
                    }

                    out.flush();
                    out.close();
                }//javapos txt
                SystemOut.println("fiskal?------------");

                // By this point the output file already exists in the working folder. If the
                // device folder is missing, nothing is copied, STAMPANO is left alone and false is
                // returned.
                if (!new File(opcFiskalPutanja).exists()) {
                    SystemOut.println("-------!Procedure.naStampacFisk***opcFiskalPutanja*--ne postoji--" + opcFiskalPutanja);
                    return false;
                }
                // The device file name is a prefix, then a 9-digit bill number, a 3-digit aSifras,
                // the year, month and day, and finally the hour, minute and second each increased
                // by one. So 14:05:09 becomes 150610 and 23:59:59 becomes 246060. Bill 123 with
                // aSifras 5 gives 000000123005 right after the prefix. The prefixes are ABC_ or
                // REK_ for Galeb, RCP_ or RCP__REK_ for Kimtek, and sfr. or srr. for Tring-style
                // devices. All others use Prodaja, ProdajaVP or Storno followed by the workstation
                // name. Because every prefix test is aUkSaldo > 0, a zero total takes the refund
                // prefix.
                SystemOut.println(fisk_cg+" aaaaaaaaaaaaa");
                // formiramo ime za prenos datoteke na fiskalni stampac
                String prodajaw = opcFiskalPutanja +
                        (fisk_galeb ? (aUkSaldo > 0 ? "ABC_" : "REK_")
                                : (fisk_kimtek ? "RCP_" + (aUkSaldo > 0 ? "" : "_REK_") : (fisk_tr || fisk_tb) ? (aUkSaldo > 0 ? "sfr." : "srr.") : ((aUkSaldo > 0 ? (aSklaVrstaM ? "Prodaja" : "ProdajaVP") : (aSklaVrstaM ? "Storno" : "Storno")) + comp)))
                        + NumberUtil.formatNumber(aBrojRacuna, "000000000")
                        + NumberUtil.formatNumber(aSifras, "000")
                        + NumberUtil.formatNumber(datumw.getYear() + 1900, "00")
                        + NumberUtil.formatNumber(datumw.getMonth() + 1, "00")
                        + NumberUtil.formatNumber(datumw.getDate(), "00")
                        + NumberUtil.formatNumber(datumw.getHours() + 1, "00")
                        + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00")
                        + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00")

                        + (fisk_galeb ? ".csv"
                                : (fisk_kimtek || fisk_tr || fisk_tb || fisk_cg ? ".XML" : (fisk_datecs ? ".txt" : ".inp")));

                SystemOut.println(fisk_cg+" ddddddddddddddddd");

                SystemOut.println("fiskal------------");
                SystemOut.println(prodajaw);

                // result becomes true only when this copy succeeds. A failed copy skips polling,
                // the STAMPANO update and the Kimtek refund close, and the method returns false.
                if (CopyFile.copyFile(filename, prodajaw)) {
                    if (fisk_kimtek) {
                        potvrdiKimtek(opcFiskalPutanja, true);
                    }
                    SystemOut.println("(!aSklaVrstaM && !fisk_galeb  && !fisk_kimtek) || fisk_hibrid || fisk_mp || fisk_tr || fisk_tb------------"
                            + (!aSklaVrstaM && !fisk_galeb && !fisk_kimtek || fisk_hibrid || fisk_mp || fisk_tr || fisk_tb));

                    // A response is awaited for wholesale on any device except Galeb and Kimtek.
                    // It is always awaited for hybrid, MP, Tring-style, CG and FM devices.
                    // Anything else is copied without waiting for an answer.
                    if ((!aSklaVrstaM
                            && !fisk_galeb && !fisk_kimtek)
                            || fisk_hibrid
                            || fisk_mp
                            || fisk_tr || fisk_tb ||  fisk_cg
                            || fisk_fm) {
                        SystemOut.println("fiskal???------------");

                        final int brdok = aBrojRacuna;
                        final boolean fisk_tring = fisk_tr || fisk_tb;
                        final boolean fisk_da = fisk_datecs;
                        final boolean fisk_di = fisk_digit;
                        final boolean storno = aUkSaldo < 0;
                        final boolean fiskal_cg = fisk_cg;
                        SystemOut.println("Putanja???------------" + prodajaw);
                        SystemOut.println("Putanja???------------" + opcFiskalPutanja);
                        SystemOut.println("Putanja???------------" + opcFiskalPutanja + "odgovori/");
                        // The response file depends on the device. In the Dodatak case for store
                        // 17 it lives under the odgovori/ subfolder, and every "inp" in its name
                        // becomes "in$". Tring-style devices answer under odgovori/ with the same
                        // name. CG answers with "Request" swapped for "Response", which depends on
                        // the Request/ suffix added to the device folder above. Every other device
                        // is watched on the very file that was just copied.
                        final String fajlOdgovora = (Dodatak.milojevic() && aSklaid == 17) ? prodajaw.replaceFirst(opcFiskalPutanja, opcFiskalPutanja + "odgovori/").replace("inp", "in$")
                                : (fisk_tring ? prodajaw.replaceFirst(opcFiskalPutanja, opcFiskalPutanja + "odgovori/") : (fisk_cg ? prodajaw.replaceFirst("Request","Response") : prodajaw));
                        SystemOut.println("fajlOdgovora???------------" + fajlOdgovora);

                        // In this case the calling thread is blocked for 5 seconds before polling
                        // starts.
                        if (Dodatak.milojevic() && aSklaid == 17) {
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                System.err.println(e);
                            }
                        }
                        final String tabela = tabelaZaRobno;
                        // periodicna provera odgovora fiskalnog uredjaja
                        final Timer timer;
                        timer = new Timer(50, null);
                        final int sec = (int) new Date().getTime();
                        ActionListener traziOdgovor = new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                File file = new File(fajlOdgovora);
                                int brojFisk = 0;
                                int secNow = (int) new Date().getTime();
                                // The start and current times are both milliseconds truncated to
                                // int. Their difference is still exact because it fits in an int.
                                // The limit is 10 * 60000 = 600000 ms. When it is reached the
                                // response file is deleted if brisiFajl is set, but this tick
                                // still goes on to look for it.
                                if (secNow - sec > 10 * 60000) {
                                    timer.stop();
                                    if (file.exists() && brisiFajl) {
                                        file.delete();
                                    }
                                }
                                if (fiskal_cg) {
                                    if (file.exists()) {
                                        // The first element of aParams is cast to int here, so for
                                        // CG it must be an Integer.
                                        brojFisk = vratiBrojFiskalnogRacunaFiskCg(brdok, fajlOdgovora, storno, (int)aParams.get(0));
                                    }
                                } else if (file.exists()) {
                                    brojFisk = vratiBrojFiskalnogRacuna(brdok, fajlOdgovora, fisk_tring, fisk_da, fisk_di, "", storno);
                                }
                                SystemOut.println("brojFisk " + brojFisk);
                                if (file.exists() && brojFisk != 0) {
                                    timer.stop();

                                    if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") || Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA")) {
                                        // A refund stores aBrojStornoRacuna, except on CG, which
                                        // stores the number the device returned. A sale stores the
                                        // device number plus BRFISKDOD; for example, 450 + 1000 =
                                        // 1450. The WHERE text must match aParams. With more than
                                        // one parameter it expects SKLAID, then GODINA only when
                                        // viseGodina is on, then VRPROM and ZBIRNI. With a single
                                        // parameter it expects ID.
                                        IzmjenaPoljaZaDokument.izmjeniPolje(storno && !fiskal_cg ? stornoRacun : brojFisk + brfiskDod,
                                                tabela,
                                                "BRFISK", aParams.size() > 1 ? (" where SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and VRPROM=? and ZBIRNI=? ") : " where  ID=? ", aParams);

                                    } else if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                                        // In FAKT every refund stores aBrojStornoRacuna, CG
                                        // included. The parameters are SKLAID, GODINA and BRDOK,
                                        // in that order.
                                        IzmjenaPoljaZaDokument.izmjeniPolje(storno ? stornoRacun : brojFisk + brfiskDod,
                                                "FAKT",
                                                "BRFISK", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
                                    }
                                    // The response file is removed only after BRFISK has been
                                    // written, and only when brisiFajl is set.
                                    if (brisiFajl) {
                                        file.delete();
                                    }
                                } else if (fiskal_cg && file.exists() && brojFisk == 0) {
                                    // A CG response that yields no number shows an error and ends
                                    // polling. The document keeps STAMPANO but gets no BRFISK.
                                    SwingUtil.prikaziNeispravanUnos(null, "Greška na fisklizaciji!");
                                    timer.stop();

                                } else if (!(file.exists()) && !(fisk_tring) && !(fisk_da) && !fiskal_cg) {
                                    // For devices watched on the copied file itself, polling ends
                                    // on the first tick where that file is gone. Tring-style,
                                    // Datecs and CG keep polling until a number arrives, CG
                                    // reports an error, or ten minutes pass.
                                    timer.stop();
                                }
                            }
                        };
                        timer.addActionListener(traziOdgovor);
                        timer.start();

                    }

                    // STAMPANO is set right after the copy and does not wait for the timer. A
                    // document can be marked printed before its fiscal number is known.
                    if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") || Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA")) {
                        IzmjenaPoljaZaDokument.izmjeniPolje("D",
                                tabelaZaRobno,
                                "STAMPANO",
                                aParams.size() > 1 ? (" where SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and VRPROM=? and ZBIRNI=? ") : " where  ID=? ",
                                aParams);
                    } else if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                        IzmjenaPoljaZaDokument.izmjeniPolje("D",
                                "FAKT",
                                "STAMPANO", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ",
                                aParams);

                    }

                    // REFUND_OF closes the refund that REFUND_ON opened before the receipt. It is
                    // written only after the receipt file has been copied, under its own
                    // CMD_100001 name.
                    if (fisk_kimtek) {
                        if (aUkSaldo < 0) {

                            //KOMANDA KRAJA STORNA
                            Writer writer = new StringWriter();
                            XmlWriter xmlwriter = new XmlWriter(writer);

                            PrintWriter out1 = TextPrinter.createPrintWriter("./CMD_100001.XML", "UTF-8");
                            xmlwriter.writeEntity("?xml");
                            xmlwriter.writeAttribute("version", "1.0");
                            xmlwriter.writeAttribute("encoding", "UTF-8");
                            xmlwriter.writeAttribute("standalone", "yes");
                            xmlwriter.endEntity("?");
                            xmlwriter.writeEntity("COMMAND");
                            xmlwriter.writeEntity("DATA");
                            xmlwriter.writeAttribute("CMD", "REFUND_OF");
                            xmlwriter.endEntity(); // DATA
                            xmlwriter.endEntity("COMMAND");

                            xmlwriter.close();
                            out1.println(writer.toString());
                            out1.flush();
                            out1.close();

                            CopyFile.copyFile(new File("./CMD_100001.XML").getAbsolutePath(), opcFiskalPutanja + "CMD_100001.XML");
                            potvrdiKimtek(opcFiskalPutanja, false);
                        }
                    }

                    result = true;
                }
            } catch (Exception x) {
                System.err.println(x);
            }
            return result;
        }
    }

}
