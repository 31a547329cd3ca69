/*
 * Sends usage analytics for the current company to an analytics web server. uploadujAnalitiku
 * starts a background thread that checks the host can be reached and then posts three payloads in
 * turn: the login record, the opcijepom options and per-report counts. Each payload is read
 * through DataCollector, mapped into small item objects, turned into a JSON array with Gson and
 * posted by posaljiJsonNaServer. All three queries pick the same single pred row with one shared
 * subquery.
 */
package com.pellevex.basetools.prenos;

import com.google.gson.Gson;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Ping;
import com.pellevex.basetools.ui.SystemOut;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

public final class Analitika {
    /**
     * upis aktivnosti u bazu <pokretanja> sa identifikacijoma preduzeća
     * 
     * @param aVerzija
     */
    public static void uploadujAnalitiku(String aVerzija) {
        // Runs only after Procedure.programPokrenut is set, because the queries and the Procedure
        // and Opcije values it sends are ready only after startup; earlier calls just log and
        // return.
        if (!Procedure.programPokrenut){
            System.err.println("Upload analitike pokrenut pre nego sto je zavrseno startovanje aplikacije.");
            return;
        }
       
        // The ping and the posts run on a new thread so a slow server never blocks the caller, who
        // gets no result back; failures are only logged.
        new Thread(() -> {
            if (!Ping.request("analytics.example", 2)) {  //u slucaju da nema pristupa na host za analitiku ne nastavljamo dalje
                // An unreachable host switches this option off and nothing is posted.
                Opcije.prikazReklameIAnalitika = false;
                SystemOut.println("Nema pristupa na host za analitiku!");
                return;
            }

            // Sent in this order; an HTTP failure is caught inside posaljiJsonNaServer, so it does
            // not stop the later posts.
            posaljiPrijavu(aVerzija);
            posaljiOpcijepom();
            posaljiIzvjestaje();
        }).start();

    }

    /**
     * za odabrano preduzeće <šifrap> u tabeli<analitika> upisuje se
     * <brojupisa>za ime <izvestaj>
     */
    static void posaljiIzvjestaje() {
        String json = new Gson().toJson(procitajPodatkeIzBaze());
        posaljiJsonNaServer(json, "http://analytics.example/infoarhive/analitika/upisi.php");
    }

    static void posaljiOpcijepom() {

        // The ON clause ties every opcijepom row to the one company chosen by the subquery, so
        // each option row is sent labelled with that company's name, sorted by option code.
        String upit = "SELECT P.NAZIV PREDUZECE, O.SIFRA, O.NAZIV, O.OPCIJA, O.OPIS, O.IZNOS "
                + "FROM opcijepom O JOIN pred P "
                + "ON P.SIFRA = (SELECT P.SIFRA FROM pred P LEFT OUTER JOIN opcijepom O ON O.SIFRA=12 AND O.IZNOS=P.SIFRA ORDER BY O.SIFRA DESC, P.SIFRA LIMIT 1 ) ORDER BY O.SIFRA ";

        CursorTableModel kursor = DataCollector.vratiKursorZa(upit, null, false);

        List<StavkaOpcijepom> stavke = new ArrayList<>();
        for (int i = 0; i < kursor.getRowCount(); i++) {
            StavkaOpcijepom vrednosti = new StavkaOpcijepom();

            vrednosti.preduzece = kursor.getStringAtCol(i, "PREDUZECE");

            vrednosti.sifra = kursor.getIntAtCol(i, "SIFRA");
            vrednosti.naziv = kursor.getStringAtCol(i, "NAZIV");
            vrednosti.opcija = kursor.getStringAtCol(i, "OPCIJA");
            vrednosti.opis = kursor.getStringAtCol(i, "OPIS");
            vrednosti.iznos = kursor.getDoubleAtCol(i, "IZNOS");

            stavke.add(vrednosti);
        }

        String json = new Gson().toJson(stavke);
        posaljiJsonNaServer(json, "http://analytics.example/infoarhive/analitika/upisOpcija.php");
    }

