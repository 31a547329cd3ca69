/*
 * Runs one UPDATE that sets a single column to a value, commits it, and returns true only when the
 * statement ran and committed. The overloads differ only in where the connection comes from: a
 * server name resolved through ServerHostConnection, a connection the caller owns, or null, which
 * means borrowing one from ConnectionPool and returning it afterwards. A stale connection or a
 * lost-link SQLException triggers a VezaSaServeromDialog and a reconnect. Failures are written as
 * rows into the "greske" table through UnosFrame's shared dodajUpis/insertTab buffer.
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

public class IzmjenaPoljaZaDokument {
	public static boolean izmjeniPolje(Object aPolje,String aNazivTabele,String aKolonaPolja,
			String aUslov,ArrayList<Object> params){
		// Passing false binds aPolje as a statement parameter rather than inlining it into the SQL
		// text.
		return izmjeniPolje(aPolje, aNazivTabele, aKolonaPolja, aUslov, params, false);
	}
	
	public static boolean izmjeniPolje(Object aPolje,String aNazivTabele,String aKolonaPolja,
			String aUslov,ArrayList<Object> params,String aServer){
		return izmjeniPolje(aPolje, aNazivTabele, aKolonaPolja, aUslov, params, false, aServer);
	}
	
	public static boolean izmjeniPolje(Object aPolje,String aNazivTabele,String aKolonaPolja,
			String aUslov,ArrayList<Object> params,boolean aPoljeUSql,String aServer){
		boolean result = false;
		
		Connection dbConnection = ServerHostConnection.getConnection(aServer);
		
		// If no connection is obtained for the server, the update is skipped and false is
		// returned.
		if(dbConnection != null){
			result = izmjeniPolje(aPolje, aNazivTabele, aKolonaPolja, aUslov, params, aPoljeUSql, dbConnection);			
		}
		
		return result;
	}
	
	public static boolean izmjeniPolje(Object aPolje,String aNazivTabele,String aKolonaPolja,
			String aUslov,ArrayList<Object> params,boolean aPoljeUSql){
		Connection conn = null;
		// A null connection tells the core overload to check one out of the pool and check it back
		// in when done.
		return izmjeniPolje(aPolje, aNazivTabele, aKolonaPolja, aUslov, params, aPoljeUSql, conn);
	}
	
	public static boolean izmjeniPolje(Object aPolje,String aNazivTabele,String aKolonaPolja,
			String aUslov,ArrayList<Object> params,boolean aPoljeUSql,Connection aConnection){
		
		// In replication mode nothing is written, and callers see false.
		if(Opcije.replikacija){
			return false;
		}

		boolean result = false;
		
		Connection conn = aConnection;
		String sql = "";
    	boolean konekcijaValidna = true;
		PreparedStatement ps = null;
	        
		try {
			if (conn == null) {
				conn = ConnectionPool.getPool().checkOut();
			}

			// A timeout of 0 means the validity check waits without a time limit.
			if (!conn.isValid(0)) {
				System.err.println("PRVA REKONEKCIJA conn.isValid(0) "+conn.isValid(0));         	
				konekcijaValidna = false;

				new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2).execute();
				
				// A caller-owned connection is reconnected through DataLink. A pooled one is
				// closed, the whole pool is emptied, and a fresh connection is checked out.
				if (aConnection != null) {
					conn = DataLink.reconnectConnection(aConnection);
				}
				else {
					conn.close();

					ConnectionPool.getPool().connCloseAll();
					conn = ConnectionPool.getPool().checkOut();
				}			
			}

    		// aUslov is appended right after the assignment, so it must carry its own leading "
    		// where ..." text. With aPoljeUSql true, aPolje.toString() becomes literal SQL.
    		ps = conn.prepareStatement(" update " + aNazivTabele.toLowerCase() + " set " + aKolonaPolja + (aPoljeUSql ? " = " + aPolje.toString() : " = ? ") + aUslov);
			
    		if(!aPoljeUSql){
    			ps.setObject(1, aPolje);	    			
    		}
    			
			if(params != null && params.size() > 0){
				for(int i =0;i < params.size();i++){
					// Parameter indices shift when the value occupies index 1. For example, with
					// aPoljeUSql false, two params bind at indices 2 and 3.
					ps.setObject(i + (aPoljeUSql ? 1 : 2), params.get(i));
				}
			}

        	SystemOut.println("izmjena "+ps.toString());
            // sql keeps the statement text from its first colon onward and is reused as the KOD
            // column in error rows.
            sql = ps.toString().substring(ps.toString().indexOf(":"));
			ps.executeUpdate();
			conn.commit();
			
			result = true;

			ps.close();
		} catch (SQLException sx) {
			System.err.println("Update ["+aNazivTabele.toLowerCase()+" - "+aKolonaPolja+"]:");
			System.err.println(sx);
			
			// Lost-connection cases are recognised only by matching the exception text.
			if(sx.toString().contains("Communications link failure") || sx.toString().contains("Connection.close()") || sx.toString().contains("connection closed") 
					|| sx.toString().contains("com.microsoft.sqlserver.jdbc.SQLServerException: The connection is closed.")){
				new VezaSaServeromDialog(UnosFrame.application.getMainFrame()).execute();
				// The shared UnosFrame buffer is cleared first so no leftover values leak into the
				// error row.
				UnosFrame.isprazniParametreUslovaIUpisa();

				// veza je prekinuta - ponovo uspostavi konekciju
				try {
					if (aConnection != null) {
						DataLink.closeConnection(aConnection);
					}
					else {
						ConnectionPool.getPool().connCloseAll();
						conn = ConnectionPool.getPool().checkOut();
					}			
				} catch (SQLException sx1) {
					System.err.println("REKONEKCIJA [IzmjenaPoljaZaDokument]:");
					System.err.println(sx1);
					return result;
				}finally{
		    		SystemOut.println("conn != null "+(conn != null));
		    		// The pooled connection is returned here and nulled so the outer finally does
		    		// not check it in a second time. The error row is written only while conn is
		    		// non-null.
		    		if (conn != null) {
		    			if (aConnection == null) {
		    				ConnectionPool.getPool().checkIn(conn);
		    				conn = null;
		    			}
		    			UnosFrame.dodajUpis("DATUM", new Date());
		    			// Messages longer than 200 characters are cut to their first 199.
		    			UnosFrame.dodajUpis("PORUKA", (""+sx).length() > 200 ? (""+sx).substring(0, 199) :""+sx);
		    			UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": IzmjenaPoljaZaDokument.izmjeniPolje");
		    			UnosFrame.dodajUpis("KOD", (sql != null && sql.length() > 200 ? sql.substring(0, 199) : "Update ["+aNazivTabele.toLowerCase()+" - "+aKolonaPolja+"]"));
		    			UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
		    			UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		    			UnosFrame.insertTab("greske",false);
		    		}
				}
			}else
			{
				UnosFrame.isprazniParametreUslovaIUpisa();
				UnosFrame.dodajUpis("DATUM", new Date());
				UnosFrame.dodajUpis("PORUKA", ("" + sx.getMessage()).length() > 200 ? ("" + sx.getMessage()).substring(0, 199) : "" + sx.getMessage());
				UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": IzmjenaPoljaZaDokument.izmjeniPolje");
				UnosFrame.dodajUpis("KOD", (sql.length() > 200 ? sql.substring(0, 199) : sql != null && sql.length() > 200 ? sql.substring(0, 199) : "Update ["+aNazivTabele.toLowerCase()+" - "+aKolonaPolja+"]"));
				UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
				UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				UnosFrame.insertTab("greske",false);

				// Table-corruption messages trigger an automatic repair of the table named in the
				// exception.
				if(sx.toString().contains("is marked as crashed") || sx.toString().contains("Incorrect key file for table")){
					DataRepair.repairTableFromException(sx.toString());
				}
			}
            return result;
		}finally{    		
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
					System.err.println(e);
				}
			}
    		// Only pool-borrowed connections go back to the pool, while a caller's connection
    		// stays open for the caller.
    		if (conn != null && aConnection == null) {
    			ConnectionPool.getPool().checkIn(conn);
    		}else{
				UnosFrame.isprazniParametreUslovaIUpisa();
			}

    		// An invalid connection is logged even when the update later succeeds on the new
    		// connection.
    		if (!konekcijaValidna) {
    			UnosFrame.dodajUpis("DATUM", new Date());
    			UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa "+(aConnection != null ? "spoljnim " : "")+"serverom");
    			UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": IzmjenaPoljaZaDokument.izmjeniPolje");
    			UnosFrame.dodajUpis("KOD", (sql.length() > 200 ? sql.substring(0, 199) : sql));
    			UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
    			UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
    			UnosFrame.insertTab("greske",false);
            }
    	}
		
		return result;
	}
}
