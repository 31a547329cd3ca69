/*
 * Sends e-mail through an SMTP account stored in the mailservis table and logs each sent message
 * in the mail table. The short sendMail overloads fill in defaults and delegate down to the
 * seven-argument one. When no address is given, the five-argument one asks the user for address,
 * message, subject and client through IzborEmailDialog, and it turns the client code into the komt
 * row ID. The final overload loads the SMTP settings into the static fields, builds a JavaMail
 * session, message and optional attachment, sends it and inserts the log row. Failures are shown
 * in dialogs and returned as false instead of thrown.
 */
package com.pellevex.basetools.prenos;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborEmailDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * slanje mail-a preko SMTP servera iz postavki u tabeli mailservis
 *
 */
public class Mail {

    /**
     * Overwritten from the chosen mailservis row on every call of the seven-argument sendMail;
     * SMTPAuthenticator reads the user and password from here when the session asks for
     * credentials.
     */
    static String SMTP_HOST_NAME = "";
    static String SMTP_AUTH_USER = "";
    static String SMTP_AUTH_PWD = "";

    public static boolean sendMail(Frame aFrameOwner, int aKomt, String aFile) {
        return sendMail(aFrameOwner, aKomt, "", "", aFile);
    }

    /**
     * The file comes before the message here but after it in the five-argument overload, so the
     * two are swapped when passed on.
     */
    public static boolean sendMail(Frame aFrameOwner, int aKomt, String aFile, String aPoruka) {
        return sendMail(aFrameOwner, aKomt, "", aPoruka, aFile);
    }

    /**
     * poziva metodu za slanje e-mail-a, a ako mail nije zadat nudi izbor mail
     * adrese, poruke i naslova
     * 
     * 
     * @param aFrameOwner
     * @param aKomt
     * @param aEmail
     * @param aPoruka
     * @param aFile
     * @return
     */
    public static boolean sendMail(Frame aFrameOwner, int aKomt, String aEmail, String aPoruka, String aFile) {

        String komitentEmail = aEmail;
        String naslovPoruke = "Mail od: " + Procedure.naziv_preduzeca;
        String poruka = aPoruka;

        int komtid = 0;

        int komt = aKomt;

        // A blank address opens the selection dialog; a given address skips it, so the passed
        // message and the default subject are used unchanged.
        if (komitentEmail.trim().length() == 0) { // ukoliko je mail prazan prikazuju se mail adrese komitenata za
            // preduzeće

            IzborEmailDialog id;

            if (poruka.length() != 0) // ukoliko postoji poruka
                id = new IzborEmailDialog(aFrameOwner, poruka,
                        aKomt);

            else
                id = new IzborEmailDialog(aFrameOwner,
                        aKomt);

            // Cancelling the dialog returns false without sending.
            if (!id.execute())
                return false;

            komitentEmail = id.izabranaEmail();
            poruka = id.izabranaPoruka();
            komt = id.izabraniKomitent();

            if (id.izabraniNaslov().trim().length() > 0)
                naslovPoruke = id.izabraniNaslov();

            // Only the dialog result is checked: it must be non-blank and contain "@", so "ana" is
            // rejected but "a@b" passes.
            if (komitentEmail.trim().length() == 0 || !komitentEmail.contains("@")) {
                SwingUtil.prikaziInformaciju(null, "Niste unjeli ispravanu email adresu!");
                return false;
            }
        }

        // A positive client code is looked up in komt by SIFRA, also filtered by company when
        // Opcije.komtpred is set, to get its ID for the log row; an unknown code or komt 0 logs
        // KOMTID 0.
        if (komt > 0) {
            if (Opcije.komtpred)
                UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

            UnosFrame.dodajUslov("SIFRA", komt);

            CursorTableModel rs = UnosFrame.readTab("komt");

            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        }

        return sendMail(aFrameOwner, komtid, komitentEmail, naslovPoruke, poruka, aFile);

    }

