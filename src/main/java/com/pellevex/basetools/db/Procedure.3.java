package com.pellevex.basetools.db;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.Util;
import java.util.ArrayList;
import java.util.Date;

/**
 * Klasa koja sadrzi sve podatke o trenutnom korisniku, njegovim ovlascenjima,
 * trenutnom preduzecu, ...
 */
public class Procedure {

    public static int ovlascenje = 0;

    // -----------Podaci o preduzecu-----------------------------------------------------------------------------------
    public static int pred_sifra = 0;
    public static String pred_naziv = "";
    public static String pred_mjesto = "";
    public static String pred_adresa = "";
    public static String pred_zirorac = "";
    public static String pred_zirorackm = "";
    public static String pred_ziroracdm = "";
    public static String pred_zirorac3 = "";
    public static String pred_zirorac4 = "";
    public static String pred_telefon = "";
    public static String pred_email = "";
    public static String pred_identbroj = "";
    public static String pred_maticni = "";
    public static double pred_kapital = 0.0d;
    public static double pred_odnos = 0.0d;
    public static String pred_opstina = "";
    public static int pred_boja = 0;
    public static int pred_godina = 0;
    public static boolean pred_pdv = false;
    public static String pred_entitet = "";
    public static String pred_pdv_broj = "";
    public static String pred_opis1 = "";
    public static String pred_opis2 = "";
    public static String pred_opis3 = "";
    public static String pred_opis4 = "";
    public static String pred_opis5 = "";
    public static String pred_vlasnik = "";
    public static String pred_serija = "";
    public static String pred_webadresa = "";
    public static String pred_apikey = "";
    public static String pred_gln = "";
    public static int pred_gfs = 0;
    public static int pred_indikator_djelatnosti = 0;
    // -----------Podaci o korisniku trenutnom-------------------------------------------------------------------------
    public static int kor_javna = 0;
    public static String kor_sifra = "";
    public static String kor_naziv = "";
    public static String kor_ime = "";
    public static String kor_roditelj = "";
    public static String kor_jmb = "";
    public static int kor_ovlascenje = 0;
    public static int kor_ovlascenje1 = 0;
    public static int kor_ovl_apl = 0;
    public static String kor_skladista = "";
    //-----za pirmaidu-----------
    public static int kor_putnikOd=0;
    public static String kor_vrstePromjene="";
    public static int kor_putnikDo=0;
    public static int kor_dokOd=0;
    public static int kor_dokDo=0;
    // ------------Opcije korisnika------------------------------------------------------------------------------
    public static String kor_opis = "";
    public static boolean opckor_zirstampa1;
    public static boolean opckor_zirstampa2;
    public static boolean opckor_zirstampa3;
    public static boolean opckor_zirstampa4;
    public static boolean opckor_zirstampa5;

    //---------------------------------------------------------------------------------------------------------------
    /**
     * Procedura za provjeru korisnika i sifre. Vraca niz SIFRA, OVLASCENJE,
     * OVL_APL i JAVNA korisnika ili null ako korisnik ili njegova sifra nisu
     * tacni
     *
     * @param aIme Unijeto korisnicko ime
     * @param aLozinka Unijeta sifra
     * @return String[4] sa podacima o korisniku
     */
    public static String[] proveraKorisnika(String aIme, String aLozinka) {
        String result[] = null;
        SystemOut.println("<<<confirmIdentity----" + aIme);
        UnosFrame.dodajUslov("NAZIV", aIme);
        UnosFrame.dodajUslov("SIFRA", aLozinka);
        CursorTableModel ctm = UnosFrame.readTab("korisnik");
        boolean ima = !ctm.isEmpty();
        result = ima && ctm.getValueAt("ZABRANA").equals(false)
                ? new String[]{
                    ctm.getStringAtCol("SIFRA"),
                    ctm.getStringAtCol("OVLASCENJE"),
                    !(Opcije.aplikacija.equals("SPAJANJE_GODINA"))
                    ? ctm.getStringAtCol("OVL" + Opcije.aplikacija) : "0",
                    ctm.getStringAtCol("JAVNA")
                }
                : null;
        SystemOut.println(ima
                ? "<<<ctm.getStringAtCol(OVL" + Opcije.aplikacija + ")----"
                + (!(Opcije.aplikacija.equals("SPAJANJE_GODINA"))
                        ? ctm.getStringAtCol("OVL" + Opcije.aplikacija) : "0")
                : "<<<ctm.getStringAtCol(OVL????");
        return result;
    }

