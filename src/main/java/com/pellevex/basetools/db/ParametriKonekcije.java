/*
 * Plain holder for one server's host, port, database, JDBC URL and login.
 */
package com.pellevex.basetools.db;

public class ParametriKonekcije {
    public String host;
    public String port;
    public String baza;
    public String dbUrl;
    public String dbUser;
    public String dbPassword;
    
}
