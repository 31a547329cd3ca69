/*
 * Keeps session state in statics, together with the routines around it: loading the user and the
 * company (citajPreduzece fills the pred_ fields and podesiPreduzece publishes them), screen
 * scaling, a startup schema upgrade, service-period arithmetic, ID checks and fiscal printing.
 * Database calls stage conditions or values with UnosFrame.dodajUslov or dodajUpis right before
 * the readTab, findCol or insertTab that uses them, so nothing may come between the two. The
 * period methods share scratch statics and leave their result in ukGodina, ukMesec and ukDan.
 * Receipts are written as files into a device folder or as rows in a digit schema, and a Swing
 * Timer may then poll for the fiscal number.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PropertyReadWrite;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberUtil;

import java.awt.Color;
import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.PropertyResourceBundle;
import java.util.UUID;

import javax.swing.JTextField;

import com.pellevex.basetools.util.Util;
import java.util.ArrayList;
import java.util.Date;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.XmlWriter;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import java.awt.Component;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.swing.SwingUtilities;
import com.pellevex.basetools.util.Nazivi;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Map;
import javax.swing.Timer;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.FileRead;
import java.awt.Desktop;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import com.pellevex.basetools.ui.Ping;
import io.joshworks.restclient.http.HttpResponse;
import io.joshworks.restclient.http.Unirest;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Static application-wide state: the logged-in user, the active and staged company data, and
 * screen scaling factors. It also holds lookups of schemas and access codes.
 *
 * Klasa koja sadrzi sve podatke o trenutnom korisniku, njegovim ovlascenjima,
 * trenutnom preduzecu, ...
 *
 * Startup schema check and upgrade. It creates missing tables, adds missing columns and indexes,
 * and seeds one user row. Every change is guarded by an information_schema lookup, so a second run
 * on an already upgraded schema changes nothing.
 *
 * Static helpers that total table columns, count values and fetch report titles, remote text and
 * the middle exchange rate. Every vratiSaldoZaKolone overload returns one entry per requested
 * column, even when no row is summed.
 */
public class Procedure {
	public static String baza1;
	/**
	 * Schema name pasted into every information_schema query of proveraKorisnika(String), so it
	 * must be set before that call. pronadjiBaze uses its own local prefix and does not write this
	 * field.
	 */
	public static String baza;
	public static boolean programPokrenut = false;
	/**
	 * Printed by naStampacFisk in the USR_ID line of the fisk_galeb file, left-padded with zeros
	 * to four digits, so 7 becomes 0007.
	 */
	public static int sifra_korisnika = 0;
	/**
	 * Printed in quotes in the USR_NAME line of the fisk_galeb file.
	 */
	public static String naziv_korisnika = "";
	public static int sifra_preduzeca = 0;
	/**
	 * Active company fields, filled from the staged pred_ fields by podesiPreduzece. naStampacFisk
	 * returns false at once when this name equals its fixed demo name. It reads identbroj, adresa
	 * and mjesto for the seller block of the fisk_cg request.
	 */
	public static String naziv_preduzeca = "";
	public static String mjesto_preduzeca = "";
	public static String adresa_preduzeca = "";
	public static String zirorac_preduzeca = "";
	public static String zirorackm_preduzeca = "";
	public static String ziroracdm_preduzeca = "";
	public static String zirorac3_preduzeca = "";
	public static String zirorac4_preduzeca = "";
	public static String telefon_preduzeca = "";
	public static String email_preduzeca = "";
	public static String identbroj_preduzeca = "";
	public static String maticni_preduzeca = "";
	public static double kapital_preduzeca = 0;
	public static double odnos_preduzeca = 0;
	public static String opstina_preduzeca = "";
	public static int godina_preduzeca = 0;
	/**
	 * Chooses the tax codes sent to fiscal devices. When false, every item gets the no-VAT code
	 * (0, 1 or A depending on the device). When true, the code depends on whether the row's IZPDV
	 * is zero.
	 */
	public static boolean pdv_preduzeca = false;
	public static String entitet_preduzeca = "";
	public static String pdv_broj_preduzeca = "";
	public static String opis1_preduzeca = "";
	public static String opis2_preduzeca = "";
	public static String opis3_preduzeca = "";
	public static String opis4_preduzeca = "";
	public static String opis5_preduzeca = "";
	public static String opis_preduzeca = "";
	public static String vlasnik_preduzeca = "";
	public static String serija_preduzeca = "";
	public static String webadresa_preduzeca = "";
	public static String apikey_preduzeca = "";
	public static String gln_preduzeca = "";
	/**
	 * Starts as UnosFrame.pozadina; podesiPreduzece has no assignment for it.
	 */
	public static Color boja_preduzeca = UnosFrame.pozadina;
	public static int indikator_djelatnosti_preduzeca = 0;
	/**
	 * Copy of kor_ovlascenje taken when podesiOvlascenje runs; a later citajKorisnika does not
	 * update it by itself.
	 */
	public static int ovlascenje;
    // -----------Podaci o preduzecu-----------------------------------------------------------------------------------
	public static int pred_sifra = 0;
	/**
	 * Staging copy of one company row. citajPreduzece fills these from pred for pred_sifra and
	 * resets them to empty or zero when no row is found; podesiPreduzece then publishes them. The
	 * fisk_cg seller name is taken straight from pred_naziv.
	 */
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
	public static double pred_kapital = 0;
	public static double pred_odnos = 0;
	public static String pred_opstina = "";
	/**
	 * Read from BOJA by citajPreduzece; podesiPreduzece has no assignment that uses it.
	 */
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
	/**
	 * GFS and INDIKATOR_DJELATNOSTI are read only when Opcije.aplikacija is LD; for any other
	 * application citajPreduzece sets both to 0.
	 */
	public static int pred_gfs = 0;
	public static int pred_indikator_djelatnosti = 0;
	public static int gfs_preduzeca = 0;
	/**
	 * Display mode of the first screen device, taken by provjeraRezolucije.
	 */
	public static DisplayMode dm;
	/**
	 * Screen metrics set by provjeraRezolucije. w is the width in pixels after the optional
	 * override and after the 300-pixel cut on wide screens. dw is that width scaled by the two
	 * percentages, and fw is dw relative to 1024.
	 */
	public static int w = 1;
	public static double dw = 1;
	public static double fw = 1;
	/**
	 * Height counterparts of w, dw and fw; fh is dh relative to 752.
	 */
	public static int h = 1;
	public static double dh = 1;
	public static double fh = 1;
	/**
	 * Name of this computer. It is matched against fis_lok.RACUNAR, and the text before its first
	 * space goes into the Prodaja and Storno file names in naStampacFisk; for example KASA 2
	 * contributes KASA.
	 */
	public static String computername = "";
	/**
	 * True when provjeraRezolucije treated the screen as wide and took 300 pixels off w.
	 */
	public static boolean whidthScreen = false;
	/**
	 * Set at the end of proveraKorisnika(String): true when findCol on prviod for BROJ_OD returns
	 * any row.
	 */
	public static boolean provjeriPrviOd = false;
	public static JTextField txtBrowse = null;
	public static CursorTableModel ctmPredracunOD;

        /**
         * Returns the schema name when a SCHEMATA row with that SCHEMA_NAME exists, otherwise
         * null. The condition staged by dodajUslov is the one findCol applies, so the two calls
         * must stay in this order.
         */
        public static String proveraBaze1(String aImeBaze) {
        String result = null;
        UnosFrame.dodajUslov("SCHEMA_NAME", aImeBaze);
        CursorTableModel ctm = UnosFrame.findCol("SCHEMATA", "SCHEMA_NAME");
        result = (!ctm.isEmpty() ? ctm.getStringAtCol("SCHEMA_NAME") : null);
        return result;
    }

    /**
     * Uses the stored procenatRezolucije setting (1.0 when absent) and a class factor of exactly
     * 1.0, so fw and fh are floored at 1.
     */
    public static void provjeraRezolucije() {
        provjeraRezolucije(PropertyReadWrite.readDoublePomSet("procenatRezolucije", 1.0d), 1.0d);
    }

    /**
     * Same as the no-argument form but with a caller-chosen class factor; any factor other than
     * exactly 1.0 lets fw and fh drop below 1.
     */
    public static void provjeraRezolucije(double procenatRezolucijeKlase) {
        provjeraRezolucije(PropertyReadWrite.readDoublePomSet("procenatRezolucije", 1.0d), procenatRezolucijeKlase);
    }

