/*
 * A Swing entry form for dodprim rows. Each row is keyed by a month id, a worker id and a row
 * number, and holds an hour type, an hour count and an amount. saEkrana copies the typed fields
 * into instance fields. unosIspravanDo checks the fields in screen order and looks up mesecid and
 * radnikid from the mesec and radnici tables. citanje, upis and brisanje use those two ids, so
 * validation must run before them. onShow reloads the table with SQL_LIST and sumiranje totals it.
 * The two "Automatski" buttons reach the three-argument printPressed, which inserts or deletes
 * automatically generated rows in bulk for many workers at once.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.ui.IznosISatiDialog;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosDodPrim extends PrometFrame {

	/**
	 * Lists the rows of one month and worker, with parameters bound as MESECID then RADNIKID. The
	 * left join keeps rows whose hour type has no vrstasati match. Iznos_sati is forced to 0 when
	 * the type's IZNOSOM flag is 'N', so sumiranje only totals amounts of amount-based types.
	 * configureTable and sumiranje look the columns up by these aliases.
	 */
	public static final String SQL_LIST="SELECT D.RBR as 'Rbr', D.VRSTASATI as 'Vrsta_sati',VR.NAZIV as 'Naziv', " +
			"VR.PROCENAT as 'Procenat', VR.SAMOSTALNI as 'Samostalni', VR.IZNOSOM as 'Iznosom', D.BROJSATI as 'Broj_sati', IF(VR.IZNOSOM='N' , 0, D.IZNOSSATI) as 'Iznos_sati' FROM " +
			"dodprim as D  " +
			"LEFT OUTER JOIN vrstasati AS VR ON VR.SIFRA=D.VRSTASATI " +
			"WHERE D.MESECID=? AND D.RADNIKID=?  " +
			"ORDER BY D.RBR";

	/**
	 * Header values parsed by saEkrana. mesecid and radnikid are never typed in: they are database
	 * ids found by unosIspravanDo, and keep their old value until that lookup runs again.
	 */
	private int godina = 0;
	private int mesec = 0;
	private int mesecid = 0;
	private int rbob = 0;
	private int radnik = 0;
	private int radnikid = 0;

	/**
	 * The current row's number and values, filled from the screen by saEkrana or from the database
	 * by citanje, and shown again by naEkran.
	 */
	private int rbr = 0;
	private int vrstaSati = 0;
	private double brSati= 0;
	private double IznosSati= 0;

	/**
	 * Name and percentage of the current hour type, set only by citanje.
	 */
	private String vrstaSatiNatpis = "";
	private double vrstaSatiProcenat = 0;


	private JTextField txtGodina, txtMesec, txtMesecNatpis, txtRBOB, txtRadnik, txtRadnikNatpis, txtRbr;
	private JTextField txtVrstaSati, txtVrstaSatiNatpis, txtVrstaSatiProcenat, txtBrSati, txtIznosSati,
	txtSamostalniSati, txtUkSati, txtUkIznos;
	/**
	 * Cursor last loaded by onShow; configureTable, sumiranje and onItemSelect read it, so onShow
	 * must have run first.
	 */
	private CursorTableModel lista;


	private static final long serialVersionUID = 1L;

	public UnosDodPrim(Application app){
		super(app, 230 + (int) (90 * Procedure.fw));
		setTitle("Unos dodatnih primanja");

		// Only the year is prefilled, with the company's year; every other field starts empty.
		txtGodina.setText(Procedure.godina_preduzeca+"");

		pack();
	}

	@Override
	public boolean citanjeStavke() {return false;}

	@Override
	public boolean citanjeTab2() {return false;	}

	@Override
	protected void initComponents() {

		txtGodina = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtGodina.setDocument(new NumberDocument(4));
		txtGodina.addFocusListener(new ProveraUnosaListener(this));

		txtMesec = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtMesec.setDocument(new NumberDocument(2));
		txtMesec.addFocusListener(new ProveraUnosaListener(this));

		txtMesecNatpis = SwingUtil.createReadOnlyTextField(120);

		txtRBOB = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtRBOB.setDocument(new NumberDocument(2));
		txtRBOB.addFocusListener(new ProveraUnosaListener(this));

		txtRadnik = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		// The worker name field is narrower in version "S", where the RBOB field also sits in the
		// same header row.
		txtRadnikNatpis = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S")  ? 243 : 270);
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));

		txtRbr = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener( new ProveraUnosaListener(this));

		txtVrstaSati = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtVrstaSati.setDocument(new NumberDocument(3));
		txtVrstaSati.addFocusListener( new ProveraUnosaListener(this));
		// Besides validation, the hour type field loads the full record on focus change, and the
		// two lookups below fill its name and percentage from VRSTASATI by SIFRA; unosIspravanDo
		// relies on that name field being filled to detect an unknown code.
		txtVrstaSati.addFocusListener(new SviPodaciZaSifruListener(this));
		txtVrstaSati.addKeyListener(com.pellevex.osnova.event.KeyListeners.browseVrstaSatiDodPrim(txtVrstaSati, application));
		txtVrstaSatiNatpis = SwingUtil.createReadOnlyTextField(385);
		txtVrstaSatiProcenat = SwingUtil.createReadOnlyTextField(70);

		txtVrstaSati.addFocusListener(new NazivPoKljucuListener(txtVrstaSati, txtVrstaSatiNatpis, "VRSTASATI", "SIFRA", "NAZIV"));
		txtVrstaSati.addFocusListener(new NazivPoKljucuListener(txtVrstaSati, txtVrstaSatiProcenat, "VRSTASATI", "SIFRA", "PROCENAT"));

		txtBrSati = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtBrSati.setDocument(new NumberDocument(3, 2));
		txtBrSati.addFocusListener(new ProveraUnosaListener(this));

		txtIznosSati = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtIznosSati.setDocument(new NumberDocument(9, 2));
		txtIznosSati.addFocusListener(new ProveraUnosaListener(this));
		// Tabbing out of the amount jumps to the first button of pnlButtons, so that panel must
		// already exist when initComponents runs.
		txtIznosSati.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtSamostalniSati = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		txtUkSati = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		txtUkIznos = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
	}

	@Override
	protected void layoutComponentsSaldo(Container container) {
		// The names "automatski" and "automatskiPrevoz" come back as aReport in the three-argument
		// printPressed; the read-only totals next to them are filled by sumiranje.
		JPanel content = createGridPane(1, 1);
		JPanel row = createFlowPane();
		row.add(createButton(new IzvStampaPodatakaAction(this, "Automatski", "automatski")));
		row.add(createButton(new IzvStampaPodatakaAction(this, "Automatski / prevoz", "automatskiPrevoz")));
		row.add(SwingUtil.createJLabel("Samostalni sati: ", 10));
		row.add(txtSamostalniSati);
		row.add(SwingUtil.createJLabel("Ukupno sati: ", 130));
		row.add(txtUkSati);
		row.add(SwingUtil.createJLabel("Ukupan iznos: ", 155));
		row.add(txtUkIznos);

		content.add(row);
		container.add(content );
	}

	@Override
	protected void layoutComponentsUnos(Container container) {

		// A header row of year, month, optional RBOB and worker, then one row of labels and one
		// row with the fields they belong to.
		JPanel content = createGridPane(4, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel( "Godina:", 40));
		row.add(txtGodina);


		row.add(SwingUtil.createJLabel( Nazivi.Mjesec(true), 47));
		row.add(txtMesec);
		row.add(txtMesecNatpis);
		// Outside version "S" txtRBOB is never shown, stays empty and parses as 0, which is then
		// used in the month lookup.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			row.add(SwingUtil.createJLabel("RBOB:", 40));
			row.add(txtRBOB);
		}

		row.add(SwingUtil.createJLabel("Radnik:", 47));
		row.add(txtRadnik);
		row.add(txtRadnikNatpis);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr",txtRbr));
		row.add(SwingUtil.createJLabel("Vrsta sati",txtVrstaSati));
		row.add(SwingUtil.createJLabel("",txtVrstaSatiNatpis));
		row.add(SwingUtil.createJLabel("Proc (%)",txtVrstaSatiProcenat));

		row.add(SwingUtil.createJLabel("Broj sati",txtBrSati));
		row.add(SwingUtil.createJLabel("Iznos",txtIznosSati));
		content.add(row);
		row = createFlowPane();
		row.add(txtRbr);
		row.add(txtVrstaSati);
		row.add(txtVrstaSatiNatpis);
		row.add(txtVrstaSatiProcenat);
		row.add(txtBrSati);
		row.add(txtIznosSati);

		content.add(row);

		row = createFlowPane();


		container.add(content);
	}

	@Override
	public void naEkranStavku() {	}

	@Override
	public void naEkranTab2() {	}

	@Override
	public boolean brisanje() {
		// brisanje deletes a single row by the three-part key; mesecid and radnikid come from the
		// last validation, not from saEkrana.
		saEkrana();
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("RBR", rbr);

		boolean result = deleteTab("dodprim");
		return result;
	}

	@Override
	public void deletePressed(Component control) {
		//dodatna provjera
		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE?");

		// If the user cancels, nothing is deleted and focus goes back to the row number.
		if (!potvrda){
			SwingUtil.setFocusTo(txtRbr, true);
			return;
		}

		super.deletePressed(control);
	}

	@Override
	public boolean citanje() {
		// Reads the row with the same key used by upis and brisanje; slogPronadjen tells naEkran
		// whether to show values or blanks.
		saEkrana();
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("RBR", rbr);


		CursorTableModel rs = readTab("dodprim");

		slogPronadjen = !rs.isEmpty();

		vrstaSati = slogPronadjen ? rs.getIntAtCol("VRSTASATI") : 0;
		brSati = slogPronadjen ? rs.getDoubleAtCol("BROJSATI") : 0;
		IznosSati = slogPronadjen ? rs.getDoubleAtCol("IZNOSSATI") : 0;

		//potrazivanje za sifru vrste sati
		dodajUslov("SIFRA", vrstaSati);
		rs = readTab("vrstasati");

		boolean result = !rs.isEmpty();

		// If a row has type 5 but vrstasati has no code 5, the name becomes "" and the percentage
		// 0, yet the row still counts as found.
		vrstaSatiNatpis = vrstaSati != 0 ? (result?rs.getStringAtCol("NAZIV") :"") : "";
		vrstaSatiProcenat = vrstaSati != 0 ? (result?rs.getDoubleAtCol("PROCENAT") : 0) : 0;
		return slogPronadjen;
	}

	@Override
	public void naEkran() {

		//ako je odreaguj iskljucen, vrsta sati se ne prepisuje, a zastavica se vraca
		if (potvrda.odreaguj)
			txtVrstaSati.setText(slogPronadjen ? vrstaSati+"" : "");
		else
			potvrda.odreaguj=true;

		// These fields are always overwritten, with blanks when no row was found; numbers appear
		// in Java's default double form, so 8 hours shows as "8.0".
		txtBrSati.setText(slogPronadjen ? brSati+"" : "");
		txtIznosSati.setText(slogPronadjen ? IznosSati+"" : "");
		txtVrstaSatiNatpis.setText(slogPronadjen ? vrstaSatiNatpis : "");
		txtVrstaSatiProcenat.setText(slogPronadjen ? vrstaSatiProcenat+"" : "");

	}

	@Override
	public void saEkrana() {

		// Every numeric field falls back to 0 when empty or unparsable, and the checks in
		// unosIspravanDo treat 0 as "not entered". mesecid and radnikid are not touched here.
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(),0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(),0);
		rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(),0);
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(),0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		vrstaSati = NumberUtil.strToIntDef(txtVrstaSati.getText().trim(),0);
		brSati = NumberUtil.strToDoubleDef(txtBrSati.getText().trim(), 0);
		IznosSati = NumberUtil.strToDoubleDef(txtIznosSati.getText().trim(), 0);

	}

	@Override
	public boolean upis() {
		// Writes the hour type, hours and amount under the same three-part key that citanje reads
		// and brisanje deletes.
		saEkrana();
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("RBR", rbr);

		dodajUpis("VRSTASATI", vrstaSati);
		dodajUpis("BROJSATI", brSati);
		dodajUpis("IZNOSSATI", IznosSati);

		boolean result = insertTab("dodprim");

		return result;
	}

	@Override
	public void posleUspeleAkcije(){
		// After a successful action, validating up to txtRbr reloads the list and proposes the
		// next free row number; naEkran with slogPronadjen false then clears the value fields.
		SwingUtil.setFocusTo(txtRbr, true);
		unosIspravanDo(txtRbr);
		slogPronadjen = false;
		naEkran();
		super.posleUspeleAkcije();
	}

	@Override
	public boolean unosIspravanDo(Component control) {
		// Checks run in screen order and return true as soon as the given control is reached, so
		// only the fields before it are checked. For example, with txtMesec only the year is
		// checked. Each failure shows a message, focuses the offending field and returns false.
		saEkrana();

		if(control == txtGodina) return true;
		// Any year below 1000 fails, including an empty field, which parses as 0.
		if(godina < 1000){
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti cetvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}

		if(control == txtMesec) return true;
		if(mesec == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " +Nazivi.mjesec(false)+ "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		// Only months 1 to 12 pass; 0 was already caught above with its own message.
		if(mesec < 1 || mesec > 12){
			SwingUtil.prikaziNeispravanUnos(this,Nazivi.Mjesec(false)+" mora biti izmedju 0 i 13 !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		if(control == txtRBOB) return true;
		// RBOB is required only in version "S"; elsewhere it is 0 and the month lookup runs with
		// RBOB 0.
		if(rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
			SwingUtil.setFocusTo(txtRBOB, true);
			return false;
		}

		// The company filter on the month is added only when the mesecpred option is on.
		if(Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);

		// The ID of the matching month becomes mesecid, which keys every later dodprim query.
		CursorTableModel rs = readTab("mesec");

		boolean result = !rs.isEmpty();
		mesecid = result ? rs.getIntAtCol("ID") : 0;

		if(!result){
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji "+Nazivi.mjesec(false) +" pod tom šifrom !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		//ako je zakljucen mjesec
		if (rs.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false)+ " je zaključan za rad !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		// The month name is shown only after the month has passed the lock check.
		txtMesecNatpis.setText(rs.getStringAtCol("NAZIV"));

		if(control == txtRadnik) return true;

		if(radnik == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}

		// The worker is looked up by company and code; its ID becomes radnikid, and 0 if none is
		// found.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);

		rs = readTab("radnici");

		result = !rs.isEmpty();

		String ime = result ? rs.getStringAtCol("IME") : "";
		String prezime = result ? rs.getStringAtCol("PREZIME") : "";
		String otac = result ? rs.getStringAtCol("OTAC") : "";
		radnikid = result ? rs.getIntAtCol("ID") : 0;

		if(!result){
			txtRadnikNatpis.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}

		txtRadnikNatpis.setText(prezime+" "+otac+" "+ime);

		// Parameters go in as MESECID then RADNIKID to match the placeholders in the where clause
		// passed to PrviSlobodanBrojListener.
		if (control == txtRbr) {
			onShow();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Integer.valueOf(mesecid));
			params.add(Integer.valueOf(radnikid));
			//upucivanje broja na prvi sljedeci slobodan
			PrviSlobodanBrojListener.pronadji(txtRbr, "DODPRIM", "RBR", " where  MESECID=? AND RADNIKID=?", params);
			return true;

		}

		// Row number 0 counts as missing.
		if(rbr == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj !");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;

		}

		if(control == txtVrstaSati) return true;

		if(vrstaSati == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vrste sati !");
			SwingUtil.setFocusTo(txtVrstaSati, true);
			return false;
		}

		dodajUslov("SIFRA", vrstaSati);
		rs = readTab("vrstasati");

		result = !rs.isEmpty();

		// A type that exists but does not have the DODPRIM flag is rejected here; a type that does
		// not exist passes this check and is caught by the next one.
		if(result && !rs.getBoolEunAtCol("DODPRIM")){
			SwingUtil.prikaziNeispravanUnos(this, "Ova vrsta sati nije rezervisana za rad sa dodatnim primanjima !");
			SwingUtil.setFocusTo(txtVrstaSati, true);
			return false;
		}

		// An unknown code is detected from the empty name field filled by NazivPoKljucuListener,
		// not from the query above.
		if(txtVrstaSatiNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vrsta sati pod tom šifrom !");
			SwingUtil.setFocusTo(txtVrstaSati, true);
			return false;
		}

		// Hours and amount are never checked, so validation always passes once the hour type is
		// accepted.
		if(control == txtBrSati)  return true;
		if(control == txtIznosSati)  return true;

		return true;
	}

	@Override
	public void onShow() {

		// The bound order, MESECID then RADNIKID, matches the placeholders in SQL_LIST.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(mesecid));
		params.add(Integer.valueOf(radnikid));

		lista = DataCollector.vratiKursorZa(
				SQL_LIST,
				params);

		// The model is set first, because sumiranje and configureTable both read lista and the
		// table built on it.
		getTable().setModel(lista);

		sumiranje();

		configureTable();

	}

	@Override
	protected void configureTable(){

		// Column settings are skipped when the cursor has no columns.
		if(lista.getColumnCount()==0)
			return;

		SwingUtil.setColumn(tblSpisak,"Rbr",60,80,120);		
		SwingUtil.setColumn(tblSpisak,"Vrsta_sati",60,80,120);
		SwingUtil.setColumn(tblSpisak,"Naziv",200,400,500);	
		SwingUtil.setColumn(tblSpisak,"Procenat",60,80,120);
		SwingUtil.setColumn(tblSpisak,"Samostalni",40,60,80);
		SwingUtil.setColumn(tblSpisak,"Iznosom",60,80,120);		
		SwingUtil.setColumn(tblSpisak,"Broj_sati",60,80,120);
		SwingUtil.setColumn(tblSpisak,"Iznos_sati",60,80,120);		

		super.configureTable();

	}

	/**
	 * Every row adds its Broj_sati to the total hours, and rows with Samostalni "D" also add to
	 * the separate total. For example, rows (8 h, "D") and (4 h, "N", amount 100) give 8.0, 12.0
	 * and 100.0.
	 */
	public void sumiranje(){
		double ukSamostalniSati = 0d;
		double ukSati = 0d;
		double ukIznos  = 0d;
		for(int i=0; i<lista.getRowCount();i++){
			if (lista.getStringAtCol(i,"Samostalni").equalsIgnoreCase("D"))
				ukSamostalniSati+=lista.getDoubleAtCol(i,"Broj_sati");

			ukSati+=lista.getDoubleAtCol(i,"Broj_sati");
			ukIznos+=lista.getDoubleAtCol(i,"Iznos_sati");
		}

		txtSamostalniSati.setText(ukSamostalniSati+"");
		txtUkSati.setText(ukSati+"");
		txtUkIznos.setText(ukIznos+"");

	}


	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Rbr in SQL_LIST. In edit mode focus moves to the hour type field, whose
		// listeners then load the row; otherwise SviPodaciZaSifruListener loads it directly.
		txtRbr.setText(lista.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtVrstaSati, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtVrstaSati);
	}

	@Override
	/* Printa jedan id zaposlenog*/
	public void printPressed(Component control)	{
		// Validating up to the row number also reloads the list, and a cancelled print dialog
		// stops before any report is built.
		saEkrana();
		if (!unosIspravanDo(txtRbr))
			return;		

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd=new StampaDialog(application.getMainFrame(), "IzvDodPrim", getTitle());
		if (!sd.execute())
			return;


		paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(mesecid));
		params.add(Integer.valueOf(radnikid));

		// The report covers every row of the month and worker, not only the current one, bound as
		// MESECID then RADNIKID.
		String SQL_REPORT = "SELECT M.GODINA,M.MESEC,(TRIM(M.NAZIV))M_NAZIV,M.RBOB,(RADNICI.SIFRA)RADNIK,D.RBR,D.VRSTASATI," +
				"D.BROJSATI,D.SATNICA,D.IZNOSSATI,ORG.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV, RMESTO.NAZIV RM_NAZIV," +
				"CONCAT(TRIM(RADNICI.PREZIME),' ',TRIM(RADNICI.IME),' ',TRIM(RADNICI.OTAC))RAD_NAZIV,  " +
				"(ORG.SIFRA)ORG,(RJ.SIFRA)RJ,RMESTO.SIFRA RM,VSATI.NAZIV VS_NAZIV,VSATI.SAMOSTALNI,VSATI.PROCENAT,VSATI.IZNOSOM  " +
				"FROM dodprim AS D " +
				"LEFT OUTER JOIN radnici AS RADNICI ON RADNICI.ID=D.RADNIKID  " +
				"LEFT OUTER JOIN org AS ORG ON ORG.ID=D.ORGID " +
				"LEFT OUTER JOIN rj AS RJ ON D.RJID=RJ.ID " +
				"LEFT OUTER JOIN vrstasati AS VSATI ON VSATI.SIFRA=D.VRSTASATI " +
				"LEFT OUTER JOIN radnomesto AS RMESTO ON RMESTO.ID=RADNICI.RADNOMESTOID " +				
				"LEFT OUTER JOIN mesec AS M ON D.MESECID=M.ID " +
				"WHERE D.MESECID=? AND D.RADNIKID=? " +
				"ORDER BY RBR";

		// Besides the bound parameters, the report receives naziv_preduzeca and izv_naslov, the
		// title chosen in the dialog.
		new PokreniReport("IzvDodPrim",SQL_REPORT,
				params,
				paramsMap,application,sd.naStampac,sd.stampacOpciono);


	}

	@Override
	/**
	 * ovo se poziva kod dugmeta Automatski/
	 */
	public void printPressed(Component aControl, String aName, String aReport) {

		saEkrana();	
		// Validation stops at the worker, so year, month, RBOB and the month lookup are checked
		// and mesecid is set, but no worker is required.
		if (!unosIspravanDo(txtRadnik))
			return;
		if(aReport.equalsIgnoreCase("automatski") || aReport.equalsIgnoreCase("automatskiPrevoz")){
			// Values are reset so that only the dialog's choices are used for the bulk rows.
			vrstaSati=0;
			IznosSati=0;
			brSati=0;

			// "automatski" and "automatskiPrevoz" open the dialog through different constructors;
			// the second one is titled "Unos sati za prevoz".
			IznosISatiDialog iznosOtplateDijalog = aReport.equalsIgnoreCase("automatski") ? new IznosISatiDialog(application.getMainFrame(), application,true) :new IznosISatiDialog(application.getMainFrame(), application,"Unos sati za prevoz",false,true);

			if(!iznosOtplateDijalog.execute())
				return;

			IznosSati = iznosOtplateDijalog.izabranaVrijednost();
			vrstaSati = iznosOtplateDijalog.izabranaVrstasati();
			brSati = iznosOtplateDijalog.izabranBrsati();

			//ako je disjalog pozvan kao brisanje i vrsta sati postoji, onda se brisu automatska dodatna primanja
			if(iznosOtplateDijalog.buttonNamePressed.equalsIgnoreCase("Brisanje") && vrstaSati!=0){
				// The delete covers every worker in the month, but only rows of the chosen type
				// marked AUTOSATI 'D'.
				dodajUslov("MESECID", mesecid);
				dodajUslov("VRSTASATI", vrstaSati);
				dodajUslov("AUTOSATI", "D");

				deleteTab("dodprim");
				onShow();
				podesiSaldo();
				return;
			}

			//			Ako sifra ili iznos nisu uneseni, nista se ne upisuje
			if( vrstaSati==0 || (IznosSati==0 && !aReport.equalsIgnoreCase("automatskiPrevoz")) ){
				SwingUtil.setFocusTo(txtRadnik, true);
				onShow();
				podesiSaldo();
				return;
			}

			ArrayList<Object> parametri = new ArrayList<Object>();
			// The parameter order must match sql_obracun: "automatskiPrevoz" binds only MESECID,
			// the other case binds the company code and then the month-end date twice.
			if (aReport.equalsIgnoreCase("automatskiPrevoz")) {
				parametri.add(Integer.valueOf(mesecid));
			}
			else { 
				parametri.add(new Integer(Procedure.sifra_preduzeca));
				// The month-end date is built as "day.MM.yyyy", with the day from SetBrojDana and
				// the month padded to two digits, so 3 becomes "03".
				Date datumZavMjes = Util.strToDate(Procedure.SetBrojDana(godina, mesec)+"."+(mesec<10 ? "0"+mesec : mesec)+"."+godina);
				parametri.add(datumZavMjes);
				parametri.add(datumZavMjes);				
			}

			// "automatskiPrevoz" sums each worker's positive PREVOZ for the month. The other case
			// selects the company's workers with D='1' who were hired by the month end and are
			// either not dismissed or dismissed after it.
			String sql_obracun = aReport.equalsIgnoreCase("automatskiPrevoz") ? 
					"SELECT RS.RADNIKID ID, SUM(RS.PREVOZ) PREVOZ  from radnisati AS RS "+
					"  WHERE RS.MESECID=? AND PREVOZ>0 GROUP BY RS.MESECID,RS.RADNIKID ORDER BY RS.MESECID,RS.RADNIKID " :
						"SELECT ID,OTPUST,DATODL,DATZAP,POL,UKIZNOS FROM radnici AS R WHERE SIFRAP= ? "+
						" AND DATZAP<= ? "+
						" AND IF(OTPUST='D',DATODL> ?,OTPUST='N') "+
						" AND D='1'";

			CursorTableModel c_d = DataCollector.vratiKursorZa(sql_obracun,parametri);

			double procenatPoreza = 0;
			// The gross-up rate applies only to "automatskiPrevoz" with Opcije.bruto on; it sums
			// the PROCENAT of taxes flagged DODPRIM 'D', excluding SIFRA 1, and stays 0 when
			// nothing matches.
			if (aReport.equalsIgnoreCase("automatskiPrevoz") && Opcije.bruto) {
				ArrayList<Object> params_select_porez = new ArrayList<Object>();				
				params_select_porez.add(Integer.valueOf(Procedure.sifra_preduzeca));
				String sql_select_porez = "SELECT SUM(PROCENAT)PROCENAT FROM porez WHERE SIFRAP=? AND DODPRIM='D' AND SIFRA<>1";
				CursorTableModel c_select_porez = DataCollector.vratiKursorZa(sql_select_porez,params_select_porez);
				if (!c_select_porez.isEmpty())
					procenatPoreza=c_select_porez.getDoubleAtCol("PROCENAT");
			}

			// Each selected worker gets one new row under the first free RBR for that month and
			// worker.
			for(int i = 0; i < c_d.getRowCount(); i++){
				
				ArrayList<Object> paramsRbr = new ArrayList<Object>();
				paramsRbr.add(Integer.valueOf(mesecid));
				paramsRbr.add(Integer.valueOf(c_d.getIntAtCol(i, "ID")));
				int aRbr=0;
				aRbr=PrviSlobodanBrojListener.pronadji(Integer.valueOf(aRbr), null, "dodprim", "RBR", " where  MESECID=? AND  RADNIKID=? ", paramsRbr);

				// For "automatskiPrevoz" the amount is grossed up to two decimals, so PREVOZ 80
				// with a 20 percent rate gives 80 / 0.8 = 100.00. Otherwise every worker gets the
				// same amount chosen in the dialog.
				double iznos = aReport.equalsIgnoreCase("automatskiPrevoz") ? 
						NumberUtil.round(c_d.getDoubleAtCol(i,"PREVOZ")/(1-procenatPoreza/100d),2) :
							IznosSati;
				dodajUslov("MESECID", mesecid);
				dodajUslov("RADNIKID", c_d.getIntAtCol(i,"ID"));
				dodajUslov("RBR", aRbr);

				dodajUpis("VRSTASATI", vrstaSati);
				dodajUpis("BROJSATI", brSati);
				dodajUpis("IZNOSSATI", iznos);
				// AUTOSATI 'D' marks these rows as automatic, and the "Brisanje" path above
				// deletes only rows with that mark.
				dodajUpis("AUTOSATI", "D");
				insertTab("dodprim");
			}

			// Reloads the list and totals so the newly inserted rows appear.
			onShow();
			podesiSaldo();
		}

	}

}