    /**
     * salje prijavu preduzeca sa aplikacijom, racunarom, verzijom i bazom na
     * server za analitiku
     * 
     * @param aVerzija verzija aplikacije
     */
    static void posaljiPrijavu(String aVerzija) {

        // LIMIT 1 keeps at most one company: pred is left-joined to the opcijepom row with SIFRA
        // 12 whose IZNOS equals the company code, then ordered by that option code and then by
        // company code; with no such option row, the company with the lowest SIFRA is sent.
        String upit = "SELECT P.NAZIV PREDUZECE, P.MJESTO"
                + " FROM pred P LEFT OUTER JOIN opcijepom O ON O.SIFRA=12 AND O.IZNOS=P.SIFRA ORDER BY O.SIFRA DESC, P.SIFRA LIMIT 1 ";

        CursorTableModel kursor = DataCollector.vratiKursorZa(upit, null, false);

        List<StavkaPrijava> stavke = new ArrayList<>();
        for (int i = 0; i < kursor.getRowCount(); i++) {
            StavkaPrijava vrednosti = new StavkaPrijava();

            vrednosti.preduzece = kursor.getStringAtCol(i, "PREDUZECE");
            vrednosti.aplikacija = Opcije.aplikacija;
            vrednosti.racunar = Procedure.computername;
            // Plain concatenation without a separator, e.g. "3.4" and "b7" give "3.4b7".
            vrednosti.verzija = aVerzija + Opcije.verzija_datum;
            vrednosti.baza = Procedure.baza;
            vrednosti.mjesto = kursor.getStringAtCol(i, "MJESTO");

            stavke.add(vrednosti);
        }

        String json = new Gson().toJson(stavke);
        posaljiJsonNaServer(json, "http://analytics.example/infoarhive/analitika/upisPrijave.php");
    }

    /**
     * očitava koliko je puta koji izveštaj upisala
     * 
     * @return
     */
    private static List<Stavka> procitajPodatkeIzBaze() {
        // Every naslov row joins the one chosen company, so rows are summed per FORM, e.g. rows
        // (FORM "A", BROJ 3) and (FORM "A", BROJ 4) give one item with izvestaj "A" and kolicina
        // 7.
        String upit = "select pred.NAZIV as preduzece, naslov.FORM as izvestaj, SUM(naslov.BROJ) as kolicina from naslov "
                +
                "join pred on pred.SIFRA = (SELECT P.SIFRA FROM pred P LEFT OUTER JOIN opcijepom O ON O.SIFRA=12 AND O.IZNOS=P.SIFRA ORDER BY O.SIFRA DESC, P.SIFRA LIMIT 1 ) "
                +
                "group by pred.NAZIV, naslov.FORM ";

        CursorTableModel kursor = DataCollector.vratiKursorZa(upit, null, false);

        List<Stavka> stavke = new ArrayList<>();
        for (int i = 0; i < kursor.getRowCount(); i++) {
            Stavka vrednosti = new Stavka();

            vrednosti.preduzece = kursor.getStringAtCol(i, "preduzece");
            vrednosti.izvestaj = kursor.getStringAtCol(i, "izvestaj");
            vrednosti.kolicina = kursor.getIntAtCol(i, "kolicina");

            stavke.add(vrednosti);
        }

        return stavke;
    }

    /**
     * Uses a fresh client per call and closes it in finally; the body is "json=" plus the raw
     * JSON, the response is ignored, and every error is only printed, so callers never learn
     * whether the upload succeeded.
     */
    private static void posaljiJsonNaServer(String json, String aPost) {

        CloseableHttpClient httpClient = HttpClientBuilder.create().build();

        try {
            HttpPost request = new HttpPost(aPost);
            StringEntity params = new StringEntity("json=" + json, "UTF8");
            request.addHeader("content-type", "application/x-www-form-urlencoded");
            request.setEntity(params);
            httpClient.execute(request);
        } catch (Exception ex) {
            System.err.println("Greska pri uploadu analitike na server: " + ex.getMessage());
        } finally {
            try {
                httpClient.close();
            } catch (IOException ex) {
                System.err.println("Greska pri uploadu analitike na server: " + ex.getMessage());
            }
        }
    }
}
