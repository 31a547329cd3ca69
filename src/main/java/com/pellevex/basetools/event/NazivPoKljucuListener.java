/*
 * Looks up one column value for the code typed in a text field each time that field loses focus,
 * and hands the value to a companion target. Each constructor builds a fixed parameterized select
 * whose where clause is an optional chain of "field=? and " conditions followed by the code
 * column. reakcija reads the field, procitajNazivZa runs the query on a pooled connection, and the
 * result fills a JTextField, becomes a Color, or replaces txtNaziv itself. SQL failures and
 * invalid connections are written as rows to the greske table through the parameters UnosFrame
 * accumulates. The static methods attach, detach or fire listeners of exactly this class on a
 * field.
 */
package com.pellevex.basetools.event;

import com.pellevex.basetools.db.ConnectionPool;
import com.pellevex.basetools.db.DataRepair;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.VezaSaServeromDialog;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Objects;

import javax.swing.JTextField;

/**
 * Only focusLost is overridden, so focus gain does nothing.
 */
public class NazivPoKljucuListener extends FocusAdapter {

    private JTextField txtSifra;
    /**
     * Either a JTextField to fill, a Color replaced by an Integer result, or anything else, in
     * which case reakcija overwrites this field with the raw result.
     */
    private Object txtNaziv;
    private String sqlCommand;
    /**
     * Every piece ends in "and " so the code condition can follow directly; its placeholders must
     * match SlozeniUslovVrijednost in count and order, because procitajNazivZa binds those values
     * first and the code last.
     */
    private String SlozeniUslov;
    /**
     * Stays null in the first constructor when no table case matches; procitajNazivZa reads it
     * only when SlozeniUslov is non-empty.
     */
    private Object[] SlozeniUslovVrijednost;

