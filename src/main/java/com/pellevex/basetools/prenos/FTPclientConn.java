/*
 * Checks at login that the company's FTP folder can be reached. It reads the server, user,
 * password and folder from the options and, on a separate thread, requests the folder listing,
 * reads it to the end and discards it, then reports success or failure on the console. The caller
 * is never blocked and never learns the outcome.
 */
package com.pellevex.basetools.prenos;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.ui.SystemOut;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/**
 * FTP connection of the company, set in the options FTP_HOST (server), FTP_KORISNIK,
 * FTP_LOZINKA and FTP_FOLDER (their OPIS). After login, when FTP_HOST is on, openConnection
 * connects to the folder on its own thread and reports the result on the console.
 */
public class FTPclientConn {

    public static void openConnection(Application aApp) {
        // When the option is switched off, the check ends before any other option is read.
        if (Opcija.iskljuceno(Opcija.FTP_HOST)) {
            return;
        }
        // The values are read on the calling thread and captured as final locals, so the
        // background thread uses the options as they were at the time of the call.
        final String server = Opcija.opis(Opcija.FTP_HOST);
        final String korisnik = Opcija.opis(Opcija.FTP_KORISNIK);
        final String lozinka = Opcija.opis(Opcija.FTP_LOZINKA);
        final String folder = Opcija.opis(Opcija.FTP_FOLDER);
        // An empty server name also skips the check; the folder, user and password may be empty.
        if (server.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    String prijava = korisnik.length() > 0
                            ? URLEncoder.encode(korisnik, "UTF-8") + ":" + URLEncoder.encode(lozinka, "UTF-8") + "@"
                            : "";
                    URL adresa = new URL("ftp://" + prijava + server + "/" + (folder.startsWith("/") ? folder.substring(1) : folder)
                            + (folder.endsWith("/") || folder.length() == 0 ? "" : "/") + ";type=d");
                    try (InputStream ulaz = adresa.openConnection().getInputStream()) {
                        // The listing is only drained, never used; reaching its end counts as a
                        // working connection.
                        while (ulaz.read() != -1) {
                        }
                    }
                    SystemOut.println("FTP veza uspostavljena: " + server);
                } catch (Exception e) {
                    // Any failure, from building the URL to reading the listing, is only logged
                    // and never retried.
                    SystemOut.println("FTP veza nije uspostavljena: " + server + " " + e);
                }
            }
        }).start();
    }
}
