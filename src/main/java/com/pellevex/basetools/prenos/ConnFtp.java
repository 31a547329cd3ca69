/*
 * Downloads files over FTP through the JDK's ftp: URL handler. The constructor takes the server
 * and login from the arguments, then walks the remote/local pairs in order, downloading a single
 * file or every name in a listed folder. adresa builds each URL with the login and a type suffix,
 * preuzmi copies one file's bytes, and preuzmiFolder lists a folder and calls preuzmi for each
 * name. A failing pair is logged and sets error without stopping the others, while cancelling the
 * progress window ends the loop.
 */
package com.pellevex.basetools.prenos;

import com.pellevex.basetools.ui.SystemOut;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;

/**
 * Downloads files from an FTP server. aArgs holds the options (starting with "-", e.g. "-b" for
 * batch, i.e. without questions) followed by server, user name and password. aFajlovi holds pairs
 * of remote path and local path; a remote path ending in "/" is a folder, and every file in it is
 * downloaded into the local folder. With aPrikaz a progress window titled aNaslov shows the
 * work. Transfers are binary. After the constructor, error tells whether any download failed.
 */
public class ConnFtp {

    /**
     * Set to true when the server is missing, a pair fails or the user cancels. It is never reset,
     * so once true it stays true.
     */
    public boolean error = false;

    private String server;
    private String korisnik = "";
    private String lozinka = "";

    public ConnFtp(String[] aArgs, String[] aFajlovi, boolean aPrikaz, String aNaslov) {
        List<String> vrijednosti = new ArrayList<String>();
        for (String arg : aArgs) {
            // Any argument starting with "-" is an option and is dropped here, so options may
            // appear anywhere. The remaining arguments are taken by position.
            if (!arg.startsWith("-")) {
                vrijednosti.add(arg);
            }
        }
        // For {"-b", "host", "usr", "pw"} the values are host, usr and pw. With only the host
        // given, the login stays empty and adresa adds no user part.
        server = vrijednosti.size() > 0 ? vrijednosti.get(0) : null;
        if (vrijednosti.size() > 1) korisnik = vrijednosti.get(1);
        if (vrijednosti.size() > 2) lozinka = vrijednosti.get(2);
        // Without a server nothing is downloaded, and error is set before any file is touched.
        if (server == null) {
            SystemOut.println("ConnFtp: nije zadan server");
            error = true;
            return;
        }

        // Integer division counts whole pairs only, so a trailing unpaired entry is ignored; for
        // example, five entries give two downloads.
        int broj = aFajlovi.length / 2;
        // The monitor runs from 0 to broj, and setProgress(i) is called before pair i, so it shows
        // how many pairs are finished.
        ProgressMonitor progres = aPrikaz ? new ProgressMonitor(null, aNaslov, "", 0, broj) : null;
        for (int i = 0; i < broj; i++) {
            String udaljeni = aFajlovi[2 * i];
            String lokalni = aFajlovi[2 * i + 1];
            if (progres != null) {
                // Cancel is checked only between pairs, so a download already running always
                // completes. On cancel the loop stops and error is set.
                if (progres.isCanceled()) {
                    error = true;
                    break;
                }
                progres.setNote(udaljeni);
                progres.setProgress(i);
            }
            // Each pair has its own catch, so a failed download is logged and the next pair still
            // runs. Inside a folder, the first failure stops the rest of that folder, because
            // preuzmiFolder does not catch.
            try {
                if (udaljeni.endsWith("/")) {
                    preuzmiFolder(udaljeni, lokalni);
                } else {
                    preuzmi(udaljeni, lokalni);
                }
            } catch (Exception e) {
                SystemOut.println("ConnFtp " + udaljeni + ": " + e);
                error = true;
            }
        }
        // close also runs after a cancel, because break only leaves the loop.
        if (progres != null) {
            progres.close();
        }
    }

    private URL adresa(String aPutanja, String aTip) throws Exception {
        // User and password are URL-encoded so that characters such as ':' or '@' do not break the
        // URL. Without a user name no login part is added at all, and the password is not used.
        String prijava = korisnik.length() > 0
                ? URLEncoder.encode(korisnik, "UTF-8") + ":" + URLEncoder.encode(lozinka, "UTF-8") + "@"
                : "";
        return new URL("ftp://" + prijava + server + (aPutanja.startsWith("/") ? "" : "/") + aPutanja + ";type=" + aTip);
    }

    private void preuzmi(String aUdaljeni, String aLokalni) throws Exception {
        URLConnection veza = adresa(aUdaljeni, "i").openConnection();
        File fajl = new File(aLokalni);
        // Missing local folders are created first. The result of mkdirs is not checked, so a
        // folder that cannot be created shows up as an exception from FileOutputStream.
        if (fajl.getAbsoluteFile().getParentFile() != null) {
            fajl.getAbsoluteFile().getParentFile().mkdirs();
        }
        // try-with-resources closes both streams even when the copy fails. An existing local file
        // is overwritten, and a failure midway leaves it partly written.
        try (InputStream ulaz = veza.getInputStream(); OutputStream izlaz = new FileOutputStream(fajl)) {
            byte[] bafer = new byte[8192];
            int procitano;
            while ((procitano = ulaz.read(bafer)) != -1) {
                izlaz.write(bafer, 0, procitano);
            }
        }
        SystemOut.println("ConnFtp preuzeto: " + aUdaljeni + " -> " + aLokalni);
    }

    private void preuzmiFolder(String aUdaljeni, String aLokalni) throws Exception {
        List<String> imena = new ArrayList<String>();
        URLConnection veza = adresa(aUdaljeni, "d").openConnection();
        // The listing is read as text in the platform default charset, one name per line.
        try (BufferedReader ulaz = new BufferedReader(new InputStreamReader(veza.getInputStream()))) {
            String red;
            while ((red = ulaz.readLine()) != null) {
                red = red.trim();
                if (red.length() > 0) {
                    // some servers list the names with the folder in front
                    String ime = red.substring(red.lastIndexOf('/') + 1);
                    // For example, "pub/x/a.txt" yields "a.txt". Empty names, names containing a
                    // backslash, and the "." and ".." entries are skipped.
                    if (ime.length() > 0 && ime.indexOf('\\') < 0 && !ime.equals(".") && !ime.equals("..")) {
                        imena.add(ime);
                    }
                }
            }
        }
        // The local folder gets a trailing slash so names join to it correctly. The remote path
        // already ends in "/", because only such paths reach this method.
        String folder = aLokalni.endsWith("/") ? aLokalni : aLokalni + "/";
        for (String ime : imena) {
            // Files are downloaded one by one in listing order, and the first failure throws out
            // of the loop.
            preuzmi(aUdaljeni + ime, folder + ime);
        }
    }
}
