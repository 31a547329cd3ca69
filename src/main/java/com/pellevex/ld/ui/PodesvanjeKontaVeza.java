/*
 * Maintains a set of account links in the vezaplate table, keyed by the company
 * (Procedure.sifra_preduzeca), a DL code and a scheme number. Each set has six rows: one per VRSTA
 * (PLATE, POREZI, DOPRINOSI) and per STRANA (D or P), and each row holds an account (KONT) and a
 * work-unit ID (RJID). The frame follows the RegistarFrame cycle. saEkrana copies the text fields
 * into the fields below; citanje loads the six rows and turns each stored RJID into its rj SIFRA
 * code; naEkran puts the values back on screen; upis turns the codes into IDs before inserting the
 * six rows. unosIspravanDo checks the inputs in screen order up to the field being left, and
 * onShow fills the table with every row of the current DL and scheme.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PodesvanjeKontaVeza extends RegistarFrame {

	private int dl = 0; // primarni kljuc
	private int sema = 0; //primarni kljuc
	/**
	 * Each of the six rows has three fields: the account text, the rj SIFRA code shown on screen
	 * (rj*) and the rj table ID stored in vezaplate (rj*ID); citanje and upis convert between the
	 * last two.
	 */
	private String kontoPlataD; 
	private int rjPlateD; 
	private int rjPlateDID; 
	private String kontoPlataP; 
	private int rjPlateP; 
	private int rjPlatePID;
	private String kontoPorezD;
	private int rjPorezD; 
	private int rjPorezDID; 
	private String kontoPorezP;
	private int rjPorezP; 
	private int rjPorezPID; 
	private String kontoDoprinosD;
	private int rjDoprinosD; 
	private int rjDoprinosDID; 
	private String kontoDoprinosP;
	private int rjDoprinosP; 
	private int rjDoprinosPID; 
	private static final long serialVersionUID = -3391759901656898774L;
	private JTextField txtDL;
	private JTextField txtSema;
	private JTextField txtPlateD;
	private JTextField txtRJPLATED;
	private JTextField txtRJPLATEDNaziv;
	private JTextField txtPlateP;
	private JTextField txtRJPLATEP;
	private JTextField txtRJPLATEPNaziv;
	private JTextField txtPorezD;
	private JTextField txtRJPOREZD;
	private JTextField txtRJPOREZDNaziv;
	private JTextField txtPorezP;
	private JTextField txtRJPOREZP;
	private JTextField txtRJPOREZPNaziv;
	private JTextField txtDoprinosD;
	private JTextField txtRJDOPRINOSD;
	private JTextField txtRJDOPRINOSDNaziv;
	private JTextField txtDoprinosP;
	private JTextField txtRJDOPRINOSP;
	private JTextField txtRJDOPRINOSPNaziv;
	/**
	 * Cursor behind the list table; onShow replaces it, and onItemSelect reads the scheme number
	 * from its column 1.
	 */
	private CursorTableModel pom_kartica;

	/**
	 * Removes the button at index 1 of pnlButtons and puts a print-style action in its place;
	 * printPressed turns that action's "podesavanje" report name into opening PodesavanjeRadnika.
	 * When Opcije.izgled is 1, the button gets themed normal and hover icons whose folder comes
	 * from the BOJA_POZADINE option (default "tema1"); otherwise it is a plain text button.
	 */
	public PodesvanjeKontaVeza(Application aApp) {
		super(aApp);
		setTitle("Podešavanje konta");
		pom_kartica = new CursorTableModel();
		pnlButtons.remove(1);
		pnlButtons.add(
				Opcije.izgled == 1 ?
							createButton(new IzvStampaPodatakaAction(this, "", "podesavanje", 
									ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_radnici_podesavanje.png"), "Podešavanja za radnika"),
									ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_radnici_podesavanje_over.png"))
						:	createButton(new IzvStampaPodatakaAction(this, "Podešavanja za radnika", "podesavanje")), 1);
		SwingUtil.setFocusTo(txtDL, true);		
		pack();		
	}
	
	@Override
	protected void initComponents() {		
		// DL and scheme are numeric fields of at most 9 characters. The RJ code fields use the
		// same document, and the account fields use StringDocument(9).
		txtDL = SwingUtil.createSelectAllTextField(40, true, 4);
		txtDL.setDocument(new NumberDocument(9));
		txtDL.addFocusListener(new ProveraUnosaListener(this));
		
		txtSema = SwingUtil.createSelectAllTextField(40, true, 4);
		txtSema.setDocument(new NumberDocument(9));
		txtSema.addFocusListener(new ProveraUnosaListener(this));
		// Binds the scheme browse to the current dl, which is still 0 here; unosIspravanDo binds
		// it again with the DL the user typed.
		KeyListeners.poveziBrowseSema(txtSema, dl, application, potvrda);
		
		txtPlateD = SwingUtil.createSelectAllTextField(75, true);
		txtPlateD.setDocument(new StringDocument(9));
		txtPlateD.addFocusListener(new ProveraUnosaListener(this));
		// Only the debit PLATE account carries SviPodaciZaSifruListener; onItemSelect fires it to
		// load the selected scheme, and unosIspravanDo refreshes the list when this field is left.
		txtPlateD.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtRJPLATED = SwingUtil.createSelectAllTextField(35, true, 4);
		txtRJPLATEDNaziv = SwingUtil.createReadOnlyTextField(115);
		txtRJPLATED.setDocument(new NumberDocument(9));
		txtRJPLATED.addFocusListener(new ProveraUnosaListener(this));
		// Wired with table rj, key column SIFRA and name column NAZIV to fill the read-only name
		// box. unosIspravanDo treats an empty name box next to a non-zero code as an unknown work
		// unit.
		txtRJPLATED.addFocusListener(new NazivPoKljucuListener(txtRJPLATED, txtRJPLATEDNaziv,
				"rj", "SIFRA", "NAZIV"));	
		txtRJPLATED.addKeyListener(KeyListeners.browseRj(txtRJPLATED, application));
		
		txtPlateP = SwingUtil.createSelectAllTextField(75, true);
		txtPlateP.setDocument(new StringDocument(9));
		txtPlateP.addFocusListener(new ProveraUnosaListener(this));
		
		txtRJPLATEP = SwingUtil.createSelectAllTextField(35, true, 4);
		txtRJPLATEPNaziv = SwingUtil.createReadOnlyTextField(115);
		txtRJPLATEP.setDocument(new NumberDocument(9));
		txtRJPLATEP.addFocusListener(new ProveraUnosaListener(this));
		txtRJPLATEP.addFocusListener(new NazivPoKljucuListener(txtRJPLATEP, txtRJPLATEPNaziv,
				"rj", "SIFRA", "NAZIV"));	
		txtRJPLATEP.addKeyListener(KeyListeners.browseRj(txtRJPLATEP, application));
		
		txtPorezD = SwingUtil.createSelectAllTextField(75, true);
		txtPorezD.setDocument(new StringDocument(9));
		txtPorezD.addFocusListener(new ProveraUnosaListener(this));
		
		txtRJPOREZD = SwingUtil.createSelectAllTextField(35, true, 4);
		txtRJPOREZDNaziv = SwingUtil.createReadOnlyTextField(115);
		txtRJPOREZD.setDocument(new NumberDocument(9));
		txtRJPOREZD.addFocusListener(new ProveraUnosaListener(this));
		txtRJPOREZD.addFocusListener(new NazivPoKljucuListener(txtRJPOREZD, txtRJPOREZDNaziv,
				"rj", "SIFRA", "NAZIV"));	
		txtRJPOREZD.addKeyListener(KeyListeners.browseRj(txtRJPOREZD, application));
		
		txtPorezP = SwingUtil.createSelectAllTextField(75, true);
		txtPorezP.setDocument(new StringDocument(9));
		txtPorezP.addFocusListener(new ProveraUnosaListener(this));
		
		txtRJPOREZP = SwingUtil.createSelectAllTextField(35, true, 4);
		txtRJPOREZPNaziv = SwingUtil.createReadOnlyTextField(115);
		txtRJPOREZP.setDocument(new NumberDocument(9));
		txtRJPOREZP.addFocusListener(new ProveraUnosaListener(this));
		txtRJPOREZP.addFocusListener(new NazivPoKljucuListener(txtRJPOREZP, txtRJPOREZPNaziv,
				"rj", "SIFRA", "NAZIV"));	
		txtRJPOREZP.addKeyListener(KeyListeners.browseRj(txtRJPOREZP, application));
		
		txtDoprinosD = SwingUtil.createSelectAllTextField(75, true);
		txtDoprinosD.setDocument(new StringDocument(9));
		txtDoprinosD.addFocusListener(new ProveraUnosaListener(this));	
		
		txtRJDOPRINOSD = SwingUtil.createSelectAllTextField(35, true, 4);
		txtRJDOPRINOSDNaziv = SwingUtil.createReadOnlyTextField(115);
		txtRJDOPRINOSD.setDocument(new NumberDocument(9));
		txtRJDOPRINOSD.addFocusListener(new ProveraUnosaListener(this));
		txtRJDOPRINOSD.addFocusListener(new NazivPoKljucuListener(txtRJDOPRINOSD, txtRJDOPRINOSDNaziv,
				"rj", "SIFRA", "NAZIV"));	
		txtRJDOPRINOSD.addKeyListener(KeyListeners.browseRj(txtRJDOPRINOSD, application));	
		
		txtDoprinosP = SwingUtil.createSelectAllTextField(75, true);
		txtDoprinosP.setDocument(new StringDocument(9));
		txtDoprinosP.addFocusListener(new ProveraUnosaListener(this));		
		
		txtRJDOPRINOSP = SwingUtil.createSelectAllTextField(35, true, 4);
		txtRJDOPRINOSPNaziv = SwingUtil.createReadOnlyTextField(115);
		txtRJDOPRINOSP.setDocument(new NumberDocument(9));
		txtRJDOPRINOSP.addFocusListener(new ProveraUnosaListener(this));
		txtRJDOPRINOSP.addFocusListener(new NazivPoKljucuListener(txtRJDOPRINOSP, txtRJDOPRINOSPNaziv,
				"rj", "SIFRA", "NAZIV"));	
		txtRJDOPRINOSP.addKeyListener(KeyListeners.browseRj(txtRJDOPRINOSP, application));			
		
		// Tab from the last RJ field moves to the first button in pnlButtons instead of wrapping
		// back into the form.
		txtRJDOPRINOSP.setNextFocusableComponent(pnlButtons.getComponent(0));		
	}

	@Override
	public void onShow() {
		// The parameters bind in order to the three placeholders: company, DL, scheme.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(dl);
		params.add(sema);	
		// INSTR gives the position of the word or 0, so the sort keys are (0,0,1) for PLATE,
		// (0,1,0) for POREZI and (1,0,0) for DOPRINOSI. Ascending order therefore lists PLATE,
		// then POREZI, then DOPRINOSI. The LEFT JOIN keeps rows with no matching rj ID, so their
		// SIFRA and NAZIV come back null.
		String sql = "SELECT V.DL, V.SEMA, V.VRSTA, V.STRANA, V.KONT, R.SIFRA, R.NAZIV FROM vezaplate AS V "
				+ "LEFT OUTER JOIN rj AS R ON V.RJID = R.ID "
				+ "WHERE V.SIFRAP = ? AND V.DL = ? AND V.SEMA = ? ORDER BY INSTR(VRSTA, 'DOPRINOSI'), INSTR(VRSTA, 'POREZ'), INSTR(VRSTA, 'PLATE')";
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		configureTable();
	}
	
	@Override
	protected void configureTable() {
		// A model with no columns is skipped, because the setColumn calls below address columns by
		// name and would have nothing to size.
		if (pom_kartica.getColumnCount() == 0)
			return;
		getTable().setModel(pom_kartica);
		// The three numbers are the width settings for each column. The overloads with an extra
		// string pass header text, so the SEMA column is headed "ŠEMA" and SIFRA is headed "RJ".
		SwingUtil.setColumn(tblSpisak, "DL", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "SEMA", "ŠEMA", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "VRSTA", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "STRANA", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "KONT", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "SIFRA", "RJ", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 400, 600, 1000);		
	}
	
	@Override
	public void deletePressed(Component control) {
		// Deletion is offered only after citanje has found a record. The confirmation names just
		// the scheme number, and the inherited handler then runs brisanje.
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Šema \""+sema+"\"");
		if (!potvrda)
			return;
		super.deletePressed(control);
	}

	@Override
	public boolean brisanje() {
		// The key has no VRSTA or STRANA, so all six rows of the scheme are deleted together.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DL", dl);
		dodajUslov("SEMA", sema);
		boolean result = deleteTab("vezaplate");		
		return result;
	}

	@Override
	public void saEkrana() {	
		// DL and scheme are trimmed and parsed with 0 as the fallback value. unosIspravanDo treats
		// 0 as "not entered".
		dl  = NumberUtil.strToIntDef(txtDL.getText().trim(), 0);
		sema  = NumberUtil.strToIntDef(txtSema.getText().trim(), 0);		
		kontoPlataD  =  txtPlateD.getText().trim();
		// The RJ code fields are parsed without trimming; NumberDocument limits what can be typed
		// into them.
		rjPlateD = NumberUtil.strToIntDef(txtRJPLATED.getText(), 0);
		kontoPlataP  =  txtPlateP.getText().trim();
		rjPlateP = NumberUtil.strToIntDef(txtRJPLATEP.getText(), 0);
		kontoPorezD  =  txtPorezD.getText().trim();
		rjPorezD = NumberUtil.strToIntDef(txtRJPOREZD.getText(), 0);
		kontoPorezP  =  txtPorezP.getText().trim();
		rjPorezP = NumberUtil.strToIntDef(txtRJPOREZP.getText(), 0);
		kontoDoprinosD  =  txtDoprinosD.getText().trim();
		rjDoprinosD = NumberUtil.strToIntDef(txtRJDOPRINOSD.getText(), 0);
		kontoDoprinosP  =  txtDoprinosP.getText().trim();
		rjDoprinosP = NumberUtil.strToIntDef(txtRJDOPRINOSP.getText(), 0);
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Only the "podesavanje" report is handled, by opening the per-worker settings frame; any
		// other report name does nothing.
		if (aReport.equalsIgnoreCase("podesavanje")) {
			PodesavanjeRadnika form = new PodesavanjeRadnika(application);
			application.showFrame(form);
			return;
		}		
	}

	@Override
	public void naEkran() {
		// When slogPronadjen is false, every account and RJ field is blanked. Otherwise the codes
		// are shown as numbers, so a missing unit appears as "0". DL and scheme are never touched
		// here.
		txtPlateD.setText(slogPronadjen ? kontoPlataD : ""); 
		txtRJPLATED.setText(slogPronadjen ? "" + rjPlateD : "");
		txtPlateP.setText(slogPronadjen ? kontoPlataP : "");
		txtRJPLATEP.setText(slogPronadjen ? "" + rjPlateP : "");
		txtPorezD.setText(slogPronadjen ? kontoPorezD : "");
		txtRJPOREZD.setText(slogPronadjen ? "" + rjPorezD : "");
		txtPorezP.setText(slogPronadjen ? kontoPorezP : "");
		txtRJPOREZP.setText(slogPronadjen ? "" + rjPorezP : "");
		txtDoprinosD.setText(slogPronadjen ? kontoDoprinosD : "");
		txtRJDOPRINOSD.setText(slogPronadjen ? "" + rjDoprinosD : "");
		txtDoprinosP.setText(slogPronadjen ? kontoDoprinosP : "");
		txtRJDOPRINOSP.setText(slogPronadjen ? "" + rjDoprinosP : "");
		
		// Setting the text does not move focus, so each name lookup is fired explicitly to refresh
		// the read-only name boxes.
		NazivPoKljucuListener.odreagujZa(txtRJPLATED);
		NazivPoKljucuListener.odreagujZa(txtRJPLATEP);
		NazivPoKljucuListener.odreagujZa(txtRJPOREZD);
		NazivPoKljucuListener.odreagujZa(txtRJPOREZP);
		NazivPoKljucuListener.odreagujZa(txtRJDOPRINOSD);
		NazivPoKljucuListener.odreagujZa(txtRJDOPRINOSP);
	}
	
	@Override
	public boolean citanje() {
		// Reads DL and scheme from the screen first, because every lookup below is keyed on them.
		saEkrana();
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DL", dl);
		dodajUslov("SEMA", sema);
		dodajUslov("VRSTA", "PLATE");
		dodajUslov("STRANA", "D");
		CursorTableModel rs = readTab("vezaplate");
		// slogPronadjen is overwritten by each of the six reads, so the value returned at the end
		// comes from the last one (POREZI, side P). Any row not found gets an empty account and ID
		// 0.
		slogPronadjen = !rs.isEmpty();	
		
		kontoPlataD = slogPronadjen ? rs.getStringAtCol("KONT") : "";
		rjPlateDID = slogPronadjen ? rs.getIntAtCol("RJID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DL", dl);
		dodajUslov("SEMA", sema);
		dodajUslov("VRSTA", "PLATE");
		dodajUslov("STRANA", "P");
		rs = readTab("vezaplate");
		slogPronadjen = !rs.isEmpty();	
		
		kontoPlataP = slogPronadjen ? rs.getStringAtCol("KONT") : "";
		rjPlatePID = slogPronadjen ? rs.getIntAtCol("RJID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DL", dl);
		dodajUslov("SEMA", sema);
		dodajUslov("VRSTA", "DOPRINOSI");
		dodajUslov("STRANA", "D");
		rs = readTab("vezaplate");
		slogPronadjen = !rs.isEmpty();	
		
		kontoDoprinosD = slogPronadjen ? rs.getStringAtCol("KONT") : "";
		rjDoprinosDID = slogPronadjen ? rs.getIntAtCol("RJID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DL", dl);
		dodajUslov("SEMA", sema);
		dodajUslov("VRSTA", "DOPRINOSI");
		dodajUslov("STRANA", "P");
		rs = readTab("vezaplate");
		slogPronadjen = !rs.isEmpty();	
		
		kontoDoprinosP = slogPronadjen ? rs.getStringAtCol("KONT") : "";
		rjDoprinosPID = slogPronadjen ? rs.getIntAtCol("RJID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DL", dl);
		dodajUslov("SEMA", sema);
		dodajUslov("VRSTA", "POREZI");
		dodajUslov("STRANA", "D");
		rs = readTab("vezaplate");
		slogPronadjen = !rs.isEmpty();	
		
		kontoPorezD = slogPronadjen ? rs.getStringAtCol("KONT") : "";
		rjPorezDID = slogPronadjen ? rs.getIntAtCol("RJID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DL", dl);
		dodajUslov("SEMA", sema);
		dodajUslov("VRSTA", "POREZI");
		dodajUslov("STRANA", "P");
		rs = readTab("vezaplate");
		slogPronadjen = !rs.isEmpty();	
		
		kontoPorezP = slogPronadjen ? rs.getStringAtCol("KONT") : "";
		rjPorezPID = slogPronadjen ? rs.getIntAtCol("RJID") : 0;
		
		// Converts each stored rj ID back to the SIFRA code the user sees. This lookup has no
		// company condition, unlike the reverse lookup in upis; an ID with no rj row gives code 0.
		dodajUslov("ID", rjPlateDID);
		rs = findCol("rj", "SIFRA");
		rjPlateD = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		dodajUslov("ID", rjPlatePID);
		rs = findCol("rj", "SIFRA");
		rjPlateP = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		dodajUslov("ID", rjPorezDID);
		rs = findCol("rj", "SIFRA");
		rjPorezD = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		dodajUslov("ID", rjPorezPID);
		rs = findCol("rj", "SIFRA");
		rjPorezP = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		dodajUslov("ID", rjDoprinosDID);
		rs = findCol("rj", "SIFRA");
		rjDoprinosD = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		dodajUslov("ID", rjDoprinosPID);
		rs = findCol("rj", "SIFRA");
		rjDoprinosP = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		return slogPronadjen;
	}

	@Override
	public void posleUspeleAkcije() {
		onShow();
		// Clearing slogPronadjen before naEkran blanks every account and RJ field. DL stays
		// filled, and focus goes to the scheme field so the next scheme of the same DL can be
		// entered. onShow runs first so the list shows the change that just succeeded.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSema, true);
	}

	/**
	 * Only the scheme is taken from the row (column 1 is SEMA in the onShow query); DL is kept as
	 * typed, which matches because the list shows only the current DL. In edit mode focus moves to
	 * the first account field; otherwise the lookup listener on txtPlateD is fired directly to
	 * load the record.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {		
		// setuj vrednosti
		txtSema.setText(pom_kartica.getValueAt(aRow, 1).toString());
		// pokreni pronadji
		if (aEditMode) {
			SwingUtil.setFocusTo(txtPlateD, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtPlateD);
		}
	}

	@Override
	public boolean upis() {
		// Before inserting, each entered rj code is turned into its rj ID within the current
		// company. A code of 0 or one that does not exist is stored as RJID 0.
		saEkrana();		
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", rjPlateD);
		CursorTableModel rs = findCol("rj", "ID");
		rjPlateDID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", rjPlateP);
		rs = findCol("rj", "ID");
		rjPlatePID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", rjPorezD);
		rs = findCol("rj", "ID");
		rjPorezDID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", rjPorezP);
		rs = findCol("rj", "ID");
		rjPorezPID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;		
	
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", rjDoprinosD);
		rs = findCol("rj", "ID");
		rjDoprinosDID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", rjDoprinosP);
		rs = findCol("rj", "ID");
		rjDoprinosPID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// Six rows are inserted, each keyed by company, DL, scheme, VRSTA and STRANA, with KONT
		// and RJID as data. Boolean &= does not short-circuit, so all six inserts run even after
		// one fails, and the method returns true only if every one succeeded.
		boolean result = false;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DL", dl);
		dodajUslov("SEMA", sema);
		dodajUslov("VRSTA", "PLATE");
		dodajUslov("STRANA", "D");
		dodajUpis("KONT", kontoPlataD);	
		dodajUpis("RJID", rjPlateDID);
		result = insertTab("vezaplate");
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DL", dl);
		dodajUslov("SEMA", sema);
		dodajUslov("VRSTA", "PLATE");
		dodajUslov("STRANA", "P");
		dodajUpis("KONT", kontoPlataP);	
		dodajUpis("RJID", rjPlatePID);	
		result &= insertTab("vezaplate");		
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DL", dl);
		dodajUslov("SEMA", sema);
		dodajUslov("VRSTA", "DOPRINOSI");
		dodajUslov("STRANA", "D");
		dodajUpis("KONT", kontoDoprinosD);	
		dodajUpis("RJID", rjDoprinosDID);
		result &= insertTab("vezaplate");
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DL", dl);
		dodajUslov("SEMA", sema);
		dodajUslov("VRSTA", "DOPRINOSI");
		dodajUslov("STRANA", "P");
		dodajUpis("KONT", kontoDoprinosP);	
		dodajUpis("RJID", rjDoprinosPID);	
		result &= insertTab("vezaplate");
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DL", dl);
		dodajUslov("SEMA", sema);
		dodajUslov("VRSTA", "POREZI");
		dodajUslov("STRANA", "D");
		dodajUpis("KONT", kontoPorezD);	
		dodajUpis("RJID", rjPorezDID);	
		result &= insertTab("vezaplate");	
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DL", dl);
		dodajUslov("SEMA", sema);
		dodajUslov("VRSTA", "POREZI");
		dodajUslov("STRANA", "P");
		dodajUpis("KONT", kontoPorezP);	
		dodajUpis("RJID", rjPorezPID);
		result &= insertTab("vezaplate");	
		
		return result;
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order and stop with true as soon as they reach the control being
		// left, so only fields before it are checked. For example, leaving txtPlateP checks DL,
		// scheme, the PLATE debit account and its RJ code, and nothing after it. The control
		// itself is never checked.
		saEkrana();
		if (aControl == txtDL)
			return true;
		if (dl == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru za vid isplate (1,2,3,4 ili 6)!");
			SwingUtil.setFocusTo(txtDL, true);
			return false;
		}
		
		// Only 1, 2, 3, 4 and 6 are accepted; a DL of 5 or 7 is rejected and focus returns to the
		// DL field.
		if (dl != 1 && dl != 2 && dl != 3 && dl != 4 && dl != 6) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru za vid isplate (1,2,3,4 ili 6)!");
			SwingUtil.setFocusTo(txtDL, true);
			return false;
		}
		
		// Leaving the scheme field fills it with the first free SEMA number for this company and
		// DL. It also binds the scheme browse again with the DL now entered.
		if (aControl == txtSema) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			params.add(dl);
			PrviSlobodanBrojListener.pronadji(txtSema, null, "vezaplate", "SEMA", " WHERE SIFRAP=? AND DL=?", params);
			KeyListeners.poveziBrowseSema(txtSema, dl, application, potvrda);
			return true;
		}	
		if (sema == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas, unesite šemu!");
			SwingUtil.setFocusTo(txtSema, true);
			return false;
		}
		
		// Leaving the first account field refreshes the list for the DL and scheme just entered.
		if (aControl == txtPlateD) {
			onShow();
			return true;
		}
		if (kontoPlataD.equals("")) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas, unesite konto!");
			SwingUtil.setFocusTo(txtPlateD, true);
			return false;
		}
		
		if (aControl == txtRJPLATED)
			return true;
		// An RJ code of 0 is allowed and means no work unit. A non-zero code is rejected only when
		// the lookup left its name box empty.
		if (rjPlateD != 0 && txtRJPLATEDNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unestite ispravnu šifru radne jedinice!");
			SwingUtil.setFocusTo(txtRJPLATED, true);
			return false;
		}
		
		if (aControl == txtPlateP)
			return true;
		if (kontoPlataP.equals("")) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas, unesite konto!");
			SwingUtil.setFocusTo(txtPlateP, true);
			return false;
		}
		
		if (aControl == txtRJPLATEP)
			return true;
		if (rjPlateP != 0 && txtRJPLATEPNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unestite ispravnu šifru radne jedinice!");
			SwingUtil.setFocusTo(txtRJPLATEP, true);
			return false;
		}
	
		if (aControl == txtPorezD)
			return true;
		if (kontoPorezD.equals("")) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas, unesite konto!");
			SwingUtil.setFocusTo(txtPorezD, true);
			return false;
		}
		
		if (aControl == txtRJPOREZD)
			return true;
		if (rjPorezD != 0 && txtRJPOREZDNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unestite ispravnu šifru radne jedinice!");
			SwingUtil.setFocusTo(txtRJPOREZD, true);
			return false;
		}
		
		if (aControl == txtPorezP)
			return true;
		if (kontoPorezP.equals("")) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas, unesite konto!");
			SwingUtil.setFocusTo(txtPorezP, true);
			return false;
		}
		
		if (aControl == txtRJPOREZP)
			return true;
		if (rjPorezP != 0 && txtRJPOREZPNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unestite ispravnu šifru radne jedinice!");
			SwingUtil.setFocusTo(txtRJPOREZP, true);
			return false;
		}
				
		if (aControl == txtDoprinosD)
			return true;
		if (kontoDoprinosD.equals("")) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas, unesite konto!");
			SwingUtil.setFocusTo(txtDoprinosD, true);
			return false;
		}
		
		if (aControl == txtRJDOPRINOSD)
			return true;
		if (rjDoprinosD != 0 && txtRJDOPRINOSDNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unestite ispravnu šifru radne jedinice!");
			SwingUtil.setFocusTo(txtRJDOPRINOSD, true);
			return false;
		}	
		
		if (aControl == txtDoprinosP)
			return true;
		if (kontoDoprinosP.equals("")) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas, unesite konto!");
			SwingUtil.setFocusTo(txtDoprinosP, true);
			return false;
		}
		
		if (aControl == txtRJDOPRINOSP)
			return true;
		if (rjDoprinosP != 0 && txtRJDOPRINOSPNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unestite ispravnu šifru radne jedinice!");
			SwingUtil.setFocusTo(txtRJDOPRINOSP, true);
			return false;
		}	
		return true;
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		// Seven rows: DL and scheme, a header row of labels, one row each for PLATE, POREZ and
		// DOPRINOS (account, RJ code and RJ name for side D, then the same for side P), and two
		// red notes.
		JPanel content = createGridPane(7, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("DL(1,2,3,4,6):", 120));
		row.add(txtDL);			
		row.add(SwingUtil.createJLabel("Šema:", 120));
		row.add(txtSema);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 120));
		// This overload takes a component in place of a width, which sets up the header labels to
		// line up over the input fields in the rows below.
		row.add(SwingUtil.createJLabel("Konto Dug.", txtPlateD));
		row.add(SwingUtil.createJLabel("RJ", txtRJPLATED));
		row.add(SwingUtil.createJLabel(" Dug.", txtRJPLATEDNaziv, 2));
		row.add(SwingUtil.createJLabel("Konto Potr.", txtPlateP));
		row.add(SwingUtil.createJLabel("RJ", txtRJPLATED));
		row.add(SwingUtil.createJLabel(" Potr.", txtRJPLATEDNaziv, 2));
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Plate:", 120));
		row.add(txtPlateD);
		row.add(txtRJPLATED);
		row.add(txtRJPLATEDNaziv);
		row.add(txtPlateP);
		row.add(txtRJPLATEP);
		row.add(txtRJPLATEPNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Porez:", 120));
		row.add(txtPorezD);
		row.add(txtRJPOREZD);
		row.add(txtRJPOREZDNaziv);
		row.add(txtPorezP);
		row.add(txtRJPOREZP);
		row.add(txtRJPOREZPNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Doprinos:", 120));
		row.add(txtDoprinosD);
		row.add(txtRJDOPRINOSD);
		row.add(txtRJDOPRINOSDNaziv);
		row.add(txtDoprinosP);
		row.add(txtRJDOPRINOSP);
		row.add(txtRJDOPRINOSPNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ukoliko želite da radnik koristi dugu šemu pokrenite podešavanje za radnika", 0, Color.RED));
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ukoliko radnika ne unesete u podešavanje za radnika koristiće se osnovna šema", 0, Color.RED));
		content.add(row);
		aContainer.add(content);
	}
}
