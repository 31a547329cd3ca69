/*
 * Reads the running JVM's cacerts into one KeyStore and works through the hosts in turn. For each
 * host it opens a TLS connection whose trust manager is built from that KeyStore and wrapped by
 * ZapamtiLanac, so the server's chain is kept even when the trust check fails. Hosts that pass the
 * check are skipped. For the others, a yes/no dialog decides whether every certificate of the
 * chain goes into the KeyStore. The file is written back once, after the loop, and only when at
 * least one chain was added.
 */
package com.pellevex.basetools.prenos;

import com.pellevex.basetools.ui.SystemOut;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.swing.JOptionPane;

/**
 * Installs the certificate of a server that Java does not trust ("PKIX path building failed")
 * into the Java trust store (lib/security/cacerts of the running Java). For each host
 * ("host" or "host:port", port 443 by default) it reads the server's certificate chain, shows it
 * and asks whether to trust it; only then the chain is added and the trust store saved.
 */
public class InstallCertToCacerts {

    /**
     * Store password of cacerts; the same array is used both to load the file and to store it
     * again, so the saved file keeps the password it had.
     */
    private static final char[] LOZINKA = "changeit".toCharArray();

    /**
     * @return true when at least one certificate was added
     */
    public static boolean installCertForm(String[] aHosts) throws Exception {
        // Built from the java.home property, so only the Java installation running this code is
        // changed; saving later needs write access to its lib/security directory.
        File cacerts = new File(System.getProperty("java.home"), "lib" + File.separator + "security" + File.separator + "cacerts");
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream ulaz = new FileInputStream(cacerts)) {
            ks.load(ulaz, LOZINKA);
        }
        boolean dodato = false;
        for (String aHost : aHosts) {
            String host = aHost;
            int port = 443;
            // Splits at the first colon, so "host:8443" gives port 8443. A port that is not a
            // number throws NumberFormatException, which ends the method before anything is saved.
            if (aHost.contains(":")) {
                host = aHost.substring(0, aHost.indexOf(":"));
                port = Integer.parseInt(aHost.substring(aHost.indexOf(":") + 1));
            }

            // A fresh factory is built for every host from ks, which already holds the chains
            // added for earlier hosts in this loop. A later host with the same chain therefore
            // passes the check.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            X509TrustManager podrazumijevani = (X509TrustManager) tmf.getTrustManagers()[0];
            ZapamtiLanac tm = new ZapamtiLanac(podrazumijevani);
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null random source leave those to the JSSE defaults; only
            // the wrapping trust manager judges the server.
            context.init(null, new TrustManager[] {tm}, null);

            // Connect and read timeouts are both 10000 ms. A refused or timed-out connection is an
            // IOException, not an SSLException, so it is not caught here and leaves the whole
            // method.
            try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket()) {
                socket.connect(new InetSocketAddress(host, port), 10000);
                socket.setSoTimeout(10000);
                // A completed handshake means the server passed the default checks against ks. The
                // socket is closed by try-with-resources before continue moves on to the next
                // host.
                socket.startHandshake();
                SystemOut.println("Sertifikat servera " + host + " je već povjerljiv.");
                continue;
            } catch (SSLException e) {
                // A failed trust check arrives here as an SSLException. By this point
                // checkServerTrusted has already stored the chain in tm.
                SystemOut.println("Sertifikat servera " + host + " nije povjerljiv: " + e.getMessage());
            }
            X509Certificate[] lanac = tm.lanac;
            // The chain is null when the handshake failed before the server's certificates reached
            // checkServerTrusted.
            if (lanac == null || lanac.length == 0) {
                SystemOut.println("Server " + host + " nije poslao sertifikat.");
                continue;
            }
            // Only the subject and issuer of the first certificate, the server's own, are shown,
            // although the whole chain is added on yes.
            int izbor = JOptionPane.showConfirmDialog(null,
                    "Server " + host + ":" + port + " ima sertifikat koji nije povjerljiv:\n"
                    + lanac[0].getSubjectX500Principal().getName() + "\nIzdao: " + lanac[0].getIssuerX500Principal().getName()
                    + "\n\nDodati ga u povjerljive sertifikate?",
                    "Sertifikat", JOptionPane.YES_NO_OPTION);
            if (izbor != JOptionPane.YES_OPTION) {
                continue;
            }
            for (int i = 0; i < lanac.length; i++) {
                // Aliases are host-1 for the first certificate, host-2 for the next, and so on. An
                // alias that already names a trusted certificate entry has its certificate
                // replaced.
                ks.setCertificateEntry(host + "-" + (i + 1), lanac[i]);
            }
            dodato = true;
        }
        // The file is overwritten with the whole of ks, which still holds every entry read at the
        // start plus the ones added.
        if (dodato) {
            try (OutputStream izlaz = new FileOutputStream(cacerts)) {
                ks.store(izlaz, LOZINKA);
            }
            SystemOut.println("Sertifikati upisani u " + cacerts.getAbsolutePath());
        }
        return dodato;
    }

    /** Remembers the chain the server sent, then checks it with the usual trust manager. */
    private static class ZapamtiLanac implements X509TrustManager {
        /**
         * Default trust manager built from ks; every check is passed on to it.
         */
        private final X509TrustManager tm;
        /**
         * The chain from the most recent server check, or null if none has arrived.
         */
        private X509Certificate[] lanac;

        ZapamtiLanac(X509TrustManager aTm) {
            tm = aTm;
        }

        public X509Certificate[] getAcceptedIssuers() {
            return tm.getAcceptedIssuers();
        }

        public void checkClientTrusted(X509Certificate[] aLanac, String aAuthType) throws CertificateException {
            tm.checkClientTrusted(aLanac, aAuthType);
        }

        public void checkServerTrusted(X509Certificate[] aLanac, String aAuthType) throws CertificateException {
            // The chain is stored before the check is passed on, so it is kept even when the check
            // throws.
            lanac = aLanac;
            tm.checkServerTrusted(aLanac, aAuthType);
        }
    }
}
