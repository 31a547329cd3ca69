/*
 * Provides a generic code/name register screen for whichever database table is named at
 * construction, with all reads and writes going through the inherited RegistarFrame helpers. The
 * constructor asks information_schema whether the table has a SIFRAP column and how long NAZIV may
 * be. That answer, held in imaSifrap, decides whether every list, report, read, write and delete
 * is also filtered by the current company code. Form values pass through the sifra and naziv
 * fields: saEkrana copies the text fields into them and naEkran copies them back. citanje, upis
 * and brisanje each first add their conditions with dodajUslov/dodajUpis and then call the table
 * operation.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarUniverzalni extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	private boolean imaSifrap = false;

	private int sifra = 0;
	private String naziv = "";

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;

	private DBTableModel mdlSpisak;

	/**
	 * Relies on txtSifra and txtNaziv already existing, and only initComponents creates them. It
	 * then replaces the 100-character NAZIV limit with the column's real maximum length.
	 */
	public RegistarUniverzalni(Application aApp, String aTabela, String aNaslov) {
		super(aApp, aTabela);

		super.setTitle("Registar " + aNaslov);
		mdlSpisak = new DBTableModel();

		getTable().setModel(mdlSpisak);
		pack();

		txtPomoc.setText("NAPOMENA: Unesite šifru .");
		SwingUtil.setFocusTo(txtSifra, true);
		
		
		 //Provera da li tabela ima kolonu SIFRAP (sifra preduzeca)
		String sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='" +tabela+"' and COLUMN_NAME='SIFRAP'";
		
		CursorTableModel rs =DataCollector.vratiKursorZa(sql,null);
		// Any row returned means the SIFRAP column exists, which switches the list, report, read,
		// write and delete paths to company-filtered mode.
		this.imaSifrap = (!rs.isEmpty());
		
		sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='" +tabela+"' AND COLUMN_NAME = 'NAZIV'";
		
		rs =DataCollector.vratiKursorZa(sql,null);
		// Falls back to 100 characters when no NAZIV column is found, matching the default set in
		// initComponents.
		int duzinaNaziva = (!rs.isEmpty()) ? rs.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 100;
		txtNaziv.setDocument(new StringDocument(duzinaNaziva));
		SystemOut.println("imaSifrap--2---"+imaSifrap);
		SystemOut.println("duzinaNaziva--2---"+duzinaNaziva);
		
	}

	protected void initComponents() {
		
		 //Provera da li tabela ima kolonu SIFRAP (sifra preduzeca)
		String sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='" +tabela+"' and COLUMN_NAME='SIFRAP'";
		
		CursorTableModel rs =DataCollector.vratiKursorZa(sql,null);
		this.imaSifrap = (!rs.isEmpty());
		SystemOut.println("imaSifrap--1---"+imaSifrap);

		txtSifra = SwingUtil.createSelectAllTextField(65, true, 4);
		txtSifra.setDocument(new NumberDocument(9));
	
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(260);

		// The listener gets the SIFRAP flag so it can look up the first free SIFRA and show it in
		// the read-only field beside the code.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, tabela, "SIFRA", Boolean.valueOf(imaSifrap)));

		txtNaziv = SwingUtil.createSelectAllTextField(326, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		// After the name field, focus jumps to the first button in the button panel.
		txtNaziv.setNextFocusableComponent(this.pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(2, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 35));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 35));
		row.add(txtNaziv);
		content.add(row);

		aContainer.add(content);
	}

	public void onShow() {
		
	
		SystemOut.println("imaSifrap--3---"+imaSifrap);
		// For example, with table regija, SIFRAP present and company 1, this builds "select SIFRA
		// as 'Sifra', NAZIV as 'Naziv' from regija WHERE SIFRAP=1 order by SIFRA".
		String sql_list= "select SIFRA as 'Sifra', NAZIV as 'Naziv' from "+ tabela + ((imaSifrap) ? " WHERE SIFRAP=" + Procedure.sifra_preduzeca : "")+ " order by SIFRA";
		mdlSpisak.setQuery(sql_list);
		configureTable();
	}

	protected void configureTable() {
		// Leaves the table alone until the query has produced columns, since the column setup
		// below looks columns up by name.
		if (mdlSpisak.getColumnCount() == 0)
			return;

		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 100, 700);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 900);
		
		super.configureTable();
	}

	public void saEkrana() {
		// Empty or non-numeric text becomes 0, which unosIspravanDo rejects as a missing code.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
	}

	public void naEkran() {
		// When nothing was found, the typed code is kept and only the name is cleared, so the user
		// can go on entering a new record.
		if (slogPronadjen)
			txtSifra.setText(String.valueOf(sifra));
		txtNaziv.setText(slogPronadjen ? naziv : "");
	}

	/**
	 * Checks fields in screen order, only up to the control named. Leaving txtSifra only updates
	 * the hint, leaving txtNaziv also needs a non-zero code, and any other control needs both the
	 * code and a name.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra) { 
			txtPomoc.setText("NAPOMENA: Unesite šifru.");
			return true;
		}
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv) {
			txtPomoc.setText("NAPOMENA: Unesite naziv.");
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv!");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		return true;
	}

	public void deletePressed(Component aControl) {
		// Reads the record first so a missing record aborts silently and the confirmation text can
		// show its name.
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				" \""+naziv+"\"");
		if (!potvrda)
			return;

		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		// The FORM condition applies to the deleteTab call on the naslov table that follows.
		dodajUslov("FORM", "RegistarUniverzalni");
		deleteTab("naslov");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(this.application.getMainFrame(),
				"RegistarUniverzalni", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			paramsMap.put("izv_naslov", this.getTitle().toUpperCase());
			// Uses the same company filter as the on-screen list, without the column aliases.
			String sql_report = "select SIFRA, NAZIV from " + this.tabela + ((imaSifrap) ? " WHERE SIFRAP=" + Procedure.sifra_preduzeca : "")+"  order by SIFRA";
			new PokreniReport("RegistarUniverzalni", DataCollector.prikupiPodatkeZa(sql_report), 
					paramsMap, this.application, sd.naStampac,
					sd.stampacOpciono);
		}
	}

	public boolean citanje() {
		this.saEkrana();
		// The company condition comes before SIFRA, so a code is looked up only within the current
		// company when the table has SIFRAP.
		if (imaSifrap)
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab(tabela);
		slogPronadjen = (!rs.isEmpty());
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}

	/**
	 * Writes the code/name pair and returns only the result of that main write. For company 1 with
	 * Dodatak.piramida() true, regija and drzava rows are also mirrored to the MSSQL tables.
	 */
	public boolean upis() {
		if (imaSifrap)
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		boolean result =insertTab(tabela);
		//REPLIKACIJA SIFARNIKA REGIJA I DRZAVA U MS SQL
		if(Dodatak.piramida() && Procedure.sifra_preduzeca == 1 && 
				(tabela.equals("regija") || tabela.equals("drzava"))) {
			if (tabela.equals("regija")){
				dodajUslov("SIFRA", sifra);
				// Whether the row already exists on MSSQL decides both the flag passed to
				// insertTab and the ChangeType value.
				boolean resultMSSQL= !readTab("ErpExpOpstina", "MSSQL").isEmpty();
				dodajUslov("Sifra", sifra);
				dodajUpis("Naziv", naziv);
				dodajUpis("ChangeType",resultMSSQL ? "I" : "U");
				insertTab("ErpExpOpstina", resultMSSQL,"MSSQL");
			}
			if (tabela.equals("drzava")){
				// Same pattern as the regija branch, targeting ErpExpDrzava instead.
				dodajUslov("SIFRA", sifra);
				boolean resultMSSQL= !readTab("ErpExpDrzava", "MSSQL").isEmpty();
				dodajUslov("Sifra", sifra);
				dodajUpis("Naziv", naziv);
				dodajUpis("ChangeType",resultMSSQL ? "I" : "U");
				insertTab("ErpExpDrzava", resultMSSQL,"MSSQL");
			}
			
		}

		return result;
	}

	public boolean brisanje() {
		if (imaSifrap)
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		boolean result = deleteTab(tabela);
		return result;
	}

	/**
	 * Runs after a successful action: it refreshes the list, clears the name by marking nothing
	 * found, and returns focus to the code.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();

		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

		// Column 0 is the Sifra column of the list query. In edit mode focus moves to the name,
		// otherwise the lookup listener loads the record straight away.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