    public NazivPoKljucuListener(JTextField aTxtSifra, Object aTxtNaziv,
            String aTabela, String aSifra, String aNaziv) {
        txtSifra = aTxtSifra;
        txtNaziv = aTxtNaziv;
        // Cyan marks fields that carry a lookup; povezi sets it again after construction.
        txtSifra.setBackground(Color.CYAN);
        SlozeniUslov = "";
        // Null column names fall back to SIFRA for the code and NAZIV for the looked-up value.
        aSifra = aSifra != null ? aSifra : "SIFRA";
        aNaziv = aNaziv != null ? aNaziv : "NAZIV";

        // !!!!!!!!!!!!!!!!!OVO TREBA NA NEKI NACIN OMOGUCITI IZ APLIKACIJE
        if ((aTabela.equalsIgnoreCase("KOMT") && Opcije.komtpred)
                || (aTabela.equalsIgnoreCase("GRUPA") && Opcije.grupapred)
                || (aTabela.equalsIgnoreCase("NOMEN") && Opcije.nomenpred)
                || (aTabela.equalsIgnoreCase("PODGRUPA") && Opcije.podgrupapred)
                || (aTabela.equalsIgnoreCase("TROSAK") && Opcije.trosakpred)
                || (aTabela.equalsIgnoreCase("KONT") && Opcije.kontpred)
                || (aTabela.equalsIgnoreCase("ORG") && Opcije.orgpred)
                || (aTabela.equalsIgnoreCase("MESEC") && Opcije.mesecpred)
                || (aTabela.equalsIgnoreCase("FAZA") && Opcije.nomenpred) // ISTI KAO
                // NOMEN:(
                        || (aTabela.equalsIgnoreCase("JED") && Opcije.jedpred)
                || (aTabela.equalsIgnoreCase("AMOR") && Opcije.amorpred)
                || (aTabela.equalsIgnoreCase("OSNOVNA") && Opcije.osnovnapred)
                || (aTabela.equalsIgnoreCase("POS") && Opcije.pospred)
                || (aTabela.equalsIgnoreCase("LOKACIJA") && Opcije.lokacijapred)
                || (aTabela.equalsIgnoreCase("UVEC") && Opcije.uvecpred)
                || aTabela.equalsIgnoreCase("MJESTO_TROSKA")
                || aTabela.equalsIgnoreCase("VRSTA")
                || (aTabela.equalsIgnoreCase("NOMENOPIS") && Opcije.nomenpred)
                || aTabela.equalsIgnoreCase("SKLA")
                || (aTabela.equalsIgnoreCase("PREVOZ") && Opcije.prevozpred)
                || aTabela.equalsIgnoreCase("RADNICI")
                || aTabela.equalsIgnoreCase("ISPLATA")
                || aTabela.equalsIgnoreCase("OBUSTAVA")
                || aTabela.equalsIgnoreCase("RADNOMESTO")
                || aTabela.equalsIgnoreCase("KREDITA")
                || aTabela.equalsIgnoreCase("DOD_STAZ")
                || aTabela.equalsIgnoreCase("KATEGOPER")
                || (Opcije.aplikacija.equalsIgnoreCase("LD") && aTabela.equalsIgnoreCase("ORG"))
                || (Opcije.aplikacija.equalsIgnoreCase("LD") && aTabela.equalsIgnoreCase("RJ"))
                || (Opcije.aplikacija.equalsIgnoreCase("KADROVI") && aTabela.equalsIgnoreCase("ORG"))
                || (Opcije.aplikacija.equalsIgnoreCase("KADROVI") && aTabela.equalsIgnoreCase("RJ"))) {
            // POSEBNA PROVJERA ZA PREDUZECE I PRAVO SA SKALDISTEM
            SlozeniUslov = " SIFRAP=? and ";
            // The company code is the only bound value here; strings appended from Procedure below
            // are inserted as they are, so they must add no placeholders of their own.
            SlozeniUslovVrijednost = new Object[]{Procedure.sifra_preduzeca};
            if (aTabela.equalsIgnoreCase("SKLA")) {
                SlozeniUslov += Procedure.kor_skladista;
            }
            // For SKLA, unless ovlascenje is 4, rows with OZNAKA 'C' are excluded.
            if (aTabela.equalsIgnoreCase("SKLA") && Procedure.ovlascenje != 4) {
                SlozeniUslov = SlozeniUslov + " OZNAKA<>'C' AND ";
            }
            // POSEBNA PROVJERA ZA RJ KOJI SU DOSTUPNI ZA ROLU IZ PIRAMIDE
            if (Opcije.aplikacija.equalsIgnoreCase("KADROVI") && Dodatak.piramida()) {
                // Reached for RJ or ORG only if the large condition already matched them, and only
                // under KADROVI when Dodatak.piramida() is true.
                if (aTabela.equalsIgnoreCase("RJ")) {
                    SlozeniUslov += Procedure.kor_skladista;
                }
                if (aTabela.equalsIgnoreCase("ORG")) {
                    SlozeniUslov += Procedure.kor_vrstePromjene;
                }
            }
            // BEZ SIFRE PREDUZECA NA VRSTA TABELI
            if (aTabela.equalsIgnoreCase("VRSTA")) {
                // VRSTA drops the company condition entirely, so with no values the code binds at
                // position 1.
                SlozeniUslovVrijednost = new Object[0];
                SlozeniUslov = Procedure.kor_vrstePromjene;
            }
        }

        // Example: table "KOMT" with Opcije.komtpred true and null column names gives "select
        // NAZIV from komt where  SIFRAP=? and SIFRA=?"; only the table name is lowercased.
        sqlCommand = "select " + aNaziv + " from " + aTabela.toLowerCase()
                + " where " + SlozeniUslov + aSifra + "=?";
    }