    /**
     * Sets w, h, dw, dh, fw, fh and whidthScreen from the primary screen or from JSet.properties.
     * Both percentages are capped at 1.0, so they can only shrink the area. Example: 1920x1080
     * with both factors 1.0 has ratio 1.78 and 1920 - 300 > 1024, so it is wide; w becomes 1620,
     * dw 1620, fw 1.58, dh 1080 and fh about 1.44.
     */
    public static void provjeraRezolucije(double procenatRezolucije, double procenatRezolucijeKlase) {

        dm = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getDisplayMode();

        w = dm.getWidth();
        h = dm.getHeight();

        String rezolucijaRacunar = "";
        String opcija = "";
        // REZOLUCIJA overrides the detected size and OPCIJA selects the city handling below. Both
        // values are lowercased. A missing file or key leaves them empty, so the detected mode
        // stands.
        if (new File("./JSet.properties").exists()) {
            try {
                PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                if (rb.containsKey("REZOLUCIJA")) {
                    rezolucijaRacunar = rb.getString("REZOLUCIJA").toLowerCase();
                }
                if (rb.containsKey("OPCIJA")) {
                    opcija = rb.getString("OPCIJA").toLowerCase();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (rezolucijaRacunar.length() > 0) {
                // REZOLUCIJA must hold width and height separated by x, as in 1366x768, which
                // gives w 1366 and h 768. Lowercasing above lets 1366X768 parse too. The value is
                // split at its first x, with 0 passed to strToIntDef as the default.
                w = NumberUtil.strToIntDef(rezolucijaRacunar.substring(0, rezolucijaRacunar.indexOf("x")), 0);
                h = NumberUtil.strToIntDef(rezolucijaRacunar.substring(rezolucijaRacunar.indexOf("x") + 1, rezolucijaRacunar.length()), 0);
            }
        }
        SystemOut.println("****provjeraRezolucije*********w=" + w);
        SystemOut.println("****provjeraRezolucije*********h=" + h);
        SystemOut.println("****provjeraRezolucije*********w/h=" + ((double) w / (double) h));
        // Wide means a ratio above 1.4 and more than 1024 pixels left after removing 300; a height
        // under 768 cancels it. Example: 1366x768 leaves 1066, so it is wide and w becomes 1066.
        // 1280x800 has ratio 1.6 but leaves only 980, so it is not wide.
        whidthScreen = ((double) w / (double) h > 1.4) && w - 300 > 1024;
        if (h < 768) {
            whidthScreen = false;
        }
        if (whidthScreen) {
            w = w - 300;
        }
        SystemOut.println("****provjeraRezolucije*********w=" + w);
        dw = w * Math.min(procenatRezolucije, 1.0d) * Math.min(procenatRezolucijeKlase, 1.0d);
        // With the class factor exactly 1.0 the ratio is floored at 1; any other factor gives the
        // raw ratio. Example: w 1620 with a setting of 0.5 gives dw 810 and fw 1.0, while a class
        // factor of 0.5 instead gives fw 0.79.
        fw = procenatRezolucijeKlase != 1.0d ? dw / 1024.0d : Math.max(dw / 1024.0d, 1.0d);
        dh = h * Math.min(procenatRezolucije, 1.0d) * Math.min(procenatRezolucijeKlase, 1.0d);
        // The height reference is 752 rather than 768; dh 1080 gives fh about 1.44.
        fh = procenatRezolucijeKlase != 1.0d ? dh / 752.0d : Math.max(dh / 752.0d, 1.0d);
        SystemOut.println("****provjeraRezolucije*********dw***" + dw);
        SystemOut.println("****provjeraRezolucije*********dh***" + dh);
        SystemOut.println("****provjeraRezolucije*********fw***" + fw);
        SystemOut.println("****provjeraRezolucije*********fh***" + fh);
        SystemOut.println("****provjeraRezolucije*********fh*12**" + ((int) (fh * 12)));
        // The city option discards any REZOLUCIJA override and recomputes from the real display
        // mode. Here w / h is integer division, so 1920x1080 gives 1 and is not wide, while
        // 3840x1080 gives 3. There is also no check that 1024 pixels remain after the cut.
        if (opcija.equalsIgnoreCase("city")) {
            dm = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getDisplayMode();

            w = dm.getWidth();
            h = dm.getHeight();

            SystemOut.println("****provjeraRezolucije*********w=" + w);
            SystemOut.println("****provjeraRezolucije*********h=" + h);
            SystemOut.println("****provjeraRezolucije*********w/h=" + (w / h));
            whidthScreen = (w / h > 1.4);
            if (h < 768) {
                whidthScreen = false;
            }
            if (whidthScreen) {
                w = w - 300;
            }
            SystemOut.println("****provjeraRezolucije*********w=" + w);
            dw = w * Math.min(procenatRezolucije, 1.0d) * Math.min(procenatRezolucijeKlase, 1.0d);
            fw = procenatRezolucijeKlase != 1.0d ? dw / 1024.0d : Math.max(dw / 1024.0d, 1.0d);
            dh = h * Math.min(procenatRezolucije, 1.0d) * Math.min(procenatRezolucijeKlase, 1.0d);
            fh = procenatRezolucijeKlase != 1.0d ? dh / 752.0d : Math.max(dh / 752.0d, 1.0d);
            SystemOut.println("****provjeraRezolucije*********dw***" + dw);
            SystemOut.println("****provjeraRezolucije*********dh***" + dh);
            SystemOut.println("****provjeraRezolucije*********fw***" + fw);
            SystemOut.println("****provjeraRezolucije*********fh***" + fh);
            SystemOut.println("****provjeraRezolucije*********fh*12**" + ((int) (fh * 12)));
        }
    }

    /**
     * Lists the schemas whose names start with the BAZA prefix from JSet.properties (default
     * baza), in descending name order. Returns null when the query fails. The pool cleanup in the
     * outer finally runs on every exit.
     */
    public static CursorTableModel pronadjiBaze() {
        SystemOut.println("*************pronadjiBaze1");
        Connection conn = null;
        ResultSet rs = null;
        Statement st = null;
        String sql = "";
        CursorTableModel model;
        try {
            SystemOut.println("*************pronadjiBaze2");
            conn = ConnectionPool1.getPool().checkOut();
            try {
                SystemOut.println("*************pronadjiBaze3");
                // Local prefix that shadows the static field baza; this method never changes the
                // field.
                String baza = "baza";
                if (new File("./JSet.properties").exists()) {
                    try {
                        PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                        if (rb.containsKey("BAZA")) {
                            baza = rb.getString("BAZA");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                st = conn.createStatement();
                // The prefix is concatenated into the LIKE pattern, so an underscore or percent
                // sign in it also acts as a wildcard.
                sql = "select SCHEMA_NAME from SCHEMATA " + " where SCHEMA_NAME like '" + baza + "%' order by SCHEMA_NAME desc";

                rs = st.executeQuery(sql);

                model = new CursorTableModel(rs);
            } catch (SQLException sx) {
                SystemOut.println("*************pronadjiBaze4");
                // Rethrown so that the outer handler logs it and returns null; the inner finally
                // has already closed the result set and the statement by then.
                throw sx;
            } finally {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            }
        } catch (SQLException sx) {
            SystemOut.println("*************pronadjiBaze6");
            System.err.println("Prikupljanje podataka\n  SQL: \n" + sx);
            return null;
        } finally {
            SystemOut.println("*************pronadjiBaze6");
            // Called on the normal return and on the null return alike.
            ConnectionPool1.connCloseAll();
            SystemOut.println("*************baze");
        }
        return model;
    }

    /**
     * Reads the pristup row from baza_pristupna whose SIFRA equals the given access code, with the
     * server date added as a DANAS column. Returns null on an SQL error; an unknown code gives a
     * model with no rows.
     */
    public static CursorTableModel provjeriPristup(String aPristupSifra) {
        Connection conn = null;
        ResultSet rs = null;
        Statement st = null;
        String sql = "";
        CursorTableModel model;
        try {
            conn = ConnectionPool1.getPool().checkOut();
            try {
                sql = "select baza_pristupna.pristup.*, CURDATE() DANAS from baza_pristupna.pristup "
                        + " where SIFRA = ? ";
                // access code is bound as a parameter, not concatenated into the SQL
                PreparedStatement ps = conn.prepareStatement(sql);
                // Stored in st so that the shared finally block closes the prepared statement.
                st = ps;
                ps.setString(1, aPristupSifra);

                rs = ps.executeQuery();

                model = new CursorTableModel(rs);
            } catch (SQLException sx) {
                throw sx;
            } finally {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            }
        } catch (SQLException sx) {
            System.err.println("Prikupljanje podataka\n  SQL: \n" + sx);
            return null;
        } finally {
            // Pool cleanup runs on the normal return and on the null return.
            ConnectionPool1.connCloseAll();
            SystemOut.println("*************baze");
        }
        return model;

    }

    /**
     * Publishes the staged pred_ fields as the active *_preduzeca fields; call it after a
     * successful citajPreduzece. Name, place, address, the first two accounts, owner, series, web
     * address, API key and GLN are trimmed. The remaining fields are copied as they are.
     */
    public static void podesiPreduzece() {
        naziv_preduzeca = pred_naziv.trim();
        mjesto_preduzeca = pred_mjesto.trim();
        adresa_preduzeca = pred_adresa.trim();
        zirorac_preduzeca = pred_zirorac.trim();
        zirorackm_preduzeca = pred_zirorackm.trim();
        ziroracdm_preduzeca = pred_ziroracdm;
        zirorac3_preduzeca = pred_zirorac3;
        zirorac4_preduzeca = pred_zirorac4;
        telefon_preduzeca = pred_telefon;
        email_preduzeca = pred_email;
        identbroj_preduzeca = pred_identbroj;
        maticni_preduzeca = pred_maticni;
        kapital_preduzeca = pred_kapital;
        odnos_preduzeca = pred_odnos;
        opstina_preduzeca = pred_opstina;
        godina_preduzeca = pred_godina;
        pdv_preduzeca = pred_pdv;
        // Outside version B the active entity keeps its previous value instead of being cleared.
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            entitet_preduzeca = pred_entitet;
        }
        pdv_broj_preduzeca = pred_pdv_broj;
        opis1_preduzeca = pred_opis1;
        opis2_preduzeca = pred_opis2;
        opis3_preduzeca = pred_opis3;
        opis4_preduzeca = pred_opis4;
        opis5_preduzeca = pred_opis5;
        // opis_preduzeca joins the first two descriptions with no separator; opis3 to opis5 are
        // copied but not included in it.
        opis_preduzeca = pred_opis1 + pred_opis2;
        vlasnik_preduzeca = pred_vlasnik.trim();
        serija_preduzeca = pred_serija.trim();
        webadresa_preduzeca = pred_webadresa.trim();
        apikey_preduzeca = pred_apikey.trim();
        gln_preduzeca = pred_gln.trim();
        gfs_preduzeca = pred_gfs;
        indikator_djelatnosti_preduzeca = pred_indikator_djelatnosti;
    }

    // -----------Podaci o korisniku trenutnom-------------------------------------------------------------------------
    public static int kor_javna = 0;
    /**
     * User fields filled by both citajKorisnika overloads; on a failed read they are reset to
     * empty or zero.
     */
    public static String kor_sifra = "";
    public static String kor_naziv = "";
    public static String kor_ime = "";
    public static String kor_roditelj = "";
    public static String kor_jmb = "";
    public static int kor_ovlascenje = 0;
    public static int kor_ovlascenje1 = 0;
    public static int kor_ovl_apl = 0;
    /**
     * Ready-made SQL fragment for callers. It is either empty or "  SIFRA IN(<SKLADISTA list>) AND
     * ", so it can be placed before other WHERE terms. SKLADISTA 1,3 gives "  SIFRA IN(1,3) AND ".
     */
    public static String kor_skladista = "";
    //-----za pirmaidu-----------
    public static int kor_putnikOd = 0;
    /**
     * The same kind of fragment built from VRPROM. It uses SIFRA IN for the KADROVI case under a
     * Dodatak flag and VRSTA IN otherwise.
     */
    public static String kor_vrstePromjene = "";
    /**
     * kor_putnikOd and kor_putnikDo are written only under one Dodatak flag; otherwise they keep
     * whatever value they had.
     */
    public static int kor_putnikDo = 0;
    /**
     * kor_dokOd and kor_dokDo are likewise written only under another Dodatak flag.
     */
    public static int kor_dokOd = 0;
    public static int kor_dokDo = 0;
    // ------------Opcije korisnika------------------------------------------------------------------------------
    public static String kor_opis = "";
    /**
     * Print-option flags. citajOpckor loads them and upisiOpckor saves them as 1 or 0 in
     * ZIRSTAMPA1 to ZIRSTAMPA5.
     */
    public static boolean opckor_zirstampa1;
    public static boolean opckor_zirstampa2;
    public static boolean opckor_zirstampa3;
    public static boolean opckor_zirstampa4;
    public static boolean opckor_zirstampa5;

    /**
     * Brings the current schema up to date, then returns the korisnik rows whose RACUNAR equals
     * aRacunar. Each step first looks the table, column or index up in information_schema and
     * issues DDL only when it is absent. Tables are created before the user seed and before the
     * column checks, so prijava exists before its VERZIJA check further down.
     */
    public static CursorTableModel proveraKorisnika(String aRacunar) {
        // The schema's default character set decides the collation of added text columns, and
        // cp1250 is kept when the schema row is not found. Example: utf8 yields COLLATE
        // utf8_general_ci.
        String sql = "select * from information_schema.SCHEMATA where SCHEMA_NAME='" + baza + "'";
        CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
        String encoding = "cp1250";
        boolean moze = !c_tabela.isEmpty();
        if (moze) {
            encoding = c_tabela.getStringAtCol("DEFAULT_CHARACTER_SET_NAME");
        }

        // The prijava definition already includes VERZIJA, so the later VERZIJA check only adds
        // the column to a prijava table that existed without it.
        sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='prijava'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        if (c_tabela.isEmpty()) {
            String upit = "create table `prijava` (  "
                    + "`SIFKOR` int(11) NOT NULL DEFAULT '0',"
                    + "`APLIKACIJA` varchar(20) NOT NULL DEFAULT ' ',"
                    + "`RACUNAR` varchar(100) NOT NULL DEFAULT ' ',"
                    + "`VERZIJA` varchar(20) NOT NULL DEFAULT ' ',"
                    + "`VRIJEME` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',"
                    + "KEY `PRIJAVA` (`SIFKOR`,`APLIKACIJA`,`RACUNAR`)"
                    + ")  ";

            DataDoCode.izvrsiKod(upit);
        }

        // arhiva_baze gets an A_R column limited to A or R, defaulting to R.
        sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='arhiva_baze'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        if (c_tabela.isEmpty()) {
            String upit = "create table `arhiva_baze` (  "
                    + "`SIFKOR` int(11) NOT NULL DEFAULT '0',"
                    + "`RACUNAR` varchar(100) NOT NULL DEFAULT ' ',"
                    + "`PUTANJA` varchar(5000) NOT NULL DEFAULT ' ',"
                    + "`VRIJEME` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',"
                    + "`A_R` enum ('A','R') NOT NULL DEFAULT 'R',"
                    + "KEY `PRIJAVA` (`SIFKOR`,`RACUNAR`)"
                    + ")  ";

            DataDoCode.izvrsiKod(upit);
        }

        // alarm is keyed by SIFRAP, VRSTA and SIFKOR, and every counter defaults to 0.
        sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='alarm'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        if (c_tabela.isEmpty()) {
            String upit = "create table `alarm` (  "
                    + "`SIFRAP` int(11) NOT NULL DEFAULT '0',"
                    + "`VRSTA` varchar(20) NOT NULL DEFAULT ' ',"
                    + "`SIFKOR` int(11) NOT NULL DEFAULT '0',"
                    + "`RACUNAR` varchar(100) NOT NULL DEFAULT ' ',"
                    + "`PERIOD_DANI` int(11) NOT NULL DEFAULT '0',"
                    + "`PERIOD_SATI` int(11) NOT NULL DEFAULT '0',"
                    + "`PERIOD_MINUTE` int(11) NOT NULL DEFAULT '0',"
                    + "`ALARM_SATI` int(11) NOT NULL DEFAULT '0',"
                    + "`ALARM_MINUTE` int(11) NOT NULL DEFAULT '0',"
                    + "`ALARM_SEKUNDE` int(11) NOT NULL DEFAULT '0',"
                    + "KEY `ALARM` (`SIFRAP`,`VRSTA`,`SIFKOR`)"
                    + ")  ";

            DataDoCode.izvrsiKod(upit);
        }

        // favoriti carries five indexes, including a composite SIFKOR, APLIKACIJA, FORM key.
        sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='favoriti'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        if (c_tabela.isEmpty()) {
            String upit = "create table `favoriti` ( "
                    + "`SIFKOR` int(11) NOT NULL DEFAULT '0',"
                    + "`APLIKACIJA` varchar(20) NOT NULL DEFAULT ' ', "
                    + "`RBR` int(11) NOT NULL DEFAULT '0',"
                    + "`FORM` varchar(200) NOT NULL DEFAULT ' ',"
                    + "`COMMAND` varchar(100) NOT NULL DEFAULT ' ',"
                    + "`NAZIV` varchar(100) NOT NULL DEFAULT ' ',"
                    + "`ICON` varchar(100) NOT NULL DEFAULT ' ',"
                    + "`ICON_ROLL` varchar(100) NOT NULL DEFAULT ' ',"
                    + "KEY `SIFKOR` (`SIFKOR`),"
                    + "KEY `APLIKACIJA` (`APLIKACIJA`),"
                    + "KEY `FORM` (`FORM`),"
                    + "KEY `FAVORITI` (`SIFKOR`,`APLIKACIJA`,`FORM`),"
                    + "KEY `RBR` (`RBR`)"
                    + ")  ";

            DataDoCode.izvrsiKod(upit);
        }

        String sql1 = "SELECT * FROM korisnik WHERE NAZIV='pellevex'";
        CursorTableModel korisnik = DataCollector.vratiKursorZa(sql1, null);
        if (korisnik.isEmpty()) {
            // Seeded only when no user named 'pellevex' exists. An existing row of that name is
            // left exactly as it is.
            sql1 = "insert into korisnik (JAVNA, NAZIV, SIFRA, OVLASCENJE) values (1000000, 'pellevex', ?, 99)";
            ArrayList<Object> params = new ArrayList<Object>();
            // The password is the first 20 characters of a random UUID string: 8 hex digits, a
            // hyphen, 4, a hyphen, 4, a hyphen and 1 more. The seeded row gets OVLASCENJE 99 and
            // JAVNA 1000000.
            params.add(UUID.randomUUID().toString().substring(0, 20));
            DataDoCode.izvrsiKod(sql1, params);
        }

        // Only with the AGENCIJA option. The IF NOT EXISTS clause and the information_schema check
        // both guard the creation.
        if (Opcija.ukljuceno(Opcija.AGENCIJA)) {
            sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='pom_komt'";
            c_tabela = DataCollector.vratiKursorZa(sql, null);
            if (c_tabela.isEmpty()) {
                String upit = "create table IF NOT EXISTS `pom_komt` ( "
                        + "`SIFRA` int(11) NOT NULL DEFAULT '0',"
                        + "`NAZIV` varchar(100) NOT NULL DEFAULT ' ', "
                        + "KEY `SIFRA` (`SIFRA`)"
                        + ") ENGINE=InnoDB  ";

                DataDoCode.izvrsiKod(upit);
            }
        }

        // Version S adds WEBADRESA, APIKEY and GLNBROJ to pred. citajPreduzece reads those columns
        // under the same version check, so the two must stay in step.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            String sqlPreduzece = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='pred'";
            CursorTableModel c_kolonePreduzece = DataCollector.vratiKursorZa(sqlPreduzece, null);
            boolean imaWebAdres = false;
            boolean imaApiKey = false;
            boolean imaGlnBroj = false;
            // One pass over the column list sets a flag for each wanted name; names compare
            // case-insensitively.
            for (int i = 0; i < c_kolonePreduzece.getRowCount(); ++i) {
                if (c_kolonePreduzece.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("WEBADRESA")) {
                    imaWebAdres = true;
                }
                if (c_kolonePreduzece.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("APIKEY")) {
                    imaApiKey = true;
                }
                if (c_kolonePreduzece.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("GLNBROJ")) {
                    imaGlnBroj = true;
                }
            }
            if (!imaWebAdres) {
                String sqlComands = "alter table pred add column `WEBADRESA` varchar (200) DEFAULT ' ' NOT NULL";
                DataDoCode.izvrsiKod(sqlComands);
            }
            if (!imaApiKey) {
                String sqlComands = "alter table pred add column `APIKEY` varchar (200) DEFAULT ' ' NOT NULL";
                DataDoCode.izvrsiKod(sqlComands);
            }
            if (!imaGlnBroj) {
                String sqlComands = "alter table pred add column `GLNBROJ` varchar (13) DEFAULT ' ' NOT NULL";
                DataDoCode.izvrsiKod(sqlComands);
            }
        }

        // Column flags for korisnik. Each missing column is added below with a default, so
        // existing rows receive that default.
        sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='korisnik'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        boolean imaOvlblagajnaKorisnik = false;
        boolean imaOvldokumentiKorisnik = false;
        boolean imaOvlprometKorisnik = false;
        boolean imaRacunarKorisnik = false;
        boolean imaSifrapKorisnik = false;
        boolean imaPamnazivKorisnik = false;
        boolean imaPamsifraKorisnik = false;
        boolean imaPamsifrapKorisnik = false;
        boolean imaSkladistaKorisnik = false;
        boolean imaZabranaKorisnik = false;
        boolean imaOvlAplikacijaKorisnik = false;
        boolean imaSlikaKorisnik = false;
        boolean imaOpisKorisnik = false;
        boolean imaMenadzment = false;
        boolean imaEmail = false;
        for (int i = 0; i < c_tabela.getRowCount(); ++i) {
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVLBLAGAJNA")) {
                imaOvlblagajnaKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVLDOKUMENTI")) {
                imaOvldokumentiKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVLPROMET")) {
                imaOvlprometKorisnik = true;
            }
            // The rights column is OVL plus the application name in upper case, so ROBNO gives
            // OVLROBNO.
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OVL" + Opcije.aplikacija.toUpperCase())) {
                imaOvlAplikacijaKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RACUNAR")) {
                imaRacunarKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFRAP")) {
                imaSifrapKorisnik = true;
            }

            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PAMNAZIV")) {
                imaPamnazivKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PAMSIFRA")) {
                imaPamsifraKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PAMSIFRAP")) {
                imaPamsifrapKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SKLADISTA")) {
                imaSkladistaKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ZABRANA")) {
                imaZabranaKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SLIKA")) {
                imaSlikaKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OPIS")) {
                imaOpisKorisnik = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("MENADZMENT")) {
                imaMenadzment = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("EMAIL")) {
                imaEmail = true;
            }
        }

        // The blagajna, dokumenti and promet rights columns are added only when one of these eight
        // applications runs the check.
        if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")
                || Opcije.aplikacija.equalsIgnoreCase("FIK")
                || Opcije.aplikacija.equalsIgnoreCase("KUFKIF")
                || Opcije.aplikacija.equalsIgnoreCase("VODA")
                || Opcije.aplikacija.equalsIgnoreCase("FAKT")
                || Opcije.aplikacija.equalsIgnoreCase("BLAGAJNA")
                || Opcije.aplikacija.equalsIgnoreCase("DOKUMENTI")
                || Opcije.aplikacija.equalsIgnoreCase("PROMET")) {
            if (!imaOvlblagajnaKorisnik) {
                String upit = "alter table `korisnik` add column `OVLBLAGAJNA` int (11) DEFAULT '0' NOT NULL";
                DataDoCode.izvrsiKod(upit);
            }
            if (!imaOvldokumentiKorisnik) {
                String upit = "alter table `korisnik` add column `OVLDOKUMENTI` int (11) DEFAULT '0' NOT NULL";
                DataDoCode.izvrsiKod(upit);
            }
            if (!imaOvlprometKorisnik) {
                String upit = "alter table `korisnik` add column `OVLPROMET` int (11) DEFAULT '0' NOT NULL";
                DataDoCode.izvrsiKod(upit);
            }
        }