    /**
     * Citanje podataka o korisniku po javnoj sifri ili po sifri
     *
     * @return true ako je uspjesno procitan
     */
    public static boolean citajKorisnika(int aJavna, String aSifra) {
        boolean result = false;
        SystemOut.println("METODA CITANJE KORISNIKA 1: ");
        if (aJavna != 0) {
            UnosFrame.dodajUslov("JAVNA", aJavna);
        } else {
            UnosFrame.dodajUslov("SIFRA", aSifra);
        }
        CursorTableModel ctm = UnosFrame.readTab("korisnik");
        result = !ctm.isEmpty();

        kor_javna = (result ? ctm.getIntAtCol("JAVNA") : 0);
        kor_sifra = (result ? ctm.getStringAtCol("SIFRA") : "");
        kor_naziv = (result ? ctm.getStringAtCol("NAZIV") : "");
        kor_ime = (result ? ctm.getStringAtCol("IME") : "");
        kor_roditelj = (result ? ctm.getStringAtCol("RODITELJ") : "");
        kor_jmb = (result ? ctm.getStringAtCol("JMB") : "");
        kor_skladista = (result &&  ctm.getStringAtCol("SKLADISTA").trim().length() > 0
                ? "  SIFRA IN(" + ctm.getStringAtCol("SKLADISTA") + ") AND "
                : "");
        if (Dodatak.piramida() && Opcije.aplikacija.equalsIgnoreCase("KADROVI")) {
            kor_vrstePromjene = result && ctm.getStringAtCol("VRPROM").trim().length() > 0
                    ? "  SIFRA IN(" + ctm.getStringAtCol("VRPROM") + ") AND "
                    : "";
        }else{
            kor_vrstePromjene = result && ctm.getStringAtCol("VRPROM").trim().length() > 0
                    ? "  VRSTA IN(" + ctm.getStringAtCol("VRPROM") + ") AND "
                    : "";
        }
        kor_ovlascenje = (result ? ctm.getIntAtCol("OVLASCENJE") : 0);
        kor_ovlascenje1 = (result ? ctm.getIntAtCol("OVLASCENJ1") : 0);
        kor_ovl_apl = (result && !Opcije.aplikacija.equals("SPAJANJE_GODINA")
                ? ctm.getIntAtCol("OVL" + Opcije.aplikacija) : 0);
        
        if (Dodatak.piramida()) {
            kor_putnikOd = (result ? ctm.getIntAtCol("PUTNIKOD") : 0);
            kor_putnikDo = (result ? ctm.getIntAtCol("PUTNIKDO") : 0);
        }
        if (Dodatak.bolnicaSvetiVracevi()) {
            kor_dokOd = (result ? ctm.getIntAtCol("DOK_OD") : 0);
            kor_dokDo = (result ? ctm.getIntAtCol("DOK_DO") : 0);
        }
        kor_opis = (result ? ctm.getStringAtCol("OPIS") : "");
        
        return result;
    }

