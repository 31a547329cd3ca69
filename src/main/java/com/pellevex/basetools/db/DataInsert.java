/*
 * Writes one row of a named table by column name, either inserting it or updating the row that
 * matches equality conditions, and can add one binary stream column. The overloads only fix the
 * flags and pass on to the twelve-argument unesiPolja. That method first runs a one-row select
 * over the conditions. It then builds an insert or update statement and binds, in order, the write
 * values, the optional stream and the condition values. Connections come from ConnectionPool
 * unless the caller supplies one, which is never checked back in. Failures are logged as rows in
 * "greske" through UnosFrame's shared upis parameters, except when the target table is "greske"
 * itself.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.VezaSaServeromDialog;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class DataInsert {


    /**
     * Inserts only when no row matches the conditions; if a row exists it is left unchanged and
     * true is returned.
     */
    public static boolean unesiNovaPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje,
            ArrayList<Object> paramsUslovVrijednost, ArrayList<String> paramsUpisPolje,
            ArrayList<Object> paramsUpisVrijednost) {
        return unesiPolja(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost, true, false, "", null, 0);
    }

    /**
     * Updates the matching row only: when no row matches, the conditions are printed and false is
     * returned, and no insert is made.
     */
    public static boolean izmjeniPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje,
            ArrayList<Object> paramsUslovVrijednost, ArrayList<String> paramsUpisPolje,
            ArrayList<Object> paramsUpisVrijednost) {
        return unesiPolja(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost, true, true, true, "", null, 0, null);
    }

    /**
     * Same update-only behaviour, but it runs on the caller's connection, which stays open and is
     * not returned to the pool.
     */
    public static boolean izmjeniPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje,
            ArrayList<Object> paramsUslovVrijednost, ArrayList<String> paramsUpisPolje,
            ArrayList<Object> paramsUpisVrijednost, Connection aConnection) {
        return unesiPolja(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost, true, true, true, "", null, 0, aConnection);
    }

    /**
     * With aIzmjeniAkoPostoji true, an existing row is updated and a missing one inserted; with
     * false, the existence check is skipped and an insert is always attempted.
     */
    public static boolean unesiPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje,
            ArrayList<Object> paramsUslovVrijednost, ArrayList<String> paramsUpisPolje,
            ArrayList<Object> paramsUpisVrijednost, boolean aIzmjeniAkoPostoji) {
        return unesiPolja(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost, aIzmjeniAkoPostoji, true, "", null, 0);
    }

    /**
     * Same as the previous overload, run on the caller's connection.
     */
    public static boolean unesiPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje,
            ArrayList<Object> paramsUslovVrijednost, ArrayList<String> paramsUpisPolje,
            ArrayList<Object> paramsUpisVrijednost, boolean aIzmjeniAkoPostoji, Connection aConnection) {
        return unesiPolja(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost, aIzmjeniAkoPostoji, true, false, "", null, 0, aConnection);
    }

    /**
     * Updates the row if one matches, otherwise inserts it.
     */
    public static boolean unesiPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje,
            ArrayList<Object> paramsUslovVrijednost, ArrayList<String> paramsUpisPolje,
            ArrayList<Object> paramsUpisVrijednost) {
        return unesiPolja(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost, true, true, "", null, 0);
    }

    /**
     * Like the flag variant, plus a binary column aPolje filled from aFile with aDuzina bytes
     * whenever aDuzina is nonzero.
     */
    public static boolean unesiPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje,
            ArrayList<Object> paramsUslovVrijednost, ArrayList<String> paramsUpisPolje,
            ArrayList<Object> paramsUpisVrijednost, boolean aIzmjeniAkoPostoji, String aPolje,
            FileInputStream aFile, int aDuzina) {
        return unesiPolja(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost, aIzmjeniAkoPostoji, true, aPolje, aFile, aDuzina);
    }

    /**
     * @param aIzmjeniAkoPostoji da li da u slucaju postojanja zapisa izvrsi
     * njegovo azuriranje
     * @param aPrekiniRadnjuAkoPostoji da li da izvrsi upis u slucaju da
     * aIzmjeniAkoPostoji je true a postoji sa zadatim parametrima zapis
     */
    public static boolean unesiPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje,
            ArrayList<Object> paramsUslovVrijednost, ArrayList<String> paramsUpisPolje,
            ArrayList<Object> paramsUpisVrijednost, boolean aIzmjeniAkoPostoji, boolean aPrekiniRadnjuAkoPostoji,
            String aPolje, FileInputStream aFis, int aDuzina) {
        // Calls the full method with samoIzmjena false and a connection taken from the pool.
        return unesiPolja(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost, aIzmjeniAkoPostoji, aPrekiniRadnjuAkoPostoji, false, aPolje, aFis, aDuzina, null);
    }

    /**
     * paramsUslovPolje/paramsUslovVrijednost and paramsUpisPolje/paramsUpisVrijednost are parallel
     * lists. A nonzero aDuzina adds column aPolje bound to aFis. Returns true when the row was
     * written, or when a row exists and the flags say nothing is to be done. Otherwise, including
     * when replication is on, it returns false.
     */
    public static boolean unesiPolja(String aNazivTabele, ArrayList<String> paramsUslovPolje,
            ArrayList<Object> paramsUslovVrijednost, ArrayList<String> paramsUpisPolje,
            ArrayList<Object> paramsUpisVrijednost, boolean aIzmjeniAkoPostoji, boolean aPrekiniRadnjuAkoPostoji, boolean aSamoIzmjena,
            String aPolje, FileInputStream aFis, int aDuzina, Connection aConnection) {

        if (Opcije.replikacija) {
            return false;
        }
        FileInputStream fis = aFis;
        boolean result = false;
        boolean izmjeniAkoPostoji = aIzmjeniAkoPostoji;
        boolean prekiniRadnjuAkoPostoji = aPrekiniRadnjuAkoPostoji;
        boolean samoIzmjena = aSamoIzmjena;
        Connection conn = aConnection;
        String sql = null;
        ResultSet rset = null;
        PreparedStatement ps = null;
        String aUslov = "";
        String aUpis = "";
        int duzina = aDuzina;
        String aUpitnici = "";
        int brojac = 0;
        boolean konekcijaValidna = true;

        // Fields [A, B] give " where A = ? and B = ? ". With no condition fields there is no where
        // clause, so the select reads any one row of the table and an update would touch every
        // row.
        if (paramsUslovPolje != null && paramsUslovPolje.size() > 0) {
            aUslov = " where ";

            for (int i = 0; i < paramsUslovPolje.size(); i++) {
                aUslov += paramsUslovPolje.get(i) + (i + 1 < paramsUslovPolje.size() ? " = ? and " : " = ? ");
            }
        }
        try {
            
            // A caller-supplied connection is used as given; only a null one is taken from the
            // pool.
            if (conn == null)  conn = ConnectionPool.getPool().checkOut();
              
                       
            // On an invalid connection, a caller's connection is re-created through DataLink,
            // while a pooled one causes the whole pool to be emptied and refilled. Either way,
            // konekcijaValidna = false makes the finally block log the event.
            if (!conn.isValid(0)) {                
                System.err.println("PRVA REKONEKCIJA conn.isValid(0) " + conn.isValid(0));
                konekcijaValidna = false;
                new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2).execute();
                if (aConnection != null) {
                    conn = DataLink.reconnectConnection(aConnection);
                } else {                   
                    conn.close();
                    ConnectionPool.getPool().connCloseAll();
                    conn = ConnectionPool.getPool().checkOut();
                }
            }
            
            // The driver name selects the row-limit syntax. A "Microsoft" driver gives "select TOP
            // 1 A from T where A = ?", others give "select A from T where A = ? limit 1". Only the
            // first condition column is read, because only the existence of a row matters.
            String driverName = conn.getMetaData().getDriverName();

            ps = conn.prepareStatement("select "
                    + (driverName.startsWith("Microsoft") ? " TOP 1 " : "")
                    + ((paramsUslovPolje != null && paramsUslovPolje.size() > 0) ? paramsUslovPolje.get(0) : " * ")
                    + " from " + aNazivTabele + aUslov + (driverName.startsWith("Microsoft") ? "" : " limit 1"));


            if (paramsUslovVrijednost != null && paramsUslovVrijednost.size() > 0) {
                for (int i = 0; i < paramsUslovVrijednost.size(); i++) {
                    ps.setObject((i + 1), paramsUslovVrijednost.get(i));
                }
            }

            // Without the existence check, rset stays null and the insert branch below is always
            // taken.
            if (izmjeniAkoPostoji) {
                rset = ps.executeQuery();
            }

            if (!izmjeniAkoPostoji || (rset == null || !rset.next())) {
                // Reached when no row matched (or no check was made) in update-only mode. It
                // assumes paramsUslovVrijednost is at least as long as paramsUslovPolje. The
                // finally block still closes the statement and checks the connection in.
                if (samoIzmjena) {
                    String uslovi = "Ne postoji slog za izmjenu po uslovima: ";
                    for (int i = 0; paramsUslovPolje != null && i < paramsUslovPolje.size(); i++) {
                        uslovi += paramsUslovPolje.get(i) + " = ";
                        uslovi += paramsUslovVrijednost.get(i) + (i + 1 < paramsUslovPolje.size() ? ", " : ".");
                    }
                    System.err.println(uslovi);
                    return false;
                }
                // Write fields [X, Y] with condition [A] yield "insert into T (X, Y , A ) values
                // (?,?,?)". The stream column, when present, goes between the write and condition
                // columns.
                if (paramsUpisPolje != null && paramsUpisPolje.size() > 0) {
                    for (int i = 0; i < paramsUpisPolje.size(); i++) {
                        aUpis += paramsUpisPolje.get(i) + (i + 1 < paramsUpisPolje.size() ? ", " : " ");
                        aUpitnici += (i + 1 < paramsUpisPolje.size() ? "?," : "?");
                    }
                    if (aDuzina != 0)
                    {
                        aUpis += ", " + aPolje;
                        aUpitnici += ",?";
                    }
                }
                //uslovi se dodaju slucajno ako su u njima podaci koji se usnose

                if (paramsUslovPolje != null && paramsUslovPolje.size() > 0) {
                    // The condition columns are also inserted, so the new row would match the same
                    // lookup. Their values are the condition values, bound after the write values.
                    aUpis += (paramsUpisPolje != null && paramsUpisPolje.size() > 0 ? ", " : "");
                    aUpitnici += (paramsUpisPolje != null && paramsUpisPolje.size() > 0 ? "," : "");
                    for (int i = 0; i < paramsUslovPolje.size(); i++) {
                        aUpis += paramsUslovPolje.get(i) + (i + 1 < paramsUslovPolje.size() ? ", " : " ");
                        aUpitnici += (i + 1 < paramsUslovPolje.size() ? "?," : "?");
                    }
                }
                sql = "insert into " + aNazivTabele + " (" + aUpis + ") values (" + aUpitnici + ")";

            } else {
                // A row exists. With aPrekiniRadnjuAkoPostoji true and write fields present it
                // becomes an update. Otherwise true is returned and the row is not touched.
                if (prekiniRadnjuAkoPostoji) {
                    if (paramsUpisPolje != null && paramsUpisPolje.size() > 0) {
                        for (int i = 0; i < paramsUpisPolje.size(); i++) {
                            // Write [X, Y], stream column P and condition [A] give "update T set X
                            // = ?, Y = ? , P = ? where A = ? ".
                            aUpis += paramsUpisPolje.get(i) + (i + 1 < paramsUpisPolje.size() ? " = ?, " : " = ? ");
                        }
                        if (aDuzina != 0)
                        {
                            aUpis += ", " + aPolje + " = ?";
                        }
                        sql = "update " + aNazivTabele + " set " + aUpis + aUslov;

                    } else {
                        return true; //ustvari nothing to do postoji slog
                    }
                } else {
                    return true; //ustvari preko nothing to do postoji slog jer ne azuriramo
                }
            }
            // The lookup result and statement are closed here so that ps can be reused for the
            // write statement.
            if (rset != null) {
                rset.close();
            }

            ps.close();
            ps = conn.prepareStatement(sql);
            // The binding order must match the column order built above. For example, 2 write
            // values, a stream and 1 condition bind write values to 1 and 2, the stream to 3 and
            // the condition to 4. With no write values, brojac stays 0 and the stream is not
            // bound.
            if (paramsUpisVrijednost != null && paramsUpisVrijednost.size() > 0) {
                for (int i = 0; i < paramsUpisVrijednost.size(); i++) {
                    ps.setObject((i + 1), paramsUpisVrijednost.get(i));
                }
                brojac = paramsUpisVrijednost.size();

                if (aDuzina != 0) {
                    ps.setBinaryStream((paramsUpisVrijednost.size() + 1), fis, duzina);
                    brojac++;
                }

            }

            if (paramsUslovVrijednost != null && paramsUslovVrijednost.size() > 0) {
                for (int j = brojac; j < (brojac + paramsUslovVrijednost.size()); j++) {
                    ps.setObject((j + 1), paramsUslovVrijednost.get(j - brojac));
                }
            }

            // The affected-row count is not inspected; result turns true once commit returns.
            ps.executeUpdate();


            if (ps.getWarnings() != null) {
                SystemOut.println("izmjena-upis -Warnings: " + ps.getWarnings() + " - code: " + ps.toString());
            }
            conn.commit();
            result = true;

            ps.close();
        } catch (SQLException sx) {
            System.err.println("izmjena-upis " + aNazivTabele);
            System.err.println(sql);
            System.err.println(sx);
            // Also matches the SQL Server text for a closed connection, besides the messages
            // DataDoCode checks.
            if (sx.toString().contains("Communications link failure")
                    || sx.toString().contains("Connection.close()")
                    || sx.toString().contains("connection closed")
                    || sx.toString().contains("com.microsoft.sqlserver.jdbc.SQLServerException: The connection is closed.")) {
                new VezaSaServeromDialog(UnosFrame.application.getMainFrame()).execute();
                UnosFrame.isprazniParametreUslovaIUpisa();
                try {
                    // A caller's connection is closed rather than replaced. conn still refers to
                    // it, so the error row below is written, and the outer finally does not check
                    // it into the pool.
                    if (aConnection != null) {
                        DataLink.closeConnection(aConnection);                        
                    } else {                       
                        ConnectionPool.getPool().connCloseAll();
                        conn = ConnectionPool.getPool().checkOut();                        
                    }
                } catch (SQLException sx1) {
                    result = false;
                    System.err.println("REKONEKCIJA [DataInsert]:");
                    System.err.println(sx1);

                } finally {
                    SystemOut.println("conn != null " + (conn != null));
                    if (conn != null) {
                        // Failures while writing to "greske" are not logged to "greske", so a
                        // failing error-row insert does not start another one.
                        if (!aNazivTabele.equals("greske")) {
                            UnosFrame.dodajUpis("DATUM", new Date());
                            UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : ("" + sx));
                            UnosFrame.dodajUpis("PROGRAM", "" + Opcije.aplikacija + ": DataInsert.unesiPolja");
                            UnosFrame.dodajUpis("KOD", (sql != null && sql.length() > 200) ? sql.substring(0, 199) : ("izmjena-upis " + aNazivTabele));

                            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                            UnosFrame.insertTab("greske", false);
                        }
                    }
                }

            } else {
                UnosFrame.isprazniParametreUslovaIUpisa();
                if (!aNazivTabele.equals("greske")) {
                    UnosFrame.dodajUpis("DATUM", new Date());
                    UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : ("" + sx));
                    UnosFrame.dodajUpis("PROGRAM", "" + Opcije.aplikacija + ": DataInsert.unesiPolja");
                    // When sql is still null (failure before the statement was built), the KOD
                    // column gets the text "null".
                    UnosFrame.dodajUpis("KOD", "" + (sql != null && sql.length() > 200 ? sql.substring(0, 199) : sql));
                    UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                    UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    
                    UnosFrame.insertTab("greske", false);
                }

                // The table named in the message is passed to DataRepair only after the error row
                // is written.
                if (sx.toString().contains("is marked as crashed")
                        || sx.toString().contains("Incorrect key file for table")) {

                    DataRepair.repairTableFromException(sx.toString());
                }
            }

        } finally {
            // Close failures are ignored so that the connection is still released below.
            try {
                if (rset != null) {
                    rset.close();
                }
            } catch (SQLException ignored) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException ignored) {
            }
             // Only a connection this method took from the pool is checked in; the caller keeps
             // ownership of its own connection. Otherwise the shared UnosFrame parameters are just
             // cleared.
             if (conn != null && aConnection == null) { 
                ConnectionPool.getPool().checkIn(conn);
            } else {
                UnosFrame.isprazniParametreUslovaIUpisa();
            }

            // The message gets an extra word when the caller's connection was the invalid one,
            // marking it as a separate server from the pooled one.
            if (!konekcijaValidna && !aNazivTabele.equals("greske")) {
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa " + (aConnection != null ? "spoljnim " : "")+"serverom");
                UnosFrame.dodajUpis("PROGRAM", "" + Opcije.aplikacija + ": DataInsert.unesiPolja");
                UnosFrame.dodajUpis("KOD", (sql != null && sql.length() > 200 ? sql.substring(0, 199) : sql));
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                
                UnosFrame.insertTab("greske", false);
            }
        }
        return result;
    }
}