        // SPAJANJE_GODINA gets no rights column; the login reads use 0 or "0" for that application
        // instead of reading one.
        if (!imaOvlAplikacijaKorisnik && !Opcije.aplikacija.equals("SPAJANJE_GODINA")) {
            String upit = "alter table `korisnik` add column `OVL" + Opcije.aplikacija.toUpperCase() + "` int (11) DEFAULT '0' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }
        // Text columns take the collation built from the schema charset found at the start.
        if (!imaRacunarKorisnik) {
            String upit = "alter table `korisnik` add column `RACUNAR` varchar (100) DEFAULT ' ' NOT NULL "
                    + " COLLATE " + encoding + "_general_ci";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaSifrapKorisnik) {
            String upit = "alter table `korisnik` add column `SIFRAP` int (11) DEFAULT '0' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaPamnazivKorisnik) {
            String upit = "alter table `korisnik` add column `PAMNAZIV` int (11) DEFAULT '0' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaPamsifraKorisnik) {
            String upit = "alter table `korisnik` add column `PAMSIFRA` int (11) DEFAULT '0' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaPamsifrapKorisnik) {
            String upit = "alter table `korisnik` add column `PAMSIFRAP` int (11) DEFAULT '0' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }

        if (!imaSkladistaKorisnik) {
            String upit = "alter table `korisnik` add column `SKLADISTA` varchar (100) DEFAULT ' ' NOT NULL "
                    + " COLLATE " + encoding + "_general_ci";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaZabranaKorisnik) {
            String upit = "alter table `korisnik` add column `ZABRANA` tinyint(1) NOT NULL DEFAULT '0'";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaSlikaKorisnik) {
            // SLIKA is added as a nullable longblob with no default.
            String upit = "alter table `korisnik` add column `SLIKA` longblob";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaOpisKorisnik) {
            String upit = "alter table `korisnik` add column `OPIS` varchar(100) NOT NULL DEFAULT ' '";
            DataDoCode.izvrsiKod(upit);
        }
        // MENADZMENT is added only while its Opcija switch is on, so a schema checked without that
        // switch lacks the column.
        if (!imaMenadzment && Opcija.ukljuceno(Opcija.TRIGEMA)) {
            String upit = "alter table `korisnik` add column `MENADZMENT` enum ('D','N') DEFAULT 'N' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }
        if (!imaEmail) {
            String upit = "alter table `korisnik` add column `EMAIL` VARCHAR(255) DEFAULT ' ' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }

        // The RACUNAR index is looked up by its name in STATISTICS, so an index on that column
        // under another name is not seen.
        sql = "select * from information_schema.STATISTICS where TABLE_SCHEMA='" + baza + "' and TABLE_NAME='korisnik' AND INDEX_NAME='RACUNAR'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        if (c_tabela.isEmpty()) {
            String upit = "alter table `korisnik` add index `RACUNAR` (`RACUNAR`)";
            DataDoCode.izvrsiKod(upit);
        }
        // naslov.GLAVNI is the enum('D','N') column that vratiNaslovReporta sorts on.
        sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='naslov'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        boolean imaGlavniNaslov = false;
        for (int i = 0; i < c_tabela.getRowCount(); ++i) {
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("GLAVNI")) {
                imaGlavniNaslov = true;
            }
        }
        if (!imaGlavniNaslov) {
            String upit = "alter table `naslov` add column `GLAVNI` enum ('D','N') DEFAULT 'N' NOT NULL";
            DataDoCode.izvrsiKod(upit);
        }

        ///===== PROVERAVA POLJA IZ TABELE GREŠAKA
        sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='greske'";
        // greske columns. When SIFKOR is missing, the block below also makes BR_GRESKE
        // auto-increment and adds six keys in the same pass.
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        boolean imaRacunarGreske = false;
        boolean imaSifkorGreske = false;
        for (int i = 0; i < c_tabela.getRowCount(); ++i) {
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RACUNAR")) {
                imaRacunarGreske = true;
            }
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) {
                imaSifkorGreske = true;
            }
        }
        if (!imaRacunarGreske) {
            String upit = "alter table `greske` add column `RACUNAR` varchar (100) DEFAULT ' ' NOT NULL "
                    + " COLLATE " + encoding + "_general_ci";
            DataDoCode.izvrsiKod(upit);
        }

        // These keys and the BR_GRESKE change depend on the SIFKOR check; a greske table that
        // already has SIFKOR gets none of them here.
        if (!imaSifkorGreske) {
            String upit = "alter table `greske` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` change `BR_GRESKE` `BR_GRESKE` int(11) NOT NULL AUTO_INCREMENT";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` add KEY `DATUM` (`DATUM`)";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` add KEY `PORUKA` (`PORUKA`)";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` add KEY `PROGRAM` (`PROGRAM`)";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` add KEY `KOD` (`KOD`)";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` add KEY `RACUNAR` (`RACUNAR`)";
            DataDoCode.izvrsiKod(upit);
            upit = "alter table `greske` add KEY `SIFKOR` (`SIFKOR`)";
            DataDoCode.izvrsiKod(upit);
        }

        ///provera polja verzija u tabeli prijava
        sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' and TABLE_NAME='prijava'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        boolean imaVerzijaPrijava = false;
        for (int i = 0; i < c_tabela.getRowCount(); ++i) {
            if (c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("VERZIJA")) {
                imaVerzijaPrijava = true;
            }
        }
        // VERZIJA is added with the schema collation built at the start.
        if (!imaVerzijaPrijava) {
            String upit = "alter table `prijava` add column `VERZIJA`  varchar (20) DEFAULT ' ' NOT NULL "
                    + " COLLATE " + encoding + "_general_ci";
            DataDoCode.izvrsiKod(upit);
        }

        // kolone sa sifrom artikla mijenja u varchar ako nisu vec tog tipa
        if (Opcije.aplikacija.equalsIgnoreCase("E_FISKAL_S") || Opcije.aplikacija.equalsIgnoreCase("E_FISKAL_N_S")) {
            CursorTableModel c_kolone_tip;
            boolean artikalSifraVarchar;
            boolean kasasArtikalVarchar;
            boolean kasabArtikalVarchar;
            // For the two E_FISKAL applications, artikal.SIFRA and the ARTIKAL columns of kasas
            // and kasab become varchar(20) unless they already are. DATA_TYPE is cast to CHAR so
            // the comparison gets a string. When no row comes back the flag stays false and the
            // ALTER is still issued.
            sql = "select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' "
                    + "and TABLE_NAME='artikal' AND COLUMN_NAME = 'SIFRA'";
            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
            if (!c_kolone_tip.isEmpty()) {
                artikalSifraVarchar = (c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar"));
            } else {
                artikalSifraVarchar = false;
            }

            if (!artikalSifraVarchar) {
                sql = "alter table `artikal` "
                        + " change `SIFRA` `SIFRA` varchar (20) DEFAULT ' ' NOT NULL "
                        + " COLLATE " + encoding + "_general_ci";
                DataDoCode.izvrsiKod(sql);
            }

            sql = "select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' "
                    + "and TABLE_NAME='kasas' AND COLUMN_NAME = 'ARTIKAL'";
            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
            if (!c_kolone_tip.isEmpty()) {
                kasasArtikalVarchar = (c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar"));
            } else {
                kasasArtikalVarchar = false;
            }

            if (!kasasArtikalVarchar) {
                sql = "alter table `kasas` "
                        + " change `ARTIKAL` `ARTIKAL` varchar (20) DEFAULT ' ' NOT NULL "
                        + " COLLATE " + encoding + "_general_ci";
                DataDoCode.izvrsiKod(sql);
            }

            sql = "select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + baza + "' "
                    + "and TABLE_NAME='kasab' AND COLUMN_NAME = 'ARTIKAL'";
            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
            if (!c_kolone_tip.isEmpty()) {
                kasabArtikalVarchar = (c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar"));
            } else {
                kasabArtikalVarchar = false;
            }
            if (!kasabArtikalVarchar) {
                sql = "alter table `kasab` "
                        + " change `ARTIKAL` `ARTIKAL` varchar (20) DEFAULT ' ' NOT NULL "
                        + " COLLATE " + encoding + "_general_ci";
                DataDoCode.izvrsiKod(sql);
            }
        }
        // Any BROJ_OD row found in prviod sets provjeriPrviOd.
        CursorTableModel rs = UnosFrame.findCol("prviod", "BROJ_OD");
        Procedure.provjeriPrviOd = !rs.isEmpty();
        // konacni rezultat
        UnosFrame.dodajUslov("RACUNAR", aRacunar);
        // Uses the RACUNAR condition staged just above. The model holds the korisnik rows for this
        // computer name and is empty when none match.
        return UnosFrame.readTab("korisnik");
    }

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
        // Both conditions are staged for the single readTab below, so a row must match name and
        // password at once.
        UnosFrame.dodajUslov("NAZIV", aIme);
        UnosFrame.dodajUslov("SIFRA", aLozinka);
        CursorTableModel ctm = UnosFrame.readTab("korisnik");
        boolean ima = !ctm.isEmpty();
        // A match also needs ZABRANA to equal Boolean.FALSE; a blocked user gets null, just like a
        // wrong password.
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
        // A nonzero public code wins; the row is looked up by SIFRA only when aJavna is 0.
        if (aJavna != 0) {
            UnosFrame.dodajUslov("JAVNA", aJavna);
        } else {
            UnosFrame.dodajUslov("SIFRA", aSifra);
        }
        CursorTableModel ctm = UnosFrame.readTab("korisnik");
        result = !ctm.isEmpty();

        // Every kor_ field below is reset on a miss, except those guarded by Dodatak flags, which
        // are written only when their flag holds and otherwise keep earlier values.
        kor_javna = (result ? ctm.getIntAtCol("JAVNA") : 0);
        kor_sifra = (result ? ctm.getStringAtCol("SIFRA") : "");
        kor_naziv = (result ? ctm.getStringAtCol("NAZIV") : "");
        kor_ime = (result ? ctm.getStringAtCol("IME") : "");
        kor_roditelj = (result ? ctm.getStringAtCol("RODITELJ") : "");
        kor_jmb = (result ? ctm.getStringAtCol("JMB") : "");
        // An all-blank SKLADISTA gives an empty fragment, so callers can always put kor_skladista
        // in front of a WHERE term.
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
        // Rights for SPAJANJE_GODINA are fixed at 0 because that application has no OVL column.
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
        // Same reads as the other overload, but the row must match both SIFRA and NAZIV.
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
            // Unlike the other overload, the PRENOS application always gets an empty
            // kor_vrstePromjene.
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
        // Copies the level of the last user read into ovlascenje; call it after citajKorisnika.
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
        // pred_sifra is the key, so set it before the call. On a miss every pred_ field below is
        // reset, except opis3 to opis5.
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
        // Version-specific columns: ENTITET only for B, and WEBADRESA, APIKEY and GLNBROJ only for
        // S, matching the columns proveraKorisnika adds for S.
        pred_entitet = (Opcije.verzija.equalsIgnoreCase("B") && result ? ctm.getStringAtCol("ENTITET") : "");
        pred_opis1 = (result ? ctm.getStringAtCol("OPIS1") : "");
        pred_opis2 = (result ? ctm.getStringAtCol("OPIS2") : "");
        pred_vlasnik = (result ? ctm.getStringAtCol("VLASNIK") : "");
        pred_serija = (result ? ctm.getStringAtCol("SERIJA") : "");
        pred_webadresa = (Opcije.verzija.equalsIgnoreCase("S") && result ? ctm.getStringAtCol("WEBADRESA") : "");
        pred_apikey = (Opcije.verzija.equalsIgnoreCase("S") && result ? ctm.getStringAtCol("APIKEY") : "");
        pred_gln = (Opcije.verzija.equalsIgnoreCase("S") && result ? ctm.getStringAtCol("GLNBROJ") : "");
	// GFS and INDIKATOR_DJELATNOSTI are read only for LD and are 0 otherwise.
	pred_gfs  = (Opcije.aplikacija.equalsIgnoreCase("LD") && result ? ctm.getIntAtCol("GFS") : 0);
	pred_indikator_djelatnosti  = (Opcije.aplikacija.equalsIgnoreCase("LD") && result ? ctm.getIntAtCol("INDIKATOR_DJELATNOSTI") : 0);
        // opis3 to opis5 are read only under this Dodatak flag. Without it they keep their earlier
        // values, even on a miss.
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
        // No condition is staged in this method, so the opckor row read depends on whatever was
        // staged before the call. Every flag is false when nothing is found.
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
        // With replication on, nothing is staged or written and the method returns false.
        if (Opcije.replikacija) {
            return false;
        }
        boolean result = false;
        // Each flag is stored as 1 or 0.
        UnosFrame.dodajUpis("ZIRSTAMPA1", opckor_zirstampa1 ? 1 : 0);
        UnosFrame.dodajUpis("ZIRSTAMPA2", opckor_zirstampa2 ? 1 : 0);
        UnosFrame.dodajUpis("ZIRSTAMPA3", opckor_zirstampa3 ? 1 : 0);
        UnosFrame.dodajUpis("ZIRSTAMPA4", opckor_zirstampa4 ? 1 : 0);
        UnosFrame.dodajUpis("ZIRSTAMPA5", opckor_zirstampa5 ? 1 : 0);

        result = UnosFrame.insertTab("opckor", postojiSlog);
        return result;
    }
    /**
     * Result of CitanjeKoef: the coefficient in force today and its DATUMOD, or 0 and null.
     */
    public static double koef = 0d;
    public static Date datumKoef = null;

    /**
     * Scans a worker's koef rows for one whose period contains today.
     */
    public static void CitanjeKoef(int aRadnikId) {
        koef = 0.d;
        datumKoef = null;
        UnosFrame.dodajUslov("RADNIKID", aRadnikId);
        CursorTableModel rs = UnosFrame.readTab("koef");
        if (rs.isEmpty()) {
            koef = 0.d;
            datumKoef = null;
        }
        // A row counts only if today is after its DATUMOD. A row with a real end date is taken
        // only if today is before that date, and the scan then stops. A row with no end is taken
        // but the scan continues, so a later qualifying row replaces it. Rows are used in the
        // order readTab returns them.
        for (int i = 0; i < rs.getRowCount(); i++) {
            if ((new Date()).after(rs.getDateAtCol(i, "DATUMOD"))) {
                SystemOut.println("-----------------------DATUMDO=" + rs.getDateAtCol(i, "DATUMDO"));
                // A DATUMDO not after 01.01.0001 is treated as no end date.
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
        // The month end is built as text: SetBrojDana gives the day count and the month is
        // zero-padded, so aGodina Y with aMjesec 4 gives 30.04.Y.
        Date datumZavMjes =  Util.strToDate(SetBrojDana(aGodina, aMjesec) + "." +
                                    ((aMjesec < 10) ? "0" + aMjesec : aMjesec) + "." + aGodina);
        
        // Parameters follow the placeholders in order: ID, the DATZAP bound, the optional bivfirm
        // date, then the DATODL bound, the month and the year. The date slots all hold the same
        // month-end value, so their order among themselves does not matter.
        ArrayList<Object> params = new ArrayList<>();
        params.add(aRadnikID);// id radnika
        params.add(datumZavMjes);//za kontrolu datuma zaposlenja radnika
        params.add(datumZavMjes);//za kontrolu datuma odlaska radnika
        if (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)){
            params.add(datumZavMjes);//za kontrolu pripadnosti bivsoj firmi
        }
        // Month and year of the month end, adjusted by +1 and +1900 before binding; they are
        // compared with MONTH(DATODL) and YEAR(DATODL).
        params.add(Util.getMonth(datumZavMjes) + 1);//mjesec datuma odlaska
        params.add(Util.getYear(datumZavMjes) + 1900);//godina datuma odlaska
        // A worker counts when hired by month end, or, with the option, when a current-firm
        // bivfirm period covers that date. If OTPUST is D, DATODL must also be on or after month
        // end or fall in the same month, so someone who left on the 10th is still active for that
        // month. Otherwise only SIFRA<>0 is required.
        String sql = "SELECT SIFRA  FROM radnici R WHERE  ID=? " +
                        (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)
                            ? " AND (DATZAP<=? OR ID IN(SELECT RADNIKID FROM bivfirm WHERE SADFIRMA='D' AND ? BETWEEN DATPOC AND DATZAV)) " 
                            : " AND DATZAP<=? ") +
                        "AND IF(OTPUST='D',DATODL>=? OR (MONTH(DATODL)=? AND YEAR(DATODL)=?),SIFRA<>0)";
        
        CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);

        return rs.isEmpty() == false;
    }
    /**
     * Output of tacanProracun and proracunSaZaokruzivanjem: the years, months and days of one
     * period.
     */
    public static int ukGodina = 0;
    public static int ukMesec = 0;
    public static int ukDan = 0;
    /**
     * Service in the firm, copied from ukGodina, ukMesec and ukDan by the ProracunStaza methods.
     */
    public static int stazUFirmiGodina, stazUFirmiMesec, stazUFirmiDan;
    /**
     * Credited earlier service. ProracunStaza takes it from radnici plus dod_staz, and
     * ProracunStaza1 from the bivfirm STAZ strings.
     */
    public static int prethodniStazGodina, prethodniStazMesec, prethodniStazDan;
    /**
     * Firm plus credited service, normalised to fewer than 30 days and fewer than 12 months.
     */
    public static int ukStazGodina, ukStazMesec, ukStazDan;
    /**
     * Scratch state of tacanProracun; every period method resets it.
     */
    private static Date datumOd = null;
    private static Date datumDo = null;
    /**
     * Last value computed by SetBrojDana; both overloads write it and return it.
     */
    private static int proc_broj_dana_u_mesecu = 0;
    
