/*
 * Opens and caches one JDBC connection per server key, with settings read from the server_host
 * table for the current company or registered by the caller. A key starting with ORACLE selects
 * the Oracle driver and URL form, MSSQL selects SQL Server, and any other key MySQL. Connections
 * are opened with auto-commit off and reused until closeConnection removes them. All public
 * methods are synchronized on the class, so the two shared maps and the load flag change under one
 * lock.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ServerHostConnection {

    /**
     * A key must have settings here before a new connection can be opened for it.
     */
    private final static HashMap<String, ParametriKonekcije> parametriKonekcijeServera = new HashMap<>(50);
    /**
     * getConnection returns an entry from here without checking whether the connection is still
     * usable.
     */
    private final static HashMap<String, Connection> konekcije = new HashMap<>(50);
    private static boolean serverHostUcitan = false;

    /**
     * Returns the cached connection or opens one from the loaded settings; returns null when the
     * key has no settings or the attempt throws SQLException.
     */
    public static synchronized Connection getConnection(String aServer) {

        Connection dbConnection = null;

        String db_driver = aServer.startsWith("ORACLE") ? "oracle.jdbc.OracleDriver"
                : aServer.startsWith("MSSQL") ? "com.microsoft.sqlserver.jdbc.SQLServerDriver" : "com.mysql.jdbc.Driver";

        if (!konekcije.isEmpty() && konekcije.get(aServer) != null) {
            dbConnection = konekcije.get(aServer);
        } else {
            ucitajParametreServera();
            ParametriKonekcije vrednosti = parametriKonekcijeServera.get(aServer);

            if (vrednosti != null) {

                try {
                    // A missing driver class is only logged; the connection attempt still runs and
                    // relies on DriverManager finding a driver.
                    Class.forName(db_driver);
                } catch (ClassNotFoundException e) {
                    SystemOut.println("--" + e.getMessage());
                }

                try {
                    dbConnection = DriverManager.getConnection(vrednosti.dbUrl, vrednosti.dbUser, vrednosti.dbPassword);
                    // With auto-commit off, work on this connection is not persisted until the
                    // caller commits.
                    dbConnection.setAutoCommit(false);

                    konekcije.put(aServer, dbConnection);
                } catch (SQLException e) {
                    System.err.println("SQLException---" + e.getMessage());
                }

            }
        }
        return dbConnection;
    }

    /**
     * Same lookup and open sequence as the one-argument form, but it does not load server_host and
     * logs progress markers through SystemOut.
     */
    public static synchronized Connection getConnection(String aServer, ParametriKonekcije parametri) {

        // Registers the parameters before anything else. Other keys are still loaded from
        // server_host on demand. An already cached connection is still
        // returned even if these parameters differ.
        parametriKonekcijeServera.put(aServer, parametri);
        SystemOut.println("getConnection 1 ");
        Connection dbConnection = null;

        String db_driver = aServer.startsWith("ORACLE") ? "oracle.jdbc.OracleDriver"
                : aServer.startsWith("MSSQL") ? "com.microsoft.sqlserver.jdbc.SQLServerDriver" : "com.mysql.jdbc.Driver";

        if (!konekcije.isEmpty() && konekcije.get(aServer) != null) {

            dbConnection = konekcije.get(aServer);
        } else {

            SystemOut.println("getConnection 2 ");
            ParametriKonekcije parametriKonekcije = parametriKonekcijeServera.get(aServer);

            if (parametriKonekcije != null) {
                SystemOut.println("getConnection 3 ");
                try {
                    Class.forName(db_driver);
                } catch (ClassNotFoundException e) {
                    SystemOut.println("--" + e.getMessage());
                }

                try {
                    dbConnection = DriverManager.getConnection(parametriKonekcije.dbUrl, parametriKonekcije.dbUser, parametriKonekcije.dbPassword);
                    dbConnection.setAutoCommit(false);

                    konekcije.put(aServer, dbConnection);
                } catch (SQLException e) {
                    System.err.println("SQLException---" + e.getMessage());
                }

            }
        }
        return dbConnection;
    }

    public static synchronized void closeConnection(String aServer) {
        if (konekcije.get(aServer) != null) {
            try {
                konekcije.get(aServer).close();
                // The entry is removed only after close succeeds; if close throws, the stack trace
                // is printed and the connection stays cached.
                konekcije.remove(aServer);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The connection must be one held in the cache, found by equals; otherwise findFirst().get()
     * throws NoSuchElementException.
     */
    public static synchronized void closeConnection(Connection aConnection) {
        closeConnection(
                konekcije.entrySet().stream().filter(val -> val.getValue().equals(aConnection)).map(Map.Entry::getKey).findFirst().get()
        );
    }

    /**
     * If close fails the entry stays cached, so the same connection is returned; otherwise the
     * result can be null, as in getConnection.
     */
    public static synchronized Connection reconnectConnection(Connection aConnection) {
        String server = konekcije.entrySet().stream().filter(val -> val.getValue().equals(aConnection)).map(Map.Entry::getKey).findFirst().get();
        closeConnection(server);
        return getConnection(server);
    }

    private static void ucitajParametreServera() {
        if (serverHostUcitan) {
            return;
        }

        long pocetak = System.currentTimeMillis();
        // Rows are filtered by Procedure.sifra_preduzeca at load time, and this class never resets
        // the flag, so a later change of that code does not reload the settings.
        String upit = "SELECT * FROM server_host where SIFRAP=" + Procedure.sifra_preduzeca;
        CursorTableModel kursor = DataCollector.vratiKursorZa(upit, null);

        for (int i = 0; i < kursor.getRowCount(); i++) {
            ParametriKonekcije parametri = new ParametriKonekcije();
            String server = kursor.getStringAtCol(i, "SERVER");
            parametri.host = kursor.getStringAtCol(i, "HOST");
            parametri.port = kursor.getStringAtCol(i, "PORT");
            parametri.baza = kursor.getStringAtCol(i, "BAZA");
            parametri.dbUrl = (server.startsWith("ORACLE") ? "jdbc:oracle:thin:@" : server.startsWith("MSSQL") ? "jdbc:sqlserver://" : "jdbc:mysql://") +
                    parametri.host + ":" + parametri.port + (server.startsWith("ORACLE") ? ":" + parametri.baza
                            : server.startsWith("MSSQL") ? ";databaseName=" + parametri.baza
                            : "/" + parametri.baza + "?useUnicode=yes&characterEncoding=UTF-8");
            parametri.dbUser = kursor.getStringAtCol(i, "USERNAME");
            parametri.dbPassword = kursor.getStringAtCol(i, "PASSWORD");
            // A row whose SERVER equals a key registered through the two-argument getConnection
            // replaces those settings.
            parametriKonekcijeServera.put(server, parametri);
        }
        // With no rows the flag stays false, so each getConnection for an uncached key queries
        // server_host again.
        serverHostUcitan = kursor.getRowCount() > 0;

        SystemOut.println("Punjenje server_host u parametriKonekcijeServera: " + (System.currentTimeMillis() - pocetak) + " ms");
    }

}
