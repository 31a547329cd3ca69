/*
 * Maintains the register of qualification records in table kv, each keyed by a numeric SIFRA with
 * NAZIV and SKRNAZ text. saEkrana copies the form into the members and naEkran copies them back,
 * gated on slogPronadjen. citanje, upis and brisanje put conditions and values into the base class
 * with dodajUslov/dodajUpis, then call readTab, insertTab or deleteTab on kv. After a successful
 * action the list is requeried and the form is cleared. Printing runs SQL_REPORT through
 * PokreniReport.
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

public class RegistarKVST extends RegistarFrame {

	
	// constants
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * The aliases 'Sifra' and 'Naziv' are the header names configureTable looks up, and
	 * onItemSelect reads column 0 as the code, so SIFRA must stay first.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', SKRNAZ as 'SkrNaz' from kv order by SIFRA";

	/**
	 * This query has no placeholders, so printPressed passes an empty parameter list.
	 */
	public static final String SQL_REPORT = "select SIFRA, NAZIV, SKRNAZ from kv order by SIFRA";

	// members
	private int sifra = 0;
	private String naziv = "";
	private String skrnaz  = "";

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtSkrNaz;

	/**
	 * This model is set on the table in the constructor, but it has no query until onShow runs.
	 */
	private DBTableModel mdlSpisak;

	// Api
	public RegistarKVST(Application aApp) {
		super(aApp);
		setTitle ("Registar kvalifikacija");
		mdlSpisak = new DBTableModel();

		getTable().setModel(mdlSpisak);
		pack();
	}

	protected void initComponents () {
				
		txtSifra = SwingUtil.createSelectAllTextField(35, true, 4);
		// The code field accepts only what NumberDocument(3) allows, and saEkrana parses it as an
		// int.
		txtSifra.setDocument(new NumberDocument(3));
		
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(225);
		// The listener is given table KV, column SIFRA and the read-only field next to the code,
		// which is where it writes its result.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "KV", "SIFRA"));
							
		txtNaziv = SwingUtil.createSelectAllTextField(261, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument (new StringDocument(30));

		// onItemSelect triggers this same listener type through odreagujZa(txtNaziv) to load a
		// record picked in the list.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener (this));

		txtSkrNaz = SwingUtil.createSelectAllTextField(35, true);
		txtSkrNaz.addFocusListener(new ProveraUnosaListener(this));
		txtSkrNaz.setDocument (new StringDocument(3));
		// getComponent(0) throws if pnlButtons is still empty at this point; it makes Tab from the
		// last field go to the first button.
		txtSkrNaz.setNextFocusableComponent( pnlButtons.getComponent(0)); 
	}

	protected void layoutComponents (Container aContainer) {
		JPanel pane = createGridPane(3, 1);
				
		JPanel pnl = createFlowPane();
		pnl.add(SwingUtil.createJLabel("Šifra:", 50));
		pnl.add(txtSifra);
		pnl.add(txtSlobodnaSifra);
		pane.add(pnl);
			
		pnl = createFlowPane();
		pnl.add(SwingUtil.createJLabel("Naziv:", 50));
		pnl.add(txtNaziv);
		pane.add(pnl);
		
		pnl = createFlowPane();
		pnl.add(SwingUtil.createJLabel("Skr.Naz.:", 50));
		pnl.add(txtSkrNaz);
		pane.add(pnl);
							
		aContainer.add(pane);
	}

	public void onShow () {
		// The list query is rerun each time the frame is shown, so it reflects the current
		// contents of kv.
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}
	
	@Override
	protected void configureTable() {
		// This skips setup when the query returned no columns, because setColumn finds columns by
		// their header names.
		if( mdlSpisak.getColumnCount() == 0 ) return;
		SwingUtil.setColumn (tblSpisak, "Naziv", 100, 300, 600);
		SwingUtil.setColumn (tblSpisak, "Sifra",  60,  80, 100); // Šifra
		super.configureTable();		
	}

	public void saEkrana () {
		// Empty or non-numeric text becomes 0, which unosIspravanDo treats as a missing code.
		sifra = NumberUtil.strToIntDef (txtSifra.getText().trim(), 0); 
		naziv = txtNaziv.getText().trim();
		skrnaz = txtSkrNaz.getText().trim();
	}

	public void naEkran () {
		// The code field is written only when a record was found, so a code typed for a failed
		// lookup stays in place while the two text fields are cleared.
		if (slogPronadjen )
			txtSifra.setText (String.valueOf(sifra));
		txtNaziv.setText (slogPronadjen ? naziv : "");
		txtSkrNaz.setText (slogPronadjen ? skrnaz : "");
	}

	/**
	 * Validation checks fields in form order and stops at the given control, so leaving txtNaziv
	 * checks only the code, while any later control checks both code and name. SKRNAZ is never
	 * required.
	 */
	public boolean unosIspravanDo (Component aControl) {
		if( aControl == txtSifra ) return true;
		saEkrana();
		if( sifra == 0 ) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite šifru.");
			SwingUtil.setFocusTo (txtSifra, true);
			return false;
		}
		
		if( aControl == txtNaziv) return true;
		if( naziv.length() == 0 ) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite naziv");
			SwingUtil.setFocusTo (txtNaziv, true);
			return false;
		}

		if( aControl == txtSkrNaz ) return true;

		return true;
	}

	@Override
	public void deletePressed(Component aControl ) {
		// The record is reloaded first so the confirmation shows its stored name; if no record
		// exists, the delete silently stops here.
		citanje();
		if( !slogPronadjen ) return;
		
		boolean potvrda = SwingUtil.brisanjePotvrdjeno (this, "KV \"" + naziv + "\"");
		if( !potvrda )	return;
		super.deletePressed (aControl);
	}
	

	public void printPressed ( Component aControl ) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        
		ArrayList<Object> params = new ArrayList<Object>();
		
		StampaDialog sd = new StampaDialog (application.getMainFrame(), "registar-kv", getTitle());
		if(  sd.execute() ) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport ("registar-kv", SQL_REPORT, params, paramsMap, application,
					sd.naStampac, sd.stampacOpciono );
		}
	}

	public boolean citanje() {
		saEkrana();
		
		dodajUslov ("SIFRA", sifra);
		CursorTableModel rs = readTab ("kv");
		slogPronadjen = !rs.isEmpty();

		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		skrnaz = slogPronadjen ? rs.getStringAtCol("SKRNAZ") : "";
		
		return  slogPronadjen;
	}

	/**
	 * This relies on members already filled by saEkrana or citanje, because it does not read the
	 * screen itself.
	 */
	public boolean upis() {
		dodajUslov ("SIFRA", sifra);
		dodajUpis ("NAZIV", naziv);
		dodajUpis ("SKRNAZ", skrnaz);
		
		boolean result = insertTab ("kv");
		return result;
	}

	public boolean brisanje() {
		dodajUslov("SIFRA", sifra);

		boolean result = deleteTab ("kv");
		return result;
	}

	public void posleUspeleAkcije() {
		// After requery, slogPronadjen is set false so that naEkran clears the fields before focus
		// returns to the code.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true); 
	}

	public void onItemSelect( int aRow, int aColumn, boolean aEditMode ) {
		// Edit mode moves straight to the name; otherwise the listener loads the selected record
		// into the form.
		txtSifra.setText(mdlSpisak.getValueAt( aRow, 0).toString());
		
		if( aEditMode )
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

}