    /**
     * Citanje podataka o korisniku po nazivu i sifri
     *
     * @return true ako je uspjesno procitan
     */
    public static boolean citajKorisnika(String aNaziv, String aSifra) {
        boolean result = false;
        SystemOut.println("METODA CITANJE KORISNIKA 2: ");
        UnosFrame.dodajUslov("SIFRA", aSifra);
        UnosFrame.dodajUslov("NAZIV", aNaziv);
        CursorTableModel ctm = UnosFrame.readTab("korisnik");
        result = !ctm.isEmpty();
        kor_javna = (result ? ctm.getIntAtCol("JAVNA") : 0);
        kor_sifra = (result ? ctm.getStringAtCol("SIFRA") : "");
        kor_naziv = (result ? ctm.getStringAtCol("NAZIV") : "");
        kor_ime = (result ? ctm.getStringAtCol("IME") : "");
        kor_roditelj = (result ? ctm.getStringAtCol("RODITELJ") : "");
        kor_jmb = (result ? ctm.getStringAtCol("JMB") : "");
        kor_skladista = (result && ctm.getStringAtCol("SKLADISTA").trim().length() > 0
                ? "  SIFRA IN(" + ctm.getStringAtCol("SKLADISTA") + ") AND "
                : "");
        if (Dodatak.piramida() && Opcije.aplikacija.equalsIgnoreCase("KADROVI")) {
            kor_vrstePromjene = result && ctm.getStringAtCol("VRPROM").trim().length() > 0
                    ? "  SIFRA IN(" + ctm.getStringAtCol("VRPROM") + ") AND "
                    : "";
        }else{
            kor_vrstePromjene = result && !Opcije.aplikacija.equalsIgnoreCase("PRENOS")&& ctm.getStringAtCol("VRPROM").trim().length() > 0
                    ? "  VRSTA IN(" + ctm.getStringAtCol("VRPROM") + ") AND "
                    : "";
        }
        kor_ovlascenje = (result ? ctm.getIntAtCol("OVLASCENJE") : 0);
        kor_ovlascenje1 = (result ? ctm.getIntAtCol("OVLASCENJ1") : 0);
        kor_ovl_apl = (result && !Opcije.aplikacija.equals("SPAJANJE_GODINA")
                ? ctm.getIntAtCol("OVL" + Opcije.aplikacija) : 0);
        if (Dodatak.piramida()) {
            kor_putnikOd = (result ? ctm.getIntAtCol("PUTNIKOD") : 0);
            kor_putnikDo = (result ? ctm.getIntAtCol("PUTNIKDO") : 0);
        }
        if (Dodatak.bolnicaSvetiVracevi()) {
            kor_dokOd = (result ? ctm.getIntAtCol("DOK_OD") : 0);
            kor_dokDo = (result ? ctm.getIntAtCol("DOK_DO") : 0);
        }
        kor_opis = (result ? ctm.getStringAtCol("OPIS") : "");
        return result;
    }
    // -------Podesavanje ovlascenja-----------------------------------------------------------------
    public static void podesiOvlascenje() {
        ovlascenje = kor_ovlascenje;
    }

