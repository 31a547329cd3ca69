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

import javax.swing.JTextField;

/**
 * Static application-wide state: the logged-in user, the active and staged company data, and
 * screen scaling factors. It also holds lookups of schemas and access codes.
 */
public class Procedure {
	public static String baza1;
	public static String baza;
	public static boolean programPokrenut = false;
	public static int sifra_korisnika = 0;
	public static String naziv_korisnika = "";
	public static int sifra_preduzeca = 0;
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
	public static Color boja_preduzeca = UnosFrame.pozadina;
	public static int indikator_djelatnosti_preduzeca = 0;
	public static int ovlascenje;
	/**
	 * The pred_* fields stage a company's data. podesiPreduzece makes it active.
	 */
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
	public static double pred_kapital = 0;
	public static double pred_odnos = 0;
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
	public static int gfs_preduzeca = 0;
	public static DisplayMode dm;
	/**
	 * The screen size and scale factors start at 1, meaning no scaling, until provjeraRezolucije
	 * sets them.
	 */
	public static int w = 1;
	public static double dw = 1;
	public static double fw = 1;
	public static int h = 1;
	public static double dh = 1;
	public static double fh = 1;
	public static String computername = "";
	public static boolean whidthScreen = false;
	public static boolean provjeriPrviOd = false;
	public static JTextField txtBrowse = null;
	public static CursorTableModel ctmPredracunOD;

        public static String proveraBaze1(String aImeBaze) {
        String result = null;
        // The SCHEMA_NAME condition is added before findCol runs. Returns null when no schema with
        // that exact name exists.
        UnosFrame.dodajUslov("SCHEMA_NAME", aImeBaze);
        CursorTableModel ctm = UnosFrame.findCol("SCHEMATA", "SCHEMA_NAME");
        result = (!ctm.isEmpty() ? ctm.getStringAtCol("SCHEMA_NAME") : null);
        return result;
    }

    public static void provjeraRezolucije() {
        // Uses the stored "procenatRezolucije" setting, defaulting to 1.0, with no class-specific
        // reduction.
        provjeraRezolucije(PropertyReadWrite.readDoublePomSet("procenatRezolucije", 1.0d), 1.0d);
    }

    public static void provjeraRezolucije(double procenatRezolucijeKlase) {
        // Applies the stored global percentage together with a per-class percentage.
        provjeraRezolucije(PropertyReadWrite.readDoublePomSet("procenatRezolucije", 1.0d), procenatRezolucijeKlase);
    }

