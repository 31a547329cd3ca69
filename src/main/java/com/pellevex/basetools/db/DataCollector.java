/*
 * Runs read-only SQL against the database and returns the rows as a CursorTableModel, a Swing
 * TableModel, or for image columns writes the first blob to a file. Every method follows the same
 * path: check the SQL, check out a pooled connection or use one the caller passes in, and replace
 * it if isValid fails. It then prepares and binds the statement, executes and commits, builds the
 * model, and closes the result set and statement. On SQLException it rolls back, classifies the
 * failure by its message text, reconnects after a lost link, and records an error row through
 * UnosFrame. The connection goes back to the pool in a finally block, and the method returns null.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.VezaSaServeromDialog;
import com.pellevex.basetools.util.TextUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Has only static methods and no state of its own; all shared state lives in ConnectionPool and in
 * the pending values that UnosFrame collects before insertTab.
 */
public class DataCollector {

  /**
   * Runs a parameterless select by passing a null parameter list, which the binding loop below
   * skips.
   */
  public static TableModel prikupiPodatkeZa(String aSQL) {
    return prikupiPodatkeZa(aSQL, null);
  }

  /**
   * Returns a model for a select statement, binding aParams in order to the ? placeholders;
   * returns null on a rejected statement or on any SQLException, so callers must check for null.
   */
  public static TableModel prikupiPodatkeZa(String aSQL, List<Object> aParams) {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    CursorTableModel model;
    boolean konekcijaValidna = true;
    // Only text whose lower-cased form begins with "select " passes, so "Select * from x" is
    // accepted while " select ..." with a leading space, "select\n..." or "with ..." return null
    // before any connection is taken.
    if (TextUtil.nullIfEmpty(aSQL) == null || !aSQL.toLowerCase().startsWith("select ")) {
      //SELECT statement nije prisutan
      return null;
    }
    try {
      // The connection comes from the shared pool and must be returned by the outer finally; every
      // exit path below, including the error returns, passes through that finally.
      conn = ConnectionPool.getPool().checkOut();
    // A timeout of 0 means isValid applies no time limit to its check; on failure the flag is
    // cleared so the outer finally also records a no-connection error row even if the query later
    // succeeds.
    if (!conn.isValid(0)) {
      konekcijaValidna = false;
      // Shows the dialog before rebuilding the connection, so the user sees the loss before the
      // pool is reset.
      VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2);
      vszd.execute();
      conn.close();
      // Closes every pooled connection, not just this one, because a dead link usually means the
      // others are dead too; the fresh checkOut then opens a new connection.
      ConnectionPool.getPool().connCloseAll();
      conn = ConnectionPool.getPool().checkOut();
  }
    try {
        ps = conn.prepareStatement(aSQL);
      // Placeholders are 1-based in JDBC, so list element i goes to parameter i + 1; for [5, "A"],
      // 5 fills the first ? and "A" the second.
      if (aParams != null && aParams.size() > 0) {
        for (int i = 0; i < aParams.size(); i++) {
          ps.setObject(i + 1, aParams.get(i));
        }
      }
      SystemOut.println("PreparedStatement: " + ps.toString());
      rs = ps.executeQuery();
      // The connection is used with explicit commits, so even a read is committed here to end the
      // transaction and release any locks it took.
      conn.commit();
      // The model is built while the result set is still open; the inner finally closes rs and ps
      // right afterwards, so the model gets no later access to the cursor.
      model = new CursorTableModel(rs);
    } catch (SQLException sx) {
        // Undoes any open work on the connection and rethrows, so the outer catch does all of the
        // logging and reconnect handling in one place.
        conn.rollback();
        throw sx;
    } finally {
        if (rs != null) {
            rs.close();
    }
    if (ps != null) {
        ps.close();
    }
    }
    } catch (SQLException sx) {
    // Writes the failing SQL, the parameter list and the exception to standard error before any
    // dialog appears.
    System.err.println("Prikupljanje podataka\n"
      + "  SQL: " + aSQL + "\n"
      + "  Params: " + aParams + "\n"
      + sx);
    // The failure is classified only by the exception text, so a lost link is recognised by driver
    // messages that contain these phrases; anything else is treated as a query or table error.
    if (sx.toString().contains("Communications link failure") || sx.toString().contains("Connection.close()") || sx.toString().contains("connection closed")) {
      // Prikazuje dijalog o prekidu veze sa serverom
      VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame());
      vszd.execute();
      // Runs before the reconnect and before the dodajUpis calls in the inner finally, so the
      // error values are added after it and are recorded whether or not the reconnect succeeds.
      UnosFrame.isprazniParametreUslovaIUpisa();
      try {
          // Resets the pool and checks out a new connection to test the link; if that fails, sx2
          // is only printed and the error row is still queued.
          ConnectionPool.getPool().connCloseAll();
          conn = ConnectionPool.getPool().checkOut();
      } catch (SQLException sx2) {
      System.err.println("REKONEKCIJA [DataCollector]:");
      System.err.println(sx2);
  } finally {
          // The test connection goes straight back to the pool and conn is cleared, so the outer
          // finally takes its else branch and does not check the same connection in twice.
          if (conn != null) {
          ConnectionPool.getPool().checkIn(conn);
          conn = null;
  }
          UnosFrame.dodajUpis("DATUM", new Date());
          // Messages longer than 200 characters are cut to their first 199; a 250-character
          // message keeps characters 0 to 198, while one of exactly 200 is kept whole.
          UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
          UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.prikupiPodatkeZa");
          UnosFrame.dodajUpis("KOD", "" + (aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
          UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
          UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          // All the values added above are passed together to insertTab with "greske"; the column
          // keys DATUM, PORUKA, PROGRAM, KOD, RACUNAR and SIFKOR must stay in step with that call.
          UnosFrame.insertTab("greske", false);
  }
  // Returns null even when the reconnect worked; the caller has to run the query again.
  return null;
  } else {
          UnosFrame.isprazniParametreUslovaIUpisa();
          UnosFrame.dodajUpis("DATUM", new Date());
          UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
          UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.prikupiPodatkeZa");
          UnosFrame.dodajUpis("KOD", "" + (aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
          UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
          UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          UnosFrame.insertTab("greske", false);
          // For messages that mention a crashed table or a bad key file, the full message text is
          // handed to DataRepair.repairTableFromException after the error row is queued.
          if (sx.toString().contains("is marked as crashed") || sx.toString().contains("Incorrect key file for table")) {
              DataRepair.repairTableFromException(sx.toString());
  }
  }
  // Returning from the catch still runs the finally below, so the connection is checked in on the
  // error path as well.
  return null;
  } finally {
      // Runs on success and on every error return; a non-null conn is always returned to the pool
      // here.
      if (conn != null) {
        ConnectionPool.getPool().checkIn(conn);
  }
      else {
        // conn is null here only when the link-failure branch has already checked it in and
        // cleared it, or when checkOut failed.
        UnosFrame.isprazniParametreUslovaIUpisa();
  }
   // Runs after the connection is checked in, on both success and failure, whenever the isValid
   // check at the start failed; the row records the SQL even though the query may have run on the
   // replacement connection.
   if(!konekcijaValidna){            
          UnosFrame.dodajUpis("DATUM", new Date());
          UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa serverom");
          UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiKursorZa");
          UnosFrame.dodajUpis("KOD", "" + (aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
          UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
          UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          UnosFrame.insertTab("greske", false);
  }
  }
  // Reached only when the inner try built the model; every error path has already returned null.
  return model;
  }

  /**
   * Queries the server named by aServer through ServerHostConnection, with printing on and the
   * column-change array {-1}; returns an empty CursorTableModel, not null, when no connection can
   * be obtained.
   */
  public static CursorTableModel vratiKursorZa(String aSQL, List<Object> aParams, String aServer) {
    CursorTableModel rs = new CursorTableModel();
    Connection dbConnection = null;
    dbConnection = ServerHostConnection.getConnection(aServer);
    // The connection is passed as aConnection, so the core overload neither checks it into the
    // pool nor closes it on success.
    if (dbConnection != null) {
      rs = DataCollector.vratiKursorZa(aSQL, aParams, new Integer[]{-1}, true, dbConnection);
  }
    return rs;
  }

  /**
   * Same as the previous overload but passes the caller's column-change indexes through to
   * CursorTableModel.
   */
  public static CursorTableModel vratiKursorZa(String aSQL, List<Object> aParams, Integer[] aColumnsChange, String aServer) {
    CursorTableModel rs = new CursorTableModel();
    Connection dbConnection = null;
    dbConnection = ServerHostConnection.getConnection(aServer);
    if (dbConnection != null) {
      rs = DataCollector.vratiKursorZa(aSQL, aParams, aColumnsChange, true, dbConnection);
  }
    return rs;
  }

  /**
   * Defaults to printing the prepared statement before it runs.
   */
  public static CursorTableModel vratiKursorZa(String aSQL, List<Object> aParams) {
    return vratiKursorZa(aSQL, aParams, true);
  }

  /**
   * {-1} is the column-change array used whenever the caller names no columns.
   */
  public static CursorTableModel vratiKursorZa(String aSQL, List<Object> aParams, boolean aPrintln) {
    return vratiKursorZa(aSQL, aParams, new Integer[]{-1}, aPrintln);
  }

  /**
   * Wraps a single column index in a one-element array.
   */
  public static CursorTableModel vratiKursorZa(String aSQL, List<Object> aParams, int aColumnChange) {
    return vratiKursorZa(aSQL, aParams, new Integer[]{aColumnChange});
  }

  /**
   * Defaults to printing the statement.
   */
  public static CursorTableModel vratiKursorZa(String aSQL, List<Object> aParams, Integer[] aColumnsChange) {
    return vratiKursorZa(aSQL, aParams, aColumnsChange, true);
  }

  /**
   * A null connection makes the core overload take one from the pool.
   */
  public static CursorTableModel vratiKursorZa(String aSQL, List<Object> aParams, Integer[] aColumnsChange, boolean aPrintln) {
    return vratiKursorZa(aSQL, aParams, aColumnsChange, aPrintln, null);
  }

  /**
   * Core select runner: works on aConnection when given, otherwise on a pooled connection, and
   * hands aColumnsChange to the CursorTableModel constructor; returns null on a rejected statement
   * or on an SQLException.
   */
  public static CursorTableModel vratiKursorZa(String aSQL, List<Object> aParams, Integer[] aColumnsChange, boolean aPrintln, Connection aConnection) {
    Connection conn = aConnection;
    PreparedStatement ps = null;
    ResultSet rs = null;
    CursorTableModel model;
    boolean konekcijaValidna = true;
    if (TextUtil.nullIfEmpty(aSQL) == null || !aSQL.toLowerCase().startsWith("select ")) {
      //SELECT statement nije prisutan
      return null;
    }    
    try {
        // A caller-supplied connection is used as is; only when none is given does the method take
        // one from the pool, and only then does it return one in the finally.
        if (conn == null) {
            conn = ConnectionPool.getPool().checkOut();
        }
    try {
        // The first println calls isValid(0) a second time only to report its value.
        if (!conn.isValid(0)) {
            System.err.println("PRVA REKONEKCIJA conn.isValid(0) " + conn.isValid(0)); 
            System.err.println("PRVA REKONEKCIJA konekcijaValidna " + konekcijaValidna);    
            konekcijaValidna = false;
            VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2);
            vszd.execute();
            // An external connection is rebuilt by DataLink.reconnectConnection, while a pooled
            // one is closed and replaced after the whole pool is reset.
            if (aConnection != null) {
                conn = DataLink.reconnectConnection(aConnection);
            } 
            else {
                conn.close();
                ConnectionPool.getPool().connCloseAll();
                conn = ConnectionPool.getPool().checkOut();
  }
  }
        ps = conn.prepareStatement(aSQL);
        if (aParams != null && aParams.size() > 0) {
            for (int i = 0; i < aParams.size(); i++) {
                ps.setObject(i + 1, aParams.get(i));
  }
  }
        // aPrintln controls only this statement dump; errors are printed either way.
        if (aPrintln) {
            SystemOut.println("vratiKursorZa - PreparedStatement: " + ps.toString());
  }
        rs = ps.executeQuery();
        conn.commit();
        // aColumnsChange goes to CursorTableModel unchanged; the overloads pass {-1} when the
        // caller gives no columns.
        model = new CursorTableModel(rs, aColumnsChange);
    } catch (SQLException sx) {
            conn.rollback();
            throw sx;
    } finally {
        if (rs != null) {
            rs.close();
    }
        if (ps != null) {
            ps.close();
    }
  }
    } catch (SQLException sx) {
        System.err.println("Prikupljanje podataka\n"
          + "  SQL: " + aSQL + "\n"
          + "  Params: " + aParams + "\n"
          + sx);
        // Adds the SQL Server driver's closed-connection message to the texts treated as a lost
        // link.
        if (sx.toString().contains("Communications link failure") || sx.toString().contains("Connection.close()") 
                || sx.toString().contains("connection closed") ||
                sx.toString().contains("com.microsoft.sqlserver.jdbc.SQLServerException: The connection is closed.")) {
            // Prikazuje dijalog o prekidu veze sa serverom
            VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame());
            vszd.execute();
            UnosFrame.isprazniParametreUslovaIUpisa();
            try {
                // An external connection is only closed, not replaced, so conn stays set; the
                // aConnection == null checks below keep it out of the pool.
                if (aConnection != null) {
                    DataLink.closeConnection(aConnection);
      } 
                else {
                    ConnectionPool.getPool().connCloseAll();
                    conn = ConnectionPool.getPool().checkOut();
      }
    } catch (SQLException sx2) {
                System.err.println("REKONEKCIJA [DataCollector]:");
                System.err.println(sx2);
    } finally {
                // Only pooled connections are checked in and cleared here, so a caller's
                // connection is never put into the pool.
                if (conn != null && aConnection == null) {
        ConnectionPool.getPool().checkIn(conn);
        conn = null;
      }
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
                UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiKursorZa");
                UnosFrame.dodajUpis("KOD", "" + (aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                UnosFrame.insertTab("greske", false);
            }
            return null;
        } else {
            UnosFrame.isprazniParametreUslovaIUpisa();
            UnosFrame.dodajUpis("DATUM", new Date());
            UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
            UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiKursorZa");
            UnosFrame.dodajUpis("KOD", "" + (aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
            if (sx.toString().contains("is marked as crashed") || sx.toString().contains("Incorrect key file for table")) {
                DataRepair.repairTableFromException(sx.toString());
    }
  }
        return null;
    } finally {
        // With a caller-supplied connection the else branch always runs, on success too, because
        // the check-in is skipped.
        if (conn != null && aConnection == null) {
            ConnectionPool.getPool().checkIn(conn);
    } 
        else {
            UnosFrame.isprazniParametreUslovaIUpisa();
  }
        if (!konekcijaValidna) {
            UnosFrame.dodajUpis("DATUM", new Date());
            // The word "spoljnim " is added only when the failed connection came from the caller.
            UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa " + (aConnection != null ? "spoljnim " : "") + "serverom");
            UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiKursorZa");
            UnosFrame.dodajUpis("KOD", "" + (aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
  }
    }
    return model;
  }

  /**
   * Works like the core vratiKursorZa, including the connection handling and error rows, but
   * accepts only statements that begin with "show ".
   */
  public static CursorTableModel vratiKursorZaShow(String aSQL, List<Object> aParams, Integer[] aColumnsChange, boolean aPrintln, Connection aConnection) {
    Connection conn = aConnection;
    PreparedStatement ps = null;
    ResultSet rs = null;
    CursorTableModel model;
    boolean konekcijaValidna = true;
    // The same prefix rule as for selects: the lower-cased text must start with "show " including
    // the space.
    if (TextUtil.nullIfEmpty(aSQL) == null || !aSQL.toLowerCase().startsWith("show ")) {
      //SHOW statement nije prisutan
      return null;
    }    
    try {
        if (conn == null) {
            conn = ConnectionPool.getPool().checkOut();
        }
    try {
        if (!conn.isValid(0)) {
            System.err.println("PRVA REKONEKCIJA conn.isValid(0) " + conn.isValid(0));   
            konekcijaValidna = false;
            VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2);
            vszd.execute();
            if (aConnection != null) {
                conn = DataLink.reconnectConnection(aConnection);
            } 
            else {
                conn.close();
                ConnectionPool.getPool().connCloseAll();
                conn = ConnectionPool.getPool().checkOut();
  }
  }
        ps = conn.prepareStatement(aSQL);
        if (aParams != null && aParams.size() > 0) {
            for (int i = 0; i < aParams.size(); i++) {
                ps.setObject(i + 1, aParams.get(i));
  }
  }
        if (aPrintln) {
            SystemOut.println("vratiKursorZa - PreparedStatement: " + ps.toString());
  }
        rs = ps.executeQuery();
        conn.commit();
        model = new CursorTableModel(rs, aColumnsChange);
    } catch (SQLException sx) {
            conn.rollback();
            throw sx;
    } finally {
        if (rs != null) {
            rs.close();
    }
        if (ps != null) {
            ps.close();
    }
  }
    } catch (SQLException sx) {
        System.err.println("Prikupljanje podataka\n"
          + "  SQL: " + aSQL + "\n"
          + "  Params: " + aParams + "\n"
          + sx);
        if (sx.toString().contains("Communications link failure") || sx.toString().contains("Connection.close()") 
                || sx.toString().contains("connection closed") ||
                sx.toString().contains("com.microsoft.sqlserver.jdbc.SQLServerException: The connection is closed.")) {
            // Prikazuje dijalog o prekidu veze sa serverom
            VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame());
            vszd.execute();
            UnosFrame.isprazniParametreUslovaIUpisa();
            try {
                if (aConnection != null) {
                    DataLink.closeConnection(aConnection);
      } 
                else {
                    ConnectionPool.getPool().connCloseAll();
                    conn = ConnectionPool.getPool().checkOut();
      }
    } catch (SQLException sx2) {
                System.err.println("REKONEKCIJA [DataCollector]:");
                System.err.println(sx2);
    } finally {
                if (conn != null && aConnection == null) {
        ConnectionPool.getPool().checkIn(conn);
        conn = null;
      }
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
                UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiKursorZa");
                UnosFrame.dodajUpis("KOD", "" + (aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                UnosFrame.insertTab("greske", false);
            }
            return null;
        } else {
            UnosFrame.isprazniParametreUslovaIUpisa();
            UnosFrame.dodajUpis("DATUM", new Date());
            UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
            UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiKursorZa");
            UnosFrame.dodajUpis("KOD", "" + (aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
            if (sx.toString().contains("is marked as crashed") || sx.toString().contains("Incorrect key file for table")) {
                DataRepair.repairTableFromException(sx.toString());
    }
  }
        return null;
    } finally {
        if (conn != null && aConnection == null) {
            ConnectionPool.getPool().checkIn(conn);
    } 
        else {
            UnosFrame.isprazniParametreUslovaIUpisa();
  }
        if (!konekcijaValidna) {
            UnosFrame.dodajUpis("DATUM", new Date());
            UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa " + (aConnection != null ? "spoljnim " : "") + "serverom");
            UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiKursorZa");
            UnosFrame.dodajUpis("KOD", "" + (aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
  }
    }
    return model;
  }

  /**
   * Runs aProcedura first and then the select aSQL on the same pooled connection, so anything the
   * first statement sets up on that connection is visible to the query; returns null if aProcedura
   * is empty or aSQL is not a select.
   */
  public static CursorTableModel vratiKursorZa(String aProcedura, String aSQL, List<Object> aParams) {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    CursorTableModel model;
    boolean konekcijaValidna = true;
    // aProcedura is checked first, so an empty procedure returns null before the select is
    // examined.
    if (TextUtil.nullIfEmpty(aProcedura) == null) {
      return null;
    }
    if (TextUtil.nullIfEmpty(aSQL) == null || !aSQL.toLowerCase().startsWith("select ")) {
      //SELECT statement nije prisutan
      return null;
    }
    try {
      conn = ConnectionPool.getPool().checkOut();
      if (!conn.isValid(0)) {
            System.err.println("PRVA REKONEKCIJA conn.isValid(0) " + conn.isValid(0));   
            konekcijaValidna = false;
            VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2);
            vszd.execute();
            conn.close();
            ConnectionPool.getPool().connCloseAll();
            conn = ConnectionPool.getPool().checkOut();
  }
      try {
        // The first statement is executed with no parameters bound; aParams apply only to the
        // select that follows.
        ps = conn.prepareStatement(aProcedura);
        SystemOut.println("PreparedStatement: " + ps.toString());
        ps.execute();

        // ps is replaced by the select statement, and the finally below closes only this second
        // statement.
        ps = conn.prepareStatement(aSQL);
        if (aParams != null && aParams.size() > 0) {
          for (int i = 0; i < aParams.size(); i++) {
            ps.setObject(i + 1, aParams.get(i));
          }
        }
        SystemOut.println("PreparedStatement: " + ps.toString());
        rs = ps.executeQuery();
        // One commit covers both statements, and one rollback in the catch undoes both when either
        // fails.
        conn.commit();
        model = new CursorTableModel(rs);

      } catch (SQLException sx) {
        conn.rollback();
        throw sx;
      } finally {

        if (ps != null) {
          ps.close();
        }
      }
    } catch (SQLException sx) {
      // The log names aProcedura as the SQL, while the error rows record aSQL.
      System.err.println("Prikupljanje podataka-vratiKursorZa\n"
		      + "  SQL: " + aProcedura + "\n" + sx);
       if (sx.toString().contains("Communications link failure") 
               || sx.toString().contains("Connection.close()") || sx.toString().contains("connection closed")) {
      // Prikazuje dijalog o prekidu veze sa serverom
      VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame());
      vszd.execute();
      UnosFrame.isprazniParametreUslovaIUpisa();
      try {
          ConnectionPool.getPool().connCloseAll();
          conn = ConnectionPool.getPool().checkOut();
      } catch (SQLException sx2) {
		System.err.println("REKONEKCIJA [DataCollector]:");
		System.err.println(sx2);
	} finally {
		if (conn != null) {
			ConnectionPool.getPool().checkIn(conn);
			conn = null;
		}
		UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
                UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiKursorZa");
                UnosFrame.dodajUpis("KOD", "" + (aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                UnosFrame.insertTab("greske", false);
            }
            return null;
        } else {
            UnosFrame.isprazniParametreUslovaIUpisa();
            UnosFrame.dodajUpis("DATUM", new Date());
            UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
            UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiKursorZa");
            UnosFrame.dodajUpis("KOD", "" + (aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
            if (sx.toString().contains("is marked as crashed") || sx.toString().contains("Incorrect key file for table")) {
                DataRepair.repairTableFromException(sx.toString());
    }
  }
        return null;
    } finally {
        if (conn != null) {
            ConnectionPool.getPool().checkIn(conn);
    } 
        else {
            UnosFrame.isprazniParametreUslovaIUpisa();
  }
         if (!konekcijaValidna) {
            UnosFrame.dodajUpis("DATUM", new Date());
            UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa serverom");
            UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiKursorZa");
            UnosFrame.dodajUpis("KOD", "" + (aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
  }
    }
    return model;
  }

  /**
   * Reads all columns of aNazivTabele with printing on and a pooled connection.
   */
  public static CursorTableModel prikupiPodatkeZa(String aNazivTabele, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost) {
    return prikupiPodatkeZa(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, true);
  }

  /**
   * Builds "select * from" the table plus a where clause made from paramsUslovPolje, binds
   * paramsUslovVrijednost in order and returns the rows; the two lists must line up one value per
   * condition.
   */
  public static CursorTableModel prikupiPodatkeZa(String aNazivTabele, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost, boolean aPrintln, Connection aConnection) {
    Connection conn = aConnection;
    PreparedStatement ps = null;
    ResultSet rs = null;
    CursorTableModel model;
    String aUslov = "";
    boolean konekcijaValidna = true;
    // With no condition fields the clause stays empty and every row of the table is selected.
    if (paramsUslovPolje != null && paramsUslovPolje.size() > 0) {
      aUslov = " where ";
      String field, field1, znak;
      for (int i = 0; i < paramsUslovPolje.size(); i++) {
        field = paramsUslovPolje.get(i);
        field1 = field;
        znak = " = ";
        // Each entry is a column name with an optional operator suffix. The checks run in order
        // and a later match overrides an earlier one, so the two-character operators are tested
        // after the one-character ones.
        if (field1.contains("<")) {
          znak = " < ";
          field = field1.substring(0, field1.indexOf("<"));
        }
        if (field1.contains(">")) {
          znak = " > ";
          field = field1.substring(0, field1.indexOf(">"));
        }
        // Example "x<>": the "<" check gives " < " and field "x"; the ">" check gives " > " and
        // field "x<"; this check then gives " <> " and resets field to "x".
        if (field1.contains("<>")) {
          znak = " <> ";
          field = field1.substring(0, field1.indexOf("<"));
        }
        // Example "datum<=": " < " is set first, then replaced by " <= "; the field stays "datum"
        // because both cut at the "<".
        if (field1.contains("<=")) {
          znak = " <= ";
          field = field1.substring(0, field1.indexOf("<"));
        }
        if (field1.contains(">=")) {
          znak = " >= ";
          field = field1.substring(0, field1.indexOf(">"));
        }
        // Example "naziv LIKE": the field is the text before the first space, "naziv", and the
        // operator is " LIKE "; a name that contains a space earlier would be cut there.
        if (field1.contains(" LIKE")) {
          znak = " LIKE ";
          field = field1.substring(0, field1.indexOf(" "));
        }
        // For ["sifra", "datum>="] the clause becomes " where sifra = ? and datum >= ? "; " and "
        // goes between conditions and the last one ends with a space.
        aUslov = aUslov
          + field
          + (i + 1 < paramsUslovPolje.size() ? znak + "? and " : znak + "? ");
      }
    }
    try {
        if (conn == null) {
            conn = ConnectionPool.getPool().checkOut();
        }
    try {
        if (!conn.isValid(0)) {
            System.err.println("PRVA REKONEKCIJA conn.isValid(0) " + conn.isValid(0));      
            konekcijaValidna = false;
            VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2);
            vszd.execute();
            if (aConnection != null) {
                conn = DataLink.reconnectConnection(aConnection);
            } 
            else {
                conn.close();
                ConnectionPool.getPool().connCloseAll();
                conn = ConnectionPool.getPool().checkOut();
  }
  }
        // The table name and condition fields are placed into the SQL text as given; only the
        // values travel as bound parameters.
        ps = conn.prepareStatement("select * from " + aNazivTabele + aUslov);
        // Values are bound by position, so the i-th value fills the i-th condition's ?.
        if (paramsUslovVrijednost != null && paramsUslovVrijednost.size() > 0) {
            for (int i = 0; i < paramsUslovVrijednost.size(); i++) {
                ps.setObject(i + 1, paramsUslovVrijednost.get(i));
  }
  }
        if (aPrintln) {
            SystemOut.println("PreparedStatement: " + ps.toString());
  }
        rs = ps.executeQuery();
        conn.commit();
        model = new CursorTableModel(rs);
    } catch (SQLException sx) {
            conn.rollback();
            throw sx;
    } finally {
        if (rs != null) {
            rs.close();
    }
        if (ps != null) {
            ps.close();
    }
  }
    } catch (SQLException sx) {
        System.err.println("Prikupljanje podataka\n"
          + "  SQL: " + "\n"
          + "  Params: " + aNazivTabele + "\n"
          + sx);
        // ps is null when the failure came before prepareStatement; the statement text is then
        // unknown and only the table name can be logged.
        String aSQL = ps != null ? ps.toString() : null;
        if (sx.toString().contains("Communications link failure") || sx.toString().contains("Connection.close()") 
                || sx.toString().contains("connection closed") 
                || sx.toString().contains("com.microsoft.sqlserver.jdbc.SQLServerException: The connection is closed.")) {
            // Prikazuje dijalog o prekidu veze sa serverom
            VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame());
            vszd.execute();
            UnosFrame.isprazniParametreUslovaIUpisa();
            try {
                if (aConnection != null) {
                    DataLink.closeConnection(aConnection);
      } 
            else {
                    ConnectionPool.getPool().connCloseAll();
                    conn = ConnectionPool.getPool().checkOut();
      }
    } catch (SQLException sx2) {
                System.err.println("REKONEKCIJA [DataCollector]:");
                System.err.println(sx2);
    } finally {
                if (conn != null && aConnection == null) {
      ConnectionPool.getPool().checkIn(conn);
      conn = null;
      }
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
                UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.prikupiPodatkeZa");
                // Statement text longer than 200 characters is logged as its first 199 characters;
                // shorter text or a null statement is logged as "prikupiPodatkeZa" plus the table
                // name.
                UnosFrame.dodajUpis("KOD", "" + (aSQL != null && aSQL.length() > 200 ? aSQL.substring(0, 199) : ("prikupiPodatkeZa " + aNazivTabele)));
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                UnosFrame.insertTab("greske", false);
            }
            return null;
        } else {
            UnosFrame.isprazniParametreUslovaIUpisa();
            UnosFrame.dodajUpis("DATUM", new Date());
            UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
            UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.prikupiPodatkeZa");
            UnosFrame.dodajUpis("KOD", "" + (aSQL != null && aSQL.length() > 200 ? aSQL.substring(0, 199) : ("prikupiPodatkeZa " + aNazivTabele)));
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
            if (sx.toString().contains("is marked as crashed") || sx.toString().contains("Incorrect key file for table")) {
                DataRepair.repairTableFromException(sx.toString());
    }
            // ps is printed after the error row is queued; string concatenation prints "null" when
            // no statement was prepared.
            System.err.println("PreparedStatement: " + ps);
  }
        return null;
    } finally {
        if (conn != null && aConnection == null) {
            ConnectionPool.getPool().checkIn(conn);
    } 
        else {
            UnosFrame.isprazniParametreUslovaIUpisa();
  }
        if (!konekcijaValidna) {
            UnosFrame.dodajUpis("DATUM", new Date());
            UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa " + (aConnection != null ? "spoljnim " : "") + "serverom");
            UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiKursorZa");
            // This row records only the table name as its code, not the statement.
            UnosFrame.dodajUpis("KOD", "Prikupi podatke za " + aNazivTabele);
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
  }
    }
    return model;
  }

  /**
   * Passes a null connection so the pooled path is used.
   */
  public static CursorTableModel prikupiPodatkeZa(String aNazivTabele, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost, boolean aPrintln) {
    return prikupiPodatkeZa(aNazivTabele, paramsUslovPolje, paramsUslovVrijednost, aPrintln, null);
  }

  /**
   * Selects only aNazivKolone from the table under the same kind of where clause, always on a
   * pooled connection; returns null on failure.
   */
  public static CursorTableModel procitajKolonuZa(String aNazivTabele, String aNazivKolone, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost, boolean aPrintln) {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    CursorTableModel model;
    String aUslov = "";
    String aSQL = null;
    boolean konekcijaValidna = true;
    // Only =, <, > and <> are recognised here; there is no <=, >= or LIKE handling as in the table
    // overload of prikupiPodatkeZa.
    if (paramsUslovPolje != null && paramsUslovPolje.size() > 0) {
      aUslov = " where ";
      String field, field1, znak;
      for (int i = 0; i < paramsUslovPolje.size(); i++) {
        field = paramsUslovPolje.get(i);
        field1 = field;
        znak = " = ";
        if (field1.contains("<")) {
          znak = " < ";
          field = field1.substring(0, field1.indexOf("<"));
        }
        if (field1.contains(">")) {
          znak = " > ";
          field = field1.substring(0, field1.indexOf(">"));
        }
        if (field1.contains("<>")) {
          znak = " <> ";
          field = field1.substring(0, field1.indexOf("<"));
        }
        aUslov = aUslov
          + field
          + (i + 1 < paramsUslovPolje.size() ? znak + "? and " : znak + "? ");
      }
    }
    try {
      conn = ConnectionPool.getPool().checkOut();
    if (!conn.isValid(0)) {
            System.err.println("PRVA REKONEKCIJA conn.isValid(0) " + conn.isValid(0));   
            konekcijaValidna = false;
            VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2);
            vszd.execute();
            conn.close();
            ConnectionPool.getPool().connCloseAll();
            conn = ConnectionPool.getPool().checkOut();
  }
    try {
        // Column and table names go into the statement text directly; the bound values come from
        // paramsUslovVrijednost.
        ps = conn.prepareStatement("select " + aNazivKolone + " from " + aNazivTabele + aUslov);
        if (paramsUslovVrijednost != null && paramsUslovVrijednost.size() > 0) {
            for (int i = 0; i < paramsUslovVrijednost.size(); i++) {
                ps.setObject(i + 1, paramsUslovVrijednost.get(i));
  }
  }
        // The statement text is kept before execution so the error rows can log it if executeQuery
        // fails.
        aSQL = ps.toString();
        if (aPrintln) {
            SystemOut.println("PreparedStatement: " + ps.toString());
  }
        rs = ps.executeQuery();
        conn.commit();
        model = new CursorTableModel(rs);
    } catch (SQLException sx) {
            conn.rollback();
            throw sx;
    } finally {
        if (rs != null) {
            rs.close();
    }
        if (ps != null) {
            ps.close();
    }
  }
    } catch (SQLException sx) {
        System.err.println("Prikupljanje podataka\n"
          + "  SQL: " + "\n"
          + "  Params: " + aNazivTabele + "\n"
          + sx);
        if (sx.toString().contains("Communications link failure") || sx.toString().contains("Connection.close()") 
                || sx.toString().contains("connection closed")) {
            // Prikazuje dijalog o prekidu veze sa serverom
            VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame());
            vszd.execute();
            UnosFrame.isprazniParametreUslovaIUpisa();
            try {
                ConnectionPool.getPool().connCloseAll();
                conn = ConnectionPool.getPool().checkOut();
      } catch (SQLException sx2) {
                System.err.println("REKONEKCIJA [DataCollector]:");
                System.err.println(sx2);
    } finally {
                if (conn != null) {
      ConnectionPool.getPool().checkIn(conn);
      conn = null;
      }
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
                UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.procitajKolonuZa");
                UnosFrame.dodajUpis("KOD", "" + (aSQL != null && aSQL.length() > 200 ? aSQL.substring(0, 199) : ("procitajKolonuZa " + aNazivKolone + " - " + aNazivTabele)));
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                UnosFrame.insertTab("greske", false);
            }
            return null;
        } else {
            UnosFrame.isprazniParametreUslovaIUpisa();
            UnosFrame.dodajUpis("DATUM", new Date());
            UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
            UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.procitajKolonuZa");
            UnosFrame.dodajUpis("KOD", "" + (aSQL != null && aSQL.length() > 200 ? aSQL.substring(0, 199) : ("procitajKolonuZa " + aNazivKolone + " - " + aNazivTabele)));
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
            if (sx.toString().contains("is marked as crashed") || sx.toString().contains("Incorrect key file for table")) {
                DataRepair.repairTableFromException(sx.toString());
    }
  }
        return null;
    } finally {
        if (conn != null) {
            ConnectionPool.getPool().checkIn(conn);
    } 
        else {
            UnosFrame.isprazniParametreUslovaIUpisa();
  }
        if (!konekcijaValidna) {
            UnosFrame.dodajUpis("DATUM", new Date());
            UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa serverom");
            UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiKursorZa");
            UnosFrame.dodajUpis("KOD", "" + (aSQL != null && aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
  }
    }
    return model;
  }

  /**
   * Reads the blob column aNazivKolone from the first matching row, writes it to ./xyz.gif in the
   * working directory and returns that path; returns "" when no row matches and null on any
   * failure.
   */
  public static String vratiLokacijuSlike(String aNazivTabele, String aNazivKolone, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost) {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String aUslov = "";
    String aSQL = null;
    boolean konekcijaValidna = true;
    if (paramsUslovPolje != null && paramsUslovPolje.size() > 0) {
      aUslov = " where ";
      String field, field1, znak;
      for (int i = 0; i < paramsUslovPolje.size(); i++) {
        field = paramsUslovPolje.get(i);
        field1 = field;
        znak = " = ";
        if (field1.contains("<")) {
          znak = " < ";
          field = field1.substring(0, field1.indexOf("<"));
        }
        if (field1.contains(">")) {
          znak = " > ";
          field = field1.substring(0, field1.indexOf(">"));
        }
        if (field1.contains("<>")) {
          znak = " <> ";
          field = field1.substring(0, field1.indexOf("<"));
        }
        // The extra condition that the column is not '0Kb' is added only after the last field, so
        // it is present only when at least one condition field is given.
        aUslov = aUslov
          + field
          + (i + 1 < paramsUslovPolje.size() ? znak + "? and " : znak + "? " + " and " + aNazivKolone + " != '0Kb' ");
      }
    }
    try {
      conn = ConnectionPool.getPool().checkOut();
    if (!conn.isValid(0)) {
            System.err.println("PRVA REKONEKCIJA conn.isValid(0) " + conn.isValid(0));    
            konekcijaValidna = false;
            VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2);
            vszd.execute();
            conn.close();
            ConnectionPool.getPool().connCloseAll();
            conn = ConnectionPool.getPool().checkOut();
  }
    try {
        // The statement is built like the one in procitajKolonuZa, with the extra column condition
        // added to the where clause.
        ps = conn.prepareStatement("select " + aNazivKolone + " from " + aNazivTabele + aUslov);
        if (paramsUslovVrijednost != null && paramsUslovVrijednost.size() > 0) {
            for (int i = 0; i < paramsUslovVrijednost.size(); i++) {
                ps.setObject(i + 1, paramsUslovVrijednost.get(i));
  }
  }
        // Kept so the error rows can report the statement that failed.
        aSQL = ps.toString();
        rs = ps.executeQuery();
        conn.commit();
        // The rows that are read come from rs1; each executeQuery is followed by a commit.
        ResultSet rs1 = ps.executeQuery();
        conn.commit();
        // Sadrzaj prvog reda se upisuje u privremenu sliku
        if (rs1.next()) {
          // The blob is read by the column name, so aNazivKolone must be a plain column name for
          // getBlob to find it.
          Blob test = rs1.getBlob(aNazivKolone);
          InputStream x = test.getBinaryStream();
          int size = x.available();
          // Every call writes to the same relative file, so a later call overwrites the image from
          // an earlier one.
          OutputStream out = new FileOutputStream("./xyz.gif");
          byte[] b = new byte[size];
          x.read(b);
          out.write(b);
          out.close();
          // Returning from inside the try still runs both finally blocks, so the statement is
          // closed and the connection checked in before the caller gets the path.
          return "./xyz.gif";
        }
    } catch (SQLException sx) {
            conn.rollback();
            throw sx;
    } finally {
        if (rs != null) {
            rs.close();
    }
        if (ps != null) {
            ps.close();
    }
  }
    } catch (Exception sx) {
        // Exception is caught here rather than SQLException, so failures from the stream and file
        // writing also get the logging and the null return.
        System.err.println("Prikupljanje podataka\n"
          + "  SQL: " + "\n"
          + "  Params: " + aNazivTabele + "\n"
          + sx);
        if (sx.toString().contains("Communications link failure") || sx.toString().contains("Connection.close()") 
                || sx.toString().contains("connection closed")) {
            // Prikazuje dijalog o prekidu veze sa serverom
            VezaSaServeromDialog vszd = new VezaSaServeromDialog(UnosFrame.application.getMainFrame());
            vszd.execute();
            UnosFrame.isprazniParametreUslovaIUpisa();
            try {
                ConnectionPool.getPool().connCloseAll();
                conn = ConnectionPool.getPool().checkOut();
      } catch (SQLException sx2) {
                System.err.println("REKONEKCIJA [DataCollector]:");
                System.err.println(sx2);
    } finally {
                // In this method the error values are added inside the null check, so they are
                // recorded only when a connection was checked back in.
                if (conn != null) {
      ConnectionPool.getPool().checkIn(conn);
      conn = null;
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
                UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiLokacijuSlike");
                UnosFrame.dodajUpis("KOD", "" + (aSQL != null && aSQL.length() > 200 ? aSQL.substring(0, 199) : ("vratiLokacijuSlike " + aNazivTabele)));
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                UnosFrame.insertTab("greske", false);
      }
            }
            return null;
        } else {
            UnosFrame.isprazniParametreUslovaIUpisa();
            UnosFrame.dodajUpis("DATUM", new Date());
            UnosFrame.dodajUpis("PORUKA", ("" + sx).length() > 200 ? ("" + sx).substring(0, 199) : "" + sx);
            UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiLokacijuSlike");
            UnosFrame.dodajUpis("KOD", "" + (aSQL != null && aSQL.length() > 200 ? aSQL.substring(0, 199) : ("vratiLokacijuSlike " + aNazivTabele)));
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
            if (sx.toString().contains("is marked as crashed") || sx.toString().contains("Incorrect key file for table")) {
                DataRepair.repairTableFromException(sx.toString());
    }
  }
        return null;
    } finally {
        // Runs on every exit, including the early return of the file path.
        if (conn != null) {
            ConnectionPool.getPool().checkIn(conn);
    } 
        else {
            UnosFrame.isprazniParametreUslovaIUpisa();
  }
       // Prints the connection flag on every call.
       System.err.println("finally konekcijaValidna " + konekcijaValidna);
        if (!konekcijaValidna) {
            UnosFrame.dodajUpis("DATUM", new Date());
            UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa serverom");
            UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DataCollector.vratiKursorZa");
            UnosFrame.dodajUpis("KOD", "" + (aSQL != null && aSQL.length() > 200 ? aSQL.substring(0, 199) : aSQL));
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
  }
    }
    // Reached only when the query returned no row; the empty string then stands for "no image".
    return "";
  }

}