    /**
     * Whether the start falls on 1 January and whether the end falls on 31 December, as set by
     * tacanProracun.
     */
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

        // Precondition: the worker exists. tacanProracun reads the year of datzap, and a missing
        // row leaves datzap null.
        UnosFrame.dodajUslov("ID", aRadnikID);
        CursorTableModel rs = UnosFrame.readTab("radnici");
        boolean result = !rs.isEmpty();

        Date datzap = (result ? rs.getDateAtCol("DATZAP") : null);
        // The firm period ends at the earlier of DATODL and aDoDatuma, or at aDoDatuma when DATODL
        // is null. tacanProracun clears every period field, which is why the credited GODINA,
        // MESEC and DAN are read only after it returns.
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
        // ukGodina, ukMesec and ukDan from tacanProracun become the firm service.
        stazUFirmiMesec = ukMesec;
        stazUFirmiDan = ukDan;
        //dodatni staz iz dod_staz zakljucno sa mjesecem zadatog datuma
        ArrayList<Object> params = new ArrayList<>();
        // Binds year, year, month and worker to the placeholders in that order.
        params.add(aDoDatuma.getYear()+1900);
        params.add(aDoDatuma.getYear()+1900);
        params.add(aDoDatuma.getMonth()+1);
        params.add(aRadnikID);
        
        // M.GODINA<=? together with IF(M.GODINA=?, M.MESEC<=?, ...) keeps every month of earlier
        // years, and in the given year only the months up to and including the month of aDoDatuma.
        String sql = "SELECT (SUM(D.DOD_MJES))DODATOM,(SUM(D.DOD_DAN))DODATOD FROM dod_staz D "
                + " LEFT OUTER JOIN mesec M ON D.MESECID=M.ID WHERE  M.GODINA<=? "
                + " AND IF(M.GODINA=?,M.MESEC<=?,M.MESEC<>0) AND D.RADNIKID=?"
                + "  GROUP BY D.RADNIKID";
	
        rs = DataCollector.vratiKursorZa(sql, params);
        // With no dod_staz rows both sums are 0.
        int dodatom = (!rs.isEmpty() ? rs.getIntAtCol("DODATOM") : 0);
        int dodatod = (!rs.isEmpty() ? rs.getIntAtCol("DODATOD") : 0);
        // Extra months and days are split using 12-month years and 30-day months: 27 months and 45
        // days give 2 years, 3 + 1 months and 15 days. These months are not folded into years yet;
        // that happens with the total below.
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
        // Totals are normalised days first, then months. Example: firm 3y 11m 20d plus credited 1y
        // 2m 15d gives 4y 13m 35d. The 35 days become 1 month and 5 days, the 14 months become 1
        // year and 2 months, and the result is 5y 2m 5d.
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

  /**
   * Firm service up to DATODL, or up to now when DATODL is null, plus credited service summed from
   * the bivfirm STAZ strings. aFirma limits those rows to SADFIRMA D. Unlike ProracunStaza, a
   * DATODL in the future is not capped and dod_staz is not read.
   */
  public static void ProracunStaza1(int aRadnikID, boolean aFirma)
  {
    java.util.Date datzap;
    java.util.Date datodl;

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
    stazUFirmiDan= 0;
    prethodniStazGodina = 0;
    prethodniStazMesec = 0;
    prethodniStazDan = 0;
    ukStazGodina = 0;
    ukStazMesec = 0;
    ukStazDan = 0;

    UnosFrame.dodajUslov("ID",aRadnikID);
    CursorTableModel rs=UnosFrame.readTab("radnici");
    boolean result=!rs.isEmpty();

    // Same precondition as ProracunStaza: the worker row must exist so that datzap is not null.
    datzap = result? rs.getDateAtCol("DATZAP"):null;
    datodl = result? rs.getDateAtCol("DATODL"):null;
    if (datodl == null)
    {
      datodl = new java.util.Date();
    }

    tacanProracun(datzap, datodl);
    stazUFirmiGodina = ukGodina;
    stazUFirmiMesec = ukMesec;
    stazUFirmiDan = ukDan;

    // The RADNIKID condition, and SADFIRMA when aFirma is set, are staged for the bivfirm readTab
    // below.
    UnosFrame.dodajUslov("RADNIKID",aRadnikID);
    if (aFirma)
    {
      UnosFrame.dodajUslov("SADFIRMA","D");
    }

    rs = UnosFrame.readTab("bivfirm");
    prethodniStazGodina = 0;
    prethodniStazMesec = 0;
    prethodniStazDan = 0;

    for (int i = 0; i < rs.getRowCount(); i++)
    {
      // STAZ holds a two-digit year, month and day count in its first six characters, so 020511
      // adds 2 years, 5 months and 11 days. It must be at least six characters long, since
      // substring is taken directly. 0 is passed to strToIntDef as the default.
      prethodniStazGodina = prethodniStazGodina + NumberUtil.strToIntDef(rs.getStringAtCol(i,"STAZ").substring(0, 2), 0);
      prethodniStazMesec = prethodniStazMesec + NumberUtil.strToIntDef(rs.getStringAtCol(i,"STAZ").substring(2, 4), 0);
      prethodniStazDan = prethodniStazDan + NumberUtil.strToIntDef(rs.getStringAtCol(i,"STAZ").substring(4, 6), 0);
    }

    // Credited days and months are normalised before adding: 40 days and 13 months become 14
    // months and 10 days, then 1 year, 2 months and 10 days.
    prethodniStazMesec = prethodniStazMesec + prethodniStazDan / 30;
    prethodniStazDan = prethodniStazDan % 30;
    prethodniStazGodina = prethodniStazGodina + (prethodniStazMesec / 12);
    prethodniStazMesec = prethodniStazMesec % 12;

    SystemOut.println("staž" + "Godina=" + stazUFirmiGodina + "     stazMesec= " + stazUFirmiMesec + "-----------------DAN" + stazUFirmiDan);

    // Same total and normalisation as in ProracunStaza.
    ukStazGodina = stazUFirmiGodina + prethodniStazGodina;
    ukStazMesec = stazUFirmiMesec + prethodniStazMesec;
    ukStazDan = stazUFirmiDan + prethodniStazDan;

    ukStazMesec = ukStazMesec + ukStazDan / 30;
    ukStazDan = ukStazDan % 30;
    ukStazGodina = ukStazGodina + ukStazMesec / 12;
    ukStazMesec = ukStazMesec % 12;

  }

  public static void ProracunStaza1(java.util.Date aDatum1, java.util.Date aDatum2, boolean aZaokruzivanjeNa30)
  {
    // The 30/360 method when aZaokruzivanjeNa30 is set, otherwise the calendar method. The result
    // lands in ukGodina, ukMesec and ukDan either way.
    if (aZaokruzivanjeNa30)
    {
      proracunSaZaokruzivanjem(aDatum1, aDatum2);
    }
    if (!aZaokruzivanjeNa30)
    {
      tacanProracun(aDatum1, aDatum2);
    }

  }

  public static void proracunSaZaokruzivanjem(java.util.Date aDatum1, java.util.Date aDatum2)
  {
    // Counts whole days between the dates and splits them into 360-day years and 30-day months.
    // Example: 800 days give 2 years (720 days), 2 months (60 days) and 20 days.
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
    stazUFirmiDan= 0;
    prethodniStazGodina = 0;
    prethodniStazMesec = 0;
    prethodniStazDan = 0;
    ukStazGodina = 0;
    ukStazMesec = 0;
    ukStazDan = 0;
    int dani;
    SystemOut.println("----EEEEEEEEEEEEEEEEEEEEBBBBBBBBBBBBBBBBB");
    SystemOut.println("----DATUM1=" + Util.formatDate(aDatum1) +  "-----DATUM2" + Util.formatDate(aDatum2));
    SystemOut.println("----DATUM1GOD=" + (aDatum1.getYear() + 1900) +  "-----DATUM2GOD" + (aDatum2.getYear() + 1900));
    SystemOut.println("----DATUM1MESEC=" + (aDatum1.getMonth()+1) +  "-----DATUM2MESEC" + (aDatum2.getMonth() + 1));

    long datum2=0;
    // For LD the end moves to midnight on the last day of aDatum2's month. Other applications use
    // aDatum2 as given, including its time of day.
    if (Opcije.aplikacija.equalsIgnoreCase("LD"))
    {
      datum2=Util.strToDate(SetBrojDana(aDatum2) + "." + (aDatum2.getMonth() + 1<10? "0"+(aDatum2.getMonth() + 1) : aDatum2.getMonth() + 1) + "."+ (aDatum2.getYear() + 1900) ).getTime();
    }
    if (!Opcije.aplikacija.equalsIgnoreCase("LD"))
    {
      SystemOut.println("--------KADROVI");
      datum2=aDatum2.getTime();
    }
    // Milliseconds become days with truncation, so a span of 9 days and 23 hours counts as 9 days.
    dani = (int) ((datum2 - aDatum1.getTime()) / 1000 / 3600 / 24);
    SystemOut.println("-------------------MILISEC1="+aDatum2.getTime()+"-"+aDatum1.getTime()+"="+(aDatum2.getTime()-aDatum1.getTime()));
    SystemOut.println("-------------------DANI="+dani);

    ukGodina = dani / 360;
    ukMesec = (dani - ukGodina * 360) / 30;
    ukDan = dani - ukGodina * 360 - ukMesec * 30;


  }

