/*
 * Builds a report of employees whose summed hours of the kind marked SAMOSTALNI='D' in one payroll
 * month exceed that month's hours, filtered by year, month, payroll run, payment type,
 * municipality, org unit, work unit, optional department and employee. saEkrana copies the typed
 * codes into the int fields, and unosIspravanDo checks the fields in screen order, stopping at the
 * given control and resolving codes into the *id fields. printPressed relies on that state: it
 * validates, then builds the SQL and a parameter list with the same optional filters. It runs the
 * query into pom_kartica, which both the table and the prepared report use, and onItemSelect opens
 * a per-type breakdown for the chosen row.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvPrekoracenjaSati extends IzvjestajMrezaFrame {
	/**
	 * Starts with an empty cursor model in the table, the company's year prefilled and the Bruto
	 * field set to DA, so the year check passes on first use.
	 */
	public IzvPrekoracenjaSati(Application aApp) {
		super(aApp,400,330);
		setTitle("Prekoračenja samostalnih sati");
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		txtGodina.setText(""+Procedure.godina_preduzeca);
		txtBruto.setText("DA");
		pack();
	}
	
	/**
	 * Codes as last read by saEkrana; each is 0 when its field is blank, and 0 means that filter
	 * is not applied.
	 */
	private int godina = 0;
	private int mesec = 0;
	private int rbob = 0;
	private int isplata = 0;
	private int opstina = 0;
	private int org = 0;
	private int rj = 0;
	private int radnik = 0;
	private int odjeljenje = 0;
	
	/**
	 * Primary keys resolved by unosIspravanDo from the codes above; printPressed adds a SQL
	 * condition only for a nonzero id.
	 */
	private int odjeljenjeid = 0;
	private int isplataid = 0;
	private int orgid = 0;
	private int rjid = 0;
	private int radnikid = 0;
	
	protected void initComponents(){
	    // Length limits come from the NumberDocuments: year 4 digits, month and run 2, payment
	    // type, municipality, org, work unit and department 3, employee 6.
	    txtGodina = SwingUtil.createSelectAllTextField(60,true,4);
	    txtGodina.addFocusListener(new ProveraUnosaListener(this));
	    txtGodina.setDocument(new NumberDocument(4));
	    txtMesec = SwingUtil.createSelectAllTextField(60,true,4);
	    txtMesec.addFocusListener(new ProveraUnosaListener(this));
	    txtMesec.setDocument(new NumberDocument(2));
	    // The month-name field is narrower in version S because that version also lays out the
	    // Rbob field on the same row.
	    txtMesec_naziv = SwingUtil.createReadOnlyTextField( (Opcije.verzija.equalsIgnoreCase("S")) ? 150 : 265 );
	    txtRbob = SwingUtil.createSelectAllTextField(60,true,4);
	    txtRbob.addFocusListener(new ProveraUnosaListener(this));
	    txtRbob.setDocument(new NumberDocument(2));
	    txtIsplata = SwingUtil.createSelectAllTextField(60,true,4);
	    txtIsplata.addFocusListener(new ProveraUnosaListener(this));
	    txtIsplata.setDocument(new NumberDocument(3));
	    txtIsplata_naziv = SwingUtil.createReadOnlyTextField(380);
	    // Payment type, org, work unit and department names are looked up only within the current
	    // company (SIFRAP), while municipality names are looked up by SIFRA alone.
	    txtIsplata.addFocusListener(new NazivPoKljucuListener(
	            txtIsplata, txtIsplata_naziv, "ISPLATA", "SIFRA", "NAZIV", 
	            "SIFRAP",new Integer(Procedure.sifra_preduzeca)));
	    txtIsplata.addKeyListener( KeyListeners.browseIsplata( txtIsplata , application) );
	    txtOpstina = SwingUtil.createSelectAllTextField(60,true,4);
	    txtOpstina.addFocusListener(new ProveraUnosaListener(this));
	    txtOpstina.setDocument(new NumberDocument(3));
	    txtOpstina_naziv = SwingUtil.createReadOnlyTextField(380);
	    txtOpstina.addFocusListener( new NazivPoKljucuListener(
	            txtOpstina, txtOpstina_naziv, "OPSTINA", "SIFRA", "NAZIV") );
	    txtOpstina.addKeyListener( KeyListeners.browseOpstina( txtOpstina , application) );
	    txtOrg = SwingUtil.createSelectAllTextField(60,true,4);
	    txtOrg.setDocument( new NumberDocument(3) );
	    txtOrg_naziv = SwingUtil.createReadOnlyTextField(380);
	    txtOrg.addFocusListener(new ProveraUnosaListener(this));
	    txtOrg.addFocusListener( new NazivPoKljucuListener(
	            txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)) );
	    txtOrg.addKeyListener( KeyListeners.browseOrg( txtOrg , application) );
	    txtRj = SwingUtil.createSelectAllTextField(60,true,4);
	    txtRj.setDocument( new NumberDocument(3) );
	    txtRj_naziv = SwingUtil.createReadOnlyTextField(380);
	    txtRj.addFocusListener(new ProveraUnosaListener(this));
	    txtRj.addFocusListener( new NazivPoKljucuListener(
				txtRj,txtRj_naziv,"RJ","SIFRA","NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca) ) );
	    
	    txtRj.addKeyListener( KeyListeners.browseRj( txtRj , application ) );
	    // odjeljenje 
	    if (Dodatak.vodovod_bijeljina()) {
	    	txtOdjeljenje = SwingUtil.createSelectAllTextField(60,true,4);
		    txtOdjeljenje.setDocument( new NumberDocument(3) );
		    txtOdje_naziv = SwingUtil.createReadOnlyTextField(250);
		    txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
		    txtOdjeljenje.addFocusListener( new NazivPoKljucuListener(
					txtOdjeljenje,txtOdje_naziv,"ODJELJENJE","SIFRA","NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca) ) );
		    txtOdjeljenje.addKeyListener( KeyListeners.browseOdjeljenje(txtOdjeljenje, application) );
	    }
	    // The employee field gets no name listener; unosIspravanDo fills txtRadnik_naziv itself
	    // once it reaches the employee step.
	    txtRadnik = SwingUtil.createSelectAllTextField(60,true,4);
	    txtRadnik.addFocusListener(new ProveraUnosaListener(this));
	    txtRadnik.setDocument( new NumberDocument(6) );
	    txtRadnik_naziv = SwingUtil.createReadOnlyTextField(380);
	    txtRadnik.addKeyListener( KeyListeners.browseRadnici( txtRadnik , application) );
	    // Bruto is restricted by SelectOneDocument to the single choice DA; no other method reads
	    // its value.
	    txtBruto = SwingUtil.createSelectAllTextField(30,true);
	    txtBruto.setDocument(new SelectOneDocument(new String[]{"DA"},true) );
	    txtBruto.addFocusListener(new ProveraUnosaListener(this));
	    // A zero-width field placed after the employee field; reaching it makes unosIspravanDo run
	    // through every check and clear the help text.
	    txtRadiFokusa = SwingUtil.createSelectAllTextField(0,true);
	    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
	    txtPomoc = SwingUtil.createReadOnlyTextField(876);
	    txtPomoc.setText("NAPOMENA: Unesite godinu za koju zelite "+Nazivi.izvještaj(false)+". Obavezan unos godine!");
	}
	/**
	 * Validates only as far as the month field, so the year is checked while the month help text
	 * is shown.
	 */
	public void actionPerformed(ActionEvent a_ae) {
		unosIspravanDo(txtMesec); 
	}
	protected void layoutComponentsEast(Container aContainer){
		JPanel lUtilPanel = createBorderPane();
		JPanel lista = createGridPane(0,1);
		// The report key PrekoracenjaSati given here reaches printPressed as aReport and selects
		// the report layout.
		lista.add(createButton(new DoActionMreza(this,"Prekoračenja sati","PrekoracenjaSati" ) ));
		lUtilPanel.add(lista,BorderLayout.EAST);
	    aContainer.add(lUtilPanel);
	}

	protected void layoutComponentsWest(Container aContainer){
	}
	private JTextField txtOdje_naziv;
	private JTextField txtOdjeljenje;
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtRbob;
	private JTextField txtIsplata;
	private JTextField txtOpstina;
	private JTextField txtOrg;
	private JTextField txtRj;
	private JTextField txtRadnik;
	private JTextField txtBruto;
	private JTextField txtMesec_naziv;
	private JTextField txtIsplata_naziv;
	private JTextField txtOpstina_naziv;
	private JTextField txtOrg_naziv;
	private JTextField txtRj_naziv;
	private JTextField txtRadnik_naziv;
	private JTextField txtPomoc;
	private JTextField txtRadiFokusa;
	private static final long serialVersionUID = 1L;
	
	protected void layoutComponentsCenter(Container aContainer){
		JPanel lUtilPanel = createBorderPane();
		JPanel lKontrole = createGridPane(0,1);
		JPanel lista = createFlowPane();
		lista.add(SwingUtil.createJLabel("Godina: ",90));
		lista.add(txtGodina);
		lista.add(SwingUtil.createJLabel(Nazivi.Mjesec(true),54));
		lista.add(txtMesec);
		if( Opcije.verzija.equalsIgnoreCase("S") ){
			lista.add(SwingUtil.createJLabel("Rbob:",54));
			lista.add(txtRbob);
		}
		lista.add(txtMesec_naziv);
		lKontrole.add(lista);
		lista = createFlowPane();
		lista.add(SwingUtil.createJLabel("Način isplate: ",90));
		lista.add(txtIsplata);
		lista.add(txtIsplata_naziv);
		lKontrole.add(lista);
		lista = createFlowPane();
		lista.add(SwingUtil.createJLabel("Opština: ",90));
		lista.add(txtOpstina);
		lista.add(txtOpstina_naziv);
		lKontrole.add(lista);
		lista = createFlowPane();
		lista.add(SwingUtil.createJLabel((Dodatak.vodovod_bijeljina()) ? "Sektor: " : "Org: ",90));
		lista.add(txtOrg);
		lista.add(txtOrg_naziv);
		lKontrole.add(lista);
		lista = createFlowPane();
		lista.add(SwingUtil.createJLabel((Dodatak.vodovod_bijeljina()) ? "Služba:" : "Rj: ",90));
		lista.add(txtRj);
		lista.add(txtRj_naziv);
		lKontrole.add(lista);
	    if (Dodatak.vodovod_bijeljina()) {
	    	lista = createFlowPane();
			lista.add(SwingUtil.createJLabel("Odjeljenje:",90));
			lista.add(txtOdjeljenje);
			lista.add(txtOdje_naziv);
			lKontrole.add(lista);
	    }
		lista = createFlowPane();
		lista.add(SwingUtil.createJLabel("Radnik: ",90));
		lista.add(txtRadnik);
		lista.add(txtRadnik_naziv);
		lista.add(txtRadiFokusa);
		lKontrole.add(lista);
		lUtilPanel.add(lKontrole, BorderLayout.CENTER);
	    aContainer.add(lUtilPanel);
	}
	
	protected void layoutComponentsSaldo(Container aContainer){
		JPanel lUtilPanel = createFlowPane();
		// The printer action is tied to txtGodina, which is passed to printPressed as the control
		// to validate up to.
		lUtilPanel.add(createButton(new StampacAction(this,"Štampač",txtGodina)));
		aContainer.add(lUtilPanel);
	}

	/**
	 * Must run before any check reads the int fields. txtRbob is read even when the Rbob field is
	 * not laid out, so outside version S rbob stays at whatever that hidden field holds.
	 */
	public void saEkrana(){
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(),0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(),0);
		rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(),0);
		isplata = NumberUtil.strToIntDef(txtIsplata.getText().trim(),0);
		opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(),0);
		org = NumberUtil.strToIntDef(txtOrg.getText().trim(),0);
		rj = NumberUtil.strToIntDef(txtRj.getText().trim(),0);
		if (Dodatak.vodovod_bijeljina()) {
			odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
		}
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(),0);
	}
	
	/**
	 * Checks fields in screen order. When a step's field is aControl, it shows that field's help
	 * and returns true, so only the fields before it have been checked. Each failure shows a
	 * message, moves focus back to the bad field and returns false. Lookups done on the way leave
	 * the resolved ids in the *id fields.
	 */
	public boolean unosIspravanDo(Component aControl){
		saEkrana();
		if(aControl==txtGodina) {
			txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite "+Nazivi.izvještaj(false)+". Godina mora biti četvorocifreni broj! Obavezan unos godine!");
			return true;
		}
		// Tests the raw text length, so any four digits such as 0001 pass, and a year of 0 from a
		// blank field is caught here.
		if(txtGodina.getText().length()<4){
			SwingUtil.prikaziNeispravanUnos(this,"Godina mora biti četvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina,true);
			return false;
		}
		if(aControl== txtMesec) {
			txtPomoc.setText("NAPOMENA: Unesite "+Nazivi.mjesec(false)+" za koji želite "+Nazivi.izvještaj(false)+". Unos "+Nazivi.mjeseca(false)+" je obavezan!");
			return true;
		}
		if(mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite "+Nazivi.mjesec(false)+"!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		else if((mesec<1 || mesec>12)) {
			SwingUtil.prikaziNeispravanUnos(this,Nazivi.Mjesec(false)+" mora biti izmedju 0 i 13 !");
			SwingUtil.setFocusTo(txtMesec,true);
			return false;
		}
		if(aControl==txtRbob) return true;
		// A payroll run number is required only in version S; elsewhere rbob may stay 0 and the
		// month lookup and query use RBOB=0.
		if( rbob == 0 && Opcije.verzija.equalsIgnoreCase("S") ){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite redni broj obračuna!");
			SwingUtil.setFocusTo(txtRbob,true);
			return false;
		}
		// The conditions collected by dodajUslov select the mesec row for the chosen year, month
		// and run, limited to the company when Opcije.mesecpred is set. An empty result blanks the
		// month name, which the next check treats as an invalid month.
		if( Opcije.mesecpred ) dodajUslov( "SIFRAP" , Procedure.sifra_preduzeca );
		dodajUslov( "GODINA" , godina );
		dodajUslov( "MESEC" , mesec );
		dodajUslov( "RBOB" , rbob );   
		CursorTableModel rs = readTab( "mesec" );
		boolean result = !rs.isEmpty();
		txtMesec_naziv.setText( (result) ? rs.getStringAtCol("NAZIV") : "" );
		if( txtMesec_naziv.getText().length()==0 ){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan "+Nazivi.mjesec(false)+"!");
			SwingUtil.setFocusTo(txtMesec,true);
			return false; 
		}
		if(aControl==txtIsplata) {
			txtPomoc.setText("NAPOMENA: Unesite vrstu isplate za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve isplate.");
			return true;
		}
		// A nonzero code whose name listener found no name is rejected; a zero code means all
		// payment types.
		if( isplata!=0 && txtIsplata_naziv.getText().length()==0 ){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji isplata pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtIsplata,true);
			return false;
		}
		dodajUslov( "SIFRAP", Procedure.sifra_preduzeca ); 
		dodajUslov( "SIFRA" , isplata );
		// Resolves the payment-type code to its ID; when nothing matches, isplataid becomes 0 and
		// the query gets no payment filter.
		rs = findCol( "isplata" , "ID" );
		result = !rs.isEmpty();
		isplataid = result ? rs.getIntAtCol("ID") : 0;
		if(aControl==txtOpstina) {
			txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve opštine.");
			return true;
		}
		// The municipality is only checked here, not resolved to an ID; printPressed filters
		// R.OPSTINA by the code itself.
		if( opstina!=0 && txtOpstina_naziv.getText().length()==0 ){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji opština pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOpstina,true);
			return false;
		}
		if(aControl==txtOrg) {
			if (Dodatak.vodovod_bijeljina()) {
				txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve sektore.");
			} else {
				txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve organizacione jedinice.");
			}
			return true;
		}
		if( org!=0 && txtOrg_naziv.getText().length()==0 ){
			SwingUtil.prikaziNeispravanUnos(this, (Dodatak.vodovod_bijeljina()) ? "Ne postoji sektor pod unesenom šifrom !" : "Ne postoji org pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOrg,true);
			return false;
		}
		dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
		dodajUslov( "SIFRA" , org );
		// orgid is needed before the work-unit step, because in the hospital option work units are
		// scoped by org rather than by company.
		rs = findCol( "org" , "ID" );
		result = !rs.isEmpty();
		orgid = result ? rs.getIntAtCol("ID") : 0;
		if(aControl==txtRj) {
			// On entering the work-unit field, the browse list is rebound to the chosen org. With
			// OPCIJA_BOLNICA, the name listener is also replaced by one that looks names up by
			// ORGID.
			KeyListeners.poveziBrowseRj(txtRj,application,orgid);
			if( Opcija.ukljuceno( Opcija.OPCIJA_BOLNICA ) ){
				NazivPoKljucuListener.razvezi(txtRj);
				NazivPoKljucuListener.povezi(txtRj,txtRj_naziv,"RJ","SIFRA","NAZIV", "ORGID", orgid );
			}
			if (Dodatak.vodovod_bijeljina()) {
				txtPomoc.setText("NAPOMENA: Unesite službu za koju želite izvještaj. Preskočite ovo polje u slučaju da želite izvještaj za sve službe.");
			} else {
				txtPomoc.setText("NAPOMENA: Unesite radnu jedinicu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve radne jedinice.");
			}
			return true;
		}
		if( rj!=0 && txtRj_naziv.getText().length()==0 ){
			SwingUtil.prikaziNeispravanUnos(this, (Dodatak.vodovod_bijeljina()) ? "Ne postoji služba pod unesenom šifrom !" : "Ne postoji rj pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtRj,true);
			return false;
		}
		// The work-unit lookup matches the scoping used for its name listener: ORGID under the
		// hospital option, SIFRAP otherwise.
		if(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)){
			dodajUslov( "ORGID" , orgid );
		}else{
			dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
		}
		dodajUslov( "SIFRA" , rj );
		rs = findCol( "rj" , "ID" );
		result = !rs.isEmpty();
		rjid = result ? rs.getIntAtCol("ID") : 0;
		if (Dodatak.vodovod_bijeljina()) {
			if(aControl==txtOdjeljenje) {
				return true;
			}
			if( odjeljenje!=0 && txtOdje_naziv.getText().length()==0 ){
				SwingUtil.prikaziNeispravanUnos(this,"Ne postoji odjeljenje pod tom šifrom!");
				SwingUtil.setFocusTo(txtOdjeljenje,true);
				return false;
			}
			dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
			dodajUslov( "SIFRA" , odjeljenje );
			// The department ID is read from the first matching row, and stays 0 when the code is
			// blank or unknown.
			rs = readTab( "odjeljenje" );
			result = !rs.isEmpty();
			odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;
		}
		if(aControl==txtRadnik) {
			txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve radnike.");
			return true;
		}
		// The employee is looked up by code within the company. With code 0 and no match, the name
		// field receives just the two separating spaces.
		dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
		dodajUslov( "SIFRA" , radnik );
		rs = readTab("radnici");
		result = !rs.isEmpty();
		radnikid = result ? rs.getIntAtCol("ID") : 0;
		String ime = result ? rs.getStringAtCol("IME") : "";
		String prezime = result ? rs.getStringAtCol("PREZIME") : "";
		String otac = result ? rs.getStringAtCol("OTAC") : "";
		// Only an explicit unknown code is an error. A found employee's name is shown as surname,
		// father's name, then first name.
		if( radnik!=0 && !result ){
			txtRadnik_naziv.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !" );
			SwingUtil.setFocusTo(txtRadnik,true);
			return false;
		}else{
			txtRadnik_naziv.setText(prezime+" "+otac+" "+ime);
		}
		SystemOut.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");
		if(aControl==txtRadiFokusa) {
			txtPomoc.setText("");
			return true;
		}
		return true;
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Colours the triggering control green, then validates up to it; a failed check aborts
		// before any query runs.
		onShow();
		aControl.setForeground(Color.green);
		SystemOut.println("PRINT !");	
		if( !unosIspravanDo(aControl) ) return;
		SystemOut.println("PRINT OK");
		// Parameters for the report layout; org and rj are the typed codes, and the labels follow
		// the same configuration wording as the screen.
		paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		paramsMap.put("mesec_naziv",txtMesec_naziv.getText().trim());
		paramsMap.put("mesec",mesec);
		paramsMap.put("godina",godina);
		paramsMap.put("org",org);
		paramsMap.put("org_naziv",txtOrg_naziv.getText().trim());
		paramsMap.put("rj",rj);
		paramsMap.put("rj_naziv",txtRj_naziv.getText().trim());
		paramsMap.put("org_label",  (Dodatak.vodovod_bijeljina())? "Sektor: " : "Org. jed:");
		paramsMap.put("rj_label",   (Dodatak.vodovod_bijeljina())? "Služba: " : "RJ:");
		
		paramsMap.put("odjeljenje", (Dodatak.vodovod_bijeljina())? odjeljenje : 0 );
		
		// The department name is SVE when no department is chosen in this configuration, and empty
		// text in any other configuration.
		paramsMap.put("odj_naziv", (Dodatak.vodovod_bijeljina())? (odjeljenje !=0)? txtOdje_naziv.getText().trim() : "SVE" : "");
		paramsMap.put("odj_label", (Dodatak.vodovod_bijeljina())? "Odjeljenje:": "");
		
		String vodovod = "";
		if (Dodatak.vodovod_bijeljina()) {
			vodovod = (odjeljenjeid != 0) ? " AND (R.ODJELJENJEID = ? )" : "";
		}
		// The order of values must match the order of ? placeholders in the SQL: company, year,
		// month, run, then payment type, employee, org, work unit, department and municipality,
		// each only when nonzero. For example, with only orgid=5 and opstina=12 set, the list is
		// [company, year, month, run, 5, 12], matching the ORGID=? and OPSTINA=? conditions.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add( godina );
		params.add( mesec );
		params.add( rbob );
		if( isplataid != 0 ) params.add( isplataid );
		if( radnikid != 0 ) params.add( radnikid );
		if( orgid != 0 ) params.add( orgid );
		if( rjid != 0 ) params.add( rjid );
		if( (Dodatak.vodovod_bijeljina()) && (odjeljenjeid != 0) ) params.add( odjeljenjeid );
		if( opstina != 0 ) params.add( opstina );

		// The inner query sums BROJSATI per employee for hour types marked SAMOSTALNI='D' and
		// compares the sum with the month's SATI. HAVING keeps only employees above it, so
		// PREKORACENO is always positive; for example 176 against 168 gives 8. The outer query
		// numbers the rows through the MySQL user variable @b, which the derived table resets to 0
		// on each run.
		String sql="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJ, T.SIFRA,T.PREZIME,T.OTAC,T.IME,T.SATI,T.RADNI_SATI,(T.RADNI_SATI-T.SATI)PREKORACENO " +
				"FROM (SELECT @b:=0)b, "+
				"(SELECT M.GODINA,(R.SIFRA) AS SIFRA,(ORG.SIFRA)ORG,R.PREZIME,R.OTAC,R.IME,(M.SATI)SATI,SUM(RS.BROJSATI)RADNI_SATI " +
				" " +
				"FROM radnisati AS RS " +
				 " LEFT OUTER JOIN mesec AS M ON RS.MESECID=M.ID" +
				" LEFT OUTER JOIN radnici AS R ON RS.RADNIKID=R.ID" +
				 " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID" +
				" LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID"+
				" LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA"+
				 " WHERE VS.SAMOSTALNI='D' " +
				 "AND M.SIFRAP=? " +
				"AND M.GODINA=? " +
				"AND M.MESEC=? "+
				"AND M.RBOB=? " +
				(isplataid != 0 ? " AND R.ISPLATAID=? " : "") +
				(radnikid != 0 ? " AND RS.RADNIKID=? " : "") +
				(orgid != 0 ? " AND R.ORGID=? " : "" )+
				(rjid != 0 ? " AND R.RJID=? " : "") +
				vodovod +
				(opstina != 0 ? " AND R.OPSTINA=? " : "") +
				" GROUP BY R.SIFRA HAVING RADNI_SATI>SATI ORDER BY  R.SIFRA)T";
				// The same cursor fills the screen table through configureTable and feeds
				// PripremiReport, so the printed report shows exactly the listed rows.
				pom_kartica =  DataCollector.vratiKursorZa(sql, params);
				report = aReport;
				naslov = Procedure.vratiNaslovReporta(report,aName);
				paramsMap.put("izv_naslov",naslov);
				configureTable();
	            PripremiReport.Pripremi(report ,pom_kartica, paramsMap, application);
				super.printPressed(aControl,aName,aReport);
	}

	@Override
	protected void configureTable(){
		// Column setup is skipped when the query returned no columns, and the previous model then
		// stays in the table.
		if( pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh; for example, fh 1.2 gives 30 pixels.
			tblSpisak.setRowHeight( (int)( 25.0 * Procedure.fh ) );
			SwingUtil.setColumn(tblSpisak, "BROJ",50,85,100);
			SwingUtil.setColumn(tblSpisak, "BROJ",50,80,120);
			SwingUtil.setColumn(tblSpisak, "SIFRA",50,80,120);
			SwingUtil.setColumn(tblSpisak, "PREZIME",100,200,400);
			SwingUtil.setColumn(tblSpisak, "OTAC",100,200,400);
			SwingUtil.setColumn(tblSpisak, "IME",100,200,400);
			SwingUtil.setColumn(tblSpisak, "SATI",40,80,120);
			SwingUtil.setColumn(tblSpisak, "RADNI_SATI",40,80,120);
			SwingUtil.setColumn(tblSpisak, "PREKORACENO",40,80,120);
		}
		super.configureTable();
	}
	/**
	 * Acts only in edit mode, opening the per-hour-type report for the selected row's employee
	 * code. It uses godina and mesec as last read from the screen, not necessarily the values used
	 * to run the query.
	 */
	public void onItemSelect( int aRow , int aColumn, boolean aEditMode ){
		if( aEditMode )
			application.showFrame(new IzvPoVrstamaSati( application, godina, mesec, pom_kartica.getIntAtCol(aRow,"SIFRA")));
	}	
}