    /**
     * poziva metodu za slanje e-mail-a sa obavjestenjem o poslatoj poruci
     * 
     * 
     * @param aFrameOwner
     * @param aKomtId
     * @param aEmail
     * @param aNaslov
     * @param aPoruka
     * @param aFile
     * @return
     */
    public static boolean sendMail(Frame aFrameOwner, int aKomtId, String aEmail, String aNaslov, String aPoruka,
            String aFile) {
        return sendMail(aFrameOwner, aKomtId, aEmail, aNaslov, aPoruka, aFile, true);
    }

    /**
     * salje e-mail preko postavki iz tabele mailservis i upisuje poslatu poruku u
     * tabelu mail
     * 
     * @param aFrameOwner
     * @param aKomtId
     * @param aEmail
     * @param aNaslov
     * @param aPoruka
     * @param aFile
     * @param aObavjestenjeZaPoslate
     * @return
     */
    public static boolean sendMail(Frame aFrameOwner, int aKomtId, String aEmail, String aNaslov, String aPoruka,
            String aFile, boolean aObavjestenjeZaPoslate) {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Integer.valueOf(Procedure.sifra_korisnika));
        params.add(Integer.valueOf(Procedure.sifra_preduzeca));

        // A mailservis row for the current user (SIFKOR) or the company-wide row (SIFKOR 0)
        // qualifies; ordering by SIFKOR descending puts the user's own row ahead of the company
        // row when the user's code is positive.
        CursorTableModel rs = DataCollector
                .vratiKursorZa("SELECT * FROM mailservis WHERE SIFKOR = ? OR (SIFRAP = ? AND SIFKOR = 0 ) ORDER BY SIFKOR DESC",
                        params);

        boolean slogPronadjen = !rs.isEmpty();

        SMTP_HOST_NAME = slogPronadjen ? rs.getStringAtCol("HOST") : "";
        SMTP_AUTH_USER = slogPronadjen ? rs.getStringAtCol("KORISNIK") : "";
        SMTP_AUTH_PWD = slogPronadjen ? rs.getStringAtCol("SIFRA") : "";

        String port = slogPronadjen ? rs.getStringAtCol("PORT") : "587";
        boolean tls = slogPronadjen ? rs.getBoolEunAtCol("TLS") : true;
        boolean auth_mail = slogPronadjen ? rs.getBoolEunAtCol("AUTH") : true;

        // Without settings nothing is sent: for the listed ovlascenje and kor_ovl_apl values the
        // user is told to set up mail and the mail settings action is opened, while other users
        // are told to ask an administrator.
        if (!slogPronadjen) {

            if ((Procedure.ovlascenje == 4 || Procedure.ovlascenje == 99) && (Procedure.kor_ovl_apl != 2
                    && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7)) {

                SwingUtil.prikaziNeispravanUnos(aFrameOwner,
                        "Nisu pronađene postavke mail-a za preduzeće ili za korisnika. \nIzvršite postavke mail-a. ");
                UnosFrame.application.getActionHandler().handleActionCommand("mail.mail_postavke");
            } else
                SwingUtil.prikaziNeispravanUnos(aFrameOwner,
                        "Nisu pronađene postavke mail-a za preduzeće ili za korisnika. \nTražite od administratora da izvrši postavke mail-a. ");

            return false;
        }

        String komitentEmail = aEmail;
        String naslovPoruke = aNaslov;
        String poruka = aPoruka;
        int komtid = aKomtId;

        try {

            SystemOut.println("Početak slanja e-mail-a!");

            Properties props = new Properties();
            props.put("mail.smtp.host", SMTP_HOST_NAME);
            // STARTTLS and SMTP authentication follow the TLS and AUTH columns of the chosen row,
            // and the port comes from PORT.
            props.put("mail.smtp.starttls.enable", tls ? "true" : "false");
            props.put("mail.smtp.port", port);
            props.put("mail.smtp.auth", auth_mail ? "true" : "false");
            props.put("mail.smtp.ssl", "true");

            // The connection uses an SSL socket factory only when this Opcija option is enabled.
            if (Opcija.ukljuceno(Opcija.MEDIKOFARM))
                props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");

            // Credentials come from the static fields at the moment the session authenticates, not
            // from values captured when the class is declared.
            class SMTPAuthenticator extends javax.mail.Authenticator {
                @Override
                public PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(SMTP_AUTH_USER, SMTP_AUTH_PWD);
                }
            }
            Authenticator auth = new SMTPAuthenticator();

