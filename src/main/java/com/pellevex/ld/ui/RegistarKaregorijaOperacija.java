/*
 * Maintains operation categories in table kategoper for the current company, with every read,
 * write, delete and list scoped by SIFRAP = Procedure.sifra_preduzeca. Records are keyed by a text
 * SIFRA and carry NAZIV, KOEF, SATNICA and a D/N NORMA flag. Form values move through saEkrana and
 * naEkran. upis, brisanje and citanje each read the screen themselves before building conditions.
 * The list model is attached to the table in configureTable rather than in the constructor.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarKaregorijaOperacija extends RegistarFrame {
	
	/**
	 * The placeholder is bound to the company code in printPressed.
	 */
	private String SQL_REPORT = "SELECT SIFRA, NAZIV, KOEF, SATNICA FROM kategoper WHERE SIFRAP = ? ORDER BY SIFRA";
	private static final long serialVersionUID = 1L;
	/**
	 * The placeholder is bound in onShow, and the aliases are the header names configureTable
	 * uses.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', KOEF as 'Koef',SATNICA as 'Satnica' from kategoper WHERE SIFRAP = ? order by sifra";
	/**
	 * The code is kept as text, and an empty string counts as missing in unosIspravanDo.
	 */
	private  String sifra;
	
	public RegistarKaregorijaOperacija(Application aApp) {
		super(aApp);

		setTitle ("Registar kategorije operacije");		
		
		// Nothing is attached to the table here; configureTable calls setModel once the query has
		// columns.
		mdlSpisak = new DBTableModel();
		pack();
	}

	/*promenljive*/

	private String naziv = "";
	private double koef =0.00;
	private double satnica = 0.00;
	private Boolean norma = false;
	
	/*kontrole*/

	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtKoef;
	private JTextField txtSatnica;
	private JTextField txtNorma;
	private JTextField txtSlobodnaSifra;
	
	private DBTableModel mdlSpisak;

	/*metode*/ 

	protected void initComponents () {

		txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
		// Unlike a numeric code, this field takes any text up to the length StringDocument(6)
		// allows.
		txtSifra.setDocument( new StringDocument( 6 ));
		txtSifra.addFocusListener(new ProveraUnosaListener( this ));
		
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField (230);

		txtSifra.addFocusListener( new PrviSlobodanBrojListener( txtSifra, txtSlobodnaSifra, "KATEGOPER", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(280, true);	
		txtNaziv.addFocusListener(new ProveraUnosaListener( this ));
		
		txtNaziv.setDocument( new StringDocument( 20 ));	
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener (this));		
		
		txtKoef = SwingUtil.createSelectAllTextField(47, true,  4);
		txtKoef.setDocument( new NumberDocument( 6, 2 ));	
		txtKoef.addFocusListener(new ProveraUnosaListener( this ));

		txtSatnica = SwingUtil.createSelectAllTextField(47, true,  4);
		txtSatnica.setDocument( new NumberDocument( 4, 6 ));
		txtSatnica.addFocusListener(new ProveraUnosaListener( this ));

		txtNorma = SwingUtil.createSelectAllTextField(25, true);
		// saEkrana casts this document back to DaNeDocument to read the flag, so replacing it
		// would make that cast fail.
		txtNorma.setDocument( new DaNeDocument() );
		txtNorma.addFocusListener(new ProveraUnosaListener( this ));
		// This makes Tab from the flag field go to the first button, and it needs pnlButtons to
		// hold a component already.
		txtNorma.setNextFocusableComponent( pnlButtons.getComponent(0));
	}

	protected void layoutComponents (Container aContainer) {
		// The third row holds three fields: coefficient, SATNICA and the norm flag.
		JPanel pane = createGridPane(3, 1);

		JPanel pnl = createFlowPane();	
		pnl.add (SwingUtil.createJLabel("Šifra ", 50));
		pnl.add (txtSifra);
		pnl.add(txtSlobodnaSifra);		
		pane.add (pnl);
		
		pnl = createFlowPane();	
		pnl.add (SwingUtil.createJLabel("Naziv ", 50));
		pnl.add (txtNaziv);
		pane.add (pnl);  
	
		pnl = createFlowPane();	
		pnl.add (SwingUtil.createJLabel("Koef. ", 50));
		pnl.add (txtKoef);
		pnl.add (SwingUtil.createJLabel("Satnica ", 60));
		pnl.add (txtSatnica);	
		pnl.add (SwingUtil.createJLabel("Norma ", 100));
		pnl.add(txtNorma);
		pane.add (pnl);
	
		aContainer.add (pane);
	}

	public boolean brisanje () {
		
		// The screen is read first, so the delete uses whatever code is currently typed, together
		// with the company code.
		saEkrana();
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", this.sifra);
		
		boolean result = deleteTab ("kategoper");
		return result;
	}
	
	public void printPressed ( Component aControl ) {
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        
		ArrayList<Object> params = new ArrayList<Object>();
		// The company code fills the single ? in SQL_REPORT.
		params.add (Integer.valueOf(Procedure.sifra_preduzeca));
		
		StampaDialog sd = new StampaDialog (application.getMainFrame(), "RegistarKategorijaOperacija", getTitle());
		if(  sd.execute() ) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport ("RegistarKategorijaOperacija", SQL_REPORT, params, paramsMap, application, 
					sd.naStampac, sd.stampacOpciono );
		}
	}
	
	public boolean citanje() {

		saEkrana();

		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", this.sifra);
		CursorTableModel rs = readTab ("kategoper");
		slogPronadjen = !rs.isEmpty();
		
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		koef = slogPronadjen ? rs.getDoubleAtCol("KOEF") : 0;
		satnica = slogPronadjen ? rs.getDoubleAtCol("SATNICA") : 0;
		// When no record is found, the member defaults to true, but naEkran shows "N" in that case
		// because it does not read the member.
		norma = slogPronadjen ? rs.getBoolEunAtCol("NORMA").booleanValue() : true;
		
		return  slogPronadjen;
	}	
	
	public void naEkran () {
		
		txtNaziv.setText (slogPronadjen ? naziv : "");
		// The number is shown through string concatenation, so for example 2 appears as "2.0" and
		// 1.5 as "1.5".
		txtKoef.setText(slogPronadjen ?  "" + koef : "");
		txtSatnica.setText (slogPronadjen ? satnica + "" : "");
		txtNorma.setText (slogPronadjen ? (norma ? "D" : "N") : "N");
		
	}
	
	public void saEkrana () {
		sifra = (txtSifra.getText().trim()); 
		naziv = txtNaziv.getText().trim();
		koef = NumberUtil.strToDoubleDef (txtKoef.getText().trim(), 0); 
		satnica = NumberUtil.strToDoubleDef (txtSatnica.getText().trim(), 0); 
		norma = ((DaNeDocument)txtNorma.getDocument()).getValue();
		
	}
	
	public boolean upis() {
		
		saEkrana();
		// pnlButtons matches none of the field checks, so every rule runs: code present, name
		// present and coefficient nonzero.
		if( !unosIspravanDo( pnlButtons )) {
			return false;
		}
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", this.sifra);
		this.dodajUpis("NAZIV", this.naziv);
		this.dodajUpis("KOEF", this.koef);
		this.dodajUpis("SATNICA", this.satnica);
		// The flag is stored as the letter D or N rather than as a boolean.
		this.dodajUpis("NORMA",  norma ? "D" : "N");
		
		boolean result = insertTab ("kategoper");
		return result;
	}
	
	public void posleUspeleAkcije() {
		mdlSpisak.requery();		
		
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo (txtSifra, true); //fokus na šifru
		
	}

	public boolean unosIspravanDo (Component aControl) {
		// The screen is read before the early return, unlike in RegistarKVST. A coefficient typed
		// as "0.00" or as unparsable text becomes 0 and is rejected. SATNICA and NORMA are never
		// checked.
		saEkrana();
		if( aControl == txtSifra ) return true; //Sifra
		if( sifra.length() == 0 ) { 
			SwingUtil.prikaziNeispravanUnos (this, "Unesite šifru."); 
			SwingUtil.setFocusTo (txtSifra, true);
			return false;
		} 
		if( aControl == txtNaziv ) return true; //Naziv
		if( naziv.length() == 0 ){
			SwingUtil.prikaziNeispravanUnos (this, "Unesite naziv."); 
			SwingUtil.setFocusTo (txtNaziv, true);
			return false;
		}
		if( aControl == txtKoef ) return true;
		if( koef == 0 ) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite koeficijent."); 
			SwingUtil.setFocusTo (txtKoef, true);
			return false;
		} 
		if( aControl == txtSatnica ) return true;
		if( aControl == txtNorma ) return true;
		return true;
	}
	
	public void onShow () {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add (Integer.valueOf(Procedure.sifra_preduzeca));
		// The list query is bound to the current company each time the frame is shown.
		mdlSpisak.setQuery(SQL_LIST, params); 
		configureTable();
	}	

	@Override
	protected void configureTable() {
		if( mdlSpisak.getColumnCount() == 0 ) return;

		getTable().setModel( mdlSpisak );
		SwingUtil.setColumn (tblSpisak, "Sifra", 60, 80, 120); 
		SwingUtil.setColumn (tblSpisak, "Naziv", 300, 600, 800); 
		SwingUtil.setColumn (tblSpisak, "Koef", 60, 80, 120); 
		SwingUtil.setColumn (tblSpisak, "Satnica", 60, 80, 120); 
	
		
		super.configureTable();	
	}
	
	public void onItemSelect( int aRow, int aColumn, boolean aEditMode ) {
		// Column 0 is the Sifra column of SQL_LIST.
		txtSifra.setText(mdlSpisak.getValueAt( aRow, 0).toString());
		if( aEditMode )
			SwingUtil.setFocusTo(txtNaziv, true);

		else
			SviPodaciZaSifruListener.odreagujZa( txtNaziv );
	}

	@Override
	public void deletePressed (Component control) {
		// The generic confirmation does not name the record, and cancelling returns focus to the
		// code field.
		boolean potvrda = SwingUtil.izmjenaPotvrdjena (this, "DA LI STE SIGURNI DA ZELITE BRISANJE ?");
		if( !potvrda ) {
			SwingUtil.setFocusTo (txtSifra, true);
			return;
		}
		super.deletePressed (control);
	}

}