  /**
   * Calendar service between two dates. Whole years run from the first 1 January on or after the
   * start to the last 31 December on or before the end; the partial first and last years add
   * months and days. Example: 15.03.Y to 10.06.(Y+2) gives 1 whole year, 9 months and 17 days from
   * the start year and 5 months and 10 days from the end year. The 14 months carry, ending at 2
   * years, 2 months and 27 days.
   */
  public static void tacanProracun(java.util.Date aDatum1, java.util.Date aDatum2)
  {
    SystemOut.println("-------------aDatum1=" + aDatum1 + ": " + ukMesec + ": aDatum2=" + aDatum2);

    // Clears every period field, including firm and credited service, so callers must set those
    // after this method returns.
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
    stazUFirmiDan= 0;
    prethodniStazGodina = 0;
    prethodniStazMesec = 0;
    prethodniStazDan = 0;
    ukStazGodina = 0;
    ukStazMesec = 0;
    ukStazDan = 0;
    int godinaOd = 0;
    int mesecOd = 0;
    int danOd = 0;
    int godinaDo = 0;
    int mesecDo = 0;
    int danDo = 0;


    datumOd = aDatum1;
    datumDo = aDatum2;

    godinaOd = datumOd.getYear() + 1900;
    mesecOd = datumOd.getMonth() + 1;
    // The day is the first two characters of Util.formatDate, which therefore must start with a
    // two-digit day.
    danOd = NumberUtil.strToIntDef(Util.formatDate(datumOd).substring(0, 2), 0);

    godinaDo = datumDo.getYear() + 1900;
    mesecDo = datumDo.getMonth() + 1;
    danDo = NumberUtil.strToIntDef(Util.formatDate(datumDo).substring(0, 2), 0);

    // A start on 1 January makes the start year whole; otherwise the count of whole years begins
    // with the next year.
    if ( (mesecOd == 1) && (danOd == 1))
    {
      punaOd = true;
    }
    else
    {
      godinaOd = godinaOd + 1;
      punaOd = false;
    }
    // An end on 31 December makes the end year whole, by counting one year past it.
    if ( (mesecDo == 12) && (danDo == 31))
    {
      godinaDo = godinaDo + 1;
      punaDo = true;
    }
    else
    {
      punaDo = false;
    }

    ukGodina = godinaDo - godinaOd;
    ukMesec = 0;
    ukDan = 0;
    // Partial start year: the months after the start month, plus the start month itself when the
    // start is the 1st. Otherwise the remaining days of the start month are added, counting the
    // start day, so the 15th of a 31-day month gives 17.
    if (!punaOd)
    {
      ukMesec = 12 - mesecOd;
      if (danOd == 1)
      {
        ukMesec = ukMesec + 1;
      }
      else
      {
        ukDan = SetBrojDana(datumOd) - danOd + 1;
      }
    }
    // Partial end year: the months before the end month plus the end day number, so the 10th of
    // month 6 adds 5 months and 10 days.
    if (!punaDo)
    {
      ukMesec = ukMesec + (mesecDo - 1);
      ukDan = ukDan + danDo;
    }
    // Days carry into a month against the length of the start month, not the end month. Example:
    // 30 days with a 28-day February start become 1 month and 2 days.
    if (ukDan >= SetBrojDana(datumOd))
    {
      ukMesec = ukMesec + 1;
      ukDan = ukDan - SetBrojDana(datumOd);
    }
    // Months reach at most 23 here: 11 from the start year, 11 from the end year and 1 from the
    // day carry. One subtraction of 12 therefore leaves them below 12.
    if (ukMesec >= 12)
    {
      ukGodina = ukGodina + 1;
      ukMesec = ukMesec - 12;
    }
    SystemOut.println("-------------GG:MM:DD" + ukGodina + ":" + ukMesec + ":" + ukDan);
  }

  /**
   * Days in the month of aDatum. February has 29 days whenever the year is divisible by 4, and no
   * other leap rule is applied. The value is also left in proc_broj_dana_u_mesecu.
   */
  public static int SetBrojDana(java.util.Date aDatum)
  {
    switch (aDatum.getMonth() + 1)
    {
      case 1:
      case 3:
      case 5:
      case 7:
      case 8:
      case 10:
      case 12:
        proc_broj_dana_u_mesecu = 31;
        break;

      case 4:
      case 6:
      case 9:
      case 11:
        proc_broj_dana_u_mesecu = 30;
        break;
      case 2:
        if ( (aDatum.getYear() + 1900) % 4 == 0)
        {
          proc_broj_dana_u_mesecu = 29;
        }
        else
        {
          proc_broj_dana_u_mesecu = 28;
        }
        break;

    }
    return proc_broj_dana_u_mesecu;
  }

  /**
   * Same table for an explicit year and month. A month outside 1 to 12 matches no case and returns
   * whatever proc_broj_dana_u_mesecu held from the previous call.
   */
  public static int SetBrojDana(int aGodina, int aMjesec)
  {
    switch (aMjesec)
    {
      case 1:
      case 3:
      case 5:
      case 7:
      case 8:
      case 10:
      case 12:
        proc_broj_dana_u_mesecu = 31;
        break;

      case 4:
      case 6:
      case 9:
      case 11:
        proc_broj_dana_u_mesecu = 30;
        break;
      case 2:
        if (aGodina % 4 == 0)
        {
          proc_broj_dana_u_mesecu = 29;
        }
        else
        {
          proc_broj_dana_u_mesecu = 28;
        }
        break;

    }
    return proc_broj_dana_u_mesecu;
  }

  public static int brojDanaOdDo(java.util.Date aDatumOd, java.util.Date aDatumDo)
  {
    // Gives 0 when either date is null or formats to an empty string.
    if (aDatumOd == null ||
        aDatumDo == null ||
        Util.formatDate(aDatumOd).length()==0 ||
        Util.formatDate(aDatumDo).length()==0)
    {
      return 0;
    }

    // Only the formatted dates are used, so times of day are ignored. The end is taken at 04:00
    // and the start at 03:00; the extra hour keeps the truncated quotient at the calendar day
    // count across a one-hour clock shift. From the 1st to the 4th gives 3. With the end three
    // days before the start, -71 hours truncate toward zero to -2.
    return (int) ((Util.strToDateTime(Util.formatDate(aDatumDo) + " u 04:00:00").getTime() - Util.strToDateTime(Util.formatDate(aDatumOd) + " u 03:00:00").getTime()) / 1000 / 24 / 3600);

  }

  public static long brojRadnihDanaOdDo(java.util.Date aDatumOd, java.util.Date aDatumDo)
  {
    // Counts the days from aDatumOd inclusive to aDatumDo exclusive whose Util.getDayOfWeek value
    // is neither 1 nor 7. Example: from a Monday to the next Monday, 7 days are generated and the
    // two weekend days removed, giving 5.
    final Predicate<java.util.Date> datumVikenda = date -> Util.getDayOfWeek(date) == 7 || 
                                                          Util.getDayOfWeek(date) == 1;  

    // Null dates throw here. An end before the start makes brojDana negative, and Stream.limit
    // then throws IllegalArgumentException as well.
    if (aDatumOd == null ||
        aDatumDo == null)
    {
      throw new IllegalArgumentException("Invalid method argument(s) to brojRadnihDanaOdDo(" + aDatumOd + "," + aDatumDo + ")");
    }

    long brojDana = brojDanaOdDo(aDatumOd, aDatumDo);
    long brojRadnihDana = 
        Stream.iterate(aDatumOd, (java.util.Date date) -> Util.dateAddDays(date, 1)) 
                    .limit(brojDana) 
                    .filter(datumVikenda.negate()) 
                    .count();

    return brojRadnihDana;
  }

  public static boolean provjeraJMBG(Component aParent)
  {
    boolean result = true;
    // Checks every JMBG in porez_p: length, century digit, date, region and the modulo-11 control
    // digit. Problems for one person are collected into one message and shown in a dialog for that
    // person. The method returns false if any person failed.
    String sql = "SELECT SIFRA,PREZIME,IME,JMBG FROM porez_p  ";

    CursorTableModel porez_p = DataCollector.vratiKursorZa(sql, null);
    for (int i = 0; i < porez_p.getRowCount(); i++)
    {  
      String greska = "";
      String jmbgw = porez_p.getStringAtCol(i, "JMBG");

      // A wrong length only adds a message. The digit parsing below still assumes 13 digits, so a
      // shorter or non-numeric value throws out of the method.
      if (jmbgw.length() != 13)
      {
        greska = greska + "JMBG je manji od 13 cifrara,";
      }

      int a = Integer.valueOf(jmbgw.substring(0, 1));
      int b = Integer.valueOf(jmbgw.substring(1, 2));
      int c = Integer.valueOf(jmbgw.substring(2, 3));
      int d = Integer.valueOf(jmbgw.substring(3, 4));
      int e = Integer.valueOf(jmbgw.substring(4, 5));
      int f = Integer.valueOf(jmbgw.substring(5, 6));
      int g = Integer.valueOf(jmbgw.substring(6, 7));
      // This local h shadows the static screen-height field, which stays unchanged.
      int h = Integer.valueOf(jmbgw.substring(7, 8));
      int ii = Integer.valueOf(jmbgw.substring(8, 9));
      int j = Integer.valueOf(jmbgw.substring(9, 10));
      int k = Integer.valueOf(jmbgw.substring(10, 11));
      int l = Integer.valueOf(jmbgw.substring(11, 12));
      int m = Integer.valueOf(jmbgw.substring(12));

      // The fifth digit must be 0 or 9. Other values add a message, but the date is still built
      // below.
      if (!(e == 0) && !(e == 9))
      {
        greska = greska + "Godina nije u XX ili XXI vijeku,";
      }

      // Day and month come from the first four digits and the year from digits five to seven. A 9
      // gives 1000 plus the three digits, so 985 becomes 1985; a 0 gives 2000 plus them, so 012
      // becomes 2012. Day and month are not zero-padded, as in 5.3.1985.
      String datumw = (a * 10 + b) + "." + (c * 10 + d) + "." +
          ( (e == 9 ? 1000 : 2000) + (e * 100 + f * 10 + g));

      // strToDate with false must return null for an impossible date such as 31.2.
      if (Util.strToDate(datumw, false) == null)
      {
        greska = greska + "Neispravan datum,";
      }

      // kontrolna cifra po modulu 11
      int nk = 11 - (7 * (a + g) + 6 * (b + h) + 5 * (c + ii) + 4 * (d + j) +
                     3 * (e + k) + 2 * (f + l)) % 11;
      // nk is 11 minus the weighted sum mod 11, with weights 7 down to 2 on the digit pairs 1 and
      // 7, 2 and 8, and so on. For the digits 0,1,0,1,9,9,0,5,0,0,0,0 the sum is 85, 85 mod 11 is
      // 8, and nk is 3. An nk from 1 to 9 is the control digit, 11 means 0, and 10 is reported as
      // invalid.
      int kk = 0;
      if (nk >= 1 && nk <= 9)
      {
        kk = nk;
      }
      if (nk == 10)
      {
        greska = greska + "Neispravan kontrolni broj1,";
      }
      if (nk == 11)
      {
        kk = 0;
      }
      // Digits eight and nine form the region; 51 to 59 and 60 to 69 are rejected.
      int region = h * 10 + ii;
      if ( (region >= 60) && (region <= 69))
      {
        greska = greska + "Neispravan region,";
      }
      if ( (region >= 51) && (region <= 59))
      {
        greska = greska + "Neispravan region,";
      }
      // Compared with the 13th digit. After an nk of 10, kk is 0, so that case can add both
      // control-digit messages.
      if (kk != m)
      {
        greska = greska + "Neispravan kontrolni broj2,";
      }

      // One dialog per failing person, showing SIFRA, surname and first name under the collected
      // messages.
      if (greska.length() > 0)
      {
        result = false;

        SwingUtil.prikaziNeispravanUnos(aParent,"KONTROLA JMBG: " + "\n" +
                                       greska + "\n" +
                                       porez_p.getIntAtCol(i, "SIFRA") + " " +
                                       porez_p.getStringAtCol(i, "PREZIME") +
                                       " " + porez_p.getStringAtCol(i, "IME"));
      }
    }

    return result;
  }

  public static void naStampacBeep(String opcFiskalPutanja,boolean fisk_galeb, boolean fisk_kimtek)
  {
    // Makes a fiscal device beep by dropping a command file into its folder. opcFiskalPutanja is
    // used as a prefix, so it must end with a path separator. Errors are printed and not passed
    // on.
    try
    {

      // fisk_kimtek writes an XML COMMAND with CMD BEEP to CMD_BEEP.XML, copies it, and then drops
      // CMD.OK without the 2-second pause.
      if (fisk_kimtek)
      {

        final Writer writer = new StringWriter();
        XmlWriter xmlwriter = new XmlWriter(writer);
        PrintWriter out1 = TextPrinter.createPrintWriter("./CMD_BEEP.XML");

        xmlwriter.writeEntity("?xml");
        xmlwriter.writeAttribute("version", "1.0");
        xmlwriter.writeAttribute("encoding", "UTF-8");
        xmlwriter.writeAttribute("standalone", "yes");
        xmlwriter.endEntity("?");

        xmlwriter.writeEntity("COMMAND");
        xmlwriter.writeEntity("DATA");
        xmlwriter.writeAttribute("CMD", "BEEP");
        xmlwriter.endEntity();

        xmlwriter.endEntity("COMMAND");
        xmlwriter.close();

        out1.println(writer.toString());
        out1.flush();
        out1.close();
        CopyFile.copyFile(new File("./CMD_BEEP.XML").getAbsolutePath(), opcFiskalPutanja + "CMD_BEEP.XML");
        potvrdiKimtek(opcFiskalPutanja, false);

      }
      else
      {

        // Other devices get a one-line text file: 70, for fisk_galeb, otherwise the B command
        // line.
        String filename = new File("./ton.txt").getAbsolutePath();
        PrintWriter out = TextPrinter.createPrintWriter(filename);

        if (fisk_galeb)
        {
          out.print("70");
          out.print(",");
          out.println("");

        }
        else
        {

          out.print("B");
          out.print(",");
          out.print("1");
          out.print(",");
          out.print("______,_,__");
          out.println(";");

        }

        out.flush();
        out.close();
        SystemOut.println("fiskal111------------");

        // fisk_galeb gets a name built from the current milliseconds, CMD_<millis>.csv; other
        // devices overwrite ton.inp each time.
        CopyFile.copyFile(filename, opcFiskalPutanja  + (fisk_galeb?("CMD_"+new java.util.Date().getTime()+".csv"):"ton.inp") );

      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public static void naDisplej(final String aNaziv, final double aKol, final double aMalcen, final double aUkupno,final int aSklaid,final boolean fisk_galeb,final String opcFiskalPutanja)
  {

    // Queues the display update on the Swing event thread and returns at once, passing the retail
    // flag as true.
    SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          naDisplej(aNaziv,aKol,aMalcen,aUkupno,true,aSklaid,fisk_galeb,opcFiskalPutanja);
        }
       });
  }