    public NazivPoKljucuListener(JTextField aTxtSifra, Object aTxtNaziv,
            String aTabela, String aSifra, String aNaziv, String aUslovPolje,
            Object aUslovVrijednost) {
        txtSifra = aTxtSifra;
        txtNaziv = aTxtNaziv;
        txtSifra.setBackground(Color.CYAN);
        SlozeniUslov = "";
        aSifra = aSifra != null ? aSifra : "SIFRA";
        aNaziv = aNaziv != null ? aNaziv : "NAZIV";

        // Example: aUslovPolje "GODINA" gives the prefix "GODINA=? and ". A JTextField value is
        // read again at every query, not at construction.
        SlozeniUslov = aUslovPolje + "=? and ";
        SlozeniUslovVrijednost = new Object[]{aUslovVrijednost};
        sqlCommand = "select " + aNaziv + " from " + aTabela.toLowerCase()
                + " where " + SlozeniUslov + aSifra + "=?";
    }

    public NazivPoKljucuListener(JTextField aTxtSifra, Object aTxtNaziv,
            String aTabela, String aSifra, String aNaziv, String[] aUslovPolja,
            Object[] aUslovVrijednosti) {
        txtSifra = aTxtSifra;
        txtNaziv = aTxtNaziv;
        txtSifra.setBackground(Color.CYAN);
        SlozeniUslov = "";
        aSifra = aSifra != null ? aSifra : "SIFRA";
        aNaziv = aNaziv != null ? aNaziv : "NAZIV";
        // aUslovPolja and aUslovVrijednosti must have the same length and order; an empty array
        // leaves SlozeniUslov empty and the code binds at position 1.
        for (int i = 0; i < aUslovPolja.length; i++) {
            SlozeniUslov += aUslovPolja[i] + "=? and ";
        }
        // The caller's array is kept by reference, so later changes to it show up in later
        // queries.
        SlozeniUslovVrijednost = aUslovVrijednosti;
        sqlCommand = "select " + aNaziv + " from " + aTabela.toLowerCase()
                + " where " + SlozeniUslov + aSifra + "=?";
    }

    @Override
    public void focusLost(FocusEvent aEvent) {
        // Every focus loss runs a database query, even when the text has not changed.
        reakcija();
    }

    private void reakcija() {
        // Surrounding spaces are dropped before the code is used as a parameter.
        String sifra = txtSifra.getText().trim();
        if (txtNaziv instanceof JTextField) {
            JTextField txtZaNatpis = (JTextField) txtNaziv;
            // A SQL NULL column comes back as null and is shown as an empty string; the caret at 0
            // keeps the start of long text visible.
            String natpis = Objects.toString(procitajNazivZa(sifra), "").trim();
            txtZaNatpis.setText(natpis);
            txtZaNatpis.setCaretPosition(0);
        } else if (txtNaziv instanceof Color) {
            Object vrijednost = procitajNazivZa(sifra);
            // Only an Integer result changes the color, using its low 24 bits as RGB; any other
            // result leaves the old color in place.
            if (vrijednost instanceof Integer) {
                txtNaziv = new Color((Integer) vrijednost);
            }
        } else {
            // The result replaces the target, so the next lookup again takes this branch unless
            // the result is a JTextField or Color.
            txtNaziv = procitajNazivZa(sifra);
        }
    }

