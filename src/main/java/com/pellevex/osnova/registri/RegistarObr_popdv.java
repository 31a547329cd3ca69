/*
 * Maintains the obr_popdv table of POPDV form positions, each a text code SIFRA with a name, next
 * to a list of all rows. saEkrana copies screen values into the fields, and citanje reloads the
 * name for the code. upis and brisanje write or remove the row keyed by that code. After a
 * successful action the list is queried again and the form clears.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarObr_popdv extends RegistarFrame {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Feeds the list; the aliases Sifra and Naziv are the column names configureTable looks up.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv' from obr_popdv order by SIFRA"; 
	/**
	 * Takes no parameter, so the report covers every row.
	 */
	public static final String SQL_REPORT = "select M.SIFRA,M.NAZIV from obr_popdv as M";
	
	private String sifra = "";
	private String naziv = "";
	
	private JTextField txtSlobodnaSifra;
	private JTextField txtSifra;
	private JTextField txtNaziv;
	
	/** spisak  */
	private DBTableModel  mdlSpisak;
	
	public RegistarObr_popdv(Application aApp) {
		super(aApp);
		setTitle("Registar pozicija za obrazac POPDV");
		
		mdlSpisak = new DBTableModel();
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	
	protected void initComponents()
	{
		txtSifra = SwingUtil.createSelectAllTextField(50, true);
		// The code is text, so after trimming only an empty code fails validation.
		txtSifra.setDocument(new StringDocument(5));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,
				txtSlobodnaSifra, "OBR_POPDV", "SIFRA"));
		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(500));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// Tab from the name moves to the first button of the inherited button panel.
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
		
	}
	
	protected void layoutComponents(Container container) 
	{
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 61));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 61));
		row.add(txtNaziv);
		content.add(row);
		container.add(content);
	}
	
	
	
	public boolean brisanje() {
		// Reads the screen first, so the row removed is the one whose code is typed now.
		saEkrana();
		dodajUslov("SIFRA", sifra);
		boolean result = deleteTab("obr_popdv");
		return result;
	}
	
	public void deletePressed(Component control){
		// Reads the record for the code on screen again, so the found flag and name are its own.
		citanje();
		if (!slogPronadjen) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Obrazac POPDV" + " \"" + naziv + "\"");
		if (!potvrda) return;
		super.deletePressed(control); //REGISTAR FRAME
	}	
	
	
	/**
	 * area list
	 */
	@Override
	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}
	
	@Override
	protected void configureTable()
	{
		// Before the query has produced columns, the table is left untouched.
		if (mdlSpisak.getColumnCount() == 0) return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Naziv", 80, 400, 650);
		// Also sets the header text to Šifra.
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 30, 40, 120);
		super.configureTable();
	}
	
	
	
	public void printPressed(Component control) {
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarObr_popdv", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			ArrayList<Object> params = new ArrayList<Object>();
			
			new PokreniReport("RegistarObr_popdv", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
	
	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("obr_popdv");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	} 
	
	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
	}	
	
	public void saEkrana() {
		sifra = txtSifra.getText().trim();
		naziv = txtNaziv.getText().trim();
	}
	
	public boolean upis() {
		saEkrana();
		
		// The button panel matches neither field, so every check runs and a row is written only
		// with both code and name.
		if (!unosIspravanDo(pnlButtons)) return false;
		
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		boolean result = insertTab("obr_popdv");
		return result;
	}
	
	public void posleUspeleAkcije() {
		// Requery brings the list in line with the insert or delete just made.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	
	/**
	 * Copies the clicked row's first column, the code, into the code field; in edit mode focus
	 * moves to the name, otherwise SviPodaciZaSifruListener.odreagujZa is run on the name field
	 * directly.
	 */
	public void onItemSelect(int row, int column, boolean editMode) {
		txtSifra.setText(mdlSpisak.getValueAt(row, 0).toString());
		if (editMode)
		SwingUtil.setFocusTo(txtNaziv, true);
		else
		SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

	/**
	 * Staged by field order: leaving the code always passes, leaving the name needs a code, and
	 * any other control needs both; upis with code "A1" and an empty name stops at the name
	 * message.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra)
			return true;
		saEkrana();
		if (sifra.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv)
			return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naiv");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		return true;
	}
	

}
