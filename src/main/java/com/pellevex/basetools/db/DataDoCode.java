/*
 * Runs one SQL statement with positional parameters on a pooled connection, commits it and returns
 * true only when execute and commit both succeed. A connection that fails its validity check
 * before use is replaced by emptying the pool and checking out a new one. That event is still
 * recorded afterwards as a row in "greske". Failures are recorded the same way, by filling the
 * shared UnosFrame upis parameters with dodajUpis and then calling insertTab. Link-loss messages
 * also reset the pool, and crashed-table messages are handed to DataRepair.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.VezaSaServeromDialog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class DataDoCode {

    /**
     * Element i of params is bound to placeholder i+1; a null or empty list runs aKod as written.
     */
    public static boolean izvrsiKod(String aKod, ArrayList<Object> params) {

        // While Opcije.replikacija is set, nothing is executed, no connection is taken and false
        // is returned.
        if (Opcije.replikacija) {
            return false;
        }
        boolean result = false;
        Connection conn = null;
        // Stays "" until binding is done, so a failure in prepareStatement or setObject logs an
        // error row whose KOD is "izvrsiKod []:".
        String sql = "";
        boolean konekcijaValidna = true;
        PreparedStatement ps = null;
        try {
            conn = ConnectionPool.getPool().checkOut();
            // A timeout of 0 means no time limit on the check. An invalid connection shows the
            // dialog, empties the whole pool and takes a new connection. konekcijaValidna stays
            // false, so the finally block logs a row even if the retried statement then succeeds.
            if (!conn.isValid(0)) {
                System.err.println("PRVA REKONEKCIJA conn.isValid(0) " + conn.isValid(0));
                konekcijaValidna = false;
                new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2).execute();
                conn.close();
                ConnectionPool.getPool().connCloseAll();
                conn = ConnectionPool.getPool().checkOut();
            }
            ps = conn.prepareStatement(aKod);

            if (params != null && params.size() > 0) {
                for (int i = 0; i < params.size(); i++) {
                    ps.setObject((i + 1), params.get(i));
                }
            }
            sql = aKod;
            SystemOut.println("izvrsiKod >>" + sql);
            SystemOut.println("izvrsiKod >>" + ps.toString());
            ps.execute();

            // The commit runs only after execute returns; an exception from either skips result =
            // true, so the method returns false.
            conn.commit();
            if (ps.getWarnings() != null) {
                SystemOut.println("DataDoCode -Warnings: " + ps.getWarnings() + " - code: " + ps.toString());
            }
            result = true;
        } catch (SQLException sx) {
            // Errors whose text contains "pom_komt" are not printed to stderr, but they are still
            // written to "greske" below.
            if (!sx.toString().contains("pom_komt")) {
                System.err.println("izvrsiKod [" + aKod + "]:");
                System.err.println(sx);
            }

            // Connection loss is detected only by matching these substrings in the exception text.
            if (sx.toString().contains("Communications link failure")
                    || sx.toString().contains("Connection.close()")
                    || sx.toString().contains("connection closed"))
            {
                new VezaSaServeromDialog(UnosFrame.application.getMainFrame()).execute();
                UnosFrame.isprazniParametreUslovaIUpisa();
                try {
                    ConnectionPool.getPool().connCloseAll();
                    conn = ConnectionPool.getPool().checkOut();
                } catch (SQLException sx1) {

                    result = false;
                    System.err.println("REKONEKCIJA [DataDoCode]:");
                    System.err.println(sx1);

                } finally {
                    SystemOut.println("conn != null " + (conn != null));
                    if (conn != null) {
                        // conn is checked in here and then nulled, so the outer finally does not
                        // check it in a second time and instead clears the shared parameters.
                        ConnectionPool.getPool().checkIn(conn);
                        conn = null;
                        UnosFrame.dodajUpis("DATUM", new Date());
                        // A message longer than 200 characters is cut to its first 199, e.g. a
                        // 250-character text keeps characters 0 to 198.
                        UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : ("" + sx));
                        UnosFrame.dodajUpis("PROGRAM", "" + Opcije.aplikacija + ": DataDoCode.izvrsiKod");
                        // SQL up to 200 characters is stored wrapped as "izvrsiKod [sql]:"; longer
                        // SQL is stored as its first 199 characters without the wrapper.
                        UnosFrame.dodajUpis("KOD", sql != null && sql.length() > 200 ? sql.substring(0, 199) : new StringBuilder("izvrsiKod [").append(sql).append("]:").toString());
                        UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                        UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                        UnosFrame.insertTab("greske", false);
                    }
                }

            } else {
                UnosFrame.isprazniParametreUslovaIUpisa();
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", ("" + sx.getMessage()).length() > 200 ? ("" + sx.getMessage()).substring(0, 199) : ("" + sx.getMessage()));
                UnosFrame.dodajUpis("PROGRAM", "" + Opcije.aplikacija + ": DataDoCode.izvrsiKod");
                UnosFrame.dodajUpis("KOD", sql.length() > 200 ? sql.substring(0, 199) : new StringBuilder("izvrsiKod [").append(sql).append("]:").toString());
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                UnosFrame.insertTab("greske", false);

                // The error row is written first; only then is the table named in the message
                // passed to DataRepair.
                if (sx.toString().contains("is marked as crashed")
                        || sx.toString().contains("Incorrect key file for table")) {

                    DataRepair.repairTableFromException(sx.toString());
                }

            }

        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                    System.err.println(e);
                }
            }
            // When the reconnect path has already returned and nulled conn, this branch only
            // clears the shared UnosFrame parameters.
            if (conn != null) {
                ConnectionPool.getPool().checkIn(conn);
            } else {
                UnosFrame.isprazniParametreUslovaIUpisa();
            }

            // The logged row reports that the initial connection was invalid, independent of the
            // returned result.
            if (!konekcijaValidna) {
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa serverom");
                UnosFrame.dodajUpis("PROGRAM", "" + Opcije.aplikacija + ": DataDoCode.izvrsiKod");
                UnosFrame.dodajUpis("KOD", sql.length() > 200 ? sql.substring(0, 199) : sql);
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                UnosFrame.insertTab("greske", false);
            }
        }
        return result;

    }

    /**
     * Runs a statement that has no placeholders.
     */
    public static boolean izvrsiKod(String aKod) {
        return izvrsiKod(aKod, null);
    }
}
