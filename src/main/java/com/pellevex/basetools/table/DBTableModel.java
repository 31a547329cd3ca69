/*
 * Runs a SQL query through the shared connection pool and swaps the full result, loaded into a
 * CursorTableModel, in as the decorated table model. setQuery stores the SQL and parameters and
 * runs them; requery reruns the stored pair and then fires a data-changed event. Failures are
 * printed and written as an error row through UnosFrame to the greske table. After a lost
 * connection the pool is reset behind a dialog, and crashed-table messages go to DataRepair.
 */
package com.pellevex.basetools.table;

import com.pellevex.basetools.db.ConnectionPool;
import com.pellevex.basetools.db.DataRepair;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.VezaSaServeromDialog;
import com.pellevex.basetools.util.TextUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * This is a decorator for an existing TableModelDecorator.
 * <p/>
 * Each time the query is executed, the underlying table model is
 * replaced.  The entire ResultSet is loaded into memory in the underlying
 * table model until it is changed again.
 */
public class DBTableModel extends TableModelDecorator {


	private static final long serialVersionUID = -4206508997552790591L;
	/**
	 * Kept so requery can rerun the last query; null until setQuery succeeds.
	 */
	private String sqlQuery = null;
	private List params = null;
	/**
	 * True for a run started by setQuery, false for requery. It is passed to setTableModel and
	 * decides whether this class fires tableDataChanged itself.
	 */
	private boolean isNewQuery = true;

	public void setQuery(String aSQL) throws IllegalArgumentException {
		setQuery(aSQL, null);
	}

	/**
	 * Resets the internal table model with a new one, created from
	 * the ResultSet produced from query.
	 *
	 * @param aSQL        The sql query to be executed.  Must not be null or empty.
	 * @param aParams     The parameters, matching the '?'s in aSQL, in the order they
	 *                    appear.  This may be null or empty.
	 * @throws IllegalArgumentException If the sql statement is null or empty.
	 */
	public void setQuery(String aSQL, List aParams)
			throws IllegalArgumentException {

		// Validation happens before any field changes, so a rejected call leaves the previous
		// query in place for requery.
		if (TextUtil.nullIfEmpty(aSQL) == null) {
			throw new IllegalArgumentException("SQL cannot be empty or null.");
		}

		sqlQuery = aSQL;
		params = aParams;
		isNewQuery = true;
		executeQuery();
	}

	public void requery() throws IllegalStateException {
		if (sqlQuery == null) {
			throw new IllegalStateException("SQL not yet assigned.");
		}

		isNewQuery = false;
		executeQuery();
	}

	private void executeQuery() {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean konekcijaValidna = true;
		if (sqlQuery == null) {
			System.err.println("No query to execute.");
			return;
		}

		try {
			conn = ConnectionPool.getPool().checkOut();
			// A zero timeout in isValid means no time limit under JDBC. When the checked-out
			// connection is dead, a dialog is shown, every pooled connection is closed, and a
			// fresh one is taken. konekcijaValidna records this for the error row written in
			// finally.
			if (!conn.isValid(0)) {

				System.err.println(
						"PRVA REKONEKCIJA conn.isValid(0)  " + conn.isValid(0));
				konekcijaValidna = false;
				new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2).execute();
				conn.close();
				ConnectionPool.getPool().connCloseAll();
				conn = ConnectionPool.getPool().checkOut();
			}

			ps = conn.prepareStatement(sqlQuery);

			if (params != null) {
				for (int i = 0; i < params.size(); i++) {
					// JDBC parameters are 1-based, so list entry 0 fills the first ?.
					ps.setObject(i + 1, params.get(i));
				}
			}
			SystemOut.println("****requery******" + ps);
			rs = ps.executeQuery();
			conn.commit();
			// The result set must be read here, before finally closes it; CursorTableModel copies
			// every row into memory.
			setTableModel(new CursorTableModel(rs), isNewQuery);
			if (!isNewQuery) {
				fireTableDataChanged();
			}

		} catch (SQLException ex) {
			System.err.println(ex);
			System.err.println("DBTableModel - executeQuery: " + sqlQuery + "\n"
					+ ex);
			//Kada je Communications link failure
			if (ex.toString().contains("Communications link failure") || ex.toString().contains("Connection.close()") || ex.toString().contains("connection closed")) {

				// Connection-loss messages, matched by their text, lead to a dialog, a pool reset
				// and an immediate check-in of the new connection.
				new VezaSaServeromDialog(UnosFrame.application.getMainFrame()).execute();
				UnosFrame.isprazniParametreUslovaIUpisa();

				try {
					ConnectionPool.getPool().connCloseAll();
					conn = ConnectionPool.getPool().checkOut();

				} catch (SQLException sx) {
					System.err.println("REKONEKCIJA [DataCollector]:");
					System.err.println(sx);
					return;
				} finally {
					if (conn != null) {
						ConnectionPool.getPool().checkIn(conn);
						conn = null;
					}

					UnosFrame.dodajUpis("DATUM", new Date());
					// Message and SQL are cut when longer than 200 characters, keeping the first
					// 199: a 250-character message is stored as 199 characters, and a
					// 200-character one is kept whole.
					UnosFrame.dodajUpis("PORUKA", (ex + "").length() > 200 ? (ex + "").substring(0, 199) : (ex + ""));
					UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DBTableModel.executeQuery ");
					UnosFrame.dodajUpis("KOD", sqlQuery.length() > 200 ? sqlQuery.substring(0, 199) : sqlQuery);
					UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
					UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					UnosFrame.insertTab("greske", false);
				}

				// Returning still runs the outer finally. conn was set to null above, so that
				// finally passes null rather than checking this connection in a second time.
				return;

			}
			UnosFrame.isprazniParametreUslovaIUpisa();
			UnosFrame.dodajUpis("DATUM", new Date());
			UnosFrame.dodajUpis("PORUKA", (ex + "").length() > 200 ? (ex + "").substring(0, 199) : (ex + ""));
			UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": DBTableModel.executeQuery ");
			UnosFrame.dodajUpis("KOD", sqlQuery.length() > 200 ? sqlQuery.substring(0, 199) : sqlQuery);
			UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
			UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			UnosFrame.insertTab("greske", false);
			// Only after logging are table-corruption messages passed to DataRepair, which
			// receives the whole exception text.
			if (ex.toString().contains("is marked as crashed") || ex.toString().contains("Incorrect key file for table")){
				DataRepair.repairTableFromException(ex.toString());
			}
		} finally {
			// The result set is closed before the statement, each in its own try, so one failure
			// skips neither the other close nor the checkIn.
			try {
				if (rs != null) rs.close();
			} catch (SQLException e) {
				System.err.println(e);
			}
			try {
				if (ps != null) ps.close();
			} catch (SQLException e) {
				System.err.println(e);
			}
			ConnectionPool.getPool().checkIn(conn);
			// Written whenever the initial validity check failed, even if the later query
			// succeeded.
			if (!konekcijaValidna) {

				UnosFrame.dodajUpis("DATUM", new Date());
				UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa serverom");
				UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": PrviSlobodanBrojListener");
				UnosFrame.dodajUpis("KOD", sqlQuery.length() > 200 ? sqlQuery.substring(0, 199) : sqlQuery);
				UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
				UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				UnosFrame.insertTab("greske", false);
			}
		}
	}

}