    public static void provjeraRezolucije(double procenatRezolucije, double procenatRezolucijeKlase) {

        // Only the first screen device is measured.
        dm = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getDisplayMode();

        w = dm.getWidth();
        h = dm.getHeight();

        String rezolucijaRacunar = "";
        String opcija = "";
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
                // REZOLUCIJA must be written as WIDTHxHEIGHT, such as "1280x1024". Without an "x",
                // indexOf returns -1, and substring throws an exception that is not caught here.
                w = NumberUtil.strToIntDef(rezolucijaRacunar.substring(0, rezolucijaRacunar.indexOf("x")), 0);
                h = NumberUtil.strToIntDef(rezolucijaRacunar.substring(rezolucijaRacunar.indexOf("x") + 1, rezolucijaRacunar.length()), 0);
            }
        }
        SystemOut.println("****provjeraRezolucije*********w=" + w);
        SystemOut.println("****provjeraRezolucije*********h=" + h);
        SystemOut.println("****provjeraRezolucije*********w/h=" + (double) ((double) w / (double) h));
        // A screen counts as wide only when its ratio exceeds 1.4 and it still has more than 1024
        // pixels after 300 are reserved. For example, 1920x1080 gives 1.78 and leaves 1620, so w
        // becomes 1620. Heights below 768 never count as wide.
        whidthScreen = ((double) w / (double) h > 1.4) && w - 300 > 1024;
        if (h < 768) {
            whidthScreen = false;
        }
        if (whidthScreen) {
            w = w - 300;
        }
        SystemOut.println("****provjeraRezolucije*********w=" + w);
        // Both percentages are capped at 1.0, so they can shrink the usable area but never enlarge
        // it.
        dw = w * Math.min(procenatRezolucije, 1.0d) * Math.min(procenatRezolucijeKlase, 1.0d);
        // The 1.0 floor applies only when the class percentage is exactly 1.0. Otherwise fw may
        // drop below 1. For 1620 pixels at 1.0 this gives fw = 1620 / 1024 = 1.58, and 1080 pixels
        // give fh = 1080 / 752 = 1.44, so fh * 12 is 17.
        fw = procenatRezolucijeKlase != 1.0d ? dw / 1024.0d : Math.max(dw / 1024.0d, 1.0d);
        dh = h * Math.min(procenatRezolucije, 1.0d) * Math.min(procenatRezolucijeKlase, 1.0d);
        fh = procenatRezolucijeKlase != 1.0d ? dh / 752.0d : Math.max(dh / 752.0d, 1.0d);
        SystemOut.println("****provjeraRezolucije*********dw***" + dw);
        SystemOut.println("****provjeraRezolucije*********dh***" + dh);
        SystemOut.println("****provjeraRezolucije*********fw***" + fw);
        SystemOut.println("****provjeraRezolucije*********fh***" + fh);
        SystemOut.println("****provjeraRezolucije*********fh*12**" + ((int) (fh * 12)));
        if (opcija.equalsIgnoreCase("city")) {
            // The "city" option re-reads the real display mode, overriding any REZOLUCIJA value
            // from JSet.properties and the results computed above.
            dm = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getDisplayMode();

            w = dm.getWidth();
            h = dm.getHeight();

            SystemOut.println("****provjeraRezolucije*********w=" + w);
            SystemOut.println("****provjeraRezolucije*********h=" + h);
            SystemOut.println("****provjeraRezolucije*********w/h=" + (w / h));
            // Unlike the branch above, w / h here is integer division. 1920 / 1080 gives 1, so
            // only screens at least twice as wide as tall count as wide, and there is no 1024
            // check.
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
                // This local variable hides the static field baza, so reading BAZA here leaves
                // Procedure.baza unchanged.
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
                // Lists every schema whose name starts with the BAZA prefix (default "baza"), with
                // the highest name first.
                sql = "select SCHEMA_NAME from SCHEMATA " + " where SCHEMA_NAME like '" + baza + "%' order by SCHEMA_NAME desc";

                rs = st.executeQuery(sql);

                model = new CursorTableModel(rs);
            } catch (SQLException sx) {
                SystemOut.println("*************pronadjiBaze4");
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
            // Returns null on any SQL failure. The outer finally still runs connCloseAll on every
            // path.
            return null;
        } finally {
            SystemOut.println("*************pronadjiBaze6");
            ConnectionPool1.connCloseAll();
            SystemOut.println("*************baze");
        }
        return model;
    }

    public static CursorTableModel provjeriPristup(String aPristupSifra) {
        Connection conn = null;
        ResultSet rs = null;
        Statement st = null;
        String sql = "";
        CursorTableModel model;
        try {
            conn = ConnectionPool1.getPool().checkOut();
            try {
                // CURDATE() returns the database server's date as DANAS, next to each matching
                // access row.
                sql = "select baza_pristupna.pristup.*, CURDATE() DANAS from baza_pristupna.pristup "
                        + " where SIFRA = ? ";
                // access code is bound as a parameter, not concatenated into the SQL
                PreparedStatement ps = conn.prepareStatement(sql);
                // Assigned to st so the finally block closes the prepared statement.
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
            // Returns null on SQL failure rather than an empty model.
            return null;
        } finally {
            ConnectionPool1.connCloseAll();
            SystemOut.println("*************baze");
        }
        return model;

    }

    /**
     * Copies the staged pred_* values into the active *_preduzeca fields. Only the first five and
     * the last five string fields are trimmed, and those pred_* values must be non-null. pred_boja
     * is not copied, so boja_preduzeca keeps its value.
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
        // Outside version "B", entitet_preduzeca keeps whatever value it already had.
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            entitet_preduzeca = pred_entitet;
        }
        pdv_broj_preduzeca = pred_pdv_broj;
        opis1_preduzeca = pred_opis1;
        opis2_preduzeca = pred_opis2;
        opis3_preduzeca = pred_opis3;
        opis4_preduzeca = pred_opis4;
        opis5_preduzeca = pred_opis5;
        // The two parts are joined with no separator between them.
        opis_preduzeca = pred_opis1 + pred_opis2;
        vlasnik_preduzeca = pred_vlasnik.trim();
        serija_preduzeca = pred_serija.trim();
        webadresa_preduzeca = pred_webadresa.trim();
        apikey_preduzeca = pred_apikey.trim();
        gln_preduzeca = pred_gln.trim();
        gfs_preduzeca = pred_gfs;
        indikator_djelatnosti_preduzeca = pred_indikator_djelatnosti;
    }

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
    public static int kor_putnikOd = 0;
    public static String kor_vrstePromjene = "";
    public static int kor_putnikDo = 0;
    public static int kor_dokOd = 0;
    public static int kor_dokDo = 0;
    public static String kor_opis = "";
    public static boolean opckor_zirstampa1;
    public static boolean opckor_zirstampa2;
    public static boolean opckor_zirstampa3;
    public static boolean opckor_zirstampa4;
    public static boolean opckor_zirstampa5;
}
