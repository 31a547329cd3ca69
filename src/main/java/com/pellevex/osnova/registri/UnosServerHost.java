/*
 * Maintains one company's list of external database connections, stored in server_host and keyed
 * by the company code and the server name. A grid lists the rows with the password column masked.
 * Selecting a row or leaving the host field loads the full row through citanje. upis and brisanje
 * send the same key pair with the field values. Validation runs field by field in screen order,
 * and after a successful action the list is requeried and every field but the server is cleared.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosServerHost extends RegistarFrame 
{

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Plain copies of the screen fields, filled by saEkrana or by citanje and written back to the
	 * screen by naEkran.
	 */
	private String server = "";
	private String host = "";
	private int port = 0;
	private String baza = "";
	private String username = "";
	private String password = "";
	private javax.swing.JTextField txtServer;	//server
	private javax.swing.JTextField txtHost;		//host
	private javax.swing.JTextField txtPort;		//port
	private javax.swing.JTextField txtBaza;		//baza
	private javax.swing.JTextField txtUsername;	//username
	private javax.swing.JTextField txtPassw;	//password
	private DBTableModel mdlSpisak;
	
	public UnosServerHost( Application aApp ) 
	{
		super( aApp );
		setTitle("Postavke spoljnjih servera");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		// Removes the second button of the inherited button panel.
		pnlButtons.remove(1);
		pack();
	}

	protected void initComponents()
	{
		// Server
		txtServer = SwingUtil.createSelectAllTextField( 300, true );
		txtServer.addFocusListener( new ProveraUnosaListener( this ) );
		// The server name gets a StringDocument of 10, while the host, database, user and password
		// fields get 50.
		txtServer.setDocument( new StringDocument( 10 ) );
		// Host
		txtHost = SwingUtil.createSelectAllTextField( 300, true );
		txtHost.addFocusListener( new ProveraUnosaListener( this ) );
		txtHost.setDocument( new StringDocument( 50 ) );
		txtHost.addFocusListener( new SviPodaciZaSifruListener( this ) );
		//port
		txtPort = SwingUtil.createSelectAllTextField( 50, true, 4 );
		txtPort.addFocusListener( new ProveraUnosaListener( this ) );
		txtPort.setDocument( new NumberDocument( 4 ) );
		// Baza
		txtBaza = SwingUtil.createSelectAllTextField( 300, true );
		txtBaza.addFocusListener( new ProveraUnosaListener( this ) );
		txtBaza.setDocument( new StringDocument( 50 ) );
		// Username
		txtUsername = SwingUtil.createSelectAllTextField( 300, true );
		txtUsername.addFocusListener( new ProveraUnosaListener( this ) );
		txtUsername.setDocument( new StringDocument( 50 ) );
		// Password
		txtPassw = SwingUtil.createSelectAllTextField( 300, true );
		txtPassw.addFocusListener( new ProveraUnosaListener( this ) );
		txtPassw.setDocument( new StringDocument( 50 ) );
		// Tab from the password field goes to the first remaining button.
		txtPassw.setNextFocusableComponent( pnlButtons.getComponent(0) );
	}

	@Override
	public void onShow()
	{
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		// The grid shows the literal '********' instead of the stored password; citanje reads the
		// real value. SERVER is column 0, which onItemSelect relies on.
		mdlSpisak.setQuery("SELECT SERVER,HOST,PORT,BAZA,USERNAME,'********' AS PASSWORD FROM server_host  WHERE SIFRAP = ? ORDER BY SERVER",params);
		configureTable();
	}

	public void saEkrana()
	{
		server 	= txtServer.getText().trim();
		host	= txtHost.getText().trim();
		port 	= NumberUtil.strToIntDef(txtPort.getText().trim(),0);
		baza	= txtBaza.getText().trim();
		username = txtUsername.getText().trim();
		password = txtPassw.getText().trim();
	}

	public void naEkran()
	{
		// The server field is never set here, so the typed key stays while the other fields are
		// filled from the loaded row or cleared.
		txtHost.setText( ( slogPronadjen ? host 	: "" ) );
		txtPort.setText( ( slogPronadjen ? String.valueOf( port ) 	: "" ) );
		txtBaza.setText( ( slogPronadjen ? baza 	: "" ) );
		txtUsername.setText( ( slogPronadjen ? username 	: "" ) );
		txtPassw.setText( ( slogPronadjen ? password 	: "" ) );
	}

	public boolean unosIspravanDo( Component aControl )
	{
		saEkrana();
		// Each check returns true when its own field is the one being left, so only the fields
		// above it are validated; null validates all.
		if ( aControl == txtServer ) 
			return true;
		if ( server.length() == 0 ) 
		{
			SwingUtil.prikaziNeispravanUnos( this,"Unesite server!" );
			SwingUtil.setFocusTo( txtServer, true );
			return false;
		}
		// The prefix test is case-sensitive, e.g. "MYSQL2" passes while "mysql" and "POSTGRES"
		// fail.
		if ( !( server.startsWith("MSSQL") || server.startsWith("MYSQL") || server.startsWith("ORACLE") ) )
		{
			SwingUtil.prikaziNeispravanUnos( this,"Podržani serveri su MYSQL, MSSQL i ORACLE, pa naziv servera treba da počinje ovim prefiksima (MSSQL, MSSQL2, MSSQLX, MYSQL, MYSQL2, MYSQLX, ORACLE, ORACLE2, ORACLEX...)!" );
			SwingUtil.setFocusTo( txtServer, true );
			return false;
		}
		if ( aControl == txtHost ) 
			return true;
		if ( host.length() == 0 ) 
		{
			SwingUtil.prikaziNeispravanUnos( this,"Unesite HOST!" );
			SwingUtil.setFocusTo( txtHost, true );
			return false;
		}
		if( host.contains(" ") )
		{
			SwingUtil.prikaziNeispravanUnos( this,"Unesite ispravan host!" );
			SwingUtil.setFocusTo( txtHost, true );
			return false;
		}
		if ( aControl == txtPort ) 
			return true;
		// An empty or non-numeric port reads as 0 and is rejected here.
		if ( port == 0 ) 
		{
			SwingUtil.prikaziNeispravanUnos( this,"Unesite port!" );
			SwingUtil.setFocusTo( txtPort, true );
			return false;
		}
		if ( aControl == txtBaza ) 
			return true;
		if ( baza.length() == 0 ) 
		{
			SwingUtil.prikaziNeispravanUnos( this,"Unesite bazu!" );
			SwingUtil.setFocusTo( txtBaza, true );
			return false;
		}
		if ( aControl == txtUsername ) 
			return true;
		if ( username.length() == 0 ) 
		{
			SwingUtil.prikaziNeispravanUnos( this,"Unesite naziv korisnika!" );
			SwingUtil.setFocusTo( txtUsername, true );
			return false;
		}
		if ( aControl == txtPassw ) 
			return true;
		if ( password.length() == 0 ) 
		{
			SwingUtil.prikaziNeispravanUnos( this,"Unesite lozinku!" );
			SwingUtil.setFocusTo( txtPassw, true );
			return false;
		}
		return true;
	}
	
	@Override
	public void deletePressed( Component aControl )
	{
		// The row is reloaded first, so the confirmation names the stored host; without a row
		// nothing happens.
		citanje();
		if ( !slogPronadjen ) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				new StringBuilder()
						.append("Postavku \"")
						.append(host)
						.append("\"")
						.toString());
		if ( !potvrda ) return;
		super.deletePressed(aControl);
	}

	public void printPressed( Component aControl )
	{
		//nista
	}

	public boolean citanje()
	{
		saEkrana();
		// The key is company plus server, matching the conditions used by upis and brisanje.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SERVER",server);

		CursorTableModel rs = readTab("server_host");
		slogPronadjen	= !rs.isEmpty();

		// When no row matches, each field is reset to empty or 0 so stale values are not kept.
		host	= slogPronadjen?rs.getStringAtCol("HOST"):"";
		port	= slogPronadjen?rs.getIntAtCol("PORT"):0;
		baza	= slogPronadjen?rs.getStringAtCol("BAZA"):"";
		username = slogPronadjen?rs.getStringAtCol("USERNAME"):"";
		password = slogPronadjen?rs.getStringAtCol("PASSWORD"):"";
		return slogPronadjen;
	}

	public void posleUspeleAkcije()
	{
		mdlSpisak.requery();
		// The flag is cleared first so naEkran blanks every field but the server.
		slogPronadjen	= false;
		naEkran();
		SwingUtil.setFocusTo( txtServer, true );
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		// Only the server key is taken from the grid row; the rest is loaded through the host
		// field.
		txtServer.setText( mdlSpisak.getValueAt(aRow, 0).toString() );
		if ( aEditMode )
		{
			// In edit mode the focus moves to the host field; otherwise the host field's load
			// logic is invoked directly without moving focus.
			SwingUtil.setFocusTo( txtHost, true );
		}
		else
		{
			SviPodaciZaSifruListener.odreagujZa( txtHost );
		}
	}
    
	protected void layoutComponents( Container aContainer )
	{
		JPanel content = createGridPane(0,1);
		JPanel row = createFlowPane();
    	row.add( SwingUtil.createJLabel( "Server:", 80 ) );
    	row.add( txtServer );
        content.add( row );
		row = createFlowPane();
    	row.add( SwingUtil.createJLabel( "Host:", 80 ) );
    	row.add( txtHost );
        content.add( row );
		row = createFlowPane();
    	row.add( SwingUtil.createJLabel( "Port:", 80 ) );
    	row.add( txtPort );
        content.add( row );
		row = createFlowPane();
    	row.add( SwingUtil.createJLabel( "Baza:", 80 ) );
    	row.add( txtBaza );
        content.add( row );
		row = createFlowPane();
    	row.add( SwingUtil.createJLabel( "Korisnik:", 80 ) );
    	row.add( txtUsername );
        content.add( row );
		row = createFlowPane();
    	row.add( SwingUtil.createJLabel( "Lozinka:", 80 ) );
    	row.add( txtPassw );
        content.add( row );
		aContainer.add( content );
	}

	public boolean upis()
	{
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SERVER",server);
		dodajUpis("HOST",host);
		// The port is written as the integer from saEkrana, so it is 0 if the text was not
		// numeric.
		dodajUpis("PORT",port);
		dodajUpis("BAZA",baza);
		dodajUpis("USERNAME",username);
		dodajUpis("PASSWORD",password);
		return insertTab("server_host"); 
	}

	public boolean brisanje()
	{
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SERVER",server);
		return deleteTab("server_host");
	}
	
    @Override
    protected void configureTable()
    {
    	// With no columns yet, e.g. before onShow sets the query, setup is skipped.
    	if ( mdlSpisak.getColumnCount() == 0 ) 
    		return;
        tblSpisak.setModel( mdlSpisak );
		SwingUtil.setColumn(tblSpisak,"SERVER",50,100,300);
		SwingUtil.setColumn(tblSpisak,"HOST",85,200,400);
		SwingUtil.setColumn(tblSpisak,"PORT",40,60,80);
		SwingUtil.setColumn(tblSpisak,"BAZA",85,200,400);
        // USERNAME and PASSWORD are shown under the headers KORISNIK and LOZINKA.
        SwingUtil.setColumn(tblSpisak,"USERNAME","KORISNIK",85,200,400);
        SwingUtil.setColumn(tblSpisak,"PASSWORD","LOZINKA",85,200,400);
        super.configureTable();
     }    
	
}