            Session session = Session.getInstance(props, auth);

            MimeMessage message = new MimeMessage(session);

            // The sender is the SMTP account user name.
            message.setFrom(new InternetAddress(SMTP_AUTH_USER));

            // Several recipients are given comma-separated, e.g. "a@x,b@y" gives two TO addresses;
            // an entry with bad address syntax throws, and the send fails before anything goes
            // out.
            String[] aMailovi = komitentEmail.split(",");

            InternetAddress[] adrese = new InternetAddress[aMailovi.length];

            for (int i = 0; i < aMailovi.length; i++) {
                adrese[i] = new InternetAddress(aMailovi[i]);
            }

            message.addRecipients(Message.RecipientType.TO, adrese);

            message.setSubject(naslovPoruke, "UTF-8");

            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText(poruka, "UTF-8");
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);

            if (aFile.length() != 0) {
                // Part two is attachment
                messageBodyPart = new MimeBodyPart();
                DataSource source = new FileDataSource(aFile);
                messageBodyPart.setDataHandler(new DataHandler(source));
                // The file name is MIME-encoded as UTF-8 so names with non-ASCII letters survive
                // in the attachment header.
                messageBodyPart.setFileName(MimeUtility.encodeText(new File(aFile).getName(), "UTF-8", null));
                multipart.addBodyPart(messageBodyPart);
            }

            message.setContent(multipart);

            Transport.send(message);

            SystemOut.println("message.getEncoding()-" + message.getEncoding());
            SystemOut.println("message.getSender()-" + message.getSender());

            // The log row is written only after Transport.send succeeds; VREME goes through
            // dodajUslov while the other columns use dodajUpis, and insertTab("mail") consumes
            // them all.
            UnosFrame.dodajUslov("VREME", new Date());
            UnosFrame.dodajUpis("KOMTID", komtid);
            UnosFrame.dodajUpis("MAIL", komitentEmail);
            UnosFrame.dodajUpis("NASLOV", naslovPoruke);
            UnosFrame.dodajUpis("LOKACIJAPRILOGA", aFile);
            UnosFrame.dodajUpis("PORUKA", poruka);
            UnosFrame.dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
            UnosFrame.dodajUpis("KORISNIK", Procedure.sifra_korisnika);

            // A failed log insert returns false and shows an error even though the message has
            // already been sent.
            if (!UnosFrame.insertTab("mail")) {
                SwingUtil.prikaziNeispravanUnos(aFrameOwner, "Slanje mail-a nije obavljeno!!! Proverite podešavanja(1)!");
                return false;
            }

            if (aObavjestenjeZaPoslate)
                SwingUtil.prikaziInformaciju(aFrameOwner, "Email je poslat na: " + komitentEmail);

            SystemOut.println("Završio slanja emaila na: " + komitentEmail);

            return true;

        } catch (Exception e) {
            System.err.println("Greška: " + e.getMessage());
            e.printStackTrace();

            // When certificate path validation fails, InstallCertToCacerts.installCertForm is
            // offered the host with every "smtp." removed, e.g. "smtp.mailhost" becomes
            // "mailhost"; the method still returns false, so the user must send again.
            if (e.toString().contains("PKIX path building failed")) {
                try {

                    SystemOut.println("PKIX path building failed2-"
                            + e.getMessage().contains("PKIX path building failed"));
                    if (InstallCertToCacerts.installCertForm(new String[] { SMTP_HOST_NAME.replace("smtp.", "") })) {
                        SystemOut.println("PKIX path building failed3-"
                                + e.getMessage().contains("PKIX path building failed"));

                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                    System.err.println("Greška pri preuzimanju podataka_e2: " + e2.getMessage());
                }
            }

            SwingUtil.prikaziNeispravanUnos(aFrameOwner, "Slanje mail-a nije obavljeno!!! Proverite podešavanja(2)!");
        } finally {
            // Runs a garbage collection after every attempt, successful or not.
            System.gc();
        }
        return false;
    }
}