    // ----------------------------------------------------------------------------------------------------------
    /**
     * Citanje podataka o preduzecu sa sifrom pred_sifra
     *
     * @return true ako je uspjesno procitano
     */
    public static boolean citajPreduzece() {
        boolean result = false;
        UnosFrame.dodajUslov("SIFRA", pred_sifra);
        CursorTableModel ctm = UnosFrame.readTab("pred");
        result = !ctm.isEmpty();
        pred_naziv = (result ? ctm.getStringAtCol("NAZIV") : "");
        pred_mjesto = (result ? ctm.getStringAtCol("MJESTO") : "");
        pred_adresa = (result ? ctm.getStringAtCol("ADRESA") : "");
        pred_zirorac = (result ? ctm.getStringAtCol("ZIRORAC") : "");
        pred_zirorackm = (result ? ctm.getStringAtCol("ZIRORACKM") : "");
        pred_ziroracdm = (result ? ctm.getStringAtCol("ZIRORACDM") : "");
        pred_zirorac3 = (result ? ctm.getStringAtCol("ZIRORAC3") : "");
        pred_zirorac4 = (result ? ctm.getStringAtCol("ZIRORAC4") : "");
        pred_telefon = (result ? ctm.getStringAtCol("TELEFON") : "");
        pred_email = (result ? ctm.getStringAtCol("EMAIL") : "");
        pred_identbroj = (result ? ctm.getStringAtCol("IDENTBROJ") : "");
        pred_maticni = (result ? ctm.getStringAtCol("MATICNI") : "");
        pred_kapital = (result ? ctm.getDoubleAtCol("KAPITAL") : 0);
        pred_odnos = (result ? ctm.getDoubleAtCol("ODNOS") : 0);
        pred_opstina = (result ? ctm.getStringAtCol("OPSTINA") : "");
        pred_godina = (result ? ctm.getIntAtCol("GODINA") : 0);
        pred_boja = (result ? ctm.getIntAtCol("BOJA") : 0);
        pred_pdv = (result ? ctm.getBoolEunAtCol("PDV") : false);
        pred_pdv_broj = (result ? ctm.getStringAtCol("PDVBROJ") : "");
        pred_entitet = (Opcije.verzija.equalsIgnoreCase("B") && result ? ctm.getStringAtCol("ENTITET") : "");
        pred_opis1 = (result ? ctm.getStringAtCol("OPIS1") : "");
        pred_opis2 = (result ? ctm.getStringAtCol("OPIS2") : "");
        pred_vlasnik = (result ? ctm.getStringAtCol("VLASNIK") : "");
        pred_serija = (result ? ctm.getStringAtCol("SERIJA") : "");
        pred_webadresa = (Opcije.verzija.equalsIgnoreCase("S") && result ? ctm.getStringAtCol("WEBADRESA") : "");
        pred_apikey = (Opcije.verzija.equalsIgnoreCase("S") && result ? ctm.getStringAtCol("APIKEY") : "");
        pred_gln = (Opcije.verzija.equalsIgnoreCase("S") && result ? ctm.getStringAtCol("GLNBROJ") : "");
	pred_gfs  = (Opcije.aplikacija.equalsIgnoreCase("LD") && result ? ctm.getIntAtCol("GFS") : 0);
	pred_indikator_djelatnosti  = (Opcije.aplikacija.equalsIgnoreCase("LD") && result ? ctm.getIntAtCol("INDIKATOR_DJELATNOSTI") : 0);
        if (Dodatak.bn_televizija()) {
            pred_opis3 = (result ? ctm.getStringAtCol("OPIS3") : "");
            pred_opis4 = (result ? ctm.getStringAtCol("OPIS4") : "");
            pred_opis5 = (result ? ctm.getStringAtCol("OPIS5") : "");
        }
        return result;
    }

    /**
     * Citanje logickih opcija iz opckor za trenutnog korisnika
     *
     * @return true ako je uspjesno procitano
     */
    public static boolean citajOpckor() {
        boolean result = false;
        CursorTableModel ctm = UnosFrame.readTab("opckor");
        result = !ctm.isEmpty();
        opckor_zirstampa1 = (result ? ctm.getBoolIntAtCol("ZIRSTAMPA1") : false);
        opckor_zirstampa2 = (result ? ctm.getBoolIntAtCol("ZIRSTAMPA2") : false);
        opckor_zirstampa3 = (result ? ctm.getBoolIntAtCol("ZIRSTAMPA3") : false);
        opckor_zirstampa4 = (result ? ctm.getBoolIntAtCol("ZIRSTAMPA4") : false);
        opckor_zirstampa5 = (result ? ctm.getBoolIntAtCol("ZIRSTAMPA5") : false);

        return result;
    }

    /**
     * Upisuje podatke o opcijama u tab. opckor
     *
     * @param postojiSlog ako true ide se na update, ako false - insert
     * @return true ako upis uspijesan
     */
    public static boolean upisiOpckor(boolean postojiSlog) {
        if (Opcije.replikacija) {
            return false;
        }
        boolean result = false;
        UnosFrame.dodajUpis("ZIRSTAMPA1", opckor_zirstampa1 ? 1 : 0);
        UnosFrame.dodajUpis("ZIRSTAMPA2", opckor_zirstampa2 ? 1 : 0);
        UnosFrame.dodajUpis("ZIRSTAMPA3", opckor_zirstampa3 ? 1 : 0);
        UnosFrame.dodajUpis("ZIRSTAMPA4", opckor_zirstampa4 ? 1 : 0);
        UnosFrame.dodajUpis("ZIRSTAMPA5", opckor_zirstampa5 ? 1 : 0);

        result = UnosFrame.insertTab("opckor", postojiSlog);
        return result;
    }
    public static double koef = 0d;
    public static Date datumKoef = null;