  public static void naDisplej(String aNaziv, double aKol, double aMalcen, double aUkupno,boolean sklaMaloprodaja,int aSklaid,boolean fisk_galeb,String opcFiskalPutanja)
  {
    if (!Opcije.verzija.equalsIgnoreCase("S"))
    {

      String filename = new File("./javared.txt").getAbsolutePath();
      try
      {
        PrintWriter out = TextPrinter.createPrintWriter(filename);

        // Padding to 21 and cutting to 20 gives at most 20 characters, and trailing spaces are
        // then trimmed.
        String nazivArtikla = TextUtil.padRight(aNaziv, 21, " ").substring(0, 20).trim();

        // Letters with diacritics are mapped one by one to plain ASCII letters.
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

        // fisk_galeb uses command 10 for the quoted name line and command 20 for the quoted
        // numbers line.
        if (fisk_galeb)
        {
          out.print(10);
          out.print(",");
          out.println("\"" + nazivArtikla + "\"");
          out.print(20);
          out.print(",");
          // The numbers line is the quantity in 6 characters, the price in 7 and the total in 7,
          // 20 characters in all when each value fits its width.
          out.println("\"" +
                      TextUtil.padLeft(NumberUtil.formatNumber(aKol, "##0.000").toString(), 6,
                                   " ") +
                      TextUtil.padLeft(NumberUtil.formatNumber(aMalcen, "##0.00").toString(), 7,
                                   " ") +
                      TextUtil.padLeft(NumberUtil.formatNumber(aUkupno, "##0.00").toString(), 7,
                                   " ") + "\"");

        }
        else
        {
          // Other devices get a single E command, with the name and the numbers separated by
          // semicolons.
          out.print("E");
          out.print(",");
          out.print("1");
          out.print(",");
          out.print("______,_,__");
          out.print(";");
          out.print(nazivArtikla);
          out.print(";");
          out.print(TextUtil.padLeft(NumberUtil.formatNumber(aKol, "##0.000").toString(), 6,
                                   " ") +
                      TextUtil.padLeft(NumberUtil.formatNumber(aMalcen, "##0.00").toString(), 7,
                                   " ") +
                      TextUtil.padLeft(NumberUtil.formatNumber(aUkupno, "##0.00").toString(), 7,
                                   " "));
          out.println(";");
        }

        // fisk_galeb files get a millisecond-based CMD_ name; other devices overwrite Ekran.inp.
        String prodajaw = opcFiskalPutanja + (fisk_galeb?("CMD_"+new java.util.Date().getTime()+".csv"):"Ekran.inp");
        out.flush();
        out.close();

        CopyFile.copyFile(filename, prodajaw);

      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

    }
    else
    {
      String filename = new File("./javared.txt").getAbsolutePath();
      try
      {
        PrintWriter out = TextPrinter.createPrintWriter(filename);
        // 001 opens the version S display file; 002 and 003 prefix the name line and the numbers
        // line.
        out.println("001");
        String nazivArtikla = TextUtil.padRight(aNaziv, 21, " ").substring(0, 20).trim();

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

        out.print("002");
        out.println(nazivArtikla);

        out.print("003");
        out.println(
            TextUtil.padLeft(NumberUtil.formatNumber(aKol, "##0.000").toString(), 6, " ") +
            TextUtil.padLeft(NumberUtil.formatNumber(aMalcen, "##0.00").toString(), 7, " ") +
            TextUtil.padLeft(NumberUtil.formatNumber(aUkupno, "##0.00").toString(), 7, " "));

        // /Print/ is appended to the folder, so the version S target lies below opcFiskalPutanja.
        String prodajaw = opcFiskalPutanja + "/Print/" + "KOMekran.txt";
        out.flush();
        out.close();

        CopyFile.copyFile(filename, prodajaw);

      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

  }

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
        // Sends one receipt to the configured fiscal device. The device type comes from the
        // FISKALNA_KASA option name and is overridden by the fis_lok row for this store and
        // computer. The digit type writes rows into a digit schema. Every other type writes a
        // footer file and a receipt file in its own format, copies it into the device folder under
        // a generated name, marks the document STAMPANO and may start a timer that reads the
        // fiscal number back into BRFISK. A negative aUkSaldo means a refund throughout.
        boolean result = false;

        // A company with the fixed demo name never prints and gets false.
        if (naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            return false;
        }
        // Item names are cut to 32 characters for retail and to 30 for wholesale, unless the
        // option's integer value is nonzero, in which case that value is used.
        int brojZnakova = (aSklaVrstaM ? 32 : 30);
        int stornoRacun = aBrojStornoRacuna;
        double saldoUk = aUkSaldo;
        String filename = "";
        String comp = computername;
        // Only the text before the first space goes into the Prodaja and Storno file names.
        comp = comp.contains(" ") ? comp.substring(0, comp.indexOf(" ")) : comp;
        SystemOut.println("--------stampaPos5-comp---" + comp);
        Date datumw = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss ");
        // DateSend for fisk_cg is the current time minus two hours (7 200 000 ms), formatted with
        // a trailing space.
        Date date = new Date(System.currentTimeMillis() - (1000 * 60 * 60) * 2);

        // First guess of the device type from the start of the option name; a name starting with
        // KI sets fisk_kimtek.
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
        // Captured before fis_lok can change fisk_fm, so the rabat handling keeps following the
        // option name.
        boolean fisk_fm_rabat = fisk_fm;

        // An option name containing RABAT makes the fisk_tr and fisk_tb items carry RABVEL as
        // their discount.
        boolean fisk_rabat = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().contains("RABAT") : false;
        // The customer bonus is printed only when KASA_KUPAC has the value 6 and the data has a
        // BONUS_KUPAC column.
        boolean prikazBonusa = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6 && aData.findColum("BONUS_KUPAC") > -1;
        SystemOut.println("prikazBonusa---------" + prikazBonusa);
        if (!aSklaVrstaM && (Opcije.aplikacija.equalsIgnoreCase("ROBNO") )) {
        }

        // fisk_galeb and fisk_digit are re-derived from the end of the option name, replacing the
        // prefix test above; a name ending in GA sets fisk_galeb.
        fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA") : false;
        fisk_digit = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("DI") : false;
        String tabelaZaRobno = "promet";

        // Retail GR documents with TABELE_KASA_UMESTO_PROMET write STAMPANO to kasa, or to kasa
        // plus the store id when the option value is 1, so store 4 gives kasa4.
        if (aSklaVrstaM && aData.getStringAtCol("VRPROM").trim().equalsIgnoreCase("GR") && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
            int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
            tabelaZaRobno = "kasa" + (kasas_po_skladistu == 1 ? aSklaid : "");
        }
        int i;
        // ucitavamo koji stampac je podesen na lokalnom racunaru
        UnosFrame.dodajUslov("SKLAID", aSklaid);
        // The fis_lok row is keyed by store and by this computer's name.
        UnosFrame.dodajUslov("RACUNAR", computername);
        CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");

        // With a fis_lok row, every device flag is replaced by an exact match on STAMPAC (HI for
        // the hybrid type), so at most one flag is set. Without a row, the option-based flags stay
        // as they are.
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
        // Without a fis_lok row, response files are deleted and no offset is added to the fiscal
        // number.
        boolean brisiFajl = (!fis_lok.isEmpty() ? fis_lok.getBoolEunAtCol("BRISIFAJL") : true);
        int brfiskDod = (!fis_lok.isEmpty() ? fis_lok.getIntAtCol("BRFISKDOD") : 0);

        // Device folder: fis_lok LOKACIJA first, then the option description, then a fixed
        // per-type folder on drive C. TO_FP/ is appended for fisk_kimtek and fisk_galeb, and
        // Request/ for fisk_cg. The LOKACIJA and option values are used as prefixes, so they must
        // end with a separator.
        String opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : //
                ((Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija.opis(Opcija.FISKALNA_KASA) : //
                (fisk_datecs ? "c:\\Print\\"  //
                        : (fisk_kimtek ? "c:\\HCP\\" : (fisk_tr ? "c:\\Tring\\xml\\" : (fisk_tb ? "c:\\Tring\\xml\\" : (fisk_cg ? "c:\\FPDriver\\" : "c:\\temp\\")))))))
                + ((fisk_kimtek || fisk_galeb) ? "TO_FP/" : (fisk_cg ? "Request/" : ""));

        // Used in the open-receipt 48 command of the fisk_datecs branch; the fixed 16-digit
        // default applies when there is no fis_lok row.
        String iosaBroj = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("IOSA") : "1234567890123456");

        // With sifra_u_nazivu, each item name gets a code prefix: KATBROJ when opcija_katbroj
        // holds, SIFRAN otherwise.
        boolean opcija_katbroj = false;
        boolean sifra_u_nazivu = Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU);
        if (sifra_u_nazivu) {
            // ako je ukljucena opcija katbroj na kataloskom prikazu
            // stavljamo katbroj u naziv
            opcija_katbroj = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
            // FABRICKI_BROJ together with a SIFRA_U_NAZIVU value of 1 forces KATBROJ. Catalogue
            // version 1 turns it off again unless a Dodatak flag holds.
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
        // OPCIJA_BOLNICA in ROBNO forces the KATBROJ prefix regardless of the options above.
        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
            if (Opcije.aplikacija.equals("ROBNO")) {
                sifra_u_nazivu = true;
                opcija_katbroj = true;
            }
        }
        if (fisk_digit) { // digit
            // Device 1 uses schema digit and any other id N uses digitN, so 2 gives digit2.
            // F_ID_KASE below is still written as 1.
            int fIdKase = (!fis_lok.isEmpty() ? fis_lok.getIntAtCol("STAMPACID") : 1);
            String digit_baza = "digit" + (fIdKase == 1 ? "" : fIdKase);

// ukupno stampanje
            for (i = 0; i < aData.getRowCount(); i++) {
                // Rows whose price is below 0.01 in absolute value are skipped as items.
                if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01) {
                    continue;
                } else {

                    // Prefix and name are padded and cut to exactly brojZnakova characters, then
                    // trimmed, so a wholesale 40-character name keeps its first 30.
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
                    // With NA_FISKALNI_ID the item id is the device article code; otherwise SIFRAN
                    // is.
                    UnosFrame.dodajUpis("F_SIFRA_ROBE",
                            Opcija.ukljuceno(Opcija.NA_FISKALNI_ID) ? aData.getDoubleAtCol(i, "ID") : //
                                    aData.getDoubleAtCol(i, "SIFRAN"));
                    UnosFrame.dodajUpis("F_NAZIV_ROBE", nazivArtikla);
                    // Tax code 1 for taxed rows and 3 for rows with IZPDV 0 in a VAT company, and
                    // 0 when the company is not in VAT.
                    UnosFrame.dodajUpis("F_SIFRA_POR_STOPE", (pdv_preduzeca ? (aData.getDoubleAtCol(i, "IZPDV") != 0d ? 1 : 3) : 0));
                    UnosFrame.dodajUpis("F_SIFRA_GRUPA", 1);
                    UnosFrame.dodajUpis("F_CIJENA_ROBE", aData.getDoubleAtCol(i, "MALCEN"));
                    // Refunds (negative aUkSaldo) send negated quantities; KOL itself is taken as
                    // stored.
                    UnosFrame.dodajUpis("F_KOLICINA", aUkSaldo > 0 ? aData.getDoubleAtCol(i, "KOL") : -aData.getDoubleAtCol(i, "KOL"));

                    // The discount is sent as an absolute amount.
                    UnosFrame.dodajUpis("F_RABAT", Math.abs(aData.getDoubleAtCol(i, "IZNOSRAB")));
                    UnosFrame.dodajUpis("F_KNJIG_SIFRA", aData.getIntAtCol(i, "SIFRAN"));

                    result = UnosFrame.insertTab(digit_baza + ".F_RACUN", false);
                }
            } // for

            int komtFiskSifra = 0;
            int komtSifra = 0;
            // Retail adds one F_PLACANJE row per positive payment: cash 0, virman 3, cheque 1,
            // card 2.
            if (aSklaVrstaM) {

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
                // Wholesale needs a device customer code: the FISKSIFRA stored for SIFRAK, or a
                // new one allocated as MAX+1 (1 in an empty table) and saved first.
                komtSifra = aData.getIntAtCol("SIFRAK");

                UnosFrame.dodajUslov("SIFRA", komtSifra);
                CursorTableModel cursor = UnosFrame.findCol(digit_baza + ".f_komtsifra", "COALESCE(FISKSIFRA,0) FISKSIFRA");
                komtFiskSifra = (!cursor.isEmpty() ? cursor.getIntAtCol("FISKSIFRA") : 0);
                if (komtFiskSifra == 0) {
                    // upisujemo novi fisk sifru
                    cursor = UnosFrame.findCol(digit_baza + ".f_komtsifra", "COALESCE(MAX(FISKSIFRA)+1,1) MAXSIFRA");
                    komtFiskSifra = (!cursor.isEmpty() ? cursor.getIntAtCol("MAXSIFRA") : 0);
                    // At most 1500 customer codes are allowed here. Allocating 1501 shows a
                    // message and returns false before any customer or semaphore row is written;
                    // item rows already inserted remain.
                    if (komtFiskSifra > 1500) {
                        SwingUtil.prikaziNeispravanUnos(null,
                                "Pokrenite dnevni " + Nazivi.izvještaj(false) + ", ima više od 1500 kupaca!");
                        return false;
                    }

                    UnosFrame.dodajUslov("SIFRA", komtSifra);
                    UnosFrame.dodajUpis("FISKSIFRA", komtFiskSifra);
                    UnosFrame.insertTab(digit_baza + ".f_komtsifra");
                }

                // Customer name, place, address and country are cut to 32 characters and mapped to
                // ASCII.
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

                // The F_KUPCI row is keyed by register 1 and the device customer code. The country
                // line is added only for ENTITET INO.
                UnosFrame.dodajUslov("F_ID_KASE", 1);
                UnosFrame.dodajUslov("F_SIFRA_KUPCA", komtFiskSifra);
                UnosFrame.dodajUpis("F_NAZIV_KUPCA", aNazivKupca);
                UnosFrame.dodajUpis("F_ADR_A_KUPCA", aMestoKupca);
                UnosFrame.dodajUpis("F_ADR_B_KUPCA", aAdresaKupca);
                if (aData.getStringAtCol("ENTITET").equalsIgnoreCase("INO")) {
                    UnosFrame.dodajUpis("F_ADR_C_KUPCA", aDrzavaKupca);
                }
                UnosFrame.dodajUpis("F_IBO_KUPCA", aData.getStringAtCol("IDENTBROJ"));

                result = UnosFrame.insertTab(digit_baza + ".F_KUPCI");

            }

            // na kraju upisivanje semafora
            UnosFrame.dodajUslov("F_ID_KASE", 1);
            // The semaphore row is written last, after items, payments and customer. TIPKNJIZENJA
            // is 0 for a retail sale, 1 for a retail refund, 20 for a wholesale sale and 21 for a
            // wholesale refund.
            UnosFrame.dodajUslov("F_RBR", aBrojRacuna);
            UnosFrame.dodajUslov("TIPKNJIZENJA", aSklaVrstaM ? (aUkSaldo > 0 ? 0 : 1) : (aUkSaldo > 0 ? 20 : 21));
            // Footer text: the optional issuer lines, then the thank-you line and the document
            // number.
            String podnozje = "";
            if (Opcija.ukljuceno(Opcija.KORISNIK_NA_FISKALNU)) {
                podnozje += "Račun izdao: ";
                // A name longer than 19 characters starts on its own line after the label.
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
            // Refunds reference the original receipt number.
            if (aUkSaldo < 0) {
                UnosFrame.dodajUpis("F_REKL_BROJ", aBrojStornoRacuna);
            }
            // Retail receipts carry customer code 0.
            UnosFrame.dodajUpis("F_SIFRA_KUPCA", (aSklaVrstaM ? 0 : komtFiskSifra));

            result = UnosFrame.insertTab(digit_baza + ".F_SEMAFOR", false);
            // When the semaphore insert fails, the item and payment rows already inserted remain,
            // and the method returns false without setting STAMPANO.
            if (result) {
                if (!aSklaVrstaM) {
                    // ceka se broj fiskalnog racuna iz digit baze
                    final int brdok = aBrojRacuna;
                    // Wholesale polls the digit log every 50 ms on the Swing thread for up to 30
                    // seconds.
                    final Timer timer = new Timer(50, null);
                    // The start time is cut to int. The subtraction below still gives the true
                    // elapsed milliseconds, because both values wrap the same way for spans far
                    // below 2^31 ms.
                    final int sec = (int) new Date().getTime();
                    final boolean fisk_di = fisk_digit;
                    ActionListener traziOdgovor = new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            int brojFisk = 0;
                            int secNow = (int) new Date().getTime();
                            // Stopping the timer here still lets this tick perform one more
                            // lookup.
                            if (secNow - sec > 30000) {
                                timer.stop();
                            }
                            brojFisk = vratiBrojFiskalnogRacuna(brdok, "", false, false, fisk_di, digit_baza, false);
                            // A nonzero fiscal number stops the timer and is stored in BRFISK.
                            if (brojFisk != 0) {
                                timer.stop();
                                if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")) {
                                    // BRFISK gets the original number for a refund, otherwise the
                                    // fiscal number plus brfiskDod, so 120 + 1000 gives 1120. More
                                    // than one parameter selects the row by store, optional year,
                                    // VRPROM and ZBIRNI; one parameter selects it by ID. aParams
                                    // must follow that order.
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
                // STAMPANO is set to D at once, without waiting for the fiscal number.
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
            // Result of the semaphore insert.
            return result;
        } else {

            // Footer step for file-based devices. Operator precedence groups the condition as (no
            // issuer option and no bonus) or fisk_tr or fisk_tb. None of the inner branches
            // applies to fisk_tr or fisk_tb, so those get no footer file and carry their note in
            // the XML instead.
            if (!Opcija.ukljuceno(Opcija.KORISNIK_NA_FISKALNU) && !prikazBonusa || fisk_tr || fisk_tb) {
                // fisk_kimtek gets a FOOTER XML naming the document, copied as footer.XML and
                // confirmed with CMD.OK and a 2-second pause.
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
                        // fisk_datecs footer: commands 38, then 42 with the receipt number, then
                        // 39, copied under the name podnozje.txt.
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
                    // With several years in use, the footer is a single line with the receipt
                    // number: Q format for fisk_fm, V format otherwise.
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
                    // Retail discount footer: IZNMALD and IZNOSRAB are summed over all rows. With
                    // a discount, the line shows their difference, so totals of 100 and 15 give a
                    // payable amount of 85; without one a blank line is written.
                    double iznosRabata = 0;
                    for (i = 0; i < aData.getRowCount(); i++) {
                        iznosRacuna += aData.getDoubleAtCol(i, "IZNMALD");
                        iznosRabata += aData.getDoubleAtCol(i, "IZNOSRAB");
                    }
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
                // Footer with the issuing user: fisk_fm and fisk_mp use Q lines numbered 1 to 4,
                // and other devices use V lines +6 to +9. Every layout fills exactly four lines,
                // moving the document number and bonus down when the name needs its own line or
                // the option has a description.
                filename = new File("./podnozje.txt").getAbsolutePath();
                PrintWriter out;
                try {
                    out = TextPrinter.createPrintWriter(filename);
                    String podnozje = "Račun izdao: ";

                    if (fisk_fm || fisk_mp) {
                        // Names longer than 19 characters go on a separate line, cut to 32.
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
                // Receipt-file step; each branch leaves the file to copy in filename.
                if (fisk_kimtek) {
                    try {
                        Map<String, Double> saldaKolona;
                        // Wholesale fisk_kimtek first registers the customer through clients.XML
                        // and then selects it with SET_CLIENT, each step confirmed with CMD.OK and
                        // a 2-second pause. The ID is cut to 13 characters and the other fields to
                        // 32.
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

                        // Refunds open refund mode with REFUND_ON and the original receipt number,
                        // reusing the CMD_100000.XML name. REFUND_OF closes it after the copy.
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

                        // fisk_kimtek prints the whole document as one line: the price is the
                        // IZNMALD total, the quantity is 1, and the VAT code depends on whether
                        // the IZPDV total is zero. Both sums start at 0, so empty data gives a
                        // price of 0.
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
                        // BCR, MES and DEP are fixed at 1.
                        xmlwriter.writeAttribute("BCR", "1");
                        xmlwriter.writeAttribute("VAT", "" + (pdv_preduzeca ? ((saldaKolona.get("IZPDV")) != 0d ? 1 : 3) : 0));
                        SystemOut.println("RCP_104500 1b");
                        xmlwriter.writeAttribute("MES", "1");
                        xmlwriter.writeAttribute("DEP", "1");
                        xmlwriter.writeAttribute("DSC", "Stavke po fakturi");
                        // For refunds the sign is flipped, so an IZNMALD total of -250.4 is sent
                        // as 250.4.
                        xmlwriter.writeAttribute("PRC", "" + NumberUtil.round((saldaKolona.get("IZNMALD")) * (aUkSaldo < 0 ? -1 : 1), 2));
                        // The quantity is 1 for sales and refunds alike.
                        xmlwriter.writeAttribute("AMN", (aUkSaldo < 0 ? "1" : "1"));
                        xmlwriter.endEntity(); // DATA
                        SystemOut.println("RCP_104500 2");

                        // Retail payments here use cash 0, virman 3, cheque 2 and card 1, which
                        // differs from the digit mapping. Wholesale sends a single virman payment
                        // of virman plus cash.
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
                        // A failure while building the fisk_kimtek file returns false before
                        // anything is copied.
                        System.err.println("GREŠKA KIMTEK ISPIS: " + e.getMessage());
                        return false;
                    }

                } else if (fisk_tr || fisk_tb) {
                    try {
                        Writer writer = new StringWriter();
                        XmlWriter xmlwriter = new XmlWriter(writer);
                        // fisk_tr and fisk_tb use sfr.xml for a positive total and srr.xml for
                        // zero or negative. VrstaZahtjeva is 2 for a refund and 0 otherwise.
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
                        xmlwriter.writeText((aUkSaldo < 0 ? "2" : "0"));
                        xmlwriter.endEntity(); // VrstaZahtjeva

                        xmlwriter.writeEntity("NoviObjekat");
                        // Wholesale adds the buyer; the Grad element carries the DRZAVA value.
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
                            // Items with a price below 0.01 are skipped, as for the other devices.
                            if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01) {
                                continue;
                            } else {
                                xmlwriter.writeEntity("RacunStavka");

                                xmlwriter.writeEntity("artikal");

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
                                // Rate letter: E for taxed rows and K for untaxed rows in a VAT
                                // company, and A when the company is not in VAT.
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
                                // The discount is RABVEL as a positive number only when the option
                                // name contains RABAT, and 0 otherwise.
                                xmlwriter.writeText(fisk_rabat ? "" + Math.abs(aData.getDoubleAtCol(i, "RABVEL")) : "0");
                                xmlwriter.endEntity(); // Rabat
                                xmlwriter.endEntity(); // RacunStavka
                            }

                        }//for
                        xmlwriter.endEntity(); // StavkeRacuna

                        // All payment types share one VrstaPlacanja element, each as an Oznaka and
                        // Iznos pair with amount 0.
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
                        // The original receipt number for refunds, 0 otherwise.
                        xmlwriter.writeText(aUkSaldo < 0 ? "" + aBrojStornoRacuna : "0");
                        xmlwriter.endEntity(); //BrojRacuna
                        xmlwriter.endEntity(); // NoviObjekat
                        xmlwriter.endEntity(); // RacunZahtjev
                        xmlwriter.close();
                        out.println(writer.toString());
                        out.flush();
                        out.close();

                    } catch (Exception e) {
                        // Errors are only printed; the copy step still runs with whatever file
                        // exists.
                        System.err.println("GRESKA TRING ISPIS: " + e.getMessage());
                    }
                } else if (fisk_cg) {

                    try {
                        Writer writer = new StringWriter();
                        XmlWriter xmlwriter = new XmlWriter(writer);
                        // fisk_cg writes its request to a file named .xml in the working
                        // directory.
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
                        // The same fixed UID text is written into every request.
                        xmlwriter.writeText("b9909c8e-d544-4b59-8ec2-3dfc8c35a345");
                        xmlwriter.endEntity();//UID
                        xmlwriter.writeEntity("ENUIdentifier");
                        // ENUIdentifier comes from fis_lok.IOSA and is empty when there is no
                        // fis_lok row.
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
                        xmlwriter.writeText(formatter.format(date) + "");
                        xmlwriter.endEntity(); // DateSend

                        // A refund links to the original. The fis_lok_cg row whose PROMETID equals
                        // aBrojStornoRacuna supplies the request UID and the fiscalization time
                        // saved by vratiBrojFiskalnogRacunaFiskCg, so aBrojStornoRacuna must be
                        // that PROMETID.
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
                        // The seller name is the staged pred_naziv, while ID and address come from
                        // the active fields; they agree only after podesiPreduzece.
                        xmlwriter.writeText(pred_naziv);
                        xmlwriter.endEntity(); // Name
                        xmlwriter.writeEntity("IDType");
                        xmlwriter.writeText("TIN");
                        xmlwriter.endEntity(); // IDType
                        xmlwriter.writeEntity("IDValue");
                        xmlwriter.writeText(identbroj_preduzeca + "");
                        xmlwriter.endEntity(); // IDValue
                        xmlwriter.writeEntity("Address");
                        xmlwriter.writeText(adresa_preduzeca + " , " + mjesto_preduzeca);
                        xmlwriter.endEntity(); // Adresa
                        xmlwriter.endEntity(); // seller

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

                        // Items with a price below 0.01 are skipped. Prices are marked as without
                        // tax, and the PDV column is sent as the rate.
                        for (i = 0; i < aData.getRowCount(); i++) {
                            if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01) {
                                continue;
                            } else {
                                xmlwriter.writeEntity("ItemSaleRow");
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

                        xmlwriter.writeEntity("Payments");
                        xmlwriter.writeEntity("PaymentRow");
                        xmlwriter.writeEntity("PaymentAmount");
                        // One ACCOUNT payment for the full aUkSaldo, negative for refunds.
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
                    // fisk_datecs writes javapos.txt with item definitions, then open (48), items
                    // (52), subtotal (51), payments (53), customer (55) and close (56). These
                    // loops do not skip zero-price rows.
                    filename = new File("./javapos.txt").getAbsolutePath();
                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    for (i = 0; i < aData.getRowCount(); i++) {
                        String nazivArtikla = TextUtil.padRight((sifra_u_nazivu ? (opcija_katbroj ? (aData.getStringAtCol(i, "KATBROJ").trim() + " ") : (aData.getStringAtCol(i, "SIFRAN").trim() + " ")) : "") + aData.getStringAtCol(i, "ARTIKAL").trim(), brojZnakova, " ").substring(0, brojZnakova).trim();

                        // Wholesale names starting with V get a lower-case v instead.
                        if (!aSklaVrstaM && nazivArtikla.startsWith("V")) {
                            nazivArtikla = nazivArtikla.replaceFirst("V", "v");
                        }

                        // zamena sst znakova jer doslovno ne radi pravilno
                        if (!Opcija.ukljuceno(Opcija.NA_FISKALNI_S) && aSklaVrstaM) {
                            // Retail without NA_FISKALNI_S maps diacritics to the substitute
                            // characters listed; every other case maps them to plain ASCII.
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
                        // Two 107 commands per row. The first defines the item with tax code 2 for
                        // taxed rows, 4 for untaxed rows or 1 without VAT, then the code, price
                        // and name. The second repeats the code and price.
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
                    // Open receipt: the IOSA number, fixed fields, and the original receipt number
                    // only for refunds.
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
                        // The quantity is sent as an absolute value, and a positive RABVEL adds a
                        // negative percentage field.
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
                        // Retail sale: one 53 line per positive payment, with cash 0, virman 3,
                        // cheque 2 and card 1. Retail refund: one 53 line with empty type and
                        // amount.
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
                        // Wholesale: type 3 with the whole total for a sale, empty fields for a
                        // refund.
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

                    if (!aSklaVrstaM) {
// KUPAC
                        String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").trim(), 32, " ").substring(0, 32).trim();
                        // Customer fields are cut to 32 characters and mapped to ASCII for the 55
                        // command.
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
                    // fisk_galeb writes javapos.csv: per item the code, tax code, quoted name,
                    // price and signed quantity. It then adds KRAJBONA, the payments, the user,
                    // the thank-you line and the refund reference.
                    filename = new File("./javapos.csv").getAbsolutePath();
                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    for (i = 0; i < aData.getRowCount(); i++) {

                        if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01) {
                            continue;
                        } else {
                            out.print((Opcija.ukljuceno(Opcija.NA_FISKALNI_ID) ? aData.getIntAtCol(i, "ID") : aData.getIntAtCol(i, "SIFRAN"))); //sifra artikla
                            out.print(",");
                            // Tax code 1 for taxed and 3 for untaxed rows in a VAT company, 0
                            // otherwise.
                            out.print(pdv_preduzeca ? ((aData.getDoubleAtCol(i, "IZPDV")) != 0d ? 1 : 3) : 0); //Porevska stopa
                            out.print(",");

                            String nazivArtikla = TextUtil.padRight((sifra_u_nazivu ? (opcija_katbroj ? (aData.getStringAtCol(i, "KATBROJ").trim() + " ") : (aData.getStringAtCol(i, "SIFRAN").trim() + " ")) : "") + aData.getStringAtCol(i, "ARTIKAL").trim(), brojZnakova, " ").substring(0, brojZnakova).trim();
                            // zamena sst znakova jer doslovno ne radi pravilno

                            nazivArtikla = nazivArtikla.replace('Đ', 'Ú');
                            // Names always get the substitute-character mapping here, whatever
                            // NA_FISKALNI_S says.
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

                    // A zero total writes no payment lines. Otherwise each nonzero type gets one
                    // line: PAY_1 cheque, PAY_2 card, PAY_3 cash, PAY_4 virman.
                    if (aUkSaldo != 0) {

                        if (aFiskCek != 0) {
                            out.print("PAY_1");
                            out.print(",");
                            out.print(0);
                            out.print(",");
                            out.print(0);
                            out.print(",");
                            // Refunds send 0.01 in place of the amount.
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
                    // The user id is left-padded with zeros to four digits.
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

                    // Refunds add REK_BROJ with the original receipt number.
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
                    // Remaining devices get javapos.txt with K, S and T command lines.
                    filename = new File("./javapos.txt").getAbsolutePath();
                    PrintWriter out = TextPrinter.createPrintWriter(filename);

                    if (!aSklaVrstaM) {
// KUPAC
                        String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").trim(), 32, " ").substring(0, 32).trim();
                        // The wholesale K line holds the refund number (for refunds only), then
                        // ID, name, address and place. A retail refund gets a K line with just the
                        // original number.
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
                        // One S line per item with a price of at least 0.01.
                        if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01) {
                            continue;
                        } else {
                            out.print("S");
                            out.print(",");
                            out.print("1");
                            out.print(",");
                            out.print("______,_,__");
                            out.print(";");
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
                            // The quantity is negated for refunds. The next fields are the fixed 1
                            // and 1, the tax code (2, 4 or 1), 0 and the article code.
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
                            // A retail line ends after the code unless fisk_fm_rabat holds and
                            // rabat_cena does not; wholesale lines always get a discount field.
                            // The field is RABVEL when fisk_fm_rabat holds and IZNOSRAB otherwise,
                            // after one separator on a fisk_fm device and two on the rest.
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

                    // Retail sale: one T line per positive payment, with codes cash 0, virman 3,
                    // cheque 2 and card 1. Retail refund: cash gives a T line with code 0. Virman,
                    // cheque and card give a V line with code and amount on fisk_mp, or otherwise
                    // a fixed 0.01 V line followed by V 8.
                    if (aSklaVrstaM) {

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
                        // Wholesale on fisk_fm: a sale pays virman plus cash as type 3 and a
                        // refund sends T with 0. Other devices get a bare T line.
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

                // A missing device folder returns false after the local file has been written, and
                // nothing is marked.
                if (!new File(opcFiskalPutanja).exists()) {
                    SystemOut.println("-------!Procedure.naStampacFisk***opcFiskalPutanja*--ne postoji--" + opcFiskalPutanja);
                    return false;
                }
                // The target name is a per-type prefix, the receipt number in 9 digits, aSifras in
                // 3, the date, then the hour, minute and second each plus one, and a per-type
                // extension. A retail sale 42 with aSifras 5 on computer KASA gives
                // ProdajaKASA000000042005, the date digits and .inp. At 23:59:59 the time part
                // reads 246060. fisk_cg takes the Prodaja or Storno prefix but the .XML extension.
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

                // Nothing after this runs when the copy fails, so result stays false.
                if (CopyFile.copyFile(filename, prodajaw)) {
                    // fisk_kimtek confirms the receipt with CMD.OK and a 2-second pause.
                    if (fisk_kimtek) {
                        potvrdiKimtek(opcFiskalPutanja, true);
                    }
                    SystemOut.println("(!aSklaVrstaM && !fisk_galeb  && !fisk_kimtek) || fisk_hibrid || fisk_mp || fisk_tr || fisk_tb------------"
                            + (!aSklaVrstaM && !fisk_galeb && !fisk_kimtek || fisk_hibrid || fisk_mp || fisk_tr || fisk_tb));

                    // The response is polled for wholesale receipts on devices other than
                    // fisk_galeb and fisk_kimtek, and for hybrid, mp, tr, tb, cg and fm devices in
                    // every case. Retail receipts on fisk_datecs, fisk_galeb, fisk_kimtek or an
                    // untyped device are not polled.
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
                        // Response file: under one Dodatak flag with store 17, the file in the
                        // odgovori subfolder, with inp replaced by in$ throughout the path.
                        // fisk_tr and fisk_tb use the odgovori subfolder, and fisk_cg replaces the
                        // first Request in the path with Response. All other types read the
                        // request file itself.
                        final String fajlOdgovora = (Dodatak.milojevic() && aSklaid == 17) ? (opcFiskalPutanja + "odgovori/" + prodajaw.substring(opcFiskalPutanja.length())).replace("inp", "in$")
                                : (fisk_tring ? opcFiskalPutanja + "odgovori/" + prodajaw.substring(opcFiskalPutanja.length()) : (fisk_cg ? prodajaw.replaceFirst("Request","Response") : prodajaw));
                        SystemOut.println("fajlOdgovora???------------" + fajlOdgovora);

                        // In that same case the calling thread waits 5 seconds before polling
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
                        // Polls every 50 ms on the Swing thread for at most 10 minutes.
                        timer = new Timer(50, null);
                        final int sec = (int) new Date().getTime();
                        ActionListener traziOdgovor = new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                File file = new File(fajlOdgovora);
                                int brojFisk = 0;
                                int secNow = (int) new Date().getTime();
                                // On timeout the response file is deleted when brisiFajl holds.
                                // The deletion comes before the read below, so this last tick
                                // finds no file.
                                if (secNow - sec > 10 * 60000) {
                                    timer.stop();
                                    if (file.exists() && brisiFajl) {
                                        file.delete();
                                    }
                                }
                                if (fiskal_cg) {
                                    if (file.exists()) {
                                        // aParams.get(0) must be an Integer; it becomes the
                                        // PROMETID stored with the response.
                                        brojFisk = vratiBrojFiskalnogRacunaFiskCg(brdok, fajlOdgovora, storno, (int)aParams.get(0));
                                    }
                                } else if (file.exists()) {
                                    brojFisk = vratiBrojFiskalnogRacuna(brdok, fajlOdgovora, fisk_tring, fisk_da, fisk_di, "", storno);
                                }
                                SystemOut.println("brojFisk " + brojFisk);
                                // A number found stops polling and goes to BRFISK: in the
                                // receipt's table for ROBNO and RECEPCIJA, and in FAKT for FAKT.
                                // Refunds store the original number, except ROBNO and RECEPCIJA on
                                // fisk_cg, which store the new fiscal number.
                                if (file.exists() && brojFisk != 0) {
                                    timer.stop();

                                    if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") || Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA")) {
                                        IzmjenaPoljaZaDokument.izmjeniPolje(storno && !fiskal_cg ? stornoRacun : brojFisk + brfiskDod,
                                                tabela,
                                                "BRFISK", aParams.size() > 1 ? (" where SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and VRPROM=? and ZBIRNI=? ") : " where  ID=? ", aParams);

                                    } else if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                                        IzmjenaPoljaZaDokument.izmjeniPolje(storno ? stornoRacun : brojFisk + brfiskDod,
                                                "FAKT",
                                                "BRFISK", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
                                    }
                                    // The response file is removed after use when brisiFajl holds.
                                    if (brisiFajl) {
                                        file.delete();
                                    }
                                } else if (fiskal_cg && file.exists() && brojFisk == 0) {
                                    // A fisk_cg response that reports failure or carries no number
                                    // shows an error and stops polling.
                                    SwingUtil.prikaziNeispravanUnos(null, "Greška na fisklizaciji!");
                                    timer.stop();

                                } else if (!(file.exists()) && !(fisk_tring) && !(fisk_da) && !fiskal_cg) {
                                    // For types other than tring, datecs and cg, polling stops as
                                    // soon as the response file is absent. Those three keep
                                    // polling until a number arrives or the timeout is reached.
                                    timer.stop();
                                }
                            }
                        };
                        timer.addActionListener(traziOdgovor);
                        timer.start();

                    }

                    // STAMPANO is set right after a successful copy, whatever the outcome of the
                    // polling.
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

                    if (fisk_kimtek) {
                        // On fisk_kimtek, refund mode is closed with REFUND_OF, confirmed without
                        // a pause.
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

                    // True means the receipt file was copied, not that the device accepted it.
                    result = true;
                }
            } catch (Exception x) {
                // Any exception in the receipt step ends here, and the method returns the result
                // reached so far.
                System.err.println(x);
            }
            return result;
        }
    }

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
            fiskRac = (int) (!rs.isEmpty() ? Math.round(rs.getDoubleAtCol("F_FISK_BROJ")) : 0);
        } else {

            if (fisk_tring) {
                cursor = FileRead.readFile(aPutanja, "\n");
                for (int i = 0; i < cursor.getRowCount(); i++) {
                    String podatak = cursor.getStringAtCol(i, "Podatak");
                    SystemOut.println("podatak---" + podatak);
                    if (podatak.contains("xsd:long\">")) {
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
            if (podatak.contains("<IsSucccess>")) {
                String uspjelo = podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<"));
                if (uspjelo.equals("false")) {
                    return 0;
                }
            }
            SystemOut.println("podatak---" + podatak);
            if (podatak.contains("<DocumentNumber>")) {
                String podaciFiskalni = podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<"));
                SystemOut.println("podaciFiskalni---" + podaciFiskalni);
                fiskRac = Integer.parseInt(podaciFiskalni);
                SystemOut.println(Integer.valueOf(fiskRac));
            }
            uidrequest = podatak.contains("<UIDRequest>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")) : uidrequest;
            uidresponse = podatak.contains("<UIDResponse>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")) : uidresponse;
            responseCode = podatak.contains("<ResponseCode>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")) : responseCode;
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
        UnosFrame.insertTab("fis_lok_cg", false);
        return fiskRac;
    }

    public synchronized static Double[] brojTrenutnihBodova(int aSponzorid, int aSaradnikid, int aGodina, int aMesec,
            Double[] aBodovi, boolean brisiObracunbodova) {
        ArrayList<Object> params = new ArrayList<Object>();
        if (aSaradnikid == aSponzorid) {
            if (brisiObracunbodova) {
                DataDoCode.izvrsiKod("DELETE FROM obracunbodova WHERE GODINA=" + aGodina + " AND MESEC=" + aMesec);
            }
            params.add(aGodina);
            params.add(aMesec);
            params.add(aGodina);
            params.add(aMesec);
            params.add(aGodina);
            params.add(aMesec);
            params.add(aGodina);
            params.add(aGodina);
            params.add(aMesec);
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

    public synchronized static Double[] brojTrenutnihBodova(int aSponzorid, int aSaradnikid, int aGodina, int aMesec,
            Double[] aBodovi) {
        return brojTrenutnihBodova(aSponzorid, aSaradnikid, aGodina, aMesec, aBodovi, true);
    }

    public static boolean otvoriPdf(String pdf, String naziv) {
        File file = new File("./Efakt_" + naziv + ".pdf");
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

            String encode = new String(strenc, "UTF-8");
            SystemOut.println(encode);
            return encode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone) {
        Map<String, Double> paramsMap = new HashMap<String, Double>();
        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2));
        }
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
                    if (mapKey.contains("<>")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//dodjita kolone
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                                sumirajRed = ((Double) mdlSpisak.getValueAt(j, l)).doubleValue() != aUslovi.get(mapKey).doubleValue();//ako nije ispunjen uslov znaci da preskacemo provjeru
                            }
                        }
                    } else if (mapKey.contains("<=")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//dodjita kolone
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                                sumirajRed = ((Double) mdlSpisak.getValueAt(j, l) <= aUslovi.get(mapKey));//ako nije ispunjen uslov znaci da preskacemo provjeru
                            }
                        }
                    } else if (mapKey.contains(">=")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf(">"));
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//dodjita kolone
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                                sumirajRed = ((Double) mdlSpisak.getValueAt(j, l) >= aUslovi.get(mapKey));//ako nije ispunjen uslov znaci da preskacemo provjeru
                            }
                        }
                    } else if (mapKey.contains("<")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//dodjita kolone
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                                sumirajRed = ((Double) mdlSpisak.getValueAt(j, l) < aUslovi.get(mapKey));//ako nije ispunjen uslov znaci da preskacemo provjeru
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
                                sumirajRed = ((mdlSpisak.getValueAt(j, l) != null) ? (Double) mdlSpisak.getValueAt(j, l) > aUslovi.get(mapKey) : false);//ako nije ispunjen uslov znaci da preskacemo provjeru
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

    public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone, String aKolonaUslovaBezNull) {
        Map<String, Double> paramsMap = new HashMap<String, Double>();
        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2));
        }

