/*
 * A Swing form for the mail server settings kept in the mailservis table: host, port, TLS and AUTH
 * flags, login user and password, keyed by a user code (SIFKOR) and a company code (SIFRAP).
 * citanje loads a row into the fields and naEkran copies them to the controls. saEkrana copies the
 * controls back, and upis and brisanje write or delete with the same key that citanje uses. onShow
 * fills the list model, and selecting a list row puts its code into txtSifkor. The same key rule
 * runs through every table call: a user code of 0 means the company-wide row.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class MailServis extends RegistarFrame{

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * 0 stands for "no user" and switches citanje, upis and brisanje to the company-wide key.
	 */
	private int sifkor = 0;
	/**
	 * 587 is also the fallback that citanje and naEkran use when no row exists.
	 */
	private int port = 587;
	private String host="";
	private String korisnik="";
	private String sifra="";
	/**
	 * Both flags default to true and are stored as "D"/"N" in upis.
	 */
	boolean tls = true;
	boolean auth = true;
	
	//***************  Controls  ********************
	private JTextField txtSifkor;
	private JTextField txtSifkorNatpis;
	private JTextField txtHost;
	private JTextField txtPort;
	private JCheckBox checkTls;
	private JCheckBox checkAuth;
	private JTextField txtKorisnik;
	private JPasswordField txtSifra;
	/**
	 * Filled by the query in onShow; configureTable does nothing while this model has no columns.
	 */
	private DBTableModel mdlSpisak;
	
	
	public MailServis(Application aApp) {
		super(aApp);
		setTitle("Postavke mail servisa");		
		mdlSpisak =  new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();		
	}

	@Override
	protected void initComponents() {
		//***************  txtSifkor  ********************
		txtSifkor = SwingUtil.createSelectAllTextField(40,true,4);
		txtSifkor.addFocusListener(new ProveraUnosaListener(this));
		txtSifkor.setDocument(new NumberDocument(4));
		txtSifkorNatpis = SwingUtil.createReadOnlyTextField(200);
		// The name field is only read here, in unosIspravanDo: a nonzero code with an empty name
		// there is rejected as an unknown user.
		txtSifkor.addFocusListener(new NazivPoKljucuListener(txtSifkor, txtSifkorNatpis,"KORISNIK","JAVNA","CONCAT(IME, ' - ',NAZIV) AS NAZIV"));
		txtSifkor.addKeyListener(new BrowseListener(txtSifkor, "KORISNIK","JAVNA","CONCAT(IME, ' - ',NAZIV) AS NAZIV",application, null));

		//***************  txtHost  ********************
		txtHost = SwingUtil.createSelectAllTextField(241,true);
		txtHost.addFocusListener(new ProveraUnosaListener(this));
		txtHost.setDocument(new StringDocument(40));
		// txtHost is also what onItemSelect passes to SviPodaciZaSifruListener.odreagujZa when a
		// list row is picked outside edit mode.
		txtHost.addFocusListener(new SviPodaciZaSifruListener(this));

		//***************  txtPort  ********************
		txtPort = SwingUtil.createSelectAllTextField(40,true,4);
		txtPort.addFocusListener(new ProveraUnosaListener(this));
		txtPort.setDocument(new NumberDocument(4));
		
		//***************  checkTls  ********************
		checkTls = SwingUtil.createJCheckBox("TLS",true);
		
		//***************  checkAuth  ********************
		checkAuth = SwingUtil.createJCheckBox("AUTH",true);
		
				
		//***************  txtKorisnik  ********************
		txtKorisnik = SwingUtil.createSelectAllTextField(241,true);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new StringDocument(40));

		//***************  txtSifra  ********************
		txtSifra = SwingUtil.createSelectAllJPasswordField(241);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new StringDocument(40));
		// Tabbing out of the password field goes to the first button in pnlButtons.
		txtSifra.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	
	@Override
	public void onShow() {		
		ArrayList<Object> params = new ArrayList<>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		// Lists the current company's row plus every row with a nonzero SIFKOR. The left join
		// keeps rows whose user is missing, and COALESCE shows a space as their name. printPressed
		// repeats this query text, so keep the two in step.
		mdlSpisak.setQuery("SELECT (MS.SIFKOR) SIFKOR,COALESCE(CONCAT(KOR.IME, ' - ',KOR.NAZIV),' ') NAZIV,  HOST, KORISNIK FROM mailservis MS LEFT OUTER JOIN korisnik KOR ON MS.SIFKOR=KOR.JAVNA WHERE MS.SIFRAP = ? OR MS.SIFKOR <> 0 ORDER BY MS.SIFKOR",params);
		// Runs after setQuery because configureTable returns early until the model has columns.
		configureTable();
	}
		
	@Override
	public void saEkrana() {
		// With the 0 fallback, an empty code selects the company-wide row, and an empty port fails
		// the port == 0 check.
		sifkor = NumberUtil.strToIntDef(txtSifkor.getText().trim(), 0);
		host = txtHost.getText().trim();
		port = NumberUtil.strToIntDef(txtPort.getText().trim(), 0);
		tls = checkTls.isSelected();
		auth = checkAuth.isSelected();
		korisnik = txtKorisnik.getText().trim();
		sifra = String.valueOf(txtSifra.getPassword());
	}

	@Override
	public void naEkran() {
		txtHost.setText(String.valueOf(host));
		// txtSifkor is never set here, so the code on screen stays as typed or selected.
		txtPort.setText(slogPronadjen ? ""+port:"587");
		checkTls.setSelected(tls);
		checkAuth.setSelected(auth);
		txtKorisnik.setText(slogPronadjen ? korisnik:"");
		txtSifra.setText(slogPronadjen ? sifra:"");
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Fields are checked in screen order, and the method returns true on reaching the control
		// passed in, so only earlier fields are checked. Example: leaving txtPort checks the user
		// code and host but not the port itself; the port is checked when a later control is
		// passed.
		saEkrana();
		if(aControl==txtSifkor) return true;
		if (sifkor!=0 && txtSifkorNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru korisnika!");
			SwingUtil.setFocusTo(txtSifkor,true);
			return false;
		}
		if (aControl == txtHost) return true;
		if (host.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite HOST!");
			SwingUtil.setFocusTo(txtHost,true);
			return false;
		}
		if (aControl == txtPort) return true;
		if (port == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite PORT!");
			SwingUtil.setFocusTo(txtPort,true);
			return false;
		}
		if (aControl == txtKorisnik) return true;
		if (korisnik.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite korisnika (mail)!");
			SwingUtil.setFocusTo(txtKorisnik,true);
			return false;
		}
		// A loose shape check: no space, and at least one "@" and one "." anywhere, so "a.b@c"
		// passes.
		if (korisnik.contains(" ") || !korisnik.contains("@") || !korisnik.contains(".")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnog korisnika (mail)!");
			SwingUtil.setFocusTo(txtKorisnik,true);
			return false;
		}
		if (aControl == txtSifra) return true;
		if (sifra.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru (mail-a)!");
			SwingUtil.setFocusTo(txtSifra,true);
			return false;
		}
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// Nema sloga -> Izlaz
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Postavku \"" + host+ "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	@Override
	public void printPressed(Component aControl) {
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		ArrayList<Object> params = new ArrayList<>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		// The report runs only if the dialog's execute returns true; the report title comes from
		// the dialog.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "MailServis", getTitle());
		if(sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("MailServis","SELECT (MS.SIFKOR) SIFKOR,COALESCE(CONCAT(KOR.IME, ' - ',KOR.NAZIV),' ') NAZIV,  HOST, KORISNIK FROM mailservis MS LEFT OUTER JOIN korisnik KOR ON MS.SIFKOR=KOR.JAVNA WHERE MS.SIFRAP = ? OR MS.SIFKOR <> 0 ORDER BY MS.SIFKOR", params, paramsMap, application, sd.naStampac,sd.stampacOpciono);	
		}
		
		
	}


	@Override
	public boolean citanje() {
		// Key example: sifkor 0 gives SIFRAP = company code, SIFKOR = 0; sifkor 12 gives SIFRAP =
		// 0, SIFKOR = 12. upis and brisanje build the same pair.
		dodajUslov("SIFRAP", sifkor==0 ? Procedure.sifra_preduzeca : 0);
		dodajUslov("SIFKOR", sifkor);
		CursorTableModel rs = readTab("mailservis");
		slogPronadjen = !rs.isEmpty();
		host = slogPronadjen ? rs.getStringAtCol("HOST"):"";
		// When no row is found, the defaults match the field initializers: port 587, TLS and AUTH
		// on, empty texts.
		port = slogPronadjen ? rs.getIntAtCol("PORT"):587;
		tls = slogPronadjen ? rs.getBoolEunAtCol("TLS"):true;
		auth = slogPronadjen ? rs.getBoolEunAtCol("AUTH"):true;
		korisnik = slogPronadjen ? rs.getStringAtCol("KORISNIK"):"";
		sifra = slogPronadjen ? rs.getStringAtCol("SIFRA"):"";
		return slogPronadjen;
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing slogPronadjen makes naEkran blank the user and password and show port 587. Host
		// and the check boxes keep their current values.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtHost,true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is SIFKOR, by the column order of the query in onShow.
		txtSifkor.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtHost,true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtHost);
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		// One column of rows, one row per field, in the same order unosIspravanDo checks them.
		JPanel content = createGridPane(0, 1);
	
		JPanel row = createFlowPane(); 
		row.add(SwingUtil.createJLabel("Šifra korisnika:",90));
		row.add(txtSifkor);
		row.add(txtSifkorNatpis);
		content.add(row);
		
		row = createFlowPane(); 
		row.add(SwingUtil.createJLabel("Host:",90));
		row.add(txtHost);
		content.add(row);
		
		row = createFlowPane(); 
		row.add(SwingUtil.createJLabel("Port:",90));
		row.add(txtPort);
		row.add(checkTls);
		row.add(checkAuth);
		content.add(row);
		
		row = createFlowPane(); 
		row.add(SwingUtil.createJLabel("Korisnik:",90));
		row.add(txtKorisnik);
		content.add(row);
		
		row = createFlowPane(); 
		row.add(SwingUtil.createJLabel("Šifra:",90));
		row.add(txtSifra);
		content.add(row);
		
		aContainer.add(content);
	}
	
	@Override
	public boolean upis() {
		dodajUslov("SIFRAP", sifkor==0 ? Procedure.sifra_preduzeca : 0);
		dodajUslov("SIFKOR",sifkor);
		dodajUpis("HOST", host);
		dodajUpis("PORT", port);
		dodajUpis("TLS", tls? "D":"N");
		dodajUpis("AUTH", auth? "D":"N");
		dodajUpis("KORISNIK", korisnik);
		dodajUpis("SIFRA", sifra);
		// VREME records when the row was written; TLS and AUTH go in as "D" or "N" text.
		dodajUpis("VREME", new java.util.Date());
		return insertTab("mailservis");
	}	

	@Override
	public boolean brisanje() {
		dodajUslov("SIFRAP", sifkor==0 ? Procedure.sifra_preduzeca : 0);
		dodajUslov("SIFKOR",sifkor);
		return deleteTab("mailservis");
	}


	@Override
	protected void configureTable() {
		// Skipped until onShow's query has given the model its columns, since the named columns
		// would not exist yet.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "SIFKOR", "ŠIFRA KOR.", 60, 100, 200);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 85, 200, 400);
		SwingUtil.setColumn(tblSpisak, "HOST", 85, 200, 400);
		SwingUtil.setColumn(tblSpisak, "KORISNIK", 85, 200, 400);
		super.configureTable();
	}

	
}