    public static void CitanjeKoef(int aRadnikId) {
        koef = 0.d;
        datumKoef = null;
        UnosFrame.dodajUslov("RADNIKID", aRadnikId);
        CursorTableModel rs = UnosFrame.readTab("koef");
        if (rs.isEmpty()) {
            koef = 0.d;
            datumKoef = null;
        }
        for (int i = 0; i < rs.getRowCount(); i++) {
            if ((new Date()).after(rs.getDateAtCol(i, "DATUMOD"))) {
                SystemOut.println("-----------------------DATUMDO=" + rs.getDateAtCol(i, "DATUMDO"));
                if (rs.getDateAtCol(i, "DATUMDO").after(Util.strToDate("01.01.0001"))) {
                    if ((new Date()).before(rs.getDateAtCol(i, "DATUMDO"))) {
                        koef = rs.getDoubleAtCol(i, "KOEF");
                        datumKoef = rs.getDateAtCol(i, "DATUMOD");
                        SystemOut.println("-----------------------KOEF1111111=" + koef);
                        break;
                    }
                } else {
                    koef = rs.getDoubleAtCol(i, "KOEF");
                    datumKoef = rs.getDateAtCol(i, "DATUMOD");
                    SystemOut.println("-----------------------KOEF2222222=" + koef);
                }
            }
        }
    }

