package com.pellevex.basetools.db;

import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Procedure {

    /**
     * This writes an empty CMD.OK and copies it into opcFiskalPutanja. The local file is closed
     * before the copy so the copy sees the finished file. It returns true even when the write or
     * copy failed.
     */
    public static boolean potvrdiKimtek(String opcFiskalPutanja, boolean saPauzom) {
        try {
            String filename = new File("./CMD.OK").getAbsolutePath();
            PrintWriter out = TextPrinter.createPrintWriter(filename, "UTF-8");
            out.print("");
            out.flush();
            out.close();
            CopyFile.copyFile(filename, opcFiskalPutanja + "/CMD.OK");
            if (saPauzom) {
                napraviPauzu(2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    public static void napraviPauzu(int aSekunde) {
        napraviPauzu(new Date().getTime(), aSekunde * 1000);
    }

    /**
     * The pause comes from repeating the file write and recursing until aMilisec has passed since
     * aStartTime. Each pass rewrites napraviPauzu.txt, and the recursion grows one frame per pass.
     */
    private static void napraviPauzu(long aStartTime, long aMilisec) {
        SystemOut.println("new Date().getTime() =" + new Date().getTime());
        SystemOut.println("aStartTime =" + aStartTime);
        SystemOut.println("new Date().getTime()-aStartTime =" + (new Date().getTime() - aStartTime));
        try {
            String filename = new File("./napraviPauzu.txt").getAbsolutePath();
            PrintWriter out = TextPrinter.createPrintWriter(filename);
            out.println("new Date().getTime() =" + new Date().getTime());
            out.println("aStartTime =" + aStartTime);
            out.println("new Date().getTime()-aStartTime =" + (new Date().getTime() - aStartTime));
            for (int i = 0; i < 30000; i++) {
                out.println("rbr =" + i);
            }
            out.flush();
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (new Date().getTime() - aStartTime < aMilisec) {
            napraviPauzu(aStartTime, aMilisec);
        }

    }

    public static int vratiBrojFiskalnogRacuna(int aDok, String aPutanja, boolean aFiskTring, boolean aFiskDatecs, boolean aFiskDigit, String aDigitBaza, boolean aStorno) {
        int fiskRac = 0;
        String digit_baza = aDigitBaza;
        boolean fisk_tring = aFiskTring; //ako je TRUE posao sa Tring
        boolean fisk_datecs = aFiskDatecs;//ako je TRUE posao sa Datecs
        boolean fisk_digit = aFiskDigit;//ako je TRUE posao sa Digit fiskalima
        CursorTableModel cursor;
        CursorTableModel rs;
        if (fisk_digit) {
            UnosFrame.dodajUslov("F_ID_KASE", 1);
            UnosFrame.dodajUslov("F_RBR", aDok);
            rs = UnosFrame.findCol(digit_baza + ".F_LOG_RACUN", "F_FISK_BROJ", false);
            // This returns 0 when no row exists for cash register 1 with F_RBR = aDok. The stored
            // double is rounded to the nearest int.
            fiskRac = (int) (!rs.isEmpty() ? Math.round(rs.getDoubleAtCol("F_FISK_BROJ")) : 0);
        } else {

            if (fisk_tring) {
                cursor = FileRead.readFile(aPutanja, "\n");
                for (int i = 0; i < cursor.getRowCount(); i++) {
                    String podatak = cursor.getStringAtCol(i, "Podatak");
                    SystemOut.println("podatak---" + podatak);
                    if (podatak.contains("xsd:long\">")) {
                        // 10 is the length of xsd:long">, so the text starts right after it. When
                        // several lines match, the last one wins.
                        String podaciFiskalni = podatak.substring(podatak.lastIndexOf("xsd:long\">") + 10);
                        podaciFiskalni = podaciFiskalni.replaceAll("</Vrijednost>", "");
                        SystemOut.println("podaciFiskalni---" + podaciFiskalni);
                        fiskRac = Integer.parseInt(podaciFiskalni);
                    }
                }

            } else if (fisk_datecs) {
                cursor = FileRead.readFile(aPutanja, "\n");
                for (int i = 0; i < cursor.getRowCount(); i++) {
                    String podatak = cursor.getStringAtCol(i, "Podatak");
                    if (podatak.startsWith("48") && podatak.contains("Ok")) {
                        // The cut starts one past the 'O' of "Ok;", so the 'k' stays. For a tail
                        // "Ok;12,345,67;", removing ';' leaves "k12,345,67". A sale then parses
                        // "345", the text between the first and last comma, and a storno parses
                        // "67", the text after the last comma.
                        String podaciFiskalni = podatak.substring(podatak.lastIndexOf("Ok;") + 1);
                        podaciFiskalni = podaciFiskalni.replaceAll(";", "");
                        if (aStorno) {
                            fiskRac = Integer.parseInt(podaciFiskalni.substring(podaciFiskalni.lastIndexOf(",") + 1));
                        } else {
                            fiskRac = Integer.parseInt(podaciFiskalni.substring(podaciFiskalni.indexOf(",") + 1, podaciFiskalni.lastIndexOf(",")));//dio koji se odnosi na broj može biti samo drugi u SLIJEDU U STRINGU
                        }
                    }
                }

            } else {
                cursor = FileRead.readFile(aPutanja, "\n");
                for (int i = 0; i < cursor.getRowCount(); i++) {
                    String podatak = cursor.getStringAtCol(i, "Podatak");
                    // The number after the last ';' is used, and the last matching line wins. The
                    // result is 0 when no line matches.
                    if (podatak.startsWith("J") && (podatak.contains("LastReceiptNumber") || podatak.contains("LastVPNumber"))) {
                        fiskRac = Integer.parseInt(podatak.substring(podatak.lastIndexOf(";") + 1));
                    }

                }
            }
        }
        return fiskRac;
    }

    public static int vratiBrojFiskalnogRacunaFiskCg(int aDok, String aPutanja, boolean aStorno, int aPrometID) {
        SystemOut.println("aPutanja---" + aPutanja);
        int fiskRac = 0;
        int prometId = aPrometID;//info za bazu PROMETID
        CursorTableModel cursor;
        cursor = FileRead.readFile(aPutanja, "\n");
        String uidrequest = "";//info za bazu UIDREQUEST
        String uidresponse = "";//info za bazu UIDRESPONSE
        String responseCode = "";//info za bazu RESPONSECODE
        String qrCode = "";//info za bazu QRCODE
        String username = "";//info za bazu USERNAME
        String usercode = "";//info za bazu USERCODE
        String documentNumber = "";//info za bazu DOCUMENTNUMBEREXTENDED
        String fiscalizationTime = "";//info za bazu FISCALIZATIONTIME

        for (int i = 0; i < cursor.getRowCount(); i++) {
            String podatak = cursor.getStringAtCol(i, "Podatak");
            // When the line reads false, the method returns 0 at once, and nothing is written to
            // fis_lok_cg.
            if (podatak.contains("<IsSucccess>")) {
                String uspjelo = podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<"));
                if (uspjelo.equals("false")) {
                    return 0;
                }
            }
            SystemOut.println("podatak---" + podatak);
            // "<DocumentNumberExtended>" does not contain "<DocumentNumber>", so the two tags
            // never match each other.
            if (podatak.contains("<DocumentNumber>")) {
                String podaciFiskalni = podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<"));
                SystemOut.println("podaciFiskalni---" + podaciFiskalni);
                fiskRac = Integer.parseInt(podaciFiskalni);
                SystemOut.println(Integer.valueOf(fiskRac));
            }
            // Each field takes the text between the line's first '>' and last '<'. So the opening
            // and closing tag must be on the same line, or substring throws, and the exception is
            // not caught. The last occurrence wins, and a missing tag stays "".
            uidrequest = podatak.contains("<UIDRequest>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")) : uidrequest;
            uidresponse = podatak.contains("<UIDResponse>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")) : uidresponse;
            responseCode = podatak.contains("<ResponseCode>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")) : responseCode;
            // The QR code is taken between "CDATA[" (6 characters) and the last ']'.
            qrCode = podatak.contains("<QRCode>") ? podatak.substring(podatak.indexOf("CDATA[") + 6, podatak.lastIndexOf("]")) : qrCode;
            username = podatak.contains("<UserName>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")) : username;
            usercode = podatak.contains("<UserCode>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")) : usercode;
            documentNumber = podatak.contains("<DocumentNumberExtended>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")) : documentNumber;
            fiscalizationTime = podatak.contains("<FiscalizationTime>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")) : fiscalizationTime;
        }
        UnosFrame.dodajUpis("PROMETID", prometId);
        UnosFrame.dodajUpis("UIDREQUEST", uidrequest);
        UnosFrame.dodajUpis("UIDRESPONSE", uidresponse);
        UnosFrame.dodajUpis("RESPONSECODE", responseCode);
        UnosFrame.dodajUpis("QRCODE", qrCode);
        UnosFrame.dodajUpis("USERNAME", username);
        UnosFrame.dodajUpis("USERCODE", usercode);
        UnosFrame.dodajUpis("DOCUMENTNUMBEREXTENDED", documentNumber);
        UnosFrame.dodajUpis("FISCALIZATIONTIME", fiscalizationTime);
        // The insert runs even when no DocumentNumber line was found, and the method then returns
        // 0.
        UnosFrame.insertTab("fis_lok_cg", false);
        return fiskRac;
    }

    /**
     * This walks the sponsor tree depth-first. Only the top call has aSaradnikid == aSponzorid,
     * because recursion passes a child ID with the same sponsor. So the rebuild and the caller's
     * own totals happen once. The sponsor links must form a tree, or the recursion does not end.
     */
    public synchronized static Double[] brojTrenutnihBodova(int aSponzorid, int aSaradnikid, int aGodina, int aMesec,
            Double[] aBodovi, boolean brisiObracunbodova) {
        ArrayList<Object> params = new ArrayList<Object>();
        if (aSaradnikid == aSponzorid) {
            if (brisiObracunbodova) {
                DataDoCode.izvrsiKod("DELETE FROM obracunbodova WHERE GODINA=" + aGodina + " AND MESEC=" + aMesec);
            }
            // The order matches the placeholders: the two selected columns, the nalmulti month,
            // the DPO month, then the three values for "up to and including this month".
            params.add(aGodina);
            params.add(aMesec);
            params.add(aGodina);
            params.add(aMesec);
            params.add(aGodina);
            params.add(aMesec);
            params.add(aGodina);
            params.add(aGodina);
            params.add(aMesec);
            // The selected columns map by position to obracunbodova as GODINA, MESEC, SARADNIKID,
            // BOD, BOD_OTVORENI. 'Z' sums documents closed in this month, and 'O' sums every open
            // document up to the end of this month.
            String sql = "INSERT  INTO  obracunbodova "
                    + "SELECT ?,?,T.SARADNIKID, SUM(IF(T.OZNAKA='Z',BOD,0))BOD,SUM(IF(T.OZNAKA='O',BOD,0))BOD_OTVORENI "
                    + "FROM (SELECT @b:=0)b, "
                    + "(SELECT 'Z' OZNAKA,P1.SARADNIKID,SUM(round(PS1.KOL*PS1.BOD,2))BOD  "
                    + "FROM promet AS P1  "
                    + "  LEFT OUTER JOIN promets AS PS1 ON P1.ID=PS1.PROMETID "
                    + "WHERE  ((P1.ID IN (SELECT PROMETID FROM nalmulti  WHERE YEAR(DATD)=? AND MONTH(DATD)=?  AND OZNAKA='Z')) OR (YEAR(P1.DPO)=? AND MONTH(P1.DPO)=? AND (P1.KARTICA='G' OR P1.KARTICA='P')))  "
                    + "GROUP BY P1.SARADNIKID  "
                    + "union "
                    + "SELECT 'O' OZNAKA,P2.SARADNIKID,SUM(round(PS2.KOL*PS2.BOD,2))BOD "
                    + "FROM promet AS P2 "
                    + "LEFT OUTER JOIN promets AS PS2 ON P2.ID=PS2.PROMETID "
                    + "WHERE  P2.ID NOT IN (SELECT PROMETID FROM nalmulti  WHERE OZNAKA='Z') AND  P2.KARTICA<>'G' AND P2.KARTICA<>'P' AND (YEAR(DPO)<? OR (YEAR(DPO)=? AND MONTH(DPO)<=?)) "
                    + "GROUP BY P2.SARADNIKID)T "
                    + "GROUP BY SARADNIKID";
            // When brisiObracunbodova is false, the existing obracunbodova rows for the month are
            // read as they stand.
            if (brisiObracunbodova) {
                DataDoCode.izvrsiKod(sql, params);
            }
            params.clear();
            //sumiramo sve bodove logirane Saradnika
            params.add(aGodina);
            params.add(aMesec);
            params.add(aSaradnikid);
            sql = "SELECT OB.SARADNIKID,SUM(OB.BOD)BOD,SUM(OB.BOD_OTVORENI)BOD_OTVORENI FROM obracunbodova AS OB "
                    + " WHERE OB.GODINA=? AND OB.MESEC=? "
                    + " AND OB.SARADNIKID=? "
                    + " GROUP BY OB.SARADNIKID";
            CursorTableModel ctm_saradnici = DataCollector.vratiKursorZa(sql, params);
            if (!ctm_saradnici.isEmpty()) {
                aBodovi[0] += ctm_saradnici.getDoubleAtCol("BOD");
                aBodovi[1] += ctm_saradnici.getDoubleAtCol("BOD_OTVORENI");
            }
            params.clear();
        }
        params.add(aGodina);
        params.add(aMesec);
        params.add(aSaradnikid);

        String sql = "SELECT S.ID,(select  count(*) from saradnici S2 where S2.SPONZORID=S.ID )BROJ_SARADNIKA,SUM(ROUND(OB.BOD,2))BOD,SUM(ROUND(OB.BOD_OTVORENI,2))BOD_OTVORENI FROM saradnici S "
                + " LEFT OUTER JOIN obracunbodova AS OB ON S.ID=OB.SARADNIKID AND OB.GODINA=? AND OB.MESEC=? "
                + " WHERE  S.SPONZORID=? "
                + " GROUP BY S.ID";
        CursorTableModel ctm_saradnici = DataCollector.vratiKursorZa(sql, params);

        for (int i = 0; i < ctm_saradnici.getRowCount(); i++) {
            aBodovi[2] += NumberUtil.round(ctm_saradnici.getDoubleAtCol(i, "BOD"), 2);
            aBodovi[3] += NumberUtil.round(ctm_saradnici.getDoubleAtCol(i, "BOD_OTVORENI"), 2);
            if (ctm_saradnici.getIntAtCol(i, "BROJ_SARADNIKA") > 0) {//ako saradnik ima saradnika zbojaj i njih
                aBodovi = brojTrenutnihBodova(aSponzorid, ctm_saradnici.getIntAtCol(i, "ID"), aGodina, aMesec, aBodovi);
            }
        }
        return aBodovi;
    }

    /**
     * This overload always passes true, so a top-level call rebuilds the month in obracunbodova.
     */
    public synchronized static Double[] brojTrenutnihBodova(int aSponzorid, int aSaradnikid, int aGodina, int aMesec,
            Double[] aBodovi) {
        return brojTrenutnihBodova(aSponzorid, aSaradnikid, aGodina, aMesec, aBodovi, true);
    }

    public static boolean otvoriPdf(String pdf, String naziv) {
        File file = new File("./Efakt_" + naziv + ".pdf");
        // The stream is created before decoding, so invalid Base64 leaves an empty or overwritten
        // file and returns false.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            String b64 = pdf;
            byte[] decoder = Base64.getDecoder().decode(b64);

            fos.write(decoder);
            SystemOut.println("PDF File Saved");
            File fileOpen = new File("./Efakt_" + naziv + ".pdf");
            Desktop desktop;

            if (Desktop.isDesktopSupported()) {
                desktop = Desktop.getDesktop();
                if (fileOpen.exists()) {
                    // The file is opened while the stream is still open. FileOutputStream.write
                    // goes straight to the file, so the bytes are already there.
                    desktop.open(fileOpen);
                }
            } else {
                SwingUtil.prikaziNeispravanUnos(null, "PDF nema podršku!");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String kodirajPdf(String filePath) {
        File pdfFile;
        try {
            pdfFile = new File(filePath);
            byte[] encoded = Files.readAllBytes(Paths.get(pdfFile.getAbsolutePath()));
            Base64.Encoder enc = Base64.getEncoder();
            byte[] strenc = enc.encode(encoded);

            // Base64 output is ASCII, so decoding it as UTF-8 loses nothing.
            String encode = new String(strenc, "UTF-8");
            SystemOut.println(encode);
            return encode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The empty string means failure and cannot be told apart from an empty file.
        return "";
    }

    /**
     * Column names are matched ignoring case. Every requested column starts at 0.0 and stays there
     * if the model lacks it. A name repeated in aKolone adds each cell once per repeat. Summed
     * cells must be non-null Doubles.
     */
    public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone) {
        Map<String, Double> paramsMap = new HashMap<String, Double>();
        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2));
        }
        // Both branches return the same map; with no rows, every column is 0.0.
        if (mdlSpisak.getRowCount() > 0) {
            for (int j = 0; j < mdlSpisak.getRowCount(); j++) {//dodjita redove
                for (int k = 0; k < aKolone.length; k++) {
                    String kolona = aKolone[k];
                    for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//dodjita kolone
                        if (mdlSpisak.getColumnName(l).equalsIgnoreCase(kolona)) {
                            paramsMap.put(aKolone[k], paramsMap.get(kolona) + ((Double) mdlSpisak.getValueAt(j, l)));
                        }
                    }
                }
            }
        } else {
            return paramsMap;
        }
        return paramsMap;
    }

    public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone, HashMap<String, Double> aUslovi) {
        Map<String, Double> paramsMap = new HashMap<String, Double>();
        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2));
        }
        if (mdlSpisak.getRowCount() > 0) {
            for (int j = 0; j < mdlSpisak.getRowCount(); j++) {//dodjita redove
                boolean sumirajRed = false;
                Set<String> koloneUslova = aUslovi.keySet();
                Iterator<String> iterator = koloneUslova.iterator();
                while (iterator.hasNext()) {
                    String mapKey = iterator.next();
                    // The operator is found with contains in this order, so "<>" and "<=" must be
                    // tested before "<", and ">=" before ">". The column name is the text before
                    // the first operator character; for example, "SALDO>" with 0.0 keeps rows
                    // where SALDO is greater than zero.
                    if (mapKey.contains("<>")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//dodjita kolone
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                                // Each matched condition overwrites sumirajRed rather than
                                // combining with it, so the row is decided by the last condition
                                // the loop reaches, and with several keys that order is the
                                // HashMap's. An empty aUslovi sums no row, and a condition whose
                                // column is not in the model leaves the previous result.
                                sumirajRed = ((Double) mdlSpisak.getValueAt(j, l)).doubleValue() != aUslovi.get(mapKey).doubleValue();//ako nije ispunjen uslov znaci da preskacemo provjeru
                            }
                        }
                    } else if (mapKey.contains("<=")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//dodjita kolone
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                                sumirajRed = ((Double) mdlSpisak.getValueAt(j, l) <= (Double) aUslovi.get(mapKey));//ako nije ispunjen uslov znaci da preskacemo provjeru
                            }
                        }
                    } else if (mapKey.contains(">=")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf(">"));
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//dodjita kolone
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                                sumirajRed = ((Double) mdlSpisak.getValueAt(j, l) >= (Double) aUslovi.get(mapKey));//ako nije ispunjen uslov znaci da preskacemo provjeru
                            }
                        }
                    } else if (mapKey.contains("<")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//dodjita kolone
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                                sumirajRed = ((Double) mdlSpisak.getValueAt(j, l) < (Double) aUslovi.get(mapKey));//ako nije ispunjen uslov znaci da preskacemo provjeru
                            }
                        }
                    } else if (mapKey.contains(">")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf(">"));
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//dodjita kolone
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                                SystemOut.println("j--------" + j);
                                SystemOut.println("l--------" + l);
                                SystemOut.println("mdlSpisak.getValueAt(j, l)--------" + mdlSpisak.getValueAt(j, l));
                                SystemOut.println("mdlSpisak.getColumnName(l)--------" + mdlSpisak.getColumnName(l));
                                // Only this branch treats a null cell as not matching. The other
                                // branches unbox the cell and need a non-null Double.
                                sumirajRed = ((mdlSpisak.getValueAt(j, l) != null) ? (Double) mdlSpisak.getValueAt(j, l) > (Double) aUslovi.get(mapKey) : false);//ako nije ispunjen uslov znaci da preskacemo provjeru
                            }
                        }
                    } else if (mapKey.contains("=")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("="));
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//dodjita kolone
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                                sumirajRed = ((Double) mdlSpisak.getValueAt(j, l)).doubleValue() == aUslovi.get(mapKey).doubleValue();//ako nije ispunjen uslov znaci da preskacemo provjeru
                            }
                        }
                    }
                }
                if (sumirajRed) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//dodjita kolone
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(kolona)) {
                                paramsMap.put(aKolone[k], paramsMap.get(kolona) + ((Double) mdlSpisak.getValueAt(j, l)));
                            }
                        }
                    }
                }
            } //end of Row
        } else {
            return paramsMap;
        }
        return paramsMap;
    }

}
