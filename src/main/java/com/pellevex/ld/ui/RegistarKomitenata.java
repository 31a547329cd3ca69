/*
 * Maintains the komt table of partners (komitenti) for the current company, through a form with
 * one text field per column and a list of every row whose SIFRAP equals Procedure.sifra_preduzeca.
 * Each database action first copies the fields into the instance strings with saEkrana, then keys
 * on the SIFRAP and SIFRA pair. citanje fills those same strings from the found row and naEkran
 * writes them back to the fields, so the strings are the shared state between screen and database.
 * The list model gets its query in onShow and is requeried in posleUspeleAkcije. Delete is refused
 * when provjera on kredit.KOMTID returns true.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarKomitenata extends RegistarFrame {

	//======================================================================================================
	//-- KONSTANTE
	//======================================================================================================

	private static final long serialVersionUID = 1L;

	/**
	 * The alias order matters: onItemSelect reads the code from index 1, the Sifra alias, and
	 * configureTable finds columns by these alias names. The single ? is bound to the company code
	 * in onShow.
	 */
	public static final String SQL_LIST = "select NAZIV as 'Naziv',SIFRA as 'Sifra', MJESTO as 'Mjesto',ZIRORAC as 'Zirorac',SDK as 'Sdk' from komt where SIFRAP = ? order by SIFRA";
	/**
	 * This query has no where clause of its own; printPressed appends the SIFRAP filter and binds
	 * the company code to it.
	 */
	public static final String SQL_REPORT = "select SIFRA, NAZIV, MJESTO, ZIRORAC from komt";

	//======================================================================================================
	//-- ATRIBUTI
	//======================================================================================================
	
	// Podaci sa ekrana
	private int sifra = 0;
	/**
	 * These strings hold the trimmed screen values; citanje resets each one to an empty string
	 * when no row is found.
	 */
	private String naziv = "";
	private String mjesto = "";
	private String adresa = "";
	private String zirorac = "";
	private String sdk = "";
	private String tel = "";
	private String identbroj = "";
	private String maticni = "";
	private String email = "";

	// KOMPONENTE
	private JTextField txtSifra, txtSlobodnaSifra, txtNaziv, txtMjesto, txtAdresa, txtZirorac, txtSdk, txtTel, txtIdentbroj, txtMaticni, txtEmail;
	/**
	 * This model backs the list table. It is created without a query in the constructor and gets
	 * SQL_LIST only in onShow.
	 */
	private DBTableModel mdlSpisak;
	
	//======================================================================================================
	//-- KONSTRUKTOR
	//======================================================================================================

	public RegistarKomitenata(Application app) {
		super(app);

		this.setTitle("Registar komitenata");
		
		mdlSpisak = new DBTableModel();
		
		pack();
	}
	
	//======================================================================================================
	//-- METODE - inicijalizacija ekrana
	//======================================================================================================

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(50, true);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);		
		// The read-only field beside the code is handed to this listener together with the KOMT
		// table and SIFRA column; nothing else in this class writes to it.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra,"KOMT", "SIFRA", true));	

		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.setDocument(new StringDocument(60));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		// Only the name field carries this listener, and onItemSelect calls
		// SviPodaciZaSifruListener.odreagujZa on this same field when a list row is picked in view
		// mode.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtMjesto = SwingUtil.createSelectAllTextField(280, true, JTextField.LEFT);
		txtMjesto.setDocument(new StringDocument(30));
		txtMjesto.addFocusListener(new ProveraUnosaListener(this));
		
		txtAdresa = SwingUtil.createSelectAllTextField(280, true, JTextField.LEFT);
		txtAdresa.setDocument(new StringDocument(30));
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));
		
		txtZirorac = SwingUtil.createSelectAllTextField(280, true, JTextField.LEFT);
		txtZirorac.setDocument(new StringDocument(40));
		txtZirorac.addFocusListener(new ProveraUnosaListener(this));
		
		txtSdk = SwingUtil.createSelectAllTextField(280, true, JTextField.LEFT);
		txtSdk.setDocument(new StringDocument(20));
		txtSdk.addFocusListener(new ProveraUnosaListener(this));
		
		txtTel = SwingUtil.createSelectAllTextField(280, true, JTextField.LEFT);
		txtTel.setDocument(new StringDocument(20));
		txtTel.addFocusListener(new ProveraUnosaListener(this));
		
		txtEmail = SwingUtil.createSelectAllTextField(280, true, JTextField.LEFT);
		txtEmail.setDocument(new StringDocument(100));
		txtEmail.addFocusListener(new ProveraUnosaListener(this));

		txtIdentbroj = SwingUtil.createSelectAllTextField(150, true, JTextField.LEFT);
		txtIdentbroj.setDocument(new StringDocument(20));
		txtIdentbroj.addFocusListener(new ProveraUnosaListener(this));
		
		txtMaticni = SwingUtil.createSelectAllTextField(150, true, JTextField.LEFT);
		txtMaticni.setDocument(new StringDocument(20));
		txtMaticni.addFocusListener(new ProveraUnosaListener(this));
		
		// Tabbing out of the last field moves to the first component of the button panel, the
		// panel that upis passes to unosIspravanDo as the end point of validation.
		txtMaticni.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container container) {
		JPanel content = createGridPane(0, 1);
		JPanel row; 

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 80));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 80));
		row.add(txtNaziv);
		content.add(row);
		
		row = createFlowPane();
		// The place label comes from Nazivi.Mjesto(false) rather than a literal, the same text
		// configureTable uses as the Mjesto column header.
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(false)+": ", 80));
		row.add(txtMjesto);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Adresa: ", 80));
		row.add(txtAdresa);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Zirorac: ", 80));
		row.add(txtZirorac);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Sdk: ", 80));
		row.add(txtSdk);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon: ", 80));
		row.add(txtTel);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Email: ", 80));
		row.add(txtEmail);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Jib: ", 80));
		row.add(txtIdentbroj);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Jmb: ", 80));
		row.add(txtMaticni);
		content.add(row);

		container.add(content);
	}

	
	//======================================================================================================
	//-- METODE - rad sa bazom
	//======================================================================================================

	public boolean brisanje() {
		// The delete is keyed on the current field values, not on what citanje last loaded, so the
		// screen is read again here.
		saEkrana();
		
		// result stays false unless deleteTab runs and returns true, so a delete blocked by
		// existing credits also reports false.
		boolean result = false;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = findCol("komt", "ID");
		
		// When no komt row matches the company and code, komtid falls back to 0, and that 0 is
		// what the kredit check and the ID condition use.
		int komtid = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;
		
		// Komitent se ne moze obrisati ako na njemu postoje krediti
		if (!provjera("kredit","KOMTID",komtid)) {
			dodajUslov("ID", komtid);
			result=deleteTab("komt"); 
		}  else {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati komitenta na kojem postoje uneseni krediti!");
		}
		return result;
	}

	@Override
	public void deletePressed(Component control) {
		// The record is loaded first so the confirmation can show its name; with no matching row
		// nothing is asked and the base handler is not reached.
		citanje();
		if (!slogPronadjen) return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Komitent \""+naziv+"\"");
		
		if (!potvrda) return;

		super.deletePressed(control);
	}
	
	public void onShow() {
		// The company code is the only bound parameter of SQL_LIST; configureTable runs after
		// setQuery because it returns early while the model has no columns.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Before onShow sets a query the model has no columns, so the table keeps its current
		// model and no columns are configured.
		if (mdlSpisak.getColumnCount() == 0) return;
		getTable().setModel(mdlSpisak);
		// These names must match the aliases in SQL_LIST.
		SwingUtil.setColumn(tblSpisak, "Naziv", 100, 300, 600);
		SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 120);
		SwingUtil.setColumn(tblSpisak, "Mjesto", Nazivi.Mjesto(false), 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Zirorac", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Sdk", 60, 80, 120);

		super.configureTable();
	}

	public void printPressed(Component control) {
		Map<String,Object> paramsMap = new HashMap<String,Object>();

		// Napunimo mapu navedenim parametrima kao parametrima za izvestaj  
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// The company name and version go to every report; the title is added only after the print
		// dialog is confirmed.
		paramsMap.put("verzija", Opcije.verzija);

		// Pokrecemo dijalog za stampu
		StampaDialog sd = new StampaDialog(application.getMainFrame(),"RegistarKomitenata",getTitle());
		
		// When the dialog is cancelled no report is started, and the printer choices naStampac and
		// stampacOpciono are passed on unchanged otherwise.
		if (sd.execute()) {
			// Postavimo naslov izvestaja za stampanje
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			// The report shows only komitents whose SIFRAP equals the current company code.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			new PokreniReport("RegistarKomitenata", SQL_REPORT + " where SIFRAP = ?", params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	public boolean citanje() {
		// Looks up the row for the company and code, sets slogPronadjen, and copies each column
		// into its field, or an empty string on a miss; the values reach the screen only when
		// naEkran is called.
		saEkrana();

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("komt");
		slogPronadjen=!rs.isEmpty();
		
		naziv= slogPronadjen?rs.getStringAtCol("NAZIV"):"";
		mjesto=slogPronadjen?rs.getStringAtCol("MJESTO"):"";
		adresa= slogPronadjen?rs.getStringAtCol("ADRESA"):"";
		zirorac= slogPronadjen?rs.getStringAtCol("ZIRORAC"):"";
		sdk= slogPronadjen?rs.getStringAtCol("SDK"):"";
		tel= slogPronadjen?rs.getStringAtCol("TEL"):"";
		email= slogPronadjen?rs.getStringAtCol("EMAIL"):"";
		identbroj= slogPronadjen?rs.getStringAtCol("IDENTBROJ"):"";
		maticni= slogPronadjen?rs.getStringAtCol("MATICNI"):"";

		return slogPronadjen;
	}

	public void naEkran() {
		// Every field except the code is cleared when slogPronadjen is false; posleUspeleAkcije
		// sets it false before this call to empty the form, and txtSifra keeps its text.
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtMjesto.setText(slogPronadjen ? mjesto+"" : "");
		txtAdresa.setText(slogPronadjen ? adresa+"" : "");
		txtZirorac.setText(slogPronadjen ? zirorac+"" : "");
		txtSdk.setText(slogPronadjen ? sdk+"" : "");
		txtTel.setText(slogPronadjen ? tel+"" : "");
		txtEmail.setText(slogPronadjen ? email+"" : "");
		txtIdentbroj.setText(slogPronadjen ? identbroj+"" : "");
		txtMaticni.setText(slogPronadjen ? maticni+"" : "");
	}

	public void saEkrana() {
		// strToIntDef is called with a default of 0, and a code of 0 is what unosIspravanDo treats
		// as missing.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
		naziv = txtNaziv.getText().trim();
		mjesto = txtMjesto.getText().trim();
		adresa = txtAdresa.getText().trim();
		zirorac = txtZirorac.getText().trim();
		sdk = txtSdk.getText().trim();
		tel = txtTel.getText().trim();
		email = txtEmail.getText().trim();
		identbroj = txtIdentbroj.getText().trim();
		maticni = txtMaticni.getText().trim();
	}

	public boolean upis() {
		saEkrana();
		// The button panel matches none of the fields in unosIspravanDo, so both the code check
		// and the name check run before anything is written.
		if (!unosIspravanDo(pnlButtons)) {
				return false;
		}
		
		// SIFRAP and SIFRA go in through dodajUslov and every other column through dodajUpis
		// before insertTab is called on komt.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("MJESTO", mjesto);
		dodajUpis("ADRESA", adresa);
		dodajUpis("ZIRORAC", zirorac);
		dodajUpis("SDK", sdk);
		dodajUpis("TEL", tel);
		dodajUpis("EMAIL", email);
		dodajUpis("IDENTBROJ", identbroj);
		dodajUpis("MATICNI", maticni);
		boolean result=insertTab("komt");
	
		return result;
	}

	public void posleUspeleAkcije() {
		// The list is refreshed so a saved or deleted partner shows at once, then the form is
		// emptied and focus goes back to the code field.
		mdlSpisak.requery();
		
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int row, int column, boolean editMode) {
		// Kolona 1 u spisku je SIFRA
		txtSifra.setText(mdlSpisak.getValueAt(row,1).toString());
		// In edit mode the user continues to the name field; otherwise odreagujZa is called on the
		// name field instead of moving focus to it.
		if (editMode) 
			SwingUtil.setFocusTo(txtNaziv, true);
		else SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
	
	public boolean unosIspravanDo(Component control) {
		// Fields are validated in screen order up to control. Leaving the code needs nothing,
		// leaving the name needs a non-zero code, and any later field or the button panel needs
		// both a code and a name. Example: control txtEmail with code 15 and an empty name passes
		// the code check, is not txtNaziv, then shows "Unesite naziv." and returns false.
		if (control == txtSifra) return true;

		saEkrana();
		if (sifra==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (control == txtNaziv) return true;
		
		if (naziv.length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		if (control == txtMjesto) return true;

		if (control == txtAdresa) return true;

		if (control == txtZirorac) return true;
		
		if (control == txtSdk) return true;
		
		if (control == txtTel) return true;
		
		if (control == txtEmail) return true;
		
		if (control == txtIdentbroj) return true;
		
		if (control == txtMaticni) return true;

		return true;
	}
}