    /**
     * Metoda koja provjerava da li je radnik aktivan u datom mjesecu godine:
     * zaposlen do kraja mjeseca i nije otpusten prije tog mjeseca.
     *
     * @param aRadnikID izabrani radnik
     * @param aGodina aktivna godina
     * @param aMjesec aktivni mjesec
     * @return true ako je radnik aktivan u mjesecu
     */
    public static boolean radnikAktivan(int aRadnikID, int aGodina, int aMjesec) {
        Date datumZavMjes =  Util.strToDate(SetBrojDana(aGodina, aMjesec) + "." +
                                    ((aMjesec < 10) ? "0" + aMjesec : aMjesec) + "." + aGodina);
        
        ArrayList<Object> params = new ArrayList<>();
        params.add(aRadnikID);// id radnika
        params.add(datumZavMjes);//za kontrolu datuma zaposlenja radnika
        params.add(datumZavMjes);//za kontrolu datuma odlaska radnika
        if (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)){
            params.add(datumZavMjes);//za kontrolu pripadnosti bivsoj firmi
        }
        params.add(Util.getMonth(datumZavMjes) + 1);//mjesec datuma odlaska
        params.add(Util.getYear(datumZavMjes) + 1900);//godina datuma odlaska
        String sql = "SELECT SIFRA  FROM radnici R WHERE  ID=? " +
                        (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)
                            ? " AND (DATZAP<=? OR ID IN(SELECT RADNIKID FROM bivfirm WHERE SADFIRMA='D' AND ? BETWEEN DATPOC AND DATZAV)) " 
                            : " AND DATZAP<=? ") +
                        "AND IF(OTPUST='D',DATODL>=? OR (MONTH(DATODL)=? AND YEAR(DATODL)=?),SIFRA<>0)";
        
        CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);

        return rs.isEmpty() == false;
    }
    public static int ukGodina = 0;
    public static int ukMesec = 0;
    public static int ukDan = 0;
    public static int stazUFirmiGodina, stazUFirmiMesec, stazUFirmiDan;
    public static int prethodniStazGodina, prethodniStazMesec, prethodniStazDan;
    public static int ukStazGodina, ukStazMesec, ukStazDan;
    private static Date datumOd = null;
    private static Date datumDo = null;
    private static int proc_broj_dana_u_mesecu = 0;
    
    private static boolean punaOd = false;
    private static boolean punaDo = false;

    /**
     * Proracun staza radnika do zadatog datuma
     *
     * @param aRadnikID
     * @param aDoDatuma
     */
    public static void ProracunStaza(int aRadnikID, Date aDoDatuma) {

        datumOd = null;
        datumDo = null;
        proc_broj_dana_u_mesecu = 0;

        punaOd = false;
        punaDo = false;
        ukGodina = 0;
        ukMesec = 0;
        ukDan = 0;

        stazUFirmiGodina = 0;
        stazUFirmiMesec = 0;
        stazUFirmiDan = 0;

        prethodniStazGodina = 0;
        prethodniStazMesec = 0;
        prethodniStazDan = 0;

        ukStazGodina = 0;
        ukStazMesec = 0;
        ukStazDan = 0;

        UnosFrame.dodajUslov("ID", aRadnikID);
        CursorTableModel rs = UnosFrame.readTab("radnici");
        boolean result = !rs.isEmpty();

        Date datzap = (result ? rs.getDateAtCol("DATZAP") : null);
        Date datodl = (result ? rs.getDateAtCol("DATODL") : null);
        //Staž u firmi
        tacanProracun(datzap, datodl != null ? (datodl.after(aDoDatuma) ? aDoDatuma : datodl) : aDoDatuma);
        //Priznati staž
        prethodniStazGodina = (result ? rs.getIntAtCol("GODINA") : 0);
        prethodniStazMesec = (result ? rs.getIntAtCol("MESEC") : 0);
        prethodniStazDan = (result ? rs.getIntAtCol("DAN") : 0);

        SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= "
                + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
        //staz u firmi iz tacnog proracuna
        stazUFirmiGodina = ukGodina;
        stazUFirmiMesec = ukMesec;
        stazUFirmiDan = ukDan;
        //dodatni staz iz dod_staz zakljucno sa mjesecem zadatog datuma
        ArrayList<Object> params = new ArrayList<>();
        params.add(aDoDatuma.getYear()+1900);
        params.add(aDoDatuma.getYear()+1900);
        params.add(aDoDatuma.getMonth()+1);
        params.add(aRadnikID);
        
        String sql = "SELECT (SUM(D.DOD_MJES))DODATOM,(SUM(D.DOD_DAN))DODATOD FROM dod_staz D "
                + " LEFT OUTER JOIN mesec M ON D.MESECID=M.ID WHERE  M.GODINA<=? "
                + " AND IF(M.GODINA=?,M.MESEC<=?,M.MESEC<>0) AND D.RADNIKID=?"
                + "  GROUP BY D.RADNIKID";
	
        rs = DataCollector.vratiKursorZa(sql, params);
        int dodatom = (!rs.isEmpty() ? rs.getIntAtCol("DODATOM") : 0);
        int dodatod = (!rs.isEmpty() ? rs.getIntAtCol("DODATOD") : 0);
        int radnici_godina = (dodatom / 12);
        int radnici_mesec = (dodatom % 12);
        radnici_mesec += (dodatod / 30);
        int radnici_dan = (dodatod % 30);
        prethodniStazGodina += radnici_godina;/*korigujemo priznati staz po tabelama*/
        prethodniStazMesec += radnici_mesec;
        prethodniStazDan += radnici_dan;
        SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= "
                + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
        SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= "
                + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
        //staž u firmi + priznati staž
        ukStazGodina = stazUFirmiGodina + prethodniStazGodina;
        ukStazMesec = stazUFirmiMesec + prethodniStazMesec;
        ukStazDan = stazUFirmiDan + prethodniStazDan;
        ukStazMesec += ukStazDan / 30;//svaka 30 dana je jedan mjesec
        ukStazDan %= 30;//i dalje ostaju kao ostatak dani
        ukStazGodina += ukStazMesec / 12;//svakih 12 mjeseci je jedna godina
        ukStazMesec %= 12;//ostali su mjeseci
        SystemOut.println("stažGodina=" + stazUFirmiGodina + "     stazMesec= "
                + stazUFirmiMesec + "-----------------DAN" + stazUFirmiDan);
        SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= "
                + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);

        SystemOut.println("stažGodina=" + ukStazGodina + "     ukStazMesec= "
                + ukStazMesec + "-----------------DAN" + ukStazDan);
    }

}
