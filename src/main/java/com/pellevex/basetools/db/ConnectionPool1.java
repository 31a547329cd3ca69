/*
 * Keeps a second process-wide JDBC pool, built the same way from the ConnectionPool resource
 * bundle and local files. It points at the database named by Procedure.baza1 with cp1250 encoding.
 * Callers take connections with checkOut and return them with checkIn, both synchronized on the
 * pool. These calls move connections between freeConnections and usedConnections and count open
 * ones in connectCount. When maxConnections are open and none is free, checkOut waits until a
 * checkIn notifies. connCloseAll is static and works on the same lists without taking the pool's
 * lock.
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

public class ConnectionPool1 {
    
    private String jdbcURL;
    private String driver;
    private String username;
    private String  password;
    private int preconnectCount;
    /**
     * Open connections, free plus checked out, compared with maxConnections in checkOut.
     */
    private int connectCount;
    private int maxIdleConnections;
    private int maxConnections;
    
    
    private static ConnectionPool1 pool;
    /**
     * Each construction replaces these static lists, so every pool method works on the lists the
     * last construction made.
     */
    private static Vector usedConnections;
    private static Vector freeConnections;
    
    /**
     * Returns null when construction in the static initializer threw, since that exception is only
     * printed.
     */
    public static ConnectionPool1 getPool() {
        return pool;
    }

    /**
     * Closes and removes every connection in both lists and resets connectCount. Threads
     * waiting in checkOut are not woken.
     */
    public static void connCloseAll(){
        SystemOut.println("***usedConnections.size()"+usedConnections.size());
       // Both lists are closed first and cleared afterwards. A connection still checked out is
       // therefore closed under its user, and a later checkIn of it is ignored because
       // usedConnections is then empty.
       closeAllIn(usedConnections);
       closeAllIn(freeConnections);
       usedConnections.removeAllElements();
       freeConnections.removeAllElements();
       if(pool != null) pool.connectCount = 0;
    }

    /**
     * Closes each connection in the list and ignores close failures. It removes nothing;
     * connCloseAll clears the lists afterwards.
     */
    private static void closeAllIn(Vector conns){
        for(int i=0; i<conns.size(); i++){
            try{
                ((Connection)conns.elementAt(i)).close();
            } catch(SQLException e){}
        }
    }
    /**
     * Loads the driver class, then opens preconnectCount connections with auto-commit off onto the
     * free list. Any failure propagates to the static initializer.
     */
    protected ConnectionPool1(String aDriver, String aURL, String aUsername,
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
     * Serves the oldest free connection, or else opens a new one if fewer than maxConnections are
     * open. Connections opened here are not set to auto-commit off the way the constructor's are,
     * so they keep the driver's default.
     */
    public synchronized Connection checkOut() throws SQLException{
        Connection conn = null;
        if(freeConnections.size() > 0){
            conn = (Connection)freeConnections.elementAt(0);
            freeConnections.removeElementAt(0);
            usedConnections.addElement(conn);
        }else if(connectCount < maxConnections){
            conn = DriverManager.getConnection(jdbcURL, username, password);
            usedConnections.addElement(conn);
            connectCount++;
        }else{
            try{
                // This loop only waits for a free connection. After waking it never opens a new
                // one, even if connectCount has meanwhile dropped below maxConnections. An
                // interrupt ends the wait, and checkOut then returns null.
                while(freeConnections.size() == 0)
                    wait();
                conn = (Connection)freeConnections.elementAt(0);
                freeConnections.removeElementAt(0);
                usedConnections.addElement(conn);
            } catch (InterruptedException ix){ix.printStackTrace();}
        }
        return conn;
    }

    /**
     * Only a connection found in usedConnections is put back; null or unknown ones are ignored.
     * Example: with maxIdleConnections 10 and 10 already free, the free list holds 11 after the
     * return. Trimming from the end then closes the returned connection itself and lowers
     * connectCount by one.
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
                // Wakes one thread waiting in checkOut.
                notify();
            }else
                return;
        }else
            return ;
    }

    static {
        // Reads the same bundle as ConnectionPool, so both pools get the same driver, credentials
        // and counts unless JSet.properties changes them. Both initializers also apply the same
        // JSet and PomSet settings to Opcije.
        ResourceBundle rb = ResourceBundle.getBundle("com.pellevex.basetools.db.ConnectionPool");
		String putanja = rb.getString("jdbcURL");
		File f = new File("c:/windows/javabaza.bat");
		// When c:/windows/javabaza.bat exists, the line read from it replaces the bundle's jdbcURL
		// as putanja. A javabaza key in JSet.properties can replace it again.
		if(f.exists()){
                    putanja = FileRead.readLine("c:/windows/javabaza.bat");
                }
                String username = rb.getString("username");
                String password = rb.getString("password");

        f = new File("./JSet.properties");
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
                    SystemOut.println("****provjeraRezolucije*********fw="+Procedure.fw);
                    SystemOut.println("****provjeraRezolucije*********fh="+Procedure.fh);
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
                // A uname of info, in any case, sets both username and password. A following pname
                // key overrides that password.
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
                        // Example: username ab and pname 0123456789abc, 13 characters, give
                        // ab4567*#. A username shorter than two characters throws here, which
                        // skips the computername step.
                        password = username.substring(0, 2)+password.substring(4, 8)+"*#";
                    }
                }
                // Without a computername key the COMPUTERNAME environment variable is used. When
                // JSet.properties is absent, this initializer leaves Procedure.computername
                // unchanged.
                if(propertyResourceBundle.containsKey("computername")){
                    Procedure.computername = propertyResourceBundle.getString("computername");  
                }else{
                    Procedure.computername = System.getenv("COMPUTERNAME");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
           
        }
        
        
        // Read after JSet.properties, so its specijalniEfekti value wins.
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

                // Unlike ConnectionPool, the encoding here is fixed at cp1250, and neither
                // jencod.bat nor preserveInstants applies.
                String baza1jdbcURL =
		putanja+"/"+Procedure.baza1+"?characterEncoding=cp1250&serverTimezone=Europe/Sarajevo";
		
                
        String jdbcURL = baza1jdbcURL;
		int preconnectCount = 0;
		int maxIdleConnections = 10;
		int maxConnections = 10;
		// Parsed in order with defaults 0, 10 and 10. The first missing or non-numeric value stops
		// the rest, which keep their defaults.
		try{
			preconnectCount =
			Integer.parseInt(rb.getString("preconnectCount"));
			maxIdleConnections =
			Integer.parseInt(rb.getString("maxIdleConnections"));
			maxConnections =
			Integer.parseInt(rb.getString("maxConnections"));
		} catch (Exception ex){ex.printStackTrace();}
		try {
            SystemOut.println("ffffffffffffffffff");
			// A failure leaves pool null; the exception is printed and getPool then returns null.
			pool = new ConnectionPool1(driver,jdbcURL,username,password,
							 preconnectCount,maxIdleConnections,maxConnections);
		} catch (Exception ex){ex.printStackTrace();}
	}
    
}
