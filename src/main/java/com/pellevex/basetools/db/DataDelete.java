/*
 * Deletes rows from a named table that match a list of field conditions, using either a caller's
 * connection or one checked out of ConnectionPool. It builds a WHERE clause, checks the connection
 * and replaces it if it is invalid, then runs a select to see whether any row matches. Only when a
 * row matches does it delete and commit. Failures become a row in the greske table through
 * UnosFrame. Lost connections bring up VezaSaServeromDialog and a reconnect, and crashed-table
 * errors go to DataRepair.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.VezaSaServeromDialog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class DataDelete {
    public DataDelete() {
    }
    /**
     * Passes a null connection, so a pooled connection is taken and returned.
     */
    public static boolean brisiPolja(String aNazivTabele,ArrayList<String> paramsUslovPolje,ArrayList<Object> paramsUslovVrijednost){
        return brisiPolja(aNazivTabele,paramsUslovPolje,paramsUslovVrijednost,null);
    }
    /**
     * Returns true only when a matching row existed and the delete was committed. It returns false
     * when replikacija is on, when nothing matched, or when an SQLException is caught. Values in
     * paramsUslovVrijednost are bound to the placeholders by position, so they must line up with
     * paramsUslovPolje.
     */
    public static boolean brisiPolja(String aNazivTabele,ArrayList<String> paramsUslovPolje,ArrayList<Object> paramsUslovVrijednost,Connection aConnection){
        if(Opcije.replikacija) return false;
        boolean result = false;
        Connection conn = aConnection;
        String sql = null;
        ResultSet rset = null;
        PreparedStatement ps = null;
        String aUslov = "";
        boolean konekcijaValidna = true;
        // With no condition fields there is no WHERE clause, so the select and the delete cover
        // the whole table.
        if(paramsUslovPolje != null && paramsUslovPolje.size() > 0){
            aUslov = " where ";
            for(int i = 0;i < paramsUslovPolje.size();i++){
                String field = paramsUslovPolje.get(i);
                String field1 = field;
                String znak = " = ";
                // An operator marker ends the field name, and the checks run in order, so later
                // ones win. Example: KOL<> gives < with field KOL, then > with field KOL<, then <>
                // with field KOL, so the clause reads KOL <> ?.
                if(field1.contains("<")){
                    znak = " < ";
                    field = field1.substring(0, field1.indexOf("<"));
                }
                if(field1.contains(">")){
                    znak = " > ";
                    field =
                    field1.substring(0, field1.indexOf(">"));
                }
                if(field1.contains("<>")){
                    znak = " <> ";
                    field =
                    field1.substring(0, field1.indexOf("<"));
                }
                // Example: fields A and B< produce the clause where A = ? and B < ?.
                aUslov = aUslov+field+(i+1<paramsUslovPolje.size()?znak+"? and ":znak+"? ");
            }
        }
        try{
            if(conn == null){
                conn = ConnectionPool.getPool().checkOut();
            }
            // isValid(0) checks without a timeout. When it fails, a dialog is shown and the
            // connection is replaced. konekcijaValidna becomes false, so the finally block logs a
            // greske row even if the delete then succeeds.
            if(!conn.isValid(0)){
                System.err.println("PRVA REKONEKCIJA conn.isValid(0) "+conn.isValid(0));
                konekcijaValidna = false;
                VezaSaServeromDialog vezaSaServeromDialog = new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2);
                vezaSaServeromDialog.execute();
                if(aConnection != null){
                    conn = DataLink.reconnectConnection(aConnection);
                }else{
                    // The stale pooled connection is closed, and the pool's free connections are
                    // closed, before a new one is checked out.
                    conn.close();
                    ConnectionPool.getPool().connCloseAll();
                    conn = ConnectionPool.getPool().checkOut();
                }
            }
            // delete only runs when at least one row matches the condition
            ps =
            conn.prepareStatement("select " + (paramsUslovPolje != null && paramsUslovPolje.size() > 0 ? paramsUslovPolje.get(0).replace("<", "").replace(">", "") : " * ") +
                                  " from " +
                                  aNazivTabele.toLowerCase() + aUslov);
            // Values are bound by position, and the same binding is repeated for the delete
            // statement below.
            if(paramsUslovVrijednost != null && paramsUslovVrijednost.size() >
               0){
                for(int i = 0;i < paramsUslovVrijednost.size();i++){
                    ps.setObject(i+1, paramsUslovVrijednost.get(i));
                }
            }
            rset = ps.executeQuery();
            if(rset.next()){
                sql = "delete from " + aNazivTabele.toLowerCase() + aUslov;
                rset.close();
                ps.close();
                ps = conn.prepareStatement(sql);
                if(paramsUslovVrijednost != null && paramsUslovVrijednost.size() >
                   0){
                    for(int i = 0;i < paramsUslovVrijednost.size();i++){
                        ps.setObject(i+1, paramsUslovVrijednost.get(i));
                    }
                }
                SystemOut.println("brisanje "+ps.toString());
                ps.executeUpdate();
                // The commit is needed because connections opened by ConnectionPool have
                // auto-commit off.
                conn.commit();
                result = true;
                ps.close();
            }
        } catch (SQLException sx){
            // Only these connection-loss messages take the reconnect path. It returns from inside
            // the catch, and the outer finally still runs afterwards.
            if(sx.toString().contains("Communications link failure") ||
               sx.toString().contains("Connection.close()") ||
               sx.toString().contains("connection closed") ||
               sx.toString().contains("com.microsoft.sqlserver.jdbc.SQLServerException: The connection is closed.")){
                VezaSaServeromDialog vezaSaServeromDialog = new VezaSaServeromDialog(UnosFrame.application.getMainFrame());
                vezaSaServeromDialog.execute();
                UnosFrame.isprazniParametreUslovaIUpisa();
                try{
                    // A caller's connection is closed through DataLink rather than reconnected.
                    // conn still refers to it, so the error row is still written.
                    if(aConnection != null){
                        DataLink.closeConnection(aConnection);
                    }else{
                        ConnectionPool.getPool().connCloseAll();
                        conn = ConnectionPool.getPool().checkOut();
                    }
                } catch (SQLException sx1){
                    result = false;
                    System.err.println("REKONEKCIJA [DataDelete]:");
                    System.err.println(sx1);
                } finally{
                    SystemOut.println("conn != null "+(conn!=null));
                    if(conn != null){
                        // Without a caller's connection, conn was taken from the pool. The outer
                        // finally checks it in again, which checkIn ignores.
                        if(aConnection == null) ConnectionPool.getPool().checkIn(conn);
                        UnosFrame.dodajUpis("DATUM", new Date());
                        // Messages over 200 characters are cut to their first 199; a 250-character
                        // message keeps characters 0 to 198.
                        UnosFrame.dodajUpis("PORUKA", sx.toString().length() >
                                                      200 ?
                                                      sx.toString().substring(0, 199) :
                                                      sx.toString());
                        UnosFrame.dodajUpis("PROGRAM",
                                            Opcije.aplikacija + ": DataDelete.brisiPolja");
                        // KOD holds the delete text only when it is over 200 characters; otherwise
                        // it records brisanje followed by the table name.
                        UnosFrame.dodajUpis("KOD", sql != null &&
                                            sql.length() > 200 ? sql.substring(0, 199) : "brisanje "+aNazivTabele);
                        UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                        UnosFrame.dodajUpis("SIFKOR",
                                            Procedure.sifra_korisnika);
                        UnosFrame.insertTab("greske", false);
                    }
                }
                return result;
            }
            UnosFrame.isprazniParametreUslovaIUpisa();
            System.err.println("brisanje " + aNazivTabele.toLowerCase());
            System.err.println(sx);
            UnosFrame.dodajUpis("DATUM", new Date());
            UnosFrame.dodajUpis("PORUKA", sx.toString().length() > 200 ? sx.toString().substring(0, 199) :
                                          sx.toString());
            UnosFrame.dodajUpis("PROGRAM",
                                Opcije.aplikacija + ": DataDelete.brisiPolja");
            // If the failure came before the delete was built, sql is null and KOD receives the
            // text null.
            UnosFrame.dodajUpis("KOD", "" + (sql != null && sql.length() > 200 ?
                                       sql.substring(0, 199) : sql));
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
            // A crashed-table error is logged first and then passed to DataRepair with the full
            // message.
            if (sx.toString().contains("is marked as crashed") ||
                sx.toString().contains("Incorrect key file for table")) {
                DataRepair.repairTableFromException(sx.toString());
            }
        } finally{
            try{
                if(rset != null) rset.close();
                if(ps != null) ps.close();
            } catch (SQLException sx2){
                System.err.println(sx2);
            }
            // Only a pooled connection is checked in; a caller's connection is left to the caller.
            if(conn != null && aConnection == null){
                ConnectionPool.getPool().checkIn(conn);
            } else{
                UnosFrame.isprazniParametreUslovaIUpisa();
            }
            // Logs the invalid-connection case after cleanup, naming an outside server when a
            // caller's connection was used.
            if(!konekcijaValidna){
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa " + (aConnection != null ? "spoljnim " : "") + "serverom");
                UnosFrame.dodajUpis("PROGRAM",
                                    Opcije.aplikacija + ": DataDelete.brisiPolja");
                UnosFrame.dodajUpis("KOD",
                                    "" + (sql != null && sql.length() > 200 ? sql.substring(0, 199) :
                                    sql));
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                UnosFrame.insertTab("greske", false);
            }
        }
        return result;
    }
}
