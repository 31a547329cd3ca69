/*
 * Keeps one process-wide pool of JDBC connections. The static initializer builds the pool once
 * from the ConnectionPool resource bundle and several optional local files, and getPool hands it
 * out. Callers take a connection with checkOut and return it with checkIn. checkOut, checkIn and
 * connCloseAll are synchronized on the pool, so freeConnections, usedConnections and connectCount
 * change together. When maxConnections are open and none is free, checkOut blocks in wait until
 * the notify in checkIn or connCloseAll wakes it.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.SystemOut;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

public class ConnectionPool {
    
    private String jdbcURL;
    private String driver;
    private String username;
    private String  password;
    /**
     * Number of connections the constructor opens before any checkOut.
     */
    private int preconnectCount;
    /**
     * Count of open connections, free plus checked out. checkOut compares it with maxConnections,
     * and each close in connCloseAll or checkIn lowers it by one.
     */
    private int connectCount;
    /**
     * checkIn closes free connections beyond this many.
     */
    private int maxIdleConnections;
    private int maxConnections;
    
    private static ConnectionPool pool;
    /**
     * These lists are static, so each construction replaces both. Every instance method works on
     * the lists the last construction made.
     */
    private static Vector usedConnections;
    private static Vector freeConnections;
    
    /**
     * Returns null when construction in the static initializer threw, because that exception is
     * only printed.
     */
    public static ConnectionPool getPool() {
        return pool;
    }

    /**
     * Loads the driver class, then opens preconnectCount connections with auto-commit off onto the
     * free list. A failure to load the driver or to connect propagates to the caller.
     */
    protected ConnectionPool(String aDriver, String aURL, String aUsername,
                  String aPassword, int aPreconnectCount,
                  int aMaxIdleConnections, int aMaxConnections)
                  throws ClassNotFoundException, SQLException{
        super();
        freeConnections = new Vector();
        usedConnections = new Vector();
        driver = aDriver;
        jdbcURL = aURL;
        username = aUsername;
        password = aPassword;
        preconnectCount = aPreconnectCount;
        maxIdleConnections = aMaxIdleConnections;
        maxConnections = aMaxConnections;
        Class.forName(driver);

        for(int i=0; i<preconnectCount; i++){
            Connection conn = DriverManager.getConnection(jdbcURL, username, password);
            conn.setAutoCommit(false);
            freeConnections.addElement(conn);
        }
        connectCount = preconnectCount;
    }

    /**
     * Closes and drops only free connections, taking them from the end of the list. connectCount
     * drops once per connection even when close fails. Checked-out connections stay in
     * usedConnections and still count toward maxConnections. The final notify wakes at most one
     * thread waiting in checkOut.
     */
    public synchronized void connCloseAll(){
        SystemOut.println("*connCloseAll**usedConnections.size()"+usedConnections.size());
       while(freeConnections.size() > 0 ){
          int lastOne = freeConnections.size()-1;
          Connection conn = (Connection)freeConnections.elementAt(lastOne);
          try{
            conn.close();
          } catch(SQLException e){}
          freeConnections.removeElementAt(lastOne);
          connectCount--;
       }
       
        notify();
    }
    
    /**
     * Hands out the oldest free connection first. With none free and fewer than maxConnections
     * open, it opens a new one with auto-commit off, so callers must commit. Example: with
     * maxConnections 10, connectCount 10 and no free connection, the thread waits.
     */
    public synchronized Connection checkOut() throws SQLException{
        Connection conn = null;
        if(freeConnections.size() > 0){
            conn = (Connection)freeConnections.elementAt(0);
            freeConnections.removeElementAt(0);
            usedConnections.addElement(conn);
        }else if(connectCount < maxConnections){
            conn = DriverManager.getConnection(jdbcURL, username, password);
            conn.setAutoCommit(false);
            usedConnections.addElement(conn);
            connectCount++;
        }else{
            try{
                wait();
                // A woken thread can still find the free list empty, for instance after
                // connCloseAll. It then calls checkOut again, which may open a new connection
                // because connectCount has dropped.
                if(freeConnections.size() == 0)
                    return checkOut();
                conn = (Connection)freeConnections.elementAt(0);
                freeConnections.removeElementAt(0);
                usedConnections.addElement(conn);
            } catch (InterruptedException ix){ix.printStackTrace();}
        }
        // This is null only when the wait was interrupted.
        return conn;
    }

    /**
     * Accepts only a connection currently in usedConnections; null or unknown connections,
     * including one already checked in, are ignored without a notify. Example: with
     * maxIdleConnections 10 and 10 free, checking one in makes 11. The loop then closes the last
     * entry, which is that same connection, leaving 10.
     */
    public synchronized void checkIn(Connection aConn){
        if(aConn != null){
            if(usedConnections.removeElement(aConn)){
                freeConnections.addElement(aConn);
                while(freeConnections.size() > maxIdleConnections){
                    int lastOne = freeConnections.size()-1;
                    Connection conn = (Connection)freeConnections.elementAt(lastOne);
                     try{
                     conn.close();
                     } catch(SQLException e){}
                    freeConnections.removeElementAt(lastOne);
                    connectCount--;
                }
                notify();
            }else
                return;
        }else
            return ;
    }

    static {
        // Settings are layered. The bundle gives the defaults, the line read from
        // c:/windows/javabaza.bat replaces putanja, and ./JSet.properties can replace putanja,
        // username and password again. The pool is built last from the result.
        ResourceBundle rb = ResourceBundle.getBundle("com.pellevex.basetools.db.ConnectionPool");
        String putanja = rb.getString("jdbcURL");
		String username = rb.getString("username");
		String password = rb.getString("password");
		File f = new File("c:/windows/javabaza.bat");
		if(f.exists())
			putanja = FileRead.readLine("c:/windows/javabaza.bat");
            f = new File("./JSet.properties");
        // Any exception in this block, such as a missing key or a short username in the pname
        // step, skips the remaining JSet keys, including computername, and is only printed.
        if(f.exists()){
            PropertyResourceBundle propertyResourceBundle = null;
            try {
                FileInputStream inputStream =
                new FileInputStream("./JSet.properties");
                propertyResourceBundle =
                new PropertyResourceBundle(inputStream);
                // Each flag becomes true only for the value D, ignoring case.
                if(propertyResourceBundle.containsKey("showConsole")){
                    String showConsole = propertyResourceBundle.getString("showConsole");
                    Opcije.showConsole = showConsole.equalsIgnoreCase("D");
                    SystemOut.println("*Opcije.showConsole---"+Opcije.showConsole);
                    SystemOut.println("****provjeraRezolucije*********w="+Procedure.w);
                    SystemOut.println("****provjeraRezolucije*********h="+Procedure.h);
                    SystemOut.println("****provjeraRezolucije*********w/h="+((double)Procedure.w)/Procedure.h);
                }
                if(propertyResourceBundle.containsKey("specijalniEfekti")){
                    String specijalniEfekti = propertyResourceBundle.getString("specijalniEfekti");
                    Opcije.specijalniEfekti = specijalniEfekti.equalsIgnoreCase("D");
                }
                if(propertyResourceBundle.containsKey("replikacija")){
                    String replikacija = propertyResourceBundle.getString("replikacija");
                    Opcije.replikacija = replikacija.equalsIgnoreCase("D");
                    SystemOut.println("*JSet---"+replikacija);
                    SystemOut.println("*Opcije.replikacija---"+Opcije.replikacija);
                }
                if(propertyResourceBundle.containsKey("javabaza")){
                    String javabaza = propertyResourceBundle.getString("javabaza");
                    putanja = propertyResourceBundle.getString("javabaza");
                    SystemOut.println("*javabaza---"+javabaza);

                }
                // A uname of info, in any case, replaces both username and password. A pname key
                // read next still overrides that password.
                if(propertyResourceBundle.containsKey("uname")){
                    String uname = propertyResourceBundle.getString("uname");
                    username = uname;
                    if(uname.equalsIgnoreCase("info")){
                        username = "appuser";
                        password = "CHANGE_ME";
                    }
                }
                if(propertyResourceBundle.containsKey("pname")){
                    password = propertyResourceBundle.getString("pname");
                    // long values are not used directly; the password is derived from parts of username and value
                    if(password.length()>12){
                        // Example: username ab and the 13-character pname 0123456789abc give ab +
                        // 4567 + *#, that is ab4567*#. A username shorter than two characters
                        // throws here.
                        password = username.substring(0, 2)+password.substring(4, 8)+"*#";
                    }
                }
                // Procedure.computername is set only when JSet.properties exists. Without the key
                // it comes from the COMPUTERNAME environment variable, which System.getenv returns
                // as null when unset.
                if(propertyResourceBundle.containsKey("computername")){
                    Procedure.computername = propertyResourceBundle.getString("computername");  
                }else{
                    Procedure.computername = System.getenv("COMPUTERNAME");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
           
        }
    
    
        // PomSet.properties is read after JSet.properties, so its specijalniEfekti value wins when
        // both files set it.
        f = new File("./PomSet.properties");
        if(f.exists()){
            PropertyResourceBundle propertyResourceBundle = null;
            try {
                FileInputStream inputStream =
                new FileInputStream("./PomSet.properties");
                propertyResourceBundle =
                new PropertyResourceBundle(inputStream);
                if(propertyResourceBundle.containsKey("specijalniEfekti")){
                    String specijalniEfekti = propertyResourceBundle.getString("specijalniEfekti");
                    Opcije.specijalniEfekti = specijalniEfekti.equalsIgnoreCase("D");
                }
            } catch (Exception e) {
                 e.printStackTrace();
            }
        }

		String driver = rb.getString("driver");
                
                String encoding = "utf8";
		// When ./lib/jencod.bat exists, the line read from it replaces utf8 as the
		// characterEncoding.
		f = new File("./lib/jencod.bat");
		if(f.exists())
			encoding = FileRead.readLine("./lib/jencod.bat");

                // preserveInstants=false: dates go to the server as the program holds them, not shifted from
                // the JVM's time zone into serverTimezone (so DATUM=? finds a date saved from the same value).
                String baza1jdbcURL =
		putanja+"/"+Procedure.baza+"?serverTimezone=Europe/Sarajevo&preserveInstants=false&characterEncoding="+encoding;
        
                String jdbcURL = baza1jdbcURL;
		int preconnectCount = 0;
		int maxIdleConnections = 10;
		int maxConnections = 10;
		// The three counts are parsed in order, and the first missing or non-numeric value stops
		// the rest. For example, a bad maxIdleConnections keeps the parsed preconnectCount and
		// leaves both later counts at their default of 10.
		try{
			preconnectCount =
			Integer.parseInt(rb.getString("preconnectCount"));
			maxIdleConnections =
			Integer.parseInt(rb.getString("maxIdleConnections"));
			maxConnections =
			Integer.parseInt(rb.getString("maxConnections"));
		} catch (Exception ex){ex.printStackTrace();}
		try {

			// A failure here leaves pool null.
			pool = new ConnectionPool(driver,jdbcURL,username,password,
							 preconnectCount,maxIdleConnections,maxConnections);
		} catch (Exception ex){ex.printStackTrace();}
	}
    
}
