package com.pellevex.basetools.db;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.Ping;
import com.pellevex.basetools.util.NumberUtil;

import io.joshworks.restclient.http.HttpResponse;
import io.joshworks.restclient.http.Unirest;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Static helpers that total table columns, count values and fetch report titles, remote text and
 * the middle exchange rate. Every vratiSaldoZaKolone overload returns one entry per requested
 * column, even when no row is summed.
 */
public class Procedure {

    /**
     * Sums aKolone over the rows whose aKolonaUslovaBezNull cell is not null. Column names match
     * without regard to case. If no column has that name, no row is summed.
     */
    public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone, String aKolonaUslovaBezNull) {
        Map<String, Double> paramsMap = new HashMap<String, Double>();
        for (int i = 0; i < aKolone.length; i++) {
            // Seeding with zero means an empty model or an unmatched column still yields 0.0, not
            // null, so the later additions cannot unbox null. A name repeated in aKolone shares
            // one key but is added once per occurrence, so its total is counted twice.
            paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2));
        }

        String provjeriKolonu = "";
        provjeriKolonu = aKolonaUslovaBezNull;

        if (mdlSpisak.getRowCount() > 0) {
            for (int j = 0; j < mdlSpisak.getRowCount(); j++) {
                boolean sumirajRed = false;
                for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {
                    if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                        // If several columns share the name, the last one decides.
                        sumirajRed = (mdlSpisak.getValueAt(j, l) != null);
                    }
                }
                if (sumirajRed) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];

                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(kolona)) {
                                // Summed cells must hold non-null Double values. Any other type
                                // fails the cast, and a null cannot be unboxed.
                                paramsMap.put(aKolone[k], paramsMap.get(kolona) + (Double) mdlSpisak.getValueAt(j, l));
                            }
                        }
                    }

                }
            }
            return paramsMap;
        } else {
            return paramsMap;
        }
    }

    /**
     * Sums the rows whose condition column text equals aVrijednostKolone, ignoring case. An empty
     * aVrijednostKolone sums every row.
     */
    public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone, String aKolonaUslova, String aVrijednostKolone) {
        Map<String, Double> paramsMap = new HashMap<String, Double>();
        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2)); 
        }

        String provjeriKolonu = "";
        provjeriKolonu = aKolonaUslova;

        if (mdlSpisak.getRowCount() > 0) {
            for (int j = 0; j < mdlSpisak.getRowCount(); j++) {
                boolean sumirajRed = false;
                for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {
                    if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                        // The condition cell must not be null, because its text is compared.
                        sumirajRed = mdlSpisak.getValueAt(j, l).toString().equalsIgnoreCase(aVrijednostKolone);
                    }
                }
                if (sumirajRed || aVrijednostKolone.equalsIgnoreCase("")) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];

                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(kolona)) {
                                paramsMap.put(aKolone[k], paramsMap.get(kolona) + (Double) mdlSpisak.getValueAt(j, l));
                            }
                        }
                    }

                }
            }
            return paramsMap;
        } else {
            return paramsMap;
        }
    }

    /**
     * Sums every row, reading values through the model's getDoubleAtCol.
     */
    public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel pom_kartica, String[] aKolone) {
        Map<String, Double> paramsMap = new HashMap<String, Double>();
        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2)); 
        }
        if (pom_kartica.getRowCount() > 0) {
            for (int j = 0; j < pom_kartica.getRowCount(); j++) {
                for (int k = 0; k < aKolone.length; k++) {
                    String kolona = aKolone[k];
                    paramsMap.put(aKolone[k], paramsMap.get(kolona) + pom_kartica.getDoubleAtCol(j, kolona));
                }
            }
            return paramsMap;
        } else {
            return paramsMap;
        }
    }

    /**
     * Each key of aUslovi is a column name followed by an operator, for example "IZNOS>=" with
     * value 100.0. A row is summed when the deciding condition holds. An empty map sums no row.
     */
    public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel pom_kartica, String[] aKolone, HashMap<String, Double> aUslovi) {
        Map<String, Double> paramsMap = new HashMap<String, Double>();
        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2)); 
        }
        if (pom_kartica.getRowCount() > 0) {
            for (int j = 0; j < pom_kartica.getRowCount(); j++) {
                boolean sumirajRed = false;
                Set<String> koloneUslova = aUslovi.keySet();
                // every condition is evaluated; the last matching key decides
                for (String mapKey : koloneUslova) {
                    // The order of these tests matters. "<>" and "<=" both contain "<", and ">="
                    // contains ">". All three also contain "=", so the longer operators must be
                    // tested before "<", ">" and "=".
                    if (mapKey.contains("<>")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                        // The Double is unboxed here, so the comparison is numeric and a null map
                        // value throws. With several keys, which key comes last depends on the
                        // map's iteration order.
                        sumirajRed = pom_kartica.getDoubleAtCol(j, provjeriKolonu) != aUslovi.get(mapKey);
                    } else if (mapKey.contains("<=")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                        sumirajRed = pom_kartica.getDoubleAtCol(j, provjeriKolonu) <= aUslovi.get(mapKey);
                    } else if (mapKey.contains(">=")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf(">"));
                        sumirajRed = pom_kartica.getDoubleAtCol(j, provjeriKolonu) >= aUslovi.get(mapKey);
                    } else if (mapKey.contains("<")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                        sumirajRed = pom_kartica.getDoubleAtCol(j, provjeriKolonu) < aUslovi.get(mapKey);
                    } else if (mapKey.contains(">")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf(">"));
                        sumirajRed = pom_kartica.getDoubleAtCol(j, provjeriKolonu) > aUslovi.get(mapKey);
                    } else if (mapKey.contains("=")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("="));
                        // Exact double equality: 0.1 + 0.2 does not equal 0.3.
                        sumirajRed = pom_kartica.getDoubleAtCol(j, provjeriKolonu) == aUslovi.get(mapKey);
                    }
                }
                if (sumirajRed) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        paramsMap.put(aKolone[k], paramsMap.get(kolona) + pom_kartica.getDoubleAtCol(j, kolona));
                    }

                }
            }
            return paramsMap;
        } else {
            return paramsMap;
        }
    }

    /**
     * With the flag true, it sums the rows whose boolean column is true. With the flag false, it
     * sums the rows where that column is false.
     */
    public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel pom_kartica, String[] aKolone, String aKolonaBooleanUslov, boolean aSumirajOznaceneKoloneUslova) {
        Map<String, Double> paramsMap = new HashMap<String, Double>();
        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2)); 
        }
        if (pom_kartica.getRowCount() > 0) {
            for (int j = 0; j < pom_kartica.getRowCount(); j++) {
                boolean sumirajRed = false;
                if (aSumirajOznaceneKoloneUslova && pom_kartica.getBooleanAtCol(j, aKolonaBooleanUslov)) {
                    sumirajRed = true;
                }
                if (!aSumirajOznaceneKoloneUslova && !pom_kartica.getBooleanAtCol(j, aKolonaBooleanUslov)) {
                    sumirajRed = true;
                }
                if (sumirajRed) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        paramsMap.put(aKolone[k], paramsMap.get(kolona) + pom_kartica.getDoubleAtCol(j, kolona));
                    }

                }
            }
            return paramsMap;
        } else {
            return paramsMap;
        }
    }

    /**
     * Sums only the rows whose int condition column equals aVrijednostKoloneZaUslov.
     */
    public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel pom_kartica, String[] aKolone, String aKolonaZaUslov, int aVrijednostKoloneZaUslov) {
        Map<String, Double> paramsMap = new HashMap<String, Double>();
        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2)); 
        }
        if (pom_kartica.getRowCount() > 0) {
            for (int j = 0; j < pom_kartica.getRowCount(); j++) {
                boolean sumirajRed = false;
                if (pom_kartica.getIntAtCol(j, aKolonaZaUslov) == aVrijednostKoloneZaUslov) {
                    sumirajRed = true;
                }
                if (sumirajRed) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        paramsMap.put(aKolone[k], paramsMap.get(kolona) + pom_kartica.getDoubleAtCol(j, kolona));
                    }

                }
            }
            return paramsMap;
        } else {
            return paramsMap;
        }
    }

    /**
     * The maximum starts at 0, so an empty model or a column holding only negative values returns
     * 0.
     */
    public static int vratimaksimalnuVrijednostiZaKolonu(CursorTableModel pom_kartica, String aNazivKolone) {
        Map<Object, Integer> paramsMap = new HashMap<Object, Integer>();
        if (pom_kartica.getRowCount() > 0) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                paramsMap.put(aNazivKolone, Math.max(paramsMap.getOrDefault(aNazivKolone, 0), pom_kartica.getIntAtCol(i, aNazivKolone)));
            }
        }
        return paramsMap.getOrDefault(aNazivKolone, 0);
    }

    /**
     * Counts distinct values by equals and hashCode. A null cell counts as one distinct value, and
     * an empty model gives 0.
     */
    public static int vratiBrojUnikatnihVrijednostiZaKolonu(CursorTableModel pom_kartica, String aNazivKolone) {
        int broj = 0;
        Map<Object, Integer> paramsMap = new HashMap<Object, Integer>();
        if (pom_kartica.getRowCount() > 0) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                paramsMap.put(pom_kartica.getValueAt(i, aNazivKolone), paramsMap.getOrDefault(pom_kartica.getValueAt(i, aNazivKolone), 0) + 1);
            }
            broj = paramsMap.size();

        }
        return broj;
    }

    /**
     * Same count, restricted to the rows whose int condition column equals
     * aVrijednostKoloneZaUslov.
     */
    public static int vratiBrojUnikatnihVrijednostiZaKolonu(CursorTableModel pom_kartica, String aNazivKolone, String aKolonaZaUslov, int aVrijednostKoloneZaUslov) {
        int broj = 0;
        Map<Object, Integer> paramsMap = new HashMap<Object, Integer>();
        if (pom_kartica.getRowCount() > 0) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                if (pom_kartica.getIntAtCol(i, aKolonaZaUslov) == aVrijednostKoloneZaUslov) {
                    paramsMap.put(pom_kartica.getValueAt(i, aNazivKolone), paramsMap.getOrDefault(pom_kartica.getValueAt(i, aNazivKolone), 0) + 1);
                }
            }
            broj = paramsMap.size();

        }
        return broj;
    }

    /**
     * Of the naslov rows for this form, it takes the first by GLAVNI ascending, then BROJ
     * descending. It falls back to aName when there is none.
     */
    public static String vratiNaslovReporta(String aReport, String aName) {
        ArrayList<Object> paramsNaslov = new ArrayList<Object>();
        paramsNaslov.add(aReport);
        String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by GLAVNI, BROJ desc limit 1";
        CursorTableModel rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
        return rs.isEmpty() ? aName : rs.getStringAtCol("OPIS");
    }

    /**
     * When Ping.request reports the host unreachable, it returns the fixed version text unchanged,
     * without opening the URL.
     */
    public static String getData(String address) throws Exception {
        String verzija = "[version]000000[/version]";
        URL url = new URL(address);
        if (Ping.request(url.getHost())) {
            InputStream html = null;
            html = url.openStream();

            int c = 0;
            StringBuffer buffer = new StringBuffer("");
            while (c != -1) {
                c = html.read();
                buffer.append((char) c);
            }
            verzija = buffer.toString();
            return verzija;
        } else {
            return verzija;
        }
    }

    /**
     * Returns the MiddleRate for the currency whose CurrencyCode equals kod, ignoring case. It
     * returns 0.0 when no row matches or when any step throws.
     */
    public static double vratiSrednjiKurs(String ime, String lozinka, String licenca, String kod) {
        double srednjiKurs = 0.0;
        try {
            HttpResponse<String> response;
            response = Unirest.post("https://webservices.nbs.rs/CommunicationOfficeService1_0/CurrentExchangeRateXmlService.asmx")
                    .header("Content-Type", "text/xml;")
                    .body("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                            + "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"  xmlns:tns=\"http://communicationoffice.nbs.rs\" xmlns:s1=\"http://microsoft.com/wsdl/types/\" xmlns:tm=\"http://microsoft.com/wsdl/mime/textMatching/\">\n"
                            + "    <soap:Header>\n"
                            + "        <AuthenticationHeader xmlns=\"http://communicationoffice.nbs.rs\">\n"
                            + "            <UserName>" + ime + "</UserName>\n"
                            + "            <Password>" + lozinka + "</Password>\n"
                            + "            <LicenceID>" + licenca + "</LicenceID>\n"
                            + "        </AuthenticationHeader>\n"
                            + "    </soap:Header>\n"
                            + "    <soap:Body>\n"
                            + "        <GetCurrentExchangeRate xmlns=\"http://communicationoffice.nbs.rs\">\n"
                            + "            <exchangeRateListTypeID>3</exchangeRateListTypeID><!--srednji kurs-->\n"
                            + "        </GetCurrentExchangeRate>\n"
                            + "    </soap:Body>\n"
                            + "</soap:Envelope>")
                    .asString();
            // Entities are decoded first so that markup sent as escaped text in the SOAP body is
            // parsed as elements. Otherwise getElementsByTagName could not find ExchangeRate.
            String kursXML = decodeHtmlEntityCharacters(response.getBody());
            DefaultTableModel model = new DefaultTableModel();
            model.addColumn("kod");
            model.addColumn("naziv");
            model.addColumn("srednjiKurs");

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // the response comes from the network, so external entities are not resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbf.setXIncludeAware(false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(kursXML));
            Document doc = db.parse(is);
            NodeList NodePlacemark = doc.getElementsByTagName("ExchangeRate");

            for (int i = 0; i < NodePlacemark.getLength(); i++) {
                String kodKursa = "";
                String nazivKursa = "";
                String kursKursa = "";
                for (int z = 0; z < NodePlacemark.item(i).getChildNodes().getLength(); z++) {
                    if (NodePlacemark.item(i).getChildNodes().item(z).getNodeName().equalsIgnoreCase("CurrencyCode")) {
                        kodKursa = NodePlacemark.item(i).getChildNodes().item(z).getTextContent();
                    }
                    if (NodePlacemark.item(i).getChildNodes().item(z).getNodeName().equalsIgnoreCase("CurrencyCodeAlfaChar")) {
                        nazivKursa = NodePlacemark.item(i).getChildNodes().item(z).getTextContent();
                    }
                    if (NodePlacemark.item(i).getChildNodes().item(z).getNodeName().equalsIgnoreCase("MiddleRate")) {
                        kursKursa = NodePlacemark.item(i).getChildNodes().item(z).getTextContent();
                    }
                }
                // Index 1 holds MiddleRate and index 2 holds CurrencyCodeAlfaChar, whatever the
                // column headers say. The lookup below reads index 1.
                model.addRow(new Object[]{kodKursa, kursKursa, nazivKursa});
            }
            for (int i = 0; i < model.getRowCount(); i++) {
                if (model.getValueAt(i, 0).toString().equalsIgnoreCase(kod)) {
                    // An empty or non-numeric MiddleRate throws NumberFormatException, which ends
                    // in the 0.0 return. If codes repeat, the last match wins.
                    srednjiKurs = Double.parseDouble(model.getValueAt(i, 1).toString());
                }
            }
            return srednjiKurs;
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Replaces only the four named entities. The keys contain no regex metacharacters, and no
     * replacement contains "$" or "\", so replaceAll treats them literally.
     */
    private static String decodeHtmlEntityCharacters(String inputString) {

        Hashtable<String, String> htmlEntitiesTable = new Hashtable<>();

        // setup entity hashtable: the four basic html named entities:
        htmlEntitiesTable.put("&amp;", "&");
        htmlEntitiesTable.put("&quot;", "\"");
        htmlEntitiesTable.put("&lt;", "<");
        htmlEntitiesTable.put("&gt;", ">");

        Enumeration<String> en = htmlEntitiesTable.keys();

        while (en.hasMoreElements()) {
            String key = en.nextElement();
            String val = htmlEntitiesTable.get(key);
            // Hashtable enumeration order is not fixed. Text such as "&amp;lt;" becomes "<" only
            // if "&amp;" is replaced before "&lt;".
            inputString = inputString.replaceAll(key, val);
        }

        return inputString;
    }

    // rethrows any throwable without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