        String provjeriKolonu = "";
        provjeriKolonu = aKolonaUslovaBezNull;

        if (mdlSpisak.getRowCount() > 0) {
            for (int j = 0; j < mdlSpisak.getRowCount(); j++) {
                boolean sumirajRed = false;
                for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {
                    if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                        sumirajRed = (mdlSpisak.getValueAt(j, l) != null);
                    }
                }
                if (sumirajRed) {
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
                    if (mapKey.contains("<>")) {
                        String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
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

    public static int vratimaksimalnuVrijednostiZaKolonu(CursorTableModel pom_kartica, String aNazivKolone) {
        Map<Object, Integer> paramsMap = new HashMap<Object, Integer>();
        if (pom_kartica.getRowCount() > 0) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                paramsMap.put(aNazivKolone, Math.max(paramsMap.getOrDefault(aNazivKolone, 0), pom_kartica.getIntAtCol(i, aNazivKolone)));
            }
        }
        return paramsMap.getOrDefault(aNazivKolone, 0);
    }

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

    public static String vratiNaslovReporta(String aReport, String aName) {
        ArrayList<Object> paramsNaslov = new ArrayList<Object>();
        paramsNaslov.add(aReport);
        String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by GLAVNI, BROJ desc limit 1";
        CursorTableModel rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
        return rs.isEmpty() ? aName : rs.getStringAtCol("OPIS");
    }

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
                model.addRow(new Object[]{kodKursa, kursKursa, nazivKursa});
            }
            for (int i = 0; i < model.getRowCount(); i++) {
                if (model.getValueAt(i, 0).toString().equalsIgnoreCase(kod)) {
                    srednjiKurs = Double.parseDouble(model.getValueAt(i, 1).toString());
                }
            }
            return srednjiKurs;
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }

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