    private Object procitajNazivZa(String aSifra) {
        // Stays "" when no row matches or when the query fails.
        Object result = "";
        Connection conn = null;
        boolean konekcijaValidna = true;
        PreparedStatement pstt = null;
        ResultSet rset = null;
        // An empty field is queried with a single space instead of an empty string.
        if (aSifra.length() == 0) {
            aSifra = " ";
        }

        try {
            conn = ConnectionPool.getPool().checkOut();
            // A timeout of 0 means no time limit on the check. On failure a dialog is shown, the
            // whole pool is closed and a fresh connection is checked out; konekcijaValidna makes
            // finally log an error row even if the query then succeeds.
            if (!conn.isValid(0)) {
                System.err.println("PRVA REKONEKCIJA conn.isValid(0) " + conn.isValid(0));
                konekcijaValidna = false;
                (new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2)).execute();
                conn.close();
                ConnectionPool.getPool().connCloseAll();
                conn = ConnectionPool.getPool().checkOut();
            }
            pstt = conn.prepareStatement(sqlCommand);
            int i = 0;
            if (SlozeniUslov.length() > 0) {
                // Extra values take positions 1 to n; a JTextField contributes its current trimmed
                // text.
                for (i = 0; i < SlozeniUslovVrijednost.length; i++) {
                    if (SlozeniUslovVrijednost[i] instanceof JTextField) {
                        pstt.setObject(i + 1, ((JTextField) SlozeniUslovVrijednost[i]).getText().trim());
                    } else {
                        pstt.setObject(i + 1, SlozeniUslovVrijednost[i]);
                    }
                }
                // The code always goes at position n+1; for example, with two extra values it
                // binds at 3.
                pstt.setString(SlozeniUslovVrijednost.length > 0 ? i + 1 : i + 1, aSifra);
            } else {
                pstt.setString(1, aSifra);
            }
            SystemOut.println("run NpK: " + pstt.toString());
            rset = pstt.executeQuery();
            // Only the first row is used; any further rows are ignored.
            if (rset.next()) {
                result = rset.getObject(1);
            }

            // The read ends with a commit on the pooled connection before it is returned.
            conn.commit();
            rset.close();
            pstt.close();
        } catch (SQLException sx) {
            System.err.println("Greška: NazivPoKljucuListener[" + aSifra + "]:");
            System.err.println(sx);
            // Connection loss is recognized only by these phrases in the exception text.
            if (sx.toString().contains("Communications link failure")
                    || sx.toString().contains("Connection.close()")
                    || sx.toString().contains("connection closed")) {
                // After the dialog the pool is reset and a new connection is checked out only to
                // log the error, then checked in and set to null so finally does not check it in
                // twice.
                new VezaSaServeromDialog(UnosFrame.application.getMainFrame()).execute();
                UnosFrame.isprazniParametreUslovaIUpisa();
                try {
                    ConnectionPool.getPool().connCloseAll();
                    conn = ConnectionPool.getPool().checkOut();
                } catch (SQLException sx1) {
                    System.err.println("REKONEKCIJA [NazivPoKljucuListener]:");
                    System.err.println(sx1);
                } finally {
                    SystemOut.println("conn != null " + (conn != null));
                    if (conn != null) {
                        ConnectionPool.getPool().checkIn(conn);
                        conn = null;
                        UnosFrame.dodajUpis("DATUM", new Date());
                        // Messages longer than 200 characters keep their first 199; for example, a
                        // 250-character message is stored as 199 characters.
                        UnosFrame.dodajUpis("PORUKA", new StringBuilder().append(sx).toString().length() > 200 ? new StringBuilder().append(sx).toString().substring(0, 199) : new StringBuilder().append(sx).toString());
                        UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": NazivPoKljucuListener");
                        // KOD holds the first 199 characters of the SQL only when it exceeds 200
                        // characters, otherwise a label carrying the code.
                        UnosFrame.dodajUpis("KOD", (sqlCommand != null && sqlCommand.length() > 200) ? sqlCommand.substring(0, 199) : "NazivPoKljucuListener[" + aSifra + "]:");
                        UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                        UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        UnosFrame.insertTab("greske", false);
                    }
                }
            } else {
                // Other errors clear the pending parameters first so the error row holds only
                // these values.
                UnosFrame.isprazniParametreUslovaIUpisa();
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", new StringBuilder().append(sx).toString().length() > 200 ? new StringBuilder().append(sx).toString().substring(0, 199) : new StringBuilder().append(sx).toString());
                UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": NazivPoKljucuListener");
                UnosFrame.dodajUpis("KOD", (sqlCommand != null && sqlCommand.length() > 200) ? sqlCommand.substring(0, 199) : "NazivPoKljucuListener[" + aSifra + "]:");
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                UnosFrame.insertTab("greske", false);
                // Crashed or bad-key table messages are passed to DataRepair with the full
                // exception text.
                if (sx.toString().contains("is marked as crashed") || sx.toString().contains("Incorrect key file for table")) {
                    DataRepair.repairTableFromException(sx.toString());
                }
            }
        } finally {
            try {
                // Under JDBC, closing an already closed ResultSet or Statement has no effect, so
                // these closes also cover the path where the try body closed them.
                if (rset != null) {
                    rset.close();
                }
                if (pstt != null) {
                    pstt.close();
                }
            } catch (SQLException sx2) {
                System.err.println(sx2);
            }
            if (conn != null) {
                ConnectionPool.getPool().checkIn(conn);
            } else {
                // With no connection left, pending UnosFrame parameters are cleared instead.
                UnosFrame.isprazniParametreUslovaIUpisa();
            }

            if (!konekcijaValidna) {
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa serverom");
                UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": NazivPoKljucuListener");
                UnosFrame.dodajUpis("KOD", (sqlCommand != null && sqlCommand.length() > 200) ? sqlCommand.substring(0, 199) : "NazivPoKljucuListener[" + aSifra + "]:");
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                UnosFrame.insertTab("greske", false);
            }
        }
        return result;
    }

    /**
     * Repeated calls add more listeners, and each of them queries on every focus loss.
     */
    public static void povezi(JTextField aTxtSifra, Object aTxtNaziv,
            String aTabela, String aSifra, String aNaziv) {
        aTxtSifra.addFocusListener(new NazivPoKljucuListener(aTxtSifra, aTxtNaziv, aTabela, aSifra, aNaziv));
        aTxtSifra.setBackground(Color.CYAN);
    }

    public static void povezi(JTextField aTxtSifra, Object aTxtNaziv,
            String aTabela, String aSifra, String aNaziv, String aUslovPolje,
            Object aUslovVrijednost) {
        aTxtSifra.addFocusListener(new NazivPoKljucuListener(aTxtSifra, aTxtNaziv, aTabela, aSifra, aNaziv, aUslovPolje, aUslovVrijednost));
        aTxtSifra.setBackground(Color.CYAN);
    }

    public static void povezi(JTextField aTxtSifra, Object aTxtNaziv,
            String aTabela, String aSifra, String aNaziv, String aUslovPolje,
            Object aUslovVrijednost, boolean aRazveziStari) {
        // Removes one earlier listener of this class before the new one is added.
        if (aRazveziStari) {
            NazivPoKljucuListener.razvezi(aTxtSifra);
        }
        aTxtSifra.addFocusListener(new NazivPoKljucuListener(aTxtSifra, aTxtNaziv, aTabela, aSifra, aNaziv, aUslovPolje, aUslovVrijednost));
        aTxtSifra.setBackground(Color.CYAN);
    }

    /**
     * Scans from the end and removes only the last listener whose class is exactly this one;
     * subclasses are skipped, and break limits it to one per call.
     */
    public static void razvezi(JTextField aControl) {
        FocusListener[] list = aControl.getFocusListeners();
        //ovo je radi sigurnosti da je natpis bas ona posebna vrsta listenera
        for (int i = list.length - 1; i >= 0; i--) {
            if (NazivPoKljucuListener.class.equals(list[i].getClass())) {
                aControl.removeFocusListener(list[i]);
                break;
            }
        }
    }

    /**
     * Runs the lookup for every attached listener of this class, last first, without a focus
     * event.
     */
    public static void odreagujZa(JTextField aControl) {
        FocusListener[] list = aControl.getFocusListeners();
        //ovo je radi sigurnosti da se uzme bas ona posebna vrsta listenera
        for (int i = list.length - 1; i >= 0; i--) {
            if (NazivPoKljucuListener.class.equals(list[i].getClass())) {
                ((NazivPoKljucuListener) list[i]).reakcija();
            }
        }
    }
}
